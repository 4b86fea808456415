/*
 * Shows a modal dialog for a wait of unknown length. While it is up, it keeps putting out a
 * message and a growing row of loading braille cells to the device display, the braille output and
 * accessibility announcements. show() takes a wake lock and picks the message. It can queue a
 * speech read on the handler, then starts a thread that writes the first output and schedules
 * ScheduledJob on a Timer. Each tick calls outputProgress(), which returns true once a stop has
 * been requested and the message has been spoken. dismiss() stops the timer at once, but it closes
 * the window only after the device has opened and speech is done. The device-open callback and the
 * speech handler call it again so that an earlier close request still completes.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsBrailleShape;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;

import java.util.Timer;
import java.util.TimerTask;

public class HanSimpleProgressDialog extends HanDialog implements DialogInterface.OnShowListener, HanDevice.OnHanDeviceListener {

	/**
	 진행 상태를 알 수 없을 때 메시지와 로딩바를 주기적으로 출력하는 진행 대화상자.
	 */
	 
	private static final PoLog.Logger LOGGER = new PoLog.Logger("HanSimpleProgress").setEnable(false);
	/**
	 * Milliseconds between ticks, used as both the first delay and the period of the Timer.
	 */
	private static final int DEFAULT_BEEP_PERIOD = 2000;
	private Context mContext;
	
	private String mMessage = "";
	private HanBrailleTranslator mBrailleTranslator;
	private boolean bSetUseDefaultMessage = true;
	
    private Timer jobScheduler;
    
    private boolean bStopProgress = false;
    private boolean bDeviceSetupDone = false;
    /**
     * Set after the speech read finishes, or at once in show() when no synchronous read is
     * requested; outputProgress() and dismiss() both wait on it.
     */
    private boolean bDoneSpeakingMessage = false;
    private boolean bSyncPlayMessage = false;
    
    private boolean bCancelable = true;
    //치환된 문구
	private String mLoadingStatus = "";
    /**
     * The constructor replaces this default with the progress shape for the configured braille
     * code.
     */
    private char loadingBraille = (char) 0xdb;   // loading braille cell
	private boolean isBackground = false;
   
	/**
	 * Longest the loading row may grow; show() refreshes it from the device cell count.
	 */
	private int mCellCount = 32;
	private int mNotifyPeriod = DEFAULT_BEEP_PERIOD;
	
	boolean isFirst = true;
	boolean bOutputFirstMessage = true;
	/**
	 * ProgressIndicator option read in show(): 1 vibrates and 3 beeps on each tick once the
	 * message is spoken; other values stay silent.
	 */
	int mOptionValue = 3;
	private HanDevice mHanDevice;
	
	public HanSimpleProgressDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.simple_progress_dialog, null);
		setContentView(view);
		mHanDevice = new HanDevice(context, this);
		mBrailleTranslator = new HanBrailleTranslator(mContext);
		int mBrailleCode = HanOption.getBrailleCodeOption(mContext);
		loadingBraille = HimsBrailleShape.getProgressShape(mBrailleCode);
	}
	
	/**
	 * Called once from the thread in show(), then from every timer tick. It writes one tick of
	 * output and then advances the loading row.
	 */
	public boolean outputProgress() {
		if(bStopProgress && bDoneSpeakingMessage)
		{
			return true;
		}
		
		// Output is skipped while the window lacks focus, but the row below still advances.
		if(isBackground != true) {
				if(bSyncPlayMessage){
					if(isFirst) {
						// With synchronous speech, the first tick goes out as an accessibility
						// announcement unless MessageDisplayTime is 0. Later ticks write to the
						// display and braille directly.
						if(HanOption.getOption(mContext, "MessageDisplayTime", 3) != 0)	// 0초일땐 메세지 출력 안함
							displayAndBrailleMessage(mMessage, mLoadingStatus);
					}
					else
						displayAndBraille(mMessage, mLoadingStatus);
				}else{
					// Without synchronous speech, output goes to the device directly unless
					// first-message output is on, in which case it goes through an announcement.
					if(!isFirst && !bOutputFirstMessage)
						displayAndBraille(mMessage, mLoadingStatus);
					else if(isFirst && !bOutputFirstMessage)
						displayAndBraille(mMessage, mMessage);
					else{
						HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(),
								new HanOutputData(mContext, mMessage, isFirst ? mMessage:"", mLoadingStatus, mMessage, true));
					}

					// With first-message output off, the translated message is shown once, then
					// the row restarts at a single loading cell.
					if(!bOutputFirstMessage && isFirst){
						isFirst = false;
						mLoadingStatus = String.valueOf(loadingBraille);
					}
				}
				if(bDoneSpeakingMessage) {
					if (mOptionValue == 1) {
						HanBeep.alertVibrator(mContext);
					}
					else if (mOptionValue == 3) {
						HanBeep.alertBeep(mContext, 0);
					}
				}
		}

		// Row trace with 32 cells: after the first tick it holds 1 cell, then grows 2, 3 … 32; the
		// tick after it reaches 32, it drops back to 1.
		if(isFirst){
			mLoadingStatus = String.valueOf(loadingBraille) ;
		}
		else if(mLoadingStatus.length() >= mCellCount)
		{
			mLoadingStatus = String.valueOf(loadingBraille) ;
		}
		else
		{
			mLoadingStatus = mLoadingStatus.concat(String.valueOf(loadingBraille));
		}
		isFirst = false;
		return (bStopProgress && bDoneSpeakingMessage);
	}

	/**
	 대화상자를 보여주고 메시지와 로딩바 출력을 주기적으로 시작한다.
	 */
	@Override
	public void show() {
		bStopProgress = false;
		HimsCommonFunc.wakeLockAcquire(mContext);

		// An empty message becomes the stock loading string unless setNoDefaultMessage(false) was
		// called.
		if(mMessage.equals("") && bSetUseDefaultMessage)
			mMessage = mContext.getResources().getString(R.string.COMMON_PROGRESS_LOADING);

		HanTextView tv = (HanTextView)findViewById(R.id.output_label);
		tv.setText(mMessage);
		tv.setAnnounceEnable(false);
		setAnnounceEnable(false);
		mCellCount = HimsCommonFunc.getCellCount(mContext);
		HimsCommonFunc.sendEventStopSleepMode(mContext, mContext.getPackageName());

		Thread progressThread = new Thread (new Runnable(){
			@Override
			public void run()
			{
				// The first row is the braille translation of the message; after the first tick
				// the loading cells replace it.
				if(mMessage.equals("") && bSetUseDefaultMessage)
					mLoadingStatus = mBrailleTranslator.strToBrl(mContext.getResources().getString(R.string.COMMON_PROGRESS_LOADING));
				else
					mLoadingStatus = mBrailleTranslator.strToBrl(mMessage);
				mOptionValue = HanOption.getOption(mContext, "ProgressIndicator", 0);
				isFirst = true;
				// If stop and speech both completed before this thread ran, the dialog closes
				// without ever starting the timer.
				if(outputProgress()) {
					dismiss();
				}
				else {
					jobScheduler = new Timer();
					ScheduledJob job = new ScheduledJob();
					jobScheduler.scheduleAtFixedRate(job, mNotifyPeriod, mNotifyPeriod);
				}
			}
		});

		// Speech is posted to the handler's thread; without sync the message counts as spoken
		// immediately, so ticks may beep from the start.
		if(bSyncPlayMessage)
			mPlayTtsHandler.sendEmptyMessage(1);
		else
			bDoneSpeakingMessage = true;
		progressThread.start();

		super.show();
	}

	public void setNoDefaultMessage(boolean bSetDefaultMessage)
	{
		bSetUseDefaultMessage = bSetDefaultMessage;
	}
	
	public void setSyncPlayMessage(boolean sync) {
		bSyncPlayMessage = sync;
	}
	
	public void setOutputFirstMessage(boolean bMode){
		bOutputFirstMessage = bMode;
	}

	@Override
	public void cancel() {
		dismiss();
	}
	
	@Override
	public void dismiss() {
		HimsCommonFunc.wakeLockRelease(mContext);
		// Set first so that any tick already running returns true and stops.
		bStopProgress=true;
		if(null != jobScheduler){
			jobScheduler.cancel();
			jobScheduler = null;
		}
		HimsCommonFunc.sendEventRunSleepMode(mContext, (mContext.getPackageName()));
		// Close is deferred until the device reports open; onHanDeviceOpened() calls dismiss()
		// again.
		if(!bDeviceSetupDone)
			return;
		// Closing before the first read has finished is deferred; playTTS() calls dismiss() again
		// afterwards.
		if(!bDoneSpeakingMessage) { // 최초 한번 읽기전 종료된 예외처리
            return;
        }
		super.setCalledStopTTS(false);
		super.dismiss();

	}
	
	public void setMessage(String message)
	{
		mMessage = message;
	}
	
	@Override
	public void onShow(DialogInterface dialog) 
	{
		LOGGER.d("onShow");
	}
	
	private Handler mPlayTtsHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1) 
			{
				playTTS(mMessage);
			}
		}
		
		private void playTTS(String outputStr)
		{
            // The spoken flag is set only after this call returns, so a pending close waits for
            // it.
            mHanDevice.playTTS(outputStr, true);
			bDoneSpeakingMessage = true;
			if(bStopProgress)
				dismiss();
		}
	};
	
	private void displayAndBrailleMessage(String lcd, String brl)
	{
		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(),
					new HanOutputData(mContext, lcd, "", brl, lcd, true));
	}
	
	/**
	 * Writes the text to the display, then a raw braille buffer one byte longer than brl with
	 * every byte set to the same value.
	 */
	private void displayAndBraille(String lcd, String brl)
	{
		// display
        mHanDevice.lcdDisplay(lcd);
		
		// braille
        byte[] brlData = new byte[brl.length()+1];
		for(int i=0;i < brlData.length;i++)
		{
			brlData[i] = (byte)0xff;
		}
        mHanDevice.rawBrailleDisplay(brlData);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Escape and Alt+F4 are swallowed on key down, so they are acted on only in onKeyUp().
		switch(keyCode){
			case KeyEvent.KEYCODE_ESCAPE:
				return true;
			case KeyEvent.KEYCODE_F4:
				// Masking the four modifiers matches Alt alone; Alt+Shift, for example, does not
				// match.
				if((event.getMetaState() & (KeyEvent.META_SHIFT_ON | KeyEvent.META_ALT_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_META_ON)) == KeyEvent.META_ALT_ON){
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	     int scanCode = event.getScanCode();
	      // These scan codes are handled like Escape: close if cancelable, otherwise beep.
	      if( scanCode == 45056 || scanCode == 111616 || scanCode == 2097152){
	          if(bCancelable){
	        	  dismiss();
	        	  return true;
	          }
	          HanBeep.playBeep(mContext, 1);
	          return true;
	      }

     switch(keyCode){
			case KeyEvent.KEYCODE_ESCAPE:
		        if(bCancelable){
				    dismiss();
				    return true;
		        }
		        HanBeep.playBeep(mContext, 1);
			    return true;
			case KeyEvent.KEYCODE_F4:
				if((event.getMetaState() & (KeyEvent.META_SHIFT_ON | KeyEvent.META_ALT_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_META_ON)) == KeyEvent.META_ALT_ON){
    		                if(bCancelable){
			                   dismiss();
			                   return true;
		                        }
			                HanBeep.playBeep(mContext, 1);
			                return true;

				}else{return super.onKeyUp(keyCode, event);}
		}
	    // Every other key beeps and is reported as unhandled.
	    HanBeep.playBeep(mContext, 1);
	    return false;
	}
	
	public void setProgressCancelable(boolean cancelable)
	{
		bCancelable = cancelable;
	}
	
	/**
	 * Runs on the Timer thread, not the UI thread.
	 */
	class ScheduledJob extends TimerTask 
	{

		@Override
		public void run() {
			if(outputProgress()) {
				dismiss();
			}

			if (bStopProgress)
				dismiss();
		}
	};

	@Override
	public void onHanDeviceOpened(HanDevice hanDevice) {
		bDeviceSetupDone = true;
		if(bStopProgress)
			dismiss();
	}

	@Override
	public void onHanDeviceClosed(HanDevice hanDevice) {
		LOGGER.d("onHanDeviceClosed");
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		// Losing focus puts the dialog in background mode, which pauses output but not the row.
		isBackground = hasFocus?false:true;
    }
};
