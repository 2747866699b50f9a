package format;

import axis.AxisBase;

import com.draledor.common.tools.TextFormatUtils;

public class PrecisionFormatter implements CommonDataRequest,ValueFormatter {

	private int digits;

	public PrecisionFormatter(int digits) {
		this.digits = digits;
	}

	@Override
	public String getFormattedValue(double value,AxisBase axis) {
		// Delegates to TextFormatUtils.formatPercentValue with the configured digit count;
		// the axis is ignored.
		return TextFormatUtils.formatPercentValue(value, digits);
	}
}
