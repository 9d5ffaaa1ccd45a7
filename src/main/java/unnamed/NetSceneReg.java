/*
 * Builds a registration request in its constructor and sends it from doScene. RegCallback parses
 * the reply and passes accepted ones to dealWithResp. On a nonzero code, and unless skipDealing is
 * set, dealWithResp writes the fields kept from the constructor and values from the reply into
 * voice storage and ConfigStore. It then logs in with the returned label.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public final class NetSceneReg extends NetScene {

    /**
     * Decides whether dealWithResp writes anything. It is true when both dataCenter2 and appId are
     * null or empty.
     */
    private boolean skipDealing;
    private NetRequest request;
    /**
     * These are kept only so dealWithResp can write them to voice storage after a successful
     * reply.
     */
    private String userName;
    private String password;
    private String nickName;
    private String ticket;
    private String verifyInfo;
    private int deviceType;

    /**
     * The user name sent (field 3, the name the server should give) and stored under key 1 is
     * iccId; key 17 keeps its MD5 hex, as a login stores the password digest there. Arguments
     * pass on by position: deviceId becomes dataCenter1, verifyInfo1 becomes appId, appId becomes language and language becomes
     * dataCenter2. dataCenter, extraInfo and regFlag are not used, and source is always 1.
     */
    public NetSceneReg(String imei, String iccId, String deviceId, int nameFlag, String verifyInfo1, String appId, String dataCenter, String extraInfo, String language, int regFlag) {
        this(imei, iccId, Md5Util.md5(iccId), deviceId, nameFlag, verifyInfo1, appId, language, 1);
    }

    /**
     * Argument mapping for dealWithResp: username goes to userName, password1 to password,
     * dataCenter1 to nickName, appId to ticket, language to verifyInfo and nameFlag to deviceType.
     * Only password1 is left out of the request body.
     */
    public NetSceneReg(String aesKey, String username, String password1, String dataCenter1, int nameFlag, String appId, String language, String dataCenter2, int source) {
        request = null;
        userName = null;
        password = null;
        nickName = null;
        ticket = null;
        verifyInfo = null;
        deviceType = 0;
        skipDealing = true;
        userName = username;
        password = password1;
        // New seed bytes from GetCertScene, with their length, fill the request's meta field.
        final byte[] genSeedBytes = GetCertScene.genSeedBytes();
        final ByteData bytes = ByteData.create().setLength(genSeedBytes.length).setBytes(genSeedBytes);
        Endpoint header;
        // The header is built with 32, the same value as request.cmd below.
        header = NetRequest.buildRequest(32);
        final ContactInfo contactInfo = ((ContactInfo) ContactInfo.create().setHeader(header))
                .setName(aesKey)
                .setTitle(username)
                .setUrl(dataCenter1)
                .setKind(nameFlag)
                .setAuthor(appId)
                .setSummary(language)
                .setRank(source)
                .setLabel(dataCenter2)
                .setRemark(LocaleStrings.detectLanguage())
                .setLevel(0)
                .setMeta(bytes);
        request = new NetRequest();
        request.body = contactInfo;
        request.cmd = 32;
        nickName = dataCenter1;
        ticket = appId;
        verifyInfo = language;
        deviceType = nameFlag;
        // Example: dataCenter2 "" and appId null give true. Any nonempty value in either gives
        // false.
        skipDealing = (dataCenter2 == null || dataCenter2.length() <= 0) && (appId == null || appId.length() <= 0);
    }

    @Override
    public final boolean doScene() {
        // A new RegCallback is attached on every call, but the body is built once in the
        // constructor, so calling doScene again resends the same body.
        request.callback = new RegCallback(this);
        return PacketSender.getInstance().send(request);
    }

    static NetRequest getRequest(NetSceneReg netSceneReg) {
        return netSceneReg.request;
    }

    /**
     * RegCallback calls this only after the header width is zero. A code of 0 then returns with
     * nothing stored.
     */
    static void dealWithResp(NetSceneReg netSceneReg, ChannelInfo channelInfo) {

        int code;
        if ((code = channelInfo.getCode()) != 0) {

            if (netSceneReg.skipDealing) {
                return;
            }
            // CacheMgr gets the code before any storage write.
            CacheMgr.setMode(code);
            final UserSettings voiceStorage;
            (voiceStorage = AccountPaths.getInstance().getVoiceStorage()).setString((short) 0, channelInfo.getLabel());
            voiceStorage.setString((short) 1, netSceneReg.userName);
            voiceStorage.setString((short) 17, netSceneReg.password);
            voiceStorage.setString((short) 2, netSceneReg.nickName);
            voiceStorage.setString((short) 3, netSceneReg.ticket);
            voiceStorage.setString((short) 4, netSceneReg.verifyInfo);
            voiceStorage.setInt((short) 7, netSceneReg.deviceType);
            voiceStorage.setString((short) 20, channelInfo.getUrl());
            voiceStorage.setString((short) 19, channelInfo.getTitle());
            if (channelInfo.getOwner() != null) {
                voiceStorage.setString((short) 38, channelInfo.getOwner());
            }
            voiceStorage.setInt((short) 14, 1);
            voiceStorage.setInt((short) 15, channelInfo.getLevel());
            voiceStorage.setInt((short) 5, channelInfo.getCount());
            // ConfigStore key 1 gets the same code, and key 206 is set to 1.
            ConfigStore.getInstance().setInt((short) 1, channelInfo.getCode());
            ConfigStore.getInstance().setInt((short) 206, 1);
            // A failure to write key 154 is only logged and does not stop the login.
            try {
                ConfigStore.getInstance().setBytes((short) 154, channelInfo.getDetail().toByteArray());
            } catch (Exception ex) {
                Logger.error("MicroMsg.NetSceneReg", "dealWithResp: write BUILTIN_IPS failed ");
            }
            // The login uses the same label that was stored under voice-storage key 0.
            AccountMgr.login(channelInfo.getLabel());
        }
    }
}
