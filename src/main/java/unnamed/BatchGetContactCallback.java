/*
 * Handles the reply to a batch contact fetch. On ret 0, onUpdate passes every non-null entry to
 * NetSceneBatchGetContact.doCmd to update contact storage, then hands the entry list to the
 * owner's callback. Failures go to onClose.
 */
package unnamed;

final class BatchGetContactCallback extends ObjectListener {
	private final NetSceneBatchGetContact owner;

	BatchGetContactCallback(NetSceneBatchGetContact scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object pObj) {
		if (NetSceneBatchGetContact.getRequest(owner).payload == null) {
			Logger.error("MicroMsg.NetSceneBatchGetContact",
					"response is null(buildCallBack).");
			// A missing payload is reported with a plain string rather than an ErrorInfo.
			owner.callback.onClose("resp is null.");

			return;
		}

		Collection resp = null;

		byte[] respbuf = NetSceneBatchGetContact.getRequest(owner).payload;

		try {
			resp = Collection.parseFrom(respbuf);

			int ret = resp.getBody().getRet();
			if (ret != 0) {
				Logger.error("MicroMsg.NetSceneBatchGetContact",
						"onSuccess : ret = " + ret);

				owner.callback.onClose(new ErrorInfo(-1,
								ret, "",
								NetSceneBatchGetContact.getRequest(owner).cmd,
								null));

				return;
			}

			Logger.info("MicroMsg.NetSceneBatchGetContact",
					"onSuccess : ret = " + ret);

			if ((resp.getEntries() != null)
					&& (resp.getEntries().size() > 0)) {
				ContactStorage table = AccountPaths.getInstance().getContactStorage();
				for (int i = 0; i < resp.getEntries().size(); i++) {
					SerializedMessage modContant = (SerializedMessage) resp.getEntries().get(i);
					if (modContant == null) {
						continue;
					}
					NetSceneBatchGetContact.doCmd(modContant,
							table);
				}
			}

			// The entry list is passed on even when it is empty.
			owner.callback.onUpdate(resp.getEntries());
		} catch (Exception ex) {
			Logger.error("MicroMsg.NetSceneBatchGetContact",
					"GetContact failed.");
			// Parse or storage exceptions are reported with the fixed ret -800000.
			owner.callback.onClose(new ErrorInfo(-1,
							-800000, "",
							NetSceneBatchGetContact.getRequest(owner).cmd, null));
		}
	}

	public final void onClose(Object pObj) {
		Logger.error("MicroMsg.NetSceneBatchGetContact", "onError");
		// The close argument is passed through unchanged.
		owner.callback.onClose(pObj);
	}

	public final void onError(Object pObj) {
		owner.callback.onError(pObj);
	}
}
