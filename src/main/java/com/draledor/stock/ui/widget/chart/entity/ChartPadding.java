package com.draledor.stock.ui.widget.chart.entity;

/**
 * Space (in px) a chart view keeps around and inside its drawing areas: padding of the whole
 * chart, the gap between the main and the index area, the index area's height, the padding of
 * the main area, and the horizontal offsets of labels drawn at the left (offsetY) and right
 * (offsetZ) edges.
 */
public class ChartPadding {
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public float topGap;
    public float bottomGap;
    public float indexHeight;
    public float topPaddingTop;
    public float topPaddingBottom;
    public float offsetY;
    public float offsetZ;
    /** Width kept for the y-axis label text, and the gap between that text and the plot. */
    public float axisTextWidth;
    public float axisTextPadding;
    /** Height of the volume area. */
    public float volume;
}
