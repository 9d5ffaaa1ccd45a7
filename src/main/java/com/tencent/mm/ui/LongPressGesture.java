/*
 * Handles long presses on the picker's list. ContactPickerView binds it only when the selector's
 * filter supports selection. onGesture first asks the filter whether the selected row is deletable
 * and stops if it is not. It then checks that the press started inside the list's bounds and posts
 * a SelectCommandRunner carrying the start Y. The static accessors give that runner the filter and
 * the owning view.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.ChatFilter;
import unnamed.ContactEntry;
import unnamed.EventCenter;
import unnamed.GestureHandler;
import unnamed.Geometry;
import unnamed.Logger;

final class LongPressGesture extends GestureHandler {
    private final ChatFilter selectorArea;
    private final ContactPickerView owner;

    LongPressGesture(final ContactPickerView owner, final int n, final ChatFilter selectorArea) {
        super(2);
        this.owner = owner;
        this.selectorArea = selectorArea;
    }

    @Override
    public final void onGesture(final GestureEvent gestureEvent) {
        if (this.owner.listView == null) {
            return;
        }
        if (this.owner.contactList == null) {
            return;
        }
        final int selectedIndex;
        // When the selection is outside the list, the deletability check is skipped and the press
        // is still handled.
        if ((selectedIndex = this.owner.listView.getSelectedIndex()) >= 0 && selectedIndex < this.owner.contactList.getSize()) {
            final ContactEntry contactEntry = (ContactEntry) this.owner.contactList.getItemAt(selectedIndex);
            if (!this.owner.selector.getFilter().isDeletable(contactEntry)) {
                return;
            }
        }
        final int startX = gestureEvent.getStartX();
        final int startY = gestureEvent.getStartY();
        final Geometry bounds = this.owner.listView.getBounds();
        Logger.debug(this.owner.logTag, new StringBuffer("Rectangle ").append(bounds).toString());
        Logger.debug(this.owner.logTag, new StringBuffer("X: ").append(startX).append("Y:").append(startY).toString());
        // Needs both contains and an explicit check that the Y value lies within the list's
        // vertical bounds.
        if (this.owner.listView.contains(startX, startY) && startY >= bounds.getY() && startY <= bounds.getY() + bounds.getSize().getHeight()) {
            // The context menu is shown from a posted task, not inside the gesture callback.
            EventCenter.postTask(new SelectCommandRunner(this, startY));
        }
    }

    static ChatFilter getHitArea(final LongPressGesture longPressGesture) {
        return longPressGesture.selectorArea;
    }

    static ContactPickerView getOwner(final LongPressGesture longPressGesture) {
        return longPressGesture.owner;
    }
}
