// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.ILib;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Reads datagrams from the socket and hands each to the handler, until the socket is closed or
 * the thread is interrupted.
 */
public class AsyncUDPSocketTask implements Runnable
{
	private DatagramSocket mSocket;
	private AsyncUDPSocketHandler mHandler;

	public AsyncUDPSocketTask(DatagramSocket s, AsyncUDPSocketHandler handler)
	{
		mSocket = s;
		mHandler = handler;
	}

	public void run()
	{
		try
		{
			// A blocked receive does not see an interrupt, so wake up once a second to look.
			if (mSocket.getSoTimeout() == 0)
			{
				mSocket.setSoTimeout(1000);
			}
		}
		catch (SocketException e)
		{
			return;
		}
		byte[] buffer = new byte[8192];
		while (!mSocket.isClosed() && !Thread.currentThread().isInterrupted())
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				mSocket.receive(packet);
			}
			catch (SocketTimeoutException e)
			{
				continue;
			}
			catch (Exception e)
			{
				// Closed socket, or a broken one: either way nothing more will arrive.
				return;
			}
			mHandler.OnReceive(packet);
		}
	}
}
