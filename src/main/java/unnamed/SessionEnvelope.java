/*
 * Combines an Endpoint sender and StringValue receiver and content as required nested messages 1
 * to 3, with an optional StringValue extra and ByteData meta as fields 4 and 5, tracked by
 * has-flags. create and newBuilder both return an empty instance whose setters are then chained.
 * getSerializedSize and writeTo emit the parts in field order, each preceded by a writeMessage
 * header with its size.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SessionEnvelope extends AbstractMessage implements Marker {
	private Endpoint sender;

	private StringValue receiver;

	private StringValue content;

	private StringValue extra;
	private boolean hasExtra;

	private ByteData meta;
	private boolean hasMeta;

	public static SessionEnvelope create() {
		return new SessionEnvelope();
	}

	/**
	 * Returns the Marker interface type rather than SessionEnvelope, so a chain that continues
	 * with setReceiver needs a cast after this call; setHeader behaves the same way.
	 */
	public final Marker setSender(Endpoint sender) {
		this.sender = sender;
		return this;
	}

	public final SessionEnvelope setReceiver(StringValue receiver) {
		this.receiver = receiver;
		return this;
	}

	public final SessionEnvelope setContent(StringValue content) {
		this.content = content;
		return this;
	}

	public final SessionEnvelope setExtra(StringValue extra) {
		this.extra = extra;
		hasExtra = true;
		return this;
	}

	public final SessionEnvelope setMeta(ByteData meta) {
		this.meta = meta;
		hasMeta = true;
		return this;
	}

	public final ByteData getMeta() {
		return meta;
	}

	/**
	 * sender, receiver and content must all be set first, since they are dereferenced without a
	 * presence check.
	 */
	public final int getSerializedSize() {
		int size = 0;

		int size0 = this.sender.getSerializedSize();
		size += CodedSizes.messageSize(1, size0);

		size0 = this.receiver.getSerializedSize();
		size += CodedSizes.messageSize(2, size0);

		size0 = this.content.getSerializedSize();
		size += CodedSizes.messageSize(3, size0);

		if (this.hasExtra) {

			size0 = this.extra.getSerializedSize();
			size += CodedSizes.messageSize(4, size0);
		}

		if (this.hasMeta) {

			size0 = this.meta.getSerializedSize();
			size += CodedSizes.messageSize(5, size0);
		}

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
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

	public static SessionEnvelope newBuilder() {
		return create();
	}

	public final Marker setHeader(Endpoint sender) {
		return setSender(sender);
	}
}
