/*
 * Lets the user type an account name and open that contact. The search command first rejects names
 * that match the values read by isSearchKeyword, then tries the local contact store. Only after
 * that does it start a NetSceneSearchContact. While that request runs, the searching flag blocks
 * repeat searches. ContactSearchCallback clears the flag and opens the result through the static
 * helpers at the bottom. onStart and cleanup switch UiState.enabled off and back on for the
 * lifetime of the view.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiState;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.CallbackTextItem;
import unnamed.ChatHeaderCtrl;
import unnamed.ClickListener;
import unnamed.ContactManager;
import unnamed.BoxLayout;
import unnamed.ItemListener;
import unnamed.Logger;
import unnamed.NetSceneSearchContact;
import unnamed.TextItem;
import unnamed.UiEvent;
import unnamed.UserProfile;
import unnamed.WarningDialog;

public final class ContactSearchView extends BaseFormView
        implements ItemListener, ClickListener {
    /**
     * Limited to 20 characters by the constructor.
     */
    private CallbackTextItem searchInput;
    private NetSceneSearchContact searchTask;
    private boolean searching;

    public ContactSearchView() {
        super(LocaleStrings.instance2.addMoreFriend);
        // Both stay unset until a network search begins.
        searchTask = null; searching = false;
        UiUtil.setMargin(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));

        searchInput = new CallbackTextItem(1, 524288, this);
        searchInput.setMaxLength(20);
        searchInput.setHint(LocaleStrings.instance2.accountHintSearchFriend);
        append(searchInput);

        setRightCommand(AppSupport.searchCommand);
        setLeftCommand(AppSupport.backCommand);
        setRightCommand(AppSupport.searchCommand);
    }

    public void onClick(UiEvent mmui_event) {
        // Clicks with no command only reach super.onClick at the end.
        if (mmui_event.getCommand() == null) mmui_event.getSource();
        else if (mmui_event.getCommand() == AppSupport.searchCommand && !searching) {
            String accountName = searchInput.getText();
            // An empty field does nothing. The length is checked before trimming, and every later
            // step uses the trimmed text.
            if (accountName.length() > 0) {
                if (isSearchKeyword(accountName.trim())) WarningDialog.showWarning(LocaleStrings.instance2.alertNotFindSelf);
                else if (!openLocalContact(accountName.trim())) {
                    // 无本地数据,从服务查询
                    searchTask = new NetSceneSearchContact(accountName.trim());
                    searchTask.setCallback(new ContactSearchCallback(this));
                    Logger.debug("ContactSearchView", "begin search Contact");
                    // The flag takes doScene's result, so a scene that fails to start leaves
                    // searching false and shows a warning instead of the progress dialog.
                    if ( (searching = searchTask.doScene()) ) {
                        // The default listener is ProgressCloseListener, which dismisses the
                        // dialog only. It does not clear searching; that happens in
                        // ContactSearchCallback.
                        ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.progressHint);
                    } else WarningDialog.showWarning(LocaleStrings.instance2.sysError);
                }
            }
        }
        super.onClick(mmui_event);
    }

    public void onItemChanged(TextItem itemSource){}

    /**
     * Compares case-insensitively against three values from the account's voice storage: the
     * string at key 0, the int at key 7 as unsigned decimal text, and the string at key 4. A null
     * stored string never matches, because equalsIgnoreCase(null) is false.
     */
    public static boolean isSearchKeyword(String keyword) {
        String rq = AccountPaths.getInstance().getVoiceStorage().getString((short)0);
        long uin = AppUtils.unsignedInt(AccountPaths.getInstance().getVoiceStorage().getInt((short)7));
        String qq = new StringBuffer().append(uin).toString();
        String num = AccountPaths.getInstance().getVoiceStorage().getString((short)4);
        if (keyword.equalsIgnoreCase(rq)
                || keyword.equalsIgnoreCase(qq)
                || keyword.equalsIgnoreCase(num)) return true;
        return false;
    }

    /**
     * Pushes a contact header view when the contact is known locally. Returning false tells the
     * caller to search the server instead.
     */
    private static boolean openLocalContact(String accountName) {
        UserProfile contact = ContactManager.getContact(accountName);
        if (contact == null) return false;
        ViewManager.pushView(new ChatHeaderCtrl(contact, false));
        return true;
    }

    public void cleanup() {
        UiState.enabled = true;
    }

    public void onStart() {
        UiState.enabled = false;
        super.onStart();
    }

    /**
     * Clears searching whatever the flag argument is, and returns false.
     */
    static boolean resetSearching(ContactSearchView owner, boolean flag) {
        return owner.searching = false;
    }

    /**
     * Used by ContactSearchCallback to prefer the local contact over the server result.
     */
    static boolean searchByKeyword(ContactSearchView owner, String keyword) {
        return openLocalContact(keyword);
    }
}
