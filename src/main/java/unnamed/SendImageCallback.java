/*
 * Sends the rest of a chunked image upload after SendImageScene.sendImage sends the first chunk.
 * Each successful reply advances the scene's offset. When the whole image is sent, it reports the
 * parsed response through the scene callback's onUpdate. Otherwise it resizes the chunk from the
 * last round-trip time, sends the next chunk with a fresh callback and reports progress through
 * onOpen. A nonzero ret code, an exception or a network failure closes the scene callback with
 * null.
 */
package unnamed;

final class SendImageCallback extends ObjectListener
{
  private final SendImageScene scene;

  SendImageCallback(SendImageScene scene)
  {
    this.scene = scene;
  }

  public final void onUpdate(Object result)
  {
    Logger.debug("NetSceneSendMsgImg", "send image success !");
    byte[] payload = scene.netRequest.payload;
    SendImageResponse resp = null;
    try
    {
      resp = SendImageResponse.parseFrom(payload);

      int ret;
      if ((ret = resp.getHead().getRetCode())!= 0) {
        Logger.error("NetSceneSendMsgImg", new StringBuffer().append("send img fail  ret =").append(ret).toString());
        scene.callback.onClose(null);
        return;
      }

      // The offset moves by the size of the chunk just confirmed. The final chunk is trimmed to
      // the remaining bytes, so the offset reaches imageData.length exactly.
      scene.offset += scene.chunkSize;
      if (scene.offset >= scene.imageData.length) {
        scene.callback.onUpdate(resp);
        return;
      }

      // Adapt the chunk size to how long the last chunk took
      SendImageScene current = scene;
      long costTime = System.currentTimeMillis() - current.startTime;
      Logger.info("NetSceneSendMsgImg", new StringBuffer().append("xxx send len=").append(current.chunkSize).append(",time=").append(costTime).toString());
      // For example, a chunk of 8192 bytes confirmed in 1500 ms doubles to 16384. A chunk taking
      // 6000 ms halves only if it is above 8192, and between 2000 and 5000 ms the size stays the
      // same. The result is then clamped to the range 8192 to 61440.
      if (costTime < 2000L) {
        current.chunkSize = (current.chunkSize << 1);
        Logger.info("NetSceneSendMsgImg", new StringBuffer().append("xxx speed up send len=").append(current.chunkSize).toString());
      }
      else if ((current.chunkSize > 8192) && (costTime > 5000L)) {
        current.chunkSize = (current.chunkSize >> 1);
        Logger.info("NetSceneSendMsgImg", new StringBuffer().append("xxx speed down send len=").append(current.chunkSize).toString());
      }
      current.chunkSize = Math.max(current.chunkSize, 8192);
      current.chunkSize = Math.min(current.chunkSize, 61440);
      current.startTime = System.currentTimeMillis();
      // For example, a 20000-byte image has 11808 bytes left after its first 8192, so a doubled
      // size of 16384 is cut to 11808 and the next reply completes the upload.
      current.chunkSize = Math.min(current.imageData.length - current.offset, current.chunkSize);
      current.sendImgReq.setCount(current.offset);
      current.sendImgReq.setSize(current.chunkSize);
      current.sendImgReq.setOptions(AppUtils.decodeBytesRange(current.imageData, current.offset, current.chunkSize));
      Logger.debug("NetSceneSendMsgImg", new StringBuffer().append("send image offset=").append(current.offset).append(",len=").append(current.chunkSize).toString());
      // Each chunk gets a new NetRequest and callback; the request builder is reused with the new
      // offset, size and image data.
      current.netRequest = new NetRequest();
      current.netRequest.body = current.sendImgReq;
      current.netRequest.cmd = 9;
      current.netRequest.callback = current.newCallback();
      PacketSender.getInstance().send(current.netRequest);
      // Progress is reported as the offset that has been confirmed so far, wrapped in an Integer.
      scene.callback.onOpen(new Integer(scene.offset));

      return;
    }
    catch (Exception e) {
      scene.callback.onClose(null);
      e.printStackTrace();
    }
  }

  public final void onClose(Object result)
  {
    scene.callback.onClose(null);
    Logger.debug("NetSceneSendMsgImg", "send image error !");
  }
}
