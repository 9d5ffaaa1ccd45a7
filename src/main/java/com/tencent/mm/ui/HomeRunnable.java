/*
 * Runnable that pops the top view from ViewManager when run.
 */
package com.tencent.mm.ui;

final class HomeRunnable implements Runnable {
    HomeRunnable(VerifyUserCallback callback) {

    }

    public void run() {
        ViewManager.popView();
    }
}
