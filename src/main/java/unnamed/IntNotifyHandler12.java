/*
 * Re-dispatches an Integer payload as message 202 and ignores any other payload.
 */
package unnamed;

final class IntNotifyHandler12 extends Subscriber {

    IntNotifyHandler12(ChatItemFactory contactitemfactory) {
    }

    public final void handle(Object obj) {
        if (obj instanceof Integer) {
            (new Message(202, obj)).dispatch();
        } else {
            return;
        }
    }
}
