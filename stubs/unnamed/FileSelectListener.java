/*
 * Stand-in for the listener of the phone's gallery picker (Nokia file select API).
 */
package unnamed;

public interface FileSelectListener {

	/**
	 * err 0 with info a Vector of Hashtable ("url", "mime-type", "display-name", "share-allowed",
	 * "size") per chosen file; err -1 with null when nothing was chosen.
	 */
	void handleFileInfo(int err, Object info);
}
