/*
 * Deletes the last message kept for the talker given as a String payload, passing
 * Integer.MAX_VALUE as the first delLastMsg argument. A Boolean false as the second argument
 * suppresses the deletion; null or a non-Boolean counts as true.
 */
package unnamed;

final class StringEventHandler extends Subscriber {

    StringEventHandler(ChatItemFactory contactitemfactory) {
    }

    public final void handle(Object event, Object obj1) {
        boolean flag = true;
        if (obj1 != null && (obj1 instanceof Boolean)) {
            flag = ((Boolean) obj1).booleanValue();
        }
        if (!flag || !(event instanceof String)) {
            return;
        } else {
            String s;
            s = (String) event;
            AccountPaths.getInstance()
                    .getMsgStorage().delLastMsg(0x7fffffff, s);
            return;
        }
    }
}
