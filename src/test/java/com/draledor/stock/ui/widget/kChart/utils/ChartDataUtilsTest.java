package com.draledor.stock.ui.widget.kChart.utils;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Merging an incremental minute k-line update into the chart's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDataUtilsTest {

    /** An update whose trade list is present but empty merges nothing and yields null. */
    @Test
    public void anEmptyMinuteUpdateYieldsNull() {
        TechnicalIndexEntity old = new TechnicalIndexEntity(new ArrayList<>(), 0, 0f);
        MinuteBean bean = new MinuteBean();
        bean.data = new KlineBean();
        bean.data.tradeData = new ArrayList<>();

        assertNull(ChartDataUtils.mergeMinuteKline(old, bean));
    }
}
