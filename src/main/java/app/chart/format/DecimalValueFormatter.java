/*
 * Formats axis values as abbreviated numbers with a set count of decimal places, falling back to
 * the plain double text when formatting throws.
 */
package app.chart.format;

import com.draledor.common.tools.NumberFormatter;

import java.math.BigDecimal;

import format.ValueFormatter;
import axis.AxisBase;

public class DecimalValueFormatter implements ValueFormatter {

    private int decimalPlaces;

    public DecimalValueFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String getFormattedValue(double value, AxisBase axis) {
        try {
            // NaN or infinite values make the BigDecimal constructor throw, so they reach the
            // fallback.
            return NumberFormatter.formatAbbreviated(new BigDecimal(value), decimalPlaces);
        } catch (Exception e) {
            return value + "";
        }
    }
}
