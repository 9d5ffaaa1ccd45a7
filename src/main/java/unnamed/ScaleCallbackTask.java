/*
 * Runnable that hands one scale outcome, URL then error, to the scaler's callback as event 2004.
 */
package unnamed;

final class ScaleCallbackTask implements Runnable {
  private final ImageScaler owner;
  private final Object arg1;
  private final Object arg2;

  ScaleCallbackTask(final ImageScaler owner, final Object arg1, final Object arg2) {
    this.owner = owner;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  public final void run() {
    owner.callback.onEvent(2004, arg1, arg2);
  }

}
