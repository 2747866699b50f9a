/*
 * Keeps at most the last 60 dividend records in the inherited eList and passes them to the
 * inherited dataGraphicsView when it exists.
 */
package com.draledor.stock.ui.market.widget.dividends;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.util.ArrayList;
import java.util.List;

public class DividendsGraphicsLayout extends BaseGraphicsLayout<FhpxBean> {
    public DividendsGraphicsLayout(Context context) {
        super(context);
    }

    public DividendsGraphicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividendsGraphicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the tail of the list. For 75 records, subList(15, 75) keeps indices 15 to 74. A null
     * dataList throws at size().
     */
    public void setData(List<FhpxBean> dataList) {
        eList = new ArrayList<>();
        // 只保留最近的 60 条数据
        if (dataList.size() > 60) {
            eList.addAll(dataList.subList(dataList.size() - 60, dataList.size()));
        } else {
            eList.addAll(dataList);
        }
        // If the graphics view isn't attached yet, the records stay only in eList.
        if (null != dataGraphicsView) {
            dataGraphicsView.setDataList(eList);
        }
    }
}
