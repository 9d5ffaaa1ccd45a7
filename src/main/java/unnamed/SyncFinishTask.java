/*
 * Runs on EventCenter after a successful new-init reply. It sets the sync state's progressEnd to
 * the reply timestamp, marks the state silent and passes it the reply's command list. Then it
 * stores the reply's keys through finishNewInit and moves progressStart up to progressEnd. If the
 * scene's current request has no callback by this time, the key and progress steps are skipped.
 */
package unnamed;

final class SyncFinishTask implements Runnable
{
  private final ProfileData newInitResp;
  private final LinkedList cmdList;
  private final boolean needsMerge;
  private final NewInitCallback callback;

  SyncFinishTask(NewInitCallback callback, ProfileData newInitResp, LinkedList cmdList, boolean needsMerge)
  {
    this.callback = callback;
    this.newInitResp = newInitResp;
    this.cmdList = cmdList;
    this.needsMerge = needsMerge;
  }

  public final void run()
  {
    SyncScene.getSyncState(NewInitCallback.getSyncScene(callback)).progressEnd = newInitResp.getTimestamp();
    SyncScene.getSyncState(NewInitCallback.getSyncScene(callback)).silent = true;
    SyncScene.getSyncState(NewInitCallback.getSyncScene(callback)).handleCmdList(cmdList);

    if (SyncScene.getRequest(NewInitCallback.getSyncScene(callback)).callback == null) {
      return;
    }
    NewInitCallback.finishNewInit(callback, newInitResp, needsMerge);
    SyncScene.getSyncState(NewInitCallback.getSyncScene(callback)).progressStart = SyncScene.getSyncState(NewInitCallback.getSyncScene(callback)).progressEnd;
    System.gc();
  }
}
