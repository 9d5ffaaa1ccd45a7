/*
 * Fetches the report strategy at most once per interval. doScene compares the current time with
 * the timestamp stored at config key 159 and sends only when the interval has passed. The callback
 * stores a successful raw reply under key 158. getReportStrategy tries a fetch and then parses
 * whatever key 158 holds at that moment, which may come from an earlier fetch.
 */
package unnamed;

import java.io.IOException;
import com.tencent.mm.ui.util.LocaleStrings;

public final class NetSceneGetReportStrategy extends NetScene {
	private NetRequest request = null;
	private ObjectListener netCallback = null;
	public static int strategyVersion = 1;

	public final boolean doScene() {
		// at most one request every 12 hours
		final boolean before = System.currentTimeMillis()
				- ConfigStore.getInstance().getLong((short) 159) - 43200000L > 0L;
		// At exactly 43200000 ms elapsed the difference is 0, which is not greater than 0, so no
		// request is sent; it takes 1 ms more.
		if (before == false) {
			return false;
		}

		// Both name and value hold the platform, both label and tag hold the platform tag, and
		// note holds the detected language.
		FlaggedStringsMessage body = ((FlaggedStringsMessage) FlaggedStringsMessage.newBuilder()
				.setHeader(NetRequest.buildRequest(0))).setName(AppUtils.getPlatform())
				.setValue(AppUtils.getPlatform()).setLabel(AppUtils.getPlatformTag())
				.setTag(AppUtils.getPlatformTag()).setNote(LocaleStrings.detectLanguage());
		this.request = new NetRequest();
		this.request.body = body;
		this.request.cmd = 0;
		this.request.uri = "/cgi-bin/micromsg-bin/reportstrategy";
		this.request.transport = 2;
		if (this.netCallback == null) {
			this.netCallback = new NetSceneGetReportStrategyCallback(this);
		}
		this.request.callback = this.netCallback;
		// The timestamp is written before sending, so a send that fails still waits out the full
		// interval.
		ConfigStore.getInstance().setLong((short) 159, System.currentTimeMillis());
		return PacketSender.getInstance().send(this.request);
	}

	/**
	 * Returns null when nothing is stored under key 158 or when parsing throws an IOException.
	 */
	public static RepeatedItemsMessage getReportStrategy() {
		new NetSceneGetReportStrategy().doScene();
		try {
			byte[] bytes = ConfigStore.getInstance().getBytes2((short) 158);
			if (bytes == null) {
				return null;
			}
			return RepeatedItemsMessage.parseFrom(bytes);
		} catch (IOException iOException) {
			Logger.error("NetSceneGetReportStrategy", "getReproStrategy err:" + iOException.toString());
		}
		return null;
	}

	static NetRequest getRequest(NetSceneGetReportStrategy netSceneGetReportStrategy) {
		return netSceneGetReportStrategy.request;
	}
}
