/*
 * Decodes and re-encodes a record with a PageEntry header, an int version and a list of Dimensions
 * items. parseFrom decodes the header through PageEntry.parseField and reads each item's width,
 * height and depth inline, appending items in the order met. getSerializedSize and writeTo always
 * include header, version and the full list.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RepeatedItemsMessage extends AbstractMessage implements Marker {
  private PageEntry header;
  private int version;
  /**
   * Starts as an empty list, so a record with no field 3 sizes and writes no items; getItems
   * returns this list itself, not a copy.
   */
  private LinkedList items = new LinkedList();

  public final PageEntry getHeader() {
    return this.header;
  }

  public final int getVersion() {
    return this.version;
  }

  public final LinkedList getItems() {
    return this.items;
  }

  public final int getSerializedSize() {
    int size = 0 + CodedSizes.int32Size(2, this.version);
    // header is dereferenced, so it must be non-null; a parse without field 1 leaves it null.
    size += CodedSizes.messageSize(1, this.header.getSerializedSize());
    size += CodedSizes.listSize(3, 8, this.items);
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    message.writeLengthPrefix(1, this.header.getSerializedSize());
    this.header.writeTo(message);
    message.writeInt32(2, this.version);
    message.writeRepeated(3, 8, this.items);
  }

  public static RepeatedItemsMessage parseFrom(byte[] msg) throws ParseException {
    CodedReader in = new CodedReader(msg, extensionRegistry);
    RepeatedItemsMessage result = new RepeatedItemsMessage();

    for(int tag = in.readTag(); tag > 0; tag = in.readTag()) {
      boolean known = true;
      switch(tag) {
        case 1:
          LinkedList headerChunks = in.readRepeatedBytes(1);

          // Each chunk replaces header, so the last field 1 chunk wins.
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
          result.version = in.readInt32();
          break;
        case 3:
          LinkedList itemChunks = in.readRepeatedBytes(3);

          for(int itemIndex = 0; itemIndex < itemChunks.size(); ++itemIndex) {
            byte[] itemBytes = (byte[])itemChunks.get(itemIndex);
            Dimensions item = new Dimensions();
            // The item has its own reader over its own chunk, so ending the item loop early leaves
            // the outer reader positioned after the whole chunk.
            CodedReader itemIn = new CodedReader(itemBytes, extensionRegistry);

            // any tag other than 1..3, including the end marker, stops reading the item
            boolean itemMore = true;
            while (itemMore) {
              int itemTag = itemIn.readTag();
              switch(itemTag) {
                case 1:
                  // A repeated tag within one item calls its setter again for that item.
                  item.setWidth(itemIn.readInt32());
                  break;
                case 2:
                  item.setHeight(itemIn.readInt32());
                  break;
                case 3:
                  item.setDepth(itemIn.readInt32());
                  break;
                default:
                  itemMore = false;
                  break;
              }
            }

            result.items.add(item);
          }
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
