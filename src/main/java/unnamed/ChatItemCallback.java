/*
 * Receives one chat message through its single onChatItem method.
 */
package unnamed;

public interface ChatItemCallback {

    public void onChatItem(ChatMessage item);
}
