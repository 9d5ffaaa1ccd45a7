/*
 * Reads device system properties once in a static initializer. It keeps the platform name, media
 * version, audio capture and recording flags, audio encodings and the private and photo
 * directories; the remaining lookups discard their results. The initializer may assign the final
 * fields even though they are declared below it. getImei searches vendor-specific IMEI properties
 * on demand.
 */
package unnamed;

import javax.microedition.media.Manager;

public final class PlatformInfo {
	static {
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();

		System.getProperty("microedition.configuration");
		System.getProperty("microedition.profiles");
		platform = System.getProperty("microedition.platform");
		System.getProperty("microedition.encoding");
		System.getProperty("microedition.locale");
		System.getProperty("microedition.m3g.version");
		System.getProperty("wireless.messaging.sms.smsc");
		System.getProperty("wireless.messaging.mms.mmsc");
		mediaVersion = System.getProperty("microedition.media.version");
		
		Manager.getSupportedContentTypes(null);
		System.getProperty("microedition.pim.version");
		System.getProperty("bluetooth.api.version");
		System.getProperty("microedition.io.file.FileConnection.version");
		System.getProperty("microedition.sip.version");
		System.getProperty("microedition.location.version");
		System.getProperty("microedition.jtwi.version");
		System.getProperty("microedition.smartcardslots");
		
		System.getProperty("java.version");
		System.getProperty("java.vendor");
		System.getProperty("java.vm.name");
		System.getProperty("java.vm.version");
		
		System.getProperty("os.name");
		System.getProperty("os.arch");
		System.getProperty("os.version");
		System.getProperty("user.name");
		
		System.getProperty("fileconn.dir.memorycard");
		
		// A missing property compares as false rather than throwing.
		audioCapture = "true".equals(System.getProperty("supports.audio.capture"));
		recording = "true".equals(System.getProperty("supports.recording"));
		audioEncodings = System.getProperty("audio.encodings");
		System.getProperty("fileconn.dir.memorycard");
		
		privateDir = System.getProperty("fileconn.dir.private");
		photoDir = System.getProperty("fileconn.dir.photos");
		imei = null;
	}
	
	public static String getImei() {
		// Tries each property name in order and keeps the first non-null one; if all are missing,
		// imei stays null and the next call searches again.
		if (imei == null) {
			imei = System.getProperty("IMEI");
			imei = imei == null ? System.getProperty("phone.IMEI") : imei;
			imei = imei == null ? System.getProperty("com.siemens.IMEI") : imei;
			imei = imei == null ? System.getProperty("com.nokia.mid.imei") : imei;
			imei = imei == null ? System.getProperty("com.nokia.IMEI") : imei;
			imei = imei == null ? System.getProperty("com.sonyericsson.imei") : imei;
			imei = imei == null ? System.getProperty("com.motorola.IMEI") : imei;
			imei = imei == null ? System.getProperty("com.samsung.imei") : imei;
		}

		return imei;
	}
	
	public static final String platform;
	private final static String mediaVersion;
	private static boolean audioCapture, recording;
	private final static String audioEncodings;

	public final static String privateDir, photoDir;
	private static String imei;

	/**
	 * All three must hold, so a device without a media version reports no recording support.
	 */
	public static boolean supportsAudioRecording() {
		// mediaVersion could be null
		return mediaVersion!=null && recording && audioCapture;
		
	}

	public final static boolean supportsAmr() {
		// Case-insensitive substring test, so any encoding list containing amr, such as
		// encoding=audio/amr, returns true; a missing list returns false.
		return audioEncodings != null && audioEncodings.toLowerCase().indexOf("amr") != -1;
	}
}
