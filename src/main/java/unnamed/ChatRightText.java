/*
 * Builds a sent-text chat row with the message text in the centre of a border layout and a state
 * icon on the West side. The constructor fills the text, then chooses the row's side-1 margin from
 * the measured text width, so short text leaves a wide margin and multi-line text a 9 px one.
 * onItemBound, which the constructor also calls, picks the sending or failed icon for state 5 by
 * asking SendTextMgr whether the message is still pending.
 */
package unnamed;

import com.tencent.mm.ui.util.Alignment;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

/**
 *
 * ChatRightText item class
 *
 *
 */
public final class ChatRightText extends ListItem {

    /**
     * Upper limit for the side margin computed in the constructor.
     */
    private static int maxWidth = 180;
    private TextItem contentView;
    private final Label iconText;

    public ChatRightText(final ChatMessage item, final ChatItemCallback callback) {
        super(item, callback);


        this.iconText = new Label("");

        setLayout(new BorderLayoutManager());

        contentView = new ChatRightTextArea();

        contentView.setFocusable(true);
        contentView.setName("RightTextArea");
        UiUtil.setFont(contentView, Fonts.large);

        // The width logic below reads measuredTextWidth and isMultiLine, so it must follow
        // fillText and the reset.
        fillText(contentView);
        UiUtil.reset(contentView);

        int calculatedMaxWidth;
        // Multi-line text takes at most two lines and the minimum 9 px margin.
        if (isMultiLine()) {
            contentView.setMaxLines(2);

            calculatedMaxWidth = 9;
            contentView.setWrapping(false);
        } else {
            // width left beside the text, kept between 9 and maxWidth
            if ((calculatedMaxWidth = (UiUtil.screenWidth - measuredTextWidth - 70)) < 9) {
                calculatedMaxWidth = 9;
            } else if (calculatedMaxWidth > maxWidth) {
                calculatedMaxWidth = maxWidth;
            }
            contentView.setWrapping(true);
        }

        UiUtil.setMargin(this, 3, 5);
        UiUtil.setMargin(this, 1, calculatedMaxWidth);

        addConstrained("Center", contentView);

        iconText.setHeight(20);
        iconText.setWidth(20);
        UiUtil.reset(iconText);

        UiUtil.setMargin(iconText, 3, 5);

        UiUtil.setAlignment(this, Alignment.CENTER);
        addConstrained("West", iconText);
        // The message must be non-null, since onItemBound reads its state.
        onItemBound(item);
    }

    public final void onItemBound(final ChatMessage item) {
        // Rebinding replaces the row's message, so the icon follows the new item.
        this.item = item;

        // state 5: sending failed, unless the message is still queued
        if (this.item.getState() == 5) {

            SendTextMgr sendTextMgr = MMCore.getInstance().getSendTextMgr();
            if (sendTextMgr.isPending(this.item)) {
                iconText.setIcon(ChatItemManager.sendingIcon);
            } else {
                iconText.setIcon(ChatItemManager.failedIcon);
            }
        } else {
            iconText.setIcon((ImageData) null);
        }
        invalidate();
    }
}
