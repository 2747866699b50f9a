/*
 * Shows filter categories as title rows, each with a four-column grid of checkboxes from a fresh
 * inner adapter on every bind. Clicks and selectItem write only each category's pending selection;
 * confirmSelections commits it and resetSelections blanks it. Two shared fields link products and
 * industries: picking an industry selects its first product, and picking a product whose industry
 * flag is false disables and clears industries. The constructor rebuilds both fields from the
 * committed selections, and each change ends in an outer notifyDataSetChanged so every grid
 * rebinds.
 */
package com.dordevo.analysis.singlestockprofit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.analysis.singlestockprofit.bean.CategoryBean;
import com.dordevo.trade.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

/**
 * 盈亏筛选标题适配器
 */
public class StockProfitFilterAdapter extends HeaderFooterAdapter<CategoryBean> {
    private final Context context;
    /**
     * Column count shared by the grid layout manager and the spacing decoration.
     */
    public final int spanCount = 4;
    /**
     * When false, industry boxes are disabled and shown unchecked; it follows the picked product's
     * flag and returns to true on reset or product uncheck.
     */
    private boolean industryEnabled = true;
    /**
     * Null when no industry is picked or after a reset; its first entry is the product that the
     * uncheck guard keeps selected.
     */
    private List<String> productCodes;// 所选行业对应的产品代码，默认选中第一个产品

    public StockProfitFilterAdapter(Context context, List<CategoryBean> datas) {
        super(context, datas, R.layout.adapter_stock_profit_filtrate_title);
        this.context = context;
        restoreSelections(datas);
    }

    /**
     * Copies each committed selection into its pending slot, then finds the entry with that code:
     * a product restores industryEnabled and an industry restores productCodes. Blank selections
     * and the stocks category leave the defaults.
     */
    private void restoreSelections(List<CategoryBean> catList){
        for (CategoryBean bean : catList){
            bean.initSelection();
            if(TextFormatUtils.isBlank(bean.getTempSelection()) || bean.getCatId() == CategoryBean.S_CAT_ID_STOCKS)
                continue;
            for (CategoryBean.CatListBean catBean : bean.getCatList()){
                if(!bean.getTempSelection().equals(catBean.getCode()))
                    continue;

                // 仅“产品、行业”有联动关系
                if(bean.getCatId() == CategoryBean.S_CAT_ID_PRODUCTS){
                    this.industryEnabled = catBean.isIndustryEnabled();
                }else if(bean.getCatId() == CategoryBean.S_CAT_ID_INDUSTRIES){
                    productCodes = catBean.getProductCodeList();
                }
            }
        }
    }

    /**
     * 将“产品、行业、区块”筛选全部重置
     */
    public void resetSelections(){
        for (CategoryBean bean : getData()){
            // Linkage fields return to their defaults and every pending pair is blanked; committed
            // selections stay until confirmSelections.
            industryEnabled = true;
            productCodes = null;
            bean.setTempSelectionAndName("", "");
            notifyDataSetChanged();
        }
    }

    /**
     * 将“catId”的筛选重置
     */
    public void clearSelectionForCat(int catId){
        for (CategoryBean bean : getData()){
            // Only the first category with this id is cleared and nothing is refreshed here;
            // callers refresh afterwards.
            if(bean.getCatId() != catId)
                continue;
            bean.setTempSelectionAndName("", "");
            break;
        }
    }

    /**
     * 确认筛选项
     */
    public void confirmSelections(){
        for (CategoryBean bean : getData()){
            // No refresh is needed, since checkboxes are drawn from pending values, which
            // confirming leaves unchanged.
            bean.confirmSelection();
        }
    }

    @Override
    protected void convert(ItemViewHolder holder, CategoryBean item) {
        TextView titleNameTV = (TextView) holder.findView(R.ViewIds.titleNameTV);
        RecyclerView itemsRv = (RecyclerView) holder.findView(R.ViewIds.itemsRv);
        View divider = holder.findView(R.ViewIds.divider);
        titleNameTV.setText(item.getCatName());
        // Built anew on each bind over this category's entries, so the grid reads the current
        // pending selection and linkage fields.
        FilterItemAdapter adapter = new FilterItemAdapter(context, item);
        itemsRv.setLayoutManager(new GridLayoutManager(context, spanCount));
        // Bound views are reused and each added decoration stacks its spacing, so the 7 dp spacing
        // is added only once.
        if(itemsRv.getItemDecorationCount() == 0){
            itemsRv.addItemDecoration(new GridSpacingDecoration(spanCount, UiUtil.dipToPxInt(7), false, true));
        }
        itemsRv.setAdapter(adapter);

        // With three categories, only position 2 hides its divider.
        if(holder.getPosition() == getDataSize() - 1){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中某一项
     * @param catId selection所在的catId
     * @param selection selection字符串
     */
    public void selectItem(int catId, String selection) {
        // Selects by code and writes the pending selection, then applies the product/industry
        // linkage. A blank code, a code equal to the pending selection, an empty item list or no
        // match leaves everything unchanged.
        for (CategoryBean bean : getData()){
            if(bean.getCatId() != catId)
                continue;

            // These breaks end the whole search; a later category with the same id is tried only
            // when the inner loop finds no match.
            if(TextFormatUtils.isBlank(selection))
                break;
            // 目标selection相同时，直接返回
            if(TextFormatUtils.isNonBlank(bean.getTempSelection()) && bean.getTempSelection().equals(selection))
                break;

            List<CategoryBean.CatListBean> catList = bean.getCatList();
            if(CollectionUtils2.isEmptyCollection(catList))
                break;

            // 未找到对应项时，继续查找下一个同catId的分类
            for (CategoryBean.CatListBean catBean : catList){
                if(!catBean.getCode().equals(selection))
                    continue;
                bean.setTempSelectionAndName(selection, catBean.getName());

                if(catId == CategoryBean.S_CAT_ID_PRODUCTS){
                    industryEnabled = catBean.isIndustryEnabled();
                    if(!industryEnabled){// 若行业被禁用，则清空对应行业的筛选
                        clearSelectionForCat(CategoryBean.S_CAT_ID_INDUSTRIES);
                    }
                }else if(catId == CategoryBean.S_CAT_ID_INDUSTRIES){
                    productCodes = catBean.getProductCodeList();
                    if (!CollectionUtils2.isEmptyCollection(productCodes)) {
                        // Picks the industry's first product. That call sets industryEnabled from
                        // the product and, if its flag is false, clears the industry just chosen.
                        // For example, industry 4 with products [P1, P2] selects P1.
                        selectItem(CategoryBean.S_CAT_ID_PRODUCTS, productCodes.get(0));
                    }
                }
                // Return stops after the first matching entry.
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 标题项下的条目Adapter
     */
    private class FilterItemAdapter extends HeaderFooterAdapter<CategoryBean.CatListBean> {
        /**
         * Inner, non-static adapter, so it shares the outer linkage fields and calls the outer
         * selectItem and refresh; category supplies the pending pair.
         */
        CategoryBean category;

        public FilterItemAdapter(Context context, CategoryBean category) {
            super(context, category.getCatList(), R.layout.adapter_stock_profit_filtrate_item);
            this.category = category;
        }

        @Override
        protected void convert(ItemViewHolder holder, CategoryBean.CatListBean bean) {
            CheckBox cbItem = (CheckBox) holder.findView(R.ViewIds.button);
            cbItem.setText(bean.getName());

            if(category.getCatId() == CategoryBean.S_CAT_ID_INDUSTRIES){
                cbItem.setEnabled(industryEnabled);
            }
            // Checked only when enabled and the code equals the pending selection, so a disabled
            // industry box never shows checked.
            cbItem.setChecked(cbItem.isEnabled() && bean.getCode().equals(category.getTempSelection()));
            cbItem.setOnCheckedChangeListener((p, isChecked) -> {
                // Checking stores this entry as pending. An industry then selects its first
                // product; a product sets industryEnabled and, when that is false, clears the
                // industry pick and productCodes.
                if(isChecked){
                    category.setTempSelectionAndName(bean.getCode(), bean.getName());

                    if(category.getCatId() == CategoryBean.S_CAT_ID_INDUSTRIES){
                        productCodes = bean.getProductCodeList();
                        if(!CollectionUtils2.isEmptyCollection(productCodes)){
                            selectItem(CategoryBean.S_CAT_ID_PRODUCTS, productCodes.get(0));//选中第一个产品
                        }
                    }else if(category.getCatId() == CategoryBean.S_CAT_ID_PRODUCTS){
                        industryEnabled = bean.isIndustryEnabled();
                        if(!industryEnabled){
                            clearSelectionForCat(CategoryBean.S_CAT_ID_INDUSTRIES);
                            productCodes = null;
                        }
                    }
                }else if(bean.getCode().equals(category.getTempSelection())){
                    // 行业、产品（联动的情况：满足“行业、产品同列表只选其一、且由产品带出行业，而由行业带出的产品仍是同一个产品”）
                    if(category.getCatId() == CategoryBean.S_CAT_ID_PRODUCTS &&
                            !CollectionUtils2.isEmptyCollection(productCodes) &&
                            category.getTempSelection().equals(productCodes.get(0))){
                        // Unchecking the first product of the picked industry is undone:
                        // re-checking fires this listener with isChecked true, which re-applies
                        // the selection.
                        cbItem.setChecked(true);// 重置
                        SensorsDataAutoTrackHelper.trackViewOnClick(p);
                        return;
                    }

                    // Other unchecks of the pending entry blank it; an industry drops productCodes
                    // and a product re-enables industries. Unchecking a box that is not pending
                    // only refreshes.
                    category.setTempSelectionAndName("", "");
                    if(category.getCatId() == CategoryBean.S_CAT_ID_INDUSTRIES){
                        productCodes = null;
                    }else if(category.getCatId() == CategoryBean.S_CAT_ID_PRODUCTS){
                        industryEnabled = true;
                    }
                }
                // Rebinds every grid so linked categories redraw, then reports the click to the
                // analytics auto-track helper.
                StockProfitFilterAdapter.this.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(p);
            });
        }
    }
}
