/*
 * Builds a profile list from stored settings: avatar, nickname, id, region, gender and address
 * rows, each click pushing its own view. The avatar row opens a Dialogs panel with three buttons,
 * and isShown tracks whether that panel is open so returnToMain can dismiss it. The third button
 * opens a file selector whose picked path returns as event 2005 and is scaled through
 * ImageEventListener; event 2008 carries image bytes handed to an ImageCropTask. loadingDialog is
 * shared across these steps: created on 2005 and 2008, reused by uploadHeadImage, and dismissed
 * and cleared on 426 or 427. uploadHeadImage registers 426 and 427 for each upload, and whichever
 * arrives removes both.
 */
package unnamed;

import com.tencent.mm.ui.CameraView;
import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Fonts;

public final class MyInformationView extends BaseFormView implements ClickListener,EventHandler {

	private String nickname;
	private String headImgUrl;
	private String wechatId;

	private String region;
	private int gender;
	private String address[];

    // 右向箭头
    private ImageData arrowIcon;
    private AvatarItem avatarItem;
    private LabelItem nicknameItem;
    private LabelItem wechatItem;
    private LabelItem regionItem;
    private LabelItem genderItem;
    private LabelItem addressItem;

    private Component confirmButton;
    private Component cancelButton;
    private Component logoutButton;
    private Dialogs panel;
    /**
     * Package-visible so the static uploadHeadImage can reuse or create the dialog.
     */
    ProgressDialog loadingDialog = null;
    //界面是否已展开
    private boolean isShown = false;

    /**
     * 构造函数
     */
    public MyInformationView() {
        super(LocaleStrings.instance.myInfoTitle);
        getLayout().setPadding(0, 0, 0, 0);

        setLayout(new BoxLayout(2));
        // 2005 (a picked file) and 2008 are registered here, and cleanup removes them. 426 and
        // 427 are registered for each upload.
        EventCenter.regEventHandler(2005, this);
        EventCenter.regEventHandler(2008, this);

		arrowIcon = UiUtil.loadImage("/icon/arrow.png");

		isShown = false;
        UserSettings s = AccountPaths.getInstance().getVoiceStorage();
        headImgUrl = s.getString((short) 0);

        wechatId = s.getString((short) 39);

		nickname = s.getString((short) 2);//获取昵称
		region = s.getString((short) 32);
		gender = s.getInt((short) 31);	//获取性别
		address = new String[3];
		address[0] = s.getString((short) 35);
		address[1] = s.getString((short) 34);
		address[2] = s.getString((short) 33);	//获取详细地址

		// When parseRegion gives a non-empty country, its three parts are shown; otherwise the raw
		// stored values are used.
		String[] defaultRegionInfo = RegionListView.parseRegion(address);
		String country,province,city;
		if(defaultRegionInfo != null && defaultRegionInfo[0] != null && !defaultRegionInfo[0].equals("")) {
			country = defaultRegionInfo[0];	//获取国
			province = defaultRegionInfo[1];	//获取省
			city = defaultRegionInfo[2];	//获取市
		} else {
			country = address[0];	//获取国
			province = address[1];	//获取省
			city = address[2];	//获取市
		}

		// Avatar bytes are looked up by the setting 0 string. Null gives the default avatar;
		// otherwise the bytes are decoded and scaled to 46x46, the same size used after an upload.
		byte[] avatarBytes = AccountPaths.getInstance().getContactStorage().getUserImg(headImgUrl);
		ImageData avatarSprite = null;
        if( avatarBytes == null ) {
        	avatarSprite = UiUtil.defaultAvatar;
        } else {
        	ImageData imageData = ImageData.decode(avatarBytes, 0, avatarBytes.length);
	        avatarSprite = imageData.scaled(46,46);
        }

        avatarItem = new AvatarItem(LocaleStrings.instance.avatarLabel,
        			   		avatarSprite,arrowIcon);
        
        // The nickname is cut to fit the screen width minus 90 in the normal font.
        String nick = UiUtil.ellipsize(nickname,
                UiUtil.screenWidth - 90,
                Fonts.normal);
        nicknameItem = new LabelItem(LocaleStrings.instance.nicknameLabel, 
        			nick, arrowIcon,1);

		// With an id set, the row has no arrow and clicks on it are ignored. Otherwise it opens
		// UserInfoEditPage.
		if(wechatId != null &&  !wechatId.equals("")) {
	        wechatItem = new LabelItem(LocaleStrings.instance.wechatIdLabel, 
						wechatId, null, 2);	//显示微信号
		} else {
	        wechatItem = new LabelItem(LocaleStrings.instance.wechatIdLabel, 
	        		headImgUrl,arrowIcon,2);//微信号
		}
        
		String[] regionText = null;
		// An empty region shows regionEmpty; otherwise it is wrapped into lines that fit the
		// screen width minus 65.
		if (region.equals("")) {
			regionText = new String[] { LocaleStrings.instance.regionEmpty };
		} else {
			regionText = UiUtil.wrapText(region, UiUtil.screenWidth - 65,
					getLayout().getFont());
		}
        regionItem = new LabelItem(LocaleStrings.instance.regionLabel, 
        			regionText, arrowIcon,3);

        String tempGender = null;
        // A gender other than 0, 1 or 2 leaves tempGender null.
        if(gender == 0){
        	tempGender = LocaleStrings.instance.notFilled;
        }
        if (gender == 1) {
        	tempGender = LocaleStrings.instance.male;
		}
        if(gender == 2){
        	tempGender = LocaleStrings.instance.female;
        }
        genderItem = new LabelItem(LocaleStrings.instance.genderLabel, 
    			tempGender, arrowIcon,1);
        String ads = country + " " + province + " " + city;
        String[] addingsText = null;
		// Joining three empty parts gives "  " (two spaces), which equals the right side. So the
		// address shows notFilled only when all three are empty: "CN", "" and "" gives "CN  ",
		// which is wrapped and shown.
		if(ads.equals(" " + " " + "")) {
			addingsText = new String[] { LocaleStrings.instance.notFilled };
		} else {
			addingsText = UiUtil.wrapText(ads, UiUtil.screenWidth - 65,
					getLayout().getFont());
		}
        addressItem = new LabelItem(LocaleStrings.instance.addressLabel, 
				addingsText,arrowIcon,3);
        
        confirmButton = new Component(LocaleStrings.instance.avatarConfirmText);
        cancelButton = new Component(LocaleStrings.instance.avatarCancelText);
        logoutButton = new Component(LocaleStrings.instance.logoutText);
        logoutButton.setStyle("Button_Grey");
        panel = new Dialogs(LocaleStrings.instance.avatarLabel);
        panel.getBodyLayout().setRowSpacing(0);
        panel.getBodyLayout().setColumnSpacing(0);
        panel.setLayout(new BoxLayout(2));

        confirmButton.getLayout().setMargin(10, 0, 0, 0);
        confirmButton.getBottomLayout().setMargin(10, 0, 0, 0);
        cancelButton.getLayout().setMargin(10, 0, 0, 0);
        cancelButton.getBottomLayout().setMargin(10, 0, 0, 0);
        logoutButton.getLayout().setMargin(10, 0, 0, 0);
        logoutButton.getBottomLayout().setMargin(10, 0, 0, 0);
        panel.addItem(confirmButton);
        panel.addItem(cancelButton);
        // Small screens get no choose-picture button, though its listener is still set.
        if(!UiUtil.isSmallScreen()) {
            panel.addItem(logoutButton);
        }

        UiUtil.setMargin(avatarItem, 20, 0, 0, 8);
        UiUtil.setMargin(nicknameItem, 20, 0, 0, 8);
        UiUtil.setMargin(genderItem, 20, 0, 0, 8);
        UiUtil.setMargin(addressItem, 0, 20, 0, 8);

        avatarItem.setClickListener(this);
        nicknameItem.setClickListener(this);
        wechatItem.setClickListener(this);
        regionItem.setClickListener(this);
        genderItem.setClickListener(this);
        addressItem.setClickListener(this);
        confirmButton.setClickListener(this);
        cancelButton.setClickListener(this);
        logoutButton.setClickListener(this);

        addItem(avatarItem);
        addItem(nicknameItem);
        addItem(wechatItem);
        addItem(regionItem);
        addItem(genderItem);
        addItem(addressItem);
        
        setRightCommand(AppSupport.backCommand);
        panel.setRightCommand(AppSupport.backCommand);
    }

    // 事件响应
    public void onClick(UiEvent evt) {
        if( evt.getCommand() == null ) {
        	if(evt.getSource() == avatarItem) {
				//修改头像
        		int avatarWidth,avatarHeight,avatarTop;
                // Square image size: half the screen height minus 125, at least 5. For example,
                // height 320 gives 35, and 240 gives -5, clamped to 5.
                int height = UiUtil.screenHeight / 2 - 125;
                if (height < 5) {
					height = 5;
				}
				avatarHeight = height;
				avatarWidth = height;
				avatarTop = 25;
        		panel.setImageSize(avatarWidth,avatarHeight,25,avatarTop,true,true);
        		isShown = true;
        	}
        	if(evt.getSource() == nicknameItem) {
        		ViewManager.pushView(new NicknameEditView());
        	}
        	if(evt.getSource() == wechatItem) {
				// With an id set, this return also skips super.onClick.
				if(wechatId != null && !wechatId.equals("")) {
					return;
				}
        		ViewManager.pushView(new UserInfoEditPage());
        	}
        	if(evt.getSource() == regionItem) {
        		ViewManager.pushView(new AliasEditPage());
        	}
        	if(evt.getSource() == genderItem) {
        		ViewManager.pushView(new ChoiceSettingPage());
        	}
        	if(evt.getSource() == addressItem) {
        		ViewManager.pushView(new RegionListView("",0,0,169));
        	}
        	if(evt.getSource() == confirmButton) {//在头像上点击确定按钮
				panel.dismiss();
				isShown = false;
				// Clearing the dialog reference here makes uploadHeadImage create a fresh dialog
				// if none was made by 2005 or 2008.
				loadingDialog = null;
				ViewManager.pushView(new CameraView(0));
        	}
        	if(evt.getSource() == cancelButton) {//在头像上点击取消按钮
				panel.dismiss();
				isShown = false;
				loadingDialog = null;
				// Cancel closes the panel and pushes this same view again.
				ViewManager.pushView(this);
        	}
        	if(evt.getSource() == logoutButton) {
				panel.dismiss();
				isShown = false;
				loadingDialog = null;
				// The chosen picture comes back as event 2005.
				ViewManager.showFileSelector(this);
        	}
        }
        super.onClick(evt);
    }

    public void returnToMain() {
    	// The panel is dismissed only if it was opened from the avatar row and not yet closed by
    	// one of its buttons.
    	if (isShown) {
			panel.dismiss();
		}
		ViewManager.replaceView(new MainView(), 2);
    }

    /**
     * 清除临时状态
     */
    public void cleanup() {
    	// 426 and 427 are not removed here; they are removed when either of them arrives.
    	loadingDialog = null;
    	EventCenter.unregEventHandler(2005, this);
    	EventCenter.unregEventHandler(2008, this);
    }

	public void onEvent(int eventCode, Object data, Object obj) {
		
		switch (eventCode) {
        case 2005: {
            // Picked files are ignored when not logged in, and no dialog is shown.
            if( !AccountMgr.isLoggedIn() ) {
                break;
            }
            
			String avatar = (String) data;
			loadingDialog = new ProgressDialog(LocaleStrings.instance.processing, null);
			loadingDialog.show();
			// 30*1024 is 30720, passed with the file path; the result goes to an
			// ImageEventListener holding this view.
			AppUtils.scaleImageFile(avatar,30*1024,new ImageEventListener(
					this));
			break;
		}
		
        case 2008: {
            if( !AccountMgr.isLoggedIn() ) {
                break;
            }
            
			byte[] imageData = (byte[]) data;
            loadingDialog = new ProgressDialog(LocaleStrings.instance.processing, null);
            loadingDialog.show();
            // The bytes go to a posted ImageCropTask that holds this view; the dialog shown here
            // stays up until 426 or 427 or a new dialog replaces it.
            EventCenter.postTask(new ImageCropTask(this,imageData));
			break;
		}
        
        // 头像上传成功
        case 427: {
        	// The returned image is shown at 46x46 in the avatar row. Removing both handlers makes
        	// the next upload register them afresh.
        	ImageData bitmap = (ImageData) data;
        	if(loadingDialog != null) {
	        	loadingDialog.dismiss();
	        	loadingDialog = null;
        	}
        	avatarItem.setImage(bitmap.scaled(46,46));
        	repaint();
			
			EventCenter.unregEventHandler(426,this);
			EventCenter.unregEventHandler(427,this);
			break;
		}
        // 头像上传失败
		case 426:{
			if(loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
            String err = LocaleStrings.instance.uploadFailed;
            WarningDialog.showWarning(err);
            
			EventCenter.unregEventHandler(426,this);
			EventCenter.unregEventHandler(427,this);
			break;
		}
		default:
			break;
		}
	}  
	
	/**
	 * Reuses a dialog left up by 2005 or 2008 and changes its text; otherwise it shows a new one.
	 * The handlers are added after doScene, once per upload, and removed by whichever result
	 * arrives.
	 */
	static void uploadHeadImage(MyInformationView myInfoView, byte[] header) {
		Logger.debug("MyInformationView", "upload headimg len=" + header.length);
		if(myInfoView.loadingDialog == null) {
			myInfoView.loadingDialog = new ProgressDialog(LocaleStrings.instance.uploading, null);
			myInfoView.loadingDialog.show();
		} else {
			myInfoView.loadingDialog.setMessage(LocaleStrings.instance.uploading);
		}
        NetSceneUploadHdHeadImg uploadHdHeadImgScene = new NetSceneUploadHdHeadImg(header,1);
        uploadHdHeadImgScene.doScene();
		EventCenter.regEventHandler(426,myInfoView);
		EventCenter.regEventHandler(427,myInfoView);
	}

}
