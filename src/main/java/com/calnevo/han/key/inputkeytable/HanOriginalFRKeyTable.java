package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * The French braille key table as the standard gives it: the French 8-dot computer braille table
 * (Table Braille Informatique Française, TBFR2007). Keys are the chords as pressed, the bits of
 * the dots held (HanBrailleKey.HK_DOT1..HK_DOT8, space alone for the space); values are Unicode
 * code points, so the cp1252 characters of the standard (the euro sign, the ligature oe, the
 * typographic quotes) keep their own code. HanFRKeyTable holds the same chords with the space bit
 * added to dot-7 and dot-8 chords and the characters as bytes.
 */
public class HanOriginalFRKeyTable implements IKeyTable {

    static private SparseIntArray mBrailleFRKeyCodeMap = new SparseIntArray();
    static private SparseIntArray mControlFRKeyCodeMap = new SparseIntArray();

    static {
        // 점자 입력용 keyCode => Unicode value, in the order of the characters. Five cp1252 bytes
        // (0x81, 0x8D, 0x8F, 0x90, 0x9D) have no character and no chord.
        mBrailleFRKeyCodeMap.append(0x2DC00, 0x0000); // null
        mBrailleFRKeyCodeMap.append(0x35E00, 0x0001); // control 1
        mBrailleFRKeyCodeMap.append(0x29800, 0x0002); // control 2
        mBrailleFRKeyCodeMap.append(0x35C00, 0x0003); // control 3
        mBrailleFRKeyCodeMap.append(0x2D200, 0x0004); // control 4
        mBrailleFRKeyCodeMap.append(0x29000, 0x0005); // control 5
        mBrailleFRKeyCodeMap.append(0x25A00, 0x0006); // control 6
        mBrailleFRKeyCodeMap.append(0x2D800, 0x0007); // bell
        mBrailleFRKeyCodeMap.append(0x29A00, 0x0008); // backspace
        mBrailleFRKeyCodeMap.append(0x35A00, 0x0009); // tab
        mBrailleFRKeyCodeMap.append(0x3C800, 0x000A); // line feed
        mBrailleFRKeyCodeMap.append(0x21400, 0x000B); // control 11
        mBrailleFRKeyCodeMap.append(0x21E00, 0x000C); // control 12
        mBrailleFRKeyCodeMap.append(0x25600, 0x000D); // carriage return
        mBrailleFRKeyCodeMap.append(0x2D400, 0x000E); // control 14
        mBrailleFRKeyCodeMap.append(0x30C00, 0x000F); // control 15
        mBrailleFRKeyCodeMap.append(0x25E00, 0x0010); // control 16
        mBrailleFRKeyCodeMap.append(0x2DE00, 0x0011); // control 17
        mBrailleFRKeyCodeMap.append(0x29E00, 0x0012); // control 18
        mBrailleFRKeyCodeMap.append(0x24E00, 0x0013); // control 19
        mBrailleFRKeyCodeMap.append(0x2CE00, 0x0014); // control 20
        mBrailleFRKeyCodeMap.append(0x31600, 0x0015); // control 21
        mBrailleFRKeyCodeMap.append(0x31E00, 0x0016); // control 22
        mBrailleFRKeyCodeMap.append(0x3CA00, 0x0017); // control 23
        mBrailleFRKeyCodeMap.append(0x35600, 0x0018); // control 24
        mBrailleFRKeyCodeMap.append(0x31C00, 0x0019); // control 25
        mBrailleFRKeyCodeMap.append(0x39200, 0x001A); // control 26
        mBrailleFRKeyCodeMap.append(0x39A00, 0x001B); // escape
        mBrailleFRKeyCodeMap.append(0x35200, 0x001C); // control 28
        mBrailleFRKeyCodeMap.append(0x31A00, 0x001D); // control 29
        mBrailleFRKeyCodeMap.append(0x08E00, 0x001E); // control 30
        mBrailleFRKeyCodeMap.append(0x10E00, 0x001F); // control 31
        mBrailleFRKeyCodeMap.append(0x02000, 0x0020); // space
        mBrailleFRKeyCodeMap.append(0x08C00, 0x0021); // !
        mBrailleFRKeyCodeMap.append(0x18C00, 0x0022); // "
        mBrailleFRKeyCodeMap.append(0x3C400, 0x0023); // #
        mBrailleFRKeyCodeMap.append(0x08600, 0x0024); // $
        mBrailleFRKeyCodeMap.append(0x34400, 0x0025); // %
        mBrailleFRKeyCodeMap.append(0x3DC00, 0x0026); // &
        mBrailleFRKeyCodeMap.append(0x00400, 0x0027); // '
        mBrailleFRKeyCodeMap.append(0x10C00, 0x0028); // (
        mBrailleFRKeyCodeMap.append(0x18400, 0x0029); // )
        mBrailleFRKeyCodeMap.append(0x08400, 0x002A); // *
        mBrailleFRKeyCodeMap.append(0x28E00, 0x002B); // +
        mBrailleFRKeyCodeMap.append(0x00800, 0x002C); // ,
        mBrailleFRKeyCodeMap.append(0x10400, 0x002D); // -
        mBrailleFRKeyCodeMap.append(0x18800, 0x002E); // .
        mBrailleFRKeyCodeMap.append(0x04400, 0x002F); // /
        mBrailleFRKeyCodeMap.append(0x1C400, 0x0030); // 0
        mBrailleFRKeyCodeMap.append(0x11000, 0x0031); // 1
        mBrailleFRKeyCodeMap.append(0x11800, 0x0032); // 2
        mBrailleFRKeyCodeMap.append(0x15000, 0x0033); // 3
        mBrailleFRKeyCodeMap.append(0x1D000, 0x0034); // 4
        mBrailleFRKeyCodeMap.append(0x19000, 0x0035); // 5
        mBrailleFRKeyCodeMap.append(0x15800, 0x0036); // 6
        mBrailleFRKeyCodeMap.append(0x1D800, 0x0037); // 7
        mBrailleFRKeyCodeMap.append(0x19800, 0x0038); // 8
        mBrailleFRKeyCodeMap.append(0x14800, 0x0039); // 9
        mBrailleFRKeyCodeMap.append(0x08800, 0x003A); // :
        mBrailleFRKeyCodeMap.append(0x00C00, 0x003B); // ;
        mBrailleFRKeyCodeMap.append(0x20C00, 0x003C); // <
        mBrailleFRKeyCodeMap.append(0x38E00, 0x003D); // =
        mBrailleFRKeyCodeMap.append(0x18200, 0x003E); // >
        mBrailleFRKeyCodeMap.append(0x10800, 0x003F); // ?
        mBrailleFRKeyCodeMap.append(0x0C400, 0x0040); // @
        mBrailleFRKeyCodeMap.append(0x01200, 0x0041); // A
        mBrailleFRKeyCodeMap.append(0x01A00, 0x0042); // B
        mBrailleFRKeyCodeMap.append(0x05200, 0x0043); // C
        mBrailleFRKeyCodeMap.append(0x0D200, 0x0044); // D
        mBrailleFRKeyCodeMap.append(0x09200, 0x0045); // E
        mBrailleFRKeyCodeMap.append(0x05A00, 0x0046); // F
        mBrailleFRKeyCodeMap.append(0x0DA00, 0x0047); // G
        mBrailleFRKeyCodeMap.append(0x09A00, 0x0048); // H
        mBrailleFRKeyCodeMap.append(0x04A00, 0x0049); // I
        mBrailleFRKeyCodeMap.append(0x0CA00, 0x004A); // J
        mBrailleFRKeyCodeMap.append(0x01600, 0x004B); // K
        mBrailleFRKeyCodeMap.append(0x01E00, 0x004C); // L
        mBrailleFRKeyCodeMap.append(0x05600, 0x004D); // M
        mBrailleFRKeyCodeMap.append(0x0D600, 0x004E); // N
        mBrailleFRKeyCodeMap.append(0x09600, 0x004F); // O
        mBrailleFRKeyCodeMap.append(0x05E00, 0x0050); // P
        mBrailleFRKeyCodeMap.append(0x0DE00, 0x0051); // Q
        mBrailleFRKeyCodeMap.append(0x09E00, 0x0052); // R
        mBrailleFRKeyCodeMap.append(0x04E00, 0x0053); // S
        mBrailleFRKeyCodeMap.append(0x0CE00, 0x0054); // T
        mBrailleFRKeyCodeMap.append(0x11600, 0x0055); // U
        mBrailleFRKeyCodeMap.append(0x11E00, 0x0056); // V
        mBrailleFRKeyCodeMap.append(0x1CA00, 0x0057); // W
        mBrailleFRKeyCodeMap.append(0x15600, 0x0058); // X
        mBrailleFRKeyCodeMap.append(0x1D600, 0x0059); // Y
        mBrailleFRKeyCodeMap.append(0x19600, 0x005A); // Z
        mBrailleFRKeyCodeMap.append(0x30E00, 0x005B); // [
        mBrailleFRKeyCodeMap.append(0x24400, 0x005C); // \
        mBrailleFRKeyCodeMap.append(0x38600, 0x005D); // ]
        mBrailleFRKeyCodeMap.append(0x04000, 0x005E); // ^
        mBrailleFRKeyCodeMap.append(0x28200, 0x005F); // _
        mBrailleFRKeyCodeMap.append(0x10000, 0x0060); // `
        mBrailleFRKeyCodeMap.append(0x01000, 0x0061); // a
        mBrailleFRKeyCodeMap.append(0x01800, 0x0062); // b
        mBrailleFRKeyCodeMap.append(0x05000, 0x0063); // c
        mBrailleFRKeyCodeMap.append(0x0D000, 0x0064); // d
        mBrailleFRKeyCodeMap.append(0x09000, 0x0065); // e
        mBrailleFRKeyCodeMap.append(0x05800, 0x0066); // f
        mBrailleFRKeyCodeMap.append(0x0D800, 0x0067); // g
        mBrailleFRKeyCodeMap.append(0x09800, 0x0068); // h
        mBrailleFRKeyCodeMap.append(0x04800, 0x0069); // i
        mBrailleFRKeyCodeMap.append(0x0C800, 0x006A); // j
        mBrailleFRKeyCodeMap.append(0x01400, 0x006B); // k
        mBrailleFRKeyCodeMap.append(0x01C00, 0x006C); // l
        mBrailleFRKeyCodeMap.append(0x05400, 0x006D); // m
        mBrailleFRKeyCodeMap.append(0x0D400, 0x006E); // n
        mBrailleFRKeyCodeMap.append(0x09400, 0x006F); // o
        mBrailleFRKeyCodeMap.append(0x05C00, 0x0070); // p
        mBrailleFRKeyCodeMap.append(0x0DC00, 0x0071); // q
        mBrailleFRKeyCodeMap.append(0x09C00, 0x0072); // r
        mBrailleFRKeyCodeMap.append(0x04C00, 0x0073); // s
        mBrailleFRKeyCodeMap.append(0x0CC00, 0x0074); // t
        mBrailleFRKeyCodeMap.append(0x11400, 0x0075); // u
        mBrailleFRKeyCodeMap.append(0x11C00, 0x0076); // v
        mBrailleFRKeyCodeMap.append(0x1C800, 0x0077); // w
        mBrailleFRKeyCodeMap.append(0x15400, 0x0078); // x
        mBrailleFRKeyCodeMap.append(0x1D400, 0x0079); // y
        mBrailleFRKeyCodeMap.append(0x19400, 0x007A); // z
        mBrailleFRKeyCodeMap.append(0x20E00, 0x007B); // {
        mBrailleFRKeyCodeMap.append(0x3C000, 0x007C); // |
        mBrailleFRKeyCodeMap.append(0x38200, 0x007D); // }
        mBrailleFRKeyCodeMap.append(0x20400, 0x007E); // ~
        mBrailleFRKeyCodeMap.append(0x21C00, 0x007F); // delete
        mBrailleFRKeyCodeMap.append(0x00200, 0x00A0); // no-break space
        mBrailleFRKeyCodeMap.append(0x28C00, 0x00A1); // ¡
        mBrailleFRKeyCodeMap.append(0x25200, 0x00A2); // ¢
        mBrailleFRKeyCodeMap.append(0x00E00, 0x00A3); // £
        mBrailleFRKeyCodeMap.append(0x0C000, 0x00A4); // ¤
        mBrailleFRKeyCodeMap.append(0x38A00, 0x00A5); // ¥
        mBrailleFRKeyCodeMap.append(0x2C000, 0x00A6); // ¦
        mBrailleFRKeyCodeMap.append(0x25C00, 0x00A7); // §
        mBrailleFRKeyCodeMap.append(0x14000, 0x00A8); // ¨
        mBrailleFRKeyCodeMap.append(0x25000, 0x00A9); // ©
        mBrailleFRKeyCodeMap.append(0x31200, 0x00AA); // ª
        mBrailleFRKeyCodeMap.append(0x38C00, 0x00AB); // «
        mBrailleFRKeyCodeMap.append(0x18A00, 0x00AC); // ¬
        mBrailleFRKeyCodeMap.append(0x20200, 0x00AD); // soft hyphen
        mBrailleFRKeyCodeMap.append(0x29C00, 0x00AE); // ®
        mBrailleFRKeyCodeMap.append(0x25400, 0x00AF); // ¯
        mBrailleFRKeyCodeMap.append(0x10A00, 0x00B0); // °
        mBrailleFRKeyCodeMap.append(0x30600, 0x00B1); // ±
        mBrailleFRKeyCodeMap.append(0x0C200, 0x00B2); // ²
        mBrailleFRKeyCodeMap.append(0x1C200, 0x00B3); // ³
        mBrailleFRKeyCodeMap.append(0x08000, 0x00B4); // ´
        mBrailleFRKeyCodeMap.append(0x08A00, 0x00B5); // µ
        mBrailleFRKeyCodeMap.append(0x3C200, 0x00B6); // ¶
        mBrailleFRKeyCodeMap.append(0x20000, 0x00B7); // ·
        mBrailleFRKeyCodeMap.append(0x1C000, 0x00B8); // ¸
        mBrailleFRKeyCodeMap.append(0x04200, 0x00B9); // ¹
        mBrailleFRKeyCodeMap.append(0x30A00, 0x00BA); // º
        mBrailleFRKeyCodeMap.append(0x18E00, 0x00BB); // »
        mBrailleFRKeyCodeMap.append(0x31400, 0x00BC); // ¼
        mBrailleFRKeyCodeMap.append(0x34000, 0x00BD); // ½
        mBrailleFRKeyCodeMap.append(0x35400, 0x00BE); // ¾
        mBrailleFRKeyCodeMap.append(0x30800, 0x00BF); // ¿
        mBrailleFRKeyCodeMap.append(0x19E00, 0x00C0); // À
        mBrailleFRKeyCodeMap.append(0x39E00, 0x00C1); // Á
        mBrailleFRKeyCodeMap.append(0x11200, 0x00C2); // Â
        mBrailleFRKeyCodeMap.append(0x21200, 0x00C3); // Ã
        mBrailleFRKeyCodeMap.append(0x1C600, 0x00C4); // Ä
        mBrailleFRKeyCodeMap.append(0x00A00, 0x00C5); // Å
        mBrailleFRKeyCodeMap.append(0x0C600, 0x00C6); // Æ
        mBrailleFRKeyCodeMap.append(0x15E00, 0x00C7); // Ç
        mBrailleFRKeyCodeMap.append(0x14E00, 0x00C8); // È
        mBrailleFRKeyCodeMap.append(0x1DE00, 0x00C9); // É
        mBrailleFRKeyCodeMap.append(0x11A00, 0x00CA); // Ê
        mBrailleFRKeyCodeMap.append(0x15A00, 0x00CB); // Ë
        mBrailleFRKeyCodeMap.append(0x24A00, 0x00CC); // Ì
        mBrailleFRKeyCodeMap.append(0x04600, 0x00CD); // Í
        mBrailleFRKeyCodeMap.append(0x15200, 0x00CE); // Î
        mBrailleFRKeyCodeMap.append(0x1DA00, 0x00CF); // Ï
        mBrailleFRKeyCodeMap.append(0x21A00, 0x00D0); // Ð
        mBrailleFRKeyCodeMap.append(0x2D600, 0x00D1); // Ñ
        mBrailleFRKeyCodeMap.append(0x29600, 0x00D2); // Ò
        mBrailleFRKeyCodeMap.append(0x14600, 0x00D3); // Ó
        mBrailleFRKeyCodeMap.append(0x1D200, 0x00D4); // Ô
        mBrailleFRKeyCodeMap.append(0x21600, 0x00D5); // Õ
        mBrailleFRKeyCodeMap.append(0x34A00, 0x00D6); // Ö
        mBrailleFRKeyCodeMap.append(0x28600, 0x00D7); // ×
        mBrailleFRKeyCodeMap.append(0x3C600, 0x00D8); // Ø
        mBrailleFRKeyCodeMap.append(0x1CE00, 0x00D9); // Ù
        mBrailleFRKeyCodeMap.append(0x3CE00, 0x00DA); // Ú
        mBrailleFRKeyCodeMap.append(0x19200, 0x00DB); // Û
        mBrailleFRKeyCodeMap.append(0x19A00, 0x00DC); // Ü
        mBrailleFRKeyCodeMap.append(0x3D600, 0x00DD); // Ý
        mBrailleFRKeyCodeMap.append(0x2CA00, 0x00DE); // Þ
        mBrailleFRKeyCodeMap.append(0x24C00, 0x00DF); // ß
        mBrailleFRKeyCodeMap.append(0x19C00, 0x00E0); // à
        mBrailleFRKeyCodeMap.append(0x39C00, 0x00E1); // á
        mBrailleFRKeyCodeMap.append(0x31000, 0x00E2); // â
        mBrailleFRKeyCodeMap.append(0x21000, 0x00E3); // ã
        mBrailleFRKeyCodeMap.append(0x2C600, 0x00E4); // ä
        mBrailleFRKeyCodeMap.append(0x20800, 0x00E5); // å
        mBrailleFRKeyCodeMap.append(0x2C400, 0x00E6); // æ
        mBrailleFRKeyCodeMap.append(0x15C00, 0x00E7); // ç
        mBrailleFRKeyCodeMap.append(0x14C00, 0x00E8); // è
        mBrailleFRKeyCodeMap.append(0x1DC00, 0x00E9); // é
        mBrailleFRKeyCodeMap.append(0x31800, 0x00EA); // ê
        mBrailleFRKeyCodeMap.append(0x35800, 0x00EB); // ë
        mBrailleFRKeyCodeMap.append(0x24800, 0x00EC); // ì
        mBrailleFRKeyCodeMap.append(0x24600, 0x00ED); // í
        mBrailleFRKeyCodeMap.append(0x35000, 0x00EE); // î
        mBrailleFRKeyCodeMap.append(0x3D800, 0x00EF); // ï
        mBrailleFRKeyCodeMap.append(0x21800, 0x00F0); // ð
        mBrailleFRKeyCodeMap.append(0x3DA00, 0x00F1); // ñ
        mBrailleFRKeyCodeMap.append(0x29400, 0x00F2); // ò
        mBrailleFRKeyCodeMap.append(0x14400, 0x00F3); // ó
        mBrailleFRKeyCodeMap.append(0x3D000, 0x00F4); // ô
        mBrailleFRKeyCodeMap.append(0x34200, 0x00F5); // õ
        mBrailleFRKeyCodeMap.append(0x28400, 0x00F6); // ö
        mBrailleFRKeyCodeMap.append(0x28A00, 0x00F7); // ÷
        mBrailleFRKeyCodeMap.append(0x38000, 0x00F8); // ø
        mBrailleFRKeyCodeMap.append(0x1CC00, 0x00F9); // ù
        mBrailleFRKeyCodeMap.append(0x3CC00, 0x00FA); // ú
        mBrailleFRKeyCodeMap.append(0x39000, 0x00FB); // û
        mBrailleFRKeyCodeMap.append(0x39800, 0x00FC); // ü
        mBrailleFRKeyCodeMap.append(0x3D400, 0x00FD); // ý
        mBrailleFRKeyCodeMap.append(0x2C800, 0x00FE); // þ
        mBrailleFRKeyCodeMap.append(0x38800, 0x00FF); // ÿ
        mBrailleFRKeyCodeMap.append(0x14A00, 0x0152); // Œ
        mBrailleFRKeyCodeMap.append(0x34800, 0x0153); // œ
        mBrailleFRKeyCodeMap.append(0x34E00, 0x0160); // Š
        mBrailleFRKeyCodeMap.append(0x34C00, 0x0161); // š
        mBrailleFRKeyCodeMap.append(0x3D200, 0x0178); // Ÿ
        mBrailleFRKeyCodeMap.append(0x39600, 0x017D); // Ž
        mBrailleFRKeyCodeMap.append(0x39400, 0x017E); // ž
        mBrailleFRKeyCodeMap.append(0x25800, 0x0192); // ƒ
        mBrailleFRKeyCodeMap.append(0x24000, 0x02C6); // ˆ
        mBrailleFRKeyCodeMap.append(0x14200, 0x02DC); // ˜
        mBrailleFRKeyCodeMap.append(0x24200, 0x2013); // –
        mBrailleFRKeyCodeMap.append(0x2C200, 0x2014); // —
        mBrailleFRKeyCodeMap.append(0x30000, 0x2018); // ‘
        mBrailleFRKeyCodeMap.append(0x00600, 0x2019); // ’
        mBrailleFRKeyCodeMap.append(0x10200, 0x201A); // ‚
        mBrailleFRKeyCodeMap.append(0x20600, 0x201C); // “
        mBrailleFRKeyCodeMap.append(0x30200, 0x201D); // ”
        mBrailleFRKeyCodeMap.append(0x18000, 0x201E); // „
        mBrailleFRKeyCodeMap.append(0x38400, 0x2020); // †
        mBrailleFRKeyCodeMap.append(0x18600, 0x2021); // ‡
        mBrailleFRKeyCodeMap.append(0x2DA00, 0x2022); // •
        mBrailleFRKeyCodeMap.append(0x30400, 0x2026); // …
        mBrailleFRKeyCodeMap.append(0x34600, 0x2030); // ‰
        mBrailleFRKeyCodeMap.append(0x08200, 0x2039); // ‹
        mBrailleFRKeyCodeMap.append(0x28000, 0x203A); // ›
        mBrailleFRKeyCodeMap.append(0x29200, 0x20AC); // €
        mBrailleFRKeyCodeMap.append(0x2CC00, 0x2122); // ™
    }

    /**
     * Returns -1 for an unmapped chord; 0 is a real result (NULL).
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        return mBrailleFRKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        return mControlFRKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * The chord of a character, or 0 when the table has none (no chord is 0).
     */
    @Override
    public int getKeyValue(int data) {
        int searchVal = mBrailleFRKeyCodeMap.indexOfValue(data);
        if (searchVal != -1) {
            return mBrailleFRKeyCodeMap.keyAt(searchVal);
        }
        return 0;
    }
}
