/*
 * Sends bindqq requests in three steps that share one builder. Op 1 binds a number with a
 * password, op 2 asks for a new verify image and op 3 answers it with a sig. The number and
 * password from bindQQ are kept for the later steps, and opType is stored so BindQQCallback knows
 * which step replied.
 */
package unnamed;

public final class NetSceneBindQQ extends NetScene {
    private int qq = 0;
    private String password = "";
    private int opType;
    NetRequest request = null;

    private boolean doBindQQ(int qq, String pwd, String sid, String verify, int opType)
    {
        this.opType = opType;
        Endpoint endpoint = NetRequest.buildRequest(0);
        SyncRequestBuilder bindqq = SyncRequestBuilder.create();
        bindqq.setHeader(endpoint);
        bindqq.setVersion(qq);
        bindqq.setBody(verify);
        bindqq.setIcon(sid);
        bindqq.setRank(opType);
        // The password is sent only in these two hashed forms, never as typed.
        bindqq.setTitle(AppUtils.truncatedHash(pwd));
        bindqq.setUrl(AppUtils.hash(pwd));
        bindqq.setTag(AppUtils.getPlatform());
        bindqq.setFooter(AppUtils.getPlatformTag());
        
        request = new NetRequest();
        request.body = bindqq;
        request.cmd = 0;
        request.uri = "/cgi-bin/micromsg-bin/bindqq";
        request.transport = 2;
        request.callback = new BindQQCallback(this);

        return PacketSender.getInstance().send(request);
    }
    public final boolean bindQQ(long qq, String pwd, boolean needVerify)
    {
        // The cast keeps the low 32 bits, so numbers above the int range become negative; logs
        // show them through unsignedInt.
        this.qq = (int)qq;
        password = pwd;
        
        Logger.info("NetSceneBindQQ", "bindQQ begin , QQ = " + this.qq);
        return doBindQQ(this.qq, password, "", "", 1);
    }

    public final boolean refetchVerifyImage()
    {
        Logger.info("NetSceneBindQQ", "bindQQ refetch verify image , QQ = " + qq);
        return doBindQQ(qq, password, "", "", 2);
    }

    public final boolean verifyQQPassword(String sig, String ans)
    {
        return doBindQQ(qq, password, sig, ans, 3);
    }

    public final boolean doScene()
    {
        return false;
    }    

    static int getOpType(NetSceneBindQQ scene)
    {
        return scene.opType;
    }

    static int getQq(NetSceneBindQQ scene)
    {
        return scene.qq;
    }
}
