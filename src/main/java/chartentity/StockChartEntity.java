package chartentity;

/**
 * Layout settings of one chart view: the margins around the chart area, the paddings inside it,
 * the grid and the borders. The views read them when they lay out their rects, the servers when
 * they draw. Sizes are in pixels; 0 means none.
 */
public class StockChartEntity {
    /** Space kept above the highest and below the lowest value inside the main rect. */
    public float topPadding;
    public float bottomPadding;

    /** Margins of the chart area inside the view. */
    public float marginTop;
    public float marginBottom;
    public float marginLeft;
    public float marginRight;
    /** Gap between the main chart and the sub chart. */
    public float chartSpacing;
    /** Height kept under the sub chart (e.g. for the time axis). */
    public float bottomHeight;
    /** Offsets of the main rect inside its border rect. */
    public float topRectMarginTop;
    public float topRectPaddingTop;
    public float topRectPaddingBottom;

    /** Horizontal grid lines of the border rect, edges included (5 gives 3 inner lines). */
    public int gridLineCount = 5;
    /** Vertical grid lines inside the chart, edges excluded. */
    public int gridCount = 3;
    /** How far below the rect's top the vertical grid lines start. */
    public float topOffset;

    public boolean drawTopBorder;
    public boolean drawRightBorder = true;
    public boolean showVolumeTitle = true;

    /** Horizontal offset of the drawn content inside the chart, e.g. for the touch line. */
    public float offset;

    /** The quote's data type, for the volume unit of the touch labels. */
    public int dataType;

    /** The chart's layout mode the stock page's chart sets: 1 for the multi-day minute chart, 0 otherwise. */
    public int mode;
    /** Offset of the axis from the chart's top border, in pixels (the chip panel lines up with it). */
    public int axisOffset;

    /*
     * Style values the grid back-test charts set. The servers still draw with the ChartSizes and
     * ChartDimens constants, so these only carry the caller's choice for now.
     */
    /** Width kept for axis labels inside the left and right margins. */
    public int leftSpace;
    public int rightSpace;
    /** Width of a volume bar, label text size and axis tick length, in pixels. */
    public int barWidth;
    public int textSize;
    public int tickLength;
    /** Background grid lines on; hideSplitLine leaves out the split line of a small sub chart. */
    public boolean showGrid;
    public boolean hideSplitLine;
    /** No realtime quote permission (delayed quotes), as the trade page's minute chart sets it. */
    public boolean noRealtime;
}
