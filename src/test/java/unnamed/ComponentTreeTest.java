package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComponentTreeTest {

    private static Component fixed(Component c, int h) {
        c.setPreferredWidth(50);
        c.setPreferredHeight(h);
        return c;
    }

    @Test
    public void focusMovesAlongFocusableComponentsOnly() {
        Component root = new Component(new BoxLayout(2));
        Component a = new Button("a"), b = new Label("b"), c = new Button("c");
        Component box = new Component();
        box.add(c);
        root.add(a);
        root.add(b);
        root.add(box);
        assertTrue(root.moveFocus(true));
        assertSame(a, root.getFocused());
        assertTrue(root.moveFocus(true));
        assertSame(c, b.getFocused());
        assertFalse(a.hasFocus());
        assertTrue(c.hasFocus());
        assertFalse(root.moveFocus(true));
        assertTrue(root.moveFocus(false));
        assertSame(a, root.getFocused());
    }

    @Test
    public void clickOnChildReachesItsListenerByHitTest() {
        final StringBuffer log = new StringBuffer();
        Component root = new Component(new BoxLayout(2));
        final Button first = new Button("1"), second = new Button("2");
        Label inner = new Label("x");
        second.setLayout(new BoxLayout(2));
        second.add(fixed(inner, 10));
        root.add(fixed(first, 20));
        root.add(fixed(second, 30));
        first.addClickListener(new ClickListener() { public void onClick(UiEvent e) { log.append("first"); } });
        second.addClickListener(new ClickListener() {
            public void onClick(UiEvent e) { log.append(e.getSource() == second ? "second@" : "?@").append(e.getY()); }
        });
        root.setBounds(0, 5, 100, 100);
        root.doLayout();
        root.pointerPressed(10, 30);
        root.pointerReleased(10, 30);
        assertEquals("second@30", log.toString());
    }

    @Test
    public void labelPreferredSizeFollowsTextAndFont() throws Exception {
        HeadlessDevice.init();
        Font2 small = Font2.create(0, 0, 8), large = Font2.create(0, 1, 16);
        Label l = new Label("Hi");
        l.getStyle().setFont(small);
        l.getStyle().setPadding(1, 2, 3, 4);
        assertEquals(small.stringWidth("Hi") + 7, l.getPreferredW());
        assertEquals(small.getHeight() + 3, l.getPreferredH());
        l.setText("Hello world");
        assertEquals(small.stringWidth("Hello world") + 7, l.getPreferredW());
        l.getStyle().setFont(large);
        assertEquals(large.stringWidth("Hello world") + 7, l.getPreferredW());
        assertEquals(large.getHeight() + 3, l.getPreferredH());
        assertTrue(large.stringWidth("Hello world") > small.stringWidth("Hello world"));
    }
}
