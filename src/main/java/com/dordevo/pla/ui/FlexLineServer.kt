/*
 * Draws a line chart from SegmentDataSet data on top of ChartRenderer, splitting the line into
 * per-segment paths, each with an optional closed shadow area reaching down to a clamped baseline.
 * The line is rebuilt from renderVertices through PayoffPathBuilder when possible; otherwise it
 * comes from walking the entries at equal x steps. draw() picks the data set whose shadows react
 * to touch, marks the touched segments and toggles highlightPhase. It then lets the base class
 * draw and overlays dashed outlines, descriptions and an icon tag box. drawY and drawDateLabels
 * add the bottom axis, x tick labels and a current price marker; resetState clears the shared
 * highlight state.
 */
package com.dordevo.pla.ui

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import com.dordevo.pla.R
import com.dordevo.pla.bean.ExtraUIData
import com.dordevo.pla.bean.PointData
import com.dordevo.pla.bean.SegmentData
import com.dordevo.pla.ui.dataset.SegmentDataSet
import com.dordevo.pla.util.PayoffPathBuilder
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseFloatValue
import com.draledor.common.tools.toResStr
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import chip.PaintMetrics
import app.quotes.AppConfig
import app.elroto.PageNavigator
import app.chart.dataset.CandleDataSet2
import axis.AxisConfig
import dimens.Dimens
import touch.HitTestUtil
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Open so subclasses can extend it; the edge listener is passed straight to ChartRenderer.
 */
open class FlexLineServer(listener: PageNavigator.EdgeListener?) :
    ChartRenderer<SegmentDataSet<ChartEntry>, ChartEntry>(listener) {
    /**
     * The selected segment index from the previous touched draw; draw() copies selectedIndex here
     * after updateHighlightState has compared the two.
     */
    private var previousIndex: Int = 0
    /**
     * Set by updateDescriptions to the index of the last segment whose shadow contains the touch
     * x.
     */
    private var selectedIndex: Int = 0
    /**
     * Subtracted from the bottom separator line and the first label position in drawY.
     */
    private var labelOffset: Float = 0f
    /**
     * When false, draw() skips choosing an active data set and drawing the shadow overlay, and
     * only the base drawing plus the touch hit test remain.
     */
    private var shadowEnabled: Boolean = false
    /**
     * When true, drawing any dashed shadow schedules invalidateRunnable one second later, which
     * clears the highlight and redraws.
     */
    private var blinkEnabled: Boolean = false
    /**
     * Gates everything drawDateLabels adds beyond the base class labels.
     */
    private var axisLabelsEnabled: Boolean = false
    /**
     * When non-null, drawY draws this text in place of the last (top) label.
     */
    private var lastLabelOverride: String? = null

    //Y轴刻度的颜色
    private val yTextColor = ResourceUtils.getColor(R.color.c_qt_pla_y_text)
    /**
     * Used for the axis text paint, the tag box text and the current price text.
     */
    private val textColor = ResourceUtils.getColor(R.color.hs_text_primary)

    //点击后标注框的颜色
    private val pointBgColor = ResourceUtils.getColor(R.color.c_qt_pla_point_bg)

    //价格标签边框的颜色
    private val valueBgColor = ResourceUtils.getColor(R.color.c_qt_pla_value_bg)

    //标准价格的颜色
    private val priceColor = ResourceUtils.getColor(R.color.c_qt_pla_price)

    //底部刻度线的颜色
    private val dotLineColor = ResourceUtils.getColor(R.color.c_dot_line)
    /**
     * Fills the price box first, so the outline and text stand on a solid background.
     */
    private val bgColor = ResourceUtils.getColor(R.color.hs_bg)
    /**
     * The view that refreshAndInvalidate redraws; while it is null, a scheduled refresh only
     * resets state.
     */
    private var lineView: LineView? = null
    /**
     * The data set whose segment shadows draw() overlays; chosen in draw() and cleared by
     * resetState.
     */
    private var activeDataSet: SegmentDataSet<ChartEntry>? = null


    /**********资源**********/
    private val nowPriceLabel = R.string.qt_pla_now_price.toResStr()
    /**
     * Drawn right-aligned at the right edge of contentRect, one text line above the bottom value
     * labels.
     */
    private val priceLabel = R.string.qt_pla_price.toResStr()


    //Y轴刻度的字体大小
    private val yTextSize = 9f.spToPx()
    /**
     * Added to the y of the separator line in drawY.
     */
    private val axisOffset = dpToPxInt(2)
    /**
     * Corner radius of the tag box drawn by drawPointTag.
     */
    private val tagRadius = dpToPx(8f)

    //标准价格的圆角矩形
    private val priceBoxRadius = dpToPx(14f)
    /**
     * Size of the regular first line in the tag box and of the bottom axis labels.
     */
    private val tagTextSize = 11f.spToPx()
    /**
     * Size of the bold amount line in the tag box.
     */
    private val valueTextSize = 13f.spToPx()
    /**
     * Both the vertical padding inside the tag box and the gap between that box and the icon.
     */
    private val tagPadding = dpToPx(4f)

    //点击后标注框的水平内边距
    private val boxPaddingH = dpToPx(8f)
    /**
     * Height of the tick marks, which rise from contentRect.bottom.
     */
    private val tickLength = dpToPxInt(3)
    /**
     * Horizontal room between the price text and the edges of its rounded box.
     */
    private val labelPadding = dpToPx(5f)

    /**
     * init sets it to STROKE, so the fallback whole-line path in drawStickLine is outlined, not
     * filled.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Strokes segment paths and is also the paint passed to drawBitmap for point icons.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Keeps the default fill style, so closed shadow paths are painted as solid areas in each
     * segment's cShadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Outlines the shadow of a segment whose description is visible, with the color and width of
     * that segment.
     */
    private val dashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Configured in init only to measure textHeight.
     */
    private val axisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Shared by the tag box, descriptions and date labels; each user sets size, boldness,
     * alignment and color before drawing, because earlier users leave their settings behind.
     */
    private val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tagBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * Reused rectangles and path avoid allocating during drawing; their contents are only valid
     * within the call that fills them.
     */
    private val tagRect = RectF()
    private val priceRect = RectF()
    private val segmentBounds = RectF()
    /**
     * Reset and refilled on every buildLinePath call and returned from it, so a caller gets the
     * same object each time.
     */
    private val scratchPath = Path()
    /**
     * Together with startPos, endPos and tanPos, gives buildShadowPath the endpoints of a path
     * without allocating.
     */
    private var pathMeasure = PathMeasure()
    private val startPos = floatArrayOf(0f, 0f)
    private val endPos = floatArrayOf(0f, 0f)
    private val tanPos = floatArrayOf(0f, 0f)
    /**
     * -1 after a reset, 0 while touched segment descriptions are shown, 1 after a repeated touch
     * on the same segment; isDesVisible shows descriptions only at 0.
     */
    private var highlightPhase = -1
    private val extraUiData: ArrayList<ExtraUIData> = ArrayList<ExtraUIData>()
    /**
     * Double.MIN_VALUE, the smallest positive double, marks that setPrice has not been called;
     * drawDateLabels skips the price marker for it.
     */
    private var priceValue: Double = Double.MIN_VALUE
    private var priceText: String = ""

    /**
     * Posts and cancels invalidateRunnable for the blink refresh.
     */
    private var uiHandler: UIHandler? = null

    private val textHeight: Float

    /**
     * Runs once per renderer; the paint settings made here are the defaults that the draw methods
     * override piece by piece.
     */
    init {
        axisTextPaint.textSize = 11f.spToPx()
        axisTextPaint.color = textColor
        axisTextPaint.isFakeBoldText = true
        axisTextPaint.textAlign = Paint.Align.CENTER
        fillPaint.style = Paint.Style.STROKE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.BLUE
        strokePaint.strokeWidth = dpToPx(2f)
        dashedPaint.pathEffect = dashEffect
        dashedPaint.style = Paint.Style.STROKE

        tagPaint.textSize = 13f.spToPx()
        gridPaint.strokeWidth = dpToPx(1f)
        gridPaint.style = Paint.Style.STROKE

        // Measured only after the text size and bold flag above are set, because the height
        // depends on them.
        textHeight = PaintMetrics.textHeight(axisTextPaint)

        // Handler() binds to the Looper of the thread constructing this renderer, so construction
        // must happen on a thread with a Looper.
        uiHandler = UIHandler(this)
    }

    /**
     * Fallback builder used when buildRenderPath returns null. It walks the entries at equal x
     * steps, joins every drawable entry into scratchPath, and as a side effect rebuilds the path
     * and shadow of each segment not marked isUseXY. Returns null only when entries is null.
     */
    private fun buildLinePath(
        dataSet: SegmentDataSet<ChartEntry>,
        minValue: Double,
        maxValue: Double,
        baseline: Float
    ): Path? {
        val entries: MutableList<ChartEntry?> = dataSet.entries ?: return null
        var segments: ArrayList<SegmentData>? = dataSet.segments

        // lastIndex and visibleCount come from the base class; with a width of 300 and lastIndex
        // 3, points fall 100 px apart.
        val xStep = contentRect.width() / lastIndex.toFloat()
        // When lastIndex equals visibleCount - 1, the first point sits on the left edge; otherwise
        // the whole line is shifted right by half a step.
        val baseX = if (lastIndex.toFloat() == (visibleCount.toFloat() - 1)) {
            contentRect.left
        } else {
            contentRect.left + xStep / 2.0f
        }

        var pathX = baseX
        scratchPath.reset()

        var i = 0
        var segIter = 0
        val last = entries.size
        while (i < last) {
            val entry: ChartEntry? = entries[i]
            // Entries are a window into the full data, so config.offset is added to compare with
            // segment sIndex and eIndex.
            val absoluteIndex = config.offset + i
            // Null entries, and non-numeric ones when isFiniteOnly is set, draw nothing but still
            // advance pathX below, so later points keep their x; the main path then joins across
            // the gap.
            if (entry != null && (!dataSet.isFiniteOnly || StringUtils2.isNumeric(entry.y))) {
                val valueY = TextFormatUtils.parseDoubleOrZero(entry.y)
                // A higher value gives a smaller screen y. With min 0, max 10 and y 7.5,
                // normalizedY is 0.25, so the point sits a quarter of the height below
                // contentRect.top.
                val normalizedY = 1.0 - (valueY - minValue) / (maxValue - minValue)
                val pathY = (normalizedY * contentRect.height() + contentRect.top).toFloat()

                if (scratchPath.isEmpty) {
                    scratchPath.moveTo(pathX, pathY)
                } else {
                    scratchPath.lineTo(pathX, pathY)
                }

                // Segments are scanned from segIter on. A segment gets a fresh Path at its sIndex,
                // and every later drawable point extends it once the path exists.
                if (!CollectionUtils2.isEmptyCollection(segments)) {
                    var j = segIter
                    var lastIt = segments!!.size
                    while (j < lastIt) {
                        val seg: SegmentData = segments.getOrNull(j++) ?: continue
                        if (!seg.isUseXY()) {
                            if (seg.sIndex == absoluteIndex) {
                                seg.path = Path()
                                seg.path?.moveTo(pathX, pathY)
                                continue
                            }
                            if (seg.path != null) {
                                seg.path?.lineTo(pathX, pathY)
                                // Reaching eIndex bumps segIter, so later scans start one segment
                                // further on; this expects segments to end in list order.
                                if (seg.eIndex == absoluteIndex) {
                                    segIter++
                                }
                            }
                        }
                    }
                }
            }

            pathX += xStep
            i++
        }

        // Shadows are built only after every point is added, so each one closes the complete
        // segment path; segments without isShowShadow get a null shadow.
        segments = dataSet.segments
        for (seg in segments) {
            seg.shadowPath = seg.path?.takeIf { seg.isShowShadow }?.let { buildShadowPath(it, baseline) }
        }
        return scratchPath
    }

    /**
     * Builds the line from renderVertices through PayoffPathBuilder, mapping x linearly between
     * the smallest and largest x of the first and last entries. It returns null, so that
     * drawStickLine falls back to buildLinePath, when there are fewer than two vertices or
     * entries, or when that x range is empty.
     */
    private fun buildRenderPath(
        dataSet: SegmentDataSet<ChartEntry>,
        minValue: Double,
        maxValue: Double,
        baseline: Float
    ): Path? {
        val renderVertices = dataSet.renderVertices
        if (renderVertices.size < 2) {
            return null
        }

        val entries: MutableList<ChartEntry?> = dataSet.entries ?: return null
        if (entries.size < 2) {
            return null
        }

        // Only the first and last entries define the x range, in either order; entries between
        // them do not widen it.
        val entryStart = TextFormatUtils.parseDoubleOrZero(entries.first()?.x)
        val entryEnd = TextFormatUtils.parseDoubleOrZero(entries.last()?.x)
        val xMin = min(entryStart, entryEnd)
        val xMax = max(entryStart, entryEnd)
        if (xMax <= xMin) {
            return null
        }
        val contentRect = this.contentRect
        val xOffset = contentRect.left
        val yOffset = contentRect.top
        val xSpan = contentRect.width()
        val ySpan = this.contentRect.height()

        return PayoffPathBuilder.rebuildGeometry(
            vertices = renderVertices,
            segments = dataSet.segments,
            xMin = xMin,
            xMax = xMax,
            xToPx = { x ->
                mapXToScreen(
                    entryStart = xMin,
                    entryEnd = xMax,
                    xSpan = xSpan,
                    xOffset = xOffset,
                    value = x
                )
            },
            yToPx = { y ->
                mapYToScreen(
                    minValue = minValue,
                    maxValue = maxValue,
                    ySpan = ySpan,
                    yOffset = yOffset,
                    value = y
                )
            },
            baselineY = baseline
        )
    }

    /**
     * Linear map from data x to screen x; with a range of 90..110, a width of 200 and a left edge
     * of 10, x = 100 gives 110.
     */
    private fun mapXToScreen(
        entryStart: Double,
        entryEnd: Double,
        xSpan: Float,
        xOffset: Float,
        value: Double
    ): Float {
        val xRatio = (value - entryStart) / (entryEnd - entryStart)
        return (xRatio * xSpan + xOffset).toFloat()
    }

    /**
     * Inverted linear map, so larger values sit higher; with a range of 0..100, a height of 200
     * and a top of 20, value 25 gives 170.
     */
    private fun mapYToScreen(
        minValue: Double,
        maxValue: Double,
        ySpan: Float,
        yOffset: Float,
        value: Double
    ): Float {
        val yRatio = 1.0 - (value - minValue) / (maxValue - minValue)
        return (yRatio * ySpan + yOffset).toFloat()
    }

    /**
     * Turns a line into a closed area against the baseline. It copies the path, reads its start
     * and end points with PathMeasure, then adds a drop to the baseline at the end, a run back
     * along the baseline and a rise to the start. For a line from (0,50) to (100,20) with baseline
     * 80, the points (100,80) and (0,80) are added.
     */
    private fun buildShadowPath(srcPath: Path, baseline: Float): Path {
        val shadow = Path(srcPath)
        // PathMeasure measures only the first contour; the segment paths from buildLinePath have a
        // single moveTo each.
        pathMeasure.setPath(shadow, false)
        pathMeasure.getPosTan(0f, startPos, tanPos)
        pathMeasure.getPosTan(pathMeasure.length, endPos, tanPos)
        val startX = startPos[0]
        val startY = startPos[1]
        shadow.lineTo(endPos[0], baseline)
        shadow.lineTo(startX, baseline)
        shadow.lineTo(startX, startY)
        shadow.close()
        return shadow
    }

    /**
     * Maps value into contentRect's width. Example: value 5 in 0..10 lands at the horizontal middle.
     */
    private fun mapValueToX(value: Float, minValue: Float, maxValue: Float, rect: RectF): Float {
        val xRatio = (value - minValue) / (maxValue - minValue)
        return contentRect.left + contentRect.width() * xRatio
    }

    /**
     * A touched segment shows its description only in phase 0, so a second touch on the same
     * segment hides the description again and brings back the solid line.
     */
    private fun isDesVisible(isDes: Boolean): Boolean {
        return isDes && highlightPhase == 0
    }

    /**
     * Keeps y inside contentRect; with a top of 20 and a bottom of 220, -5 becomes 20 and 300
     * becomes 220.
     */
    private fun clampY(y: Float): Float {
        val top = contentRect.top
        if (y < top) {
            return top
        }
        val bottom = contentRect.bottom
        return if (y > bottom) bottom else y
    }

    /**
     * Finds the first point, across all data sets, whose stored icon box from drawPoints contains
     * the touch (offsetX, offsetY), then stops searching. Boxes are accepted with corners in
     * either order. Boxes cleared to NaN never match, because every comparison with NaN is false.
     */
    private fun handleTouchHit() {
        val data = dataProvider ?: return
        var i = 0
        val items = data.items ?: return
        val first = items.size
        while (i < first) {
            val dataSet = items.getOrNull(i++) ?: continue
            var j = 0
            val last = dataSet.points.size
            var found = false
            while (j < last) {
                val point = dataSet.points.getOrNull(j++) ?: continue
                val left = point.sx
                val top = point.sy
                val right = point.ex
                val bottom = point.ey
                val withinX = (left <= offsetX && offsetX <= right) || (right <= offsetX && offsetX <= left)
                val withinY = (top <= offsetY && offsetY <= bottom) || (bottom <= offsetY && offsetY <= top)
                if (withinX && withinY) {
                    found = true
                    // A matching point with zeroX of 0 still ends the search but draws no tag.
                    if (point.zeroX != 0.0) {
                        drawPointTag(point)
                    }
                    break
                }
            }
            if (found) {
                break
            }
        }
    }

    /**
     * Draws a two-line box for a touched icon: the point tag in regular text, then zeroX formatted
     * to two decimals in bold. The box is as wide as the wider line plus boxPaddingH on each side.
     * It extends right from the icon's left edge when there is room, otherwise its right edge
     * aligns with the icon's right edge.
     */
    private fun drawPointTag(point: PointData?) {
        var left = point?.sx ?: return
        val lineTop = point.sy
        var right = point.ex
        val lineBottom = point.ey
        val topY = min(lineTop, lineBottom)
        val bottomY = max(lineTop, lineBottom)
        val label = point.tag
        tagPaint.textSize = tagTextSize
        tagPaint.isFakeBoldText = false
        val labelWidth = PaintMetrics.textWidth(label, tagPaint)
        val labelHeight = PaintMetrics.textHeight(tagPaint)
        var topPadding = tagPadding + labelHeight

        // The paint is switched before measuring the amount, because width and height depend on
        // its size and boldness.
        tagPaint.textSize = valueTextSize
        tagPaint.isFakeBoldText = true
        val amount = AmountFormatter.formatAmount(point.zeroX.toString(), 2)
        val amountWidth = PaintMetrics.textWidth(amount, tagPaint)
        val amountHeight = PaintMetrics.textHeight(tagPaint)
        var bottomPadding = tagPadding + labelHeight + amountHeight

        val contentWidth = max(labelWidth, amountWidth)
        val tagWidth = contentWidth + boxPaddingH * 2f
        val tagHeight = labelHeight + 0f + amountHeight + 2f * tagPadding

        tagRect.set(0f, 0f, 0f, 0f)
        val rightSpace = contentRect.right - left
        if (rightSpace >= tagWidth) {
            right = left + tagWidth
        } else {
            left = right - tagWidth
        }

        // The box goes above the icon when it fits under contentRect.top; with the icon top at 60,
        // contentRect.top 0 and tagPadding 4, gap is 56, so a box 40 high spans 16..56. Otherwise
        // it goes below the icon.
        val topSpace = topY - contentRect.top
        val gap = topSpace - tagPadding
        var tagBottom: Float
        var tagTop: Float
        if (gap >= tagHeight) {
            tagBottom = topY - tagPadding
            tagTop = tagBottom - tagHeight
        } else {
            tagTop = bottomY + tagPadding
            tagBottom = tagTop + tagHeight
        }

        tagRect.left = left
        tagRect.top = tagTop
        tagRect.right = right
        tagRect.bottom = tagBottom

        tagBgPaint.color = pointBgColor
        canvas.drawRoundRect(tagRect, tagRadius, tagRadius, tagBgPaint)
        tagPaint.textAlign = Paint.Align.LEFT
        tagPaint.color = textColor

        // A null tag leaves its line empty, but the box keeps that line's height, because the
        // label's measured height was already used.
        if (label != null) {
            tagPaint.textSize = tagTextSize
            tagPaint.isFakeBoldText = false
            canvas.drawText(label, left + boxPaddingH, tagTop + topPadding, tagPaint)
        }
        tagPaint.textSize = valueTextSize
        tagPaint.isFakeBoldText = true
        canvas.drawText(amount, left + boxPaddingH, tagTop + bottomPadding, tagPaint)
    }

    /**
     * For every segment whose description is visible, outlines its shadow with a dashed line and
     * writes des at the vertical center of contentRect, horizontally centred on the shadow's
     * bounds. Near an edge the text switches alignment: with half the text 30 wide and a center x
     * of 20, it is left-aligned at x = 0. Segments without a shadow path are skipped.
     */
    private fun drawSegmentShadows(dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            var shouldAnimate = false
            for (segment in it.segments) {
                if (!isDesVisible(segment.isShowDes)) {
                    continue
                }

                dashedPaint.color = segment.cDotLine
                dashedPaint.strokeWidth = segment.lineWidth
                tagPaint.color = segment.cDotLine

                val des = segment.des
                val shadowPath = segment.shadowPath
                if (shadowPath == null) {
                    continue
                }

                canvas.drawPath(shadowPath, dashedPaint)
                shouldAnimate = true
                if (des != null) {
                    shadowPath.computeBounds(segmentBounds, true)
                    var labelX = segmentBounds.centerX()
                    val halfText = PaintMetrics.textWidth(des, tagPaint) / 2
                    if (labelX < halfText) {
                        tagPaint.textAlign = Paint.Align.LEFT
                        labelX = 0f
                    } else if (labelX > contentRect.right - halfText) {
                        tagPaint.textAlign = Paint.Align.RIGHT
                        labelX = contentRect.right
                    } else {
                        tagPaint.textAlign = Paint.Align.CENTER
                    }

                    canvas.drawText(des, labelX, contentRect.centerY(), tagPaint)
                }
            }
            // Any pending refresh is removed first, so repeated draws keep a single refresh one
            // second after the latest one.
            if (shouldAnimate && blinkEnabled) {
                uiHandler?.removeCallbacks(invalidateRunnable)
                uiHandler?.postDelayed(invalidateRunnable, 1000L)
            }
        }
    }

    /**
     * When it runs, the highlight is cleared and lineView is redrawn, so visible descriptions
     * disappear after the blink delay.
     */
    private val invalidateRunnable = Runnable { refreshAndInvalidate(this) }

    /**
     * labels[0] is taken as the axis minimum and labels[lastIndex] as the maximum. The last data
     * set's baseline is drawn across the chart, clamped into contentRect.
     */
    private fun drawPriceLine(labels: ArrayList<String>, lastIndex: Int) {
        val minValue = TextFormatUtils.parseFloatOrZero(labels.getOrNull(0))
        val maxValue = TextFormatUtils.parseFloatOrZero(labels.getOrNull(lastIndex))
        val data = dataProvider ?: return
        val items = data.items ?: return
        val dataSet = items.getOrNull(items.lastIndex) ?: return
        val baselineValue = dataSet.baseline
        val range = maxValue - minValue
        // With labels running from 0 to 100 and a baseline of 25, ratio is 0.75, which puts the
        // line three quarters of the way down contentRect.
        val ratio = 1f - (baselineValue - minValue) / range
        val baseline = ((ratio * contentRect.height()) + contentRect.top).toFloat()
        val clamped = clampY(baseline)
        canvas.drawLine(contentRect.left, clamped, contentRect.right, clamped, borderPaint)
    }

    /**
     * Marks each segment whose shadow path contains the touch x as showing its description; only
     * offsetX is tested, so touch height does not matter. When several segments match,
     * selectedIndex ends at the last of them.
     */
    private fun updateDescriptions(dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            val segments = it.segments
            if (CollectionUtils2.isEmptyCollection(segments)) {
                return
            }
            val last = segments.size
            for (segIter in 0 until last) {
                val segment = segments.getOrNull(segIter) ?: continue
                val hit = HitTestUtil.isTouchInPath(offsetX, segment.shadowPath)
                segment.isShowDes = hit
                if (hit) {
                    selectedIndex = segIter
                }
            }
        }
    }

    /**
     * Clears descriptions and the highlight phase, then redraws the view if one is set.
     */
    private fun refreshAndInvalidate(server: FlexLineServer): Unit {
        server.resetState()
        val view = server.lineView
        if (view != null) {
            view.invalidate()
        }
    }

    /**
     * Toggles the phase for repeated touches. A first touch on segment 2 gives phase 0; touching
     * segment 2 again while in phase 0 gives phase 1; a further touch gives 0 again, since phase 1
     * is not 0. It must run before draw() copies selectedIndex into previousIndex.
     */
    private fun updateHighlightState() {
        if (previousIndex != selectedIndex || highlightPhase != 0) {
            highlightPhase = 0
        } else {
            highlightPhase = 1
        }
    }

    override fun draw() {
        // With showLabels on, all highlight state is cleared and only the base drawing runs.
        if (showLabels) {
            resetState()
            super.draw()
            return
        }
        // Any phase other than 0 clears descriptions and activeDataSet, so a hidden or expired
        // highlight starts over on this draw.
        if (highlightPhase != 0) {
            resetState()
        }
        if (!shadowEnabled) {
            super.draw()
        } else {
            if (showFill) {
                val items = dataProvider?.items
                if (items != null) {
                    // Picks the first data set whose first non-null segment shows a shadow. If
                    // none qualifies, activeDataSet keeps whatever it held after the reset above.
                    search@ for (i in 0 until items.size) {
                        val item = items.getOrNull(i) ?: continue
                        val segments = item.segments
                        if (CollectionUtils2.isEmptyCollection(segments)) {
                            continue
                        }
                        // only the first non-null segment of each data set decides
                        if (segments.firstOrNull { it != null }?.isShowShadow == true) {
                            activeDataSet = item
                            break@search
                        }
                    }
                }
                updateDescriptions(activeDataSet)
                updateHighlightState()
                previousIndex = selectedIndex
            }
            // The dashed outlines and descriptions are drawn after super.draw, so they appear over
            // everything the base class painted.
            super.draw()
            drawSegmentShadows(activeDataSet)
        }

        if (showFill) {
            // Runs last so the tag box lies on top; it uses the hit boxes that drawPoints last
            // stored.
            handleTouchHit()
        }
    }


    //这里画的是底部的价格分隔线和刻度
    override fun drawY(axisDependency: AxisConfig.AxisSide?, labels: ArrayList<String>?, inOut: CandleDataSet2.InOut?) {
        // The separator sits below volumeRect; together with the vertical line at x = 0, it frames
        // the chart on the left and bottom.
        val lineY = volumeRect.bottom + Dimens.itemPadding / 2 - UiUtil.dipToPxInt(4) - labelOffset + axisOffset
        canvas.drawLine(0f, lineY, contentRect.right, lineY, borderPaint)
        canvas.drawLine(0f, contentRect.top, 0f, lineY, borderPaint)
        // With null labels, only the two frame lines are drawn, and there are no labels and no
        // baseline line.
        if (labels == null) {
            return
        }
        val lastIndex = labels.size - 1
        // Labels are spaced from the bottom upward; with 5 labels and a height of 200, step is 50.
        // Only the first (bottom) and last (top) label are drawn.
        val step = volumeRect.height() / lastIndex
        var y = volumeRect.bottom + Dimens.itemPadding / 2
        labelPaint.color = yTextColor
        labelPaint.textSize = yTextSize
        labelPaint.typeface = AppConfig.typefaceBold
        var i = 0
        val last = labels.size
        while (i < last) {
            val label = labels[i]
            when (i) {
                // With a single label, index 0 matches this branch first, so the override text is
                // not used.
                0 -> {
                    val top = y - UiUtil.dipToPxInt(4) - labelOffset
                    canvas.drawText(label, 0f, top, labelPaint)
                }

                lastIndex -> {
                    val overrideLabel = lastLabelOverride
                    val text = overrideLabel ?: label
                    val bottom = y + UiUtil.dipToPxInt(5)
                    canvas.drawText(text, 0f, bottom, labelPaint)
                }
            }
            y -= step
            i++
        }
        drawPriceLine(labels, lastIndex)
    }

    /**
     * Needs at least two entries and a positive x range. Each point's icon is centred at its
     * zeroX, mapped across the entry x range, and vertically on the y = 0 line. The icon's bounds
     * are stored in the point as the box that handleTouchHit tests.
     */
    override fun drawPoints(dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            val entries = it.entries
            if (entries == null || entries.isEmpty() || entries.size < 2) {
                return
            }

            val minValue = it.yMin
            val maxValue = it.yMax
            val entryStart: Float = entries.first()?.x.parseFloatValue()
            val entryEnd: Float = entries.last()?.x.parseFloatValue()
            val xMin = min(entryStart, entryEnd)
            val xMax = max(entryStart, entryEnd)
            if (xMax <= xMin) {
                return
            }
            val zeroValue = 0f
            val valueRange = maxValue - minValue
            // Icons sit on the y = 0 line. With yMin -50 and yMax 150, zeroRatio is 1 - 50/200 =
            // 0.75, three quarters of the way down contentRect.
            val zeroRatio = 1f - (zeroValue - minValue) / valueRange
            val lineY = ((zeroRatio * contentRect.height()) + contentRect.top).toFloat()
            var i = 0
            val last = it.points.size
            while (i < last) {
                val point = it.points.getOrNull(i++) ?: continue
                val xValue = point.zeroX.toFloat()
                // Points outside the entry range are skipped, and their stored hit box is cleared
                // so that it matches no touch.
                if (xValue < xMin || xValue > xMax) {
                    point.sx = Float.NaN
                    point.sy = Float.NaN
                    point.ex = Float.NaN
                    point.ey = Float.NaN
                    continue
                }
                val x = mapValueToX(xValue, xMin, xMax, contentRect)
                val icon = point.icon ?: continue
                val left = x - icon.width / 2
                val top = lineY - icon.height / 2
                point.sx = left
                point.sy = top
                point.ex = left + icon.width
                point.ey = top + icon.height
                canvas.drawBitmap(icon, left, top, strokePaint)
            }
        }
    }

    /**
     * Draws the line for a visible data set. Both path builders rebuild segment paths and shadows
     * as a side effect, so building must come before the drawing below. The baseline passed to
     * them is the data set's baseline value mapped to screen and clamped into contentRect.
     */
    override fun drawStickLine(dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            if (!it.isVisible) {
                return
            }

            val minValue = it.yMin
            val maxValue = it.yMax
            val valueRange = maxValue - minValue
            val baseline = it.baseline
            val ratio = 1f - ((baseline - minValue) / valueRange)
            val baselineY = ((ratio * contentRect.height()) + contentRect.top).toFloat()
            val clamped = clampY(baselineY)
            stickPaint.color = it.color
            stickPaint.strokeWidth = it.lineWidth
            val segments = it.segments
            var basePath = buildRenderPath(it, minValue, maxValue, clamped)
            if (basePath == null) {
                basePath = buildLinePath(it, minValue, maxValue, clamped)
            }

            if (!CollectionUtils2.isEmptyCollection(segments)) {
                for (segment in segments) {
                    val path = segment.path ?: continue
                    // Segments use their own cLine color unless iconsVisible is set, in which case
                    // all of them take the data set color.
                    strokePaint.color = if (!it.iconsVisible) segment.cLine else it.color
                    strokePaint.strokeWidth = segment.lineWidth
                    // A segment showing its description skips its solid line; drawSegmentShadows
                    // draws its dashed shadow outline instead.
                    if (!isDesVisible(segment.isShowDes)) {
                        canvas.drawPath(path, strokePaint)
                    }
                    val shadowPath = segment.shadowPath
                    if (shadowPath != null) {
                        // The shadow fill is painted after the segment line, so where they overlap
                        // it lies over the line.
                        shadowPaint.color = segment.cShadow
                        canvas.drawPath(shadowPath, shadowPaint)
                    }
                }
                // With segments present, the whole-line path is never drawn; only the segment
                // paths are.
                return
            }

            basePath?.let { path ->
                fillPaint.strokeWidth = it.lineWidth
                fillPaint.color = it.color
                canvas.drawPath(path, fillPaint)
            }
        }
    }

    //这里是底部的时间和标准价格和最小值和最大值的刻度
    override fun drawDateLabels() {
        // Uses only the first data set: its first and last entry x give the range. Both rows are
        // placed against fullRect.bottom, with the value labels on the baseline and priceLabel one
        // text height plus 2dp above it.
        super.drawDateLabels()
        if (!axisLabelsEnabled) {
            return
        }
        val data = dataProvider
        if (data != null) {
            val items = data.items
            if (items != null && items.size > 0) {
                val firstSet = items[0]
                val entries = firstSet.entries
                if (!CollectionUtils2.isEmptyCollection(entries)) {
                    val lastIndex = entries.size - 1
                    val firstEntry: ChartEntry = entries[0] ?: return
                    val lastEntry: ChartEntry = entries[lastIndex] ?: return
                    val firstValue = TextFormatUtils.parseDoubleOrZero(firstEntry.x)
                    val lastValue = TextFormatUtils.parseDoubleOrZero(lastEntry.x)
                    val valueRange = abs(lastValue - firstValue)
                    val isIncreasing = firstValue < lastValue

                    tagPaint.textSize = tagTextSize
                    tagPaint.color = priceColor
                    val bottom = contentRect.bottom
                    val baseline = fullRect.bottom - tagPaint.descent()
                    val labelY = baseline - PaintMetrics.textHeight(tagPaint) - dpToPx(2f)
                    tagPaint.textAlign = Paint.Align.RIGHT
                    canvas.drawText(priceLabel, contentRect.right, labelY, tagPaint)
                    // A zero range draws the same value at both ends in place of ticks.
                    if (valueRange == 0.0) {
                        tagPaint.textAlign = Paint.Align.LEFT
                        val startLabel = AmountFormatter.formatAmount(firstValue.toString(), 2)
                        canvas.drawText(startLabel, contentRect.left, baseline, tagPaint)
                        tagPaint.textAlign = Paint.Align.RIGHT
                        val startLabelRight = AmountFormatter.formatAmount(firstValue.toString(), 2)
                        canvas.drawText(startLabelRight, contentRect.right, baseline, tagPaint)
                    } else {
                        // The range is split into 11 parts, with ticks and labels at 1, 4, 7 and
                        // 10 of them; from 100 to 210, step is 10 and the labels read 110, 140,
                        // 170 and 200. When x decreases, the labels count down from the first
                        // value.
                        val step = valueRange / 11
                        val step4 = 4 * step
                        val step7 = 7 * step
                        val step10 = 10 * step
                        val firstLabel: String
                        val secondLabel: String
                        val thirdLabel: String
                        val fourthLabel: String
                        if (isIncreasing) {
                            firstLabel = AmountFormatter.formatAmount((firstValue + step).toString(), 2)
                            secondLabel = AmountFormatter.formatAmount((firstValue + step4).toString(), 2)
                            thirdLabel = AmountFormatter.formatAmount((firstValue + step7).toString(), 2)
                            fourthLabel = AmountFormatter.formatAmount((firstValue + step10).toString(), 2)
                        } else {
                            firstLabel = AmountFormatter.formatAmount((firstValue - step).toString(), 2)
                            secondLabel = AmountFormatter.formatAmount((firstValue - step4).toString(), 2)
                            thirdLabel = AmountFormatter.formatAmount((firstValue - step7).toString(), 2)
                            fourthLabel = AmountFormatter.formatAmount((firstValue - step10).toString(), 2)
                        }

                        val xStep = contentRect.width() / 11
                        val x1 = contentRect.left + xStep
                        val x4 = contentRect.left + xStep * 4
                        val x7 = contentRect.left + xStep * 7
                        val x10 = contentRect.left + xStep * 10
                        gridPaint.color = dotLineColor
                        canvas.drawLine(x1.toFloat(), bottom, x1.toFloat(), bottom - tickLength, gridPaint)
                        canvas.drawLine(x4.toFloat(), bottom, x4.toFloat(), bottom - tickLength, gridPaint)
                        canvas.drawLine(x7.toFloat(), bottom, x7.toFloat(), bottom - tickLength, gridPaint)
                        canvas.drawLine(x10.toFloat(), bottom, x10.toFloat(), bottom - tickLength, gridPaint)

                        tagPaint.textAlign = Paint.Align.CENTER
                        canvas.drawText(firstLabel, x1.toFloat(), baseline, tagPaint)
                        canvas.drawText(secondLabel, x4.toFloat(), baseline, tagPaint)
                        canvas.drawText(thirdLabel, x7.toFloat(), baseline, tagPaint)
                        canvas.drawText(fourthLabel, x10.toFloat(), baseline, tagPaint)
                    }

                    val minValue = min(firstValue, lastValue)
                    val maxValue = max(firstValue, lastValue)
                    // The marker needs a non-zero range, a price inside it and a price that was
                    // set. With a range of 100..200, a width of 330 and a left edge of 0, price
                    // 150 lands at x 165.
                    if (valueRange > 0.0 && priceValue in minValue..maxValue && priceValue != Double.MIN_VALUE) {
                        val priceX =
                            contentRect.width() * ((priceValue - minValue) / (maxValue - minValue)) + contentRect.left
                        tagPaint.textAlign = Paint.Align.CENTER
                        tagPaint.color = textColor
                        val priceWidth = PaintMetrics.textWidth(priceText, tagPaint)
                        val halfWidth = priceWidth / 2
                        val priceHeight = PaintMetrics.textHeight(tagPaint)
                        priceRect.left = (priceX - halfWidth - labelPadding).toFloat()
                        priceRect.right = (priceX + halfWidth + labelPadding).toFloat()
                        // The box reaches from the label's descent up by one text height, so it
                        // wraps the price text drawn on the same baseline.
                        priceRect.bottom = tagPaint.descent() + baseline
                        priceRect.top = priceRect.bottom - priceHeight
                        tagBgPaint.color = bgColor
                        canvas.drawRoundRect(priceRect, priceBoxRadius, priceBoxRadius, tagBgPaint)
                        gridPaint.color = valueBgColor
                        canvas.drawRoundRect(priceRect, priceBoxRadius, priceBoxRadius, gridPaint)
                        canvas.drawText(priceText, priceX.toFloat(), baseline, tagPaint)
                        tagPaint.color = priceColor
                        canvas.drawText(nowPriceLabel, priceX.toFloat(), labelY, tagPaint)
                    }
                }
            }
        }
        val refData = dataProvider
        if (refData != null) {
            val refItems = refData.items
            if (refItems != null) {
                val size = refItems.size
            }
        }
    }

    /**
     * 重置状态
     */
    fun resetState() {
        // Clears isShowDes on every segment of every data set, sets the phase back to -1 and drops
        // activeDataSet; draw() and the blink refresh rely on this to hide descriptions.
        val dataIter = dataProvider?.items
        if (dataIter != null) {
            val last = dataIter.size
            for (i in 0 until last) {
                val dataSet = dataIter.getOrNull(i) ?: continue
                var j = 0
                val lastIt = dataSet.segments.size
                while (j < lastIt) {
                    val seg: SegmentData = dataSet.segments.getOrNull(j++) ?: continue
                    seg.isShowDes = false
                }
            }
        }
        highlightPhase = -1
        activeDataSet = null
    }


    /**
     * Holds the renderer only weakly, so a pending delayed post does not keep it alive.
     */
    class UIHandler(server: FlexLineServer) : Handler() {
        private var serverRef: WeakReference<FlexLineServer> = WeakReference(server)

        override fun handleMessage(msg: Message) {
            val s = serverRef.get()
            if (s != null) {
                val what = msg.what
            }
        }
    }

    fun setAxisLabelsEnabled(value: Boolean) {
        axisLabelsEnabled = value
    }

    /**
     * Passing null brings back the top label taken from the labels list.
     */
    fun setLastLabelOverride(value: String?) {
        lastLabelOverride = value
    }

    fun setBlinkEnabled(value: Boolean) {
        blinkEnabled = value
    }

    fun setLineView(view: LineView?) {
        lineView = view
    }

    fun setShadowEnabled(value: Boolean) {
        shadowEnabled = value
    }

    /**
     * Returns the touch y that the base class keeps in offsetY.
     */
    fun getTouchY(): Float {
        return offsetY
    }

    //当前价格标签
    fun setPrice(value: Double) {
        // The text is formatted once here, with two decimals, and reused by every draw.
        priceValue = value
        priceText = AmountFormatter.formatAmount(value.toString(), 2)
    }

    companion object

}
