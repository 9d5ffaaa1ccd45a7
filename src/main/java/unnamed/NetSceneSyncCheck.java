/*
 * Sends a sync-check request. doScene derives two 32-bit words from config integer 1 and the
 * length of the key buffer stored under slot 24, attaches that buffer as the payload, and hands a
 * command-25 NetRequest to PacketSender. The request stays in a field so SyncCheckCallback can
 * read the reply payload and sequence through getRequest.
 */
package unnamed;

public final class NetSceneSyncCheck extends NetScene {
    private NetRequest request;

    public NetSceneSyncCheck() {
        this.request = null;
    }

    public final boolean doScene() {
        int configValue = ConfigStore.getInstance().getInt((short) 1);
        byte[] keyBuf = AccountPaths.getInstance().getVoiceStorage()
                .getBytesOrEmpty((short) 24);
        int length = keyBuf.length;
        // each word mixes the high bits of one value with the low bits of the other
        int sequence = (configValue >> 13 & 0x7ffff | length << 19) ^ 0x5601f281;
        int flags = (length >> 13 & 0x7ffff | configValue << 19) ^ 0x5601f281;

        DirectSendRequest body = new DirectSendRequest();
        body.setSequence(sequence);
        body.setFlags(flags);
        body.setPayload(ByteData.create().setLength(keyBuf.length)
                .setBuffer(Blob.wrap(keyBuf)));
        this.request = new NetRequest();
        this.request.body = body;
        this.request.cmd = 25;
        this.request.callback = new SyncCheckCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    /**
     * Static accessor that lets SyncCheckCallback reach the private request, which holds the reply
     * payload once sent.
     */
    static NetRequest getRequest(NetSceneSyncCheck scene) {
        return scene.request;
    }
}
