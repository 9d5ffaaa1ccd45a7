/*
 * Decodes and re-encodes a record made of three optional strings (tags 1, 2 and 6), six int32
 * fields without presence flags, an optional nested PageEntry items under tag 10, and an optional
 * int32 extra. parseFrom fills the fields tag by tag and raises the has-flag of each optional
 * field it reads. computeSize and writeTo consult those flags, or the null check for items, so
 * they count and emit the same fields in tag order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RecordMessage extends AbstractMessage implements Marker
{
  /**
   * Returns null if field 6 was absent, since this getter does not check hasCode.
   */
  public final
  String getCode() {
    return this.code;
  }

  /**
   * Returns 0 when field 7 was absent, which cannot be told apart from an explicit 0 because count
   * has no flag.
   */
  public final
  int getCount() {
    return this.count;
  }

  public final
  PageEntry getItems() {
    return this.items;
  }

  @Override
  public final
  int computeSize()
  {
    // The six unflagged int32 fields always add their size, even at 0, mirroring writeTo.
    int localSize = 0;
    int maxSize = 0;

    // optional string name = 1;
    maxSize += this.hasName ? CodedSizes.stringSize(1, this.name) : 0;

    // optional string description = 2;
    maxSize += this.hasDescription ? CodedSizes.stringSize(2, this.description) : 0;

    // int32 start = 3;
    maxSize += CodedSizes.int32Size(3, this.start);

    // int32 end = 4;
    maxSize += CodedSizes.int32Size(4, this.end);

    // int32 step = 5;
    maxSize += CodedSizes.int32Size(5, this.step);

    // optional string code = 6;
    maxSize += this.hasCode ?  CodedSizes.stringSize(6, this.code) : 0;

    // int32 count = 7;
    maxSize += CodedSizes.int32Size(7, this.count);

    // int32 total = 8;
    maxSize += CodedSizes.int32Size(8, this.total);

    // int32 offset = 9;
    maxSize += CodedSizes.int32Size(9, this.offset);

    // items has no presence flag, so it is null when field 10 was absent and is then left out
    // here and in writeTo.
    maxSize += this.items != null ? CodedSizes.messageSize(10, this.items.computeSerializedSize()) : 0;

    // optional int32 extra = 11;
    maxSize += this.hasExtra ? CodedSizes.int32Size(11, this.extra) : 0;

    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // optional string name = 1;
    if( this.hasName) {
      output.writeString(1, name);
    }

    // optional string description = 2;
    if( this.hasDescription) {
      output.writeString(2, description);
    }

    // int32 start = 3;
    output.writeInt32(3, start);

    // int32 end = 4;
    output.writeInt32(4, end);

    // int32 step = 5;
    output.writeInt32(5, step);

    // optional string code = 6;
    if( this.hasCode) {
      output.writeString(6, code);
    }

    // int32 count = 7;
    output.writeInt32(7, count);

    // int32 total = 8;
    output.writeInt32(8, total);

    // int32 offset = 9;
    output.writeInt32(9, offset);

    if( this.items != null) {
      output.writeMessageSize(10, items.computeSerializedSize());
      items.writeTo(output);
    }

    // optional int32 extra = 11;
    if( this.hasExtra) {
      output.writeInt32(11, extra);
    }
  }

  public static RecordMessage parseFrom(byte[] bytes) throws ParseException
  {
    RecordMessage entries = new RecordMessage();
    // Tags are read while readTag yields a positive value; skipField consumes unknown fields so
    // that later fields still decode.
    CodedReader reader = new CodedReader(bytes, registry);
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      switch (tag) {
        default:
          reader.skipField();
          break;
        case 1:
          entries.name = reader.readString();
          entries.hasName = true;
          break;
        case 2:
          entries.description = reader.readString();
          entries.hasDescription = true;
          break;
        case 3:
          entries.start = reader.readInt32();
          break;
        case 4:
          entries.end = reader.readInt32();
          break;
        case 5:
          entries.step = reader.readInt32();
          break;
        case 6:
          entries.code = reader.readString();
          entries.hasCode = true;
          break;
        case 7:
          entries.count = reader.readInt32();
          break;
        case 8:
          entries.total = reader.readInt32();
          break;
        case 9:
          entries.offset = reader.readInt32();
          break;
        case 10:
          // Each tag-10 payload is parsed into a fresh PageEntry and replaces the previous one, so
          // only the last block survives.
          LinkedList data = reader.readRepeatedBytes(10);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            PageEntry collection2 = new PageEntry();

            // read nested fields until the parser reports no further known field
            CodedReader cursor = new CodedReader(block, registry);
            // parseField returns false on the first tag it does not handle, which ends the nested
            // read.
            for (boolean more = true; more; more = PageEntry.parseField(cursor, collection2, cursor.readTag())) {
            }
            entries.items = collection2;
          }
          break;
        case 11:
          entries.extra = reader.readInt32();
          entries.hasExtra = true;
          break;
      }
    }
    return entries;
  }

  private String name;
  private boolean hasName;
  private String description;
  private boolean hasDescription;
  private int start;
  private int end;
  private int step;
  private String code;
  private boolean hasCode;
  private int count;
  private int total;
  private int offset;
  /**
   * Stays null unless field 10 was parsed.
   */
  private PageEntry items;
  private int extra;
  private boolean hasExtra;
}
