/*
 * Renders a candle-style chart in several steps on each draw pass. It writes the entry count and
 * visible window into config, moves the side edges of the content, volume and index rects to fit
 * the widest y-axis label, then paints border, horizontal lines, extra layers, each enabled series
 * with its markers, corner titles, and date and bottom labels. Margins are recomputed only when
 * the host view and the markers flag are both set from outside. The host view's width also places
 * the right-hand labels. Series are told apart by their label text, and four visibility flags can
 * skip them.
 */
package chart;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.quotes.AppConfig;
import app.chart.dataset.CandleDataSet2;
import dimens.Dimens;
import app.elroto.PageNavigator;
import app.chart5.ChartSizes;

/**
 * Draws the chart series, the y-axis labels and the corner titles into the rects inherited from
 * the quotes ChartRenderer.
 */
public class ChartRenderer<T extends CandleDataSet2, V extends ChartEntry> extends com.draledor.stock.ui.widget.chart.server.ChartRenderer {
    /**
     * When false, each of these flags makes drawAllSeries skip the series that carries the
     * matching label; all four start true.
     */
    private boolean showWarrant = true;
    private boolean showNiuXiong = true;
    private boolean showLunZhen = true;
    private boolean showDaShi = true;
    /**
     * Paint for the four corner titles in drawOverlay; it is left-aligned, so x is where the text
     * starts.
     */
    protected Paint textPaint15;
    /**
     * Gives the width for the right margin in computeLabelBounds and for the right-hand titles in
     * drawOverlay; drawOverlay reads it without a null check, so it must be set before draw.
     */
    private View hostView;
    /**
     * 表示需要控制标记
     */
    protected boolean markersEnabled = false;
    /**
     * Pixel spacings converted from dp once. labelInset lifts the bottom y label and edgeMargin
     * drops the top one and pads the corner titles. labelOffset separates outside right labels
     * from the rect, and sideMargin pads the reserved label width.
     */
    private final int labelInset = UiUtil.dipToPxInt(4);
    private final int edgeMargin = UiUtil.dipToPxInt(5);
    private final int labelOffset = UiUtil.dipToPxInt(2);
    private final int sideMargin = UiUtil.dipToPxInt(7);

    public ChartRenderer(PageNavigator.EdgeListener listener) {
        super(listener);

        textPaint15 = new Paint();
        textPaint15.setTextAlign(Paint.Align.LEFT);
        textPaint15.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        textPaint15.setAntiAlias(true);
        textPaint15.setTextSize(ChartSizes.topMargin);

        // textPaint and labelPaint come from the superclass; only their color and typeface are set
        // here.
        textPaint.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        labelPaint.setTypeface(AppConfig.typefaceBold);

    }

    /**
     * Leaves config unchanged when there are no series; the window size comes from the first
     * series' visible count.
     */
    protected void updateVisibleRange(RectF rectF) {
        List<CandleDataSet2> dataSets = dataProvider.getItems();

        if (dataSets == null || dataSets.size() == 0) {
            return;
        }

        visibleCount = dataSets.get(0).getVisibleCount();

        config.setPageSize(visibleCount);
        // The division truncates. For example, translateX 130 moves the window back 6 entries.
        int firstVisibleIndex = (int) (translateX / 20f);
        config.moveBy(firstVisibleIndex);
        // Passes the updated config to the provider together with the volume and index rects.
        dataProvider.setOffsetShow(config, volumeRect, indexRect);
    }

    @Override
    public float getTouchX() {
        // Reports the inherited offsetX field as the touch position.
        return offsetX;
    }

    /**
     * Does nothing unless dataProvider, markersEnabled and hostView are all set. The widest label on
     * each side moves that edge of all three rects. With view width 1080, label width 60 and
     * sideMargin 21, the right edge becomes 999.
     */
    protected void computeLabelBounds() {
        if (dataProvider == null) return;
        if (!markersEnabled) return;
        if (hostView == null) return;

        List<CandleDataSet2> dataSets = dataProvider.getItems();

        float maxWidthRight = 0;
        float maxWidthLeft = 0;

        for (int i = 0; i < dataSets.size(); i ++) {
            CandleDataSet2 dataSet = dataSets.get(i);
            // 左轴的 和右轴最大的。
            ArrayList<String> yValues = dataSet.formatLabels();
            for (String label : yValues) {
                // Measured with labelPaint, the same paint drawY uses, so the reserved width
                // matches the drawn labels. A side with no labels keeps its previous edge.
                float width = labelPaint.measureText(label);
                if (AxisConfig.AxisSide.RIGHT == dataSet.getAxisDependency()) {
                    if (width > maxWidthRight) {
                        maxWidthRight = width;
                        // 可以重置X的值
                        float offsetX = hostView.getWidth() - width - sideMargin;
                        contentRect.right = offsetX;
                        volumeRect.right = offsetX;
                        indexRect.right = offsetX;
                    }
                } else {
                    if (width > maxWidthLeft) {
                        maxWidthLeft = width;
                        // 文字在左边，右边不需要偏移设置
                        float offsetX = width + sideMargin;
                        contentRect.left = offsetX;
                        volumeRect.left = offsetX;
                        indexRect.left = offsetX;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while getItems() holds no series; the entry count comes from the first one.
     */
    protected void updateEntryCount() {
        List<CandleDataSet2> items = dataProvider.getItems();
        if (items == null || items.isEmpty()) return;
        List entries = items.get(0).getEntries();
        int entryCount = entries.size();
        config.setCount(entryCount);
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    /**
     * 是否充许显示标记点
     */
    public void setMarkersEnabled(boolean enabled) {
        markersEnabled = enabled;
    }

    @Override
    public void draw() {
        if (dataProvider == null) return;

        // The order is count, then visible window, then label bounds, so the rect edges are
        // settled before anything is painted into them.
        updateEntryCount();

        updateVisibleRange(contentRect);

        computeLabelBounds();

        drawBorder(canvas, contentRect);

        drawHorizontalLine(indexRect);

        drawExtraLayers(volumeRect, extraRect);

        if (dataProvider == null) return;

        // The series come after the border, lines and extra layers, so they paint over them; the
        // titles and the date and bottom labels go last.
        drawAllSeries();
        drawOverlay();
        drawDateLabels();
        drawBottomLabels();
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList listString, CandleDataSet2.InOut inOut) {
        // Labels are spread from the bottom of volumeRect upward, with one gap per label after the
        // first. For example, bottom 500, top 100 and five labels give gap 100 and baselines 500,
        // 400, 300, 200 and 100, each plus itemPadding/2. The first is raised by labelInset and
        // the last is lowered by edgeMargin.
        int listSize = listString.size();
        int count = listSize - 1;
        float offset = volumeRect.height() / count;
        float offsetY = volumeRect.bottom + Dimens.itemPadding / 2;
        float letY;
        float letX;
        float content;
        for (int i = 0; i < listString.size(); i++) {
            String label = (String) listString.get(i);
            content = volumeRect.left;
            // Any side other than LEFT is treated as right. OUT puts text outside the rect, after
            // the right edge or ending at the left edge. IN keeps it inside, ending at the right
            // edge or starting at the left edge.
            if (!side.equals(AxisConfig.AxisSide.LEFT)) {
                if (inOut.equals(CandleDataSet2.InOut.OUT)) {
                    letX = volumeRect.right + labelOffset;
                } else {
                    content = volumeRect.right;
                    float textW = labelPaint.measureText(label);
                    letX = content - textW;
                }
            } else {
                if (!inOut.equals(CandleDataSet2.InOut.OUT)) {
                    letX = content;
                } else {
                    float textW = labelPaint.measureText(label);
                    letX = content - textW;
                }
            }
            if (i == 0) {
                letY = offsetY - labelInset;
                canvas.drawText(label, letX, letY, labelPaint);
            } else if (i == listString.size() - 1) {
                letY = offsetY + edgeMargin;
                canvas.drawText(label, letX, letY, labelPaint);
            } else {
                canvas.drawText(label, letX, offsetY, labelPaint);
            }
            offsetY = offsetY - offset;
        }
    }

    @Override
    public RectF getBorder() {
        return contentRect;
    }

    /**
     * 绘制标记点
     */
    protected void drawMarkers(CandleDataSet2 dataSet) {
        // 不用判断markersEnabled，来自外面的控制
        // 标记点
        ArrayList<MarkerView> markers = dataSet.getMarkers();
        if (CollectionUtils2.isEmptyCollection(markers)) return;
        // The i-th highlight index is drawn with the i-th marker, so markers needs at least as
        // many entries as highlightIndices.
        ArrayList<Integer> highlightIndices = dataSet.getHighlightIndices();
        if (CollectionUtils2.isEmptyCollection(highlightIndices))return;

        double min = dataSet.getYMin2();
        double max = dataSet.getYMax2();
        List<ChartEntry> entries = dataSet.getVisibleEntries();
        int visibleCount = entries.size();
        if (visibleCount == 0) return;
        // Gives the horizontal step per entry. For example, width 300 and last index 30 give step
        // 10, so index 5 lands at x 50, or 55 when shifted half a step to center it.
        float itemWidth = indexRect.width() / getLastIndex();
        // 居中显示
        float startX;
        // this.visibleCount is the field set in updateVisibleRange, not the local count of visible
        // entries; when they line up, the first entry sits on the left edge.
        if (getLastIndex() == this.visibleCount - 1) {
            startX = indexRect.left;
        } else {
            startX = indexRect.left + itemWidth / 2f;
        }
        for (int i = 0; i < highlightIndices.size(); i++) {
            Integer index = highlightIndices.get(i);
            int idx = index;

            // 超出可见数据的索引取最后一个
            if (idx >= visibleCount) {
                idx = visibleCount - 1;
            }
            ChartEntry entry = entries.get(idx);
            double syData = StringUtils2.parseDoubleOrZero(entry.getY());
            // Maps y into indexRect with min at the bottom and max at the top, and puts a flat
            // range in the middle. For example, min 10, max 20 and y 15 with top 0 and height 200
            // give 0.5 and pixel y 100.
            double percentage = max == min ? 0.5 : (syData - min) / (max - min);
            double lastX = indexRect.height() * (1 - percentage) + indexRect.top;
            MarkerView markerView = markers.get(i);

            ArrayList<ChartEntry> entryList = new ArrayList<>();
            entryList.add(entry);
            // The marker is refreshed with only this entry before it is drawn at the computed
            // point.
            markerView.refreshContent(entryList);
            float lastAxis = idx * itemWidth + startX;
            markerView.draw(canvas, lastAxis, (float) lastX);
        }
    }

    @Override
    protected void drawAllSeries() {
        List<CandleDataSet2> lineDataArr = dataProvider.getItems();
        for (int index = 0; index < lineDataArr.size(); index ++) {
            CandleDataSet2 dataSet = lineDataArr.get(index);
            String label = dataSet.getLabel();
            // 不显示大师
            if ("daShiList".equals(label) && !showDaShi) {
                continue;
            }
            // 不显示轮证
            if ("lunZhengList".equals(label) && !showLunZhen) {
                continue;
            }
            // 不显示牛熊证
            if ("niuXiongList".equals(label) && !showNiuXiong) {
                continue;
            }
            // 不显示涡轮
            if ("warrantList".equals(label) && !showWarrant) {
                continue;
            }

            // Layers are painted in this order, so the gradient and markers lie under what
            // drawSeries paints; the casts to T are unchecked.
            onDrawSeries((T) dataSet, index);
            drawStickLine((T) dataSet);
            // 渐变效果
            drawGradient((T) dataSet);
            drawMarkers((T) dataSet);
            drawSeries((T) dataSet, index);
        }
    }

    @Override
    protected void drawOverlay() {
        Rect rect = new Rect();

        String shareTitle = ResourceUtils.getStringById(R.string.txt_zhan_da_shi);
        String shareUnit = ResourceUtils.getStringById(R.string.txt_zhan_da_shi_unit);

        // 绘制文字
        String turnoverTitle = ResourceUtils.getStringById(R.string.txt_cheng_jiao_e);
        String turnoverUnit = ResourceUtils.getStringById(R.string.txt_cheng_jiao_e_unit);

        // rect is reused for every measurement; only the latest getTextBounds result is read.
        textPaint15.getTextBounds(shareTitle, 0, shareTitle.length(), rect);
        // 左：
        int startX = edgeMargin;
        // Both left lines use shareTitle's bounds height, with baselines at one and two times that
        // height.
        canvas.drawText(shareTitle, startX, rect.height(), textPaint15);
        canvas.drawText(shareUnit, startX, rect.height() * 2, textPaint15);

        // 右：
        textPaint15.getTextBounds(turnoverTitle, 0, turnoverTitle.length(), rect);
        startX = hostView.getWidth() - edgeMargin - rect.width();
        canvas.drawText(turnoverTitle, startX, rect.height(), textPaint15);
        textPaint15.getTextBounds(turnoverUnit, 0, turnoverUnit.length(), rect);
        startX = hostView.getWidth() - edgeMargin - rect.width();
        canvas.drawText(turnoverUnit, startX, rect.height() * 2, textPaint15);
    }
}
