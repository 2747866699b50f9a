package ui.scroll;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可滚动容器的宿主。
 * <p>
 * 提供外层滚动容器与可滚动内容视图的 ID，并接收被监听视图的可见性变化通知。
 */
public interface ScrollableViewHost {

    /**
     * @return 外层滚动容器视图
     */
    View getScrollContainer();

    /**
     * 所有可滚动内容视图的 ID 列表。
     *
     * @return 内容视图 ID 数组，不为 null
     */
    @NonNull
    int[] getScrollableViewIds();

    /**
     * 被监听视图的可见性发生翻转时回调。
     *
     * @param visible true 表示可见，false 表示不可见
     */
    void onVisibilityChanged(boolean visible);
}
