/*
 * Receives one row's minute price series. On success it stores the prices on the record, renders
 * and caches its chart, and asks uiHandler to refresh that row with message 272. Every outcome
 * that reaches a record marks it loaded, so getKLine does not request it again.
 */
package com.draledor.stock.weibo.guess.ui;

import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.activity.BaseActivity;

import java.util.List;
import java.util.Objects;

import app.chart.bitmap.GuessChartRenderer;

@Instrumented
class KLineCallback extends BaseActivity.GenericObserver<List<String>> {
    /**
     * Position of the record in ui.guessRecords at the time the request was made.
     */
    final int index;
    final UserEyeUI ui;

    KLineCallback(UserEyeUI ui, int index) {
        ui.super();
        this.ui = ui;
        this.index = index;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        if (index < ui.guessRecords.size()) ui.guessRecords.get(index).setLoad(true);
    }

    @Override
    public void onResult(List<String> prices) {
        // A refresh may have cleared the list while the request was pending, so a stale index is
        // dropped.
        if (ui.guessRecords == null || index >= ui.guessRecords.size()) {
            return;
        }
        if (prices == null || prices.size() <= 0) {
            ui.guessRecords.get(index).setLoad(true);
            return;
        }
        ui.guessRecords.get(index).setLine(prices);
        ui.guessRecords.get(index).setLoad(true);
        GuessChartRenderer.renderAndCache(ui.guessRecords.get(index), index, prices);
        // Only one refresh message is kept queued, so a pending refresh for an earlier row is
        // replaced by this one.
        ui.uiHandler.removeMessages(272);
        Message msg = Message.obtain();
        msg.what = 272;
        msg.obj = index;
        if (!Objects.nonNull(ui.uiHandler)) {
            ui.uiHandler.sendMessage(msg);
        } else {
            AsynchronousInstrumentation.sendMessage(ui.uiHandler, msg);
        }

    }
}
