/*
 * A RecyclerView that scrolls itself by a fixed pixel step, pauses, and repeats, and that can
 * ignore touch input. start() posts one shared task after stayTime. Each run smooth-scrolls
 * scrollHeight pixels over duration ms at constant speed, then reposts itself after stayTime +
 * duration. stop() or detaching from the window removes the pending post. Touch events are dropped
 * unless needClick is set.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.draledor.common.tools.UiUtil;

import java.lang.ref.WeakReference;

import skin.support.widget.SkinCompatRecyclerView;

public class AutoPollRecyclerView extends SkinCompatRecyclerView
{

	/**
	 * False by default, so the list and its children receive no touches until setNeedClick(true)
	 * is called.
	 */
	private boolean needClick;
	/**
	 * Step per scroll in pixels; the default of 35dp is converted once at construction.
	 */
	private int scrollHeight = UiUtil.dipToPxInt(35);
	/**
	 * Set by start() and never cleared here; the task needs both this flag and running to be true.
	 */
	private boolean started;
	private boolean running;
    private long stayTime = 3000;
    /**
     * Added to the repost delay so the pause starts after the scroll ends; with the defaults,
     * scrolls start 3000 + 800 = 3800 ms apart.
     */
    private int duration = 800;

	public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (needClick) {
			return super.dispatchTouchEvent(ev);
		} else {
			// Returning false without calling super discards the whole gesture, including the taps
			// that children would receive.
			return false;
		}
	}

	public int getScrollHeight() {
		return scrollHeight;
	}

	public boolean isNeedClick() {
		return needClick;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (running) {
			// Removes the pending post so the task does not keep running once the view has left
			// the window.
			this.removeCallbacks(autoPollTask);
		}
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setNeedClick(boolean needClick) {
		this.needClick = needClick;
	}

	public void setScrollHeight(int scrollHeight) {
		this.scrollHeight = scrollHeight;
	}

	public void setScrollHeightDP(int scrollHeightDP) {
		this.scrollHeight = UiUtil.dipToPxInt(scrollHeightDP);
	}

	public void setStayTime(long stayTime) {
		this.stayTime = stayTime;
	}

	public void start() {
		if (running) {
			// Clears any pending post first, so two repost chains cannot run at once and double
			// the scroll rate.
			stop();
		}
		started = true;
		running = true;
		this.postDelayed(autoPollTask, stayTime);
	}

	public void stop() {
		running = false;
		this.removeCallbacks(autoPollTask);
	}

	/**
	 * The same instance is used for every post, so removeCallbacks matches it by identity.
	 */
	AutoPollTask autoPollTask = new AutoPollTask(this);

	private class AutoPollTask implements Runnable {

		final Interpolator interpolator = new LinearInterpolator();
		private final WeakReference<AutoPollRecyclerView> viewRef;

		public AutoPollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
		}

		@Override
		public void run() {
			AutoPollRecyclerView recyclerView = viewRef.get();
			// A run that was already dequeued when stop() was called sees running as false and
			// neither scrolls nor reposts.
			if (recyclerView != null && recyclerView.running && recyclerView.started) {
				recyclerView.smoothScrollBy(0, scrollHeight, interpolator, duration);
				// Reposting keeps the loop going until stop() or detaching removes the post.
				AutoPollRecyclerView.this.postDelayed(autoPollTask, stayTime + duration);
			}
		}
	}
}
