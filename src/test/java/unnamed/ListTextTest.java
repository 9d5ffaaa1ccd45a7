package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.lwuit.impl.s40.S40Implementation;

public class ListTextTest {

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessDevice.init();
    }

    @Test
    public void keysMoveListSelectionAndFireClicksSelectedRow() throws Exception {
        final ListComponent list = new ListComponent(new IndexedList(new Object[] { "a", "b", "c" }));
        list.setRenderer(new ItemRenderer() {
            private final Label label = new Label();
            public Component bindItem(ListComponent l, Object value, int index, boolean selected) {
                label.setText((String) value);
                return label;
            }
            public Component getFocusItem() { return label; }
        });
        final Form form = new Form("List");
        form.add(list);
        final StringBuffer log = new StringBuffer();
        list.addClickListener(new ClickListener() {
            public void onClick(UiEvent e) {
                log.append(e.getSource() == list && e.getCommand() == null ? list.getSelectedItem() : "?");
            }
        });
        final int[] selected = new int[1];
        HeadlessDevice.onEdt(new Runnable() {
            public void run() {
                form.show();
                Device d = Device.getInstance();
                for (int i = 0; i < 4; i++) {
                    d.dispatch(S40Implementation.KEY_PRESSED, Form.KEY_DOWN, 0);
                }
                selected[0] = list.getSelectedIndex();
                d.dispatch(S40Implementation.KEY_PRESSED, Form.KEY_UP, 0);
                d.dispatch(S40Implementation.KEY_RELEASED, Component.FIRE_KEY, 0);
            }
        });
        assertEquals(2, selected[0]);
        assertEquals("b", log.toString());
    }

    @Test
    public void textWrapsAtWordsToItsWidth() {
        TextItem t = new TextItem("one two three\nfour");
        Font2 f = t.getStyle().getFont();
        int pad = t.getStyle().getPadding(1) + t.getStyle().getPadding(3);
        t.setBounds(0, 0, f.stringWidth("one two") + pad, 100);
        assertEquals(3, t.getLineCount());
        assertEquals("one two", t.getLine(0));
        assertEquals("three", t.getLine(1));
        assertEquals("four", t.getLine(2));
        t.setText("aaaaaaaaaaaa");
        t.setBounds(0, 0, f.stringWidth("aaaa") + pad, 100);
        assertEquals(3, t.getLineCount());
        assertEquals("aaaa", t.getLine(0));
    }
}
