/*
 * A received-image row: one padded label shows the picture decoded from the message's image file.
 * onItemReset drops that picture when ChatItemManager evicts the row.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

public final class ChatLeftImageItem extends ListItem
{

	private Label leftTextArea;
	private String logTag;

	public ChatLeftImageItem(ChatMessage chatmessage,
			ChatItemCallback chatitemcallback) {
		super(chatmessage, chatitemcallback);
		this.leftTextArea = new Label("");
		this.logTag = "ChatLeftImage";
		this.setStyle(new Style());
		this.leftTextArea.setName("LeftTextArea");
		ImageData sprite = this.loadPicture();
		this.leftTextArea.setImage(sprite);
		UiUtil.setPadding(this.leftTextArea, 6, 6, 11, 6);
		this.add(this.leftTextArea);
		UiUtil.reset(this);
		UiUtil.setMargin(this, 3, 5);
		UiUtil.setMargin(this, 1, 10);
	}

	/**
	 * Returns null for a type other than 3; an unreadable file, a decode exception or a null
	 * decode result all fall back to ChatItemManager.defaultImage.
	 */
	final ImageData loadPicture() {
		if (this.item != null && this.item.getType() == 3) {
			ImageData sprite = null;
			byte pBmp[] = FileUtil.readBytes(this.item.getImgPath());
			if (pBmp == null) {
				return ChatItemManager.defaultImage;
			}
			try {
				sprite = ImageData.createFromBytes(pBmp, 0, pBmp.length);
			} catch (Exception e) {
				Logger.debug(logTag, e.toString());
			}
			if (sprite == null) {
				Logger.debug(logTag, "img = ChatItemMgr.defaultImage");
				return ChatItemManager.defaultImage;
			}
			return sprite;
		}
		return null;
	}

	public final void onItemReset() {
		this.leftTextArea.setImage((ImageData) null);
	}

}
