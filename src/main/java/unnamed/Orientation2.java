/*
 * Abstract orientation source whose create factory returns an OrientationMonitor loaded by class
 * name, or null when loading fails.
 */
package unnamed;

public abstract class Orientation2
{
    public abstract void dispatch(IntCallback iface);

    public static Orientation2 create()
    {
        Orientation2 orientation = null;
        try
        {
            // Only instantiate the implementation when the Nokia orientation API is present
            Class.forName("com.nokia.mid.ui.orientation.Orientation");
            orientation = (Orientation2)Class.forName("unnamed.OrientationMonitor").newInstance();
        }
        catch(Exception _ex)
        {
            // Any failure, from a missing class to a failed instantiation, lands here, so callers
            // must check the result for null.
            System.out.println("[LWUIT]orientation api not supported.");
        }
        return orientation;
    }
}
