/*
 * Turns the reply to NetSceneReg into an ErrorInfo for the scene's callback. A zero header width
 * runs dealWithResp and reports (0, 0), and a nonzero width reports (-1, width). Any exception
 * reports (-1, -800000), and a closed connection reports (-2, -800000). Errors are passed through
 * unchanged.
 */
package unnamed;

final class RegCallback extends ObjectListener {

    private final NetSceneReg outer;

    RegCallback(NetSceneReg netSceneReg) {
        super();
        this.outer = netSceneReg;
    }

    @Override
    public final void onUpdate(Object obj) {
        byte[] payload = NetSceneReg.getRequest(this.outer).payload;
        final Object o = null;
        try {
            final ChannelInfo channelInfo;
            if ((channelInfo = ChannelInfo.parseFrom(payload)).getHeader().getWidth() != 0) {
                Logger.error("MicroMsg.NetSceneReg", "onSuccess : ret != 0");
                this.outer.callback.onClose(
                        new ErrorInfo(-1, channelInfo.getHeader().getWidth(), "",
                                NetSceneReg.getRequest(this.outer).cmd, null));
                return;
            }
            // dealWithResp runs before onUpdate, so the stored account data is in place when
            // success is reported. An exception inside it ends in the -800000 close.
            NetSceneReg.dealWithResp(this.outer, channelInfo);
            this.outer.callback.onUpdate(new ErrorInfo(0, 0, "",
                    NetSceneReg.getRequest(this.outer).cmd, null));
            Logger.info("MicroMsg.NetSceneReg", "onSuccess : ret = 0");
            return;
        } catch (Exception ex2) {
            ex2.printStackTrace();
            this.outer.callback.onClose(
                    new ErrorInfo(-1, -800000, "",
                            NetSceneReg.getRequest(this.outer).cmd, null));
            return;
        }
    }

    @Override
    public final void onClose(Object obj) {
        this.outer.callback.onClose(
                new ErrorInfo(-2, -800000, "",
                        NetSceneReg.getRequest(this.outer).cmd, null));
        Logger.error("MicroMsg.NetSceneReg", "onError");
    }

    @Override
    public final void onError(Object o) {
        this.outer.callback.onError(o);
    }
}
