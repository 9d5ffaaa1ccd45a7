/*
 * Runnable that center-crops encoded image bytes to a square, scales the square to 200×200,
 * re-encodes it and passes the bytes to MyInformationView.uploadHeadImage for its owner view.
 */
package unnamed;

final class ImageCropTask
        implements Runnable {

    private final MyInformationView owner;
    private final byte[] imageData;

    /**
     * 构建一个图片剪切任务
     */
    ImageCropTask(MyInformationView owner, byte[] imageData) {
        this.owner = owner;
        this.imageData = imageData;
    }

    /**
     * 运行图片剪切任务
     */
    public final void run() {
        Logger.debug("MyInformationView", new StringBuffer("imgData buf len = ").append(imageData.length).toString());
        ImageData bitmap = ImageData.fromBytes(imageData, 0, imageData.length);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Side of the largest centered square: for a 300×200 image it is 200, so the crop starts
        // at x=50, y=0.
        int scale = Math.min(h, w);
        bitmap = bitmap.crop((w - scale) / 2, (h - scale) / 2, scale, scale, false);

        bitmap = bitmap.scale(200, 200);
        System.gc();
        byte[] buf = BytesUtil.encodeImage(bitmap);
        MyInformationView.uploadHeadImage(owner, buf);
    }
}
