/*
 * Handles event 2004 for a MyInformationView, where arg0 is a file path. The listener reads the
 * file, center-crops the image to a square, scales it to 200×200, uploads the re-encoded bytes and
 * then deletes the file. A null path instead closes the owner's loading dialog, clears it and
 * shows an unsupported-image warning. Other event types are ignored.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

final class ImageEventListener
        implements EventHandler {

    private final MyInformationView owner;

    ImageEventListener(MyInformationView owner) {
        this.owner = owner;
    }

    public final void onEvent(int eventType, Object arg0, Object arg1) {
        switch (eventType) {
            case 2004: {
                if (arg0 == null) {
                    //后续处理图像缩放时无法处理的异常输入
                    owner.loadingDialog.dismiss();
                    owner.loadingDialog = null;
                    MyInformationView.showWarningAlert(LocaleStrings.instance.unsupportImage);
                    return;
                }

                String url = (String) arg0;
                byte[] buf = FileUtil.readBytes(url);
                ImageData bitmap = ImageData.fromBytes(buf, 0, buf.length);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Same centered-square crop as the crop task: a 300×200 image gives side 200 and
                // offset (50, 0).
                int scale = Math.min(h, w);
                bitmap = bitmap.crop((w - scale) / 2, (h - scale) / 2, scale, scale, false);

                bitmap = bitmap.scale(200, 200);
                System.gc();
                buf = BytesUtil.encodeImage(bitmap);
                MyInformationView.uploadHeadImage(owner, buf);

                // The temporary file is removed only after the upload call has returned.
                FileUtil.deleteFile(url);
                break;
            }
        }
    }
}
