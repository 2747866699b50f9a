/*
 * Holds financing terms as four public numbers, compares them field by field in equals and
 * hashCode, and turns financeProportion into a list of ratio steps of 0.1.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceInfo implements IBean {
    public static final int DAYS_OF_YEAR = 365;
    private static final double RATIO_UNIT = 0.1;
    private static final double MIN_RATIO = RATIO_UNIT;
    public double financeProportion;
    public double financeRation;
    public long timeDistance;
    public long maxApplyAmount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FinanceInfo that = (FinanceInfo) o;

        if (Double.compare(that.financeProportion, financeProportion) != 0) return false;
        if (Double.compare(that.financeRation, financeRation) != 0) return false;
        if (timeDistance != that.timeDistance) return false;
        return maxApplyAmount == that.maxApplyAmount;

    }

    /**
     * Starts at 0.1 and adds 0.1 through DecimalUtils.sum while the level is not above
     * financeProportion. A proportion below 0.1 gives an empty list, and the bound itself is
     * included when reached.
     */
    public List<Double> getRatioLevels() {
        List<Double> retval = new ArrayList<>();
        double offset = MIN_RATIO;

        while (offset <= financeProportion) {
            retval.add(offset);
            offset = DecimalUtils.sum(offset, RATIO_UNIT);
        }
        return retval;
    }

    @Override
    public int hashCode() {
        // Mixes the bits of each double and the halves of each long with the usual 31 multiplier.
        // Using doubleToLongBits matches Double.compare in equals, so NaN and signed zero agree
        // between the two.
        int result;
        long temp;
        temp = Double.doubleToLongBits(financeProportion);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(financeRation);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (timeDistance ^ (timeDistance >>> 32));
        result = 31 * result + (int) (maxApplyAmount ^ (maxApplyAmount >>> 32));
        return result;
    }
}
