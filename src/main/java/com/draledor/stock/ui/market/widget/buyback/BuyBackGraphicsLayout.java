/*
 * Keeps only the most recent 60 buy-back records, stores them in the inherited eList, and hands
 * that trimmed list to the graphics view if one is attached.
 */
package com.draledor.stock.ui.market.widget.buyback;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.stock.bean.market.BuyBackViewBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.util.ArrayList;
import java.util.List;

public class BuyBackGraphicsLayout extends BaseGraphicsLayout<BuyBackViewBean> {

    public BuyBackGraphicsLayout(Context context) {
        super(context);
    }

    public BuyBackGraphicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyBackGraphicsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<BuyBackViewBean> list) {
        eList = new ArrayList<>();
        // The list must be non-null. With 75 items, subList(15, 75) keeps the last 60, which
        // matches the 60 bar slots the graphics view splits its width into.
        if (list.size() > 60) {
            eList.addAll(list.subList(list.size() - 60, list.size()));
        } else {
            eList.addAll(list);
        }

        // The view may not be attached yet; the trimmed list is kept in eList either way.
        if (dataGraphicsView != null) {
            dataGraphicsView.setDataList(eList);
        }

    }
}
