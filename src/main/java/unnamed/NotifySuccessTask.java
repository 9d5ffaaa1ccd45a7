/*
 * Runnable posted by HttpImageLoader that calls onUpdate on the loader's listener, read when the
 * task runs, with the loader's request.
 */
package unnamed;

final class NotifySuccessTask implements Runnable {
    private final HttpImageLoader loader;

    NotifySuccessTask(HttpImageLoader ld) {
        this.loader = ld;
    }

    public final void run() {
        this.loader.callback.onUpdate(HttpImageLoader.getRequest(this.loader));
    }
}
