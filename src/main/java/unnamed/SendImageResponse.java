/*
 * Represents an image-send response: a nested PageEntry head, three nested StringValue fields
 * (start, end and limit) and five int32 fields without presence flags. parseFrom rebuilds it from
 * bytes and skips unknown tags. writeTo emits the fields in ascending tag order, putting each
 * nested field's size before its body. computeSize adds up the same terms, so the length it
 * reports matches the bytes writeTo produces.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SendImageResponse extends AbstractMessage implements Marker
{
  /**
   * Returns null when no tag-1 block was parsed.
   */
  public final
  PageEntry getHead() {
    return this.head;
  }

  @Override
  public final
  int computeSize()
  {
    // Terms are summed out of tag order, which is harmless because addition is order-free, so the
    // total still matches what writeTo emits. Null nested messages are skipped here.
    int localSize = 0;
    // The int32 fields are summed unconditionally, so a response with every field 0 and every
    // nested field null still counts all five of them.
    int maxSize = 0;

    // .unnamed.PageEntry head = 1;
    if (this.head != null)
      maxSize += CodedSizes.messageSize(1, this.head.computeSerializedSize());

    // .unnamed.Address start = 3;
    if (this.start != null)
      maxSize += CodedSizes.messageSize(3, this.start.computeSerializedSize());

    // .unnamed.Address end = 4;
    if (this.end != null)
      maxSize += CodedSizes.messageSize(4, this.end.computeSerializedSize());

    // .unnamed.Address limit = 5;
    if (this.limit != null)
      maxSize += CodedSizes.messageSize(5, this.limit.computeSerializedSize());

    // int32 total = 2;
    maxSize += CodedSizes.int32Size(2, this.total);

    // int32 width = 6;
    maxSize += CodedSizes.int32Size(6, this.width);

    // int32 height = 7;
    maxSize += CodedSizes.int32Size(7, this.height);

    // int32 depth = 8;
    maxSize += CodedSizes.int32Size(8, this.depth);

    // int32 weight = 9;
    maxSize += CodedSizes.int32Size(9, this.weight);

    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // .unnamed.PageEntry head = 1;
    if (head != null) {
      // The size goes first and the body second, because the reader needs the length to find where
      // head ends.
      output.writeMessageSize(1, head.computeSerializedSize());
      head.writeTo(output);
    }

    // int32 total = 2;
    output.writeInt32(2, total);

    // .unnamed.Address start = 3;
    if (start != null) {
      // total (tag 2) was written just before this, which keeps the output in ascending tag order
      // even though computeSize adds it later.
      output.writeMessageSize(3, start.computeSerializedSize());
      start.writeTo(output);
    }
    // .unnamed.Address end = 4;
    if (end != null) {
      output.writeMessageSize(4, end.computeSerializedSize());
      end.writeTo(output);
    }
    // .unnamed.Address limit = 5;
    if (limit != null) {
      output.writeMessageSize(5, limit.computeSerializedSize());
      limit.writeTo(output);
    }

    // int32 width = 6;
    output.writeInt32(6, width);

    // int32 height = 7;
    output.writeInt32(7, height);

    // int32 depth = 8;
    output.writeInt32(8, depth);

    // int32 weight = 9;
    output.writeInt32(9, weight);
  }

  /**
   * Fields absent from the input keep Java defaults: null for nested messages and 0 for the int32
   * fields. A null nested field is then skipped by computeSize and writeTo.
   */
  public static SendImageResponse parseFrom(byte[] bytes) throws ParseException
  {
    SendImageResponse entries = new SendImageResponse();
    CodedReader reader = new CodedReader(bytes, registry);
    // Reading continues while readTag returns a positive tag, and skipField consumes unknown
    // fields so that decoding continues past them.
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      switch (tag) {
        default:
          reader.skipField();
          break;
        case 1:
          // Each tag-1 payload becomes a fresh PageEntry; when several blocks arrive they
          // overwrite one another, leaving the last.
          LinkedList data = reader.readRepeatedBytes(1);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            PageEntry collection2 = new PageEntry();

            // read nested fields until the parser reports no further known field
            CodedReader cursor = new CodedReader(block, registry);
            // parseField stores each field, and its false result is the loop's only exit.
            for (boolean more = true; more; more = PageEntry.parseField(cursor, collection2, cursor.readTag())) {
            }
            entries.head = collection2;
          }
          break;
          // total has no presence flag, so an absent tag 2 leaves it at 0, which writeTo still
          // writes.
          case 2:
            entries.total = reader.readInt32();
          break;
        case 3:
          // data, declared in case 1, is reused; tags 3, 4 and 5 each parse their blocks as
          // StringValue in this same way.
          data = reader.readRepeatedBytes(3);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            StringValue collection2 = new StringValue();

            CodedReader cursor = new CodedReader(block, registry);
            for (boolean more = true; more; more = StringValue.parseField(cursor, collection2, cursor.readTag())) {
            }
            entries.start = collection2;
          }
          break;
        case 4:
          data = reader.readRepeatedBytes(4);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            StringValue collection2 = new StringValue();

            CodedReader cursor = new CodedReader(block, registry);
            for (boolean more = true; more; more = StringValue.parseField(cursor, collection2, cursor.readTag())) {
            }
            entries.end = collection2;
          }
          break;
        case 5:
          data = reader.readRepeatedBytes(5);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            StringValue collection2 = new StringValue();

            CodedReader cursor = new CodedReader(block, registry);
            for (boolean more = true; more; more = StringValue.parseField(cursor, collection2, cursor.readTag())) {
            }
            entries.limit = collection2;
          }
          break;
        case 6:
          entries.width = reader.readInt32();
          break;
        case 7:
          entries.height = reader.readInt32();
          break;
        case 8:
          entries.depth = reader.readInt32();
          break;
        case 9:
          entries.weight = reader.readInt32();
          break;
      }
    }
    return entries;
  }

  private PageEntry head;
  private int total;
  private StringValue start;
  private StringValue end;
  private StringValue limit;
  private int width;
  private int height;
  private int depth;
  private int weight;
}
