/*
 * Extends ProgressDialog so that progress is also reported through speech, vibration, beeps, an
 * LCD line and raw braille cells, as chosen by the progress type and the ProgressIndicator option
 * read in show(). Percent progress is announced from setProgress() each time it rises by the
 * announce term. The other types run a periodic tick, either a self-reposting Handler message or a
 * Timer that posts ScheduledJob, which grows mLoadingStatus one cell at a time and hands it to
 * printOut(). printOut() and sendAccessibilityAnnouncementEvent() drop all output while the
 * lifecycle listener reports background, or while background mode is on and the activity callbacks
 * registered in show() last saw a pause. Call setType(), the message and the mode setters before
 * show(); dismiss() stops the tick, unregisters the callbacks and releases the wake lock that
 * show() takes.
 */
package com.calnevo.han.widget;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.BackGroundListener;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.LifecycleCallbacks;
import com.calnevo.han.util.PoLog;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HanProgressDialog
 * 설정된 단계로 실행되면 각 진행정도에 따라 메시지 출력을 수행하여 단순 progressBar 보다 진보된 progressBar 
 * TalkBack Setting에 따라서 사용자가 전달한 메시지에 붙여서 함께 출력할 수 있음.
 * HW Braille Stage 진입시 Timer를 사용하여 Braille을 계속적으로 Update, 일정 주기로 Braille data를 반복 출력하고 있음을 표시
 */
public class HanProgressDialog extends ProgressDialog implements BackGroundListener{
	/**
	 * What the notify handler listens for: show() and each Handler tick post it, and dismiss()
	 * removes pending ones by it.
	 */
	private static final int EVENT_NOTIFYING = 1;
    /**
     * Default tick period in milliseconds, used both as the Handler loop delay and as the Timer's
     * first delay and period.
     */
    private static final int DEFAULT_BEEP_PERIOD = 2000;
    /**
     * Default minimum rise, in whole percent, between two spoken percentages in setProgress().
     */
    private static final int DEFAULT_ANNOUNCE_PERCENTAGE_TERM = 5;//percent
	private final static String TAG = HanProgressDialog.class.getSimpleName();
	/**
	 * Logging is turned off for this class.
	 */
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	
	/**
	 * Progress types chosen by setType(); UNKNOWN is the starting value and falls to the last
	 * branch of printOut(), which can only vibrate or beep.
	 */
	public static final int TYPE_PROGRESS_UNKNOWN = -1;
	public static final int TYPE_PROGRESS_PERCENT = 0;
	public static final int TYPE_PROGRESS_BEEP = 1;
	public static final int TYPE_PROGRESS_BRAILLE = 2;
	public static final int TYPE_PROGRESS_BEEP_AND_BRAILLE = 3;
	public static final int TYPE_PROGRESS_DIRECT_MESSAGE = 4;

	/**
	 * Created in show() only when the timer type is set, then cancelled and cleared in dismiss().
	 */
	private Timer jobScheduler;
	/**
	 * Cell appended to mLoadingStatus on each tick; show() replaces this starting value with the
	 * shape for the current braille code option.
	 */
	private char loadingBraille = '\u00DB';
 
	private Context mContext;
	/**
	 * Read on each tick of the handler loop and of the Timer job, both on the main thread.
	 */
	final AtomicBoolean mIsHandlerRunning = new AtomicBoolean(false);
	private int mType = TYPE_PROGRESS_UNKNOWN;
	/**
	 * Last percentage announced; setType(TYPE_PROGRESS_PERCENT) resets it to 0, and show()
	 * announces it when mFirstAnnounce is set.
	 */
	private int mOldPercentage;
	private int mNotifyPeriod = DEFAULT_BEEP_PERIOD;
	/**
	 * Growing row of progress cells for the braille-style outputs; its length is the number of
	 * raised cells that displayAndBraille() writes.
	 */
	private String mLoadingStatus = "";
	/**
	 * Text used for LCD and debug output on each tick; only non-null messages from setMessage()
	 * replace it.
	 */
	private String mMessage;
	/**
	 * ProgressIndicator option read in show(); in printOut() 1 adds a vibration, 3 adds a beep, 0
	 * keeps the spoken text for percent progress, and 2 sends the beep type to the LCD and braille
	 * cells.
	 */
	private int mOptionValue;
	/**
	 * Only onKeyUp() reads this flag: when false, the cancel keys beep instead of dismissing.
	 */
	private boolean bCancelable = true;
	private boolean mTimerType = false;
	/**
	 * When set, show() and dismiss() skip the real dialog, and mbRunningProgress tracks whether
	 * ticks are running.
	 */
	private boolean mbNotShowDialogMode = false;
	private boolean mbRunningProgress = false;
	private boolean mBackgroundMode = false;
	/**
	 * Set by setPassSchedule() to mute ticks without stopping them.
	 */
	private boolean mbPassSchedule = false;
	private boolean mbPassSetMessage = false;
	/**
	 * Changed only by HanActivityLifecycleCallbacks while background mode is on; a pause sets
	 * BACKGROUND.
	 */
	private AppStatus mAppStatus = AppStatus.FOREGROUND;
    
	/**
	 * Handler loop used when mTimerType is false: each EVENT_NOTIFYING message does one tick and
	 * reposts itself after mNotifyPeriod until mIsHandlerRunning is cleared.
	 */
	private final Handler mNotifyHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_NOTIFYING:
				// While passed, a tick prints nothing but still reposts, as the Timer job keeps
				// ticking, so output resumes on the first tick after restartSchedule().
				if(mbPassSchedule) {
					if(mIsHandlerRunning.get())
						sendMessageDelayed(obtainMessage(EVENT_NOTIFYING), mNotifyPeriod);
					break;
				}
				if(mIsHandlerRunning.get()) {
					
					if(mbNotShowDialogMode)
					    mbRunningProgress = true;
					
					// Only the braille-style outputs grow the cell row; other types tick with
					// whatever mLoadingStatus holds.
					if (mType == TYPE_PROGRESS_BRAILLE || mType == TYPE_PROGRESS_BEEP_AND_BRAILLE || 
							(mType == TYPE_PROGRESS_BEEP && mOptionValue == 2)) {
						
						// Caps the row by starting over at one cell: starting from empty, on a
						// mini product the 21st tick goes back to a single cell, and on a default
						// product the 33rd does.
						if(HimsCommonFunc.isMiniProduct(mContext) && mLoadingStatus.length() >= 20)
							mLoadingStatus = String.valueOf(loadingBraille);
						else if(HimsCommonFunc.isDefaultProduct(mContext) && mLoadingStatus.length() >= 32)
							mLoadingStatus = String.valueOf(loadingBraille);
						else
						    mLoadingStatus = mLoadingStatus.concat(String.valueOf(loadingBraille));
					}
					// The message goes to LCD and debug, speech gets an empty string, and the cell
					// row is the braille text.
					printOut(mMessage, "", mLoadingStatus, mMessage);
					sendMessageDelayed(obtainMessage(EVENT_NOTIFYING), mNotifyPeriod);
				}
				break;
				
			}
		}
		
	};

	/**
	 * Whether show() speaks the starting percentage for percent progress.
	 */
	private boolean mFirstAnnounce = true;
	private int mAnnouncePercentageTerm = DEFAULT_ANNOUNCE_PERCENTAGE_TERM;//percent


    public HanProgressDialog(Context context) {
        super(context);
        mContext = context;
		mTimerType = false;
    }
    
    /**
     * set BackGroundMode
     * 활성화되면 앱이 background로 이동한 동안 진행안내 출력을 하지 않음
     * @param enable
     */
    public void setBackgroundMode(boolean enable) {
    	// show() and dismiss() both read this to register and unregister the activity callbacks,
    	// so change it only while the dialog is not showing.
    	mBackgroundMode = enable;
	}
    
    /**
     * 현재 진행형태에 대한 유형을 반환한다.
     * 
     * @return int
     */
    public int getType() {
    	return mType;
    }

    /**
     * 진행형태에 대한 유형을 결정한다.
     * 
     * @param type
     */
    public void setType(int type) {
    	// Percent progress uses the horizontal bar and restarts its announcement base; the other
    	// known types use the spinner. ProgressDialog picks its layout when it is first created,
    	// so call this before the first show().
    	mType = type;
		switch (type) {
		case TYPE_PROGRESS_PERCENT:
			mOldPercentage = 0;
			setProgressStyle(STYLE_HORIZONTAL);
			break;
		case TYPE_PROGRESS_BEEP:
		case TYPE_PROGRESS_BRAILLE:
		case TYPE_PROGRESS_BEEP_AND_BRAILLE:
	    case TYPE_PROGRESS_DIRECT_MESSAGE:
		    setProgressStyle(STYLE_SPINNER);
		    break;
		    
		}
    }

	/**
	 * Override setMessage
	 * 출력용 메시지도 함께 저장한다.
	 * 
	 * @param message
	 */
    @Override
	public void setMessage(CharSequence message) {
    	// A null message still reaches the dialog but leaves the previous output text in place.
    	super.setMessage(message);
    	if (message != null)
    		mMessage = message.toString();
	}

    /**
     * 다이아로그에 표시하지 않고 출력용 메시지만 설정한다.
     * 
     * @param message
     */
    public void setDisplayMessage(String message) {
    	// Output only: the dialog keeps whatever text it was showing.
    	mMessage = message;
    }

	/**
	 * show() 시 TYPE_PROGRESS_PERCENT의 초기 진행률 안내 여부를 설정한다.
	 *
	 * @param flag 
	 */
	public void setFirstAnnounce(boolean flag) {
		mFirstAnnounce = flag;
	}

	
	/**
	 * setProgress 함수로 진행상태 수신시 진행률 안내를 출력하는 간격을 지정한다.
	 * 
	 * @param percentage
	 */
	public void setAnnouncePercentage(int percentage) {
		// A term of zero or less makes every setProgress() call that does not lower the percentage
		// announce.
		mAnnouncePercentageTerm = percentage;
	}

	/**
	 * setAnnouncePercentage 값을 반환한다.
	 * @return
	 */
	public int getAnnouncePercentageTerm() {
		return mAnnouncePercentageTerm;
	}

	/**
	 * 주기적으로 프로그래스 진행정도를 안내하는 기간을 반환한다.
	 * 
	 * @return int
	 */
    public int getNotifyPeriod() {
    	return mNotifyPeriod;
    }
    
    /**
     * 프로그래스 진행중에 주기적으로 진행정도를 안내하는 주기를 설정한다.
     * 
     * @param ms
     */
    public void setNotifyPeriod(int ms) {
    	// Takes effect at the next repost in the Handler loop, but the Timer keeps the period it
    	// was given at show().
    	mNotifyPeriod = ms;
    }
    
    /**
     * Timer Type selecting mode mTimerType = true 
     * @param type
     */
    public void setTimerType(boolean type) {
    	// Read at show() to choose between the Handler loop and the Timer, and at dismiss() to
    	// cancel the Timer.
    	mTimerType = type;
    }

    /**
     * 현재 진행중인 프로그래스의 진행정보를 수신하는 함수
     * TYPE_PROGRESS_PERCENT 에서만 동작한다.
     * 
     * @param progress
     */
    @Override
    public void setProgress(int progress) {
    	// The bar always updates; only the announcement below is gated by background mode and
    	// type.
    	super.setProgress(progress);

    	if (mBackgroundMode && mAppStatus == AppStatus.BACKGROUND) {
    		return;
    	}
    	
		if(mType == TYPE_PROGRESS_PERCENT ){
			int max = getMax();
			if(max > 0) {
				// Dividing as double keeps the fraction before truncating: progress 37 of max 200
				// gives 18.5, stored as 18.
				int percentage = (int) ((double) progress / max * 100);
				// With term 5 and last value 0, 4% is silent and 5% speaks and becomes the new
				// base, so the next speech comes at 10% or above; a falling percentage stays
				// silent.
				if (percentage - mOldPercentage >= mAnnouncePercentageTerm) {
				    mOldPercentage = percentage;
					String ttsOutput = makeOutputData(1, percentage);
					String brlOutput = makeOutputData(2, percentage);
					String lcdOutput = makeOutputData(0, percentage);					
					String debugOutput = makeOutputData(3, percentage);
					printOut(lcdOutput, ttsOutput, brlOutput, debugOutput);
				}
			}
		}

    }
    
	// type: 0 = LCD, 1 = TTS, 2 = braille, 3 = debug
	public String makeOutputData(int type, int percentage) {
		// Unknown output types return an empty string.
		String outputValue = "";
		switch (type) {
		case 0:
		case 3:
			outputValue = String.valueOf(percentage) + "%";
			break;
		case 1:
			// Both resource strings are formatted with the percentage as their argument, using US
			// locale digits.
			outputValue = String.format(Locale.US, mContext.getResources().getString(R.string.COMMON_PROGRESS_PERCENTAGE_TTS), percentage);
			break;
		case 2:
			outputValue = String.format(Locale.US, mContext.getResources().getString(R.string.COMMON_PROGRESS_PERCENTAGE_BRL), percentage);
			break;
		}
		return outputValue;
	}

	/**
	 * 프로그래스 다이아로그를 시작한다.
	 */
    @Override
    public void show() {
    	// Clears any pass left from the last run so that the first tick prints.
    	mbPassSchedule = false;
    	// Held until dismiss() releases it.
    	HimsCommonFunc.wakeLockAcquire(mContext);
    	
    	if (mBackgroundMode) {
    		// Each show() registers a fresh callback object; dismiss() unregisters the one stored
    		// here.
    		mHanActivityLifecycleCallbacks = new HanActivityLifecycleCallbacks();
    		HanApplication.getInstance(mContext).registerActivityLifecycleCallbacks(mHanActivityLifecycleCallbacks);
   		}
    	
    	if(!mbNotShowDialogMode)
    	     super.show();
		HimsCommonFunc.sendEventStopSleepMode(mContext, "Hanlibrary.HanProgress");
		
		// Must be set before the first tick is posted below, or that tick would stop the loop at
		// once.
		mIsHandlerRunning.set(true);
		// Options are read on each show(), so setting changes apply from the next run.
		int index = HanOption.getBrailleCodeOption(mContext);
		mOptionValue  = HanOption.getOption(mContext, "ProgressIndicator", 0);
		loadingBraille = HimsBrailleShape.getProgressShape(index);
	
		if(mType == TYPE_PROGRESS_BEEP || mType == TYPE_PROGRESS_BEEP_AND_BRAILLE||  mType == TYPE_PROGRESS_BRAILLE) {
			// Null and empty both become an empty string so the checks below can call isEmpty().
			if(null == mMessage || mMessage.isEmpty())
			     mMessage = "";			
			if (mType == TYPE_PROGRESS_BEEP_AND_BRAILLE || mType == TYPE_PROGRESS_BRAILLE ) {
			    // A non-empty message is announced as is; an empty one announces the cell row
			    // instead, unless setPassSetMessage(true) asked to skip it.
			    if(!mMessage.isEmpty())		
			        sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), new HanOutputData(mContext, mMessage, mMessage, mMessage, mMessage, false));
			    else if(!isPassSetMessage()) //do not output display message when passing implicit message(call setMessage)
			     	sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), new HanOutputData(mContext, mMessage, mMessage, mLoadingStatus, mMessage, true));
			}
			else if (mType == TYPE_PROGRESS_BEEP) {
				// Option 2 starts the row with one cell and sends it as braille, with the message
				// on the other channels.
				if(mOptionValue == 2) {
					mLoadingStatus = String.valueOf(loadingBraille);
					sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), new HanOutputData(mContext, mMessage, mMessage, mLoadingStatus, mMessage, true));
				}

				else
			    	sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), new HanOutputData(mContext, mMessage, mMessage, mMessage, mMessage, false));
			}
		}else if( mType == TYPE_PROGRESS_PERCENT && mFirstAnnounce) {
			// Speaks 0% after setType(), or the last announced value if the type was not set
			// again.
			int percentage = mOldPercentage;
			String ttsOutput = makeOutputData(1, percentage);
			String brlOutput = makeOutputData(2, percentage);
			String lcdOutput = makeOutputData(0, percentage);					
			String debugOutput = makeOutputData(3, percentage);
			printOut(lcdOutput, ttsOutput, brlOutput, debugOutput);
		}

	  	Message msg = mNotifyHandler.obtainMessage(EVENT_NOTIFYING);
	  	if(!mTimerType)
	   	    mNotifyHandler.sendMessageDelayed(msg, mNotifyPeriod);		   	
    	// When mTimerType is set, the Timer runs in place of the handler loop. The Timer's thread
    	// only posts ScheduledJob, which runs on the main thread.
    	if(mTimerType) {
	    	jobScheduler = new Timer();
	    	ScheduledJob job = new ScheduledJob();
	    	// The first job comes one period after show(), then one per period at a fixed rate, so
	    	// posts can come close together if the Timer thread fell behind.
	    	jobScheduler.scheduleAtFixedRate(new TimerTask() { public void run() { mNotifyHandler.post(job); } }, mNotifyPeriod, mNotifyPeriod);
    	}	    
    }

	 /**
     * 프로그래스 다이아로그를 종료한다.
     */
	@Override
    public void dismiss() {
		// Lets the device sleep again, pairing with the event sent in show().
		HimsCommonFunc.sendEventRunSleepMode(mContext, "Hanlibrary.HanProgress");

		if (mBackgroundMode) {
			HanApplication.getInstance(mContext).unregisterActivityLifecycleCallbacks(mHanActivityLifecycleCallbacks);
		}

		// Clearing the flag first makes any tick still queued do nothing, and removing messages
		// drops the pending Handler repost; Timer jobs already posted also see the cleared flag.
		mIsHandlerRunning.set(false);
		mNotifyHandler.removeMessages(EVENT_NOTIFYING);
		if(mTimerType) {
			if(null != jobScheduler) {
				jobScheduler.cancel();
				jobScheduler=null;
			}
		}
		
		// In hidden mode the dialog was never shown, so only the running flag is reset.
		if(!mbNotShowDialogMode)
		    super.dismiss();
		else
			mbRunningProgress = false;
		
		HimsCommonFunc.wakeLockRelease(mContext);

    }

    /**
     * Control variable for not displaying dialog box
     * @param enable
     */
    public void setNotShowDialogMode(boolean enable) {
    	mbNotShowDialogMode = enable;
    }
    
    /**
     * getting for status of progressing
     * @return
     */
    public boolean isNotShowDialogRunning() {
    	// True only between the first tick of a hidden-mode run and its dismiss().
    	return mbRunningProgress;
    }
    
    /**
	 * 다시 프로그래스 진행안내가 시작되는 경우에는 기존의 HW Braille 출력을 초기화 한다.
	 */
	public void initBrailleProgress() {
    	// Empties the cell row so the next tick starts again from one cell; it acts only for the
    	// beep type with option 2, or for the braille types with options 0 to 3.
    	if(mType == TYPE_PROGRESS_BEEP){
			if ( mOptionValue == 2) {
				mLoadingStatus = "";
			}
    	} else if ( mType == TYPE_PROGRESS_BRAILLE ) {
    		if (mOptionValue == 0 || mOptionValue == 1 || mOptionValue == 2 || mOptionValue == 3) {
        		mLoadingStatus = "";
    		}
    	} else if (mType == TYPE_PROGRESS_BEEP_AND_BRAILLE ) {
    		if (mOptionValue == 0 || mOptionValue == 1 || mOptionValue == 2 || mOptionValue == 3) {
        		mLoadingStatus = "";
    		}
    	}
	}
	
    /**
     * 사용자 입력을 처리한다.
     *
     * @param keyCode
     * @param event
     * @return boolean
     */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Consumes the key-down of the cancel keys so the base dialog does not act on it;
		// cancelling happens in onKeyUp().
		switch (keyCode) {
		case KeyEvent.KEYCODE_ESCAPE: //Key Esc
			return true;
		case KeyEvent.KEYCODE_F4: //Function+sp
			// Bits outside the mask, such as caps lock or the left and right Alt flags, are
			// ignored, so Alt+F4 with caps lock on is still consumed.
			int mask = KeyEvent.META_SHIFT_ON|KeyEvent.META_ALT_ON
	        |KeyEvent.META_CTRL_ON|KeyEvent.META_META_ON;
			// Of Shift, Alt, Ctrl and Meta, only Alt may be held.
			if ( (event.getMetaState() & mask) == KeyEvent.META_ALT_ON ) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
     * onKeyUp
     * 
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		// Two device scan codes act as cancel keys before the key code is looked at.
		switch (event.getScanCode()) {
		case 45056:
		case 111616:
			if (bCancelable == true) {
				dismiss();
				return true;
			}
			else {
				HanBeep.playBeep(mContext, 1);
				return true;
			}
		}

		switch(keyCode) {
			case KeyEvent.KEYCODE_ESCAPE: //Key Esc
				if (bCancelable == true) {
				  dismiss();
				  return true;
				}
				else {
					HanBeep.playBeep(mContext, 1);
					return true;
				}
			case KeyEvent.KEYCODE_F4: //Function+sp
				// Unlike onKeyDown(), the full meta state is compared, so any extra bit sends the
				// key to the base dialog.
				if (event.getMetaState() == KeyEvent.META_ALT_ON) {
					if (bCancelable == true) {
					  dismiss();
					  return true;
					}

					else {
					  HanBeep.playBeep(mContext, 1);
					  return true;
					}
				} 
				else
					return super.onKeyUp(keyCode, event);	
			default:
				// Any other key beeps and is reported unhandled.
				HanBeep.playBeep(mContext, 1);
		}
		
		return false; 
    }

	/**
	 * ESC 키 등으로 프로그래스를 취소할 수 있는지 설정한다.
	 * 
	 * @param flag
	 */
	@Override
	public void setCancelable(boolean flag) {
		// Stores the flag without passing it to the base dialog.
		bCancelable = flag;
	}

    /**
     * HimsOutput 설정에서 결정된 정보를 바탕으로 사용자 피드백 처리
     * 
     * @param lcdOutput
     * @param ttsOutput
     * @param brlOutput
     * @param debugOutput
     */
    private void printOut(String lcdOutput, String ttsOutput, String brlOutput, String debugOutput) {
 
       // Both background checks come first, so a muted tick neither vibrates nor beeps.
       if(isLifecycleBakground())
           return;

	   if(isBackground())
		   return;
	   
       HanOutputData data = null;		

		// The braille types keep the raw cell row, whose length alone decides the cells shown; the
		// other types get translated braille text.
		if (!(mType == TYPE_PROGRESS_BRAILLE || mType == TYPE_PROGRESS_BEEP_AND_BRAILLE)) {
		    HanBrailleTranslator mBto = new HanBrailleTranslator(mContext);
			brlOutput = mBto.strToBrl(brlOutput);
		}
		
        // Percent progress ends in an announcement below unless the option is outside 0 to 3,
        // which leaves data null.
        if (mType == TYPE_PROGRESS_PERCENT ) {
			switch (mOptionValue) {
			case 0:
				data = new HanOutputData(mContext, lcdOutput, ttsOutput, brlOutput, debugOutput, true);
				break;
			case 1:
				HanBeep.alertVibrator(mContext);
				data = new HanOutputData(mContext, lcdOutput, "", brlOutput, debugOutput, true);
				break;
			case 2:
				data = new HanOutputData(mContext, lcdOutput, "", brlOutput, debugOutput, true);
				break;
			case 3:
				HanBeep.alertBeep(mContext, 0);
				data = new HanOutputData(mContext, lcdOutput, "", brlOutput, debugOutput, true);
				break;
			}

		}else if (mType == TYPE_PROGRESS_BEEP) {
			switch (mOptionValue) {
			case 1:
				HanBeep.alertVibrator(mContext);
				break;
			case 2:
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 3:
				HanBeep.alertBeep(mContext, 0);
				break;
			}
			return;
		}else if (mType == TYPE_PROGRESS_BRAILLE) {
			switch (mOptionValue) {
			case 0:
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 1:
				HanBeep.alertVibrator(mContext);
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 2:
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 3:
				HanBeep.alertBeep(mContext, 0);
				displayAndBraille(lcdOutput, brlOutput);
				return;
			default:
				return;
			}

		}else if (mType == TYPE_PROGRESS_BEEP_AND_BRAILLE) {
			switch (mOptionValue) {
			case 0:
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 1:
				HanBeep.alertVibrator(mContext);
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 2:
				displayAndBraille(lcdOutput, brlOutput);
				return;
			case 3:
				HanBeep.alertBeep(mContext, 0);
				displayAndBraille(lcdOutput, brlOutput);
				return;
			default:
				return;
			}
		}else if( mType == TYPE_PROGRESS_DIRECT_MESSAGE){			
			switch (mOptionValue) {
			case 1:
				HanBeep.alertVibrator(mContext);				
				return;
			case 3:
				HanBeep.alertBeep(mContext, 0);
				return;
			default:
				return;
			}						
		}else{			
			switch(mOptionValue ) {
			case 1:
				HanBeep.alertVibrator(mContext);
				break;
			case 3:							
				HanBeep.alertBeep(mContext, 0);
				break;
			}
			return;
		}
       
        if (data != null) {
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), data);
        }
    }
    
    /**
     * Writes the LCD text, then one raised cell per character of the braille string: after three
     * ticks of a braille type the row has three characters and three cells come up.
     */
    private void displayAndBraille(String lcd, String braille) {
    	HanApplication.getInstance(mContext).getHanDevice().lcdDisplay(lcd);
		// all cells fully raised as the progress indicator
		byte[] braceng = new byte[braille.length()];
		for(int i = 0; i < braceng.length; i++)
			braceng[i] = (byte)0xff;
		HanApplication.getInstance(mContext).getHanDevice().rawBrailleDisplay(braceng);
    }

    /**
     * Sends caller-built text on all channels, dropping speech unless the option is 0; an option
     * outside 0 to 3 sends nothing. It calls HanAccessibilityUtil directly, so the background
     * checks in printOut() do not apply.
     */
    public void displayProgressMessage(String lcd, String tts, String brl, String debug) {
        HanOutputData data = null;		

		switch(mOptionValue ) {
		case 0:
		    data = new HanOutputData(mContext, lcd, tts, brl, debug, false);
		    break;
		case 1:					
	        data = new HanOutputData(mContext, lcd, "", brl, debug, false);
		    break;
		case 2:					
	        data = new HanOutputData(mContext, lcd, "", brl, debug, false);
		    break;
		case 3:							
	        data = new HanOutputData(mContext, lcd, "", brl, debug, false);
		    break;
		default:
			return;
		}

				
        if (data != null) {
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), data);
        }
    }
	
	
	/**
	 * Mutes ticks until restartSchedule(); the loop or Timer keeps running, and the cell row does
	 * not grow meanwhile.
	 */
	public void setPassSchedule() {
		mbPassSchedule = true;
	}
	
	public void restartSchedule() {
		mbPassSchedule = false;
	}
	
	/**
	 * Read by show(): when true, an empty message for the braille types is not announced.
	 */
	public boolean isPassSetMessage() {
		return mbPassSetMessage;
	}
	
	public void setPassSetMessage(boolean enable) {
		this.mbPassSetMessage = enable;
	}
	
	/**
	 * Unlike initBrailleProgress(), clears the row for any type and option.
	 */
	public void clearLoadingState() {
		mLoadingStatus = "";
	}

	/**
	 * Applies the same two gates as printOut() before handing off to the shared accessibility
	 * helper.
	 */
	public void sendAccessibilityAnnouncementEvent(final Context context, final View hostView, final HanOutputData data) {

		if(isLifecycleBakground())
			return;

		if(isBackground())
			return;

		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(context, hostView, data);
	}


	/**
	 * Needs background mode on and a pause as the last activity event; with the mode off, app
	 * status is ignored.
	 */
	private boolean isBackground() {

		if(mBackgroundMode && mAppStatus == AppStatus.BACKGROUND){
			return true;
		}
		return false;
	}

	/**
	 * Set from LifecycleCallbacks and updated through onBackground(); it mutes output whether or
	 * not background mode is on.
	 */
	private boolean mBackground;

	private boolean isLifecycleBakground(){
		return mBackground;
	}


	/**
	 * Registers this dialog as the listener and copies the current state, so a dialog set up while
	 * in background starts muted.
	 */
	public void setBackgroundInstance(LifecycleCallbacks lifecycleCallbacks) {
		lifecycleCallbacks.setBackGroundListener(this);
		mBackground = lifecycleCallbacks.isBackGround();
	}

	private HanActivityLifecycleCallbacks mHanActivityLifecycleCallbacks;

	public enum AppStatus {
		BACKGROUND,
		RETURNED_TO_FOREGROUND,
		FOREGROUND
	}


	/**
	 * Registered only during a background-mode run; only resume and pause change mAppStatus, so
	 * any reported pause mutes output until a resume arrives.
	 */
	public class HanActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			LOGGER.d("onActivityCreated");
		}

		@Override
		public void onActivityStarted(Activity activity) {
			LOGGER.d("onActivityStarted");
		}

		@Override
		public void onActivityResumed(Activity activity) {
			LOGGER.d("onActivityResumed FOREGROUND");
			mAppStatus = AppStatus.FOREGROUND;
		}

		@Override
		public void onActivityPaused(Activity activity) {
			LOGGER.d("onActivityPaused BACKGROUND");
			mAppStatus = AppStatus.BACKGROUND;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			LOGGER.d("onActivityStopped");
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			LOGGER.d("onActivitySaveInstanceState");
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			LOGGER.d("onActivityDestroyed");
		}
	}

	@Override
	public void onBackground(boolean background) {
		mBackground = background;
	}

	/**
	 * One Timer tick, run on the handler's thread through post(); it matches a Handler tick but
	 * does not repost, as the Timer repeats it.
	 */
	class ScheduledJob extends TimerTask{
		public void run() {
			if(mbPassSchedule)
				return;
			if(mIsHandlerRunning.get()) {
				if(mbNotShowDialogMode)
				    mbRunningProgress = true;
				
				if (mType == TYPE_PROGRESS_BRAILLE || mType == TYPE_PROGRESS_BEEP_AND_BRAILLE || 
						(mType == TYPE_PROGRESS_BEEP && mOptionValue == 2)) {
					
					// Same width cap as the Handler tick: 20 cells on a mini product, 32 on a
					// default one.
					if(HimsCommonFunc.isMiniProduct(mContext) && mLoadingStatus.length() >= 20)
						mLoadingStatus = String.valueOf(loadingBraille);
					else if(HimsCommonFunc.isDefaultProduct(mContext) && mLoadingStatus.length() >= 32)
						mLoadingStatus = String.valueOf(loadingBraille);
					else
					    mLoadingStatus = mLoadingStatus.concat(String.valueOf(loadingBraille));
				}
				printOut(mMessage, "",mLoadingStatus, mMessage);
			}				
		}
	}

}
