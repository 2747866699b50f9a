/*
 * Gives RecyclerView items fixed left, top, right and bottom offsets, but leaves them out for the
 * first item of a linear list, or the first-column items of a grid, unless includeEdge is set. It
 * also fills the canvas with backgroundColor before the items are drawn.
 */
package com.draledor.controls.recyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EdgePaddingDecoration extends RecyclerView.ItemDecoration {
	
	private int top, right, bottom, left;
	private int backgroundColor;
	private boolean includeEdge;
	
	public EdgePaddingDecoration(int left, int top, int right, int bottom, boolean includeEdge) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		int itemPosition = parent.getChildAdapterPosition(view);
		
		// GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first or
		// grids would take the linear branch.
		if (layoutManager instanceof GridLayoutManager) {
			int spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
			// With 3 spans and includeEdge false, positions 0, 3 and 6 return here and keep the
			// offsets that super left in outRect.
			if (!includeEdge && itemPosition % spanCount == 0) {
				return;
			}
			outRect.set(left, top, right, bottom);
		} else if (layoutManager instanceof LinearLayoutManager) {
			if (!includeEdge && itemPosition == 0) {
				return;
			}
			outRect.set(left, top, right, bottom);
		}
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		
		// onDraw runs before the children are drawn, so this color fills the whole list area and
		// shows only where no item covers it, such as in the offsets.
		c.drawColor(backgroundColor);
	}
	
}
