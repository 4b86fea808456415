/*
 * Mutable Integer holder whose add, sub, mul and div change the stored value in place and return
 * it, while rem only reads it, and increase and decrease return the value held before the step,
 * like postfix ++ and --.
 */
package com.calnevo.han.util.math.number;

import java.util.Objects;

public class MathInteger extends MathNumber<Integer>{
	
	private MathInteger() {}
	
	public MathInteger(Integer value) {
		super(value);
	}

	@Override
	public Integer add(Integer target) {
		value += target;
		return value;
	}

	@Override
	public Integer sub(Integer target) {
		value -= target;
		return value;
	}

	@Override
	public Integer mul(Integer target) {
		value *= target;
		return value;
	}

	@Override
	public Integer div(Integer target) {
		// Truncates toward zero, so -7 div 2 leaves -3; a zero target throws ArithmeticException.
		value /= target;
		return value;
	}

	@Override
	public Integer rem(Integer target) {
		return value % target;
	}

	@Override
	public Integer increase() {
		// The old value is saved before the field changes, so a holder at 5 returns 5 and then
		// holds 6.
		Integer value = this.value;
		this.value++;
		return value;
	}

	@Override
	public Integer decrease() {
		Integer value = this.value;
		this.value--;
		return value;
	}

	@Override
	public boolean equals(Integer target) {
		return Objects.equals(this.value, target);
	}

	@Override
	public boolean equals(Object o) {
	        if (this == o) return true;
	        if (o == null || getClass() != o.getClass()) return false;

	        MathInteger that = (MathInteger) o;

	        // Unboxes both values, so each must be non-null.
	        return this.value.intValue() == that.value.intValue();
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(value);
	}
}
