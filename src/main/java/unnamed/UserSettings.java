/*
 * Keeps per-account settings in a KeyValueStore that is opened only by markUiShown, at the given
 * path plus "UI/". Two int keys hold bit flags: key 5 and key 41 (0x29). Each setter flips one bit
 * through updateFlags or updateFlagsKey41. Only when the stored value really changes does it add a
 * ForegroundForm to the account's ImageStorage, with a per-flag code and 1 for set or 2 for
 * cleared. setFlag16384 also asks the sync manager for doSync(5), while setFlag4 queues nothing.
 * The remaining methods are typed reads and writes plus conversion between stored bytes and
 * ByteData.
 */
package unnamed;

public final class UserSettings {
    private KeyValueStore prefs;
    private static byte EMPTY_BYTES[] = new byte[0];

    UserSettings() {
        this.prefs = new KeyValueStore();
    }

    /**
     * Opens the store at dbpath + "UI/", so "acct/" becomes "acct/UI/". The method returns true
     * regardless of how the open went.
     */
    public final boolean markUiShown(String dbpath) {
        this.prefs.open(dbpath + "UI/");
        return true;
    }

    public final void flush() {
        prefs.clear();
    }

    public final void close() {
        prefs.close();
    }

    public final boolean isFlag16384() {
        int v = getInt((short) 0x29);
        // The bit counts as set only when the masked value equals the mask. For example, 0x4001
        // gives true and 0x0001 gives false.
        if (0x4000 != (v & 0x4000)) {
            return false;
        } else {
            return true;
        }
    }

    public final void setFlag16384(boolean flag) {
        // The form is queued only on a real change. For example, if key 41 already has 0x4000 and
        // flag is true, nothing is written to the image storage and no sync runs.
        if (updateFlagsKey41(0x4000, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            // The first ForegroundForm argument differs per flag (28 here). The second is 1 when
            // the bit was set and 2 when it was cleared.
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(28, v);
            st.add(form);
            MMCore mmCore1 = MMCore.getInstance();
            SyncMgr system = mmCore1.getSyncMgr();
            // This is the only setter that also requests doSync(5) after queuing its form.
            system.doSync(5);
        }
    }

    public final boolean isFlag512() {
        // Same mask as isFlag512Key5, but read from key 41 rather than key 5, so the two flags are
        // independent.
        int v = getInt((short) 0x29);
        if (0 != (v & 0x200)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag512(boolean flag) {
        if (updateFlagsKey41(0x200, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(25, v);
            st.add(form);
        }
    }

    public final boolean isFlag8() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 8)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag8(boolean flag) {
        if (updateFlags(8, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(2, v);
            st.add(form);
        }
    }

    public final boolean isFlag512Key5() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x200)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag512Key5(boolean flag) {
        if (updateFlags(512, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(8, v);
            st.add(form);
        }
    }

    public final boolean isFlag32() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x20)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag32(boolean flag) {
        if (updateFlags(32, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(4, v);
            st.add(form);
        }
    }

    public final boolean isFlag4() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 4)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag4(boolean flag) {
        // The changed result is ignored here, so turning this bit on or off queues no form.
        updateFlags(4, flag);
    }

    public final boolean isFlag1024() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x400)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag1024(boolean flag) {
        if (updateFlags(1024, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(9, v);
            st.add(form);
        }
    }


    public final boolean isFlag128() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x80)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag128(boolean flag) {
        if (updateFlags(128, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(6, v);
            st.add(form);
        }
    }

    public final boolean isFlag256() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x100)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag256(boolean flag) {
        if (updateFlags(256, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(7, v);
            st.add(form);
        }
    }

    public final boolean isFlag2048() {
        int k5 = getInt((short) 5);
        if (0 != (k5 & 0x800)) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFlag2048(boolean flag) {
        if (updateFlags(2048, flag)) {
            AccountPaths store = AccountPaths.getInstance();
            ImageStorage st = store.getImageStorage();
            int v = flag ? 1 : 2;
            ForegroundForm form = new ForegroundForm(10, v);
            st.add(form);
        }
    }

    // Sets or clears the mask in the flags at key 5; true if the value changed.
    private boolean updateFlags(int mask, boolean flag) {
        int k5 = getInt((short) 5);
        // Worked example: k5 = 0x28 with mask 0x08 and flag false gives 0x28 & ~0x08 = 0x20, and
        // changed is true. With flag true the result stays 0x28 and changed is false.
        int updatedFlags = flag ? k5 | mask : k5 & ~mask;
        // The value is written back even when unchanged. Callers rely only on the returned
        // comparison.
        setInt((short) 5, updatedFlags);
        boolean changed = false;
        if (k5 != updatedFlags) {
            changed = true;
        }

        return changed;
    }

    // Sets or clears the mask in the flags at key 41; true if the value changed.
    private boolean updateFlagsKey41(int mask, boolean flag) {
        int k41 = getInt((short) 0x29);
        int updatedFlags = flag ? k41 | mask : k41 & ~mask;
        setInt((short) 0x29, updatedFlags);
        boolean changed = false;
        if (k41 != updatedFlags) {
            changed = true;
        }

        return changed;
    }

    public final int getInt(short key) {
        return prefs.getInt(key, 0);
    }

    public final boolean setInt(short key, int val) {
        return prefs.putInt(key, val);
    }

    public final String getString(short key) {
        return prefs.getString(key, "");
    }

    public final boolean setString(short key, String val) {
        return prefs.putString(key, val);
    }

    public final byte[] getDefaultBytes(short key) {
        // Passes null as the default, unlike getBytesOrEmpty, so callers can tell an absent key
        // apart when the store returns that default.
        return prefs.getBytes(key, null);
    }

    public final byte[] getBytesOrEmpty(short key) {
        return prefs.getBytes(key, EMPTY_BYTES);
    }

    public final boolean setBytes(short key, byte[] data) {
        return prefs.putBytes(key, data);
    }

    public final boolean setIdentity(short key, StringValue address) {
        // Only the string from address.getValue() is stored, under the given key.
        return prefs.putString(key, address.getValue());
    }

    public final ByteData getProto(short key) {
        // The stored bytes are wrapped into a ByteData whose length matches the array. A missing
        // key yields a zero-length ByteData via the empty default.
        byte data[] = getBytesOrEmpty(key);
        ByteData d2 = ByteData.create();
        ByteData d3 = d2.setLength(data.length);
        Blob d4 = Blob.wrap(data);
        ByteData d5 = d3.setBlob(d4);
        return d5;
    }

    public final boolean setProto(short key, ByteData object) {
        Blob d2 = object.getBlob();
        // Writes the ByteData's blob bytes; getProto reverses this for the same key.
        return setBytes(key, d2.toBytes());
    }

    /**
     * Whether the last sync round succeeded, kept under key 48 (no other key uses it).
     */
    public final void setSyncState(boolean ok) {
        setInt((short) 48, ok ? 1 : 0);
    }

    public final boolean remove(short key) {
        return prefs.remove(key);
    }

}
