/*
 * Holds the fields of an outgoing request and encodes them. getSerializedSize adds up each field's
 * encoded length and also stores the packed byte count of extras, which writeTo then emits as
 * field 7's length prefix. Call getSerializedSize before writeTo, or the prefix written will be
 * stale or zero. Text and priority are written only after their setters have run, while the other
 * fields are always written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MessageRequest extends AbstractMessage implements Marker {
	private Endpoint header;
	private int sessionId;
	private int timestamp;
	private LinkedList items = new LinkedList();
	private String text;
	private boolean hasText;
	private int priority;
	private boolean hasPriority;
	private LinkedList extras = new LinkedList();
	/**
	 * Byte length of the packed extras values, which getSerializedSize caches for writeTo.
	 */
	private int extrasSize;

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final MessageRequest setSessionId(int sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public final MessageRequest setTimestamp(int timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public final MessageRequest setItems(LinkedList items) {
		this.items = items;
		return this;
	}

	public final MessageRequest setText(String text) {
		this.text = text;
		this.hasText = true;
		return this;
	}

	public final MessageRequest setPriority(int priority) {
		this.priority = priority;
		this.hasPriority = true;
		return this;
	}

	public final MessageRequest setExtras(LinkedList extras) {
		this.extras = extras;
		return this;
	}

	public static MessageRequest create() {
		return new MessageRequest();
	}

	public final int getSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(2, this.sessionId);
		size += CodedSizes.int32Size(3, this.timestamp);
		if(this.hasText) {
			size += CodedSizes.stringSize(5, this.text);
		}

		if(this.hasPriority) {
			size += CodedSizes.int32Size(6, this.priority);
		}

		int extrasBytes = 0;

		NodeIterator iterator;
		// Sums each value's varint length. For example, extras of 1 and 300 take 1 and 2 bytes, so
		// extrasBytes is 3 and field 7 adds 1 + 1 + 3 = 5 bytes in total.
		for(iterator = this.extras.iterator(); iterator.hasNext(); extrasBytes += CodedSizes.varintSize(((Integer)iterator.next()).intValue())) {
			;
		}

		// packed field 7: one tag byte plus the length prefix
		if(this.extras != null && this.extras.size() > 0) {
			++size;
			size += CodedSizes.varintSize(extrasBytes);
		}

		size += extrasBytes;
		// Cached here because writeTo needs the same length but does not recompute it.
		this.extrasSize = extrasBytes;
		size += CodedSizes.messageSize(1, this.header.computeSerializedSize());
		size += CodedSizes.listSize(4, 8, this.items);
		return size;
	}

	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		writer.writeMessageSize(1, this.header.computeSerializedSize());
		this.header.writeTo(writer);
		writer.writeInt(2, this.sessionId);
		writer.writeInt(3, this.timestamp);
		writer.writeRepeated(4, 8, this.items);
		if(this.hasText) {
			writer.writeString(5, this.text);
		}

		if(this.hasPriority) {
			writer.writeInt(6, this.priority);
		}

		if(this.extras != null && this.extras.size() > 0) {
			// Packed values are written without per-element tags, under a single wire-type-2 tag
			// followed by the cached byte length.
			writer.writeRawInt(WireFormat.makeTag(7, 2));
			writer.writeRawInt(this.extrasSize);
		}

		NodeIterator iterator = this.extras.iterator();

		while(iterator.hasNext()) {
			writer.writeRawInt(((Integer)iterator.next()).intValue());
		}

	}
}
