/*
 * Converts text to braille and braille back to text by routing each call to a language-specific
 * translator, chosen from the app language and the braille code option. Each translator is created
 * on first use and then reused. Korean, Japanese and Hebrew are chosen by language alone; other
 * languages go by braille code number. Arabic text is split into Arabic and English runs that are
 * translated separately and joined with start and end marker pairs, and the reverse path finds
 * those markers to split the braille again. Instance flags (read-only, word-processor mode,
 * Japanese foreign quote, and whether the last Arabic forward pass was all Arabic) carry state
 * from one call to the next, so the results of later calls depend on earlier ones.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.braille.ArabicBraille;
import com.calnevo.han.util.braille.DuxburyTranslator;
import com.calnevo.han.util.braille.FLRevTranslator;
import com.calnevo.han.util.braille.FLRevTranslatorES;
import com.calnevo.han.util.braille.FLTranslatorES;
import com.calnevo.han.util.braille.FLTranslatorIT;
import com.calnevo.han.util.braille.FrenchBraille;
import com.calnevo.han.util.braille.GermanyTranslator;
import com.calnevo.han.util.braille.JapanBrailleTranslator;
import com.calnevo.han.util.braille.LouisBrailleTranslator;
import com.calnevo.han.util.braille.PolandTranslator;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HanBrailleTranslator {

	/**
	 * Callback that receives the Japanese translator's two tables; callJapanBrailleTableEvent
	 * fires it after every edit-mode Japanese translation, when a listener is set.
	 */
	public interface JapanBrlTableListener {
		void onBrlTableEvent(short[] lecTable, short[] recTable);
	}

	private static final String TAG = "HanBrailleTranslator";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	/**
	 * The start marker is a space followed by this sign, and the end marker is this sign followed
	 * by a space, each two chars long; removeEnglishSignInArabic, brl2strArab and
	 * getEnglishEndSign all rely on those two-char lengths when skipping or slicing.
	 */
	public static final char ARABIC_ENGLISH_SIGN = '\u007f';
	public static final String ARABIC_ENGLISH_START = " " + ARABIC_ENGLISH_SIGN;
	public static final String ARABIC_ENGLISH_END = ARABIC_ENGLISH_SIGN + " ";
	/**
	 * Starts true and is cleared in the constructor for da, it, fr and sv; nothing in this class
	 * reads it except isMnbDuxbury.
	 */
	private boolean mnbDuxbury = true;

	private Context mContext;

	private boolean mbReadOnly = false;
	/**
	 * Set to true at the start of each str2brlArab and cleared once an English char is seen.
	 * brl2strArab reads it together with mbReadOnly, so the reverse path depends on the most
	 * recent forward Arabic translation made by this instance.
	 */
	private boolean mbTextOnlyArabic = true;
	/**
	 * Computed once in the constructor; removeEnglishSignInArabic uses it and does not re-read the
	 * region.
	 */
	private boolean mIsProductAR;

	/**
	 * Direction flags passed to the Duxbury, Arabic and French translators and to translateArab;
	 * any value other than TRANS_FORWARD takes the backward branch of translateArab.
	 */
	private static final int TRANS_FORWARD = 0; // 문자 -> 점자
	private static final int TRANS_BACKWARD = 1; // 점자 -> 문자
	private Braille mKorBraille = null;

	private ArabicBraille mArBraille = null;
	private FrenchBraille mFrenchBraille = null;
	private PolandTranslator mPolandBraille = null;
	private FLTranslatorIT mHIMSTranslator = null;
	private FLRevTranslator mHIMSRevTranslator = null;
	private FLTranslatorES mHIMSESTranslator = null;
	private FLRevTranslatorES mHIMSESRevTranslator = null;

	private GermanyTranslator mGermanyBraille = null;
	private LouisBrailleTranslator mLouisBrailleTranslator = null;
	private DuxburyTranslator mDuxburayTranslator = null;
	private JapanBrailleTranslator mJapanBrailleTranslator = null;
	private JapanBrlTableListener mJapanBrlTableListener = null;

	/**
	 * One-shot switch: setJapanForeignQuote(false) affects only the next Japanese translation,
	 * after which strToGradeBrlJapan or strToJapanComputerBrl set it back to true.
	 */
	private boolean mbForeignQuote = true;
	private boolean mbWordProcessorMode = false;

	public HanBrailleTranslator(Context context) {
		LOGGER.d("HanBrailleTranslator ===");

		this.mContext = context;
		// The language is checked only here, so a later language change does not update
		// mnbDuxbury.
		if (isMultiBrailleCodeLanguage()) {
			mnbDuxbury = false;
		}
		mIsProductAR = TextUtils.equals(HanEnvironment.getProductRegion(), "AR");
	}

	/**
	 * read only mode set
	 * 
	 * @param bMode
	 */
	public void setReadOnly(boolean bMode) {
		mbReadOnly = bMode;
	}

	/**
	 * initialize Korea Braille
	 */
	private void initKoreaBraille() {
		// Each init method below creates its translator only when the field is still null and
		// keeps it for the life of this object; every translate path calls the matching init
		// before it uses the field.
		if (mKorBraille == null) {
			mKorBraille = new Braille(mContext);
		}
	}

	private void initArabicBraille() {
		if (mArBraille == null) {
			mArBraille = new ArabicBraille(mContext);
		}
	}

	private void initFrenchBraille() {
		if (mFrenchBraille == null) {
			mFrenchBraille = new FrenchBraille(mContext);
		}
	}

	private void initDuxburyBraille() {
		if (mDuxburayTranslator == null) {
			mDuxburayTranslator = new DuxburyTranslator(mContext);
		}
	}

	private void initJapanBraille() {
		if (mJapanBrailleTranslator == null) {
			mJapanBrailleTranslator = new JapanBrailleTranslator();
		}
	}

	private void initLouisBraille() {
		if (mLouisBrailleTranslator == null) {
			mLouisBrailleTranslator = new LouisBrailleTranslator(mContext);
		}
	}

	private void initGermanyBraille() {
		if (mGermanyBraille == null) {
			mGermanyBraille = new GermanyTranslator();
		}
	}

	private void initHIMSBraille() {
		if (mHIMSTranslator == null) {
			mHIMSTranslator = new FLTranslatorIT();
		}
		if (mHIMSRevTranslator == null) {
			// The braille code option is read only when this reverse translator is first created,
			// so later changes to that option do not reach it.
			mHIMSRevTranslator = new FLRevTranslator(HanOption.getBrailleCodeOption(mContext));
		}
	}

	private void initHIMSESBraille() {
		if (mHIMSESTranslator == null) {
			mHIMSESTranslator = new FLTranslatorES();
		}
		if (mHIMSESRevTranslator == null) {
			mHIMSESRevTranslator = new FLRevTranslatorES();
		}
	}

	private void initPolandBraille() {
		if (mPolandBraille == null) {
			mPolandBraille = new PolandTranslator();
		}
	}

	/**
	 * destroying instance
	 */
	@Override
	protected void finalize() throws Throwable {
		LOGGER.d("finalize ==================== Start");
		super.finalize();
	}

	/**
	 * Check DuxburyMode
	 * 
	 * @return
	 */
	public boolean isMnbDuxbury() {
		return mnbDuxbury;
	}

	/**
	 * German Option setting
	 */
	public void setGermanyOption() {
		initGermanyBraille();

		// The four German options are read on every call, with defaults 0, 0, 1, 1 when unset.
		// Both German translate paths call this before translating, so option changes take effect
		// on the next conversion.
		int iBrlForeginMode = HanOption.getOption(mContext, "GermanyBrlForegin", 0);
		int iBrlBegginingMode = HanOption.getOption(mContext, "GermanyBrlBegin", 0);
		int iBrlInsideMode = HanOption.getOption(mContext, "GermanyBrlInside", 1);
		int iBrlNumberMode = HanOption.getOption(mContext, "GermanyBrlNumber", 1);
		mGermanyBraille.setOption(iBrlForeginMode, iBrlBegginingMode, iBrlInsideMode, iBrlNumberMode);
	}

	/**
	 * Braille string -> String
	 * 
	 * @param sBrl
	 * @return
	 */
	public String brlToStr(String sBrl, int mDisplayGradeOfBrl, boolean mbBrailleMode, int iBrailleCode) {
		return brlToStr(sBrl, mDisplayGradeOfBrl, mbBrailleMode, iBrailleCode, -1);
	}

	private boolean isArabicMode(String sLangauge, int iBrailleCode) {
		// True either for the AR product region with the "ar" UI language, or for braille code 7
		// in any region and language.
		return ((HanEnvironment.getProductRegion().equals("AR") && sLangauge.equals("ar")) || iBrailleCode == 7);
	}

	private boolean isUseLouisBraille(int iBrailleCode) {
		return (iBrailleCode == 8 || iBrailleCode == 13 || iBrailleCode == 15 || iBrailleCode == 14);
	}

	private boolean isUseItalyAndSwedish(int iBrailleCode) {
		return (iBrailleCode == 5 || iBrailleCode == 9);
	}

	private boolean isUSBraille(int iBrailleCode) {
		return (iBrailleCode == 0 || iBrailleCode == 1);
	}

	/**
	 * Codes 0, 1, 6 and 10 use the Duxbury translator; callers test this after the Arabic, Louis
	 * and, in brlToStrMain, the Italy/Swedish checks.
	 */
	private boolean isUseDuxbury(int iBrailleCode) {
		return (iBrailleCode == 6 || isUSBraille(iBrailleCode) || iBrailleCode == 10);
	}

	private int getGermanyGradeValue(int grade) {
		// Maps the app's display grade to the German translator's grade: 1 gives 2, 0 gives 1, and
		// any other value, for example 2, gives 0.
		if (grade == 1) {
			return 2;
		} else if (grade == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * <p>
	 * 점자 -> 문자 변환 요청
	 * 
	 * @param :
	 *            sBrl 점자
	 * @param :
	 *            mDisplayGradeOfBrl 문자=0, 줄임=1, 풀어쓰기=2
	 * @param :
	 *            mbBrailleMode 점자표시여부 - 점자위에 점 표시
	 * @param :
	 *            iBrailleCode 0:미국, 1:USA Database, 2:스페인, 3:프랑스, 4:독일, 5:이탈리아, 6:ZigNishcke, 7:아랍, 8:영국(Grade1), 9:스웨덴
	 */
	public String brlToStr(String sBrl, int mDisplayGradeOfBrl, boolean mbBrailleMode, int iBrailleCode, int nKoreaBrailleCode) {
		String sTextString = brlToStrMain(sBrl, mDisplayGradeOfBrl, mbBrailleMode, iBrailleCode, nKoreaBrailleCode);
		// In word-processor mode, runs of three dots become a single ellipsis char; replace works
		// left to right without overlap, so "...." becomes an ellipsis followed by ".".
		if (mbWordProcessorMode) {
			sTextString = sTextString.replace("...", "\u2026");
		}
		return sTextString;
	}

	private String brlToStrMain(String sBrl, int displayGradeOfBrl, boolean brailleMode, int iBrailleCode, int nKoreaBrailleCode) {
		// A null or empty input returns "" before the language is looked up or any translator is
		// created.
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		String sLanguage = HimsCommonFunc.getLanguage(mContext);
		// Language wins over braille code: Korean is checked first, then Arabic mode, then
		// Japanese, and Hebrew ("iw") braille is returned as it is.
		if (sLanguage.equals("ko")) {
			return brlToStrKorea(sBrl, displayGradeOfBrl, nKoreaBrailleCode);
		} else if (isArabicMode(sLanguage, iBrailleCode)) {
			return translateArab(sBrl, displayGradeOfBrl, iBrailleCode, TRANS_BACKWARD);
		} else if (sLanguage.equals("ja")) {
			return brlToStrJapan(sBrl, displayGradeOfBrl, brailleMode);
		} else if (sLanguage.equals("iw")) {
			return sBrl;
		}

		// For all other languages, display grade 2 returns the braille unchanged before any
		// translator is chosen.
		if (displayGradeOfBrl == 2) {
			return sBrl;
		}

		// Louis codes (8, 13, 14, 15) are tested before Duxbury and Italy/Swedish. Danish braille
		// first has characters changed by HanEditTextUtil.changeDenmarkChar.
		if (isUseLouisBraille(iBrailleCode)) { // 영국
			initLouisBraille();
			String s;
			if (sLanguage.equals("da")) {
				s = HanEditTextUtil.changeDenmarkChar(sBrl);
			} else {
				s = sBrl;
			}

			return mLouisBrailleTranslator.louisBrailleToStr(s, displayGradeOfBrl, brailleMode, iBrailleCode);
		} else if (isUseDuxbury(iBrailleCode)) {
			initDuxburyBraille();
			return mDuxburayTranslator.duxburyTranslate(sBrl, displayGradeOfBrl, iBrailleCode, TRANS_BACKWARD);
		} else if (isUseItalyAndSwedish(iBrailleCode)) {
			initHIMSBraille();
			return mHIMSRevTranslator.brlToStr(sBrl.toCharArray(), iBrailleCode);
		}

		// Codes still unmatched here go by a switch, and any code with no branch falls through to
		// return the braille unchanged.
		switch (iBrailleCode) {
			case 2: // 스페인
				initHIMSESBraille();
				return mHIMSESRevTranslator.brlToStr(sBrl);
			case 3:
				return brlToStrFrance(sBrl, displayGradeOfBrl, brailleMode, iBrailleCode);
			case 4:
				return brlToStrGerman(sBrl, displayGradeOfBrl, brailleMode, iBrailleCode, sLanguage);
			case 10: // 폴란드
				initPolandBraille();
				return mPolandBraille.brlToStr(sBrl);
		}

		return sBrl;
	}

	private String brlToStrJapan(String sBrl, int displayGradeOfBrl, boolean brailleMode) {
		initJapanBraille();
		// Japanese braille is translated only when braille mode is on; otherwise the input comes
		// back as it is.
		if (brailleMode) { // 점자표시 on
			return mJapanBrailleTranslator.brlToStr(sBrl, displayGradeOfBrl);
		}
		return sBrl;
	}

	private String brlToStrGerman(String sBrl, int displayGradeOfBrl, boolean brailleMode, int iBrailleCode, String sLanguage) {
		initGermanyBraille();

		// Under the German UI language the German translator runs, with the mapped grade; other
		// languages using code 4 go through the Louis translator instead.
		if (sLanguage.equals("de")) {
			setGermanyOption();
			mGermanyBraille.setGrade(getGermanyGradeValue(displayGradeOfBrl));
			return mGermanyBraille.brlToStr(sBrl);
		}

		initLouisBraille();
		return mLouisBrailleTranslator.louisBrailleToStr(sBrl, displayGradeOfBrl, brailleMode, iBrailleCode);
	}

	private String brlToStrFrance(String sBrl, int displayGradeOfBrl, boolean brailleMode, int iBrailleCode) {
		initFrenchBraille();
		// Option value 1 selects the French Duxbury path; any other value, including the default
		// 0, uses Louis.
		if (HanOption.getOption(mContext, "BrailleLibraryDuxbury", 0) == 1) { // preference 값 : 0 louis 루이 1 dowbury 덕스베리
			return mFrenchBraille.duxburyTranslate(sBrl, displayGradeOfBrl, TRANS_BACKWARD);
		}
		initLouisBraille();
		return mLouisBrailleTranslator.louisBrailleToStr(sBrl, displayGradeOfBrl, brailleMode, iBrailleCode);
	}

	/**
	 * character string chage to ASCII Brl string
	 * 
	 * @param str
	 * @return
	 */
	public String strToASCIIBrl(String str) {
		try {
			byte[] szTempBrl = str.getBytes("ISO-8859-6");
			StringBuilder sNewBrl = new StringBuilder();

			for (int nCount = 0; nCount < szTempBrl.length; nCount++) {
				if (szTempBrl[nCount] == 0) {
					break;
				}

				// Negative bytes are masked to their unsigned value, for example -63 becomes 193
				// (0xC1), so the appended char carries the byte value and not a negative number.
				if (szTempBrl[nCount] < 0) {
					sNewBrl.append(String.format(Locale.US, "%c", 0xff & szTempBrl[nCount]));
				} else {
					sNewBrl.append(String.format(Locale.US, "%c", szTempBrl[nCount]));
				}
			}
			str = sNewBrl.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * String to Braille string (terminal)
	 * 
	 * @param :
	 *            sStr 문자
	 * @return : sBraille 점자
	 */
	public String strToComputerBrl(String sStr) {
		// Returns its input unchanged; no translator is involved.
		return sStr;
	}

	private String strToGradeBrlLouisBraille(String sStr, boolean bEditMode, int iBrailleCode, int grade) {
		initLouisBraille();
		// Grade 0 selects the Louis Grade 1 call; every other value, including 1, selects Grade 2.
		if (grade == 0) {
			return mLouisBrailleTranslator.louisToGrade1Brl(sStr, iBrailleCode, bEditMode);
		} else {
			return mLouisBrailleTranslator.louisToGrade2Brl(sStr, iBrailleCode, bEditMode);
		}
	}

	/**
	 * <pre>
	 * 문자 -> 점자 변환 요청
	 * 
	 * @param : sStr 문자
	 * @param : bEditMode 편집모드 여부 - 전체읽기 아닌 경우 true
	 * @param : nGrade 0-기본 2묶음 점자 1-한글 7.2 호환표현
	 * 
	 * @return : sBraille 점자
	 * </li>
	 */
	public String strToGradeBrl(String sStr, boolean bEditMode, int nGrade) {
		return strToGradeBrl(sStr, bEditMode, nGrade, false);
	}

	public String strToGradeBrl(String sStr, boolean bEditMode, int nGrade, boolean bPrintBraille) {
		String sLanguage = HimsCommonFunc.getLanguage(mContext);

		// Korean, Japanese and Hebrew are routed by language alone; the braille code option is
		// read only for other languages.
		if (sLanguage.equals("ko")) {
			return strToGradeBrlKorea(sStr, bEditMode, nGrade);
		} else if (sLanguage.equals("ja")) {
			return strToGradeBrlJapan(sStr, bEditMode, nGrade);
		} else if (sLanguage.equals("iw")) {
			return sStr;
		}

		int iBrailleCode = HanOption.getBrailleCodeOption(mContext);
		// Arabic mode is tested before the Louis, Italy/Swedish and Duxbury groups. For
		// Italy/Swedish, and for Spanish below, only nGrade 0 is translated, and any other grade
		// returns the text unchanged.
		if (isArabicMode(sLanguage, iBrailleCode)) {
			return translateArab(sStr, nGrade, iBrailleCode, TRANS_FORWARD, bPrintBraille);
		} else if (isUseLouisBraille(iBrailleCode)) { // 영국
			return strToGradeBrlLouisBraille(sStr, bEditMode, iBrailleCode, nGrade);
		} else if (isUseItalyAndSwedish(iBrailleCode)) { // 이탈리아, 스웨덴
			initHIMSBraille();
			if (nGrade == 0) {
				return mHIMSTranslator.strToBrl(sStr, iBrailleCode);
			} else {
				return sStr;
			}
		} else if (isUseDuxbury(iBrailleCode)) { // 독일, 미국, ZigNichske
			initDuxburyBraille();
			return mDuxburayTranslator.duxburyTranslate(sStr, nGrade, iBrailleCode, TRANS_FORWARD);
		}

		switch (iBrailleCode) {
			case 2: // 스페인
				return strToGradeBrlSpanish(sStr, nGrade);
			case 3: // 프랑스
				return strToGradeBrlFrance(sStr, bEditMode, nGrade, iBrailleCode);
			case 4: // 독일
				return strToGradeBrlGerman(sStr, bEditMode, nGrade, iBrailleCode, sLanguage);
			case 10: // 폴란드
				initPolandBraille();
				return mPolandBraille.strToBrl(sStr);
		}

		return sStr;
	}

	private String strToGradeBrlGerman(String sStr, boolean bEditMode, int nGrade, int iBrailleCode, String sLanguage) {
		initGermanyBraille();

		if (sLanguage.equals("de")) {
			setGermanyOption();
			mGermanyBraille.setGrade(getGermanyGradeValue(nGrade));
			return mGermanyBraille.strToBrl(sStr);
		}
		return strToGradeBrlLouisBraille(sStr, bEditMode, iBrailleCode, nGrade);
	}

	private String strToGradeBrlFrance(String sStr, boolean bEditMode, int nGrade, int iBrailleCode) {
		initFrenchBraille();
		String sBrl;
		if (HanOption.getOption(mContext, "BrailleLibraryDuxbury", 0) == 1) { // preference 값 : 0 louis 루이 1 dowbury 덕스베리
			sBrl = mFrenchBraille.duxburyTranslate(sStr, nGrade, TRANS_FORWARD);
		} else {
			sBrl = strToGradeBrlLouisBraille(sStr, bEditMode, iBrailleCode, nGrade);
		}
		// Only non-edit French output is passed through convertBrailleFrance with bAscii false, so
		// the key-table remap and the digit replacement apply; edit mode keeps the raw translator
		// output.
		if (!bEditMode) {
			sBrl = convertBrailleFrance(sBrl, false);
		}

		return sBrl;
	}

	private String strToGradeBrlSpanish(String sStr, int nGrade) {
		initHIMSESBraille();
		if (nGrade == 0) {
			return mHIMSESTranslator.strToBrl(sStr);
		} else {
			return sStr;
		}
	}

	/**
	 * <pre>
	 * 문자 -> 점자 변환 요청
	 * 
	 * @param : sStr 문자
	 * @return : sBraille 점자
	 * </li>
	 */
	public String strToGrade1Brl(String sStr) {
		return strToGrade1Brl(sStr, false);
	}

	public String strToGrade1Brl(String sStr, boolean bEditMode) {
		return strToGrade1Brl(sStr, bEditMode, false);
	}

	public String strToGrade1Brl(String sStr, boolean bEditMode, boolean bPrintBraille) {
		// Grade 1 is requested as nGrade 0, and the Grade 2 variants below request nGrade 1,
		// matching strToGradeBrl, where 0 selects the basic table.
		return strToGradeBrl(sStr, bEditMode, 0, bPrintBraille);
	}

	public String strToBrlGrade2(String sStr) {
		return strToBrlGrade2(sStr, false);
	}

	public String strToBrlGrade2(String sStr, boolean bPrintBraille) {
		// NFC first composes decomposed sequences, then every zero width space, space, zero width
		// space triple (U+200B, U+0020, U+200B) collapses to one space before the Grade 2,
		// non-edit translation.
		String s = Normalizer.normalize(sStr, Normalizer.Form.NFC);
		return strToGrade2Brl(s.replace(String.format(Locale.US, "%c%c%c", 0x200B, 0x20, 0x200B), String.format(Locale.US, "%c", 0x20)), false, bPrintBraille);
	}

	public String strToGrade2Brl(String sStr) {
		return strToGrade2Brl(sStr, false);
	}

	public String strToGrade2Brl(String sStr, boolean bEditMode) {
		return strToGrade2Brl(sStr, bEditMode, false);
	}

	public String strToGrade2Brl(String sStr, boolean bEditMode, boolean bPrintBraille) {
		return strToGradeBrl(sStr, bEditMode, 1, bPrintBraille);
	}

	/**
	 * <pre>
	 * 문자 -> 점자 변환 요청
	 * 
	 * @param : sStr 문자
	 * @param : bEditMode 편집모드 여부 - 전체읽기 아닌 경우 true
	 * @return : sBraille 점자
	 * </li>
	 */
	public String strToBrl(String sStr) {
		return strToBrl(sStr, false);
	}
	
	/**
	 * The HideEnglishSign and braille code options are read at call time, so each call sees the
	 * current settings.
	 */
	public String strToBrl(String sStr, boolean bEditMode, int gradeOption) {
		return strToBrl(sStr, bEditMode, gradeOption, HanOption.getOption(mContext, "HideEnglishSign", 0),
				HanOption.getBrailleCodeOption(mContext));
	}

	public String strToBrl(String sStr, boolean bEditMode) {
		return strToBrl(sStr, bEditMode, HanOption.getGradeOption(mContext),
				HanOption.getOption(mContext, "HideEnglishSign", 0),
				HanOption.getBrailleCodeOption(mContext));
	}
	
	private String strToBrl(String sStr, boolean bEditMode, int gradeOption, int hideEnglish, int brailleCode) {
		// In edit mode English markers are never hidden, whatever the option says.
		if (bEditMode) {
			hideEnglish = 0;
		}
		
		// Text is NFC-normalized before any branch, so Hebrew returns the normalized text and not
		// the raw input.
		String sBrl = Normalizer.normalize(sStr, Normalizer.Form.NFC);
		String sLanguage = HimsCommonFunc.getLanguage(mContext);

		if (sLanguage.equals("iw")) {
			return sBrl;
		}
		
		if (sLanguage.equals("ja")) {
			return strBrlInJapan(sBrl, bEditMode, gradeOption);
		}
		
		// gradeOption 2 goes to nGrade 1 and gradeOption 1 to nGrade 0, and those paths read the
		// braille code option inside strToGradeBrl. With gradeOption 0, only Arabic mode
		// translates, using iGrade 2: the runs are kept raw, markers are added and the result is
		// converted to byte chars. Otherwise the normalized text is returned. The brailleCode
		// argument drives only the Arabic check, marker removal and the US step below.
		if (gradeOption == 2) {
			sBrl = strToGrade2Brl(sBrl, bEditMode);
		} else if (gradeOption == 1) {
			sBrl = strToGrade1Brl(sBrl, bEditMode);
		} else if (isArabicMode(sLanguage, brailleCode)) {
			sBrl = translateArab(sBrl, 2, brailleCode, TRANS_FORWARD);
		}

		sBrl = removeEnglishSignInArabic(sBrl, hideEnglish, brailleCode);
		// US codes 0 and 1 in graded, non-edit output get a final pass through
		// changeEnglishGradeCharacter; grade 0 and edit mode skip it.
		if (isUSBraille(brailleCode) && gradeOption != 0 && !bEditMode) {
			sBrl = HanEditTextUtil.changeEnglishGradeCharacter(sBrl);
		}
		return sBrl;
	}
	
	private String removeEnglishSignInArabic(String sBrl, int hideEnglish, int brailleCode) {
		if (hideEnglish == 1 && mIsProductAR && brailleCode == 7) {
			StringBuilder sNewBraille = new StringBuilder();
			boolean isEnglish = false;

			for (int nCount = 0; nCount < sBrl.length(); nCount++) {
				if (sBrl.startsWith(ARABIC_ENGLISH_START, nCount)) {
					// The explicit increment plus the loop increment skip both chars of the
					// two-char start marker.
					nCount++;
					isEnglish = true;
				} else if (sBrl.startsWith(ARABIC_ENGLISH_END, nCount)) {
					// An end marker is dropped only inside an English run; outside one, only the
					// sign char is copied here and the space after it is handled on the next pass.
					if (isEnglish) {
						nCount++;
						isEnglish = false;
					} else {
						sNewBraille.append(sBrl.charAt(nCount));
					}
				} else {
					sNewBraille.append(sBrl.charAt(nCount));
				}
			}
			sBrl = sNewBraille.toString();
		}

		return sBrl;
	}

	private String strBrlInJapan(String sStr, boolean bEditMode, int gradeOption) {
		String sBrl = "";
		
		// For Japanese, gradeOption 2 and 1 go to the graded paths (nGrade 1 and 0), 0 to computer
		// braille with the flag false and 3 with it true; any other value yields "".
		if (gradeOption == 2) {
			sBrl = strToGrade2Brl(sStr, bEditMode);
		} else if (gradeOption == 1) {
			sBrl = strToGrade1Brl(sStr, bEditMode);
		} else if (gradeOption == 0) {
			sBrl = strToJapanComputerBrl(sStr, bEditMode, false);
		} else if (gradeOption == 3) {
			sBrl = strToJapanComputerBrl(sStr, bEditMode, true);
		}
		
		return sBrl;
	}

	public void setBanaMode(boolean value) {
		initDuxburyBraille();
		mDuxburayTranslator.setBanaMode(value);
	}

	// 프랑스에서 변환한 Key 값을 Ascii Code 값으로 변환
	private char getFranceConvertCharacter(char ch) {
		// Maps three pairs of accented letters (capital and small) onto the ASCII digits '7', '8'
		// and '9' (0x37 to 0x39); every other char passes through.
		if (ch == '\u00cf' || ch == '\u00ef') {
			ch = (char) 0x37;
		} else if (ch == '\u00dc' || ch == '\u00fc') {
			ch = (char) 0x38;
		} else if (ch == '\u0152' || ch == '\u0153') {
			ch = (char) 0x39;
		}
		return ch;
	}

	private String convertBrailleFrance(String sBraille, boolean bAscii) {
		// Runs the English grade character change first, then rewrites the string char by char
		// through the key table, so the output length always equals the length after that first
		// step.
		String s = HanEditTextUtil.changeEnglishGradeCharacter(sBraille);

		StringBuilder sData = new StringBuilder(s);

		String sValue;
		int keycode;
		char ch;

		for (int i = 0; i < sData.length(); i++) {
			sValue = sData.substring(i, i + 1);

			// The currency sign and every char at or below 32 (controls and space) are written
			// back as they are and skip the key-table round trip.
			if (sValue.equals("\u00a4")) {
				sData.setCharAt(i, sValue.charAt(0));
			} else if (sValue.charAt(0) <= 32) {
				sData.setCharAt(i, sValue.charAt(0));
			} else {
				keycode = HanKeyTable.getKeyCode(sData.substring(i, i + 1));
				if (sValue.equals(" ") == false) {
					// Bit 8192 (0x2000) is cleared when present, so the char lookup uses the key
					// code without that bit.
					if ((keycode & 8192) != 0) { // Mask Remove
						keycode -= 8192;
					}
				}
				ch = HanKeyTable.getCharValue(mContext, keycode);
				if (bAscii == false) {
					ch = getFranceConvertCharacter(ch);
				}
				sData.setCharAt(i, ch);
			}
		}

		return sData.toString();
	}

	public boolean isMultiBrailleCodeLanguage() {
		// Looks up the language separately for each comparison; true for da, it, fr or sv.
		return ((HimsCommonFunc.getLanguage(mContext).equals("da")) || // 덴마크
				(HimsCommonFunc.getLanguage(mContext).equals("it")) || // 이탈리아
				(HimsCommonFunc.getLanguage(mContext).equals("fr")) || // 프랑스
				(HimsCommonFunc.getLanguage(mContext).equals("sv"))); // 스웨덴
	}

	public void setWordProcessorMode(boolean value) {
		mbWordProcessorMode = value;
	}

	boolean isEnglish(int c) {
		return isEnglish((char) c);
	}

	boolean isEnglish(char c) {
		// A char is English when HanEditTextUtil says so. Under the Arabic UI, nine extra ASCII
		// symbols also count, so in str2brlArab they start or extend an English run instead of
		// being held as neutral ASCII.
		if (HanEditTextUtil.isEnglish(c)) {
			return true;
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ar")) {
			if (c == '&' || c == '<' || c == '>' || c == '@' || c == '\\' || c == '{' || c == '|' || c == '}' || c == '~') {
				return true;
			}
		}

		return false;
	}

	boolean isAsciiChar(char c) {
		if (c >= 0x0 && c <= 0x7f) {
			return true;
		}
		return false;
	}

	public String outputArabCharTTS(String sTTS, int mDisplayGradeOfBrl, int iBrailleCode, boolean arab) {
		// A lone tab is returned before any translator is created. Otherwise the arab flag picks
		// the Arabic translator, or the Duxbury translator with the given code, both run backward.
		if (sTTS.equals("\t")) {
			return sTTS;
		}

		initArabicBraille();
		initDuxburyBraille();
		if (arab) {
			return mArBraille.duxburyTranslate(sTTS, mDisplayGradeOfBrl, TRANS_BACKWARD);
		}
		return mDuxburayTranslator.duxburyTranslate(sTTS, mDisplayGradeOfBrl, iBrailleCode, TRANS_BACKWARD);

	}

	/**
	 * Same byte conversion as strToASCIIBrl: ISO-8859-6 bytes become chars 0 to 255, the loop
	 * stops at the first zero byte, and the input comes back unchanged if the charset is missing.
	 */
	public String str2brlArabASCII(String sBrl) {
		try {
			byte[] szTempBrl = sBrl.getBytes("ISO-8859-6");
			StringBuilder sNewBrl = new StringBuilder();

			for (int nCount = 0; nCount < szTempBrl.length; nCount++) {
				if (szTempBrl[nCount] == 0) {
					break;
				}

				if (szTempBrl[nCount] < 0) {
					sNewBrl.append(String.format(Locale.US, "%c", 0xff & szTempBrl[nCount]));
				} else {
					sNewBrl.append(String.format(Locale.US, "%c", szTempBrl[nCount]));
				}
			}
			sBrl = sNewBrl.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return sBrl;
	}

	public String brl2strArabASCII(String sBraille) {
		StringBuilder sNewBraille = new StringBuilder();
		for (int nCount = 0; nCount < sBraille.length(); nCount++) {
			// Chars from 0x7F to 0xFF are shifted up by 0x560 and all others are copied. For
			// example 0xC1 becomes 0x621, the Unicode position of ISO-8859-6 byte 0xC1, so this
			// reverses str2brlArabASCII for such chars.
			if (sBraille.charAt(nCount) > '~' && sBraille.charAt(nCount) <= 0xff) {
				sNewBraille.append(String.format("%c", sBraille.charAt(nCount) + 0x560));
			} else {
				sNewBraille.append(sBraille.charAt(nCount));
			}
		}
		return sNewBraille.toString();
	}

	public String translateArab(String data, int iGrade, int iBrailleCode, int iTranslateMode) {
		return translateArab(data, iGrade, iBrailleCode, iTranslateMode, false);
	}

	public String translateArab(String data, int iGrade, int iBrailleCode, int iTranslateMode, boolean bPrintBraille) {
		// Grade 2 is the only grade given an extra step: forward output is converted to byte
		// chars, and backward output has high chars shifted back into the Arabic block.
		if (iTranslateMode == TRANS_FORWARD) { // 아랍어 문자 -> 점자 변환
			String sBrl = str2brlArab(data, iGrade, iBrailleCode, bPrintBraille);
			if (iGrade == 2) {
				sBrl = str2brlArabASCII(sBrl);
			}
			return sBrl;

		} else { // 아랍어 점자 -> 문자 변환
			String sBraille = brl2strArab(data, iGrade, iBrailleCode);
			if (iGrade == 2) {
				sBraille = brl2strArabASCII(sBraille);
			}
			return sBraille;
		}
	}

	private boolean isEnglishEndSign(String sWord) {
		// Walks back from the end of the built braille over pairs of trailing spaces and reports
		// whether the last non-space pair is the sign followed by a space, that is, whether an end
		// marker already closes the text.
		for (int nCount = sWord.length() - 1; nCount > -1; nCount--) {
			if (nCount - 1 > 0 && sWord.charAt(nCount - 1) == ' ' && sWord.charAt(nCount) == ' ') {
				continue;
			} else if (nCount - 1 > 0 && sWord.charAt(nCount - 1) == ARABIC_ENGLISH_SIGN && sWord.charAt(nCount) == ' ') {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * One run of the input: its text and whether it goes to the Arabic or the English translator.
	 */
	class ArabicString {
		public ArabicString(boolean isArabic, String str) {
			this.isArabic = isArabic;
			this.str = str;
		}

		boolean isArabic;
		String str;
	}

	/**
	 * Adds an Arabic char. When the current run is English, pending neutral ASCII joins that
	 * English run, the run is stored if non-empty, and a fresh Arabic run begins. Pending neutral
	 * chars otherwise join the Arabic run. Returns the new run state.
	 */
	private boolean str2brlArabArabic(boolean isArabic, int index, ArrayList<ArabicString> strList, StringBuilder arabicStr, StringBuilder englishStr, StringBuilder asciiStr, String data) {
		if (!isArabic) {
			if (0 < asciiStr.length()) {
				englishStr.append(asciiStr.toString());
				asciiStr.setLength(0);
			}
			if (0 < englishStr.length()) {
				strList.add(new ArabicString(isArabic, englishStr.toString()));
			}
			isArabic = true;
			arabicStr.setLength(0);
		}
		if (0 < asciiStr.length()) {
			arabicStr.append(asciiStr.toString());
			asciiStr.setLength(0);
		}
		arabicStr.append(data.charAt(index));
		return isArabic;
	}

	/**
	 * Adds an English char and clears mbTextOnlyArabic. When switching from Arabic, pending
	 * neutral ASCII closes the Arabic run, except that a trailing "(" moves to the start of the
	 * English run: Arabic, space, "(abc" gives an Arabic run ending in a space and an English run
	 * "(abc".
	 */
	private boolean str2brlArabEnglish(boolean isArabic, int index, ArrayList<ArabicString> strList, StringBuilder arabicStr, StringBuilder englishStr, StringBuilder asciiStr, String data) {
		if (isArabic) {
			char lastchar = 0;
			if (0 < asciiStr.length()) {
				if (0 < asciiStr.length() && asciiStr.charAt(asciiStr.length() - 1) == '(') {
					asciiStr.deleteCharAt(asciiStr.length() - 1);
					lastchar = '(';
				}
				arabicStr.append(asciiStr.toString());
				asciiStr.setLength(0);
			}
			if (0 < arabicStr.length()) {
				strList.add(new ArabicString(isArabic, arabicStr.toString()));
			}
			isArabic = false;
			englishStr.setLength(0);
			if (lastchar != 0) {
				englishStr.append(lastchar);
			}
		}
		if (0 < asciiStr.length()) {
			englishStr.append(asciiStr.toString());
			asciiStr.setLength(0);
		}
		englishStr.append(data.charAt(index));
		mbTextOnlyArabic = false;
		return isArabic;
	}

	/**
	 * Flushes pending neutral ASCII into whichever run is open and stores that run if non-empty;
	 * str2brlArab calls it once after the loop.
	 */
	private void str2brlArabLastWord(boolean isArabic, ArrayList<ArabicString> strList, StringBuilder arabicStr, StringBuilder englishStr, StringBuilder asciiStr) {
		if (isArabic) {
			if (0 < asciiStr.length()) {
				arabicStr.append(asciiStr.toString());
			}
			if (0 < arabicStr.length()) {
				strList.add(new ArabicString(isArabic, arabicStr.toString()));
			}
		} else {
			if (0 < asciiStr.length()) {
				englishStr.append(asciiStr.toString());
			}
			if (0 < englishStr.length()) {
				strList.add(new ArabicString(isArabic, englishStr.toString()));
			}
		}
	}

	/**
	 * 입력된 문자열을 아랍어 구간과 영어 구간으로 나누어 문자를 점자로 변환한다.
	 * 
	 * @param data
	 *            변환할 문자열
	 * @param iGrade
	 *            2 - 풀어쓰기
	 * @return 변환된 문자열
	 */
	private String str2brlArab(String data, int iGrade, int iBrailleCode, boolean bPrintBraille) {
		initArabicBraille();
		initDuxburyBraille();

		// 나중에 판단하기 위해
		mbTextOnlyArabic = true;

		boolean isArabic = true;
		ArrayList<ArabicString> strList = new ArrayList<ArabicString>();
		StringBuilder arabicStr = new StringBuilder();
		StringBuilder englishStr = new StringBuilder();
		StringBuilder asciiStr = new StringBuilder();

		String sLast = "";
		// A trailing "\n", then a trailing "\r", are cut off and put back after translation: for
		// "x\r\n", data becomes "x" and sLast "\r\n".
		if (0 < data.length() && data.charAt(data.length() - 1) == '\n') {
			data = data.substring(0, data.length() - 1);
			sLast += "\n";
		}
		if (0 < data.length() && data.charAt(data.length() - 1) == '\r') {
			data = data.substring(0, data.length() - 1);
			sLast = "\r" + sLast;
		}
		// The run state starts as Arabic, so leading neutral ASCII joins an Arabic run. English is
		// tested before plain ASCII, and everything that is not ASCII and not a math symbol counts
		// as Arabic.
		for (int i = 0; i < data.length(); i++) {
			if (isEnglish(data.charAt(i))) { // 영문자열
				isArabic = str2brlArabEnglish(isArabic, i, strList, arabicStr, englishStr, asciiStr, data);
			} else if (isAsciiChar(data.charAt(i))) { // ASCII 0-127
				asciiStr.append(data.charAt(i));
			} else if (data.charAt(i) == '\uff0d' || (data.charAt(i) >= '\u2200' && data.charAt(i) <= '\u22ff')) { // 수학기호
				if (isArabic) {
					isArabic = str2brlArabArabic(isArabic, i, strList, arabicStr, englishStr, asciiStr, data);
				} else {
					asciiStr.append(data.charAt(i));
				}
			} else { // 아랍어 문자열
				isArabic = str2brlArabArabic(isArabic, i, strList, arabicStr, englishStr, asciiStr, data);
			}
		}
		str2brlArabLastWord(isArabic, strList, arabicStr, englishStr, asciiStr);

		return str2brlArabTranslate(strList, iGrade, iBrailleCode, bPrintBraille, sLast);
	}

	private void str2brlArabTranslateArabic(ArrayList<ArabicString> strList, int iGrade, int index, boolean bPrintBraille, StringBuilder braille) {
		// Before an Arabic run that follows an English one, an end marker is added unless the
		// braille already ends with one or print braille is requested. Grade 2 copies the run raw;
		// other grades translate it.
		if (0 < index && !strList.get(index - 1).isArabic && !isEnglishEndSign(braille.toString())) {
			if (!bPrintBraille) {
				braille.append(ARABIC_ENGLISH_END);
			}
		}
		if (iGrade == 2) {
			braille.append(strList.get(index).str);
		} else {
			braille.append(mArBraille.duxburyTranslate(strList.get(index).str, iGrade, TRANS_FORWARD));
		}
	}

	private String str2brlArabTranslateEnglish(String a_englishString, int iGrade, int iBrailleCode) {
		String enBrl;
		if (iGrade == 2) {
			enBrl = a_englishString;
		} else {
			enBrl = mDuxburayTranslator.duxburyTranslate(a_englishString, iGrade, iBrailleCode, TRANS_FORWARD);
		}
		return enBrl;
	}

	private String str2brlArabTranslate(ArrayList<ArabicString> strList, int iGrade, int iBrailleCode, boolean bPrintBraille, String sLast) {
		StringBuilder braille = new StringBuilder();
		for (int i = 0; i < strList.size(); i++) {
			if (strList.get(i).isArabic) { // 아랍어
				str2brlArabTranslateArabic(strList, iGrade, i, bPrintBraille, braille);
			} else { // english
				// Each English run is translated (raw at grade 2), given its end marker, and then
				// prefixed with the start marker, except after an " . " tail or for print braille.
				String enBrl = getEnglishEndSign(str2brlArabTranslateEnglish(strList.get(i).str, iGrade, iBrailleCode), braille, bPrintBraille);
				if (isUnderline(braille)) {
					braille.append(enBrl);
				} else {
					if (!bPrintBraille) {
						braille.append(ARABIC_ENGLISH_START + enBrl);
					} else {
						braille.append(enBrl);
					}
				}
			}
		}
		braille.append(sLast);
		return braille.toString();
	}

	private boolean isUnderline(StringBuilder braille) {
		// True when the braille built so far ends with space, dot, space; in that case no start
		// marker is added and getEnglishEndSign adds no end marker.
		return (3 <= braille.length() && braille.charAt(braille.length() - 1) == ' ' && braille.charAt(braille.length() - 2) == '.' && braille.charAt(braille.length() - 3) == ' ');
	}

	private String insertArabicEndSign(boolean bPrintBraille, String enBrl, int j, String lastWord) {
		return (!bPrintBraille) ? enBrl.substring(0, j + 1) + ARABIC_ENGLISH_END + lastWord : enBrl.substring(0, j + 1) + lastWord;
	}

	private String getEnglishEndSign(String enBrl, StringBuilder braille, boolean bPrintBraille) {
		// If the English braille does not end in a space, the end marker goes after the whole
		// string. Otherwise it goes after the last non-space char, with the trailing spaces kept
		// after it: "ab  " gives "ab", marker, "  ". Strings of length 0 or 1 and all-space
		// strings come back unchanged.
		for (int j = enBrl.length() - 1; j > 0; j--) {
			if (enBrl.charAt(enBrl.length() - 1) != ' ') { // 생략된 경우에 추가
				if (isUnderline(braille)) {
					enBrl = enBrl.substring(0, j + 1);
				} else {
					enBrl = insertArabicEndSign(bPrintBraille, enBrl, j, "");
				}
				break;
			} else if (enBrl.charAt(j) != ' ') {
				enBrl = insertArabicEndSign(bPrintBraille, enBrl, j, enBrl.substring(j + 1));
				break;
			}
		}
		return enBrl;
	}

	/**
	 * 입력된 점자를 아랍어 구간과 영어 구간으로 나누어 점자를 문자로 변환한다.
	 * 
	 * @param data
	 *            변환할 점자문자열
	 * @param iGrade
	 *            2 - 풀어쓰기
	 * @return 변환된 문자열
	 */
	private String brl2strArab(String data, int iGrade, int iBrailleCode) {
		initArabicBraille();
		initDuxburyBraille();
		StringBuilder braille = new StringBuilder();
		int startPos = 0, endPos = 0, tmp = 0, tmpEnd = 0;
		boolean isExceptionProcess = false;

		if (data.length() == 0)
			return data;

		// 점자 간략 모드에 적용 : 전체 아랍어
		if (mbReadOnly && mbTextOnlyArabic) {
			if (iGrade == 2) {
				return data;
			}
			return mArBraille.duxburyTranslate(data, iGrade, TRANS_BACKWARD);
		}

		while (true) {
			// Each pass finds the next start marker at or after endPos. When none is left, the
			// rest from endPos is treated as Arabic; after the special case below it goes through
			// Duxbury instead.
			startPos = data.indexOf(ARABIC_ENGLISH_START, endPos);
			if (startPos < 0) { // 아랍어 string
				brl2strArabTranslateArabic(braille, data, iGrade, iBrailleCode, endPos, data.length(), isExceptionProcess);
				break;
			}
			tmp = endPos;
			if (endPos != -1) {
				tmpEnd = endPos;
			}
			endPos = data.indexOf(ARABIC_ENGLISH_END, startPos + ARABIC_ENGLISH_START.length());

			// With no end marker, a start marker followed by a space is taken as literal text. At
			// the very start only a space is emitted; elsewhere the span up to and including it is
			// translated as Arabic, and the scan resumes just after it. Otherwise everything after
			// the marker is English.
			if (endPos == -1) { // 영어로만 끝나는 경우
				if (startPos + 2 < data.length() && data.charAt(startPos + 2) == ' ') {
					if (tmpEnd == 0 && startPos == 0) {
						braille.append(" "); // prevent empty string
					} else {
						brl2strArabTranslateArabic(braille, data, iGrade, iBrailleCode, tmpEnd, startPos + 3, false);
					}
					endPos = startPos + 3;
					isExceptionProcess = true;
					continue;
				}
				brl2strArabTranslateEnglish(braille, data, iGrade, iBrailleCode, tmp, startPos, data.length());
				break;
			}

			endPos = endPos + ARABIC_ENGLISH_END.length();
			brl2strArabTranslateEnglish(braille, data, iGrade, iBrailleCode, tmp, startPos, endPos - ARABIC_ENGLISH_END.length());
		}

		return braille.toString();
	}

	private void brl2strArabTranslateEnglish(StringBuilder braille, String data, int iGrade, int iBrailleCode, int beforeEndEN, int startEN, int endPos) {
		if (iGrade == 2) {
			braille.append(data.substring(beforeEndEN, startEN)); // append arabic
			// Any start markers nested inside the English span are removed before it is appended
			// or translated.
			braille.append(data.substring(startEN + ARABIC_ENGLISH_START.length(), endPos).replace(ARABIC_ENGLISH_START, "")); // append english
		} else {
			braille.append(mArBraille.duxburyTranslate(data.substring(beforeEndEN, startEN), iGrade, TRANS_BACKWARD)); // append arabic
			braille.append(mDuxburayTranslator.duxburyTranslate(data.substring(startEN + ARABIC_ENGLISH_START.length(), endPos).replace(ARABIC_ENGLISH_START, ""), iGrade, iBrailleCode, TRANS_BACKWARD));
			// append english
		}
	}

	private void brl2strArabTranslateArabic(StringBuilder braille, String data, int iGrade, int iBrailleCode, int startPos, int endPos, boolean isExceptionProcess) {
		if (iGrade == 2) {
			braille.append(data.substring(startPos, endPos));
		} else if (isExceptionProcess) {
			braille.append(mDuxburayTranslator.duxburyTranslate(data.substring(startPos, endPos), iGrade, iBrailleCode, TRANS_BACKWARD));
		} else {
			braille.append(mArBraille.duxburyTranslate(data.substring(startPos, endPos), iGrade, TRANS_BACKWARD));
		}
	}

	private boolean isSupportGradeKorea(int mDisplayGradeOfBrl) {
		// Only display grades 0 and 1 are forwarded to the Korean translator; other grades return
		// the input, or the fallback value of each caller.
		return (mDisplayGradeOfBrl == 1 || mDisplayGradeOfBrl == 0);
	}

	/**
	 * braille cell count set
	 * 
	 * @param nCellCount
	 */
	public void setCellCount(int nCellCount) {
		initKoreaBraille();
		mKorBraille.setBrailleCellCount(nCellCount);
	}

	/**
	 * braille -> string for screen
	 * 
	 * @param sBrl
	 * @return
	 */
	public String brlToReadDisplay(String sBrl, int mDisplayGradeOfBrl) {
		return brlToReadDisplay(sBrl, mDisplayGradeOfBrl, -1);
	}

	public String brlToReadDisplay(String sBrl, int mDisplayGradeOfBrl, int nKoreaEnglishMode) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			// -1 means the braille code comes from the KoreaEnglishMode option (default 0); any
			// other value is passed through as given.
			if (nKoreaEnglishMode == -1) {
				mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			} else {
				mKorBraille.setKoreaBrailleCode(nKoreaEnglishMode);
			}
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplay(sBrl, mDisplayGradeOfBrl);
			}
		}
		return sBrl;
	}

	/**
	 * <pre>
	 * shoulder key delay 상태에서 화면에 표시할 전체에서의 line index를 받아서 임시적으로 변환된 전체 글자열을 화면에 보여지기 적합하도록 줄임글자로 변환 하고, 어절단위 개행이 된 글자열을 전체에서의 line index별로 문자열의 배열로 받는다.
	 * 
	 * @param sBrl
	 *            - 입력 점자
	 * @param mDisplayGradeOfBrl
	 *            - 줄임모드 여부
	 * @param nLinePos
	 *            - 보여지는 전체글의 line index값
	 * @return 문자
	 */
	public String brlToReadDisplayTotal(String sBrl, int mDisplayGradeOfBrl, int nLinePos) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayTotal(sBrl, mDisplayGradeOfBrl, nLinePos);
			}
		}
		return sBrl;
	}

	/**
	 * <pre>
	 * shoulder key delay 상태에서 화면에 표시할 전체에서의 line index를 받아서 임시적으로 변환된 전체 글자열을 화면에 보여지기 적합하도록 줄임글자로 변환 하고, 어절단위 개행이 된 글자열을 전체에서의 line index별로 문자열의 배열로 받는다.
	 * 
	 * @param sBrl
	 *            입력 점자
	 * @param mDisplayGradeOfBrl
	 *            줄임모드 여부
	 * @param nLinePos
	 *            - 보여지는 전체글의 line index값
	 * @return 문자
	 */
	public String brlToReadDisplayTotal2(String sBrl, int mDisplayGradeOfBrl, int nLinePos) {
		return brlToReadDisplayTotal2(sBrl, mDisplayGradeOfBrl, nLinePos, false);
	}

	public String brlToReadDisplayTotal2(String sBrl, int mDisplayGradeOfBrl, int nLinePos, boolean bTotal) {
		return brlToReadDisplayTotal2(sBrl, mDisplayGradeOfBrl, nLinePos, bTotal, false);
	}

	public String brlToReadDisplayTotal2(String sBrl, int mDisplayGradeOfBrl, int nLinePos, boolean bTotal, boolean bCheckLastWord) {
		return brlToReadDisplayTotal2(sBrl, mDisplayGradeOfBrl, nLinePos, bTotal, bCheckLastWord, 0);
	}

	public String brlToReadDisplayTotal2(String sBrl, int mDisplayGradeOfBrl, int nLinePos, boolean bTotal, boolean bCheckLastWord, int nIncludeNextWord) {
		return brlToReadDisplayTotal2(sBrl, mDisplayGradeOfBrl, nLinePos, bTotal, bCheckLastWord, nIncludeNextWord, HimsCommonFunc.getLanguage(mContext).equals("ko"), -1);
	}

	public String brlToReadDisplayTotal2(String sBrl, int mDisplayGradeOfBrl, int nLinePos, boolean bTotal, boolean bCheckLastWord, int nIncludeNextWord, boolean bKorea, int nKoreaEnglishMode) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		if (bKorea) {
			initKoreaBraille();
			if (nKoreaEnglishMode == -1) {
				mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			} else {
				mKorBraille.setKoreaBrailleCode(nKoreaEnglishMode);
			}
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayTotal2(sBrl, mDisplayGradeOfBrl, nLinePos, bTotal, bCheckLastWord, nIncludeNextWord, false);
			}
		}
		return sBrl;
	}

	/**
	 * word warp array return.
	 * 
	 * @return
	 */
	public int[] getWordWrapArray() {
		initKoreaBraille();
		return mKorBraille.getLastWordWrapArray();
	}

	public String brlToReadDisplayCursorPos(String sBrl, int mDisplayGradeOfBrl, int nCursor, List<Integer> lineOffset) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayCursorPos(sBrl, mDisplayGradeOfBrl, nCursor, lineOffset);
			}
		}
		return sBrl;
	}

	public String brlToReadDisplayLinePos(String sBrl, int mDisplayGradeOfBrl, int linePos, boolean bTotal, boolean bIncludePrevious) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayLinePos(sBrl, mDisplayGradeOfBrl, linePos, bTotal, bIncludePrevious);
			}
		}
		return sBrl;
	}

	public int brlToReadDisplayCursorLen(String sBrl, int mDisplayGradeOfBrl, int nCursor, List<Integer> lineOffset) {
		return brlToReadDisplayCursorLen(sBrl, mDisplayGradeOfBrl, nCursor, lineOffset, -1);
	}

	public int brlToReadDisplayCursorLen(String sBrl, int mDisplayGradeOfBrl, int nCursor, List<Integer> lineOffset, int nKoreaEnglishMode) {
		if (TextUtils.isEmpty(sBrl)) {
			// Empty input and every non-Korean or unsupported-grade case yield a length of 1.
			return 1;
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			if (nKoreaEnglishMode == -1) {
				mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			} else {
				mKorBraille.setKoreaBrailleCode(nKoreaEnglishMode);
			}
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayCursorLen(sBrl, mDisplayGradeOfBrl, nCursor, lineOffset);
			}
		}
		return 1;
	}

	public String brlToReadDisplayCurrentInTotal(String sTotal, int mDisplayGradeOfBrl, boolean bFirstLine) {
		return brlToReadDisplayCurrentInTotal(sTotal, mDisplayGradeOfBrl, bFirstLine, -1);
	}

	public String brlToReadDisplayCurrentInTotal(String sTotal, int mDisplayGradeOfBrl, boolean bFirstLine, int nKoreaEnglishMode) {
		if (TextUtils.isEmpty(sTotal)) {
			return "";
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			if (nKoreaEnglishMode == -1) {
				mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			} else {
				mKorBraille.setKoreaBrailleCode(nKoreaEnglishMode);
			}
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayCurrentInTotal(sTotal, mDisplayGradeOfBrl, bFirstLine);
			}
		}
		// Unlike the other display helpers, this one returns "" and not the input when Korean
		// handling does not apply.
		return "";
	}

	public int brlToReadDisplayPos(String sBrl, int mDisplayGradeOfBrl, int nCurrentPos, List<Integer> lineOffset, int nKoreaBrailleCode) {
		if (TextUtils.isEmpty(sBrl)) {
			return 0;
		}

		// A negative position is clamped to 0 first, and that clamped value is returned whenever
		// Korean handling does not apply.
		if (nCurrentPos < 0) {
			nCurrentPos = 0;
		}

		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			initKoreaBraille();
			if (nKoreaBrailleCode == -1) {
				mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
			} else {
				mKorBraille.setKoreaBrailleCode(nKoreaBrailleCode);
			}
			if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
				return mKorBraille.brlToReadDisplayPos(sBrl, mDisplayGradeOfBrl, nCurrentPos, lineOffset);
			}
		}
		return nCurrentPos;
	}

	public String strToBrlGrade2EditMode(String sStr) {
		return strToGrade2Brl(Normalizer.normalize(sStr, Normalizer.Form.NFC), true);
	}

	public String strToBrlGrade1EditMode(String sStr) {
		return strToGrade1Brl(Normalizer.normalize(sStr, Normalizer.Form.NFC), true);
	}

	// 한국어, 점자를 문자로 변환
	private String brlToStrKorea(String sBrl, int mDisplayGradeOfBrl, int nKoreaBrailleCode) {
		initKoreaBraille();
		if (nKoreaBrailleCode == -1) {
			mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));
		} else {
			mKorBraille.setKoreaBrailleCode(nKoreaBrailleCode);
		}
		if (isSupportGradeKorea(mDisplayGradeOfBrl)) {
			return mKorBraille.brlToGrade2Str(sBrl, mDisplayGradeOfBrl);
		}
		return sBrl;
	}

	private String strToGradeBrlKorea(String sStr, boolean bEditMode, int nGradeMode) {
		initKoreaBraille();
		mKorBraille.setKoreaBrailleCode(HanOption.getOption(mContext, "KoreaEnglishMode", 0));

		// '>' 문자 단위로 나누어 변환
		ArrayList<String> filePathList = new ArrayList<String>();
		// The text is split after each ">", and each piece is translated on its own and then
		// joined: "a>b>c" is handled as "a>", "b>" and "c". Empty text yields "".
		Pattern p = Pattern.compile("[>]"); // 패턴생성소스
		Matcher m = p.matcher(sStr); // 검색수행

		StringBuilder replace = new StringBuilder();
		int appendPos = 0;
		while (m.find()) {
			replace.setLength(0);
			replace.append(sStr.substring(appendPos, m.start()));
			replace.append(m.group());
			filePathList.add(replace.toString());
			appendPos = m.end();
		}

		int regionEnd = m.regionEnd();
		if (appendPos < regionEnd) {
			String sCurrentWord = sStr.substring(appendPos, regionEnd);
			filePathList.add(sCurrentWord);
		}

		StringBuilder sTotalData = new StringBuilder();

		for (int nCount = 0; nCount < filePathList.size(); nCount++) {
			sTotalData.append(mKorBraille.strToGradeBrl(filePathList.get(nCount), nGradeMode, bEditMode));
		}
		return sTotalData.toString();

	}

	public void setKoreaWordWrap(boolean bMode) {
		initKoreaBraille();
		mKorBraille.setKoreaWordWrap(bMode);
	}

	public short[] getLJapanTable() {
		initJapanBraille();
		return mJapanBrailleTranslator.getlTable();
	}

	public short[] getRJapanTable() {
		initJapanBraille();
		return mJapanBrailleTranslator.getrTable();
	}

	public void setJapanBrlTableListener(JapanBrlTableListener listener) {
		mJapanBrlTableListener = listener;
	}
	
	public void callJapanBrailleTableEvent() {
		initJapanBraille();
		if (mJapanBrlTableListener != null) {
			mJapanBrlTableListener.onBrlTableEvent(mJapanBrailleTranslator.getlTable(), mJapanBrailleTranslator.getrTable());
		}
	}

	public void setJapanForeignQuote(boolean foreignQuote) {
		mbForeignQuote = foreignQuote;
	}

	public String getKanjiCharDescription(String sKanjiDescription) {
		initJapanBraille();
		return mJapanBrailleTranslator.getKanjiDescription(sKanjiDescription);
	}
	
	private boolean getJapanComputerBraille() {
		// True when the JapanComputerInput option is 0 or unset; this feeds the two-argument
		// strToJapanComputerBrl.
		return (HanOption.getOption(mContext, "JapanComputerInput", 0) == 0);
	}
	
	private String strToGradeBrlJapan(String sStr, boolean bEditMode, int grade) {
		String s;
		initJapanBraille();
		// The foreign-quote flag applies to one call only: when false it is passed once and then
		// restored to true.
		if (mbForeignQuote) {
			s = mJapanBrailleTranslator.strToBrl(sStr, grade, false, bEditMode, true);
		} else {
			s = mJapanBrailleTranslator.strToBrl(sStr, grade, false, bEditMode, false);
			mbForeignQuote = true;
		}

		// Only edit-mode translations notify the table listener, through
		// callJapanBrailleTableEvent.
		if (bEditMode) {
			callJapanBrailleTableEvent();
		}
		return s;
	}

	public String strToJapanComputerBrl(String sStr, boolean bEditMode) {
		return strToJapanComputerBrl(sStr, bEditMode, getJapanComputerBraille());
	}
	
	public String strToJapanComputerBrl(String sStr, boolean bEditMode, boolean bJpanComputerBrl) {
		String s;
		initJapanBraille();
		if (mbForeignQuote) {
			// Computer braille always asks the Japanese translator for grade 2, whatever grade the
			// caller uses elsewhere.
			s = mJapanBrailleTranslator.strToBrl(sStr, 2, bJpanComputerBrl, bEditMode, true);
		} else {
			s = mJapanBrailleTranslator.strToBrl(sStr, 2, bJpanComputerBrl, bEditMode, false);
			mbForeignQuote = true;
		}

		if (bEditMode) {
			callJapanBrailleTableEvent();
		}
		return s;
	}

}
