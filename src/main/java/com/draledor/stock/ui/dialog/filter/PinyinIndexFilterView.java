/*
 * Shows one filter category as a four-column grid of up to twelve options above a full list sorted
 * by pinyin, with a letter index bar that jumps through the list. Both views read and toggle the
 * same draft in the IFilterBean; each click redraws the other view and runs the optional callback,
 * and submitChecked or cancelChecked later commits or discards that draft. The list's scroll
 * position drives the index bar highlight, and the app bar's collapsed state decides which entry
 * is highlighted. initContentView must run before resetChecked or any click, since it creates both
 * adapters and the layout manager.
 */
package com.draledor.stock.ui.dialog.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.common.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.QuickIndexBar;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.section.SectionHeaderDecoration;
import app.section.SectionItem;
import theme.ThemeManager;

public class PinyinIndexFilterView extends FilterPage {

    private final IFilterBean filterBean;
    private final Runnable callback;

    /**
     * Both adapters are created in initContentView; resetChecked and the click handlers assume it
     * has already run.
     */
    private HeaderFooterAdapter<PinyinWrapper> gridAdapter;
    private HeaderFooterAdapter<PinyinWrapper> listAdapter;
    private LinearLayoutManager layoutManager;

    public PinyinIndexFilterView(IFilterBean filterBean, Runnable callback) {
        this.filterBean = filterBean;
        filterBean.initTempCheckedItems();
        this.callback = callback;

        buildIndex(filterBean.getSubList());
    }

    /**
     * Distinct first letters of coded options in sorted order; these are the index bar entries and
     * the section indices.
     */
    private final ArrayList<String> indexLetters = new ArrayList<>();

    /**
     * 全部子项的拼音包装 -> gridView
     */
    private final ArrayList<PinyinWrapper> wrappers = new ArrayList<>();

    @NonNull
    private HeaderFooterAdapter<PinyinWrapper> createGridAdapter(List<PinyinWrapper> gridViewData, Context context) {
        return new HeaderFooterAdapter<PinyinWrapper>(context, gridViewData, R.layout.item_text_grid_view) {

            @Override
            protected void convert(ItemViewHolder holder, PinyinWrapper item) {
                // The bind-time position is captured for the click handler; the first cell shows
                // as selected only when the draft is empty, and the others when their code is in
                // the draft.
                int position = holder.getPosition();
                String subTypeCode = item.getSubTypeCode();
                CustomTextView itemView = (CustomTextView) holder.getItemView();
                itemView.setText(item.getSubTypeName());
                itemView.setSelected(position == 0 ? filterBean.isNeedCheckedAll()
                        : filterBean.isSubItemChecked(subTypeCode));
                itemView.setOnClickListener(v -> {
                    // An option with an empty code acts as a clear-all cell.
                    if (TextUtils.isEmpty(subTypeCode)) {
                        /*
                         * 编码为空的条目已选中时, 不需要从选中变为不选中状态
                         */
                        if (v.isSelected()) {
                            return;
                        }
                        // Clearing the draft can change every cell, so the whole grid is redrawn.
                        filterBean.resetTempCheckedItems();
                        notifyDataSetChanged();
                    } else {
                        // A coded option toggles itself; cell 0 is redrawn too because its state
                        // depends on whether the draft has become empty.
                        filterBean.checkedOrUncheckedSubItem(subTypeCode);
                        notifyItemChanged(position);
                        notifyItemChanged(0);
                    }
                    // The list shows the same draft, so it is refreshed after every grid click,
                    // and then the callback runs.
                    listAdapter.notifyDataSetChanged();
                    runCallback();
                });
            }

            @Override
            public int getItemCount() {
                // At most 12 cells, three rows of four columns; with 30 options the grid still
                // shows 12.
                return Math.min(getDataSize(), 12);
            }
        };
    }

    private HeaderFooterAdapter<PinyinWrapper> createListAdapter(Context context, List<PinyinWrapper> data) {
        return new HeaderFooterAdapter<PinyinWrapper>(context, data, R.layout.item_filter_check_textview) {

            @Override
            protected void convert(ItemViewHolder holder, PinyinWrapper item) {
                String subTypeCode = item.getSubTypeCode();
                CustomTextView itemView = (CustomTextView) holder.getItemView();
                itemView.setText(item.getSubTypeName());
                itemView.setSelected(filterBean.isSubItemChecked(subTypeCode));
                itemView.setOnClickListener(v -> {
                    // Toggles the code in the shared draft, then redraws this row and the whole
                    // grid, whose first cell and matching option mirror the change.
                    filterBean.checkedOrUncheckedSubItem(subTypeCode);
                    notifyItemChanged(holder.getPosition());
                    gridAdapter.notifyDataSetChanged();
                    runCallback();
                });
            }
        };
    }

    private void initGridView(View view, List<PinyinWrapper> data) {
        Context context = view.getContext();
        RecyclerView gridView = view.findViewById(R.id.header_recycler);
        // Four columns, matched by the span count passed to the spacing decoration below, with 7dp
        // gaps.
        gridView.setLayoutManager(new GridLayoutManager(context, 4));
        gridAdapter = createGridAdapter(data, context);
        // With no item animator, notifyItemChanged swaps the selected state without the default
        // change animation.
        gridView.setItemAnimator(null);
        gridView.addItemDecoration(new GridSpacingDecoration(
                4, UiUtil.dipToPxInt(7), false, true));
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Wraps each option in source order and collects the index letters.
     */
    private void buildIndex(List<ISubFilterBean> source) {
        Set<String> letters = new HashSet<>();
        for (ISubFilterBean temp : source) {
            PinyinWrapper wrapper = new PinyinWrapper(temp);
            // Options with an empty code are still wrapped but add no index letter.
            if (!TextUtils.isEmpty(temp.getSubTypeCode())) {
                letters.add(wrapper.firstLetter);
            }
            wrappers.add(wrapper);
        }
        // The set drops repeated letters and the sort orders them, e.g. initials starting with b,
        // a, b give [a, b].
        indexLetters.addAll(letters);
        Collections.sort(indexLetters);
    }

    private boolean appBarCollapsed;

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Collapsed once the offset reaches the full scroll range, e.g. with a range of 240,
        // offset -240 is collapsed and -100 is not.
        appBarCollapsed = Math.abs(offset) >= appBarLayout.getTotalScrollRange();
    }

    private void runCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void cancelChecked() {
        filterBean.cancelCheckedItems();
    }

    @Override
    public void submitChecked() {
        filterBean.submitCheckedItems();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_filter_dialog_more_than_max;
    }

    private String topTitle;
    private String bottomTitle;

    @Override
    public void resetChecked() {
        // Clears the draft codes and range, then redraws both views.
        filterBean.resetTempCheckedItems();
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    private AppBarLayout appBarLayout;

    @Override
    public void initContentView(View view) {
        Context context = view.getContext();
        appBarLayout = view.findViewById(R.id.appbar_layout);
        // The cast picks one of AppBarLayout's listener overloads for the lambda.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) ->
                onAppBarOffsetChanged(appBarLayout, offset));

        // The grid receives the wrappers list itself, before the sort below.
        initGridView(view, wrappers);

        /*
         * 去掉首项后排序 -> 底下列表
         */
        List<PinyinWrapper> listViewData = wrappers.subList(1, wrappers.size());
        // subList is a view, so sorting it reorders wrappers from index 1 on and groups options by
        // first letter, which the section provider needs; wrappers must hold at least one element,
        // or subList(1, 0) throws.
        Collections.sort(listViewData);
        RecyclerView listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        // Posted so the scroll to the top runs after the list's first layout.
        listView.post(() -> listView.scrollToPosition(0));
        listAdapter = createListAdapter(context, listViewData);
        listView.setAdapter(listAdapter);

        final int muted = R.color.hs_text_second;
        // Section headers come from indexProvider and are drawn in the muted text color.
        SectionHeaderDecoration itemDecoration = new SectionHeaderDecoration(
                context, muted, indexProvider);
        itemDecoration.setTextPadding(0);
        itemDecoration.setDividerColor(R.color.hs_foreground);
        listView.addItemDecoration(itemDecoration);
        listView.addItemDecoration(new SpaceItemDecoration());

        listView.setItemAnimator(null);
        final int primary = R.color.hs_text_primary;
        QuickIndexBar indexBar = view.findViewById(R.id.index_bar);
        indexBar.setTextColor(primary, muted);
        // The index bar's icon pair depends on night mode and is passed as {unselected, selected}
        // along with the letters.
        @DrawableRes int unselect, selected;
        if (ThemeManager.getInstance().isNightMode()) {
            unselect = R.drawable.icon_area_hot_unselected_night;
            selected = R.drawable.icon_area_hot_selected_night;
        } else {
            unselect = R.drawable.icon_area_hot_unselected;
            selected = R.drawable.icon_area_hot_selected;
        }
        indexBar.setPaintTargets(
                indexLetters, new int[]{unselect, selected});
        indexBar.setOnLetterChangeListener(letterListener);

        // Titles are set only when non-empty; otherwise the views keep their existing text.
        if (!TextUtils.isEmpty(topTitle)) {
            TextView tvTopTitle = view.findViewById(R.id.cm_tv_top_title);
            tvTopTitle.setText(topTitle);
        }

        if (!TextUtils.isEmpty(bottomTitle)) {
            TextView tvBottomTitle = view.findViewById(R.id.cm_tv_bottom_title);
            tvBottomTitle.setText(bottomTitle);
        }

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // While the app bar is not fully collapsed, the first index entry stays
                // highlighted.
                if (!appBarCollapsed) {
                    indexBar.setCurrentIndex(0);
                    return;
                }

                // Otherwise the first visible row's letter picks the entry, e.g. letters [a, b, c]
                // and a row starting with c give index 2; a letter missing from the index leaves
                // the highlight unchanged.
                int position = layoutManager.findFirstVisibleItemPosition();
                PinyinWrapper wrapper = listAdapter.getItem(position);
                int index = indexLetters.indexOf(wrapper.firstLetter);
                if (index != -1) {
                    indexBar.setCurrentIndex(index);
                }
            }
        });
    }

    /**
     * Linear scan of the list data for the first row with this letter, skipping null rows,
     * returning -1 if none, e.g. rows a, a, b and "b" give 2.
     */
    public int findLetterPosition(String letter) {
        List<PinyinWrapper> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            PinyinWrapper wrapper = data.get(i);
            if (wrapper == null) {
                continue;
            }
            if (Objects.equals(letter, wrapper.firstLetter)) {
                return i;
            }
        }
        return -1;
    }

    private final QuickIndexBar.OnLetterChangeListener letterListener = new QuickIndexBar.OnLetterChangeListener() {
        @Override
        public void onLetterChanged(String letter) {
            // The placeholder entry jumps to the top and expands the app bar, both without
            // animation.
            if ("ICON_PLACE_HOLDER".equals(letter)) {
                layoutManager.scrollToPositionWithOffset(0, 0);
                appBarLayout.setExpanded(true, false);
                return;
            }

            // The loop only checks that some option has this letter; on the first match it looks
            // up the list position and stops, even if no position is found.
            for (PinyinWrapper item : wrappers) {
                if (!Objects.equals(letter, item.firstLetter)) {
                    continue;
                }
                int position = findLetterPosition(item.firstLetter);
                if (position != -1) {
                    // The app bar collapses first, then the row is scrolled to offset 0 so its
                    // section starts at the top of the list.
                    appBarLayout.setExpanded(false, false);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            }
        }

        @Override
        public void onReset() {

        }
    };

    private final SectionHeaderDecoration.SectionProvider indexProvider = new SectionHeaderDecoration.SectionProvider() {
        @Override
        public SectionItem getSection(int position) {
            // Builds the header data for one row from the contiguous run of rows sharing its
            // letter, which relies on the list being sorted.
            List<PinyinWrapper> data = listAdapter.getData();
            String currentLetter = data.get(position).firstLetter;
            int index = indexLetters.indexOf(String.valueOf(currentLetter));
            int firstValueIndex = 0;
            // Finds the first row with this letter.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).firstLetter.equals(currentLetter)) {
                    firstValueIndex = i;
                    break;
                }
            }

            int size = 0;
            // Counts the run from that row until a different letter appears.
            for (int i = firstValueIndex; i < data.size(); i++) {
                if (data.get(i).firstLetter.equals(currentLetter)) {
                    ++size;
                } else {
                    break;
                }
            }

            // Example: row letters a, a, b, b, b, c and position 3 give letter b, first row 2,
            // size 3 and position 1 within the section; the section index is b's place in
            // indexLetters.
            int adjustPosition = position - firstValueIndex;
            SectionItem item = new SectionItem(index, String.valueOf(currentLetter));
            item.setSize(size);
            item.setPosition(adjustPosition);
            return item;
        }
    };
}
