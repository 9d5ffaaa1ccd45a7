/*
 * Builds an outgoing config record through chained setters and serialises it. The strings under
 * tags 1, 2 and 5 carry has-flags that their setters raise. The int32 fields are written even when
 * they are zero. The nested options (tag 8) and key (tag 10) are always sized and written, so both
 * must be set first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ConfigMessage extends AbstractMessage implements Marker
{
  /**
   * Returns a fresh instance with every flag false and every nested field null; the setters then
   * fill it in place.
   */
  public static ConfigMessage newBuilder() {
    return new ConfigMessage();
  }

  public final
  ConfigMessage setLabel(String name)
  {
    this.hasLabel = true;
    this.label = name;
    return this;
  }

  public final
  ConfigMessage setTag(String description)
  {
    this.hasTag = true;
    this.tag = description;
    return this;
  }

  public final
  ConfigMessage setPriority(int start)
  {
    this.priority = start;
    return this;
  }

  public final
  ConfigMessage setLevel(int end)
  {
    this.level = end;
    return this;
  }

  public final
  ConfigMessage setTitle(String code)
  {
    this.hasTitle = true;
    this.title = code;
    return this;
  }

  public final
  ConfigMessage setRank(int count)
  {
    this.rank = count;
    return this;
  }

  public final
  ConfigMessage setScore(int total)
  {
    this.score = total;
    return this;
  }

  public final
  ConfigMessage setOptions(ByteData options)
  {
    this.options = options;
    return this;
  }

  public final
  ConfigMessage setMode(int extra)
  {
    this.mode = extra;
    return this;
  }

  /**
   * Unlike the other setters, this returns the Marker type, so further ConfigMessage setters
   * cannot be chained directly on its result.
   */
  public final
  Marker setKey(Endpoint key)
  {
    this.key = key;
    return this;
  }

  @Override
  public final
  int computeSize()
  {
    // Every int32 field adds its size even when it is 0, matching writeTo, which emits those
    // fields unconditionally.
    int localSize = 0;
    int maxSize = 0;

    // optional string label = 1;
    maxSize += this.hasLabel ?  CodedSizes.stringSize(1, this.label) : 0;

    // optional string tag = 2;
    maxSize += this.hasTag ?  CodedSizes.stringSize(2, this.tag) : 0;

    // int32 priority = 3;
    maxSize += CodedSizes.int32Size(3, this.priority);

    // int32 level = 4;
    maxSize += CodedSizes.int32Size(4, this.level);

    // optional string title = 5;
    maxSize += this.hasTitle ?  CodedSizes.stringSize(5, this.title) : 0;

    // int32 rank = 6;
    maxSize += CodedSizes.int32Size(6, this.rank);

    // int32 score = 7;
    maxSize += CodedSizes.int32Size(7, this.score);

    // options and key are dereferenced here without a null check, so computeSize requires both to
    // have been set.
    maxSize += CodedSizes.messageSize(8, this.options.computeSerializedSize());

    // int32 mode = 9;
    maxSize += CodedSizes.int32Size(9, this.mode);

    maxSize += CodedSizes.messageSize(10, this.key.computeSerializedSize());

    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // optional string label = 1;
    if( this.hasLabel) {
      output.writeString(1, label);
    }

    // optional string tag = 2;
    if( this.hasTag) {
      output.writeString(2, tag);
    }

    // int32 priority = 3;
    output.writeInt32(3, priority);

    // int32 level = 4;
    output.writeInt32(4, level);

    // optional string title = 5;
    if( this.hasTitle) {
      output.writeString(5, title);
    }

    // int32 rank = 6;
    output.writeInt32(6, rank);

    // int32 score = 7;
    output.writeInt32(7, score);

    // The size prefix must come before the nested body; the size is recomputed from options rather
    // than taken from computeSize.
    output.writeMessageSize(8, options.computeSerializedSize());
    options.writeTo(output);

    // int32 mode = 9;
    output.writeInt32(9, mode);

    output.writeMessageSize(10, key.computeSerializedSize());
    key.writeTo(output);
  }

  private String label;
  private boolean hasLabel;
  private String tag;
  private boolean hasTag;
  private int priority;
  private int level;
  private String title;
  private boolean hasTitle;
  private int rank;
  private int score;
  private ByteData options;
  private int mode;
  private Endpoint key;
}
