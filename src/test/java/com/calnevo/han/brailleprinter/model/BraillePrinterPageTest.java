package com.calnevo.han.brailleprinter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void emptyLineTakingTheLastFreeRowFits() {
        BraillePrinterPage page = new BraillePrinterPage(3, 32);
        StringBuilder rest = new StringBuilder();
        page.addBodyLine("a", rest, true, 0, 0, false);
        page.addBodyLine("b", rest, true, 0, 0, false);
        // The empty line is stored in the third and last row, so it is done with.
        assertTrue(page.addBodyLine("", rest, true, 0, 0, false));
        assertEquals(3, page.getbodySize());
        assertFalse(page.isNextPageEmptyLine());
    }
}
