package unnamed;

import com.tencent.mm.ui.util.UiUtil;

/**
 * Utility class that buffers images in memory, so the same image will not have
 * to be loaded over and over again.
 */
public class ImageCache extends Component {

    /**
     * Cache of loaded images.
     */
    private static com.tencent.mm.ui.util.ImageCache cache;
    
    /**
     * Returns a cached image, loads it synchronously when forceLoad is true, or requests it and
     * returns UiUtil.defaultAvatar. Only forced loads enter the 15-entry cache.
     */
    public static ImageData loadImage(final String uri, boolean forceLoad) {
        if (cache == null) {
            cache = new com.tencent.mm.ui.util.ImageCache(15);
        }

        // Marked before the loader check, so isCached reports true even when no image was loaded.
        cache.markSeen(uri);
        
        HeadImgLoader imageLoader = MMCore.getInstance().getHeadImgLoader();
        ImageData img = null;
        if (imageLoader != null) {
            img = cache.get(uri);
            if (img != null) {
                return img;
            }

            if (forceLoad == true) {
                img = imageLoader.getHeadImg(uri, false);
                if (img != null) {
                    cache.put(uri, img);
                }
            } else {
                imageLoader.requestHeadImg(uri);
            }
        }

        if (img == null) {
            img = UiUtil.defaultAvatar;
        }

        return img;
    }

    /**
     * Checks if a URI was seen.
     *
     * @param uri uri to check
     * @return true if image was seen before, false otherwise
     */
    public static boolean isCached(String uri) {
        if (cache == null) {
            return false;
        } else {
            return cache.wasSeen(uri);
        }
    }
    
}
