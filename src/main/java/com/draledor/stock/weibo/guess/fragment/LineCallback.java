/*
 * Handles the reply to one row's line request. A non-empty result is stored on the row at
 * position, which is then marked loaded and rendered through GuessChartRenderer, and a redraw
 * message is posted to the fragment's handler. An empty, null or failed reply only marks the row
 * loaded, so it is not requested again.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.fragment.BaseFragment;

import java.util.List;

import app.chart.bitmap.GuessChartRenderer;

@Instrumented
class LineCallback extends BaseFragment.ValueObserver<List<String>> {
    final GuessRecordFragment fragment;
    final int position;

    LineCallback(GuessRecordFragment guessRecordFragment, int i) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call supplies
        // the fragment as its enclosing instance.
        guessRecordFragment.super();
        fragment = guessRecordFragment;
        position = i;
    }

    @Override
    public void onFailed(String s, String s1) {
        super.onFailed(s, s1);
        if (fragment.guessList != null && position < fragment.guessList.size()) {
            fragment.guessList.get(position).setLoad(true);
        }
    }

    @Override
    public void onResult(List<String> list) {
        if (fragment.guessList != null && position < fragment.guessList.size() && list != null && list.size() > 0) {
            fragment.guessList.get(position).setLine(list);
            fragment.guessList.get(position).setLoad(true);
            GuessChartRenderer.renderAndCache(fragment.guessList.get(position), position, list);
            // Pending redraws are removed first, so when several lines arrive before the handler
            // runs, only the latest position is delivered.
            fragment.handler.removeMessages(0x110);
            Message message = Message.obtain();
            message.what = 0x110;
            message.obj = position;
            AsynchronousInstrumentation.sendMessage(fragment.handler, message);
        } else if (fragment.guessList != null && position < fragment.guessList.size()) {
            fragment.guessList.get(position).setLoad(true);
        }
    }
}
