/*
 * Converts a math expression spelled out in English keywords, such as "Open Fraction a over b
 * Close Fraction", "x superscript 2", "Start Root x End Root" or "cap Sigma under", into a
 * fragment of Office Open XML math markup wrapped in m:oMathPara and m:oMath. XMLConverter builds
 * three lookup tables once, keeps the last input and its result, and hands each new input to a
 * fresh inner Converter. Converter first rewrites the text by merging phrases and balancing
 * fractions and roots. It then walks the UTF-8 bytes with one shared position counter that each
 * handler advances, dispatching on the keyword at that position and on a mode field that decides
 * where plain characters go. Every structural tag passes through insertData, which keeps a stack
 * of open tags on the outer object; that stack and the counters are reset at the start of each
 * conversion, drive the closing of whatever is still open at the end, and the result is then
 * validated and returned, or an empty string when validation fails.
 */
package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathBoolean;
import com.calnevo.han.util.math.number.MathInteger;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MathType Data를 OMLMath data 로 변환<br>
 * Turns a math expression spelled out in words into markup. The constructor fills three tables:
 * over, under and bar cases; function names; and phrase-to-character mappings. The last input and
 * its result are kept as a one-entry cache.
 */
public class XMLConverter {

    /**
     * Parser state read by the final switch in Converter.convert to decide where a leftover
     * character goes, and by the closing code to decide which tags to write. The FRONT values mark
     * an open prescript (m:sPre) limit and the FRONT_DATA values the part after it. The SIGMA
     * values mark n-ary limits. ENLARGED_1 is a matrix row where spaces split cells, ENLARGED_2 an
     * equation array consumed in one call, and FUNCTION means a function body is being written.
     */
    private enum XMLConvertMode {
        NONE,
        NUMBER,
        ROOT,
        SUBSCRIPT,
        SUPERSCRIPT,
        SUPERSCRIPT_FRONT,
        SUPERSCRIPT_FRONT_DATA,
        SUBSCRIPT_FRONT,
        SUBSCRIPT_FRONT_DATA,
        FUNCTION,
        SIGMA,
        SIGMA_SUBSCRIPT,
        SIGMA_SUPERSCRIPT,
        ENLARGED_1,
        ENLARGED_2
    }

    //variable
    private static final String TAG = "HanEditText-XMLConv";
    /**
     * Style used for every run written by insertChar: "b" when true, "p" otherwise. Set by the
     * "bold " keyword and cleared only at the start of the next Converter.convert, so it holds for
     * the rest of the expression.
     */
    private boolean isBold = false;
    private boolean isSetData = false;
    /**
     * Set when an "over" has moved the current fraction from numerator to denominator.
     * isFractionOver reads it to keep a later " slash " as a literal slash, and the end of
     * Converter.convert reads it to pick the closing sequence. Cleared when the outermost fraction
     * ends and at the start of each conversion.
     */
    private boolean isOverFind = false;

    private static final boolean FONT_INSERT = true;
    private static final boolean DEBUG = false;

    //control
    private static final String CTRL_HEADER_DATA = "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>";

    /**
     * Function keywords stored as bytes, each with its trailing space. isFunction and getFunction
     * compare the whole entry including that space, so "sin " matches "sin x" but not "sinh x",
     * and the first matching entry wins.
     */
    private ArrayList<byte[]> functionNames = new ArrayList<>();
    /**
     * Phrase table that isOutput scans in insertion order, with the first match winning. A longer
     * phrase must therefore be added before a shorter one that begins it, as "Square with interior
     * " comes before "Square", and spaced entries come before their bare forms.
     */
    private ArrayList<XMLOutput> outputData = new ArrayList<>();
    /**
     * Accent, bar and brace phrases with their case numbers. At a given position isOverCase
     * returns the first entry that matches, so " over bar bar" must stay ahead of " over bar". The
     * case number chooses the wrapper startOver opens and the closing tag isFoundOverParan writes.
     */
    private ArrayList<XMLOver> overData = new ArrayList<>();
    /**
     * Stack of currently open tags as text, attributes included, changed only by insertData. Its
     * first two entries are the m:oMathPara and m:oMath roots pushed at the start of
     * Converter.convert; getTotalList drops them and getLastTag looks past them. Runs written by
     * insertChar never enter it.
     */
    private ArrayList<String> sXMLTagList = new ArrayList<>();
    /**
     * Numbers of m:num and m:den elements currently open, counted by insertData. A count changes
     * only when the string passed is exactly one opening or closing tag, so tags written as part
     * of a longer string are not counted. Fraction closing code compares these counts with
     * nFraction.
     */
    private int nGlobalNumCount = 0;
    private int nGlobalDenCount = 0;
    /**
     * One-entry cache: the last raw input passed to convert and the result returned for it.
     */
    private String sSaveData;
    private String sSaveReturnData;

    //constructor.
    public XMLConverter()
    {
        // The cache starts empty; every table is filled by the calls below.
        sSaveData = "";
        sSaveReturnData = "";
        //Check if "over" finds.
        addOverCase(" over {", 0); 			//Fraction				Case 0
        addOverCase(" over bar bar", 3);	//Double Bar				Case 3
        addOverCase(" over bar", 2);		//Bar						Case 2
        addOverCase(" over caret", 10);			//Caret						Case 10
        // The phrase holds literal backslash and dot characters. All matching in this class is by
        // bytes or plain string comparison, never by regular expression, so the backslashes must
        // appear in the input as written.
        addOverCase(" over \\.--\\.", 5);		//Case 5
        addOverCase(" over single barb at top, right-pointing", 6);	//Arrows					Case 6
        addOverCase(" over right-pointing, contracted form", 7);	//Case 7
        addOverCase(" over double-barb at both ends", 8);	//Case 8
        addOverCase(" over concave upward arc", 9);		//Case 9

        //Check if "under" is found.
        addOverCase(" under }", 1);			//Limit				Case 1
        addOverCase(" under bar", 4);		//Bar				Case 4

        //Check if "bar" is found.
        addOverCase(" bar", 2);		//Bar								Case 2

        //functions
        addFunctionName("sinh ");
        addFunctionName("cosh ");
        addFunctionName("tanh ");
        addFunctionName("csch ");
        addFunctionName("sech ");
        addFunctionName("sec ");
        addFunctionName("cot ");
        addFunctionName("coth ");
        addFunctionName("arcsin ");
        addFunctionName("arccos ");
        addFunctionName("arctan ");
        addFunctionName("sin ");
        addFunctionName("cos ");
        addFunctionName("tan ");
        addFunctionName("csc ");
        addFunctionName("log ");

        //8208 : Hyphen
        //8209 : Noninterrupting hyphen
        //8210 : Figure dash
        //8211 : – (Short dash)
        //8722 : - (Minus sign)
        //173  : - (Soft-/optional hyphen) 0xc2ad

        //Character Mapping.
        /*************************************************************************************************************************/

        addOutputName("ellipsis", (byte)0xE2, (byte)0x8B, (byte)0xAF);	// ⋯
        addOutputName("Angle", (byte)0xE2, (byte)0x88, (byte)0xA0);	    // ∠
        addOutputName("dagger", (byte)0xE2, (byte)0x80, (byte)0xA0);	// †
        // A string entry: stored verbatim with the Unicode flag off, so insertChar may merge it
        // into the previous run.
        addOutputName("dagger ", "\\'86", false, false, 34);     // †

        addOutputName("concave upward arc", (byte)0xE2, (byte)0x8C, (byte)0x92, 34);	// ⌒
        addOutputName("Square with interior ", (byte)0xE2, (byte)0x8A, (byte)0x9E, 34); // ⊞
        addOutputName("Square", (byte)0xE2, (byte)0x96, (byte)0xA1, 12);	// □
        addOutputName("Circle with interior ", (byte)0xE2, (byte)0xA8, (byte)0x81, 34); // ⨁
        addOutputName("Circle", (byte)0xE2, (byte)0x97, (byte)0x8B, 12);	// ○
        addOutputName("Triangle", (byte)0xE2, (byte)0x96, (byte)0xB3, 12);	// △

        // Spaced and bare forms of the same phrase. isOutput also accepts a phrase whose leading
        // or trailing space is missing from the input, but the spaced entry consumes the
        // surrounding spaces when they are present.
        addOutputName(" minusandplus ", (byte)0xE2, (byte)0x88, (byte)0x93);	// ∓
        addOutputName("minusandplus", (byte)0xE2, (byte)0x88, (byte)0x93);	// ∓
        addOutputName("Inverted triangle", (byte)0xE2, (byte)0x88, (byte)0x87, 34);	// ∇
        // Zero third byte: only the first two bytes form the output.
        addOutputName(" times ",(byte)0xC3, (byte)0x97, (byte)0x00, 34);
        addOutputName("times",(byte)0xC3, (byte)0x97, (byte)0x00, 34);
        addOutputName("Start Root End Root", (byte)0xE2, (byte)0x88, (byte)0x9A, 34);	// √

        addOutputName(" intersection ", (byte)0xE2, (byte)0x88, (byte)0xA9, 34);	// ∩
        addOutputName("intersection ", (byte)0xE2, (byte)0x88, (byte)0xA9, 34);	// ∩
        addOutputName(" union ", (byte)0xE2, (byte)0x88, (byte)0xAA, 34);	// ∪
        addOutputName("union ", (byte)0xE2, (byte)0x88, (byte)0xAA, 34);	// ∪
        addOutputName(" hollow ] equal", (byte)0xE2, (byte)0x89, (byte)0x90, 34);	// ≐
        addOutputName(" hollow ", (byte)0xE2, (byte)0x88, (byte)0x98, 34);	// ∘
        addOutputName("hollow", (byte)0xE2, (byte)0x88, (byte)0x98, 34);	// ∘

        addOutputName(" degree F", (byte)0xE2, (byte)0x84, (byte)0x89, 34);	// ℉
        addOutputName(" degree C", (byte)0xE2, (byte)0x84, (byte)0x83, 34);	// ℃

        addOutputName("infinity", (byte)0xE2, (byte)0x88, (byte)0x9E, 34);	// ∞
        addOutputName("not equals", (byte)0xE2, (byte)0x89, (byte)0xA0, 34);	// ≠
        addOutputName("approximately equals", (byte)0xE2, (byte)0x89, (byte)0x88);	// ≈
        addOutputName("Identity Sign", (byte)0xE2, (byte)0x89, (byte)0xA1, 34);	// ≡
        addOutputName("congruent to", (byte)0xE2, (byte)0x89, (byte)0x85, 34);	// ≅
        addOutputName("Proportinate To", (byte)0xE2, (byte)0x88, (byte)0xB7, 34);	// ∷
        addOutputName("parallel lines", (byte)0xE2, (byte)0x88, (byte)0xA5, 34);	// ∥
        addOutputName("is to", (byte)0xE2, (byte)0x88, (byte)0xB6, 34);	// ∶
        addOutputName("<=", (byte)0xE2, (byte)0x89, (byte)0xA6, 34);	// ≦
        addOutputName(">=", (byte)0xE2, (byte)0x89, (byte)0xA7, 34);	// ≧

        addOutputName("for all", (byte)0xE2, (byte)0x88, (byte)0x80, 34);	// ∀
        addOutputName("not element of", (byte)0xE2, (byte)0x88, (byte)0x89, 34);	// ∉
        addOutputName("element of", (byte)0xE2, (byte)0x88, (byte)0x88, 34);	// ∈
        addOutputName("SubSet of", (byte)0xE2, (byte)0x8A, (byte)0x82, 34);	// ⊂
        addOutputName("Proportional To", (byte)0xE2, (byte)0x88, (byte)0x9D, 34);	// ∝
        addOutputName("contains as member", (byte)0xE2, (byte)0x88, (byte)0x8B, 34);	// ∋
        // Plain-text entries; the text is written exactly as stored, without the Unicode flag.
        addOutputName("not congruent to","\\uc1\\u8775\\'3f", false, false, 34);
        addOutputName("not similar to", (byte)0xE2, (byte)0x89, (byte)0x81, 34);	// ≁
        addOutputName("is proportionate to", (byte)0xE2, (byte)0x88, (byte)0xB7, 34);	// ∷

        addOutputName("not less than","\\uc1\\u8814\\'3f", false, false, 34);	// ≮
        addOutputName("not greater than","\\uc1\\u8815\\'3f", false, false, 34);	// ≯
        addOutputName("much less than", (byte)0xE2, (byte)0x89, (byte)0xAA, 34);	// ≪
        addOutputName("much greater than", (byte)0xE2, (byte)0x89, (byte)0xAB, 34);	// ≫

        addOutputName("right-pointing, double shaft", (byte)0xE2, (byte)0x9F, (byte)0xB9, 34); // ⟹
        addOutputName("right-pointing, contracted form", (byte)0xE2, (byte)0x86, (byte)0x92, 34); // →
        addOutputName("<---", (byte)0xE2, (byte)0x9F, (byte)0xB5, 34);
        addOutputName("right-pointing, uncontracted form, single shaft", (byte)0xE2, (byte)0x86, (byte)0x92, 34); // →
        addOutputName("left-pointing, single shaft", (byte)0xE2, (byte)0x86, (byte)0x90, 34); // ←
        addOutputName("down-pointing, single shaft", (byte)0xE2, (byte)0x86, (byte)0x93, 34); // ↓
        addOutputName("double-barb at both ends", (byte)0xE2, (byte)0x86, (byte)0x94, 34); // ↔
        addOutputName("up and down arrow", (byte)0xE2, (byte)0x86, (byte)0x95, 34); // ↕
        addOutputName("up-pointing, single shaft", (byte)0xE2, (byte)0x86, (byte)0x91, 34); // ↑
        addOutputName("down arrow", (byte)0xE2, (byte)0x86, (byte)0x93, 34); // ↓
        addOutputName("left-right double arrow", (byte)0xE2, (byte)0x87, (byte)0x94); // ⇔
        addOutputName("Northwest arrow", (byte)0xE2, (byte)0x86, (byte)0x96);	// ↖
        addOutputName("Northeast arrow", (byte)0xE2, (byte)0x86, (byte)0x97);	// ↗
        addOutputName("Southeast arrow", (byte)0xE2, (byte)0x86, (byte)0x98);	// ↘
        addOutputName("Southwest arrow", (byte)0xE2, (byte)0x86, (byte)0x99);	// ↙

        addOutputName("Double Exclamation Mark", (byte)0xE2, (byte)0x80, (byte)0xBC);	// ‼
        addOutputName("Exclamation question mark", (byte)0xE2, (byte)0x81, (byte)0x89);	// ⁉

        addOutputName("Logical-and", (byte)0xE2, (byte)0x88, (byte)0xA7, 34);// ∧
        addOutputName("Logical-or", (byte)0xE2, (byte)0x88, (byte)0xA8, 34);// ∨
        addOutputName("contains", (byte)0xE2, (byte)0x8A, (byte)0x83, 34);	// ⊃
        addOutputName("subset or equivalent to", (byte)0xE2, (byte)0x8A, (byte)0x86, 34);	// ⊆
        addOutputName("superset or equivalent to", (byte)0xE2, (byte)0x8A, (byte)0x87, 34);	// ⊇
        addOutputName("equivalent", (byte)0xE2, (byte)0x89, (byte)0x8E, 34);	// ≎
        addOutputName("Approximately equal to", (byte)0xE2, (byte)0x89, (byte)0x83, 34);	// ≃
        addOutputName("approximately equal to", (byte)0xE2, (byte)0x89, (byte)0x85, 34);	// ≅
        addOutputName("geometrically equal to", (byte)0xE2, (byte)0x89, (byte)0x91, 34);	// ≑

        addOutputName("Interrobang", (byte)0xE2, (byte)0x80, (byte)0xBD);	// ‽
        addOutputName("Double question mark", (byte)0xE2, (byte)0x81, (byte)0x87, 34);	// ⁇
        addOutputName("difference between", (byte)0xE2, (byte)0x89, (byte)0x8F, 34);	// ≏
        addOutputName("double low line", (byte)0xE2, (byte)0x80, (byte)0x97, 34);	// ‗
        addOutputName("bullet", (byte)0xE2, (byte)0x80, (byte)0xA2, 34);	// •
        // String entries without a font number or Greek flag get font number -1 and Greek false
        // through the shorter overloads.
        addOutputName(" prime", "'", false);
        addOutputName(" double prime", "''", false);

        // Several spellings of the minus sign all produce a plain hyphen. Converter.convert
        // already turns " minus " into "-" before any lookup, so the spaced form only matters for
        // text that reaches the table another way.
        addOutputName(" hyphen ", "-", false);
        addOutputName("hyphen", "-", false);
        addOutputName(" minus ", "-", false);
        addOutputName(" minus", "-", false);
        addOutputName(" multi ", (byte)0xE2, (byte)0x8B, (byte)0x85, 34);
        addOutputName(" multi", (byte)0xE2, (byte)0x8B, (byte)0x85, 34);
        addOutputName(" divided-by ", (byte)0xC3, (byte)0xB7, (byte)0x00, 34);
        addOutputName("divided-by ", (byte)0xC3, (byte)0xB7, (byte)0x00, 34);
        addOutputName(" degree", (byte)0xC2, (byte)0xB0, (byte)0x00);
        addOutputName(" plusorminus ", (byte)0xC2, (byte)0xB1, (byte)0x00);
        addOutputName("plusorminus", (byte)0xC2, (byte)0xB1, (byte)0x00);
        addOutputName(" + ", "+", false);
        addOutputName(" asterisk ", " *", false);
        addOutputName("asterisk ", "*", false);
        addOutputName("negative ", "-", false);
        addOutputName("positive ", "+", false);
        addOutputName("such that", "|", false);
        addOutputName("double vertical-line", "||", false);
        addOutputName(" vertical-line ", "|", false);
        addOutputName("vertical-line ", "|", false);
        addOutputName("similar to", "~", false);
        addOutputName("extended tilde", "~~", false);
        addOutputName("null set", (byte)0xE2, (byte)0x88, (byte)0x85, 34);

        // Greek entries: isOutput rejects a match when the next byte is an ASCII letter, so
        // "Alphabet" is left as letters, and returns -2 when " subscript" follows so the caller
        // can wrap the letter in an m:sSub.
        addOutputName("Alpha", (byte)0xCE, (byte)0xB1, (byte)0x00, -1, true);
        addOutputName("Beta", (byte)0xCE, (byte)0xB2, (byte)0x00, -1, true);
        addOutputName("Gamma", (byte)0xCE, (byte)0xB3, (byte)0x00, -1, true);
        addOutputName("Delta", (byte)0xCE, (byte)0xB4, (byte)0x00, -1, true);
        addOutputName("Epsilon", (byte)0xCE, (byte)0xB5, (byte)0x00, -1, true);
        addOutputName("Zeta", (byte)0xCE, (byte)0xB6, (byte)0x00, -1, true);
        addOutputName("Eta", (byte)0xCE, (byte)0xB7, (byte)0x00, -1, true);
        addOutputName("Theta", (byte)0xCE, (byte)0xB8, (byte)0x00, -1, true);
        addOutputName("Iota", (byte)0xCE, (byte)0xB9, (byte)0x00, -1, true);
        addOutputName("Kappa", (byte)0xCE, (byte)0xBA, (byte)0x00, -1, true);
        addOutputName("Lambda", (byte)0xCE, (byte)0xBB, (byte)0x00, -1, true);
        addOutputName("Mu", (byte)0xCE, (byte)0xBC, (byte)0x00, -1, true);
        addOutputName("Nu", (byte)0xCE, (byte)0xBD, (byte)0x00, -1, true);
        addOutputName("Xi", (byte)0xCE, (byte)0xBE, (byte)0x00, -1, true);
        addOutputName("Omicron", (byte)0xCE, (byte)0xBF, (byte)0x00, -1, true);
        addOutputName("Sampi", (byte)0xCF, (byte)0xA1, (byte)0x00, -1, true);
        addOutputName("Koph", (byte)0xCF, (byte)0x99, (byte)0x00, -1, true);
        addOutputName("Vau", (byte)0xCF, (byte)0x9D, (byte)0x00, -1, true);
        addOutputName("Pi", (byte)0xCF, (byte)0x80, (byte)0x00, -1, true);
        addOutputName("Rho", (byte)0xCF, (byte)0x81, (byte)0x00, -1, true);
        addOutputName("Sigma", (byte)0xCF, (byte)0x83, (byte)0x00, -1, true);
        addOutputName("Tau", (byte)0xCF, (byte)0x84, (byte)0x00, -1, true);
        addOutputName("Upsilon", (byte)0xCF, (byte)0x85, (byte)0x00, -1, true);
        addOutputName("Phi", (byte)0xCF, (byte)0x86, (byte)0x00, -1, true);
        addOutputName("Chi", (byte)0xCF, (byte)0x87, (byte)0x00, -1, true);
        addOutputName("Psi", (byte)0xCF, (byte)0x88, (byte)0x00, -1, true);
        addOutputName("Omega", (byte)0xCF, (byte)0x89, (byte)0x00, -1, true);

        // Capital forms start with "cap ", so at a position holding "cap Alpha" none of the
        // lowercase entries can match first.
        addOutputName("cap Alpha", (byte)0xCE, (byte)0x91, (byte)0x00, -1, true);
        addOutputName("cap Beta", (byte)0xCE, (byte)0x92, (byte)0x00, -1, true);
        addOutputName("cap Gamma", (byte)0xCE, (byte)0x93, (byte)0x00, -1, true);
        addOutputName("cap Delta", (byte)0xCE, (byte)0x94, (byte)0x00, -1, true);
        addOutputName("cap Epsilon", (byte)0xCE, (byte)0x95, (byte)0x00, -1, true);
        addOutputName("cap Zeta", (byte)0xCE, (byte)0x96, (byte)0x00, -1, true);
        addOutputName("cap Eta", (byte)0xCE, (byte)0x97, (byte)0x00, -1, true);
        addOutputName("cap Theta", (byte)0xCE, (byte)0x98, (byte)0x00, -1, true);
        addOutputName("cap Iota", (byte)0xCE, (byte)0x99, (byte)0x00, -1, true);
        addOutputName("cap Kappa", (byte)0xCE, (byte)0x9A, (byte)0x00, -1, true);
        addOutputName("cap Lambda", (byte)0xCE, (byte)0x9B, (byte)0x00, -1, true);
        addOutputName("cap Mu", (byte)0xCE, (byte)0x9C, (byte)0x00, -1, true);
        addOutputName("cap μ", (byte)0xCE, (byte)0x9C, (byte)0x00, -1, true);
        addOutputName("cap Nu", (byte)0xCE, (byte)0x9D, (byte)0x00, -1, true);
        addOutputName("cap Xi", (byte)0xCE, (byte)0x9E, (byte)0x00, -1, true);
        addOutputName("cap Omicron", (byte)0xCE, (byte)0x9F, (byte)0x00, -1, true);
        addOutputName("cap Sampi", (byte)0xCF, (byte)0xA0, (byte)0x00, -1, true);
        addOutputName("cap Koph", (byte)0xCF, (byte)0x98, (byte)0x00, -1, true);
        addOutputName("cap Vau", (byte)0xCF, (byte)0x9C, (byte)0x00, -1, true);
        addOutputName("cap Pi", (byte)0xCE, (byte)0xA0, (byte)0x00, -1, true);
        addOutputName("cap Rho", (byte)0xCE, (byte)0xA1, (byte)0x00, -1, true);
        addOutputName("cap Tau", (byte)0xCE, (byte)0xA4, (byte)0x00, -1, true);
        addOutputName("cap Upsilon", (byte)0xCE, (byte)0xA5, (byte)0x00, -1, true);
        addOutputName("cap Phi", (byte)0xCE, (byte)0xA6, (byte)0x00, -1, true);
        addOutputName("cap Chi", (byte)0xCE, (byte)0xA7, (byte)0x00, -1, true);
        addOutputName("cap Psi", (byte)0xCE, (byte)0xA8, (byte)0x00, -1, true);
        addOutputName("cap Omega", (byte)0xCE, (byte)0xA9, (byte)0x00, -1, true);

        // Currency names carry a trailing space; through the trailing-space rule of isOutput they
        // also match when any other byte follows the name.
        addOutputName(" cent", (byte)0xC2, (byte)0xA2, (byte)0x00, 34);
        addOutputName("pound ", (byte)0xEF, (byte)0xBF, (byte)0xA1, 12);	// 파운드
        addOutputName("franc ", (byte)0xE2, (byte)0x82, (byte)0xA3, 12);	// 프랑
        addOutputName("euro ", (byte)0xE2, (byte)0x82, (byte)0xAC, 12);	// 유로
        addOutputName("naria ", (byte)0xE2, (byte)0x82, (byte)0xA6, 12);	// 나이라
        addOutputName("yen ", (byte)0xEF, (byte)0xBF, (byte)0xA5, 12);	// 엔

        addOutputName("Pentagon ", (byte)0xE2, (byte)0xAC, (byte)0xA0, 12, true);	// 오각형
        addOutputName("quotation mark", (byte)0xE2, (byte)0x80, (byte)0x9A);// ‚

        /*************************************************************************************************************************/
    }

    //Class Functions
    private void addFunctionName(String name)
    {
        // Names are plain ASCII, so getBytes gives one byte per character and the string length
        // that isFunction uses equals the byte length.
        functionNames.add(name.getBytes());
    }

    /**
     * Adds one over case; its message is later compared byte by byte against the input.
     */
    private void addOverCase(String name, int type)
    {
        XMLOver overCase = new XMLOver();
        overCase.setMessage(name.getBytes());
        overCase.setCaseCount(type);
        overData.add(overCase);
    }

    private void addOutputName(String name, String data, boolean isUnicode)
    {
        // Plain string entry: no font number (-1) and not Greek.
        addOutputName(name, data, isUnicode, false, -1, false);
    }

    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData, int nFontNumber)
    {
        addOutputName(name, data, isUnicode, isUnicodeData, nFontNumber, false);
    }

    /**
     * Records one phrase. When isUnicode is true the data is wrapped between a fixed prefix and
     * suffix and flagged Unicode; otherwise it is stored as given with the caller's flag. The
     * Unicode flag later decides whether insertChar may append the text to the previous run.
     */
    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData, int fontNumber, boolean isGreek)
    {
        byte[] temp = name.getBytes();
        XMLOutput xmlData = new XMLOutput();
        xmlData.setMessage(temp);
        if(isUnicode) {
            xmlData.setOutput("\\uc1\\" + data + "\\'3f");
            xmlData.setUnicode(true);
        }
        else {
            xmlData.setOutput(data);
            xmlData.setUnicode(isUnicodeData);
        }
        xmlData.setFontNumber(fontNumber);
        xmlData.setGreek(isGreek);
        outputData.add(xmlData);
    }

    private void addOutputName(String name, byte type1, byte type2, byte type3)
    {
        addOutputName(name, type1, type2, type3, -1, false);
    }

    private void addOutputName(String name, byte type1, byte type2, byte type3, int nFontNumber)
    {
        addOutputName(name, type1, type2, type3, nFontNumber, false);
    }

    /**
     * Builds the output from raw bytes with new String, which decodes with the platform default
     * charset. The third byte doubles as a marker: zero means a two-byte character. Every entry
     * made here is flagged Unicode, so each is written as its own run.
     */
    private void addOutputName(String name, byte type1, byte type2, byte type3, int fontNumber, boolean isGreek)
    {
        byte[] temp = name.getBytes();
        XMLOutput xmlData = new XMLOutput();
        xmlData.setMessage(temp);
        xmlData.setOutput("");
        xmlData.setOutputData3(type3);	// 3바이트 문자인지 체크용
        xmlData.setUnicode(true);
        // Example: 0xC3, 0x97, 0x00 takes the else branch and decodes only the first two bytes.
        if(xmlData.getOutputData3() != (byte)0x00) {
            byte[] chardata = {type1, type2, type3};
            xmlData.setOutput(new String(chardata));
        }
        else {
            byte[] chardata = {type1, type2};
            xmlData.setOutput(new String(chardata));
        }
        xmlData.setFontNumber(fontNumber);
        xmlData.setGreek(isGreek);
        outputData.add(xmlData);
    }

    /**
     * True when any function keyword, including its trailing space, starts at byte offset count.
     * The main loop tests this only after fractions, roots, integrals and limits, so those
     * keywords take precedence over function names.
     */
    boolean isFunction(byte[] name, int count)
    {
        for(int i = 0; i < functionNames.size(); i++)
        {
            byte[] check = functionNames.get(i);
            if (HanMemoryUtils.memcmp(name, count, check, 0, HanStringUtil.bytesToString(check).length()) == 0)
                return true;
        }
        return false;
    }

    /**
     * Same scan as isFunction, but returns the matched keyword, still with its trailing space, or
     * an empty string when none matches; checkFunction trims it before using its length.
     */
    String getFunction(byte[] name, int count)
    {
        for(int i = 0; i < functionNames.size(); i++)
        {
            byte[] check = functionNames.get(i);
            if (HanMemoryUtils.memcmp(name, count, check, 0, HanStringUtil.bytesToString(check).length()) == 0)
                return HanStringUtil.bytesToString(check);
        }
        return "";
    }

    /**
     * Returns the cached result when data equals the last input, compared before any marker
     * removal. Otherwise it records the input, removes every occurrence of a fixed marker made of
     * two control characters around a short literal, and runs a new Converter, caching its result.
     * A new Converter per call means parse state never carries over, while the tag stack, fraction
     * counters and bold flag on this object are reset inside Converter.convert.
     */
    public String convert(String data) {
        if(sSaveData.equals(data))
            return sSaveReturnData;
        else {
            sSaveData = data;
            String s = data.replace(String.format(Locale.US, "%cfte~i%c", 0x1c, 0x1f), "");
            return sSaveReturnData = new Converter().convert(s);
        }
    }

    /**
     * State of one conversion: the output buffer, the mode, and counters of open structures that
     * handlers update in step with the tags they write, so that the closing code at the end of
     * convert knows what is still open.
     */
    private class Converter {
        int nEndCount = 0;
        /**
         * OOXML 수식 String Builder
         */
        StringBuilder sXML = new StringBuilder();
        /**
         * 함수 끝 괄호 코드
         */
        ArrayList<Byte> functionNameEnd = new ArrayList<>();
        /**
         * Modes pushed when a subscript or superscript opens; baseline pops the top and peeks at
         * the new top to return to an enclosing script's mode, or to NONE when the stack is empty.
         */
        Stack<XMLConvertMode> scriptStack = new Stack<>();
        /**
         * 모드
         */
        XMLConvertMode stMode = XMLConvertMode.NONE;
        /**
         * prev 모드
         */
        XMLConvertMode stPrevMode = XMLConvertMode.NONE;
        /**
         * UTF-8 byte length of the prepared input, set by convert; it bounds the main loop and the
         * look-ahead scans in several handlers.
         */
        int nLength = -1;
        /**
         * Depth of fractions opened by "Open Fraction" or "Open Mixed Number". isFractionOver and
         * isFractionEnd only treat over, slash and close keywords as fraction structure while this
         * is above zero; complex fractions do not change it.
         */
        int nFraction = 0;
        /**
         * nParanFirst counts delimiters (m:d) opened from brackets; nParanSecond counts '[' opened
         * while another delimiter was already open, so closeBracket can tell which counter a ']'
         * belongs to.
         */
        int nParanFirst = 0;
        int nParanSecond = 0;
        /**
         * Counts of open superscripts and subscripts. The end of convert closes that many, and
         * checkRemoveCount lowers them when a generic close loop writes their closing tags.
         */
        int nSuperScript = 0;
        int nSubScript = 0;
        /**
         * Set after "superscript superscript" or "subscript subscript" opened a second level; the
         * next single marker then closes that inner level instead of opening another.
         */
        boolean bPrevSuper2 = false;
        boolean bPrevSub2 = false;
        /**
         * Toggles on each "(enlarged)|": odd occurrences open a vertical-bar delimiter, even ones
         * close it.
         */
        boolean bEnlargedVer = false;
        /**
         * Set when limUnder opens a limit function; if still set at the end of convert, its body
         * and m:func are closed there.
         */
        boolean bLimitUnder = false;
        /**
         * Set while a complex or hypercomplex fraction is open. It lets over() switch numerator to
         * denominator without nFraction, and makes a closing fraction keep an open m:den rather
         * than an empty one.
         */
        boolean bHyperFrac = false;
        //sigma 관련
        boolean bSigmaData = false;
        /**
         * True when a sigma was opened while a fraction was open. Before such a fraction's
         * numerator closes, the sigma is closed by sigmaProcess or by the over handling, both of
         * which clear this flag.
         */
        boolean bPrevFractionSigma = false;
        /**
         * Number of open m:nary elements from sigma, product and integral-with-limits keywords.
         */
        int nSigma = 0;
        /**
         * Position recorded by currentCharacter before it may stretch nCount over a whole word;
         * subModeStart writes the bytes from here to nCount as the subscript base.
         */
        int nTempPos = 0;
        /**
         * Number of "Integral under" operators opened by integralUnder and not yet closed by
         * baseline or the end of convert.
         */
        int nIntegraUnder = 0;
        /**
         * True while an accent, bar or group-character wrapper awaits its closing phrase. The main
         * loop then first asks isFoundOverParan whether that phrase starts at the current
         * position.
         */
        boolean bFoundOverParan = false;
        /**
         * Set when StartOver found no known case; the next " over " that reaches over() is then
         * written as literal text.
         */
        boolean bFoundOverData = false;
        /**
         * Mode saved just before a script may end. endSubMode reads it to decide whether the
         * superscript or the subscript count goes down, and closeBracket and endRoot read it to
         * choose which script tags to close.
         */
        XMLConvertMode stTempMode = stMode;
        /**
         * True while an m:fName is open, so end-of-input code knows to close the name and add an
         * empty body.
         */
        boolean bFoundFuncName = false;
        /**
         * Number of open m:func elements; lowered wherever a </m:func> is written.
         */
        int nFoundFuncCode = 0;
        //Sigma
        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;
        /**
         * Number of open m:rad elements; radicalEnd and endRoot only write </m:rad> while it is
         * above zero.
         */
        int nRootFuncCode = 0;

        private void insertData(StringBuilder xmlData, String newData) {
            insertData(xmlData, newData, true);
        }

		// Appends the data and keeps the list of currently open tags up to date.
        private void insertData(StringBuilder xmlData, String newData, boolean isLine){ 
			// Example: "<m:num>" alone raises nGlobalNumCount by one, while "</m:num><m:den/>"
			// passed in one call leaves both counts unchanged.
			if(newData.equals("<m:num>"))
				nGlobalNumCount++;
			else if(newData.equals("</m:num>"))
				nGlobalNumCount--;
			else if(newData.equals("<m:den>"))
				nGlobalDenCount++;
			else if(newData.equals("</m:den>"))
				nGlobalDenCount--;
			
		
			// Splits newData at each '>' so every tag inside a compound string is examined
			// separately. For "<m:dPr><m:begChr m:val=\"[\"/>" the chunks are "<m:dPr>", which is
			// pushed, and the begChr tag, which is skipped as self-closing.
			Pattern pattern = Pattern.compile("[>]");
			Matcher matcher = pattern.matcher(newData);
			StringBuilder replace = new StringBuilder();
			String sCurrentWord;
			int appendPos = 0;		
			
			while(matcher.find()){
				replace.setLength(0);
				replace.append(matcher.group());
				
				sCurrentWord = newData.substring(appendPos, matcher.start());
				sCurrentWord = sCurrentWord+replace.toString();
				
				// Text before the first '<' in a chunk, such as run content, is dropped so only
				// the tag itself is examined.
				int nSpacePos = sCurrentWord.indexOf('<');
				sCurrentWord = sCurrentWord.substring(nSpacePos);
				
				// A tag whose second-to-last character is '/' is self-closing and leaves the stack
				// unchanged. A closing tag pops the top only when the top equals it with "</"
				// turned into "<", so an opening tag stored with attributes is not popped this
				// way. Any other tag is pushed.
				if(sCurrentWord.length() > 0 && sCurrentWord.charAt(sCurrentWord.length() - 2)  == '/'){
				}else{
					if(sCurrentWord.charAt(1) == '/'){
						if(!sXMLTagList.isEmpty() && sXMLTagList.get(sXMLTagList.size()-1).equals(sCurrentWord.replace("</", "<"))){
							sXMLTagList.remove(sXMLTagList.size()-1);	
						}
					}else{
						sXMLTagList.add(sCurrentWord);	
					}
				}	
				
				appendPos = matcher.end();				
			}
			
			// Text after the last '>' is a fragment without a closing bracket; it gets the same
			// push and pop rules, and the length guards keep short fragments from being indexed
			// past their end.
			int regionEnd = matcher.regionEnd();
			if(appendPos < regionEnd){
				sCurrentWord = newData.substring(appendPos, regionEnd);
				
				int nSpacePos = sCurrentWord.indexOf('<');
				if(nSpacePos > -1)
					sCurrentWord = sCurrentWord.substring(nSpacePos);
				
				if(sCurrentWord.length() > 1 &&  sCurrentWord.charAt(sCurrentWord.length() - 2)  == '/'){
				}else{
					if(sCurrentWord.length() > 1 && sCurrentWord.charAt(1) == '/'){
						if(!sXMLTagList.isEmpty() && sXMLTagList.get(sXMLTagList.size()-1).equals(sCurrentWord.replace("</", "<"))){
							sXMLTagList.remove(sXMLTagList.size()-1);	
						}
					}else{
						sXMLTagList.add(sCurrentWord);	
					}
				}				
			}
			
			// The text is appended unchanged whatever the tag bookkeeping decided.
			xmlData.append(newData);
		}		

		/**
		 * Scans from nCount for sData and returns true at the first place it starts. When sEndData
		 * is not empty the scan stops with false at the first place sEndData starts, so
		 * isFractionStart only sees a " slash " lying before " Close Fraction". The scan bound
		 * comes from HanMemoryUtils.memlen.
		 */
		private boolean isCheckData(byte[] pszTemp, int nCount, String sData, String sEndData){
			byte[] pData = sData.getBytes();
			byte[] pDataEnd = sEndData.getBytes();
			
			boolean bFound = false;			
			for(int nCheck = nCount ; nCheck < HanMemoryUtils.memlen(pszTemp) ; nCheck++){
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, pData, 0, HanStringUtil.bytesToString(pData).length()) == 0){
					bFound = true;
					break;
				}	
				if(sEndData.isEmpty() == false)
					if(HanMemoryUtils.memcmp(pszTemp, nCheck, pDataEnd, 0, HanStringUtil.bytesToString(pDataEnd).length()) == 0)
						break;
			}					
			
			return bFound;
		}

		/**
		 * Writes plain text that may join the previous run.
		 */
		private void insertChar(StringBuilder xmlData, String newData){
			insertChar(xmlData, newData, false, true);
		}

		/**
		 * Writes newData as a run. When the buffer ends with a run and isUnicode is false, that
		 * run's closing is removed so the text joins it; if the character before it is above 0xFF
		 * the closing is put back and a new run starts. Example: writing "a" then "b" gives one
		 * run holding "ab". The 12-character tail test needs a buffer longer than that, which the
		 * root tags at the start of sXML provide.
		 */
		private void insertChar(StringBuilder xmlData, String newData, boolean isUnicode, boolean isLine){
			boolean bInsertTag = true;
			if(xmlData.toString().substring(xmlData.length()-12, xmlData.length()).equals("</m:t></m:r>") && isUnicode == false){
				bInsertTag = false;
				xmlData.delete(xmlData.length()-12, xmlData.length());
				
				if(xmlData.charAt(xmlData.length()-1) > 0xFF){
					xmlData.append("</m:t></m:r>");
					bInsertTag = true;
				}	
			}
			
			if(bInsertTag){
				xmlData.append("<m:r>");

				// Every new run gets the same properties: the style from isBold and fixed font,
				// kerning and size settings.
				if(isBold)
					xmlData.append("<m:rPr><m:sty m:val=\"b\"/></m:rPr>");
				else
					xmlData.append("<m:rPr><m:sty m:val=\"p\"/></m:rPr>");
				
				xmlData.append("<w:rPr>");
				xmlData.append("<w:rFonts w:ascii=\"Cambria Math\" w:eastAsia=\"Times New Roman\" w:hAnsi=\"Cambria Math\" w:cs=\"Times New Roman\"/>");
				xmlData.append("<w:kern w:val=\"0\" />");
				xmlData.append("<w:sz w:val=\"24\" />");
				xmlData.append("<w:szCs w:val=\"24\" />");
				xmlData.append("</w:rPr>");
				
				xmlData.append("<m:t>");
			}

			// The three XML-special characters are escaped; all other text is written as is.
			if(newData.equals("<"))
				newData = "&lt;";
			else if(newData.equals("&"))
				newData = "&amp;";
			xmlData.append(newData.equals(">") ? "&gt;" : newData);
			xmlData.append("</m:t>");
			
			xmlData.append("</m:r>");		
		}

		/**
		 * Casts the byte to char, so a byte from a multi-byte UTF-8 character becomes a char above
		 * 0xFF before the run logic sees it.
		 */
		private void insertChar(StringBuilder xmlData, byte newData, boolean isUnicode, boolean isLine){
			insertChar(xmlData, (char)newData, isUnicode, isLine);
		}

		/**
		 * Same run merging as the String form; the character is converted with
		 * HanStringUtil.byteToString and escaped when it is '<', '>' or '&'.
		 */
		private void insertChar(StringBuilder xmlData, char newData, boolean isUnicode, boolean isLine){
			boolean bInsertTag = true;
			if(xmlData.toString().substring(xmlData.length()-12, xmlData.length()).equals("</m:t></m:r>") && isUnicode == false){
				bInsertTag = false;
				xmlData.delete(xmlData.length()-12, xmlData.length());
				
				if(xmlData.charAt(xmlData.length()-1) > 0xFF){
					xmlData.append("</m:t></m:r>");				
					bInsertTag = true;
				}	
			}
			
			if(bInsertTag){
				xmlData.append("<m:r>");

				if(isBold)
					xmlData.append("<m:rPr><m:sty m:val=\"b\"/></m:rPr>");
				else
					xmlData.append("<m:rPr><m:sty m:val=\"p\"/></m:rPr>");
				
				xmlData.append("<w:rPr>");
				xmlData.append("<w:rFonts w:ascii=\"Cambria Math\" w:eastAsia=\"Times New Roman\" w:hAnsi=\"Cambria Math\" w:cs=\"Times New Roman\"/>");
				xmlData.append("<w:kern w:val=\"0\" />");
				xmlData.append("<w:sz w:val=\"24\" />");
				xmlData.append("<w:szCs w:val=\"24\" />");
				xmlData.append("</w:rPr>");
				
				xmlData.append("<m:t>");
			}		
			
			if(HanStringUtil.byteToString(newData).equals("}"))
				xmlData.append(HanStringUtil.byteToString(newData));
			else if(HanStringUtil.byteToString(newData).equals("<"))
				xmlData.append("&lt;");
			else if(HanStringUtil.byteToString(newData).equals(">"))
				xmlData.append("&gt;");
			else if(HanStringUtil.byteToString(newData).equals("&"))
				xmlData.append("&amp;");
			else
				xmlData.append(HanStringUtil.byteToString(newData));
			xmlData.append("</m:t>");
			
			xmlData.append("</m:r>");		
		}	

		/**
		 * True when "over" occurs at or after count before any "Close Fraction"; isFractionOver
		 * uses it to keep a " slash " literal when a later over will end the numerator.
		 */
		private boolean isAnotherOver(byte[] temp, int count){
			
			boolean bFindOver = false;
			for(int nCheck = count ; nCheck < new String(temp).length() ; nCheck++){
				if(HanMemoryUtils.memcmp(temp, nCheck, "Close Fraction".getBytes(),0 , 14)  == 0)	
					break;
				
				if(HanMemoryUtils.memcmp(temp, nCheck, "over".getBytes(),0 , 4)  == 0){
					bFindOver = true;
					break;
				}					
				
			}					
			
			return bFindOver;
		}

		/**
		 * Recognises "Open Mixed Number " or "Open Fraction " at nCount and opens m:f, its
		 * properties and m:num. The returned skip is the token length minus one (17 or 13),
		 * because the main loop adds one more; zero means no fraction starts here. A " slash "
		 * found before the matching close keyword makes the fraction skewed.
		 */
		private int isFractionStart(byte[] pszTemp, int nCount, StringBuilder sXML){
			boolean bCheckSlash = false;
			int nSkipCount = 0;
			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Mixed Number ".getBytes(),0 , 18)  == 0){
				nSkipCount = 17;
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Mixed Number");
			}
			
			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Fraction ".getBytes(),0 , 14)  == 0){
				nSkipCount = 13; 
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Fraction");
			}
			
			if(nSkipCount != 0){
				insertData(sXML, "<m:f>");
				
				if(bCheckSlash){
					insertData(sXML, "<m:fPr><m:type m:val=\"skw\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
				}else{
					insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
				}
				insertData(sXML, "<m:num>", false);			
			}
			return nSkipCount;
		}	

		/**
		 * True when "under" or "over" appears before sData, or before sEndData when given.
		 * integralUnder uses it to place the limits at the side when an upper limit is written,
		 * and above and below otherwise.
		 */
		private boolean isCheckDataUnderOver(byte[] pszTemp, int nCount, String sData, String sEndData){
			byte[] pData = sData.getBytes();
			byte[] pDataEnd = sEndData.getBytes();
			
			boolean bFoundUnder = false;			
			for(int nCheck = nCount ; nCheck < new String(pszTemp).length() ; nCheck++){
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, pData, 0, HanStringUtil.bytesToString(pData).length()) == 0)
					break;
				
				if(sEndData.isEmpty() == false){
					if(HanMemoryUtils.memcmp(pszTemp, nCheck, pDataEnd, 0, HanStringUtil.bytesToString(pDataEnd).length()) == 0)
						break;
				}
					
				
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, "under".getBytes(), 0, 5)  == 0){
					bFoundUnder = true;				
					break;
				}				
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, "over".getBytes(), 0, 4)  == 0){
					bFoundUnder = true;				
					break;
				}	
			}					
			
			return bFoundUnder;
		}		

		/**
		 * Looks up a phrase from outputData at nCount and writes its output. Three forms match:
		 * the exact phrase, returning its length; the phrase without its leading space; and the
		 * phrase without its trailing space, both returning length minus one. The result is the
		 * number of bytes consumed, -1 when nothing matched, or -2 for a Greek letter followed by
		 * " subscript", returned before anything is written. Example: at "times x", " times "
		 * matches in the second form and 6 is returned.
		 */
		private int isOutput(StringBuilder xmlData, byte[] temp, int nCount, XMLConvertMode stMode, boolean bInsertTag){
			for(int i = 0 ; i < outputData.size() ; i++){

				XMLOutput currentOutput = outputData.get(i);
				byte[] pszCheck = currentOutput.getMessage();

				int length = pszCheck.length;
				if(HanMemoryUtils.memcmp(temp, nCount, pszCheck,0 , length)  == 0){
					// Greek letters only count as whole words; a following ASCII letter makes the
					// lookup fail for the whole table, not just for this entry.
					if(currentOutput.getGreek()){
						if(temp[nCount+length] >= 0x61 && temp[nCount+length] <= 0x7A)
							return -1;
						else if(temp[nCount+length] >= 0x41 && temp[nCount+length] <= 0x5A)
							return -1;
					}
						
					// In FUNCTION mode the function body opens before the symbol is written,
					// unless the caller asked for no tags.
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);

					if(currentOutput.getGreek() && bInsertTag && HanMemoryUtils.memcmp(temp, nCount+length, " subscript".getBytes(),0 , 10)  == 0){
						return -2;	
					}
					
					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);
					return length;	
				}else if(pszCheck[0] == ' ' && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 1, length-1)  == 0){
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);
					
					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);					
					return length-1;
				}else if(pszCheck[length-1] == ' ' && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 0, length-1)  == 0){
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);

					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);					
					return length-1;					
				}
			}	
			
			return -1;
		}		

		/**
		 * Exact-form phrase test with no output, used to ask whether the byte at count begins
		 * another known phrase.
		 */
		boolean isOuputData(byte[] temp, int count){
			for(int nCheck = 0 ; nCheck < outputData.size() ; nCheck++){

				XMLOutput currentOutput = outputData.get(nCheck);
				byte[] check = currentOutput.getMessage();

				int length = HanStringUtil.bytesToString(check).length();
				if(HanMemoryUtils.memcmp(temp, count, check,0 , length)  == 0)
					return true;				
			}			
			return false;		
		}		

		/**
		 * Renames the last "<m:sSup>" and its property tags, including the 11-char "</m:sSupPr>",
		 * to the sSubSup forms. The tag must exist, or the substring gets -1 and throws.
		 */
		private void changeSuperScriptData(StringBuilder xmlData){
			int nFirstPos = -1;
			boolean bIsContinue = false;

			do{
				int nPos = xmlData.indexOf("<m:sSup>", nFirstPos+1);
				if(nPos > nFirstPos){
					nFirstPos = nPos;
					bIsContinue = true;
				}else{
					bIsContinue = false;
				}
			}while(bIsContinue);
			
			// Every "<m:sSup>" from the last one onward is renamed, together with its property
			// tag; the closing property tag is renamed separately below because its closing form
			// differs.
			String sTail = xmlData.substring(nFirstPos).replace("<m:sSup>", "<m:sSubSup>").replace("<m:sSupPr>", "<m:sSubSupPr>");
			xmlData.setLength(nFirstPos);
			xmlData.append(sTail);
			int nff = xmlData.indexOf("</m:sSupPr>", nFirstPos);
			String s1 = xmlData.substring(0, nff);
			String s2 = xmlData.substring(nff + 11, xmlData.length());		

			s1 = s1 + "</m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			// The tag stack is rebuilt by passing the whole rewritten buffer through insertData,
			// so its entries carry the new names.
			sXMLTagList.clear();

			insertData(xmlData, s1);
		}

		/**
		 * Turns the last m:sSub into m:sSubSup so a superscript can follow its subscript. It
		 * renames every "<m:sSub>" from that point on, then the first "<m:sSubPr>" and
		 * "</m:sSubPr>" found after the first m:sSubSup in the buffer, and finally rebuilds the
		 * tag stack from the new text. When no m:sSub exists the rename starts at offset 0.
		 */
		private void changeSubScriptData(StringBuilder xmlData){
			int nFirstPos = -1;
			boolean bIsContinue = false;
			int nLastPos = 0; 
			do{
				int nPos = xmlData.indexOf("<m:sSub>", nFirstPos+1);
				if(nPos > nFirstPos){
					nLastPos = nPos;
					nFirstPos = nPos;
					bIsContinue = true;
				}else{
					bIsContinue = false;
				}
			}while(bIsContinue);
			
			String s1 = xmlData.substring(0, nLastPos);
			String s2 = xmlData.substring(nLastPos, xmlData.length()).replace("<m:sSub>", "<m:sSubSup>");
			s1 = s1 + s2;
			xmlData.setLength(0);
			xmlData.append(s1);
			
			int nff = xmlData.indexOf("<m:sSubPr>", xmlData.indexOf("<m:sSubSup>", 0)+1);
			s1 = xmlData.substring(0, nff);
			s2 = xmlData.substring(nff + 10, xmlData.length());
			s1 = s1 + "<m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			xmlData.append(s1);
			
			nff = xmlData.indexOf("</m:sSubPr>", xmlData.indexOf("<m:sSubSupPr>", 0)+1);
			s1 = xmlData.substring(0, nff);
			s2 = xmlData.substring(nff + 11, xmlData.length());
			s1 = s1 + "</m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			sXMLTagList.clear();

			insertData(xmlData, s1);
		}			

		/**
		 * Handles an opening bracket at nCount by scanning forward for its closer, counting nested
		 * brackets of the same kind and remembering the last closer of another kind seen while
		 * unmatched. When matched it writes a delimiter with that bracket pair, first opening an
		 * m:sSup or m:sSub base when " superscript " or " subscript " follows the closer. Example:
		 * at "(a+b) superscript 2" the closer is at offset 4, lastPos is 5, and an m:sSup with its
		 * base opens before the m:d. Returns true when a delimiter opened, false when a lone '('
		 * was written as text.
		 */
		private boolean isParanLeft(StringBuilder xmlData, byte[] temp, int nCount, String sLastTag){

			Byte pCurrent = temp[nCount], pEndChar = null;
			if(pCurrent == '(')
				pEndChar = ')';
			else if(pCurrent == '[')
				pEndChar = ']';
			else if(pCurrent == '{')
				pEndChar = '}';
			
			int first = 1;
			Byte pLastChar = null;
			int lastPos = 0;
			for(int i=nCount+1; i<HanStringUtil.bytesToString(temp).length(); i++){
				
				if(temp[i] == pEndChar){
					if(--first == 0){
						lastPos = i+1;
						break;
					}
				}
				// A closer of another kind inside the bracket is remembered as the end character
				// to use if this bracket is never matched.
				if(pCurrent == '(' && (temp[i] == ']' || temp[i] == '}') && first != 0)
					pLastChar = temp[i];
				if(pCurrent == '[' && (temp[i] == ')' || temp[i] == '}') && first != 0)
					pLastChar = temp[i];
				if(pCurrent == '{' && (temp[i] == ')' || temp[i] == ']') && first != 0)
					pLastChar = temp[i];					
				if(pCurrent == temp[i])
					first++;					
			}
			
			if(first == 0){
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " superscript ".getBytes(), 0, 13) == 0){
					insertData(xmlData, "<m:sSup>");
					insertData(xmlData, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
					insertData(xmlData, "<m:e>", false);					

				}
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " subscript ".getBytes(),0 , 11)  == 0){
					insertData(xmlData, "<m:sSub>");
					insertData(xmlData, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
					insertData(xmlData, "<m:e>", false);					

				}
				
				// A delimiter right after a function name becomes the function body, so the body's
				// m:e opens first.
				if(sLastTag.endsWith("<m:func>"))
					insertData(xmlData, "<m:e>", false);
				insertData(xmlData, "<m:d>");
				
				if(pCurrent == '['){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"[\"/><m:endChr m:val=\"]\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}else if(pCurrent == '{'){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"}\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}else if(pCurrent == '('){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"(\"/><m:endChr m:val=\")\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}
				insertData(xmlData, "<m:e>", false);
			}else if(first == 1 && pCurrent == '('){
				
				if(sLastTag.endsWith("<m:func>"))
					insertData(xmlData, "<m:e>", false);
				
				insertChar(xmlData, (byte)pCurrent, false, false);
				return false;
			}else{
				insertData(xmlData, "<m:d>");
				
				StringBuilder sMessage = new StringBuilder();
				if(pLastChar != null){
					sMessage.append("<m:dPr><m:begChr m:val=\"");

					if(pCurrent == '{')
						sMessage.append("{");
					else
						sMessage.append(HanStringUtil.byteToString(pCurrent));
					
					sMessage.append("\"/><m:endChr m:val=\"");
					
					if(pLastChar == '}')
						sMessage.append("}");
					else
						sMessage.append(HanStringUtil.byteToString(pLastChar));					
					
					sMessage.append("\"/>");
					
				}else if(pCurrent == '{'){
					sMessage.append("<m:dPr><m:begChr m:val=\"{\"/><m:endChr />");
				}else if(pCurrent == '['){
					sMessage.append("<m:dPr><m:begChr m:val=\"[\"/><m:endChr />");
				}else{
					sMessage.append("<m:dPr><m:endChr />");
				}
				sMessage.append("<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
				sMessage.append("</m:dPr>");
				
				insertData(xmlData, sMessage.toString());
				insertData(xmlData, "<m:e>", false);
			}
			
			return true;
		}

		/**
		 * Scan-ahead form: finds the first over case at or after count.
		 */
		private int isOverCase(byte[] temp, int count, MathInteger skipCount){
			return isOverCase(temp, count, skipCount, false);
		}		

        /**
         * Returns the case number of an over phrase, or -1, and sets skipCount to the number of
         * bytes matched. With isCurrent true only position count is tried; otherwise every later
         * position is tried and the earliest wins. At each position entries are tried in list
         * order, first with the leading space and then without it. Example: at "over bar x" with
         * isCurrent true, " over bar" fails but its spaceless form matches, giving case 2 and a
         * skip of 8.
         */
        private int isOverCase(byte[] temp, int count, MathInteger skipCount, boolean isCurrent) {
            int nCount1 = 0, nCount2 = 0;
            int caseCount = -1;
            if (isCurrent) {
                // Remaining length counted in decoded characters, used to keep each comparison
                // within the input.
                nCount2 = new String(temp, count, temp.length - count).length();
                for (int i = 0; i < overData.size(); i++) {
                    XMLOver pTemp = overData.get(i);
                    nCount1 = new String(pTemp.getMessage()).length();
                    if (nCount2 >= nCount1 && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 0, nCount1) == 0) {
                        caseCount = pTemp.getCaseCount();
                        skipCount.set(nCount1);
                        break;
                    } else if (nCount2 >= nCount1 - 1 && HanMemoryUtils.memcmp(temp, count, pTemp.getMessage(), 1, nCount1 - 1) == 0) {
                        caseCount = pTemp.getCaseCount();
                        skipCount.set(nCount1 - 1);
                        break;
                    }
                }
                return caseCount;
            }
            for (int i = count; i < new String(temp).length(); i++) {
                nCount2 = new String(temp, i, temp.length - i).length();
                for (int nCount = 0; nCount < overData.size(); nCount++) {
                    nCount1 = new String(overData.get(nCount).getMessage()).length();
                    if (nCount2 >= nCount1 && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 0, nCount1) == 0) {
                        caseCount = overData.get(nCount).getCaseCount();
                        skipCount.set(nCount1);
                        break;
                    } else if (nCount2 >= nCount1 - 1 && HanMemoryUtils.memcmp(temp, i, overData.get(nCount).getMessage(), 1, nCount1 - 1) == 0) {
                        caseCount = overData.get(nCount).getCaseCount();
                        skipCount.set(nCount1 - 1);
                        break;
                    }
                }
                if (caseCount != -1) {
                    break;
                }
            }
            return caseCount;
        }

        /**
         * 위첨자 (지수) 함수, 괄호, 루트의 경우도 고려해서 더한다.
         *
         * @param bRoot true => 루트처리 함수 false => 일반 문자처리
         */
        private void insertSuperScriptData(StringBuilder xmlData, boolean bRoot) {
            boolean refind = false;
            int findPos = -1;
            int firstPos = -1;
            int lastPos = 0;
            String findWord = "<m:d>";
            if (bRoot) {
                nRootFuncCode++;
                findWord = "<m:rad>";
            }
            do {
                findPos = xmlData.indexOf(findWord, firstPos + 1);
                if (findPos > firstPos) {
                    firstPos = findPos;
                    lastPos = findPos;
                    refind = true;
                } else {
                    refind = false;
                }
            } while (refind);
            {
                // Tags pushed while building left are discarded by the clear below, so the rebuilt
                // stack reflects only the final text.
                StringBuilder left = new StringBuilder(xmlData.substring(0, lastPos));
                String right = xmlData.substring(lastPos, xmlData.length());
                insertData(left, "<m:sSup>");
                insertData(left, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                insertData(left, "<m:e>", false);
                left.append(right);
                insertData(left, "</m:e>");
                insertData(left, "<m:sup>", false);
                xmlData.setLength(0);
                sXMLTagList.clear();
                insertData(xmlData, left.toString());
            }

        }

        /**
         * 분수가 있는지 판별한다.
         *
         * @param temp            파싱할 입력 문자열
         * @param count           입력 문자열의 포지션 위치
         * @param xmlData         XML정보를 저장하고 있는 참조 문자열
         * @param fractionCount   분수 개수
         * @param sigmaCount      시그마 개수 reference
         * @param stMode          파서의 모드
         * @param isHyperFraction 분수 내부에 또다른 분수가 있는 판별 변수
         * @param isPrevFractionSigma 분수 이전에 sigma가 있었음
         * @return 다음으로 skip해야 할 길이
         */
        private int isFractionOver(byte[] temp, int count, StringBuilder xmlData, int fractionCount, MathInteger sigmaCount, XMLConvertMode stMode, boolean isHyperFraction, MathBoolean isPrevFractionSigma) {
            int nSkipCount = 0;
            // " over caret" is written as literal text; the skip of 10 lets the loop's step land
            // right after it.
            if (HanMemoryUtils.memcmp(temp, count, " over caret".getBytes(), 0, 11) == 0) {
                insertChar(xmlData, " over caret", false, false);
                return 10;
            }
            // Inside a fraction, the " over" part of " over End Root" is consumed without output
            // so End Root is handled next.
            if (fractionCount > 0 && HanMemoryUtils.memcmp(temp, count, " over End Root".getBytes(), 0, 14) == 0) {
                return 4;
            }

            // A spaced " over" inside a fraction ends the numerator. A delimiter opened after the
            // numerator began is closed first; then either an open m:den is closed, or every tag
            // above the nearest m:num is closed and m:den opened.
            if (HanMemoryUtils.memcmp(temp, count, " over".getBytes(), 0, 5) == 0) {
                if (fractionCount > 0) {
                    int nPos1 = xmlData.toString().lastIndexOf("<m:d>");
                    int nPos2 = xmlData.toString().lastIndexOf("<m:num>");
                    // The last m:d lies after the last m:num, so the bracket belongs to the
                    // numerator and must close before the fraction splits.
                    if (nPos1 > nPos2 && nParanFirst > 0) {
                        //분수 내 식의 처리 ( (( a + v) / b))
                        insertData(xmlData, "</m:e>");
                        insertData(xmlData, "</m:d>");
                        nParanFirst--;
                    }
                    // 분수 내부에 있으므로
                    String sLastTag = getLastTag();
                    if (sLastTag.endsWith("<m:den>")) {
                        insertData(xmlData, "</m:den>", false);
                    } else {
                        // Closes tags from the top of the stack down to, but not including, m:num,
                        // while checkRemoveCount keeps the counters in step. These writes go to
                        // sXML, the same buffer that every caller passes as xmlData.
                        ArrayList<String> aTagName = getTotalList();
                        int nSize = 0;
                        nSize = aTagName.size() - 1;
                        while (nSize > -1) {
                            if (aTagName.get(nSize).startsWith("<m:num>")) {
                                break;
                            }
                            insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                            checkRemoveCount(aTagName.get(nSize));
                            nSize--;
                        }

                        insertData(xmlData, "</m:num>", true);
                        insertData(xmlData, "<m:den>", false);
                        isOverFind = true;
                    }
                } else {
                    // Outside a fraction a spaced over is written as a slash.
                    insertChar(xmlData, '/', false, false);
                }
                // The skip is 4, or 5 when a space follows "over", so the main loop resumes on the
                // next word. Example: at " over x" the byte at count+5 is a space, the skip is 5,
                // and the loop's step lands on 'x'.
                nSkipCount = 4;
                if (temp[count + 5 /* over */] == ' ') {
                    nSkipCount++;
                }
            }
            // "over " without a leading space. A sigma opened inside this fraction in NONE mode is
            // closed first; the updated sigma count and flag reach the caller through the wrapper
            // objects.
            if (HanMemoryUtils.memcmp(temp, count, "over ".getBytes(), 0, 5) == 0) {
                if (fractionCount > 0) {
                    if (stMode == XMLConvertMode.NONE && sigmaCount.get() > 0 && isPrevFractionSigma.get()) {
                        insertData(xmlData, "</m:e>");
                        insertData(xmlData, "</m:nary>");
                        sigmaCount.decrease();
                        isPrevFractionSigma.set(false);
                    }
                    ArrayList<String> aTagName = getTotalList();
                    int nSize = 0;
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                    // The denominator opens only when the close loop left m:num on top.
                    if (getLastTag().endsWith("<m:num>")) {
                        // 분수 내부에 있으므로
                        insertData(xmlData, "</m:num>");
                        insertData(xmlData, "<m:den>", false);
                        isOverFind = true;
                    }
                } else {
                    // Outside a fraction the whole word is kept as text.
                    insertChar(xmlData, " over ", false, false);
                }
                nSkipCount = 4;
            }
            // A spaced " slash " is a literal slash when the numerator already ended, or when
            // another over will end it before Close Fraction. Otherwise, inside a fraction it ends
            // the numerator and opens the denominator of the skewed fraction isFractionStart set
            // up, and outside fractions it is a literal slash. The skip is 6.
            if (HanMemoryUtils.memcmp(temp, count, " slash ".getBytes(), 0, 7) == 0) {
                if (isHyperFraction == false && fractionCount > 0 && isOverFind) {
                    insertChar(xmlData, (byte) '/', false, false);
                } else if (isHyperFraction == false && fractionCount > 0 && isOverFind == false && isAnotherOver(temp, count + 7)) {
                    insertChar(xmlData, (byte) '/', false, false);
                } else if (fractionCount > 0) {
                    insertData(xmlData, "</m:num>");
                    insertData(xmlData, "<m:den>", false);
                } else {
                    insertChar(xmlData, (byte) '/', false, false);
                }
                nSkipCount = 6;
            }
            // An unspaced "slash " is written as a literal slash.
            if (HanMemoryUtils.memcmp(temp, count, "slash ".getBytes(), 0, 6) == 0) {
                insertChar(xmlData, (byte) '/', false, false);
                nSkipCount = 5;
            }

            // Zero tells the caller that nothing matched here.
            return nSkipCount;
        }

        /**
         * Keeps the open-structure counters in step when a generic close loop writes the closing
         * tag of a radical, delimiter, script, function or n-ary operator, so the end of convert
         * does not close it again. Counters never drop below zero here, and other tags are
         * ignored.
         */
        private void checkRemoveCount(String sTagName) {
            if (sTagName.equals("<m:rad>")) {
                if (nRootFuncCode > 0) {
                    nRootFuncCode--;
                }
            } else if (sTagName.equals("<m:d>")) {
                if (nParanFirst > 0) {
                    nParanFirst--;
                }
            } else if (sTagName.equals("<m:sSub>")) {
                if (nSubScript > 0) {
                    nSubScript--;
                }
            } else if (sTagName.equals("<m:sSup>")) {
                if (nSuperScript > 0) {
                    nSuperScript--;
                }
            } else if (sTagName.equals("<m:func>")) {
                if (nFoundFuncCode > 0) {
                    nFoundFuncCode--;
                }
            } else if (sTagName.equals("<m:nary>")) {
                if (nSigma > 0) {
                    nSigma--;
                }
            }
        }

        /**
         * 분수의 끝을 확인한다.
         *
         * @param temp      입력 파라메터
         * @param count     파라메터 포지션
         * @param xmlData   XML정보를 저장하는 string 참조 변수
         * @param mode      현재 파서모드
         * @param nFraction 분수 개수
         * @return 지나쳐야할 문자열의 길이, 없다면 0
         */
        private int isFractionEnd(byte[] temp, int count, StringBuilder xmlData, XMLConvertMode mode, int nFraction) {
            int nSkipCount = 0;
            // Without an open fraction the close keywords are not structure and fall through to
            // later handlers.
            if (nFraction < 1) {
                return nSkipCount;
            }

            // Closes a mixed number: an open denominator is closed, an open numerator is closed
            // and given an empty denominator, then m:f closes if it is on top. The skip of 18 is
            // the token length minus one.
            if (HanMemoryUtils.memcmp(temp, count, " Close Mixed Number".getBytes(), 0, 19) == 0) {
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    insertData(xmlData, "}");
                }
                if (nGlobalDenCount != 0) {
                    insertData(xmlData, "</m:den>");
                }
                if (nGlobalNumCount != 0) {
                    insertData(xmlData, "</m:num>");
                    insertData(xmlData, "<m:den/>");
                }
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 18;
            }

            // Spaced " Close Fraction". If a denominator is open, tags above it are closed, adding
            // an empty m:den after any inner numerator whose fraction had none, and the
            // denominator closes. The skip is 14.
            if (HanMemoryUtils.memcmp(temp, count, " Close Fraction".getBytes(), 0, 15) == 0) {
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                }
                if (nGlobalDenCount != 0) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        if (aTagName.get(nSize).equals("<m:num>")) {
                            if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>")) {
                                insertData(sXML, "<m:den/>");
                            }
                        }
                        nSize--;
                    }

                    insertData(xmlData, "</m:den>");
                }
                if (nGlobalNumCount != 0) {
                    // A numerator is only closed here when the number of open numerators equals
                    // the fraction depth.
                    if (nGlobalNumCount == nFraction) {
                        // A sigma opened inside this fraction must close before its numerator
                        // does.
                        if (nSigma > 0 && bPrevFractionSigma) {
                            sigmaProcess();
                        }
                        // When the keyword is the last thing in the input, as measured by
                        // HanMemoryUtils.memlen, and a superscript is open, the superscript is
                        // closed first.
                        if (count + 15 == HanMemoryUtils.memlen(temp) && mode == XMLConvertMode.SUPERSCRIPT) {
                            if (nSuperScript > 0) {
                                nSuperScript--;
                                insertData(sXML, "</m:sup>");
                                insertData(sXML, "</m:sSup>");
                                stMode = XMLConvertMode.NONE;
                            }
                        }
                        int nSize = 0;
                        ArrayList<String> aTagName = getTotalList();
                        nSize = aTagName.size() - 1;
                        while (nSize > -1) {
                            if (aTagName.get(nSize).startsWith("<m:num>")) {
                                break;
                            }
                            insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                            checkRemoveCount(aTagName.get(nSize));
                            nSize--;
                        }
                        if (getLastTag().endsWith("<m:num>")) {
                            insertData(xmlData, "</m:num>");
                            // If "over" follows the keyword and its space, the numerator gets an
                            // open denominator that the following text fills; in a complex
                            // fraction the denominator also stays open; otherwise it gets an empty
                            // one.
                            if (HanMemoryUtils.memcmp(temp, count + 16, "over".getBytes(), 0, 4) == 0) {
                                insertData(xmlData, "<m:den>");
                            } else {
                                if (bHyperFrac) {
                                    insertData(xmlData, "<m:den>");
                                } else
                                    insertData(xmlData, "<m:den/>");
                            }
                        }
                    }
                }
                // The fraction element itself closes only when it is on top.
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 14;
            }

            // Unspaced "Close Fraction", skip 13. In prescript data modes, tags above the nearest
            // m:f, m:den or m:num are closed first.
            if (HanMemoryUtils.memcmp(temp, count, "Close Fraction".getBytes(), 0, 14) == 0) {
                if (mode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA || mode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:f>"))
                            break;
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                }
                // Same denominator and numerator closing as the spaced form, except that a closed
                // numerator always gets an empty denominator.
                if (nGlobalDenCount != 0) {
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:den>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        if (aTagName.get(nSize).equals("<m:num>")) {
                            if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                                insertData(sXML, "<m:den/>");
                        }

                        nSize--;
                    }

                    insertData(xmlData, "</m:den>");
                } else if (nGlobalNumCount != 0) {
                    if (nSigma > 0 && bPrevFractionSigma) {
                        sigmaProcess();
                    }
                    // count+14 reaches the end of the input when this keyword is the last thing in
                    // it.
                    if (count + 14 == HanMemoryUtils.memlen(temp) && mode == XMLConvertMode.SUPERSCRIPT) {
                        if (nSuperScript > 0) {
                            nSuperScript--;
                            insertData(sXML, "</m:sup>");
                            insertData(sXML, "</m:sSup>");
                            stMode = XMLConvertMode.NONE;
                        }
                    }
                    int nSize = 0;
                    ArrayList<String> aTagName = getTotalList();
                    nSize = aTagName.size() - 1;
                    while (nSize > -1) {
                        if (aTagName.get(nSize).startsWith("<m:num>")) {
                            break;
                        }
                        insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                        checkRemoveCount(aTagName.get(nSize));
                        nSize--;
                    }
                    if (getLastTag().endsWith("<m:num>")) {
                        insertData(xmlData, "</m:num>");
                        insertData(xmlData, "<m:den/>");
                    }
                }

                if (getLastTag().endsWith("<m:f>")) {
                    insertData(xmlData, "</m:f>");
                }
                nSkipCount = 13;
            }

            return nSkipCount;
        }

        /**
         * Runs one conversion: text rewriting passes, then a byte loop dispatching on keywords,
         * then closing of everything still open, then validation. Handlers receive the position as
         * a MathInteger and leave it on the last byte they consumed.
         */
        public String convert(String _sInputXML)
        {
            String sData;
            // Multi-word phrases are merged into single table keys; the spaced forms are replaced
            // first so their spaces survive. " minus " becomes a bare hyphen, and "Open Fraction-"
            // gains the space that isFractionStart requires.
            sData = _sInputXML.replace(" plus or minus ", " plusorminus ");
            sData = sData.replace("plus or minus", "plusorminus");
            sData = sData.replace(" minus and plus ", " minusandplus ");
            sData = sData.replace("minus and plus", "minusandplus");
            sData = sData.replace(" minus ", "-");
            sData = sData.replace("Open Fraction-", "Open Fraction -");

            // These fields live on the outer object and survive between conversions, so they are
            // reset here before the first tag is written.
            nGlobalNumCount = 0;
            nGlobalDenCount = 0;
            isOverFind = false;
            isBold = false;
            sXMLTagList.clear();

            // The two root tags become the bottom two stack entries that getTotalList and
            // getLastTag skip.
            insertData(sXML, "<m:oMathPara>");
            insertData(sXML, "<m:oMath>");

            byte temp[] = null;
            int nOneTime = 0;
            boolean bCheck = true;
            int nCheck1;
            String sData1;

            //1-1. Complex Fraction check
            String next;
            // Pass 1: when a fraction holds more plain " over " keywords than open fractions, a
            // fraction boundary is inserted and the scan restarts; at most two rewrites happen
            // because nOneTime reaching 3 ends the loop. Example: in "Open Fraction a over b over
            // c Close Fraction" the second over makes nOverCount 2, above nTemp 1, so "Close
            // Fraction " is inserted where that " over " starts and "Open Fraction " at offset 14,
            // just after the opening keyword.
            while(bCheck)
            {
                bCheck = false;
                nOneTime++;
                if(nOneTime >= 3)
                    break;
                int nTemp = 0;
                int nCount2 = 0;
                int nOverCount = 0;
                int nPosition = 0;
                boolean otherCommand = false;
                // Recognised keywords move nCount2 to their last character so the loop's step
                // lands after them; nPosition remembers only the most recent opening.
                for( ; nCount2 < sData.length() ; nCount2++)
                {
                    next = sData.substring(nCount2);
                    if(next.startsWith("Open Fraction "))
                    {
                        nPosition = nCount2 + 14;
                        nCount2 = nCount2 + 13;
                        nTemp++;
                    }
                    else if(next.startsWith("Close Fraction"))
                    {
                        nCount2 = nCount2 + 13;

                        nTemp--;
                        nOverCount--;
                    }
                    else if(next.startsWith("Open Mixed Number "))
                    {
                        nPosition = nCount2 + 18;
                        nCount2 = nCount2 + 17;
                        nTemp++;
                    }
                    else if(next.startsWith("Close Mixed Number"))
                    {
                        nCount2 = nCount2 + 18;

                        nTemp--;
                        nOverCount--;
                    }
                    else if(next.startsWith("Open Complex Fraction "))
                    {
                        nPosition = nCount2 + 22;
                        nCount2 = nCount2 + 21;
                        nTemp++;
                    }
                    else if(next.startsWith(" over "))
                    {
                        // An over belongs to an accent or brace when an over phrase starts here or
                        // appears anywhere later in the text; such overs are not counted.
                        otherCommand = false;
                        Iterator<XMLOver> iter = overData.iterator();
                        while(iter.hasNext())
                        {
                            XMLOver xmlOver = iter.next();
                            if(next.startsWith(HanStringUtil.bytesToString(xmlOver.getMessage())))
                            {
                                otherCommand = true;
                                break;
                            }

                            if(next.contains(HanStringUtil.bytesToString(xmlOver.getMessage())))
                            {
                                otherCommand = true;
                                break;
                            }
                        }

                        // A sigma, integral-with-limits, StartOver or product-with-limits keyword
                        // anywhere in the input stops every over from being counted, since those
                        // constructs use " over " for limits and wrappers.
                        if(sData.contains("cap Sigma"))
                            otherCommand = true;

                        if(sData.contains("Integral under"))
                            otherCommand = true;

                        if(sData.contains("StartOver"))
                            otherCommand = true;

                        if(sData.contains("cap Pi under"))
                            otherCommand = true;

                        if(otherCommand == false)
                        {
                            nOverCount++;
                            if(nOverCount > nTemp)
                            {
                                // The later position is edited first so that nPosition, which lies
                                // before it, still points to the right place for the second
                                // insertion.
                                sData1 = sData.substring(0, nCount2);
                                sData1 = sData1 + "Close Fraction " + sData.substring(nCount2);
                                sData = sData1;

                                sData1 = sData.substring(0, nPosition);
                                sData1 = sData1 + "Open Fraction " + sData.substring(nPosition);
                                sData = sData1;

                                bCheck = true;
                                break;
                            }
                            // Skips past "over" so the next word is examined.
                            nCount2 = nCount2 + 5;
                        }
                    }
                }
            }

            //1-2. Remove unmatching fraction
            sData1 = "";
            ArrayList<String> msText = new ArrayList<String>();
            int nCount2 = 0;
            while(nCount2 < sData.length())
            {
                // A three-letter function name followed by " subscript Start Root" loses the
                // 10-character " subscript", so "log subscript Start Root x End Root" becomes "log
                // Start Root x End Root". Longer names do not match because the phrase is tested
                // at offset 3.
                if(sData.startsWith("sin", nCount2) || sData.startsWith("cos", nCount2) || sData.startsWith("tan", nCount2) || sData.startsWith("sinh", nCount2) || sData.startsWith("cosh", nCount2) || sData.startsWith("arccos", nCount2)
                        || sData.startsWith("arcsin", nCount2) || sData.startsWith("arctan", nCount2) || sData.startsWith("csc", nCount2) || sData.startsWith("log", nCount2))
                {
                    if(sData.startsWith(" subscript Start Root", nCount2 + 3))
                    {
                        sData1 = sData.substring(0, nCount2 + 3);
                        sData1 = sData1 + sData.substring(nCount2 + 13);
                        sData = sData1;
                    }
                }
                if(sData.startsWith("Open Fraction", nCount2))
                {
                    msText.add("Open Fraction");
                }
                else if(sData.startsWith("Start Root", nCount2))
                {
                    msText.add("Start Root");
                }
                else if(sData.startsWith("End Root", nCount2))
                {
                    // End Root with a root innermost simply pops it.
                    if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root"))
                    {
                        msText.remove(msText.size()-1);
                    }
                    else if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Open Fraction"))
                    {
                        // Inserts the fraction closer before End Root, pops the fraction and, when
                        // present, the root around it, then moves past both keywords.
                        sData1 = sData.substring(0, nCount2);
                        sData1 = sData1 + "Close Fraction " + sData.substring(nCount2);
                        sData = sData1;

                        msText.remove(msText.size()-1);

                        if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root"))
                        {
                            msText.remove(msText.size()-1);
                        }
                        nCount2 = nCount2 + 8;
                        nCount2 = nCount2 + 15;
                    }
                }
                else if(sData.startsWith("Close Fraction", nCount2))
                {
                    if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Open Fraction"))
                    {
                        msText.remove(msText.size()-1);
                    }
                    else if(!msText.isEmpty() && msText.get(msText.size()-1).equals("Start Root") && nCount2+15 < sData.length() && sData.startsWith("End Root", nCount2 + 15))
                    {
                        if(nCount2 + 23 == sData.length())
                        {
                            sData1 = sData.substring(0, nCount2);
                            sData1 = sData1 + "End Root Close Fraction";
                        }
                        else
                        {
                            sData1 = sData.substring(0, nCount2);
                            sData1 = sData1 + "End Root Close Fraction" + sData.substring(nCount2 + 23);
                        }
                        sData = sData1;
                        msText.remove(msText.size()-1);
                    }
                }
                nCount2++;
            }

            // Closers are appended innermost first so the nesting stays valid.
            for(nCount2 = msText.size() - 1 ; nCount2 > -1 ; nCount2--)
            {
                if(msText.get(nCount2).equals("Open Fraction"))
                {
                    sData = sData + " Close Fraction";
                }
                else if(msText.get(nCount2).equals("Start Root"))
                {
                    sData = sData + " End Root";
                }
            }

            // A trailing script keyword has nothing after it, so it is removed.
            if( sData.endsWith( " subscript" ) == true )
            {
                sData = sData.substring(0, sData.length()-10 );
            }
            if( sData.endsWith( " superscript" ) == true )
            {
                sData = sData.substring(0, sData.length()-12 );
            }

            // The byte array has 10 spare zero bytes at the end, so one-byte look-ahead such as
            // temp[nCount+1] near the end reads zero instead of running out of range.
            temp = new byte[sData.getBytes().length + 10];
            HanMemoryUtils.memcpy(sData.getBytes(Charset.forName("UTF-8")), 0, temp, 0, sData.getBytes().length);
            nLength = sData.getBytes(Charset.forName("UTF-8")).length;

            // Shared mutable position: handlers add the length of what they consume minus one, and
            // the loop's increment then moves to the next unread byte.
            MathInteger nCount = new MathInteger(0);
            // every handled token still advances past its last byte
            for (; nCount.get() < nLength; nCount.increase()) {
                byte pCurrent = temp[nCount.get()];
                // Holds the latest handler result, bytes matched or a skip length, and is passed
                // to helpers that consume further phrases.
                MathInteger nCheckOutput = new MathInteger(-1);
                boolean bSigmaSub = false;

                // While an over wrapper is open, a matching closing phrase at this position closes
                // it and the rest of the dispatch is skipped for this byte.
                if (bFoundOverParan == false || isFoundOverParan(temp, nCount) == false) {
                    boolean isGreek = false;
                    if (pCurrent == -50) // first byte of a UTF-8 Greek letter
                        isGreek = true;

                    // The remaining input from this position as text; every startsWith test below
                    // reads it, and it is rebuilt whenever a leading space is stepped over.
                    String currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                    // Dispatch runs unless " EndSub" appears outside the script modes; in that
                    // case the 7-byte keyword is skipped by the else branch at the end.
                    if ((!(currentString.startsWith(" EndSub")) || stMode == XMLConvertMode.SUBSCRIPT
                            || stMode == XMLConvertMode.SIGMA_SUBSCRIPT || stMode == XMLConvertMode.SUPERSCRIPT
                            || stMode == XMLConvertMode.SIGMA_SUPERSCRIPT)) {
                        // The lim ellipsis keywords are tested before the generic " over "
                        // handling so they are not split.
                        if (currentString.startsWith("over lim ellipsis")) {
                            overLimEllipsis(nCount);
                            continue;
                        }

                        if (currentString.startsWith("under lim ellipsis")) {
                            underLimEllipsis(nCount);
                            continue;
                        }

                        // " over " may separate n-ary limits or start an accent; over() returns
                        // false when neither applies, leaving the keyword to isFractionOver
                        // further down.
                        if (currentString.startsWith(" over ") && over(temp, nCount)) {
                            continue;
                        }

                        // A keyword preceded by a space is handled by stepping onto the keyword
                        // and testing its unspaced form, a pattern repeated for several keywords
                        // below.
                        if (currentString.startsWith(" EndOver")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("EndOver")) {
                            endOver(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith("StartOver ")) {
                            startOver(temp, nCount);
                            continue;
                        }

                        // Enlarged bracket and brace keywords open and close matrices,
                        // vertical-bar delimiters and equation arrays; each handler sets the mode
                        // for the characters in between.
                        if (currentString.startsWith("(enlarged)[ ")) {
                            enlarged1(nCount);
                            continue;
                        }

                        if (currentString.startsWith(" ](enlarged)")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("](enlarged)")) {
                            enlarged2(nCount);
                            continue;
                        }

                        if (currentString.startsWith(" (enlarged)|")) {
                            nCount.increase();
                            currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                        }

                        if (currentString.startsWith("(enlarged)|")) {
                            enlarged3(nCount);
                            continue;
                        }

                        if (currentString.startsWith("(enlarged){ ")) {
                            enlarged4(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith(" }(enlarged)")) {
                            enlarged5(nCount);
                            continue;
                        }


                        // Opens an m:sSub and its base but does not skip the keyword; the letter
                        // is then written by the phrase lookup below.
                        if (currentString.startsWith("Sigma subscript ")) {
                            sigmaSubscript();
                            bSigmaSub = true;
                        }

                        if (currentString.startsWith("cap Pi under ")) {
                            capPiUnder(temp, nCount);
                            continue;
                        }

                        if (currentString.startsWith("EndcapPi")) {
                            endPiAndSigma(nCount);
                            continue;
                        }

                        // Symbol phrases are tried before brackets, fractions, roots and
                        // everything else tested after this point.
                        nCheckOutput.set(isOutput(this.sXML, temp, nCount.get(), this.stMode, true));

                        // -2 means a Greek letter followed by " subscript". The letter becomes the
                        // base of an m:sSub, written by a second lookup with tags suppressed, and
                        // the position moves past the letter, the 10-byte keyword and one optional
                        // space. Example: for "Alpha subscript 1" the position is 4 after the
                        // decrement, 14 after adding 10 and 15 after the space, so the loop's step
                        // reaches '1'.
                        if (nCheckOutput.get() == -2) {
                            insertData(this.sXML, "<m:sSub>");
                            insertData(this.sXML, "<m:sSubPr>");
                            insertData(this.sXML, "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
                            insertData(this.sXML, "</m:sSubPr>");
                            insertData(this.sXML, "<m:e>");

                            nCheckOutput.set(isOutput(this.sXML, temp, nCount.get(), this.stMode, false));

                            insertData(this.sXML, "</m:e>");
                            insertData(this.sXML, "<m:sub>");
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            nCount.add(10);
                            if ((nCount.get() + 1) < temp.length) {
                                if (temp[nCount.get() + 1] == (byte) 32)
                                    nCount.increase();
                            }
                            this.stMode = XMLConvertMode.SUBSCRIPT;
                            this.nSubScript++;
                            continue;
                        } else if (nCheckOutput.get() == -1 || checkOutput(temp, bSigmaSub, nCheckOutput, nCount) == false) {
                            if (pCurrent == '(' || pCurrent == '[' || pCurrent == '{') {
                                openBracket(temp, pCurrent, nCount);
                                continue;
                            } else if (pCurrent == ')' || pCurrent == ']' || pCurrent == '}') {
                                closeBracket(temp, pCurrent, nCount);
                                continue;
                            } else if (currentString.startsWith("italic ")) {
                                // "italic " is consumed without any output.
                                nCount.add(6);
                                continue;
                            } else if (currentString.startsWith("bold ")) {
                                // "bold " turns on the bold style for every later run.
                                nCount.add(4);
                                isBold = true;
                                continue;
                            } else if (currentString.startsWith(" baseline") || currentString.startsWith("baseline")) {
                                baseline(pCurrent, temp, nCount);
                                continue;
                            } else if (nCount.get() < temp.length && temp[nCount.get()] == 32 && this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                                this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                                String sLastTag = getLastTag();
                                if (!sLastTag.endsWith("<m:e>") && sLastTag.endsWith("<m:sup>")) {
                                    insertData(this.sXML, "</m:sup>");
                                }
                                continue;
                            } else if (nCount.get() < temp.length && temp[nCount.get()] == 32 && this.stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                                this.stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
                                String sLastTag = getLastTag();
                                if (sLastTag.endsWith("<m:sub>"))
                                    insertData(this.sXML, "</m:sub>");
                                continue;
                            } else if (currentString.startsWith("start absolute value ")) {
                                startAbsoluteValue(nCount);
                                continue;
                            } else if (currentString.startsWith(" end absolute value")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("end absolute value")) {
                                endAbsoluteValue(nCount);
                                continue;
                            } else if (currentString.startsWith("Open Complex Fraction ")) {
                                openComplexFraction(nCount);
                                continue;
                            } else if (currentString.startsWith("Open Hypercomplex Fraction ")) {
                                openHyperComplexFraction(nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Close Hypercomplex Fraction")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Close Hypercomplex Fraction")) {
                                closeHypercomplexFraction(nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Close Complex Fraction")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Close Complex Fraction")) {
                                closeComplexFraction(nCount);
                                continue;
                            }

                            // Fraction start, end and over are tried in that order; each returns a
                            // nonzero skip when it consumed a keyword.
                            nCheckOutput.set(isFractionStart(temp, nCount.get(), this.sXML));

                            if (nCheckOutput.get() != 0) {
                                fractionStart(nCount, nCheckOutput);
                                continue;
                            }

                            nCheckOutput.set(isFractionEnd(temp, nCount.get(), this.sXML, this.stMode, this.nFraction));

                            if (nCheckOutput.get() != 0) {
                                fractionEnd(nCount, nCheckOutput);
                                continue;
                            }

                            // Sigma count and flag are wrapped so isFractionOver can change them,
                            // then copied back.
                            MathInteger tmpSigma = new MathInteger(this.nSigma);
                            MathBoolean tmpPrevFractionSigma = new MathBoolean(this.bPrevFractionSigma);

                            nCheckOutput.set(isFractionOver(temp, nCount.get(), this.sXML, this.nFraction, tmpSigma, this.stMode, this.bHyperFrac, tmpPrevFractionSigma));

                            nSigma = tmpSigma.get();
                            bPrevFractionSigma = tmpPrevFractionSigma.get();

                            if (nCheckOutput.get() != 0) {
                                nCount.add(nCheckOutput.get());
                                continue;
                            }

                            // Ordinal radical keywords: the "end" forms are tested before the
                            // opening forms because the opening text is their prefix.
                            if (currentString.startsWith(" 1st of radical end") || currentString.startsWith(" 2nd of radical end")
                                    || currentString.startsWith(" 3rd of radical end")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("1st of radical end") || currentString.startsWith("2nd of radical end")
                                    || currentString.startsWith("3rd of radical end")) {
                                radicalEnd(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" 1st of radical ") || currentString.startsWith(" 2nd of radical ")
                                    || currentString.startsWith(" 3rd of radical ")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("1st of radical ") || currentString.startsWith("2nd of radical ")
                                    || currentString.startsWith("3rd of radical ")) {
                                radical(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith("Root Index ")) {
                                rootIndex(nCount);
                                continue;
                            }

                            // Before a spaced " Start Root" a space is written when no End Root
                            // follows, or when the root comes right after '='.
                            if (currentString.startsWith(" Start Root")) {
                                if (!isCheckData(temp, nCount.get(), "End Root", "")) {
                                    insertChar(this.sXML, " ", false, true);
                                } else {
                                    if (nCount.get() > 0 && temp[nCount.get() - 1] == '=') {
                                        insertChar(this.sXML, " ", false, true);
                                    }
                                }

                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("Start Root")) {
                                startRoot(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith("End Root")) {
                                endRoot(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" Integral")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            // An integral gets limits only when EndIntegral appears later;
                            // otherwise the plain Integral branch handles it. Triple and double
                            // integrals are tested before the single one because their text starts
                            // with it.
                            if (currentString.startsWith("Integral under ") && integralUnder(temp, nCount) == true) {
                                continue;
                            } else if (currentString.startsWith("EndIntegral")) {
                                endIntegral(nCount);
                                continue;
                            } else if (currentString.startsWith("Integral Integral Integral")) {
                                tripleIntegral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("Integral Integral")) {
                                doubleIntegral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("Integral")) {
                                integral(temp, nCount);
                                continue;
                            } else if (currentString.startsWith("lim under ") && limUnder(temp, nCount) == true) {
                                continue;
                            } else if (currentString.startsWith("Endlimit")) {
                                endLimit(nCount);
                                continue;
                            } else if (XMLConverter.this.isFunction(temp, nCount.get())) {
                                checkFunction(temp, nCount, nCheckOutput);
                                continue;
                            } else if (currentString.startsWith("cap Sigma under bar")) {
                                capSigmaUnderBar(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma under ")) {
                                capSigmaUnder(temp, nCount);
                                continue;
                            }

                            if (currentString.startsWith(" EndSigma")) {
                                nCount.increase();
                                currentString = new String(temp, nCount.get(), temp.length - nCount.get());
                            }

                            if (currentString.startsWith("EndSigma")) {
                                endPiAndSigma(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma bar")) {
                                capSigmaBar(nCount);
                                continue;
                            } else if (currentString.startsWith("cap Sigma ") || currentString.startsWith("cap Sigma")) {
                                capSigma(temp, nCount);
                                continue;
                            }

                            // Letters, digits and Greek letters outside n-ary limits are checked
                            // for a script keyword that follows them. For a Greek letter the
                            // position first moves to its second byte, so the look-ahead starts
                            // after the whole character.
                            if ((HanEditTextUtil.isEnglish(pCurrent) || HanEditTextUtil.isLowerNumber(pCurrent) || isGreek) && stMode != XMLConvertMode.SIGMA_SUPERSCRIPT && stMode != XMLConvertMode.SIGMA_SUBSCRIPT) {
                                if (isGreek == true)
                                    nCount.increase();

                                if (currentCharacter(temp, pCurrent, nCount))
                                    continue;
                            }

                            // A script keyword with no base: a prescript, or a limit when an n-ary
                            // operator is open.
                            if (currentString.startsWith("superscript ")) {
                                sigmaSuperscriptModeStart(nCount);
                                continue;
                            } else if (currentString.startsWith("subscript ")) {
                                subScript(nCount);
                                continue;
                            }

                            // Any byte not consumed above is written according to the mode.
                            switch (this.stMode) {
                                case NONE:
                                    restCharacterNone(temp, pCurrent, nCount);
                                    break;
                                case SIGMA_SUBSCRIPT:
                                case SIGMA_SUPERSCRIPT:
                                    restCharacterSigma(temp, pCurrent, nCount);
                                    break;
                                case SUBSCRIPT:
                                case SUPERSCRIPT:
                                    restCharacterScript(temp, pCurrent, nCount, nCheckOutput);
                                    break;
                                case SUPERSCRIPT_FRONT:
                                case SUBSCRIPT_FRONT:
                                    insertChar(this.sXML, pCurrent, false, false);
                                    break;
                                case SUPERSCRIPT_FRONT_DATA:
                                case SUBSCRIPT_FRONT_DATA:
                                case FUNCTION:
                                    functionModeCheck(temp, nCount, nCheckOutput);
                                    break;
                                case ROOT:
                                    insertChar(this.sXML, pCurrent, false, false);
                                    break;
                                case ENLARGED_1:
                                    restCharacterEnlarged1(temp, pCurrent, nCount);
                                    break;
                                case ENLARGED_2:
                                    restCharacterEnlarged2(temp, nCount, nCheckOutput);
                                    break;
                                case NUMBER:
                                    restCharacternumber(temp, pCurrent, nCount);
                                    break;
                            }

                        }
                    } else {
                        // Skips the rest of " EndSub" outside the script modes.
                        nCount.add(6);
                    }
                }//END if()
            }
            // After the loop, a prescript still in its limit text is closed and given an empty
            // base, so m:sPre has all its parts.
            if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:sup>")) {
                    insertData(this.sXML, "</m:sup>");
                    this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                }
            }

            if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA) {
                if (this.sXML.toString().endsWith("</m:sup>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                }

                if (getLastTag().endsWith("<m:sPre>")) {
                    insertData(this.sXML, "</m:sPre>");
                }
            }

            if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                insertData(this.sXML, "</m:sub>");
                this.stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
            }

            if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                if (this.sXML.toString().endsWith("</m:sup>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                }
                insertData(this.sXML, "</m:sPre>");
            }

            // Closes each still-open fraction. The order depends on whether a denominator was ever
            // opened (isOverFind), and a fraction with only a numerator gets an empty denominator.
            for (nCheck1 = 0; nCheck1 < this.nFraction; nCheck1++) {
                if (isOverFind) {
                    if (nGlobalNumCount != 0) {
                        if (this.nFraction == nGlobalNumCount) {
                            insertData(this.sXML, "</m:num>");
                        } else {
                            if(nGlobalDenCount == 0) {
                                insertData(this.sXML, "</m:num>");
                            }
                        }

                    }

                    if (nGlobalDenCount != 0) {
                        insertData(this.sXML, "</m:den>");
                    }
                    else
                    {
                        insertData(this.sXML, "<m:den/>");
                    }

                } else {
                    if(nGlobalDenCount != 0) {
                        insertData(this.sXML, "</m:den>");
                    }
                    if(nGlobalNumCount != 0) {
                        insertData(this.sXML, "</m:num>");
                        insertData(this.sXML, "<m:den/>");
                    }
                }
                if (getLastTag().endsWith("<m:f>")) {
                    insertData(this.sXML, "</m:f>");
                }
            }

            // Closes remaining scripts, one attempt per count, acting only when the top two tags
            // are exactly a script and its limit, or when an m:sSubSup is more recent than any
            // m:sSup.
            if(nSubScript == 0 && nSuperScript == 0)
            {
                /* do nothing */
            }
            else
            {
                int nTempSubCount = nSubScript + nSuperScript;
                String sLastTag;
                int nPos1;
                int nPos2;

                for( nCheck1 = 0 ; nCheck1 < nTempSubCount ; nCheck1++)
                {
                    sLastTag = getLastTag();

                    if(sLastTag.equals("<m:sSub><m:sub>"))
                    {
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        nSubScript--;
                    }
                    else if(sLastTag.equals("<m:sSup><m:sup>"))
                    {
                        insertData(this.sXML, "</m:sup>");
                        insertData(this.sXML, "</m:sSup>");
                        nSuperScript--;
                    }
                    else
                    {
                        nPos1 = this.sXML.toString().lastIndexOf("<m:sSubSup>");
                        nPos2 = this.sXML.toString().lastIndexOf("<m:sSup>");
                        if(nPos1 > -1 && nPos1 > nPos2 )
                        {
                            insertData(this.sXML, "</m:sup>" );
                            insertData(this.sXML, "</m:sSubSup>" );
                        }
                    }
                }
            }

            // The superscript count is cleared whatever the loop managed to close.
            nSuperScript = 0;

            // An n-ary lower or upper limit left open is closed and a body opened, so the close
            // loop below can finish the operator.
            if (this.bInsertSigmaUnder) {
                this.bInsertSigmaUnder = false;
                insertData(this.sXML, "</m:sub>");
                insertData(this.sXML, "<m:e>");
            }
            if (this.bInsertSigmaUpper) {
                this.bInsertSigmaUpper = false;
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:sup>")) {
                    insertData(this.sXML, "</m:sup>");
                }
                if(sLastTag.isEmpty() == false )
                {
                    insertData(this.sXML, "<m:e>");
                }
            }
            // One close attempt per open sigma.
            for (nCheck1 = 0; nCheck1 < this.nSigma; nCheck1++) {
                String sLastTag = getLastTag();
                if (sLastTag.endsWith("<m:e>")) {
                    insertData(this.sXML, "</m:e>");
                }
                if (getLastTag().endsWith("<m:nary")) {
                    insertData(this.sXML, "</m:nary>");
                }
            }

            stMode = XMLConvertMode.NONE;
            // Delimiters still open: tags are closed down to the innermost m:d body, which is then
            // closed along with its m:d.
            if (nParanFirst > 0) {
                ArrayList<String> aTagName = getTotalList();
                for (int nSize = aTagName.size() - 1 ; nSize > -1; nSize--)
                {
                    if(nSize > 0)
                    {
                        if(aTagName.get(nSize-1).startsWith("<m:d>") && aTagName.get(nSize).startsWith("<m:e>"))
                            break;
                    }
                    insertData(this.sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                }
                if (getLastTag().endsWith("<m:d><m:e>")) {
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "</m:d>");

                }
            }
            // The limit function opened by "lim under" is closed if nothing closed it earlier.
            if (bLimitUnder) {
                insertData(this.sXML, "</m:e>");
                nFoundFuncCode--;
                insertData(this.sXML, "</m:func>");
            }
            // An integral with limits left open is closed once here.
            if (nIntegraUnder > 0) {
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:nary>");
            }
            // An open complex fraction is finished with its denominator or an empty one.
            if (bHyperFrac) //hyper comple
            {
                if (nGlobalDenCount > 0) {
                    insertData(this.sXML, "</m:den>");
                }
                if (nGlobalNumCount > 0) {
                    insertData(this.sXML, "</m:num><m:den/>");
                }

                if (getLastTag().endsWith("<m:f>")) {
                    insertData(this.sXML, "</m:f>");
                }
            }


            // A function whose body is on top of the stack is closed.
            if ((nParanSecond > 0 || stMode == XMLConvertMode.SUPERSCRIPT || stMode == XMLConvertMode.FUNCTION || bFoundOverParan) && getLastTag().equals("<m:func><m:e>")) {
                insertData(this.sXML, "</m:e>");
                nFoundFuncCode--;
                insertData(this.sXML, "</m:func>");
            }

            // A function with only its name open gets the name closed and an empty body.
            if (bFoundFuncName) {
                if (getLastTag().equals("<m:fName>")) {
                    bFoundFuncName = false;
                    insertData(this.sXML, "</m:fName>");
                }
                if (getLastTag().equals("<m:func>")) {
                    insertData(this.sXML, "<m:e>");
                    insertData(this.sXML, "</m:e>");
                    nFoundFuncCode--;
                    insertData(this.sXML, "</m:func>");
                }
            }
            for( int nInsert = 0 ; nInsert < nEndCount ; nInsert++)
            {

            }

            // Final sweep when two or more tags remain open above the roots: every tag is closed
            // from the top, adding the required empty parts, a body after a function name, a
            // denominator after a numerator, a subscript after a subscript base, so each element
            // gets its children.
            ArrayList<String> aTagName = getTotalList();

            if(aTagName.size() >= 2)
            {
                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    insertData(this.sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:fName>")) {
                        insertData(this.sXML, "<m:e>");
                        insertData(this.sXML, "</m:e>");
                    }
                    if (aTagName.get(nSize).equals("<m:num>"))
                        insertData(this.sXML, "<m:den/>");

                    if(nSize > 0)
                    {
                        if(aTagName.get(nSize).equals("<m:e>") && aTagName.get(nSize-1).equals("<m:sSub>"))
                        {
                            insertData(this.sXML, "<m:sub>");
                            insertData(this.sXML, "</m:sub>");
                        }
                    }
                }
            }
            // A single remaining function or n-ary operator is closed.
            String sLastTag = getLastTag();
            if (sLastTag.endsWith("<m:func>")) {
                insertData(this.sXML, "</m:func>");
            } else if (sLastTag.endsWith("<m:nary>")) {
                insertData(this.sXML, "</m:nary>");
            }

            insertData(this.sXML, "</m:oMath>");
            insertData(this.sXML, "</m:oMathPara>");

            // The fragment is checked inside an XML declaration and one root element; when
            // UtilOfXMLVaildate.isValidatedForString reports false the conversion yields an empty
            // string, which the outer convert then caches.
            String sXMLData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            sXMLData += "<MATH_XML_PART>" + this.sXML + "</MATH_XML_PART>";

            boolean bResult = UtilOfXMLVaildate.isValidatedForString(sXMLData);
            if( bResult == false )
                return "";

            String sResult = this.sXML.toString();
            // When the whole expression is one m:sSub with an empty subscript, the wrapper is
            // removed: 169 and 54 are the lengths of the prefix and suffix literals tested here,
            // root tags included, and the root tags are written back around the base content.
            if( sResult.startsWith("<m:oMathPara><m:oMath><m:sSub><m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr><m:e>" ) &&
                    sResult.endsWith("</m:e><m:sub></m:sub></m:sSub></m:oMath></m:oMathPara>") )
            {
                String stTemp = "<m:oMathPara><m:oMath>";
                sResult = sResult.substring(169);

                sResult = sResult.substring(0, sResult.length() - 54);
                sResult = stTemp + sResult + "</m:oMath></m:oMathPara>";
            }

            return sResult;
        }

        /**
         * Copy of the open-tag stack without the two root entries; close loops walk it from the
         * end toward the start.
         */
        public ArrayList<String> getTotalList() {
            ArrayList<String> aTagName = new ArrayList<String>();
            aTagName.addAll(sXMLTagList);
            aTagName.remove(0);
            aTagName.remove(0);
            return aTagName;
        }

        /**
         * Returns the top two open tags joined, such as "<m:d><m:e>" for a stack ending in m:d
         * then m:e; with one tag above the roots it returns that tag, and with none an empty
         * string. Callers test the top tag with endsWith and the one below with startsWith.
         */
        public String getLastTag() {
            if (sXMLTagList.size() >= 4) {
                return sXMLTagList.get(sXMLTagList.size() - 2) + sXMLTagList.get(sXMLTagList.size() - 1);
            } else if (sXMLTagList.size() == 3) {
                return sXMLTagList.get(2);
            } else {
                return "";
            }
        }

        /**
         * Writes "lim" under an over-accent and skips the 17-byte keyword.
         */
        private void overLimEllipsis(MathInteger nCount) {
            insertData(sXML, "<m:acc>");
            insertData(sXML, "<m:accPr><m:chr m:val=\"\u20db\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
            insertData(sXML, "<m:e>", false);
            insertChar(sXML, "lim", false, false);
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:acc>");
            nCount.add(16);
        }

        /**
         * Writes "lim" in a group character inside an operator-emulating box and skips the 18-byte
         * keyword.
         */
        private void underLimEllipsis(MathInteger nCount) {
            insertData(sXML, "<m:box>");
            insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
            insertData(sXML, "<m:e>", false);
            insertData(sXML, "<m:groupChr>");
            insertData(sXML, "<m:groupChrPr><m:chr m:val=\"◌⃛\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
            insertData(sXML, "<m:e>", false);
            insertChar(sXML, "lim", false, false);
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:groupChr>");
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:box>");
            nCount.add(17);
        }

        /**
         *  Sigma and Over process
         * @param pszTemp byte[]
         * @param nCount MathInteger
         * @return Success: true,  Fail: false
         */
        private boolean over(byte[] pszTemp, MathInteger nCount) {
            // These two forms are left to isFractionOver.
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " over caret".getBytes(), 0, 11) == 0) {
                return false;
            }
            if (nFraction > 0 && HanMemoryUtils.memcmp(pszTemp, nCount.get(), " over End Root".getBytes(), 0, 14) == 0) {
                return false;
            }
            // With a sigma or integral open whose body has not started, " over " normally ends the
            // lower limit and opens the upper one. The last "Open Fraction" and "cap Sigma" before
            // this position are located to tell whether a fraction encloses the sigma.
            if (!bSigmaData && ((nSigma > 0) || (nIntegraUnder > 0))) {
                int nJJ = 0;
                int nFractionPos = -1;
                int nSigmaPos = 0;
                if (nFraction > 0) {
                    for (; nJJ < nCount.get(); nJJ++) {
                        if (HanMemoryUtils.memcmp(pszTemp, nJJ, "Open Fraction".getBytes(), 0, 13) == 0) {
                            nFractionPos = nJJ;
                        }
                        if (HanMemoryUtils.memcmp(pszTemp, nJJ, "cap Sigma".getBytes(), 0, 9) == 0) {
                            nSigmaPos = nJJ;
                        }
                    }
                }
                // No enclosing fraction: the limits switch and the 6-byte keyword is skipped.
                if (nFractionPos == -1) {
                    bInsertSigmaUnder = false;
                    insertData(sXML, "</m:sub>");
                    bInsertSigmaUpper = true;
                    insertData(sXML, "<m:sup>");
                    nCount.add(5);
                    return true;
                } else if (nFractionPos < nSigmaPos) {
                    int nPos1 = sXML.toString().lastIndexOf("<m:d>");
                    int nPos2 = sXML.toString().lastIndexOf("<m:nary>");

                    if (nPos1 > nPos2) {
                        if (nParanFirst > 0) {
                            insertData(sXML, "</m:e>");
                            insertData(sXML, "</m:d>");
                            nParanFirst--;
                        }
                    }

                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:nary>");
                    nSigma--;
                    bPrevFractionSigma = false;
                }
            }

            // Outside fractions the text after the keyword decides. "bar bar " or the
            // backslash-dot pattern end the scan after moving the position, a later '{' skips the
            // keyword, and a later " bar", or " bar" at the very end, opens an overline accent.
            if (nFraction == 0) {
                boolean bFindBar = false;
                boolean bFindBracket = false;
                int length = HanStringUtil.bytesToString(pszTemp).length();
                for (int nCheck = nCount.get() + 6; nCheck < length; nCheck++) {
                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "bar bar ".getBytes(), 0, 8) == 0) {
                        nCount.add(7);
                        break;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar ".getBytes(), 0, 5) == 0) {
                        bFindBar = true;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, " bar".getBytes(), 0, 4) == 0) {
                        if (nCheck == length - 4) {
                            bFindBar = true;
                        }
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "{".getBytes(), 0, 1) == 0) {
                        bFindBracket = true;
                    }

                    if (HanMemoryUtils.memcmp(pszTemp, nCheck, "\\.--\\.".getBytes(), 0, 6) == 0) {
                        nCount.add(6);
                        break;
                    }
                }

                if (bFindBracket) {
                    nCount.add(7);
                    return true;
                }

                // The overline stays open until isFoundOverParan sees its closing phrase.
                if (bFindBar) {
                    bFoundOverParan = true;
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                    insertData(sXML, "<m:e>", false);
                    nCount.add(5);
                    return true;
                }

                // In a complex fraction the over switches numerator to denominator.
                if (bHyperFrac) {
                    if (getLastTag().endsWith("<m:num>")) {
                        insertData(sXML, "</m:num>");
                        insertData(sXML, "<m:den>", false);
                    }

                    nCount.add(5);
                    return true;
                }
            }

            // An already open wrapper consumes the over without output.
            if (bFoundOverParan) {
                nCount.add(5);
                return true;
            }

            // After a StartOver with no known case, the over is kept as text once.
            if (bFoundOverData) {
                bFoundOverData = false;
                insertChar(sXML, " over ");
                nCount.add(5);
                return true;
            }

            // False hands the keyword to the later handlers.
            return false;
        }

        /**
         * Closes an open wrapper with the closing tags of the box form and skips "EndOver". When "
         * subscript " follows, the base that startOver opened inside an m:sSub is closed and the
         * subscript opened.
         */
        private void endOver(byte[] pszTemp, MathInteger nCount) {
            if (bFoundOverParan) {
                bFoundOverParan = false;
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:groupChr>");
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:box>");
            }

            nCount.add(7);
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "<m:sub>", false);
                nCount.add(10);
                stMode = XMLConvertMode.SUBSCRIPT;
                nSubScript++;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        /**
         * Handles "StartOver ": finds the first over case anywhere after the keyword and, if one
         * exists, opens the matching wrapper and its body. An m:sSub opens first when "EndOver
         * subscript " sits at the offset a one-byte body would give; for "StartOver x over bar
         * EndOver subscript n" that is 10+1+9+1=21, where "EndOver" starts. With no case, a
         * right-arrow phrase right after the keyword opens an arrow box; otherwise the next over
         * is marked literal.
         */
        private void startOver(byte[] pszTemp, MathInteger nCount) {
            MathInteger nSkipCount = new MathInteger(0);
            int nUnder = isOverCase(pszTemp, nCount.get() + 10, nSkipCount);
            if (nUnder != -1) {
                bFoundOverParan = true;
            }

            if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10 + 1 + nSkipCount.get() + 1, "EndOver subscript ".getBytes(), 0, 18) == 0) {    // over (A+B) n
                insertData(sXML, "<m:sSub>");
                insertData(sXML, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
                insertData(sXML, "<m:e>", false);
            }

            // Case numbers come from overData: 0 and 5 top group characters, 1 a default group
            // character, 2, 3 and 10 accents, 4 a bar, and 6 to 9 arrows or an arc inside a box.
            if (bFoundOverParan) {
                if (nUnder == 0) {            // top brace
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⏞\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder == 1) {    // default group character
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder == 2) {    // overline
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 3) {    // double overline
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:chr m:val=\"\u033f\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 10) {    // default accent
                    insertData(sXML, "<m:acc>");
                    insertData(sXML, "<m:accPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                } else if (nUnder == 4) {    // bar
                    insertData(sXML, "<m:bar>");
                    insertData(sXML, "<m:barPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:barPr>");
                } else if (nUnder == 5) {    // blank
                    insertData(sXML, "<m:groupChr>");
                    insertData(sXML, "<m:groupChrPr><m:chr m:val=\" \"/><m:pos m:val=\"top\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                } else if (nUnder >= 6) {
                    insertData(sXML, "<m:box>");
                    insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
                    insertData(sXML, "<m:e>", false);
                    insertData(sXML, "<m:groupChr>");
                    if (nUnder == 6) {    // right harpoon
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⇀\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 7) {    // right arrow
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"→\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 8) {    // double headed arrow
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"↔\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    } else if (nUnder == 9) {    // arc
                        insertData(sXML, "<m:groupChrPr><m:chr m:val=\"⌒\"/><m:pos m:val=\"top\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                    }

                }

                // body of the over element
                insertData(sXML, "<m:e>", false);

            }
            // right arrow over the following data
            else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 10, "right-pointing, uncontracted form, single shaft".getBytes(), 0, 47) == 0) {

                insertData(sXML, "<m:box>");
                insertData(sXML, "<m:boxPr><m:opEmu m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:boxPr>");
                insertData(sXML, "<m:e>", false);
                insertData(sXML, "<m:groupChr>");
                insertData(sXML, "<m:groupChrPr><m:chr m:val=\"→\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:groupChrPr>");
                insertData(sXML, "<m:e>", false);

                // Skips the arrow phrase; the final add then skips the keyword itself.
                nCount.add(47);

                bFoundOverParan = true;
            } else {
                bFoundOverData = true;
            }
            // Moves onto the space ending "StartOver " so the loop's step lands on the body.
            nCount.add(9);
        }

        /**
         * Opens a bracket delimiter holding a one-row matrix with two centred columns; in
         * ENLARGED_1 mode each space starts a new cell. Skips the 12-byte keyword.
         */
        private void enlarged1(MathInteger nCount) {
            insertData(sXML, "<m:d>");
            insertData(sXML, "<m:dPr><m:begChr m:val=\"[\"/><m:endChr m:val=\"]\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");

            insertData(sXML, "<m:e>", false);
            insertData(sXML, "<m:m>");
            insertData(sXML, "<m:mPr><m:mcs><m:mc><m:mcPr><m:count m:val=\"2\"/><m:mcJc m:val=\"center\"/></m:mcPr></m:mc></m:mcs><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:mPr>");
            insertData(sXML, "<m:mr>");
            insertData(sXML, "<m:e>", false);

            nCount.add(11);
            stMode = XMLConvertMode.ENLARGED_1;
        }

        /**
         * Closes the cell, row, matrix and delimiter in reverse order and skips "](enlarged)".
         */
        private void enlarged2(MathInteger nCount) {
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:mr>");
            insertData(sXML, "</m:m>");
            insertData(sXML, "</m:e>");

            insertData(sXML, "</m:d>");

            stMode = XMLConvertMode.NONE;

            nCount.add(10);
        }

        /**
         * Opens or closes a vertical-bar delimiter depending on bEnlargedVer, skipping the 11-byte
         * keyword.
         */
        private void enlarged3(MathInteger nCount) {
            if (!bEnlargedVer) {
                bEnlargedVer = true;
                insertData(sXML, "<m:d>");
                insertData(sXML, "<m:dPr><m:begChr m:val=\"|\"/><m:endChr m:val=\"|\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
                insertData(sXML, "<m:e>", false);
            } else {
                bEnlargedVer = false;
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:d>");
            }

            nCount.add(10);
            stMode = XMLConvertMode.NONE;
        }

        /**
         * Opens a brace delimiter with an equation array; the closing brace is shown only when "
         * }(enlarged)" appears later. ENLARGED_2 mode then consumes the array content in one call.
         */
        private void enlarged4(byte[] pszTemp, MathInteger nCount) {
            insertData(sXML, "<m:d>");
            if (isCheckData(pszTemp, nCount.get(), " }(enlarged)", "")) {
                insertData(sXML, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"}\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
            } else {
                insertData(sXML, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
            }
            insertData(sXML, "<m:e>", false);
            insertData(sXML, "<m:eqArr>");
            insertData(sXML, "<m:eqArrPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:eqArrPr>");

            nCount.add(11);
            stMode = XMLConvertMode.ENLARGED_2;
        }

        /**
         * Closes the array row opened by restCharacterEnlarged2, the array, the delimiter body and
         * the delimiter.
         */
        private void enlarged5(MathInteger nCount) {
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:eqArr>");
            insertData(sXML, "</m:e>");

            insertData(sXML, "</m:d>");

            nCount.add(11);
            stMode = XMLConvertMode.NONE;
        }

        private void sigmaSubscript() {
            insertData(sXML, "<m:sSub>");
            insertData(sXML, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");

            insertData(sXML, "<m:e>", false);
        }

        /**
         * Advances past a phrase isOutput already wrote, whose length is in nCheckOutput, and
         * decides whether a script ends. With bSigmaSub the subscript of "Sigma subscript" opens.
         * In SUPERSCRIPT mode, a phrase ending in a space that starts no further phrase ends the
         * exponent, except " + ", "negative " and " hyphen ", which keep it open. Returns true on
         * every path.
         */
        private boolean checkOutput(byte[] temp, boolean bSigmaSub, MathInteger nCheckOutput, MathInteger nCount) {
            if (bSigmaSub) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "<m:sub>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUBSCRIPT;
                nSubScript++;
                stPrevMode = XMLConvertMode.NONE;
            } else if (stMode == XMLConvertMode.SUPERSCRIPT) {
                stTempMode = stMode;
                // The phrase's last byte is a space and no other phrase starts there.
                if (temp[nCount.get() + nCheckOutput.get() - 1] == ' ') {
                    if (!isOuputData(temp, nCount.get() + nCheckOutput.get() - 1)) {
                        if (HanMemoryUtils.memcmp(temp, nCount.get(), " + ".getBytes(), 0, 3) == 0) {
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            return true;                    // next keyword output
                        }

                        if ((HanMemoryUtils.memcmp(temp, nCount.get(), "negative ".getBytes(), 0, 9) == 0) || (HanMemoryUtils.memcmp(temp, nCount.get(), " hyphen ".getBytes(), 0, 8) == 0)) {
                            nCheckOutput.decrease();
                            nCount.add(nCheckOutput.get());
                            return true;
                        }

                        // In a nested script the inner limit closes first and endSubMode closes
                        // the rest.
                        if (nSuperScript > 1 || nSubScript > 1) {
                            if (stMode == XMLConvertMode.SUPERSCRIPT) {
                                insertData(sXML, "</m:sup>");
                                nSuperScript--;
                            } else {
                                insertData(sXML, "</m:sub>");
                                nSubScript--;
                            }
                        }
                        nCheckOutput.decrease();
                        nCount.add(nCheckOutput.get());
                        endSubMode();
                        return true;
                    }
                }
            }
            nCheckOutput.decrease();
            nCount.add(nCheckOutput.get());
            return true;
        }

        /*
         * 열린 괄호 문제 처리
         */
        private void openBracket(byte[] temp, byte pCurrent, MathInteger nCount) {
            if (isParanLeft(sXML, temp, nCount.get(), getLastTag())) {
                if (pCurrent == '[' && this.nParanFirst != 0) {
                    this.nParanSecond++;
                } else {
                    this.nParanFirst++;
                }
            }
        }

        /*
         * 닫힌 괄호 문제 처리
         */
        private void closeBracket(byte[] temp, byte pCurrent, MathInteger nCount) {
            // superscript_front 일 경우 케이스 원복
            if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                // A prescript interrupted by a closer returns to the mode saved before it.
                stMode = stPrevMode;
            }
            // subscript_front 일 경우 케이스 원복
            if (stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                stMode = stPrevMode;
            }
            if (nParanFirst != 0 || nParanSecond != 0) {
                // ']' is taken from nParanSecond first; other closers, and ']' with no inner
                // bracket open, are taken from nParanFirst.
                if (nParanSecond != 0 && pCurrent == ']')
                    nParanSecond--;
                if (nParanFirst != 0 && pCurrent != ']')
                    nParanFirst--;
                if (nParanFirst != 0 && pCurrent == ']' && nParanSecond == 0) {
                    nParanFirst--;
                }
                // 수식 끝에서 괄호를 닫을 때 처리
                if (nCount.get() + 1 == nLength && nParanFirst != 0)
                    nParanFirst--;

                // "End Root"의 경우 처리
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " End Root".getBytes(), 0, 9) == 0) {
                    // A single-level script opened inside the bracket closes before the root does;
                    // stTempMode tells which kind it is.
                    if (nSuperScript == 1 || nSubScript == 1) {
                        if (stTempMode == XMLConvertMode.SUPERSCRIPT) {
                            insertData(sXML, "</m:sup>");
                            insertData(sXML, "</m:sSup>");
                            nSuperScript--;
                        } else {
                            insertData(sXML, "</m:sub>");
                            insertData(sXML, "</m:sSub>");
                            nSubScript--;
                        }
                    }
                }
                // Closes the delimiter body and the delimiter, or the delimiter alone when only it
                // is on top.
                if (getLastTag().startsWith("<m:d><m:e>")) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:d>");
                } else if (getLastTag().startsWith("<m:d>")) {
                    insertData(sXML, "</m:d>");
                }
                // "<m:func>" 닫기
                if (!functionNameEnd.isEmpty() &&
                        functionNameEnd.get(functionNameEnd.size() - 1) == pCurrent) {
                    // The bracket recorded by checkFunction also closes the function body.
                    insertData(sXML, "</m:e>");
                    nFoundFuncCode--;
                    insertData(sXML, "</m:func>");
                    functionNameEnd.remove(functionNameEnd.size() - 1);
                }
                // The delimiter is the base isParanLeft wrapped in an m:sSup, so its base closes
                // and the exponent opens, skipping the 13-byte keyword.
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
                    if (getLastTag().endsWith("<m:e>")) {
                        insertData(sXML, "</m:e>");
                        insertData(sXML, "<m:sup>", false);
                        nCount.add(13);
                        stMode = XMLConvertMode.SUPERSCRIPT;
                        nSuperScript++;
                        stPrevMode = XMLConvertMode.NONE;
                    }
                }
                // Same for a following subscript, skipping " subscript ".
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "<m:sub>", false);
                    nCount.add(11);
                    stMode = XMLConvertMode.SUBSCRIPT;
                    nSubScript++;
                    stPrevMode = XMLConvertMode.NONE;
                }
            } else if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0 ||
                    HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0) {
                // No delimiter open: the closer itself becomes a superscript base.
                superModeStart(temp, pCurrent, nCount);
            } else if (getLastTag().endsWith("<m:d><m:e>")) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:d>");
            } else {
                // 닫힌 괄호 문제 처리
                insertChar(sXML, pCurrent, false, false);
            }
        }

        /*
         * Handle Baseline case
         */
        private void baseline(byte pCurrent, byte[] temp, MathInteger nCount) {
            if (pCurrent == ' ')
                nCount.add(8);
            else
                nCount.add(7);
            if (temp[nCount.get() + 1] == ' ')
                nCount.increase();

            // Handling the number and text scenario of Superscript mode
            if (stMode == XMLConvertMode.SUPERSCRIPT) {
                // base line case the number or text and if next stMode changed superscript or subscript
                nSuperScript--;
                // Leaving a superscript: it closes, and if "subscript " follows, the superscript
                // is converted to m:sSubSup and its subscript opens; otherwise the script element
                // closes and the mode returns to the enclosing script from scriptStack.
                if (!scriptStack.isEmpty())
                    scriptStack.pop();
                insertData(sXML, "</m:sup>");
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, "subscript ".getBytes(), 0, 10) == 0) {
                    changeSuperScriptData(sXML);
                    stMode = XMLConvertMode.SUBSCRIPT;
                    insertData(sXML, "<m:sub>", false);
                    nSubScript++;
                    nCount.add(10);
                } else {
                    if (getLastTag().endsWith("<m:sSup>"))
                        insertData(sXML, "</m:sSup>");
                    else if (getLastTag().endsWith("<m:sSubSup>"))
                        insertData(sXML, "</m:sSubSup>");
                    else
                        insertData(sXML, "</m:sSub>");

                    if (!scriptStack.isEmpty())
                        stMode = scriptStack.peek();
                    else
                        stMode = XMLConvertMode.NONE;
                }
                return;
                // Handling the number and text scenario of subscript mode
            } else if (stMode == XMLConvertMode.SUBSCRIPT) {
                // base line case the number or text and if next stMode changed superscript
                nSubScript--;
                // Leaving a subscript: the mirror case, turning the m:sSub into m:sSubSup when
                // "superscript " follows.
                if (!scriptStack.isEmpty())
                    scriptStack.pop();
                bInsertSigmaUnder = false;
                if (getLastTag().endsWith("<m:sub>"))
                    insertData(sXML, "</m:sub>");

                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, "superscript ".getBytes(), 0, 12) == 0) {
                    changeSubScriptData(sXML);
                    stMode = XMLConvertMode.SUPERSCRIPT;
                    insertData(sXML, "<m:sup>", false);
                    nSuperScript++;
                    nCount.add(12);
                    return;
                }

                // If an m:sSubSup is more recent than any m:sSup, the tag on top decides which
                // element closes; otherwise only an m:sSub on top is closed.
                int nPos1 = sXML.toString().lastIndexOf("<m:sSubSup>");
                int nPos2 = sXML.toString().lastIndexOf("<m:sSup>");
                if (nPos1 > -1 && nPos1 > nPos2) {
                    if (getLastTag().endsWith("<m:sSup>"))
                        insertData(sXML, "</m:sSup>");
                    else if (getLastTag().endsWith("<m:sSubSup>"))
                        insertData(sXML, "</m:sSubSup>");
                    else
                        insertData(sXML, "</m:sSub>");
                } else {
                    if (getLastTag().endsWith("<m:sSub>"))
                        insertData(sXML, "</m:sSub>");
                }
                // After a double subscript, a following " =" closes the outer level as well.
                if (bPrevSub2 && temp[nCount.get()] == ' ' && temp[nCount.get() + 1] == '=') {
                    nSubScript--;
                    insertData(sXML, "</m:sub>");
                    insertData(sXML, "</m:sSub>");
                    bPrevSub2 = false;
                }
                if (!scriptStack.isEmpty())
                    stMode = scriptStack.peek();
                else
                    stMode = XMLConvertMode.NONE;
                return;
                // superscript front case
            } else if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
                // A prescript superscript limit ends: the tags above it and the limit itself
                // close, and the prescript base follows.
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT_DATA;
                bInsertSigmaUpper = false;

                ArrayList<String> aTagName = getTotalList();
                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    if (aTagName.get(nSize).startsWith("<m:sup>"))
                        break;
                    insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:num>")) {
                        if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                            insertData(sXML, "<m:den/>");
                    }
                }
                if (!aTagName.isEmpty())
                    insertData(sXML, "</m:sup>");
                return;
                // subscript front case
            } else if (stMode == XMLConvertMode.SUBSCRIPT_FRONT) {
                // A prescript subscript ends, and an empty superscript limit completes the pair.
                stMode = XMLConvertMode.SUBSCRIPT_FRONT_DATA;
                bInsertSigmaUnder = false;

                insertData(sXML, "</m:sub>");
                insertData(sXML, "<m:sup/>");
                return;
                // sigma superscript case
            } else if (stMode == XMLConvertMode.SIGMA_SUPERSCRIPT) {
                // An n-ary upper limit ends and the body opens.
                bInsertSigmaUpper = false;

                insertData(sXML, "</m:sup>");
                insertData(sXML, "<m:e>", false);
                stMode = XMLConvertMode.NONE;
                return;
            } else if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) {
                // In a contour integral's lower limit the body opens at once. Otherwise, unless "
                // superscript" follows, the lower limit closes along with a single nested
                // subscript, and the mode returns to SIGMA so an upper limit can still open.
                if (HanStringUtil.bytesToString(temp).substring(0, nCount.get()).contains("Integral with circle")) {
                    insertData(sXML, "}");
                    insertData(sXML, "<m:e>", false);
                    stMode = XMLConvertMode.NONE;
                    return;
                }
                // superscript of subscript close
                boolean sigmaUpper = HanStringUtil.bytesToString(temp).startsWith(" superscript", nCount.get());
                if (!sigmaUpper) {
                    bInsertSigmaUnder = false;
                    insertData(sXML, "</m:sub>");
                    if (nSubScript == 1) {
                        insertData(sXML, "</m:sSub>");
                        insertData(sXML, "</m:sub>");
                        nSubScript--;
                    }
                    stMode = XMLConvertMode.SIGMA;
                }
                return;

            } else if (nSigma > 0) {
                // Baseline with an n-ary operator open: tags above its body close, then the
                // operator closes if its body is on top, or the body opens if it was not yet open.
                ArrayList<String> aTagName = getTotalList();

                for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                    if (nSize > 0 && aTagName.get(nSize - 1).startsWith("<m:nary>") &&
                            aTagName.get(nSize).startsWith("<m:e>")) {
                        break;
                    }
                    insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                    checkRemoveCount(aTagName.get(nSize));
                    if (aTagName.get(nSize).equals("<m:num>")) {
                        if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                            insertData(sXML, "<m:den/>");
                    }
                }
                if (getLastTag().endsWith("<m:e>")) {
                    insertData(sXML, "</m:e>");
                    insertData(sXML, "</m:nary>");
                    nSigma--;
                    bPrevFractionSigma = false;
                    if (nSigma == 0)
                        bSigmaData = false;
                } else {
                    insertData(sXML, "<m:e>");
                }
            }
            // An open integral with limits is closed as well.
            if (nIntegraUnder > 0) {
                insertData(sXML, "</m:e>");
                insertData(sXML, "</m:nary>");
                nIntegraUnder--;
            }
            stMode = XMLConvertMode.NONE;
        }

        /*
         * 특수문자
         */
        private void startAbsoluteValue(MathInteger nCount) {
            // Opens a vertical-bar delimiter and skips the 21-byte keyword.
            insertData(sXML, "<m:d>");
            insertData(sXML, "<m:dPr><m:begChr m:val=\"|\"/><m:endChr m:val=\"|\"/>" +
                    "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr>" +
                    "</m:ctrlPr></m:dPr>");
            insertData(sXML, "<m:e>", false);
            nCount.add(20);
        }

        /*
         * 특수문자
         */
        private void endAbsoluteValue(MathInteger nCount) {
            // Closes every tag above the innermost delimiter body, then the body and the
            // delimiter, skipping the 18-byte keyword.
            ArrayList<String> aTagName = getTotalList();
            for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                if (nSize > 0 && aTagName.get(nSize).startsWith("<m:e>") &&
                        aTagName.get(nSize - 1).startsWith("<m:d>")) {
                    break;
                }
                insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                checkRemoveCount(aTagName.get(nSize));
            }
            insertData(sXML, "</m:e>");
            insertData(sXML, "</m:d>");
            nCount.add(17);
        }

        /*
         * 특수문자
         */
        private void openComplexFraction(MathInteger nCount) {
            // Opens a fraction for "Open Complex Fraction " without touching nFraction, so over()
            // and the complex close keyword handle its parts through bHyperFrac.
            bHyperFrac = true;
            nCount.add(21);
            insertData(sXML, "<m:f>");
            insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
            insertData(sXML, "<m:num>", false);
        }

        /*
         * 특수문자
         */
        private void openHyperComplexFraction(MathInteger nCount) {
            // Same as a complex fraction, for the 27-byte hypercomplex keyword.
            bHyperFrac = true;
            nCount.add(26);
            insertData(sXML, "<m:f>");
            insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
            insertData(sXML, "<m:num>", false);
        }

        /*
         * 특수문자
         */
        private void closeHypercomplexFraction(MathInteger nCount) {
            // Finishes the hypercomplex fraction with its denominator or an empty one and writes
            // </m:f> unconditionally.
            bHyperFrac = false;
            if (nGlobalDenCount != 0) {
                insertData(sXML, "</m:den>");
            }
            if (nGlobalNumCount != 0) {
                insertData(sXML, "</m:num>");
                insertData(sXML, "<m:den/>");
            }
            insertData(sXML, "</m:f>");
            nCount.add(26);
        }

        /*
         * 특수문자
         */
        private void closeComplexFraction(MathInteger nCount) {
            // Same as the hypercomplex close, except that m:f closes only when on top; the skip of
            // 21 fits the 22-byte keyword.
            bHyperFrac = false;
            if (nGlobalDenCount != 0) {
                insertData(sXML, "</m:den>");
            }
            if (nGlobalNumCount != 0) {
                insertData(sXML, "</m:num>");
                insertData(sXML, "<m:den/>");
            }
            if (getLastTag().endsWith("<m:f>"))
                insertData(sXML, "</m:f>");
            nCount.add(21);
        }

        /**
         * 분수 시작
         *
         * @param nCount
         */
        private void fractionStart(MathInteger nCount, MathInteger nCheckOutput) {
            // Raises the depth, skips the keyword and starts the numerator in NONE mode, saving
            // the previous mode for fractionEnd.
            nFraction++;
            nCount.add(nCheckOutput.get());

            stPrevMode = stMode;
            stMode = XMLConvertMode.NONE;
        }

        /**
         * 분수 끝
         *
         * @param nCount
         */
        private void fractionEnd(MathInteger nCount, MathInteger nCheckOutput) {
            // Lowers the depth and restores the saved mode, except that FUNCTION becomes NONE.
            // Leaving the outermost fraction clears isOverFind.
            nFraction--;
            nCount.add(nCheckOutput.get());

            stMode = stPrevMode;
            if (stMode == XMLConvertMode.FUNCTION) {
                stMode = XMLConvertMode.NONE;
            }
            if (nFraction == 0)
                isOverFind = false;
        }

        /**
         * Closes everything above the innermost radical body, adding empty denominators where a
         * numerator closes, then the radical itself when one is counted. Skips the 18-byte keyword
         * and one following space.
         */
        private void radicalEnd(byte[] temp, MathInteger nCount) {
            ArrayList<String> aTagName = getTotalList();
            for (int nSize = aTagName.size() - 1; nSize > -1; nSize--) {
                if (nSize > 0 && aTagName.get(nSize - 1).startsWith("<m:rad>") &&
                        aTagName.get(nSize).startsWith("<m:e>")) {
                    break;
                }
                insertData(sXML, aTagName.get(nSize).replace("<", "</"));
                checkRemoveCount(aTagName.get(nSize));
                if (aTagName.get(nSize).equals("<m:num>")) {
                    if (nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
                        insertData(sXML, "<m:den/>");
                }
            }
            if (nRootFuncCode > 0) {
                insertData(sXML, "</m:e>");
                nRootFuncCode--;
                insertData(sXML, "</m:rad>");
            }
            nCount.add(17);
            if (temp[nCount.get() + 1] == ' ')
                nCount.increase();
        }

        private void radical(byte[] temp, MathInteger nCount) {
            // Skips an ordinal radical keyword; when " Start Root" follows, a radical with hidden
            // degree opens and that keyword and one space are skipped too.
            nCount.add(14);
            if (HanMemoryUtils.memcmp(temp, nCount.get(), " Start Root".getBytes(), 0, 11) == 0) {
                nRootFuncCode++;
                insertData(sXML, "<m:rad>");
                insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                insertData(sXML, "<m:deg/>", false);
                insertData(sXML, "<m:e>", false);
                nCount.add(10);
                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();
            }
        }

        private void rootIndex(MathInteger nCount) {
            // Opens a radical with a visible degree; ROOT mode sends the following characters into
            // the degree until Start Root closes it.
            nRootFuncCode++;
            insertData(sXML, "<m:rad>");
            insertData(sXML, "<m:radPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
            insertData(sXML, "<m:deg>", false);

            this.stMode = XMLConvertMode.ROOT;
            nCount.add(10);
        }

        private void startRoot(byte[] temp, MathInteger nCount) {
            // A real root only when End Root follows somewhere. In ROOT mode with an open degree
            // the degree closes and the existing radical gets its body; otherwise a radical with
            // hidden degree opens. Without a later End Root, fixed text is written instead.
            if (isCheckData(temp, nCount.get(), "End Root", "")) {
                if (stMode != XMLConvertMode.ROOT) {
                    if (stMode == XMLConvertMode.FUNCTION)
                        insertData(sXML, "<m:e>", false);
                    nRootFuncCode++;
                    insertData(sXML, "<m:rad>");
                    insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                    insertData(sXML, "<m:deg/>", false);
                } else {
                    if (getLastTag().endsWith("<m:deg>"))
                        insertData(sXML, "</m:deg>", false);
                    else {
                        nRootFuncCode++;
                        insertData(sXML, "<m:rad>");
                        insertData(sXML, "<m:radPr><m:degHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:radPr>");
                        insertData(sXML, "<m:deg/>", false);
                    }
                }
                insertData(sXML, "<m:e>", false);
                stMode = XMLConvertMode.ROOT;
                nCount.add(9);
                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();
            } else {
                insertChar(sXML, "\\uc1\\u8730\\'76", false, true); //루트 스트링이 아닐 경우 루트기호출력
                nCount.add(9);
            }
        }

		/*
		** <summary> 
		**   Global Sigma Process
		** </summary>
		*/        
		private void sigmaProcess( )
		{
			int m = 0, n = 0;
	
			ArrayList<String> a_TagName = getTotalList();			
			
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (i > 0 && a_TagName.get(i).startsWith("<m:sup>"))
				{					
					break;
				}
				
				// Insert Data
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));									
				
				if (a_TagName.get(i).equals("<m:num>"))
				{										
					if (i > 0)
					{
						if (a_TagName.get(i - 1).equals("<m:f>"))
						{							
							insertData(sXML, "<m:den/>");
						}
					}
				}				
			}
			
			for (int i = 0; i < nSuperScript; i++)
			{
				insertData(sXML, "</m:sup>");				

				// An m:sSubSup later than any m:sSup decides which element this closing belongs
				// to.
				m = sXML.toString().lastIndexOf("<m:sSubSup>");
				n = sXML.toString().lastIndexOf("<m:sSup>");
				if (m > -1 && m > n)
				{
					insertData(sXML, "</m:sSubSup>");
				}
				else
				{
					insertData(sXML, "</m:sSup>");
				}
			}			
			
			nSuperScript = 0;
			
			for (int i = 0; i < nSubScript; i++)
			{
				insertData(sXML, "</m:sub>");
				insertData(sXML, "</m:sSub>");
			}			
			
			nSubScript = 0;
			
			a_TagName = getTotalList();
			
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (!(i <= 0))
				{
					if (a_TagName.get(i - 1).startsWith("<m:nary>") && a_TagName.get(i).startsWith("<m:e>"))
					{
						break;
					}
				}
				
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));
				
				if (a_TagName.get(i).equals("<m:num>") == true)
				{
					if (i > 0)
					{
						if (a_TagName.get(i - 1).equals("<m:f>") == true)
						{
							insertData(sXML, "<m:den/>");
						}
					}
				}
			}
			
			if (getLastTag().startsWith("<m:nary><m:e>") == true)
			{
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:nary>");
				nSigma--;
			}
			
			bPrevFractionSigma = false;			
		}		

		/**
		 * Handles "End Root": closes a fraction's sigma, all open superscripts, a single
		 * subscript, any function, subscript or n-ary body on top, and a delimiter opened inside
		 * the root, then tags above the radical body and the radical itself. Afterwards a
		 * following " superscript " makes the whole radical a superscript base.
		 */
		private void endRoot( byte[] temp, MathInteger nCount )
		{
			int m = 0, n = 0;
			
			if (nSigma > 0 && bPrevFractionSigma == true)
			{
				sigmaProcess();
			}
			
			// Every open superscript is closed, since none continues past the root.
			for( int i = 0; i < nSuperScript; i++ )
			{
				if (getLastTag().endsWith("<m:sup>") == true)
				{
					insertData(sXML, "</m:sup>");
				}
				
				m = sXML.toString().lastIndexOf("<m:sSubSup>");
				n = sXML.toString().lastIndexOf("<m:sSup>");
				if( m > -1 && m > n )
				{
					if (getLastTag().endsWith("<m:sSubSup>") == true)
					{
						insertData(sXML, "</m:sSubSup>");
					}
				}
				else
				{
					insertData(sXML, "</m:sSup>");
				}
			}
			
			nSuperScript = 0;

			//
			// Modify SubScript
			//
			if( (nSubScript == 1) && (stTempMode == XMLConvertMode.SUBSCRIPT) )
			{
				String sLastTag = getLastTag();
				
				if( sLastTag.startsWith("<m:e><m:sPre>") )
				{
					if (sXML.toString().endsWith("</m:sup>") == true)
					{
						insertData(sXML, "<m:e>");
						insertData(sXML, "</m:e>");
					}
					
					insertData(sXML, "</m:sPre>");
				}
				else if (!sLastTag.startsWith("<m:rad><m:e>") && sLastTag.startsWith("<m:sSub><m:sub>"))
				{					
					insertData(sXML, "</m:sub>");
					insertData(sXML, "</m:sSub>");
					nSubScript--;
				}

				if (bFoundFuncName == true)
				{
					bFoundFuncName = false;

					insertData(sXML, "</m:fName>");
					insertData(sXML, "<m:e>");
				}
			}

			String sLastTag = getLastTag();

			if (sLastTag.equals("<m:func><m:e>") == true)
			{
				insertData(sXML, "</m:e>");

				nFoundFuncCode--;

				insertData(sXML, "</m:func>");

				sLastTag = getLastTag();
			}

			if (sLastTag.equals("<m:sSub><m:sub>") == true)
			{
				insertData(sXML, "</m:sub>");
				insertData(sXML, "</m:sSub>");

				nSubScript--;

				sLastTag = getLastTag();
			}

			if (sLastTag.equals("<m:nary><m:e>") == true)
			{
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:nary>");

				nSigma--;
			}
			
			// A delimiter opened after the last radical and still counted: its body closes, and
			// the delimiter too when on top.
			n = sXML.lastIndexOf("<m:rad>");
			m = sXML.lastIndexOf("<m:d>");
			if( n < m && nParanFirst > 0 )
			{				
				insertData(sXML, "</m:e>" );
				
				if (getLastTag().endsWith("<m:d>") == true)
				{
					insertData(sXML, "</m:d>");
					nParanFirst--;
				}
			}

			// Remembered so that a ')' right after End Root can be skipped when this call closed a
			// delimiter.
			int nPrevParanFirst = nParanFirst; 
			
			ArrayList<String> a_TagName = getTotalList();
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (!(i <= 0))
				{
					if (a_TagName.get(i - 1).startsWith("<m:rad>") && a_TagName.get(i).startsWith("<m:e>"))
					{
						break;
					}
				}	
				
				// Hyper Fraction
				if (!(i <= 0) && !(nGlobalDenCount != 1))				
				{
					if (bHyperFrac && a_TagName.get(i - 1).startsWith("<m:f>") && a_TagName.get(i).startsWith("<m:den>"))
					{
						break;
					}
				}

				// A delimiter at the bottom of the open tags is left for its own closer.
				if ((i == 0) && a_TagName.get(i).equals("<m:d>") == true)
				{
					break;
				}

				// Insert Data
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));
				
				if (a_TagName.get(i).equals("<m:num>") == true)
				{										
					if( i > 0 )
					{
						if( a_TagName.get(i - 1).equals("<m:f>") == true )
						{
							insertData(sXML, "<m:den/>");
						}
					}
				}				
			}
			
			if( nRootFuncCode > 0 )
			{
				insertData(sXML, "</m:e>");							
				nRootFuncCode--;
				insertData(sXML, "</m:rad>");
			}			
			
			// Moves to the last byte of "End Root".
			nCount.add(7);
			
			stMode = XMLConvertMode.NONE;
			
			// A following " superscript " turns the radical into the base of a new superscript and
			// skips the keyword.
			if( nCount.get()+1 < temp.length && ( HanMemoryUtils.memcmp( temp, nCount.get()+1, " superscript ".getBytes(), 0, 13 ) == 0 ) )
			{
				insertSuperScriptData(sXML, true);	
				nCount.add(13);
				stMode = XMLConvertMode.SUPERSCRIPT;
				nSuperScript++;
				stPrevMode = XMLConvertMode.NONE;
			}
			
			// The ')' matching the delimiter closed during this call is skipped so it is not
			// closed a second time.
			if (nPrevParanFirst != nParanFirst)
			{
				if (nCount.get()+1 < temp.length && temp[nCount.get()+1] == ')')
				{
					// m:d 동기화 처리.
					nCount.add(1);
				}
			}
		}		

		/**
		 * Opens an integral with limits only if EndIntegral occurs later. Limits go above and
		 * below unless an under or over occurs before EndIntegral, in which case they go to the
		 * side. Skips the 15-byte keyword.
		 */
		private boolean integralUnder( byte[] temp, MathInteger nCount )
		{
			if( isCheckData(temp, nCount.get(), "EndIntegral", "") == true )
			{
				insertData(sXML, "<m:nary>" );
				
				if( isCheckDataUnderOver(temp, nCount.get() + "Integral under ".length(), "EndIntegral", "") == true )
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>" );
				}
				else
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>" );
				}
				
				insertData(sXML, "<m:sub>" );
				nCount.add( 14 );
				nIntegraUnder++;
				return true;
			} 
			
			return false;
		}

		private void endIntegral( MathInteger nCount )
		{	
			// Ends the limits: a lower limit alone gets an empty upper one, otherwise the upper
			// limit closes, and the body opens. The skip of 11 passes the keyword and the byte
			// after it.
			if (getLastTag().endsWith("<m:sub>"))
			{
				insertData(sXML, "</m:sub>");
				insertData(sXML, "<m:sup/>");
			}
			else
			{
				insertData(sXML, "</m:sup>");
			}
			insertData(sXML, "<m:e>");
			nCount.add( 11 );
		}

		private void tripleIntegral( byte[] temp, MathInteger nCount )
		{
			// Writes one character for three integral signs and skips the keyword and a following
			// space.
			insertChar(sXML, "\u222d",  false, false);
			nCount.add( 25 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}

		private void doubleIntegral( byte[] temp, MathInteger nCount )
		{
			insertChar(sXML, "\u222c", false, false);
			nCount.add( 16 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}

		private void integral( byte[] temp, MathInteger nCount )
		{
			// For "Integral with circle" the position first moves 12 bytes so the later offsets
			// line up with the plain keyword. If "superscript" or "subscript" starts 9 bytes on,
			// an n-ary operator opens in SIGMA mode for the limit keywords to fill; otherwise only
			// the sign is written. Example: for "Integral x" offset 9 holds 'x', so only the sign
			// is written, the position ends on the space and the loop's step reaches 'x'.
			boolean bCircle = false;
			
			// Sub Integral
			if( (nCount.get() < temp.length) && ( HanMemoryUtils.memcmp(temp, nCount.get(), "Integral with circle".getBytes(), 0, 19) == 0 ) )
			{
				nCount.add(12);
				bCircle = true;
			}
			
			if( ((HanMemoryUtils.memcmp(temp, nCount.get()+9, "superscript".getBytes(), 0, 11) == 0) 
				|| (HanMemoryUtils.memcmp(temp, nCount.get()+9, "subscript".getBytes(), 0, 9) == 0)) )
			{
				insertData(sXML, "<m:nary>");
				
				if (bCircle)
				{
					insertData(sXML, "<m:naryPr><m:chr m:val=\"\u222e\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				}
				else
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				}				
				
				stMode = XMLConvertMode.SIGMA;
				nSigma++;			
			}
			else
			{				
				if (bCircle)
				{					
					insertChar(sXML, "\u222e",  false, false);					
				}
				else
				{
					byte chardata[] = {-30, -120, -85};
					String value = new String( chardata );
					insertChar(sXML, value,  false, false);
				}				
			}			
			
			nCount.add( 7 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}

		/**
		 * Opens a function whose name is "lim" with a lower limit, when Endlimit occurs later;
		 * characters up to Endlimit fill the limit. Skips the 10-byte keyword.
		 */
		private boolean limUnder( byte[] temp, MathInteger nCount )
		{
			if( isCheckData(temp, nCount.get(), "Endlimit", "") == true )
			{
				
				bFoundFuncName = true;
				nFoundFuncCode++;

				insertData(sXML, "<m:func>");
				insertData(sXML, "<m:funcPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:funcPr>");
				insertData(sXML, "<m:fName>", false);					
				insertData(sXML, "<m:limLow><m:limLowPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:limLowPr><m:e>", false);

				insertChar(sXML, "lim");

				insertData(sXML, "</m:e><m:lim>");
				
				nCount.add(9);
				bLimitUnder = true;
				
				return true;
			}
			
			return false;
		}

		/**
		 * Closes the limit, the lower-limit element and the function name, and opens the body; the
		 * skip of 8 also passes the byte after the keyword.
		 */
		private void endLimit( MathInteger nCount )
		{
			bFoundFuncName = false;

			insertData(sXML, "</m:lim>");
			insertData(sXML, "</m:limLow>");    // </limLow>
			insertData(sXML, "</m:fName>");
			
			insertData(sXML, "<m:e>");
			
			nCount.add(8);
		}

		/**
		 * Writes a summation sign under a bar element and skips the 19-byte keyword.
		 */
		private void capSigmaUnderBar( MathInteger nCount )
		{
			insertData(sXML, "<m:bar>" );
			insertData(sXML, "<m:barPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:barPr>" );
			insertData(sXML, "<m:e>", false);					
			insertChar(sXML, "\u2211", false, false );
			insertData(sXML, "</m:e>");
			insertData(sXML, "</m:bar>");						
			nCount.add(9 + 9);
		}	

		/**
		 * Opens a summation with its lower limit. The limits go to the side when "superscript
		 * EndSigma" occurs anywhere later, and above and below otherwise. Skips the 16-byte
		 * keyword.
		 */
		private void capSigmaUnder( byte[] temp, MathInteger nCount )
		{					
			insertData(sXML, "<m:nary>");
			boolean bSubSupMode = false;
			int nzz = 0;
			
			for (nzz = nCount.get(); nzz < temp.length; nzz++)
			{
				if (HanMemoryUtils.memcmp(temp, nzz, "superscript EndSigma".getBytes(), 0, 20) == 0)
				{
					bSubSupMode = true;
					break;
				}
			}
			
			if (bSubSupMode)
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			
			insertData(sXML, "<m:sub>");
			nCount.add(7 + 8);	// nCount += (7 + 8)
			nSigma++;
			bInsertSigmaUnder = true;
		}

		/**
		 * Same for a product, where any later "superscript " selects side placement. Skips the
		 * 13-byte keyword.
		 */
		private void capPiUnder( byte[] temp, MathInteger nCount )
		{					
			insertData(sXML, "<m:nary>");
			boolean bSubSupMode = false;
			int nzz = 0;
			for (nzz = nCount.get(); nzz < temp.length; nzz++)
			{
				if (HanMemoryUtils.memcmp(temp, nzz, "superscript ".getBytes(), 0, 12) == 0)
				{
					bSubSupMode = true;
					break;
				}
			}
			
			if (bSubSupMode)
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u220f\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u220f\"/><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			
			insertData(sXML, "<m:sub>");
			nCount.add(3 + 9);	// nCount += (3 + 9)
			nSigma++;
			bInsertSigmaUnder = true;
		}

		/**
		 * Closes whichever limit is open, giving a lone lower limit an empty upper one, and opens
		 * the body. The skip of 8 passes the keyword and one more byte.
		 */
		private void endPiAndSigma( MathInteger nCount )
		{
			if (nSigma > 0)
			{									
				if (bInsertSigmaUnder)
				{
					bInsertSigmaUnder = false;
					insertData(sXML, "</m:sub>");
					insertData(sXML, "<m:sup />");
				}
				
				if (bInsertSigmaUpper)
				{
					bInsertSigmaUpper = false;
					insertData(sXML, "</m:sup>");
				}				
				
				insertData(sXML, "<m:e>");
				bSigmaData = true;
			}
			
			nCount.add(7+1);
		}

		/**
		 * Writes a summation sign under an overline accent and skips the 13-byte keyword.
		 */
		private void capSigmaBar( MathInteger nCount )
		{
			insertData(sXML, "<m:acc>" );
			insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>" );
			insertData(sXML, "<m:e>", false);					
			insertChar(sXML, "\u2211", false, false);
			insertData(sXML, "</m:e>");
			insertData(sXML, "</m:acc>");
			nCount.add(9+3);
		}

		/**
		 * Opens a summation. A sigma already open is closed first, so consecutive sums become
		 * siblings rather than nested. If no script keyword follows, the limits are hidden and the
		 * body opens at once; otherwise SIGMA mode waits for the limits. Inside a fraction
		 * bPrevFractionSigma is set so the fraction closes the sum before its numerator.
		 */
		private void capSigma(byte[] temp, MathInteger nCount) {
			int nSpace = 0;
	      
			if( temp[nCount.get() + 9] == ' ' )
			{
				nSpace = 1;
			}
			
			if( nSigma > 0 )
			{
				ArrayList<String> a_TagName = getTotalList();
								
				for( int i = a_TagName.size() - 1; i > -1; i-- )
				{
					if( !(i <= 0) )
					{
						if( (a_TagName.get(i - 1).startsWith("<m:nary>")) && (a_TagName.get(i).startsWith("<m:e>")) )
						{
							break;
						}
					}
					
					// Insert Data
					insertData(sXML, a_TagName.get(i).replace("<", "</"));
					checkRemoveCount(a_TagName.get(i));						
					
					if( a_TagName.get(i).equals("<m:num>") == true )
					{										
						if( i > 0 )
						{
							if( a_TagName.get(i-1).equals("<m:f>") == true )
							{
								insertData(sXML, "<m:den/>");
							}
						}
					}
				}
				
				insertData(sXML, "</m:e>");				
				insertData(sXML, "</m:nary>");
				
				nSigma--;
				bPrevFractionSigma = false;
			}
			
			insertData(sXML, "<m:nary>");
			if( (HanMemoryUtils.memcmp( temp, nCount.get() + 9 + nSpace, "superscript".getBytes(), 0, 11) != 0)
			    && (HanMemoryUtils.memcmp( temp, nCount.get() + 9 + nSpace, "subscript".getBytes(), 0, 9) != 0) )
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"undOvr\"/><m:subHide m:val=\"1\"/><m:supHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				insertData(sXML, "<m:sub/>");	
				insertData(sXML, "<m:sup/>");	
				insertData(sXML, "<m:e>");				   
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");				
				stMode = XMLConvertMode.SIGMA;
			}         
			
			// The position moves to the keyword's last byte plus the optional following space.
			nCount.add(8);
			nCount.add(nSpace);
			
			nSigma++;	// Check Prev Fraction
			
			if( nFraction > 0 )
			{
				bPrevFractionSigma = true;						
			}			
		}

		/**
		 * Checks the text after a letter, digit or Greek letter for script keywords and opens the
		 * script with that character as base. Returns false when no script follows, so the mode
		 * switch writes the character.
		 */
		private boolean currentCharacter( byte[] temp, byte pCurrent, MathInteger nCount )
		{
			// A superscript keyword directly followed by a subscript keyword, or the reverse,
			// keeps only the second: the position skips the first keyword and the character
			// becomes the base of the second.
			if ((nCount.get() + 1) < temp.length && HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript subscript".getBytes(), 0, 22) == 0)
			{
				nCount.add(10+1+1);
			}  
			
			if ((nCount.get() + 1) < temp.length && HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript superscript".getBytes(), 0, 22) == 0)
			{
				nCount.add(10);
			}			

			nTempPos = nCount.get();
			
			// In prescript data mode a whole word can be the base: when " subscript" follows the
			// word before the next space, the position moves to the word's last byte.
			if( stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA )
			{
				for (int m = nCount.get() + 1; m < nLength; m++)
				{
					if(HanMemoryUtils.memcmp(temp, m, " subscript".getBytes(), 0, 10) == 0 )
					{
						nCount.set( m - 1 );
						break;
					}
					
					if(temp[m] == ' ')
					{
						break;
					}
				}
			}			
			
			// Sub Modes
			if((HanMemoryUtils.memcmp(temp, nCount.get()+1, " subscript".getBytes(), 0, 10) == 0)
					|| (HanMemoryUtils.memcmp(temp, nCount.get()+1, " subscript subscript".getBytes(), 0, 20) == 0))
			{	
				return subModeStart(temp, pCurrent, nCount);
			}
			// Super Modes
			else if((HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript".getBytes(), 0, 12) == 0)
					|| (HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript superscript".getBytes(), 0, 24) == 0) )
			{
				// " superscript EndSigma" is an empty upper limit: the keyword is skipped and the
				// character left for normal writing.
				if( HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript EndSigma".getBytes(), 0, 21) == 0 )
				{
					nCount.add(12);
					return false;
				}				
				
				return superModeStart(temp, pCurrent, nCount);
			}	
			else
			{
				return false;
			}
		}

        /**
         * Subscript 시작. stMode change
         * @param temp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 처리 여부 (항상 true)
         */
        private boolean subModeStart(byte[] temp, byte pCurrent, MathInteger nCount) {
            boolean isGreek = false;
            if(pCurrent == (byte)-50){
                isGreek = true;
            }

            String greekChar = "";
            if(isGreek){
                // Greek characters are decoded from the two UTF-8 bytes that end at nCount.
                greekChar = new String(temp, nCount.get() - 1, 2, Charset.forName("UTF-8"));
            }
            // The second subscript marker after a double subscript closes the inner level: the
            // character is written and its subscript closed.
            if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript".getBytes(), 0, 10) == 0 && bPrevSub2) {
                bPrevSub2 = false;
                if (isGreek) {
                    insertChar(this.sXML, greekChar, false, false);
                } else {
                    insertChar(this.sXML, pCurrent, false, false);
                }
                insertData(this.sXML, "</m:sub>");
                insertData(this.sXML, "</m:sSub>");
                nSubScript--;
                nCount.add(10);

                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();

                return true;
            } else {
                // In prescript data modes the prescript base opens before the subscript element.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
                        || stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA){
                    insertData(this.sXML, "<m:e>");
                }

                insertData(this.sXML, "<m:sSub>");

                insertData(this.sXML, "<m:sSubPr>");
                insertData(this.sXML, "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
                insertData(this.sXML, "</m:sSubPr>");
                insertData(this.sXML, "<m:e>");

                // A word stretched by currentCharacter is written byte by byte from nTempPos.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA && nCount.get() != nTempPos) {
                    for (int nCheck = nTempPos; nCheck <= nCount.get(); nCheck++) {
                        insertChar(this.sXML, temp[nCheck], false, false);
                    }
                } else {
                    if (isGreek) {
                        insertChar(this.sXML, greekChar, false, false);
                    } else {
                        insertChar(this.sXML, pCurrent, false, false);
                    }
                }
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "<m:sub>");

                // A double marker is skipped as a whole; bPrevSub2 is only set when another
                // subscript is already open.
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript subscript".getBytes(), 0, 20) == 0) {
                    nCount.add(20);
                    if (nSubScript != 0) {
                        bPrevSub2 = true;
                    }
                } else {
                    nCount.add(10);
                }

                if (temp[nCount.get() + 1] == ' ')
                    nCount.increase();

                if (stPrevMode != XMLConvertMode.ENLARGED_1)
                    stPrevMode = stMode;

                // Inside an n-ary lower limit the mode stays so the limit logic still applies;
                // otherwise the new script mode is pushed for baseline to pop.
                if (stMode != XMLConvertMode.SIGMA_SUBSCRIPT) {
                    stMode = XMLConvertMode.SUBSCRIPT;
                    scriptStack.push(stMode);
                }
                nSubScript++;
                // A subscript opened while the previous mode was a prescript base is counted
                // twice.
                if (stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA)
                    nSubScript++;

                return true;
            }
        }

        /**
         * Supercript 시작. stMode change
         * @param temp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 처리 여부 (항상 true)
         */
        private boolean superModeStart(byte[] temp, byte pCurrent, MathInteger nCount) {
            // A second single marker after "superscript superscript" closes the inner exponent.
            if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0 &&
                    bPrevSuper2) {
                bPrevSuper2 = false;
                insertChar(this.sXML, pCurrent, false, false);
                insertData(this.sXML, "</m:sup>");
                insertData(this.sXML, "</m:sSup>");
                nSuperScript--;
                nCount.add(12);
                return true;
            } else {
                // A superscript after an open prescript ends that prescript, adding its empty base
                // when its last limit was a superscript.
                if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT || stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    if (stMode == XMLConvertMode.SUPERSCRIPT_FRONT)
                        insertData(this.sXML, "</m:sup>");
                    else if (getLastTag().endsWith("<m:sub>")) {
                        insertData(this.sXML, "</m:sub>");
                    }

                    if (this.sXML.toString().endsWith("</m:sup>")) {
                        insertData(this.sXML, "<m:e>");
                        insertData(this.sXML, "</m:e>");
                    }
                    insertData(this.sXML, "</m:sPre>");
                }

                // A superscript directly before " End Root" is dropped and the character is
                // written plainly.
                if (HanMemoryUtils.memcmp(temp, nCount.get() + 13, " End Root".getBytes(), 0, 9) == 0) {
                    insertChar(this.sXML, pCurrent, false, false);
                    nCount.add(13);
                } else {
                    insertData(this.sXML, "<m:sSup>");
                    insertData(this.sXML, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                    insertData(this.sXML, "<m:e>", false);
                    insertChar(this.sXML, pCurrent, false, false);
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "<m:sup>", false);

                    // A double marker opens one level and sets bPrevSuper2 so the next single
                    // marker closes it.
                    if (HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript superscript".getBytes(), 0, 24) == 0) {
                        nCount.add(24);
                        bPrevSuper2 = true;
                    } else {
                        nCount.add(12);
                    }

                    if (temp[nCount.get() + 1] == ' ')
                        nCount.increase();

                    if (stPrevMode != XMLConvertMode.ENLARGED_1)
                        stPrevMode = stMode;

                    stMode = XMLConvertMode.SUPERSCRIPT;
                    scriptStack.push(stMode);
                    nSuperScript++;
                }

                return true;
            }
        }

        /**
         * SIGMA superscript 시작
         * @param nCount 현재 위치 counter
         */
        private void sigmaSuperscriptModeStart(MathInteger nCount) {
            // Starts a superscript with no base. In a sigma, an open lower limit closes first and
            // the upper limit opens. After a prescript's subscript, its empty upper limit is
            // replaced by an open one; the deletion bypasses insertData and leaves the tag stack
            // as it was, since self-closing tags are never pushed. Otherwise a new prescript
            // starts with an empty lower limit. Skips the 12-byte keyword.
            if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) { //sub script 가 열려 있다면 닫아주기
                for (int nCheck = 0; nCheck < nSubScript; nCheck ++) {
                }
                nSubScript = 0;
                bInsertSigmaUnder = false;
                insertData(this.sXML, "</m:sub>");
                stMode = XMLConvertMode.SIGMA;
            }

            if (stMode == XMLConvertMode.SIGMA) {
                bInsertSigmaUpper = true;
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SIGMA_SUPERSCRIPT;
            }
            else if (stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA)
            {
                if (this.sXML.toString().endsWith("<m:sup/>")) {
                    this.sXML.delete(this.sXML.length() - 8, this.sXML.length());
                }
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
            else
            {
                insertData(this.sXML, "<m:sPre>");
                insertData(this.sXML, "<m:sPrePr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sPrePr>");
                insertData(this.sXML, "<m:sub/>", false);
                bInsertSigmaUpper = true;
                insertData(this.sXML, "<m:sup>", false);
                nCount.add(11);
                stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        /**
         * SIGMA subscript 시작
         * @param nCount 현재 위치 counter
         */
        private void subScript(MathInteger nCount) {
            // Starts a subscript with no base: in a sigma it opens the lower limit, closing an
            // upper one first; otherwise it opens a prescript with its lower limit. Skips the
            // 10-byte keyword.
            if (stMode == XMLConvertMode.SIGMA_SUPERSCRIPT) { //super script 가 열려 있다면 닫아주기
                bInsertSigmaUpper = false;
                insertData(this.sXML, "</m:sup>");
                stMode = XMLConvertMode.SIGMA;
            }
            if (stMode == XMLConvertMode.SIGMA) { //$위치에서 subscript로 진입하면서 sigma sub 삽입 예외처리
                insertData(this.sXML, "<m:sub>", false);
                nCount.add(9);
                stMode = XMLConvertMode.SIGMA_SUBSCRIPT;
            }
            else {
                insertData(this.sXML, "<m:sPre>");
                insertData(this.sXML, "<m:sPrePr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sPrePr>");

                insertData(this.sXML, "<m:sub>", false);
                nCount.add(9);
                stMode = XMLConvertMode.SUBSCRIPT_FRONT;
                stPrevMode = XMLConvertMode.NONE;
            }
        }

        /**
         * Mode가 NONE 상태인 경우, MathType데이터를 분석해서 OMLMath data로 처리
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return subscript 처리로 넘어간 경우 true
         */
        private boolean restCharacterNone(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            boolean isGreek = false;
            if(pCurrent == (byte)-50){
                isGreek = true;
            }

            String greekChar = "";
            // A Greek letter is decoded from its two UTF-8 bytes, the second of which is at the
            // current position.
            if(isGreek){
                greekChar = new String(pszTemp, nCount.get() - 1, 2, Charset.forName("UTF-8"));
            }
            if (HanEditTextUtil.isLowerNumber(pCurrent)) {
                if(HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
                    subModeStart(pszTemp, pCurrent, nCount);
                    return true;
                } else {
                    stMode = XMLConvertMode.NUMBER;
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }
            } else if (pCurrent == '.') {
                insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
            } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " bar".getBytes(), 0, 4) == 0 &&
                    (nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() - 1] == ' '))
                    ) {
                boolean bSuper = false;
                if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 5, " superscript ".getBytes(), 0, 13) == 0) {
                    // super script 먼저 열어 주기
                    insertData(this.sXML, "<m:sSup>");
                    insertData(this.sXML, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
                    insertData(this.sXML, "<m:e>", false);
                    bSuper = true;
                }

                insertData(this.sXML, "<m:acc>");
                insertData(this.sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                insertData(this.sXML, "<m:e>", false);

                if(isGreek){
                    insertChar(this.sXML, greekChar);
                }else {
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:acc>");
                // Skips " bar"; when a superscript was opened its keyword is skipped as well.
                nCount.add(4);

                if (bSuper) {
                    insertData(this.sXML, "</m:e>");
                    insertData(this.sXML, "<m:sup>", false);
                    nCount.add(13);
                    stMode = XMLConvertMode.SUPERSCRIPT;
                    nSuperScript++;
                    stPrevMode = XMLConvertMode.NONE;
                }
            } else {
                if(isGreek) {
                    insertChar(this.sXML, greekChar);
                }else if (pCurrent == -68) {
                    // fraction 구분자
                } else {
                    insertChar(this.sXML, HanStringUtil.byteToString(pCurrent));
                }


            }
            return false;
        }

        /**
         * SIGMA 상태에서 MathType Data를 OMLMath로 변환
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @return 다른 처리로 넘어간 경우 true
         */
        private boolean restCharacterSigma(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT && HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " subscript ".getBytes(), 0, 11) == 0) {
                return subModeStart(pszTemp, pCurrent, nCount);
            } else if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT && HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript".getBytes(), 0, 12) == 0) {
                // Moves onto the 's' of "superscript", so the skip of 11 in
                // sigmaSuperscriptModeStart lands on the byte after the keyword.
                insertChar(this.sXML, pCurrent, false, false);
                nCount.increase();
                nCount.increase();
                sigmaSuperscriptModeStart(nCount);
                return true;
            } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " EndSub".getBytes(), 0, 7) == 0) {
                nCount.add(7);

                if (stMode == XMLConvertMode.SIGMA_SUBSCRIPT) {
                    bInsertSigmaUnder = false;
                    insertData(this.sXML, "</m:sub>");
                }
                else {
                    bInsertSigmaUpper = false;
                    insertData(this.sXML, "</m:sup>");
                }
                insertData(this.sXML, "<m:e>", false);
                stMode = XMLConvertMode.NONE;
                return true;
            }
            else {
                insertChar(this.sXML, pCurrent, false, false);
                return false;
            }
        }

        /**
         * 그외 MathType Data에서 OMLMath로 변환
         * @param pszTemp mathtype data
         * @param pCurrent 현재 위치 char
         * @param nCount MathInteger nCount 현재 위치 counter. counter 값이 수정 될 수 있기 때문에 MathInteger로 관리
         * @param nCheckOutput function mode 처리에 넘겨주는 출력 확인 값
         * @return 다른 처리로 넘어간 경우 true
         */
        private boolean restCharacterScript(byte[] pszTemp, byte pCurrent, MathInteger nCount, MathInteger nCheckOutput) {
            if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " bar".getBytes(), 0, 4) == 0 &&
                    (nCount.get() == 0 || (nCount.get() > 0 && pszTemp[nCount.get() - 1] == ' '))) {
                insertData(this.sXML, "<m:acc>");
                insertData(this.sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>");
                insertData(this.sXML, "<m:e>", false);
                insertChar(this.sXML, pCurrent, false, false);
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "</m:acc>");
                nCount.add(4);
            } else {
                //sub scipt인 경우 '=' 나오면 다시 script적용 처리
                if (bPrevSub2) {
                    if (pszTemp[nCount.get()] == ' ' && pszTemp[nCount.get() + 1] == '=') {
                        nSubScript--;
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        bPrevSub2 = false;
                        stMode = XMLConvertMode.NONE;
                    }
                }
                insertChar(this.sXML, pCurrent, false, false);
            }
            if (stPrevMode == XMLConvertMode.FUNCTION) {
                stTempMode = stMode;
                if (HanEditTextUtil.isEnglish(pszTemp[nCount.get() + 1]) ||
                        pszTemp[nCount.get() + 1] == '\0' ||
                        pszTemp[nCount.get() + 1] == ' ' ||
                        pszTemp[nCount.get() + 1] == ',') {

                    if (stMode == XMLConvertMode.SUBSCRIPT) {
                        insertData(this.sXML, "</m:sub>");
                        insertData(this.sXML, "</m:sSub>");
                        nSubScript--;
                    } else {
                        insertData(this.sXML, "</m:sup>");
                        insertData(this.sXML, "</m:sSup>");
                        nSuperScript--;
                    }
                    stMode = stPrevMode;
                    bFoundFuncName = false;
                    insertData(this.sXML, "</m:fName>");
                    nCount.increase();

                    // A space after the name: " baseline " is consumed, a following Start Root is
                    // left to the main loop, and otherwise the space is skipped before the body is
                    // written.
                    if (pszTemp[nCount.get()] == ' ') {
                        if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " baseline ".getBytes(), 0, 10) == 0) {
                            stPrevMode = XMLConvertMode.NONE;
                            nCount.add(9);
                            if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " End Root".getBytes(), 0, 9) == 0) {
                                insertData(this.sXML, "<m:e>");
                            }
                            return true;
                        } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get(), " Start Root".getBytes(), 0, 11) == 0) {
                            stPrevMode = XMLConvertMode.NONE;
                            return true;
                        }
                        nCount.increase();
                    }
                    stPrevMode = XMLConvertMode.NONE;
                    functionModeCheck(pszTemp, nCount, nCheckOutput);
                    return true;
                }
            } else {
                stTempMode = stMode;
                if (pszTemp[nCount.get() + 1] == '.' ||
                        pszTemp[nCount.get() + 1] == ')' ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " =".getBytes(), 0, 2) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " >".getBytes(), 0, 2) == 0 ||
                        HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " <".getBytes(), 0, 2) == 0) {
                    endSubMode();
                } else {
                    // Left for the baseline handler.
                    if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " baseline".getBytes(), 0, 9) == 0) {

                    } else if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " EndSub ".getBytes(), 0, 8) == 0) {
                        nCount.add(9);
                        if (stMode == XMLConvertMode.SUBSCRIPT &&
                                HanMemoryUtils.memcmp(pszTemp, nCount.get(), "superscript ".getBytes(), 0, 12) == 0) {
                            nSubScript--;
                            changeSubScriptData(this.sXML);
                            // 다음 superscript 여는 작업 하기 ^^

                            stMode = XMLConvertMode.SUPERSCRIPT;

                            bInsertSigmaUnder = false;
                            insertData(this.sXML, "</m:sub>");
                            insertData(this.sXML, "<m:sup>", false);
                            nSuperScript++;
                            nCount.add(11);

                            return true;
                        }else{
                            nCount.decrease();

                            endSubMode();
                        }
                    } else if (pszTemp[nCount.get() + 1] == ' ' && !isOuputData(pszTemp, nCount.get() + 1)) {
                        if (nSuperScript > 1 || nSubScript > 1) {
                            if (stTempMode == XMLConvertMode.SUPERSCRIPT) {
                                insertData(this.sXML, "</m:sup>");
                                insertData(this.sXML, "</m:sSup>");
                                nSuperScript--;
                            } else {
                                String sLastTag = getLastTag();
                                if (sLastTag.startsWith("<m:sSub><m:sub>")) {
                                    insertData(this.sXML, "</m:sub>");
                                    insertData(this.sXML, "</m:sSub>");
                                    nSubScript--;
                                }
                            }
                        }
                        if (nSubScript != 0) {
                            endSubMode();
                            for (int nTempNext = nCount.get() + 1; nTempNext < pszTemp.length; nTempNext++) {
                                if (pszTemp[nTempNext] == ' ') {
                                    continue;
                                }

                                if (HanMemoryUtils.memcmp(pszTemp, nTempNext, "baseline".getBytes(), 0, 8) == 0) {
                                    nCount.add(nTempNext + 7 - nCount.get());
                                }

                                break;
                            }
                        }
                    }else if (pszTemp[nCount.get() + 1] == ',' && (pszTemp[nCount.get() + 2] == 0 || pszTemp[nCount.get() + 2] == ' ')) {
                        endSubMode();
                    }
                }

                // When this script sat inside a prescript, the prescript's open limit closes too.
                if (stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA) {
                    String sLastTag = getLastTag();
                    if (sLastTag.endsWith("<m:sup>"))
                        insertData(this.sXML, "</m:sup>");
                }

                if (stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
                    String sLastTag = getLastTag();
                    if (sLastTag.endsWith("<m:sub>"))
                        insertData(this.sXML, "</m:sub>");
                }
            }
            return false;
        }

        /**
         * Each space ends a matrix cell and starts the next, with runs of spaces counting once;
         * other bytes are written into the current cell.
         */
        private void restCharacterEnlarged1(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
            if (pCurrent == ' ') {
                insertData(this.sXML, "</m:e>");
                insertData(this.sXML, "<m:e>", false);
                while (pszTemp[nCount.get() + 1] == ' ') {
                    nCount.increase();
                }
            } else {
                insertChar(this.sXML, pCurrent, false, false);
            }
        }

		private boolean restCharacternumber(byte[] pszTemp, byte pCurrent, MathInteger nCount) {
			if (HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript superscript ".getBytes(), 0, 25) == 0
					|| HanMemoryUtils.memcmp(pszTemp, nCount.get() + 1, " superscript ".getBytes(), 0, 13) == 0) {
				subModeStart(pszTemp, pCurrent, nCount);
				return true;
			}

			// Other bytes in NUMBER mode are written through the merging run logic, so consecutive
			// digits share a run.
			insertChar(sXML, HanStringUtil.byteToString(pCurrent));

			return false;
		}

		/**
		 * Consumes the whole equation array in one call: bytes go into a single row, with phrases
		 * through isOutput, until " }(enlarged)" is found, when the position is set one byte
		 * before it so the loop's next step reaches the closer. Without a closer it writes
		 * everything to the end and closes the array and delimiter itself.
		 */
		private void restCharacterEnlarged2(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput) {
			boolean bEndFound = false;
			insertData(this.sXML, "<m:e>", false);

			int nJ = nCount.get();
			for (; nJ < nLength; nJ++) {
				if (HanMemoryUtils.memcmp(pszTemp, nJ, " }(enlarged)".getBytes(), 0, 12) == 0) {
					bEndFound = true;

					stMode = XMLConvertMode.NONE;

					nCount.set(nJ - 1);
					break;
				}

				if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ, this.stMode, false)).intValue()) != -1) {
					nCheckOutput.decrease();

					nJ += nCheckOutput.get();
				} else
					insertChar(this.sXML, pszTemp[nJ], false, false);
			}

			if (!bEndFound) {
				nCount.set(nLength - 1);

				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "</m:eqArr>");
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "</m:d>");
			}
		}

		/**
		 * Ends the current script. A subscript closes only when m:sSub and m:sub are the top two
		 * tags, and nothing changes otherwise; a superscript closes every tag above its m:sup,
		 * then m:sup and m:sSup. The mode returns to stPrevMode, and the counter lowered is chosen
		 * by stTempMode, so callers set stTempMode first. Modes left without an open script fall
		 * back to NONE.
		 */
		private void endSubMode() {
			if (this.stMode == XMLConvertMode.SUBSCRIPT) {
				String sTageName = getLastTag();

				if (!sTageName.startsWith("<m:sSub><m:sub>"))
					return;

				insertData(this.sXML, "</m:sub>");
				insertData(this.sXML, "</m:sSub>");
			} else {
				ArrayList<String> aTagName = getTotalList();
				String sTagNamePre;

				// close every open tag back to the enclosing superscript
				int nSize = aTagName.size() - 1;
				for (; nSize > -1; nSize--) {
					sTagNamePre = aTagName.get(nSize);

					if (sTagNamePre.startsWith("<m:sup>"))
						break;

					insertData(this.sXML, sTagNamePre.replace("<", "</"));
					checkRemoveCount(sTagNamePre);

					if (sTagNamePre.equals("<m:num>") && nSize > 0 && aTagName.get(nSize - 1).equals("<m:f>"))
						insertData(this.sXML, "<m:den/>");
				}

				insertData(this.sXML, "</m:sup>");
				insertData(this.sXML, "</m:sSup>");
			}

			this.stMode = this.stPrevMode;
			this.stPrevMode = XMLConvertMode.NONE;

			this.bPrevSuper2 = false;

			if (this.stTempMode == XMLConvertMode.SUPERSCRIPT)
				this.nSuperScript--;
			else
				this.nSubScript--;

			if (this.nSubScript == 0 && this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSubScript == 0 && this.stMode == XMLConvertMode.SUBSCRIPT)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSuperScript == 0 && this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA)
				this.stMode = XMLConvertMode.NONE;

			if (this.nSubScript == 0 && this.bPrevSub2 == true)
				this.bPrevSub2 = false;
		}

		/**
		 * Writes a function body by scanning ahead from nCount, then leaves nCount on the last
		 * byte consumed. The scan stops at "Open Fraction ", Start Root or End Root, at a phrase
		 * or character followed by a space outside inner parentheses, at a closer of an outer
		 * delimiter, or at " superscript " or " over ". Each '(' opens its own delimiter, closed
		 * by its ')'. If nothing stops it, the body runs to the end of input and is closed there;
		 * "sin x + y" thus puts "x", "+" and "y" in the body of sin.
		 */
		private void functionModeCheck(byte[] pszTemp, MathInteger nCount, MathInteger nCheckOutput) {
			boolean bInsert = false;
			String sLastTag = getLastTag();

			if (!(sLastTag.equals("<m:func><m:e>") || sLastTag.equals("<m:d><m:e>")))
				insertData(this.sXML, "<m:e>", false);

			String sEnd = "</m:e>";
			String sEndDiv = "</m:d>";
			int nInternalParaLeft = 0;

			for (int nJ = nCount.get(); nJ < nLength; nJ++) {
				if (HanMemoryUtils.memcmp(pszTemp, nJ, "Open Fraction ".getBytes(), 0, 14) == 0) {
					nCount.decrease();

					bInsert = true;

					sEnd = "</m:e>";
					sEndDiv = "</m:d>";
					break;
				}

				if (HanMemoryUtils.memcmp(pszTemp, nJ, "End Root".getBytes(), 0, 8) == 0) {
					if (getLastTag().endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					sEnd = "</m:e>";
					sEndDiv = "</m:d>";

					insertData(this.sXML, "</m:e>");

					nFoundFuncCode--;
					insertData(this.sXML, "</m:func>");

					if (pszTemp[nCount.get()] != ' ')
						nCount.decrease();

					bInsert = true;
					break;
				}
				if (HanMemoryUtils.memcmp(pszTemp, nJ, "Start Root".getBytes(), 0, 8) == 0) {
					if (pszTemp[nCount.get()] != ' ')
						nCount.decrease();

					bInsert = true;
					sEnd = "</m:e>";
					sEndDiv = "</m:d>";
					break;
				}

				// A phrase at this position: an open delimiter body is closed first when no inner
				// parenthesis is open, and a phrase followed by a space at depth zero ends the
				// function.
				if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ, this.stMode, false)).intValue()) != -1) {
					sLastTag = getLastTag();

					if (nInternalParaLeft == 0 && sLastTag.endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					nCheckOutput.decrease();

					nJ += nCheckOutput.get();

					if (nInternalParaLeft == 0 && pszTemp[nJ + 1] == ' ') {
						nCount.set(nJ + 1);

						sEnd = "</m:e>";
						sEndDiv = "</m:d>";

						bInsert = true;

						insertData(this.sXML, "</m:e>");

						nFoundFuncCode--;
						insertData(this.sXML, "</m:func>");

						this.stMode = XMLConvertMode.NONE;
						break;
					}
				} else if (pszTemp[nJ] == ']' && nParanSecond > 0) {
					nCount.set(nJ);

					bInsert = true;

					insertData(this.sXML, "}");
					insertData(this.sXML, "}");

					this.stMode = XMLConvertMode.NONE;
					break;
				} else if ((pszTemp[nJ] == ')' || pszTemp[nJ] == ']') && nParanFirst > 0 && nInternalParaLeft == 0) {
					sLastTag = getLastTag();

					if (sLastTag.endsWith("<m:d><m:e>")) {
						insertData(this.sXML, "</m:e>", false);
						insertData(this.sXML, "</m:d>");
					}

					if (getLastTag().startsWith("<m:func><m:e>")) {
						nCount.set(nJ);
						bInsert = true;

						sEnd = "</m:e>";
						sEndDiv = "</m:d>";

						insertData(this.sXML, "</m:e>");

						nFoundFuncCode--;
						insertData(this.sXML, "</m:func>");
					}

					this.stMode = XMLConvertMode.NONE;
					break;
				} else if (pszTemp[nJ] == '(') {
					nInternalParaLeft++;
					nCount.increase();

					insertData(this.sXML, "<m:d>");
					insertData(this.sXML,
							"<m:dPr><m:begChr m:val=\"(\"/><m:endChr m:val=\")\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
					insertData(this.sXML, "<m:e>", false);
				} else {
					// A ')' closes the nested delimiter when its body is on top.
					if (pszTemp[nJ] == ')') {
						nInternalParaLeft--;

						sLastTag = getLastTag();

						if (sLastTag.endsWith("<m:d><m:e>")) {
							nCount.increase();

							insertData(this.sXML, "</m:e>", false);
							insertData(this.sXML, "</m:d>");
							continue;
						}
					}

					// a superscript right after this character ends the function body
					if (HanMemoryUtils.memcmp(pszTemp, nJ + 1, " superscript ".getBytes(), 0, 13) == 0) {
						nCount.set(nJ - 1);
						bInsert = true;
						break;
					}

					if (HanMemoryUtils.memcmp(pszTemp, nJ, " over ".getBytes(), 0, 6) == 0) {
						nCount.set(nJ);

						bInsert = true;
						endFunctionMode();
						break;
					}

					// The character is written; a following space may end the body, or be followed
					// by a phrase that is written in place.
					insertChar(this.sXML, pszTemp[nJ], false, false);

					if (pszTemp[nJ + 1] == ' ') {
						if (this.stMode == XMLConvertMode.FUNCTION) {
							if ((nCheckOutput.set(isOutput(this.sXML, pszTemp, nJ + 1, this.stMode, false)).intValue()) != -1) {
								nJ += nCheckOutput.get();
								continue;
							} else {
								nCount.set(nJ + 1);

								if (pszTemp[nCount.get()] == ' ') {
									int nCheckOutput2;

									insertChar(this.sXML, (byte) ' ', false, false);

									if (pszTemp[nCount.get() + 1] != '+' && (nCheckOutput2 = isOutput(this.sXML,
											pszTemp, nCount.get(), this.stMode, false)) != -1) {
										nCheckOutput2--;

										nCount.add(nCheckOutput2);
									}
								}
							}
						} else
							nCount.set(nJ + 1);

						// A space at parenthesis depth zero ends the function.
						if (nInternalParaLeft <= 0) {
							bInsert = true;
							endFunctionMode();
							break;
						}
					}
				}
			}

			// No terminator was found, so the body ran to the end and is closed here with a
			// surrounding prescript or function; the mode reverts to a saved prescript mode or
			// NONE.
			if (!bInsert) {
				nCount.set(nLength - 1);

				sLastTag = getLastTag();

				if (sLastTag.endsWith("<m:sPre>")) {
					if (sXML.toString().endsWith("</m:sup>")) {
						insertData(sXML, "<m:e>");
						insertData(sXML, sEnd);
					}

					insertData(sXML, "</m:sPre>");
					insertData(sXML, sEnd);

					stMode = XMLConvertMode.NONE;
					return;
				}
				if (sLastTag.startsWith("<m:sPre><m:e>")) {
					insertData(sXML, sEnd);
					insertData(sXML, "</m:sPre>");

					stMode = XMLConvertMode.NONE;
					return;
				}

				if (sLastTag.endsWith("<m:d><m:e>")) {
					insertData(sXML, sEnd);
					insertData(sXML, sEndDiv);
				}

				insertData(sXML, sEnd);

				if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
						|| this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
					insertData(sXML, "</m:sPre>");
				} else {
					sLastTag = getLastTag();

					if (sLastTag.endsWith("<m:func>")) {
						nFoundFuncCode--;
						insertData(sXML, "</m:func>");
					}
				}

				if (this.stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
					this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
					this.stPrevMode = XMLConvertMode.NONE;
				} else if (this.stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT) {
					this.stMode = XMLConvertMode.SUBSCRIPT_FRONT;
					this.stPrevMode = XMLConvertMode.NONE;
				} else {
					this.stMode = XMLConvertMode.NONE;
				}
			}
		}

		private void endFunctionMode() {
			String sLastTag = getLastTag();

			if (sLastTag.endsWith("<m:sPre>")) {
				if (sXML.toString().endsWith("</m:sup>")) {
					insertData(sXML, "<m:e>");
					insertData(sXML, "</m:e>");
				}

				insertData(sXML, "</m:sPre>");
				insertData(sXML, "</m:e>");

				stMode = XMLConvertMode.NONE;
				return;
			}
			if (sLastTag.endsWith("<m:d><m:e>")) {
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:d>");
			}

			insertData(sXML, "</m:e>");

			if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA
					|| this.stMode == XMLConvertMode.SUBSCRIPT_FRONT_DATA) {
				sLastTag = getLastTag();

				if (sLastTag.endsWith("<m:sPre>")) {
					if (sXML.toString().endsWith("</m:sup>")) {
						insertData(sXML, "<m:e>");
						insertData(sXML, "</m:e>");
					}

					insertData(sXML, "</m:sPre>");
				}
			} else {
				nFoundFuncCode--;
				insertData(sXML, "</m:func>");
			}

			if (this.stPrevMode == XMLConvertMode.SUPERSCRIPT_FRONT) {
				this.stMode = XMLConvertMode.SUPERSCRIPT_FRONT;
				this.stPrevMode = XMLConvertMode.NONE;
			} else if (this.stPrevMode == XMLConvertMode.SUBSCRIPT_FRONT) {
				this.stMode = XMLConvertMode.SUBSCRIPT_FRONT;
				this.stPrevMode = XMLConvertMode.NONE;
			} else {
				this.stMode = XMLConvertMode.NONE;
			}
		}

		private void checkFunction(byte[] temp, MathInteger nCount, MathInteger nCheckOutput) {
			String sFuncName = XMLConverter.this.getFunction(temp, nCount.get());
			sFuncName = HanStringUtil.rtrim(sFuncName);

			nFoundFuncCode++;
			insertData(this.sXML, "<m:func>");
			insertData(this.sXML,
					"<m:funcPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:funcPr>");
			insertData(this.sXML, "<m:fName>", false);

			this.bFoundFuncName = true;

			nCount.add(sFuncName.length());

			if (HanMemoryUtils.memcmp(temp, nCount.get(), " superscript ".getBytes(), 0, 13) == 0) {
				insertData(this.sXML, "<m:sSup>");
				insertData(this.sXML,
						"<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
				insertData(this.sXML, "<m:e>", false);
				insertChar(this.sXML, sFuncName, false, false);
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "<m:sup>", false);

				nCount.add(" superscript".length());

				this.stMode = XMLConvertMode.SUPERSCRIPT;
				nSuperScript++;

				this.stPrevMode = XMLConvertMode.FUNCTION;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " subscript ".getBytes(), 0, 11) == 0) {
				insertData(this.sXML, "<m:sSub>");
				insertData(this.sXML,
						"<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
				insertData(this.sXML, "<m:e>", false);
				insertChar(this.sXML, sFuncName, false, false);
				insertData(this.sXML, "</m:e>");
				insertData(this.sXML, "<m:sub>", false);

				nCount.add(" subscript".length());

				this.stMode = XMLConvertMode.SUBSCRIPT;
				nSubScript++;

				this.stPrevMode = XMLConvertMode.FUNCTION;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " [".getBytes(), 0, 2) == 0) {
				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");
				insertData(this.sXML, "<m:e>", false);

				this.functionNameEnd.add((byte) ']');

				this.stMode = XMLConvertMode.NONE;
			} else if (HanMemoryUtils.memcmp(temp, nCount.get(), " (".getBytes(), 0, 2) == 0) {

				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");
				insertData(this.sXML, "<m:e>", false);

				this.functionNameEnd.add((byte) ')');

				this.stMode = XMLConvertMode.NONE;
			} else {
				insertChar(this.sXML, sFuncName, false, false);
				this.bFoundFuncName = false;

				insertData(this.sXML, "</m:fName>");

				if (this.stMode == XMLConvertMode.SUPERSCRIPT_FRONT)
					this.stPrevMode = XMLConvertMode.SUPERSCRIPT_FRONT;

				if (this.stMode == XMLConvertMode.SUBSCRIPT_FRONT)
					this.stPrevMode = XMLConvertMode.SUBSCRIPT_FRONT;

				this.stMode = XMLConvertMode.FUNCTION;

				nCount.increase();

				functionModeCheck(temp, nCount, nCheckOutput);
			}

		}

		private boolean isFoundOverParan(byte temp[], MathInteger nCount) {
			MathInteger nSkipCount = new MathInteger(0);

			int nUnder = isOverCase(temp, nCount.get(), nSkipCount, true);
			if (nUnder != -1) {
				nSkipCount.decrease();

				this.bFoundOverParan = false;

				insertData(this.sXML, "</m:e>");

				if (nUnder == 2 || nUnder == 3 || nUnder == 10)
					insertData(this.sXML, "</m:acc>");
				else if (nUnder == 4)
					insertData(this.sXML, "</m:bar>");
				else
					insertData(this.sXML, "</m:groupChr>");

				if (nUnder >= 6 && nUnder <= 9) {
					insertData(this.sXML, "</m:e>");
					insertData(this.sXML, "</m:box>");
				}

				nCount.add(nSkipCount.get());

				return true;
			}

			return false;
		}
    }
}
