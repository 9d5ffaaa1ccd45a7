/*
 * Settings screen with four on/off rows and a language row, where each toggle's state lives both
 * in a boolean field and in persistent storage. The constructor loads three ConfigStore flags and
 * one voice-storage flag. show() rebuilds every row from those booleans, so onClick only flips a
 * boolean, writes it back and calls show() again. The fourth row exists only while the first
 * toggle is on. The language row opens LanguagePickerView, event 600 refreshes the screen, and
 * leaving the screen triggers a sync if the fourth flag differs from its value at construction.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class GeneralSettingsView extends BaseFormView implements ClickListener, EventHandler {
    private LabelItem primaryToggle;
    private LabelItem secondToggle;
    private LabelItem thirdToggle;
    private LabelItem fourthToggle;
    private LabelItem languageItem;
    private ImageData checkedIcon;
    private ImageData uncheckedIcon;
    /**
     * Cached toggle states; onClick writes each one to storage before show() redraws the rows from
     * it.
     */
    private boolean primaryEnabled;
    private boolean secondEnabled;
    private boolean thirdEnabled;
    /**
     * Value of the fourth flag when the screen was built; returnToMain compares against it to
     * decide whether a sync is needed.
     */
    private boolean initialFourthEnabled;
    private boolean fourthEnabled;

    public GeneralSettingsView() {
        super(LocaleStrings.instance2.generalSettings);
        getPadding().setInsets(0, 0, 0, 0);
        setLayout(new BoxLayout(2));
        this.checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        this.uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
        // Flags 207, 201 and 202 are read with a default of true, so when they are absent those
        // three rows start checked.
        this.primaryEnabled = ConfigStore.getInstance().getBooleanFlag((short) 207, true);
        this.fourthEnabled = AccountPaths.getInstance().getVoiceStorage().isFlag2048();
        this.initialFourthEnabled = this.fourthEnabled;
        this.secondEnabled = ConfigStore.getInstance().getBooleanFlag((short) 201, true);
        this.thirdEnabled = ConfigStore.getInstance().getBooleanFlag((short) 202, true);
        setBackCommand(AppSupport.backCommand);
    }

    public final void show() {
        clearItems();
        // All row fields are nulled before rebuilding. Without this, a row left from the previous
        // build could still match a click target in onClick, such as the fourth toggle after the
        // first is turned off.
        this.primaryToggle = null;
        this.fourthToggle = null;
        this.secondToggle = null;
        this.thirdToggle = null;
        this.languageItem = null;

        if (!this.primaryEnabled) {
            this.primaryToggle = new LabelItem(LocaleStrings.instance2.msgNotify, (String[]) null, this.uncheckedIcon);
            UiUtil.setMargin(this.primaryToggle, 20, 0, 0, 8);
        } else {
            this.primaryToggle = new LabelItem(LocaleStrings.instance2.msgNotify, (String[]) null, this.checkedIcon, 1);
            UiUtil.setMargin(this.primaryToggle, 20, 0, 0, 8);
            // The fourth row is built only under an enabled first toggle. With the first toggle
            // off, fourthToggle stays null and is skipped when items are added.
            if (this.fourthEnabled) {
                this.fourthToggle = new LabelItem(LocaleStrings.instance2.notNotifyDetail, (String[]) null, this.checkedIcon, 3);
            } else {
                this.fourthToggle = new LabelItem(LocaleStrings.instance2.notNotifyDetail, (String[]) null, this.uncheckedIcon, 3);
            }
        }

        if (this.secondEnabled) {
            this.secondToggle = new LabelItem(LocaleStrings.instance2.tone, (String[]) null, this.checkedIcon, 1);
        } else {
            this.secondToggle = new LabelItem(LocaleStrings.instance2.tone, (String[]) null, this.uncheckedIcon, 1);
        }
        UiUtil.setMargin(this.secondToggle, 20, 0, 0, 8);

        if (this.thirdEnabled) {
            this.thirdToggle = new LabelItem(LocaleStrings.instance2.vibrate, (String[]) null, this.checkedIcon, 3);
        } else {
            this.thirdToggle = new LabelItem(LocaleStrings.instance2.vibrate, (String[]) null, this.uncheckedIcon, 3);
        }

        // The label starts as the system-setting text and is replaced only for a recognized stored
        // code. Checks run in order: exact "en", then the two Chinese matchers, then the "es" and
        // "in" prefixes. For example, "es_MX" shows Español, and an unrecognized code keeps the
        // system label.
        String languageLabel = LocaleStrings.instance2.flowSystemSetting;
        String currentLang = ConfigStore.getInstance().getString((short) 52);
        // No stored language means the system setting is used.
        if (currentLang != null) {
            if ("en".equals(currentLang)) {
                languageLabel = "English";
            } else if (LocaleStrings.matchesSimplifiedChinese(currentLang)) {
                languageLabel = "简体中文";
            } else if (LocaleStrings.matchesTraditionalChinese(currentLang)) {
                languageLabel = "繁體中文";
            } else if (currentLang.startsWith("es")) {
                languageLabel = "Español";
            } else if (currentLang.startsWith("in")) {
                languageLabel = "Bahasa Indonesia";
            }
        }
        this.languageItem = new LabelItem(LocaleStrings.instance2.settingLanguage, languageLabel, UiUtil.loadImage("/icon/arrow.png"), 0);
        UiUtil.setMargin(this.languageItem, 20, 0, 0, 8);

        this.primaryToggle.setClickListener(this);
        this.secondToggle.setClickListener(this);
        this.thirdToggle.setClickListener(this);
        this.languageItem.setClickListener(this);

        addItem(this.primaryToggle);
        // Only the fourth row may be absent, so its listener is attached here instead of with the
        // other rows.
        if (this.fourthToggle != null) {
            this.fourthToggle.setClickListener(this);
            addItem(this.fourthToggle);
        }
        addItem(this.secondToggle);
        addItem(this.thirdToggle);
        addItem(this.languageItem);
        super.show();
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            Object target = event.getTarget();
            if (target == this.primaryToggle) {
                // Stores 1 for on and 2 for off under the key the constructor reads, tells
                // SessionHandler, then redraws. Turning this off also drops the fourth row on the
                // redraw.
                this.primaryEnabled = !this.primaryEnabled;
                int value = this.primaryEnabled ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 207, value);
                SessionHandler.getInstance().setEnabled(this.primaryEnabled);
                show();
                return;
            }
            if (target == this.secondToggle) {
                this.secondEnabled = !this.secondEnabled;
                int value = this.secondEnabled ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 201, value);
                // A failure in the session update is only logged; the new value is already stored
                // and the screen still redraws.
                try {
                    SessionHandler.getInstance().updateSession(value == 1);
                } catch (Exception ex) {
                    Logger.debug("GeneralSettingView", new StringBuffer().append("Genaral setting:").append(ex).toString());
                }
                show();
                return;
            }
            if (target == this.thirdToggle) {
                this.thirdEnabled = !this.thirdEnabled;
                int value = this.thirdEnabled ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 202, value);
                show();
                return;
            }
            if (target == this.fourthToggle) {
                this.fourthEnabled = !this.fourthEnabled;
                // This flag lives in voice storage rather than ConfigStore. returnToMain only
                // cares whether it differs from its starting value.
                AccountPaths.getInstance().getVoiceStorage().setFlag2048(this.fourthEnabled);
                show();
                return;
            }
            if (target == this.languageItem) {
                // Opening the picker leaves this screen's fields unchanged; a new language reaches
                // this screen through event 600.
                ViewManager.pushView(new LanguagePickerView());
                return;
            }
        }
        // Clicks that carry a command, and clicks on no known row, go to the base class.
        super.onClick(event);
    }

    public final void returnToMain() {
        // Syncs with code 5 only if the fourth flag ended different from its starting value;
        // toggling it twice back to the start skips the sync.
        if (this.initialFourthEnabled != this.fourthEnabled) {
            MMCore.getInstance().getSyncMgr().doSync(5);
        }
        super.returnToMain();
    }

    public final void cleanup() {
    }

    public final void onEvent(int eventType, Object source, Object data) {
        // Event 600 is the code LanguageChangeTask passes to ViewManager.notifyViewEvent after
        // reloading strings. Here it refreshes the view and sets the back command again.
        if (eventType == 600) {
            refreshView();
            setBackCommand(AppSupport.backCommand);
        }
    }

    public final void onExit() {
        setTitle(LocaleStrings.instance2.generalSettings);
    }
}
