/*
 * Lists trade summaries in a RecyclerView. setData hands the list to the adapter unchanged. Each
 * row reads the item's trade flag to fill one or two text views with count@avgPrice and a buy or
 * sell icon. Flag T shows both sides, B shows only the buy, and S shows only the sell in the first
 * view. A touch released on the list triggers a click on this view.
 */
package com.draledor.stock.ui.market.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class TradeListView extends LinearLayout {


    private RecyclerView recyclerView;
    private HeaderFooterAdapter<TradeListBean> adapter;


    public TradeListView(Context context) {
        this(context, null);
    }

    public TradeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_k_trade_list, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_k_trade_list, this);
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Rows use qt_item_k_trade_list, whose second text view holds the sell side of T rows.
        adapter = new HeaderFooterAdapter<TradeListBean>(getContext(), R.layout.qt_item_k_trade_list) {
            @Override
            protected void convert(ItemViewHolder holder, TradeListBean item) {
                TextView tv1 = holder.findView(R.id.tv1);
                TextView tv2 = holder.findView(R.id.tv2);
                if (StringUtils2.isNonBlank(item.getTradeFlag())) {
                    // The flag is upper-cased first, so t, b and s also match. Any other flag,
                    // like a blank one, leaves both views untouched.
                    switch (item.getTradeFlag().toUpperCase()) {
                        case "T":
                            // tv2 is made visible before the sell bean is checked, so a T row with
                            // no sell bean still shows whatever tv2 held.
                            tv2.setVisibility(VISIBLE);
                            TradeListBean.SellBuyBean buyBean = item.getBuy();
                            if (buyBean != null) {
                                tv1.setText(buyBean.getCount() + "@" + buyBean.getAvgPrice());
                                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_k_trade_b, 0, 0, 0);
                            }
                            TradeListBean.SellBuyBean sellBean = item.getSell();
                            if (sellBean != null) {
                                tv2.setText(sellBean.getCount() + "@" + sellBean.getAvgPrice());
                                tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_k_trade_s, 0, 0, 0);
                            }
                            break;
                        case "B":
                            TradeListBean.SellBuyBean buyBean2 = item.getBuy();
                            if (buyBean2 != null) {
                                tv1.setText(buyBean2.getCount() + "@" + buyBean2.getAvgPrice());
                                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_k_trade_b, 0, 0, 0);
                                // tv2 is hidden only when a buy bean exists; with a null bean the
                                // row keeps its earlier tv2 visibility.
                                tv2.setVisibility(GONE);
                            }
                            break;
                        case "S":
                            TradeListBean.SellBuyBean sellBean2 = item.getSell();
                            if (sellBean2 != null) {
                                // A sell-only row also uses tv1, so its text sits where buy text
                                // does in other rows, told apart only by the sell icon.
                                tv1.setText(sellBean2.getCount() + "@" + sellBean2.getAvgPrice());
                                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_k_trade_s, 0, 0, 0);
                                tv2.setVisibility(GONE);
                            }
                            break;
                    };
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // performClick resolves to this TradeListView. Returning false lets the
                        // RecyclerView keep handling the touch, including scrolling.
                        performClick();
                        break;
                }
                return false;
            }
        });
    }

    public void setData(ArrayList<TradeListBean> data) {
        // The list goes straight to the adapter, unfiltered, unlike MinTradeListView, which keeps
        // only two picked trades.
        adapter.setData(data);
    }
}
