package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserSettingsTest {

    @Test
    public void valuesComeBackFromTheRecordStoreAfterReopening() throws Exception {
        Rms.inMemory();
        UserSettings settings = new UserSettings();
        settings.markUiShown("2b/");
        settings.setInt((short) 31, 2);
        settings.setString((short) 0, "alice");
        settings.setBytes((short) 24, new byte[] { 1, 2, 3 });
        settings.setString((short) 32, "gone");
        settings.remove((short) 32);
        settings.close();

        UserSettings reopened = new UserSettings();
        reopened.markUiShown("2b/");
        assertEquals(2, reopened.getInt((short) 31));
        assertEquals("alice", reopened.getString((short) 0));
        assertArrayEquals(new byte[] { 1, 2, 3 }, reopened.getBytesOrEmpty((short) 24));
        assertEquals("", reopened.getString((short) 32));
    }
}
