// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.ILib;

import java.net.DatagramPacket;

/**
 * Receives the datagrams an AsyncUDPSocketTask reads, on the task's thread.
 */
public interface AsyncUDPSocketHandler
{
	void OnReceive(DatagramPacket packet);
}
