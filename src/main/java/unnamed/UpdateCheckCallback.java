/*
 * When the fetched info's version differs from the constant 1090519808 and getUpdateUrl finds a
 * URL, starts the update with that URL.
 */
package unnamed;

final class UpdateCheckCallback extends ObjectListener {

    private final UpdateMgr updater;

    UpdateCheckCallback(UpdateMgr updatemgr) {
        updater = updatemgr;
    }

    public final void onUpdate(Object obj) {
        ExtendedRecordMessage sceneheader = (ExtendedRecordMessage) obj;
        int i = sceneheader.getVersion();
        String s = UpdateMgr.getUpdateUrl(sceneheader);
        if (i != 1090519808 && s != null) {
            updater.startUpdate(s);
        }
    }
}
