/*
 * Shows a form for editing one contact's remark and saves it when the user confirms. The
 * constructor fills an editable field with the contact's current remark, or with the nickname if
 * there is no remark. On the OK command, onClick compares the text with the remark the page opened
 * with and simply closes the page if nothing changed. Otherwise it reloads the contact from
 * contact storage by user name and writes the new remark. It then adds a ConnectionInfo record,
 * replaces the stored contact, dispatches message 224 and requests sync 5 before closing.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.ClickListener;
import unnamed.ConnectionInfo;
import unnamed.ContactStorage;
import unnamed.MMCore;
import unnamed.Message;
import unnamed.SelectableBase;
import unnamed.StringUtils;
import unnamed.UiEvent;
import unnamed.UserProfile;

public final class ContactRemarkPage extends BaseFormView implements
		ClickListener {
	private UserProfile contact;
	private SelectableBase remarkInput;
	/**
	 * Stays empty when the contact has no remark. So pressing OK on the prefilled nickname, for
	 * example "Ann", compares "Ann" with "" and saves "Ann" as the remark.
	 */
	private String originalRemark = "";

	public ContactRemarkPage(UserProfile user) {
		super(LocaleStrings.instance2.updateRemark);
		UiUtil.setPadding(this, 10, 0, 0, 0);
		contact = user;
		// With a null user, remarkInput stays null and no OK button is added, so onClick never
		// takes the save path.
		if (user == null)
			return;
		if (user.hasConRemarkValue())
			originalRemark = user.getConRemark();
		String desc;
		if (user.hasConRemarkValue())
			desc = user.getConRemark();
		else
			desc = user.getNickName();
		if (desc == null)
			desc = "";
		remarkInput = new SelectableBase(desc);
		// Typed remarks are capped at 32 characters by the input itself, so onClick does no length
		// check.
		remarkInput.setMaxLength(32);
		remarkInput.setEditable(true);
		addItem(remarkInput);
		setTitle(AppSupport.backCommand);
		addButton(AppSupport.okCommand);
	}

	public final void cleanup() {
	}

	public final void onClick(UiEvent event) {
		if (event.getCommand() == AppSupport.okCommand && remarkInput != null) {
			String remark = remarkInput.getText();
			// An unchanged remark skips every storage write and the sync; the page only pops.
			if (remark.equals(originalRemark)) {
				ViewManager.popView();
			} else {
				MMCore.getInstance().getHeadImgLoader();
				String mqPath = contact.getUserName();
				// An empty user name skips the storage update and the message, but the sync and
				// popView below still run.
				if (!StringUtils.isEmpty(mqPath)) {
					// The stored copy is edited, not the constructor's UserProfile, so fields read
					// below come from storage.
					UserProfile user = AccountPaths.getInstance()
							.getContactStorage().getContact(mqPath);
					user.setConRemark(remark);
					// Built after setConRemark, so the record carries the new remark. All other
					// values are copied from the stored contact, except the constant 511.
					ConnectionInfo info = new ConnectionInfo(
							user.getUserName(), user.getNickName(),
							user.getPyInitial(), user.getQuanPin(),
							user.getSex(), 511,
							user.getType(), user.getImgFlag(),
							user.getConRemark(),
							user.getConRemarkPYShort(),
							user.getConRemarkPYFull(),
							user.getConType(),
							user.getDomainList(),
							user.getChatroomNotify());
					AccountPaths.getInstance()
							.getImageStorage().add(info);
					ContactStorage contacts = AccountPaths.getInstance()
							.getContactStorage();
					contacts.replaceContact(user);
					// Listeners receive the user name and the new remark as a two-element array.
					new Message(224, new String[] { mqPath, remark })
							.dispatch();
				}
				MMCore.getInstance().getSyncMgr().doSync(5);
				ViewManager.popView();
			}
		}

		// Runs for every event, including back and OK, after any save handling above.
		super.onClick(event);
	}
}
