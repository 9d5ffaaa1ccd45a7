/*
 * A Message that carries its own copy of the handler list and calls each handler's onEvent
 * synchronously when run, so it can be run in place or posted to the main thread by
 * EventCenter.sendEvent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class BatchEvent extends Message implements Runnable
{
    private Vector handlers;
    

    public BatchEvent(int what, Object result, Object result2, Vector handlers)
    {
        super(what, result, result2);
        this.handlers = new Vector();

        // Copying the handlers keeps this dispatch fixed even if handlers register or unregister
        // after the event was built.
        AppUtils.copyVector(this.handlers, handlers);
    }
    

    public final void run()
    {
        // 同步调用它们
        Enumeration i = this.handlers.elements();

        while (i.hasMoreElements())
        {
            final EventHandler handler = (EventHandler)i.nextElement();

            // Null entries are skipped; the rest are called in list order on the thread that runs
            // this event.
            if (null != handler)
            {
                handler.onEvent(this.what, this.result, this.extra);
            }
        }
    }
}
