package unnamed;

import java.io.UnsupportedEncodingException;

public final class PageIndex2 extends AbstractMessage implements Marker {

	private PageEntry page;

	public final PageEntry getPage() {
		return page;
	}

	/**
	 * page is only set by parseFrom from field 1. Without it, page is null and this call throws a
	 * NullPointerException.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.messageSize(1, page.computeSerializedSize());
			i1 = j1;
		}
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, page.computeSerializedSize());
		page.writeTo(writer);
	}

	public static PageIndex2 parseFrom(byte data[])
			throws ParseException {
		CodedReader reader = new CodedReader(data, readOptions);
		CodedReader in = reader;
		CodedReader in2 = reader;
		int tag = reader.readTag();
		PageIndex2 message = new PageIndex2();
		// Tags are matched as field numbers. Reading stops once readTag returns 0 or less, and
		// fields with other numbers are skipped.
		for (; tag > 0; tag = in.readTag()) {
			int j1 = tag;
			PageIndex2 x = message;
			CodedReader x_ = in;
			boolean flag = true;
			switch (j1) {
			case 1: 
				LinkedList list = x_.readBytesList(1);
				for (int i = 0; i < list.size(); i++) {
					byte bytes[] = (byte[]) list.get(i);
					PageEntry pageEntry = new PageEntry();
					CodedReader in3 = new CodedReader(bytes, readOptions);
					int tag2 = 0;
					boolean flag2 = true;
					while (flag2) {
						tag2 = in3.readTag();
						flag2 = PageEntry.parseField(in3, pageEntry,
								tag2);
					}
					PageEntry y = pageEntry;
					PageIndex2 x2 = x;
					// Each entry replaces page, so when several entries arrive the last one is
					// kept.
					x.page = pageEntry;
				}
				break;
			default:
				flag = false;
				break;
			}
			if (!flag) {
				x_.skipField();
			}
			in = x_;
		}
		return message;
	}
}
