/*
 * Shows a full-screen live camera preview and turns a key press or a screen tap into a JPEG
 * snapshot. The constructor builds and prefetches the capture player. If that throws, it logs the
 * battery level and raises a low-battery flag so that onShow can warn. A snapshot closes the
 * player, removes the preview and replaces this view with an EditPhotoView, whose result goes to a
 * PhotoResultListener that holds this view and the image bytes. Leaving the view through back or
 * cleanup also closes the player.
 */
package com.tencent.mm.ui;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

import com.tencent.mm.ui.util.LocaleStrings;
import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.ClickListener;
import unnamed.Device;
import unnamed.BoxLayout;
import unnamed.ImageType;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.UserSettings;
import unnamed.VideoPeer;
import unnamed.WarningDialog;

public final class CameraView extends BaseFormView implements
		ClickListener, PlayerListener {
	private VideoPeer videoPeer;

	private VideoControl videoControl;

	private Player player;

	/**
	 * Set only in the constructor's failure path, when the reported battery level is below 10;
	 * onShow reads it.
	 */
	private boolean lowBattery;

	/**
	 * Kept for the photo result listener, which reads it through getRequestCode.
	 */
	private int requestCode;

	public CameraView(int requestCode) {
		super(LocaleStrings.instance2.wechat);
		lowBattery = false;
		getStyle().setPadding(0, 0, 0, 0);
		setLayout(new BoxLayout(2));
		UserSettings st = AccountPaths.getInstance().getVoiceStorage();
		st.getString((short) 0);
		this.requestCode = requestCode;
		// videoPeer is still null at this point, so this call only repaints.
		resetDisplay();
		try {
			// Each step depends on the one before it: the player exists only after create, and the
			// VideoControl is fetched only after realize and prefetch. Any exception leaves player
			// or videoControl null.
			videoPeer = Device.getInstance().getPeerFactory().createVideoPeer("capture://image");
			videoPeer.setFullScreen(true);
			videoPeer.create();
			player = (Player) videoPeer.getPlayer();
			player.realize();
			player.prefetch();
			videoControl = (VideoControl) player
					.getControl("VideoControl");
		} catch (Exception e) {
			String battPercent = System
					.getProperty("com.nokia.mid.batterylevel");
			Logger.error("CameraView", (new StringBuffer()).append(
					(new StringBuffer()).append(e.getMessage()).append(
							"   ################   batterPercentage is ").append(
							battPercent).toString()).toString());
			if (!StringUtils.isEmpty(battPercent)) {
				// the level reads like "85%"; compare the number, not the text
				String level = battPercent.endsWith("%") ? battPercent
						.substring(0, battPercent.length() - 1) : battPercent;
				// For example "7%" becomes 7, which sets lowBattery, and onShow then shows a
				// warning. A non-numeric level leaves the flag false.
				try {
					if (Integer.parseInt(level.trim()) < 10)
						lowBattery = true;
				} catch (NumberFormatException ignored) {
				}
			}
			e.printStackTrace();
		}
		setRightCommand(AppSupport.backCommand);
	}

	public final void onShow() {
		// The preview is added on every show because takeSnapshot and returnToMain remove it.
		addItem(videoPeer);
		super.onShow();
		if (lowBattery) {
			String warning = LocaleStrings.instance2.errCameraBatteryLow;
			WarningDialog.showWarning(warning);
		}
	}

	public final void keyPressed(int keyCode) {
		Logger.debug("CameraView", (new StringBuffer()).append(
				"keyCode = ").append(keyCode).toString());
		// Only key codes 5 and -5 take a snapshot; any other key is logged and ignored.
		if (keyCode == 5 || keyCode == -5)
			takeSnapshot();
	}

	public final void pointerPressed(int x, int y) {
		takeSnapshot();
	}

	private void takeSnapshot() {
		try {
			// Requests a 400 by 400 progressive JPEG at quality 80. Any failure here, including a
			// missing VideoControl, is caught below and leaves the view unchanged, because nothing
			// has been removed yet.
			byte buf[] = videoControl
					.getSnapshot("encoding=jpeg&quality=80&progressive=true&type=jfif&width=400&height=400");
			ImageType format = AppUtils.detectImageType(buf);
			Logger
					.debug("CameraView", (new StringBuffer()).append(
							"xxxx img format =").append(format.name)
							.append(",len=").append(buf.length).toString());
			// The player is closed and the preview removed before the editor replaces this view.
			if (player != null)
				player.close();
			removeItem(videoPeer);
			EditPhotoView editPhotoView = new EditPhotoView(buf);
			PhotoResultListener listener = new PhotoResultListener(this, buf);
			editPhotoView.resultListener = listener;
			ViewManager
					.replaceView(editPhotoView, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void returnToMain() {
		if (player != null)
			player.close();
		removeItem(videoPeer);
		super.returnToMain();
	}

	public final void cleanup() {
		if (player != null)
			player.close();
		resetDisplay();
	}

	public final void playerUpdate(Player player, String evt, Object evtData) {
	}

	/**
	 * Back to the normal, non-full-screen display.
	 */
	private void resetDisplay() {
		if (videoPeer != null)
			videoPeer.setFullScreen(false);
		repaint();
	}

	/**
	 * Lets other classes in the package read the private request code.
	 */
	static int getRequestCode(CameraView view) {
		return view.requestCode;
	}

}
