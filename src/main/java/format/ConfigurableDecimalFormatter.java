/*
 * Builds a grouped DecimalFormat with a fixed count of fraction digits, rebuilt on each
 * setDecimalPlaces call.
 */
package format;

import java.text.DecimalFormat;

public class ConfigurableDecimalFormatter implements CommonDataRequest {

	protected DecimalFormat format;
	protected int decimalPlaces;

	public ConfigurableDecimalFormatter(int decimalPlaces) {
		setDecimalPlaces(decimalPlaces);
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < decimalPlaces; i++) {
			if (i==0)sb.append(".");
			sb.append("0");
		}

		// For 2 places the pattern is "###,###,###,##0.00"; zero or negative places leave no
		// fraction part.
		format = new DecimalFormat("###,###,###,##0"+sb.toString());
	}
}
