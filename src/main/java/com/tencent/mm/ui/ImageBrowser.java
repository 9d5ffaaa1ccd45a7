package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;
import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BorderLayoutManager;
import unnamed.FileUtil;
import unnamed.ImageData;
import unnamed.Label;

/**
 * Shows one image fitted to the screen below the title; back returns to the view before.
 */
public class ImageBrowser extends BaseFormView {

    ImageBrowser(String title, byte[] data) {
        super(title);
        setLayout(new BorderLayoutManager());
        // Throws IllegalArgumentException when the bytes are no image.
        ImageData image = ImageData.decode(data, 0, data.length);
        Label photo = new Label(image.scaledSmallerRatio(UiUtil.screenWidth,
                UiUtil.screenHeight - getTitleComponent().getPreferredH()));
        photo.getStyle().setPadding(0, 0, 0, 0);
        photo.setCentered(true);
        add("Center", photo);
        setRightCommand(AppSupport.backCommand);
    }

    /**
     * Opens the stored image at fileUrl. A missing or undecodable file shows a warning instead.
     */
    public static void open(String fileUrl) {
        byte[] data = FileUtil.readBytes(fileUrl);
        if(data == null) {
            showWarningAlert(LocaleStrings.instance2.imageNotFound);
            return;
        }
        try {
            ViewManager.pushView(new ImageBrowser(LocaleStrings.instance2.wechat, data));
        } catch(IllegalArgumentException e) {
            showWarningAlert(LocaleStrings.instance2.unsupportImage);
        }
    }

    public void cleanup() {
    }
}
