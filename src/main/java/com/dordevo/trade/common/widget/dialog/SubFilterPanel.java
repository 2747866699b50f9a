/*
 * Shows a filter page listing an IFilterBean's sub-items, with letter section headers and a
 * quick-index bar at the side. The constructor builds the index first: it wraps each sub-item,
 * collects the distinct first letters and sorts both lists. initContentView then creates the
 * adapter over that same wrappers list. The index bar, the scroll listener and the section
 * decoration all locate letters in the shared letters list, so its positions tie them together.
 * Checked state lives in filterBean and rows only read it when bound. The adapter and
 * layoutManager exist only after initContentView, which must run before resetChecked,
 * findLetterPosition or any letter callback.
 */
package com.dordevo.trade.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.section.SectionHeaderDecoration;
import app.section.SectionItem;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;
import com.draledor.stock.ui.dialog.filter.PinyinWrapper;
import com.draledor.stock.ui.widget.QuickIndexBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubFilterPanel extends FilterPage {
    /**
     * Holds the distinct first letters in sorted order. Its indices are the index-bar positions
     * and the section group indices.
     */
    private final ArrayList<String> letters = new ArrayList<>();
    /**
     * Holds the wrapped sub-items in sorted order. It is handed to the adapter in createAdapter,
     * and groupCallback scans it using positions taken from the adapter's data.
     */
    private final List<PinyinWrapper> wrappers = new ArrayList<>();

    private final Context context;
    private final IFilterBean filterBean;
    private LinearLayoutManager layoutManager;
    private HeaderFooterAdapter<PinyinWrapper> adapter;

    protected SubFilterPanel(Context context, IFilterBean filterBean) {
        this.context = context;
        this.filterBean = filterBean;
        // Runs in the constructor so letters is already filled when initContentView gives it to
        // the index bar.
        buildIndex(filterBean.getSubList());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ts_more_sub_filter_layout;
    }

    @Override
    public void resetChecked() {
        // Clears the temporary selection in the bean, then rebinds every row, because each row
        // reads its selected state from the bean in convert.
        filterBean.resetTempCheckedItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cancelChecked() {
    }

    @Override
    public void initContentView(View contentView) {
        final QuickIndexBar qiBar = contentView.findViewById(R.id.sub_index_bar);
        qiBar.setTextColor(R.color.hs_text_primary, R.color.hs_text_second);
        qiBar.setLetters(letters);
        qiBar.setOnLetterChangeListener(letterChangeListener);

        RecyclerView listView = contentView.findViewById(R.id.sub_recycler_view);
        layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        adapter = createAdapter(wrappers);

        SectionHeaderDecoration decoration = new SectionHeaderDecoration(context,
                R.color.hs_text_second, groupCallback);
        decoration.setTextPadding(0.0F);
        decoration.setDividerColor(R.color.hs_foreground);
        listView.addItemDecoration(decoration);
        listView.addItemDecoration(new SpaceItemDecoration());
        // With no item animator, notifyItemChanged after a tap redraws the row in place without
        // the change animation.
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the index bar in step with scrolling. The first visible row's letter is
                // looked up in letters and highlighted; if the top row is under "C", C's bar index
                // becomes current.
                int index = layoutManager.findFirstVisibleItemPosition();
                final PinyinWrapper pinyinWrapper = adapter.getItem(index);
                index = letters.indexOf(pinyinWrapper.firstLetter);
                if (index != -1) {
                    qiBar.setCurrentIndex(index);
                }
            }
        });
    }

    /**
     * Builds header data for one row: the group index in letters, the group name, the group size
     * and the row's offset inside the group. For example, with row letters A, A, B, B, B and
     * position 3, the group is B, gPosition is 2, gSize is 3 and itemPosition is 1.
     */
    private final SectionHeaderDecoration.SectionProvider groupCallback = position -> {
        PinyinWrapper wrapper = adapter.getData().get(position);
        String group = wrapper.firstLetter;
        int gIndex = letters.indexOf(String.valueOf(group));
        int gSize = 0;
        int gPosition;
        // Finds the first row whose letter equals the group's letter.
        for (gPosition = 0; gPosition < wrappers.size(); gPosition++) {
            if (wrappers.get(gPosition).firstLetter.equals(group)) {
                break;
            }
        }
        // group not found: start from the first item
        if (gPosition >= wrappers.size()) {
            gPosition = 0;
        }
        // Counts only the unbroken run of that letter starting at gPosition, so the size covers
        // rows that sit next to each other.
        for (int sIndex = gPosition; sIndex < wrappers.size() && wrappers.get(sIndex).firstLetter.equals(group); sIndex++) {
            gSize++;
        }
        int itemPosition = position - gPosition;
        SectionItem sItem = new SectionItem(gIndex, String.valueOf(group));
        sItem.setSize(gSize);
        sItem.setPosition(itemPosition);
        return sItem;
    };

    private final QuickIndexBar.OnLetterChangeListener letterChangeListener = new QuickIndexBar.OnLetterChangeListener() {
        @Override
        public void onLetterChanged(String letter) {
            // Acts only if some item has the touched letter; letters with no items are ignored.
            for (int i = 0; i < wrappers.size(); i++) {
                PinyinWrapper wrapper = wrappers.get(i);
                if (Objects.equals(letter, wrapper.firstLetter)) {
                    // findLetterPosition then searches the adapter's data for the first row with
                    // that letter.
                    int position = findLetterPosition(wrapper.firstLetter);
                    if (position != -1) {
                        // An offset of 0 puts that row at the top of the visible list.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    break;
                }
            }
        }

        @Override
        public void onReset() {

        }
    };

    /**
     * Returns the first adapter position whose first letter equals the argument, skipping null
     * entries, or -1 if there is none. It reads the adapter, so it is valid only after
     * initContentView.
     */
    public int findLetterPosition(String letter) {
        final List<PinyinWrapper> wrappers = adapter.getData();
        for (int i = 0; i < wrappers.size(); i++) {
            final PinyinWrapper wrapper = wrappers.get(i);
            if (wrapper != null && Objects.equals(letter, wrapper.firstLetter)) {
                return i;
            }
        }
        return -1;
    }


    private HeaderFooterAdapter<PinyinWrapper> createAdapter(List<PinyinWrapper> data) {
        // Each row is inflated from item_filter_check_textview, whose item view convert casts to
        // CustomTextView.
        return new HeaderFooterAdapter<PinyinWrapper>(context, data, R.layout.item_filter_check_textview) {
            @SensorsDataInstrumented
            private void onItemClick(String subTypeCode, ItemViewHolder helper, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // Toggles this code in the bean, then rebinds only this row so it reads its
                // selected state again.
                filterBean.checkedOrUncheckedSubItem(subTypeCode);
                notifyItemChanged(helper.getPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder helper, PinyinWrapper item) {
                final String subTypeCode = item.getSubTypeCode();
                final CustomTextView itemView = (CustomTextView) helper.getItemView();
                itemView.setText(item.getSubTypeName());
                // Selection comes from the bean on every bind instead of being stored in the view,
                // so a recycled view shows the state of its current item.
                itemView.setSelected(filterBean.isSubItemChecked(subTypeCode));
                // The click listener is replaced on each bind, so a recycled view toggles the code
                // of the item it now shows.
                itemView.setOnClickListener(v -> onItemClick(subTypeCode, helper, v));
            }
        };
    }

    private void buildIndex(List<ISubFilterBean> data) {

        for (ISubFilterBean filterBean : data) {
            // Sub-items with a null or empty code are left out, so they get no row and no letter.
            if (TextUtils.isEmpty(filterBean.getSubTypeCode())) {
                continue;
            }
            PinyinWrapper wrapper = new PinyinWrapper(filterBean);
            final String letter = wrapper.firstLetter;
            // The contains check keeps letters free of duplicates, even when many items share a
            // first letter.
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
            wrappers.add(wrapper);
        }

        // Both lists are sorted only after every item is collected; letters use natural String
        // order.
        Collections.sort(wrappers);
        Collections.sort(letters);
    }
}
