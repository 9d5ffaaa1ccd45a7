/*
 * Relays batch head-image results to a HeadImgLoader by posting each Vector of usernames as event
 * 212. After an update, it starts the loader's next batch if names are queued, and otherwise
 * clears the loader's busy flag.
 */
package unnamed;

import java.util.Vector;

final class HeadImgBatchCallback extends ObjectListener {
   private final HeadImgLoader owner;

   HeadImgBatchCallback(HeadImgLoader owner) {
      this.owner = owner;
   }

   public final void onOpen(Object param) {
      if (param instanceof Vector){
         Vector param_vector = (Vector) param;
         HeadImgLoader.postVector(this.owner, param_vector);
      }
   }

   public final void onUpdate(Object param) {
      if (param instanceof Vector){
         Vector param_vector = (Vector) param;
         HeadImgLoader.postVector(this.owner, param_vector);
         if(HeadImgLoader.getQueue(this.owner).size() > 0) {
            HeadImgLoader.fetchPendingFor(this.owner);
         } else {
            HeadImgLoader.clearBusy(this.owner, false);
         }
      }
   }
}
