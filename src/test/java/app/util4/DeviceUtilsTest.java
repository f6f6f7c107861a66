package app.util4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Shell commands: the call returns the shell's exit code and what it wrote, however much that is. */
public class DeviceUtilsTest {

    @Test(timeout = 30000)
    public void aCommandWritingMoreThanAPipeHoldsFinishes() {
        // each output is about 100 KB, more than a pipe holds
        DeviceUtils.CommandResult shown = DeviceUtils.runCommand("seq 1 20000; seq 1 20000 >&2", false);
        assertEquals(0, shown.code);
        assertEquals(20000, shown.successMsg.split(System.getProperty("line.separator")).length);
        assertEquals(shown.successMsg, shown.errorMsg);

        DeviceUtils.CommandResult unread = DeviceUtils.runCommand("seq 1 20000", false, false);
        assertEquals(0, unread.code);
        assertNull(unread.successMsg);
    }
}
