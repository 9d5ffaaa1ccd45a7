/*
 * Passes each ChatMessage payload to ChatItemFactory.insertMessage with flag false and ignores
 * non-ChatMessage events.
 */
package unnamed;

final class MsgInsertSilentHandler extends Subscriber {

    private final ChatItemFactory router;

    MsgInsertSilentHandler(ChatItemFactory contactitemfactory) {
        router = contactitemfactory;
    }

    public final void handle(Object event) {
        if (event instanceof ChatMessage) {
            ChatMessage chatmessage;
            chatmessage = (ChatMessage) event;
            ChatItemFactory.insertMessage(chatmessage, false);
        } else {
            return;
        }
    }
}
