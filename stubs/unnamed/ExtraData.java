/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: the named data item a push message carries.
 */
package unnamed;

public final class ExtraData {
	public String name;
	public String value;
	public String type;
}
