package unnamed;

/**
 * Holds one region row. parentView is accepted but not stored.
 */
final class PhoneCodeItem {
    
    String title;
    String detail;

    /**
     * Ctor
     *
     * @param parentView owning screen
     * @param title title
     * @param detail detail text
     */
    public PhoneCodeItem (ServiceListScreen parentView, String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

}
