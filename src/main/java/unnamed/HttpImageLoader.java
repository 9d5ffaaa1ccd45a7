/*
 * Downloads one head image over HTTP on its own thread and stores it for a user, limiting how many
 * downloads run at once with a static slot counter guarded by lock. load checks the request, takes
 * a slot and starts a thread whose run calls fetchImage. fetchImage connects, schedules a timeout
 * task for 60 seconds, reads the whole body, checks the image type and saves it through contact
 * storage. Results mostly reach the listener as NotifySuccessTask or NotifyErrorTask posted
 * through EventCenter, though a failed connect or a code of 400 or more calls onClose directly on
 * the loader thread. Each finishing path calls release, which closes the connection and returns
 * the slot once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.DateField;

public final class HttpImageLoader implements Runnable {
    /**
     * Guards concurrentSlots and each loader's released flag across loader and timer threads.
     */
    private static Object lock = new Object();
    /**
     * Starts at 1, so only one download holds a slot at a time; load decrements it and release
     * increments it.
     */
    private static int concurrentSlots = 1;
    /**
     * Numbers the thread names, for example NetSceneGetHttpImg0 and then NetSceneGetHttpImg1.
     */
    private static int threadCounter = 0;
    private HeadImgRequest request = null;
    private String userName = null;
    private String url = null;
    private boolean hdHeadImg = false;
    private HttpConnection connection;
    private DataInputStream inputStream;
    private ByteArrayOutputStream byteStream;
    private final ObjectListener defaultCallback = new DefaultHttpCallback(this);
    protected ObjectListener callback = this.defaultCallback;
    /**
     * Static and shared by all loaders: null until first asked, then cached. It is cleared after
     * an unknown image type, so later loaders also connect directly until it is set again.
     */
    private static Boolean useProxy = null;
    /**
     * Holds the timeout timer while a fetch is running; each exit path cancels it and sets it to
     * null.
     */
    Timer timer = null;
    /**
     * Allows one extra fetchImage attempt after an unknown image type.
     */
    private int retryCount = 0;
    /**
     * Set when this download's slot has been given back, so a release from the timeout task and
     * another from the failing read return it once.
     */
    private boolean released = false;

    public final void setCallback(ObjectListener itl) {
        this.callback = itl;
    }

    private synchronized void setUseProxy(boolean useProxy) {
        HttpImageLoader.useProxy = new Boolean(useProxy);
    }

    /**
     * The first call fixes the value from AppUtils.needProxy(); later calls return the cached
     * value until setUseProxy changes it.
     */
    private synchronized boolean shouldUseProxy() {
        if (useProxy == null) {
            if (AppUtils.needProxy()) {
                useProxy = new Boolean(true);
            } else {
                useProxy = new Boolean(false);
            }
        }
        return useProxy.booleanValue();
    }

    /**
     * The ishdHeadImg argument is ignored and hdHeadImg is reset to false. A null or empty url or
     * username returns false before any slot is taken.
     */
    public final boolean load(HeadImgRequest headImgReq, boolean ishdHeadImg) {
        this.request = headImgReq;
        this.hdHeadImg = false;
        this.url = headImgReq.url;
        this.userName = headImgReq.username;
        if (this.url == null || this.url.equals("") || this.userName == null || this.userName.equals("")) {
            return false;
        }
        synchronized (lock) {
            // With no free slot, the request is dropped, not queued, and false is returned.
            if (concurrentSlots <= 0) {
                Logger.reset();
                return false;
            }
            concurrentSlots--;
            // Clearing released under lock lets this download return its slot exactly once.
            this.released = false;
        }
        new NamedThread(new StringBuffer("NetSceneGetHttpImg").append(threadCounter++).toString(), this).start();
        return true;
    }

    private boolean fetchImage() throws IOException {
        Logger.reset();
        // A failed connect calls onClose directly on this thread, not through EventCenter, then
        // frees the slot.
        if (!connect()) {
            this.callback.onClose(this.request);
            release();
            return false;
        }
        try {
            // The timeout is scheduled before getResponseCode, which can block while the
            // connection opens; it fires after 60000 ms unless a later path cancels the timer.
            HttpHeadTimeoutTask httpTO = new HttpHeadTimeoutTask(this, (byte) 0);
            this.timer = new Timer();
            this.timer.schedule(httpTO, 60000);
            int retCode = this.connection.getResponseCode();
            // Any code below 400, redirects included, goes on to read the body.
            if (retCode >= 400) {
                Logger.error("NetSceneGetHttpImg", "HTTP Response retCode is not 200");
                this.callback.onClose(this.request);
                release();
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
                return false;
            }
            this.inputStream = this.connection.openDataInputStream();
            this.byteStream = new ByteArrayOutputStream();
            DataOutputStream hh = new DataOutputStream(this.byteStream);
            // Reads in 1024-byte chunks until read returns -1, keeping the whole image in memory.
            byte[] data = new byte[1024];
            int length = this.inputStream.read(data);
            while (length != -1) {
                hh.write(data, 0, length);
                hh.flush();
                length = this.inputStream.read(data);
            }
            TrafficStats.recordDownload(this.byteStream.size());
            byte[] buf = this.byteStream.toByteArray();
            byte[] buf2 = buf;
            ImageType imgType = AppUtils.detectImageType(buf);
            Logger.info("NetSceneGetHttpImg", new StringBuffer("imgType = ").append(imgType.name).toString());
            // obj is null exactly when the detected type is UNKNOWN; the boxed 1 only marks a
            // known type.
            Object obj = imgType == ImageType.UNKNOWN ? null : 1;
            if (obj == null) {
                Logger.info("NetSceneGetHttpImg", "imgType was unknow");
                // The timer, connection and stream are closed before a retry, so the nested call
                // opens fresh ones.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
                if (this.connection != null) {
                    this.connection.close();
                    this.connection = null;
                }
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
                // Only the first unknown result retries: retryCount goes from 0 to 1 and the
                // nested call runs with the proxy turned off. A second unknown result posts an
                // error and frees the slot.
                if (this.retryCount <= 0) {
                    Logger.info("NetSceneGetHttpImg", new StringBuffer("need retry without proxy to get headimg userName = ").append(this.userName).toString());
                    if (shouldUseProxy()) {
                        setUseProxy(false);
                    }
                    this.retryCount++;
                    // The nested call does its own release, and its result is returned as is.
                    return fetchImage();
                }
                notifyError();
                release();
                return false;
            }
            Logger.debug("NetSceneGetHttpImg", new StringBuffer("mBos.toByteArray().length = ").append(buf2.length).append(",size=").append(this.byteStream.size()).toString());
            hh.close();
            byte[] http_buf = buf2;
            if (http_buf == null) {
                Logger.reset();
            } else {
                Logger.debug("NetSceneGetHttpImg", new StringBuffer("mUserName:").append(this.userName).append(" data_buf.length = ").append(http_buf.length).toString());
                byte[] buf3 = http_buf;
                Logger.debug("NetSceneGetHttpImg", new StringBuffer("mUserName:").append(this.userName).append(" buf.length = ").append(buf3.length).toString());
                if (this.hdHeadImg) {
                    Logger.info("NetSceneGetHttpImg", "did not support HDheadImg");
                } else if (AccountPaths.getInstance().getContactStorage().saveUserImg(this.userName, buf3)) {
                    Logger.reset();
                    EventCenter.postTask(new NotifySuccessTask(this));
                } else {
                    Logger.reset();
                    notifyError();
                }
            }
            // Cancelling the timer stops the pending timeout task before release frees the slot.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("NetSceneGetHttpImg", new StringBuffer("connect Err ").append(e.toString()).toString());
            notifyError();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            release();
            return false;
        }
    }

    /**
     * Closes the connection and stream, then gives back the download slot once per started
     * download. It runs on the loader thread and on the timeout task's timer thread.
     */
    private synchronized void release() {
        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            // The counter is changed under lock because loaders running on other threads change it
            // too.
            synchronized (lock) {
                if (!this.released) {
                    this.released = true;
                    concurrentSlots++;
                }
            }
        } catch (Throwable th) {
            // Any Throwable, such as an IOException from close, reaches the caller unchanged
            // through rethrowUnchecked.
            throw rethrowUnchecked(th);
        }
    }

    private void notifyError() {
        // The error reaches the listener through EventCenter.postTask as a NotifyErrorTask rather
        // than by a direct call.
        EventCenter.postTask(new NotifyErrorTask(this));
    }

    private boolean connect() {
        try {
            String mURL = this.url;
            String host = parseUrlPart(this.url, 1);
            String file = parseUrlPart(this.url, 2);
            String hostHeader = host;
            PacketSender.getInstance().isReady();
            if (shouldUseProxy()) {
                String ip = NetTask.getServerAddress();
                if (ip != null) {
                    mURL = new StringBuffer("http://").append(ip).append(file).toString();
                    try {
                        // The Host header takes the first 10 characters of the address. A shorter
                        // address throws; the error is logged, hostHeader stays the original host
                        // and useProxy is not set.
                        hostHeader = ip.substring(0, 10);
                        setUseProxy(true);
                    } catch (StringIndexOutOfBoundsException e) {
                        Logger.error("NetSceneGetHttpImg", e.toString());
                    }
                }
            }
            // Mode 3 is Connector.READ_WRITE, and true asks for timeout exceptions.
            this.connection = (HttpConnection) Connector.open(mURL, 3, true);
            this.connection.setRequestMethod("GET");
            this.connection.setRequestProperty("Host", hostHeader);
            this.connection.setRequestProperty("X-Online-Host", host);
            this.connection.setRequestProperty("User-Agent", "KJava HTTP Client");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("Connection", "Keep-Alive");
            this.connection.setRequestProperty("Content-Type", "application/octet-stream");
            this.connection.setRequestProperty("accept", "*/*");
            HttpConnection httpConnection = this.connection;
            Date date = new Date();
            DateField dateField = new DateField("", 3);
            dateField.setDate(date);
            Calendar c = Calendar.getInstance();
            // Calendar fields 11, 2, 1, 10, 12 and 13 are HOUR_OF_DAY, zero-based MONTH, YEAR,
            // HOUR, MINUTE and SECOND. At 14:05:09 in April this yields 14/3/, then the year, then
            // 2:5:9.
            httpConnection.setRequestProperty("If-Modified-Since", new StringBuffer().append(c.get(11)).append("/").append(c.get(2)).append("/").append(c.get(1)).append(" ").append(c.get(10)).append(":").append(c.get(12)).append(":").append(c.get(13)).toString());
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("Pragma", "no-cache");
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            Logger.error("NetSceneGetHttpImg", new StringBuffer("connect Err ").append(e3.toString()).toString());
            return false;
        }
    }

    // part 1 returns the host of an http:// url, any other part returns its path.
    private static String parseUrlPart(String url, int part) {
        String file = "";
        String host = "";
        if (url == null || !url.startsWith("http://")) {
            return null;
        }
        String tmp = url.substring(7);
        int idx = tmp.indexOf("/");
        if (idx < 0) {
            file = "";
            host = tmp;
        } else {
            host = tmp.substring(0, idx);
            file = tmp.substring(idx);
        }
        if (part == 1) {
            return host;
        }
        return file;
    }

    public final void run() {
        try {
            // Only IOException is caught here; it is printed and nothing is reported to the
            // listener.
            fetchImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the notify tasks and the timeout task reach private state;
     * releaseConnection goes through the same once-only slot return.
     */
    static HeadImgRequest getRequest(HttpImageLoader loader) {
        return loader.request;
    }

    static Boolean getUseProxy() {
        return useProxy;
    }

    static void changeUseProxy(HttpImageLoader loader, boolean value) {
        loader.setUseProxy(value);
    }

    static void releaseConnection(HttpImageLoader loader) {
        loader.release();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
