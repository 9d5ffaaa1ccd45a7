package com.tencent.mm.ui;

/**
 * Forwards a processed image's path as a 2005 result.
 */
final class ImageResultTask implements Runnable {
    private final FileSelectorCallback owner;
    private final String path;

    ImageResultTask(FileSelectorCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public final void run() {
        FileSelectorCallback.sendSelectedResult(owner, 2005, path, null);
    }
}
