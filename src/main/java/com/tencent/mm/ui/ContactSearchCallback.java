/*
 * Receives the network result of a contact search started by ContactSearchView. It clears that
 * view's searching flag and the progress dialog on both outcomes, so another search can start. A
 * found contact opens a contact header view. A failure carrying an ErrorInfo shows a warning.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.ChatHeaderCtrl;
import unnamed.ErrorInfo;
import unnamed.ObjectListener;
import unnamed.UserProfile;

final class ContactSearchCallback extends ObjectListener {
    private final ContactSearchView owner;

    public final void onUpdate(Object object) {
        // Cleared before anything else, so the view's search command works again even if a later
        // step throws.
        ContactSearchView.resetSearching(owner, false);
        ViewManager.dismissProgress();
        UserProfile contact = (UserProfile)object;
        // The server result's user name is looked up locally first. The server contact, which may
        // be null, is pushed only when that local lookup fails or there is no result.
        if ( (contact == null) || (!ContactSearchView.searchByKeyword(owner, contact.getUserName())) )
            ViewManager.pushView(new ChatHeaderCtrl(contact, false));
    }

    public final void onClose(Object object) {
        ContactSearchView.resetSearching(owner, false);
        ViewManager.dismissProgress();
        if (object instanceof ErrorInfo) {
            ErrorInfo status = (ErrorInfo)object;
            String message = LocaleStrings.instance2.sysError;
            // Error code -4 gets the no-such-user text; every other code gets the generic system
            // error. A non-ErrorInfo argument shows nothing.
            if (status.errCode == -4) message = LocaleStrings.instance2.contactsSearchFailNoUserTitle;
            ContactSearchView.showWarningAlert(message);
        }
    }

    ContactSearchCallback(ContactSearchView owner) {
        this.owner = owner;
    }
}
