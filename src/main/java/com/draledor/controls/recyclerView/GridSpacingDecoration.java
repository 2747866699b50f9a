/*
 * Splits one spacing value across the columns of a grid by giving each item left and right offsets
 * worked out from its column index. The reverse flag changes the split, and includeBottom also
 * adds the spacing below each item.
 */
package com.draledor.controls.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean reverse;
	private boolean includeBottom;
	
	public GridSpacingDecoration(int spanCount, int spacing, boolean reverse) {
		this(spanCount, spacing, reverse, false);
	}
	
	public GridSpacingDecoration(int spanCount, int spacing, boolean reverse, boolean includeBottom) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.reverse = reverse;
		this.includeBottom = includeBottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// When the adapter position is unknown, the layout position is used so that the column
		// still matches where the view is placed.
		if (position == RecyclerView.NO_POSITION) {
			position = parent.getChildLayoutPosition(view);
		}
		// Assumes each item takes exactly one span.
		int column = position % spanCount;

		// 将列间距按列平均分配到每个item的左右两侧
		if (reverse) {
			// With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 2 gets
			// left 10 and right 30, and neighbours still add up to 30.
			outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;
		} else {
			// With spanCount 3 and spacing 30, columns 0, 1 and 2 get (left, right) of (0, 20),
			// (10, 10) and (20, 0), so each gap between columns totals 30 and the outer edges get
			// none.
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
		}
		
		if (includeBottom) {
			// Only the bottom is set, so the top stays at 0 and rows are separated only below.
			outRect.bottom = spacing;
		}
	}
	
}
