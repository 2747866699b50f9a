/*
 * Lists recommended strategies as numbered rows, each showing a title, a like count formatted by
 * NumberFormatter, and a condition-type title looked up through
 * CondCenterConditionsAdapter.getCondTitle.
 */
package com.dordevo.trade.condorder.condcenter.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.draledor.common.tools.NumberFormatter;

public class CondRecommendStrategyAdapter extends BaseQuickAdapter<CondUseStrategyListBean.UseStrategyBean, BaseViewHolder> {
    public CondRecommendStrategyAdapter() {
        super(R.layout.ts_item_condition_orders_center_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, CondUseStrategyListBean.UseStrategyBean item) {
        int adapterPosition = holder.getAdapterPosition();
        // The rank is the holder's adapter position plus one, so the first row shows 1.
        holder.setText(R.id.tv_number, String.valueOf(adapterPosition + 1));
        holder.setText(R.id.tv_title, item.getTitle());
        String format = NumberFormatter.formatGroupedOrDefault(String.valueOf(item.getLikes()), true, 2, null);
        holder.setText(R.id.tv_page_view, format);
        // typeSub is passed as the condition code, so an unrecognized code shows an empty type
        // label.
        String condTypeName = CondCenterConditionsAdapter.getCondTitle(item.getTypeSub());
        holder.setText(R.id.tv_cond_type, condTypeName);
    }
}
