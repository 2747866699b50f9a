/*
 * Decides when a group tile in edit mode may be dragged, using state that lives on the fragment.
 * ACTION_DOWN records x, clears `longPressed` and posts the fragment's `longPressRunnable` for 300
 * ms; that runnable sets `longPressed`. On ACTION_MOVE, a horizontal travel beyond the slop or an
 * expired timer cancels the pending runnable, starts the drag and consumes the event. ACTION_UP
 * cancels the timer. Only x is compared, so vertical movement alone never starts a drag before the
 * 300 ms pass. Returning false otherwise lets the tile's click listener still fire.
 */
package com.dordevo.stock.watchlist.group;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// Starts dragging a group once the finger moves past the touch slop or after a long press.
class DragTouchListener implements View.OnTouchListener {

	final GroupAdapter adapter;
	final RecyclerStrongTouchDragAdapter.DragViewHolder holder;

	int downX;
	int startX;
	private final int touchSlop;

	DragTouchListener(GroupAdapter adapter, RecyclerStrongTouchDragAdapter.DragViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		downX = 0;
		startX = 0;
		ViewConfiguration configuration = ViewConfiguration.get(adapter.fragment.getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(downX - x) > touchSlop || adapter.fragment.longPressed) {
					adapter.fragment.handler.removeCallbacks(adapter.fragment.longPressRunnable);
					adapter.fragment.recyclerView.startDrag(holder);
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				downX = x;
				adapter.fragment.longPressed = false;
				adapter.fragment.handler.postDelayed(adapter.fragment.longPressRunnable, 300);
				break;
			case MotionEvent.ACTION_UP:
				adapter.fragment.handler.removeCallbacks(adapter.fragment.longPressRunnable);
				adapter.fragment.longPressed = false;
				break;
			default:
				break;
		}
		return false;
	}
}
