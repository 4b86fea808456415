/*
 * Turns spoken-style math text, built from phrases such as Open Fraction, over, superscript, Start
 * Root or cap Sigma, into an RTF document that holds one math paragraph of nested groups. The
 * constructor fills three lookup tables: decoration phrases with case numbers, function names, and
 * phrases mapped to ready RTF fragments with font and Greek flags. Each convert call runs a fresh
 * inner Converter. The Converter normalizes the text and balances fraction markers. It then walks
 * the UTF-8 bytes with one cursor, tests keyword prefixes in a fixed order, and dispatches to
 * handlers that open or close groups. Counters of open fractions, scripts, sums and brackets
 * decide how many braces are written at the end.
 */
package com.calnevo.han.util.math.rtf;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathBoolean;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

public class RTFConverter
{
	// Private fields
	private boolean isItalic = false;
	/**
	 * Style flags read by every insertChar call to pick the run style. The italic and bold
	 * keywords set them, and they stay on until the next convert call clears them, so every later
	 * character of that input keeps the style.
	 */
	private boolean isBold = false;
	/**
	 * Read in Converter.convert: while this is false, the RTF header with its font table is
	 * written before the math groups, and a final brace after them closes the document.
	 */
	private boolean isSetData = false;
	/**
	 * Set when an over splits a fraction and cleared when the last fraction closes. It lives on
	 * RTFConverter and is cleared again at the start of each convert call.
	 */
	private boolean isOverFind = false;
	// End Private fields

	private enum RTFConvertMode
	{
		/**
		 * Scanning modes of Converter. NONE writes plain characters. SUBSCRIPT and SUPERSCRIPT are
		 * open scripts after a base. SUPERSCRIPT_FRONT is an open pre-script opened by a bare
		 * script keyword, and SUPERSCRIPT_FRONT_DATA is the text after it. SIGMA is a big operator
		 * waiting for limits, and SIGMA_SUBSCRIPT and SIGMA_SUPERSCRIPT are its open limits.
		 * FUNCTION is an open function argument, ROOT is inside a radical, ENLARGED_1 and
		 * ENLARGED_2 are enlarged matrices and equation arrays, and NUMBER follows a digit.
		 */
		NONE, NUMBER, ROOT, SUBSCRIPT, SUPERSCRIPT, SUPERSCRIPT_FRONT, SUPERSCRIPT_FRONT_DATA, FUNCTION, SIGMA, SIGMA_SUBSCRIPT, SIGMA_SUPERSCRIPT, ENLARGED_1, ENLARGED_2
	}
	/**
	 * Line break that insertData and the closing loops add after a group. The searches in
	 * changeSuperScriptData, changeSubScriptData and insertSuperScriptData include it, so they
	 * find group heads such as {\msSup followed by a break and skip property groups such as
	 * {\msSupPr.
	 */
	private static final String LINE_DATA = "\r\n";
	private static final boolean FONT_INSERT = true;
	
	/**
	 * Function names are stored with a trailing space, so isFunction matches a name only when a
	 * space follows it; for example the text sinx is not taken as a function.
	 */
	private ArrayList<byte[]> functionNames;
	/**
	 * Phrase table searched in insertion order by isOutput and isOuputData. The first entry that
	 * matches wins, so longer phrases are added before shorter ones that begin the same way, such
	 * as cap Alpha before Alpha or Square with interior before Square.
	 */
	private ArrayList<RTFOutput> outputData;
	/**
	 * Decoration phrases searched in order by isOverCase. Each carries the case number that
	 * startOver and isFoundOverParan switch on.
	 */
	private ArrayList<RTFOver> overData;
	
	/**
	 * Fills the three tables once per converter; each later convert call only reads them.
	 */
	public RTFConverter()
	{
		// 초기 데이터 셋팅
		this.functionNames = new ArrayList<byte[]>();
		this.outputData = new ArrayList<RTFOutput>();
		this.overData = new ArrayList<RTFOver>();
		// End 초기 데이터 셋팅

		// RTFOver Data Setting
		addOverCase(" over {", 0);
		// over bar bar must stay ahead of over bar: isOverCase takes the first entry that matches
		// at a position, and over bar would also match the start of over bar bar.
		addOverCase(" over bar bar", 3);
		addOverCase(" over bar", 2);
		addOverCase(" over caret", 10);
		addOverCase(" over \\.--\\.", 5);
		addOverCase(" over single barb at top, right-pointing", 6);
		addOverCase(" over right-pointing, contracted form", 7);
		addOverCase(" over double-barb at both ends", 8);
		addOverCase(" over concave upward arc", 9);

		addOverCase(" under }", 1);
		addOverCase(" under bar", 4);
		// The bare bar entry has case 2, like over bar. isFoundOverParan finds it to close an
		// overbar accent that over opened.
		addOverCase(" bar", 2);
		// End RTFOver Data Setting

		// Function Data Setting
		addFunctionName("sin ");
		addFunctionName("cos ");
		addFunctionName("tan ");
		addFunctionName("csc ");
		addFunctionName("log ");
		// End Function Data Setting

		// Output Data Setting
		addOutputName("ellipsis", "u8943");
		addOutputName("Angle", "u8736");
		addOutputName("dagger", "u8224");

		// From here on the value is used as given. A font number of 34 or 12 selects \f34 or \f12
		// from the font table written by Converter.convert, and -1 keeps \f382.
		addOutputName("dagger ", "\\'86", false, false, 34);
		addOutputName("concave upward arc", "\\'a1\\'d2", false, false, 34);
		addOutputName("Square with interior ", "\\uc1\\u8862\\'3f", false, false, 34);
		addOutputName("Square", "\\'a1\\'e0", false, false, 12);
		addOutputName("Circle with interior ", "\\uc1\\u10753\\'3f", false, false, 34);
		addOutputName("Circle", "\\'a1\\'db", false, false, 12);
		addOutputName("Triangle", "\\'a1\\'e2", false, false, 12);

		// isOutput forgives a missing space at only one end of a phrase, so text with no space on
		// either side needs the bare minusandplus entry. Converter.convert also merges the words
		// minus and plus into this single word before scanning.
		addOutputName(" minusandplus ", "\\uc1\\u8723\\'b1", false);
		addOutputName("minusandplus", "\\uc1\\u8723\\'b1", false);
		addOutputName("Inverted triangle", "\\uc1\\u8711\\'3f", false, false, 34);
		addOutputName(" times ", "\\uc1\\u8901\\'b7", false, false, 34);
		addOutputName("Start Root End Root", "\\uc1\\u8730\\'76", false, false, 34);
		addOutputName(" intersection ", "\\uc1\\u8745\\'6e", false, false, 34);
		addOutputName(" union ", "\\uc1\\u8746\\'3f", false, false, 34);
		addOutputName(" hollow ", "\\uc1\\u8728\\'b0", false, false, 34);
		addOutputName(" degree F", "\\uc1\\u8457\\'3f", false, false, 34);
		addOutputName(" degree C", "\\uc1\\u8451\\'3f", false, false, 34);

		addOutputName("infinity", "\\uc1\\u8734\\'38", false, false, 34);
		addOutputName("not equals", "\\uc1\\u8800\\'3f", false, false, 34);
		addOutputName("approximately equals", "\\uc1\\u8784\\'3f", false, false, 34);
		addOutputName("Identity Sign", "\\uc1\\u8801\\'3d", false, false, 34);
		addOutputName("congruent to", "\\uc1\\u8773\\'3d", false, false, 34);
		addOutputName("Proportinate To", "\\uc1\\u8759\\'3f", false, false, 34);
		addOutputName("parallel lines", "\\uc1\\u8741\\'3f", false, false, 34);
		addOutputName("is to", "\\uc1\\u8758\\'3a", false, false, 34);

		addOutputName("<=", "\\uc1\\u8806\\'3f", false, false, 34);
		addOutputName(">=", "\\uc1\\u8807\\'3f", false, false, 34);
		addOutputName("not element of", "\\uc1\\u8713\\'3f", false, false, 34);
		addOutputName("element of", "\\uc1\\u8712\\'3f", false, false, 34);
		addOutputName("SubSet of", "\\uc1\\u8834\\'3f", false, false, 34);
		addOutputName("Proportional To", "\\uc1\\u8733\\'3f", false, false, 34);
		addOutputName("contains as member", "\\uc1\\u8715\\'3f", false, false, 34);
		addOutputName("not congruent to", "\\uc1\\u8775\\'3f", false, false, 34);
		addOutputName("not similar to", "\\uc1\\u8769\\'3f", false, false, 34);
		addOutputName("equivalent", "\\uc1\\u8782\\'3f", false, false, 34);
		addOutputName("is to", "\\uc1\\u8758\\'3a", false, false, 34);
		addOutputName("is proportionate to", "\\uc1\\u8759\\'3f", false, false, 34);
		addOutputName("not less than", "\\uc1\\u8814\\'3f", false, false, 34);
		addOutputName("not greater than", "\\uc1\\u8815\\'3f", false, false, 34);

		addOutputName("right-pointing, double shaft", "\\uc1\\u10233\\'3f", false, false, 34);
		addOutputName("right-pointing, contracted form", "\\uc1\\u8594\\'3f", false, false, 34);
		addOutputName("<---", "\\uc1\\u10229\\'3f", false, false, 34);
		addOutputName("right-pointing, uncontracted form, single shaft", "\\uc1\\u8594\\'3f", false, false, 34);
		addOutputName("left-pointing, single shaft", "\\uc1\\u8592\\'3f", false, false, 34);
		addOutputName("down-pointing, single shaft", "\\uc1\\u8595\\'3f", false, false, 34);
		addOutputName("double-barb at both ends", "\\uc1\\u8596\\'3f", false, false, 34);
		addOutputName("up and down arrow", "\\uc1\\u8597\\'3f", false, false, 34);
		addOutputName("up-pointing, single shaft", "\\uc1\\u8593\\'3f", false, false, 34);

		addOutputName("Logical-and", "\\uc1\\u8743\\'3f", false, false, 34);
		addOutputName("Logical-or", "\\uc1\\u8744\\'3f", false, false, 34);
		addOutputName("contains", "\\uc1\\u8835\\'3f", false, false, 34);
		addOutputName("subset or equivalent to", "\\uc1\\u8838\\'3f", false, false, 34);

		addOutputName(" prime", "'", false);
		addOutputName(" double prime", "''", false);
		addOutputName(" hyphen ", "-", false);
		addOutputName("hyphen", "-", false);
		addOutputName(" minus ", "-", false);
		addOutputName(" minus", "-", false);
		addOutputName(" multi ", "\\'d7", false, false, 34);
		addOutputName(" multi", "\\'d7", false, false, 34);
		addOutputName(" divided-by ", "\\'f7", false, false, 34);
		// The fourth argument marks the output as Unicode data, so insertChar picks its Unicode
		// run header even though the value is used unwrapped.
		addOutputName(" degree", "\\'b0", false, true);
		addOutputName(" plusorminus ", "\\'b1", false);
		addOutputName("plusorminus", "\\'b1", false);
		addOutputName(" + ", "+", false);
		addOutputName(" asterisk ", " *", false);
		addOutputName("negative ", "-", false);
		addOutputName("positive ", "+", false);
		addOutputName("such that", "|", false);
		addOutputName(" vertical-line ", "|", false);
		addOutputName("similar to", "~", false);
		addOutputName("extended tilde", "~~", false);

		// cap Alpha and cap Mu come before Alpha and Mu, so the capital phrase wins where both
		// match at the same position. Converter.convert also replaces these capital phrases with
		// Greek characters before scanning.
		addOutputName("cap Alpha", "\\'c1", false, true);
		addOutputName("cap Mu", "\\'cc", false, true);
		// Greek entries pass isGreek true, so isOutput refuses them when a letter follows; for
		// example Pi at the start of Pivot is not converted.
		addOutputName("Alpha", "\\'e1", false, true, -1, true);
		addOutputName("Beta", "\\'e2", false, true, -1, true);
		addOutputName("Delta", "\\'e4", false, true, -1, true);
		addOutputName("Epsilon", "\\'e5", false, true, -1, true);
		addOutputName("Phi", "\\'f6", false, true, -1, true);
		addOutputName("Gamma", "\\'e3", false, true, -1, true);
		addOutputName("Iota", "\\'e9", false, true, -1, true);
		addOutputName("Kappa", "\\'ea", false, true, -1, true);
		addOutputName("Lambda", "\\'eb", false, true, -1, true);
		// Converter.convert rewrites Mu followed by a space as a Greek character before scanning,
		// so this entry is reached only when Mu is followed by something other than a space.
		addOutputName("Mu", "\\'ec", false, true, -1, true);
		addOutputName("Nu", "\\'ed", false, true, -1, true);
		addOutputName("Omicron", "\\'ef", false, true, -1, true);
		addOutputName("Pi", "\\'f0", false, true, -1, true);
		addOutputName("Rho", "\\'f1", false, true, -1, true);
		addOutputName("Sigma", "\\'f3", false, true, -1, true);
		addOutputName("Tau", "\\'f4", false, true, -1, true);
		addOutputName("Upsilon", "\\'f5", false, true, -1, true);
		addOutputName("Xi", "\\'ee", false, true, -1, true);
		addOutputName("Psi", "\\'f8", false, true, -1, true);
		addOutputName("Zeta", "\\'e6", false, true, -1, true);
		addOutputName("Chi", "\\'f7", false, true, -1, true);
		addOutputName("Theta", "\\'e8", false, true, -1, true);
		addOutputName("Eta", "\\'e7", false, true, -1, true);
		addOutputName("Omega", "\\'f9", false, true, -1, true);

		addOutputName(" cent", "\\'a2", false, true, 34);
		addOutputName("pound ", "\\'a1\\'cc", false, true, 12);
		// End Output Data Setting
	}
    private void addFunctionName(String name)
    {
		// The names are plain ASCII, so the character length that isFunction and getFunction use
		// equals the number of bytes compared.
		this.functionNames.add(name.getBytes());
    }

    private void addOverCase(String name, int type)
    {
    	// The message bytes and the case number together form one decoration rule. Only startOver
    	// and isFoundOverParan look at the case number.
    	RTFOver overCase = new RTFOver();
    	overCase.setMessage(name.getBytes());
    	overCase.setCaseCount(type);
    	
    	this.overData.add(overCase);
    }
    
    private void addOutputName(String sName, String sData)
    {
    	addOutputName(sName, sData, true);
    }

    private void addOutputName(String name, String data, boolean isUnicode)
    {
    	addOutputName(name, data, isUnicode, false);
    }

    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData)
    {
    	addOutputName(name, data, isUnicode, isUnicodeData, -1);
    }

    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData, int nFontNumber)
    {
    	addOutputName(name, data, isUnicode, isUnicodeData, nFontNumber, false);
    }

    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData, int fontNumber, boolean isGreek)
    {
    	byte[] temp = name.getBytes();
    	
    	RTFOutput rtfData = new RTFOutput();
    	rtfData.setMessage(temp);
    	if(isUnicode == true)
    	{
    		rtfData.setOutput("\\uc1\\" + data + "\\'3f");
    		rtfData.setUnicode(true);
    	}
    	else
    	{
    		rtfData.setOutput(data);
    		rtfData.setUnicode(isUnicodeData);
    	}
    	
    	// -1 means no font override, and insertChar then writes \f382.
    	rtfData.setFontNumber(fontNumber);
    	rtfData.setGreek(isGreek);
    	this.outputData.add(rtfData);
    }

	boolean isFunction(byte[] name, int count)
	{
		// Returns on the first table name whose bytes, counted by the name's character length,
		// match at count. Because the names end with a space, the text must have a space right
		// after the name.
		for(int i = 0; i < this.functionNames.size(); i++)
		{
			byte[] check = this.functionNames.get(i);
			
			if(HanMemoryUtils.memcmp(name, count, check, 0, HanStringUtil.bytesToString(check).length()) == 0)
			{
				return true;
			}
		}
		return false;
	}

	String getFunction(byte[] name, int count)
	{
		// Same search as isFunction, but it returns the matched name with its trailing space, or
		// an empty string when no name matches. checkFunction trims the space before measuring how
		// far to move the cursor.
		for(int i = 0; i < this.functionNames.size(); i++)
		{
			byte[] check = this.functionNames.get(i);

			if(HanMemoryUtils.memcmp(name, count, check, 0, HanStringUtil.bytesToString(check).length()) == 0)
			{
				return HanStringUtil.bytesToString(check);
			}
		}
		return "";
	}
	
	public String convert(String data)
	{
		// A new Converter per call gives each conversion zeroed counters, an empty buffer and NONE
		// mode. The tables and the style flags stay on this object.
		return new Converter().convert(data);
	}

	/**
	 * Holds the state of one conversion: the output buffer, the mode machine driven by the cursor,
	 * and counters of the groups left open. Every handler follows one rule: the cursor is a
	 * MathInteger that it moves to the last byte it consumed, because the scan loop adds one after
	 * every step. For example, the handler for the ten-byte keyword Start Root adds nine.
	 */
	private class Converter
	{
		// Private datas
		int nEndCount = 0;
		/**
		 * Output RTF. Handlers only append to it, except changeSuperScriptData,
		 * changeSubScriptData and insertSuperScriptData, which rewrite its tail.
		 */
		StringBuilder sRTF = new StringBuilder();
		/**
		 * Stack of closing brackets for functions written with a bracketed argument. closeBracket
		 * closes the function's argument and group when the closer matches the top entry.
		 */
		ArrayList<Byte> functionNameEnd = new ArrayList<>();
		/**
		 * The current mode and a single saved mode. fractionStart, subModeStart and others save
		 * into stPrevMode, and endSubMode or fractionEnd restore from it, so only one level is
		 * remembered.
		 */
		RTFConvertMode stMode = RTFConvertMode.NONE;
		RTFConvertMode stPrevMode = RTFConvertMode.NONE;
		/**
		 * Byte length of the UTF-8 input and the bound of the scan loop; convert sets it before
		 * scanning.
		 */
		int nLength = -1;
		/**
		 * nFraction counts open simple fractions. nParanFirst and nParanSecond count open bracket
		 * groups; the second counts only a square bracket opened while another group is already
		 * open.
		 */
		int nFraction = 0;
		int nParanFirst = 0;
		int nParanSecond = 0;
		/**
		 * Open superscript and subscript levels. Each one still open at the end costs two closing
		 * braces in convert.
		 */
		int nSuperScript = 0;
		int nSubScript = 0;
		/**
		 * Set after a doubled script keyword such as subscript subscript. The next single keyword
		 * of that kind then closes the nested level instead of opening another.
		 */
		boolean bPrevSuper2 = false;
		boolean bPrevSub2 = false;
		/**
		 * Switches between opening and closing the vertical-bar delimiter of (enlarged)|.
		 */
		boolean bEnlargedVer = false;
		/**
		 * bLimitUnder marks an open lim under function and bHyperFrac an open complex or
		 * hypercomplex fraction. Each adds one pair of closing braces at the end while it is set.
		 */
		boolean bLimitUnder = false;
		boolean bHyperFrac = false;
		/**
		 * True once EndSigma has moved into the operand of a sum. This stops over from treating a
		 * later over as the upper limit.
		 */
		boolean bSigmaData = false;
		/**
		 * Set when a sum is opened inside a fraction, so that an over seen by isFractionOver
		 * closes that sum before splitting the fraction.
		 */
		boolean bPrevFractionSigma = false;
		/**
		 * nSigma counts open big operators from cap Sigma and from integrals with limits. nTempPos
		 * is where currentCharacter began the current word. nIntegraUnder counts open Integral
		 * under groups.
		 */
		int nSigma = 0;
		int nTempPos = 0;
		int nIntegraUnder = 0;
		/**
		 * bFoundOverParan means a decoration group from startOver or over is open, and each later
		 * position is tested by isFoundOverParan. bFoundOverData means startOver found neither a
		 * decoration phrase nor the arrow phrase, so the next over is written as literal text.
		 */
		boolean bFoundOverParan = false;
		boolean bFoundOverData = false;
		/**
		 * Set by rootIndex, so startRoot reuses the degree group already open instead of opening a
		 * new radical.
		 */
		boolean bRootIndex = false;
		/**
		 * The mode the current script started in. endSubMode and restCharacterScript read it to
		 * decide whether the superscript or the subscript counter goes down.
		 */
		RTFConvertMode stTempMode = stMode;
		// End Private datas

		// Private functions
		private void insertData(StringBuilder rtfData, String newData)
		{
			insertData(rtfData, newData, true);
		}

		/**
		 * Appends the fragment and, unless isLine is false, a line break. Groups that take their
		 * content directly, such as {\me, pass false.
		 */
		private void insertData(StringBuilder rtfData, String newData, boolean isLine)
		{
			rtfData.append(newData);
			
			if(isLine)
			{
				rtfData.append(LINE_DATA);
			}
		}

		/**
		 * Looks ahead from count for the text over before the next Close Fraction. isFractionOver
		 * uses it to tell whether a slash inside a fraction still has an over after it.
		 */
		private boolean isAnotherOver(byte[] temp, int count)
		{
			boolean bFindOver = false;

			for(int nCheck = count; nCheck < new String(temp).length(); nCheck++)
			{
				if(HanMemoryUtils.memcmp(temp, nCheck, "Close Fraction".getBytes(), 0, 14) == 0)
					break;

				if(HanMemoryUtils.memcmp(temp, nCheck, "over".getBytes(), 0, 4) == 0)
				{
					bFindOver = true;
					break;
				}
			}
			return bFindOver;
		}
		// Function Group: private functions
		private boolean isCheckData(byte[] pszTemp, int nCount, String sData, String sEndData)
		{
			// Scans forward from nCount and reports whether sData occurs before sEndData; an empty
			// sEndData searches to the end of the buffer. For example, isFractionStart asks
			// whether slash appears before the next Close Fraction to choose a skewed fraction.
			byte[] pData = sData.getBytes();
			byte[] pDataEnd = sEndData.getBytes();
			
			boolean bFound = false;

			for(int nCheck = nCount; nCheck < new String(pszTemp).length(); nCheck++)
			{
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, pData, 0, HanStringUtil.bytesToString(pData).length()) == 0)
				{
					bFound = true;
					break;
				}
				
				if(!sEndData.isEmpty() && HanMemoryUtils.memcmp(pszTemp, nCheck, pDataEnd, 0, HanStringUtil.bytesToString(pDataEnd).length()) == 0)
				{
					break;
				}
			}
			return bFound;
		}

		/**
		 * Handles the over and slash words that over did not take, and returns how many bytes to
		 * skip beyond the current one, or zero when nothing matched. Inside a fraction, an over
		 * closes the numerator and opens the denominator. Outside a fraction it is written as a
		 * slash or as the literal word.
		 */
		private int isFractionOver(byte[] temp, int count, StringBuilder rtfData, int fractionCount, MathInteger sigmaCount, RTFConvertMode stMode, boolean isHyperFraction, MathBoolean isPrevFractionSigma)
		{
			int nSkipCount = 0;
			if(HanMemoryUtils.memcmp(temp, count, " over".getBytes(), 0, 5) == 0)
			{
				if(fractionCount > 0)
				{
					insertData(rtfData, "}", true);
					insertData(rtfData, "{\\mden", false);
					isOverFind = true;
				}
				else
				{
					insertChar(rtfData, (byte)'/', false, false);
				}
				// Skips four, plus one more when a space follows, so that the loop's own step
				// lands after ' over' or ' over '.
				nSkipCount = 4;
				if(temp[count + 5] == 0x20)
					nSkipCount++;
			}
			
			if(HanMemoryUtils.memcmp(temp, count, "over ".getBytes(), 0, 5) == 0)
			{
				if(fractionCount > 0)
				{
					// In top mode, a sum opened inside this fraction is closed first, so that the
					// numerator group can close.
					if(stMode == RTFConvertMode.NONE && sigmaCount.get() > 0 && isPrevFractionSigma.get())
					{
						insertData(rtfData, "}");
						insertData(rtfData, "}");
						sigmaCount.decrease();
						isPrevFractionSigma.set(false);
					}
					insertData(rtfData, "}");
					insertData(rtfData, "{\\mden", false);
					isOverFind = true;
				}
				else
				{
					insertChar(rtfData, " over ", false, false);
				}
				nSkipCount = 4;
			}
			if(HanMemoryUtils.memcmp(temp, count, " slash ".getBytes(), 0, 7) == 0)
			{
				// Inside a fraction, a slash splits numerator from denominator when the fraction
				// is complex, or when no over has been seen and none follows before Close
				// Fraction. Otherwise it is written as a plain slash.
				if(!isHyperFraction && fractionCount > 0 && isOverFind)
				{
					insertChar(rtfData, (byte)'/', false, false);
				}
				else if(!isHyperFraction && fractionCount > 0 && !isOverFind && isAnotherOver(temp, count + 7))
				{
					insertChar(rtfData, (byte)'/', false, false);
				}
				else if(fractionCount > 0)
				{
					insertData(rtfData, "}");
					insertData(rtfData, "{\\mden", false);
				}
				else
				{
					insertChar(rtfData, (byte)'/', false, false);
				}
				// ' slash ' is seven bytes, so six plus the loop step consumes it.
				nSkipCount = 6;
			}

			if(HanMemoryUtils.memcmp(temp, count, "slash ".getBytes(), 0, 6) == 0)
			{
				insertChar(rtfData, (byte)'/', false, false);
				nSkipCount = 5;
			}

			return nSkipCount;
		}

		private int isFractionEnd(byte[] temp, int count, StringBuilder rtfData, RTFConvertMode mode, int nFraction)
		{
			// Returns 0 at once when no fraction is open, so Close Fraction text outside a
			// fraction is not consumed here.
			if(nFraction < 1)
				return 0;

			// In pre-script data mode, one more brace closes the group that the pre-script left
			// open, before the fraction's own groups close.
			if(mode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA && (HanMemoryUtils.memcmp(temp, count, " Close Mixed Number".getBytes(), 0, 19) == 0 || HanMemoryUtils.memcmp(temp, count, " Close Fraction".getBytes(), 0, 15) == 0 || HanMemoryUtils.memcmp(temp, count, "Close Fraction".getBytes(), 0, 14) == 0))
			{
				insertData(rtfData, "}");
			}
			
			int nSkipCount = 0;
			// Each form closes the denominator and the fraction groups. The skips 18, 14 and 13
			// are the phrase lengths less one; for example ' Close Fraction' is 15 bytes.
			if(HanMemoryUtils.memcmp(temp, count, " Close Mixed Number".getBytes(), 0, 19) == 0)
			{
				insertData(rtfData, "}");
				insertData(rtfData, "}");
				nSkipCount = 18;
			}
			if(HanMemoryUtils.memcmp(temp, count, " Close Fraction".getBytes(), 0, 15) == 0)
			{
				insertData(rtfData, "}");
				insertData(rtfData, "}");
				nSkipCount = 14;
			}
			if(HanMemoryUtils.memcmp(temp, count, "Close Fraction".getBytes(), 0, 14) == 0)
			{
				insertData(rtfData, "}");
				insertData(rtfData, "}");
				nSkipCount = 13;
			}
			return nSkipCount;
		}

		private int isFractionStart(byte[] pszTemp, int nCount, StringBuilder sRTF)
		{
			// Recognizes Open Mixed Number and Open Fraction, writes a fraction group with its
			// properties, and leaves the numerator open. Returns the phrase length less one, or 0
			// when neither phrase starts here.
			boolean bCheckSlash = false;
			int nSkipCount = 0;

			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Mixed Number ".getBytes(), 0, 18) == 0)
			{
				nSkipCount = 17;
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Mixed Number");
				// 검사해서 / 가 있으면 표시 넣어줘야함. 이것을 넣기 위해서 슬래시로 다시 한번 검색
			}
			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Fraction ".getBytes(), 0, 14) == 0)
			{
				nSkipCount = 13;
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Fraction");
			}

			if(nSkipCount != 0)
			{
				insertData(sRTF, "{\\mf");
				// A slash before the fraction's close selects the skewed fraction type.
				if(bCheckSlash)
				{
					insertData(sRTF, "{\\mfPr{\\mctrlPr\\f382}{\\mtype skw}}");
				}
				else
				{
					insertData(sRTF, "{\\mfPr{\\mctrlPr\\f382}}");
				}

				insertData(sRTF, "{\\mnum", false);
			}
			return nSkipCount;
		}

		boolean isOuputData(byte[] temp, int count)
		{
			// Runs the same test as the exact branch of isOutput without writing anything.
			// checkOutput and restCharacterScript use it to see whether another phrase starts at a
			// space.
			for(int nCheck = 0; nCheck < outputData.size(); nCheck++)
			{
				RTFOutput currentOutput = outputData.get(nCheck);
				byte[] check = currentOutput.getMessage();

				int length = HanStringUtil.bytesToString(check).length();
				if(HanMemoryUtils.memcmp(temp, count, check, 0, length) == 0)
				{
					return true;
				}
			}
			return false;
		}

		private int isOutput(StringBuilder rtfData, byte[] temp, int nCount)
		{
			// Tries each table entry in order at nCount, writes the first match, and returns the
			// number of bytes it covers, or -1 when none matches. Three forms match: the entry
			// exactly, an entry with a leading space against text without it, and an entry with a
			// trailing space against text without it. For example, ' times ' against 'times x'
			// matches by the second form and returns 6.
			for(int i = 0; i < outputData.size(); i++)
			{
				RTFOutput currentOutput = outputData.get(i);
				byte[] pszCheck = currentOutput.getMessage();
				
				int length = HanStringUtil.bytesToString(pszCheck).length();

				if(HanMemoryUtils.memcmp(temp, nCount, pszCheck, 0, length) == 0)
				{
					// A Greek name is refused when a letter follows it, and the search stops there
					// with -1 rather than trying later entries.
					if(currentOutput.getGreek() == true)
					{
						if(temp[nCount + length] >= 'a' && temp[nCount + length] <= 'z')
						{
							return -1;
						}
						if(temp[nCount + length] >= 'A' && temp[nCount + length] <= 'Z')
						{
							return -1;
						}
					}
					
					insertChar(rtfData, currentOutput.getOutput(), currentOutput.getUnicode(), true, currentOutput.getFontNumber());
					return length;
				}
				else if(pszCheck[0] == 32 && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 1, length - 1) == 0)
				{
					// The leading space is missing in the text, so one byte fewer is covered.
					insertChar(rtfData, currentOutput.getOutput(), currentOutput.getUnicode(), true, currentOutput.getFontNumber());
					return length - 1;
				}
				else if(pszCheck[length - 1] == 32 && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 0, length - 1) == 0)
				{

					insertChar(rtfData, currentOutput.getOutput(), currentOutput.getUnicode(), true, currentOutput.getFontNumber());
					return length - 1;
				}
			}
			return -1;
		}

		/**
		 * Turns the most recent superscript group into a combined sub-superscript. It finds the
		 * last {\msSup head written with a line break and renames every {\msSup from there on,
		 * which also turns {\msSupPr into {\msSubSupPr. When there is no such head, lastPos stays
		 * 0 and the whole buffer is renamed. baseline calls this when a subscript follows a closed
		 * superscript.
		 */
		private void changeSuperScriptData(StringBuilder rtfData)
		{
			int firstPos = -1;
			int lastPos = 0;
			boolean refind;

			do
			{
				int findPos = rtfData.indexOf("{\\msSup\r\n", firstPos + 1);
				if(findPos > firstPos)
				{
					lastPos = findPos;
					firstPos = findPos;
					refind = true;
				}
				else
				{
					refind = false;
				}
			} while(refind);

			String left = rtfData.substring(0, lastPos);
			
			String right;
			right = rtfData.substring(lastPos, rtfData.length()).replace("{\\msSup", "{\\msSubSup");

			left = left + right;
			rtfData.setLength(0);
			rtfData.append(left);
		}
		private void insertChar(StringBuilder rtfData, String newData)
		{
			insertChar(rtfData, newData, false, true);
		}

		private void insertChar(StringBuilder rtfData, String newData, boolean isUnicode, boolean isLine)
		{
			insertChar(rtfData, newData, isUnicode, isLine, -1);
		}

		/**
		 * Writes one character run: a run header that chooses the font, a math run whose style
		 * comes from isItalic and isBold, the text, and two closing braces. fontNumber -1 keeps
		 * \f382, and any other number n gives \fn; for example 34 gives \f34.
		 */
		private void insertChar(StringBuilder rtfData, String newData, boolean isUnicode, boolean isLine, int fontNumber)
		{
			String sFont = "\\f382";
			if(fontNumber != -1)
			{
				sFont = String.format(Locale.US, "\\f%d", fontNumber);
			}
			
			// This fragment alone gets a run header that ends in fixed font settings instead of
			// repeating sFont.
			if(newData.equals("\\'a1\\'d2"))
			{
				rtfData.append("{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 ");
				rtfData.append(sFont); 
				rtfData.append("\\insrsid12663580 \\loch\\af34\\hich\\af34\\dbch\\f31505");

				rtfData.append(" ");
			}
			else if(isUnicode == true)
			{
				rtfData.append("{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 ");
				rtfData.append(sFont); 
				rtfData.append("\\insrsid12663580 \\loch\\af34\\dbch\\af31505\\hich");
				rtfData.append(sFont);
				rtfData.append(" ");
			}
			else
			{
				rtfData.append("{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 ");
				rtfData.append(sFont); 
				rtfData.append("\\insrsid14967848\\charrsid14967848 \\hich\\af34\\dbch\\af31505\\loch");
				rtfData.append(sFont);
				rtfData.append(" ");
			}

			if(isItalic && isBold)
			{
				rtfData.append("{\\mr\\mscr0\\msty3 ");
			}
			else if(isItalic)
			{
				rtfData.append("{\\mr\\mscr0\\msty2 ");
			}
			else if(isBold)
			{
				rtfData.append("{\\mr\\mscr0\\msty1 ");
			}
			else 
			{
				rtfData.append("{\\mr\\mscr0\\msty0 ");
			}
			rtfData.append(newData); 

			rtfData.append("}");
			rtfData.append("}");
				
			if(isLine)
			{
				rtfData.append(LINE_DATA);
			}
		}

		/**
		 * Byte form: the byte is widened to a char and written in the default font. It is used for
		 * single input characters.
		 */
		private void insertChar(StringBuilder rtfData, byte newData, boolean isUnicode, boolean isLine)
		{
			insertChar(rtfData, (char)newData, isUnicode, isLine, -1);
		}

		private void insertChar(StringBuilder rtfData, char newData, boolean isUnicode, boolean isLine, int fontNumber)
		{
			String sFont = "\\f382";
			if(fontNumber != -1)
			{
				sFont = String.format(Locale.US, "\\f%d", fontNumber);
			}
			
			if(isUnicode == true)
			{
				rtfData.append("{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 ");
				rtfData.append(sFont); 
				rtfData.append("\\insrsid12663580 \\loch\\af34\\dbch\\af31505\\hich");
				rtfData.append(sFont);
				rtfData.append(" ");
			}
			else
			{
				rtfData.append("{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 ");
				rtfData.append(sFont); 
				rtfData.append("\\insrsid14967848\\charrsid14967848 \\hich\\af34\\dbch\\af31505\\loch");
				rtfData.append(sFont);
				rtfData.append(" ");
			}

			if(isItalic && isBold)
			{
				rtfData.append("{\\mr\\mscr0\\msty3 ");
			}
			else if(isItalic)
			{
				rtfData.append("{\\mr\\mscr0\\msty2 ");
			}
			else if(isBold)
			{
				rtfData.append("{\\mr\\mscr0\\msty1 ");
			}
			else 
			{
				rtfData.append("{\\mr\\mscr0\\msty0 ");
			}

			// A closing brace is escaped with a backslash so that it is not read as the end of the
			// run group.
			if(HanStringUtil.byteToString(newData).equals("}"))
			{
				rtfData.append("\\" + HanStringUtil.byteToString(newData));
			}
			else
			{
				rtfData.append(HanStringUtil.byteToString(newData));
			}

			rtfData.append("}");
			rtfData.append("}");

			if(isLine)
			{
				rtfData.append(LINE_DATA);
			}
		}

		/**
		 * Mirror of changeSuperScriptData for the last {\msSub head. baseline and
		 * restCharacterScript use it when a superscript follows a subscript.
		 */
		private void changeSubScriptData(StringBuilder rtfData)
		{
			int firstPos = -1;
			int lastPos = 0;
			boolean refind;

			do
			{
				int findPos = rtfData.indexOf("{\\msSub\r\n", firstPos + 1);
				if(findPos > firstPos)
				{
					lastPos = findPos;
					firstPos = findPos;
					refind = true;
				}
				else
				{
					refind = false;
				}
			} while(refind);

			String left = rtfData.substring(0, lastPos);
			
			String right;
			right = rtfData.substring(lastPos, rtfData.length()).replace("{\\msSub", "{\\msSubSup");

			left = left + right;
			rtfData.setLength(0);
			rtfData.append(left);
		}

		/**
		 * Wraps everything from the last delimiter head (or, with bRoot, the last radical head) to
		 * the end of the buffer as the base of a new superscript group, and leaves the superscript
		 * argument open. endRoot uses it so that a superscript after End Root raises the whole
		 * root, not only its last character.
		 */
		private void insertSuperScriptData(StringBuilder rtfData, boolean bRoot)
		{
			int firstPos = -1;
			int lastPos = 0;
			boolean refind;
			String findWord = "{\\md\r\n";
			if(bRoot)
				findWord = "{\\mrad\r\n";

			do
			{
				int findPos = rtfData.indexOf(findWord, firstPos + 1);
				if(findPos > firstPos)
				{
					lastPos = findPos;
					firstPos = findPos;
					refind = true;
				}
				else
				{
					refind = false;
				}
			} while(refind);

			StringBuilder left =  new StringBuilder(rtfData.substring(0, lastPos));
			String right = rtfData.substring(lastPos, rtfData.length());

			insertData(left, "{\\msSup");
			insertData(left, "{\\msSupPr{\\mctrlPr\\f382}}");
			insertData(left, "{\\me", false);
			left.append(right);
			insertData(left, "}");
			insertData(left, "{\\msup", false);

			rtfData.setLength(0);
			rtfData.append(left);
		}

		/**
		 * Opens a delimiter for the bracket at nCount. It scans forward for the first closer of
		 * the same kind, without counting nested openers, and records in pLastChar any closer of
		 * another kind met before it. When a closer is found, it also opens a script wrapper if '
		 * superscript ' or ' subscript ' follows, and closeBracket later completes that wrapper.
		 * Returns false only for an unmatched '(', which is written as a plain character.
		 */
		private boolean isParanLeft(StringBuilder rtfData, byte[] temp, int nCount)
		{
			 Byte pCurrent = temp[nCount];
			 Byte pEndChar = null;
			if(pCurrent == '(')
			{
				pEndChar = ')';
			}
			else if(pCurrent == '[')
			{
				pEndChar = ']';
			}
			else if(pCurrent == '{')
			{
				pEndChar = '}';
			}

			int first = 1;
			Byte pLastChar = null;
			int lastPos = 0;

			int i;
			for(i = nCount + 1; i < HanStringUtil.bytesToString(temp).length(); i++)
			{
				if(temp[i] == pEndChar)
				{
					first--;
					if(first == 0)
					{
						lastPos = i + 1;
						break;
					}
				}
				// A closer of another kind is remembered. The last one seen becomes the end
				// character when no matching closer exists.
				if(pCurrent == '(' && (temp[i] == ']' || temp[i] == '}') && first != 0)
				{
					pLastChar = temp[i];
				}
				if(pCurrent == '[' && (temp[i] == ')' || temp[i] == '}') && first != 0)
				{
					pLastChar = temp[i];
				}
				if(pCurrent == '{' && (temp[i] == ')' || temp[i] == ']') && first != 0)
				{
					pLastChar = temp[i];
				}
			}

			if(first == 0)
			{
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " superscript ".getBytes(), 0, 13) == 0)
				{
					insertData(rtfData, "{\\msSup");
					insertData(rtfData, "{\\msSupPr{\\mctrlPr\\f382}}");
					insertData(rtfData, "{\\me", false);
				}
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " subscript ".getBytes(), 0, 11) == 0)
				{
					insertData(rtfData, "{\\msSub");
					insertData(rtfData, "{\\msSubPr{\\mctrlPr\\f382}}");
					insertData(rtfData, "{\\me", false);
				}
				insertData(rtfData, "{\\md");
				if(pCurrent == '[')
				{
					insertData(rtfData, "{\\mdPr{\\mbegChr [}{\\mendChr ]}{\\mctrlPr\\f382}}");
				}
				else if(pCurrent == '{')
				{
					insertData(rtfData, "{\\mdPr{\\mbegChr \\'7b}{\\mendChr \\'7d}{\\mctrlPr\\f382}}");
				}
				else if(pCurrent == '(')
				{
					insertData(rtfData, "{\\mdPr{\\mctrlPr\\f382}}");
				}

				insertData(rtfData, "{\\me", false);
			}
			else
			{
				// An unmatched parenthesis stays plain text, and openBracket does not count it as
				// an open group.
				if(first == 1 && pCurrent == '(')
				{
					insertChar(rtfData, pCurrent.byteValue(), false, false);
					return false;
				}
				// For an unmatched square or curly bracket a delimiter still opens. It ends with
				// the last other closer seen, or with an empty end character when there was none.
				insertData(rtfData, "{\\md");
				StringBuilder sMessage = new StringBuilder();
				if(pLastChar != null)
				{
					sMessage.append("{\\mdPr{\\mbegChr ");
					if(pCurrent == '{')
					{
						sMessage.append("\\'7b");
					}
					else
					{
						sMessage.append(HanStringUtil.byteToString(pCurrent.byteValue()));
					}
					
					sMessage.append("}{\\mendChr ");
					if(pLastChar == '}')
					{
						sMessage.append("\\'7d");
					}
					else
					{
						sMessage.append(HanStringUtil.byteToString(pLastChar.byteValue()));
					}
					sMessage.append("}");
				}
				else
				{
					sMessage.append("{\\mdPr{\\mendChr }");
				}
				sMessage.append("{\\mctrlPr\\f382}}");
				insertData(rtfData, sMessage.toString());
				insertData(rtfData, "{\\me", false);
			}
			return true;
		}

		// Maps the second UTF-8 byte of a Greek letter to its code page byte
		private byte getGreekByte(byte utf8)
		{
			// Any second byte not listed yields 0.
			byte rtfByte = 0x00;
			
			switch(utf8)
			{
			case (byte)0x91://'Α'
				rtfByte = (byte)0xC1;
				break;
			case (byte)0x9C://'Μ'
				rtfByte = (byte)0xCC;
				break;
			case (byte)0x9E://'Ξ'
				rtfByte = (byte)0xCE;
				break;
			case (byte)0xBC://'μ'
				rtfByte = (byte)0xEC;
				break;
			default:
				break;
			}
			return rtfByte;
		}

		private int isOverCase(byte[] temp, int count, MathInteger skipCount)
		{
			return isOverCase(temp, count, skipCount, false);
		}
		
		/**
		 * Finds a decoration phrase from overData and returns its case number, storing the phrase
		 * length in skipCount, or returns -1. With isCurrent only position count is tried;
		 * otherwise positions from count onward are scanned, and the first position with any match
		 * wins. Each entry also matches without its leading space, one byte shorter; for example
		 * 'over bar' at count gives case 2 and skipCount 8.
		 */
		private int isOverCase(byte[] temp, int count, MathInteger skipCount, boolean isCurrent)
		{
			int caseCount = -1;
			if(isCurrent)
			{
				int wordLength = new String(temp, count, temp.length - count).length();

				for(int i = 0; i < overData.size(); i++)
				{
					RTFOver pTemp = overData.get(i);
					int length = new String(pTemp.getMessage()).length();
					if(wordLength >= length && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 0, length) == 0)
					{
						caseCount = pTemp.getCaseCount();
						skipCount.set(length);
						break;
					}
					else if(wordLength >= length - 1 && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 1, length - 1) == 0)
					{
						caseCount = pTemp.getCaseCount();
						skipCount.set(length - 1);
						break;
					}
				}
			}
			else
			{
				for(int i = count; i < new String(temp).length(); i++)
				{
					int wordLength = new String(temp, i, temp.length - i).length();
					for(int nCount = 0; nCount < overData.size(); nCount++)
					{
						int length = new String(overData.get(nCount).getMessage()).length();
						
						if(wordLength >= length && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 0, length) == 0)
						{
							caseCount = overData.get(nCount).getCaseCount();
							skipCount.set(length);
							break;
						}
						else if(wordLength >= length - 1 && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 1, length - 1) == 0)
						{
							caseCount = overData.get(nCount).getCaseCount();
							skipCount.set(length -1);
							break;
						}
					}

					if(caseCount != -1)
						return caseCount;
				}
			}
			return caseCount;
		}


		public String convert(String sData)
		{
			// Merges multi-word sign phrases into the single words that the output table lists,
			// turns ' minus ' into a hyphen, and replaces each pair of spaces with one. A run of
			// three spaces therefore still leaves two.
			sData = sData.replace(" plus or minus ", " plusorminus ")
					.replace("plus or minus", "plusorminus")
					.replace(" minus and plus ", " minusandplus ")
					.replace("minus and plus", "minusandplus")
					.replace(" minus ", "-")
					.replace("  ", " "); // 공백이 2개일 경우 1개로

			if(!isSetData)
			{
				// The font table entries \f12, \f34 and \f382 are the numbers that insertChar and
				// the output table refer to.
				insertData(sRTF, "{\\rtf1\\ansicpg949");
				insertData(sRTF, "{\\fonttbl");
				insertData(sRTF, "{\\f12\\fbidi \\froman\\fcharset129\\fprq2{\\*\\panose 02030600000101010101}\\'b9\\'d9\\'c5\\'c1{\\*\\falt Batang};}");
				insertData(sRTF, "{\\f34\\fbidi \\froman\\fcharset0\\fprq2 Cambria Math;}");
				insertData(sRTF, "{\\f382\\fbidi \\froman\\fcharset161\\fprq2 Cambria Math Greek;}");
				insertData(sRTF, "}");
			}

			// Three wrapper groups, each counted in nEndCount, so the end of convert closes
			// exactly that many.
			insertData(sRTF, "{\\mmath");
			nEndCount++;
			insertData(sRTF, "{\\*\\moMathPara");
			nEndCount++;
			insertData(sRTF, "{\\*\\moMath");
			nEndCount++;

			// Capital Alpha, Mu and Xi, and lower-case mu followed by a space, become Greek
			// characters here. The byte scan then sees their UTF-8 lead byte and maps them through
			// getGreekByte.
			sData = sData.replace("cap Alpha", String.format(Locale.US, "%c", (char)913));

			sData = sData.replace("cap Mu", String.format(Locale.US, "%c", (char)924));
			sData = sData.replace("cap Xi", String.format(Locale.US, "%c", (char)926));

			sData = sData.replace("Mu ", String.format(Locale.US, "%c", (char)956) + " ");

			// 앞에 있는 괄호와 같은 갯수가 일치되지 않을 경우에는 자동으로 Close Fraction 넣어줌
			int nOneTime = 0;
			String s1;
			boolean recheck;
			// Balances fraction markers. Each plain ' over ' is counted against the Open Fraction,
			// Open Mixed Number and Open Complex Fraction markers before it. When overs outnumber
			// openers, 'Close Fraction ' is inserted in front of that over and 'Open Fraction ' at
			// nPosition, which is just after the latest opener or at the start, and the text is
			// scanned again. nOneTime stops the loop after two scanning passes.
			do
			{
				recheck = false;

				nOneTime++;
				s1 = "Open Complex Fraction ";
				if(nOneTime >= 3)
					break;

				int nOpenCount = 0;
				int nOverCount = 0;
				int nPosition = 0;

				int nCount;
				for(nCount = 0; nCount < sData.length(); nCount++)
				{
					String subString = sData.substring(nCount);
					if(subString.startsWith("Open Fraction "))
					{
						// nPosition is the index just after this opener, and the skip of 13 plus
						// the loop step passes 'Open Fraction '.
						nPosition = nCount + 14;
						nCount += 13;
						nOpenCount++;
					}
					else if(subString.startsWith("Close Fraction"))
					{
						nCount += 13;
						nOpenCount--;
						// A close also lowers the over count, so the over that belonged to this
						// fraction no longer counts against later ones.
						nOverCount--;
					}
					else if(subString.startsWith("Open Mixed Number "))
					{
						nPosition = nCount + 18;
						nCount += 17;
						nOpenCount++;
					}
					else if(subString.startsWith("Close Mixed Number"))
					{
						nCount += 18;
						nOpenCount--;
						nOverCount--;
					}
					else if(subString.startsWith(s1))
					{
						nPosition = nCount + 22;
						nCount += 21;
						nOpenCount++;
					}
					else if(subString.startsWith(" over "))
					{
						boolean otherCommand = false;
						// An over is not counted when it begins a decoration phrase or when the
						// text after it contains one. No over is counted at all when the input
						// mentions cap Sigma, Integral under or StartOver, whose handlers give
						// over their own meaning.
						for(RTFOver rtfOver : overData)
						{
							if(subString.startsWith(HanStringUtil.bytesToString(rtfOver.getMessage())))
							{
								otherCommand = true;
								break;
							}
							else if(subString.contains(HanStringUtil.bytesToString(rtfOver.getMessage())))
							{
								otherCommand = true;
								break;
							}
						}
						if(sData.contains("cap Sigma"))
							otherCommand = true;
						if(sData.contains( "Integral under"))
							otherCommand = true;
						if(sData.contains("StartOver"))
							otherCommand = true;
						if(!otherCommand)
						{
							nOverCount++;
							if(nOverCount > nOpenCount)
							{
								// The close is inserted first because it lies after nPosition, so
								// the earlier index is still valid for the second insertion.
								sData =sData.substring(0, nCount) + "Close Fraction " + sData.substring(nCount);
								sData = sData.substring(0, nPosition) + "Open Fraction " + sData.substring(nPosition);
								recheck = true;
								break;
							}
							else
								nCount += 5;
						}
					}
				}
			} while(recheck);

			// The ten spare zero bytes let lookahead reads such as temp[nCount + 1] run past the
			// last input byte without leaving the array. restCharacterScript treats a zero there
			// as the end of the text.
			byte[] temp = new byte[sData.getBytes().length + 10];// 끝에 2자리 데이터 체크때문에 10 더 크게 해줌.

			HanMemoryUtils.memcpy(sData.getBytes(Charset.forName("UTF-8")), 0, temp, 0, sData.getBytes().length);

			// Italic and bold are cleared so that a style keyword from an earlier input does not
			// carry over.
			isItalic = false;
			isBold = false;
			isOverFind = false;
			nLength = sData.getBytes(Charset.forName("UTF-8")).length;

			MathInteger nCount = new MathInteger(0);

			MathInteger nCheckOutput;
			boolean bSigmaSub;
			boolean isGreek;
			// Main scan. Each pass tests the keywords below, in this order, at the cursor. A
			// handler that matches moves the cursor to the last byte it used and continues, and
			// the loop's increment then steps past it. Longer keywords that share a prefix are
			// tested first, such as '1st of radical end' before '1st of radical ' and 'Integral
			// Integral Integral' before 'Integral'.
			for(; nCount.get() < nLength; nCount.increase())
			{
				byte pCurrent = temp[nCount.get()];
				nCheckOutput = new MathInteger(-1);
				// bSigmaSub is set only for this pass, so checkOutput opens the sum's subscript
				// argument right after the Sigma letter.
				bSigmaSub = false;

				// 함수 처리에서 괄호만났을때 처리
				if(bFoundOverParan == true)
				{
					// While a decoration group is open, a closing decoration phrase at the cursor
					// ends it before any other test runs.
					if(isFoundOverParan(temp, nCount))
						continue;
				}
				// End 함수 처리에서 괄호만났을때 처리

				isGreek = false;
				// Greek letters start with the UTF-8 lead byte 0xCE
				if(pCurrent == (byte)0xCE)
				{
					// Further down the cursor moves to the second byte, which getGreekByte maps.
					isGreek = true;
				}

				// An EndSub outside the script modes is dropped; 6 plus the loop step consumes '
				// EndSub'.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" EndSub"))
				{
					if(stMode != RTFConvertMode.SUBSCRIPT && stMode != RTFConvertMode.SIGMA_SUBSCRIPT && stMode != RTFConvertMode.SUPERSCRIPT && stMode != RTFConvertMode.SIGMA_SUPERSCRIPT)
					{
						nCount.add(6);
						continue;
					}
				}

				// ellipses 시작
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("over lim ellipsis"))
				{
					overLimEllipsis(nCount);
					continue;
				}
				
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("under lim ellipsis"))
				{
					underLimEllipsis(nCount);
					continue;
				}
				// End ellipses 시작

				// Function Group: over function
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" over "))
				{
					// over returns false when the over needs the fraction handling further down.
					if(over(temp, nCount))
					{
						continue;
					}
				}
				// End Function Group: over function

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" EndOver"))
				{
					// A leading space before these keywords is skipped by moving one byte, so the
					// unspaced test below handles both forms.
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("EndOver"))
				{
					endOver(temp, nCount);
					continue;
				}

				// StartOver 시작
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("StartOver "))
				{
					startOver(temp, nCount);
					continue;
				}
				// End StartOver 시작

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("(enlarged)[ "))
				{
					enlarged1(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" ](enlarged)"))
				{
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("](enlarged)"))
				{
					enlarged2(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" (enlarged)|"))
				{
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("(enlarged)|"))
				{
					enlarged3(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("(enlarged){ "))
				{
					enlarged4(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" }(enlarged)"))
				{
					enlarged5(nCount);
					continue;
				}

				// Opens the subscript base only. isOutput then writes the Sigma letter itself, and
				// checkOutput opens the subscript argument.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Sigma subscript "))
				{
					sigmaSubscript();
					bSigmaSub = true;
				}


				// Table phrases are tried before brackets, style words and letters, so a phrase
				// such as infinity is written as one symbol rather than letter by letter.
				nCheckOutput.set(isOutput(sRTF, temp, nCount.get()));
				if(nCheckOutput.get() != -1)
				{
					if(checkOutput(temp, bSigmaSub, nCheckOutput, nCount))
						continue;
				}

				else if(pCurrent == '(' || pCurrent == '[' || pCurrent == '{') // 소괄호인지 식별
				{
					// Brackets open or close delimiter groups. closeBracket writes a plain
					// character when no bracket group is open.
					openBracket(temp, pCurrent, nCount);
					continue;

				}
				else if(pCurrent == ')' || pCurrent == ']' || pCurrent == '}') // 소괄호인지 식별
				{
					closeBracket(temp, pCurrent, nCount);
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("italic "))
				{
					// 'italic ' and 'bold ' only set a flag, which stays on for the rest of the
					// input.
					nCount.add(6);
					isItalic = true;
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("bold "))
				{
					nCount.add(4);
					isBold = true;
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" baseline") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("baseline"))
				{
					baseline(pCurrent, temp, nCount);
					continue;
				}
				else if(temp[nCount.get()] == 32 && stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
				{
					// In a pre-script, the first space closes the script argument and the text
					// after it becomes the pre-script's data.
					stMode = RTFConvertMode.SUPERSCRIPT_FRONT_DATA;
					insertData(sRTF, "}");
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("start absolute value "))
				{
					startAbsoluteValue(nCount);
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" end absolute value"))
				{
					nCount.increase();
				}
				// This end test sits outside the else chain, so it also runs after the
				// leading-space step above.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("end absolute value"))
				{
					endAbsoluteValue(nCount);
					continue;
				}

				// s1 still holds 'Open Complex Fraction ' from the balancing loop.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(s1))
				{
					openComplexFraction(nCount);
					continue;
				}
				else if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Open Hypercomplex Fraction "))
				{
					openHyperComplexFraction(nCount);
					continue;
				}
				
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" Close Hypercomplex Fraction"))
				{
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Close Hypercomplex Fraction"))
				{
					closeHypercomplexFraction(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" Close Complex Fraction"))
				{
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Close Complex Fraction"))
				{
					closeComplexFraction(nCount);
					continue;
				}

				// fractionStart and fractionEnd move the cursor by the returned skip; 0 means
				// nothing matched.
				nCheckOutput.set(isFractionStart(temp, nCount.get(), sRTF));
				if(nCheckOutput.get() != 0)
				{
					fractionStart(nCount, nCheckOutput);
					continue;
				}

				nCheckOutput.set(isFractionEnd(temp, nCount.get(), sRTF, stMode, nFraction));
				if(nCheckOutput.get() != 0)
				{
					fractionEnd(nCount, nCheckOutput);
					continue;
				}

				// Function Group: start over
				MathInteger tmpSigma = new MathInteger(nSigma);
				MathBoolean tmpPrevFractionSigma = new MathBoolean(bPrevFractionSigma);
				nCheckOutput.set(isFractionOver(temp, nCount.get(), sRTF, nFraction, tmpSigma, stMode, bHyperFrac, tmpPrevFractionSigma));
				nSigma = tmpSigma.get();
				bPrevFractionSigma = tmpPrevFractionSigma.get();

				if(nCheckOutput.get() != 0)
				{
					nCount.add(nCheckOutput.get());
					continue;
				}

				// End Function Group: start over

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 1st of radical end") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 2nd of radical end") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 3rd of radical end"))
				{
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("1st of radical end") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("2nd of radical end") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("3rd of radical end"))
				{
					radicalEnd(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 1st of radical ") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 2nd of radical ") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" 3rd of radical "))
				{
					nCount.increase();
				}
				if (new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("1st of radical ") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("2nd of radical ") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("3rd of radical "))
				{
					radical(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Root Index "))
				{
					rootIndex(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" Start Root"))
				{
					// A space is written before the radical when the root has no End Root or
					// directly follows '='. Font 0 is passed, so the space uses \f0.
					if (!isCheckData(temp, nCount.get(), "End Root", ""))
					{
						insertChar(sRTF, " ", false, true, 0);
					}
					else if (nCount.get() > 0 && temp[nCount.get() - 1] == '=')
					{
						insertChar(sRTF, " ", false, true, 0);
					}
					nCount.increase();
				}
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Start Root"))
				{
					startRoot(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("End Root"))
				{
					endRoot(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" Integral"))
					nCount.increase();

				// integralUnder returns false when no EndIntegral follows, and the phrase then
				// falls to the plain Integral test.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Integral under "))
				{
					if(integralUnder(temp, nCount))
						continue;
				}


				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("EndIntegral"))
				{
					endIntegral(nCount);
					continue;
				}

				// triple integral
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Integral Integral Integral"))
				{
					tripleIntegral(temp, nCount);
					continue;
				}
				// end triple integral

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Integral Integral"))
				{
					doubleIntegral(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Integral"))
				{
					integral(temp, nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("lim under "))
				{
					// Without a later Endlimit, the text falls through to the later tests.
					if (limUnder(temp, nCount))
						continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("Endlimit"))
				{
					endLimit(nCount);
					continue;
				}


				// Function Group: Function
				if(isFunction(temp, nCount.get()))
				{
					// checkFunction writes the function group and may consume the whole argument
					// through functionModeCheck.
					checkFunction(temp, nCount, nCheckOutput);
					continue;
				}
				// End Function Group: Function

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("cap Sigma under bar"))
				{
					capSigmaUnderBar(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("cap Sigma under "))
				{
					capSigmaUnder(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith(" EndSigma"))
				{
					nCount.increase();
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("EndSigma"))
				{
					endSigma(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("cap Sigma bar"))
				{
					capSigmaBar(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("cap Sigma ") || new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("cap Sigma"))
				{
					capSigma(temp, nCount);
					continue;
				}

				// Letters, digits and Greek lead bytes are checked for a script keyword right
				// after them. In the sum-limit modes restCharacterSigma handles them instead.
				if((HanEditTextUtil.isEnglish(pCurrent) || HanEditTextUtil.isLowerNumber(pCurrent) || isGreek) && (stMode != RTFConvertMode.SIGMA_SUPERSCRIPT && stMode != RTFConvertMode.SIGMA_SUBSCRIPT))
				{
					if(isGreek)
					{
						nCount.increase();
					}
					
					if(currentCharacter(temp, pCurrent, nCount))
						continue;
				}

				// A script keyword met at the cursor has no base character before it. It becomes a
				// sum limit in the sum modes and a pre-script otherwise.
				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("superscript "))
				{
					sigmaSuperscriptModeStart(nCount);
					continue;
				}

				if(new String(temp, nCount.get(), temp.length - nCount.get()).startsWith("subscript "))
				{
					subScript(nCount);
					continue;
				}

				// The remaining byte is written according to the mode. Handlers that return true
				// have already moved the cursor.
				switch(stMode)
				{
					case NONE:
						if(restCharacterNone(temp, pCurrent, nCount))
							continue;
						break;
					case ROOT:
					case SUPERSCRIPT_FRONT:
						insertChar(sRTF, pCurrent, false, false);
						break;
					case SUPERSCRIPT_FRONT_DATA:
					case FUNCTION:
						functionModeCheck(temp, nCount, nCheckOutput);
						continue;
					case SUBSCRIPT:
					case SUPERSCRIPT:
						if(restCharacterScript(temp, pCurrent, nCount, nCheckOutput))
							continue;
						break;
					case SIGMA_SUBSCRIPT:
					case SIGMA_SUPERSCRIPT:
						if(restCharacterSigma(temp, pCurrent, nCount))
							continue;
						break;
					case ENLARGED_1:
						restCharacterEnlarged1(temp, pCurrent, nCount);
						break;
					case ENLARGED_2:
						restCharacterEnlarged2(temp, nCount, nCheckOutput);
						break;
					case NUMBER:
						if(restCharacternumber(temp, pCurrent, nCount))
							continue;
						break;
					default:
						break;
				}

			}

			// After the scan, any open pre-script, fraction, script and sum groups are closed,
			// with two braces for each counted level.
			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
			{
				insertData(sRTF, "}");
				stMode = RTFConvertMode.SUPERSCRIPT_FRONT_DATA;
			}

			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA)
			{
				insertData(sRTF, "}");
			}

			for(int nCheck = 0; nCheck < nFraction; nCheck++)
			{
				sRTF.append("}");
				sRTF.append("}");
				sRTF.append("\r\n");
			}

			for(int nCheck = 0; nCheck < nSuperScript; nCheck++)
			{
				sRTF.append("}");
				sRTF.append("}");
				sRTF.append("\r\n");
			}

			for(int nCheck = 0; nCheck < nSubScript; nCheck++)
			{
				sRTF.append("}");
				sRTF.append("}");
				sRTF.append("\r\n");
			}

			for(int nCheck = 0; nCheck < nSigma; nCheck++)
			{
				sRTF.append("}");
				sRTF.append("}");
				sRTF.append("\r\n");
			}

			stMode = RTFConvertMode.NONE;
			// Bracket, integral, overbar, limit and complex-fraction groups that are still open
			// add one pair of braces each.
			int nOpenGroups = nParanFirst + nParanSecond + nIntegraUnder
					+ ((stMode == RTFConvertMode.SUPERSCRIPT || stMode == RTFConvertMode.FUNCTION) ? 1 : 0)
					+ (bFoundOverParan ? 1 : 0) + (bLimitUnder ? 1 : 0) + (bHyperFrac ? 1 : 0);
			for(int nCheck = 0; nCheck < nOpenGroups; nCheck++)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
			}

			// Closes the three math wrapper groups, then ends the paragraph.
			for(int nInsert = 0; nInsert < nEndCount; nInsert++)
			{
				sRTF.append("}");
				sRTF.append("\r\n");
			}
			sRTF.append("{\\par }\r\n");
			if(!isSetData)
			{
				sRTF.append("}");
			}
			return sRTF.toString();
		}
		// End Function Group: private functions

		// Function Group: ellipses function
		private void overLimEllipsis(MathInteger nCount)
		{
			// Writes lim with an accent above it as a finished group. 'over lim ellipsis' is 17
			// bytes, so the cursor moves 16.
			insertData(sRTF, "{\\macc");
			insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u8411\\'3f}}{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\me", false);
			insertChar(sRTF, "lim", false, false);

			insertData(sRTF, "}");
			insertData(sRTF, "}");

			nCount.add(16);
		}

		private void underLimEllipsis(MathInteger nCount)
		{
			// Writes lim inside a boxed group character and closes all four groups at once. 'under
			// lim ellipsis' is 18 bytes, so the cursor moves 17.
			insertData(sRTF, "{\\mbox");
			insertData(sRTF, "{\\mboxPr{\\mopEmu on}{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\me", false);

			insertData(sRTF, "{\\mgroupChr");
			insertData(sRTF, "{\\mgroupChrPr{\\mchr {\\uc1\\u8411\\'3f}}{\\mctrlPr\\f34 }}");
			insertData(sRTF, "{\\me", false);
			insertChar(sRTF, "lim", false, false);

			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");

			nCount.add(17);
		}
		// End Function Group: ellipses function

		// Function Group: over function
		private boolean over(byte[] pszTemp, MathInteger nCount)
		{
			// Decides what an ' over ' means before the fraction rules apply. Inside a sum or
			// integral limit it closes the lower limit and opens the upper one, unless an Open
			// Fraction lies before the cursor. In that case the sum is closed if the fraction came
			// before it, and the fraction logic handles the over. Outside fractions it can open an
			// overbar accent or split a complex fraction. Returns true when it consumed the over,
			// moving 5 so the loop step passes ' over '.
			if(!bSigmaData && (nSigma > 0 || nIntegraUnder > 0))
			{
				int nJJ = 0;
				int nFractionPos = -1;
				int nSigmaPos = 0;
				if(nFraction > 0)
				{
					// This scan runs only when a fraction is open. nFractionPos and nSigmaPos end
					// at the last Open Fraction and the last cap Sigma before the cursor.
					for(; nJJ < nCount.get(); nJJ++)
					{
						if(HanMemoryUtils.memcmp(pszTemp, nJJ, "Open Fraction".getBytes(), 0, 13) == 0)
						{
							nFractionPos = nJJ;
						}
						if(HanMemoryUtils.memcmp(pszTemp, nJJ, "cap Sigma".getBytes(), 0, 9) == 0)
						{
							nSigmaPos = nJJ;
						}
					}
				}

				if(nFractionPos == -1)
				{
					insertData(sRTF, "}");
					insertData(sRTF, "{\\msup");
					nCount.add(5);
					return true;
				}

				if(nFractionPos < nSigmaPos)
				{
					insertData(sRTF, "}");
					insertData(sRTF, "}");
					nSigma--;
					bPrevFractionSigma = false;
				}
			}

			if(nFraction == 0)
			{
				boolean bFindBar = false;
				boolean bFindBracket = false;

				int length = HanStringUtil.bytesToString(pszTemp).length();
				// Looks past the over for a bar word, an opening curly bracket or the dotted form,
				// to choose how this over is read.
				for(int nCheck = nCount.get() + 6; nCheck < length; nCheck++)
				{
					if (HanMemoryUtils.memcmp(pszTemp, nCheck, "bar bar ".getBytes(), 0, 8) == 0)
					{
						nCount.add(7);
						break;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar ".getBytes(), 0, 5) == 0)
					{
						bFindBar = true;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar".getBytes(), 0, 4) == 0 && nCheck == length - 4)
					{
						bFindBar = true;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nCheck, "{".getBytes(), 0, 1) == 0)
					{
						bFindBracket = true;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nCheck, "\\.--\\.".getBytes(), 0, 6) == 0)
					{
						nCount.add(6);
						break;
					}
				}

				if(bFindBracket == true)
				{
					nCount.add(7);
					return true;
				}

				if(bFindBar)
				{
					// The overbar accent stays open. isFoundOverParan closes it when the bare bar
					// entry, case 2, is reached.
					bFoundOverParan = true;

					insertData(sRTF, "{\\macc");
					insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u773\\'3f}}{\\mctrlPr\\f34}}");
					insertData(sRTF, "{\\me", false);

					nCount.add(5);
					return true;
				}

				// Inside a complex fraction with no simple fraction open, over closes the
				// numerator and opens the denominator.
				if(bHyperFrac)
				{
					insertData(sRTF, "}");
					insertData(sRTF, "{\\mden", false);
					nCount.add(5);
					return true;
				}
			}


			if(bFoundOverParan)
			{
				nCount.add(5);
				return true;
			}

			// After a StartOver with no decoration phrase, the over is written as literal words.
			if(bFoundOverData == true)
			{
				bFoundOverData = false;
				insertChar(sRTF, " over ");
				nCount.add(5);
				return true;
			}
			return false;
		}

		private void endOver(byte[] pszTemp,  MathInteger nCount)
		{
			// When a decoration is still open, four closing braces are written. Adding 7 leaves
			// the cursor on the byte after EndOver, where ' subscript ' is tested. That subscript
			// pairs with the {\msSub wrapper that startOver opened.
			if(bFoundOverParan == true)
			{
				bFoundOverParan = false;
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				insertData(sRTF, "}");
			}
			nCount.add(7);

			if(HanMemoryUtils.memcmp(pszTemp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\msub", false);
				nCount.add(10);
				stMode = RTFConvertMode.SUBSCRIPT;
				nSubScript++;
				stPrevMode = RTFConvertMode.NONE;
			}
		}

		/**
		 * Opens the decoration group named by the first phrase from overData found after
		 * 'StartOver ', which starts ten bytes on. Cases 0 to 5 and case 10 open an accent, bar or
		 * group-character group plus its argument. Cases 6 to 9 also wrap it in a box, so four
		 * groups are open, and isFoundOverParan later closes two or four groups to match. When no
		 * phrase is found, the arrow phrase gets its own boxed group, and any other text leaves
		 * the next over to be written literally.
		 */
		private void startOver(byte[] pszTemp, MathInteger nCount)
		{
			int nUnder;
			MathInteger nSkipCount = new MathInteger(0);

			nUnder = isOverCase(pszTemp, nCount.get() + 10, nSkipCount);

			if(nUnder != -1)
			{
				bFoundOverParan = true;
			}

			// The subscript wrapper opens only when 'EndOver subscript ' sits right after a
			// one-byte body and the phrase. For 'StartOver x over bar EndOver subscript' the
			// offset is 10 + 1 + 9 + 1 = 21.
			if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10 + 1 + nSkipCount.get() + 1, "EndOver subscript ".getBytes(), 0, 18) == 0)
			{
				// Endover 다음에 연속으로 subscript가 붙어있다면 이 부분을 만들어 줌
				insertData(sRTF, "{\\msSub");
				insertData(sRTF, "{\\msSubPr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\me", false);
			}

			if(bFoundOverParan == true)
			{
				if(nUnder == 0)
				{
					insertData(sRTF, "{\\mgroupChr");
					insertData(sRTF, "{\\mgroupChrPr{\\mchr {\\uc1\\u9182\\'3f}}{\\mpos top}{\\mctrlPr\\f34 }}");
				}
				else if (nUnder == 1)
				{
					insertData(sRTF, "{\\mgroupChr");
					insertData(sRTF, "{\\mgroupChrPr{\\mctrlPr\\f34 }}");
				}
				else if(nUnder == 2)
				{
					insertData(sRTF, "{\\macc");
					insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u773\\'3f}}{\\mctrlPr\\f34}}");
				}
				else if(nUnder == 3)
				{
					insertData(sRTF, "{\\macc");
					insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u831\\'3f}}{\\mctrlPr\\f34}}");
				}
				else if(nUnder == 10)
				{
					insertData(sRTF, "{\\macc");
					insertData(sRTF, "{\\maccPr{\\mctrlPr\\f34}}");
				}
				else if(nUnder == 4)
				{
					insertData(sRTF, "{\\mbar");
					insertData(sRTF, "{\\mbarPr{\\mctrlPr\\f34}}");
				}
				else if(nUnder == 5)
				{
					insertData(sRTF, "{\\mgroupChr");
					insertData(sRTF, "{\\mgroupChrPr{\\mchr  \\'a1\\'d6}{\\mpos top}{\\mctrlPr\\f34 }}");
				}
				else if(nUnder >= 6)
				{
					insertData(sRTF, "{\\mbox");
					insertData(sRTF, "{\\mboxPr{\\mopEmu on}{\\mctrlPr\\f34}}");
					insertData(sRTF, "{\\me", false);

					insertData(sRTF, "{\\mgroupChr");
					
					if(nUnder == 6)
					{
						insertData(sRTF, "{\\mgroupChrPr{\\mchr \\uc1\\u8640\\'3f}{\\mpos top}{\\mctrlPr\\f34 }}");
					}
					else if(nUnder == 7)
					{
						insertData(sRTF, "{\\mgroupChrPr{\\mchr \\'a1\\'e6}{\\mpos top}{\\mctrlPr\\f34 }}");
					}
					else if(nUnder == 8)
					{
						insertData(sRTF, "{\\mgroupChrPr{\\mchr \\'a1\\'ea}{\\mpos top}{\\mctrlPr\\f34 }}");
					}
					else if(nUnder == 9)
					{
						insertData(sRTF, "{\\mgroupChrPr{\\mchr \\'a1\\'d2}{\\mpos top}{\\mctrlPr\\f34 }}");
					}
				}
				insertData(sRTF, "{\\me", false);
			}
			else
			{
				// With no decoration phrase, this arrow phrase right after StartOver gets a boxed
				// arrow group. The 47-byte phrase is skipped and the flag is set, so
				// isFoundOverParan closes the group.
				if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10, "right-pointing, uncontracted form, single shaft".getBytes(), 0, 47) == 0) // right-pointing, uncontracted form, single shaft
				{
					insertData(sRTF, "{\\mbox");
					insertData(sRTF, "{\\mboxPr{\\mopEmu on}{\\mctrlPr\\f34}}");
					insertData(sRTF, "{\\me", false);

					insertData(sRTF, "{\\mgroupChr");
					insertData(sRTF, "{\\mgroupChrPr{\\mchr \\uc1\\u8594\\'3f}{\\mctrlPr\\f34 }}");
					insertData(sRTF, "{\\me", false);

					nCount.add(47);
					bFoundOverParan = true;
				}
				else
				{
					bFoundOverData = true;
				}
			}
			// 'StartOver ' is ten bytes, so nine plus the loop step leaves the cursor on the body.
			nCount.add(9);
		}

		// End Function Group: over function

		// Function Group: enlarged function
		private void enlarged1(MathInteger nCount)
		{
			// Opens a square-bracket delimiter holding a one-row matrix and its first cell. In
			// ENLARGED_1 mode each space closes a cell and opens the next. '(enlarged)[ ' is 12
			// bytes, so the cursor moves 11.
			insertData(sRTF, "{\\md");
			insertData(sRTF, "{\\mdPr{\\mbegChr [}{\\mendChr ]}{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\me", false);

			insertData(sRTF, "{\\mm");
			insertData(sRTF, "{\\mmPr{\\mmcs{\\mmc{\\mmcPr}}}{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\mmr");
			insertData(sRTF, "{\\me", false);
			nCount.add(11);
			stMode = RTFConvertMode.ENLARGED_1;
		}

		private void enlarged2(MathInteger nCount)
		{
			// Closes the cell, row, matrix, delimiter argument and delimiter, five groups in the
			// reverse of the order enlarged1 opened them, and returns to NONE.
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			stMode = RTFConvertMode.NONE;

			nCount.add(10);
		}

		private void enlarged3(MathInteger nCount)
		{
			// The same '(enlarged)|' marker opens the bar delimiter the first time and closes it
			// the next time, tracked by bEnlargedVer.
			if(!bEnlargedVer)
			{
				bEnlargedVer = true;
				insertData(sRTF, "{\\md");
				insertData(sRTF, "{\\mdPr{\\mbegChr |}{\\mendChr |}{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\me", false);
			}
			else
			{
				bEnlargedVer = false;
				insertData(sRTF, "}");
				insertData(sRTF, "}");
			}
			nCount.add(10);
			stMode = RTFConvertMode.NONE;
		}

		private void enlarged4(byte[] pszTemp, MathInteger nCount)
		{
			// Opens a curly delimiter, with a closing curly only when ' }(enlarged)' appears
			// later, and an equation array inside it. ENLARGED_2 mode then copies the content
			// through restCharacterEnlarged2.
			insertData(sRTF, "{\\md");
			if (isCheckData(pszTemp, nCount.get(), " }(enlarged)", ""))
			{
				insertData(sRTF, "{\\mdPr{\\mbegChr \\'7b}{\\mendChr \\'7d}{\\mctrlPr\\f382}}");
			}
			else
			{
				insertData(sRTF, "{\\mdPr{\\mbegChr \\'7b}{\\mendChr }{\\mctrlPr\\f382}}");
			}
			insertData(sRTF, "{\\me", false);

			insertData(sRTF, "{\\meqArr");
			insertData(sRTF, "{\\meqArrPr{\\mctrlPr\\f34}}");
			nCount.add(11);
			stMode = RTFConvertMode.ENLARGED_2;
		}

		private void enlarged5(MathInteger nCount)
		{
			// Closes the element, the equation array, the delimiter argument and the delimiter. '
			// }(enlarged)' is 12 bytes, so the cursor moves 11.
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			nCount.add(11);
			stMode = RTFConvertMode.NONE;
		}
		// End Function Group: enlarged function

		// Function Group: sigmaSubscript function
		private void sigmaSubscript()
		{
			// Leaves the base open; checkOutput closes it after the Sigma letter.
			insertData(sRTF, "{\\msSub");
			insertData(sRTF, "{\\msSubPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\me", false);
		}
		// End Function Group: sigmaSubscript function

		// Function Group: output function
		private boolean checkOutput(byte[] temp, boolean bSigmaSub, MathInteger nCheckOutput, MathInteger nCount)
		{
			// Moves the cursor past a phrase that isOutput already wrote. With bSigmaSub it also
			// opens the subscript argument: for 'Sigma subscript ', isOutput covered 5 bytes, and
			// 11 plus 4 plus the loop step pass all 16. Inside a superscript, a phrase ending in a
			// space also ends the superscript, unless another phrase starts at that space or the
			// phrase is ' + ', 'negative ' or ' hyphen ', which stay inside it.
			if(bSigmaSub)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\msub", false);

				nCount.add(11);
				stMode = RTFConvertMode.SUBSCRIPT;
				nSubScript++;
				stPrevMode = RTFConvertMode.NONE;
			}
			else
			{
				if(stMode == RTFConvertMode.SUPERSCRIPT)
				{
					stTempMode = stMode;
					if(temp[nCount.get() + nCheckOutput.get() - 1] == 32)
					{
						if(isOuputData(temp, nCount.get() + nCheckOutput.get() - 1) == true)
						{

						}
						else if(HanMemoryUtils.memcmp(temp, nCount.get(), " + ".getBytes(), 0, 3) == 0) // super일때는 어쩔수 없이 ' + '을 허용해야됨
						{
							nCheckOutput.decrease(); // 스페이스 바 뺄려고 하나 빼줌
							nCount.add(nCheckOutput.get());
							return true;
						}
						else if((HanMemoryUtils.memcmp(temp, nCount.get(), "negative ".getBytes(), 0, 9) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get(), " hyphen ".getBytes(), 0, 8) == 0))
						{
							nCheckOutput.decrease(); // 스페이스 바 뺄려고 하나 빼줌
							nCount.add(nCheckOutput.get());
							return true;
						}
						else
						{
							// Nested script levels close one extra pair before endSubMode closes
							// the current one.
							if(nSuperScript > 1 || nSubScript > 1)
							{
								insertData(sRTF, "}");
								insertData(sRTF, "}");
								if(stMode == RTFConvertMode.SUPERSCRIPT)
								{
									nSuperScript--;
								}
								else
								{
									nSubScript--;
								}
							}
							nCheckOutput.decrease(); // 스페이스 바 뺄려고 하나 빼줌
							nCount.add(nCheckOutput.get());
							endSubMode();

							return true;
						}
					}
				}
			}

			nCheckOutput.decrease(); // 스페이스 바 뺄려고 하나 빼줌
			nCount.add(nCheckOutput.get());
			return true;
		}
		// End Function Group: output function

		// Function Group: brackets function
		private void openBracket(byte[] temp, byte pCurrent, MathInteger nCount)
		{
			// A bracket counts as open only when isParanLeft wrote a delimiter. A square bracket
			// inside an open group is counted separately, so closeBracket can tell the two apart.
			if(isParanLeft(sRTF, temp, nCount.get()) == true)
			{
				if(pCurrent == '[' && nParanFirst != 0)
				{
					nParanSecond++;
				}
				else
					nParanFirst++;
			}
		}

		private void closeBracket(byte[] temp, byte pCurrent, MathInteger nCount)
		{
			// For a closing bracket, this first ends a pre-script, then writes a plain character
			// when no bracket group is open. Otherwise it lowers the matching counter and closes
			// the delimiter. It then closes a function whose bracketed argument ends here, and
			// completes a script wrapper opened by isParanLeft.
			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				stMode = stPrevMode;
			}

			if(nParanFirst == 0 && nParanSecond == 0)
			{
				insertChar(sRTF, pCurrent, false, false);
				return;
			}

			if(nParanSecond != 0 && pCurrent == ']')
				nParanSecond--;
			if(nParanFirst != 0 && pCurrent != ']')
				nParanFirst--;
			if(nParanFirst != 0 && pCurrent == ']' && nParanSecond == 0)
				nParanFirst--;

			if(nCount.get() + 1 == nLength)
			{
				if (nParanFirst != 0)
				{
					nParanFirst--;
				}
			}

			insertData(sRTF, "}");
			insertData(sRTF, "}");

			// The top entry of functionNameEnd records which closer ends the argument that
			// checkFunction opened; a match closes that argument and the function group.
			if(!functionNameEnd.isEmpty() && functionNameEnd.get(functionNameEnd.size() - 1) == pCurrent)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				functionNameEnd.remove(functionNameEnd.size() - 1);
			}

			// '}' closes the base of the wrapper that isParanLeft opened, and the superscript
			// argument opens. 13 plus the loop step passes ' superscript '.
			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\msup", false);
				nCount.add(13);
				stMode = RTFConvertMode.SUPERSCRIPT;
				nSuperScript++;
				stPrevMode = RTFConvertMode.NONE;
			}

			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\msub", false);
				nCount.add(11);
				stMode = RTFConvertMode.SUBSCRIPT;
				nSubScript++;
				stPrevMode = RTFConvertMode.NONE;
			}
		}
		// End Function Group: brackets function

		// Function Group: baseline function
		private void baseline(byte pCurrent, byte[] temp, MathInteger nCount)
		{
			// Ends the current script and returns to the main line. 'baseline' is 8 bytes and '
			// baseline' is 9, so the cursor moves 7 or 8, plus one for a following space. A
			// superscript or subscript closes its argument and base, or becomes a combined
			// sub-superscript when the opposite script follows. Sum limits close the limit and
			// open the operand. Otherwise an open sum and an open Integral under group are closed.
			if(pCurrent == 32)
				nCount.add(8);
			else
				nCount.add(7);

			if(temp[nCount.get() + 1] == 32) // 공백 한글자 더 넘어감. 다음 공백이 있으며
				nCount.increase();

			if(stMode == RTFConvertMode.SUPERSCRIPT)
			{
				nSuperScript--;
				insertData(sRTF, "}");
				// 다음에 subscript가 오면 앞의 superscript를 subscript와 함께 쓰도록 바꿔 줌
				if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, "subscript ".getBytes(), 0, 10) == 0)
				{
					// The superscript argument just closed stays in place and the group is
					// renamed, so the subscript argument written next joins the same group.
					changeSuperScriptData(sRTF);
					stMode = RTFConvertMode.SUBSCRIPT;
					insertData(sRTF, "{\\msub", false);
					nSubScript++;
					nCount.add(10);
					return;
				}
				insertData(sRTF, "}");
				stMode = RTFConvertMode.NONE;
				return;
			}
			else if(stMode == RTFConvertMode.SUBSCRIPT)
			{
				nSubScript--;
				insertData(sRTF, "}");
				// 다음에 superscript가 오면 앞의 subscript를 superscript와 함께 쓰도록 바꿔 줌
				if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, "superscript ".getBytes(), 0, 12) == 0)
				{
					changeSubScriptData(sRTF);
					stMode = RTFConvertMode.SUPERSCRIPT;
					insertData(sRTF, "{\\msup", false);
					nSuperScript++;
					nCount.add(12);
					return;
				}
				insertData(sRTF, "}");
				// After a doubled subscript, an ' =' following the baseline also closes the outer
				// subscript level.
				if(bPrevSub2 && temp[nCount.get()] == 32 && temp[nCount.get() + 1] == '=')
				{
					nSubScript--;
					insertData(sRTF, "}");
					insertData(sRTF, "}");
					bPrevSub2 = false;
				}

				stMode = RTFConvertMode.NONE;
				return;
			}
			else if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
			{
				stMode = RTFConvertMode.SUPERSCRIPT_FRONT_DATA;
				insertData(sRTF, "}");
				return;
			}
			else if(stMode == RTFConvertMode.SIGMA_SUPERSCRIPT)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me", false);
			}
			else if(stMode == RTFConvertMode.SIGMA_SUBSCRIPT)
			{
				// integralwith circle superscript 2
				if(HanStringUtil.bytesToString(temp).substring(0, nCount.get()).contains("Integral with circle"))
				{
					// If 'Integral with circle' appears anywhere before the cursor, the limit is
					// closed, the operand opens, and the mode returns to NONE.
					insertData(sRTF, "}");
					insertData(sRTF, "{\\me", false);
					stMode = RTFConvertMode.NONE;
					return;
				}
				// End integralwith circle superscript 2

				boolean sigmaUpper = (HanStringUtil.bytesToString(temp).startsWith(" superscript", nCount.get()) == true);

				// Without a following superscript, the lower limit closes, the operand opens, and
				// the mode is left as it is. With one, nothing is closed, so
				// sigmaSuperscriptModeStart can close the limit.
				if(!sigmaUpper)
				{
					insertData(sRTF, "}");
					insertData(sRTF, "{\\me", false);
				}
				return; // 다음에 super가 인식될 수 있도록 이쪽으로 수퍼스크립트 들어오는 곳으로 점프 
			}
			else if (nSigma > 0)
			{

				insertData(sRTF, "}"); // sub
				insertData(sRTF, "}"); // sSub

				nSigma--;
				bPrevFractionSigma = false;
				if (nSigma == 0)
					bSigmaData = false;
			}

			if(nIntegraUnder > 0)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				nIntegraUnder--;
			}

			stMode = RTFConvertMode.NONE;

		}
		// End Function Group: baseline function

		// Function Group: absolute value function
		private void startAbsoluteValue(MathInteger nCount)
		{
			// Opens a bar delimiter. 'start absolute value ' is 21 bytes, so the cursor moves 20;
			// endAbsoluteValue closes the two groups.
			insertData(sRTF, "{\\md");
			insertData(sRTF, "{\\mdPr{\\mbegChr |}{\\mendChr |}{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\me", false);
			nCount.add(20);
		}

		private void endAbsoluteValue(MathInteger nCount)
		{
			insertData(sRTF, "}"); // me
			insertData(sRTF, "}"); // md
			nCount.add(17);
		}
		// End Function Group: absolute value function

		// Function Group: Fraction function
		private void openComplexFraction(MathInteger nCount)
		{
			// Opens a fraction and leaves its numerator open; bHyperFrac lets over and
			// isFractionOver split it. 'Open Complex Fraction ' is 22 bytes, so the cursor moves
			// 21.
			bHyperFrac = true;
			nCount.add(21);
			insertData(sRTF, "{\\mf");
			insertData(sRTF, "{\\mfPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\mnum", false);

		}

		private void openHyperComplexFraction(MathInteger nCount)
		{
			// Writes the same groups as openComplexFraction; the 27-byte phrase moves the cursor
			// 26.
			bHyperFrac = true;
			nCount.add(26);
			insertData(sRTF, "{\\mf");
			insertData(sRTF, "{\\mfPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\mnum", false);

		}

		private void closeHypercomplexFraction(MathInteger nCount)
		{
			// Closes the denominator and the fraction. Both complex kinds share bHyperFrac.
			bHyperFrac = false;

			insertData(sRTF, "}");
			insertData(sRTF, "}");
			nCount.add(26);
		}

		private void closeComplexFraction(MathInteger nCount)
		{
			bHyperFrac = false;

			insertData(sRTF, "}");
			insertData(sRTF, "}");
			nCount.add(21);
		}

		private void fractionStart(MathInteger nCount, MathInteger nCheckOutput)
		{
			// Counts the fraction that isFractionStart opened and saves the mode so fractionEnd
			// can restore it. Text inside the fraction starts in NONE.
			nFraction++;
			nCount.add(nCheckOutput.get());
			stPrevMode = stMode;
			stMode = RTFConvertMode.NONE;
		}

		private void fractionEnd(MathInteger nCount, MathInteger nCheckOutput)
		{
			// Restores the mode saved by fractionStart. A function argument that functionModeCheck
			// left open before the fraction is closed here.
			nFraction--;
			nCount.add(nCheckOutput.get());
			stMode = stPrevMode;

			if(stMode == RTFConvertMode.FUNCTION)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				stMode = RTFConvertMode.NONE;
			}

			if(nFraction == 0)
				isOverFind = false;
		}
		// End Function Group: Fraction function

		// Function Group: radical functions
		private void radicalEnd(byte[] temp, MathInteger nCount)
		{
			// '1st of radical end' is 18 bytes, so the cursor moves 17, plus one for a following
			// space.
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			nCount.add(17);

			if(temp[nCount.get() + 1] == 32)
			{   // 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}
		}

		/**
		 * '1st of radical ' is 15 bytes. After moving 14 the cursor is on its trailing space,
		 * which is also the leading space of ' Start Root', so the two phrases can share it. A
		 * radical with a hidden degree then opens, and its argument stays open.
		 */
		private void radical(byte[] temp, MathInteger nCount)
		{
			nCount.add(14);

			if(HanMemoryUtils.memcmp(temp, nCount.get(), " Start Root".getBytes(), 0, 11) == 0)
			{
				insertData(sRTF, "{\\mrad");
				insertData(sRTF, "{\\mradPr{\\mctrlPr\\f34}{\\mdegHide on}}");
				insertData(sRTF, "{\\mdeg", false);
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me", false);


				nCount.add(10);

				if(temp[nCount.get() + 1] == 32) // Start Root calculate space
				{
					// 공백 한글자 더 넘어감. 이것은 공백이 있으며
					nCount.increase();
				}
			}
		}

		/**
		 * Opens a radical with a visible degree and leaves the degree open in ROOT mode, so the
		 * following characters form the index until startRoot closes it.
		 */
		private void rootIndex(MathInteger nCount)
		{
			insertData(sRTF, "{\\mrad");
			insertData(sRTF, "{\\mradPr{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\mdeg", false);

			stMode = RTFConvertMode.ROOT;
			bRootIndex = true;
			nCount.add(10);
		}

		private void startRoot(byte[] temp, MathInteger nCount)
		{
			// Without a later End Root, only the radical sign is written, as a single character.
			if(!isCheckData(temp, nCount.get(), "End Root", ""))
			{
				insertChar(sRTF, "\\uc1\\u8730\\'76", false, true, 0);
				nCount.add(9);
				return;
			}

			// After rootIndex the degree group is already open. Otherwise an empty
			// hidden degree opens, so both paths close \\mdeg below.
			if (!bRootIndex)
			{
				insertData(sRTF, "{\\mrad");
				insertData(sRTF, "{\\mradPr{\\mctrlPr\\f34}{\\mdegHide on}}");
				insertData(sRTF, "{\\mdeg", false);
			}

			insertData(sRTF, "}");
			insertData(sRTF, "{\\me", false);

			stMode = RTFConvertMode.ROOT;
			bRootIndex = false;
			nCount.add(9);

			if(temp[nCount.get() + 1] == 32) // Start Root funtion space
			{ // 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}
		}

		/**
		 * Closes the radical argument and the radical. A following superscript is applied to the
		 * whole radical through insertSuperScriptData.
		 */
		private void endRoot(byte[] temp, MathInteger nCount)
		{
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			nCount.add(7);

			stMode = RTFConvertMode.NONE;

			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0)
			{
				insertSuperScriptData(sRTF, true);
				nCount.add(13);
				stMode = RTFConvertMode.SUPERSCRIPT;
				nSuperScript++;
				stPrevMode = RTFConvertMode.NONE;
			}
		}
		// End Function Group: radical functions

		// Function Group: integral functions
		private boolean integralUnder(byte[] temp, MathInteger nCount)
		{
			// Opens an operator with limits above and below and leaves the lower limit open. over
			// switches to the upper limit, and EndIntegral opens the operand. 'Integral under ' is
			// 15 bytes, so the cursor moves 14.
			if(isCheckData(temp, nCount.get(), "EndIntegral", ""))
			{
				insertData(sRTF, "{\\mnary");
				insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mlimLoc undOvr}}");

				insertData(sRTF, "{\\msub");
				nCount.add(14);

				nIntegraUnder++;

				return true;
			}
			return false;
		}

		private void endIntegral(MathInteger nCount)
		{
			// Closes the current limit and opens the operand, which baseline or the end of convert
			// closes through nIntegraUnder. 'EndIntegral' is 11 bytes, so the move of 11 plus the
			// loop step also passes the byte after it.
			insertData(sRTF, "}");
			insertData(sRTF, "{\\me");
			nCount.add(11);
		}

		private void tripleIntegral(byte[] temp, MathInteger nCount)
		{
			// Writes the triple integral sign as one character. The phrase is 26 bytes, so the
			// cursor moves 25, plus one for a following space.
			insertChar(sRTF, "\\uc1\\u8749\\'3f", false, false);
			nCount.add(25);

			if(temp[nCount.get() + 1] == 32)
			{
				// 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}
		}

		private void doubleIntegral(byte[] temp, MathInteger nCount)
		{
			// Same as tripleIntegral for the 17-byte double phrase.
			insertChar(sRTF, "\\uc1\\u8748\\'3f", false, false);
			nCount.add(16);

			if(temp[nCount.get() + 1] == 32)
			{
				// 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}
		}

		/**
		 * When a script keyword follows the sign, this opens an operator with side limits in SIGMA
		 * mode, so the script keywords become its limits; otherwise it writes the sign alone. For
		 * 'Integral with circle' the cursor first moves 12, so the later offsets of 9 and 7 land
		 * after 'circle', just as they land after 'Integral' in the plain case.
		 */
		private void integral(byte[] temp, MathInteger nCount)
		{
			boolean bCircle = false;

			if(HanMemoryUtils.memcmp(temp, nCount.get(), "Integral with circle".getBytes(), 0, 19) == 0)
			{
				nCount.add(12);
				bCircle = true;

			}

			if((HanMemoryUtils.memcmp(temp, nCount.get() + 9, "superscript".getBytes(), 0, 11) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get() + 9, "subscript".getBytes(), 0, 9) == 0))
			{
				insertData(sRTF, "{\\mnary");
				if(bCircle)
				{
					insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mlimLoc subSup}{\\mchr \\uc1\\u8750\\'3f}}");
				}
				else
				{
					insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mlimLoc subSup}}");
				}
				stMode = RTFConvertMode.SIGMA;
				nSigma++;
			}
			else
			{
				if(bCircle)
				{
					insertChar(sRTF, "\\uc1\\u8750\\'3f", false, false);
				}
				else
				{
					insertChar(sRTF, "\\uc1\\u8747\\'3f", false, false);
				}
			}
			nCount.add(7);

			if(temp[nCount.get() + 1] == 32)
			{
				// 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}
		}
		// End Function Group: integral functions

		// Function Group: limUnder functions
		private boolean limUnder(byte[] temp, MathInteger nCount)
		{
			// Opens a function named lim with a lower limit and leaves the limit open until
			// Endlimit; this happens only when Endlimit follows. 'lim under ' is 10 bytes, so the
			// cursor moves 9.
			if(isCheckData(temp, nCount.get(), "Endlimit", ""))
			{
				insertData(sRTF, "{\\mfunc");
				insertData(sRTF, "{\\mfuncPr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\mfName", false);

				insertData(sRTF, "{\\mlimLow{\\mlimLowPr{\\mctrlPr\\f34 }}{\\me{\\mr\\mscr0\\msty0 lim}}", false);

				insertData(sRTF, "{\\mlim");

				nCount.add(9);
				bLimitUnder = true;

				return true;
			}
			return false;
		}

		private void endLimit(MathInteger nCount)
		{
			// Closes the limit, the lower-limit group and the function name, then opens the
			// argument, which the end of convert closes through bLimitUnder. The move of 8 also
			// passes the byte after 'Endlimit'.
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			insertData(sRTF, "{\\me");

			nCount.add(8);
		}
		// End Function Group: limUnder functions

		// Function Group: cap Sigma functions
		private void capSigmaUnderBar(MathInteger nCount)
		{
			// Writes the sum letter under a bar as a closed group, not as an operator. The 19-byte
			// phrase moves the cursor 18.
			insertData(sRTF, "{\\mbar");
			insertData(sRTF, "{\\mbarPr{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\me", false);

			insertChar(sRTF, "\\'d3", false, false);

			insertData(sRTF, "}"); // me
			insertData(sRTF, "}"); // mbar

			nCount.add(18);
		}

		private void capSigmaUnder(MathInteger nCount)
		{
			// Opens a sum operator with limits above and below and leaves the lower limit open.
			// over then turns to the upper limit, and EndSigma opens the operand.
			insertData(sRTF, "{\\mnary");
			insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mchr \\u8721 ?}{\\mlimLoc undOvr}}");

			insertData(sRTF, "{\\msub");
			nCount.add(15);
			nSigma++;
		}

		private void endSigma(MathInteger nCount)
		{
			// Acts only when a sum is open, and then sets bSigmaData so that later overs in the
			// operand are fractions. The move of 8 also passes the byte after 'EndSigma'.
			if(nSigma > 0)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me");
				bSigmaData = true;
			}

			nCount.add(8);
		}

		private void capSigmaBar(MathInteger nCount)
		{
			// Writes the same letter under an accent bar as a closed group. The phrase is 13
			// bytes, so the cursor moves 12.
			insertData(sRTF, "{\\macc");

			insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u773\\'3f}}{\\mctrlPr\\f34}}");
			insertData(sRTF, "{\\me", false);

			insertChar(sRTF, "\\'d3", false, false);
			// Close symbol bar
			insertData(sRTF, "}");
			insertData(sRTF, "}");

			nCount.add(12);
		}

		private void capSigma(byte[] temp, MathInteger nCount)
		{
			// Starts a new sum, first closing the limit and wrapper of an earlier open sum. When a
			// script keyword follows, the limits are side limits that the script handlers fill in
			// SIGMA mode. Otherwise hidden empty limits are written and the operand opens at once.
			// 'cap Sigma' is 9 bytes, so the cursor moves 8, plus one for a following space.
			int nSpace = 0;
			if(temp[nCount.get() + 9] == 32)
			{
				nSpace = 1;
			}

			if (nSigma > 0)
			{
				insertData(sRTF, "}"); // sub
				insertData(sRTF, "}"); // sSub

				nSigma--;
				bPrevFractionSigma = false;
			}

			insertData(sRTF, "{\\mnary");

			if((HanMemoryUtils.memcmp(temp, nCount.get() + 9 + nSpace, "superscript".getBytes(), 0, 11) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get() + 9 + nSpace, "subscript".getBytes(), 0, 9) == 0))
			{
				insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mchr \\u8721 ?}{\\mlimLoc subSup}}");
				stMode = RTFConvertMode.SIGMA;
			}
			else
			{
				insertData(sRTF, "{\\mnaryPr{\\mctrlPr\\f34}{\\mchr \\u8721 ?}{\\mlimLoc undOvr}{\\msubHide on}{\\msupHide on}}");

				insertData(sRTF, "{\\msub}");
				insertData(sRTF, "{\\msup}");
				insertData(sRTF, "{\\me");
			}

			nCount.add(8);
			nCount.add(nSpace);
			nSigma++;
			if(nFraction > 0)
				bPrevFractionSigma = true;
		}
		// End Function Group: cap Sigma functions

		// Function Group: currentCharacter functions
		private boolean currentCharacter(byte[] temp, byte pCurrent, MathInteger nCount)
		{
			// For a letter, digit or Greek byte, looks for a script keyword right after it and
			// opens the script through subModeStart or superModeStart. Returns false when no
			// keyword follows, so the mode switch writes the character. When both scripts follow,
			// the first keyword is skipped so that only the second is tested.
			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript subscript".getBytes(), 0, 22) == 0) // 동시에 super,subscript
			{
				nCount.add(12);
			}

			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript superscript".getBytes(), 0, 22) == 0) // 동시에 super,subscript
			{
				nCount.add(10);
			}
			nTempPos = nCount.get();

			// In pre-script data, a subscript after the current word takes the whole word as its
			// base. The cursor moves to the word's last byte, and nTempPos keeps its first byte.
			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA)
			{
				int nCheck;

				for(nCheck = nCount.get() + 1; nCheck < nLength; nCheck++)
				{
					if(HanMemoryUtils.memcmp(temp, nCheck, " subscript".getBytes(), 0, 10) == 0)
					{
						nCount.set(nCheck - 1);
						break;
					}
					if(temp[nCheck] == 32)
					{
						break;
					}
				}
			}

			if((HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript".getBytes(), 0, 10) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript subscript".getBytes(), 0, 20) == 0))
			{
				return subModeStart(temp, pCurrent, nCount);
			}
			else if((HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0))
			{
				return superModeStart(temp, pCurrent, nCount);
			}
			return false;
		}

		/**
		 * Writes the subscript base and opens the subscript argument, or, after a doubled
		 * subscript, closes the nested level instead. A Greek letter is written through
		 * getGreekByte. ' subscript' is 10 bytes and the doubled form 20, and a following space is
		 * skipped too.
		 */
		private boolean subModeStart(byte[] temp, byte pCurrent, MathInteger nCount)
		{
			boolean isGreek = false;
			if(pCurrent == (byte)0xCE)
			{
				isGreek = true;
			}
			
			String greekChar = "";
			if(isGreek == true)
			{
				greekChar = String.format(Locale.US, "\\'%02x", getGreekByte(temp[nCount.get()]));
			}
			
			if((HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript".getBytes(), 0, 10) == 0) && (bPrevSub2))
			{
				bPrevSub2 = false;
				if(isGreek == true)
				{
					insertChar(sRTF, greekChar, false, false);
				}
				else
				{
					insertChar(sRTF, pCurrent, false, false);
				}
				insertData(sRTF, "}"); // Sub이다.
				insertData(sRTF, "}");

				nSubScript--;
				nCount.add(10);
				if(temp[nCount.get() + 1] == 32)
				{
					// 공백 한글자 더 넘어감. 이것은 공백이 있으며
					nCount.increase();
				}
				return true;
			}

			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA)
			{
				insertData(sRTF, "{\\me");
			}
			insertData(sRTF, "{\\msSub");
			insertData(sRTF, "{\\msSubPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\me", false);
			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA && nCount.get() != nTempPos)
			{
				for(int nCheck = nTempPos; nCheck <= nCount.get(); nCheck++)
				{
					insertChar(sRTF, temp[nCheck], false, false);
				}
			}
			else
			{
				if(isGreek == true)
				{
					insertChar(sRTF, greekChar, false, false);
				}
				else
				{
					insertChar(sRTF, pCurrent, false, false);
				}
			}
			insertData(sRTF, "}");

			insertData(sRTF, "{\\msub", false);
			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript subscript".getBytes(), 0, 20) == 0)
			{
				nCount.add(20);
				bPrevSub2 = true; // 다음 subscript에서는 subscript가 붙으면 안됨
			}
			else
				nCount.add(10);

			if(temp[nCount.get() + 1] == 32)
			{
				// 공백 한글자 더 넘어감. 이것은 공백이 있으며
				nCount.increase();
			}

			// The saved mode is kept when it is ENLARGED_1, so a subscript inside an enlarged
			// matrix returns there.
			if(stPrevMode != RTFConvertMode.ENLARGED_1)
			{
				stPrevMode = stMode;
			}

			if(stMode != RTFConvertMode.SIGMA_SUBSCRIPT)
			{
				stMode = RTFConvertMode.SUBSCRIPT;
			}
			nSubScript++;

			if(stPrevMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA)
			{
				// SUPERSCRIPT FRONT 기 때문에 추가 작업
				nSubScript++;
			}

			return true;
		}

		/**
		 * Superscript counterpart of subModeStart. It writes the base with a superscript argument
		 * open, or closes the nested level after a doubled superscript. An open pre-script is
		 * first closed with two braces.
		 */
		private boolean superModeStart(byte[] temp, byte pCurrent, MathInteger nCount)
		{
			if((HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0) && (bPrevSuper2))
			{
				bPrevSuper2 = false;
				insertChar(sRTF, pCurrent, false, false);
				insertData(sRTF, "}");
				insertData(sRTF, "}");

				nSuperScript--;
				nCount.add(12);
				return true;
			}

			if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
			{
				insertData(sRTF, "}");
				insertData(sRTF, "}");
			}

			insertData(sRTF, "{\\msSup");
			insertData(sRTF, "{\\msSupPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\me", false);
			if(pCurrent == (byte)0xCE)
				insertChar(sRTF, String.format(Locale.US, "\\'%02x", getGreekByte(temp[nCount.get()])), false, false);
			else
				insertChar(sRTF, pCurrent, false, false);
			insertData(sRTF, "}");

			insertData(sRTF, "{\\msup", false);

			if(HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0)
			{
				nCount.add(24);
				bPrevSuper2 = true; // 다음 superscript에서는 superscript가 붙으면 안됨
			}
			else
			{
				nCount.add(12);
			}

			if(temp[nCount.get() + 1] == 32)
			{
				nCount.increase();
			}

			stMode = RTFConvertMode.SUPERSCRIPT;
			nSuperScript++;
			stPrevMode = RTFConvertMode.NONE;

			return true;
		}

		/**
		 * Handles 'superscript ' with no base before it. Under a sum, it switches from the lower
		 * limit to an open upper limit, closing any nested subscripts. Elsewhere it opens a
		 * pre-script whose superscript argument stays open. The 12-byte keyword moves the cursor
		 * 11.
		 */
		private void sigmaSuperscriptModeStart(MathInteger nCount)
		{
			if(stMode == RTFConvertMode.SIGMA_SUBSCRIPT)
			{
				for(int nCheck = 0; nCheck < nSubScript; nCheck++)
				{
					sRTF.append("}");
					sRTF.append("}");
					sRTF.append(LINE_DATA);
				}
				nSubScript = 0;

				insertData(sRTF, "}");
				stMode = RTFConvertMode.SIGMA;
			}

			if(stMode == RTFConvertMode.SIGMA)
			{
				insertData(sRTF, "{\\msup", false);
				nCount.add(11);

				stMode = RTFConvertMode.SIGMA_SUPERSCRIPT;
			}
			else
			{
				// SUPERSCRIPT FRONT 일때 open 
				insertData(sRTF, "{\\msPre");
				insertData(sRTF, "{\\msPrePr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\msup", false);

				nCount.add(11);
				stMode = RTFConvertMode.SUPERSCRIPT_FRONT;
				stPrevMode = RTFConvertMode.NONE;
			}
		}

		/**
		 * Subscript counterpart of sigmaSuperscriptModeStart. A sum gets its lower limit;
		 * otherwise a pre-script opens with its subscript argument. 'subscript ' is 10 bytes, so
		 * the cursor moves 9.
		 */
		private void subScript(MathInteger nCount)
		{
			if(stMode == RTFConvertMode.SIGMA_SUPERSCRIPT)
			{
				insertData(sRTF, "}");
				stMode = RTFConvertMode.SIGMA;
			}
			if(stMode == RTFConvertMode.SIGMA)
			{

				insertData(sRTF, "{\\msub", false);
				nCount.add(9);

				stMode = RTFConvertMode.SIGMA_SUBSCRIPT;
			}
			else
			{
				insertData(sRTF, "{\\msPre");
				insertData(sRTF, "{\\msPrePr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\msub", false);

				nCount.add(9);
				stMode = RTFConvertMode.SUPERSCRIPT_FRONT;
				stPrevMode = RTFConvertMode.NONE;
			}
		}

		/**
		 * Writes one byte in NONE mode. A digit switches to NUMBER mode, and a digit followed by a
		 * superscript keyword goes to subModeStart. A character that stands as its own word before
		 * ' bar' gets an overbar accent, wrapped in a superscript when ' superscript ' follows the
		 * bar; 4, then 13, plus the loop step pass both words.
		 */
		private boolean restCharacterNone(byte[] pszTemp, byte pCurrent, MathInteger nCount)
		{
			boolean isGreek = false;
			if(pCurrent == (byte)0xCE)
			{
				isGreek = true;
			}
			
			String greekChar = "";
			if(isGreek == true)
			{
				greekChar = String.format(Locale.US, "\\'%02x", getGreekByte(pszTemp[nCount.get()]));
			}
			
			if(HanEditTextUtil.isLowerNumber(pCurrent))
			{
				if((HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0) || (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0))
				{
					subModeStart(pszTemp, pCurrent, nCount);
					return true;
				}
				stMode = RTFConvertMode.NUMBER;
				insertChar(sRTF, HanStringUtil.byteToString(pCurrent));
			}
			else if(pCurrent == '.')
			{
				insertChar(sRTF, HanStringUtil.byteToString(pCurrent));
			}
			else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " bar".getBytes(), 0, 4) == 0
				&&	(nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() -1] == ' ')))
			{			
				boolean bSuper = false;
				if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 5, " superscript ".getBytes(), 0, 13) == 0)
				{
					insertData(sRTF, "{\\msSup");
					insertData(sRTF, "{\\msSupPr{\\mctrlPr\\f382}}");
					insertData(sRTF, "{\\me", false);
					bSuper = true;
				}
				insertData(sRTF, "{\\macc");
				insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u773\\'3f}}{\\mctrlPr\\f34}}");
				insertData(sRTF, "{\\me", false);
				if(isGreek == true)
				{
					insertChar(sRTF, greekChar);
				}
				else
				{
					insertChar(sRTF, HanStringUtil.byteToString(pCurrent));
				}
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				nCount.add(4);
				if(bSuper)
				{
					insertData(sRTF, "}");

					insertData(sRTF, "{\\msup", false);
					nCount.add(13);
					stMode = RTFConvertMode.SUPERSCRIPT;
					nSuperScript++;
					stPrevMode = RTFConvertMode.NONE;
				}
			}
			else if(isGreek == true)
			{
				insertChar(sRTF, greekChar);
			}
			else // 그냥 글씨 입력.
			{
				insertChar(sRTF, HanStringUtil.byteToString(pCurrent));
			}
			return false;
		}

		private boolean restCharacterSigma(byte[] pszTemp, byte pCurrent, MathInteger nCount)
		{
			// Writes a byte inside a sum limit. A subscript after it nests through subModeStart. A
			// superscript after it ends the lower limit: the cursor moves 2, then 11 in
			// sigmaSuperscriptModeStart, so the loop step passes ' superscript '. ' EndSub' closes
			// the limit and opens the operand.
			if((stMode == RTFConvertMode.SIGMA_SUBSCRIPT) && (HanMemoryUtils.memcmp(pszTemp , nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0))
			{
				subModeStart(pszTemp, pCurrent, nCount);
				return true;
			}
			else if(stMode == RTFConvertMode.SIGMA_SUBSCRIPT && (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0))
			{
				insertChar(sRTF, pCurrent, false, false);

				nCount.increase();
				nCount.increase();
				sigmaSuperscriptModeStart(nCount);
				return true;
			}

			if(HanMemoryUtils.memcmp(pszTemp, nCount.get(), " EndSub".getBytes(), 0, 7) == 0)
			{
				nCount.add(7);
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me", false);

				stMode = RTFConvertMode.NONE;
				return true;
			}

			insertChar(sRTF, pCurrent, false, false);
			return false;
		}

		private boolean restCharacterScript(byte[] pszTemp, byte pCurrent, MathInteger nCount, MathInteger nCheckOutput)
		{
			// Writes a byte inside a superscript or subscript and decides whether the script ends
			// after it. In a function's script, a following letter, space, comma or end of text
			// closes the script, the script group and the function name, and functionModeCheck
			// continues with the argument. Otherwise a following space ends the script unless a
			// table phrase starts there. '.', ')', ' =', ' >' or ' <' also end it, while '
			// baseline' leaves it to baseline.
			if(HanMemoryUtils.memcmp(pszTemp, nCount.get() +1, " bar".getBytes(), 0, 4) == 0
				&&	(nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() -1] == ' ')))
			{
				insertData(sRTF, "{\\macc");
				insertData(sRTF, "{\\maccPr{\\mchr {\\uc1\\u773\\'3f}}{\\mctrlPr\\f34}}");
				insertData(sRTF, "{\\me", false);

				insertChar(sRTF, pCurrent, false, false);

				insertData(sRTF, "}");
				insertData(sRTF, "}");

				nCount.add(4);
			}
			else
			{
				if(bPrevSub2 && (pszTemp[nCount.get()] == ' ') && (pszTemp[nCount.get() +1] == '='))
				{
					nSubScript--;
					insertData(sRTF, "}"); // sub
					insertData(sRTF, "}");
					bPrevSub2 = false;
					stMode = RTFConvertMode.NONE;
				}

				if(pCurrent == (byte)0xCE)
					insertChar(sRTF, String.format(Locale.US, "\\'%02x", getGreekByte(pszTemp[nCount.get()])), false, false);
				else
					insertChar(sRTF, pCurrent, false, false);
			}

			//=== Function Fraction group ===//
			if(stPrevMode == RTFConvertMode.FUNCTION)
			{
				stTempMode = stMode;
				if (HanEditTextUtil.isEnglish(pszTemp[nCount.get() + 1]) || (pszTemp[nCount.get() + 1] == 0) || (pszTemp[nCount.get() + 1] == 32) || (pszTemp[nCount.get() + 1] == ','))
				{
					insertData(sRTF, "}");
					insertData(sRTF, "}");

					stMode = stPrevMode;
					insertData(sRTF, "}");
					nCount.increase();
					if(pszTemp[nCount.get()] == 32)
					{
						if(HanMemoryUtils.memcmp(pszTemp, nCount.get(), " baseline ".getBytes(), 0, 10) == 0)
						{
							stPrevMode = RTFConvertMode.NONE;

							if(stTempMode == RTFConvertMode.SUPERSCRIPT)
								nSuperScript--;
							else
								nSubScript--;
							nCount.add(9);
							return true;
						}
						nCount.increase();
					}
					stPrevMode = RTFConvertMode.NONE;
					if(stTempMode == RTFConvertMode.SUPERSCRIPT)
						nSuperScript--;
					else
						nSubScript--;

					functionModeCheck(pszTemp, nCount, nCheckOutput);
					return true;
				}
			}
			else
			{
				//=== Subscript group ===//
				stTempMode = stMode;
				if((pszTemp[nCount.get() + 1]) != '.' && pszTemp[nCount.get() + 1] != ')' && ((HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " =".getBytes(), 0, 2) != 0) && (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " >".getBytes(), 0, 2) != 0) && (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " <".getBytes(), 0, 2) != 0)))
				{
					if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " baseline".getBytes(), 0, 9) == 0)
					{						
					}
					else if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " EndSub ".getBytes(), 0, 8) == 0)
					{
						// ' EndSub ' is 8 bytes, so the cursor moves 9 to the byte after it. It
						// moves back one when no superscript follows, so the loop step lands
						// there.
						nCount.add(9);
						if(stMode == RTFConvertMode.SUBSCRIPT && (HanMemoryUtils.memcmp(pszTemp, nCount.get(), "superscript ".getBytes(), 0, 12) == 0))
						{
							nSubScript--;
							changeSubScriptData(sRTF);
							stMode = RTFConvertMode.SUPERSCRIPT;
							insertData(sRTF, "}");
							insertData(sRTF, "{\\msup", false);
							nSuperScript++;
							nCount.add(11);
							return true;
						}
						nCount.decrease();
						endSubMode();
					}
					else if(pszTemp[nCount.get() + 1] == 32 && !isOuputData(pszTemp, nCount.get() + 1))
					{
						if(nSuperScript > 1 || nSubScript > 1)
						{
							insertData(sRTF, "}"); // sub
							insertData(sRTF, "}"); // sSub

							if(stTempMode == RTFConvertMode.SUPERSCRIPT)
							{
								nSuperScript--;
							}
							else
							{
								nSubScript--;
							}
						}
						endSubMode();
					}
					else if((pszTemp[nCount.get() + 1] == ',') && (pszTemp[nCount.get() + 2 ] == 0 || pszTemp[nCount.get() + 2] == ' '))
					{
						endSubMode();
					}
				}
				else
				{
					endSubMode();
				}
				if(stPrevMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA)
				{
					insertData(sRTF, "}");
				}
			}
			return false;
		}

		/**
		 * In a matrix row, a space closes the current cell and opens the next, and a run of spaces
		 * collapses into one cell break.
		 */
		private void restCharacterEnlarged1(byte[] pszTemp, byte pCurrent, MathInteger nCount)
		{
			if(pCurrent == 32)
			{

				insertData(sRTF, "}"); // mr
				insertData(sRTF, "{\\me", false);

				while(pszTemp[nCount.get() + 1] == 32)
				{
					nCount.increase();
				}
			}
			else
			{
				insertChar(sRTF, pCurrent, false, false);
			}
		}

		private void restCharacterEnlarged2(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput)
		{
			// Copies the rest of the equation array in one pass, writing table phrases and plain
			// bytes, until ' }(enlarged)'. The cursor is left just before the marker for
			// enlarged5. Without the end marker, the cursor moves to the last byte and the four
			// open groups are closed here.
			boolean bEndFound = false;
			insertData(sRTF, "{\\me", false);

			int nJ;
			for(nJ = nCount.get(); nJ < nLength; nJ++)
			{
				if(HanMemoryUtils.memcmp(pszTemp, nJ, " }(enlarged)".getBytes(), 0, 12) == 0)
				{
					bEndFound = true;
					stMode = RTFConvertMode.NONE;

					// 끝 검색어는 공백을 빼고 검색함
					nCount.set(nJ - 1);
					break;
				}

				nCheckOutput.set(isOutput(sRTF, pszTemp, nJ));
				if(nCheckOutput.get() != -1)
				{
					nCheckOutput.decrease();
					nJ += nCheckOutput.get();
				}
				else
				{
					insertChar(sRTF, pszTemp[nJ], false, false);
				}
			}

			if(bEndFound == false)
			{
				nCount.set(nLength - 1);

				insertData(sRTF, "}"); // 4개 
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				insertData(sRTF, "}");
			}
		}

		/**
		 * After a digit, the next character is written plainly unless a superscript keyword
		 * follows, in which case it goes to subModeStart as in restCharacterNone.
		 */
		private boolean restCharacternumber(byte[] pszTemp, byte pCurrent, MathInteger nCount)
		{
			if((HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0) || (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0))
			{
				subModeStart(pszTemp, pCurrent, nCount);
				return true;
			}
			insertChar(sRTF, HanStringUtil.byteToString(pCurrent));
			return false;
		}
		// End Function Group: currentCharacter functions

		private void endSubMode()
		{
			// Closes the script argument and its group, restores the saved mode, and lowers the
			// counter that stTempMode chooses. A pre-script whose subscripts are all closed
			// returns to NONE.
			insertData(sRTF, "}"); // Sub이다.
			insertData(sRTF, "}");
			stMode = stPrevMode;
			stPrevMode = RTFConvertMode.NONE;
			bPrevSuper2 = false;
			if(stTempMode == RTFConvertMode.SUPERSCRIPT)
				nSuperScript--;
			else
				nSubScript--;

			if((nSubScript == 0) && (stMode == RTFConvertMode.SUPERSCRIPT_FRONT_DATA))
			{
				stMode = RTFConvertMode.NONE;
			}
		}

		// Function Group: functionModeCheck functions
		private void functionModeCheck(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput)
		{
			// Writes a function's argument by scanning ahead from the cursor and stops at the
			// first terminator. A terminator is an Open Fraction, a table phrase followed by a
			// space, a closing bracket of an open group, a character followed by ' superscript '
			// or ' over ', or a character followed by a space. Most stops close the argument and
			// the function groups; the fraction stop leaves them for fractionEnd. With no
			// terminator, the cursor moves to the last byte and the groups are closed here.
			boolean bInsert = false;
			int nJ;

			insertData(sRTF, "{\\me", false);
			for(nJ = nCount.get(); nJ < nLength; nJ++)
			{
				// The cursor moves to just before the fraction opener so it is handled on the next pass.
				if(HanMemoryUtils.memcmp(pszTemp, nJ, "Open Fraction ".getBytes(), 0, 14) == 0)
				{
					nCount.set(nJ - 1);
					bInsert = true;
					break;
				}

				nCheckOutput.set(isOutput(sRTF, pszTemp, nJ));
				if(nCheckOutput.get() != -1)
				{
					nCheckOutput.decrease();
					nJ += nCheckOutput.get();
					// isOutput has already written the phrase, and nJ now sits on its last byte.
					if(pszTemp[nJ + 1] == 32)
					{
						nCount.set(nJ + 1);
						bInsert = true;

						insertData(sRTF, "}"); // mr 
						insertData(sRTF, "}");
						stMode = RTFConvertMode.NONE;
						break;
					}
				}
				else
				{
					if(pszTemp[nJ] == ']' && nParanSecond > 0)
					{
						nCount.set(nJ);
						bInsert = true;

						insertData(sRTF, "}"); // mr 
						insertData(sRTF, "}");
						stMode = RTFConvertMode.NONE;
						break;
					}

					if((pszTemp[nJ] == ')' || pszTemp[nJ] == ']') && nParanFirst > 0)
					{
						nCount.set(nJ);
						bInsert = true;

						insertData(sRTF, "}"); // mr
						insertData(sRTF, "}");
						stMode = RTFConvertMode.NONE;
						break;
					}

					// The cursor moves back one so that the character before ' superscript ' is
					// read again and gets its superscript through currentCharacter.
					if(HanMemoryUtils.memcmp(pszTemp, nJ + 1, " superscript ".getBytes(), 0, 13) == 0)
					{
						nCount.set(nJ - 1);
						bInsert = true;

						endFunctionMode();
						break;
					}

					// The cursor is left on the space, so the loop step reaches 'over ', which
					// isFractionOver handles.
					if(HanMemoryUtils.memcmp(pszTemp, nJ, " over ".getBytes(), 0, 6) == 0)
					{
						nCount.set(nJ);
						bInsert = true;

						endFunctionMode();
						break;
					}

					insertChar(sRTF, pszTemp[nJ], false, false);
					// In FUNCTION mode, a table phrase that starts at the space is written and
					// skipped without ending the argument. Otherwise the space is written and the
					// argument ends.
					if(pszTemp[nJ + 1] == 32)
					{
						if(stMode == RTFConvertMode.FUNCTION)
						{
							if(nCheckOutput.set(isOutput(sRTF, pszTemp, nJ + 1)) != -1)
							{
								nJ += nCheckOutput.get();
								continue;
							}
							nCount.set(nJ + 1);
							if(pszTemp[nCount.get()] == 32)
							{
								insertChar(sRTF, (byte)' ', false, false);
								int nCheckOutput2;
								if(pszTemp[nCount.get() + 1] != 0x2b && (nCheckOutput2 = isOutput(sRTF, pszTemp, nCount.get())) != -1)
								{
									nCount.add(nCheckOutput2 - 1);
								}
							}
						}
						else
						{
							nCount.set(nJ + 1);
						}
						bInsert = true;

						endFunctionMode();
						break;
					}
				}
			}

			if(bInsert == false)
			{
				nCount.set(nLength - 1);

				insertData(sRTF, "}");
				insertData(sRTF, "}");

				if(stPrevMode == RTFConvertMode.SUPERSCRIPT_FRONT)
				{
					stMode = RTFConvertMode.SUPERSCRIPT_FRONT;
					stPrevMode = RTFConvertMode.NONE;
				}
				else
				{
					stMode = RTFConvertMode.NONE;
				}
			}
		}

		/**
		 * Closes the argument and function groups, and returns to the pre-script when the function
		 * started inside one.
		 */
		private void endFunctionMode()
		{
			insertData(sRTF, "}");
			insertData(sRTF, "}");
			if(stPrevMode == RTFConvertMode.SUPERSCRIPT_FRONT)
			{
				stMode = RTFConvertMode.SUPERSCRIPT_FRONT;
				stPrevMode = RTFConvertMode.NONE;
			}
			else
			{
				stMode = RTFConvertMode.NONE;
			}
		}
		// End Function Group: functionModeCheck functions


		// Function Group: check function
		private void checkFunction(byte[] temp, MathInteger nCount, MathInteger nCheckOutput)
		{
			// Opens a function group for the name at the cursor. The trimmed name length moves the
			// cursor to the space after it; for example, 'sin' moves 3. A following script keyword
			// gives the name a superscript or subscript, with stPrevMode set to FUNCTION so that
			// restCharacterScript later continues with the argument. ' [' or ' (' opens the
			// argument and pushes the closer for closeBracket. Otherwise functionModeCheck writes
			// the argument at once.
			String sFuncName = RTFConverter.this.getFunction(temp, nCount.get());
			sFuncName = HanStringUtil.rtrim(sFuncName);
			insertData(sRTF, "{\\mfunc");
			insertData(sRTF, "{\\mfuncPr{\\mctrlPr\\f382}}");
			insertData(sRTF, "{\\mfName", false);
			nCount.add(sFuncName.length());


			if(HanMemoryUtils.memcmp(temp, nCount.get(), " superscript ".getBytes(), 0, 13) == 0)
			{
				insertData(sRTF, "{\\msSup");
				insertData(sRTF, "{\\msSupPr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\me", false);
				insertChar(sRTF, sFuncName, false, false);
				insertData(sRTF, "}");

				insertData(sRTF, "{\\msup", false);
				nCount.add(12);
				stMode = RTFConvertMode.SUPERSCRIPT;
				nSuperScript++;
				stPrevMode = RTFConvertMode.FUNCTION;
			}
			else if(HanMemoryUtils.memcmp(temp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0)
			{
				insertData(sRTF, "{\\msSub");
				insertData(sRTF, "{\\msSubPr{\\mctrlPr\\f382}}");
				insertData(sRTF, "{\\me", false);
				insertChar(sRTF, sFuncName, false, false);
				insertData(sRTF, "}");

				insertData(sRTF, "{\\msub", false);
				nCount.add(10);
				stMode = RTFConvertMode.SUBSCRIPT;
				nSubScript++;
				stPrevMode = RTFConvertMode.FUNCTION;
			}
			else if(HanMemoryUtils.memcmp(temp, nCount.get(), " [".getBytes(), 0, 2) == 0)
			{
				insertChar(sRTF, sFuncName, false, false);
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me", false);

				functionNameEnd.add((byte)']');
				stMode = RTFConvertMode.NONE;
			}
			else if(HanMemoryUtils.memcmp(temp, nCount.get(), " (".getBytes(), 0, 2) == 0)
			{
				insertChar(sRTF, sFuncName, false, false);
				insertData(sRTF, "}");
				insertData(sRTF, "{\\me", false);

				functionNameEnd.add((byte)')');
				stMode = RTFConvertMode.NONE;
			}
			else
			{
				insertChar(sRTF, sFuncName, false, false);
				insertData(sRTF, "}");
				if(stMode == RTFConvertMode.SUPERSCRIPT_FRONT)
				{
					stPrevMode = RTFConvertMode.SUPERSCRIPT_FRONT;
				}
				stMode = RTFConvertMode.FUNCTION;

				// 다음 함수 문서를 검사한다.
				nCount.increase();
				functionModeCheck(temp, nCount, nCheckOutput);
			}
		}
		// End Function Group: check function

		// Function Group: 함수 처리에서 괄호만났을때 처리
		private boolean isFoundOverParan(byte[] temp, MathInteger nCount)
		{
			// Ends an open decoration when a phrase from overData starts exactly at the cursor. It
			// writes two braces, or four for the boxed cases 6 to 9 that startOver opened, and the
			// cursor moves to the phrase's last byte.
			int nUnder;
			MathInteger nSkipCount = new MathInteger(0);

			nUnder = isOverCase(temp, nCount.get(), nSkipCount, true);

			if(nUnder != -1)
			{
				nSkipCount.decrease();

				bFoundOverParan = false;
				insertData(sRTF, "}");
				insertData(sRTF, "}");
				if(nUnder >= 6 && nUnder <= 9)
				{
					insertData(sRTF, "}");
					insertData(sRTF, "}");
				}

				nCount.add(nSkipCount.get());
				return true;
			}

			return false;
		}
		// End Function Group: 함수 처리에서 괄호만났을때 처리
	}
}
