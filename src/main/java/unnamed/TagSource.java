package unnamed;

import java.util.Vector;

/**
 * RichText'in tag ve resim kaynağı arayüzü.
 */
public interface TagSource {

    /**
     * Belirtilen tag indeksine ait resmi döndürür.
     */
    public ImageData getImage(int tagIndex, Font2 font);

    /**
     * Tag resminin genişliğini döndürür.
     */
    public int getImageWidth(int tagIndex, Font2 font);

    /**
     * Metindeki tag'leri parse eder ve pozisyonlarını döndürür.
     * @return Vector of int[]{start, end, tagIndex}
     */
    public Vector parseTags(String text);
}
