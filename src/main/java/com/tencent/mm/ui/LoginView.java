package com.tencent.mm.ui;

import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.Button;
import unnamed.CacheMgr;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.ConfigStore;
import unnamed.NetSceneNewAuth;
import unnamed.UiEvent;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.GlobalEventListener;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * Login with an account (user name, QQ number or phone number) and a password. The account field
 * starts with the last account's user name.
 */
public final class LoginView extends BaseFormView implements ClickListener
{

	public LoginView() {
		super(LocaleStrings.instance2.login);
		UiUtil.setPadding(this, 10, 0, 0, 0);
		setLayout(new BoxLayout(2));
		accountField = new CallbackTextItem(1, 0, null);
		accountField.setHint(LocaleStrings.instance2.accountHintSearchFriend);
		passwordField = new CallbackTextItem(1, 65536, null);
		passwordField.setHint(LocaleStrings.instance2.fillPasswordHint);
		// ConfigStore key 1 holds the last uin; its settings hold the user name under key 0.
		int lastUin = ConfigStore.getInstance().getInt((short) 1);
		if(lastUin != 0)
		{
			CacheMgr.setMode(lastUin);
			accountField.setText(AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
		}
		loginButton = new Button(LocaleStrings.instance2.login);
		loginButton.setClickListener(this);
		addItem(accountField);
		addItem(passwordField);
		addItem(loginButton);
		setLeftCommand(AppSupport.okCommand);
		setRightCommand(AppSupport.backCommand);
	}

	/**
	 * Back pops to the start screen when it lies below; as the only view, the start screen
	 * replaces this one.
	 */
	public final void onClick(UiEvent event) {
		if(event.getCommand() == AppSupport.okCommand || event.getTarget() == loginButton)
		{
			String account = accountField.getText();
			String pwd = passwordField.getText();
			if(account == null || account.equals(""))
			{
				WarningDialog.showWarning(LocaleStrings.instance2.invalidAccountOrPassword);
				return;
			}
			if(pwd == null || pwd.equals(""))
			{
				WarningDialog.showWarning(LocaleStrings.instance2.emptyPassword);
				return;
			}
			// VerifyRequestPage takes both from here when the server asks to verify the device (103).
			GlobalEventListener.setPending(account, pwd);
			NetSceneNewAuth loginTask = new NetSceneNewAuth(account, pwd);
			loginTask.setCallback(new AuthCallback(passwordField));
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.logining);
			loginTask.doScene();
			return;
		}
		if(event.getCommand() == AppSupport.backCommand && ViewManager.getViewCount() <= 1)
		{
			ViewManager.replaceView(new MainMenuView(), 1);
			return;
		}
		super.onClick(event);
	}

	public final void cleanup() {
	}

	/**
	 * The warnings of SetPasswordView.handleAuthError: errType -2 first, then the errCodes; other
	 * codes show nothing.
	 */
	private CallbackTextItem accountField;
	private CallbackTextItem passwordField;
	private Button loginButton;
}
