/*
 * Sends bindopmobileforreg requests for phone registration and login. opCode 5 then 6 bind a
 * number, 10 then 11 bind a safe device, and 8 then 9 fetch and check a login code. Each call goes
 * through doBindOpMobileForReg, which keeps its arguments in the instance fields.
 * BindOpMobileForRegCallback uses those fields to resend the same request after a redirect, and
 * reportError uses them to pick the failure event. mobile and regTicket are static and shared by
 * all instances; the callback sets regTicket after steps 5 and 6.
 */
package unnamed;

public final class NetSceneBindOpMobileForReg extends NetScene {         
	private static final String TAG = "MicroMsg.NetSceneBindOpMobileForReg";
	public static String mobile;
	public String password;
	public int opCode = -1;
	public int subType = -1;	
	public String deviceName;
	public int retryCount = 0;
	public String ticket = "";
	
	public static String regTicket;
	
    /*
     * 绑定手机号，第一步请求
     */
    public final void bindMobileForReg(String mobile)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "mobile register (1/3), set mobile =" + mobile);
        NetSceneBindOpMobileForReg.mobile = mobile;
        doBindOpMobileForReg(mobile, "", 5, 0, "", "");
    }
    
    /*
     * 绑定手机号，第二步请求，验证验证码
     */
    public final void sendRegVerifyCode(String verify)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "mobile register (2/3) , set verify");
        // The second step reuses the static mobile from the first, so bindMobileForReg must run
        // first.
        doBindOpMobileForReg(mobile, verify, 6, 0, "", "");
    }


    /*
     * 安全设备绑定 第一步 请求.
     */
    public final void verifyRegBind(String phoneNum, String deviceName)
    {
        // Both values must be non-empty; otherwise nothing is sent and mobile stays unchanged.
        if (phoneNum == null || phoneNum.equals("") || deviceName == null || deviceName.equals(""))
        {
            Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "verify BindSafeDevice fail did not bind mobile = null");
            return;
        }
        mobile = phoneNum;
        this.ticket = deviceName;
        
        doBindOpMobileForReg(phoneNum, "", 10, 0, "", deviceName);
    }

    /*
     * 安全设备绑定 第二步， 验证验证码
     */
    public final void verifyRegCode(String verify)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "bind mobile  verify (2/2), mobile =" + mobile);
        // ticket holds the device name stored by verifyRegBind's send, so the second step names
        // the same device.
        doBindOpMobileForReg(mobile, verify, 11, 0, "", ticket);
    }

    public final void getLoginVerifyCode(String phoneNum)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "Get Login VerifyCode mobile = " + phoneNum);
        doBindOpMobileForReg(phoneNum, "", 8, 0, "", "");
    }
    
    public final void checkLoginVerifyCode(String verify)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobileForReg", "Check Login VerifyCode");
        // Uses the static mobile, which getLoginVerifyCode sets through its send.
        doBindOpMobileForReg(mobile, verify, 9, 0, "", "");
    }
    /*
     * 供bindopmobileforreg操作的Request
     */
	private boolean doBindOpMobileForReg(String mobile, String ticket, int opCode, int verifyType, String msg, String desc)
	{
		Endpoint ep = NetRequest.buildRequest(0);
		// The fields do not match their parameters' names: password keeps ticket, deviceName keeps
		// msg and ticket keeps desc.
		this.opCode = opCode;
		this.subType = verifyType;
		this.mobile = mobile;
		this.password = ticket;
		this.deviceName = msg;
		this.ticket = desc;
		
        String agent = "";
        
        String device = AppUtils.getPlatform();        
        // A seed from GetCertScene is attached as extras on every send, retries included.
        byte[] seed = GetCertScene.genSeedBytes();
        ByteData extraData = ByteData.newInstance().setLength(seed.length).setData(seed);

		Logger.reset();
		
        SessionInfo session = ((SessionInfo) SessionInfo.newInstance()
            .setEndpoint(ep))
            .setToken(desc)
            .setUserId(mobile)
            .setState(opCode)
            .setRegion(ticket)
            .setRetries(verifyType)
            .setLocale(msg)
            .setAgent(agent)
            .setDevice(device)
            .setOrigin(AppUtils.getPlatformTag())
            .setPriority(0)
            .setExtras(extraData);

		request = new NetRequest();
		request.body = session;
		request.cmd = 0; 
		request.uri = "/cgi-bin/micromsg-bin/bindopmobileforreg";
		request.transport = 2;
		// Created once per instance and reused for each send and retry.
		if(callback4 == null)
			callback4 = new BindOpMobileForRegCallback(this);
		    
		request.callback = callback4;
		return PacketSender.getInstance().send(request);
	}
	
	private ObjectListener callback4 = null;
	
	private NetRequest request = null;

	public boolean doScene()
	{
		return false;
	}

	static NetRequest getRequest(final NetSceneBindOpMobileForReg instance)
	{
		return instance.request;
	}

	static boolean retryBindOpMobileForReg(final NetSceneBindOpMobileForReg instance, String mobile, String ticket,
			int opCode, int verifyType, String msg, String desc)
	{
		return instance.doBindOpMobileForReg(mobile, ticket, opCode, verifyType, msg, desc);
	}

    /**
     * Maps the failed operation to its error event. opCode 5 or 10 posts 404 for a voice request
     * (subType 1) and 411 otherwise; 6 posts 414, 11 posts 409, 8 posts 451 and 9 posts 453. Any
     * other opCode, such as -1 before any send, posts nothing.
     */
    static void reportError(final NetSceneBindOpMobileForReg instance, final int errCode) {
		if (instance.opCode == 5
			|| instance.opCode == 10) {
			if (instance.subType == 1) {
				Logger.info(TAG, "get voice verify code failed,phone =" + mobile);
				EventCenter.postEvent(404, new Integer(
						errCode));
			} else {
				EventCenter.postEvent(411, new Integer(
						errCode));
			}
		} else if (instance.opCode == 6) {
			EventCenter.postEvent(414, new Integer(
					errCode));
		} else if (instance.opCode == 11) {
			EventCenter.postEvent(409, errCode);
		} else if (instance.opCode == 8) {
			EventCenter.postEvent(451, errCode);
		} else if (instance.opCode == 9) {
			EventCenter.postEvent(453, errCode);
		}
	}
}
