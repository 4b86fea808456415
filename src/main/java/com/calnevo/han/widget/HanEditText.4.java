package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextBlock;
import com.calnevo.han.widget.edittext.HanEditTextDel;
import com.calnevo.han.widget.edittext.HanEditTextECB;
import com.calnevo.han.widget.edittext.HanEditTextInput;
import com.calnevo.han.widget.edittext.HanEditTextLangArabic;
import com.calnevo.han.widget.edittext.HanEditTextLangFrance;
import com.calnevo.han.widget.edittext.HanEditTextLangHebrew;
import com.calnevo.han.widget.edittext.HanEditTextLangJapan;
import com.calnevo.han.widget.edittext.HanEditTextLangKorea;
import com.calnevo.han.widget.edittext.HanEditTextMath;
import com.calnevo.han.widget.edittext.HanEditTextMove;
import com.calnevo.han.widget.edittext.HanEditTextNotePad;
import com.calnevo.han.widget.edittext.HanEditTextOption;
import com.calnevo.han.widget.edittext.HanEditTextOutput;
import com.calnevo.han.widget.edittext.HanEditTextRead;
import com.calnevo.han.widget.edittext.HanEditTextReading;
import com.calnevo.han.widget.edittext.HanEditTextSentence;
import com.calnevo.han.widget.edittext.HanEditTextTimeAndDate;
import com.calnevo.han.widget.edittext.HanEditTextTranslate;
import com.calnevo.han.widget.edittext.HanEditTextWord;

public class HanEditText extends android.widget.EditText implements HanWidget {
    final static private PoLog.Logger LOGGER = new PoLog.Logger("HanEditText").setEnable(false);
    protected Context mContext;

    private MODE_LANGUAGE mEditLanguage = MODE_LANGUAGE.LANGUAGE_ENGLISH;
    private String sSystemLanguage = "";
    private String sProductLanguage = "";

    // Common variables
    protected int mBrailleCode;
    private int mCellCount = 32;
    private int mCellCountProduct = 32;

    // Output
    private boolean mbTTS = true;
    private boolean mbBraille = true;
    private boolean mbLCD = true;
    private boolean mbSystem = false;
    private boolean mbBeepMode = true;

    // Control
    protected int mnCtlType = 4;
    /**
     * The default mask 15 is the value that the control 5 grade rules test for.
     */
    private int mMask = 15;
    private boolean mbNoDisplayControl = false;
    private boolean mbSetTextBrl = false;

    // ReadOnly
    protected boolean mbReadOnly;

    // Clear
    protected boolean mbEditTextClearMode = true;

    // CursorPos
    protected StringBuffer msBrlData = new StringBuffer();
    private int mDeleteCount = 0;
    private int mInsertCount = 0;
    private Point mpFocusPos = new Point(0, 0);

    private boolean mbNewPara = false;

    private boolean mbDisplayCursor = true;

    private boolean mbFileManager = false;

    private int mDisplayGradeOfBrl;

    private int mDisplayGradeOfBrlSave;


    private HanEditTextWord mEditTextWord;
    private HanEditTextInput mEditTextInput;
    private HanEditTextTranslate mEditTextTranslate;
    private HanEditTextSentence mEditTextSentence;

    private HanEditTextOption mEditTextOption;
    private HanEditTextMath mEditTextMath;

    private HanBrailleTranslator mBrailleTranslator;
    private HanBrailleTranslator mBrailleTranslatorControl;
    private HanBrailleTranslator mBrailleTranslatorGUIEdit;
    private HanEditTextECB mEditTextECB;
    private HanEditTextReading mEditTextReading;
    private HanEditTextTimeAndDate mEditTextTimeAndDate;
    private HanEditTextLangHebrew mEditTextLangHebrew;
    private HanEditTextLangKorea mEditTextLangKorea;
    private HanEditTextLangJapan mEditTextLangJapan;
    private HanEditTextLangArabic mEditTextLangArabic;
    private HanEditTextLangFrance mEditTextLangFrance;
    private HanEditTextBlock mEditTextBlock;
    private HanEditTextDel mEditTextDel;
    private HanEditTextMove mEditTextMove;
    private HanEditTextNotePad mEditTextNotePad;
    private HanEditTextOutput mEditTextOutput;
    private HanEditTextRead mEditTextRead;

    //For Grade Change
    public void callChangeGradeMode() {
        LOGGER.d("callChangeGradeMode() getGrade()=" + getGrade() + " mBrailleCode=" + mBrailleCode + " mpFocusPos.x=" + mpFocusPos.x);

        // An empty buffer or one holding only "\n" has nothing to retranslate. Braille and math
        // modes also keep the buffer as it is. In these cases only the grade and the braille code
        // are refreshed.
        if (mEditTextWord.isBrailleMode() ||
                getMathMode() ||
                getBufferLength() == 0 ||
                msBrlData.toString().equals("\n")) {
            SetReadingGrade(getDisplayGradeofBrl());
            mBrailleCode = getBrailleCode();
            return;
        }

        if (!mEditTextWord.getBullet().isEmpty()) {
            mEditTextWord.setBulletCount(mEditTextTranslate.strToBrl(mEditTextWord.getBullet(), true).length());
            mEditTextWord.setBulletCount(mEditTextWord.getWordprocessorBulletCount() + 1);
        }

        // In the English word processor the math helper rebuilds the whole buffer. SetReadingGrade
        // is not called on this path, and the cursor is set to column 0 instead of being mapped.
        if (sSystemLanguage.equals("en") &&
                mEditTextWord.getWordProcessor()) {
            String sTotalBrl = mEditTextMath.changeMathGradeMode();
            makeBufferData(sTotalBrl);

            onWordWrap();
            setCursorPosX(0);
            if (sSystemLanguage.equals("fr") && getGrade() == 2) {
                mEditTextSentence.parsingSentence(msBrlData.toString());
            } else {
                mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
            }
        } else {

            String strText = "";

            // In ASCII mode the buffer already holds the text, so it is copied without braille
            // translation. It is rebuilt in the same raw form below.
            if (mEditTextLangFrance.isAsciiMode()) {
                strText = msBrlData.toString();
            } else {
                strText = mEditTextTranslate.brlToStr(msBrlData.toString());
            }
            // The text and the cursor index are read out while the old grade is still in effect.
            // SetReadingGrade below changes the grade, and reading them after it would translate
            // the buffer with the new grade.
            int iPreviousBrailleCursor = mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), mpFocusPos.x);

            SetReadingGrade(getDisplayGradeofBrl());
            mBrailleCode = getBrailleCode();

            if (mEditTextLangFrance.isAsciiMode()) {
                makeBufferData(strText);
            } else {
                makeBrlData(strText, true);
            }

            onWordWrap();

            //大入力モードの時だけ、変換後のカーソル位置の補正をしない
            if (mEditTextLangJapan.isJapanDefaultInputMode()) {
                setCursorPosX(iPreviousBrailleCursor);
            } else {
                setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(strText, iPreviousBrailleCursor));
            }

            if (mEditTextLangFrance.isAsciiMode()) {
                mEditTextSentence.parsingSentence(msBrlData.toString());
            } else {
                mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));
            }
        }
    }

    //Korea Braille
    public void callChangeGradeModeKoreaBraille() {
        LOGGER.d("callChangeGradeModeKoreaBraille() getGrade()=" + getGrade() + " mBrailleCode=" + mBrailleCode + " mpFocusPos.x=" + mpFocusPos.x);

        if (mEditTextWord.isBrailleMode() ||
                mEditTextWord.getHBLBrailleMode() ||
                getMathMode() ||
                getBufferLength() == 0 ||
                msBrlData.toString().equals("\n")) {
            mEditTextOption.setKoreaBrailleMode(getHanGlobalOption("KoreaEnglishMode"));
            return;
        }

        if (!mEditTextWord.getBullet().isEmpty()) {
            mEditTextWord.setBulletCount(mEditTextTranslate.strToBrl(mEditTextWord.getBullet(), true).length());
            mEditTextWord.setBulletCount(mEditTextWord.getWordprocessorBulletCount() + 1);
        }

        String strText = "";
        strText = mEditTextTranslate.brlToStr(msBrlData.toString());
        // The cursor index is taken from the old braille before the Korea braille option is
        // switched. makeBrlData then rebuilds the buffer under the new option.
        int iPreviousBrailleCursor = mEditTextTranslate.convertPosBrlToTxt(msBrlData.toString(), mpFocusPos.x);

        mEditTextOption.setKoreaBrailleMode(getHanGlobalOption("KoreaEnglishMode"));
        makeBrlData(strText, true);

        onWordWrap();
        setCursorPosX(mEditTextTranslate.convertPosTxtToBrl(strText, iPreviousBrailleCursor));

        if (mEditTextLangFrance.isAsciiMode()) {
            mEditTextSentence.parsingSentence(msBrlData.toString());
        } else {
            mEditTextSentence.parsingSentence(mEditTextTranslate.brlToStr(msBrlData.toString()));

        }
    }

    public int getDisplayGradeOfBrlSave() {
        return mDisplayGradeOfBrlSave;
    }

    public int getViewInputGrade() {
        LOGGER.d("getViewInputGrade:");
        // Hebrew always uses grade 2. The option maps as 0 to 2, 2 to 1 and 1 to 0, and any other
        // value gives 2.
        if (sSystemLanguage.equals("iw")) {
            return 2;
        }

        int displayBrl = getHanGlobalOption("ViewInputGrade");
        if (displayBrl == 0) {
            return 2;
        } else if (displayBrl == 2) {
            return 1;
        } else if (displayBrl == 1) {
            return 0;
        }
        return 2;
    }

    public int getBrailleCodeValue() {
        return mBrailleCode;
    }

    public void setBrailleCodeValue(int value) {
        mBrailleCode = value;
    }

    public int getBrailleCode() {
        LOGGER.d("getBrailleCode:");
        // Hebrew, Korean and Japanese always give code 0 and leave mBrailleCode untouched. Other
        // languages store the option value in mBrailleCode as a side effect.
        if (sSystemLanguage.equals("iw") || sSystemLanguage.equals("ko") || sSystemLanguage.equals("ja")) {
            return 0;
        }
        return mBrailleCode = getHanGlobalOption("BrailleCode");
    }

    public int getDisplayGradeofBrl() {
        // Control 6 always shows grade 2. Control 5 with mask 15 shows grade 2 unless in the file
        // manager or English UEB. Otherwise the user's view input grade applies.
        if (mnCtlType == 6) {
            return 2;
        }

        if (mnCtlType == 5 &&
                mMask == 15) {
            if (!mbFileManager && !isEnglishUEBMode()) {
                return 2;
            }
        }
        return getViewInputGrade();
    }

    /**
     * Set the braille cell count and refresh braille buffer
     */
    public void setWordWrapCount(int nCount) {
        // All three translators must share the new count before rewrapping, or their line breaks
        // would differ. mCellCountProduct is not changed here.
        mCellCount = nCount;
        mBrailleTranslator.setCellCount(nCount);
        mBrailleTranslatorControl.setCellCount(nCount);
        mBrailleTranslatorGUIEdit.setCellCount(nCount);
        onWordWrap();
    }

    /**
     * Get current braille cell count
     *
     * @return braille cell count
     */
    public int getCellCount() {
        return mCellCount;
    }

    /**
     * This function return an actual display braille cell count of product.
     * So, it can be different to the cell count when the cell count is changed by user.
     * If you want to get the cell count of braille buffer, you have to use getCellCount function.
     *
     * @return actual display braille cell count of product
     */
    public int getCellCountProduct() {
        return mCellCountProduct;
    }

    /// Output
    public void setOutputTTS(boolean output) {
        mbTTS = output;
    }

    public boolean getOutputTTS() {
        return mbTTS;
    }

    public void setOutputBraille(boolean output) {
        mbBraille = output;
    }

    public boolean getOutputBraille() {
        return mbBraille;
    }

    public void setOutputLcd(boolean output) {
        mbLCD = output;
    }

    public boolean getOutputLCD() {
        return mbLCD;
    }

    public void setOutputMode(boolean value) {
        setOutputTTS(value);
        setOutputLcd(value);
        setOutputBraille(value);
    }

    public void setBeepMode(boolean beep) {
        mbBeepMode = beep;
    }

    public boolean getBeepMode() {
        return mbBeepMode;
    }

    /**
     * Cursor Modes
     */
    public void setDisplayCursor(boolean bCursor) {
        mbDisplayCursor = bCursor;
    }

    public boolean getDisplayCursor() {
        return mbDisplayCursor;
    }

    public void setMask(int nMask) {
        setMask(nMask, false);
    }

    /**
     * Set the mask value only without change Input Type.
     */
    public void setMaskOnly(int nMask) {
        // Unlike setMask, this sets no input type, control type or time and date mode.
        mMask = nMask;
    }

    public void setMask(int nMask, boolean passInputType) {
        mMask = nMask;

        // Input type 0 is InputType.TYPE_NULL. It is set for time, date, number and masks 19, 21
        // and 22. Mask 5 skips it when passInputType is true.
        if (getMaskTimeType() ||
                getMaskDateType()) {
            setInputType(0);
        } else if (mMask == 14 ||
                mMask == 10 ||
                mMask == 6) {
            setInputType(0);
        } else if (mMask == 19 ||
                mMask == 21) {
            setInputType(0);
        } else if (mMask == 5) {
            if ( ! passInputType )
                setInputType(0);
        } else if (mMask == 22) {
            setInputType(0);
        }
        // Masks 19, 21 and 22 also switch to control 6. Through setControl this forces English and
        // may change the control type again.
        if (mMask == 19 || mMask == 21 || mMask == 22) {
            setControl(6);
        }

        if (mEditTextTimeAndDate != null) {
            if (getMaskDateType()) {
                mEditTextTimeAndDate.setDateMode(mEditTextOption.getDateFormat());
            }

            if (getMaskTimeType()) {
                String value = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
                // A missing or empty TIME_12_24 setting means 12-hour mode. Any value other than
                // "12" means 24-hour mode.
                if (TextUtils.isEmpty(value)) {
                    mEditTextTimeAndDate.set24HourMode(false);
                } else {
                    mEditTextTimeAndDate.set24HourMode(!value.equals("12"));
                }
            }
            // This replaces any focus listener set on the view before. It runs only when the time
            // and date helper exists, whatever the mask is.
            setOnFocusChangeListener(mEditTextTimeAndDate.getOnFocusChangeListener());
        }
    }

    public int getMask() {
        return mMask;
    }

    public String getLabelText() {
        LOGGER.d("getLabelText: ");

        // This returns null when the view has no parent, no label view is found, or the label is
        // not a TextView.
        View parent = (View) this.getParent();
        if (parent == null) {
            return null;
        }

        View v = parent.getRootView().findViewById(this.getLabelFor());
        if (v == null) {
            return null;
        }

        if (v instanceof android.widget.TextView) {
            TextView tv = (TextView) v;
            CharSequence c = tv.getText();
            if (c == null) {
                return null;
            }
            return c.toString();
        }
        return null;
    }

    public HanEditTextTimeAndDate getEditTextTimeAndDate() {
        return mEditTextTimeAndDate;
    }

    public HanEditTextLangKorea getEditTextLangKorea() {
        return mEditTextLangKorea;
    }

    public HanEditTextLangHebrew getEditTextLangHebrew() {
        return mEditTextLangHebrew;
    }

    public HanEditTextLangJapan getEditTextLangJapan() {
        return mEditTextLangJapan;
    }

    public HanEditTextLangArabic getEditTextLangArabic() {
        return mEditTextLangArabic;
    }

    public HanEditTextLangFrance getEditTextLangFrance() {
        return mEditTextLangFrance;
    }

    public HanEditTextMath getEditTextMath() {
        return mEditTextMath;
    }

    public HanEditTextReading getEditTextReading() {
        return mEditTextReading;
    }

    public HanEditTextSentence getEditTextSentence() {
        return mEditTextSentence;
    }

    public HanEditTextOption getEditTextOption() {
        return mEditTextOption;
    }

    public HanEditTextMove getEditTextMove() {
        return mEditTextMove;
    }

    public HanEditTextTranslate getEditTextTranslate() {
        return mEditTextTranslate;
    }

    public HanEditTextBlock getEditTextBlock() {
        return mEditTextBlock;
    }

    public HanEditTextDel getEditTextDel() {
        return mEditTextDel;
    }

    public HanEditTextNotePad getEditTextNotePad() {
        return mEditTextNotePad;
    }

    public HanEditTextRead getEditTextRead() {
        return mEditTextRead;
    }

    public HanEditTextOutput getEditTextOutput() {
        return mEditTextOutput;
    }

    public HanEditTextWord getEditTextWord() {
        return mEditTextWord;
    }

    public HanEditTextECB getEditTextECB() {
        return mEditTextECB;
    }

    public HanEditTextInput getEditTextInput() {
        return mEditTextInput;
    }

    public int GetControlType() {
        return mnCtlType;
    }

    public int getControl() {
        return mnCtlType;
    }

    public boolean getControlCE() {
        return mnCtlType == 5 ||
                mnCtlType == 6;
    }

    public boolean getControlMultiLine() {
        return mnCtlType == 7 ||
                mnCtlType == 31;
    }

    /**
     * Date and time masks also count as number masks.
     */
    public boolean getMaskNumberType() {
        return mMask == 6 ||
                mMask == 5 ||
                mMask == 10 ||
                mMask == 14 ||
                getMaskDateType() ||
                getMaskTimeType();
    }

    public boolean getMaskTimeType() {
        return mMask == 17 ||
                mMask == 18 ||
                mMask == 4 ||
                mMask == 13;
    }

    public boolean getMaskDateType() {
        return mMask == 16 ||
                mMask == 2;
    }

    public boolean getMaskDateAndTimeType() {
        return mMask == 17 ||
                mMask == 16;
    }

    public boolean getMaskNumberAndTimeType() {
        return (mMask == 10) &&
                (mnCtlType == 5);
    }

    public void setControl(int iConType) {
        // The field is assigned before the branches, so SetReadingGrade called from here already
        // sees the new control type. Control 6 also forces English input.
        mnCtlType = iConType;
        if (iConType == 6) {
            setLanguage(MODE_LANGUAGE.LANGUAGE_ENGLISH);
            if (mMask == 19) {
                HanKeyTable.setHebrewInputLanguage(0);
            }

            // Mask 17 turns control 6 into control 5. Otherwise UEB picks 6 or 4 from the view
            // input grade, and all other codes get grade 2.
            if (mMask == 17) {
                mnCtlType = 5;
            } else {
                if (isUEBMode()) {
                    if (getViewInputGrade() == 2) {
                        mnCtlType = 6;
                    } else {
                        mnCtlType = 4;
                    }
                } else {
                    SetReadingGrade(2);
                }
            }
        } else if (iConType == 5 &&
                mMask == 15) {
            if (mbFileManager) {
                // The file manager flag is kept only for Korean, Arabic or a JP product. Elsewhere
                // it is cleared, so later grade checks treat the field as a plain control 5 field.
                if (sSystemLanguage.equals("ko") ||
                        mEditTextLangArabic.isArabicFunction() ||
                        sProductLanguage.equals("JP")) {
                    SetReadingGrade(getDisplayGradeofBrl());
                } else {
                    mbFileManager = false;
                    if (!isUEBMode()) {
                        SetReadingGrade(2);
                    }
                }
            } else if (!isUEBMode()) {
                SetReadingGrade(2);
            }
        }
    }

    public void setReadOnlyMode(boolean bReadOnly) {
        mbReadOnly = bReadOnly;
        // The translator may not exist yet. The flag is still stored either way.
        if (mBrailleTranslator != null) {
            mBrailleTranslator.setReadOnly(bReadOnly);
        }
    }

    public boolean getReadOnlyMode() {
        return mbReadOnly;
    }

    public int getBrailleGradeMode() {
        int iGrade;
        // Codes 3 and 7 use the saved display grade. All other codes derive the grade from the
        // code itself.
        switch (mBrailleCode) {
            case 3:
                iGrade = mDisplayGradeOfBrlSave;
                break;
            case 7:
                iGrade = mDisplayGradeOfBrlSave;
                break;
            default:
                iGrade = HimsCommonFunc.getBrailleGradeMode(mBrailleCode);
                break;
        }
        return iGrade;
    }

    public void SetReadingGrade(int iMode) {
        // The braille code is read again from the options first. Every later rule uses this fresh
        // value, not the cached field.
        mBrailleCode = getBrailleCode();

        // Control 6 always uses grade 2. Control 5 with mask 15 also uses grade 2, unless in the
        // file manager or English UEB. These are the same rules as in getDisplayGradeofBrl.
        if (mnCtlType == 6) {
            iMode = 2;
        } else if (mnCtlType == 5 &&
                mMask == 15) {
            if (!mbFileManager && !isEnglishUEBMode()) {
                iMode = 2;
            }
        }

        // For English, any braille code outside this list falls back to grade 2.
        if (sSystemLanguage.equals("en") &&
                mBrailleCode != 0 &&
                mBrailleCode != 1 &&
                mBrailleCode != 6 &&
                mBrailleCode != 7 &&
                mBrailleCode != 2 &&
                mBrailleCode != 5 &&
                mBrailleCode != 9 &&
                mBrailleCode != 10 &&
                mBrailleCode != 13 &&
                mBrailleCode != 14 &&
                mBrailleCode != 15 &&
                mBrailleCode != 3) {
            iMode = 2;
        }

        // In braille mode, or when mbSetTextBrl is set, the grade comes from the braille code and
        // iMode is ignored.
        mDisplayGradeOfBrl = isBrailleMode() ||
                mbSetTextBrl ? getBrailleGradeMode() : iMode;
    }

    public int getGrade() {
        return mDisplayGradeOfBrl;
    }

    /**
     * Clear Braille
     */
    public void setClearMode(boolean bClearMode) {
        // Besides the flag, this repositions the file name cursor. Use setClearModeValue to change
        // only the flag.
        setClearModeValue(bClearMode);
        setFileNameCursorPos();
    }

    public void setClearModeValue(boolean bClearMode) {
        mbEditTextClearMode = bClearMode;
    }

    public boolean getClearModeValue() {
        return mbEditTextClearMode;
    }

    public void setClearMode() {
        setClearMode(true);
    }

    /**
     * System UI
     */
    public void setSystemUI(boolean bSystem) {
        mbSystem = bSystem;
    }

    public boolean getSystemUI() {
        return mbSystem;
    }

    public MODE_LANGUAGE getLanguage() {
        return mEditLanguage;
    }

    public void setLanguage(MODE_LANGUAGE language) {
        mEditLanguage = language;
        // The cursor shape is refreshed only when the system language is Korean.
        if (sSystemLanguage.equals("ko"))
            setCursorShape();
    }

    public void setNoDisplayControl(boolean bNoDisplayControl) {
        mbNoDisplayControl = bNoDisplayControl;
    }

    public boolean getNoDisplayControl() {
        return mbNoDisplayControl;
    }

    public void initDeleteInsertCount() {
        mInsertCount = 0;
        mDeleteCount = 0;
    }

    public int getInsertCount() {
        return mInsertCount;
    }

    public void setInsertCount(int value) {
        mInsertCount = value;
    }

    public int getDeleteCount() {
        return mDeleteCount;
    }

    public void setDeleteCount(int value) {
        mDeleteCount = value;
    }

    public boolean getNewPara() {
        return mbNewPara;
    }

    public void setNewPara(boolean value) {
        mbNewPara = value;
    }

    /**
     * This uses the cached braille code. It may be stale until getBrailleCode or SetReadingGrade
     * refreshes it.
     */
    public boolean isEnglishUEBMode() {
        return sSystemLanguage.equals("en") &&
                getBrailleCodeValue() == 1;
    }

    /**
     * Unlike isEnglishUEBMode, this reads the option again through getBrailleCode, so it also
     * updates mBrailleCode.
     */
    private boolean isUEBMode() {
        return sSystemLanguage.equals("en") &&
                getBrailleCode() == 1;
    }

    public boolean isBrailleCodeUSAndUEB() {
        return getBrailleCodeValue() == 0 ||
                getBrailleCodeValue() == 1;
    }

    public enum MODE_LANGUAGE {
        LANGUAGE_ENGLISH,
        LANGUAGE_KOREA,
        LANGUAGE_JAPAN,
        LANGUAGE_EM_JAPAN,
    }

}
