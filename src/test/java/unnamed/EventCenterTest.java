package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventCenterTest {

    @Test
    public void postedEventReachesItsRegisteredHandlerOnTheEventThread() throws Exception {
        HeadlessDevice.init();
        Device.getInstance().start();
        final Object[] got = new Object[4];
        final CountDownLatch done = new CountDownLatch(1);
        EventHandler handler = new EventHandler() {
            public void onEvent(int id, Object result, Object extra) {
                got[0] = new Integer(id);
                got[1] = result;
                got[2] = extra;
                got[3] = Boolean.valueOf(Device.getInstance().isOnMainThread());
                done.countDown();
            }
        };
        EventCenter.regEventHandler(9901, handler);
        assertEquals(0, EventCenter.postEvent(9901, "result", "extra"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(new Integer(9901), got[0]);
        assertEquals("result", got[1]);
        assertEquals("extra", got[2]);
        assertEquals(Boolean.TRUE, got[3]);
        EventCenter.unregEventHandler(9901, handler);
    }
}
