/*
 * Passes each event's data, which must be a Throwable, to CrashHandler.handleCrash.
 */
package unnamed;

final class CrashListener implements ClickListener {
   public final void onClick(UiEvent event) {
      CrashHandler.handleCrash((Throwable)event.getData());
   }
}
