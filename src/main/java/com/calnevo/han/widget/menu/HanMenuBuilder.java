/*
 * Keeps a menu's items in one list, sorted by order with ties in insertion order, plus the
 * presenters that display the menu and one optional callback. Every add and addSubMenu variant
 * ends in addInternal, and submenus are items that point to a HanSubMenuBuilder. Items call back
 * into the builder: invoke reports selections through dispatchMenuItemSelected, and exclusive
 * checking goes through setExclusiveItemChecked. Keys are matched to items by findItemForKey and
 * run through performItemAction, which opens submenus through the presenters or closes every menu.
 * close is guarded so presenters may call it again while closing.
 */
package com.calnevo.han.widget.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.calnevo.han.key.HanHotKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a menu, in the order of their category and order, and the presenters that show
 * them. A key picks the item whose braille hot key or shortcut letter it is.
 */
public class HanMenuBuilder implements HanMenu {

	private final Context mContext;
	/**
	 * Sorted by getOrder ascending; items with equal orders keep insertion order.
	 */
	private final ArrayList<HanMenuItemImpl> mItems = new ArrayList<>();
	/**
	 * Iterated through copies in onClose and performItemAction, so a presenter may remove itself
	 * during the call.
	 */
	private final ArrayList<HanMenuPresenter> mPresenters = new ArrayList<>();
	/**
	 * May be null; each use checks it first.
	 */
	private Callback mCallback;
	/**
	 * Starts true, so getShortcut of each item returns its letter until the mode changes.
	 */
	private boolean mQwertyMode = true;
	/**
	 * Set only while onClose runs, to stop close from re-entering itself.
	 */
	private boolean mIsClosing = false;

	/**
	 * Told when an item is picked, when the menu's shortcut mode changes and when a submenu closes.
	 */
	public interface Callback {
		public boolean onMenuItemSelected(HanMenuBuilder menu, MenuItem item);

		public void onMenuModeChange(HanMenuBuilder menu);

		public void onCloseSubMenu(HanSubMenuBuilder menu);
	}

	public HanMenuBuilder(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void addMenuPresenter(HanMenuPresenter presenter) {
		mPresenters.add(presenter);
	}

	public void removeMenuPresenter(HanMenuPresenter presenter) {
		mPresenters.remove(presenter);
	}

	boolean dispatchMenuItemSelected(HanMenuBuilder menu, MenuItem item) {
		// Returns false when no callback is set, so invoke goes on to try the item's intent.
		return mCallback != null && mCallback.onMenuItemSelected(menu, item);
	}

	void dispatchSubMenuClosed(HanSubMenuBuilder subMenu) {
		if (mCallback != null) {
			mCallback.onCloseSubMenu(subMenu);
		}
	}

	/**
	 * An item goes after every item whose order is not greater than its own.
	 */
	private HanMenuItemImpl addInternal(int group, int id, int categoryOrder, CharSequence title) {
		HanMenuItemImpl item = new HanMenuItemImpl(this, group, id, categoryOrder, title);
		int index = mItems.size();
		// Scans back past larger orders only; for example, with orders 0, 1, 1, 3 a new order-1
		// item stops at index 3 and the list becomes 0, 1, 1, new 1, 3.
		while (index > 0 && mItems.get(index - 1).getOrder() > categoryOrder) {
			index--;
		}
		mItems.add(index, item);
		return item;
	}

	private HanSubMenuBuilder addSubMenuInternal(int group, int id, int categoryOrder, CharSequence title) {
		HanMenuItemImpl item = addInternal(group, id, categoryOrder, title);
		HanSubMenuBuilder subMenu = new HanSubMenuBuilder(mContext, this, item);
		// The item links back to its submenu, which is what makes hasSubMenu true and lets
		// findItem and performItemAction reach it.
		item.setSubMenu(subMenu);
		return subMenu;
	}

	@Override
	public HanMenuItemImpl add(CharSequence title) {
		// Group, id and order 0, so the item goes after every other item of order 0 or less.
		return addInternal(0, 0, 0, title);
	}

	@Override
	public HanMenuItemImpl add(int titleRes) {
		return addInternal(0, 0, 0, mContext.getString(titleRes));
	}

	@Override
	public HanMenuItemImpl add(int groupId, int itemId, int order, CharSequence title) {
		return addInternal(groupId, itemId, order, title);
	}

	@Override
	public HanMenuItemImpl add(int groupId, int itemId, int order, int titleRes) {
		return addInternal(groupId, itemId, order, mContext.getString(titleRes));
	}

	@Override
	public HanSubMenuBuilder addSubMenu(CharSequence title) {
		return addSubMenuInternal(0, 0, 0, title);
	}

	@Override
	public HanSubMenuBuilder addSubMenu(int titleRes) {
		return addSubMenuInternal(0, 0, 0, mContext.getString(titleRes));
	}

	@Override
	public HanSubMenuBuilder addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		return addSubMenuInternal(groupId, itemId, order, title);
	}

	@Override
	public HanSubMenuBuilder addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return addSubMenuInternal(groupId, itemId, order, mContext.getString(titleRes));
	}

	@Override
	public HanMenuItem addHanMenuItem(CharSequence title) {
		return add(title);
	}

	@Override
	public HanMenuItem addHanMenuItem(int group, int id, int categoryOrder, int titleRes) {
		return add(group, id, categoryOrder, titleRes);
	}

	@Override
	public HanMenuItem addHanMenuItem(int group, int id, int categoryOrder, CharSequence title) {
		return add(group, id, categoryOrder, title);
	}

	/**
	 * Adds an untitled item with the given id.
	 */
	@Override
	public HanMenuItem addHanMenuItem(int itemId) {
		return addInternal(0, itemId, 0, null);
	}

	@Override
	public HanSubMenu addHanSubMenu(CharSequence title) {
		return addSubMenu(title);
	}

	@Override
	public HanSubMenu addHanSubMenu(int group, int id, int categoryOrder, int titleRes) {
		return addSubMenu(group, id, categoryOrder, titleRes);
	}

	@Override
	public HanSubMenu addHanSubMenu(int group, int id, int categoryOrder, CharSequence title) {
		return addSubMenu(group, id, categoryOrder, title);
	}

	/**
	 * Adds an untitled submenu with the given id.
	 */
	@Override
	public HanSubMenu addHanSubMenu(int itemId) {
		return addSubMenuInternal(0, itemId, 0, null);
	}

	/**
	 * Adds an item for each activity that can handle the intent; see Menu.addIntentOptions.
	 */
	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
			Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
		PackageManager pm = mContext.getPackageManager();
		// Queries with flags 0; the flags argument only controls the append behaviour below.
		List<ResolveInfo> lri = pm.queryIntentActivityOptions(caller, specifics, intent, 0);

		// Without FLAG_APPEND_TO_GROUP, the group's earlier items are removed first.
		if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
			removeGroup(groupId);
		}

		for (ResolveInfo ri : lri) {
			// A negative specificIndex means the match came from the generic intent; otherwise the
			// matching specific intent is copied.
			Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
			rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
			// All items share the same group, id and order, so each lands after the previous one,
			// in resolved order.
			MenuItem item = add(groupId, itemId, order, ri.loadLabel(pm)).setIcon(ri.loadIcon(pm)).setIntent(rintent);
			if (outSpecificItems != null && ri.specificIndex >= 0) {
				outSpecificItems[ri.specificIndex] = item;
			}
		}
		// Equals the number of items added, one per resolved activity.
		return lri.size();
	}

	@Override
	public void removeItem(int id) {
		// Removes only the first item with the id, and only from this menu, not its submenus.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getItemId() == id) {
				mItems.remove(i);
				return;
			}
		}
	}

	@Override
	public void removeGroup(int groupId) {
		// Runs backwards so removing an item does not skip the one after it.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (mItems.get(i).getGroupId() == groupId) {
				mItems.remove(i);
			}
		}
	}

	@Override
	public void clear() {
		// Drops only the items; presenters and the callback stay.
		mItems.clear();
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		for (HanMenuItemImpl item : mItems) {
			if (item.getGroupId() == group) {
				item.setExclusiveCheckable(exclusive);
				item.setCheckable(checkable);
			}
		}
	}

	/**
	 * Checks the item and unchecks the other exclusive, checkable items of its group.
	 */
	void setExclusiveItemChecked(HanMenuItemImpl checkedItem) {
		for (HanMenuItemImpl item : mItems) {
			if (item.getGroupId() == checkedItem.getGroupId() && item.isExclusiveCheckable() && item.isCheckable()) {
				// Of the group's exclusive, checkable items, only checkedItem ends up checked.
				item.setCheckedInt(item == checkedItem);
			}
		}
		// Checks the item even when it is not itself exclusive and checkable and so was skipped by
		// the loop.
		checkedItem.setCheckedInt(true);
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		for (HanMenuItemImpl item : mItems) {
			if (item.getGroupId() == group) {
				item.setVisible(visible);
			}
		}
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		for (HanMenuItemImpl item : mItems) {
			if (item.getGroupId() == group) {
				item.setEnabled(enabled);
			}
		}
	}

	@Override
	public boolean hasVisibleItems() {
		return !getVisibleItems().isEmpty();
	}

	/**
	 * Builds a new list on each call; changing it does not change the menu.
	 */
	public ArrayList<HanMenuItemImpl> getVisibleItems() {
		ArrayList<HanMenuItemImpl> visibleItems = new ArrayList<>();
		for (HanMenuItemImpl item : mItems) {
			if (item.isVisible()) {
				visibleItems.add(item);
			}
		}
		return visibleItems;
	}

	/**
	 * Searches this menu and its submenus.
	 */
	@Override
	public HanMenuItemImpl findItem(int id) {
		// Depth-first in list order: an item's own id is tested before its submenu, and the first
		// match wins.
		for (HanMenuItemImpl item : mItems) {
			if (item.getItemId() == id) {
				return item;
			}
			if (item.hasSubMenu()) {
				HanMenuItemImpl found = ((HanSubMenuBuilder) item.getSubMenu()).findItem(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public HanMenuItem findHanMenuItem(int id) {
		return findItem(id);
	}

	@Override
	public int size() {
		return mItems.size();
	}

	@Override
	public HanMenuItemImpl getItem(int index) {
		// The index counts hidden items too, since it indexes the full sorted list.
		return mItems.get(index);
	}

	@Override
	public HanMenuItem getHanMenuItem(int index) {
		return getItem(index);
	}

	/**
	 * Closes this menu and the menus it was opened from.
	 */
	@Override
	public void close() {
		close(true);
	}

	public final void close(boolean allMenusAreClosing) {
		// A presenter that calls close while being told of closing returns here at once.
		if (mIsClosing) {
			return;
		}
		mIsClosing = true;
		onClose(allMenusAreClosing);
		mIsClosing = false;
	}

	protected void onClose(boolean allMenusAreClosing) {
		for (HanMenuPresenter presenter : new ArrayList<>(mPresenters)) {
			presenter.onCloseMenu(this, allMenusAreClosing);
		}
	}

	/**
	 * The visible, enabled item that the key picks: the scan code of a braille key is the item's
	 * hot key (braille key with its combine keys) or the braille key of its shortcut letter.
	 */
	private HanMenuItemImpl findItemForKey(KeyEvent event) {
		int scanCode = event.getScanCode();
		// A key with no scan code matches nothing, which also keeps items whose hot key code is 0
		// from matching it.
		if (scanCode == 0) {
			return null;
		}

		HanHotKey hotKey = new HanHotKey(mContext);
		for (HanMenuItemImpl item : mItems) {
			if (!item.isVisible() || !item.isEnabled()) {
				continue;
			}
			// The whole scan code must equal brailleKey | combineKey, so extra or missing combine
			// keys do not match; the first visible, enabled match in list order wins.
			if (item.getHotKeyCode() == scanCode || hotKey.getBrailleKey(item.getShortcut()) == scanCode) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		HanMenuItemImpl item = findItemForKey(event);
		// With no matching item, nothing runs and no menu closes.
		return item != null && performItemAction(item, flags);
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return findItemForKey(event) != null;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		// findItem also searches submenus and may return null, which performItemAction turns into
		// false.
		return performItemAction(findItem(id), flags);
	}

	/**
	 * Runs the item. An item with a submenu opens it through the presenters; any other item closes
	 * every menu unless flags hold FLAG_PERFORM_NO_CLOSE.
	 */
	public boolean performItemAction(MenuItem item, int flags) {
		HanMenuItemImpl itemImpl = (HanMenuItemImpl) item;
		if (itemImpl == null || !itemImpl.isEnabled()) {
			return false;
		}

		// Runs the item's listener, callback or intent first, even for an item with a submenu.
		boolean invoked = itemImpl.invoke();

		if (itemImpl.hasSubMenu()) {
			HanSubMenuBuilder subMenu = (HanSubMenuBuilder) itemImpl.getSubMenu();
			for (HanMenuPresenter presenter : new ArrayList<>(mPresenters)) {
				// Results are ORed, so the submenu counts as handled if the item or any presenter
				// took it.
				invoked |= presenter.onSubMenuSelected(subMenu);
			}
			if (!invoked) {
				// A submenu that nothing handled closes every menu.
				close(true);
			}
		} else if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
			close(true);
		}
		return invoked;
	}

	/**
	 * In qwerty mode the items' shortcuts are their letters, else their digits.
	 */
	@Override
	public void setQwertyMode(boolean isQwerty) {
		// The callback hears only real changes; setting the same mode again does nothing.
		if (mQwertyMode != isQwerty) {
			mQwertyMode = isQwerty;
			if (mCallback != null) {
				mCallback.onMenuModeChange(this);
			}
		}
	}

	public boolean isQwertyMode() {
		return mQwertyMode;
	}
}
