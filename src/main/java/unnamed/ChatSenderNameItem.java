/*
 * A non-selectable label row naming a message's sender, resolved through the account's contact
 * storage.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

public final class ChatSenderNameItem extends ListItem
{
    private Label contentText;
    ChatSenderNameItem(ChatMessage chatmessage)
    {
        super(chatmessage, null);
        contentText = new Label("");
        setSelectable(false);
        UiUtil.reset(this);
        UiUtil.setColor(contentText, 0xffffff);
        UiUtil.setPadding(contentText, 0, 0, 0, 0);
        UiUtil.setMargin(contentText, 0, 0, 10, 0);
        add(contentText);
        UiUtil.setMargin(this, 5,3, 10,10);
        onItemBound(chatmessage);
    }

    /**
     * A null message, or a null or empty sender, leaves the label as it was. A trailing colon is
     * dropped first, so "abc:" is looked up as "abc".
     */
    public final void onItemBound(ChatMessage chatmessage)
    {
        if (chatmessage == null)
        {
            return;
        }
        String s = chatmessage.getSenderName();
        if (s == null || s.length() == 0)
        {
            return;
        }
        if (s.endsWith(":"))
        {
            s = s.substring(0, s.length() - 1);
        }
        // Fall back to the raw sender when no contact is stored
        UserProfile contact;
        String name = (contact = AccountPaths.getInstance().getContactStorage().getContact(s)) == null
                ? s : contact.toText();
        contentText.setText(name);
    }
}
