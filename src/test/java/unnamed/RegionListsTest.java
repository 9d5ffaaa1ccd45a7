package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RegionListsTest {

    @Test
    public void ybReadsTheShippedRegionLists() {
        String[] countries = yb.getCountryList();
        assertEquals(169, countries.length);
        assertEquals("AF|Afghanistan", countries[0]);
        assertEquals("ZW|Zimbabwe", countries[168]);
        // Every country is a leaf: no province list entries and no child range.
        assertNull(yb.getProvinceList()[0]);
        assertEquals(1195, RegionOffsets.getCountryOffsets()[168]);
    }
}
