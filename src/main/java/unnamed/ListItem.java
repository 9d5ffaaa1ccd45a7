/*
 * Shows a ChatMessage as a list row. Its label child forwards clicks back to the row, which is
 * registered as its own observer, so onClick hit-tests the position and then calls the item
 * callback. Painting goes through an offscreen bitmap that is redrawn only when the row's size
 * changes or when invalidate or onRecycle sets dirty. Between initComponent and deinitialize the
 * row is registered for animation with the form captured at construction. It also offers helpers
 * for multi-line detection, image loading and text truncation.
 */
package unnamed;

import java.util.Vector;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.TextJoiner;
import com.tencent.mm.ui.util.TextSplitter;
import com.tencent.mm.ui.util.UiUtil;

public class ListItem extends Component implements ClickListener, ScreenListener {

    private boolean dirty = true;
    private final Component label = new Component();
    protected final ClickDispatcher observers = new ClickDispatcher();
    private ImageData cachedBitmap = null;
    public ChatMessage item;
    private ChatItemCallback clickHandler;
    /**
     * Example: a 240-pixel screen leaves 183 pixels; isMultiLine compares the measured content
     * width against this value.
     */
    private int maxTextWidth = UiUtil.screenWidth - 17 - 20 - 20;
    protected int measuredTextWidth = 0;
    /**
     * Captured once at construction, so a later change of the current form does not affect this
     * row.
     */
    private BaseFormView style = ChatItemManager.currentForm;
    private boolean selectable = true;

    public ListItem(ChatMessage item, ChatItemCallback clickHandler) {
        super(new BoxLayout(2));
        UiUtil.setPadding(this, 0, 10, 0, 0);
        this.item = item;
        this.clickHandler = clickHandler;
        this.attach(label);
        label.setName("LeadComponent");
        this.add(label);
        // Registering itself means events forwarded from the label reach this row's onClick.
        this.observers.add(this);
        label.setClickListener(new ItemClickForwarder(this));
    }

    public final void initComponent() {
        if (style != null) {
            style.registerAnimated(this);
        }
    }

    public final void deinitialize() {
        if (style != null) {
            style.deregisterAnimated(this);
        }
    }

    public final boolean isSameItem(ChatMessage item) {
        if (this.item == null || item == null) {
            return false;
        }
        if (this.item.getId() == item.getId()) {
            return true;
        }
        return false;
    }

    public final void onClick(UiEvent event) {
        // A coordinate of -1 skips the hit test, so such events reach the callback whenever the
        // item and handler are set.
        if (event.getX() != -1 && event.getY() != -1) {
            Component component = findChildAt(event.getX(), event.getY());
            // Clicks on empty space or on a nested row are ignored, as are clicks on a hidden
            // right text area.
            if (component == null || component instanceof ListItem) {
                return;
            }
            if (component instanceof ChatRightTextArea && !((ChatRightTextArea) component).isVisible()) {
                return;
            }
        }
        if (clickHandler != null && item != null) {
            clickHandler.onChatItem(item);
        }
    }

    protected final void laidOut() {
        label.layout();
        label.invalidate();
    }

    protected final void onRecycle() {
        super.onRecycle();
        cachedBitmap = null;
        dirty = true;
    }

    public final void paint(Graphics2 canvas) {
        // 尺寸变化或内容失效时重建离屏缓存
        if (cachedBitmap == null || cachedBitmap.getWidth() != getWidth() || cachedBitmap.getHeight() != getHeight() || dirty) {
            try {
                // If allocation throws OutOfMemoryError, the previous bitmap, if any, is kept and
                // redrawn; with none, nothing is drawn.
                cachedBitmap = ImageData.create(getWidth(), getHeight(), -15985120);
            } catch (OutOfMemoryError _ex) {
            }
            if (cachedBitmap != null) {
                // The canvas is shifted so the superclass, which draws at this row's parent
                // coordinates, lands at the bitmap's origin; the second translate undoes the
                // shift.
                Graphics2 canvas1;
                (canvas1 = cachedBitmap.getCanvas())
                        .translate(-getX(), -getY());
                super.paint(canvas1);
                canvas1
                        .translate(getX(), getY());
            }
        }
        if (cachedBitmap != null) {
            canvas.drawImage(cachedBitmap, getX(), getY());
        }
        // Cleared even when no bitmap exists; a null bitmap is still rebuilt on every paint.
        dirty = false;
    }

    public final void invalidate() {
        dirty = true;
        super.invalidate();
    }

    public void onItemReset() {
    }

    public void onItemBound(ChatMessage chatmessage) {
    }

    public void onFocusChange(boolean flag) {
    }

    public final boolean isMultiLine() {
        if (item == null) {
            return false;
        }
        String s;
        if ((s = item.getContent()) == null) {
            return false;
        }
        measuredTextWidth = UiUtil.stringWidth(s, Fonts.normal);
        // Tabs or newlines force multi-line even when the width fits; the measured width stays in
        // measuredTextWidth for later use.
        if (measuredTextWidth > maxTextWidth || s.indexOf('\n') >= 0 || s.indexOf('\t') >= 0) {
            return true;
        }
        return false;
    }

    ImageData getIcon() {
        return loadIcon(null);
    }

    private ImageData loadIcon(String path) {
        String imgPath;
        ImageData imageData;
        // Only type 3 messages carry an image; a missing file or a failed decode yields
        // ChatItemManager.defaultImage.
        if (item == null || item.getType() != 3) {
            return null;
        }
        imageData = null;
        imgPath = item.getImgPath();
        byte[] data;
        if ((data = FileUtil.readBytes(imgPath)) == null) {
            return ChatItemManager.defaultImage;
        }
        try {
            imageData = ImageData.decode(data, 0, data.length);
        } catch (Exception e) {
            Logger.debug("ListItem", e.toString());
        }
        if (imageData == null) {
            imageData = ChatItemManager.defaultImage;
        }
        return imageData;
    }

    public final void fillText(TextItem textitem) {
        if (item == null || textitem == null) {
            return;
        }
        String s;
        if (StringUtils.isEmpty(s = item.getContent())) {
            return;
        }
        Vector vector;
        // Content that splits into more than one piece is rejoined before the length check.
        if ((vector = TextSplitter.split(s)) != null && vector.size() > 1) {
            s = TextJoiner.join(vector);
        }
        // Example: with a limit of 50 and 80 characters, the first 50 are kept, followed by an
        // ellipsis, a newline and the see-more text.
        if (s.length() > LocaleStrings.instance2.getFontSize()) {
            String s1 = s.substring(0, LocaleStrings.instance2.getFontSize());
            textitem.setText((new StringBuffer()).append(s1).append("...\n").append(LocaleStrings.instance2.seeMore).toString());
            return;
        } else {
            textitem.setText(s);
            return;
        }
    }

    public final boolean isSelectable() {
        return selectable;
    }

    public final void setSelectable(boolean flag) {
        selectable = flag;
    }
}
