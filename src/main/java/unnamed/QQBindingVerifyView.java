/*
 * Verification step of QQ binding: shows the received verification image with a field for its
 * code. The constructor decodes the image, builds the layout and registers for events 428–430, and
 * cleanup removes them. Confirm sends the code through the shared QQBindingView.bindingService and
 * shows progress. Tapping the image puts up a loading sprite and asks for a new image, and the
 * loading flag blocks confirm and further taps until an event arrives. In onEvent, 429 switches to
 * MobileSettingsView, 428 shows a warning for the error code, and 430 installs the new image.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

//QQBindingVerifyView show QQ account verify UI
public final class QQBindingVerifyView
        extends BaseFormView
        implements ItemListener, ClickListener, EventHandler {

    /**
     * Decoded again from verifyImage each time event 430 delivers new bytes.
     */
    private ImageData avatarBitmap;
    private TextItem hintLabel;
    private CallbackTextItem verifyInput;
    /**
     * Holds either the verification image or, while a new image is fetched, a loading sprite.
     * buildLayout adds whatever this holds, so it must be set before buildLayout runs.
     */
    private Component avatarView;
    private CallbackTextItem labelInput;
    /**
     * Sent with the entered code on confirm; replaced by the value event 430 carries.
     */
    private String qqNumber;
    private byte[] verifyImage;

    //lock
    private boolean loading = false;

    public QQBindingVerifyView(String qqNumber, byte[] verifyImage) {
        super(LocaleStrings.instance.qqBinding);
        setLayout(new BoxLayout(2));
        UiUtil.setPadding(this, 10, 0, 0, 0);

        this.qqNumber = qqNumber;
        this.verifyImage = verifyImage;
        // The image bytes must be non-null, since their length is read here.
        this.avatarBitmap = ImageData.fromBytes(verifyImage, 0, verifyImage.length);
        //create the verify image item
        setAvatar(avatarBitmap);
        //build UI
        buildLayout();

        setRightCommand(AppSupport.cancelCommand);
        //append ok command
        setLeftCommand(AppSupport.confirmCommand);
        //add the QQ binding handler into EventCenter
        EventCenter.regEventHandler(429, this);
        EventCenter.regEventHandler(430, this);
        // These three registrations are undone only in cleanup; QQBindingView registers for the
        // same three codes.
        EventCenter.regEventHandler(428, this);
    }

    private void buildLayout() {
        // Every item except avatarView is recreated here, so this is re-run after each avatar
        // change to show the new image or sprite.
        clearItems();
        setLayout(new BoxLayout(2));
        UiUtil.setPadding(this, 10, 0, 0, 0);

        //set hint message
        hintLabel = new TextItem(2, 2);
        hintLabel.setText(LocaleStrings.instance.verifyCodeIntroduction);
        hintLabel.setEnabled(false);
        hintLabel.setFocusable(true);
        hintLabel.setLabel("Label");
        UiUtil.setMargin(this.hintLabel, 0, 0, 6, 6);
        addItem(this.hintLabel);

        verifyInput = new CallbackTextItem(1, 1 << 19, this);
        // Limits the verification code entry to 20 characters.
        verifyInput.setMaxLength(20);
        verifyInput.setHint(LocaleStrings.instance.pleaseInputVerifyCode);
        verifyInput.setInputType(4);
        addItem(this.verifyInput);

        Component imgItem = new Component(new BoxLayout(1));

        UiUtil.setPadding(imgItem, 0, 0, 0, 0);
        UiUtil.setMargin(imgItem, 0, 0, 6, 0);

        //add click listener to avatar view which can send event
        avatarView.setClickListener(this);
        // The listener is attached each time the layout is built, so a freshly created avatar or
        // sprite is clickable too.
        imgItem.addItem(avatarView);

        labelInput = new CallbackTextItem(2, 0, null);
        labelInput.setLabel("Label");
        labelInput.setWidth(130);
        labelInput.setText(LocaleStrings.instance.verifyImageHint);
        labelInput.setEnabled(false);
        UiUtil.setPadding(labelInput, 0, 0, 0, 0);
        UiUtil.setMargin(labelInput, 5, 0, 0, 0);

        imgItem.addItem(labelInput);

        addItem(imgItem);
    }

    /**
     * Creates a new component on each call and only stores it in the field; the layout must be
     * rebuilt for it to appear.
     */
    private void setAvatar(ImageData avatar) {
        avatarView = new Component();
        avatarView.setLabel("Label");
        avatarView.setImage(avatar);
        UiUtil.setPadding(avatarView, 5, 5, 5, 5);
        UiUtil.setMargin(avatarView, 0, 0, 0, 0);
        avatarView.setHeight(50);
        avatarView.setWidth(110);
    }

    public final void onClick(UiEvent event) {
        // Confirm is ignored while loading is true, that is, while a new image request is
        // outstanding.
        if (event.getCommand() == AppSupport.confirmCommand) {
            //before invoke super.onAction, we can catch special event
            if (!this.loading) {
                QQBindingVerifyView self = this;
                //verify code input
                String ans = verifyInput.getText().trim();
                // Nothing is sent when the trimmed code is empty or no binding service exists; the
                // service is the static one that QQBindingView creates.
                if ((ans != null) && (ans.length() != 0) && (QQBindingView.bindingService != null)) {
                    QQBindingView.bindingService.verifyQQPassword(self.qqNumber, ans);
                    //show in progress
                    ViewManager.showProgressWithDefaultListener(LocaleStrings.instance.verifying);
                    Logger.info("QQBindingVerifyView", "do Verify");
                }
            }
        } else if (event.getTarget() == this.avatarView) {
            //ReCapture
            if ((!this.loading) &&
                    (QQBindingView.bindingService != null)) {
                QQBindingVerifyView self = this;
                //show loading
                self.avatarView = null;
                // The image is swapped for a 12-frame loading sprite before the new image is
                // requested; buildLayout then shows the sprite in its place.
                self.avatarView = new AnimatedSprite("/icon/loading.png", 12);

                UiUtil.setPadding(self.avatarView, 5, 5, 5, 5);
                UiUtil.setMargin(self.avatarView, 0, 0, 0, 0);
                self.avatarView.setHeight(50);
                self.avatarView.setWidth(110);

                buildLayout();
                self.invalidate();

                // loading takes the request's result, so it stays true only if the request was
                // issued; onEvent clears it when the next event arrives.
                this.loading = QQBindingView.bindingService.refetchVerifyImage();
                Logger.info("QQBindingVerifyView", new StringBuffer().append("getVerifyImging:").append(this.loading).toString());
            }
        }

        // Every click, including the ones handled above, is passed on to the base form.
        super.onClick(event);
    }

    //clear event listener
    public final void cleanup() {
        // Removes the same three handler registrations that the constructor added.
        EventCenter.unregEventHandler(429, this);
        EventCenter.unregEventHandler(430, this);
        EventCenter.unregEventHandler(428, this);
    }

    //nothing to do
    public final void onItemChanged(TextItem paramTextItem) {
    }

    //handle UI event from NetSceneBindQQ
    public final void onEvent(int eventType, Object arg0, Object arg1) {
        // Progress is dismissed and loading is cleared for every event type, even ones this switch
        // does not handle.
        ViewManager.dismissProgress();
        switch (eventType) {
            case 429:
                //binding ok, return
                ViewManager.replaceView(new MobileSettingsView(), 3);
                break;
            case 428:
                Logger.debug("QQBindingVerifyView", "EventRes.ON_NETSCENE_BINDQQ_ERR was thrown");
                // For event 428, arg0 holds the error code as an Integer. Each known code picks
                // its own message, and the view is popped only when showWarning returns true.
                int errCode = ((Integer) arg0).intValue();
                if (errCode == -12) {
                    if (WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrQqBinded)) {
                        ViewManager.popView();
                    }
                } else if (errCode == -3) {
                    if (WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrWrongPwd)) {
                        ViewManager.popView();
                    }
                } else if (errCode == -4) {
                    if (WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrNoUser)) {
                        ViewManager.popView();
                    }
                } else if (errCode == -33) {
                    if (WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrGetVerifyCodeTimeout)) {
                        ViewManager.popView();
                    }
                } else if (errCode == -32) {
                    if (WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrVerifyCodeUnmatch)) {
                        ViewManager.popView();
                    }
                } else {
                    if (WarningDialog.showWarning(LocaleStrings.instance.bindingErr)) {
                        ViewManager.popView();
                    }
                }

                break;
            case 430:
                Logger.debug("QQBindingVerifyView", "EventRes.ON_NETSCENE_BINDQQ_NEEDVERIFY, verify again.");
                //need verify, update
                this.qqNumber = ((String) arg0);
                this.verifyImage = ((byte[]) arg1);

                this.avatarBitmap = ImageData.fromBytes(this.verifyImage, 0, this.verifyImage.length);
                setAvatar(this.avatarBitmap);
                // The new avatar becomes visible only after the layout is rebuilt and the view is
                // invalidated.
                buildLayout();
                this.invalidate();
                //no new image was requested, so the entered code was wrong
                if (!this.loading) {
                    WarningDialog.showWarning(LocaleStrings.instance.verifyCodeUnmatch);
                }
                break;
        }
        //reset
        loading = false;
    }
}
