/*
 * Builds the cmd 48 request entirely in the constructor, attaching its callback there as well. The
 * body holds fromUserName as receiver, toUserName as content, a freshly generated seed as meta and
 * the ticket as extra. doScene only logs and sends.
 */
package unnamed;

public final class NetSceneGetVerifyImg extends NetScene {
	private NetRequest request;

	public NetSceneGetVerifyImg(String fromUserName, String toUserName, String ticket) {
		this.request = null;
		final byte[] bytes = GetCertScene.genSeedBytes();
		// The seed length is taken from the array itself, so the declared length and the data
		// always match.
		final ByteData seed = ByteData.newBuilder().setLength(bytes.length).setData(bytes);
		SessionEnvelope body = ((SessionEnvelope) SessionEnvelope.newBuilder().setHeader(NetRequest.buildRequest(48)))
				.setReceiver(StringValue.create().setValue(fromUserName))
				.setContent(StringValue.create().setValue(toUserName)).setMeta(seed)
				.setExtra(StringValue.create().setValue(ticket));
		this.request = new NetRequest();
		this.request.body = body;
		this.request.cmd = 48;
		this.request.callback = new NetSceneGetVerifyImgCallback(this);
	}

	public final boolean doScene() {
		Logger.debug("MicroMsg.NetSceneGetVerifyImg", "doScene");
		return PacketSender.getInstance().send(this.request);
	}

	static NetRequest getRequest(NetSceneGetVerifyImg netSceneGetVerifyImg) {
		return netSceneGetVerifyImg.request;
	}
}
