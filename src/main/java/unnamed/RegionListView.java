/*
 * Browses a three-level region table — countries, then provinces, then cities — with one list view
 * per level. Each table entry is a "key|name" string. The country and province offset arrays give
 * where an entry's children start in the next table, and a child count is the gap between
 * neighbouring offsets. Picking an entry with children pushes a deeper view whose key prefix is
 * joined with "_". Picking a leaf splits the joined key into codes, saves them to storage and the
 * user's contact, syncs, and replaces the views with MyInformationView. parseRegion walks the same
 * tables to turn codes back into names.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.ListEntry;
import com.tencent.mm.ui.util.LocaleStrings;

public final class RegionListView extends BaseFormView implements ClickListener {
    private int offset;
    private int level;
    private ImageData arrowIcon;
    private String keyPrefix;
    private RegionItem[] items;
    private ListEntry[] itemViews;
    private ListComponent listPanel;

    /**
     * prefix is the joined key of the parent entries (empty at the top), offset is where this
     * level starts in its table, and count is how many entries to show. Level 0 reads countries
     * from index 0 and ignores offset.
     */
    public RegionListView(String prefix, int level, int offset, int count) {
        super(LocaleStrings.instance2.region);
        getPadding().setInsets(0, 0, 0, 0);
        setLayout(new BorderLayoutManager());
        this.keyPrefix = prefix;
        this.level = level;
        this.offset = offset;
        this.items = new RegionItem[count];
        this.itemViews = new ListEntry[count];
        this.arrowIcon = UiUtil.loadImage("/icon/arrow.png");

        if (level == 0) {
            short[] countryOffsets = RegionOffsets.getCountryOffsets();
            String[] countryStrings = yb.getCountryList();
            for (int i = 0; i < count; i++) {
                int size;
                // Child count is the gap to the next offset. For example, offsets 40 and 47 give 7
                // provinces starting at province 40. The last country has no next offset, so its
                // gap runs to the end of the province list instead.
                if (i + 1 < 169) {
                    size = countryOffsets[i + 1] - countryOffsets[i];
                } else {
                    size = RegionOffsets.PROVINCES - countryOffsets[i];
                }
                // Each entry is split at its first '|'. The part before is the code key kept in
                // the RegionItem; the part after is the display text.
                int sepIdx = countryStrings[i].indexOf('|');
                String key = countryStrings[i].substring(0, sepIdx);
                String name = countryStrings[i].substring(sepIdx + 1, countryStrings[i].length());
                this.items[i] = new RegionItem(this, key, countryOffsets[i], size);
                // Only entries with children get the arrow icon.
                if (size == 0) {
                    this.itemViews[i] = new ListEntry(name, null);
                } else {
                    this.itemViews[i] = new ListEntry(name, this.arrowIcon);
                }
            }
        }

        if (level == 1) {
            short[] provinceOffsets = RegionOffsets.getProvinceOffsets();
            String[] provinceStrings = yb.getProvinceList();
            for (int i = 0; i < count; i++) {
                int size;
                // Same gap rule as for countries, applied to the absolute index offset + i. For
                // example, offset 12 and i 1 read province 13, whose city count is
                // provinceOffsets[14] minus provinceOffsets[13].
                if (this.offset + i + 1 < 1195) {
                    size = provinceOffsets[this.offset + i + 1] - provinceOffsets[this.offset + i];
                } else {
                    size = 1146 - provinceOffsets[this.offset + i];
                }
                int sepIdx = provinceStrings[this.offset + i].indexOf('|');
                String key = provinceStrings[this.offset + i].substring(0, sepIdx);
                String name = provinceStrings[this.offset + i].substring(sepIdx + 1, provinceStrings[this.offset + i].length());
                this.items[i] = new RegionItem(this, key, provinceOffsets[this.offset + i], size);
                if (size == 0) {
                    this.itemViews[i] = new ListEntry(name, null);
                } else {
                    this.itemViews[i] = new ListEntry(name, this.arrowIcon);
                }
            }
        }

        if (level == 2) {
            String[] cityStrings = yb.getCityList();
            for (int i = 0; i < count; i++) {
                int sepIdx = cityStrings[this.offset + i].indexOf('|');
                String key = cityStrings[this.offset + i].substring(0, sepIdx);
                String name = cityStrings[this.offset + i].substring(sepIdx + 1, cityStrings[this.offset + i].length());
                // Cities have no children, so each gets offset 0, child count 0 and no arrow; a
                // city click is always a leaf.
                this.items[i] = new RegionItem(this, key, 0, 0);
                this.itemViews[i] = new ListEntry(name, null);
            }
        }

        // The list fills the Center region with all padding and margins zeroed, and its clicks
        // come to onClick.
        this.listPanel = ListItemRenderer.createList(this.itemViews, new ListItemRenderer());
        addChild("Center", this.listPanel);
        this.listPanel.getPadding().setInsets(0, 0, 0, 0);
        this.listPanel.getPadding().setOffsets(0, 0, 0, 0);
        this.listPanel.getMargin().setInsets(0, 0, 0, 0);
        this.listPanel.getMargin().setOffsets(0, 0, 0, 0);
        this.listPanel.setClickListener(this);
        setBackCommand(AppSupport.backCommand);
    }

    /** Maps country, province and city codes to their display names. */
    public static String[] parseRegion(String[] codes) {
        // Each name stays "" unless found, and a level is searched only if the level above
        // matched. For example, an unknown country code gives three empty strings even when the
        // other codes exist.
        String country = "";
        String province = "";
        String city = "";

        // A null array gives null. codes[1] and codes[2] are read only when the level above
        // matched.
        if (codes == null) {
            return null;
        }

        // Half-open index ranges for the matched country's provinces and the matched province's
        // cities. Both stay 0 to 0 until a match sets them.
        int provStart = 0;
        int provEnd = 0;
        int cityStart = 0;
        int cityEnd = 0;

        // Scans the first 169 country entries. The first key equal to codes[0] sets the country
        // name and its province range; for example, offsets 12 and 15 give provinces 12, 13 and
        // 14.
        if (codes[0] != null && !codes[0].equals("")) {
            short[] countryOffsets = RegionOffsets.getCountryOffsets();
            String[] countryStrings = yb.getCountryList();
            for (int i = 0; i < 169; i++) {
                int sepIdx = countryStrings[i].indexOf('|');
                String key = countryStrings[i].substring(0, sepIdx);
                String name = countryStrings[i].substring(sepIdx + 1, countryStrings[i].length());
                if (key.equals(codes[0])) {
                    provStart = countryOffsets[i];
                    country = name;
                    if (i + 1 < 169) {
                        provEnd = countryOffsets[i + 1];
                    } else {
                        provEnd = RegionOffsets.PROVINCES;
                    }
                    break;
                }
            }
        }

        if (!country.equals("") && codes[1] != null && !codes[1].equals("")) {
            short[] provinceOffsets = RegionOffsets.getProvinceOffsets();
            String[] provinceStrings = yb.getProvinceList();
            int i = provStart;
            // Only the matched country's provinces are searched, so a province code that belongs
            // to another country is not found.
            while (i < provEnd) {
                int sepIdx = provinceStrings[i].indexOf('|');
                String key = provinceStrings[i].substring(0, sepIdx);
                String name = provinceStrings[i].substring(sepIdx + 1, provinceStrings[i].length());
                if (key.equals(codes[1])) {
                    province = name;
                    cityStart = provinceOffsets[i];
                    if (i + 1 < 1146) {
                        cityEnd = provinceOffsets[i + 1];
                    } else {
                        cityEnd = 1146;
                    }
                    break;
                }
                i++;
            }
        }

        if (!province.equals("") && codes[2] != null && !codes[2].equals("")) {
            String[] cityStrings = yb.getCityList();
            // Cities are searched only within the matched province's range, and the first equal
            // key wins.
            for (int i = cityStart; i < cityEnd; i++) {
                int sepIdx = cityStrings[i].indexOf('|');
                String key = cityStrings[i].substring(0, sepIdx);
                String name = cityStrings[i].substring(sepIdx + 1, cityStrings[i].length());
                if (key.equals(codes[2])) {
                    city = name;
                    break;
                }
            }
        }

        // Names are returned in country, province, city order, the same order as codes.
        String[] result = new String[3];
        result[0] = country;
        result[1] = province;
        result[2] = city;
        System.gc();
        return result;
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            int selectedIdx = ((ListComponent) event.getTarget()).getSelectedIndex();
            // Joins the parent prefix, a "_" when that prefix is not empty, and this entry's code.
            // For example, prefix "A_B" and code "C" give "A_B_C", while at the top level the code
            // stands alone.
            String key = this.keyPrefix.equals("") ? "" : new StringBuffer().append(this.keyPrefix).append("_").toString();
            String fullKey = new StringBuffer().append(key).append(this.items[selectedIdx].name).toString();

            // A zero child count makes the entry a leaf, which saves the region; otherwise a
            // deeper list opens.
            if (this.items[selectedIdx].childCount == 0) {
                int accountId = AccountPaths.getInstance().getVoiceStorage().getInt((short) 31);
                String nickname = AccountPaths.getInstance().getVoiceStorage().getString((short) 32);
                // Split the "country_province_city" key into its three codes.
                String[] codes;
                if (fullKey != null && !fullKey.equals("")) {
                    String provinceCode = "";
                    String cityCode = "";
                    String countryCode;
                    int firstSep = fullKey.indexOf('_');
                    // With no '_' the key is only a country code. For example, "A_B" gives country
                    // A, province B and an empty city, and "A_B_C" fills all three.
                    if (firstSep == -1) {
                        countryCode = fullKey;
                    } else {
                        countryCode = fullKey.substring(0, firstSep);
                        int secondSep = fullKey.indexOf('_', firstSep + 1);
                        if (secondSep == -1) {
                            provinceCode = fullKey.substring(firstSep + 1, fullKey.length());
                        } else {
                            provinceCode = fullKey.substring(firstSep + 1, secondSep);
                            cityCode = fullKey.substring(secondSep + 1, fullKey.length());
                        }
                    }
                    codes = new String[3];
                    codes[0] = countryCode;
                    codes[1] = provinceCode;
                    codes[2] = cityCode;
                } else {
                    codes = null;
                }
                String[] region = codes;
                String userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
                // The detail record carries the user name from string 0, the id and nickname read
                // above, and the three codes. It is added to image storage before doSync(5) runs.
                Detail detail = new Detail(128, AccountPaths.getInstance().getVoiceStorage().getString((short) 0), "", 0, "", "", "", 0, 1, accountId, nickname, region[0], region[1], region[2]);
                AccountPaths.getInstance().getImageStorage().add(detail);
                MMCore.getInstance().getSyncMgr().doSync(5);
                // The codes are also kept in voice-storage strings 35, 34 and 33, for country,
                // province and city.
                AccountPaths.getInstance().getVoiceStorage().setString((short) 35, region[0]);
                AccountPaths.getInstance().getVoiceStorage().setString((short) 34, region[1]);
                AccountPaths.getInstance().getVoiceStorage().setString((short) 33, region[2]);
                UserProfile contact = ContactManager.getContact(userName);
                // If the user's own contact is found, its three url setters receive the country,
                // province and city codes, and the contact is written back.
                if (contact != null) {
                    contact.setCoverUrl(region[0]);
                    contact.setImageUrl(region[1]);
                    contact.setHeadUrl(region[2]);
                    AccountPaths.getInstance().getContactStorage().replaceContact(contact);
                }
                // Passes level + 2 to replaceView: 2 from a country leaf, 3 from a province leaf,
                // 4 from a city.
                ViewManager.replaceView(new MyInformationView(), this.level + 2);
            } else {
                // The child view gets the joined key as its prefix, the next level number, and the
                // chosen entry's child start and count.
                ViewManager.pushView(new RegionListView(fullKey, this.level + 1, this.items[selectedIdx].offset, this.items[selectedIdx].childCount));
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
        this.arrowIcon = null;
        this.items = null;
        this.itemViews = null;
    }
}
