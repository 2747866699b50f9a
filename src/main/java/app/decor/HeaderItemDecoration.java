/*
 * Reserves space above or beside header items in a RecyclerView and draws their headers over the
 * list, including headers that stay stuck. The public constructor builds one orientation provider,
 * sizer, drawer and caching header factory, and passes the same instances to a positioner. The
 * drawer, positioner and decoration therefore agree on orientation and on the header views. Layout
 * first asks the positioner whether a position is a header and sizes the gap from the header view.
 * Drawing then asks the positioner where each header frame goes and hands it to the drawer.
 */
package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Frames keyed by adapter position, reused across draw passes so each position allocates its
     * Rect only once.
     */
    private final SparseArray<Rect> headerRects;
    private final StickyAdapter adapter;
    private final OrientationProvider measurer;
    /**
     * Scratch rectangle written by sizer.measure inside applyOffset; it is only read there, right
     * after measuring.
     */
    private final Rect tempRect = new Rect();
    private final StickyHeaderPositioner decorationHelper;
    private final HeaderViewFactory headerProvider;
    private final ItemSizer sizer;
    private final StickyHeaderDrawer drawer;

    public HeaderItemDecoration(StickyAdapter adapter) {
        this(adapter, new LinearOrientationProvider(), new ItemSizer());
    }

    /**
     * The delegating constructors exist so that later collaborators can be built from earlier
     * ones, for example the factory and positioner from the shared measurer.
     */
    private HeaderItemDecoration(StickyAdapter adapter,
                                 OrientationProvider measurer,
                                 ItemSizer sizer) {
        this(adapter, measurer, sizer,
                new StickyHeaderDrawer(measurer),
                new CachingHeaderViewFactory(adapter, measurer));
    }

    private HeaderItemDecoration(StickyAdapter adapter,
                                 OrientationProvider measurer,
                                 ItemSizer sizer,
                                 StickyHeaderDrawer drawer,
                                 HeaderViewFactory headerProvider) {
        this(adapter, drawer, measurer, sizer, headerProvider,
                new StickyHeaderPositioner(adapter, headerProvider, measurer, sizer));
    }

    private HeaderItemDecoration(StickyAdapter adapter,
                                 StickyHeaderDrawer drawer,
                                 OrientationProvider measurer,
                                 ItemSizer sizer,
                                 HeaderViewFactory headerProvider,
                                 StickyHeaderPositioner helper) {
        this.headerRects = new SparseArray<>();
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.measurer = measurer;
        this.drawer = drawer;
        this.sizer = sizer;
        this.decorationHelper = helper;
    }

    /**
     * Adds space only in front of header items; all other items keep the default offsets set by
     * super.
     */
    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Views being removed or not yet bound have no adapter position, so they get no header
        // space.
        if (position == RecyclerView.NO_POSITION)
            return;

        if (decorationHelper.isHeaderPosition(position, measurer.isReverseLayout(parent))) {
            View headerView = getHeaderView(parent, position);
            applyOffset(outRect, headerView, measurer.getOrientation(parent));
        }
    }

    /**
     * Walks the attached children and draws a header for each one that is a header position or
     * that the positioner reports as stuck.
     */
    @Override
    public void onDrawOver(Canvas c,
                           RecyclerView parent,
                           RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int childCount = parent.getChildCount();
        // With no children or an empty adapter there is nothing to position, so drawing stops
        // before any header is requested.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);

            if (adapterPos != RecyclerView.NO_POSITION) {
                boolean hasStickyHeader = decorationHelper.isHeaderStuck(child,
                        measurer.getOrientation(parent),
                        adapterPos);

                if (hasStickyHeader || decorationHelper.isHeaderPosition(adapterPos, measurer.isReverseLayout(parent))) {
                    View header = headerProvider.getHeaderView(parent, adapterPos);

                    Rect frame = headerRects.get(adapterPos);
                    if (frame == null) {
                        frame = new Rect();
                        headerRects.put(adapterPos, frame);
                    }
                    // The positioner fills the reused frame in place, using the child and whether
                    // the header is stuck, before the drawer paints the header into it.
                    decorationHelper.getHeaderOffsets(frame,
                            parent,
                            header,
                            child,
                            hasStickyHeader);
                    drawer.drawHeader(parent, c, header, frame);
                }
            }
        }
    }

    /**
     * Only the side facing the header is set: top for vertical lists, left otherwise. For example,
     * a header 40 px high with tempRect.top 8 and tempRect.bottom 4 gives rect.top = 52.
     */
    private void applyOffset(Rect rect, View headerView, int orientation) {
        sizer.measure(tempRect, headerView);

        if (orientation == LinearLayoutManager.VERTICAL) {
            rect.top = headerView.getHeight() + tempRect.top + tempRect.bottom;
        } else {
            rect.left = headerView.getWidth() + tempRect.left + tempRect.right;
        }
    }

    /**
     * Also used by getItemOffsets, so sizing and drawing fetch header views from the same factory.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeaderView(parent, position);
    }

}
