/*
 * Relays KlineCallback events to the main thread. onStart, onKlineData, onKlineCached and
 * onKlineUpdated each post a Runnable that forwards the unchanged arguments, including isPush, to
 * the wrapped callback. Entities are passed by reference, so the wrapped callback gets the same
 * instance the loader sent.
 */
package com.draledor.stock.ui.market.chart;

import android.os.Handler;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;

import handler.HandlerUtil;

public final class MainThreadKlineCallback
        implements GetNetworkDataUtil.KlineCallback {

    private final GetNetworkDataUtil.KlineCallback callback;

    private final Handler handler =
            HandlerUtil.getMainHandler();

    private MainThreadKlineCallback(GetNetworkDataUtil.KlineCallback callback) {
        this.callback = callback;
    }

    public static MainThreadKlineCallback wrap(GetNetworkDataUtil.KlineCallback callback) {
        return new MainThreadKlineCallback(callback);
    }

    @Override
    public void onStart(int error) {
        // The int is forwarded unchanged to the wrapped onStart as the error value.
        handler.post(() -> dispatchError(error));
    }

    private void dispatchError(int error) {
        callback.onStart(error);
    }

    @Override
    public void onKlineData(IndexCandleEntity entity, boolean isPush) {
        handler.post(() -> dispatchSuccess(entity, isPush));
    }

    private void dispatchData(IndexCandleEntity entity) {
        callback.onKlineCached(entity);
    }

    @Override
    public void onKlineCached(IndexCandleEntity entity) {
        handler.post(() -> dispatchData(entity));
    }

    private void dispatchSuccess(IndexCandleEntity entity, boolean pushed) {
        callback.onKlineData(entity, pushed);
    }

    private void dispatchUpdate(IndexCandleEntity entity) {
        callback.onKlineUpdated(entity);
    }

    @Override
    public void onKlineUpdated(IndexCandleEntity entity) {
        handler.post(() -> dispatchUpdate(entity));
    }
}
