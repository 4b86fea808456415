/*
 * Maps braille key codes to character codes for French input and maps character codes back to key
 * codes, as an implementation of IKeyTable. A static initializer fills a class-wide SparseIntArray
 * once, when the class is loaded, so every instance shares one table and nothing is built per
 * object. getIntValue turns a key code into a character code with a keyed lookup. getKeyValue does
 * the reverse by searching the stored values, and getControlIntValue does a keyed lookup in a
 * second, separate map. The methods only read the maps, so no call order is needed once the class
 * has loaded.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * 프랑스어 입력기 키 테이블 클래스.
 */
public class HanFRKeyTable implements IKeyTable {
    /**
     * Forward table from braille key code to character code, shared by all instances.
     * SparseIntArray keeps its keys in ascending order. getIntValue's binary-search lookup relies
     * on that order, and so does the index order that getKeyValue walks.
     */
    static private SparseIntArray mBrailleFRKeyCodeMap = new SparseIntArray();
    /**
     * Separate table read only by getControlIntValue. It has its own key space, so a code found in
     * the forward table says nothing about whether it is found here.
     */
    static private SparseIntArray mControlFRKeyCodeMap = new SparseIntArray();

    static {
        // 점자 입력용 keyCode => Unicode value
        mBrailleFRKeyCodeMap.append(115712 , 48);
        // With the entry just above, these ten entries yield the ASCII digits '0' to '9' (48 to
        // 57). For example, getIntValue(69632) returns 49, the character '1'. The keys are not
        // appended in ascending order. For such a key, append falls back to a sorted insert, so
        // the order of these lines changes nothing except when a key repeats.
        mBrailleFRKeyCodeMap.append(69632  , 49);
        mBrailleFRKeyCodeMap.append(71680  , 50);
        mBrailleFRKeyCodeMap.append(86016  , 51);
        mBrailleFRKeyCodeMap.append(118784 , 52);
        mBrailleFRKeyCodeMap.append(102400 , 53);
        mBrailleFRKeyCodeMap.append(88064  , 54);
        mBrailleFRKeyCodeMap.append(120832 , 55);
        mBrailleFRKeyCodeMap.append(104448 , 56);
        mBrailleFRKeyCodeMap.append(83968  , 57);
        // Lowercase letters take the values 97 to 122. For example, getIntValue(4096) returns 97
        // ('a'), and getKeyValue(97) returns 4096.
        mBrailleFRKeyCodeMap.append(4096   , 97);             // a
        mBrailleFRKeyCodeMap.append(6144   , 98 );         	// b
        mBrailleFRKeyCodeMap.append(20480  , 99 );          	// c
        mBrailleFRKeyCodeMap.append(53248  , 100);          // d
        mBrailleFRKeyCodeMap.append(36864  , 101);          // e
        mBrailleFRKeyCodeMap.append(22528  , 102);             // f
        mBrailleFRKeyCodeMap.append(55296  , 103);             // g
        mBrailleFRKeyCodeMap.append(38912  , 104);             // h
        mBrailleFRKeyCodeMap.append(18432  , 105);             // i
        mBrailleFRKeyCodeMap.append(51200  , 106);             // j
        mBrailleFRKeyCodeMap.append(5120   , 107);             // k
        mBrailleFRKeyCodeMap.append(7168   , 108);             // l
        mBrailleFRKeyCodeMap.append(21504  , 109);             // m
        mBrailleFRKeyCodeMap.append(54272  , 110);             // n
        mBrailleFRKeyCodeMap.append(37888  , 111);          // o
        mBrailleFRKeyCodeMap.append(23552  , 112);             // p
        mBrailleFRKeyCodeMap.append(56320  , 113);             // q
        mBrailleFRKeyCodeMap.append(39936  , 114);             // r
        mBrailleFRKeyCodeMap.append(19456  , 115);             // s
        mBrailleFRKeyCodeMap.append(52224  , 116);             // t
        mBrailleFRKeyCodeMap.append(70656  , 117);          // u
        mBrailleFRKeyCodeMap.append(72704  , 118);             // v
        mBrailleFRKeyCodeMap.append(116736 , 119);             // w
        mBrailleFRKeyCodeMap.append(87040  , 120);             // x
        mBrailleFRKeyCodeMap.append(119808 , 121);          // y
        mBrailleFRKeyCodeMap.append(103424 , 122);             // z
        // Uppercase letters take the values 65 to 90, each 32 below its lowercase form. So
        // getIntValue(12800) returns 65 ('A'), while getIntValue(4096) returns 97 ('a').
        mBrailleFRKeyCodeMap.append(12800  , 65 );          // A
        mBrailleFRKeyCodeMap.append(14848  , 66 );         	// B
        mBrailleFRKeyCodeMap.append(29184  , 67 );          	// C
        mBrailleFRKeyCodeMap.append(61952  , 68 );          // D
        mBrailleFRKeyCodeMap.append(45568  , 69 );          // E
        mBrailleFRKeyCodeMap.append(31232  , 70 );             // F
        mBrailleFRKeyCodeMap.append(64000  , 71 );             // G
        mBrailleFRKeyCodeMap.append(47616  , 72 );             // H
        mBrailleFRKeyCodeMap.append(27136  , 73 );             // I
        mBrailleFRKeyCodeMap.append(59904  , 74 );             // J
        mBrailleFRKeyCodeMap.append(13824  , 75 );             // K
        mBrailleFRKeyCodeMap.append(15872  , 76 );             // L
        mBrailleFRKeyCodeMap.append(30208  , 77 );             // M
        mBrailleFRKeyCodeMap.append(62976  , 78 );             // N
        mBrailleFRKeyCodeMap.append(46592  , 79 );          // O
        mBrailleFRKeyCodeMap.append(32256  , 80 );             // P
        mBrailleFRKeyCodeMap.append(65024  , 81 );             // Q
        mBrailleFRKeyCodeMap.append(48640  , 82 );             // R
        mBrailleFRKeyCodeMap.append(28160  , 83 );             // S
        mBrailleFRKeyCodeMap.append(60928  , 84 );             // T
        mBrailleFRKeyCodeMap.append(79360  , 85 );          // U
        mBrailleFRKeyCodeMap.append(81408  , 86 );             // V
        mBrailleFRKeyCodeMap.append(125440 , 87 );             // W
        mBrailleFRKeyCodeMap.append(95744  , 88 );             // X
        mBrailleFRKeyCodeMap.append(128512 , 89 );          // Y
        mBrailleFRKeyCodeMap.append(112128 , 90 );             // Z
        // Values 0 to 31 are the ASCII control codes, such as 10 for line feed and 13 for carriage
        // return. Value 0 is a real result here, yet getKeyValue also uses 0 to mean no match. So
        // getKeyValue(0) returns 195584, and only the return value, not the argument, signals a
        // miss.
        mBrailleFRKeyCodeMap.append(195584 , 0  );
        mBrailleFRKeyCodeMap.append(228864 , 1  );
        mBrailleFRKeyCodeMap.append(178176 , 2  );
        mBrailleFRKeyCodeMap.append(228352 , 3  );
        mBrailleFRKeyCodeMap.append(193024 , 4  );
        mBrailleFRKeyCodeMap.append(176128 , 5  );
        mBrailleFRKeyCodeMap.append(162304 , 6  );
        mBrailleFRKeyCodeMap.append(194560 , 7  );
        mBrailleFRKeyCodeMap.append(178688 , 8  );
        mBrailleFRKeyCodeMap.append(227840 , 9  );
        mBrailleFRKeyCodeMap.append(256000 , 10 );
        mBrailleFRKeyCodeMap.append(144384 , 11 );
        mBrailleFRKeyCodeMap.append(146944 , 12 );
        mBrailleFRKeyCodeMap.append(161280 , 13 );
        mBrailleFRKeyCodeMap.append(193536 , 14 );
        mBrailleFRKeyCodeMap.append(207872 , 15 );
        mBrailleFRKeyCodeMap.append(163328 , 16 );
        mBrailleFRKeyCodeMap.append(196096 , 17 );
        mBrailleFRKeyCodeMap.append(179712 , 18 );
        mBrailleFRKeyCodeMap.append(159232 , 19 );
        mBrailleFRKeyCodeMap.append(192000 , 20 );
        mBrailleFRKeyCodeMap.append(210432 , 21 );
        mBrailleFRKeyCodeMap.append(212480 , 22 );
        mBrailleFRKeyCodeMap.append(256512 , 23 );
        mBrailleFRKeyCodeMap.append(226816 , 24 );
        mBrailleFRKeyCodeMap.append(211968 , 25 );
        mBrailleFRKeyCodeMap.append(242176 , 26 );
        mBrailleFRKeyCodeMap.append(244224 , 27 );
        mBrailleFRKeyCodeMap.append(225792 , 28 );
        mBrailleFRKeyCodeMap.append(211456 , 29 );
        mBrailleFRKeyCodeMap.append(44544  , 30 );
        mBrailleFRKeyCodeMap.append(77312  , 31 );
        // Space and the printable ASCII punctuation, values 32 to 47, 58 to 64, 91 to 96 and 123
        // to 126, filling the gaps between the digit and letter ranges. For example,
        // getIntValue(8192) returns 32 (space), and getIntValue(1024) returns 39 (').
        mBrailleFRKeyCodeMap.append(8192   , 32 );           // space
        mBrailleFRKeyCodeMap.append(35840  , 33 );         	// !
        mBrailleFRKeyCodeMap.append(101376 , 34 );        	// "
        mBrailleFRKeyCodeMap.append(254976 , 35 );          // #
        mBrailleFRKeyCodeMap.append(42496  , 36 );           // $
        mBrailleFRKeyCodeMap.append(222208 , 37 );           // %
        mBrailleFRKeyCodeMap.append(261120 , 38 );           // &
        mBrailleFRKeyCodeMap.append(1024   , 39 );          // '
        mBrailleFRKeyCodeMap.append(68608  , 40 );           // (
        mBrailleFRKeyCodeMap.append(99328  , 41 );           // )
        mBrailleFRKeyCodeMap.append(33792  , 42 );          // *
        mBrailleFRKeyCodeMap.append(175616 , 43 );         	// +
        mBrailleFRKeyCodeMap.append(2048   , 44 );          // ,
        mBrailleFRKeyCodeMap.append(66560  , 45 );          // -
        mBrailleFRKeyCodeMap.append(100352 , 46 );        	// .
        mBrailleFRKeyCodeMap.append(17408  , 47 );          // /
        mBrailleFRKeyCodeMap.append(34816  , 58 );          // :
        mBrailleFRKeyCodeMap.append(3072   , 59 );          // ;
        mBrailleFRKeyCodeMap.append(142336 , 60 );          	// <
        mBrailleFRKeyCodeMap.append(241152 , 61 );        	// =
        mBrailleFRKeyCodeMap.append(107008 , 62 );          // >
        mBrailleFRKeyCodeMap.append(67584  , 63 );          // ?
        mBrailleFRKeyCodeMap.append(50176  , 64 );          // @
        mBrailleFRKeyCodeMap.append(208384 , 91 );          // [
        mBrailleFRKeyCodeMap.append(156672 , 92 );          // backslash
        mBrailleFRKeyCodeMap.append(239104 , 93 );          // ]
        mBrailleFRKeyCodeMap.append(16384  , 94 );          // ^
        mBrailleFRKeyCodeMap.append(172544 , 95 );          // _
        mBrailleFRKeyCodeMap.append(65536  , 96 );          // `
        mBrailleFRKeyCodeMap.append(142848 , 123 );         	// {
        mBrailleFRKeyCodeMap.append(253952 , 124 );         // |
        mBrailleFRKeyCodeMap.append(238080 , 125 );         // }
        mBrailleFRKeyCodeMap.append(140288 , 126 );         // ~
        // Value 127 is the ASCII delete code. In Unicode, values 128 to 159 are the C1 control
        // codes.
        mBrailleFRKeyCodeMap.append(146432 , 127 );
        mBrailleFRKeyCodeMap.append(176640 , 128 );
        // Key 261632 is appended here for 129 and again for 141, 143, 144 and 157. When append
        // gets a key that is not greater than the last stored key, it behaves as put. Each repeat
        // therefore replaces the stored value rather than adding an entry. The table ends with
        // 261632 mapped to 157, so getIntValue(261632) returns 157. Values 129, 141, 143 and 144
        // are left with no key, and getKeyValue returns 0 for them.
        mBrailleFRKeyCodeMap.append(261632 , 129 );
        mBrailleFRKeyCodeMap.append(74240  , 130 );
        mBrailleFRKeyCodeMap.append(161792 , 131 );
        mBrailleFRKeyCodeMap.append(98304  , 132 );
        mBrailleFRKeyCodeMap.append(205824 , 133 );
        mBrailleFRKeyCodeMap.append(238592 , 134 );
        mBrailleFRKeyCodeMap.append(108032 , 135 );
        mBrailleFRKeyCodeMap.append(155648 , 136 );
        mBrailleFRKeyCodeMap.append(222720 , 137 );
        mBrailleFRKeyCodeMap.append(224768 , 138 );
        mBrailleFRKeyCodeMap.append(41472  , 139 );
        mBrailleFRKeyCodeMap.append(92672  , 140 );
        mBrailleFRKeyCodeMap.append(261632 , 141 );
        mBrailleFRKeyCodeMap.append(243200 , 142 );
        mBrailleFRKeyCodeMap.append(261632 , 143 );
        mBrailleFRKeyCodeMap.append(261632 , 144 );
        mBrailleFRKeyCodeMap.append(204800 , 145 );
        mBrailleFRKeyCodeMap.append(9728   , 146 );
        mBrailleFRKeyCodeMap.append(140800 , 147 );
        mBrailleFRKeyCodeMap.append(205312 , 148 );
        mBrailleFRKeyCodeMap.append(195072 , 149 );
        mBrailleFRKeyCodeMap.append(156160 , 150 );
        mBrailleFRKeyCodeMap.append(188928 , 151 );
        mBrailleFRKeyCodeMap.append(90624  , 152 );
        mBrailleFRKeyCodeMap.append(191488 , 153 );
        mBrailleFRKeyCodeMap.append(224256 , 154 );
        mBrailleFRKeyCodeMap.append(172032 , 155 );
        mBrailleFRKeyCodeMap.append(223232 , 156 );
        // The last append of key 261632, so this value, 157, is the one the table keeps for that
        // key.
        mBrailleFRKeyCodeMap.append(261632 , 157 );
        mBrailleFRKeyCodeMap.append(242688 , 158 );
        mBrailleFRKeyCodeMap.append(258560 , 159 );
        // In Unicode, 160 is the no-break space, which differs from plain space 32 at key 8192.
        // Values 160 to 255 form the Latin-1 Supplement, which holds the accented letters used in
        // French. For example, getIntValue(121856) returns 233 ('é').
        mBrailleFRKeyCodeMap.append(8704   , 160 );         // (Space)
        mBrailleFRKeyCodeMap.append(175104 , 161 );
        mBrailleFRKeyCodeMap.append(160256 , 162 );
        mBrailleFRKeyCodeMap.append(11776  , 163 );
        mBrailleFRKeyCodeMap.append(49152  , 164 );
        mBrailleFRKeyCodeMap.append(240128 , 165 );
        mBrailleFRKeyCodeMap.append(188416 , 166 );
        mBrailleFRKeyCodeMap.append(162816 , 167 );
        mBrailleFRKeyCodeMap.append(81920  , 168 );
        mBrailleFRKeyCodeMap.append(159744 , 169 );
        mBrailleFRKeyCodeMap.append(209408 , 170 );
        mBrailleFRKeyCodeMap.append(240640 , 171 );
        mBrailleFRKeyCodeMap.append(109056 , 172 );
        mBrailleFRKeyCodeMap.append(139776 , 173 );
        mBrailleFRKeyCodeMap.append(179200 , 174 );
        mBrailleFRKeyCodeMap.append(160768 , 175 );
        mBrailleFRKeyCodeMap.append(76288  , 176 );
        mBrailleFRKeyCodeMap.append(206336 , 177 );
        mBrailleFRKeyCodeMap.append(57856  , 178 );
        mBrailleFRKeyCodeMap.append(123392 , 179 );
        mBrailleFRKeyCodeMap.append(32768  , 180 );
        mBrailleFRKeyCodeMap.append(43520  , 181 );
        mBrailleFRKeyCodeMap.append(254464 , 182 );
        mBrailleFRKeyCodeMap.append(139264 , 183 );
        mBrailleFRKeyCodeMap.append(114688 , 184 );
        mBrailleFRKeyCodeMap.append(25088  , 185 );
        mBrailleFRKeyCodeMap.append(207360 , 186 );
        mBrailleFRKeyCodeMap.append(110080 , 187 );
        mBrailleFRKeyCodeMap.append(209920 , 188 );
        mBrailleFRKeyCodeMap.append(221184 , 189 );
        mBrailleFRKeyCodeMap.append(226304 , 190 );
        mBrailleFRKeyCodeMap.append(206848 , 191 );
        mBrailleFRKeyCodeMap.append(114176 , 192 );
        mBrailleFRKeyCodeMap.append(245248 , 193 );
        mBrailleFRKeyCodeMap.append(78336  , 194 );
        mBrailleFRKeyCodeMap.append(143872 , 195 );
        mBrailleFRKeyCodeMap.append(124416 , 196 );
        mBrailleFRKeyCodeMap.append(10752  , 197 );
        mBrailleFRKeyCodeMap.append(58880  , 198 );
        mBrailleFRKeyCodeMap.append(97792  , 199 );
        mBrailleFRKeyCodeMap.append(93696  , 200 );
        mBrailleFRKeyCodeMap.append(130560 , 201 );
        mBrailleFRKeyCodeMap.append(80384  , 202 );
        mBrailleFRKeyCodeMap.append(96768  , 203 );
        mBrailleFRKeyCodeMap.append(158208 , 204 );
        mBrailleFRKeyCodeMap.append(26112  , 205 );
        mBrailleFRKeyCodeMap.append(94720  , 206 );
        mBrailleFRKeyCodeMap.append(129536 , 207 );
        mBrailleFRKeyCodeMap.append(145920 , 208 );
        mBrailleFRKeyCodeMap.append(194048 , 209 );
        mBrailleFRKeyCodeMap.append(177664 , 210 );
        mBrailleFRKeyCodeMap.append(91648  , 211 );
        mBrailleFRKeyCodeMap.append(127488 , 212 );
        mBrailleFRKeyCodeMap.append(144896 , 213 );
        mBrailleFRKeyCodeMap.append(223744 , 214 );
        mBrailleFRKeyCodeMap.append(173568 , 215 );
        mBrailleFRKeyCodeMap.append(255488 , 216 );
        mBrailleFRKeyCodeMap.append(126464 , 217 );
        mBrailleFRKeyCodeMap.append(257536 , 218 );
        mBrailleFRKeyCodeMap.append(111104 , 219 );
        mBrailleFRKeyCodeMap.append(113152 , 220 );
        mBrailleFRKeyCodeMap.append(259584 , 221 );
        mBrailleFRKeyCodeMap.append(190976 , 222 );
        mBrailleFRKeyCodeMap.append(158720 , 223 );
        mBrailleFRKeyCodeMap.append(105472 , 224 );
        mBrailleFRKeyCodeMap.append(244736 , 225 );
        mBrailleFRKeyCodeMap.append(208896 , 226 );
        mBrailleFRKeyCodeMap.append(143360 , 227 );
        mBrailleFRKeyCodeMap.append(189952 , 228 );
        mBrailleFRKeyCodeMap.append(141312 , 229 );
        mBrailleFRKeyCodeMap.append(189440 , 230 );
        mBrailleFRKeyCodeMap.append(89088  , 231 );
        mBrailleFRKeyCodeMap.append(84992  , 232 );
        mBrailleFRKeyCodeMap.append(121856 , 233 );
        mBrailleFRKeyCodeMap.append(210944 , 234 );
        mBrailleFRKeyCodeMap.append(227328 , 235 );
        mBrailleFRKeyCodeMap.append(157696 , 236 );
        mBrailleFRKeyCodeMap.append(157184 , 237 );
        mBrailleFRKeyCodeMap.append(225280 , 238 );
        mBrailleFRKeyCodeMap.append(260096 , 239 );
        mBrailleFRKeyCodeMap.append(145408 , 240 );
        mBrailleFRKeyCodeMap.append(260608 , 241 );
        mBrailleFRKeyCodeMap.append(177152 , 242 );
        mBrailleFRKeyCodeMap.append(82944  , 243 );
        mBrailleFRKeyCodeMap.append(258048 , 244 );
        mBrailleFRKeyCodeMap.append(221696 , 245 );
        mBrailleFRKeyCodeMap.append(173056 , 246 );
        mBrailleFRKeyCodeMap.append(174592 , 247 );
        mBrailleFRKeyCodeMap.append(237568 , 248 );
        mBrailleFRKeyCodeMap.append(117760 , 249 );
        mBrailleFRKeyCodeMap.append(257024 , 250 );
        mBrailleFRKeyCodeMap.append(241664 , 251 );
        mBrailleFRKeyCodeMap.append(243712 , 252 );
        mBrailleFRKeyCodeMap.append(259072 , 253 );
        mBrailleFRKeyCodeMap.append(190464 , 254 );
        mBrailleFRKeyCodeMap.append(239616 , 255 );
    }
    /**
     * Returns the character code stored for a braille key code, found by binary search over the
     * sorted keys. It returns -1 when the code has no entry. A caller can tell this apart from a
     * real result, because every stored value lies between 0 and 255. For example,
     * getIntValue(1024) returns 39, while getIntValue(1000) returns -1.
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        return mBrailleFRKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Same lookup as getIntValue, but against the separate control map: the stored value for the
     * code, or -1 when the code has no entry there. A match in the forward table has no effect on
     * this result.
     */
    @Override
    public int getControlIntValue(int brailleKeycode) {
        return mControlFRKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Reverse lookup, from a character code back to the braille key code that produces it. For
     * example, getKeyValue(233) returns 121856, and getKeyValue(65) returns 12800.
     */
    @Override
    public int getKeyValue(int data)
    {
        // indexOfValue scans the values one by one, in ascending key order, and stops at the first
        // equal value, giving its index or -1. The cost grows with the size of the table rather
        // than using the key index. If two keys ever store the same value, the smaller key is the
        // one returned.
        int searchVal = mBrailleFRKeyCodeMap.indexOfValue(data);
        if(searchVal != -1){
            // keyAt turns the index back into its key. The index is valid because it comes from
            // the same array, and nothing changes the array between the two calls.
            return mBrailleFRKeyCodeMap.keyAt(searchVal);
        }
        // A miss returns 0, unlike the -1 returned by getIntValue and getControlIntValue. No key
        // in the forward table is below 1024, so 0 can never be a real result here. Callers can
        // test for 0 to detect a character code with no key, such as 129 or 300.
        return 0;
    }

}
