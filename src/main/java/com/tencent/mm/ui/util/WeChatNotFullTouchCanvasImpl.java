package com.tencent.mm.ui.util;

import com.sun.lwuit.impl.s40.S40Implementation;

import java.util.Hashtable;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas implementation for devices without full touch support; text
 * rendering and measuring are delegated to TextLayout.
 */
public class WeChatNotFullTouchCanvasImpl extends S40Implementation
implements TextCanvas {

  public WeChatNotFullTouchCanvasImpl() {
    new Hashtable();

    // touches TextMetrics so that its static data gets initialized
    String[] fonts = TextMetrics.fontNames;
  }

  /**
   * Passing this lets TextLayout reach the plain platform drawing through the BySuper methods.
   * Calling drawString, charsWidth or stringWidth of this class from there would loop back into
   * TextLayout.
   */
  public void drawString(Object g, String str, int x, int y) {
    TextLayout.drawText(g, str, x, y, this);
  }

  public int charsWidth(Object g, char[] data, int off, int len) {
    return TextLayout.charsWidth(g, data, off, len, this);
  }

  public int stringWidth(Object g, String str) {
    return TextLayout.stringWidth(g, str, this);
  }

  public GameCanvas getCanvas() {
    return this.canvas;
  }

  // Direct access to the inherited implementations, used by TextLayout.
  public int StringWidthBySuper(Object g, String str) {
    return super.stringWidth(g, str);
  }

  public void DrawStringBySuper(Object g, String str, int x, int y) {
    super.drawString(g, str, x, y);
  }

  public void DrawImgBySuper(Object g, Object img, int x, int y) {
    super.drawImage(g, img, x, y);
  }

  public int CharsWidthBySuper(Object g, char[] data, int off, int len) {
    return super.charsWidth(g, data, off, len);
  }
}
