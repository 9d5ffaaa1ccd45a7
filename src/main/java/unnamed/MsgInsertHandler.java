/*
 * Passes each ChatMessage payload to ChatItemFactory.insertMessage with flag true and ignores
 * other payloads.
 */
package unnamed;

final class MsgInsertHandler extends Subscriber {
    private final ChatItemFactory router;

    MsgInsertHandler(ChatItemFactory contactitemfactory) {
        router = contactitemfactory;
    }

    public final void handle(Object obj) {
        if (obj instanceof ChatMessage) {
            ChatMessage chatmessage;
            chatmessage = (ChatMessage) obj;
            ChatItemFactory.insertMessage(chatmessage, true);
        } else {
            return;
        }
    }
}
