/*
 * Holds an Endpoint key with count and limit ints and encodes them as field 1 (length-prefixed
 * key), field 2 and field 3; getSerializedSize sums what writeTo emits.
 */
package unnamed;

public final class KeyedCountMessage extends AbstractMessage implements Marker {
  private Endpoint key;
  private int count;
  private int limit;

  public static KeyedCountMessage newBuilder() {
    return new KeyedCountMessage();
  }

  public final Marker setKey(Endpoint key) {
    this.key = key;
    return this;
  }

  public final KeyedCountMessage setCount(int count) {
    this.count = count;
    return this;
  }

  public final KeyedCountMessage setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public final int getSerializedSize() {
    // Both ints are always counted, zero included, and key must already be set since it is
    // dereferenced here and in writeTo.
    int size = 0 + CodedSizes.int32Size(2, this.count);
    size += CodedSizes.int32Size(3, this.limit);
    size += CodedSizes.messageSize(1, this.key.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) {
    message.writeLengthPrefix(1, this.key.getSerializedSize());
    this.key.writeTo(message);
    message.writeInt32(2, this.count);
    message.writeInt32(3, this.limit);
  }

  public final Marker setHeader(Endpoint key) {
    return setKey(key);
  }
}
