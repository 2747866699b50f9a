package format;

import axis.AxisBase;

import com.draledor.common.tools.TextFormatUtils;

public class DigitFormatter implements ValueFormatter {

	/**
	 * the number of digits you want to round to
	 */
	private int digits;

	/**
	 * constructor with digits parameter which configures rounding
	 */
	public DigitFormatter(int digits) {
		this.digits = digits;
	}

	@Override
	public String getFormattedValue(double value,AxisBase axis) {
		// Rounding and text follow TextFormatUtils.formatFixedDouble with the digit count set at
		// construction; the axis is ignored.
		return TextFormatUtils.formatFixedDouble(value, digits);
	}
}
