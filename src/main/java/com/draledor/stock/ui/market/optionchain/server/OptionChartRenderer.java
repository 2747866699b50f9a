/*
 * Draws an option-chain bar chart on top of the base bar renderer, adding grid lines, y-axis
 * labels, edge entry labels and a vertical separator with a pair of text labels at the selected
 * bar. prepareOffsets runs before drawing. It takes the first data set's visible count as the page
 * size, shifts the viewport by a step taken from translateX or from a pending offset, then saves
 * the new offset in one of two slots chosen by EvoOPHelper.evoSliderPosition. drawEntryLabel reads
 * selectedIndex and the same global slider and legend state to pick which label pair to draw.
 * getTouchList writes absolute positions onto marker entities.
 */
package com.draledor.stock.ui.market.optionchain.server;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean;
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoOPHelper;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer;
import axis.AxisConfig;
import app.elroto.PageNavigator;
import chip.PaintMetrics;
import app.chart.dataset.BarDataSet;
import dimens.Dimens;
import app.quotes.ThemeMode;
import app.chart.series.BarSeries;

import java.util.ArrayList;
import java.util.List;

public class OptionChartRenderer<T extends BarDataSet, V extends BarEntity> extends BarChartRenderer {
    /**
     * Colour for solid grid lines, used when the left axis is not visible.
     */
    private int klineBorderColor = ResourceUtils.getColor(R.color.klineborder);
    /**
     * Theme colours are resolved once, when the renderer is built, so a later theme switch needs a
     * new instance.
     */
    private final int primaryTextColor = ResourceUtils.getColor(
        ThemeMode.isDarkTheme() ? R.color.hs_text_primary_night : R.color.hs_text_primary
    );
    private final int separatorColor = ResourceUtils.getColor(
        ThemeMode.isDarkTheme() ? R.color.c_sep_line_night : R.color.c_sep_line
    );
    /**
     * Drawn on either side of the separator when the slider position is 0.
     */
    private final String shortTermLabel = ResourceUtils.getStringById(R.string.qt_tp_short_term);
    private final String longTermLabel = ResourceUtils.getStringById(R.string.qt_tp_long_term);
    /**
     * ITM and OTM labels; their left and right order depends on the legend index and on how the
     * selected bar's X compares with the last entry's X.
     */
    private final String itmLabel = ResourceUtils.getStringById(R.string.qt_tp_itm);
    private final String otmLabel = ResourceUtils.getStringById(R.string.qt_tp_otm);
    private final int labelTextSize = UiUtil.dipToPxInt(10);
    private String title = "";
    /**
     * Absolute index (viewport offset plus visible position) where the separator is drawn.
     */
    public int selectedIndex = 0;
    private int markerPosition;
    /**
     * Alignment of this paint is switched between RIGHT and LEFT, so each drawText on it sets the
     * alignment first.
     */
    private Paint textPaint14 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int labelGap = UiUtil.dipToPxInt(6);
    /**
     * A pending offset is used by the next prepareOffsets, which clears this flag afterwards.
     */
    private boolean pendingOffsetSet = false;
    private int pendingOffset = 0;
    /**
     * One initialized flag and one saved offset per slider position. The first prepare after a
     * pending request moves by pendingOffset. Later ones move by the difference between the
     * current offset and the offset saved for that slider.
     */
    private boolean initializedDefault = false;
    private boolean initializedAlt = false;
    private int savedOffset = 0;
    private int savedOffsetAlt = 0;
    /**
     * One text height of textPaint14, used as the y baseline so separator labels sit at the top.
     */
    private float textBaseline;

    public OptionChartRenderer(PageNavigator.EdgeListener navigationListener) {
        super(navigationListener);
        textPaint14.setColor(primaryTextColor);
        textPaint14.setTextSize(labelTextSize);
        // Measured after setTextSize because the height depends on the text size.
        textBaseline = PaintMetrics.textHeight(textPaint14);
        linePaint.setColor(separatorColor);
        linePaint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }

    public BarSeries getChartData() {
        return dataProvider;
    }

    public void setTitle(String titleValue) {
        title = titleValue;
    }

    /**
     * Takes effect only on the next prepareOffsets call.
     */
    public void setPendingOffset(boolean flag, int offset) {
        pendingOffsetSet = flag;
        pendingOffset = offset;
    }

    @Override
    protected void drawHorizontalLine(RectF rectF) {
        // The rect is split into lineCount + 1 equal bands, and a line is drawn at each inner
        // boundary. For example, height 300 with 2 lines gives a segment of 100 and lines at
        // top+100 and top+200. Zero or fewer lines draws nothing.
        int lineCount = dataProvider.getLineCount();
        if (lineCount < 1) {
            return;
        }
        float segmentHeight = rectF.height() / (lineCount + 1);
        float top = rectF.top + segmentHeight;
        // The dashed branch leaves the stroke width as gridPaint already had it; only the solid
        // branch sets it to 1.
        if (dataProvider.isLeftVisible()) {
            gridPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
            gridPaint.setPathEffect(dashEffect);
        } else {
            gridPaint.setColor(klineBorderColor);
            gridPaint.setPathEffect(null);
            gridPaint.setStrokeWidth(1);
        }
        for (int i = 0; i < lineCount; i++) {
            Path path = new Path();
            path.moveTo(rectF.left, top);
            path.lineTo(rectF.right, top);
            canvas.drawPath(path, gridPaint);
            top += segmentHeight;
        }
    }

    @Override
    protected void drawY(BarDataSet barDataSet) {
        AxisConfig.AxisSide dependency = barDataSet.getAxisDependency();
        textPaint4.setColor(barDataSet.getLabelColor());
        BarDataSet.LabelPosition labelPosition = barDataSet.getLabelPosition();
        ArrayList<String> stringList = barDataSet.getLabels();
        int size = stringList.size();
        // Labels run bottom-up, evenly spaced across volumeRect. For example, height 200 with 5
        // labels gives 50 px steps. An empty list skips the loop.
        float deltaY = volumeRect.height() / (size - 1);
        // The first label starts half an item padding below the bottom edge of volumeRect.
        float initialPos = volumeRect.bottom + Dimens.itemPadding / 2.0F;
        for (int i = 0; i < stringList.size(); i++) {
            String label = stringList.get(i);
            // the x position is computed, but the labels are drawn at x = 0
            float ypo = 0.0f;
            if (dependency.equals(AxisConfig.AxisSide.LEFT)) {
                if (labelPosition.equals(BarDataSet.LabelPosition.OUT)) {
                    ypo = volumeRect.left - textPaint4.measureText(label) - barDataSet.getLabelSize();
                } else {
                    ypo = volumeRect.left + barDataSet.getLabelSize();
                }
            } else if (labelPosition.equals(BarDataSet.LabelPosition.OUT)) {
                ypo = volumeRect.right + barDataSet.getLabelSize();
            } else {
                ypo = volumeRect.right - textPaint4.measureText(label) - barDataSet.getLabelSize();
            }
            // The first (bottom) label is raised 4dp and the last (top) label is lowered 5dp;
            // labels in between use the plain position.
            if (i == 0) {
                canvas.drawText(label, 0f, initialPos - UiUtil.dipToPxInt(4), textPaint4);
            } else if (i == stringList.size() - 1) {
                canvas.drawText(label, 0f, initialPos + UiUtil.dipToPxInt(5), textPaint4);
            } else {
                canvas.drawText(label, 0f, initialPos, textPaint4);
            }
            initialPos -= deltaY;
        }
    }

    @Override
    protected ArrayList<BarEntity> getTouchList(int offset) {
        // offset is relative to the visible page; markerPosition turns it into an absolute index.
        markerPosition = viewPortHandler.offset + offset;
        List dataSets = dataProvider.getItems();
        ArrayList<BarEntity> entities = new ArrayList<>();
        for (BarDataSet barDataSet : (List<BarDataSet>) dataSets) {
            List barEntities = barDataSet.getEntries2();
            // Data sets shorter than offset, or with a null entry there, add nothing to the list.
            if (barEntities.size() > offset && barEntities.get(offset) != null) {
                BarEntity entity = (BarEntity) barEntities.get(offset);
                // The entity is changed in place, so the absolute position stays on the shared
                // entry object.
                if (entity instanceof ExpDateMarkerBean) {
                    ((ExpDateMarkerBean) entity).position = markerPosition;
                }
                entities.add(entity);
            }
        }
        return entities;
    }

    @Override
    protected void drawBars(RectF rectF) {
        super.drawBars(rectF);
        int offset = viewPortHandler.offset;
        int currentIndex = viewPortHandler.currentIndex;
    }

    @Override
    protected void drawEntryLabel(BarDataSet barDataSet, float from, int position, int index, BarEntity barEntity) {
        if (barDataSet.isDrawHighlight()) {
            // Worked through the next two lines, centerX = from + gap / 2. For example, from 100
            // after the value offset and gap 20 gives to 220 and centerX 110.
            from += barDataSet.getValueOffset();
            float to = from + from + dataProvider.getLabelGap();
            float centerX = (to / 2);
            String s = barEntity.getLabel();
            valuePaint.setTextSize(barDataSet.getLabelSize());
            valuePaint.setColor(barDataSet.getBorderColor());
            if (barDataSet.getValueTypeface() != null) {
                valuePaint.setTypeface(barDataSet.getValueTypeface());
            }
            Paint.FontMetrics metrics = valuePaint.getFontMetrics();
            // The baseline sits one font height below volumeRect.bottom.
            float baseline = volumeRect.bottom + (metrics.descent - metrics.ascent);
            // Only the first and last visible bars get an edge label: left-aligned at
            // indexRect.left and right-aligned at indexRect.right.
            if (position == 0) {
                valuePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(s, indexRect.left, baseline, valuePaint);
            } else if (position == groupCount - 1) {
                valuePaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(s, indexRect.right, baseline, valuePaint);
            }

            // The separator and its labels are drawn only for the bar whose absolute index equals
            // selectedIndex.
            if (viewPortHandler.offset + position == selectedIndex) {
                List setItems = barDataSet.getEntries();
                if (!CollectionUtils2.isEmptyCollection(setItems)) {
                    int size = setItems.size() - 1;
                    if (selectedIndex < size) { // Avoid drawing separator at last position
                        // Labels sit labelGap on each side of the separator. The left one is
                        // right-aligned so it ends at textX1.
                        float textX1 = centerX - labelGap;
                        float textX2 = centerX + labelGap;
                        if (EvoOPHelper.evoSliderPosition == 0) {
                            canvas.drawLine(centerX, indexRect.top, centerX, indexRect.bottom, linePaint);
                            textPaint14.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(shortTermLabel, textX1, textBaseline, textPaint14);
                            textPaint14.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(longTermLabel, textX2, textBaseline, textPaint14);
                        } else {
                            // Compares the selected entry's X with the last entry's X, parsed as
                            // floats. Null entries count as 0. isBarRight is true when the
                            // selected X is less than or equal to the last X.
                            BaseBarEntity itemBefore = (BaseBarEntity) setItems.get(selectedIndex);
                            BaseBarEntity itemAfter = (BaseBarEntity) setItems.get(size);
                            boolean isBarRight = (itemBefore != null ? StringUtils2.parseFloatOrZero(itemBefore.getX()) : 0f) <= (itemAfter != null ? StringUtils2.parseFloatOrZero(itemAfter.getX()) : 0f);
                            int legendPosition = EvoOPHelper.evoLegendIndex;
                            // Legend 1 puts ITM on the left and OTM on the right when isBarRight,
                            // and swaps them otherwise. Legend 2 does the reverse. Any other
                            // legend value draws no separator.
                            if (legendPosition == 1) {
                                canvas.drawLine(centerX, indexRect.top, centerX, indexRect.bottom, linePaint);
                                String leftTxt = itmLabel;
                                String rightTxt = otmLabel;
                                if (!isBarRight) {
                                    leftTxt = otmLabel;
                                    rightTxt = itmLabel;
                                }
                                textPaint14.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(leftTxt, textX1, textBaseline, textPaint14);
                                textPaint14.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(rightTxt, textX2, textBaseline, textPaint14);
                            } else if (legendPosition == 2) {
                                canvas.drawLine(centerX, indexRect.top, centerX, indexRect.bottom, linePaint);
                                String leftTxt = otmLabel;
                                String rightTxt = itmLabel;
                                if (!isBarRight) {
                                    leftTxt = itmLabel;
                                    rightTxt = otmLabel;
                                }
                                textPaint14.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(leftTxt, textX1, textBaseline, textPaint14);
                                textPaint14.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(rightTxt, textX2, textBaseline, textPaint14);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void prepareOffsets() {
        List dataSets = dataProvider.getItems();
        // With no data sets or a null first set, the viewport is neither resized nor moved, and no
        // offset is saved.
        if (CollectionUtils2.isEmptyCollection(dataSets)) return;
        BarDataSet firstDataSet = (BarDataSet) dataSets.get(0);
        if (firstDataSet == null) return;
        float offsetValue = firstDataSet.getValueOffset();
        // A NaN or infinite value offset is reset to 0, because drawEntryLabel adds it to x
        // positions.
        if (Float.isInfinite(offsetValue) || Float.isNaN(offsetValue)) {
            firstDataSet.setValueOffset(0);
        }
        groupCount = firstDataSet.getVisibleCount();
        viewPortHandler.setPageSize(groupCount);
        // The cast truncates toward zero, so translateX 45 gives a step of 2 and -45 gives -2.
        int moveStep = (int) (translateX / 20.0F);

        if (pendingOffsetSet) {
            if (EvoOPHelper.evoSliderPosition == 0) {
                moveStep = !initializedDefault ? pendingOffset : viewPortHandler.offset - savedOffset;
                initializedDefault = true;
            } else {
                moveStep = !initializedAlt ? pendingOffset : viewPortHandler.offset - savedOffsetAlt;
                initializedAlt = true;
            }
        }

        viewPortHandler.moveBy(moveStep);
        dataProvider.setOffsetShow(viewPortHandler, volumeRect, indexRect);

        // The offset is saved per slider so the other slider's pending-offset logic can measure
        // how far the viewport has moved since.
        if (EvoOPHelper.evoSliderPosition == 0) {
            savedOffset = viewPortHandler.offset;
        } else {
            savedOffsetAlt = viewPortHandler.offset;
        }
        pendingOffsetSet = false;
    }
}
