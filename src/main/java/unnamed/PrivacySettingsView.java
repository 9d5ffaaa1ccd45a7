/*
 * Privacy settings screen with up to seven check toggles and a blacklist entry. The constructor
 * copies seven flags from the voice storage into boolean fields. The QQ pair is shown only when
 * int key 7 is above zero, and the mobile pair only when the session is valid. rebuild recreates
 * all items from those booleans, and a click on a toggle flips its boolean and rebuilds. Nothing
 * is written back until returnToMain, which stores the flags that changed and starts a single
 * type-5 sync if any did.
 */
package unnamed;

import com.tencent.mm.ui.ContactPickerView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class PrivacySettingsView
        extends BaseFormView
        implements ClickListener {

    /**
     * Read in the constructor and written only in returnToMain; clicks change the boolean fields
     * alone until the view is left.
     */
    private UserSettings settings;
    private LabelItem firstToggle;
    private LabelItem secondToggle;
    private LabelItem thirdToggle;
    private LabelItem fourthToggle;
    private LabelItem fifthToggle;
    private LabelItem sixthToggle;
    private LabelItem seventhToggle;
    private LabelItem arrowItem;

    private ImageData checkedIcon;
    private ImageData uncheckedIcon;
    private ImageData arrowIcon;

    private boolean firstChecked;
    private boolean secondChecked;
    private boolean thirdChecked;
    private boolean fourthChecked;
    private boolean fifthChecked;
    private boolean sixthChecked;
    private boolean seventhChecked;
    /**
     * Set once in the constructor, so the set of shown toggles stays the same for the life of the
     * view.
     */
    private boolean qqSupported;
    private boolean featureEnabled;

    /**
     * 初始化界面
     */
    public PrivacySettingsView() {
        super(LocaleStrings.instance.privacySettings);
        getLayout().set(0, 0, 0, 0);

        setLayout(new BoxLayout(2));

        checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
        arrowIcon = UiUtil.loadImage("/icon/arrow.png");

        settings = AccountPaths.getInstance().getVoiceStorage();
        // The stored int is compared as an unsigned long against 0L, so any nonzero value turns
        // the QQ pair on.
        qqSupported = (AppUtils.unsignedInt(
                settings.getInt((short) 7)) > 0L);
        featureEnabled = (AccountMgr.hasValidSession());

        // Only the first toggle mirrors its flag directly; the other six are checked when their
        // flag is clear, and returnToMain writes them back inverted in the same way.
        firstChecked = settings.isFlag32();
        secondChecked = !settings.isFlag1024();
        thirdChecked = !settings.isFlag128();
        fourthChecked = !settings.isFlag8();
        fifthChecked = !settings.isFlag256();
        sixthChecked = !settings.isFlag512Key5();
        seventhChecked = !settings.isFlag512();

        setRightCommand(AppSupport.cancelCommand);

    }

    public final void rebuild() {
        // Every call rebuilds the items from scratch, so redrawing a toggle means flipping its
        // boolean and calling rebuild again. The fields are reset before the new items are
        // assigned.
        clearItems();

        firstToggle = null;
        secondToggle = null;
        thirdToggle = null;
        fourthToggle = null;
        fifthToggle = null;
        sixthToggle = null;
        seventhToggle = null;


        if (firstChecked) {
            // The trailing 1 and 3 recur on the first and second item of each pair; the seventh
            // toggle and the blacklist row use the constructor without that argument.
            firstToggle = new LabelItem(LocaleStrings.instance.needVerify, (String[]) null, checkedIcon, 1);
        } else {
            firstToggle = new LabelItem(LocaleStrings.instance.needVerify, (String[]) null, uncheckedIcon, 1);
        }

        if (secondChecked) {
            secondToggle = new LabelItem(LocaleStrings.instance.replyAdd, (String[]) null, checkedIcon, 3);
        } else {
            secondToggle = new LabelItem(LocaleStrings.instance.replyAdd, (String[]) null, uncheckedIcon, 3);
        }
        // Only the first item of each pair gets this margin; the second follows it directly.
        UiUtil.setMargin(this.firstToggle, 20, 0, 0, 8);


        if (qqSupported) {
            if (thirdChecked) {
                thirdToggle = new LabelItem(LocaleStrings.instance.recommendQqFriend, (String[]) null, checkedIcon, 1);
            } else {
                thirdToggle = new LabelItem(LocaleStrings.instance.recommendQqFriend, (String[]) null, uncheckedIcon, 1);
            }
            if (fourthChecked) {
                fourthToggle = new LabelItem(LocaleStrings.instance.searchByQq, (String[]) null, checkedIcon, 3);
            } else {
                fourthToggle = new LabelItem(LocaleStrings.instance.searchByQq, (String[]) null, uncheckedIcon, 3);
            }
            UiUtil.setMargin(this.thirdToggle, 20, 0, 0, 8);
        }


        // The mobile pair depends on the session check made in the constructor, not on a stored
        // flag.
        if (featureEnabled) {
            if (fifthChecked) {
                fifthToggle = new LabelItem(LocaleStrings.instance.recommendMobileFriend, (String[]) null, checkedIcon, 1);
            } else {
                fifthToggle = new LabelItem(LocaleStrings.instance.recommendMobileFriend, (String[]) null, uncheckedIcon, 1);
            }
            if (sixthChecked) {
                sixthToggle = new LabelItem(LocaleStrings.instance.searchByMobile, (String[]) null, checkedIcon, 3);
            } else {
                sixthToggle = new LabelItem(LocaleStrings.instance.searchByMobile, (String[]) null, uncheckedIcon, 3);
            }
            UiUtil.setMargin(this.fifthToggle, 20, 0, 0, 8);
        }

        if (seventhChecked) {
            seventhToggle = new LabelItem(LocaleStrings.instance.searchByUsername, (String[]) null, checkedIcon);
        } else {
            seventhToggle = new LabelItem(LocaleStrings.instance.searchByUsername, (String[]) null, uncheckedIcon);
        }
        UiUtil.setMargin(this.seventhToggle, 20, 0, 0, 8);

        // The blacklist row uses the arrow icon and holds no state; clicking it opens a contact
        // picker.
        arrowItem = new LabelItem(LocaleStrings.instance.blackList, (String[]) null, arrowIcon);
        UiUtil.setMargin(this.arrowItem, 20, 20, 0, 8);

        // Listeners are attached and items added only after every item exists. The QQ and mobile
        // pairs are attached under the same conditions that built them, because otherwise their
        // fields are null.
        firstToggle.setClickListener(this);
        secondToggle.setClickListener(this);
        addItem(firstToggle);
        addItem(secondToggle);

        if (qqSupported) {
            thirdToggle.setClickListener(this);
            fourthToggle.setClickListener(this);
            addItem(thirdToggle);
            addItem(fourthToggle);
        }

        if (featureEnabled) {
            fifthToggle.setClickListener(this);
            sixthToggle.setClickListener(this);
            addItem(fifthToggle);
            addItem(sixthToggle);
        }

        seventhToggle.setClickListener(this);
        arrowItem.setClickListener(this);
        addItem(seventhToggle);
        addItem(arrowItem);

        // The base rebuild runs last, after the full item list is in place.
        super.rebuild();
    }

    /** The items are built when the view is shown (rebuild had no first caller). */
    protected final void onShow() {
        rebuild();
    }

    public final void returnToMain() {
        // Each flag is written only when it differs from the stored value. One sync is sent if any
        // flag changed, so leaving without changes sends nothing.
        boolean needUpdate = false;
        if (settings.isFlag32() != firstChecked) {
            needUpdate = true;
            settings.setFlag32(firstChecked);
        }
        // Example: with secondChecked true the flag should be false; if it is stored as true, true
        // != false sets it to false and marks an update.
        if (settings.isFlag1024() != !secondChecked) {
            needUpdate = true;
            settings.setFlag1024(!secondChecked);
        }
        if (settings.isFlag128() != !thirdChecked) {
            needUpdate = true;
            settings.setFlag128(!thirdChecked);
        }
        if (settings.isFlag8() != !fourthChecked) {
            needUpdate = true;
            settings.setFlag8(!fourthChecked);
        }
        if (settings.isFlag256() != !fifthChecked) {
            needUpdate = true;
            settings.setFlag256(!fifthChecked);
        }
        if (settings.isFlag512Key5() != !sixthChecked) {
            needUpdate = true;
            settings.setFlag512Key5(!sixthChecked);
        }
        if (settings.isFlag512() != !seventhChecked) {
            needUpdate = true;
            settings.setFlag512(!seventhChecked);
        }
        if (needUpdate) {
            MMCore.getInstance().getSyncMgr().doSync(5);
        }

        super.returnToMain();
    }

    public final void onClick(UiEvent event) {
        // Toggle rows send clicks with no command; command presses such as cancel skip these
        // checks and go to the base form.
        if (event.getCommand() == null) {
            Object source = event.getSource();
            // Hidden toggles are null, so a non-null source cannot match them.
            if (source == firstToggle) {
                // Flipping the boolean changes only the icon after rebuild; storage is untouched
                // until returnToMain.
                firstChecked = !firstChecked;
                rebuild();
                return;
            }
            if (source == secondToggle) {
                secondChecked = !secondChecked;
                rebuild();
                return;
            }
            if (source == thirdToggle) {
                thirdChecked = !thirdChecked;
                rebuild();
                return;
            }
            if (source == fourthToggle) {
                fourthChecked = !fourthChecked;
                rebuild();
                return;
            }
            if (source == fifthToggle) {
                fifthChecked = !fifthChecked;
                rebuild();
                return;
            }
            if (source == sixthToggle) {
                sixthChecked = !sixthChecked;
                rebuild();
                return;
            }
            if (source == seventhToggle) {
                seventhChecked = !seventhChecked;
                rebuild();
                return;
            }
            if (source == arrowItem) {
                Object[] args = new Object[]{new Integer(8),
                        new Boolean(false),
                        LocaleStrings.instance.blackList,
                        null
                };
                // The picker is pushed on top, so this view stays beneath it and its pending
                // toggles are kept.
                ViewManager.pushView((BaseFormView) new ContactPickerView(args));
                return;
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }
}
