/*
 * The Runnable run by the background thread; it runs BackgroundQueue's job loop.
 */
package unnamed;

final class WorkerTask implements Runnable
{
  public final void run()
  {
    BackgroundQueue.processQueue();
  }
}
