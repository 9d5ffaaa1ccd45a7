/*
 * List cell holding a value and the next cell, both starting null.
 */
package unnamed;

final class Node {
	Object value;
	Node next;

	public Node() {
		this(null);
	}

	private Node(Object val) {
		this.value = null;
		this.next = null;
	}
}
