package com.calnevo.han.widget.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.calnevo.han.key.HanHotKey;

/**
 * An item of a HanMenuBuilder, with a braille shortcut letter and a braille hot key.
 */
public final class HanMenuItemImpl implements HanMenuItem {

	private static final int CHECKABLE = 0x00000001;
	private static final int CHECKED = 0x00000002;
	private static final int EXCLUSIVE = 0x00000004;
	private static final int HIDDEN = 0x00000008;
	private static final int ENABLED = 0x00000010;

	private final HanMenuBuilder mMenu;
	private final int mGroup;
	private final int mId;
	private final int mCategoryOrder;
	private CharSequence mTitle;
	private CharSequence mTitleCondensed;
	private Drawable mIconDrawable;
	private int mIconResId;
	private Intent mIntent;
	private char mShortcutNumericChar;
	private char mShortcutAlphabeticChar;
	private int mFlags = ENABLED;
	private HanSubMenuBuilder mSubMenu;
	private MenuItem.OnMenuItemClickListener mClickListener;
	private View mActionView;
	private ActionProvider mActionProvider;

	private HanHotKey mHotKey;
	/**
	 * The braille key with its combine keys as the device reports them in the scan code, or 0 when
	 * the item has no hot key that can be pressed.
	 */
	private int mHotKeyCode;

	HanMenuItemImpl(HanMenuBuilder menu, int group, int id, int categoryOrder, CharSequence title) {
		mMenu = menu;
		mGroup = group;
		mId = id;
		mCategoryOrder = categoryOrder;
		mTitle = title;
	}

	/**
	 * Runs the item: its own click listener first, then the menu's callback, then its intent.
	 * Returns true when one of them took the click.
	 */
	public boolean invoke() {
		if (mClickListener != null && mClickListener.onMenuItemClick(this)) {
			return true;
		}

		if (mMenu.dispatchMenuItemSelected(mMenu, this)) {
			return true;
		}

		if (mIntent != null) {
			mMenu.getContext().startActivity(mIntent);
			return true;
		}

		return false;
	}

	@Override
	public HanMenuItem setHotKey(int brailleKey, int combineKey, boolean isCallDlg) {
		// The inflater calls this for every item without hot key text. An item with neither a key nor
		// a dialog keeps no hot key, so its announcement carries none.
		if (brailleKey == 0 && combineKey == 0 && !isCallDlg) {
			mHotKey = null;
		} else {
			mHotKey = new HanHotKey(brailleKey, combineKey, isCallDlg, mMenu.getContext());
		}
		mHotKeyCode = (brailleKey == 0) ? 0 : (brailleKey | combineKey);
		return this;
	}

	@Override
	public HanMenuItem setHotKeyText(String text, boolean isCallDlg) {
		mHotKey = new HanHotKey(text, isCallDlg, mMenu.getContext());
		mHotKeyCode = 0;
		return this;
	}

	@Override
	public HanMenuItem setHotKey(HanHotKey hotKey) {
		mHotKey = hotKey;
		mHotKeyCode = 0;
		return this;
	}

	@Override
	public HanHotKey getHotKey() {
		return mHotKey;
	}

	int getHotKeyCode() {
		return mHotKeyCode;
	}

	/**
	 * The shortcut of the menu's mode: the letter in qwerty mode, else the digit.
	 */
	public char getShortcut() {
		return mMenu.isQwertyMode() ? mShortcutAlphabeticChar : mShortcutNumericChar;
	}

	/**
	 * The shortcut as text, empty when the item has none.
	 */
	public String getShortcutText() {
		char shortcut = getShortcut();
		return (shortcut == 0) ? "" : String.valueOf(shortcut);
	}

	public void setExclusiveCheckable(boolean exclusive) {
		mFlags = (mFlags & ~EXCLUSIVE) | (exclusive ? EXCLUSIVE : 0);
	}

	public boolean isExclusiveCheckable() {
		return (mFlags & EXCLUSIVE) != 0;
	}

	void setCheckedInt(boolean checked) {
		mFlags = (mFlags & ~CHECKED) | (checked ? CHECKED : 0);
	}

	void setSubMenu(HanSubMenuBuilder subMenu) {
		mSubMenu = subMenu;
	}

	@Override
	public int getItemId() {
		return mId;
	}

	@Override
	public int getGroupId() {
		return mGroup;
	}

	@Override
	public int getOrder() {
		return mCategoryOrder;
	}

	@Override
	public MenuItem setTitle(CharSequence title) {
		mTitle = title;
		return this;
	}

	@Override
	public MenuItem setTitle(int title) {
		return setTitle(mMenu.getContext().getString(title));
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		mTitleCondensed = title;
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		return mTitleCondensed != null ? mTitleCondensed : mTitle;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		mIconResId = 0;
		mIconDrawable = icon;
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		mIconDrawable = null;
		mIconResId = iconRes;
		return this;
	}

	@Override
	public Drawable getIcon() {
		if (mIconDrawable == null && mIconResId != 0) {
			mIconDrawable = mMenu.getContext().getDrawable(mIconResId);
		}
		return mIconDrawable;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		mIntent = intent;
		return this;
	}

	@Override
	public Intent getIntent() {
		return mIntent;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		mShortcutNumericChar = numericChar;
		mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		mShortcutNumericChar = numericChar;
		return this;
	}

	@Override
	public char getNumericShortcut() {
		return mShortcutNumericChar;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		mShortcutAlphabeticChar = Character.toLowerCase(alphaChar);
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		return mShortcutAlphabeticChar;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		mFlags = (mFlags & ~CHECKABLE) | (checkable ? CHECKABLE : 0);
		return this;
	}

	@Override
	public boolean isCheckable() {
		return (mFlags & CHECKABLE) != 0;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		// Checking an exclusive item unchecks the other exclusive items of its group.
		if (isExclusiveCheckable()) {
			mMenu.setExclusiveItemChecked(this);
		} else {
			setCheckedInt(checked);
		}
		return this;
	}

	@Override
	public boolean isChecked() {
		return (mFlags & CHECKED) != 0;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		mFlags = (mFlags & ~HIDDEN) | (visible ? 0 : HIDDEN);
		return this;
	}

	@Override
	public boolean isVisible() {
		return (mFlags & HIDDEN) == 0;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		mFlags = (mFlags & ~ENABLED) | (enabled ? ENABLED : 0);
		return this;
	}

	@Override
	public boolean isEnabled() {
		return (mFlags & ENABLED) != 0;
	}

	@Override
	public boolean hasSubMenu() {
		return mSubMenu != null;
	}

	@Override
	public SubMenu getSubMenu() {
		return mSubMenu;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
		mClickListener = menuItemClickListener;
		return this;
	}

	/**
	 * A popup menu is no context menu, so it has no extra information.
	 */
	@Override
	public ContextMenuInfo getMenuInfo() {
		return null;
	}

	/**
	 * The popup shows no action bar, so an item is never shown as an action.
	 */
	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public MenuItem setActionView(View view) {
		mActionView = view;
		return this;
	}

	@Override
	public MenuItem setActionView(int resId) {
		return setActionView(LayoutInflater.from(mMenu.getContext()).inflate(resId, null));
	}

	@Override
	public View getActionView() {
		return mActionView;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		mActionProvider = actionProvider;
		return this;
	}

	@Override
	public ActionProvider getActionProvider() {
		return mActionProvider;
	}

	/**
	 * An action view never expands in the popup, so there is nothing to expand, collapse or report.
	 */
	@Override
	public boolean expandActionView() {
		return false;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
		return this;
	}
}
