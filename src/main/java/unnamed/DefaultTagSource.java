/*
 * Supplies tag images and tag positions for RichText, and also lists or deletes RMS record stores
 * under a path prefix. Images and their widths are looked up by tag index in the shared
 * RichText.images array, and the font argument is ignored. parseTags sets the ranges field and
 * lets collectTags fill it recursively with {start, inclusive end, tag index} triples sorted by
 * start. It clears the field before returning the list. Both record store helpers require a prefix
 * that is non-empty and ends with a slash.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class DefaultTagSource implements TagSource {

    /**
     * Result list of the parseTags call in progress. Recursive collectTags calls insert into it,
     * and it is null outside that call.
     */
    private Vector ranges;

    /**
     * Belirtilen tag indeksine ait resmi döndürür.
     */
    public final ImageData getImage(int tagIndex, Font2 font) {
        if (tagIndex < 0 || RichText.images == null ||
                tagIndex >= RichText.images.length) {
            return null;
        }
        return RichText.images[tagIndex];
    }

    /**
     * Tag resminin genişliğini döndürür.
     */
    public final int getImageWidth(int tagIndex, Font2 font) {
        ImageData img = getImage(tagIndex, font);
        // A missing image counts as zero width, so layout gives an unknown tag no space.
        return img == null ? 0 : img.getWidth();
    }

    /**
     * Metindeki tag'leri parse eder ve pozisyonlarını döndürür.
     * @return Vector of int[]{start, end, tagIndex}
     */
    public final Vector parseTags(String text) {
        // Null or empty text yields a fresh empty list without touching the ranges field.
        if (text == null || text.length() == 0) {
            return new Vector();
        }

        ranges = new Vector();
        Vector result = ranges;
        collectTags(0, text.length(), text);
        ranges = null;
        return result;
    }

    /**
     * Alt aralıkta tag'leri arar ve toplar.
     */
    private void collectTags(int start, int end, String text) {
        // Windows shorter than two characters are not searched, so a one-character tag alone in a
        // one-character gap is not found.
        while (end - start >= 2) {
            String subtext = text.substring(start, end);
            boolean found = false;

            // Tag names are tried in array order, and the first name present anywhere in the
            // window wins, not the leftmost match. For example, "ab:)cd" with the single name ":)"
            // gives {2, 3, 0}, and the leftover "ab" and "cd" yield nothing.
            for (int t = 0; t < RichText.tagNames.length; ++t) {
                int idx = subtext.indexOf(RichText.tagNames[t]);
                if (idx >= 0) {
                    found = true;
                    idx += start;
                    int[] range = new int[]{
                            idx,
                            idx + RichText.tagNames[t].length() - 1,
                            t
                    };

                    // Insert sorted by start
                    int insertAt = 0;
                    // Inserts before the first entry with an equal or greater start, keeping the
                    // list ordered by start.
                    while (insertAt < ranges.size() &&
                            idx > ((int[]) ranges.elementAt(insertAt))[0]) {
                        insertAt++;
                    }
                    ranges.insertElementAt(range, insertAt);

                    // Recurse on prefix leftover
                    if (idx - start > 1) {
                        // The prefix [start, idx) is searched on its own because names later in
                        // the array may still occur before idx.
                        collectTags(start, start + idx - start, text);
                    }
                    // Continue on suffix leftover
                    if (idx + RichText.tagNames[t].length() < end - 1) {
                        start = idx + RichText.tagNames[t].length();
                        break;
                    } else {
                        return;
                    }
                }
            }
            if (!found) return;
        }
    }

    /**
     * Record store listeleme (utility).
     */
    public static Vector listRecordStores(String path) {
        // Returns null, not an empty list, for a bad prefix or when no record stores exist.
        if (StringUtils.isEmpty(path) || !path.endsWith("/")) {
            return null;
        }
        String[] names = RecordStore.listRecordStores();
        if (names == null) return null;
        Vector result = new Vector(names.length);
        for (int i = 0; i < names.length; ++i) {
            if (names[i].startsWith(path)) {
                // The prefix is stripped, so with path "cache/" the store "cache/a" appears as
                // "a".
                result.addElement(names[i].substring(path.length()));
            }
        }
        return result;
    }

    /**
     * Record store'ları siler (utility).
     */
    public static void deleteRecordStores(String path) {
        if (StringUtils.isEmpty(path) || !path.endsWith("/")) {
            return;
        }
        String[] names = RecordStore.listRecordStores();
        if (names != null) {
            for (int i = 0; i < names.length; ++i) {
                if (names[i].startsWith(path)) {
                    // A store that fails to delete is logged, and the loop goes on with the
                    // remaining matches.
                    try {
                        RecordStore.deleteRecordStore(names[i]);
                    } catch (RecordStoreException e) {
                        Logger.error("RmsUtil", "delete file=" + names[i] +
                                ",e=" + e.toString());
                    }
                }
            }
        }
    }
}
