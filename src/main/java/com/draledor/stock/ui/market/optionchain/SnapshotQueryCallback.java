/*
 * Handles the reply to a snapshot query from OptionChainActivity: only while the activity is live
 * and the first result's code equals the queried code does it bind the snapshot, store its
 * pre-close price and then subscribe to push updates.
 */
package com.draledor.stock.ui.market.optionchain;

import androidx.annotation.NonNull;

import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.activity.BaseActivity;

import java.util.List;

class SnapshotQueryCallback extends BaseActivity.GenericObserver<List<SimpleSnapshotResp>> {
    final OptionChainActivity activity;
    final String code;

    SnapshotQueryCallback(OptionChainActivity activity, String code) {
        activity.super();
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onResult(@NonNull List<SimpleSnapshotResp> result) {
        if (!activity.isLive() || result.size() <= 0) return;
        final SimpleSnapshotResp model = result.get(0);
        if (code.equals(model.getSecurityCode())) {
            activity.bindSnapshot(model);
            activity.preClosePrice = model.getPreClosingPrice();
            // 快照查询成功后才订阅推送
            activity.subscribeQuote();
        }
    }
}
