/*
 * Handles the report strategy reply. Only a parsed reply with ret 0 is stored, as its raw payload
 * bytes under key 158, the key getReportStrategy parses. A nonzero ret or a parse failure changes
 * nothing and tells no listener. A missing payload closes with a string.
 */
package unnamed;

final class NetSceneGetReportStrategyCallback extends ObjectListener {
	private final NetSceneGetReportStrategy owner;

	NetSceneGetReportStrategyCallback(NetSceneGetReportStrategy scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object obj) {
		if (NetSceneGetReportStrategy.getRequest(this.owner).payload == null) {
			Logger.error("NetSceneGetReportStrategy", "response is null(buildCallBack).");
			this.owner.callback.onClose("resp is null.");
			return;
		}

		final RepeatedItemsMessage repeatedItemsMessage;
		byte[] payload = NetSceneGetReportStrategy.getRequest(this.owner).payload;
		repeatedItemsMessage = null;
		try {
			RepeatedItemsMessage parseFrom = RepeatedItemsMessage.parseFrom(payload);
			int ret = parseFrom.getHeader().getRet();
			if (ret != 0) {
				// A nonzero ret keeps any previously stored strategy and reports nothing.
				return;
			}

			Logger.error("NetSceneGetReportStrategy", "onSuccess : ret == MM_OK");
			ConfigStore.getInstance().setBytes((short) 158, payload);
		} catch (Exception e) {
			Logger.error("NetSceneGetReportStrategy", "Get Report Strategy failed.");
		}
	}

	/**
	 * A transport close is only logged; the owner's listener is not called.
	 */
	public final void onClose(Object obj) {
		Logger.error("NetSceneGetReportStrategy", "onError");
	}

	public final void onError(Object obj) {
		this.owner.callback.onError(obj);
	}
}
