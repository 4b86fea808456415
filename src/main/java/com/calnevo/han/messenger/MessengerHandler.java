package com.calnevo.han.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler behind the client's own Messenger. Every incoming message first goes to the messenger
 * listener and then to the built-in handling below.
 */
public class MessengerHandler extends Handler {
  private static final String TAG = "MediaKeyHandler";

  /**
   * Either listener may be null. Messages are then only logged or passed to the base Handler.
   */
  private HanDispatchMediaKeyListener mediaKeyListener;
  private HanMessengerListener messengerListener;

  /** Messenger 이벤트를 외부로 전달하는 콜백 인터페이스 */
  public interface HanMessengerListener {
    void onMessage(int what);

    /** Bundle 데이터를 포함한 메시지 수신 */
    void onMessage(int what, Bundle data);

    void onMessage(Message msg);
  }

  /** 미디어 키 이벤트를 외부로 전달하는 콜백 인터페이스 */
  public interface HanDispatchMediaKeyListener{
    /**
     * @param keyCode 미디어 키 코드 (알 수 없는 커맨드는 0)
     * @param b  길게 누른 경우 true
     * */
    void onDispatchMediaKey(int keyCode, boolean b);
  }

  /**
   * This uses the no-argument Handler constructor. It must be created on a thread with a Looper,
   * and messages are handled on that thread. Only code in this package can construct it.
   */
  MessengerHandler(Context context){
    mContext = context;
  }

  Context mContext;


  @Override
  public void handleMessage(Message msg) {
    // getData() creates an empty Bundle when none was set. Bare messages without replyTo therefore
    // reach onMessage(what, data) with an empty bundle.
    Bundle data = msg.getData();

    // 외부 핸들러로 메시지 전달
    if (messengerListener != null) {
      // 수신시 전달된 messenger가 있는경우
      if (msg.replyTo != null)
        messengerListener.onMessage(msg);
      else if (data == null)
        messengerListener.onMessage(msg.what);
      else
        messengerListener.onMessage(msg.what, data);
    }

    // 내부 핸들러 처리
    switch (msg.what){

      // A missing or unlisted command reads as 0 and is still dispatched with key code 0, as the
      // listener contract allows.
      case MessengerConstant.SERVER_RESPONSE_SEND_KEY:

        if(data != null) {
          int key = data.getInt(MessengerConstant.SEND_MEDIA_COMMAND);
          boolean longPress = data.getBoolean(MessengerConstant.MEDIA_LONG_PRESS);

          Log.i(TAG, "Response media key [" + key+"]");

          // This stays 0 for any command not listed below.
          int mediaKey = 0;
          switch (key) {
            case MediaCommand.MEDIA_PLAY:
              mediaKey = 321;
              break;

            case MediaCommand.MEDIA_STOP:
              mediaKey = 322;
              break;

            case MediaCommand.MEDIA_RECORD:
              mediaKey = 324;
              break;

            case MediaCommand.MEDIA_NEXT:
              mediaKey = 336;
              break;

            case MediaCommand.MEDIA_PREV:
              mediaKey = 328;
              break;

            case MediaCommand.MEDIA_NEXT_TIME:
              mediaKey = 337;
              break;

            case MediaCommand.MEDIA_PREV_TIME:
              mediaKey = 329;
              break;

            case MediaCommand.MEDIA_VOLUME_DOWN_L:
              mediaKey = 16785408;
              break;

            case MediaCommand.MEDIA_VOLUME_UP_L:
              mediaKey = 4202496;
              break;

            case MediaCommand.MEDIA_VOLUME_DOWN_R:
              mediaKey = 33562624;
              break;

            case MediaCommand.MEDIA_VOLUME_UP_R:
              mediaKey = 8396800;
              break;

            default:
              break;
          }

          //Call Back
          if(mediaKeyListener != null)
            mediaKeyListener.onDispatchMediaKey(mediaKey, longPress);

        }
        break;

      case MessengerConstant.SERVER_RESPONSE_ADD:
        Log.i(TAG, "Request add Success");
        break;

      // Every other code, including those already given to the messenger listener, goes to
      // Handler's default handling.
      default:
        super.handleMessage(msg);
        break;
    }
  }

  /**
   *
   * @param mediaKeyListener media key 수신 이벤트를 처리할 핸들러 등록
   */
  // 미디어 키 이벤트 리스너 등록
  public void setDispatchMediaKeyListener(HanDispatchMediaKeyListener mediaKeyListener){
    this.mediaKeyListener = mediaKeyListener;
  }

  /**
   * @param messengerListener 메신저 이벤트를 처리할 핸들러 등록
   */
  public void setMessengerListener(HanMessengerListener messengerListener){
    this.messengerListener = messengerListener;
  }

}
