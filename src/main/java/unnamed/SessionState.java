/*
 * Keeps one set of session credentials behind synchronized accessors, so set replaces the three
 * strings in one locked step. The constructor runs clear, so the strings start empty, payload
 * starts as a zero-length array and uin starts at 0 rather than null.
 */
package unnamed;

public final class SessionState {
	private String appId;
	private String openId;
	private String accessToken;
	private byte[] payload;
	private int uin;

	public SessionState() {
		this.clear();
	}

	public final synchronized void clear() {
		this.appId = "";
		this.openId = "";
		this.accessToken = "";
		this.payload = new byte[0];
		this.uin = 0;
	}

	/**
	 * Leaves payload and uin unchanged.
	 */
	public final synchronized void set(String appId, String openId, String accessToken) {
		this.appId = appId;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public final synchronized String getAppId() {
		return this.appId;
	}

	public final synchronized String getOpenId() {
		return this.openId;
	}

	public final synchronized String getAccessToken() {
		return this.accessToken;
	}

	public final synchronized byte[] getPayload() {
		return this.payload;
	}

	public final synchronized int getUin() {
		return this.uin;
	}

	public final synchronized void setUin(int uin) {
		this.uin = uin;
	}
}
