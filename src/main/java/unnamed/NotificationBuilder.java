/*
 * Collects notification field values and their has-flags, which start false, and hands them to
 * Notification through build(). Each setter stores a value, sets its flag and returns the builder
 * for chaining. The package-private static accessors let the Notification constructor read these
 * values without public getters.
 */
package unnamed;

public final class NotificationBuilder {
    private ChatMessage message;
    private boolean hasMessage = false;
    private String displayName;
    private boolean hasDisplayName = false;
    private int imgFlag;
    private boolean hasImgFlag = false;
    private int unread;
    private boolean hasUnread = false;

    public final NotificationBuilder setMessage(ChatMessage message){
        this.message = message;
        hasMessage = true;
        return this;
    }

    public final NotificationBuilder setDisplayName(String name){
        this.displayName = name;
        hasDisplayName = true;
        return this;
    }

    public final NotificationBuilder setImgFlag(int imgFlag){
        this.imgFlag = imgFlag;
        hasImgFlag = true;
        return this;
    }

    public final NotificationBuilder setUnread(int unread){
        this.unread = unread;
        hasUnread = true;
        return this;
    }

    /**
     * Each call makes a new Notification holding the current values, so the builder can be reused;
     * later setter calls do not change notifications built earlier.
     */
    public final Notification build(){
        return new Notification(this, (byte) 0);
    }

    static ChatMessage getMessage(final NotificationBuilder nb){
        return nb.message;
    }

    static boolean hasMessage(final NotificationBuilder nb){
        return nb.hasMessage;
    }

    static String getDisplayName(final NotificationBuilder nb){
        return nb.displayName;
    }

    static boolean hasDisplayName(final NotificationBuilder nb){
        return nb.hasDisplayName;
    }

    static int getImgFlag(final NotificationBuilder nb){
        return nb.imgFlag;
    }

    static boolean hasImgFlag(final NotificationBuilder nb){
        return nb.hasImgFlag;
    }

    static int getUnread(final NotificationBuilder nb){
        return nb.unread;
    }

    static boolean hasUnread(final NotificationBuilder nb){
        return nb.hasUnread;
    }

}
