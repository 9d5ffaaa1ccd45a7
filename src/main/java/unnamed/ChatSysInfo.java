/*
 * Builds a non-selectable system notice row: a text area with the message content and, when the
 * content holds a verify-contact link, a link button after it. The content is split at the link:
 * text before it goes to the text area, and the link name, with its closing tag removed, becomes
 * the button text. ContactLinkListener forwards button clicks to the row's observers, reaching the
 * private button through getLinkView.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

/**
 *
 * ChatSysInfo item class
 *
 */
public final class ChatSysInfo extends ListItem {

    private final ChatRightTextArea textView;
    private final Component layout;
    private Button linkView;

    /**
     * @param item ChatMessage object
     * @param callback ChatItemCallback listener
     */
    public ChatSysInfo(final ChatMessage item, final ChatItemCallback callback) {
        super(item, callback);
        setSelectable(false);

        layout = new Component(new FlowLayout(2));
        String content = this.item.getContent();

        textView = new ChatRightTextArea();

        textView.setMaxLines(2);
        textView.setWrapping(false);
        textView.setFocusable(true);
        textView.setName("Label");
        layout.add(textView);
        if (!StringUtils.isEmpty(content)) {
            // Any content without this exact link prefix is shown whole.
            final int linkIndex = content.indexOf("<a href=\"weixin://findfriend/verifycontact");
            if (linkIndex >= 0) {
                content = content.substring(0, linkIndex);
                // skip the 42 characters of the link head and the two closing the tag
                String linkName = this.item.getContent().substring(linkIndex + 42 + 2);
                if (!StringUtils.isEmpty(linkName)) {
                    // Strips the closing tag so only the link name shows on the button.
                    linkName = LinkParser.replace(linkName, "</a>", "");

                    linkView = new Button(linkName);
                    linkView.setName("Label");
                    linkView.getForeStyle().setLinkColor(3904703);
                    linkView.setText(linkName);
                    linkView.setListener(new ContactLinkListener(this));

                    layout.add(linkView);
                }
            }
        }
        textView.setText(content);

        // ChatRightTextArea.setVisible stores false whatever it is passed.
        textView.setVisible(false);
        layout.setName("ChatSysInfo");

        add(layout);
        UiUtil.reset(this);

        UiUtil.setMargin(this, 3, 5);
        UiUtil.setMargin(this, 2, 8);


    }

    /**
     * Returns null when the content had no link, since the button is only built then.
     */
    static Button getLinkView(final ChatSysInfo info) {
        return info.linkView;
    }
}
