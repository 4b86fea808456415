package com.calnevo.han.util.math;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;

public class NemethConverter extends MathConverter {
	
	private enum NEMETH_CONVERT_MODE
	{
		NONE,
		NUMBER,
		PERIOD,
		EXPONENT,
		LOG,
		CHARACTER,
		MINUS,
		FRACTION
	}
	protected NemethConverter()
	{		
		isSpaceNeed = false;
		isSetDoc = false;
		isSetTTS = false;
		isSetRTF = false;
		// These settings live in MathConverter and are fixed for every Nemeth converter when it is
		// constructed.
		bsGrade = 2;		
		
		// Within each mode, a key is always listed ahead of any shorter key it begins with
		// (".*33.*" before ".*33", "ts" before "t", "''" before "'", "k:" before "k", "##" before
		// "#"). Keep that order when adding entries.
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
		// "3o" here and the single "o" below produce the same "->" text.
		this.insertTTS(INSERT_MODE.DOLLOR, "3o", "right-pointing, contracted form", false, false, "->");
		this.insertTTS(INSERT_MODE.DOLLOR, "hx", "irregular hexagon", false, false, "(Irreg Hexagon)");
		this.insertTTS(INSERT_MODE.DOLLOR, "pg", "irregular pentagon", false, false, "(Irreg Pentagon)");
		this.insertTTS(INSERT_MODE.DOLLOR, "o", "right-pointing, contracted form", false, false, "->");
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
		this.insertTTS2(INSERT_MODE.AT, "#", "asterisk", false, false, (byte)'*');
		this.insertTTS2(INSERT_MODE.AT, "*", "times", false, false, (byte)'x');
		this.insertTTS2(INSERT_MODE.AT, ":", "similar to", false, false, (byte)'~');
		// Values above 0x7F turn negative after the cast; (byte)0xA2 is -94 in Java. This
		// replacement and the ones at 0xA3, 0x95 and 0xF7 are single non-ASCII bytes.
		this.insertTTS2(INSERT_MODE.AT, "c", "cent", false, false, (byte)0xA2);
		this.insertTTS2(INSERT_MODE.AT, "l", "pound", false, false, (byte)0xA3);

		this.insertTTS(INSERT_MODE.UNDERLINE, "\"k:", "subset or equivalent to", false, false, "(IncludedIn)");
		this.insertTTS(INSERT_MODE.UNDERLINE, ".1:", "superset or equivalent to", false, false, "(RefSuperSetOf)");			
		this.insertTTS(INSERT_MODE.UNDERLINE, "@k", "SubSet of", false, false, "(SubSetOf)");	
		this.insertTTS(INSERT_MODE.UNDERLINE, ".1", "contains");
		this.insertTTS(INSERT_MODE.UNDERLINE, "@(", "(bold)[");
		this.insertTTS(INSERT_MODE.UNDERLINE, "@)", "(bold)]");
		this.insertTTS(INSERT_MODE.UNDERLINE, "]", "dagger");
		this.insertTTS(INSERT_MODE.UNDERLINE, "#", "bold");
		// "8" is registered twice in this mode, and the two entries differ only in their boolean
		// arguments (true here, false and true on the next line).
		this.insertTTS(INSERT_MODE.UNDERLINE, "8", "?", true);
		this.insertTTS(INSERT_MODE.UNDERLINE, "8", "\"", false, true);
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
		// 0x2F is the ASCII code of '/', so the slash is replaced by itself.
		this.insertTTS2(INSERT_MODE.UNDERLINE, "/", "slash", false, false, (byte)0x2F);
		
		this.insertTTS(INSERT_MODE.QUOT, "''", "ellipsis", false, false, "...");
		this.insertTTS(INSERT_MODE.QUOT, "'", "''");
		this.insertTTS2(INSERT_MODE.QUOT, "*", "times", false, false, (byte)'x');

		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "1", "is to");
		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "k:", "<=");
		this.insertTTS(INSERT_MODE.DOUBLE_QUOT, "k", "<");

		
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
		// "#" is registered twice in this mode. This entry carries the extra true argument and the
		// next one has none.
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

	@Override
	public String convertBrlToStr(String insert, int startPos, int lastPos, boolean isCheck, boolean isWord)
	{
		// The 10 spare bytes stay zero past the end of the text. startPos and lastPos index this
		// buffer, not the string.
		byte tmpBuffer[] = new byte[insert.length()+10];

		for(int nCount=0;nCount<insert.length();nCount++)
		{
			tmpBuffer[nCount] = (byte)insert.charAt(nCount);
			
			// Each of `{|}~ sits exactly 0x20 above one of @[\]^ (for example '{' 0x7B becomes '['
			// 0x5B). Both forms of these cells therefore reach the tables in the single form they
			// are keyed with, such as "[33o" or ",(". Letters stay lowercase, matching the
			// lowercase keys.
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
		// The caller's isCheck is not passed on; the byte overload always receives false from
		// here.
		byte[] returnData = this.convertBrlToStr(tmpBuffer, startPos, lastPos, false, isWord);
		String result = HanStringUtil.bytesToString(returnData);
		// Spaces are stripped from both ends of the converted text before it is returned.
		result = HanStringUtil.ltrim(result);
		result = HanStringUtil.rtrim(result);
		return result;
	}
	@Override
	public byte[] convertBrlToStr(byte[] insert, int startPos, int lastPos, boolean isCheck, boolean isWord) {
		// A new converter is built on every call, so all its mode flags and counters start cleared
		// and nothing carries over from an earlier conversion.
		return new NemethBrlConverter().convert(insert, startPos, lastPos, isCheck, isWord);
	}

	/**
	 * As an inner (non-static) class it holds a reference to the enclosing converter and can read
	 * its tables and settings.
	 */
	private class NemethBrlConverter {
        private static final String DEGREE_SHAPE = "^.*";
        private static final int DO_BREAK = 1;
        private static final int DO_CONTINUE = 0;
        private static final int DO_NOTTHING = 2;
        private static final int DO_RETRY_CONVERT = -1;
        byte insert[];
        boolean isCheck;
        boolean isWord;

        byte pszReturn[] = null;

        int startPos;
        int lastPos;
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

        int nRootMode = 0;
        int nParentMode = 0;		// 글로벌한 괄호를 나타낼때.
        int nFractionMode = 0;		// 분수에대한 모드.		
        StringBuilder sBackWord = new StringBuilder();

        NEMETH_CONVERT_MODE stMode = NEMETH_CONVERT_MODE.NONE;

        MathInteger nReturn = new MathInteger(0);
	}
}
