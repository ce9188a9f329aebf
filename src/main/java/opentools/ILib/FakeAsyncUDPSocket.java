/*
 * Runs AsyncUDPSocketTask objects on a small thread pool. Create builds a task from a socket and a
 * callback, Start hands the task to the pool, and Stop interrupts running tasks.
 */
package opentools.ILib;

import java.net.DatagramSocket;
import java.util.Hashtable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FakeAsyncUDPSocket
{
	private ThreadPoolExecutor tp;
	private Hashtable<String, DatagramSocket> socketTable;

	public FakeAsyncUDPSocket()
	{
		// A SynchronousQueue holds no waiting tasks, so each Start needs an idle or new thread.
		// With five tasks running, or after Stop, execute rejects the task.
		tp = new ThreadPoolExecutor(1, 5, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		socketTable = new Hashtable<String, DatagramSocket>();
	}

	public AsyncUDPSocketTask Create(DatagramSocket s, AsyncUDPSocketHandler callback)
	throws Exception
	{
		return new AsyncUDPSocketTask(s, callback);
	}

	public void Start(AsyncUDPSocketTask task)
	{
		tp.execute(task);
	}

	public void Stop()
	{
		tp.shutdownNow();
	}
}
