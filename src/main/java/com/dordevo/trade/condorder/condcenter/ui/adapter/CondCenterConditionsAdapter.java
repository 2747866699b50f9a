/*
 * Binds each condition-order type as a card with a title, slogan, optional label and a sketch
 * image sized from the screen width, and for type 10 cards adds a two-column grid of hot stocks.
 * Static lookups map the numeric condition type to display strings, and
 * CondRecommendStrategyAdapter reuses them. The hot-stock list starts unset and arrives later
 * through updateHotStocks, which stores it and rebinds only type 10 rows so that bindHotStockGrid
 * can build a fresh inner adapter from it. updateSlogans rewrites slogans in place from
 * advertisement images matched by title, then refreshes every row.
 */
package com.dordevo.trade.condorder.condcenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.condcenter.data.CondCenterConditionsBean;
import com.dordevo.trade.condorder.girdextension.ui.GridStockPoolFragment;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.condorder.data.bean.FitGridStockBean;
import com.draledor.stock.tool.EventTracker2;

import java.util.List;

import adapter.ItemViewHolder;
import adapter.HeaderFooterAdapter;
import app.ui.click.SingleClickListener;

public class CondCenterConditionsAdapter extends BaseQuickAdapter<CondCenterConditionsBean, BaseViewHolder> {

    /**
     * Kept for starting the grid stock pool screen from click handlers; the inner adapter and its
     * grid layout use the base class's mContext instead.
     */
    private Context context;
    /**
     * Null until updateHotStocks is called; while it is unset or empty the type 10 card hides its
     * grid.
     */
    private List<FitGridStockBean> hotStocks;

    /**
     * Both widths are fixed at construction as fractions of a 375-wide design, so on a 750 px
     * screen the normal width is 296 px and the grid width is 650 px.
     */
    private int normalImageWidth;
    private int gridImageWidth;

    public CondCenterConditionsAdapter(Context context) {
        super(R.layout.ts_item_condition_orders_center_condition);
        // The int product is divided as a float and then truncated, so 1080 * 148 / 375 gives
        // 426.24, which is kept as 426.
        normalImageWidth = (int) (UiUtil.getScreenWidth(context) * 148 / 375f);
        gridImageWidth = (int) (UiUtil.getScreenWidth(context) * 325 / 375f);
        this.context = context;
    }

    /**
     * Recognizes the codes 1, 2, 3, 4, 5, 10, 11 and 16, mapping each one to a string resource;
     * any other code yields an empty string.
     */
    public static String getCondInfoTitle(final int condType) {
        switch (condType) {
            case 1:
                return ResourceUtils.getStringById(R.string.ts_cond_info_price);
            case 2:
                return ResourceUtils.getStringById(R.string.ts_cond_info_good_after_time);
            case 3:
                return ResourceUtils.getStringById(R.string.ts_cond_info_bracket);
            case 4:
                return ResourceUtils.getStringById(R.string.ts_cond_info_pegged_to_stock);
            case 5:
                return ResourceUtils.getStringById(R.string.ts_cond_info_trailing_stop);
            case 11:
                return ResourceUtils.getStringById(R.string.ts_cond_info_trailing_stop_buy);
            case 16:
                return ResourceUtils.getStringById(R.string.ts_cond_info_combination);
            case 10:
                return ResourceUtils.getStringById(R.string.ts_cond_info_gridex);
            default: {
                return "";
            }
        }
    }

    /**
     * Covers the same eight codes as getCondInfoTitle but returns the short title strings; an
     * unknown code gives an empty string, so the title view shows blank.
     */
    public static String getCondTitle(final int condType) {
        switch (condType) {
            case 1:
                return ResourceUtils.getStringById(R.string.ts_cond_arrival_price);
            case 2:
                return ResourceUtils.getStringById(R.string.ts_cond_good_after_time);
            case 3:
                return ResourceUtils.getStringById(R.string.ts_cond_bracket);
            case 4:
                return ResourceUtils.getStringById(R.string.ts_cond_pegged_to_stock);
            case 5:
                return ResourceUtils.getStringById(R.string.ts_cond_trailing_stop);
            case 11:
                return ResourceUtils.getStringById(R.string.ts_cond_trailing_stop_buy);
            case 16:
                return ResourceUtils.getStringById(R.string.ts_combination_condition);
            case 10:
                return ResourceUtils.getStringById(R.string.ts_cond_gridex);
            default: {
                return "";
            }
        }
    }

    /**
     * Builds a new inner adapter over the current hotStocks reference each time the grid is bound,
     * so a rebind picks up whatever list updateHotStocks last stored.
     */
    private HeaderFooterAdapter createHotStockAdapter() {
        return new HeaderFooterAdapter<FitGridStockBean>(mContext,
                hotStocks, R.layout.ts_item_hot_stock_grid_condition) {
            @Override
            protected void convert(ItemViewHolder holder, FitGridStockBean stock) {
                holder.setText3(R.id.tv_stock, stock.getStockName());
                // Watch-list membership is read once per bind and captured, so the heart icon and
                // the tracked type both reflect the state at bind time, not at click time.
                boolean inWatchList = WatchList.isStockInAnyGroup(stock.getStockCode(), stock.getDataType());
                holder.setVisible(R.id.iv_heart, inWatchList);
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        // Opens the pool screen for this one stock, passing its code and data
                        // type.
                        GridStockPoolFragment.start(CondCenterConditionsAdapter.this.context,
                                stock.getStockCode(), stock.getDataType());
                        String[] typeArgs = {"type", inWatchList ? "自选" : "其他"};
                        EventTracker2.logEventArgs("Trade_Condcentergrid", "条件单-条件单中心网格股票池入口",
                                new String[]{"para", "某只股票"}, typeArgs);
                    }
                });
            }
        };
    }

    /**
     * Returns fixed literal names rather than resources, for the same eight codes as the other
     * lookups; any other code gives an empty string.
     */
    public static String getCondTypeName(final int condType) {
        switch (condType) {
            case 1:
                return "价格条件";
            case 2:
                return "时间条件";
            case 3:
                return "止盈止损条件";
            case 4:
                return "关联条件";
            case 5:
                return "跟踪止损条件";
            case 11:
                return "反弹买入条件";
            case 16:
                return "组合条件";
            case 10:
                return "网格条件";
            default: {
                return "";
            }
        }
    }

    private void bindHotStockGrid(int condType, BaseViewHolder holder) {
        ViewGroup gridContainer = (ViewGroup) holder.getView(R.id.grid_container);
        // The grid is hidden on every non-matching bind because row views are recycled: a card
        // that showed the grid must not keep it when reused for another type or when the list is
        // empty.
        if (condType != 10 || CollectionUtils2.isEmptyCollection(hotStocks)) {
            gridContainer.setVisibility(View.GONE);
            return;
        }

        // swallow touches so the inner grid does not scroll on its own
        holder.getView(R.id.recycler_view_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        gridContainer.setVisibility(View.VISIBLE);
        // The "more" entry opens the general pool screen without a stock, unlike the per-stock
        // click.
        gridContainer.findViewById(R.id.layer_more).setOnClickListener(moreClickListener);
        RecyclerView rv_hot_stock = gridContainer.findViewById(R.id.rv_hot_stock);
        rv_hot_stock.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Recycled rows keep their decorations, so they are added only on the first bind; adding
        // them on every bind would stack the 7 dp and 20 dp spacing.
        if (rv_hot_stock.getItemDecorationCount() == 0) {
            rv_hot_stock.addItemDecoration(new SpaceItemDecoration(GridLayoutManager.HORIZONTAL, UiUtil.dipToPxInt(7),
                    android.R.color.transparent));
            rv_hot_stock.addItemDecoration(new SpaceItemDecoration(GridLayoutManager.VERTICAL, UiUtil.dipToPxInt(20),
                    android.R.color.transparent));
        }
        // Nested scrolling is turned off so that the inner grid does not take scroll gestures from
        // the outer list.
        rv_hot_stock.setNestedScrollingEnabled(false);
        rv_hot_stock.setAdapter(createHotStockAdapter());
    }

    private SingleClickListener moreClickListener = new SingleClickListener() {
        @Override
        public void onMultiClick(View view) {
            GridStockPoolFragment.start(context);
            EventTracker2.logTriple("Trade_Condcentergrid",
                    "条件单-条件单中心网格股票池入口", "查看更多");
        }
    };

    @Override
    protected void convert(BaseViewHolder holder, CondCenterConditionsBean item) {
        holder.setText(R.id.tv_title, getCondTitle(item.getCondType()));
        holder.setText(R.id.tv_slogan, item.getSlogan());
        // With BaseViewHolder.setGone, true makes the view visible and false removes it, so an
        // empty label hides tv_label.
        if (TextUtils.isEmpty(item.getLabel())) {
            holder.setGone(R.id.tv_label, false);
        } else {
            holder.setGone(R.id.tv_label, true);
            holder.setText(R.id.tv_label, item.getLabel());
        }


        int imageHeight;

        // The height keeps each image's design aspect ratio: on a 750 px screen a type 10 image is
        // 650 * 92 / 325 = 184, a type 16 image is 650 * 2 / 5 = 260, and other types are 296 * 92
        // / 148 = 184.
        if (item.getCondType() == 10) {
            imageHeight = (int) (gridImageWidth * 92f / 325);
        } else if (item.getCondType() == 16) {
            imageHeight = (int) (gridImageWidth * 2f / 5);
        } else {
            imageHeight = (int) (normalImageWidth * 92f / 148);
        }

        ImageView imageView = holder.getView(R.id.iv_sketch_map);
        // The existing layout params are edited and set back, so only the height changes and the
        // width from the layout stays as it is.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);
        holder.setImageResource(R.id.iv_sketch_map, item.getImageSrc());

        bindHotStockGrid(item.getCondType(), holder);
    }

    /**
     * Only rows with condition type 10 show the grid, so only those positions are notified and
     * other rows keep their current binding.
     */
    public void updateHotStocks(List<FitGridStockBean> hotStocks) {
        this.hotStocks = hotStocks;
        List<CondCenterConditionsBean> items = getData();
        for (int i = 0; i < items.size(); i++) {
            CondCenterConditionsBean item = items.get(i);
            if (item.getCondType() == 10) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * For each image with non-empty content, every item whose ad title equals the image title
     * takes that content as its slogan, and a later image with the same title overwrites an
     * earlier one. Items with no match keep their slogan. The whole list is refreshed afterward,
     * even if nothing changed.
     */
    public void updateSlogans(List<TeachAdvertiseBean.ImagesBean> images) {
        List<CondCenterConditionsBean> items = getData();
        for (TeachAdvertiseBean.ImagesBean image : images) {
            if (TextUtils.isEmpty(image.getContent())) {
                continue;
            }
            for (CondCenterConditionsBean item : items) {
                if (TextUtils.equals(image.getTitle(), item.getAdTitle())) {
                    item.setSlogan(image.getContent());
                }
            }
        }
        notifyDataSetChanged();
    }
}
