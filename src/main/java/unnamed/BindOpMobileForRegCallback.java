/*
 * Interprets the bindopmobileforreg reply for the operation stored on its scene. On a zero result
 * it posts a success event chosen by opCode, in some cases keeping the returned ticket. On an
 * error it posts the matching failure event through reportError. A -301 result saves new server
 * settings and resends the same request, up to three times.
 */
package unnamed;

final class BindOpMobileForRegCallback extends ObjectListener {
	private static final String TAG = "MicroMsg.NetSceneBindOpMobileForReg";
	private final NetSceneBindOpMobileForReg scene;

	BindOpMobileForRegCallback(final NetSceneBindOpMobileForReg scene) {
		this.scene = scene;
	}

	public void onUpdate(final Object obj) {
		if (NetSceneBindOpMobileForReg.getRequest(scene).payload == null) {
			Logger.error(TAG, "response is null(buildCallBack).");
			scene.callback.onClose("resp is null.");
			return;
		}
		byte[] respBuf = NetSceneBindOpMobileForReg.getRequest(scene).payload;
		new StringBuffer("respBuf.length").append(respBuf.length).toString();
		Logger.reset();

		SyncRequest resp = null;
		try {
			Logger.reset();
			resp = SyncRequest.parseFrom(respBuf);
			Logger.reset();

			int ret = 0;
			ret = resp.getHeader().getWidth();

			if (ret == 0) {
				Logger.info(TAG, "success. opCode =" + scene.opCode + "  ticket = " + NetSceneBindOpMobileForReg.regTicket);

				// For opCode 5 and 6 the reply name becomes the static regTicket. A voice-code
				// request (subType 1) returns before scene.callback.onUpdate.
				if (scene.opCode == 5) {
					if (scene.subType == 1) {
						Logger.info(TAG, "get voice verify code success,phone =" + NetSceneBindOpMobileForReg.mobile);
						EventCenter.postEvent(403);
						return;
					} else {
						NetSceneBindOpMobileForReg.regTicket = resp.getName();	
						Logger.info(TAG, "set phone success,phone =" + NetSceneBindOpMobileForReg.mobile);
						EventCenter.postEvent(410);
					}
				} else if (scene.opCode == 6) {
					// 验证验证码成功
					Logger.info(TAG, NetSceneBindOpMobileForReg.mobile + "verify success");
					NetSceneBindOpMobileForReg.regTicket = resp.getName();
					EventCenter.postEvent(412);
				} else if (scene.opCode == 10) {
					Logger.reset();
					Descriptor ext = resp.getExtras();
					new StringBuffer("SafeDeviceList count = ").append(ext.size()).toString();
					Logger.reset();
					EventCenter.postEvent(405, ext);
				} else if (scene.opCode == 11) {
					EventCenter.postEvent(408,
							resp.getExtras());
				} else if (scene.opCode == 8) {
					EventCenter.postEvent(450);
				} else if (scene.opCode == 9) {
					Logger.reset();
					EventCenter.postEvent(452,resp);
				}
				scene.callback.onUpdate("");
                return;
			} else {
				// On -301 the settings go to ConfigStore keys 154 and 155 and the hosts are reset
				// before the resend. The retry passes password, deviceName and ticket back as the
				// ticket, msg and desc arguments, which is how doBindOpMobileForReg stored them,
				// so the same request is rebuilt. retryCount counts three retries; the next -301
				// falls through to the error path.
				if (ret == -301) {
	                ConfigStore.getInstance().setBytes((short) 154, resp.getSettings().toByteArray());
					ConfigStore.getInstance().setBytes((short) 155, resp.getDetails().toByteArray());
		            IpStrategy.resetHosts();
					
					PacketSender.getInstance().delayClose();

					if (scene.retryCount < 3) {
						scene.retryCount++;
						NetSceneBindOpMobileForReg.retryBindOpMobileForReg(scene, NetSceneBindOpMobileForReg.mobile, scene.password, 
								scene.opCode, scene.subType, scene.deviceName, scene.ticket);
		                return;
					} else {
						Logger.error(TAG, "Redirect IDC too much, bindmobile failed!");
					}
				}
				
				// Errors other than a retried redirect post a failure event but do not call
				// scene.callback.
				scene.retryCount = 0;	
				Logger.error(TAG, "error in opCode =" + scene.opCode + "  ret = " + ret);
				
				NetSceneBindOpMobileForReg.reportError(scene, ret);
				return;
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			Logger.error(TAG, "parse BindOpMobileResponse failed.");
			// -800000 is the code posted both for replies that cannot be handled and, in onClose,
			// for failed requests.
			NetSceneBindOpMobileForReg.reportError(scene, -800000);
			scene.callback.onClose("parse BindOpMobileResponse failed");
		}
	}

	public void onClose(final Object obj) {
		Logger.error(TAG, "onError");
		NetSceneBindOpMobileForReg.reportError(scene, -800000);
	}

	public void onError(final Object obj) {
		scene.callback.onError(obj);
	}
}
