/*
 * Observer for the all-time period-profit query that loadDayProfit issues when dataType is 5. It
 * parses the result's allDayProfit string as a double and shows it, signed, in the fragment's
 * monthly profit text.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.AcccoutStatisticDayProfitBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;

/**
 * 区间盈亏
 * 至今
 */
class AllDayProfitCallback extends BaseFragment.ValueObserver<AcccoutStatisticDayProfitBean> {

    final IPOProfitFragment profitFragment;

    AllDayProfitCallback(IPOProfitFragment profitFragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call makes the
        // given fragment its enclosing instance.
        profitFragment.super();
        this.profitFragment = profitFragment;
    }

    @Override
    public void onResult(@NonNull AcccoutStatisticDayProfitBean acccoutStatisticDayProfitBean) {

        if (acccoutStatisticDayProfitBean != null) {
            profitFragment.getMonthlyProfitText().setText(TextFormatUtils.formatSignedDouble(Double.parseDouble(acccoutStatisticDayProfitBean.allDayProfit)));

        }
    }
}
