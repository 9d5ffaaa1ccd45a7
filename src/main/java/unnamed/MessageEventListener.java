/*
 * Callback on the history tip that, once its manager's pendingRefresh is set, opens
 * ChatHistoryPage for the manager's talker, and otherwise does nothing.
 */
package unnamed;

final class MessageEventListener implements ChatItemCallback
{
    private final ChatItemManager owner;

    MessageEventListener(ChatItemManager owner)
    {
        this.owner = owner;
    }

    public final void onChatItem(ChatMessage msgRequest)
    {
        if (owner.pendingRefresh)
        {
            ChatHistoryPage.openChat(ChatItemManager.messageListOf(owner).getTalker());
        }
    }
}
