package unnamed;

/**
 * A big number as 32-bit words: words.longData[i] holds word i, index 0 least significant.
 */
public final class BigNumBuffer {

	public int sign = 1;
	public int wordCount;
	public LongArrayValue words = new LongArrayValue();
}
