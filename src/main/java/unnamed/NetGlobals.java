/*
 * Static state shared by the network classes: the request queue, identity strings, account info
 * and the requesting flag.
 */
package unnamed;

public final class NetGlobals {

	public static PackQueue packQueue = new PackQueue();
	public static String userId;
	public static String sessionToken;
	public static SessionState accountInfo = new SessionState();
	public static boolean requesting = false;

	static {
		new Object();
	}
}
