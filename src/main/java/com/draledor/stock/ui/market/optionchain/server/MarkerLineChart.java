/*
 * Renders a line chart that can carry one vertical marker. After each data set is drawn, the
 * numeric value in markText is placed between the x values of two consecutive entries, and its
 * screen x is interpolated within that cell. A rounded bubble with a downward arrow, a line down
 * to the bottom of the content and the text are then painted at that x. setMarkText measures the
 * text and sizes the bubble, setMarkEnabled turns the search on, and markDrawn limits the bubble
 * to one per drawAllSeries pass. The chart also lays out two or three bottom labels and evenly
 * spaced dotted horizontal grid lines.
 */
package com.draledor.stock.ui.market.optionchain.server;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import dimens.Dimens;
import axis.AxisConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks below override the base renderer's drawing steps and add the marker on top of each
 * series.
 */
public class MarkerLineChart<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {

    private Paint linePaint6 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint13 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every bubble and reset before each rebuild.
     */
    private Path markerPath = new Path();
    /**
     * Filled by setMarkText with the padded text box. Its height sets how far below the content
     * top the arrow tip sits.
     */
    private Rect textBounds = new Rect();
    private int paddingH = UiUtil.dipToPxInt(10);
    private int textGap = UiUtil.dipToPxInt(3);
    private int arrowSize = UiUtil.dipToPxInt(2);
    private int cornerRadius = UiUtil.dipToPxInt(2);
    /**
     * Half the padded bubble width, set in setMarkText. It stays 0 until setMarkText runs.
     */
    private int halfTextWidth = 0;
    /**
     * Gates drawMarkLine. It is false by default, so no marker is searched for or drawn until
     * setMarkEnabled(true) is called.
     */
    private boolean markEnabled = false;
    private boolean markVisible = false;
    private LineView lineView;
    private int textColor = ResourceUtils.getColor(R.color.hs_text_second);
    private int borderColor = ResourceUtils.getColor(R.color.klineborder);
    private float strokeWidth = UiUtil.dipToPxFloat(0.5f);
    /**
     * Set once a bubble with non-empty text is drawn and cleared after each drawAllSeries. With
     * several data sets, only the first one that finds the mark paints it.
     */
    private boolean markDrawn = false;
    /**
     * Read twice: parsed with parseDoubleOrZero as the x value of the mark, and drawn as the
     * bubble label.
     */
    private String markText = "";

    /**
     * Walks the visible entries one cell at a time, looking for the pair whose x values bracket
     * the mark value, and stores the interpolated screen x in markerX. The search stops at the
     * first entry whose x already exceeds the mark, so entries are read as ascending in x.
     */
    private void drawMarkLine(CandleDataSet2 data) {
        if (markEnabled && data.isVisible()) {
            double min = data.getYMin2();
            double max = data.getYMax2();
            stickPaint.setColor(data.getColor());
            stickPaint.setStrokeWidth(data.getBarWidth());

            List<ChartEntry> entries = data.getVisibleEntries();
            float x = 0;
            // Example: a 300 px wide index area with getLastIndex() of 10 gives 30 px cells.
            float left = indexRect.width() / getLastIndex();// 每个格子的大小
            // When the last index equals visibleCount - 1, points sit on cell boundaries starting
            // at the left edge. Otherwise each point is centred in its cell, half a cell in.
            if (getLastIndex() == visibleCount - 1) {
                x = indexRect.left;
            } else {
                x = indexRect.left + left / 2;
            }
            int size = entries.size();
            // Cleared on each call, so a mark outside this data set's range is not drawn from an
            // earlier result.
            markVisible = false;

            for (int i = 0; i < size; i++) {
                ChartEntry entry = entries.get(i);
                // Null entries, or blank y when data.isFiniteOnly() is true, still take a cell so later x
                // values keep their index positions.
                if (entry != null && (!data.isFiniteOnly() || !TextFormatUtils.isBlank(entry.getY()))) {
                    double value = TextFormatUtils.parseDoubleOrZero(entry.getY());
                    double percent = 1 - (value - min) / (max - min);
                    double y = percent * indexRect.height() + indexRect.top;
                    if (markEnabled) {
                        int nextIndex = i + 1;
                        // A segment is tested only when a non-null next entry exists. Otherwise
                        // this cell is passed over untested.
                        if (nextIndex < size && entries.get(nextIndex) != null) {
                            ChartEntry nextEntry = entries.get(nextIndex);
                            double startX = TextFormatUtils.parseDoubleOrZero(entry.getX());
                            double endX = TextFormatUtils.parseDoubleOrZero(nextEntry.getX());
                            double middle = TextFormatUtils.parseDoubleOrZero(markText);
                            // The mark lies left of this segment's start. Because segments are
                            // scanned left to right, it is before the data and stays hidden.
                            if (middle < startX) {
                                markVisible = false;
                                break;
                            }
                            if (middle >= startX && middle < endX) {
                                // Example: startX 100, endX 110, mark 104 gives p = 0.4. With 30
                                // px cells, markerX = x + 12.
                                double p = (middle - startX) / (endX - startX);
                                segmentStart = startX;
                                segmentEnd = endX;
                                markerX = (float) (x + p * left);
                                markVisible = true;
                                break;
                            }

                            // Reached when the mark is at or past endX and this is the last pair.
                            // A mark beyond startX is hidden; otherwise the marker goes at this
                            // entry's x.
                            if (nextIndex == size - 1 && markEnabled) {
                                if (middle > startX) {
                                    markVisible = false;
                                    break;
                                }
                                markerX = x;
                                markVisible = true;
                                break;
                            }
                        }
                    }
                    // Advance one cell whether or not a segment matched, so x stays in step with
                    // i.
                    x = x + left;
                } else {
                    x = x + left;
                }
            }
            if (markVisible) {
                float top = contentRect.top;
                float bottom = contentRect.bottom;
                // The arrow tip sits below the content top by the padded text box height plus the
                // arrow height, so the bubble fills the space above it.
                int arrowY = (int) (top + arrowSize + textBounds.height());
                // This return comes after the search, so markVisible and markerX are still updated
                // for later data sets even when no bubble is redrawn.
                if (markDrawn) return;
                // Empty text leaves markDrawn false, so a later data set in the same pass may
                // still draw.
                if (!TextUtils.isEmpty(markText)) {
                    markDrawn = true;
                }
                // Traces the bubble clockwise on screen from the arrow tip: left along the bottom,
                // round the bottom-left corner, up, across the top, down the right side and back
                // to the tip. The arcTo angles use Android's convention of 0 at the right and 90
                // at the bottom.
                markerPath.reset();
                markerPath.moveTo(markerX, arrowY);
                markerPath.lineTo(markerX - arrowSize, arrowY - arrowSize);
                markerPath.lineTo(markerX - arrowSize - halfTextWidth + cornerRadius, arrowY - arrowSize);
                markerPath.arcTo(markerX - halfTextWidth,
                        arrowY - arrowSize - 2 * cornerRadius,
                        markerX - halfTextWidth + 2 * cornerRadius,
                        arrowY - arrowSize,
                        90, 90, false);
                markerPath.lineTo(markerX - halfTextWidth, top + cornerRadius);
                markerPath.arcTo(markerX - halfTextWidth, top,
                        markerX - halfTextWidth + 2 * cornerRadius, top + 2 * cornerRadius,
                        180, 90, false);
                markerPath.lineTo(markerX + halfTextWidth - cornerRadius, top);
                markerPath.arcTo(markerX + halfTextWidth - cornerRadius * 2, top,
                        markerX + halfTextWidth, top + cornerRadius * 2,
                        270, 90, false);
                markerPath.lineTo(markerX + halfTextWidth, arrowY - arrowSize - cornerRadius);
                markerPath.arcTo(markerX + halfTextWidth - cornerRadius * 2, arrowY - arrowSize - 2 * cornerRadius,
                        markerX + halfTextWidth, arrowY - arrowSize,
                        0, 90, false);
                markerPath.lineTo(markerX + arrowSize, arrowY - arrowSize);
                markerPath.lineTo(markerX, arrowY);
                markerPath.close();
                // Fill first, then the line from the tip to the content bottom, then the text, so
                // the text sits over the fill.
                canvas.drawPath(markerPath, bgPaint);
                canvas.drawLine(markerX, arrowY, markerX, bottom, linePaint6);
                // The constructor's CENTER alignment centres the text on markerX. Its baseline
                // sits textGap above the bubble's bottom edge.
                canvas.drawText(markText, markerX, arrowY - arrowSize - textGap, textPaint13);
            }
        }
    }

    /**
     * Exposes the base class's dataProvider.
     */
    public LineSeries<CandleDataSet2<ChartEntry>> getDataSource() {
        return dataProvider;
    }

    /**
     * Draws only when there are two or three labels. The first goes at the left edge, the last is
     * right-aligned by subtracting its measured width from contentRect.right, and with three
     * labels the middle one is centred. The text size comes from getLabelSpacing and is set even
     * when labels is null.
     */
    @Override
    protected void drawBottomLabels() {
        List<String> labels = dataProvider.getLabels();
        int labelSpacing = dataProvider.getLabelSpacing();
        textPaint.setTextSize(labelSpacing);
        if (labels == null) {
            return;
        }
        int size = labels.size();
        if (size >= 2 && size <= 3) {
            String left = labels.get(0);
            String center, right;
            center = "";
            if (size == 2) {
                right = labels.get(1);
            } else {
                center = labels.get(1);
                right = labels.get(2);
            }

            // The baseline sits below the content by the icon size plus half the item padding.
            float top = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2.0F;
            canvas.drawText(left, contentRect.left, top, textPaint);
            canvas.drawText(right, contentRect.right - textPaint.measureText(right), top, textPaint);
            if (TextFormatUtils.isNonBlank(center)) {
                canvas.drawText(center, contentRect.left + (contentRect.right - contentRect.left) / 2 - textPaint.measureText(center) / 2, top, textPaint);
            }
        }
    }

    /**
     * The marker is drawn after the base series, so it lies over the line.
     */
    @Override
    protected void drawSeries(CandleDataSet2 dataSet, int indexInVisible) {
        super.drawSeries((T) dataSet, indexInVisible);
        drawMarkLine(dataSet);
    }

    /**
     * Written by drawMarkLine when a segment matches. segmentStart and segmentEnd hold that
     * segment's data x values, and markerX holds the screen x.
     */
    private double segmentStart;
    private double segmentEnd;
    private float markerX;

    /**
     * Sets up the marker line, the bubble fill and the 9 dp centred marker text paints from
     * resource colours.
     */
    public MarkerLineChart(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        linePaint6.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_line));
        linePaint6.setStrokeWidth(UiUtil.dipToPxFloat(0.5f));

        bgPaint.setColor(ResourceUtils.getColor(R.color.qt_last_price_bg));

        textPaint13.setTextSize(UiUtil.dipToPxInt(9));
        textPaint13.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_text));
        textPaint13.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineView(LineView lineView) {
        this.lineView = lineView;
    }

    /**
     * Measures the text with the marker paint, widens the box by paddingH on each side, raises its
     * top by textGap less 1 dp and lowers its bottom by textGap, then takes half the width.
     * Example: 40 px text with 30 px padding gives 100 px and a halfTextWidth of 50. The line view
     * is invalidated so the new mark is drawn.
     */
    public void setMarkText(String text) {
        this.markText = text;
        markerPath.reset();
        textPaint13.getTextBounds(markText, 0, markText.length(), textBounds);
        textBounds.left -= paddingH;
        textBounds.right += paddingH;
        textBounds.top = textBounds.top - textGap + UiUtil.dipToPxInt(1);
        textBounds.bottom += textGap;
        halfTextWidth = textBounds.width() / 2;
        if (lineView != null) {
            lineView.invalidate();
        }

    }

    /**
     * Only stores the flag without invalidating, so the change shows at the next draw.
     */
    public void setMarkEnabled(boolean markEnabled) {
        this.markEnabled = markEnabled;
    }

    /**
     * getLineWidth is read as the number of grid lines, and a count below 1 draws nothing.
     * Example: a height of 300 with 2 lines draws at top + 100 and top + 200.
     */
    @Override
    protected void drawHorizontalLine(RectF contentRect) {
        int lineCount = dataProvider.getLineWidth();
        if (lineCount < 1) {
            return;
        }
        // 横线平均分成lineCount+1块，所以length要+1
        float drawY = contentRect.top + contentRect.height() / (lineCount + 1);
        // The inherited crossPaint is given its colour, width and dotted effect here on every
        // call.
        crossPaint.setColor(borderColor);
        crossPaint.setStrokeWidth(1);
        crossPaint.setPathEffect(dottedEffect);
        for (int i = 0; i < lineCount; i++) {
            Path path = new Path();
            path.moveTo(contentRect.left, drawY);
            path.lineTo(contentRect.right, drawY);
            canvas.drawPath(path, crossPaint);

            drawY += contentRect.height() / (lineCount + 1);
        }
    }

    /**
     * Sets the y label colour before the base draws the labels.
     */
    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList labels, CandleDataSet2.InOut inOutPosition) {
        labelPaint.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        super.drawY(side, labels, inOutPosition);
    }

    /**
     * markDrawn is cleared after all series are drawn, so the next pass can draw the bubble again.
     */
    @Override
    protected void drawAllSeries() {
        super.drawAllSeries();
        markDrawn = false;
    }

    /**
     * Sets the textPaint colour before the base overlay uses it.
     */
    @Override
    protected void drawOverlay() {
        textPaint.setColor(textColor);
        super.drawOverlay();
    }
}
