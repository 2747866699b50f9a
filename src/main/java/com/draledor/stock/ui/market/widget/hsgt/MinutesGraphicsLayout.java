/*
 * Feeds minute rows to the inherited chart and card. setData stores the rows in eList and hands
 * them, with a shared absolute maximum, to a MinutesGraphicsView chart. setTradeType chooses the
 * time axis and passes the trade type on to a MinutesShowView card.
 */
package com.draledor.stock.ui.market.widget.hsgt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.stock.bean.market.hsgt.AhkMinutesMerger;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MinutesGraphicsLayout extends BaseGraphicsLayout<AhkMinutesMerger.MinuteRow> {
    private int tradeType;
    public MinutesGraphicsLayout(@NonNull Context context) {
        super(context);
    }

    public void setData(ArrayList<AhkMinutesMerger.MinuteRow> eList, BigDecimal maxAbsValue) {
        this.eList = eList;

        if (dataGraphicsView != null) {
            dataGraphicsView.setDataList(eList);
            // The absolute maximum goes only to a MinutesGraphicsView, after it has received the
            // rows.
            if (dataGraphicsView instanceof MinutesGraphicsView){
                ((MinutesGraphicsView) dataGraphicsView).setAbsMax(maxAbsValue);
            }
        }
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;

        if (dataGraphicsView != null && dataGraphicsView instanceof MinutesGraphicsView){

            // Type 6 uses 9:00 to 16:10 with 372 points; every other type uses 9:30 to 15:00 with
            // 242.
            if (tradeType != 6){
                ((MinutesGraphicsView) dataGraphicsView).setBottomStringsAndDateLen(new String[]{"9:30", "11:30/13:00", "15:00"}, 242);
            }else {
                ((MinutesGraphicsView) dataGraphicsView).setBottomStringsAndDateLen(new String[]{"9:00", "12:00/13:00", "16:10"}, 372);
            }
            // This sits inside the chart check, so the card only gets the trade type when the
            // chart is a MinutesGraphicsView.
            if (dataShowView != null && dataShowView instanceof MinutesShowView) {
                ((MinutesShowView) dataShowView).setTradeType(this.tradeType);
            }
        }
    }


    public MinutesGraphicsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MinutesGraphicsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
