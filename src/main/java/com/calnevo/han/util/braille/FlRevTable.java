/*
 * Holds, for one braille code at a time, the lookup tables a reverse translation reads: capitals
 * keyed by the cells after the capital sign, extended signs keyed by their cells, and the shared
 * symbol table. initialize picks the table set from the code number: 9 builds the Swedish tables
 * and 5 the Italian ones. For any code, it also fetches the symbol table and its count from
 * FLSymbolChar. The last code built is remembered, so a repeated call with the same code does no
 * work. The arrays and their counts are protected fields with no getters, open to code in the
 * package and to subclasses.
 */
package com.calnevo.han.util.braille;

import com.calnevo.han.util.braille.symbolchar.FLSymbolChar;
import com.calnevo.han.util.braille.symbolchar.FLSymbolCharInterface;

/**
 * Reverse tables of FLRevTranslator: each capital with the cells that follow the capital sign, as
 * FLCapitalCharIT and FLCapitalCharSE write them (A to Z first, then the accented letters from
 * index 26; the Swedish two-cell forms are dot 4, '@', and the base letter). One-cell entries end
 * with a 0, as the Swedish two-cell search reads the second cell of every entry after index 32.
 * The Swedish extended signs are FLExtendCharSE's rows, read at fixed places: 0-3 three cells,
 * 4-10 two cells, 11-21 dot 4 '@' and a cell. Rows 0-3 take the foreign letters whose capitals
 * the rows above read after dot 4 (ç ë ï ñ); the code's other letters of three cells have no row.
 */
public class FlRevTable {

    /**
     * Braille code the tables were last built for, where 0 means none yet. A first call with code
     * 0 therefore returns at once and leaves every table null.
     */
    private int iSaveFLRevTableBraille = 0;

    /**
     * Number of entries in symbolChars, as FLSymbolChar reports it for the current code.
     */
    protected int symbolCharCnt;
    protected FLSymbolCharInterface.SymbolChar[] symbolChars;
    /**
     * Number of capital entries: 43 for code 9 and 34 for code 5.
     */
    protected int revUpperCharCnt;
    protected RevUpperChar[] revUpperChars;
    /**
     * Number of extended-sign rows, set only by initSeTable and initITTable.
     */
    protected int revExtSymbolCnt;
    protected RevExtSymbol[] revExtSymbols;

    public FlRevTable(int iBrailleCode) {
        initialize(iBrailleCode);
    }

    public void initialize(int iBrailleCode) {
        // Same code as last time, so the tables are already built and nothing is rebuilt.
        if (iSaveFLRevTableBraille == iBrailleCode) {
            return;
        }

        // Recorded before building, so the next call with this code returns early.
        iSaveFLRevTableBraille = iBrailleCode;
        // Only codes 9 and 5 replace the capital and extended tables. Any other code sets just the
        // symbol table and keeps the capital and extended tables of the previous code, or null if
        // none was built.
        if (iBrailleCode == 9) {
            initSeTable();
        } else if (iBrailleCode == 5) {
            initITTable();
        }
        // Fetched for every code, including codes that have no capital or extended tables here.
        symbolChars = FLSymbolChar.getSymbolTable(iBrailleCode);
        symbolCharCnt = FLSymbolChar.getTableCount(iBrailleCode);
    }

    /**
     * Builds new Swedish arrays on each call, so any reference taken from an earlier build keeps
     * pointing at the old arrays.
     */
    public void initSeTable() {
        // The table holds 26 letters, 8 accented one-cell letters, 6 two-cell forms, ø, then 2
        // more two-cell forms: 26+8+6+1+2 = 43. Ä, Ö and Ü each appear twice, once as a single
        // cell and once as '@' plus the base letter. So each entry's cells are unique, but its
        // capital is not.
        revUpperCharCnt = 43;
        revUpperChars = new FlRevTable.RevUpperChar[]{
            new FlRevTable.RevUpperChar(new char[]{'a',0}, 1, 'A'),
            new FlRevTable.RevUpperChar(new char[]{'b',0}, 1, 'B'),
            new FlRevTable.RevUpperChar(new char[]{'c',0}, 1, 'C'),
            new FlRevTable.RevUpperChar(new char[]{'d',0}, 1, 'D'),
            new FlRevTable.RevUpperChar(new char[]{'e',0}, 1, 'E'),
            new FlRevTable.RevUpperChar(new char[]{'f',0}, 1, 'F'),
            new FlRevTable.RevUpperChar(new char[]{'g',0}, 1, 'G'),
            new FlRevTable.RevUpperChar(new char[]{'h',0}, 1, 'H'),
            new FlRevTable.RevUpperChar(new char[]{'i',0}, 1, 'I'),
            new FlRevTable.RevUpperChar(new char[]{'j',0}, 1, 'J'),
            new FlRevTable.RevUpperChar(new char[]{'k',0}, 1, 'K'),
            new FlRevTable.RevUpperChar(new char[]{'l',0}, 1, 'L'),
            new FlRevTable.RevUpperChar(new char[]{'m',0}, 1, 'M'),
            new FlRevTable.RevUpperChar(new char[]{'n',0}, 1, 'N'),
            new FlRevTable.RevUpperChar(new char[]{'o',0}, 1, 'O'),
            new FlRevTable.RevUpperChar(new char[]{'p',0}, 1, 'P'),
            new FlRevTable.RevUpperChar(new char[]{'q',0}, 1, 'Q'),
            new FlRevTable.RevUpperChar(new char[]{'r',0}, 1, 'R'),
            new FlRevTable.RevUpperChar(new char[]{'s',0}, 1, 'S'),
            new FlRevTable.RevUpperChar(new char[]{'t',0}, 1, 'T'),
            new FlRevTable.RevUpperChar(new char[]{'u',0}, 1, 'U'),
            new FlRevTable.RevUpperChar(new char[]{'v',0}, 1, 'V'),
            new FlRevTable.RevUpperChar(new char[]{'w',0}, 1, 'W'),
            new FlRevTable.RevUpperChar(new char[]{'x',0}, 1, 'X'),
            new FlRevTable.RevUpperChar(new char[]{'y',0}, 1, 'Y'),
            new FlRevTable.RevUpperChar(new char[]{'z',0}, 1, 'Z'),
            new FlRevTable.RevUpperChar(new char[]{'à',0}, 1, 'À'),
            new FlRevTable.RevUpperChar(new char[]{'ä',0}, 1, 'Ä'),
            new FlRevTable.RevUpperChar(new char[]{'å',0}, 1, 'Å'),
            new FlRevTable.RevUpperChar(new char[]{'æ',0}, 1, 'Æ'),
            new FlRevTable.RevUpperChar(new char[]{'è',0}, 1, 'È'),
            new FlRevTable.RevUpperChar(new char[]{'é',0}, 1, 'É'),
            new FlRevTable.RevUpperChar(new char[]{'ö',0}, 1, 'Ö'),
            new FlRevTable.RevUpperChar(new char[]{'ü',0}, 1, 'Ü'),
            new FlRevTable.RevUpperChar(new char[]{'@','a'}, 2, 'Ä'),
            new FlRevTable.RevUpperChar(new char[]{'@','c'}, 2, 'Ç'),
            new FlRevTable.RevUpperChar(new char[]{'@','e'}, 2, 'Ë'),
            new FlRevTable.RevUpperChar(new char[]{'@','i'}, 2, 'Ï'),
            new FlRevTable.RevUpperChar(new char[]{'@','n'}, 2, 'Ñ'),
            new FlRevTable.RevUpperChar(new char[]{'@','o'}, 2, 'Ö'),
            new FlRevTable.RevUpperChar(new char[]{'ø',0}, 1, 'Ø'),
            new FlRevTable.RevUpperChar(new char[]{'@','u'}, 2, 'Ü'),
            new FlRevTable.RevUpperChar(new char[]{'@','y'}, 2, 'Ý')
        };
        // Rows 0-3 use three cells, and rows 4-10 and 11-21 use two: 4+7+11 = 22. Every extBrlData
        // has four chars, and iLen tells how many of them lead; the rest are 0 padding. The pairs
        // '@','a', '@','e', '@','n' and '@','o' also appear in revUpperChars, where they stand for
        // capitals.
        revExtSymbolCnt = 22;
        revExtSymbols = new FlRevTable.RevExtSymbol[]{
            new FlRevTable.RevExtSymbol('ç', 3, new char[]{'ê',',','c',0}),
            new FlRevTable.RevExtSymbol('ë', 3, new char[]{'§',';','e',0}),
            new FlRevTable.RevExtSymbol('ï', 3, new char[]{'§',';','i',0}),
            new FlRevTable.RevExtSymbol('ñ', 3, new char[]{'§',':','n',0}),
            new FlRevTable.RevExtSymbol('¢', 2, new char[]{'ø','c',0,0}),
            new FlRevTable.RevExtSymbol('£', 2, new char[]{'ø','l',0,0}),
            new FlRevTable.RevExtSymbol('¥', 2, new char[]{'ø','y',0,0}),
            new FlRevTable.RevExtSymbol('«', 2, new char[]{'ø','=',0,0}),
            new FlRevTable.RevExtSymbol('¨', 2, new char[]{'ø',';',0,0}),
            new FlRevTable.RevExtSymbol('´', 2, new char[]{'ø','*',0,0}),
            new FlRevTable.RevExtSymbol('\u20AC', 2, new char[]{'ø','e',0,0}),
            new FlRevTable.RevExtSymbol('°', 2, new char[]{'@',')',0,0}),
            new FlRevTable.RevExtSymbol('ß', 2, new char[]{'@','s',0,0}),
            new FlRevTable.RevExtSymbol('æ', 2, new char[]{'@','ä',0,0}),
            new FlRevTable.RevExtSymbol('ð', 2, new char[]{'@','d',0,0}),
            new FlRevTable.RevExtSymbol('ø', 2, new char[]{'@','o',0,0}),
            new FlRevTable.RevExtSymbol('þ', 2, new char[]{'@','t',0,0}),
            new FlRevTable.RevExtSymbol('\u0105', 2, new char[]{'@','a',0,0}),
            new FlRevTable.RevExtSymbol('\u0119', 2, new char[]{'@','e',0,0}),
            new FlRevTable.RevExtSymbol('\u014B', 2, new char[]{'@','n',0,0}),
            new FlRevTable.RevExtSymbol('\u0153', 2, new char[]{'@','ö',0,0}),
            new FlRevTable.RevExtSymbol('\u0159', 2, new char[]{'@','r',0,0})
        };
    }

    /**
     * Italian capitals are all single cells, A to Z and then eight accented letters from index 26,
     * so no entry carries a second cell.
     */
    public void initITTable() {
        // 26 letters plus 8 accented letters give 34 entries.
        revUpperCharCnt = 34;
        revUpperChars = new FlRevTable.RevUpperChar[]{
            new FlRevTable.RevUpperChar(new char[]{'a',0}, 1, 'A'),
            new FlRevTable.RevUpperChar(new char[]{'b',0}, 1, 'B'),
            new FlRevTable.RevUpperChar(new char[]{'c',0}, 1, 'C'),
            new FlRevTable.RevUpperChar(new char[]{'d',0}, 1, 'D'),
            new FlRevTable.RevUpperChar(new char[]{'e',0}, 1, 'E'),
            new FlRevTable.RevUpperChar(new char[]{'f',0}, 1, 'F'),
            new FlRevTable.RevUpperChar(new char[]{'g',0}, 1, 'G'),
            new FlRevTable.RevUpperChar(new char[]{'h',0}, 1, 'H'),
            new FlRevTable.RevUpperChar(new char[]{'i',0}, 1, 'I'),
            new FlRevTable.RevUpperChar(new char[]{'j',0}, 1, 'J'),
            new FlRevTable.RevUpperChar(new char[]{'k',0}, 1, 'K'),
            new FlRevTable.RevUpperChar(new char[]{'l',0}, 1, 'L'),
            new FlRevTable.RevUpperChar(new char[]{'m',0}, 1, 'M'),
            new FlRevTable.RevUpperChar(new char[]{'n',0}, 1, 'N'),
            new FlRevTable.RevUpperChar(new char[]{'o',0}, 1, 'O'),
            new FlRevTable.RevUpperChar(new char[]{'p',0}, 1, 'P'),
            new FlRevTable.RevUpperChar(new char[]{'q',0}, 1, 'Q'),
            new FlRevTable.RevUpperChar(new char[]{'r',0}, 1, 'R'),
            new FlRevTable.RevUpperChar(new char[]{'s',0}, 1, 'S'),
            new FlRevTable.RevUpperChar(new char[]{'t',0}, 1, 'T'),
            new FlRevTable.RevUpperChar(new char[]{'u',0}, 1, 'U'),
            new FlRevTable.RevUpperChar(new char[]{'v',0}, 1, 'V'),
            new FlRevTable.RevUpperChar(new char[]{'w',0}, 1, 'W'),
            new FlRevTable.RevUpperChar(new char[]{'x',0}, 1, 'X'),
            new FlRevTable.RevUpperChar(new char[]{'y',0}, 1, 'Y'),
            new FlRevTable.RevUpperChar(new char[]{'z',0}, 1, 'Z'),
            new FlRevTable.RevUpperChar(new char[]{'à',0}, 1, 'À'),
            new FlRevTable.RevUpperChar(new char[]{'ç',0}, 1, 'Ç'),
            new FlRevTable.RevUpperChar(new char[]{'è',0}, 1, 'È'),
            new FlRevTable.RevUpperChar(new char[]{'é',0}, 1, 'É'),
            new FlRevTable.RevUpperChar(new char[]{'ì',0}, 1, 'Ì'),
            new FlRevTable.RevUpperChar(new char[]{'ò',0}, 1, 'Ò'),
            new FlRevTable.RevUpperChar(new char[]{'ù',0}, 1, 'Ù'),
            new FlRevTable.RevUpperChar(new char[]{'ý',0}, 1, 'Ý')
        };
        revExtSymbolCnt = 21;
        revExtSymbols = new FlRevTable.RevExtSymbol[]{
        };
    }

    /**
     * One capital's reverse entry. The class is non-static, so each instance holds a reference to
     * the FlRevTable that built it and can only be created through one.
     */
    public class RevUpperChar {

        /**
         * Cells that follow the capital sign, always two chars here, with the second set to 0 when
         * iLen is 1.
         */
        char[] pData;
        /**
         * Number of leading cells of pData that count, either 1 or 2.
         */
        int iLen;
        /**
         * Capital letter that those cells produce.
         */
        char charChar;

        public RevUpperChar(char[] pData, int iLen, char charChar) {
            this.pData = pData;
            this.iLen = iLen;
            this.charChar = charChar;
        }
    }

    /**
     * One extended sign and its cells. Like RevUpperChar, it is an inner class tied to the table
     * that created it.
     */
    public class RevExtSymbol {

        /**
         * Character produced for the cells in extBrlData.
         */
        char extSymbol;
        /**
         * Number of cells used from extBrlData: 3 for Swedish rows 0-3 and 2 for the rest.
         */
        int iLen;
        /**
         * Four-char cell buffer in which every char past iLen is 0.
         */
        char[] extBrlData;

        public RevExtSymbol(char extSymbol, int iLen, char[] extBrlData) {
            this.extSymbol = extSymbol;
            this.iLen = iLen;
            this.extBrlData = extBrlData;
        }
    }
}
