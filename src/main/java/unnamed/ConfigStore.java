/*
 * Holds one process-wide key-value store opened at "SI/si", created lazily by getInstance, and
 * exposes typed getters and setters keyed by short ids. Each getter passes a fixed default to the
 * store: 0, 0L, an empty string or a shared zero-length array. getOrCreateDeviceId reads key 256.
 * When that key holds nothing, it builds an id, stores it under the same key and returns it, so
 * later calls get the stored bytes back.
 */
package unnamed;

import java.util.Random;

public final class ConfigStore {
    private KeyValueStore prefs;

    private static ConfigStore instance = null;
    /**
     * Zero-length array passed as the default by getBytes2. A missing key therefore comes back as
     * an empty array whenever the store returns the default it was given.
     */
    private static byte EMPTY_BYTES[] = new byte[0];

    private ConfigStore() {
        this.prefs = new KeyValueStore();
        this.prefs.open("SI/si");
    }

    public final void flush() {
        prefs.clear();
    }

    public static String getDefaultString() {
        return "";
    }

    public static synchronized ConfigStore getInstance() {
        // getInstance is synchronized, so two threads racing on the first call still construct and
        // open only one store.
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public final int getInt(short key) {
        return prefs.getInt(key, 0);
    }

    public final long getLong(short key) {
        return prefs.getLong(key, 0L);
    }

    public final String getString(short key) {
        return prefs.getString(key, "");
    }

    public final synchronized byte[] getBytes2(short key) {
        return prefs.getBytes(key, EMPTY_BYTES);
    }

    public final boolean getBooleanFlag(short key, boolean defaultVal) {
        int val = getInt(key);
        if (val == 0) {
            return true;
        } else if (val == 1) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean setInt(short key, int val) {
        return prefs.putInt(key, val);
    }

    public final boolean setLong(short key, long val) {
        return prefs.putLong(key, val);
    }

    public final boolean setString(short key, String val) {
        return prefs.putString(key, val);
    }

    public final synchronized boolean setBytes(short key, byte[] data) {
        return prefs.putBytes(key, data);
    }

    public final synchronized boolean remove(short key) {
        return prefs.remove(key);
    }

    // Returns the stored device id, generating and storing a new one on first use.
    public final byte[] getOrCreateDeviceId() {
        byte[] secretByte = null;
        byte[] deviceToken = getInstance().getBytes2((short) 256);
        // Both null and zero-length count as absent, so an empty value stored at key 256 gets
        // replaced on the next call.
        if (deviceToken == null || deviceToken.length <= 0) {
            StringBuffer secret = new StringBuffer();
            getBytes2((short) 201);

            Random r = new Random();
            // The id starts with "K". It is followed either by 15 characters drawn from a Random
            // seeded with the current time, or by the whole AppUtils device id when one is
            // available.
            r.setSeed(System.currentTimeMillis());
            secret.append("K");
            if (AppUtils.getDeviceId() == null || AppUtils.getDeviceId().equals("")) {
                for (int i = 0; i < 15; i++) {
                    char c = (char) ('A' + r.nextInt() % 25);
                    secret.append(c);
                }

            } else {
                secret.append(AppUtils.getDeviceId());
            }
            StringBuffer msgBuf = new StringBuffer();
            msgBuf.append("deviceId = ");
            msgBuf.append(secret.toString());
            Logger.reset();
            String id = secret.toString();
            String subId = id;
            int maxLen = 16;
            // The built string goes through ByteCodec.truncate with 16 as the limit, then becomes
            // bytes in the platform default charset before being stored.
            id = ByteCodec.truncate(subId, maxLen);
            secretByte = id.getBytes();

            getInstance().setBytes((short) 256, secretByte);
        } else {
            secretByte = deviceToken;
        }
        return secretByte;
    }
}
