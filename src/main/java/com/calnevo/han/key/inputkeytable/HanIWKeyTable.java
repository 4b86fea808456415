/*
 * Holds three lookup tables that turn a braille key code into a character value for an English,
 * Hebrew or Arabic layout, and turn a character value back into its key code. Forward lookups
 * binary-search the sorted keys of one table and return -1 on a miss. Reverse lookups scan one
 * table's values in key order and return the matching key, or 0 on a miss. The tables are static
 * and filled once when the class is initialized, so every instance shares them and the methods can
 * be called in any order. getKeyValue tries the Hebrew, Arabic and English tables in that order
 * and stops at the first table holding the value.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Instances hold no state of their own and every method reads only the static tables, so any two
 * instances behave identically.
 */
public class HanIWKeyTable {
    /**
     * Keys are braille key codes and values run 0 to 126 plus 215 and 247. SparseIntArray keeps
     * its keys sorted, so the index order seen by reverse lookups is key order, not the order of
     * the append calls below.
     */
    private static final SparseIntArray mBrailleUSKeyCodeMap = new SparseIntArray();
    /**
     * Values lie between 1456 and 1514, so none of them overlaps the English or Arabic tables.
     */
    private static final SparseIntArray mBrailleIWCodeMap = new SparseIntArray();
    /**
     * Ten keys here carry an extra 0x10000000 bit, which puts them far above every other key in
     * any table.
     */
    private static final SparseIntArray mBrailleARCodeMap = new SparseIntArray();

    // Braille key code -> ASCII / Latin-1 character
    static {
        // Most keys are not appended in ascending order, so append falls back to a sorted insert,
        // and a key appended a second time keeps only the later value. Keys are shared across
        // tables: 0x1000 also appears in the Hebrew and Arabic tables with other values, so the
        // table a caller picks decides the result. This first entry maps to 0, so 0 is a real
        // forward result here and only -1 means a miss.
        mBrailleUSKeyCodeMap.append(0x26200, 0);
        mBrailleUSKeyCodeMap.append(0x23200, 1);
        mBrailleUSKeyCodeMap.append(0x23A00, 2);
        mBrailleUSKeyCodeMap.append(0x27200, 3);
        mBrailleUSKeyCodeMap.append(0x2F200, 4);
        mBrailleUSKeyCodeMap.append(0x2B200, 5);
        mBrailleUSKeyCodeMap.append(0x27A00, 6);
        mBrailleUSKeyCodeMap.append(0x2FA00, 7);
        mBrailleUSKeyCodeMap.append(0x2BA00, 8);
        mBrailleUSKeyCodeMap.append(0x26A00, 9);
        mBrailleUSKeyCodeMap.append(0x2EA00, 10);
        mBrailleUSKeyCodeMap.append(0x23600, 11);
        mBrailleUSKeyCodeMap.append(0x23E00, 12);
        mBrailleUSKeyCodeMap.append(0x27600, 13);
        mBrailleUSKeyCodeMap.append(0x2F600, 14);
        mBrailleUSKeyCodeMap.append(0x2B600, 15);
        mBrailleUSKeyCodeMap.append(0x27E00, 16);
        mBrailleUSKeyCodeMap.append(0x2FE00, 17);
        mBrailleUSKeyCodeMap.append(0x2BE00, 18);
        mBrailleUSKeyCodeMap.append(0x26E00, 19);
        mBrailleUSKeyCodeMap.append(0x2EE00, 20);
        mBrailleUSKeyCodeMap.append(0x33600, 21);
        mBrailleUSKeyCodeMap.append(0x33E00, 22);
        mBrailleUSKeyCodeMap.append(0x3EA00, 23);
        mBrailleUSKeyCodeMap.append(0x37600, 24);
        mBrailleUSKeyCodeMap.append(0x3F600, 25);
        mBrailleUSKeyCodeMap.append(0x3B600, 26);
        mBrailleUSKeyCodeMap.append(0x36A00, 27);
        mBrailleUSKeyCodeMap.append(0x3BA00, 28);
        mBrailleUSKeyCodeMap.append(0x3FA00, 29);
        mBrailleUSKeyCodeMap.append(0x2E200, 30);
        mBrailleUSKeyCodeMap.append(0x3E200, 31);
        mBrailleUSKeyCodeMap.append(0x2000, 32);
        mBrailleUSKeyCodeMap.append(0xAE00, 33);
        mBrailleUSKeyCodeMap.append(0x1A600, 34);
        mBrailleUSKeyCodeMap.append(0x1E600, 35);
        mBrailleUSKeyCodeMap.append(0x17A00, 36);
        mBrailleUSKeyCodeMap.append(0x17200, 37);
        mBrailleUSKeyCodeMap.append(0x17E00, 38);
        mBrailleUSKeyCodeMap.append(0x2600, 39);
        mBrailleUSKeyCodeMap.append(0x1BE00, 40);
        mBrailleUSKeyCodeMap.append(0x1EE00, 41);
        mBrailleUSKeyCodeMap.append(0x13200, 42);
        mBrailleUSKeyCodeMap.append(0x16600, 43);
        mBrailleUSKeyCodeMap.append(0x2A00, 44);
        mBrailleUSKeyCodeMap.append(0x12600, 45);
        mBrailleUSKeyCodeMap.append(0x1AA00, 46);
        mBrailleUSKeyCodeMap.append(0x6600, 47);
        mBrailleUSKeyCodeMap.append(0x18400, 48);
        mBrailleUSKeyCodeMap.append(0x800, 49);
        mBrailleUSKeyCodeMap.append(0xC00, 50);
        mBrailleUSKeyCodeMap.append(0x8800, 51);
        mBrailleUSKeyCodeMap.append(0x18800, 52);
        mBrailleUSKeyCodeMap.append(0x10800, 53);
        mBrailleUSKeyCodeMap.append(0x8C00, 54);
        mBrailleUSKeyCodeMap.append(0x18C00, 55);
        mBrailleUSKeyCodeMap.append(0x10C00, 56);
        mBrailleUSKeyCodeMap.append(0x8400, 57);
        mBrailleUSKeyCodeMap.append(0xAA00, 58);
        mBrailleUSKeyCodeMap.append(0x1A200, 59);
        mBrailleUSKeyCodeMap.append(0x13A00, 60);
        mBrailleUSKeyCodeMap.append(0x1FE00, 61);
        mBrailleUSKeyCodeMap.append(0xE600, 62);
        mBrailleUSKeyCodeMap.append(0x12A00, 63);
        mBrailleUSKeyCodeMap.append(0x6200, 64);
        mBrailleUSKeyCodeMap.append(0x3200, 65);
        mBrailleUSKeyCodeMap.append(0x3A00, 66);
        mBrailleUSKeyCodeMap.append(0x7200, 67);
        mBrailleUSKeyCodeMap.append(0xF200, 68);
        mBrailleUSKeyCodeMap.append(0xB200, 69);
        mBrailleUSKeyCodeMap.append(0x7A00, 70);
        mBrailleUSKeyCodeMap.append(0xFA00, 71);
        mBrailleUSKeyCodeMap.append(0xBA00, 72);
        mBrailleUSKeyCodeMap.append(0x6A00, 73);
        mBrailleUSKeyCodeMap.append(0xEA00, 74);
        mBrailleUSKeyCodeMap.append(0x3600, 75);
        mBrailleUSKeyCodeMap.append(0x3E00, 76);
        mBrailleUSKeyCodeMap.append(0x7600, 77);
        mBrailleUSKeyCodeMap.append(0xF600, 78);
        mBrailleUSKeyCodeMap.append(0xB600, 79);
        mBrailleUSKeyCodeMap.append(0x7E00, 80);
        mBrailleUSKeyCodeMap.append(0xFE00, 81);
        mBrailleUSKeyCodeMap.append(0xBE00, 82);
        mBrailleUSKeyCodeMap.append(0x6E00, 83);
        mBrailleUSKeyCodeMap.append(0xEE00, 84);
        mBrailleUSKeyCodeMap.append(0x13600, 85);
        mBrailleUSKeyCodeMap.append(0x13E00, 86);
        mBrailleUSKeyCodeMap.append(0x1EA00, 87);
        mBrailleUSKeyCodeMap.append(0x17600, 88);
        mBrailleUSKeyCodeMap.append(0x1F600, 89);
        mBrailleUSKeyCodeMap.append(0x1B600, 90);
        mBrailleUSKeyCodeMap.append(0x16A00, 91);
        mBrailleUSKeyCodeMap.append(0x1BA00, 92);
        mBrailleUSKeyCodeMap.append(0x1FA00, 93);
        mBrailleUSKeyCodeMap.append(0xE200, 94);
        mBrailleUSKeyCodeMap.append(0x1E200, 95);
        mBrailleUSKeyCodeMap.append(0x12200, 96);
        mBrailleUSKeyCodeMap.append(0x1000, 97);
        mBrailleUSKeyCodeMap.append(0x1800, 98);
        mBrailleUSKeyCodeMap.append(0x5000, 99);
        mBrailleUSKeyCodeMap.append(0xD000, 100);
        mBrailleUSKeyCodeMap.append(0x9000, 101);
        mBrailleUSKeyCodeMap.append(0x5800, 102);
        mBrailleUSKeyCodeMap.append(0xD800, 103);
        mBrailleUSKeyCodeMap.append(0x9800, 104);
        mBrailleUSKeyCodeMap.append(0x4800, 105);
        mBrailleUSKeyCodeMap.append(0xC800, 106);
        mBrailleUSKeyCodeMap.append(0x1400, 107);
        mBrailleUSKeyCodeMap.append(0x1C00, 108);
        mBrailleUSKeyCodeMap.append(0x5400, 109);
        mBrailleUSKeyCodeMap.append(0xD400, 110);
        mBrailleUSKeyCodeMap.append(0x9400, 111);
        mBrailleUSKeyCodeMap.append(0x5C00, 112);
        mBrailleUSKeyCodeMap.append(0xDC00, 113);
        mBrailleUSKeyCodeMap.append(0x9C00, 114);
        mBrailleUSKeyCodeMap.append(0x4C00, 115);
        mBrailleUSKeyCodeMap.append(0xCC00, 116);
        mBrailleUSKeyCodeMap.append(0x11400, 117);
        mBrailleUSKeyCodeMap.append(0x11C00, 118);
        mBrailleUSKeyCodeMap.append(0x1C800, 119);
        mBrailleUSKeyCodeMap.append(0x15400, 120);
        mBrailleUSKeyCodeMap.append(0x1D400, 121);
        mBrailleUSKeyCodeMap.append(0x19400, 122);
        mBrailleUSKeyCodeMap.append(0x14800, 123);
        mBrailleUSKeyCodeMap.append(0x19800, 124);
        mBrailleUSKeyCodeMap.append(0x1D800, 125);
        mBrailleUSKeyCodeMap.append(0xC000, 126);
        mBrailleUSKeyCodeMap.append(0x29C00, 215);
        mBrailleUSKeyCodeMap.append(0x28600, 247);
    }

    // Braille key code -> Hebrew character
    static {
        // Unlike the Arabic table, no Hebrew value also appears in another table, so the
        // Hebrew-first order in getKeyValue never hides an English or Arabic entry.
        mBrailleIWCodeMap.append(0x22400, 1456);
        mBrailleIWCodeMap.append(0x32800, 1457);
        mBrailleIWCodeMap.append(0x2A800, 1458);
        mBrailleIWCodeMap.append(0x2E400, 1459);
        mBrailleIWCodeMap.append(0x2A400, 1460);
        mBrailleIWCodeMap.append(0x26400, 1461);
        mBrailleIWCodeMap.append(0x2B000, 1462);
        mBrailleIWCodeMap.append(0x27000, 1463);
        mBrailleIWCodeMap.append(0x33800, 1464);
        mBrailleIWCodeMap.append(0x36800, 1465);
        mBrailleIWCodeMap.append(0x33400, 1467);
        mBrailleIWCodeMap.append(0x2A000, 1468);
        mBrailleIWCodeMap.append(0x26000, 1469);
        mBrailleIWCodeMap.append(0x3B000, 1472);
        mBrailleIWCodeMap.append(0x27000, 1478);
        mBrailleIWCodeMap.append(0x1000, 1488);
        mBrailleIWCodeMap.append(0x11C00, 1489);
        mBrailleIWCodeMap.append(0xD800, 1490);
        mBrailleIWCodeMap.append(0xD000, 1491);
        mBrailleIWCodeMap.append(0x9800, 1492);
        mBrailleIWCodeMap.append(0x1C800, 1493);
        mBrailleIWCodeMap.append(0x19400, 1494);
        mBrailleIWCodeMap.append(0x15400, 1495);
        mBrailleIWCodeMap.append(0xCC00, 1496);
        mBrailleIWCodeMap.append(0xC800, 1497);
        mBrailleIWCodeMap.append(0x33000, 1498);
        mBrailleIWCodeMap.append(0x11000, 1499);
        mBrailleIWCodeMap.append(0x1C00, 1500);
        mBrailleIWCodeMap.append(0x27400, 1501);
        mBrailleIWCodeMap.append(0x5400, 1502);
        mBrailleIWCodeMap.append(0x2F400, 1503);
        mBrailleIWCodeMap.append(0xD400, 1504);
        mBrailleIWCodeMap.append(0x4C00, 1505);
        mBrailleIWCodeMap.append(0x15800, 1506);
        mBrailleIWCodeMap.append(0x27800, 1507);
        mBrailleIWCodeMap.append(0x5800, 1508);
        mBrailleIWCodeMap.append(0x36C00, 1509);
        mBrailleIWCodeMap.append(0x14C00, 1510);
        mBrailleIWCodeMap.append(0xDC00, 1511);
        mBrailleIWCodeMap.append(0x9C00, 1512);
        mBrailleIWCodeMap.append(0x15000, 1513);
        mBrailleIWCodeMap.append(0x1D000, 1514);
    }

    // Braille key code -> Arabic character
    static {
        // Each of these ten keys is the key of an entry further down plus 0x10000000: 0x10018400
        // gives 48 while 0x18400 gives 1632, and 0x10000800 gives 49 while 0x800 gives 1633.
        // Values 48 to 57 also sit in the English table, under keys 0x18400 to 0x8400, which is
        // why getKeyValue's table order matters for them.
        mBrailleARCodeMap.append(0x10018400, 48); // '0'
        mBrailleARCodeMap.append(0x10000800, 49); // '1'
        mBrailleARCodeMap.append(0x10000C00, 50); // '2'
        mBrailleARCodeMap.append(0x10008800, 51); // '3'
        mBrailleARCodeMap.append(0x10018800, 52); // '4'
        mBrailleARCodeMap.append(0x10010800, 53); // '5'
        mBrailleARCodeMap.append(0x10008C00, 54); // '6'
        mBrailleARCodeMap.append(0x10018C00, 55); // '7'
        mBrailleARCodeMap.append(0x10010C00, 56); // '8'
        mBrailleARCodeMap.append(0x10008400, 57); // '9'
        mBrailleARCodeMap.append(0xA200, 1548); // '،'
        mBrailleARCodeMap.append(0x18000, 1563); // '؛'
        mBrailleARCodeMap.append(0x12E00, 1567); // '؟'
        mBrailleARCodeMap.append(0x400, 1569); // 'ء'
        mBrailleARCodeMap.append(0xC400, 1570); // 'آ'
        mBrailleARCodeMap.append(0x4400, 1571); // 'أ'
        mBrailleARCodeMap.append(0x19800, 1572); // 'ؤ'
        mBrailleARCodeMap.append(0x14000, 1573); // 'إ'
        mBrailleARCodeMap.append(0x1D400, 1574); // 'ئ'
        mBrailleARCodeMap.append(0x1000, 1575); // 'ا'
        mBrailleARCodeMap.append(0x1800, 1576); // 'ب'
        mBrailleARCodeMap.append(0x11000, 1577); // 'ة'
        mBrailleARCodeMap.append(0xCC00, 1578); // 'ت'
        mBrailleARCodeMap.append(0x1D000, 1579); // 'ث'
        mBrailleARCodeMap.append(0xC800, 1580); // 'ج'
        mBrailleARCodeMap.append(0x19000, 1581); // 'ح'
        mBrailleARCodeMap.append(0x15400, 1582); // 'خ'
        mBrailleARCodeMap.append(0xD000, 1583); // 'د'
        mBrailleARCodeMap.append(0x14C00, 1584); // 'ذ'
        mBrailleARCodeMap.append(0x9C00, 1585); // 'ر'
        mBrailleARCodeMap.append(0x19400, 1586); // 'ز'
        mBrailleARCodeMap.append(0x4C00, 1587); // 'س'
        mBrailleARCodeMap.append(0x15000, 1588); // 'ش'
        mBrailleARCodeMap.append(0x15C00, 1589); // 'ص'
        mBrailleARCodeMap.append(0x15800, 1590); // 'ض'
        mBrailleARCodeMap.append(0x1CC00, 1591); // 'ط'
        mBrailleARCodeMap.append(0x1DC00, 1592); // 'ظ'
        mBrailleARCodeMap.append(0x19C00, 1593); // 'ع'
        mBrailleARCodeMap.append(0x11800, 1594); // 'غ'
        mBrailleARCodeMap.append(0x5800, 1601); // 'ف'
        mBrailleARCodeMap.append(0xDC00, 1602); // 'ق'
        mBrailleARCodeMap.append(0x1400, 1603); // 'ك'
        mBrailleARCodeMap.append(0x1C00, 1604); // 'ل'
        mBrailleARCodeMap.append(0x5400, 1605); // 'م'
        mBrailleARCodeMap.append(0xD400, 1606); // 'ن'
        mBrailleARCodeMap.append(0x9800, 1607); // 'ه'
        mBrailleARCodeMap.append(0x1C800, 1608); // 'و'
        mBrailleARCodeMap.append(0x9400, 1609); // 'ى'
        mBrailleARCodeMap.append(0x4800, 1610); // 'ي'
        mBrailleARCodeMap.append(0x22C00, 1611); // fathatan
        mBrailleARCodeMap.append(0x32800, 1612); // dammatan
        mBrailleARCodeMap.append(0x2A400, 1613); // kasratan
        mBrailleARCodeMap.append(0x22800, 1614); // fatha
        mBrailleARCodeMap.append(0x11400, 1615); // damma
        mBrailleARCodeMap.append(0x9000, 1616); // kasra
        mBrailleARCodeMap.append(0x10000, 1617); // shadda
        mBrailleARCodeMap.append(0x2A800, 1618); // sukun
        mBrailleARCodeMap.append(0x18400, 1632); // '٠'
        mBrailleARCodeMap.append(0x800, 1633); // '١'
        mBrailleARCodeMap.append(0xC00, 1634); // '٢'
        mBrailleARCodeMap.append(0x8800, 1635); // '٣'
        mBrailleARCodeMap.append(0x18800, 1636); // '٤'
        mBrailleARCodeMap.append(0x10800, 1637); // '٥'
        mBrailleARCodeMap.append(0x8C00, 1638); // '٦'
        mBrailleARCodeMap.append(0x18C00, 1639); // '٧'
        mBrailleARCodeMap.append(0x10C00, 1640); // '٨'
        mBrailleARCodeMap.append(0x8400, 1641); // '٩'
        mBrailleARCodeMap.append(0x11C00, 1753); // small high lam alef
    }

    /**
     * Nothing to set up, because the tables were filled by the static blocks when the class was
     * loaded.
     */
    public HanIWKeyTable() {

    }

    /**
     * Binary search over the sorted keys, returning -1 when the key is absent; no stored value is
     * negative, so -1 cannot be mistaken for a result. Example: 0x1000 gives 1575 here, while the
     * same code gives 1488 from getIntHebrewValue and 97 from getIntEngValue.
     */
    public int getIntArabicValue(int brailleKeycode) {
        return mBrailleARCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Same binary search against the Hebrew table, with -1 on a miss. Example: 0x9800 gives 1492,
     * and a key found only in the English table, such as 0x2000, gives -1.
     */
    public int getIntHebrewValue(int brailleKeycode) {
        return mBrailleIWCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Returns -1 on a miss, but 0 is a legitimate result because 0x26200 maps to 0, so callers
     * must test for -1 rather than for zero. Example: 0x2000 gives 32.
     */
    public int getIntEngValue(int brailleKeycode) {
        return mBrailleUSKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * indexOfValue scans every entry in key order for the first equal value, and keyAt turns that
     * index back into the braille key code. A miss returns 0, which no table uses as a key, so 0
     * reliably means not found. Example: 1488 yields 0x1000.
     */
    public int geKeyHebrewValue(int data) {
        int nReset = mBrailleIWCodeMap.indexOfValue(data);
        if (nReset != -1) {
            nReset = mBrailleIWCodeMap.keyAt(nReset);
            return nReset;
        }
        return 0;
    }

    /**
     * Arabic values are unique within this table, so the returned key is the only one holding the
     * value. For 48 it returns 0x10018400 and never the English key 0x18400, since only this table
     * is scanned.
     */
    public int geKeyArabValue(int data) {
        int nReset = mBrailleARCodeMap.indexOfValue(data);
        if (nReset != -1) {
            nReset = mBrailleARCodeMap.keyAt(nReset);
            return nReset;
        }
        return 0;
    }

    /**
     * data 0 is a stored value and yields 0x26200, so a zero argument is not treated as empty;
     * only a value absent from the table returns 0. Example: 97 yields 0x1000.
     */
    public int geKeyEngValue(int data) {
        int nReset = mBrailleUSKeyCodeMap.indexOfValue(data);
        if (nReset != -1) {
            nReset = mBrailleUSKeyCodeMap.keyAt(nReset);
            return nReset;
        }
        return 0;
    }

    /**
     * Tries the tables in a fixed priority, Hebrew then Arabic then English, and returns the key
     * from the first table holding the value, or 0 when none does. Because values 48 to 57 sit in
     * both the Arabic and English tables, getKeyValue(49) returns the Arabic key 0x10000800, not
     * the English 0x800; geKeyEngValue is needed to reach the English key for those digits. Each
     * branch scans its table twice, once in the test and once for the index, so a hit costs two
     * linear passes.
     */
    public int getKeyValue(int data) {

        // A Hebrew value never appears in the other tables, so finding it here gives the same key
        // as geKeyHebrewValue.
        if (mBrailleIWCodeMap.indexOfValue(data) != -1) {
            int nReset = mBrailleIWCodeMap.indexOfValue(data);
            if (nReset != -1) {
                nReset = mBrailleIWCodeMap.keyAt(nReset);
                return nReset;
            }
        } else if (mBrailleARCodeMap.indexOfValue(data) != -1) {
            int nReset = mBrailleARCodeMap.indexOfValue(data);
            if (nReset != -1) {
                nReset = mBrailleARCodeMap.keyAt(nReset);
                return nReset;
            }
        } else if (mBrailleUSKeyCodeMap.indexOfValue(data) != -1) {
            // Values 0 to 126 outside 48 to 57, plus 215 and 247, are found only in this table;
            // for example, 32 yields 0x2000.
            int nReset = mBrailleUSKeyCodeMap.indexOfValue(data);
            if (nReset != -1) {
                nReset = mBrailleUSKeyCodeMap.keyAt(nReset);
                return nReset;
            }
        }

        // Reached when none of the three tables holds the value, since each matching branch
        // returns its key before this point.
        return 0;
    }
}
