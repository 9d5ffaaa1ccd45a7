/*
 * Holds an in-memory XML element tree that is built with addChild and the setters and rendered to
 * markup by toString. Each node owns a Hashtable of attributes and a Vector of children. addChild
 * links the child back through parent, and toString recurses depth-first over children in
 * insertion order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Simple XML node with name, attributes, text and children. */
public final class XmlNode {
  private String name;
  private String text;
  private String comment;
  private Hashtable attributes = new Hashtable();
  private Vector children = new Vector();
  private XmlNode parent;

  /** Creates node with tag name. */
  public XmlNode(String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }

  public final String getText() {
    return text;
  }

  public final void setText(String text) {
    this.text = text;
  }

  public final void setAttribute(final String name, final String value) {
    attributes.put(name, value);
  }

  public final void setComment(String comment) {
    this.comment = comment;
  }

  /** Returns parent node or null. */
  public final XmlNode getParent() {
    return parent;
  }

  /** Adds child node and sets its parent. */
  public final void addChild(final XmlNode child) {
    children.addElement(child);
    child.parent = this;
  }

  /** Serializes this node and its children. */
  public final String toString() {
    final StringBuffer returnStr = new StringBuffer();

    // The comment goes before the opening tag. Text and attribute values are written as stored,
    // with values unquoted and in Hashtable enumeration order rather than insertion order.
    if (comment != null && comment.length() > 0) {
      returnStr.append("<!--" + comment + "--> ");
    }

    returnStr.append("<" + name);
    for (final Enumeration enu = attributes.keys(); enu.hasMoreElements();) {
      final String key = (String) enu.nextElement();
      final String value = (String) attributes.get(key);
      returnStr.append(" " + key + "=" + value + " ");
    }

    // With no text and no children the element closes itself, e.g. a bare node named br gives "<br
    // /> ". Otherwise the text comes before all children and then the closing tag.
    if (text == null || text.length() == 0) {
      if (children.size() == 0) {
        returnStr.append(" /> ");
        return returnStr.toString();
      }
    }

    returnStr.append(" >");

    if (text != null && text.length() > 0) {
      returnStr.append(text);
    }

    for (int i = 0; i < children.size(); i++) {
      returnStr.append(((XmlNode) children.elementAt(i)).toString());
    }

    returnStr.append("</" + name + "> ");
    return returnStr.toString();
  }

  /** Returns attribute map. */
  public final Hashtable getAttributes() {
    // Returns the node's own table, so changes made by callers alter this node; getChildren does
    // the same with the child vector.
    return attributes;
  }

  /** Returns child node vector. */
  public final Vector getChildren() {
    return children;
  }
}
