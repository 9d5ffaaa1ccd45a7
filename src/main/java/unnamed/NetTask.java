package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP network execution engine that sends commands to the server via HTTP POST
 * and processes the response on a worker thread.
 *
 * <p>When a response received through the proxy does not start with 0xBE, the
 * request is retried once without the proxy. A limited number of engines can be
 * in use at the same time.
 */
public final class NetTask
implements Runnable
{
    /** Pool of available idle engine slots (limits concurrent HTTP requests). */
    private static int idleEngineCount = 5;

    private HttpConnection httpConn;
    private DataOutputStream outStream;
    private DataInputStream inStream;
    private ByteArrayOutputStream responseBuffer;
    /** Guard flag to prevent duplicated error handling. */
    private boolean errorReported = false;
    /** Guard flag to prevent duplicated resource release. */
    private boolean released = false;

    /** Target host with optional port suffix. */
    private String host;
    /** Resource path on the target host. */
    private String uri;
    /** Proxy server address ("host:port") when using the proxy. */
    private String proxyAddress;
    /** The command packet being sent, or null for cmdUri mode. */
    private NetRequest request;
    /** Pre-encoded request body bytes. */
    private byte[] requestBody;

    protected ObjectListener listener;

    /** Flag indicating whether this engine is currently using the proxy path. */
    private boolean useProxy;
    /** Number of retry attempts after the initial failure. */
    private int retryCount;

    /**
     * Private so instances come only from getInstance(), which takes a slot from idleEngineCount.
     * release() gives the slot back.
     */
    private NetTask()
    {
        requestBody = null;
        listener = null;
        useProxy = false;
        retryCount = 0;
    }

    public final void setListener(ObjectListener netcallback)
    {
        listener = netcallback;
    }

    public final boolean isUseProxy()
    {
        return useProxy;
    }

    /**
     * Checks whether there are idle engine slots available for a new request.
     * @return true if a new engine can be acquired
     */
    public static boolean hasIdleEngine()
    {
        // Only reports availability and reserves nothing, so getInstance() can still return null
        // afterwards.
        if(idleEngineCount > 0)
            return true;
        else
            return false;
    }

    /**
     * Acquires an idle engine from the pool, or returns null if none available.
     * @return a new NetTask instance, or null
     */
    public static synchronized NetTask getInstance()
    {
        Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("getHttpEngine:idle httpEngine left(brforeGet):").append(idleEngineCount).toString());
        if(idleEngineCount > 0)
        {
            // The slot taken here is returned once by release(), either at the end of run() or
            // through failRequest().
            idleEngineCount--;
            return new NetTask();
        } else
        {
            return null;
        }
    }

    /**
     * Sends a command packet by starting a worker thread to execute the HTTP request.
     *
     * @param netpacket the command packet to send
     * @param host      the target host:port
     * @param proxyAddr optional proxy address; if non-empty, enables proxy mode
     */
    public final void send(NetRequest netpacket, String host, String proxyAddr)
    {
        NamedThread thread = null;
        this.host = host;
        uri = netpacket.uri;
        // A null or empty proxy address leaves useProxy false, so it runs in direct mode.
        // getServerAddress() returns null for carriers without a proxy, which leads to this case.
        if(proxyAddr != null && proxyAddr.length() > 0)
        {
            proxyAddress = proxyAddr;
            useProxy = true;
            Logger.info("mm.network.HttpEngine", (new StringBuffer()).append("http connect use proxy:").append(proxyAddr).toString());
        }
        // An empty packet uri falls back to the uri derived from the command id.
        if(uri == null || uri.equals(""))
        {
            uri = NetRequest.uriFor(netpacket.cmd);
        }
        request = netpacket;
        requestBody = netpacket.sendBuffer;
        Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("HttpEngine send cmd:").append(netpacket.cmd).append(" seq:").append(netpacket.sequence).toString());
        thread = new NamedThread((new StringBuffer()).append("HttpEngine").append(netpacket.sequence).toString(), this);
        thread.start();
    }

    /**
     * Alternative send path for arbitrary data to a uri, without a NetRequest.
     */
    public final void sendCmdUri(byte[] senddata, String host, String uri, String proxyAddr, int useProxy)
    {
        NamedThread thread = null;
        this.host = host;
        this.uri = uri;
        requestBody = senddata;
        if (proxyAddr != null && proxyAddr.length() > 0) {
            proxyAddress = proxyAddr;
            this.useProxy = true;
            Logger.info("mm.network.HttpEngine", (new StringBuffer()).append("http connect use proxy:").append(proxyAddr).toString());
        }
        // Without a non-empty uri and a body, no worker thread starts and no request is made.
        if(this.uri != null && !this.uri.equals("") && requestBody != null)
        {
            Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("HttpEngine send cmdUri: ").append(uri).toString());
            thread = new NamedThread("HttpEngine", this);
            thread.start();
        }
    }

    /**
     * Worker thread main loop. Connects, writes, reads, processes the response,
     * and releases resources. If a response received through the proxy does not
     * start with 0xBE, it retries once without the proxy.
     */
    public final void run()
    {
        byte responseBytes[];

        // Runs at most twice. A second pass happens only for a packet request sent through the
        // proxy whose first reply does not begin with 0xBE.
        while(true) {
            if(0 != connect())
            {
                // Any failing step ends the thread through failRequest(), which resends the packet
                // and releases the engine. The listener is not called.
                failRequest();
                return;
            }
            if(0 != writeRequest())
            {
                failRequest();
                return;
            }
            if(0 != readResponse())
            {
                failRequest();
                return;
            }
            responseBytes = responseBuffer.toByteArray();

            // With no packet (cmdUri mode, or after clearRequest) there is no header check and no
            // ShortConnector callback. The bytes go only to the listener.
            if (request == null) {
                break;
            }

            // An accepted response starts with 0xBE
            boolean hasExpectedHeader = false;
            // -66 is 0xBE as a signed Java byte. An empty body counts as a missing header.
            if (responseBytes != null && responseBytes.length > 0 && responseBytes[0] == -66) {
                hasExpectedHeader = true;
            }

            // A reply is accepted when the header matches, once the retry has been used, or when
            // the proxy is not in use. So a direct reply without 0xBE is still passed on.
            if (hasExpectedHeader || retryCount > 0 || !useProxy) {
                Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("read success cmdID = ").append(request.cmd).append("seqID = ").append(request.sequence).toString());
                // Gets its own copy of the buffer contents, separate from the responseBytes handed
                // to the listener.
                ShortConnector.getInstance().onHttpResponse(request, responseBuffer.toByteArray());
                break;
            }

            // Retry once without the proxy
            useProxy = false;
            // On the next pass connect() builds the direct URL. this.host was already switched to
            // the short host during the proxy pass.
            retryCount++;
        }
        if(listener != null)
        {
            // For a retried request the listener gets the bytes of the last, direct response.
            EventCenter.postTask(new ResponseDispatcher(this, responseBytes));
        }
        if(request != null)
        {
            Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("quit thread reqresp:").append(request.cmd).toString());
        }
        // Reached only on success. Failure paths release inside failRequest().
        release();
    }

    /**
     * Releases all I/O streams and returns the engine slot to the pool.
     */
    private void release()
    {
        // Both run() and failRequest() lead here. The flag keeps the slot count from being raised
        // more than once per engine.
        if(released)
            return;
        released = true;
        Logger.debug("mm.network.HttpEngine", "reset");
        try
        {
            if(httpConn != null)
            {
                httpConn.close();
            }
            if(responseBuffer != null)
            {
                responseBuffer.close();
                responseBuffer = null;
            }
            if(outStream != null)
            {
                outStream.close();
                outStream = null;
            }
            if(inStream != null)
            {
                inStream.close();
                inStream = null;
            }
            request = null;
        }
        catch(IOException ioexception)
        {
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("reset io error").append(ioexception.toString()).toString());
        }
        catch(Exception exception)
        {
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("reset io error").append(exception.toString()).toString());
        }
        // Outside the try, so the slot is returned even when closing a stream throws.
        synchronized(NetTask.class)
        {
            idleEngineCount++;
        }
        Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("releaseEngine: idle httpEngine left(afterRelace):").append(idleEngineCount).toString());
    }

    /**
     * Clears the current request reference.
     */
    public final void clearRequest()
    {
        // Once request is null, the worker treats the rest of the exchange as cmdUri mode: no
        // header check, no onHttpResponse, and no resend on failure.
        try
        {
            if(request != null)
            {
                request = null;
            }
            return;
        }
        catch(Exception exception)
        {
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("closeConn err: ").append(exception.toString()).toString());
        }
    }

    /**
     * Writes the encoded request body to the HTTP output stream.
     * @return 0 on success, -1 on I/O failure
     */
    private int writeRequest()
    {
        try
        {
            if(request != null)
            {
                Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("begin write, seq:").append(request.sequence).append(", cmd:").append(request.cmd).toString());
            }
            Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("begin write :").append(requestBody.length).toString());
            // A fixed 250 is added to the body size, so a 100-byte body records 350. It is
            // recorded before the stream opens, so a failed write still counts.
            TrafficStats.recordSent(250 + requestBody.length);
            outStream = httpConn.openDataOutputStream();
            outStream.write(requestBody);
        }
        catch(IOException ioexception)
        {
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("writeErr: ").append(ioexception.toString()).toString());
            ioexception.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Reads the HTTP response into the response buffer.
     * @return 0 on success, -1 on I/O failure or a status of 400 or above
     */
    private int readResponse()
    {
        try
        {
            if(request != null)
            {
                Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("begin read, seq:").append(request.sequence).append(", cmd:").append(request.cmd).toString());
            }
            // Only 400 and above fail. Other statuses are read as a body like 200.
            if(httpConn.getResponseCode() >= 400)
            {
                Logger.error("mm.network.HttpEngine", "HTTP Response retCode is not 200");
                return -1;
            }
            Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("httpConn.getResponseCode() = ").append(httpConn.getResponseCode()).toString());
            DataOutputStream dataoutputstream = null;
            inStream = httpConn.openDataInputStream();
            responseBuffer = new ByteArrayOutputStream(1024);
            dataoutputstream = new DataOutputStream(responseBuffer);
            byte chunk[] = new byte[1024];
            // Reads 1024-byte chunks until end of stream (-1). The buffer grows past its initial
            // 1024 bytes as needed.
            int i = inStream.read(chunk);
            for(; i != -1; i = inStream.read(chunk))
            {
                dataoutputstream.write(chunk, 0, i);
                dataoutputstream.flush();
            }

            dataoutputstream.close();
            // Adds the same fixed 250 as on send.
            TrafficStats.recordReceived(250 + responseBuffer.size());
        }
        catch(IOException ioexception)
        {
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("read Err: ").append(ioexception.toString()).toString());
            ioexception.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Opens an HTTP connection to the short-connection host.
     * If proxy mode was requested, rewrites the URL to use the proxy address.
     *
     * @return 0 on success, -1 on failure
     */
    private int connect()
    {
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // The default target is IpStrategy's current short host, not the host passed to send.
            // That host only goes into the X-Online-Host and Host headers.
            stringbuffer.append("http://").append(IpStrategy.getShortHost()).append(uri);
            String connectUrl = stringbuffer.toString();
            String host = this.host;
            Logger.info("mm.network.HttpEngine", (new StringBuffer()).append("getIsUseProxy() = ").append(useProxy).toString());
            if(useProxy)
            {
                if(proxyAddress != null)
                {
                    stringbuffer = new StringBuffer();
                    stringbuffer.append("http://").append(proxyAddress).append(uri);
                    connectUrl = stringbuffer.toString();
                    host = proxyAddress.substring(0, 10);
                    // This assignment persists, so the direct retry also sends the short host in
                    // X-Online-Host.
                    this.host = IpStrategy.getShortHost();
                    useProxy = true;
                } else
                {
                    // Proxy mode without an address falls back to direct.
                    useProxy = false;
                }
            }
            if(request != null)
            {
                Logger.debug("mm.network.HttpEngine", (new StringBuffer()).append("host:").append(this.host).append(", uri:").append(uri).append(", seq:").append(request.sequence).append(", cmd:").append(request.cmd).append(", connectUrl:").append(connectUrl).toString());
            }
            try
            {
                // Closes whatever the previous pass left open, since the retry loop reuses these
                // fields.
                if(responseBuffer != null)
                {
                    responseBuffer.close();
                    responseBuffer = null;
                }
                if(outStream != null)
                {
                    outStream.close();
                    outStream = null;
                }
                if(inStream != null)
                {
                    inStream.close();
                    inStream = null;
                }
                if(httpConn != null)
                {
                    httpConn.close();
                    httpConn = null;
                }
            }
            catch(IOException ioexception)
            {
                Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("closeHttpSocket io error").append(ioexception.toString()).toString());
            }
            catch(Exception exception)
            {
                Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("closeHttpSocket io error").append(exception.toString()).toString());
            }
            // Mode 3 is Connector.READ_WRITE. true asks for timeout exceptions.
            httpConn = (HttpConnection)Connector.open(connectUrl, 3, true);
            httpConn.setRequestProperty("X-Online-Host", this.host);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Host", host);
            httpConn.setRequestProperty("User-Agent", "KJava HTTP Client");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestProperty("accept", "*/*");
            // Content-Length is the exact body length, and the body is written unchanged.
            stringbuffer = new StringBuffer(String.valueOf(requestBody.length));
            httpConn.setRequestProperty("Content-Length", stringbuffer.toString());
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
            Logger.error("mm.network.HttpEngine", (new StringBuffer()).append("connect Err ").append(exception1.toString()).toString());
            return -1;
        }
        return 0;
    }

    /**
     * Returns the known proxy server address based on the detected carrier.
     * @return proxy address string, or null if no proxy for this carrier
     */
    public static String getServerAddress()
    {
        int i = AppUtils.detectCarrier();
        // Carrier ids 1 and 2 share one proxy and 3 has another. Any other id means no proxy
        // (null).
        if(i == 1 || i == 2)
            return "10.0.0.172:80";
        if(i == 3)
            return "10.0.0.200:80";
        else
            return null;
    }

    /**
     * Handles HTTP failure: reports the failed command and releases the engine.
     */
    private void failRequest()
    {
        // The flag ensures the resend and release happen once.
        if(errorReported)
            return;
        errorReported = true;
        Logger.error("mm.network.HttpEngine", "HTTP Err.");
        if(request != null)
        {
            // Requests without a packet are not resent.
            ShortConnector.getInstance().resendCommand(request);
        }
        release();
    }
}
