/*
 * A modal popup that lists ItemWatcher entries and returns the one the user picks. The static show
 * method builds the popup around an owner component, fills the list, sizes it to show a limited
 * number of rows, works out the screen offsets and hands them to showAt, which yields the result.
 * A click on a list row stores the selected element in selectedItem and closes the dialog through
 * finish. While the interactive flag is set, pointer presses are not passed to the dialog; a
 * release or drag forwards the event and clears the flag.
 */
package unnamed;

public final class ContextMenuPopup2 extends Dialogs implements ClickListener {

    private ListComponent menuList;
    private Component owner;
    private final ImageData arrowImage;
    private int offsetY;
    private boolean interactive;
    private int anchorOffset;

    private ContextMenuPopup2(Component owner) {
        super("", "");
        offsetY = 0;
        interactive = false;
        anchorOffset = 0;
        arrowImage = Platform.getInstance().loadImage("ContextMenuArrowLeftImage");
        getPaintable().setName("ContextMenu");
        getPaintable().getParent().getStyle().setSpacing(0);
        this.owner = owner;
        setModal(true);
        setBackground(Theme.getDefault());
        setForeground(Theme.getDefault());
        menuList = new ListComponent();
        menuList.addClickListener(this);
        menuList.getStyle().setInsets(0, 0, 0, 0);
        setLayout(new BoxLayout(2));
        getFooter().setVisible(false);
        setFocusable(false);
        TouchCommand touchcommanditem;
        (touchcommanditem = new TouchCommand()).setFocusable(false);
        touchcommanditem.setName("TouchCommand");
        menuList.setItemRenderer(touchcommanditem);
        touchcommanditem.getStyle().setAuto(0, true);
        getPaintable().getStyle().setPadding(0, 0, 0, 0);
        // The arrow image may be missing, so its height is used as margin 1 only when it loaded.
        if (arrowImage != null) {
            getPaintable().getStyle().setMargin(1, arrowImage.getHeight());
        }
        setContent(menuList);
        // Set last, so the first pointer press after opening is swallowed by pointerPressed until
        // a release or drag clears the flag.
        interactive = true;
        setRestoreFocus(true);
    }

    public final void paint(Graphics2 canvas) {
        super.paint(canvas);
        if (Device.getInstance().getOrientation() == 2) {
            Geometry geometry;
            int gX;
            if ((gX = (geometry = owner.getBounds()).getY()) < menuList.getX()) {
                gX = menuList.getX();
            } else if (gX > menuList.getX() + menuList.getWidth() - arrowImage.getWidth()) {
                gX = menuList.getX() + menuList.getWidth() - arrowImage.getWidth();
            }
            // The arrow sits one pixel above the list, and its other coordinate uses the same 199
            // threshold as show: for example, an offsetY of 250 gives 200 and an offsetY of 100
            // gives 115.
            int imageY = menuList.getY() - arrowImage.getHeight() - 1;
            canvas.drawImage(arrowImage, imageY, offsetY > 199 ? offsetY - 50 : offsetY + 15);
        }
    }

    public final void onClick(UiEvent itemwatcher) {
        // The event is consumed before the selection is read, and finish runs last so that
        // selectedItem is already set when the dialog closes.
        itemwatcher.consume();
        selectedItem = (ItemWatcher) menuList.getSelected();
        finish();
    }
    
    public static ItemWatcher show(ItemWatcher[] itemWatcherList, Component paintable, int offsetY, String title) {
        ContextMenuPopup2 contextMenu;
        contextMenu = new ContextMenuPopup2(paintable);
        if (!StringUtils.isEmpty(title)) {
            contextMenu.setTitle(title);
            contextMenu.getTitleBar().setVisible(false);
            contextMenu.getTitleBar().setOffsetY(0);
            contextMenu.getTitleBar().setOffsetX(0);
        }
        IndexedList arrData =  new IndexedList(itemWatcherList);
        contextMenu.menuList.setModel(arrData);
        try {
            double maxItems;
            // Orientation 1 is checked after the large-screen test, so it overrides it: a large
            // screen in orientation 1 shows 4 rows, not 6.
            maxItems = 3.5D;
            if (Device.getInstance().isLargeScreen()) {
                maxItems = 6D;
            }
            if (Device.getInstance().getOrientation() == 1) {
                maxItems = 4;
            }
            contextMenu.interactive = true;
            contextMenu.getStyle().setInsets(0, 0, 0, 0);
            Component paintable1 = contextMenu.getPaintable();
            // Show at most maxItems rows; longer lists scroll
            int itemCount;
            // With 10 items and the default 3.5, visibleItems is 3.5, so a 40 pixel renderer gives
            // a 140 pixel list; with 2 items it gives 80.
            double visibleItems = (itemCount = contextMenu.menuList.getModel().size()) >= maxItems ? maxItems : itemCount;
            int listHeight = (int) (visibleItems * ((Component) contextMenu.menuList.getRenderer()).getHeight());
            // A short list that needs no scrolling is still raised to the scroll bar's minimum
            // height.
            if (itemCount < maxItems && listHeight < contextMenu.menuList.getScrollBar().getMinimumHeight()) {
                listHeight = contextMenu.menuList.getScrollBar().getMinimumHeight();
            }
            int totalh;
            totalh = listHeight + contextMenu.getStyle().getInset(0) + contextMenu.getStyle().getInset(2);
            totalh += contextMenu.getPaintable().getStyle().getInset(0) + contextMenu.getPaintable().getStyle().getInset(2);
            Border border;
            if ((border = contextMenu.getPaintable().getStyle().getBorder()) != null) {
                totalh+=(border.getSize());
            }
            int totalw;
            // The width starts from the computed height and then adds the paintable's, list's
            // insets and list margins on edges 0 and 2.
            totalw = totalh + paintable1.getStyle().getInset(0) + paintable1.getStyle().getInset(2);
            totalw += contextMenu.menuList.getStyle().getInset(0) + contextMenu.menuList.getStyle().getInset(2);
            totalw += contextMenu.menuList.getStyle().getMargin(0) + contextMenu.menuList.getStyle().getMargin(2);
            contextMenu.layout();
            Style textstyle;
            textstyle = contextMenu.getPaintable().getStyle();
            int paintHeight = paintable1.getHeight();
            int paintWidth = paintable1.getWidth();
            if (textstyle.getBorder() != null) {
                paintWidth = Math.max(textstyle.getBorder().getWidth(), paintWidth);
                paintHeight = Math.max(textstyle.getBorder().getSize(), paintHeight);
            }
            Geometry element;
            element = contextMenu.owner.getBounds();
            int displayWidth = Device.getInstance().getScreenWidth();
            int displayHeight = Device.getInstance().getScreenHeight();
            element.getX();
            element.getY();
            // Shift left when the menu is wider than the screen
            int overflowX = 0;
            if (totalw > displayWidth) {
                // For example, a 500 pixel menu on a 480 pixel screen gives -20.
                overflowX = -(totalw - displayWidth);
            }
            int xoffset;
            // This is the room left on the right: on a 480 pixel screen with offsetY 100 and
            // totalw 200 it is 180, and it is clamped to 0 when negative.
            if ((xoffset = displayWidth - (offsetY + overflowX + totalw)) < 0) {
                xoffset = 0;
            }
            int pointerY = 0;
            // pointerY is set to the screen width only when the screen is taller than wide,
            // otherwise it stays 0.
            if (displayHeight > displayWidth) {
                pointerY = displayWidth;
            }
            contextMenu.offsetY = offsetY;
            int x;
            // When offsetY is 199 or less, x is simply offsetY.
            if ((x = contextMenu.offsetY) > 199) 
                switch ((int) visibleItems) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        x = offsetY - totalw;
                        xoffset = displayWidth - offsetY;
                        break;
                    default:
                    x = 4 * ((Component) contextMenu.menuList.getRenderer()).getHeight();
                }
            return contextMenu.showAt(x, xoffset, 0, pointerY, true, true);
        } catch (Exception ex) {
            Logger.info("ContextMenuEx", "show ContextMenuEx error");
            return new ItemWatcher("");
        }
    }

    public final void pointerPressed(int x, int y) {
        // Presses reach the dialog only after a release or drag has cleared the flag.
        if (!interactive) {
            super.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        interactive = false;
    }

    public final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        interactive = false;
    }

}
