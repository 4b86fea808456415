/*
 * Abstract mutable holder of one numeric value, giving get and set and leaving arithmetic,
 * stepping and comparison to subclasses such as MathInteger.
 */
package com.calnevo.han.util.math.number;

public abstract class MathNumber<T extends Number> {
		
	protected T value;
	
	protected MathNumber() {}
	
	public MathNumber(T value) {
		this.value = value;
	}

	public T set(T value) {
		return (this.value = value);
	}
	
	public T get() {
		return value;
	}
	
	public abstract T add(T target);
	public abstract T sub(T target);
	public abstract T mul(T target);
	public abstract T div(T target);
	public abstract T rem(T target);
	public abstract T increase();
	public abstract T decrease();
	/**
	 * An overload, not an override: it is chosen at compile time only when the argument's static
	 * type is T.
	 */
	public abstract boolean equals(T target);
	@Override
	public abstract boolean equals(Object o);
}
