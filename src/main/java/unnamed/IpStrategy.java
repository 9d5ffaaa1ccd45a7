package unnamed;

import java.util.Vector;

/**
 * IP address strategy that manages host addresses for both
 * the long-connection (TCP) and short-connection (HTTP) gateways.
 *
 * <p>Provides host rotation: when one host fails, the next is tried.
 * Falls back to built-in defaults when no stored addresses are available.
 */
public final class IpStrategy
{

    // === Long-connection (TCP) DNS ===

    /**
     * Marks a long-connection host as failed, removing it from the list.
     * @param s the failed host
     */
    public static synchronized void removeLongHost(String s)
    {
        if(s == null || s.length() <= 0)
            return;
        Logger.reset();
        currentLongHost = null;
        longIpList.removeElement(s);
    }

    /**
     * Adds long-connection hosts to the pool, one per port suffix.
     * @param s the host address
     */
    private static void addLongHosts(String s)
    {
        int i = 0;
        if(s.indexOf(':') > 0) // host:port (from the settings) is taken as given
        {
            longIpList.addElement(s);
            return;
        }
        if(AppUtils.hasCarrier())
        {
            while(i < longPorts.length)
            {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append(s).append(":").append(longPorts[i]);
                longIpList.addElement(stringbuffer.toString());
                Logger.info("IPstrategy", (new StringBuffer()).append("add long connect dns = ").append(stringbuffer.toString()).toString());
                i++;
            }
        } else
        {
            while(i < fallbackLongPorts.length)
            {
                StringBuffer stringbuffer1 = new StringBuffer();
                stringbuffer1.append(s).append(":").append(fallbackLongPorts[i]);
                longIpList.addElement(stringbuffer1.toString());
                Logger.info("IPstrategy", (new StringBuffer()).append("add long connect dns = ").append(stringbuffer1.toString()).toString());
                i++;
            }
        }
    }

    /**
     * Returns the current active long-connection host.
     */
    public static synchronized String getLongHost()
    {
        try
        {
            if (currentLongHost != null && currentLongHost.length() > 0) {
                return currentLongHost;
            }
            if(longIpList.isEmpty() == false) {
                return currentLongHost = (String)longIpList.elementAt(0);
            }

            // Try loading DNS addresses from persistent storage
            Logger.info("IPstrategy", "longIpList is empty,load dns from storage");
            Object obj = null;
            byte stored[] = null;
            stored = ConfigStore.getInstance().getBytes2((short)155);
            if(stored != null) {
                obj = RecordList.parseFrom(stored);
                if(obj != null) {
                    int i = 0;
                    LabelledText
                        labeledltext;
                    for(; i < ((RecordList) (obj)).getCount(); i++) {
                        labeledltext = (LabelledText)((RecordList) (obj)).getItems().get(i);
                        String s2;
                        if((s2 = labeledltext.getLabel()).equals(defaultLongHost)) {
                            addLongHosts(labeledltext.getDetail());
                        }
                    }
                }
            }
            if(longIpList.isEmpty())
            {
                addLongHosts(defaultLongHost);
            }
            stored = ConfigStore.getInstance().getBytes2((short)154);
            if(stored != null)
            {
                Bundle commauth = Bundle.parseFrom(stored);
                if(commauth != null)
                {
                    Range range;
                    String s3;
                    for(int k = 0; k < commauth.getStart(); k++)
                    {
                        range = (Range)commauth.getRanges().get(k);
                        byte hostBytes[];
                        if(range != null && (hostBytes = copyUntilNul(range.getRange().getEnd())) != null)
                        {
                            addLongHosts(s3 = new String(hostBytes));
                        }
                    }
                }
            }

            return currentLongHost = (String)longIpList.elementAt(0);
        }
        // Fall back to the default host on any error
        catch(Exception e)
        {
            Logger.error("IPStrategy long", e.toString());
            addLongHosts(defaultLongHost);
            return currentLongHost = (String)longIpList.elementAt(0);
        }
    }

    // === Short-connection (HTTP) DNS ===

    /**
     * Marks a short-connection host as failed, removing it from the list.
     * @param s the failed host
     */
    public static synchronized void removeShortHost(String s) {
        if (s == null || s.length() <= 0) {
            return;
        }
        Logger.reset();
        currentShortHost = null;
        shortIpList.removeElement(s);
    }

    /**
     * Adds short-connection hosts to the pool, one per port suffix.
     * @param s the host address
     */
    private static void addShortHosts(String s) {
        int i = 0;
        if (s.indexOf(':') > 0) { // host:port (from the settings) is taken as given
            shortIpList.addElement(s);
            return;
        }
        while(i < shortPorts.length) {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(s).append(":").append(shortPorts[i]);
            shortIpList.addElement(stringbuffer.toString());
            Logger.info("IPstrategy", (new StringBuffer()).append("add short connect dns = ").append(stringbuffer.toString()).toString());
            i++;
        }

    }

    /**
     * Returns the current active short-connection host.
     */
    public static synchronized String getShortHost()
    {
        try
        {
            if(currentShortHost != null && currentShortHost.length() > 0)
            {
                return currentShortHost;
            }
            if(shortIpList.isEmpty() == false)
            {
                return currentShortHost = (String)shortIpList.elementAt(0);
            }

            // Try loading DNS addresses from storage
            Logger.info("IPstrategy", "shortIpList is empty,load dns from storage");
            Object obj = null;
            byte stored[] = null;
            stored = ConfigStore.getInstance().getBytes2((short)155);
            if(stored != null)
            {
                obj = RecordList.parseFrom(stored);
                if(obj != null)
                {
                    for(int j = 0; j < ((RecordList) (obj)).getCount(); j++)
                    {
                        LabelledText labeledltext = (LabelledText)((RecordList) (obj)).getItems().get(j);
                        String s2 = labeledltext.getLabel();
                        if(s2.equals(defaultShortHost))
                        {
                            addShortHosts(labeledltext.getDetail());
                        }
                    }
                }
            }
            if(shortIpList.isEmpty())
            {
                addShortHosts(defaultShortHost);
            }
            stored = ConfigStore.getInstance().getBytes2((short)154);
            if(stored != null)
            {
                Bundle commauth = Bundle.parseFrom(stored);
                if(commauth != null)
                {
                    Range range;
                    String s3;
                    for(int k = 0; k < commauth.getLimit(); k++)
                    {
                        range = (Range)commauth.getExcludes().get(k);
                        byte hostBytes[];
                        if(range != null && (hostBytes = copyUntilNul(range.getRange().getEnd())) != null)
                        {
                            addShortHosts(s3 = new String(hostBytes));
                        }
                    }
                }
            }

            return currentShortHost = (String)shortIpList.elementAt(0);
        }
        // Fall back to the default host on any error
        catch(Exception e)
        {
            Logger.error("IPStrategy short", e.toString());
            addShortHosts(defaultShortHost);
            return currentShortHost = (String)shortIpList.elementAt(0);
        }
    }

    /**
     * Clears both host lists and resets current hosts.
     */
    public static synchronized void resetHosts()
    {
        currentLongHost = null;
        currentShortHost = null;
        shortIpList.removeAllElements();
        longIpList.removeAllElements();
    }

    /**
     * Extracts the hostname portion from a "host:port" string.
     * @param host the full host:port string
     * @return the hostname only
     */
    public static String extractHostName(String host) {
        if (host == null || host.length() <= 0) {
            return host;
        }
        int colonIndex = host.indexOf(":");
        if (colonIndex > 0) {
            return host.substring(0, colonIndex);
        }
        return host;
    }

    /** Copies bytes from the source until the first NUL byte, returning the trimmed result. */
    private static byte[] copyUntilNul(byte[] data) {
        int len = 0;
        if (data == null) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\u0000') {
                break;
            }
            len++;
        }
        if (len == 0) {
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(data, 0, result, 0, len);
        return result;
    }

    // === Static state ===
    private static boolean initialized = false;
    private static String currentLongHost = null;
    private static String currentShortHost = null;
    private static String defaultLongHost = AppSettings.get("net.long.host", "long.chat.example");
    private static String defaultShortHost = AppSettings.get("net.short.host", "short.chat.example");
    private static Vector longIpList = new Vector();
    private static Vector shortIpList = new Vector();
    private static String[] longPorts = {
        "8080", "80", "443"
    };
    private static String[] fallbackLongPorts = {
        "80", "8080", "443"
    };
    private static String[] shortPorts = {
        "80"
    };
}
