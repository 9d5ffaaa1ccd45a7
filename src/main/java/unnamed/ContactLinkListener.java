/*
 * Turns a click on ChatSysInfo's link button into a new UiEvent aimed at that button, keeping the
 * click position and the watcher when there is one, and dispatches it to the owner row's
 * observers.
 */
package unnamed;

final class ContactLinkListener implements ClickListener {
    private final ChatSysInfo owner;

    ContactLinkListener(final ChatSysInfo owner) {
        this.owner = owner;
    }

    public final void onClick(final UiEvent ev) {
        UiEvent copy;
        final ItemWatcher watcher = ev.getWatcher();
        if (watcher != null) {
            copy = new UiEvent(watcher, ChatSysInfo.getLinkView(owner),
                               ev.getX(),
                               ev.getY());
        } else {
            copy = new UiEvent(
                ChatSysInfo.getLinkView(owner), ev.getX(), ev.getY());
        }

        owner.observers.dispatch(copy);
    }
}
