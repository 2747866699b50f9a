/*
 * Holds one horizontal scroll offset shared by any number of hosts. The offset is clamped to the
 * largest range any host reports, and each change is pushed to all registered hosts. Flings run on
 * an OverScroller stepped by a runnable posted with postOnAnimation on one attached host view,
 * which is held by a weak reference.
 */
package com.dordevo.core.uikit.sharedhorizontalscroll

import android.content.Context
import android.view.View
import android.widget.OverScroller
import java.lang.ref.WeakReference
import kotlin.math.max

class SharedHorizontalScrollState(context: Context) {
  interface Host {
    val hostKey: Int
    fun asTickerView(): View
    fun onSharedOffsetChanged(offsetPx: Int)
  }

  private val scroller = OverScroller(context.applicationContext)
  private val hosts = linkedMapOf<Int, Host>()
  private val hostScrollRanges = linkedMapOf<Int, Int>()

  private var scrollOffset = 0
  private var tickerViewRef: WeakReference<View>? = null

  fun attachHost(host: Host) {
    val hostKey = host.hostKey
    hosts[hostKey] = host
    if (!hostScrollRanges.containsKey(hostKey)) {
      hostScrollRanges[hostKey] = 0
    }
    host.onSharedOffsetChanged(scrollOffset)
  }

  fun detachHost(host: Host) {
    val hostKey = host.hostKey
    hosts.remove(hostKey)
    hostScrollRanges.remove(hostKey)
    // If the departing host was the ticker, the reference is dropped so that later lookups fall
    // back to another attached host.
    if (tickerViewRef?.get() === host.asTickerView()) {
      tickerViewRef = null
    }
    // Re-clamps after the range is removed: with ranges 800 and 300 and offset 600, removing the
    // 800 host moves the offset to 300.
    setScrollOffset(scrollOffset)
  }

  fun updateHostScrollRange(host: Host, scrollRange: Int) {
    hostScrollRanges[host.hostKey] = scrollRange.coerceAtLeast(0)
    setScrollOffset(scrollOffset)
  }

  fun getScrollOffset(): Int = scrollOffset

  fun fling(velocityX: Int, source: View) {
    stopScroll()
    val maxRange = getMaxScrollRange()
    // No host can scroll, so the offset resets to 0 and no fling starts.
    if (maxRange <= 0) {
      setScrollOffset(0)
      return
    }

    tickerViewRef = WeakReference(source)
    scroller.fling(
      scrollOffset,
      0,
      velocityX,
      0,
      0,
      maxRange,
      0,
      0,
    )
    // Frames continue until computeScrollOffset reports the fling finished.
    findAttachedTickerView()?.postOnAnimation(scrollRunnable)
  }

  fun scrollByDelta(deltaPx: Int) {
    if (deltaPx == 0) return
    stopScroll()
    setScrollOffset(scrollOffset + deltaPx)
  }

  fun stopScroll() {
    if (!scroller.isFinished) {
      scroller.abortAnimation()
    }
    findAttachedTickerView()?.removeCallbacks(scrollRunnable)
  }

  private val scrollRunnable = object : Runnable {
    override fun run() {
      if (scroller.computeScrollOffset()) {
        setScrollOffset(scroller.currX)
        findAttachedTickerView()?.postOnAnimation(this)
      }
    }
  }

  private fun setScrollOffset(targetOffset: Int) {
    val coerced = targetOffset.coerceIn(0, getMaxScrollRange())
    // Both branches notify all hosts, so hosts receive the offset even when it didn't change.
    if (scrollOffset == coerced && hosts.isNotEmpty()) {
      hosts.values.forEach { it.onSharedOffsetChanged(scrollOffset) }
      return
    }
    scrollOffset = coerced
    hosts.values.forEach { it.onSharedOffsetChanged(scrollOffset) }
  }

  fun getMaxScrollRange(): Int =
    hostScrollRanges.values.fold(0) { acc, range -> max(acc, range) }

  private fun findAttachedTickerView(): View? {
    // Prefers the cached view; otherwise the first attached host in registration order is cached
    // and used.
    tickerViewRef?.get()?.takeIf { it.isAttachedToWindow }?.let { return it }
    val candidate = hosts.values.asSequence()
      .map { it.asTickerView() }
      .firstOrNull { it.isAttachedToWindow }
    tickerViewRef = candidate?.let { WeakReference(it) }
    return candidate
  }
}
