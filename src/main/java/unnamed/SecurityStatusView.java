/*
 * Shows since when counting has run (ConfigStore key 103) and the sent and received totals (keys
 * 101 and 102), formatted by SizeUtil.formatSize, plus a clear button. rebuildItems recreates
 * every row from storage, and show() calls it each time, so the figures are current whenever the
 * screen appears. Clearing, after the user confirms, zeros both totals, stamps the current time
 * and shows the screen again.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class SecurityStatusView extends BaseFormView implements ClickListener {
    private Label statusLabel;
    private LabelItem firstItem;
    private LabelItem secondItem;
    private Component actionButton;

    public SecurityStatusView() {
        super(LocaleStrings.instance2.checkFlow);
        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        rebuildItems();
        setBackCommand(AppSupport.backCommand);
    }

    private void rebuildItems() {
        clearItems();
        this.statusLabel = null;
        this.firstItem = null;
        this.secondItem = null;
        this.actionButton = null;

        long lastUpdate = ConfigStore.getInstance().getLong((short) 103);
        String dateStr = ChatTimeFormatter.formatTimestamp(lastUpdate, false);

        this.statusLabel = new Label(StringUtils.format(LocaleStrings.instance2.flowFromTime, new Object[]{dateStr}));
        UiUtil.setMargin(this.statusLabel, 0, 0, 6, 6);
        this.statusLabel.setCentered(true);

        // defaultDimmed is a static LabelItem field, so it is set only while the two totals are
        // built and reset right after; LabelItems created later are not affected.
        LabelItem.defaultDimmed = true;
        int sent = ConfigStore.getInstance().getInt((short) 101);
        this.firstItem = new LabelItem(new StringBuffer().append(LocaleStrings.instance2.sent).append(SizeUtil.formatSize(sent)).toString(), (String[]) null, (ImageData) null, 1);

        int recv = ConfigStore.getInstance().getInt((short) 102);
        this.secondItem = new LabelItem(new StringBuffer().append(LocaleStrings.instance2.recv).append(SizeUtil.formatSize(recv)).toString(), (String[]) null, (ImageData) null, 3);
        LabelItem.defaultDimmed = false;

        this.firstItem.setCentered(false);
        this.secondItem.setCentered(false);
        this.actionButton = new Component(LocaleStrings.instance2.clear);
        this.actionButton.setClickListener(this);

        addItem(this.statusLabel);
        addItem(this.firstItem);
        addItem(this.secondItem);
        addItem(this.actionButton);
    }

    public final void show() {
        rebuildItems();
        super.show();
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            Object target = event.getTarget();
            // showSimpleDialog returns whether the user confirmed; nothing is cleared on refusal.
            if (target == this.actionButton && ConfirmDialog.showSimpleDialog(LocaleStrings.instance2.checkFlow, LocaleStrings.instance2.clearConfirmation)) {
                ConfigStore configStore = ConfigStore.getInstance();
                configStore.setInt((short) 102, 0);
                configStore.setInt((short) 101, 0);
                // The new start time is the current time in milliseconds, so the redrawn "from"
                // line shows the moment of clearing.
                configStore.setLong((short) 103, System.currentTimeMillis());
                show();
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }
}
