/*
 * Builds a popup menu over the calling activity's content view. Items go into a HanMenuBuilder,
 * either through getHanMenu or by inflating a menu resource, and a HanMenuPopupHelper shows them
 * aligned top-left or top-right. Both the builder and the helper call back into this object. It
 * forwards item selections to an OnMenuItemClickListener after stopping any speech in progress,
 * and it reports dismissal only when all menus close.
 */
package com.calnevo.han.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.menu.HanMenu;
import com.calnevo.han.widget.menu.HanMenuBuilder;
import com.calnevo.han.widget.menu.HanMenuInflater;
import com.calnevo.han.widget.menu.HanMenuPopupHelper;
import com.calnevo.han.widget.menu.HanMenuPresenter;
import com.calnevo.han.widget.menu.HanSubMenuBuilder;

/**
 * HanMenuPopup Class that show popup List view
 * 
 */
public class HanMenuPopup implements HanMenuBuilder.Callback,
		HanMenuPresenter.Callback {
	private static final String TAG = "HanMenuPopup";

	/**
	 * The logger is created disabled through setEnable(false).
	 */
	private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

	private final Activity mActivity;
	/**
	 * The activity's android.R.id.content view, found once in the constructor and passed to the
	 * helper as its anchor.
	 */
	private final View mAnchor;
	private HanMenuPopupHelper mMenuPopupHelper;
	private HanMenuBuilder mMenuBuilder;
	private OnMenuItemClickListener mMenuItemClickListener;
	private OnDismissListener mDismissListener;

	/**
	 * Constructor
	 * 
	 * @param contextActivity
	 *            activity whose content view anchors the popup
	 */
	public HanMenuPopup(Activity contextActivity) {
		mActivity = contextActivity;
		mMenuBuilder = new HanMenuBuilder(mActivity);
		mMenuBuilder.setCallback(this);

		mAnchor = mActivity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		mMenuPopupHelper = new HanMenuPopupHelper(mActivity, mMenuBuilder,
				mAnchor);
		mMenuPopupHelper.setCallback(this);
		// The single-argument constructor fixes the helper's action at 2; the two-argument form
		// lets the caller choose the value.
		mMenuPopupHelper.setAction(2);
	}

	public HanMenuPopup(Activity contextActivity, int nAction) {
		mActivity = contextActivity;
		mMenuBuilder = new HanMenuBuilder(mActivity);
		mMenuBuilder.setCallback(this);

		mAnchor = mActivity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		mMenuPopupHelper = new HanMenuPopupHelper(mActivity, mMenuBuilder,
				mAnchor);
		mMenuPopupHelper.setCallback(this);
		// Same setup as the other constructor, except that the caller supplies the helper's action
		// value.
		mMenuPopupHelper.setAction(nAction);
	}

	public HanMenu getHanMenu() {
		return mMenuBuilder;
	}

	/**
	 * A new inflater is created on each call; inflate fills the same shared builder every time.
	 */
	public HanMenuInflater getMenuInflater() {
		return new HanMenuInflater(mActivity);
	}

	public void inflate(int menuRes) {
		getMenuInflater().inflate(menuRes, mMenuBuilder);
	}

	/**
	 * Defaults to left alignment.
	 */
	public void show() {
		showLeft();
	}

	public void showLeft() {
		// Gravity is set again on every show, so the latest call to showLeft or showRight decides
		// the alignment of that display.
		mMenuPopupHelper.setGravity(Gravity.LEFT | Gravity.TOP);
		mMenuPopupHelper.show();
	}

	public void showRight() {
		mMenuPopupHelper.setGravity(Gravity.RIGHT | Gravity.TOP);
		mMenuPopupHelper.show();
	}

	public boolean isShowing() {
		return mMenuPopupHelper.isShowing();
	}

	public void dismiss() {
		mMenuPopupHelper.dismiss();

	}

	/**
	 * Register a callback to be invoked when an item in this PopupMenu has been
	 * clicked.
	 * 
	 * @param listener
	 *            Listener to register
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	/**
	 * Register a callback to be invoked when all menus of this popup are closed.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public interface OnMenuItemClickListener {
		public abstract boolean onMenuItemClick(MenuItem item);
	}

	public interface OnDismissListener {
		public abstract void onDismiss(HanMenuPopup menu);
	}

	@Override
	public boolean onMenuItemSelected(HanMenuBuilder menu, MenuItem item) {
		LOGGER.d("onMenuItemSelected -- select");
		// Without a listener, the selection is reported as unhandled.
		if (mMenuItemClickListener != null) {
			HanDevice hanDevice = HanApplication.getInstance(mActivity)
					.getHanDevice();

			// Speech still playing is cut off before the listener runs.
			if (hanDevice.isSpeakingTTS()) {
				hanDevice.stopTTS();
			}

			return mMenuItemClickListener.onMenuItemClick(item);
		}
		return false;
	}

	@Override
	public void onCloseMenu(HanMenuBuilder menu, boolean allMenusAreClosing) {
		LOGGER.d("onCloseMenu -- allMenusAreClosing =" + allMenusAreClosing);
		// Only calls with allMenusAreClosing set to true reach the dismiss listener.
		if (mDismissListener != null && allMenusAreClosing) {
			mDismissListener.onDismiss(this);
		}
	}

	@Override
	public boolean onOpenSubMenu(HanMenuBuilder subMenu) {
		LOGGER.d("onOpenSubMenu -- select");
		// Any non-null submenu is accepted for opening, and null is refused.
		return subMenu != null;
	}

	@Override
	public void onCloseSubMenu(HanSubMenuBuilder subMenu) {
		LOGGER.d("onCloseSubMenu -- ");
	}

	@Override
	public void onMenuModeChange(HanMenuBuilder menu) {
		LOGGER.d("onMenuModeChange -- ");
	}
}
