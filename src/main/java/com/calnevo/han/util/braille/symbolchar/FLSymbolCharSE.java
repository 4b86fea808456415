package com.calnevo.han.util.braille.symbolchar;

/**
 * Swedish Symbol Character: the signs that Swedish braille (Svenska skrivregler för punktskrift,
 * Punktskriftsnämnden) writes with other cells than their own character of the Swedish 8-dot
 * table (HanSVKeyTable), written as the characters of that table that carry those dots. Dots 45
 * have no character of their own there and are written as 'ø' (4578), the cell FLRevTranslator
 * reads as their sign. FLRevTranslator reads the rows at fixed places: 0-6 dots 45 and one cell,
 * 7-11 two cells, 12-13 dots 45 and two cells. The Swedish code has no sign of dots 45 and two
 * cells: rows 12-13 put dots 45 before the forms of < and > (246-3, 135-2), whose cells "ö." and
 * "o," ordinary text also makes. { (6-12356) is left out, as its cells read back as the capital À.
 */
public class FLSymbolCharSE implements FLSymbolCharInterface {
	private final SymbolChar[] symbolChars = {
			new SymbolChar('#', 2, new char[] {'ø', '#', 0, 0}),	// # 45-3456
			new SymbolChar('$', 2, new char[] {'ø', 's', 0, 0}),	// $ 45-234
			new SymbolChar('_', 2, new char[] {'ø', '-', 0, 0}),	// _ 45-36
			new SymbolChar('@', 2, new char[] {'ø', 'à', 0, 0}),	// @ 45-12356
			new SymbolChar('\\', 2, new char[] {'ø', '/', 0, 0}),	// \ 45-34
			new SymbolChar('~', 2, new char[] {'ø', ':', 0, 0}),	// ~ 45-25
			new SymbolChar('`', 2, new char[] {'ø', '?', 0, 0}),	// ` 45-26
			new SymbolChar('}', 2, new char[] {'_', 'ù', 0, 0}),	// } 6-23456
			new SymbolChar('»', 2, new char[] {'=', 'b', 0, 0}),	// » 2356-12
			new SymbolChar('×', 2, new char[] {'ï', 'x', 0, 0}),	// × 12456-1346
			new SymbolChar('\u2030', 2, new char[] {'ô', 'ô', 0, 0}),	// per mille 1456-1456
			new SymbolChar('\u2219', 2, new char[] {'ï', '.', 0, 0}),	// bullet operator 12456-3
			new SymbolChar('<', 3, new char[] {'ø', 'ö', '.', 0}),	// < 45-246-3
			new SymbolChar('>', 3, new char[] {'ø', 'o', ',', 0}),	// > 45-135-2
	};

	// Constructor
	public FLSymbolCharSE() {
	}

	@Override
	public SymbolChar[] getTable() {
		return symbolChars;
	}

	@Override
	public int getTableCnt() {
		return symbolChars.length;
	}
}
