package unnamed;

import java.io.UnsupportedEncodingException;

public final class SessionEnvelope extends AbstractMessage implements HeaderHolder {
	private Header sender;

	private NestedMessage receiver;

	private NestedMessage content;

	private NestedMessage extra;
	private boolean hasExtra;

	private ExtraData meta;
	private boolean hasMeta;

	public static SessionEnvelope create() {
		return new SessionEnvelope();
	}

	/**
	 * Returns the HeaderHolder type, so further SessionEnvelope setters need a cast after this
	 * call.
	 */
	public final HeaderHolder setSender(Header sender) {
		this.sender = sender;
		return this;
	}

	public final SessionEnvelope setReceiver(NestedMessage receiver) {
		this.receiver = receiver;
		return this;
	}

	public final SessionEnvelope setContent(NestedMessage content) {
		this.content = content;
		return this;
	}

	/**
	 * Sets the flag even for null, so a non-null value must be given before sizing or writing.
	 */
	public final SessionEnvelope setExtra(NestedMessage extra) {
		this.extra = extra;
		hasExtra = true;
		return this;
	}

	public final SessionEnvelope setMeta(ExtraData meta) {
		this.meta = meta;
		hasMeta = true;
		return this;
	}

	public final ExtraData getMeta() {
		return meta;
	}

	public final int getSerializedSize() {
		int size = 0;

		// Sender, receiver and content are counted unconditionally and must be set first; field
		// numbers 1 to 5 must match writeTo.
		int size0 = this.sender.getSerializedSize();
		size += SizeUtil.messageSize(1, size0);

		size0 = this.receiver.getSerializedSize();
		size += SizeUtil.messageSize(2, size0);

		size0 = this.content.getSerializedSize();
		size += SizeUtil.messageSize(3, size0);

		if (this.hasExtra) {

			size0 = this.extra.getSerializedSize();
			size += SizeUtil.messageSize(4, size0);
		}

		if (this.hasMeta) {

			size0 = this.meta.getSerializedSize();
			size += SizeUtil.messageSize(5, size0);
		}

		return 0 + size;
	}

	/**
	 * Writes each nested length before its body, in the same field order that getSerializedSize
	 * counts.
	 */
	public final void writeTo(CodedOutput out)
	throws UnsupportedEncodingException {
		out.writeMessage(1, this.sender.getSerializedSize());
		this.sender.writeTo(out);

		out.writeMessage(2, this.receiver.getSerializedSize());
		this.receiver.writeTo(out);

		out.writeMessage(3, this.content.getSerializedSize());
		this.content.writeTo(out);

		if (this.hasExtra) {
			out.writeMessage(4, this.extra.getSerializedSize());
			this.extra.writeTo(out);
		}

		if (this.hasMeta) {
			out.writeMessage(5, this.meta.getSerializedSize());
			this.meta.writeTo(out);
		}
	}


}
