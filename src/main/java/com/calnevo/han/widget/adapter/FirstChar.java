/*
 * Contract for an adapter to give back an item's text for a list position.
 */
package com.calnevo.han.widget.adapter;

public interface FirstChar {
	String getFirstChar(int currentPosition);
}
