/*
 * Background task that clears stored message data, then dismisses the progress dialog shown
 * beforehand.
 */
package com.tencent.mm.ui;

final class MainViewCleanupTask implements Runnable {
    private final MainView owner;

    MainViewCleanupTask(MainView owner) {
        this.owner = owner;
    }

    public void run() {
        MainView.clearMessageDb(owner);
        ViewManager.dismissProgress();
    }
}
