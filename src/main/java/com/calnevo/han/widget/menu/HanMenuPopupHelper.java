package com.calnevo.han.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevo.han.util.HimsCommonFunc;

import java.util.ArrayList;

/**
 * Shows the visible items of a menu in a HanMenuListView in a popup window at the anchor. Enter or
 * a click picks the selected item; a braille hot key or shortcut letter picks its item; an exit key
 * or the menu key closes the popup. Each pick runs the menu's performItemAction with the action
 * flags given by setAction.
 */
public class HanMenuPopupHelper implements HanMenuPresenter, AdapterView.OnItemClickListener,
		View.OnKeyListener, PopupWindow.OnDismissListener {

	private final Activity mActivity;
	private final HanMenuBuilder mMenu;
	private final View mAnchor;
	private Callback mCallback;
	private int mAction = 0;
	private int mGravity = Gravity.LEFT | Gravity.TOP;

	private PopupWindow mPopup;
	private HanMenuListView mListView;
	private MenuAdapter mAdapter;
	private HanMenuPopupHelper mSubMenuHelper;

	public HanMenuPopupHelper(Activity activity, HanMenuBuilder menu, View anchor) {
		mActivity = activity;
		mMenu = menu;
		mAnchor = anchor;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * The flags of Menu.performItemAction for each pick, e.g. Menu.FLAG_ALWAYS_PERFORM_CLOSE.
	 */
	public void setAction(int action) {
		mAction = action;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public void show() {
		if (isShowing()) {
			return;
		}

		mAdapter = new MenuAdapter();
		mListView = new HanMenuListView(mActivity, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnKeyListener(this);

		mPopup = new PopupWindow(mActivity, null, android.R.attr.popupMenuStyle);
		mPopup.setContentView(mListView);
		mPopup.setWidth(measureContentWidth());
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOnDismissListener(this);

		mMenu.addMenuPresenter(this);
		mPopup.showAtLocation(mAnchor, mGravity, 0, 0);

		int position = mListView.lookForSelectablePosition(0, true);
		if (position != HanMenuListView.INVALID_POSITION) {
			mListView.setSelection(position);
		}
		mListView.requestFocus();
	}

	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}

	/**
	 * Closes this popup and the popup of an open submenu.
	 */
	public void dismiss() {
		if (mSubMenuHelper != null) {
			mSubMenuHelper.dismiss();
			mSubMenuHelper = null;
		}
		if (isShowing()) {
			mPopup.dismiss();
		}
	}

	/**
	 * However the popup went away, its menu closes: a submenu alone, the top menu with all.
	 */
	@Override
	public void onDismiss() {
		mPopup = null;
		mMenu.close();
		mMenu.removeMenuPresenter(this);
	}

	@Override
	public void onCloseMenu(HanMenuBuilder menu, boolean allMenusAreClosing) {
		dismiss();
		if (mCallback != null) {
			mCallback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override
	public boolean onSubMenuSelected(HanSubMenuBuilder subMenu) {
		if (!subMenu.hasVisibleItems() || (mCallback != null && !mCallback.onOpenSubMenu(subMenu))) {
			return false;
		}

		mSubMenuHelper = new HanMenuPopupHelper(mActivity, subMenu, mAnchor);
		mSubMenuHelper.setCallback(mCallback);
		mSubMenuHelper.setAction(mAction);
		mSubMenuHelper.setGravity(mGravity);
		mSubMenuHelper.show();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mMenu.performItemAction(mAdapter.getItem(position), mAction);
	}

	/**
	 * Keys that close the popup or pick an item by its keys act on release; both halves are
	 * consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isUp = event.getAction() == KeyEvent.ACTION_UP;

		if (HimsCommonFunc.isExitKey(event.getScanCode(), keyCode) || HimsCommonFunc.isMenuKey(keyCode)) {
			if (isUp) {
				dismiss();
			}
			return true;
		}

		if (mMenu.isShortcutKey(keyCode, event)) {
			if (isUp) {
				mMenu.performShortcut(keyCode, event, mAction);
			}
			return true;
		}
		return false;
	}

	/**
	 * The widest row, plus the padding of the list and of the popup's background.
	 */
	private int measureContentWidth() {
		int width = 0;
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		View itemView = null;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			itemView = mAdapter.getView(i, itemView, mListView);
			itemView.measure(unspecified, unspecified);
			width = Math.max(width, itemView.getMeasuredWidth());
		}

		width += mListView.getPaddingLeft() + mListView.getPaddingRight();
		Drawable background = mPopup.getBackground();
		if (background != null) {
			Rect padding = new Rect();
			background.getPadding(padding);
			width += padding.left + padding.right;
		}
		return width;
	}

	private class MenuAdapter extends BaseAdapter {
		private final ArrayList<HanMenuItemImpl> mItems = mMenu.getVisibleItems();

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public HanMenuItemImpl getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position).isEnabled();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemRow row = (convertView != null) ? (ItemRow) convertView : new ItemRow(mActivity);
			row.initialize(getItem(position));
			return row;
		}
	}

	/**
	 * A row shows its item's title; HanMenuListView reads the item back to announce it.
	 */
	private static class ItemRow extends TextView implements HanMenuView.ItemView {
		private HanMenuItemImpl mItemData;

		ItemRow(Context context) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			int padding = Math.round(5 * context.getResources().getDisplayMetrics().density);
			setPadding(padding * 2, padding, padding * 2, padding);
		}

		void initialize(HanMenuItemImpl itemData) {
			mItemData = itemData;
			setText(itemData.getTitle());
			setEnabled(itemData.isEnabled());
		}

		@Override
		public HanMenuItemImpl getItemData() {
			return mItemData;
		}
	}
}
