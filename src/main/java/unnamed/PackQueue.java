/*
 * Synchronized singly linked queue of requests. The empty head node is a sentinel, so real entries
 * start at head.next and tail is the last entry, or head when the queue is empty. The network loop
 * uses it to time out, unlink, resend and select requests. Most scans return or change the first
 * match and stop. Every method locks the queue, so the callbacks made while a scan is running
 * (completeError, onSendTimeout) run under that lock.
 */
package unnamed;

final class PackQueue {

    private QueueNode head;
    private QueueNode tail;
    private int size;

    public PackQueue() {
        head = new QueueNode(this, null);
        tail = head;
        size = 0;
    }

    public final synchronized NetRequest findBySeq(int seq) {
        if (size == 0) {
            return null;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            if (node.pack.sequence == seq) {
                return node.pack;
            }
        }
        return null;
    }

    public final synchronized void add(NetRequest request) {
        tail.next = new QueueNode(this, request);
        tail = tail.next;
        size++;
    }

    public final synchronized void addFirst(NetRequest request) {
        // The current sentinel takes the request and a new empty sentinel is placed before it; on
        // an empty queue tail already points to that node.
        QueueNode newHead = new QueueNode(this, null);
        head.pack = request;
        newHead.next = head;
        head = newHead;
        size++;
    }

    public final synchronized void markAllCancelled() {
        if (size == 0) {
            return;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            node.pack.cancelled = true;
            // Setting errorReported makes removeDone post an error event for each of these
            // requests.
            node.pack.errorReported = true;
        }
    }

    public final synchronized void clearSendBuffers() {
        if (size == 0) {
            return;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            node.pack.sendBuffer = null;
        }
    }

    public final synchronized int removeDone() {
        if (size == 0) {
            return 0;
        }
        int removed = 0;
        QueueNode prev = head;
        QueueNode node = head.next;
        while (node != null) {
            if (node.pack.state >= 6 || node.pack.cancelled) {
                // A request cancelled before finishing is failed through completeError before
                // being unlinked.
                if (node.pack.state < 6 && node.pack.cancelled) {
                    Logger.error("mm.network.MMQueue", "pack cancelled.");
                    CallbackDispatcher.getInstance();
                    CallbackDispatcher.completeError(node.pack.callback, node.pack);
                }
                Logger.reset();
                prev.next = node.next;
                size--;
                removed++;
            } else {
                prev = node;
            }
            node = node.next;
        }
        // prev is the last kept node, or head if nothing is kept, so the tail stays correct after
        // removal.
        tail = prev;
        return removed;
    }

    public final synchronized void sendNext() {
        NetRequest pack = pollReady();
        if (pack != null) {
            // The request stays queued; only the first request whose timer expired is handed to
            // PacketSender per call.
            PacketSender.getInstance().onSendTimeout(pack);
        }
    }

    private synchronized NetRequest pollReady() {
        if (size == 0) {
            return null;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            if (node.pack.isExpired()) {
                return node.pack;
            }
        }
        return null;
    }

    public final synchronized void updateTimeouts() {
        if (size == 0) {
            return;
        }
        QueueNode node = head.next;
        long now = System.currentTimeMillis();
        while (node != null) {
            // Only requests in state 3 or lower are checked, so finished ones are not failed
            // twice.
            if (node.pack.state <= 3) {
                node.pack.checkTimeout(now);
            }
            node = node.next;
        }
    }

    public final synchronized void retryByType(int transport) {
        if (size == 0) {
            return;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            if (node.pack.state <= 3 && (node.pack.transport & transport) != 0) {
                // Resetting to 0 makes the request eligible for findSendable again.
                node.pack.state = 0;
            }
        }
    }

    public final synchronized void resetHeartbeatByType(int transport) {
        if (size == 0) {
            return;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            if ((node.pack.transport & transport) != 0) {
                node.pack.markInactive();
            }
        }
    }

    public final synchronized void cancelAllTasks() {
        if (size == 0) {
            return;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            if (node.pack.task != null) {
                node.pack.task.clearRequest();
                node.pack.task = null;
            }
        }
    }

    public final synchronized NetRequest findSendable(int transport) {
        if (size == 0) {
            return null;
        }
        for (QueueNode node = head.next; node != null; node = node.next) {
            // transport is a mask: 3 matches requests on either connector.
            if (node.pack.state == 0 && !node.pack.cancelled && (node.pack.transport & transport) != 0) {
                return node.pack;
            }
        }
        return null;
    }

    public final synchronized boolean isEmpty() {
        return size == 0;
    }
}
