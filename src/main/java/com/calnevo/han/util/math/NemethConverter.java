/*
 * Converts Nemeth braille code, one ASCII braille byte per cell, into readable math text with
 * spoken markers such as "Open Fraction", "superscript" or "Start Root". The constructor registers
 * symbol entries under six prefix modes (DOLLOR, AT, UNDERLINE, QUOT, DOUBLE_QUOT and PERIOD).
 * Each convertBrlToStr call builds a fresh NemethBrlConverter, whose convert method walks the
 * cells once. For each cell, convert first tries a handler chosen by the byte itself; a handler
 * that returns -1 passes the byte to the converter for the current NEMETH_CONVERT_MODE, which may
 * switch mode and ask for the same byte to be run again. Text goes into pszReturn at position
 * nReturn, plain cells wait in sBackWord until backTranslate flushes them, and flags and depth
 * counters carry open roots, fractions, bars and scripts from cell to cell; a last pass removes
 * redundant spaces, and when both a start and a last position are given the result is replaced by
 * the text gathered in posData.
 */
package com.calnevo.han.util.math;
import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 네메스 수식<br>
 * Converts Nemeth braille input (one byte per braille cell) to text. Each currentX handler handles
 * one input byte at nCount. It returns 0 when it produced output and -1 when it declines the byte.
 */
public class NemethConverter extends MathConverter {
	
	/**
	 * Chooses the converter that receives a byte when its byte handler declines it, or when the
	 * byte has no handler at all. NONE is the start mode and the mode a space returns to unless a
	 * parenthesis or a vertical bar is open. FRACTION has no branch of its own in the mode switch,
	 * so a declined byte in that mode writes nothing.
	 */
	private enum NEMETH_CONVERT_MODE
	{
		NONE,		// 시작
		NUMBER,		// 숫자
		PERIOD,		// 수 + 점
		EXPONENT,	// 지수
		LOG,		// 로그
		CHARACTER,	// 영문자 + 점
		MINUS,		// 마이너스
		FRACTION	// 분수
	}
	/**
	 * All symbol entries are registered here. convertCharacter and insertPeriod scan each list
	 * from index zero and stop at the first entry whose braille matches and whose number and
	 * function conditions hold. So where one braille string begins another, the longer one is
	 * registered first.
	 */
	protected NemethConverter()
	{		
		// The output flags start off. Several "baseline", "EndSub ", "EndOver " and head end
		// markers are written only when isSetRTF is true. The "End Root" added after the last cell
		// needs isSetRTF or isSetDoc.
		isSpaceNeed = false;
		isSetDoc = false;
		isSetTTS = false;
		isSetRTF = false;
		bsGrade = 2;		
		
		// Arrow and shape entries registered under DOLLOR. Longer forms come before the shorter
		// forms they begin with: ".*33.*" before ".*33", "[33o" before "[33", "[3" and "[", and
		// "ts" before "t". A first-match scan then takes the whole symbol rather than stopping at
		// its opening cells.
		this.insertTTS(INSERT_MODE.DOLLOR, ".*33.*", "hollow--hollow");
		this.insertTTS(INSERT_MODE.DOLLOR, ".*33o", "hollow-->");
		this.insertTTS(INSERT_MODE.DOLLOR, "[33.*", "<--hollow");
		this.insertTTS(INSERT_MODE.DOLLOR, "<[33o", "up and down arrow");
		this.insertTTS(INSERT_MODE.DOLLOR, ".*33", "hollow--");
		this.insertTTS(INSERT_MODE.DOLLOR, "33.*", "--hollow");
		
		this.insertTTS(INSERT_MODE.DOLLOR, "[33o", "double-barb at both ends", false, false, "<-->");
		this.insertTTS(INSERT_MODE.DOLLOR, "%33o", "down-pointing, single shaft", false, false, "v");
		this.insertTTS(INSERT_MODE.DOLLOR, "<33o", "up-pointing, single shaft", false, false, "^");
		this.insertTTS(INSERT_MODE.DOLLOR, "33@o", "single barb at top, right-pointing", false, false, "--\\");
		this.insertTTS(INSERT_MODE.DOLLOR, "33'o", "single barb at bottom, right-pointing", false, false, "--/");
		this.insertTTS(INSERT_MODE.DOLLOR, ",[33", "\\--");
		this.insertTTS(INSERT_MODE.DOLLOR, "[77o", "<==>");
		this.insertTTS(INSERT_MODE.DOLLOR, "[333", "<---");
		this.insertTTS(INSERT_MODE.DOLLOR, "333o", "--->");
		this.insertTTS(INSERT_MODE.DOLLOR, "[33*", "<--\\.");
		this.insertTTS(INSERT_MODE.DOLLOR, "*33*", "\\.--\\.");
		this.insertTTS(INSERT_MODE.DOLLOR, "*33o", "\\.-->");
		this.insertTTS(INSERT_MODE.DOLLOR, "*33", "\\.--");
		this.insertTTS(INSERT_MODE.DOLLOR, "33*", "--\\.");
		this.insertTTS(INSERT_MODE.DOLLOR, "[33", "left-pointing, single shaft", false, false, "<--");
		this.insertTTS(INSERT_MODE.DOLLOR, "33o", "right-pointing, uncontracted form, single shaft", false, false, "-->");
		this.insertTTS(INSERT_MODE.DOLLOR, "[77", "left-pointing, double shaft", false, false, "<==");
		this.insertTTS(INSERT_MODE.DOLLOR, "77o", "right-pointing, double shaft", false, false, "==>");
		this.insertTTS(INSERT_MODE.DOLLOR, "[3", "left-pointing, contracted form", false, false, "<-");
		this.insertTTS(INSERT_MODE.DOLLOR, "3o", "right-pointing, contracted form", false, false, "->");
		// "hx" and "pg" sit above the single-letter "h" and "p" entries, which they begin with,
		// for the same first-match reason.
		this.insertTTS(INSERT_MODE.DOLLOR, "hx", "irregular hexagon", false, false, "(Irreg Hexagon)");
		this.insertTTS(INSERT_MODE.DOLLOR, "pg", "irregular pentagon", false, false, "(Irreg Pentagon)");
		this.insertTTS(INSERT_MODE.DOLLOR, "o", "right-pointing, contracted form", false, false, "->");
		// These shape names pass an empty symbol string and one more true argument. For an entry
		// with isShape set, convertCharacter writes "with " plus the lowercased name when the two
		// cells before the match are "!@". Otherwise it passes false to insertData where non-shape
		// entries pass true.
		this.insertTTS(INSERT_MODE.DOLLOR, "g", "Parallelogram", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "q", "Quadrilateral", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "h", "Rhombus", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "z", "Trapezoid", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "i", "intersecting lines", false, false, "Intersecting");
		this.insertTTS(INSERT_MODE.DOLLOR, "p", "perpendicular lines", false, false, "perpendicular to");
		this.insertTTS(INSERT_MODE.DOLLOR, "l", "parallel lines", false, false, "parallel to");
		this.insertTTS(INSERT_MODE.DOLLOR, "r", "Rectangle", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "s", "Star", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "[", "Angle", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "4", "Square", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "5", "Pentagon", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "6", "Hexagon", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "7", "Heptagon", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "8", "Octagon", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "9", "Nonagon", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "c", "Circle", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "ts", "Triangles", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "t", "Triangle", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "d", "Diamond", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "e", "Ellipse", false, false, "", true);
		this.insertTTS(INSERT_MODE.DOLLOR, "a", "concave upward arc");
		this.insertTTS(INSERT_MODE.DOLLOR, "'", "concave downward arc");

		// Entries registered under AT. ":@:" and ":.k" come before the ":" entry further down,
		// which both of them begin with.
		this.insertTTS(INSERT_MODE.AT, ":@:", "approximately equals", false, false, "~~");
		this.insertTTS(INSERT_MODE.AT, ":.k", "congruent to", false, false, "~=");
		this.insertTTS(INSERT_MODE.AT, "<,<", "equivalent");
		this.insertTTS(INSERT_MODE.AT, ",s", "section-mark");
		this.insertTTS(INSERT_MODE.AT, ",p", "paragraph-mark");
		this.insertTTS(INSERT_MODE.AT, ",(", "(enlarged)[");
		this.insertTTS(INSERT_MODE.AT, ",)", "](enlarged)");
		this.insertTTS(INSERT_MODE.AT, ",:", "extended tilde");
		this.insertTTS(INSERT_MODE.AT, ")", "]");
		this.insertTTS(INSERT_MODE.AT, "(", "[");
		this.insertTTS(INSERT_MODE.AT, "0", "%");
		this.insertTTS(INSERT_MODE.AT, "5", "contains as member");
		this.insertTTS(INSERT_MODE.AT, "s", "$");
		this.insertTTS(INSERT_MODE.AT, "%", "Logical-and");
		this.insertTTS(INSERT_MODE.AT, "+", "Logical-or");
		this.insertTTS(INSERT_MODE.AT, "d", "partial derivative", false, false, "(partial deriv)");
		this.insertTTS(INSERT_MODE.AT, "e", "element of", false, false, "(ElementOf)");
		// These entries give a single byte instead of a symbol string. In convertCharacter, a
		// match right after '@' on '*', 's', 'c', 'l', '0' or '#' leaves the converter in NUMBER
		// mode, so a following number is read as a number.
		this.insertTTS2(INSERT_MODE.AT, "#", "asterisk", false, false, (byte)'*');
		this.insertTTS2(INSERT_MODE.AT, "*", "times", false, false, (byte)'x');
		this.insertTTS2(INSERT_MODE.AT, ":", "similar to", false, false, (byte)'~');
		this.insertTTS2(INSERT_MODE.AT, "c", "cent", false, false, (byte)0xA2);
		this.insertTTS2(INSERT_MODE.AT, "l", "pound", false, false, (byte)0xA3);

		// Entries registered under UNDERLINE. ".1:" comes before ".1" so the longer relation wins
		// the first-match scan.
		this.insertTTS(INSERT_MODE.UNDERLINE, "\"k:", "subset or equivalent to", false, false, "(IncludedIn)");
		this.insertTTS(INSERT_MODE.UNDERLINE, ".1:", "superset or equivalent to", false, false, "(RefSuperSetOf)");			
		this.insertTTS(INSERT_MODE.UNDERLINE, "@k", "SubSet of", false, false, "(SubSetOf)");	
		this.insertTTS(INSERT_MODE.UNDERLINE, ".1", "contains");
		this.insertTTS(INSERT_MODE.UNDERLINE, "@(", "(bold)[");
		this.insertTTS(INSERT_MODE.UNDERLINE, "@)", "(bold)]");
		this.insertTTS(INSERT_MODE.UNDERLINE, "]", "dagger");
		this.insertTTS(INSERT_MODE.UNDERLINE, "#", "bold");
		// Two entries share "8" and differ only in their flag arguments. convertCharacter passes
		// over a matching entry whose number or function condition fails and tries the next one,
		// so context decides which of the two outputs is used.
		this.insertTTS(INSERT_MODE.UNDERLINE, "8", "?", true);
		this.insertTTS(INSERT_MODE.UNDERLINE, "8", "\"", false, true);
		// These give cells 0, 3 and 4 the same outputs that convertNoneIsNumber writes for them in
		// NONE mode.
		this.insertTTS(INSERT_MODE.UNDERLINE, "0", "\"");
		this.insertTTS(INSERT_MODE.UNDERLINE, "2", ";");
		this.insertTTS(INSERT_MODE.UNDERLINE, "3", ":");
		this.insertTTS(INSERT_MODE.UNDERLINE, "4", ".");
		this.insertTTS(INSERT_MODE.UNDERLINE, "'", "`");
		this.insertTTS(INSERT_MODE.UNDERLINE, "&", "&");
		this.insertTTS(INSERT_MODE.UNDERLINE, "<", "caret");
		this.insertTTS(INSERT_MODE.UNDERLINE, "%", "inverted caret");
		this.insertTTS(INSERT_MODE.UNDERLINE, "l", "Identity Sign", false, false, "(IdentitySign)");
		this.insertTTS(INSERT_MODE.UNDERLINE, "=", "Proportional To", false, false, "(ProportionalTo)");
		// After a '_' prefix, a '/' match leaves convertCharacter in NUMBER mode.
		this.insertTTS2(INSERT_MODE.UNDERLINE, "/", "slash", false, false, (byte)0x2F);
		
		// "''" comes before "'" so a doubled quote is matched as the ellipsis first.
		this.insertTTS(INSERT_MODE.QUOT, "''", "ellipsis", false, false, "...");
		this.insertTTS(INSERT_MODE.QUOT, "'", "''");
		// After a '\'' prefix, a '*' match leaves convertCharacter in NUMBER mode.
		this.insertTTS2(INSERT_MODE.QUOT, "*", "times", false, false, (byte)'x');

		// Entries registered under DOUBLE_QUOT, with "k:" before "k". currentDoubleQuto and
		// addOverChar enter CHARACTER mode when 'k' or the cell 0x31 follows a '"', which lets
		// convertCharacter read these cells after the '"'.
		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "1", "is to");
		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "k:", "<=");
		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "k", "<");

		
		// Entries registered under PERIOD, for first-match lookup after a '.'. "1:" comes before
		// "1" and "##" before "#". Entries ending in ']', such as "i]", can also be reached from
		// convertCharacter after a '$' shape that is followed by '.'.
		this.insertTTS(INSERT_MODE.PERIOD, "sp]", "supplementary");
		this.insertTTS(INSERT_MODE.PERIOD, "cp]", "complementary");
		this.insertTTS(INSERT_MODE.PERIOD, ",s", "sigma");
		this.insertTTS(INSERT_MODE.PERIOD, ",(", "(enlarged){");
		this.insertTTS(INSERT_MODE.PERIOD, ",)", "}(enlarged)");
		this.insertTTS(INSERT_MODE.PERIOD, "1:", ">=");
		this.insertTTS(INSERT_MODE.PERIOD, "##", "#");
		this.insertTTS(INSERT_MODE.PERIOD, "i]", "isosceles");
		this.insertTTS(INSERT_MODE.PERIOD, "a]", "acute");
		this.insertTTS(INSERT_MODE.PERIOD, "r]", "right");
		this.insertTTS(INSERT_MODE.PERIOD, "o]", "obtuse");
		this.insertTTS(INSERT_MODE.PERIOD, "s]", "straight");
		this.insertTTS(INSERT_MODE.PERIOD, "j]", "j");
		this.insertTTS(INSERT_MODE.PERIOD, "k", "=");
		this.insertTTS(INSERT_MODE.PERIOD, "\"", ".");
		// Like the "8" pair above, the two "#" entries differ only in their flags. insertPeriod
		// skips a matching entry whose number or function test fails, so context picks "italic" or
		// "#".
		this.insertTTS(INSERT_MODE.PERIOD, "#", "italic", true);
		this.insertTTS(INSERT_MODE.PERIOD, "#", "#");
		this.insertTTS(INSERT_MODE.PERIOD, "?", "Theta");
		this.insertTTS(INSERT_MODE.PERIOD, "'", "Alpha");
		this.insertTTS(INSERT_MODE.PERIOD, "1", ">");
		this.insertTTS(INSERT_MODE.PERIOD, "(", "{");
		this.insertTTS(INSERT_MODE.PERIOD, ")", "}");
		this.insertTTS(INSERT_MODE.PERIOD, "$", "Inverted triangle");
		this.insertTTS2(INSERT_MODE.PERIOD, "%", "intersection", false, false, (byte)'n');
		this.insertTTS2(INSERT_MODE.PERIOD, "+", "union", false, false, (byte)'u');
		this.insertTTS2(INSERT_MODE.PERIOD, "*", "hollow", false, false, (byte)0x95);
		this.insertTTS2(INSERT_MODE.PERIOD, "/", "divided-by", false, false, (byte)0xF7);
	}

	/**
	 * Turns the string into one byte per character and normalises five alternate characters to the
	 * forms the convert switch tests. It then runs the byte conversion and trims spaces from both
	 * ends of the decoded result.
	 */
	@Override
	public String convertBrlToStr(String insert, int startPos, int lastPos, boolean isCheck, boolean isWord)
	{
		// Java zero-fills the array, so ten zero bytes follow the copied text. This gives the byte
		// converter's fixed lookahead reads, such as the cell two or four ahead, room past the
		// last cell.
		byte tmpBuffer[] = new byte[insert.length()+10];

		for(int nCount=0;nCount<insert.length();nCount++)
		{
			// The cast keeps only the low eight bits of each char.
			tmpBuffer[nCount] = (byte)insert.charAt(nCount);
			
			// Because these five are remapped here, the convert switch never sees them; a '`'
			// reaches it as '@' and a '~' as '^'.
			switch(tmpBuffer[nCount])
			{
			case '`':
				tmpBuffer[nCount] = '@';
				break;
			case '{':
				tmpBuffer[nCount] = '[';
				break;
			case '|':
				tmpBuffer[nCount] = '\\';
				break;
			case '}':
				tmpBuffer[nCount] = ']';
				break;
			case '~':
				tmpBuffer[nCount] = '^';
				break;
			}								
		}       
		// isCheck is passed as false because the same remapping has already been done above.
		byte[] returnData = this.convertBrlToStr(tmpBuffer, startPos, lastPos, false, isWord);
		String result = HanStringUtil.bytesToString(returnData);
		// Leading and trailing spaces are dropped after decoding, on top of the leading-space
		// removal that convert does itself.
		result = HanStringUtil.ltrim(result);
		result = HanStringUtil.rtrim(result);
		return result;
	}
	/**
	 * Creates a new NemethBrlConverter on every call, so flags, counters and the mode left by one
	 * conversion never carry into the next. The symbol tables and output flags of this converter
	 * are shared by all calls.
	 */
	@Override
	public byte[] convertBrlToStr(byte[] insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {
		return new NemethBrlConverter().convert(insert, startPos, lastPos, isCheck, isWord);
	}

	/**
	 * Holds all state of one conversion: input, output buffer and write position, pending text,
	 * mode and structure flags. As an inner class it uses the enclosing converter's tables and
	 * helpers, such as insertData, backTranslate, isNumber and isCharacter, and reads its output
	 * flags.
	 */
	private class NemethBrlConverter {
        /**
         * The same three cells that currentCaret compares sWord with for the degree sign.
         */
        private static final String DEGREE_SHAPE = "^.*";
        private static final int DO_BREAK = 1;
        private static final int DO_CONTINUE = 0;
        private static final int DO_NOTTHING = 2;
        private static final int DO_RETRY_CONVERT = -1;
        /**
         * This is the caller's array itself, so the isCheck remapping in convert writes into it.
         */
        byte insert[];
        /**
         * isWord decides whether reaching lastPos first closes an open root and flushes the
         * pending text before the loop stops.
         */
        boolean isCheck;
        boolean isWord;

        /**
         * Output buffer that convert allocates and returns. pszReturn[nReturn - 1] is read
         * throughout as the last byte written, so many rules depend on what was just emitted
         * rather than on the input.
         */
        byte pszReturn[] = null;

        /**
         * A value of -1 turns off the selection start or the early stop at lastPos.
         */
        int startPos;
        int lastPos;
        /**
         * Scratch buffer for the alternate text passed to insertData. Each use clears it with
         * memset before memcpy, because memcpy copies only the new string's bytes; otherwise
         * "(sub)" copied over "divided into" would leave "ded into" after it.
         */
        byte pSub[] = new byte[1024];


        boolean bCharMode = false;	// 문자모드 사용시에
        boolean bUpperChar = false;	// 다음 한문자만 대문자로.	
        boolean bUpperOneChar = false;	// 다음 한문자만 대문자로. (문자모드의 연속으로사용시)
        boolean bSuperScript = false;	// 윗첨자 사용중 여부
        boolean bSubScript = false;	// 아래첨자 사용중
        boolean bSubScript2 = false;	// 아래첨자 사용중(항상마지막.)
        boolean bAbsoluteMode = false;	//절대값 사용중
        boolean bDoubleAbsoluteMode = false;	//절대값 두개 사용중(||)
        boolean bCancel = false;	// 취소.
        boolean bDegree = false;	// 각도를 사용중.
        boolean bVerticalBar = false;	// 수직선 사용중.
        boolean bOverBar = false;	// 전체에 오버바.
        boolean bUnderBar = false;	// 전체에 언더바.
        boolean bInterior = false;	// 방틀관련 부호 사용중
        boolean bSigma = false;	// 시그마 사용중
        boolean bLimit = false;	// limit 사용중
        boolean bIntegral = false;	// 합계(integral)가나옴
        boolean bPi = false;	// 파이나옴
        boolean bInsertOverStart = false;	// Sigma, Pi, Limit 등이나온후 괄호가나오면 삽입하고 더이상없으면 다시넣고. 을 위한 변수.
        boolean bInsertOverStartCase2 = false;	// for = 전용.

        /**
         * Open roots. currentLesser raises it at "Start Root". It is lowered when '_' or ']'
         * writes "End Root", at a radical-index end in PERIOD mode, when the loop stops at lastPos
         * in word mode, and once after the last cell.
         */
        int nRootMode = 0;
        int nParentMode = 0;		// 글로벌한 괄호를 나타낼때.
        /**
         * Open fractions of every kind. '?', ",?" and ",,?" raise it, and the matching closes
         * lower it. While it is above zero, '/' reads as "over" and '#' can close a fraction.
         */
        int nFractionMode = 0;		// 분수에대한 모드.		
        /**
         * Cells held back as braille text. backTranslate turns them into output, so code that must
         * place a symbol after this text calls it first. Several paths clear it and put back ";"
         * or "," to keep an indicator pending.
         */
        StringBuilder sBackWord = new StringBuilder();

        /**
         * Current mode, starting at NONE. The byte handlers read and set it before any mode
         * converter runs.
         */
        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;

        /**
         * Write position in pszReturn, passed to insertData and insertOneData together with the
         * buffer.
         */
        MathInteger nReturn = new MathInteger(0);

		/**
		 * Runs one pass over input and returns the output buffer for the caller to decode. The
		 * arguments are stored in fields first because the handlers read them. Each loop turn ends
		 * with nCount moved past the current cell, plus any later cells that a handler or
		 * converter consumed by advancing nCount itself.
		 */
		private byte[] convert(byte input[], int startPos, int lastPos, boolean isCheck, boolean isWord) {
			insert = input;
			this.startPos = startPos;
			this.lastPos = lastPos;
			this.isCheck = isCheck;
			this.isWord = isWord;
			// The loop bound comes from the text that bytesToString builds from input, not from
			// input.length. The String overload passes an array ten bytes longer than its text.
			int nLength = HanStringUtil.bytesToString(input).length();
			// The offset stored in nNextPos when a ']' follows the current cell while bOverBar,
			// bUnderBar, bInterior, bSigma, bLimit, bIntegral or bPi is set. Symbols then take the
			// cell after that ']' as their following character.
			Integer nPos = 1;

			// This only runs when isCheck is set; the String overload already remaps and passes
			// false.
			if (isCheck) {
				// map the alternate ASCII braille characters onto their canonical forms
				for (int nCount = 0; nCount < nLength; nCount++) {
					if (input[nCount] == 0x60)
						input[nCount] = 0x40;
					else if (input[nCount] == 0x7b)
						input[nCount] = 0x5b;
					else if (input[nCount] == 0x7d)
						input[nCount] = 0x5d;
					else if (input[nCount] == 0x7e)
						input[nCount] = 0x5e;
					else if (input[nCount] == 0x7c)
						input[nCount] = 0x5c;
				}
			}
			// Thirty output bytes are reserved for each character counted in nLength, so a
			// four-character input gets a 120-byte buffer.
			pszReturn = new byte[nLength * 30];

			// The selection flags and posData belong to the enclosing converter. They are reset
			// here so that a selection from an earlier call does not carry over.
			isInsertData = false;
			isInsertDataOne = false;

			// A range exactly one cell wide, such as startPos 4 and lastPos 5, marks a single-cell
			// selection. convertNoneIsCharacter then writes the whole three-cell window as one
			// item instead of a single letter.
			if ((lastPos - startPos) == 1)
				isInsertDataOne = true;

			posData.setLength(0);

			byte pCurrent;
			MathInteger nCount = new MathInteger(0);
			// nCount is a MathInteger so the handlers can move the shared cursor. Cells they skip
			// are never seen by this loop.
			while (nCount.get() < nLength) {
				pCurrent = input[nCount.get()];
				// sWord is the current cell plus up to two following ones. At index 3 of "x+y=z"
				// it is "=z", and near the end it is shorter.
				StringBuilder sWord = new StringBuilder();
				sWord.append(HanStringUtil.byteToString(input[nCount.get()]));
				if (nCount.get() + 1 < nLength)
					sWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));
				if (nCount.get() + 2 < nLength)
					sWord.append(HanStringUtil.byteToString(input[nCount.get() + 2]));

				// sLastWord holds the three cells before the cursor and stays empty until the
				// cursor reaches index 3. currentDoubleQuto compares it with ".,s".
				String sLastWord = "";
				if (nCount.get() > 2) {
					String s_Last = "";
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 3]);
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 2]);
					s_Last += HanStringUtil.byteToString(input[nCount.get() - 1]);
					sLastWord = s_Last;
				}

				// Reset to 0 for every cell, so the shifted lookahead applies only to the cell
				// that a ']' follows.
				MathInteger nNextPos = new MathInteger(0);
				// Selection recording starts when the cursor reaches startPos. It stays on until
				// lastPos stops the loop, apart from a brief switch-off in convertNoneIsCharacter.
				if (startPos != -1 && nCount.get() == startPos)
					isInsertData = true;

				// The loop stops at lastPos, but not while a '.' or '-' is pending in PERIOD or
				// MINUS mode, because the cell after them decides their meaning. That next cell is
				// still converted even though it lies at or past lastPos.
				if (lastPos != -1 && nCount.get() >= lastPos
						&& !(stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.MINUS)) {
					// In word mode the pending state is closed here: at most one open root, then
					// either a pending period or the held-back text. The steps after the loop also
					// run.
					if (isWord) {
						if (nRootMode > 0) {
							nRootMode--;

							insertData(sBackWord, pszReturn, nReturn, "End Root");

							stMode = NEMETH_CONVERT_MODE.NONE;
						}

						if (stMode == NEMETH_CONVERT_MODE.PERIOD)
							insertData(sBackWord, pszReturn, nReturn, ".");
						else
							backTranslate(sBackWord, pszReturn, nReturn);
					}

					// Recording is turned off before the closing steps after the loop write
					// anything.
					isInsertData = false;
					break;
				}

				// When the next cell closes one of these groups, nNextPos is set so this cell's
				// symbol looks one cell beyond it. 0x5d here is the same test that
				// convertCharacter writes as ']'.
				if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == 0x5d
						&& (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi))
					nNextPos.set(nPos);

				// Bytes without a case keep -1 and go straight to the converter for the current
				// mode. None of the handlers below returns 1, the value that would end the loop.
				int nResult = -1;
				switch (pCurrent) {
				case '-':
					nResult = currentDash(sWord, input, nCount, nLength);
					break;
				case '^':
					nResult = currentCaret(sWord, input, nCount, nLength);
					break;
				case '.':
					nResult = currentPeriod(input, nCount, nLength);
					break;
				case '_':
					nResult = currentUnderline(pCurrent, input, nCount, nLength);
					break;
				case '?':
					nResult = currentQuestion(input, nCount, nLength);
					break;
				case '$':
				case '@':
				case '\'':
					// These three prefix bytes share one handler, which normally enters CHARACTER
					// mode so the next cell is looked up after the prefix. '\'' first gets its own
					// checks for feet, inches, minutes, seconds and primes.
					nResult = currentDollar(pCurrent, input, nCount, nLength);
					break;
				case ' ':
					nResult = currentSpace(pCurrent, input, nCount, nLength);
					break;
				case ',':
					nResult = currentComma(pCurrent, input, nCount, nLength, nNextPos);
					break;
				case '"':
					nResult = currentDoubleQuto(input, sLastWord, nCount, nLength);
					break;
				case '#':
					nResult = currentSharp(input, nCount, nLength);
					break;
				case ';':
					nResult = currentColon(pCurrent, input, nCount, nLength);
					break;
				case '\\':
					nResult = currentReversSlash(input, nCount, nLength);
					break;
				case '<':
					nResult = currentGrater(input, nCount, nLength, nNextPos);
					break;
				case '>':
					nResult = currentLesser(pCurrent, input, nCount, nLength);
					break;
				case '[':
					nResult = currentSquareBracketOpen(input, nCount, nLength);
					break;
				case ']':
					nResult = currentSquareBracketClose(input, nCount, nLength);
					break;
				case '%':
					nResult = currentPercent(input, nCount, nLength, nNextPos);
					break;
				default:
				}

				if (nResult == 0) {
					nCount.increase();
					continue;
				} else if (nResult == 1) {
					break;
				} else {
					// A declined byte goes to the converter for stMode. A converter that returns
					// true has changed stMode and wants the same byte again; for example EXPONENT
					// on '+' switches to NONE, and the '+' is then handled by convertNonePlus.
					boolean again = true;
					while (again) {
						again = false;

						// Recomputed on each retry, because the previous pass may have moved
						// nCount or changed a group flag.
						if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == 0x5d
								&& (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi))
							nNextPos.set(nPos);

						switch (stMode) {
						case NONE:
							again = convertNone(sWord, pCurrent, input, nCount, nLength, nNextPos);
							break;

						case NUMBER:
							again = convertNumber(sWord, pCurrent, input, nCount, nLength, nNextPos);
							break;

						case PERIOD:
							again = convertPeriod(pCurrent, input, nCount, nLength);
							break;

						case EXPONENT:
							again = convertExponent(input, pCurrent, nCount, nLength);
							break;

						// convertLog returns nothing, so a byte in LOG mode is never retried under
						// another mode.
						case LOG:
							convertLog(pCurrent, input, nCount, nLength);
							break;

						case CHARACTER:
							again = convertCharacter(pCurrent, input, nCount, nLength, nNextPos);
							break;

						case MINUS:
							again = convertMinus(pCurrent, input, nCount, nLength);
							break;

						case FRACTION:
						default:
							break;
						}
					}
					// Advances past the current cell. A converter that wants this cell seen again
					// in a fresh loop turn calls nCount.decrease() first, as convertCharacter
					// does.
					nCount.increase();
				}
			}

			// The input ended with a root still open. One level is closed, and its "End Root" text
			// is written only for RTF or document output.
			if (nRootMode > 0) {
				nRootMode--;

				if (isSetRTF || isSetDoc)
					insertData(sBackWord, pszReturn, nReturn, "End Root");

				stMode = NEMETH_CONVERT_MODE.NONE;
			}

			// A period still pending at the end is written as "."; otherwise the held-back cells
			// in sBackWord are flushed.
			if (stMode == NEMETH_CONVERT_MODE.PERIOD)
				insertData(sBackWord, pszReturn, nReturn, ".");
			else
				backTranslate(sBackWord, pszReturn, nReturn);

			// With both positions given, the caller wants the text for the selected cells only.
			// The full conversion is therefore wiped and replaced by posData.
			if (startPos != -1 && lastPos != -1) {
				HanMemoryUtils.memset(pszReturn, 0, pszReturn.length, (byte) 0);

				// Nothing was recorded for the selection: a '#' cell is described as "number
				// sign", and any other cell is returned as its raw input byte.
				if (posData.toString().isEmpty()) {
					if (input[startPos] == '#') {
						posData.setLength(0);
						posData.append("number sign");
					} else if (input.length > 0 && pszReturn.length > 0)
						pszReturn[0] = input[startPos];
				}

				// Copies posData one char per byte into the zeroed buffer, so the rest of the
				// buffer stays zero after the text.
				for (int j = 0; j < posData.toString().length(); j++)
					pszReturn[j] = (byte)posData.charAt(j);
			}
			// pSub is no longer needed once the loop has finished. convertBrlToStr keeps no
			// reference to this converter, so nothing reuses it after convert returns.
			pSub = null;
			// drop redundant spaces from the output
			int nReturnLen = HanStringUtil.bytesToString(pszReturn).length();
			// Squeezes spaces in place. When a byte is removed, the tail shifts left by one and k
			// still advances, so the byte moved into k+1 is compared on the next turn. For example
			// "a  b" becomes "a b".
			for (int k = 0; k < nReturnLen; k++) {
				byte b1 = pszReturn[k];
				byte b2 = pszReturn[k + 1];
				byte b3 = 0;
				if (pszReturn.length > k + 2)
					b3 = pszReturn[k + 2];

				// A byte is removed in two cases: the second of two spaces, and the space right
				// after '(' or '"' when the byte after that space is non-zero and fails
				// isCharacter.
				if ((b1 == ' ' && b2 == ' ') || (pszReturn[k] == '(' || pszReturn[k] == '"') && b2 == ' ' && b3 != 0 && !isCharacter(b3)) {
					if (b1 == ' ' && b2 == ' ') {
						if (k > 0) {
							// Two spaces after '>' or '<' are kept.
							if (pszReturn[k - 1] == '>' || pszReturn[k - 1] == '<') {
								continue;
							}
						}

						// Two spaces before "Start", such as before a "Start Root" marker, are
						// kept.
						if (k + 7 < pszReturn.length && (pszReturn[k + 2] == 'S') && (pszReturn[k + 3] == 't')
								&& (pszReturn[k + 4] == 'a') && (pszReturn[k + 5] == 'r') && (pszReturn[k + 6] == 't')) {
							continue;
						}
					}

					// Removes the byte at k+1 by moving everything after it one place to the left.
					int l;
					for (l = k + 1; l < nReturnLen; l++) {
						pszReturn[l] = pszReturn[l + 1];
					}

					// l ends at nReturnLen, so the byte at nReturnLen-1, the last one of the
					// original text length, is cleared.
					pszReturn[l - 1] = 0;
				} else if (k == 0 && pszReturn[0] == ' ') {
					int l;
					for (l = k; l < nReturnLen; l++) {
						pszReturn[l] = pszReturn[l + 1];
					}

					pszReturn[l - 1] = 0;
				}
			}

			return pszReturn;
		}

		/**
		 * Handles a byte in EXPONENT mode, which currentCaret enters after writing "superscript".
		 * Numbers, letters and ')' are copied into the exponent. '+' and '(' end it, '/' inside a
		 * fraction writes "over" and leaves it, and '[' writes a comma and a space. Any other byte
		 * writes nothing.
		 */
		private boolean convertExponent(byte input[], byte pCurrent, MathInteger nCount, int nLength) {

			switch (pCurrent) {
			case '+':
			case '(':
				stMode = NEMETH_CONVERT_MODE.NONE;
				// true makes convert run the same '+' or '(' again in NONE mode. In "x^2+1", after
				// '2' is copied, the '+' reaches convertNonePlus this way.
				return true;

			case '"':
			case '#':
			case ']':
			default:
				if (isNumber(pCurrent)) {
					insertData(sBackWord, pszReturn, nReturn, pCurrent);

				} else if (isCharacter(pCurrent)) {
					insertData(sBackWord, pszReturn, nReturn, pCurrent);
				}
				break;

			case ')':
				insertData(sBackWord, pszReturn, nReturn, pCurrent);
				break;

			case '/':
				// Outside a fraction, a '/' in an exponent writes nothing and the exponent stays
				// open.
				if (nFractionMode > 0) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					stMode = NEMETH_CONVERT_MODE.NONE;
					break;
				} else {
					break;
				}

			case '[':
				insertData(sBackWord, pszReturn, nReturn, ",");
				insertData(sBackWord, pszReturn, nReturn, " ");
			}
			return false;
		}

        /**
         * Handles a byte in NUMBER mode. A byte that passes isNumber is written after the pending
         * cells are flushed, with a subscript marker first when a single letter was just written.
         * Any other byte closes a subscript started here and is read as an operator, grouping
         * sign, function name, unit or letter. The method never changes stMode and never asks for
         * a retry.
         */
        private boolean convertNumber(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
            if (isNumber(pCurrent)) {
                // Pending text is flushed first so the number lands after it in the output.
                backTranslate(sBackWord, pszReturn, nReturn);

                // Only a number right after a letter cell other than 'o', and not three cells
                // after a '#', can become a subscript here.
                if (nCount.get() > 0 && input[nCount.get() - 1] != 'o' && isCharacter(input[nCount.get() - 1])
                        && (nCount.get() <= 2 || input[nCount.get() - 3] != '#')) {
                    // When the output already ends with two letters, and not with "log", the
                    // number follows a word. It is written plainly and the method returns.
                    if (!(nReturn.get() > 2 && pszReturn[nReturn.get() - 3] == 'l' && pszReturn[nReturn.get() - 2] == 'o' && pszReturn[nReturn.get() - 1] == 'g') &&
                            (nReturn.get() > 1 && isCharacter(pszReturn[nReturn.get() - 1]) && isCharacter(pszReturn[nReturn.get() - 2]))) {
                        insertData(sBackWord, pszReturn, nReturn, pCurrent, null, null);
                        return false;
                    } else if (nReturn.get() > 1 && isCharacter(pszReturn[nReturn.get() - 1])) {
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".length());
                        bSubScript2 = true;

                        insertData(sBackWord, pszReturn, nReturn, "subscript", Byte.valueOf(pCurrent), null, true, pSub, null);
                    }
                }

                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return false;
            } else {
                // Leaving a subscript opened by a number. With RTF output, "baseline" is written
                // unless the last output byte is '(', plus a space when the previous cell was a
                // space.
                if (bSubScript2 && isSetRTF) {
                    if (nReturn.get() <= 0 || pszReturn[nReturn.get() - 1] != '(') {
                        insertData(sBackWord, pszReturn, nReturn, "baseline", Byte.valueOf(pCurrent));
                    }

                    if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
                        insertData(sBackWord, pszReturn, nReturn, " ", Byte.valueOf(pCurrent));
                    }
                }

                // Cleared for every non-number byte in NUMBER mode, whether or not an RTF marker
                // was written.
                bSubScript2 = false;
                switch (pCurrent) {
                    // '!' is an integral sign with "_/~" as its alternate text; the following cell
                    // is read at the nNextPos offset.
                    case '!':
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".length());
                        insertData(sBackWord, pszReturn, nReturn, "Integral", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]), null, true, pSub, null);
                        bIntegral = true;
                        break;
                    // '&' after a written number gives "!"; otherwise it waits in the pending
                    // text.
                    case '&':
                        if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "!", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        }
                        break;
                    // '*' writes "multi". pSub holds a space and byte 0xB7, plus another space
                    // when the following cell exists and is not a space.
                    case '*':
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                        pSub[0] = ' ';
                        pSub[1] = (byte) 0xB7;

                        if ((nCount.get() + 1 + nNextPos.get()) < nLength && input[nCount.get() + 1 + nNextPos.get()] != ' ') {
                            pSub[2] = ' ';
                        }
                        insertData(sBackWord, pszReturn, nReturn, "multi", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]), null, true, pSub, null);
                        // When '0' follows, a space is also written after the sign.
                        if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0') {
                            insertOneData(pszReturn, nReturn, (byte) ' ');
                        }
                        break;
                    // '+' reads as "positive" when isPrevious finds '(' before it and a number or
                    // letter follows, after a space when a letter follows, and two cells after ','
                    // unless '-' follows. "+-" becomes "plus or minus". Everything else is a "+"
                    // sign.
                    case '+':
                        if (nCount.get() > 0 && isPrevious(input, nCount.get() - 1, (byte) '(') && isNumber(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 0 && isPrevious(input, nCount.get() - 1, (byte) '(') && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() > 1 && input[nCount.get() - 2] == ',' && input[nCount.get() + 1] != '-') {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '-') {
                            // Skips the '-' so it is not read again as a minus.
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "plus or minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, Byte.valueOf((byte) 0xB1));
                        } else {
                            // Pending text is flushed so the '+' follows it, and a space separates
                            // it from a '|' that was just written.
                            backTranslate(sBackWord, pszReturn, nReturn);
                            if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '|') {
                                insertOneData(pszReturn, nReturn, (byte) ' ');
                            }

                            insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get() + 1, nLength));
                            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0') {
                                insertOneData(pszReturn, nReturn, (byte) ' ');
                            }
                        }
                        break;
                    // '.', '\'', '(' and ')' are copied. The parentheses also keep nParentMode,
                    // which makes '\\' read as "such that" while it is above zero.
                    case '.':
                    case '\'':
                    case '(':
                    case ')':
                        if (pCurrent == '(') {
                            nParentMode++;
                        }
                        if (pCurrent == ')') {
                            nParentMode--;
                        }

                        insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        break;
                    // '/' reads as "over" only inside a fraction or right after ')' in the output;
                    // anywhere else it writes nothing.
                    case '/':
                        if (nFractionMode > 0) {
                            insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == ')') {
                            insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        break;
                    // ':' writes "bar", taking its following character at the nNextPos offset.
                    case ':':
                        insertData(sBackWord, pszReturn, nReturn, "bar", Byte.valueOf(input[nCount.get() + 1 + nNextPos.get()]));
                        break;
                    // '=' writes "?" and sets bDegree, which turns a later '\'' after a number
                    // into minutes or seconds.
                    case '=':
                        insertData(sBackWord, pszReturn, nReturn, "?", null, null, true, null, null);
                        bDegree = true;
                        break;
                    case '\\':
                        // Inside parentheses the bar reads as "such that", otherwise it toggles a vertical bar
                        if (nParentMode > 0) {
                            insertData(sBackWord, pszReturn, nReturn, "such that", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            // While bVerticalBar is set, currentSpace returns to NUMBER instead of
                            // NONE.
                            bVerticalBar ^= true;
                            insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        }
                        break;
                    default:
                        // 'o' is a curved division sign with "divided into" as its alternate,
                        // unless the next cell is 'o', 'b' or 'f', the previous cell is a space,
                        // 'o' or '/', it sits between two letters, or it sits between two signs.
                        // The cursor must also be before the last array byte.
                        if (nCount.get() < (input.length - 1)) {
                            byte data1 = input[nCount.get() - 1];
                            byte data2 = input[nCount.get() + 1];

                            if (pCurrent == 'o' && data2 != 'o' && data2 != 'b' && data2 != 'f' &&
                                    (!(nCount.get() > 0 && (data1 == ' ' || data1 == 'o' || data1 == '/'))) &&
                                    !(nCount.get() > 0 && isCharacter(data1) && isCharacter(data2)) &&
                                    !(nCount.get() > 0 && (data1 == '+' || data1 == '-') && (data2 == '+' || data2 == '-'))) {
                                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                                HanMemoryUtils.memcpy("divided into".getBytes(), 0, pSub, 0, "divided into".getBytes().length);
                                insertData(sBackWord, pszReturn, nReturn, "Curved division sign", Utils.getNextChar(input, nCount.get() + 1, nLength), null, false, pSub, null);
                                break;
                            }
                        }

                        // sWordLeft2char is the first two cells of a full three-cell window and
                        // otherwise only the first cell, so unit names are recognised only when a
                        // third cell is present.
                        String sWordLeft2char;
                        if (sWord.length() > 2) {
                            sWordLeft2char = sWord.substring(0, 2);
                        } else {
                            sWordLeft2char = sWord.substring(0, 1);
                        }

                        // A letter that starts a function name writes the whole three-cell name
                        // and skips two cells. A unit "in", "yd", "cm" or "ft" followed by '4',
                        // with no letter written just before it, becomes for example "in." and
                        // also skips two cells. Any other letter is copied.
                        if (isCharacter(pCurrent)) {
                            if (isFunctionName(sWord.toString())) {
                                insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);
                                nCount.increase();
                                nCount.increase();
                            } else if ((!(nReturn.get() > 0 && isCharacter(pszReturn[nReturn.get() - 1]))) &&
                                    sWord.charAt(sWord.length() - 1) == '4' &&
                                    (sWordLeft2char.equals("in") || sWordLeft2char.equals("yd") || sWordLeft2char.equals("cm") || sWordLeft2char.equals("ft"))
                            ) {
                                insertData(sBackWord, pszReturn, nReturn, sWordLeft2char + ".", null, null, false, null, null);
                                nCount.increase();
                                nCount.increase();
                            } else {
                                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                            }
                        }
                        break;
                }

                return false;
            }
        }

        /**
         * Handles the cell after a lone '.', which mostly marks a Greek letter or starts a PERIOD
         * entry. Letters and '&', '?' and ':', except 'k', are looked up with getGreekData. "..k"
         * gives Kappa and '!' gives an integral. Anything else goes to insertPeriod.
         */
        private boolean convertPeriod(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if ((pCurrent != 'k') && (isCharacter(pCurrent) || pCurrent == '&' || pCurrent == '?' || pCurrent == ':')) {
                String sWord = getGreekData(pCurrent);

                // A 'c' that starts "cot", "cos" or "csc" is not treated as Greek. "." and "c" are
                // written as they are, and the rest of the word is converted in NONE mode.
                if (nCount.get() + 2 < (input.length - 1)) {
                    if (pCurrent == 'c' && input[nCount.get() + 1] == 'o' && input[nCount.get() + 2] == 't') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    } else if (pCurrent == 'c' && input[nCount.get() + 1] == 'o' && input[nCount.get() + 2] == 's') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    } else if (pCurrent == 'c' && input[nCount.get() + 1] == 's' && input[nCount.get() + 2] == 'c') {
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, "c");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return false;
                    }
                }

                if (!sWord.isEmpty()) {
                    // Two periods before the letter, as in "..a", add "italic" before the Greek
                    // name.
                    if (nCount.get() > 1 && input[nCount.get() - 2] == '.') {
                        insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    }

                    insertData(sBackWord, pszReturn, nReturn, sWord, Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return false;
                } else {
                    // With no Greek letter for this byte, "italic" is written and the byte is run
                    // again in NONE mode as an ordinary cell.
                    insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return true;
                }
            } else if (pCurrent == 'k' && nCount.get() > 1 && input[nCount.get() - 1] == '.' && input[nCount.get() - 2] == '.') {
                // Only "..k" gives Kappa. After a single period, 'k' falls through to
                // insertPeriod, where an entry such as "k" can match.
                insertData(sBackWord, pszReturn, nReturn, "Kappa", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return false;
            } else if (pCurrent == '!') {
                // '!' after a period opens an integral just as it does in NONE mode, and the
                // period sequence ends.
                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "Integral", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                bIntegral = true;
                stMode = NEMETH_CONVERT_MODE.NONE;
                return false;
            }

            return insertPeriod(pCurrent, input, nCount, nLength);
        }

        /**
         * Matches the cells from the cursor against prefixPeriod in list order, writes the first
         * entry that qualifies, and moves nCount to that entry's last cell. After a match it
         * tracks braces and may start a number; otherwise the current byte chooses the next mode.
         * With no match, a number byte is preceded by a decimal point. convertCharacter also calls
         * this for '$' shapes followed by '.'.
         */
        private boolean insertPeriod(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            boolean bInsert = false;

            for (int nCheck = 0; nCheck < prefixPeriod.size(); nCheck++) {
                // The comparison source is the rest of the array from the cursor; memcmp looks
                // only at as many bytes as the entry's braille has.
                final byte[] pszCompare = Arrays.copyOfRange(input, nCount.get(), input.length);

                MathOutputData pCompare = new MathOutputData();
                pCompare.braille = prefixPeriod.get(nCheck).braille;
                pCompare.output = prefixPeriod.get(nCheck).output;
                pCompare.isNumber = prefixPeriod.get(nCheck).isNumber;
                pCompare.isFunc = prefixPeriod.get(nCheck).isFunc;
                pCompare.docData = prefixPeriod.get(nCheck).docData;

                int nCompareLen = HanStringUtil.bytesToString(pCompare.braille).length();

                if (HanMemoryUtils.memcmp(pCompare.braille, pszCompare, nCompareLen) == 0) {
                    // Number entries qualify only after a written number, '+', '=' or '%', two
                    // cells after '*' or '#', or at index 1. The cell right after the match must
                    // also pass isNumber, unless exactly one cell follows the match. A match that
                    // reaches the end of the input is skipped.
                    if (pCompare.isNumber) {
                        if (!((nReturn.get() > 0 && (isNumber(pszReturn[nReturn.get() - 1]) || pszReturn[nReturn.get() - 1] == '+' || pszReturn[nReturn.get() - 1] == '=' || pszReturn[nReturn.get() - 1] == '%')) ||
                                (nCount.get() > 1 && (input[nCount.get() - 2] == '*' || input[nCount.get() - 2] == '#')) || nCount.get() == 1)) {
                            continue;
                        }

                        if (nCount.get() + nCompareLen + 1 != nLength) {
                            if (nCount.get() + (nCompareLen - 1) + 1 < nLength) {
                                if (!isNumber(input[nCount.get() + (nCompareLen - 1) + 1])) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // Function entries qualify only after an output byte that passes
                    // isPunctiationName. On a match nCount moves to the entry's last cell, so a
                    // three-cell "sp]" starting at 5 leaves nCount at 7, and convert's increment
                    // then moves on to 8.
                    if (!pCompare.isFunc || (nReturn.get() > 0 && isPunctiationName(pszReturn[nReturn.get() - 1]))) {
                        --nCompareLen;
                        nCount.set(nCount.get() + nCompareLen);

                        // A "+" matched at index 1, that is, input starting ".+", is written as
                        // "italic", and the '+' is run again in NONE mode.
                        if (pszCompare[0] == '+' && nCount.get() - 1 == 0) {
                            insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                            stMode = NEMETH_CONVERT_MODE.NONE;
                            return true;
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, pCompare.output, Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pCompare.docData);
                        }

                        // A ',' followed by a letter after the match gets a separating space,
                        // unless the output ends with '{'.
                        if ((nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != '{') &&
                                (nCount.get() + 2 < nLength && input[nCount.get() + 1] == ',' && isCharacter(input[nCount.get() + 2]))) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                        }

                        bInsert = true;
                        break;
                    }
                }
            }

            // '{' and '}' written by the "(" and ")" entries keep nParentMode in step with
            // ordinary parentheses.
            if (bInsert && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '{') {
                ++nParentMode;
            }
            if (bInsert && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '}') {
                --nParentMode;
            }

            // A match followed by a number switches to NUMBER. A match ending in 's', such as
            // ",s", first writes a "subscript" marker.
            if (bInsert && nCount.get() + 1 < nLength && isNumber(input[nCount.get() + 1])) {
                if (input[nCount.get()] == 's') {
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                }

                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return false;
            }

            // No entry matched and the cell is a number. "." is written as a decimal point and the
            // number is run again in NUMBER mode, so in "#3.5" the '5' is written after the "." by
            // convertNumber.
            if (isNumber(pCurrent)) {
                if (!bInsert) {
                    insertData(sBackWord, pszReturn, nReturn, ".", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return true;
                } else {
                    stMode = NEMETH_CONVERT_MODE.NONE;
                }
            } else if (pCurrent == '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                stMode = NEMETH_CONVERT_MODE.NONE;
            }

            return false;
        }

        /**
         * Handles the cell after a prefix cell ('"', '\'', '@', '$' or '_') in CHARACTER mode. The
         * prefix picks the table, the first qualifying entry is written and the cursor moves to
         * its last cell, and then any cells after a '$' shape and the matched byte decide the next
         * mode. Without a match, letters after '_' or '@' become "bold" or "script", and the cell
         * is usually pushed back to be read again in NONE mode.
         */
        private boolean convertCharacter(byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
            boolean bInsert = false;
            int nArraySize = 0;

            // nArraySize stays 0 for any other previous cell, so the loop below never runs and the
            // null table is never read.
            if (nCount.get() > 0) {
                switch (input[nCount.get() - 1]) {
                    case (byte) '"':
                        nArraySize = prefixDoubleQuot.size();
                        break;
                    case (byte) '\'':
                        nArraySize = prefixQuot.size();
                        break;
                    case (byte) '@':
                        nArraySize = prefixAt.size();
                        break;
                    case (byte) '$':
                        nArraySize = prefixDollor.size();
                        break;
                    case (byte) '_':
                        nArraySize = prefixUnderline.size();
                        break;
                    default:
                        break;
                }
            }

            for (int nCheck = 0; nCheck < nArraySize; nCheck++) {
                byte[] pszCompare = Arrays.copyOfRange(input, nCount.get(), input.length);
                boolean bSolid = false;
                boolean bShaded = false;

                // After '$', a '_' before the shape means "solid", and a '.' not followed by '*'
                // means "shaded". The comparison then starts one cell later.
                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && input[nCount.get()] == (byte) '_') {
                    pszCompare = Arrays.copyOfRange(input, nCount.get() + 1, input.length);
                    bSolid = true;
                }
                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && input[nCount.get()] == (byte) '.'
                        && input[nCount.get() + 1] != (byte) '*') {
                    pszCompare = Arrays.copyOfRange(input, nCount.get() + 1, input.length);
                    bShaded = true;
                }
                MathOutputData pCompare = new MathOutputData();

                if (nCount.get() > 0) {
                    List<MathOutputData> array = null;
                    switch (input[nCount.get() - 1]) {
                        case (byte) '"':
                            array = prefixDoubleQuot;
                            break;
                        case (byte) '\'':
                            array = prefixQuot;
                            break;
                        case (byte) '@':
                            array = prefixAt;
                            break;
                        case (byte) '$':
                            array = prefixDollor;
                            break;
                        case (byte) '_':
                            array = prefixUnderline;
                            break;
                        default:
                            break;
                    }
                    pCompare.braille = array.get(nCheck).braille;
                    pCompare.output = array.get(nCheck).output;
                    pCompare.isFunc = array.get(nCheck).isFunc;
                    pCompare.isNumber = array.get(nCheck).isNumber;
                    pCompare.docData = array.get(nCheck).docData;
                    pCompare.isShape = array.get(nCheck).isShape;
                }

                int nCompareLen = HanStringUtil.bytesToString(pCompare.braille).length();
                if (HanMemoryUtils.memcmp(pCompare.braille, pszCompare, nCompareLen) == 0) {
                    // Number entries qualify only after a written number, '+', '=' or '%', two
                    // cells after '*' or '#', or while a bar is open. Function entries also need
                    // an output byte that passes isPunctiationName. A failing entry lets the scan
                    // go on, so a later entry with the same braille can still match.
                    if (!pCompare.isNumber || (nReturn.get() > 0 && (isNumber(pszReturn[nReturn.get() - 1])
                            || pszReturn[nReturn.get() - 1] == (byte) '+' || pszReturn[nReturn.get() - 1] == (byte) '=' || pszReturn[nReturn.get() - 1] == (byte) '%'))
                            || (nCount.get() > 1 && (input[nCount.get() - 2] == (byte) '*' || input[nCount.get() - 2] == (byte) '#') || (bUnderBar || bOverBar))) {
                        if (!pCompare.isFunc || nReturn.get() > 0 && isPunctiationName(pszReturn[nReturn.get() - 1])) {
                            // The "solid" or "shaded" word is written first, and the skipped
                            // marker cell is counted in nCount.
                            if (bSolid) {
                                insertData(sBackWord, pszReturn, nReturn, "solid");
                                nCount.increase();
                            }
                            if (bShaded) {
                                insertData(sBackWord, pszReturn, nReturn, "shaded");
                                nCount.increase();
                            }

                            // nCount moves to the entry's last cell; for example "[33o" matched at
                            // 4 leaves nCount at 7.
                            nCompareLen--;
                            nCount.set(nCount.get() + nCompareLen);
                            // Pending text is flushed so the symbol follows it.
                            backTranslate(sBackWord, pszReturn, nReturn);

                            // nNextPos is recomputed for the new cursor so that the symbol's
                            // following character skips a closing ']'.
                            nNextPos.set(0);
                            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte) ']'
                                    && (bOverBar || bUnderBar || bInterior || bSigma || bLimit || bIntegral || bPi)) {
                                nNextPos.set(1);
                            }
                            if (pCompare.isShape == true) {
                                // A shape right after "!@" is written as "with" plus the
                                // lowercased name, such as "with triangle", and a ']' right after
                                // it is consumed.
                                if (nCount.get() > 2 && input[nCount.get() - 3] == (byte) '!'
                                        && input[nCount.get() - 2] == (byte) '@') {
                                    String sNewTemp = HanStringUtil.bytesToString(pCompare.output);
                                    sNewTemp = "with " + sNewTemp;
                                    sNewTemp = sNewTemp.toLowerCase();
                                    insertData(sBackWord, pszReturn, nReturn, sNewTemp,
                                            input[nCount.get() + 1 + nNextPos.get()], pCurrent, true, null,
                                            null);
                                    if (input[nCount.get() + 1] == (byte) ']') {
                                        nCount.increase();
                                    }
                                } else {
                                    insertData(sBackWord, pszReturn, nReturn, pCompare.output,
                                            input[nCount.get() + 1 + nNextPos.get()], pCurrent, false, pCompare.docData);
                                }
                            } else {
                                insertData(sBackWord, pszReturn, nReturn, pCompare.output,
                                        input[nCount.get() + 1 + nNextPos.get()], pCurrent, true, pCompare.docData);
                            }

                            // In character mode, with a letter next, the pending text is set back
                            // to the ";" that converNoneSemicolon put there when it set bCharMode.
                            if (bCharMode && isCharacter(input[nCount.get() + 1])) {
                                sBackWord.setLength(0);
                                sBackWord.append(";");
                            }
                            if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) ','
                                    && isCharacter(input[nCount.get() + 2])) {
                                insertData(sBackWord, pszReturn, nReturn, " ");
                            }
                            // pCurrent becomes the last matched cell, so the mode choice below
                            // looks at that cell, for example 'c' for "@c".
                            pCurrent = input[nCount.get()];
                            bInsert = true;
                            break;
                        }
                    }
                }
            }

            // A '\'' prefix with no matching entry is written as the quote itself.
            if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '\'' && !bInsert) {
                insertOneData(pszReturn, nReturn, input[nCount.get() - 1]);
            }
            // After a '$' shape, a following '"' is skipped and starts NUMBER mode. ".x]" or
            // ".xx]" after the shape is handed to insertPeriod from the cell after the '.'. "_$"
            // marks an interior and sets bInterior.
            if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '$' && bInsert) {
                if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte) '"') {
                    nCount.increase();
                    if (nCount.get() + 1 < nLength) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                    }
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return false;
                } else if ((nCount.get() + 3 < nLength) && (input[nCount.get() + 1] == (byte) '.' && input[nCount.get() + 3] == (byte) ']')) {
                    nCount.increase();
                    nCount.increase();
                    return insertPeriod(pCurrent, input, nCount, nLength);
                } else if ((nCount.get() + 4 < nLength) && (input[nCount.get() + 1] == (byte) '.' && input[nCount.get() + 4] == (byte) ']')) {
                    nCount.increase();
                    nCount.increase();
                    return insertPeriod(pCurrent, input, nCount, nLength);
                } else if ((nCount.get() + 2 < nLength) && (input[nCount.get() + 1] == (byte) '_' && input[nCount.get() + 2] == (byte) '$')) {
                    nCount.increase();
                    nCount.increase();
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);
                    HanMemoryUtils.memcpy("interior".getBytes(), 0, pSub, 0, "interior".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "with interior", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
                    bInterior = true;
                }
            }
            // The byte decides the mode after the lookup. '(' and ')' go to NUMBER and adjust
            // nParentMode, and so do the number-like matches: '\'' with '*', '_' with '/', '@'
            // with '*', 's', 'c', 'l', '0' or '#', and a plain '#'.
            if (pCurrent == (byte) '(') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                nParentMode++;
            } else if (pCurrent == (byte) ')') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '"') {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                }
                nParentMode--;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '\'' && pCurrent == (byte) '*') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_' && pCurrent == (byte) '/') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@'
                    && (pCurrent == (byte) '*' || pCurrent == (byte) 's' || pCurrent == (byte) 'c'
                    || pCurrent == (byte) 'l' || pCurrent == (byte) '0')) {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@' && pCurrent == (byte) '#') {
                if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) '#'
                        && isNumber(input[nCount.get() + 2])) {
                    nCount.increase();
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else if (pCurrent == (byte) '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                stMode = NEMETH_CONVERT_MODE.NONE;
                if (!bInsert) {
                    // '_' before a letter, or before ';' with a letter after it, writes "bold".
                    // The ';' cases set ";" back as pending text and return without pushing the
                    // cell back.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_') {
                        if (isCharacter(pCurrent)) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                        } else if (pCurrent == (byte) ';' && nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ';' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "bold", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        }
                    }
                    // '@' works the same way with "script", and a ',' before a letter also
                    // qualifies.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '@') {
                        if (isCharacter(pCurrent)) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                        } else if (pCurrent == (byte) ';' && nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ';' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "script", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(";");
                            return false;
                        } else if (pCurrent == (byte) ',' && isCharacter(input[nCount.get() + 1])) {
                            insertData(sBackWord, pszReturn, nReturn, "script ", pCurrent);
                            sBackWord.setLength(0);
                            sBackWord.append(",");
                            return false;
                        }
                    }
                    // '_' after a written number is a straight division sign with '|' as its
                    // alternate. The cell is pushed back and read again in NONE mode.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '_' && nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                        insertData(sBackWord, pszReturn, nReturn, "straight division sign", pCurrent, null, true, null, (byte) '|');
                        nCount.decrease();
                        return false;
                    }

                    // After '"', another prefix cell keeps CHARACTER mode so that the next cell is
                    // looked up after that prefix. '!' is run again in NONE mode, and other cells
                    // may put the '"' back into the pending text.
                    if (nCount.get() > 0 && input[nCount.get() - 1] == (byte) '"') {
                        if (pCurrent == (byte) '@' || pCurrent == (byte) '_'
                                || pCurrent == (byte) '$' || pCurrent == (byte) '\'') {
                            stMode = NEMETH_CONVERT_MODE.CHARACTER;
                            return false;
                        }

                        if (pCurrent != (byte) ')' && pCurrent != (byte) '+' && pCurrent != (byte) ',') {
                            if (pCurrent == (byte) '!') {
                                stMode = NEMETH_CONVERT_MODE.NONE;
                                return true;
                            }
                            // The '"' becomes pending text unless a bar is open, the next cell is
                            // '+', '-' or '<', or the cell two back passes isNumber.
                            if (!(bOverBar || (input[nCount.get() + 1] == (byte) '+'
                                    || input[nCount.get() + 1] == (byte) '-'
                                    || (input[nCount.get() + 1] == (byte) '<'
                                    || nCount.get() > 1 && isNumber(input[nCount.get() - 2])))))
                                sBackWord.append(HanStringUtil.byteToString(input[nCount.get() - 1]));
                        }
                    }

                    // Moves the cursor back one so that convert's increment lands on this cell
                    // again, now in NONE mode.
                    nCount.decrease();
                    return false;
                }
            }
            return false;
        }

        /**
         * Handles cells after "log" in LOG mode. Numbers are copied, a letter right after "log" is
         * copied, and a space followed by '#' writes "baseline". Any other byte writes nothing,
         * and the mode stays LOG.
         */
        private void convertLog(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (isNumber(pCurrent)) {
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return;
            } else if (isCharacter(pCurrent) && (input[nCount.get() - 1] == (byte) 'g'
                    && input[nCount.get() - 2] == (byte) 'o' && input[nCount.get() - 3] == (byte) 'l')) {
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                return;
            } else if ((nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte) ' '
                    && input[nCount.get() + 2] == (byte) '#')) {
                insertData(sBackWord, pszReturn, nReturn, "baseline");
                return;
            }
        }

        /**
         * Handles a byte in NONE mode, the default between words. Most cases delegate to a helper
         * or write a fixed sign. Letters and numbers have their own helpers, and bytes without a
         * rule wait in the pending text.
         */
        private boolean convertNone(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount,
                int nLength, MathInteger nNextPos) {
            if (pCurrent == '!') {
                return converNoneExclamation(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '/') {
                // Inside a fraction, '/' switches to NUMBER and is run again there, where
                // convertNumber writes "over".
                if (nFractionMode > 0) {
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return true;
                }
                // Inside a root or limit, '/' writes "over" directly; otherwise it may start a
                // negated relation.
                if (nRootMode > 0 || bLimit) {
                    insertData(sBackWord, pszReturn, nReturn, "over",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                } else {
                    return converNoneSlash(sWord, pCurrent, input, nCount, nLength);
                }
            } else if (pCurrent == '\\') {
                return converNoneReverseSlash(input, nCount, nLength);
            } else if (pCurrent == ':') {
                insertData(sBackWord, pszReturn, nReturn, "bar",
                        input[(nCount.get() + 1) + nNextPos.get()]);
            } else if (pCurrent == ';') {
                converNoneSemicolon(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '=') {
                converNoneEqual(pCurrent, input, nCount, nLength);
            } else if (pCurrent == '&') {
                insertData(sBackWord, pszReturn, nReturn, "!",
                        Utils.getNextChar(input, nCount.get() + 1, nLength));
            } else if (pCurrent == '\'') {
                insertData(sBackWord, pszReturn, nReturn, "'");
            } else if (pCurrent == '*') {
                return convertNoneAsterisk(input, nCount, nNextPos);
            } else if (pCurrent == '+') {
                return convertNonePlus(sWord, input, nCount, nLength);
            } else if (pCurrent == ')') {
                return convertNoneCloseParenthesis(pCurrent);
            } else if (pCurrent == '(') {
                convertNoneOpenParenthesis(pCurrent, input, nCount, nLength);
            } else if (isCharacter(pCurrent)) {
                convertNoneIsCharacter(sWord, input, pCurrent, nCount, nLength);
            } else if (isNumber(pCurrent)) {
                // A number right after '%' or '<' is copied as it is; other numbers go through
                // convertNoneIsNumber, which can turn them into punctuation.
                if ((nCount.get() > 0) && ((input[nCount.get() - 1] == '%') || (input[nCount.get() - 1] == '<'))) {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                } else {
                    convertNoneIsNumber(pCurrent, input, nCount, nLength);
                }
            } else {
                // Bytes without a rule wait in sBackWord for backTranslate.
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
            return false;
        }

        private void convertNoneOpenParenthesis(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {

            // A "(" with a space or the edge of the text on both sides is kept as plain text
            if ((nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != ' ')) || ((nReturn.get() != 0)
                    && ((nReturn.get() <= 0) || (pszReturn[nReturn.get() - 1] != 32)))) {
                // A math '(' raises nParentMode and switches to NUMBER so the cells inside are
                // read as numbers and operators. "(x" at the start takes this path because a
                // non-space follows.
                nParentMode++;
                insertData(sBackWord, pszReturn, nReturn, pCurrent);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            } else {
                // A plain '(' waits in sBackWord and leaves the mode unchanged.
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
        }

        /**
         * Closes a math parenthesis: any open subscript ends, nParentMode drops by one, and the
         * ')' is written before the switch to NUMBER.
         */
        private boolean convertNoneCloseParenthesis(byte pCurrent) {
            if (bSubScript) {
                bSubScript = false;
            }
            nParentMode--;
            insertData(sBackWord, pszReturn, nReturn, pCurrent);
            stMode = NEMETH_CONVERT_MODE.NUMBER;
            return false;
        }

        /**
         * Handles the cell after a '-' held in MINUS mode and decides whether that '-' was a
         * hyphen, a binary minus or a negative sign. It looks at the cell itself, the cells two or
         * three back, and the last output byte. After a number, '(' or ')' the same cell is run
         * again in NUMBER mode; after a letter it usually joins the pending text instead.
         */
        private boolean convertMinus(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            // '#' after '-' gives "negative" when the output is empty or ends with a number,
            // space, '"' or '|', and "hyphen" otherwise. The '#' itself writes nothing.
            if (pCurrent == '#') {
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                backTranslate(sBackWord, pszReturn, nReturn);
                if (nReturn.get() == 0) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1])) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ' ' || pszReturn[nReturn.get() - 1] == '"' || pszReturn[nReturn.get() - 1] == '|')) {
                    insertData(sBackWord, pszReturn, nReturn, "negative",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                }
            } else if (isCharacter(pCurrent)) {
                // In character mode, a '-' before a letter is always a hyphen.
                if (bCharMode) {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return false;
                }

                backTranslate(sBackWord, pszReturn, nReturn);
                // Inside parentheses the result is "minus" after a written letter or when ')' is
                // two cells back, and "hyphen" otherwise. The minus cases switch to NUMBER and run
                // the letter again.
                if (nParentMode > 0) {
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ')')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    }
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent,
                            null, true, null,
                            null);
                } else {
                    // Outside parentheses, a space or '^' two cells back makes it "negative". The
                    // exception is when the 15 output bytes before nReturn begin with the first 11
                    // bytes of "Open Fraction  ", where it is a "hyphen".
                    if ((nCount.get() > 1) && ((input[nCount.get() - 2] == ' ') || (input[nCount.get() - 2] == '^'))) {
                        boolean bFraction = false;
                        if (nReturn.get() > 16) {
                            byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get() - 15, nReturn.get());
                            if (HanMemoryUtils.memcmp(tmp, "Open Fraction  ".getBytes(), 11) == 0) {
                                bFraction = true;
                            }
                        }

                        if (bFraction) {
                            insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        }

                    } else if ((nCount.get() > 1) && ((input[nCount.get() - 2] == '"') || (input[nCount.get() - 2] == ']'))) {
                        // '"' or ']' two cells back means a binary minus; '?' two back writes
                        // "minus" without the alternate byte.
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                        return true;
                    } else if ((nCount.get() > 1) && (input[nCount.get() - 2] == '?')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent);
                    } else {
                        insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    }
                }
                // The letter joins the pending text, and NONE mode continues the word.
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
                stMode = NEMETH_CONVERT_MODE.NONE;
            } else if (pCurrent == '-') {
                // A second '-' after a written letter is a "hyphen", and NONE is restored when '#'
                // follows. Otherwise the '-' is written as it is while MINUS mode stays.
                backTranslate(sBackWord, pszReturn, nReturn);
                if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                    insertData(sBackWord, pszReturn, nReturn, "hyphen",
                            Utils.getNextChar(input, nCount.get() + 1, nLength));
                    if (input[nCount.get() + 1] == '#') {
                        stMode = NEMETH_CONVERT_MODE.NONE;
                    }
                } else {
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                }
            } else if (pCurrent == '(') {
                // '(' after a written number is a binary minus, and "negative" otherwise. The '('
                // is then run again in NUMBER mode, where convertNumber writes it and raises
                // nParentMode.
                backTranslate(sBackWord, pszReturn, nReturn);
                if ((nReturn.get() > 0) && isNumber(pszReturn[nReturn.get() - 1])) {
                    insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                            null, true, null,
                            (byte) 45);
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (pCurrent == ')') {
                // ')' right after "--" writes "_"; otherwise the '-' was a minus.
                if ((nCount.get() > 1) && (input[nCount.get() - 2] == '-')) {
                    insertData(sBackWord, pszReturn, nReturn, "_");
                } else {
                    insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                            null, true, null,
                            (byte) 45);
                }
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (isNumber(pCurrent)) {
                // Inside parentheses, a number after '-' is "negative" unless a letter, number,
                // ')', '}' or ']' was just written or '"' is two cells back. All of those make it
                // a binary minus.
                backTranslate(sBackWord, pszReturn, nReturn);
                if (nParentMode > 0) {
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    } else {
                        if ((nReturn.get() > 0) && (isNumber(pszReturn[nReturn.get() - 1]))) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ')')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == '}')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nReturn.get() > 0) && (pszReturn[nReturn.get() - 1] == ']')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else if ((nCount.get() > 1) && (input[nCount.get() - 2] == '\"')) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        }
                    }
                } else {
                    // Outside parentheses, a written number or letter, ']' or ')' two back, "_#"
                    // three back, "@c" or "@0", and '"' not preceded by '+' or '-' give "minus".
                    // '\\', '(', '?', '^' or ';' two back, "./", a space two back, or index 1 give
                    // "negative".
                    if ((nReturn.get() > 0) && (isNumber(pszReturn[nReturn.get() - 1]))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nReturn.get() > 0) && (isCharacter(pszReturn[nReturn.get() - 1]))) {
                        // In character mode the '-' between a letter and a number is a hyphen, and
                        // the number is run again in NONE mode.
                        if (bCharMode) {
                            insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                            stMode = NEMETH_CONVERT_MODE.NONE;
                            return true;
                        }
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1)
                            && ((input[nCount.get() - 2] == '\\') || (input[nCount.get() - 2] == '(') || (input[nCount.get() - 2] == '?'))) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == '\"')) {
                        if ((nCount.get() > 2) && ((input[nCount.get() - 3] == '+') || (input[nCount.get() - 3] == '-'))) {
                            insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                        } else {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        }
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == '^')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ']')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ')')) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ';')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 2) && (input[nCount.get() - 3] == '.') && (input[nCount.get() - 2] == '/')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if ((nCount.get() > 2) && (input[nCount.get() - 3] == '@')
                            && ((input[nCount.get() - 2] == 'c') || (input[nCount.get() - 2] == '0'))) {
                        insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                null, true, null,
                                (byte) 45);
                    }
                    // Compares the two cells starting three back with "_#".
                    if (nCount.get() > 2) {
                        byte[] tmp = Arrays.copyOfRange(input, nCount.get() - 3, nCount.get() - 3 + 2);
                        if ((nCount.get() > 2) && (HanMemoryUtils.memcmp(tmp, "_#".getBytes(), 2) == 0)) {
                            insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent,
                                    null, true, null,
                                    (byte) 45);
                        }
                    }
                    if ((nCount.get() > 1) && (input[nCount.get() - 2] == ' ')) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                    if (nCount.get() == 1) {
                        insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                    }
                }
                // The number itself is run again in NUMBER mode, where convertNumber writes it.
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return true;
            } else if (pCurrent == '+') {
                // '-' then '+' is "minus and plus" with byte -79 as its alternate; the '+' is
                // consumed here.
                insertData(sBackWord, pszReturn, nReturn, "minus and plus",
                        Utils.getNextChar(input, nCount.get() + 1, nLength),
                        null, true, null,
                        (byte) -79);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
            }
            return false;
        }

        /**
         * Writes a '+' met in NONE mode either as "positive" (a sign) or as "+" (an operator),
         * judged mostly by the next cell and the cells before it. It always ends in NUMBER mode.
         */
        private boolean convertNonePlus(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength) {
            if (nCount.get()+1 < nLength) {
                switch (input[nCount.get()+1]) {
                    // '+' before '"' gives "positive" after '^', and otherwise "+" followed by a
                    // space.
                    case '"': {
                        if (nCount.get() > 0 && input[nCount.get()-1] == '^') {
                            insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input,nCount.get()+1,nLength));
                            break;
                        }

                        insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input,nCount.get()+1,nLength));
                        insertOneData(pszReturn, nReturn, (byte)' ');
                    }

                    break;

                    // '+' before '.': after '.' and '"', a "baseline" then "+". Otherwise it is
                    // "+" when isGreek accepts the output so far, and "positive" if not.
                    case '.': {
                        if (nCount.get() > 1 && input[nCount.get()-2] == '.' && input[nCount.get()-1] == '"') {
                            insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get()+1,nLength));
                            insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get()+1,nLength));
                        }
                        else {
                            if (isGreek(pszReturn)) {
                                insertData(sBackWord, pszReturn, nReturn, "+", Utils.getNextChar(input, nCount.get()+1, nLength));
                            }
                            else {
                                insertData(sBackWord, pszReturn, nReturn, "positive", Utils.getNextChar(input, nCount.get()+1, nLength));
                            }
                        }
                    }

                    break;

                    // Skips the '-' of "+-" before writing the combined sign.
                    case '-': {
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "plus or minus", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, null, (byte)0xB1);
                    }

                    break;

                    default : {
                        byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);

                        // Before a number, the '+' is an operator after a written '%', after "^.*"
                        // ending two cells back, after "_#" or '#', after a letter, '^', ';' or
                        // ']', or after '"' not preceded by '-'. Otherwise, for example at the
                        // very start, it is "positive".
                        if (isNumber(input[nCount.get()+1])) {
                            byte[] tmp1 = null;
                            // Each window is built only when enough cells precede the cursor; the
                            // same guard stands on the test that compares it.
                            if (nCount.get() > 3)
                                tmp1 = Arrays.copyOfRange(input, nCount.get()-4, (nCount.get()-4)+3);

                            byte[] tmp2 = null;
                            if (nCount.get() > 1)
                                tmp2 = Arrays.copyOfRange(input, nCount.get()-2, (nCount.get()-2)+2);

                            byte[] tmp3 = null;
                            if (nCount.get() > 0)
                                tmp3 = Arrays.copyOfRange(input, nCount.get()-1, (nCount.get()-1)+1);

                            if (nReturn.get() > 0 && pszReturn[nReturn.get()-1] == '%') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 3 && HanMemoryUtils.memcmp(tmp1, "^.*".getBytes(), 3) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 1 && HanMemoryUtils.memcmp(tmp2, "_#".getBytes(), 2) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && HanMemoryUtils.memcmp(tmp3, "#".getBytes(), 1) == 0) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && isCharacter(input[nCount.get()-1])) {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == '^') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == ';') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == ']') {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                            else if (nCount.get() > 0 && input[nCount.get()-1] == '\"') {
                                if (nCount.get() > 1 && input[nCount.get()-2] == '-') {
                                    insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                                }
                                else {
                                    insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                                }
                            }
                            else {
                                insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                            }
                        }
                        else {
                            // When no number follows, "+,=" reads as "positive"; currentComma
                            // reads ",=" as infinity.
                            if (sWord.toString().equals("+,=")) {
                                insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                            }
                            else {
                                insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                            }
                        }
                    }
                }
            }
            else {
                Byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
                if (sWord.toString().equals("+,=")) {
                    insertData(sBackWord, pszReturn, nReturn, "positive", nextChar);
                }
                else {
                    insertData(sBackWord, pszReturn, nReturn, "+", nextChar);
                }
            }

            stMode = NEMETH_CONVERT_MODE.NUMBER;

            return false;
        }

        /**
         * Writes '*' in NONE mode as "multi" with the same alternate bytes as convertNumber uses,
         * then switches to NUMBER. The following character is read at the nNextPos offset.
         */
        private boolean convertNoneAsterisk(byte[] input, MathInteger nCount, MathInteger nNextPos) {
            HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
            pSub[0] = ' ';
            pSub[1] = (byte)0xB7;

            if (input[nCount.get()+1+nNextPos.get()] != ' ') {
                pSub[2] = ' ';
            }

            insertData(sBackWord, pszReturn, nReturn, "multi", input[nCount.get()+1+nNextPos.get()], null, true, pSub, null);

            stMode = NEMETH_CONVERT_MODE.NUMBER;
            return false;
        }

        /**
         * '=' after '+' writes "?" directly. A '=' standing alone, with the next cell a space or
         * the end and the output empty or ending in a space, waits as pending text. Any other '='
         * writes "?".
         */
        private void converNoneEqual(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (nCount.get() > 0 && input[nCount.get()-1] == '+') {
                insertData(sBackWord, pszReturn, nReturn, "?");
                return;
            }

            if ((nCount.get()+1 == nLength || input[nCount.get()+1] == ' ') && (nReturn.get() == 0 || (nReturn.get() > 0 && pszReturn[nReturn.get()-1]== ' '))) {
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }
            else {
                insertData(sBackWord, pszReturn, nReturn, "?");
            }
        }

        /**
         * A ';' in NONE mode either starts a subscript or is the character-mode indicator. " ;2"
         * writes "Proportinate To" and consumes the '2'. Otherwise insertSub is tried, and when it
         * writes nothing the ';' joins the pending text and bCharMode is set.
         */
        private void converNoneSemicolon(byte pCurrent,  byte[] input, MathInteger nCount, int nLength) {
            if (nCount.get() > 0 && input[nCount.get()-1] == ' ' && input[nCount.get()+1] == '2' && (nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get()-1] == ' '))) {
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Proportinate To", Utils.getNextChar(input, nCount.get()+1, nLength));
                return;
            }

            // Outside character mode, insertSub is tried unless ';' is followed by ',' after a
            // non-number cell. If that test fails, insertSub is still tried when '.' is two cells
            // back; otherwise the pending text is flushed.
            if (bCharMode == false && (nCount.get()+1 >= nLength || input[nCount.get()+1] != ',' || nCount.get() <= 0 || isNumber(input[nCount.get()-1]))) {
                int rst = insertSub(input, nCount, nLength);
                // 0 means insertSub wrote a subscript, so the ';' adds nothing more.
                if (rst == 0)
                    return;
            }
            else if (nCount.get() > 1 && input[nCount.get()-2] == '.') {
                int rst = insertSub(input, nCount, nLength);
                if (rst == 0)
                    return;
            }
            else {
                backTranslate(sBackWord, pszReturn, nReturn);
            }

            sBackWord.append(HanStringUtil.byteToString(pCurrent));
            bCharMode = true;
        }

        /**
         * Tries to start a subscript at a ';'. Spaces after the ';' are consumed first, then
         * context tests on the last output byte, the previous cell and the next cells decide. Each
         * success writes "subscript" with "(sub)" as alternate, sets bSubScript, may switch to
         * NUMBER and returns 0. It returns 2 when no rule applies, with the spaces still consumed.
         */
        private int insertSub(byte[] input, MathInteger nCount, int nLength) {
            backTranslate(sBackWord, pszReturn, nReturn);

            Byte nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
            while(nextChar != null && nextChar == ' ') {
                nCount.increase();
                nextChar = Utils.getNextChar(input, nCount.get()+1, nLength);
            }

            // The common case: output that ends in something that is neither a space nor
            // punctuation, such as a written "x", starts a subscript. When a number follows,
            // NUMBER mode reads it.
            if (nReturn.get() > 0) {
                if (pszReturn[nReturn.get()-1] != ' ' && isPunctiationName(pszReturn[nReturn.get()-1]) == false) {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript", nextChar, null, true, pSub, null);
                    if (nCount.get()+1 < nLength && input[nCount.get()+1] == ',') {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                    }
                    if (nCount.get()+1 < nLength && isNumber(input[nCount.get()+1])) {
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                if (isGreek(pszReturn)) {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    stMode = NEMETH_CONVERT_MODE.NUMBER;
                    return 0;
                }

                if (nCount.get() > 0 && input[nCount.get()-1] == ';') {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    if (isNumber(input[nCount.get()+1])) {
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                if (nCount.get() > 0 && input[nCount.get()-1] == '!') {
                    bSubScript = true;
                    HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                    HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                    insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                    if (isNumber(input[nCount.get()+1])) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                        stMode = NEMETH_CONVERT_MODE.NUMBER;
                    }
                    return 0;
                }

                // Output ending in "over caret " or "EndOver " also starts a subscript; these are
                // checked on the last 11 and 8 bytes.
                if (nReturn.get() > 10) {
                    byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get()-11, nReturn.get());
                    if (HanMemoryUtils.memcmp(tmp, "over caret ".getBytes(), 11) == 0) {
                        bSubScript = true;

                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        if (isNumber(input[nCount.get()+1])) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                            stMode = NEMETH_CONVERT_MODE.NUMBER;
                        }
                        return 0;
                    }
                }

                if (nReturn.get() > 7) {
                    byte[] tmp = Arrays.copyOfRange(pszReturn, nReturn.get()-8, nReturn.get());
                    if (HanMemoryUtils.memcmp(tmp, "EndOver ".getBytes(), 8) == 0) {
                        bSubScript = true;
                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        if (isNumber(input[nCount.get()+1])) {
                            insertData(sBackWord, pszReturn, nReturn, " ");
                            stMode = NEMETH_CONVERT_MODE.NUMBER;
                        }
                        return 0;
                    }
                }
            }

            // When none of those apply, a subscript still starts before a number, before '"' two
            // cells ahead, before ".k", or before a qualifying letter.
            if (nCount.get()+1 < nLength && isNumber(input[nCount.get()+1])) {
                bSubScript = true;
                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                stMode = NEMETH_CONVERT_MODE.NUMBER;
                return 0;
            }

            if (nCount.get()+2 < nLength && input[nCount.get()+2] == '\"') {
                bSubScript = true;

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                return 0;
            }

            if (nCount.get()+2 < nLength && input[nCount.get()+1] == '.' && input[nCount.get()+2] == 'k') {
                bSubScript = true;

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                return 0;
            }

            if (nCount.get()+1 < nLength && input[nCount.get()+1] != ','&& isCharacter(input[nCount.get()+1])) {
                if ((nCount.get()+2 >= nLength || isPunctiationName(input[nCount.get()+2]) == false)) {
                    // The letter case is refused after the cell 0x27, for a ';' at index 0 with a
                    // space after the letter, and for a ';' after a space with a space after the
                    // letter.
                    if ((nCount.get() <= 0 || input[nCount.get()-1] != 0x27) && (nCount.get() != 0 || nCount.get()+2 >= nLength || input[nCount.get()+2] != ' ') && (nCount.get() <= 0 || input[nCount.get()-1] != ' ' || nCount.get()+2 >= nLength || input[nCount.get()+2] != ' ')) {
                        bSubScript = true;

                        HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                        HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
                        insertData(sBackWord, pszReturn, nReturn, "subscript ", nextChar, null, true, pSub, null);
                        return 0;
                    }
                }
            }

            return 2;
        }

        private boolean converNoneSlash(StringBuilder sWord, byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
            if (sWord.toString().equals("/.k")) {
                nCount.increase();
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "not equals", Utils.getNextChar(input, nCount.get()+1, nLength));
            }
            else if (sWord.toString().equals("/.1")) {
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!>".getBytes(), 0, pSub, 0, "!>".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not greater than", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);

            }
            else if (sWord.toString().equals("/\"k")) {
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!<".getBytes(), 0, pSub, 0, "!<".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not less than", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else if (sWord.toString().equals("/@e")) {
                nCount.increase();
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "not element of", Utils.getNextChar(input, nCount.get()+1, nLength));
            }
            else if (sWord.toString().equals("/@:") && input[nCount.get()+3] == '.' && input[nCount.get()+4] == 'k') {
                // Four cells follow the '/' here, so four are skipped.
                nCount.increase();
                nCount.increase();
                nCount.increase();
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!~=".getBytes(), 0, pSub, 0, "!~=".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not congruent to", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else if (input[nCount.get()+1] == ':') {
                nCount.increase();

                HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);
                HanMemoryUtils.memcpy("!~".getBytes(), 0, pSub, 0, "!~".getBytes().length);
                insertData(sBackWord, pszReturn, nReturn, "not similar to", Utils.getNextChar(input, nCount.get()+1, nLength), null, true, pSub, null);
            }
            else {
                sBackWord.append(HanStringUtil.byteToString(pCurrent));
            }

            return false;
        }

		/**
		 * 네메스 부호 "!" 를 처리한다. 앞뒤 문맥상 적분 기호이면 "Integral" 을 삽입한다.<br>
		 * 
		 * @param pCurrent
		 * @param input
		 * @param nCount
		 * @param nLength
		 * @return boolean
		 */
		private boolean converNoneExclamation(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			// '!' is plain text when the output ends in something other than a space or number and
			// the previous cell is not '!'. It is also plain text after ",\"", which keeps the '"'
			// too, and after ','. In every other case it is an integral sign.
			if (nReturn.get() > 0
					&& pszReturn[nReturn.get() - 1] != ' '
					&& !isNumber(pszReturn[nReturn.get() - 1])
					&& nCount.get() > 0 && input[nCount.get() - 1] != '!') {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else if (nCount.get() > 1 && input[nCount.get() - 2] == ','
					&& input[nCount.get() - 1] == '\"') {
				sBackWord.append("\"");
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else if (nCount.get() > 0 && input[nCount.get() - 1] == ',') {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else {
				HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);

				HanMemoryUtils.memcpy("_/~".getBytes(), 0, pSub, 0, "_/~".getBytes().length);
				NemethConverter.this.insertData(sBackWord, pszReturn, nReturn, "Integral",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);

				// bIntegral lets a later ']' close the integral and makes '<' and '%' write "over"
				// and "under".
				bIntegral = true;
			}

			return false;
		}

		/**
		 * '\\' in NONE mode writes "bold" when ".k" follows and "|" otherwise. Either way NUMBER
		 * mode follows, and the ".k" cells are not skipped.
		 */
		private boolean converNoneReverseSlash(byte[] input, MathInteger nCount, int nLength)
		{
			// Arrays.copyOfRange pads with zero bytes past the end of input, so the two-cell
			// window can be built before the length test.
			byte[] tmp = Arrays.copyOfRange(input, nCount.get() + 1, (nCount.get() + 1) + 2);
			if(nCount.get() + 2 < nLength
					&& (HanMemoryUtils.memcmp(tmp, ".k".getBytes(), 2) == 0)
					)
			{
				insertData(sBackWord, pszReturn, nReturn, "bold", Utils.getNextChar(input, nCount.get() + 1, nLength));
			}
			else
			{
				insertData(sBackWord, pszReturn, nReturn, "|");
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return false;
		}

		/**
		 * Handles a letter in NONE mode. Normally the letter joins the pending text, but "log" and
		 * other names found by isFunctionName are written whole and two cells are skipped. "log"
		 * also opens a subscript for its base and enters LOG mode.
		 */
		private void convertNoneIsCharacter(StringBuilder sWord, byte[] input, byte pCurrent, MathInteger nCount, int nLength) {
			// While bUpperChar is set, letters join the pending text even when they spell a
			// function name.
			if (bUpperChar) {
				sBackWord.append(HanStringUtil.byteToString(pCurrent));
			} else
			{
				// Character mode, a single capital, or a word that is neither "log" nor a function
				// name keeps the letter as text.
				if(bCharMode || bUpperOneChar
						|| !(sWord.toString().equals("log")
						|| isFunctionName(sWord.toString())))
				{
					if(isInsertData)
					{
						// In a one-cell selection, a separating space is written first with
						// isInsertData switched off around that call, and then the three-cell
						// window is written as one item. In a wider selection the letter is
						// pending text as usual.
						if(isInsertDataOne && sBackWord.length() > 0) {
							isInsertData = false;
							insertData(sBackWord, pszReturn, nReturn, " ");
							isInsertData = true;
						}
						if(isInsertDataOne)
						{
							insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);
						}
						else
						{
							sBackWord.append(HanStringUtil.byteToString(pCurrent));
						}
					}
					else
					{
						sBackWord.append(HanStringUtil.byteToString(pCurrent));
					}
				}
				else if(sWord.toString().equals("log"))
				{
					insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);

					nCount.increase();
					nCount.increase();

					// A subscript marker for the base is added unless "log" ends the input, the
					// next cell is ';', '^' or '(', or the cell after that is '('.
					if ((nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != ';'))
							&&
							(nCount.get() + 1 != nLength && (nCount.get() + 1 >= nLength || input[nCount.get() + 1] != '^'))
							&&
							(nCount.get() + 1 >= nLength || input[nCount.get() + 1] != '(')
							&&
							(nCount.get() + 2 >= nLength || input[nCount.get() + 2] != '('))
					{
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0);

						HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
						insertData(sBackWord, pszReturn, nReturn, "subscript", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					}

					stMode = NEMETH_CONVERT_MODE.LOG;
				} else if(isFunctionName(sWord.toString()))
				{
					insertData(sBackWord, pszReturn, nReturn, sWord.toString(), null, null, false, null, null);

					nCount.increase();
					nCount.increase();
				}
			}
		}

		/**
		 * Handles a number cell in NONE mode. Right after a letter with a non-letter after it, or
		 * as the last cell, it may start a subscript. Otherwise cells 0, 8, 3 and 4 become
		 * punctuation and any other number waits as text.
		 */
		private boolean convertNoneIsNumber(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			boolean isPrevByteIsChar = (nCount.get() > 0 && isCharacter(input[nCount.get() - 1]));
			boolean isLast = (nCount.get() + 1 == nLength);
			// isNextByteIsNotChar is false at the end of the input and when a ',' follows.
			boolean isNextByteIsNotChar = (nCount.get() + 1 < nLength && (!isCharacter(input[nCount.get() + 1]) && input[nCount.get() + 1] != ',')) ;

			if((isPrevByteIsChar && isNextByteIsNotChar) || isLast)
			{
				// 직전 출력이 '.' 인 경우
				if(nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '.')
				{
					// The mapping here is the same as the one at the end of the method; the early
					// return only skips the subscript checks below.
					switch(pCurrent)
					{
						case '0':
						case '8':
							insertData(sBackWord, pszReturn, nReturn, "\"");
						break;
						case '3':
							insertData(sBackWord, pszReturn, nReturn, ":");
						break;
						case '4':
							insertData(sBackWord, pszReturn, nReturn, ".");
						break;
						default:
							sBackWord.append(HanStringUtil.byteToString(pCurrent));
						break;
					}
					return false;
				}

				// A letter at index 0 with the number at index 1, or output that isGreek accepts,
				// makes a subscript. The marker is written, a space for '0', then the number
				// itself, with bSubScript2 open and NUMBER mode.
				if((nCount.get() == 1 && isCharacter(input[nCount.get() - 1])) || isGreek(pszReturn))
				{
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);

					HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "subscript", pCurrent, null, true, pSub, null);
					if(pCurrent == '0')
					{
						insertData(sBackWord, pszReturn, nReturn, " ");
					}

					insertData(sBackWord, pszReturn, nReturn, pCurrent, Utils.getNextChar(input, nCount.get() + 1, nLength));
					bSubScript2 = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;

					return false;
				}
				else if(nCount.get()>1 && isCharacter(input[nCount.get() - 1]))
				{
					// Further into the input, the letter must itself follow a space, '/', '\\',
					// ',' or '-' for the number to be a subscript.
					byte pCurrent2 = input[nCount.get() - 2];
					if(pCurrent2 == ' ' ||
						pCurrent2 == '/' ||
						pCurrent2 == '\\' ||
						pCurrent2 == ',' ||
						pCurrent2 == '-')
					{
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte)0);

						HanMemoryUtils.memcpy("(sub)".getBytes(), 0, pSub, 0, "(sub)".getBytes().length);
						insertData(sBackWord, pszReturn, nReturn, "subscript ", pCurrent, null, true, pSub, null);
						insertData(sBackWord, pszReturn, nReturn, pCurrent, Utils.getNextChar(input, nCount.get() + 1, nLength));
						bSubScript2 = true;
						stMode = NEMETH_CONVERT_MODE.NUMBER;

						return false;
					}
				}
			}

			// Otherwise cells 0 and 8 are written as '"', 3 as ':' and 4 as '.', and other number
			// cells wait as text.
			switch(pCurrent)
			{
				case '0':
				case '8':
					insertData(sBackWord, pszReturn, nReturn, "\"");
				break;
				case '3':
					insertData(sBackWord, pszReturn, nReturn, ":");
				break;
				case '4':
					insertData(sBackWord, pszReturn, nReturn, ".");
				break;
				default:
					sBackWord.append(HanStringUtil.byteToString(pCurrent));
				break;
			}

			return false;
		}

		/**
		 * Handles a space. It resolves whatever the previous cell left pending in MINUS, CHARACTER
		 * or PERIOD mode, resets the letter flags and chooses the next mode. It can also end a
		 * superscript after a function word, then writes the space and returns 0.
		 */
		private int currentSpace(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
		{
			// A '-' before the space was a minus sign, or "_" when the cell before it is also '-'.
			if(stMode == NEMETH_CONVERT_MODE.MINUS) {
				if(nCount.get() > 1 && input[nCount.get() - 2] == '-') {
					insertData(sBackWord, pszReturn, nReturn, "_");
				} else {
					insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent, null, true, null, (byte)'-');
				}
			}
			else if(stMode == NEMETH_CONVERT_MODE.CHARACTER) {
				// A prefix cell with nothing after it: '\'' is written as itself and '_' as
				// "bold".
				if(nCount.get() > 0 && input[nCount.get() - 1] == '\'') {
					insertData(sBackWord, pszReturn, nReturn, "'");
				}
				if(nCount.get() > 0 && input[nCount.get() - 1] == '_') {
					insertData(sBackWord, pszReturn, nReturn, "bold");
				}
			}
			else if(stMode == NEMETH_CONVERT_MODE.PERIOD)
			{
				// A period before the space is "italic" when the three cells before the space are
				// ",'.", and is written as "." otherwise.
				if(nCount.get() > 2 && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get()-3, nCount.get()), ",'.".getBytes(), 3) == 0)
				{
					insertData(sBackWord, pszReturn, nReturn, "italic");
				}
				else {
					insertData(sBackWord, pszReturn, nReturn, ".");
				}
			}

			// A space ends degrees, character mode and both capital flags.
			bDegree = false;
			bCharMode = false;
			bUpperChar = false;
			bUpperOneChar = false;

			// Inside parentheses the next word is read in NUMBER mode unless ',' and a letter
			// follow. An open vertical bar also keeps NUMBER mode.
			if (nParentMode > 0) {
				if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == ','
						&& isCharacter(input[nCount.get() + 2])) {
					stMode = NEMETH_CONVERT_MODE.NONE;
				} else {
					stMode = NEMETH_CONVERT_MODE.NUMBER;
				}
			} else {
				if (bVerticalBar) {
					stMode = NEMETH_CONVERT_MODE.NUMBER;
				} else {
					stMode = NEMETH_CONVERT_MODE.NONE;
				}
			}

			// An open superscript ends at a space when the word before it, from the last space up
			// to the cursor, is longer than three cells and its first three pass isFunctionName2;
			// "sin^2" would be tested on "sin".
			if (bSuperScript)
			{
				String sTemp = "";
				
				// The text is rebuilt from input up to the first zero byte, with negative bytes
				// mapped to 0 to 255, so each char index matches its cell index.
				for(int zz = 0; zz < input.length && input[zz] != 0; zz++){
					if(input[zz] < 0) {
						sTemp+= String.format(Locale.US, "%c", input[zz] & 0xFF);
					} else {
						sTemp+= String.format(Locale.US, "%c", input[zz]);
					}
				}
				sTemp = sTemp.substring(0, nCount.get());

				// 마지막 공백 뒤의 단어만 남긴다
				int nIndex = sTemp.lastIndexOf(' ');
				if (nIndex != -1)
				{
					sTemp = sTemp.substring(nIndex + 1);
				}
				if (sTemp.length() > 3)
				{
					if (isFunctionName2(sTemp.substring(0, 3)))
					{
						bSuperScript = false;
						if (isSetRTF)
						{
							insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}
			}

			// A subscript also ends when ".k" follows the space.
			if (bSubScript && nCount.get() + 2 < nLength && input[nCount.get() + 1] == '.' && input[nCount.get() + 2] == 'k')
			{
				bSubScript = false;
			}

			// While bSigma, bLimit, bIntegral or bPi is set, text is pending and the output does
			// not end in a space, an extra space is written first.
			if (bSigma || bLimit || bIntegral || bPi)
			{
				if(nReturn.get() > 0 && pszReturn[nReturn.get()-1] != ' ') {
					if(sBackWord.length() > 0) {
						insertOneData(pszReturn, nReturn, (byte)' ');
					}
				}
			}

			insertData(sBackWord, pszReturn, nReturn, pCurrent);

			return 0;
		}

		/*
		 * "---", 하이픈, 빼기 부호를 처리한다.
		 */
		private int currentDash(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength) {
			// Handles '-'. "---" writes three "_" and skips two cells, and a '-' already pending
			// in MINUS mode absorbs the new one. "--" not followed by a third '-' is a "hyphen". A
			// last '-' is "_" after '-', "minus" after '?' and "hyphen" otherwise. In every other
			// case MINUS mode lets the next cell decide.
			if (sWord.toString().equals("---")) {
				insertData(sBackWord, pszReturn, nReturn, "_");
				insertData(sBackWord, pszReturn, nReturn, "_");
				insertData(sBackWord, pszReturn, nReturn, "_");

				nCount.increase();
				nCount.increase();

				stMode = NEMETH_CONVERT_MODE.NONE;

				return 0;
			}

			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				return 0;
			}

			// For "--x" both cells are consumed here: nCount advances once, and convert's
			// increment passes the second '-'.
			if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '-'
					&& ((nCount.get() + 2 < nLength && input[nCount.get() + 2] != '-') || nCount.get() + 2 == nLength))
			{
				insertData(sBackWord, pszReturn, nReturn, "hyphen", Utils.getNextChar(input, nCount.get() + 1, nLength));

				nCount.increase();
				return 0;
			} else if (nCount.get() + 1 == nLength) {
				if (nCount.get() > 0 && input[nCount.get() - 1] == '-')
				{
					insertData(sBackWord, pszReturn, nReturn, "_");
				} else
				{
					boolean bFraction = false;
					if(nCount.get() > 0 && input[nCount.get() -1 ] == '?') {
						bFraction = true;
					}

					if (bFraction) {
						insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength));
					} else {
						insertData(sBackWord, pszReturn, nReturn, "hyphen", Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					return 0;
				}
			}

			stMode = NEMETH_CONVERT_MODE.MINUS;
			return 0;
		}

		/*
		 * 분수 또는 대분수의 시작 부호 "?" 를 처리한다.
		 */
		private int currentQuestion(byte[] input, MathInteger nCount, int nLength)
		{
			// '?' opens a fraction. A '-' pending before it is "minus" when the two cells starting
			// three back are "_#", and "negative" otherwise. In PERIOD mode the '?' is declined so
			// that convertPeriod can pass it to getGreekData.
			if(stMode == NEMETH_CONVERT_MODE.MINUS) {
				if(nCount.get() > 2 && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get()-3, nCount.get()), "_#".getBytes(), 2) == 0) {
					insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)'-');
				} else {
					insertData(sBackWord, pszReturn, nReturn, "negative", Utils.getNextChar(input, nCount.get() + 1, nLength));
				}
			}
			
			if(stMode == NEMETH_CONVERT_MODE.PERIOD) {
				return -1;
			}

			// '_' before '?' opens a mixed number instead. Either way nFractionMode counts the
			// open fraction and NUMBER mode reads what follows.
			if(nCount.get() > 0 && input[nCount.get()-1] == '_')
			{
				insertData(sBackWord, pszReturn, nReturn, "Open Mixed Number", Utils.getNextChar(input, nCount.get() + 1, nLength));
			}
			else {
				insertData(sBackWord, pszReturn, nReturn, "Open Fraction ", Utils.getNextChar(input, nCount.get() + 1, nLength));
			}
			nFractionMode++;
			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return 0;
		}

		/*
		 * "#" 부호를 처리한다. 분수 안이면 분수 또는 대분수의 끝 부호로 처리한다.
		 */
		private int currentSharp(byte[] input, MathInteger nCount, int nLength)
		{
			// '#' after '@' in CHARACTER mode is declined so that convertCharacter reads it after
			// the '@' prefix. Inside a fraction, a '#' before a number stays a number indicator
			// and otherwise closes the fraction, as a mixed number after '_'. Elsewhere it only
			// selects NUMBER mode, unless MINUS, PERIOD or CHARACTER is pending, in which case
			// that converter reads it.
			if(stMode == NEMETH_CONVERT_MODE.CHARACTER && nCount.get() > 0 && input[nCount.get()-1] == '@') {
				return -1;
			}
			
			if (nFractionMode > 0)
			{
				if(nCount.get() + 1 < input.length && isNumber(input[nCount.get() + 1]))
				{
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
				if (nCount.get() > 0 && input[nCount.get() - 1] == '_')
				{
					insertData(sBackWord, pszReturn, nReturn, "Close Mixed Number", Utils.getNextChar(input, nCount.get() + 1, nLength));
				} else
				{
					insertData(sBackWord, pszReturn, nReturn, "Close Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
				}
				// The close lowers nFractionMode, so a later '/' reads as "over" only while
				// another fraction is still open.
				nFractionMode--;
				stMode = NEMETH_CONVERT_MODE.NONE;

				return 0;
			}
			else if(stMode == NEMETH_CONVERT_MODE.MINUS || stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.CHARACTER) {
				return -1;
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;

			return 0;
		}

		/*
		 * "^" 부호(도 기호, 윗첨자)를 처리한다.
		 */
		private int currentCaret(StringBuilder sWord, byte[] input, MathInteger nCount, int nLength)
		{

			if (sWord.toString().equals("^.*"))
			{
				nCount.increase();
				nCount.increase();
				insertData(sBackWord, pszReturn, nReturn, "degree", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)0xB0);

				if(nCount.get() + 2 < nLength && input[nCount.get() + 1] == '\"'
					&& isNumber(input[nCount.get() + 2])) {
					insertOneData(pszReturn, nReturn, (byte)' ');
				}

				bDegree = true;
				return 0;
			}

			if (bSubScript)
			{
				if (nCount.get() > 0 && input[nCount.get() - 1] != ';')
				{
					bSubScript = false;
					if (isSetRTF)
					{
						if(!bIntegral)
						{
							if(!(nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == ')'))
								insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}
			} else
			{
				if (nCount.get() > 0 && isNumber(input[nCount.get() - 1]))
				{
					if (nCount.get() > 1 && isCharacter(input[nCount.get() - 2]))
					{
						if (isSetRTF)
						{
							insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
						}
					}
				}

			}

			if (bSuperScript)
			{
				stMode = NEMETH_CONVERT_MODE.EXPONENT;
			} else
			{
				bSuperScript = true;
				stMode = NEMETH_CONVERT_MODE.EXPONENT;
			}

			// 시그마 바로 뒤의 "]" 앞에서는 RTF 가 아니면 윗첨자를 넣지 않는다
			if (bSigma && (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ']') && !isSetRTF)
			{
			} else
			{
				insertData(sBackWord, pszReturn, nReturn, "superscript",
						Utils.getNextChar(input, nCount.get() + 1, nLength));
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == ' ')
					{
						nCount.set(nCount.get() + 1);

						insertData(sBackWord, pszReturn, nReturn, " ");

						if (isNumber(input[nCount.get() + 1]))
						{
							stMode = NEMETH_CONVERT_MODE.NUMBER;
						}

					}
				}
			}

			return 0;
		}

        private int currentPeriod(byte[] input, MathInteger nCount, int nLength) {

            if (stMode == NEMETH_CONVERT_MODE.MINUS) {
                if (nCount.get() - 2 > 0 && input[nCount.get() - 1] == '-' && input[nCount.get() - 2] == '-') {
                    insertData(sBackWord, pszReturn, nReturn, "_");
                } else {
                    insertData(sBackWord, pszReturn, nReturn,
                            "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null,true,null,Byte.valueOf((byte) '-'));
                }
            }

            //Character 모드면 소문자 변화하는게 우선이기 때문에 반환하고
            if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
                return -1;

            //그게 아니면 Period
            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '1') {
                if (nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get() - 1] == ' ')) {
                    stMode = NEMETH_CONVERT_MODE.PERIOD;
                    return 0;
                }
                else if (stMode != NEMETH_CONVERT_MODE.NUMBER) {
                    stMode = NEMETH_CONVERT_MODE.PERIOD;
                    return 0;
                }
            } else {
                stMode = NEMETH_CONVERT_MODE.PERIOD;
                return 0;
            }
            return -1;
        }

        private int currentUnderline(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
        {
            if (stMode == NEMETH_CONVERT_MODE.MINUS)
            {
                if (nCount.get()+1<nLength && input[nCount.get() + 1] == '4')
                    insertData(sBackWord, pszReturn, nReturn, "_");
                else
                    insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
            }
            if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '0')//공집합
            {
                if ((nCount.get() ==0 ||(nCount.get() > 0 && input[nCount.get() - 1] == ' ')) &&
                        (nCount.get() + 2 == nLength || input[nCount.get() + 2] == ' '))
                {
                    insertData(sBackWord, pszReturn, nReturn, "null set", input[nCount.get() + 2],null,true,null, null);
                    nCount.increase();
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return 0;
                }
            }

            // 위 가로선 안에서 뒤에 <가 오면 문자 모드
            if (bOverBar && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '<')
            {
                stMode = NEMETH_CONVERT_MODE.CHARACTER;
                return 0;
            }
            // 루트 반복문이고, 깊이가 있으면
            if (nRootMode > 0)
            {
                // 분수 안에서 뒤에 /가 오면 루트를 닫지 않음
                if (nFractionMode > 0 && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '/')
                    return 0;
                // 분수 안에서 뒤에 <가 오면 문자 모드
                if (nFractionMode > 0 && nCount.get() + 1 < nLength && input[nCount.get() + 1] == '<')
                {
                    stMode = NEMETH_CONVERT_MODE.CHARACTER;
                    return 0;
                }
                // 뒤에 ]가 이어지면 루트를 아직 닫지 않음
                if (isNextContinue(input, nCount.get() + 1, (byte) ']', nLength))
                    return 0;
                nRootMode--;

                insertData(sBackWord, pszReturn, nReturn, "End Root", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return 0;
            }
            else if (bSubScript)
            {
                // 아래첨자 종료
                bSubScript = false;
                insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;
                return 0;
            }

            else if (stMode != NEMETH_CONVERT_MODE.CHARACTER)
            {
                stMode = NEMETH_CONVERT_MODE.CHARACTER;
                return 0;
            }
            return -1;
        }

        private int currentDollar(byte pCurrent, byte[] input, MathInteger nCount, int nLength)
        {
            if (pCurrent == '\'')
            {
                backTranslate(sBackWord, pszReturn, nReturn);

                //각의 모드인데, 반환값이 0보다 크고 앞의 값이 숫자면
                if (bDegree && nReturn.get() > 0 && isNumber(pszReturn[nReturn.get()-1]))
                {
                    if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "seconds", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    } else{
                        insertData(sBackWord, pszReturn, nReturn, "minutes", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                    }
                    return 0;
                }

                if (nReturn.get() > 0 && isNumber(pszReturn[nReturn.get() - 1]))
                {
                    if (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && (isNumber(input[nCount.get() + 1]) || input[nCount.get() + 1] == ' ')))
                    {
                        insertData(sBackWord, pszReturn, nReturn, "feet", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                        return 0;
                    }
                    else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == '\'') {
                            nCount.increase();
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "ellipsis", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "inches", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }

                        return 0;
                    }
                }
                if (nReturn.get() > 0 && isCharacter(pszReturn[nReturn.get() - 1]))
                {
                    if (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == ' ' || input[nCount.get() + 1] == ',' || input[nCount.get() + 1] == ')' || input[nCount.get() + 1] == '('))) {
                        insertData(sBackWord, pszReturn, nReturn, "prime", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '\''));
                        return 0;
                    } else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '\'') {
                        if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == '\'') {
                            nCount.increase();
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "ellipsis", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        } else {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "double prime", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        return 0;
                    }
                }

            }

            if (stMode == NEMETH_CONVERT_MODE.MINUS)
            {
                if (nCount.get() > 1 && input[nCount.get() - 2] == '-')
                    insertData(sBackWord, pszReturn, nReturn, "_");
                else
                    insertData(sBackWord, pszReturn, nReturn, "minus", null, null,true,null,Byte.valueOf((byte) '-'));
            }

            if (stMode == NEMETH_CONVERT_MODE.CHARACTER || stMode == NEMETH_CONVERT_MODE.PERIOD)
                return -1;
            stMode = NEMETH_CONVERT_MODE.CHARACTER;
            return 0;
        }

        private int currentComma(byte pCurrent, byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos)
        {

            boolean isEnd = nCount.get() + 1 < nLength;
            byte nextByte = input[nCount.get() + 1];
            byte next2Byte = input[nCount.get() + 2];
            if (isEnd && nextByte == '=')
            {
                if (stMode == NEMETH_CONVERT_MODE.MINUS)
                    insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
                nCount.increase();

                // 가로선, 합, 극한, 적분 등에서 infinity 뒤에 ]가 오면 다음 문자를 한 칸 뒤에서 읽는다.
                if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ']' && (bOverBar || bUnderBar||bInterior || bSigma || bLimit || bIntegral || bPi))
                    nNextPos.set(1);

                // 앞에 !@ 가 있으면 with infinity
                if (nCount.get() > 2 && input[nCount.get() - 3] == '!' && input[nCount.get() - 2] == '@')
                    insertData(sBackWord, pszReturn, nReturn, "with infinity", input[1 + nCount.get() + nNextPos.get()]);
                else
                    insertData(sBackWord, pszReturn, nReturn, "infinity", input[1 + nCount.get() + nNextPos.get()]);
                return 0;
            }
            //세로선
            else if (isEnd && nextByte == '\\')
            {
                bVerticalBar = !bVerticalBar;
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "(enlarged)|", Utils.getNextChar(input, nCount.get() + 1, nLength));
                return 0;
            }
            else if (isEnd && nextByte == '\'')
            {
                if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
                    insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
                }

                if (stMode == NEMETH_CONVERT_MODE.CHARACTER && nCount.get() > 0 && input[nCount.get() - 1] == '_') {
                    insertData(sBackWord, pszReturn, nReturn, "bold", Utils.getNextChar(input, nCount.get() + 1, nLength));
                }
                nCount.increase();

                insertData(sBackWord, pszReturn, nReturn, "note", Utils.getNextChar(input, nCount.get() + 1, nLength));
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }

            //complex fraction
            else if (isEnd && nextByte == '?')
            {
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Open Complex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nFractionMode++;
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }
            else if (isEnd && nextByte == '#')
            {
                if (nFractionMode > 0)
                {
                    nCount.increase();
                    insertData(sBackWord, pszReturn, nReturn, "Close Complex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    nFractionMode--;
                    stMode = NEMETH_CONVERT_MODE.NONE;

                    return 0;
                }
            }
            else if (isEnd && nextByte == '/')
            {
                if (nFractionMode > 0)
                {
                    nCount.increase();
                    insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength), null,true,null,Byte.valueOf((byte) '/'));
                    stMode = NEMETH_CONVERT_MODE.NUMBER;

                    return 0;
                }
            }

            // ,,/ 분수선
            else if (nCount.get() + 2 < nLength && nextByte == ',' && next2Byte == '/' && (nFractionMode > 0))
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true,null,Byte.valueOf((byte) '/'));
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }

            //statement
            else if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 4), ",s_4".getBytes(), 4) == 0)
            {
                nCount.increase();
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Statement", Utils.getNextChar(input, nCount.get() + 1, nLength), null, false, null, null);
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }
            else if (nCount.get() + 2 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 3), ",,?".getBytes(), 3) == 0)
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Open Hypercomplex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nFractionMode++;
                stMode = NEMETH_CONVERT_MODE.NUMBER;

                return 0;
            }
            else if (nCount.get() + 2 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get(), nCount.get() + 3), ",,#".getBytes(), 3) == 0 && nFractionMode > 0)
            {
                nCount.increase();
                nCount.increase();
                insertData(sBackWord, pszReturn, nReturn, "Close Hypercomplex Fraction", Utils.getNextChar(input, nCount.get() + 1, nLength));
                nFractionMode--;
                stMode = NEMETH_CONVERT_MODE.NONE;

                return 0;
            }

            switch (stMode)
            {
                //지수 찾는거
                case EXPONENT:
                    insertData(sBackWord, pszReturn, nReturn, pCurrent);
                    return 0;
                case NUMBER:
                    //숫자일 때 오해할 수 있는 상황들
                    if (nCount.get() + 1 < nLength && (isCharacter(input[nCount.get() + 1]) || input[nCount.get() + 1] == ',') )
                    {
                        if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '+')
                            insertData(sBackWord, pszReturn, nReturn, " ");

                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        sBackWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));
                        nCount.increase();
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        bUpperOneChar = true;
                    }
                    else
                        insertData(sBackWord, pszReturn, nReturn, pCurrent);
                    return 0;
                case PERIOD:
                    //그리스 문자
                    if (nCount.get() + 1 < nLength && (isCharacter(input[nCount.get() + 1]) ||input[nCount.get() + 1] == '&' || input[nCount.get() + 1] == '?'|| input[nCount.get() + 1] == ':'))
                    {
                        String sWord = getGreekData(input[nCount.get() + 1]);
                        if(!sWord.isEmpty()) {
                            nCount.increase();
                            insertData(sBackWord, pszReturn, nReturn, "cap " + sWord, Utils.getNextChar(input, nCount.get() + 1, nLength));
                        }
                        else
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));

                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                    //그리스 theta
                    else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '?')
                    {
                        nCount.increase();
                        insertData(sBackWord, pszReturn, nReturn, "theta", Utils.getNextChar(input, nCount.get() + 1, nLength));
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                    else if (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == '(' || input[nCount.get() + 1] == ')'))
                        return -1;
                    else {
                        // 그 외에는 .과 ,를 그대로 출력
                        insertData(sBackWord, pszReturn, nReturn, ".");
                        insertData(sBackWord, pszReturn, nReturn, ",");
                        stMode = NEMETH_CONVERT_MODE.NONE;
                        return 0;
                    }
                case CHARACTER:
                    //소문자 영어로 바꾸기
                    return -1;
                case MINUS:
                    if (nCount.get() > 1 && input[nCount.get() - 2] == '-')
                        insertData(sBackWord, pszReturn, nReturn, "_");

                        // 앞이 ,= 이면 hyphen을 출력하지 않음
                    else if (nCount.get() > 1 && input[nCount.get() - 1] == '=' && input[nCount.get() - 2] == ',')
                    {
                        //Empty
                    }
                    else {

                        insertData(sBackWord, pszReturn, nReturn, "hyphen", pCurrent);
                    }
                    if (nCount.get() + 1 < nLength && isCharacter(input[nCount.get() + 1])) {
                        insertData(sBackWord, pszReturn, nReturn, " ");
                        runUpperChar(pCurrent, input, nCount);
                        return 0;
                    }
                    insertData(sBackWord, pszReturn, nReturn, pCurrent, null, null);
                    stMode = NEMETH_CONVERT_MODE.NONE;
                    return 0;
                default:
                    // CC가 대문자 만들 때 사용됨
                    if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ',') {
                        bUpperChar = true;
                        nCount.increase();
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    }
                    //뒤에 공백이 있음
                    else if ( nCount.get() + 1 < nLength && input[nCount.get() + 1] == ' ')
                    {
                        if(nReturn.get() > 0 && pszReturn[nReturn.get()-1] != ' ')
                            insertData(sBackWord, pszReturn, nReturn, pCurrent);
                        else
                            sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    }
                    else if (nCount.get() + 1 < nLength && isCharacter(input[nCount.get() + 1]) ) {
                        runUpperChar(pCurrent, input, nCount);
                    }
                    //comma null
                    else if ((nCount.get() + 1 == nLength) ||
                            (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '.'))
                    {
                        insertData(sBackWord, pszReturn, nReturn, ",", Utils.getNextChar(input, nCount.get() + 1, nLength));
                    }
                    else
                        sBackWord.append(HanStringUtil.byteToString(pCurrent));
                    return 0;
            }
        }

        private void runUpperChar(byte pCurrent, byte[] input, MathInteger nCount){

            if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == '+')
                sBackWord.append(' ');
            else if (sBackWord.length() > 1)
                backTranslate(sBackWord, pszReturn, nReturn);

            sBackWord.append(HanStringUtil.byteToString(pCurrent));
            sBackWord.append(HanStringUtil.byteToString(input[nCount.get() + 1]));

            nCount.increase();
            stMode = NEMETH_CONVERT_MODE.NONE;
            bUpperOneChar = true;

        }

		/**
		 * Nemeth code 역변환시 이중따옴표에 대한 처리
		 */
		private int currentDoubleQuto(byte[] input, String sLastWord, MathInteger nCount, int nLength) {

			bUpperOneChar = false;

			if (bSubScript2) {
				bSubScript2 = false;

				if (isSetRTF) {
					insertData(sBackWord, pszReturn, nReturn, "EndSub ");

					if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
						insertData(sBackWord, pszReturn, nReturn, "    ");
					}
				} else
					insertData(sBackWord, pszReturn, nReturn, "baseline",
							Utils.getNextChar(input, nCount.get() + 1, nLength));

				if (nCount.get() + 1 < nLength && (input[nCount.get() + 1] == 'k'
						|| input[nCount.get() + 1] == '1'))
					stMode = NEMETH_CONVERT_MODE.CHARACTER;

				return 0;
			}

			if (sLastWord.equals(".,s")) {
				insertData(sBackWord, pszReturn, nReturn, " ");

				return 0;
			}

			if (bSuperScript || bSubScript) {
				bSuperScript = false;
				bSubScript = false;

				if (stMode == NEMETH_CONVERT_MODE.MINUS) {
					insertData(sBackWord, pszReturn, nReturn, "negative",
							Utils.getNextChar(input, nCount.get() + 1, nLength));
				}

				if (isNextEndSpace(input, nCount.get() + 1, (byte) '<', nLength) && isNextContinue(input, nCount.get() + 1, (byte) ']', nLength)
						&& !bOverBar && input[nCount.get() + 1] != '+' && input[nCount.get() + 1] != '-' && input[nCount.get() + 1] != '.')
					return addOverChar(input, nCount, nLength, true);
				else {
					if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && isSetRTF)
						insertData(sBackWord, pszReturn, nReturn, "    ");

					insertData(sBackWord, pszReturn, nReturn, "baseline",
							Utils.getNextChar(input, nCount.get() + 1, nLength));

					if (nCount.get() + 2 < nLength && isCharacter(input[nCount.get() + 2])) {
						if (input[nCount.get() + 1] == ',') {
							insertData(sBackWord, pszReturn, nReturn, " ");
						}
					}

					if (nCount.get() + 1 < nLength
							&& (input[nCount.get() + 1] == 'k' || input[nCount.get() + 1] == '1')) {
						stMode = NEMETH_CONVERT_MODE.CHARACTER;
						return 0;
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			byte[] target = null;

			if (nCount.get() + 1 + 4 < input.length) {
				target = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 4);
			}

			byte[] target2 = null;

			if (nCount.get() + 1 + 3 < input.length) {
				target2 = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 3);
			}

			byte[] target3 = null;

			if (nCount.get() + 1 + 2 < input.length) {
				target3 = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 2);
			}

			if ((target != null && nCount.get() + 4 < nLength
					&& HanMemoryUtils.memcmp(target, ".,s%".getBytes(), 4) == 0)
					|| (target2 != null
							&& nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(target2, ".s%".getBytes(), 3) == 0)) {
				bSigma = true;
				return 0;
			} else if (target2 != null && nCount.get() + 3 < nLength
					&& HanMemoryUtils.memcmp(target2, "lim".getBytes(), 3) == 0) {
				bLimit = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (target3 != null && nCount.get() + 2 < nLength
					&& HanMemoryUtils.memcmp(target3, "!%".getBytes(), 2) == 0) {
				bIntegral = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (target != null
					&& nCount.get() + 4 < nLength && HanMemoryUtils.memcmp(target, ".,p%".getBytes(), 4) == 0) {
				bPi = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}

			return addOverChar(input, nCount, nLength, false);
		}

		/**
		 * 윗줄/밑줄 처리 및 현재 모드에 따른 후속 처리
		 */
		private int addOverChar(byte[] input, MathInteger nCount, int nLength, boolean byPass) {
			if ((isNextEndSpace(input, nCount.get() + 1, (byte) '<', nLength, false)
					&& isNextContinue(input, nCount.get() + 1, (byte) ']', nLength, true)) || byPass) {
				bOverBar = true;

				int nCheckOver = -1; // 지수 모드의 조건부 처리를 위하여 사용
				int nRevers = 0;
				for (nRevers = nCount.get() + 1; nRevers < nLength; nRevers++) {
					if (input[nRevers] == ']' && input[nRevers - 1] == '<') {
						if (nCheckOver == nRevers - 1) {
							bOverBar = false;
						}
					}

					if (input[nRevers] == '<')
						if (nCheckOver == -1)
							nCheckOver = nRevers;

					if (input[nRevers] == ']') {
						break;
					}
				}

				if (bOverBar) {
					if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
						insertData(sBackWord, pszReturn, nReturn, ".");
					}

					if (stMode == NEMETH_CONVERT_MODE.NUMBER && nReturn.get() > 0
							&& (pszReturn[nReturn.get() - 1] == '.' || isNumber(pszReturn[nReturn.get() - 1]))) {
						bInsertOverStart = true;
						insertData(sBackWord, pszReturn, nReturn, "over",
								Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					if (stMode == NEMETH_CONVERT_MODE.MINUS) {
						insertData(sBackWord, pszReturn, nReturn, "minus",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;

					if (!isNextEndSpace(input, nCount.get() + 1, (byte) '%', nLength)) {
						if (isSetRTF && !bInsertOverStart) {
							bInsertOverStartCase2 = true;
							insertData(sBackWord, pszReturn, nReturn, "StartOver ");
						}

						return 0;
					}
				} // bOverBar
			}

			if (isNextEndSpace(input, nCount.get() + 1, (byte) '%', nLength)
					&& isNextContinue(input, nCount.get() + 1, (byte) ']', nLength)) {
				bUnderBar = true;

				int nCheckOver = -1; // 지수 모드의 조건부 처리를 위하여 사용
				int nRevers = 0;
				for (nRevers = nCount.get() + 1; nRevers < nLength; nRevers++) {
					if (input[nRevers] == ']' && input[nRevers - 1] == '%')
						if (nCheckOver == nRevers - 1)
							bUnderBar = false;

					if (input[nRevers] == '%')
						if (nCheckOver == -1)
							nCheckOver = nRevers;

					if (input[nRevers] == ']')
						break;
				}

				if (bUnderBar) {
					if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
						insertData(sBackWord, pszReturn, nReturn, ".");
					} else if (isSetRTF) {
						insertData(sBackWord, pszReturn, nReturn, "StartOver ");
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && nCount.get() + 1 < nLength
					&& input[nCount.get() + 1] == 0x31 && (nCount.get() == 0 
					|| (nCount.get() > 0 && input[nCount.get() - 1] == ' '))) {
				nCount.increase();
				insertData(sBackWord, pszReturn, nReturn, "is to",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) ':');
				return 0;
			}

			switch (stMode) {
			case PERIOD:
			case CHARACTER:
				return -1;
			case MINUS:
				insertData(sBackWord, pszReturn, nReturn, "minus",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');

				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;
			default:
				if (nCount.get() + 1 < nLength && isNumber(input[nCount.get() + 1])) {
					if (bDegree == false) {
						if (input[nCount.get() + 1] == 0x31) {
							if (nLength == 2) {
								stMode = NEMETH_CONVERT_MODE.CHARACTER;
								return 0;
							} else {
								if (nCount.get() + 2 < nLength && input[nCount.get() + 2] == ' ') {
									if (nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
										stMode = NEMETH_CONVERT_MODE.CHARACTER;
										return 0;
									}

									if (nCount.get() == 0) {
										stMode = NEMETH_CONVERT_MODE.CHARACTER;
										return 0;
									}
								}

								if (nCount.get() + 2 == nLength && nCount.get() > 0 && input[nCount.get() - 1] == ' ') {
									stMode = NEMETH_CONVERT_MODE.CHARACTER;
									return 0;
								}
							}
						}

						insertData(sBackWord, pszReturn, nReturn, "baseline",
								Utils.getNextChar(input, nCount.get() + 1, nLength));
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '/') {
					return 0;
				} else if (stMode == NEMETH_CONVERT_MODE.NUMBER && bDegree) {
					bDegree = false;
					return 0;
				} else {
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == '(') {
						// 여는 괄호가 이어지면 모드를 유지한다.
					} else {
						stMode = NEMETH_CONVERT_MODE.CHARACTER;
					}

					// ^와 _ 처리 이후 CHARACTER, NUMBER 모드에서 NONE 로 변환하는 경우
					if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != ']'
							&& !(nCount.get() + 1 < nLength && (input[nCount.get() + 1] == 'k'
									|| input[nCount.get() + 1] == '1'))) {
						insertData(sBackWord, pszReturn, nReturn, "baseline",
								Utils.getNextChar(input, nCount.get() + 1, nLength));

						stMode = NEMETH_CONVERT_MODE.NONE;
					}

					// 직전 출력이 공백이 아니면 공백 추가
					if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != ' ') {
						insertData(sBackWord, pszReturn, nReturn, " ", null);
					}
				}
				return 0;
			}
		}

		/**
		 * 세로선 및 절댓값 기호 처리
		 */
		private int currentReversSlash(byte[] input, MathInteger nCount, int nLength) {

			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				bVerticalBar = !bVerticalBar;
				insertData(sBackWord, pszReturn, nReturn, "minus",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '-');
			}

			// 집합에서 'such that' 삽입
			if (nParentMode > 0) {
				if (nCount.get() > 0 && input[nCount.get() - 1] == ' ' && input[nCount.get() + 1] == ' ') {
					insertData(sBackWord, pszReturn, nReturn, "such that",
							Utils.getNextChar(input, nCount.get() + 1, nLength));
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}

			}

			if (bDoubleAbsoluteMode == false) {
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == '\\') {
						insertData(sBackWord, pszReturn, nReturn, "start absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "start absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

						stMode = NEMETH_CONVERT_MODE.NUMBER;
						bDoubleAbsoluteMode = true;
						return 0;
					}
				}
			}

			if (bDoubleAbsoluteMode) {
				if (nCount.get() + 1 < nLength) {
					if (input[nCount.get() + 1] == '\\') {
						insertData(sBackWord, pszReturn, nReturn, "end absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "end absolute value",
								Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

						stMode = NEMETH_CONVERT_MODE.NUMBER;
						bDoubleAbsoluteMode = false;
						return 0;
					}
				}

				if (bAbsoluteMode == false) {
					bAbsoluteMode = true;
					insertData(sBackWord, pszReturn, nReturn, "end absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (bAbsoluteMode) {
					bAbsoluteMode = false;
					insertData(sBackWord, pszReturn, nReturn, "start absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			}

			if (bAbsoluteMode == false) {
				if ((nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get() - 1] == ' '))
						&& (nCount.get() + 1 == nLength || (nCount.get() + 1 < nLength && input[nCount.get() + 1] == ' '))) {
					insertData(sBackWord, pszReturn, nReturn, "vertical-line",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (isNextContinue(input, nCount.get() + 1, (byte) '\\', nLength)) {
					insertData(sBackWord, pszReturn, nReturn, "start absolute value",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

					bAbsoluteMode = true;
				} else {
					insertData(sBackWord, pszReturn, nReturn, "vertical-line",
							Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');

					if (nCount.get() + 2 < nLength) {
						if (input[nCount.get() + 1] == ',' && isCharacter(input[nCount.get() + 2]))
							insertData(sBackWord, pszReturn, nReturn, " ");
					}

					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				}
			} else {
				bAbsoluteMode = false;
				insertData(sBackWord, pszReturn, nReturn, "end absolute value",
						Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) '|');
			}

			stMode = NEMETH_CONVERT_MODE.NUMBER;
			return 0;
		}

		private int currentLesser(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x2c) {
				stMode = NEMETH_CONVERT_MODE.NONE;
				return -1;
			}

			if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				if (nCount.get() > 1 && isNumber(input[nCount.get() - 2]))
					insertData(sBackWord, pszReturn, nReturn, "minus", pCurrent, null, true, null, (byte) 0x2d);
				else
					insertData(sBackWord, pszReturn, nReturn, "negative", pCurrent);
			}

			// the number of preceding periods selects the radical nesting level
			if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
				if (nCount.get() > 2 && input[nCount.get() - 3] == (byte)0x2e && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("3rdORad".getBytes(), 0, pSub, 0, "3rdORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "3rd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("2ndORad".getBytes(), 0, pSub, 0, "2ndORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "2nd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("1stORad".getBytes(), 0, pSub, 0, "1stORad".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "1st of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				}
			}

			// a function name in the current word ends the superscript
			if (bSuperScript) {
				String sTemp = "";
				int zz;
				for (zz = 0; zz < input.length && input[zz] != 0x00; zz++) {
					if (input[zz] < 0)
						sTemp += String.format(Locale.US, "%c", input[zz] & 0xff);
					else {
						sTemp += String.format(Locale.US, "%c", input[zz]);
					}
				}

				sTemp = sTemp.substring(0, nCount.get());
				int nIndex = sTemp.lastIndexOf(32);
				if (nIndex != -1)
					sTemp = sTemp.substring(nIndex + 1);

				if (sTemp.length() > 3 && isFunctionName2(sTemp.substring(0,3))) {
					bSuperScript = false;
					if (isSetRTF) {
						insertData(sBackWord, pszReturn, nReturn, "baseline", Utils.getNextChar(input, nCount.get() + 1, nLength));
					}					
				}
			}
			
			HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
			HanMemoryUtils.memcpy("Root".getBytes(), 0, pSub, 0, "Root".getBytes().length);

			if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x20)
				insertData(sBackWord, pszReturn, nReturn, " ");

			insertData(sBackWord, pszReturn, nReturn, "Start Root", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null );
			nRootMode++;
			stMode = NEMETH_CONVERT_MODE.NUMBER;
			return 0;
		}

		private int currentGrater(byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
			if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 3), "lim".getBytes(), 3) == 0) {
				insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				bLimit = true;
				bOverBar = false;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x21) {
				nCount.increase();
				bIntegral = true;
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				insertData(sBackWord, pszReturn, nReturn, "Upper Integral", input[nCount.get() + 1 + nNextPos.get()] );
				return 0;
			} else if (bOverBar || bSigma || bIntegral || bPi) {
				if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;
				bSubScript = false;
				if (bInsertOverStart) {
					bInsertOverStart = false;
				} else
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				return 0;
			} else {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
					if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
						HanMemoryUtils.memcpy("2ndORad".getBytes(), 0, pSub, 0, "2ndORad".length());
						insertData(sBackWord, pszReturn, nReturn, "2nd of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					} else {
						HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
						HanMemoryUtils.memcpy("1stORad".getBytes(), 0, pSub, 0, "2ndORad".length());
						insertData(sBackWord, pszReturn, nReturn, "1st of radical", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
					}
				}

				if (stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;

				if (nCount.get() + 3 < nLength && input[nCount.get() + 3] == (byte)0x5d) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bOverBar = true;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x3a) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bOverBar = true;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x5d) {
				} else if (isNextEndSpace(input, nCount.get() + 1, (byte) '>', nLength)) {
					insertData(sBackWord, pszReturn, nReturn, "Root Index", Utils.getNextChar(input, nCount.get() + 1, nLength));
				} else if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x5f && input[nCount.get() + 2] == (byte)0x3c) {
					insertData(sBackWord, pszReturn, nReturn, "over", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				}
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}
		}

		private int currentSquareBracketOpen(byte [] input, MathInteger nCount, int nLength) {
			if ((stMode == NEMETH_CONVERT_MODE.NONE || stMode == NEMETH_CONVERT_MODE.NUMBER) && bSubScript) {
				insertData(sBackWord, pszReturn, nReturn, ",", Utils.getNextChar(input, nCount.get() + 1, nLength) );
				return 0;
			} else {
				if (stMode == NEMETH_CONVERT_MODE.CHARACTER || stMode == NEMETH_CONVERT_MODE.EXPONENT)
					return -1;
				bCancel = true;
				HanMemoryUtils.memset(pSub, 0, 1024, (byte) 0x00);
				HanMemoryUtils.memcpy("cancel{".getBytes(), 0, pSub, 0, "cancel{".getBytes().length);
				insertData(sBackWord, pszReturn, nReturn, "open cancellation", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null );
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			}
		}

		private int currentSquareBracketClose(byte [] input, MathInteger nCount, int nLength) {

			if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
				if (nCount.get() > 2 && input[nCount.get() - 3] == (byte)0x2e && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("3rdORadEnd".getBytes(), 0, pSub, 0, "3rdORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "3rd of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else if (nCount.get() > 1 && input[nCount.get() - 2] == (byte)0x2e) {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("2ndORadEnd".getBytes(), 0, pSub, 0, "2ndORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "2nd of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				} else {
					HanMemoryUtils.memset(pSub, 0, pSub.length, (byte) 0x00);
					HanMemoryUtils.memcpy("1stORadEnd".getBytes(), 0, pSub, 0, "1stORadEnd".getBytes().length);
					insertData(sBackWord, pszReturn, nReturn, "1st of radical end", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, pSub, null);
				}

				nRootMode--;
				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;

			} else if (bOverBar || bUnderBar) {
				if (isSetRTF) {
					if (bOverBar && bInsertOverStartCase2) {
						bInsertOverStartCase2 = false;
						insertData(sBackWord, pszReturn, nReturn, "EndOver ");
					}
					if (bUnderBar)
						insertData(sBackWord, pszReturn, nReturn, "EndOver ");
				} else {
					backTranslate(sBackWord, pszReturn, nReturn);
					// add a separating space unless one is already there
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] != 0 && input[nCount.get() + 1] != 32 && input[nCount.get() + 1] != 43) {
						if (nCount.get() > 0 && input[nCount.get() - 1] == 32) {
						} else if (nReturn.get() > 0 && pszReturn[nReturn.get() - 1] == 32) {
						} else
							insertData(sBackWord, pszReturn, nReturn, " ");
					}
				}

				bOverBar = false;
				bUnderBar = false;
				return 0;
			} else if (nRootMode > 0) {
				if (nCount.get() > 0 && input[nCount.get() - 1] == (byte)0x3c) {
				} else {
					nRootMode--;
					insertData(sBackWord, pszReturn, nReturn, "End Root", Utils.getNextChar(input, nCount.get() + 1, nLength) );
					stMode = NEMETH_CONVERT_MODE.NONE;
				}
				return 0;
			} else if (bCancel) {
				bCancel = false;
				insertData(sBackWord, pszReturn, nReturn, "close cancellation", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte) 0x7d);
				stMode = NEMETH_CONVERT_MODE.NONE;
				return 0;
			} else if (bSigma || bLimit || bIntegral || bPi) {
				backTranslate(sBackWord, pszReturn, nReturn);
				if (nCount.get() + 1 < nLength && input[nCount.get() + 1] != 0 && input[nCount.get() + 1] != 32 && nReturn.get() > 0 && pszReturn[nReturn.get() - 1] != 32)
					insertData(sBackWord, pszReturn, nReturn, " ", Utils.getNextChar(input, nCount.get() + 1, nLength));

				if (bLimit && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "Endlimit ");
				if (bSigma && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndSigma ");
				if (bIntegral && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndIntegral ");
				if (bPi && isSetRTF)
					insertData(sBackWord, pszReturn, nReturn, "EndcapPi ");
				bIntegral = false;
				bSigma = false;
				bLimit = false;
				bPi = false;
				return 0;
			} else if (stMode == NEMETH_CONVERT_MODE.MINUS) {
				bInterior = false;
				insertData(sBackWord, pszReturn, nReturn, "minus", Utils.getNextChar(input, nCount.get() + 1, nLength), null, true, null, (byte)0x2d);
				stMode = NEMETH_CONVERT_MODE.NUMBER;
				return 0;
			} else if (bInterior) {
				bInterior = false;
				if (sBackWord.length() > 0) {
					insertOneData(pszReturn, nReturn, (byte) 0x20);
					backTranslate(sBackWord, pszReturn, nReturn);
				}
			} else
				return -1;

			return 0;
		}

		private int currentPercent(byte[] input, MathInteger nCount, int nLength, MathInteger nNextPos) {
			if (bUnderBar || bSigma || bLimit || bIntegral || bPi) {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD || stMode == NEMETH_CONVERT_MODE.CHARACTER)
					return -1;
				insertData(sBackWord, pszReturn, nReturn, "under", Utils.getNextChar(input, nCount.get() + 1, nLength));
				if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x2c && isCharacter(input[nCount.get() + 2]))
					insertData(sBackWord, pszReturn, nReturn, " ", Utils.getNextChar(input, nCount.get() + 1, nLength));
				return 0;
			} else {
				byte[] tmpArray = Arrays.copyOfRange(input, nCount.get() + 1, nCount.get() + 1 + 3);
				if (nCount.get() + 3 < nLength && HanMemoryUtils.memcmp(tmpArray, "lim".getBytes(), "lim".length()) == 0) {
					insertData(sBackWord, pszReturn, nReturn, "under", Utils.getNextChar(input, nCount.get() + 1, nLength));
					bLimit = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					return 0;
				} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x21) {
					nCount.increase();
					bIntegral = true;
					stMode = NEMETH_CONVERT_MODE.NUMBER;
					insertData(sBackWord, pszReturn, nReturn, "Lower Integral", input[nCount.get() + 1 + nNextPos.get()] );
					return 0;
				} else
					return -1;
			}
		}

		private int currentColon(byte pCurrent, byte[] input, MathInteger nCount, int nLength) {
			if (stMode != NEMETH_CONVERT_MODE.CHARACTER) {
				if (stMode == NEMETH_CONVERT_MODE.PERIOD) {
					insertData(sBackWord, pszReturn, nReturn, "italic", Utils.getNextChar(input, nCount.get() + 1, nLength));
					sBackWord.append(HanStringUtil.byteToString(pCurrent));
					bCharMode = true;
					stMode = NEMETH_CONVERT_MODE.NONE;
					return 0;
				} else {
					stMode = NEMETH_CONVERT_MODE.NONE;
					if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x25) {
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, ">", Utils.getNextChar(input, nCount.get() + 1, nLength));
						return 0;
					} else if (nCount.get() + 1 < nLength && input[nCount.get() + 1] == (byte)0x3c) {
						nCount.increase();
						insertData(sBackWord, pszReturn, nReturn, "<", Utils.getNextChar(input, nCount.get() + 1, nLength));
						return 0;
					} else if (nCount.get() + 2 < nLength && input[nCount.get() + 1] == (byte)0x32 && input[nCount.get() + 2] == (byte)0x20) {
						if (nCount.get() == 0 || (nCount.get() > 0 && input[nCount.get() - 1] == 32)) {
							nCount.increase();
							insertData(sBackWord, pszReturn, nReturn, "is proportionate to", Utils.getNextChar(input, nCount.get() + 1, nLength));
							return 0;
						}
					}
				}
			}
			return -1;
		}
	}
}
