package com.calnevo.han.key;

import static org.junit.Assert.assertEquals;

import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HanKeyTableTest {

    @Test
    public void brailleChordToPatternAndBack() {
        HanBrailleKeyTable table = new HanBrailleKeyTable();
        // dot1 (0x1000) + dot2 (0x0800) is the pattern of dots 1-2.
        assertEquals(0x2803, table.getIntValue(0x1800));
        assertEquals(0x1800, table.getKeyValue(0x2803));
    }
}
