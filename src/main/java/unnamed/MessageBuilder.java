/*
 * Decodes stored bytes into a ChatMessage for the message store. It returns null for null input or
 * on a parse error, which is logged with its message; the storage argument is unused.
 */
package unnamed;

final class MessageBuilder implements Decoder {

    MessageBuilder(MessageStorage storage) {
    }

    public final Object decode(byte[] data) {
        if (data == null) {
            return null;
        }

        try {
            return ChatMessage.parseFrom(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("MessageStorage", new StringBuffer().append("build msg fail ex=").append(ex.getMessage()).toString());
        }
        return null;
    }
}
