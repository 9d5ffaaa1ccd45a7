package unnamed;

/**
 * Fixed-window limiter: allows at most maxTimes acquisitions per windowMillis milliseconds.
 */
public final class RateLimiter {
  private long windowStart;
  private int count;
  private final int maxTimes;
  private final long windowMillis;

  /**
   * The window is fixed at 7,200,000 ms (2 hours) and the limit at 2, whatever arguments are
   * passed.
   */
  public RateLimiter(final int unused1, final int unused2, final int unused3) {
    this.windowStart = 0L;
    this.count = 0;
    this.windowMillis = 120L * 60L * 1000L;
    this.maxTimes = 2;
    this.windowStart = 0L;
  }

  public final void reset() {
    this.windowStart = 0L;
    this.count = 0;
  }

  /** Counts an attempt; returns true while the limit of the current window is not reached. */
  public final boolean tryAcquire() {
    final long now = System.currentTimeMillis();
    // A new window opens only after more than windowMillis has passed. With windowStart 0, the
    // first call always opens one.
    final long cur = now - this.windowStart - this.windowMillis;
    if (cur > 0L) {
      this.windowStart = now;
      this.count = 0;
    }
    Logger.reset();
    // The count grows even when refused.
    return (this.count++ < this.maxTimes);
  }
}
