/*
 * Turns chorded braille key presses into Unicode braille pattern characters (U+2800 to U+28FF) and
 * turns a character back into its chord. Each chord arrives as one int whose bits mark the pressed
 * dot keys, and two static SparseIntArray tables, filled once by the static initializer, map those
 * ints to characters. getIntValue reads the plain table, getControlIntValue reads a second table
 * used for chords entered with a control key, and getKeyValue searches the plain table in reverse.
 * Forward lookups return -1 on a miss and the reverse lookup returns 0, so callers must test for
 * those values before using a result.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

/**
 * Holds no instance state: every instance reads the same static tables, so any number of instances
 * see identical mappings and nothing needs to be set up before the first lookup.
 */
public class HanBrailleKeyTable implements IKeyTable {

    /**
     * Plain chord table. Each key is the OR of the dot bits, and each value is 0x2800 plus the
     * Unicode dot weights (dot1=1, dot2=2, dot3=4, dot4=8, dot5=0x10, dot6=0x20, dot7=0x40,
     * dot8=0x80). Because append is called with keys that are not in ascending order,
     * SparseIntArray falls back to put, which keeps the keys sorted for binary search and lets a
     * repeated key overwrite the earlier value.
     */
    private static SparseIntArray mBrailleKeyCodeMap = new SparseIntArray();
    /**
     * Control table. Its keys use only the dot1 to dot6 bits, and each value is the pattern for
     * those dots with dot8 added. For example, chord 0x1000 (dot1) gives 0x2801 from the plain
     * table but 0x2881 from this one.
     */
    private static SparseIntArray mControlBrailleKeyCodeMap = new SparseIntArray();

    static {
        // key bits: dot1 0x1000, dot2 0x0800, dot3 0x0400, dot4 0x4000, dot5 0x8000, dot6 0x10000,
        // dot7 0x0200, dot8 0x20000; values are the matching braille pattern characters
        mBrailleKeyCodeMap.append(0x1000, 0X2801); // B1-dot1
        // Worked example: 0x1800 is dot1 0x1000 OR dot2 0x0800, and 0x2803 is 0x2800 + 1 + 2. Each
        // group of eight that follows repeats the dot1 to dot3 combinations on top of a fixed set
        // of higher dots.
        mBrailleKeyCodeMap.append(0x0800, 0X2802); // B1-dot2
        mBrailleKeyCodeMap.append(0x1800, 0X2803); // B1-dot1+dot2
        mBrailleKeyCodeMap.append(0x0400, 0X2804); // B1-dot3
        mBrailleKeyCodeMap.append(0x1400, 0X2805); // B1-dot1+dot3
        mBrailleKeyCodeMap.append(0x0C00, 0X2806); // B1-dot2+dot3
        mBrailleKeyCodeMap.append(0x1C00, 0X2807); // B1-dot1+dot2+dot3

        // Adding dot4 sets bit 0x4000 in the key and adds 8 to the character, so this group covers
        // 0x2808 to 0x280F.
        mBrailleKeyCodeMap.append(0x4000, 0X2808); // B1-dot4
        mBrailleKeyCodeMap.append(0x5000, 0X2809); // B1-dot1+dot4
        mBrailleKeyCodeMap.append(0x4800, 0X280A); // B1-dot2+dot4
        mBrailleKeyCodeMap.append(0x5800, 0X280B); // B1-dot1+dot2+dot4
        mBrailleKeyCodeMap.append(0x4400, 0X280C); // B1-dot3+dot4
        mBrailleKeyCodeMap.append(0x5400, 0X280D); // B1-dot1+dot3+dot4
        mBrailleKeyCodeMap.append(0x4C00, 0X280E); // B1-dot2+dot3+dot4
        mBrailleKeyCodeMap.append(0x5C00, 0X280F); // B1-dot1+dot2+dot3+dot4

        // Adding dot5 sets bit 0x8000 in the key and adds 0x10 to the character.
        mBrailleKeyCodeMap.append(0x8000, 0X2810); // B1-dot5
        mBrailleKeyCodeMap.append(0x9000, 0X2811); // B1-dot1+dot5
        mBrailleKeyCodeMap.append(0x8800, 0X2812); // B1-dot2+dot5
        mBrailleKeyCodeMap.append(0x9800, 0X2813); // B1-dot1+dot2+dot5
        mBrailleKeyCodeMap.append(0x8400, 0X2814); // B1-dot3+dot5
        mBrailleKeyCodeMap.append(0x9400, 0X2815); // B1-dot1+dot3+dot5
        mBrailleKeyCodeMap.append(0x8C00, 0X2816); // B1-dot2+dot3+dot5
        mBrailleKeyCodeMap.append(0x9C00, 0X2817); // B1-dot1+dot2+dot3+dot5

        // With dot4 and dot5 together the key gains 0xC000 and the character base becomes 0x2818.
        mBrailleKeyCodeMap.append(0xC000, 0X2818); // B1-dot4+dot5
        mBrailleKeyCodeMap.append(0xD000, 0X2819); // B1-dot1+dot4+dot5
        mBrailleKeyCodeMap.append(0xC800, 0X281A); // B1-dot2+dot4+dot5
        mBrailleKeyCodeMap.append(0xD800, 0X281B); // B1-dot1+dot2+dot4+dot5
        mBrailleKeyCodeMap.append(0xC400, 0X281C); // B1-dot3+dot4+dot5
        mBrailleKeyCodeMap.append(0xD400, 0X281D); // B1-dot1+dot3+dot4+dot5
        mBrailleKeyCodeMap.append(0xCC00, 0X281E); // B1-dot2+dot3+dot4+dot5
        mBrailleKeyCodeMap.append(0xDC00, 0X281F); // B1-dot1+dot2+dot3+dot4+dot5

        // Dot6 sets bit 0x10000, so keys now need 17 bits, which still fits easily in an int. The
        // character gains 0x20.
        mBrailleKeyCodeMap.append(0x10000, 0X2820); // B1-dot6
        mBrailleKeyCodeMap.append(0x11000, 0X2821); // B1-dot1+dot6
        mBrailleKeyCodeMap.append(0x10800, 0X2822); // B1-dot2+dot6
        mBrailleKeyCodeMap.append(0x11800, 0X2823); // B1-dot1+dot2+dot6
        mBrailleKeyCodeMap.append(0x10400, 0X2824); // B1-dot3+dot6
        mBrailleKeyCodeMap.append(0x11400, 0X2825); // B1-dot1+dot3+dot6
        mBrailleKeyCodeMap.append(0x10C00, 0X2826); // B1-dot2+dot3+dot6
        mBrailleKeyCodeMap.append(0x11C00, 0X2827); // B1-dot1+dot2+dot3+dot6

        mBrailleKeyCodeMap.append(0x14000, 0X2828); // B1-dot4+dot6
        mBrailleKeyCodeMap.append(0x15000, 0X2829); // B1-dot1+dot4+dot6
        mBrailleKeyCodeMap.append(0x14800, 0X282A); // B1-dot2+dot4+dot6
        mBrailleKeyCodeMap.append(0x15800, 0X282B); // B1-dot1+dot2+dot4+dot6
        mBrailleKeyCodeMap.append(0x14400, 0X282C); // B1-dot3+dot4+dot6
        mBrailleKeyCodeMap.append(0x15400, 0X282D); // B1-dot1+dot3+dot4+dot6
        mBrailleKeyCodeMap.append(0x14C00, 0X282E); // B1-dot2+dot3+dot4+dot6
        mBrailleKeyCodeMap.append(0x15C00, 0X282F); // B1-dot1+dot2+dot3+dot4+dot6

        mBrailleKeyCodeMap.append(0x18000, 0X2830); // B1-dot5+dot6
        mBrailleKeyCodeMap.append(0x19000, 0X2831); // B1-dot1+dot5+dot6
        mBrailleKeyCodeMap.append(0x18800, 0X2832); // B1-dot2+dot5+dot6
        mBrailleKeyCodeMap.append(0x19800, 0X2833); // B1-dot1+dot2+dot5+dot6
        mBrailleKeyCodeMap.append(0x18400, 0X2834); // B1-dot3+dot5+dot6
        mBrailleKeyCodeMap.append(0x19400, 0X2835); // B1-dot1+dot3+dot5+dot6
        mBrailleKeyCodeMap.append(0x18C00, 0X2836); // B1-dot2+dot3+dot5+dot6
        mBrailleKeyCodeMap.append(0x19C00, 0X2837); // B1-dot1+dot2+dot3+dot5+dot6

        // All of dot4, dot5 and dot6 give key bits 0x1C000 and base character 0x2838. That makes
        // 0x1DC00 (all six dots) the top of the six-dot range, mapping to 0x283F.
        mBrailleKeyCodeMap.append(0x1C000, 0X2838); // B1-dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1D000, 0X2839); // B1-dot1+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1C800, 0X283A); // B1-dot2+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1D800, 0X283B); // B1-dot1+dot2+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1C400, 0X283C); // B1-dot3+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1D400, 0X283D); // B1-dot1+dot3+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1CC00, 0X283E); // B1-dot2+dot3+dot4+dot5+dot6
        mBrailleKeyCodeMap.append(0x1DC00, 0X283F); // B1-dot1+dot2+dot3+dot4+dot5+dot6
        //////////////////////////////////////////////////////////////
        // patterns with dot7
        mBrailleKeyCodeMap.append(0x0200, 0X2840);
        mBrailleKeyCodeMap.append(-0x1001, 0X2841);
        // 0x0A00 is dot2 0x0800 OR dot7 0x0200, giving 0x2842 = 0x2800 + 2 + 0x40. Here, as
        // everywhere, a lookup matches only the exact int key listed.
        mBrailleKeyCodeMap.append(0x0A00, 0X2842);
        mBrailleKeyCodeMap.append(-0x1801, 0X2843);
        mBrailleKeyCodeMap.append(0x0600, 0X2844);
        mBrailleKeyCodeMap.append(-0x1401, 0X2845);
        mBrailleKeyCodeMap.append(0x0E00, 0X2846);
        mBrailleKeyCodeMap.append(-0x1C01, 0X2847);

        mBrailleKeyCodeMap.append(0x6200, 0X2848);
        mBrailleKeyCodeMap.append(-0x5001, 0X2849);
        mBrailleKeyCodeMap.append(-0x4801, 0X284A);
        mBrailleKeyCodeMap.append(-0x5801, 0X284B);
        mBrailleKeyCodeMap.append(0x4600, 0X284C);
        mBrailleKeyCodeMap.append(-0x5401, 0X284D);
        mBrailleKeyCodeMap.append(-0x4C01, 0X284E);
        mBrailleKeyCodeMap.append(-0x5C01, 0X284F);

        mBrailleKeyCodeMap.append(0x8200, 0X2850);
        mBrailleKeyCodeMap.append(-0x9001, 0X2851);
        mBrailleKeyCodeMap.append(0x8A00, 0X2852);
        mBrailleKeyCodeMap.append(-0x9801, 0X2853);
        mBrailleKeyCodeMap.append(0x8600, 0X2854);
        mBrailleKeyCodeMap.append(-0x9401, 0X2855);
        mBrailleKeyCodeMap.append(0x8E00, 0X2856);
        mBrailleKeyCodeMap.append(-0x9C01, 0X2857);

        mBrailleKeyCodeMap.append(0xE200, 0X2858);
        mBrailleKeyCodeMap.append(-0xD001, 0X2859);
        mBrailleKeyCodeMap.append(-0xC801, 0X285A);
        mBrailleKeyCodeMap.append(-0xD801, 0X285B);
        mBrailleKeyCodeMap.append(0xC600, 0X285C);
        mBrailleKeyCodeMap.append(-0xD401, 0X285D);
        mBrailleKeyCodeMap.append(-0xCC01, 0X285E);
        mBrailleKeyCodeMap.append(-0xDC01, 0X285F);

        mBrailleKeyCodeMap.append(0x10200, 0X2860);
        mBrailleKeyCodeMap.append(0x11200, 0X2861);
        mBrailleKeyCodeMap.append(0x10A00, 0X2862);
        mBrailleKeyCodeMap.append(0x11A00, 0X2863);
        mBrailleKeyCodeMap.append(0x10600, 0X2864);
        mBrailleKeyCodeMap.append(-0x11401, 0X2865);
        mBrailleKeyCodeMap.append(0x10E00, 0X2866);
        mBrailleKeyCodeMap.append(-0x11C01, 0X2867);

        mBrailleKeyCodeMap.append(0x14200, 0X2868);
        mBrailleKeyCodeMap.append(0x15200, 0X2869);
        mBrailleKeyCodeMap.append(0x16A00, 0X286A);
        mBrailleKeyCodeMap.append(0x15A00, 0X286B);
        mBrailleKeyCodeMap.append(0x14600, 0X286C);
        mBrailleKeyCodeMap.append(-0x15401, 0X286D);
        mBrailleKeyCodeMap.append(0x14E00, 0X286E);
        mBrailleKeyCodeMap.append(0x15E00, 0X286F);

        mBrailleKeyCodeMap.append(0x18200, 0X2870);
        mBrailleKeyCodeMap.append(0x19200, 0X2871);
        mBrailleKeyCodeMap.append(0x18A00, 0X2872);
        mBrailleKeyCodeMap.append(0x1BA00, 0X2873);
        mBrailleKeyCodeMap.append(0x18600, 0X2874);
        mBrailleKeyCodeMap.append(-0x19401, 0X2875);
        mBrailleKeyCodeMap.append(0x18E00, 0X2876);
        mBrailleKeyCodeMap.append(0x19E00, 0X2877);

        mBrailleKeyCodeMap.append(0x1C200, 0X2878);
        mBrailleKeyCodeMap.append(0x1D200, 0X2879);
        mBrailleKeyCodeMap.append(-0x1C801, 0X287A);
        mBrailleKeyCodeMap.append(0x1FA00, 0X287B);
        mBrailleKeyCodeMap.append(0x1C600, 0X287C);
        mBrailleKeyCodeMap.append(-0x1D401, 0X287D);
        mBrailleKeyCodeMap.append(0x1CE00, 0X287E);
        mBrailleKeyCodeMap.append(0x1DE00, 0X287F);
        //////////////////////////////////////////////////////////////
        // patterns with dot8; some of them are entered as control key combinations
        mBrailleKeyCodeMap.append(0x20000, 0X2880);
        // This character is reached only as the control chord dot1, while its neighbours 0x2880
        // and 0x2882 come from plain chords that carry the dot8 bit. Each character in this dot8
        // section is registered in only one of the two tables. As a result, getKeyValue, which
        // searches only the plain table, returns 0 for the characters that live in the control
        // table.
        mControlBrailleKeyCodeMap.append(0x1000, 0X2881);
        mBrailleKeyCodeMap.append(0x20800, 0X2882);
        mControlBrailleKeyCodeMap.append(0x1800, 0X2883);
        mBrailleKeyCodeMap.append(0x20400, 0X2884);
        mControlBrailleKeyCodeMap.append(0x1400, 0X2885);
        mBrailleKeyCodeMap.append(0x20C00, 0X2886);
        mControlBrailleKeyCodeMap.append(0x1C00, 0X2887);
        mBrailleKeyCodeMap.append(0x24000, 0X2888);
        mControlBrailleKeyCodeMap.append(0x5000, 0X2889);
        // The run from 0x2889 to 0x288B sits entirely in the control table. A plain chord that
        // includes the dot8 bit does not reach these characters, because no such key is listed for
        // them.
        mControlBrailleKeyCodeMap.append(0x4800, 0X288A);
        mControlBrailleKeyCodeMap.append(0x5800, 0X288B);
        mBrailleKeyCodeMap.append(0x24400, 0X288C);
        mControlBrailleKeyCodeMap.append(0x5400, 0X288D);
        mControlBrailleKeyCodeMap.append(0x4C00, 0X288E);
        mControlBrailleKeyCodeMap.append(0x5C00, 0X288F);
        mBrailleKeyCodeMap.append(0x28000, 0X2890);
        mControlBrailleKeyCodeMap.append(0x9000, 0X2891);
        mBrailleKeyCodeMap.append(0x28800, 0X2892);
        mControlBrailleKeyCodeMap.append(0x9800, 0X2893);
        mBrailleKeyCodeMap.append(0x28400, 0X2894);
        mControlBrailleKeyCodeMap.append(0x9400, 0X2895);
        mBrailleKeyCodeMap.append(0x28C00, 0X2896);
        mControlBrailleKeyCodeMap.append(0x9C00, 0X2897);
        mControlBrailleKeyCodeMap.append(0xC000, 0X2898);
        mControlBrailleKeyCodeMap.append(0xD000, 0X2899);
        mControlBrailleKeyCodeMap.append(0xC800, 0X289A);
        mControlBrailleKeyCodeMap.append(0xD800, 0X289B);
        mBrailleKeyCodeMap.append(0x2C400, 0X289C);
        mControlBrailleKeyCodeMap.append(0xD400, 0X289D);
        mControlBrailleKeyCodeMap.append(0xCC00, 0X289E);
        mControlBrailleKeyCodeMap.append(0xDC00, 0X289F);
        // 0x30000 is dot6 0x10000 OR dot8 0x20000, giving 0x28A0 = 0x2800 + 0x20 + 0x80.
        mBrailleKeyCodeMap.append(0x30000, 0X28A0);
        mBrailleKeyCodeMap.append(0x31000, 0X28A1);
        mBrailleKeyCodeMap.append(0x30800, 0X28A2);
        mBrailleKeyCodeMap.append(0x31800, 0X28A3);
        mBrailleKeyCodeMap.append(0x30400, 0X28A4);
        mControlBrailleKeyCodeMap.append(0x11400, 0X28A5);
        mBrailleKeyCodeMap.append(0x30C00, 0X28A6);
        mControlBrailleKeyCodeMap.append(0x11C00, 0X28A7);
        mBrailleKeyCodeMap.append(0x34000, 0X28A8);
        mBrailleKeyCodeMap.append(0x35000, 0X28A9);
        mControlBrailleKeyCodeMap.append(0x14800, 0X28AA);
        mBrailleKeyCodeMap.append(0x35800, 0X28AB);
        mBrailleKeyCodeMap.append(0x34400, 0X28AC);
        mControlBrailleKeyCodeMap.append(0x15400, 0X28AD);
        mBrailleKeyCodeMap.append(0x34C00, 0X28AE);
        mBrailleKeyCodeMap.append(0x35C00, 0X28AF);
        mBrailleKeyCodeMap.append(0x38000, 0X28B0);
        mBrailleKeyCodeMap.append(0x39000, 0X28B1);
        mBrailleKeyCodeMap.append(0x38800, 0X28B2);
        mControlBrailleKeyCodeMap.append(0x19800, 0X28B3);
        mBrailleKeyCodeMap.append(0x38400, 0X28B4);
        mControlBrailleKeyCodeMap.append(0x19400, 0X28B5);
        mBrailleKeyCodeMap.append(0x38C00, 0X28B6);
        mBrailleKeyCodeMap.append(0x39C00, 0X28B7);
        mControlBrailleKeyCodeMap.append(0x1C000, 0X28B8);
        mBrailleKeyCodeMap.append(0x3D000, 0X28B9);
        mControlBrailleKeyCodeMap.append(0x1C800, 0X28BA);
        mControlBrailleKeyCodeMap.append(0x1D800, 0X28BB);
        mBrailleKeyCodeMap.append(0x3C400, 0X28BC);
        mControlBrailleKeyCodeMap.append(0x1D400, 0X28BD);
        mBrailleKeyCodeMap.append(0x3CC00, 0X28BE);
        mBrailleKeyCodeMap.append(0x3DC00, 0X28BF);
        //////////////////////////////////////////////////////////////
        // patterns with dot7 and dot8
        mBrailleKeyCodeMap.append(0x20200, 0X28C0);
        mBrailleKeyCodeMap.append(0x21200, 0X28C1);
        mBrailleKeyCodeMap.append(0x20A00, 0X28C2);
        mBrailleKeyCodeMap.append(0x21A00, 0X28C3);
        mBrailleKeyCodeMap.append(0x20600, 0X28C4);
        mBrailleKeyCodeMap.append(0x21600, 0X28C5);
        mBrailleKeyCodeMap.append(0x20E00, 0X28C6);
        mBrailleKeyCodeMap.append(0x21E00, 0X28C7);
        mBrailleKeyCodeMap.append(0x24200, 0X28C8);
        mBrailleKeyCodeMap.append(0x25200, 0X28C9);
        mBrailleKeyCodeMap.append(0x24A00, 0X28CA);
        mBrailleKeyCodeMap.append(0x25A00, 0X28CB);
        mBrailleKeyCodeMap.append(0x24600, 0X28CC);
        mBrailleKeyCodeMap.append(0x25600, 0X28CD);
        mBrailleKeyCodeMap.append(0x24E00, 0X28CE);
        mBrailleKeyCodeMap.append(0x25E00, 0X28CF);
        mBrailleKeyCodeMap.append(0x28200, 0X28D0);
        mBrailleKeyCodeMap.append(0x29200, 0X28D1);
        mBrailleKeyCodeMap.append(0x28A00, 0X28D2);
        mBrailleKeyCodeMap.append(0x29A00, 0X28D3);
        mBrailleKeyCodeMap.append(0x28600, 0X28D4);
        mBrailleKeyCodeMap.append(0x29600, 0X28D5);
        mBrailleKeyCodeMap.append(0x28E00, 0X28D6);
        mBrailleKeyCodeMap.append(0x29E00, 0X28D7);
        mBrailleKeyCodeMap.append(0x2C200, 0X28D8);
        mBrailleKeyCodeMap.append(0x2D200, 0X28D9);
        mBrailleKeyCodeMap.append(0x2CA00, 0X28DA);
        mBrailleKeyCodeMap.append(0x2DA00, 0X28DB);
        mBrailleKeyCodeMap.append(0x2C600, 0X28DC);
        mBrailleKeyCodeMap.append(0x2D600, 0X28DD);
        mBrailleKeyCodeMap.append(0x2CE00, 0X28DE);
        mBrailleKeyCodeMap.append(0x2DE00, 0X28DF);
        mBrailleKeyCodeMap.append(0x30200, 0X28E0);
        mBrailleKeyCodeMap.append(0x31200, 0X28E1);
        mBrailleKeyCodeMap.append(0x30A00, 0X28E2);
        mBrailleKeyCodeMap.append(0x31A00, 0X28E3);
        mBrailleKeyCodeMap.append(0x30600, 0X28E4);
        mBrailleKeyCodeMap.append(0x31600, 0X28E5);
        mBrailleKeyCodeMap.append(0x30E00, 0X28E6);
        mBrailleKeyCodeMap.append(0x31E00, 0X28E7);
        mBrailleKeyCodeMap.append(0x34200, 0X28E8);
        mBrailleKeyCodeMap.append(0x35200, 0X28E9);
        mBrailleKeyCodeMap.append(0x34A00, 0X28EA);
        mBrailleKeyCodeMap.append(0x35A00, 0X28EB);
        mBrailleKeyCodeMap.append(0x34600, 0X28EC);
        mBrailleKeyCodeMap.append(0x35600, 0X28ED);
        mBrailleKeyCodeMap.append(0x34E00, 0X28EE);
        mBrailleKeyCodeMap.append(0x35E00, 0X28EF);
        mBrailleKeyCodeMap.append(0x38200, 0X28F0);
        mBrailleKeyCodeMap.append(0x39200, 0X28F1);
        mBrailleKeyCodeMap.append(0x38A00, 0X28F2);
        mBrailleKeyCodeMap.append(0x39A00, 0X28F3);
        mBrailleKeyCodeMap.append(0x38600, 0X28F4);
        mBrailleKeyCodeMap.append(0x39600, 0X28F5);
        mBrailleKeyCodeMap.append(0x38E00, 0X28F6);
        mBrailleKeyCodeMap.append(0x39E00, 0X28F7);
        mBrailleKeyCodeMap.append(0x3C200, 0X28F8);
        mBrailleKeyCodeMap.append(0x3D200, 0X28F9);
        mBrailleKeyCodeMap.append(0x3CA00, 0X28FA);
        mBrailleKeyCodeMap.append(0x3DA00, 0X28FB);
        mBrailleKeyCodeMap.append(0x3C600, 0X28FC);
        mBrailleKeyCodeMap.append(0x3D600, 0X28FD);
        mBrailleKeyCodeMap.append(0x3CE00, 0X28FE);
        // All eight dots, 0x3DE00, map to the last pattern, 0x28FF.
        mBrailleKeyCodeMap.append(0x3DE00, 0X28FF);
    }

    /**
     * Forward lookup for a chord typed without a control key.
     */
    @Override
    public int getIntValue(int brailleKeycode) {
        // Binary search over the sorted keys. For example, 0x1C00 (dot1+dot2+dot3) returns 0x2807.
        // Any unlisted int returns -1, including 0, which is what a chord with no dot bits
        // produces.
        return mBrailleKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Forward lookup for a chord typed with a control key; it reads only the control table.
     */
    @Override
    public int getControlIntValue(int brailleKeycode) {
        // For example, 0x5000 (dot1+dot4) returns 0x2889. A plain dot2 chord, 0x0800, returns -1
        // because the control table has no entry for it.
        return mControlBrailleKeyCodeMap.get(brailleKeycode, -1);
    }

    /**
     * Reverse lookup from a braille character to the plain chord that produces it.
     */
    @Override
    public int getKeyValue(int data) {
        // indexOfValue scans values linearly in ascending key order, and the first match wins.
        // Only the plain table is searched, so characters held only in the control table are not
        // found.
        int index = mBrailleKeyCodeMap.indexOfValue(data);
        if (index != -1) {
            // keyAt turns the found position back into its chord key. For example, 0x2803 is at
            // the entry keyed 0x1800, so the method returns 0x1800.
            return mBrailleKeyCodeMap.keyAt(index);
        }
        // 0 signals not found. No key in the plain table is 0, so this result cannot be mistaken
        // for a real chord.
        return 0;
    }
}
