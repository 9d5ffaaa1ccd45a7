/*
 * Shows one chat message's text on its own screen. Anchor tags are stripped, the text is encoded
 * and formatted, and LinkParser splits it into segments. A single plain-text segment goes into a
 * read-only text item; anything else is rebuilt as HTML, with colored text and anchors, in an
 * HtmlView whose clicks come back to onLinkClicked. Text input is turned off while the view is
 * built and turned back on in cleanup.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.TextCodec;
import com.tencent.mm.ui.util.TextFormatter;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class TextMsgDetailView extends BaseFormView implements ClickListener, LinkListener {
	private String text;

	private TextItem textView = new RichText(2, 50);

	private TextMsgDetailView(ChatMessage msg) {
		super(LocaleStrings.instance2.wechat);
		TextItem.setInputActive(false);
		
		this.text = msg.getContent();
		text = LinkParser.stripAnchorTags(text);
		text = TextFormatter.format(TextCodec.encode(text));
		
		Vector linkSegments = LinkParser.parseLinks(text);
		// Empty text makes parseLinks return null, so the view then holds only the back command.
		if(linkSegments != null && linkSegments.size() != 0) {
			boolean justText = false;
			if(linkSegments != null && linkSegments.size() == 1) {
				TextSegment singleSegment = (TextSegment) linkSegments.elementAt(0);
				justText = singleSegment.type == 0;
			}
			
			if(justText) {
				textView.setEditable(false);
				textView.setFocusable(true);
				textView.setEnabled(false);
				textView.setLabel("Label");
				UiUtil.setFont(textView, Fonts.normal);
				UiUtil.setColor(textView, 0xd6d7d8);
				textView.setText(text);
				addComponent(textView);
			}
			else {
				HtmlView htmlText = new HtmlView(null);
				StringBuffer buf = new StringBuffer();
				for (int i = 0, size = linkSegments.size(); buf != null && i < size; i++) {
					TextSegment seg = (TextSegment) linkSegments.elementAt(i);
					if ((buf != null) && (seg != null)) {
						// Regular text
						if (seg.type == 0) {
							buf.append("<font color=\"#d6d7d8\">");
							buf.append(seg.text);
							buf.append("</font>");
						}
						else { // Link
							buf.append("<a href= \"");
							if (seg.text != null && seg.text.regionMatches(true, 0, "www.", 0, 4)) {
								buf.append("http://");
							}
							buf.append(seg.text);
							buf.append("\">");
							
							buf.append(seg.text);
							buf.append("</a>");
						}
					}
		
				}
				
				
				// The buffer built from all segments becomes the view's content, and link presses
				// are sent to this object.
				htmlText.setText(new String(buf), "UTF-8");
				htmlText.setLinkListener(this);
				htmlText.setLabel("Label");
				addComponent(htmlText);
			}
		}
		setBackCommand(AppSupport.generalHeader);
	}

	public final void cleanup () {
		TextItem.setInputActive(true);
	}
	
	public static void show(ChatMessage msg) {
		ViewManager.pushView(new TextMsgDetailView(msg));
	}

	/**
	 * Non-empty links go to the platform request; a ConnectionNotFoundException is only printed,
	 * and the method returns false either way.
	 */
	public final boolean onLinkClicked (String link) {
		Logger.debug("TextMsgDetailView", "linkClicked:" + link);
		if (!StringUtils.isEmpty(link)) {
			try {
				WeChat.getInstance().platformRequest(link);
			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * A long press only logs the link and returns true.
	 */
	public final boolean onLinkLongPressed (String link) {
		Logger.error("TextMsgDetailView", link);
		
		return true;
	}
}
