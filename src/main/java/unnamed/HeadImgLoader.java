/*
 * Supplies scaled avatar images by username and loads missing ones in the background. getHeadImg
 * tries a memory cache, then the avatar file, then either a per-user HTTP download tracked in
 * pending and inFlight or a batch fetch of queued names. It returns null until a later call finds
 * the image, and the callback classes announce finished loads as event 212. requestHeadImg
 * collects up to six names for a 300 ms timer; pollTick resolves those names and posts event 443,
 * and the timer stops after 50 empty ticks. The static accessors let the callbacks reach this
 * private state.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

public final class HeadImgLoader {
   private LruCache cache = new LruCache(15);
   /**
    * Usernames whose HTTP download has been started, mapped to their request.
    */
   private Hashtable inFlight = new Hashtable();
   /**
    * Names waiting for the next batch fetch; replaced by a fresh Vector each time a batch starts.
    */
   private Vector queue = new Vector();
   /**
    * Usernames with an HTTP request recorded. A name stays here until its callback removes it, so
    * repeated calls do not ask again.
    */
   private Hashtable pending = new Hashtable();
   /**
    * True while a batch runs; set from doScene's result and cleared by the batch callback.
    */
   private boolean fetching = false;
   private Vector recentNames;
   /**
    * Set by each request made while the timer runs, so that the next tick is skipped.
    */
   private boolean skipNextTick = false;
   private boolean timerRunning = false;
   private Timer timer;
   /**
    * Counts ticks that found nothing. It is reset only on reaching 50, so the empty ticks need not
    * be consecutive.
    */
   private int idleTicks = 0;

   public final ImageData getHeadImg(String username) {
      return this.getHeadImg(username, false);
   }

   public final ImageData getHeadImg(String username, boolean noLoad) {
      if(this.cache != null && this.cache.get(username) != null) {
         return (ImageData)this.cache.get(username);
      } else if(noLoad) {
         return null;
      } else {
         ContactStorage contactStorage = AccountPaths.getInstance().getContactStorage();
         UserProfile contact = contactStorage.getContact(username);
         if(contact == null) {
            // An unknown contact gets no URL and flag 3, so only its file or the batch queue can
            // supply an image.
            return this.loadHeadImg(username, (String)null, 3, noLoad);
         } else {
            (new StringBuffer("head flag = ")).append(contact.getImgFlag()).append("ct..getSmallHeadImgUrl() = ").append(contact.getLocation()).toString();
            Logger.reset();
            return this.loadHeadImg(username, contact.getLocation(), contact.getImgFlag(), noLoad);
         }
      }
   }

   private ImageData loadHeadImg(String username, String url, int imgFlag, boolean noLoad) {
      if(this.cache.get(username) != null) {
         return (ImageData)this.cache.get(username);
      } else if(noLoad) {
         return null;
      } else if(imgFlag == 4) {
         (new StringBuffer("Has no headimg,url = ")).append(url).toString();
         // Flag 4 gives null at once, with no file, download or queue work.
         Logger.reset();
         return null;
      } else {
         AccountPaths.getInstance().getContactStorage();
         byte[] headReplyBuf = FileUtil.readBytes(ContactStorage.getAvatarPath(username));
         if(headReplyBuf != null && headReplyBuf.length != 0) {
            ImageData image = null;

            try {
               image = ImageData.createImage(headReplyBuf, 0, headReplyBuf.length);
               // Scaled to fit 46 by 46. A decode or scale failure is logged and gives null, and
               // nothing is cached.
               image = image.scaledSmallerRatio(46, 46);
            } catch (Exception e) {
               e.printStackTrace();
               Logger.error("mm.mgr.ContactProfileMgr", (new StringBuffer("createImage or scaledSmallerRatio img err: ")).append(e.toString()).toString());
            }

            if(image != null) {
               this.cache.put(username, image);
               return image;
            } else {
               return null;
            }
         } else if(url != null && !url.equals("") && url.startsWith("http://")) {
            if(this.pending.containsKey(username)) {
               return null;
            } else {
               HeadImgRequest imgr = new HeadImgRequest(username, url);
               this.pending.put(username, imgr);
               // pending is filled first, so a name whose earlier download still runs is only
               // recorded, not downloaded twice.
               if(this.inFlight.containsKey(username)) {
                  return null;
               } else {
                  this.inFlight.put(username, imgr);
                  (new StringBuffer("get http headImg request usename = ")).append(imgr.username).append(" url = ").append(imgr.url).toString();
                  Logger.reset();
                  this.downloadHeadImg(imgr);
                  return null;
               }
            }
         } else if(this.queue.contains(username)) {
            return null;
         } else {
            this.queue.addElement(username);
            // Only one batch runs at a time. Names added meanwhile wait in the new queue, which
            // the batch callback sends when the current batch updates.
            if(this.fetching) {
               return null;
            } else {
               this.fetchPending();
               return null;
            }
         }
      }
   }

   private void sendEvent(Vector event) {
      EventCenter.postEvent(212, event);
   }

   private void fetchPending() {
      Logger.flush();
      NetSceneBatchGetHeadImg netBatchGetHeadImg = new NetSceneBatchGetHeadImg(this.queue);
      this.queue = new Vector();
      netBatchGetHeadImg.setCallback(new HeadImgBatchCallback(this));
      // fetching stays false if doScene reports failure, so the next queued name starts a new
      // batch.
      this.fetching = netBatchGetHeadImg.doScene();
   }

   private void downloadHeadImg(HeadImgRequest headImgRequest) {
      // A request with a null or empty URL or username starts nothing and is left in both maps.
      if(headImgRequest != null && headImgRequest.url != null && !headImgRequest.url.equals("") && headImgRequest.username != null && !headImgRequest.username.equals("")) {
         HttpImageLoader l = new HttpImageLoader();
         l.setCallback(new HeadImgCallback(this));
         // Both maps are cleared, so the next getHeadImg for this user requests the download
         // again.
         if(!l.load(headImgRequest, false)) {
            this.inFlight.remove(headImgRequest.username);
            this.pending.remove(headImgRequest.username);
         }
      }
   }

   public final void requestHeadImg(String username) {
      if(this.recentNames == null) {
         this.recentNames = new Vector(6);
      }

      this.skipNextTick = false;
      HeadImgLoader self;
      // Calls made while the timer runs only mark the next tick to be skipped. A steady stream of
      // requests therefore delays the poll until a tick passes with no new request.
      if((self = this).timerRunning) {
         this.skipNextTick = true;
      } else {
         self.timerRunning = true;
         if(self.timer != null) {
            self.timer.cancel();
         }

         self.timer = new Timer();
         HeadImgPollTask task = new HeadImgPollTask(self, (byte)0);
         // The first tick runs at once, then one every 300 ms, so 50 empty ticks take about 15
         // seconds.
         self.timer.schedule(task, 0L, 300L);
      }

      // A name already waiting is not added twice. Beyond six names the oldest is dropped, so a
      // seventh name removes the first.
      if(this.recentNames.contains(username)) {
         return;
      }

      if(this.recentNames.size() >= 6) {
         this.recentNames.removeElementAt(0);
      }

      this.recentNames.addElement(username);
   }

   final void pollTick() {
      if(this.skipNextTick) {
         this.skipNextTick = false;
         return;
      }

      if(this.recentNames != null && this.recentNames.size() != 0) {
         Vector names = new Vector();
         Vector images = new Vector();

         for(int i = 0; i < this.recentNames.size(); ++i) {
            String name = (String)this.recentNames.elementAt(i);
            // getHeadImg may start a load and return null. The null is still posted, so names and
            // images keep matching indexes.
            ImageData img = this.getHeadImg(name, false);
            names.addElement(name);
            images.addElement(img);
         }

         this.recentNames.removeAllElements();
         if(names.size() != 0) {
            EventCenter.postEvent(443, names, images);
         }

         return;
      }

      ++this.idleTicks;
      if(this.idleTicks >= 50) {
         HeadImgLoader self;
         (self = this).timerRunning = false;
         self.idleTicks = 0;
         if(self.timer != null) {
            self.timer.cancel();
            self.timer = null;
         }
      }
   }

   static void postVector(HeadImgLoader loader, Vector usernames) {
      loader.sendEvent(usernames);
   }

   static Vector getQueue(HeadImgLoader loader) {
      return loader.queue;
   }

   static void fetchPendingFor(HeadImgLoader loader) {
      loader.fetchPending();
   }

   static boolean clearBusy(HeadImgLoader loader, boolean fetching) {
      loader.fetching = false;
      return false;
   }

   static void postUsername(HeadImgLoader loader, String username) {
      Vector usernames = new Vector(1);
      usernames.addElement(username);
      loader.sendEvent(usernames);
   }

   static Hashtable getPendingMap(HeadImgLoader loader) {
      return loader.pending;
   }

   static Hashtable getInFlightMap(HeadImgLoader loader) {
      return loader.inFlight;
   }

   static void downloadFor(HeadImgLoader loader, HeadImgRequest request) {
      loader.downloadHeadImg(request);
   }

}
