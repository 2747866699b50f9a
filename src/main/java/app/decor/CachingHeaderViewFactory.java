/*
 * Builds one header view per adapter header id and caches it, so every position with the same id
 * gets the same View instance. On a cache miss it has the adapter create a holder and bind it for
 * the requested position, keeps only the holder's itemView, and measures and lays it out against
 * the RecyclerView's size and padding. StickyHeaderPositioner tells sections apart by comparing
 * these instances by identity.
 */
package app.decor;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CachingHeaderViewFactory implements HeaderViewFactory {

    /**
     * Keyed by header id. Nothing in this class removes entries, so a header stays bound to the
     * position that first produced it.
     */
    private final LongSparseArray<View> headerCache = new LongSparseArray<>();
    private final StickyAdapter adapter;
    private final OrientationProvider orientation;

    public CachingHeaderViewFactory(StickyAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientation = orientationProvider;
    }

    @Override
    public View getHeaderView(RecyclerView lv, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerCache.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.createHeaderViewHolder(lv);
            adapter.bindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // if the adapter didn't give us layout params, make some
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(params);
            }
            int widthSpec, heightSpec;
            // The scrolling axis is left UNSPECIFIED so the header takes its natural length, while
            // the cross axis is pinned to the list's size.
            if (orientation.getOrientation(lv) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // Padding is taken off here. For a 1080 px wide list with 16 px padding on each side,
            // MATCH_PARENT width gives an exact 1048 px spec and WRAP_CONTENT gives at most 1048
            // px.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, lv.getPaddingLeft() + lv.getPaddingRight(), params.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, lv.getPaddingTop() + lv.getPaddingBottom(), params.height);

            header.measure(childWidth, childHeight);
            // The header is laid out at 0,0 and StickyHeaderDrawer moves it into place with a
            // canvas translation. For these headers, getBottom and getRight therefore equal the
            // measured height and width.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, header);
        }
        return header;
    }
}
