/*
 * Shows an icon, a hint and one button whose label and action depend on mode. In mode 1 the button
 * asks for confirmation, then opens PhoneBindingScreen with the dialing-code label for the
 * detected or stored country. In mode 2 it sets setting 47 to 1 and replaces this view with
 * MobileFriendsView. Any other mode shows the continue label, and its button does nothing beyond
 * super.onClick.
 */
package unnamed;

import com.tencent.mm.ui.MobileFriendsView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class MobileUnbindView extends BaseFormView implements ClickListener {

    // 图标
    private ImageData icon;

    // 用来将图片和控制栏放一起
    private Label container;

    // 说明
    private CallbackTextItem hintLabel;

    // 确认按钮
    private Component actionButton;

    // 模式
    private int mode;


    /**
     * 构造函数
     */
    public MobileUnbindView(int mode) {
        super(LocaleStrings.instance.mobileUnbindTitle);
        // Read in the constructor for the button label and in onClick for the action.
        this.mode = mode;
        UiUtil.setPadding(this, 10, 0, 0, 0);

        // 添加 命令监听
        setLayout(new BoxLayout(2));

        // 准备 图标
        icon = UiUtil.loadImage("/icon/mobile_unbinded.png");

        // 准备 容器
        container = new Label();
        container.setIcon(icon);
        container.getLayout().setMargin(18, 0, 0, 0);
        // The container Label only carries the icon, with a top margin of 18.
        container.getLayout().setAlignment(4);

        // 准备 说明
        hintLabel = new CallbackTextItem(2, 0, null);
        hintLabel.setStyle("Label");
        hintLabel.setFocusable(false);
        hintLabel.setWrap(true);
        UiUtil.setMargin(hintLabel, 0, 0, 5, 5);
        hintLabel.setText(LocaleStrings.instance.mobileUnbindHint);

        // 准备 确认按钮
        if (this.mode == 1) {
            actionButton = new Component(LocaleStrings.instance.mobileUnbindButton);
        } else {
            actionButton = new Component(LocaleStrings.instance.mobileUnbindContinue);
        }

        // 放在界面上
        addItem(container);
        addItem(hintLabel);
        addItem(actionButton);

        // 添加 按钮监听
        actionButton.setClickListener(this);

        setRightCommand(AppSupport.backCommand);
    }

    /**
     * 处理点击事件
     * @param evt  the command to be processed
     */
    public void onClick(UiEvent evt) {
        if( evt.getCommand() == null ) {
            Object src = evt.getSource();
            if( src == actionButton ) {
                // Nothing happens unless showSimpleDialog returns true.
                if (mode == 1) {
                    // 弹出确认对话框
                    if (ConfirmDialog.showSimpleDialog(LocaleStrings
                            .instance.mobileUnbindConfirmTitle, LocaleStrings.instance.mobileUnbindConfirmMsg)) {
                        // The country from the locale comes first; a null or empty result falls
                        // back to stored setting 35.
                        String countryCode = LocaleStrings.detectCountryCode();
                        if( countryCode == null || countryCode.equals("")) {
                            // 配置中
                            UserSettings s = AccountPaths.getInstance().getVoiceStorage();
                            countryCode = s.getString((short) 35);
                        }

                        String prefix = LocaleStrings.getPhoneCodeLabel(countryCode);
                        ViewManager.pushView(new PhoneBindingScreen(prefix));
                    }
                } else if (mode == 2) {
                    UserSettings s = AccountPaths.getInstance().getVoiceStorage();
                    // Returning here skips super.onClick for this click.
                    if (s == null) {
                        return;
                    }
                    // The same setting MobileBindingVerifyView sets to 1 on its 401 reply.
                    s.setInt((short) 47, 1);
                    ViewManager.replaceView(new MobileFriendsView(),1);
                }
            }
        }
        super.onClick(evt);
    }

    public void cleanup() {

    }
}
