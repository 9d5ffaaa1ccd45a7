/*
 * Decodes and re-encodes a record holding a PageEntry header and two optional strings, name (field
 * 2) and value (field 3). parseFrom sets each has-flag only when its field appears, and
 * getSerializedSize and writeTo emit only flagged strings. header is always emitted, so it must be
 * present.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class NamedMessage extends AbstractMessage implements Marker {
  private PageEntry header;
  private String name;
  private boolean hasName;
  private String value;
  private boolean hasValue;

  public final PageEntry getHeader() {
    return this.header;
  }

  public final String getName() {
    return this.name;
  }

  public final String getValue() {
    return this.value;
  }

  public final int getSerializedSize() {
    int size = 0;
    // A string parsed as empty is still flagged and written back; an absent one adds nothing.
    if (this.hasName) {
      size += CodedSizes.stringSize(2, this.name);
    }

    if (this.hasValue) {
      size += CodedSizes.stringSize(3, this.value);
    }

    size += CodedSizes.messageSize(1, this.header.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    message.writeLengthPrefix(1, this.header.getSerializedSize());
    this.header.writeTo(message);
    if (this.hasName) {
      message.writeString(2, this.name);
    }

    if (this.hasValue) {
      message.writeString(3, this.value);
    }

  }

  public static NamedMessage parseFrom(byte[] msg) throws ParseException {
    CodedReader in = new CodedReader(msg, extensionRegistry);
    NamedMessage result = new NamedMessage();

    // Loops until readTag yields zero or less, skipping any tag other than 1 to 3 through
    // skipField.
    for(int tag = in.readTag(); tag > 0; tag = in.readTag()) {
      boolean known = true;
      switch(tag) {
        case 1:
          LinkedList headerChunks = in.readRepeatedBytes(1);

          // Each header chunk is decoded into a new PageEntry by calling parseField per tag until
          // it returns false; with several chunks, the last one becomes header.
          for(int headerIndex = 0; headerIndex < headerChunks.size(); ++headerIndex) {
            byte[] headerBytes = (byte[])headerChunks.get(headerIndex);
            PageEntry header = new PageEntry();
            CodedReader headerIn = new CodedReader(headerBytes, extensionRegistry);

            for(boolean headerMore = true; headerMore; headerMore = PageEntry.parseField(headerIn, header, headerIn.readTag())) {
              ;
            }

            result.header = header;
          }
          break;
        case 2:
          result.name = in.readString();
          result.hasName = true;
          break;
        case 3:
          result.value = in.readString();
          result.hasValue = true;
          break;
        default:
          known = false;
      }

      if (!known) {
        in.skipField();
      }
    }

    return result;
  }
}
