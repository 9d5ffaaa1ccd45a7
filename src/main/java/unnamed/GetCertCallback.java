/*
 * Handles the reply to a certificate request. On return code 0 it clears the global user id and
 * session token, stores the returned name and count in voice storage under keys 36 and 37, reports
 * code 0 with the seed bytes, and posts event 421 with the name. Each path, whether success, a bad
 * code, an exception, a failure or an error, ends with scene.cancel(), which lets a new request
 * start and clears the seed.
 */
package unnamed;

final class GetCertCallback extends ObjectListener {
    private final GetCertScene scene;

    GetCertCallback(GetCertScene sc) {
        this.scene = sc;
    }

    public final void onUpdate(Object obj) {
        byte[] body = GetCertScene.getRequest(this.scene).payload;
        Record resp = null;
        try {
            resp = Record.parseFrom(body);
            Logger.debug("NetSceneGetCert", new StringBuffer("seqId:").append(GetCertScene.getRequest(this.scene).sequence).append(" ").append(resp).toString());
            int ret = resp.getBody().getRetCode();
            if (ret != 0) {
                // A non-zero code is posted with event 420 only; the scene's callback is not
                // called on this path.
                EventCenter.postEvent(420, ret);
                Logger.error("NetSceneGetCert", new StringBuffer("onSuccess : ret == ").append(ret).toString());
                this.scene.cancel();
                return;
            }
            String cert = resp.getName();
            NetGlobals.userId = "";
            NetGlobals.sessionToken = "";
            int buf_id = resp.getCount();
            resp.getTitle();
            UserSettings configStorage = AccountPaths.getInstance().getVoiceStorage();
            configStorage.setString((short) 36, cert);
            configStorage.setInt((short) 37, buf_id);
            // The ErrorInfo carries GetCertScene.certBytes, the seed that was sent; it is read
            // here before cancel below sets it to null.
            this.scene.callback.onUpdate(new ErrorInfo(0, ret, "", GetCertScene.getRequest(this.scene).cmd, GetCertScene.certBytes));
            Logger.flush();
            EventCenter.postEvent(421, cert);
            this.scene.cancel();
        } catch (Exception e) {
            // An exception only prints and cancels; no callback is called and no event is posted.
            e.printStackTrace();
            this.scene.cancel();
        }
    }

    public final void onClose(Object obj) {
        // A failure reports -1 with the seed and posts event 420 with -1, both before cancel
        // clears the seed.
        this.scene.callback.onClose(new ErrorInfo(-1, -1, "", GetCertScene.getRequest(this.scene).cmd, GetCertScene.certBytes));
        EventCenter.postEvent(420, -1);
        this.scene.cancel();
    }

    public final void onError(Object obj) {
        this.scene.callback.onError(obj);
        this.scene.cancel();
    }
}
