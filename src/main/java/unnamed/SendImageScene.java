/*
 * Sends an image to a chat talker as a series of cmd 9 requests. sendImage builds the request from
 * the account string in slot 0, the talker, a body made from talker, id and create time, the total
 * length and a first chunk of at most 8192 bytes. SendImageCallback then updates offset, chunkSize
 * and startTime and sends the remaining chunks. doScene does nothing and returns false, so an
 * upload starts only through sendImage.
 */
package unnamed;

public final class SendImageScene extends NetScene
{
  SettingsMessage sendImgReq;
  NetRequest netRequest = null;
  /**
   * SendImageCallback reads and rewrites these fields between chunks. The offset is the first byte
   * of the chunk in flight, and startTime is the moment it was sent.
   */
  int offset;
  int chunkSize;
  byte[] imageData;
  long startTime;

  private ChatMessage accountInfo;

  public final boolean doScene()
  {
    return false;
  }

  public final boolean sendImage(ChatMessage message, byte[] data)
  {
    if (data == null) return false;
    accountInfo = message;
    imageData = data;
    offset = 0;
    // An image shorter than 8192 bytes goes out as a single chunk.
    chunkSize = Math.min(imageData.length, 8192);
    Logger.info("NetSceneSendMsgImg", new StringBuffer().append("send  imagelen=").append(imageData.length).toString());
    startTime = System.currentTimeMillis();

    Endpoint header = NetRequest.buildRequest(0);
    sendImgReq = SettingsMessage.newBuilder();
    sendImgReq.setHeader(header);
    String s = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
    sendImgReq.setFooter(AppUtils.decodeString(s));
    sendImgReq.setTrailer(AppUtils.decodeString(accountInfo.getTalker()));
    sendImgReq.setBody(AppUtils.decodeString(new StringBuffer().append(accountInfo.getTalker()).append(accountInfo.getId()).append(accountInfo.getCreateTime()).toString()));
    sendImgReq.setVersion(imageData.length);
    sendImgReq.setCount(offset);
    sendImgReq.setSize(chunkSize);
    sendImgReq.setOptions(AppUtils.decodeBytesRange(imageData, offset, chunkSize));
    netRequest = new NetRequest();
    netRequest.body = sendImgReq;
    netRequest.cmd = 9;
    netRequest.callback = newCallback();
    Logger.debug("NetSceneSendMsgImg", new StringBuffer().append("send image offset=").append(offset).append(",len=").append(chunkSize).toString());
    // Returns whether the first chunk was handed to PacketSender. Later chunks report their
    // outcome through the scene callback instead.
    return PacketSender.getInstance().send(netRequest);
  }

  final ObjectListener newCallback()
  {
    return new SendImageCallback(this);
  }
}
