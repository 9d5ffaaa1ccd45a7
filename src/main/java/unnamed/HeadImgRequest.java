/*
 * Pairs a username with the avatar URL to download for it.
 */
package unnamed;

public final class HeadImgRequest {
   public String username;
   public String url;

   public HeadImgRequest(String username, String url) {
      this.username = username;
      this.url = url;
   }
}
