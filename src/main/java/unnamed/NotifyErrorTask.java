/*
 * Runnable posted by HttpImageLoader that calls onClose on the loader's listener, read when the
 * task runs, with the loader's request.
 */
package unnamed;

final class NotifyErrorTask implements Runnable {
    private final HttpImageLoader loader;

    NotifyErrorTask(HttpImageLoader ld) {
        this.loader = ld;
    }

    public final void run() {
        this.loader.callback.onClose(HttpImageLoader.getRequest(this.loader));
    }
}
