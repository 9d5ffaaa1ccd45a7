/*
 * Decodes and re-encodes a record of three nested messages: a PageEntry header (field 1), a
 * UserInfo body (field 2) and a BookMessage footer (field 3). parseFrom reads top-level tags,
 * decodes each chunk with its own reader and that type's field routine, and skips unknown tags.
 * getSerializedSize and writeTo always handle all three parts, so each must be present.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ThreePartMessage extends AbstractMessage implements Marker {
  private PageEntry header;
  private UserInfo body;
  private BookMessage footer;

  public final PageEntry getHeader() {
    return this.header;
  }

  public final BookMessage getFooter() {
    return this.footer;
  }

  public final int getSerializedSize() {
    // Each term is a length-prefixed message size; a parse that lacked any of the three fields
    // leaves that part null here.
    int size = 0 + CodedSizes.messageSize(1, this.header.getSerializedSize());
    size += CodedSizes.messageSize(2, this.body.getSerializedSize());
    size += CodedSizes.messageSize(3, this.footer.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    // The prefix is taken from each part's size before its bytes are written, so the part must not
    // change between the two calls.
    message.writeLengthPrefix(1, this.header.getSerializedSize());
    this.header.writeTo(message);
    message.writeLengthPrefix(2, this.body.getSerializedSize());
    this.body.writeTo(message);
    message.writeLengthPrefix(3, this.footer.getSerializedSize());
    this.footer.writeTo(message);
  }

  public static ThreePartMessage parseFrom(byte[] msg) throws ParseException {
    CodedReader in = new CodedReader(msg, extensionRegistry);
    ThreePartMessage result = new ThreePartMessage();

    for(int tag = in.readTag(); tag > 0; tag = in.readTag()) {
      boolean known = true;
      switch(tag) {
        case 1:
          LinkedList headerChunks = in.readRepeatedBytes(1);

          // A new PageEntry per chunk replaces header, so with several field 1 chunks only the
          // last is kept.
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
          LinkedList bodyChunks = in.readRepeatedBytes(2);

          for(int bodyIndex = 0; bodyIndex < bodyChunks.size(); ++bodyIndex) {
            byte[] bodyBytes = (byte[])bodyChunks.get(bodyIndex);
            UserInfo body = new UserInfo();
            CodedReader bodyIn = new CodedReader(bodyBytes, extensionRegistry);

            // UserInfo is filled through mergeField, and header and footer through parseField;
            // each loop calls its routine with the next tag until it returns false.
            for(boolean bodyMore = true; bodyMore; bodyMore = UserInfo.mergeField(bodyIn, body, bodyIn.readTag())) {
              ;
            }

            result.body = body;
          }
          break;
        case 3:
          LinkedList footerChunks = in.readRepeatedBytes(3);

          for(int footerIndex = 0; footerIndex < footerChunks.size(); ++footerIndex) {
            byte[] footerBytes = (byte[])footerChunks.get(footerIndex);
            BookMessage footer = new BookMessage();
            CodedReader footerIn = new CodedReader(footerBytes, extensionRegistry);

            for(boolean footerMore = true; footerMore; footerMore = BookMessage.parseField(footerIn, footer, footerIn.readTag())) {
              ;
            }

            result.footer = footer;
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
