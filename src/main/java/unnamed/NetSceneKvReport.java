/*
 * Keeps a list of named event entries, each with a count and times, in ConfigStore key 161 and
 * uploads it to the kvreport endpoint. addKvReportItem decodes the list, updates or appends one
 * entry and writes it back. reportIfNeeded reads the report strategy and calls doScene once
 * reporting is on and enough time has passed since the time stored under key 160. doScene wraps
 * the entries with platform and language strings and sends them. KvReportCallback deletes key 161
 * when the server accepts the upload.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

import java.io.IOException;

public final class NetSceneKvReport extends NetScene {

    /**
     * Each doScene rebuilds this, and KvReportCallback reads the response payload back from it
     * through getRequest.
     */
    private NetRequest request;
    /**
     * Created on the first doScene and reused by later calls on the same instance.
     */
    private ObjectListener responseHandler;

    public NetSceneKvReport() {
        this.request = null;
        this.responseHandler = null;
    }

    @Override
    public final boolean doScene() {
        ChunkList kvReportList = null;
        try {
            byte[] b;
            // With no stored list there is nothing to upload, and this counts as success without
            // sending.
            if ((b = ConfigStore.getInstance().getBytes2((short) 161)) == null) {
                return true;
            } else {
                kvReportList = ChunkList.parseFrom(b);
            }
        } catch (IOException ex1) {
            // Undecodable stored bytes are logged and reported as failure, and key 161 is left as
            // it was.
            Logger.error("NetSceneKVReport", (new StringBuffer()).append("KVReportList.parseFrom err:").append(ex1.toString()).toString());
            return false;
        }
        if (kvReportList == null) {
            Logger.info("NetSceneKVReport", "kvReportList == null");
            return false;
        }
        Article req = null;
        Endpoint header;
        header = NetRequest.buildRequest(0);
        req = (Article) Article.create().setHeader(header);
        // The title and subtitle both get getPlatform(), and the author and summary both get
        // getPlatformTag().
        String appVersion = AppUtils.getPlatform();
        String systemVersion = AppUtils.getPlatform();
        String deviceBrand = AppUtils.getPlatformTag();
        String deviceModel = AppUtils.getPlatformTag();
        String language = LocaleStrings.detectLanguage();
        req = req.setTitle(appVersion).setSubtitle(systemVersion).setAuthor(deviceBrand).setSummary(deviceModel).setLink(language);
        req = req.setItems(kvReportList.getEntries());
        // The count field repeats the entry list size that the server receives.
        req = req.setCount(kvReportList.getEntries().size());
        request = new NetRequest();
        request.body = req;
        request.cmd = 0;
        request.uri = "/cgi-bin/micromsg-bin/kvreport";
        request.transport = 2;
        if (responseHandler == null) {
            responseHandler = new KvReportCallback(this);
        }
        request.callback = responseHandler;
        // The time is stamped before sending, so reportIfNeeded counts its interval from this
        // attempt even if the send or the server fails.
        ConfigStore.getInstance().setLong((short) 160, System.currentTimeMillis());
        return PacketSender.getInstance().send(request);
    }

    /**
     * Synchronized on the class, so concurrent callers cannot both decode key 161, change it and
     * overwrite each other's update.
     */
    public static synchronized void addKvReportItem(int i, String s) {
        try {
            byte[] bytes = ConfigStore.getInstance().getBytes2((short) 161);
            ChunkList kvReportList = null;
            if (bytes != null) {
                kvReportList = ChunkList.parseFrom(bytes);
            }
            // With nothing stored, a new ChunkList is made and given an empty LinkedList only when
            // its entries start out null.
            if (kvReportList == null && (kvReportList = new ChunkList()).getEntries() == null) {
                kvReportList.setEntries(new LinkedList());
            }
            for (int j = 0; j < kvReportList.getEntries().size(); j++) {
                final ChunkHeader chunkHeader;
                // An entry matches only on both its name and id 10537, and the method returns
                // after the first match.
                if ((chunkHeader = (ChunkHeader) kvReportList.getEntries().get(j)).getName().equals(s) && chunkHeader.getId() == 10537) {
                    // The end time becomes the current time in whole seconds, the start time is
                    // kept and the total goes up by one. Example: an entry started at 1000 with
                    // total 2 and hit at 1060 ends at 1060 with total 3.
                    chunkHeader.setEndIndex((int) (System.currentTimeMillis() / 1000L));
                    chunkHeader.setTotal(chunkHeader.getTotal() + 1);
                    // move the updated item to the end of the list
                    kvReportList.getEntries().removeAt(j);
                    kvReportList.getEntries().add(chunkHeader);
                    // The count is kept equal to the list size after every change before the list
                    // is written back.
                    kvReportList.setCount(kvReportList.getEntries().size());
                    ConfigStore.getInstance().setBytes((short) 161, kvReportList.toByteArray());
                    return;
                }
            }
            // A name seen for the first time gets id 10537, equal start and end times and a total
            // of 1.
            final ChunkHeader chunkHeader2 = new ChunkHeader();
            chunkHeader2.setId(10537);
            chunkHeader2.setName(s);
            chunkHeader2.setStartIndex((int) (System.currentTimeMillis() / 1000L));
            chunkHeader2.setEndIndex((int) (System.currentTimeMillis() / 1000L));
            chunkHeader2.setTotal(1);
            kvReportList.getEntries().add(chunkHeader2);
            kvReportList.setCount(kvReportList.getEntries().size());
            ConfigStore.getInstance().setBytes((short) 161, kvReportList.toByteArray());
            return;
        } catch (IOException ex2) {
            // A decode or encode error is logged and the event is dropped, and the stored list
            // stays unchanged.
            Logger.error("NetSceneKVReport", (new StringBuffer()).append("addKVReportItem err:").append(ex2.toString()).toString());
            return;
        }
    }

    /**
     * Finds the strategy item whose width equals NetSceneGetReportStrategy.strategyVersion. The
     * loop bound is the message's version value, not the item list size. A height of 1 allows
     * reporting, and the depth is the minimum gap in seconds.
     */
    public static void reportIfNeeded() {
        RepeatedItemsMessage repeatedItemsMessage;
        if ((repeatedItemsMessage = NetSceneGetReportStrategy.getReportStrategy()) == null) {
            return;
        }
        for (int i = 0; i < repeatedItemsMessage.getVersion(); ++i) {
            final Dimensions dimensions;
            if ((dimensions = (Dimensions) repeatedItemsMessage.getItems().get(i)).getWidth() == NetSceneGetReportStrategy.strategyVersion) {
                if (dimensions.getHeight() != 1) {
                    Logger.info("NetSceneKVReport", "kv report disabled");
                    return;
                }
                // seconds since the last report
                final long n = (System.currentTimeMillis() - ConfigStore.getInstance().getLong((short) 160)) / 1000L;
                // Skips while 0 <= elapsed <= depth. Example: with depth 3600, a report 1800 s ago
                // skips and one 4000 s ago sends. A negative elapsed time, where the clock is now
                // before the stored stamp, does not skip.
                if (n >= 0L && n - dimensions.getDepth() <= 0L) {
                    return;
                }
                // Each report uses a new scene, so it also gets a new request and callback.
                new NetSceneKvReport().doScene();
                return;
            }
        }
    }

    /**
     * Static accessor that KvReportCallback uses to reach the private request and its payload.
     */
    static NetRequest getRequest(NetSceneKvReport netSceneKvReport) {
        return netSceneKvReport.request;
    }
}
