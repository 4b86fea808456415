/*
 * A Switch whose on and off labels come from the app's "use" and "unuse" message strings, set the
 * same way by both constructors.
 */
package com.calnevo.han.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.calnevo.han.R;

public class HanSwitchView extends Switch
{
	public HanSwitchView(Context context)
	{
		super(context);
		setTextOn(context.getString(R.string.COMMON_MSG_USE));
		setTextOff(context.getString(R.string.COMMON_MSG_UNUSE));
	}
	
	public HanSwitchView(Context context, AttributeSet set) 
	{
		super(context, set);
		setTextOn(context.getString(R.string.COMMON_MSG_USE));
		setTextOff(context.getString(R.string.COMMON_MSG_UNUSE));
	}
}
