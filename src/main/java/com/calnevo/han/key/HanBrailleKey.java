/*
 * Defines the int codes a braille keyboard produces for key chords, with one bit per key so that a
 * chord is the bitwise OR of the keys held together. Dots 1 to 8 and space sit in bits 0x200 to
 * 0x20000. Navigation, scroll and advance keys use higher single bits, and cursor, function and
 * media keys use small values from 0x110 up. getWord turns the 26 letter chords back into letters.
 * GetEnterKey and GetBackSpaceKey choose, from the device locale, which chord acts as Enter or
 * Backspace, and both apply the same list of languages.
 */
package com.calnevo.han.key;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

public class HanBrailleKey {

	/**
	 * Throws as soon as it is called, so the class can never be instantiated and every member is
	 * used statically.
	 */
	private HanBrailleKey() {
		throw new IllegalStateException("HanBrailleKey class");
	}
	public static final int KEY_START_IDX = 32;
	public static final int MAX_CHARCNT = 225;

	/**
	 * Each dot is a single bit. Dots 1 to 3 descend from 0x1000 to 0x400, dots 4 to 6 ascend from
	 * 0x4000 to 0x10000, dot 7 is 0x200 and dot 8 is 0x20000. The 0x2000 bit between them belongs
	 * to space, so a chord value is simply the OR of these bits.
	 */
	public static final int HK_DOT1 = 0x00001000;
	public static final int HK_DOT2 = 0x00000800;
	public static final int HK_DOT3 = 0x00000400;
	public static final int HK_DOT4 = 0x00004000;
	public static final int HK_DOT5 = 0x00008000;
	public static final int HK_DOT6 = 0x00010000;
	public static final int HK_DOT7 = 0x00000200;
	public static final int HK_DOT8 = 0x00020000;

	/**
	 * Each letter is the OR of its dot bits. For example HK_D 0xd000 = DOT1 0x1000 | DOT4 0x4000 |
	 * DOT5 0x8000. HK_A has the same value as HK_DOT1, so a bare dot-1 press and the letter A are
	 * one code.
	 */
	public static final int HK_A = 0x00001000;
	public static final int HK_B = 0x00001800;
	public static final int HK_C = 0x00005000;
	public static final int HK_D = 0x0000d000;
	public static final int HK_E = 0x00009000;
	public static final int HK_F = 0x00005800;
	public static final int HK_G = 0x0000d800;
	public static final int HK_H = 0x00009800;
	public static final int HK_I = 0x00004800;
	public static final int HK_J = 0x0000c800;
	public static final int HK_K = 0x00001400;
	public static final int HK_L = 0x00001c00;
	public static final int HK_M = 0x00005400;
	public static final int HK_N = 0x0000d400;
	public static final int HK_O = 0x00009400;
	public static final int HK_P = 0x00005c00;
	public static final int HK_Q = 0x0000dc00;
	public static final int HK_R = 0x00009c00;
	public static final int HK_S = 0x00004c00;
	public static final int HK_T = 0x0000cc00;
	public static final int HK_U = 0x00011400;
	public static final int HK_V = 0x00011c00;
	public static final int HK_W = 0x0001c800;
	public static final int HK_X = 0x00015400;
	public static final int HK_Y = 0x0001d400;
	public static final int HK_Z = 0x00019400;

	/**
	 * Space has its own bit, which no letter code here contains. The HK_SPACE_* constants further
	 * down add this bit to a chord.
	 */
	public static final int HK_SPACE = 0x00002000;
	/**
	 * Several single-dot symbols share a value with a dot constant: COMMA equals DOT6, APOST
	 * equals DOT3, ACCENT equals DOT4 and QUOT equals DOT5. An equality test therefore cannot tell
	 * them apart from the bare dot.
	 */
	public static final int HK_COMMA = 0x00010000;
	public static final int HK_APOST = 0x00000400;
	public static final int HK_EQUAL = 0x0001dc00;
	public static final int HK_LPAREN = 0x00019c00;
	public static final int HK_RPAREN = 0x0001cc00;
	public static final int HK_TILDE = 0x0000c000;
	public static final int HK_ACCENT = 0x00004000;
	/**
	 * The brackets carry the dot-7 bit 0x200 on top of the brace chords. HK_LBRACK 0x14a00 =
	 * HK_LBRACE 0x14800 | 0x200, RBRACK and RBRACE follow the same pattern, and HK_BACKSLASH is
	 * HK_VERTICAL | 0x200.
	 */
	public static final int HK_LBRACK = 0x00014a00;
	public static final int HK_LBRACE = 0x00014800;
	public static final int HK_RBRACK = 0x0001da00;
	public static final int HK_RBRACE = 0x0001d800;
	public static final int HK_LT = 0x00011800;
	public static final int HK_GT = 0x0000c400;
	public static final int HK_VERTICAL = 0x00019800;
	public static final int HK_BACKSLASH = 0x00019a00;
	public static final int HK_AMPERSAND = 0x00015c00;
	public static final int HK_SEMICOLON = 0x00018000;
	public static final int HK_QUOT = 0x00008000;
	public static final int HK_COLON = 0x00019000;
	public static final int HK_EXCLAM = 0x00014c00;
	public static final int HK_CARET = 0x0000c200;
	public static final int HK_AT = 0x00004200;
	public static final int HK_PERCENT = 0x00015000;
	public static final int HK_SLASH = 0x00004400;
	public static final int HK_DASH = 0x00010400;
	public static final int HK_PERIOD = 0x00014000;
	public static final int HK_PLUS = 0x00014400;
	public static final int HK_DOLLOR = 0x00015800;
	public static final int HK_ASTERISK = 0x00011000;
	public static final int HK_UNDERLINE = 0x0001c000;
	public static final int HK_QUESTION = 0x0001d000;
	public static final int HK_NUMBER = 0x0001c400;
	/**
	 * HK_1 equals HK_DOT2 at 0x800, and HK_2 0x0c00 is DOT2 | DOT3. None of the ten digit values
	 * matches a letter code, so getWord returns null for each of them.
	 */
	public static final int HK_0 = 0x00018400;
	public static final int HK_1 = 0x00000800;
	public static final int HK_2 = 0x00000c00;
	public static final int HK_3 = 0x00008800;
	public static final int HK_4 = 0x00018800;
	public static final int HK_5 = 0x00010800;
	public static final int HK_6 = 0x00008c00;
	public static final int HK_7 = 0x00018c00;
	public static final int HK_8 = 0x00010c00;
	public static final int HK_9 = 0x00008400;

	/**
	 * Each value is the symbol's chord with the backspace/dot-7 bit 0x200 added. For example
	 * HK_COMMA 0x10000 becomes 0x10200. Where the symbol's chord already has that bit, as HK_CARET
	 * 0xc200 does, the value is unchanged.
	 */
	public static final int HK_BACKSPACE_ACCENT = 0x00004200;
	public static final int HK_BACKSPACE_AMPERSAND = 0x00015e00;
	public static final int HK_BACKSPACE_APOST = 0x00000600;
	public static final int HK_BACKSPACE_ASTERISK = 0x00011200;
	public static final int HK_BACKSPACE_AT = 0x00004200;
	public static final int HK_BACKSPACE_BACKSLASH = 0x00019a00;
	public static final int HK_BACKSPACE_CARET = 0x0000c200;
	public static final int HK_BACKSPACE_COLON = 0x00019200;
	public static final int HK_BACKSPACE_COMMA = 0x00010200;
	public static final int HK_BACKSPACE_DASH = 0x00010600;
	public static final int HK_BACKSPACE_DOLLOR = 0x00015a00;
	public static final int HK_BACKSPACE_EQUAL = 0x0001de00;
	public static final int HK_BACKSPACE_EXCLAM = 0x00014e00;
	public static final int HK_BACKSPACE_GT = 0x0000c600;
	public static final int HK_BACKSPACE_LBRACE = 0x00014a00;
	public static final int HK_BACKSPACE_LBRACK = 0x00014a00;
	public static final int HK_BACKSPACE_LPAREN = 0x00019e00;
	public static final int HK_BACKSPACE_LT = 0x00011a00;
	public static final int HK_BACKSPACE_NUMBER = 0x0001c600;
	public static final int HK_BACKSPACE_PERCENT = 0x00015200;
	public static final int HK_BACKSPACE_PERIOD = 0x00014200;
	public static final int HK_BACKSPACE_PLUS = 0x00014600;
	public static final int HK_BACKSPACE_QUESTION = 0x0001d200;
	public static final int HK_BACKSPACE_QUOT = 0x00008200;
	public static final int HK_BACKSPACE_RBRACE = 0x0001da00;
	public static final int HK_BACKSPACE_RBRACK = 0x0001da00;
	public static final int HK_BACKSPACE_RPAREN = 0x0001ce00;
	public static final int HK_BACKSPACE_SEMICOLON = 0x00018200;
	public static final int HK_BACKSPACE_SLASH = 0x00004600;
	public static final int HK_BACKSPACE_TILDE = 0x0000c200;
	public static final int HK_BACKSPACE_UNDERLINE = 0x0001c200;
	public static final int HK_BACKSPACE_VERTICAL = 0x00019a00;

	public static final int HK_CHAR_TAB = 0x00026a00;

	/**
	 * Backspace and Enter are the dot-7 and dot-8 bits alone. HK_ESC 0xb000 is SPACE | DOT1 |
	 * DOT5, the same value as HK_SPACE_E. Likewise HK_DELETE equals HK_SPACE_D, and HK_TAB equals
	 * HK_SPACE_TILDE.
	 */
	public static final int HK_BACKSPACE = 0x00000200;
	public static final int HK_TAB = 0x0000e000;
	public static final int HK_ENTER = 0x00020000;
	public static final int HK_ESC = 0x0000b000;
	public static final int HK_DELETE = 0x0000f000;
	public static final int HK_INSERT = 0x00024800;

	/**
	 * ENGLISH is SPACE | DOT7 and HANGEUL is SPACE | DOT8. These are the same values
	 * GetBackSpaceKey and GetEnterKey return for the listed languages, so in those locales the
	 * Enter chord and HK_HANGEUL are one code.
	 */
	public static final int HK_ENGLISH = 0x00002200;
	public static final int HK_HANGEUL = 0x00022000;

	/**
	 * Cursor values start at 0x110, which lies below the lowest dot bit 0x200, so they never
	 * overlap a dot chord. With the last value at 0x123 the range holds 20 values, and with 0x12F
	 * it holds 32.
	 */
	public static final int HK_CURSOR_FIRST = 0x00000110;
	/**
	 * Evaluated once, when the class is initialised, from the "h532b.boardtype" system property,
	 * and then fixed for the life of the process. SystemProperties.get returns an empty string for
	 * an unset property, and isEmpty stops the test before equals in that case. Because the value
	 * comes from a method call, it is not a compile-time constant and cannot be used as a switch
	 * case label.
	 */
	public static final int HK_CURSOR_LAST = ((!TextUtils.isEmpty(SystemProperties.get("h532b.boardtype"))) && (SystemProperties.get("h532b.boardtype").equals("h532b"))) ? 0x0000012F : 0x00000123;

	/**
	 * Navigation keys use bits above dot 8. HOME and PREV share 0x40000, END and NEXT share
	 * 0x200000, and these bits are the same as HK_ADVANCE1 to HK_ADVANCE4. UP and DOWN are LEFT
	 * and RIGHT with the space bit added, for example 0x80000 | 0x2000 = 0x82000.
	 */
	public static final int HK_HOME = 0x00040000;
	public static final int HK_END = 0x00200000;
	public static final int HK_PREV = 0x00040000;
	public static final int HK_NEXT = 0x00200000;
	public static final int HK_LEFT = 0x00080000;
	public static final int HK_RIGHT = 0x00100000;
	public static final int HK_UP = 0x00082000;
	public static final int HK_DOWN = 0x00102000;
	/**
	 * PAGEUP 0x13800 is the same chord as HK_SPACE_LT and HK_SPACE_DOT1_DOT2_DOT6. PAGEDN 0xe400
	 * equals HK_SPACE_GT and HK_SPACE_DOT3_DOT4_DOT5.
	 */
	public static final int HK_PAGEUP = 0x00013800;
	public static final int HK_PAGEDN = 0x0000e400;

	/**
	 * HK_SHIFT_TAB has the value of HK_SPACE_B, and HK_DELLINE has the value of
	 * HK_BACKSPACE_DOT1_DOT4.
	 */
	public static final int HK_SHIFT_TAB = 0x00003800;
	public static final int HK_DELLINE = 0x00005200;
	public static final int HK_ADD_LABEL = 0x00021c00;
	public static final int HK_DELETE_LABEL = 0x0002d000;
	/**
	 * The chords numbered 127 to 255, plus 9, use only dot bits below 0x40000, and none of them
	 * includes the space bit 0x2000. Several share a value with another constant: 202 equals
	 * HK_ENTER, 255 equals HK_BACKSPACE, 127 equals HK_UNDERLINE, 211 equals HK_ADD_LABEL and 212
	 * equals HK_INSERT. Codes 219 and 254 share 0x1de00.
	 */
	public static final int HK_ASC_127 = 0x0001c000;
	public static final int HK_ASC_128 = 0x00015e00;
	public static final int HK_ASC_129 = 0x00039800;
	public static final int HK_ASC_130 = 0x00031800;
	public static final int HK_ASC_131 = 0x00031200;
	public static final int HK_ASC_132 = 0x0002c400;
	public static final int HK_ASC_133 = 0x00039c00;
	public static final int HK_ASC_134 = 0x0003c600;
	public static final int HK_ASC_135 = 0x00035e00;
	public static final int HK_ASC_136 = 0x00031a00;
	public static final int HK_ASC_137 = 0x00035800;
	public static final int HK_ASC_138 = 0x00034c00;
	public static final int HK_ASC_139 = 0x0003d800;
	public static final int HK_ASC_140 = 0x00035200;
	public static final int HK_ASC_141 = 0x00024400;
	public static final int HK_ASC_142 = 0x00018200;
	public static final int HK_ASC_143 = 0x0001c600;
	public static final int HK_ASC_144 = 0x00020c00;
	public static final int HK_ASC_145 = 0x0002c600;
	public static final int HK_ASC_146 = 0x0000c600;
	public static final int HK_ASC_147 = 0x0003d200;
	public static final int HK_ASC_148 = 0x00034800;
	public static final int HK_ASC_149 = 0x00034400;
	public static final int HK_ASC_150 = 0x00039200;
	public static final int HK_ASC_151 = 0x0003cc00;
	public static final int HK_ASC_152 = 0x0003d400;
	public static final int HK_ASC_153 = 0x00028400;
	public static final int HK_ASC_154 = 0x00030c00;
	public static final int HK_ASC_155 = 0x00028000;
	public static final int HK_ASC_156 = 0x00014200;
	public static final int HK_ASC_157 = 0x00034000;
	public static final int HK_ASC_158 = 0x00008e00;
	public static final int HK_ASC_159 = 0x00035a00;
	public static final int HK_ASC_160 = 0x00031000;
	public static final int HK_ASC_161 = 0x00035000;
	public static final int HK_ASC_162 = 0x0003d000;
	public static final int HK_ASC_163 = 0x00039000;
	public static final int HK_ASC_164 = 0x0002d400;
	public static final int HK_ASC_165 = 0x00018a00;
	public static final int HK_ASC_166 = 0x00029800;
	public static final int HK_ASC_167 = 0x0002c800;
	public static final int HK_ASC_168 = 0x00020400;
	public static final int HK_ASC_169 = 0x0001d200;
	public static final int HK_ASC_170 = 0x00038a00;
	public static final int HK_ASC_171 = 0x00031c00;
	public static final int HK_ASC_172 = 0x00031400;
	public static final int HK_ASC_173 = 0x00010600;
	public static final int HK_ASC_174 = 0x00039e00;
	public static final int HK_ASC_175 = 0x0003ce00;
	public static final int HK_ASC_176 = 0x00020200;
	public static final int HK_ASC_177 = 0x00030600;
	public static final int HK_ASC_178 = 0x00038e00;
	public static final int HK_ASC_179 = 0x00000e00;
	public static final int HK_ASC_180 = 0x00039400;
	public static final int HK_ASC_181 = 0x00030800;
	public static final int HK_ASC_182 = 0x0003c800;
	public static final int HK_ASC_183 = 0x00030400;
	public static final int HK_ASC_184 = 0x00025000;
	public static final int HK_ASC_185 = 0x00019e00;
	public static final int HK_ASC_186 = 0x0003dc00;
	public static final int HK_ASC_187 = 0x0002d800;
	public static final int HK_ASC_188 = 0x00030a00;
	public static final int HK_ASC_189 = 0x00034200;
	public static final int HK_ASC_190 = 0x00034600;
	public static final int HK_ASC_191 = 0x00020a00;
	public static final int HK_ASC_192 = 0x00020600;
	public static final int HK_ASC_193 = 0x00000a00;
	public static final int HK_ASC_194 = 0x00021400;
	public static final int HK_ASC_195 = 0x00010e00;
	public static final int HK_ASC_196 = 0x00010200;
	public static final int HK_ASC_197 = 0x00015a00;
	public static final int HK_ASC_198 = 0x00030000;
	public static final int HK_ASC_199 = 0x00010a00;
	public static final int HK_ASC_200 = 0x00020e00;
	public static final int HK_ASC_201 = 0x00018e00;
	public static final int HK_ASC_202 = 0x00020000;
	public static final int HK_ASC_203 = 0x0002dc00;
	public static final int HK_ASC_204 = 0x00025800;
	public static final int HK_ASC_205 = 0x00028a00;
	public static final int HK_ASC_206 = 0x00038200;
	public static final int HK_ASC_207 = 0x00011200;
	public static final int HK_ASC_208 = 0x00008200;
	public static final int HK_ASC_209 = 0x00014600;
	public static final int HK_ASC_210 = 0x00020800;
	public static final int HK_ASC_211 = 0x00021c00;
	public static final int HK_ASC_212 = 0x00024800;
	public static final int HK_ASC_213 = 0x00035c00;
	public static final int HK_ASC_214 = 0x00029400;
	public static final int HK_ASC_215 = 0x00029c00;
	public static final int HK_ASC_216 = 0x00018600;
	public static final int HK_ASC_217 = 0x00030200;
	public static final int HK_ASC_218 = 0x00008a00;
	public static final int HK_ASC_219 = 0x0001de00;
	public static final int HK_ASC_220 = 0x00011a00;
	public static final int HK_ASC_221 = 0x00030e00;
	public static final int HK_ASC_222 = 0x00038600;
	public static final int HK_ASC_223 = 0x0001ce00;
	public static final int HK_ASC_224 = 0x00021000;
	public static final int HK_ASC_225 = 0x0003c400;
	public static final int HK_ASC_226 = 0x00028800;
	public static final int HK_ASC_227 = 0x00025c00;
	public static final int HK_ASC_228 = 0x00008600;
	public static final int HK_ASC_229 = 0x00024c00;
	public static final int HK_ASC_230 = 0x00025400;
	public static final int HK_ASC_231 = 0x0002cc00;
	public static final int HK_ASC_232 = 0x00028c00;
	public static final int HK_ASC_233 = 0x00038800;
	public static final int HK_ASC_234 = 0x00038400;
	public static final int HK_ASC_235 = 0x0002d000;
	public static final int HK_ASC_236 = 0x00034e00;
	public static final int HK_ASC_237 = 0x00014e00;
	public static final int HK_ASC_238 = 0x00029000;
	public static final int HK_ASC_239 = 0x00028200;
	public static final int HK_ASC_240 = 0x00038c00;
	public static final int HK_ASC_241 = 0x00028e00;
	public static final int HK_ASC_242 = 0x0002c000;
	public static final int HK_ASC_243 = 0x00038000;
	public static final int HK_ASC_244 = 0x00004600;
	public static final int HK_ASC_245 = 0x00019200;
	public static final int HK_ASC_246 = 0x00024600;
	public static final int HK_ASC_247 = 0x00028600;
	public static final int HK_ASC_248 = 0x0003c000;
	public static final int HK_ASC_249 = 0x00024000;
	public static final int HK_ASC_250 = 0x00000600;
	public static final int HK_ASC_251 = 0x00015200;
	public static final int HK_ASC_252 = 0x00035400;
	public static final int HK_ASC_253 = 0x00021800;
	public static final int HK_ASC_254 = 0x0001de00;
	public static final int HK_ASC_255 = 0x00000200;
	public static final int HK_ASC_9 = 0x00024a00;

	/**
	 * Each value is the letter chord OR the space bit. For example HK_SPACE_K 0x3400 = HK_K 0x1400
	 * | 0x2000.
	 */
	public static final int HK_SPACE_A = 0x00003000;
	public static final int HK_SPACE_B = 0x00003800;
	public static final int HK_SPACE_C = 0x00007000;
	public static final int HK_SPACE_D = 0x0000f000;
	public static final int HK_SPACE_E = 0x0000b000;
	public static final int HK_SPACE_F = 0x00007800;
	public static final int HK_SPACE_G = 0x0000f800;
	public static final int HK_SPACE_H = 0x0000b800;
	public static final int HK_SPACE_I = 0x00006800;
	public static final int HK_SPACE_J = 0x0000e800;
	public static final int HK_SPACE_K = 0x00003400;
	public static final int HK_SPACE_L = 0x00003c00;
	public static final int HK_SPACE_M = 0x00007400;
	public static final int HK_SPACE_N = 0x0000f400;
	public static final int HK_SPACE_O = 0x0000b400;
	public static final int HK_SPACE_P = 0x00007c00;
	public static final int HK_SPACE_Q = 0x0000fc00;
	public static final int HK_SPACE_R = 0x0000bc00;
	public static final int HK_SPACE_S = 0x00006c00;
	public static final int HK_SPACE_T = 0x0000ec00;
	public static final int HK_SPACE_U = 0x00013400;
	public static final int HK_SPACE_V = 0x00013c00;
	public static final int HK_SPACE_W = 0x0001e800;
	public static final int HK_SPACE_X = 0x00017400;
	public static final int HK_SPACE_Y = 0x0001f400;
	public static final int HK_SPACE_Z = 0x0001b400;

	/**
	 * Space plus a single dot, so HK_SPACE_DOT7 and HK_SPACE_DOT8 have the same values as
	 * HK_ENGLISH and HK_HANGEUL.
	 */
	public static final int HK_SPACE_DOT1 = 0x00003000;
	public static final int HK_SPACE_DOT2 = 0x00002800;
	public static final int HK_SPACE_DOT3 = 0x00002400;
	public static final int HK_SPACE_DOT4 = 0x00006000;
	public static final int HK_SPACE_DOT5 = 0x0000a000;
	public static final int HK_SPACE_DOT6 = 0x00012000;
	public static final int HK_SPACE_DOT7 = 0x00002200;
	public static final int HK_SPACE_DOT8 = 0x00022000;

	/**
	 * Space added to each symbol chord. For example HK_SPACE_COMMA 0x12000 = HK_COMMA 0x10000 |
	 * 0x2000, which is also HK_SPACE_DOT6.
	 */
	public static final int HK_SPACE_COMMA = 0x00012000;
	public static final int HK_SPACE_APOST = 0x00002400;
	public static final int HK_SPACE_EQUAL = 0x0001fc00;
	public static final int HK_SPACE_LPAREN = 0x0001bc00;
	public static final int HK_SPACE_RPAREN = 0x0001ec00;
	public static final int HK_SPACE_TILDE = 0x0000e000;
	public static final int HK_SPACE_ACCENT = 0x00006000;
	public static final int HK_SPACE_LBRACK = 0x00016a00;
	public static final int HK_SPACE_LBRACE = 0x00016800;
	public static final int HK_SPACE_RBRACK = 0x0001fa00;
	public static final int HK_SPACE_RBRACE = 0x0001f800;
	public static final int HK_SPACE_LT = 0x00013800;
	public static final int HK_SPACE_GT = 0x0000e400;
	public static final int HK_SPACE_BACKSLASH = 0x0001ba00;
	public static final int HK_SPACE_AMPERSAND = 0x00017c00;
	public static final int HK_SPACE_SEMICOLON = 0x0001a000;
	public static final int HK_SPACE_QUOT = 0x0000a000;
	public static final int HK_SPACE_EXCLAM = 0x00016c00;
	public static final int HK_SPACE_CARET = 0x0000e200;
	public static final int HK_SPACE_AT = 0x00006200;
	public static final int HK_SPACE_PERCENT = 0x00017000;
	public static final int HK_SPACE_SLASH = 0x00006400;
	public static final int HK_SPACE_DASH = 0x00012400;
	public static final int HK_SPACE_PERIOD = 0x00016000;
	public static final int HK_SPACE_PLUS = 0x00016400;
	public static final int HK_SPACE_DOLLOR = 0x00017800;
	public static final int HK_SPACE_ASTERISK = 0x00013000;
	public static final int HK_SPACE_UNDERLINE = 0x0001e000;
	public static final int HK_SPACE_COLON = 0x0001b000;
	public static final int HK_SPACE_QUESTION = 0x0001f000;
	public static final int HK_SPACE_VERTICAL = 0x0001b800;
	public static final int HK_SPACE_NUMBER = 0x0001e400;

	/**
	 * These are named by the dots they contain. For example 0x3c00 = SPACE 0x2000 | DOT1 0x1000 |
	 * DOT2 0x800 | DOT3 0x400, the same value as HK_SPACE_L.
	 */
	public static final int HK_SPACE_DOT1_DOT2_DOT3 = 0x00003c00;
	public static final int HK_SPACE_DOT2_DOT3 = 0x00002c00;
	public static final int HK_SPACE_DOT2_DOT5 = 0x0000a800;
	public static final int HK_SPACE_DOT3_DOT4_DOT5 = 0x0000e400;

	public static final int HK_SPACE_BACKSPACE_DOT1_DOT2_DOT3 = 0x00003e00;
	public static final int HK_SPACE_BACKSPACE_DOT2_DOT3 = 0x00002e00;

	public static final int HK_SPACE_BACKSPACE_DOT3 = 0x00002600;
	public static final int HK_SPACE_DOT2_DOT3_DOT5_DOT6 = 0x0001ac00;

	/**
	 * These chords add the Enter bit 0x20000 and the Backspace bit 0x200. For example 0x32600 =
	 * ENTER 0x20000 | DOT6 0x10000 | SPACE 0x2000 | DOT3 0x400 | BACKSPACE 0x200.
	 */
	public static final int HK_SPACE_BACKSPACE_ENTER_DOT3_DOT6 = 0x00032600;
	public static final int HK_SPACE_ENTER_DOT6 = 0x00032000;

	/**
	 * 0x3fe00 has every bit from 0x200 through 0x20000 set, which means all eight dots plus space.
	 */
	public static final int HK_SPACE_BACKSPACE_ENTER_DOT1_DOT2_DOT3_DOT4_DOT5_DOT6 = 0x0003fe00;
	public static final int HK_SPACE_ENTER_DOT4_DOT5_DOT6 = 0x0003e000;
	public static final int HK_SPACE_DOT4_DOT5_DOT6 = 0x0001e000;
	public static final int HK_SPACE_DOT5_DOT6 = 0x0001a000;

	public static final int HK_SPACE_DOT1_DOT2_DOT3_DOT5 = 0x0000bc00;
	public static final int HK_SPACE_DOT1_DOT2_DOT6 = 0x00013800;
	public static final int HK_SPACE_ENTER_DOT5_DOT6 = 0x0003a000;

	/**
	 * Backspace (dot-7 bit 0x200) combined with dots. For example 0x1a00 = DOT1 0x1000 | DOT2
	 * 0x800 | 0x200.
	 */
	public static final int HK_BACKSPACE_DOT1_DOT2 = 0x00001a00;
	public static final int HK_BACKSPACE_DOT1_DOT4 = 0x00005200;
	public static final int HK_BACKSPACE_DOT2_DOT3_DOT4 = 0x00004e00;
	public static final int HK_BACKSPACE_DOT1_DOT4_DOT5 = 0x0000d200;

	public static final int HK_BACKSPACE_DOT1_DOT5 = 0x00009200;
	public static final int HK_BACKSPACE_DOT1_DOT2_DOT3_DOT5 = 0x00009e00;
	public static final int HK_ENTER_DOT1_DOT2 = 0x00021800;

	public static final int HK_ENTER_DOT2_DOT3_DOT4 = 0x00024c00;
	public static final int HK_ENTER_DOT1_DOT4 = 0x00025000;
	public static final int HK_ENTER_DOT1_DOT5 = 0x00029000;
	public static final int HK_ENTER_DOT1_DOT2_DOT5 = 0x00029800;

	public static final int HK_ENTER_DOT1_DOT2_DOT3_DOT5 = 0x00029c00;
	/**
	 * The TEST_ codes reuse existing bits. SHOW_OR_DISMISS_MENU is HK_HOME | DOT3, and
	 * SHOW_NOTIFICATIONS is HK_END | DOT2. MENU_SCROLL_PREVIOUS and MENU_SCROLL_NEXT equal
	 * HK_ENGLISH and HK_HANGEUL, and SET_HINT_ON equals HK_SPACE_C.
	 */
	public static final int TEST_SHOW_OR_DISMISS_MENU = 0x00040400;
	public static final int TEST_MENU_SCROLL_PREVIOUS = 0x00002200;
	public static final int TEST_MENU_SCROLL_NEXT = 0x00022000;
	public static final int TEST_MENU_ACTIVATE_CURRENT = 0x00040800;
	public static final int TEST_SHOW_NOTIFICATIONS = 0x00200800;
	public static final int TEST_SET_HINT_ON = 0x00007000;
	public static final int TEST_SET_HINT_OFF = 0x0000a800;
	public static final int TEST_SET_STATE_ON = 0x00210000;
	public static final int TEST_SET_STATE_OFF = 0x00006800;

	/**
	 * Only the sign bit is set, so this equals Integer.MIN_VALUE and is negative. It lies outside
	 * every other bit used here.
	 */
	public static final int HK_NOT_SUPPORT = 0x80000000;

	/**
	 * Function-key values follow straight after the cursor range, with unlock, keylock and
	 * all-lock at 0x130 to 0x132.
	 */
	public static final int HK_FUNCTIONKEY_BASE = 0x130;
	public static final int HK_KEYLOCK_UNLOCK = 0x130;
	public static final int HK_KEYLOCK_KEYLOCK = 0x131;
	public static final int HK_KEYLOCK_ALLLOCK = 0x132;

	/**
	 * Each media key is the base plus one distinct bit: 0x141 is base + 1, 0x142 is + 2, 0x144 is
	 * + 4, 0x148 is + 8 and 0x150 is + 0x10.
	 */
	public static final int HK_MEDIA_BASE = 0x140;

	public static final int HK_MEDIA_PLAY = 0x141;
	public static final int HK_MEDIA_STOP = 0x142;
	public static final int HK_MEDIA_RECORD = 0x144;

	public static final int HK_MEDIA_PREV = 0x148;
	public static final int HK_MEDIA_NEXT = 0x150;

	/**
	 * Scroll keys take bits 0x400000 to 0x2000000. ADVANCE1 to ADVANCE4 reuse the HOME, LEFT,
	 * RIGHT and END bits, and ADVANCE5 and ADVANCE6 take the next two bits above the scroll bits.
	 */
	public static final int HK_SCROLL_LEFT = 0x400000;
	public static final int HK_SCROLL_RIGHT = 0x800000;
	public static final int HK_SCROLL_LEFT_L = 0x1000000;
	public static final int HK_SCROLL_RIGHT_L = 0x2000000;
	public static final int HK_ADVANCE1 = 0x40000;
	public static final int HK_ADVANCE2 = 0x80000;
	public static final int HK_ADVANCE3 = 0x100000;
	public static final int HK_ADVANCE4 = 0x200000;
	public static final int HK_ADVANCE5 = 0x04000000;
	public static final int HK_ADVANCE6 = 0x08000000;

	/**
	 * A separate bit, above every key bit defined here except HK_NOT_SUPPORT.
	 */
	public static final int HK_USE_USBKEYBOARD = 0x10000000;

	/**
	 * The audio modes continue the function-key run at 0x133 to 0x135.
	 */
	public static final int HK_AUDIOMODE_APP = 0x133;
	public static final int HK_AUDIOMODE_DAISY = 0x134;
	public static final int HK_AUDIOMODE_MEDIA = 0x135;

	/**
	 * HKKEY_MINVALUE has the same value as HK_CURSOR_FIRST, and HKKEY_SECONDVALUE 0x120 falls
	 * inside the cursor range under either HK_CURSOR_LAST value.
	 */
	public static final int HKKEY_MINVALUE = 0x110;
	public static final int HKKEY_SECONDVALUE = 0x120;

	public static final int BRAILLE_KEYMODE_PERKINS = 0;
	public static final int BRAILLE_KEYMODE_JAPANESE1 = 1;
	public static final int BRAILLE_KEYMODE_JAPANESE2 = 2;

	/**
	 * Returns an upper-case letter for an exact match with one of the 26 letter chords. Because
	 * HK_A equals HK_DOT1, a bare dot-1 press gives "A".
	 */
	public static String getWord(int key) {
		switch (key) {
		case HK_A:
			return "A";
		case HK_B:
			return "B";
		case HK_C:
			return "C";
		case HK_D:
			return "D";
		case HK_E:
			return "E";
		case HK_F:
			return "F";
		case HK_G:
			return "G";
		case HK_H:
			return "H";
		case HK_I:
			return "I";
		case HK_J:
			return "J";
		case HK_K:
			return "K";
		case HK_L:
			return "L";
		case HK_M:
			return "M";
		case HK_N:
			return "N";
		case HK_O:
			return "O";
		case HK_P:
			return "P";
		case HK_Q:
			return "Q";
		case HK_R:
			return "R";
		case HK_S:
			return "S";
		case HK_T:
			return "T";
		case HK_U:
			return "U";
		case HK_V:
			return "V";
		case HK_W:
			return "W";
		case HK_X:
			return "X";
		case HK_Y:
			return "Y";
		case HK_Z:
			return "Z";
		// Any other value gives null. This includes a letter chord carrying an extra bit, such as
		// HK_SPACE_A 0x3000, and every digit.
		default:
			return null;
		}
	}

	/**
	 * Picks the Enter chord from the current configuration locale. A country of BR or PT takes
	 * priority, and otherwise the language code is used. Passing a null context throws a
	 * NullPointerException.
	 */
	static public int GetEnterKey(Context context) {
		String sLang;
		// Country BR becomes "br". That code is not in the list below, so a Brazilian locale gets
		// HK_ENTER, while Portugal, or any locale whose language is pt, gets HK_SPACE_DOT8.
		if (context.getResources().getConfiguration().locale.getCountry().equals("BR"))
			sLang = "br";
		else if (context.getResources().getConfiguration().locale.getCountry().equals("PT"))
			sLang = "pt";
		else
			sLang = context.getResources().getConfiguration().locale.getLanguage();

		// For these languages Enter is space plus dot 8, and for every other language it is dot 8
		// alone, since HK_ENTER equals HK_DOT8. GetBackSpaceKey uses the same list, so a change to
		// one list without the other would move only one of the two keys.
		if (sLang.equals("fr") || sLang.equals("da") || sLang.equals("it") || sLang.equals("sv") || sLang.equals("nl")
				|| sLang.equals("be") || sLang.equals("de") || sLang.equals("es") || sLang.equals("pl")
				|| sLang.equals("pt") || sLang.equals("ru"))
			return HK_SPACE_DOT8;
		else
			return HK_ENTER;
	}

	/**
	 * Resolves the locale the same way GetEnterKey does, then picks the Backspace chord.
	 */
	static public int GetBackSpaceKey(Context context) {
		String sLang;
		if (context.getResources().getConfiguration().locale.getCountry().equals("BR"))
			sLang = "br";
		else if (context.getResources().getConfiguration().locale.getCountry().equals("PT"))
			sLang = "pt";
		else
			sLang = context.getResources().getConfiguration().locale.getLanguage();

		// For these languages Backspace is space plus dot 7, the same code as HK_ENGLISH.
		// Otherwise it is dot 7 alone, since HK_BACKSPACE equals HK_DOT7.
		if (sLang.equals("fr") || sLang.equals("da") || sLang.equals("it") || sLang.equals("sv") || sLang.equals("nl")
				|| sLang.equals("be") || sLang.equals("de") || sLang.equals("es") || sLang.equals("pl")
				|| sLang.equals("pt") || sLang.equals("ru"))
			return HK_SPACE_DOT7;
		else
			return HK_BACKSPACE;
	}

}
