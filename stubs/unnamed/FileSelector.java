/*
 * Stand-in for the phone's gallery picker (Nokia file select API). show() lists the files of one
 * folder in a system list screen; choosing one hands it to the listener as handleFileInfo(0, a
 * Vector of one Hashtable), "url" being the file's path without "file:///". The folder is the
 * MIDlet property or system property "gallery.dir" (a path such as "c:/photos"), else the root
 * given to configure(). Cancel, or a missing or empty folder, gives handleFileInfo(-1, null). The
 * list screen is shown over the toolkit's canvas, as the platform's picker is.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;


public class FileSelector {

	private static final String[] TYPES = { ".jpg", "image/jpeg", ".jpeg", "image/jpeg", ".png", "image/png",
			".gif", "image/gif", ".bmp", "image/bmp" };
	private String root;

	/** mediaType and multiple do not change the list: every file of the folder is offered. */
	public void configure(int mediaType, boolean multiple, String root) {
		this.root = root;
	}

	public void show(final FileSelectListener listener) {
		String dir = AppSettings.get("gallery.dir", root);
		final String folder = dir.endsWith("/") ? dir : dir + "/";
		Vector names = new Vector();
		try {
			FileConnection fc = (FileConnection) Connector.open("file:///" + folder, Connector.READ);
			try {
				for (Enumeration e = fc.list(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					if (!name.endsWith("/")) {
						names.addElement(name);
					}
				}
			} finally {
				fc.close();
			}
		} catch (Exception e) {
			// no such folder: nothing to choose
		}
		if (names.isEmpty()) {
			listener.handleFileInfo(-1, null);
			return;
		}
		final Device device = Device.getInstance();
		String[] items = new String[names.size()];
		names.copyInto(items);
		final List list = new List(folder, List.IMPLICIT, items, null);
		final Command cancel = new Command("Cancel", Command.CANCEL, 1);
		list.addCommand(cancel);
		list.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				device.setNativeScreen(null);
				if (c == cancel) {
					listener.handleFileInfo(-1, null);
				} else {
					listener.handleFileInfo(0, info(folder, list.getString(list.getSelectedIndex())));
				}
			}
		});
		device.setNativeScreen(list);
	}

	private static Vector info(String folder, String name) {
		Hashtable file = new Hashtable();
		long size = -1;
		try {
			FileConnection fc = (FileConnection) Connector.open("file:///" + folder + name, Connector.READ);
			size = fc.fileSize();
			fc.close();
		} catch (Exception e) {
			// size unknown
		}
		String mime = "application/octet-stream";
		for (int i = 0; i < TYPES.length; i += 2) {
			if (name.toLowerCase().endsWith(TYPES[i])) {
				mime = TYPES[i + 1];
			}
		}
		file.put("url", folder + name);
		file.put("mime-type", mime);
		file.put("display-name", name);
		file.put("share-allowed", Boolean.TRUE);
		file.put("size", new Long(size));
		Vector v = new Vector();
		v.addElement(file);
		return v;
	}
}
