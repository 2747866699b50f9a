/*
 * Activity with no behaviour of its own; its nested builder names this class as the target through
 * getActivityCls.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

import com.draledor.activity.CommonActivity;

public class ChipTabActivity extends CommonActivity {

    public static class ChipTabActivityInfo extends ActivityBuilder {

        @Override
        protected Class<?> getActivityCls() {
            return ChipTabActivity.class;
        }
    }
}
