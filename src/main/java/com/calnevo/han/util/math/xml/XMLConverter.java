package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * Turns a math expression spelled out in words into markup. The constructor fills three tables:
 * over, under and bar cases; function names; and phrase-to-character mappings. The last input and
 * its result are kept as a one-entry cache.
 */
public class XMLConverter {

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
    private boolean isBold = false;
    private boolean isSetData = false;
    private boolean isOverFind = false;

    private static final boolean FONT_INSERT = true;
    private static final boolean DEBUG = false;

    //control
    private static final String CTRL_HEADER_DATA = "<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>";

    private ArrayList<byte[]> functionNames = new ArrayList<>();
    private ArrayList<XMLOutput> outputData = new ArrayList<>();
    private ArrayList<XMLOver> overData = new ArrayList<>();
    private ArrayList<String> sXMLTagList = new ArrayList<>();
    private int nGlobalNumCount = 0;
    private int nGlobalDenCount = 0;
    private String sSaveData;
    private String sSaveReturnData;

    //constructor.
    public XMLConverter()
    {
        sSaveData = "";
        sSaveReturnData = "";
        //Check if "over" finds.
        addOverCase(" over {", 0); 			//Fraction				Case 0
        // " over bar" is a prefix of this message. If the table is scanned front to back and stops
        // at the first hit, this entry must stay ahead of it, or a double bar reads as a single
        // bar.
        addOverCase(" over bar bar", 3);	//Double Bar				Case 3
        // Shares case 2 with the plain " bar" entry below.
        addOverCase(" over bar", 2);		//Bar						Case 2
        addOverCase(" over caret", 10);			//Caret						Case 10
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
        // "sin " cannot match "sinh x" because the trailing space is part of the comparison. Each
        // short name is kept apart from its longer relative by that space, not by list order.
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
        // Passed with isUnicode false, so this hex escape is stored exactly as written.
        addOutputName("dagger ", "\\'86", false, false, 34);     // †

        addOutputName("concave upward arc", (byte)0xE2, (byte)0x8C, (byte)0x92, 34);	// ⌒
        addOutputName("Square with interior ", (byte)0xE2, (byte)0x8A, (byte)0x9E, 34); // ⊞
        addOutputName("Square", (byte)0xE2, (byte)0x96, (byte)0xA1, 12);	// □
        addOutputName("Circle with interior ", (byte)0xE2, (byte)0xA8, (byte)0x81, 34); // ⨁
        addOutputName("Circle", (byte)0xE2, (byte)0x97, (byte)0x8B, 12);	// ○
        addOutputName("Triangle", (byte)0xE2, (byte)0x96, (byte)0xB3, 12);	// △

        addOutputName(" minusandplus ", (byte)0xE2, (byte)0x88, (byte)0x93);	// ∓
        addOutputName("minusandplus", (byte)0xE2, (byte)0x88, (byte)0x93);	// ∓
        addOutputName("Inverted triangle", (byte)0xE2, (byte)0x88, (byte)0x87, 34);	// ∇
        // A zero third byte marks a two-byte sequence, so only (0xC3, 0x97) is stored.
        addOutputName(" times ",(byte)0xC3, (byte)0x97, (byte)0x00, 34);
        addOutputName("times",(byte)0xC3, (byte)0x97, (byte)0x00, 34);
        addOutputName("Start Root End Root", (byte)0xE2, (byte)0x88, (byte)0x9A, 34);	// √

        addOutputName(" intersection ", (byte)0xE2, (byte)0x88, (byte)0xA9, 34);	// ∩
        addOutputName("intersection ", (byte)0xE2, (byte)0x88, (byte)0xA9, 34);	// ∩
        addOutputName(" union ", (byte)0xE2, (byte)0x88, (byte)0xAA, 34);	// ∪
        addOutputName("union ", (byte)0xE2, (byte)0x88, (byte)0xAA, 34);	// ∪
        addOutputName(" hollow ", (byte)0xE2, (byte)0x88, (byte)0x98, 34);	// ∘
        addOutputName("hollow", (byte)0xE2, (byte)0x88, (byte)0x98, 34);	// ∘

        addOutputName(" degree F", (byte)0xE2, (byte)0x84, (byte)0x89, 34);	// ℉
        addOutputName(" degree C", (byte)0xE2, (byte)0x84, (byte)0x83, 34);	// ℃

        addOutputName("infinity", (byte)0xE2, (byte)0x88, (byte)0x9E, 34);	// ∞
        addOutputName("not equals", (byte)0xE2, (byte)0x89, (byte)0xA0, 34);	// ≠
        addOutputName("approximately equals", (byte)0xE2, (byte)0x89, (byte)0x88);	// ≈
        addOutputName("hollow ] equal", (byte)0xE2, (byte)0x89, (byte)0x90, 34);	// ≐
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
        // Already written in escape form, so isUnicode is false to keep addOutputName from
        // wrapping it a second time.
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
        addOutputName(" prime", "'", false);
        addOutputName(" double prime", "''", false);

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
        // Unlike the next entry, this output keeps a leading space.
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

        // Greek letters use font -1 and set the Greek flag. The capital forms below repeat the
        // same pattern with a "cap " prefix.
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
        addOutputName("Vau", (byte)0xDB, (byte)0xA5, (byte)0x00, -1, true);
        addOutputName("Pi", (byte)0xCF, (byte)0x80, (byte)0x00, -1, true);
        addOutputName("Rho", (byte)0xCF, (byte)0x81, (byte)0x00, -1, true);
        addOutputName("Sigma", (byte)0xCF, (byte)0x83, (byte)0x00, -1, true);
        addOutputName("Tau", (byte)0xCF, (byte)0x84, (byte)0x00, -1, true);
        addOutputName("Upsilon", (byte)0xCF, (byte)0x85, (byte)0x00, -1, true);
        addOutputName("Phi", (byte)0xCF, (byte)0x86, (byte)0x00, -1, true);
        addOutputName("Chi", (byte)0xCF, (byte)0x87, (byte)0x00, -1, true);
        addOutputName("Psi", (byte)0xCF, (byte)0x88, (byte)0x00, -1, true);
        addOutputName("Omega", (byte)0xCF, (byte)0x89, (byte)0x00, -1, true);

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
        // Alias of "cap Mu" with the same bytes.
        addOutputName("cap μ", (byte)0xCE, (byte)0x9C, (byte)0x00, -1, true);
        addOutputName("cap Nu", (byte)0xCE, (byte)0x9D, (byte)0x00, -1, true);
        addOutputName("cap Xi", (byte)0xCE, (byte)0x9E, (byte)0x00, -1, true);
        addOutputName("cap Omicron", (byte)0xCE, (byte)0x9F, (byte)0x00, -1, true);
        addOutputName("cap Sampi", (byte)0xCF, (byte)0xA0, (byte)0x00, -1, true);
        addOutputName("cap Koph", (byte)0xCF, (byte)0x98, (byte)0x00, -1, true);
        addOutputName("cap Vau", (byte)0xD9, (byte)0x88, (byte)0x00, -1, true);
        addOutputName("cap Pi", (byte)0xCE, (byte)0xA0, (byte)0x00, -1, true);
        addOutputName("cap Rho", (byte)0xCE, (byte)0xA1, (byte)0x00, -1, true);
        addOutputName("cap Tau", (byte)0xCE, (byte)0xA4, (byte)0x00, -1, true);
        addOutputName("cap Upsilon", (byte)0xCE, (byte)0xA5, (byte)0x00, -1, true);
        addOutputName("cap Phi", (byte)0xCE, (byte)0xA6, (byte)0x00, -1, true);
        addOutputName("cap Chi", (byte)0xCE, (byte)0xA7, (byte)0x00, -1, true);
        addOutputName("cap Psi", (byte)0xCE, (byte)0xA8, (byte)0x00, -1, true);
        addOutputName("cap Omega", (byte)0xCE, (byte)0xA9, (byte)0x00, -1, true);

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
        // All names are ASCII, so the byte length equals the character length that isFunction
        // compares with.
        functionNames.add(name.getBytes());
    }

    private void addOverCase(String name, int type)
    {
        // Each message is stored as bytes and matched together with its case number; the same
        // number can appear on several messages.
        XMLOver overCase = new XMLOver();
        overCase.setMessage(name.getBytes());
        overCase.setCaseCount(type);
        overData.add(overCase);
    }

    private void addOutputName(String name, String data, boolean isUnicode)
    {
        // The defaults are font -1 and no Greek flag.
        addOutputName(name, data, isUnicode, false, -1, false);
    }

    private void addOutputName(String name, String data, boolean isUnicode, boolean isUnicodeData, int nFontNumber)
    {
        addOutputName(name, data, isUnicode, isUnicodeData, nFontNumber, false);
    }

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
     * Stores one phrase-to-character mapping from raw bytes. Entries made this way are always
     * flagged Unicode.
     */
    private void addOutputName(String name, byte type1, byte type2, byte type3, int fontNumber, boolean isGreek)
    {
        byte[] temp = name.getBytes();
        XMLOutput xmlData = new XMLOutput();
        xmlData.setMessage(temp);
        xmlData.setOutput("");
        // Must be set before the check below, which reads it back.
        xmlData.setOutputData3(type3);	// 3바이트 문자인지 체크용
        xmlData.setUnicode(true);
        // Zero in the third byte means two bytes are used, so a real third byte of 0x00 cannot be
        // expressed. The bytes are turned into text with the platform default charset.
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
     * True when one of the function names starts at offset count of name. A zero result from
     * memcmp is taken as a match.
     */
    boolean isFunction(byte[] name, int count)
    {
        for(int i = 0; i < functionNames.size(); i++)
        {
            byte[] check = functionNames.get(i);
            // The length compared is the name's character count, which equals its byte count only
            // because every function name is ASCII.
            if (HanMemoryUtils.memcmp(name, count, check, 0, HanStringUtil.bytesToString(check).length()) == 0)
                return true;
        }
        return false;
    }

    /**
     * Same match as isFunction, but returns the matched name, trailing space included, or "" when
     * none matches.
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
     * Returns the previous result when data equals the last input. Both start empty, so an empty
     * input is answered from the cache without running a Converter.
     */
    public String convert(String data) {
        if(sSaveData.equals(data))
            return sSaveReturnData;
        else {
            // The cache key is the raw input, taken before the marker below is stripped.
            sSaveData = data;
            // Removes every occurrence of the marker made of 0x1c, "fte~i" and 0x1f before
            // conversion.
            String s = data.replace(String.format(Locale.US, "%cfte~i%c", 0x1c, 0x1f), "");
            // A new Converter per call, so all parse state starts at its defaults. Only the cached
            // pair carries over between calls.
            return sSaveReturnData = new Converter().convert(s);
        }
    }

    /**
     * Holds the state of one conversion: current and previous mode, the mode stack, and the
     * counters and flags for fractions, scripts, sigma and function names.
     */
    private class Converter {
        int nEndCount = 0;
        StringBuilder sXML = new StringBuilder();
        ArrayList<Byte> functionNameEnd = new ArrayList<>();
        /**
         * Holds the modes to return to as nested scripts close.
         */
        Stack<XMLConvertMode> scriptStack = new Stack<>();
        XMLConvertMode stMode = XMLConvertMode.NONE;
        XMLConvertMode stPrevMode = XMLConvertMode.NONE;
        int nLength = -1;
        int nFraction = 0;
        int nParanFirst = 0;
        int nParanSecond = 0;
        int nSuperScript = 0;
        int nSubScript = 0;
        boolean bPrevSuper2 = false;
        boolean bPrevSub2 = false;
        boolean bEnlargedVer = false;
        boolean bLimitUnder = false;
        boolean bHyperFrac = false;
        boolean bSigmaData = false;
        boolean bPrevFractionSigma = false;
        int nSigma = 0;
        int nTempPos = 0;
        int nIntegraUnder = 0;
        boolean bFoundOverParan = false;
        boolean bFoundOverData = false;
        /**
         * Field initializers run in textual order, so stMode is already NONE here. Moving this
         * line above stMode's declaration would not compile as written.
         */
        XMLConvertMode stTempMode = stMode;
        boolean bFoundFuncName = false;
        int nFoundFuncCode = 0;
        boolean bInsertSigmaUnder = false;
        boolean bInsertSigmaUpper = false;
        int nRootFuncCode = 0;

        private void insertData(StringBuilder xmlData, String newData) {
            insertData(xmlData, newData, true);
        }
    }
}
