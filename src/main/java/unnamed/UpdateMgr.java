/*
 * Checks for an application update and launches it. checkUpdate either fetches update info, which
 * UpdateInfoCallback saves under config key 152 with the fetch time under key 151, or, when cached
 * use is allowed and under a day has passed, gives the cached info straight to the listener.
 * getUpdateUrl extracts a URL from the info, and startUpdate resets the check time, clears caches
 * and asks the platform to open the URL before exiting.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

import java.io.IOException;

// 更新管理
public final class UpdateMgr {

    /**
     * A null listener does nothing, and i outside 1..3 becomes 3. flag true allows cached info;
     * false always fetches. Example: a last check at T and now T+86400000 make flag1 true, so a
     * fetch runs even with flag true.
     */
    public final void checkUpdate(ObjectListener objectlistener, int i, boolean flag) {
        if (objectlistener == null) {
            return;
        }
        if (i <= 0 || i > 3) {
            i = 3;
        }
        ConfigStore ep;
        // 距上次检查已满一天则重新请求，否则可用缓存的更新信息
        boolean flag1 = ((ep = ConfigStore.getInstance()) != null ? ep.getLong((short) 151) : 0L) + 86400000L <= System.currentTimeMillis();
        ExtendedRecordMessage days;
        if (!flag || flag1 || (days = loadUpdateInfo()) == null) {
            NetSceneGetUpdateInfo sto = new NetSceneGetUpdateInfo(i);
            sto.setCallback(new UpdateInfoCallback(this, objectlistener));
            Logger.debug("MicroMsg.UpdateMgr", "NetSceneGetUpdateInfo.doScene()");
            sto.doScene();
            return;
        } else {
            objectlistener.onUpdate(days);
            return;
        }

    }

    /**
     * Reads 0 when there is no config store.
     */
    public static int getUpdateFlag() {
        ConfigStore ep;
        if ((ep = ConfigStore.getInstance()) == null) {
            return 0;
        } else {
            return ep.getInt((short) 153);
        }
    }

    public static void setUpdateFlag(int flag) {
        ConfigStore ep;
        if ((ep = ConfigStore.getInstance()) != null) {
            ep.setInt((short) 153, flag);
        }
    }

    /**
     * Returns null when there is no config store, no stored bytes or bytes that fail to parse; a
     * parse error is logged, not thrown.
     */
    private static ExtendedRecordMessage loadUpdateInfo() {
        ConfigStore ep;
        if ((ep = ConfigStore.getInstance()) == null) {
            return null;
        }
        byte abyte0[];
        if ((abyte0 = ep.getBytes2((short) 152)) == null
                || abyte0.length == 0) {
            return null;
        }
        try {
            ExtendedRecordMessage sceneheader;
            return sceneheader = ExtendedRecordMessage
                    .parseFrom(abyte0);
        } catch (IOException ioexception) {
            Logger.error("MicroMsg.UpdateMgr",
                    ioexception.toString());
        }
        return null;
    }

    /**
     * Returns the first non-null entry: a StringValue yields its value and anything else its
     * toString. Returns null when there is no info, no entries or only null entries.
     */
    public static String getUpdateUrl(
            ExtendedRecordMessage sceneheader) {
        if (sceneheader == null) {
            return null;
        }
        LinkedList linkedlist;
        if ((linkedlist = sceneheader.getEntries()) != null
                && linkedlist.size() > 0) {
            for (int i = 0; i < linkedlist.size(); i++) {
                Object obj;
                if ((obj = linkedlist.get(i)) != null)
                    if (obj instanceof StringValue) {
                        return ((StringValue) obj).getValue();
                    } else {
                        return obj.toString();
                    }
            }

        }
        return null;
    }

    /**
     * Ignores i, always requests with 1 and forces a fresh fetch; UpdateCheckCallback may then
     * start the update.
     */
    public final void checkUpdateNow(int i) {
        checkUpdate(new UpdateCheckCallback(this), 1, false);
    }

    /**
     * Null or empty s does nothing. Otherwise it clears the last-check time, flushes config and
     * drops caches before asking the platform to open s and exiting.
     */
    public final void startUpdate(String s) {
        Logger.debug("MicroMsg.UpdateMgr", (new StringBuffer()).append("startUpdate jadUrl is ").append(s).toString());
        if (s != null && s.length() > 0) {
            ConfigStore ep;
            if ((ep = ConfigStore.getInstance()) != null) {
                // With the time at 0, the next checkUpdate fetches instead of using cached info.
                ep.setLong((short) 151, 0L);
                ep.flush();
            }
            CacheMgr.clearAll();
            // If platformRequest or exit throws, the stack trace is printed and the method returns
            // with the caches already cleared.
            try {
                (WeChat.getInstance()).platformRequest(s);
                (WeChat.getInstance()).exit();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return;
    }

    /**
     * Skips saving when the time is 0 or the info is null. An IOException is logged and skips the
     * time write, so the old expiry stays in force.
     */
    static void saveUpdateInfo(UpdateMgr updatemgr,
                               long l,
                               ExtendedRecordMessage sceneheader) {
        ConfigStore ep;
        if (l == 0L
                || sceneheader == null) {
            return;
        }
        if ((ep = ConfigStore.getInstance()) != null) {
            try {
                ep.setBytes((short) 152, sceneheader.toByteArray());
                ep.setLong((short) 151, l);
                return;
            } catch (IOException ioexception) {
                Logger.error("MicroMsg.UpdateMgr",
                        ioexception.toString());
                return;
            }
        } else {
            return;
        }
    }

}
