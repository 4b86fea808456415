/*
 * Provides a settings list in which each row holds a HanSpinner, so keys can both pick a row and
 * cycle that row's value, and speaks, shows and brailles the focused row. Key events enter through
 * onKeyDown and onKeyUp, which try dispatchNavigation (cursor keys first, then edge handling for
 * up, down, page and home/end keys) and then dispatchHanKey (space and delete cycle the value, two
 * scan codes re-announce). Each value change is written to both the row's HanSpinnerListItem and
 * its spinner, so the two stay in step. Announcements go through makeHanOutputData, which builds
 * speech, display and braille text from the control-information option and the postfix setting.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanHotKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.adapter.HanSpinnerListAdapter;
import com.calnevo.han.widget.adapter.HanSpinnerListItem;

public class HanSpinnerListView extends HanListView
{
	// =============================================
	// 상태 종류 (Option)
	// =============================================
	private Context mContext = null;
	/**
	 * Created in the constructor once mContext is set, and used for every braille string this view
	 * builds.
	 */
	private HanBrailleTranslator mBrailleTranslator = null;
	/**
	 * When true, makeOutputData adds the list head text in the position its data type asks for;
	 * when false it returns only the label and value.
	 */
	private boolean mIsPostfixDescription = true;
	/**
	 * Only value 0 adds a page offset to cursor-key jumps; any other value makes cursor keys count
	 * from the first item.
	 */
	private int mCursorKeyMovingType = CURSOR_KEY_MOVE_TYPE_RELATIVE;
	private static final int CURSOR_KEY_MOVE_TYPE_RELATIVE = 0;
	/**
	 * Number of cursor keys, taken from the first and last cursor key codes, used as the page size
	 * for relative cursor-key jumps; it is separate from the setPageRange(6) call in the
	 * constructor.
	 */
	private static final int DEFAULT_PAGE_RANGE = HanBrailleKey.HK_CURSOR_LAST - HanBrailleKey.HK_CURSOR_FIRST + 1;

	@Override
	public boolean getPostfixDescription() {return mIsPostfixDescription;}
	@Override
	public void setPostfixDescription(boolean setPostfixDescription) {mIsPostfixDescription = setPostfixDescription;}
	
	
	// =============================================
	// Constructor
	// =============================================
	public HanSpinnerListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		setAnnounceCurrentItemNotMatchedKeyEvent(false);
		setPageRange(6);
		// Needs the context, so it is built after mContext is assigned.
		mBrailleTranslator = new HanBrailleTranslator(mContext);
	}
	
	@Override
	public boolean dispatchNavigation(KeyEvent e)
	{
		int nKeyAction = e.getAction();
		int nKeyCode = e.getKeyCode();

		// Cursor keys are consumed here on both press and release, so they never reach the edge
		// checks or the base class.
		if(dispatchHanCursorKey(e)==true)
			return true;
		
		// 처음/마지막 항목에서는 더 이동하지 않고 현재 항목을 다시 발음한다.
		if (nKeyAction == KeyEvent.ACTION_UP)
		{
			// count is the index of the last row, compared against the selection for the down,
			// page-down and end keys.
			int num = getCount();
			int count = num - 1;
			int position = getSelectedItemPosition();

			// Only the release is intercepted at the edges; presses of these keys go straight to
			// super.dispatchNavigation.
			switch(nKeyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_PAGE_UP:
				case KeyEvent.KEYCODE_MOVE_HOME:
					if(position == 0)
					{
						announceFocusedItem(true);
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_PAGE_DOWN:
				case KeyEvent.KEYCODE_MOVE_END:
					if(position == count)
					{
						announceFocusedItem(true);
						return true;
					}
					break;
			}
		}
		
		return super.dispatchNavigation(e);
	}

	@Override
	public boolean dispatchHanKey(KeyEvent e) 
	{
		int keyCode = e.getKeyCode();
		int scanCode = e.getScanCode();

		boolean ret = false;

		int action = e.getAction();
		// Actions fire on release; the matching presses of space, delete and refresh keys are
		// consumed below so that neither half reaches the base class.
		if(action == KeyEvent.ACTION_UP)
		{
			if (keyCode == KeyEvent.KEYCODE_SPACE)
			{

				// Space steps the row's value forward with wrap-around, then speaks the new value
				// without the row label.
				nextItemSelect();

				announceFocusedItem(false);
				ret = true;
			}
			else if(keyCode == KeyEvent.KEYCODE_DEL)
			{
				// Delete steps the value backward with wrap-around.
				previousItemSelect();

				announceFocusedItem(false);
				ret = true;
			}
			else if(scanCode == 28672)
			{
				// Scan code 28672 repeats the value alone, while 48128 below repeats it with the
				// row label.
				announceFocusedItem(false);
				ret = true;
			}
			else if(scanCode == 48128)
			{
				announceFocusedItem(true);
				ret = true;
			}
		}
		else if(action == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_DEL)
			{
				ret = true;
			}
			else if (HanKeyCheck.isRefreshKey(scanCode))
			{
				ret = true;
			}
		}

		// false lets onKeyDown and onKeyUp fall back to the base class handling.
		return ret;
	}

	/**
	 * Turns a cursor key into a jump to a row on the current page and returns true for every
	 * cursor key, press or release, so only the release acts. If the page range were 8 and the
	 * selection 19, the page is 19 / 8 = 2, so key index 3 targets 3 + 16 = 19, the current row,
	 * which is re-announced, and key index 5 targets 21.
	 */
	private boolean dispatchHanCursorKey(KeyEvent e)
	{
		int nAction = e.getAction();
		int nKeyCode = e.getKeyCode();
		int nCurPosition = getSelectedItemPosition();
		
		if(HanKeyTable.isCursorKey(nKeyCode)) {
			if(nAction==KeyEvent.ACTION_UP) {
				int nSelectPosition = HanKeyTable.getCursorKeyIndex(nKeyCode);
				if (mCursorKeyMovingType == CURSOR_KEY_MOVE_TYPE_RELATIVE &&
					nCurPosition >= DEFAULT_PAGE_RANGE) {
					int nPageNum = nCurPosition / DEFAULT_PAGE_RANGE;
					nSelectPosition += DEFAULT_PAGE_RANGE * nPageNum;
				}
				
				int nCount = getCount()-1;
				// A target past the last row only beeps and leaves the selection unchanged.
				if(nSelectPosition>nCount) {
					HanBeep.playBeep(mContext, 1);
				}
				else if(nSelectPosition==nCurPosition)
					announceFocusedItem(true);
				else
					setSelection(nSelectPosition);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Navigation is tried first, so cursor and edge keys it consumes never reach
		// dispatchHanKey.
		if(dispatchNavigation(event)==true || dispatchHanKey(event)==true)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(dispatchNavigation(event)==true || dispatchHanKey(event)==true)
			return true;
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Spinner 항목을 하나 다음 항목으로 Select 한다.
	 */
	private void nextItemSelect()
	{
		// Relies on the selected row view holding a HanSpinner with id hs_setting_value; the
		// spinner's own position is the starting point.
		HanSpinner spinner = (HanSpinner)getSelectedView().findViewById(R.id.hs_setting_value);
		int selectPosition = spinner.getSelectedItemPosition();

		HanSpinnerListAdapter adapter = (HanSpinnerListAdapter)getAdapter();
		HanSpinnerListItem item = (HanSpinnerListItem)adapter.getItem(getSelectedItemPosition());

		// Spinner의 다음 값을 Select한다.
		++selectPosition;
		// With three values, index 2 becomes 3, which is not below 3, so the selection wraps to 0.
		if(selectPosition < spinner.getCount())
		{
			// Both the adapter item and the spinner are updated, so the stored index and the shown
			// value match.
			item.setSelectedIndex(selectPosition);
			spinner.setSelection(selectPosition);
		}
		else
		{
			item.setSelectedIndex(0);
			spinner.setSelection(0);
		}
	}
	
	/**
	 * Spinner 항목을 하나 이전 항목으로 select 한다.
	 */
	private void previousItemSelect()
	{
		HanSpinner spinner = (HanSpinner)getSelectedView().findViewById(R.id.hs_setting_value);
		int selectPosition = spinner.getSelectedItemPosition();

		HanSpinnerListAdapter adapter = (HanSpinnerListAdapter)getAdapter();
		HanSpinnerListItem item = (HanSpinnerListItem)adapter.getItem(getSelectedItemPosition());

		// Spinner의 이전 값을 Select한다.
		--selectPosition;
		// Index 0 becomes -1, which wraps to the last value, for example 2 when there are three.
		if(selectPosition >= 0)
		{
			item.setSelectedIndex(selectPosition);
			spinner.setSelection(selectPosition);
		}
		else
		{
			item.setSelectedIndex(spinner.getCount()-1);
			spinner.setSelection(spinner.getCount()-1);
		}
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		// For selection events, a registered listener takes over the whole announcement; without
		// one, the row is spoken with its label only while the list is focused.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED)
		{
			if(mOnViewSelectedAccessibilityEventListener != null)
			{
				mOnViewSelectedAccessibilityEventListener.onPopulateViewSelectedAccessibilityEvent(this);
				return true;
			}
			if (getSelectedView() != null && isFocused())
			{
				announceFocusedItem(true);
				return true;
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
		{
			// On API levels above 22, a pending pass flag suppresses one focus announcement and is
			// cleared, so the next focus speaks.
			if(getPassFocusedAnnounce() && Build.VERSION.SDK_INT>22)
            {
            	setPassFocusedAnnounce(false);
            	return true;
            }
			if (getSelectedView() != null) {
				announceFocusedItem(true);
			}
			// Focus events are always consumed, so the base class never populates them.
			return true;
		}
		return super.dispatchPopulateAccessibilityEvent(event);
	}

	/**
	 * Cursor Key 이동 타입 세팅
	 * - 0 : 현재부터 상대적
	 * - 1 : 시작부터 절대적
	 * 
	 * @param type 이동 타입
	 */
	@Override
	public void setTypeCursorKeyMoving(int type)
	{
		// No range check is made; dispatchHanCursorKey treats any value other than 0 as absolute.
		mCursorKeyMovingType = type;
	}

	/**
	 * Cursor Key 이동 타입 반환
	 * - 0 : 현재부터 상대적
	 * - 1 : 시작부터 절대적
	 * 
	 * @return 이동 타입
	 */
	@Override
	public int getTypeCursorKeyMoving()
	{
		return mCursorKeyMovingType;
	}


	@Override
	public void announceFocusedItem(boolean isLable)
	{
		// mIsAnnounceEnabled comes from the base class; when it is off, nothing is built or sent.
		if (mIsAnnounceEnabled == false)
			return;	

		HanOutputData data = makeHanOutputData(isLable);
		if (data != null)
			HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, this, data);
	}

	/**
	 * Builds the display, speech, debug and braille text for the selected row from the spinner's
	 * current value and, when isLable is set, the row label. Option 1 puts the list head first and
	 * option 2 puts it last, while option 0 joins label and value plainly; any other option leaves
	 * the text strings empty, but braille is still built.
	 */
	public HanOutputData makeHanOutputData(boolean isLable){
		String str_tts = "";
		String str_lcd = "";
		String str_debug = "";
		String str_label = "";			// 순수한 label
		String str_item = "";			// item 값
		String str_brl_key = "";		// 점자키 정보
		
		HanSpinner spinner = (HanSpinner)getSelectedView().findViewById(R.id.hs_setting_value);
		int selectPosition = spinner.getSelectedItemPosition();
		// The spinner's adapter items are cast to String, so that adapter must hold strings.
		str_item = (String)spinner.getAdapter().getItem(selectPosition);
		HanSpinnerListItem item = (HanSpinnerListItem)((HanSpinnerListAdapter)getAdapter()).getItem(getSelectedItemPosition());
		
		// getLabelText may return null; case 0 below and makeOutputData both turn null into an
		// empty label.
		if(isLable)
			str_label = getLabelText();
		
		int iControlInfomationOption = HanOption.getControlInformation(mContext);
		switch(iControlInfomationOption){
			case 1:
				// With option 1, label "Volume" and value "5", speech becomes the speech head, a
				// space, then "Volume 5".
				str_tts = makeOutputData(4, str_label, str_item);
				str_lcd = makeOutputData(1, str_label, str_item);
				str_debug = makeOutputData(1, str_label, str_item);
				break;
			case 0:
				// The label gets a trailing space only when it has text, so an empty label leaves
				// just the value.
				if(str_label == null)			// 라벨이 없다.
					str_label = "";
				else if(str_label.isEmpty() == false)
					str_label = str_label + " ";
				str_tts = str_label + str_item;
				str_lcd = str_label + str_item;
				str_debug = str_label + str_item;
				break;
			case 2:
				str_tts = makeOutputData(3, str_label, str_item);
				str_lcd = makeOutputData(0, str_label, str_item);
				str_debug = makeOutputData(0, str_label, str_item);
				break;
		}
		
		
		//Brl
		str_brl_key = makeBrlOutputDataKey(iControlInfomationOption, item, str_item, isLable);

		return new HanOutputData(mContext, str_lcd, str_tts, str_brl_key, str_debug, true); 
	}
	/**
	 * Option 0 gives the bare braille text; every other option puts the list braille head in
	 * front, except option 2 on the braille-display control type, which puts it after.
	 */
	public String makeBrlOutputDataKey(int iControlInfomationOption, HanSpinnerListItem item, String str_item, boolean isLable){ 
		String str_brl = "";
		//Brl
		if(iControlInfomationOption == 0)		// 점자 키 정보를 붙이지 않는다.
			str_brl = getBrlData(item, str_item, isLable);
		else							// 점자 키 정보를 붙인다.
		{
			if(HimsCommonFunc.isUseBrailleDisplayControlType(mContext))
			
			{
				switch(iControlInfomationOption){
					case 1:					// 키 정보, 항목
					default:
						str_brl = getResources().getString(R.string.COMMON_LIST_BRL) + " " + getBrlData(item, str_item, isLable);
						break;
					case 0:					// 키 정보, 항목
						str_brl = getResources().getString(R.string.COMMON_LIST_BRL) + " " + getBrlData(item, str_item, isLable);
						break;
					case 2:					// 항목, 키 정보
						str_brl = getBrlData(item, str_item, isLable) + " " + getResources().getString(R.string.COMMON_LIST_BRL);
						break;
				}
			}
			else
			{
				str_brl = getResources().getString(R.string.COMMON_LIST_BRL) + " " + getBrlData(item, str_item, isLable);
			}
			
				
		}
		return str_brl;
	}
	/**
	 * With the label set, a row without a key is translated as "label: value" in one pass; a row
	 * with a key has its label translated, then the item's key output appended as returned,
	 * without going through the translator, before the translated ": value". Without the label,
	 * only the value is translated.
	 */
	public String getBrlData(HanSpinnerListItem item, String str_item, boolean isLable){
		String str_brl = "";
		String str_brl_label = "";
		String str_brl_item = "";
		
		if(isLable)
		{
			// getKey() must not return null, since it is read before any check.
			if(item.getKey().isEmpty())
				str_brl = mBrailleTranslator.strToBrl(item.getLable() + ": " + str_item);
			else 
			{
				str_brl_label = item.getLable();
				str_brl_label =  mBrailleTranslator.strToBrl(str_brl_label);
				str_brl_item = item.getOutputDataKey(mContext) + mBrailleTranslator.strToBrl(": " + str_item);
				str_brl = str_brl_label + " " + str_brl_item;
			}
		}
		else
		{
			str_brl = mBrailleTranslator.strToBrl(str_item);
		}
		return str_brl;
	}



	@Override
	public String getLabelText()
	{
		// Reads tv_setting_label from the selected row and falls back to the content description
		// when the text is null; returns null when neither is there.
		TextView label = (TextView)getSelectedView().findViewById(R.id.tv_setting_label);
		if (label == null)
			return null;

		CharSequence text = label.getText();
		if (text == null)
		{
			text = label.getContentDescription();
			if (text != null)
				return text.toString();
			return null;
		}
		return text.toString();
	}

	/**
	 * 
	 * @param dataType 출력 데이터 종류
	 * @param title 라벨
	 * @param content 항목 값
	 * @return 출력 문자열
	 */
	@Override
	public String makeOutputData(int dataType, String title, String content)
	{
		// Data types: 0 value then display head, 1 display head first, 2 braille with the list
		// braille head, 3 value then speech head, 4 speech head first, 5 plain text, 6 translated
		// braille without a head; other types and null content give an empty string.
		String data = "";
		String lcdHead = getResources().getString(R.string.COMMON_LIST_LCD);
		String ttsHead = getResources().getString(R.string.COMMON_LIST_TTS);

		if(title == null)
			title = "";
		else if(title.isEmpty() == false)
			title = title + " ";
		if(content != null)
		{
			if(mIsPostfixDescription)
			{
				switch(dataType)
				{
					case 0:
						data = title + content + " " + lcdHead;
						break;
					
					case 1:
						data = lcdHead + " " + title + content;
						break;
					
					case 2:
						data = HanKeyCheck.getOutputDataBraille(mContext, mBrailleTranslator, (title+content), R.string.COMMON_LIST_BRL);
						break;

					case 3:
						data = title + content + " " + ttsHead;
						break;
					
					case 4:
						data = ttsHead + " " + title + content;
						break;
						
					case 5:
						data = title + content;
						break;
					case 6:
						data = mBrailleTranslator.strToBrl(title + content);
						break;
				}
			}
			else
				data = title + content;
		}
		return data;
	}
	
	/**
	 * The row's key is matched by its first character mapped through HanHotKey against keyCode,
	 * which is the scan code moveToFirstChar passes; rows with an empty key never match. A match
	 * re-announces the row if it is already selected, or selects it otherwise.
	 */
	private boolean compareItem(int iCurrentPosition,HanHotKey key,int keyCode,int iSavePosition)
	{
		HanSpinnerListItem item = (HanSpinnerListItem)getAdapter().getItem(iCurrentPosition);
		if(item.getKey().length()>0)
		{
			int itemKey = key.getBrailleKey(item.getKey().charAt(0));
			if (itemKey == keyCode)
			{
				if(iSavePosition == iCurrentPosition)	// 현재 재생하고 있는 항목이다.
				{
					announceFocusedItem(true);
				}
				else
				{
					setSelection(iCurrentPosition);
				}

				return true;
			}
		}
		return false;
	}
	@Override
	public boolean moveToFirstChar(KeyEvent event)
	{
		int keyCode = event.getScanCode();

		// key가 alphabet인지 구분한다.
		char key = HanKeyTable.getCharValue(mContext, keyCode);
		HanHotKey hotKey = new HanHotKey(mContext);
		
		// Keys with no character value are not handled here.
		if(key == '\0')
			return false;
		
		int iSize = this.getAdapter().getCount();
		// Lists with zero or one row are not searched.
		if(iSize<=1)	// 한개의 항목밖에 없다.
			return false;

		int iSavePosition = getSelectedItemPosition();
		int iCurrentPosition = iSavePosition;

		
		do
		{
			// The search starts after the selection and wraps once: with 4 rows and selection 2,
			// it checks 3, 0, 1 and then 2 itself before stopping.
			if(++iCurrentPosition == iSize) {
				// With no selection (-1), the search runs to the end of the list and does not
				// wrap.
				if(iSavePosition < 0)
					return false;
				iCurrentPosition = 0;
			}
			
			if(compareItem(iCurrentPosition,hotKey,keyCode,iSavePosition))
				return true;
		
		}while(iSavePosition!= iCurrentPosition);
		
		return false;
	}
	@Override
	public void setMoveToFirstCharMode(boolean bMode)
	{
		// Only true has an effect: it installs mOnKeyListener and turns off the key-up beep; false
		// leaves both as they are.
		if(bMode)
		{
			setOnKeyListener(mOnKeyListener);
			setOnKeyUPBeep(false);
		}
		
	}
	public void KeyBeep(boolean bMode) {
		setOnKeyUPBeep(bMode);
	}
	/**
	 * On each key release, lets the selected row's spinner jump to a value by its first character;
	 * it always returns false, so the view's own key handling still runs.
	 */
	final private View.OnKeyListener mOnKeyListener =
	        new View.OnKeyListener()
	        {
	            @Override public boolean onKey(View v, int keyCode, KeyEvent e)
	            {
	            
	            	if(e.getAction() == KeyEvent.ACTION_UP)
	            	{
	            		HanSpinner spinner = (HanSpinner)getSelectedView().findViewById(R.id.hs_setting_value);
	            		if(spinner.moveToFirstChar(e) == false)	// 첫 글자로 항목을 찾지 못했다.
	        			{
	        				// Cursor keys get no beep here; dispatchHanCursorKey deals with them.
	        				if (HanKeyTable.isCursorKey(keyCode) == false)
	                    		notifyBeep(e);	// 자기 자신의 notifyBeep를 호출한다.
	        			}
	        			else
	        			{
	        				int i = spinner.getSelectedItemPosition();
	        				
	        				HanSpinnerListAdapter adapter = (HanSpinnerListAdapter)getAdapter();
	        				
	        				HanSpinnerListItem item = (HanSpinnerListItem)adapter.getItem(getSelectedItemPosition());
	        					// The item's stored index is synced to the spinner's new position
	        					// before speaking.
	        					item.setSelectedIndex(i);
	        					
	        					// getValues() must have an entry at the spinner's position.
	        					spinner.announceFocusedItem(false, item.getValues()[i]);
	        			}

	        		}
	                return false;
	            }	                
	        };


}
