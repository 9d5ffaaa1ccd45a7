/*
 * Stand-in for JSR-75 PIM (javax.microedition.pim). The phone's address book is a UTF-8 text file
 * whose file: URL is the system property "pim.contacts"; each line is "name|tel|tel...". With the
 * property unset there is no address book (no lists).
 */
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

public class PIM {
	public static final int CONTACT_LIST = 1;
	public static final int READ_ONLY = 1;

	private static final PIM instance = new PIM();

	public static PIM getInstance() {
		return instance;
	}

	public String[] listPIMLists(int type) {
		if (type != CONTACT_LIST || System.getProperty("pim.contacts") == null) {
			return new String[0];
		}
		return new String[] { "Phone" };
	}

	public PIMList openPIMList(int type, int mode) throws PIMException {
		return openPIMList(type, mode, "Phone");
	}

	public PIMList openPIMList(int type, int mode, String name) throws PIMException {
		String url = System.getProperty("pim.contacts");
		if (type != CONTACT_LIST || url == null || !"Phone".equals(name)) {
			throw new PIMException("no list " + name);
		}
		return new FileContactList(url);
	}

	static final class FileContactList implements ContactList {
		private final Vector items = new Vector();

		FileContactList(String url) throws PIMException {
			String text;
			try {
				InputStream in = Connector.openInputStream(url);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[512];
				for (int n; (n = in.read(chunk)) > 0;) {
					out.write(chunk, 0, n);
				}
				in.close();
				text = new String(out.toByteArray(), "UTF-8");
			} catch (Exception e) {
				throw new PIMException(e.toString());
			}
			int from = 0;
			while (from < text.length()) {
				int end = text.indexOf('\n', from);
				if (end < 0) end = text.length();
				String line = text.substring(from, end).trim();
				if (line.length() > 0) items.addElement(new FileContact(line));
				from = end + 1;
			}
		}

		public Enumeration items() {
			return items.elements();
		}

		public boolean isSupportedField(int field) {
			return field == Contact.FORMATTED_NAME || field == Contact.NAME || field == Contact.TEL;
		}

		public void close() {
		}
	}

	static final class FileContact implements Contact {
		private final String name;
		private final Vector tels = new Vector();

		FileContact(String line) {
			int bar = line.indexOf('|');
			name = bar < 0 ? line : line.substring(0, bar);
			while (bar >= 0) {
				int next = line.indexOf('|', bar + 1);
				String tel = next < 0 ? line.substring(bar + 1) : line.substring(bar + 1, next);
				if (tel.length() > 0) tels.addElement(tel);
				bar = next;
			}
		}

		public String getString(int field, int index) {
			if (field == TEL) return (String) tels.elementAt(index);
			if (field == FORMATTED_NAME && index == 0) return name;
			throw new IndexOutOfBoundsException();
		}

		public String[] getStringArray(int field, int index) {
			if (field != NAME || index != 0) throw new IndexOutOfBoundsException();
			return new String[] { name };
		}

		public int countValues(int field) {
			if (field == TEL) return tels.size();
			return field == NAME || field == FORMATTED_NAME ? 1 : 0;
		}
	}
}
