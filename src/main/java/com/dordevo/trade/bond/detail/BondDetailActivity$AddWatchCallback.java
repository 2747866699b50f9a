/*
 * Adds the bond to the watch list. On failure it shows the server message as a short toast. On
 * success it confirms with a toast, switches the activity's watch button to selected and opens the
 * quotes provider's stock fragment for the same ISIN, type value and display name.
 */
package com.dordevo.trade.bond.detail;

import com.dordevo.search.base.R;
import com.draledor.common.tools.ToastUtil;

import hr.ResultCallback;
import router.ProviderHub;

/**
 * 加入自选看股
 */
class BondDetailActivity$AddWatchCallback implements ResultCallback<Object> {
    final BondDetailActivity activity;
    final String isin;
    final int amount;
    final String displayName;

    /**
     * The dataType argument is kept in the amount field and passed unchanged to showStockFragment;
     * onOptionClick passes 50000.
     */
    BondDetailActivity$AddWatchCallback(BondDetailActivity activity, String isin, int dataType, String displayName) {
        this.activity = activity;
        this.isin = isin;
        this.amount = dataType;
        this.displayName = displayName;
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        ToastUtil.showShortText(msg);
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtil.showShortText(activity.getString(R.string.addSuccess));
        BondDetailActivity.setOptionState(activity, true);
        //成功后，显示分组列表
        ProviderHub.getQuotesProvider().showStockFragment(activity.getSupportFragmentManager(), isin, amount, displayName);
    }
}
