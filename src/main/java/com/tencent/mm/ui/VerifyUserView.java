/*
 * Screen for sending a verification message for one account, with a fixed message, a text box and
 * a send button. Either OK or the button builds a NetSceneVerifyUser for the account given to the
 * constructor, using the trimmed text, and VerifyUserCallback handles the reply. The sending flag
 * is set from doScene's return and cleared by the callback, so further sends are ignored while a
 * request is in flight.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.Component;
import unnamed.ItemListener;
import unnamed.Logger;
import unnamed.NetSceneVerifyUser;
import unnamed.StringUtils;
import unnamed.TextItem;
import unnamed.UiEvent;

public final class VerifyUserView extends BaseFormView implements ItemListener, ClickListener {
    private CallbackTextItem codeInput;
    private Component submitButton;
    private TextItem titleLabel;
    private String account;
    /**
     * Package-visible so that VerifyUserCallback can clear it when the reply arrives.
     */
    boolean sending;
    private String logTag;

    public VerifyUserView(Object arg) {
        super(LocaleStrings.instance2.contactVerifySendNormalTitle);
        logTag = "VerifyUserView";
        sending = false;
        if (ViewManager.getTopView() == null) {
            String tag = logTag;
            Logger.reset();
        }
        // The constructor argument must be a String; it names the account sent with the request.
        account = (String) arg;

        setLayout(new BoxLayout(2));
        UiUtil.setPadding(this, 10, 0, 0, 0);
        titleLabel = new TextItem(LocaleStrings.instance2.contactVerifySendNormalMessage);
        titleLabel.setEditable(false);
        titleLabel.setGrowByContent(true);
        titleLabel.setUIID("Label");
        UiUtil.setMargin(titleLabel, 0, 0, 5, 5);
        addComponent(titleLabel);
        codeInput = new CallbackTextItem(2, 0, null);
        codeInput.setColumns(28);
        addComponent(codeInput);
        submitButton = new Component(LocaleStrings.instance2.send);
        submitButton.getStyle().setMargin(15, 0, 9, 9);
        submitButton.getSelectedStyle().setMargin(15, 0, 9, 9);
        submitButton.addActionListener(this);
        submitButton.setFocusable(true);
        addComponent(submitButton);
        VerifyUserView self = this;
        self.addCommand(AppSupport.okCommand);
        self.setBackCommand(AppSupport.backCommand);
    }

    @Override
    public void onItemChanged(TextItem item) {

    }

    public void onClick(UiEvent ue) {
        // OK and the send button both trigger the same send, and neither does anything while
        // sending is true.
        if ((ue.getCommand() == AppSupport.okCommand || ue.getSource() == submitButton) && !sending) {
            String codeText = codeInput.getText().trim();
            if (StringUtils.isEmpty(codeText)) {
                codeText = "";
            }
            NetSceneVerifyUser scene = new NetSceneVerifyUser(2, account, 6, codeText);
            scene.setCallback(new VerifyUserCallback(this));
            // If doScene returns false, sending stays false and the user can try again straight
            // away.
            sending = scene.doScene();
        }
        // Every event, including back, is also passed on to the base class.
        super.onClick(ue);
    }

    public void cleanup() {

    }

    static String getTag(VerifyUserView view) {
        return view.logTag;
    }



}
