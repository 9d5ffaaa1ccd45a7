package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Built by parseFrom from response bytes. computeSize and writeTo need baseResponse to be set.
 */
public final class UploadVoiceResponse extends AbstractMessage implements HeaderHolder {
    private int resultCode;
    private PageEntry baseResponse;
    private RepeatedBytes items;

    public UploadVoiceResponse() {
        items = new RepeatedBytes();
    }

    public PageEntry getBaseResponse() {
        return baseResponse;
    }

    public RepeatedBytes getItems() {
        return items;
    }

    public int computeSize() {
        int size = 0;
        size += SizeUtil.computeIntSize(2, resultCode);
        size += SizeUtil.computeMessageSize(1, baseResponse.computeSerializedSize());
        size += SizeUtil.computeListSize(3, 8, items);
        return size;
    }

    public void writeTo(CodedOutput output) throws UnsupportedEncodingException {
        output.writeMessageTag(1, baseResponse.computeSerializedSize());
        baseResponse.writeTo(output);
        output.writeInt(2, resultCode);
        output.writeList(3, 8, items);
    }

    /**
     * Reads tags until readTag returns 0 or less. Known fields 1 to 3 are decoded and any other
     * tag is skipped, so unrecognised fields do not stop the parse.
     */
    public static UploadVoiceResponse parseFrom(byte data[]) throws ParseException {
        CodedInput input = new CodedInput(data, UploadVoiceResponse.EXTENSIONS);
        CodedInput input2 = input;
        CodedInput input3 = input;
        int tag = input2.readTag();
        UploadVoiceResponse res = new UploadVoiceResponse();
        while (tag > 0) {
            int parsed = tag;
            UploadVoiceResponse uploadvoiceresponse = res;
            CodedInput input4 = input2;
            boolean isParsed = true;
            switch (parsed) {
            case 1:
                PageEntry baseResponse = null;
                // Each occurrence of field 1 replaces baseResponse, so the last one wins.
                RepeatedBytes bytesVal = input4.readRepeatedBytes(1);
                for (int i = 0; i < bytesVal.size(); i++) {
                    byte bytes[] = (byte[]) (byte[]) bytesVal.get(i);
                    baseResponse = new PageEntry();
                    CodedInput nested = new CodedInput(bytes, UploadVoiceResponse.EXTENSIONS);
                    boolean flag = false;
                    // Reads nested tags until parseField returns false.
                    for (boolean endFlag = true; endFlag;) {
                        CodedInput codedinput3 = nested;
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
                // Unlike field 1, every occurrence is appended to items, keeping input order.
                RepeatedBytes byteArrayVal = input4.readRepeatedBytes(3);
                for (int i = 0; i < byteArrayVal.size(); i++) {
                    byte bytes[] = (byte[]) (byte[]) byteArrayVal.get(i);
                    sessionitem = new SessionRecord();
                    CodedInput nested = new CodedInput(bytes, UploadVoiceResponse.EXTENSIONS);
                    boolean flag = false;
                    for (boolean endFlag = true; endFlag;) {
                        CodedInput codedinput5 = nested;
                        int key = nested.readTag();
                        endFlag = SessionRecord.parseField(nested, sessionitem, key);
                    }

                    // items receives parsed SessionRecord objects, not raw byte arrays.
                    uploadvoiceresponse.items.add(sessionitem);
                }

                break;

            default:
                isParsed = false;
                break;
            }
            // Skipping the unknown field keeps the next readTag aligned.
            if (!isParsed) {
                input4.skipUnknown();
            }
            CodedInput codedinput2 = input4;
            tag = codedinput2.readTag();
        }
        return res;
    }
}
