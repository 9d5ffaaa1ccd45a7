package unnamed;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 基类消息.
 */
public abstract class BaseMessage {

	/**
	 * 成员变量: from 来自地址.
	 */
	private ChannelAddress from;

	/**
	 * The to.
	 */
	private ChannelAddress to;

	/**
	 * The msg id.
	 */
	private String msgId;

	/**
	 * Instantiates a new base message.
	 */
	BaseMessage() {
	}

	/**
	 * Parses the json message and initializes state.
	 * 
	 * @param input
	 *            json tree
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws ParseException
	 *             the parse exception
	 */
	public void parse(JsonObject input, int[] version) throws IOException,
			ParseException {
		// from, to and msgId are read and written in the same order. Subclasses call super first,
		// so these lead every message.
		from = AddressWriter.readAddress("from", input);
		to = AddressWriter.readAddress("to", input);
		msgId = JsonObject.getString("msg_id", input);
	}

	/**
	 * 写message对象.
	 * 
	 * @param os
	 *            输出流
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void write(DataOutput os) throws IOException {
		// This must mirror the field order in parse so the serialized form stays in step.
		AddressWriter.write(os, from);
		AddressWriter.write(os, to);
		DataWriter.writeString(msgId, os);
	}
}
