/*
 * Translates integer key codes into key values for a Latin layer, a Hebrew layer and its shifted
 * form, and an Arabic layer with its shift, ctrl+alt and ctrl+alt+shift forms. Each public static
 * method runs one switch over the key code: 7–16 are the digit keys, 29–54 the letter keys, and
 * 55, 56 and 68–76 the punctuation keys. For each key it asks a shared HanIWKeyTable for the value
 * of the chosen character, or for some Arabic keys returns a literal value. The table lives in one
 * static field that every method creates on first use and then reuses, so the methods may be
 * called in any order. The three Hebrew-side mappers set bit 0x2000 on results that carry bit
 * 0x20000 or 0x200, while the Arabic mappers return values as they are; keys with no case give -1,
 * except in the two plain and shifted Arabic mappers, which give 0.
 */
package com.calnevo.han.util.usbkeyboard;

import com.calnevo.han.key.inputkeytable.HanIWKeyTable;

/**
 * Holds only static members; the private constructor throws, so the single table field is the
 * class's only state.
 */
public class USBKeyboardHebrew {

    /**
     * Null until the first call to any mapper; each method checks it and builds it, so no separate
     * setup call is needed before a lookup.
     */
    private static HanIWKeyTable  mHebrewKeyTable = null;

    /**
     * Throws instead of staying empty, so even a reflective call that bypasses the private
     * modifier cannot produce an instance.
     */
    private USBKeyboardHebrew() {
        throw new IllegalStateException("USBKeyboardHebrew class");
    }

    /**
     * Latin layer: digit keys give '0'–'9', letter keys give lowercase 'a'–'z' in key-code order,
     * and the punctuation keys give the US characters printed on them; for example, key code 29
     * looks up 'a' and key code 75 looks up the apostrophe.
     */
    public static int getDataKeyHebrewEnglish(int keyCode) {
        int dataKey = -1;
        // The first call from any method builds the table; later calls from this or any other
        // mapper reuse the same instance.
        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        // Codes 17–28 and 57–67 have no case and fall to default, as do all codes outside 7–76.
        switch (keyCode) {
            // Digits use geKeyEngValue, while every other key in this method uses getKeyValue, so
            // a digit and a punctuation character go through different table methods.
            case 7: dataKey = mHebrewKeyTable.geKeyEngValue('0'); break;//0
            case 8: dataKey = mHebrewKeyTable.geKeyEngValue('1'); break;//1
            case 9: dataKey = mHebrewKeyTable.geKeyEngValue('2'); break;//2
            case 10: dataKey = mHebrewKeyTable.geKeyEngValue('3'); break;//3
            case 11: dataKey = mHebrewKeyTable.geKeyEngValue('4'); break;//4
            case 12: dataKey = mHebrewKeyTable.geKeyEngValue('5'); break;//5
            case 13: dataKey = mHebrewKeyTable.geKeyEngValue('6'); break;//6
            case 14: dataKey = mHebrewKeyTable.geKeyEngValue('7'); break;//7
            case 15: dataKey = mHebrewKeyTable.geKeyEngValue('8'); break;//8
            case 16: dataKey = mHebrewKeyTable.geKeyEngValue('9'); break;//9

            case 29: dataKey = mHebrewKeyTable.getKeyValue('a'); break;//a
            case 30: dataKey = mHebrewKeyTable.getKeyValue('b'); break;//b
            case 31: dataKey = mHebrewKeyTable.getKeyValue('c'); break;//c
            case 32: dataKey = mHebrewKeyTable.getKeyValue('d'); break;//d
            case 33: dataKey = mHebrewKeyTable.getKeyValue('e'); break;//e
            case 34: dataKey = mHebrewKeyTable.getKeyValue('f'); break;//f
            case 35: dataKey = mHebrewKeyTable.getKeyValue('g'); break;//g
            case 36: dataKey = mHebrewKeyTable.getKeyValue('h'); break;//h
            case 37: dataKey = mHebrewKeyTable.getKeyValue('i'); break;//i
            case 38: dataKey = mHebrewKeyTable.getKeyValue('j'); break;//j
            case 39: dataKey = mHebrewKeyTable.getKeyValue('k'); break;//k
            case 40: dataKey = mHebrewKeyTable.getKeyValue('l'); break;//l
            case 41: dataKey = mHebrewKeyTable.getKeyValue('m'); break;//m
            case 42: dataKey = mHebrewKeyTable.getKeyValue('n'); break;//n
            case 43: dataKey = mHebrewKeyTable.getKeyValue('o'); break;//o
            case 44: dataKey = mHebrewKeyTable.getKeyValue('p'); break;//p
            case 45: dataKey = mHebrewKeyTable.getKeyValue('q'); break;//q
            case 46: dataKey = mHebrewKeyTable.getKeyValue('r'); break;//r
            case 47: dataKey = mHebrewKeyTable.getKeyValue('s'); break;//s
            case 48: dataKey = mHebrewKeyTable.getKeyValue('t'); break;//t
            case 49: dataKey = mHebrewKeyTable.getKeyValue('u'); break;//u
            case 50: dataKey = mHebrewKeyTable.getKeyValue('v'); break;//v
            case 51: dataKey = mHebrewKeyTable.getKeyValue('w'); break;//w
            case 52: dataKey = mHebrewKeyTable.getKeyValue('x'); break;//x
            case 53: dataKey = mHebrewKeyTable.getKeyValue('y'); break;//y
            case 54: dataKey = mHebrewKeyTable.getKeyValue('z'); break;//z

            case 55: dataKey = mHebrewKeyTable.getKeyValue(','); break;//,
            case 56: dataKey = mHebrewKeyTable.getKeyValue('.'); break;//.

            case 68: dataKey = mHebrewKeyTable.getKeyValue('`'); break;//`
            case 69: dataKey = mHebrewKeyTable.getKeyValue('-'); break;//minus
            case 70: dataKey = mHebrewKeyTable.getKeyValue('='); break;//equal
            case 71: dataKey = mHebrewKeyTable.getKeyValue('['); break;//left square bracket
            case 72: dataKey = mHebrewKeyTable.getKeyValue(']'); break;//right square bracket
            case 73: dataKey = mHebrewKeyTable.getKeyValue('\\'); break;//backslash
            case 74: dataKey = mHebrewKeyTable.getKeyValue(';'); break;//semicollon
            case 75: dataKey = mHebrewKeyTable.getKeyValue('\''); break;//'
            case 76: dataKey = mHebrewKeyTable.getKeyValue('/'); break;//slash

            // An unmapped code gives -1, which has every bit set, so both checks below pass but
            // OR-ing in 0x2000 leaves it -1.
            default:dataKey = -1;
        }
        // Bit 0x20000 adds bit 0x2000; for example 0x20400 becomes 0x22400, and a value that
        // already has 0x2000 is unchanged.
        if((dataKey & 0x20000) == 0x20000) {
            dataKey |= 0x2000;
        }
        // Bit 0x200 adds the same 0x2000, so either bit is enough; for example 0x10200 becomes
        // 0x12200.
        if((dataKey & 0x200) == 0x200) {
            dataKey |= 0x2000;
        }

        return dataKey;
    }

    /**
     * Hebrew layer: most letter keys give Hebrew letters, but key 45 gives '/' and 51 the
     * apostrophe, and the punctuation keys are rearranged, with 55, 56 and 74 giving tav, final
     * tsadik and final pey, 68 giving ';', 75 ',' and 76 '.'.
     */
    public static int getDataKeyHebrew(int keyCode) {
        int dataKey = -1;
        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();


        // Digit keys make the same geKeyEngValue calls and pass through the same bit adjustment as
        // the Latin layer, so a digit returns the same value in either layer.
        switch (keyCode) {
        case 7: dataKey = mHebrewKeyTable.geKeyEngValue('0'); break; // 0
        case 8: dataKey = mHebrewKeyTable.geKeyEngValue('1'); break; // 1
        case 9: dataKey = mHebrewKeyTable.geKeyEngValue('2'); break; // 2
        case 10: dataKey = mHebrewKeyTable.geKeyEngValue('3'); break; // 3
        case 11: dataKey = mHebrewKeyTable.geKeyEngValue('4'); break; // 4
        case 12: dataKey = mHebrewKeyTable.geKeyEngValue('5'); break; // 5
        case 13: dataKey = mHebrewKeyTable.geKeyEngValue('6'); break; // 6
        case 14: dataKey = mHebrewKeyTable.geKeyEngValue('7'); break; // 7
        case 15: dataKey = mHebrewKeyTable.geKeyEngValue('8'); break; // 8
        case 16: dataKey = mHebrewKeyTable.geKeyEngValue('9'); break; // 9

        // Hebrew characters are passed as Unicode escapes to getKeyValue, the same method the
        // Latin layer uses for its letters.
        case 29: dataKey = mHebrewKeyTable.getKeyValue('\u05e9'); break; // shin
        case 30: dataKey = mHebrewKeyTable.getKeyValue('\u05e0'); break; // nun
        case 31: dataKey = mHebrewKeyTable.getKeyValue('\u05d1'); break; // bet
        case 32: dataKey = mHebrewKeyTable.getKeyValue('\u05d2'); break; // gimmel
        case 33: dataKey = mHebrewKeyTable.getKeyValue('\u05e7'); break; // qof
        case 34: dataKey = mHebrewKeyTable.getKeyValue('\u05db'); break; // kaf
        case 35: dataKey = mHebrewKeyTable.getKeyValue('\u05e2'); break; // ayin
        case 36: dataKey = mHebrewKeyTable.getKeyValue('\u05d9'); break; // yud
        case 37: dataKey = mHebrewKeyTable.getKeyValue('\u05df'); break; //final nun
        case 38: dataKey = mHebrewKeyTable.getKeyValue('\u05d7'); break; // het
        case 39: dataKey = mHebrewKeyTable.getKeyValue('\u05dc'); break; // lamed
        case 40: dataKey = mHebrewKeyTable.getKeyValue('\u05da'); break; // final kaf
        case 41: dataKey = mHebrewKeyTable.getKeyValue('\u05e6'); break; // tsadik
        case 42: dataKey = mHebrewKeyTable.getKeyValue('\u05de'); break; //mem
        case 43: dataKey = mHebrewKeyTable.getKeyValue('\u05dd'); break; //final mem
        case 44: dataKey = mHebrewKeyTable.getKeyValue('\u05e4'); break; //pey
        case 45: dataKey = mHebrewKeyTable.getKeyValue('/'); break; //slash
        case 46: dataKey = mHebrewKeyTable.getKeyValue('\u05e8'); break; // resh
        case 47: dataKey = mHebrewKeyTable.getKeyValue('\u05d3'); break; // dalet
        case 48: dataKey = mHebrewKeyTable.getKeyValue('\u05d0'); break; // alef
        case 49: dataKey = mHebrewKeyTable.getKeyValue('\u05d5'); break; // vav
        case 50: dataKey = mHebrewKeyTable.getKeyValue('\u05d4'); break; // hey
        case 51: dataKey = mHebrewKeyTable.getKeyValue('\''); break;// apostrophy
        case 52: dataKey = mHebrewKeyTable.getKeyValue('\u05e1'); break; //sammek
        case 53: dataKey = mHebrewKeyTable.getKeyValue('\u05d8'); break;  //tet
        case 54: dataKey = mHebrewKeyTable.getKeyValue('\u05d6'); break; //zayin
        case 55: dataKey = mHebrewKeyTable.getKeyValue('\u05ea'); break; //tav
        case 56: dataKey = mHebrewKeyTable.getKeyValue('\u05e5'); break; //final tsadik

        // Keys 69–73 keep their Latin characters, so only 68 and 74–76 differ from the Latin layer
        // among the punctuation keys.
        case 68: dataKey = mHebrewKeyTable.getKeyValue(';'); break; // semi colon
        case 69: dataKey = mHebrewKeyTable.getKeyValue('-'); break; // hyphen
        case 70: dataKey = mHebrewKeyTable.getKeyValue('='); break; // equal
        case 71: dataKey = mHebrewKeyTable.getKeyValue('['); break; // left square bracket
        case 72: dataKey = mHebrewKeyTable.getKeyValue(']'); break;//right square bracket
        case 73: dataKey = mHebrewKeyTable.getKeyValue('\\'); break;//backslash

        case 74: dataKey = mHebrewKeyTable.getKeyValue('\u05e3'); break;// final pey
        case 75: dataKey = mHebrewKeyTable.getKeyValue(','); break;// comma
        case 76: dataKey = mHebrewKeyTable.getKeyValue('.'); break;// dot

        default: dataKey = -1;
        }
        // The bit adjustment runs after the switch, so it covers every branch, including the -1
        // default.
        if((dataKey & 0x20000) == 0x20000) {
            dataKey |= 0x2000;
        }
        if((dataKey & 0x200) == 0x200) {
            dataKey |= 0x2000;
        }

        return dataKey;
    }

    /**
     * Shift layer for the Hebrew side: digit keys give the symbols above them, letter keys give
     * capital Latin letters rather than Hebrew, and every lookup uses getKeyValue, including the
     * digit keys.
     */
    public static int getShiftDataKeyHebrew(int keyCode) {
        int dataKey = -1;

        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        switch (keyCode) {
        // Key code 7, the digit 0, gives ')', and codes 8–16 give '!' through '(' in digit order.
        case 7: dataKey = mHebrewKeyTable.getKeyValue(')'); break;
        case 8: dataKey = mHebrewKeyTable.getKeyValue('!'); break;
        case 9: dataKey = mHebrewKeyTable.getKeyValue('@'); break;
        case 10: dataKey = mHebrewKeyTable.getKeyValue('#'); break;
        case 11: dataKey = mHebrewKeyTable.getKeyValue('$'); break;
        case 12: dataKey = mHebrewKeyTable.getKeyValue('%'); break;
        case 13: dataKey = mHebrewKeyTable.getKeyValue('^'); break;
        case 14: dataKey = mHebrewKeyTable.getKeyValue('&'); break;
        case 15: dataKey = mHebrewKeyTable.getKeyValue('*'); break;
        case 16: dataKey = mHebrewKeyTable.getKeyValue('('); break;

        case 29: dataKey = mHebrewKeyTable.getKeyValue('A'); break;//a
        case 30: dataKey = mHebrewKeyTable.getKeyValue('B'); break;//b
        case 31: dataKey = mHebrewKeyTable.getKeyValue('C'); break;//c
        case 32: dataKey = mHebrewKeyTable.getKeyValue('D'); break;//d
        case 33: dataKey = mHebrewKeyTable.getKeyValue('E'); break;//e
        case 34: dataKey = mHebrewKeyTable.getKeyValue('F'); break;//f
        case 35: dataKey = mHebrewKeyTable.getKeyValue('G'); break;//g
        case 36: dataKey = mHebrewKeyTable.getKeyValue('H'); break;//h
        case 37: dataKey = mHebrewKeyTable.getKeyValue('I'); break;//i
        case 38: dataKey = mHebrewKeyTable.getKeyValue('J'); break;//j
        case 39: dataKey = mHebrewKeyTable.getKeyValue('K'); break;//k
        case 40: dataKey = mHebrewKeyTable.getKeyValue('L'); break;//l
        case 41: dataKey = mHebrewKeyTable.getKeyValue('M'); break;//m
        case 42: dataKey = mHebrewKeyTable.getKeyValue('N'); break;//n
        case 43: dataKey = mHebrewKeyTable.getKeyValue('O'); break;//o
        case 44: dataKey = mHebrewKeyTable.getKeyValue('P'); break;//p
        case 45: dataKey = mHebrewKeyTable.getKeyValue('Q'); break;//q
        case 46: dataKey = mHebrewKeyTable.getKeyValue('R'); break;//r
        case 47: dataKey = mHebrewKeyTable.getKeyValue('S'); break;//s
        case 48: dataKey = mHebrewKeyTable.getKeyValue('T'); break;//t
        case 49: dataKey = mHebrewKeyTable.getKeyValue('U'); break;//u
        case 50: dataKey = mHebrewKeyTable.getKeyValue('V'); break;//v
        case 51: dataKey = mHebrewKeyTable.getKeyValue('W'); break;//w
        case 52: dataKey = mHebrewKeyTable.getKeyValue('X'); break;//x
        case 53: dataKey = mHebrewKeyTable.getKeyValue('Y'); break;//y
        case 54: dataKey = mHebrewKeyTable.getKeyValue('Z'); break;//z

        // Comma and period give '<' and '>', and 68–76 give the shifted forms of the Latin
        // punctuation; for example 75 gives the double quote where the Latin layer gives the
        // apostrophe.
        case 55: dataKey = mHebrewKeyTable.getKeyValue('<'); break;//,
        case 56: dataKey = mHebrewKeyTable.getKeyValue('>'); break;//.

        case 68: dataKey = mHebrewKeyTable.getKeyValue('~'); break;//tilde
        case 69: dataKey = mHebrewKeyTable.getKeyValue('_'); break;//minus
        case 70: dataKey = mHebrewKeyTable.getKeyValue('+'); break;//equal
        case 71: dataKey = mHebrewKeyTable.getKeyValue('{'); break;//left square bracket
        case 72: dataKey = mHebrewKeyTable.getKeyValue('}'); break;//right square bracket
        case 73: dataKey = mHebrewKeyTable.getKeyValue('|'); break;//backslash
        case 74: dataKey = mHebrewKeyTable.getKeyValue(':'); break;//semicollon
        case 75: dataKey = mHebrewKeyTable.getKeyValue('"'); break;//'
        case 76: dataKey = mHebrewKeyTable.getKeyValue('?'); break;//slash

        default: dataKey = -1;
        }

        // The shifted results go through the same 0x2000 rule as the unshifted Hebrew-side
        // mappers.
        if((dataKey & 0x20000) == 0x20000) {
            dataKey |= 0x2000;
        }
        if((dataKey & 0x200) == 0x200) {
            dataKey |= 0x2000;
        }
        return dataKey;
    }

    /**
     * Ctrl+alt for Hebrew takes no key code and returns -1 on every call; it still builds the
     * shared table first.
     */
    public static int getCtrlAltDataKeyHebrew() {
        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        return -1;
    }

    /**
     * Arabic layer: unlike the Hebrew-side mappers, it starts from 0, defaults to 0 and has no
     * 0x2000 adjustment, so an unmapped key gives 0 here.
     */
    public static int getDataKeyArabic(int keyCode) {
        int dataKey = 0;
        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        switch (keyCode) {
        // Digit keys return literal values rather than table lookups; all ten carry bit
        // 0x10000000, and their values do not rise in digit order.
        case 7: dataKey = 0x10018400; break; // 0
        case 8: dataKey = 0x10000800; break; // 1
        case 9: dataKey = 0x10000C00; break; // 2
        case 10: dataKey = 0x10008800; break; // 3
        case 11: dataKey = 0x10018800; break; // 4
        case 12: dataKey = 0x10010800; break; // 5
        case 13: dataKey = 0x10008C00; break; // 6
        case 14: dataKey = 0x10018C00; break; // 7
        case 15: dataKey = 0x10010C00; break; // 8
        case 16: dataKey = 0x10008400; break; // 9

        // Most letter keys use geKeyArabValue, a third table method besides getKeyValue and
        // geKeyEngValue; keys 30 and 37 instead return the literals 0x11C00 and 0x9800.
        case 29: dataKey = mHebrewKeyTable.geKeyArabValue('\u0634'); break; // SH
        case 30: dataKey = 0x11C00; break; // b
        case 31: dataKey = mHebrewKeyTable.geKeyArabValue('\u0624'); break; // waw with hamza
        case 32: dataKey = mHebrewKeyTable.geKeyArabValue('\u064a'); break; // Y
        case 33: dataKey = mHebrewKeyTable.geKeyArabValue('\u062b'); break; // TH
        case 34: dataKey = mHebrewKeyTable.geKeyArabValue('\u0628'); break; // B
        case 35: dataKey = mHebrewKeyTable.geKeyArabValue('\u0644'); break; // L
        case 36: dataKey = mHebrewKeyTable.geKeyArabValue('\u0627'); break; // ALEF
        case 37: dataKey = 0x9800; break; // i
        case 38: dataKey = mHebrewKeyTable.geKeyArabValue('\u062a'); break; // t
        case 39: dataKey = mHebrewKeyTable.geKeyArabValue('\u0646'); break; // n
        case 40: dataKey = mHebrewKeyTable.geKeyArabValue('\u0645'); break; // m
        case 41: dataKey = mHebrewKeyTable.geKeyArabValue('\u0629'); break; // T-TAA
        case 42: dataKey = mHebrewKeyTable.geKeyArabValue('\u0649'); break; // ALEF MAQSORA
        case 43: dataKey = mHebrewKeyTable.geKeyArabValue('\u062e'); break; // KH
        case 44: dataKey = mHebrewKeyTable.geKeyArabValue('\u062d'); break; // H
        case 45: dataKey = mHebrewKeyTable.geKeyArabValue('\u0636'); break; // DAD
        case 46: dataKey = mHebrewKeyTable.geKeyArabValue('\u0642'); break; // QA
        case 47: dataKey = mHebrewKeyTable.geKeyArabValue('\u0633'); break; // S
        case 48: dataKey = mHebrewKeyTable.geKeyArabValue('\u0641'); break; // F
        case 49: dataKey = mHebrewKeyTable.geKeyArabValue('\u0639'); break; // E
        case 50: dataKey = mHebrewKeyTable.geKeyArabValue('\u0631'); break; // r
        case 51: dataKey = mHebrewKeyTable.geKeyArabValue('\u0635'); break; // SAD
        case 52: dataKey = mHebrewKeyTable.geKeyArabValue('\u0621'); break; // HAMZA
        case 53: dataKey = mHebrewKeyTable.geKeyArabValue('\u063a'); break; // GH
        case 54: dataKey = mHebrewKeyTable.geKeyArabValue('\u0626'); break; // yeh with hamza
        // Here and on 71–76, Arabic characters go through getKeyValue rather than geKeyArabValue;
        // 70 alone uses geKeyEngValue, and 68 is the literal 0x14C00.
        case 55: dataKey = mHebrewKeyTable.getKeyValue('\u0648'); break; // w
        case 56: dataKey = mHebrewKeyTable.getKeyValue('\u0632'); break; // z

        case 68: dataKey = 0x14C00; break; // `
        case 69: dataKey = mHebrewKeyTable.getKeyValue('-');break; //minus
        case 70: dataKey = mHebrewKeyTable.geKeyEngValue('='); break; // equal
        case 71: dataKey = mHebrewKeyTable.getKeyValue('\u062c'); break; // left square bracket
        case 72: dataKey = mHebrewKeyTable.getKeyValue('\u062f'); break; //right square bracket
        case 73: dataKey = mHebrewKeyTable.getKeyValue('\\'); break; //backslash
        case 74: dataKey = mHebrewKeyTable.getKeyValue('\u0643'); break; // K
        case 75: dataKey = mHebrewKeyTable.getKeyValue('\u0637'); break; //'
        case 76: dataKey = mHebrewKeyTable.getKeyValue('\u0638'); break; // slash

        // Since no bit adjustment follows, each value is returned exactly as the table or the
        // literal gives it.
        default: dataKey = 0;
        }
        return dataKey;
    }

    /**
     * Arabic shift layer covers only some keys; any key without a case, such as 30, 32 or 73,
     * gives 0.
     */
    public static int getShiftDataKeyArabic(int keyCode) {
        int dataKey = 0;

        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        switch (keyCode) {
        // The cases are not in key-code order, and Java rejects a duplicate case label, so check
        // the whole list before adding a key.
        case 29: dataKey = mHebrewKeyTable.getKeyValue('\u0650'); break; //a
        case 31: dataKey = mHebrewKeyTable.getKeyValue('{'); break;//c
        case 33: dataKey = mHebrewKeyTable.getKeyValue('\u064f'); break;//e
        case 36: dataKey = mHebrewKeyTable.getKeyValue('\u0623'); break; //h
        // Comma and slash return the literals 0xa200 and 0x12e00, as do 39, 42, 45–47, 51–53 and
        // 68 below, each with its own literal.
        case 55: dataKey = 0xa200; break;//,
        case 76: dataKey = 0x12e00; break;//slash

        // Digit keys look up the same symbols as getShiftDataKeyHebrew but skip its 0x2000
        // adjustment. A symbol whose table value has bit 0x20000 or 0x200 can therefore return a
        // different int from the two methods.
        case 7: dataKey = mHebrewKeyTable.getKeyValue(')'); break;
        case 8: dataKey = mHebrewKeyTable.getKeyValue('!'); break;
        case 9: dataKey = mHebrewKeyTable.getKeyValue('@'); break;
        case 10: dataKey = mHebrewKeyTable.getKeyValue('#'); break;
        case 11: dataKey = mHebrewKeyTable.getKeyValue('$'); break;
        case 12: dataKey = mHebrewKeyTable.getKeyValue('%'); break;
        case 13: dataKey = mHebrewKeyTable.getKeyValue('^'); break;
        case 14: dataKey = mHebrewKeyTable.getKeyValue('&'); break;
        case 15: dataKey = mHebrewKeyTable.getKeyValue('*'); break;
        case 16: dataKey = mHebrewKeyTable.getKeyValue('('); break;

        case 39: dataKey = 0x1a200; break; //k
        // Key 40 makes this layer's only geKeyEngValue call, for '/'; key 41 gives the apostrophe
        // through getKeyValue.
        case 40: dataKey = mHebrewKeyTable.geKeyEngValue('/');break;//l
        case 41: dataKey = mHebrewKeyTable.getKeyValue('\'');break; // m
        case 42: dataKey = 0xc400; break; //n
        case 45: dataKey = 0x22800; break; //q
        case 46: dataKey = 0x32800; break; //r
        case 47: dataKey = 0x2a400; break;  //s
        case 49: dataKey = mHebrewKeyTable.getKeyValue('`'); break; //u
        case 50: dataKey = mHebrewKeyTable.getKeyValue('}'); break; //v
        case 51: dataKey = 0x22c00; break; //w
        case 52: dataKey = 0x2a800; break; //x
        case 53: dataKey = 0x14000; break; //y
        case 68: dataKey = 0x10000; break; //`
        case 69: dataKey = mHebrewKeyTable.getKeyValue('_');break; //minus
        case 70: dataKey = mHebrewKeyTable.getKeyValue('+');break; //equal
        // The bracket keys give '>' on 71 and '<' on 72, and 69 and 70 give '_' and '+' as in the
        // Hebrew shift layer.
        case 71: dataKey = mHebrewKeyTable.getKeyValue('>');break; // [
        case 72: dataKey = mHebrewKeyTable.getKeyValue('<'); break; //]
        default: dataKey = 0;
        }
        return dataKey;
    }

    public static int getCtrlAltDataKeyArabic(int keyCode) {

        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        switch (keyCode) {

        case 68: return mHebrewKeyTable.getKeyValue('\u05e6');//ctrl+alt
        default: return -1;
        }
    }

    public static int getCtrlAltShiftDataKeyArabic(int keyCode) {

        if(null == mHebrewKeyTable)
            mHebrewKeyTable = new HanIWKeyTable();

        switch (keyCode) {

        case 68: return mHebrewKeyTable.getKeyValue('\u0651');//ctrl+alt+shift, shadda
        default: return -1;
        }
    }
}
