package ui.scroll;

import android.graphics.Rect;
import android.view.View;

import com.draledor.controls.scroll.ScrollStateProvider;

/**
 * 监听单个 View 的**可见性变化**。
 * <p>
 * 滚动变化时调用 `view.getLocalVisibleRect(rect)` 判断可见性，
 * 仅在「可见/不可见」**状态翻转**时通知 {@link ScrollableViewHost}。
 *
 * @see ScrollStateProvider
 */
public class VisibilityScrollListener implements ScrollStateProvider.ScrollChangedListener {

    /**
     * 用于计算可见区域的矩形。
     */
    private final Rect visibleRect;

    /**
     * 被监听的目标视图。
     */
    private final View view;

    /**
     * 可见性变化回调接口。
     */
    private final ScrollableViewHost callback;

    /**
     * 上一次的可见性状态（用于实现「仅在翻转时通知」）。
     */
    private boolean visible;

    /**
     * 构造函数。
     *
     * @param visibleRect 用于计算可见区域的矩形对象
     * @param view        要监听可见性的目标视图
     * @param callback    可见性变化时的回调接口
     */
    public VisibilityScrollListener(Rect visibleRect, View view, ScrollableViewHost callback) {
        this.visibleRect = visibleRect;
        this.view = view;
        this.callback = callback;
    }

    /**
     * 滚动变化时调用，判断目标视图可见性并在翻转时回调。
     * <p>
     * **执行流程**：
     * 1. 使用 `view.getLocalVisibleRect(visibleRect)` 判断 View 是否可见
     * 2. 与缓存状态对比，若翻转则调用回调并更新缓存
     * 3. 否则不做处理
     */
    @Override
    public void onScrollChanged() {
        // visibleRect is overwritten on every call, so a rect shared with other code loses its
        // contents.
        boolean visibleNow = view.getLocalVisibleRect(visibleRect);
        // visible starts false, so a view that is hidden from the start triggers no callback until
        // it first becomes visible.
        if (visibleNow != visible) {
            callback.onVisibilityChanged(visibleNow);
            visible = visibleNow;
        }
    }
}
