/*
 * An immutable record of one subscription: subscriber, application, module, channel path and a
 * state code. The constructor accepts only states 0, 1 and 2. equals compares all five fields, and
 * hashCode combines the same five fields, so equal subscriptions hash alike.
 */
package unnamed;

public final class Subscription {
    
    private ChannelPath channel;
    private String app;
    private String mod;
    private short state;
    private ChannelAddress subscriber;
    
    public Subscription(ChannelAddress subscriber,
            String app,
            String mod,
            short state,
            ChannelPath channel) {
        
        this.subscriber = subscriber;
        this.app = app;
        this.mod = mod;
        this.channel = channel;
        
        // Any state outside 0 to 2 throws IllegalArgumentException before the object is finished.
        switch (state) {
            case 0:
            case 1:
            case 2:
                this.state = state;
                break;
                
            default:
                throw new IllegalArgumentException();
        }
    }
    
    public final String toString() {
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("Subscription[");
        buffer.append("state=").append(state).append(',');
        buffer.append("app=").append(app).append(',');
        buffer.append("channel=").append(channel).append(',');
        buffer.append("mod=").append(mod).append(',');
        buffer.append("subscriber=").append(subscriber);
        buffer.append("]");
        
        return buffer.toString();
    }
    
    public final boolean equals(Object obj) {
        
        if (this == obj) {
            return true;
        }
        
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        
        final Subscription other = (Subscription)obj;
        
        // Fields are compared through ObjectUtil.equals, which is passed null fields as they are,
        // while state is compared as a primitive.
        if (state != other.state
                || !ObjectUtil.equals(subscriber, other.subscriber)
                || !ObjectUtil.equals((Object) mod, (Object) other.mod)
                || !ObjectUtil.equals((Object) app, (Object) other.app)
                || !ObjectUtil.equals(channel, other.channel)) {
            
            return false;
        }
        
        return true;
    }
    
    public final int hashCode() {
        
        int result;
        
        // Each field folds in with a multiplier of 31, with state added as its short value.
        // Subscriber, app, mod and channel are dereferenced here, so a null in any of them throws
        // NullPointerException.
        result = subscriber.hashCode();
        result = 31 * result + app.hashCode();
        result = 31 * result + mod.hashCode();
        
        result = 31 * result + (int)state;
        result = 31 * result + channel.hashCode();
        
        return result;
    }
}
