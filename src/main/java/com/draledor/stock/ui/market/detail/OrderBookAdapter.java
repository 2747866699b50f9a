/*
 * Binds one row of an order book (one price level) for either the bid or the ask side. Each row
 * shows its one-based rank with a side-specific badge and a side-coloured background, with the top
 * level picked out. It also shows the price, coloured against the market, and the aggregate
 * quantity and order count laid out per market. When a level's quantity has changed since the last
 * bind, the row's quantity area flashes red or green, and a delayed task restores it 300 ms later.
 * Ask rows are read from the data list in reverse.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import adapter.ItemViewHolder;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import app.quotes.ThemeMode;

import java.util.List;

public class OrderBookAdapter extends com.draledor.stock.ui.market.fragment.OrderBookAdapter {
    public OrderBookAdapter(Context context, List<BuySellEntity> list, int layoutResId, int quoteType, boolean isBidSide) {
        super(context, list, layoutResId, quoteType, isBidSide);
    }

    @Override
    protected void convert(ItemViewHolder holder, @Nullable BuySellEntity item) {
        // The adapter position is the display index. On the ask side it maps to data in reverse
        // (see toDataPosition), but the rank number still counts from the top of the list.
        int position = holder.getPosition();
        TextView number = (TextView) holder.findView(R.id.current_number);
        TextView price = (TextView) holder.findView(R.id.current_price);
        TextView total = (TextView) holder.findView(R.id.current_total);
        TextView orders = (TextView) holder.findView(R.id.current_orders);

        // The rank is one-based: position 0 shows "1".
        number.setText(String.valueOf(position + 1));
        if (isBidSide) {
            number.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.btn_bid));
        } else {
            number.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.btn_ask));
        }

        // Only the first displayed row gets the stronger "first" background on each side; every
        // other row uses the plain side colour.
        if (position == 0) {
            if (isBidSide) {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_left_first_bg));
            } else {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_right_first_bg));
            }
        } else {
            if (isBidSide) {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_left_bg));
            } else {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.cm_stall_right_bg));
            }
        }

        if (item == null) {
            // An empty level shows a placeholder price taken from the price view's tag. The layout
            // must set that tag, or toString() throws.
            price.setText(price.getTag().toString());

            // Hong Kong rows keep the "total(orders)" bracket layout even with no data. Other
            // markets blank the total and show "--" in the orders column.
            if (StockCodeUtils.isHkMarket(quoteType)) {
                total.setText("--(");
                orders.setText("--)");
            } else {
                total.setText("");
                orders.setText("--");
            }
            return;
        }

        // The colour is computed from the price string for the current market code. It is applied
        // only when the price parses to a non-zero value.
        int color = ColorUtils2.getRateColor(getContext(), marketCode, item.getPrice());

        price.setText(TextFormatUtils.fallbackIfEmpty(item.getPrice(), "--"));
        float priceValue = TextFormatUtils.parseFloatOrZero(item.getPrice());
        // A zero price, including one that failed to parse, is drawn in the neutral text colour
        // instead of the rise/fall colour.
        if (priceValue == 0) {
            price.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        } else {
            price.setTextColor(color);
        }

        // US and third-market rows show only the formatted aggregate quantity in the orders
        // column. Other markets write it as "quantity(" in the total column and "count)" in the
        // orders column.
        if (StockCodeUtils.isUsMarket(this.quoteType)) {
            orders.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold));
        } else if (StockCodeUtils.isThirdMarket(quoteType)) {
            orders.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold));
        } else {
            total.setText(NumberConfig.Companion.formatOriginal(item.getPrice(), item.getAggregateQuantity(), this.quoteType, aggregateThreshold) + "(");
            orders.setText(item.getNumberOfOrders() + ")");
        }

        // The flash is applied to the parent of the total view, so it covers the whole quantity
        // and orders group.
        View view = ((View) total.getParent());
        final boolean nightMode = ThemeMode.isDarkTheme();
        int delta = item.getQuantityCompare();
        // A positive quantity change flashes green in the light theme. The dark theme swaps the
        // colours, so an increase is red there and a decrease green.
        if (delta > 0) {
            view.setBackground(nightMode ? getRedDrawable() : getGreenDrawable());
        } else if (delta < 0) {
            view.setBackground(nightMode ? getGreenDrawable() : getRedDrawable());
        }
        // The change flag is cleared once shown, so a later rebind of the same entry without new
        // data does not flash again.
        item.setQuantityCompare(0);
        // The reset task is reused from the view's tag when present. Any pending run is removed
        // first, so only the most recent bind's 300 ms timer restores the background.
        BackgroundResetTask tag = (BackgroundResetTask) view.getTag();
        if (tag == null) {
            tag = new BackgroundResetTask(view);
        } else {
            view.removeCallbacks(tag);
        }
        view.postDelayed(tag, 300);
    }

    @Override
    public int toDataPosition(int position) {
        if (!this.isBidSide) {
            return this.getData().size() - 1 - position;
        }
        return super.toDataPosition(position);
    }

}
