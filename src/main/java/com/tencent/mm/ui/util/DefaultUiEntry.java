package com.tencent.mm.ui.util;

/** The entry the session list registers under UiKeys.defaultKey; it carries no data. */
public final class DefaultUiEntry {
}
