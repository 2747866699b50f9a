/*
 * Handles the result of the confirmed delete from showDeleteDialog. On success, while the fragment
 * is live, it posts the sticky refresh event, shows a toast, resets the watch toggle and hides the
 * group entry through setWatchState(false); on failure it shows the returned message.
 */
package com.draledor.stock.ui.market.detail;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ToastUtil;

import hr.ResultCallback;

import org.greenrobot.eventbus.EventBus;

    class RemoveStockCallback implements ResultCallback<Object> {
        RemoveStockCallback(BaseWrapFragment outer) {
            this.outer = outer;
        }

        final BaseWrapFragment outer;

        @Override
        public void onSuccess(Object o) {
            if (!outer.isLive()) {
                return;
            }
            EventBus.getDefault().postSticky("refresh_web_view");
            ToastUtil.showShortText(outer.getString(R.string.deleteSuccess));
            outer.optionIcon.setImageResource(R.drawable.icon_add_stock);
            outer.optionText.setText(R.string.add_option);
            outer.setWatchState(false);
        }

        @Override
        public void onFailed(String code, String msg) {
            ToastUtil.showShortText(msg);
        }
    }
