/*
 * Runs when reading an HTTP head times out. It flips the loader's proxy setting, releases the
 * loader's connection and then cancels and clears the loader's timer.
 */
package unnamed;

import java.util.TimerTask;

final class HttpHeadTimeoutTask extends TimerTask {
    private final HttpImageLoader owner;

    private HttpHeadTimeoutTask(HttpImageLoader httpImageLoader) {
        this.owner = httpImageLoader;
    }

    /**
     * The marker byte is ignored; it only gives this constructor a different signature from the
     * private one, which stores the owner.
     */
    HttpHeadTimeoutTask(HttpImageLoader httpImageLoader, byte marker) {
        this(httpImageLoader);
    }

    public final void run() {
        Logger.info("NetSceneGetHttpImg", "get http head read timeout! ");
        // The new value is the negation of the current global flag, so each timeout switches
        // between proxy and direct.
        HttpImageLoader.changeUseProxy(this.owner, !HttpImageLoader.getUseProxy().booleanValue());
        try {
            // A failure to release is printed and the run continues, so the timer below is still
            // cancelled.
            HttpImageLoader.releaseConnection(this.owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
    }
}
