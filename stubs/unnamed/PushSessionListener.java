/*
 * Stand-in for the platform notifications API: the listener of a push session.
 */
package unnamed;

public interface PushSessionListener {
	void onMessageReceived(AccountInfo message);

	void onStateChanged(PushState state);

	void onNidReceived(NidListener nid);
}
