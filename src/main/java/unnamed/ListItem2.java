package unnamed;

/**
 * Holds one region row. parentView is accepted but not stored.
 */
final class ListItem2 {
    
    String title;
    String detail;

    /**
     * Ctor
     *
     * @param parentView owning screen
     * @param title title
     * @param detail detail text
     */
    public ListItem2 (ServiceListScreen parentView, String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

}
