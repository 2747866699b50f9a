/*
 * Receives an option chain quote loaded for one expiry and applies it only if the owning fragment
 * is still attached and the request is still the newest one tracked by the fragment's
 * OptionChainVM. On success, the data goes into the chain cache and is forwarded for the row at
 * position. On failure, that row's expanded state is cleared and a toast is shown. Both paths run
 * through OptionChainFragment.runPending, keyed by requestId.
 */
package com.draledor.stock.ui.market.optionchain;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.hs.kmp.biz.quote.option.bean.OptionBaseBean;
import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainVM;

/** 异步加载完成回调 */
class OptionChainLoadCallback extends BaseFragment.ValueObserver<OptionBaseBean> {

    /**
     * Loaded data is applied only while this id is still the latest request in
     * requestTracker, the owner's view model.
     */
    private final OptionChainFragment owner;
    private final long requestId;
    private final String stockCode;
    private final String expireDate;
    private final int position;
    private final long tag;
    private final OptionChainVM requestTracker;

    OptionChainLoadCallback(OptionChainFragment owner, long requestId,
                            String stockCode, String expireDate, int position, long tag) {
        owner.super();
        this.owner = owner;
        this.requestId = requestId;
        this.stockCode = stockCode;
        this.expireDate = expireDate;
        this.position = position;
        this.tag = tag;
        // The view model comes from the owner's ViewModelProvider, so this is the fragment-scoped
        // instance shared with other lookups on the same fragment.
        this.requestTracker = new ViewModelProvider(owner).get(OptionChainVM.class);
    }

    @Override
    public void onResult(@NonNull OptionBaseBean bean) {
        // Stale or detached results are dropped, so an older response that arrives after a newer
        // request cannot overwrite the newer one.
        if (!owner.isAdded() || !requestTracker.isLatestRequest(requestId)) return;
        OptionChainFragment.runPending(owner, requestId, () -> {
            OptionChainFragment.getChainCache(owner).put(stockCode, bean, false);
            OptionChainFragment.forwardQuoteBean(owner, expireDate, position, bean, tag, requestId);
        });
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        if (!owner.isAdded() || !requestTracker.isLatestRequest(requestId)) return;
        OptionChainFragment.runPending(owner, requestId,
                () -> showLoadError(requestId, position));
    }

    /**
     * A position below 0 skips the row reset and the toast. In that case, only the pending
     * callback is cleared and the load is marked as failed.
     */
    private void showLoadError(long errRequestId, int pos) {
        OptionChainFragment.setPendingCallback(owner, null);
        requestTracker.failLoad(errRequestId);
        if (pos > -1) {
            owner.clearExpandedAt(pos);
            Toast.makeText(owner.getActivity(), owner.getString(R.string.load_err_of_net), Toast.LENGTH_SHORT).show();
        }
    }
}
