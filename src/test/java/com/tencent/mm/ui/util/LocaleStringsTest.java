package com.tencent.mm.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConfigStore;
import unnamed.Rms;

public class LocaleStringsTest {

    @BeforeClass
    public static void records() throws Exception {
        Rms.inMemory();
    }

    @After
    public void restoreLocale() {
        System.clearProperty("microedition.locale");
        ConfigStore.getInstance().remove((short) 52);
        LocaleStrings.reload();
    }

    @Test
    public void reloadSwitchesTheReportedLanguage() {
        // The language chosen in the app (config key 52) wins over the phone's locale.
        System.setProperty("microedition.locale", "en-US");
        ConfigStore.getInstance().setString((short) 52, "zh_TW");
        LocaleStrings.reload();
        assertEquals("zh_TW", LocaleStrings.detectLanguage());
        assertTrue(LocaleStrings.isTraditionalChinese());
        // The texts are the chosen language's.
        assertEquals("登入", LocaleStrings.instance2.login);

        ConfigStore.getInstance().remove((short) 52);
        LocaleStrings.reload();
        assertEquals("en", LocaleStrings.detectLanguage());
        assertEquals("Sign In", LocaleStrings.instance2.login);
    }
}
