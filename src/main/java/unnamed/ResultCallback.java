/*
 * Receives the outcome of the update check that ResultPage starts. A result is passed on to
 * ResultPage.showResultFor, while a null result or a close shows the built-in version as the
 * newest. It reaches the page's private members through ResultPage's static accessors.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

final class ResultCallback extends ObjectListener {
    private final ResultPage owner;

    ResultCallback(ResultPage owner) {
        this.owner = owner;
    }

    public final void onUpdate(Object data) {
        ExtendedRecordMessage result = (ExtendedRecordMessage) data;
        if (result == null) {
            ResultPage.getStatusLabel(this.owner).setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(1090519808)).toString());
        } else {
            ResultPage.showResultFor(this.owner, result);
        }
    }

    public final void onClose(Object data) {
        ResultPage.getStatusLabel(this.owner).setText(new StringBuffer().append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(1090519808)).toString());
    }
}
