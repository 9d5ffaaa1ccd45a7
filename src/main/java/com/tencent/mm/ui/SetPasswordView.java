/*
 * Asks for the password of a given account, then starts either a password login or a switch to
 * login by verification code. The login path sends NetSceneNewAuth with an AuthCallback, which
 * reports errors back through handleAuthError. The code path registers this view for events 450
 * and 451, requests a code, and reacts to whichever event arrives first, unregistering both at
 * that point. cleanup unregisters them as well, so no handler is left registered after the view is
 * gone.
 */
package com.tencent.mm.ui;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.Label;
import unnamed.Button;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.ErrorInfo;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.BoxLayout;
import unnamed.ItemListener;
import unnamed.Logger;
import unnamed.MobileBindingVerifyView;
import unnamed.NetSceneBindOpMobileForReg;
import unnamed.NetSceneNewAuth;
import unnamed.TextItem;
import unnamed.UiEvent;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.Alignment;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class SetPasswordView extends BaseFormView
		implements ItemListener, ClickListener, EventHandler
{

	public SetPasswordView(String accountName) {
		super(LocaleStrings.instance2.mobileLoginTitle);
		UiUtil.setPadding(this, 10, 0, 0, 0);
		setLayout(new BoxLayout(2));
		this.accountName = accountName;
		header = new Label(LocaleStrings.instance2.fillPassword);
		UiUtil.setMargin(header, 0, 0, 5, 5);
		inputField = new CallbackTextItem(1, 65536, this);
		inputField.setHint(LocaleStrings.instance2.fillPasswordHint);
		// Despite the names, cancelButton carries the login label and starts the password login,
		// while confirmButton, styled as a coloured label, starts the verification-code path.
		cancelButton = new Button(LocaleStrings.instance2.login);
		confirmButton = new Button(LocaleStrings.instance2.mobileLoginByCode);
		confirmButton.setStyle("Label");
		confirmButton.getStyle().setColor(3904703);
		confirmButton.setClickListener(this);
		UiUtil.setMargin(confirmButton, 12, 0, 6, 6);
		UiUtil.setAlignment(confirmButton, Alignment.CENTER);
		addItem(header);
		addItem(inputField);
		addItem(cancelButton);
		addItem(confirmButton);
		cancelButton.setClickListener(this);
		listener = this;
		setLeftCommand(AppSupport.okCommand);
		setRightCommand(AppSupport.backCommand);
	}

	public final void onClick(UiEvent event) {
		if(event == null)
			return;
		if(event.getTarget() == confirmButton)
		{
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.wait);
			// Both handlers are registered before the request goes out, so a reply cannot arrive
			// before this view is listening.
			EventCenter.regEventHandler(450, this);
			EventCenter.regEventHandler(451, this);
			NetSceneBindOpMobileForReg bindScene = new NetSceneBindOpMobileForReg();
			bindScene.getLoginVerifyCode(accountName);
		} else
		if(event.getCommand() == AppSupport.okCommand || event.getTarget() == cancelButton)
		{
			String s = inputField.getText();
			// An empty password shows a warning and returns before super.onClick.
			if(s == null || s.equals(""))
			{
				String warning = LocaleStrings.instance2.emptyPassword;
				WarningDialog.showWarning(warning);
				return;
			}
			NetSceneNewAuth loginTask = new NetSceneNewAuth(accountName, s);
			// The callback receives the input field so that an invalid-password error can clear it
			// and give it focus again.
			loginTask.setCallback(new AuthCallback(inputField));
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.logining);
			loginTask.doScene();
		}
		super.onClick(event);
	}

	public final void cleanup() {
		unregisterHandlers();
	}

    public final void onItemChanged(TextItem field) {
    }

	private void unregisterHandlers() {
		EventCenter.unregEventHandler(450, this);
		EventCenter.unregEventHandler(451, this);
	}

	/**
	 * Only events 450 and 451 take action. Each first unregisters both handlers, so a later event
	 * of either kind is ignored, and then closes the progress dialog.
	 */
	public final void onEvent(int evtId, Object obj, Object arg) {
		switch(evtId)
		{
		case 450:
			unregisterHandlers();
			ViewManager.dismissProgress();
			// On 450 the verification view opens for this account, with true as its second
			// argument.
			ViewManager.pushView((BaseFormView) new MobileBindingVerifyView(accountName, true));
			break;

		case 451:
			unregisterHandlers();
			ViewManager.dismissProgress();
			int errCode = 0;
			try
			{
				// obj should be an Integer error code; anything else, null included, is logged and
				// treated as 0.
				errCode = ((Integer)obj).intValue();
			}
			catch(Exception e)
			{
				Logger.debug("SetPasswordView", "parse param1 to integer failed.");
			}
			String msg;
			// Codes -34, -41 and -74 get their own messages; every other code, including 0, shows
			// the generic verify-code failure.
			switch(errCode)
			{
			case -34:
				msg = LocaleStrings.instance2.regFreqLimited;
				break;

			case -41:
				msg = LocaleStrings.instance2.regMobileFormatErr;
				break;

			case -74:
				msg = LocaleStrings.instance2.bindPhoneNeedAdjust;
				break;

			default:
				msg = LocaleStrings.instance2.getVerifyCodeFailed;
				break;
			}
			WarningDialog.showWarning(msg);
			break;

		default:
			return;
		}
	}

	/**
	 * Turns a failed login into a warning. errType -2 is checked before any errCode, so a network
	 * error takes precedence. Codes -3 and -4 also clear the password field and focus it again.
	 * Codes -9, -100 and -1 each show their own text, and any other code shows nothing.
	 */
	static void handleAuthError(CallbackTextItem passwordField, ErrorInfo result)
	{
		ErrorInfo result_ = result;
		ErrorInfo info = result_;
		Logger.flush();
		boolean flag = false;
		if(info.errType == -2)
		{
			String warning = LocaleStrings.instance2.networkError;
			WarningDialog.showWarning(warning);
			flag = true;
		} else
		if(info.errCode == -3 || info.errCode == -4)
		{
			passwordField.setText("");
			passwordField.setFocused(true);
			String warning = LocaleStrings.instance2.invalidAccountOrPassword;
			WarningDialog.showWarning(warning);
			flag = true;
		} else
		if(info.errCode == -9)
		{
			String warning = LocaleStrings.instance2.emailNotVerify;
			WarningDialog.showWarning(warning);
			flag = true;
		} else
		if(info.errCode == -100)
		{
			String warning = LocaleStrings.instance2.authAnotherPlace;
			WarningDialog.showWarning(warning);
			flag = true;
		} else
		if(info.errCode == -1)
		{
			String warning = LocaleStrings.instance2.loginFailed;
			WarningDialog.showWarning(warning);
			flag = false;
		}
	}

	private Label header;
	private CallbackTextItem inputField;
	private Button cancelButton;
	private Button confirmButton;
	private String accountName;
}
