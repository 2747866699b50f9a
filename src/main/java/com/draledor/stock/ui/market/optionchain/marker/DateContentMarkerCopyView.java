/*
 * Chart marker that shows the date of the first highlighted entry and sits at the top of the chart
 * on the half opposite the touch point; its list area is backed by an adapter that uses the
 * key-value item layout.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.bean.market.hq.DateContentMarkerBean;
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDistributionParams;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

import adapter.ItemViewHolder;
import adapter.HeaderFooterAdapter;

public class DateContentMarkerCopyView extends MarkerView<DateContentMarkerBean> {

    private TextView dateText;
    private HsRecyclerView recyclerView;
    private HeaderFooterAdapter<ChipDistributionParams> adapter;

    public DateContentMarkerCopyView(Context context) {
        super(context, R.layout.qt_marker_date_value_copy);
        // initViews must run first, because it assigns the recyclerView that receives the adapter
        // here.
        initViews();
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private HeaderFooterAdapter<ChipDistributionParams> createAdapter(Context context) {
        return new HeaderFooterAdapter<ChipDistributionParams>(context, R.layout.item_key_value) {
            @Override
            protected void convert(ItemViewHolder holder, ChipDistributionParams data) {

            }
        };
    }

    private void initViews() {
        dateText = findViewById(R.ViewIds.tv_qt_marker_date);
        recyclerView = findViewById(R.ViewIds.rv_qt_marker_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // The offset cancels the touch height so the marker starts at the chart top. A touch left
        // of centre puts the marker's right edge on the chart's right edge; otherwise its left
        // edge sits at x 0. Example: chart 800, marker 300, touch at 100 gives an offset of 400,
        // so the marker spans 500 to 800.
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();
        if (posX < chartView.getWidth() / 2) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<DateContentMarkerBean> dataList) {
        // Only the first entry's date is shown; empty input keeps the old date, and super runs in
        // every case.
        if (!CollectionUtils2.isEmptyCollection(dataList)) {
            DateContentMarkerBean data = dataList.get(0);

            if (data != null) {
                dateText.setText(StringUtils2.orDoubleDash(data.getDate()));
            }
        }
        super.refreshContent(dataList);
    }
}
