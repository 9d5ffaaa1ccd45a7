/*
 * Points a new RmsStorage at the caller's path with "M/" appended and returns setPath's result.
 */
package unnamed;

public final class ModuleStorage {
    public StorageBase store;

    ModuleStorage() {
        this.store = new RmsStorage();
    }

    public final synchronized boolean exists(String dbpath) {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(dbpath);
        msgBuf.append("M/");
        return this.store.setPath(msgBuf.toString());
    }
}
