/*
 * Request message for a voice upload, holding a base request, an int type, a list of items and
 * device info. It encodes them as numbered fields through CodedSizes and CodedWriter.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UploadVoiceRequest extends AbstractMessage implements Marker {
    private Endpoint baseRequest;
    private LinkedList dataList;
    private StringValue deviceInfo;
    private int type;

    public static UploadVoiceRequest create() {
        return new UploadVoiceRequest();
    }

    public UploadVoiceRequest() {
        dataList = new LinkedList();
    }

    /**
     * Returns the Marker interface rather than this class, so chaining a later setter needs a
     * cast.
     */
    public Marker setBaseRequest(Endpoint baseRequest) {
        this.baseRequest = baseRequest;
        return this;
    }

    public UploadVoiceRequest setType(int type) {
        this.type = type;
        return this;
    }

    public UploadVoiceRequest setDataList(LinkedList dataList) {
        this.dataList = dataList;
        return this;
    }

    public UploadVoiceRequest setDeviceInfo(StringValue deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * baseRequest and deviceInfo are dereferenced without checks, so both must be set before
     * sizing or writing; dataList starts as an empty list. The sum's order is free, but writeTo
     * emits fields 1 to 4 in order.
     */
    public int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, type);
        size += CodedSizes.messageSize(1, baseRequest.computeSerializedSize());
        size += CodedSizes.listSize(3, 8, dataList);
        size += CodedSizes.messageSize(4, deviceInfo.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeMessageTag(1, baseRequest.computeSerializedSize());
        baseRequest.writeTo(output);
        output.writeInt(2, type);
        output.writeList(3, 8, dataList);
        output.writeMessageTag(4, deviceInfo.computeSerializedSize());
        deviceInfo.writeTo(output);
    }
}
