/*
 * Takes the packets that NetConnector has collected and matches each one, by sequence number, to a
 * pending NetRequest in NetGlobals.packQueue. Packets with no matching request are server
 * notifications and become events. A matched request is decrypted with a key chosen by its
 * command. It then finishes through CallbackDispatcher, or goes back to state 0 with its send
 * buffer cleared so PacketSender packs and sends it again. Auth replies (cmd 178) go through
 * handleAutoauthResp, which stores the new session key, uin and host list on success, or clears
 * the account state on failure.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketReceiver
{
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static PacketReceiver instance = null;
	
	public static PacketReceiver getInstance()
	{
		if(instance != null)
		{
			return instance;
		}
		
		instance = new PacketReceiver();
		return instance;
	}
	 
	/**
	 * 处理已收到的数据包
	 * @return boolean 是否有收到的数据包
	 */ 		
	public final boolean dispatchReceived()
	{
		Vector packets;
		
		// Returns false only when nothing was collected. Once packets exist it returns true, even
		// if handling them throws.
		if((packets = NetConnector.collectPendingPackets()) == null || packets.size() <= 0)
		{
			return false;
		}
		
		// The try wraps the whole loop, so an exception on one packet skips the rest of this batch
		// after it is logged.
		try
		{
			for(int i=0; i < packets.size(); i++)
			{
				NetResult reciverPacket = (NetResult) packets.elementAt(i);
				// NetResult carries the sequence in flag, the command id in resultCode and the raw
				// response bytes in data.
				int seq = reciverPacket.flag;
				int cmd = reciverPacket.resultCode;
				String host = reciverPacket.message;
				byte[] data = reciverPacket.data;
				
				Logger.debug("mm.network.Reciver", new StringBuffer("receive data seq:").append(seq).append(" len:").append(data.length).append(" cmd=").append(cmd).toString());
				
				// A null result means no request in the queue has this sequence, so the packet is
				// treated as a notification pushed by the server.
				NetRequest pack = NetGlobals.packQueue.findBySeq(seq);
				
				if(pack == null)
				{
					// 没有请求的通知型消息
					byte[] body = data;
					Logger.errorMark();
					
					// Commands 5 and 24 post event 305 with no body. Command 8 posts event 306
					// with the body, but only when the body is non-empty. Any other command is
					// dropped.
					switch(cmd)
					{
						case 5:
						case 24:
						{
							EventCenter.postEvent(new Message(305));
							break;
						}
						case 8:
						{
							if(body.length > 0)
							{
								EventCenter.postEvent(new Message(306, body));
							}
							break;
						}
						default:
							break;
					}
					continue;
				}

				// State 4 marks a response as received. The branches below then move the request
				// to 6 (done), reset it to 0 (resend) or leave it at 4.
				pack.state = 4;
				pack.markInactive();
				
				// cmd 6 responses are never decrypted and get no callback; reaching state 6 ends
				// them.
				if(pack.cmd == 6)
				{
					pack.state = 6;
				}
				else
				{				
					// Clearing requesting releases PacketSender.sendQueued, which sends nothing
					// while an auth request is in flight.
					if(pack.cmd == 178)
					{
						NetGlobals.requesting = false;
					}
				
					// cmd 25 data is handed over raw, without decryption. Because this happens
					// before the cancelled check, it completes even when the request was
					// cancelled.
					if(pack.cmd == 25)
					{
						pack.payload = data;
						CallbackDispatcher.getInstance().completeSuccess(pack.callback, pack);
						continue;
					}
				
					// Cancelled requests stay at state 4 and get no callback.
					if(pack.cancelled)
					{
						continue;
					}
					
					byte[] sessionKey;
					
					// 免登录的请求使用请求体中的密钥解包
					switch(pack.cmd)
					{
						// The key choice mirrors PacketSender.needsAuth. Commands that need no
						// login carry their own key in the request body. For example, cmd 0 with
						// any URI other than bindopmobileforreg falls through to default and uses
						// the account session key.
						case 0:
						{
							if(pack.uri.equals("/cgi-bin/micromsg-bin/bindopmobileforreg"))
							{
								sessionKey = ((SessionInfo) pack.body).getExtras().getBuffer().toBytes();
								break;
							}
						}
						default:
						{
							sessionKey = AccountMgr.getSessionKey();
						}
						break;
						case 32:
						{
							ContactInfo regRequest = (ContactInfo) pack.body;

							sessionKey = regRequest.getMeta().getBuffer().toBytes();
							break;
						}
						case 33:
						{
							LabeledMessage MVR = (LabeledMessage) pack.body;
							sessionKey = MVR.getName().getBytes();
							break;
						}
						case 48:
						{
							SessionEnvelope MMNR = (SessionEnvelope) pack.body; 
							sessionKey = MMNR.getMeta().getBuffer().toBytes();
							break;
						}
						case 178:
						{
							NewAuthRequest se = (NewAuthRequest) pack.body;
							sessionKey = se.getKeyBuffer().getBuffer().toBytes();
							break;
						}
						case 179:
						{
							sessionKey = GetCertScene.certBytes;
							break;
						}
					}
					
					// With no key the reply can't be unpacked. Clearing sendBuffer makes
					// preProcess pack the request again the next time it is sent.
					if(sessionKey == null)
					{
						pack.state = 0;
						pack.sendBuffer = null;
					}
					else
					{
						ByteValue respProbuf = new ByteValue();
						ByteValue value = new ByteValue();
						IntValue unpackResult = new IntValue();
						
						// The results come back through the holder objects: value.data holds the
						// decrypted body, and unpackResult.length holds an error code.
						boolean succ = MmPacker.unpackResponse(data, sessionKey, respProbuf, value, unpackResult);
						
						if(!succ)
						{
							Logger.error("mm.network.Reciver", new StringBuffer("unpack error! cmd=").append(cmd).append(" seq=").append(seq).toString());

							// Any unpack failure closes the connection. Code -13 also drops the
							// session key, so the next request that needs auth makes PacketSender
							// queue an auto-auth.
							NetConnector.close();
							
							if(unpackResult.length == -13)
							{
								Logger.error("mm.network.Reciver", "unpack error: session timeout");
								AccountMgr.setSessionKey((byte[])null);
							}

							// A request with retries left is reset for resending. One with none
							// left finishes with an error callback.
							if(pack.retryLimit > 0)
							{
								pack.state = 0;
								pack.sendBuffer = null;
							}
							else
							{
								CallbackDispatcher.getInstance().completeError(pack.callback, pack);
							}
						}
						else
						{
							// A null body is only logged. The request still finishes with a null
							// payload.
							if(value.data == null)
							{
								Logger.error("mm.network.Reciver", "respProbuf.value == null");
							}
							
							pack.state = 6;
							
							Logger.debug("mm.network.Reciver", new StringBuffer("unPack success. cmd:").append(pack.cmd).append(" seq:").append(pack.sequence).toString());

							pack.payload = value.data;
							
							switch(pack.cmd)
							{
								case 32:
								{
									ChannelInfo regResp = ChannelInfo.parseFrom(pack.payload);
									
									// A non-zero code makes the registration reply install the
									// description bytes as the session key and the code as the
									// uin.
									if(regResp.getCode() != 0)
									{
										AccountMgr.setSessionKey(regResp.getDescription().getBytes());
										NetGlobals.accountInfo.setUin(regResp.getCode());
									}
									break;
								}
								case 178:
								{
									ClassProto authResp = ClassProto.parseFrom(pack.payload);
									
									// handleAutoauthResp returns false only when saving the
									// redirect host list fails. Every other auth failure returns
									// true and still reaches completeSuccess below, with the
									// account state already cleared.
									if(!handleAutoauthResp(authResp, pack))
									{
										CallbackDispatcher.getInstance().completeError(pack.callback, pack);
										continue;
									}
									break;
								}
								default:
									break;
							}
							
							CallbackDispatcher.getInstance().completeSuccess(pack.callback, pack);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			Logger.error("mm.network.Reciver", new StringBuffer("receiver.handler error. e = ").append(e.getMessage()).toString());
		}
		
		return true;
	}

	/**
	 * The auth counts as a success when uin is non-zero and ret is 0, or when ret is -16 or -17
	 * whatever the uin. For example, uin 0 with ret -16 takes the success path.
	 */
	private static boolean handleAutoauthResp(ClassProto authResp, NetRequest pack)
	{
		int uin = authResp.getFlags();
		int ret = authResp.getStringTable().getFlags();
		
		Logger.debug("mm.network.Reciver", "AuthResp ret:" + ret);

		if( (uin != 0 && ret == 0) || (ret == -16) || (ret == -17) )
		{
			Logger.debug("mm.network.Reciver", "auth success uin=" + authResp.getFlags());
			
			AccountMgr.setSessionKey(authResp.getSignature().getFlags());

			NetGlobals.accountInfo.setUin(authResp.getFlags());
			
			Logger.debug("mm.network.Reciver", "authResp.getAutoAuthTicket() = " + authResp.getKotlinVersion());
			
			// The value from getKotlinVersion is saved under key 38, but only when a local uin
			// exists and the value is non-null.
			if(AccountPaths.getInstance().getUin() != null && authResp.getKotlinVersion() != null)
				AccountPaths.getInstance().getVoiceStorage().setString((short) 38, authResp.getKotlinVersion());
			
			NewAuthRequest pcr = (NewAuthRequest) pack.body;
			if(pcr != null && pcr.getFirst().getFlags().equals("facebook@wechat_auth"))
			{
				NetGlobals.accountInfo.set(authResp.getClassNames().getValue(), authResp.getKotlinVersion(), authResp.getKotlinVersion());
			}

			try
			{
				// The host list is saved under config key 154. If the write fails, it is logged
				// and the success path goes on.
				ConfigStore.getInstance().setBytes((short) 154, authResp.getBuiltinIps().toByteArray()); // hostlist
			} 
			catch (Exception e)
			{
				Logger.error("mm.network.Reciver", "dealWithResp: write BUILTIN_IPS failed ");
			}
			
			// Event 102 is posted on every success. Event 105 is added for ret -17 when the
			// request owner flag is 2, and event 104 is added for ret -16.
			EventCenter.postEvent(new Message(102));
			
			if( (ret == -17) && ((NewAuthRequest)pack.body).getOwner().getFlags() == 2 )
			{
				EventCenter.postEvent(105, authResp);
			}
			
			if(ret == -16)
			{
				EventCenter.postEvent(104, authResp);
			}
			
			return true;
		}

		Logger.error("mm.network.Reciver", "dealWithResp: auth failed,uin:" + uin + " ret:" + authResp.getStringTable().getFlags());

		// Every failure drops the session key and closes the connection before the code-specific
		// handling below.
		AccountMgr.setSessionKey((byte[])null);

		NetConnector.close();

		switch(ret)
		{
			// A redirect stores both the host list (154) and the type table (155) and then resets
			// IpStrategy's hosts. A write failure clears the account info and returns false.
			case -301:
			{
				try
				{
					ConfigStore.getInstance().setBytes((short) 154, authResp.getBuiltinIps().toByteArray()); // host list
					ConfigStore.getInstance().setBytes((short) 155, authResp.getTypeTable().toByteArray());
					
					IpStrategy.resetHosts();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					Logger.error("mm.network.Reciver", "auth ret = MM_ERR_IDC_REDIRECT save HOST_LIST ERR" + e.toString());
					NetGlobals.accountInfo.clear();			
					return false;
				}
				break;
			}
			case -205:
			{
				EventCenter.postEvent(103, authResp.getMembers().getFlags());
				break;
			}
			case -100:
			{
				// Code -100 posts event 106 with the package name, marks every queued packet
				// cancelled and closes the connector.
				EventCenter.postEvent(106, authResp.getPkgName());
				PacketSender.getInstance().clearAll();
				PacketSender.getInstance().close();
				break;
			}
			case -6:
			{
				// Event 109 gets five values: the app id, open id and access token from the
				// account info, then two values from the response.
				Object[] objs = new Object[] { NetGlobals.accountInfo.getAppId(), NetGlobals.accountInfo.getOpenId(), NetGlobals.accountInfo.getAccessToken(), authResp.getNestedClasses().getFlags(), authResp.getAnnotations().getValue().getFlags()};
				EventCenter.postEvent(new Message(109, objs));
				break;
			}
			default:
			{
				// Other failure codes post event 106 and shut down sending only when the request
				// owner flag is 2. Any other owner gets no event.
				if( ((NewAuthRequest)pack.body).getOwner().getFlags() == 2 )
				{
					EventCenter.postEvent(106, "");
					PacketSender.getInstance().clearAll();
					PacketSender.getInstance().close();
				}
				break;
			}
		}
		
		// The account info is cleared on every failure path that returns true.
		NetGlobals.accountInfo.clear();
		
		return true;
	}
}
