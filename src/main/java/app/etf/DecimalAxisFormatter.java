/*
 * Axis label formatter that renders each value to a fixed number of decimal places through
 * NumberFormatter.
 */
package app.etf;

import com.draledor.common.tools.NumberFormatter;

import axis.AxisBase;
import format.ValueFormatter;

/**
 * 格式化轴标签为指定小数位数。
 */
public class DecimalAxisFormatter implements ValueFormatter {
    private int decimalPlaces;

    public DecimalAxisFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String getFormattedValue(double value, AxisBase axis) {
        // If formatting throws, the plain String.valueOf text is returned instead.
        try
        {
            return NumberFormatter.formatSignedNonZero(value+"", decimalPlaces,"0");
        }
        catch (Exception e)
        {
        }

        return String.valueOf(value);
    }
}
