/*
 * Decodes stored bytes into a ProfileMessage for the mobile friend store, returning null for null
 * input or on a failure, which is logged.
 */
package unnamed;

final class MobileFriendBuilder implements Decoder {

    MobileFriendBuilder(MobileFriendStorage storage) {
    }

    public final Object decode(byte[] dataOrAddr) {
        if (dataOrAddr == null) {
            return null;
        }
        try {
            return ProfileMessage.parseFrom(dataOrAddr);
        } catch (Exception e) {
            Logger.error("MobileFriendStorage", new StringBuffer().append("build MobileFriend failed. e=").append(e.getMessage()).toString());
            return null;
        }
    }
}
