package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Entry screen for an unbound QQ account, with a centered icon, a centered description and a
 * button to the binding form.
 */
public final class QQUnbindedView
        extends BaseFormView
        implements ClickListener {

    //two components: icon and label with button
    private CallbackTextItem bindLabel;
    private Component bindButton;
    private Label bindIconView;
    private ImageData bindIcon;

    public QQUnbindedView() {
        //set QQ binding title
        super(LocaleStrings.instance.qqBinding);
        //hide margin between top border and component
        getLayout().set(0, 0, 0, 0);
        //set view as sequential vbox container
        setLayout(new BoxLayout(2));

        bindIcon = UiUtil.loadImage("/icon/binding_qq_unbinded.png");
        bindIconView = new Label();
        //set icon
        bindIconView.setImage(bindIcon);
        //set the icon's margin
        bindIconView.getLayout().setMargin(18, 0, 0, 0);
        // center the QQ binding icon
        bindIconView.getLayout().setGravity(4);

        //set label
        bindLabel = new CallbackTextItem(3, 0, null);
        bindLabel.setEnabled(false);
        //set label style
        bindLabel.setLabel("Label");
        bindLabel.setFocusable(true);
        // set margin
        UiUtil.setMargin(bindLabel, 0, 0, 5, 5);
        // set description of binding
        bindLabel.setText(LocaleStrings.instance.qqBindingDesc);
        // Gravity 4 is set on the layout, the style and the border so the description is centered
        // in each.
        bindLabel.getLayout().setGravity(4);
        bindLabel.getStyle().setGravity(4);
        bindLabel.getBorder().setGravity(4);

        bindButton = new Component(LocaleStrings.instance.qqBinding);
        //add icon, label, button to this view
        addItem(bindIconView);
        addItem(bindLabel);
        addItem(bindButton);
        bindButton.setClickListener(this);
        // set cancel on right menu of the screen
        setRightCommand(AppSupport.cancelCommand);
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            Object source = event.getSource();
            // The binding form replaces this screen instead of being pushed on top of it.
            if (source == bindButton) {
                //show qqbinding view
                ViewManager.replaceView(new QQBindingView(), 1);
            }
        }
        super.onClick(event);
    }


    public final void cleanup() {
    }
}
