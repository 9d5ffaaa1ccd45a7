/*
 * Deletes a last-message entry. An Object[] payload must hold an Integer at index 0 and a String
 * at index 1, or the casts throw; other payloads are ignored.
 */
package unnamed;

final class PairEventHandler extends Subscriber {

    PairEventHandler(ChatItemFactory contactitemfactory) {
    }

    public final void handle(Object event) {
        if (event instanceof Object[]) {
            Object obj[];
            int i;
            String s;
            obj = (Object[]) event;
            i = ((Integer) obj[0]).intValue();
            s = (String) obj[1];
            AccountPaths.getInstance()
                    .getMsgStorage().delLastMsg(i, s);
            return;
        } else {
            return;
        }
    }
}
