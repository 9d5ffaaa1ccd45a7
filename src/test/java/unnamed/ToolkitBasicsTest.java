package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolkitBasicsTest {

    private static Component sized(int w, int h) {
        Component c = new Component();
        c.setPreferredWidth(w);
        c.setPreferredHeight(h);
        return c;
    }

    private static void assertBounds(Component c, int x, int y, int w, int h) {
        assertEquals(x, c.getX());
        assertEquals(y, c.getY());
        assertEquals(w, c.getWidth());
        assertEquals(h, c.getHeight());
    }

    @Test
    public void boxLayoutStacksChildrenAtPreferredHeights() {
        Component box = new Component(new BoxLayout(2));
        Component a = sized(30, 10), b = sized(50, 20);
        b.getStyle().setMargin(2, 3, 4, 0);
        box.add(a);
        box.add(b);
        assertEquals(54, box.getPreferredW());
        assertEquals(35, box.getPreferredH());
        box.setBounds(0, 0, 100, 200);
        box.doLayout();
        assertBounds(a, 0, 0, 100, 10);
        assertBounds(b, 4, 12, 96, 20);
    }

    @Test
    public void borderLayoutGivesCenterWhatTheEdgesLeave() {
        Component root = new Component(new BorderLayoutManager());
        Component north = sized(10, 20), south = sized(10, 30), west = sized(15, 5), center = sized(1, 1);
        root.add("North", north);
        root.add("South", south);
        root.add("West", west);
        root.add("Center", center);
        root.setBounds(0, 0, 240, 320);
        root.doLayout();
        assertBounds(north, 0, 0, 240, 20);
        assertBounds(south, 0, 290, 240, 30);
        assertBounds(west, 0, 20, 15, 270);
        assertBounds(center, 15, 20, 225, 270);
    }

    @Test
    public void imageDataScalesAndCutsSubImages() throws Exception {
        HeadlessDevice.init();
        ImageData img = ImageData.create(40, 20, 0xff0000);
        ImageData half = img.scaled(20, 10);
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
        ImageData fit = img.scaledSmallerRatio(10, 10);
        assertEquals(10, fit.getWidth());
        assertEquals(5, fit.getHeight());
        ImageData sub = img.subImage(5, 5, 12, 7, true);
        assertEquals(12, sub.getWidth());
        assertEquals(7, sub.getHeight());
        int[] px = new int[1];
        ((javax.microedition.lcdui.Image) half.getImage()).getRGB(px, 0, 1, 3, 3, 1, 1);
        assertEquals(0xff0000, px[0] & 0xffffff);
    }

    @Test
    public void clickDispatcherDeliversToEveryListener() {
        final StringBuffer log = new StringBuffer();
        ClickDispatcher d = new ClickDispatcher();
        d.add(new ClickListener() { public void onClick(UiEvent e) { log.append('a').append(e.getX()); } });
        d.add(new ClickListener() { public void onClick(UiEvent e) { log.append('b').append(e.getY()); } });
        d.dispatch(new UiEvent(this, 1, 2));
        assertEquals("a1b2", log.toString());
    }
}
