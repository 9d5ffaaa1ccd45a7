package com.tencent.mm.ui;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.Button;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Label;
import unnamed.MessageToast;
import unnamed.MobileContactMgr;
import unnamed.UiEvent;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * Invites a phone contact by text message: the number and an editable text. SmsSender reports 264
 * (sent) or 265 (failed).
 */
public final class ContactKeyPage extends BaseFormView implements ClickListener, EventHandler {
	private final String number;
	private final CallbackTextItem textField;
	private final Button sendButton;

	public ContactKeyPage(String number) {
		super(LocaleStrings.instance2.profileSendInvite);
		UiUtil.setPadding(this, 10, 0, 0, 0);
		setLayout(new BoxLayout(2));
		this.number = number;
		Label numberLabel = new Label(LocaleStrings.instance2.mbNumber + ": " + number);
		UiUtil.setMargin(numberLabel, 0, 0, 5, 5);
		textField = new CallbackTextItem(3, 0, null);
		textField.setHint(LocaleStrings.instance2.inputHint);
		sendButton = new Button(LocaleStrings.instance2.send);
		sendButton.setClickListener(this);
		addItem(numberLabel);
		addItem(textField);
		addItem(sendButton);
		setLeftCommand(AppSupport.okCommand);
		setRightCommand(AppSupport.backCommand);
		EventCenter.regEventHandler(264, this);
		EventCenter.regEventHandler(265, this);
	}

	/**
	 * An empty text sends nothing.
	 */
	public final void onClick(UiEvent event) {
		if (event.getCommand() == AppSupport.okCommand || event.getTarget() == sendButton) {
			String text = textField.getText();
			if (text == null || text.equals(""))
				return;
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.sendingInvite);
			MobileContactMgr.sendSms(number, text);
			return;
		}
		super.onClick(event);
	}

	public final void onEvent(int eventId, Object data, Object extra) {
		if (eventId == 264) {
			ViewManager.dismissProgress();
			MessageToast.showNotice(LocaleStrings.instance2.smsSendSuccessHint, false);
			ViewManager.popView();
		} else if (eventId == 265) {
			ViewManager.dismissProgress();
			WarningDialog.showWarning(LocaleStrings.instance2.smsSendFailedHint);
		}
	}

	public final void cleanup() {
		EventCenter.unregEventHandler(264, this);
		EventCenter.unregEventHandler(265, this);
	}
}
