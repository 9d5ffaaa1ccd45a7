/*
 * Reacts to the outcome of the group-chat creation request that ContactPickerView starts from its
 * confirm command. onUpdate handles success: it closes the picker's progress dialog and opens a
 * chat for the username carried in the ErrorInfo's obj field. onClose handles failure: it builds a
 * multi-line warning from the four user lists that the creation scene reports, then closes the
 * dialog and shows the warning.
 */
package com.tencent.mm.ui;

import unnamed.AccountPaths;
import unnamed.ErrorInfo;
import unnamed.ObjectListener;
import unnamed.StringUtils;
import com.tencent.mm.ui.util.LocaleStrings;

final class ActionCallback extends ObjectListener {
    private final ContactPickerView owner;

    ActionCallback(final ContactPickerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(final Object o) {
        final ErrorInfo errorInfo = (ErrorInfo) o;
        this.owner.onDismiss();
        final String s = (String) errorInfo.obj;
        AccountPaths.getInstance().getContactStorage().getContact(s);
        ChatView.open(s);
    }

    @Override
    public final void onClose(final Object o) {
        String s;
        if (ContactPickerView.getContactMenu(this.owner).getMemberUsers().size() > 0) {
            // Each non-empty list adds one line of comma-joined names plus its message. For
            // example, member users ["a","b"] give "a,b" followed by chatroomNoUser and a newline.
            s = "" + ContactPickerView.joinNames(this.owner, ContactPickerView.getContactMenu(this.owner).getMemberUsers()) + LocaleStrings.instance2.chatroomNoUser + "\n";
        } else {
            s = "";
        }
        String s2;
        if (ContactPickerView.getContactMenu(this.owner).getInvitedUsers().size() > 0) {
            // The invited list is the only one passed through StringUtils.format, with the joined
            // names as the template's single argument.
            s2 = s + StringUtils.format(LocaleStrings.instance2.chatroomUserInvalid, new Object[]{ContactPickerView.joinNames(this.owner, ContactPickerView.getContactMenu(this.owner).getInvitedUsers())}) + "\n";
        } else {
            s2 = s;
        }
        String s3;
        if (ContactPickerView.getContactMenu(this.owner).getBlockedUsers().size() > 0) {
            s3 = s2 + ContactPickerView.joinNames(this.owner, ContactPickerView.getContactMenu(this.owner).getBlockedUsers()) + LocaleStrings.instance2.chatroomBlacklist + "\n";
        } else {
            s3 = s2;
        }
        String s4;
        if (ContactPickerView.getContactMenu(this.owner).getFailedUsers().size() > 0) {
            s4 = s3 + ContactPickerView.joinNames(this.owner, ContactPickerView.getContactMenu(this.owner).getFailedUsers()) + LocaleStrings.instance2.chatroomNeedVerify + "\n";
        } else {
            s4 = s3;
        }
        // The empty string means all four lists were empty, so a generic failure text is shown
        // instead.
        if (s4.equals("")) {
            s4 = LocaleStrings.instance2.chatroomCreateFailed;
        }
        // All reads of getContactMenu happen before this call. When a progress dialog is open,
        // onDismiss runs dismissMenu, which sets contactMenu to null.
        this.owner.onDismiss();
        ContactPickerView.showWarningAlert(s4);
    }
}
