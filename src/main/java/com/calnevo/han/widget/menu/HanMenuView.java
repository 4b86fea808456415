package com.calnevo.han.widget.menu;

/**
 * View of a menu. Its rows implement ItemView, so HanMenuListView can read the item of the selected
 * row.
 */
public interface HanMenuView {
	public interface ItemView {
		public HanMenuItemImpl getItemData();
	}
}
