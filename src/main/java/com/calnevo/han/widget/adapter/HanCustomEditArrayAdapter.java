/*
 * Binds each HanListItem2 to a row holding a HanTextView title and a HanEditText value, and writes
 * user edits back into the shared item list through a TextWatcher. Per-position settings are
 * stored in maps by the setters at the end and applied in getView. Control, mask and language fall
 * back to the parent HanEditListView's values, so the list view passed as parent must be of that
 * type. Braille flags set before binding change how each field's text is loaded and how input is
 * set up. Holders are kept in mViewList in creation order, and getHanEditText and getHanTextView
 * index into that list.
 */
package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.HanEditListView;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//제목과 수정 가능한 내용(edittext)을 함께 표시하는 배열 아답터
public class HanCustomEditArrayAdapter extends ArrayAdapter<HanListItem2>{
	private static final String TAG = "CustomEditArray";
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	private Context                     mContext;

	/**
	 * Backing items; the watcher writes edited text into them, so after an edit they hold the
	 * latest value even if the row scrolls away.
	 */
	protected ArrayList<HanListItem2> mItemList;
    
    /**
     * One holder per created row view, appended the first time a view is tagged; its indexes
     * follow creation order, not list positions.
     */
    protected ArrayList<ViewHolder>    mViewList;

	/**
	 * Each map is keyed by list position; a missing key means the default applies, the parent's
	 * value for control, mask and language, or the field's current state for the rest.
	 */
	protected HashMap<Integer, Integer> mControlValue;
	protected HashMap<Integer, Integer> mMaskValue;
	protected HashMap<Integer, HanEditText.MODE_LANGUAGE> mLanguageValue;
    protected HashMap<Integer, Integer> mEnglishOnlyMode;
    protected HashMap<Integer, Boolean> mSystemUIMode;
    protected HashMap<Integer, Boolean> mSingleLineMode;
	protected HashMap<Integer, Boolean> mClearMode;
    
    private int                         mId;

	/**
	 * Read in getView, so a change takes effect only for rows bound afterwards.
	 */
	private boolean bBrailleCodeUSModeInFrace;
	private boolean bBrailleInputModeInJapan;
    private boolean bBrailleDocumentMode;
    protected View beforeView = null;

    /**
     * Caches a row's edit and title views plus the watcher attached to it, so a rebind can detach
     * the old watcher.
     */
    private class ViewHolder {
        HanEditText editText;
        HanTextView  textView;
        TextWatcher  textWatcher;
    }

	public HanCustomEditArrayAdapter(Context context, int resource,
			List<HanListItem2> objects) {
		super(context, resource, objects);

		// The cast means the caller must pass an ArrayList, or construction throws
		// ClassCastException; the list is shared, not copied.
		mItemList = (ArrayList<HanListItem2>) objects;
		mId       = resource;
        mContext = context;
        mViewList = new ArrayList<>();

		mControlValue = new HashMap<>();
		mMaskValue    = new HashMap<>();
		mLanguageValue = new HashMap<>();
        mEnglishOnlyMode = new HashMap<>();
        mSystemUIMode = new HashMap<>();
        mSingleLineMode = new HashMap<>();
		mClearMode = new HashMap<>();

		bBrailleCodeUSModeInFrace = false;

		bBrailleInputModeInJapan = false;
	}

    @Override
    public int getCount() {
        return mItemList.size();
    }
    
    @Override
	public HanListItem2 getItem(int position) {
		return mItemList.get(position);
	}

    public void setBrailleDocumentMode(boolean bMode) {
        bBrailleDocumentMode = bMode;
    }

	public void setBrailleCodeUSModeInFrance(boolean bMode) {

		bBrailleCodeUSModeInFrace = bMode;

	}

	public void setBrailleDocumentInJapan(boolean bMode) {

		bBrailleInputModeInJapan = bMode;

	}

	public void setText(int position, String strValue){
		mItemList.get(position).setItemData(strValue);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
    
    /**
     * Shared by all rows: overwritten on every bind and on every text change of any row, so it
     * holds the mask of whichever field was touched last.
     */
    private int nMask;

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder only when the recycled view carries one; a fresh view or a view with
        // another kind of tag gets a new holder.
        final ViewHolder holder = (convertView != null && convertView.getTag() instanceof ViewHolder) ? (ViewHolder) convertView.getTag() : new ViewHolder();
        if(convertView == null) {

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(mId, null);

        }

        final View finalConvertView = convertView;


        // The row layout's root must be a RelativeLayout or LinearLayout with the HanEditText and
        // HanTextView as direct children, because only one level is scanned.
        if( (convertView instanceof RelativeLayout) || (convertView instanceof LinearLayout) ) {
            for(int nIndex = 0; nIndex < ((ViewGroup)convertView).getChildCount(); nIndex++) {
                View nextChild = ((ViewGroup)convertView).getChildAt(nIndex);
                if( nextChild instanceof HanEditText) {
                    holder.editText = (HanEditText) nextChild;
                } else if( nextChild instanceof HanTextView) {
                    holder.textView = (HanTextView) nextChild;
                }
            }
        }

		// The position is stored as the edit text's tag so the watcher reads which item to update.
		holder.editText.setTag(Integer.valueOf(position));
		// A per-position value set through setControl wins; otherwise the parent list view's
		// control is used.
		if( mControlValue.containsKey(position) )
			holder.editText.setControl(mControlValue.get(position));
		else
			holder.editText.setControl(((HanEditListView)parent).getControl());

		if (mMaskValue.containsKey(position))
			holder.editText.setMask(mMaskValue.get(position));
		else
			holder.editText.setMask(((HanEditListView)parent).getMask());

        nMask = holder.editText.getMask();

		if( mLanguageValue.containsKey(position) )
			holder.editText.setLanguage(mLanguageValue.get(position));
		else
			holder.editText.setLanguage(((HanEditListView)parent).getLanguage());

        if( mEnglishOnlyMode.containsKey(position) )
            holder.editText.setEnglishOnlyMode(mEnglishOnlyMode.get(position) == 1 ? true : false);

        if( mSystemUIMode.containsKey(position) )
            holder.editText.setSystemUI(mSystemUIMode.get(position));

        if( mSingleLineMode.containsKey(position) )
            holder.editText.setSingleLine((boolean)mSingleLineMode.get(position));

		if( mClearMode.containsKey(position) )
			holder.editText.setClearMode(mClearMode.get(position));

		// Detaching first keeps one watcher per field; without it each rebind would stack another
		// watcher and every one would run on each change.
		if (holder.textWatcher != null)
			holder.editText.removeTextChangedListener(holder.textWatcher);
		holder.textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                int pos = (int)holder.editText.getTag();
                nMask = holder.editText.getMask();
                // For masks 5 and 22 a change whose text ends in a space is ignored, so the item
                // keeps its previous value and the description is not refreshed, e.g. typing "ab "
                // leaves "ab" stored.
                if (s.toString().endsWith(" ") && (nMask == 5 || nMask == 22)) {
					return;
				}
                else {
                    // For masks 19 and 15 the value comes from the field's input buffer rather
                    // than the visible text, and in braille document mode the braille text is
                    // stored as well.
                    if( nMask == 19 || nMask == 15) {  // 이 마스크들은 입력 버퍼의 텍스트를 저장한다
                        mItemList.get(pos).setItemData(holder.editText.getTextInBuffer());
                        if(bBrailleDocumentMode)
                            mItemList.get(pos).setItemDataBraille(holder.editText.getTextBraille());
                    } else {
                        mItemList.get(pos).setItemData(s.toString());
                    }
				}


				// Refreshes the row's accessibility description with the trimmed title and the
				// stored value, e.g. title " Name " and data "abc" give "Name abc".
				String strDescription =mItemList.get(position).getItemTitle().trim() + " " + mItemList.get(position).getItemData();
				finalConvertView.setContentDescription(strDescription);


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LOGGER.d("beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				LOGGER.d("afterTextChanged" );
			}

		};
		// Attached before the setText calls below, so loading the stored text also fires
		// onTextChanged and writes back into the item.
		holder.editText.addTextChangedListener(holder.textWatcher);

		holder.textView.setText(mItemList.get(position).getItemTitle());

        // In braille document mode the braille data is loaded, with braille, TTS and LCD output
        // switched off only around setText and setTextBraille called before and after.
        if(bBrailleDocumentMode) {
            holder.editText.setTextBraille();
            holder.editText.setOutputBraille(false);
            holder.editText.setOutputTTS(false);
            holder.editText.setOutputLcd(false);
            holder.editText.setText(mItemList.get(position).getItemDataBraille());
            holder.editText.setOutputBraille(true);
            holder.editText.setOutputTTS(true);
            holder.editText.setOutputLcd(true);
            holder.editText.setTextBraille();
        } else {
            holder.editText.setText(mItemList.get(position).getItemData());
        }

		// US braille mode in France enables word-processor and braille modes with braille code 1;
		// the Japan flag below does the same without setting a code, and both can apply to one
		// row.
		if (bBrailleCodeUSModeInFrace) {

			holder.editText.setWordprocessor(true);
			holder.editText.setBrailleCode(1);
			holder.editText.setBrailleMode(true);
            holder.editText.setBrailleInputModeInEditBox();

		}


		if (bBrailleInputModeInJapan) {

			holder.editText.setWordprocessor(true);
			holder.editText.setBrailleMode(true);
            holder.editText.setBrailleInputModeInEditBox();

		}

        // Built after setText, so it includes any value the watcher has just written back.
        String strDescription =mItemList.get(position).getItemTitle().trim() + " " + mItemList.get(position).getItemData();
        // Each view is tagged and recorded once; rebinding a view already tagged with this holder
        // does not add it to mViewList again.
        if (convertView.getTag() != holder) {
            convertView.setTag(holder);
            mViewList.add(holder);
        }

		convertView.setContentDescription(strDescription);

        beforeView = convertView;
        return convertView;

	}

    /**
     * idx counts holders in creation order, not list positions; returns null when out of range.
     */
    public HanEditText getHanEditText(int idx) {
        if(idx >= 0 && idx < mViewList.size()) {
            return mViewList.get(idx).editText;
        }
        return null;
    }

	/**
	 * Reads the item list, so it returns the stored value even for rows not on screen; null when
	 * idx is out of range.
	 */
	public String getHanEditTextData (int idx) {
		if(idx >= 0  && idx < mItemList.size() ) {
			return mItemList.get(idx).getItemData();
		}

		return null;
	}

    public HanTextView getHanTextView(int idx) {
		if(idx < 0 || idx >= mViewList.size() ) {
			return null;
		}
        return mViewList.get(idx).textView;
	}

	/**
	 * Settings are stored per position and applied the next time getView binds that position; rows
	 * already shown are not refreshed.
	 */
	public void setControl( int idx, int nCtlType){
		mControlValue.put(idx, nCtlType);
	}

	/**
	 * Returns -1 when no control is stored for idx: an empty map returns early for non-negative
	 * idx, and any other missing entry makes the unboxing throw NullPointerException, which is
	 * caught.
	 */
	public int getControl(int idx) {
		if(mControlValue.size() == 0 && idx >= mControlValue.size()) {
			return -1;
		}

		try {
			return mControlValue.get(idx).intValue();
		} catch ( java.lang.NullPointerException e) {
			return -1;
		}
	}

	public void setMask(int idx, int mask){
		mMaskValue.put(idx, mask);
	}

	public void setLanguage(int idx, HanEditText.MODE_LANGUAGE mLanguage){
		mLanguageValue.put(idx, mLanguage);
	}

    /**
     * nMode 1 enables English-only mode in getView; any other value disables it.
     */
    public void setEnglishOnlyMode(int idx, int nMode){
        mEnglishOnlyMode.put(idx, nMode);
    }

    public void setSystemUI(int idx, boolean bMode){
        mSystemUIMode.put(idx, bMode);
    }

    public  void setSingleLine(int idx, boolean bMode){
        mSingleLineMode.put(idx, bMode);
    }

	public void setClearMode(int idx, boolean bMode){
		mClearMode.put(idx, bMode);
	}
}
