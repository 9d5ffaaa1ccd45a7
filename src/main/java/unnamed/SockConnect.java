/*
 * Opens a socket connection to a host on its own NamedThread while the caller waits up to 15
 * seconds. run opens the connection and both data streams, records the outcome in state, and in a
 * finally block notifies the waiting caller under the shared lock. connect returns true only if
 * state reads 1 after the wait, and the caller then uses the public input and output streams.
 * close releases the socket and both streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SockConnect implements Runnable
{
	/**
	 * Only used to give each connect thread a distinct name.
	 */
	private static int       THREAD_COUNT = 0;
	private final Object lock = new Object();
	private NamedThread       mThread      = null;
	private String            mHost        = null;

	// 1 = connected, 11 = trying or timed out, 6 = failed
	public int                state        = 1;
	private SocketConnection mSocket      = null;

	public DataOutputStream output = null;
	public DataInputStream  input  = null;

	public final boolean connect(String netHost)
	{
		try
		{
			mHost = netHost;
			// Set before the thread starts, so a wait that times out with no result still reads as
			// not connected.
			state = 11;

			synchronized (lock)
			{
				// Started while the lock is held, so its notify cannot come before the wait.
				mThread = new NamedThread("SockConnect" + THREAD_COUNT++, this);
				mThread.start();
				Logger.infoMark();
				// Returns when run calls notifyAll or after 15000 ms, whichever comes first. An
				// interrupt is caught below and makes connect return false.
				lock.wait(15000L);
			}
		}
		catch (Exception e)
		{
			Logger.error("mm.network.SockConnect", "tryConnect: ".concat(String.valueOf(String.valueOf(e.toString()))));
			return false;
		}

		if (state == 1)
		{
			return true;
		}

		return false;
	}

	public final void close()
	{
		try
		{
			if (mSocket != null)
			{
				mSocket.close();
				mSocket = null;
			}
			if (output != null)
			{
				output.close();
				output = null;
			}
			if (input != null)
			{
				input.close();
				input = null;
			}
		}
		catch (IOException err)
		{
			Logger.error("mm.network.SockConnect", "socketErr IOException Cannot close socket or inSream or outStream");
		}
		catch (Exception err)
		{
			Logger.error("mm.network.SockConnect", "socketErr Exception Cannot close socket or inSream or outStream");
		}
	}

	public final void run()
	{
		try
		{
			try
			{
				Logger.debug("mm.network.SockConnect", "begin Connector.open mHost = " + mHost);
				mSocket = (SocketConnection)Connector.open("socket://" + mHost, Connector.READ_WRITE, true);
				output = mSocket.openDataOutputStream();
				input = mSocket.openDataInputStream();
				state = 1;
				Logger.debug("mm.network.SockConnect", "Connector.open complete");
			}
			catch (Exception e)
			{
				Logger.error("mm.network.SockConnect", "tryConnect: Exception--".concat(String.valueOf(String.valueOf(e.toString()))));
				// Only a message that contains "timed out" after its first character sets state
				// 11. Every other failure, including a message that begins with "timed out", sets
				// 6.
				if (e.toString().indexOf("timed out") > 0)
				{
					state = 11;
				}
				else
				{
					state = 6;
				}
			}
		} finally {
			// Runs on success and on failure alike, so connect never has to sit out the full 15
			// seconds once the open has finished.
			synchronized (lock)
			{
				Logger.debug("mm.network.SockConnect", "tryConnect end, notifyAll");
				lock.notifyAll();
			}
		}
	}
}
