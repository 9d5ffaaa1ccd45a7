/*
 * Builds a settings list from stored account values: a points row, a mobile row and, only when
 * points is positive, a trusted-device row. The row text and the view a click pushes both depend
 * on points and on AccountMgr.hasValidSession. With a valid session, the trusted-device row
 * fetches the profile, registers for 432 and 433 and shows loadingDialog; onEvent dismisses that
 * dialog and either opens TrustedDeviceView, warns, or replaces the view with LoginView when no
 * longer logged in.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

public final class MobileSettingsView extends BaseFormView implements ClickListener,EventHandler {

	private long points;
	private String bindMobile;

    // 右向箭头
    private ImageData arrowIcon;

    private LabelItem accountItem;
    private LabelItem mobileItem;
    private LabelItem extraItem;
    private ProgressDialog loadingDialog;
	
    /**
     * 构造函数
     */
    public MobileSettingsView() {
        super(LocaleStrings.instance.mobileSettingsTitle);
        getLayout().setPadding(0, 0, 0, 0);

        setLayout(new BoxLayout(2));

		arrowIcon = UiUtil.loadImage("/icon/arrow.png");
        UserSettings s = AccountPaths.getInstance().getVoiceStorage();
        // Setting 7 is read through AppUtils.unsignedInt into a long; only whether it is above
        // zero is tested below.
        points = AppUtils.unsignedInt(s.getInt((short) 7));
        bindMobile = s.getString((short) 4);
        boolean setTrusted = s.isFlag16384();

        // For example, points 0 shows notSet, while points 12 shows "12".
        String zeroValue = points > 0 ? points + "" : LocaleStrings.instance.notSet;
        // Without a valid session, the mobile row shows notSet and the device row shows disabled,
        // whatever is stored.
        String phoneValue = AccountMgr.hasValidSession() ? bindMobile : LocaleStrings.instance.notSet;
        String deviceValue = AccountMgr.hasValidSession() ? (setTrusted ? LocaleStrings.instance.enabled :
            LocaleStrings.instance.disabled) : LocaleStrings.instance.disabled;

        accountItem = new LabelItem(LocaleStrings.instance.pointsLabel,
                                    zeroValue, arrowIcon,1);
        // The mobile row takes argument 2 when the device row follows it and 3 when it is the last
        // row; extraItem stays null when points is not positive.
        if (points > 0) {
        	 mobileItem = new LabelItem(LocaleStrings.instance.mobileLabel,
	                                phoneValue, arrowIcon, 2);
    		extraItem = new LabelItem(LocaleStrings.instance.trustedDeviceLabel,
                                      deviceValue, arrowIcon, 3);
        }else{
        	mobileItem = new LabelItem(LocaleStrings.instance.mobileLabel,
                    phoneValue, arrowIcon, 3);
        }

        UiUtil.setMargin(accountItem, 20, 0, 0, 8);
        accountItem.setClickListener(this);
        mobileItem.setClickListener(this);

        addItem(accountItem);

        addItem(mobileItem);
        if(points > 0 && extraItem != null) {
        	extraItem.setClickListener(this);
        	addItem(extraItem);
        }

        setRightCommand(AppSupport.backCommand);
    }

    // 事件响应
    public void onClick(UiEvent evt) {
        if( evt.getCommand() == null ) {
            Object src = evt.getSource();
        	//response to user's selection
            if (src == accountItem) {
            	// Uses the same points test as the row text, so the view opened matches what the
            	// row shows.
            	if(points<=0) {
            		ViewManager.pushView(new QQUnbindedView());	
            	} else {
            		ViewManager.pushView(new QQBindedView());	
            	}
            } else if(src == mobileItem) {

                // Same session test that picked the row text.
                if (!AccountMgr.hasValidSession()) {
                    ViewManager.pushView(new MobileUnbindView(1));
                } else {
                    ViewManager.pushView(new MobileBindingScreen(bindMobile));
                }
            } else if(src == extraItem) {
                if (!AccountMgr.hasValidSession()) {
                	ViewManager.pushView(new TrustedDevicePage());
                } else {
	                UserSettings s = AccountPaths.getInstance().getVoiceStorage();
	                // Setting 0 supplies the username whose profile is requested.
	                String username = s.getString((short) 0);
					NetSceneGetProfile getProfileScene = new NetSceneGetProfile();
					getProfileScene.getProfile(username);

	                // The handlers are added only on this click, so 432 and 433 are handled only
	                // after a profile request. The dialog created below is what onEvent dismisses.
	                EventCenter.regEventHandler(432,this);
	                EventCenter.regEventHandler(433,this);
	                
					// 显示进度条
					loadingDialog = new ProgressDialog(LocaleStrings.instance.wait, null);
					loadingDialog.show();
                }
            }
        }
        super.onClick(evt);
    }

    public void onEvent(int eventCode,Object data, Object obj) {
        switch( eventCode ){
            case 432: {
            	// loadingDialog was set in onClick before these codes were registered.
            	loadingDialog.dismiss();
            	// When not logged in, setting 1 is removed and the login view replaces this one
            	// instead of opening TrustedDeviceView.
            	if(!AccountMgr.isLoggedIn()) {
            		AccountPaths.getInstance().getVoiceStorage().remove((short) 1);
		             ViewManager.replaceView(new LoginView(),10);
		             break;
            	}
        		EventCenter.unregEventHandler(432,this);
        		EventCenter.unregEventHandler(433,this);
            	
                ViewManager.pushView(new TrustedDeviceView());
            	break;
            }
            // Failure path: both handlers are removed so a later click registers them afresh.
            case 433: {
            	loadingDialog.dismiss();
            	EventCenter.unregEventHandler(432,this);
            	EventCenter.unregEventHandler(433,this);
            	String err = LocaleStrings.instance.loadFailed;
                WarningDialog.showWarning(err);
            	break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 清除临时状态
     */
    public void cleanup() {
    	arrowIcon = null;
    }
}
