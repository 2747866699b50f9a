/*
 * Renders the structure-volume line chart. After each data set, it searches for the mark value
 * between consecutive entry x values and draws a bubble, a vertical line and the text there. The
 * bubble size is measured from markText on every draw rather than set in advance. Touching an
 * entry labels it with the tag whose colour matches the touched data set, looked up in the list
 * given to setColorUses. draw, onPrepare, reset and drawAllSeries catch and print any exception
 * from the base class, and requestSkip makes the next drawMarker call do nothing.
 */
package com.draledor.stock.ui.market.optionchain.server;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.option.ColorUseBean;
import com.draledor.stock.bean.market.option.StructureVolItemBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import dimens.Dimens;
import axis.AxisConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed to data sets of StructureVolItemBean, so the touch and marker hooks receive those items.
 */
public class StructureVolChart extends ChartRenderer<CandleDataSet2<StructureVolItemBean>, StructureVolItemBean> {
    /**
     * Colour-to-tag table searched by getTagForColor and replaced whole by setColorUses.
     */
    private ArrayList<ColorUseBean> colorUses = new ArrayList<>();
    private Paint linePaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint12 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every bubble and reset before each rebuild.
     */
    private Path markerPath = new Path();
    /**
     * Re-measured in drawMarkLine each time a mark is visible. Its height sets how far down the
     * arrow tip sits.
     */
    private Rect textBounds = new Rect();
    private int paddingH = UiUtil.dipToPxInt(10);
    private int textGap = UiUtil.dipToPxInt(3);
    private int arrowSize = UiUtil.dipToPxInt(2);
    private int cornerRadius = UiUtil.dipToPxInt(2);
    /**
     * Recomputed in drawMarkLine from the measured text width plus half of paddingH.
     */
    private int halfTextWidth = 0;
    /**
     * Checked first in drawMarkLine and false by default.
     */
    private boolean markEnabled = false;
    private boolean markVisible = false;
    private int textColor = ResourceUtils.getColor(R.color.hs_text_second);
    private int borderColor = ResourceUtils.getColor(R.color.klineborder);
    private float strokeWidth = UiUtil.dipToPxFloat(0.5f);
    /**
     * Set once a bubble with non-empty text is drawn and cleared after each drawAllSeries, so with
     * several data sets only the first that finds the mark paints it.
     */
    private boolean markDrawn = false;
    private String markText = "";
    /**
     * Returned as the y label offset.
     */
    private int bubbleMargin = UiUtil.dipToPxInt(5);
    /**
     * Set by requestSkip and consumed by the next drawMarker call.
     */
    private boolean skipNextUpdate = false;

    /**
     * Walks the visible entries one cell at a time to find the pair whose x values bracket the
     * mark value, and interpolates markerX inside that cell. The search stops at the first entry
     * whose x already exceeds the mark, so entries are read as ascending in x.
     */
    private void drawMarkLine(CandleDataSet2 data) {
        if (markEnabled && data.isVisible()) {
            double min = data.getYMin2();
            double max = data.getYMax2();
            stickPaint.setColor(data.getColor());
            stickPaint.setStrokeWidth(data.getBarWidth());

            List<ChartEntry> entries = data.getVisibleEntries();
            float x = 0;
            // Cell width. Example: a 300 px wide index area with getLastIndex() of 10 gives 30 px
            // cells.
            float left = indexRect.width() / getLastIndex();
            // When the last index equals visibleCount - 1, points sit on cell boundaries from the
            // left edge. Otherwise each point is centred, half a cell in.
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
                // A null entry, or a blank y while data.isFiniteOnly() is true, gets no point but still moves
                // x one cell.
                if (entry != null && (!data.isFiniteOnly() || !TextFormatUtils.isBlank(entry.getY()))) {
                    double value = TextFormatUtils.parseDoubleOrZero(entry.getY());
                    double percent = 1 - (value - min) / (max - min);
                    double y = percent * indexRect.height() + indexRect.top;
                    if (markEnabled) {
                        int nextIndex = i + 1;
                        // A segment is tested only when a non-null next entry exists.
                        if (nextIndex < size && entries.get(nextIndex) != null) {
                            ChartEntry nextEntry = entries.get(nextIndex);
                            double startX = TextFormatUtils.parseDoubleOrZero(entry.getX());
                            double endX = TextFormatUtils.parseDoubleOrZero(nextEntry.getX());
                            double middle = TextFormatUtils.parseDoubleOrZero(markText);
                            // The mark lies left of this segment's start. Since segments are
                            // scanned left to right, it is before the data and stays hidden.
                            if (middle < startX) {
                                markVisible = false;
                                break;
                            }
                            if (middle >= startX && middle < endX) {
                                // Fraction of the way through the segment. Example: startX 100,
                                // endX 110, mark 104 gives p = 0.4. With 30 px cells,
                                // markerX = x + 12.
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
                // Arrow tip y: the bubble height from textBounds and the text gaps plus the arrow
                // height, measured below the top of the content.
                textPaint12.getTextBounds(markText, 0, markText.length(), textBounds);
                // Example: 40 px of text with 30 px of padding gives a half width of 20 + 15 = 35
                // px.
                halfTextWidth = textBounds.width() / 2 + paddingH / 2;
                int arrowY = (int) (top + arrowSize + textBounds.height() + 2 * textGap);
                // This return comes after measuring and the search, so markerX is still updated
                // for later data sets even when no bubble is redrawn.
                if (markDrawn) return;
                // Empty text leaves markDrawn false, so a later data set may still draw.
                if (!TextUtils.isEmpty(markText)) {
                    markDrawn = true;
                }
                // Traces the bubble clockwise on screen from the arrow tip: left along the bottom,
                // round the four corners with arcTo, and back to the tip. The angles use 0 at the
                // right and 90 at the bottom.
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
                // Fill first, then the line to the content bottom, then the centred text, so the
                // text sits over the fill.
                canvas.drawPath(markerPath, bgPaint);
                canvas.drawLine(markerX, arrowY, markerX, bottom, linePaint5);
                canvas.drawText(markText, markerX, arrowY - arrowSize - textGap, textPaint12);
            }
        }
    }

    /**
     * Exposes the base class's dataProvider.
     */
    public LineSeries<CandleDataSet2<StructureVolItemBean>> getDataSource() {
        return dataProvider;
    }

    /**
     * Draws only when there are two or three labels: the first at the left edge, the last
     * right-aligned by its measured width, and the middle one centred when there are three. The
     * text size is set from getLabelSpacing before the null check.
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
            String right;
            String center = "";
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
    protected void drawSeries(CandleDataSet2<StructureVolItemBean> dataSet, int indexInVisible) {
        super.drawSeries(dataSet, indexInVisible);
        drawMarkLine(dataSet);
    }

    /**
     * Written when a segment matches. segmentStart and segmentEnd hold that segment's data x
     * values, and markerX holds the screen x.
     */
    private double segmentStart;
    private double segmentEnd;
    private float markerX;

    /**
     * Offsets the y labels by bubbleMargin (5 dp).
     */
    @Override
    protected float getYLabelOffset() {
        return bubbleMargin;
    }

    /**
     * Sets up the marker line, the bubble fill and the 9 dp centred marker text paints from
     * resource colours.
     */
    public StructureVolChart(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        linePaint5.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_line));
        linePaint5.setStrokeWidth(UiUtil.dipToPxFloat(0.5f));

        bgPaint.setColor(ResourceUtils.getColor(R.color.qt_last_price_bg));

        textPaint12.setTextSize(UiUtil.dipToPxInt(9));
        textPaint12.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_text));
        textPaint12.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Writes the tag matching the touched data set's colour into the item's price, then sets its
     * colour. A null data set leaves the item unchanged, and an unmatched colour sets the price to
     * an empty string.
     */
    @Override
    protected void onEntryTouched(CandleDataSet2<StructureVolItemBean> ds, StructureVolItemBean needLabelItem) {
        if (ds != null) {
            int color = ds.getColor();
            needLabelItem.setPrice(getTagForColor(color));
            needLabelItem.setColor(color);
        }
    }

    /**
     * Linear search that returns the first bean whose colour equals targetColor, as the string of
     * its tag. It returns "" when the list is empty or nothing matches.
     */
    private String getTagForColor(int targetColor) {
        if (!CollectionUtils2.isEmptyCollection(colorUses)) {
            int size = colorUses.size();
            for (int i = 0; i < size; i++) {
                ColorUseBean bean = colorUses.get(i);
                if (targetColor == bean.getColor()) {
                    return String.valueOf(bean.getTag());
                }
            }
        }
        return "";
    }

    /**
     * Exceptions from the base draw are printed and not rethrown, so callers see the draw return
     * normally.
     */
    @Override
    public void draw() {
        try {
            super.draw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the next drawMarker call is affected, and the flag is cleared there.
     */
    public void requestSkip() {
        this.skipNextUpdate = true;
    }

    /**
     * Exceptions from the base preparation are printed and not rethrown.
     */
    @Override
    public void onPrepare() {
        try {
            super.onPrepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the base reset are printed and not rethrown.
     */
    @Override
    public void reset() {
        try {
            super.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given list reference, so later changes to that list are seen by getTagForColor.
     */
    public void setColorUses(ArrayList<ColorUseBean> colorUses) {
        this.colorUses = colorUses;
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
     * markDrawn is cleared after the try block, so it resets even when the base throws and the
     * next pass can draw the bubble.
     */
    @Override
    protected void drawAllSeries() {
        try {
            super.drawAllSeries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        markDrawn = false;
    }

    /**
     * Skips exactly one marker draw after requestSkip and clears the flag, so the following call
     * draws normally.
     */
    @Override
    protected void drawMarker(ArrayList<StructureVolItemBean> values) {
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        super.drawMarker(values);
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
