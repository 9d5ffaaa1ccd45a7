package com.tencent.mm.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.Device;

public class StartScreenTest {

    @Test
    public void newUserSeesTheStartScreenAfterTheSplash() throws Exception {
        // Its own JVM: the MIDlet's display and services are process-wide.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Probe.class.getName()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    /** Starts the MIDlet headless on a fresh in-memory record store (no saved account); exits 0 once MainMenuView is the current form. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclassloader", "system",
                    "--rms", "memory", WeChat.class.getName() });
            long end = System.currentTimeMillis() + 20000;
            while (!(Device.getInstance().getCurrentScreen() instanceof MainMenuView) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            System.exit(Device.getInstance().getCurrentScreen() instanceof MainMenuView ? 0 : 1);
        }
    }
}
