/*
 * Shows a prompt dialog whose choices sit in a spinner, each tied to a key code, and reports the
 * chosen code to a result listener. Callers set the title, command type and default index with
 * setPrompt and may add their own entries with addPrompt. show then rebuilds the built-in
 * yes/no/cancel entries for the current language, fills the spinner and sizes the window. Choices
 * arrive through the confirm button, the confirm key on the list, or a key equal to an entry's
 * code, and all of them end in dismiss or addListenerKey. dismiss reports to the listener at most
 * once per show, because bDismissCall guards it until the next show.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calnevo.han.R;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.adapter.HanSpinnerItemAdapter;

import java.util.ArrayList;

public class HanPromptDialog extends HanDialog {

	/**
	 * Command types for setPrompt; initPromptItem appends built-in entries for each, and USERTYPE
	 * and ANYKEY append none, so only addPrompt entries are listed.
	 */
	public static final int HAN_MB_USERTYPE = 0x00;
	public static final int HAN_MB_YESNO = 0x01;
	public static final int HAN_MB_YESNOCANCEL = 0x02;
	public static final int HAN_MB_YESALLNO = 0x03;
	public static final int HAN_MB_ANYKEY = 0x04;
	public static final int HAN_MB_YESALLNOCANCEL = 0x05;
	public static final int HAN_MB_NOYES = 0x06;

	private Context mContext;

	private int nCmdType;
	private int nDefaultIndex;

	/**
	 * Key code of the latest choice; the cancel button sets 0xb000, and addListenerKey passes this
	 * value to the result listener.
	 */
	private int selectionKey;
	/**
	 * Set once dismiss has reported a result, and cleared by show, so later dismiss calls close
	 * the dialog without reporting again.
	 */
	private boolean bDismissCall = false;
	private boolean mbSystemUI = false;
	/**
	 * When true, choosing the language's yes key reports the result and leaves the dialog open.
	 */
	private boolean bNoneDismiss = false;
	private boolean bKeyLock = false;

	private HanPromptResultListener mResultListener = null;
	private HanPromptDismissListener mDismissListener = null;

	private HanSpinner mPromptSpinner;
	private HanTextView mPromptLabel;
	private ArrayList<Prompt> mKeyArray;
	/**
	 * Entries appended by the last initPromptItem; Prompt does not override equals, so removeAll
	 * drops exactly these instances and repeated shows do not duplicate them.
	 */
	private ArrayList<Prompt> mBuiltInArray = new ArrayList<Prompt>();

	public HanPromptDialog(Context context) {
		super(context);

		mContext = context;

		mbSystemUI = false;

		super.setPromptDialog(true);

		initPrompt();
	}

	public void setSystemUI(boolean bSystem) {
		mbSystemUI = bSystem;
	}

	private void initPrompt() {
		bDismissCall = false;
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.prompt_dialog, null);

		setContentView(popupView);

		nCmdType = HAN_MB_YESNO;

		mPromptSpinner = (HanSpinner) findViewById(R.id.prompt_data);
		mPromptSpinner.setPrompt(true);

		mPromptLabel = (HanTextView) findViewById(R.id.prompt_label);
		mPromptLabel.setSingleLine();

		mKeyArray = new ArrayList<Prompt>();

		HanButton mButton = (HanButton) findViewById(R.id.confirm_button);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner position indexes mKeyArray directly, because setPromptData builds
				// the adapter from that list in the same order.
				selectionKey = mKeyArray.get(mPromptSpinner.getSelectedItemPosition()).wKey;
				dismiss();
			}
		});

		mButton = (HanButton) findViewById(R.id.cancel_button);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectionKey = 0xb000;
				dismiss();
			}
		});

		super.setPromptDialogSpinner(mPromptSpinner);
	}

	/**
	 * Only stores the values; the built-in entries for a_cmd are added at the next show, and
	 * a_default indexes the combined list, where custom entries come before built-ins.
	 */
	public void setPrompt(String a_title, int a_cmd, int a_default) {
		mPromptLabel.setText(a_title);
		nCmdType = a_cmd;
		nDefaultIndex = a_default;
	}

	/**
	 * Custom entries always end up ahead of the built-ins, because show removes the built-ins and
	 * appends them again after whatever is in the list.
	 */
	public void addPrompt(String a_tit, String a_result, int a_key) {
		Prompt mPrompt = new Prompt();

		mPrompt.strTts = a_tit;
		mPrompt.strBrl = a_result;
		mPrompt.wKey = a_key;

		mKeyArray.add(mPrompt);
	}

	@Override
	public void show() {
		bDismissCall = false;

		// initPromptItem must run first, since setPromptData builds the adapter from the final
		// mKeyArray.
		initPromptItem();
		setPromptData();

		if (mbSystemUI) {
			WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mParams.format = PixelFormat.TRANSLUCENT;
			mParams.type = WindowManager.LayoutParams.TYPE_TOAST;

			final Window mWindow = getWindow();
			mWindow.setAttributes(mParams);

			mWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		} else {
			// Window width is the title text width plus the widest item plus 100 px; for example,
			// density 2 gives a 1000 px limit, and a 300 px title with a 250 px widest item gives
			// 650 px.
			int nWidth = 0, nHeight = 0;

			Rect mBound = new Rect();
			mPromptLabel.getPaint().getTextBounds(mPromptLabel.getText().toString(), 0, mPromptLabel.getText().length(), mBound);

			/* Widest item of the list, measured against a 500dp limit */
			if (listArrayAdapter != null) {
				int nCount = listArrayAdapter.getCount();

				for (int i = 0; i < nCount; i++) {
					try {
						View mView = listArrayAdapter.getView(i, null, mPromptSpinner);
						float mWidth = 500f;
						mWidth = mPromptSpinner.getResources().getDisplayMetrics().density * mWidth;

						mView.measure(MeasureSpec.makeMeasureSpec((int) mWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
						if (mView.getMeasuredWidth() > nWidth) {
							nWidth = mView.getMeasuredWidth();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			final Window mWindow = getWindow();

			mWindow.setLayout(mBound.width() +nWidth+100, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		super.show();
	}

	/**
	 * Rebuilt by setPromptData on every show, before show measures its items.
	 */
	HanSpinnerItemAdapter listArrayAdapter;

	private void setPromptData() {
		final ArrayList<String> mData = new ArrayList<>();
		for (int i = 0; i < mKeyArray.size(); i++) {
			mData.add(mKeyArray.get(i).strTts);
		}

		listArrayAdapter = new HanSpinnerItemAdapter(mContext, android.R.layout.simple_spinner_item, mData);

		// The selection is posted so it runs after setAdapter below has taken effect; an index at
		// or past the end leaves the spinner's own selection.
		if (nDefaultIndex < mKeyArray.size()) {
			mPromptSpinner.post(new Runnable() {
				@Override
				public void run() {
					mPromptSpinner.setSelection(nDefaultIndex);
				}
			});
		}

		mPromptSpinner.setAdapter(listArrayAdapter);
	}

	/**
	 * The yes key depends on language: 0x9400 for "fr", 0xC800 for "de" or "da", otherwise
	 * 0x1D400; addListenerKey maps the first two back to 0x1D400.
	 */
	private Prompt getPromptYes(String a_language) {
		Prompt mPrompt = new Prompt();
		mPrompt.strTts = mContext.getString(R.string.COMMON_MSG_PROMPT_YES);
		mPrompt.wKey = 0x1D400;

		if (a_language.equals("fr")) {
			mPrompt.wKey = 0x9400;
		} else if (isGermany(a_language)) {
			mPrompt.wKey = 0xC800;
		}

		return mPrompt;
	}

	private Prompt getPromptNo() {
		Prompt mPrompt = new Prompt();
		mPrompt.strTts = mContext.getString(R.string.COMMON_MSG_PROMPT_NO);
		mPrompt.wKey = 0xD400;

		return mPrompt;
	}

	private Prompt getPromptCancel() {
		Prompt mPrompt = new Prompt();
		mPrompt.strTts = mContext.getString(R.string.COMMON_MSG_CANCEL);
		mPrompt.wKey = 0x5000;

		return mPrompt;
	}

	private Prompt getPromptYesAll() {
		Prompt mPrompt = new Prompt();
		mPrompt.strTts = mContext.getString(R.string.COMMON_MSG_PROMPT_YES_TO_ALL);
		mPrompt.wKey = 0x1000;

		return mPrompt;
	}

	private void initPromptItem() {
		String a_language = HimsCommonFunc.getLanguage(mContext);

		// nStart marks where new built-ins begin, so the subList below holds exactly them; for
		// example, two custom entries with YESNOCANCEL give nStart 2 and built-ins at indexes 2 to
		// 4.
		mKeyArray.removeAll(mBuiltInArray);
		int nStart = mKeyArray.size();

		switch (nCmdType) {
			case HAN_MB_USERTYPE:
				break;
			case HAN_MB_YESNO:
				mKeyArray.add(getPromptYes(a_language));
				mKeyArray.add(getPromptNo());
				break;
			case HAN_MB_YESNOCANCEL:
				mKeyArray.add(getPromptYes(a_language));
				mKeyArray.add(getPromptNo());
				mKeyArray.add(getPromptCancel());
				break;
			case HAN_MB_YESALLNO:
				mKeyArray.add(getPromptYes(a_language));
				mKeyArray.add(getPromptYesAll());
				mKeyArray.add(getPromptNo());
				break;
			case HAN_MB_ANYKEY:
				break;
			case HAN_MB_YESALLNOCANCEL:
				mKeyArray.add(getPromptYes(a_language));
				mKeyArray.add(getPromptYesAll());
				mKeyArray.add(getPromptNo());
				mKeyArray.add(getPromptCancel());
				break;
			case HAN_MB_NOYES:
				mKeyArray.add(getPromptNo());
				mKeyArray.add(getPromptYes(a_language));
				break;
			default:
				break;
		}

		mBuiltInArray = new ArrayList<Prompt>(mKeyArray.subList(nStart, mKeyArray.size()));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The scan code is used for events with device id -1; any other device's event is
		// converted by HimsCommonFunc.
		int a_keyValue = event.getScanCode();

		if (event.getDeviceId() != -1) {
			a_keyValue = HimsCommonFunc.convertUSBtoBraille(mContext, event);
		}

		/* if key lock, return without any action */
		if (bKeyLock)
			return true;

		/* Change focus to list */
		if (getCurrentFocus() != null && getCurrentFocus().getId() != R.id.prompt_data) {
			mPromptSpinner.requestFocus();
		}

		/* If current focus is null, return true to prevent normal behavior */
		if (getCurrentFocus() == null)
			return true;

		String a_language = HimsCommonFunc.getLanguage(mContext);

		/* Confirm the item currently selected in the list */
		if (a_keyValue == 0x20000 && getCurrentFocus().getId() == R.id.prompt_data) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				selectionKey = mKeyArray.get(mPromptSpinner.getSelectedItemPosition()).wKey;

				// With bNoneDismiss set, the per-language yes code is rebuilt here; yes reports
				// and stays open, and any other choice dismisses.
				if (bNoneDismiss) {
					int nPrompt = 0x1D400;

					if (a_language.equals("fr")) {
						nPrompt = 0x9400;
					} else if (isGermany(a_language)) {
						nPrompt = 0xC800;
					}

					if (selectionKey != nPrompt) {
						dismiss();
					} else {
						/* Report the result without closing */
						addListenerKey();
					}
				} else {
					dismiss();
				}
			}

			return true;
		}

		/* Beep and consume unused keys on release */
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (a_keyValue == 0xE000 || a_keyValue == 0x3800) {
				notifyBeep(event);
				return true;
			}

			if (a_keyValue == 0x100000 || a_keyValue == 0x102000) {
				notifyBeep(event);
				return true;
			}

			if (a_keyValue == 0xf000) {
				return true;
			}
		}

		/* Not use key event */
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (a_keyValue == 0xE000 || a_keyValue == 0x3800) {
				return true;
			}

			if (a_keyValue == 0x100000 || a_keyValue == 0x102000) {
				return true;
			}

			if (a_keyValue == 0xf000) {
				notifyBeep(event);
				return true;
			}
		}

		// A key equal to an entry's code chooses that entry on release, following the same dismiss
		// rules; with duplicate codes the first entry wins.
		for (int i = 0; i < mKeyArray.size(); i++) {
			if(mKeyArray.get(i).wKey == a_keyValue){
				if (event.getAction() == KeyEvent.ACTION_UP) {
					selectionKey = mKeyArray.get(i).wKey;
					if (bNoneDismiss) {
						int nPrompt = 0x1D400;

						if (a_language.equals("fr")) {
							nPrompt = 0x9400;
						} else if (isGermany(a_language)) {
							nPrompt = 0xC800;
						}

						if (selectionKey != nPrompt) {
							dismiss();
						} else {
							/* Report the result without closing */
							addListenerKey();
						}
					} else {
						dismiss();
					}
				}
				return true;
			}
		}

		// On press these codes only record selectionKey; a later release of an exit key dismisses,
		// which reports the recorded value.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (a_keyValue == 0xb000 || (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
				selectionKey = 0xb000;
			}

			if (a_keyValue == 0x200000) {
				selectionKey = 0x200000;
			}

			if (a_keyValue == 0x1b400) {
				selectionKey = 0x1b400;
			}

		} else {
			if (HimsCommonFunc.isExitKey(a_keyValue, event.getKeyCode()))
				dismiss();
		}

		// Keys not handled above go on to the base dialog.
		return super.dispatchKeyEvent(event);
	}

	public interface HanPromptResultListener {
		void onResult(int a_result);
	}

	public interface HanPromptDismissListener {
		void onDismiss();
	}

	public void setOnPromptResultListener(HanPromptResultListener a_listener) {
		mResultListener = a_listener;
	}

	public void setOnPromptDismissListener(HanPromptDismissListener a_listener) {
		mDismissListener = a_listener;
	}

	@Override
	public void dismiss() {
		// The result is reported before the window closes, and only on the first dismiss since
		// show; the dismiss listener is called on every dismiss.
		if (!bDismissCall) {
			addListenerKey();
			bDismissCall = true;
		}

		super.dismiss();

		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	public void setYesNoneDismiss(boolean a_dismiss) {
		bNoneDismiss = a_dismiss;
	}

	/*
	 * Reports the selected key; language-specific "yes" keys are mapped to the common one.
	 */
	public void addListenerKey() {
		// With no result listener, nothing is reported and selectionKey keeps its
		// language-specific value.
		if (mResultListener != null) {
			String a_language = HimsCommonFunc.getLanguage(mContext);
			if (a_language.equals("fr") && selectionKey == 0x9400) {
				selectionKey = 0x1D400;
			}

			if (isGermany(a_language) && selectionKey == 0xC800) {
				selectionKey = 0x1D400;
			}

			mResultListener.onResult(selectionKey);
		}
	}

	public void setKeyLock(boolean lock) {
		bKeyLock = lock;
	}

	/**
	 * True for "de" and "da", the two languages that share the 0xC800 yes key.
	 */
	private boolean isGermany(String a_language) {
		return (a_language.equals("de") || a_language.equals("da")) ? true : false;
	}

	/**
	 * One choice: strTts is the text shown in the spinner, and wKey is the code reported for it,
	 * -1 until set.
	 */
	class Prompt {
		String strTts;
		String strBrl;
		int wKey;

		public Prompt() {
			clean();
		}

		public void clean() {
			strTts = null;
			strBrl = null;
			wKey = -1;
		}
	}
}
