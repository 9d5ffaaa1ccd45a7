package unnamed;

/**
 * Hands the network response data to the engine's listener
 * as a task posted to the EventBus.
 */
final class ResponseDispatcher implements Runnable
{

    /**
     * run() executes when EventBus runs the posted task, not on the worker thread.
     */
    ResponseDispatcher(NetTask netengine, byte data[])
    {
        engine = netengine;
        responseData = data;
    }

    public final void run()
    {
        engine.listener.onUpdate(responseData);
    }

    private final byte responseData[];
    private final NetTask engine;
}
