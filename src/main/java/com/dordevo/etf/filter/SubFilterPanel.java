/*
 * Shows every sub-item of one IFilterBean as an alphabetical list with sticky first-letter headers
 * and a QuickIndexBar. The constructor builds sorted wrappers and the distinct sorted letters;
 * initContentView then creates the layout manager and adapter that the section provider, the
 * letter listener, resetChecked and findPositionForLetter use, so it must run before any of them.
 * Taps toggle sub-items directly on the shared bean.
 */
package com.dordevo.etf.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.etf.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;
import com.draledor.stock.ui.dialog.filter.PinyinWrapper;
import com.draledor.stock.ui.widget.QuickIndexBar;

import app.section.SectionHeaderDecoration;
import app.section.SectionItem;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubFilterPanel extends FilterPage {
    /**
     * Distinct first letters, sorted; a letter's place here is its section index and its entry on
     * the index bar.
     */
    private final ArrayList<String> letters = new ArrayList<>();
    /**
     * One wrapper per sub-item with a non-empty code, sorted; the adapter is built over this list.
     */
    private final List<PinyinWrapper> pinyinItems = new ArrayList<>();

    @Override
    public void cancelChecked() {

    }

    private final Context context;
    private LinearLayoutManager layoutManager;
    private HeaderFooterAdapter<PinyinWrapper> adapter;

    private final IFilterBean filterBean;

    protected SubFilterPanel(Context context, IFilterBean mainItem) {
        this.context = context;
        filterBean = mainItem;
        List<ISubFilterBean> items = mainItem.getSubList();
        buildPinyinIndex(items);

    }

    private HeaderFooterAdapter<PinyinWrapper> createAdapter(List<PinyinWrapper> items) {
        return new HeaderFooterAdapter<PinyinWrapper>(context, items, R.layout.item_filter_check_textview) {
            @Override
            protected void convert(ItemViewHolder holder, PinyinWrapper item) {
                String code = item.getSubTypeCode();

                CustomTextView itemView = (CustomTextView) holder.getItemView();
                itemView.setText(item.getSubTypeName());
                itemView.setSelected(filterBean.isSubItemChecked(code));
                itemView.setOnClickListener(view -> {
                    // The toggle goes straight to the bean, and only the tapped row is redrawn.
                    filterBean.checkedOrUncheckedSubItem(code);
                    notifyItemChanged(holder.getPosition());

                });
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.etf_more_sub_filter_layout;
    }

    private void buildPinyinIndex(List<ISubFilterBean> items) {
        for (ISubFilterBean item : items) {
            // Sub-items with an empty code are skipped, so they appear neither in the list nor
            // among the letters.
            if (TextUtils.isEmpty(item.getSubTypeCode())) {
                continue;
            }
            PinyinWrapper pinyinWrapper = new PinyinWrapper(item);
            String letter = pinyinWrapper.firstLetter;
            // The contains check keeps letters distinct even when many sub-items share one.
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
            pinyinItems.add(pinyinWrapper);
        }

        Collections.sort(pinyinItems);
        Collections.sort(letters);

    }

    private final SectionHeaderDecoration.SectionProvider sectionCallback = new SectionHeaderDecoration.SectionProvider() {
        // 按首字母分组：返回分组序号、组内数量以及在组内的位置
        @Override
        public SectionItem getSection(int position) {
            // A row's section is the run of entries sharing its first letter: with letters A, A,
            // B, B, B, position 3 gives index 1 for B, groupStart 2, size 3 and in-section
            // position 1.
            PinyinWrapper wrapper = adapter.getData().get(position);
            String letter = wrapper.firstLetter;
            int index = letters.indexOf(String.valueOf(letter));
            int groupStart = 0;
            for (int i = 0; i < pinyinItems.size(); i++) {
                PinyinWrapper entry = pinyinItems.get(i);
                if (entry.firstLetter.equals(letter)) {
                    groupStart = i;
                    break;
                }
            }
            int length = 0;
            // Counting stops at the first different letter, so the size covers only the run that
            // starts at groupStart.
            for (int i = groupStart; i < pinyinItems.size(); i++) {
                PinyinWrapper entry = pinyinItems.get(i);
                if (entry.firstLetter.equals(letter)) {
                    length++;
                } else {
                    break;
                }
            }
            SectionItem sectionItem = new SectionItem(index, String.valueOf(letter));
            sectionItem.setSize(length);
            sectionItem.setPosition(position - groupStart);
            return sectionItem;
        }
    };

    private final QuickIndexBar.OnLetterChangeListener letterChangeListener = new QuickIndexBar.OnLetterChangeListener() {
        @Override
        public void onLetterChanged(String letter) {

            for (int index = 0; index < pinyinItems.size(); index++) {
                PinyinWrapper item = pinyinItems.get(index);
                // Only a letter that some entry has leads to a scroll; the target row, found in
                // the adapter data, is placed at the top with offset 0.
                if (Objects.equals(letter, item.firstLetter)) {
                    int position = findPositionForLetter(item.firstLetter);
                    if (position != -1) {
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

    @Override
    public void resetChecked() {
        filterBean.resetTempCheckedItems();
        // Every row's selected state may have changed, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initContentView(View contentView) {
        final QuickIndexBar indexBar = contentView.findViewById(R.id.sub_index_bar);
        indexBar.setTextColor(R.color.hs_text_primary, R.color.hs_text_second);
        indexBar.setLetters(letters);
        indexBar.setOnLetterChangeListener(letterChangeListener);

        RecyclerView mRecyclerView = contentView.findViewById(R.id.sub_recycler_view);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(pinyinItems);

        // Section headers are drawn from sectionCallback, which needs the adapter created just
        // above.
        SectionHeaderDecoration decoration = new SectionHeaderDecoration(context, R.color.hs_text_second, sectionCallback);
        decoration.setTextPadding(0);
        decoration.setDividerColor(R.color.hs_foreground);
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // On each scroll the index bar highlights the letter of the first visible row,
                // keeping it in step with the list.
                int position = layoutManager.findFirstVisibleItemPosition();
                PinyinWrapper item = adapter.getItem(position);
                int index = letters.indexOf(item.firstLetter);
                if (index != -1) {
                    indexBar.setCurrentIndex(index);
                }
            }


        });

    }


    /**
     * Linear search for the first row whose first letter matches, skipping null rows; returns -1
     * when the letter has no row.
     */
    public int findPositionForLetter(String letter) {
        List<PinyinWrapper> dataList = adapter.getData();
        int position = -1;
        for (int i = 0; i < dataList.size(); i++) {
            PinyinWrapper item = dataList.get(i);
            if (item  != null && Objects.equals(letter, item.firstLetter)) {
                position = i;
                break;
            }

        }
        return position;

    }

}
