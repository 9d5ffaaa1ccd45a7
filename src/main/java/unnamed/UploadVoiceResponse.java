/*
 * Response message for a voice upload: a base response, an int result code and a list of session
 * records. parseFrom reads tags in a loop and dispatches on each value. Nested messages are built
 * field by field through their types' parseField. computeSize and writeTo encode the same fields
 * back out.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UploadVoiceResponse extends AbstractMessage implements Marker {
    private int resultCode;
    private PageEntry baseResponse;
    private LinkedList items;

    public UploadVoiceResponse() {
        items = new LinkedList();
    }

    public PageEntry getBaseResponse() {
        return baseResponse;
    }

    public LinkedList getItems() {
        return items;
    }

    /**
     * baseResponse is dereferenced without a check, so sizing or writing a response that has none
     * throws.
     */
    public int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, resultCode);
        size += CodedSizes.messageSize(1, baseResponse.computeSerializedSize());
        size += CodedSizes.listSize(3, 8, items);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeMessageTag(1, baseResponse.computeSerializedSize());
        baseResponse.writeTo(output);
        output.writeInt(2, resultCode);
        output.writeList(3, 8, items);
    }

    public static UploadVoiceResponse parseFrom(byte data[]) throws ParseException {
        CodedReader input = new CodedReader(data, UploadVoiceResponse.EXTENSIONS);
        CodedReader input2 = input;
        CodedReader input3 = input;
        // A tag of 0 or less ends the loop, so an empty array yields a response with no base
        // response and an empty item list.
        int tag = input2.readTag();
        UploadVoiceResponse res = new UploadVoiceResponse();
        while (tag > 0) {
            int parsed = tag;
            UploadVoiceResponse uploadvoiceresponse = res;
            CodedReader input4 = input2;
            boolean isParsed = true;
            switch (parsed) {
            case 1:
                PageEntry baseResponse = null;
                // Every value under tag 1 is decoded, each into a fresh PageEntry, and the last
                // one replaces any earlier one as baseResponse.
                LinkedList bytesVal = input4.readRepeatedBytes(1);
                for (int i = 0; i < bytesVal.size(); i++) {
                    byte bytes[] = (byte[]) bytesVal.get(i);
                    baseResponse = new PageEntry();
                    CodedReader nested = new CodedReader(bytes, UploadVoiceResponse.EXTENSIONS);
                    boolean flag = false;
                    // Reads tags from the nested bytes and hands each to parseField, stopping when
                    // parseField returns false.
                    for (boolean endFlag = true; endFlag;) {
                        CodedReader codedinput3 = nested;
                        int key = nested.readTag();
                        endFlag = PageEntry.parseField(nested, baseResponse, key);
                    }

                    uploadvoiceresponse.baseResponse = baseResponse;
                }

                break;

            case 2:
                int intVal = input4.readInt32();
                uploadvoiceresponse.resultCode = intVal;
                break;

            case 3:
                SessionRecord sessionitem = null;
                // Each byte array under tag 3 becomes one SessionRecord appended to items, keeping
                // the order in which they were read.
                LinkedList byteArrayVal = input4.readRepeatedBytes(3);
                for (int i = 0; i < byteArrayVal.size(); i++) {
                    byte bytes[] = (byte[]) byteArrayVal.get(i);
                    sessionitem = new SessionRecord();
                    CodedReader nested = new CodedReader(bytes, UploadVoiceResponse.EXTENSIONS);
                    boolean flag = false;
                    for (boolean endFlag = true; endFlag;) {
                        CodedReader codedinput5 = nested;
                        int key = nested.readTag();
                        endFlag = SessionRecord.parseField(nested, sessionitem, key);
                    }

                    uploadvoiceresponse.items.add(sessionitem);
                }

                break;

            default:
                isParsed = false;
                break;
            }
            // Unknown tags are skipped instead of failing the parse, so extra fields do not break
            // decoding.
            if (!isParsed) {
                input4.skipUnknown();
            }
            CodedReader codedinput2 = input4;
            tag = codedinput2.readTag();
        }
        return res;
    }
}
