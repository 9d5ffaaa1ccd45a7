package unnamed;

import java.util.Vector;

/**
 * Linked list node.
 *
 */
public final class LinkedNode {
    /**
     * Node content.
     */
    public Object value;

    /**
     * Next node.
     */
    public LinkedNode next;

    /**
     * Previous node.
     */
    public LinkedNode prev;

    /**
     * Creates standalone list node.
     */
    public LinkedNode() {
    }

    /**
     * Creates list node.
     *
     * @param prev Previous node.
     * @param value Node value.
     * @param next Ignored; the next link is always cleared.
     */
    public LinkedNode(LinkedNode prev, Object value, LinkedNode next) {
        // Links after prev by overwriting prev.next, so any node that was after prev loses its
        // forward link from prev.
        super();
        this.prev = prev;
        this.value = value;
        this.next = null;
        if (prev != null) {
            prev.next = this;
        }
    }

    /**
     * Creates standalone node.
     *
     * @param value Node content.
     */
    public LinkedNode(Object value) {
        this(null, value, null);
    }
	/**
	 * Returns null for null input and otherwise at least one element. Adjacent or trailing tokens
	 * give empty strings, e.g. "a,,b" gives ["a","","b"] and "a," gives ["a",""].
	 */
	public static String[] split(String s , char token){
		if(s == null) return null;
		int start=0,i=0;
		Vector strings = new Vector(2) ;
		for(i=0;i<s.length();i++){
			if(s.charAt(i) == token){
				strings.addElement(s.substring(start,i));
				start = i+1;
			}
		}
		strings.addElement(s.substring(start));
		String strs[] = new String[strings.size()];
		strings.copyInto(strs);
		return strs;
	}

}
