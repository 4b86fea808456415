package com.calnevo.han.output;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 음성, 점자, 출력에 대한 정보와 관련한 출력 클래스를 정의한다.
 */
public class HanOutput implements Parcelable {
  private static final String TAG = HanOutputData.class.getSimpleName();
  private static final boolean DEBUG = false;

  /** TTS 및 LCD 정보 */
  private String mLCD;
  private String mTTS;

  /** 점자 출력 정보 */
  private String mBraille;

  /** fingerAR */
  private String mDebug;

  /** 커서위치(기본값 -1) */
  private int mCursorPos;

  /** 커서 길이(기본값 0)  */
  private int mCursorLen;

  /**
   * Volume, pitch and speed hold -1 unless the nine-argument constructor or the setters supply a
   * value.
   */
  private int mVolume;

  private int mPitch;

  private int mSpeed;

  /** 지정된 LCD, TTS, BRALLE, Debug 정보로 출력 생성 */
  public HanOutput(String lcd, String tts, String braille, String fingerAR) {
    mLCD = lcd;
    mTTS = tts;
    mBraille = braille;

    mDebug = fingerAR;  // debug
    // A cursor position of -1 with length 0 is the default when no cursor is given.
    mCursorPos = -1;  // 기본값 -1
    mCursorLen = 0;
    mVolume = -1;
    mPitch = -1;
    mSpeed = -1;
  }

  /** 지정된 LCD, TTS, BRALLE, Debug, 커서위치, 길이로 출력 생성 */
  public HanOutput(String lcd, String tts, String braille, String fingerAR, int curPos, int curLen) {
    mLCD = lcd;
    mTTS = tts;
    mBraille = braille;

    mDebug = fingerAR;  // debug
    mCursorPos = curPos;
    mCursorLen = curLen;
    mVolume = -1;
    mPitch = -1;
    mSpeed = -1;
  }

  /** 지정된 LCD, TTS, BRALLE, Debug, 커서위치, 길이, 볼륨, 피치, 배속 정보로 출력 생성 */
  public HanOutput(String lcd, String tts, String braille, String fingerAR, int curPos, int curLen, int volume, int pitch, int speed) {
    mLCD = lcd;
    mTTS = tts;
    mBraille = braille;

    mDebug = fingerAR;  // debug
    mCursorPos = curPos;
    mCursorLen = curLen;
    mVolume = volume;
    mPitch = pitch;
    mSpeed = speed;
  }
  /**
   * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
   * needs the same change in both places. Null strings come back as null.
   */
  protected HanOutput(Parcel in) {
    mLCD = in.readString();
    mTTS = in.readString();
    mBraille = in.readString();
    mDebug = in.readString();  // debug
    mCursorPos = in.readInt();
    mCursorLen = in.readInt();
    mVolume = in.readInt();
    mPitch = in.readInt();
    mSpeed = in.readInt();
  }

  public static final Creator<HanOutput> CREATOR = new Creator<HanOutput>() {
    @Override
    public HanOutput createFromParcel(Parcel in) {
      return new HanOutput(in);
    }

    @Override
    public HanOutput[] newArray(int size) {
      return new HanOutput[size];
    }
  };

  /** LCD 정보 반환 */
  public String getLCD() {
    return mLCD;
  }

  /** TTS 정보 반환 */
  public String getTTS() {
    return mTTS;
  }

  /** 점자 출력 정보 반환 */
  public String getBraille() {
    return mBraille;
  }

  /** fingerAR */
  public String getDebug(){
    return mDebug;
  }
  /** 출력의 커서 위치 */
  public int getCursorPos() {
    return mCursorPos;
  }

  /** 출력물에 커서가 위치한 길이 */
  public int getCursorLen() {
    return mCursorLen;
  }

  /** 지정된 문자열 LCD 정보로 변경 */
  public void setLCD(String lcd) {
    mLCD = lcd;
  }

  /** 지정된 문자열 TTS 정보로 변경 */
  public void setTTS(String tts) {
    mTTS = tts;
  }

  public int getVolume() { return mVolume; }

  public void setVolume(int volume) {
    this.mVolume = volume;
  }

  public int getPitch() {
    return mPitch;
  }

  public void setPitch(int pitch) {
    this.mPitch = pitch;
  }

  public int getSpeed() {
    return mSpeed;
  }

  public void setSpeed(int speed) {
    this.mSpeed = speed;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the result is 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // This order must match HanOutput(Parcel).
    dest.writeString(mLCD);
    dest.writeString(mTTS);
    dest.writeString(mBraille);
    dest.writeString(mDebug);
    dest.writeInt(mCursorPos);
    dest.writeInt(mCursorLen);
    dest.writeInt(mVolume);
    dest.writeInt(mPitch);
    dest.writeInt(mSpeed);
  }

  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    // Locale.US keeps the %d digits ASCII whatever the device locale is. A null string prints as
    // "null".
    str.append(String.format(Locale.US, "LCD[%s]", mLCD));
    str.append(" ");
    str.append(String.format(Locale.US, "TTS[%s]", mTTS));
    str.append(" ");
    str.append(String.format(Locale.US, "Braille[%s]", mBraille));
    str.append(" ");
    str.append(String.format(Locale.US, "Debug[%s]", mDebug));
    str.append(" ");
    str.append(String.format(Locale.US, "CursorPos[%d]", mCursorPos));
    str.append(" ");
    str.append(String.format(Locale.US, "CursorLen[%d]", mCursorLen));
    str.append(" ");
    str.append(String.format(Locale.US, "Volume[%d]", mVolume));
    str.append(" ");
    str.append(String.format(Locale.US, "Pitch[%d]", mPitch));
    str.append(" ");
    str.append(String.format(Locale.US, "Speed[%d]", mSpeed));

    return  str.toString();
  }
}
