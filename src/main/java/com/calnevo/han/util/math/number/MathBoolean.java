package com.calnevo.han.util.math.number;

/**
 * Holds one mutable boolean, like MathInteger does an int, so a method can hand a flag back to its
 * caller through a parameter. MathNumber takes only Number types, so this one stands alone.
 */
public class MathBoolean {
	
	private boolean value;
	
	public MathBoolean(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}
}
