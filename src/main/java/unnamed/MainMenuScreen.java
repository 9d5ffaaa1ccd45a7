package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

public final class MainMenuScreen extends BaseFormView implements ClickListener {
	private ImageData logo;
	private LabelItem firstMenuItem;
	private LabelItem secondMenuItem;
	/**
	 * True when the update flag read at construction is neither 0 nor 0x41000300; it stays fixed
	 * for the screen's lifetime, even after a later check stores a new flag.
	 */
	private boolean hasFlag;
	/**
	 * Set only when onClick starts an update check; SubmitCallback reads it through
	 * getLoadingDialog, and hideLoading dismisses it.
	 */
	private ProgressDialog loadingDialog;
	
	public MainMenuScreen() {
		super(LocaleStrings.instance2.about);
		UpdateMgr updateMgr = new UpdateMgr();
		int upFlag = updateMgr.getUpdateFlag();
		if(upFlag != 0 && upFlag != 0x41000300) {
			hasFlag = true;
		}
		UiUtil.setPadding(this, 10, 0, 0, 0);
		setLayout(new BoxLayout(2));
		Label appNameView = new Label("");
		Label appVersionView = new Label("");
		Label appCopyRightCNView = new Label("");
		Label appCopyRightENView = new Label("");
		Label appCopyRightHEAView = new Label(LocaleStrings.instance2.copyRightSub);
		logo = UiUtil.loadImage("/icon/micro_messenger.png");
		ImageData arrow = UiUtil.loadImage("/icon/arrow.png");
		firstMenuItem = new LabelItem(LocaleStrings.instance2.welcome, new String[0], arrow, 1);
		if(hasFlag)
		{
			secondMenuItem = new LabelItem(LocaleStrings.instance2.hasNewVersion, new String[0], arrow, 3);
		}
		else
		{
			secondMenuItem = new LabelItem(LocaleStrings.instance2.checkUpdate, new String[0], arrow, 3);
		}
		firstMenuItem.setWidth(178);
		secondMenuItem.setWidth(178);
		firstMenuItem.getStyle().setMargin(0, 0, 0, 0);
		firstMenuItem.setClickListener((ClickListener) this);
		secondMenuItem.setClickListener((ClickListener) this);
		appNameView.setImage(logo);
		String appVersionString = LocaleStrings.instance2.version;
		// Builds "(" followed by the testVersion text, the number 40 and ")"; for example, a
		// testVersion text of T gives (T40).
		String testSuffix = (new StringBuffer("(")).append(LocaleStrings.instance2.testVersion).append(40).append(")").toString();
		appVersionView.setText((new StringBuffer()).append(appVersionString).append(testSuffix).toString());
		appVersionView.getStyle().setFont(Font2.create(0, 0, 0));
		appNameView.getStyle().setPadding(10, 0, 0, 0);
		appNameView.getStyle().setMargin(0, 0, 0, 0);
		appVersionView.getStyle().setPadding(0, 20, 0, 0);
		appVersionView.getStyle().setMargin(10, 0, 0, 0);
		appCopyRightCNView.setText(LocaleStrings.instance2.copyRightCn);
		appCopyRightENView.setText(LocaleStrings.instance2.copyRightEn);
		appVersionView.getStyle().setColor(0x585858);
		appCopyRightCNView.getStyle().setColor(0x585858);
		appCopyRightENView.getStyle().setColor(0x585858);
		appCopyRightHEAView.getStyle().setColor(0x585858);
		appCopyRightCNView.getStyle().setMargin(20, 0, 0, 0);
		appCopyRightENView.getStyle().setMargin(0, 0, 0, 0);
		appCopyRightHEAView.getStyle().setMargin(0, 0, 0, 0);
		appNameView.getStyle().setAlign(4);
		appVersionView.getStyle().setAlign(4);
		appCopyRightCNView.getStyle().setAlign(4);
		appCopyRightENView.getStyle().setAlign(4);
		appCopyRightHEAView.getStyle().setAlign(4);
		addChild(appNameView);
		addChild(appVersionView);
		addChild(firstMenuItem);
		addChild(secondMenuItem);
		addChild(appCopyRightCNView);
		addChild(appCopyRightENView);
		addChild(appCopyRightHEAView);
		MainMenuScreen aboutform1 = this;
		aboutform1.setTheme(AppSupport.themeEntryM);
	}
	public final void onClick(UiEvent uievent) {
		// Only events without a command are checked against the second item, and clicks on the
		// first item take no action here; every event is then passed on to super.onClick.
		if(uievent.getCommand() == null) {
			uievent.getSource();
			if(secondMenuItem == uievent.getSource()) {
				if(hasFlag) {
					// With hasFlag set, a ResultPage with no message opens directly and no update
					// check is made.
					ViewManager.pushView(new ResultPage(null));
				} else {
					loadingDialog = new ProgressDialog(LocaleStrings.instance2.gettingVersion, null);
					loadingDialog.show();
					UpdateMgr markupperformer = new UpdateMgr();
					// SubmitCallback keeps this screen so it can reach loadingDialog when the
					// check ends or is closed.
					markupperformer.checkUpdate(new SubmitCallback(this), 3, false);
				}
			}
		}
		super.onClick(uievent);
	}
	/**
	 * Releases only the logo reference; the menu items and the dialog are left as they are.
	 */
	public final void cleanup() {
		logo = null;
	}
	
	/**
	 * Called by SubmitCallback when the check returns no message or is closed. It dismisses the
	 * dialog if one was created and shows the no-new-version warning in every case.
	 */
	static void hideLoading(MainMenuScreen menuScreen)
    {
		if(menuScreen.loadingDialog != null) {
			menuScreen.loadingDialog.dismiss();
		}
		WarningDialog.showWarning(LocaleStrings.instance2.hasNoNewVersion);
    }

	/**
	 * Static accessor so SubmitCallback can reach the private dialog; it returns null until
	 * onClick has started a check.
	 */
	static ProgressDialog getLoadingDialog(MainMenuScreen screen)
    {
        return screen.loadingDialog;
    }
}
