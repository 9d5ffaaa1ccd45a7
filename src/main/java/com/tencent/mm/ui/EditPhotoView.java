package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import unnamed.AppSupport;
import unnamed.UiEvent;

/**
 * Shows CameraView's snapshot for confirmation. OK hands it to resultListener and returns to the
 * view the camera was opened from; back returns without it.
 */
public final class EditPhotoView extends ImageBrowser {
    PhotoResultListener resultListener;

    public EditPhotoView(byte[] jpeg) {
        super(LocaleStrings.instance2.takePhoto, jpeg);
        addCommand(AppSupport.okCommand);
    }

    public final void onClick(UiEvent event) {
        if(event.getCommand() == AppSupport.okCommand) {
            if(resultListener != null) {
                resultListener.onConfirm();
            }
            ViewManager.popView();
            return;
        }
        super.onClick(event);
    }
}
