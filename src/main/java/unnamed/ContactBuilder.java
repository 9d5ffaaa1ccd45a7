/*
 * Decodes stored bytes into a UserProfile for a record store. It returns null for null input or
 * when parsing fails, and the storage argument is ignored.
 */
package unnamed;

final class ContactBuilder implements Decoder {

    ContactBuilder(ContactStorage storage) {
    }

    public final Object decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return UserProfile.parseFrom(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.debug("ContactStorage", "build contact fail");
        return null;
    }
}
