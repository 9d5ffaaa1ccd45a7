/*
 * Connects an asynchronous scale task to an EventHandler. scaleFile submits a ScaleRequest with
 * this object as listener, and the task later calls onScaleResult. The outcome is then wrapped in
 * a ScaleCallbackTask and posted to EventCenter, which delivers it to the stored callback.
 */
package unnamed;

/**
 * Scales an image file and reports the result to an event handler.
 */
public final class ImageScaler implements ImageScaleListener {
  EventHandler callback;

  /** Create scaler with callback. */
  public ImageScaler(final EventHandler callback) {
    this.callback = callback;
  }

  /** Scale file. */
  public final boolean scaleFile(final String src, final int expectSize) {
    try {
      // Integer division to whole KB, e.g. 1500 gives 1; true means only that execute did not
      // throw.
      final int expectSizeKb = expectSize / 1024;
      final ImageScaleTask scaleTask = new ImageScaleTask();
      ScaleRequest scaleRequest;
      (scaleRequest = new ScaleRequest()).type = 2;
      scaleRequest.path = src;
      scaleRequest.sizeKb = expectSizeKb;
      scaleRequest.listener = this;
      Logger.reset();
      scaleTask.execute(scaleRequest);
      return true;
    }
    catch (final Exception e) {
      Logger.reset();
      return false;
    }
  }

  private void postCallback(final Object uri, final Object error) {
    EventCenter.postTask(new ScaleCallbackTask(this, uri, error));
  }

  /** Result 1 means scaled, 0 means failed or canceled. */
  public final void onScaleResult(final int result, final Object uri, final boolean canceled) {
    if (result == 1) {
      postCallback("file:///" + (String) uri, null);
    }
    else {
      postCallback(null, "scale fail");
      if (result == 0) {
        if (canceled) {
          Logger.info("Utils", "xxxxx nokiaScaleImage canceled");
        }
        else {
          Logger.info("Utils", "xxxxx nokiaScaleImage fail");
        }
      }
    }
  }
}
