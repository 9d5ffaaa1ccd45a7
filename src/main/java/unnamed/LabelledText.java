/*
 * Holds two optional strings, a label and a detail, as fields 1 and 2, each counted and written
 * only when its has-flag is set. The class has no setters, so the flags become true only through
 * parseField, which RecordList calls for each nested item.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LabelledText extends AbstractMessage {
	private String label;
	private boolean hasLabel;

	private String detail;
	private boolean hasDetail;

	public final String getLabel() {
		return label;
	}

	public final String getDetail() {
		return detail;
	}

	public final int getSerializedSize() {
		int size = 0;

		if (this.hasLabel) {

			String sv = this.label;
			size += CodedSizes.stringSize(1, sv);
		}

		if (this.hasDetail) {

			String sv = this.detail;
			size += CodedSizes.stringSize(2, sv);
		}

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		if (this.hasLabel) {
			out.writeString(1, this.label);
		}

		if (this.hasDetail) {
			out.writeString(2, this.detail);
		}
	}

	/**
	 * Returns false on any other tag without reading it, which ends the nested-read loop in
	 * RecordList.
	 */
	public static boolean parseField(CodedReader in, LabelledText m, int tag)
	throws ParseException {
		boolean b = true;

		switch (tag) {
		default:
			b = false;
			break;

		case 1:
			{
				String sv = in.readString();

				m.label = sv;
				m.hasLabel = true;
				break;
			}

		case 2:
			{
				String sv = in.readString();

				m.detail = sv;
				m.hasDetail = true;
				break;
			}

		}

		return b;
	}
}
