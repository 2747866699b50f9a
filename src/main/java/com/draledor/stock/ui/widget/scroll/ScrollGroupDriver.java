/*
 * Holds the registered views in a list. Registering binds a view to this driver once, but always
 * moves the view to the saved position. Scrolling is passed on to every view except the attached
 * one.
 */
package com.draledor.stock.ui.widget.scroll;

import java.util.ArrayList;
import java.util.List;

public class ScrollGroupDriver extends ScrollDriver {
    /**
     * Kept in insertion order, with no duplicates because of the contains check.
     */
    private final List<ScrollItemRecyclerView> views = new ArrayList<>();

    public ScrollGroupDriver(ScrollItemBuilder builder) {
        this(builder, 0);
    }

    public ScrollGroupDriver(ScrollItemBuilder builder, int initPosition) {
        super(builder, initPosition);
    }

    @Override
    public void registerView(ScrollItemRecyclerView view) {
        if (!views.contains(view)) {
            views.add(view);
            // Only the first registration binds the pool and loads the builder's data.
            view.setDriver(this, builder);
        }
        // Runs for a view that is already registered too, for example one added again through
        // watchChildViews, so it lines up with the group.
        restorePosition(view);
    }

    @Override
    public List<ScrollItemRecyclerView> getViews() {
        return views;
    }

    @Override
    public void scrollOthers(int dx, int dy) {
        for (ScrollItemRecyclerView view : views) {
            if (view == currentView) {
                continue;
            }
            // The other views do not pass this on, because their onScrolled relays only when they
            // are the attached view.
            view.scrollBy(dx, dy);
        }
    }

    @Override
    public void unregisterView(ScrollItemRecyclerView view) {
        // Does not clear currentView or the view's driver reference, and a view that is not in the
        // list is ignored.
        views.remove(view);
    }

}
