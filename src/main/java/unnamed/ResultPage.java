/*
 * Update page that shows the current version and then the newest one. The newest comes either from
 * a result passed in or from a check through UpdateMgr whose answer arrives in ResultCallback;
 * until then the status line shows a placeholder. When the newest version differs from the
 * built-in constant, the size, release notes and an update button are added. The button starts the
 * update with the URL taken from the result.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class ResultPage extends BaseFormView implements ClickListener {
    private UpdateMgr resolver;
    private Label titleLabel;
    private Label statusLabel;
    private Label detailLabel;
    private TextItem textBlock;
    private Component actionButton;
    /**
     * Update URL from the last non-null result, read by onClick when the button is pressed.
     */
    private String pendingUrl;

    public ResultPage(ExtendedRecordMessage result) {
        super(LocaleStrings.instance2.hasNewVersion);
        this.resolver = new UpdateMgr();
        this.titleLabel = new Label("");
        this.statusLabel = new Label("");
        this.detailLabel = new Label("");
        this.actionButton = new Component("");
        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        UiUtil.setMargin(this.titleLabel, 0, 0, 5, 5);
        UiUtil.setMargin(this.statusLabel, 0, 0, 5, 5);
        UiUtil.setMargin(this.detailLabel, 0, 0, 5, 5);
        this.titleLabel.setText(new StringBuffer().append(LocaleStrings.instance2.currentVersion).append(SizeUtil.formatVersion(1090519808)).toString());
        this.statusLabel.setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(LocaleStrings.instance2.gettingVersion).toString());
        addItem(this.titleLabel);
        addItem(this.statusLabel);
        setBackCommand(AppSupport.backCommand);
        // A null argument starts the check with ResultCallback; a supplied result is shown at
        // once.
        if (result == null) {
            this.resolver.checkUpdate(new ResultCallback(this), 3, true);
        } else {
            showResult(result);
        }
    }

    /**
     * A null result, or a version equal to the built-in constant, only changes the status line (an
     * equal version also titles the page as up to date).
     * The size, notes box and update button are added for any other version.
     */
    private void showResult(ExtendedRecordMessage result) {
        if (result == null) {
            this.statusLabel.setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(1090519808)).toString());
            return;
        }
        int version = result.getVersion();
        int size = result.getSize();
        String label = result.getLabel();
        // The URL is stored before the version test, but the button that uses it is added only for
        // a different version.
        this.pendingUrl = UpdateMgr.getUpdateUrl(result);
        if (version == 1090519808) {
            setTitle(LocaleStrings.instance2.hasNoNewVersion);
            this.statusLabel.setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(1090519808)).toString());
        } else {
            this.statusLabel.setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(version)).toString());
            this.detailLabel.setText(new StringBuffer().append(LocaleStrings.instance2.appSize).append(SizeUtil.formatSize(size)).toString());
            this.actionButton.setText(LocaleStrings.instance2.doUpdate);
            // Wraps the notes at screen width minus 90 with the normal font and passes the
            // resulting line count to the TextItem constructor; for example, notes that wrap to
            // three lines give 3.
            int lineCount = UiUtil.wrapText(label, UiUtil.screenWidth - 90, Fonts.normal).length;
            this.textBlock = new TextItem(lineCount, 10);
            this.textBlock.setEnabled(false);
            this.textBlock.setLabel("Label");
            this.textBlock.getPadding().setBorderWidth(1);
            this.textBlock.getMargin().setBorderWidth(1);
            this.textBlock.setText(label);
            UiUtil.setMargin(this.textBlock, 10, 0, 5, 5);
            this.actionButton.setText(LocaleStrings.instance2.doUpdate);
            addItem(this.detailLabel);
            addItem(this.textBlock);
            addItem(this.actionButton);
            this.actionButton.setClickListener(this);
        }
        // Lays out again in both branches so the new status text and any added rows are placed.
        layoutChildren();
    }

    public final void onClick(UiEvent event) {
        // Only the update button, with a known URL, starts the update; every click still reaches
        // the base class.
        if (event.getSource() == this.actionButton && this.pendingUrl != null) {
            this.resolver.startUpdate(this.pendingUrl);
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }

    /**
     * Static accessors let ResultCallback, a separate class, reach the private status label and
     * showResult.
     */
    static Label getStatusLabel(ResultPage page) {
        return page.statusLabel;
    }

    static void showResultFor(ResultPage page, ExtendedRecordMessage result) {
        page.showResult(result);
    }
}
