package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;
import org.junit.Test;

public class LinkParserTest {

    private static void assertSegment(Vector segs, int i, String text, int type) {
        TextSegment s = (TextSegment) segs.elementAt(i);
        assertEquals(text, s.text);
        assertEquals(type, s.type);
    }

    @Test
    public void splitsTextAroundLinksKeepingTheirCase() {
        Vector segs = LinkParser.parseLinks("See HTTP://Example.com/a?b=1 or www.x.org, ok");
        assertEquals(5, segs.size());
        assertSegment(segs, 0, "See ", 0);
        assertSegment(segs, 1, "HTTP://Example.com/a?b=1", 1);
        assertSegment(segs, 2, " or ", 0);
        assertSegment(segs, 3, "www.x.org", 1);
        assertSegment(segs, 4, ", ok", 0);
        assertNull(LinkParser.parseLinks(""));
    }

    @Test
    public void stripsAnchorTags() {
        assertEquals(" u t ", LinkParser.stripAnchorTags("<a href=\"u\">t</a>"));
    }
}
