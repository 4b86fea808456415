/*
 * Supplies a fixed 256-row translation table through the two methods of ESCharInterface. Row i
 * describes character code i, so TABLE[c] is the entry for code c, and getTableCnt always returns
 * 256. Each row gives the code, an attribute mask, five cell slots, a used-cell count and two
 * flags, in that order. getTable hands out the static array itself, so every caller shares one
 * array, and any write to it through one caller is seen by all of them.
 */
package com.calnevo.han.util.braille.eschar;

/**
 * Spanish braille table for FLTranslatorES and FLRevTranslatorES: one row per ISO-8859-1 code,
 * 0 to 255. The cells follow the Spanish braille code (Comisión Braille Española, ONCE,
 * Signografía básica) and are written as the characters of the Spanish 8-dot table
 * (HanESKeyTable) that carry those dots: the number sign 3456 is '#', the capital sign 46 is '{',
 * dot 5 is '@', ñ 12456 is '7', and so on. Up to five cells, zero-padded.
 * <ul>
 * <li>NML_ATT | SBL_ATT: ASCII signs, translated when their cells differ from their own
 * character;</li>
 * <li>ESBL_ATT | CLO_ATT: lower-case letters of the code, ESBL_ATT | CUP_ATT: their capitals
 * (capital sign first), ESBL_ATT alone: other Latin-1 signs;</li>
 * <li>everything else (letters, digits, controls, letters not in the code) stands for itself.</li>
 * </ul>
 * A cell shared by several characters translates back to one of them only (236 to the quotation
 * mark); 235 and 26 are left to the translators' own pairing of the inverted marks with '!' and
 * '?'.
 */
public class ESChar implements ESCharInterface {

	/**
	 * Rows must stay in code order with no gaps, because a code is its own index. In every row the
	 * first flag is true exactly where the cells differ from the row's own character: '$' (0x24)
	 * has cells '%','s' and is true, while '+' (0x2B) has cell '+' and is false. The second flag
	 * is true only in rows whose first flag is also true. The count equals the number of non-zero
	 * slots except at code 0x00, where it is 1 although its one slot holds zero.
	 */
	private static final FlTransTable[] TABLE = {
			new FlTransTable(0x00, NML_ATT, new char[] {0, 0, 0, 0, 0}, 1, false, false),	// control 0x00
			new FlTransTable(0x01, NML_ATT, new char[] {(char) 0x01, 0, 0, 0, 0}, 1, false, false),	// control 0x01
			new FlTransTable(0x02, NML_ATT, new char[] {(char) 0x02, 0, 0, 0, 0}, 1, false, false),	// control 0x02
			new FlTransTable(0x03, NML_ATT, new char[] {(char) 0x03, 0, 0, 0, 0}, 1, false, false),	// control 0x03
			new FlTransTable(0x04, NML_ATT, new char[] {(char) 0x04, 0, 0, 0, 0}, 1, false, false),	// control 0x04
			new FlTransTable(0x05, NML_ATT, new char[] {(char) 0x05, 0, 0, 0, 0}, 1, false, false),	// control 0x05
			new FlTransTable(0x06, NML_ATT, new char[] {(char) 0x06, 0, 0, 0, 0}, 1, false, false),	// control 0x06
			new FlTransTable(0x07, NML_ATT, new char[] {(char) 0x07, 0, 0, 0, 0}, 1, false, false),	// control 0x07
			new FlTransTable(0x08, NML_ATT, new char[] {(char) 0x08, 0, 0, 0, 0}, 1, false, false),	// control 0x08
			new FlTransTable(0x09, NML_ATT, new char[] {(char) 0x09, 0, 0, 0, 0}, 1, false, false),	// control 0x09
			new FlTransTable(0x0A, NML_ATT, new char[] {(char) 0x0A, 0, 0, 0, 0}, 1, false, false),	// control 0x0A
			new FlTransTable(0x0B, NML_ATT, new char[] {(char) 0x0B, 0, 0, 0, 0}, 1, false, false),	// control 0x0B
			new FlTransTable(0x0C, NML_ATT, new char[] {(char) 0x0C, 0, 0, 0, 0}, 1, false, false),	// control 0x0C
			new FlTransTable(0x0D, NML_ATT, new char[] {(char) 0x0D, 0, 0, 0, 0}, 1, false, false),	// control 0x0D
			new FlTransTable(0x0E, NML_ATT, new char[] {(char) 0x0E, 0, 0, 0, 0}, 1, false, false),	// control 0x0E
			new FlTransTable(0x0F, NML_ATT, new char[] {(char) 0x0F, 0, 0, 0, 0}, 1, false, false),	// control 0x0F
			new FlTransTable(0x10, NML_ATT, new char[] {(char) 0x10, 0, 0, 0, 0}, 1, false, false),	// control 0x10
			new FlTransTable(0x11, NML_ATT, new char[] {(char) 0x11, 0, 0, 0, 0}, 1, false, false),	// control 0x11
			new FlTransTable(0x12, NML_ATT, new char[] {(char) 0x12, 0, 0, 0, 0}, 1, false, false),	// control 0x12
			new FlTransTable(0x13, NML_ATT, new char[] {(char) 0x13, 0, 0, 0, 0}, 1, false, false),	// control 0x13
			new FlTransTable(0x14, NML_ATT, new char[] {(char) 0x14, 0, 0, 0, 0}, 1, false, false),	// control 0x14
			new FlTransTable(0x15, NML_ATT, new char[] {(char) 0x15, 0, 0, 0, 0}, 1, false, false),	// control 0x15
			new FlTransTable(0x16, NML_ATT, new char[] {(char) 0x16, 0, 0, 0, 0}, 1, false, false),	// control 0x16
			new FlTransTable(0x17, NML_ATT, new char[] {(char) 0x17, 0, 0, 0, 0}, 1, false, false),	// control 0x17
			new FlTransTable(0x18, NML_ATT, new char[] {(char) 0x18, 0, 0, 0, 0}, 1, false, false),	// control 0x18
			new FlTransTable(0x19, NML_ATT, new char[] {(char) 0x19, 0, 0, 0, 0}, 1, false, false),	// control 0x19
			new FlTransTable(0x1A, NML_ATT, new char[] {(char) 0x1A, 0, 0, 0, 0}, 1, false, false),	// control 0x1A
			new FlTransTable(0x1B, NML_ATT, new char[] {(char) 0x1B, 0, 0, 0, 0}, 1, false, false),	// control 0x1B
			new FlTransTable(0x1C, NML_ATT, new char[] {(char) 0x1C, 0, 0, 0, 0}, 1, false, false),	// control 0x1C
			new FlTransTable(0x1D, NML_ATT, new char[] {(char) 0x1D, 0, 0, 0, 0}, 1, false, false),	// control 0x1D
			new FlTransTable(0x1E, NML_ATT, new char[] {(char) 0x1E, 0, 0, 0, 0}, 1, false, false),	// control 0x1E
			new FlTransTable(0x1F, NML_ATT, new char[] {(char) 0x1F, 0, 0, 0, 0}, 1, false, false),	// control 0x1F
			new FlTransTable(0x20, NML_ATT, new char[] {' ', 0, 0, 0, 0}, 1, false, false),	// space
			new FlTransTable(0x21, NML_ATT | SBL_ATT, new char[] {'+', 0, 0, 0, 0}, 1, true, false),	// !
			new FlTransTable(0x22, NML_ATT | SBL_ATT, new char[] {'<', 0, 0, 0, 0}, 1, true, true),	// "
			new FlTransTable(0x23, NML_ATT, new char[] {'#', 0, 0, 0, 0}, 1, false, false),	// #
			new FlTransTable(0x24, NML_ATT | SBL_ATT, new char[] {'%', 's', 0, 0, 0}, 2, true, true),	// $
			new FlTransTable(0x25, NML_ATT | SBL_ATT, new char[] {'%', '>', 0, 0, 0}, 2, true, true),	// %
			new FlTransTable(0x26, NML_ATT | SBL_ATT, new char[] {'_', '&', 0, 0, 0}, 2, true, true),	// &
			new FlTransTable(0x27, NML_ATT | SBL_ATT, new char[] {'.', 0, 0, 0, 0}, 1, true, false),	// '
			new FlTransTable(0x28, NML_ATT | SBL_ATT, new char[] {'2', 0, 0, 0, 0}, 1, true, true),	// (
			new FlTransTable(0x29, NML_ATT | SBL_ATT, new char[] {'Ì', 0, 0, 0, 0}, 1, true, true),	// )
			new FlTransTable(0x2A, NML_ATT | SBL_ATT, new char[] {'}', 0, 0, 0, 0}, 1, true, true),	// *
			new FlTransTable(0x2B, NML_ATT | SBL_ATT, new char[] {'+', 0, 0, 0, 0}, 1, false, false),	// +
			new FlTransTable(0x2C, NML_ATT | SBL_ATT, new char[] {',', 0, 0, 0, 0}, 1, false, false),	// ,
			new FlTransTable(0x2D, NML_ATT | SBL_ATT, new char[] {'-', 0, 0, 0, 0}, 1, false, false),	// -
			new FlTransTable(0x2E, NML_ATT | SBL_ATT, new char[] {'.', 0, 0, 0, 0}, 1, false, false),	// .
			new FlTransTable(0x2F, NML_ATT | SBL_ATT, new char[] {'_', ',', 0, 0, 0}, 2, true, true),	// /
			new FlTransTable(0x30, NML_ATT, new char[] {'0', 0, 0, 0, 0}, 1, false, false),	// 0
			new FlTransTable(0x31, NML_ATT, new char[] {'1', 0, 0, 0, 0}, 1, false, false),	// 1
			new FlTransTable(0x32, NML_ATT, new char[] {'2', 0, 0, 0, 0}, 1, false, false),	// 2
			new FlTransTable(0x33, NML_ATT, new char[] {'3', 0, 0, 0, 0}, 1, false, false),	// 3
			new FlTransTable(0x34, NML_ATT, new char[] {'4', 0, 0, 0, 0}, 1, false, false),	// 4
			new FlTransTable(0x35, NML_ATT, new char[] {'5', 0, 0, 0, 0}, 1, false, false),	// 5
			new FlTransTable(0x36, NML_ATT, new char[] {'6', 0, 0, 0, 0}, 1, false, false),	// 6
			new FlTransTable(0x37, NML_ATT, new char[] {'7', 0, 0, 0, 0}, 1, false, false),	// 7
			new FlTransTable(0x38, NML_ATT, new char[] {'8', 0, 0, 0, 0}, 1, false, false),	// 8
			new FlTransTable(0x39, NML_ATT, new char[] {'9', 0, 0, 0, 0}, 1, false, false),	// 9
			new FlTransTable(0x3A, NML_ATT | SBL_ATT, new char[] {':', 0, 0, 0, 0}, 1, false, false),	// :
			new FlTransTable(0x3B, NML_ATT | SBL_ATT, new char[] {';', 0, 0, 0, 0}, 1, false, false),	// ;
			new FlTransTable(0x3C, NML_ATT | SBL_ATT, new char[] {'9', 0, 0, 0, 0}, 1, true, true),	// <
			new FlTransTable(0x3D, NML_ATT | SBL_ATT, new char[] {'=', 0, 0, 0, 0}, 1, false, false),	// =
			new FlTransTable(0x3E, NML_ATT | SBL_ATT, new char[] {'o', 0, 0, 0, 0}, 1, true, false),	// >
			new FlTransTable(0x3F, NML_ATT | SBL_ATT, new char[] {'?', 0, 0, 0, 0}, 1, false, false),	// ?
			new FlTransTable(0x40, NML_ATT | SBL_ATT, new char[] {'@', 0, 0, 0, 0}, 1, false, false),	// @
			new FlTransTable(0x41, NML_ATT, new char[] {'A', 0, 0, 0, 0}, 1, false, false),	// A
			new FlTransTable(0x42, NML_ATT, new char[] {'B', 0, 0, 0, 0}, 1, false, false),	// B
			new FlTransTable(0x43, NML_ATT, new char[] {'C', 0, 0, 0, 0}, 1, false, false),	// C
			new FlTransTable(0x44, NML_ATT, new char[] {'D', 0, 0, 0, 0}, 1, false, false),	// D
			new FlTransTable(0x45, NML_ATT, new char[] {'E', 0, 0, 0, 0}, 1, false, false),	// E
			new FlTransTable(0x46, NML_ATT, new char[] {'F', 0, 0, 0, 0}, 1, false, false),	// F
			new FlTransTable(0x47, NML_ATT, new char[] {'G', 0, 0, 0, 0}, 1, false, false),	// G
			new FlTransTable(0x48, NML_ATT, new char[] {'H', 0, 0, 0, 0}, 1, false, false),	// H
			new FlTransTable(0x49, NML_ATT, new char[] {'I', 0, 0, 0, 0}, 1, false, false),	// I
			new FlTransTable(0x4A, NML_ATT, new char[] {'J', 0, 0, 0, 0}, 1, false, false),	// J
			new FlTransTable(0x4B, NML_ATT, new char[] {'K', 0, 0, 0, 0}, 1, false, false),	// K
			new FlTransTable(0x4C, NML_ATT, new char[] {'L', 0, 0, 0, 0}, 1, false, false),	// L
			new FlTransTable(0x4D, NML_ATT, new char[] {'M', 0, 0, 0, 0}, 1, false, false),	// M
			new FlTransTable(0x4E, NML_ATT, new char[] {'N', 0, 0, 0, 0}, 1, false, false),	// N
			new FlTransTable(0x4F, NML_ATT, new char[] {'O', 0, 0, 0, 0}, 1, false, false),	// O
			new FlTransTable(0x50, NML_ATT, new char[] {'P', 0, 0, 0, 0}, 1, false, false),	// P
			new FlTransTable(0x51, NML_ATT, new char[] {'Q', 0, 0, 0, 0}, 1, false, false),	// Q
			new FlTransTable(0x52, NML_ATT, new char[] {'R', 0, 0, 0, 0}, 1, false, false),	// R
			new FlTransTable(0x53, NML_ATT, new char[] {'S', 0, 0, 0, 0}, 1, false, false),	// S
			new FlTransTable(0x54, NML_ATT, new char[] {'T', 0, 0, 0, 0}, 1, false, false),	// T
			new FlTransTable(0x55, NML_ATT, new char[] {'U', 0, 0, 0, 0}, 1, false, false),	// U
			new FlTransTable(0x56, NML_ATT, new char[] {'V', 0, 0, 0, 0}, 1, false, false),	// V
			new FlTransTable(0x57, NML_ATT, new char[] {'W', 0, 0, 0, 0}, 1, false, false),	// W
			new FlTransTable(0x58, NML_ATT, new char[] {'X', 0, 0, 0, 0}, 1, false, false),	// X
			new FlTransTable(0x59, NML_ATT, new char[] {'Y', 0, 0, 0, 0}, 1, false, false),	// Y
			new FlTransTable(0x5A, NML_ATT, new char[] {'Z', 0, 0, 0, 0}, 1, false, false),	// Z
			new FlTransTable(0x5B, NML_ATT | SBL_ATT, new char[] {'á', 0, 0, 0, 0}, 1, true, false),	// [
			new FlTransTable(0x5C, NML_ATT | SBL_ATT, new char[] {'@', '.', 0, 0, 0}, 2, true, true),	// \
			new FlTransTable(0x5D, NML_ATT | SBL_ATT, new char[] {'ú', 0, 0, 0, 0}, 1, true, false),	// ]
			new FlTransTable(0x5E, NML_ATT, new char[] {'^', 0, 0, 0, 0}, 1, false, false),	// ^
			new FlTransTable(0x5F, NML_ATT, new char[] {'_', 0, 0, 0, 0}, 1, false, false),	// _
			new FlTransTable(0x60, NML_ATT, new char[] {'`', 0, 0, 0, 0}, 1, false, false),	// `
			new FlTransTable(0x61, NML_ATT, new char[] {'a', 0, 0, 0, 0}, 1, false, false),	// a
			new FlTransTable(0x62, NML_ATT, new char[] {'b', 0, 0, 0, 0}, 1, false, false),	// b
			new FlTransTable(0x63, NML_ATT, new char[] {'c', 0, 0, 0, 0}, 1, false, false),	// c
			new FlTransTable(0x64, NML_ATT, new char[] {'d', 0, 0, 0, 0}, 1, false, false),	// d
			new FlTransTable(0x65, NML_ATT, new char[] {'e', 0, 0, 0, 0}, 1, false, false),	// e
			new FlTransTable(0x66, NML_ATT, new char[] {'f', 0, 0, 0, 0}, 1, false, false),	// f
			new FlTransTable(0x67, NML_ATT, new char[] {'g', 0, 0, 0, 0}, 1, false, false),	// g
			new FlTransTable(0x68, NML_ATT, new char[] {'h', 0, 0, 0, 0}, 1, false, false),	// h
			new FlTransTable(0x69, NML_ATT, new char[] {'i', 0, 0, 0, 0}, 1, false, false),	// i
			new FlTransTable(0x6A, NML_ATT, new char[] {'j', 0, 0, 0, 0}, 1, false, false),	// j
			new FlTransTable(0x6B, NML_ATT, new char[] {'k', 0, 0, 0, 0}, 1, false, false),	// k
			new FlTransTable(0x6C, NML_ATT, new char[] {'l', 0, 0, 0, 0}, 1, false, false),	// l
			new FlTransTable(0x6D, NML_ATT, new char[] {'m', 0, 0, 0, 0}, 1, false, false),	// m
			new FlTransTable(0x6E, NML_ATT, new char[] {'n', 0, 0, 0, 0}, 1, false, false),	// n
			new FlTransTable(0x6F, NML_ATT, new char[] {'o', 0, 0, 0, 0}, 1, false, false),	// o
			new FlTransTable(0x70, NML_ATT, new char[] {'p', 0, 0, 0, 0}, 1, false, false),	// p
			new FlTransTable(0x71, NML_ATT, new char[] {'q', 0, 0, 0, 0}, 1, false, false),	// q
			new FlTransTable(0x72, NML_ATT, new char[] {'r', 0, 0, 0, 0}, 1, false, false),	// r
			new FlTransTable(0x73, NML_ATT, new char[] {'s', 0, 0, 0, 0}, 1, false, false),	// s
			new FlTransTable(0x74, NML_ATT, new char[] {'t', 0, 0, 0, 0}, 1, false, false),	// t
			new FlTransTable(0x75, NML_ATT, new char[] {'u', 0, 0, 0, 0}, 1, false, false),	// u
			new FlTransTable(0x76, NML_ATT, new char[] {'v', 0, 0, 0, 0}, 1, false, false),	// v
			new FlTransTable(0x77, NML_ATT, new char[] {'w', 0, 0, 0, 0}, 1, false, false),	// w
			new FlTransTable(0x78, NML_ATT, new char[] {'x', 0, 0, 0, 0}, 1, false, false),	// x
			new FlTransTable(0x79, NML_ATT, new char[] {'y', 0, 0, 0, 0}, 1, false, false),	// y
			new FlTransTable(0x7A, NML_ATT, new char[] {'z', 0, 0, 0, 0}, 1, false, false),	// z
			new FlTransTable(0x7B, NML_ATT | SBL_ATT, new char[] {'@', 'l', 0, 0, 0}, 2, true, true),	// {
			new FlTransTable(0x7C, NML_ATT | SBL_ATT, new char[] {'%', 0, 0, 0, 0}, 1, true, true),	// |
			new FlTransTable(0x7D, NML_ATT | SBL_ATT, new char[] {'%', ',', 0, 0, 0}, 2, true, true),	// }
			new FlTransTable(0x7E, NML_ATT, new char[] {'~', 0, 0, 0, 0}, 1, false, false),	// ~
			new FlTransTable(0x7F, NML_ATT, new char[] {(char) 0x7F, 0, 0, 0, 0}, 1, false, false),	// control 0x7F
			new FlTransTable(0x80, NML_ATT, new char[] {(char) 0x80, 0, 0, 0, 0}, 1, false, false),	// control 0x80
			new FlTransTable(0x81, NML_ATT, new char[] {(char) 0x81, 0, 0, 0, 0}, 1, false, false),	// control 0x81
			new FlTransTable(0x82, NML_ATT, new char[] {(char) 0x82, 0, 0, 0, 0}, 1, false, false),	// control 0x82
			new FlTransTable(0x83, NML_ATT, new char[] {(char) 0x83, 0, 0, 0, 0}, 1, false, false),	// control 0x83
			new FlTransTable(0x84, NML_ATT, new char[] {(char) 0x84, 0, 0, 0, 0}, 1, false, false),	// control 0x84
			new FlTransTable(0x85, NML_ATT, new char[] {(char) 0x85, 0, 0, 0, 0}, 1, false, false),	// control 0x85
			new FlTransTable(0x86, NML_ATT, new char[] {(char) 0x86, 0, 0, 0, 0}, 1, false, false),	// control 0x86
			new FlTransTable(0x87, NML_ATT, new char[] {(char) 0x87, 0, 0, 0, 0}, 1, false, false),	// control 0x87
			new FlTransTable(0x88, NML_ATT, new char[] {(char) 0x88, 0, 0, 0, 0}, 1, false, false),	// control 0x88
			new FlTransTable(0x89, NML_ATT, new char[] {(char) 0x89, 0, 0, 0, 0}, 1, false, false),	// control 0x89
			new FlTransTable(0x8A, NML_ATT, new char[] {(char) 0x8A, 0, 0, 0, 0}, 1, false, false),	// control 0x8A
			new FlTransTable(0x8B, NML_ATT, new char[] {(char) 0x8B, 0, 0, 0, 0}, 1, false, false),	// control 0x8B
			new FlTransTable(0x8C, NML_ATT, new char[] {(char) 0x8C, 0, 0, 0, 0}, 1, false, false),	// control 0x8C
			new FlTransTable(0x8D, NML_ATT, new char[] {(char) 0x8D, 0, 0, 0, 0}, 1, false, false),	// control 0x8D
			new FlTransTable(0x8E, NML_ATT, new char[] {(char) 0x8E, 0, 0, 0, 0}, 1, false, false),	// control 0x8E
			new FlTransTable(0x8F, NML_ATT, new char[] {(char) 0x8F, 0, 0, 0, 0}, 1, false, false),	// control 0x8F
			new FlTransTable(0x90, NML_ATT, new char[] {(char) 0x90, 0, 0, 0, 0}, 1, false, false),	// control 0x90
			new FlTransTable(0x91, NML_ATT, new char[] {(char) 0x91, 0, 0, 0, 0}, 1, false, false),	// control 0x91
			new FlTransTable(0x92, NML_ATT, new char[] {(char) 0x92, 0, 0, 0, 0}, 1, false, false),	// control 0x92
			new FlTransTable(0x93, NML_ATT, new char[] {(char) 0x93, 0, 0, 0, 0}, 1, false, false),	// control 0x93
			new FlTransTable(0x94, NML_ATT, new char[] {(char) 0x94, 0, 0, 0, 0}, 1, false, false),	// control 0x94
			new FlTransTable(0x95, NML_ATT, new char[] {(char) 0x95, 0, 0, 0, 0}, 1, false, false),	// control 0x95
			new FlTransTable(0x96, NML_ATT, new char[] {(char) 0x96, 0, 0, 0, 0}, 1, false, false),	// control 0x96
			new FlTransTable(0x97, NML_ATT, new char[] {(char) 0x97, 0, 0, 0, 0}, 1, false, false),	// control 0x97
			new FlTransTable(0x98, NML_ATT, new char[] {(char) 0x98, 0, 0, 0, 0}, 1, false, false),	// control 0x98
			new FlTransTable(0x99, NML_ATT, new char[] {(char) 0x99, 0, 0, 0, 0}, 1, false, false),	// control 0x99
			new FlTransTable(0x9A, NML_ATT, new char[] {(char) 0x9A, 0, 0, 0, 0}, 1, false, false),	// control 0x9A
			new FlTransTable(0x9B, NML_ATT, new char[] {(char) 0x9B, 0, 0, 0, 0}, 1, false, false),	// control 0x9B
			new FlTransTable(0x9C, NML_ATT, new char[] {(char) 0x9C, 0, 0, 0, 0}, 1, false, false),	// control 0x9C
			new FlTransTable(0x9D, NML_ATT, new char[] {(char) 0x9D, 0, 0, 0, 0}, 1, false, false),	// control 0x9D
			new FlTransTable(0x9E, NML_ATT, new char[] {(char) 0x9E, 0, 0, 0, 0}, 1, false, false),	// control 0x9E
			new FlTransTable(0x9F, NML_ATT, new char[] {(char) 0x9F, 0, 0, 0, 0}, 1, false, false),	// control 0x9F
			new FlTransTable(0xA0, NML_ATT, new char[] {(char) 0xA0, 0, 0, 0, 0}, 1, false, false),	// no-break space
			new FlTransTable(0xA1, ESBL_ATT, new char[] {'+', 0, 0, 0, 0}, 1, true, false),	// ¡
			new FlTransTable(0xA2, ESBL_ATT, new char[] {'^', 'c', 0, 0, 0}, 2, true, true),	// ¢
			new FlTransTable(0xA3, ESBL_ATT, new char[] {'@', 'é', 0, 0, 0}, 2, true, true),	// £
			new FlTransTable(0xA4, NML_ATT, new char[] {'¤', 0, 0, 0, 0}, 1, false, false),	// ¤
			new FlTransTable(0xA5, ESBL_ATT, new char[] {'%', 'y', 0, 0, 0}, 2, true, true),	// ¥
			new FlTransTable(0xA6, NML_ATT, new char[] {'¦', 0, 0, 0, 0}, 1, false, false),	// ¦
			new FlTransTable(0xA7, NML_ATT, new char[] {'§', 0, 0, 0, 0}, 1, false, false),	// §
			new FlTransTable(0xA8, NML_ATT, new char[] {'¨', 0, 0, 0, 0}, 1, false, false),	// ¨
			new FlTransTable(0xA9, ESBL_ATT, new char[] {'2', '{', 'c', 'Ì', 0}, 4, true, true),	// ©
			new FlTransTable(0xAA, NML_ATT, new char[] {'ª', 0, 0, 0, 0}, 1, false, false),	// ª
			new FlTransTable(0xAB, ESBL_ATT, new char[] {'<', 0, 0, 0, 0}, 1, true, false),	// «
			new FlTransTable(0xAC, NML_ATT, new char[] {'¬', 0, 0, 0, 0}, 1, false, false),	// ¬
			new FlTransTable(0xAD, ESBL_ATT, new char[] {'-', 0, 0, 0, 0}, 1, true, false),	// soft hyphen
			new FlTransTable(0xAE, ESBL_ATT, new char[] {'2', '{', 'r', 'Ì', 0}, 4, true, true),	// ®
			new FlTransTable(0xAF, NML_ATT, new char[] {'¯', 0, 0, 0, 0}, 1, false, false),	// ¯
			new FlTransTable(0xB0, NML_ATT, new char[] {'°', 0, 0, 0, 0}, 1, false, false),	// °
			new FlTransTable(0xB1, ESBL_ATT, new char[] {'+', ':', '-', 0, 0}, 3, true, true),	// ±
			new FlTransTable(0xB2, ESBL_ATT, new char[] {'1', '#', 'b', 0, 0}, 3, true, true),	// ²
			new FlTransTable(0xB3, ESBL_ATT, new char[] {'1', '#', 'c', 0, 0}, 3, true, true),	// ³
			new FlTransTable(0xB4, NML_ATT, new char[] {'´', 0, 0, 0, 0}, 1, false, false),	// ´
			new FlTransTable(0xB5, ESBL_ATT, new char[] {'\'', 'm', 0, 0, 0}, 2, true, true),	// µ
			new FlTransTable(0xB6, NML_ATT, new char[] {'¶', 0, 0, 0, 0}, 1, false, false),	// ¶
			new FlTransTable(0xB7, NML_ATT, new char[] {'·', 0, 0, 0, 0}, 1, false, false),	// ·
			new FlTransTable(0xB8, NML_ATT, new char[] {'¸', 0, 0, 0, 0}, 1, false, false),	// ¸
			new FlTransTable(0xB9, NML_ATT, new char[] {'¹', 0, 0, 0, 0}, 1, false, false),	// ¹
			new FlTransTable(0xBA, NML_ATT, new char[] {'º', 0, 0, 0, 0}, 1, false, false),	// º
			new FlTransTable(0xBB, ESBL_ATT, new char[] {'<', 0, 0, 0, 0}, 1, true, false),	// »
			new FlTransTable(0xBC, ESBL_ATT, new char[] {'#', ',', 'd', 0, 0}, 3, true, true),	// ¼
			new FlTransTable(0xBD, ESBL_ATT, new char[] {'#', ',', 'b', 0, 0}, 3, true, true),	// ½
			new FlTransTable(0xBE, ESBL_ATT, new char[] {'#', ':', 'd', 0, 0}, 3, true, true),	// ¾
			new FlTransTable(0xBF, ESBL_ATT, new char[] {'?', 0, 0, 0, 0}, 1, true, false),	// ¿
			new FlTransTable(0xC0, NML_ATT, new char[] {'À', 0, 0, 0, 0}, 1, false, false),	// À
			new FlTransTable(0xC1, ESBL_ATT | CUP_ATT, new char[] {'{', 'á', 0, 0, 0}, 2, true, false),	// Á
			new FlTransTable(0xC2, ESBL_ATT | CUP_ATT, new char[] {'{', '1', 0, 0, 0}, 2, true, false),	// Â
			new FlTransTable(0xC3, NML_ATT, new char[] {'Ã', 0, 0, 0, 0}, 1, false, false),	// Ã
			new FlTransTable(0xC4, NML_ATT, new char[] {'Ä', 0, 0, 0, 0}, 1, false, false),	// Ä
			new FlTransTable(0xC5, NML_ATT, new char[] {'Å', 0, 0, 0, 0}, 1, false, false),	// Å
			new FlTransTable(0xC6, NML_ATT, new char[] {'Æ', 0, 0, 0, 0}, 1, false, false),	// Æ
			new FlTransTable(0xC7, ESBL_ATT | CUP_ATT, new char[] {'{', '&', 0, 0, 0}, 2, true, false),	// Ç
			new FlTransTable(0xC8, NML_ATT, new char[] {'È', 0, 0, 0, 0}, 1, false, false),	// È
			new FlTransTable(0xC9, ESBL_ATT | CUP_ATT, new char[] {'{', 'é', 0, 0, 0}, 2, true, false),	// É
			new FlTransTable(0xCA, ESBL_ATT | CUP_ATT, new char[] {'{', '2', 0, 0, 0}, 2, true, false),	// Ê
			new FlTransTable(0xCB, NML_ATT, new char[] {'Ë', 0, 0, 0, 0}, 1, false, false),	// Ë
			new FlTransTable(0xCC, NML_ATT, new char[] {'Ì', 0, 0, 0, 0}, 1, false, false),	// Ì
			new FlTransTable(0xCD, ESBL_ATT | CUP_ATT, new char[] {'{', 'í', 0, 0, 0}, 2, true, false),	// Í
			new FlTransTable(0xCE, ESBL_ATT | CUP_ATT, new char[] {'{', '3', 0, 0, 0}, 2, true, false),	// Î
			new FlTransTable(0xCF, NML_ATT, new char[] {'Ï', 0, 0, 0, 0}, 1, false, false),	// Ï
			new FlTransTable(0xD0, NML_ATT, new char[] {'Ð', 0, 0, 0, 0}, 1, false, false),	// Ð
			new FlTransTable(0xD1, ESBL_ATT | CUP_ATT, new char[] {'{', '7', 0, 0, 0}, 2, true, false),	// Ñ
			new FlTransTable(0xD2, NML_ATT, new char[] {'Ò', 0, 0, 0, 0}, 1, false, false),	// Ò
			new FlTransTable(0xD3, ESBL_ATT | CUP_ATT, new char[] {'{', 'ó', 0, 0, 0}, 2, true, false),	// Ó
			new FlTransTable(0xD4, ESBL_ATT | CUP_ATT, new char[] {'{', '4', 0, 0, 0}, 2, true, false),	// Ô
			new FlTransTable(0xD5, NML_ATT, new char[] {'Õ', 0, 0, 0, 0}, 1, false, false),	// Õ
			new FlTransTable(0xD6, NML_ATT, new char[] {'Ö', 0, 0, 0, 0}, 1, false, false),	// Ö
			new FlTransTable(0xD7, ESBL_ATT, new char[] {'<', 0, 0, 0, 0}, 1, true, false),	// ×
			new FlTransTable(0xD8, NML_ATT, new char[] {'Ø', 0, 0, 0, 0}, 1, false, false),	// Ø
			new FlTransTable(0xD9, NML_ATT, new char[] {'Ù', 0, 0, 0, 0}, 1, false, false),	// Ù
			new FlTransTable(0xDA, ESBL_ATT | CUP_ATT, new char[] {'{', 'ú', 0, 0, 0}, 2, true, false),	// Ú
			new FlTransTable(0xDB, ESBL_ATT | CUP_ATT, new char[] {'{', '5', 0, 0, 0}, 2, true, false),	// Û
			new FlTransTable(0xDC, ESBL_ATT | CUP_ATT, new char[] {'{', '8', 0, 0, 0}, 2, true, false),	// Ü
			new FlTransTable(0xDD, NML_ATT, new char[] {'Ý', 0, 0, 0, 0}, 1, false, false),	// Ý
			new FlTransTable(0xDE, NML_ATT, new char[] {'Þ', 0, 0, 0, 0}, 1, false, false),	// Þ
			new FlTransTable(0xDF, NML_ATT, new char[] {'ß', 0, 0, 0, 0}, 1, false, false),	// ß
			new FlTransTable(0xE0, NML_ATT, new char[] {'à', 0, 0, 0, 0}, 1, false, false),	// à
			new FlTransTable(0xE1, ESBL_ATT | CLO_ATT, new char[] {'á', 0, 0, 0, 0}, 1, false, false),	// á
			new FlTransTable(0xE2, ESBL_ATT | CLO_ATT, new char[] {'1', 0, 0, 0, 0}, 1, true, true),	// â
			new FlTransTable(0xE3, NML_ATT, new char[] {'ã', 0, 0, 0, 0}, 1, false, false),	// ã
			new FlTransTable(0xE4, NML_ATT, new char[] {'ä', 0, 0, 0, 0}, 1, false, false),	// ä
			new FlTransTable(0xE5, NML_ATT, new char[] {'å', 0, 0, 0, 0}, 1, false, false),	// å
			new FlTransTable(0xE6, NML_ATT, new char[] {'æ', 0, 0, 0, 0}, 1, false, false),	// æ
			new FlTransTable(0xE7, ESBL_ATT | CLO_ATT, new char[] {'&', 0, 0, 0, 0}, 1, true, true),	// ç
			new FlTransTable(0xE8, NML_ATT, new char[] {'è', 0, 0, 0, 0}, 1, false, false),	// è
			new FlTransTable(0xE9, ESBL_ATT | CLO_ATT, new char[] {'é', 0, 0, 0, 0}, 1, false, false),	// é
			new FlTransTable(0xEA, ESBL_ATT | CLO_ATT, new char[] {'2', 0, 0, 0, 0}, 1, true, true),	// ê
			new FlTransTable(0xEB, NML_ATT, new char[] {'ë', 0, 0, 0, 0}, 1, false, false),	// ë
			new FlTransTable(0xEC, NML_ATT, new char[] {'ì', 0, 0, 0, 0}, 1, false, false),	// ì
			new FlTransTable(0xED, ESBL_ATT | CLO_ATT, new char[] {'í', 0, 0, 0, 0}, 1, false, false),	// í
			new FlTransTable(0xEE, ESBL_ATT | CLO_ATT, new char[] {'3', 0, 0, 0, 0}, 1, true, true),	// î
			new FlTransTable(0xEF, NML_ATT, new char[] {'ï', 0, 0, 0, 0}, 1, false, false),	// ï
			new FlTransTable(0xF0, NML_ATT, new char[] {'ð', 0, 0, 0, 0}, 1, false, false),	// ð
			new FlTransTable(0xF1, ESBL_ATT | CLO_ATT, new char[] {'7', 0, 0, 0, 0}, 1, true, true),	// ñ
			new FlTransTable(0xF2, NML_ATT, new char[] {'ò', 0, 0, 0, 0}, 1, false, false),	// ò
			new FlTransTable(0xF3, ESBL_ATT | CLO_ATT, new char[] {'ó', 0, 0, 0, 0}, 1, false, false),	// ó
			new FlTransTable(0xF4, ESBL_ATT | CLO_ATT, new char[] {'4', 0, 0, 0, 0}, 1, true, true),	// ô
			new FlTransTable(0xF5, NML_ATT, new char[] {'õ', 0, 0, 0, 0}, 1, false, false),	// õ
			new FlTransTable(0xF6, NML_ATT, new char[] {'ö', 0, 0, 0, 0}, 1, false, false),	// ö
			new FlTransTable(0xF7, ESBL_ATT, new char[] {'*', 0, 0, 0, 0}, 1, true, false),	// ÷
			new FlTransTable(0xF8, NML_ATT, new char[] {'ø', 0, 0, 0, 0}, 1, false, false),	// ø
			new FlTransTable(0xF9, NML_ATT, new char[] {'ù', 0, 0, 0, 0}, 1, false, false),	// ù
			new FlTransTable(0xFA, ESBL_ATT | CLO_ATT, new char[] {'ú', 0, 0, 0, 0}, 1, false, false),	// ú
			new FlTransTable(0xFB, ESBL_ATT | CLO_ATT, new char[] {'5', 0, 0, 0, 0}, 1, true, true),	// û
			new FlTransTable(0xFC, ESBL_ATT | CLO_ATT, new char[] {'8', 0, 0, 0, 0}, 1, true, true),	// ü
			new FlTransTable(0xFD, NML_ATT, new char[] {'ý', 0, 0, 0, 0}, 1, false, false),	// ý
			new FlTransTable(0xFE, NML_ATT, new char[] {'þ', 0, 0, 0, 0}, 1, false, false),	// þ
			new FlTransTable(0xFF, NML_ATT, new char[] {'ÿ', 0, 0, 0, 0}, 1, false, false),	// ÿ
	};

	@Override
	public FlTransTable[] getTable() {
		// Returns the shared array itself rather than a copy.
		return TABLE;
	}

	@Override
	public int getTableCnt() {
		// This is 256, one row per code from 0x00 to 0xFF, and it changes only if rows are added
		// to or removed from TABLE.
		return TABLE.length;
	}
}
