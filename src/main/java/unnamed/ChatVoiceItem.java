/*
 * A received-voice row whose label shows the rounded duration beside a voice icon, plus an extra
 * dot label while the message state is 3. ChatItemManager starts and stops playback through
 * onFocusChange; while playing, animate steps the icon through the shared left-side frames on a
 * 300 ms interval, and stopping restores the default frame.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class ChatVoiceItem extends ListItem
{

    private Label durationText;
    private Label sendingIndicator;
    private long durationMillis;
    private boolean playing;
    private long frameIntervalMs;
    private long lastFrameTime;
    private int frameIndex;

    public ChatVoiceItem(ChatMessage chatmessage, ChatItemCallback chatitemcallback)
    {
        super(chatmessage, chatitemcallback);
        playing = false;
        frameIntervalMs = 300L;
        lastFrameTime = 0L;
        frameIndex = 0;
        setStyle(new Style(1));
        UiUtil.reset(this);
        UiUtil.setMargin(this, 0, 10, 10, 0);
        // Content is the millisecond text ChatItemManager normalized; null leaves the duration at
        // 0, and text that is not a number makes parseFloat throw NumberFormatException out of the
        // constructor.
        if (item.getContent() != null)
        {
            durationMillis = (long) Float.parseFloat(item.getContent());
        }
        int width = UiUtil.durationWidth(durationMillis);
        // Rounds to whole seconds with halves going down, capped at 60: 2500 gives 2, 2501 gives
        // 3, 61000 gives 60.
        long tempDuration = (durationMillis + 499L) / 1000L;
        tempDuration = tempDuration > 60L ? 60L : tempDuration;
        String label = (new StringBuffer())
                .append(tempDuration).append("\"").toString();
        durationText = new Label(label);
        durationText.setHeight(38);
        durationText.setWidth(width);
        durationText.setName("LeftTextArea");
        // The gap after the icon leaves room for the label plus 35 more inside the bubble.
        durationText.getStyle().setWidth(width - (Fonts.normal.getStringWidth(label) + 35));
        durationText.setImage(ChatItemManager.voiceFrameDefault);
        durationText.setLines(3);
        UiUtil.setMargin(durationText, 1, 10);
        UiUtil.setMargin(durationText, 3, 8);
        UiUtil.setMargin(durationText, 0, 0);
        UiUtil.setMargin(durationText, 2, 0);
        UiUtil.setMargin(this, 3, 10);
        add(durationText);
        onItemBound(item);
    }

    public final void onFocusChange(boolean flag)
    {
        // A repeated call with the same state does nothing; stopping restores the default frame
        // and calls deinitialize, starting calls initComponent.
        if (playing == flag)
        {
            return;
        }
        if (!(playing = flag))
        {
            durationText.setImage(ChatItemManager.voiceFrameDefault);
            deinitialize();
            repaint();
        } else
        {
            initComponent();
        }
    }

    public final void onItemBound(ChatMessage chatmessage)
    {
        item = chatmessage;
        // The dot label is created and added once while the state is 3, and removed again in any
        // other state.
        if (item.getState() == 3)
        {
            if (sendingIndicator == null)
            {

                sendingIndicator = new Label("");
                UiUtil.setPadding(sendingIndicator, 0, 0, 0, 0);
                UiUtil.setMargin(sendingIndicator, 14, 0, 0, 0);
                sendingIndicator.setImage(ChatItemManager.voiceUnplayDot);
                add(sendingIndicator);
            }
        } else if (sendingIndicator != null && hasChild(sendingIndicator))
        {
            removeChild(sendingIndicator);
            sendingIndicator = null;
            repaint();
        }
    }

    /**
     * Returns false while stopped. A frame changes only after more than frameIntervalMs has
     * passed; frameIndex++ % 3 cycles frames 0, 1, 2, 0, and a null frame array returns false even
     * when super.animate reported a change.
     */
    public final boolean animate()
    {
        if (!playing)
        {
            return false;
        }
        boolean flag = super.animate();
        long l;
        if ((l = System.currentTimeMillis()) - lastFrameTime > frameIntervalMs)
        {
            flag = true;
            if (ChatItemManager.leftVoiceFrames == null)
            {
                return false;
            }
            durationText.setImage(ChatItemManager.leftVoiceFrames[frameIndex++ % 3]);
            lastFrameTime = l;
            repaint();
        }
        return flag;
    }
}
