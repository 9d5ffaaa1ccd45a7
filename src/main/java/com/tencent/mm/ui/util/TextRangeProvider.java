/*
 * Supplies icon images, icon widths and icon ranges of a text to the TagSource interface by
 * delegating to TextMetrics and TextLayout.
 */
package com.tencent.mm.ui.util;

import java.util.Vector;

import unnamed.Font2;
import unnamed.ImageData;
import unnamed.TagSource;

public final class TextRangeProvider
implements TagSource
{

    public TextRangeProvider()
    {
    }

    public final ImageData getImage(int i, Font2 font)
    {
        return TextMetrics.iconFor(i, font);
    }

    public final int getImageWidth(int i, Font2 font)
    {
        // Icon codes have their own width; any other code gets the font's width from TextMetrics.
        if(TextMetrics.isIconCode(i))
            return TextMetrics.widthOfCode(i);
        else
            return TextMetrics.widthOf(font);
    }

    /** Returns {start, end, code} ranges of the icon segments in the text. */
    public final Vector parseTags(String s)
    {
        // Segments already cached by TextLayout are reused; otherwise the text is parsed again.
        Vector segments = TextLayout.cachedSegments(s);
        if(segments == null)
            segments = TextMetrics.parseSegments(s);
        Vector ranges = new Vector();
        int i = 0;
        for(int j = 0; j < segments.size(); j++)
        {
            Object element = segments.elementAt(j);
            if(element == null || !(element instanceof TextSegment))
                continue;
            TextSegment segment = (TextSegment)element;
            if(segment.isIcon())
            {
                // Ranges are inclusive: a 4-character text segment followed by a 2-character icon
                // gives {4, 5, code}, and i advances over every segment so later ranges stay
                // aligned.
                int range[] = new int[3];
                range[0] = i;
                range[1] = (i + segment.length) - 1;
                range[2] = segment.code;
                i += segment.length;
                ranges.addElement(range);
            } else
            {
                i += segment.length;
            }
        }

        return ranges;
    }
}
