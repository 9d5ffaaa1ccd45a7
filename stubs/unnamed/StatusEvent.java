/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: the application a status change is about.
 */
package unnamed;

public final class StatusEvent {
	public final String name;
	public final String vendor;

	public StatusEvent(String name, String vendor) {
		this.name = name;
		this.vendor = vendor;
	}
}
