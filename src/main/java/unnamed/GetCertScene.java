/*
 * Sends a certificate request (command 179) carrying a freshly made seed, and allows one request
 * at a time. running is set by the first doScene and cleared only by cancel, which GetCertCallback
 * calls once the outcome is handled.
 */
package unnamed;

import java.util.Random;

public final class GetCertScene extends NetScene {
    private NetRequest request;
    private boolean running;
    /**
     * Static, so all instances share it; it holds the seed of the request in progress and cancel
     * sets it to null.
     */
    public static byte[] certBytes = null;

    public final boolean doScene() {
        // A second call while a request is running returns false without sending.
        if (this.running) {
            return false;
        }
        this.running = true;
        Endpoint header = NetRequest.buildRequest(179);
        certBytes = genSeedBytes();
        if (certBytes == null) {
            return false;
        }
        ByteData seed = ByteData.newInstance().setLength(certBytes.length).setData(certBytes);
        TypedMessage req = ((TypedMessage) TypedMessage.create().setHeader(header)).setPayload(seed).setType(102);
        this.request = new NetRequest();
        this.request.body = req;
        this.request.cmd = 179;
        this.request.callback = new GetCertCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    public final void cancel() {
        this.running = false;
        certBytes = null;
    }

    public static byte[] genSeedBytes() {
        try {
            long random = new Random().nextLong();
            // The seed is the bytes, in the platform default encoding, of Md5Util.md5 applied to a
            // random long followed by the current time in milliseconds. Any exception yields null.
            return Md5Util.md5(new StringBuffer().append(random).append(System.currentTimeMillis()).toString()).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static NetRequest getRequest(GetCertScene scene) {
        return scene.request;
    }
}
