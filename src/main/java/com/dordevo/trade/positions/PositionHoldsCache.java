/*
 * Caches the account's simple holdings in one shared list and answers per-stock amount queries
 * from it or from the server. requestHolds fetches only when the list is empty and not marked
 * loaded; fetchHoldsFromServer refills the list and the flag. Amounts are posted through
 * HandlerUtil, with false, 0 and an empty string when nothing matches; reset clears both.
 */
package com.dordevo.trade.positions;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.common.bean.IFillDataTypeKt;
import com.dordevo.trade.positions.account.bean.SimpleHoldsBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;

import executor.BackgroundExecutor;

import handler.HandlerUtil;

import callback.ResultObserver;

import java.util.ArrayList;
import java.util.List;

public final class PositionHoldsCache {

    private static PositionHoldsCache instance = new PositionHoldsCache();
    private final List<SimpleHoldsBean> holds = new ArrayList<>();
    /**
     * Set only when the server returns an empty list, so an empty account is not re-queried each
     * time; a failed query clears it.
     */
    private boolean loaded = false;

    private PositionHoldsCache() {
    }

    public static void reset() {
        PositionHoldsCache cache = instance;
        cache.loaded = false;
        cache.holds.clear();
    }

    public static PositionHoldsCache getInstance() {
        return instance;
    }

    // ---------------- queryAmountCached ----------------

    public interface AmountCallback {
        void onAmount(boolean hasHolds, long amount, String costPrice);
    }

    /**
     * Linear scan where the first entry whose stock code equals stockCode wins; an empty list or
     * no match notifies with a null bean.
     */
    private void findHoldInList(String stockCode, AmountCallback callback, List<SimpleHoldsBean> holds) {
        if (!CollectionUtils2.isEmptyCollection(holds)) {
            for (int i = 0; i < holds.size(); i++) {
                SimpleHoldsBean holdsBean = holds.get(i);
                if (TextUtils.equals(stockCode, holdsBean.getStockCode())) {
                    notifyAmount(callback, holdsBean);
                    return;
                }
            }
        }
        notifyAmount(callback, null);
    }

    /**
     * Skips null entries because this list is the raw server result, not the filtered cache.
     */
    private void findHoldInQueried(String stockCode, AmountCallback callback, List<SimpleHoldsBean> holds) {
        if (!CollectionUtils2.isEmptyCollection(holds)) {
            for (int i = 0; i < holds.size(); i++) {
                SimpleHoldsBean holdsBean = holds.get(i);
                if (holdsBean != null && TextUtils.equals(stockCode, holdsBean.getStockCode())) {
                    notifyAmount(callback, holdsBean);
                    return;
                }
            }
        }
        notifyAmount(callback, null);
    }

    private void notifyAmount(AmountCallback callback, SimpleHoldsBean holdsBean) {
        // The callback is always posted, even when the lookup finished on the posting thread.
        HandlerUtil.post(() -> {
            if (holdsBean == null) {
                callback.onAmount(false, 0, "");
                return;
            }

            final String currentAmount = holdsBean.getCurrentAmount();
            final long amount = StringUtils2.parseLongOrZero(currentAmount);
            // hasHolds means a nonzero amount: "300" yields true and 300, while "0" yields false
            // and 0, still with the cost price.
            callback.onAmount(amount != 0L, amount, holdsBean.getCostPrice());
        });
    }

    /**
     * Reads the cache only and never fetches; the last entry matching the code wins, else 0.
     */
    public long getHoldAmount(String code,int dataType) {
        long amount = 0;
        for (int i = 0; i < holds.size(); i++) {
            SimpleHoldsBean holdsBean = holds.get(i);
            if (TextUtils.equals(code, holdsBean.getStockCode())) {
                amount = StringUtils2.parseLongOrZero(holdsBean.getCurrentAmount());
            }
        }
        return amount;
    }

    public interface HoldsCallback {
        void onHolds(List<SimpleHoldsBean> list);
    }

    public void requestHolds(HoldsCallback callback) {
        if (CollectionUtils2.isEmptyCollection(holds) && !loaded) {
            fetchHoldsFromServer(callback);
        } else {
            // Runs synchronously and hands over the shared cache list itself, not a copy.
            callback.onHolds(holds);
        }
    }

    public void queryAmountCached(String stockCode, AmountCallback callback) {
        requestHolds(holds -> findHoldInList(stockCode, callback, holds));
    }

    /**
     * 查询最新持仓数量
     */
    public void queryAmountFresh(String code, AmountCallback callback) {
        // Always queries the server, bypassing the cache, though a successful result still
        // refreshes it.
        fetchHoldsFromServer(holds -> findHoldInQueried(code, callback, holds));
    }

    /**
     * 从服务端获取所有的仓位
     */
    public void fetchHoldsFromServer(@Nullable HoldsCallback cb) {
        // When not logged in locally the method returns without calling cb, so requestHolds,
        // queryAmountCached and queryAmountFresh then give no answer at all.
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            return;
        }

        HoldManagerUtil.querySimpleHold().subscribe(new ResultObserver<List<SimpleHoldsBean>>() {
            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);

                // Clearing loaded lets the next requestHolds retry; cb receives null instead of a
                // list.
                loaded = false;
                if (cb != null) {
                    cb.onHolds(null);
                }
            }

            @Override
            public void onResult(@NonNull List<SimpleHoldsBean> result) {
                // A non-empty result replaces the cache and drops null entries. An empty result
                // clears the old holds and sets loaded.
                if (!result.isEmpty()) {
                    // 清除旧数据
                    holds.clear();
                    for (int i = 0; i < result.size(); i++) {
                        SimpleHoldsBean holdsBean = result.get(i);
                        if (holdsBean != null) {
                            holds.add(holdsBean);
                        }
                    }
                    // fillDataTypes gets the raw result on a background executor, so it works on
                    // the same bean objects the cache holds while cb below runs without waiting
                    // for it.
                    BackgroundExecutor.getInstance().execute(() -> {
                        IFillDataTypeKt.fillDataTypes(result, null);
                    });
                } else {
                    holds.clear();
                    loaded = true;
                }
                if (cb != null) {
                    // cb receives the raw result, which may contain nulls, not the filtered cache.
                    cb.onHolds(result);
                }
            }
        });
    }
}
