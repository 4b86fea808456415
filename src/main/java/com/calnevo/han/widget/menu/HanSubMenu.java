package com.calnevo.han.widget.menu;

import android.view.SubMenu;

/**
 * A submenu that takes HanMenu's items and submenus.
 */
public interface HanSubMenu extends SubMenu, HanMenu {
}
