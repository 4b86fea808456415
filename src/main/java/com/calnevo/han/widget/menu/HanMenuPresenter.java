package com.calnevo.han.widget.menu;

/**
 * Shows a HanMenuBuilder. The builder tells its presenters when the menu closes or one of its
 * submenus is picked.
 */
public interface HanMenuPresenter {
	public void onCloseMenu(HanMenuBuilder menu, boolean allMenusAreClosing);

	/**
	 * Returns true when the presenter opened the submenu.
	 */
	public boolean onSubMenuSelected(HanSubMenuBuilder subMenu);

	/**
	 * Told by a presenter when its menu closes or a submenu opens.
	 */
	public interface Callback {
		public void onCloseMenu(HanMenuBuilder menu, boolean allMenusAreClosing);

		/**
		 * Returns true when the submenu may open.
		 */
		public boolean onOpenSubMenu(HanMenuBuilder subMenu);
	}
}
