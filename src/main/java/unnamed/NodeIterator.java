/*
 * Walks a LinkedList from its head node toward the tail node; at the last node, next stops
 * advancing and returns that node's value again.
 */
package unnamed;

public class NodeIterator 
{
  Node current;
  private final LinkedList collection;
  public boolean hasNext()
  {
    if(current.next != LinkedList.tailOf(collection)) 
    {
      return true;
    }
    return false;
  }
  public Object next()
  {
    if(this.hasNext())
    {
      current = current.next;
    }
    return current.value;
  }
  NodeIterator(LinkedList parent)
  { 
    this.collection = parent; 
    this.current = LinkedList.headOf(collection);
  }
}
