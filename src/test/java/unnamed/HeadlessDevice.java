package unnamed;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Sets up MicroEmulator's default device without a window, so lcdui Image and Font work. */
final class HeadlessDevice {

    private static boolean done;

    static synchronized void init() throws Exception {
        if (done) {
            return;
        }
        // MicroEmulator makes its file roots c and e only along with the file system folder itself
        new java.io.File(System.getProperty("user.home"), ".microemulator/filesystem/c").mkdirs();
        new java.io.File(System.getProperty("user.home"), ".microemulator/filesystem/e").mkdirs();
        EmulatorContext ctx = new EmulatorContext() {
            private final DisplayComponent dc = new NoUiDisplayComponent();
            private final InputMethod im = new J2SEInputMethod();
            private final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            private final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceImpl device = new J2SEDevice();
        device.init(ctx, "org/microemu/device/default/device.xml");
        DeviceFactory.setDevice(device);
        done = true;
    }

    /** Starts the toolkit's event thread (no canvas), runs r on it and waits for it. */
    static void onEdt(final Runnable r) throws InterruptedException {
        final Device dev = Device.getInstance();
        dev.start();
        final Object done = new Object();
        synchronized (done) {
            dev.post(new Runnable() {
                public void run() {
                    r.run();
                    synchronized (done) { done.notify(); }
                }
            });
            done.wait(5000);
        }
    }
}
