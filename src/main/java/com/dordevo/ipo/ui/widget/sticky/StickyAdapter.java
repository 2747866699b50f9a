package com.dordevo.ipo.ui.widget.sticky;

import android.view.View;
import android.view.ViewGroup;

/**
 * Implemented by an adapter set on StickyRecyclerView. It creates the pinned header and refreshes
 * it for the first visible item.
 */
public interface StickyAdapter {
    /**
     * 返回自定义的吸附View
     *
     * @param parent 父级ViewGroup
     * @return 自定义的吸附View
     */
    View getStickView(ViewGroup parent);

    /**
     * 更新吸附View
     *
     * @param stickyView       吸附View
     * @param position         对应的Item
     */
    void updateStickView(View stickyView,
                         int position);
}
