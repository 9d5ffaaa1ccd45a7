/*
 * Builds the start screen, with the app logo, a login button and a register button. The login
 * button opens LoginView. The register button opens a phone binding screen for the detected
 * country code, but only when checkInput allows it. The exit command ends the app. UiState.enabled
 * is switched off in the constructor and restored in cleanup.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiState;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.Label;
import unnamed.BoxLayout;
import unnamed.ImageData;
import unnamed.ItemWatcher;
import unnamed.PhoneBindingScreen;
import unnamed.Button;
import unnamed.UiEvent;

/**
 * 主菜单主页
 */
public final class MainMenuView extends BaseFormView {
    // 登陆按钮
    private Button backButton;
    // 注册按钮
    private Button actionButton;
    // 登陆按钮说明
    private Label titleLabel;
    // 注册按钮说明
    private Label actionLabel;
    // 图标
    private Label logoImage;

    public MainMenuView() {
        super(LocaleStrings.instance2.wechat);
        UiState.enabled = false;
        // On non-touch devices the title bar text is removed.
        if (!UiUtil.isTouchScreen()) setTitle((String)null);
        setLayout(new BoxLayout(2));

        // icon
        ImageData wcIcon = UiUtil.loadImage("/icon/wechat.png");
        logoImage = new Label(wcIcon);
        logoImage.getStyle().setMargin(30, 36, 0, 0);
        logoImage.getStyle().setAlign(4);

        backButton = new Button(LocaleStrings.instance2.login);
        titleLabel = new Label(LocaleStrings.instance2.logBtnTip);
        actionButton = new Button(LocaleStrings.instance2.regist);
        actionButton.setStyleName("Button_Grey");
        actionLabel = new Label(LocaleStrings.instance2.regBtnTip);
        // Each button uses the same icon region in both its normal and focus style, so the icon
        // does not change on focus. Login takes the region starting at x 0 and register the region
        // starting at x 24.
        backButton.getStyle().setIconRegion(0, 0, 24, 24);
        backButton.getFocusStyle().setIconRegion(0, 0, 24, 24);
        actionButton.getStyle().setIconRegion(24, 0, 24, 24);
        actionButton.getFocusStyle().setIconRegion(24, 0, 24, 24);
        titleLabel.getStyle().setColor(0x999999);
        titleLabel.getFocusStyle().setColor(0x999999);
        titleLabel.getStyle().setAlign(4);
        actionLabel.getStyle().setColor(0x999999);
        actionLabel.getFocusStyle().setColor(0x999999);
        actionLabel.getStyle().setAlign(4);

        // Only the logo and the two buttons are added to the form; the two hint labels are styled
        // but not added.
        append(logoImage);
        append(backButton);
        append(actionButton);

        backButton.setClickListener(this);
        actionButton.setClickListener(this);

        setLeftCommand(AppSupport.exitCommand);
    }

    public void cleanup() {
        UiState.enabled = true;
    }

    public void onClick(UiEvent mmui_event) {
        ItemWatcher itemWatcher = mmui_event.getCommand();
        // A null command means a button was tapped rather than a soft key pressed.
        if (itemWatcher == null) {
            if (mmui_event.getSource() == actionButton) {
                if (checkInput(""))
                    ViewManager.pushView(
                            new PhoneBindingScreen(LocaleStrings.getPhoneCodeLabel(LocaleStrings.detectCountryCode())));
                // The register tap returns here, so it never reaches super.onClick, even when
                // checkInput refuses.
                return;
            }

            if (mmui_event.getSource() == backButton)
                ViewManager.pushView(new LoginView());

        } else if (itemWatcher == AppSupport.exitCommand) {
            WeChat.getInstance().exit(); // app exit
            // Returns without super.onClick, since the app is exiting.
            return;
        }
        super.onClick(mmui_event);
    }
}
