package com.tencent.mm.ui;

import unnamed.ClickListener;
import unnamed.UiEvent;

/**
 * The cancel button of ContactPickerView's progress dialog.
 */
final class ProgressListener implements ClickListener {
    private final ContactPickerView owner;

    ProgressListener(ContactPickerView owner) {
        this.owner = owner;
    }

    public final void onClick(UiEvent event) {
        owner.onDismiss();
    }
}
