/*
 * Chart marker that shows the date for the highlighted index and one row per data series, read
 * from the TopDataHelper given through setHelper. Each row is a ChipDistributionParams used as
 * label (stockCode), icon (dataType), value (dataDate) and tag flag (needRefresh). All rows sit in
 * one items list that the adapter also holds. refreshContent rebuilds that list each time: the
 * close row first, then volume and open-interest rows whose source depends on type and
 * PcrFragment.pageCount. Like the other markers, it sits at the chart top on the half opposite the
 * touch point.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.market.hq.DateContentMarkerBean;
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDistributionParams;
import com.draledor.stock.ui.market.optionchain.fragment.PcrFragment;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.market.optionchain.helper.v1.TopDataHelper;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;
import java.util.List;

import app.elroto.PointF2;

import adapter.ItemViewHolder;
import adapter.HeaderFooterAdapter;

public class DateContentMarkerView extends MarkerView<DateContentMarkerBean> {
    public static final int TYPE_PCR = 0;
    public static final int TYPE_OVO = 1;
    /**
     * Shared with the adapter through setData, so clearing and refilling this list is what changes
     * the rows on screen.
     */
    private final List<ChipDistributionParams> items = new ArrayList<>();
    private TextView dateText;
    private HeaderFooterAdapter<ChipDistributionParams> adapter;

    private TopDataHelper topDataHelper;

    private final int emptyIconRes = R.drawable.shape_icon_marker_empty;
    private final String averageLabel = ResourceUtils.getStringById(R.string.qt_tp_average);
    private final String multipleLabel = ResourceUtils.getStringById(R.string.qt_tp_multiple);
    /**
     * TYPE_PCR selects the ratio series in refreshContent; any other value, such as TYPE_OVO,
     * selects plain volume and open interest.
     */
    public int type = TYPE_PCR;

    public DateContentMarkerView(Context context) {
        super(context, R.layout.qt_marker_date_value);
        initViews();
    }

    /**
     * A null bean (index outside the series) adds nothing. The main row shows the bean's key and
     * icon, plus its y value formatted by AmountFormatter to 2 decimals, or "--" when y is empty.
     * With hasPoint, a second row follows: an empty icon, the label "key/" plus the average
     * string, and the ratio rounded to 2 places.
     */
    private void addEntries(DateContentMarkerBean data) {
        if (data != null) {
            ChipDistributionParams main = new ChipDistributionParams();
            main.stockCode = data.key;
            main.dataType = data.icon;

            String y = data.getY();
            if (TextUtils.isEmpty(y)) {
                main.dataDate = "--";
            } else {
                main.dataDate = AmountFormatter.formatAmount(y, 2);
            }

            ChipDistributionParams sub = null;
            if (data.hasPoint) {
                sub = new ChipDistributionParams();
                sub.dataType = emptyIconRes;
                sub.stockCode = main.stockCode + "/" + averageLabel;
                sub.dataDate = StringUtils2.formatRounded(data.ratio, 2);
            }

            if (sub != null) {
                main.needRefresh = true;
                items.add(main);
                items.add(sub);
            } else {
                items.add(main);
            }
        }
    }

    private DateContentMarkerBean findEntity(int position, ArrayList<DateContentMarkerBean> barEntries) {
        // Returns null when the series is empty or shorter than position + 1; for example,
        // position 5 with 5 entries gives null.
        if (!CollectionUtils2.isEmptyCollection(barEntries) && barEntries.size() > position) {
            return barEntries.get(position);
        }
        return null;
    }

    private HeaderFooterAdapter<ChipDistributionParams> createAdapter(Context context) {
        return new HeaderFooterAdapter<ChipDistributionParams>(context, R.layout.item_marker_value) {
            @Override
            protected void convert(ItemViewHolder holder, ChipDistributionParams data) {
                CustomTextView keyText = (CustomTextView) holder.findView(R.ViewIds.tv_item_marker_key);
                TextView valueText = (CustomTextView) holder.findView(R.ViewIds.tv_item_marker_value);
                View tagView = (CustomTextView) holder.findView(R.ViewIds.tv_item_marker_value_tag);

                if (data == null) {
                    return;
                }

                // The tag appears only on a main row that has an average row after it, because
                // only addEntries sets needRefresh, and only in that case.
                tagView.setVisibility(data.needRefresh ? View.VISIBLE : View.GONE);

                // dataType is a drawable resource drawn at the start of the label.
                keyText.setCompoundDrawablesRelativeWithIntrinsicBounds(data.dataType, 0, 0, 0);
                keyText.setText(data.stockCode);
                valueText.setText(data.dataDate);
            }
        };
    }

    private void initViews() {
        dateText = findViewById(R.ViewIds.tv_qt_marker_date);
        HsRecyclerView recyclerView = findViewById(R.ViewIds.rv_qt_market_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(recyclerView.getContext());
        // Passing the same items list ties later refills in refreshContent to what is displayed.
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();
        // Shifting right by 1 halves the chart width. Touches left of centre put the marker flush
        // right, and all others flush left at x 0.
        if (posX < chartView.getWidth() >> 1) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<DateContentMarkerBean> dataList) {
        if (!CollectionUtils2.isEmptyCollection(dataList)) {
            // Rows are cleared only for non-empty input; an empty list keeps the previous rows and
            // date.
            items.clear();
            DateContentMarkerBean data = dataList.get(0);
            String date = "";

            // Without a helper or a first entry, no rows are added and the date stays empty before
            // it goes through orDoubleDash.
            if (data != null && topDataHelper != null) {
                date = data.getDate();
                // The same position indexes every series, so all rows describe one x point.
                int index = data.position;
                addEntries(findEntity(index, topDataHelper.getCloseEntities()));
                if (type == TYPE_PCR) {

                    // pageCount 0 reads the Pcr series and any other value the Cpr series; in both
                    // cases volume comes before open interest.
                    if (PcrFragment.pageCount == 0) {
                        addEntries(findEntity(index, topDataHelper.getVolPcrEntities()));
                        addEntries(findEntity(index, topDataHelper.getOiPcrEntities()));
                    } else {
                        addEntries(findEntity(index, topDataHelper.getVolCprEntities()));
                        addEntries(findEntity(index, topDataHelper.getOiCprEntities()));
                    }
                } else {
                    addEntries(findEntity(index, topDataHelper.getVolEntities()));
                    addEntries(findEntity(index, topDataHelper.getOiEntities()));
                }
            }

            dateText.setText(StringUtils2.orDoubleDash(date));
            if (adapter != null) {
                adapter.setData(items);
            }
        }
        super.refreshContent(dataList);
    }

    /**
     * Must be set before a highlight; while it is null, refreshContent shows no rows.
     */
    public void setHelper(TopDataHelper helper) {
        this.topDataHelper = helper;
    }
}
