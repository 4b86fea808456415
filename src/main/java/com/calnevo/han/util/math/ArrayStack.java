package com.calnevo.han.util.math;

import java.util.ArrayList;

/**
 * A last-in, first-out stack kept in an ArrayList. pop takes off the item pushed last; popping an
 * empty stack throws IndexOutOfBoundsException.
 */
public class ArrayStack {
	
	private final ArrayList<Object> items;
	
	public ArrayStack(int initialSize) {
		items = new ArrayList<>(initialSize);
	}

	public Object push(Object item) {
		items.add(item);
		return item;
	}

	public Object pop() {
		return items.remove(items.size() - 1);
	}
}
