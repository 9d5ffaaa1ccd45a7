/*
 * Runs queued Runnable jobs one at a time on a single worker thread that starts on the first
 * enqueue. enqueue adds each job under the queue lock and wakes the worker, which takes jobs from
 * the front in arrival order.
 */
package unnamed;

import java.util.Vector;

public final class BackgroundQueue 
{
  private static Vector<Runnable> queue = new Vector<Runnable>();
  private static Thread worker;
  public static void enqueue(Runnable task)
  {
    synchronized(queue)
    {
      queue.addElement(task);
      if(null == worker)
      {
        worker = new NamedThread("BgWorker",new WorkerTask());
        worker.start();
      }
      queue.notify();
    }
  }
  static void processQueue()
  {
    Runnable job = null;
    try
    {
      while(true)
      {
        Runnable task = null;
        synchronized(queue)
        {
          if(queue.size() <= 0) 
            queue.wait();
          task = queue.elementAt(0);
          queue.removeElementAt(0);
        }
        // A job's exception goes to CrashHandler, so one failing job does not end the loop.
        try
        {
          task.run();
        }
        catch(Exception e)
        {
          CrashHandler.handleCrash(e);
        }
      }
    }
    catch(Exception e)
    {
      worker = null;
    }
  }
}
