/*
 * Singly linked list with a fixed head sentinel and an empty tail node that add fills and then
 * replaces, so elements lie strictly between head.next and tail. Indexed methods walk from the
 * head, and NodeIterator reaches the ends through headOf and tailOf.
 */
package unnamed;

public final class LinkedList {
	private final Node head = new Node();
	private Node tail = new Node();
	private int size;

	public LinkedList() {
		this.head.next = this.tail;
		this.size = 0;
	}

	/**
	 * Stores the element in the empty tail, links a fresh empty node as the new tail, and returns
	 * the new size.
	 */
	public final int add(Object element) {
		this.tail.value = element;
		this.tail = this.tail.next = new Node();
		return ++size;
	}

	/**
	 * Swaps values rather than relinking nodes; equal indexes find the same node and leave the
	 * list unchanged.
	 */
	public final boolean swap(int fromIndex, int toIndex) {
		if (fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size) {
			return false;
		}
		Node node = head.next, from = null, to = null;
		for (int i = 0; i < size; ++i) {
			if (i == fromIndex) {
				from = node;
			}
			if (i == toIndex) {
				to = node;
			}
			if (from != null && to != null) break;
			node = node.next;
		}
		if (from == null || to == null) {
			return false;
		}
		Object temp = from.value;
		from.value = to.value;
		to.value = temp;
		return true;
	}

	public final boolean removeAt(int index) {
		if (index < 0 || index >= size) return false;
		// Starting from the sentinel, index steps land on the node before the target, so index 0
		// unlinks head.next.
		Node node, head = this.head;
		for (int i = 0; i != index; i++) {
			head = head.next;
		}
		head.next = (node = head.next).next;
		size--;
		return true;
	}

	public final void clear() {
		head.next = tail = new Node();
		size = 0;
	}

	public final int size() {
		return size;
	}

	public final Object get(int index) {
		if (index < 0 || index >= size) return null;
		Node head = this.head.next;
		for (int i = 0; i != index; i++) {
			head = head.next;
		}
		return head.value;
	}

	/**
	 * Returns the value of the node just before tail; on an empty list that is the head sentinel,
	 * whose value is null.
	 */
	public final Object getLast() {
		Node head = this.head;
		do {
			if (head.next == this.tail) return head.value;
		} while ((head = head.next) != null);
		return null;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("[LinkedList](Size = ")
								.append(size)
								.append(")\n")
								.toString());
		int i = 0;
		Node node = head.next;
		while (node != tail) {
			sb.append(new StringBuffer().append("\t[")
									.append(i)
									.append("]")
									.append(node.value)
									.append("\n")
									.toString());
			node = node.next;
			i++;
		}
		sb.append("====End====");
		return sb.toString();
	}

	public final NodeIterator iterator() {
		return new NodeIterator(this);
	}

	static Node headOf(LinkedList ll) {
		return ll.head;
	}

	static Node tailOf(LinkedList ll) {
		return ll.tail;
	}

	public final Object getItem(int index) {
		return get(index);
	}
}
