/*
 * One index slot: whether it is used, its record ID and key, the stored length, a short prevIndex
 * that serves as both a type tag and a back link, and a nextIndex that is rebuilt only at load
 * time. Entries order by prevIndex, and reset returns every field to the values a new slot starts
 * with.
 */
package unnamed;

public final class StorageEntry
    implements ComparableItem
{

    public boolean used;
    public short prevIndex;
    public short recordLen;
    public int key;
    public int id;
    public int nextIndex;

    protected StorageEntry(StorageBase storagebase)
    {
        used = false;
        prevIndex = -1;
        recordLen = 0;
        key = 0;
        id = 0;
        nextIndex = -1;
    }

    public final int compareTo(Object obj)
    {
        // A difference of two shorts, so it cannot overflow an int.
        return prevIndex - ((StorageEntry)obj).prevIndex;
    }

    public final void reset()
    {
        used = false;
        prevIndex = -1;
        recordLen = 0;
        key = 0;
        id = 0;
        nextIndex = -1;
    }

    public final String toString()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append((new StringBuffer()).append(getClass().getName()).append("  ").toString());
        if(used)
            stringbuffer.append("used  ");
        else
            stringbuffer.append("noused  ");
        if(id != 0)
            stringbuffer.append((new StringBuffer("id:")).append(id).append("  key:").append(key).append("  next:").append(nextIndex).toString());
        else
            stringbuffer.append((new StringBuffer("  pre:")).append(prevIndex).append("  next:").append(nextIndex).toString());
        stringbuffer.append((new StringBuffer("  recordLen:")).append(recordLen).toString());
        return stringbuffer.toString();
    }
}
