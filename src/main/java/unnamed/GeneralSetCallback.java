/*
 * Handles the reply to a general-setting request. A missing reply, a non-zero return code or a
 * transport failure posts event 424 and reports failure to the scene's callback; success posts 425
 * and reports an empty string.
 */
package unnamed;

final class GeneralSetCallback extends ObjectListener {
    private final GeneralSetScene scene;

    GeneralSetCallback(GeneralSetScene sc) {
        this.scene = sc;
    }

    public final void onUpdate(Object obj) {
        if (GeneralSetScene.getRequest(this.scene).payload == null) {
            Logger.error("NetSceneGeneralSet", "response is null(buildCallBack).");
            // A null payload is reported as a plain string rather than an ErrorInfo, so onClose
            // receives either kind.
            this.scene.callback.onClose("resp is null.");
            EventCenter.postEvent(424);
            return;
        }
        byte[] retBuf = GeneralSetScene.getRequest(this.scene).payload;
        Batch resp = null;
        try {
            resp = Batch.parseFrom(retBuf);
            int ret = resp.getBody().getRetCode();
            if (ret != 0) {
                Logger.error("NetSceneGeneralSet", "onSuccess : ret != 0");
                // The non-zero code is posted with event 424 and also carried in the ErrorInfo.
                EventCenter.postEvent(424, ret);
                this.scene.callback.onClose(new ErrorInfo(-1, ret, "", GeneralSetScene.getRequest(this.scene).cmd, null));
                return;
            }
            Logger.info("NetSceneGeneralSet", "onSuccess : ret = 0");
            EventCenter.postEvent(425);
            this.scene.callback.onUpdate("");
        } catch (Exception e) {
            // A parse failure reports a string and, unlike the other failure paths, posts no
            // event.
            Logger.error("NetSceneGeneralSet", "parse GENERAL_SET failed.");
            this.scene.callback.onClose("parse GENERAL_SET failed");
        }
    }

    public final void onClose(Object obj) {
        Logger.error("NetSceneGeneralSet", "onError");
        EventCenter.postEvent(424);
        // The original obj is forwarded unchanged after event 424.
        this.scene.callback.onClose(obj);
    }

    public final void onError(Object obj) {
        this.scene.callback.onError(obj);
    }
}
