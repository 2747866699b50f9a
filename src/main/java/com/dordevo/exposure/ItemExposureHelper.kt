/*
 * Tracks which adapter positions of a RecyclerView with a LinearLayoutManager have been on screen
 * and reports each position once. A position is sent to onItemExposed as soon as it is recorded,
 * and is also queued until scrolling is idle, when the whole queue goes to onBatchExposed. The
 * queue is cleared only if that call returns true. Visible items are checked after the first
 * non-empty layout and on each scroll callback. When the hosting fragment is destroyed, the layout
 * listener is detached.
 */
package com.dordevo.exposure

import android.graphics.Rect
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

/**
 * @Description 一屏展现曝光埋点 ，只支持线性布局
 *
 */
class ItemExposureHelper(
    mRecyclerView: RecyclerView?,
    mExposureListener: ExposureListener?
) : OnGlobalLayoutListener {
    private val recyclerView = mRecyclerView
    private val listener = mExposureListener
    /**
     * Positions already reported; this list is never cleared, so a position is reported at most
     * once for the helper's lifetime.
     */
    private val exposedPositions = mutableListOf<Int>()
    /**
     * Positions waiting for the next successful batch report.
     */
    private val pendingExposures = mutableListOf<Int>()
    private var exposureEnabled = true
    private var firstLayoutPending = true
    private val visibleRect = Rect()

    /**
     * Last state given to onScrollStateChanged, read to gate scroll handling and batch flushing.
     */
    private var scrollState = 0

    private val scrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            flushExposures()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!exposureEnabled) {
                return
            }
            // During dragging or settling, a step larger than 50 px is skipped: dy 80 records
            // nothing, while dy 30 records the visible rows.
            if ((scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        || scrollState == RecyclerView.SCROLL_STATE_SETTLING) && Math.abs(dy) > 50
            ) {
                return
            }
            exposeVisibleItems()
        }
    }

    init {
        mRecyclerView?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(this)
            it.addOnScrollListener(scrollListener)
        }
        // Posting delays the fragment lookup until the view has been laid out and attached, since
        // findFragment only works once the view sits in a fragment's view hierarchy.
        mRecyclerView?.post {
            attachLifecycleObserver(this)
        }
    }

    private fun attachLifecycleObserver(helper: ItemExposureHelper) {
        try {
            // findFragment throws if the view belongs to no fragment; the catch below then leaves
            // the helper without lifecycle cleanup.
            val fragment = recyclerView!!.findFragment<Fragment>()
            val observer: LifecycleEventObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            // Only the global layout listener is detached here; the scroll
                            // listener stays on the RecyclerView until removeScrollListener is
                            // called.
                            helper.recyclerView!!.viewTreeObserver.removeOnGlobalLayoutListener(helper)
                            fragment.lifecycle.removeObserver(this)
                        }

                        else -> {}
                    }
                }
            }
            fragment.lifecycle.addObserver(observer)
        } catch (e: Exception) {
            e.toString()
        }
    }

    private fun recordExposure(position: Int): Boolean {
        if (recyclerView == null) return false
        // Negative positions, such as the no-position value from the layout manager, are rejected
        // along with positions that were already reported.
        if (position < 0 || exposedPositions.contains(position)) return false

        exposedPositions.add(position)
        pendingExposures.add(position)
        listener?.onItemExposed(position)
        return true
    }


    fun exposeVisibleItems() {
        if (!exposureEnabled) return
        recyclerView?.let { rv ->
            val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
            // childCount counts attached children, including ones only partly on screen: with
            // first 5 and 4 children, positions 5 to 8 are recorded.
            val first = layoutManager.findFirstVisibleItemPosition()
            val count = layoutManager.childCount
            for (i in first until (first + count)) {
                recordExposure(i)
            }
        }
    }

    val recyclerViewScrollListener: OnScrollListener
        /** 返回内建的滚动监听器，外部可自行添加或移除。 */
        get() = scrollListener

    /** 移除滚动监听。 */
    fun removeScrollListener() {
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    fun flushExposures() {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE
            && pendingExposures.size > 0
        ) {
            // A null listener or a false result keeps the queue, so it is offered again at the
            // next idle state or first layout.
            if (listener?.onBatchExposed(pendingExposures) == true) {
                pendingExposures.clear()
            }
        }
    }


    /** 只监听第一次布局，之后移除 OnGlobalLayoutListener */
    override fun onGlobalLayout() {
        // Until the list has children, the first layout stays pending and the listener stays
        // registered.
        if (recyclerView != null && recyclerView.childCount == 0) {
            return
        }
        if (firstLayoutPending) {
            exposeVisibleItems()
            flushExposures()
            firstLayoutPending = false
            recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    interface ExposureListener {
        fun onItemExposed(position: Int)
        /**
         * Returning true confirms the batch and clears the queue; the list passed in is the live
         * queue, so it is emptied right after the call.
         */
        fun onBatchExposed(exposureList: List<Int>?): Boolean
    }
}
