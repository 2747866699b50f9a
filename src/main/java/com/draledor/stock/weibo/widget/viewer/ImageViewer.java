/*
 * Wraps a single ViewPager that fills the frame. Each watch call installs a fresh adapter whose
 * pages are ImageDrawee views tagged with their index, wired to the click and long-press listeners
 * and filled by the loader. The item-changed listener is called from a posted step that finds the
 * page among the pager's children by its tag. This happens both on a page change and when watch
 * opens on the page that is already current. The page count is fixed from images when watch runs,
 * and each page reads its source and the loader only when it is created.
 */
package com.draledor.stock.weibo.widget.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.draledor.stock.weibo.widget.viewer.listener.OnItemClickListener;
import com.draledor.stock.weibo.widget.viewer.listener.OnItemLongPressListener;
import com.draledor.stock.weibo.widget.viewer.viewpager.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager of pictures: set the pictures and a loader, then watch(position) opens on
 * that picture. Taps, long presses and page changes go to the listeners. Pages are not dragged
 * out, so the drag listener is kept but never told.
 */
public class ImageViewer extends FrameLayout {

    /** The picture now shown. */
    public interface OnItemChangedListener {
        /**
         * view is null when no current child of the pager carries that index as its tag.
         */
        void onItemChanged(int position, ImageDrawee view);
    }

    /** The drag state of the shown picture. */
    public interface OnDragStatusListener {
        void onDragStatusChanged(int status);
    }

    private final ViewPager pager;
    /**
     * A copy of the list given to imageData, which pages index into when they are created.
     */
    private final List<String> images = new ArrayList<>();
    private ImageLoader loader;
    private OnItemChangedListener onItemChangedListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongPressListener onItemLongPressListener;
    private OnDragStatusListener onDragStatusListener;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on a later message of the UI thread, after the pager has finished handling
                // the selection.
                pager.post(() -> notifyItemChanged(position));
            }
        });
    }

    public ImageViewer overlayStatusBar(boolean overlay) {
        // Overlaying means the viewer does not fit system windows, so it can draw under the status
        // bar.
        setFitsSystemWindows(!overlay);
        return this;
    }

    public ImageViewer imageData(List<String> urls) {
        // clear followed by addAll copies the entries, so later changes to the caller's list do
        // not reach the viewer. A null list leaves it empty.
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        return this;
    }

    /** The index label is drawn by the page's own top bar, so nothing is shown here. */
    public ImageViewer showIndex(boolean show) {
        return this;
    }

    public ImageViewer imageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public void watch(int position) {
        // A new adapter each time drops every existing page and creates the pages again.
        pager.setAdapter(new ImagePagerAdapter(images.size()) {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageDrawee page = new ImageDrawee(container.getContext());
                // The tag is the index boxed as an Integer, which pageAt compares with equals.
                page.setTag(index);
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, page);
                    }
                });
                // With no listener this returns false, so the long press stays unhandled.
                page.setOnLongClickListener(v -> onItemLongPressListener != null
                        && onItemLongPressListener.onItemLongPress(index, page));
                if (loader != null) {
                    loader.displayImage(index, images.get(index), page);
                }
                container.addView(page);
                return page;
            }
        });
        // Read before jumping, because ViewPager reports no page selection when the item does not
        // change. Example: after the adapter is set the current item is 0, so watch(0) reports the
        // change by hand below.
        boolean unchanged = pager.getCurrentItem() == position;
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(position, false);
        if (unchanged) {
            pager.post(() -> notifyItemChanged(position));
        }
    }

    private void notifyItemChanged(int position) {
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(position, pageAt(position));
        }
    }

    private ImageDrawee pageAt(int position) {
        // A linear search over the pages the pager currently holds as children. An index outside
        // them gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof ImageDrawee && Integer.valueOf(position).equals(child.getTag())) {
                return (ImageDrawee) child;
            }
        }
        return null;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener listener) {
        this.onItemLongPressListener = listener;
    }

    public void setOnDragStatusListener(OnDragStatusListener listener) {
        this.onDragStatusListener = listener;
    }
}
