package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * There are no setters here, so fields come only from parseFrom.
 */
public final class ProfileBundle extends AbstractMessage implements HeaderHolder {
	private Profile profile;

	private NestedMessage ownerKey;

	private ExtraData settings;

	private NestedMessage extraKey;
	private boolean hasExtraKey;

	public final Profile getProfile() {
		return profile;
	}

	public final NestedMessage getOwnerKey() {
		return ownerKey;
	}

	public final ExtraData getSettings() {
		return settings;
	}

	/**
	 * Profile, owner key and settings are counted unconditionally, so bytes lacking any of them
	 * yield a bundle that cannot be sized or written.
	 */
	public final int getSerializedSize() {
		int size = 0;

		int size0 = this.profile.getSerializedSize();
		size += SizeUtil.messageSize(1, size0);

		size0 = this.ownerKey.getSerializedSize();
		size += SizeUtil.messageSize(2, size0);

		size0 = this.settings.getSerializedSize();
		size += SizeUtil.messageSize(3, size0);

		if (this.hasExtraKey) {

			size0 = this.extraKey.getSerializedSize();
			size += SizeUtil.messageSize(4, size0);
		}

		return 0 + size;
	}

	public final void writeTo(CodedOutput out)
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
		CodedInput in = new CodedInput(b, registry);

		int tag = in.readTag();

		ProfileBundle m = new ProfileBundle();

		// Stops at the first non-positive tag; unknown top-level fields are skipped rather than
		// ending the parse.
		while (tag > 0) {
			switch (tag) {
			default:
				in.skipField();
				break;

			case 1:
				{
					RepeatedBytes fv = in.readRepeatedBytes(1);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						Profile sm = new Profile();
						CodedInput sin = new CodedInput(sb, registry);
						// nested fields are read until one is not recognised
						boolean more = true;
						while (more) {
							more = Profile.parseField(sin, sm, sin.readTag());
						}
						// Each occurrence replaces the previous one, so if the field repeats only
						// the last value is kept.
						m.profile = sm;
					}
					break;
				}

			case 2:
				{
					RepeatedBytes fv = in.readRepeatedBytes(2);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						NestedMessage sm = new NestedMessage();
						CodedInput sin = new CodedInput(sb, registry);
						boolean more = true;
						while (more) {
							more = NestedMessage.parseField(sin, sm, sin.readTag());
						}
						m.ownerKey = sm;
					}
					break;
				}

			case 3:
				{
					RepeatedBytes fv = in.readRepeatedBytes(3);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						ExtraData sm = new ExtraData();
						CodedInput sin = new CodedInput(sb, registry);
						boolean more = true;
						while (more) {
							more = ExtraData.parseField(sin, sm, sin.readTag());
						}
						m.settings = sm;
					}
					break;
				}

			case 4:
				{
					RepeatedBytes fv = in.readRepeatedBytes(4);

					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						NestedMessage sm = new NestedMessage();
						CodedInput sin = new CodedInput(sb, registry);
						boolean more = true;
						while (more) {
							more = NestedMessage.parseField(sin, sm, sin.readTag());
						}
						m.extraKey = sm;
						// Set only when at least one field 4 entry was read, which gates its
						// serialization.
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
