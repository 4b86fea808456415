package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.inputkeytable.HanBrailleKeyTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.util.math.DenmarkMathFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;

import java.util.Locale;

public class HanEditTextOutput extends HanEditTextInputType {
  private static final String TAG = "HanEditTextOutput";
  private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

  private String msBrailleGameLCD = null;
  private int miBrlLabelLength = 0;
  private static final int OUTPUT_DATA_LCD = 0;
  private static final int OUTPUT_DATA_TTS = 1;
  private static final int OUTPUT_DATA_BRAILLE = 2;
  private static final int OUTPUT_DATA_DEBUG = 3;
  private boolean mbOutputTTSCallByLine = false;
  private HanBrailleKeyTable mDisplayBrailleDotTable = new HanBrailleKeyTable();
  private String msSaveBraille = "";

  public HanEditTextOutput(Context context, HanEditText edit) {
      super(context, edit);
  }

  public void setBrlLabelLength(int value) {
      miBrlLabelLength = value;
  }

  public int getBrlLabelLength() {
      return miBrlLabelLength;
  }

  public void setSaveBraille(String value) {
      msSaveBraille = value;
  }

  public String getSaveBraille() {
      return msSaveBraille;
  }

  public void setOutputTTSCallByLine(boolean value) {
      mbOutputTTSCallByLine = value;
  }

  public HanBrailleKeyTable getDisplayBrailleDotTable() {
      return mDisplayBrailleDotTable;
  }

  public void setBrailleGameLCD(String value) {
      msBrailleGameLCD = value;
  }

  private String getControlTypeTTS() {
      String ret = "";
      if (!mEditText.getMaskTimeType() && !mEditText.getMaskDateType()) {
          if (mEditText.getMask() == 19 || mEditText.getMask() == 20) {
              if (mEditText.GetControlType() == 4 && mEditText.getMask() == 19) {
                  ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_TTS); //"Edit box";
              } else {
                  ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_TTS); // "Computer Edit box";
              }
          } else {
              int iControlType = mEditText.GetControlType();

              switch (iControlType) {
                  case 5: // edit combo box
                      ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_TTS); // "Edit combo box";
                      break;
                  case 6: // display box
                      ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_TTS); // "Computer Edit box";
                      break;
                  case 7: // multi edit box
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_TTS); // "Multi-line Edit box";
                      break;
                  case 31: // MEB Read Only
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_READ_BOX_TTS);
                      break;
                  default:
                      if (!mEditText.getNoDisplayControl()) {
                              ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_TTS); // "Edit box";
                      }
                      break;
              }
          }
      } else {
          ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_TTS); // "Edit combo box";
      }
      return ret;
  }

  private String getControlTypeLCD() {
      String ret = "";
      if (!mEditText.getMaskTimeType() && !mEditText.getMaskDateType()) {
          if (mEditText.getMask() == 19 || mEditText.getMask() == 20) {
              if (mEditText.GetControlType() == 4 && mEditText.getMask() == 19) {
                  ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_LCD); //"Edit box";
              } else {
                  ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_LCD); // "Computer Edit box";
              }
          } else {
              int iControlType = mEditText.GetControlType();

              switch (iControlType) {
                  case 5: // edit combo box
                      if (mEditText.getEditTextECB().getEditMode()) {
                          ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_LCD); // "Edit combo box";
                      } else {
                          ret = mContext.getString(R.string.COMMON_LIST_LCD); // "List Box";
                      }
                      break;
                  case 6: // display box
                      ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_LCD); // "Computer Edit box";
                      break;
                  case 7: // multi edit box
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_LCD); // "Multi-line Edit box";
                      break;
                  case 31: // MEB Read Only
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_READ_BOX_LCD);
                      break;
                  default:
                      if (!mEditText.getNoDisplayControl()) {
                              ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_LCD); // "Edit box";
                      }
                      break;
              }
          }
      } else {
          ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_LCD); // "Edit combo box";
      }
      return ret;
  }

  private String getControlTypeBRL() {
      // no display control이면 컨트롤 정보를 출력하지 않는다.
      String ret = "";
      if (!mEditText.getMaskTimeType() && !mEditText.getMaskDateType()) {
          if (mEditText.getMask() == 19 || mEditText.getMask() == 20) {
              if (mEditText.GetControlType() == 4 && mEditText.getMask() == 19) {
                  ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_BRL); // "Edit box";
              } else {
                  ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL); // "Computer Edit box";
              }
          } else {

              int iControlType = mEditText.GetControlType();
              switch (iControlType) {
                  case 5: // edit combo box
                      ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_BRL); // "Edit combo box";
                      break;
                  case 6: // display box
                      ret = mContext.getString(R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL); // "Computer Edit box";
                      break;
                  case 7: // multi edit box
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_EDIT_BOX_BRL); // "Multi-line Edit box";
                      break;
                  case 31: // MEB Read Only
                      ret = mContext.getString(R.string.COMMON_CTRL_MULTI_READ_BOX_BRL);
                      break;
                  default:
                      if (!mEditText.getNoDisplayControl()) {
                          ret = mContext.getString(R.string.COMMON_CTRL_EDIT_BOX_BRL); // "Edit box";
                      }
                      break;
              }
          }
      } else {
          ret = mContext.getString(R.string.COMMON_CTRL_EDIT_COMBO_BOX_BRL); // "Edit combo box";
      }
      return ret;
  }

  private String getTitleAndDescription(String title, String description) {
      if (mEditText.getMask() == 19 && mEditText.getEditTextOption().getPassword() == 1) {
          StringBuilder sPass = new StringBuilder();
          if (description != null) {
              for (int i = 0; i < description.length(); i++) {
                  sPass.append("*");
              }
          }
          description = sPass.toString();
      }

      return  title + " " + description;
  }


  private String makeOutputDataBraille(String title, String sbrl, boolean bBrailleData) {
      miBrlLabelLength = 0;
      String description = mEditText.getEditTextTranslate().getTranslateBrl(title, sbrl, bBrailleData);

      if (!title.isEmpty()) {
          miBrlLabelLength = mEditText.getBrailleTranslate().strToBrl(title).length();
          miBrlLabelLength++;
      }

      String sControl = getControlTypeBRL();

      String ret = description;
      if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext)) {
          int iControlInformationOption = HanOption.getControlInformation(mContext);

          if (iControlInformationOption == 1 || iControlInformationOption == 2) {
              if (!sControl.isEmpty()) {
                  if (iControlInformationOption == 1) {
                      ret = sControl + " " + description;
                      miBrlLabelLength += sControl.length();
                      miBrlLabelLength++;
                  } else {
                      ret = description + " " + sControl;
                  }
              }
          }
      } else {
          if (!sControl.isEmpty()) {
              ret = sControl + " " + description;
              miBrlLabelLength += sControl.length();
              miBrlLabelLength++;
          }
      }
      return ret;
  }

  private String makeOutputDataControl(String control, String description, boolean bDirection) {
      if (control.isEmpty()) {
          return description;
      }

      if (bDirection) {
          return description + " " + control;
      }

      return control + " " + description;
  }


  public String makeOutputData(int dataType, String description) {
      if (description == null) {
          return "";
      }

      String sControl = "";
      switch (dataType) {
          case OUTPUT_DATA_LCD:
              sControl = getControlTypeLCD();
              break;
          case OUTPUT_DATA_BRAILLE:
              miBrlLabelLength = 0;
              sControl = getControlTypeBRL();
              break;
          case OUTPUT_DATA_TTS:
              sControl = getControlTypeTTS();
              break;
          case OUTPUT_DATA_DEBUG:
              sControl = getControlTypeLCD();
              break;
      }

      if (sControl.isEmpty()) {
          return description;
      }

      return description + " " + sControl;
  }


  public String makeOutputData(int dataType, String description, String title) {
      return makeOutputData(dataType, description, title, false);
  }

  public String makeOutputData(int dataType, String description, String title, boolean bBrailleData) {
      String ret = "";

      String sbrl = description;

      if (description == null && title == null) {
          return ret;
      }

      if (title == null) {
          title = "";
      }

      if (!TextUtils.isEmpty(title)) {
          description = getTitleAndDescription(title, description);
      }

      if (description != null) {
          switch (dataType) {
              case 0:
              case 1:
                  ret = makeOutputDataControl(getControlTypeLCD(), description, (dataType == 0) );
                  break;
              case 2:
                  ret = makeOutputDataBraille(title, sbrl, bBrailleData);
                  break;
              case 3:
              case 4:
                  ret = makeOutputDataControl(getControlTypeTTS(), description, (dataType == 3) );
                  break;
              case 5:
                  ret = description;
                  break;
              case 6:
                  ret = mEditText.getEditTextTranslate().getTranslateBrl(title, sbrl);
                  break;
          }
      }
      if (dataType == 1) {
          if (mEditText.getEditTextTimeAndDate().getOnlyOutputTime() || mEditText.getEditTextTimeAndDate().getOnlyOutputDate()) {
              mEditText.getEditTextTimeAndDate().setOnlyOutputTime(false);
              mEditText.getEditTextTimeAndDate().setOnlyOutputDate(false);
          }
      }
      return ret;
  }

  private void getOutputDataMRB(String sText, String brlStr, String sLCD, String sTTS, boolean bTTS) {
      int iControlInformationOption = mEditText.getEditTextOption().getControlInformation();
      String strLabel = "";
      String tts = "";
      String brl = "";
      String lcd = "";
      String debug = "";

      String sTextNoNl = sText.replace("\n", "");
      String brlStrNoNl = brlStr.replace("\n", "");

      String ttsStr = sTextNoNl;
      String lcdStr = sTextNoNl;
      String debugStr = brlStrNoNl;

      switch (iControlInformationOption) {
          case 0: // TTS Narration, No Control
              tts = makeOutputData(5, ttsStr, strLabel);
              brl = makeOutputData(6, brlStrNoNl, strLabel, true);
              lcd = makeOutputData(5, lcdStr, strLabel);
              debug = makeOutputData(5, debugStr, strLabel);
              break;
          case 1: // Braille Narration, No Control, TTS & Braille Control
              tts = makeOutputData(4, ttsStr, strLabel);
              brl = makeOutputData(2, brlStrNoNl, strLabel, true); //bracket contents - Braille
              lcd = makeOutputData(1, lcdStr, strLabel);
              debug = makeOutputData(1, debugStr, strLabel);
              break;

          case 2: // Debugging Version
              tts = makeOutputData(3, ttsStr, strLabel);
              brl = makeOutputData(2, brlStrNoNl, strLabel, true); //bracket contents - Braille
              lcd = makeOutputData(0, lcdStr, strLabel);
              debug = makeOutputData(0, debugStr, strLabel);
              break;
      }

      if( !bTTS){
          lcd = sLCD;
          tts = sTTS;
      }

      if(!mEditText.getOutputTTS()) {
          tts = "";
      }

      HanOutputData hanOutputData;
      if (!mEditText.getDisplayCursor()) {
          hanOutputData = new HanOutputData(mContext, lcd, tts, brl, debug, true);
      } else {
          hanOutputData = new HanOutputData(mContext, lcd, tts, brl, debug, true, brl.length(), 1);
      }

      mEditText.sendDisplayData(hanOutputData);
  }

  private void outputLineInWordProcessor(boolean bDisplayEnter, String brlStr, String sText, boolean bCursor) {
      if (!bDisplayEnter) {
          if (brlStr.equals("\n")) {          //엔터만 읽을때.
              if (mEditText.getBrlDataOriginal().length() == 1) {
                  brlStr = brlStr.replace("\n", "");
              }
          } else {
              brlStr = brlStr.replace("\n", "");
          }
      }

      String sLCD = sText;
      String sTTS = sText;

      if (!mEditText.getOutputTTS()) {
          sTTS = "";
      }

      if (brlStr.length() > mEditText.getCellCountProduct()) {
          if (!bCursor) {    // 왼쪽, 오른쪽 방향일때
              brlStr = HanStringUtil.rtrim(brlStr);
          }
      }

      onOutputAll(brlStr,
              sTTS.replace("\t","").replace(" ","").equals("\n") ||
                      brlStr.replace("\t","").replace(" ","").length() == 0,
              sTTS, sLCD, bCursor);
  }

  private void outputLineInNoTTS(boolean bDisplayEnter,
                                 String brlStr, String sText,
                                 String sTTS, String sLCD, boolean bTTS, boolean bCursor) {
      String currentDisplay;
      if (!mEditText.getWordprocessor() || bDisplayEnter) {
          currentDisplay = brlStr;
      } else {
          currentDisplay = brlStr.replace("\n", "");
      }

      onOutputAll(currentDisplay, bTTS, sTTS, sLCD.isEmpty() ? sText : sLCD, bCursor);
  }

  public void outputLine(boolean bForward) {
      outputLine(bForward, true, "", "", true, true);
  }

  public void outputLine(boolean bForward, boolean bTTS, String sTTS, String sLCD) {
      outputLine(bForward, bTTS, sTTS, sLCD, true, true );
  }
  
  public void outputLine(boolean bForward, boolean bTTS, String sTTS, String sLCD, boolean bDisplayEnter) {
      outputLine(bForward, bTTS, sTTS, sLCD, bDisplayEnter, true);
  }


  public void outputLine(boolean bForward, boolean bTTS, String sTTS, String sLCD, boolean bDisplayEnter, boolean bCursor) {
      String brlStr; //brl Data
      String sText; //Line data
      if (bForward == true) {

          int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
          if(mEditText.getEditTextNotePad().getCompressedMode()) {
              brlStr = mEditText.getEditTextNotePad().getNotepadCompressedModeLine();
          } else {
              brlStr = mEditText.getWordWrapLineText(iLine);
          }

          if (mEditText.getEditTextLangArabic().isArabicFunction()) {
              sText = mEditText.getEditTextTranslate().brlToStr(mEditText.getEditTextLangArabic().changeEnglishStart(mEditText.getEditTextLangArabic().isArabEngMode(iLine), brlStr, iLine));
          }
          //Line 읽기.
          else if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) { //일본어로 UEB 표기
              sText = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iLine);
          } else {
              sText = mEditText.getEditTextTranslate().brlToStr(brlStr);

          }

          if(mEditText.getLyricMode()) {
              getOutputDataMRB(sText, brlStr, sLCD, sTTS, bTTS);
              return;
          }

          if (sSystemLanguage.equals("ko") && !brlStr.equals("\n")) {
              if (mEditText.getLineCount() == 1 || mEditText.getLineCount() == 0 || (iLine + 1) == mEditText.getLineCount()) {
                  brlStr = mEditText.getEditTextTranslate().getBrailleDisplayData(mEditText.getEditTextTranslate().getTransDataTotal(), brlStr);
              } else {
                  brlStr = mEditText.getBrailleTranslate().brlToReadDisplayLinePos(mEditText.getBrlDataOriginal().toString(),
                          mEditText.getGrade(), iLine + 1, false, false);
              }
          }
      } else {
          if (mEditText.getWordprocessor() == false) {
              int iLen = mEditText.getBrlDataOriginal().length();
              mEditText.setCursorPosX(iLen - 1); //바로 갈수있게.
          } else {
              mEditText.setCursorPosX(0);
              mEditText.setDisplayCursorPos(0);
          }
          int iPos = mEditText.getLine();

          brlStr = mEditText.getWordWrapLineText(iPos); //마지막 라인.

          if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode() == true) { //일본어로 UEB 표기
              sText = mEditText.getEditTextLangJapan().getWordWrapLineTextJapan(iPos);
          } else {
              sText = mEditText.getEditTextTranslate().brlToStr(brlStr);
          }
          if (sSystemLanguage.equals("ko")) {
              brlStr = mEditText.getEditTextTranslate().getBrailleDisplayData(mEditText.getEditTextTranslate().getTransDataTotal(), brlStr);
          }
      }
      if (bTTS == false) {
          outputLineInNoTTS(bDisplayEnter, brlStr, sText, sTTS, sLCD, bTTS, bCursor);
          return;
      }
      if (mEditText.getWordprocessor() == true) {
          outputLineInWordProcessor(bDisplayEnter, brlStr, sText, bCursor);
      } else {
          onOutputAll(brlStr, bTTS, sTTS, sLCD, bCursor);
      }
  }


  public void outputWord(boolean bForward) {

      if (bForward == false) { // 앞쪽으로
          if (!mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX()).equals("\n")) {
              int iLen = mEditText.getBrlDataOriginal().length();
              mEditText.setCursorPosX(iLen); //바로 갈수있게.
          }
          mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
      }

      String str = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX());
      if (str.equals("\n")) {
          mEditText.setNewPara(true);
      }
      onOutputTTSCharDisplayCursor(str);
  }

  public String getCurrentCharWordSpace() {
       return getCurrentCharWordSpace(false);
  }

  public String getCurrentCharWordSpace(boolean bNoBullet) {
      if (mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()
              && mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX() == 0
              && mEditText.getBrlDataOriginal().charAt(0) == ' ') {
          return " ";
      }

      if(bNoBullet) {
          if (mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()
                  && mEditText.getBrlDataOriginal().length() > 0
                  && mEditText.getCursorPosX() == mEditText.getEditTextWord().getWordprocessorBulletCount()
                  && mEditText.getBrlDataOriginal().charAt(mEditText.getEditTextWord().getWordprocessorBulletCount()) == ' ') {
              return " ";
          }
      }

      return "";
  }

  public String getCurrentCharWordEnter() {
      if (mEditText.getEditTextWord().isCurrentEnterPosition()) {
          return String.format("%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
      }
      return "";
  }

  public String getCurrentChar() {
      String sBuffer = mEditText.getBrlDataOriginal().toString();

      if (sBuffer.length() == 0) {
          return mContext.getString(R.string.COMMON_EDIT_SPACE);//"빈칸";
      }

      if (mEditText.getEditTextLangArabic().isArabicFunction() && mEditText.GetControlType() != 6) {
          return mEditText.getBrailleTranslate().outputArabCharTTS(String.valueOf(sBuffer.charAt(mEditText.getCursorPosX())),
                  mEditText.getGrade(), mEditText.getBrailleCodeValue(),
                  HimsCommonFunc.isChangeEnglish(mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX()));
      }

      if (sSystemLanguage.equals("fr") || sSystemLanguage.equals("da") || sSystemLanguage.equals("iw")) {
          int ch = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());
          if (sSystemLanguage.equals("fr")) {
              ch = mEditText.getEditTextLangFrance().getCurrentChar(ch);
          }

          String brailleData = mEditText.getBrlDataOriginal().toString();
          if (mEditText.getEditTextLangFrance().isBrailleDocumentMode()) {
              if (mEditText.getEditTextLangFrance().getFranceBrailleTable() == 0) {
                  brailleData = mEditText.getEditTextLangFrance().convertBrailleFR(brailleData);
              }
          }

          sBuffer = HimsEditSoundFunc.getInstance(mContext)
                  .getTTSChar(mContext, ch, 0,
                          mEditText.getGrade(), mEditText.getBrailleCodeValue(),
                          mEditText.getLanguage(), mEditText.getCursorPosX(),
                          brailleData,
                          mEditText.getMask());

          return sBuffer;
      }


      if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor()
          && (mEditText.getMathMode() || mEditText.getEditTextMath().isCheckMath())) {
            sBuffer = mEditText.getEditTextMath().getMathString(mEditText.getBrlDataOriginal().toString(),
                mEditText.getCursorPosX(), mEditText.getCursorPosX() + 1);
            if (!sBuffer.isEmpty()) {
                if( sBuffer.length() == 2) {
                    if (sBuffer.charAt(1) == '(' || sBuffer.charAt(1) == ')'|| sBuffer.charAt(1) == '|') {
                        //보이면 표시 한글자만 음성 출력하는 문제 때문에 넣음
                        sBuffer = sBuffer.substring(1);
                    }
                }
                return sBuffer;
            }

      }


      //TTS
      //한국어 자모음은 기능키였기 때문에 특별히 여기서 구현함.
      if (sSystemLanguage.equals("ko")) {
          String sValue = mEditText.getEditTextLangKorea().getCurrentChar(sBuffer);
          if( !sValue.isEmpty() ) {
              return sValue;
          }
      }
      if (HimsEditSoundFunc.getInstance(mContext).isOneCharAbbr(true, mEditText.getBrailleCodeValue(), mEditText.getGrade(),
              mEditText.getBrlDataOriginal().toString(), mEditText.getCursorPosX())) {
          //한글에서 dot이 join 일떄
          if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 46) {
              sBuffer = HimsEditSoundFunc.getInstance(mContext)
                      .getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 0,
                              mEditText.getGrade(), mEditText.getBrailleCodeValue(),
                              mEditText.getLanguage(), mEditText.getCursorPosX(),
                              mEditText.getBrlDataOriginal().toString(),
                              mEditText.getMask());
          } else {
              sBuffer = mEditText.getEditTextTranslate()
                      .brlToStr(String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX())));
          }
      } else {

          if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 32) {
              sBuffer = " ";
          } else if (sSystemLanguage.equals("ko") && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == 214
                  && mEditText.getCursorPosX() + 2 < mEditText.getBrlDataOriginal().length()) {
              //숫자 6점일때 사전 읽기를 위해
              sBuffer = mEditText.getEditTextTranslate()
                      .brlToStr(String.format(Locale.US, "%c%c%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()),
                              mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 1), mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() + 2)));
          } else {
              sBuffer = HimsEditSoundFunc.getInstance(mContext)
                      .getTTSChar(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()), 0,
                              mEditText.getGrade(), mEditText.getBrailleCodeValue(),
                              mEditText.getLanguage(), mEditText.getCursorPosX(),
                              mEditText.getBrlDataOriginal().toString(),
                              mEditText.getMask());
          }
      }

      //특수문자
      if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {
          sBuffer = String.format(Locale.US, "%c", mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
          String sMesage = HimsCommonFunc.getSymbolToString(mContext, mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()));
          if (!sMesage.isEmpty()) {
              sBuffer = sMesage;
          }
      }

      //Display Box에서 기호 한 글자는 기호 이름으로 읽는다.
      if(mEditText.GetControlType() == 6 && sBuffer.length() == 1 && HimsEditSoundFunc.isPunctuation(sBuffer.charAt(0))) {
          int index = -1;
          if (sBuffer.charAt(0) >= 0x21 && sBuffer.charAt(0) <= 0x2f) {
              index = sBuffer.charAt(0) - 0x21;
          } else if (sBuffer.charAt(0) >= 0x3a && sBuffer.charAt(0) <= 0x40) {
              index = sBuffer.charAt(0) - 0x2B;
          } else if (sBuffer.charAt(0) >= 0x5b && sBuffer.charAt(0) <= 0x60) {
              index = sBuffer.charAt(0) - 0x45;
          } else if (sBuffer.charAt(0) >= 0x7b && sBuffer.charAt(0) <= 0x7e) {
              index = sBuffer.charAt(0) - 0x5f;
          }

          if (index >= 0 && index <= 31) {
              sBuffer = HimsEditSoundFunc.getStringRes2(mContext, index);
          }
      }

      if (sBuffer.equals("\n")) {
          return sBuffer;
      }

      if (sBuffer.trim().isEmpty()) {
          if(isControlChar(sBuffer)) {
              sBuffer = getControlCharTTS(sBuffer);
          } else {
              sBuffer = mContext.getString(R.string.COMMON_EDIT_SPACE);//"빈칸";
          }
          return sBuffer;
      }

      //기호 변경 (+ -같은 경우.)
      if (sBuffer.length() > 0) {
          String sData = HimsEditSoundFunc.getInstance(mContext).changePunctuationKorea(mContext, sBuffer.charAt(0));
          if (sData.equals("") == false) {
              sBuffer = sData;
          }
      }
      return sBuffer;
  }

  private boolean isControlChar(String sBuffer) {
      return  sBuffer.equals("\t") || sBuffer.equals("\f") || sBuffer.equals("\u000b");
  }

  private String getControlCharTTS(String sBuffer) {
      if (sBuffer.equals("\t")) {
          sBuffer = mContext.getString(R.string.COMMON_FMD_FORM_TAB);//"탭";
      } else if (sBuffer.equals("\f")) {
          sBuffer = mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR12);//"컨트롤문자 쪽나눔";
      } else if (sBuffer.equals("\u000b")) {
          sBuffer = mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR11);//"컨트롤 문자 줄나눔";
      }
      return sBuffer;
  }

  private String replaceControlChar(String sBraille, String value) {
      String ret;
      //현재 cursor 위치가 해당 제어 문자일때만 표지를 살려야 함.
      if (mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length() && mEditText.getCursorPosX() > -1) {
          if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) != value.charAt(0)) {
              ret = sBraille.replace(value, "");
          } else {
              ret = sBraille;
          }
      } else {
          ret = sBraille;
      }

      return ret;
  }

  public void outputChar(boolean bForward) {

      if (mEditText.getBrlDataOriginal().length() == 0) {
          return;
      }

      if (bForward == false) { // 앞쪽으로
          mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length()-1); //바로 갈수있게.
      } else {
          if (mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length()) { //맨뒷글자에서 오른쪽 방향키 눌렀을때.
              return;
          }
      }

      String sBuffer = getCurrentChar();
      onOutputTTSChar(sBuffer);
  }

  public void outputSentence(boolean bForward) {
      String sBuffer = "";
      if (bForward == false) { // 앞쪽으로
          mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length() - 1); //바로 갈수있게.
          mEditText.getEditTextSentence().setSentenceValue(mEditText.getEditTextSentence().getSentenceSize() - 1);
      }
      if (mEditText.getEditTextSentence().getSentenceSize() == 0) {
          mEditText.getEditTextSentence().setSentenceValue(0);
          sBuffer = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);//"빈 줄";
      } else {
          sBuffer = mEditText.getEditTextSentence().getSentence(mEditText.getEditTextSentence().getCurrSentenceIdx());
      }

      onOutputTTSChar(sBuffer);
  }

  public void outputParagraph() {
      String sBuffer = mEditText.getTextBuffer().get(mEditText.getCurrSentenceLine()).toString();
      if (sBuffer.equals("\n") || sBuffer.isEmpty()) {
          sBuffer = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);//"빈 줄";
      }
      onOutputTTSChar(sBuffer);
  }

  public void onOutputDisplay(String sText, String sBraille) {
      onOutputDisplay(sText, sBraille, false);
  }

  private void onOutputDisplay(String sText, String sBraille, boolean bDisplayEnter) {
      if (!mEditText.getOutputTTS() && !mEditText.getOutputLCD() && !mEditText.getOutputBraille()) {
          return;
      }

      if (!bDisplayEnter) {
          sBraille = sBraille.replace("\n", "");
      }

      int iCursorLen = 1;
      int iCursorPos = mEditText.getDisplayCursorPos();

      if (sSystemLanguage.equals("ko")) {
          String sTotal = mEditText.getEditTextTranslate().getTransDataTotal();
          sBraille = mEditText.getEditTextTranslate().getBrailleDisplayData(sTotal, sBraille);
          sBraille = sBraille.replace(String.format(Locale.US, "%c", 127), " ");
      } else {
          if (mEditText.getCellCountProduct() < mEditText.getCellCount() && sBraille.length() > mEditText.getCellCount()) {
              sBraille = mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sBraille);
          }
          if (mEditText.getCellCountProduct() < mEditText.getCellCount() && sBraille.length() >= mEditText.getCellCountProduct()) {
              sBraille = mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sBraille);
              if (mEditText.getDisplayCursorPos() != -1) {
                  iCursorPos = mEditText.getDisplayCursorPosOver();
              }
          }
      }

      if (sSystemLanguage.equals("fr")) {
          sBraille = mEditText.getEditTextLangFrance().getOutputDisplay(sBraille);
      }

      if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode() == true) { //일본어로 UEB 표기
          iCursorPos -= mEditText.getEditTextLangJapan().getJapanOutputBrlCursor();
          if (iCursorPos < 0) {
              iCursorPos = 0;
          }
      }

      if (mEditText.getEditTextNotePad().getDisplayMark() == true) {
          if (iCursorPos >= 0) {
              sBraille = sBraille.substring(0, iCursorPos) + mEditText.getFunctionSymbol() + "pl" + mEditText.getEditTextNotePad().getMarkName() + sBraille.substring(iCursorPos);
          } else {
              sBraille = mEditText.getEditTextNotePad().getMarkName() + sBraille.substring(0);
          }
          iCursorLen = 4;
      }

      if (mEditText.getEditTextNotePad().getDisplayAutoWordWrap() == true) {
          if (iCursorPos >= 0) {
              sBraille = sBraille.substring(0, iCursorPos) + mEditText.getFunctionSymbol() + "l " + sBraille.substring(iCursorPos);
          } else {
              sBraille = mEditText.getFunctionSymbol() + "l " + sBraille.substring(0);
          }
          iCursorLen = 3;
      }

      if (!mEditText.getEditTextWord().getFormatView()) {
          sBraille = mEditText.getEditTextMove().removeSpecialCharacter(sBraille);
      }

      if (false == mEditText.getOutputBraille()) {
          sBraille = "";
      }

      if (sBraille.length() > mEditText.getCellCountProduct()) {
          sBraille = HanStringUtil.rtrim(sBraille);
      }

      if (mEditText.getEditTextWord().getFormatView()) {
          sBraille = mEditText.getEditTextWord().getAlignmentSign() + mEditText.getEditTextWord().getImageSign() + sBraille;

          if (iCursorPos == 0) {
              iCursorPos += mEditText.getEditTextWord().getAlignmentSign().length();
              iCursorPos += mEditText.getEditTextWord().getImageSign().length();
          }
      }

      if (mEditText.getImageContentsMode()) {
          iCursorPos = -1;
          if (!sText.isEmpty()) {
              sText = mContext.getString(R.string.COMMON_IMAGE_TTS) + " " + sText;
          }
      }

      if (mEditText.getEditTextLangFrance().isNotFranceComputerBraille() && !mEditText.isBrailleMode()
              && mEditText.getEditTextWord().isNotWordProcessorMode()) { //프랑스 그레이드 3: 변환 브레이유 표

          if (sBraille.endsWith(mEditText.getEnterSign())) {
              sBraille = mEditText.getEditTextLangFrance().convertBraille(sBraille.substring(0, sBraille.length() - 2));
              sBraille = sBraille + mEditText.getEnterSign();
          } else {
              sBraille = mEditText.getEditTextLangFrance().convertBraille(sBraille);
          }
      }

      HanOutputData hanOutputData = getOutputDefault(mEditText.getDisplayCursor(),
              sText, "",
              sBraille, sText, iCursorPos, iCursorLen);

      mEditText.sendDisplayData(hanOutputData);
  }


  public void onOutputAll(String sText) {
      if (mEditText.getWordprocessor()) {
          onOutputAll(sText, true); //line 출력
      } else {
          onOutputAll(mEditText.getEditTextTranslate().strToBrl(sText, false), false, sText, sText, true);
      }
  }

  private void onOutputAll(String sText, boolean bCursor) {
      if (mEditText.getWordprocessor()) {
          onOutputAll(sText, true, "", "", bCursor);
      } else {
          onOutputAll(mEditText.getEditTextTranslate().strToBrl(sText, false),
                  false, sText, sText, bCursor);
      }
  }

  private void onOutputAll(String sText, boolean bTTS, String sOutputTTS, String sOutputLCD, boolean bCursor) {
      if (!mEditText.getOutputTTS() && !mEditText.getOutputLCD() && !mEditText.getOutputBraille()) {
          return;
      }

      if (sText == null) {
          return;
      }

      //번역을 다 마치고 화면에 표시하는건 startpos가 항상 0이여야 한다.
      mEditText.getEditTextInput().setDisplayStartPos(0);

      String brlStr;
      String sLCD;
      String sTTS;

      sTTS = sText.replace("\n","");
      sLCD = sText;
      if (bTTS && !mEditText.getWordprocessor()) {
          if(sOutputTTS.isEmpty()) {
              sTTS = mEditText.getEditTextTranslate().brlToStr(sText).replace("\n", "");
          }
          if(sOutputLCD.isEmpty()) {
              sLCD = mEditText.getEditTextTranslate().brlToStr(sText);
          }
      }

      brlStr = sText;
      if (mEditText.getCursorPosX() != mEditText.getBrlDataOriginal().length()) {
          if (mEditText.getWordprocessor()) {
              int nCursor = mEditText.getDisplayCursorPos();
              if (mEditText.getDisplayCursorPos() < 0) {
                  nCursor = 0;
              }

              if (brlStr.length() == 0 || nCursor >= brlStr.length() || brlStr.charAt(nCursor)  != '\n') {
                  if (mEditText.getEditTextWord().getFormatView()) {
                      brlStr = brlStr.replace("\n", " " + mEditText.getEnterSign()); //맨뒤만 엔터 표시현결.
                  } else {
                      brlStr = brlStr.replace("\n", ""); //엔터뺀다.
                  }
              }
          } else {
              brlStr = brlStr.replace("\n", ""); //엔터뺀다.

          }
      }

      if (sSystemLanguage.equals("fr")) {
          brlStr = mEditText.getEditTextLangFrance().getOutputAllBraille(brlStr, bCursor);
      }

      if (sTTS.isEmpty() || (sTTS.replace(" ", "").replace("\t", "").length() == 0)) {
          if (sText.equals("\n") && mEditText.getBrlDataOriginal().length() >1) {
              sTTS = mContext.getString(R.string.COMMON_EDIT_PARAG);//"문단";
          } else {
              sTTS = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);//"빈 줄";
          }

      }

      if (!mEditText.getOutputTTS()) {
          sTTS = "";
      }

      if (!mEditText.getOutputLCD()) {
          sLCD = "";
      }

      if (!mEditText.getOutputBraille()) {
          brlStr = "";
      }

      if (!bTTS) {
          sTTS = sOutputTTS;
          sLCD = sOutputLCD;
      }

      if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getWordprocessor()
              && (mEditText.getMathMode() || mEditText.getEditTextMath().isCheckMath())) {
          sTTS = HimsEditSoundFunc.getInstance(mContext).getNemethWord(mContext, sTTS);
      }

      if (sSystemLanguage.equals("ko")) {
          sTTS = mEditText.getEditTextLangKorea().getCurrentTTS(sTTS, bTTS, sOutputTTS);
          brlStr = brlStr.replace(String.format(Locale.US, "%c", 127), " ");
      }

      if (mEditText.getCellCountProduct() < mEditText.getCellCount() && brlStr.length() > mEditText.getCellCountProduct()) {
          String sOriginal = brlStr;
          brlStr = mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sOriginal);
          // Read tts. 설정일때.
          if (mEditText.getEditTextOption().getScrollVoice() == 1 && bCursor == false) {
              sTTS = mEditText.getEditTextTranslate().brlToStr(mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sOriginal, true));
          }
      }

      int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
      int iRemoveCount = 0;
      if (mEditText.getEditTextLangArabic().isArabicFunction()) {
          StringBuilder sNewBraille = new StringBuilder();
          iRemoveCount = mEditText.getEditTextLangArabic().removeArabicEnglishSign(brlStr, iLine, iRemoveCount, sNewBraille);
          if (sNewBraille.length() != 0) {
              brlStr = sNewBraille.toString();
          }
      }

      if (sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {
          StringBuilder para = new StringBuilder();
          for (int i = 0; i < sLCD.length(); i++) {
              if (sLCD.charAt(i) <= ' ') {
                  para.append(String.valueOf(sLCD.charAt(i)));
              } else {
                  para.append(String.valueOf((char) mDisplayBrailleDotTable.getIntValue(HanKeyTable.getIntKey(mContext, sLCD.charAt(i)))));
              }
          }

          sLCD = para.toString();
      }

      HanOutputData hanOutputData;

      if (mEditText.getEditTextReading().isAutoScroll()) {
          if ((brlStr.length() == mEditText.getCellCount() + 1 && brlStr.charAt(mEditText.getCellCount()) == 0x20)) {
              brlStr = brlStr.substring(0, mEditText.getCellCount());
          }

          //brailletimer 설정 두개일때.
          if (mEditText.getEditTextOption().getScrollVoice() == 1) {
              hanOutputData = new HanOutputData(mContext, sLCD, sTTS, brlStr, sText, true);
          } else {
              hanOutputData = new HanOutputData(mContext, sLCD, "", brlStr, sText, true);
          }
      } else {
          if (mEditText.getControlCE()) {
              hanOutputData =  getOutputDefault(bCursor, sLCD, sTTS,
                      brlStr, sText, mEditText.getDisplayCursorPos(), 1);
          }
          else if (mEditText.GetControlType() == 4 || mEditText.GetControlType() == 7) { //어차피 편집기는 line 출력
              onOutputAllEditBox(sLCD, sTTS, brlStr, sText, iLine, iRemoveCount, bCursor);
              return;
          } else {
              hanOutputData = getOutputDefault(bCursor, sLCD, sTTS,
                      brlStr, sText, mEditText.getDisplayCursorPos(), 1);
          }
      }

      mEditText.sendDisplayData(hanOutputData);
  }

  private void onOutputAllEditBox(String sLCD, String sTTS, String sBraille, String sText, int iLine, int iRemoveCount, boolean bCursor) {
      String sBraille1 = sBraille;
      HanOutputData hanOutputData;
      if (!mEditText.getWordprocessor()) {
          hanOutputData = getOutputDefault(bCursor, sLCD, sTTS, sBraille,
                  sText, mEditText.getDisplayCursorPos(), 1);
          mEditText.sendDisplayData(hanOutputData);
      }
      if (!TextUtils.isEmpty(mEditText.getEditTextWord().getCmd())) {
          StringBuilder sb  = new StringBuilder(sBraille);
          String sBraille2 = sb.insert(mEditText.getDisplayCursorPos(), mEditText.getEditTextWord().getCmd()).toString();
          outputDirectDisplay(sLCD, sBraille2);
          return;
      }
      if (mEditText.getEditTextLangFrance().isNotFranceComputerBraille() && !mEditText.isBrailleMode()
              && mEditText.getEditTextWord().isNotWordProcessorMode()) { //프랑스 그레이드 3: 변환 브레이유 표

          if (sBraille.endsWith(mEditText.getEnterSign())) {
              sBraille1 = mEditText.getEditTextLangFrance().convertBraille(sBraille.substring(0, sBraille.length() - 2));
              sBraille1 = sBraille1 + mEditText.getEnterSign();
          } else {
              sBraille1 = mEditText.getEditTextLangFrance().convertBraille(sBraille);
          }
      }

      if (mEditText.getEditTextWord().isWordProcessorMode()
              && (mEditText.IsLastLine() || mEditText.getEditTextNotePad().isLastLineWhenCompressedMode())
              && mEditText.getEditTextNotePad().getCompressedOption()) {
          String sNextLine = mEditText.getEditTextNotePad().getNextParagraph(sBraille1.length());
          sBraille1 += " " + sNextLine;
          sLCD += (" " + mEditText.getEditTextTranslate().brlToStr(sNextLine));
      }
      if (sBraille1.length() >= mEditText.getCellCountProduct() + 1) {
          if (sBraille1.substring(mEditText.getCellCountProduct()).trim().equals(mEditText.getEnterSign()) && !mEditText.getEditTextWord().isCurrentEnterPosition()) {
              sBraille1 = sBraille1.substring(0, sBraille1.length() - 2);
          }
      }
      hanOutputData = onOutputAllMessage(sLCD, sTTS, sBraille1, sText, iLine, iRemoveCount, bCursor);

      mEditText.sendDisplayData(hanOutputData);
  }

  private HanOutputData onOutputAllMessage(String sLCD, String sTTS, String sBraille, String sText, int iLine, int iRemoveCount, boolean bCursor) {
      HanOutputData hanOutputData;

      int iCursorLen = 1;

      if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode() == true) { //일본어로 UEB 표기
          iCursorLen = mEditText.getEditTextLangJapan().getCursorLength();
      }

      if(sBraille.length() != 0) {
          if (mEditText.getDisplayCursorPos() < sBraille.length() && sBraille.charAt(mEditText.getDisplayCursorPos()) == '\n') { // 엔터 처리
              if (mEditText.getEditTextWord().getFormatView() == false) {
                  sBraille = sBraille.replace("\n", "");
                  iCursorLen = 1;
              } else {
                  sBraille = sBraille.replace("\n", " " + mEditText.getEnterSign());
                  iCursorLen = 3;
              }
          }
      }

      if (!mEditText.getEditTextWord().getFormatView()) {
          if( sBraille.length() > 0 && mEditText.getDisplayCursorPos() < sBraille.length() && mEditText.getEditTextMove().isEndParaSing(sBraille.charAt(mEditText.getDisplayCursorPos()))) {
              sBraille = sBraille.replace("\t", " ");
          } else {
              sBraille = mEditText.getEditTextMove().removeSpecialCharacter(sBraille);
          }
      }

      if (sTTS.equals("\f") || sTTS.equals("\u000b")) {
          sTTS = getControlCharTTS(sTTS);
      }

      if ((sBraille.length() == mEditText.getCellCount() + 1 && sBraille.charAt(mEditText.getCellCount()) == 0x20)) {
          sBraille = sBraille.substring(0, mEditText.getCellCount());
      }

      int iCursorPos = mEditText.getDisplayCursorPos(); //맨 뒤로.

      if ((iLine == 0 || iLine == -1) && mEditText.getEditTextWord().getFormatView()) {
          sBraille = mEditText.getEditTextWord().getAlignmentSign() + mEditText.getEditTextWord().getImageSign() + sBraille;
          if (iCursorPos == 0) {
              iCursorPos += mEditText.getEditTextWord().getAlignmentSign().length();
              iCursorPos += mEditText.getEditTextWord().getImageSign().length();
          }
      }

      if (mEditText.getImageContentsMode()) {
          iCursorPos = -1;
          if (!sText.isEmpty()) {
              sTTS = mContext.getString(R.string.COMMON_IMAGE_TTS) + " " + sTTS;
          }
          sLCD = mContext.getString(R.string.COMMON_IMAGE_LCD) + " " + sLCD;
      }

      if (mEditText.getCellCountProduct() < mEditText.getCellCount() && sBraille.length() > mEditText.getCellCountProduct()) {
          if (mEditText.getDisplayCursorPos() != -1) {
              iCursorPos = mEditText.getDisplayCursorPosOver();
          }
      }

      iCursorPos -= iRemoveCount;

      if (mEditText.getEditTextMath().getUseMathMode() && (mEditText.getWordprocessor()
              || sBraille.contains(HanEditTextMath.MATH_START_TEXT)
              || sBraille.contains(HanEditTextMath.MATH_END_TEXT))) {
          iCursorPos = mEditText.getEditTextMath().changeMathCursorPos(sBraille, iCursorPos);
          sBraille = HimsCommonFunc.changeMathBrailleData(sBraille);
      }

      if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode() == true) { //일본어로 UEB 표기
          iCursorPos -= mEditText.getEditTextLangJapan().getJapanOutputBrlCursor();
          if (iCursorPos < 0) {
              iCursorPos = 0;
          }
      }

      if (mEditText.getBrlDataOriginal().length() != 0 && mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()) {
          if ( sSystemLanguage.equals("ko") && iCursorLen == 1 ) { //wordprocessor
              if(mEditText.getHBLBrailleMode() || !mEditText.isBrailleMode()) {
                  iCursorLen = mEditText.getBrailleTranslate().brlToReadDisplayCursorLen(mEditText.getBrlDataOriginal().toString(), mEditText.getGrade(),
                          mEditText.getCursorPosX(), mEditText.getLineOffsetOriginal());
              }
          }
      }

      if (mEditText.getEditTextNotePad().getDisplayMark() == true) {
          if (iCursorPos >= 0) {
              sBraille = sBraille.substring(0, iCursorPos) + mEditText.getFunctionSymbol() + "pl" + mEditText.getEditTextNotePad().getMarkName() + sBraille.substring(iCursorPos);
          } else {
              sBraille = mEditText.getEditTextNotePad().getMarkName() + sBraille.substring(0);
          }
          iCursorLen = 4;

          if (mEditText.getEditTextNotePad().getMarkVoiceOutput() == true) {
              sTTS = mContext.getString(R.string.COMMON_MSG_CONTROL_CHAR32) + " "+mEditText.getEditTextNotePad().getMarkName();
          }
          mEditText.getEditTextNotePad().setMarkVoiceOutput(false);
      }

      if (mEditText.getEditTextNotePad().getDisplayAutoWordWrap() == true) {
          if (iCursorPos >= 0) {
              sBraille = sBraille.substring(0, iCursorPos) + mEditText.getFunctionSymbol() + "l " + sBraille.substring(iCursorPos);
          } else {
              sBraille = mEditText.getFunctionSymbol() + "l " + sBraille.substring(0);
          }
          iCursorLen = 3;
          if (mEditText.getEditTextNotePad().getAutoWordWrapVoiceOutput() == true) {
              sTTS = mContext.getString(R.string.WRD_FMD_FORM_SOFTCR);
          }
          mEditText.getEditTextNotePad().setMarkVoiceOutput(false);
      }


      if (sBraille.length() > mEditText.getCellCountProduct()) {
          // 셀 수를 넘는 부분이 공백뿐이면 셀 수에 맞게 자른다.
          String sTemp = sBraille.substring(mEditText.getCellCountProduct());
          if (sTemp.replace(" ", "").length() == 0) {
              sBraille = sBraille.substring(0, mEditText.getCellCountProduct());
          }
      }

      LOGGER.d("onOutputAll: sLCD=[" + sLCD + "]sTTS=[" + sTTS + "]sBraille=[" + sBraille + "]mEditText.getDisplayCursorPos()=[" + mEditText.getDisplayCursorPos() + "]");

      hanOutputData = getOutputDefault(bCursor, sLCD, sTTS, sBraille,
              sText, iCursorPos, iCursorLen);


      return hanOutputData;
  }

  public void onOutputDisplayAndTtsAndCursor(String displayStr, String ttsStr) {
    if (!mEditText.getOutputTTS() && !mEditText.getOutputLCD() && !mEditText.getOutputBraille()) {
      return;
    }

    //번역을 다 마치고 화면에 표시하는건 startpos가 항상 0이여야 한다.
    mEditText.getEditTextInput().setDisplayStartPos(0);

    String sLCD;
    String sTTS;
    String sBraille;

    int iLine = mEditText.onGetLineOffset(mEditText.getCursorPosX());
    sTTS = ttsStr;
    sBraille = displayStr.replace("\n", "");


    if (mEditText.getLineCount() == 1) {
      if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
        sBraille = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().substring(mEditText.getEditTextLangJapan().getLineOffsetJapan().get(0));
        sLCD = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(0));
      } else {
        sBraille = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(0));
        sLCD = mEditText.getEditTextTranslate().brlToStr(sBraille);
      }
    } else if( iLine == -1){
      sLCD = "";
    }
    else if (iLine + 1 < mEditText.getLineCount()) { //마지막라인 아닌경우.

      int nJJ = mEditText.getLineWordWap(iLine) + mEditText.getLineWordWap(iLine + 1) - 1;
      if (nJJ >= mEditText.getBrlDataOriginal().length()) {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
          sBraille = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().substring(mEditText.getEditTextLangJapan().getLineOffsetJapan().get(iLine));
          sLCD = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine));
        } else {
          sBraille = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine));
          sLCD = mEditText.getEditTextTranslate().brlToStr(sBraille);
        }
      } else {
        if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
          sBraille = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().substring(mEditText.getEditTextLangJapan().getLineOffsetJapan().get(iLine), mEditText.getEditTextLangJapan().getLineOffsetJapan().get(iLine + 1) - 1);
          sLCD = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine), mEditText.getLineWordWap(iLine + 1) - 1);
        } else {
          sBraille = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine), mEditText.getLineWordWap(iLine + 1) - 1);
          sLCD = mEditText.getEditTextTranslate().brlToStr(sBraille);
        }
      }

    } else if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) { //마지막라인
      sBraille = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().substring(mEditText.getEditTextLangJapan().getLineOffsetJapan().get(iLine));
      sLCD = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine));
    } else {
      sBraille = mEditText.getBrlDataOriginal().substring(mEditText.getLineWordWap(iLine));
      sLCD = mEditText.getEditTextTranslate().brlToStr(sBraille);
    }
    sBraille = mEditText.getBrailleTranslate().brlToReadDisplay(sBraille, mEditText.getGrade());

    if (mEditText.getMaskNumberType() && sSystemLanguage.equals("ko")) {
      sBraille = sBraille.replace("##", "#");
    }

    if (!mEditText.getOutputTTS()) {
      sTTS = "";
    }

    if (!mEditText.getOutputLCD()) {
      sLCD = "";
    }

    if (!mEditText.getOutputBraille()) {
      sBraille = "";
    }

    HanOutputData hanOutputData;
    if (!mEditText.getDisplayCursor()) {
      hanOutputData = new HanOutputData(mContext, sLCD, sTTS, sBraille, displayStr, true);
    } else {
      hanOutputData = new HanOutputData(mContext, sLCD, sTTS, sBraille, displayStr, true, mEditText.getDisplayCursorPos(), 1);
    }
    mEditText.sendDisplayData(hanOutputData);
  }

  public void onOutputTTSCharDisplayCursor(String sTTS) {
      onOutputTTSCharDisplayCursor(sTTS, true);
  }

  public void onOutputTTSCharDisplayCursor(String sTTS, boolean bPasswordChange) {
      //display cursor로 가기 위해 워드프로세서 상태를 잠시 끈다.
      boolean bWordProcessor = false;
      if (mEditText.getWordprocessor()) {
          mEditText.setWordprocessor(false);
          bWordProcessor = true;
          mEditText.setWordprocessorTemp(true);
      }
      onOutputTTSChar(sTTS, bPasswordChange);
      mEditText.setWordprocessor(bWordProcessor);
      mEditText.setWordprocessorTemp(false);
  }

  public void onOutputTTSChar(String sTTS) {
      onOutputTTSChar(sTTS, true, true);
  }

  public void onOutputTTSChar(String sTTS, boolean bPasswordChange) {
      onOutputTTSChar(sTTS, bPasswordChange, true);
  }

  public void onOutputTTSChar(String sTTS, boolean bPasswordChange, boolean bDisplayEnter) {
      onOutputTTSChar(sTTS, bPasswordChange, bDisplayEnter, false);
  }

  public void onOutputTTSChar(String sTTS, boolean bPasswordChange, boolean bDisplayEnter, boolean bNoTTS) {
        miBrlLabelLength = 0;

      if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().isWordProcessorMode()
              && (mEditText.getMathMode() || mEditText.getEditTextMath().isCheckMath())) {
          sTTS = HimsEditSoundFunc.getInstance(mContext).getNemethWord(mContext, sTTS);
      }

      LOGGER.d("onOutputTTSChar: ");
      if (sTTS.equals(" ")) {
          sTTS = mContext.getString(R.string.COMMON_EDIT_SPACE);//"빈칸";
      }

      if(isControlChar(sTTS)) {
          sTTS = getControlCharTTS(sTTS);
      }

      // 영문 한 글자는 공백 없이 읽는다.
      if (sTTS.trim().length() == 1 && Character.isAlphabetic(sTTS.trim().charAt(0))) {
          sTTS = sTTS.trim();
      }

      if (sSystemLanguage.equals("ko")) {
          sTTS = mEditText.getEditTextLangKorea().getOutputTTSChar(sTTS);
      }

      if (!mEditText.getOutputTTS() && !mEditText.getOutputLCD() && !mEditText.getOutputBraille()) {
          return;
      }

      //번역을 다 마치고 화면에 표시하는건 startpos가 항상 0이여야 한다.
      mEditText.getEditTextInput().setDisplayStartPos(0);

      int iCursorLen = mEditText.getEditTextLangJapan().getCursorLength();

      boolean bEnterMode = false;

      int iCursorPos;

      HanEditText.CurrentLine stLine  = mEditText.getCurrentLineAndBraille();
      int iLine = stLine.getLine();
      String sBraille = stLine.getBraille();
      String sLCD = stLine.getTTS();

      if (sBraille.length() > 0 && sBraille.length() < iCursorLen) {
          iCursorLen = sBraille.length();
      }

      if (sSystemLanguage.equals("fr")) {
          sBraille = mEditText.getEditTextLangFrance().getOutputTTSBraille(sBraille);

          if (mEditText.getEditTextLangFrance().isScrollForFrench()) {
              mEditText.setDisplayCursorPos(-1);
          }
          mEditText.getEditTextLangFrance().setScrollForFrench(false);
      }

      iCursorPos = mEditText.getDisplayCursorPos();
      if (mEditText.getMask() == 19 && mEditText.getEditTextOption().getPassword() == 1) {
          if (bPasswordChange) {
              if (sTTS.length() > 0) {
                  sTTS = "*";
              }
          }

          StringBuilder sPass = new StringBuilder();
          if (mEditText.GetControlType() == 4) { //에디트박스일때는 계산해서.
              for (int i = 0; i < sBraille.length(); i++) {
                  sPass.append("*");
              }
          } else if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) { //일본어로 UEB 표기
              for (int i = 0; i < sBraille.length(); i++) {
                  sPass.append("*");
              }
          } else {
              for (int i = 0; i < sLCD.length(); i++) {
                  sPass.append("*");
              }
          }
          sLCD = sPass.toString();
          sBraille = sPass.toString();

          if (mEditText.GetControlType() == 4) {
              sBraille = mEditText.getEditTextTranslate().strToBrl(sBraille, false);
              if (sBraille.length() != 0) {
                  iCursorPos = mEditText.getDisplayCursorPos() * (sBraille.length() / sPass.length());
              }
          }

          if (0 == mEditText.getEditTextOption().getPunctuationLevel()) {
              sTTS = HimsEditSoundFunc.getInstance(mContext).changePunctuation(mContext, sTTS);
          }
      }

      if (sSystemLanguage.equals("ko") && (mEditText.isBrailleMode() == false || mEditText.getEditTextWord().isOnlyHblFileMode()) ) {
          String sBackup = sBraille;
          String[] sTemp = sBraille.split("\n");
          for (int i = 0; i < sTemp.length; i++) {
              if (i == 0) {
                  sBraille = mEditText.getEditTextTranslate().getBrailleDisplayData(sTemp[i]);
              } else {
                  sBraille += mEditText.getEditTextTranslate().getBrailleDisplayData(sTemp[i]);
              }

              if (mEditText.getEditTextReading().isAutoScroll() && (sBraille.length() == mEditText.getCellCount() + 1 && sBraille.charAt(mEditText.getCellCount()) == ' ')) {
                  sBraille = sBraille.substring(0, mEditText.getCellCount());
              }

              if (i + 1 != sTemp.length || sBackup.endsWith("\n")) {
                  sBraille += "\n";
              }
          }

          LOGGER.d("onOutputTTSChar: sBraille=" + sBraille);
      } else {
          if (mEditText.getCellCountProduct() < mEditText.getCellCount() && sBraille.length() > mEditText.getCellCount()) {
              sBraille = mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sBraille);
              if( mEditText.getDisplayCursorPos() != -1) {
                  iCursorPos = mEditText.getDisplayCursorPosOver();
              }

              if (mEditText.getEditTextOption().getScrollVoice() == 1 && mbOutputTTSCallByLine == true) {
                  sTTS = mEditText.getEditTextTranslate().brlToStr(sBraille);
              }
          }
          if (mEditText.getCellCountProduct() < mEditText.getCellCount() && HanStringUtil.rtrim(sBraille).length() > mEditText.getCellCountProduct()) {
              sBraille = mEditText.getEditTextTranslate().getBrailleDisplayDataOver(sBraille);
              if( mEditText.getDisplayCursorPos() != -1) {
                  iCursorPos = mEditText.getDisplayCursorPosOver();
              }

              if (mEditText.getEditTextOption().getScrollVoice() == 1 && mbOutputTTSCallByLine == true) {
                  sTTS = mEditText.getEditTextTranslate().brlToStr(sBraille);
              }
          }
      }


      if( mEditText.getEditTextLangArabic().isArabicFunction() ){
          StringBuilder sNewBraille = new StringBuilder();
          int iRemoveCount = mEditText.getEditTextLangArabic().removeArabicEnglishSign(sBraille, iLine, 0, sNewBraille);
          if (sNewBraille.length() != 0) {
              sBraille = sNewBraille.toString();
          }
          iCursorPos -= iRemoveCount;
      }

      if (!sSystemLanguage.equals("ko") && sTTS.equals(mContext.getString(R.string.COMMON_EDIT_PARAG))) {
          bEnterMode = true;
      }

      OutputValue outputValueEnter = changeOutputEnterSign(sTTS, bEnterMode, sBraille, iCursorPos, iCursorLen, bDisplayEnter);
      String sBraille1 = outputValueEnter.getBraille();
      String sTTS1 = outputValueEnter.getTTS();
      int iCursorLen1 =  outputValueEnter.getCursorLen();
      int iCursorPos1 = outputValueEnter.getCursorPos();

      if (sBraille1.isEmpty() && sTTS1.isEmpty()) {
          if (mEditText.getBrlDataOriginal().length() == 0 && mEditText.getLineSize() == 1) { //아무것도 없을때별도.
              HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
              hanDevice.lcdDisplay("");
              hanDevice.displayBraille("",0, 1);
              return;
          }

          if (!bNoTTS) {
              sTTS1 = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);//"빈 줄";
          }
      }

      if (mEditText.getEditTextLangJapan().isJapanDefaultInputMode() == true && mEditText.getDisplayCursorPos() != -1) { //일본어로 UEB 표기
          iCursorPos1 -= mEditText.getEditTextLangJapan().getJapanOutputBrlCursor();
          if (iCursorPos1 < 0) {
              iCursorPos1 = 0;
          }
      }


      if ((iLine == 0 || iLine == -1) && mEditText.getEditTextWord().getFormatView()) {

          sBraille1 = mEditText.getEditTextWord().getAlignmentSign() + mEditText.getEditTextWord().getImageSign() + sBraille1;
          if (iCursorPos1 != -1) {
              iCursorPos1 += mEditText.getEditTextWord().getAlignmentSign().length();
              iCursorPos1 += mEditText.getEditTextWord().getImageSign().length();
          }
      }

      if (mEditText.getImageContentsMode()) {
          iCursorPos1 = -1;
          if (!sTTS1.isEmpty()) {
              sTTS1 = mContext.getString(R.string.COMMON_IMAGE_TTS) + " " + sTTS1;
          }
          sLCD = mContext.getString(R.string.COMMON_IMAGE_LCD) + " " + sLCD;
      }

      if (!mEditText.getOutputBraille()) {
          sBraille1 = "";
          iCursorPos1 = -1;
          iCursorLen1 = -1;
      }

      LOGGER.d("onOutputTTSChar: sBraille=" + sBraille1);

      if (mEditText.getMask() == 5 || mEditText.getMask() == 22 || mEditText.getMask() == 6) {
          if (!mEditText.getOutputTTS()) {
              sTTS1 = "";
          }
          HanOutputData hanOutputData = getOutputASCII(sLCD, sTTS1, sBraille1, iCursorPos1, iCursorLen1);
          mEditText.sendDisplayData(hanOutputData);
      } else {
          if (mEditText.getControlCE()) {
              if (!mEditText.getOutputTTS()) {
                  sTTS1 = "";
              }

              if (!mEditText.getOutputLCD()) {
                  sLCD = "";
              }

              HanOutputData hanOutputData = getOutputASCII(sLCD, sTTS1, sBraille1, iCursorPos1, iCursorLen1);
              mEditText.sendDisplayData(hanOutputData);
          } else if (mEditText.GetControlType() == 4 || mEditText.getControlMultiLine()) { //multi line, MEB 단어 처리도 추가.
              if (!mEditText.getOutputTTS()) {
                  sTTS1 = "";
              }

              if (!mEditText.getOutputLCD()) {
                  sLCD = "";
              }

              if (mEditText.getEditTextLangFrance().isNotFranceComputerBraille() && !mEditText.isBrailleMode()
                      && mEditText.getEditTextWord().isNotWordProcessorMode()) { //프랑스 그레이드 3: 변환 브레이유 표

                  if (sBraille1.endsWith(mEditText.getEnterSign())) {
                      sBraille1 = mEditText.getEditTextLangFrance().convertBraille(sBraille1.substring(0, sBraille1.length() - 2));
                      sBraille1 = sBraille1 + mEditText.getEnterSign();
                  } else {
                      sBraille1 = mEditText.getEditTextLangFrance().convertBraille(sBraille1);
                  }
              }


              if (mEditText.getEditTextReading().isAutoScroll() && mEditText.getEditTextOption().getScrollVoice() == 0) {
                  if (sBraille1.length() > mEditText.getCellCountProduct()) {
                      sBraille1 = HanStringUtil.rtrim(sBraille1);
                  }
                  HanOutputData hanOutputData = new HanOutputData(mContext, sLCD, "", sBraille1, sLCD, true);
                  mEditText.sendDisplayData(hanOutputData);
              } else {
                  onOutputTTSCharDisplay(sLCD, sTTS1, sBraille1, iCursorPos1, iCursorLen1, bDisplayEnter, bNoTTS, iLine);
              }
          } else if ((mEditText.getLyricMode() || mEditText.GetControlType() == 31) ) {
              HanOutputData hanOutputData = getOutputReadOnly(sLCD, sTTS1,
                      sBraille1, mEditText.getDisplayCursorPos(), iCursorLen1);
              mEditText.sendDisplayData(hanOutputData);
          } else {
              HanOutputData hanOutputData;

              if (!mEditText.getDisplayCursor()) {
                  hanOutputData = new HanOutputData(mContext, sLCD, sTTS1, sBraille1, sLCD);
              } else {
                  hanOutputData = new HanOutputData(mContext, sLCD, sTTS1, sBraille1, sLCD, mEditText.getDisplayCursorPos(), iCursorLen1);
              }

              mEditText.sendDisplayData(hanOutputData);
          }
      }
  }

  private OutputValue changeOutputEnterSign(String sTTS, boolean bEnterMode, String sBraille, int iCursorPos, int iCursorLen, boolean bDisplayEnter) {
      if (sTTS.equals("\n") || (bEnterMode == true)) {
          sTTS = mContext.getString(R.string.COMMON_EDIT_PARAG);//"문단";
          if (mEditText.getNewPara() && mEditText.getBrlDataOriginal().length() == 1) { //첫번째 라인이면 엔터 없애자
              sBraille = sBraille.replace("\n", "");
              iCursorLen = 1;
          } else if (bDisplayEnter == false) {
              sBraille = sBraille.replace("\n", "");
              iCursorLen = 1;
          } else {
              if (mEditText.getBrlDataOriginal().length() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1) == 10 && sBraille.contains("\n") ) {
                  if (sBraille.equals("\n")) {
                      sBraille = mEditText.getEnterSign(); //맨뒤만 엔터 표시현결.
                  } else {
                      sBraille = sBraille.replace("\n", " " + mEditText.getEnterSign()); //맨뒤만 엔터 표시현결.
                  }

                  int nBrailleLength = sBraille.length();

                  if (mEditText.getEditTextMath().getUseMathMode() && (mEditText.getWordprocessor()
                          || sBraille.contains(HanEditTextMath.MATH_START_TEXT)
                          || sBraille.contains(HanEditTextMath.MATH_END_TEXT))) {
                      nBrailleLength = HimsCommonFunc.changeMathBrailleData(sBraille).length();
                  }

                  if(nBrailleLength > mEditText.getCellCount()) {
                      int nPos = sBraille.indexOf(' ');
                      mEditText.getEditTextInput().setDisplayStartPos(nPos);
                      sBraille = sBraille.substring(nPos + 1);

                      iCursorPos = sBraille.length() -  2;
                      iCursorLen = 2;

                      if (iCursorPos > 0 && sBraille.charAt(iCursorPos-1) != ' ') { //뒤에 하나 공백추가
                          sBraille = sBraille.substring(0, iCursorPos) + " " + mEditText.getEnterSign();
                          iCursorLen = 3;
                      } else if (iCursorPos > 0 && sBraille.charAt(iCursorPos-1) == ' ') {
                          iCursorLen = 3;
                          iCursorPos = iCursorPos - 1;
                      }

                  } else {
                      if (nBrailleLength > 2 && mEditText.getCursorPosX() == 0) {
                          if (sBraille.equals(" " + mEditText.getEnterSign())) {
                              iCursorLen = 3;
                          } else {
                              iCursorLen = 1;
                              sBraille = sBraille.replace(mEditText.getEnterSign(), ""); //기존 버젼위해.
                          }
                      } else {
                          if( sBraille.equals( mEditText.getEnterSign() ) ) {
                              iCursorLen = 2;
                              iCursorPos = 0;
                          }
                          else{
                              iCursorLen = 3;
                          }
                      }
                  }
              }
          }
          mEditText.setNewPara(false);
      } else if (sTTS.equals("\r\n")) {
          sTTS = mContext.getString(R.string.COMMON_EDIT_NULL_LINE);//"빈 줄";
          sBraille = sBraille.replace("\r\n", ""); //기존 버젼위해.
      } else {
          if (mEditText.getEditTextWord().getFormatView() == true) {
              sBraille = sBraille.replace("\r\n", mEditText.getEnterSign()); //엔터표시.
              sBraille = sBraille.replace("\n", " " + mEditText.getEnterSign()); //맨뒤만 엔터 표시현결.

              if (sBraille.equals(" " + mEditText.getEnterSign())) {
                  iCursorLen = 3;
              } else {
                  iCursorLen = 1;
              }
          }

          //현재 cursor 위치가 enter,t,p일때만 엔터 표지를 살려야 함.

          sBraille = replaceControlChar(sBraille, "\n");
          sBraille = replaceControlChar(sBraille, "\f");
          sBraille = replaceControlChar(sBraille, "\u000b");

          if (sBraille.length() > 1) {
              if (sBraille.charAt(sBraille.length() - 1) == '\n' || sBraille.endsWith(" " + mEditText.getEnterSign())) {
                  if (mEditText.getEditTextWord().isCurrentEnterPosition()) { //엔터에 현재 커서가 있을때.
                      sBraille = sBraille.replace("\n", " " + mEditText.getEnterSign()); //맨뒤만 엔터 표시현결.
                      iCursorLen = 3;
                      iCursorPos = sBraille.length() - iCursorLen;
                  }
              }
          }
      }

      OutputValue ret = new OutputValue();

      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBraille);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  private HanOutputData getOutputReadOnly(String sLCD, String sTTS, String sBraille, int iCursorPos, int iCursorLen) {
      //doc는 항상 한줄로 들어오니까.
      sLCD = sLCD.replace("\n", "");
      sTTS = sTTS.replace("\n", "");

      if (!mEditText.getOutputTTS()) {
          sTTS = "";
      }

      if (sBraille.length() > mEditText.getCellCount() && sBraille.trim().length() <= mEditText.getCellCount()) { //countsize 넘어설때 브라이유 셀수에 맞게 뿌려줌.
          int iTmp = mEditText.getCellCount();
          sBraille = sBraille.substring(0, iTmp);

      }
      return getOutputDefault(mEditText.getDisplayCursor(), sLCD, sTTS,
              sBraille, sLCD, iCursorPos, iCursorLen);
  }

  private HanOutputData getOutputASCII(String sLCD, String sTTS, String sBraille, int iCursorPos, int iCursorLen) {
      HanOutputData ret;
      if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode() ) {
          ret = new HanOutputData(mContext, sLCD, sTTS, sBraille, sLCD, true, iCursorPos, iCursorLen);
      } else {
          ret = new HanOutputData(mContext, sLCD, sTTS, sBraille, sLCD, true, mEditText.getDisplayCursorPos(), iCursorLen);
      }
      return ret;
  }


  private HanOutputData getOutputDefault(boolean bCursor, String sLCD, String sTTS, String sBraille, String sText, int iCursorPos, int iCursorLen) {

      HanOutputData hanOutputData;

      if (mEditText.getEditTextWord().isWordProcessorMode() == true && mEditText.getEditTextWord().isOnlyTxtFileMode() == true && mEditText.getDisplayGradeOfBrlSave() != 2 && mEditText.isBrailleCodeUSAndUEB()) { //UEB 6점 KBL입력
          sBraille = HanEditTextUtil.changeEnglishGradeCharacter(sBraille);
      }

      if (mEditText.getDisplayGradeOfBrlSave() == 2 && mEditText.getBrailleCodeValue() == 7 && mEditText.getEditTextLangArabic().isArabicFunction()) { //아랍어 Grade2 대응
          sBraille = mEditText.getEditTextLangArabic().getDisplayArabicBraille(sBraille);
      }


      if (HimsCommonFunc.getLanguage(mContext).equals("da") && mEditText.getMathMode()) {
          sLCD = DenmarkMathFunc.convertDenmarkTTS(sLCD, mContext);
          sTTS = DenmarkMathFunc.convertDenmarkTTS(sTTS, mContext);
      }

      if (!bCursor) {
          hanOutputData = new HanOutputData(mContext, sLCD, sTTS, sBraille, sText, true);
      } else {
          hanOutputData = new HanOutputData(mContext, sLCD, sTTS, sBraille, sText, true, iCursorPos, iCursorLen);
      }

      return hanOutputData;
  }

  private void outputDirectDisplay(String sLCD, String sBraille) {
      HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
      hanDevice.playTTS(mEditText.getEditTextWord().cmdToString(), false);
      hanDevice.lcdDisplay(sLCD);
      hanDevice.displayBraille(sBraille, mEditText.getDisplayCursorPos(), mEditText.getEditTextWord().getCmd().length());
      mEditText.getEditTextWord().initCommand();
  }

  private OutputValue changeTab(String sBraille, String sTTS, int iCursorPos, int iCursorLen) {

      String sBrailleOut;

      if (mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length() && mEditText.getCursorPosX() > -1) {
          if (mEditText.getEditTextMove().isSpecialCharacter(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()))) {
              String sAfter = "";
              if (iCursorPos == -1) {
                  sAfter = sBraille;
                  sBrailleOut = mEditText.getEditTextMove().removeSpecialCharacter(sAfter);
              } else {
                  String sBefore = sBraille.substring(0, iCursorPos);
                  if (iCursorPos + 1 < sBraille.length()) {
                      sAfter = sBraille.substring(iCursorPos + 1);
                  }
                  sBrailleOut = mEditText.getEditTextMove().removeSpecialCharacter(sBefore) + mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) + mEditText.getEditTextMove().removeSpecialCharacter(sAfter);
              }

              if (( mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\f' || mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u000b') && sBrailleOut.length() == mEditText.getCellCountProduct() + 1) {
                  sBrailleOut = sBrailleOut.substring(1);
                  iCursorPos = iCursorPos - 1;
              }

              iCursorLen = 1;
          } else {
              sBrailleOut = mEditText.getEditTextMove().removeSpecialCharacter(sBraille);
          }

      } else {
          sBrailleOut = mEditText.getEditTextMove().removeSpecialCharacter(sBraille);
      }

      OutputValue ret = new OutputValue();
      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBrailleOut);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  private OutputValue changeWordWrapLastSpace(String sBraille, String sTTS, int iCursorPos, int iCursorLen, String sSaveFirstBraille) {

      String sBrailleOut;
      String sSaveData;
      if( iCursorPos >= mEditText.getCellCountProduct() && iCursorPos < sBraille.length() ) {

          sBrailleOut = sBraille.substring(0, iCursorPos);
          String spaceCharacter = "";
          if (HanStringUtil.rtrim(sBrailleOut).contains(" ") == false) { //입력 위치가 word사이 컸을때.
              sSaveData = sSaveFirstBraille;
              sBrailleOut = sSaveFirstBraille.substring(iCursorPos - mEditText.getCellCountProduct() + 1, mEditText.getCellCountProduct() + 1);
              iCursorPos = mEditText.getCellCountProduct() - 1;
          } else {
              sSaveData = sBrailleOut;
              int nPos;
              do {
                  nPos = sBrailleOut.indexOf(' ');
                  sBrailleOut = sBrailleOut.substring(nPos + 1);
              }while (sBrailleOut.length() > mEditText.getCellCountProduct());
              spaceCharacter = sSaveFirstBraille.substring(iCursorPos).replace(mEditText.getEnterSign(), "");

              iCursorPos = sBrailleOut.length();
          }

          //Enter 일때.
          if (mEditText.getEditTextWord().getFormatView() && sSaveFirstBraille.endsWith(mEditText.getEnterSign())) {
              if (sBrailleOut.length() + mEditText.getEnterSign().length() + spaceCharacter.length() <= mEditText.getCellCountProduct()) {
                  String sBrailleTemp = sBrailleOut + spaceCharacter;
                  sBrailleOut = sBrailleTemp + mEditText.getEnterSign();
              }
          }

          mEditText.getEditTextInput().setDisplayStartPos( sSaveData.length() - sBrailleOut.length() - 1); //바로 앞에 공백가리키도록.
      } else if( iCursorPos >= mEditText.getCellCountProduct() && iCursorPos == sBraille.length() ){
          sBrailleOut = sBraille.substring(sBraille.length() - mEditText.getCellCountProduct() + 1);
          iCursorPos = sBrailleOut.length();
          mEditText.getEditTextInput().setDisplayStartPos( sSaveFirstBraille.length() - sBrailleOut.length() - 1);
      } else {
          sBrailleOut = sBraille.substring(0, mEditText.getCellCountProduct()); //셀 수만큼 잘라준다.
      }

      OutputValue ret = new OutputValue();
      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBrailleOut);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  private OutputValue changeWordWrapLastEnter(String sBraille, String sTTS, int iCursorPos, int iCursorLen) {
      String sBrailleOut;
      if(iCursorPos == sBraille.length() - 3) {
          int nPos;
          nPos = sBraille.indexOf(' ');

          while (sBraille.substring(nPos + 1).length() > mEditText.getCellCountProduct()) {
              int nNext = sBraille.indexOf(' ', nPos + 1);
              if (nNext == -1) {
                  break;
              }
              nPos = nNext;
          }

          sBrailleOut = sBraille.substring(nPos + 1);

          mEditText.getEditTextInput().setDisplayStartPos(nPos);

          iCursorPos = sBrailleOut.length() -  2;
          iCursorLen = 2;

          if (iCursorPos > 0 && sBrailleOut.charAt(iCursorPos-1) != ' ') { //뒤에 하나 공백추가
              sBrailleOut = sBrailleOut.substring(0, iCursorPos) + " " + mEditText.getEnterSign();
              iCursorLen = 3;
          } else if (iCursorPos > 0 && sBrailleOut.charAt(iCursorPos-1) == ' ') {
              iCursorLen = 3;
              iCursorPos = iCursorPos - 1;
          }
      } else {
          int nPos = sBraille.lastIndexOf(' ');
          sBrailleOut = sBraille.substring(0, nPos);
      }

      OutputValue ret = new OutputValue();
      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBrailleOut);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  private OutputValue changeWordWrapLastSpaceEnter(String sBraille, String sTTS, int iCursorPos, int iCursorLen) {
      String sBrailleOut;
      String sSaveData;
      if (iCursorPos == sBraille.length() - 3) {
          int nPos;
          sSaveData = sBraille;
          do {
              nPos = sBraille.indexOf(' ');
              sBraille = sBraille.substring(nPos + 1);
          } while (sBraille.length() > mEditText.getCellCountProduct());

          sBrailleOut = sBraille;
          mEditText.getEditTextInput().setDisplayStartPos(sSaveData.length() - sBrailleOut.length() - 1);
          iCursorPos = sBrailleOut.length() - 3;
          iCursorLen = 3;
      } else {
          int nPos = sBraille.lastIndexOf(' ');
          sBrailleOut = sBraille.substring(0, nPos);
      }
      OutputValue ret = new OutputValue();
      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBrailleOut);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  public OutputValue changeWordWrap(int nBrailleLength, String sBraille, String sTTS, int iCursorPos, int iCursorLen, String sSaveFirstBraille) {

      if( nBrailleLength >= mEditText.getCellCountProduct() + 1 ) {
          String sLastData = sBraille.substring(mEditText.getCellCountProduct());
          if( sLastData.trim().equals(mEditText.getEnterSign()) && !mEditText.getEditTextWord().isCurrentEnterPosition() ) { //enter표시가 마지막에 뿌려질때. 그리고 엔터에 커서가 없을때
              sBraille = sBraille.substring(0, sBraille.length() - 2); //끝에 2자 삭제

              sLastData = sBraille.substring(mEditText.getCellCountProduct());
          }

          if(sLastData.replace(" ","").length() == 0) {
              return changeWordWrapLastSpace(sBraille, sTTS, iCursorPos, iCursorLen, sSaveFirstBraille);
          } else if(sLastData.equals(mEditText.getEnterSign())) {
              return changeWordWrapLastEnter(sBraille, sTTS, iCursorPos, iCursorLen);
          } else if( sLastData.equals(" " + mEditText.getEnterSign()) || (iCursorPos != -1 && iCursorPos < sBraille.length() &&sBraille.substring(iCursorPos).equals(" " + mEditText.getEnterSign())) ) {
              return changeWordWrapLastSpaceEnter(sBraille, sTTS, iCursorPos, iCursorLen);
          } else if( sLastData.equals("p") && sBraille.endsWith(" " + mEditText.getEnterSign())) {
              sBraille = sBraille.substring(0, sBraille.length()-3) + mEditText.getEnterSign();
              if(iCursorPos == sBraille.length()-2) { //엔터 표지에 커서가 있을떄만
                  iCursorLen = 2;
              }
          }
      } else if( nBrailleLength == mEditText.getCellCountProduct() && iCursorPos == mEditText.getCellCountProduct() ) {
          boolean bChangeData = false;
          if( mEditText.getCursorPosX() > 0 && mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().charAt( mEditText.getCursorPosX() ) != 10 ) {
              bChangeData = true;
          } else if( mEditText.getCursorPosX() > 0 && mEditText.getCursorPosX() == mEditText.getBrlDataOriginal().length() && mEditText.getBrlDataOriginal().charAt( mEditText.getCursorPosX() -1 ) != 10 ) {
              bChangeData = true;
          }

          if( bChangeData ) {
              int nPos = sBraille.indexOf(' ');
              sBraille = sBraille.substring(nPos + 1);
              mEditText.getEditTextInput().setDisplayStartPos( nPos );
              iCursorPos = sBraille.length();
          }
      }

      OutputValue ret = new OutputValue();
      ret.setCursorLen(iCursorLen);
      ret.setTTS(sTTS);
      ret.setBraille(sBraille);
      ret.setCursorPos(iCursorPos);
      return ret;
  }

  private void onOutputTTSCharDisplay(String sLCD,
                                      String sTTS,
                                      String sBraille,
                                      int iCursorPos,
                                      int iCursorLen,
                                      boolean bDisplayEnter,
                                      boolean bNoTTS,
                                      int iLine) {
      String sBraille1;
      String sSaveFirstBraille = sBraille; //word 사이에 기록을 저장해 두기 위해.
      sBraille1 = sBraille;

      if( sBraille.length() != 0 && mEditText.getDisplayCursorPos() > -1 && mEditText.getDisplayCursorPos() < sBraille.length() && sBraille.charAt(mEditText.getDisplayCursorPos()) == '\n') {
          if (mEditText.getEditTextWord().getFormatView() == false) {
              if (mEditText.getWordprocessor() == true) {
                  sBraille1 = sBraille.replace("\n", "");
                  iCursorLen = 1;
              } else  {
                  if (bDisplayEnter == false) {
                      sBraille1 = sBraille.replace("\n", "");
                      iCursorLen = 1;
                  } else {
                      sBraille1 = sBraille.replace("\n", " " + mEditText.getEnterSign());
                      iCursorLen = 3;
                  }
              }
          } else {
              sBraille1 = sBraille.replace("\n", " " + mEditText.getEnterSign());
              iCursorLen = 3;
          }
      }

      OutputValue outputValueWordWrap;
      String sTTS1;
      int nBrailleLength = sBraille1.length();

      if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()
              && (sBraille1.contains(HanEditTextMath.MATH_START_TEXT)
          || sBraille1.contains(HanEditTextMath.MATH_END_TEXT))) {
          nBrailleLength = HimsCommonFunc.changeMathBrailleData(sBraille1).length();
      }
      outputValueWordWrap = changeWordWrap(nBrailleLength, sBraille1, sTTS, iCursorPos, iCursorLen, sSaveFirstBraille);
      String sBraille2 = outputValueWordWrap.getBraille();

      sTTS1 = outputValueWordWrap.getTTS();
      iCursorLen = outputValueWordWrap.getCursorLen();
      iCursorPos = outputValueWordWrap.getCursorPos();

      if (!mEditText.getEditTextWord().getFormatView()) {
          outputValueWordWrap = changeTab(sBraille2, sTTS1, iCursorPos, iCursorLen);
          sBraille2 = outputValueWordWrap.getBraille();
          sTTS1 = outputValueWordWrap.getTTS();
          iCursorLen = outputValueWordWrap.getCursorLen();
          iCursorPos = outputValueWordWrap.getCursorPos();
      }

      if (sSystemLanguage.equals("ko")) {
          sBraille2 = sBraille2.replace(String.format(Locale.US, "%c", 127), " ");
      }

      if (!TextUtils.isEmpty(mEditText.getEditTextWord().getCmd()))
      {
          int iStartPos;
          if (iLine != -1) {
              iStartPos = mEditText.getLineWordWap(iLine);
          } else {
              iStartPos = 0;
          }

          if (mEditText.getCursorPosX() - iStartPos < sBraille2.length()) {
              StringBuilder sb  = new StringBuilder(sBraille2);
              sBraille2 = sb.insert(mEditText.getCursorPosX() - iStartPos,
                      mEditText.getEditTextWord().getCmd()).toString();
          }

          if (sBraille2.length() > mEditText.getCellCount()) {
              sBraille2 = sBraille2.substring(0, mEditText.getCellCount());
          }
          outputDirectDisplay(sLCD, sBraille2);
          return;
      }

      if (mEditText.getEditTextMath().getUseMathMode() && mEditText.getEditTextWord().getWordProcessor()
              && (sBraille2.contains(HanEditTextMath.MATH_START_TEXT)
              || sBraille2.contains(HanEditTextMath.MATH_END_TEXT))) {
          iCursorPos = mEditText.getEditTextMath().changeMathCursorPos(sBraille2, iCursorPos);
          sBraille2 = HimsCommonFunc.changeMathBrailleData(sBraille2);
      }

      if (bNoTTS && bDisplayEnter == false) {
          HanOutputData hanOutputData = new HanOutputData(mContext, sLCD, sTTS1, sBraille2, sLCD, true);
          mEditText.sendDisplayData(hanOutputData);
          mEditText.getEditTextWord().initCommand();
          return;
      }


      //LCD코드에 Cursor 2글자 수정.
      if ( mEditText.getBrlDataOriginal().length() != 0 && mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length( ) ) { //wordprocessor
          if ( sSystemLanguage.equals("ko") &&  iCursorLen == 1 ) { //wordprocessor
              if(mEditText.getHBLBrailleMode() || !mEditText.isBrailleMode()) {

                  if( mEditText.getEditTextWord().isCurrentEnterPosition() ) {
                      if (sBraille2.equals("\n")) {
                          iCursorPos = 0;
                          iCursorLen = 2;
                          sBraille2 = mEditText.getEnterSign();
                      }
                  }
                  else{
                      if( mEditText.getBrlDataOriginal().length() > 0 && mEditText.getCursorPosX()+1 < mEditText.getBrlDataOriginal().length( ) &&
                              (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == '\u00dd' && ( HimsEditSoundFunc.isChoSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()+1)) || HimsEditSoundFunc.isJongSung(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()+1)))) ) {
                          iCursorLen = 2;
                      } else {

                          iCursorLen = mEditText.getBrailleTranslate().brlToReadDisplayCursorLen(mEditText.getBrlDataOriginal().toString(), mEditText.getGrade(),
                                  mEditText.getCursorPosX(), mEditText.getLineOffsetOriginal(), mEditText.getEditTextOption().getKoreaBrailleMode());
                      }
                  }
              }
          }
      }

      if (false == mEditText.getOutputTTS()) {
          sTTS1 = "";
      }

      //Current Character TTS나 LCD일때 문제 때문에
      if (iCursorPos != 0 && sBraille2.equals(" " + mEditText.getEnterSign())) {
          iCursorPos = 1;
          iCursorLen = 2;
      }
      //Mark, autowordwrap 표시
      OutputValue outputValueMark = mEditText.getEditTextNotePad().changeDisplayMark(iCursorPos, iCursorLen, sBraille2, sTTS1);
      sBraille2 = outputValueMark.getBraille();
      sTTS1 = outputValueMark.getTTS();
      iCursorLen = outputValueMark.getCursorLen();
      iCursorPos = outputValueMark.getCursorPos();

      OutputValue outputValueAutoWordWrap = mEditText.getEditTextNotePad().changeAutoWordWrap(iCursorPos, iCursorLen, sBraille2, sTTS1);
      sBraille2 = outputValueAutoWordWrap.getBraille();
      sTTS1 = outputValueAutoWordWrap.getTTS();
      iCursorLen = outputValueAutoWordWrap.getCursorLen();
      iCursorPos = outputValueAutoWordWrap.getCursorPos();

      String sLCDOut = mEditText.getEditTextLangKorea().changeBrailleFileData(sLCD);

      if (mEditText.getOutputLCD() == false && mEditText.getOutputBraille() == false) {
          mEditText.sendPlayTTS(sTTS1,true, true);
          return;
      }

      if(!TextUtils.isEmpty(msBrailleGameLCD)) {
          sLCDOut = msBrailleGameLCD;
          msBrailleGameLCD = null;
      }

      HanOutputData hanOutputData = getOutputDefault(mEditText.getDisplayCursor(), sLCDOut, sTTS1, sBraille2, sLCDOut, iCursorPos, iCursorLen);
      mEditText.sendDisplayData(hanOutputData);
      mEditText.getEditTextWord().initCommand();
  }

  public void onReadAllText() {
          onOutputTTSChar(mEditText.getAllText());
  }

  public String getEnterString() {
      String sEnter = "";

      if (mEditText.getCursorPosX() == 0) {
          if (mEditText.getEditTextOption().getKeyboardVoice() != HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {
              sEnter = mContext.getString(R.string.COMMON_EDIT_ENTER);//"엔터 처리";
          }
      } else if (mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == ' ') {
          //Keyboard voice Word and Character
          if (mEditText.getEditTextOption().getKeyboardVoice() != HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF) {
              sEnter = mContext.getString(R.string.COMMON_EDIT_ENTER);//"엔터 처리";
          }
      } else {
          String sWord = mEditText.getEditTextWord().getWord(mEditText.getCursorPosX() - 1);

          //Keyboard voice Word and Character
          if (mEditText.getEditTextOption().isKeyBoardVoicedWordAndCharacters()) {
              if (0 == mEditText.getEditTextOption().getPunctuationLevel()) {
                  sWord = HimsEditSoundFunc.getInstance(mContext).changePunctuation(mContext, sWord);
              }
              sEnter = sWord;
          } else if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_CHARACTERS) {
              sEnter = mContext.getString(R.string.COMMON_EDIT_ENTER);//"엔터 처리";
          }
      }

      return sEnter;
  }

  // edit combo box에서 voice off 일 때 음성 없이 display interval setting 가능하게하는 함수.
  public void voiceOffSyncDisplay(String msg) {
      boolean bChangeOption = false;
      if (mEditText.getEditTextOption().getVoiceDisplayTimeOption() == 0) {
          bChangeOption = true;
          try {
              HanSettings.GlobalOptions.putInt(mContext.getContentResolver(), "MessageDisplayTime", 4);
          } catch (HanSettings.hanSettingNotFoundException e) {
              e.printStackTrace();
          }

          try {
              Thread.sleep(200);
          } catch (InterruptedException e) {
              e.printStackTrace();
              Thread.currentThread().interrupt();
          }

      }

      HanOutput data = new HanOutput(msg, msg, mEditText.getEditTextTranslate().strToBrl(msg, false), msg);
      HanApplication.getInstance(mContext).getHanDevice().displayAndPlayTTS(data, true);

      if (bChangeOption) {
          try {
              HanSettings.GlobalOptions.putInt(mContext.getContentResolver(), "MessageDisplayTime", 0);
          } catch (HanSettings.hanSettingNotFoundException e) {
              e.printStackTrace();
          }
      }
  }

  public HanOutputData makeHanOutputData(boolean label, String sMoreTTS) {
      LOGGER.d("makeHanOutputData: ");
      String tts = "";
      String brl = "";
      String lcd = "";
      String debug = "";
      String strLabel = "";

      //date type의 캘린더 모드에서는 무조건 label을 출력하도록 수정
      boolean tLabel = label;
      if (mEditText.getMask() == 16) {
          if (mEditText.getEditTextTimeAndDate().getCalendarMode()) {
              label = true;
          }
      }

      String sContent;
      CharSequence cDescription = mEditText.getContentDescription();
      if (cDescription != null) {
          sContent = cDescription.toString();
          if (mEditText.getMask() == 19 && mEditText.getEditTextOption().getPassword() == 1) {
              StringBuilder sPass = new StringBuilder();
              for (int i = 0; i < sContent.length(); i++) {
                  sPass.append("*");
              }

              sContent = sPass.toString();
          }

          if (label) {
              strLabel = mEditText.getLabelText();
          }
      } else {
          CharSequence cText;
          if (mEditText.getMask() == 19 && mEditText.getEditTextOption().getPassword() == 1) { // 패스워드 처리
              StringBuilder sPass = new StringBuilder();
              for (int i = 0; i < mEditText.getBrlDataOriginal().length(); i++) {
                  sPass.append("*");
              }
              cText = sPass.toString();

          } else {

              mEditText.updateTextBuffer();

              if (mEditText.getLineSize() == 0) {
                  cText =mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
              } else { // MEB
                  cText = mEditText.getLineText(0).toString();

                  if (mEditText.GetControlType() == 31
                          && mEditText.getCurrSentenceLine() != 0 && mEditText.getCursorPosX() != 0) {
                      mEditText.setFirstLine_MEB();
                      mEditText.SetGUIEdit();
                  }

                  if (label && mEditText.GetControlType() == 31 && sSystemLanguage.equals("ko")) {
                      cText = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().toString());
                  }
              }
          }

          if (cText == null) {
              return null;
          }

          sContent = cText.toString();
          if (label) {
              strLabel = mEditText.getLabelText();
          }

          if (mEditText.GetControlType() == 7) {
              sContent = mEditText.getEditTextRead().getCurrentLine();
          }

      }
      label = tLabel;
      int iControlInfomationOption = mEditText.getEditTextOption().getControlInformation();

      sContent = sContent.replace("\n", "");

      String ttsStr = sContent;
      if (sSystemLanguage.equals("pl") && mEditText.getMask() == 17) { // 폴란드어 시간 읽기 보정
          ttsStr = HimsEditSoundFunc.changePolandHour(mContext, ttsStr);
      }
      String brlStr = sContent;
      String lcdStr = sContent;
      String debugStr = sContent;

      int iDayEvent = 0;
      boolean bInsertEvent = false;

      // calendar일 때 일정이 있는 경우 음성으로 알려주기
      if (mEditText.getEditTextTimeAndDate().getCalendarMode()) {
          iDayEvent = mEditText.getEditTextTimeAndDate().isDayEvent();
          if (iDayEvent == 1) {
              bInsertEvent = true;
              brlStr = "* " + brlStr;
              lcdStr = "* " + lcdStr;
              ttsStr = String.format(Locale.US, "%d ", iDayEvent) + mContext.getString(R.string.COMMON_MSG_EVENT) + " " + ttsStr;
          } else if (iDayEvent != 0) {
              bInsertEvent = true;
              brlStr = String.format(Locale.US, "*%d ", iDayEvent) + brlStr;
              lcdStr = String.format(Locale.US, "*%d ", iDayEvent) + lcdStr;
              ttsStr = String.format(Locale.US, "%d ", iDayEvent) + mContext.getString(R.string.COMMON_MSG_EVENT) + " " + ttsStr;
          }
      }

      if (!mEditText.getEditTextLangFrance().getBrailleInputModeInEditBox()
              && mEditText.getEditTextWord().getWordProcessor()) {
          //line 출력
          int iLineOffset = mEditText.onGetLineOffset(mEditText.getCursorPosX());
          mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
          mEditText.getEditTextWord().setLine(iLineOffset, true);
          return null;
      }
      int nCursorPos = 0;
      if (label) {
          switch (iControlInfomationOption) {
              case 0: // TTS Narration, No Control
                  tts = makeOutputData(5, ttsStr, strLabel);
                  brl = makeOutputData(6, brlStr, strLabel);
                  nCursorPos = brl.length();
                  lcd = makeOutputData(5, lcdStr, strLabel);

                  if (!sMoreTTS.isEmpty()) {
                      tts += " "; tts += sMoreTTS;
                      lcd += " "; lcd += sMoreTTS;
                      brl = makeOutputData(6, brlStr + " " + sMoreTTS, strLabel);
                      nCursorPos = -1;
                  }

                  debug = makeOutputData(5, debugStr, strLabel);
                  break;
              case 1: // Braille Narration, No Control, TTS & Braille Control
                  tts = makeOutputData(4, ttsStr, strLabel);
                  brl = makeOutputData(2, brlStr, strLabel);
                  nCursorPos = brl.length();
                  lcd = makeOutputData(1, lcdStr, strLabel);

                  if (!sMoreTTS.isEmpty()) {
                      tts += " "; tts += sMoreTTS;
                      lcd += " "; lcd += sMoreTTS;
                      brl = makeOutputData(2, brlStr + " " + sMoreTTS, strLabel);
                      nCursorPos = -1;
                  }

                  debug = makeOutputData(1, debugStr, strLabel);
                  break;
              case 2: // Debugging Version
                  brl = makeOutputData(2, brlStr, strLabel); //bracket contents - Braille
                  nCursorPos = brl.length();

                  if (!sMoreTTS.isEmpty()) {
                      ttsStr += " "; ttsStr += sMoreTTS;
                      lcdStr += " "; lcdStr += sMoreTTS;
                      brl = makeOutputData(2, brlStr + " " + sMoreTTS, strLabel); //bracket contents - Braille
                      nCursorPos = -1;
                  }

                  tts = makeOutputData(3, ttsStr, strLabel);
                  lcd = makeOutputData(0, lcdStr, strLabel);
                  debug = makeOutputData(0, debugStr, strLabel);
                  break;
              default:
                  break;
          }

          HanOutputData hanOutputDataAll;

          if (!mEditText.getDisplayCursor()) {
              hanOutputDataAll = new HanOutputData(mContext, lcd, tts, brl, debug, true);
          } else {
              hanOutputDataAll = new HanOutputData(mContext, lcd, tts, brl, debug, true, nCursorPos, 1);
          }
          return hanOutputDataAll;
      }

      if (mEditText.getEditTextTimeAndDate().getCalendarMode()) {
          if (mEditText.getMask() == 16) {
              ttsStr = mEditText.getEditTextTimeAndDate().makeHanOutputData(ttsStr, iDayEvent, bInsertEvent);

              switch (iControlInfomationOption) {
                  case 0: // TTS Narration, No Control
                      ttsStr = makeOutputData(5, ttsStr, "");
                      brlStr = makeOutputData(6, brlStr, "");
                      lcdStr = makeOutputData(5, lcdStr, strLabel);
                      debug = makeOutputData(5, debugStr, strLabel);
                      break;
                  case 1: // Braille Narration, No Control, TTS & Braille Control
                      ttsStr = makeOutputData(4, ttsStr, "");
                      brlStr = makeOutputData(2, brlStr, "");
                      lcdStr = makeOutputData(1, lcdStr, strLabel);
                      debug = makeOutputData(1, debugStr, strLabel);
                      break;
                  case 2: // Debugging Version
                      ttsStr = makeOutputData(3, ttsStr, "");
                      brlStr = makeOutputData(2, brlStr, "");
                      lcdStr = makeOutputData(0, lcdStr, strLabel);
                      debug = makeOutputData(0, debugStr, strLabel);
                      break;
              }

              mEditText.getEditTextTimeAndDate().setOutputDate(HanEditTextTimeAndDate.OutputDate.ALL);
          }
      } else {
          switch (mEditText.getMask()) {
              case 2:
              case 4:
              case 6:
              case 10:
              case 13:
              case 16:
              case 17:
              case 18:
                  switch (iControlInfomationOption) {
                      case 0: // TTS Narration, No Control
                          ttsStr = makeOutputData(5, ttsStr, "");
                          brlStr = makeOutputData(6, brlStr, "");
                          lcdStr = makeOutputData(5, lcdStr, strLabel);
                          debug = makeOutputData(5, debugStr, strLabel);
                          break;
                      case 1: // Braille Narration, No Control, TTS & Braille Control
                          ttsStr = makeOutputData(4, ttsStr, "");
                          brlStr = makeOutputData(2, brlStr, "");
                          lcdStr = makeOutputData(1, lcdStr, strLabel);
                          debug = makeOutputData(1, debugStr, strLabel);
                          break;
                      case 2: // Debugging Version
                          ttsStr = makeOutputData(3, ttsStr, "");
                          brlStr = makeOutputData(2, brlStr, "");
                          lcdStr = makeOutputData(0, lcdStr, strLabel);
                          debug = makeOutputData(0, debugStr, strLabel);
                          break;
                  }
                  break;
          }
      }

      return new HanOutputData(mContext, lcdStr, ttsStr, brlStr, debug, true);
  }

  public void setFocusedFirstTime() {
      LOGGER.d("setFocusedFirstTime: ");

      if(mEditText.GetControlType() == 7 ) {
           mEditText.setFirstLine_MEB();
           mEditText.getEditTextWord().setLine(0, false);
      }
      else if( mEditText.getMask() == 15 ||
              mEditText.getMask() == 5 ||
              mEditText.getMask() == 21 ||
              mEditText.getMask() == 19 ||
              mEditText.getMask() == 10 ||
              mEditText.getMask() == 22 ||
              mEditText.getMask() == 6 ||
              mEditText.getMask() == 18 ||
              mEditText.getMask() == 17 ) {

              if(mEditText.getBrlDataOriginal() != null) {
                  mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
                  mEditText.setFileNameCursorPos();
              } else {
                  mEditText.setCursorPosX(0);
              }
          mEditText.setDisplayCursorPos(mEditText.fixedDisplayCursor());
      }
      else{
          mEditText.getEditTextWord().setLine(0, false);
      }

      JpnImeProcess.getInstance().initJpnInputMode();
      mEditText.getEditTextBlock().setBlock(false);
      mEditText.getEditTextBlock().setBlockAll(false);
      mEditText.brailleCursorType(0);
      mEditText.brailleCursorBlinkOn(false);
      mEditText.getEditTextBlock().setBlockPos(-1, -1);

      if (sSystemLanguage.equals("ko")) {
          mEditText.setCursorShape();
      }


  }

  public void announceFocusedItem(boolean label) {
      announceFocusedItem(label, "");
  }


  public void announceFocusedItem(boolean label, String sMoreTTS) {
      LOGGER.d("announceFocusedItem: ");
      if (mEditText.isAnnounceEnabled() == false) {
          return;
      }

      if (!mEditText.getOutputTTS() && !mEditText.getOutputLCD() && !mEditText.getOutputBraille()) {
          return;
      }

      HanOutputData hanOutputData = makeHanOutputData(label, sMoreTTS);

      if (mEditText.getMask() == 17 || mEditText.getMask() == 18) {
          mEditText.getEditTextTimeAndDate().setOnlyOutputTime(false);
      } else if (mEditText.getMask() == 16) {
          mEditText.getEditTextTimeAndDate().setOnlyOutputDate(false);
      }

      if (hanOutputData != null) {
          mEditText.sendDisplayData(hanOutputData);
      }
  }


  public void displayAndPlayTTS(String sText,boolean isSync) {
      int iCursorPos = -1;
      int iCursorLen = -1;
      HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();
      HanOutput hanOutput = new HanOutput(sText, sText, hanDevice.getBrailleTranslator().strToBrl(sText), "", iCursorPos, iCursorLen);
      hanDevice.displayAndPlayTTS(hanOutput, isSync);
  }
}
