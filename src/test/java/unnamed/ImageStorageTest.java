package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImageStorageTest {

    @Test
    public void syncTakesTheQueuedOpsInOrderAndEmptiesTheLog() throws Exception {
        Rms.inMemory();
        ImageStorage opLog = new ImageStorage();
        opLog.init("1a/");
        opLog.add(new ForegroundForm(28, 1));
        opLog.add(new TitledSize("me", 77));
        assertEquals(2, opLog.count());

        LinkedList taken = opLog.getOpLog();
        assertEquals(2, taken.size());
        assertEquals(23, ((Payload) taken.get(0)).cmdId);
        assertArrayEquals(new byte[] { 0, 0, 0, 28, 0, 0, 0, 1 }, ((Payload) taken.get(0)).data);
        assertEquals(8, ((Payload) taken.get(1)).cmdId);
        assertEquals(0, opLog.count());
        assertEquals(0, opLog.getOpLog().size());
    }
}
