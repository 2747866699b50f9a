/*
 * Relays PreMinsCallback events to the main thread. onPreStart, onPreData and onPreMinsRaw each
 * post a Runnable that calls the same method on the wrapped callback with the same arguments, in
 * posting order. Each call returns as soon as the post is queued.
 */
package com.draledor.stock.ui.market.chart;

import android.os.Handler;

import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;

import handler.HandlerUtil;

public final class MainThreadPreMinsCallback
        implements GetNetworkDataUtil.PreMinsCallback {

    private final GetNetworkDataUtil.PreMinsCallback callback;

    private final Handler handler =
            HandlerUtil.getMainHandler();

    private MainThreadPreMinsCallback(GetNetworkDataUtil.PreMinsCallback callback) {
        this.callback = callback;
    }

    public static MainThreadPreMinsCallback wrap(GetNetworkDataUtil.PreMinsCallback callback) {
        return new MainThreadPreMinsCallback(callback);
    }

    @Override
    public void onPreStart(int error) {
        handler.post(() -> dispatchError(error));
    }

    private void dispatchError(int error) {
        callback.onPreStart(error);
    }

    @Override
    public void onPreData(MinsChartData data, int pageNo) {
        // pageNo is captured alongside data in one post, so both arrive together in a single
        // main-thread call.
        handler.post(() -> dispatchData(data, pageNo));
    }

    private void dispatchData(MinsChartData data, int pageNo) {
        callback.onPreData(data, pageNo);
    }

    @Override
    public void onPreMinsRaw(PreMinsBean bean) {
        // The raw bean has its own post, separate from onPreData, and is forwarded without
        // conversion.
        handler.post(() -> dispatchPreMins(bean));
    }

    private void dispatchPreMins(PreMinsBean bean) {
        callback.onPreMinsRaw(bean);
    }
}
