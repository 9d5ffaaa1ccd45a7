/*
 * Decodes and re-encodes a record with a PageEntry header, a version, a size, a list of
 * StringValue entries and four optional strings or ints. parseFrom walks the top-level tags,
 * decodes nested chunks with their own readers and records which optional fields appeared.
 * getSerializedSize and writeTo then emit only the flagged fields, while header, version, size and
 * entries are always emitted.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ExtendedRecordMessage extends AbstractMessage implements Marker {
  private PageEntry header;
  private int version;
  private String name;
  /**
   * hasName, hasLabel, hasFlags and hasComment are set only by parseFrom and decide whether the
   * matching field is sized and written; an absent field stays out of the output even though its
   * value field holds its default.
   */
  private boolean hasName;
  private int size;
  private String label;
  private boolean hasLabel;
  private int flags;
  private boolean hasFlags;
  private LinkedList entries = new LinkedList();
  private String comment;
  private boolean hasComment;

  public final PageEntry getHeader() {
    return this.header;
  }

  public final int getVersion() {
    return this.version;
  }

  public final int getSize() {
    return this.size;
  }

  public final String getLabel() {
    return this.label;
  }

  public final LinkedList getEntries() {
    return this.entries;
  }

  public final int getSerializedSize() {
    int total = 0 + CodedSizes.int32Size(2, this.version);
    if (this.hasName) {
      total += CodedSizes.stringSize(3, this.name);
    }

    total += CodedSizes.int32Size(4, this.size);
    if (this.hasLabel) {
      total += CodedSizes.stringSize(5, this.label);
    }

    if (this.hasFlags) {
      total += CodedSizes.int32Size(6, this.flags);
    }

    if (this.hasComment) {
      total += CodedSizes.stringSize(8, this.comment);
    }

    // header must be non-null here; a record parsed without field 1 leaves it null. The addition
    // order differs from writeTo's, but the sum is the same.
    total += CodedSizes.messageSize(1, this.header.getSerializedSize());
    total += CodedSizes.listSize(7, 8, this.entries);
    return total;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    message.writeLengthPrefix(1, this.header.getSerializedSize());
    this.header.writeTo(message);
    message.writeInt32(2, this.version);
    if (this.hasName) {
      message.writeString(3, this.name);
    }

    message.writeInt32(4, this.size);
    if (this.hasLabel) {
      message.writeString(5, this.label);
    }

    if (this.hasFlags) {
      message.writeInt32(6, this.flags);
    }

    // Entries go out between flags (6) and comment (8), which keeps the fields in ascending number
    // order.
    message.writeRepeated(7, 8, this.entries);
    if (this.hasComment) {
      message.writeString(8, this.comment);
    }

  }

  public static ExtendedRecordMessage parseFrom(byte[] msg) throws ParseException {
    CodedReader in = new CodedReader(msg, extensionRegistry);
    ExtendedRecordMessage result = new ExtendedRecordMessage();

    // Loops until readTag returns zero or less; each case number matches the field number that
    // writeTo uses.
    for(int tag = in.readTag(); tag > 0; tag = in.readTag()) {
      boolean known = true;
      switch(tag) {
        case 1:
          LinkedList headerChunks = in.readRepeatedBytes(1);

          // Each chunk is decoded into a fresh PageEntry and assigned to header, so when field 1
          // appears more than once the last chunk wins rather than being merged.
          for(int headerIndex = 0; headerIndex < headerChunks.size(); ++headerIndex) {
            byte[] headerBytes = (byte[])headerChunks.get(headerIndex);
            PageEntry header = new PageEntry();
            CodedReader headerIn = new CodedReader(headerBytes, extensionRegistry);

            // Feeds each tag of the chunk to PageEntry.parseField until it returns false.
            for(boolean headerMore = true; headerMore; headerMore = PageEntry.parseField(headerIn, header, headerIn.readTag())) {
              ;
            }

            result.header = header;
          }
          break;
        case 2:
          result.version = in.readInt32();
          break;
        case 3:
          result.name = in.readString();
          result.hasName = true;
          break;
        case 4:
          result.size = in.readInt32();
          break;
        case 5:
          result.label = in.readString();
          result.hasLabel = true;
          break;
        case 6:
          result.flags = in.readInt32();
          result.hasFlags = true;
          break;
        case 7:
          LinkedList entryChunks = in.readRepeatedBytes(7);

          for(int entryIndex = 0; entryIndex < entryChunks.size(); ++entryIndex) {
            byte[] entryBytes = (byte[])entryChunks.get(entryIndex);
            StringValue entry = new StringValue();
            CodedReader entryIn = new CodedReader(entryBytes, extensionRegistry);

            for(boolean entryMore = true; entryMore; entryMore = StringValue.mergeField(entryIn, entry, entryIn.readTag())) {
              ;
            }

            // Unlike header, every entry chunk is kept and appended in the order read.
            result.entries.add(entry);
          }
          break;
        case 8:
          result.comment = in.readString();
          result.hasComment = true;
          break;
        default:
          known = false;
      }

      // Unknown field numbers are skipped rather than failing the parse, and they are not kept for
      // writeTo.
      if (!known) {
        in.skipField();
      }
    }

    return result;
  }
}
