/*
 * Re-dispatches an Integer payload as message 201 and ignores any other payload.
 */
package unnamed;

final class IntNotifyHandler extends Subscriber {

    IntNotifyHandler(ChatItemFactory contactitemfactory) {
    }

    public final void handle(Object obj) {
        if (obj instanceof Integer) {
            (new Message(201, obj)).dispatch();
            return;
        } else {
            return;
        }


    }
}
