/*
 * Declares the lookups between braille key codes and character or control values.
 */
package com.calnevo.han.key.inputkeytable;

public interface IKeyTable {
	public int getIntValue(int brailleKeycode);

	public int getControlIntValue(int brailleKeycode);

	public int getKeyValue(int data);
}
