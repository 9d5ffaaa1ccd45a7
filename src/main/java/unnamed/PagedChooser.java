/*
 * Paged smiley picker screen: a SmileyGrid above a row holding a left arrow, a page label and a
 * right arrow. Arrow clicks and left/right keys at the grid edge turn pages, and refreshArrows
 * follows every page change to update the arrow icons, their focus state and the page label. Key
 * handling depends on whether the grid has focus: inside, arrows move the selection and repaint
 * the grid; outside, up or down from an arrow button puts focus on a grid row. The constructor
 * sets the title height to 50 and cleanup sets it back to 20.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * smiley input widget
 *
 */
public final class PagedChooser extends BaseFormView implements ClickListener {

    private SmileyGrid pageModel;

    /**
     * Plain arrow icons, shown while a page exists in that direction.
     */
    private ImageData arrowIcon;
    private ImageData arrowIconAlt;

    /**
     * Copies of the plain icons made with transform((byte) 64), shown when no page exists in that
     * direction.
     */
    private ImageData arrowIconFocus;
    private ImageData arrowIconAltFocus;
    private final Button firstButton;
    private final Button secondButton;
    private final Label pageLabel;

    private Component layout;

    public PagedChooser() {
        super(LocaleStrings.instance.smileyInputerTitle);

        pageModel = new SmileyGrid();
        firstButton = new Button("");
        secondButton = new Button("");

        pageLabel = new Label("");
        Logger.reset();

        UiUtil.setTitleHeight(50);
        getForeStyle().setColor(-15985120);
        getFocusStyle().setColor(-15985120);
        getBackStyle().setColor(-15985120);
        setLayout(new FlowLayout(2));
        layout = new Component();
        layout.setLayout(new FlowLayout(2));

        layout.add(pageModel);

        Component flowLayout;
        (flowLayout = new Component()).setLayout(new FlowLayout(1));

        flowLayout.add(new Label(" "));

        //firstButton
        arrowIcon = UiUtil.loadImage("/icon/arrow2.png");
        UiUtil.setPadding(firstButton, 0, 0, 36, 0);
        UiUtil.setMargin(firstButton, 0, 0, 0, 0);
        firstButton.setName("Label");
        firstButton.setIcon(arrowIcon);
        // The file icon serves as the pressed and focused look, while the unavailable look is
        // derived from the plain icon rather than loaded.
        ImageData focusArrow = UiUtil
                                   .loadImage("/icon/arrow2_focus.png");
        arrowIconFocus = arrowIcon.transform((byte) 64);
        firstButton.setPressedIcon(focusArrow);
        firstButton.setFocusedIcon(focusArrow);
        flowLayout.add(firstButton);
        flowLayout.add(pageLabel);
        //        secondButton
        arrowIconAlt = UiUtil
                           .loadImage("/icon/arrow1.png");
        arrowIconAltFocus = arrowIconAlt.transform((byte) 64);
        focusArrow = UiUtil
                         .loadImage("/icon/arrow1_focus.png");
        secondButton.setIcon(arrowIconAlt);
        secondButton.setName("Label");
        secondButton.setPressedIcon(focusArrow);
        secondButton.setFocusedIcon(focusArrow);

        flowLayout.add(secondButton);

        layout.add(flowLayout);
        UiUtil.setPadding(pageLabel, 0, 0, 24, 24);

        // Sets the starting arrow states and a page label of 1, since the page count starts from
        // getPage() + 1.
        refreshArrows();

        firstButton.setListener(this);
        secondButton.setListener(this);

        setTitle(AppSupport.themeEntryM);
        add(layout);
        // Lays out directly, since onRefresh here would refresh the arrows a second time.
        revalidate();
    }

    /**
     * Shows the plain icon and sets focus state when b is true, or the transformed icon otherwise.
     * Any button other than firstButton gets the right-arrow icons.
     */
    private void setArrowState(final Button component, final boolean b) {
        if (component == firstButton) {
            component.setIcon(b ? arrowIcon : arrowIconFocus);
        } else {
            component.setIcon(b ? arrowIconAlt : arrowIconAltFocus);
        }
        component.setFocusState(b);

    }

    /**
     * Refresh left and right arrows according to available pages.
     *
     */
    private void refreshArrows() {
        if (pageModel != null) {
            setArrowState(firstButton, pageModel.hasPrevPage());
            setArrowState(secondButton, pageModel.hasNextPage());
        }
        // Example: getPage() 0 formats "1" into the localized page text.
        pageLabel.setText(StringUtils.format(LocaleStrings.
                                             instance.smileyCurPageIndex,
                                             new Object[] {
                                             new StringBuffer().append(pageModel.
            getPage() + 1).toString()}));
    }

    /**
     * Refreshes the arrows, then lays out again for the new page label.
     */
    public final void onRefresh() {
        refreshArrows();
        revalidate();
    }

    /**
     * @param ev UiEvent
     * @see ClickListener#onClick(UiEvent)
     */
    public final void onClick(final UiEvent ev) {
        // Only events without a watcher count as arrow clicks. Everything else, including a click
        // while pageModel is null, goes to super.onClick.
        if (ev.getWatcher() == null) {
            Object target;
            if ((target = ev.getTarget()) == firstButton) {
                if (pageModel != null) {
                    pageModel.moveLeft();
                    refreshArrows();
                    return;
                }
            } else if (target == secondButton) {
                if (pageModel != null) {
                    pageModel.moveRight();
                    refreshArrows();
                    return;
                }
            }
        }

        super.onClick(ev);
    }

    /**
     * called on key press.
     */
    public final void keyPressed(int keyCode) {
        // The first branch handles keys while the grid has focus; the else branch handles them
        // while focus is outside the grid.
        if (pageModel != null && pageModel.isFocused()) {
            // -4 right, -3 left, -2 down, -1 up move the selection; -5 activates it
            switch (keyCode) {

            case -4:
                // At the grid's right edge the page turns if there is one. The key is consumed
                // either way and never reaches super.keyPressed.
                if (!pageModel.moveSelection(1, 0)) {
                    if (pageModel.hasNextPage()) {
                        pageModel.moveRight();
                        refreshArrows();
                    }
                    return;
                }
                // A successful move repaints the grid and consumes the key.
                commitChange();
                return;

            case -3:
                if (!pageModel.moveSelection(-1, 0)) {
                    if (pageModel.hasPrevPage()) {
                        pageModel.moveLeft();
                        refreshArrows();
                    }
                    return;
                }
                commitChange();
                return;

            case -2:
                if (!pageModel.moveSelection(0, 1)) {
                    // Up and down past the grid edge fall through to super.keyPressed, so focus
                    // can leave the grid.
                    break;
                }
                commitChange();
                return;

            case -1:
                if (!pageModel.moveSelection(0, -1)) {
                    break;
                }
                commitChange();
                return;

            // Activating a smiley consumes the key; the focus check repeats the one at the top.
            case -5:
                if (pageModel.isFocused()) {
                    pageModel.activateSelected();
                    return;
                }
                break;

            default:
                break;
            }
        } else {
            // A button counts as focused when its fore style is its focus style. Down from the
            // left arrow calls focusTopRow(0) and from the right arrow focusTopRow(3); up does the
            // same with focusBottomRow. The key still reaches super.keyPressed afterwards.
            if (keyCode == -2) {
                if (firstButton.getForeStyle() == firstButton.getFocusStyle()) {
                    pageModel.focusTopRow(0);
                } else {
                    if (secondButton.getForeStyle() == secondButton
                            .getFocusStyle()) {
                        pageModel.focusTopRow(3);
                    }
                }
            } else {
                if (keyCode == -1) {
                    if (firstButton.getForeStyle() == firstButton
                            .getFocusStyle()) {
                        pageModel.focusBottomRow(0);
                    } else if (secondButton.getForeStyle() == secondButton
                            .getFocusStyle()) {
                        pageModel.focusBottomRow(3);
                    }
                }

            }
        }
        super.keyPressed(keyCode);
    }

    public final void onFocusChanged(final int i) {
        super.onFocusChanged(i);
    }

    /**
     * Form selections are ignored; picking a smiley goes through the grid's activateSelected.
     */
    public final void onSelected(final int i) {
    }

    /**
     * The four binds each repaint the grid, so one call repaints it four times.
     */
    private void commitChange() {
        bindGrid(pageModel);
        bindFocus(pageModel);
        bindHover(pageModel);
        bindSelection(pageModel);
    }

    // Grid, focus box, hover box and selection are all painted by the grid: each repaints it.
    private void bindGrid(final SmileyGrid grid) { repaint(grid); }
    private void bindFocus(final SmileyGrid grid) { repaint(grid); }
    private void bindHover(final SmileyGrid grid) { repaint(grid); }
    private void bindSelection(final SmileyGrid grid) { repaint(grid); }

    /**
     * Undoes the title height of 50 set in the constructor.
     */
    public final void cleanup() {
        UiUtil.setTitleHeight(20);
    }
}
