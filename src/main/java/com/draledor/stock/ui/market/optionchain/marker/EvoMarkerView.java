/*
 * Chart marker that, for a highlighted point, lists a header row followed by a call row and a put
 * row taken from the BottomDataHelper set through setHelper. Each row is a ChipDistributionParams
 * used as label (stockCode), icon (dataType) and value (dataDate). All rows sit in one items list
 * shared with the adapter. The static EvoOPHelper.evoSliderPosition and evoPosIndex, read at each
 * refresh, decide the header label and which series are shown. The marker sits at the chart top on
 * the half opposite the touch point.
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
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean;
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDistributionParams;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.market.optionchain.helper.v1.BottomDataHelper;
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoOPHelper;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import app.elroto.PointF2;

import adapter.ItemViewHolder;
import adapter.HeaderFooterAdapter;

/**
 * EVO 图表 markerView
 */
public class EvoMarkerView extends MarkerView<ExpDateMarkerBean> {
    /**
     * Shared with the adapter, so refreshContent only has to rebuild this list and pass it back.
     */
    private final List<ChipDistributionParams> items = new ArrayList<>();
    private HeaderFooterAdapter<ChipDistributionParams> adapter;

    private final int emptyIconRes = R.drawable.shape_icon_marker_empty;


    /**
     * Call rows use buyIconRes and put rows use sellIconRes; the two drawables swap when
     * ThemeUtils reports reversed colours.
     */
    private final int buyIconRes = ThemeUtils.isColorReversed() ? R.drawable.shape_icon_marker_b : R.drawable.shape_icon_marker_s;
    private final int sellIconRes = ThemeUtils.isColorReversed() ? R.drawable.shape_icon_marker_s : R.drawable.shape_icon_marker_b;

    private final ChipDistributionParams headerParams = new ChipDistributionParams();

    private final String expDateLabel = ResourceUtils.getStringById(R.string.qt_tp_exp_date);
    private final String callVolumeLabel = ResourceUtils.getStringById(R.string.qt_tp_call_volume);
    private final String putVolumeLabel = ResourceUtils.getStringById(R.string.qt_tp_put_volume);

    private final String callOpenIntLabel = ResourceUtils.getStringById(R.string.qt_tp_call_open_int);
    private final String putOpenIntLabel = ResourceUtils.getStringById(R.string.qt_tp_put_open_int);

    private final String strikeLabel = ResourceUtils.getStringById(R.string.qt_tp_strike);


    private BottomDataHelper bottomDataHelper;

    public EvoMarkerView(Context context) {
        super(context, R.layout.qt_marker_evo);
        initViews();
        headerParams.stockCode = expDateLabel;
        headerParams.dataDate = "";
    }

    /**
     * callOrPut true marks a call row with buyIconRes, and false a put row with sellIconRes. A
     * null bean, which findEntity returns for an out-of-range index, adds no row. The value is the
     * y string formatted by AmountFormatter to 2 decimals, or "--" when y is empty.
     */
    private void addEntry(ExpDateMarkerBean data, String label, boolean callOrPut) {
        if (data != null) {
            ChipDistributionParams main = new ChipDistributionParams();
            main.stockCode = label;
            if (callOrPut) {
                main.dataType = buyIconRes;
            } else {
                main.dataType = sellIconRes;
            }

            String y = data.getY();
            if (TextUtils.isEmpty(y)) {
                main.dataDate = "--";
            } else {
                main.dataDate = AmountFormatter.formatAmount(y, 2);
            }
            items.add(main);
        }
    }

    /**
     * Returns null when the series is empty or has no element at position; for example, position 3
     * with 3 entries gives null.
     */
    private ExpDateMarkerBean findEntity(int position, ArrayList<ExpDateMarkerBean> barEntries) {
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

                if (data == null) {
                    return;
                }

                // dataType is a drawable resource drawn at the start of the label; the header
                // row's 0 leaves it without an icon.
                keyText.setCompoundDrawablesRelativeWithIntrinsicBounds(data.dataType, 0, 0, 0);
                keyText.setText(data.stockCode);
                valueText.setText(data.dataDate);
            }
        };
    }

    private void initViews() {
        HsRecyclerView recyclerView = findViewById(R.ViewIds.rv_qt_market_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares items, so later refreshes only rebuild the list before calling
        // setData again.
        adapter = createAdapter(recyclerView.getContext());
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();
        // Uses the same placement as the other markers. The y offset lifts the marker to the chart
        // top. A touch left of centre (width >> 1) gives an x offset of chartWidth - width - posX,
        // so the marker ends at the right edge; otherwise -posX puts it at x 0.
        if (posX < chartView.getWidth() >> 1) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<ExpDateMarkerBean> dataList) {
        if (!CollectionUtils2.isEmptyCollection(dataList)) {
            // Rows are rebuilt only for non-empty input; an empty list keeps whatever was shown.
            items.clear();
            ExpDateMarkerBean data = dataList.get(0);


            // Without a helper or a first entry, the list stays empty after clearing, so the
            // marker shows no rows.
            if (data != null && bottomDataHelper != null) {

                ChipDistributionParams main = new ChipDistributionParams();
                // EvoOPHelper.evoSliderPosition 0 labels the header as expiry date; otherwise it is
                // labelled as strike.
                main.stockCode = EvoOPHelper.evoSliderPosition == 0 ? expDateLabel : strikeLabel;
                // The header value is the bean's label, shown under the expiry-date or strike
                // caption chosen above.
                main.dataDate = data.getLabel();
                items.add(main);


                // One position indexes both series, so the call and put rows describe the same x
                // point.
                int index = data.position;

                // EvoOPHelper.evoPosIndex 0 shows volume rows; any other value shows open interest.
                // The call row always comes before the put row.
                if (EvoOPHelper.evoPosIndex == 0) {
                    addEntry(findEntity(index, bottomDataHelper.getBVolEntities()), callVolumeLabel, true);
                    addEntry(findEntity(index, bottomDataHelper.getSVolEntities()), putVolumeLabel, false);
                } else {
                    addEntry(findEntity(index, bottomDataHelper.getBOiEntities()), callOpenIntLabel, true);
                    addEntry(findEntity(index, bottomDataHelper.getSOiEntities()), putOpenIntLabel, false);
                }

            }


            if (adapter != null) {
                adapter.setData(items);
            }
        }
        // super.refreshContent runs for every input, including an empty list.
        super.refreshContent(dataList);
    }


    /**
     * Must be set before a highlight; while it is null, refreshContent adds no rows.
     */
    public void setHelper(BottomDataHelper helper) {
        this.bottomDataHelper = helper;
    }
}
