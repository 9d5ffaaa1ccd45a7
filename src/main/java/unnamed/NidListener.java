/*
 * Source of a nid string, read by SessionHandler.onNidReceived.
 */
package unnamed;

public interface NidListener {
	public abstract String getNid();
}
