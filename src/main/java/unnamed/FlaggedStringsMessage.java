/*
 * Builds an Endpoint key plus up to five optional strings and encodes them as a tagged record. The
 * key is always length-prefixed field 1, and each string, fields 2 through 6, is sized and written
 * only if its setter was called. Setters mutate this instance and return it for chaining.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FlaggedStringsMessage extends AbstractMessage implements Marker {
  private Endpoint key;
  private String name;
  /**
   * Each has-flag, not the string's content, decides presence, so setting an empty string still
   * emits that field.
   */
  private boolean hasName;
  private String value;
  private boolean hasValue;
  private String label;
  private boolean hasLabel;
  private String tag;
  private boolean hasTag;
  private String note;
  private boolean hasNote;

  public static FlaggedStringsMessage newBuilder() {
    return new FlaggedStringsMessage();
  }

  public final Marker setKey(Endpoint key) {
    this.key = key;
    return this;
  }

  public final FlaggedStringsMessage setName(String name) {
    this.name = name;
    this.hasName = true;
    return this;
  }

  public final FlaggedStringsMessage setValue(String value) {
    this.value = value;
    this.hasValue = true;
    return this;
  }

  public final FlaggedStringsMessage setLabel(String label) {
    this.label = label;
    this.hasLabel = true;
    return this;
  }

  public final FlaggedStringsMessage setTag(String tag) {
    this.tag = tag;
    this.hasTag = true;
    return this;
  }

  public final FlaggedStringsMessage setNote(String note) {
    this.note = note;
    this.hasNote = true;
    return this;
  }

  public final int getSerializedSize() {
    int size = 0;
    if (this.hasName) {
      size += CodedSizes.stringSize(2, this.name);
    }

    if (this.hasValue) {
      size += CodedSizes.stringSize(3, this.value);
    }

    if (this.hasLabel) {
      size += CodedSizes.stringSize(4, this.label);
    }

    if (this.hasTag) {
      size += CodedSizes.stringSize(5, this.tag);
    }

    if (this.hasNote) {
      size += CodedSizes.stringSize(6, this.note);
    }

    // key must be set before sizing or writing, since both dereference it.
    size += CodedSizes.messageSize(1, this.key.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    // The length prefix uses key's size taken before its bytes are written, so key must not change
    // between the two calls.
    message.writeLengthPrefix(1, this.key.getSerializedSize());
    this.key.writeTo(message);
    if (this.hasName) {
      message.writeString(2, this.name);
    }

    if (this.hasValue) {
      message.writeString(3, this.value);
    }

    if (this.hasLabel) {
      message.writeString(4, this.label);
    }

    if (this.hasTag) {
      message.writeString(5, this.tag);
    }

    if (this.hasNote) {
      message.writeString(6, this.note);
    }

  }

  public final Marker setHeader(Endpoint key) {
    return setKey(key);
  }
}
