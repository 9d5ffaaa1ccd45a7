/*
 * Wraps an opaque platform font handle and answers every metric and attribute query by passing
 * that handle to the font support object of Device.get(). Fonts come from create, from TrueType or
 * native loading, or from register, which stores a BitmapFont under a name in a static table that
 * getCached reads. The measuring methods without the 2 suffix forward to the ones with it, so a
 * subclass overriding a 2 method changes both. getDefault hands out one shared instance whose
 * handle is null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Font2 {

    /**
     * Leaves the handle null, like the shared default instance.
     */
    Font2() {
    }

    /** Boş font sabiti. */
    private static Font2 EMPTY = new Font2(null);

    /** Font cache'i. */
    private static Hashtable fontCache = new Hashtable();

    /** Cache aktif mi? */
    private static boolean cacheEnabled = true;

    /** Platform font nesnesi. */
    private Object handle;

    /**
     * Wraps an already created platform object as it is, including null.
     */
    private Font2(Object handle) {
        this.handle = handle;
    }

    private Font2(int face, int style, int size) {
        this.handle = Device.get().getFontSupport().createFont(face, style, size);
    }

    // ── Cache ─────────────────────────────────────────────────────────────

    /** Cache'ten font döndürür. */
    public static Font2 getCached(String key) {
        // Returns null for a name never registered; only register adds entries.
        return (Font2) fontCache.get(key);
    }

    // ── TrueType support ──────────────────────────────────────────────────

    /** TrueType font desteği var mı? */
    public static boolean isTrueTypeSupported2() {
        return Device.get().getFontSupport().isTrueTypeSupported();
    }

    /** Native font lookup desteği var mı? */
    public static boolean isLookupFontSupported2() {
        return Device.get().getFontSupport().isLookupFontSupported();
    }

    /** TrueType font dosyası yükler. */
    public static Font2 loadTrueType(InputStream is) throws IOException {
        // The loaded object is wrapped without a null check, unlike in loadNative.
        return new Font2(Device.get().getFontSupport().loadTrueTypeFont(is));
    }

    /** Native font dosyası yükler. */
    public static Font2 loadNative(String name) {
        Object nativeFont = Device.get().getFontSupport().loadNativeFont(name);
        // A native font the platform cannot supply yields null instead of a font with an empty
        // handle.
        if (nativeFont == null) {
            return null;
        }
        return new Font2(nativeFont);
    }

    /** Font'u serbest bırakır. */
    public void dispose(byte disposeLevel) {
        // platform implementation
    }

    // ── BitmapFont ────────────────────────────────────────────────────────

    /** Bitmap font kaydeder. */
    public static Font2 register(String name, ImageData sprites, int[] offsets, int[] code, String title) {
        // A later registration under the same name replaces the earlier cache entry. The returned
        // BitmapFont is itself a Font2.
        BitmapFont font = new BitmapFont(sprites, offsets, code, title);
        fontCache.put(name, font);
        return font;
    }

    // ── Temel font fabrikası ──────────────────────────────────────────────

    /** Platform fontu oluşturur. */
    public static Font2 create(int face, int style, int size) {
        return new Font2(face, style, size);
    }

    // ── Ölçüm ─────────────────────────────────────────────────────────────

    /** Karakter dizisinin genişliğini ölçer. */
    public int charsWidth2(char[] chars, int offset, int length) {
        return Device.get().getFontSupport().charsWidth(handle, chars, offset, length);
    }

    /** Substring'in genişliğini ölçer. */
    public int substringWidth(String text, int offset, int length) {
        // Only String.substring checks offset and length, and it throws if offset + length passes
        // the end. For example, "hello" with offset 1 and length 3 measures "ell".
        String substr = text.substring(offset, offset + length);
        return Device.get().getFontSupport().stringWidth(handle, substr);
    }

    /** Metnin genişliğini ölçer. */
    public int stringWidth2(String text) {
        // Null or empty text measures 0 without calling the platform.
        if (text == null || text.length() == 0) {
            return 0;
        }
        return Device.get().getFontSupport().stringWidth(handle, text);
    }

    /** Tek karakterin genişliğini ölçer. */
    public int charWidth2(char c) {
        return Device.get().getFontSupport().charWidth(handle, c);
    }

    public int charsWidth(char[] chars, int offset, int length) {
        return charsWidth2(chars, offset, length);
    }

    public int stringWidth(String text) {
        return stringWidth2(text);
    }

    public int getStringWidth(String text) {
        return stringWidth2(text);
    }

    public int charWidth(char c) {
        return charWidth2(c);
    }

    public int getHeight() {
        return getHeight2();
    }

    /** Fontun yüksekliğini döndürür. */
    public int getHeight2() {
        return Device.get().getFontSupport().getHeight(handle);
    }

    /** Varsayılan font. */
    public static Font2 getDefault() {
        // Every call returns the same instance, whose handle is null.
        return EMPTY;
    }

    /** Font karakterlerini çizer (overridable). */
    void drawChars(Graphics2 canvas, char[] chars, int offset, int length, int x, int y) {
        // platform implementation
    }

    /** Font face bilgisini döndürür. */
    public int getFace2() {
        return Device.get().getFontSupport().getFace(handle);
    }

    /** Font boyutunu döndürür. */
    public int getSize2() {
        return Device.get().getFontSupport().getSize(handle);
    }

    /** Font stilini döndürür. */
    public int getStyle2() {
        return Device.get().getFontSupport().getStyle(handle);
    }

    /** Font ismini döndürür. */
    public String getName() {
        return null;
    }

    /** Cache aktif mi? */
    public static boolean isCacheEnabled() {
        // Nothing in this class changes the flag, so this returns true.
        return cacheEnabled;
    }

    /** Native handle'ı döndürür. */
    public final Object getHandle() {
        return handle;
    }

    public boolean equals(Object obj) {
        // Fonts of different runtime classes never compare equal, so a BitmapFont never equals a
        // plain Font2 with the same attributes.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        Font2 other = (Font2) obj;
        // Two fonts are equal when the platform reports the same face, size and style for their
        // handles. The handles themselves are not compared.
        if ((other.getFace2() == this.getFace2())
                && other.getSize2() == this.getSize2()
                && other.getStyle2() == this.getStyle2()) {
            return true;
        }
        return false;
    }
}
