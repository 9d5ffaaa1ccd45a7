/*
 * Holds encoded image bytes and decodes them into a real ImageData only when a drawing, size or
 * transform call needs one, then forwards that call to the decoded delegate. The decoded image is
 * normally parked in the Device cache under cacheKey and fetched again on each access. If the
 * cache has dropped it, the next call decodes the bytes again. keepDelegate and releaseDelegate
 * switch between holding the delegate here and relying on the cache. Width and height are
 * remembered after the first query, so later size checks need no decode.
 */
package unnamed;

/**
 * Kaynak olarak byte[] dizisi alan ve delegate yapan ImageData proxy'si.
 * İlk erişimde resmi yükler, Device cache'ine kaydeder.
 */
public final class LazyBitmap extends ImageData {

    /**
     * {@code true} ise yüklenen ImageData bu nesnede tutulur;
     * {@code false} ise her erişimde Device cache'inden alınır ya da yeniden yüklenir.
     */
    private boolean retainDelegate;

    /**
     * Encoded bytes, kept for every re-decode after the cache drops the image.
     */
    private byte[] data;
    /**
     * Set only while retainDelegate is true; releaseDelegate clears it.
     */
    private ImageData delegate;
    /**
     * Key from the last Device.put. The entry behind it can disappear, and loadDelegate then
     * decodes again.
     */
    private Object cacheKey;
    /**
     * -1 means not yet known; the first getWidth or getHeight forces a decode.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    private boolean mutable = false;
    private boolean hasAlpha = false;

    private LazyBitmap(byte[] buf) {
        super(null);
        this.data = buf;
    }

    /**
     * Byte dizisinden LazyBitmap oluşturur.
     */
    public static LazyBitmap of(byte[] buf) {
        if (buf == null) {
            // Rejects null at construction instead of failing at the first decode.
            throw new NullPointerException();
        }
        return new LazyBitmap(buf);
    }

    private ImageData getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        ImageData img = loadDelegate();
        // Without retention, the image is not kept in this object, so every later call goes
        // through loadDelegate.
        if (retainDelegate) {
            delegate = img;
        }
        return img;
    }

    /**
     * Dinamik olarak ImageData yükler. Cache key varsa önbellekten alır.
     */
    private ImageData loadDelegate() {
        ImageData img;
        if (cacheKey != null) {
            img = (ImageData) Device.get().get(cacheKey);
            if (img != null) {
                return img;
            }
        }
        try {
            // Any Exception from decoding is printed and replaced by a 5 by 5 image, so callers
            // still get something to draw and measure.
            img = ImageData.decode(this.data, 0, this.data.length);
        } catch (Exception t) {
            t.printStackTrace();
            img = ImageData.create(5, 5, -1);
        }
        // Every fresh decode is stored in the cache under a new key, so the next call can find it
        // there.
        cacheKey = Device.get().put(img);
        return img;
    }

    public final byte[] getData() {
        // Returns the internal array itself, so changing it affects later decodes.
        return data;
    }

    public final Object getNativeImage() {
        return getDelegate().getNativeImage();
    }

    /**
     * Delegate'i kalıcı olarak tutmaya başlar.
     */
    public final void keepDelegate() {
        this.retainDelegate = true;
        if (cacheKey != null) {
            // Can yield null if the cache already dropped the image; the next access then decodes
            // and keeps the result.
            this.delegate = (ImageData) Device.get().get(cacheKey);
        }
    }

    /**
     * Delegate'i Device cache'ine kaydeder ve kalıcı tutmayı bırakır.
     */
    public final void releaseDelegate() {
        // Puts the held image back in the cache only if it has no key or its entry is gone, so
        // access after release can avoid a decode.
        if (delegate != null && (cacheKey == null || Device.get().get(cacheKey) == null)) {
            cacheKey = Device.get().put(delegate);
        }
        this.retainDelegate = false;
        this.delegate = null;
    }

    // ── ImageData override methods ────────────────────────────────────────

    public final ImageData extract(int x, int y, int w, int h, boolean includeAlpha) {
        return getDelegate().extract(x, y, w, h, includeAlpha);
    }

    public final ImageData flip(int newColor) {
        return getDelegate().flip(newColor);
    }

    public final ImageData transform(byte rotVal, int mode) {
        return getDelegate().transform(rotVal, mode);
    }

    public final Graphics2 getCanvas() {
        return null;
    }

    public final int getWidth() {
        if (cachedWidth >= 0) {
            return cachedWidth;
        }
        cachedWidth = getDelegate().getWidth();
        return cachedWidth;
    }

    public final int getHeight() {
        if (cachedHeight >= 0) {
            return cachedHeight;
        }
        cachedHeight = getDelegate().getHeight();
        return cachedHeight;
    }

    protected final void draw(Graphics2 canvas, Object obj, int x, int y) {
        getDelegate().draw(canvas, obj, x, y);
    }

    protected final void drawRegion(Graphics2 canvas, Object obj, int x, int y, int width, int height) {
        getDelegate().drawRegion(canvas, obj, x, y, width, height);
    }

    final void renderPixels(int[] pixels, int offset, int scanlength, int x, int y, int width) {
        getDelegate().renderPixels(pixels, offset, scanlength, x, y, width);
    }

    public final ImageData mirror(int offset) {
        return getDelegate().mirror(offset);
    }

    public final ImageData rotate(int angle) {
        return getDelegate().rotate(angle);
    }

    public final ImageData scaleTo(int newWidth, int newHeight) {
        return getDelegate().scaleTo(newWidth, newHeight);
    }

    public final ImageData subImage(int x, int y) {
        return getDelegate().subImage(x, y);
    }

    public final void setScale(int sx, int sy) {
        getDelegate().setScale(sx, sy);
    }

    public final boolean isMutable() {
        return false;
    }

    public final boolean checkAlpha() {
        // Each call asks the delegate again, which may decode, and stores the answer in hasAlpha.
        hasAlpha = getDelegate().checkAlpha();
        return hasAlpha;
    }
}
