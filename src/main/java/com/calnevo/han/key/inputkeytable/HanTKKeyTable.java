/*
 * Builds one static table from braille key codes to character codes and answers lookups on it in
 * both directions. The static block first appends ASCII values (digits, letters, space and
 * punctuation), snapshots them with clone, then appends values from 128 upward, many on keys the
 * ASCII part already uses. It then deletes eleven keys from the snapshot and writes the rest back
 * with put. So a repeated key ends with its ASCII value unless it is one of those eleven, where
 * its last append wins. Both tables are static and filled once at class load, so every instance
 * shares them.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Implements IKeyTable with three int lookups; no state is per instance, so any instance gives the
 * same answers.
 */
public class HanTKKeyTable implements IKeyTable {

    /**
     * SparseIntArray keeps keys in ascending order, which getKeyValue relies on when two keys
     * share a value.
     */
    private static SparseIntArray mBrailleTKKeyCodeMap = new SparseIntArray();
    /**
     * Read only by getControlIntValue, whose misses return -1.
     */
    private static SparseIntArray mControlTKKeyCodeMap = new SparseIntArray();

    static {

        // append adds at the end only when the key is larger than every key present; otherwise it
        // acts like put, inserting in order or replacing the value. Line order therefore never
        // changes lookups, except that for a repeated key the last write wins.
        mBrailleTKKeyCodeMap.append(99328, 0x30);   // 0
        mBrailleTKKeyCodeMap.append(2048, 0x31);       //1
        mBrailleTKKeyCodeMap.append(3072, 0x32);       //2
        mBrailleTKKeyCodeMap.append(34816, 0x33);    //3
        mBrailleTKKeyCodeMap.append(100352, 0x34);     //4
        mBrailleTKKeyCodeMap.append(67584, 0x35);      //5
        mBrailleTKKeyCodeMap.append(35840, 0x36);      //6
        mBrailleTKKeyCodeMap.append(101376, 0x37);     //7
        mBrailleTKKeyCodeMap.append(68608, 0x38);      //8
        mBrailleTKKeyCodeMap.append(33792, 0x39);      //9

        // Values are the ASCII codes of the letters in the trailing comments, so getIntValue(4096)
        // gives 97 and getKeyValue(97) gives 4096.
        mBrailleTKKeyCodeMap.append(4096, 97);           //a
        mBrailleTKKeyCodeMap.append(6144, 98);          //b 98
        mBrailleTKKeyCodeMap.append(20480, 99);         //c
        mBrailleTKKeyCodeMap.append(53248, 100);       //d
        mBrailleTKKeyCodeMap.append(36864, 101);       //e
        mBrailleTKKeyCodeMap.append(22528, 102);        //f
        mBrailleTKKeyCodeMap.append(55296, 103);       //g
        mBrailleTKKeyCodeMap.append(38912, 104);       //h
        mBrailleTKKeyCodeMap.append(18432, 105);       //i
        mBrailleTKKeyCodeMap.append(51200, 106);       //j
        mBrailleTKKeyCodeMap.append(5120, 107);       //k
        mBrailleTKKeyCodeMap.append(7168, 108);        //l
        mBrailleTKKeyCodeMap.append(21504, 109);        //m
        mBrailleTKKeyCodeMap.append(54272, 110);       //n
        mBrailleTKKeyCodeMap.append(37888, 111);       //o
        mBrailleTKKeyCodeMap.append(23552, 112);        //p
        mBrailleTKKeyCodeMap.append(56320, 113);       //q
        mBrailleTKKeyCodeMap.append(39936, 114);       //r
        mBrailleTKKeyCodeMap.append(19456, 115);       //s
        mBrailleTKKeyCodeMap.append(52224, 116);       //t
        mBrailleTKKeyCodeMap.append(70656, 117);       //u
        mBrailleTKKeyCodeMap.append(72704, 118);       //v
        mBrailleTKKeyCodeMap.append(116736, 119);       //w
        mBrailleTKKeyCodeMap.append(87040, 120);       //x
        mBrailleTKKeyCodeMap.append(119808, 121);       //y
        mBrailleTKKeyCodeMap.append(103424, 122);       //z

        // Each uppercase key is its lowercase key plus 512, for example a 4096 becomes A 4608 and
        // b 6144 becomes B 6656. Several of these keys are appended again further down, but the
        // values set here are put back at the end of this block, except I, whose key is the
        // Turkish capital dotted I.
        mBrailleTKKeyCodeMap.append(4608, 65);
        mBrailleTKKeyCodeMap.append(6656, 66);
        mBrailleTKKeyCodeMap.append(20992, 67);
        mBrailleTKKeyCodeMap.append(53760, 68);
        mBrailleTKKeyCodeMap.append(37376, 69);
        mBrailleTKKeyCodeMap.append(23040, 70);
        mBrailleTKKeyCodeMap.append(55808, 71);
        mBrailleTKKeyCodeMap.append(39424, 72);
        mBrailleTKKeyCodeMap.append(18944, 73);
        mBrailleTKKeyCodeMap.append(51712, 74);
        mBrailleTKKeyCodeMap.append(5632, 75);
        mBrailleTKKeyCodeMap.append(7680, 76);
        mBrailleTKKeyCodeMap.append(22016, 77);
        mBrailleTKKeyCodeMap.append(54784, 78);
        mBrailleTKKeyCodeMap.append(38400, 79);
        mBrailleTKKeyCodeMap.append(24064, 80);
        mBrailleTKKeyCodeMap.append(56832, 81);
        mBrailleTKKeyCodeMap.append(40448, 82);
        mBrailleTKKeyCodeMap.append(19968, 83);
        mBrailleTKKeyCodeMap.append(52736, 84);
        mBrailleTKKeyCodeMap.append(71168, 85);
        mBrailleTKKeyCodeMap.append(73216, 86);
        mBrailleTKKeyCodeMap.append(117248, 87);
        mBrailleTKKeyCodeMap.append(87552, 88);
        mBrailleTKKeyCodeMap.append(120320, 89);
        mBrailleTKKeyCodeMap.append(103936, 90);

        // With the groups below, the digits and the letters, the snapshot holds every code from 32
        // to 127, though later overrides remove some of them, such as 37 and 42, from the final
        // table.
        mBrailleTKKeyCodeMap.append(8192, 32);      //스페이스바
        mBrailleTKKeyCodeMap.append(84992, 33);     //!
        mBrailleTKKeyCodeMap.append(32768, 34);     //"
        mBrailleTKKeyCodeMap.append(115712, 35);     //#
        mBrailleTKKeyCodeMap.append(88064, 36);     //$
        mBrailleTKKeyCodeMap.append(86016, 37);     //%
        mBrailleTKKeyCodeMap.append(89088, 38);     //&
        mBrailleTKKeyCodeMap.append(1024, 39);      //'
        mBrailleTKKeyCodeMap.append(105472, 40);     //(
        mBrailleTKKeyCodeMap.append(117760, 41);     //)
        mBrailleTKKeyCodeMap.append(69632, 42);     //*
        mBrailleTKKeyCodeMap.append(82944, 43);     //+
        mBrailleTKKeyCodeMap.append(65536, 44);     //,
        mBrailleTKKeyCodeMap.append(66560, 45);     //-
        mBrailleTKKeyCodeMap.append(81920, 46);     //.
        mBrailleTKKeyCodeMap.append(17408, 47);     // /

        mBrailleTKKeyCodeMap.append(102400, 58); //:
        mBrailleTKKeyCodeMap.append(98304, 59);  //;
        mBrailleTKKeyCodeMap.append(71680, 60);  //<
        mBrailleTKKeyCodeMap.append(121856, 61);  //=
        mBrailleTKKeyCodeMap.append(50176, 62); //>
        mBrailleTKKeyCodeMap.append(118784, 63); //?
        mBrailleTKKeyCodeMap.append(16896, 64); //@


        mBrailleTKKeyCodeMap.append(84480, 91); //[
        mBrailleTKKeyCodeMap.append(104960, 92); //\
        mBrailleTKKeyCodeMap.append(121344, 93); //]
        mBrailleTKKeyCodeMap.append(49664, 94); //^
        mBrailleTKKeyCodeMap.append(115200, 95); //_
        mBrailleTKKeyCodeMap.append(16384, 96); // `
        mBrailleTKKeyCodeMap.append(83968, 123); //{
        mBrailleTKKeyCodeMap.append(104448, 124); // |
        mBrailleTKKeyCodeMap.append(120832, 125); // }
        mBrailleTKKeyCodeMap.append(49152, 126); // ~
        // Last mapping before the clone; only keys held up to here can be restored by the loop at
        // the end.
        mBrailleTKKeyCodeMap.append(114688, 127); // DEL

        // Keeps the mappings above so they can be put back after the values below are added.
        SparseIntArray asciiMap = mBrailleTKKeyCodeMap.clone();

        // Values from 128 upward reuse many keys already used above; those keys get their earlier
        // values back at the end of this block, except the keys of Turkish letters. For other
        // repeated keys, only the last append counts.
        mBrailleTKKeyCodeMap.append(147456, 128);
        mBrailleTKKeyCodeMap.append(135168, 129);
        mBrailleTKKeyCodeMap.append(137216, 130);
        mBrailleTKKeyCodeMap.append(151552, 131);
        mBrailleTKKeyCodeMap.append(184320, 132);
        mBrailleTKKeyCodeMap.append(167936, 133);
        mBrailleTKKeyCodeMap.append(153600, 134);
        mBrailleTKKeyCodeMap.append(186368, 135);
        mBrailleTKKeyCodeMap.append(169984, 136);
        mBrailleTKKeyCodeMap.append(18944, 137);
        mBrailleTKKeyCodeMap.append(182272, 138);
        mBrailleTKKeyCodeMap.append(136192, 139);
        mBrailleTKKeyCodeMap.append(138240, 140);
        mBrailleTKKeyCodeMap.append(152576, 141);
        mBrailleTKKeyCodeMap.append(185344, 142);
        mBrailleTKKeyCodeMap.append(168960, 143);
        mBrailleTKKeyCodeMap.append(154624, 144);
        mBrailleTKKeyCodeMap.append(187392, 145);
        mBrailleTKKeyCodeMap.append(171008, 146);
        mBrailleTKKeyCodeMap.append(150528, 147);

        mBrailleTKKeyCodeMap.append(183296,148);
        mBrailleTKKeyCodeMap.append(201728,149);
        mBrailleTKKeyCodeMap.append(203776,150);
        mBrailleTKKeyCodeMap.append(247808,151);
        mBrailleTKKeyCodeMap.append(218112,152);
        mBrailleTKKeyCodeMap.append(250880,153);
        mBrailleTKKeyCodeMap.append(234496,154);
        mBrailleTKKeyCodeMap.append(84480,155);
        mBrailleTKKeyCodeMap.append(104960,156);
        mBrailleTKKeyCodeMap.append(120832,157);
        mBrailleTKKeyCodeMap.append(180224,158);
        mBrailleTKKeyCodeMap.append(245760,159);
        // 18432 holds 105 in the snapshot and is not deleted, so 105 is put back and 161 never
        // survives; getKeyValue(161) returns 0.
        mBrailleTKKeyCodeMap.append(18432,161);
        // Each repeat on 122368 replaces the previous value. The key is not in the snapshot, so
        // its last append, giving 230, is kept, and 162 to 168 end with no key at all.
        mBrailleTKKeyCodeMap.append(122368,162);
        mBrailleTKKeyCodeMap.append(122368,163);
        mBrailleTKKeyCodeMap.append(122368,164);
        mBrailleTKKeyCodeMap.append(122368,165);
        mBrailleTKKeyCodeMap.append(122368,166);
        mBrailleTKKeyCodeMap.append(122368,167);
        mBrailleTKKeyCodeMap.append(122368,168);

        mBrailleTKKeyCodeMap.append(20992,169);
        mBrailleTKKeyCodeMap.append(122368,350);

        // 69120 is not in the snapshot and is not written again, so it keeps 286. A later append
        // also gives 286 to 72192, so getKeyValue(286) has two matches and returns 69120, the
        // smaller.
        mBrailleTKKeyCodeMap.append(69120,286);

        mBrailleTKKeyCodeMap.append(122368,172);
        mBrailleTKKeyCodeMap.append(122368,173);
        mBrailleTKKeyCodeMap.append(24064,174);
        mBrailleTKKeyCodeMap.append(122368,175);
        mBrailleTKKeyCodeMap.append(122368,176);
        mBrailleTKKeyCodeMap.append(122368,177);
        mBrailleTKKeyCodeMap.append(122368,178);
        mBrailleTKKeyCodeMap.append(122368,179);
        mBrailleTKKeyCodeMap.append(122368,180);
        mBrailleTKKeyCodeMap.append(122368,181);
        mBrailleTKKeyCodeMap.append(122368,182);
        mBrailleTKKeyCodeMap.append(33792,183);
        mBrailleTKKeyCodeMap.append(122368,184);
        mBrailleTKKeyCodeMap.append(122368,185);
        mBrailleTKKeyCodeMap.append(122368,351);
        // 99840 keeps 287, and 71680 also ends with 287, so getKeyValue(287) returns 71680, the
        // smaller key.
        mBrailleTKKeyCodeMap.append(99840,287);


        mBrailleTKKeyCodeMap.append(122368,188);
        mBrailleTKKeyCodeMap.append(122368,189);
        mBrailleTKKeyCodeMap.append(122368,190);
        mBrailleTKKeyCodeMap.append(122368,191);

        mBrailleTKKeyCodeMap.append(105984,192);
        // 4608 holds 65 in the snapshot, so 193, 195, 196 and 197 appended on it are all replaced
        // when the restore loop runs.
        mBrailleTKKeyCodeMap.append(4608,193);
        mBrailleTKKeyCodeMap.append(50688,194);
        mBrailleTKKeyCodeMap.append(4608,195);
        mBrailleTKKeyCodeMap.append(4608,196);
        mBrailleTKKeyCodeMap.append(4608,197);
        mBrailleTKKeyCodeMap.append(122368,198);
        mBrailleTKKeyCodeMap.append(70144,199);
        mBrailleTKKeyCodeMap.append(85504,200);
        mBrailleTKKeyCodeMap.append(122368,201);
        // A later append puts 286 on 72192, and no other key holds 202, so getKeyValue(202)
        // returns 0.
        mBrailleTKKeyCodeMap.append(72192,202);
        mBrailleTKKeyCodeMap.append(219136,203);
        mBrailleTKKeyCodeMap.append(18944,204);
        mBrailleTKKeyCodeMap.append(18944,205);
        mBrailleTKKeyCodeMap.append(86528,206);
        mBrailleTKKeyCodeMap.append(121344,207);
        mBrailleTKKeyCodeMap.append(72192,286);
        mBrailleTKKeyCodeMap.append(54784,209);
        mBrailleTKKeyCodeMap.append(38400,210);
        mBrailleTKKeyCodeMap.append(38400,211);
        mBrailleTKKeyCodeMap.append(119296,212);
        mBrailleTKKeyCodeMap.append(38400,213);
        mBrailleTKKeyCodeMap.append(84480,214);
        mBrailleTKKeyCodeMap.append(33792,215);
        mBrailleTKKeyCodeMap.append(38400,216);
        mBrailleTKKeyCodeMap.append(118272,217);
        mBrailleTKKeyCodeMap.append(71168,218);
        mBrailleTKKeyCodeMap.append(102912,219);
        mBrailleTKKeyCodeMap.append(104960,220);
        // 18944 is a deleted key, so this value replaces 137, 204, 205 and the snapshot's 73;
        // getIntValue(18944) gives 304 and getKeyValue(73) gives 0.
        mBrailleTKKeyCodeMap.append(18944,304);
        mBrailleTKKeyCodeMap.append(86528,350);
        mBrailleTKKeyCodeMap.append(19456,223);
        mBrailleTKKeyCodeMap.append(105472,224);
        mBrailleTKKeyCodeMap.append(4096,225);
        mBrailleTKKeyCodeMap.append(50176,226);
        mBrailleTKKeyCodeMap.append(4096,227);
        mBrailleTKKeyCodeMap.append(4096,228);
        mBrailleTKKeyCodeMap.append(4096,229);
        // Last write to 122368, and the one the final table keeps.
        mBrailleTKKeyCodeMap.append(122368,230);
        mBrailleTKKeyCodeMap.append(69632,231);
        mBrailleTKKeyCodeMap.append(84992,232);
        mBrailleTKKeyCodeMap.append(121856,233);
        mBrailleTKKeyCodeMap.append(71680,234);
        mBrailleTKKeyCodeMap.append(88064,235);
        mBrailleTKKeyCodeMap.append(18432,236);
        mBrailleTKKeyCodeMap.append(18432,237);
        mBrailleTKKeyCodeMap.append(86016,238);
        mBrailleTKKeyCodeMap.append(120832,239);
        mBrailleTKKeyCodeMap.append(71680,287);
        mBrailleTKKeyCodeMap.append(54272,241);
        mBrailleTKKeyCodeMap.append(37888,242);
        mBrailleTKKeyCodeMap.append(37888,243);
        mBrailleTKKeyCodeMap.append(118784,244);
        mBrailleTKKeyCodeMap.append(37888,245);
        mBrailleTKKeyCodeMap.append(83968,246);
        mBrailleTKKeyCodeMap.append(17408,247);
        mBrailleTKKeyCodeMap.append(37888,248);
        mBrailleTKKeyCodeMap.append(117760,249);
        mBrailleTKKeyCodeMap.append(70656,250);
        mBrailleTKKeyCodeMap.append(102400,251);
        mBrailleTKKeyCodeMap.append(104448,252);
        // 33792 held 0x39, then 183 and 215; as a deleted key it ends with 305, so
        // getKeyValue(0x39) returns 0.
        mBrailleTKKeyCodeMap.append(33792,305);
        mBrailleTKKeyCodeMap.append(86016,351);
        mBrailleTKKeyCodeMap.append(119808,255);
        // The Turkish braille keys of ı, İ, ğ, ş, ç, ö, Ö, ü, Ü, â and û keep those letters.
        for (int key : new int[] {33792, 18944, 71680, 86016, 69632, 83968, 84480, 104448, 104960,
                50176, 102400}) {
            // Must run before the restore loop, since removing a key here is what lets its last
            // append survive. Each listed key is present in the snapshot.
            asciiMap.delete(key);
        }
        // put overwrites whatever the later appends left on a shared key. Keys added only after
        // the clone are not in asciiMap and stay untouched.
        for (int i = 0; i < asciiMap.size(); i++) {
            mBrailleTKKeyCodeMap.put(asciiMap.keyAt(i), asciiMap.valueAt(i));
        }
    }

    @Override
    public int getIntValue(int brailleKeycode) {
        // Returns -1 for any code not in the table; for example getIntValue(122368) gives 230 and
        // getIntValue(4096) gives 97.
        return mBrailleTKKeyCodeMap.get(brailleKeycode, -1);
    }

    @Override
    public int getControlIntValue(int brailleKeycode) {
        // Same lookup on the control table, with -1 on a miss.
        return mControlTKKeyCodeMap.get(brailleKeycode, -1);
    }

    // Reverse lookup: braille key code mapped to the given value, 0 if none
    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans the values linearly, in ascending key order. Apart from Ğ and ğ,
        // which two keys each give, every value left in the map is distinct, so at most one key
        // can match; for Ğ and ğ the smaller key is returned. A value whose key was later given a
        // different value no longer exists in the map and yields 0.
        int nReset = mBrailleTKKeyCodeMap.indexOfValue(data);
        // -1 means no value matched.
        if (nReset != -1) {
            // keyAt takes the same index, so this is the key holding the value; getKeyValue(65)
            // returns 4608.
            return mBrailleTKKeyCodeMap.keyAt(nReset);
        } else {
            // Unlike the forward lookups, a miss here gives 0. No key in the table is 0, so 0
            // never doubles as a real key.
            return 0;
        }
    }
}
