/*
 * Static helpers with no instance state for byte arrays, hex text, image sniffing and shrinking,
 * device and carrier properties, hashing, reflective loading and timing. The image path runs from
 * scaleJpeg into loadScaledImage, which on a decode failure logs the result of detectImageType and
 * dumpHeader. The only shared state is RANDOM, which saveBytes uses.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.bluetooth.LocalDevice;

public final class AppUtils {
  /**
   * Seeded once from the clock when the class loads; saveBytes draws file-name suffixes from it.
   */
  private static final Random RANDOM = new Random(System.currentTimeMillis());

  /**
   * Returns true if the two byte arrays have the same content
   */
  public static boolean bytesEqual(final byte[] a, final byte[] b) {
    // Two nulls count as equal and one null as unequal; otherwise the lengths must match before
    // the bytes are compared one by one.
    if (a == null && b == null) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }
    if (a.length != b.length) {
      return false;
    }
    for (int i = 0, n = a.length; i < n; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns an array containing the same data
   */
  public static byte[] cloneBytes(final byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    final byte[] clone = new byte[bytes.length];
    System.arraycopy(bytes, 0, clone, 0, bytes.length);
    return clone;
  }

  /** Copies source vector contents into target vector. */
  public static int copyVector(final Vector target, final Vector source) {
    // Returns 0 without touching anything when target is null; when only source is null the target
    // is still cleared first, then 0 is returned. A result of 1 means the elements were appended
    // in order, sharing the same element objects.
    if (target == null) {
      return 0;
    }
    else {
      target.removeAllElements();
    }
    if (source == null) {
      return 0;
    }
    final Enumeration e = source.elements();
    while (e.hasMoreElements()) {
      final Object next = e.nextElement();
      target.addElement(next);
    }
    return 1;
  }

  /** Returns the device unique id. */
  public static String getDeviceId() {
    String deviceUniqueId = PlatformInfo.getImei();
    Logger.reset();
    return deviceUniqueId;
  }

  /** Returns the platform. */
  public static String getPlatform() {
    // Prefers the local-device property and falls back to the system property when that is null or
    // empty; gives "" rather than null when neither is set.
    String result = LocalDevice.getProperty("microedition.platform");
    if (result == null || result.length() == 0) {
      result = System.getProperty("microedition.platform");
    }
    return (result == null) ? "" : result;
  }

  /** Returns the platform tag. */
  public static String getPlatformTag() {
    String result = "S40Asha " + AppUtils.getPlatform();
    return result;
  }

  /** Converts extra data to hex string. */
  public static String toHex(final ByteData extraData) {
    if (extraData == null) {
      return "";
    }
    // Two lowercase hex digits per payload byte with no separators; a null argument gives "".
    final byte[] bytes = extraData.getData().toBytes();
    final StringBuffer ret = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // Masking turns a negative byte such as -1 into 255, so it prints as "ff"; values up to 15
      // get a leading zero, e.g. 10 becomes "0a".
      final int v = bytes[i] & 0xFF;
      if (v <= 15) {
        ret.append("0");
      }
      ret.append(Integer.toHexString(v));
    }
    return ret.toString();
  }

  /**
   * Formats at most maxBytes leading bytes as uppercase "0xHH " tokens, e.g. {1, -1} gives "0x01
   * 0xFF ".
   */
  private static String dumpHeader(final byte[] bytes, final int maxBytes) {
    final StringBuffer result = new StringBuffer();
    final String digits = "0123456789ABCDEF";
    for (int i = 0, n = (bytes.length < maxBytes) ? bytes.length : maxBytes; i < n; ++i) {
      result.append("0x");
      result.append(digits.charAt((bytes[i] >> 4) & 0x0F));
      result.append(digits.charAt(bytes[i] & 0x0F));
      result.append(" ");
    }
    return result.toString();
  }

  /** Dumps bytes as hex string. */
  public static String toHexDump(final byte[] bytes) {
    final StringBuffer ret = new StringBuffer();
    final String digits = "0123456789ABCDEF";
    // Uppercase, two digits per byte with no spaces, plus a newline after every eighth byte; 9
    // bytes give 16 digits, a newline, then 2 digits.
    for (int i = 0; i < bytes.length; i++) {
      ret.append(digits.charAt((bytes[i] >> 4) & 0x0F));
      ret.append(digits.charAt(bytes[i] & 0x0F));
      if ((i + 1) % 8 == 0) {
        ret.append("\n");
      }
    }
    return ret.toString();
  }

  /** Returns signed int value as unsigned long. */
  public static long unsignedInt(int i) {
    // Widens first, then keeps the low 32 bits, so -1 becomes 4294967295 while non-negative values
    // are unchanged.
    return ((long) i) & 4294967295L;
  }

  /** Returns only digit characters in the input. */
  public static String digitsOnly(final String input) {
    String output = "";
    for (int i = 0; i < input.length(); i++) {
      if (input.charAt(i) >= '0' && input.charAt(i) <= '9') {
        output = output + input.charAt(i);
      }
    }
    return output;
  }

  /** Decodes string into nested message. */
  public static StringValue decodeString(final String value2) {
    return StringValue.create().parse(value2);
  }

  /** Decodes bytes into extra data. */
  public static ByteData decodeBytes(final byte[] value) {
    return ByteData.create().decode(value);
  }

  /** Decodes bytes range into extra data. */
  public static ByteData decodeBytesRange(final byte[] value, final int off, final int len) {
    return ByteData.create().decode(value, off, len);
  }

  /**
   * Check ExtraData equality.
   *
   * @return true when both are non-null and their internal byte arrays match.
   */
  public static boolean sameBytes(final ByteData data1, final ByteData data2) {
    // Either argument null gives false, so two nulls are unequal here, unlike bytesEqual.
    if (data1 == null || data2 == null) {
      return false;
    }
    return bytesEqual(data1.getData().toBytes(), data2.getData().toBytes());
  }

  /**
   * Loads an image and scales it down to fit within maxWidth x maxHeight, keeping the aspect ratio.
   *
   * @param dataValue the encoded image data.
   */
  public static ImageData loadScaledImage(final byte[] dataValue, final int maxWidth, final int maxHeight) {
    ImageData resultImg;
    if (dataValue == null) {
      return null;
    }
    try {
      // Any exception from decoding is caught: the exception, the format guessed by
      // detectImageType and the first 8 bytes are logged, and null is returned.
      resultImg = ImageData.create(dataValue, 0, dataValue.length);
    }
    catch (Exception ex) {
      Logger.debug("Utils", ex.toString());
      Logger.debug("Utils", "image load fail format=" + detectImageType(dataValue).name);
      Logger.debug("Utils", "image load fail  head=" + dumpHeader(dataValue, 8));
      return null;
    }
    final int imgWidth = resultImg.getWidth();
    final int imgHeight = resultImg.getHeight();
    Logger.debug("Utils", "imgWidth = " + imgWidth + "  imgHeight = " + imgHeight);
    // Scales only when a side exceeds its bound; smaller images come back as decoded and are never
    // enlarged.
    if ((imgWidth > maxWidth) || (imgHeight > maxHeight)) {
      int targetWidth = maxWidth, targetHeight = maxHeight;
      // The longer side sets the ratio. A 400x200 image with a 100x100 bound keeps width 100 and
      // gets height 200*100/400 = 50, and a 200x400 image gets width 50 and height 100. Square
      // images take the else branch, and integer division truncates.
      if (imgWidth > imgHeight) {
        targetHeight = imgHeight * maxWidth / imgWidth;
      }
      else {
        targetWidth = imgWidth * maxHeight / imgHeight;
      }
      Logger.debug("Utils", "targetWidth = " + targetWidth + "  targetHeight = " + targetHeight);
      try {
        resultImg = resultImg.scale(targetWidth, targetHeight);
      }
      catch (Exception ex) {
        resultImg = null;
        Logger.debug("Utils", "" + ex.toString());
      }
      if (resultImg != null) {
        Logger.debug("Utils", "resultWidth = " + resultImg.getWidth() + "  resultHeight = " + resultImg.getHeight());
      }
    }
    return resultImg;
  }

  /**
   * Loads an image, scales it to fit 100 x 100 and encodes it as jpeg.
   *
   * @param srcJpg the encoded source image.
   * @return encoded jpeg bytes, or null on failure.
   */
  public static byte[] scaleJpeg(final byte[] srcJpg, final int destWidth, final int destHeight, final int max_size) {
    final long beginImgScareTime = System.currentTimeMillis();
    // Decodes and shrinks the source to fit 100 by 100, then encodes it through BytesUtil; null is
    // returned if either step fails, and the elapsed time is logged on success.
    ImageData m_sourceImage = loadScaledImage(srcJpg, 100, 100);
    if (m_sourceImage == null) {
      Logger.info("Utils", " load  img  fail");
      return null;
    }

    Logger.debug("Utils", "scaleJpeg, now begin encode img, imgData.len = " + srcJpg.length);

    byte[] ret = BytesUtil.encodeJpeg(m_sourceImage, 100);

    if (ret == null) {
      Logger.info("Utils", " encode  jpeg thumb fail");
      return null;
    }

    Logger.debug("Utils", "xxxx save jpg thumb len=" + ret.length + ",time=" + (System.currentTimeMillis() - beginImgScareTime));
    return ret;
  }

  /** get ImageType. */
  public static ImageType detectImageType(final byte[] data) {
    // Signatures are tried in the order BMP, GIF, PNG, then JPEG by an Exif or JFIF marker at
    // offset 6, then by the two-byte start marker. The length guards keep short arrays in range,
    // but data itself must be non-null.
    if (data.length >= 2 && data[0] == 0x42 && data[1] == 0x4d) { // BM
      return ImageType.BMP;
    }
    if (data.length >= 6 && data[0] == 0x47 && data[1] == 0x49 && data[2] == 0x46 && data[3] == 0x38 && (data[4] == 0x39 || data[4] == 0x37)
        && data[5] == 0x61) { // GIF89a, GIF87a
      return ImageType.GIF;
    }
    if (data.length >= 8 && data[0] == (byte) 0x89 && data[1] == 0x50 && data[2] == 0x4e && data[3] == 0x47 && data[4] == 0x0d && data[5] == 0x0a
        && data[6] == 0x1a && data[7] == 0x0a) { // \211 P N G \r \n \032 \n
      return ImageType.PNG;
    }
    if (data.length >= 11 && data[6] == 0x45 && data[7] == 0x78 && data[8] == 0x69 && data[9] == 0x66 && data[10] == 0x00) { // Exif\0
      return ImageType.JPEG;
    }
    else if (data.length >= 11 && data[6] == 0x4a && data[7] == 0x46 && data[8] == 0x49 && data[9] == 0x46 && data[10] == 0x00) { // JFIF\0
      return ImageType.JPEG;
    }
    if (data.length >= 2 && data[0] == (byte) 0xff && data[1] == (byte) 0xd8) {
      return ImageType.JPEG;
    }
    return ImageType.UNKNOWN;
  }

  /** Converts A-Z to lowercase. */
  public static String toLowerCase(final String aString) {
    // Only ASCII A-Z are shifted by 'a' - 'A'; every other character, including accented letters,
    // is kept as is.
    final char[] chars = aString.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] <= 'Z' && chars[i] >= 'A') {
        chars[i] = (char) (chars[i] + ('a' - 'A'));
      }
    }
    return String.valueOf(chars);
  }

  /** Converts int to byte array. */
  public static byte[] intToBytes(final int value) {
    // Big-endian: the most significant byte comes first, e.g. 0x01020304 gives {1, 2, 3, 4}.
    final byte[] result = new byte[4];
    result[0] = (byte) (value >> 24);
    result[1] = (byte) (value >> 16);
    result[2] = (byte) (value >> 8);
    result[3] = (byte) (value);
    return result;
  }

  /**
   * Detects the carrier from the SMSC number and the country code.
   * 1 and 2 by SMSC prefix (138, 130), 3 by country code 460, -1 if none matches.
   */
  public static int detectCarrier() {
    // SMSC prefixes are checked before the country-code property, so a matching SMSC wins even
    // when the country code would also match; with no SMSC property only the country code decides.
    String smsc = System.getProperty("wireless.messaging.sms.smsc");
    final int CMCC_SMSC = 1;
    final int CUCC_SMSC = 2;
    final int CTCC_SMSC = 3;
    Logger.debug("Utils", "smsc = " + smsc);
    if (smsc != null) {
      if (smsc.startsWith("138") || smsc.startsWith("+138") || smsc.startsWith("+86138")) {
        return CMCC_SMSC;
      }
      if (smsc.startsWith("+86130") || smsc.startsWith("0086130") || smsc.startsWith("130") || smsc.startsWith("+130")) {
        return CUCC_SMSC;
      }
    }
    if (LocalDevice.getProperty("com.nokia.mid.countrycode") != null && LocalDevice.getProperty("com.nokia.mid.countrycode").equals("460")) {
      return CTCC_SMSC;
    }
    return -1;
  }

  /**
   * @return true if a carrier was detected
   */
  public static boolean hasCarrier() {
    if (detectCarrier() != -1) {
      return true;
    }
    return false;
  }

  public static int getNetBufferSize() {
    final int MAX_BUFF_SIZE = 1024 * 16;
    Logger.info("Utils", "Current net is 3G");
    return MAX_BUFF_SIZE;
  }

  public static String truncatedHash(String uid) {
    // Null is treated as ""; inputs longer than 16 characters are cut to their first 16 before
    // hashing, so strings sharing those 16 characters hash the same.
    if (null == uid) {
      uid = "";
    }
    int maxlength = 16;
    if (uid.length() <= maxlength) {
      return Md5Util.md5(uid);
    }
    return Md5Util.md5(uid.substring(0, maxlength));
  }

  /** Loader for optional classes. */
  public static boolean classExists(final String name) {
    Class tmpclass = null;
    try {
      // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; either
      // failure is logged and reported as false.
      tmpclass = Class.forName(name);
    }
    catch (final java.lang.NoClassDefFoundError e) {
      Logger.error("Utils", e.toString());
    }
    catch (final Exception e) {
      Logger.error("Utils", e.toString());
    }
    if (tmpclass != null) {
      return true;
    }
    return false;
  }

  /** Loader for optional classes. */
  public static Object newInstanceOf(final String name) {
    Object tmpobject = null;
    try {
      // Class.newInstance needs an accessible no-argument constructor; any load or instantiation
      // failure is logged and null is returned, so callers must check for null.
      final Class tmpclass = Class.forName(name);
      tmpobject = tmpclass.newInstance();
    }
    catch (final java.lang.NoClassDefFoundError e) {
      Logger.error("Utils", e.toString());
    }
    catch (final Exception e) {
      Logger.error("Utils", e.toString());
    }
    return tmpobject;
  }

  public static String hash(final String value) {
    return Md5Util.md5(value);
  }

  public static String saveBytes(byte[] bytes) {
    // The file name is the private directory path followed by a random int, which may carry a
    // minus sign.
    String file = PlatformInfo.privateDir + RANDOM.nextInt();
    FileUtil.writeFile(file, bytes);
    return file;
  }

  public static boolean scaleImageFile(final String path, final int sizeBytes, final EventHandler callback) {
    // The outcome arrives later through callback; true only means the request was submitted.
    // scaleFile turns 30 * 1024 into a 30 KB target.
    final ImageScaler scaler = new ImageScaler(callback);
    if (scaler.scaleFile(path, 30 * 1024)) {
      return true;
    }
    return false;
  }

  public static boolean needProxy() {
    // A proxy is needed only when Wi-Fi reads as disconnected and NetTask has a server address;
    // checkWifiStatus is called before isWifiConnected is read.
    NetWorkStatusMgr.getInstance();
    NetWorkStatusMgr.checkWifiStatus();
    if (NetWorkStatusMgr.getInstance().isWifiConnected()) {
      Logger.info("IsFirstTimeNeedProxy", "wifi connected");
    }
    else {
      Logger.info("IsFirstTimeNeedProxy", "wifi disconnected");
      if (NetTask.getServerAddress() != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * return system now time, or elapsed time since "start"
   *
   * @param start start time in milliseconds, or 0
   *
   * @return if start==0, return system time, or return time elapsed since system time
   */
  public static long elapsedSince(final long start) {
    // Zero acts as a "no start" value, so the raw clock is returned; any other start gives
    // milliseconds since it, e.g. start 1000 at clock 1500 gives 500.
    if (start == 0L) {
      return System.currentTimeMillis();
    }
    else {
      return System.currentTimeMillis() - start;
    }
  }
}
