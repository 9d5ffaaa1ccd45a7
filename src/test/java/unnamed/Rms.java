package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** Points MicroEmulator's RecordStore at a fresh in-memory record store manager. */
public final class Rms {
    public static void inMemory() throws Exception {
        final Object manager = Class.forName("org.microemu.util.MemoryRecordStoreManager").newInstance();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Rms.class.getClassLoader(),
                new Class[] { MicroEmulator.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return "getRecordStoreManager".equals(m.getName()) ? manager : null;
                    }
                }));
    }
}
