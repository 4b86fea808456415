package com.calnevo.han.util;

import android.content.Context;

import java.util.ArrayList;

public class HimsWordWrap {

	private static final String TAG = "HimsWordWrap";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	private static final PoLog.Logger LOGGER_WORDWRAP = new PoLog.Logger(TAG).setEnable(false);
	private static ArrayList<Integer> mLineOffset = new ArrayList<>();
	private static int miBrlCursor = 0;
	private static boolean mbAlignment = false;						// 정렬 기능을 위함
	private static boolean mbImageContents = false;					// 이미지 기능을 위함

	private static ArrayList<Integer> mLastLineOffset = new ArrayList<>();
	private static String msLastWordWrapString = "";
	private static int miLastBrlCursor = 0;
	private static int mLastCellCount = 32;
	private static int mLastKoreaWordWrapMode = 0;
	private static int mLastKoreaEnglishMode = 0;
	private static boolean mbLastAlignment = false;
	private static boolean mbLastImageContents = false;
	private static int mLastGradeOption = -1;
	private static boolean mbLastBrailleData = false;


	/**
	 * This class holds only static members, so the results of each call replace the shared state
	 * of the previous one.
	 */
	private HimsWordWrap() {
		throw new IllegalStateException("HimsWordWrap class");
	}

	/* 정렬 기능 */
	public static void setUseAlignment(boolean bAlignment) {
		mbAlignment = bAlignment;
	}

	/* 이미지 기능 */
	public static void setUseImageContents(boolean bImageContents) {
		mbImageContents = bImageContents;
	}

	/**
	 * LineOffset Index = LINE ,  Value= Cells<br>
	 * LineOffset 사이의 갯수를 구하면 라인의 Cell 갯수를 알 수 있다.
	 * @return 라인 갯수
	 */
	public static int getLineCount() {
		return mLineOffset.size();
	}

    /**
     * 이전에 wordwrap을 처리한 텍스트와 처리 정보가 같은지 검사 하여 결과값을 반환 한다.
     *
     * @param {String} 검사 대상 텍스트
     * @param {int} Cell count
     * @param {int} Korea wordWrap setting
     * @param {int} Korea english setting
     *
     * @return {boolean} 이전에 적용한 워드랩 값과 비교하여 매개변수들이 모두 같다면 true,
     * 하나라도 다르다면 false
     *
     */
    private static boolean isSameValue(String sText, int nCellCount, int nKoreaWordWrap, int nKoreaEnglishMode) {
        // Text, cell count, the two Korean options and the alignment and image flags are compared
        // here; a hit restores the cached offsets and cursor without running the wrap again.
        if (msLastWordWrapString.equals(sText)
                && mLastCellCount == nCellCount
                && mLastKoreaWordWrapMode == nKoreaWordWrap
                && mLastKoreaEnglishMode == nKoreaEnglishMode
                && mbLastAlignment == mbAlignment
                && mbLastImageContents == mbImageContents) {
            mLineOffset.clear();
            // The clone gives the live list its own copy, so later adds and removes on mLineOffset
            // never change the cached offsets; a shared list would take every change twice.
            mLineOffset = (ArrayList<Integer>) mLastLineOffset.clone();
            miBrlCursor = miLastBrlCursor;
            return true;
        }
        return false;
    }

	/**
	 * 워드렙 계산을 하여 게터를 통해 확인 하게 한다.
	 * @param sText 워드렙을 하고자 하는 텍스트
	 */
	@Deprecated
	public static void onWordWrap(String sText) {
		onWordWrap(sText, 32, null, false, -1, null, false);
	}

	/**
	 * 워드렙 계산을 하여 게터를 통해 확인 하게 한다.
	 * @param sText
	 */
	public static void onWordWrap(String sText, int nCellCount, Context mContex) {
		// -1 means the cell count is read from the device setting.
		if(nCellCount == -1)
			nCellCount=HimsCommonFunc.getCellCount(mContex);
		onWordWrap(sText, nCellCount, mContex, false, -1, null, false);
	}

	/**
	 * 워드렙 계산을 하여 게터를 통해 확인 하게 한다.
	 *
	 * @param sText
	 */
	public static void onWordWrap(String sText, int nCellCount, Context mContext, boolean bBrailleData, int iSetGradeOption, HanBrailleTranslator mBrailleTranslator, boolean bNotePadLine) {
		onWordWrap(sText, nCellCount, mContext, bBrailleData, iSetGradeOption, mBrailleTranslator, bNotePadLine, -1, -1);
	}

	/**
	 * 워드렙 계산을 하여 게터를 통해 확인 하게 한다.
	 * 한국점자 워드랩 옵션과 한국점자 영어 옵션을 함께 받는다.
	 *
	 * @param sText
	 */
	public static void onWordWrap(String sText, int nCellCount, Context mContext, boolean bBrailleData, int iSetGradeOption, HanBrailleTranslator mBrailleTranslator, boolean bNotePadLine, int nKoreaWordWrap, int nKoreaEnglishMode) {
        if (iSetGradeOption == mLastGradeOption && bBrailleData == mbLastBrailleData
                && isSameValue(sText, nCellCount, nKoreaWordWrap, nKoreaEnglishMode)) {
            return;
        }
        // The cache keys are stored before any early return, so short texts that end in one line
        // are cached as well.
        mLastCellCount = nCellCount;
        msLastWordWrapString = sText;
		mLastKoreaWordWrapMode = nKoreaWordWrap;
		mLastKoreaEnglishMode = nKoreaEnglishMode;
		mbLastAlignment = mbAlignment;
		mbLastImageContents = mbImageContents;
		mLastGradeOption = iSetGradeOption;
		mbLastBrailleData = bBrailleData;

		StringBuilder sBrlData = new StringBuilder(sText);

		// A translator is created only when a context is given, and the Korean steps are skipped
		// without one.
		if(mBrailleTranslator == null && mContext != null)
			mBrailleTranslator = new HanBrailleTranslator(mContext);

		// setting value!!
		HimsWordWrapInfo.setWordWrapInfo(mContext, bBrailleData, bNotePadLine, iSetGradeOption, mBrailleTranslator, nKoreaWordWrap, nCellCount);

		String sLanguage = HimsWordWrapInfo.getLanguage();
		boolean bKorean = HimsWordWrapInfo.getKorea();
		int iGradeOption = HimsWordWrapInfo.getGrade();
		int iWordwrapMode = HimsWordWrapInfo.getWordwrapMode();


		// 프랑스
		if (sLanguage.equals("fr") && iGradeOption != 0 && !bBrailleData) {
			if (HimsWordWrapInfo.getFranceComputerBraille() == 1) {
				onWordWrapFrench(sText, nCellCount, mContext);
				return;
			}
		}

		// The first line can be narrower than the rest. For example, 32 cells with alignment and
		// image both on leave 32 - 3 - 4 = 25 cells.
		int nFirstLineCellCount = nCellCount;

		if(mbAlignment)
			nFirstLineCellCount -= 3;	// 3글자는 정렬전용

		if(mbImageContents)
			nFirstLineCellCount -= 4;	// 4글자는 이미지 전용

		mLineOffset.clear();
		mLastLineOffset.clear();
		// Empty text leaves mLineOffset empty, so getLineCount returns 0.
		if(sBrlData.length() == 0) {
            miLastBrlCursor = miBrlCursor;
            return;
        }
        // Every non-empty result starts with offset 0 for the first line.
        mLineOffset.add(0);
		mLastLineOffset.add(0);

        String sReverseLine = "";

		// ex 10cell일 경우 "ㄴㄱ0ㅗㄴㅛ" (or "기호4009") 5 cell짜리가 1줄이다.
        if(sBrlData.length() == nFirstLineCellCount) {
			if(sLanguage.equals("ko")) {
				LOGGER_WORDWRAP.d("onWordWrap XXXXXXX ZZ");
				if(mBrailleTranslator != null)
					sReverseLine = mBrailleTranslator.brlToReadDisplay(sBrlData.toString(), iGradeOption);
				LOGGER_WORDWRAP.d("onWordWrap XXXXXXX ZZ-1 sReverseLine=" + sReverseLine);
				if(sReverseLine.length() <= nFirstLineCellCount) {
                    miLastBrlCursor = miBrlCursor;
                    return;
                }
			} else {
                miLastBrlCursor = miBrlCursor;
				return;
			}
		}

		// English
        if(sLanguage.equals("en")) {
			String sTemp = sBrlData.toString();
            sTemp = HimsCommonFunc.changeMathBrailleData(sTemp);

			if(sTemp.length() <= nFirstLineCellCount) {
				miLastBrlCursor = miBrlCursor;
				return;
			} else if(sTemp.length() == nFirstLineCellCount + 1 &&
                    (sTemp.charAt(sTemp.length() - 1) == '\n' || sTemp.charAt(sTemp.length() - 1) == '\f')) {
				miLastBrlCursor = miBrlCursor;
				return;
			} else if (HimsCommonFunc.rtrim(sTemp).length() == nFirstLineCellCount) {
				miLastBrlCursor = miBrlCursor;
				return;
			}
		}
		// Korean
		else if(sLanguage.equals("ko")) {
            if(mBrailleTranslator != null){

                sReverseLine = mBrailleTranslator.brlToReadDisplayTotal2(sBrlData.toString(), iGradeOption, -1, false, false, 0, true,
						nKoreaEnglishMode);
			}

			if (sReverseLine.length() <= nFirstLineCellCount) {
				miLastBrlCursor = miBrlCursor;
				return;
			}
			else if(sReverseLine.length() == nFirstLineCellCount + 1 &&
                    sReverseLine.charAt(sReverseLine.length() - 1) == '\n') {
				miLastBrlCursor = miBrlCursor;
				return;
			}

            // Grade 2 Korean is wrapped by spaces like English rather than by the translator's
            // wrap array.
            if(iGradeOption == 2)
                bKorean = false;

		}
		// Else
		else {
			if(sBrlData.length() == nFirstLineCellCount + 1 &&
                    sBrlData.charAt(sBrlData.length() - 1) == '\n') {
				miLastBrlCursor = miBrlCursor;
				return;
			}
		}

		if(bKorean)
			onWordWrapKorea(sBrlData, mBrailleTranslator);
		else
			onWordWrapEnglish(nCellCount, nFirstLineCellCount, sBrlData, sLanguage, iWordwrapMode, bBrailleData);

		checkLastPosition(sBrlData, nCellCount, bKorean, iGradeOption, mBrailleTranslator);

		miLastBrlCursor = miBrlCursor;
	}

	/**
	 * Korea
	 * 점역기의 워드랩 배열을 이용하여 줄 위치를 구한다.
	 * */
	private static void onWordWrapKorea(StringBuilder sBrlData, HanBrailleTranslator mBrailleTranslator) {
		if(mBrailleTranslator == null)
			return;
		int[] nLastWordWrapArray = mBrailleTranslator.getWordWrapArray();

		mLineOffset.set(0, 0);
		mLastLineOffset.set(0, 0);

		// The translator's array is read until the first entry that is not positive, passes the
		// text end or goes below the previous offset, up to 1000 entries.
		for(int nJ=0; nJ < 1000; nJ++) {
			if(nLastWordWrapArray == null)
				break;
			else if(nLastWordWrapArray[nJ] <= 0)
				break;
			else if(nLastWordWrapArray[nJ] > sBrlData.length())
				break;
			else {
				// 앞의 워드랩 위치가 현재 워드랩 위치보다 크다면 break한다.
				if(nJ > 0) {
					if(nLastWordWrapArray[nJ] < mLineOffset.get(mLineOffset.size() - 1))
						break;
				}
			}

			// Index 0 already holds 0, so wrap array entry nJ becomes the start of line nJ+1.
			mLineOffset.add(nJ+1, nLastWordWrapArray[nJ]);
			mLastLineOffset.add(nJ+1, nLastWordWrapArray[nJ]);
		}
		
		if(mLineOffset.size() > 2) {
			// 공백
			if(mLineOffset.get(mLineOffset.size() - 1).equals(mLineOffset.get(mLineOffset.size() - 2))) {
				mLineOffset.remove(mLineOffset.size() - 1);
				mLastLineOffset.remove(mLineOffset.size() - 1);
			}
		}
	}

	/**
	 * Line offset의 마지막위치를 체크하여 "\n"이라면 위치값을 조정한다.
	 * */
	private static void checkLastPosition(StringBuilder sBrlData, int nCellCount, boolean bKorean, int iGradeOption, HanBrailleTranslator mBrailleTranslator) {
		// The text ends in "\n" and the last line starts at the end of the text. The "\n" either
		// gets its own line or joins the previous one.
		if (mLineOffset.size() > 1
                && mLineOffset.get(mLineOffset.size() - 1) == sBrlData.length()
                && sBrlData.length() > 0
                && (sBrlData.charAt(sBrlData.length() - 1) == '\n')) {
			// 끝에 "\n"을 따로 두기 위함.
			// remain : "\n"만 따로 배치함.
			// 그 외 : "\n"은 합침.
			boolean bRemainPos=true;

            int nLastPos = mLineOffset.get(mLineOffset.size() - 1);

            if(bKorean) {

                String sTemp1="";

				if(mBrailleTranslator != null)
					sTemp1 = mBrailleTranslator.brlToReadDisplay(sBrlData.substring(mLineOffset.get(mLineOffset.size() - 2)), iGradeOption);

                // When the previous line's display already fills every cell, the "\n" joins it.
                // Otherwise the last offset moves back one so the "\n" sits alone.
                if(sTemp1.length() == nCellCount)
                    bRemainPos = false;
                else
                    bRemainPos = true;
            }

            if(bRemainPos) {		// 마지막 "\n"만 따로 배치
                mLineOffset.set(mLineOffset.size() - 1, nLastPos - 1);
				mLastLineOffset.set(mLastLineOffset.size() - 1, nLastPos - 1);
            }
            else {				// \n 합침
                mLineOffset.remove(mLineOffset.size() - 1);
                mLastLineOffset.remove(mLastLineOffset.size() - 1);
            }
		} else if (mLineOffset.size() > 1
                && mLineOffset.get(mLineOffset.size() - 1) == sBrlData.length()
                && sBrlData.length() > 0
                && bKorean) {

			String sTemp1 = "";

			if(mBrailleTranslator != null)
				sTemp1 = mBrailleTranslator.brlToReadDisplay(sBrlData.substring(mLineOffset.get(mLineOffset.size() - 2)), iGradeOption);

			// For Korean text, a last offset equal to the text length with a previous line that
			// fills all cells would give an empty line, so it is removed.
			if(sTemp1.length() == nCellCount) {
				mLineOffset.remove(mLineOffset.size() - 1);
				mLastLineOffset.remove(mLastLineOffset.size() - 1);
			}
		} else if (mLineOffset.size() > 1
				&& mLineOffset.get(mLineOffset.size() - 1) == sBrlData.length() - 1
				&& sBrlData.length() > 0
				&& (sBrlData.charAt(sBrlData.length() - 1) == '\n')) {
			mLineOffset.remove(mLineOffset.size() - 1);
			mLastLineOffset.remove(mLastLineOffset.size() - 1);
		}
	}

	/**
	 * 띄워쓰기가 없는 경우
	 * @param sBrlData
	 * @param iPos
	 * @param nWorkingCellCount
	 * @param isJapan
	 * @return
	 */
	private static int onWordWrapEnglishNoSpaceInWord(StringBuilder sBrlData, int iPos, int nWorkingCellCount, boolean isJapan) {
		int nFindPos = sBrlData.indexOf(" ", iPos);
		if(nFindPos == -1 || nFindPos <= iPos)
			nFindPos = sBrlData.length();

		// A first word wider than the line is cut at the cell width. For example, with iPos 0, 10
		// cells and the next space at 15, the offset is 10.
		if(nFindPos - iPos > nWorkingCellCount)
			nFindPos = iPos + nWorkingCellCount;

		nFindPos -= iPos;

		// 일본어 표기용 개행이라면 하나더 추가한다.
		if (isJapan) {
			if(sBrlData.toString().startsWith("0 ", iPos + nFindPos))
				nFindPos += 2;

			if(sBrlData.toString().startsWith(",0 ", iPos + nFindPos)) {
				nFindPos++;
				nFindPos++;
				nFindPos++;
			}
		}

		mLineOffset.add(iPos + nFindPos);
		mLastLineOffset.add(iPos + nFindPos);

		return iPos + nFindPos;
	}

	/**
	 * 띄워쓰기가 없고 단어도 아닌 경우
	 * @param sBrlData
	 * @param iPos
	 * @param nWorkingCellCount
	 * @return
	 */
	private static int onWordWrapEnglishNoSpace(StringBuilder sBrlData, int iPos, int nWorkingCellCount) {
		// When the rest fits the line, no offset is added and the cursor becomes the remaining
		// length minus 1.
		if(iPos + nWorkingCellCount >= sBrlData.length()) {
			miBrlCursor = sBrlData.length() - iPos - 1;
			return -1;
		}

		// Otherwise this is a hard cut. For example, with length 25, 10 cells and iPos 0, the
		// offset is 10 and the next position is 10.
		mLineOffset.add(iPos + nWorkingCellCount);
		mLastLineOffset.add(iPos + nWorkingCellCount);
		iPos += nWorkingCellCount;
		if(iPos < sBrlData.length())
			return iPos;
		else
			return -1;
	}

	/**
	 * 읽으려는 데이터가 끝이 스페이스인 경우 (딱 나누어 떨어지는경우)
	 * @return 다음 위치, 종료할 경우 -1
	 */
	private static int onWordWrapEnglishLastSpace(StringBuilder sBrlData, int iPos, int nWorkingCellCount, boolean isJapan) {
		// When the chunk ending in a space ends exactly at the text end, no further line is
		// needed.
		if(iPos + nWorkingCellCount == sBrlData.length()) {
			if((sBrlData.length() - iPos) == nWorkingCellCount)
				return -1;	// break
		}

		int nSpaceCount = 0;
		int iPos1=0;
		if(iPos + nWorkingCellCount > sBrlData.length()) {
			mLineOffset.add(sBrlData.length());
			mLastLineOffset.add(sBrlData.length());
			iPos1 = iPos + nWorkingCellCount + nSpaceCount;
		} else {
			// 일본어 표기용 개행이라면 하나더 추가한다.
			if (isJapan) {
				// For Japanese, spaces after the chunk stay on this line unless " 5 " starts
				// there, which is a braille sign.
				for (int nCheck = iPos + nWorkingCellCount;  nCheck < sBrlData.length(); nCheck++) {
					// "5" 라는점자 인식을 위함.
					if((nCheck+2 < sBrlData.length()) && (sBrlData.charAt(nCheck) == ' ') && (sBrlData.charAt(nCheck+1) == '5') && (sBrlData.charAt(nCheck+2) == ' ')) {
						break;
					} else if (sBrlData.charAt(nCheck) == ' ') {
						nSpaceCount++;
					} else
						break;
				}
			}
			mLineOffset.add(iPos + nWorkingCellCount + nSpaceCount);
			mLastLineOffset.add(iPos + nWorkingCellCount + nSpaceCount);
			iPos1 = iPos + nWorkingCellCount + nSpaceCount;
		}
		miBrlCursor = sBrlData.length() - iPos1;
		return iPos1;
	}

	/**
	 * 스페이스 위치를 이용하여 wordwrap을 계산한다.
	 * @param iPos
	 * @param nWorkingCellCount
	 * @return
	 */
	private static int onWordWrapEnglishWork(StringBuilder sBrlData, int iPos, int nWorkingCellCount, boolean isArabic, int iWordwrapMode) {
		String sBrailleData;
		// The window ends one cell short, because the cell at iPos + nWorkingCellCount - 1 was
		// already found not to be a space.
		if(sBrlData.length() >= iPos + nWorkingCellCount - 1) { // 찾으려면 index로 맞출수있는것이 마지막은 span바로 전까지이므로 -1로 하여 범위값을 체크한다.
			// cell 갯수보다 더 큰 단어가 존재하는경우
			if(sBrlData.length() > iPos + nWorkingCellCount && sBrlData.charAt(iPos + nWorkingCellCount) == ' ') {
				int nSpaceCount=0;
				// Mode 0 ignores spaces and cuts at full width. For example, with iPos 0 and 10
				// cells, a 9-character window gives the next offset 9 + 1 = 10.
				if(iWordwrapMode == 0) {
					nSpaceCount = -1;
				} else {
					for (int nCheck = iPos + nWorkingCellCount; nCheck < sBrlData.length(); nCheck++) {
						if(sBrlData.charAt(nCheck) == ' ')
							nSpaceCount++;
						else
							break;
					}
				}

				sBrailleData = sBrlData.substring(iPos, iPos + nWorkingCellCount + nSpaceCount);
			}
			else if(sBrlData.length() == iPos + nWorkingCellCount) {
				// 마지막 부분이 딱 떨어지면 break
				return -1;
			}
			else {
				sBrailleData = sBrlData.substring(iPos, iPos + nWorkingCellCount - 1);
			}
		}
		else {
			sBrailleData = sBrlData.substring(iPos);
		}

		int iWordWrap;
		if(isArabic) {
			iWordWrap = checkWordWrapEnglishSign(iPos, sBrailleData, false);
		}
		else {
			if(iWordwrapMode == 0) {
				iWordWrap = sBrailleData.length();
			}
			else
				iWordWrap = sBrailleData.lastIndexOf(' ');
		}

		if(iWordWrap == -1) {
			if(iPos + nWorkingCellCount > sBrlData.length()) {
				LOGGER.d("onWordWrap Add Type 1 sBrlData.length()=" + sBrlData.length() + " iPos=" + iPos + " nWorkingCellCount=" + nWorkingCellCount);
				mLineOffset.add(sBrlData.length());
				mLastLineOffset.add(sBrlData.length());
			}
			else
			{
				mLineOffset.add(iPos + nWorkingCellCount);
				mLastLineOffset.add(iPos + nWorkingCellCount);
			}

			iPos += nWorkingCellCount;
			miBrlCursor = 0;
		} else {
			if(iPos + iWordWrap + 1 > sBrlData.length())
			{
				LOGGER.d("onWordWrap Add Type 2 sBrlData.length()=" + sBrlData.length() + " iPos=" + iPos + " iWordWrap=" + iWordWrap);
				mLineOffset.add(sBrlData.length());
				mLastLineOffset.add(sBrlData.length());
			}
			else if (iPos + iWordWrap + 1 != sBrlData.length())
			{
				mLineOffset.add(iPos + iWordWrap + 1);
				mLastLineOffset.add(iPos + iWordWrap + 1);
			}

			iPos += iWordWrap + 1;
			miBrlCursor = sBrlData.length() - iPos - 1;
		}
		return iPos;
	}

	private static void onWordWrapEnglish(int nCellCount, int nFirstLineCellCount, StringBuilder sBrlData, String sLanguage, int iWordwrapMode, boolean bBrailleData) {
		int iPos;

		iPos = mLineOffset.get(mLineOffset.size() - 1);


		String sProductLanguage = HanEnvironment.getProductRegion();
		boolean isJapan = false;
		boolean isArabic = false;
		if(sLanguage.equalsIgnoreCase("ja") || sProductLanguage.equals("JP"))
			isJapan = true;

		if(sLanguage.equalsIgnoreCase("ar") || sProductLanguage.equals("AR"))
			isArabic = true;

		// 점자 데이터에서는 일본어, 아랍어 구분이 없다.
		if (bBrailleData) {
			isJapan = false;
			isArabic = false;
		}

		int nWorkingCellCount;
		int iSpace;
		int nLoopCount=0;

		while(true) {
			// 첫 줄은 nFirstLineCellCount, 나머지 줄은 nCellCount를 사용한다.
			nWorkingCellCount = nCellCount;

			// Only the first pass uses the reduced first-line width.
			if(nLoopCount == 0)
				nWorkingCellCount = nFirstLineCellCount;

			nLoopCount++;

			if(isArabic) {
				iSpace = checkWordWrapEnglishSign(iPos, sBrlData.toString(), true);
			}
			else {
				// iSpace is measured from iPos, not from the start of the text.
				iSpace = sBrlData.substring(iPos).indexOf(' ');
			}

			if(iSpace == -1) {
				int value = onWordWrapEnglishNoSpace(sBrlData, iPos, nWorkingCellCount);
				if (value != -1) {
					iPos = value;
					continue;
				}

			} else if(iSpace > nWorkingCellCount) {
				// 스페이스 앞글자 cell이 maxCell수보다 크다면 -> 개행처리
				iPos = onWordWrapEnglishNoSpaceInWord(sBrlData, iPos, nWorkingCellCount, isJapan);
				continue;
			} else {
				// cell 갯수보다 데이터 길이가 짧은 경우
				if(iPos + nWorkingCellCount > sBrlData.length()) {
					if (sBrlData.length() < nWorkingCellCount) {
						miBrlCursor = sBrlData.length() - 1;
					}
				}
				else {
					// 데이터 길이가 cell 수와 같으며, 마지막이 \n인 경우
					if(iPos + nWorkingCellCount == sBrlData.length() - 1 &&
							sBrlData.charAt(iPos + nWorkingCellCount) == '\n') {
						break;
					}
					else if((iPos + nWorkingCellCount - 1 < sBrlData.length() && sBrlData.charAt(iPos + nWorkingCellCount - 1) == ' ')) {
						int value = onWordWrapEnglishLastSpace(sBrlData, iPos, nWorkingCellCount, isJapan);
						if (value != -1) {
							iPos = value;
						} else	break;
					} else {

						int value = onWordWrapEnglishWork(sBrlData, iPos, nWorkingCellCount, isArabic, iWordwrapMode);
						if (value != -1) {
							iPos = value;
						} else	break;
					}
					if(iPos < sBrlData.length())
						continue;
				}
			}
			break;
		}
	}

	/**
	 * Word 단위 click처리를 위해 Word wrap했을때 한단어면 mLineOffset에 담기로 한다.
	 * 두 단어이상이면 false, 1단어뿐이면 true
	 * */
	private static boolean isOneWord(String sText, int iCellCount, HanBrailleTranslator mHBT) {
		// Offsets are character indices in sText, while the width is counted in translated cells.
		// For example, with 5 cells and 2 cells per character, an offset is added at character 2
		// because 4 + 2 > 5.
		if(sText.indexOf(' ') == -1) {
			StringBuilder sBrlWord = new StringBuilder();
			for(int i=0; i<sText.length(); i++) {
				String sBrl = mHBT.strToBrl(sText.substring(i, i + 1));
				if(sBrlWord.length() > 0 && sBrlWord.length() + sBrl.length() > iCellCount) {
					mLineOffset.add(i);
					mLastLineOffset.add(i);
					sBrlWord.setLength(0);
				}
				sBrlWord.append(sBrl);
			}
			return true;
		}
		return false;
	}

	private static void onWordWrapFrench(String sText, int nCellCount, Context mContext) {
		HanBrailleTranslator mBrailleTranslator = new HanBrailleTranslator(mContext);

		mLineOffset.clear();
		mLastLineOffset.clear();
		mLineOffset.add(0);
		mLastLineOffset.add(0);

		// sText의 단어가 한개인 경우
		if(isOneWord(sText, nCellCount, mBrailleTranslator))
			return;

		// Spaces are kept as their own tokens so that the running totals count them.
		String[] sBrailles = sText.split(" ");
		ArrayList<String> sWordArrayList = new ArrayList<>();
		for(int i=0; i<sBrailles.length; i++) {
			sWordArrayList.add(sBrailles[i]);
			if(i != sBrailles.length - 1)
				sWordArrayList.add(" ");
		}

		// 마지막 글자가 공백이면 추가
		if(sText.charAt(sText.length() - 1) == 0x20)
			sWordArrayList.add(" ");

		int iGradeCount=0;
		int iTotalCount=0;

		for(int i=0; i<sWordArrayList.size(); i++) {

			String sOriginalWord = sWordArrayList.get(i);
			String sGradeWord = mBrailleTranslator.strToBrl(sWordArrayList.get(i));
			// The first token counts one cell less.
			if(i == 0)
				iGradeCount += sGradeWord.length() - 1;
			else
				iGradeCount += sGradeWord.length();

			iTotalCount += sOriginalWord.length();

			// A token that overflows starts the new line.
			if(iGradeCount > nCellCount-1) {
				mLineOffset.add(iTotalCount - sOriginalWord.length());
				mLastLineOffset.add(iTotalCount - sOriginalWord.length());

				iGradeCount = getGradeCount(sGradeWord, sOriginalWord, iGradeCount, iTotalCount, nCellCount, mBrailleTranslator);
			}
		}

		miLastBrlCursor = miBrlCursor;
	}

	/**
	 * 축약점자는 한글자씩 처리하여 nCellCount만큼 나뉜다.
	 *  input iTotalCount : 갯수합계 
	 * */
	public static int getGradeCount(String sGradeWord, String sOriginalWord, int iGradeCount, int iTotalCount, int nCellCount, HanBrailleTranslator mBrailleTranslator) {
		int iWordWrapCount=1;		// 담아야할 개행 카운트
		int i=0;

		int iSaveGradeCount = iGradeCount;
		int iLineStart = 0;
		// A token wider than the line is split again per character. For example, with 10 cells and
		// 1 cell per character, offsets fall at token start + 10 and + 20.
		if(sGradeWord.length() > nCellCount)  {
			for(int j=0; j<sOriginalWord.length(); j++) {
				String gradeChar = mBrailleTranslator.strToBrl(sOriginalWord.charAt(j) + "");
				i+=gradeChar.length();

				if(i > nCellCount * iWordWrapCount) {
					mLineOffset.add(iTotalCount - sOriginalWord.length() + j);
					mLastLineOffset.add(iTotalCount - sOriginalWord.length() + j);
					iWordWrapCount++;
					iLineStart = i - gradeChar.length();
				}
			}
		}
		else if(iSaveGradeCount != nCellCount)
		{
			i += sGradeWord.length();
		}

		return i - iLineStart;
	}

	/* Extension data */

	public static ArrayList<Integer> getLineOffsetList() {
		// A copy is returned, so callers cannot change the stored offsets.
		ArrayList<Integer> tempLineOffset = new ArrayList<>();
		tempLineOffset.addAll(mLineOffset);

		return tempLineOffset;
	}

	public static ArrayList<Integer> getJapanStrLineOffsetList(short[] rIdx) {
		ArrayList<Integer> tempLineOffset = new ArrayList<>();
		for(int i=0; i<mLineOffset.size(); i++) {
			if(rIdx != null && rIdx.length > 0) {
				// rIdx[0] holds the entry count, and braille offset k maps to rIdx[k + 1]. Offsets
				// beyond that count are skipped, and an empty result becomes [0].
				if(rIdx[0] >= mLineOffset.get(i) + 1)
					tempLineOffset.add((int) rIdx[mLineOffset.get(i) + 1]);
			}
		}

		if(tempLineOffset.isEmpty())
			tempLineOffset.add(0);

		return tempLineOffset;
	}
	
	public static int getCursor() { return miBrlCursor; }


    /**
     * 아랍어 워드 렙처리을 위한 문자열 위치 분석. '\u007F'과 붙어있지 않은 띄어쓰기를 찾아
     * 그 위치를 반환한다.
     * @param iPos 검사를 시작할 현재 문자열의 위치
     * @param sBrlData 전체 점역 문자열
     * @param bForward 순방향 탐색 여부
     * @return 끊을 문자의 위치 또는 문자없을 경우 -1
     */
    public static int checkWordWrapEnglishSign(int iPos, String sBrlData, boolean bForward) {
        int iSpace = -1;
        if (!bForward) {
            for (int nCount = sBrlData.length() - 1; nCount > -1; nCount--) {
                if (sBrlData.charAt(nCount) == 0x20
                        && (!(nCount > 0 && sBrlData.charAt(nCount - 1) == '\u007F'))
                        && (!(nCount + 1 < sBrlData.length() && sBrlData.charAt(nCount + 1) == '\u007F'))) {
                    iSpace = nCount;
                    return iSpace;
                }
            }
            return iSpace;
        }

        for (int nCount = iPos; nCount < sBrlData.length(); nCount++) {
            if (sBrlData.startsWith(" \u007F", nCount)) {
                nCount++;
            } else if (sBrlData.startsWith("\u007F ", nCount)) {
                nCount++;
            } else {
                if (sBrlData.charAt(nCount) == 0x20 && !(nCount > 0 && sBrlData.charAt(nCount - 1) == '\u007F')) {
                    iSpace = nCount - iPos;
                    break;
                }
            }
        }
        return iSpace;
    }
}
