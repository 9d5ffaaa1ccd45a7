/*
 * Uploads an image in chunks with command 46. The constructor records the bytes, the stored user
 * name, an MD5-based client id and a chunk size from AppUtils. Each doScene call sends the slice
 * that starts at startPos. UploadHdHeadImgCallback moves startPos forward from the server reply
 * and calls doScene again until the whole image is acknowledged, checking chunkCount against
 * maxChunks along the way.
 */
package unnamed;

public final class NetSceneUploadHdHeadImg extends NetScene {
    NetRequest request = null;
    byte[] imageData = null;
    private int uploadType = 1;
    String userName = "";
    private String clientId = "";
    int startPos = 0;
    int totalLength = 0;
    private int chunkSize = 16384;
    int maxChunks = 26;
    int chunkCount = 0;

    public NetSceneUploadHdHeadImg(byte[] bitmap, int type) {
        this.imageData = bitmap;
        this.uploadType = 1;
        this.userName = AccountPaths.getInstance().getVoiceStorage()
                .getString((short) 0);
        if (this.userName == null) {
            this.userName = "";
        }

        this.clientId = Md5Util.md5("" + System.currentTimeMillis() + this.userName);
        this.totalLength = bitmap.length;
        this.chunkSize = AppUtils.getNetBufferSize();
        // maxChunks shrinks as the chunk size grows, so each case allows the same byte budget:
        // 8192×52 = 16384×26 = 32768×13 = 425984 bytes. Any other size keeps the default of 26.
        switch (this.chunkSize) {
            case 8192:
                this.maxChunks = 52;
                break;
            case 16384:
                this.maxChunks = 26;
                break;
            case 32768:
                this.maxChunks = 13;
                break;
            default:
                break;
        }
    }

    public final boolean doScene() {
        if ((this.userName != null) && (this.userName != "")) {
            Endpoint header = NetRequest.buildRequest(0);
            Panel body = Panel.create();
            body.setHeader(header);
            body.setCaption(this.userName);
            body.setTitle(this.clientId);
            body.setRight(this.uploadType);
            body.setTop(this.startPos);
            body.setLeft(this.totalLength);
            int chunkLength;
            // Sends a full chunk unless fewer bytes remain. For example, totalLength 20000,
            // chunkSize 16384 and startPos 16384 give a last chunk of 3616 bytes.
            if (this.chunkSize < this.totalLength - this.startPos) {
                chunkLength = this.chunkSize;
            } else {
                chunkLength = this.totalLength - this.startPos;
            }

            byte[] chunk = new byte[chunkLength];
            System.arraycopy(this.imageData, this.startPos, chunk, 0, chunkLength);
            body.setStyle(AppUtils.decodeBytes(chunk));
            this.request = new NetRequest();
            this.request.body = body;
            this.request.cmd = 46;
            this.request.callback = new UploadHdHeadImgCallback(this);
            // Counted before every send, so the callback can see how many requests have gone out.
            ++this.chunkCount;
            return PacketSender.getInstance().send(this.request);
        } else {
            return false;
        }

    }
}
