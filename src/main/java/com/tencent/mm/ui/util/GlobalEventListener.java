/*
 * Routes app-wide events to UI reactions: registerListeners creates one shared instance and
 * registers it with EventCenter for thirteen event codes, and onEvent switches on the code it
 * receives. Incoming chat messages drive playMessageTone, update events prompt through UpdateMgr
 * and UpdateCallback, and login or verification failures log out and put LoginView,
 * VerifyCodeView, VerifyRequestPage or FillNickNameView on screen. Events 315 and 316 bracket a
 * session during which tones are held back, and 311 stamps lastActiveTime, which 316 later checks.
 * The static sender and content strings stored by setPending are consumed once by event 103.
 */
package com.tencent.mm.ui.util;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.FillNickNameView;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.PlatformManager;
import com.tencent.mm.ui.VerifyCodeView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;

import java.util.Vector;

import unnamed.AccountMgr;
import unnamed.AccountPaths;
import unnamed.AudioPlayer;
import unnamed.BaseFormView;
import unnamed.ChatMessage;
import unnamed.ClassProto;
import unnamed.ConfigStore;
import unnamed.ConfirmDialog;
import unnamed.Device;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Logger;
import unnamed.MMCore;
import unnamed.NetSceneKvReport;
import unnamed.NetScenePushReg;
import unnamed.NetSceneNewAuth;
import unnamed.PlayVoiceMgr;
import unnamed.SessionHandler;
import unnamed.StringUtils;
import unnamed.SyncMgr;
import unnamed.UpdateMgr;
import unnamed.VerifyRequestPage;
import unnamed.WarningDialog;

public final class GlobalEventListener implements EventHandler
{

    /**
     * True between events 315 and 316; while it is set, incoming messages are recorded instead of
     * sounding a tone.
     */
    private boolean inSession;
    private static GlobalEventListener instance;
    private static String pendingSender = "";
    private static String pendingContent = "";
    /**
     * Seconds since the epoch at the last event 311; it starts at 0, so a 316 with no earlier 311
     * passes the 30-second test.
     */
    private static int lastActiveTime;
    /**
     * Senders recorded during a session; playMessageTone treats an open chat with any of them as
     * active, and event 316 empties the list after its tone.
     */
    private static Vector pendingNotifications = new Vector();
    /**
     * Set once the first message of a session is recorded, so later messages in that session
     * neither add senders nor change the tone played at 316.
     */
    private boolean hasPendingNotify;

    public GlobalEventListener()
    {
        inSession = false;
        hasPendingNotify = false;
    }

    /**
     * Only the first call creates and registers the instance; later calls do nothing, so handlers
     * are not registered twice by this method.
     */
    public static void registerListeners()
    {
        if(instance == null)
        {
            instance = new GlobalEventListener();
            EventCenter.regEventHandler(125, instance);
            EventCenter.regEventHandler(104, instance);
            EventCenter.regEventHandler(105, instance);
            EventCenter.regEventHandler(106, instance);
            EventCenter.regEventHandler(108, instance);
            EventCenter.regEventHandler(109, instance);
            EventCenter.regEventHandler(103, instance);
            EventCenter.regEventHandler(107, instance);
            EventCenter.regEventHandler(1, instance);
            EventCenter.regEventHandler(315, instance);
            EventCenter.regEventHandler(316, instance);
            EventCenter.regEventHandler(311, instance);
            EventCenter.regEventHandler(314, instance);
            // The managers register their own handlers when MMCore builds them.
            MMCore.getInstance();
        }
    }

    public final void onEvent(int i, Object obj, Object obj1)
    {
        switch(i)
        {
        case 1:
            ChatMessage message = (ChatMessage)obj;
            if(message == null || message.isSend() || message.getType() == 10000)
                break;
            String talker = message.getTalker();
            // Outside a session the tone plays at once, and it is the quieter variant if this
            // sender's chat is open.
            if(!inSession)
            {
                playMessageTone(talker);
                break;
            }
            // during a session only the first incoming message is remembered
            if(!hasPendingNotify)
            {
                pendingNotifications.addElement(talker);
                hasPendingNotify = true;
            }
            break;

        case 104:
            Logger.debug("GlobalEventListener", "ON_NET_MM_ERR_CRITICALUPDATE");
            // Confirming starts an immediate update check and keeps the app running; declining
            // logs out if needed and exits through cancelUpdate(true).
            if(ConfirmDialog.showDialog(LocaleStrings.instance2.criticalUpdateTitle, LocaleStrings.instance2.tooOldVersion, 1))
            {
                (new UpdateMgr()).checkUpdateNow(1);
                break;
            }
            if(AccountMgr.isLoggedIn())
                AccountMgr.logout();
            cancelUpdate(true);
            break;

        case 105:
            Logger.debug("GlobalEventListener", "ON_NET_MM_ERR_RECOMMENDEDUPDATE");
            ClassProto updateInfo = (ClassProto)obj;
            // While sync is pending, the update info is handed to the sync manager together with
            // this event code instead of prompting now.
            if(SyncMgr.isSyncPending())
            {
                Logger.debug("GlobalEventListener", "needInit, delay ON_NET_MM_ERR_RECOMMENDEDUPDATE");
                MMCore.getInstance().getSyncMgr().setPending(i, updateInfo);
                break;
            }
            if(obj != null && (obj instanceof ClassProto))
            {
                UpdateMgr updateMgr = new UpdateMgr();
                Logger.debug("GlobalEventListener", (new StringBuffer("ON_NET_MM_ERR_RECOMMENDEDUPDATE:")).append(updateInfo.getSinceVersion()).toString());
                Logger.debug("GlobalEventListener", (new StringBuffer("getLastPromptedUpdateVersion:")).append(UpdateMgr.getUpdateFlag()).toString());
                // Prompts only when the stored flag differs from the info's since-version;
                // UpdateCallback stores that version on either answer, so the same since-version
                // is not offered again.
                if(UpdateMgr.getUpdateFlag() != updateInfo.getSinceVersion())
                    updateMgr.checkUpdate(new UpdateCallback(this, updateMgr, updateInfo), 3, false);
                break;
            }
            break;

        case 106:
            // The warning text comes from obj when it is a non-empty String; otherwise the generic
            // login-failed string is used.
            String s = "";
            if(obj instanceof String)
                s = (String)obj;
            if(StringUtils.isEmpty(s))
                s = LocaleStrings.instance2.loginFailed;
            SessionHandler.getInstance().setEnabled(false);
            ViewManager.resumeCurrentPage();
            // A logged-in account is logged out; otherwise the login view directly replaces the
            // current one.
            if(AccountMgr.isLoggedIn())
            {
                AccountMgr.logout();
            } else
            {
                LoginView loginView = new LoginView();
                ViewManager.replaceView(loginView, 10);
            }
            WarningDialog.showWarning(s);
            break;

        case 107:
            // Events 107 and 108 take the same path.
            routeToLogin(LocaleStrings.instance2.invalidPwdOrUsrName);
            break;

        case 108:
            routeToLogin(LocaleStrings.instance2.invalidPwdOrUsrName);
            break;

        case 109:
            SessionHandler.getInstance().setEnabled(false);
            // obj must be an Object[] of at least five elements; the verify view receives them
            // after a leading Integer 1.
            Object args[] = new Object[6];
            args[0] = new Integer(1);
            args[1] = ((Object[])obj)[0];
            args[2] = ((Object[])obj)[1];
            args[3] = ((Object[])obj)[2];
            args[4] = ((Object[])obj)[3];
            args[5] = ((Object[])obj)[4];
            boolean wasVerifying = false;
            BaseFormView topView = ViewManager.getTopView();
            // A verify view already on top means the submitted code was rejected, so the mismatch
            // warning is shown over the fresh view.
            if(topView != null && (topView instanceof VerifyCodeView))
                wasVerifying = true;
            VerifyCodeView verifyView = new VerifyCodeView(args);
            ViewManager.dismissProgress();
            ViewManager.replaceView(verifyView, 10);
            if(wasVerifying)
                VerifyCodeView.showWarningAlert(LocaleStrings.instance2.verifyCodeUnmatch);
            break;

        case 103:
            // While logged out, the sender and content saved by setPending are used and then
            // cleared, so they apply to one request page only.
            if(!AccountMgr.isLoggedIn())
            {
                String request = (String)obj;
                VerifyRequestPage requestPage = new VerifyRequestPage(request, pendingSender, pendingContent);
                clearPending();
                ViewManager.replaceView(requestPage, 10);
            } else
            {
                // While logged in, the two strings come from keys 0 and 1 of the account's voice
                // storage instead.
                AccountPaths accountPath = AccountPaths.getInstance();
                String first = accountPath.getVoiceStorage().getString((short)0);
                String second = accountPath.getVoiceStorage().getString((short)1);
                VerifyRequestPage requestPage = new VerifyRequestPage((String)obj, first, second);
                ViewManager.replaceView(requestPage, 10);
            }
            break;

        case 314:
            Object nickArgs[] = new Object[5];
            // NetSceneNewAuth.userName must be a decimal number or parseLong throws; values
            // outside the int range wrap when cast.
            nickArgs[0] = new Integer((int)Long.parseLong(NetSceneNewAuth.userName));
            nickArgs[1] = NetSceneNewAuth.userName;
            nickArgs[2] = NetSceneNewAuth.password;
            nickArgs[3] = NetSceneNewAuth.authToken;
            nickArgs[4] = obj;
            ViewManager.dismissProgress();
            ViewManager.pushView(new FillNickNameView(0, nickArgs));
            break;

        case 315:
            inSession = true;
            hasPendingNotify = false;
            break;

        case 316:
            Logger.reset();
            // One tone covers every message held back during the session; it is played with a null
            // sender, so the open chat is matched against the recorded senders, and the list is
            // emptied afterwards.
            if(hasPendingNotify)
            {
                playMessageTone(null);
                pendingNotifications.removeAllElements();
            }
            inSession = false;
            hasPendingNotify = false;
            Logger.reset();
            // The remaining steps need a logged-in account.
            if(!AccountMgr.isLoggedIn())
                break;
            NetSceneKvReport.reportIfNeeded();
            // Push registration is attempted unless key 44 of the voice storage holds 1; a
            // non-empty id under config key 50 is registered, otherwise the session handler's
            // check task starts.
            int pushRegState = AccountPaths.getInstance().getVoiceStorage().getInt((short)44);
            Logger.reset();
            Logger.reset();
            if(pushRegState != 1)
            {
                String notifyId = ConfigStore.getInstance().getString((short)50);
                Logger.reset();
                if(notifyId != null && !notifyId.equals(""))
                {
                    NetScenePushReg pushReg = new NetScenePushReg();
                    pushReg.regPush(notifyId);
                } else
                {
                    SessionHandler.getInstance().startCheckTask();
                }
            }
            // Example: a 311 at second 1000 and a 316 at second 1045 give 45 > 30, so the
            // free-space check is scheduled; Math.abs also covers a clock set back.
            if(Math.abs((int)(System.currentTimeMillis() / 1000L) - lastActiveTime) > 30)
                AccountMgr.scheduleFreeSpaceCheck();
            break;

        case 311:
            lastActiveTime = (int)(System.currentTimeMillis() / 1000L);
            break;

        case 125:
            break;

        case 501:
            break;
        }
    }

    /**
     * Only true exits the app; UpdateCallback passes false after a declined prompt, which just
     * logs.
     */
    public static void cancelUpdate(boolean exit)
    {
        Logger.debug("GlobalEventListener", "cancel update");
        if(exit)
            WeChat.getInstance().exit();
    }

    /**
     * The values are read by the next event 103 that arrives while logged out.
     */
    public static void setPending(String s, String s1)
    {
        pendingSender = s;
        pendingContent = s1;
    }

    public static void clearPending()
    {
        pendingSender = "";
        pendingContent = "";
    }

    /**
     * Logs out first, so normally the first branch runs: any progress dialog is closed, the
     * warning is shown, and a VerifyCodeView on top is replaced by the login view; the second
     * branch covers a logout that leaves the account logged in.
     */
    private static void routeToLogin(String s)
    {
        if(AccountMgr.isLoggedIn())
            AccountMgr.logout();
        if(!AccountMgr.isLoggedIn())
        {
            if(ViewManager.isProgressShowing())
                ViewManager.dismissProgress();
            WarningDialog.showWarning(s);
            if(ViewManager.getTopView() instanceof VerifyCodeView)
            {
                LoginView loginView = new LoginView();
                ViewManager.replaceView(loginView, 10);
            }
        } else
        {
            WarningDialog.showWarning(s);
            LoginView loginView = new LoginView();
            ViewManager.replaceView(loginView, 10);
        }
    }

    /**
     * s is the sender, or null for the combined session tone.
     */
    public static void playMessageTone(String s)
    {
        // Config flags 202 and 201 both default to true and gate vibration and sound respectively.
        boolean vibrateEnabled = ConfigStore.getInstance().getBooleanFlag((short)202, true);
        boolean soundEnabled = ConfigStore.getInstance().getBooleanFlag((short)201, true);
        // quieter notification when the user is already chatting with the sender
        boolean inActiveChat = false;
        BaseFormView form = ViewManager.getTopView();
        // The open chat counts as active only with the screen unlocked; the reference comparison
        // comes first so that two nulls match.
        if(!PlatformManager.isScreenLocked() && form != null && (form instanceof ChatView))
        {
            String userName = ((ChatView)form).getUserName();
            inActiveChat = userName == s || (userName != null && userName.equals(s));
            if(!inActiveChat)
                inActiveChat = pendingNotifications.contains(userName);
        }
        // An active chat gets a vibration of 300 rather than 1000.
        if(vibrateEnabled)
            if(inActiveChat)
                Device.getInstance().vibrate(300);
            else
                Device.getInstance().vibrate(1000);
        if(soundEnabled)
        {
            MMCore.getInstance().getPlayVoiceMgr();
            AudioPlayer audioplayer = AudioPlayer.getInstance();
            // No sound starts while the player is busy; the low variant is used in an active chat.
            if(!audioplayer.isPlaying())
                if(inActiveChat)
                    PlayVoiceMgr.playFile("/res_msg_low.amr", -1);
                else
                    PlayVoiceMgr.playFile("/res_msg.amr", -1);
        }
    }

}
