/*
 * Adapts a point callback to a ResultCallback: each onPoint call forwards the int, boxed as an
 * Integer, to the wrapped callback's onResult.
 */
package app.weibo.view;

import com.dordevo.point.point.MissionPointProvider;

import result.ResultCallback;

public final class MissionPointCallback implements MissionPointProvider.PointCallback {
    public final ResultCallback callback;

    public MissionPointCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPoint(int point) {
        this.callback.onResult(point);
    }
}
