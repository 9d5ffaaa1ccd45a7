/*
 * Handles the reply to NetSceneSendInviteMail. A zero page return code dispatches message 444 and
 * calls onUpdate with null. A missing payload, a nonzero code, a parse failure or a closed
 * connection each dispatch message 445 and report a close. Errors are passed on without any
 * message.
 */
package unnamed;

final class SendInviteMailCallback extends ObjectListener {

    private final NetSceneSendInviteMail outer;

    SendInviteMailCallback(NetSceneSendInviteMail netSceneSendInviteMail1) {
        super();
        outer = netSceneSendInviteMail1;
    }

    public final void onUpdate(Object obj) {
        if (NetSceneSendInviteMail.getRequest(outer).payload == null) {
            Logger.error("MicroMsg.NetSceneSendInviteMail", "response is null(buildCallBack).");
            outer.callback.onClose("resp is null.");
            // In this branch the close reaches the callback before message 445 is dispatched.
            final Message message = new Message(445);
            message.dispatch();
            return;
        }
        byte[] payload = NetSceneSendInviteMail.getRequest(outer).payload;
        final Object o = null;
        try {
            final PageIndex2 pageIndex2;
            // The error carries -1, the page return code and cmd 41 from the request.
            if ((pageIndex2 = PageIndex2.parseFrom(payload)).getPage().getRetCode() != 0) {
                Logger.error("MicroMsg.NetSceneSendInviteMail", "onSuccess : ret != 0");
                outer.callback.onClose(
                        new ErrorInfo(-1, pageIndex2.getPage().getRetCode(), "",
                                NetSceneSendInviteMail.getRequest(outer).cmd, null));
                final Message message2 = new Message(445);
                message2.dispatch();
                return;
            }
            Logger.info("MicroMsg.NetSceneSendInviteMail", "onSuccess : ret = 0");
            // Message 444 goes out before onUpdate, and the callback gets null rather than parsed
            // data.
            final Message message3 = new Message(444);
            message3.dispatch();
            outer.callback.onUpdate(null);
            return;
        } catch (Exception ex2) {
            // Here message 445 is dispatched before the close reaches the callback.
            final Message message4 = new Message(445);
            message4.dispatch();
            Logger.error("MicroMsg.NetSceneSendInviteMail", "parse sendInvite Email failed.");
            outer.callback.onClose(
                    "parse sendInvite Email failed");
            return;
        }
    }

    public final void onClose(Object o) {
        Logger.error("MicroMsg.NetSceneSendInviteMail", "onError");
        final Message message = new Message(445);
        message.dispatch();
        outer.callback.onClose(o);
    }

    public final void onError(Object o) {
        outer.callback.onError(o);
    }
}
