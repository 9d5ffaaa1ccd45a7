/*
 * Interprets the bindopmobile reply for whichever operation NetSceneBindOpMobile sent last. It
 * parses the stored reply bytes and takes the result code from the header. On success it updates
 * the account settings and posts an event chosen by opCode; otherwise it posts an error event. The
 * operation, verify type and number are static fields of NetSceneBindOpMobile, so they hold the
 * values of the most recent send from any instance.
 */
package unnamed;

final class BindOpMobileCallback extends ObjectListener {
	private static final String TAG = "MicroMsg.NetSceneBindOpMobile";
	private final NetSceneBindOpMobile scene;

	BindOpMobileCallback(final NetSceneBindOpMobile scene) {
		this.scene = scene;
	}

	public void onUpdate(final Object obj) {
		if (NetSceneBindOpMobile.getRequest(scene).payload == null) {
			Logger.error(TAG, "response is null(buildCallBack).");
			scene.callback.onClose("resp is null.");
			return;
		}
		byte[] respBuf = NetSceneBindOpMobile.getRequest(scene).payload;

		SyncRequest resp = null;
		try {
			resp = SyncRequest.parseFrom(respBuf);
			int ret = 0;
			// A result of 0 is success; any other value is an error code, passed on in the events
			// and the ErrorInfo.
			ret = resp.getHeader().getWidth();
			String ticket = null;

			if (ret == 0){
				Logger.info(TAG, "onSuccess : ret = 0");
				Logger.debug(TAG, "success. opCode =" + NetSceneBindOpMobile.opCode + " ticket = " + ticket);
                
				// opCode 1 stores the number under key 4 with setFlag4(false). opCode 2, sent
				// after the code is entered, stores it again with setFlag4(true), sets key 30 to 1
				// and sets setFlag16384.
				if (NetSceneBindOpMobile.opCode == 1)
				{
					// A voice-code request returns right after its event, without calling
					// scene.callback.onUpdate.
					if (NetSceneBindOpMobile.verifyType == NetSceneBindOpMobile.voiceVerifyType)
					{
						Logger.info(TAG, "get voice verify code success,phone =" + NetSceneBindOpMobile.mobile);
						
                        EventCenter.postEvent(403);
                        return;
					}
					else
					{
						//绑定手机，正常情况，手机写文件，发消息
						Logger.debug(TAG, "set phone success,need verify, phone = " + NetSceneBindOpMobile.mobile);
                        UserSettings storage = AccountPaths.getInstance().getVoiceStorage();
						storage.setString((short) 4, NetSceneBindOpMobile.mobile);
						storage.setFlag4(false);
						
						EventCenter.postEvent(405);
					}
				}
				else if (NetSceneBindOpMobile.opCode == 2)
				{
					//验证验证码成功
					Logger.debug(TAG, "phone " + NetSceneBindOpMobile.mobile + " verify success");
                    UserSettings storage = AccountPaths.getInstance().getVoiceStorage();
					storage.setString((short) 4, NetSceneBindOpMobile.mobile);
					storage.setInt((short) 30, 1);
					storage.setFlag4(true);
					storage.setFlag16384(true);
					EventCenter.postEvent(401);
				}
				else if (NetSceneBindOpMobile.opCode == 3)
				{
					Logger.debug(TAG, "phone " + NetSceneBindOpMobile.mobile + " unbind success");
                    UserSettings storage = AccountPaths.getInstance().getVoiceStorage();
					
					storage.remove((short) 4);
					storage.setFlag16384(true);
                    MobileFriendStorage mfcStorage = AccountPaths.getInstance().getMfcStorage();
                    mfcStorage.cache.getRecordCount();

					EventCenter.postEvent(406);
				}
				else if (NetSceneBindOpMobile.opCode == 10)
				{
					// Here and for opCode 11, the description goes under key 29 and the priority
					// under key 30. doBindOpMobile reads key 29 back as the agent on later sends.
					UserSettings storage = AccountPaths.getInstance().getVoiceStorage();
					storage.setString((short) 29, resp.getDescription());			
					storage.setInt((short) 30, resp.getPriority());

					EventCenter.postEvent(405);
				}
				else if (NetSceneBindOpMobile.opCode == 11)
				{
					UserSettings storage = AccountPaths.getInstance().getVoiceStorage();
					storage.setString((short) 29, resp.getDescription());			
					storage.setInt((short) 30, resp.getPriority());
					EventCenter.postEvent(408, resp.getExtras());
				}
				scene.callback.onUpdate("");
                return;
			}
			else
			{	
				Logger.error(TAG, "error in opCode =" + NetSceneBindOpMobile.opCode + "  ret = "+ret);
				// Error events are 407 for unbind, 409 for the safe-device steps, 404 for a voice
				// request (which returns without onClose) and 402 otherwise.
				if(NetSceneBindOpMobile.opCode == 3)
				{
					EventCenter.postEvent(407, ret);
				}
				else if (NetSceneBindOpMobile.opCode == 10 || NetSceneBindOpMobile.opCode == 11)
				{
					EventCenter.postEvent(409, ret);
				}
				else if (NetSceneBindOpMobile.verifyType == NetSceneBindOpMobile.voiceVerifyType)
				{
					Logger.info(TAG, "get voice verify code failed,phone =" + NetSceneBindOpMobile.mobile);
					EventCenter.postEvent(404, ret);
					return;
				}
				else
				{
					EventCenter.postEvent(402, ret);
				}
				scene.callback.onClose(new ErrorInfo(-1, ret, "", NetSceneBindOpMobile.getRequest(scene).cmd, null));
				return ;
			}
		} catch (Exception e) {
			// Both parse failures and any exception thrown while handling a parsed reply end here.
			Logger.error(TAG, "parse sendCard failed.");
			scene.callback.onClose("parse sendCard failed");
		}
	}

	/**
	 * A failed request posts both the bind and the safe-device error events with -1, whatever
	 * opCode was, and does not notify scene.callback.
	 */
	public void onClose(final Object obj) {
		Logger.error(TAG, "onError");
		EventCenter.postEvent(402 , -1);
		EventCenter.postEvent(409 , -1);
	}

	public void onError(final Object obj) {
		scene.callback.onError(obj);
	}
}
