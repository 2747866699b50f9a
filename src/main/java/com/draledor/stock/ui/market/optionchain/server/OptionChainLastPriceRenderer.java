/*
 * Draws option chain series through ChartRenderer and adds its own pieces. After each series it
 * looks for where lastPriceText falls between two adjacent entries' x values, then draws a rounded
 * price bubble with a vertical line there. labelDrawn limits the bubble to one per drawAllSeries
 * pass and is cleared after the pass. It also draws diamonds on entries flagged hasPoint, two or
 * three bottom labels, dotted grid lines and Y labels. It stamps the touched index into
 * DateContentMarkerBean entries.
 */
package com.draledor.stock.ui.market.optionchain.server;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.DateContentMarkerBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;
import dimens.Dimens;

public class OptionChainLastPriceRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {
    private Paint priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint priceBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path bubblePath = new Path();
    private Rect textBounds = new Rect();
    private Path diamondPath = new Path();
    private int markerSize = UiUtil.dipToPxInt(10);
    private int textPadding = UiUtil.dipToPxInt(3);
    /**
     * Half the diagonal of each diamond drawn by buildDiamondPath, so the diamond is twice this
     * wide.
     */
    private int pointRadius = UiUtil.dipToPxInt(3);
    private int bubblePadding = UiUtil.dipToPxInt(2);
    private int cornerRadius = UiUtil.dipToPxInt(2);
    /**
     * Half the bubble's width: half the measured text width plus textPadding. It is recomputed
     * each time a point is found.
     */
    private int arrowOffset = 0;
    /**
     * Gates drawLastPriceBubble and the lookahead inside its loop. While it is false, no bubble or
     * price line is drawn.
     */
    private boolean drawEnabled = false;
    /**
     * pointFound and labelDrawn are fields, so they carry over between draw calls. pointFound
     * is cleared before each search.
     */
    private boolean pointFound = false;
    private int textColor = ResourceUtils.getColor(R.color.hs_text_primary);
    private int gridColor = ResourceUtils.getColor(R.color.klineborder);
    private double segmentStartX;
    private double segmentEndX;
    /**
     * X of the price line and the bubble's arrow tip, set by the search in drawLastPriceBubble.
     */
    private float markerX;
    private boolean labelDrawn = false;
    private String lastPriceText = "";
    /**
     * The touched index, written by getTouchList and read by onEntryTouched.
     */
    private int touchIndex = 0;

    public OptionChainLastPriceRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        priceLinePaint.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_line));
        priceLinePaint.setStrokeWidth(UiUtil.dipToPxFloat(0.5f));
        priceBgPaint.setColor(ResourceUtils.getColor(R.color.qt_last_price_bg));
        priceTextPaint.setTextSize(UiUtil.dipToPxInt(9));
        priceTextPaint.setColor(ResourceUtils.getColor(R.color.qt_c_last_price_text));
        priceTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Works only on visible data sets. It walks the visible entries slot by slot, then draws the
     * bubble and line only if pointFound is set.
     */
    private void drawLastPriceBubble(CandleDataSet2 dataSet) {
        if (drawEnabled) {
            if (dataSet.isVisible()) {
                stickPaint.setColor(dataSet.getColor());
                stickPaint.setStrokeWidth(dataSet.getBarWidth());

                List visibleEntries = dataSet.getVisibleEntries();
                // The width of one entry slot. The start x is either flush with indexRect.left or
                // half a slot in, so points sit at slot centres.
                float stepX = indexRect.width() / getLastIndex();
                float currentX;
                if (getLastIndex() == visibleCount - 1) {
                    currentX = indexRect.left;
                } else {
                    currentX = indexRect.left + stepX / 2;
                }

                int visibleCount = visibleEntries.size();
                int idx = 0;
                float pointX;
                pointFound = false;
                // Find where the last price falls between adjacent x values
                while (idx < visibleCount) {
                    ChartEntry item = (ChartEntry) visibleEntries.get(idx);
                    // Null entries, and entries with blank y when the set is finite-only, are
                    // skipped but still advance x by one slot. This keeps the later points
                    // aligned.
                    if (item == null || (dataSet.isFiniteOnly() && TextFormatUtils.isBlank(item.getY()))) {
                        currentX += stepX;
                    } else {
                        pointX = currentX;

                        // The lookahead needs a non-null next entry. Without one, no range check
                        // is made for this entry and x just moves on.
                        if (drawEnabled && idx + 1 < visibleCount && visibleEntries.get(idx + 1) != null) {
                            ChartEntry nextItem = (ChartEntry) visibleEntries.get(idx + 1);
                            double x1 = TextFormatUtils.parseDoubleOrZero(item.getX());
                            double x2 = TextFormatUtils.parseDoubleOrZero(nextItem.getX());
                            double lastPriceVal = TextFormatUtils.parseDoubleOrZero(lastPriceText);
                            // Entries are checked in order, so a price below the current x1 ends
                            // the search with no marker.
                            if (lastPriceVal < x1) {
                                pointFound = false;
                                break;
                            }

                            // The range is half-open. A price equal to x2 is left for the next
                            // pair, where it becomes x1 with a ratio of 0.
                            if (lastPriceVal >= x1 && lastPriceVal < x2) {
                                segmentStartX = x1;
                                segmentEndX = x2;

                                // ratio is how far the price is from x1 toward x2. The marker
                                // moves past pointX by that fraction of one slot's width.
                                // Example: pointX 100, 20 px slots and ratio 0.25 give 105.
                                double ratio = (lastPriceVal - x1) / (x2 - x1);
                                markerX = (float) (pointX + stepX * ratio);
                                pointFound = true;
                                break;
                            }

                            // Reached on the pair ending at the last visible entry. A price
                            // greater than x1 gets no marker here. Otherwise the marker sits
                            // exactly on pointX.
                            if (idx + 1 == visibleCount - 1 && drawEnabled) {
                                if (lastPriceVal > x1) {
                                    pointFound = false;
                                    break;
                                }

                                markerX = pointX;
                                pointFound = true;
                                break;
                            }
                        }
                        currentX += stepX;
                    }
                    idx++;
                }

                if (pointFound) {
                    RectF rect = contentRect;
                    float rectTop = rect.top;
                    float rectBottom = rect.bottom;
                    priceTextPaint.getTextBounds(lastPriceText, 0, lastPriceText.length(), textBounds);
                    // Example: text 40 px wide with a 3 px textPadding gives an arrowOffset of 23,
                    // so the box spans markerX - 23 to markerX + 23.
                    arrowOffset = (int) (priceTextPaint.measureText(lastPriceText) / 2 + textPadding);
                    // The arrow tip sits one text height plus twice textPadding plus bubblePadding
                    // below the content top. The box fills the band above it.
                    int arrowEndTop = (int) (rectTop + textBounds.height() + 2 * textPadding + bubblePadding);

                    // labelDrawn is set only for non-empty text. With empty text a bubble is still
                    // drawn, but a later series in the same pass may draw again.
                    if (!labelDrawn) {
                        if (!TextUtils.isEmpty(lastPriceText)) {
                            labelDrawn = true;
                        }

                        // Rounded label box with a small arrow pointing down at the price line
                        bubblePath.reset();
                        // The path starts at the arrow tip, goes up bubblePadding to the box's
                        // bottom edge, then runs round the four corner arcs clockwise on screen:
                        // lower left, upper left, upper right, lower right. It ends back at the
                        // tip. Each arc uses a 2 * cornerRadius square inside the box.
                        bubblePath.moveTo(markerX, arrowEndTop);
                        bubblePath.lineTo(markerX - bubblePadding, arrowEndTop - bubblePadding);
                        bubblePath.lineTo(markerX - bubblePadding - arrowOffset + cornerRadius, arrowEndTop - bubblePadding);
                        bubblePath.arcTo(markerX - arrowOffset, arrowEndTop - bubblePadding - 2 * cornerRadius, markerX - arrowOffset + 2 * cornerRadius, arrowEndTop - bubblePadding, 90, 90, false);
                        bubblePath.lineTo(markerX - arrowOffset, rectTop + cornerRadius);
                        bubblePath.arcTo(markerX - arrowOffset, rectTop, markerX - arrowOffset + 2 * cornerRadius, rectTop + 2 * cornerRadius, 180, 90, false);
                        bubblePath.lineTo(markerX + arrowOffset - cornerRadius, rectTop);
                        bubblePath.arcTo(markerX + arrowOffset - 2 * cornerRadius, rectTop, markerX + arrowOffset, rectTop + 2 * cornerRadius, 270, 90, false);
                        bubblePath.lineTo(markerX + arrowOffset, arrowEndTop - bubblePadding - cornerRadius);
                        bubblePath.arcTo(markerX + arrowOffset - 2 * cornerRadius, arrowEndTop - bubblePadding - 2 * cornerRadius, markerX + arrowOffset, arrowEndTop - bubblePadding, 0, 90, false);
                        bubblePath.lineTo(markerX + bubblePadding, arrowEndTop - bubblePadding);
                        bubblePath.lineTo(markerX, arrowEndTop);
                        bubblePath.close();

                        canvas.drawPath(bubblePath, priceBgPaint);
                        // The price line runs from the arrow tip down to the bottom of the content
                        // area.
                        canvas.drawLine(markerX, arrowEndTop, markerX, rectBottom, priceLinePaint);
                        // The text paint is centre aligned, so markerX is the text's centre. The
                        // baseline sits textPadding above the box's bottom edge.
                        canvas.drawText(lastPriceText, markerX, arrowEndTop - bubblePadding - textPadding, priceTextPaint);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the shared diamondPath around (x, y) with vertices pointRadius away on each axis.
     * The reset clears the last point's shape.
     */
    private void buildDiamondPath(float x, float y) {
        diamondPath.reset();
        diamondPath.moveTo(x - pointRadius, y);
        diamondPath.lineTo(x, y - pointRadius);
        diamondPath.lineTo(x + pointRadius, y);
        diamondPath.lineTo(x, y + pointRadius);
        diamondPath.lineTo(x - pointRadius, y);
        diamondPath.close();
    }

    @Override
    protected void drawBottomLabels() {
        List labels = dataProvider.getLabels();
        int textSize = dataProvider.getTextSize();
        textPaint.setTextSize(textSize);
        if (labels != null) {
            int count = labels.size();
            if (count >= 2 && count <= 3) {
                String leftLabel = (String) labels.get(0);
                String middleLabel = "";
                String rightLabel;
                if (count == 2) {
                    rightLabel = (String) labels.get(1);
                } else {
                    middleLabel = (String) labels.get(1);
                    rightLabel = (String) labels.get(2);
                }

                // One baseline for all labels, placed below the content by iconSize plus half of
                // itemPadding.
                float baseline = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2.0F;
                canvas.drawText(leftLabel, contentRect.left, baseline, textPaint);
                // The right label is shifted left by its measured width, so its end meets
                // contentRect.right.
                canvas.drawText(rightLabel, contentRect.right - textPaint.measureText(rightLabel), baseline, textPaint);

                // The middle label exists only with three labels. It is centred by subtracting
                // half its width from the content's midpoint.
                if (TextFormatUtils.isNonBlank(middleLabel)) {
                    canvas.drawText(middleLabel, contentRect.left + (contentRect.right - contentRect.left) / 2.0F - textPaint.measureText(middleLabel) / 2.0F, baseline, textPaint);
                }
            }
        }
    }

    @Override
    protected void drawSeries(CandleDataSet2 dataSet, int index) {
        // The series is drawn first, so the bubble and price line drawn next paint over it.
        super.drawSeries((T) dataSet, index);
        drawLastPriceBubble(dataSet);
    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        int lineCount = dataProvider.getLineWidth();
        if (lineCount >= 1) {
            float verticalSpacing = rect.height() / (lineCount + 1);
            float yPosition = verticalSpacing + rect.top;
            crossPaint.setColor(gridColor);
            crossPaint.setStrokeWidth(1.0F);
            crossPaint.setPathEffect(dottedEffect);

            for (int i = 0; i < lineCount; i++) {
                Path gridPath = new Path();
                gridPath.moveTo(rect.left, yPosition);
                gridPath.lineTo(rect.right, yPosition);
                canvas.drawPath(gridPath, crossPaint);
                yPosition += verticalSpacing;
            }
        }
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList labelList, CandleDataSet2.InOut inOut) {
        labelPaint.setColor(textColor);
        int labelCount = labelList.size();
        RectF rect = fullRect;
        RectF calculateRect = getYCalculateRect();
        Typeface typeface = getYTypeface();
        labelPaint.setTypeface(typeface);

        float spacing = calculateRect.height() / (labelCount - 1);
        float yPosition = calculateRect.bottom + (Dimens.itemPadding >> 1);
        float labelOffset = getYLabelOffset();

        for (int i = 0; i < labelList.size(); i++) {
            Object labelObj = labelList.get(i);
            // Only String items are drawn, and only they move yPosition up.
            if (labelObj instanceof String) {
                String label = (String) labelObj;
                float xPos;
                // On the left side text starts at 0 when outside, or at the inset offset when
                // inside. The right side mirrors this with right alignment.
                if (side.equals(AxisConfig.AxisSide.LEFT)) {
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    if (inOut.equals(CandleDataSet2.InOut.OUT)) {
                        xPos = 0.0F;
                    } else {
                        xPos = rect.left + labelOffset;
                    }
                } else {
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    if (inOut.equals(CandleDataSet2.InOut.OUT)) {
                        xPos = rect.right;
                    } else {
                        xPos = rect.right - labelOffset;
                    }
                }

                float finalY = adjustYLabelY(yPosition, i, labelList.size());
                canvas.drawText(label, xPos, finalY, labelPaint);
                yPosition -= spacing;
            }
        }

        // labelPaint is shared, so the typeface set for Y labels is put back to the default
        // afterwards.
        labelPaint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected ArrayList getTouchList(int touchX) {
        // Example: a config offset of 10 and touchX 3 store 13. This is saved before delegating so
        // that onEntryTouched can write it into the entry's position.
        touchIndex = config.offset + touchX;
        return super.getTouchList(touchX);
    }

    @Override
    protected void onEntryTouched(CandleDataSet2 dataSet, ChartEntry entry) {
        if (entry instanceof DateContentMarkerBean) {
            ((DateContentMarkerBean) entry).position = touchIndex;
        }
    }

    @Override
    protected void drawAllSeries() {
        // Clearing labelDrawn after every series has drawn lets the next pass draw the bubble
        // again. Within one pass only one bubble is kept once text is present.
        super.drawAllSeries();
        labelDrawn = false;
    }

    @Override
    protected void drawOverlay() {
        // The text color is set before the overlay is drawn, so overlay text uses textColor.
        textPaint.setColor(textColor);
        super.drawOverlay();
    }

    @Override
    protected void onPointDrawn(int position, float posX, float posY, CandleDataSet2 dataSet) {
        // position indexes the visible entries, the same list the bubble search walks. A diamond
        // is drawn only for DateContentMarkerBean entries with hasPoint.
        ChartEntry entry = (ChartEntry) dataSet.getVisibleEntries().get(position);
        if (entry instanceof DateContentMarkerBean) {
            DateContentMarkerBean markerBean = (DateContentMarkerBean) entry;
            if (markerBean.hasPoint) {
                buildDiamondPath(posX, posY);
                canvas.drawPath(diamondPath, stickPaint);
            }
        }
    }
}
