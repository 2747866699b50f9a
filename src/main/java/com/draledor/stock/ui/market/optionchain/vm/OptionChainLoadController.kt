/*
 * Tracks the option chain's load phase together with a rising request id, so only the latest
 * request can change the state. beginRequest issues the id, and completeRequest or failRequest
 * must be called with that id. Results from an older id, or from a request that has already
 * settled, are rejected with false. A request masks either the whole list or only the child row at
 * loadingParentPosition, and reset abandons any request in flight.
 */
package com.draledor.stock.ui.market.optionchain.vm

/**
 * 用请求 id 隔离期权链加载结果。
 */
internal class OptionChainLoadController {
    var state: OptionChainLoadState = OptionChainLoadState()
        private set

    /**
     * 递增请求 id 并回到初始阶段，旧请求无权改变当前阶段。
     */
    fun reset() {
        state = OptionChainLoadState(requestId = state.requestId + 1)
    }

    /**
     * 新一轮加载请求开始，同时决定本次是否需要遮罩整张列表。
     */
    fun beginRequest(parentPosition: Int): Long {
        // The whole list is masked when no row is given or when no content is shown yet. For
        // example, phase EMPTY with parentPosition 3 still masks everything.
        val maskWhole = parentPosition < 0 || state.phase != OptionChainLoadState.Phase.CONTENT
        state = OptionChainLoadState(
            requestId = state.requestId + 1,
            phase = if (maskWhole) OptionChainLoadState.Phase.LOADING else state.phase,
            loadingParentPosition = if (maskWhole) -1 else parentPosition
        )
        return state.requestId
    }

    /**
     * 当前请求仍处于活动状态并成功返回时，最终列表只能有内容或空两种结果。
     */
    fun completeRequest(requestId: Long, hasContent: Boolean): Boolean {
        // Rejects stale ids, and also a second completion for the same id, because the first one
        // already left LOADING and cleared the row position.
        if (!isActiveRequest(requestId)) {
            return false
        }
        state = state.copy(
            phase = if (hasContent) {
                OptionChainLoadState.Phase.CONTENT
            } else {
                OptionChainLoadState.Phase.EMPTY
            },
            loadingParentPosition = -1
        )
        return true
    }

    /**
     * 子行遮罩失败后仍保留原列表，整表加载失败才切换到错误态。
     */
    fun failRequest(requestId: Long): Boolean {
        if (!isActiveRequest(requestId)) {
            return false
        }
        // A row-level load that fails falls back to CONTENT, keeping the existing list.
        val nextPhase = if (state.loadingParentPosition >= 0) {
            OptionChainLoadState.Phase.CONTENT
        } else {
            OptionChainLoadState.Phase.ERROR
        }
        state = state.copy(
            phase = nextPhase,
            loadingParentPosition = -1
        )
        return true
    }

    fun isCurrentRequest(requestId: Long): Boolean {
        return state.requestId == requestId
    }

    /**
     * 只结算当前内容是否为空，不创建新请求。
     */
    fun settleContent(hasContent: Boolean): Boolean {
        // Skipped while a row-level request is pending, and in IDLE, LOADING or ERROR. Returns
        // true only when the phase actually flips.
        if (state.loadingParentPosition >= 0) {
            return false
        }
        if (state.phase != OptionChainLoadState.Phase.CONTENT &&
            state.phase != OptionChainLoadState.Phase.EMPTY
        ) {
            return false
        }
        val nextPhase = if (hasContent) {
            OptionChainLoadState.Phase.CONTENT
        } else {
            OptionChainLoadState.Phase.EMPTY
        }
        if (state.phase == nextPhase) {
            return false
        }
        state = state.copy(phase = nextPhase)
        return true
    }

    /**
     * requestId 匹配且仍在整表加载或子行加载中，才算活动请求。
     */
    private fun isActiveRequest(requestId: Long): Boolean {
        return isCurrentRequest(requestId) && (
            state.phase == OptionChainLoadState.Phase.LOADING ||
                state.loadingParentPosition >= 0
            )
    }
}
