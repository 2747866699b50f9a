package com.dordevo.trade.order.order.widget

/**
 * 描述订单 Tab 中浮动分区头的纯决策策略。
 *
 * 这里不依赖 RecyclerView、Android View 或滚动副作用。
 */
internal object OrderHeaderCoordinatorPolicy {

    /**
     * 根据当前列表布局、滚动偏移与已完成头位置，决定三种展示模式之一。
     *
     * @param contentTop 当前内容区域相对父布局的顶部偏移
     * @param firstVisible 首个可见 item position
     * @param lastVisible 最后一个可见 item position
     * @param totalCount 列表总 item 数
     * @param finishedPos “已完成订单” header 所在 position
     * @param finishedTop “已完成订单” header 当前可见时的 top；不可见时为 null
     * @param viewportHeight RecyclerView 可视高度
     * @param fixedHeight 固定底部已完成头的高度
     * @return 当前应采用的 [FinishedHeaderMode]
     */
    fun resolveFinishedMode(
        contentTop: Int,
        firstVisible: Int,
        lastVisible: Int,
        totalCount: Int,
        finishedPos: Int,
        finishedTop: Int?,
        viewportHeight: Int,
        fixedHeight: Int
    ): FinishedHeaderMode {
        // 布局或分区位置无效时，统一按无浮层处理。
        if (viewportHeight <= 0 || fixedHeight <= 0 || finishedPos < 0 || finishedPos >= totalCount) {
            // An empty list, where totalCount is 0, always lands here.
            return FinishedHeaderMode.NONE
        }
        // -1 means no item is visible, so there is nothing to anchor to.
        if (firstVisible == -1) {
            return FinishedHeaderMode.NONE
        }

        // 已完成头已经被列表自身推到顶部，吸顶头应该顶上去，不能继续沿用固定底部逻辑。
        if ((finishedTop != null && finishedTop <= 0) || firstVisible > finishedPos) {
            return FinishedHeaderMode.STICKY
        }

        // 已完成头尚未进入可视区时，只有在它确实排在当前可见项之后才展示固定底部头；
        // 若它本来仍在更靠上的未完成区，就不该提前冒出“已完成订单”。
        if (finishedTop == null) {
            return if (lastVisible != -1 && finishedPos > lastVisible) {
                FinishedHeaderMode.FIXED
            } else {
                FinishedHeaderMode.NONE
            }
        }

        // 已完成头的 top 落在视口底部固定头高度范围内时，由固定底部头接管。
        return if (finishedTop > viewportHeight - fixedHeight) {
            FinishedHeaderMode.FIXED
        } else {
            FinishedHeaderMode.NONE
        }
    }
}
