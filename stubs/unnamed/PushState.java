/*
 * Stand-in for the platform notifications API: a push session state (2 = online).
 */
package unnamed;

public interface PushState {
	int getState();

	int getErrorCode();
}
