/*
 * Full-touch LWUIT canvas that draws and measures strings containing inline icons.
 * TextMetrics.parseSegments splits text into TextSegment runs of strings and icons; drawString
 * paints them left to right, while charsWidth and stringWidth find or build the segment list and
 * pass it to measureText, which sums widths cached inside the segments. A static list of up to
 * maxCacheSize text and segment pairs is shared by all instances, and stringWidth adds a
 * per-instance width table. When TextMetrics.enabled is false, each call falls back to the
 * inherited behavior, except drawString for strings prefixed with "(&)".
 */
package com.tencent.mm.ui.util;

import com.sun.lwuit.impl.s40.S40FullTouchImplementation;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.BaseFormView;
import unnamed.Form;
import unnamed.ImageData;

public class WeChatCanvasImpl extends S40FullTouchImplementation
{

    /**
     * Widths of strings of five or more characters, keyed by the string, at most 20 entries.
     */
    private Hashtable widthCache;
    /**
     * Counted on each lookup and each miss of the shared segment cache.
     */
    private static int missCount;
    private static int lookupCount;
    private static int maxCacheSize = 6;
    /**
     * Parallel vectors: the text at an index owns the segment list at the same index, and the
     * oldest pair sits at index 0.
     */
    private static Vector cachedKeys;
    private static Vector cachedVectors;

    public WeChatCanvasImpl()
    {
        widthCache = new Hashtable();
        // touches TextMetrics so that its static data gets initialized
        String fontNames[] = TextMetrics.fontNames;
    }

    /**
     * The current form is resumed before LWUIT handles the show, and suspended before it handles
     * the hide.
     */
    public void showNotify(int i)
    {
        Form form = getCurrentForm();
        if(form != null && (form instanceof BaseFormView))
            ((BaseFormView)form).resume();
        super.showNotify(i);
    }

    public void hideNotify(int i)
    {
        Form form = getCurrentForm();
        if(form != null && (form instanceof BaseFormView))
            ((BaseFormView)form).suspend(i);
        super.hideNotify(i);
    }

    public void drawString(Object g, String s, int x, int y)
    {
        // The "(&)" prefix is never drawn; when icon parsing is disabled, it is the only thing
        // that forces segmented drawing.
        if(!TextMetrics.enabled)
        {
            if(s == null || !s.startsWith("(&)"))
            {
                super.drawString(g, s, x, y);
                return;
            }
            s = s.substring(3);
        } else if(s != null && s.startsWith("(&)"))
            s = s.substring(3);
        // A null segment list means the text was not split, so it is drawn as a plain string.
        Vector segments = TextMetrics.parseSegments(s);
        if(segments == null)
        {
            super.drawString(g, s, x, y);
            return;
        }
        Font font = ((Graphics)g).getFont();
        int fontKey = TextLayout.fontKeyOf(font);
        int baseWidth = TextMetrics.fontBaseWidth(fontKey);
        int offsetX = 0;
        for(int index = 0; index < segments.size(); index++)
        {
            Object element = segments.elementAt(index);
            if(element == null || !(element instanceof TextSegment))
                continue;
            TextSegment segment = (TextSegment)element;
            Object content = segment.content;
            // Each text run advances offsetX by its width in the Graphics font; icons advance by
            // their own width.
            if(content instanceof String)
            {
                String text = (String)content;
                super.drawString(g, text, x + offsetX, y);
                int textWidth = super.stringWidth(font, text);
                offsetX += textWidth;
            } else
            {
                ImageData icon = segment.iconFor(baseWidth);
                if(icon != null)
                {
                    int iconY = y;
                    // Icons with a known code are drawn 3 pixels lower.
                    if(TextMetrics.isIconCode(segment.code))
                        iconY += 3;
                    drawImage(g, icon.getImage(), x + offsetX, iconY);
                    offsetX += icon.getWidth();
                }
            }
        }

    }

    public int charsWidth(Object g, char chars[], int offset, int length)
    {
        if(!TextMetrics.enabled)
            return super.charsWidth(g, chars, offset, length);
        Vector segments = null;
        // look for a cached text whose characters match the requested ones
        if(chars != null && cachedKeys != null)
        {
            for(int index = 0; index < cachedKeys.size(); index++)
            {
                Object key = cachedKeys.elementAt(index);
                if(key == null || !(key instanceof String))
                    continue;
                String cachedText = (String)key;
                boolean matches = false;
                if(chars != null && cachedText != null)
                {
                    if(chars.length - offset <= cachedText.length())
                    {
                        matches = true;
                        int pos = offset;
                        do
                        {
                            if(pos >= chars.length || pos >= cachedText.length())
                                break;
                            if(chars[pos] != cachedText.charAt(pos))
                            {
                                matches = false;
                                break;
                            }
                            if(pos - offset + 1 > length + 10)
                            {
                                matches = true;
                                break;
                            }
                            pos++;
                        } while(true);
                    } else
                    {
                        matches = false;
                    }
                } else
                {
                    matches = false;
                }
                if(matches)
                {
                    segments = (Vector)cachedVectors.elementAt(index);
                    break;
                }
            }

        }
        // A miss parses the whole array, not just the requested slice, and stores it unless an
        // equal text is already cached; exceeding maxCacheSize drops the oldest pair.
        lookupCount++;
        if(segments == null)
        {
            missCount++;
            String text = new String(chars);
            segments = TextMetrics.parseSegments(text);
            if(cachedKeys == null)
            {
                cachedKeys = new Vector();
                cachedVectors = new Vector();
            }
            int existing = cachedKeys.indexOf(text);
            if(existing == -1)
            {
                cachedKeys.addElement(text);
                cachedVectors.addElement(segments);
                if(cachedKeys.size() > maxCacheSize)
                {
                    cachedKeys.removeElementAt(0);
                    cachedVectors.removeElementAt(0);
                }
            }
        }
        // The offset and length are resolved within the segment list, so the list must describe
        // the whole array.
        return measureText(g, segments, offset, length, this, false);
    }

    /**
     * Returns the width of the characters from offset to offset + length. The first loop finds the
     * segment where offset begins and measures the tail of a text segment that offset cuts; the
     * second adds segments from there until length is reached, measuring only the head of a text
     * segment that crosses the end and counting a crossing icon as baseWidth. Example: "ab", an
     * icon of length 1 and "cdef", with offset 1 and length 5, give width("b") + baseWidth +
     * width("cde").
     */
    private int measureText(Object g, Vector segments, int offset, int length, WeChatCanvasImpl canvasImpl, boolean fromStringWidth)
    {
        if(segments == null || segments.size() == 0 || g == null || canvasImpl == null)
            return 0;
        int fontKey = TextLayout.fontKeyOf(g);
        int baseWidth = TextMetrics.fontBaseWidth(fontKey);
        // cached segment widths are only valid for the font they were measured with
        boolean fontChanged = true;
        Object first = segments.elementAt(0);
        if(first != null && (first instanceof TextSegment))
        {
            TextSegment firstSegment = (TextSegment)first;
            if(firstSegment != null)
            {
                // The font key is kept on the first segment only; a change, or a first element
                // that is not a TextSegment, makes the loop below measure each segment it reaches
                // again.
                fontChanged = firstSegment.lastFontKey != fontKey;
                firstSegment.lastFontKey = fontKey;
            }
        }
        int measuredLength = 0;
        int width = 0;
        int position = 0;
        int startIndex = 0;
        for(int index = 0; index < segments.size(); index++)
        {
            if(position == offset)
            {
                startIndex = index;
                break;
            }
            Object element = segments.elementAt(index);
            if(element == null || !(element instanceof TextSegment))
                continue;
            TextSegment segment = (TextSegment)element;
            if(position + segment.length == offset)
            {
                startIndex = index + 1;
                break;
            }
            if(position + segment.length > offset)
            {
                startIndex = index + 1;
                Object content = segment.content;
                boolean endsInside = false;
                // endsInside means the whole requested range lies in this segment, so its partial
                // width is the answer.
                if(position + segment.length >= offset + length)
                    endsInside = true;
                if(content instanceof String)
                {
                    String text = (String)content;
                    if(endsInside)
                    {
                        String part = text.substring(offset - position, (offset - position) + length);
                        width += super.stringWidth(g, part);
                    } else
                    {
                        String part = text.substring(offset - position);
                        width += super.stringWidth(g, part);
                    }
                }
                if(endsInside)
                    return width;
                // Characters already counted from this segment, carried into the second loop.
                measuredLength = position + segment.length - offset;
                break;
            }
            position += segment.length;
        }

        for(int index = startIndex; index < segments.size(); index++)
        {
            Object element = segments.elementAt(index);
            if(element == null || !(element instanceof TextSegment))
                continue;
            TextSegment segment = (TextSegment)element;
            // For a segment crossing the end, text is cut to the remaining characters, while an
            // icon counts as baseWidth and its cached width is reset.
            if(measuredLength + segment.length > length)
            {
                Object content = segment.content;
                if(content instanceof String)
                {
                    String text = (String)content;
                    text = text.substring(0, length - measuredLength);
                    int textWidth = super.stringWidth(g, text);
                    return width + textWidth;
                }
                segment.resetWidth();
                return width + baseWidth;
            }
            if(fontChanged || segment.measuredWidth() == -1)
            {
                Object content = segment.content;
                if(content instanceof String)
                {
                    String text = (String)content;
                    // In a stringWidth call, a last segment whose text TextMetrics.isTrailingPunct
                    // accepts is counted as baseWidth instead of its measured width.
                    if(fromStringWidth && segments.size() - 1 == index && TextMetrics.isTrailingPunct(text))
                    {
                        segment.setMeasuredWidth(baseWidth);
                    } else
                    {
                        int textWidth = super.stringWidth(g, text);
                        segment.setMeasuredWidth(textWidth);
                    }
                } else
                {
                    segment.setMeasuredWidth(baseWidth);
                }
            }
            measuredLength += segment.length;
            width += segment.measuredWidth();
            // Stops as soon as exactly length characters are counted; running off the end of the
            // list returns the width so far.
            if(measuredLength == length)
                return width;
        }

        return width;
    }

    /**
     * Drops the shared segment cache; the next charsWidth miss creates it again.
     */
    public static void Clear()
    {
        cachedKeys = null;
        cachedVectors = null;
    }

    /**
     * Takes effect on the next insertion, which trims one pair when the size exceeds it.
     */
    public static void SetCacheSize(int i)
    {
        maxCacheSize = i;
    }

    public int stringWidth(Object g, String s)
    {
        if(!TextMetrics.enabled)
            return super.stringWidth(g, s);
        // Null or empty strings measure 0.
        if(s != null && s.length() > 0)
        {
            Integer cached = (Integer)widthCache.get(s);
            if(cached != null)
                return cached.intValue();
            Vector segments = null;
            if(cachedKeys != null)
            {
                for(int i = 0; i < cachedKeys.size(); i++)
                {
                    Object key = cachedKeys.elementAt(i);
                    if(key == null || !(key instanceof String))
                        continue;
                    String cachedText = (String)key;
                    // Any cached text that starts with s is reused, since the measurement below
                    // covers only its first s.length() characters.
                    if(!cachedText.startsWith(s))
                        continue;
                    segments = (Vector)cachedVectors.elementAt(i);
                    break;
                }

            }
            lookupCount++;
            if(segments == null)
            {
                missCount++;
                segments = TextMetrics.parseSegments(s);
            }
            int width = measureText(g, segments, 0, s.length(), this, true);
            // Only strings of at least 5 characters are stored; when the table holds 20, the key
            // its enumeration yields first is removed, which is not necessarily the oldest.
            if(s.length() >= 5)
            {
                if(widthCache.size() == 20)
                    widthCache.remove(widthCache.keys().nextElement());
                widthCache.put(s, new Integer(width));
            }
            return width;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns the GameCanvas field inherited from the LWUIT implementation.
     */
    public GameCanvas getCanvas()
    {
        return canvas;
    }

}
