/*
 * Reserves headerHeight above the first item of each group, then draws a header view over the list
 * for every group that has an item on screen. The header is pinned to the top while its group
 * scrolls and is pushed up when the group's last item leaves. The HeaderProvider gives a group
 * name for each adapter position. A change of name between neighbouring positions starts a group,
 * and a null name means the item has no header. Instances come only from Builder2, which can
 * replace the default height of 80.
 */
package com.draledor.controls.recyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组列表在滚动时置顶显示分组标签
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	private HeaderProvider headerProvider;
	/**
	 * Used for the reserved top offset, for the header's layout height and for the pinned
	 * position, so all three stay the same.
	 */
	private int headerHeight = 80;
	/**
	 * When false, the header is right-aligned by its measured width inside the padded area.
	 */
	private boolean alignLeft = true;
	
	public interface HeaderProvider {
		String getGroupName(int position);
		View createHeaderView(int position);
	}
	
	public static class Builder2 {
		StickyHeaderDecoration decoration;
		
		private Builder2(HeaderProvider headerProvider) {
			decoration = new StickyHeaderDecoration(headerProvider);
		}
		
		public static Builder2 of(HeaderProvider headerProvider) {
			return new Builder2(headerProvider);
		}
		public StickyHeaderDecoration build() {
			return decoration;
		}
		
		public Builder2 setHeaderHeight(int h) {
			decoration.headerHeight = h;
			return this;
		}
	}
	
	private StickyHeaderDecoration(HeaderProvider headerProvider) {
		this.headerProvider = headerProvider;
	}
	
	private String queryGroupName(int position) {
		return headerProvider != null ? headerProvider.getGroupName(position) : null;
	}
	
	private View queryHeaderView(int position) {
		return headerProvider != null ? headerProvider.createHeaderView(position) : null;
	}
	
	/**
	 * TextUtils.equals treats two null names as equal, so a run of ungrouped items does not count
	 * as a new group.
	 */
	private boolean isGroupStart(int position) {
		if (position == 0) {
			return true;
		}
		String prev = queryGroupName(position - 1);
		String current = queryGroupName(position);
		return !TextUtils.equals(prev, current);
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		String group = queryGroupName(position);
		// Items with no group keep the offsets from super and get no header space.
		if (group == null) {
			return;
		}
		
		if (position == 0 || isGroupStart(position)) {
			outRect.top = headerHeight;
		} else {
			outRect.top = 0;
		}
	}
	
	@Override
	public void onDrawOver(Canvas g, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(g, parent, state);
		
		final int count = state.getItemCount();
		final int childCount = parent.getChildCount();
		final int headerLeft = parent.getPaddingLeft();
		final int headerRight = parent.getWidth() - parent.getPaddingRight();
		String prevGroup = null;
		// prevGroup holds the group of the previous visible child, so only the first visible child
		// of each group draws a header. A child with a null group resets prevGroup to null.
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(child);
			
			final String curGroup = queryGroupName(position);
			if (curGroup == null || TextUtils.equals(curGroup, prevGroup)) {
				prevGroup = curGroup;
				continue;
			}
			
			// The header's bottom edge follows the child's top but never goes above headerHeight,
			// so a header whose first item has scrolled off stays pinned to the top.
			int top = Math.max(headerHeight, child.getTop());
			
			// 恰好到下一个分组显示时，将上一个分组的头推出
			if (position + 1 < count) {
				String nextGroup = queryGroupName(position + 1);
				if (!curGroup.equals(nextGroup) && top > child.getBottom()) {
					top = child.getBottom();
				}
			}
			
			View header = queryHeaderView(position);
			if (header == null) {
				// A null header also stops drawing for all later children in this pass.
				return;
			}
			// The header is never attached to the window, so it gets layout params and is measured
			// and laid out here before its drawing cache can be built.
			header.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight));
			header.setDrawingCacheEnabled(true);
			header.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, headerRight, headerHeight);
			header.buildDrawingCache();
			
			// Drawn at top minus headerHeight so that the header's bottom edge lands on top.
			g.drawBitmap(header.getDrawingCache(),
					(alignLeft ? 0 : headerRight - header.getMeasuredWidth()) + headerLeft,
					top - headerHeight,
					null);
			
			prevGroup = curGroup;
		}
		
	}
	
}
