/*
 * Shows an icon, a bold tip and one arrow button. A click with no command on that button replaces
 * the page with MobileUnbindView(1), and cleanup has nothing to release.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class TrustedDevicePage extends BaseFormView implements ClickListener {
    private LabelItem trustedDeviceButton;
    /**
     * Loaded when the page is created and used as the button's trailing icon.
     */
    private ImageData arrowIcon = UiUtil.loadImage("/icon/arrow.png");

    public TrustedDevicePage() {
        super(LocaleStrings.instance2.trustedDeviceTitle);
        ImageData iconSprite = UiUtil.loadImage("/icon/trusted_device.png");
        Label trustedIcon;
        (trustedIcon = new Label(iconSprite)).getStyle().setWidth(4);
        trustedIcon.getFrame().setWidth(4);
        trustedIcon.getShadow().setWidth(4);
        UiUtil.setMargin(trustedIcon, 10, 0, 0, 0);
        CallbackTextItem titleItem;
        (titleItem = new CallbackTextItem(3, 0, null)).setBold(true);
        titleItem.setText(LocaleStrings.instance2.trustedDeviceTrustedTip);
        titleItem.setEnabled(false);
        titleItem.setStyleName("Label");
        UiUtil.setMargin(titleItem, 0, 0, 5, 5);
        // The style and the frame get the same color value, as the icon's three widths do above.
        titleItem.getStyle().setColor(9737364);
        titleItem.getFrame().setColor(9737364);
        trustedDeviceButton = new LabelItem(LocaleStrings.instance2.mobileBindingBindingPhoneNum, (String[]) null, arrowIcon);
        UiUtil.setMargin(trustedDeviceButton, 10, 0, 0, 8);
        trustedDeviceButton.setClickListener(this);
        addItem(trustedIcon);
        addItem(titleItem);
        addItem(trustedDeviceButton);
        TrustedDevicePage self = this;
        setTopTheme(AppSupport.themeEntryM);
    }

    public final void onClick(UiEvent event) {
        Object source;
        // Only clicks with no command whose source is the button are acted on.
        if (event.getCommand() == null && (source = event.getSource()) == trustedDeviceButton) {
            ViewManager.replaceView(new MobileUnbindView(1), 1);
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }
}
