/*
 * Turns a key-chord code into a printable ASCII character code. Each HK_ constant is an int made
 * by OR-ing single-bit flags: the HK_SPACE_ forms add 0x2000 to their base, and most HK_BACKSPACE_
 * forms add 0x200 (HK_BACKSPACE). The private table nKeyToCharValue pairs one chord code with each
 * character from 32 to 126 and ends with a {-1, -1} row. findKeyValue scans that table and is the
 * only code here that reads it. The class holds no mutable state and cannot be instantiated.
 */
package com.calnevo.han.key.inputkeytable;

public class HanJPKeyTable {

	/**
	 * The first table row maps to character 32, and row i maps to i + KEY_START_IDX, so row 33
	 * (HK_A | HK_BACKSPACE) yields 65.
	 */
	public static final int KEY_START_IDX = 32;
	/**
	 * The bound of the findKeyValue loop, equal to the table's row count: 95 characters (32 to
	 * 126) plus the {-1, -1} row. If a row is added without raising this value, the loop never
	 * reaches that row. If a row is removed without lowering it, the loop reads past the end and
	 * throws ArrayIndexOutOfBoundsException on any key that is not matched earlier.
	 */
	public static final int MAX_CHARCNT = 96;

	/**
	 * Shows the pattern used by the triples: the base is 0x0400, the space form is 0x0400 | 0x2000
	 * = 0x2400, and the backspace form is 0x0400 | 0x200 = 0x0600.
	 */
	public static final int HK_APOST = 0x0400;
	public static final int HK_SPACE_APOST = 0x2400;
	public static final int HK_BACKSPACE_APOST = 0x600;
	/**
	 * Same pattern on a higher bit: 0x8000 becomes 0xa000 with space and 0x8200 with backspace.
	 * The table maps 0x8000 to 34.
	 */
	public static final int HK_QUOT = 0x8000;
	public static final int HK_SPACE_QUOT = 0xa000;
	public static final int HK_BACKSPACE_QUOT = 0x8200;

	/**
	 * From here on, several values use bit 16 (0x10000) and above, so they need the full int type;
	 * a char or short would truncate them.
	 */
	public static final int HK_EXCLAM = 0x14c00;
	public static final int HK_SPACE_EXCLAM = 0x16c00;
	public static final int HK_BACKSPACE_EXCLAM = 0x14e00;

	/**
	 * The backspace form 0xc200 has the same value as HK_CARET, so findKeyValue returns 94 for it.
	 */
	public static final int HK_TILDE = 0xc000;
	public static final int HK_SPACE_TILDE = 0xe000;
	public static final int HK_BACKSPACE_TILDE = 0xc200;

	/**
	 * HK_CARET already carries the 0x200 bit. Its backspace form therefore equals the base, and
	 * all three of these share 0xc200 with HK_BACKSPACE_TILDE.
	 */
	public static final int HK_CARET = 0xc200;
	public static final int HK_SPACE_CARET = 0xe200;
	public static final int HK_BACKSPACE_CARET = 0xc200;

	/**
	 * The plain value 0x4000 maps to 96 in the table. The backspace form 0x4200 equals HK_AT, so
	 * looking it up yields 64.
	 */
	public static final int HK_ACCENT = 0x4000;
	public static final int HK_SPACE_ACCENT = 0x6000;
	public static final int HK_BACKSPACE_ACCENT = 0x4200;

	/**
	 * HK_AT is HK_ACCENT with the 0x200 bit. Its backspace form equals the base, and all of them
	 * share 0x4200 with HK_BACKSPACE_ACCENT.
	 */
	public static final int HK_AT = 0x4200;
	public static final int HK_SPACE_AT = 0x6200;
	public static final int HK_BACKSPACE_AT = 0x4200;

	/**
	 * 0x10000 is the lowest value that needs bit 16. The table maps it to 44.
	 */
	public static final int HK_COMMA = 0x10000;
	public static final int HK_SPACE_COMMA = 0x12000;
	public static final int HK_BACKSPACE_COMMA = 0x10200;

	public static final int HK_PERIOD = 0x14000;
	public static final int HK_SPACE_PERIOD = 0x16000;
	public static final int HK_BACKSPACE_PERIOD = 0x14200;

	/**
	 * Semicolon (0x18000) and colon (0x19000) differ only in bit 0x1000, the same bit that HK_A
	 * uses alone.
	 */
	public static final int HK_SEMICOLON = 0x18000;
	public static final int HK_SPACE_SEMICOLON = 0x1a000;
	public static final int HK_BACKSPACE_SEMICOLON = 0x18200;

	public static final int HK_COLON = 0x19000;
	public static final int HK_SPACE_COLON = 0x1b000;
	public static final int HK_BACKSPACE_COLON = 0x19200;

	/**
	 * Equal is 0x1dc00, which maps to 61. Its space form 0x1fc00 is 0x1dc00 | 0x2000.
	 */
	public static final int HK_EQUAL = 0x1dc00;
	public static final int HK_SPACE_EQUAL = 0x1fc00;
	public static final int HK_BACKSPACE_EQUAL = 0x1de00;

	/**
	 * Here the space form is declared before the base. The order of these compile-time constants
	 * has no effect on their values.
	 */
	public static final int HK_SPACE_QUESTION = 0x1f000;
	public static final int HK_QUESTION = 0x1d000;
	public static final int HK_BACKSPACE_QUESTION = 0x1d200;

	/**
	 * The backspace form 0x19a00 has the same value as HK_BACKSLASH, so findKeyValue returns 92
	 * for it.
	 */
	public static final int HK_SPACE_VERTICAL = 0x1b800;
	public static final int HK_VERTICAL = 0x19800;
	public static final int HK_BACKSPACE_VERTICAL = 0x19a00;

	/**
	 * 0x4400 maps to 47. Its backspace form 0x4600 also appears below as HK_ASC_244.
	 */
	public static final int HK_SLASH = 0x4400;
	public static final int HK_SPACE_SLASH = 0x6400;
	public static final int HK_BACKSPACE_SLASH = 0x4600;

	/**
	 * HK_BACKSLASH already carries the 0x200 bit, so its backspace form equals the base, 0x19a00.
	 */
	public static final int HK_BACKSLASH = 0x19a00;
	public static final int HK_SPACE_BACKSLASH = 0x1ba00;
	public static final int HK_BACKSPACE_BACKSLASH = 0x19a00;

	/**
	 * Left parenthesis 0x19c00 maps to 40. Its space and backspace forms follow the 0x2000 and
	 * 0x200 pattern.
	 */
	public static final int HK_SPACE_LPAREN = 0x1bc00;
	public static final int HK_LPAREN = 0x19c00;
	public static final int HK_BACKSPACE_LPAREN = 0x19e00;

	public static final int HK_SPACE_RPAREN = 0x1ec00;
	public static final int HK_RPAREN = 0x1cc00;
	public static final int HK_BACKSPACE_RPAREN = 0x1ce00;

	/**
	 * Asterisk 0x11000 maps to 42. Its backspace form 0x11200 also appears below as HK_ASC_207.
	 */
	public static final int HK_SPACE_ASTERISK = 0x13000;
	public static final int HK_ASTERISK = 0x11000;
	public static final int HK_BACKSPACE_ASTERISK = 0x11200;

	public static final int HK_SPACE_PLUS = 0x16400;
	public static final int HK_PLUS = 0x14400;
	public static final int HK_BACKSPACE_PLUS = 0x14600;

	public static final int HK_SPACE_DASH = 0x12400;
	public static final int HK_DASH = 0x10400;
	public static final int HK_BACKSPACE_DASH = 0x10600;

	/**
	 * Less-than 0x11800 maps to 60. Its backspace form 0x11a00 equals HK_ASC_220.
	 */
	public static final int HK_SPACE_LT = 0x13800;
	public static final int HK_LT = 0x11800;
	public static final int HK_BACKSPACE_LT = 0x11a00;

	/**
	 * Greater-than 0xc400 maps to 62. It is HK_TILDE (0xc000) with the 0x400 bit added.
	 */
	public static final int HK_SPACE_GT = 0xe400;
	public static final int HK_GT = 0xc400;
	public static final int HK_BACKSPACE_GT = 0xc600;

	/**
	 * The backspace form 0x14a00 has the same value as HK_LBRACK, so findKeyValue returns 91 for
	 * it.
	 */
	public static final int HK_SPACE_LBRACE = 0x16800;
	public static final int HK_LBRACE = 0x14800;
	public static final int HK_BACKSPACE_LBRACE = 0x14a00;

	/**
	 * HK_LBRACK already carries the 0x200 bit, so its backspace form equals the base.
	 */
	public static final int HK_SPACE_LBRACK = 0x16a00;
	public static final int HK_LBRACK = 0x14a00;
	public static final int HK_BACKSPACE_LBRACK = 0x14a00;

	/**
	 * The backspace form 0x1da00 has the same value as HK_RBRACK, so findKeyValue returns 93 for
	 * it.
	 */
	public static final int HK_SPACE_RBRACE = 0x1f800;
	public static final int HK_RBRACE = 0x1d800;
	public static final int HK_BACKSPACE_RBRACE = 0x1da00;

	/**
	 * HK_RBRACK already carries the 0x200 bit, so its backspace form equals the base, 0x1da00.
	 */
	public static final int HK_SPACE_RBRACK = 0x1fa00;
	public static final int HK_RBRACK = 0x1da00;
	public static final int HK_BACKSPACE_RBRACK = 0x1da00;

	/**
	 * Number sign 0x1c400 maps to 35.
	 */
	public static final int HK_SPACE_NUMBER = 0x1e400;
	public static final int HK_NUMBER = 0x1c400;
	public static final int HK_BACKSPACE_NUMBER = 0x1c600;

	/**
	 * Underline 0x1c000 maps to 95. HK_ASC_127 has the same value, so looking that constant up
	 * also yields 95.
	 */
	public static final int HK_SPACE_UNDERLINE = 0x1e000;
	public static final int HK_UNDERLINE = 0x1c000;
	public static final int HK_BACKSPACE_UNDERLINE = 0x1c200;

	/**
	 * Digit 0 is 0x18400. That is HK_SEMICOLON (0x18000) plus bit 0x400.
	 */
	public static final int HK_SPACE_0 = 0x1a400;
	public static final int HK_0 = 0x18400;
	public static final int HK_BACKSPACE_0 = 0x18600;

	/**
	 * Digit 1 is 0x800, a single bit. The table maps it to 49.
	 */
	public static final int HK_SPACE_1 = 0x2800;
	public static final int HK_1 = 0x800;
	public static final int HK_BACKSPACE_1 = 0xa00;

	public static final int HK_SPACE_2 = 0x2c00;
	public static final int HK_2 = 0xc00;
	public static final int HK_BACKSPACE_2 = 0xe00;

	/**
	 * 0x8A00 and 0x8a00 are the same literal. Hex digit case does not matter in Java.
	 */
	public static final int HK_SPACE_3 = 0xa800;
	public static final int HK_3 = 0x8800;
	public static final int HK_BACKSPACE_3 = 0x8A00;

	public static final int HK_SPACE_4 = 0x1a800;
	public static final int HK_4 = 0x18800;
	public static final int HK_BACKSPACE_4 = 0x18a00;

	public static final int HK_SPACE_5 = 0x12800;
	public static final int HK_5 = 0x10800;
	public static final int HK_BACKSPACE_5 = 0x10a00;

	public static final int HK_SPACE_6 = 0xac00;
	public static final int HK_6 = 0x8c00;
	public static final int HK_BACKSPACE_6 = 0x8e00;
	
	/**
	 * Digit 7 is 0x18c00, which is HK_0 (0x18400) plus bit 0x800.
	 */
	public static final int	HK_SPACE_7	= 0x1ac00;
	public static final int	HK_7	= 0x18c00;
	public static final int	HK_BACKSPACE_7	= 0x18e00;
	
	public static final int	HK_SPACE_8	= 0x12c00;
	public static final int	HK_8	= 0x10c00;
	public static final int	HK_BACKSPACE_8	= 0x10e00;
	
	public static final int	HK_SPACE_9	= 0xa400;
	public static final int	HK_9	= 0x8400;
	public static final int	HK_BACKSPACE_9	= 0x8600;
	
	/**
	 * Letters have no HK_BACKSPACE_ constants. The table builds each uppercase row as the letter
	 * OR HK_BACKSPACE. For example, 0x1000 | 0x200 = 0x1200 maps to 65, while 0x1000 alone maps to
	 * 97.
	 */
	public static final int	HK_SPACE_A	= 0x3000;
	public static final int	HK_A	= 0x1000;
	public static final int	HK_SPACE_B	= 0x3800;
	public static final int	HK_B	= 0x1800;
	public static final int	HK_SPACE_C	= 0x7000;
	public static final int	HK_C	= 0x5000;
	public static final int	HK_SPACE_D	= 0xf000;
	public static final int	HK_D	= 0xd000;
	public static final int	HK_SPACE_E	= 0xb000;
	public static final int	HK_E	= 0x9000;
	public static final int	HK_SPACE_F	= 0x7800;
	public static final int	HK_F	= 0x5800;
	public static final int	HK_SPACE_G	= 0xf800;
	public static final int	HK_G	= 0xd800;
	public static final int	HK_SPACE_H	= 0xb800;
	public static final int	HK_H	= 0x9800;
	public static final int	HK_SPACE_I	= 0x6800;
	public static final int	HK_I	= 0x4800;
	public static final int	HK_SPACE_J	= 0xe800;
	public static final int	HK_J	= 0xc800;
	public static final int	HK_SPACE_K	= 0x3400;
	public static final int	HK_K	= 0x1400;
	public static final int	HK_SPACE_L	= 0x3c00;
	public static final int	HK_L	= 0x1c00;
	public static final int	HK_SPACE_M	= 0x7400;
	public static final int	HK_M	= 0x5400;
	public static final int	HK_SPACE_N	= 0xf400;
	public static final int	HK_N	= 0xd400;
	public static final int	HK_SPACE_O	= 0xb400;
	public static final int	HK_O	= 0x9400;
	public static final int	HK_SPACE_P	= 0x7c00;
	public static final int	HK_P	= 0x5c00;
	public static final int	HK_SPACE_Q	= 0xfc00;
	public static final int	HK_Q	= 0xdc00;
	public static final int	HK_SPACE_R	= 0xbc00;
	public static final int	HK_R	= 0x9c00;
	public static final int	HK_SPACE_S	= 0x6c00;
	public static final int	HK_S	= 0x4c00;
	public static final int	HK_SPACE_T	= 0xec00;
	public static final int	HK_T	= 0xcc00;
	/**
	 * From U onward, letters use bit 16. For example, HK_U = 0x11400 maps to 117, and with
	 * HK_BACKSPACE it becomes 0x11600, which maps to 85.
	 */
	public static final int	HK_SPACE_U	= 0x13400;
	public static final int	HK_U	= 0x11400;
	public static final int	HK_SPACE_V	= 0x13c00;
	public static final int	HK_V	= 0x11c00;
	public static final int	HK_SPACE_W	= 0x1e800;
	public static final int	HK_W	= 0x1c800;
	public static final int	HK_SPACE_X	= 0x17400;
	public static final int	HK_X	= 0x15400;
	public static final int	HK_SPACE_Y	= 0x1f400;
	public static final int	HK_Y	= 0x1d400;
	public static final int	HK_SPACE_Z	= 0x1b400;
	public static final int	HK_Z	= 0x19400;

	/**
	 * Each of these is 0x2000 plus exactly one other bit: 0x1000, 0x800, 0x400, 0x4000, 0x8000,
	 * 0x10000, 0x200 and 0x20000. The first six therefore equal HK_SPACE_A, HK_SPACE_1,
	 * HK_SPACE_APOST, HK_SPACE_ACCENT, HK_SPACE_QUOT and HK_SPACE_COMMA. None of these is a table
	 * key.
	 */
	public static final int	HK_SPACE_DOT1	= 0x3000;
	public static final int	HK_SPACE_DOT2	= 0x2800;
	public static final int	HK_SPACE_DOT3	= 0x2400;
	public static final int	HK_SPACE_DOT4	= 0x6000;
	public static final int	HK_SPACE_DOT5	= 0xa000;
	public static final int	HK_SPACE_DOT6	= 0x12000;
	public static final int	HK_SPACE_DOT7	= 0x2200;
	public static final int	HK_SPACE_DOT8	= 0x22000;
	
	/**
	 * 0x5200 equals HK_C | HK_BACKSPACE, so findKeyValue turns it into 67. HK_ENTER (0x20000) and
	 * HK_INSERT (0x24800) exceed every table key, so each yields 0.
	 */
	public static final int	HK_DELLINE	= 0x5200;
	public static final int	HK_ENTER	= 0x20000;
	public static final int	HK_INSERT	= 0x24800;
	/**
	 * Dollar, percent and ampersand follow the same pattern as the other triples. For example,
	 * 0x15800 becomes 0x17800 with space.
	 */
	public static final int	HK_SPACE_DOLLOR	= 0x17800;
	public static final int	HK_DOLLOR	= 0x15800;
	public static final int	HK_PERCENT	= 0x15000;
	public static final int	HK_SPACE_PERCENT	= 0x17000;
	public static final int	HK_AMPERSAND	= 0x15c00;
	public static final int	HK_SPACE_AMPERSAND	= 0x17c00;

	/**
	 * These backspace forms reappear in the block below: 0x15a00 as HK_ASC_197, 0x15200 as
	 * HK_ASC_251, and 0x15e00 as HK_ASC_128.
	 */
	public static final int	HK_BACKSPACE_DOLLOR	= 0x15a00;
	public static final int	HK_BACKSPACE_PERCENT	= 0x15200;
	public static final int	HK_BACKSPACE_AMPERSAND	= 0x15e00;

	/**
	 * Codes for characters outside 32 to 126 are not rows of nKeyToCharValue. Looking one up
	 * returns 0, unless its value happens to equal a table key. For example, this value 0x1c000
	 * yields 95.
	 */
	public static final int	HK_ASC_127	= 0x1c000;
	public static final int	HK_ASC_128	= 0x15e00;
	/**
	 * A value of bit 17 or higher, such as 0x39800, is above every table key, so findKeyValue
	 * returns 0 for it.
	 */
	public static final int	HK_ASC_129	= 0x39800;
	public static final int	HK_ASC_130	= 0x31800;
	public static final int	HK_ASC_131	= 0x31200;
	public static final int	HK_ASC_132	= 0x2c400;
	public static final int	HK_ASC_133	= 0x39c00;
	public static final int	HK_ASC_134	= 0x3c600;
	public static final int	HK_ASC_135	= 0x35e00;
	public static final int	HK_ASC_136	= 0x31a00;
	public static final int	HK_ASC_137	= 0x35800;
	public static final int	HK_ASC_138	= 0x34c00;
	public static final int	HK_ASC_139	= 0x3d800;
	public static final int	HK_ASC_140	= 0x35200;
	public static final int	HK_ASC_141	= 0x24400;
	public static final int	HK_ASC_142	= 0x18200;
	public static final int	HK_ASC_143	= 0x1c600;
	public static final int	HK_ASC_144	= 0x20c00;
	public static final int	HK_ASC_145	= 0x2c600;
	public static final int	HK_ASC_146	= 0xc600;
	public static final int	HK_ASC_147	= 0x3d200;
	public static final int	HK_ASC_148	= 0x34800;
	public static final int	HK_ASC_149	= 0x34400;
	public static final int	HK_ASC_150	= 0x39200;
	public static final int	HK_ASC_151	= 0x3cc00;
	public static final int	HK_ASC_152	= 0x3d400;
	public static final int	HK_ASC_153	= 0x28400;
	public static final int	HK_ASC_154	= 0x30c00;
	public static final int	HK_ASC_155	= 0x28000;
	public static final int	HK_ASC_156	= 0x14200;
	public static final int	HK_ASC_157	= 0x34000;
	public static final int	HK_ASC_158	= 0x8e00;
	public static final int	HK_ASC_159	= 0x35a00;
	public static final int	HK_ASC_160	= 0x31000;
	public static final int	HK_ASC_161	= 0x35000;
	public static final int	HK_ASC_162	= 0x3d000;
	public static final int	HK_ASC_163	= 0x39000;
	public static final int	HK_ASC_164	= 0x2d400;
	public static final int	HK_ASC_165	= 0x18a00;
	public static final int	HK_ASC_166	= 0x29800;
	public static final int	HK_ASC_167	= 0x2c800;
	public static final int	HK_ASC_168	= 0x20400;
	public static final int	HK_ASC_169	= 0x1d200;
	public static final int	HK_ASC_170	= 0x38a00;
	public static final int	HK_ASC_171	= 0x31c00;
	public static final int	HK_ASC_172	= 0x31400;
	public static final int	HK_ASC_173	= 0x10600;
	public static final int	HK_ASC_174	= 0x39e00;
	public static final int	HK_ASC_175	= 0x3ce00;
	public static final int	HK_ASC_176	= 0x20200;
	public static final int	HK_ASC_177	= 0x30600;
	public static final int	HK_ASC_178	= 0x38e00;
	public static final int	HK_ASC_179	= 0xe00;
	public static final int	HK_ASC_180	= 0x39400;
	public static final int	HK_ASC_181	= 0x30800;
	public static final int	HK_ASC_182	= 0x3c800;
	public static final int	HK_ASC_183	= 0x30400;
	public static final int	HK_ASC_184	= 0x25000;
	public static final int	HK_ASC_185	= 0x19e00;
	public static final int	HK_ASC_186	= 0x3dc00;
	public static final int	HK_ASC_187	= 0x2d800;
	public static final int	HK_ASC_188	= 0x30a00;
	public static final int	HK_ASC_189	= 0x34200;
	public static final int	HK_ASC_190	= 0x34600;
	public static final int	HK_ASC_191	= 0x20a00;
	public static final int	HK_ASC_192	= 0x20600;
	public static final int	HK_ASC_193	= 0xa00;
	public static final int	HK_ASC_194	= 0x21400;
	public static final int	HK_ASC_195	= 0x10e00;
	public static final int	HK_ASC_196	= 0x10200;
	public static final int	HK_ASC_197	= 0x15a00;
	/**
	 * 0x30000 is just the 0x10000 and 0x20000 bits, with none of the lower bits set.
	 */
	public static final int	HK_ASC_198	= 0x30000;
	public static final int	HK_ASC_199	= 0x10a00;
	public static final int	HK_ASC_200	= 0x20e00;
	public static final int	HK_ASC_201	= 0x18e00;
	public static final int	HK_ASC_202	= 0x20000;
	public static final int	HK_ASC_203	= 0x2dc00;
	public static final int	HK_ASC_204	= 0x25800;
	public static final int	HK_ASC_205	= 0x28a00;
	public static final int	HK_ASC_206	= 0x38200;
	public static final int	HK_ASC_207	= 0x11200;
	public static final int	HK_ASC_208	= 0x8200;
	public static final int	HK_ASC_209	= 0x14600;
	public static final int	HK_ASC_210	= 0x20800;
	public static final int	HK_ASC_211	= 0x21c00;
	public static final int	HK_ASC_212	= 0x24800;
	public static final int	HK_ASC_213	= 0x35c00;
	public static final int	HK_ASC_214	= 0x29400;
	public static final int	HK_ASC_215	= 0x29c00;
	public static final int	HK_ASC_216	= 0x18600;
	public static final int	HK_ASC_217	= 0x30200;
	public static final int	HK_ASC_218	= 0x8a00;
	public static final int	HK_ASC_219	= 0x1de00;
	public static final int	HK_ASC_220	= 0x11a00;
	public static final int	HK_ASC_221	= 0x30e00;
	public static final int	HK_ASC_222	= 0x38600;
	public static final int	HK_ASC_223	= 0x1ce00;
	public static final int	HK_ASC_224	= 0x21000;
	public static final int	HK_ASC_225	= 0x3c400;
	public static final int	HK_ASC_226	= 0x28800;
	public static final int	HK_ASC_227	= 0x25c00;
	public static final int	HK_ASC_228	= 0x8600;
	public static final int	HK_ASC_229	= 0x24c00;
	public static final int	HK_ASC_230	= 0x25400;
	public static final int	HK_ASC_231	= 0x2cc00;
	public static final int	HK_ASC_232	= 0x28c00;
	public static final int	HK_ASC_233	= 0x38800;
	public static final int	HK_ASC_234	= 0x38400;
	public static final int	HK_ASC_235	= 0x2d000;
	public static final int	HK_ASC_236	= 0x34e00;
	public static final int	HK_ASC_237	= 0x14e00;
	public static final int	HK_ASC_238	= 0x29000;
	public static final int	HK_ASC_239	= 0x28200;
	public static final int	HK_ASC_240	= 0x38c00;
	public static final int	HK_ASC_241	= 0x28e00;
	public static final int	HK_ASC_242	= 0x2c000;
	public static final int	HK_ASC_243	= 0x38000;
	public static final int	HK_ASC_244	= 0x4600;
	public static final int	HK_ASC_245	= 0x19200;
	public static final int	HK_ASC_246	= 0x24600;
	public static final int	HK_ASC_247	= 0x28600;
	public static final int	HK_ASC_248	= 0x3c000;
	public static final int	HK_ASC_249	= 0x24000;
	public static final int	HK_ASC_250	= 0x600;
	public static final int	HK_ASC_251	= 0x15200;
	public static final int	HK_ASC_252	= 0x35400;
	public static final int	HK_ASC_253	= 0x21800;
	public static final int	HK_ASC_254	= 0x1de00;
	/**
	 * 0x200 is the same single bit as HK_BACKSPACE.
	 */
	public static final int	HK_ASC_255	= 0x200;
	/**
	 * Declared after the 127 to 255 run but outside it. 0x26a00 is not a table key, so a lookup
	 * returns 0.
	 */
	public static final int	HK_ASC_9	= 0x26a00;

	/**
	 * This bit is OR-ed into each uppercase letter row. It is also the difference between most
	 * base and HK_BACKSPACE_ values.
	 */
	public static final int HK_BACKSPACE = 0x200;

	/**
	 * Throwing here also stops instances created through reflection.
	 */
	private HanJPKeyTable() {
		throw new IllegalStateException("HanJPKeyTable class");
	}

	/**
	 * key code(scan code)값으로 char 값을 구한다.
	 */
	public static int findKeyValue(final int keyCode) {
		// Returned when no row matches. No row maps to 0, so 0 always means the key code was not
		// found.
		final int res = 0;

		// Holds a character code from column 1, not a key code, once a row matches.
		int newKeyCode = res;
		// A linear scan over all 96 rows, including the {-1, -1} row, so an input of -1 returns
		// -1. When rows share a key, the earlier row, which has the lower character, wins.
		for (int i = 0; i < MAX_CHARCNT; i++) {
			// An exact int comparison. A code with extra bits set does not match its base: 0x3000
			// (HK_SPACE_A) is not a key, so it returns 0 rather than 97.
			if (nKeyToCharValue[i][0] == keyCode) {
				newKeyCode = nKeyToCharValue[i][1];
				// Stopping at the first match is what makes the lowest row win for duplicate keys.
				break;
			}
		}
		// The result is 32 to 126 for a mapped code, 0 for an unmatched code, and -1 for -1.
		return newKeyCode;
	}

	// 2개의 integer 값을 쌍으로 갖는 array
	private static int nKeyToCharValue[][] = new int[][] {
	
	{	0x2000,32 },     /*  0x20   */
    {	HanJPKeyTable.HK_EXCLAM,33 },     /*  0x21 ! */
    {   HanJPKeyTable.HK_QUOT,34 },     /*  0x22 " */
    {   HanJPKeyTable.HK_NUMBER,35 },      /* 0x23 # */
    {	HanJPKeyTable.HK_DOLLOR,36 },   /* 0x24 $ */
    {	HanJPKeyTable.HK_PERCENT,37 },  /* 0x25 % */
    {	HanJPKeyTable.HK_AMPERSAND,38 },/* 0x26 & */
    {	HanJPKeyTable.HK_APOST,39 },  /* 0x27   */
    {	HanJPKeyTable.HK_LPAREN,40 },   /* 0x28 ( */
    {	HanJPKeyTable.HK_RPAREN,41 },  /* 0x29 ) */
    {	HanJPKeyTable.HK_ASTERISK,42 }, /* 0x2A * */
    {	HanJPKeyTable.HK_PLUS,43 }, /* 0x2B + */
    {	HanJPKeyTable.HK_COMMA,44 }, /* 0x2C , */
	{	HanJPKeyTable.HK_DASH,45 },  /* 0x2D - */
	{	HanJPKeyTable.HK_PERIOD,46 }, /* 0x2E . */
	{	HanJPKeyTable.HK_SLASH,47 },   /* 0x2F / */

	{	HanJPKeyTable.HK_0,48 },        /* 0x30 0 */
	{	HanJPKeyTable.HK_1,49 },        /* 0x31 1 */
    {	HanJPKeyTable.HK_2,50 },        /* 0x32 2 */
    {	HanJPKeyTable.HK_3,51 },        /* 0x33 3 */
    {	HanJPKeyTable.HK_4,52 },        /* 0x34 4 */
    {	HanJPKeyTable.HK_5,53 },        /* 0x35 5 */
    {	HanJPKeyTable.HK_6,54 },        /* 0x36 6 */
    {	HanJPKeyTable.HK_7,55 },        /* 0x37 7 */
    {	HanJPKeyTable.HK_8,56 },        /* 0x38 8 */
    {	HanJPKeyTable.HK_9,57 },        /* 0x39 9 */
    {	HanJPKeyTable.HK_COLON,58 },
    {	HanJPKeyTable.HK_SEMICOLON,59 },
    {	HanJPKeyTable.HK_LT,60 },
    {	HanJPKeyTable.HK_EQUAL,61 },
    {	HanJPKeyTable.HK_GT,62 },
    {	HanJPKeyTable.HK_QUESTION,63 },

    {	HanJPKeyTable.HK_AT,64 },
    // 대문자: 소문자 키 + backspace 키
    {	HanJPKeyTable.HK_A | HanJPKeyTable.HK_BACKSPACE,65 },
    {	HanJPKeyTable.HK_B | HanJPKeyTable.HK_BACKSPACE,66 },
    {	HanJPKeyTable.HK_C | HanJPKeyTable.HK_BACKSPACE,67 },
    {	HanJPKeyTable.HK_D | HanJPKeyTable.HK_BACKSPACE,68 },
    {	HanJPKeyTable.HK_E | HanJPKeyTable.HK_BACKSPACE,69 },
    {	HanJPKeyTable.HK_F | HanJPKeyTable.HK_BACKSPACE,70 },
    {	HanJPKeyTable.HK_G | HanJPKeyTable.HK_BACKSPACE,71 },
    {	HanJPKeyTable.HK_H | HanJPKeyTable.HK_BACKSPACE,72 },
    {	HanJPKeyTable.HK_I | HanJPKeyTable.HK_BACKSPACE,73 },
    {	HanJPKeyTable.HK_J | HanJPKeyTable.HK_BACKSPACE,74 },
    {	HanJPKeyTable.HK_K | HanJPKeyTable.HK_BACKSPACE,75 },
    {	HanJPKeyTable.HK_L | HanJPKeyTable.HK_BACKSPACE,76 },
    {	HanJPKeyTable.HK_M | HanJPKeyTable.HK_BACKSPACE,77 },
    {	HanJPKeyTable.HK_N | HanJPKeyTable.HK_BACKSPACE,78 },
    {	HanJPKeyTable.HK_O | HanJPKeyTable.HK_BACKSPACE,79 },

    {	HanJPKeyTable.HK_P | HanJPKeyTable.HK_BACKSPACE,80 },
    {	HanJPKeyTable.HK_Q | HanJPKeyTable.HK_BACKSPACE,81 },
    {	HanJPKeyTable.HK_R | HanJPKeyTable.HK_BACKSPACE,82 },
    {	HanJPKeyTable.HK_S | HanJPKeyTable.HK_BACKSPACE,83 },
    {	HanJPKeyTable.HK_T | HanJPKeyTable.HK_BACKSPACE,84 },
    {	HanJPKeyTable.HK_U | HanJPKeyTable.HK_BACKSPACE,85 },
    {	HanJPKeyTable.HK_V | HanJPKeyTable.HK_BACKSPACE,86 },
    {	HanJPKeyTable.HK_W | HanJPKeyTable.HK_BACKSPACE,87 },
    {	HanJPKeyTable.HK_X | HanJPKeyTable.HK_BACKSPACE,88 },
    {	HanJPKeyTable.HK_Y | HanJPKeyTable.HK_BACKSPACE,89 },
    {	HanJPKeyTable.HK_Z | HanJPKeyTable.HK_BACKSPACE,90 },
    {	HanJPKeyTable.HK_LBRACK,91 },
    {	HanJPKeyTable.HK_BACKSLASH,92 },
    {	HanJPKeyTable.HK_RBRACK,93 },
    {	HanJPKeyTable.HK_CARET,94 },
    {	HanJPKeyTable.HK_UNDERLINE,95 },

    {	HanJPKeyTable.HK_ACCENT,96 },
    {	HanJPKeyTable.HK_A,97 },
    {	HanJPKeyTable.HK_B,98 },
    {	HanJPKeyTable.HK_C,99 },
    {	HanJPKeyTable.HK_D,100 },
    {	HanJPKeyTable.HK_E,101 },
    {	HanJPKeyTable.HK_F,102 },
    {	HanJPKeyTable.HK_G,103 },
    {	HanJPKeyTable.HK_H,104 },
    {	HanJPKeyTable.HK_I,105 },
    {	HanJPKeyTable.HK_J,106 },
    {	HanJPKeyTable.HK_K,107 },
    {	HanJPKeyTable.HK_L,108 },
    {	HanJPKeyTable.HK_M,109 },
    {	HanJPKeyTable.HK_N,110 },
    {	HanJPKeyTable.HK_O,111 },

    {	HanJPKeyTable.HK_P,112 },
    {	HanJPKeyTable.HK_Q,113 },
    {	HanJPKeyTable.HK_R,114 },
    {	HanJPKeyTable.HK_S,115 },
    {	HanJPKeyTable.HK_T,116 },
    {	HanJPKeyTable.HK_U,117 },
    {	HanJPKeyTable.HK_V,118 },
    {	HanJPKeyTable.HK_W,119 },
    {	HanJPKeyTable.HK_X,120 },
    {	HanJPKeyTable.HK_Y,121 },
    {	HanJPKeyTable.HK_Z,122 },
    {	HanJPKeyTable.HK_LBRACE,123 },
    {	HanJPKeyTable.HK_VERTICAL,124 },
    {	HanJPKeyTable.HK_RBRACE,125 },
    {	HanJPKeyTable.HK_TILDE,126 },
	
			{-1 ,-1},

	};
}
