/*
 * Re-dispatches clicks on a ListItem's label to the item's observers as new events sourced from
 * the owning item, keeping the coordinates and the watcher when one is present.
 */
package unnamed;

/**
 * 聊天条目标签组件点击转发器。
 * 将标签组件上的点击以 ListItem 为来源重新派发给观察者。
 */
final class ItemClickForwarder implements ClickListener {

    private final ListItem owner;

    ItemClickForwarder(ListItem owner) {
        this.owner = owner;
    }

    public final void onClick(UiEvent event) {
        ItemWatcher watcher = event.getWatcher();
        UiEvent forwarded;
        if (watcher != null) {
            forwarded = new UiEvent(watcher, owner, event.getX(), event.getY());
        } else {
            forwarded = new UiEvent(owner, event.getX(), event.getY());
        }
        owner.observers.dispatch(forwarded);
    }
}
