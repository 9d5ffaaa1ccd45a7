/*
 * Shows a centred, non-selectable label holding a chat message's creation time, formatted by
 * ChatTimeFormatter; the message is not passed to the superclass, so only its time is kept.
 */
package unnamed;

import com.tencent.mm.ui.util.Alignment;
import com.tencent.mm.ui.util.UiUtil;

public final class ChatRightHint extends ListItem {

    private Label textView;

    private String text = null;

    public ChatRightHint(final ChatMessage item, final ChatItemCallback callback) {
        super(null, null);
        this.setSelectable(false);
        UiUtil.setMargin(this, 3, 10);
        UiUtil.setMargin(this, 0, 8);
        UiUtil.setMargin(this, 2, 5);
        // With a null message the label is built with null text.
        if (item != null) {
            text = ChatTimeFormatter.formatSeconds(item.getCreateTime(), false);
        }
        textView = new Label(text);
        UiUtil.setColor(textView, 12566463);

        UiUtil.setAlignment(textView, Alignment.CENTER);
        add(textView);
    }
}
