/*
 * Builds an Endpoint key, an int count and three optional strings, and encodes them as a tagged
 * record. The key goes out as length-prefixed field 1 and count always as field 2, while name,
 * value and label go out as fields 3 to 5 only when their setters ran. Setters mutate and return
 * this instance.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LabeledMessage extends AbstractMessage implements Marker {
  private Endpoint key;
  private int count;
  private String name;
  /**
   * A has-flag is set by its setter even for an empty value; a repeated call just overwrites the
   * string.
   */
  private boolean hasName;
  private String value;
  private boolean hasValue;
  private String label;
  private boolean hasLabel;

  public static LabeledMessage newBuilder() {
    return new LabeledMessage();
  }

  public final Marker setKey(Endpoint key) {
    this.key = key;
    return this;
  }

  public final LabeledMessage setCount(int count) {
    this.count = count;
    return this;
  }

  public final LabeledMessage setName(String name) {
    this.name = name;
    this.hasName = true;
    return this;
  }

  public final LabeledMessage setValue(String value) {
    this.value = value;
    this.hasValue = true;
    return this;
  }

  public final LabeledMessage setLabel(String label) {
    this.label = label;
    this.hasLabel = true;
    return this;
  }

  public final String getLabel() {
    return this.label;
  }

  public final int getSerializedSize() {
    // key must be set before this runs; with only key and count set, the result is the key's
    // message size plus count's int32 size.
    int size = 0 + CodedSizes.int32Size(2, this.count);
    if (this.hasName) {
      size += CodedSizes.stringSize(3, this.name);
    }

    if (this.hasValue) {
      size += CodedSizes.stringSize(4, this.value);
    }

    if (this.hasLabel) {
      size += CodedSizes.stringSize(5, this.label);
    }

    size += CodedSizes.messageSize(1, this.key.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    message.writeLengthPrefix(1, this.key.getSerializedSize());
    this.key.writeTo(message);
    message.writeInt32(2, this.count);
    if (this.hasName) {
      message.writeString(3, this.name);
    }

    if (this.hasValue) {
      message.writeString(4, this.value);
    }

    if (this.hasLabel) {
      message.writeString(5, this.label);
    }

  }

  public final Marker setHeader(Endpoint key) {
    return setKey(key);
  }

  public final String getName() {
    return name;
  }
}
