/*
 * Client-side front end to a bound output service that drives LCD text, braille cells and speech.
 * It also bridges a 0–20 main-volume scale to the music stream. The constructor starts a message
 * thread and binds the service; the connection callback links a death watcher, registers a client
 * token and posts the setup message, and only after the handler thread marks setup done do output
 * methods pass isActiveDevice and reach the service. Speaking methods build a HanOutput, record it
 * as the last message and go through outputMsg. From there they take an asynchronous call whose
 * events reach the async listener, or a synchronous call that blocks the caller on a per-thread
 * SyncCallBack until the service reports an end, an interrupt or a timeout path fires. disconnect,
 * run by destroy or when the service process dies, first wakes every blocked synchronous caller,
 * then unregisters and unbinds.
 */
package com.calnevo.han.output;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.calnevo.han.HanSettings;
import com.calnevo.han.HanSystem;
import com.calnevo.han.R;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.util.date.HanDateUtil;
import com.calnevo.han.widget.HanOption;
import com.calnevo.han.widget.OnHanTTSEventListener;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class HanDevice {
	private static final String TAG = "HanDevice";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	private static final PoLog.Logger LOGGER_EVENT = new PoLog.Logger(TAG).setEnable(true);
	private static final PoLog.Logger LOGGER_ALLWAYS = new PoLog.Logger(TAG).setEnable(true);
	private static final PoLog.Logger LOGGER_TTS = new PoLog.Logger("NuanceTTS").setEnable(true);
    /**
     * Codes for the two message kinds MsgHandler handles: SETUP_MSG is posted by the service
     * connection callback, SYNC_MSG carries speech events relayed from SyncCallBack.
     */
    private static final int SETUP_MSG = 100;
    private static final int SYNC_MSG = 200;
    private static final boolean TIME_WAIT_ON = true;
    /**
     * Returned by getters when there is no service, no active device or a remote error;
     * getMainVolume also uses it to detect an unsaved MainVolume setting.
     */
    private static final int DEFAULT = -1;
    
    public static final int TTS_DEFAULT = DEFAULT;
    public static final int TTS_INIT = 0;
    public static final int TTS_LOAD = 1;
    
    public static final int CELLOUT_CURSORMODE_FLOOR = 0;
    public static final int CELLOUT_CURSORMODE_DOT8 = 1;
    public static final int CELLOUT_CURSORMODE_ALL = 2;
    public static final int CELLOUT_CURSORMODE_DOT7 = 3;

    // control type code, braille, LCD and TTS string resources
    private static Object[][] controlTypeMessage= {
        {0, R.string.COMMON_BUTTON_BRL, R.string.COMMON_BUTTON_LCD, R.string.COMMON_BUTTON_TTS},
        {1, R.string.COMMON_CHECK_BOX_BRL, R.string.COMMON_CHECK_BOX_LCD, R.string.COMMON_CHECK_BOX_TTS},
        {2, R.string.COMMON_UN_CHECK_BOX_BRL, R.string.COMMON_UN_CHECK_BOX_LDC, R.string.COMMON_UN_CHECK_BOX_TTS},
        {3, R.string.COMMON_COMBO_BOX_BRL, R.string.COMMON_COMBO_BOX_LCD, R.string.COMMON_COMBO_BOX_TTS},
        {4, R.string.COMMON_CTRL_EDIT_BOX_BRL, R.string.COMMON_CTRL_EDIT_BOX_LCD, R.string.COMMON_CTRL_EDIT_BOX_TTS},
        {5, R.string.COMMON_CTRL_EDIT_COMBO_BOX_BRL, R.string.COMMON_CTRL_EDIT_COMBO_BOX_LCD, R.string.COMMON_CTRL_EDIT_COMBO_BOX_TTS},
        {6, R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_BRL, R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_LCD, R.string.COMMON_CTRL_COMPUTER_EDIT_BOX_TTS},
        {7, R.string.COMMON_CTRL_MULTI_EDIT_BOX_BRL, R.string.COMMON_CTRL_MULTI_EDIT_BOX_LCD, R.string.COMMON_CTRL_MULTI_EDIT_BOX_TTS},
        {9, R.string.COMMON_LINK_BRL, R.string.COMMON_LINK_LCD, R.string.COMMON_LINK_TTS},
        {11, R.string.COMMON_LIST_BRL, R.string.COMMON_LIST_LCD, R.string.COMMON_LIST_TTS},
        {13, R.string.COMMON_MENU_BRL, R.string.COMMON_MENU_LCD, R.string.COMMON_MENU_TTS},
        {14, R.string.COMMON_MENU_ITEM_BRL, R.string.COMMON_MENU_ITEM_LCD, R.string.COMMON_MENU_ITEM_TTS},
        {15, R.string.COMMON_CHECK_RADIO_BOX_BRL, R.string.COMMON_CHECK_RADIO_BOX_BRL, R.string.COMMON_CHECK_RADIO_BOX_TTS},
        {16, R.string.COMMON_UN_CHECK_RADIO_BOX_BRL, R.string.COMMON_UN_CHECK_RADIO_BOX_BRL, R.string.COMMON_UN_CHECK_RADIO_BOX_TTS},
        {17, R.string.COMMON_PROMPT_BUTTON_BRL, R.string.COMMON_PROMPT_BUTTON_LCD, R.string.COMMON_PROMPT_BUTTON_TTS},
        {21, R.string.COMMON_STATIC_BOX_BRL, R.string.COMMON_STATIC_BOX_LCD, R.string.COMMON_STATIC_BOX_TTS},
        {29, R.string.COMMON_RADIO_BUTTON_BRL, R.string.COMMON_RADIO_BUTTON_LCD, R.string.COMMON_RADIO_BUTTON_TTS},
        {31, R.string.COMMON_CTRL_MULTI_READ_BOX_BRL, R.string.COMMON_CTRL_MULTI_READ_BOX_LCD, R.string.COMMON_CTRL_MULTI_READ_BOX_TTS},
        {32, R.string.COMMON_VISITED_LINK_BRL, R.string.COMMON_VISITED_LINK_LCD, R.string.COMMON_VISITED_LINK_TTS},
    };
    
	/**
	 * onHanDeviceOpened is called from the message thread once setup is handled; onHanDeviceClosed
	 * is called from whichever thread runs disconnect, the destroy caller or the binder death
	 * callback.
	 */
	public interface OnHanDeviceListener {
		public void onHanDeviceOpened(HanDevice device);
		public void onHanDeviceClosed(HanDevice device);
	}
	
    /**
     * Runs on the private "Message thread" looper, so listener callbacks dispatched here run on
     * that thread, not on the binder threads that deliver service events.
     */
    private final class MsgHandler extends Handler {

		MsgHandler(Looper looper) {
			super(looper);
		}
	
		@Override
		public void handleMessage(Message msg) {
			Bundle data = null;

			LOGGER.d("handleMessage(what=" + msg.what + ")");
	
			switch (msg.what) {
			// mIsSetupDone is set here rather than in onServiceConnected, so isActiveDevice stays
			// false until this message has been handled on the message thread.
			case SETUP_MSG:
				mIsSetupDone = true;
				if (mHanDeviceListener != null) {
					mHanDeviceListener.onHanDeviceOpened(HanDevice.this);
				}
				break;
			case SYNC_MSG:
				// The listener is read at delivery time, so one set after the event was queued
				// still receives it; with no listener set the event is dropped.
				OnHanTTSEventListener listener = mAtomSyncEventListener.get();
				if (listener != null) {
					data = msg.getData();
					if (data != null) {
						// Holding the listener's monitor keeps this delivery from overlapping
						// other code that synchronizes on the same listener object.
						synchronized(listener) {
							listener.onEventTTS(data.getLong("type"),
												data.getLong("param1"), data.getLong("param2"),
												data.getLong("param3"), data.getLong("param4"));
						}
					}
				}
				break;
			}
		}
    }

	/**
	 * Application context, so this object does not hold on to the activity or service that created
	 * it.
	 */
	private Context mContext;
	/**
	 * Set in onServiceConnected and cleared in disconnect; volatile because those run on other
	 * threads than the callers that read it.
	 */
	private volatile IHanOutputService mHanOutputService;
	private volatile boolean mIsBound = false;
	/**
	 * Last-message record: at most one of mLastOutput and mLastOutputs is non-null, since each
	 * setter clears the other and the getLastMessage readers clear both after reading.
	 */
	private HanOutput mLastOutput;
	private HanOutput mLastOutputs[];

	private volatile Looper mMsgLooper;
	private volatile MsgHandler mMsgHandler;

	/**
	 * Set true on the message thread and false by connect and disconnect; every output method is
	 * gated on it through isActiveDevice.
	 */
	private boolean mIsSetupDone = false;
	private OnHanDeviceListener mHanDeviceListener = null;

	/**
	 * Receives events from both mAsyncCallback and mDisplayCallback directly on the binder thread
	 * that delivers them.
	 */
	private OnHanTTSEventListener mAsyncEventListener = null;
	/**
	 * Receives synchronous-speech events relayed through MsgHandler; atomic because the handler
	 * thread reads it while any thread may replace it.
	 */
	private AtomicReference<OnHanTTSEventListener> mAtomSyncEventListener =
		new AtomicReference<OnHanTTSEventListener>(null);

	private final HanBrailleTranslator mBrailleTranslator;
	/**
	 * Gives each calling thread its own SyncCallBack and remembers all of them, so disconnect and
	 * finalize can wake blocked threads.
	 */
	private final SyncCallBackThreadLocal mThreadLocal;

	/**
	 * Binding starts at once but setup finishes asynchronously: until onHanDeviceOpened is called,
	 * display calls are dropped and speaking calls return their text unspoken.
	 */
	public HanDevice(Context context, OnHanDeviceListener listener) {
		mContext = context.getApplicationContext();
		mHanDeviceListener = listener;

		HandlerThread thread = new HandlerThread("Message thread");
		thread.start();
		// getLooper blocks until the started thread has created its looper, so the handler can be
		// built right away.
		mMsgLooper = thread.getLooper();
		mMsgHandler = new MsgHandler(mMsgLooper);

		mBrailleTranslator = new HanBrailleTranslator(context);
		mThreadLocal = new SyncCallBackThreadLocal();

		connect();
	}

	/**
	 * Explicit intent naming the service's package and class. mIsBound records only a successful
	 * bind, so disconnect calls unbindService only when bindService returned true.
	 */
	private void bindOutputService() {
		Intent intent = new Intent();
		intent.setClassName("com.calnevo.han.accessibility", "com.calnevo.han.output.HanOutputService");
		intent.setAction("com.calnevo.han.output.ACTION_HAN_OUTPUT");
		if (mContext.bindService(intent, mOutputServiceConn, Context.BIND_AUTO_CREATE)) {
			mIsBound = true;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Wakes any thread still blocked in a synchronous speak on this object before it is
		// collected.
		mThreadLocal.unSyncAwaitSignalAll();
		super.finalize();
	}

	private void connect() {
		// Binds only when no service is held, clearing the setup flag first; with a service
		// already held nothing happens.
		if (mHanOutputService == null) {
			mIsSetupDone = false;
			bindOutputService();
		}
	}

	private void disconnect() {
		LOGGER.d("disconnect: --- called");
		// Blocked synchronous callers are released first, so they stop waiting for events from a
		// service that is going away.
		mThreadLocal.unSyncAwaitSignalAll();
		mIsSetupDone = false;
		if (mHanOutputService != null) {
            // Unlinking and unregistering are tried only while the binder is alive; after the
            // service process has died both are skipped and only the reference is dropped.
            if (mHanOutputService.asBinder().isBinderAlive()) {
                mHanOutputService.asBinder().unlinkToDeath(mHanOutputWatcher, 0);
				try {
					mHanOutputService.unregister(mClientToken);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            }
			mHanOutputService = null;
		}
		if (mIsBound) {
			mIsBound = false;
			mContext.unbindService(mOutputServiceConn);
		}

		if (mHanDeviceListener != null) {
			mHanDeviceListener.onHanDeviceClosed(HanDevice.this);
		}
	}

	public void restartOutputService() {
		// Reconnects through connect, which binds only when no service is held; with a service
		// held but setup still pending this call has no effect.
		if (mHanOutputService == null || !mIsSetupDone) {
			connect();
		}
	}

	public void destroy() {
		LOGGER.d("destroy: -- called");
		disconnect();

		// Quitting stops the handler thread; messages still queued there, such as relayed sync
		// events, are not delivered.
		if (mMsgLooper != null) {
			mMsgLooper.quit();
			mMsgLooper = null;
		}
	}

	public void setHanDeviceListener(OnHanDeviceListener listener) {
		mHanDeviceListener = listener;
	}

	public void setSpeakAsyncListener(OnHanTTSEventListener listener) {
		mAsyncEventListener = listener;
	}

	public void setSpeakSyncListener(OnHanTTSEventListener listener) {
		// Events for synchronous speech reach this listener on the message thread, not on the
		// binder thread.
		mAtomSyncEventListener.set(listener);
	}

	/** Return whether this HanDevice's setup done */
	public boolean isSetupDone() {
		return mIsSetupDone;
	}

	/** Return whether setup of the TTS engine is done */
	public boolean isTtsSetupDone()	{
		// Returns false while no service is held and does no active-device check.
		final IHanOutputService service = mHanOutputService;
		if (service == null) {
			return false;
		}
		try {
			return service.isTtsSetupDone();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return false;
	}

	/** Return TTS Engine type */
	public int getTtsEngineType()	{
		// No active-device check: works as soon as a service is held, and returns -1 without one
		// or on a remote error.
		final IHanOutputService service = mHanOutputService;
		if (service == null) {
			return DEFAULT;
		}
		try {
			return service.getTtsEngineType();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return DEFAULT;
	}

	/** Return HanBrailleTranslator instance's reference */
	public HanBrailleTranslator getBrailleTranslator() {
		return mBrailleTranslator;
	}

	/** Display an output */
	public void display(HanOutput output) {
		// Sends the caller's output as given, untranslated and not recorded as the last message,
		// through the speech call with the display-only unit and no callback.
		if (isActiveDevice()) {
			try {
				mHanOutputService.displayAndPlayTTS(
						HanSystem.OutputService.UNIT_DISPLAY, output,
						false, false, false, -1, -1, -1, -1,
						null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/** Display LCD and Braille message without speaking TTS */
	public void display(String braille, String lcd) {
		display(braille, lcd, true);
	}

	/** Display LCD and Braille message without speaking TTS */
	public void display(String braille, String lcd, boolean bTranslate) {
		// Either text being null drops the whole call; empty strings are still sent.
		if (braille == null || lcd == null) {
			return;
		}

		HanOutput output;
		if (isActiveDevice()) {
			// With bTranslate the braille text goes through strToBrl; otherwise it is sent as
			// already-encoded cells. TTS and the last field stay empty.
			if (bTranslate) {
				output = new HanOutput(lcd, "", mBrailleTranslator.strToBrl(braille), "");
			} else {
				output = new HanOutput(lcd, "", braille, "");
			}
			setLastHanOutput(output);
			try {
				mHanOutputService.displayAndPlayTTS(
						HanSystem.OutputService.UNIT_DISPLAY, output,
						false, false, false, -1, -1, -1, -1,
						null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    /** Speaking TTS and update current LCD, Braille message */
    public String displayAndPlayTTS(String msg, boolean isSync) {
    	// These four -1 values are passed to the service unchanged; every short overload uses -1
    	// for language, volume, pitch and speed.
    	final int language = -1;
    	final int volume = -1;
    	final int pitch = -1;
    	final int speed = -1;

    	return displayAndPlayTTS(msg, isSync, false, false, language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message with control free */
    public String displayAndPlayTTSWithControlFree(String msg, boolean isSync, String sLCD, String sTTS, String sBraille) {
    	HanOutput output;
    	final boolean bForce = false, bIgnoreKey = false;
    	final int language = -1, volume = -1, pitch = -1, speed = -1;
    	int iControlInfomationOption;

    	// Return rule shared by the speaking methods: empty input returns "" and sends nothing, an
    	// inactive device returns the input unspoken, otherwise outputMsg's result is returned.
    	if (TextUtils.isEmpty(msg)) {
    		return "";
    	} else if (!isActiveDevice()) {
    		return msg;
    	}

    	// The control-information option places the control label. Example with msg "Save" and
    	// labels "button": 0 gives "Save" everywhere, 1 gives "button Save" with the label first,
    	// any other value gives "Save button" on LCD and TTS.
    	iControlInfomationOption = HanOption.getControlInformation(mContext);

		if (iControlInfomationOption == 0) {
			output = new HanOutput(msg, msg, mBrailleTranslator.strToBrl(msg), "");
		} else if (iControlInfomationOption == 1) {
			output = new HanOutput(sLCD + " " + msg, sTTS + " " + msg, sBraille + " " + mBrailleTranslator.strToBrl(msg),"");
		} else {
			// In the trailing-label case, this setting appends the label cells directly after the
			// translated text with no space; otherwise the label cells come first, followed by a
			// space.
			if (HimsCommonFunc.isUseBrailleDisplayControlType(mContext) == true) {
				output = new HanOutput(msg + " " + sLCD, msg + " " + sTTS, mBrailleTranslator.strToBrl(msg) + sBraille, "");
			} else {
				output = new HanOutput(msg + " " + sLCD, msg + " " + sTTS, sBraille + " " + mBrailleTranslator.strToBrl(msg),"");
			}
		}

		// Recorded before outputMsg, which records the output again, possibly replaced by the
		// Danish time rewrite.
		setLastHanOutput(output);

    	return outputMsg(HanSystem.OutputService.UNIT_ALL, output, isSync, bForce, bIgnoreKey,
    			language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message with control message */
    public String displayAndPlayTTSWithControl(String msg, boolean isSync, int nControlType) {
    	int iControlInfomationOption;
    	String sLCD = "", sTTS="", sBraille = "";
    	
    	if (TextUtils.isEmpty(msg)) {
    		return "";
    	} else if (!isActiveDevice()) {
    		return msg;
    	}

    	iControlInfomationOption = HanOption.getControlInformation(mContext);
		// Labels are looked up only when the option uses them; with option 0 the empty labels are
		// passed but ignored.
		if (iControlInfomationOption != 0) {
    		for (int nCheck=0; nCheck < controlTypeMessage.length; nCheck++) {
    			// Column 0 holds boxed Integer codes, and equals against the autoboxed
    			// nControlType compares values. The first match wins; a code not in the table,
    			// such as 8, leaves all three labels empty.
    			if (controlTypeMessage[nCheck][0].equals(nControlType)) {
    				sBraille = mContext.getString((Integer)controlTypeMessage[nCheck][1]);
    				sLCD = mContext.getString((Integer) controlTypeMessage[nCheck][2]);
    				sTTS = mContext.getString((Integer) controlTypeMessage[nCheck][3]);
    				break;
    			}
    		}
		}

		return displayAndPlayTTSWithControlFree(msg, isSync, sLCD, sTTS, sBraille);
    }

    /** Speaking TTS and update current LCD, Braille message */
    public String displayAndPlayTTS(String msg, boolean isSync, boolean bActivity) {
    	HanOutput output;

    	if (TextUtils.isEmpty(msg)) {
    		return "";
    	} else if (!bActivity && !isActiveDevice()) {
    		return msg;
    	}

		output = new HanOutput(msg, msg, mBrailleTranslator.strToBrl(msg), "");
		setLastHanOutput(output);

		return outputMsg(HanSystem.OutputService.UNIT_ALL, output, isSync, false, false, -1, -1, -1, -1);
    }
    
	public String displayPlayTTSAndCurrentDisplay(String msg) {
		String sMgs;
		boolean isSync = true;
		// MessageDisplayTime defaults to 3 when unset; at 0 the key event is not sent. The speech
		// is synchronous, so the key event follows only after speaking ends or the wait gives up.
		int iMessageDisplayTime = HanOption.getOption(mContext, "MessageDisplayTime", 3);
		sMgs = displayAndPlayTTS(msg, isSync);
		if (iMessageDisplayTime != 0)
			HimsCommonFunc.sendKeyDownEvent(mContext, 48128);
		return sMgs;
	}

	public String displayPlayTTSAndCurrentDisplay(String msg, int meta) {
		String sMgs;
		boolean isSync = true;
		int iMessageDisplayTime = HanOption.getOption(mContext, "MessageDisplayTime", 3);
		sMgs = displayAndPlayTTS(msg, isSync);
		if (iMessageDisplayTime != 0)
			HimsCommonFunc.sendKeyDownEvent(mContext, 48128, meta);
		return sMgs;
	}
    /** Speaking TTS and update current LCD, Braille message */
	public String displayAndPlayTTS(String msg, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		HanOutput output;

		if (TextUtils.isEmpty(msg)) {
			return "";
		} else if (!isActiveDevice()) {
			return msg;
		}

		output = new HanOutput(msg, msg, mBrailleTranslator.strToBrl(msg), "");
		setLastHanOutput(output);

		return outputMsg(HanSystem.OutputService.UNIT_ALL, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

    /** Speaking TTS and update current LCD, Braille message */
    public String displayAndPlayTTS(HanOutput output, boolean isSync) {
    	final boolean bForce = false, bIgnoreKey = false;
    	final int language = -1, volume = -1, pitch = -1, speed = -1;

    	return displayAndPlayTTS(output, isSync, bForce, bIgnoreKey, language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message */
	public String displayAndPlayTTS(HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		// Unlike the string overloads this does not record the output itself; outputMsg records
		// it.
		if (output == null || TextUtils.isEmpty(output.getTTS())) {
			return "";
		} else if (!isActiveDevice()) {
			return output.getTTS();
		}

		return outputMsg(HanSystem.OutputService.UNIT_ALL, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

	/** Speaking TTS without updating current LCD, Braille message */
	public String playTTS(String msg, boolean isSync) {
		final boolean bForce = false, bIgnoreKey = false;
		final int language = -1, volume = -1, pitch = -1, speed = -1;

		return playTTS(msg, isSync, bForce, bIgnoreKey, language, volume, pitch, speed);
	}

	/** Speaking TTS without updating current LCD, Braille message */
	public String playTTS(String msg, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		HanOutput output;

		if (TextUtils.isEmpty(msg)) {
			return "";
		} else if (!isActiveDevice()) {
			return msg;
		}

		// Only the TTS field is filled, so LCD and braille stay empty and the TTS-only unit is
		// used; getLastMessage will later return msg.
		output = new HanOutput("", msg, "", "");
		setLastHanOutput(output);

		return outputMsg(HanSystem.OutputService.UNIT_TTS, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

    /** Speaking TTS and update current LCD, Braille message with ignoring HanOption.VOICE */
    public String displayAndPlayTTSIgnoreOption(String lcd, String tts, String braille, boolean isSync) {
    	HanOutput output;
    	final boolean bForce = false, bIgnoreKey = false;
    	final int language = -1, volume = -1, pitch = -1, speed = -1;

    	// No empty-text check in this overload: parts are sent as given, and braille is passed
    	// untranslated.
    	if (!isActiveDevice()) {
    		return tts;
    	}

    	output = new HanOutput(lcd, tts, braille, "");
    	setLastHanOutput(output);

    	return outputMsg(HanSystem.OutputService.UNIT_IGNORE_OPTION_ALL, output, isSync, bForce, bIgnoreKey,
    			language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message with ignoring HanOption.VOICE */
    public String displayAndPlayTTSIgnoreOption(String tts, String braille, boolean isSync) {
    	HanOutput output;
    	final boolean bForce = false, bIgnoreKey = false;
    	final int language = -1, volume = -1, pitch = -1, speed = -1;

    	if (TextUtils.isEmpty(tts)) {
    		return "";
    	} else if (!isActiveDevice()) {
    		return tts;
    	}

		// The TTS text doubles as the LCD text; braille is sent untranslated.
		output = new HanOutput(tts, tts, braille, "");
		setLastHanOutput(output);

    	return outputMsg(HanSystem.OutputService.UNIT_IGNORE_OPTION_ALL, output, isSync, bForce, bIgnoreKey,
    			language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message with ignoring HanOption.VOICE */
    public String displayAndPlayTTSIgnoreOption(String msg, boolean isSync) {
    	final boolean bForce = false, bIgnoreKey = false;
    	final int language = -1, volume = -1, pitch = -1, speed = -1;

    	return displayAndPlayTTSIgnoreOption(msg, isSync, bForce, bIgnoreKey, language, volume, pitch, speed);
    }

    /** Speaking TTS and update current LCD, Braille message with ignoring HanOption.VOICE */
	public String displayAndPlayTTSIgnoreOption(String msg, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		HanOutput output;

		if (TextUtils.isEmpty(msg)) {
			return "";
		} else if (!isActiveDevice()) {
			return msg;
		}

		output = new HanOutput(msg, msg, mBrailleTranslator.strToBrl(msg), "");
		setLastHanOutput(output);

		return outputMsg(HanSystem.OutputService.UNIT_IGNORE_OPTION_ALL, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

	/** Speaking TTS and update current LCD, Braille message with ignoring HanOption.VOICE */
	public String displayAndPlayTTSIgnoreOption(HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		// Null is rejected, and nothing is sent while the device is inactive. An empty TTS text is still sent.
		if (output == null) {
			return "";
		} else if (!isActiveDevice()) {
			return output.getTTS();
		}

		return outputMsg(HanSystem.OutputService.UNIT_IGNORE_OPTION_ALL, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

	/** Speaking TTS without updating current LCD, Braille message with ignoring HanOption.VOICE */
	public String playTTSIgnoreOption(String msg, boolean isSync) {
		final boolean bForce = false, bIgnoreKey = false;
		final int language = -1, volume = -1, pitch = -1, speed = -1;

		return playTTSIgnoreOption(msg, isSync, bForce, bIgnoreKey,
				language, volume, pitch, speed);
	}

	/** Speaking TTS without updating current LCD, Braille message with ignoring HanOption.VOICE */
	public String playTTSIgnoreOption(String msg, boolean isSync, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
		HanOutput output;

		if (TextUtils.isEmpty(msg)) {
			return "";
		} else if (!isActiveDevice()) {
			return msg;
		}

		output = new HanOutput("", msg, "", "");
		setLastHanOutput(output);

		return outputMsg(HanSystem.OutputService.UNIT_IGNORE_OPTION_TTS, output, isSync, isForce, ignoreKey,
				language, volume, pitch, speed);
	}

    /** Display Braille message */
    public void brailleDisplay(String msg) {
    	final boolean bWordWrap = true;
    	brailleDisplay(msg, bWordWrap);
    }

    /** Display Braille message */
    public void brailleDisplay(String msg, boolean bWordWrap) {
    	final boolean bTrans = true;
    	brailleDisplay(msg, bWordWrap, bTrans);
    }

    /** Display Braille message */
    public void brailleDisplay(String msg, boolean bWordWrap, boolean bTrans) {
		// Null is ignored; bTrans runs strToBrl before sending, and bWordWrap is forwarded to the
		// service.
		if (msg == null) {
			return;
		}

		if (isActiveDevice()) {
			try {
				if (bTrans) {
					mHanOutputService.displayBrailleWordWrap(
							mBrailleTranslator.strToBrl(msg), bWordWrap);
				} else {
					mHanOutputService.displayBrailleWordWrap(msg, bWordWrap);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
    
	/** Display Braille message with position and length */
    public void displayBraille(String msg, int nPos, int nLen) {
		if (msg == null) {
			return;
		}
		if (isActiveDevice()) {
			try {
				// msg is sent untranslated, with nPos and nLen forwarded as given.
				mHanOutputService.displayBraille2(msg, nPos, nLen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
    }

    /** Display Braille message */
    public void brailleDisplayComputerBraille(String msg) {
		if (msg == null) {
			return;
		}

		if (isActiveDevice()) {
			try {
				mHanOutputService.displayBraille(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This and the other braille cursor and cell-line calls return false, or -1 for the line
	 * getters, when the device is inactive or the remote call fails.
	 */
	public boolean brailleCursorPos(int pos) {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.brailleCursorPos(pos);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean brailleCursorRange(int pos, int len) {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.brailleCursorRange(pos, len);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean brailleCursorType(int type) {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.brailleCursorType(type);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void brailleCursorBlinkOn(boolean on) {
		if (isActiveDevice()) {
			try {
				mHanOutputService.brailleCursorBlinkOn(on);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void rawBrailleDisplay(byte cell[]) {
		if (cell == null) {
			return;
		}

		if (isActiveDevice()) {
			try {
				mHanOutputService.displayRawBraille(cell);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTerminalScreenReaderCell(boolean use) {
		if (isActiveDevice()) {
			try {
				mHanOutputService.setTerminalScreenReaderCell(use);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public int getBrailleCellLine() {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.getBrailleCellLine();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	public int getBrailleTotalCellLine() {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.getBrailleTotalCellLine();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	public boolean setCurrentCellLine(int lineIndex) {
		if (isActiveDevice()) {
			try {
				return mHanOutputService.setCurrentCellLine(lineIndex);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
    /** Display LCD message */
    public void lcdDisplay(String msg) {
		if (msg == null) {
			return;
		}

		if (isActiveDevice()) {
			try {
				mHanOutputService.displayLcd(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    /** Display array of outputs */
    public void displayOutputArray(HanOutput outputs[]) {
    	if (outputs == null) {
    		return;
    	}

    	// The array itself is stored as last outputs, so later changes to it by the caller show up
    	// in getLastMessage; service events for it arrive on mDisplayCallback.
    	if (isActiveDevice()) {
    		setLastHanOutputs(outputs);
    		try {
    			mHanOutputService.displayOutputArray(outputs, mDisplayCallback);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    }

    /** Stop TTS synthesizer */
    public void stopTTS() {
        if (isActiveDevice()) {
        	try {
        		mHanOutputService.stopTTS(); 		
        	} catch (RemoteException e) {
        		e.printStackTrace();
        	}
        	// Only the calling thread's SyncCallBack is reached; a synchronous speak blocked on
        	// another thread is woken by service events or by disconnect.
        	final SyncCallBack syncCallback = mThreadLocal.get();
        	if ((syncCallback != null) && syncCallback.isSyncAwaiting()) {
        		syncCallback.unSyncAwaitSignal();
        	}
        }
    }

    public boolean isSpeakingTTS() {
        if (isActiveDevice()) {
        	try {
				return mHanOutputService.isSpeaking();        		
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
        
    	return false;
    }


    
    /**
     * Common tail of every speaking method. With app language "da" the output is first passed
     * through HanDateUtil.changeTimeFormat; isSync then picks the blocking or non-blocking path,
     * and the output actually sent is recorded as the last message afterwards.
     */
    private String outputMsg(final int cmd, HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey,
    		int language, int volume, int pitch, int speed) {
    	String result;

    	if (HimsCommonFunc.getLanguage(mContext).equals("da")) {
    		output = HanDateUtil.changeTimeFormat(output);
		}

    	if (isSync) {
			result = syncImpl(cmd, output, isForce, ignoreKey, language, volume, pitch, speed);
    	} else {
			result = asyncImpl(cmd, output, isForce, ignoreKey, language, volume, pitch, speed);
    	}

    	LOGGER.d("outputMsg: result = " + result);

    	setLastHanOutput(output);
    	return result;
    }

    /**
     * Returns "" when the service reports SUCCESS and the TTS text otherwise, so callers see the
     * unspoken text on failure; it does not wait, and events go to mAsyncCallback.
     */
    private String asyncImpl(int cmd, HanOutput output, boolean isForce, boolean ignoreKey,
										int language, int volume, int pitch, int speed) {
    	int ret = -1;

		try {
			ret = mHanOutputService.displayAndPlayTTS(cmd, output, false, isForce, ignoreKey,
					language, volume, pitch, speed, mAsyncCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
			return output.getTTS();
		}

		return (ret == HanSystem.OutputService.SUCCESS) ? "" : output.getTTS();
    }

    /**
     * Per-thread callback for synchronous speech. Binder threads call onEventTTS, which updates
     * flags and the remaining text and wakes the caller blocked in syncImpl through
     * mSyncCondition, while that caller polls the same flags. The flags are volatile because they
     * are written on binder threads and read on the caller's thread.
     */
    private static class SyncCallBack extends IHanOutputServiceCallback.Stub {
    	/**
    	 * Text sent to the service and the part not yet spoken; position and end events narrow
    	 * mSyncRemainedText, and syncImpl returns it.
    	 */
    	private String mSyncRequestText;
    	private String mSyncRemainedText;
    	/**
    	 * Counts polling passes made while the remaining text is empty; each position event resets
    	 * it to 0.
    	 */
    	private AtomicInteger mWordRecevieCount;             // word recevie count
    	private Context context;
    	private final ReentrantLock mSyncRenderLock = new ReentrantLock();
    	private final Condition mSyncCondition = mSyncRenderLock.newCondition();
    	/**
    	 * The outer handler, so events relayed by sendAsyncMessage reach the sync listener on the
    	 * message thread.
    	 */
    	private final MsgHandler mHandler;
    	/**
    	 * True while a caller waits on mSyncCondition; cleared by unSyncAwaitSignal and by the
    	 * timed waits.
    	 */
    	private volatile boolean mIsSync;
    	/**
    	 * Set when a wake-up was sent; cleared by unSyncSignalReset and by each start event, which
    	 * lets checkRunningTTS notice a new start after a signal.
    	 */
    	private volatile boolean mIsSendSignal;
    	private volatile boolean mIsEventStarting;           // check event
    	private volatile boolean mIsEventFinished;           // check final event
    	/**
    	 * Type of the last event recorded, starting at -1; onEventTTSInterrupt compares it with 0.
    	 */
    	private volatile long mRecevieEvent;                 // Now receive Event

    	SyncCallBack(MsgHandler handler) {
    		mHandler = handler;
    		mIsSync = false;
    		mIsSendSignal = false;
    		mIsEventStarting = false;
    		mIsEventFinished = false;
    		mRecevieEvent = -1L;
    		// The field has no initializer, so this check passes and each callback starts with a
    		// count of 0.
    		if (mWordRecevieCount == null)
    			mWordRecevieCount = new AtomicInteger(0);  
    	}
    	
    	/**
    	 * Both texts start as the full request, so a speak with no position events reports the
    	 * whole text as unspoken.
    	 */
    	void setSyncText(String text) {
    		mSyncRequestText = text;
    		mSyncRemainedText  = text;
    	}
    	
    	void setContext(Context cont) {
    		context = cont;
    	}

    	public String getRequestText() {
    		return mSyncRequestText;
    	}

    	String getRemainText() {
    		return mSyncRemainedText;
    	}

    	boolean isSyncAwaiting() {
			return mIsSync;
		}

    	/**
    	 * Taking the lock keeps the flag change and signal from falling between a waiter's check
    	 * and its await. syncImpl holds this lock except while awaiting, so a call here from an
    	 * event thread waits until the caller reaches an await.
    	 */
    	void unSyncAwaitSignal() {
			mSyncRenderLock.lock();
			mIsSync = false;
			if (mSyncRenderLock.hasWaiters(mSyncCondition)) {
				mSyncCondition.signalAll();
			}
    		mIsSendSignal = true;
			mSyncRenderLock.unlock();
    	}

    	/**
    	 * Called under the lock before each request so flags left by an earlier speak on this
    	 * thread cannot end the new wait early; mIsSync and the pass counter are not touched.
    	 */
    	void unSyncSignalReset() {
    		mIsSendSignal = false;
    		mIsEventStarting = false;
    		mIsEventFinished = false;
    	}

		boolean isSendSignal() {
			return mIsSendSignal;
		}

    	boolean isEventStarting() {
    		return mIsEventStarting;
    	}

    	boolean isEventFinished() {
    		return mIsEventFinished;
    	}

    	int getWordReceiveCount() {
    		return mWordRecevieCount.get();
    	}
		
    	void IncreaseRecevieCount() {
    		mWordRecevieCount.incrementAndGet();
    	}


    	/**
    	 * Used when the service stops speaking but no finish event arrived within the grace
    	 * period.
    	 */
    	void setForceFinished() {
    		LOGGER_EVENT.d("SYNC #### setForceFinished ");
			mIsEventFinished = true;
    	}

		/**
		 * lock and unlock bracket the whole request in syncImpl; the await methods below must run
		 * with this lock held.
		 */
		void lock() { mSyncRenderLock.lock(); }

		void unlock() { mSyncRenderLock.unlock(); }

		/**
		 * Waits with no timeout until a signal clears mIsSync; the loop absorbs spurious wake-ups.
		 */
		void syncAwait() {
			mIsSync = true;
			while (mIsSync) {
				mSyncCondition.awaitUninterruptibly();
			}
		}

		/**
		 * The finally block clears mIsSync after the first wait, so the loop makes one wait of at
		 * most the given seconds, ending early on a signal or interrupt; the interrupt status is
		 * restored.
		 */
		void syncSecondsAwait(int seconds) {
			mIsSync = true;
			while (mIsSync) {
				try {
					mSyncCondition.await(seconds, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
				} finally {
					mIsSync = false;
				}
			}
		}
		
		/**
		 * Same one-shot pattern in milliseconds; this is the wait used by every polling step of
		 * syncImpl.
		 */
		private void syncTimeMsAwait(long timeMs) {
			mIsSync = true;
			while (mIsSync) {
				try {
					mSyncCondition.await(timeMs, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
				} finally {
					mIsSync = false;
				}
			}
		}

		/**
		 * Copies the event into the message Bundle under the keys MsgHandler reads and queues it
		 * for the message thread.
		 */
		private void sendAsyncMessage(long type,
					long param1, long param2, long param3, long param4) {
			Message msg = mHandler.obtainMessage(SYNC_MSG);
			Bundle data = msg.getData();

			data.putLong("type", type);
			data.putLong("param1", param1);
			data.putLong("param2", param2);
			data.putLong("param3", param3);
			data.putLong("param4", param4);
			msg.setData(data);

			mHandler.sendMessage(msg);
		}

		/**
		 * param1 is taken as the spoken offset, and the text from there on becomes the remainder
		 * unless param1 + param2 reaches the end. With "hello world" (11 chars): 6 and 2 leave
		 * "world", 6 and 5 leave "".
		 */
		private void onEventTTSPos(long param1, long param2) {
			int len  = mSyncRequestText.length();
			if ( param1+param2 < len) {
				mSyncRemainedText = mSyncRequestText.substring((int)param1, len);
			} else {
				mSyncRemainedText = "";
			}
			mWordRecevieCount.set(0);
		}

		/**
		 * True when the language is "ko" and KorVoiceType is not 1, or when Android TTS is
		 * supported and AndroidTTSMode is 1; it decides how strictly type 8 events are filtered.
		 */
		private boolean isSelvyTTS() {
			boolean result = false;

			if (HimsCommonFunc.getLanguage(context).equals("ko") &&
					HanOption.getOption(context, "KorVoiceType", 0) != 1) {
				result = true;
			} else if (HimsCommonFunc.isSupportAndroidTTS()
						&& HanOption.getOption(context, "AndroidTTSMode", 0) == 1) {
				result = true;
			} else {
				result = false;
			}

			return result;
		}

		/**
		 * Returns whether the event should still be forwarded. When isSelvyTTS is false, an event
		 * before any start is only recorded, and one right after a type 0 event wakes the caller
		 * but is not forwarded; in every other case the caller is woken and the event forwarded.
		 */
		private boolean onEventTTSInterrupt(long type) {
			LOGGER_EVENT.d("SYNC #### EVENT_INTERRUPT mIsEventStarting=" +
					mIsEventStarting);
			if (isSelvyTTS() == false) {
				if (!mIsEventStarting) {
					LOGGER_EVENT.d("SYNC #### error..  - EVENT_INTERRUPT");
					mRecevieEvent = type;
					return false;
				} else if (mRecevieEvent == 0L) {
					mRecevieEvent = type;
					unSyncAwaitSignal();
					return false;
				}
			}

			LOGGER_EVENT.d("SYNC #### unfreeze - EVENT_INTERRUPT");
			unSyncAwaitSignal();
			LOGGER_EVENT.v("SYNC #### EVENT_INTERRUPT mSyncRemainedText( = " +
					mSyncRemainedText + ")");
			return true;
		}

		/**
		 * Before any start the event is only recorded and not forwarded; after a start it wakes
		 * the caller and is forwarded.
		 */
		private boolean onEventTTSInterruptPrepare(long type) {
			if (!mIsEventStarting) {
				LOGGER_EVENT.d("SYNC #### error..  - EVENT_INTERRUPT_PREPARE");
				mRecevieEvent = type;
				return false;
			} else {
				LOGGER_EVENT.d("SYNC #### unfreeze - EVENT_INTERRUPT_PREPARE");
				unSyncAwaitSignal();
				LOGGER_EVENT.v("SYNC #### EVENT_INTERRUPT_PREPARE mSyncRemainedText( = " +
						mSyncRemainedText + ")");
			}
			return true;

		}
    	/**
    	 * Runs on a binder thread. Types 0 and 6 mark a start and clear the signal flag, and 6
    	 * also clears the finish flag; type 2 moves the remaining text; type 7 empties it and
    	 * marks finished; types 8 and 9 pass through the filters above, which may stop them here.
    	 */
    	@Override
    	public void onEventTTS(long type, long param1, long param2, long param3, long param4) throws RemoteException {
    		LOGGER_EVENT.v("SYNC #### onEventTTS(type = " + type +
    					"), mRecevieEvent=" + mRecevieEvent);
    		boolean isAsync = true;
        	switch (((int)type)) {
        	case 0:
        	case 6:
        		mIsEventStarting = true;
        		mIsSendSignal = false;
        		if ((( int )type) == 6)
        			mIsEventFinished = false;
        		break;
        	case 2:
        		onEventTTSPos(param1, param2);
        		break;
        	case 7:
        		LOGGER_EVENT.d("SYNC #### unfreeze - EVENT_AUDIO_END");
				// Emptying the remainder makes syncImpl return "" after a normal finish.
				mSyncRemainedText = "";
        		mIsEventFinished = true;
				break;
        	case 8:
        		isAsync = onEventTTSInterrupt(type);
				if (!isAsync) {
					return;
				}
        		break;
			case 9:
				isAsync = onEventTTSInterruptPrepare(type);
				if (!isAsync) {
					return;
				}
				break;
			default:
				break;
        	}

			// Recorded only for events that got past the filters above, then relayed to the
			// message thread.
			mRecevieEvent =  type;
        	sendAsyncMessage(type, param1, param2, param3, param4);
    	}
    }

    /**
     * One polling step: while started, not signalled and not finished, it waits 20 ms and asks for
     * another pass; otherwise it returns false at once without waiting.
     */
    private boolean checkLoopRunning(final SyncCallBack syncCallback,
    		boolean isEventStart, boolean isSendSignal, boolean isEventFinish) {

		if (isEventStart == false) {
			LOGGER_EVENT.v("SYNC #### lock step 2 ERROR check : isEventStart : " + isEventStart);
			LOGGER_EVENT.v("SYNC #### lock step 2 ERROR check : isSendSignal : " + isSendSignal);
			LOGGER_EVENT.v("SYNC #### lock step 2 ERROR check : isEventFinish : " + isEventFinish);
		}

    	if (isEventStart && !isSendSignal && !isEventFinish) {
    		syncCallback.syncTimeMsAwait(20);
    		return true;
    	}

    	LOGGER_EVENT.v("SYNC #### lock step 2  check : isEventStart : " + isEventStart);
		LOGGER_EVENT.v("SYNC #### lock step 2  check : isSendSignal : " + isSendSignal);
		LOGGER_EVENT.v("SYNC #### lock step 2  check : isEventFinish : " + isEventFinish);
    	return false;
	}

    /**
     * Keeps polling after a finish appears in the snapshot together with a start and no signal: it
     * returns true while nLoopCount is below 19, or below 20 if a new start has cleared the live
     * finish flag. A true isDoWhileLoopRunning is returned unchanged.
     */
    private boolean checkLoopRunningUsingLoopCount(final SyncCallBack syncCallback,
    		boolean isEventStart, boolean isSendSignal, boolean isEventFinish, int nLoopCount,
    		boolean isDoWhileLoopRunning) {

    	if ((nLoopCount < 20) && (isDoWhileLoopRunning == false) && isEventStart && !isSendSignal && isEventFinish) {
   		 	LOGGER_ALLWAYS.d("SYNC #### 33 Sync Reading nLoopCount=" +nLoopCount +
   				 ", syncCallback.isEventFinished()=" + syncCallback.isEventFinished());
			if (!syncCallback.isEventFinished()) {
				isDoWhileLoopRunning = true;
			} else {
				if (nLoopCount < 19) {
	   				isDoWhileLoopRunning = true;
	   			};
			}
    	}

    	return isDoWhileLoopRunning;
    }

    /**
     * Grace period for the finish event: up to 10 waits of 100 ms, about one second. Returns true
     * only if the finish flag appears; a wake-up signal ends the wait early but returns false.
     */
    private boolean checkEndRunningTTS(final SyncCallBack syncCallback) {
    	boolean isFinishedEventReceive = false;

   		for (int i = 0; i < 10; i++) {
        	syncCallback.syncTimeMsAwait(100);  // Sleep
        	if (syncCallback.isSendSignal()) {
        		LOGGER_EVENT.v("SYNC #### lock step 2  check : Speaking false : EVENT_INTERRUPT");
        		break;
        	}
        	if (syncCallback.isEventFinished()) {
        		LOGGER_EVENT.v("SYNC #### lock step 2  check : Speaking false : EVENT_AUDIO_END : " + (i*100) + " ms");
        		isFinishedEventReceive = true;
        		break;
        	}
    	}

   		return isFinishedEventReceive;
    }

    /**
     * Main wait loop of syncImpl, run with the callback lock held. Each pass snapshots the three
     * flags, may wait 20 ms, and then applies the checks below; the loop ends when none asks for
     * another pass. Returns bEventError, which is set here when the finish had to be forced.
     */
    private boolean checkRunningTTS(final SyncCallBack syncCallback, boolean bEventError) {
		boolean isLoopContinuing = false;
		boolean isDoWhileLoopRunning;
		int nLoopCount = 0;

		do {
			boolean isEventStart = syncCallback.isEventStarting();
			boolean isSendSignal = syncCallback.isSendSignal();
			boolean isEventFinish = syncCallback.isEventFinished();

			isLoopContinuing = checkLoopRunning(syncCallback, isEventStart, isSendSignal, isEventFinish);

			//Event End Signal Delay
			if (isVoiceOn()) {
				boolean isCheckFinished;
				LOGGER_EVENT.v("SYNC mHanOutputService is speaking 1111");
				try {
					// check speaking status for PlayTTS
					if (!syncCallback.isSendSignal() && !mHanOutputService.isSpeaking())  {
						isCheckFinished = true;
					} else {
						isCheckFinished = false;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					return true;
				}
				LOGGER_EVENT.v("SYNC mHanOutputService is speaking 2222");

				if (isCheckFinished && !syncCallback.isEventFinished()) {
		    		if (!checkEndRunningTTS(syncCallback)) {
		    			// force set the isEventFinished()
		    			LOGGER_EVENT.v("SYNC #### lock step 2  check : Speaking false : FORCE_AUDIO_END");
		    			syncCallback.setForceFinished();
		    			isLoopContinuing = false;
		    			bEventError = true;
		    		}
				}
			}

			// A signal in the snapshot that is cleared now means a start event arrived in between,
			// so the loop keeps going for the new speech.
			if (isSendSignal && !syncCallback.isSendSignal()) {
	   			isLoopContinuing = true;
	   			LOGGER_ALLWAYS.d("SYNC #### 22Sync Reading ============= ");
			}

			isDoWhileLoopRunning = checkLoopRunningUsingLoopCount(syncCallback,
					isEventStart, isSendSignal, isEventFinish, nLoopCount, isLoopContinuing);

			// For languages other than "ko" and "ja", each pass with an empty remainder bumps the
			// counter, and once it exceeds 500 the loop stops; a position event resets the
			// counter.
			if (!isUseVoiceWare()) {
				if (syncCallback.getRemainText().isEmpty()) {
					syncCallback.getWordReceiveCount();
					if (syncCallback.getWordReceiveCount() > 500) {
						LOGGER_ALLWAYS.e("SYNC #### stop--------------------------------------------[" + syncCallback.getRequestText()+"]");
						isDoWhileLoopRunning = false;
					}
					syncCallback.IncreaseRecevieCount();
				}
			}
			// With language "ar", a flagged error ends the wait at once even if another pass was
			// requested.
			if (HimsCommonFunc.getLanguage(mContext).equals("ar") &&
					bEventError) {
				PoLog.outputCurrentLine("BRAILLESNV-13207", "BREAK ERROR!!");
				return bEventError;
			}
			nLoopCount++;
		} while(isDoWhileLoopRunning);  // 무한 루프 체크

		return bEventError;
	}


    /**
     * Checks for the start event from the service.
     */
    private boolean checkEventStartSuccess(final SyncCallBack syncCallback) {
		// Start Check check EventStart from server response
    	boolean isEventSuccess = false;

    	// Polls for a start event up to 100 times with 10 ms waits, about one second; false means
    	// none arrived.
    	for (int i = 0; i < 100; i++) {
			if (syncCallback.isEventStarting()) {
				isEventSuccess = true;
				break;
			}
			syncCallback.syncTimeMsAwait(10);
    	}
		LOGGER_EVENT.v("SYNC #### lock step 2 : isEventSuccess : " + isEventSuccess);

		return isEventSuccess;
	}
    /**
     * Blocking path. It takes this thread's SyncCallBack, creating and registering one on first
     * use, locks it, resets texts and flags, and sends the request with the callback. After
     * SUCCESS it waits for a start and then runs checkRunningTTS. Because the lock is held for the
     * whole exchange except inside awaits, event callbacks that wake the caller proceed only while
     * it waits.
     */
    private String syncImpl(final int cmd, HanOutput output, boolean isForce, boolean ignoreKey,
											int language, int volume, int pitch, int speed) {
		LOGGER_TTS.v("SYNC #### syncImpl -- output=[" + output.getTTS() + "]");
		boolean bEventError = false;
		// ignoreKey turns event logging off for this request, and it is turned back on after the
		// lock is released; the logger is static, so this applies to every instance.
		LOGGER_EVENT.setEnable(!ignoreKey);

		SyncCallBack syncCallback = mThreadLocal.get();
		if (syncCallback == null) {
			syncCallback = new SyncCallBack(mMsgHandler);
			mThreadLocal.set(syncCallback);
		}
		syncCallback.setContext(mContext);

		try {
			syncCallback.lock();
			syncCallback.setSyncText(output.getTTS());
			syncCallback.unSyncSignalReset();

		    final int ret = mHanOutputService.displayAndPlayTTS(cmd, output, true,
		    		isForce, ignoreKey, language, volume, pitch, speed, syncCallback);
		    if (ret == HanSystem.OutputService.SUCCESS) {
		        if (syncCallback.isSyncAwaiting()) {
		            LOGGER.w("SYNC #### WARNING......", new Throwable());
		        }

				LOGGER_EVENT.v("SYNC #### lock step 1");

				//Event Start Signal Delay
				boolean isEventSuccess = checkEventStartSuccess(syncCallback);
				// No start within about one second marks an error, but the running check still
				// runs so the wait settles before returning.
				if (!isEventSuccess) {
					bEventError = true;
   				 	LOGGER_EVENT.v("SYNC #### WARNING...... isEventSuccess == false ", new Throwable());
				}

				bEventError = checkRunningTTS(syncCallback, bEventError);
		    	LOGGER_EVENT.v("SYNC #### unlock");
			} else {
				LOGGER_EVENT.v("SYNC #### ERROR[" + ret + "]");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			syncCallback.unlock();
		}
		LOGGER_EVENT.setEnable(true);

		// Holds the full text if the request was refused or threw, the tail left by position
		// events, or "" after a finish event; a flagged error overrides it with "".
		final String remainText = syncCallback.getRemainText();
		LOGGER_TTS.v("SYNC #### syncImpl -- out " + remainText);

		if (bEventError) {
	    	LOGGER_ALLWAYS.e("SYNC #### bEventError=" + bEventError);
			return "";
		}

		return remainText;
    }

	/**
	 * True for "ko" and "ja"; used only to skip the empty-remainder pass limit in checkRunningTTS.
	 */
	private boolean isUseVoiceWare() {
		boolean isSelvy = false;

		if (HimsCommonFunc.getLanguage(mContext).equals("ko") ||
				HimsCommonFunc.getLanguage(mContext).equals("ja")) {
			isSelvy = true;
		}
		return isSelvy;
	}

	/**
	 * The Voice option defaults to 1 when unset, and only 1 counts as on.
	 */
	private boolean isVoiceOn() {
		return (HanOption.getOption(mContext, "Voice", 1) == 1);
	}

	/**
	 * Main volume runs 0–20 and the music stream is expected to run 0–100, so one main step equals
	 * 5 stream steps.
	 */
	private static final int MAX_MAIN_VOLUME		= 20;      ///< /brief 메인 볼륨 최대값
	private static final int MAX_MASTER_VOLUME		= 100;     ///< /brief 디바이스의 마스터 볼륨 최대값

	/**
	 * Derives the main level from the music stream, e.g. stream 47 gives 47 / 5 = 9. The saved
	 * MainVolume setting then wins: if unset it is initialised to the derived level, and if
	 * different the stream is reset to match it through setMainVolume and the saved value is
	 * returned.
	 */
	public int getMainVolume() {
		int level;
    	final AudioManager audioMgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		final int stream_max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int stream_val = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A different stream maximum is only logged; the arithmetic below still assumes 100.
		if(MAX_MASTER_VOLUME != stream_max) {
			final Throwable t = new Throwable();
			LOGGER_ALLWAYS.e("getMainVolume: -- stream_max error. ", t);
		}

		level = stream_val / (MAX_MASTER_VOLUME / MAX_MAIN_VOLUME);
		if(level <= 0) level = 0;
		if(level >= MAX_MAIN_VOLUME) level = MAX_MAIN_VOLUME;

		try {
			final int masterVolume = HanSettings.GlobalOptions.getInt(mContext.getContentResolver(),
					"MainVolume", DEFAULT);
			if (masterVolume == DEFAULT) {
				HanSettings.GlobalOptions.putInt(mContext.getContentResolver(),
						"MainVolume", level);
			} else if(masterVolume != level){
				LOGGER.d("SYNC MAX_MAIN_VOLUME  = " + level + ": "+masterVolume);
				level = masterVolume;
				setMainVolume(level, true);
			}
		} catch (HanSettings.hanSettingNotFoundException e) {
			e.printStackTrace();
		}

		return level;
	}
    
    /**
     * Clamps level to 0–20 and maps it to stream steps: 7 gives 35, and 25 is clamped to 20 and
     * gives 100. Level 0 gives stream 3 rather than 0, and the value is capped at the real stream
     * maximum. Returns the clamped level, saving it only when save is true.
     */
    public int setMainVolume(int level, boolean save) {
    	if(level <= 0) level = 0;
    	if(level >= MAX_MAIN_VOLUME) level = MAX_MAIN_VOLUME;

    	final AudioManager audioMgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		final int stream_max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(MAX_MASTER_VOLUME != stream_max) {
			final Throwable t = new Throwable();
			LOGGER_ALLWAYS.e("setMainVolume: -- stream_max error. ", t);
		}

		int stream_val = level * (MAX_MASTER_VOLUME / MAX_MAIN_VOLUME);
		if(stream_val <= 0) stream_val = 3;
		if(stream_val >= stream_max) stream_val = stream_max;
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, stream_val, 0);

		if(save) {
			try {
				HanSettings.GlobalOptions.putInt(mContext.getContentResolver(), "MainVolume", level);
			} catch (HanSettings.hanSettingNotFoundException e) {
				e.printStackTrace();
			}
		}

		return level;
    }
    
	@Deprecated
	public int getVoiceVolume() {
		// The deprecated voice getters return the service's value, or 4 when the device is
		// inactive, the service returns -1, or the call fails.
		final int MIN_DEFAULT = 4;
		
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.getVoiceVolume();
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
    }

	@Deprecated
	public int setVoiceVolume(int level) {
		final int MAX_VOICE = 9;
		final int MIN_DEFAULT = 4;
		final boolean isSave = true;
		
		// Clamped to 0–9 before sending, e.g. 12 becomes 9, and isSave true is passed along.
		if(level < 0) 		level = 0;
		else if(level > MAX_VOICE) 	level = MAX_VOICE;
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.setVoiceVolume(level, isSave);
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
	}
	
	@Deprecated
	public int getVoiceSpeed() {
		final int MIN_DEFAULT = 4;
		
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.getVoiceSpeed();
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
	}
	
	@Deprecated
	public int setVoiceSpeed(int level) {
		final int MAX_VOICE_KOREAN = 20;
		final int MAX_VOICE_JAPANESE = 9;
		final int MAX_VOICE = 11;
		final int MIN_DEFAULT = 4;
		final boolean isSave = true;
		// The upper limit depends on language: 20 for "ko", 9 for "ja", 11 otherwise; e.g. 15 with
		// "ja" is sent as 9.
		int maxSpeed = MAX_VOICE;
		
		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			maxSpeed = MAX_VOICE_KOREAN;
		} else if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
			maxSpeed = MAX_VOICE_JAPANESE;
		}
		
		if(level < 0) 		level = 0;
		else if(level > maxSpeed) 	level = maxSpeed;
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.setVoiceSpeed(level, isSave);
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
	}
	
	@Deprecated
	public final int getVoicePitch() {
		final int MIN_DEFAULT = 4;
		
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.getVoicePitch();
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
	}
	
	@Deprecated
	public final int setVoicePitch(int level) {
		final int MAX_VOICE_KOREAN = 19;
		final int MAX_VOICE_JAPANESE = 4;
		final int MAX_VOICE = 9;
		final int MIN_DEFAULT = 4;
		final boolean isSave = true;
		// Pitch limits are 19 for "ko", 4 for "ja" and 9 otherwise, with the same clamping as
		// speed.
		int maxPitch = MAX_VOICE;
		
		if (HimsCommonFunc.getLanguage(mContext).equals("ko")) {
			maxPitch = MAX_VOICE_KOREAN;
		} else if (HimsCommonFunc.getLanguage(mContext).equals("ja")) {
			maxPitch = MAX_VOICE_JAPANESE;
		}
		
		if(level < 0) 		level = 0;
		else if(level > maxPitch) 	level = maxPitch;
		if(isActiveDevice()) {
	       	try {
				int ret = mHanOutputService.setVoicePitch(level, isSave);
				if (ret != -1) {
					return ret;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }
		return MIN_DEFAULT;
	}

	/**
	 * Get status of TTS engine
	 * @return status of TTS engine, or -1 if not available
	 */
	public int getTtsStatus() {
		if (isActiveDevice()) {
	       	try {
				return mHanOutputService.getTTSStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	    }

		return DEFAULT;
	}

    /**
     * False until setup is done; after that the service's answer decides, and a remote error
     * counts as active.
     */
    private boolean isActiveDevice() {
		if (mIsSetupDone) {
			boolean bRet = true;
	       	try {
				bRet = mHanOutputService.getActiveOutputService();
			} catch (RemoteException e) {
				e.printStackTrace();
				return true;
			}

	       	return bRet;
		}
		return false;
    }

    /**
     * Needs only a held service, not finished setup, and ignores remote errors.
     */
    public void setActiveDevice(boolean active) {
    	final IHanOutputService service = mHanOutputService;
    	if (service == null) {
    		return;
    	}
    	try {
			service.setActiveOutputService(active);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Each setter clears the other field, so the readers below use exactly one source.
     */
    public void setLastHanOutput(HanOutput output) {
    	mLastOutput = output;
    	mLastOutputs = null;
    }

    public void setLastHanOutputs(HanOutput outputs[]) {
    	mLastOutput = null;
    	mLastOutputs = outputs;
    }

    /**
     * Appends to the caller's builder. With an array, each LCD text is followed by a space and the
     * final trailing space is removed, so "A" and "B" give "A B"; nothing is appended when no
     * record exists.
     */
    public void getLastMessageFromLCD(StringBuilder sLastMessage) {
    	if (mLastOutput != null) {
			sLastMessage.append(mLastOutput.getLCD());
    	} else if (mLastOutputs != null) {
    		for (HanOutput temp : mLastOutputs) {
    			sLastMessage.append(temp.getLCD());
    			sLastMessage.append(" ");
    		}
    		if (sLastMessage.length() > 0 && sLastMessage.charAt(sLastMessage.length() - 1) == ' ') {
    			sLastMessage.deleteCharAt(sLastMessage.length() - 1);
    		}
    	}
    }

    public void getLastMessageFromTTS(StringBuilder sLastMessage) {
    	if (mLastOutput != null) {
    		sLastMessage.append(mLastOutput.getTTS());
    	} else if (mLastOutputs != null) {
    		for (HanOutput temp : mLastOutputs) {
    			sLastMessage.append(temp.getTTS());
    			sLastMessage.append(" ");
    		}
    		if (sLastMessage.length() > 0 && sLastMessage.charAt(sLastMessage.length() - 1) == ' ') {
    			sLastMessage.deleteCharAt(sLastMessage.length() - 1);
    		}
    	}
    }

    /**
     * Prefers the TTS text and falls back to LCD only when it comes out empty. Reading clears the
     * record, so a second call returns "" until something new is output.
     */
    public String getLastMessage() {
    	StringBuilder sLastMessage = new StringBuilder();
	
    	getLastMessageFromTTS(sLastMessage);
    	
    	if (sLastMessage.length() == 0) {
    		getLastMessageFromLCD(sLastMessage);
    	}
    	
    	mLastOutput = null;
		mLastOutputs = null;
		
		return sLastMessage.toString().trim();
    }

	/**
	 * Same read-and-clear pattern applied to the braille field.
	 */
	public String getLastMessageBraille() {
		StringBuilder sLastMessage = new StringBuilder();

		if (mLastOutput != null) {
			sLastMessage.append(mLastOutput.getBraille());
		} else if (mLastOutputs != null) {
			for (HanOutput temp : mLastOutputs) {
				sLastMessage.append(temp.getBraille());
				sLastMessage.append(" ");
			}
			if (sLastMessage.length() > 0 && sLastMessage.charAt(sLastMessage.length() - 1) == ' ') {
				sLastMessage.deleteCharAt(sLastMessage.length() - 1);
			}
		}

		mLastOutput = null;
		mLastOutputs = null;

    	return sLastMessage.toString().trim();
    }

	/**
	 * Asks the service for its own record instead of the local one, and checks only setup, not the
	 * active state.
	 */
	public String getSystemLastMessage() {
		if (mIsSetupDone) {
			try {
				return mHanOutputService.getLastMessage();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

    /**
     * Thread-local with a shared registry: set also adds the callback to mSyncSet, which
     * disconnect and finalize walk to wake callers on any thread.
     */
    private static class SyncCallBackThreadLocal extends ThreadLocal<SyncCallBack> {

		private final CopyOnWriteArraySet<SyncCallBack> mSyncSet
			= new CopyOnWriteArraySet<SyncCallBack>();

    	public SyncCallBackThreadLocal() {
    		mSyncSet.clear();
    	}

    	@Override
    	public void set(SyncCallBack value) {
    		if (value == null) {
    			LOGGER_ALLWAYS.e("SyncCallBack setting error", new Throwable());
    		}
    		// The copy-on-write set lets unSyncAwaitSignalAll iterate while other threads add;
    		// adding the same callback twice keeps one entry.
    		mSyncSet.add(value);
    		super.set(value);
    	}

    	void unSyncAwaitSignalAll() {
    		LOGGER.d("unSyncAwaitSignalAll: -- called");
    		// Only callbacks marked as waiting are signalled.
    		for (SyncCallBack syncCallBack : mSyncSet) {
    			if (syncCallBack.isSyncAwaiting()) {
    				syncCallBack.unSyncAwaitSignal();
    			}
    		}
    	}
    }

    /**
     * Identifies this client in the register and unregister calls to the service.
     */
    private IBinder mClientToken = new Binder();

	/**
	 * Events for asynchronous speech are forwarded on the binder thread that delivers them, with
	 * no relay through the handler.
	 */
	private final IHanOutputServiceCallback.Stub mAsyncCallback = new IHanOutputServiceCallback.Stub() {

		@Override
		public void onEventTTS(long type, long param1, long param2, long param3, long param4)
				throws RemoteException {
            LOGGER_EVENT.d("ASYNC #### onEventTTS(type = " + type + ")");
			if (mAsyncEventListener != null) {
				mAsyncEventListener.onEventTTS(type, param1, param2, param3, param4);
			}
		}
	};

	/**
	 * Callback passed by displayOutputArray; forwards to the same async listener.
	 */
	private final IHanOutputServiceCallback.Stub mDisplayCallback = new IHanOutputServiceCallback.Stub() {

		@Override
		public void onEventTTS(long type, long param1, long param2, long param3, long param4)
				throws RemoteException {
            LOGGER_EVENT.d("DISPLAY #### onEventTTS(type = " + type + ")");
			if (mAsyncEventListener != null) {
				mAsyncEventListener.onEventTTS(type, param1, param2, param3, param4);
			}
		}
	};

	/**
	 * Linked in onServiceConnected. When the service process dies it runs disconnect, which wakes
	 * waiters and calls onHanDeviceClosed; reconnecting is left to restartOutputService.
	 */
	private final IBinder.DeathRecipient mHanOutputWatcher = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LOGGER_EVENT.w("HAN_OUTPUT_SERVICE binderDied()");
            disconnect();
        }
    };

	private final ServiceConnection mOutputServiceConn = new ServiceConnection() {

		private void sendSetupMessage() {
			// Queued so the setup flag and onHanDeviceOpened happen on the message thread.
			synchronized (mMsgHandler) {
				mMsgHandler.sendEmptyMessage(SETUP_MSG);
			}
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			if (className == null || className.getClassName() == null) {
				return;
			}

			LOGGER.i("HAN_OUTPUT_SERVICE onServiceConnected() className = " +
					className.getClassName());
			// The service is stored before linking and registering; if either throws, the setup
			// message is still sent.
			mHanOutputService = IHanOutputService.Stub.asInterface(service);

	    	try {
	    		mHanOutputService.asBinder().linkToDeath(mHanOutputWatcher, 0);
				mHanOutputService.register(mClientToken);
	    	} catch (RemoteException e) {
	    		e.printStackTrace();
	    	}

	    	sendSetupMessage();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Only logs here; the service reference and setup flag are left unchanged, and cleanup
			// comes from the death watcher or destroy.
			if (className == null || className.getClassName() == null) {
				return;
			}

			LOGGER.i("HAN_OUTPUT_SERVICE onServiceDisconnected() className = " +
					className.getClassName());
		}
	};
}
