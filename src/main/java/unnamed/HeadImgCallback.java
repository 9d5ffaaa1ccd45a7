package unnamed;

import java.util.Enumeration;

/**
 * Listener for one http head image download. Each completion frees its slot and starts at most one
 * other pending request, so downloads run one at a time.
 */
final class HeadImgCallback extends ObjectListener {
   private final HeadImgLoader owner;

   HeadImgCallback(HeadImgLoader owner) {
      this.owner = owner;
   }

   public final void onOpen(Object param) {
      if (param instanceof String){
         String param_string = (String) param;
         HeadImgLoader.postUsername(this.owner, param_string);
      }
   }

   public final void onUpdate(Object param) {
      if (param instanceof HeadImgRequest){
         HeadImgRequest request = (HeadImgRequest) param;
         HeadImgLoader.postUsername(this.owner, request.username);
         // Hashtable.contains compares values, so this matches only while this request object is
         // still stored in pending.
         if(HeadImgLoader.getPendingMap(this.owner).contains(request)) {
            HeadImgLoader.getInFlightMap(this.owner).remove(request.username);
            HeadImgLoader.getPendingMap(this.owner).remove(request.username);
            Logger.reset();
         }
         startNextPending();
      }
   }

   public final void onClose(Object param) {
      // The request leaves inFlight and pending, so the next getHeadImg for this user asks again,
      // then the next pending request that is not in flight is started. param must be a
      // HeadImgRequest.
      HeadImgLoader.getInFlightMap(this.owner).remove(((HeadImgRequest)param).username);
      HeadImgLoader.getPendingMap(this.owner).remove(((HeadImgRequest)param).username);
      startNextPending();
   }

   private void startNextPending() {
      // Hashtable order is unspecified, so the next request started is not necessarily the
      // oldest.
      Enumeration en = HeadImgLoader.getPendingMap(this.owner).elements();

      // start the next pending request that is not already in flight
      while(en.hasMoreElements()) {
         HeadImgRequest imgr = (HeadImgRequest)en.nextElement();
         if(!HeadImgLoader.getInFlightMap(this.owner).containsKey(imgr.username)) {
            Logger.reset();
            HeadImgLoader.getInFlightMap(this.owner).put(imgr.username, imgr);
            HeadImgLoader.downloadFor(this.owner, imgr);
            break;
         }
      }
   }
}
