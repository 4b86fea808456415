package com.calnevo.han.output;

import android.os.IBinder;
import android.os.RemoteException;

import com.calnevo.han.HanSystem;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the device's output service, com.calnevo.han.accessibility /
 * com.calnevo.han.output.HanOutputService, which drives the braille display, the LCD and the
 * speech engine. It keeps what it is given, prints each line to the echo stream when it has one,
 * and speaks at once: a spoken text gets its audio start and end events before the call returns,
 * so synchronous speech in HanDevice returns too. Installed by com.calnevo.han.DeviceStandIn.
 */
public class HanOutputService extends IHanOutputService.Stub {
  /** Cells of the braille display: the 32-cell notetaker. */
  private static final int CELLS = 32;

  private final PrintStream mEcho;
  private final Set<IBinder> mClients = new HashSet<IBinder>();

  private volatile boolean mActive = true;
  private volatile String mLcd = "";
  private volatile String mBraille = "";
  private volatile String mSpoken = "";
  private volatile String mLastMessage = "";
  private volatile int mCursorPos = -1;
  private volatile int mCellLine = 0;
  private volatile int mVoiceVolume = 4;
  private volatile int mVoiceSpeed = 4;
  private volatile int mVoicePitch = 4;

  /** echo: where each line goes as it is shown or spoken, or null to keep quiet. */
  public HanOutputService(PrintStream echo) {
    mEcho = echo;
  }

  /** The text on the LCD. */
  public String getLcd() {
    return mLcd;
  }

  /** The braille on the display, as the framework sent it. */
  public String getBraille() {
    return mBraille;
  }

  /** The text last spoken. */
  public String getSpoken() {
    return mSpoken;
  }

  private void echo(String unit, String text) {
    if (mEcho != null) {
      mEcho.println("[" + unit + "] " + text);
    }
  }

  private void showLcd(String text) {
    mLcd = text;
    echo("lcd", text);
  }

  private void showBraille(String braille, int cursorPos) {
    mBraille = braille;
    mCursorPos = cursorPos;
    mCellLine = 0;
    echo("braille", braille);
  }

  /** Speech ends before this returns: the callback gets the audio start and end events. */
  private void speak(String text, IHanOutputServiceCallback callback) throws RemoteException {
    mSpoken = text;
    mLastMessage = text;
    echo("speech", text);
    if (callback != null) {
      callback.onEventTTS(HanSystem.AbsTTS.EVENT_AUDIO_START, 0, 0, 0, 0);
      callback.onEventTTS(HanSystem.AbsTTS.EVENT_AUDIO_END, 0, 0, 0, 0);
    }
  }

  @Override
  public synchronized void register(IBinder token) {
    mClients.add(token);
  }

  @Override
  public synchronized void unregister(IBinder token) {
    mClients.remove(token);
  }

  @Override
  public boolean isTtsSetupDone() {
    return true;
  }

  @Override
  public int getTtsEngineType() {
    return 0;
  }

  @Override
  public int displayAndPlayTTS(int cmd, HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey,
      int language, int volume, int pitch, int speed, IHanOutputServiceCallback callback) throws RemoteException {
    if (output == null) {
      return HanSystem.OutputService.ERROR;
    }
    boolean display = cmd == HanSystem.OutputService.UNIT_ALL || cmd == HanSystem.OutputService.UNIT_DISPLAY
        || cmd == HanSystem.OutputService.UNIT_IGNORE_OPTION_ALL;
    if (display) {
      showLcd(output.getLCD());
      showBraille(output.getBraille(), output.getCursorPos());
      mLastMessage = output.getLCD();
    }
    if (cmd != HanSystem.OutputService.UNIT_DISPLAY) {
      speak(output.getTTS(), callback);
    }
    return HanSystem.OutputService.SUCCESS;
  }

  @Override
  public void displayBrailleWordWrap(String braille, boolean wordWrap) {
    showBraille(braille, -1);
  }

  @Override
  public void displayBraille2(String braille, int pos, int len) {
    showBraille(braille, pos);
  }

  @Override
  public void displayBraille(String braille) {
    showBraille(braille, -1);
  }

  /** Each byte is one cell, bit n set for dot n + 1: shown as Unicode braille patterns. */
  @Override
  public void displayRawBraille(byte[] cells) {
    StringBuilder sb = new StringBuilder();
    for (byte cell : cells) {
      sb.append((char) (0x2800 | (cell & 0xff)));
    }
    showBraille(sb.toString(), -1);
  }

  @Override
  public boolean brailleCursorPos(int pos) {
    if (pos < 0 || pos > mBraille.length()) {
      return false;
    }
    mCursorPos = pos;
    return true;
  }

  @Override
  public boolean brailleCursorRange(int pos, int len) {
    return len >= 0 && pos + len <= mBraille.length() && brailleCursorPos(pos);
  }

  @Override
  public boolean brailleCursorType(int type) {
    return type >= HanDevice.CELLOUT_CURSORMODE_FLOOR && type <= HanDevice.CELLOUT_CURSORMODE_DOT7;
  }

  @Override
  public void brailleCursorBlinkOn(boolean on) {
  }

  @Override
  public void setTerminalScreenReaderCell(boolean use) {
  }

  @Override
  public int getBrailleCellLine() {
    return mCellLine;
  }

  /** The braille fills lines of CELLS cells; an empty display still has one line. */
  @Override
  public int getBrailleTotalCellLine() {
    return Math.max(1, (mBraille.length() + CELLS - 1) / CELLS);
  }

  @Override
  public boolean setCurrentCellLine(int lineIndex) {
    if (lineIndex < 0 || lineIndex >= getBrailleTotalCellLine()) {
      return false;
    }
    mCellLine = lineIndex;
    return true;
  }

  @Override
  public void displayLcd(String msg) {
    showLcd(msg);
    mLastMessage = msg;
  }

  /** The outputs are shown and spoken as one, joined by spaces. */
  @Override
  public void displayOutputArray(HanOutput[] outputs, IHanOutputServiceCallback callback) throws RemoteException {
    StringBuilder lcd = new StringBuilder();
    StringBuilder braille = new StringBuilder();
    StringBuilder tts = new StringBuilder();
    for (HanOutput output : outputs) {
      String sep = lcd.length() > 0 ? " " : "";
      lcd.append(sep).append(output.getLCD());
      braille.append(sep).append(output.getBraille());
      tts.append(sep).append(output.getTTS());
    }
    showLcd(lcd.toString());
    showBraille(braille.toString(), -1);
    speak(tts.toString(), callback);
  }

  @Override
  public void stopTTS() {
  }

  @Override
  public boolean isSpeaking() {
    return false;
  }

  @Override
  public int getVoiceVolume() {
    return mVoiceVolume;
  }

  @Override
  public int setVoiceVolume(int level, boolean save) {
    mVoiceVolume = level;
    return level;
  }

  @Override
  public int getVoiceSpeed() {
    return mVoiceSpeed;
  }

  @Override
  public int setVoiceSpeed(int level, boolean save) {
    mVoiceSpeed = level;
    return level;
  }

  @Override
  public int getVoicePitch() {
    return mVoicePitch;
  }

  @Override
  public int setVoicePitch(int level, boolean save) {
    mVoicePitch = level;
    return level;
  }

  /** The engine is loaded (HanDevice.TTS_LOAD). */
  @Override
  public int getTTSStatus() {
    return HanDevice.TTS_LOAD;
  }

  @Override
  public boolean getActiveOutputService() {
    return mActive;
  }

  @Override
  public void setActiveOutputService(boolean active) {
    mActive = active;
  }

  @Override
  public String getLastMessage() {
    return mLastMessage;
  }
}
