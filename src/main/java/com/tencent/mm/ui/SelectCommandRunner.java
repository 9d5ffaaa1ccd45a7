/*
 * Runs from the event queue after a long press. It shows a context menu of the filter's watchers,
 * anchored in the list at the press Y. It then passes the chosen watcher and the currently
 * selected ContactEntry to the filter's onItemClick.
 */
package com.tencent.mm.ui;

import unnamed.ContactEntry;
import unnamed.ContextMenuPopup;
import unnamed.ItemWatcher;
import unnamed.Logger;

final class SelectCommandRunner implements Runnable {
    private final int row;
    private final LongPressGesture handler;

    SelectCommandRunner(final LongPressGesture handler, final int row) {
        this.handler = handler;
        this.row = row;
    }

    @Override
    public final void run() {
        final ItemWatcher show;
        final ItemWatcher itemWatcher = show = ContextMenuPopup.show(LongPressGesture.getHitArea(this.handler).getWatchers(), LongPressGesture.getOwner(this.handler).listView, this.row);
        Logger.debug(LongPressGesture.getOwner(this.handler).logTag, new StringBuffer("selectCmd ").append(show).toString());
        // Checked after the menu closes, because cleanup sets contactList to null.
        if (LongPressGesture.getOwner(this.handler).contactList == null) {
            return;
        }
        final int selectedIndex;
        // The entry is read only when the selection is a valid index, so an out-of-range selection
        // sends nothing to the filter.
        if ((selectedIndex = LongPressGesture.getOwner(this.handler).listView.getSelectedIndex()) >= 0 && selectedIndex < LongPressGesture.getOwner(this.handler).contactList.getSize()) {
            final ContactEntry contactEntry = (ContactEntry) LongPressGesture.getOwner(this.handler).contactList.getItemAt(selectedIndex);
            LongPressGesture.getHitArea(this.handler).onItemClick(itemWatcher, contactEntry);
        }
    }
}
