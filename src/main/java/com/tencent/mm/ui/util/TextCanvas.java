package com.tencent.mm.ui.util;

import javax.microedition.lcdui.game.GameCanvas;

/** A canvas implementation's plain text and image primitives, as TextLayout draws with them. */
public interface TextCanvas {

	int StringWidthBySuper(Object g, String str);

	void DrawStringBySuper(Object g, String str, int x, int y);

	void DrawImgBySuper(Object g, Object img, int x, int y);

	int CharsWidthBySuper(Object g, char[] data, int off, int len);

	GameCanvas getCanvas();
}
