/*
 * Application entry point as a MIDlet. The constructor records the single instance and opens
 * logging, and the first startApp call runs the start-up sequence. That sequence sets up the
 * display, preloads resources, initialises the device layer, shows the splash screen and starts
 * the services, then hands control to the account flow. The initialized flag stops later startApp
 * calls, such as a resume after pauseApp, from repeating this work.
 */
package com.tencent.mm.ui;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import com.tencent.mm.ui.util.GlobalEventListener;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Preloader;
import unnamed.AccountMgr;
import unnamed.AppSettings;
import unnamed.AppSupport;
import unnamed.CrashHandler;
import unnamed.Device;
import unnamed.Logger;
import unnamed.PacketSender;

public class WeChat extends MIDlet {

	private static WeChat instance;
	public boolean initialized;

	public static WeChat getInstance() {
		return instance;
	}

	/**
	 * Runs the service set-up in this order. The first exception skips the remaining steps and
	 * returns false.
	 */
	private boolean initServices() {
		try {
			PlatformManager.initIndicator();
			CrashHandler.register();
			GlobalEventListener.registerListeners();
			AppSupport.loadTheme();
			ViewManager.initWeChat();
			UiUtil.init();
			LocaleStrings.refresh();
			PacketSender.enable();
		} catch (Exception expt) {
			return false;
		}
		return true;
	}

	public WeChat() {
		initialized = false;
		AppSettings.midlet = this; // settings are read from its app properties
		instance = this;
		Logger.clearListener(false);
		Logger.open(true);
	}

	protected void startApp() {
		if (!initialized) {
			// If the display cannot be set up, the app exits and initialized stays false.
			if (!PlatformManager.initDisplay(this)) {
				exit();
				return;
			}
			Preloader.preload();
			Device.init(this);
			SplashView.showSplash();
			initServices();
			SplashView.hideAfterDelay();
			AccountMgr.startAccountFlow();
			AccountMgr.scheduleFreeSpaceCheck();
			initialized = true;
		}
	}

	protected void pauseApp() {
		notifyPaused();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {}

	public void exit() {
		Logger.close();
		try {
			Logger.debug("WeChat", "exit");
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
		Device.getInstance().quit();
	}
}
