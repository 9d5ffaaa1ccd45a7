/*
 * Puts outgoing NetRequest objects into NetGlobals.packQueue and drives them onto the connection.
 * send queues a request and starts NetHandler. sendQueued then takes at most one urgent (1) and
 * one normal (2) packet. sendPacket checks that a session key exists, packs the request through
 * preProcess and writes it through NetConnector, moving state from 1 to 2 and then 3 (or 6 for cmd
 * 8). While NetGlobals.requesting is set by an auth send, nothing else leaves the queue. It is
 * cleared by PacketReceiver on the auth reply, by onSendFailed or by clearAll. A missing session
 * key makes sendPacket queue an auth request, at most three times per call to send.
 */
package unnamed;

public final class PacketSender
{
	/**
	 * Set by delayClose() and read by closeIfDelayed(), which closes the connector once and resets
	 * the flag.
	 */
	public boolean delayClose = false; // 延迟关闭连接的标记
	private static PacketSender instance = null;
	private boolean active = false;
	/**
	 * Counts the auto-auth requests still allowed. Each request queued lowers it by one. At 0 it
	 * logs once and becomes -1, so the log line is not repeated. Example: starting from 3, three
	 * auth requests are queued, then one log line appears and it becomes -1.
	 */
	private int retryLeft = 3;
	
	public static PacketSender getInstance()
	{
		if(instance != null)
		{
			return instance;
		}
		
		instance = new PacketSender();
		return instance;
	}
	 
	/**
	 * 激活发送器
	 */
	public static void enable()
	{
		getInstance().setActive(true);
	}
	
	/**
	 * 把包加入发送队列
	 */
	public final boolean send(NetRequest pack)
	{
		Logger.info("mm.network.Sender", new StringBuffer("CMD Start, cmd =").append(pack.cmd).append(" ,seq=").append(pack.sequence).toString());
		
		// Every new request restores the full auto-auth budget.
		retryLeft = 3;
		
		NetConnector.isConnected();
		
		// A second auth request is refused while one is in flight. It returns false without
		// queueing anything.
		if(NetGlobals.requesting && pack.cmd == 178)
		{
			Logger.error("mm.network.Sender", "isAuthing, don't send auth request");
			return false;
		}
		
		// Requests that carry their own key go to the front of the queue, ahead of requests that
		// wait for a session key.
		if(!needsAuth(pack))
		{
			NetGlobals.packQueue.addFirst(pack);
		}
		else
		{
			NetGlobals.packQueue.add(pack);
		}
		
		NetHandler.getInstance().start();
	
		return true;
	}
	
	public static boolean canSend()
	{
		return true;
	}
	
	/**
	 * 关闭发送器
	 */
	public static void close()
	{
		Logger.info("mm.network.Sender", "close sender");
		NetConnector.close();
	}
	
	/**
	 * 清空所有包
	 */
	public static void clearAll()
	{
		Logger.info("mm.network.Sender", "clearn all packet.");
		// Packets are marked cancelled, not removed. preProcess then refuses to send them and
		// PacketReceiver skips their replies. Clearing requesting lets sendQueued run again.
		NetGlobals.packQueue.markAllCancelled();
		NetGlobals.accountInfo.clear();
		NetGlobals.requesting = false;
	}
	
	/**
	 * 发送队列中的请求
	 */
	public final void sendQueued()
	{
		// An auth request in flight blocks every send, urgent ones included.
		if(NetGlobals.requesting)
		{
			return;
		}
		
		NetRequest pkg;
		
		// 紧急包
		if((pkg = NetGlobals.packQueue.findSendable(1)) != null)
		{
			if(NetConnector.prepareAndSend(pkg))
			{
				sendPacket(pkg);
			}
		}
		
		// Checked again because the urgent packet just sent may have been an auth request, which
		// sets requesting.
		if(NetGlobals.requesting)
		{
			return;
		}
		
		// 正常包
		if((pkg = NetGlobals.packQueue.findSendable(2)) != null)
		{
			if(NetConnector.prepareAndSend(pkg))
			{
				sendPacket(pkg);
			}
		}
	}
	
	/**
	 * 加密，发包
	 */
	private void sendPacket(NetRequest pkg)
	{
		NetRequest pack = pkg;
		
		boolean canSend = true;

		// Auth (178) and cmd 32 record account details from the request body before sending. They
		// are never held back for a missing key.
		if(pack.cmd == 178)
		{
			NewAuthRequest pcr = ((NewAuthRequest) pack.body);

			NetGlobals.accountInfo.set(pcr.getFirst().getFlags(), pcr.getSecond().getFlags(), pcr.getName());
		}
		else if(pack.cmd == 32)
		{
			ContactInfo init = ((ContactInfo) pack.body);

			NetGlobals.accountInfo.set(init.getTitle(), "", "");
		}
		//是否需要认证. 如果没有sessionkey且非自动认证.
		else
		{
			// The two empty branches leave canSend true: either the request needs no login or a
			// session key already exists.
			if(!needsAuth(pack))
			{
				//不用做
			}
			else if(AccountMgr.getSessionKey() != null)
			{

			} 
			else
			{
				// With a numeric app id no auto-auth is attempted. The packet is only held back.
				if(StringUtils.isNumeric(NetGlobals.accountInfo.getAppId()))
				{
					Logger.infoMark();
				}
				else if(retryLeft <= 0)
				{
					//自动登录次数用完，不再自动登录了。
					if(retryLeft == 0)
					{
						Logger.error("mm.network.Sender", " autoAuth no retry left");
						retryLeft = -1;
					}
				}
				else
				{
					// The queued send buffers are reset and an auth request is added. The current packet is not
					// sent this round; it waits for the new session key.
					NetGlobals.packQueue.clearSendBuffers();
					
					Logger.info("mm.network.Sender", new StringBuffer("CMD need autoauth, autoAuthLeft:").append(retryLeft).toString());
					
					retryLeft--;
					//加入队列利用sendQueued
					NetRequest login = NetRequest.buildAuthRequest();
					NetGlobals.packQueue.addFirst(login);
				}
				// Every branch with no session key holds the packet back. It stays queued and is
				// picked again by a later sendQueued.
				canSend = false;
			}
		}
		
		if(!canSend)
		{
			return;
		}
		
		// preProcess fails on spent retries (with an error callback), on cancellation (with no
		// callback) or on a packing failure (with an error callback).
		if(!preProcess(pkg))
		{
			Logger.error("mm.network.Sender", "Failed to PreProcess pack.");
			return;
		}
		
		boolean sendOk = true;
		
		// State 2 is set before the write and 3 after it succeeds, when a reply is awaited. cmd 8
		// goes straight to 6, the same final state the receiver sets after a successful unpack.
		pack.state = 2;
		
		if(pack.cmd == 178)   //认证包发后必须等返回
		{
			Logger.debug("mm.network.Sender", "now auth...");
			// Set before the write, so that if the write fails onSendFailed clears it again.
			NetGlobals.requesting = true;
		}
		
		if(pack.cmd != 8)
		{							
			pack.touch();
		}

		if(!NetConnector.send(pack))
		{
			onSendFailed(pack);
			sendOk = false;
		}
		else
		{
			if(pack.cmd == 8)
			{
				pack.state = 6;
			}
			else
			{
				pack.state = 3;
			}
		}
		
		if(!sendOk)
		{
			return;
		}
	}
	
	/**
	 * Returns false for 178, 32, 33, 48 and 179, and for cmd 0 with the bindopmobileforreg URI.
	 * Any other request, including cmd 0 with another URI, needs the session key. PacketReceiver
	 * picks its decrypt key by the same split.
	 */
	private static boolean needsAuth(NetRequest pkg)
	{
		NetRequest pv = pkg;
		
		if(pv.cmd == 178)
		{
			return false;
		}
		if(pv.cmd == 32)
		{
			return false;
		}
		if(pv.cmd == 33)
		{
			return false;
		}
		if(pv.cmd == 48)
		{
			return false;
		}
		if(pv.cmd == 179)
		{
			return false;
		}
		if(pv.cmd != 0)
		{
			return true;
		}
		if(pv.uri.equals("/cgi-bin/micromsg-bin/bindopmobileforreg"))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * 组包，检查重试次数
	 * 
	 * @return boolean
	 */ 
	private static boolean preProcess(NetRequest pack)
	{
		// 重试次数用完
		if(pack.retryLimit <= 0)
		{
			Logger.error("mm.network.Sender", new StringBuffer("sender: retryLeft =0,cmd =:").append(pack.cmd).toString());
			CallbackDispatcher.getInstance().completeError(pack.callback, pack);	
			return false;
		}
		
		// Cancelled packets are dropped here with no callback.
		if(pack.cancelled)
		{
			Logger.error("mm.network.Sender", "not send packet been cancelled.)");
			return false;
		}
		
		// 重发时更换序列号
		if(pack.cmd != 6 && pack.retries != 0)
		{
			// A resend of any command except 6 gets a fresh sequence. A first send (retries 0)
			// keeps its sequence.
			int newSep = NetRequest.nextSequence();
			
			Logger.debug("mm.network.Sender", new StringBuffer("resend pack, change seq ").append(pack.sequence).append(" to new seq ").append(newSep).toString());
			
			pack.sequence = newSep;
		}
		
		// retries counts send attempts, this one included. retryLimit is lowered only by
		// onSendTimeout.
		pack.retries += 1;
		pack.state = 1;
		
		// A buffer packed earlier is reused unchanged. The receiver and the no-key path set it to
		// null to force packing again.
		if(pack.sendBuffer != null)
		{
			Logger.debug("mm.network.Sender", new StringBuffer("retry to send or keepConnReq. sep:").append(pack.sequence).append(" cmdID:").append(pack.cmd).append(" retryLeft:").append(pack.retryLimit).toString());
			return true;
		}
		
		Logger.debug("mm.network.Sender", new StringBuffer("first time to send. sep:").append(pack.sequence).append(" cmdID:").append(pack.cmd).toString());

		try
		{
			// cmd 8 and cmd 25 go out as the plain serialized body without MmPacker. This matches
			// the receiver, which hands cmd 25 data over raw.
			if(pack.cmd == 8)
			{
				pack.sendBuffer = ((AbstractMessage) pack.body).toByteArray();
				return true;
			}
			
			if(pack.cmd == 25)
			{
				pack.sendBuffer = ((AbstractMessage) pack.body).toByteArray();
				return true;
			}
			
			short typeOfPcr = 0;
			
			// cmd 为 0 时按 CGI 地址确定请求类型
			if(pack.cmd == 0)
			{
				String LONGCGI_URL = pack.uri;
				
				if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/auth"))
				{
					typeOfPcr = 101;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/sendmsg"))
				{
					typeOfPcr = 104;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/sync"))
				{
					typeOfPcr = 103;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/uploadmsgimg"))
				{
					typeOfPcr = 110;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getmsgimg"))
				{
					typeOfPcr = 109;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/init"))
				{
					typeOfPcr = 121;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getupdatepack"))
				{
					typeOfPcr = 114;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/searchfriend"))
				{
					typeOfPcr = 124;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getinvitefriend"))
				{
					typeOfPcr = 115;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/uploadvoice"))
				{
					typeOfPcr = 127;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/downloadvoice"))
				{
					typeOfPcr = 128;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/newinit"))
				{
					typeOfPcr = 139;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/newsync"))
				{
					typeOfPcr = 138;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/newreg"))
				{
					typeOfPcr = 126;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getusername"))
				{
					typeOfPcr = 125;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/batchgetcontactprofile"))
				{
					typeOfPcr = 140;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/batchgetheadimg"))
				{
					typeOfPcr = 123;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getupdateinfo"))
				{
					typeOfPcr = 113;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/addchatroommember"))
				{
					typeOfPcr = 120;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/createchatroom"))
				{
					typeOfPcr = 119;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getverifyimg"))
				{
					typeOfPcr = 107;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/getqqgroup"))
				{
					typeOfPcr = 143;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/verifyuser"))
				{
					typeOfPcr = 137;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/searchcontact"))
				{
					typeOfPcr = 106;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/sendcard"))
				{
					typeOfPcr = 131;
				}
				//邮件邀请
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/sendinvitemail"))
				{
					typeOfPcr = 116;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/bindopmobileforreg"))
				{
					typeOfPcr = 145;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/bindopmobile"))
				{
					typeOfPcr = 132;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/generalset"))
				{
					typeOfPcr = 177;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/ashareg"))
				{
					typeOfPcr = 390;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/ashaunreg"))
				{
					typeOfPcr = 391;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/reportstrategy"))
				{
					typeOfPcr = 308;
				}
				else if(LONGCGI_URL.equals("/cgi-bin/micromsg-bin/kvreport"))
				{
					typeOfPcr = 310;
				}
				else
				{
					typeOfPcr = 0;
				}
			}
			else
			{
				// Other commands map through this table, and an unlisted id passes through
				// unchanged. For example, 178 becomes 380 and 6 stays 6.
				short cmdId = (short) pack.cmd;
				
				switch(cmdId)
				{
					case 0:
						typeOfPcr = 0;
						break;
					case 2:
						typeOfPcr = 104;
						break;
					case 3:
						typeOfPcr = 103;
						break;
					case 9:
						typeOfPcr = 110;
						break;
					case 10:
						typeOfPcr = 109;
						break;
					case 14:
						typeOfPcr = 121;
						break;
					case 15:
						typeOfPcr = 123;
						break;
					case 16:
						typeOfPcr = 114;
						break;
					case 17:
						typeOfPcr = 124;
						break;
					case 18:
						typeOfPcr = 115;
						break;
					case 19:
						typeOfPcr = 127;
						break;
					case 20:
						typeOfPcr = 128;
						break;
					case 26:
						typeOfPcr = 138;
						break;
					case 27:
						typeOfPcr = 139;
						break;
					case 28:
						typeOfPcr = 140;
						break;
					case 32:
						typeOfPcr = 126;
						break;
					case 33:
						typeOfPcr = 125;
						break;
					case 34:
						typeOfPcr = 106;
						break;
					case 35:
						typeOfPcr = 113;
						break;
					case 36:
						typeOfPcr = 120;
						break;
					case 37:
						typeOfPcr = 119;
						break;
					case 38:
						typeOfPcr = 143;
						break;
					case 41:
						typeOfPcr = 116;
						break;
					case 44:
						typeOfPcr = 137;
						break;
					case 46:
						typeOfPcr = 157;
						break;
					case 47:
						typeOfPcr = 158;
						break;
					case 48:
						typeOfPcr = 107;
						break;
					case 71:
						typeOfPcr = 182;
						break;
					case 118:
						typeOfPcr = 302;
						break;
					case 132:
						typeOfPcr = 255;
						break;
					case 171:
						typeOfPcr = 361;
						break;
					case 172:
						typeOfPcr = 362;
						break;
					case 178:
						typeOfPcr = 380;
						break;
					case 179:
						typeOfPcr = 381;
						break;
					case 180:
						typeOfPcr = 383;
						break;
					case 182:
						typeOfPcr = 384;
						break;
					default:
						typeOfPcr = cmdId;
						break;
				}
			}
			
			Logger.infoMark();
			// Packs the serialized body with the session key, account payload, uin,
			// NetRequest.sessionKey and the request type. An exception here leaves sendBuffer
			// null.
			pack.sendBuffer = MmPacker.packRequest(((AbstractMessage) pack.body).toByteArray(), AccountMgr.getSessionKey(), NetGlobals.accountInfo.getPayload(), NetGlobals.accountInfo.getUin(), NetRequest.sessionKey, typeOfPcr);
		}
		catch(Exception e)
		{
			Logger.error("mm.network.Sender", new StringBuffer("requestToPack failed: ").append(e.toString()).toString());
			pack.sendBuffer = null;
		}
		
		// A packing failure finishes the request with an error callback and stops the send.
		if(pack.sendBuffer == null)
		{
			CallbackDispatcher.getInstance().completeError(pack.callback, pack);
			return false;
		}
		
		Logger.infoMark();

		return true;
	}
	
	private static void onSendFailed(NetRequest pack)
	{
		Logger.error("mm.network.Sender", new StringBuffer("sender:onSendPackFailed, seq =").append(pack.sequence).append(", cmd =").append(pack.cmd).toString());
		
		// Put the packets of that transport back to be sent again and clear the auth flag, so the queue is not stuck waiting for
		// a reply that will never come.
		NetGlobals.packQueue.resetHeartbeatByType(pack.transport);
		NetGlobals.packQueue.retryByType(pack.transport);
		
		NetGlobals.requesting = false;
		
		// No retryLimit is used up here, so plain write failures can repeat without draining the
		// request's retries.
		NetConnector.cancelPack(pack);
	}
	
	public final void onSendTimeout(NetRequest pkg)
	{
		Logger.error("mm.network.Sender", new StringBuffer("sender:onSendTimeout, seq =").append(pkg.sequence).append(", cmd =").append(pkg.cmd).toString());
	
		// Each timeout uses up one retry. Example: with retryLimit 1 it drops to 0, and the next
		// preProcess finishes the request with an error callback.
		pkg.retryLimit--;
		
		//同发送失败
		onSendFailed(pkg);
	}
	
	public static void updateHost(String ip, String host, String sessionKey)
	{
		// Uses the same account setter that sendPacket fills from auth and registration requests.
		NetGlobals.accountInfo.set(ip, host, sessionKey);
	}
	
	/**
	 * 是否已激活
	 * 
	 * @return boolean
	 */
	public final boolean isActive()
	{
		return active;
	}
	
	/**
	 * 使激活
	 */
	private void activate()
	{
		active = true;
		// A sender turned off (onDeactivated) opens its connection again.
		NetHandler.getInstance().onActivated();
		NetHandler.getInstance().wakeUp();
	}
	
	public final void setActive(boolean on)
	{
		if(on)
		{
			activate();
			return;
		}
		
		// active becomes false even if the handler's deactivation throws; that exception is
		// ignored.
		active = false;
		
		try
		{
			NetHandler.getInstance().onDeactivated();
		} 
		catch(Exception e)
		{
			// 忽略
		}
	}
	
	public final void onNetworkUp()
	{
		//唤醒.
		activate();
		
		// After reactivating, a sync of type 1 runs only when an account is logged in.
		if(AccountMgr.isLoggedIn())
		{
			Logger.infoMark();
			MMCore.getInstance().getSyncMgr().doSync(1);
		}
	}	
	
	public static boolean isReady()
	{
		return true;
	}

	public final void delayClose()
	{
		Logger.info("mm.network.Sender", "delay close connector");

		// Queued packets are cancelled at once, but the connector stays open until closeIfDelayed
		// is called.
		delayClose = true;
		clearAll();
	}

	public final void closeIfDelayed() {
		if (delayClose) {
			Logger.info("mm.network.Sender", "close connector because of logout request");
			delayClose = false;
			close();
		}
	}
}
