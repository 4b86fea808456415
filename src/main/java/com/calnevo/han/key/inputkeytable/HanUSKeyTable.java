/*
 * Holds two static lookup tables that turn a braille key code into a character value or a control
 * value, and answers lookups in both directions. getIntValue and getControlIntValue read a table
 * by key and return -1 when the code is absent. getKeyValue and getControlValue search by value
 * and return the matching key, or 0 when none is found. Both tables are static, so every instance
 * shares them, and only the static initializer writes to them. No key in either table is 0, so the
 * 0 from a reverse lookup never collides with a real key.
 */
package com.calnevo.han.key.inputkeytable;

import android.util.SparseIntArray;

public class HanUSKeyTable implements IKeyTable {
	/**
	 * Maps braille key codes to character values: digits, letters, space, punctuation, tab, form
	 * feed and values 0x80 to 0xFF. SparseIntArray keeps its keys in ascending order, so the
	 * negative complemented keys for uppercase letters sit before every positive key. A reverse
	 * lookup by value therefore meets those negative keys first.
	 */
	private static final SparseIntArray mBrailleEngKeyUKCodeMap = new SparseIntArray();
	/**
	 * Maps a subset of the same key codes to control values 0x01 to 0x1F. Each value occurs only
	 * once, so a reverse lookup in this table has a single answer.
	 */
	private static final SparseIntArray mControlKeyCodeMap = new SparseIntArray();

	static {

		// append adds at the end only when the key is larger than every stored key; otherwise it
		// falls back to a sorted insert. The entries can therefore be listed in any order, and a
		// key appended twice keeps its later value.
		mBrailleEngKeyUKCodeMap.append(0x18400, '0');
		mBrailleEngKeyUKCodeMap.append(0x00800, '1');
		mBrailleEngKeyUKCodeMap.append(0x00C00, '2');
		mBrailleEngKeyUKCodeMap.append(0x08800, '3');
		mBrailleEngKeyUKCodeMap.append(0x18800, '4');
		mBrailleEngKeyUKCodeMap.append(0x10800, '5');
		mBrailleEngKeyUKCodeMap.append(0x08C00, '6');
		mBrailleEngKeyUKCodeMap.append(0x18C00, '7');
		mBrailleEngKeyUKCodeMap.append(0x10C00, '8');
		mBrailleEngKeyUKCodeMap.append(0x08400, '9');

		// The control table below reuses exactly these 26 letter keys and maps them to 0x01 to
		// 0x1A.
		mBrailleEngKeyUKCodeMap.append(0x01000, 'a');
		mBrailleEngKeyUKCodeMap.append(0x01800, 'b');
		mBrailleEngKeyUKCodeMap.append(0x05000, 'c');
		mBrailleEngKeyUKCodeMap.append(0x0D000, 'd');
		mBrailleEngKeyUKCodeMap.append(0x09000, 'e');
		mBrailleEngKeyUKCodeMap.append(0x05800, 'f');
		mBrailleEngKeyUKCodeMap.append(0x0D800, 'g');
		mBrailleEngKeyUKCodeMap.append(0x09800, 'h');
		mBrailleEngKeyUKCodeMap.append(0x04800, 'i');
		mBrailleEngKeyUKCodeMap.append(0x0C800, 'j');
		mBrailleEngKeyUKCodeMap.append(0x01400, 'k');
		mBrailleEngKeyUKCodeMap.append(0x01C00, 'l');
		mBrailleEngKeyUKCodeMap.append(0x05400, 'm');
		mBrailleEngKeyUKCodeMap.append(0x0D400, 'n');
		mBrailleEngKeyUKCodeMap.append(0x09400, 'o');
		mBrailleEngKeyUKCodeMap.append(0x05C00, 'p');
		mBrailleEngKeyUKCodeMap.append(0x0DC00, 'q');
		mBrailleEngKeyUKCodeMap.append(0x09C00, 'r');
		mBrailleEngKeyUKCodeMap.append(0x04C00, 's');
		mBrailleEngKeyUKCodeMap.append(0x0CC00, 't');
		mBrailleEngKeyUKCodeMap.append(0x11400, 'u');
		mBrailleEngKeyUKCodeMap.append(0x11C00, 'v');
		mBrailleEngKeyUKCodeMap.append(0x1C800, 'w');
		mBrailleEngKeyUKCodeMap.append(0x15400, 'x');
		mBrailleEngKeyUKCodeMap.append(0x1D400, 'y');
		mBrailleEngKeyUKCodeMap.append(0x19400, 'z');

		// Uppercase letters keyed by the bitwise complement of the lowercase key
		mBrailleEngKeyUKCodeMap.append(~0x01000, 'A');
		mBrailleEngKeyUKCodeMap.append(~0x01800, 'B');
		mBrailleEngKeyUKCodeMap.append(~0x05000, 'C');
		mBrailleEngKeyUKCodeMap.append(~0x0D000, 'D');
		mBrailleEngKeyUKCodeMap.append(~0x09000, 'E');
		mBrailleEngKeyUKCodeMap.append(~0x05800, 'F');
		mBrailleEngKeyUKCodeMap.append(~0x0D800, 'G');
		mBrailleEngKeyUKCodeMap.append(~0x09800, 'H');
		mBrailleEngKeyUKCodeMap.append(~0x04800, 'I');
		mBrailleEngKeyUKCodeMap.append(~0x0C800, 'J');
		mBrailleEngKeyUKCodeMap.append(~0x01400, 'K');
		mBrailleEngKeyUKCodeMap.append(~0x01C00, 'L');
		mBrailleEngKeyUKCodeMap.append(~0x05400, 'M');
		mBrailleEngKeyUKCodeMap.append(~0x0D400, 'N');
		mBrailleEngKeyUKCodeMap.append(~0x09400, 'O');
		mBrailleEngKeyUKCodeMap.append(~0x05C00, 'P');
		mBrailleEngKeyUKCodeMap.append(~0x0DC00, 'Q');
		mBrailleEngKeyUKCodeMap.append(~0x09C00, 'R');
		mBrailleEngKeyUKCodeMap.append(~0x04C00, 'S');
		mBrailleEngKeyUKCodeMap.append(~0x0CC00, 'T');
		mBrailleEngKeyUKCodeMap.append(~0x11400, 'U');
		mBrailleEngKeyUKCodeMap.append(~0x11C00, 'V');
		mBrailleEngKeyUKCodeMap.append(~0x1C800, 'W');
		mBrailleEngKeyUKCodeMap.append(~0x15400, 'X');
		mBrailleEngKeyUKCodeMap.append(~0x1D400, 'Y');
		mBrailleEngKeyUKCodeMap.append(~0x19400, 'Z');

		// A second key for each uppercase letter, mapping to the same char as the complemented key
		// above. When getKeyValue('A') runs, it returns ~0x01000 (-4097) rather than 0x03200,
		// because -4097 sorts first.
		mBrailleEngKeyUKCodeMap.append(0x03200, 'A');
		mBrailleEngKeyUKCodeMap.append(0x03A00, 'B');
		mBrailleEngKeyUKCodeMap.append(0x07200, 'C');
		mBrailleEngKeyUKCodeMap.append(0x0F200, 'D');
		mBrailleEngKeyUKCodeMap.append(0x0B200, 'E');
		mBrailleEngKeyUKCodeMap.append(0x07A00, 'F');
		mBrailleEngKeyUKCodeMap.append(0x0FA00, 'G');
		mBrailleEngKeyUKCodeMap.append(0x0BA00, 'H');
		mBrailleEngKeyUKCodeMap.append(0x06A00, 'I');
		mBrailleEngKeyUKCodeMap.append(0x0EA00, 'J');
		mBrailleEngKeyUKCodeMap.append(0x03600, 'K');
		mBrailleEngKeyUKCodeMap.append(0x03E00, 'L');
		mBrailleEngKeyUKCodeMap.append(0x07600, 'M');
		mBrailleEngKeyUKCodeMap.append(0x0F600, 'N');
		mBrailleEngKeyUKCodeMap.append(0x0B600, 'O');
		mBrailleEngKeyUKCodeMap.append(0x07E00, 'P');
		mBrailleEngKeyUKCodeMap.append(0x0FE00, 'Q');
		mBrailleEngKeyUKCodeMap.append(0x0BE00, 'R');
		mBrailleEngKeyUKCodeMap.append(0x06E00, 'S');
		mBrailleEngKeyUKCodeMap.append(0x0EE00, 'T');
		mBrailleEngKeyUKCodeMap.append(0x13600, 'U');
		mBrailleEngKeyUKCodeMap.append(0x13E00, 'V');
		mBrailleEngKeyUKCodeMap.append(0x1EA00, 'W');
		mBrailleEngKeyUKCodeMap.append(0x17600, 'X');
		mBrailleEngKeyUKCodeMap.append(0x1F600, 'Y');
		mBrailleEngKeyUKCodeMap.append(0x1B600, 'Z');

		// Space and ASCII punctuation. Some of these keys, such as 0x14800 for '{', are also keys
		// in the control table, where they map to a different value.
		mBrailleEngKeyUKCodeMap.append(0x02000, ' ');
		mBrailleEngKeyUKCodeMap.append(0x14C00, '!');
		mBrailleEngKeyUKCodeMap.append(0x08000, '"');
		mBrailleEngKeyUKCodeMap.append(0x1C400, '#');
		mBrailleEngKeyUKCodeMap.append(0x15800, '$');
		mBrailleEngKeyUKCodeMap.append(0x15000, '%');
		mBrailleEngKeyUKCodeMap.append(0x15C00, '&');
		mBrailleEngKeyUKCodeMap.append(0x00400, '\'');
		mBrailleEngKeyUKCodeMap.append(0x19C00, '(');
		mBrailleEngKeyUKCodeMap.append(0x1CC00, ')');
		mBrailleEngKeyUKCodeMap.append(0x11000, '*');
		mBrailleEngKeyUKCodeMap.append(0x14400, '+');
		mBrailleEngKeyUKCodeMap.append(0x10000, ',');
		mBrailleEngKeyUKCodeMap.append(0x10400, '-');
		mBrailleEngKeyUKCodeMap.append(0x14000, '.');
		mBrailleEngKeyUKCodeMap.append(0x04400, '/');
		mBrailleEngKeyUKCodeMap.append(0x19000, ':');
		mBrailleEngKeyUKCodeMap.append(0x18000, ';');
		mBrailleEngKeyUKCodeMap.append(0x11800, '<');
		mBrailleEngKeyUKCodeMap.append(0x1DC00, '=');
		mBrailleEngKeyUKCodeMap.append(0x0C400, '>');
		mBrailleEngKeyUKCodeMap.append(0x1D000, '?');
		mBrailleEngKeyUKCodeMap.append(0x06200, '@');
		mBrailleEngKeyUKCodeMap.append(0x16A00, '[');
		mBrailleEngKeyUKCodeMap.append(0x1BA00, '\\');
		mBrailleEngKeyUKCodeMap.append(0x1FA00, ']');
		mBrailleEngKeyUKCodeMap.append(0x0E200, '^');
		mBrailleEngKeyUKCodeMap.append(0x1C000, '_');
		mBrailleEngKeyUKCodeMap.append(0x04000, '`');
		mBrailleEngKeyUKCodeMap.append(0x14800, '{');
		mBrailleEngKeyUKCodeMap.append(0x19800, '|');
		mBrailleEngKeyUKCodeMap.append(0x1D800, '}');
		mBrailleEngKeyUKCodeMap.append(0x0C000, '~');

		// Tab, form feed and the extended character codes 0x80-0xFF
		mBrailleEngKeyUKCodeMap.append(0x26A00, 0x09);
		mBrailleEngKeyUKCodeMap.append(0x27E00, 0x0C);
		// 0x1C000 already maps to '_' (0x5F) above, so this append replaces that value with the
		// same one and the table does not grow.
		mBrailleEngKeyUKCodeMap.append(0x1C000, 0x5F);
		// Each char from here on is widened to int when stored, so these values lie between 0x80
		// and 0xFF.
		mBrailleEngKeyUKCodeMap.append(0x17E00, '\u0080');
		mBrailleEngKeyUKCodeMap.append(0x3B800, '\u0081');
		mBrailleEngKeyUKCodeMap.append(0x33800, '\u0082');
		mBrailleEngKeyUKCodeMap.append(0x33200, '\u0083');
		mBrailleEngKeyUKCodeMap.append(0x2E400, '\u0084');
		mBrailleEngKeyUKCodeMap.append(0x3BC00, '\u0085');
		mBrailleEngKeyUKCodeMap.append(0x3E600, '\u0086');
		mBrailleEngKeyUKCodeMap.append(0x37E00, '\u0087');
		mBrailleEngKeyUKCodeMap.append(0x33A00, '\u0088');
		mBrailleEngKeyUKCodeMap.append(0x37800, '\u0089');
		mBrailleEngKeyUKCodeMap.append(0x36C00, '\u008A');
		mBrailleEngKeyUKCodeMap.append(0x3F800, '\u008B');
		mBrailleEngKeyUKCodeMap.append(0x37200, '\u008C');
		mBrailleEngKeyUKCodeMap.append(0x26400, '\u008D');
		mBrailleEngKeyUKCodeMap.append(0x1A200, '\u008E');
		mBrailleEngKeyUKCodeMap.append(0x1E600, '\u008F');
		mBrailleEngKeyUKCodeMap.append(0x22C00, '\u0090');
		mBrailleEngKeyUKCodeMap.append(0x2E600, '\u0091');
		mBrailleEngKeyUKCodeMap.append(0x0E600, '\u0092');
		mBrailleEngKeyUKCodeMap.append(0x3F200, '\u0093');
		mBrailleEngKeyUKCodeMap.append(0x36800, '\u0094');
		mBrailleEngKeyUKCodeMap.append(0x36400, '\u0095');
		mBrailleEngKeyUKCodeMap.append(0x3B200, '\u0096');
		mBrailleEngKeyUKCodeMap.append(0x3EC00, '\u0097');
		mBrailleEngKeyUKCodeMap.append(0x3F400, '\u0098');
		mBrailleEngKeyUKCodeMap.append(0x2A400, '\u0099');
		mBrailleEngKeyUKCodeMap.append(0x32C00, '\u009A');
		mBrailleEngKeyUKCodeMap.append(0x2A000, '\u009B');
		mBrailleEngKeyUKCodeMap.append(0x16200, '\u009C');
		mBrailleEngKeyUKCodeMap.append(0x36000, '\u009D');
		mBrailleEngKeyUKCodeMap.append(0x0AE00, '\u009E');
		mBrailleEngKeyUKCodeMap.append(0x37A00, '\u009F');
		mBrailleEngKeyUKCodeMap.append(0x33000, '\u00A0');
		mBrailleEngKeyUKCodeMap.append(0x37000, '\u00A1');
		mBrailleEngKeyUKCodeMap.append(0x3F000, '\u00A2');
		mBrailleEngKeyUKCodeMap.append(0x3B000, '\u00A3');
		mBrailleEngKeyUKCodeMap.append(0x2F400, '\u00A4');
		mBrailleEngKeyUKCodeMap.append(0x1AA00, '\u00A5');
		mBrailleEngKeyUKCodeMap.append(0x2B800, '\u00A6');
		mBrailleEngKeyUKCodeMap.append(0x2E800, '\u00A7');
		mBrailleEngKeyUKCodeMap.append(0x22400, '\u00A8');
		mBrailleEngKeyUKCodeMap.append(0x1F200, '\u00A9');
		mBrailleEngKeyUKCodeMap.append(0x3AA00, '\u00AA');
		mBrailleEngKeyUKCodeMap.append(0x33C00, '\u00AB');
		mBrailleEngKeyUKCodeMap.append(0x33400, '\u00AC');
		mBrailleEngKeyUKCodeMap.append(0x12600, '\u00AD');
		mBrailleEngKeyUKCodeMap.append(0x3BE00, '\u00AE');
		mBrailleEngKeyUKCodeMap.append(0x3EE00, '\u00AF');
		mBrailleEngKeyUKCodeMap.append(0x22200, '\u00B0');
		mBrailleEngKeyUKCodeMap.append(0x32600, '\u00B1');
		mBrailleEngKeyUKCodeMap.append(0x3AE00, '\u00B2');
		mBrailleEngKeyUKCodeMap.append(0x02E00, '\u00B3');
		mBrailleEngKeyUKCodeMap.append(0x3B400, '\u00B4');
		mBrailleEngKeyUKCodeMap.append(0x32800, '\u00B5');
		mBrailleEngKeyUKCodeMap.append(0x3E800, '\u00B6');
		mBrailleEngKeyUKCodeMap.append(0x32400, '\u00B7');
		mBrailleEngKeyUKCodeMap.append(0x27000, '\u00B8');
		mBrailleEngKeyUKCodeMap.append(0x1BE00, '\u00B9');
		mBrailleEngKeyUKCodeMap.append(0x3FC00, '\u00BA');
		mBrailleEngKeyUKCodeMap.append(0x2F800, '\u00BB');
		mBrailleEngKeyUKCodeMap.append(0x32A00, '\u00BC');
		mBrailleEngKeyUKCodeMap.append(0x36200, '\u00BD');
		mBrailleEngKeyUKCodeMap.append(0x36600, '\u00BE');
		mBrailleEngKeyUKCodeMap.append(0x22A00, '\u00BF');
		mBrailleEngKeyUKCodeMap.append(0x22600, '\u00C0');
		mBrailleEngKeyUKCodeMap.append(0x02A00, '\u00C1');
		mBrailleEngKeyUKCodeMap.append(0x23400, '\u00C2');
		mBrailleEngKeyUKCodeMap.append(0x12E00, '\u00C3');
		mBrailleEngKeyUKCodeMap.append(0x12200, '\u00C4');
		mBrailleEngKeyUKCodeMap.append(0x17A00, '\u00C5');
		mBrailleEngKeyUKCodeMap.append(0x32000, '\u00C6');
		mBrailleEngKeyUKCodeMap.append(0x12A00, '\u00C7');
		mBrailleEngKeyUKCodeMap.append(0x22E00, '\u00C8');
		mBrailleEngKeyUKCodeMap.append(0x1AE00, '\u00C9');
		mBrailleEngKeyUKCodeMap.append(0x22000, '\u00CA');
		mBrailleEngKeyUKCodeMap.append(0x2FC00, '\u00CB');
		mBrailleEngKeyUKCodeMap.append(0x27800, '\u00CC');
		mBrailleEngKeyUKCodeMap.append(0x2AA00, '\u00CD');
		mBrailleEngKeyUKCodeMap.append(0x3A200, '\u00CE');
		mBrailleEngKeyUKCodeMap.append(0x13200, '\u00CF');
		mBrailleEngKeyUKCodeMap.append(0x0A200, '\u00D0');
		mBrailleEngKeyUKCodeMap.append(0x16600, '\u00D1');
		mBrailleEngKeyUKCodeMap.append(0x22800, '\u00D2');
		mBrailleEngKeyUKCodeMap.append(0x23C00, '\u00D3');
		mBrailleEngKeyUKCodeMap.append(0x26800, '\u00D4');
		mBrailleEngKeyUKCodeMap.append(0x37C00, '\u00D5');
		mBrailleEngKeyUKCodeMap.append(0x2B400, '\u00D6');
		mBrailleEngKeyUKCodeMap.append(0x2BC00, '\u00D7');
		mBrailleEngKeyUKCodeMap.append(0x1A600, '\u00D8');
		mBrailleEngKeyUKCodeMap.append(0x32200, '\u00D9');
		mBrailleEngKeyUKCodeMap.append(0x0AA00, '\u00DA');
		mBrailleEngKeyUKCodeMap.append(0x1FE00, '\u00DB');
		mBrailleEngKeyUKCodeMap.append(0x13A00, '\u00DC');
		mBrailleEngKeyUKCodeMap.append(0x32E00, '\u00DD');
		mBrailleEngKeyUKCodeMap.append(0x3A600, '\u00DE');
		mBrailleEngKeyUKCodeMap.append(0x1EE00, '\u00DF');
		mBrailleEngKeyUKCodeMap.append(0x23000, '\u00E0');
		mBrailleEngKeyUKCodeMap.append(0x3E400, '\u00E1');
		mBrailleEngKeyUKCodeMap.append(0x2A800, '\u00E2');
		mBrailleEngKeyUKCodeMap.append(0x27C00, '\u00E3');
		mBrailleEngKeyUKCodeMap.append(0x0A600, '\u00E4');
		mBrailleEngKeyUKCodeMap.append(0x26C00, '\u00E5');
		mBrailleEngKeyUKCodeMap.append(0x27400, '\u00E6');
		mBrailleEngKeyUKCodeMap.append(0x2EC00, '\u00E7');
		mBrailleEngKeyUKCodeMap.append(0x2AC00, '\u00E8');
		mBrailleEngKeyUKCodeMap.append(0x3A800, '\u00E9');
		mBrailleEngKeyUKCodeMap.append(0x3A400, '\u00EA');
		mBrailleEngKeyUKCodeMap.append(0x2F000, '\u00EB');
		mBrailleEngKeyUKCodeMap.append(0x36E00, '\u00EC');
		mBrailleEngKeyUKCodeMap.append(0x16E00, '\u00ED');
		mBrailleEngKeyUKCodeMap.append(0x2B000, '\u00EE');
		mBrailleEngKeyUKCodeMap.append(0x2A200, '\u00EF');
		mBrailleEngKeyUKCodeMap.append(0x3AC00, '\u00F0');
		mBrailleEngKeyUKCodeMap.append(0x2AE00, '\u00F1');
		mBrailleEngKeyUKCodeMap.append(0x2E000, '\u00F2');
		mBrailleEngKeyUKCodeMap.append(0x3A000, '\u00F3');
		mBrailleEngKeyUKCodeMap.append(0x06600, '\u00F4');
		mBrailleEngKeyUKCodeMap.append(0x1B200, '\u00F5');
		mBrailleEngKeyUKCodeMap.append(0x26600, '\u00F6');
		mBrailleEngKeyUKCodeMap.append(0x2A600, '\u00F7');
		mBrailleEngKeyUKCodeMap.append(0x3E000, '\u00F8');
		mBrailleEngKeyUKCodeMap.append(0x26000, '\u00F9');
		mBrailleEngKeyUKCodeMap.append(0x02600, '\u00FA');
		mBrailleEngKeyUKCodeMap.append(0x17200, '\u00FB');
		mBrailleEngKeyUKCodeMap.append(0x37400, '\u00FC');
		mBrailleEngKeyUKCodeMap.append(0x23800, '\u00FD');
		mBrailleEngKeyUKCodeMap.append(0x1FE00, '\u00FE');
		mBrailleEngKeyUKCodeMap.append(0x02200, '\u00FF');

		// Each letter key yields the letter's position in the alphabet; for example, key 0x05000
		// (c) gives 0x03. The five punctuation keys at the end continue the run up to 0x1F.
		mControlKeyCodeMap.append(0x01000, 0x01);// a
		mControlKeyCodeMap.append(0x01800, 0x02);// b
		mControlKeyCodeMap.append(0x05000, 0x03);// c
		mControlKeyCodeMap.append(0x0D000, 0x04);// d
		mControlKeyCodeMap.append(0x09000, 0x05);// e
		mControlKeyCodeMap.append(0x05800, 0x06);// f
		mControlKeyCodeMap.append(0x0D800, 0x07);// g
		mControlKeyCodeMap.append(0x09800, 0x08);// h
		mControlKeyCodeMap.append(0x04800, 0x09);// i
		mControlKeyCodeMap.append(0x0C800, 0x0A);// j
		mControlKeyCodeMap.append(0x01400, 0x0B);// k
		mControlKeyCodeMap.append(0x01C00, 0x0C);// l
		mControlKeyCodeMap.append(0x05400, 0x0D);// m
		mControlKeyCodeMap.append(0x0D400, 0x0E);// n
		mControlKeyCodeMap.append(0x09400, 0x0F);// o
		mControlKeyCodeMap.append(0x05C00, 0x10);// p
		mControlKeyCodeMap.append(0x0DC00, 0x11);// q
		mControlKeyCodeMap.append(0x09C00, 0x12);// r
		mControlKeyCodeMap.append(0x04C00, 0x13);// s
		mControlKeyCodeMap.append(0x0CC00, 0x14);// t
		mControlKeyCodeMap.append(0x11400, 0x15);// u
		mControlKeyCodeMap.append(0x11C00, 0x16);// v
		mControlKeyCodeMap.append(0x1C800, 0x17);// w
		mControlKeyCodeMap.append(0x15400, 0x18);// x
		mControlKeyCodeMap.append(0x1D400, 0x19);// y
		mControlKeyCodeMap.append(0x19400, 0x1A);// z
		mControlKeyCodeMap.append(0x14800, 0x1B);// {
		mControlKeyCodeMap.append(0x19800, 0x1C);// |
		mControlKeyCodeMap.append(0x1D800, 0x1D);// }
		mControlKeyCodeMap.append(0x0C000, 0x1E);// ~
		mControlKeyCodeMap.append(0x1C000, 0x1F);// _

	}

	/**
	 * Forward lookup by key, returning the stored char as an int, or -1 when the key is absent.
	 * Every stored value is at least 0x09, so -1 cannot be mistaken for a real value. For example,
	 * 0x01000 gives 'a' (97) and ~0x01000 gives 'A' (65).
	 */
	@Override
	public int getIntValue(int brailleKeycode) {
		return mBrailleEngKeyUKCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Works like getIntValue but on the control table. Key 0x01000 gives 0x01, while a key with no
	 * control entry, such as 0x02000 (space), gives -1.
	 */
	@Override
	public int getControlIntValue(int brailleKeycode) {
		return mControlKeyCodeMap.get(brailleKeycode, -1);
	}

	/**
	 * Reverse lookup on the control table: it finds the entry whose value equals data and returns
	 * that entry's key, or 0 when no entry matches. For example, 0x1B returns 0x14800. This method
	 * is not declared in IKeyTable, so a caller needs the concrete type to use it.
	 */
	public int getControlValue(int data) {
		// indexOfValue scans the entries one by one from index 0, so its cost grows with the size
		// of the table.
		int index = mControlKeyCodeMap.indexOfValue(data);
		if (index != -1) {
			return mControlKeyCodeMap.keyAt(index);
		}

		// 0 means no match; neither table uses 0 as a key.
		return 0;
	}

	/**
	 * Reverse lookup on the character table; it returns the first key, in ascending key order,
	 * whose value equals data, or 0 if none does. Digits and punctuation have a single key each,
	 * so '1' returns 0x00800. For a letter listed under two keys, the negative complemented key is
	 * returned.
	 */
	@Override
	public int getKeyValue(int data) {
		int index = mBrailleEngKeyUKCodeMap.indexOfValue(data);
		if (index != -1) {
			return mBrailleEngKeyUKCodeMap.keyAt(index);
		}

		return 0;
	}
}
