package com.calnevo.han.brailleprinter.model;

import static org.junit.Assert.assertEquals;

import com.calnevo.han.util.HanStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BraillePrinterPageTest {

    private static String headerRow(String header, String page) {
        BraillePrinterPage printerPage = new BraillePrinterPage(25, 32)
                .setPageNumber(page).setPageNumberPosition(1).setShowPageNumber(true)
                .setHeader(header, 2);
        return HanStringUtil.bytesToString(printerPage.getPageData()[0]);
    }

    @Test
    public void centredHeaderWithPageNumber() {
        // (32 - 2 - 1) / 2 = 14 blanks on each side of "ab", then the page number.
        assertEquals("              ab              7", headerRow("ab", "7"));
        // A header filling the line leaves no room: no blanks, the page number follows it.
        String full = "abcdefghijklmnopqrstuvwxyzabcdef";
        assertEquals(full + "123", headerRow(full, "123"));
    }
}
