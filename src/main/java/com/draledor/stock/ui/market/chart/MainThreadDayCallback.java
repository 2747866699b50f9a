/*
 * Relays MinuteCallback events to the main thread. Each interface method posts a Runnable to the
 * main Handler, and that Runnable calls the same method on the wrapped callback with the same
 * arguments. A call returns once the post is queued, and the wrapped callback receives the events
 * later, in the order they were posted. Instances are created only through wrap.
 */
package com.draledor.stock.ui.market.chart;

import android.os.Handler;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;

import handler.HandlerUtil;

public final class MainThreadDayCallback
        implements GetNetworkDataUtil.MinuteCallback {

    private final GetNetworkDataUtil.MinuteCallback callback;
    /**
     * Fetched once per wrapper when it is created; all four relays post to this one Handler.
     */
    private final Handler handler =
            HandlerUtil.getMainHandler();

    private MainThreadDayCallback(GetNetworkDataUtil.MinuteCallback callback) {
        this.callback = callback;
    }

    public static MainThreadDayCallback wrap(GetNetworkDataUtil.MinuteCallback callback) {
        return new MainThreadDayCallback(callback);
    }


    @Override
    public void onStart(int error) {
        handler.post(() -> dispatchError(error));
    }

    private void dispatchError(int error) {
        callback.onStart(error);
    }

    @Override
    public void onMinuteData(TechnicalIndexEntity entity, boolean isPush) {
        handler.post(() -> dispatchSuccess(entity, isPush));
    }

    private void dispatchData(TechnicalIndexEntity entity) {
        callback.onMinuteCached(entity);
    }

    private void dispatchSuccess(TechnicalIndexEntity entity, boolean pushed) {
        callback.onMinuteData(entity, pushed);
    }

    @Override
    public void onMinuteCached(TechnicalIndexEntity entity) {
        handler.post(() -> dispatchData(entity));
    }

    @Override
    public void onMinuteUpdated(TechnicalIndexEntity entity) {
        handler.post(() -> dispatchUpdate(entity));
    }

    private void dispatchUpdate(TechnicalIndexEntity entity) {
        callback.onMinuteUpdated(entity);
    }
}
