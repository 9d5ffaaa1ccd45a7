/*
 * Prints the reply bytes, parses them as an ExtendedRecordMessage and passes it to the owner's
 * onUpdate. Any exception, including the NullPointerException from printBytes when there is no
 * payload, closes with the original argument. onClose forwards its argument unchanged.
 */
package unnamed;

final class NetSceneGetUpdateInfoCallback extends ObjectListener {
	private final NetSceneGetUpdateInfo owner;

	NetSceneGetUpdateInfoCallback(NetSceneGetUpdateInfo getUpdateInfo) {
		this.owner = getUpdateInfo;
	}

	public final void onUpdate(Object obj) {
		Logger.debug("mm.business.NetSceneGetUpdateInfo", "onSuccess");

		try {
			NetSceneGetUpdateInfo.printRequestBytes(this.owner, this.owner.request.payload);
			final ExtendedRecordMessage parseFrom = ExtendedRecordMessage.parseFrom(this.owner.request.payload);
			Logger.debug("mm.business.NetSceneGetUpdateInfo", parseFrom);
			this.owner.callback.onUpdate(parseFrom);
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.callback.onClose(obj);
		}
	}

	public final void onClose(Object obj) {
		this.owner.callback.onClose(obj);
		Logger.debug("mm.business.NetSceneGetUpdateInfo", "onError");
	}
}
