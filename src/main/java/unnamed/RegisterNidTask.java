/*
 * Timer task scheduled by SessionHandler.onEnablerResult. When config flag 207 is true, it opens
 * the singleton handler's push session; the byte argument of the package constructor is ignored.
 */
package unnamed;

import java.util.TimerTask;

final class RegisterNidTask extends TimerTask
{
    public final void run()
    {
        Logger.debug(SessionHandler.getTag(handler), "RigsterNidTask run");
        boolean switchOpen = ConfigStore.getInstance().getBooleanFlag((short) 207, true);
        if(!switchOpen)
            return;
        SessionHandler.getInstance().openSession();
    }

    private RegisterNidTask(SessionHandler handler)
    {
        this.handler = handler;
        
    }

    RegisterNidTask(SessionHandler handler, byte byte0)
    {
        this(handler);
    }

    private final SessionHandler handler;
}
