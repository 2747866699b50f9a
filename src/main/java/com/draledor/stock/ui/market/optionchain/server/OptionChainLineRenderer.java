/*
 * Adds a LineView reference to ChartRenderer, set through setLineView. All drawing is inherited
 * unchanged from ChartRenderer.
 */
package com.draledor.stock.ui.market.optionchain.server;

import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;

public class OptionChainLineRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {
    private LineView lineView;

    public OptionChainLineRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
    }

    public void setLineView(LineView lineView) {
        this.lineView = lineView;
    }
}
