package screener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits the spacing across columns so every column ends up the same width. With spanCount 3,
 * spacing 30 and includeEdge true, the columns get left/right of 30/10, 20/20 and 10/30, so each
 * column totals 40. Without the edge they get 0/20, 10/10 and 20/0, so each totals 20.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge; //是否需要第一列左边和最后一列的右边有空白

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //① 获取 item 的属性 ( 在 RecyclerView 中的位置，第几列？)
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        // The column comes only from the item position, so every item is assumed to fill
        // exactly one cell, in adapter order.
        int column = position % spanCount; // item column

        if (includeEdge) {
            //③ 需要第一列左边和最后一列的右边有空白  {spacing - column * spacing/ spanCount} <------> {(column + 1) * spacing / spanCount}
            //  （1）此时 左边 spacing = 完全空白的 spacing - spacing 在各列分配的大小        spacing:(完全空白的)列间距  spanCount:（列数）
            outRect.left = spacing - column * spacing / spanCount;
            //  （2）右边 spacing = (column +1) * ((1f/ spanCount)*spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            //④ 第一行 top 有空白
            if (position < spanCount) { // top edge
                // Only the first row gets a top gap, because every row already gets a bottom gap.
                // This avoids doubled spacing between rows.
                outRect.top = spacing;
            }
            //⑤ 每一行底部有空白
            outRect.bottom = spacing; // item bottom
        } else {
            //② 不需要第一列左边和最后一列的右边有空白
            //  （1）左边 spacing = column * spacing / spanCount
            outRect.left = column * spacing / spanCount;
            //  （2）右边 spacing = spacing - (column + 1) * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            //④ 非第一行 top 有空白
            if (position >= spanCount) {
                // Without edges, the gap goes above every row except the first, and no bottom gap
                // is added.
                outRect.top = spacing; // item top
            }
        }


    }
}
