/*
 * Shows at most two trades from a day's trade list. setData runs the full list through
 * pickKeyTrades, which keeps one buy and one sell, and gives only those to the RecyclerView
 * adapter built in initViews. Each row reads the trade's entrustBs code to pick a buy or sell icon
 * and shows amount@price. A touch released on the list counts as a click on this view, while the
 * list still receives the event.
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
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Instrumented
public class MinTradeListView extends LinearLayout {


    private RecyclerView recyclerView;
    /**
     * Created once in initViews; each setData call replaces its contents.
     */
    private HeaderFooterAdapter<LastDayTradeListBean> adapter;


    public MinTradeListView(Context context) {
        this(context, null);
    }

    public MinTradeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinTradeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    // Picks the highest-priced buy and the lowest-priced sell; on equal price the later one wins.
    private void pickKeyTrades(List<LastDayTradeListBean> trade, List<LastDayTradeListBean> mins) {
        // Both picks start null. A side with no matching item adds nothing, so an empty input
        // gives an empty result.
        LastDayTradeListBean maxTrade = null;
        LastDayTradeListBean minTrade = null;
        for (int i = 0; i < mins.size(); i++) {
            LastDayTradeListBean item = mins.get(i);
            String entrustBs = item.getEntrustBs();
            // Codes 1 and 3 count as buys. Any item that fails both checks, whatever its code,
            // goes to the sell branch.
            if (StringUtils2.isEqualNonBlank(entrustBs, "1") || StringUtils2.isEqualNonBlank(entrustBs, "3")) {
                //买入
                if (maxTrade == null) {
                    maxTrade = item;
                } else {
                    // Prices are parsed from strings and compared as floats. For example, buys at
                    // 10.5, 10.8 and 10.8 keep the first 10.8 unless the second one's time is
                    // later.
                    if (StringUtils2.parseFloatOrZero(maxTrade.getBusinessPrice()) < StringUtils2.parseFloatOrZero(item.getBusinessPrice())) {
                        maxTrade = item;
                    } else if (StringUtils2.parseFloatOrZero(maxTrade.getBusinessPrice()) == StringUtils2.parseFloatOrZero(item.getBusinessPrice())) {
                        String lastGptime = maxTrade.getEntrustTime();
                        String nextGptime = item.getEntrustTime();
                        // Times are parsed with the HH:mm:ss pattern. If either time yields no
                        // Date, the current pick stays, so a price tie with an unreadable time
                        // keeps the earlier entry in the list.
                        Date lastDate = DateUtil2.parseDateSafe(lastGptime, "HH:mm:ss");
                        Date nextDate = DateUtil2.parseDateSafe(nextGptime, "HH:mm:ss");
                        if (lastDate != null && nextDate != null) {
                            if (DateUtil2.isAfter(nextDate, lastDate)) {
                                maxTrade = item;
                            }
                        }
                    }
                }
            } else {
                if (minTrade == null) {
                    minTrade = item;
                } else {
                    // Mirrors the buy branch with the comparison flipped: a strictly lower price
                    // replaces the pick, so sells at 10.2 and then 10.1 leave 10.1.
                    if (StringUtils2.parseFloatOrZero(minTrade.getBusinessPrice()) > StringUtils2.parseFloatOrZero(item.getBusinessPrice())) {
                        minTrade = item;
                    } else if (StringUtils2.parseFloatOrZero(minTrade.getBusinessPrice()) == StringUtils2.parseFloatOrZero(item.getBusinessPrice())) {
                        String lastGptime = minTrade.getEntrustTime();
                        String nextGptime = item.getEntrustTime();
                        Date lastDate = DateUtil2.parseDateSafe(lastGptime, "HH:mm:ss");
                        Date nextDate = DateUtil2.parseDateSafe(nextGptime, "HH:mm:ss");
                        if (lastDate != null && nextDate != null) {
                            if (DateUtil2.isAfter(nextDate, lastDate)) {
                                minTrade = item;
                            }
                        }
                    }
                }
            }
        }
        // The buy is appended before the sell, so the result holds zero, one or two items in that
        // order.
        if (maxTrade != null) {
            trade.add(maxTrade);
        }
        if (minTrade != null) {
            trade.add(minTrade);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_k_trade_list, this);
        } else {
            // The layout is inflated with this view as its parent; findViewById below relies on
            // that to reach recyclerView.
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_k_trade_list, this);
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new HeaderFooterAdapter<LastDayTradeListBean>(getContext(), R.layout.qt_item_k_trade_list_min) {
            @Override
            protected void convert(ItemViewHolder holder, LastDayTradeListBean item) {
                TextView tv1 = holder.findView(R.id.tv1);
                // Only codes 1, 3, 2 and 4 set the text and icon. Any other code, including a
                // blank one, leaves tv1 showing whatever the recycled row last held.
                String entrustBs = item.getEntrustBs();
                if (StringUtils2.isNonBlank(entrustBs)) {
                    switch (entrustBs) {
                        case "1":
                        case "3":
                            tv1.setText(item.getBusinessAmount() + "@" + item.getBusinessPrice());
                            tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_com_b, 0, 0, 0);
                            break;
                        case "2":
                        case "4":
                            tv1.setText(item.getBusinessAmount() + "@" + item.getBusinessPrice());
                            tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.qt_com_s, 0, 0, 0);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // performClick resolves to this MinTradeListView, so a released touch counts as a
                // click on the whole view. Returning false leaves the RecyclerView free to handle
                // scrolling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        performClick();
                        break;
                }
                return false;
            }
        });
    }

    public void setData(ArrayList<LastDayTradeListBean> data) {
        ArrayList<LastDayTradeListBean> list = new ArrayList<>();
        // Only the picked trades reach the adapter; the full list passed in is not kept.
        pickKeyTrades(list, data);
        adapter.setData(list);
    }
}
