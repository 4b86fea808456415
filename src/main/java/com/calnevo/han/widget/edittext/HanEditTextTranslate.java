package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditText;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HanEditTextTranslate extends HanEditTextInputType {
	private static final String TAG = "HanEditTextTranslate";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	HanBrailleTranslator mBrailleTranslator;
	String convertPosBrlToTxtBackTrans; 
	int convertPosBrlToTxtValue = 0;
	int convertPosTxtToBrlValue = 0;
	
	public HanEditTextTranslate(Context context, HanEditText edit) {
		super(context, edit);
		mBrailleTranslator = mEditText.getBrailleTranslate();
	}
	
	public String getTransDataTotal() {
		String sTotal = "";
		if (mEditText.getLineCount() > 1) {
			int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
			if (iLine > 0)
				sTotal = mEditText.getBrlDataOriginal().substring(0,
						mEditText.getLineWordWap(iLine));
		}
		return sTotal;
	}
	
	public String getBrailleDisplayDataOver(String sBraille) {
		return getBrailleDisplayDataOver(sBraille, false);
	}
	
	public String getBrailleDisplayDataOver(String sBraille, boolean bEditText) {
		if (!bEditText) {
			mEditText.setDisplayCursorPosOver(mEditText.getDisplayCursorPos());
		}

		if (mEditText.getCellCountProduct() >= mEditText.getCellCount()) {
			return sBraille;
		}

		int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
		if (iLine == -1) {
			return sBraille;
		}

		int nFirstPos = mEditText.getLineWordWap(iLine);
		int nCurrentLine = 0;
		int nEndPos = mEditText.getBufferLength();
		if ((iLine + 1) < mEditText.getLineCount()) {
			nEndPos = mEditText.getLineWordWap(iLine + 1);
		}

		String sData = mEditText.getBrlDataOriginal().substring(nFirstPos,
				nEndPos);
		HimsCommonFunc.onWordWrap(sData, mEditText.getCellCountProduct(), mContext);

		mBrailleTranslator.setCellCount(mEditText.getCellCount());

		ArrayList<Integer> mTempOffset = HimsCommonFunc.getLineOffsetList();
		if (mTempOffset.size() > 1) {
			for (int i = mTempOffset.size() - 1; i > -1; i--) {
				if ((mTempOffset.get(i) + nFirstPos) <= mEditText
						.getCursorPosX()) {
					nCurrentLine = i;
					break;
				}
			}

		}

		if (bEditText) {
			if ((nCurrentLine + 1) >= mTempOffset.size())
			{
				sData = sData.substring(mTempOffset.get(nCurrentLine));
			} else {
				sData = sData.substring(mTempOffset.get(nCurrentLine),
						mTempOffset.get(nCurrentLine + 1));
			}
			return sData;
		}

		HimsCommonFunc.onWordWrap(sBraille, mEditText.getCellCountProduct(),
				mContext, true, -1, mBrailleTranslator, false);
		mBrailleTranslator.setCellCount(mEditText.getCellCount());

		ArrayList<Integer> mTempOffset1 = HimsCommonFunc.getLineOffsetList();
		if (mTempOffset1.size() > 1 && nCurrentLine < mTempOffset1.size()) {
			if ((nCurrentLine + 1) >= mTempOffset1.size())
			{
				sBraille = sBraille.substring(mTempOffset1.get(nCurrentLine));
			} else {
				sBraille = sBraille.substring(mTempOffset1.get(nCurrentLine),
						mTempOffset1.get(nCurrentLine + 1));
			}
			mEditText.setDisplayCursorPosOver(mEditText.getDisplayCursorPos()
					- mTempOffset1.get(nCurrentLine));
		}

		return sBraille;
	}
	
	private String getBrailleDisplayDataFirst(String sTotal) {
		String sBraille = "";
		sBraille = mBrailleTranslator.brlToReadDisplayCurrentInTotal(sTotal,
				mEditText.getGrade(), true,
				mEditText.getEditTextOption().getKoreaBrailleMode());
		return getBrailleDisplayDataOver(sBraille);
	}
	
	public String getBrailleDisplayData(String sTotal, String sBraille) {
		String s = "";
		if (sTotal.isEmpty() == false) {
			String sTransData = (sTotal + sBraille);

			boolean bInsertEnter = false;
			if (((sTransData.length() + 1) == mEditText.getBufferLength())
					&&
					sTransData.charAt((sTotal.length() - 1)) != '\n'
					&& ((mEditText.getBrlDataOriginal()
							.charAt((mEditText.getBufferLength() - 1))) == '\n')) {
				bInsertEnter = true;
				sTransData += "\n";
			}
			mBrailleTranslator.setCellCount(mEditText.getCellCount());
			s = mBrailleTranslator.brlToReadDisplayCurrentInTotal(sTransData,
					mEditText.getGrade(), false, mEditText.getEditTextOption()
							.getKoreaBrailleMode());

			if (bInsertEnter == true)
			{
				s = s.substring(0, s.length() - 1);
			}
		} else {
			s = mBrailleTranslator.brlToReadDisplay(sBraille,
					mEditText.getGrade(), mEditText.getEditTextOption()
							.getKoreaBrailleMode());
		}

		s = getBrailleDisplayDataOver(s);

		return s;
	}

	public String getBrailleDisplayData(String sBraille) {
		if (TextUtils.isEmpty(sBraille) == true) {
			return sBraille;
		}

		if (mEditText.getEditTextWord().isOnlyBrlFileMode()) {
			return sBraille;
		}

		if (sSystemLanguage.equals("ko") == false) {
			return sBraille;
		}

		LOGGER.d("onOutputTTSChar: sBraille=" + sBraille);

		if (mEditText.getMask() == 22 || mEditText.getMask() == 6 || mEditText.getMask() == 5) {
			return mBrailleTranslator.brlToReadDisplay(sBraille,
					mEditText.getGrade());
		}


		String sTotal = getTransDataTotal();

		if (mEditText.getControlCE()) {

			if (mEditText.getFileManager()) {
				sBraille = mBrailleTranslator.brlToReadDisplay(sBraille,
						mEditText.getGrade());
			}
		} else if ((mEditText.GetControlType() == 4)
				|| mEditText.getControlMultiLine() == true) {

			if (sTotal.equals("") && (mEditText.getLineCount() > 1)) {

				sBraille = getBrailleDisplayDataFirst(mEditText
						.getBrlDataOriginal().toString());
			} else {
				int iLine = mEditText
						.onGetLineOffset(mEditText.getCursorPosX());

				if ((mEditText.getLineCount() == 1)
						|| (mEditText.getLineCount() == 0)
						|| ((iLine + 1) == mEditText.getLineCount())) {
					sBraille = getBrailleDisplayData(sTotal, sBraille);
				} else {
					if (iLine > 0) {
						sBraille = mBrailleTranslator
								.brlToReadDisplayLinePos(
										mEditText.getBrlDataOriginal()
												.toString(),
										mEditText.getGrade(), (iLine + 1),
										false, false);
						sBraille = getBrailleDisplayDataOver(sBraille);
					} else {
						sBraille = getBrailleDisplayData(sTotal, sBraille);
					}
				}
			}
		} else if (mEditText.getLyricMode() == true
				|| mEditText.GetControlType() == 31) {
			sBraille = getBrailleDisplayData(sTotal, sBraille);
		}
		return sBraille;
	}
	
	public String strToBrl(String sStr, boolean bEditMode) {
		if (TextUtils.isEmpty(sStr)) {
			return "";
		}
		if (sStr.trim().isEmpty()) {
			return sStr;
		}
		if (isNoStrToBrl()) {
			return sStr;
		}
		boolean bLastEnter = false;
		if (sStr.charAt(sStr.length() - 1) == '\n') {
			sStr = sStr.substring(0, sStr.length() - 1);
			bLastEnter = true;
		}
		StringBuilder sBrl = new StringBuilder();
		if (sStr.contains("\n")) {
			strToBrlWithPatterns(sStr, sBrl, "\n", bEditMode);
		} else if (sStr.contains("\u000b")) {
			strToBrlWithPatterns(sStr, sBrl, "\u000b", bEditMode);
		} else if (sStr.contains("\t")) {
			strToBrlWithTab(sStr, sBrl, bEditMode);
		} else if (sSystemLanguage.equals("ja") && mEditText.getControlCE()) {
			sBrl.append(mBrailleTranslator.strToJapanComputerBrl(sStr,
					bEditMode));
		} else {
			sBrl.append(mBrailleTranslator.strToBrl(sStr, bEditMode));
		}
		if (bLastEnter) {
			sBrl.append("\n");
		}
		
		String sLastBrl = sBrl.toString();
		if (sSystemLanguage.equals("en") == true && mEditText.getViewInputGrade() == 0) {
			sLastBrl = sLastBrl.replace(";,", ",");
		}
		if(mEditText.getBrailleCodeValue() == 7 && mEditText.getMask() == 6 && sLastBrl.startsWith("--") && mEditText.getViewInputGrade() == 0) {
			sLastBrl = sLastBrl.substring(1);
		}
		return sLastBrl;
	}

	private boolean isNoStrToBrl() {
		if (mEditText.getEditTextLangFrance().isFranceComputerBraille()
				&& mEditText.isBrailleMode() == false) {
			return true;
		}

		if (sSystemLanguage.equals("iw")) {
			return true;
		}

		if (mEditText.getEditTextWord().isNotWordProcessorMode() == true
				&& mEditText.isBrailleMode() == true) {
			return true;
		}

		if ((mEditText.GetControlType() == 6 || mEditText.getGrade() == 2)
				&& sSystemLanguage.equals("ja") == false) {
			return true;
		}

		if (mEditText.GetControlType() == 5
				&& mEditText.getMask() == 15
				&& mEditText.getFileManager() == false
				&& mEditText.isEnglishUEBMode() == false) {
			return true;
		}

		return false;
	}
	

	private boolean isNoBrlToStr() {
		if (mEditText.getEditTextLangFrance().isFranceComputerBraille()
				&& mEditText.isBrailleMode() == false) {
			return true;
		}

		if (sSystemLanguage.equals("iw")) {
			return true;
		}

		if (mEditText.getEditTextWord().isNotWordProcessorMode() == true
				&& mEditText.isBrailleMode() == true) {
			return true;
		}

		if (mEditText.GetControlType() == 6) {
			return true;
		}

		if (mEditText.GetControlType() == 5
				&& mEditText.getMask() == 15
				&& mEditText.getFileManager() == false
				&& mEditText.isEnglishUEBMode() == false) {
			return true;
		}

		if (sSystemLanguage.equals("ko") == true
				&& mEditText.getEditTextWord().isOnlyBrlFileMode() == true) {
			return true;
		}

		return false;
	}

	private void strToBrlWithPatterns(String sStr, StringBuilder sBrl,
			String sPatterns, boolean bEditMode) {
		String[] copyData = sStr.split(sPatterns);
		for (int nCount = 0; nCount < copyData.length; nCount++) {
			sBrl.append(mBrailleTranslator.strToBrl(copyData[nCount],
					bEditMode));
			if (nCount < copyData.length - 1) {
				sBrl.append(sPatterns);
			}
		}
		while (sStr.endsWith(sPatterns)) {
			sBrl.append(sPatterns);
			sStr = sStr.substring(0, sStr.length() - sPatterns.length());
		}
	}
	

	private void strToBrlWithTab(String sStr, StringBuilder sBrl,
			boolean bEditMode) {
		String regSentence = "\t";
		Pattern pattern = Pattern.compile(regSentence);
		Matcher matcher = pattern.matcher(sStr);
		int iPos = 0;
		while (matcher.find()) {
			if (matcher.group().length() == 0) {
				continue;
			}
			if (sStr.substring(iPos, matcher.end()).length() == 0) {
				continue;
			}
			if (iPos < matcher.start())	{
				sBrl.append(mBrailleTranslator.strToBrl((sStr.substring(iPos,
						matcher.start())), bEditMode));
			}
			sBrl.append("\t");
			iPos = matcher.end();
		}
		sBrl.append(mBrailleTranslator.strToBrl(sStr.substring(iPos),
				bEditMode));
	}
	public String strToBrlDirect(String sStr) {
		if (sStr == null || sStr.isEmpty()) {
			return "";
		} 
		
		if (sStr.trim().isEmpty()) {
			return sStr;
		}
		
		String sBrl = sStr;
		if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
			sBrl = mBrailleTranslator.strToBrl(sStr);
		} else {
			if (mEditText.getViewInputGrade() == 2) {
				sBrl = sStr;
			} else {
				sBrl = mBrailleTranslator.strToBrl(sStr);
			}
		}
		return sBrl;
	}
	
	public String brlToStr(String sBrl) {
		return brlToStr(sBrl, true);
	}
	
	public String brlToStr(String sBrl, boolean bTTS) {
		return brlToStr(sBrl, bTTS, false);
	}
	
	public String brlToStr(String sBrl, boolean bTTS, boolean bUseNewTranslator) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}
		if (sBrl.trim().isEmpty()) {
			return sBrl;
		}
		if (isNoBrlToStr()) {
			return sBrl;
		}
		if(sSystemLanguage.equals("fr"))
		{
			if(mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0&&mEditText.getEditTextWord().isAllBrailleFileMode()){
				sBrl = mEditText.getEditTextLangFrance().convertBrailleFR(sBrl);
			}
		}
		if (sSystemLanguage.equals("en") == true
				&& mEditText.getEditTextWord().isWordProcessorMode() == true) {
			if (mEditText.getMathMode()) {
				return mEditText.getEditTextMath().getMathString(sBrl, -1, -1);
			} else {
				return mEditText.getEditTextMath().getConvertMath(sBrl, bTTS, bUseNewTranslator);
			}
		} else {
			if (mEditText.getMathMode()) {
				return mEditText.getEditTextMath().getMathString(sBrl, -1, -1);
			}
		}

		HanBrailleTranslator translator = mBrailleTranslator;
		if (bUseNewTranslator) {
			translator = mEditText.getBrailleTranslatorControl();
		}
		translator.setWordProcessorMode(mEditText.getEditTextWord()
				.getWordProcessor() && !mEditText.getEditTextNotePad().getNotePad());

		String sStr = ""; 
		if (mEditText.getGrade() == 2) {
			if (mEditText.getEditTextLangArabic().isArabicFunction()
					&& mEditText.GetControlType() != 6 
							&& mEditText.getBrailleCodeValue() == 7) {
				return translator.brlToStr(sBrl, mEditText.getGrade(),
						mEditText.isBrailleMode(),
						mEditText.getBrailleCodeValue());
			}

			return sBrl;
		}
		

		if (mEditText.getMaskNumberType()
				&& sSystemLanguage.equals("ja") == true) {
			if (sBrl.length() > 0 && sBrl.charAt(0) == '#') {
				sStr = translator.brlToStr(sBrl, mEditText.getGrade(), true, mEditText.getBrailleCodeValue());
				String replace = sStr.replace("\uFF65\uFF6F", ":");
				sStr = replace.replace("\uFF6F", ".");
			} else {
				sStr = sBrl;
			}
		} else {
			sStr = translator.brlToStr(sBrl, mEditText.getGrade(),
					mEditText.isBrailleMode(), mEditText.getBrailleCodeValue(), mEditText.getEditTextOption().getKoreaBrailleMode());
		}

		if (mEditText.getMaskTimeType()
				&& mEditText.getBrailleCodeValue() == 6) {
			sStr = sStr.replace(".", ":");
		}

		return sStr;
	}
	
	public String brlToStrControl(String sBrl, boolean bCallGUIEdit) {
		if (TextUtils.isEmpty(sBrl)) {
			return "";
		}
		if (sBrl.trim().isEmpty()) {
			return sBrl;
		}
		if (mEditText.getEditTextLangFrance().isFranceComputerBraille()
				&& mEditText.isBrailleMode() == false) {
			return sBrl;
		}

		if (sSystemLanguage.equals("iw")) {
			return sBrl;
		}

		if (mEditText.GetControlType() == 6) {
			return sBrl;
		}

		if (mEditText.GetControlType() == 5
				&& mEditText.getMask() == 15
				&& mEditText.getFileManager() == false
				&& mEditText.isEnglishUEBMode() == false) {
			return sBrl;
		}

		String sStr = "";
		if (mEditText.getGrade() == 2) {
			if (mEditText.getEditTextLangArabic()
					.isArabicFunction() && mEditText.GetControlType() != 6
					&& mEditText.getBrailleCodeValue() == 7) {
				return mBrailleTranslator.brlToStr(sBrl, mEditText.getGrade(),
						mEditText.isBrailleMode(),
						mEditText.getBrailleCodeValue());
			}

			return sBrl;
		}

		if (mEditText.getMaskNumberType()
				&& sSystemLanguage.equals("ja") == true) {

			if (sBrl.length() > 0 && sBrl.charAt(0) == '#') {
				if (bCallGUIEdit) {
					sStr = mEditText.getBrailleTranslatorGUIEdit().brlToStr(
							sBrl, mEditText.getGrade(), true,
							mEditText.getBrailleCodeValue());
				} else {
					sStr = mEditText.getBrailleTranslatorControl().brlToStr(
							sBrl, mEditText.getGrade(), true,
							mEditText.getBrailleCodeValue());
				}

				String replace = sStr.replace("\uFF65\uFF6F", ":");
				sStr = replace.replace("\uFF6F", ".");
			} else {
				sStr = sBrl;
			}
		} else {
			if (bCallGUIEdit) {
			
				sStr = mEditText.getBrailleTranslatorGUIEdit()
								.brlToStr(sBrl, mEditText.getGrade(),
										mEditText.isBrailleMode(),
										mEditText.getBrailleCodeValue(), mEditText.getEditTextOption().getKoreaBrailleMode());
			} else {
				sStr = mEditText.getBrailleTranslatorControl().brlToStr(sBrl,
						mEditText.getGrade(), mEditText.isBrailleMode(),
						mEditText.getBrailleCodeValue(), mEditText.getEditTextOption().getKoreaBrailleMode());
			}
		}

		if (mEditText.getMaskTimeType()
				&& mEditText.getBrailleCodeValue() == 6) {
			sStr = sStr.replace(".", ":");
		}

		return sStr;
	}
	
	private boolean isCheckAsterisk(String sValue, int nPos) {
		int nCheck = 0;

		for (int nCount = nPos; nCount > -1; nCount--) {
			if (sValue.charAt(nCount) == '9') {
				nCheck += 1;
			} else {
				break;
			}
		}

		if (nCheck % 2 == 0) {
			return true;
		}

		return false;
	}

	private ArrayList<Integer> getIndexListBraille(String sBrl) {
		ArrayList<Integer> mIndexList = new ArrayList<Integer>();
		int idx = 0;
		while (true) {
			idx = sBrl.replace("\t", " ").indexOf(' ', idx);
			if (idx != -1 && mEditText.getEditTextLangArabic().isArabicFunction()
					&& (sBrl.length() > idx + 1 && sBrl.charAt(idx + 1) == 127 || (idx > 0 && sBrl
							.charAt(idx - 1) == 127))) {
				idx++;
				continue;
			}

			if (idx == -1) {
				if (idx != sBrl.length()) {
					mIndexList.add(sBrl.length());
				}
				break;
			}

			int nLastPos = 0;
			if (mIndexList.isEmpty() == false) {
				nLastPos = mIndexList.get(mIndexList.size() - 1);
			}

			if (sSystemLanguage.equals("en")) {
				String sBrailleWord = sBrl.substring(nLastPos, idx);
				if (sBrailleWord.startsWith("@$u\"") && sBrailleWord.length() > 0
						&& sBrailleWord.charAt(sBrailleWord.length() - 1) != ' ') {
					idx++;
					continue;
				}
			}
			
			mIndexList.add(idx);
			idx++;



		}

		return mIndexList;
	}

	private ArrayList<String> getIndexListText(String sBrl, String sTxt) {
		ArrayList<String> mIndexListText = new ArrayList<String>();

		if (sTxt.isEmpty() == false) {
			int iPos = 0;
			int idx = 0;

			if (sSystemLanguage.equals("ko")) {
				String tempTxt = String.format(Locale.US, "%c",
						Integer.valueOf(252));
				sTxt = sTxt.replace(tempTxt, "  ");
			}

			while (true) {

				idx = sTxt.replace("\t", " ").indexOf(' ', idx);

				if (idx == -1) {
					if (idx != sBrl.length()) {
						mIndexListText.add(sTxt.substring(iPos));

					}
					break;
				}

				mIndexListText.add(sTxt.substring(iPos, idx));

				iPos = idx;
				idx++;
			}

		}

		return mIndexListText;
	}
	
	private boolean setCheckConvertPosBrlToTxtValue(int aValue)
	{
		convertPosBrlToTxtValue = aValue;
		return true;
	}
	
	private boolean checkConvertPosBrlToTxt(String sBrl, int a_pos)
	{
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}

		if (a_pos == -1) {
			a_pos = 0;
		}

		if (mEditText.getGrade() == 2) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}
		
		if (mEditText.getWordprocessor() && mEditText.isBrailleMode()) {
			if(mEditText.getHBLBrailleMode() == false) {
				return setCheckConvertPosBrlToTxtValue(a_pos);
			} else {
				if(sSystemLanguage.equals("ko") == false) {
					return setCheckConvertPosBrlToTxtValue(a_pos);
				}
			}
		}
		
		if (sBrl.length() == 0) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}
		
		if (a_pos == 0) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}

		if (mEditText.GetControlType() == 6) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}

		if (mEditText.GetControlType() == 5 && mEditText.getMask() == 15
				&& mEditText.getFileManager() == false) {
			return setCheckConvertPosBrlToTxtValue(a_pos);
		}

		if ((a_pos + 1) == sBrl.length() && sBrl.charAt(a_pos) == '\n') {
			return setCheckConvertPosBrlToTxtValue(brlToStr(sBrl.replace("\n", "")).length());
		}

		return false;
	}

	private String returnReversWord(String sTemp, int a_CalculatorPos)
	{
		if (a_CalculatorPos > 0) {
			return sTemp.substring(0, a_CalculatorPos);
		} else {
			return "";
		}
	}
	
	private String findResversWord(String sTemp, int a_CalculatorPos)
	{
		if (a_CalculatorPos > 0)
		{
			if ((sTemp.charAt(a_CalculatorPos - 1) == '\t')
					|| HanEditTextUtil.isSensePunctuation(sTemp
							.charAt(a_CalculatorPos - 1))
					|| HanEditTextUtil.isEnglish(sTemp
							.charAt(a_CalculatorPos - 1))) {
				return returnReversWord(sTemp, a_CalculatorPos);
			}
		}
		if (HimsEditSoundFunc.isJongSung(sTemp.charAt(a_CalculatorPos)) == true
				|| sTemp.charAt(a_CalculatorPos) == ((char) 175))
		{
			a_CalculatorPos = a_CalculatorPos - 1;

			if (HimsEditSoundFunc.isJongSung(sTemp.charAt(a_CalculatorPos))) {
				a_CalculatorPos = a_CalculatorPos - 1;
			}
		} else {

			if (HimsEditSoundFunc.isJungSung(sTemp.charAt(a_CalculatorPos)) == true) {
				if ((a_CalculatorPos > 0)
						&& (((HimsEditSoundFunc
								.isKoreaAbbreviation2(sTemp
										.charAt(a_CalculatorPos - 1))) || HimsEditSoundFunc
								.isJungSung(sTemp.charAt(a_CalculatorPos - 1))))) {
					return returnReversWord(sTemp, a_CalculatorPos);
				}
				a_CalculatorPos = a_CalculatorPos - 1;
				if (HimsEditSoundFunc.isJungSung(sTemp.charAt(a_CalculatorPos))) {
					return returnReversWord(sTemp, a_CalculatorPos);
				}
			}

		}

		if (a_CalculatorPos > 0
				&& ((HimsEditSoundFunc.isChoSung(sTemp
						.charAt(a_CalculatorPos - 1)) ) && 
						HimsEditSoundFunc
							.isKoreaVowel(sTemp.charAt(a_CalculatorPos)))) {
			a_CalculatorPos = a_CalculatorPos - 1;
		} else if (HimsEditSoundFunc
				.isKoreaAbbreviation1(sTemp.charAt(a_CalculatorPos))
				|| HimsEditSoundFunc.isKoreaAbbreviation2(sTemp
						.charAt(a_CalculatorPos))) {

			if (HimsEditSoundFunc.isKoreaAbbreviation2(sTemp
					.charAt(a_CalculatorPos))
					&& a_CalculatorPos > 0
					&& (HimsEditSoundFunc.isJungSung(sTemp
							.charAt(a_CalculatorPos - 1)))) {
				return returnReversWord(sTemp, a_CalculatorPos);
			}

			a_CalculatorPos = a_CalculatorPos - 1;
		}

		return returnReversWord(sTemp, a_CalculatorPos);
	}
	
	private int findConvertPosBrlToTxt(String sTemp, int requestPos,
			int iCount, boolean bArabicStart) {
		LOGGER.d("\uBB35\uC790 \uC704\uCE58 = " + requestPos);
		String sReversWord = sTemp.substring(0, requestPos);

		if (sSystemLanguage.equals("ko")) {
			if (requestPos > 0) {
				sReversWord = findResversWord(sTemp, requestPos);
			}
		}
		
		String sPreviousWord = "";
		if (bArabicStart && !sTemp.startsWith(" \u007f")) {
			sPreviousWord = " \u007f";
		}
		int nRemoveCount = 10;
		String sLastAdd = ";aaaaaaaaaa";
		if(mEditText.getBrailleCodeValue() == 7) {
			if(sPreviousWord.startsWith(" \u007f") == false) {
				nRemoveCount = 0;
				sLastAdd = "";
			}
		}
		
		String sBackTrans = brlToStr(sPreviousWord + sReversWord);
		if (sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '#'
				&& sBackTrans.length() > 0 && sBackTrans.charAt(sBackTrans.length() - 1) == '#') {
			if(requestPos < sTemp.length() && ((sTemp.charAt(requestPos) >= 'a') && (sTemp.charAt(requestPos) <= 'z'))) {
				sBackTrans = sBackTrans.substring(0, sBackTrans.length() - 1);
			}
		} else if(sSystemLanguage.equals("ko") && sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '~'
				&& sBackTrans.length() > 0 && sBackTrans.charAt(sBackTrans.length() - 1) == '^') {
			if(requestPos < sTemp.length() && ((sTemp.charAt(requestPos) == 'w') || (sTemp.charAt(requestPos) == 'u'))) {
				sBackTrans = sBackTrans.substring(0, sBackTrans.length() - 1);
			}
		} else if (sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '#'
				&& sTemp.charAt(requestPos) >= 'a' && sTemp.charAt(requestPos) <= 'j') {
			sBackTrans = brlToStr(sPreviousWord + sTemp.substring(0, requestPos-1) + sLastAdd);
			sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
		} else if (sReversWord.length() > 0 && (sReversWord.charAt(sReversWord.length() - 1) == '@' || sReversWord.charAt(sReversWord.length() - 1) == '`')
				&& sTemp.charAt(requestPos) == '.' && mEditText.getBrailleCodeValue() == 0) {
			sBackTrans = brlToStr(sTemp.substring(0, requestPos-1) + sLastAdd);
			sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
		}  else if (sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '_'
				&& sTemp.charAt(requestPos) == '+' && mEditText.getBrailleCodeValue() == 0) {
			sReversWord = sReversWord.substring(0, sReversWord.length() - 1);
			sBackTrans = brlToStr(sReversWord + sLastAdd);
			sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
		} else if (sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '9'
				&& sTemp.charAt(requestPos) == '9'
				&& mEditText.getBrailleCodeValue() == 0) {
			if (!isCheckAsterisk(sReversWord, sReversWord.length() - 1)
					&& isCheckAsterisk(sTemp, requestPos)) {
				if ((requestPos - 3 >= 0) && (sTemp.startsWith("9999", requestPos - 3))) {
					sReversWord = sReversWord.substring(0, sReversWord.length() - 1);
					sBackTrans = brlToStr(sReversWord + "99");
					sBackTrans = sBackTrans.substring(0, sBackTrans.length() - 1);
				} else {
					sReversWord = sReversWord.substring(0, sReversWord.length() - 1);
					sBackTrans = brlToStr(sReversWord + sLastAdd);
					sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
				}
			}
		} else if (mEditText.getBrailleCodeValue() == 7 && sReversWord.length() > 0
				&& sReversWord.charAt(sReversWord.length() - 1) == ' ' && sTemp.charAt(requestPos) == '\u007f') { 
			if (sBackTrans.length() > 0){
				sBackTrans = sBackTrans.substring(0, sBackTrans.length() - 1);
			} else {
				sBackTrans = ""; 
			}
		} else if (mEditText.getBrailleCodeValue() == 7
				&& sReversWord.length() > 0 && sReversWord.charAt(sReversWord.length() - 1) == '\u007f'
				&& sTemp.charAt(requestPos) == ' ') {
			    sBackTrans = brlToStr(sPreviousWord + sReversWord + " ");
		} else {
			if ((requestPos < sTemp.length()) && (sTemp.charAt(requestPos) != ' ')) {
				if (sReversWord.length() > 0
						&& sReversWord.charAt(sReversWord.length() - 1) == ';') {
					nRemoveCount = 10;
					sBackTrans = brlToStr(sPreviousWord + sReversWord + "aaaaaaaaaa");
					sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
				} else if (sReversWord.length() > 0
						&& sReversWord.charAt(sReversWord.length() - 1) == '6' 
								&& sBackTrans.length() > 0
								&& sBackTrans.charAt(sBackTrans.length() - 1) == '!'
								&& mEditText.getBrailleCodeValue() == 1) {
					// the direct back-translation is kept as is
				} else if (sReversWord.length() > 0
						&& sReversWord.charAt(sReversWord.length() - 1) == '4' 
								&& sBackTrans.length() > 0
								&& sBackTrans.charAt(sBackTrans.length() - 1) == '.') {
					sBackTrans = brlToStr(sPreviousWord + sReversWord + sLastAdd);
					sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
					if(sBackTrans.endsWith("dd")) {
						sBackTrans = sBackTrans.substring(0, sBackTrans.length() - 2) + ".";
					}
				} else if(sReversWord.startsWith(" _+")) {
					if(sReversWord.charAt(sReversWord.length() - 1) == '_') {
						sReversWord = sReversWord + ":";
					}
					sBackTrans = brlToStr(sReversWord);
				} else {
					sBackTrans = brlToStr(sPreviousWord + sReversWord + sLastAdd);
					sBackTrans = sBackTrans.substring(0, sBackTrans.length() - nRemoveCount);
				}
			}
		}

		if (sSystemLanguage.equals("ko")) {
			iCount = iCount + sBackTrans.length();
		} else {
			if (sSystemLanguage.equals("en")) {
				String sBackTransTemp = brlToStr(sTemp);
				if (sBackTrans.length() > sBackTransTemp.length()) {
					sBackTrans = sBackTransTemp;
				}
			}
			iCount = iCount + sBackTrans.length();
		}
		
		convertPosBrlToTxtBackTrans = sBackTrans;
		return iCount;
	}
	
	private boolean checkArabicWord(boolean bArabicStart, String sLastWord, int i)
	{
		if(mEditText.getBrailleCodeValue() == 7 && i > 0) {
			for(int nCount = 0; nCount < sLastWord.length(); nCount++) {
				if (sLastWord.startsWith(" \u007f", nCount)) {
					bArabicStart = true;
				} else if(sLastWord.startsWith("\u007f ", nCount)) {
					bArabicStart = false;
				}
			}
		}
		
		return bArabicStart;
	}
	
	private String getBackTransWord(String sTemp, boolean bArabicStart, int iJpStartIndex,
			int iJpEndIndex)
	{
		String sBackTrans = "";
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			sBackTrans = mEditText.getEditTextLangJapan()
					.substringBrl2StrJapan(
							mEditText.getBrlDataOriginal(),
							mEditText.getEditTextLangJapan().getLetterIndex(
									iJpStartIndex),
							mEditText.getEditTextLangJapan().getLetterIndex(
									iJpEndIndex));
		} else {
			if (bArabicStart && !sTemp.startsWith(" \u007f")) {
				sBackTrans = brlToStr(" \u007f" + sTemp);
			} else {
				sBackTrans = brlToStr(sTemp);
			}
		}

		if (mEditText.getBrailleCodeValue() == 1 && mEditText.getGrade() == 1) {

			if (sTemp.startsWith("@$u\"6") && sTemp.length() > 2
					&& sBackTrans.startsWith("u ")) {
				sBackTrans = "u";
			}
			if (sTemp.startsWith(" @$u\"6") && sTemp.length() > 2
					&& sBackTrans.startsWith(" u")) {
				sBackTrans = "u";
			}
		}

		return sBackTrans;
	}
	
	public int convertPosBrlToTxt(String sBrl, int pos) {
		return convertPosBrlToTxt(sBrl, pos, false);
	}
	
	public int convertPosBrlToTxt(String sBrl, int pos, boolean bIgnoreEnter) {
		return convertPosBrlToTxt(sBrl, pos, bIgnoreEnter, "");
	}

	public int convertPosBrlToTxt(String sBrl, int requestPos, boolean bIgnoreEnter, String sTxt) {
		LOGGER.d("convertPosBrlToTxt requestPos=[" + requestPos + "]" + "sBrl=["
				+ sBrl + "]");

		if(checkConvertPosBrlToTxt(sBrl, requestPos))
		{
			return convertPosBrlToTxtValue;
		}

		if (requestPos == -1) {
			requestPos = 0;
		}
		
		ArrayList<Integer> aIndexList = getIndexListBraille(sBrl);
		ArrayList<String> aIndexListText = getIndexListText(sBrl, sTxt);

		if (requestPos >= sBrl.length()) {
			requestPos = sBrl.length();
		}

		int iCount = 0;
		int iIndex = 0;
		String sTemp = "";
		String sBackTrans = "";
		boolean bArabicStart = false;
		String sLastWord = "";
		for (int i = 0; i < aIndexList.size(); i++) {
			bArabicStart = checkArabicWord(bArabicStart, sLastWord, i);

			int iJpStartIndex, iJpEndIndex;
			if (i == 0) {
				LOGGER.d("index = " + sBrl.substring(0, aIndexList.get(i)) + ".");
				sTemp = sBrl.substring(0, aIndexList.get(i));
				iJpStartIndex = 0;
				iJpEndIndex = aIndexList.get(i);
			} else {
				LOGGER.d("index = " + sBrl.substring(aIndexList.get(i - 1), aIndexList.get(i)) + ".");
				sTemp = sBrl.substring(aIndexList.get(i - 1),
						aIndexList.get(i));
				iJpStartIndex = aIndexList.get(i - 1);
				iJpEndIndex = aIndexList.get(i);
			}

			sLastWord = sTemp;

			if (aIndexList.get(i) > requestPos) {

				if (i != 0) {

					LOGGER.d("pos - aIndexList.get(i) = " + (requestPos - aIndexList.get(i-1)) + ".");
					requestPos = requestPos - aIndexList.get(i - 1); 
				}
				
				iCount = findConvertPosBrlToTxt(sTemp, requestPos, iCount, bArabicStart);

				sBackTrans = convertPosBrlToTxtBackTrans;
				break;
			}


			if (sTxt.isEmpty() == false) {
				if(i >= aIndexListText.size()) {
					sBackTrans = "";
				} else {
					String sText = "";
					if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
						sText = mEditText.getEditTextLangJapan()
								.substringBrl2StrJapan(
										mEditText.getBrlDataOriginal(),
										mEditText.getEditTextLangJapan()
												.getLetterIndex(iJpStartIndex),
										mEditText.getEditTextLangJapan()
												.getLetterIndex(iJpEndIndex));
					} else {
						sText = brlToStr(sTemp).trim();
					}

					if (sText.contains(" ")) {
						sBackTrans = aIndexListText.get(iIndex + i)
								+ aIndexListText.get((iIndex + i) + 1);
						iIndex++;
					} else {
						sBackTrans = aIndexListText.get(iIndex + i);
					}
				}
				
			} else {
				sBackTrans = getBackTransWord(sTemp, bArabicStart, iJpStartIndex, iJpEndIndex);
			}

			if (sBackTrans.isEmpty()) {
				sBackTrans = sTemp;
			}

			if (aIndexList.get(i) > requestPos) {
				iCount = iCount + (sBackTrans.length() - sBackTrans.trim().length());
			} else if (sTemp.contains("\t")) {
				int iSize = sTemp.length();
				iCount = iCount + (iSize - sTemp.replace("\t", "").length());
				iCount = iCount + sBackTrans.replace("\t", "").length();
			} else {
				iCount = iCount + sBackTrans.length();
			}

			if ((aIndexList.get(i) == (requestPos - 1))
					&& sBrl.charAt(requestPos - 1) == ' ') {
				iCount = iCount + 1;
				break;
			}
		}

		if (bIgnoreEnter) {
			if ((sBackTrans.isEmpty() == false) && sBackTrans.charAt(sBackTrans.length() - 1) == '\n') {
				iCount = iCount - 1;
			}
		}

		if (iCount < 0) {
			iCount = 0;
		}
		
		LOGGER.d("convertPosBrlToTxt iCount=" + iCount);
		return iCount;
	}

	private boolean setCheckConvertPosTxtToBrlValue(int aValue)
	{
		convertPosTxtToBrlValue = aValue;
		return true;
	}
	
	private boolean checkConvertPosTxtToBrl(String sStr, int a_pos, boolean bFindEditCursor)
	{
		if (a_pos == 0) {
			return setCheckConvertPosTxtToBrlValue(a_pos);
		}

		if (sStr.length() == 0) {
			return setCheckConvertPosTxtToBrlValue(0);
		}
		
		if (a_pos > sStr.length()) {
			a_pos = sStr.length();
		}
		
		if (sSystemLanguage.equals("ko")
				&& mEditText.getEditTextWord().isOnlyHblFileMode()) {
			return  setCheckConvertPosTxtToBrlValue(strToBrl(sStr.substring(0, a_pos), true).length());
		}

		if (sSystemLanguage.equals("iw")) {
			return 	setCheckConvertPosTxtToBrlValue(a_pos);
		}
		
		if (mEditText.isBrailleMode()) {
			return setCheckConvertPosTxtToBrlValue(a_pos);
		}

		if (mEditText.getViewInputGrade() == 2) {
			return setCheckConvertPosTxtToBrlValue(a_pos);
		}
		
		if (bFindEditCursor && sStr.length() > 0
				&& sStr.charAt(sStr.length() - 1) == '\n' && a_pos == (sStr.length() - 1)) {
			return  setCheckConvertPosTxtToBrlValue(mEditText.getBrlDataOriginal().length() - 1);
		}

		if (bFindEditCursor && a_pos == sStr.length()) {
			return setCheckConvertPosTxtToBrlValue(mEditText.getBrlDataOriginal()
					.length());
		}

		return false;
	}
	
	private String getConvertPosTxtToBrl(String sStr, int a_pos, boolean bFindEditCursor, String sAddData)
	{
		String sBrl = strToBrl(sStr.substring(0, a_pos) + sAddData, true);
		if (sAddData.isEmpty() == false) {
			sBrl = sBrl.substring(0, sBrl.length() - 11);
		}
		
		if(mEditText.isBrailleCodeUSAndUEB()) {
			int nLastSpaceBrl = sBrl.lastIndexOf(' ');
			if((nLastSpaceBrl + 1) < sBrl.length() && nLastSpaceBrl > 0) {
				if(sBrl.length() > (nLastSpaceBrl + 1) && sBrl.charAt(nLastSpaceBrl + 1) == ';') {
					if(((a_pos + 1) < sStr.length())) {
						
						int nLastSpaceTxt = sStr.lastIndexOf(' ', a_pos);
						String sLastSpaceTxtWord = sStr.substring(nLastSpaceTxt + 1, a_pos + 1);
						if(sLastSpaceTxtWord.trim().length() > 1) {
							sBrl = sBrl.substring(0, nLastSpaceBrl + 1) + sBrl.substring(nLastSpaceBrl + 2);
						}
					}
				}
			}
		}
		
		if (bFindEditCursor && !mEditText.getBrlDataOriginal().toString().startsWith(sBrl) && mEditText.isBrailleCodeUSAndUEB()) {
			int nPos = sBrl.lastIndexOf(' ');
			if((nPos > -1) && sBrl.length() < mEditText.getBufferLength()) {
				if(mEditText.getBrlDataOriginal().charAt(sBrl.length()) != ' ') {
					int nFirst = nPos + 1;
					for(; nFirst < sBrl.length(); nFirst++) {
						if(sBrl.charAt(nFirst) != mEditText.getBrlDataOriginal().charAt(nFirst)) {
							if(nFirst == (nPos + 1)) {
								sBrl = sBrl.substring(0, nFirst + 1);
								break;
							} else {
								sBrl = sBrl.substring(0, nFirst);
								break;
							}
						}
					}
				}
			}
			if (!mEditText.getBrlDataOriginal().toString().startsWith(sBrl)) {
				Log.d(TAG, "convertPosTxtToBrl mEditText.getBrlDataOriginal().toString()=" + mEditText.getBrlDataOriginal().toString());
				Log.d(TAG, "convertPosTxtToBrl sBrl=" + sBrl);
				if(sStr.substring(0, a_pos).endsWith("there")&&sBrl.charAt(sBrl.length()-1)=='\"'&&mEditText.getBrlDataOriginal().toString().startsWith("!re", sBrl.length()-1)){
					sBrl=sBrl.substring(0,sBrl.length()-1)+"!re";
				}
			}
		}
		
		return sBrl;
	}
	
	public int convertPosTxtToBrl(String sStr, int pos)
	{
		return convertPosTxtToBrl(sStr, pos, false);
	}
	
	public int convertPosTxtToBrl(String sStr, int pos, boolean bFindEditCursor) {
		LOGGER.d("convertPosTxtToBrl Pos=[" + pos + "]" + "sStr=[" + sStr
				+ "]");

		if (pos < 0) {
			pos = 0;
		}

		if(checkConvertPosTxtToBrl(sStr, pos, bFindEditCursor)) {
			return convertPosTxtToBrlValue;
		}

		if (pos > sStr.length()) {
			pos = sStr.length();
		}
		String sAddData = "";
		if (mEditText.getBrailleCodeValue() == 0) { 
			if(pos > 0 && sStr.length() > pos && sStr.charAt(pos-1) == ' ') {
				sAddData = "aaaaaaaaaaa";
			}
		}
		if (mEditText.isBrailleCodeUSAndUEB()) {
			if(sAddData.isEmpty() && pos > 0 && sStr.length() > pos) {
				if(Character.isAlphabetic(sStr.charAt(pos-1))) {
					if(sStr.length() > (pos+1) && Character.isAlphabetic(sStr.charAt(pos+1))) {
						sAddData = "aaaaaaaaaaa";
					}
				}
			}
		}

		String sBrl = getConvertPosTxtToBrl(sStr, pos, bFindEditCursor, sAddData);
		
		int iPosBraille = sBrl.length();
		if(mEditText.getBrailleCodeValue() == 1
				&& mEditText.getBrlDataOriginal().toString().startsWith(sBrl) == false
				&& iPosBraille > 0 && iPosBraille < mEditText.getBufferLength() 
				&& mEditText.getBrlDataOriginal().charAt(iPosBraille) == ' ' && pos > 0 && pos < sStr.length()
				&& sStr.charAt(pos) != ' ') {
			iPosBraille++;
		}
		
		if(mEditText.getEditTextLangArabic().isArabicFunction()) {

			if(mEditText.getBrlDataOriginal().length() > iPosBraille + 1 && mEditText.getBrlDataOriginal().charAt(iPosBraille) == ' '
					&& mEditText.getBrlDataOriginal().charAt(iPosBraille+1) == 127) {
				iPosBraille +=2;
			}else if(mEditText.getBrlDataOriginal().toString().startsWith(sBrl) == false && mEditText.getBrlDataOriginal().toString().indexOf("\u007f ", iPosBraille) != -1)  {
				iPosBraille -=2;
			}
		}
		LOGGER.d("convertPosTxtToBrl iPos=[" + iPosBraille + "]");
		return iPosBraille;
	}
	
	public String getTranslateBrl(String sTitle, String sStr) {
		return getTranslateBrl(sTitle, sStr, false);
	}
	
	private String getTranslateInComputerEditBox(String sTitle, String sStr)
	{
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			sStr = mBrailleTranslator.strToJapanComputerBrl(sStr, false);
		}
		if (mEditText.getViewInputGrade() == 2)
		{
			if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
				return mBrailleTranslator.strToBrl(sTitle) + " " + sStr;
			}
			return sTitle + " " + sStr;
		}
		return mBrailleTranslator.strToBrl(sTitle) + " " + sStr;
	}
	
	private String getTranslateInComputerEditBox(String sStr)
	{
		if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
			return mBrailleTranslator.strToJapanComputerBrl(sStr, false); 
		}
		return sStr;
	}

	private String getTranslateInEditComboComputerBox(String sTitle, String sStr)
	{
		if (mEditText.getViewInputGrade() == 2)
		{
			return sTitle + " " + sStr;
		}

		if (mEditText.getFileManager()|| mEditText.isEnglishUEBMode()) {
			return mBrailleTranslator.strToBrl(sTitle) + " "
					+ mBrailleTranslator.strToBrl(sStr);
		}

		return mBrailleTranslator.strToBrl(sTitle) + " " + sStr;
	}
	
	private String getTranslateInEditComboComputerBox(String sStr)
	{
		if (mEditText.getFileManager()) {
			return mBrailleTranslator.strToBrl(sStr);
		}
		if ((mEditText.getEditTextLangJapan().isJapanDefaultInputMode())) {
			return mBrailleTranslator.strToJapanComputerBrl(sStr, false); 
		}
		return sStr;
	}


	private String getTranslateInDefault(String sTitle, String sStr)
	{
		String sTranslateBrl = sTitle + " " + sStr;
		String sBrl = sTitle;
		if (sSystemLanguage.equals("ja")) {
			return mBrailleTranslator.strToBrl(sTranslateBrl);
		}

		if (mEditText.getViewInputGrade() == 2) {
			if (mEditText.getTextBrlValue()) {
				sTranslateBrl = sTitle + " " + mEditText.getBrlDataOriginal();
			} else {
				sTranslateBrl = sTitle + " " + sStr;
			}
		} else {
			if (mEditText.getTextBrlValue()) {
				sTranslateBrl = mBrailleTranslator.strToBrl(sBrl) + " "
						+ mEditText.getBrlDataOriginal();
			} else {
				sTranslateBrl = mBrailleTranslator.strToBrl(sTranslateBrl);
			}
		}

		return sTranslateBrl;
	}
	
	private String getTranslateInDefault(String sStr, boolean bBrailleData)
	{
		if (mEditText.getViewInputGrade() == 2)
		{
			return sStr;
		}
		
		if (bBrailleData) {
			if (sSystemLanguage.equals("ko") == false) {
				return sStr;
			} else {
				return mBrailleTranslator.brlToReadDisplay(sStr, mEditText.getGrade());
			}
		} else {
			return mBrailleTranslator.strToBrl(sStr);
		}
	}
	
	public String getTranslateBrl(String sTitle, String sStr, boolean bBrailleData) {
		if (sTitle == null || sTitle.isEmpty()) {
			if (mEditText.GetControlType() == 6) {
				return getTranslateInComputerEditBox(sStr);
			} else if (mEditText.GetControlType() == 5
					&& mEditText.getMask() == 15) {
				return getTranslateInEditComboComputerBox(sStr);
			} else {
				return getTranslateInDefault(sStr, bBrailleData);
			}
		}

		if (mEditText.GetControlType() == 6) {
			return getTranslateInComputerEditBox(sTitle, sStr);
		} else if (mEditText.GetControlType() == 5 && mEditText.getMask() == 15) {
			return getTranslateInEditComboComputerBox(sTitle, sStr);
		} else {
			return getTranslateInDefault(sTitle, sStr);
		}
	}
	
	public String brlToStrDirect(String sWord) {
		return brlToStrDirect(sWord, mEditText.getBrailleGradeMode());
	}
	
	public String brlToStrDirect(String sWord, int nViewInputGrade) {
		return mBrailleTranslator.brlToStr(sWord, nViewInputGrade, true, mEditText.getBrailleCodeValue());
	}
	
	public String strToBrlDirect(String sText, int nViewInputGrade) {
		String sBrl=sText;
			if (nViewInputGrade == 1) {
				sBrl = mBrailleTranslator.strToBrlGrade2EditMode(sText);
			} else if (nViewInputGrade == 0) {
				sBrl = mBrailleTranslator.strToBrlGrade1EditMode(sText);
			}
		return sBrl;
	}
}
