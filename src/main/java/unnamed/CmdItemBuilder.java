package unnamed;

import java.io.IOException;

/**
 * Two uses share this name: the holder of the contact a picker entry stands for, and the step of
 * the sync upload that turns one op-log record into a command item (cmd id 1, data 2).
 */
public final class CmdItemBuilder {

	/** A UserProfile. */
	private Object item;

	public void setItem(Object item) {
		this.item = item;
	}

	/** The command item of an op-log record. */
	public static ChatroomItem build(Payload op) throws IOException {
		return ChatroomItem.newBuilder().setSequence(op.cmdId)
				.setPayload(ByteData.create().setLength(op.data.length).setData(op.data));
	}
}
