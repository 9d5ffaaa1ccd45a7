/*
 * Linked node of PackQueue holding one request; the parent argument is not stored.
 */
package unnamed;

final class QueueNode {
    NetRequest pack;
    QueueNode next;

    public QueueNode(PackQueue parent, NetRequest pack) {
        this.pack = pack;
        this.next = null;
    }
}
