/*
 * Draws a card-like label with a title wrapped in the large font, optional subtitle lines in the
 * small font, and optional left and right images. Each constructor fixes titleLines, lineCount and
 * subtitleCount. getPreferredSize and every paint branch use these to compute the card height, so
 * they must stay consistent. style selects the outline: 0 is fully rounded, 1 is rounded only on
 * top, 2 is square with a top line, and 3 is rounded only at the bottom.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class LabelItem extends Component {
    private String subtitle = null;
    private String[] subtitles = null;
    private int lineCount = 0;
    private String[] titleLines = null;
    private int subtitleCount = 0;
    private ImageData rightSprite;
    private ImageData leftSprite;
    private int style;
    /**
     * Static defaults are copied into each item at construction; changing them later affects only
     * items created afterwards.
     */
    public static boolean defaultHighlight = false;
    public static boolean defaultDimmed = false;
    private boolean highlighted = false;
    private boolean dimmed = false;
    /**
     * Starts at 12, but every constructor overwrites it with 20.
     */
    private int lineHeight = 12;

    public LabelItem(String arg1, String[] arg2, ImageData arg3) {
        this(arg1, arg2, arg3, 0);
    }

    public LabelItem(String arg1, ImageData arg2, ImageData arg3) {
        this(arg1, arg2, arg3, 0);
    }

    public LabelItem(String arg8, String arg9, ImageData arg10, int arg11) {
        super();
        if(arg10 != null) {
            // Title lines leave 44 pixels for insets, plus the right image's width when there is
            // one. A 240 screen with a 32-wide image gives 164 pixels per line.
            this.titleLines = UiUtil.wrapText(arg8, UiUtil.screenWidth - arg10.getWidth() - 44, Fonts.large);
        }
        else {
            this.titleLines = UiUtil.wrapText(arg8, UiUtil.screenWidth - 44, Fonts.large);
        }

        this.lineCount = this.titleLines.length;
        // The single subtitle is cut to the screen width minus 38. subtitleCount becomes 1 only
        // for a non-null subtitle.
        this.subtitle = UiUtil.ellipsize(arg9, UiUtil.screenWidth - 38, Fonts.small);
        this.rightSprite = arg10;
        this.style = arg11;
        this.highlighted = defaultHighlight;
        this.dimmed = defaultDimmed;
        this.lineHeight = 20;
        if(arg9 != null) {
            this.subtitleCount = 1;
        }

        this.setStyleName("Label");
        this.getStyle().setBackgroundAlpha(0);
    }

    public LabelItem(String arg8, String[] arg9, ImageData arg10, int arg11) {
        super();
        if(arg10 != null) {
            this.titleLines = UiUtil.wrapText(arg8, UiUtil.screenWidth - arg10.getWidth() - 44, Fonts.large);
        }
        else {
            this.titleLines = UiUtil.wrapText(arg8, UiUtil.screenWidth - 44, Fonts.large);
        }

        this.lineCount = this.titleLines.length;
        // Keeps the caller's array and ellipsizes its entries in place, so the caller sees the
        // shortened strings.
        this.subtitles = arg9;
        this.rightSprite = arg10;
        this.style = arg11;
        this.highlighted = defaultHighlight;
        this.dimmed = defaultDimmed;
        this.lineHeight = 20;
        if(arg9 != null) {
            this.subtitleCount = arg9.length;
            int v0;
            for(v0 = 0; v0 < arg9.length; ++v0) {
                this.subtitles[v0] = UiUtil.ellipsize(this.subtitles[v0], UiUtil.screenWidth - 38, Fonts.small);
            }
        }

        this.setStyleName("Label");
        this.getStyle().setBackgroundAlpha(0);
    }

    public LabelItem(String arg9, ImageData arg10, ImageData arg11, int arg12) {
        super();
        if(arg11 != null) {
            this.titleLines = UiUtil.wrapText(arg9, UiUtil.screenWidth - arg11.getWidth() - 44, Fonts.large);
        }
        else {
            this.titleLines = UiUtil.wrapText(arg9, UiUtil.screenWidth - 44, Fonts.large);
        }

        // Has no subtitles, so subtitleCount stays 0 and the card height depends on the title
        // only.
        this.lineCount = this.titleLines.length;
        this.leftSprite = arg10;
        this.rightSprite = arg11;
        this.style = arg12;
        this.highlighted = defaultHighlight;
        this.dimmed = defaultDimmed;
        this.lineHeight = 20;
        this.setStyleName("Label");
        this.getStyle().setBackgroundAlpha(0);
    }

    protected final Dimension getPreferredSize() {
        // Height is 24 + 20 per title line + 15 per subtitle. Two title lines and one subtitle
        // give 79.
        return new Dimension(UiUtil.screenWidth - 8, 24 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
    }

    public final void paint(Graphics2 g) {
        int v0 = this.getY();
        g.setAlpha(255);
        this.getStyle();
        this.getState();
        // On touch screens the first color is used in state 0; on other devices it is used in
        // state 1. A dimmed item always uses the second color.
        int v2 = UiUtil.isTouchScreen() ? (this.getState() == 0 && !this.dimmed ? 7578631 : 3952994) : (this.getState() == 1 && !this.dimmed ? 7578631 : 3952994);
        UiUtil.setMargin(this, 3, 8);
        switch(this.style) {
            case 0: {
                g.setColor(v2);
                // The fill starts one pixel below the top and is one pixel shorter than the
                // outline, so the border encloses it. Both span x 9 to screenWidth − 9.
                g.fillRoundRect(9, v0 + 1, UiUtil.screenWidth - 18 - 1, 24 + this.lineHeight * this.lineCount + 15 * this.subtitleCount, 15, 15);
                g.setColor(1579811);
                g.drawRoundRect(9, v0, UiUtil.screenWidth - 18 - 2, 25 + this.lineHeight * this.lineCount + 15 * this.subtitleCount, 15, 15);
                break;
            }
            case 1: {
                g.setColor(v2);
                // A 30-pixel rounded cap gets its lower corners covered by the rectangle from y +
                // 16. The side lines then continue the border down with no bottom edge.
                g.fillRoundRect(9, v0 + 1, UiUtil.screenWidth - 18 - 1, 30, 15, 15);
                g.setColor(1579811);
                g.drawRoundRect(9, v0, UiUtil.screenWidth - 18 - 2, 31, 15, 15);
                g.setColor(v2);
                g.fillRect(9, v0 + 16, UiUtil.screenWidth - 18 - 1, 10 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                g.setColor(1579811);
                g.drawLine(9, v0 + 16, 9, v0 + 26 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                g.drawLine(UiUtil.screenWidth - 9 - 2, v0 + 16, UiUtil.screenWidth - 9 - 2, v0 + 26 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                break;
            }
            case 2: {
                g.setColor(v2);
                g.fillRect(9, v0 + 1, UiUtil.screenWidth - 18 - 1, 25 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                g.setColor(2766402);
                g.drawLine(9, v0, UiUtil.screenWidth - 9 - 2, v0);
                g.setColor(1579811);
                g.drawLine(9, 0, 9, v0 + 26 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                g.drawLine(UiUtil.screenWidth - 9 - 2, 0, UiUtil.screenWidth - 9 - 2, v0 + 26 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                break;
            }
            case 3: {
                g.setColor(v2);
                // The rounded box sits 9 + 15 per subtitle lower. The rectangle filled from the
                // top hides its upper corners, leaving only the bottom ones rounded.
                g.fillRoundRect(9, v0 + 15 * this.subtitleCount + 9, UiUtil.screenWidth - 18 - 1, 15 + this.lineHeight * this.lineCount, 15, 15);
                g.setColor(1579811);
                g.drawRoundRect(9, v0 + 15 * this.subtitleCount + 9, UiUtil.screenWidth - 18 - 2, 15 + this.lineHeight * this.lineCount, 15, 15);
                g.setColor(v2);
                g.fillRect(9, v0, UiUtil.screenWidth - 18 - 1, 25 + 15 * this.subtitleCount);
                g.setColor(2766402);
                g.drawLine(9, v0, UiUtil.screenWidth - 9 - 2, v0);
                g.setColor(1579811);
                g.drawLine(9, v0, 9, v0 + 10 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                g.drawLine(UiUtil.screenWidth - 9 - 2, v0, UiUtil.screenWidth - 9 - 2, v0 + 10 + this.lineHeight * this.lineCount + 15 * this.subtitleCount);
                break;
            }
        }

        if(this.leftSprite != null) {
            // The left image is 19 pixels in, shifted down by half of what remains of the 26 +
            // 20-per-line title band.
            g.drawImage(this.leftSprite, 19, v0 + (26 + this.lineHeight * this.lineCount - this.leftSprite.getWidth()) / 2);
        }

        g.setFont(Fonts.large);
        // Highlighting swaps the title and subtitle colors.
        if(this.highlighted) {
            g.setColor(12566463);
        }
        else {
            g.setColor(16777215);
        }

        if(this.titleLines != null && this.titleLines.length != 0) {
            int v3;
            // The first title baseline sits 11 below the top without subtitles and 9 with them.
            if(this.subtitleCount == 0) {
                v3 = v0 + 11;
            }
            else {
                v3 = v0 + 9;
            }

            // Title x is 18, or 4 pixels past a left image drawn at 19.
            int v1 = this.leftSprite == null ? 18 : 23 + this.leftSprite.getWidth();
            int v0_1;
            for(v0_1 = 0; v0_1 < this.lineCount; ++v0_1) {
                if(this.titleLines[v0_1] != null) {
                    g.drawString(this.titleLines[v0_1], v1, v3 + this.lineHeight * v0_1);
                }
            }
        }

        g.setFont(Fonts.small);
        if(this.highlighted) {
            g.setColor(16777215);
        }
        else {
            g.setColor(12566463);
        }

        if(this.subtitle != null) {
            // Subtitles start 16 below the title block, 15 apart. With one title line, they fall
            // at y + 36, y + 51, and so on. A single subtitle takes priority over the array.
            g.drawString(this.subtitle, 18, v0 + 16 + this.lineHeight * this.lineCount);
        }
        else if(this.subtitles != null) {
            int v0_2;
            for(v0_2 = 0; v0_2 < this.subtitleCount; ++v0_2) {
                if(this.subtitles[v0_2] != null) {
                    g.drawString(this.subtitles[v0_2], 18, v0 + 16 + this.lineHeight * this.lineCount + v0_2 * 15);
                }
            }
        }

        if(this.rightSprite != null) {
            // The right image ends 17 pixels from the screen edge and is centered in a band of 28
            // + title + subtitle heights.
            g.drawImage(this.rightSprite, UiUtil.screenWidth - 9 - this.rightSprite.getWidth() - 8, v0 + (15 * this.subtitleCount + 28 + this.lineHeight * this.lineCount - this.rightSprite.getHeight()) / 2);
        }
    }

}
