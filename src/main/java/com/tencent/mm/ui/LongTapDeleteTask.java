package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.Logger;
import unnamed.ContextMenuPopup2;
import unnamed.MsgManager;
import unnamed.AppSupport;
import unnamed.ChatItem;
import unnamed.ItemWatcher;

/**
 * Shows a one-entry menu at the tap height. Only the delete choice goes on to remove a session.
 */
final class LongTapDeleteTask implements Runnable
{

    public final void run()
    {
        final ItemWatcher acMenu[] = new ItemWatcher[] {
            AppSupport.deleteItemCommand
        };
        final ItemWatcher selectCmd = ContextMenuPopup2.show(acMenu, parentListener.sessionView.listView, tapY, LocaleStrings.current.appTitle);
        Logger.debug(parentListener.sessionView.TAG, new StringBuffer().append("selectCmd ").append(selectCmd).toString());

        if (selectCmd != AppSupport.deleteItemCommand)
            return;
        final int currentIndex = parentListener.sessionView.listView.getSelectedIndex();
        // The selected index is checked against the model the row is read from.
        if(currentIndex < 0 || currentIndex >= parentListener.sessionView.listView.getModel().getSize()) return; 
        final ChatItem sess = (ChatItem)parentListener.sessionView.listView.getModel().getItemAt(currentIndex);
        if (sess != null)
        {
            final String deleteKey = sess.getSender();
            // The row leaves the model first, then the session is deleted from storage (whose delete
            // event removes a row only while it still shows that session). refreshUI then shows
            // the empty-state label if no rows remain.
            parentListener.sessionView.listView.getModel().removeItemAt(currentIndex);           
            
            MsgManager.deleteSession(deleteKey, true);
            Logger.debug( parentListener.sessionView.TAG, new StringBuffer().append("createLongtapListenter delete Msg:").append(deleteKey).toString());
            parentListener.sessionView.refreshUI();
            return;
        }
    
    }

    LongTapDeleteTask(final LongTapGestureListener parentListener, final int i)
    {
        this.parentListener = parentListener;
        tapY = i;
    }

    private final LongTapGestureListener parentListener;
    private final int tapY;
}
