package unnamed;

/**
 * All three fields are always written as fields 1, 2 and 3, including zero values.
 */
public final class Dimensions extends AbstractMessage {

	private int depth;

	private int height;

	private int width;

	public final Dimensions setWidth(int width) {
		this.width = width;
		return this;
	}

	public final Dimensions setHeight(int height) {
		this.height = height;
		return this;
	}

	public final Dimensions setDepth(int depth) {
		this.depth = depth;
		return this;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getDepth() {
		return depth;
	}

	/**
	 * This must list the same field numbers and values as writeTo, since each field always counts.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(1, width);
			i1 = j1;
		}
		int k1 = i1;
		k1 += CodedSizes.int32Size(2, height);
		i1 = k1;
		int l1 = i1;
		l1 += CodedSizes.int32Size(3, depth);
		i1 = l1;
		i2 = i1;
		return i1;
	}

	public final void writeTo(CodedWriter writer) {
		if (true) {

			int j = 1;
			int k = width;
			int j_ = j;
			int k_ = k;
			writer.writeInt(j_, k_);
		}

		int j = 2;
		int k = height;
		int j_ = j;
		int k_ = k;

		writer.writeInt(j_, k_);

		int j_2 = 3;
		int k2 = depth;
		int j2 = j_2;
		int k2_ = k2;

		writer.writeInt(j2, k2_);
	}
}
