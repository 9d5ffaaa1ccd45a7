/*
 * Text item whose text may contain tag names that are drawn as images in place of their
 * characters. setText asks the static TagSource for tag ranges. When any are found, layoutLines
 * wraps the text into lines and builds, for each line, a parallel list of parts that are plain
 * text (type 0) or a tag image (type 1, value the tag index). paint either hands the item to the
 * platform painter, falls back, or draws those parts itself line by line with alignment and
 * clipping. Tag names, images and the tag source are static, so all instances share them.
 */
package unnamed;

import java.util.Vector;

public class RichText extends TextItem {

    /** Tag'lerin isimleri. */
    public static String[] tagNames = new String[0];

    /** Tag resimleri. */
    public static ImageData[] images = new ImageData[0];

    /** Tag pozisyonları. Her eleman: {startIndex, endIndex, tagIndex} */
    private Vector tagRanges = new Vector();

    /** Metinde tag var mı? */
    private boolean hasTags = false;

    /** Satır parçaları (metin + resim). */
    private Vector lineParts = new Vector();

    /** Varsayılan tag kaynağı. */
    private static TagSource tagSource = new DefaultTagSource();

    /**
     * Tag kaynağını ayarlar.
     */
    public static void configure(String[] names, TagSource source) {
        // Affects every RichText; existing items keep their parsed ranges until setText runs
        // again.
        tagNames = names;
        tagSource = source;
    }

    public RichText() {
        super("");
    }

    public RichText(int style, int flags) {
        super("", defaultStyle, style, flags, 0);
    }

    public void setText(String text) {
        // The field gets "" for null, while super.setText receives the argument unchanged.
        this.text = (text != null ? text : "");
        super.setText(text);

        // Parse tags
        if (tagRanges != null && tagRanges.size() > 0) {
            tagRanges.removeAllElements();
        }
        if (lineParts != null && lineParts.size() > 0) {
            lineParts.removeAllElements();
        }
        this.hasTags = false;

        if (this.text.length() <= 0) {
            return;
        }

        if (tagNames != null) {
            // The returned list replaces tagRanges. Layout and measure expect it sorted by start,
            // as the default source produces it.
            tagRanges = tagSource.parseTags(this.text);
            if (tagRanges.size() > 0) {
                hasTags = true;
            }
        }
    }

    // ── layoutLines override to support tags ──────────────────────────────

    protected final synchronized void layoutLines() {
        if (!hasTags) {
            super.layoutLines();
            return;
        }

        Style textStyle = getStyle();
        lines = new Vector();
        lineParts.removeAllElements();
        maxLineWidth = getWidth() - leftPad - rightPad;

        // A non-positive width gives one line with the full text and no parts entry, so paint
        // stops at it.
        if (maxLineWidth <= 0) {
            lines.addElement(getFullText());
            return;
        }
        if (this.text == null || this.text.equals("")) {
            return;
        }

        char[] chars = this.text.toCharArray();
        Font2 font = textStyle.getFont();
        int ellipsisWidth = font.charWidth2(ellipsis);
        int lineW = getWidth() - leftPad - rightPad;
        // First guess at characters per line, from the width of the ellipsis character. For
        // example, lineW 120 and an ellipsis 6 wide give 20; the result is at least 1.
        int estimatedChars = Math.max(1, lineW / ellipsisWidth);
        int start = 0;
        int end = start + estimatedChars;
        int len = chars.length;
        String separator = getSeparators();
        end = Math.max(Math.min(len, end), 0);

        while (end <= len) {
            int lineStart = start;
            int lineTagIndex = -1;
            String lineTxt = "";
            int pos = end;
            this.prefixWidth = 0;

            if (end != start) {
                // Starting width of the guessed span, with tags inside it counted at image width.
                this.prefixWidth = measure(chars, font, start, end);
            }

            // Scan forward for the last space or newline. Stop at a newline, at a character as
            // wide as the line, or where the next character would pass the line width. Separator
            // characters become spaces only in this local copy, so lineTxt can differ from
            // this.text while parts are cut from this.text.
            while (pos < len) {
                char c = chars[pos];
                int cw = charWidth(c, font);
                if (cw >= lineW || this.prefixWidth + cw > lineW) {
                    break;
                }
                this.prefixWidth += cw;
                if (separator.indexOf(c) >= 0) {
                    chars[pos] = ' ';
                    c = ' ';
                }
                if (c == ' ' || c == '\n') {
                    lineTagIndex = pos;
                    if (c == '\n') break;
                }
                pos++;
            }

            // Stopping right at a space, a newline or the text end makes that position the break.
            if (pos == len || chars[pos] == ' ' || chars[pos] == '\n') {
                lineTagIndex = pos;
            }

            if (lineTagIndex != -1) {
                int lineEnd = lineTagIndex;
                // A newline earlier in the line cuts it there, so hard breaks win over the found
                // space.
                int nlPos = indexOfChar(chars, '\n', start, lineEnd - start);
                if (nlPos >= 0 && nlPos < lineEnd) {
                    lineEnd = nlPos;
                }
                lineTxt = new String(chars, start, lineEnd - start);
                // Skips the break character for the next line.
                start = lineEnd + 1;
            } else {
                // No break was found while scanning forward, so the rightmost space, newline or
                // tab between start and the guessed end is used.
                for (int i = end; lineTagIndex == -1 && i >= start; --i) {
                    char c = chars[i];
                    if (c == ' ' || c == '\n' || c == '\t') {
                        lineTagIndex = i;
                        int nlPos = indexOfChar(chars, '\n', start, i - start);
                        if (nlPos >= 0 && nlPos < lineTagIndex) {
                            lineTagIndex = nlPos;
                        }
                        lineTxt = new String(chars, start, lineTagIndex - start);
                        start = lineTagIndex + 1;
                    }
                }

                if (lineTagIndex == -1) {
                    // With no whitespace, the line is cut at pos (at least 1). start is not moved
                    // past it because no separator is consumed.
                    if (pos <= 0) {
                        pos = 1;
                    }
                    lineTagIndex = pos;
                    lineTxt = new String(chars, start, lineTagIndex - start);
                    start = lineTagIndex;
                }
            }

            // Check for tags at end of line
            pos = lineStart + lineTxt.length() - 1;
            for (int t = 0; t < tagRanges.size(); ++t) {
                int[] range = (int[]) tagRanges.elementAt(t);
                if (pos < range[0]) break;
                if (pos >= range[0] && pos < range[1]) {
                    int shouldStart = font.charsWidth2(chars, range[0], pos + 1 - range[0]);
                    // If the tag's part on this line is narrower than its image, the line ends
                    // before the tag; otherwise the rest of the tag text is appended. For example,
                    // with a tag at 10..16 and pos 12, three characters 18 wide against a 16-wide
                    // image keep the tag here through 16.
                    if (shouldStart < tagSource.getImageWidth(range[2], getStyle().getFont())) {
                        lineTxt = lineTxt.substring(0, lineTxt.length() -
                                (pos + 1 - range[0]));
                        start = range[0];
                        pos = range[0] - 1;
                    } else {
                        lineTxt = lineTxt + this.text.substring(pos + 1, range[1] + 1);
                        start = range[1] + 1;
                        pos = range[1];
                    }
                    break;
                }
            }

            // Build line parts (text + images)
            Vector parts = new Vector();
            int tagIdx = 0;
            int cursor = lineStart;
            // Walks the sorted ranges. Each tag starting within the line gets a text part for any
            // gap before it, then an image part, and cursor moves past the tag.
            while (tagIdx < tagRanges.size() && cursor <= pos) {
                int[] range = (int[]) tagRanges.elementAt(tagIdx);
                if (range[0] >= lineStart && range[0] <= pos) {
                    if (range[0] > cursor) {
                        LinePart part = new LinePart(this);
                        part.setText(this.text.substring(cursor, range[0]));
                        part.setType(0);
                        parts.addElement(part);
                    }
                    LinePart part = new LinePart(this);
                    part.setType(1);
                    part.setValue(range[2]);
                    parts.addElement(part);
                    cursor = range[1] + 1;
                }
                tagIdx++;
            }

            // A line without tags gets one text part even when empty (pos is lineStart - 1, giving
            // ""), so paint never finds its parts list empty. After a tag, only a non-empty
            // remainder is added.
            if (cursor == lineStart) {
                LinePart part = new LinePart(this);
                part.setText(this.text.substring(cursor, pos + 1));
                part.setType(0);
                parts.addElement(part);
            } else if (cursor <= pos) {
                LinePart part = new LinePart(this);
                part.setText(this.text.substring(cursor, pos + 1));
                part.setType(0);
                parts.addElement(part);
            }

            // lines and lineParts grow together, so index i matches in both.
            lineParts.addElement(parts);
            lines.addElement(lineTxt);

            if (start >= len) break;
            end = start + estimatedChars;
            if (end > len) end = len;
        }

        // A trailing newline adds an empty last line with no parts entry, where paint stops.
        if (chars[chars.length - 1] == '\n') {
            lines.addElement("");
        }
    }

    /**
     * length is an end index, not a count. Each tag lying wholly inside counts as its image width
     * plus 2 instead of its text width; for example, tag text 30 wide and an image 16 wide lower w
     * by 12.
     */
    private int measure(char[] chars, Font2 font, int start, int length) {
        int w = font.charsWidth2(chars, start, length - start);
        for (int i = 0; i < tagRanges.size(); ++i) {
            int[] range = (int[]) tagRanges.elementAt(i);
            if (range[0] >= start) {
                // Ranges are sorted by start, so the first one starting at or past the end ends
                // the search.
                if (range[0] >= length) break;
                if (range[1] < length) {
                    int tagTextW = font.charsWidth2(chars, range[0], range[1] + 1 - range[0]);
                    w -= tagTextW - tagSource.getImageWidth(range[2], getStyle().getFont()) - 2;
                }
            }
        }
        return w;
    }

    // ── renderer override ──────────────────────────────────────────────────

    public final void paint(Graphics2 canvas) {
        if (hasTags) {
            // With hasTags already true, this reduces to flag bit 0x10000 being set, which hands
            // the item to the platform painter.
            if (!((this.hasTags) && ((getFlags() & 0x10000) == 0))) {
                Platform.get().getPainter().paint(canvas, this);
            } else if (isAccelerated()) {
                drawFallback();
            } else {
                Platform.get().getPainter();
                Painter.prepare(canvas, this);
                // Kenar indeksleri: 0 üst, 1 sol, 2 alt, 3 sağ
                int padLeft = getStyle().getPadding(isRtl(), 1);
                int padRight = getStyle().getPadding(isRtl(), 3);
                // Top and bottom padding ignore text direction and shrink the clip vertically.
                int tm = getStyle().getPadding(false, 0);
                int bm = getStyle().getPadding(false, 2);
                int lineCount = getLineCount();
                int clipX = canvas.getClipX();
                int clipY = canvas.getClipY() + tm;
                int clipW = canvas.getClipWidth();
                int clipH = canvas.getClipHeight() - tm - bm;
                Font2 fnt = getStyle().getFont();
                int lineH = fnt.getHeight2();

                int align = getStyle().getAlignment();
                // Right-to-left text swaps alignment values 1 and 3.
                if (isRtl()) {
                    switch (align) {
                        case 3:
                            align = 1;
                            break;
                        case 1:
                            align = 3;
                            break;
                    }
                }

                boolean visible = false;
                for (int i = 0; i < lineCount; ++i) {
                    int x = getX() + padLeft;
                    int y = getY() - getScrollOffset() + tm +
                            i * (getLineSpacing() + lineH);

                    // Lines outside the clip are skipped. Once a line has been drawn, the next
                    // line outside the clip ends the loop.
                    if (Geometry.intersects(x, y, getWidth(), lineH, clipX, clipY, clipW, clipH)) {
                        selectLine(i);
                        Vector parts = i >= lineParts.size() ? null :
                                (Vector) lineParts.elementAt(i);
                        // A line without parts ends drawing, as with the empty line added after a
                        // trailing newline.
                        if (parts == null || parts.size() == 0) {
                            break;
                        }

                        visible = true;
                        Font2 listLimit = fnt;

                        // Calculate line width
                        int totalW = 0;
                        for (int j = 0; j < parts.size(); ++j) {
                            LinePart part = (LinePart) parts.elementAt(j);
                            if (part.getType() == 0) {
                                totalW += listLimit.stringWidth2(part.getText());
                            } else if (part.getType() == 1) {
                                totalW += tagSource.getImageWidth(part.getValue(), getStyle().getFont());
                            }
                        }

                        switch (align) {
                            case 3:
                                x = getX() + getWidth() - padRight - totalW;
                                break;
                            case 4:
                                x += (getWidth() - padLeft - padRight - totalW) / 2;
                                break;
                        }

                        int[] clip = canvas.getClip();
                        // Narrows the clip by the side paddings while parts are drawn; it is
                        // restored after each line.
                        canvas.setClip(new int[]{
                                clip[0] + padLeft, clip[1],
                                clip[2] - padLeft - padRight, clip[3]
                        });

                        for (int k = 0; k < parts.size(); ++k) {
                            LinePart part = (LinePart) parts.elementAt(k);
                            if (part.getType() == 0) {
                                canvas.drawString(part.getText(), x, y,
                                        getStyle().getAnchor());
                                // Text parts advance x by their measured width and image parts by
                                // the image width, matching the widths summed for alignment.
                                x += fnt.stringWidth2(part.getText());
                            } else if (part.getType() == 1) {
                                ImageData img = tagSource.getImage(
                                        part.getValue(), getStyle().getFont());
                                canvas.drawImage(img, x, y);
                                x += img.getWidth();
                            }
                        }

                        canvas.setClip(clip);
                    } else if (visible) {
                        break;
                    }
                }
            }

            // Runs after whichever of the three tag paths was taken.
            paintBase(canvas);
        } else {
            super.paint(canvas);
        }
    }
}
