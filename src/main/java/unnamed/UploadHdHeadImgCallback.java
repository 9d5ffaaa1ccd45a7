/*
 * Drives the chunked upload loop for NetSceneUploadHdHeadImg. A nonzero ret, too many chunks, an
 * out-of-range received length or any exception posts event 426 with an error code. A valid reply
 * sets startPos to the received length and either sends the next chunk or, once the image is
 * complete, saves a 46×46 thumbnail, posts event 427 and reports success.
 */
package unnamed;

final class UploadHdHeadImgCallback extends ObjectListener {
    private final NetSceneUploadHdHeadImg owner;

    UploadHdHeadImgCallback(NetSceneUploadHdHeadImg owner) {
        this.owner = owner;
    }

    public final void onUpdate(Object object) {
        Logger.debug("NetSceneUploadHDHeadImg", "send image success !");
        byte[] payload = owner.request.payload;
        Object noResult = null;
        try {
            Span response = Span.parseFrom(payload);
            int ret = response.getDetails().getRet();
            StringBuffer logLine;
            if (ret != 0) {
                logLine = new StringBuffer("send img fail  ret =");
                Logger.error("NetSceneUploadHDHeadImg", logLine.append(ret).toString());
                ((NetSceneUploadHdHeadImg) owner).callback.onClose(noResult);
                EventCenter.postEvent(426, ret);
            } else {
                // chunkCount grows before each send, so this triggers on the reply to send
                // maxChunks + 1. For example, with 26 allowed, the 27th reply stops the upload.
                if (owner.chunkCount > owner.maxChunks) {
                    EventCenter.postEvent(426, -800000);
                    return;
                }

                // A reply is rejected when its received length is negative, beyond the image
                // length, or greater than its total length. Otherwise its received length becomes
                // the next offset.
                if (response.getReceivedLength() > response.getTotalLength() || response.getReceivedLength() < 0
                        || response.getReceivedLength() > owner.totalLength) {
                    EventCenter.postEvent(426, -800000);
                    return;
                }

                // For example, with a 40000-byte image and a reply of 16384 received, the next
                // doScene sends bytes 16384 to 32767. When the received length reaches 40000, the
                // upload completes.
                owner.startPos = response.getReceivedLength();
                if (owner.startPos >= owner.totalLength) {
                    ImageData image = ImageData.of(owner.imageData, 0,
                            owner.imageData.length);
                    byte[] thumbnail = BytesUtil
                            .encodeImage(image.scale(46, 46));
                    AccountPaths.getInstance().getContactStorage()
                            .saveUserImg(owner.userName, thumbnail);
                    EventCenter.postEvent(427, image);
                    ((NetSceneUploadHdHeadImg) owner).callback.onUpdate(response);
                    // The image bytes are dropped only after completion, because each earlier
                    // doScene copies its chunk from them.
                    owner.imageData = null;
                    System.gc();
                } else {
                    owner.doScene();
                }
            }
        } catch (Exception e) {
            ((NetSceneUploadHdHeadImg) owner).callback.onClose(noResult);
            e.printStackTrace();
            EventCenter.postEvent(426, -800000);
        }

    }

    public final void onClose(Object object) {
        Logger.debug("NetSceneUploadHDHeadImg", "send image error !");
        ((NetSceneUploadHdHeadImg) owner).callback.onClose(null);
        EventCenter.postEvent(426, -800000);
    }
}
