/*
 * Builds a sent-voice chat row: a state icon label placed before a duration label that shows a
 * voice frame icon. The constructor reads the duration in milliseconds from the message content
 * and shows it rounded to seconds. onItemBound maps the message state to a sending, failed or no
 * icon. While the row has focus, onFocusChange sets playing and animate steps through three frames
 * every 300 ms; losing focus restores the default frame.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

/**
 *
 * ChatRightVoice item class
 *
 */
public final class ChatRightVoice extends ListItem {

    private final Label stateView;
    private final Label durationText;
    /**
     * Milliseconds parsed from the message content; stays 0 when the content is null.
     */
    private long duration;

    public ChatRightVoice(final ChatMessage item, final ChatItemCallback callback) {
        super(item, callback);

        this.stateView = new Label("");
        setLayout(new GridLayout(3));

        //get duration
        if (this.item.getContent() != null) {
            // The float is truncated, so "1500.7" becomes 1500; non-numeric content throws
            // NumberFormatException.
            duration = (long) Float.parseFloat(this.item.getContent());
        }
        int textWidth = UiUtil.durationWidth(duration);
        // Adding 499 before dividing rounds to whole seconds: 2499 gives 2, 2501 gives 3, 0 gives
        // 0.
        long seconds = ((duration + 499) / 1000);
        String text = new StringBuffer().append(seconds).append("\"").toString();
        durationText = new Label(text);

        durationText.setHeight(38);
        durationText.setWidth(textWidth);
        durationText.setName("RightTextArea");
        durationText.setIcon(ChatItemManager.voiceFrameDefaultRight);
        durationText.setMaxLines(1);
        // The gap after the icon; a 100 px block and 15 px of text give 48.
        durationText.getStyle().setWidth(textWidth - (37 + Fonts.normal.stringWidth(text)));

        UiUtil.setMargin(durationText, 3, 10);
        UiUtil.setMargin(durationText, 1, 8);

        UiUtil.setMargin(stateView, 0, 0, 0, 0);
        UiUtil.setPadding(stateView, 10, 0, 0, 0);

        UiUtil.setMargin(durationText, 3, 8);

        add(durationText);
        // Index 0 puts the state icon ahead of the duration label in the grid.
        addChildAt(0, stateView);

        UiUtil.setMargin(this, 3, 5);
        UiUtil.setMargin(durationText, 0, 0);
        UiUtil.setMargin(stateView, 3, 5);
        // The constructor dereferences the message, so it must be non-null.
        onItemBound(this.item);
    }

    public final void onItemBound(final ChatMessage item) {
        this.item = item;

        // state 5: sending failed, state 1: still sending
        if (this.item.getState() == 5) {

            stateView.setIcon(ChatItemManager.failedIcon);
        } else if (this.item.getState() == 1) {
            stateView.setIcon(ChatItemManager.sendingIcon);
        } else {
            stateView.setIcon((ImageData) null);
        }
        invalidate();
    }
    /**
     * Playback state for the frame animation; mirrors the row's focus.
     */
    private boolean playing = false;
    private long frameInterval = 300;
    private long lastTick = 0;
    private int frameIndex = 0;

    /**
     * Ignores a repeat of the current focus, so initComponent and deinitialize run only on a real
     * change.
     */
    public final void onFocusChange(boolean focus) {
        if(playing == focus) {
            return;
        }
        playing = focus;
        if(!playing) {
            durationText.setIcon(ChatItemManager.voiceFrameDefaultRight);
            deinitialize();
            invalidate();
        } else {
            initComponent();
        }

    }

    /**
     * Returns false when not playing. Once more than frameInterval ms have passed since lastTick,
     * it shows the next of three frames (frameIndex modulo 3 gives 0, 1, 2, 0...) and reports an
     * update. If the frame array is null it returns false without moving lastTick, so the next
     * call tries again.
     */
    public final boolean animate() {
        if(!playing) {
            return false;
        }
        boolean updated = super.animate();
        long now;
        if((now = System.currentTimeMillis()) - lastTick > frameInterval) {
            updated = true;
            if(ChatItemManager.rightVoiceFrames == null) {
                return false;
            }
            durationText.setIcon(ChatItemManager.rightVoiceFrames[(frameIndex++) % 3]);
            lastTick = now;
            invalidate();
        }
        return updated;
    }
}
