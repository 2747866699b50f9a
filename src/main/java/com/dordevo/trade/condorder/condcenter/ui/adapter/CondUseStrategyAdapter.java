/*
 * Shows strategy cards that number each entry and display a title with a formatted like count, an
 * example text that can be unfolded, and a like button styled by its liked state. Taps on the like
 * area and the unfold arrow are registered as child clicks for the owning screen to handle. That
 * screen then calls updateLike or unfoldItem, which change the matching item and notify its
 * position. Like changes carry likePayload, so convertPayloads refreshes only the count and the
 * like styling instead of rebinding the whole card.
 */
package com.dordevo.trade.condorder.condcenter.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.dordevo.trade.condorder.condcenter.widget.AppendViewAfterTextView;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CondUseStrategyAdapter extends BaseQuickAdapter<CondUseStrategyListBean.UseStrategyBean, BaseViewHolder> {

    /**
     * Marker passed with notifyItemChanged from updateLike; convertPayloads acts only on Integer
     * payloads equal to it.
     */
    public static int likePayload = 1;

    public CondUseStrategyAdapter(Context context) {
        super(R.layout.ts_item_condition_orders_strategy);
    }

    @Override
    protected void convert(BaseViewHolder holder, CondUseStrategyListBean.UseStrategyBean item) {
        int adapterPosition = holder.getAdapterPosition();
        AppendViewAfterTextView textAfterView = holder.getView(R.id.text_after_view);
        textAfterView.setText(item.getTitle());
        textAfterView.setSpecialViewText(NumberFormatter.formatGroupedOrDefault(String.valueOf(item.getLikes()),
                true, 2, null));
        holder.setText(R.id.tv_number, String.valueOf(adapterPosition + 1));

        holder.setText(R.id.tv_example, item.getContent());
        ImageView ivLike = holder.getView(R.id.iv_like);
        ConstraintLayout clLike = holder.getView(R.id.cl_like);
        if (item.isLiked()) {
            ivLike.setImageResource(R.drawable.ts_ic_condition_orders_strategy_like);
            clLike.setBackgroundResource(R.drawable.ts_bg_fcfd7014_r12);
        } else {
            ivLike.setImageResource(R.drawable.ts_ic_condition_orders_strategy_no_like);
            clLike.setBackgroundResource(R.drawable.ts_bg_white_r12);
        }
        // An unfolded item shows the example block and hides the unfold arrow, and a folded item
        // does the reverse.
        if (item.isUnfold()) {
            holder.setGone(R.id.cl_example, true);
            holder.setGone(R.id.iv_unfold, false);
        } else {
            holder.setGone(R.id.cl_example, false);
            holder.setGone(R.id.iv_unfold, true);
        }
        // Registering these ids routes taps on the two views to the base adapter's child click
        // listener instead of handling them here.
        holder.addOnClickListener(R.id.cl_like);
        holder.addOnClickListener(R.id.iv_unfold);
    }

    /**
     * Only ever sets unfold to true; for an id match it stops at the first item with that id, and
     * if no id matches nothing changes.
     */
    public void unfoldItem(int strategyId) {
        List<CondUseStrategyListBean.UseStrategyBean> items = getData();
        if (CollectionUtils2.isEmptyCollection(items)) {
            return;
        }
        // -1 unfolds the first item
        if (strategyId == -1) {
            getData().get(0).setUnfold(true);
            notifyItemChanged(0);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CondUseStrategyListBean.UseStrategyBean item = items.get(i);
            if (item.getId() == strategyId) {
                item.setUnfold(true);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void updateLike(int strategyId, boolean isLike) {
        List<CondUseStrategyListBean.UseStrategyBean> items = getData();
        if (CollectionUtils2.isEmptyCollection(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CondUseStrategyListBean.UseStrategyBean item = items.get(i);
            if (item.getId() == strategyId) {
                // Liking adds one; unliking subtracts one but never goes below zero, so 0 likes
                // stays 0 and 5 becomes 4.
                int likesNum = item.getLikes();
                if (isLike) {
                    likesNum++;
                    item.setLikes(likesNum);
                } else {
                    item.setLikes(likesNum > 0 ? likesNum - 1 : 0);
                }
                // The liked flag is stored as 1 for liked and 0 for not liked.
                item.setLiked(isLike ? 1 : 0);
                // Passing the payload makes the base adapter call convertPayloads for this row
                // instead of convert, so the title and unfold state stay as drawn.
                notifyItemChanged(i, likePayload);
                return;
            }
        }
    }

    @Override
    protected void convertPayloads(@NonNull @NotNull BaseViewHolder helper,
                                   CondUseStrategyListBean.UseStrategyBean item,
                                   @NonNull @NotNull List<Object> payloads) {
        // Every payload is checked because several notifications for one row can be merged into a
        // single bind; any payload other than likePayload is ignored.
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                int payloadInt = (Integer) payload;
                if (payloadInt == likePayload) {
                    AppendViewAfterTextView textAfterView = helper.getView(R.id.text_after_view);
                    textAfterView.setSpecialViewText(NumberFormatter.formatGroupedOrDefault(String.valueOf(item.getLikes()),
                            true, 2, null));
                    ImageView ivLike = helper.getView(R.id.iv_like);
                    ConstraintLayout clLike = helper.getView(R.id.cl_like);
                    if (item.isLiked()) {
                        ivLike.setImageResource(R.drawable.ts_ic_condition_orders_strategy_like);
                        clLike.setBackgroundResource(R.drawable.ts_bg_fcfd7014_r12);
                    } else {
                        ivLike.setImageResource(R.drawable.ts_ic_condition_orders_strategy_no_like);
                        clLike.setBackgroundResource(R.drawable.ts_bg_white_r12);
                    }
                }
            }
        }
    }
}
