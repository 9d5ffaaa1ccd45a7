/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: told when an application's state changes ("Exited", "Uninstalled", ...).
 */
package unnamed;

public interface StatusListener {
	void onStatusChange(String state, StatusEvent event);
}
