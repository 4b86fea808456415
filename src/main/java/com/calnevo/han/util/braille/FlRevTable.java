package com.calnevo.han.util.braille;

import com.calnevo.han.util.braille.symbolchar.FLSymbolChar;
import com.calnevo.han.util.braille.symbolchar.FLSymbolCharInterface;

public class FlRevTable {

    private int iSaveFLRevTableBraille = 0;

    protected int symbolCharCnt;
    protected FLSymbolCharInterface.SymbolChar[] symbolChars;
    protected int revUpperCharCnt;
    protected RevUpperChar[] revUpperChars;
    protected int revExtSymbolCnt;
    protected RevExtSymbol[] revExtSymbols;

    public FlRevTable(int iBrailleCode) {
        initialize(iBrailleCode);
    }

    public void initialize(int iBrailleCode) {
        if (iSaveFLRevTableBraille == iBrailleCode) {
            return;
        }

        iSaveFLRevTableBraille = iBrailleCode;
        if (iBrailleCode == 9) {
            initSeTable();
        } else if (iBrailleCode == 5) {
            initITTable();
        }
        symbolChars = FLSymbolChar.getSymbolTable(iBrailleCode);
        symbolCharCnt = FLSymbolChar.getTableCount(iBrailleCode);
    }

    public void initSeTable() {
        revUpperCharCnt = 42;
        revUpperChars = new FlRevTable.RevUpperChar[]{
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'B'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'C'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'D'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'E'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'F'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'G'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'H'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'I'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'J'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'K'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'L'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'M'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'N'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'O'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'P'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Q'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'R'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'S'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'T'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'U'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'V'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'W'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'X'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Y'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Z'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'À'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ä'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Å'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Æ'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'È'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'É'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ö'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ü'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ä'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ç'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ë'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ï'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ñ'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ö'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ø'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ü'),
            new FlRevTable.RevUpperChar(new char[]{}, 2, 'Ý')
        };
        revExtSymbolCnt = 22;
        revExtSymbols = new FlRevTable.RevExtSymbol[]{
        };
    }

    public void initITTable() {
        revUpperCharCnt = 34;
        revUpperChars = new FlRevTable.RevUpperChar[]{
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'A'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'B'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'C'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'D'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'E'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'F'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'G'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'H'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'I'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'J'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'K'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'L'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'M'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'N'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'O'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'P'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Q'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'R'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'S'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'T'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'U'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'V'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'W'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'X'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Y'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Z'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'À'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ç'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'È'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'É'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ì'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ò'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ù'),
            new FlRevTable.RevUpperChar(new char[]{}, 1, 'Ý')
        };
        revExtSymbolCnt = 21;
        revExtSymbols = new FlRevTable.RevExtSymbol[]{
        };
    }

    public class RevUpperChar {

        char[] pData;
        int iLen;
        char charChar;

        public RevUpperChar(char[] pData, int iLen, char charChar) {
            this.pData = pData;
            this.iLen = iLen;
            this.charChar = charChar;
        }
    }

    public class RevExtSymbol {

        char extSymbol;
        int iLen;
        char[] extBrlData;

        public RevExtSymbol(char extSymbol, int iLen, char[] extBrlData) {
            this.extSymbol = extSymbol;
            this.iLen = iLen;
            this.extBrlData = extBrlData;
        }
    }
}
