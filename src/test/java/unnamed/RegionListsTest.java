package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegionListsTest {

    @Test
    public void ybReadsTheShippedRegionLists() {
        String[] countries = yb.getCountryList();
        assertEquals(169, countries.length);
        assertEquals("AF|Afghanistan", countries[0]);
        assertEquals("ZW|Zimbabwe", countries[168]);
        // China's provinces, Beijing first, and Hebei's cities, Shijiazhuang first; the other
        // countries are leaves.
        assertEquals("CN|China", countries[33]);
        assertEquals("Beijing|Beijing", yb.getProvinceList()[RegionOffsets.getCountryOffsets()[33]]);
        assertEquals("Shijiazhuang|Shijiazhuang", yb.getCityList()[RegionOffsets.getProvinceOffsets()[2]]);
        assertEquals("Altay|Altay", yb.getCityList()[RegionOffsets.getProvinceOffsets()[30] + 13]);
        assertEquals(RegionOffsets.PROVINCES, RegionOffsets.getCountryOffsets()[168]);
    }
}
