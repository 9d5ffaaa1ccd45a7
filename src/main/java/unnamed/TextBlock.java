/*
 * A chat-bubble label that wraps its text in the small font to the screen width minus 50 and draws
 * it inside a rounded box with a small pointer triangle on top. The constructor does the wrapping
 * and sizing, so paint only draws from the stored lines, line count and width. The height grows by
 * 16 pixels per wrapped line.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

/**
 *   文字格式的显示
 */

public final class TextBlock extends Label {

       private String text = "";
       private String[] lines;
       private int lineCount;
       private int textWidth = 0;
       
       public TextBlock(String text) {
             // Null or empty text leaves lines null and lineCount 0, and paint then draws nothing.
             if ((text == null) || (text.equals(""))) return;

             this.text = text;
             this.lines = UiUtil.wrapText( text, UiUtil.screenWidth - 50, Fonts.small );
             this.lineCount = lines.length;
             // The bubble width comes from the first wrapped line only, clamped between 30 and the
             // screen width minus 50.
             this.textWidth = Fonts.small.getStringWidth(this.lines[0]);
             //自动调整长度
             this.textWidth = this.textWidth>UiUtil.screenWidth-50?UiUtil.screenWidth-50:this.textWidth;
             this.textWidth = this.textWidth<30 ? 30 : this.textWidth;

       }
       
protected final Dimension getPreferredSize(){
        // For example, 3 wrapped lines give a preferred height of 35 + 48 = 83.
        return new Dimension( UiUtil.screenWidth, 35 + (lineCount<<4) );
      }

      public final void paint(final Graphics2 g) {
            if ((this.text == null) || (this.text.equals(""))) return;
            layout();
            final int y = getOffsetY();
                        
            g.setAlpha( 0xFF );
            g.setColor( 0x3C5162 );
            // The box starts 5 pixels below the row top, leaving room for the pointer, and is 21 +
            // 16 × lines high.
            g.fillRoundRect(10, y+5, this.textWidth + 20, 21 + (this.lineCount<<4), 16, 16);
            g.setColor( 0x181B23 );
            g.drawRoundRect(10, y+5, this.textWidth + 20, 21 + (this.lineCount<<4), 16, 16);
            g.setColor( 0x3C5162 );
            // The pointer's tip is at (35, y) and its base is on the box's top edge from x 30 to
            // 40.
            g.fillTriangle(30, y+5, 40,y+5, 35, y);
            //文字颜色
            g.setColor( 0xBFBFBF );
            g.setFont(Fonts.small);

            int i;
            // Line baselines start at y + 15 and step down 16 pixels each.
            if (this.lineCount != 0)
                 for (i = 0; i < this.lineCount; i++)
                        g.drawString(this.lines[i], 18, y + 15+(i<<4));
            g.setColor(0x181B23);//边框颜色
            // Only the two slanted sides of the pointer are outlined, so its base stays open and
            // blends into the filled box.
            g.drawLine(30, y+5, 35, y);
            g.drawLine(40, y+5, 35, y);
      }
}
