/*
 * Holds an Endpoint key and an int count and encodes them as a tagged record: writeTo emits the
 * key as length-prefixed field 1, then count as field 2, and getSerializedSize sums the same two
 * parts.
 */
package unnamed;

public final class CountedRefMessage extends AbstractMessage implements Marker {
  private Endpoint key;
  private int count;

  public static CountedRefMessage newBuilder() {
    return new CountedRefMessage();
  }

  public final Marker setKey(Endpoint key) {
    this.key = key;
    return this;
  }

  public final CountedRefMessage setCount(int count) {
    this.count = count;
    return this;
  }

  public final Endpoint getKey() {
    return this.key;
  }

  public final int getCount() {
    return this.count;
  }

  public final int getSerializedSize() {
    // key is dereferenced here and in writeTo, so setKey or setHeader must run first; count is
    // counted even when zero.
    int size = 0 + CodedSizes.int32Size(2, this.count);
    size += CodedSizes.messageSize(1, this.key.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) {
    message.writeLengthPrefix(1, this.key.getSerializedSize());
    this.key.writeTo(message);
    message.writeInt32(2, this.count);
  }

  public final Marker setHeader(Endpoint key) {
    return setKey(key);
  }
}
