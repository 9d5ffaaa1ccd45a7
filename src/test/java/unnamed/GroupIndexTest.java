package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.tencent.mm.ui.ListActionHandler;
import com.tencent.mm.ui.TextComponent;
import com.tencent.mm.ui.ViewManager;

public class GroupIndexTest {

    /** Stands for ContactPickerView: a list of group titles named by their letter. */
    static final class Picker extends BaseFormView implements ListActionHandler {
        Object scrolledTo;

        Picker() { super("picker"); }

        public String getItemName(Object item) { return (String) item; }
        public void scrollToItem(Object item) { scrolledTo = item; }
        public void cleanup() { }
    }

    @Test
    public void choosingALetterReturnsToTheListAtItsGroup() throws Exception {
        HeadlessDevice.init();
        final Picker picker = new Picker();
        final Vector titles = new Vector();
        titles.addElement("A");
        titles.addElement("K");
        titles.addElement("Z");
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount());
                ViewManager.pushView(picker);
                ViewManager.pushView(new TextComponent(titles, picker, "Z"));
            }
        });
        final BaseFormView index = ViewManager.getTopView();
        assertTrue(index instanceof TextComponent);
        final Component k = index.getComponentAt(1);
        assertEquals("K", ((Label) k).getText());
        assertTrue(index.getComponentAt(2).hasFocus());
        HeadlessDevice.onEdt(new Runnable() {
            public void run() { k.keyReleased(Component.FIRE_KEY); }
        });
        assertSame(picker, ViewManager.getTopView());
        assertEquals("K", picker.scrolledTo);
    }
}
