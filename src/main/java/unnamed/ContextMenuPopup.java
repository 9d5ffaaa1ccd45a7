/*
 * Shows a modal popup listing ItemWatcher entries in a ListComponent beside an owner component.
 * The static show method builds the popup and sizes it from a per-device row limit. It then picks
 * a vertical position and returns whatever display returns. onClick stores the list's current
 * selection in the inherited selectedItem field and dismisses the popup. The ignoreInput flag
 * drops pointer presses until the first release or drag, so the gesture that opened the menu
 * cannot pick an entry. On device type 2, paint also draws an arrow sprite to the left of the
 * list.
 */
package unnamed;

public final class ContextMenuPopup extends Dialogs implements ClickListener
{
    private ListComponent menuList;
    
    private Component owner;
    /**
     * Arrow sprite drawn beside the list; when it loads, its width also becomes the content
     * spacing set in the constructor.
     */
    private final ImageData arrowImage = Platform.get().loadImage("ContextMenuArrowLeftImage");
    /**
     * Vertical anchor for the arrow, set by show to the requested top row; paint draws the arrow
     * 50 px above it when it exceeds 199, otherwise 15 px below.
     */
    private int offset = 0;

    private ContextMenuPopup(Component who)
    {
        super("", "");
        getContent().setName("ContextMenu");

        getContent().getParent().getStyle().setAlign(0);

        owner = who;
        setFocusable(true);

        setTheme(Theme.getDefault());
        setBackground(Theme.getDefault());

        menuList = new ListComponent();
        menuList.setListener(this);
        menuList.getStyle().setMargins(0, 0, 0, 0);

        setLayout(new BoxLayout(2));
        
        this.getRoot().setScrollable(false);
        
        this.setShadow(false);
        TouchCommand cmd = new TouchCommand();
        cmd.setShadow(false);
        cmd.setName("TouchCommand");
        menuList.setItemRenderer(cmd);
        cmd.getStyle().setFlag(0, true);

        getContent().getStyle().setPadding(0, 0, 0, 0);
        if (arrowImage != null)
        {
            getContent().getStyle().setSpacing(1, arrowImage.getWidth());
        }

        this.setContent(menuList);
        // Field initializers run before this constructor body, so this true is not overwritten by
        // the false declared further down; the opening press is therefore ignored.
        ignoreInput = true;
        
        this.setModal(true);
    }

    public final void paint(Graphics2 canvas)
    {
        super.paint(canvas);
        if (Device.get().getType() == 2)
        {
            Geometry geometry = owner.getGeometry();
            int y = geometry.getY();

            if (y < menuList.getY())
            {
                y = menuList.getY();
            }
            else if (y > menuList.getY() + menuList.getHeight() - arrowImage.getHeight())
            {
                y = menuList.getY() + menuList.getHeight() - arrowImage.getHeight();
            }

            // Puts the arrow's right edge one pixel to the left of the list's left edge.
            int x = menuList.getX() - arrowImage.getWidth() - 1;

            // With offset 250 the sprite is drawn at y 200; with offset 100 it is drawn at y 115.
            canvas.drawSprite(arrowImage, x, offset > 199 ? offset - 50 : offset + 15 );
        }
    }

    /**
     * While true, pointerPressed is not forwarded; pointerReleased and pointerDragged clear it.
     */
    private boolean ignoreInput = false;

    private int pendingCount = 0;

    public final void onClick(UiEvent uiEvent)
    {
        // Consumed first so the click does not propagate past the menu.
        uiEvent.consume();

        selectedItem = (ItemWatcher)menuList.getSelectedItem();
        dismiss();
    }

    /**
     * 显示菜单
     */
    public static ItemWatcher show(ItemWatcher[] itemArray, Component who, int topY)
    {
        // The constructor already sets ignoreInput, and show sets it again before display.
        ContextMenuPopup popup = new ContextMenuPopup(who);

        IndexedList model = new IndexedList(itemArray);
        popup.menuList.setModel(model);

        double threshold;

        int showRow = topY;

        // threshold is the most rows shown at once: 6 on large devices, 3.5 otherwise, and 4 on
        // device type 1 whatever its size.
        if (Device.get().isLarge())
        {
            threshold = 6;
        }
        else
        {
            threshold = 3.5;
        }
        if( Device.get().getType() == 1 )
        {
            threshold = 3 + 1;
        }
        popup.ignoreInput = true;

        popup.getStyle().setMargins(0, 0, 0, 0);
        Component content = popup.getContent();

        
        int menuRowsCount = popup.menuList.getModel().size();
        // With 10 items on a small device and 40 px rows, visibleRows is 3.5 and layoutHeight is
        // 140.
        double visibleRows = menuRowsCount < threshold ? menuRowsCount : threshold;
        int itemHeight = ((Component)popup.menuList.getRenderer()).getHeight();
        int layoutHeight = (int)(visibleRows * itemHeight);
        // When every row fits, the height is raised to at least the list width; for example, 2
        // rows of 40 px in a 100 px wide list give 100.
        if( menuRowsCount < threshold && layoutHeight < popup.menuList.getBounds().getWidth() )
        {
            layoutHeight = popup.menuList.getBounds().getWidth();
        }

        int popHeight = layoutHeight;
        // Adds the index 0 and index 2 margins of the popup and of its content to the list height;
        // the content margins are added again below through content, which is the same object.
        popHeight+=(popup.getStyle().getMargin(0) + popup.getStyle().getMargin(2)
                +popup.getContent().getStyle().getMargin(0) + popup.getContent().getStyle().getMargin(2));
        Border landScapeBorder = popup.getContent().getStyle().getBorder();
        if (landScapeBorder != null)
        {
            popHeight += landScapeBorder.getSpacing();
        }
        popHeight += content.getStyle().getMargin(0) + content.getStyle().getMargin(2);
        
        popHeight += popup.menuList.getStyle().getMargin(0) + popup.menuList.getStyle().getMargin(2) + popup.menuList.getStyle().getPadding(0) + popup.menuList.getStyle().getPadding(2);
        
        // Relayout happens before the content width and height are read below.
        popup.relayout();

        int yy = 0;
        Style popStyle = popup.getContent().getStyle();

        int contentHeight = content.getHeight();
        int popWidth = content.getWidth();
        
        if (popStyle.getBorder() != null)
        {
            popWidth = Math.max(popStyle.getBorder().getWidth(), popWidth);
            contentHeight = Math.max(popStyle.getBorder().getSpacing(), contentHeight);
        }
        
        Geometry threadGeometry = popup.owner.getGeometry();

        // screenHeight receives the device width and screenWidth the device height; the rest of
        // the method uses them under these names.
        int screenHeight = Device.get().getWidth();
        int screenWidth = Device.get().getHeight();

        threadGeometry.getX();
        threadGeometry.getY();

        // 计算x坐标偏移
        int xOffset = 0;
        // 列表超出屏幕最右边边界处理
        if (yy + popHeight > screenHeight)
        {
            int slotX = screenHeight - (yy + popHeight);
            xOffset += slotX;
        }

        // yOffset is the room left below the popup, floored at 0: screenHeight 320, showRow 100
        // and popHeight 150 give 70.
        int slotY = screenHeight - (showRow + xOffset + popHeight);
        int yOffset = slotY < 0 ? 0 : slotY;

        int landscapeLimit = 0;
        // landscapeLimit stays 0 unless screenWidth is greater than screenHeight.
        if (screenWidth > screenHeight)
        {
            landscapeLimit = screenHeight;
        }

        popup.offset = showRow;
        // Below rows above 199, 1 to 4 visible rows make the popup end at topY: topY 250,
        // popHeight 120 and screenHeight 320 give showRow 130 and yOffset 70. Other counts (3.5
        // truncates to 3) use the default branch, which sets showRow to four row heights.
        if( popup.offset > 199 )
        {
            switch( (int)visibleRows )
            {
                case 2:
                case 1:
                case 3:
                case 4:
                    showRow = topY - popHeight;
                    yOffset = screenHeight - topY;
                    break;
                default:
                    showRow =  4 * ((Component)popup.menuList.getRenderer()).getHeight();
                    break;
            }
        }
        
        return popup.display(showRow, yOffset , 0, landscapeLimit , true ,true);
    }

    public final void pointerPressed(int x, int y)
    {
        // Drops the press that arrives while ignoreInput is still set.
        if (!ignoreInput)
        {
            super.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y)
    {
        super.pointerReleased(x, y);
        // The release is forwarded before input is re-enabled, so the release that ends the
        // opening gesture still reaches the dialog.
        ignoreInput = false;
    }

    public final void pointerDragged(int x, int y)
    {
        super.pointerDragged(x, y);
        ignoreInput = false;
    }

}
