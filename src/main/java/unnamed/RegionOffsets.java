package unnamed;

/**
 * First-child offsets of the region lists that yb reads from /txt: country i's provinces start at
 * getCountryOffsets()[i] of the province list, province j's cities at getProvinceOffsets()[j] of
 * the city list. The shipped lists hold 169 countries, China's 31 provinces and their 333 cities;
 * every other country, and the provinces without cities (the four municipalities), are leaves.
 */
public final class RegionOffsets {

	/** Rows of the province lists; the last country's range ends here. */
	public static final int PROVINCES = 31;
	/** Row of China in every country list. */
	private static final int CHINA = 33;
	/** Cities of each of China's provinces, in the order of the province lists. */
	private static final int[] CITIES = { 0, 0, 11, 11, 12, 14, 9, 13, 0, 13, 11, 16, 9, 11, 16, 17, 13,
			14, 21, 14, 4, 0, 21, 9, 16, 7, 10, 14, 8, 5, 14 };

	public static short[] getCountryOffsets() {
		short[] offsets = new short[169];
		for (int i = CHINA + 1; i < 169; i++) {
			offsets[i] = (short) PROVINCES;
		}
		return offsets;
	}

	public static short[] getProvinceOffsets() {
		short[] offsets = new short[1195];
		for (int j = 1; j < 1195; j++) {
			offsets[j] = (short) (offsets[j - 1] + (j <= PROVINCES ? CITIES[j - 1] : 0));
		}
		return offsets;
	}
}
