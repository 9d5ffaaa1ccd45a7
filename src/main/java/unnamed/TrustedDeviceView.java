/*
 * Builds a settings screen with a trusted-device toggle and, when the toggle is on, a list of
 * devices read from a buffer in voice storage. The constructor loads the icons, reads the stored
 * flag, turns each parsed device into a DeviceEntry, makes one clickable LabelItem per entry, and
 * then calls updateToggle to fill the form. onClick flips the local trusted field. Turning it on
 * either rebuilds the form at once or pushes a verification page, and turning it off first asks
 * for confirmation. The flag is written back and a sync is started only in returnToMain, which
 * replaces this view with the mobile settings view.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import java.io.IOException;
import java.util.Vector;

public final class TrustedDeviceView extends BaseFormView implements ClickListener {

    private LabelItem toggleItem;

    private Label titleLabel;

    private ImageData checkedIcon;

    private ImageData uncheckedIcon;

    private ImageData arrowIcon;

    private TextItem tipLabel;

    private Descriptor deviceList = null;

    private Vector deviceItems;

    /**
     * Built from deviceItems in the same order, so labelButtons[i] belongs to
     * deviceItems.elementAt(i); null when there are no entries.
     */
    private LabelItem[] labelButtons;

    private String[] bindedDevices = null;

    /**
     * Working copy of the flag; clicks change it, and it is saved only when the view is left
     * through returnToMain.
     */
    private boolean trusted;

    /**
     * Set to true just before the verification page is pushed, and reset to false whenever a new
     * instance is built.
     */
    public static boolean navigating = false;

    public TrustedDeviceView() {
        super(LocaleStrings.instance2.trustedDeviceTitle);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new BoxLayout(0x2));
        navigating = false;

        checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
        arrowIcon = UiUtil.loadImage("/icon/arrow.png");
        trusted = AccountPaths.getInstance().getVoiceStorage().isFlag16384();

        titleLabel = new Label("");
        UiUtil.setMargin(titleLabel, 0, 0, 5, 5);

        tipLabel = new TextItem("", 0x2, 20);
        tipLabel.setGrowByContent(true);
        tipLabel.setEditable(false);
        tipLabel.setUIID("Label");
        // 191 in each of the red, green and blue bytes gives 0xBFBFBF, a light grey for the tip
        // text in both normal and selected styles.
        tipLabel.getStyle().setFgColor(191 << 16 | 191 << 8 | 191);
        tipLabel.getSelectedStyle().setFgColor(191 << 16 | 191 << 8 | 191);
        UiUtil.setMargin(tipLabel, 0, 10, 5, 5);

        try {
            // When the buffer is absent or does not parse, deviceList stays null and the screen
            // shows only the toggle and the tip.
            ByteData skBuf = AccountPaths.getInstance().getVoiceStorage().getProto((short) 0x28);
            if (skBuf != null) {
                deviceList = Descriptor.parseFrom(skBuf.getData().toByteArray());
            } else {
                Logger.debug("TrustedDeviceView", "skBuf == null!");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            deviceList = null;
        }

        deviceItems = new Vector();
        if (deviceList != null) {
            // Devices whose item comes back null are skipped, so deviceItems can be shorter than
            // getDeviceCount(); index alignment with the buttons still holds because the buttons
            // are built from deviceItems.
            for (int i = 0; i < deviceList.getDeviceCount(); ++i) {
                DeviceEntry item = new DeviceEntry(this);
                DeviceItem dev = (DeviceItem) deviceList.getDevices().getItem(i);
                if (dev != null) {
                    item.deviceId = dev.getId();
                    item.deviceName = dev.getName();
                    // Name and description are cut to the screen width minus 60 px, for example
                    // 180 px on a 240 px screen.
                    item.nameLines = UiUtil.ellipsize(dev.getName(),
                        UiUtil.screenWidth - 60, Fonts.normal);
                    item.descLines = UiUtil.ellipsize(dev.getDescription(),
                        UiUtil.screenWidth - 60, Fonts.small);
                    deviceItems.addElement(item);
                }
            }
            // Returns null for an empty list; updateToggle checks for that before adding the
            // device rows.
            labelButtons = buildLabelButtons(deviceItems);
            if (labelButtons != null) {
                for (int i = 0; i < labelButtons.length; ++i) {
                    labelButtons[i].addClickListener((ClickListener) this);
                }
            }
        } else {
            Logger.debug("TrustedDeviceView", "deviceList == null!");
        }

        titleLabel.setText(LocaleStrings.instance2.deviceList);

        tipLabel.setText(LocaleStrings.instance2.deviceListTip);
        // Must run after labelButtons is built, because in the on state it adds those buttons to
        // the form.
        updateToggle(trusted);

        // The back command reaches BaseFormView.onClick, which calls the overridden returnToMain,
        // so leaving by back saves the flag.
        TrustedDeviceView.this.addCommand(AppSupport.backCommand);
    }

    /**
     * Gives each row a position value as the fourth LabelItem argument: 0 for a single row,
     * otherwise 1 for the first, 2 for middle rows and 3 for the last; three entries give 1, 2 and
     * 3.
     */
    private LabelItem[] buildLabelButtons(Vector items) {
        if (items != null && items.size() > 0) {
            LabelItem[] buttons = new LabelItem[items.size()];
            for (int i = 0; i < items.size(); ++i) {
                DeviceEntry item = (DeviceEntry) items.elementAt(i);
                if (items != null) {
                    LabelItem button = null;
                    if (i == 0) {
                        if (items.size() == 1) {
                            button = new LabelItem(item.nameLines,
                                    item.descLines, arrowIcon,
                                    0);
                        } else {
                            button = new LabelItem(item.nameLines,
                                    item.descLines, arrowIcon,
                                    1);
                        }
                    } else if (i == items.size() - 1) {
                        button = new LabelItem(item.nameLines,
                                item.descLines, arrowIcon,
                                3);
                        // Only the last row gets this extra margin.
                        UiUtil.setMargin(button, 2, 20);
                    } else {
                        button = new LabelItem(item.nameLines,
                                item.descLines, arrowIcon,
                                2);
                    }
                    buttons[i] = button;
                }
            }
            return buttons;
        }
        return null;
    }

    public final void revalidate() {
        super.revalidate();
    }

    /**
     * Saves the setting and shows the mobile settings view.
     */
    public final void returnToMain() {
        // Save first, then sync, then switch views, so the sync sees the new value.
        AccountPaths.getInstance().getVoiceStorage().setFlag16384(trusted);
        MMCore.getInstance().getSyncMgr().doSync(5);
        ViewManager.replaceView(new MobileSettingsView(), 2);
    }

    public final void cleanup() {
    }

    public final void onClick(UiEvent e) {
        // A null command means a component was tapped rather than a command such as back being
        // chosen.
        if (e.getCommand() == null) {
            Object button = e.getSource();
            if (button == toggleItem) { // pressed the toggle item
                // Flipped up front; each path that does not complete the change sets it back.
                trusted = !trusted;
                if (trusted) {
                    // Only when the stored int under key 0x1E equals 1 can the setting be turned
                    // on without verification.
                    int validity = AccountPaths.getInstance().getVoiceStorage().getInt((short) 0x1E);
                    if (validity == 1) {
                        // updateToggle creates a new toggle item and re-adds every row, so the old
                        // components must be removed first or they would appear twice.
                        removeAll();
                        updateToggle(true);
                        super.revalidate();
                    } else {
                        String phoneNumber = AccountPaths.getInstance().getVoiceStorage()
                                .getString((short) 0x4);
                        String countryCode = AccountPaths.getInstance().getVoiceStorage()
                                .getString((short) 0x0);
                        // Stays off until verification succeeds, so leaving the verification page
                        // early does not save it as on.
                        trusted = false;
                        navigating = true;
                        BaseFormView page = new VerifyRequestPage(phoneNumber,
                                countryCode, "");
                        ViewManager.pushView(page);
                    }
                } else { // turning the setting off needs a confirmation
                    // Returns true only when the dialog's confirm button was pressed.
                    if (ConfirmDialog.showSimpleDialog(
                            LocaleStrings.instance2.trustedDevice,
                            LocaleStrings.instance2.trustedDeviceDisableWarning)) {
                        removeAll();
                        updateToggle(false);
                        super.revalidate();
                    } else {
                        trusted = true;
                    }
                }
            } else { // pressed one of the device labels
                // Uses the index match between labelButtons and deviceItems to find the tapped
                // device.
                for (int i = 0; i < labelButtons.length; ++i) {
                    if (button == labelButtons[i]) {
                        DeviceEntry item = (DeviceEntry) deviceItems
                                .elementAt(i);
                        ViewManager.pushView(new AccountBindPage(
                                item.deviceId, item.deviceName));
                    }
                }
            }
        }
        // Always called, so the back command is still handled after the component-click branches.
        super.onClick(e);
    }

    /**
     * Always adds the toggle and the tip; the device title and rows are added only when the
     * setting is on and there is at least one row. Each call replaces toggleItem, which is why
     * onClick compares against the field.
     */
    private void updateToggle(boolean trusted) {
        if (trusted) {
            toggleItem = new LabelItem(LocaleStrings.instance2.trustedDevice,
                    (String[]) null, checkedIcon);
            UiUtil.setMargin(toggleItem, 20, 0, 0, 8);
            add(toggleItem);
            add(tipLabel); // text tips
            toggleItem.addClickListener((ClickListener) this);
            if (labelButtons != null && labelButtons.length != 0) {
                add(titleLabel); // "Device list" label
                for (int i = 0; i < labelButtons.length; ++i) {
                    add(labelButtons[i]);
                }
            }
        } else {
            toggleItem = new LabelItem(LocaleStrings.instance2.trustedDevice,
                    (String[]) null, uncheckedIcon);
            UiUtil.setMargin(toggleItem, 20, 0, 0, 8);
            add(toggleItem);
            add(tipLabel);
            toggleItem.addClickListener((ClickListener) this);
        }
    }

}
