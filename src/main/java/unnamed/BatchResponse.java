/*
 * Wraps a single PageEntry as field 1 of a length-delimited message. getSerializedSize and writeTo
 * delegate to the entry's own size and encoding. parseFrom rebuilds the entry by decoding each
 * field-1 chunk with a fresh reader and skips every other field.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class BatchResponse extends AbstractMessage implements Marker {
	private PageEntry segments;

	public final PageEntry getSegments() {
		return this.segments;
	}

	public final int getSerializedSize() {
		int size = 0;
		// Field 1 is counted as an embedded message, so its tag and length prefix are added on top
		// of the entry's own bytes.
		size += CodedSizes.messageSize(1, this.segments.computeSerializedSize());
		return size;
	}

	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		writer.writeMessageSize(1, this.segments.computeSerializedSize());
		this.segments.writeTo(writer);
	}

	public static BatchResponse parseFrom(byte[] data) throws ParseException {
		CodedReader reader = new CodedReader(data, registry);

		int tag;
		BatchResponse response = new BatchResponse();
		for(tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
			boolean known = false;
			switch(tag) {
			case 1:
				known = true;
				LinkedList entries = reader.readRepeated(1);

				for(int i = 0; i < entries.size(); ++i) {
					byte[] entryBytes = (byte[])entries.get(i);
					PageEntry entry = new PageEntry();
					CodedReader entryReader = new CodedReader(entryBytes, registry);

					// read fields into the entry until parseField returns false
					for(boolean more = true; more; more = PageEntry.parseField(entryReader, entry, entryReader.readTag())) {
						;
					}

					// Each decoded entry replaces the previous one, so when field 1 occurs more
					// than once only the last entry is kept.
					response.segments = entry;
				}
			}

			if(!known) {
				reader.skipField();
			}
		}

		return response;
	}

}
