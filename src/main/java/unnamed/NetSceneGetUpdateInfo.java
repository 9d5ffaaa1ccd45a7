/*
 * Sends the update-info request with cmd 35 and the update type in the body's count. Before
 * sending it prints the header key's fields to standard output, including byte dumps of the device
 * id and device type. The request is created once in the constructor and reused, and the callback
 * reads its payload through the package-visible field.
 */
package unnamed;

public final class NetSceneGetUpdateInfo extends NetScene {
	private int updateType;
	NetRequest request;

	public NetSceneGetUpdateInfo(int n) {
		this.updateType = n;
		this.request = new NetRequest();
	}

	public final boolean doScene() {
		final CountedRefMessage body;
		body = ((CountedRefMessage) CountedRefMessage.newBuilder().setHeader(NetRequest.buildRequest(35)))
				.setCount(this.updateType);
		final CountedRefMessage printed = body;
		System.out.println("clientVersion:" + printed.getKey().getClientVersion());
		System.out.println("scnen:" + printed.getKey().getScene());
		System.out.println("uin:" + printed.getKey().getUin());
		System.out.println("deviceID:" + printed.getKey().getDeviceId());
		printBytes(printed.getKey().getDeviceId().getBytes());
		System.out.println("deviceType:" + printed.getKey().getDeviceType());
		printBytes(printed.getKey().getDeviceType().getBytes());
		System.out.println("updateType:" + printed.getCount());

		this.request.body = body;
		// Each doScene attaches a new callback.
		this.request.callback = new NetSceneGetUpdateInfoCallback(this);
		this.request.cmd = 35;
		return PacketSender.getInstance().send(this.request);
	}

	/**
	 * Prints "len:" and the length, then each byte as a signed decimal followed by a space.
	 * Example: {65, -1} prints "len:2" and then "65 -1 ".
	 */
	private static void printBytes(final byte[] array) {
		System.out.println("len:" + array.length);
		for (int i = 0; i < array.length; ++i) {
			System.out.print(array[i]);
			System.out.print(" ");
		}
		System.out.println();
	}

	/**
	 * Static bridge that lets the callback reach the private printBytes.
	 */
	static void printRequestBytes(NetSceneGetUpdateInfo netSceneGetUpdateInfo, byte[] array) {
		printBytes(array);
	}
}
