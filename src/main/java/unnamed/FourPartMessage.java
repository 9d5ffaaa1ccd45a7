/*
 * Decodes and re-encodes a four-field record: a PageEntry header, an int version, a DeviceList
 * body and a ProfileList footer. parseFrom reads top-level tags and decodes each nested chunk with
 * its own reader through that type's field routine. getSerializedSize and writeTo then handle all
 * four fields unconditionally, so the three nested parts must be present.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FourPartMessage extends AbstractMessage implements Marker {
  private PageEntry header;
  private int version;
  private DeviceList body;
  private ProfileList footer;

  public final PageEntry getHeader() {
    return this.header;
  }

  public final int getVersion() {
    return this.version;
  }

  public final DeviceList getBody() {
    return this.body;
  }

  public final ProfileList getFooter() {
    return this.footer;
  }

  public final int getSerializedSize() {
    // version is always counted, even at zero; header, body and footer are dereferenced, so a
    // parse that lacked any of fields 1, 3 or 4 leaves a null here.
    int size = 0 + CodedSizes.int32Size(2, this.version);
    size += CodedSizes.messageSize(1, this.header.getSerializedSize());
    size += CodedSizes.messageSize(3, this.body.getSerializedSize());
    size += CodedSizes.messageSize(4, this.footer.getSerializedSize());
    return size;
  }

  public final void writeTo(CodedWriter message) throws UnsupportedEncodingException {
    // Each nested part is written as its length prefix followed by its own bytes, in field order 1
    // to 4.
    message.writeLengthPrefix(1, this.header.getSerializedSize());
    this.header.writeTo(message);
    message.writeInt32(2, this.version);
    message.writeLengthPrefix(3, this.body.getSerializedSize());
    this.body.writeTo(message);
    message.writeLengthPrefix(4, this.footer.getSerializedSize());
    this.footer.writeTo(message);
  }

  public static FourPartMessage parseFrom(byte[] msg) throws ParseException {
    CodedReader in = new CodedReader(msg, extensionRegistry);
    FourPartMessage result = new FourPartMessage();

    // Reading stops once readTag yields zero or less; unknown tags fall through to skipField.
    for(int tag = in.readTag(); tag > 0; tag = in.readTag()) {
      boolean known = true;
      switch(tag) {
        case 1:
          LinkedList headerChunks = in.readRepeatedBytes(1);

          // A fresh object per chunk replaces the previous one, so when field 1, 3 or 4 repeats,
          // the last chunk wins.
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
          LinkedList bodyChunks = in.readRepeatedBytes(3);

          for(int bodyIndex = 0; bodyIndex < bodyChunks.size(); ++bodyIndex) {
            byte[] bodyBytes = (byte[])bodyChunks.get(bodyIndex);
            DeviceList body = new DeviceList();
            CodedReader bodyIn = new CodedReader(bodyBytes, extensionRegistry);

            // DeviceList and ProfileList use mergeField while PageEntry uses parseField; each loop
            // runs until that routine returns false.
            for(boolean bodyMore = true; bodyMore; bodyMore = DeviceList.mergeField(bodyIn, body, bodyIn.readTag())) {
              ;
            }

            result.body = body;
          }
          break;
        case 4:
          LinkedList footerChunks = in.readRepeatedBytes(4);

          for(int footerIndex = 0; footerIndex < footerChunks.size(); ++footerIndex) {
            byte[] footerBytes = (byte[])footerChunks.get(footerIndex);
            ProfileList footer = new ProfileList();
            CodedReader footerIn = new CodedReader(footerBytes, extensionRegistry);

            for(boolean footerMore = true; footerMore; footerMore = ProfileList.mergeField(footerIn, footer, footerIn.readTag())) {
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
