/*
 * Displays a list of HanListItem2 text rows and announces the selected row's title and data
 * through speech, display and braille. Two scan codes re-announce the row with or without its
 * title, and other keys go to the base class. Accessibility selection and focus events become
 * announcements, with an optional fixed-twice mode that tracks the first focus so that a duplicate
 * announcement is dropped. Rows of type 1 hold media times that are spoken as hour, minute and
 * second phrases, while the display and braille keep the raw text.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.calnevo.han.R;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.adapter.HanListItem2;

import java.util.Locale;

public class HanTextListView extends HanListView
{
	private static final PoLog.Logger LOGGER = new PoLog.Logger("HanTextListView").setEnable(false);
	private Context mContext = null;
	private HanBrailleTranslator mBrailleTranslator = null;
    /**
     * Fixed-twice state: 0 before the first focus, 1 once a focus has been announced, 2 after the
     * next selection event has been swallowed; it changes only while bFixedTwice is set.
     */
    private int bFirstFocus = 0;
    private boolean bFixedTwice = false;

    /**
     * When true, every announcement includes the row title, whatever isLabel says.
     */
    private boolean mAlwaysOutputLabel = false;
	
	// =============================================
	// Constructor
	// =============================================
	public HanTextListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		mBrailleTranslator = new HanBrailleTranslator(mContext);
	}

	public void setFixedTwice(boolean bMode)
	{
		bFixedTwice = bMode;

	}

	public void setAlwaysOutputLabel(boolean outputLabel) {
		mAlwaysOutputLabel = outputLabel;
	}

	@Override
	public boolean dispatchHanKey(KeyEvent event) 
	{
		int scanCode = event.getScanCode();
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			// Scan code 28672 repeats the row without its title, and 48128 repeats it with the
			// title.
			if(scanCode == 28672)
			{
				announceFocusedItem(false);
				return true;
			}
			else if(scanCode == 48128)
			{
				announceFocusedItem(true);
				return true;
			}
		}
		return super.dispatchHanKey(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		LOGGER.d("QWERASD1 dispatchPopulateAccessibilityEvent: "+event);

		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED)
		{
			// In fixed-twice mode, the first selection event after the first focus is swallowed
			// and the state moves to 2, so that focus and selection are spoken once.
			if (bFixedTwice && bFirstFocus == 1)
			{
				bFirstFocus = 2;
				return true;
			}
			if(mOnViewSelectedAccessibilityEventListener != null)
			{
				mOnViewSelectedAccessibilityEventListener.onPopulateViewSelectedAccessibilityEvent(this);
				return true;
			}
		    if (getSelectedView() != null && isFocused())
		    {
			    announceFocusedItem(true);
	        }
		}
		else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			if(getSelectedView()!=null)
            {
            	// On API levels above 22, a pending pass flag is cleared and the focus is not
            	// spoken, unless fixed-twice mode is in state 1, where it still announces.
            	if ( getPassFocusedAnnounce() && Build.VERSION.SDK_INT>22)
                {
                	setPassFocusedAnnounce(false);
                
                	if (!bFixedTwice || bFirstFocus != 1)
                        return true;
                }
				 announceFocusedItem(true);
            }
		    
		    // A focus skipped by the pass flag returns before this line, so the state stays 0.
		    if (bFixedTwice && bFirstFocus == 0)
		        bFirstFocus = 1;
		}
		// Every event is consumed, so the base class never populates any.
		return true;
	}
    
    
	@Override
	public void announceFocusedItem(boolean isLabel)
	{
		if (mIsAnnounceEnabled == false)
			return;	

		HanOutputData data = makeHanOutputData(mAlwaysOutputLabel ? true : isLabel);
		if (data != null)
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, data);
	}

	public HanOutputData makeHanOutputData(boolean isLable){
		String str_tts = "";
		String str_brl = "";
		String str_lcd = "";
		String str_debug = "";
		
		// With no selected view, all strings are empty; a selected view without a content
		// description yields null, which announceFocusedItem skips.
		if(getSelectedView() == null)
			return new HanOutputData(mContext, str_lcd, str_tts, str_brl, str_debug, true);
		CharSequence data = getSelectedView().getContentDescription();
		if(data == null)
			return null;
		
		// The content description is spoken only for row types other than 0 and 1, and for those
		// types the display and braille text stay empty.
		String getStr = data.toString();
		
		int count = getAdapter().getCount();

		// An empty adapter gives output with all strings empty.
		if(count > 0)
		{
			CharSequence LableData = ((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getItemTitle();
		
			// The title gets a trailing space only when it has text, so "Time" and "5" read "Time
			// 5".
			if(isLable)
				if(LableData.toString().isEmpty())	// 라벨이 없다.
					LableData = "";
				else
					LableData = LableData + " ";	// 라벨 발음을 위한 띄어쓰기를 추가한다.
			else
				LableData = "";
			String str_text = "";
			
			if(((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getType()==0) {
				str_text =  LableData + ((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getItemData();
				getStr = str_text;				// TTS용 string 설정
			}
			else if(((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getType()==1) { 
				str_text =  LableData + ((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getItemData();
				// For type 1, data such as "00:01:05 01:30:00" is spoken through GetMediaTime,
				// while display and braille show it unchanged.
				getStr = LableData + GetMediaTime(((HanListItem2)getAdapter().getItem(getSelectedItemPosition())).getItemData());
			}
			
			// Option 1 puts the static-box head first, option 2 puts it last, and option 0 uses
			// the plain text; other options leave all strings empty.
			int iControlInfomationOption = HanOption.getControlInformation(mContext);
			switch(iControlInfomationOption){
				case 1:
					str_tts = makeOutputData(4, getStr);
					str_brl = makeOutputData(2, str_text);
					str_lcd = makeOutputData(1, str_text);
					str_debug = makeOutputData(1, str_text);
					break;
				case 0:
					str_tts = getStr;
					str_brl = mBrailleTranslator.strToBrl(str_text);
					str_lcd = str_text;
					str_debug = str_text;
					break;
				case 2:
					str_tts = makeOutputData(3, getStr);
					str_brl = makeOutputData(2, str_text);
					str_lcd = makeOutputData(0, str_text);
					str_debug = makeOutputData(0, str_text);
					break;
			}
		}
		return new HanOutputData(mContext, str_lcd, str_tts, str_brl, str_debug, true);
	}
	/**
	 * 
	 * @param dataType 출력 데이터 종류
	 * @param content 항목 값
	 * @return 출력 문자열
	 */
	public String makeOutputData(int dataType, String content)
	{
		// Same data types as the spinner list, using the static-box heads and no title; null
		// content gives an empty string.
		String data = "";
		String lcdHead = getResources().getString(R.string.COMMON_STATIC_BOX_LCD);
		String ttsHead = getResources().getString(R.string.COMMON_STATIC_BOX_TTS);

		if(content != null)
		{
			switch(dataType)
			{
				case 0:
					data = content + " " + lcdHead;
					break;
				
				case 1:
					data = lcdHead + " " + content;
					break;
				
				case 2:
					data = HanKeyCheck.getOutputDataBraille(mContext, mBrailleTranslator, content, R.string.COMMON_STATIC_BOX_BRL);
					break;

				case 3:
					data = content + " " + ttsHead;
					break;
				
				case 4:
					data = ttsHead + " " + content;
					break;
					
				case 5:
					data = content;
					break;
				case 6:
					data = mBrailleTranslator.strToBrl(content);
					break;
			}
		}
		return data;
	}
	
	public String GetMediaTime(String sData)
	{
		// Splits on single spaces: one part is formatted on its own and may come out empty; two
		// parts become a current-time and a total-time phrase; three or more parts are returned
		// unchanged.
		String sSplit[] = sData.split(" ");
		if(sSplit.length==1)
		{
			sData = GetTimeFormat(sSplit[0]);
		}
		else if(sSplit.length==2)
		{
			String currentTime = GetTimeFormat(sSplit[0]);
			String totalTime = GetTimeFormat(sSplit[1]);
			
			// An empty formatted part becomes zero seconds, so "00:00:00 00:02:05" speaks a
			// current time of 0 seconds.
			if(currentTime.isEmpty())
				currentTime = getResources().getString(R.string.MEDIA_MSG_TIME1) + " " + String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_SECOND),0);
			else
				currentTime = getResources().getString(R.string.MEDIA_MSG_TIME1) + " "+ currentTime;
			
			if(totalTime.isEmpty())
				totalTime = getResources().getString(R.string.MEDIA_MSG_TIME3) + " " + String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_SECOND),0);
			else
				totalTime = getResources().getString(R.string.MEDIA_MSG_TIME3) + " "+ totalTime;
				
			sData = currentTime +" "+ totalTime;
		}
		
		return sData;
	}
	
	public String GetTimeFormat(String sCurrentTime)
	{
		String sTime = "";
		int iHour = 0;
		int iMin = 0;
		int iSecond = 0;
		
		// Only the h:m:s form is accepted and other shapes return an empty string;
		// Integer.parseInt throws NumberFormatException for non-numeric parts.
		String sSplit[] = sCurrentTime.split(":");
		if(sSplit.length != 3)
			return "";
		iHour = Integer.parseInt(sSplit[0]);
		iMin = Integer.parseInt(sSplit[1]);
		iSecond = Integer.parseInt(sSplit[2]);
		
		// Each unit uses its singular format for 1 and its plural format above 1, and hours and
		// minutes are followed by ", "; "01:00:30" gives the hour phrase, ", ", then the seconds
		// phrase.
		if(iHour>0)
		{
			if(iHour>1)
				sTime = String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_HOURS),iHour);
			else
				sTime = String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_HOUR),iHour);
			sTime += ", ";
		}
		if(iMin>0)
		{
			if(iMin>1)
				sTime += String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_MINUTES),iMin);
			else
				sTime += String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_MINUTE),iMin);
			sTime += ", ";
		}
		if(iSecond>0)
		{
			if(iSecond>1)
				sTime += String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_SECONDS),iSecond);
			else
				sTime += String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_SECOND),iSecond);
		}
		if(iHour==0 && iMin==0 && iSecond==0)	// 시간이 모두 0이면 빈 문자열
		{
			sTime = "";
		}
		
		return sTime;
	}

	
	
}
