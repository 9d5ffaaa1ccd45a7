/*
 * Timer task that calls HeadImgLoader.pollTick on the timer thread at each tick; the byte argument
 * is ignored.
 */
package unnamed;

import java.util.TimerTask;

final class HeadImgPollTask extends TimerTask {
   private final HeadImgLoader owner;

    private HeadImgPollTask(HeadImgLoader owner) {
      super();
      this.owner = owner;
   }

   public final void run() {
      owner.pollTick();
   }

   HeadImgPollTask(HeadImgLoader owner, byte unused) {
      this(owner);
   }
}
