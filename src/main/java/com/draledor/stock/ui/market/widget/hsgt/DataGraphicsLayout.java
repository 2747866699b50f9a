/*
 * Passes one history bean to the inherited chart and card. setData stores the bean's data list in
 * the shared eList and keeps its trade type. It hands the list to the chart view if one is
 * attached, and the trade type to the card if the card is a DataShowView. The constructors only
 * delegate to the base layout.
 */
package com.draledor.stock.ui.market.widget.hsgt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.stock.bean.market.hsgt.UndCycleHistoryBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

public class DataGraphicsLayout extends BaseGraphicsLayout<UndCycleHistoryBean.HistoryBean> {
    private int tradeType;

    public DataGraphicsLayout(@NonNull Context context) {
        super(context);
    }

    public void setData(UndCycleHistoryBean undCycleHistoryBean) {
        eList = undCycleHistoryBean.getDataList();
        tradeType = undCycleHistoryBean.getTradeType();
        if (dataGraphicsView != null) {
            dataGraphicsView.setDataList(eList);
        }

        // Only a DataShowView card learns the trade type; other card types are left as they are.
        if (dataShowView != null && dataShowView instanceof DataShowView) {
            ((DataShowView) dataShowView).setTradeType(tradeType);
        }
    }


    public DataGraphicsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataGraphicsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
