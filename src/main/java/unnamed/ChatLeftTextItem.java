/*
 * A received-text row: a wrapping, non-scrolling text area filled from the message, with one
 * margin sized from the text's measured width.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class ChatLeftTextItem extends ListItem
{

    private TextItem textArea;
    public ChatLeftTextItem(ChatMessage chatmessage, ChatItemCallback chatitemcallback)
    {
        super(chatmessage, chatitemcallback);
        textArea = new ChatRightTextArea();
        textArea.setScrollable(false);
        textArea.setWrapping(true);
        textArea.setName("LeftTextArea");
        UiUtil.setFont(textArea, Fonts.normal);
        UiUtil.setColor(textArea, 0);
        int margin;
        // Multi-line text gets two rows and margin 34; otherwise the margin is screenWidth minus
        // measuredTextWidth minus 45, clamped to 34 through 180. Example: 240 wide with text 100
        // wide gives 95; text 200 wide gives -5, raised to 34.
        if (isMultiLine())
        {
            textArea.setRowCount(2);
            margin = 34;
        } else if ((margin = UiUtil.screenWidth - measuredTextWidth - 45) < 34)
        {
            margin = 34;
        } else if (margin > 180)
        {
            margin = 180;
        }
        UiUtil.setMargin(this, 3, margin);
        UiUtil.setMargin(this, 0, 0);
        UiUtil.setMargin(textArea, 0, 0);
        UiUtil.setMargin(textArea, 2, 0);
        add(textArea);
        fillText(textArea);
        UiUtil.setMargin(this, 1, 10);
    }
}
