/*
 * Shows a compact trade list that reuses HKWeavesFragment's HTTP loading and paging but swaps
 * layouts, row binding and push handling. Pushed ticks are built on the single background thread
 * by this class's own private builder and posted straight to appendItems, skipping the parent's
 * visibility buffer and latency timing. A touch listener on the list records whether the user is
 * touching it, and the root layout's height is set when initContentView applies the stored stall
 * level.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.quotes.common.pool.SingleThreadPoolExecutor;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.bean.HKWeavesDataEntity;
import com.dordevo.quotes.ui.detail.stall.StallUtil;
import com.dordevo.quotes.ui.detail.widget.LeftRightTextView;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.EveryTradeBean;
import com.draledor.stock.ui.market.PriceTrendStyles;
import com.draledor.stock.ui.quotes.com.NumberConfig;

import in.srain.cube.views.ptr.PtrRefresh;

import adapter.ItemViewHolder;
import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleWeavesFragment extends HKWeavesFragment implements PtrRefresh {


    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; read through
     * isTouching.
     */
    private boolean touching;

    public boolean isTouching() {
        return touching;
    }


    private RelativeLayout rootLayout;
    /**
     * Starts at "10"; initContentView overwrites it with the level stored for this dataType and
     * stock.
     */
    protected String stallLevel = "10";   // 摆盘数量

    //设置layoutParams
    public void applyStallLevel(String stallLevel) {
        // Needs rootLayout, which initContentView assigns before calling this.
        this.stallLevel = stallLevel;
        final ViewGroup.LayoutParams params;
        if (rootLayout.getLayoutParams()==null) {
            // With no layout params yet, new match-parent RelativeLayout params are created.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            params = rootLayout.getLayoutParams();
        }
        int height = 20;
        // Height is 20dp converted to pixels and multiplied by five; the passed level is stored
        // but does not enter this calculation.
        params.height = UiUtil.dipToPxInt(height) * 5;
        rootLayout.setLayoutParams(params);
        followLatest = true;
    }

    @Override
    protected void preInitContentView() {
        // Sets interceptEnabled to false before the base class builds the content view.
        interceptEnabled = false;
    }

    /**
     * Being private, this does not override the parent's builder of the same name; this class's
     * updateView calls this one instead.
     */
    private void buildTradeEntities(List<TradeTickerNotifyProto.TradeTickerNotify> pushList) {
        List<EveryTradeBean.DataEntity> tempAddData = new ArrayList<>();

        for (TradeTickerNotifyProto.TradeTickerNotify bean : pushList) {
            HKWeavesDataEntity ent = new HKWeavesDataEntity();
            ent.setDataType(dataType);
            ent.setPrice(bean.getPrice());
            ent.setVolume(bean.getVolume());
            //成交额的算法，是成交量(手) * 还是价格(保留原始单位 ) = 原始单位
            double rawTurnOver = DecimalUtils.product(TextFormatUtils.parseDoubleOrZero(bean.getVolume()), TextFormatUtils.parseDoubleOrZero(bean.getPrice()));
            // Unlike the parent, turnover stays the raw volume times price with no lot scaling, so
            // volume 200 at price 3.5 stores 700.0.
            ent.setTurnOver(rawTurnOver + "");
            ent.setSecurityCode(stockCode);
            ent.setTime(bean.getTradeTime());
            ent.setType(bean.getSide());
            // The trade type is copied so bindItem can show it in the tp view.
            ent.setTp(bean.getTrdType());
            ent.setTextColor(ColorUtils2.getCompareColorOr(activity, preClosePrice, ent.getPrice(), R.color.hs_text_left));
            ent.setVolColor(PriceTrendStyles.getTextColor(ent.getType()));
            //后续会依赖dataType，所以放在此处
            ent.setFormatStr(NumberConfig.Companion.formatForMode(ent.getVolume(), ent.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType)));
            tempAddData.add(ent);
        }
        // No timing bean is attached and no visibility check is made; the batch goes straight to
        // appendItems on the main thread.
        HandlerUtil.post(()-> {
            renderWhenVisible(tempAddData);
        });
    }

    private void renderWhenVisible(List<EveryTradeBean.DataEntity> pushList) {
        //简单委单不作处理，直接追加
        appendItems(pushList);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_weavers_simple;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.touch_recycle_simple;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, EveryTradeBean.DataEntity entity) {
        TextView time = (TextView) holder.findView(R.ViewIds.time);
        TextView tp = (TextView) holder.findView(R.ViewIds.tp);
        LeftRightTextView rightbigTextView = (LeftRightTextView) holder.findView(R.ViewIds.text);
        ImageView iv = (ImageView) holder.findView(R.ViewIds.iv);
        // A blank time shows as empty text instead of keeping a recycled row's old value.
        if (TextFormatUtils.isNonBlank(entity.getTime())) {
            time.setText(entity.getTime());
        } else {
            time.setText("");
        }
        tp.setText(entity.getTp());

        // The direction arrow is hidden for a blank side and shown with the small icon otherwise.
        if (TextFormatUtils.isNonBlank(entity.getType())) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(PriceTrendStyles.getSmallArrowIcon(entity.getType()));
        } else {
            iv.setVisibility(View.GONE);
        }
        if (entity instanceof  HKWeavesDataEntity) {
            HKWeavesDataEntity weaveDetail = (HKWeavesDataEntity)entity;
            rightbigTextView.setTextAndColor(TextFormatUtils.fallbackIfEmpty(entity.getPrice(),""), weaveDetail.getFormatStr(), weaveDetail.getTextColor(), weaveDetail.getVolColor());
        } else {
            rightbigTextView.setTextAndColor(TextFormatUtils.fallbackIfEmpty(entity.getPrice(),""), NumberConfig.Companion.formatForMode(entity.getVolume(), entity.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType)), ColorUtils2.getCompareColorOr(activity, preClosePrice, entity.getPrice(), R.color.hs_text_left), PriceTrendStyles.getTextColor(entity.getType()));
        }
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按住事件发生后执行代码的区域
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    //移动事件发生后执行代码的区域
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    //松开事件发生后执行代码的区域
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    //触点取消
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the list's own handling, so scrolling still
                // works while touching is tracked.
                return false;
            }
        };
        recyclerView.setOnTouchListener(listener);
        rootLayout = contentView.findViewById(R.ViewIds.root);
        StallUtil stallUtil = StallUtil.INSTANCE;
        // The stored level is looked up by dataType and stock code and applied at once, which also
        // resizes rootLayout.
        String stallLevel = stallUtil.getStallChecked(TextFormatUtils.parseIntOrZero(dataType), stockCode);
        this.stallLevel = stallLevel;
        applyStallLevel(stallLevel);
    }

    @Override
    protected void updateView(List<TradeTickerNotifyProto.TradeTickerNotify> pushList) {
        loadingView.success();
        // Overridden so pushes reach this class's private builder, bypassing the parent's
        // buffering and timing path.
        SingleThreadPoolExecutor.execute(()->{
            buildTradeEntities(pushList);
        });
    }
}
