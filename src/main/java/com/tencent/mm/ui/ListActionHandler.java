package com.tencent.mm.ui;

/**
 * The list behind a TextComponent index: names its rows and jumps to one.
 */
public interface ListActionHandler {
    String getItemName(Object item);

    void scrollToItem(Object item);
}
