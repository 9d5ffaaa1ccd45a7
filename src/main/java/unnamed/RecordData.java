/*
 * Plain holder for a payload, a signature and a version number.
 */
package unnamed;

public final class RecordData {
    public byte payload[];
    public byte signature[];
    public int version;
}
