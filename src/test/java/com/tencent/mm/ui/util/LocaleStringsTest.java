package com.tencent.mm.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class LocaleStringsTest {

    @After
    public void restoreLocale() {
        System.clearProperty("microedition.locale");
        LocaleStrings.reload();
    }

    @Test
    public void reloadSwitchesTheReportedLanguage() {
        System.setProperty("microedition.locale", "zh-TW");
        LocaleStrings.reload();
        assertEquals("zh_TW", LocaleStrings.detectLanguage());
        assertTrue(LocaleStrings.isTraditionalChinese());
        // Other languages show the English texts.
        assertEquals("Sign In", LocaleStrings.instance2.login);

        System.setProperty("microedition.locale", "en-US");
        LocaleStrings.reload();
        assertEquals("en", LocaleStrings.detectLanguage());
    }

    @Test
    public void phoneCodeLabelIsCodeThenCountryName() {
        assertEquals("+49 Germany", LocaleStrings.getPhoneCodeLabel("DE"));
    }
}
