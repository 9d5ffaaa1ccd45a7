/*
 * Builds a chat row for a sent image: a horizontal layout holding a state icon label and a label
 * that carries the thumbnail. onItemBound loads the thumbnail through getIcon, then picks icons
 * and margins from the message state when ChattingMgr has no upload record for the message, or
 * from that record's uploadState when it has one. drawProgress uses the same record to draw an
 * upload percentage while uploadState is 1. Fields image, imageInfo and label3 are shared between
 * these methods and are refreshed on each bind.
 */
package unnamed;

import com.tencent.mm.ui.util.Alignment;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 *
 * ChatRightImage item class
 *
 */
public final class ChatRightImage extends ListItem {

    /**
     * Thumbnail from getIcon: null for a missing or non-image message, or
     * ChatItemManager.defaultImage when the file can't be read or decoded.
     */
    private ImageData image;
    private final Label stateView;

    private final Label contentText;

    /**
     * Notice label for upload state 5. It is built on first need only, so a later bind in the same
     * state doesn't add a second one.
     */
    private CallbackTextItem label3;

    /**
     * Upload record looked up by message id on each bind; null when ChattingMgr has none.
     */
    private SendState imageInfo;

    private Component layout;

    public ChatRightImage(final ChatMessage item, final ChatItemCallback callback) {
        super(item, callback);

        // Both labels are created before the layout is built because onItemBound, called at the
        // end of the constructor, sets icons on them.
        this.contentText = new Label("");
        this.stateView = new Label("");

        // A fresh style, as ChatLeftImageItem sets at the same point.
        setStyle(new Style());

        //root
        setLayout(new FlowLayout(2));

        //sub root
        layout = new Component(new FlowLayout(1));

        UiUtil.setAlignment(this, 3);
        stateView.setHeight(20);
        stateView.setWidth(30);
        UiUtil.setAlignment(stateView, Alignment.CENTER);
        layout.add(stateView);

        contentText.setName("RightTextArea");
        UiUtil.setMargin(contentText, 6, 6, 6, 11);

        layout.add(contentText);
        layout.getBackStyle().setAlign(3);
        layout.getFocusStyle().setAlign(3);
        add(layout);

        // The argument is not read; onItemBound works from the item field set by the superclass
        // constructor.
        onItemBound(null);
    }

    public final void onItemBound(final ChatMessage item) {
        // getIcon runs before the null check, so with no message image is left null.
        this.image = getIcon();
        if (this.item == null) {
            return;
        }
        // Chooses between the two branches below: no record means the row is treated by the
        // message state alone.
        imageInfo = ChattingMgr.getImageMsg(this.item.getId());
        if (imageInfo == null) {

            Logger.debug("ChatRightImage", "info = null, sent Img ");
            if (this.item != null) {
                if (image == null) {
                    image = getIcon();
                }
                // Margins are set before the icon so the row is sized for this thumbnail.
                adjustImageWidth();
                // state 5: sending failed
                if (this.item.getState() == 5) {
                    stateView.setIcon(ChatItemManager.failedIcon);
                    Logger.reset();
                } else {
                    stateView.setIcon((ImageData) null);
                }
                // May set a null icon when getIcon returned null.
                contentText.setIcon(image);
            }
            invalidate();
            return;
        }

        Logger.debug("ChatRightImage", "info != null, senting Img");
        SendState info = imageInfo;
        if (image == null) {
            image = getIcon();
        }
        // States 1 and 3 show the sending icon, 4 and 5 the failed icon; any other value changes
        // no icon.
        switch (info.uploadState) {
            case 1:
                // still sending: show the image dimmed
                adjustImageWidth();
                if (image != null) {
                    // The dimmed copy is made only when a thumbnail exists; a null image leaves
                    // the old icon in place.
                    contentText.setIcon(image.transform((byte) 64));
                }
                stateView.setIcon(ChatItemManager.sendingIcon);
                Logger.reset();
                break;

            case 3:
                adjustImageWidth();
                contentText.setIcon(image);
                stateView.setIcon(ChatItemManager.sendingIcon);
                Logger.reset();
                break;

            case 4:
                adjustImageWidth();
                contentText.setIcon(image);
                stateView.setIcon(ChatItemManager.failedIcon);
                Logger.reset();
                break;

            case 5:
                // unsupported image: add a label with the notice beside it
                contentText.setIcon(image);
                stateView.setIcon(ChatItemManager.failedIcon);
                if (label3 == null) {
                    int imageMargin;
                    // Worked example in portrait, image 100 px wide, notice text 120 px:
                    // imageMargin is 170 and wordingMargin is 140. Since 170 > 140 the row margin
                    // becomes screenWidth - 170 and the inner layout gets the 30 px difference, so
                    // the wider of the two blocks sets the row width.
                    int wordingMargin = 20 + UiUtil
                                            .stringWidth(LocaleStrings.instance.unsupportImage,
                                                       Fonts.normal);
                    if (UiUtil.isLandscape()) {
                        imageMargin = 60 + image.getWidth();
                    } else {
                        imageMargin = 70 + image.getWidth();
                    }
                    Logger.debug("ChatRightImage",
                                 new StringBuffer("imageMargin = ").append(
                                     imageMargin)
                                     .append("  wordingMargin = ")
                                     .append(wordingMargin)
                                     .toString());
                    if (imageMargin > wordingMargin) {
                        UiUtil.setMargin(this, 1,
                                       UiUtil.screenWidth - (imageMargin));
                        UiUtil.setMargin(layout, 1, (imageMargin - wordingMargin));
                    } else {
                        UiUtil.setMargin(this, 1, UiUtil.screenWidth - (wordingMargin));
                        UiUtil.setMargin(layout, 1, (wordingMargin - imageMargin));
                    }

                    // Added to the row itself, after layout, so the notice sits below the image
                    // block in the row's vertical flow.
                    label3 = new CallbackTextItem(1, null);
                    label3.setEditable(false);
                    label3.setName("Label");
                    label3.getBackStyle().setFont(Fonts.normal);
                    label3.getFocusStyle().setFont(Fonts.normal);
                    label3.getBackStyle().setAlign(3);
                    label3.getFocusStyle().setAlign(3);
                    label3.setText(LocaleStrings.instance.unsupportImage);
                    add(label3);
                }
                Logger.reset();
                break;
            default:
                Logger.reset();
                break;
        }
        // Both branches end with invalidate so the new icons and margins are redrawn.
        invalidate();

    }

    /**
     * Sets the row's side-1 margin to the screen width less the image width and a fixed gap (60 in
     * landscape, 70 in portrait); e.g. screen 240, image 100, portrait gives 70. When screenWidth
     * - 60 - width is negative the margin is left as it was; a null image also changes nothing.
     */
    private void adjustImageWidth() {
        if (image != null) {
            if ((UiUtil.screenWidth - 60 - image.getWidth()) < 0) {
                return;
            }
            if (UiUtil.isLandscape()) {
                UiUtil.setMargin(this, 1,
                               UiUtil.screenWidth - (60 + image.getWidth()));
            } else {
                UiUtil.setMargin(this, 1,
                               UiUtil.screenWidth - (70 + image.getWidth()));
            }
        }
    }

    /**
     * Reads the thumbnail file for this.item and decodes it.
     */
    final ImageData getIcon() {
        // only image messages (type 3) carry a thumbnail
        if ((item == null) || (item.getType() != 3)) {
            return null;
        }
        String file = MsgUtil.getThumbPath(item);
        byte[] content = null;
        if ((content = FileUtil.readBytes(file)) == null) {
            return ChatItemManager.defaultImage;
        }

        ImageData img = null;
        // Decode errors are logged and swallowed; the null result then falls back to the default
        // image below.
        try {
            img = ImageData.fromBytes(content, 0, content.length);
        } catch (Exception e) {
            Logger.debug("ChatRightImage", e.toString());
        }
        if (img == null) {
            return ChatItemManager.defaultImage;
        }
        return img;
    }

    /**
     * Clears only the label's icon; the image field keeps its thumbnail for drawProgress.
     */
    public final void onItemReset() {
        contentText.setIcon((ImageData) null);
    }

    /**
     * Draws an upload percentage over a real thumbnail while uploadState is 1. Percent is mode *
     * 100 / newMode in integer math with a floor of 5: mode 30 of 200 gives 15 and draws "15%",
     * while mode 6 of 200 gives 3 and draws "5%". The text is placed at half the image height and,
     * horizontally, at screenWidth - baseX - width / 2 less 33 in landscape or 40 in portrait.
     */
    protected final void drawProgress(final Graphics2 g) {
        final int baseX = getX();
        final int baseY = getY();
        if ((image != null) && (image != ChatItemManager.defaultImage)) {
            int width = image.getWidth();
            int height = image.getHeight();

            if (imageInfo != null) {
                Logger.debug("ChatRightImage",
                             new StringBuffer("width = ").append(width)
                                 .append("   height = ")
                                 .append(height)
                                 .append("BaseX = ")
                                 .append(baseX)
                                 .append("baseY = ")
                                 .append(baseY)
                                 .toString());
                int percent = 5;
                if (((imageInfo.mode * 100) / imageInfo.newMode) > 5) {
                    percent = ((imageInfo.mode * 100) / imageInfo.newMode);
                }

                if (imageInfo.uploadState == 1) {
                    if (UiUtil.isLandscape()) {
                        g.drawString(new StringBuffer().append(percent)
                                         .append("%").toString(),
                                     UiUtil.screenWidth - baseX - (width / 2) - 33,
                                     height / 2);
                    } else {
                        g.drawString(new StringBuffer().append(percent)
                                         .append("%").toString(),
                                     UiUtil.screenWidth - baseX - (width / 2) - 40,
                                     height / 2);
                    }
                }
            }
        } else {
            Logger.debug("ChatRightImage",
                         "img == null || img ==ChatItemMgr.defaultImage, so no need to draw progress");
        }
    }
}
