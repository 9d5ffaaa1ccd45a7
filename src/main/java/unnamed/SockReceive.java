/*
 * Reads packets from the socket's input stream on its own NamedThread. Each packet is decoded with
 * PackDecoder, queued under the lock, and NetHandler is woken to collect it. The loop stops at the
 * first read error and leaves the error code in status. drainPackets converts the queued packets
 * to NetResults for the caller, and stop ends the loop and discards whatever is still queued.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public final class SockReceive implements Runnable
{
	private static int        THREAD_COUNT = 0;
	private Object            lock         = new Object();
	private NamedThread       mThread      = null;
	/**
	 * Checked only between reads, so after stop the thread ends once the current read returns.
	 */
	private boolean           running      = false;

	private Vector            packets      = new Vector();

	private DataInputStream   input        = null;
	// 1 = ok, 5 = unpack error, 8 = read exception
	public int                status       = 1;

	public SockReceive(DataInputStream netIn)
	{
		input = netIn;
	}

	public final void start()
	{
		mThread = new NamedThread("SockReceive" + THREAD_COUNT++, this);
		running = true;
		mThread.start();
	}

	public final void stop()
	{
		running = false;
		synchronized (lock)
		{
			// Discards packets that were read but not yet drained.
			packets.removeAllElements();
		}
	}

	public final void run()
	{
		Logger.debug("mm.network.SockReceive", "TcpConnector.sockReceive running....");

		while (running)
		{
			status = readPacket();
			// Any status other than 1 ends the loop. The owner learns why from status.
			if (status != 1)
			{
				Logger.error("mm.network.SockReceive", "run: read err");
				break;
			}
		}

		Logger.debug("mm.network.SockReceive", "TcpConnector.sockReceive stopped");
		running = false;
	}

	/**
	 * Returns false and leaves dstPackList unchanged when nothing is queued. Otherwise it maps
	 * command to resultCode, sequence to flag and body to data, and leaves message unset.
	 */
	public final boolean drainPackets(Vector dstPackList)
	{
		synchronized (lock)
		{
			int size = packets.size();
			if (size <= 0) return false;

			for (int i = 0; i < size; i++)
			{
				PackDecoder netCS = (PackDecoder)packets.elementAt(i);
				NetResult result = new NetResult();
				result.resultCode = netCS.getHeader().command;
				result.flag = netCS.getHeader().sequence;
				result.data = netCS.getBody();
				dstPackList.addElement(result);
			}
			packets.removeAllElements();
		}

		return true;
	}

	private int readPacket()
	{
		try
		{
			PackDecoder netCS = new PackDecoder();
			// A decode that returns false gives status 5, and a thrown exception gives 8.
			if (!netCS.readFrom(input))
			{
				Logger.error("mm.network.SockReceive", "read: netCS unpack error");
				return 5;
			}
			("received a packet seq = " + netCS.getHeader().sequence
					+ " opCmd =" + netCS.getHeader().command
					+ " totalLen = " + netCS.getHeader().totalLength).toString();
			Logger.infoMark();
			synchronized (lock)
			{
				packets.addElement(netCS);
			}

			// Called after the packet is queued, so the woken handler can already drain it.
			NetHandler.getInstance().wakeUp();
			return 1;
		}
		catch (Exception e)
		{
			Logger.error("mm.network.SockReceive", "read err: ".concat(String.valueOf(String.valueOf(e.toString()))));
			return 8;
		}
	}
}
