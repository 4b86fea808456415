package com.calnevo.han.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The menu of an item of its parent menu. Picks go to the parent's callback, and a pick that
 * closes all menus closes the parent too.
 */
public class HanSubMenuBuilder extends HanMenuBuilder implements HanSubMenu {

	private final HanMenuBuilder mParentMenu;
	private final HanMenuItemImpl mItem;

	public HanSubMenuBuilder(Context context, HanMenuBuilder parentMenu, HanMenuItemImpl item) {
		super(context);
		mParentMenu = parentMenu;
		mItem = item;
	}

	@Override
	boolean dispatchMenuItemSelected(HanMenuBuilder menu, MenuItem item) {
		return mParentMenu.dispatchMenuItemSelected(menu, item);
	}

	@Override
	void dispatchSubMenuClosed(HanSubMenuBuilder subMenu) {
		mParentMenu.dispatchSubMenuClosed(subMenu);
	}

	@Override
	public boolean isQwertyMode() {
		return mParentMenu.isQwertyMode();
	}

	/**
	 * Closes this submenu only; its parent stays open.
	 */
	@Override
	public void close() {
		close(false);
	}

	@Override
	protected void onClose(boolean allMenusAreClosing) {
		super.onClose(false);
		mParentMenu.dispatchSubMenuClosed(this);
		if (allMenusAreClosing) {
			mParentMenu.close(true);
		}
	}

	@Override
	public MenuItem getItem() {
		return mItem;
	}

	@Override
	public SubMenu setIcon(int iconRes) {
		mItem.setIcon(iconRes);
		return this;
	}

	@Override
	public SubMenu setIcon(Drawable icon) {
		mItem.setIcon(icon);
		return this;
	}

	/**
	 * The popup shows a submenu's items without a header, so the header setters keep nothing.
	 */
	@Override
	public SubMenu setHeaderTitle(int titleRes) {
		return this;
	}

	@Override
	public SubMenu setHeaderTitle(CharSequence title) {
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(int iconRes) {
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(Drawable icon) {
		return this;
	}

	@Override
	public SubMenu setHeaderView(View view) {
		return this;
	}

	@Override
	public void clearHeader() {
	}
}
