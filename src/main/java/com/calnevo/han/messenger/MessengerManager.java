package com.calnevo.han.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** LauncherMessengerService 연결에 사용되는 핸들러. 메시지 핸들러와 Binder 구현 인터페이스를 가지고 있다.  */
public class MessengerManager {
  private static final String TAG = "MediaKeyManager";

  private static final boolean DEBUG = false;

  /** 연결 상태 확인 서비스 연결 및 성공여부 확인 */
  private boolean mBound;

  /** 서비스에서 제공되는 Messenger  */
  private Messenger mService = null;

  /** LauncherMessengerService에 연결하기 위한 Messenger  */
  private Messenger appMessenger;
  /**
   * 수신 메시지 처리를 위한 핸들러
   */
  private MessengerHandler appHandler;

  private String mClientName;

  /**
   * When true, the next connect sends CLIENT_RECONNECT instead of CLIENT_REQUEST_ADD. It is
   * cleared once that message is sent.
   */
  private boolean reconnect = false;

  /**
   * stopBindService sets this so that onServiceDisconnected does not rebind.
   */
  private boolean stop;

  /**
   * Application Context
   */
  private Context mContext;

  /**
   * Messenger를 등록할 애플리케이션의 Context
   */
  public MessengerManager(Context context) {
    mContext = context;

    if (appMessenger == null) {
      // The handler is created on the calling thread. appMessenger goes out as replyTo on every
      // message, so the service can answer through appHandler.
      appHandler = new MessengerHandler(mContext);
      appMessenger = new Messenger(appHandler);
    }
  }

  /**
   * LauncherMessengerService에 Messenger 등록
   *
   * @param clientName 애플리케이션에서 사용 할 identifier. 일반적으로 애플리케이션 이름을 사용한다.
   */
  public void startBindService(String clientName) {
    stop = false;

      Intent intent = new Intent();
      intent.setAction(MessengerConstant.SERVICE_ACTION);
      intent.setPackage(MessengerConstant.SERVICE_PACKAGE);
      mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    // onServiceConnected reads this name. When called on the main thread, that callback cannot run
    // before this assignment.
    mClientName = clientName;
  }

  /**
   * Messenger 연결이 해제되는경우 재시도
   *
   * @param reconnect 재연결 시 true 설정
   * @param clientName 애플리케이션에서 사용 할 identifier. 일반적으로 애플리케이션 이름을 사용한다.
   *
   */
  public void startBindService(String clientName, boolean reconnect) {
    this.reconnect = reconnect;
    // Precondition: mConnection must currently be bound, because unbindService throws
    // IllegalArgumentException otherwise.
    mContext.unbindService(mConnection);
    stop = false;
    startBindService(clientName);
  }

  /** LauncherMessengerService에 Messenger 등록 해제 */
  public void stopBindService(String clientName) {
    // This is set before unbinding so a later disconnect callback does not trigger a rebind.
    stop = true;

    if (mBound) {
      Bundle b = new Bundle();
      b.putString(MessengerConstant.CONNECT_PROGRAM, clientName);
      // Disconnect is sent while still bound, because send() returns false without sending once
      // mBound is false.
      send(MessengerConstant.CLIENT_DISCONNECT, b);
      mContext.unbindService(mConnection);
      mBound = false;
    }
  }

  /**
   * data가 포함된 메시지 전송
   *
   *
   * @param what 서비스에서 Handler 형태로 구현하는 경우 message.what에 대입되는 값
   * @param data data를 추가한 Message 전송
   *
   * return true 성공적으로 전송한 경우
   */
  public boolean send(int what, Bundle data) {
    boolean result = false;

    // Returns false without sending while not connected. A true result only means the binder
    // accepted the message, not that the service handled it.
    if (mBound && mService != null) {
      result = true;

      Message msg = Message.obtain(null, what, 0, 0);
      msg.setData(data);
      msg.replyTo = appMessenger;

      try {
        mService.send(msg);
      } catch (RemoteException e) {
        result = false;
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * data가 포함되지 않은 메시지 전송
   *
   * @param what Service에서 Handler 형태로 구현하는 경우 message.what에 대입되는 값
   *
   * return true 성공적으로 전송한 경우
   */
  public boolean send(int what) {
    boolean result = false;

    if (mBound && mService != null) {
      result = true;

      Message msg = Message.obtain(null, what, 0, 0);
      msg.replyTo = appMessenger;

      try {
        mService.send(msg);
      } catch (RemoteException e) {
        result = false;
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * data가 포함되지 않은 메시지 전송
   *
   * @param what Service에서 Handler 형태로 구현하는 경우 message.what에 대입되는 값
   * @param serviceMessenger 전송할 Messenger
   *
   * return true 성공적으로 전송한 경우
   */
  public boolean send(int what, Messenger serviceMessenger) {
    // This does not check mBound and sends straight to the given Messenger, which must not be
    // null.
    boolean result = false;

    Message msg = Message.obtain(null, what, 0, 0);
    msg.replyTo = appMessenger;

    try {
      serviceMessenger.send(msg);
      result = true;
    } catch (RemoteException e) {
      result = false;
      e.printStackTrace();
    }

    return result;
  }

  /**
   * LauncherMessengerService와의 연결 이벤트를 처리 한다.
   */
  private ServiceConnection mConnection = new ServiceConnection() {

    /**
    * 서비스와 바인딩 된 경우 실행 되는 콜백 함수
     *
    * */
    public void onServiceConnected(ComponentName className, IBinder service) {

      // mBound is set before sending, so that send() accepts the add or reconnect message.
      mService = new Messenger(service);
      mBound = true;

      Bundle b = new Bundle();
      b.putString(MessengerConstant.CONNECT_PROGRAM, mClientName);

      // The reconnect flag is one-shot; later connects register with CLIENT_REQUEST_ADD again.
      if (reconnect){
        send(MessengerConstant.CLIENT_RECONNECT, b);
        reconnect = false;
      }else
      send(MessengerConstant.CLIENT_REQUEST_ADD, b);
    }

    public void onServiceDisconnected(ComponentName className) {
      // Unless stopBindService was called, this rebinds immediately with the last client name. The
      // connection fields are cleared afterwards.
      if (!stop) {
        startBindService(mClientName);
      }
      mService = null;
      mBound = false;
    }
  };

  /**
   * 미디어 키 핸들러 등록
   *
   * @param keyListener 핸들러 등록
   */
  public void setDispatchMediaKeyListener(MessengerHandler.HanDispatchMediaKeyListener keyListener) {
    // appHandler exists from construction, so listeners can be set before binding.
    appHandler.setDispatchMediaKeyListener(keyListener);
  }

  /**
   * Messenger 수신 핸들러 등록
   *
   * @param listener 메신저 핸들러 등록
   */
  public void setMessengerListener(MessengerHandler.HanMessengerListener listener){
    appHandler.setMessengerListener(listener);
  }


}
