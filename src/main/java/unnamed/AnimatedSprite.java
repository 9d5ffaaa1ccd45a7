/*
 * Shows a looping animation as the component's icon by cutting one horizontal strip at a time out
 * of a vertically stacked sprite sheet. The constructor loads the sheet, derives the frame size
 * and count, and shows frame 0. Once registerListener has registered it with the parent form, each
 * animate call moves to the next frame when more than frameDelay milliseconds have passed. After
 * releaseSprite, updateFrame leaves the current icon unchanged.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

public final class AnimatedSprite extends Component {
    private int frameCount = 0;
    private int frameIndex = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private long frameDelay = 100;
    private long lastFrameTime = 0;
    private ImageData sprite;

    public AnimatedSprite(String spriteName, int frames) {
        super();
        this.setFocusable(false);
        this.setStyleName("Label");
        this.sprite = UiUtil.loadImage(spriteName);
        // The sprite sheet always holds 12 vertically stacked frames
        if(this.sprite.getHeight() % 12 != 0) {
            throw new IllegalArgumentException("The height of " + spriteName + " sprite is not divisible with the specified numer of frames " + 12);
        }

        this.frameWidth = this.sprite.getWidth();
        this.frameHeight = this.sprite.getHeight() / 12;
        // Height divided by frameHeight gives the frame count: a 240-pixel sheet has frameHeight
        // 20 and frameCount 12.
        this.frameCount = this.sprite.getHeight() / this.frameHeight;
        this.updateFrame();
        this.getStyle().setAlignment(4, true);
        this.getSelectedStyle().setAlignment(4, true);
        this.getPressedStyle().setAlignment(4, true);
    }

    protected final void registerListener() {
        this.getParentForm().registerAnimated(((ScreenListener)this));
    }

    public final boolean animate() {
        boolean v1;
        v1 = super.animate();
        long currentTime;
        // lastFrameTime starts at 0, so the first call always advances. After that, frames change
        // only when strictly more than 100 ms have elapsed.
        if((currentTime = System.currentTimeMillis()) - this.lastFrameTime > this.frameDelay) {
            // Wraps after the last frame: with 12 frames, index 11 becomes 0.
            this.frameIndex = ++this.frameIndex % this.frameCount;
            this.updateFrame();
            // Reports a change whenever the frame moved, even if super.animate returned false.
            v1 = true;
            this.lastFrameTime = currentTime;
        }
        return v1;
    }

    private void updateFrame() {
        if(this.sprite == null) {
            return;
        }
        this.setIcon(this.sprite.subImage(0, this.frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, true));
    }

    protected final void releaseSprite() {
        this.sprite = null;
    }
}
