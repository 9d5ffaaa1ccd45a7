package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MMCoreTest {

    @Test
    public void handsOutOneInstanceOfEachManager() {
        MMCore core = MMCore.getInstance();
        MMCore again = MMCore.getInstance();
        assertSame(core, again);
        assertSame(core.getWorldSystem(), again.getWorldSystem());
        assertSame(core.getNetSystem(), again.getNetSystem());
        assertSame(core.getNavSystem(), again.getNavSystem());
        assertSame(core.getGameSystem(), again.getGameSystem());
        assertSame(core.getMessageSystem(), again.getMessageSystem());
        assertSame(core.getHostSystem(), again.getHostSystem());
        assertSame(core.getItemSystem(), again.getItemSystem());
        assertSame(core.getObjectSystem(), again.getObjectSystem());
        assertSame(core.getAccountSystem(), again.getAccountSystem());
    }
}
