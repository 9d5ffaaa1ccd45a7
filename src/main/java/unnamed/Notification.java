/*
 * Represents a notification that carries an optional chat message, display name, image flag and
 * unread count, each with its own has-flag. Instances are made through NotificationBuilder, either
 * by hand via create() or by parseFrom decoding bytes, and the private constructor copies the
 * builder's values. Setters can later change fields in place. getSerializedSize and writeTo encode
 * only the flagged fields, and compareTo orders notifications by their chat messages' creation
 * times.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Notification extends AbstractMessage implements ComparableItem{

    /**
     * One registry shared by every reader parseFrom creates, including the nested readers for chat
     * messages.
     */
    private static ExtensionRegistry extensionRegistry = DescriptorRegistry.getExtensionRegistry();

    private ChatMessage message;
    private boolean hasMessage;
    private String displayName;
    private boolean hasDisplayName;
    private int imgFlag;
    private boolean hasImgFlag;
    private int unread;
    private boolean hasUnread;

    public static NotificationBuilder create(){
        return new NotificationBuilder();
    }

    private Notification(final NotificationBuilder nb){
        this.message = NotificationBuilder.getMessage(nb);
        this.hasMessage = NotificationBuilder.hasMessage(nb);

        this.displayName = NotificationBuilder.getDisplayName(nb);
        this.hasDisplayName = NotificationBuilder.hasDisplayName(nb);

        this.imgFlag = NotificationBuilder.getImgFlag(nb);
        this.hasImgFlag = NotificationBuilder.hasImgFlag(nb);

        this.unread = NotificationBuilder.getUnread(nb);
        this.hasUnread = NotificationBuilder.hasUnread(nb);
    }

    public final ChatMessage getMessage(){
        return message;
    }

    public final void setMessage(ChatMessage message){
        hasMessage = true;
        this.message = message;
    }

    public final String getDisplayName(){
        return displayName;
    }

    public final void setDisplayName(String displayName){
        hasDisplayName = true;
        this.displayName = displayName;
    }

    public final void setImgFlag(int flag){
        hasImgFlag = true;
        this.imgFlag = flag;
    }

    public final int getUnread(){
        return unread;
    }

    public final void setUnread(int unread){
        hasUnread = true;
        this.unread = unread;
    }

    /**
     * Lists only flagged fields, each followed by three spaces; for example, with only unread = 3
     * set, the class name is followed by "(unread = 3   )".
     */
    public final String toString(){
        String result = "";
        result += this.getClass().getName();

        result += "(";
        if(hasMessage){
            result += "message = " + message + "   ";
        }
        if(hasDisplayName){
            result += "displayName = " + displayName + "   ";
        }
        if(hasImgFlag){
            result += "imgFlag = " + imgFlag + "   ";
        }
        if(hasUnread){
            result += "unread = " + unread + "   ";
        }
        result += ")";
        return result;
    }

    /**
     * The message size is added after the other fields even though writeTo emits it first; only
     * the total matters.
     */
    public final int getSerializedSize(){
        int size = 0;

        if(hasDisplayName){
            String displayName = getDisplayName();
            int tagn = 2;

            size += CodedSizes.stringSize(tagn, displayName);
        }
        if(hasImgFlag){
            size += CodedSizes.int32Size(3, imgFlag);
        }
        if(hasUnread){
            size += CodedSizes.int32Size(4, unread);
        }

        final Notification message = this;
        if(message.hasMessage){
            final ChatMessage chatMessage = message.getMessage();

            size += CodedSizes.messageSize(1, chatMessage.computeSerializedSize());
        }
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException{
        final Notification message = this;

        if(message.hasMessage){
            final ChatMessage chatMessage = message.getMessage();
            final int bytesNum = chatMessage.computeSerializedSize();

            writer.writeMessageHeader(1, bytesNum);
            chatMessage.writeTo(writer);
        }
        if(hasDisplayName){
            writer.writeString(2, getDisplayName());
        }
        if(hasImgFlag){
            writer.writeInt32(3, imgFlag);
        }
        if(hasUnread){
            writer.writeInt32(4, unread);
        }

    }

    /**
     * Reads tags until readTag returns 0 or less, passes each known tag to the builder, skips any
     * other, and builds once at the end; fields never seen keep their has-flags false.
     */
    public static Notification parseFrom(byte[] buffer) throws ParseException{
        CodedReader reader = new CodedReader(buffer, extensionRegistry);
        NotificationBuilder builder = new NotificationBuilder();

        int tag = reader.readTag();
        while(tag > 0){
            switch(tag){
                case 1:{
                    // Each byte array becomes a ChatMessage through its own reader; because every
                    // one calls setMessage, the last one wins.
                    LinkedList pool = reader.readRepeatedBytes(1);
                    for(int i = 0; i < pool.size(); ++i){
                        byte[] subBytes = (byte[])pool.get(i);

                        ChatMessageBuilder cb = ChatMessage.newBuilder();
                        CodedReader chatReader = new CodedReader(subBytes, extensionRegistry);
                        boolean subHandled = true;

                        // merges fields until one is not recognised
                        while(subHandled){
                            subHandled = ChatMessage.parseField(chatReader, cb, chatReader.readTag());
                        }

                        builder.setMessage(cb.build());
                    }
                    break;
                }
                case 2:
                    builder.setDisplayName(reader.readString());
                    break;
                case 3:
                    builder.setImgFlag(reader.readInt32());
                    break;
                case 4:
                    builder.setUnread(reader.readInt32());
                    break;
                default:
                    // Unknown fields are skipped rather than rejected, so input carrying extra
                    // tags still parses.
                    reader.skipField();
            }
            tag = reader.readTag();
        }
        return builder.build();
    }

    /**
     * Subtracts this message's time from the other's, which puts larger creation times first: with
     * this at 5 and the other at 9 the result is 4, placing this after the other. Both messages
     * must be set.
     */
    public final int compareTo(final Object o){
        final Notification n = (Notification)o;
        return n.message.getCreateTime() - message.getCreateTime();
    }

    // lets NotificationBuilder reach the private constructor
    Notification(final NotificationBuilder nb, byte unused){
        this(nb);
    }
}
