/*
 * Shared helpers for the app. A static block builds the command objects once from LocaleStrings,
 * and views compare against them. Two in-place quicksorts handle a Vector or a LinkedList of
 * Integer or ComparableItem elements. The sorts park the collection in a static field (items or
 * currentList) before recursing, so only one sort of each kind can be in progress at a time.
 * loadTheme must succeed before findThemeItem returns anything but null. The version readers
 * derive and parse JAD files, and readVersionForMidlet records the path it tried in lastJadPath.
 */
package unnamed;

import com.nokia.mid.impl.jms.core.MIDletRegistry;
import com.nokia.mid.impl.jms.file.File;
import com.nokia.mid.impl.jms.file.FileInputStream;
import com.nokia.mid.impl.jms.file.FileOutputStream;
import com.nokia.mid.impl.jms.file.FileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import com.tencent.mm.ui.util.LocaleStrings;

public class AppSupport {

	/**
	 * The Vector being sorted; set by sortVector and read by every recursive quickSortVector call.
	 */
	private static Vector items;
	/**
	 * The LinkedList being sorted; set by sortList and read by every recursive quickSortList call.
	 */
	private static LinkedList currentList;
	public static ItemWatcher themeEntryA;
	public static ItemWatcher themeEntryB;
	public static ItemWatcher themeEntryC;
	public static ItemWatcher themeEntryD;
	public static ItemWatcher themeEntryE;
	public static ItemWatcher themeEntryF;
	public static ItemWatcher themeEntryG;
	public static ItemWatcher themeEntryH;
	public static ItemWatcher themeEntryI;
	public static ItemWatcher themeEntryJ;
	public static ItemWatcher themeEntryK;
	public static ItemWatcher themeEntryL;
	public static ItemWatcher themeEntryM;
	public static ItemWatcher themeEntryN;
	public static ItemWatcher themeEntryO;
	public static ItemWatcher themeEntryP;
	public static ItemWatcher themeEntryQ;
	public static ItemWatcher themeEntryR;
	public static ItemWatcher themeEntryS;
	public static ItemWatcher themeEntryT;
	public static ItemWatcher themeEntryU;
	/**
	 * Null until ThemeArchive.load succeeds in loadTheme, so findThemeItem returns null before
	 * that.
	 */
	private static ThemeArchive themeResource;
	/**
	 * Set to the derived JAD path even when that file is missing and the fallback path is read
	 * instead.
	 */
	public static String lastJadPath;
	// The app's commands, made once. Views test them by identity; every leave-this-view command
	// (back, cancel, the views' default and header commands, themeEntryM) is the back command,
	// which BaseFormView answers.
	public static ItemWatcher backCommand, cmdBack, back, cancelCommand, defaultCommand,
			generalHeader, defaultBackground, okCommand, confirmCommand, cmdSubmit, exitCommand,
			searchCommand, pasteCommand, copyCommand, deleteCommand, resendCommand, saveCommand,
			forwardCommand, clearHistory, chatHistory, chatroomInfo, inviteMembers, contactInfo,
			startGroupChat, sendFile, takePhoto, smiley, deleteItemCommand, selectCommand,
			settingsCommand, versionCommand, singlePickCommand, multiPickCommand, findFriendCommand;

	static {
		// Runs on the first use of any static member, so LocaleStrings.instance must already hold
		// its texts by then.
		LocaleStrings texts = LocaleStrings.instance;
		backCommand = new ItemWatcher(texts.back);
		// The chained assignment makes all these names one object, so an identity test against any
		// of them matches the back command.
		cmdBack = back = cancelCommand = defaultCommand = backCommand;
		generalHeader = defaultBackground = themeEntryM = backCommand;
		okCommand = new ItemWatcher(texts.ok);
		confirmCommand = new ItemWatcher(texts.okText);
		cmdSubmit = new ItemWatcher(texts.next);
		exitCommand = new ItemWatcher(texts.exit);
		searchCommand = new ItemWatcher(texts.search);
		pasteCommand = new ItemWatcher(texts.paste);
		copyCommand = new ItemWatcher(texts.copy);
		deleteCommand = new ItemWatcher(texts.delete);
		resendCommand = new ItemWatcher(texts.resend);
		// themeEntryN and saveCommand are the same object.
		themeEntryN = saveCommand = new ItemWatcher(texts.save);
		forwardCommand = new ItemWatcher(texts.forward);
		clearHistory = new ItemWatcher(texts.clearHistory);
		chatHistory = new ItemWatcher(texts.viewMsgHistory);
		chatroomInfo = new ItemWatcher(texts.membersInfo);
		inviteMembers = new ItemWatcher(texts.addMembers);
		contactInfo = new ItemWatcher(texts.contactInfo);
		startGroupChat = new ItemWatcher(texts.multiPickTitle);
		sendFile = new ItemWatcher(texts.sendImage);
		takePhoto = new ItemWatcher(texts.takePhoto);
		smiley = new ItemWatcher(texts.smileyInputerTitle);
		// Same label as deleteCommand but a separate object, so a view can tell the two apart by
		// identity; startGroupChat and multiPickCommand differ in the same way.
		deleteItemCommand = new ItemWatcher(texts.delete);
		selectCommand = new ItemWatcher(texts.select);
		settingsCommand = new ItemWatcher(texts.settings);
		versionCommand = new ItemWatcher(texts.about);
		singlePickCommand = new ItemWatcher(texts.singlePickTitle);
		multiPickCommand = new ItemWatcher(texts.multiPickTitle);
		findFriendCommand = new ItemWatcher(texts.findFriend);
	}

	public AppSupport() {
	}

	/**
	 * Sorts ascending in place; null or empty input returns without touching items. The pivot's
	 * type picks the comparison, so an Integer pivot facing a ComparableItem element throws
	 * ClassCastException.
	 */
	public static void sortVector(Vector vector) {
		if (vector == null || vector.size() == 0) {
			return;
		}
		items = vector;
		quickSortVector(0, items.size() - 1);
	}

	// Quicksort of Integer or ComparableItem elements; recurses on the left part, loops on the right
	private static void quickSortVector(int i, int j) {
		do {
			int k = i;
			int l = j;
			// The pivot value is taken from the middle index before any swap, so later swaps do
			// not change what is compared against; for i=0, j=4 it is element 2.
			Object obj = items.elementAt(i + ((j - i) / 2));
			for (; k <= l;) {
				if (obj instanceof Integer) {
					// The scans need no bounds checks: the pivot itself or an element already
					// swapped past stops each of them.
					for (; ((Integer) items.elementAt(k)).intValue() < ((Integer) obj)
							.intValue(); k++) {
					}
					for (; ((Integer) items.elementAt(l)).intValue() > ((Integer) obj)
							.intValue(); l--) {
					}
				} else if (obj instanceof ComparableItem) {
					for (; ((ComparableItem) items.elementAt(k)).compareTo(obj) < 0; k++) {
					}
					for (; ((ComparableItem) items.elementAt(l)).compareTo(obj) > 0; l--) {
					}
				}
				// Elements equal to the pivot are swapped too, and k and l always move afterwards,
				// so the outer loop makes progress even when every value is equal.
				if (k <= l) {
					int high = l;
					int low = k;
					Object swapped = items.elementAt(low);
					items.setElementAt(items.elementAt(high), low);
					items.setElementAt(swapped, high);
					k++;
					l--;
				}
			}

			// Now [i..l] holds values no greater than the pivot and [k..j] values no less. The
			// left part recurses and the right part is handled by looping with i = k. Trace of
			// [3,1,2]: pivot 1 gives [1,3,2], k=1, l=0; the next pass with pivot 3 gives [1,2,3],
			// k=2, and then k >= j ends the loop.
			if (i < l) {
				quickSortVector(i, l);
			}
			if (k >= j) {
				return;
			}
			i = k;
		} while (true);
	}

	public static void sortList(LinkedList list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Sorted through the LinkedList's own get and swap, so the list is changed in place.
		currentList = list;
		quickSortList(0, currentList.size() - 1);
	}

	// Same quicksort as quickSortVector, swapping through the list itself
	private static void quickSortList(int i, int j) {
		do {
			int k = i;
			int l = j;
			Object obj = currentList.get(i + ((j - i) / 2));
			for (; k <= l;) {
				if (obj instanceof Integer) {
					for (; ((Integer) currentList.get(k)).intValue() < ((Integer) obj)
							.intValue(); k++) {
					}
					for (; ((Integer) currentList.get(l)).intValue() > ((Integer) obj)
							.intValue(); l--) {
					}
				} else if (obj instanceof ComparableItem) {
					for (; ((ComparableItem) currentList.get(k)).compareTo(obj) < 0; k++) {
					}
					for (; ((ComparableItem) currentList.get(l)).compareTo(obj) > 0; l--) {
					}
				}
				if (k <= l) {
					currentList.swap(k, l);
					k++;
					l--;
				}
			}

			if (i < l) {
				quickSortList(i, l);
			}
			if (k >= j) {
				return;
			}
			i = k;
		} while (true);
	}

	public static void loadTheme() {
		try {
			// Only the archive's first entry is applied. Any failure is shown in a dialog rather
			// than thrown; if the failure comes after load, themeResource stays set.
			themeResource = ThemeArchive.load("/theme.res");
			Platform.getInstance().applyTheme(
					themeResource.getEntry(themeResource.getEntryNames()[0]));
		} catch (Throwable throwable) {
			Dialogs.show("Exception",
					throwable.getMessage(), "OK", null);
		}
	}

	public static ImageData findThemeItem(String s) {
		ImageData theme = null;
		if (themeResource != null) {
			theme = themeResource.getImage(s);
		}
		return theme;
	}

	// True for version 1.3.12 and later
	public static boolean isVersionAtLeast(String version) {
		boolean flag = false;
		// Exactly three dot-separated parts are required. "1.3" throws IllegalArgumentException,
		// and a non-numeric part throws NumberFormatException from parseInt. For example, "1.3.11"
		// gives false, while "1.3.12", "1.4.0" and "2.0.0" give true.
		String segments[] = LinkedNode.split(version, '.');
		if (segments.length != 3) {
			throw new IllegalArgumentException(
					(new StringBuffer()).append("Bad format for version string: ")
							.append(version).toString());
		}
		int majorVer = Integer.parseInt(segments[0]);
		int minorVer = Integer.parseInt(segments[1]);
		int releaseVer = Integer.parseInt(segments[2]);
		if (majorVer > 1)
			flag = true;
		else if (majorVer == 1 && minorVer > 3)
			flag = true;
		else if (majorVer == 1 && minorVer == 3 && releaseVer >= 12)
			flag = true;
		return flag;
	}

	public static boolean isAutoStart(MIDlet midlet) {
		boolean flag = false;
		// Any value other than "yes" or "once" means the MIDlet does not start automatically.
		String s = midlet.getAppProperty("Nokia-MIDlet-auto-start");
		if (ObjectUtil.equals(s, "yes") || ObjectUtil.equals(s, "once"))
			flag = true;
		return flag;
	}

	// Reads the version from the JAD next to the MIDlet's JAR, or from the fallback path
	public static String readVersionForMidlet(int midletId, String fallbackPath) {
		File midletJad;
		String s = MIDletRegistry.getMIDletRegistry().getMIDletLocation(
				midletId);
		if (s == null) {
			return null;
		}
		// The last four characters of the location are replaced by ".jad", so "app.jar" becomes
		// "app.jad". A location shorter than four characters throws
		// StringIndexOutOfBoundsException.
		int k = s.length();
		s = (new StringBuffer()).append(s.substring(0, k - 4)).append(".jad")
				.toString();

		lastJadPath = s;
		midletJad = File.getFile(s);
		if (!midletJad.exists()) {
			if (fallbackPath == null) {
				return null;
			}
			midletJad = File.getFile(fallbackPath);
		}
		return readMidletVersion(midletJad);
	}

	public static String readVersionFromFile(String jadPath) {
		File midletJad = File.getFile(jadPath);
		if (!midletJad.exists()) {
			return null;
		}
		return readMidletVersion(midletJad);
	}

	private static String readMidletVersion(File file) {
		Object obj = null;
		String version = null;
		InputStream inputstream = null;
		try {
			inputstream = openInputStream(file);
			LineReader linereader = new LineReader(inputstream, "UTF-8");
			// Stops at the first line starting with "MIDlet-Version", even if that line has no
			// colon. The value is everything after the first colon, and values shorter than 4
			// characters before trimming leave null: ": 1.0" gives "1.0", but ":1.0" gives null.
			for (obj = linereader.readLine(); obj != null; obj = linereader.readLine())
				if (((String) (obj)).startsWith("MIDlet-Version")) {
					int colon = ((String) (obj)).indexOf(':');
					if (colon != -1) {
						String value = ((String) (obj)).substring(colon + 1,
								((String) (obj)).length());
						if (value.length() >= 4)
							version = value.trim();
					}
					break;
				}

			linereader.close();
		} catch (Throwable throwable) {
			// Rethrows the original exception type unchanged, including IOException, even though
			// this method declares none; the finally block still closes the stream.
			throw rethrowUnchecked(throwable);
		} finally {
			FileUtil.closeQuietly(inputstream);
		}
		return version;
	}

	// Deletes any existing file of that name in system path 7 and returns its handle
	public static File recreateFile(String s) {
		try {
			FileSystem temp = FileSystem.getFileSystem();
			// Same path formula as deleteFile, so both address the same file for the same name.
			String path = (new StringBuffer())
					.append(temp.getSystemFilePath(7))
					.append("\\").append(s).toString();

			File file = File.getFile(path);
			if (file.exists()) {
				file.delete();
			}
			return file;
		} catch (Exception e) {
			// Any failure becomes an IOException carrying the original exception's text, thrown
			// without a throws clause.
			throw rethrowUnchecked(new IOException(
					(new StringBuffer()).append("openFile failed: ")
							.append(e).toString()));
		}
	}

	public static void deleteFile(String s) {
		// Unlike recreateFile, looking up the file system and building the path sit outside the
		// try, so only lookup and delete failures are swallowed.
		FileSystem fs = FileSystem.getFileSystem();
		String path = (new StringBuffer())
				.append(fs.getSystemFilePath(7))
				.append("\\").append(s).toString();
		try {
			File file = File.getFile(path);
			if (file.exists()) {
				file.delete();
			}
			return;
		} catch (Exception ignored) {
		}
		return;
	}

	public static InputStream openInputStream(File file) {
		return new FileInputStream(file);
	}

	public static OutputStream openOutputStream(File file) {
		return new FileOutputStream(file, true, false);
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the throwable leaves exactly as passed. The
		// RuntimeException return type lets callers write "throw rethrowUnchecked(...)" so the
		// compiler sees the path end.
		throw (T) thrown;
	}

}
