package unnamed;

/**
 * First-child offsets of the region lists that yb reads from /txt: country i's provinces start at
 * getCountryOffsets()[i] of the province list, province j's cities at getProvinceOffsets()[j] of
 * the city list. The shipped lists hold 169 countries and no provinces or cities, so every offset
 * is the end of its child list (1195 provinces, 1146 cities) and every country is a leaf.
 */
public final class RegionOffsets {

	public static short[] getCountryOffsets() {
		return fill(169, 1195);
	}

	public static short[] getProvinceOffsets() {
		return fill(1195, 1146);
	}

	private static short[] fill(int count, int offset) {
		short[] offsets = new short[count];
		for (int i = 0; i < count; i++) {
			offsets[i] = (short) offset;
		}
		return offsets;
	}
}
