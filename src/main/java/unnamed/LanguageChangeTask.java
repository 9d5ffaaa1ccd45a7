/*
 * Runs after a language choice: reloads the string table, clears the session key, sends view event
 * 600 (which GeneralSettingsView answers by refreshing), retitles chat items when a user chat
 * manager exists, then pops the top view.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

final class LanguageChangeTask implements Runnable {
    LanguageChangeTask(LanguagePickerView parent) {
    }

    public final void run() {
        LocaleStrings.reload();
        AccountMgr.clearSessionKey();
        ViewManager.notifyViewEvent(600, null, null);
        if (ChatManager.userInstance != null) {
            ChatManager.userInstance.updateItemTitles();
        }
        ViewManager.popView();
    }
}
