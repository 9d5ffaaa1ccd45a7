/*
 * Verify-code screen. The constructor decodes a picture supplied in its data array, and the user
 * then types the code and presses OK, which sends a NetSceneNewAuth answered by
 * VerifyCodeAuthCallback. Tapping the picture or its hint shows a loading animation and sends
 * NetSceneGetVerifyImg, whose callback uses the static helpers here either to install the new
 * picture and token or to restore the old picture. OK is ignored while busy (the picture swap) or
 * imageLoading (a fetch in flight) is set. cancelRequests detaches both request callbacks when the
 * progress dialog is dismissed or the view is cleaned up.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AnimatedSprite;
import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.Component;
import unnamed.ErrorInfo;
import unnamed.ImageData;
import unnamed.ItemListener;
import unnamed.Logger;
import unnamed.NetScene;
import unnamed.NetSceneGetVerifyImg;
import unnamed.NetSceneNewAuth;
import unnamed.ProfileBundle;
import unnamed.StringUtils;
import unnamed.TextItem;
import unnamed.UiEvent;

public final class VerifyCodeView extends BaseFormView implements ItemListener, ClickListener {
    private NetScene verifyRequest;
    private NetSceneGetVerifyImg imageRequest;
    private TextItem hintLabel;
    private CallbackTextItem codeInput;
    private ImageData verifyImage;
    private Component imageView;


    private CallbackTextItem hintField;
    /**
     * Only the value 1 makes OK send a request; with any other value OK does nothing.
     */
    private int verifyType;
    private String qqNumber;
    /**
     * The key and session come from the constructor and are reused for every request, whereas
     * verifyToken is replaced each time a new picture is fetched.
     */
    private String verifyKey;
    private String sessionKey;
    private String verifyToken;
    private String logTag;
    /**
     * Set from doScene's return when a picture fetch starts, and cleared from the fetch callback
     * through setImageLoading.
     */
    private boolean imageLoading;
    private boolean busy;

    public VerifyCodeView(Object dat) {
        super(LocaleStrings.instance2.verifyCode);
        byte[] verifyCodeData;
        logTag = "VerifyCodeView";
        imageLoading = false;
        busy = false;
        // Both forms of the array hold an Integer in [0], which is unboxed into verifyType, and
        // the QQ number in [1].
        Object[] data = (Object[]) dat;
        verifyType = (Integer) data[0];
        qqNumber = (String) data[1];
        verifyCodeData = null;
        // Five-entry form: [2] is one string that StringUtils splits into key and session, [3] is
        // the token and [4] the image bytes.
        if (data.length == 5) {
            String answer = (String) data[2];
            verifyKey = StringUtils.extractKey(answer);
            sessionKey = StringUtils.extractSession(answer);
            verifyToken = (String) data[3];
            verifyCodeData = (byte[]) data[4];
        } else if (data.length == 6) {
            verifyKey = (String) data[2];
            sessionKey = (String) data[3];
            verifyToken = (String) data[4];
            verifyCodeData = (byte[]) data[5];
        }
        // The array must have five or six entries; any other length leaves verifyCodeData null,
        // and reading its length throws NullPointerException.
        verifyImage = ImageData.decode(verifyCodeData, 0, verifyCodeData.length);
        // showVerifyImage must run before buildLayout, because buildLayout adds whatever imageView
        // currently holds.
        showVerifyImage(verifyImage);
        buildLayout();
        addCommand(AppSupport.okCommand);
        setBackCommand(AppSupport.backCommand);
    }

    /**
     * Only assigns a new 110x50 label that shows the picture as its icon; buildLayout must run
     * afterwards to put it on screen.
     */
    private void showVerifyImage(ImageData image) {
        imageView = new Component();
        imageView.setUIID("Label");
        imageView.setIcon(image);
        UiUtil.setPadding(imageView, 5, 5, 5, 5);
        UiUtil.setMargin(imageView, 0, 0, 0, 0);
        imageView.setPreferredHeight(50);
        imageView.setPreferredWidth(110);
    }

    /**
     * Rebuilds the whole form each time it is called, so the current imageView, whether it holds
     * the picture or the loading animation, is what appears. The removeAll call keeps children
     * from being added twice.
     */
    private void buildLayout() {
        removeAll();
        setLayout(new BoxLayout(2));
        UiUtil.setPadding(this, 10, 0, 0, 0);
        hintLabel = new TextItem(2, 2);
        hintLabel.setText(LocaleStrings.instance2.verifyCodeIntroduction);
        hintLabel.setEditable(false);
        hintLabel.setGrowByContent(true);
        hintLabel.setUIID("Label");
        UiUtil.setMargin(hintLabel, 0, 0, 6, 6);
        addComponent(hintLabel);

        codeInput = new CallbackTextItem(1, 0x80000, this);
        codeInput.setMaxSize(20);
        codeInput.setHint(LocaleStrings.instance2.pleaseInputVerifyCode);
        codeInput.setConstraint(4);
        addComponent(codeInput);

        Component imageContainer = new Component(new BoxLayout(1));
        UiUtil.setPadding(imageContainer, 0, 0, 0, 0);
        UiUtil.setMargin(imageContainer, 0, 0, 6, 0);
        // The listener is attached to whichever component imageView holds at rebuild time, so a
        // tap on the loading animation also reaches onClick, where busy blocks it.
        imageView.addActionListener(this);
        imageContainer.addComponent(imageView);
        hintField = new CallbackTextItem(2, 0, null);
        hintField.setUIID("Label");
        hintField.setPreferredWidth(130);
        hintField.setText(LocaleStrings.instance2.getVerifyImg);
        // A tap on the hint fetches another image, as a tap on the image does.
        hintField.setLeadComponent(imageView);
        hintField.setEditable(false);
        UiUtil.setPadding(hintField, 0, 0, 0, 0);
        UiUtil.setMargin(hintField, 5, 0, 0, 0);
        imageContainer.addComponent(hintField);
        addComponent(imageContainer);
    }



    public void onItemChanged(TextItem textitem) {
    }

    /**
     * The OK path is skipped while busy or imageLoading is set, and also when the trimmed code is
     * empty.
     */
    public void onClick(UiEvent ue) {
        if (ue.getCommand() == AppSupport.okCommand) {
            if (!busy) {
                String verifyCode = codeInput.getText().trim();
                if (!imageLoading && !StringUtils.isEmpty(verifyCode)) {
                    switch (verifyType) {
                    case 1:
                        verifyRequest = new NetSceneNewAuth(qqNumber, verifyKey, sessionKey, verifyToken, verifyCode);
                        verifyRequest.setCallback(new VerifyCodeAuthCallback(this));
                        verifyRequest.doScene();
                        // The progress dialog opens after the request is sent; closing it runs
                        // cancelRequests, which stops the auth callback from firing.
                        VerifyCodeCloseListener closeListener = new VerifyCodeCloseListener(this);
                        ViewManager.showProgressWithListener(LocaleStrings.instance2.verifying, closeListener);
                        break;
                    }
                }
            }
        } else if (ue.getSource() == imageView && !busy && !imageLoading) {
            // The loading animation takes the picture's place, and buildLayout plus revalidate put
            // it on screen before the fetch starts.
            imageView = null;
            imageView = new AnimatedSprite("/icon/loading.png", 12);
            UiUtil.setPadding(imageView, 5, 5, 5, 5);
            UiUtil.setMargin(imageView, 0, 0, 0, 0);
            imageView.setPreferredHeight(50);
            imageView.setPreferredWidth(110);
            buildLayout();
            revalidate();
            // handleVerifyImage clears busy after the new picture has been decoded;
            // restoreVerifyImage clears it when the fetch does not start or fails.
            busy = true;

            imageRequest = new NetSceneGetVerifyImg(qqNumber, verifyKey, verifyToken);
            imageRequest.setCallback(new VerifyImageCallback(this));
            // doScene reports whether the fetch started. When it returns false, the old picture is
            // restored at once and busy is cleared.
            imageLoading = imageRequest.doScene();
            Logger.info(logTag, new StringBuffer().append("getVerifyImging:").append(imageLoading).toString());
            if (!imageLoading) {
                restoreVerifyImage(this);
            }
        }
        // Every event, including those handled above, is also passed on to the base class.
        super.onClick(ue);
    }

    static void dismissProgress() {
        ViewManager.dismissProgress();
    }

    /**
     * After the callbacks are detached, late replies no longer reach this view. Nulling both
     * fields makes a second call do nothing.
     */
    public void cancelRequests() {
        if (verifyRequest != null) {
            verifyRequest.resetCallback();
            verifyRequest = null;
        }
        if (imageRequest != null) {
            imageRequest.resetCallback();
            imageRequest = null;
        }
    }

    public void cleanup() {
        cancelRequests();
    }

    /**
     * Back replaces this view with a new LoginView rather than popping it.
     */
    public void returnToMain() {
        LoginView view = new LoginView();
        ViewManager.replaceView(view, 10);
    }

    static String getTag(VerifyCodeView view) {
        return view.logTag;
    }

    static String getQq(VerifyCodeView view) {
        return view.qqNumber;
    }

    static void handleAuthError(VerifyCodeView view, ErrorInfo errInfo) {
        if (errInfo != null && errInfo.errType == -1 && errInfo.errCode == -30) {
            Object[] data = new Object[5];
            data[0] = new Integer((int) Long.parseLong(view.qqNumber));
            data[1] = view.qqNumber;
            data[2] = view.verifyKey;
            data[3] = view.sessionKey;
            data[4] = errInfo.obj;
        }
    }

    /**
     * Takes the new token and image bytes from the bundle, decodes the image and rebuilds the
     * form, clearing busy only at the end. If an exception occurs it is only logged, busy stays
     * set, and the token may already have been replaced.
     */
    static void handleVerifyImage(VerifyCodeView view, ProfileBundle bundle) {
        try {
            view.verifyToken = bundle.getOwnerKey().getString();
            byte[] rawImage = bundle.getSettings().getBuffer().toByteArray();
            view.verifyImage = ImageData.decode(rawImage, 0, rawImage.length);
            view.showVerifyImage(view.verifyImage);
            view.buildLayout();
            view.revalidate();
            view.busy = false;
        } catch (Exception e) {
            Logger.error(view.logTag, e.toString());
        }
    }

    /**
     * Called when a picture fetch does not start or fails: the old picture takes the animation's
     * place again and busy is cleared, so the picture can be tapped again.
     */
    static void restoreVerifyImage(VerifyCodeView view) {
        view.showVerifyImage(view.verifyImage);
        view.buildLayout();
        view.revalidate();
        view.busy = false;
    }

    static boolean setImageLoading(VerifyCodeView view, boolean flag) {
        return view.imageLoading = false;
    }
}
