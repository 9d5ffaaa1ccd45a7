/*
 * Sends bindopmobile requests to bind, verify and unbind a phone number and for the two
 * safe-device steps, each as a different opCode on one request builder. The number, opCode and
 * verify type are static, so all instances share them and BindOpMobileCallback reads the values of
 * the latest send. doScene only returns false; callers use the named methods.
 */
package unnamed;

public final class NetSceneBindOpMobile extends NetScene {    
    
    public static int voiceVerifyType = 1;
	public static String mobile;
	public static int opCode;
	public static int verifyType = -1;
    
    /*
     * 绑定手机号，第一步请求
     */
    public final void bindMobile(String mobile)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobile", "bind mobile  (1/2), set mobile =" + mobile);
        NetSceneBindOpMobile.mobile = mobile;
        doBindOpMobile(mobile, "", 1, 0, "", "");
    }
    
    /* 
     * 解绑定手机号
     */
    
    public final void unbindMobile(String mobile)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobile", "unbind mobile  , mobile =" + mobile);
        
        doBindOpMobile(mobile, "", 3, 0, "", "");
    }

    /*
     * 绑定手机号，第二步请求，验证验证码
     */
    public final void verifyBindMobile(String verify)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobile", "bind mobile  verify (2/2), mobile =" + mobile);
        doBindOpMobile(mobile, verify, 2, 0, "", "");
    }

    /*
     * 安全设备绑定 第一步 请求.
     */
    public final void bindSafeDevice(String phoneNum, String deviceName)
    {
        // The number is stored even when it is empty and the request is skipped.
        mobile = phoneNum;
        
        if (phoneNum == null || phoneNum.equals(""))
        {
            Logger.info("MicroMsg.NetSceneBindOpMobile", "verify BindSafeDevice fail did not bind mobile = null");
            return;
        }
        
        doBindOpMobile(phoneNum, "", 10, 0, "", deviceName);
    }

    /*
     * 安全设备绑定 第二步， 验证验证码
     */
    public final void verifySafeDevice(String verify, String phone, String deviceName)
    {
        Logger.info("MicroMsg.NetSceneBindOpMobile", "bind mobile  verify (2/2), mobile =" + mobile);
        // An empty phone falls back to the number saved under key 4 by a successful bind.
        if (phone == null || phone.equals(""))
        {
            phone = AccountPaths.getInstance().getVoiceStorage().getString((short) 4);
        }
        
        doBindOpMobile(phone, verify, 11, 0, "", deviceName);
    }
	/*
	 * 供bindopmobile操作的Request
	 */
	private boolean doBindOpMobile(String mobile, String ticket, int opCode, int verifyType, String msg, String desc)
	{
		Endpoint ep = NetRequest.buildRequest(0);
		// These assignments through this set the static fields that all instances share.
		this.opCode = opCode;
		this.verifyType = verifyType;
		this.mobile = mobile;
		
	       
        // Key 29 holds the description saved by the last safe-device reply; a missing value is
        // sent as an empty agent.
        String agent = AccountPaths.getInstance().getVoiceStorage().getString((short) 29);
        if(agent == null)
        {
        	agent = "";
        }
        
        String device = AppUtils.getPlatform();
        
        // desc goes in as the token, ticket (the verification code) as the region, verifyType as
        // retries and msg as the locale.
        SessionInfo session = ((SessionInfo) SessionInfo.newInstance().setEndpoint(ep)).setToken(desc).setUserId(mobile)
        		.setState(opCode).setRegion(ticket).setRetries(verifyType).setLocale(msg).setAgent(agent).setDevice(device).setOrigin(AppUtils.getPlatformTag()).setPriority(0);

		request = new NetRequest();
		request.body = session;
		request.cmd = 0; 
		request.uri = "/cgi-bin/micromsg-bin/bindopmobile";
		request.transport = 2;
		// One callback is created per instance and reused for each later request.
		if(callback3 == null)
			callback3 = new BindOpMobileCallback(this);
		request.callback = callback3;
		return PacketSender.getInstance().send(request);
	}
	
	private ObjectListener callback3 = null;
	
	private NetRequest request = null;
	private static int counter = 0;

	public boolean doScene()
	{
		return false;
	}

	static NetRequest getRequest(NetSceneBindOpMobile scene)
	{
		return scene.request;
	}
}
