package unnamed;

/**
 * Texts of a byte count and of a client version number, as the version and traffic screens
 * show them, and the text content of a voice message.
 */
public final class SizeUtil {

	// "512B", "1.5KB", "2.0MB"
	public static String formatSize(int bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		int unit = bytes < 1024 * 1024 ? 1024 : 1024 * 1024;
		int tenths = (int) (((long) bytes * 10 + unit / 2) / unit);
		return (tenths / 10) + "." + (tenths % 10) + (unit == 1024 ? "KB" : "MB");
	}

	// Content of a voice message: its length in ms as decimal text (what the voice items parse),
	// after "sender:\n" when withSender (the group form that sync strips)
	public static String buildVoiceContent(String sender, int lengthMs, boolean withSender) {
		return withSender ? sender + ":\n" + lengthMs : String.valueOf(lengthMs);
	}

	// 0x41000300 -> "1.0.3": the low nibble of the top byte, then the next two bytes
	public static String formatVersion(int version) {
		return ((version >> 24) & 0x0F) + "." + ((version >> 16) & 0xFF) + "." + ((version >> 8) & 0xFF);
	}
}
