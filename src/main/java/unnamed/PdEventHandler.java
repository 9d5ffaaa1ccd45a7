/*
 * Forwards a UserProfile payload to the message storage's updateContact and ignores any other
 * payload.
 */
package unnamed;

final class PdEventHandler extends Subscriber {

    PdEventHandler(ChatItemFactory contactitemfactory) {
    }

    public final void handle(Object obj) {
        if (obj instanceof UserProfile) {
            UserProfile profile;
            profile = (UserProfile) obj;
            AccountPaths.getInstance()
                    .getMsgStorage().updateContact(profile);
            return;
        } else {
            return;
        }
    }
}
