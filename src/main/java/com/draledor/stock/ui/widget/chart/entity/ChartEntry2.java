package com.draledor.stock.ui.widget.chart.entity;

/**
 * Pie chart entry: a value, its label, and whether the slice shows its value text.
 */
public class ChartEntry2 extends ChartEntry {

    private boolean display;

    public ChartEntry2(String y, String label, boolean display) {
        super(y);
        setLabel(label);
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }
}
