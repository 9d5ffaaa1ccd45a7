/*
 * Listener that overrides nothing, used by HttpImageLoader as its default so a loader without
 * setCallback still has one.
 */
package unnamed;

final class DefaultHttpCallback extends ObjectListener {
    DefaultHttpCallback(HttpImageLoader loader) {
    }
}
