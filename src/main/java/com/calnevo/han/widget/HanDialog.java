/*
 * Builds an accessible dialog that reports its focused control through speech, braille, an LCD
 * line and a debug line, and closes on exit keys. Each setContentView hides the soft keyboard,
 * then walks the view tree and marks every recognised Han widget as attached to the dialog. The
 * first window-state-changed accessibility event announces the window title together with the
 * focused control; later ones repeat only the control when repeating is on. Each per-widget
 * announcer builds four strings according to the control-information option and hands them to a
 * sendHanOutputData overload, which puts the title first and sends the result as an announcement
 * from the decor view. Dismissing stops speech and, for Japanese, resets braille input.
 */
package com.calnevo.han.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnevo.han.R;
import com.calnevo.han.input.IHanBrailleInputService;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanSpinnerListItem;

public class HanDialog extends Dialog implements HanWidget{
	private static final String TAG = "HanDialog";	
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);
	
	/**
	 * Stays true until the first window-state-changed event while showing; that event clears it
	 * and announces the title, and setFirstShowing(true) makes the next such event announce the
	 * title again.
	 */
	protected boolean mIsFirstShowing = true;
	/**
	 * When false, window-state-changed events after the first one announce nothing.
	 */
	private boolean mIsAnnounceRepeat = true;
	/**
	 * Gates every automatic announcement in dispatchPopulateAccessibilityEvent; set through the
	 * HanWidget setAnnounceEnable method.
	 */
	private boolean mIsAnnounceEnabled = true;
	/**
	 * When true, spinner announcements on API level 23 or later drop the title, and if the focus
	 * is on no recognised widget, the prompt spinner is focused and announced instead of an
	 * exception being thrown.
	 */
	private boolean mbPromptDialogBox = false;
	
	/**
	 * Read only by the list view announcer, where it swaps the row text for the adapter item
	 * followed by its one-based position and the count.
	 */
	private boolean bAnnounceListPosition = false;
	
	/**
	 * When false, announceFocusedItem(true) still runs but sends an empty title, so only the
	 * control is announced.
	 */
	private boolean mAnnounceTitle = true;

	/**
	 * Created by the first setButton call and reused by later calls, so every button ends up in
	 * one horizontal row.
	 */
	private LinearLayout mButtonLayout;
	private Context mContext;
	
	/**
	 * dismiss stops speech only while this is true; the Japanese input reset runs either way.
	 */
	private boolean bCalledStopTTS = true;
	
	public HanDialog(Context context) {
		super(context);
		
		mContext = context;
		setDefaultSettings();
	}
		
	public HanDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
		setDefaultSettings();
	}
	
	private void setDefaultSettings() {
		int nVersion = android.os.Build.VERSION.SDK_INT;
	}
	
	public void setAnnounceTitle(boolean title) {
		mAnnounceTitle = title;
	}
	
	public void setPromptDialog(boolean bMode) {
		mbPromptDialogBox = bMode;
	}
	
	public void setCalledStopTTS(boolean bStopTTS) {
		bCalledStopTTS = bStopTTS;
	}
	
	/**
	 * Precondition: set this whenever setPromptDialog(true) is used, because announceFocusedItem
	 * calls requestFocus on it with no null check once focus lands outside the recognised widget
	 * types.
	 */
	private HanSpinner mPromptSpinner;
	public void setPromptDialogSpinner(HanSpinner pMode) {
		mPromptSpinner = pMode;
	}

	@Override
	public void setContentView(int layoutResID) {		
		// Attaching must follow super.setContentView so that the decor view already contains the
		// newly inflated views when the tree walk runs.
		super.setContentView(layoutResID);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		attachHanWidget();
	}
	
	@Override
	public void dismiss() {

		// The device is looked up on each dismiss, and it is stopped only if it exists and is
		// speaking at that moment.
		if (bCalledStopTTS) {
			HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();

			if (hanDevice != null && hanDevice.isSpeakingTTS())
				hanDevice.stopTTS();
		}

		// Runs before super.dismiss, so the broadcast and the input-mode reset go out while the
		// dialog is still showing.
		resetJpnComposingText();
		super.dismiss();
	}
	
	
	/**
	 * Acts only when the language code is exactly "ja": it broadcasts the dismissal and sets input
	 * mode 0 on the braille input system service if that service is found. A RemoteException is
	 * printed and swallowed, so dismiss still goes on.
	 */
	private void resetJpnComposingText(){
		String language = HimsCommonFunc.getLanguage(mContext);

		if(language.equals("ja")){
			HimsCommonFunc.sendBroadcastDismissJapanEmDialog(mContext);

			IHanBrailleInputService mIHanBrailleInputService = (IHanBrailleInputService) mContext.getSystemService("han_brailleinput"); 
			
			if(mIHanBrailleInputService != null){
				try {
					mIHanBrailleInputService.setJpnInputMode(0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		attachHanWidget();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		attachHanWidget();
	}
	
	private void attachHanWidget() {
		// Starts the walk at the decor view; the decor itself is no Han widget, so its own attach
		// attempt throws and is ignored.
		attachHanWidget(getWindow().getDecorView());
	}
	
	/**
	 * Each ViewGroup child is handled by the recursive call, and the try after the loop attaches
	 * the group itself. Every view is therefore tried exactly once, and group widgets such as list
	 * views and spinners are attached after their children.
	 */
	private void attachHanWidget(View view) {
		
		if (view == null)
			return;
		
		if (view instanceof ViewGroup) {
			ViewGroup v = (ViewGroup) view;
			
			int size = v.getChildCount();
			
			for (int i=0; i < size; ++i) {
				View child = v.getChildAt(i);
				if (child instanceof ViewGroup) {
					// recursive
					attachHanWidget(child);
				}
				else {
					// map attached view...
					try {
						setAttachedToDialog(child, true);
					}
					catch (HanWidgetException e) {
						// not a Han widget, ignored
					}
				}
			}			
		}
		
		try {
			setAttachedToDialog(view, true);
		}
		catch (HanWidgetException e) {
			// not a Han widget, ignored
		}
	}
	
	/**
	 * The instanceof checks run in order and the first match wins. Any other type throws
	 * HanWidgetException, which the tree walk uses only as a sign to skip the view. List views and
	 * spinners are muted, and a one-shot listener turns their announcements back on and removes
	 * itself at their first view-selected accessibility event. This leaves the first announcement
	 * to the dialog.
	 */
	private void setAttachedToDialog(View v, boolean announce) throws HanWidgetException {
		if (v instanceof HanListView) {
			HanListView temp = (HanListView) v;
			
			temp.setAttachedToDialog(announce);
			temp.setAnnounceEnable(false);
			temp.setOnViewSelectedAccessibilityEventListener(new OnViewSelectedAccessibilityEventListener() {
				
				@Override
				public void onPopulateViewSelectedAccessibilityEvent(View v) {
					HanListView lv = (HanListView) v;
					lv.setAnnounceEnable(true);
					lv.setOnViewSelectedAccessibilityEventListener(null);
				}
			});
			
		} else if (v instanceof HanSpinner) {
			HanSpinner temp = (HanSpinner) v;
			
			temp.setAttachedToDialog(announce);
			temp.setAnnounceEnable(false);
			temp.setOnViewSelectedAccessibilityEventListener(new OnViewSelectedAccessibilityEventListener() {
				
				@Override
				public void onPopulateViewSelectedAccessibilityEvent(View v) {
					HanSpinner sp = (HanSpinner) v;
					sp.setAnnounceEnable(true);
					sp.setOnViewSelectedAccessibilityEventListener(null);
				}
			});
		} else if (v instanceof HanEditText) {
			HanEditText temp = (HanEditText) v;
			
			temp.setAttachedToDialog(announce);
		} else if (v instanceof HanButton) {
			HanButton temp = (HanButton) v;
			
			temp.setAttachedToDialog(announce);
		} else if (v instanceof HanCheckBox) {
			HanCheckBox temp = (HanCheckBox) v;
			
			temp.setAttachedToDialog(announce);
		} else if (v instanceof HanListEmptyView) {
			HanListEmptyView temp = (HanListEmptyView) v;
			
			temp.setAttachedToDialog(announce);
		} else if (v instanceof HanRadioGroup) {
			HanRadioGroup temp = (HanRadioGroup) v;
			
			temp.setAttachedToDialog(announce);
		} else if (v instanceof HanTextView) {
			HanTextView temp = (HanTextView) v;
			
			temp.setAttachedToDialog(announce);
		} else {
			throw new HanWidgetException(0, "This attached view is not defined.");
		}
		
	}
	
	/**
	 * Returns true only for a focused edit text, spinner, check box or list view. The first two
	 * are muted; the last two get setPassFocusedAnnounce. With no focus, or any other focused
	 * type, it changes nothing and returns false.
	 */
	private boolean isSkipContro() {
		
		if (getCurrentFocus() instanceof HanEditText) {
			HanEditText et = (HanEditText) getCurrentFocus();
			et.setAnnounceEnable(false);
			return true;
		} else if (getCurrentFocus() instanceof HanSpinner) {
			HanSpinner control = (HanSpinner) getCurrentFocus();
			control.setAnnounceEnable(false);
			return true;
		} else if (getCurrentFocus() instanceof HanCheckBox) {
			HanCheckBox control = (HanCheckBox) getCurrentFocus();
			control.setPassFocusedAnnounce();
			return true;
		} else if (getCurrentFocus() instanceof HanListView) {
			HanListView control = (HanListView) getCurrentFocus();
			control.setPassFocusedAnnounce();
			return true;
		}
		
		return false;
	}
	
	/* 
	 * Announces the focused item when the dialog window state changes
	 * while it is showing.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
			
		LOGGER.d("dispatchPopulateAccessibilityEvent: " + event);
		
		if (mIsAnnounceEnabled &&
				event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
				&& isShowing() ) {
			
			// The first qualifying event announces with the title. The flag is cleared before
			// announcing, so an exception from the announcer still counts as the first showing.
			if (mIsFirstShowing) {
				mIsFirstShowing = false;
				
				try {
					announceFocusedItem(true);
				}
				catch (HanWidgetException e) {
					e.printStackTrace();
				}
				
				int nVersion = android.os.Build.VERSION.SDK_INT;
				
				// Because of short-circuit evaluation, isSkipContro and its muting side effects
				// run only on API level 23 or later. When it returns true,
				// super.dispatchPopulateAccessibilityEvent is skipped for this event.
				if ((nVersion > 22) && isSkipContro()) {
					return true;
				}
				
			}
			else {
				// Later window-state-changed events repeat the focused control without the title.
				if(mIsAnnounceRepeat) {		
					try {
						announceFocusedItem(false);
					}
					catch (HanWidgetException e) {
						e.printStackTrace();
					}
				}
			}

		}
		// Reached for every other event type, when announcing is disabled, while not showing, and
		// on the first showing unless the skip above returned early.
		return super.dispatchPopulateAccessibilityEvent(event);
	}
	
	public void setAnnounceRepeat(boolean repeat) {
		mIsAnnounceRepeat = repeat;
	}

	public void setFirstShowing(boolean firstShowing) {
		mIsFirstShowing = firstShowing;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// A device id of -1 is the virtual keyboard id, so only key events from real devices have
		// their Ctrl, Alt and Shift keys consumed here. Consumed modifiers never reach the focused
		// view; injected or virtual events pass through untouched.
		if (event.getDeviceId() != -1) {
			int nKeyCode = event.getKeyCode();

			if(nKeyCode == KeyEvent.KEYCODE_CTRL_LEFT
			|| nKeyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
				return true;
			}

			switch (nKeyCode) {
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT: {
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Navigation keys are checked first, and both checks run on key-down and key-up, so a
		// consumed key is swallowed in both halves.
		if (dispatchNavigation(event) || dispatchHanKey(event))
			return true;
				
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (dispatchNavigation(event) || dispatchHanKey(event))
			return true;
		
		return super.onKeyUp(keyCode, event);
	}	
	
	@Override
	public boolean dispatchNavigation(KeyEvent event) {
		// Any key code that HanKeyCheck accepts is treated as handled, and it never reaches
		// Dialog's default key handling.
		return HanKeyCheck.isCheckNavigationKey(event.getKeyCode());
	}
	
	/**
	 * Closing happens only on ACTION_UP, and the matching ACTION_DOWN is consumed for Escape and
	 * Alt+F4, so both halves of the press stay here. For F4, the meta state is masked to the four
	 * aggregate Meta, Ctrl, Alt and Shift bits: Alt+F4 gives META_ALT_ON plus a side bit, which
	 * masks to META_ALT_ON and matches, while Alt+Shift+F4 keeps the Shift bit and does not match.
	 */
	@Override
	public boolean dispatchHanKey(KeyEvent event) {

		int nKeyCode = event.getKeyCode();
		int nScanCode = event.getScanCode();
		int nAction = event.getAction();

		if (nAction == event.ACTION_UP ) {

			if (nKeyCode == KeyEvent.KEYCODE_ESCAPE) {
				dismiss();
				return true;
			} else if(nKeyCode == KeyEvent.KEYCODE_F4) {
				int keyMeta = event.getMetaState();
				// Alt alone, without Shift, Ctrl or Meta
				if((keyMeta & (KeyEvent.META_META_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == KeyEvent.META_ALT_ON){
					dismiss(); 
					return true;
				}else{
					return false;
				}
			}

			else if (HimsCommonFunc.isExitKey(nScanCode) ) {
				dismiss();
				return true;
			}
			
		}
		else if (nAction == event.ACTION_DOWN) {
			if(nKeyCode == KeyEvent.KEYCODE_ESCAPE){
				return true;
			} else if(nKeyCode == KeyEvent.KEYCODE_F4) {
				int keyMeta = event.getMetaState();
				if((keyMeta & (KeyEvent.META_META_ON | KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)) == KeyEvent.META_ALT_ON){
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void notifyBeep(KeyEvent event) {
		
		// The key event is ignored; every call plays beep 1.
		HanBeep.playBeep(mContext, 1);
		
	}
	
	/**
	 * The dialog is never itself attached to another dialog: the setter does nothing and the query
	 * always reports false.
	 */
	@Override
	public void setAttachedToDialog(boolean attached) {
		
	}

	@Override
	public boolean isAttachedToDialog() {
		return false;
	}

	@Override
	public void setAnnounceEnable(boolean enable) {
		mIsAnnounceEnabled = enable;
	}
	
	@Override
	public boolean isAnnounceEnabled() {
		return mIsAnnounceEnabled;
	}

	/**
	 * Add button on the Dialog
	 * @param btn It's used as the id of the button.
	 * @param str It's a text of the button.
	 * @param listener It's a listener of the button.
	 */
	public void setButton(int btn, String str, View.OnClickListener listener) {
		HanButton b = new HanButton(getContext(), null);
		b.setText(str);
		b.setId(btn);
		b.setOnClickListener(listener);
		
		if ( mButtonLayout == null ) {
			mButtonLayout = new LinearLayout(getContext());
			mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mButtonLayout.setLayoutParams(params);
		mButtonLayout.addView(b, params);

        setContentView(mButtonLayout, params);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title must be non-null. An empty title becomes a single space; any other title gets
		// the localised dialog-box suffix after one space, so "Save" becomes "Save " followed by
		// that string.
		if ( title.length() == 0 ) {
			super.setTitle(" ");
		}
		else {
			super.setTitle(title + " " + mContext.getString(R.string.COMMON_MSG_DIALOG_BOX)); 
		}
	}

	public void setMessage(CharSequence message) {
		// Calls super directly, so the message replaces the title without the dialog-box suffix.
		super.setTitle(message);
	}

	public void announcedFocusedItemSpinner(HanSpinner sp, String atitle, int iControlInformationOption) {
		String str = "";
		String title ="";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		CharSequence c = sp.getContentDescription();
		String label = null;
		
		// Text comes from the spinner's own content description, or else from the selected view's
		// description; the label is read only when one of them gives text.
		if (!atitle.isEmpty()) {
			title = atitle;
		}
		
        int nVersion = android.os.Build.VERSION.SDK_INT;
        // On API level 23 or later, prompt dialogs announce the spinner without the title, even
        // when one was passed in.
        if ((nVersion > 22) && mbPromptDialogBox) {
            title = "";
		}

		if (c != null) {
			str = c.toString();
			label = sp.getLabelText();
		} else if (sp.getSelectedView() != null) {
			c = sp.getSelectedView().getContentDescription();
			
			if (c != null) {
				str = c.toString();
				label = sp.getLabelText();
			}
		}
		
		// control information option: 2 abbreviated, 1 type, 0 normal
		switch (iControlInformationOption) {
		case 2: {
			tts = sp.makeOutputData(3, str, label, true);
			brl = sp.makeOutputData(2, str, label, true);
			lcd = sp.makeOutputData(0, str, label, true);
			debug = sp.makeOutputData(0, str, label, true);
		} break;
		case 1: {
			tts = sp.makeOutputData(4, str, label, true);
			brl = sp.makeOutputData(2, str, label, true);
			lcd = sp.makeOutputData(1, str, label, true);
			debug = sp.makeOutputData(1, str, label, true);
		} break;
		case 0: {
			tts = sp.makeOutputData(5, str, label, true);
			brl = sp.makeOutputData(6, str, label, true);
			lcd = sp.makeOutputData(5, str, label, true);
			debug = sp.makeOutputData(5, str, label, true);
		} break;
		default:
			break;
		}
		
		// An option value other than 0, 1 or 2 leaves all four strings empty, so only the title,
		// if any, is sent.
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}
	
	public void announceFocusedItem(boolean isTitle) throws HanWidgetException {
		String title = "";
		
		// The title is read from the window attributes only for title announcements when title
		// announcing is on; otherwise it stays empty and the send methods omit it.
		if (isTitle && mAnnounceTitle) {
			CharSequence c = getWindow().getAttributes().getTitle();
			
			if (c != null)
				title = c.toString();
			
			// Trimming turns a title made only of spaces, such as the one set by setNoTitle, into
			// an empty string, which the send methods treat as no title.
			title = title.trim();
		}
		
		int iControlInformationOption = HanOption.getControlInformation(mContext);
		// With no focused view, v is null, every instanceof test fails, and the call ends in the
		// final else branch.
		View v = getCurrentFocus();
		
		// The branches are tested in order and the first match wins, so moving one changes which
		// announcer handles a view that matches more than one type.
		if (v instanceof HanButton) {
			
			announcedFocusedItemHanButton((HanButton)v, title, iControlInformationOption);

		} else if (v instanceof HanEditText) {
			
			int nVersion = android.os.Build.VERSION.SDK_INT;
			// With a title being announced on API level 23 or later, the edit text's own
			// announcement is muted.
			if (((nVersion > 22) && !title.isEmpty()) ) {
				HanEditText et = (HanEditText) getCurrentFocus();
				et.setAnnounceEnable(false);
			}

			announcedFocusedItemHanEditText((HanEditText)v, title, iControlInformationOption);
			
		} else if (v instanceof HanCheckBox) {
			
			announcedFocusedItemHanCheckBox((HanCheckBox)v, title, iControlInformationOption);
			
		} else if (v instanceof HanRadioGroup) {
			
			announcedFocusedItemHanRadioGroup((HanRadioGroup)v, title, iControlInformationOption);
			
		} else if(v instanceof HanEditListView) {
			
			announcedFocusedItemHanEditListView((HanEditListView)v, title, iControlInformationOption);
			
		} else if(v instanceof HanTextListView) {
			
			announcedFocusedItemHanTextListView((HanTextListView)v, title, iControlInformationOption);
			
		} else if (v instanceof HanTextView) {
			
			announcedFocusedItemHanTextView((HanTextView)v, title, iControlInformationOption);
			
		} else if (v instanceof HanSpinner) {
			
			announcedFocusedItemSpinner((HanSpinner)v, title, iControlInformationOption);
			
		} else if (v instanceof HanSpinnerListView) {
			
			announcedFocusedItemHanSpinnerListView((HanSpinnerListView)v, title, iControlInformationOption);
			
		} else if (v instanceof HanListEmptyView) {
			
			announcedFocusedItemHanListEmptyView((HanListEmptyView)v, title, iControlInformationOption);
			
		} else if (v instanceof HanListView) {
			
			announcedFocusedItemHanListView((HanListView)v, title, iControlInformationOption);
			
		} else if(v instanceof ScrollView) {
			
			HanDevice hanDevice = HanApplication.getInstance(mContext).getHanDevice();

			int nVersion = android.os.Build.VERSION.SDK_INT;
			// A focused scroll view gets no control announcement: on API level 23 or later the
			// non-empty title is spoken and a key-down event is sent, and otherwise nothing
			// happens.
			if((hanDevice != null) && ((nVersion > 22) && !title.isEmpty()) ) {
				hanDevice.playTTS(title, true);
				HimsCommonFunc.sendKeyDownEvent(mContext, 48128);
			}

		} else {
			if (mbPromptDialogBox) {
				mPromptSpinner.requestFocus();
				announcedFocusedItemSpinner(mPromptSpinner, title, iControlInformationOption);
			} else {
				throw new HanWidgetException(0, "This attached view is not defined.");
			}
		}
	}
	
	private void announcedFocusedItemHanEditListView(HanEditListView elv, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		String label = null;
		
		// The list receives the title before the content-description check, so it is set even when
		// no announcement follows.
		elv.setDialogTitle(title);
		
		CharSequence c = elv.getContentDescription();
		
		// A list with a content description returns without announcing anything; nothing is sent
		// either when no row is selected.
		if(c != null) {
			return;
		} else {
			if(elv.getSelectedView() != null) {
				// Precondition: the selected row must be a ViewGroup. The last HanEditText child
				// gives the value, from its description or else its text, and the last HanTextView
				// child gives the label.
				ViewGroup viewGroup = (ViewGroup)elv.getSelectedView();
				HanEditText et = null;
				
				for(int i = 0; i < viewGroup.getChildCount(); i++) {
					View nextChild = viewGroup.getChildAt(i);
					
					if(nextChild instanceof HanEditText) {
						et = (HanEditText) nextChild;
						c = et.getContentDescription();
						if(c != null) {
							str = c.toString();
						} else {
							c = et.getText();
							if(c != null) {
								str = c.toString();
							}
						}
					} else if(nextChild instanceof HanTextView) {
						HanTextView tv = (HanTextView) nextChild;
						c = tv.getContentDescription();
						if(c != null) {
							label = c.toString();
						} else {
							c = tv.getText();
							if(c != null) {
								label = c.toString();
							}
						}
					}
				}
				
				if(et != null) {
					switch (iControlInformationOption) {
					case 2: {
						tts = et.makeOutputData(3, str, label);
						brl = et.makeOutputData(2, str, label);
						lcd = et.makeOutputData(0, str, label);
						debug = et.makeOutputData(0, str, label);
					} break;
					case 1: {
						tts = et.makeOutputData(4, str, label);
						brl = et.makeOutputData(2, str, label);
						lcd = et.makeOutputData(1, str, label);
						debug = et.makeOutputData(1, str, label);
					} break;
					case 0: {
						tts = et.makeOutputData(5, str, label);
						brl = et.makeOutputData(6, str, label);
						lcd = et.makeOutputData(5, str, label);
						debug = et.makeOutputData(5, str, label);
					} break;
					default:
						break;
					}
				}
				
				// If the row holds no HanEditText, all four strings stay empty and only the title
				// goes out. The cursor position is the braille length, so it sits at the end of
				// the braille text.
				sendHanOutputData(title, lcd, tts, brl, debug, true, brl.length());
			}
		}
		
	}
	
	private void announcedFocusedItemHanRadioGroup(HanRadioGroup rg, String title, int iControlInformationOption) {
		String str;
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		CharSequence c = rg.getContentDescription();
		

		// The label is prefixed with one space, so label "Mode" and text "Fast" give "Mode Fast".
		// Without a description, the checked button's text is used, then the first button's; str
		// stays null if both are null.
		if (c != null) {
			str = c.toString();
			String rgLabel = rg.getLabelText();

			if(rgLabel != null) {
				str = rgLabel.concat(" " + str);
			}
			
		} else {
			str = rg.getCheckRadioButtonText();
			if(str == null) {
				str = rg.getFirstRadioButtonText();
			}
			
			if(str != null) {
				String rgLabel = rg.getLabelText();
				if(rgLabel != null) {
					str = rgLabel.concat(" " + str);
				}
			}
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = rg.makeOutputData(3, str);
			brl = rg.makeOutputData(2, str);
			lcd = rg.makeOutputData(0, str);
			debug = rg.makeOutputData(0, str);
		} break;
		case 1: {
			tts = rg.makeOutputData(4, str);
			brl = rg.makeOutputData(2, str);
			lcd = rg.makeOutputData(1, str);
			debug = rg.makeOutputData(1, str);
		} break;
		case 0: {
			// For the default option, speech, LCD and debug use the raw text, and only the braille
			// is built by the group.
			tts = str;
			brl = rg.makeOutputData(6, str);
			lcd = str;
			debug = str;
		} break;
		default:
			break;
		}
		
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}
	
	private void announcedFocusedItemHanCheckBox(HanCheckBox cb, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		// Check boxes are read from their text, not their content description, and options 1 and 0
		// produce the same output.
		CharSequence c = cb.getText();
		
		if (c != null) {
			str = c.toString();
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = cb.makeOutputData(3, str);
			brl = cb.makeOutputData(2, str);
			lcd = cb.makeOutputData(0, str);
			debug = cb.makeOutputData(0, str);
		} break;
		case 1:
		case 0: {
			tts = cb.makeOutputData(4, str);
			brl = cb.makeOutputData(2, str);
			lcd = cb.makeOutputData(1, str);
			debug = cb.makeOutputData(1, str);
		} break;
		default:
			break;
		}
		
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}
	
	private void announcedFocusedItemHanEditText(HanEditText et, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		CharSequence c = et.getContentDescription();
		String label = null;
		
		if (c != null) {
			str = c.toString();
			label = et.getLabelText();
		} else {
			c = et.getText();
						
			if (c != null) {
				str = c.toString();
				label = et.getLabelText();				
			}
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = et.makeOutputData(3, str, label);
			brl = et.makeOutputData(2, str, label);
			lcd = et.makeOutputData(0, str, label);
			debug = et.makeOutputData(0, str, label);
		} break;
		case 1: {
			tts = et.makeOutputData(4, str, label);
			brl = et.makeOutputData(2, str, label);
			lcd = et.makeOutputData(1, str, label);
			debug = et.makeOutputData(1, str, label);
		} break;
		case 0: {
			tts = et.makeOutputData(5, str, label);

			// For the default option, control types 4, 5 and 6 build braille with output kind 6
			// and every other type uses kind 5.
			switch(et.GetControlType()){
			case 4:
			case 5:
			case 6:
				brl = et.makeOutputData(6, str, label);
				break;
				
			default:
				brl = et.makeOutputData(5, str, label);
				break;
			}
			
			lcd = et.makeOutputData(5, str, label);
			debug = et.makeOutputData(5, str, label);
		} break;
		default:
			break;
		}
		
		// Types 4 to 6 send through the cursor overload with the cursor at the end of the braille,
		// and speech is blanked when the edit text's TTS output is off. Every other type uses the
		// five-argument overload, which passes no already-translated flag.
		switch(et.GetControlType()){
		case 4:
		case 5:
		case 6:
			if(et.getOutputTTS() == false){
				tts = "";
				sendHanOutputData(title, lcd, tts, brl, debug, true, brl.length());
			} else {
				sendHanOutputData(title, lcd, tts, brl, debug, true, brl.length());
			}
			break;
		default:
			sendHanOutputData(title, lcd, tts, brl, debug);
			break;
		}

		
	}
	
	private void announcedFocusedItemHanButton(HanButton b, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		CharSequence c = b.getText();
		
		if (c != null) {
			str = c.toString();			
		}
		
		switch (iControlInformationOption) {
		case 2: {
			// The third argument is true for options 2 and 1 and false for option 0.
			tts = b.makeOutputData(3, str, true);
			brl = b.makeOutputData(2, str, true);
			lcd = b.makeOutputData(0, str, true);
			debug = b.makeOutputData(0, str, true);
		} break;
		case 1: {
			tts = b.makeOutputData(4, str, true);
			brl = b.makeOutputData(2, str, true);
			lcd = b.makeOutputData(1, str, true);
			debug = b.makeOutputData(1, str, true);
		} break;
		case 0: {
			tts = b.makeOutputData(4, str, false);
			brl = b.makeOutputData(2, str, false);
			lcd = b.makeOutputData(1, str, false);
			debug = b.makeOutputData(1, str, false);
		} break;
		default:
			break;
		}
		
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}

	/**
	 * Created on first use and shared by the text view announcer and by the title braille
	 * translation in the send overloads.
	 */
	private HanBrailleTranslator mBrailleTranslator;

	private void announcedFocusedItemHanTextListView(HanTextListView lv, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		
		lv.setDialogTitle(title);

		CharSequence c = lv.getContentDescription();
		if (c != null) {
			str = c.toString();
		}
		
		// Whenever the adapter is non-empty, the selected item replaces the content description.
		// Precondition: its items must be HanListItem2. Item title "Volume" and data "5" give
		// "Volume 5"; an empty title gives just the data.
		if(lv.getAdapter().getCount() > 0) {
			HanListItem2 item = (HanListItem2) lv.getAdapter().getItem(lv.getSelectedItemPosition());
			
			if(item.getItemTitle().isEmpty()) {
				str = item.getItemData();
			} else {
				str = item.getItemTitle() + " " + item.getItemData();
			}
		}
		

		switch (iControlInformationOption) {
		case 2: {
			tts = lv.makeOutputData(3, str);
			brl = lv.makeOutputData(2, str);
			lcd = lv.makeOutputData(0, str);
			debug = lv.makeOutputData(0, str);
		} break;
		case 1: {
			tts = lv.makeOutputData(4, str);
			brl = lv.makeOutputData(2, str);
			lcd = lv.makeOutputData(1, str);
			debug = lv.makeOutputData(1, str);
		} break;
		case 0: {
			tts = str;
			brl = lv.makeOutputData(6, str);
			lcd = str;
			debug = str;
		} break;
		default:
			break;
		}
		
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}

	private void announcedFocusedItemHanTextView(HanTextView tv, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		CharSequence c = tv.getContentDescription();


		if (c != null) {
			str = c.toString();
		} else {
			c = tv.getText();
			
			if (c != null) {
				str = c.toString();
			}
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = tv.makeOutputData(3, str);
			brl = tv.makeOutputData(2, str);
			lcd = tv.makeOutputData(0, str);
			debug = tv.makeOutputData(0, str);
		} break;
		case 1: {
			tts = tv.makeOutputData(4, str);
			brl = tv.makeOutputData(2, str);
			lcd = tv.makeOutputData(1, str);
			debug = tv.makeOutputData(1, str);
		} break;
		case 0: {
			tts = str;
			
			if (mBrailleTranslator == null)
				mBrailleTranslator = new HanBrailleTranslator(mContext);
			
			// For the default option, braille comes from the dialog's own translator rather than
			// from the view's makeOutputData.
			brl = mBrailleTranslator.strToBrl(str);
			lcd = str;
			debug = str;
		} break;
		default:
			break;
		}

		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}	
	
	private void announcedFocusedItemHanSpinnerListView(HanSpinnerListView sp, String title, int iControlInformationOption) {
		String str;
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		
		// Precondition: the adapter items must be HanSpinnerListItem, and the item's selected
		// index must lie within its values array.
		HanSpinnerListItem item = (HanSpinnerListItem) sp.getAdapter().getItem(sp.getSelectedItemPosition());
		String[] getItemStrs = item.getValues();
		str = getItemStrs[item.getSelectedIndex()];
		String label;
		
		// Both forms end with ':', so for label "Rate", an empty key and value "Fast", the default
		// option adds nothing and produces "Rate:Fast".
		if(item.getKey().isEmpty()) {
			label = item.getLable() + ":";
		} else {
			label = item.getLable() + " " + item.getOutputDataKey() + ":";
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = sp.makeOutputData(3, label, str);
			lcd = sp.makeOutputData(0, label, str);
			debug = sp.makeOutputData(0, label, str);
		} break;
		case 1: {
			tts = sp.makeOutputData(4, label, str);
			lcd = sp.makeOutputData(1, label, str);
			debug = sp.makeOutputData(1, label, str);
		} break;
		case 0: {
			if(!label.isEmpty() && (label.charAt(label.length() - 1) != ':')) {
				label = label + ": ";
			}
			tts = label + str;
			lcd = label + str;
			debug = label + str;
		} break;
		default:
			break;
		}
		
		// Braille is built once after the switch from the option and the whole item, so for an
		// option outside 0 to 2 only braille and the title are sent.
		brl = sp.makeBrlOutputDataKey(iControlInformationOption, item, str, true);
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}
	
	private void announcedFocusedItemHanListEmptyView(HanListEmptyView ev, String title, int iControlInformationOption) {
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		// The content description takes priority over the visible text; for the default option the
		// raw text is spoken and shown, and only the braille is built.
		CharSequence c = ev.getContentDescription();
		
		if (c != null) {
			str = c.toString();			
		} else {
			c = ev.getText();
			
			if (c != null) {
				str = c.toString();				
			}
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = ev.makeOutputData(3, str);
			brl = ev.makeOutputData(2, str);
			lcd = ev.makeOutputData(0, str);
			debug = ev.makeOutputData(0, str);
		} break;
		case 1: {
			tts = ev.makeOutputData(4, str);
			brl = ev.makeOutputData(2, str);
			lcd = ev.makeOutputData(1, str);
			debug = ev.makeOutputData(1, str);
		} break;
		case 0: {
			tts = str;
			brl = ev.makeOutputData(6, str);
			lcd = str;
			debug = str;
		} break;
		default:
			break;
		}
		
		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}

	private void announcedFocusedItemHanListView(HanListView lv, String title, int iControlInformationOption) {
		
		// The title is passed to the list first, so it is set before any text is gathered.
		lv.setDialogTitle(title);
		
		CharSequence c = lv.getContentDescription();
		String label = null;
		String str = "";
		String tts = "";
		String brl = "";
		String lcd = "";
		String debug = "";
		
		if (c != null) {
			str = c.toString();
			label = lv.getLabelText();
		} else {
			if(lv.getSelectedView() != null) {
				c = lv.getSelectedView().getContentDescription();
			
				if (c != null) {
					str = c.toString();
					label = lv.getLabelText();
				}
				
				// Position mode applies only when the list has no content description and a row is
				// selected. Precondition: adapter items must be Strings. The third of five rows
				// gives "item 3/5".
				if(bAnnounceListPosition) {
					if(lv.getAdapter().getCount() > 0) {
						str = (String)lv.getAdapter().getItem(lv.getSelectedItemPosition());
						str = str + " " + (lv.getSelectedItemPosition() + 1) + "/" + lv.getCount();
					}
				}
			}
		}
		
		String brlSelect = "";
		String select = "";
		// select becomes "label: " when a label exists and stays empty otherwise; it prefixes the
		// checked mark and the use strings below.
		if (label != null) {
			select = select.concat(label + ": ");
		}

		int choiceMode = lv.getChoiceMode();
		switch(choiceMode) {
		case HanListView.CHOICE_MODE_NONE:
			brlSelect = label;
			break;				
		case HanListView.CHOICE_MODE_SINGLE:
		case HanListView.CHOICE_MODE_MULTIPLE: {			
			// A checked row gets braille label "label: *" and a spoken label made of "label: " and
			// the localised select string; with no label, the braille label is just "*". An
			// unchecked row keeps the plain label.
			if(lv.isItemChecked(lv.getSelectedItemPosition())) {
				brlSelect = select.concat("*");
				label = select.concat(mContext.getResources().getString(R.string.COMMON_MSG_SELECT));
			} else {
				brlSelect = label;
			}
			
		} break;
		case HanListView.CHOICE_MODE_USE: {
			brlSelect = select;
			String useStr = mContext.getResources().getString(R.string.COMMON_MSG_USE);
			String unuseStr = mContext.getResources().getString(R.string.COMMON_MSG_UNUSE);

			// Reversed lists swap which localised string stands for the checked state.
			if(lv.getUseModeRevers()) {
				useStr = mContext.getResources().getString(R.string.COMMON_MSG_UNUSE);
				unuseStr = mContext.getResources().getString(R.string.COMMON_MSG_USE);
			}

			// The class must be exactly HanListItem; subclasses take the else branch. The state is
			// inserted right after the switch title, so str must be at least as long as that
			// title. Text "Wi-Fi" with title "Wi-Fi" becomes "Wi-Fi: " followed by the state
			// string.
			if(lv.getSelectedItem().getClass() == HanListItem.class) {
				StringBuilder sb = new StringBuilder(str);
				String switchTitle = ((HanListItem)lv.getSelectedItem()).getItemText();
				if(!switchTitle.trim().endsWith(":")) {
					useStr = ": " + useStr;
					unuseStr = ": " + unuseStr;
				}
				if(lv.isItemChecked(lv.getSelectedItemPosition())) {
					sb.insert(switchTitle.length(), useStr);
				} else {
					sb.insert(switchTitle.length(), unuseStr);
				}
				str = sb.toString();

			} else {
				// Items that are not exactly HanListItem get the use string folded into the label
				// instead of the text.
				label = select.concat(useStr);
			}

		} break;
		}
		
		switch (iControlInformationOption) {
		case 2: {
			tts = lv.makeOutputData(3, label, str);
			brl = lv.makeOutputData(2, brlSelect, str);
			lcd = lv.makeOutputData(0, label, str);
			debug = lv.makeOutputData(0, label, str);
		} break;
		case 1: {
			tts = lv.makeOutputData(4, label, str);
			brl = lv.makeOutputData(2, brlSelect, str);
			lcd = lv.makeOutputData(1, label, str);
			debug = lv.makeOutputData(1, label, str);
		} break;
		case 0: {
			tts = lv.makeOutputData(5, label, str);
			brl = lv.makeOutputData(6, brlSelect, str);
			lcd = lv.makeOutputData(5, label, str);
			debug = lv.makeOutputData(5, label, str);
		} break;
		default:
			break;
		}

		// With no label and no text, every channel is cleared, so only a non-empty title is
		// announced.
		if(label == null && str.isEmpty()) {
			tts = "";
			brl = "";
			lcd = "";
			debug = "";
		}

		sendHanOutputData(title, lcd, tts, brl, debug, true);
	}
	
	public void sendHanOutputData(String title, String lcd, String tts, String brl, String debug) {
		HanOutputData data = null;
		
		// A non-empty title goes untranslated into all four channels, with the control data
		// appended. An empty title sends the control data alone.
		if (!title.isEmpty()) {
			data = new HanOutputData(mContext, title, title, title, title);
			data.addData(lcd, tts, brl, debug);
		} else {
			data = new HanOutputData(mContext, lcd, tts, brl, debug);
		}
		
		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), data);
	}
	
	public void sendHanOutputData(String title, String lcd, String tts, String brl, String debug, boolean bAlreadyTranslated) {
		HanOutputData data = null;
		
		if (!title.isEmpty()) {
			if (mBrailleTranslator == null)
				mBrailleTranslator = new HanBrailleTranslator(mContext);

			// The title's braille is translated here and flagged as translated; the appended
			// control data carries the caller's flag.
			data = new HanOutputData(mContext, title, title, mBrailleTranslator.strToBrl(title), title, true);			
			data.addData(lcd, tts, brl, debug, bAlreadyTranslated);
		} else {
			data = new HanOutputData(mContext, lcd, tts, brl, debug, bAlreadyTranslated);
		}
		
		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), data);
	}
	
	public void sendHanOutputData(String title, String lcd, String tts, String brl, String debug, boolean bAlreadyTranslated, int nCursorPos) {
		HanOutputData data = null;
		
		if (!title.isEmpty()) {
			if (mBrailleTranslator == null)
				mBrailleTranslator = new HanBrailleTranslator(mContext);

			data = new HanOutputData(mContext, title, title, mBrailleTranslator.strToBrl(title), title, true);

			// The cursor position and mode 1 apply to the appended control data, not to the title.
			data.addData(lcd, tts, brl, debug, bAlreadyTranslated, nCursorPos, 1);
		} else {
			data = new HanOutputData(mContext, lcd, tts, brl, debug, bAlreadyTranslated, nCursorPos, 1);
		}
		
		HanAccessibilityUtil.sendAccessibilityAnnouncementEvent(mContext, getWindow().getDecorView(), data);
	}

	/**
	 * Replaces the title with a blank one.
	 */
	public void setNoTitle() {
		// Goes to super directly, because this class's setTitle would add the dialog-box suffix.
		super.setTitle(" ");
	}
	
	public void setIsAnnounceListPositionMode(boolean announceListPosition) {
		// Read only by the list view announcer, and only when the list has no content description.
		bAnnounceListPosition = announceListPosition;
	}
}
