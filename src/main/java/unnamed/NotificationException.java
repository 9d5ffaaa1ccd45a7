/*
 * A checked exception carrying a reason code from 0 to 18; any other value makes the constructor
 * throw IllegalArgumentException instead.
 */
package unnamed;

public final class NotificationException extends Exception
{
    private final int reason;
    private NotificationException(int reason, String s)
    {
        super((String) null);
        if (reason < 0 || reason > 18)
        {
            throw new IllegalArgumentException(
                    (new StringBuffer())
                            .append("NotificationException: Illegal reason: ")
                            .append(reason)
                            .toString());
        } else
        {
            this.reason = reason;
            return;
        }
    }

    public NotificationException(int reason)
    {
        this(reason, (String) null);
    }
    
    /**
     * The message is always null because the private constructor passes null to Exception and does
     * not use s, so reason 5 prints "NotificationException[reason=5,msg=null]".
     */
    public final String toString()
    {
    	StringBuffer s;
    	(s = new StringBuffer())
    		.append("NotificationException[");
        s.append("reason=").append(reason).append(",");
        s.append("msg=").append(getMessage());
        s.append(']');
        return s.toString();
    }
}
