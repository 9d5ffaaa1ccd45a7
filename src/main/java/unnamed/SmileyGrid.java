/*
 * A paged grid for picking one of 105 smileys, with a 15-pixel inset and cells 44 wide and 39
 * tall. The static block derives cols, rows and pageCount from the screen size. Key handling moves
 * selCol and selRow inside a page and switches pages through moveLeft, moveRight and the focus
 * methods. On touch devices, pointerPressed marks a hover cell, dragging out of it cancels the
 * hover, and pointerReleased picks it. Picking sends event 431 with the smiley's code and pops the
 * top view.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Smileys;
import com.tencent.mm.ui.util.UiUtil;

public final class SmileyGrid extends Component {
    private static int cols;
    private int page = 0;
    private int selCol = 0;
    private int selRow = 0;
    private boolean hasHover = false;
    private int hoverCol = -1;
    private int hoverRow = -1;
    private static int pageCount;
    private static int rows;
    private boolean focused = false;

    static {
        // On a 240 by 320 screen there are 5 columns and 5 rows. pageCount is then 104 / 25 + 1 =
        // 5, enough pages for 105 cells.
        SmileyGrid.cols = (UiUtil.screenWidth - 15 - 15 + 20) / 44;
        SmileyGrid.rows = (UiUtil.screenHeight - 15 + 15 - 120) / (24 + 15);
        SmileyGrid.pageCount = 104 / (SmileyGrid.cols * SmileyGrid.rows) + 1;
        Logger.debug("SmileyWiget", "Smiley col = " + SmileyGrid.cols + " Rol = " + SmileyGrid.rows);
    }

    public SmileyGrid() {
        super();
        this.getStyle().setBackgroundAlpha(0);
        this.getSelectedStyle().setBackgroundAlpha(0);
        this.getPressedStyle().setBackgroundAlpha(0);
        this.setStyleName("Label");
        Logger.reset();
    }

    protected final Dimension getPreferredSize() {
        return new Dimension(UiUtil.screenWidth, UiUtil.screenHeight - 120);
    }

    public final void paint(Graphics2 g) {
        ImageData v0;
        int v2 = this.getX();
        int v3 = this.getY();

        int v1;
        int v4;
        for(v1 = 0; v1 < SmileyGrid.rows; ++v1) {
            // Stops at overall index 105, so the last page is only partly filled.
            for(v4 = 0; v4 < SmileyGrid.cols && v1 * SmileyGrid.cols + v4 + this.page * SmileyGrid.cols * SmileyGrid.rows < 105; ++v4) {
                // The overall index is page × cols × rows + row × cols + col. In a 5 by 5 grid,
                // page 1, row 2, column 3 is 25 + 10 + 3 = 38.
                int v5 = this.page * (SmileyGrid.cols * SmileyGrid.rows) + v1 * SmileyGrid.cols + v4;
                if((v0 = Smileys.getIcon(v5, 24)) != null) {
                    g.drawImage(v0, v2 + (v4 * 44 + 15), v3 + (v1 * 39 + 15));
                }
            }
        }

        // With key focus on a non-touch device, only the selection box is drawn and the method
        // returns, so hover is ignored. The box is 34 by 31 pixels, starting 5 left of and 3 above
        // the icon.
        if(!UiUtil.isTouchScreen() && this.focused) {
            int v6 = 15 + this.selCol * 44 - 5;
            int v7 = 15 + this.selRow * 39 - 3;
            g.setColor(16777215);
            g.setAlpha(63);
            g.fillRect(v2 + v6, v3 + v7, 34, 31);
            return;
        }

        if(this.hasHover) {
            int v6 = 15 + this.hoverCol * 44 - 5;
            int v7 = 15 + this.hoverRow * 39 - 3;
            g.setColor(16777215);
            g.setAlpha(63);
            g.fillRect(v2 + v6, v3 + v7, 34, 31);
        }
    }

    private void setPage(int arg2) {
        // Pages outside 0 to pageCount − 1 are ignored, leaving page unchanged.
        if(arg2 < 0 || arg2 >= SmileyGrid.pageCount) {
            return;
        }

        this.page = arg2;
        this.repaint();
    }

    public final boolean hasNextPage() {
        if(this.page >= 0 && this.page < SmileyGrid.pageCount - 1) {
            return true;
        }

        return false;
    }

    public final boolean hasPrevPage() {
        if(this.page > 0 && this.page < SmileyGrid.pageCount) {
            return true;
        }

        return false;
    }

    public final void moveRight() {
        // The page is bumped temporarily to test whether the last-column cell of the current row
        // exists on the next page. If it does not, the selection moves to 0,0. In a 5 by 5 grid,
        // row 2, column 4 of page 4 is 114, which is past 104.
        this.selCol = SmileyGrid.cols - 1;
        ++this.page;
        int v0;
        if((v0 = this.cellIndex(this.selCol, this.selRow)) < 0 || v0 >= 105) {
            this.selCol = 0;
            this.selRow = 0;
        }

        --this.page;
        this.setPage(this.page + 1);
    }

    public final void moveLeft() {
        // Selection goes to the first column even when there is no previous page to move to.
        this.selCol = 0;
        this.setPage(this.page - 1);
    }

    public final void focusTopRow(int arg2) {
        this.selRow = 0;
        this.selCol = arg2;
        if(arg2 < -1 || arg2 >= SmileyGrid.cols) {
            // Columns at or beyond cols snap to the last column.
            this.selCol = SmileyGrid.cols - 1;
        }

        if(!this.isValidCell(this.selCol, this.selRow)) {
            this.clampSelection();
        }
    }

    private void clampSelection() {
        // On any page but the last, the selection drops to the bottom row. On the last page, row
        // and column are limited to the last filled cell: 105 % 25 = 5 gives row 0 and column 4.
        if(this.page != SmileyGrid.pageCount - 1) {
            this.selRow = SmileyGrid.rows - 1;
        }
        else {
            int v0 = 105 % (SmileyGrid.cols * SmileyGrid.rows);
            this.selRow = (v0 - 1) / SmileyGrid.cols;
            int v1 = (v0 - 1) % SmileyGrid.cols;
            if(this.selCol > v1) {
                this.selCol = v1;
            }
        }
    }

    public final void focusBottomRow(int arg2) {
        this.selRow = SmileyGrid.rows - 1;
        this.selCol = arg2;
        if(arg2 < -1 || arg2 >= SmileyGrid.cols) {
            this.selCol = SmileyGrid.cols - 1;
        }

        if(!this.isValidCell(this.selCol, this.selRow)) {
            this.clampSelection();
        }
    }

    public final boolean moveSelection(int arg3, int arg4) {
        int v0 = this.selCol + arg3;
        int v1 = this.selRow + arg4;
        // Returns false and leaves the selection unchanged when the target is outside the grid or
        // past the 105th smiley.
        if(!this.isValidCell(v0, v1)) {
            return false;
        }

        this.selCol = v0;
        this.selRow = v1;
        this.repaint();
        return true;
    }

    private boolean isValidCell(int arg3, int arg4) {
        if(arg3 < 0 || arg3 >= SmileyGrid.cols) {
            return false;
        }

        if(arg4 < 0 || arg4 >= SmileyGrid.rows) {
            return false;
        }

        if(this.cellIndex(arg3, arg4) >= 105) {
            return false;
        }

        return true;
    }

    public final void activateSelected() {
        int v0 = this.cellIndex(this.selCol, this.selRow);
        SmileyGrid.selectSmiley(v0);
    }

    public final int getPage() {
        return this.page;
    }

    public final void pointerPressed(int arg2, int arg3) {
        this.hasHover = true;
        this.hoverCol = this.columnAt(arg2);
        this.hoverRow = this.rowAt(arg3);
        super.pointerPressed(arg2, arg3);
    }

    public final void pointerDragged(int arg2, int arg3) {
        // Dragging into another cell cancels the hover, so the following release picks nothing.
        if(this.hoverCol != this.columnAt(arg2) || this.hoverRow != this.rowAt(arg3)) {
            this.hasHover = false;
            this.repaint();
            return;
        }

        super.pointerDragged(arg2, arg3);
    }

    protected final void onBlur(Component arg2) {
        if(this.hasHover) {
            this.hasHover = false;
            this.repaint();
        }

        super.onBlur(arg2);
    }

    public final void pointerReleased(int arg3, int arg4) {
        if(!this.hasHover) {
            return;
        }

        this.hasHover = false;
        this.repaint();
        int v0 = this.cellIndex(this.columnAt(arg3), this.rowAt(arg4));
        SmileyGrid.selectSmiley(v0);
        super.pointerReleased(arg3, arg4);
    }

    private static void selectSmiley(int arg1) {
        // Indices outside 0 to 104 are ignored, including the −1 that cellIndex returns for
        // off-grid cells.
        if(arg1 < 0 || arg1 >= 105) {
            return;
        }

        // Smiley codes start at 210; the second code set follows 105 entries later
        int v0 = 210 + arg1;
        if(!LocaleStrings.isPrimaryCodeSet()) {
            v0 += 105;
        }

        EventCenter.sendEvent(431, Smileys.codes[v0], null);
        // Pops the top view right after sending the chosen code.
        ViewManager.popView();
    }

    private int cellIndex(int arg2, int arg3) {
        if(arg2 < 0 || arg2 >= SmileyGrid.cols) {
            return -1;
        }

        if(arg3 < 0 || arg3 >= SmileyGrid.rows) {
            return -1;
        }

        arg2 = this.page * SmileyGrid.cols * SmileyGrid.rows + arg3 * SmileyGrid.cols + arg2;
        return arg2;
    }

    private int columnAt(int arg3) {
        // Integer division truncates toward zero, so taps inside the 15-pixel inset also map to
        // column 0. For example, x 10 gives −5 / 44 = 0.
        arg3 = (arg3 - 15 - this.getAbsoluteX()) / 44;
        return arg3;
    }

    private int rowAt(int arg3) {
        // The row height is 24 + 15 = 39, matching the row spacing used in paint.
        arg3 = (arg3 - 15 - this.getAbsoluteY()) / (24 + 15);
        return arg3;
    }

    protected final void focusGained() {
        this.focused = true;
        super.focusGained();
    }

    protected final void focusLost() {
        this.focused = false;
        super.focusLost();
    }

    public final boolean isFocused() {
        return this.focused;
    }
}
