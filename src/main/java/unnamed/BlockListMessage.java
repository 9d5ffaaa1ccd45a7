/*
 * Wraps one nested PageEntry under tag 1, sizing and writing it as a length-prefixed field and
 * rebuilding it from bytes. parseFrom walks the top-level tags, hands each tag-1 block to
 * PageEntry.parseField through a fresh CodedReader, and skips any other tag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class BlockListMessage extends AbstractMessage implements Marker
{
  public final
  PageEntry getEntries() {
    return this.entries;
  }

  @Override
  public final
  int computeSize()
  {
    // The total is the tag-1 key plus the length prefix plus the body size reported by entries,
    // which is read without a null check and so must be set.
    int localSize = 0;
    int maxSize = 0;

    // .unnamed.PageEntry entries = 1;
    maxSize += CodedSizes.messageSize(1, this.entries.computeSerializedSize());
    localSize += maxSize;

    return localSize;
  }

  @Override
  public final
  void writeTo(CodedWriter output) throws UnsupportedEncodingException
  {
    // .unnamed.PageEntry entries = 1;
    output.writeMessageSize(1, this.entries.computeSerializedSize());
    // The length prefix written just above must come first so that a reader knows where this
    // nested body ends.
    this.entries.writeTo(output);
  }

  public static BlockListMessage parseFrom(byte[] bytes) throws ParseException
  {
    BlockListMessage entries = new BlockListMessage();
    CodedReader reader = new CodedReader(bytes, registry);
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      switch (tag) {
        default:
          reader.skipField();
          break;
        case 1:
          LinkedList data = reader.readRepeatedBytes(1);
          for (int i = 0; i < data.size(); i++) {
            byte[] block = (byte[])data.get(i);
            PageEntry collection2 = new PageEntry();

            // read nested fields until the parser reports no further known field
            CodedReader cursor = new CodedReader(block, registry);
            for (boolean more = true; more; more = PageEntry.parseField(cursor, collection2, cursor.readTag())) {
            }
            // If field 1 arrives in several blocks, each replaces the previous one, so the last
            // block wins.
            entries.entries = collection2;
          }
          break;
      }
    }
    return entries;
  }

  private PageEntry entries;
}
