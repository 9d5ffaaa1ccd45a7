/*
 * Sends free-text feedback to the sendfeedback endpoint through sendFeedback, while doScene is a
 * no-op that returns false. SendFeedbackCallback reads the reply from the stored request and posts
 * event 446 on success or 447 on failure.
 */
package unnamed;

public final class NetSceneSendFeedback extends NetScene {

    /**
     * Each sendFeedback replaces the request, and the handler is created once and reused.
     */
    private NetRequest request;
    private ObjectListener responseHandler;


    public final boolean sendFeedback(String s) {
        final Endpoint header = NetRequest.buildRequest(0);
        final SendFeedbackRequest sendFeedbackRequest;
        sendFeedbackRequest =
                (SendFeedbackRequest) SendFeedbackRequest.newInstance().setEndpoint(header);
        final SendFeedbackRequest sendFeedbackRequest2 = sendFeedbackRequest.setContent(s);
        this.request = new NetRequest();
        this.request.body = sendFeedbackRequest2;
        this.request.cmd = 0;
        this.request.uri = "/cgi-bin/micromsg-bin/sendfeedback";
        this.request.transport = 2;
        if (this.responseHandler == null) {
            this.responseHandler = new SendFeedbackCallback(this);
        }
        this.request.callback = this.responseHandler;
        return PacketSender.getInstance().send(this.request);
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    static NetRequest getRequest(NetSceneSendFeedback netSceneSendFeedback) {
        return netSceneSendFeedback.request;
    }
}
