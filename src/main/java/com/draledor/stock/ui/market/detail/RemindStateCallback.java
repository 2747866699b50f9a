/*
 * Applies the remind count queried by refreshBottomMenu: it sets hasRemind and hasValidRemind,
 * redraws the promoted slot when it holds the remind entry, swaps the remind icon in the menu list
 * and redraws the more dialog if it is open.
 */
package com.draledor.stock.ui.market.detail;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.PopClickBean;
import com.draledor.stock.bean.remind.RemindforcodeBean;

import org.jetbrains.annotations.NotNull;

    class RemindStateCallback extends BaseFragment.BeanObserver<RemindforcodeBean> {

        RemindStateCallback(BaseWrapFragment outer) {
            outer.super();
            this.outer = outer;
        }

        final BaseWrapFragment outer;

        @Override
        public void onResult(@NonNull @NotNull RemindforcodeBean data) {
            // Results that arrive after the fragment is no longer live are dropped.
            if (!outer.isLive()) {
                return;
            }
            outer.hasRemind = data.totalCnt > 0;
            outer.hasValidRemind = data.validCnt > 0;
            if (outer.dynamicLayout != null && outer.dynamicLayout.getTag() != null
                    && (int) (outer.dynamicLayout.getTag()) == 0) {
                outer.refreshDynamicView();
            }
            // Only the first entry with tag 0 is updated; its icon is active when validCnt is
            // greater than 0.
            for (PopClickBean item : outer.popClickList) {
                if (item.tag == 0) {
                    if (data.validCnt > 0) {
                        item.resID = R.drawable.stock_remind_true;
                    } else {
                        item.resID = R.drawable.stock_remind;
                    }
                    break;
                }
            }
            // 弹框刷新
            if (outer.moreDialog != null && outer.moreDialog.isShowingAndActive()) {
                outer.moreDialog.showItems(outer.popClickList, true);
            }
        }
    }
