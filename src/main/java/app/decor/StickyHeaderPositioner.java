/*
 * Works out where the sticky header is drawn while the list scrolls. getHeaderOffsets places the
 * header just before the first child it does not cover and never lets it go past the start
 * padding. When a new section's first item comes near, the header is shifted back so the next
 * header appears to push it out. Section starts come from adapter header ids through
 * isHeaderPosition, and children are matched to a section by comparing header View instances from
 * the factory. headerRect and dividerRect are shared scratch rects that every measureHeader call
 * overwrites.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderPositioner {

    private final HeaderRenderer headerDrawer;
    private final Rect headerRect = new Rect();
    /**
     * In the push checks, this holds the current header's measurement while headerRect holds the
     * next header's.
     */
    private final Rect dividerRect = new Rect();
    private final HeaderViewFactory headerViewFactory;
    private final OrientationProvider orientation;
    private final StickyAdapter adapter;

    public StickyHeaderPositioner(StickyAdapter adapter, HeaderViewFactory headerViewFactory, OrientationProvider orientationProvider, HeaderRenderer headerRenderer) {
        this.adapter = adapter;
        this.headerViewFactory = headerViewFactory;
        this.orientation = orientationProvider;
        this.headerDrawer = headerRenderer;
    }

    /**
     * Walks the children in layout order, from the last child back to the first when the layout is
     * reversed. It returns the first child that isChildBeforeHeader rejects, or null if there are
     * no children or the header covers all of them.
     */
    private View findStickyChild(RecyclerView recyclerView, View headerView) {
        boolean reverseLayout = orientation.isReverseLayout(recyclerView);
        int start = reverseLayout ? recyclerView.getChildCount() - 1 : 0;
        int end = reverseLayout ? -1 : recyclerView.getChildCount();
        int incr = reverseLayout ? -1 : 1;

        for (int i = start; i != end; i += incr) {
            View child = recyclerView.getChildAt(i);

            if (!isChildBeforeHeader(recyclerView, child, headerView, orientation.getOrientation(recyclerView))) {
                return child;
            }
        }
        return null;
    }

    /**
     * Padding only moves the sticky line when the layout manager clips to padding; otherwise
     * headers stick at the very edge, 0.
     */
    private int getLeftPadding(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            return recyclerView.getPaddingLeft();
        }
        return 0;
    }

    private int getTopPadding(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            return recyclerView.getPaddingTop();
        }
        return 0;
    }

    private boolean isInvalidPosition(int position) {
        return position < 0 || position >= adapter.getItemCount();
    }

    /**
     * Vertical example with zero insets and no padding: a 50 px header above a child whose top is
     * 200 gets top max(150, 0) = 150. Once the child's top reaches 30, the result is max(-20, 0) =
     * 0, so the header stays pinned.
     */
    private void computeHeaderPosition(Rect offset, RecyclerView recyclerView, View headerView, View stickyChild, int orientation) {
        headerDrawer.measureHeader(headerRect, headerView);

        int childLeftWithMargins = stickyChild.getLeft();
        int childTopWithMargins = stickyChild.getTop();

        int leftMargin = 0;
        int topMargin = 0;
        ViewGroup.LayoutParams params = stickyChild.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            leftMargin = marginParams.leftMargin;
            topMargin = marginParams.topMargin;
        }

        // Start margins are removed so the header lines up with the child's margin box rather than
        // its view bounds.
        int childLeft = childLeftWithMargins - leftMargin;
        int childTop = childTopWithMargins - topMargin;

        int top, left;
        if (orientation == LinearLayoutManager.VERTICAL) {
            left = childLeft + headerRect.left;
            top = Math.max(childTop - headerView.getHeight() - headerRect.bottom, getTopPadding(recyclerView) + headerRect.top);
        } else {
            top = childTop + headerRect.top;
            left = Math.max(childLeft - headerView.getWidth() - headerRect.right, getLeftPadding(recyclerView) + headerRect.left);
        }
        offset.set(left, top, left + headerView.getWidth(), top + headerView.getHeight());
    }

    /**
     * True only when the sticky child starts a new section and the slot its header would take
     * begins before the current header's far edge plus spacing. A new section here means an index
     * above 0 that isHeaderPosition accepts. Vertical example with no padding or insets: a child
     * top of 120, a next header 50 px tall and a current header bottom of 80 give 70 < 80, so the
     * header is pushed.
     */
    private boolean isHeaderPushed(RecyclerView recyclerView, View headerView) {
        View stickyChild = findStickyChild(recyclerView, headerView);
        int index = recyclerView.getChildAdapterPosition(stickyChild);
        if (index == RecyclerView.NO_POSITION) {
            return false;
        }

        // next view is a header
        boolean reverse = orientation.isReverseLayout(recyclerView);
        if (index > 0 && isHeaderPosition(index, reverse)) {
            View nextHeader = headerViewFactory.getHeaderView(recyclerView, index);
            headerDrawer.measureHeader(headerRect, nextHeader);
            headerDrawer.measureHeader(dividerRect, headerView);
            if (orientation.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
                if (stickyChild.getTop() - headerRect.bottom - nextHeader.getHeight() - headerRect.top <
                        recyclerView.getPaddingTop() + headerView.getBottom() + dividerRect.top + dividerRect.bottom) {
                    return true;
                }
            } else {
                if (stickyChild.getLeft() - headerRect.right - nextHeader.getWidth() - headerRect.left <
                        recyclerView.getPaddingLeft() + headerView.getRight() + dividerRect.left + dividerRect.right) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the current header covers the child. The child must map to an adapter position,
     * share the same header View instance, and start no further than the header's far edge plus
     * spacing and clip padding. Vertical example with no padding or insets and a 50 px header at
     * 0,0: a child at top 20 is covered, one at top 60 is not.
     */
    private boolean isChildBeforeHeader(RecyclerView recyclerView, View child, View header, int orientation) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        headerDrawer.measureHeader(headerRect, header);

        int index = recyclerView.getChildAdapterPosition(child);
        // A child not yet bound to an adapter position is never covered, so it can become the
        // sticky child.
        if (index == RecyclerView.NO_POSITION) {
            return false;
        }
        // check if child is before or after
        View view = headerViewFactory.getHeaderView(recyclerView, index);
        // A different instance means the child belongs to another section. This relies on the
        // factory returning one cached view per header id.
        if (view != header) {
            return false;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            if (child.getTop() - lp.topMargin > getTopPadding(recyclerView) + header.getBottom() + headerRect.bottom + headerRect.top) {
                return false;
            }
        } else {
            if (child.getLeft() - lp.leftMargin > getLeftPadding(recyclerView) + header.getRight() + headerRect.right + headerRect.left) {
                return false;
            }
        }

        return true;
    }

    /**
     * Moves the offset back by how far the next header's slot has run into the current header.
     * Vertical example with no padding or insets: a child top of 80 and two 50 px headers give 80
     * - 50 - 50 = -20, so offset.top moves up 20 px. A child top of 120 gives 20, and nothing
     * changes. Only top or left is changed, which is all the drawer reads.
     */
    private void adjustForPushedHeader(RecyclerView recyclerView,
                                       int orientation,
                                       Rect offset,
                                       View header,
                                       View stickyChild,
                                       View nextHeader) {

        headerDrawer.measureHeader(headerRect, nextHeader);
        headerDrawer.measureHeader(dividerRect, header);

        if (orientation == LinearLayoutManager.VERTICAL) {
            int listRelativeHeaderBottom = getTopPadding(recyclerView) + dividerRect.top + dividerRect.bottom;
            int listRelativeChildTop = stickyChild.getTop() - nextHeader.getHeight() - headerRect.bottom - headerRect.top - header.getHeight() - listRelativeHeaderBottom;
            if (listRelativeChildTop < listRelativeHeaderBottom) {
                offset.top += listRelativeChildTop;
            }
        } else {
            int listRelativeHeaderRight = getLeftPadding(recyclerView) + dividerRect.left + dividerRect.right;
            int listRelativeChildLeft = stickyChild.getLeft() - nextHeader.getWidth() - headerRect.right - headerRect.left - header.getWidth() - listRelativeHeaderRight;
            if (listRelativeChildLeft < listRelativeHeaderRight) {
                offset.left += listRelativeChildLeft;
            }
        }
    }

    /**
     * A position starts a header block when it is valid, has a non-negative header id, and is
     * either first in layout order or has a different id from the item before it. The item before
     * is position+1 when the layout is reversed and position-1 otherwise. With ids 3, 3, 4,
     * position 2 starts a block and position 1 does not.
     */
    public boolean isHeaderPosition(int position, boolean reverseLayout) {
        if (isInvalidPosition(position)) {
            return false;
        }
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // if there is no next item, this must be the beginning of a header block
        int nextIndex = position + (reverseLayout ? 1 : -1);
        long nextHeaderId = isInvalidPosition(nextIndex) ? -1 : adapter.getHeaderId(nextIndex);

        boolean firstInList = position == (reverseLayout ? adapter.getItemCount() - 1 : 0);
        return (firstInList || headerId != nextHeaderId);
    }

    /**
     * Compares the header view's start edge with the start inset measured for it. A negative
     * header id at the position never counts as stuck.
     */
    public boolean isHeaderStuck(View headerView, int orientation, int headerPosition) {
        headerDrawer.measureHeader(headerRect, headerView);
        int headerTop = (orientation == LinearLayoutManager.VERTICAL) ? headerView.getTop() : headerView.getLeft();
        int stickyPosition = (orientation == LinearLayoutManager.VERTICAL) ? headerRect.top : headerRect.left;
        return headerTop <= stickyPosition && adapter.getHeaderId(headerPosition) >= 0;
    }

    /**
     * computeHeaderPosition must run first, because the push adjustment adds to the offset it
     * sets. The push path runs only when the caller reports the header as stuck.
     */
    public void getHeaderOffsets(Rect offset, RecyclerView recyclerView, View header, View stickyChild, boolean isStuck) {
        // compute the offset, if there is a push the calculated offset
        // (which will be negative) so the Stuck Header pushes it out of the view
        computeHeaderPosition(offset, recyclerView, header, stickyChild, orientation.getOrientation(recyclerView));
        if (isStuck && isHeaderPushed(recyclerView, header)) {
            // The child is looked up again because isHeaderPushed does not return the child it
            // found.
            View pushedHeader = findStickyChild(recyclerView, header);

            int index = recyclerView.getChildAdapterPosition(pushedHeader);
            View nextHeader = headerViewFactory.getHeaderView(recyclerView, index);
            adjustForPushedHeader(recyclerView, orientation.getOrientation(recyclerView), offset, header, pushedHeader, nextHeader);
        }
    }
}
