/*
 * Injects synthetic key events from one background thread. The static calls go through a
 * singleton, which the static block creates when the class loads. Its WorkerHandler is bound to
 * the looper of a HandlerThread. sendKeyEvent and sendShiftTabKeyEvent only post messages, so
 * callers return at once, and handleMessage replays each message through Instrumentation on the
 * worker thread, in the order the messages were posted.
 */
package com.calnevo.han.key;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class HanKeyUtils {

  private static final String TAG = "HanKeyUtils";

  private static final int MSG_GENERATE_EVENT = 1000;
  private static final int MSG_SHIFTTAB_EVENT = 2000;

  private static final boolean DEBUG = true;

  private static Looper sLooper = null;
  private final Handler mWorkerThreadHandler;
  private static HanKeyUtils sInstance;

  static {
    getInstance();
  }

  private HanKeyUtils() {
    synchronized (HanKeyUtils.class) {
      // sLooper is static and checked under the class lock, so only one HandlerThread is started
      // even if a second instance were built.
      if(sLooper == null) {
        HandlerThread thread = new HandlerThread("KeyGenerateThread");
        thread.start();
        sLooper = thread.getLooper();
      }
    }
    mWorkerThreadHandler = createHandler(sLooper);
  }

  // initialize.
  private final static HanKeyUtils getInstance() {
    synchronized(HanKeyUtils.class) {
      if (sInstance == null) {
        sInstance = new HanKeyUtils();
      }
    }
    return sInstance;
  }

  public static void generateKeyEvent(int keyCode) {
    Log.d(TAG, "generateKeyEvent() called with: keyCode = [" + keyCode + "]");
    getInstance().sendKeyEvent(keyCode);
  }

  public static void generateShiftTabKeyEvent() {
    getInstance().sendShiftTabKeyEvent();
  }


  /**
   * @param keyCode key code {@link KeyEvent}
   * @hide
   */
  public final void sendKeyEvent(int keyCode) {
    synchronized (mWorkerThreadHandler) {
      // The key code is stored in both arg1 and arg2, but handleMessage reads only arg1.
      Message msg = mWorkerThreadHandler.obtainMessage(MSG_GENERATE_EVENT, keyCode, keyCode);
      mWorkerThreadHandler.sendMessage(msg);
    }
  }

  /**
   * @hide
   */
  public final void sendShiftTabKeyEvent() {
    synchronized (mWorkerThreadHandler) {
      Message msg = mWorkerThreadHandler.obtainMessage(MSG_SHIFTTAB_EVENT);
      mWorkerThreadHandler.sendMessage(msg);
    }
  }


  /**
   * Handler creation
   */
  final Handler createHandler(Looper looper) {
    return new WorkerHandler(looper);
  }


  private class WorkerHandler extends Handler {

    private final Instrumentation mInstrumentation = new Instrumentation();

    public WorkerHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if(DEBUG) {
        Log.d(TAG, "handleMessage : " + msg.what);
      }
      switch (msg.what) {
        case MSG_GENERATE_EVENT: {
          int keyCode = msg.arg1;
          if(DEBUG) {
            Log.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
          }
          // sendKeyDownUpSync sends a down event and then an up event for the code, and waits
          // until they are delivered, so the worker thread is busy until then.
          mInstrumentation.sendKeyDownUpSync(keyCode);
          break;
        }
        case MSG_SHIFTTAB_EVENT: {
          // Both the down and the up event carry META_SHIFT_LEFT_ON, so the receiver sees
          // Shift+Tab without a separate Shift key event.
          mInstrumentation.sendKeySync(
              new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, KeyEvent.META_SHIFT_LEFT_ON,
                  KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
          mInstrumentation.sendKeySync(
              new KeyEvent(0L, 0L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB, 0, KeyEvent.META_SHIFT_LEFT_ON,
                  KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
          break;
        }
      }
    }
  }
}
