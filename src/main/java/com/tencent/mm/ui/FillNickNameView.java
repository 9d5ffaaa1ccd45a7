/*
 * Collects a nickname during sign-up and sends the registration request. Mode 0 reads sex,
 * account, mobile, email and region from the config array and first asks the server for a user
 * name. onUserNameLoaded then registers with the name and token that come back, and
 * RegisterRetryCallback handles the reply. Mode 1 reads a user name and a mobile number and
 * registers at once with the static regTicket of NetSceneBindOpMobileForReg, and RegisterCallback
 * handles the reply. Both modes show a progress dialog, which the callbacks dismiss.
 */
package com.tencent.mm.ui;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.Label;
import unnamed.Button;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.ErrorInfo;
import unnamed.EventHandler;
import unnamed.BoxLayout;
import unnamed.NamedMessage;
import unnamed.NetSceneBindOpMobileForReg;
import unnamed.NetSceneGetUserName;
import unnamed.NetSceneReg;
import unnamed.UiEvent;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * 注册
 */
public final class FillNickNameView extends BaseFormView implements
		ClickListener, EventHandler {
	private Button nextButton;

	private CallbackTextItem nickNameField;

	/**
	 * An uneditable text item styled as a label, so that the advice text can be fitted to the
	 * screen width minus 25.
	 */
	private CallbackTextItem infoLabel;

	private Label header;
	private String tag;
	private int mode;
	private String userName;
	private String account;
	private String mobile;
	private String email;
	private int sex;
	private String nickName;
	private String region;
	private NetSceneReg regRequest;
	/**
	 * Held while the mode 0 user-name lookup is pending.
	 */
	private NetSceneGetUserName authRequest;

	public FillNickNameView(int mode, Object[] config) {
		super(LocaleStrings.instance2.fillNickNameTitle);
		tag = "FillNickNameView";
		userName = null;
		account = null;
		mobile = null;
		email = null;
		sex = 0;
		nickName = null;
		region = null;
		regRequest = null;
		authRequest = null;
		UiUtil.setPadding(this, 10, 0, 0, 0);
		setLayout(new BoxLayout(2));
		this.mode = mode;
		header = new Label(LocaleStrings.instance2.fillNickName);
		UiUtil.setMargin(header, 0, 0, 5, 5);
		nickNameField = new CallbackTextItem(1, 0, null);
		nickNameField.setHint(LocaleStrings.instance2.yourNameHint);
		infoLabel = new CallbackTextItem(1, 0, null);
		infoLabel.setStyle("Label");
		infoLabel.setEditable(false);
		infoLabel.setTextFitted(
				LocaleStrings.instance2.advice,
				UiUtil.screenWidth - 25);
		UiUtil.setMargin(infoLabel, 0, 0, 5, 5);
		nextButton = new Button(LocaleStrings.instance2.next);
		addItem(header);
		addItem(nickNameField);
		addItem(infoLabel);
		addItem(nextButton);
		nextButton.setClickListener(this);
		listener = this;
		if (this.mode == 0) {
			// Mode 0 expects config as {Integer sex, account, mobile, email, region}; a shorter
			// array or a wrong type throws here.
			sex = ((Integer) config[0]).intValue();
			account = (String) config[1];
			mobile = (String) config[2];
			email = (String) config[3];
			region = (String) config[4];
		}
		if (this.mode == 1) {
			sex = 0;
			// Mode 1 expects {userName, mobile}; the account becomes empty and sex is 0.
			userName = (String) config[0];
			account = "";
			mobile = (String) config[1];
		}
		setLeftCommand(AppSupport.okCommand);
		setRightCommand(AppSupport.backCommand);
	}

	public final void onClick(UiEvent event) {
		if (event.getCommand() == AppSupport.okCommand
				|| event.getTarget() == nextButton) {
			nickName = nickNameField.getText();
			// An empty name warns and returns before any request, and super.onClick is not
			// reached.
			if (nickName == null || nickName.equals("")) {
				String warning = LocaleStrings.instance2.setPersonalNameEmptyMsg;
				WarningDialog.showWarning(warning);
				return;
			}
			// Mode 0 only looks up the user name here; the registration itself follows in
			// onUserNameLoaded.
			if (mode == 0) {
				authRequest = new NetSceneGetUserName(sex, account,
						mobile, region);
				authRequest
						.setCallback(new GetUserNameCallback(this));
				authRequest.doScene();
				ViewManager
						.showProgressWithDefaultListener(
								LocaleStrings.instance2.registering);
			}
			if (mode == 1) {
				// Passed as the last NetSceneReg argument; the mode 0 registration in
				// onUserNameLoaded passes 0 there instead.
				int verifyFlag = 1;
				regRequest = new NetSceneReg(account,
						mobile, nickName, sex, "", userName,
						"", "", NetSceneBindOpMobileForReg.regTicket,
						verifyFlag);
				regRequest
						.setCallback(new RegisterCallback(this));
				regRequest.doScene();
				ViewManager
						.showProgressWithDefaultListener(
								LocaleStrings.instance2.registering);
			}
		}
		// Every event that passes the empty-name check also reaches the base handler, including
		// the OK command after a request has been sent.
		super.onClick(event);
	}

	public final void onEvent(int code, Object param1, Object param2) {
	}

	/**
	 * Back in mode 0 replaces this view with MainMenuView. Mode 1 pops it.
	 */
	public final void returnToMain() {
		if (mode == 0) {
			ViewManager.replaceView(new MainMenuView(),
					10);
		}
		if (mode == 1)
			ViewManager.popView();
	}

	public final void cleanup() {}

	static String getTag(FillNickNameView view) {
		return view.tag;
	}

	/**
	 * Called by GetUserNameCallback on success. It continues only when errType and errCode are
	 * both 0, and any other result does nothing here. The message's name becomes the account and
	 * its value becomes the token.
	 */
	static void onUserNameLoaded(FillNickNameView view, ErrorInfo result) {
		ErrorInfo result_ = result;
		FillNickNameView fillNickNameView = view;
		if (result_.errType == 0 && result_.errCode == 0) {
			NamedMessage userInfo = (NamedMessage) result_.obj;
			String token = userInfo.getValue();
			// The argument order differs from the mode 1 call: name, mobile, email, nickname, sex,
			// two empty strings, then the token and 0.
			fillNickNameView.regRequest = new NetSceneReg(
					userInfo.getName(), fillNickNameView.mobile,
					fillNickNameView.email, fillNickNameView.nickName,
					fillNickNameView.sex, "", "",
					token, 0);
			fillNickNameView.regRequest
					.setCallback(new RegisterRetryCallback(fillNickNameView));
			fillNickNameView.regRequest.doScene();
		}
	}
}
