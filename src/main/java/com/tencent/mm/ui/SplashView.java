/*
 * Shows a full-screen splash. The constructor picks a welcome image by screen aspect ratio and
 * enables painting, and paint centres that image on a solid background. showSplash records the
 * start time in a static field, and hideAfterDelay reads it to keep the splash up for at least one
 * second, so showSplash must run first.
 */
package com.tencent.mm.ui;

import java.io.IOException;

import com.tencent.mm.ui.util.UiUtil;

import unnamed.BaseFormView;
import unnamed.Graphics2;
import unnamed.ImageData;

public final class SplashView extends BaseFormView {
    private ImageData splashImage;
    private ImageData wideSplashImage;
    private ImageData altSplashImage;
    private static long startTime = 0;

    public SplashView() {
        super("");
        splashImage = null;
        wideSplashImage = null;
        altSplashImage = null;
        String path = "/icon/welcome.jpg";

        // The ratio is compared with 4/3 and with 0.6. For example, 240x320 gives 0.75, which is
        // 0.583 from 4/3 and 0.15 from 0.6, so welcome.jpg stays. 320x240 gives 1.333, which is 0
        // from 4/3, so welcome_wide.jpg is used.
        double aspectRatio = (double) UiUtil.screenWidth / (double) UiUtil.screenHeight;
        double distanceToSquare = Math.abs(aspectRatio - (double) 4 / 3);
        double distanceToWide = Math.abs(aspectRatio - 0.6);
        if (distanceToSquare < distanceToWide) {
            path = "/icon/welcome_wide.jpg";
        }

        try {
            this.splashImage = ImageData.createImage(path);
        } catch (IOException e) {
            System.out.println("Cannot load splash image.");
        }
        ViewManager.setPaintEnabled(true);
    }

    public static void showSplash() {
        SplashView view = new SplashView();
        view.show();
        startTime = System.currentTimeMillis();
    }

    public static void hideAfterDelay() {
        long timeElapsed = System.currentTimeMillis() - startTime;
        try {
            // Sleeps for the rest of the second. An elapsed time over 1000 ms gives a sleep of
            // zero, and an interrupt simply ends the wait early.
            Thread.sleep(Math.max(0, 1000 - timeElapsed));
        } catch (InterruptedException e) {}
        ViewManager.setPaintEnabled(false);
    }

    public void paint(Graphics2 g2d) {
        g2d.setColor(0xDFEAFB);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        // If the image failed to load, only the background is drawn.
        if (splashImage == null) {
            return;
        }
        int imgX = (UiUtil.screenWidth - splashImage.getWidth()) / 2;
        int imgY = (UiUtil.screenHeight - splashImage.getHeight()) / 2;
        g2d.drawImage(splashImage, imgX, imgY);
    }

    public void cleanup() {
        splashImage = null;
    }
}
