package wheel;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

	// Values
	protected int start;
	protected int end;

	/**
	 * Constructor
	 * 
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		start = minValue;
		end = maxValue;
	}

	@Override
	public int getItemCount() {
		// Both bounds are inclusive, so 1..12 gives 12 items. A max below min gives zero or fewer.
		return end - start + 1;
	}

	@Override
	public Object getItem(int index) {
		if (index >= 0 && index < getItemCount()) {
			return start + index;
		}
		// Out-of-range indexes return 0 rather than throwing.
		return 0;
	}

	@Override
	public int indexOf(Object o) {
		// The argument must be an Integer. Values outside the range give indexes outside
		// 0..count-1.
		return (int) o - start;
	}
}
