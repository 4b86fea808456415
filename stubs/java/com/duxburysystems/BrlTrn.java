package com.duxburysystems;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stands in for the Duxbury braille translator (com.duxburysystems.BrlTrn), which no registry
 * serves. The translating is handed on to liblouis (Debian: liblouis20, liblouis-data) through JNA.
 * <p>
 * create() names a Duxbury table; the liblouis grade 1 and grade 2 tables of the same braille code
 * stand in for it, and the name tells the direction (text to braille or braille to text).
 * translate() reads the Duxbury codes in its input (char 28, name, char 31: "g1" and "g2" pick the
 * grade, "cbi" and "txi" start and end computer braille) and keeps them in its result, as the
 * callers expect, except that text to braille writes the computer braille indicators of the code in
 * place of "cbi" and "txi"; braille to text reads those indicators as well. Braille is North
 * American braille ASCII, except that French braille to text reads the French computer braille the
 * device holds (liblouis's own characters for its French tables), and Polish braille both ways is
 * the 8-dot North American braille ASCII of liblouis's Polish table (text_nabcc.dis, whose 6-dot
 * cells the framework's key tables read); char 30 (hard space) comes out as U+00A0 and char 127 is
 * kept.
 * <p>
 * Grade 2 goes round two gaps in liblouis's reading of it. A web address ("://") is written and
 * read in grade 1 where liblouis's grade 2 writes it as grade 1 does, with nothing to mark it (UEB),
 * as its grade 2 reading takes the colon's dots 2-5 for the groupsign cc ("https3_/_/" as
 * "httpscc//"). And a word of the large signs that liblouis writes together for words that follow
 * each other (EBAE "&!" for "and the") is read spaced, as liblouis reads it as one word ("andthe").
 */
public class BrlTrn {

    private static final char CODE_START = 0x1c;
    private static final char CODE_END = 0x1f;
    private static final char HARD_SPACE = 0x1e;
    private static final char KEEP = 0x7f;

    /** liblouis translation modes. */
    private static final int DOTS_IO = 4;
    private static final int UC_BRL = 64;
    private static final int NO_UNDEFINED = 128;

    /** North American braille ASCII, indexed by the dots of a cell (dot 1 = bit 0 ... dot 6 = bit 5). */
    private static final String ASCII_BRAILLE = " a1b'k2l@cif/msp\"e3h9o6r^djg>ntq,*5<-u8v.%[$+x!&;:4\\0z7(_?w]#y)=";

    private interface LibLouis extends Library {
        int lou_charSize();

        int lou_checkTable(String tableList);

        int lou_translateString(String tableList, Memory inbuf, int[] inlen, Memory outbuf, int[] outlen,
                short[] typeform, byte[] spacing, int mode);

        int lou_backTranslateString(String tableList, Memory inbuf, int[] inlen, Memory outbuf, int[] outlen,
                short[] typeform, byte[] spacing, int mode);
    }

    private static LibLouis sLouis;

    private static final class Table {
        final boolean back, nabcc;
        final String grade1, grade2, computer, begin, end;

        Table(boolean back, boolean nabcc, String grade1, String grade2, String computer, String begin, String end) {
            this.back = back;
            this.nabcc = nabcc;
            this.grade1 = grade1;
            this.grade2 = grade2;
            this.computer = computer;
            this.begin = begin;
            this.end = end;
        }
    }

    private static final Map<String, Table> TABLES = new HashMap<>();

    private static void table(String forward, String backward, boolean nabcc, String grade1, String grade2,
            String computer, String begin, String end) {
        TABLES.put(forward, new Table(false, true, grade1, grade2, computer, begin, end));
        TABLES.put(backward, new Table(true, nabcc, grade1, grade2, computer, begin, end));
    }

    static {
        // English, American (EBAE), with its computer braille code between dots 456-346 and 456-156
        table("amerc.btb", "amebpc.btb", true, "en-us-g1.ctb", "en-us-g2.ctb", "en-us-comp6.ctb", "_+", "_:");
        // Unified English Braille
        table("enuncp.btb", "enuncb.btb", true, "en-ueb-g1.ctb", "en-ueb-g2.ctb", null, "", "");
        // English, British
        table("enbrcp.btb", "enbrcb.btb", true, "en-gb-g1.utb", "en-GB-g2.ctb", null, "", "");
        // Polish: liblouis has uncontracted Polish only, written and read in its own display characters
        TABLES.put("plaacp.btb", new Table(false, false, "Pl-Pl-g1.utb", "Pl-Pl-g1.utb", null, "", ""));
        TABLES.put("plaacb.btb", new Table(true, false, "Pl-Pl-g1.utb", "Pl-Pl-g1.utb", null, "", ""));
        // Irish
        table("gaelcp.btb", "gaelcb.btb", true, "ga-g1.utb", "ga-g2.ctb", null, "", "");
        // French, unified code
        table("fruncp.btb", "fruncb.btb", false, "fr-bfu-comp6.utb", "fr-bfu-g2.ctb", null, "", "");
        // Arabic
        table("arab.btb", "arabcb.btb", true, "ar-ar-g1.utb", "ar-ar-g2.ctb", null, "", "");
    }

    private Table mTable;

    /** The library is looked up by its soname, so the loader finds it on every architecture. */
    private static synchronized LibLouis louis() {
        if (sLouis == null) {
            try {
                sLouis = Native.load("liblouis.so.20", LibLouis.class);
            } catch (UnsatisfiedLinkError e) {
                return null;
            }
        }
        return sLouis;
    }

    /**
     * Returns 0 when the table is known and liblouis compiles its tables: 1 for an unknown table, 2
     * when liblouis cannot be loaded and 3 when a table does not compile. The style table and the
     * flag have no liblouis counterpart.
     */
    public short create(String sTable, String sStyleTable, boolean bFlag) {
        Table table = TABLES.get(sTable.toLowerCase(Locale.ROOT));
        if (table == null)
            return 1;
        LibLouis louis = louis();
        if (louis == null)
            return 2;
        synchronized (BrlTrn.class) {
            if (louis.lou_checkTable(table.grade1) == 0 || louis.lou_checkTable(table.grade2) == 0
                    || (table.computer != null && louis.lou_checkTable(table.computer) == 0))
                return 3;
        }
        mTable = table;
        return 0;
    }

    public String translate(String sText) {
        if (mTable == null || sText == null)
            return sText;

        StringBuilder out = new StringBuilder();
        StringBuilder text = new StringBuilder();
        int grade = 2;
        boolean computer = false;

        for (int i = 0; i < sText.length(); i++) {
            char c = sText.charAt(i);
            String indicator = computer ? mTable.end : mTable.begin;
            if (mTable.back && !indicator.isEmpty() && sText.startsWith(indicator, i)) {
                out.append(translateText(text.toString(), grade, computer));
                text.setLength(0);
                computer = !computer;
                i += indicator.length() - 1;
                continue;
            }
            int end = c == CODE_START ? sText.indexOf(CODE_END, i + 1) : -1;
            if (end < 0 && c != HARD_SPACE && c != KEEP) {
                text.append(c);
                continue;
            }
            out.append(translateText(text.toString(), grade, computer));
            text.setLength(0);

            if (c == HARD_SPACE) {
                out.append('\u00a0');
                continue;
            }
            if (c == KEEP) {
                out.append(c);
                continue;
            }

            String code = sText.substring(i + 1, end);
            String marker = sText.substring(i, end + 1);
            i = end;
            if (code.equalsIgnoreCase("g1")) {
                grade = 1;
            } else if (code.equalsIgnoreCase("g2")) {
                grade = 2;
            } else if (code.equalsIgnoreCase("cbi") || code.equalsIgnoreCase("txi")) {
                boolean on = code.equalsIgnoreCase("cbi");
                if (!mTable.back) {
                    if (on != computer)
                        out.append(on ? mTable.begin : mTable.end);
                    computer = on;
                    continue;
                }
                computer = on;
            }
            out.append(marker);
        }
        out.append(translateText(text.toString(), grade, computer));
        return out.toString();
    }

    /**
     * Computer braille is written with the code's own computer braille table, or grade 1 where it has
     * none, and read with grade 1.
     */
    private String translateText(String sText, int grade, boolean computer) {
        if (sText.isEmpty())
            return sText;
        String table = computer && mTable.computer != null && !mTable.back ? mTable.computer
                : (grade == 1 || computer) ? mTable.grade1 : mTable.grade2;

        if (mTable.back) {
            StringBuilder cells = new StringBuilder();
            for (int i = 0; i < sText.length(); i++) {
                char c = sText.charAt(i);
                int dots = mTable.nabcc ? ASCII_BRAILLE.indexOf(asciiBrailleForm(c)) : -1;
                cells.append(dots < 0 ? c : (char) (0x2800 + dots));
            }
            if (!mTable.nabcc || grade != 2 || computer)
                return louis(table, cells.toString(), NO_UNDEFINED, true);
            int url = cells.indexOf(louis(mTable.grade1, "://", DOTS_IO | UC_BRL | NO_UNDEFINED, false));
            return url < 0 ? louis(table, spaceLargeSigns(table, cells.toString()), NO_UNDEFINED, true)
                    : webAddress(sText, url);
        }

        int url = grade == 2 && !computer ? sText.indexOf("://") : -1;
        if (url >= 0 && louis(table, "://", DOTS_IO | UC_BRL | NO_UNDEFINED, false)
                .equals(louis(mTable.grade1, "://", DOTS_IO | UC_BRL | NO_UNDEFINED, false)))
            return webAddress(sText, url);
        String cells = louis(table, sText, mTable.nabcc ? DOTS_IO | UC_BRL | NO_UNDEFINED : NO_UNDEFINED, false);
        StringBuilder ascii = new StringBuilder();
        for (int i = 0; i < cells.length(); i++) {
            char c = cells.charAt(i);
            ascii.append(c >= 0x2800 && c <= 0x28ff ? ASCII_BRAILLE.charAt((c - 0x2800) & 0x3f) : c);
        }
        return ascii.toString();
    }

    /** Translates the word at index, a web address, in grade 1 and the text around it in grade 2. */
    private String webAddress(String sText, int index) {
        int start = sText.lastIndexOf(' ', index) + 1;
        int end = sText.indexOf(' ', index) < 0 ? sText.length() : sText.indexOf(' ', index);
        return translateText(sText.substring(0, start), 2, false) + translateText(sText.substring(start, end), 1, false)
                + translateText(sText.substring(end), 2, false);
    }

    /**
     * Spaces the cells of each word of large signs written together: a word whose cells, spaced, read
     * as words that liblouis writes as that word.
     */
    private static String spaceLargeSigns(String table, String cells) {
        StringJoiner out = new StringJoiner("\u2800");
        for (String word : cells.split("\u2800", -1)) {
            String spaced = String.join("\u2800", word.split(""));
            out.add(word.length() > 1 && word.equals(louis(table, louis(table, spaced, NO_UNDEFINED, true),
                    DOTS_IO | UC_BRL | NO_UNDEFINED, false)) ? spaced : word);
        }
        return out.toString();
    }

    /** Braille ASCII is read without regard to case: A-Z and `{|}~ are the same cells as a-z and @[\]^. */
    private static char asciiBrailleForm(char c) {
        if (c >= 'A' && c <= 'Z')
            return Character.toLowerCase(c);
        if (c >= '`' && c <= '~' && !(c >= 'a' && c <= 'z'))
            return (char) (c - 0x20);
        return c;
    }

    private static String louis(String table, String sText, int mode, boolean back) {
        synchronized (BrlTrn.class) {
            LibLouis louis = louis();
            int size = louis.lou_charSize();
            int[] in = size == 4 ? sText.codePoints().toArray() : sText.chars().toArray();
            Memory inBuf = new Memory((long) (in.length + 1) * size);
            for (int i = 0; i < in.length; i++) {
                if (size == 4)
                    inBuf.setInt((long) i * 4, in[i]);
                else
                    inBuf.setShort((long) i * 2, (short) in[i]);
            }
            int max = in.length * 8 + 16;
            Memory outBuf = new Memory((long) max * size);
            int[] inLen = {in.length};
            int[] outLen = {max};
            int ok = back ? louis.lou_backTranslateString(table, inBuf, inLen, outBuf, outLen, null, null, mode)
                    : louis.lou_translateString(table, inBuf, inLen, outBuf, outLen, null, null, mode);
            if (ok == 0)
                return sText;
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < outLen[0]; i++)
                out.appendCodePoint(size == 4 ? outBuf.getInt((long) i * 4) : outBuf.getShort((long) i * 2) & 0xffff);
            return out.toString();
        }
    }
}
