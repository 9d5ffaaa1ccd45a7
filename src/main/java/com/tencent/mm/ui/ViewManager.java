/*
 * Keeps the app's screens on a fixed stack of ten BaseFormView slots and drives their lifecycle
 * calls. Pushing pauses the top view with onEnter; goBack resumes the new top with onExit and then
 * onStart. switchToView, replaceView and the session helpers are built from those two steps. It
 * also owns one shared progress dialog, whose reference the close listeners null. Other members
 * cover toasts, broadcast events, the file selector and throttled repaint. Most methods lock on
 * the class.
 */
package com.tencent.mm.ui;

import unnamed.BaseFormView;
import unnamed.ClickListener;
import unnamed.Device;
import unnamed.Dialogs;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.FileSelector;
import unnamed.Logger;
import unnamed.Form;
import unnamed.ProgressDialog;

public final class ViewManager {
    /**
     * The one progress dialog; each show method replaces it. ProgressCloseListener and
     * ProgressCloseHandler reach it directly.
     */
    static ProgressDialog progressDialog = null;
    /**
     * Index 0 is the bottom. Slots at or above viewCount are null after a pop.
     */
    private static BaseFormView[] viewStack = new BaseFormView[10];
    static int viewCount = 0;
    static boolean progressShowing = false;
    /**
     * Zero means no paint has been timed yet.
     */
    private static long lastPaintTime;

    /**
     * A null view is ignored. The current top gets onEnter (pause) before the new view is stored,
     * and the new view gets onStart only after it is on the stack. A full stack drops the oldest view
     * above the bottom one.
     */
    public static synchronized void pushView(BaseFormView view) {
        if (view == null) return;
        // Example: with 10 views, index 1 is cleaned up and indices 2..9 move down to 1..8. Slot 9
        // is cleared, and the count drops to 9 before the push brings it back to 10. The bottom
        // view at index 0 is never evicted.
        if (viewCount >= 10) {
            for (int i = 0; i < viewCount; i++) {
                Logger.error("ViewManager", new StringBuffer("dump view stack=").append(i).append(",view=").append(viewStack[i].getClass().getName()).toString());
            }
            viewStack[1].cleanup();
            System.arraycopy(viewStack, 2, viewStack, 1, viewCount - 2);
            viewStack[--viewCount] = null;
        }
        if (viewCount > 0) viewStack[viewCount - 1].onEnter();
        viewStack[viewCount++] = view;
        view.onStart();
        Logger.debug("ViewManager", new StringBuffer("New View In :").append(view.getClass().getName()).toString());
        Logger.logMemory();
        return;
    }

    public static synchronized void postToast(String message) {
        EventCenter.postTask(new ShowToastTask(message));
    }

    /**
     * Delivers to every view on the stack, bottom to top, not just the top, and skips views that
     * are not EventHandlers.
     */
    public static synchronized void notifyViewEvent(int eventType, Object arg1, Object arg2) {
        if (viewCount <= 0) return;
        for (int i = 0; i < viewCount; i++) {
            BaseFormView form = viewStack[i];
            if (form == null) continue;
            if (!(form instanceof EventHandler)) continue;
            ((EventHandler)form).onEvent(eventType, arg1, arg2);
        }
        return;
    }

    /**
     * A request for more views than are stacked pops them all. Popped views get cleanup only, and
     * the view left on top is not resumed; goBack does that.
     */
    public static synchronized void popViews(int numViews) {
        for (int numPopped = Math.min(viewCount, numViews); numPopped > 0; numPopped--) {
            Logger.debug("ViewManager", new StringBuffer("View Out : ").append(viewStack[viewCount - 1].getClass().getName()).toString());
            viewStack[viewCount - 1].cleanup();
            viewStack[viewCount - 1] = null;
            viewCount--;
            Logger.logMemory();
        }
        System.gc();
        return;
    }

    public static synchronized void popView() {
        goBack(1);
    }

    public static synchronized void switchToView(BaseFormView view) {
        int index;
        // Without an instance of this class, the view is simply pushed. Otherwise that instance
        // and everything above it are removed first; example: 5 views with a match at index 2 pops
        // 3, then pushes at index 2.
        if ( (index = indexOfViewClass(view.getClass())) < 0) {
            pushView(view);
            return;
        } else {
            popViews(viewCount - index);
            pushView(view);
        }
    }

    public static synchronized void replaceView(BaseFormView view, int numViews) {
        // The view left below is not resumed before pushView pauses it with onEnter.
        popViews(numViews);
        pushView(view);
    }

    public static synchronized int getViewCount() {
        return viewCount;
    }

    /**
     * Unlike popViews, this resumes the view left on top, calling onExit (resume) then onStart. If the
     * stack ends up empty, nothing is resumed.
     */
    public static synchronized void goBack(int s) {
        Logger.debug("ViewManager", new StringBuffer("goBack:").append(s).toString());
        popViews(s);
        if (viewCount <= 0) return;
        viewStack[viewCount - 1].onExit();
        viewStack[viewCount - 1].onStart();
        System.gc();
        return;
    }

    private static synchronized int indexOfViewClass(Class cls) {
        // Matches the exact class only; subclasses are not matched. The lowest index wins.
        for (int index = 0; index < viewCount; index++) {
            if (viewStack[index].getClass() != cls) continue;
            return index;
        }
        return -1;
    }

    /**
     * Shows the given view again without touching the stack.
     */
    public static void showView(BaseFormView view) {
        // Because the stack is not touched, the view currently on top does not get onEnter.
        view.onStart();
    }

    public static synchronized BaseFormView getTopView() {
        if (viewCount <= 0) return null;
        return viewStack[viewCount - 1];
    }

    /**
     * A SessionView at the bottom survives: everything above it is popped and it only gets onEnter
     * (pause).
     * Otherwise the whole stack is cleared.
     */
    public static synchronized void releaseViewResource() {
        Logger.debug("ViewManager", "releaseViewResource");
        if (viewCount <= 0) return;
        BaseFormView view = viewStack[0];
        // The bottom view decides the path, whatever sits above it.
        if ((view == null) || !(view instanceof SessionView)) {
            popViews(viewCount);
        } else {
            if (viewCount > 1) popViews(viewCount - 1);
            view.onEnter();
        }
        return;
    }

    public static synchronized void tryResumeSessionView() {
        Logger.debug("ViewManager", "tryResumeSessionView");
        try {
            // Everything above the bottom view is popped first, whatever the bottom view is.
            if (viewCount > 0) {
                if (viewCount > 1) popViews(viewCount - 1);
                BaseFormView view = viewStack[0];
                if ((view != null) && (view instanceof SessionView)) {
                    view.onExit();
                    view.onStart();
                    Logger.debug("ViewManager", "tryResumeSessionView show SessionView");
                    return;
                }
            }
        } catch (Exception e) {
            // The exception text is only shown as a toast; execution then falls through to the
            // replacement below.
            postToast(new StringBuffer(" ").append(String.valueOf(e)).toString());
        }
        // Pops the single remaining view, if any, and pushes a fresh SessionView. This is also the
        // path taken when the stack was empty.
        replaceView(new SessionView(), 1);
    }

    public static synchronized void resumeCurrentPage() {
        Form screen = Device.getInstance().getCurrentScreen();
        // Only a non-form screen that is a shown Dialogs is dismissed. Forms and a missing screen
        // are left as they are.
        if ((screen == null) || (screen instanceof BaseFormView)) return;
        if ((screen instanceof Dialogs) && (screen.isShown())) ((Dialogs)screen).dismiss();
    }

    public static void initWeChat() {
        WeChat.getInstance();
    }

    public static boolean isProgressShowing() {
        return progressShowing;
    }

    /**
     * Each show method marks progress as showing and builds a new dialog, dropping any earlier one
     * without dismissing it.
     */
    public static synchronized void showProgress(String msgContent) {
        progressShowing = true;
        progressDialog = null;
        if (null == null) progressDialog = new ProgressDialog(msgContent, null);
        progressDialog.show();
    }

    /**
     * The reference is kept after dismissal, so the close listeners can still find it.
     */
    public static synchronized void dismissProgress() {
        progressShowing = false;
        if (progressDialog != null) progressDialog.dismiss();
    }

    public static synchronized void showProgressWithListener(String msgContent, ClickListener closeListener) {
        progressShowing = true;
        progressDialog = null;
        if (null == null) progressDialog = new ProgressDialog(msgContent, closeListener);
        progressDialog.show();
    }

    public static synchronized void showProgressWithDefaultListener(String msgContent) {
        progressShowing = true;
        progressDialog = null;
        if (null == null) {
            ClickListener cancelCallback = new ProgressCloseListener();
            progressDialog = new ProgressDialog(msgContent, cancelCallback);
        }
        progressDialog.show();
    }

    public static synchronized void showProgressWithText(String msgContent, String closeText) {
        progressShowing = true;
        progressDialog = null;
        if (null == null) {
            ClickListener cancelCallback = new ProgressCloseHandler();
            progressDialog = new ProgressDialog(msgContent, cancelCallback);
            progressDialog.setCloseText(closeText);
        }
        progressDialog.show();
    }

    public static synchronized void showFileSelector(EventHandler callback) {
        FileSelectorCallback fileCallback = new FileSelectorCallback(callback);
        // Selector errors are logged and swallowed, and the callback is not notified.
        try {
            FileSelector fileSelector = new FileSelector();
            fileSelector.configure(1, false, "c:/predefgallery");
            fileSelector.show(fileCallback);
        } catch (Exception e) {
            Logger.error("FileSelectorView", new StringBuffer("show file select error =").append(e.getMessage()).toString());
        }
    }

    public static synchronized void setPaintEnabled(boolean enabled) {
        Device.getInstance();
        Device.setPaintEnabled(enabled);
    }

    /**
     * At most one paintDirty per 1000 ms. Calls inside the window are dropped, not deferred.
     * Example: a first call at 5000 only records 5000; a call at 5600 returns; a call at 6100
     * paints and records 6100.
     */
    public static void paintDirtyThrottled() {
        if (lastPaintTime == 0L) {
            lastPaintTime = System.currentTimeMillis();
        }
        if ((System.currentTimeMillis() - lastPaintTime) < 1000) return;
        lastPaintTime = System.currentTimeMillis();
        Device.getInstance().getRenderer().paintDirty();
        return;
    }
}
