package com.calnevo.han.util.math.xml;

import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import java.util.Locale;
import org.jsoup.select.NodeVisitor;

public class XMLParser
{
	/**
	 * Selects the table AddBrailleData uses. Any value other than UEB and NEMETH, DENMARK
	 * included, takes the last branch.
	 */
	private enum MATH_MODE
	{
		UEB    ,
		NEMETH ,
		DENMARK
	};

	/**
	 * Defaults to NEMETH. FormattingVisitor declares its own field of the same name, so its code
	 * reads that one instead of this one.
	 */
	static MATH_MODE mathMode = MATH_MODE.NEMETH;


////////////////////////////////////////////////////////////////////////////////////////////
	private static class FormattingVisitor implements NodeVisitor
	{
		/**
		 * This field shadows the outer static mathMode. Every mode test inside the visitor reads
		 * this instance value, which starts as NEMETH, so setting XMLParser.mathMode does not
		 * change it.
		 */
		private MATH_MODE mathMode = MATH_MODE.NEMETH;
		/**
		 * Changes only the output for U+00D7 in NEMETH mode.
		 */
		private boolean bPureMathStr = false;
		/**
		 * Converts one code point cData using the visitor's mathMode and returns sInput with the
		 * result added. A nonzero cLast is recorded as gsLastChar in place of cData. Any character
		 * not in the chosen table is added as itself.
		 */
		public String AddBrailleData(String sInput , int cData , int cLast)
		{
			if(mathMode == MATH_MODE.UEB)
			{
				// In UEB a digit is written as a letter, and one trailing space is removed first
				// so the digit attaches to the preceding text.
				if(cData >= 48 && cData <= 57) // numerics
				{
					// cLast takes the original digit before the shift. So gsLastChar records "3"
					// rather than the letter actually appended, and any cLast passed in is
					// overwritten.
					cLast = cData;

					if(sInput.length() > 0 &&
							sInput.charAt(sInput.length() -1) == 0x20)
						sInput = sInput.substring(0,sInput.length() - 1);

					// '1'..'9' (49..57) plus 48 gives 'a'..'i' (97..105), and '0' (48) plus 58
					// gives 'j' (106). For example, '3' is 51, and 51 + 48 = 99, which is 'c'.
					if(cData == '0')
						cData += 58;
					else
						cData += 48;
				}

				// The length check keeps substring in range. Any character other than a space that
				// follows "$#c" (the UEB output for U+25B3) gets ":" placed before it.
				if(sInput.length() > 2 &&
						sInput.substring(sInput.length() - 3,sInput.length()).equals("$#c") &&
						cData != 0x20)
					sInput += ":";


				// This runs after the digit block, so a comma is not shifted as a digit: 0x2c +
				// 0x05 = 0x31, and the final else appends '1'.
				if(cData == 0x2c) cData += 0x05;

				// These appends bypass the String overload. Its space and "^.*" rules do not
				// apply, nInsertPrePos is ignored, and the text always goes at the end. gsLastChar
				// is then set at the bottom of this method.
				if(cData == 0x2d) sInput += "\"-"; // -
				else if(cData == 0x2b) sInput += "\"6"; //+
				else if(cData == 0x29) sInput += "\">"; // )
				else if(cData == 0x28) sInput += "\"<"; // (
				else if(cData == 0x2a) sInput += "\"8"; // *
				else if(cData == 0x3f) sInput += '8'; // ?
				else if(cData == '}') sInput += "_>";
				else
				{
					// cData must be a valid Unicode code point, or String.format throws
					// IllegalFormatCodePointException. A code point above U+FFFF yields two chars
					// and matches none of the single-character entries below.
					String sData = String.format(Locale.US, "%c", cData);

					// Each table entry hands a replacement string to the String overload and
					// returns its result at once. That skips the gsLastChar update at the end of
					// this method, so the overload records gsLastChar itself. Entries that pass
					// 0x40 instead of cLast make gsLastChar "@".
					if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"Degree Sign", cLast);
					else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"'c", 0x40);
					else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"_6", cLast);
					else if(sData.equals("\u00F7"))        return AddBrailleData(sInput,"\"/", cLast);
					else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"\"8", cLast);
					else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"@l", 0x40);
					else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"$=", cLast);
					else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"$#c", cLast);
					else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"$#d", cLast);
					else if(sData.equals("\u2109"))        return AddBrailleData(sInput,",f", cLast);
					else if(sData.equals("\u2103"))        return AddBrailleData(sInput,",c", cLast);
					else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"_-", cLast);
					else if(sData.equals("\u221A"))        return AddBrailleData(sInput,"\"%", cLast);
					else if(sData.equals("\u222A"))        return AddBrailleData(sInput,".6", cLast);
					else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,";$={\"6", cLast);
					else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"|{", cLast);
					else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"|o", cLast);
					else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"|%", cLast);
					else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"~e", cLast);
					else if(sData.equals("\u2218"))        return AddBrailleData(sInput,"\"0", cLast);
					else if(sData.equals("\u221E"))        return AddBrailleData(sInput,"##=", cLast);
					else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"_{", cLast);
					else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"#l", cLast);
					else if(sData.equals("\u27F5"))        return AddBrailleData(sInput,"${\"3", cLast);
					else if(sData.equals("\u00D7"))        return AddBrailleData(sInput,"\"4", cLast);
					else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"3", cLast);
					else if(sData.equals("\u2237"))        return AddBrailleData(sInput,"33", cLast);
					else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"\"_9", cLast);
					else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"\"0;}\"7", cLast);
					else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"\"7@:", cLast);
					else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"_=", cLast);
					else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"_@<", cLast);
					else if(sData.equals("\u2267"))        return AddBrailleData(sInput,"_@>", cLast);
					else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"_4_4_4", cLast);
					else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
					else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
					else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,".p", cLast);
					else if(sData.equals("\u2229"))        return AddBrailleData(sInput,".8", cLast);
					else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
					else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,".a", cLast);
					else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,".b", cLast);
					else if(sData.equals("\u03E1"))        return AddBrailleData(sInput,".c", cLast);
					else if(sData.equals("\u03B3"))        return AddBrailleData(sInput,".g", cLast);
					else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,".d", cLast);
					else if(sData.equals("\u03B5"))        return AddBrailleData(sInput,".e", cLast);
					else if(sData.equals("\u03B6"))        return AddBrailleData(sInput,".z", cLast);
					else if(sData.equals("\u03B7"))        return AddBrailleData(sInput,".:", cLast);
					else if(sData.equals("\u03B9"))        return AddBrailleData(sInput,".i", cLast);
					else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,".k", cLast);
					else if(sData.equals("\u03BB"))        return AddBrailleData(sInput,".l", cLast);
					else if(sData.equals("\u03BD"))        return AddBrailleData(sInput,".n", cLast);
					else if(sData.equals("\u03BE"))        return AddBrailleData(sInput,".x", cLast);
					else if(sData.equals("\u03BF"))        return AddBrailleData(sInput,".o", cLast);
					else if(sData.equals("\u03C1"))        return AddBrailleData(sInput,".r", cLast);
					else if(sData.equals("\u03C4"))        return AddBrailleData(sInput,".t", cLast);
					else if(sData.equals("\u03C5"))        return AddBrailleData(sInput,".u", cLast);
					else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,".m", cLast);
					else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,".s", cLast);
					else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,".f", cLast);
					else if(sData.equals("\u03C7"))        return AddBrailleData(sInput,".&", cLast);
					else if(sData.equals("\u03C8"))        return AddBrailleData(sInput,".y", cLast);
					else if(sData.equals("\u03C9"))        return AddBrailleData(sInput,".w", cLast);
					else if(sData.equals("\u03D9"))        return AddBrailleData(sInput,".q", cLast);
					else if(sData.equals("\u06E5"))        return AddBrailleData(sInput,".v", cLast);
					else if(sData.equals("\u03D1"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03D6"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03F1"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03C2"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03D5"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03F5"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,",.s", cLast);
					else if(sData.equals("\u0391"))        return AddBrailleData(sInput,",.a", cLast);
					else if(sData.equals("\u0392"))        return AddBrailleData(sInput,",.b", cLast);
					else if(sData.equals("\u03E0"))        return AddBrailleData(sInput,",.c", cLast);
					else if(sData.equals("\u0393"))        return AddBrailleData(sInput,",.g", cLast);
					else if(sData.equals("\u0394"))        return AddBrailleData(sInput,",.d", cLast);
					else if(sData.equals("\u0395"))        return AddBrailleData(sInput,",.e", cLast);
					else if(sData.equals("\u0396"))        return AddBrailleData(sInput,",.z", cLast);
					else if(sData.equals("\u0397"))        return AddBrailleData(sInput,",.:", cLast);
					else if(sData.equals("\u0398"))        return AddBrailleData(sInput,"cap Theta", cLast);
					else if(sData.equals("\u0399"))        return AddBrailleData(sInput,",.i", cLast);
					else if(sData.equals("\u039A"))        return AddBrailleData(sInput,",.k", cLast);
					else if(sData.equals("\u039B"))        return AddBrailleData(sInput,",.l", cLast);
					else if(sData.equals("\u039C"))        return AddBrailleData(sInput,",.m", cLast);
					else if(sData.equals("\u039D"))        return AddBrailleData(sInput,",.n", cLast);
					else if(sData.equals("\u039E"))        return AddBrailleData(sInput,",.x", cLast);
					else if(sData.equals("\u039F"))        return AddBrailleData(sInput,",.o", cLast);
					else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,",.p", cLast);
					else if(sData.equals("\u220F"))        return AddBrailleData(sInput,",.p", cLast);
					else if(sData.equals("\u03A1"))        return AddBrailleData(sInput,",.r", cLast);
					else if(sData.equals("\u03A4"))        return AddBrailleData(sInput,",.t", cLast);
					else if(sData.equals("\u03A5"))        return AddBrailleData(sInput,",.u", cLast);
					else if(sData.equals("\u03A6"))        return AddBrailleData(sInput,",.f", cLast);
					else if(sData.equals("\u03A7"))        return AddBrailleData(sInput,",.&", cLast);
					else if(sData.equals("\u03A8"))        return AddBrailleData(sInput,",.y", cLast);
					else if(sData.equals("\u03A9"))        return AddBrailleData(sInput,",.w", cLast);
					else if(sData.equals("\u03D8"))        return AddBrailleData(sInput,",.q", cLast);
					else if(sData.equals("\u0648"))        return AddBrailleData(sInput,",.v", cLast);
					else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
					else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"^<", cLast);
					else if(sData.equals("\u2207"))        return AddBrailleData(sInput,"^d", cLast);
					else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
					else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"concave upward arc", cLast);
					else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"!", cLast);
					else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"!!", cLast);
					else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"!!!", cLast);
					else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
					else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"_=", cLast);
					else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
					else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"double-barb at both ends", cLast);
					else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"up-pointing, single shaft", cLast);
					else if(sData.equals("\u2195"))        return AddBrailleData(sInput,"up and down arrow", cLast);
					else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
					else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
					else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
					else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
					else if(sData.equals("\u226A"))        return AddBrailleData(sInput,".@<", cLast);
					else if(sData.equals("\u226B"))        return AddBrailleData(sInput,".@>", cLast);
					else if(sData.equals("\u2252"))        return AddBrailleData(sInput,"_9", cLast);
					else if(sData.equals("\u2205"))        return AddBrailleData(sInput,"@j", cLast);
					else if(sData.equals("\u2248"))        return AddBrailleData(sInput,"^9", cLast);
					else if(sData.equals("\u20A3"))        return AddBrailleData(sInput,"`f", cLast); // FRanc
					else if(sData.equals("\u20AC"))        return AddBrailleData(sInput,"`e", cLast); // €
					else if(sData.equals("\u20A6"))        return AddBrailleData(sInput,"`n", cLast); // Naira
					else if(sData.equals("\uFFE5"))        return AddBrailleData(sInput,"`y", cLast); // ￥
					else sInput += String.format(Locale.US, "%c", cData);

				}
			}
			else if(mathMode == MATH_MODE.NEMETH)
			{
				String sData = String.format(Locale.US, "%c", cData);

				// Only the symbols listed here are replaced. Everything else, digits included, is
				// added unchanged, unlike in UEB.
				if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"^.*", cLast);
				else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"@c", 0x40);
				else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"+-", cLast);
				else if(sData.equals("\u00F7"))        return AddBrailleData(sInput,"./", cLast);
				else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"*", cLast);
				else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"@l", 0x40);
				else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"$c", cLast);
				else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"$t", cLast);
				else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"$4", cLast);
				else if(sData.equals("\u2109"))        return AddBrailleData(sInput,"^.* ;,f", cLast);
				else if(sData.equals("\u2103"))        return AddBrailleData(sInput,"^.* ;,c", cLast);
				else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"-+", cLast);
				else if(sData.equals("\u221A"))        return AddBrailleData(sInput,">_", cLast);
				else if(sData.equals("\u222A"))        return AddBrailleData(sInput,"\".+", cLast);
				else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,"$c with interior ", cLast);
				else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"$[33", cLast);
				else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"$33o", cLast);
				else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"$%33o", cLast);
				else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"@e", cLast);
				else if(sData.equals("\u2218"))        return AddBrailleData(sInput,".*", cLast);
				else if(sData.equals("\u221E"))        return AddBrailleData(sInput,",=", cLast);
				else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"$[", cLast);
				else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"$l", cLast);
				else if(sData.equals("\u27F5"))        return AddBrailleData(sInput,"$[333", cLast);
				else if(sData.equals("\u00D7"))
				{
					// With bPureMathStr set, the two-argument overload passes cLast as 0, so
					// gsLastChar becomes the added string rather than the caller's cLast.
					if(bPureMathStr)
						return AddBrailleData(sInput,"*");
					else
						return AddBrailleData(sInput,"@*", cLast);
				}
				else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"\"1", cLast);
				else if(sData.equals("\u2237"))        return AddBrailleData(sInput,";2", cLast);
				else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"@:.k", cLast);
				else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"@:@:", cLast);
				else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"/.k", cLast);
				else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"_l", cLast);
				else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"\"k:", cLast);
				else if(sData.equals("\u2267"))        return AddBrailleData(sInput,".1:", cLast);
				else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"'''", cLast);
				else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
				else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
				else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,".p", cLast);
				else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,"\".,p", cLast);
				else if(sData.equals("\u220F"))        return AddBrailleData(sInput,"\",.p", cLast);
				else if(sData.equals("\u2229"))        return AddBrailleData(sInput,".%", cLast);
				else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
				else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,".a", cLast);
				else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,".b", cLast);
				else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,".d", cLast);
				else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
				else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"_@k", cLast);
				else if(sData.equals("\u2207"))        return AddBrailleData(sInput,".$y", cLast);
				else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,".m", cLast);
				else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,".s", cLast);
				else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
				else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"$a", cLast);
				else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,".f", cLast);
				else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,".,s", cLast);
				else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"!", cLast);
				else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"!!", cLast);
				else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"!!!", cLast);
				else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
				else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"_=", cLast);
				else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
				else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"$[33o", cLast);
				else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"$<33o", cLast);
				else if(sData.equals("\u2195"))        return AddBrailleData(sInput,"$<[33o", cLast);
				else if(sData.equals("\u0391"))        return AddBrailleData(sInput,".,a", cLast);
				else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
				else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
				else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
				else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
				else if(sData.equals("\u2287"))        return AddBrailleData(sInput,"_.1:", cLast);
				else if(sData.equals("\u224E"))        return AddBrailleData(sInput,"@<,<", cLast);
				else if(sData.equals("\u039E"))        return AddBrailleData(sInput,".x", cLast);
				else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,".k", cLast);
				else if(sData.equals("\u2241"))        return AddBrailleData(sInput,"/:", cLast);
				else if(sData.equals(",") && !aSubCount.isEmpty()) sData = "{";

				// Here sData is the character itself, or "{" for a comma while aSubCount is
				// non-empty. When nInsertPrePos is set and bMeTagWork is false, sData goes in at
				// that position and the position advances by one, so successive characters keep
				// their order. For example, inserting "a" then "b" at 2 into "xyz" gives "xyabz".
				// nInsertPrePos must lie between 0 and sInput.length(), otherwise substring throws
				// StringIndexOutOfBoundsException.
				if(nInsertPrePos != -1 && !bMeTagWork) // insert at the saved position
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
				else
				{
					sInput += sData;
				}
			}
			else
			{
				String sData = String.format(Locale.US, "%c", cData);

				// This branch serves DENMARK and any other mode that is neither UEB nor NEMETH.
				// Here U+2264 and U+2265 give the same output as U+2266 and U+2267.
				if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"'\u00b0", cLast);
				else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"\u00a2", cLast);
				else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"\u2039+", cLast);
				else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"`\u00b5", cLast);
				else if(sData.equals("\u00B7"))        return AddBrailleData(sInput,"`\u00b5", cLast);
				else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"\u00a3", cLast);
				else if(sData.equals("\uFFE5"))        return AddBrailleData(sInput,"\u00a5", cLast);
				else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"\u00eb\u00e9", cLast);
				else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"\u00eb3", cLast);
				else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"\u00eb4", cLast);
				else if(sData.equals("\u2109"))        return AddBrailleData(sInput,"F", cLast);
				else if(sData.equals("\u2103"))        return AddBrailleData(sInput,"C", cLast);
				else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"\u2039\u2013", cLast);
				else if(sData.equals("\u221A"))        return AddBrailleData(sInput,"`\u00ee", cLast);
				else if(sData.equals("\u222A"))        return AddBrailleData(sInput,"\u02dc!", cLast);
				else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,"$c with interior ", cLast);
				else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"\u0081e", cLast);
				else if(sData.equals("\u2218"))        return AddBrailleData(sInput,"`\u00b0", cLast);
				else if(sData.equals("\u221E"))        return AddBrailleData(sInput,"\u00be\u00e9", cLast);
				else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"\u2039\u00f8", cLast);
				else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"\u00bel", cLast);
				else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"\"1", cLast);
				else if(sData.equals("\u2237"))        return AddBrailleData(sInput,";2", cLast);
				else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"`\u0081*", cLast);
				else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"@:@:", cLast);
				else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"`='\u00fb", cLast);
				else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"\u2039\u00e9", cLast);
				else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"\u2039<", cLast);
				else if(sData.equals("\u2267"))        return AddBrailleData(sInput,"\u2039>", cLast);
				else if(sData.equals("\u2264"))        return AddBrailleData(sInput,"\u2039<", cLast); // '<='
				else if(sData.equals("\u2265"))        return AddBrailleData(sInput,"\u2039>", cLast); // '>='
				else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"'''", cLast);
				else if(sData.equals("\u2248"))        return AddBrailleData(sInput,"\u0081*", cLast);
				else if(sData.equals("\u2b20"))        return AddBrailleData(sInput,"\u00eb5", cLast);
				else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
				else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
				else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,"\u00bdp", cLast);
				else if(sData.equals("\u2229"))        return AddBrailleData(sInput,"\u02dc\u00b5", cLast);
				else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
				else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,"\u00bda", cLast);
				else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,"\u00bdb", cLast);
				else if(sData.equals("\u03E1"))        return AddBrailleData(sInput,"\u00bdc", cLast);
				else if(sData.equals("\u03B3"))        return AddBrailleData(sInput,"\u00bdg", cLast);
				else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,"\u00bdd", cLast);
				else if(sData.equals("\u03B5"))        return AddBrailleData(sInput,"\u00bde", cLast);
				else if(sData.equals("\u03B6"))        return AddBrailleData(sInput,"\u00bdz", cLast);
				else if(sData.equals("\u03B7"))        return AddBrailleData(sInput,"\u00bd:", cLast);
				else if(sData.equals("\u03B9"))        return AddBrailleData(sInput,"\u00bdi", cLast);
				else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,"\u00bdk", cLast);
				else if(sData.equals("\u03BB"))        return AddBrailleData(sInput,"\u00bdl", cLast);
				else if(sData.equals("\u03BD"))        return AddBrailleData(sInput,"\u00bdn", cLast);
				else if(sData.equals("\u03BE"))        return AddBrailleData(sInput,"\u00bdx", cLast);
				else if(sData.equals("\u03BF"))        return AddBrailleData(sInput,"\u00bdo", cLast);
				else if(sData.equals("\u03C1"))        return AddBrailleData(sInput,"\u00bdr", cLast);
				else if(sData.equals("\u03C4"))        return AddBrailleData(sInput,"\u00bdt", cLast);
				else if(sData.equals("\u03C5"))        return AddBrailleData(sInput,"\u00bdu", cLast);
				else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,"\u00bdm", cLast);
				else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,"\u00bds", cLast);
				else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,"\u00bdf", cLast);
				else if(sData.equals("\u03C7"))        return AddBrailleData(sInput,"\u00bd&", cLast);
				else if(sData.equals("\u03C8"))        return AddBrailleData(sInput,"\u00bdy", cLast);
				else if(sData.equals("\u03C9"))        return AddBrailleData(sInput,"\u00bdw", cLast);
				else if(sData.equals("\u03D9"))        return AddBrailleData(sInput,"\u00bdq", cLast);
				else if(sData.equals("\u06E5"))        return AddBrailleData(sInput,"\u00bdv", cLast);
				else if(sData.equals("\u03D1"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03D6"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03F1"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03C2"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03D5"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03F5"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,"\u00bdS", cLast);
				else if(sData.equals("\u0391"))        return AddBrailleData(sInput,"\u00bdA", cLast);
				else if(sData.equals("\u0392"))        return AddBrailleData(sInput,"\u00bdB", cLast);
				else if(sData.equals("\u03E0"))        return AddBrailleData(sInput,"\u00bdC", cLast);
				else if(sData.equals("\u0393"))        return AddBrailleData(sInput,"\u00bdG", cLast);
				else if(sData.equals("\u0394"))        return AddBrailleData(sInput,"\u00bdD", cLast);
				else if(sData.equals("\u0395"))        return AddBrailleData(sInput,"\u00bdE", cLast);
				else if(sData.equals("\u0396"))        return AddBrailleData(sInput,"\u00bdZ", cLast);
				else if(sData.equals("\u0397"))        return AddBrailleData(sInput,"\u00bd:", cLast);
				else if(sData.equals("\u0398"))        return AddBrailleData(sInput,"cap Theta", cLast);
				else if(sData.equals("\u0399"))        return AddBrailleData(sInput,"\u00bdI", cLast);
				else if(sData.equals("\u039A"))        return AddBrailleData(sInput,"\u00bdK", cLast);
				else if(sData.equals("\u039B"))        return AddBrailleData(sInput,"\u00bdL", cLast);
				else if(sData.equals("\u039C"))        return AddBrailleData(sInput,"\u00bdM", cLast);
				else if(sData.equals("\u039D"))        return AddBrailleData(sInput,"\u00bdN", cLast);
				else if(sData.equals("\u039E"))        return AddBrailleData(sInput,"\u00bdX", cLast);
				else if(sData.equals("\u039F"))        return AddBrailleData(sInput,"\u00bdO", cLast);
				else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,"\u00bdP", cLast);
				else if(sData.equals("\u220F"))        return AddBrailleData(sInput,"\u00bdP", cLast);
				else if(sData.equals("\u03A1"))        return AddBrailleData(sInput,"\u00bdR", cLast);
				else if(sData.equals("\u03A4"))        return AddBrailleData(sInput,"\u00bdT", cLast);
				else if(sData.equals("\u03A5"))        return AddBrailleData(sInput,"\u00bdU", cLast);
				else if(sData.equals("\u03A6"))        return AddBrailleData(sInput,"\u00bdF", cLast);
				else if(sData.equals("\u03A7"))        return AddBrailleData(sInput,"\u00bd&", cLast);
				else if(sData.equals("\u03A8"))        return AddBrailleData(sInput,"\u00bdY", cLast);
				else if(sData.equals("\u03A9"))        return AddBrailleData(sInput,"\u00bdW", cLast);
				else if(sData.equals("\u03D8"))        return AddBrailleData(sInput,"\u00bdQ", cLast);
				else if(sData.equals("\u0648"))        return AddBrailleData(sInput,"\u00bdV", cLast);
				else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
				else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"\u0081\u00ea", cLast);
				else if(sData.equals("\u2207"))        return AddBrailleData(sInput,"\u0081d", cLast);
				else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
				else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"$a", cLast);
				else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"\u00e8", cLast);
				else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"\u00e8\u00e8", cLast);
				else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"\u00e8\u00e8\u00e8", cLast);
				else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
				else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"\u2039=", cLast);
				else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
				else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
				else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
				else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
				else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
				else if(sData.equals("\u2287"))        return AddBrailleData(sInput,"_.1:", cLast);
				else if(sData.equals("\u224E"))        return AddBrailleData(sInput,"@<,<", cLast);
				else if(sData.equals("\u2241"))        return AddBrailleData(sInput,"/:", cLast);
				else if(sData.equals("\u226A"))        return AddBrailleData(sInput,"\u02dc<", cLast);
				else if(sData.equals("\u226B"))        return AddBrailleData(sInput,"\u02dc>", cLast);
				else if(sData.equals("\u2243"))        return AddBrailleData(sInput,"\u2039*", cLast);
				else if(sData.equals("\u20A3"))        return AddBrailleData(sInput,"'f", cLast);
				else if(sData.equals("\u20AC"))        return AddBrailleData(sInput,"\u20ac", cLast);
				else if(sData.equals("\u20A6"))        return AddBrailleData(sInput,"'n", cLast);
				else if(sData.equals("\u2205"))        return AddBrailleData(sInput,"'0", cLast);
				else if(sData.equals("\u2251"))        return AddBrailleData(sInput,"\u02dc`=", cLast);

				else if(sData.equals("\u203D"))        return AddBrailleData(sInput,"?!", cLast);
				else if(sData.equals("\u2047"))        return AddBrailleData(sInput,"??", cLast);
				else if(sData.equals("\u201A"))        return AddBrailleData(sInput,"\"", cLast);
				else if(sData.equals("\u2200"))        return AddBrailleData(sInput,"\u0081a", cLast);
				else if(sData.equals("\u224F"))        return AddBrailleData(sInput,"\u0081`=", cLast);
				else if(sData.equals("\u2017"))        return AddBrailleData(sInput,"\u0081_", cLast);
				else if(sData.equals("\u2022"))        return AddBrailleData(sInput,"\u0081.", cLast);
				else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"\u0081\u00fc\u00f8", cLast);
				else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"\u0081\u00fco", cLast);
				else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"\u0081\u00fc\u00ee", cLast);
				else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"\u0081\u00fc\u017e", cLast);
				else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"\u0081\u00fcwro", cLast);
				else if(sData.equals("\u21D4"))        return AddBrailleData(sInput,"\u0081\u00fcw\"ro", cLast);
				else if(sData.equals("\u2196"))        return AddBrailleData(sInput,"\u0081\u00fc\u00fb", cLast);
				else if(sData.equals("\u2197"))        return AddBrailleData(sInput,"\u0081\u00fcs", cLast);
				else if(sData.equals("\u2198"))        return AddBrailleData(sInput,"\u0081\u00fc\u00ea", cLast);
				else if(sData.equals("\u2199"))        return AddBrailleData(sInput,"\u0081\u00fc\u00e6", cLast);
				else if(sData.equals("\u203C"))        return AddBrailleData(sInput,"!!", cLast);
				else if(sData.equals("\u2049"))        return AddBrailleData(sInput,"!?", cLast);
				else if(sData.equals(",") && !aSubCount.isEmpty()) sData = "{";

				// Same insertion rule and the same comma-to-"{" switch as in the NEMETH branch.
				if(nInsertPrePos != -1 && !bMeTagWork) // insert at the saved position
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
				else
				{
					sInput += sData;
				}
			}

			// Reached only when no table entry returned early. In UEB a digit has set cLast to
			// itself above, so this records the digit.
			if(cLast != 0) gsLastChar = String.format(Locale.US, "%c",cLast);
			else gsLastChar = String.format(Locale.US, "%c",cData);

			return sInput;
		}

		/**
		 * Walks back from the end of sOutData and returns true if it reaches '^' before any
		 * character that HanEditTextUtil.isLowerNumber rejects. An empty string, or reaching the
		 * start without a '^', gives false.
		 */
		boolean IsCheckPrevUpper(String sOutData)
		{
			for (int nCount = sOutData.length()-1; nCount > -1; nCount--) {
				// '^' is tested before isLowerNumber, so it ends the scan with true whatever
				// isLowerNumber says of it.
				if (sOutData.charAt(nCount) == '^')
					return true;

				if (!HanEditTextUtil.isLowerNumber(sOutData.charAt(nCount)))
					return false;
			}
			return false;
		}

		/**
		 * Passes cLast as 0, so gsLastChar becomes sData itself.
		 */
		public String AddBrailleData(String sInput,String sData)
		{
			return AddBrailleData(sInput,sData,0);
		}

		/**
		 * While true, output is appended at the end even when nInsertPrePos is set.
		 */
		boolean bMeTagWork = false;
		/**
		 * -1 means append at the end. Any other value is the index in sInput where the next output
		 * goes, and it is advanced after each insert.
		 */
		int nInsertPrePos = -1;
		/**
		 * Last item added: a single character when a nonzero cLast was given, otherwise the whole
		 * string just added.
		 */
		String gsLastChar = "";
		/**
		 * Adds a replacement string to sInput and returns the result, after the joining rules
		 * below. Empty sData returns sInput unchanged and leaves gsLastChar as it was.
		 */
		public String AddBrailleData(String sInput,String sData, int cLast)
		{
			if(sData.isEmpty()) return sInput;

			// A space right after "^.*" (the NEMETH output for U+00B0) is dropped and gsLastChar
			// is left unchanged. The length check keeps substring in range.
			if(sData.equals(" ") && sInput.length() > 2 &&
			   sInput.substring(sInput.length()-3,sInput.length()).equals("^.*"))
				return sInput;

			// A "*" right after "^.*" gets a double quote between them, so x^.* plus * gives
			// x^.*"*.
			if(sData.equals("*") && sInput.length() > 2 &&
					sInput.substring(sInput.length()-3,sInput.length()).equals("^.*"))
				sInput += "\"";


			// On empty input the leading space of " +-" is dropped, so the output never starts
			// with that space.
			if(sData.equals(" +-") && sInput.isEmpty())
				sData = "+-";

			// Only one trailing space is removed before a double quote.
			if(sData.equals("\"") && sInput.length() > 0 &&
			   sInput.charAt(sInput.length() - 1) == 0x20) // space
				sInput = sInput.substring(0,sInput.length() - 1);


			// In insert mode a "#" is dropped rather than inserted, but gsLastChar below is still
			// set to "#". The suffix checks above always look at the end of sInput, not at
			// nInsertPrePos, so they can act on text away from the insertion point.
			if(nInsertPrePos != -1 && !bMeTagWork)  // insert at the saved position
			{
				if(!sData.equals("#"))
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
			}
			else
			{
				sInput += sData;
			}

			// A nonzero cLast records that code point; 0 records the whole sData.
			if(cLast != 0) gsLastChar = String.format(Locale.US, "%c",cLast);
			else gsLastChar = sData;

			// This applies even when cLast is nonzero, so after " +-" gsLastChar is always "+-"
			// without the space.
			if(sData.equals(" +-")) gsLastChar = "+-";

			return sInput;
		}

		/**
		 * While non-empty, a comma in NEMETH and in the last branch is output as "{". Only
		 * emptiness is checked here.
		 */
		ArrayList<Integer> aSubCount = new ArrayList<>();
	}
}
