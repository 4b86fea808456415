/*
 * Holds the language, a Korean flag, the braille grade, the word-wrap mode and a French
 * computer-braille setting as static state. setWordWrapInfo recomputes all of it on every call,
 * and the getters read it. Before the first call the getters return field defaults, with language
 * null. For Korean the same call also sets the cell count and Korean word-wrap flag on the passed
 * translator.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.widget.HanOption;

import java.util.Locale;

/**
 * 지금이 한국어 상태인지, 그리고 워드랩 방식은 어떤 것을 사용하는지를 알아낸다
 */
public class HimsWordWrapInfo {

    private static String language;
    private static boolean korea;
    private static int grade;
    private static int wordwrapMode;//워드랩방식(0:단어메모리중심, 1:여백최소화우선);
    private static int mFranceComputerBraille;// 프랑스 전송용 점자

    private HimsWordWrapInfo() {
        throw new java.lang.IllegalStateException("HimsWordWrapInfo class");
    }

    private static int getOption(Context mContext, String item, int defaultValue) {
        return HanOption.getOption(mContext, item, defaultValue);
    }

    /**
     * Braille data or notepad lines force English regardless of locale. An iSetGradeOption of -1
     * means the grade is read from options; any other value is used as given.
     */
    public static void setWordWrapInfo(Context mContext, boolean bBrailleData, boolean bNotePadLine, int iSetGradeOption, HanBrailleTranslator mBrailleTranslator, int nKoreaWordWrap, int nCellCount) {
        wordwrapMode = 1;
        language = "";
        korea = false;
        grade = 0;
        mFranceComputerBraille = 1;
        if (null != mContext) {
            language = HimsCommonFunc.getLanguage(mContext);
            if (language.equals("ko"))
                korea = true;
        } else {
            if (Locale.getDefault().getCountry().equalsIgnoreCase("kr")) {
                language = "ko";
                korea = true;
            }
        }

        if (bBrailleData || bNotePadLine) {
            language = "en";
            korea = false;
        }

        if (iSetGradeOption == -1) {
            if (null != mContext)
                setGrade(mContext);
            else {
                if (Locale.getDefault().getCountry().equalsIgnoreCase("kr")) {
                    language = "ko";
                    korea = true;
                }
                if (bBrailleData) {
                    language = "en";
                    korea = false;
                }
            }
        } else {
            // On this path setGrade is skipped, so the French computer-braille value keeps its
            // reset value of 1.
            grade = iSetGradeOption;
        }

        setWordWrapMode(mContext, mBrailleTranslator, nKoreaWordWrap, nCellCount);

    }

    /**
     * For Korean the stored option is remapped: 2 becomes grade 1, 1 becomes 0, and any other
     * value becomes 2. Other languages keep the option value as read.
     */
    private static void setGrade(Context mContext) {
        grade = getOption(mContext, "ViewInputGrade", 2);

        if (language.equals("ko")) {
            if (grade == 2)
                grade = 1;
            else if (grade == 1)
                grade = 0;
            else
                grade = 2;
        }

        mFranceComputerBraille = getOption(mContext, "InputGradeFranceComputer", 1);
    }

    /**
     * For Korean, wordwrapMode keeps its reset value of 1 and the wrap choice goes to the
     * translator instead. A value of -1 reads the KoreaWordWrapMode option, only 1 turns wrapping
     * on, and nothing happens without a translator. For other languages the option is read only
     * when a context exists, so without one the mode stays 1.
     */
    private static void setWordWrapMode(Context mContext, HanBrailleTranslator mBrailleTranslator, int nKoreaWordWrap, int nCellCount) {
        if (language.equals("ko")) {
            if (null != mBrailleTranslator) {
                mBrailleTranslator.setCellCount(nCellCount);

                if (nKoreaWordWrap == -1)
                    nKoreaWordWrap = getOption(mContext, "KoreaWordWrapMode", 0);

                mBrailleTranslator.setKoreaWordWrap(nKoreaWordWrap == 1);
            }
        } else {
            if (null != mContext)
                wordwrapMode = getOption(mContext, "WordWrapMode", 1);
        }
    }

    public static String getLanguage() {
        return language;
    }

    public static boolean getKorea() {
        return korea;
    }

    public static int getGrade() {
        return grade;
    }

    public static int getWordwrapMode() {
        return wordwrapMode;
    }

    public static int getFranceComputerBraille() {
        return mFranceComputerBraille;
    }
}
