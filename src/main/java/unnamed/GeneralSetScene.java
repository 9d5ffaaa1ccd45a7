/*
 * Sends one general-setting request (command 70) whose body carries setting id 1 and a string
 * value. Each doScene call rebuilds the request, while a single GeneralSetCallback is created on
 * first use and reused.
 */
package unnamed;

public final class GeneralSetScene extends NetScene {
    private NetRequest request = null;
    private ObjectListener callback5 = null;
    private int settingId = 1;
    private String settingValue = "";

    /**
     * The first argument is ignored; settingId stays 1 and userName becomes the setting value.
     */
    public GeneralSetScene(int updateToRespType, String userName) {
        this.settingId = 1;
        this.settingValue = userName;
    }

    public final boolean doScene() {
        Endpoint header = NetRequest.buildRequest(70);
        Envelope generalSet = ((Envelope) Envelope.create().setHeader(header)).setVersion(this.settingId).setLabel(this.settingValue);
        this.request = new NetRequest();
        this.request.body = generalSet;
        this.request.cmd = 70;
        // The callback is created once and reused for every later send by this scene.
        if (this.callback5 == null) {
            this.callback5 = new GeneralSetCallback(this);
        }
        this.request.callback = this.callback5;
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(GeneralSetScene scene) {
        return scene.request;
    }
}
