/*
 * Callback base with empty lifecycle hooks, so subclasses override only the events they need.
 */
package unnamed;

public abstract class ObjectListener
{
  public void onOpen(Object attachment){}
  public void onUpdate(Object attachment){}
  public void onClose(Object attachment){}
  public void onError(Object attachment){}
  public void onProgress(Object attachment){}
  public Object attachment;
}
