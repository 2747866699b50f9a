/*
 * Renders an intraday price chart on the inherited canvas, drawing either a price line with a
 * gradient-filled area or candle bars, then BOLL, EMA and MA index lines, high/low markers, a
 * start date and time labels. drawContent drives each pass: drawMain calls drawScale or drawKline,
 * which step through data.cellTradeEntities one barWidth at a time. Both record where the chosen
 * occurrence of the range's high and low falls, in maxPrice/minPrice and their X fields, and
 * drawContent then reads these for drawMax and drawMin. drawScale must run before drawLineArea,
 * because it rebuilds the shared linePath and sets maxPrice, which fixes the top of the gradient.
 */
package com.draledor.stock.ui.widget.kChart.server

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import app.chart5.ChartSizes
import app.format.NumberFormatter
import app.quotes.AppConfig
import com.hs.kchart.config.Candle
import com.hs.kchart.rect.CandleMainRectF
import com.hs.kchart.util.AxisUtil
import com.dordevo.kchart.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BOLLItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils

/**
 * Subclasses change the chart style by overriding getCandleType, and they can record per-bar
 * positions through the setPoint hook, which drawKline and drawScale call for each non-null entry.
 */
open class CommonMinuteServer(touchEvent: TouchEvent?, isLand: Boolean, whenIndexFirst0Callback: ChartDataWindow.LoadCallback?, context: Context?) :
  CandleServer<TechnicalIndexEntity, MinuteTradeEntity>(touchEvent, isLand, whenIndexFirst0Callback, context) {


  /**
   * The fill paint for the area under the price line; drawLineArea gives it a gradient shader or a
   * solid colour on every call.
   */
  val areaPaint: Paint by lazy { createAreaPaint() }


  private fun createAreaPaint(): Paint {
    return Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
    }
  }



  /**
   * Draws one vertical grid line at bar centre x through both the main and bottom rects, then the
   * bar's time label centred on x just below borderRect.
   */
  private fun drawVerticalTimeLine(
    x: Float,
    borderRect: RectF, bottomRect: RectF,
    horizontalTime: String
  ) {
    // 顶部和底部区域的竖直时间线
    canvas.drawLine(x, borderRect.top, x, borderRect.bottom, gridPaint)
    canvas.drawLine(x, bottomRect.top, x, bottomRect.bottom, gridPaint)

    // 时间超出右边界则不画
    if (x + smallDataPaint.measureText(horizontalTime) / 2 > borderRect.right) {
      return
    }

    // 时间轴不重叠
    if (x - smallDataPaint.measureText(horizontalTime) / 2 - ChartSizes.bottomMargin >
      borderRect.left + smallDataPaint.measureText("00/00")
    ) {
      // The baseline matches timey in drawTextDate, so time labels and the start date share one
      // row.
      canvas.drawText(
        horizontalTime,
        x - smallDataPaint.measureText(horizontalTime) / 2,
        borderRect.bottom
          + ChartSizes.gridSpacing
          + ChartSizes.bottomMargin / 2,
        smallDataPaint
      )
    }
  }




  /**
   * Fills linePath with a vertical gradient that runs from the y of maxPrice down to the bottom of
   * candleRect, so the strongest colour starts at the highest recorded price rather than at the
   * top of the rect.
   */
  private fun drawLineArea() {
    val areaY = AxisUtil.getValue(maxPrice, data.maxValueK, data.minValueK, candleRect)

    var lineAreaShader: LinearGradient? = null
    try {
      lineAreaShader = LinearGradient(
        candleRect.left,
        areaY,
        candleRect.left,
        candleRect.bottom,
        ResourceUtils.getColor(R.color.klineminsup), ResourceUtils.getColor(
          R.color.klineminsdown
        ), Shader.TileMode.CLAMP
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // If building the LinearGradient threw, the area is filled with the single lower colour
    // instead.
    if (lineAreaShader != null) {
      areaPaint.shader = lineAreaShader
    } else {
      areaPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
    }

    canvas.drawPath(linePath, areaPaint)
  }


  /**
   * Rebuilt by drawScale on every pass as a closed outline: up from the bottom at the first point,
   * along the prices, then down to the bottom at the last point. drawLineArea then fills it.
   */
  var linePath: Path = Path()


  /**分时图 BOLL 线*/
  override fun drawBOLL(canvas: Canvas, topRect: RectF) {
    // The x position starts at the centre of the first bar and moves by barWidth for each entry,
    // so each point lines up with its bar.
    val trades = data.cellTradeEntities
    for (bollItems in BOLLItem.getDefaultItems()) {
      if (!bollItems.visible) {
        continue
      }
      centerLabelPaint.color = bollItems.color
      var pre: PointF? = null // 初始点, 上一个点
      var left = topRect.left + (barWidth / 2)
      val count = trades.size

      for (position in 0 until count) { // 遍历 positoin
        val trade = trades[position]
        // BOLL values are read from indexValues5 by the item's key; EMA and MA read indexValues6
        // and indexValues4 by period.
        val value = trade?.indexValues5?.get(bollItems.key) // k 线值 (可能为 null)
        // A missing value moves x on but keeps pre, so the next valid point is joined straight
        // back to the last one across the gap.
        if (value == null) { // 为 null
          left += barWidth
          continue
        }
        // An out-of-range value draws nothing itself but moves pre to the bottom (or, below, the
        // top) edge at this x. The next in-range point is then joined from the edge, so the line
        // seems to leave and re-enter the chart.
        if (value < data.minValueK) {
          pre = PointF(left, topRect.bottom)
          left += barWidth
          continue
        }
        if (value > data.maxValueK) {
          pre = PointF(left, topRect.top)
          left += barWidth
          continue
        }

        val y = AxisUtil.getValue(value, data.maxValueK, data.minValueK, topRect)
        // pre is null until the first drawn point, so the first valid value only sets the start
        // and draws no segment.
        if (position > 0 && pre != null) {
          canvas.drawLine(pre.x, pre.y, left, y, centerLabelPaint)
        }
        pre = PointF(left, y) // 上个点

        left += barWidth // 往右移动一个点
      }
    }
  }




  /**分时图 EMA 线*/
  override fun drawEMA(canvas: Canvas, topRect: RectF) {
    val trades = data.cellTradeEntities
    if (data.emaTypes == null) {
      return
    }
    // Only enabled EMA types are drawn, each in its own colour, using the same clamping rules as
    // drawBOLL.
    for (emaItems in data.emaTypes) {
      if (!emaItems.enabled) {
        continue
      }
      centerLabelPaint.color = emaItems.color
      var pre: PointF? = null // 初始点, 上一个点
      var left = topRect.left + (barWidth / 2)
      val count = trades.size

      for (position in 0 until count) { // 遍历 positoin
        val trade = trades[position]
        val value = trade?.indexValues6?.get(emaItems.period) // k 线值 (可能为 null)
        if (value == null) { // 为 null
          left += barWidth
          continue
        }
        if (value < data.minValueK) {
          pre = PointF(left, topRect.bottom)
          left += barWidth
          continue
        }
        if (value > data.maxValueK) {
          pre = PointF(left, topRect.top)
          left += barWidth
          continue
        }

        val y = AxisUtil.getValue(value, data.maxValueK, data.minValueK, topRect)
        if (position > 0 && pre != null) {
          canvas.drawLine(pre.x, pre.y, left, y, centerLabelPaint)
        }
        pre = PointF(left, y) // 上个点

        left += barWidth // 往右移动一个点
      }
    }
  }




  /**分时图 MA 线*/
  override fun drawMA(canvas: Canvas, topRect: RectF) {
    val trades = data.cellTradeEntities
    if (data.maTypes == null) {
      return
    }
    // Every MA type is drawn; there is no enabled check here.
    for (maItems in data.maTypes) {
      centerLabelPaint.color = maItems.color
      var pre: PointF? = null // 初始点, 上一个点
      var left = topRect.left + (barWidth / 2)
      val count = trades.size

      for (position in 0 until count) { // 遍历 positoin
        val trade = trades[position]
        val value = trade?.indexValues4?.get(maItems.period) // k 线值 (可能为 null)
        if (value == null) { // 为 null
          left += barWidth
          continue
        }
        // Unlike BOLL and EMA, out-of-range MA values leave pre unchanged, so the line jumps
        // straight from the last in-range point to the next one.
        if (value < data.minValueK) {
          left += barWidth
          continue
        }
        if (value > data.maxValueK) {
          left += barWidth
          continue
        }

        val y = AxisUtil.getValue(value, data.maxValueK, data.minValueK, topRect)
        if (position > 0 && pre != null) {
          canvas.drawLine(pre.x, pre.y, left, y, centerLabelPaint)
        }
        pre = PointF(left, y) // 上个点

        left += barWidth // 往右移动一个点
      }
    }
  }



  /**
   * Empty hook called once per non-null entry with the bar's left x (drawKline) or centre x
   * (drawScale) and its index.
   */
  open fun setPoint(
    rect: RectF, startX: Float,
    minuteTradeEntity: MinuteTradeEntity?, i: Int
  ) {
  }


  /**
   * Paint for the time-axis labels and the start date; its left text alignment is why callers
   * subtract half the measured width to centre a label.
   */
  var smallDataPaint: Paint = Paint().apply {
    color = ResourceUtils.getColor(R.color.klinetext)
    isAntiAlias = true
    strokeWidth = 1f
    style = Paint.Style.FILL
    textAlign = Paint.Align.LEFT
    textSize = ChartSizes.xLabelSpacing.toFloat()
    typeface = AppConfig.typefaceBold
  }

  /**
   * Written only by drawKline and drawScale; each X field ends up at the right edge of the marked
   * bar, and drawMax/drawMin take off barWidth/2 to reach its centre.
   */
  var maxPrice: Float = 0f; private set
  var maxPriceX: Float = 0f; private set
  var minPrice: Float = 0f; private set
  var minPriceX: Float = 0f; private set
  var hasMaxMin: Boolean = false; private set

  /**
   * Line types always draw the price line; the area fill is added only for the area variant.
   * Candle types fall back to the plain line when zoom is 0.3 or less, and show candles above
   * that.
   */
  open fun drawMain() {
    if (Candle.isLine(getCandleType())) {
      drawScale(canvas, candleRect)
      if (Candle.isLineArea(getCandleType())) {
        // 画面积线
        drawLineArea()
      }
      drawMainIndex()
    } else {
      if (zoom <= 0.3f) {
        drawScale(canvas, candleRect)
      } else {
        drawKline(canvas, candleRect, chartRect, extraRect)
        drawMainIndex()
      }
    }
  }



  /**
   * Draws one candle per entry from KRect.left, adds time grid lines where an entry has a horTime,
   * and tracks the high/low marker positions.
   */
  open fun drawKline(
    canvas: Canvas?,
    KRect: RectF,
    borderRect: RectF,
    bottomRect: RectF
  ) {
      var left = KRect.left // 第一根 K 线左端位置
      // Each candle is given the previous candle's colours, and the first one is given upColor.
      var latestColor = ChartColors.upColor // 第一根之前的颜色

      // 最高/最低价位初始坐标
      maxPriceX = left + barWidth
      minPriceX = left + barWidth
      var maxHitNum = 0                 //　最高点达到次数
      var minHitNum = 0                 // 最低点达到次数
      val list = data.cellTradeEntities
      val size = list.size

      for (w in 0 until size) {
        // 数据判空
        val tEntity = list.getOrNull(w)
        if (tEntity == null) {
          left += barWidth
          continue
        }


        // Only entries with a non-blank horTime get a grid line and label.
        if (TextFormatUtils.isNonBlank(tEntity.horTime)) {
          val x = left + barWidth / 2
          drawVerticalTimeLine(x, borderRect, bottomRect, tEntity.horTime)
        }

        // 画 K 线
        val rect = CandleMainRectF(
          tEntity, KRect, left,
          barWidth,
          data.maxValueK, data.minValueK, latestColor,
          getCandleType()
        )
        rect.draw(canvas!!)

        // 设置点
        setPoint(KRect, left, tEntity, w)
        drawRangeBar(tEntity, rect)

        // 设置左边
        left += barWidth
        // Read after left has moved on by one bar, so a marker X recorded below is this bar's
        // right edge.
        latestColor = rect.colors

        // 不需要计算一条线最大最小值
        if (data.preMinValueK == data.preMaxValueK) {
          // When the range's high and low are equal the whole window is flat, so the markers are
          // turned off.
          hasMaxMin = false
          continue
        }
        hasMaxMin = true
        // lastMax
        val lastMax = tEntity.getHighPrice()
        // High, last price and lastPrice each count once when they equal preMaxValueK, and the
        // marker goes on the data.maxNum-th hit. Example: with maxNum 2, a first bar whose high
        // hits gives count 1, and a later bar whose price hits gives count 2, so maxPrice and
        // maxPriceX come from that later bar.
        if (lastMax == data.preMaxValueK) {
          maxHitNum++
          if (maxHitNum == data.maxNum) {
            maxPrice = tEntity.getHighPrice()
            maxPriceX = left
          }
        }

        // last
        val lastP = tEntity.price
        if (lastP == data.preMaxValueK) {
          maxHitNum++
          if (maxHitNum == data.maxNum) {
            maxPrice = tEntity.price
            maxPriceX = left
          }
        }

        // last_close
        val lastC = tEntity.lastPrice
        if (lastC == data.preMaxValueK) {
          maxHitNum++
          if (maxHitNum == data.maxNum) {
            maxPrice = tEntity.lastPrice
            maxPriceX = left
          }
        }

        //minLowPrice
        val lastLow = tEntity.getLowPrice()
        // The low side works the same way: the low, the last price and lastPrice are checked
        // against preMinValueK, and minNum picks which hit becomes the minimum marker.
        if (lastLow == data.preMinValueK) {
          minHitNum++
          if (minHitNum == data.minNum) {
            minPrice = tEntity.getLowPrice()
            minPriceX = left
          }
        }

        if (lastP == data.preMinValueK) {
          minHitNum++
          if (minHitNum == data.minNum) {
            minPrice = tEntity.price
            minPriceX = left
          }
        }

        if (lastC == data.preMinValueK) {
          minHitNum++
          if (minHitNum == data.minNum) {
            minPrice = tEntity.lastPrice
            minPriceX = left
          }
        }
      }
  }

  /**
   * Checked through Candle.isLine and Candle.isLineArea to choose between line drawing and candle
   * drawing, and to turn off the max/min markers.
   */
  open fun getCandleType(): String {
    return "CANDLE_STROKE"
  }

  /**
   * With no data only the base grid is drawn. Otherwise the body is drawn before the markers,
   * because drawMain sets maxPrice, minPrice and hasMaxMin. When no touch is active, the last
   * entity is passed to notifyRelease so listeners show the latest values.
   */
  override fun drawContent() {
    if (!hasData()) {
      drawBase()
      return
    }

    drawAxisLines(chartRect)
    drawMain()
    if (hasMaxMin) {
      dynamicLinePaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary))
      dynamicLinePaint.setTextSize(ChartSizes.topMargin.toFloat())
      drawMax(canvas, dynamicLinePaint, candleRect, maxPrice, maxPriceX)
      drawMin(canvas, dynamicLinePaint, candleRect, minPrice, minPriceX)
    }
    drawTextDate(canvas, chartRect) // 显示时间

    drawMaxMinText()
    drawLastPriceLine()
    if (!touched) {
      getLastEntity()?.let { touchEvent?.notifyRelease(it) }
    }
  }



  /**
   * Draws the price line segment by segment and builds linePath for the area fill. It also records
   * the high/low markers the same way drawKline does, with x at the bar centre.
   */
  protected fun drawScale(
    canvas: Canvas,
    KRect: RectF
  ) {
    val trades = data.cellTradeEntities

    centerLabelPaint.color = ResourceUtils.getColor(R.color.minsline)

    var left = KRect.left + (barWidth / 2) // 初始分时线左边间距
    val count = trades.size

    maxPriceX = KRect.left + barWidth
    minPriceX = KRect.left + barWidth
    // Set once per pass here, whereas drawKline sets it for each entity.
    hasMaxMin = data.preMinValueK != data.preMaxValueK
    // 2. 画价格线
    linePath.reset()

    var pre: PointF? = null // 初始点, 上一个点
    var maxIndex = 0
    var minIndex = 0
    // 画线
    for (position in 0 until count) {
      // entity:  当前的数据源
      val entity = trades[position]
      // maybe a space
      if (entity == null) {
        //    如果不是第一个
        if (position != 0) {
          // A null entry pulls the outline down to the chart bottom at the previous bar's centre,
          // so the filled area drops to the baseline over the gap.
          linePath.lineTo((left - barWidth).toFloat(), (chartRect.bottom).toFloat())
        } else {
          linePath.moveTo((left - barWidth).toFloat(), (chartRect.bottom).toFloat())
        }
        left += barWidth
        continue
      }

      // 当前值
      val value = entity.price
      // 最高最低值相同时不需要计算
      if (data.preMinValueK != data.preMaxValueK) {
        // lastMax
        val lastMax = entity.getHighPrice()
        if (lastMax == data.preMaxValueK) {
          maxIndex++
          if (maxIndex == data.maxNum) {
            maxPrice = entity.getHighPrice()
            // left is already the bar centre here, so adding barWidth/2 gives the right edge, the
            // same X that drawKline stores.
            maxPriceX = left + barWidth / 2
          }
        }

        // last
        if (value == data.preMaxValueK) {
          maxIndex++
          if (maxIndex == data.maxNum) {
            maxPrice = entity.price
            maxPriceX = left + barWidth / 2
          }
        }

        // last_close
        val lastC = entity.lastPrice
        if (lastC == data.preMaxValueK) {
          maxIndex++
          if (maxIndex == data.maxNum) {
            maxPrice = entity.lastPrice
            maxPriceX = left + barWidth / 2
          }
        }

        //minLowPrice
        val lastMin = entity.getLowPrice()
        if (lastMin == data.preMinValueK) {
          minIndex++
          if (minIndex == data.minNum) {
            minPrice = entity.getLowPrice()
            minPriceX = left + barWidth / 2
          }
        }

        //last
        if (value == data.preMinValueK) {
          minIndex++
          if (minIndex == data.minNum) {
            minPrice = entity.price
            minPriceX = left + barWidth / 2
          }
        }

        // last_close
        if (lastC == data.preMinValueK) {
          minIndex++
          if (minIndex == data.minNum) {
            minPrice = entity.lastPrice
            minPriceX = left + barWidth / 2
          }
        }
      }


      // The hook runs before the range check, so it still sees entries whose price is off the
      // chart.
      setPoint(KRect, left, entity, position)
      // Out-of-range prices add nothing to either the line or the path, and pre is kept.
      if (value < data.minValueK) {
        left += barWidth
        continue
      }
      if (value > data.maxValueK) {
        left += barWidth
        continue
      }

      val y = AxisUtil.getValue(value, data.maxValueK, data.minValueK, KRect)

      // 配置线段 Path
      if (position > 0 && pre != null) {
        // The outline is finished on the last entry: when the list size equals this.count, its
        // right side is pushed out to KRect.right so a full window fills to the edge. Otherwise it
        // ends at the last point's x.
        canvas.drawLine(pre.x, pre.y, left, y, centerLabelPaint)
      }
      // 线闭合

      if (position == 0) {
        // 1. 从首个点的底部开始
        linePath.moveTo(left, chartRect.bottom)
        // 2. 移动到首个点
        linePath.lineTo(left, y)
      } else if (position == count - 1) {
        //        线闭合
        // 当满屏的时候,总数就是 count. X 轴需要补其他值
        val x = if ((trades.size == this.count)) {
          // 100%
          KRect.right
        } else {
          // other
          left
        }
        // 移动到当前点
        linePath.lineTo(x, y)
        // 下移到底部点
        linePath.lineTo(x, chartRect.bottom)
      } else {
        linePath.lineTo(left, y)
      }

      // 上个点
      pre = PointF(left, y)
      left += barWidth  // 往右移动一个点
    }
  }

  /**
   * Empty hook that drawOverlay calls with the touched entity and its x before the touch detail is
   * drawn.
   */
  private fun handleTradePoint(tEntity: MinuteTradeEntity, pointX: Float, pointY: Float) {
  }

  // 显示时间
  protected fun drawTextDate(canvas: Canvas, topBorder: RectF) {
    // Draws the formatted time of the first entry at the left edge, on the same row as the time
    // labels; nothing is drawn if that entry is null.
    val timey = topBorder.bottom + ChartSizes.gridSpacing + ChartSizes.bottomMargin / 2
    // draw time

    val list = data.cellTradeEntities
    if (!list.isNullOrEmpty()) {
      val value = list[0] ?: return
      val date = value.time
      val time = formatTime(date)
      canvas.drawText(time, topBorder.left, timey, smallDataPaint)
    }
  }

  /**
   * Overridable; by default it keeps the range 5 to 10 of the time string through
   * TextFormatUtils.substringRange.
   */
  open fun formatTime(time: String): String {
    return TextFormatUtils.substringRange(time, 5,10)
  }



  /**
   * Writes the high value with an arrow pointing at the centre of the marked bar; line chart types
   * draw nothing here. The text is rounded to the scale that NumberFormatter.scaleForDataType
   * gives for the data type and touchIndex.
   */
  protected fun drawMax(
    canvas: Canvas, paint: Paint,
    KRect: RectF, high: Float,
    start: Float
  ) {
    if (Candle.isLine(getCandleType())) {
      return
    }
    // The arrow sits MARGIN_BOTTOM above the high's y, so it clears the top of the candle.
    val y = AxisUtil.getValue(high, data.maxValueK, data.minValueK, KRect) - ChartPaintUtils.MARGIN_BOTTOM
    val textY = y + ChartSizes.bottomMargin / 2


    val scale =
      NumberFormatter.scaleForDataType(data.dataType, touchIndex)
    val avg = TextFormatUtils.formatFixedFloat(high, scale)
    // 距离左侧过多
    if (start - KRect.left > KRect.width() / 2) {
      // For a marker in the right half, the text goes to the left, followed by a right-pointing
      // arrow. The arrow tip works out to start - barWidth/2, the bar centre: x + textWidth +
      // TITLE_PADDING + TITLE_HEIGHT.
      val x = start - paint.measureText(avg) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING
      val endX = x + paint.measureText(avg) + ChartPaintUtils.TITLE_PADDING
      val endXLine = endX + ChartPaintUtils.TITLE_HEIGHT
      canvas.drawText(avg, x, textY, paint)
      canvas.drawLine(endX, y, endXLine, y, arrowPaint)
      canvas.drawLine(
        endXLine - ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, endXLine, y, arrowPaint
      )
      canvas.drawLine(
        endXLine - ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, endXLine, y, arrowPaint
      )
      return
    }

    // For a marker in the left half, the arrow tip is at the bar centre and points left, with the
    // text after it to the right.
    val x = start - barWidth / 2
    canvas.drawText(
      avg,
      x + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING,
      textY,
      paint
    )
    canvas.drawLine(x, y, x + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint)
    canvas.drawLine(x, y, x + ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowPaint)
    canvas.drawLine(x, y, x + ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowPaint)
  }

  /**
   * Mirrors drawMax for the low value: same layout rules, but the arrow is placed MARGIN_BOTTOM
   * below the low's y.
   */
  protected fun drawMin(
    canvas: Canvas, paint: Paint,
    KRect: RectF, low: Float,
    start: Float
  ) {
    if (Candle.isLine(getCandleType())) {
      return
    }
    val y = AxisUtil.getValue(low, data.maxValueK, data.minValueK, KRect) + ChartPaintUtils.MARGIN_BOTTOM
    val textY = y + ChartSizes.bottomMargin / 2


    val scale =
      NumberFormatter.scaleForDataType(data.dataType, touchIndex)
    val avg = TextFormatUtils.formatFixedFloat(low, scale)
    // As in drawMax, the side is chosen by whether start is past the horizontal midpoint of KRect.
    if (start - KRect.left > KRect.width() / 2) {
      // 离右边很少
      val x = start - paint.measureText(avg) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING
      val endX = x + paint.measureText(avg) + ChartPaintUtils.TITLE_PADDING
      val endXLine = endX + ChartPaintUtils.TITLE_HEIGHT
      canvas.drawText(avg, x, textY, paint)
      canvas.drawLine(endX, y, endXLine, y, arrowPaint)
      canvas.drawLine(
        endXLine - ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, endXLine, y, arrowPaint
      )
      canvas.drawLine(
        endXLine - ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, endXLine, y, arrowPaint
      )
      return
    }

    val x = start - barWidth / 2
    canvas.drawText(
      avg,
      x + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING,
      textY,
      paint
    )
    canvas.drawLine(x, y, x + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint)
    canvas.drawLine(x, y, x + ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowPaint)
    canvas.drawLine(x, y, x + ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowPaint)
  }


  /**
   * Draws the touch detail for the bar at pageIndex, passing its centre x and the full view height
   * to touchEvent.
   */
  override fun drawOverlay() {
    val chartData = data ?: return
    // Bounds check so only a valid index is read below.
    if (pageIndex < 0 || pageIndex > chartData.cellTradeEntities.size - 1) {
      return
    }

    // 当前 x 点
    val index = barWidth * pageIndex + (barWidth / 2) // 数据点 + 半个点
    // A null entry at a valid index leaves the overlay undrawn.
    val tradeEntity = chartData.cellTradeEntities[pageIndex] ?: return // 角标
    handleTradePoint(tradeEntity, index, viewHeight)

    touchEvent?.drawTimeTouch(
      canvas,
      tradeEntity,
      index,
      viewHeight,
      data,
      0f,
      0f,
      fullScreen,
      pageIndex,
      touchIndex
    )
  }

}
