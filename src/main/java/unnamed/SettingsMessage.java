/*
 * Builds an outgoing settings record with chained setters and serialises it. The record holds a
 * nested Endpoint header, three nested StringValue fields (body, footer and trailer), three int32
 * fields and a nested ByteData options. Every field is sized and written without a presence check
 * or null test, so all five nested fields must be set before computeSize or writeTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SettingsMessage extends AbstractMessage implements Marker
{
  public static SettingsMessage newBuilder() {
    return new SettingsMessage();
  }

  /**
   * Returns the Marker type, so further SettingsMessage setters cannot be chained on its result
   * without a cast.
   */
  public final
  Marker setHeader(Endpoint key)
  {
    this.header = key;
    return this;
  }

  public final
  SettingsMessage setBody(StringValue start)
  {
    this.body = start;
    return this;
  }

  public final
  SettingsMessage setFooter(StringValue end)
  {
    this.footer = end;
    return this;
  }

  public final
  SettingsMessage setTrailer(StringValue limit)
  {
    this.trailer = limit;
    return this;
  }

  public final
  SettingsMessage setVersion(int width)
  {
    this.version = width;
    return this;
  }

  public final
  SettingsMessage setCount(int height)
  {
    this.count = height;
    return this;
  }

  public final
  SettingsMessage setSize(int depth)
  {
    this.size = depth;
    return this;
  }

  public final
  SettingsMessage setOptions(ByteData options)
  {
    this.options = options;
    return this;
  }

  @Override
  public final
  int computeSize()
  {
    // With all int32 fields at 0, the total is still the five message terms plus the three int32
    // sizes for zero, because no term here is conditional.
    int localSize = 0;
    int maxSize = 0;

    // .unnamed.Endpoint header = 1;
    maxSize += CodedSizes.messageSize(1, header.computeSerializedSize());
    // .unnamed.Address body = 2;
    maxSize += CodedSizes.messageSize(2, this.body.computeSerializedSize());

    // .unnamed.Address footer = 3;
    maxSize += CodedSizes.messageSize(3, this.footer.computeSerializedSize());

    // .unnamed.Address trailer = 4;
    maxSize += CodedSizes.messageSize(4, this.trailer.computeSerializedSize());

    // int32 version = 5;
    maxSize += CodedSizes.int32Size(5, this.version);

    // int32 count = 6;
    maxSize += CodedSizes.int32Size(6, this.count);

    // int32 size = 7;
    maxSize += CodedSizes.int32Size(7, this.size);

    maxSize += CodedSizes.messageSize(8, this.options.computeSerializedSize());

    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // .unnamed.Endpoint header = 1;
    output.writeMessageSize(1, header.computeSerializedSize());
    // Each nested field writes its size prefix and then its body, and the fields go out in
    // ascending tag order from 1 to 8.
    header.writeTo(output);
    // .unnamed.Address body = 2;
    output.writeMessageSize(2, body.computeSerializedSize());
    body.writeTo(output);

    // .unnamed.Address footer = 3;
    output.writeMessageSize(3, footer.computeSerializedSize());
    footer.writeTo(output);

    // .unnamed.Address trailer = 4;
    output.writeMessageSize(4, trailer.computeSerializedSize());
    trailer.writeTo(output);

    // int32 version = 5;
    output.writeInt32(5, version);

    // int32 count = 6;
    output.writeInt32(6, count);

    // int32 size = 7;
    output.writeInt32(7, size);

    output.writeMessageSize(8, options.computeSerializedSize());
    options.writeTo(output);
  }

  private Endpoint header;
  private StringValue body;
  private StringValue footer;
  private StringValue trailer;
  private int version;
  private int count;
  private int size;
  private ByteData options;
}
