package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.ProgressCallback;

/**
 * Forwards sync percentages to the progress dialog. Only Integer values higher than the last one
 * update the text, so the shown percentage never goes down.
 */
final class SyncProgressCallback extends ProgressCallback
{


    /**
     * Update the dialog with the current status.
     *
     * @param o Current status.
     */
    public final void onProgress(final Object o)
    {
        if (o != null &&
            (o instanceof Integer)) {
            int i = ((Integer)o).intValue();
            if (i > sessionView.syncRate)
            {
                sessionView.syncRate = i;
                final String s = new StringBuffer().append(LocaleStrings.current.initProgressPrefix)
                    .append(i).append("%").toString();
                sessionView.setSyncText(s);
            }
        }

    }

    SyncProgressCallback(final SessionView sessionView)
    {
        this.sessionView = sessionView;
    }

    private final SessionView sessionView;
}
