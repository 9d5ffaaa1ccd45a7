package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.lwuit.impl.s40.S40Implementation;

public class FormDialogTest {

    private static final Device dev = Device.getInstance();

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessDevice.init();
    }

    private static void onEdt(Runnable r) throws InterruptedException {
        HeadlessDevice.onEdt(r);
    }

    @Test
    public void modalDialogReturnsChosenCommandWhileOtherEventsRun() throws Exception {
        final Dialogs dialog = new Dialogs("Question");
        final ItemWatcher yes = new ItemWatcher("Yes"), no = new ItemWatcher("No");
        dialog.addCommand(yes);
        dialog.addCommand(no);
        final StringBuffer log = new StringBuffer();
        onEdt(new Runnable() {
            public void run() {
                dev.post(new Runnable() {
                    public void run() { log.append(dev.getTop() == dialog ? "second " : "? "); }
                });
                dev.post(new Runnable() {
                    public void run() { dev.getTop().commandChosen(no); }
                });
                ItemWatcher chosen = dialog.show(20, 20, 10, 10, true, true);
                log.append(chosen == no ? "no" : String.valueOf(chosen));
            }
        });
        assertEquals("second no", log.toString());
    }

    @Test
    public void tapReachesComponentUnderIt() throws Exception {
        final Form form = new Form("Title");
        final Button first = new Button("First"), second = new Button("Second");
        final StringBuffer log = new StringBuffer();
        form.add(first);
        form.add(second);
        first.addClickListener(new ClickListener() { public void onClick(UiEvent e) { log.append("first"); } });
        second.addClickListener(new ClickListener() { public void onClick(UiEvent e) { log.append("second"); } });
        onEdt(new Runnable() {
            public void run() { form.show(); }
        });
        Geometry b = second.getBounds();
        int x = b.getX() + 2, y = b.getY() + b.getHeight() / 2;
        assertSame(second, form.getComponentAt(x, y));
        final int fx = x, fy = y;
        onEdt(new Runnable() {
            public void run() {
                dev.dispatch(S40Implementation.POINTER_PRESSED, fx, fy);
                dev.dispatch(S40Implementation.POINTER_RELEASED, fx, fy);
            }
        });
        assertEquals("second", log.toString());
    }
}
