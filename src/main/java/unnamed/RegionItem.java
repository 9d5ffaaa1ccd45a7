/*
 * One entry of a region list: its code key (stored in name), where its children start in the next
 * table, and how many there are.
 */
package unnamed;

public final class RegionItem {
    String name;
    int offset;
    int childCount;

    public RegionItem(RegionListView parent, String name, int offset, int childCount) {
        this.name = name;
        this.offset = offset;
        this.childCount = childCount;
    }
}
