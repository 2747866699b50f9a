/*
 * A clickable variant of the order book row binder. It sets the plain side background, the
 * formatted aggregate quantity and order count, and the red/green flash on quantity change, reset
 * 300 ms later. It leaves out rank numbers, price text and first-row highlighting. Each bind
 * attaches a click handler that reports the row's adapter position to the inherited item click
 * listener, wrapped in the analytics enter/track/end calls.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import adapter.ItemViewHolder;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.quotes.ThemeMode;

import java.util.List;

@Instrumented
public class OrderBookClickAdapter extends com.draledor.stock.ui.market.fragment.OrderBookAdapter {
    public OrderBookClickAdapter(Context context, List<BuySellEntity> list, int layoutResId, int quoteType, boolean isBidSide) {
        super(context, list, layoutResId, quoteType, isBidSide);
    }

    @SensorsDataInstrumented
    private void onItemViewClick(ItemViewHolder holder, View view) {
        MethodInfo.onClickEventEnter(view, OrderBookClickAdapter.class);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, holder.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void convert(ItemViewHolder holder, @Nullable BuySellEntity item) {
        TextView total = (TextView) holder.findView(R.id.current_total);
        TextView orders = (TextView) holder.findView(R.id.current_orders);
        int position = holder.getPosition();

        // Every row uses the plain side colour here, including the top level.
        if (isBidSide) {
            holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_left_bg));
        } else {
            holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_right_bg));
        }
        // The listener is reattached on every bind, replacing the one from the row's previous
        // item. Empty levels are clickable too, since this runs before the null check.
        holder.getItemView().setOnClickListener(v -> onItemViewClick(holder, v));
        // Empty levels follow the same placeholder rules as the non-clickable adapter: Hong Kong
        // keeps the "--(" and "--)" brackets, and other markets show only "--".
        if (item == null) {

            if (StockCodeUtils.isHkMarket(quoteType)) {
                total.setText("--(");
                orders.setText("--)");
            } else {
                total.setText("");
                orders.setText("--");
            }
            return;
        }

        // US and third-market rows put the formatted quantity in the orders column; other markets
        // split it into "quantity(" and "count)".
        if (StockCodeUtils.isUsMarket(this.quoteType)) {
            orders.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold));
        } else if (StockCodeUtils.isThirdMarket(quoteType)) {
            orders.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold));
        } else {
            total.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold) + "(");
            orders.setText(item.getNumberOfOrders() + ")");
        }

        View view = ((View) total.getParent());
        final boolean nightMode = ThemeMode.isDarkTheme();
        int delta = item.getQuantityCompare();
        // The flash colour flips with the theme: an increase is green in light mode and red in
        // dark mode.
        if (delta > 0) {
            view.setBackground(nightMode ? getRedDrawable() : getGreenDrawable());
        } else if (delta < 0) {
            view.setBackground(nightMode ? getGreenDrawable() : getRedDrawable());
        }
        // Clearing the change flag stops a repeat flash on the next bind unless fresh data sets it
        // again.
        item.setQuantityCompare(0);
        // Any pending reset on this view is cancelled before reposting, so rapid updates restore
        // the background 300 ms after the last one.
        BackgroundResetTask tag = (BackgroundResetTask) view.getTag();
        if (tag == null) {
            tag = new BackgroundResetTask(view);
        } else {
            view.removeCallbacks(tag);
        }
        view.postDelayed(tag, 300);
    }

}
