package unnamed;

/**
 * Completion handler for a send-message request. Failures mark every pending message invalid and
 * report them through the scene callback, except when onClose finds the request cancelled.
 */
final class SendMsgCallback extends ObjectListener
{
  private final NetSceneSendMsg scene;

  SendMsgCallback(NetSceneSendMsg scene)
  {
    this.scene = scene;
  }

  public final void onUpdate(Object result)
  {
    byte[] payload = NetSceneSendMsg.getRequest(scene).payload;
    Response response = null;
    try {
      response = Response.parseFrom(payload);
      int ret;
      // A nonzero count in the response page counts as a failure code, so the records are not
      // applied.
      if ( (ret = response.getPage().getCount()) != 0)
      {
        Logger.error("MicroMsg.NetSceneSendMsg", new StringBuffer().append("onSuccess : ret =").append(ret).toString());
        NetSceneSendMsg.markAllInvalid(scene);
        scene.callback.onClose(NetSceneSendMsg.getPendingMsgs(scene));
        return;
      }
      Logger.debug("MicroMsg.NetSceneSendMsg", "onSuccess : ret = 0");
      NetSceneSendMsg.onSendResult(scene, response.getRecords());
      scene.callback.onUpdate(NetSceneSendMsg.getPendingMsgs(scene));
      return;
    }
    catch (Exception e) {
      // A parse failure is treated like a server failure, so the caller still gets the pending
      // list through onClose.
      NetSceneSendMsg.markAllInvalid(scene);
      scene.callback.onClose(NetSceneSendMsg.getPendingMsgs(scene));
      e.printStackTrace();
    }
  }

  public final void onClose(Object result)
  {
    Logger.error("MicroMsg.NetSceneSendMsg", "onError");
    // Cancelled requests, or a session no longer logged in, end here: messages keep their state
    // and the callback is not called.
    if ((NetSceneSendMsg.getRequest(scene).cancelled) || (!AccountMgr.isLoggedIn())) {
      Logger.info("MicroMsg.NetSceneSendMsg", "request has been canceled!");
      return;
    }
    NetSceneSendMsg.markAllInvalid(scene);
    scene.callback.onClose(NetSceneSendMsg.getPendingMsgs(scene));
  }
}
