/*
 * Runs on its own thread to check the enabler once. It stops when config flag 207 is false.
 * Otherwise it acts only if the handler has no nid yet and an account is logged in: it takes a
 * permit from the handler's rate limiter and hands the handler and its MIDlet to a new
 * NapiEnablerChecker.
 */
package unnamed;

final class CheckEnablerTask implements Runnable {

    CheckEnablerTask(SessionHandler sessionHandler) {
        handler = sessionHandler;
    }

    public final void run() {
        try {
            if(!ConfigStore.getInstance().getBooleanFlag((short) 207, true)) {
                Logger.debug(SessionHandler.getTag(handler), "checkAndUpdateNapiEnabler, but Switch is open");
                return;
            }
            SessionHandler.getTag(handler);
            Logger.reset();
            if(!SessionHandler.isNidReady(handler) && AccountMgr.isLoggedIn()) {
                if(handler.enabler.tryAcquire()) {
                    SessionHandler.getTag(handler);
                    Logger.reset();
                    EnablerChecker checkenablertask = new NapiEnablerChecker();
                    checkenablertask.checkAndUpdate(handler, null, SessionHandler.getMidlet(handler));
                    return;
                } else {
                    SessionHandler.getTag(handler);
                    Logger.reset();
                    return;
                }
            }
        }
        catch(Exception e) {
        	// Any exception ends the run after its stack trace is printed.
        	e.printStackTrace();
        }
    }

    private final SessionHandler handler;
}
