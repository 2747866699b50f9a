/*
 * Narrows IndexContainer to MultiCandleEntity data and changes only how setData with an addMore
 * flag loads it.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiCandleEntity;

public class MultiIndexContainer<T extends MultiCandleEntity> extends IndexContainer<T> {

    public MultiIndexContainer(Context context) {
        super(context);
    }

    public MultiIndexContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiIndexContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appending also passes the incoming entity's data sets. Unlike the base version, a fresh
     * entity is initialised without first receiving the pane tags through setIndex.
     */
    @Override
    public void setData(T abstractEntity, boolean addMore) {
        if (addMore && candleEntity != null) {
            candleEntity.addKlineTradeEntityToList(abstractEntity.allKlineTradeEntities, abstractEntity.getMDataSets());
            int count = abstractEntity.allKlineTradeEntities.size();
            indexUtil.addMore(count);
        } else {
            candleEntity = abstractEntity;
            candleEntity.initData();

            dataType = candleEntity.dataType;
        }
        setData(candleEntity);
    }
}
