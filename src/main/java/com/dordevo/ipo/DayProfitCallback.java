/*
 * Observer for the ranged period-profit query that loadDayProfit issues for dataType 1 to 4. It
 * writes the result's allDayProfit, parsed and signed, into the fragment's monthly profit text,
 * the same view the all-time observer fills.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.AcccoutStatisticDayProfitBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;

/**
 * 区间盈亏
 * 近1个月至近1年
 */
class DayProfitCallback extends BaseFragment.ValueObserver<AcccoutStatisticDayProfitBean> {

    final IPOProfitFragment profitFragment;

    DayProfitCallback(IPOProfitFragment profitFragment) {
        profitFragment.super();
        this.profitFragment = profitFragment;
    }

    @Override
    public void onResult(@NonNull AcccoutStatisticDayProfitBean acccoutStatisticDayProfitBean) {
        if (acccoutStatisticDayProfitBean != null) {

            // Double.parseDouble throws NumberFormatException when allDayProfit is not a numeric
            // string, and NullPointerException when it is null.
            profitFragment.getMonthlyProfitText().setText(TextFormatUtils.formatSignedDouble(Double.parseDouble(acccoutStatisticDayProfitBean.allDayProfit)));
        }

    }
}
