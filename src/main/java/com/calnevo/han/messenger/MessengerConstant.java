/*
 * Holds the message codes and bundle keys that MessengerManager and MessengerHandler share with
 * the launcher messenger service. On connecting, the client sends its name under "Program", and a
 * reply of SERVER_RESPONSE_SEND_KEY carries a media command. The handler switches on these codes,
 * so each one it handles must stay distinct.
 */
package com.calnevo.han.messenger;

/** LauncherMessengerService 에서 필요한 상수 값 모음
 *
*/
public final class MessengerConstant {
  public static final boolean SUPPORT_FILE_BROWSER = true;
  /**
   * Sent from onServiceConnected with the client name, unless the reconnect flag is set; in that
   * case CLIENT_RECONNECT is sent and the flag is cleared.
   */
  public static final int CLIENT_REQUEST_ADD = 1;
  public static final int SERVER_RESPONSE_ADD = 4;
  /**
   * The reply bundle holds a MediaCommand value under SEND_MEDIA_COMMAND and a long-press flag
   * under MEDIA_LONG_PRESS.
   */
  public static final int SERVER_RESPONSE_SEND_KEY = 5;

  /**
   * Sent by stopBindService only while bound, just before unbinding.
   */
  public static final int CLIENT_DISCONNECT = 2;
  public static final int CLIENT_RECONNECT = 3;

  public static final String CONNECT_PROGRAM = "Program";
  public static final String SEND_MEDIA_COMMAND = "MediaKey";

  /**
   * The bind intent sets this package together with SERVICE_ACTION, so it resolves only to a
   * service in this package.
   */
  public static final String SERVICE_PACKAGE = "com.calnevo.han.launcher";
  public static final String SERVICE_ACTION = "com.calnevo.han.LauncherMessengerService";

  // Messenger 연결 모드(MessengerComponent)
  public static final String CONNECT_BINDER = "Binder";

  public static final int FINISH_PROGRAM = 20;


  public static final String MEDIA_PLAYER = "MediaPlayer";
  public static final String DAISY_PLAYER = "DaisyPlayer";
  public static final String RECORD = "Record";
  public static final String FM_RADIO = "FMRadio";
  public static final String FILE_MANAGER = "FileManager";
  /**
   * Used as a bundle key for the long-press boolean, not as a program name.
   */
  public static final String MEDIA_LONG_PRESS = "LongPress";
  public static final String QUICK_START_GUIDE = "QuickStartGuide";
  public static final String GLOBAL_OPTION = "GlobalOption";


  public static final int REQUEST_CONNECTED_CLIENT  = 11;
  public static final int RESPONSE_CONNECTED_CLIENT  = 12;

  public static final int REQUEST_PAUSE_RECORD = 13;
  public static final int RESPONSE_PAUSE_RECORD = 14;

  public static final int REQUEST_SAVE_RECORD = 15;
  public static final int RESPONSE_SAVE_RECORD = 16;

  public static final int REQUEST_NO_SAVE_RECORD = 17;
  public static final int RESPONSE_NO_SAVE_RECORD = 18;

  public static final int REQUEST_CONTINUE_RECORD = 19;

  // 전역 설정
  public static final int REQUEST_GLOBAL_OPTION = 8;
  public static final int RESPONSE_SET_GLOBAL_OPTION = 9;
  public static final int RESPONSE_CANCEL_GLOBAL_OPTION = 10;

  // 녹음기 중지
  public static final int REQUEST_RECORD_STOP = 6;
  public static final int RESPONSE_RECORD_STOP = 7;

  public static final int REQUEST_CLIENT_MESSENGER = 21;
  public static final int RESPONSE_CLIENT_MESSENGER = 22;



  // 핸들러 이름
  String PROCESS_HANDLER = "ProcessHandler";





}
