/*
 * Re-dispatches an Integer and String pair as message 203 and ignores other payloads.
 */
package unnamed;

final class IntStringNotifyHandler extends Subscriber {

    IntStringNotifyHandler(ChatItemFactory ct) {
    }

    public final void handle(Object obj, Object obj1) {
        if ((obj instanceof Integer) && (obj1 instanceof String))
            (new Message(203, obj, obj1)).dispatch();
    }
}
