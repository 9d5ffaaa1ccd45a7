package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.TextLimiter;
import com.tencent.mm.ui.util.TextMetrics;
import com.tencent.mm.ui.util.TextSegment;
import com.tencent.mm.ui.util.UiUtil;

public class UiHelpersTest {

    @Test
    public void textIsEllipsizedAndWrappedAtTheWidth() throws Exception {
        HeadlessDevice.init();
        Font2 f = Fonts.normal;
        int w = f.stringWidth("Hello w...");
        assertEquals("Hello w...", UiUtil.ellipsize("Hello world", w, f));
        assertEquals("Hello world", UiUtil.ellipsize("Hello world", f.stringWidth("Hello world"), f));
        assertEquals("ab...", UiUtil.ellipsize("ab\ncd", 1000, f));
        assertArrayEquals(new String[] { "one two", "three", "", "x" },
                UiUtil.wrapText("one two three\n\nx", f.stringWidth("one two"), f));
    }

    @Test
    public void limiterCutsTheLastTextToItsLimit() {
        TextLimiter limit = new TextLimiter(4);
        assertTrue(!limit.exceeds("abcd"));
        assertTrue(limit.exceeds("abcdef"));
        assertEquals("abcd", limit.truncated());
    }

    @Test
    public void smileyCodeIsFoundInText() {
        Vector v = TextMetrics.parseSegments("hi[c12]![x]");
        assertEquals(3, v.size());
        TextSegment code = (TextSegment) v.elementAt(1);
        assertEquals("hi", ((TextSegment) v.elementAt(0)).content);
        assertTrue(code.isIcon());
        assertEquals(222, code.code);
        assertEquals(5, code.length);
        assertEquals("![x]", ((TextSegment) v.elementAt(2)).content);
    }
}
