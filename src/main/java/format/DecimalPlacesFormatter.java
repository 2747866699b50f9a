/*
 * Formats chart values with thousands grouping and a fixed number of fraction digits, ignoring the
 * axis argument.
 */
package format;

import axis.AxisBase;

import java.text.DecimalFormat;

public class DecimalPlacesFormatter implements ValueFormatter {
	protected int decimalPlaces;
	protected DecimalFormat format;

	public DecimalPlacesFormatter(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < decimalPlaces; i++) {
			if (i==0)sb.append(".");
			sb.append("0");
		}

		// For 3 places the pattern ends in ".000", so 1234.5 formats as "1,234.500".
		format = new DecimalFormat("###,###,###,##0"+sb.toString());
	}

	@Override
	public String getFormattedValue(double value,AxisBase axis) {
		return format.format(value);
	}
}
