/*
 * Bundles a PageEntry, an owner StringValue and a ByteData as required nested messages 1 to 3,
 * plus an optional StringValue as field 4 tracked by hasExtraKey. Each nested part is written as a
 * writeMessage header carrying its size, then its own bytes, and getSerializedSize adds the same
 * parts under the same conditions. parseFrom reads top-level tags until readTag returns zero or
 * less and skips unknown ones. It decodes each nested payload by calling the part's parseField
 * until that reports an unrecognised tag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ProfileBundle extends AbstractMessage implements Marker {
	private PageEntry profile;

	private StringValue ownerKey;

	private ByteData settings;

	private StringValue extraKey;
	private boolean hasExtraKey;

	public final PageEntry getProfile() {
		return profile;
	}

	public final StringValue getOwnerKey() {
		return ownerKey;
	}

	public final ByteData getSettings() {
		return settings;
	}

	/**
	 * Parts 1 to 3 are dereferenced without a check, so all three must be set before sizing or
	 * writing. parseFrom leaves any part that is absent from the input as null.
	 */
	public final int getSerializedSize() {
		int size = 0;

		int size0 = this.profile.getSerializedSize();
		size += CodedSizes.messageSize(1, size0);

		size0 = this.ownerKey.getSerializedSize();
		size += CodedSizes.messageSize(2, size0);

		size0 = this.settings.getSerializedSize();
		size += CodedSizes.messageSize(3, size0);

		if (this.hasExtraKey) {

			size0 = this.extraKey.getSerializedSize();
			size += CodedSizes.messageSize(4, size0);
		}

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		out.writeMessage(1, this.profile.getSerializedSize());
		this.profile.writeTo(out);

		out.writeMessage(2, this.ownerKey.getSerializedSize());
		this.ownerKey.writeTo(out);

		out.writeMessage(3, this.settings.getSerializedSize());
		this.settings.writeTo(out);

		if (this.hasExtraKey) {
			out.writeMessage(4, this.extraKey.getSerializedSize());
			this.extraKey.writeTo(out);
		}
	}

	public static ProfileBundle parseFrom(byte[] b)
	throws ParseException {
		CodedReader in = new CodedReader(b, registry);

		int tag = in.readTag();

		ProfileBundle m = new ProfileBundle();

		while (tag > 0) {
			switch (tag) {
			default:
				// Unknown field numbers are skipped so the loop can go on to the next tag.
				in.skipField();
				break;

			case 1:
				{
					LinkedList fv = in.readRepeatedBytes(1);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						PageEntry sm = new PageEntry();
						CodedReader sin = new CodedReader(sb, registry);
						// nested fields are read until one is not recognised
						boolean more = true;
						while (more) {
							more = PageEntry.parseField(sin, sm, sin.readTag());
						}
						// Overwritten for each payload, so when there are several field-1 payloads
						// only the last PageEntry is kept.
						m.profile = sm;
					}
					break;
				}

			case 2:
				{
					LinkedList fv = in.readRepeatedBytes(2);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						StringValue sm = new StringValue();
						CodedReader sin = new CodedReader(sb, registry);
						boolean more = true;
						while (more) {
							more = StringValue.parseField(sin, sm, sin.readTag());
						}
						m.ownerKey = sm;
					}
					break;
				}

			case 3:
				{
					LinkedList fv = in.readRepeatedBytes(3);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						ByteData sm = new ByteData();
						CodedReader sin = new CodedReader(sb, registry);
						boolean more = true;
						while (more) {
							more = ByteData.parseField(sin, sm, sin.readTag());
						}
						m.settings = sm;
					}
					break;
				}

			case 4:
				{
					LinkedList fv = in.readRepeatedBytes(4);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						StringValue sm = new StringValue();
						CodedReader sin = new CodedReader(sb, registry);
						boolean more = true;
						while (more) {
							more = StringValue.parseField(sin, sm, sin.readTag());
						}
						m.extraKey = sm;
						// The flag is set inside the loop, so it stays false when
						// readRepeatedBytes yields no payloads.
						m.hasExtraKey = true;
					}
					break;
				}
			}

			tag = in.readTag();
		}

		return m;
	}

}
