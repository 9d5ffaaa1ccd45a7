/*
 * Receives progress updates as a single int.
 */
package unnamed;

public interface ProgressListener
{
  public void onProgress(int progress);
}
