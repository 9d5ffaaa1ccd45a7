/*
 * Manages one push session for the singleton handler and the nid it yields. setEnabled(true)
 * clears state and starts a CheckEnablerTask thread. An enabler result of 1 or 2 schedules a
 * RegisterNidTask that opens the session; state 2 requests a nid, and onNidReceived registers that
 * nid when it differs from the one stored under config key 50. cleanUp, used by setEnabled and
 * reportNid, cancels the pending task, resets the rate limiter, and unregisters and closes the
 * session. The enabler check, registration, nid handling and message display each stop when config
 * flag 207 is false.
 */
package unnamed;

import com.tencent.mm.ui.PlatformManager;
import com.tencent.mm.ui.WeChat;
import com.tencent.mm.ui.util.LocaleStrings;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.microedition.midlet.MIDlet;

public final class SessionHandler implements PushSessionListener, CheckEnablerListener {
	
	private MIDlet midlet;
	private PushSession session;
	private static SessionHandler instance = null;
	/**
	 * Set by onNidReceived once a non-empty nid arrives while flag 207 is true, and cleared by
	 * cleanUp; CheckEnablerTask does nothing while it is true.
	 */
	private boolean nidReady;
	/**
	 * Time in milliseconds of the last scheduled registration; cleanUp sets it to 0, so the next
	 * enabler result of 1 or 2 passes the one-day check.
	 */
	private long lastRegisterTime;
	private String nid;
	private Timer timer;
	/**
	 * Pending delayed registration, kept so that a newer result or cleanUp can cancel it.
	 */
	private RegisterNidTask registerTask;
	private String tag;
	/**
	 * Package-visible rate limiter that CheckEnablerTask must acquire before it runs a checker;
	 * cleanUp resets it.
	 */
	RateLimiter enabler;
	/**
	 * Messages received since the last resetPushCount; the count appears in the notification text
	 * when isFlag2048 is set.
	 */
	private int pushCount;
	

	private SessionHandler(MIDlet midlet) {
		nidReady = false;
		lastRegisterTime = 0L;
		nid = null;
		registerTask = null;
		tag = "SessionHandler";
		enabler = new RateLimiter(2, 2, 0);
		pushCount = 0;
		this.midlet = midlet;
		timer = new Timer();
	}
	public static SessionHandler getInstance() {
		if(instance == null)
			instance = new SessionHandler(WeChat.getInstance());
		return instance;
	}

	public final void setEnabled(boolean isEnabled) {
		if(isEnabled) {
			cleanUp();
			startCheckTask();
		} else {
			cleanUp();
	        // Removes the stored nid even when cleanUp returned early because no session existed;
	        // the value read back afterwards is only logged.
	        ConfigStore.getInstance().remove((short) 50);
	        String s = ConfigStore.getInstance().getString((short) 50);
	        Logger.debug(tag, (new StringBuffer("after delete:")).append(s).toString());
		}
	}

	public final void startCheckTask() {
        (new Thread(new CheckEnablerTask(this))).start();
    }

	/**
	 * Opens a session with this handler as listener, then registers the application; later state
	 * changes arrive in onStateChanged. Any failure, including a null session, is only logged.
	 */
	public final void openSession() {
		try {
			session = PushSessionFactory.openSession(midlet, "wechat", "wechat", this);
			Logger.debug(tag, (new StringBuffer("openSession Session == null ?:")).append(session == null).toString());
			Logger.debug(tag, "register");
			session.registerApplication();
		} catch(Exception e) {
			System.out.println((new StringBuffer("error1: ")).append(e.getMessage()).toString());
			Logger.debug(tag, e.toString());
		}
	}

	/**
	 * Sends an unregister request for the stored nid, or for an empty string when none is stored,
	 * then tears down the session.
	 */
	public final void reportNid() {
		Logger.reset();
		String nid = ConfigStore.getInstance().getString((short) 50);

		if(StringUtils.isEmpty(nid)) {
			Logger.error(this.tag, (new StringBuffer("err curNid = ")).append(nid).toString());
			nid = "";
		}
		NetScenePushUnReg netScenePushUnReg = new NetScenePushUnReg();
		netScenePushUnReg.unRegPush(nid);
		cleanUp();
	}

    private void cleanUp() {
        nidReady = false;
        lastRegisterTime = 0L;
        Logger.debug(tag, "cleanUp");
        nid = null;
        // Cancelling the pending timer task stops an earlier registration from reopening a session
        // after teardown.
        if(registerTask != null) {
            registerTask.cancel();
            registerTask = null;
        }
        enabler.reset();
        // Without a session the stored nid under key 50 stays in place; setEnabled(false) removes
        // it separately.
        if(session == null) {
            Logger.debug(tag, "session == null");
            return;
        }
        // Unregister or close failures are logged, and the stored nid is removed either way.
        try {
            session.unregisterApplication();
            Logger.debug(tag, "session.unregisterApplication");
            session.close();
        } catch(Exception e) {
            Logger.error(tag, (new StringBuffer("session.unregisterApplication fail ")).append(e.toString()).toString());
        }
        ConfigStore.getInstance().remove((short) 50);
        Logger.debug(tag, "cleanUp end");
    }

    /**
     * Does nothing before a session exists; otherwise it forwards the flag, and a
     * NotificationException reaches the caller.
     */
    public final void updateSession(boolean flag) throws NotificationException {
        if(session == null) {
            return;
        } else {
        	session.update(flag);
        	return;
        }
    }
    /**
     * The count rises before the flag 207 check, so messages dropped there still raise the number
     * shown later.
     */
    public final void onMessageReceived(AccountInfo message) {
        pushCount++;
        String name = message.getName();
        String summary = message.getSummary();
        Date createTime = message.getCreateTime();
        String description = message.getDescription();
        PushPayload profile = message.getProfile();
        String ec = null;
        String type = null;
        if(profile != null) {
            ec = profile.getEncoding();
            type = profile.getType();
        }
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("Message received:Message received:").append((new StringBuffer(" from: ")).append(name).toString()).append((new StringBuffer(" sender: ")).append(summary).toString()).append((new StringBuffer(" title: ")).append(description).toString()).append((new StringBuffer(" timestamp: ")).append(createTime).toString()).append((new StringBuffer(" encoding: ")).append(ec).toString()).append((new StringBuffer(" type: ")).append(type).toString());
        if(!ConfigStore.getInstance().getBooleanFlag((short) 207, true)) {
            Logger.debug(tag, "Recive Push msg, but Switch is open");
            return;
        }
        boolean flag1 = AccountPaths.getInstance().getVoiceStorage().isFlag2048();
        Logger.debug(tag, (new StringBuffer("pushDetail off:")).append(flag1).toString());
        String s5 = null;
        // With isFlag2048 set, the notification shows only the count, for example 3 after three
        // messages since resetPushCount; otherwise it shows the payload data.
        if(flag1) {
        	s5 = StringUtils.format(LocaleStrings.instance2.newPushMessageTip, new Object[] {
                    (new StringBuffer()).append(pushCount).toString()
                });
        } else {
        	// A null profile or a failing getData is swallowed and leaves s5 null, which
        	// StringBuffer appends as the text null.
        	try {
                s5 = profile.getData();
            }
            catch(Exception _ex) { }
        }
        PlatformManager.showSystemNotify((new StringBuffer()).append(LocaleStrings.instance2.wechat).append("\n").append(s5).toString());
        Logger.debug(tag, "showSystemNotify end");
        if(profile == null) {
            return;
        } else {
        	// Only base64-encoded payloads are read after the notification; an IOException from
        	// readData is ignored.
        	if("base64".equals(ec)) {
        		try {
                    profile.readData();
                    return;
               }
               catch(IOException e) {
            	   return;
               }
        		
        	}
        }
    }

    /**
     * Only state 2 is acted on: it asks the session for a nid, which arrives later in
     * onNidReceived; a NotificationException is printed and dropped.
     */
    public final void onStateChanged(PushState state) {
        Logger.debug(tag, (new StringBuffer("stateChanged + state ")).append(state).toString());
        int i = state.getState();
        state.getErrorCode();
        if(i == 2) {
            Logger.debug(tag, "state: online");
            try {
                session.requestNid();
                return;
            }
            catch(NotificationException notificationexception) {
            	notificationexception.printStackTrace();
            }
            return;
        }
    }
    public final void onNidReceived(NidListener nidListener) {
        String nid = nidListener.getNid();
        Logger.debug(tag, (new StringBuffer("< NID received:  ")).append(nid).toString());
        if(!ConfigStore.getInstance().getBooleanFlag((short) 207, true)) {
            Logger.debug(tag, "get nid ,but switch off");
            return;
        }
        // The field takes the new value before the emptiness check, so an empty nid still replaces
        // the previous one.
        this.nid = nid;
        if(StringUtils.isEmpty(this.nid)) {
            Logger.debug(tag, "null nid");
            return;
        }
        String newNid = this.nid;
        SessionHandler pushservice = this;
        String oldNid = ConfigStore.getInstance().getString((short) 50);
        boolean isNewNid;
        // A missing or different stored nid counts as new: stored A and received B stores and
        // registers B, while stored B and received B skips registration.
        if(!StringUtils.isEmpty(oldNid)) {
            isNewNid = !oldNid.equals(newNid);
        } else {
            isNewNid = true;
        }
        Logger.debug(pushservice.tag, (new StringBuffer("oldNid:")).append(oldNid).toString());
        Logger.debug(pushservice.tag, (new StringBuffer("isNewNid:")).append(isNewNid).toString());
        if(isNewNid) {
            ConfigStore.getInstance().setString((short) 50, this.nid);
            AccountPaths.getInstance().getVoiceStorage().setInt((short) 44, 0);
            NetScenePushReg netScenePushReg = new NetScenePushReg();
            netScenePushReg.regPush(nid);
        }
        // Set even when the nid matched the stored one, so CheckEnablerTask stops checking from
        // then on.
        nidReady = true;
    }

    /**
     * Results other than 1 and 2 are ignored.
     */
    public final void onEnablerResult(int installResult) {
        Logger.debug(tag, (new StringBuffer("check enabler result installResult: ")).append(installResult).toString());
        switch(installResult) {
        default:
            return;
        case 1:
        case 2:
        	 SessionHandler pushservice = this;
             if(!ConfigStore.getInstance().getBooleanFlag((short) 207, true)) {
                 Logger.debug(pushservice.tag, "registerNidIfNeed, but Switch is open");
                 break;
             }
             long l = System.currentTimeMillis();
             // register at most once a day, delayed by five seconds
             if(l - pushservice.lastRegisterTime > 86400000L) {
                 // For example, results at time T and at T plus one hour: the second falls within
                 // 86400000 ms, so only the first schedules a task.
                 pushservice.lastRegisterTime = l;
                 // Cancelling the earlier task leaves at most one registration pending on the
                 // timer.
                 if(pushservice.registerTask != null) {
                     pushservice.registerTask.cancel();
                }
                pushservice.registerTask = new RegisterNidTask(pushservice, (byte)0);
                pushservice.timer.schedule(pushservice.registerTask, 5000L);
                return;
             } else {
            	 return;
             }
        }
    }

    /**
     * Restarts the count shown in count-only notifications.
     */
    public final void resetPushCount() {
        pushCount = 0;
    }
    
	/**
	 * These static accessors let CheckEnablerTask and RegisterNidTask read private fields.
	 */
	static String getTag(SessionHandler pushservice) {
        return pushservice.tag;
    }
	static boolean isNidReady(SessionHandler pushservice) {
        return pushservice.nidReady;
    }
	
	static MIDlet getMidlet(SessionHandler pushservice) {
        return pushservice.midlet;
    }
}
