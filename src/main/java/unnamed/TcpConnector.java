package unnamed;

import java.util.Vector;

/**
 * Persistent TCP connection manager for the real-time long connection.
 *
 * <p>Maintains a single TCP socket to the long-connection gateway,
 * handling connection lifecycle (connect, disconnect, reconnect with backoff),
 * periodic sync checks, and request transmission over the persistent stream.
 */
public final class TcpConnector
{
    /** Connection status: 0 idle, 1 connecting, 2 connected, 3 unavailable. */
    private static int connStatus = 0;
    /** Number of consecutive connection failures. */
    private static int connFailedCount = 0;
    /** Number of consecutive send failures. */
    private static int sendFailedCount = 0;
    /** Timestamp of the last connection attempt (millis). */
    private static long lastConnectTime = 0L;
    /** Timestamp when the connector was marked unavailable. */
    private static long unavailableSince = 0L;
    /** Timestamp of the last sync-check request (millis). */
    private static long lastSyncCheckTime = 0L;
    /** Timestamp of the last report task (millis). */
    private static long lastHeartbeatTime = 0L;
    /** The active TCP socket connection, or null if not connected. */
    private static SockConnect longSocket = null;
    /** The socket receiver for reading incoming data. */
    private static SockReceive socketReceiver = null;
    /** The currently selected gateway host for the long connection. */
    private static String currentHost = null;

    /**
     * Apart from a successful connect setting it to 1 and the ten-minute reset, this is the only
     * place the failure count is lowered.
     */
    public static void resetConnFailures()
    {
        connFailedCount = 0;
    }

    /**
     * Checks and maintains the state of the long TCP connection.
     * If disconnected, attempts to reconnect with progressive backoff.
     * Sends periodic sync-check messages while connected.
     */
    public static boolean checkLongConn()
    {
        // Returns before any state change, so no reconnect attempt or failure count happens while
        // logged out with nothing queued.
        if(AccountMgr.isLoggedIn()== false && NetGlobals.packQueue.isEmpty())
        {
            return false;
        }

        if(TcpConnector.connStatus == 2)
        {
            boolean socketAlive = true;
            // A missing receiver, or one whose status is not 1, means the connected socket is
            // treated as dead.
            if(socketReceiver == null)
            {
                socketAlive = false;
            } else
            if(socketReceiver.status != 1)
            {
                Logger.error("mm.network.LongConnector", (new StringBuffer()).append("err,mSockReceive.mRet = ").append(socketReceiver.status).toString());
                socketAlive = false;
            }
            if(socketAlive == false)
            {
                NetGlobals.packQueue.resetHeartbeatByType(1);
                NetGlobals.packQueue.retryByType(1);
                NetGlobals.requesting = false;
                sendFailedCount++;
                closeLongConn();
                // The first send failure only closes the socket. From the second in a row the host
                // is dropped, so the next getLongHost() picks another.
                if(sendFailedCount < 2)
                {
                    return false;
                }
                if(currentHost != null)
                {
                    IpStrategy.removeLongHost(currentHost);
                    currentHost = null;
                }
                return false;
            }
            if(NetGlobals.packQueue.isEmpty())
            {
                long now = System.currentTimeMillis();
                // A sync check needs an empty queue and 240000 ms (four minutes) since the last
                // sync check or successful send.
                if(hasIntervalElapsed(lastSyncCheckTime, 240000))
                {
                    if(AccountMgr.isLoggedIn())
                    {
                        lastSyncCheckTime = now;
                        Logger.reset();
                        EventCenter.postTask(new SyncCheckTask());
                    }
                }
            }
            return true;
        }

        // Status 3: connection unavailable - run the report task periodically
        if(TcpConnector.connStatus == 3)
        {
            long now = System.currentTimeMillis();
            // While unavailable, a ReportTask goes out at most every 60000 ms, and only when
            // logged in.
            if(hasIntervalElapsed(lastHeartbeatTime, 60000))
            {
                if(AccountMgr.isLoggedIn())
                {
                    lastHeartbeatTime = now;
                    EventCenter.postTask(new ReportTask());
                }
            }
            // After 600000 ms (ten minutes) unavailable, the status returns to 0 with both
            // counters cleared, so the next attempt has no backoff.
            if(hasIntervalElapsed(unavailableSince, 600000))
            {
                Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("reset long conn mConnStatus = ").append(TcpConnector.connStatus).toString());
                TcpConnector.connStatus = 0;
                connFailedCount = 0;
                sendFailedCount = 0;
            }
            return false;
        }

        // Status 0 (not connected): try to establish connection
        if(TcpConnector.connStatus == 0)
        {
            // Three connection failures or three send failures mark the connection unavailable for
            // ten minutes.
            if(connFailedCount >= 3)
            {
                Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("set not available,mConnFailedCount = ").append(connFailedCount).toString());
                TcpConnector.connStatus = 3;
                unavailableSince = System.currentTimeMillis();
                return false;
            }
            if(sendFailedCount >= 3)
            {
                Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("set not available,mSendFailedCount times = ").append(sendFailedCount).toString());
                TcpConnector.connStatus = 3;
                unavailableSince = System.currentTimeMillis();
                return false;
            }

            // Progressive backoff based on consecutive failures
            long now = System.currentTimeMillis();
            // Wait before the next attempt, measured from the last one: none after 0 failures,
            // 25000 ms after 1, 65000 ms after 2 or more.
            long lastConnect = TcpConnector.lastConnectTime;
            int backoffDelay;
            switch(connFailedCount)
            {
                default:
                    backoffDelay = 65000;
                    break;
                case 0:
                    backoffDelay = 0;
                    break;
                case 1:
                    backoffDelay = 25000;
                    break;
                case 2:
                    backoffDelay = 65000;
                    break;
            }
            if(hasIntervalElapsed(lastConnect, backoffDelay))
            {
                TcpConnector.lastConnectTime = now;
                currentHost = IpStrategy.getLongHost();
                Logger.info("mm.network.LongConnector", (new StringBuffer()).append("trying connect :").append(currentHost).toString());
                // The status is 0 here, so this only drops a leftover socket and receiver.
                closeLongConn();
                longSocket = new SockConnect();
                // The status is 1 for the duration of connect(), so isConnecting() returns true
                // meanwhile.
                TcpConnector.connStatus = 1;
                NetConnector.setConnectMode(1);
                boolean connected = false;
                connected = longSocket.connect(currentHost);
                if(connected == false)
                {
                    Logger.error("mm.network.LongConnector", (new StringBuffer()).append("try connect exception, retConn = ").append(longSocket.state).toString());
                    connFailedCount++;
                    TcpConnector.connStatus = 0;
                    Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("connect failed times = ").append(connFailedCount).toString());
                    NetConnector.setConnectMode(2);

                    // The second and later failures drop the host. Because a success leaves the
                    // count at 1, the first failed reconnect already does so.
                    if(connFailedCount < 2)
                    {
                        return false;
                    }
                    if(currentHost != null)
                    {
                        IpStrategy.removeLongHost(currentHost);
                        currentHost = null;
                    }
                    return false;
                }
                if(longSocket == null)
                {
                    Logger.error("mm.network.LongConnector", "try connect err, mSockConnect is null");
                    connFailedCount++;
                    TcpConnector.connStatus = 0;
                    NetConnector.setConnectMode(2);
                    return false;
                } else
                {
                    socketReceiver = new SockReceive(longSocket.input);
                    socketReceiver.start();
                    Logger.info("mm.network.LongConnector", (new StringBuffer()).append("connect success ").append(currentHost).toString());
                    TcpConnector.connStatus = 2;
                    NetConnector.setConnectMode(0);
                    // Set to 1, not 0. After a drop, the next attempt waits 25000 ms.
                    connFailedCount = 1;
                    // Starting the timer here puts the first sync check four minutes after
                    // connecting.
                    lastSyncCheckTime = System.currentTimeMillis();
                    return true;
                }
            }
            return false;
        } else
        {
            // Any other status, including a leftover 1, is reset to 0 and no attempt is made on
            // this call.
            Logger.error("mm.network.LongConnector", (new StringBuffer()).append("long conn status exception, status = ").append(TcpConnector.connStatus).toString());
            TcpConnector.connStatus = 0;
            return false;
        }
    }

    /**
     * Sends a protocol request over the persistent TCP connection.
     * Wraps the command in a {@link PackEncoder} packet before writing.
     *
     * @param packet the command packet to send
     * @return true if successfully written, false on error
     */
    public static boolean sendRequest(NetRequest packet)
    {
        if(TcpConnector.connStatus != 2)
        {
            Logger.debug("mm.network.LongConnector", "long conn is not ready");
            return false;
        }
        PackEncoder packencoder = new PackEncoder(packet.sequence, packet.cmd, packet.sendBuffer);
        byte encoded[] = packencoder.toBytes();
        try
        {
            Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("write len:").append(encoded.length).append(" cmd:").append(packet.cmd).append(" seq:").append(packet.sequence).toString());
            // Counted before the write with no fixed overhead, unlike the HTTP path's 250.
            TrafficStats.recordSent(encoded.length);
            longSocket.output.write(encoded);
            longSocket.output.flush();
        }
        catch(Exception exception)
        {
            // A failed write only returns false. Closing and counting are left to onSendFailed().
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("Exception write failed! ").append(exception.toString());
            Logger.error("mm.network.LongConnector", stringbuffer.toString());
            return false;
        }
        // A successful send postpones the next sync check by four minutes.
        lastSyncCheckTime = System.currentTimeMillis();
        Logger.reset();
        return true;
    }

    /**
     * Handler for when a send operation fails. Closes the connection and,
     * from the second consecutive failure on, drops the current host.
     */
    public static void onSendFailed()
    {
        Logger.error("mm.network.LongConnector", "onSendFailed in, close socket");
        closeLongConn();
        sendFailedCount++;
        if(sendFailedCount < 2)
        {
            return;
        }
        if(currentHost != null)
        {
            IpStrategy.removeLongHost(currentHost);
            currentHost = null;
        }
    }

    /**
     * Handles sync response data received over the long connection.
     * Drains packets from the receiver and resets the send failure counter on success.
     *
     * @param results the received result packets
     */
    public static void handleSyncResponse(Vector results)
    {
        if(TcpConnector.connStatus != 2)
        {
            return;
        }
        if(socketReceiver == null)
        {
            return;
        }
        // The send failure count clears only when the receiver reports drained packets, or on the
        // ten-minute reset.
        if(socketReceiver.drainPackets(results))
        {
            sendFailedCount = 0;
        }
    }

    /**
     * Closes the long connection and cleans up resources.
     */
    public static void closeLongConn()
    {
        Logger.debug("mm.network.LongConnector", (new StringBuffer()).append("long conn close mConnStatus = ").append(connStatus).toString());
        // Only status 2 is lowered to 0. Statuses 1 and 3 are kept, so closing does not cut the
        // unavailable period short.
        if(connStatus == 2)
        {
            connStatus = 0;
        }
        if(longSocket != null)
        {
            longSocket.close();
            longSocket = null;
        }
        if(socketReceiver != null)
        {
            socketReceiver.stop();
            socketReceiver = null;
        }
    }

    /**
     * Checks if the long connection is generally available for use.
     */
    public static boolean isAvailable()
    {
        // Idle, connecting and connected all count as available.
        if(connStatus == 3)
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if the long connection is currently established.
     */
    public static boolean isConnected()
    {
        if(connStatus != 2)
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if a connection attempt is in progress.
     */
    public static boolean isConnecting()
    {
        if(connStatus == 1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /** Returns true if at least {@code intervalMs} has elapsed since {@code referenceTime}, or the clock went back. */
    private static boolean hasIntervalElapsed(long referenceTime, int intervalMs)
    {
        long now = System.currentTimeMillis();
        // A clock that went back counts as elapsed, so timers cannot stall. With reference 1000
        // and interval 240000, this returns true from 241000 on.
        if(now < referenceTime)
        {
            return true;
        }
        if(now >= (long)intervalMs + referenceTime)
        {
            return true;
        }
        return false;
    }

}
