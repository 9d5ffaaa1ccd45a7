package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.NetSceneAddChatRoomMember;
import unnamed.ObjectListener;
import unnamed.StringUtils;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Receives the result of the NetSceneAddChatRoomMember started from the group command.
 */
final class AddMemberCallback extends ObjectListener {
    private final ContactPickerView owner;

    AddMemberCallback(final ContactPickerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(final Object o) {
        this.owner.onDismiss();
        ChatView.open(this.owner.chatName);
    }

    @Override
    public final void onClose(final Object o) {
        // One line per non-empty member list of the scene, as ActionCallback builds them; the
        // generic error text when every list is empty.
        final NetSceneAddChatRoomMember scene = ContactPickerView.getGroupMenu(this.owner);
        String s = line(scene.getMemberList(), LocaleStrings.instance2.chatroomNoUser);
        final Vector pending = scene.getPendingMembers();
        if (pending.size() > 0) {
            s += StringUtils.format(LocaleStrings.instance2.chatroomUserInvalid, new Object[]{ContactPickerView.joinNames(this.owner, pending)}) + "\n";
        }
        s += line(scene.getRejectedMembers(), LocaleStrings.instance2.chatroomBlacklist);
        s += line(scene.getFailedMembers(), LocaleStrings.instance2.chatroomNeedVerify);
        if (s.equals("")) {
            s = LocaleStrings.instance2.sysError;
        }
        this.owner.onDismiss();
        ContactPickerView.showWarningAlert(s);
    }

    private String line(final Vector names, final String text) {
        return names.size() > 0 ? ContactPickerView.joinNames(this.owner, names) + text + "\n" : "";
    }
}
