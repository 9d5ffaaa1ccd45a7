/*
 * Mutable record of one image send, shared by both callbacks.
 */
package unnamed;

public final class SendState {

	public ChatMessage message;
	public int uploadState;
	public int mode;
	public int newMode;
	public String fileName;
	public byte[] fileData;

	public SendState() {
	}
}
