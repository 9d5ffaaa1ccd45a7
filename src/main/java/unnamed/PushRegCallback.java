/*
 * Handles the reply to NetScenePushReg's request. A zero return code posts event 440, sets
 * voice-storage key 44 to 1 and reports success with an empty string. A nonzero code or a closed
 * connection posts 439 and reports a close. A missing payload or a parse failure reports a close
 * without posting any event.
 */
package unnamed;

final class PushRegCallback extends ObjectListener {

    private final NetScenePushReg outer;

    PushRegCallback(NetScenePushReg netScenePushReg1) {
        super();
        outer = netScenePushReg1;
    }

    public final void onUpdate(Object obj) {
        if (outer.getRequest(outer).payload == null) {
            Logger.error("NetScenePushReg", "response is null(buildCallBack).");
            outer.callback.onClose(
                    "resp is null.");
            return;
        }
        byte[] payload = outer.getRequest(outer).payload;
        final Object o = null;
        try {
            final PageList pageList;
            // The error carries -1, the server return code and the request cmd.
            if ((pageList = PageList.parseFrom(payload)).getPages().getRetCode() != 0) {
                Logger.error("NetScenePushReg", "onSuccess : ret != 0");
                EventCenter.postEvent(439);
                outer.callback.onClose(
                        new ErrorInfo(-1, pageList.getPages().getRetCode(), "",
                                outer.getRequest(outer).cmd, null));
                return;
            }
            Logger.info("NetScenePushReg", "onSuccess : ret = 0");
            EventCenter.postEvent(440);
            // Key 44 is the flag that NetScenePushUnReg resets to 0.
            AccountPaths.getInstance().getVoiceStorage().setInt((short) 44, 1);
            outer.callback.onUpdate("");
            return;
        } catch (Exception ex) {
            Logger.error("NetScenePushReg", "Reg push failed.");
            outer.callback.onClose("Reg push failed");
            return;
        }
    }

    public final void onClose(Object o) {
        Logger.error("NetScenePushReg", "onError");
        EventCenter.postEvent(439);
        outer.callback.onClose(o);
    }

    public final void onError(Object o) {
        outer.callback.onError(o);
    }

}
