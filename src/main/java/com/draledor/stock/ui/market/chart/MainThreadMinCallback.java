/*
 * Relays MinsCallback events to the main thread. onStart and onData each post a Runnable to the
 * main Handler that calls the same method on the wrapped callback, in posting order.
 */
package com.draledor.stock.ui.market.chart;

import android.os.Handler;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;

import handler.HandlerUtil;

public final class MainThreadMinCallback
        implements GetNetworkDataUtil.MinsCallback {

    /**
     * Never checked for null; a null callback fails only when a posted Runnable runs on the main
     * thread.
     */
    private final GetNetworkDataUtil.MinsCallback callback;
    private final Handler handler =
            HandlerUtil.getMainHandler();

    private MainThreadMinCallback(GetNetworkDataUtil.MinsCallback callback) {
        this.callback = callback;
    }

    public static MainThreadMinCallback wrap(GetNetworkDataUtil.MinsCallback callback) {
        return new MainThreadMinCallback(callback);
    }

    @Override
    public void onStart(int error) {
        handler.post(() -> dispatchError(error));
    }

    private void dispatchError(int error) {
        callback.onStart(error);
    }

    @Override
    public void onData(MinsChartData data) {
        handler.post(() -> dispatchData(data));
    }

    private void dispatchData(MinsChartData data) {
        callback.onData(data);
    }
}
