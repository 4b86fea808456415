package com.calnevo.han.brailleprinter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;


import com.calnevo.han.DeviceStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BraillePrinterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textToPagesWithHeaderAndPageNumbers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Default layout, 26 lines of 32 cells, page numbers at the bottom, arrangement left.
        BraillePrinter printer = new BraillePrinter(context, false);
        printer.printOption.setHeader("2024");

        List<String> text = new ArrayList<String>();
        for (int i = 1; i <= 23; i++) {
            text.add(Integer.toString(i));
        }
        // Words that are one-cell wordsigns in contracted English braille, then a number.
        text.add("but can do every from go have just like more not so that us very 12 will you");
        File out = folder.newFile("out.brf");
        printer.makeOutputFile(text, out.getPath());

        String[] rows = new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII).split("\r\n", -1);
        // Two pages of 26 rows, each row ending in CR LF.
        assertEquals(2 * 26 + 1, rows.length);
        String blank13 = "             ";
        String blank30 = blank13 + blank13 + "    ";
        // Page 1: the header "2024" on the left; 24 body rows; the left footer, empty, padded so
        // that the page number ends the last row.
        assertEquals("#bjbd", rows[0]);
        assertEquals("#a", rows[1]);
        assertEquals("#bc", rows[23]);
        // The last line wraps at the space before the number that would cross cell 32; the rest
        // goes to page 2.
        assertEquals("b c d e f g h j l m n s t u v ", rows[24]);
        assertEquals(blank30 + "#a", rows[25]);
        assertEquals("#bjbd", rows[26]);
        assertEquals("#ab w y", rows[27]);
        assertEquals("", rows[28]);
        assertEquals(blank30 + "#b", rows[51]);
    }

    @Test
    public void aStoredLayoutShapesThePages() throws Exception {
        DeviceStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues layout = new ContentValues();
        layout.put("char_per_line", "20");
        layout.put("line_per_page", "10");
        layout.put("header", "news");
        layout.put("footer", "end");
        context.getContentResolver().insert(BraillePrinterConst.TABLE_URI, layout);
        BraillePrinter printer = new BraillePrinter(context);

        List<String> text = new ArrayList<String>();
        for (int i = 1; i <= 7; i++) {
            text.add(Integer.toString(i));
        }
        text.add("but can do every from go have just like more not so");
        File out = folder.newFile("out.brf");
        printer.makeOutputFile(text, out.getPath());

        String[] rows = new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII).split("\r\n", -1);
        // Two pages of 10 rows of up to 20 cells: the header, 8 body rows, the footer "end" with
        // the page number at its end.
        assertEquals(2 * 10 + 1, rows.length);
        assertEquals("news", rows[0]);
        assertEquals("#g", rows[7]);
        assertEquals("b c d e f g h j l m ", rows[8]);
        assertEquals("5d                #a", rows[9]);
        assertEquals("news", rows[10]);
        assertEquals("n s", rows[11]);
        assertEquals("5d                #b", rows[19]);
    }
}
