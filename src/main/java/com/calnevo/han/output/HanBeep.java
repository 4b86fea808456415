package com.calnevo.han.output;

import android.content.Context;
import android.os.RemoteException;
import android.os.Vibrator;

import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanOption;

/**
 * 모드 전환 및 연결 상태 변화를 안내하는 알림기능
 */
public class HanBeep {

  /**
   * Type values are passed unchanged to the beep service's playBeep.
   */
  public static final int TYPE_COPY = 0;
  /** 경고음 타입 */
  public static final int TYPE_WARNING = 1;
  /** 연결 타입 */
  public static final int TYPE_CONNECT = 2;
  /** Disconnect 타입 */
  public static final int TYPE_DISCONNECT = 3;
  /** 음성 모드 변경 타입 */
  public static final int TYPE_VOICE_DEFAULT = 4;
  /** 한글 모드 타입 */
  public static final int TYPE_KOR_MODE = 5;
  /** 영문 모드 타입 */
  public static final int TYPE_ENG_MODE = 6;
  /** 정의되지 않은 점자 */
  public static final int TYPE_UNDEF_BRL = 7;

  /**
   * Static-only utility; creating an instance throws.
   */
  private HanBeep() {
    throw new IllegalStateException("HanBeep class");
  }

  /**
   * 지정된 타입으로 알림 출력 (AudioAlerts 설정: 0 끔, 1 소리, 2 진동, 3 소리와 진동)
   * @param context context
   * @param type : 상태에 따른 타입
   */
  public static void playBeep(Context context, int type) {
    // When the option is unset, it defaults to 3, meaning sound and vibration.
    int ret = HanOption.getOption(context, "AudioAlerts", 3);

    // When getOutDataStatus() is false, every alert is muted whatever the option says.
    if (!HanApplication.getOutDataStatus()) {
      ret = 0;
    }
    switch (ret) {
      case 0:
        // 그냥 무음
          break;
      case 1:
        alertBeep(context, type);
        break;
      case 2:
        alertVibrator(context);
        break;
      case 3:
        alertBeep(context, type);
        alertVibrator(context);
        break;
      // Option values outside 0..3 give no alert.
      default:
        break;
    }
  }

  /** BEEP 서비스를 이용하여 소리 알림 표시 */
  public static void alertBeep(Context context, int type) {
    try {
      // A null service result means no sound and no error. A RemoteException is only printed.
      IHanBeepService beepService = (IHanBeepService) context.getSystemService("han_beep");

      if (beepService != null) {
        beepService.playBeep(type);
      }

    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public static void alertVibrator(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    // Vibration length in milliseconds: 300 on mini products, 100 otherwise.
    if (HimsCommonFunc.isMiniProduct(context))
      vibrator.vibrate(300);
    else
      vibrator.vibrate(100);
  }
}
