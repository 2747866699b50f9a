/*
 * Receives chart data for one row, stores it, renders it into a cache, and then asks the
 * fragment's handler to redraw that row.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.fragment.BaseFragment;

import java.util.List;
import java.util.Objects;

import app.chart.bitmap.GuessChartRenderer;

@Instrumented
class StockLineCallback extends BaseFragment.ValueObserver<List<String>> {
    final GuessRecordListFragment fragment;
    final int index;

    StockLineCallback(final GuessRecordListFragment fragment, final int index) {
        fragment.super();
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onFailed(String resCode, String msg) {
        super.onFailed(resCode, msg);
        // Marking the row loaded after a failure stops loadStockLines from requesting it again.
        // The bound check covers a list that has shrunk since the request.
        if (index < fragment.guessList.size()) fragment.guessList.get(index).setLoad(true);
    }

    @Override
    public void onResult(List<String> lines) {
        // A null or empty result, like a failure, only marks the row loaded and sends no redraw.
        if (fragment.guessList != null && index < fragment.guessList.size() && lines != null && lines.size() > 0) {
            fragment.guessList.get(index).setLine(lines);
            fragment.guessList.get(index).setLoad(true);
            GuessChartRenderer.renderAndCache(fragment.guessList.get(index), index, lines);
            Message msg = Message.obtain();
            // 272 is the same code that the scroll listener removes from the handler queue when
            // scrolling starts, which drops pending redraws.
            msg.what = 272;
            msg.obj = index;
            if (Objects.nonNull(fragment.handler)) AsynchronousInstrumentation.sendMessage(fragment.handler, msg);

        } else if (index < fragment.guessList.size()) {
            fragment.guessList.get(index).setLoad(true);
        }
    }
}
