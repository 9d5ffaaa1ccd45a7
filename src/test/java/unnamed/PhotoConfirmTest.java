package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

import com.tencent.mm.ui.CameraView;
import com.tencent.mm.ui.EditPhotoView;
import com.tencent.mm.ui.ViewManager;

public class PhotoConfirmTest {

    /** Stands for ChatView: takes the confirmed photo as event 2009. */
    static final class Chat extends BaseFormView implements EventHandler {
        byte[] photo;

        Chat() {
            super("chat");
            EventCenter.regEventHandler(2009, this);
        }

        public void onEvent(int id, Object data, Object extra) { photo = (byte[]) data; }
        public void cleanup() { EventCenter.unregEventHandler(2009, this); }
    }

    @Test
    public void confirmedSnapshotGoesToTheChatAndTheChatShowsAgain() throws Exception {
        HeadlessDevice.init();
        Rms.inMemory();
        AccountPaths.getInstance().setUin(1);
        File picture = File.createTempFile("snapshot", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), resource("/icon.png"));
        System.setProperty("camera.snapshot", picture.getPath());
        final Chat chat = new Chat();
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount());
                ViewManager.pushView(chat);
                ViewManager.pushView(new CameraView(1));
                ViewManager.getTopView().keyPressed(5);
            }
        });
        final BaseFormView editor = ViewManager.getTopView();
        assertTrue(editor instanceof EditPhotoView);
        HeadlessDevice.onEdt(new Runnable() {
            public void run() { editor.commandChosen(AppSupport.okCommand); }
        });
        HeadlessDevice.onEdt(new Runnable() {
            public void run() { }
        });
        assertSame(chat, ViewManager.getTopView());
        assertArrayEquals(resource("/icon.png"), chat.photo);
    }

    static byte[] resource(String path) throws Exception {
        InputStream in = PhotoConfirmTest.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
