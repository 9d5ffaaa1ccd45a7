/*
 * Close listener for ViewManager.showProgressWithText: it hides the shared progress dialog, clears
 * the showing flag and drops the reference.
 */
package com.tencent.mm.ui;

import unnamed.ClickListener;
import unnamed.UiEvent;

final class ProgressCloseHandler implements ClickListener {
    public final void onClick(UiEvent mmui_event) {
        if (ViewManager.progressDialog != null) {
            ViewManager.progressShowing = false;
            ViewManager.progressDialog.dismiss();
            // The reference is set to null, unlike dismissProgress, so later close clicks do
            // nothing.
            ViewManager.progressDialog = null;
        }
    }
}
