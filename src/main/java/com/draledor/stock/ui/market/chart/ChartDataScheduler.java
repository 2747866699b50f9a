/*
 * Moves chart data requests off the calling thread. Each public schedule method captures its
 * arguments in a lambda and hands it to runOnBackground. When the task runs, the lambda calls a
 * private fetch method, which forwards the same values to one load method of the shared
 * GetNetworkDataUtil. Results come back only through the callback the caller passed in, which is
 * handed through unchanged, so whatever invokes it decides which thread it runs on. No schedule
 * method returns a handle to cancel or await the work.
 */
package com.draledor.stock.ui.market.chart;

import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;

import task.PriorityTask;
import task.TaskRunner;

public final class ChartDataScheduler {

    /**
     * One loader per scheduler, built from the application-wide context in AppGlobals when the
     * scheduler is constructed rather than on each request. Every fetch method below shares this
     * instance, so every background task calls into the same object.
     */
    private final GetNetworkDataUtil dataUtil =
            new GetNetworkDataUtil(AppGlobals.getContext());

    /**
     * Wraps a Runnable in a PriorityTask for TaskRunner. The task's run just calls the wrapped
     * Runnable, so an exception thrown by a fetch surfaces inside TaskRunner, not to the code that
     * called the schedule method.
     */
    private static void runOnBackground(Runnable task) {

        TaskRunner.execute(new PriorityTask() {
            @Override
            public int getPriority() {
                // The same fixed value is reported for every request scheduled here, so this value
                // never ranks one of these requests above another.
                return 10;
            }

            @Override
            public void run() {
                task.run();
            }
        });
    }

    private void fetchMinData(int reqCode, boolean isPush, int pageNo,
                         String reqData, final GetNetworkDataUtil.MinsCallback callback) {
        // Runs inside the background task and forwards to loadMins5Day with the arguments in the
        // same order, answering through a MinsCallback.
        dataUtil.loadMins5Day(reqCode, isPush, pageNo, reqData, callback);
    }

    private void fetchChartData(int reqCode, boolean isPush, int pageNo, String reqData,
                                int datatype,
                                int dataCount,
                                String kLineType,
                                int today,
                                final GetNetworkDataUtil.KlineCallback callback) {
        // Passes all eight values to loadZsKline in the order received; results arrive through a
        // KlineCallback.
        dataUtil.loadZsKline(reqCode, isPush, pageNo, reqData, datatype, dataCount, kLineType, today, callback);
    }

    /**
     * Takes no isPush flag. The IndexCandleEntity is passed by reference, so any change the caller
     * makes to that object before the task runs is what loadKlineWithDealPoints sees.
     */
    private void fetchTradeData(int reqCode, int pageNo, String reqData, String kLineType, int datatype, int dataCount, IndexCandleEntity entity, int todayCount, final GetNetworkDataUtil.KlineCallback callback) {
        dataUtil.loadKlineWithDealPoints(reqCode, pageNo, reqData, kLineType, datatype, dataCount, entity, todayCount, callback);
    }

    /**
     * Here isPush comes after reqData, while fetchMinData takes it second; keep each order in step
     * with its load method when editing.
     */
    private void fetchDayData(int reqCode, int pageNo, String reqData, boolean isPush, final GetNetworkDataUtil.MinsCallback callback) {
        dataUtil.loadMinsData(reqCode, pageNo, reqData, isPush, callback);
    }

    private void fetchKlineData(int reqCode, boolean isPush, int pageNo, String reqData, int datatype, int dataCount, int todayCount, int from, final GetNetworkDataUtil.MinuteCallback callback) {
        // Despite the Kline name, this reaches loadMinute and answers through a MinuteCallback,
        // not a KlineCallback; from is passed last.
        dataUtil.loadMinute(reqCode, isPush, pageNo, reqData, datatype, dataCount, todayCount, from, callback);
    }

    public void scheduleMinData(final int reqCode, final boolean isPush, final int pageNo, final String reqData,
                                final GetNetworkDataUtil.MinsCallback callback) {
        // The lambda captures the parameters by value. The request itself is made inside the task,
        // through fetchMinData.
        runOnBackground(() ->
                fetchMinData(reqCode, isPush, pageNo, reqData, callback));
    }

    public void scheduleChartData(final int reqCode, final boolean isPush, final int pageNo, final String reqData,
                                  final int datatype,
                                  final int dataCount,
                                  final String kLineType,
                                  final int today,
                                  final GetNetworkDataUtil.KlineCallback callback) {
        // Carries reqData, datatype, dataCount, kLineType and today through to fetchChartData,
        // which calls loadZsKline.
        runOnBackground(() ->
                fetchChartData(reqCode, isPush, pageNo, reqData, datatype, dataCount, kLineType, today, callback));
    }

    public void scheduleTradeData(final int reqCode, final int pageNo, final String reqData, final String kLineType,
                                  final int datatype,
                                  final int dataCount,
                                  final IndexCandleEntity entity,
                                  final int todayCount,
                                  final GetNetworkDataUtil.KlineCallback callback) {
        // The entity reference is captured, not its contents, so the loader reads the object as it
        // stands when the task runs.
        runOnBackground(() ->
                fetchTradeData(reqCode, pageNo, reqData, kLineType, datatype, dataCount, entity, todayCount, callback));
    }

    public void scheduleDayData(final int reqCode, final int pageNo, final String reqData,
                                final boolean isPush,
                                final GetNetworkDataUtil.MinsCallback callback) {
        // Argument order is preserved from this method through fetchDayData to loadMinsData.
        runOnBackground(() ->
                fetchDayData(reqCode, pageNo, reqData, isPush, callback));
    }

    public void scheduleKlineData(final int reqCode,
                                  final boolean isPush,
                                  final int pageNo,
                                  final String reqData,
                                  final int datatype,
                                  final int dataCount,
                                  final int todayCount,
                                  final int from,
                                  final GetNetworkDataUtil.MinuteCallback callback) {
        // Delivers through a MinuteCallback, like scheduleKlineBean, although its name matches the
        // KlineCallback methods.
        runOnBackground(() ->
                fetchKlineData(reqCode, isPush, pageNo, reqData, datatype, dataCount, todayCount, from, callback));
    }

    private void fetchKlineBean(int requestId, int mode, String stockId,
                                int size, int direction,
                                TechnicalIndexEntity anchor,
                                int widthHint,
                                GetNetworkDataUtil.MinuteCallback callback) {
        // Forwards to loadMinuteHistory; direction and widthHint keep their positions, and the
        // anchor entity is passed by reference.
        dataUtil.loadMinuteHistory(requestId, mode, stockId, size, direction, anchor, widthHint, callback);
    }

    private void fetchPreMins(int reqCode, int pageNo, String symbol, int todayCount, final GetNetworkDataUtil.PreMinsCallback callback) {
        // The only path to loadPreMins. Results come through a PreMinsCallback, whose methods are
        // onPreStart, onPreData and onPreMinsRaw.
        dataUtil.loadPreMins(reqCode, pageNo, symbol, todayCount, callback);
    }

    private void fetchChartBean(int reqCode, int pageNo, String symbol, int days, int todayCount, IndexCandleEntity candle, int i, final GetNetworkDataUtil.KlineCallback callback) {
        // Forwards days, todayCount, the candle entity and i to loadKlineHistory in that order.
        dataUtil.loadKlineHistory(reqCode, pageNo, symbol, days, todayCount, candle, i, callback);
    }

    private void fetchMinBean(int requestId, int mode, String stockId,
                              MinsChartData anchor,
                              GetNetworkDataUtil.MinsCallback callback) {
        // Passes only the MinsChartData anchor with the ids, with no page number or size, to
        // loadMinsTail.
        dataUtil.loadMinsTail(requestId, mode, stockId, anchor, callback);
    }

    private void fetchKlineBeanRange(int requestId, int mode, String stockId,
                                     int size, int widthHint,
                                     TechnicalIndexEntity anchor,
                                     int widthHint2,
                                     GetNetworkDataUtil.MinuteCallback callback) {
        // Same parameter shape as fetchKlineBean, but the fifth argument is widthHint instead of
        // direction and the call goes to loadMinuteLatest; keep the two orders distinct.
        dataUtil.loadMinuteLatest(requestId, mode, stockId, size, widthHint, anchor, widthHint2, callback);
    }

    /**
     * This method and the schedule methods below take effectively final parameters without the
     * final keyword; their lambdas capture them just the same.
     */
    public void scheduleKlineBean(int requestId, int mode, String stockId,
                                  int size, int direction,
                                  TechnicalIndexEntity anchor,
                                  int widthHint,
                                  GetNetworkDataUtil.MinuteCallback callback) {
        runOnBackground(() -> fetchKlineBean(requestId, mode, stockId, size, direction, anchor, widthHint, callback));
    }

    public void schedulePreMins(int reqCode, int pageNo, String symbol,
                                int todayCount,
                                GetNetworkDataUtil.PreMinsCallback callback) {
        // Queues the pre-mins load; nothing is returned, and all results go to the supplied
        // PreMinsCallback.
        runOnBackground(() -> fetchPreMins(reqCode, pageNo, symbol, todayCount, callback));
    }

    public void scheduleChartBean(int reqCode, int pageNo, String symbol,
                                  int days,
                                  int todayCount,
                                  IndexCandleEntity candle,
                                  int i,
                                  GetNetworkDataUtil.KlineCallback callback) {
        runOnBackground(() -> fetchChartBean(reqCode, pageNo, symbol, days, todayCount, candle, i, callback));
    }

    public void scheduleMinBean(int requestId, int mode, String stockId,
                                MinsChartData anchor,
                                GetNetworkDataUtil.MinsCallback callback) {
        runOnBackground(() -> fetchMinBean(requestId, mode, stockId, anchor, callback));
    }

    public void scheduleKlineBeanRange(int requestId, int mode, String stockId,
                                       int size, int widthHint,
                                       TechnicalIndexEntity anchor,
                                       int widthHint2,
                                       GetNetworkDataUtil.MinuteCallback callback) {
        runOnBackground(() -> fetchKlineBeanRange(requestId, mode, stockId, size, widthHint, anchor, widthHint2, callback));
    }
}
