/*
 * Handles the result of the update check started for a recommended update: it reads the pack's
 * version and download URL, then shows a dialog with the newest version and its size. Either
 * answer stores the update info's since-version through UpdateMgr.setUpdateFlag, which
 * GlobalEventListener compares before prompting again. Confirming starts the download from the
 * URL; declining calls cancelUpdate(false), which does not exit.
 */
package com.tencent.mm.ui.util;

import unnamed.ClassProto;
import unnamed.ConfirmDialog;
import unnamed.ExtendedRecordMessage;
import unnamed.SizeUtil;
import unnamed.Logger;
import unnamed.ObjectListener;
import unnamed.UpdateMgr;

final class UpdateCallback extends ObjectListener
{

    private final UpdateMgr prompt;
    private final ClassProto updateInfo;
    private final GlobalEventListener listener;

    UpdateCallback(GlobalEventListener globalEventListener, UpdateMgr updateMgr, ClassProto info)
    {
        listener = globalEventListener;
        prompt = updateMgr;
        updateInfo = info;
    }

    public final void onUpdate(Object obj)
    {
        ExtendedRecordMessage packInfo = (ExtendedRecordMessage)obj;
        int version = packInfo.getVersion();
        Logger.debug("GlobalEventListener", (new StringBuffer("packVersion:")).append(packInfo.getVersion()).toString());
        String url = UpdateMgr.getUpdateUrl(packInfo);
        // No dialog appears when the URL is null or the version equals the constant compared here.
        if(version != 0x41000300 && url != null)
        {
            String message = (new StringBuffer()).append(LocaleStrings.instance2.newestVersion).append(SizeUtil.formatVersion(version)).toString();
            message = (new StringBuffer()).append(message).append("\r\n").append(LocaleStrings.instance2.versionSize).append(SizeUtil.formatSize(packInfo.getSize())).toString();
            if(ConfirmDialog.showDialogWithButtons(LocaleStrings.instance2.hasNewVersion, message, LocaleStrings.instance2.doUpdate, null, 1))
            {
                UpdateMgr.setUpdateFlag(updateInfo.getSinceVersion());
                prompt.startUpdate(url);
            } else
            {
                UpdateMgr.setUpdateFlag(updateInfo.getSinceVersion());
                GlobalEventListener.cancelUpdate(false);
            }
        }
    }
}
