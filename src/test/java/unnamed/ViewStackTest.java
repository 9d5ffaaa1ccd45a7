package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tencent.mm.ui.ViewManager;

public class ViewStackTest {

    /** A screen as the app writes them: its own commands first, the rest to BaseFormView. */
    static final class Screen extends BaseFormView {
        final StringBuffer log;
        final String name;

        Screen(String name, StringBuffer log) {
            super(name);
            this.name = name;
            this.log = log;
            setBackCommand(AppSupport.backCommand);
        }

        public void onClick(UiEvent e) {
            log.append(name).append(" click,");
            super.onClick(e);
        }

        public void onEnter() { log.append(name).append(" pause,"); }
        public void onExit() { log.append(name).append(" resume,"); }
        public void cleanup() { log.append(name).append(" cleanup,"); }
    }

    private final StringBuffer log = new StringBuffer();

    @BeforeClass
    public static void setUpDevice() throws Exception {
        HeadlessDevice.init();
    }

    @Before
    public void emptyStack() {
        ViewManager.popViews(ViewManager.getViewCount());
    }

    @Test
    public void backCommandReachesBaseFormViewThroughSubclassOnClick() throws Exception {
        final Screen first = new Screen("A", log), second = new Screen("B", log);
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                ViewManager.pushView(first);
                ViewManager.pushView(second);
                second.commandChosen(second.getBackCommand());
            }
        });
        assertSame(first, ViewManager.getTopView());
        assertEquals(1, ViewManager.getViewCount());
    }

    @Test
    public void coveringPausesAndPoppingBackResumes() throws Exception {
        final Screen first = new Screen("A", log), second = new Screen("B", log);
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                ViewManager.pushView(first);
                ViewManager.pushView(second);
                log.append("|");
                ViewManager.popView();
            }
        });
        assertEquals("A pause,|B cleanup,A resume,", log.toString());
        assertSame(first, Device.getInstance().getCurrentScreen());
    }
}
