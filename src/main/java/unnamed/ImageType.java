/*
 * Fixed image-format constants, compared by identity and returned by detectImageType; only the
 * name is kept, and it appears in load-failure logs.
 */
package unnamed;

/**
 * Image formats detected from file headers.
 */
public final class ImageType {
  public static final ImageType UNKNOWN = new ImageType(0, "unknow");
  public static final ImageType JPEG = new ImageType(1, "jpeg");
  public static final ImageType PNG = new ImageType(2, "png");
  public static final ImageType BMP = new ImageType(3, "bmp");
  public static final ImageType GIF = new ImageType(4, "gif");

  public String name;

  private ImageType(final int type, final String name) {
    this.name = name;
  }
}
