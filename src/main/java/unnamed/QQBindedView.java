package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

//QQBindedView shows an UI that user has already binged the QQ account
public final class QQBindedView
        extends BaseFormView {

    //icon of binding status
    private ImageData unbindIcon;
    /**
     * Shows the bound state with a centered icon, a gray read-only status line and a button into
     * the QQ group view.
     */
    private Label iconView;
    private CallbackTextItem statusLabel;
    private Component bindedButton;

    /**
     * 绑定QQ已完成的UI
     */
    public QQBindedView() {
        super(LocaleStrings.instance.loginQqUin);
        setLayout(new BoxLayout(2));

        unbindIcon = UiUtil.loadImage("/icon/binding_qq_binded.png");
        iconView = new Label();
        iconView.setImage(unbindIcon);
        iconView.getLayout().setGravity(4);
        iconView.getLayout().setMargin(18, 0, 0, 0);

        //show we have binded
        statusLabel = new CallbackTextItem(3, 0, null);
        statusLabel.setEnabled(false);
        statusLabel.setLabel("Label");
        statusLabel.setFocusable(true);
        statusLabel.setText(LocaleStrings.instance.qqBindingBinded);
        UiUtil.setMargin(this.statusLabel, 0, 0, 5, 5);
        //set text color to gray
        statusLabel.getLayout().setColor(0x949494);
        statusLabel.getStyle().setColor(0x949494);

        bindedButton = new Component(LocaleStrings.instance.qqGroupEntry);
        bindedButton.setClickListener(this);

        addItem(iconView);
        addItem(statusLabel);
        addItem(bindedButton);

        // append cancel at rightMenu
        setRightCommand(AppSupport.cancelCommand);
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            Object source = event.getSource();
            // Only the QQ group button is handled here. Every event, including cancel, still
            // reaches super.onAction.
            if (source == bindedButton) {
                // handle click QQ Group
                ViewManager.pushView((BaseFormView) new com.tencent.mm.ui.QQGroupView());
            }
        }
        super.onClick(event);
    }

    //just do nothing now
    public final void cleanup() {

    }
}
