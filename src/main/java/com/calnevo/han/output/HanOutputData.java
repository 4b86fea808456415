package com.calnevo.han.output;

import android.content.Context;

import com.calnevo.han.util.HanBrailleTranslator;

import java.util.ArrayList;

/**
 * 한 메뉴에서 음성, 점자, 화면과 관련된 정보를 묶어주기 위한 데이터 클래스.
 */
public class HanOutputData {
  private static final String TAG = HanOutputData.class.getSimpleName();
  private static final boolean DEBUG = false;

  /**
   * Every constructor adds exactly one entry; addData appends more.
   */
  private ArrayList<HanOutput> mDataList = new ArrayList<HanOutput>();
  private HanBrailleTranslator mBrailleTranslator = null;

  /** LCD, TTS와 BRL 출력 정보를 지정하여 생성 */
  public HanOutputData(Context context, String lcd, String tts, String braille, String fingerAr) {

    // The field is always null here, so each instance builds its own translator.
    if (mBrailleTranslator == null)
      mBrailleTranslator = new HanBrailleTranslator(context);

    mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr));
  }

  /** LCD, TTS와 BRL 출력 정보, 커서위치, 커서길이를 지정하여 생성 */
  public HanOutputData(Context context, String lcd, String tts, String braille, String fingerAr, int curPos, int curLen){

    if (mBrailleTranslator == null)
      mBrailleTranslator = new HanBrailleTranslator(context);


    // Only when both values are -1 does the cursor go after the translated braille with length 1.
    // For example, a 5-character braille result gives position 5 and length 1. Any other pair,
    // including -1 in only one of them, is stored as given.
    if (curPos != -1 || curLen != -1)
      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr, curPos, curLen));
    else
      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr,
              mBrailleTranslator.strToBrl(braille).length(), 1));
  }

  /**
   * LCD, TTS와 BRL 출력 정보, 점자변환여부를 지정하여 생성
   *
   * @param bAlreadyTranslated 변환여부를 체크하는 변수. true 변환된 정보, false 변환 되지않은 정보.
   */
  public HanOutputData(Context context, String lcd, String tts, String braille, String fingerAr, boolean bAlreadyTranslated) {
    // When true, the braille is stored as given. The translator is still created so that later
    // addData calls that translate can use it.
    if (mBrailleTranslator == null)
      mBrailleTranslator = new HanBrailleTranslator(context);
    if (bAlreadyTranslated) {
      mDataList.add(new HanOutput(lcd, tts, braille, fingerAr));
    } else {
      if (mBrailleTranslator == null)
        mBrailleTranslator = new HanBrailleTranslator(context);

      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr));
    }
  }

  /** LCD, TTS와 BRL 출력 정보, 점자변환여부, 커서위치, 커서길이를 지정하여 생성 */
  public HanOutputData(Context context, String lcd, String tts, String braille, String fingerAr, boolean bAlreadyTranslated, int curPos, int curLen) {
    if (mBrailleTranslator == null)
      mBrailleTranslator = new HanBrailleTranslator(context);
    if (bAlreadyTranslated) {
      mDataList.add(new HanOutput(lcd, tts, braille, fingerAr, curPos, curLen));
    } else {
      if (mBrailleTranslator == null)
        mBrailleTranslator = new HanBrailleTranslator(context);

      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr, curPos, curLen));
    }
  }

  /** LCD, TTS와 BRL 출력 정보 추가 */
  public void addData(String lcd, String tts, String braille, String fingerAr){
    // This translates with the translator made by the constructor.
    mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr));
  }

  /** LCD, TTS와 BRL 출력 정보, 점자변환여부 추가 */
  public void addData(String lcd, String tts, String braille, String fingerAr, boolean bAlreadyTranslated){
    if (bAlreadyTranslated) {
      mDataList.add(new HanOutput(lcd, tts, braille, fingerAr));
    } else {
      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr));
    }
  }

  /** LCD, TTS와 BRL 출력 정보, 커서위치, 커서길이 추가*/
  public void addData(String lcd, String tts, String braille, String fingerAr, int curPos, int curLen){
    mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr, curPos, curLen));
  }

  /** LCD, TTS와 BRL 출력 정보, 점자변환여부, 커서위치, 커서길이를 지정하여 추가 */
  public void addData(String lcd, String tts, String braille, String fingerAr, boolean bAlreadyTranslated, int curPos, int curLen) {
    if (bAlreadyTranslated) {
      mDataList.add(new HanOutput(lcd, tts, braille, fingerAr, curPos, curLen));
    } else {
      mDataList.add(new HanOutput(lcd, tts, mBrailleTranslator.strToBrl(braille), fingerAr, curPos, curLen));
    }
  }

  /** 출력 데이터 목록 반환 */
  public ArrayList<HanOutput> getOutputData() {
    // Returns the live list, not a copy; changes made by the caller alter this object.
    return mDataList;
  }

  /** 출력 데이터 사이즈 출력 */
  public int getSize(){
    return  mDataList.size();
  }

  /** 지정된 위치의 출력 데이터 반환 */
  public HanOutput getOutputData(int index) {
    // The index must be in 0..getSize()-1, otherwise ArrayList throws IndexOutOfBoundsException.
    return mDataList.get(index);
  }

  public void setOutputData(int index, HanOutput data) {
    mDataList.set(index, data);
  }

  /** 출력 데이터를 배열 형식으로 반환 */
  public HanOutput[] toArray() {
    // The array is presized to the list, so toArray fills and returns it without allocating
    // another.
    int size = mDataList.size();
    HanOutput[] outAr = new HanOutput[size];
    return mDataList.toArray(outAr);
  }
}
