package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.tencent.mm.ui.ImageBrowser;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;

public class ImageBrowserTest {

    @Test
    public void storedImageShowsFittedToTheScreenAndBackReturns() throws Exception {
        HeadlessDevice.init();
        final String url = "file:///c/imagebrowsertest/received.png";
        assertTrue(FileUtil.writeFile(url, PhotoConfirmTest.resource("/icon.png")));
        final BaseFormView chat = new BaseFormView("chat") {
            public void cleanup() { }
        };
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount());
                ViewManager.pushView(chat);
                ImageBrowser.open(url);
            }
        });
        FileUtil.deleteFile(url);
        final BaseFormView browser = ViewManager.getTopView();
        assertTrue(browser instanceof ImageBrowser);
        ImageData shown = ((Label) browser.getComponentAt(0)).getIcon();
        // The 32x32 picture grows to the smaller side of the area below the title.
        int side = Math.min(UiUtil.screenWidth, UiUtil.screenHeight - browser.getTitleComponent().getPreferredH());
        assertTrue(shown.getWidth() == side && shown.getHeight() == side);
        HeadlessDevice.onEdt(new Runnable() {
            public void run() { browser.commandChosen(browser.getBackCommand()); }
        });
        assertSame(chat, ViewManager.getTopView());
    }
}
