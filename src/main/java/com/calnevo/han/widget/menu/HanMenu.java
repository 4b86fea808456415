/*
 * Extends the Android Menu with add and lookup methods that return HanMenuItem and HanSubMenu
 * types.
 */
package com.calnevo.han.widget.menu;

import android.view.Menu;

public interface HanMenu extends Menu{
	/**
	 * An order value keeps the category in its upper 16 bits and the user order in its lower 16;
	 * HanMenuInflater combines the two with these masks and no shifting.
	 */
	public static final int USER_MASK = 0x0000ffff;
    public static final int USER_SHIFT = 0;
    public static final int CATEGORY_MASK = 0xffff0000;
    public static final int CATEGORY_SHIFT = 16;
    
    HanMenuItem addHanMenuItem(CharSequence title);
    HanMenuItem addHanMenuItem(int group, int id, int categoryOrder, int titleRes);
    HanMenuItem addHanMenuItem(int group, int id, int categoryOrder, CharSequence title);
    HanMenuItem addHanMenuItem(int itemId);
    HanSubMenu addHanSubMenu(CharSequence title);
    HanSubMenu addHanSubMenu(int group, int id, int categoryOrder, int titleRes);
    HanSubMenu addHanSubMenu(int group, int id, int categoryOrder, CharSequence title);
    HanSubMenu addHanSubMenu(int itemId);
    HanMenuItem findHanMenuItem(int id);
	HanMenuItem getHanMenuItem(int index);
}
