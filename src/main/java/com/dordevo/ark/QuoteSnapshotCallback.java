/*
 * Applies a quote snapshot response to the rows of an ArkListFragment and passes the updated rows
 * to replaceVisibleData.
 */
package com.dordevo.ark;

import app.finance.PercentCalculator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.ark.bean.CabinContentBaseBean;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

class QuoteSnapshotCallback extends BaseFragment.ValueObserver<List<SimpleSnapshotResp>> {
    final ArkListFragment fragment;

    QuoteSnapshotCallback(ArkListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    /**
     * Every adapter row, not only the visible window, is matched to snapshots by equal data type
     * and security code. A match gets the last price and limit value; its change percent is the
     * snapshot's limit value when period is "1", and otherwise is computed from the last price
     * against the row's close. Beans are updated in place and added once per matching snapshot.
     */
    public void onResult(@NonNull List<SimpleSnapshotResp> snapshotDTOList) {
        List<CabinContentBaseBean> stockList = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getData().size(); i++) {
            CabinContentBaseBean freshCabinBean = (CabinContentBaseBean) fragment.adapter.getData().get(i);

            for (SimpleSnapshotResp resp : snapshotDTOList) {
                if (resp.getDataType() == freshCabinBean.getDataType() && TextUtils.equals(resp.getSecurityCode(), freshCabinBean.getStockCode())) {
                    freshCabinBean.setLastPrice(resp.getLastPrice());
                    freshCabinBean.setHighAndLowLimited(resp.getHighAndLowLimited());
                    if (TextUtils.equals(fragment.period, "1")) {
                        freshCabinBean.setClosePercent(resp.getHighAndLowLimited());
                    } else {
                        freshCabinBean.setClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), freshCabinBean.getClose()));
                    }

                    stockList.add(freshCabinBean);
                }
            }
        }
        fragment.replaceVisibleData(stockList);
    }
}
