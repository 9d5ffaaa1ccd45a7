/*
 * Tracks whether the device has a Wi-Fi connection by querying the phone-status service over a
 * local message connection. getConnection opens the connection lazily and handshakes by sending
 * the protocol version and checking the reply. Each status query then sends a Query message and
 * decodes one boolean from the answer. The static flags wifiConnected and networkAvailable and the
 * shared connection are updated by both the polling loop in run and checkWifiStatus, and finish
 * wakes the waiting loop through lock.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;

import javax.microedition.io.Connector;

public final class NetWorkStatusMgr implements Runnable {

    private static String logTag = "NetWorkStatusMgr";
    /**
     * Last known Wi-Fi state, written by run and checkWifiStatus and read by isWifiConnected.
     */
    private static boolean wifiConnected = false;
    private static boolean networkAvailable = true;
    private static NetWorkStatusMgr instance = null;
    private boolean running = false;
    private static String serviceName = "nokia.phone-status";
    private static String protocolVersion = "1.2";
    /**
     * Shared by every query; set to null after a failed handshake or a failed receive, so the next
     * getConnection opens a new one.
     */
    private static LocalMessageProtocolConnection connection = null;
    private Thread thread = null;
    /**
     * Monitor for the two-second wait in run; finish notifies it so a waiting loop wakes early.
     */
    private Object lock = new Object();

    public NetWorkStatusMgr() {
    }

    /**
     * When the polling loop is not running, this runs a fresh query first; otherwise it returns
     * the state the loop last saw.
     */
    public final boolean isWifiConnected() {
        if (!isRunning()) {
            checkWifiStatus();
        }
        return wifiConnected;
    }

    public static NetWorkStatusMgr getInstance() {
        if (instance == null) {
            instance = new NetWorkStatusMgr();
        }
        return instance;
    }

    /**
     * Clears the running flag before notifying, so a loop woken from its wait finds running false
     * at its next check and exits.
     */
    private void finish() {
        setRunning(false);
        synchronized (lock) {
            Logger.trace();
            lock.notifyAll();
        }
        thread = null;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private synchronized void setRunning(boolean r) {
        running = false;
    }

    /**
     * Returns the cached connection or makes one connect attempt; null means the open or the
     * handshake failed, which queryWifiStatus reports as not connected.
     */
    private static LocalMessageProtocolConnection getConnection() {
        if (connection != null) {
            return connection;
        } else {
            if (connect()) {
                return connection;
            }
        }
        return null;
    }

    /**
     * Opens the service, sends the protocol-version request and requires a valid handshake reply.
     * Errors while sending are only logged, so the handshake alone decides the result. A failed
     * handshake closes and clears the connection, so a later call starts over.
     */
    private static boolean connect() {
        boolean ret = false;
        try {
            connection = (LocalMessageProtocolConnection) Connector.open("localmsg://" + serviceName);
            if (connection != null) {
                String version = protocolVersion;
                LocalMessageProtocolConnection connClient = connection;
                try {
                    DataEncoder encoder = new DataEncoder("Conv-BEB");
                    encoder.putStart(14, "event");
                    {
                        encoder.put(13, "name", "Common");
                        encoder.putStart(14, "message");
                        {
                            encoder.put(13, "name", "ProtocolVersion");
                            encoder.put(10, "version", version);
                        }
                        encoder.putEnd(14, "message");
                    }
                    encoder.putEnd(14, "event");
                    byte[] buffer = encoder.getData();
                    if (buffer != null) {
                        connClient.send(buffer, 0, buffer.length);
                    }
                } catch (IOException e) {
                    Logger.error(logTag, "sendProtocolVersionReq err: " + e.toString());
                } catch (Exception e) {
                    Logger.error(logTag, "sendProtocolVersionReq err: " + e.toString());
                }
                ret = shakeHands(connection);
                if (ret) {
                    Logger.debug(logTag, "shake Success");
                } else {
                    Logger.error(logTag, "shake failed");
                    connection.close();
                    connection = null;
                }
            } else {
                Logger.error(logTag, "Could not opened to:" + serviceName);
            }
        } catch (IOException e) {
            Logger.error(logTag, "establishConn err: " + e.toString());
        } catch (Exception e) {
            Logger.error(logTag, "establishConn err: " + e.toString());
        }
        return ret;
    }

    /**
     * Asks only for the current wifi_status value, then reads the answer on the same connection; a
     * send error is logged and the receive is still attempted.
     */
    private static boolean queryWifiStatus(final LocalMessageProtocolConnection connClient) {
        if (connClient == null) {
            Logger.error(logTag, "getWifiStatus,connClient is null");
            return false;
        }
        final String DATASOURCE = "CurrentStateOnly";
        try {
            DataEncoder encoder = new DataEncoder("Conv-BEB");
            encoder.putStart(14, "event");
            {
                encoder.put(13, "name", "Query");
                encoder.putStart(15, "subscriptions");
                {
                    encoder.put(10, "wifi_status", DATASOURCE);
                }
                encoder.putEnd(15, "subscriptions");
            }
            encoder.putEnd(14, "event");
            byte[] buffer = encoder.getData();
            if (buffer != null) {
                connClient.send(buffer, 0, buffer.length);
            }
        } catch (IOException e) {
            Logger.error(logTag, "sendGetWifiStatusFlagReq err: " + e.toString());
        } catch (Exception e) {
            Logger.error(logTag, "sendGetWifiStatusFlagReq err: " + e.toString());
        }
        return receiveWifiStatus(connClient);
    }

    /**
     * Expects the reply as an event named Common that holds a ProtocolVersion message. A version
     * shorter than two characters fails: "1.2" passes, while "1" fails, and so does a reply with
     * another name, which leaves the version empty.
     */
    private static boolean shakeHands(final LocalMessageProtocolConnection connClient) {
        String version = "";
        LocalMessageProtocolMessage msg = connClient.newMessage(null);
        try {
            connClient.receive(msg);
            DataDecoder decoder = new DataDecoder("Conv-BEB", msg.getData(), 0, msg.getLength());
            decoder.getStart(14);
            if (decoder.getString(13).equals("Common")) {
                decoder.getStart(14);
                if (decoder.getString(13).equals("ProtocolVersion")) {
                    version = decoder.getString(10);
                }
                decoder.getEnd(14);
            }
            decoder.getEnd(14);
            if (version == null || version.length() < 2) {
                Logger.error(logTag, "version Not Supported");
                return false;
            } else {
                Logger.error(logTag, "version = " + version);
                return true;
            }
        } catch (Exception e) {
            Logger.error(logTag, "receiveAndDecodeProtocolVersionResp err: " + e.toString());
            return false;
        }
    }

    /**
     * Decodes the Query reply by skipping one string item and reading the boolean from the first
     * struct of the subscription list; a reply with any other name yields false. Any receive or
     * decode error also yields false and, when the connection is the shared one, closes and clears
     * it so the next query reconnects.
     */
    private static boolean receiveWifiStatus(final LocalMessageProtocolConnection connClient) {
        boolean ok = false;
        try {
            LocalMessageProtocolMessage msg = connClient.newMessage(null);
            connClient.receive(msg);
            DataDecoder decoder = new DataDecoder("Conv-BEB", msg.getData(), 0, msg.getLength());
            decoder.getStart(14);
            {
                String name = decoder.getString(13);
                if (name.equals("Query")) {
                    decoder.getString(10);
                    decoder.getStart(15);
                    {
                        decoder.getStart(14);
                        {
                            ok = decoder.getBoolean();
                        }
                        decoder.getEnd(14);
                    }
                    decoder.getEnd(15);
                }
            }
            decoder.getEnd(14);
        } catch (Exception e) {
            Logger.error(logTag, "receiveAndDecodeResp err: " + e.toString());
            if (connClient == connection) {
                try {
                    connClient.close();
                } catch (IOException ce) {
                    Logger.error(logTag, "close err: " + ce.toString());
                }
                connection = null;
            }
        }
        return ok;
    }

    /**
     * Each pass queries the status and posts 500 only when the state changes. It calls
     * PacketSender.canSend while Wi-Fi is off, and posts 501 when networkAvailable had been false.
     * The 2000 ms wait ends early when finish notifies lock; an interrupt also leaves the loop
     * through finish.
     */
    public final void run() {
        try {
            while (isRunning()) {
                boolean connected = queryWifiStatus(getConnection());
                if (connected) {
                    if (!wifiConnected) {
                        wifiConnected = true;
                        Logger.info(logTag, "wifi Connected postEvent");
                        EventCenter.postEvent(500);
                    }
                } else {
                    if (wifiConnected) {
                        wifiConnected = false;
                        Logger.info(logTag, "wifi disConnected postEvent");
                        EventCenter.postEvent(500);
                    }
                }
                if (!wifiConnected) {
                    PacketSender.canSend();
                }
                if (!networkAvailable) {
                    networkAvailable = true;
                    Logger.info(logTag, "NetworkAvailable Unavailable postEvent");
                    EventCenter.postEvent(501);
                }
                synchronized (lock) {
                    lock.wait(2000);
                }
            }
            finish();
        } catch (InterruptedException e) {
            Logger.error(logTag, "run err: " + e.toString());
            finish();
        }
    }

    /**
     * Uses the same transition logic as run but posts no events; networkAvailable is set true on
     * either transition, and PacketSender.canSend is called only when Wi-Fi goes from connected to
     * disconnected.
     */
    public static void checkWifiStatus() {
        LocalMessageProtocolConnection conn = getConnection();
        if (queryWifiStatus(conn)) {
            if (!wifiConnected) {
                Logger.info(logTag, "wifi Connected");
                wifiConnected = true;
                networkAvailable = true;
            }
        } else {
            if (wifiConnected) {
                Logger.info(logTag, "wifi Disconnected");
                wifiConnected = false;
                PacketSender.canSend();
                networkAvailable = true;
            }
        }
    }
}
