/*
 * Receives the results of a file pick and of an image scale, and passes them on. For a picked
 * file, the url in the first info table is forwarded as a file URL under event code 2005, together
 * with the file size. A successful scale posts an ImageResultTask that carries the scaled path.
 * Results go to the handler given at construction, or to EventCenter when that handler is null.
 */
package com.tencent.mm.ui;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.FileSelectListener;
import unnamed.ImageScaleListener;
import unnamed.Logger;

public final class FileSelectorCallback implements ImageScaleListener, FileSelectListener {

	private EventHandler listener;

	public FileSelectorCallback(EventHandler listener) {
		this.listener = listener;
	}

	public final void handleFileInfo(int err, Object fileInfo) {
		// Only a non-empty Vector whose first element is a Hashtable is used, and later elements
		// are ignored; anything else, null included, only logs an error.
		if (fileInfo != null && (fileInfo instanceof Vector)
				&& ((Vector) fileInfo).size() > 0
				&& ((Vector) fileInfo).elementAt(0) instanceof Hashtable) {
			Hashtable fileInfoTbl = (Hashtable) ((Vector) fileInfo).elementAt(0);
			String mimeType = (String) fileInfoTbl.get("mime-type");
			String fileName = (String) fileInfoTbl.get("display-name");
			String path = (String) fileInfoTbl.get("url");
			Boolean shareAllowed = (Boolean) fileInfoTbl.get("share-allowed");
			Long fileSize = (Long) fileInfoTbl.get("size");
			Logger.debug("FileSelectorView", (new StringBuffer())
					.append("xxxxx fileinfo=").append(mimeType).append(",")
					.append(fileName).append(",").append(path).append(",")
					.append(shareAllowed).append(",").append(fileSize)
					.append("\n").toString());
			forwardResult(2005, (new StringBuffer()).append(
					"file:///").append(path).toString(), fileSize);
		} else {
			Logger.debug("FileSelectorView", "file select error");
		}
	}

	public final void onScaleResult(int status, Object left, boolean cancel) {
		// Status 1 carries the result path in left. Status 0 logs whether the scale was cancelled
		// or failed. Any other status does nothing.
		switch (status) {
		case 1:
			String path = (String) left;
			EventCenter.postTask(new ImageResultTask(this,
					path));
			break;

		case 0:
			if (cancel)
				Logger.error("FileSelectorView",
						"xxxxx ImageProcessorUtil canceled");
			else
				Logger.error("FileSelectorView", "xxxxx ImageProcessorUtil fail");
			break;
		}
	}

	private void forwardResult(int code, Object msg, Object msg2) {
		if (listener != null) {
			listener.onEvent(code, msg, msg2);
			return;
		} else {
			EventCenter.postEvent(code, msg, msg2);
			return;
		}
	}

	static void sendSelectedResult(FileSelectorCallback callback, int code, Object msg,
			Object msg2) {
		callback.forwardResult(2005, msg, null);
	}

}
