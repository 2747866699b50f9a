/*
 * Builds a two-list filter page where subclasses supply both adapters, and the right adapter's
 * group headers are drawn as sticky headers by a HeaderItemDecoration. initContentView must run
 * first, since the init methods use the recyclers it looks up. Once the user has touched the right
 * list, each of its scrolls moves the left list to the right list's first visible position and
 * passes that position to onFirstVisibleItemChanged.
 */
package com.draledor.stock.ui.dialog.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.common.R;
import com.draledor.controls.recyclerView.CenterLayoutManager;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.recyclerView.TopLayoutManager;

import adapter.HeaderFooterAdapter;
import app.decor.HeaderItemDecoration;
import app.decor.StickyAdapter;

import java.util.List;

public abstract class DualListFilterContent<E> extends FilterPage {

    protected RecyclerView leftRecycler;
    protected LinearLayoutManager leftLayoutManager;
    public HeaderFooterAdapter<E> leftAdapter;

    protected RecyclerView rightRecycler;
    protected LinearLayoutManager rightLayoutManager;
    public RightTypeAdapter rightAdapter;


    /**
     * Requires leftRecycler to be set. Disabling nested scrolling stops it passing scrolls to a
     * nested-scrolling parent, and a null item animator turns off change animations.
     */
    private void initLeftList(Context context) {
        leftLayoutManager = new CenterLayoutManager(context);
        leftRecycler.setLayoutManager(leftLayoutManager);
        leftRecycler.addItemDecoration(new SpaceItemDecoration());
        leftAdapter = createLeftAdapter(context);
        leftRecycler.setAdapter(leftAdapter);
        leftRecycler.setNestedScrollingEnabled(false);
        leftRecycler.setItemAnimator(null);
    }

    protected abstract HeaderFooterAdapter<E> createLeftAdapter(Context context);

    // Keeps the left list in step with the right list once the user has touched it
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            // onScrolled also fires for scrolls not caused by touch, so until the first touch the
            // left list and the subclass are left alone.
            if (!userTouched) {
                return;
            }
            // The same index is used in both lists, so positions are assumed to line up one to
            // one: right item 5 at the top scrolls the left list to its item 5.
            int index = rightLayoutManager.findFirstVisibleItemPosition();
            leftRecycler.smoothScrollToPosition(index);
            onFirstVisibleItemChanged(index);
        }
    };

    protected abstract void onFirstVisibleItemChanged(int itemIndex);

    /**
     * Set true by the right list's touch listener and read by scrollListener; this class only ever
     * sets it to true, but subclasses can reset it because it is protected.
     */
    protected boolean userTouched;

    /**
     * The adapter has to exist before the decoration is built from it. The touch listener returns
     * false, so the RecyclerView still gets every event and scrolls normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRightList(Context context) {
        rightRecycler.setNestedScrollingEnabled(false);
        rightLayoutManager = new TopLayoutManager(context);
        rightRecycler.setLayoutManager(rightLayoutManager);
        rightAdapter = createRightAdapter(context);
        rightDecoration = new HeaderItemDecoration(rightAdapter);
        rightRecycler.addItemDecoration(rightDecoration);

        rightRecycler.setAdapter(rightAdapter);

        rightRecycler.setOnTouchListener((view, motionEvent) -> {
            userTouched = true;
            return false;
        });

        rightRecycler.addOnScrollListener(scrollListener);
    }

    protected abstract RightTypeAdapter createRightAdapter(Context context);

    protected HeaderItemDecoration rightDecoration;

    @Override
    public int getLayoutResId() {
        return R.layout.more_filter_content_layout;
    }

    @Override
    public void initContentView(View rootView) {
        Context context = rootView.getContext();
        leftRecycler = rootView.findViewById(R.id.left_recycler);
        initLeftList(context);
        rightRecycler = rootView.findViewById(R.id.right_recycler);
        initRightList(context);
    }

    /**
     * Inner, not static, so it needs an enclosing page and shares its element type E; it builds
     * and binds header views for StickyAdapter, taking header text from getTypeName2.
     */
    public abstract class RightTypeAdapter extends HeaderFooterAdapter<E> implements StickyAdapter<HeaderFooterAdapter.Holder> {

        public RightTypeAdapter(Context context, List<E> datas, int itemLayoutResId) {
            super(context, datas, itemLayoutResId);
        }

        @Override
        public void bindHeaderViewHolder(Holder holder, int realPosition) {
            TextView typeTv = holder.helper.findView(R.id.main_type);
            typeTv.setText(getTypeName2(realPosition));

        }

        @Override
        public Holder createHeaderViewHolder(ViewGroup parentGroup) {
            LayoutInflater inflater = LayoutInflater.from(parentGroup.getContext());
            View itemView = inflater.inflate(R.layout.more_filter_header_ayout, parentGroup, false);
            return new Holder(itemView);
        }

        protected abstract String getTypeName2(int realPosition);

    }
}
