/*
 * Draws a five-column bar chart of one financial figure with a growth-rate line over it, left
 * value labels, right percentage labels, year labels and a tooltip for the selected column. render
 * copies up to five model entries into per-column arrays in reverse order, and computeAxisScale
 * derives six ticks for each axis. onDraw's step order matters: the left labels set the zero line
 * and the vertical span that later steps map against, and drawBars stores the bar bounds that the
 * tooltip and touch hit testing read. Without data a placeholder is drawn.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import app.quotes.AppConfig;
import app.quotes.ThemeMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Instrumented
public class FinanceChartView extends View {
   /**
    * Pixel sizes and positions, converted from dp once in initLayout and read through
    * ChartLayout's static accessors or its fields directly.
    */
   private ChartLayout layout;

   /**
    * Formatted amounts in model-entry order, so column c reads index 4 - c. Null means no data and
    * sends onDraw to the placeholder.
    */
   private List<String> amountTexts;
   /**
    * Formatted growth texts in model-entry order, indexed like amountTexts; an empty string is
    * shown as --.
    */
   private List<String> yoyTexts;
   private Paint paint;
   /**
    * Set to the string form of the parsed value whenever a left-axis label reads 0.
    */
   private String zeroText;
   /**
    * Appended to every left-axis label except the one that reads 0.
    */
   private String unitText = "";
   /**
    * Set by drawBars from the sign of each non-zero bar, so the last non-zero column decides its
    * value.
    */
   private boolean positiveTrend;

   /**
    * Top of the left label line whose tick is 0. Bars, baseline and selection line start at this
    * plus baselineOffset. render resets it to 0, and it keeps its last value when no tick reads 0.
    */
   private float zeroLineY;

   /**
    * Height of one label line (ascent plus descent). Together with axisBottomY it bounds the
    * vertical span that tick 0 and tick 5 map to.
    */
   private float fontLineHeight;
   /**
    * Baseline of the zero label line, set alongside zeroLineY.
    */
   private float zeroLineBottom;
   /**
    * Baseline of the sixth left label, where the lowest tick maps.
    */
   private float axisBottomY;
   /**
    * Same baseline as axisBottomY; year labels are drawn 10dp below it.
    */
   private float bottomLabelY;
   /**
    * Parsed value of the top left-axis label.
    */
   private float topAxisValue;

   /**
    * Prefix of the tooltip's amount line.
    */
   private String indexName;
   private Context context;
   /**
    * X of the last touch that changed the selection; drag moves are measured from it against
    * touchSlop.
    */
   private float lastTouchX;
   private int currentYear;
   /**
    * Column 0–4 whose tooltip and selection line are shown, or -1 for none.
    */
   private int selectedIndex = -1;
   /**
    * Year strings in model-entry order; column c shows years.get(4 - c).
    */
   private List<String> years;
   /**
    * Filled into the tooltip's date line together with the year.
    */
   private String reportType;

   /**
    * Bar bounds per column from the last drawBars pass. Columns that were not stored keep 0 until
    * render allocates new arrays.
    */
   private float[] barLefts, barRights, barTops;
   /**
    * Left-axis values per column, null where the entry had none; column 4 holds model entry 0.
    */
   private Float[] axisValues;
   private Float[] yoyValues;
   /**
    * Six left-axis ticks, with index 0 on the top label row and 5 on the bottom; null when all
    * five values are missing.
    */
   private Float[] axisTicks;
   /**
    * Six growth-axis ticks laid out like axisTicks, top first.
    */
   private Float[] yoyTicks;

   /**
    * Tick spacing from the last computeAxisScale. axisStep is negative when every left value is
    * non-positive, and it is in percent-scaled units when the values were multiplied by 100.
    */
   private float yoyStep;
   private float axisStep;

   /**
    * Set by drawYearLabels to the last drawn label's center minus 6dp.
    */
   private float lastYearLabelEndX;
   /**
    * Minimum horizontal move before a drag changes the selection.
    */
   private int touchSlop;


   /**
    * All three constructors end in initLayout, so the paint, the dimensions and the arrays exist
    * before any render, draw or touch.
    */
   public FinanceChartView(Context context) {
      super(context);

      initLayout();
   }

   public FinanceChartView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);

      initLayout();
   }

   public FinanceChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initLayout();
   }

   /**
    * Builds axisTicks and yoyTicks from the per-column values, counting missing values as 0 when
    * finding the range. render and initLayout only ever assign five-element arrays here, so the
    * lists passed to findMax and findMin are never empty.
    */
   private void computeAxisScale() {
      if (this.axisValues != null && this.yoyValues != null) {
         List<Float> axisFloats = new ArrayList();
         int zeroCountAxis = 0;
         int zeroCountYoy = 0;

         int i;
         // Missing values count as 0 for the range and are tallied, so that an axis with all
         // values missing can be detected below.
         for (i = 0; i < this.axisValues.length; ++i) {
            if (this.axisValues[i] != null) {
               axisFloats.add(this.axisValues[i]);
            } else {
               axisFloats.add(0f);
               ++zeroCountAxis;
            }
         }

         float axisMax = this.findMax(axisFloats);
         float axisMin = this.findMin(axisFloats);
         boolean axisForcedPercent = false;
         // When every value lies strictly between -5 and 5, the range is worked out on the values
         // times 100 so that ceil gives a usable step, and each tick is divided by 100 again. E.g.
         // max 0.3 and min 0.1 become 30 and 10, the step is ceil(30/5) = 6, and the ticks are
         // 0.30, 0.24 … 0.
         if (Math.abs(axisMax) < 5.0F && Math.abs(axisMin) < 5.0F) {
            axisForcedPercent = true;

            for (i = 0; i < axisFloats.size(); ++i) {
               axisFloats.set(i, (Float) axisFloats.get(i) * 100f);
            }

            axisMax = this.findMax(axisFloats);
            axisMin = this.findMin(axisFloats);
         }

         this.axisTicks = new Float[6];
         int yoyMin2;
         // All five values missing: no left-axis labels and no bars.
         if (zeroCountAxis == 5) {
            this.axisTicks = null;
         } else if (axisMin >= 0f && axisMax > 0.0F) {
            // All values non-negative: five equal steps up from 0, top first. E.g. max 23 gives
            // step ceil(4.6) = 5 and ticks 25, 20, 15, 10, 5, 0.
            axisStep = (float) Math.ceil((double) (axisMax / 5.0F));
            if (this.axisTicks != null) {
               for (yoyMin2 = 0; yoyMin2 < this.axisTicks.length; ++yoyMin2) {
                  if (axisForcedPercent) {
                     this.axisTicks[5 - yoyMin2] = (float) yoyMin2 * axisStep / 100f;
                  } else {
                     this.axisTicks[5 - yoyMin2] = (float) yoyMin2 * axisStep;
                  }
               }
            }
         } else if (axisMax <= 0f && axisMin < 0f) {
            // All values non-positive: floor keeps the step negative, so the ticks run down from
            // 0. E.g. min -23 gives step floor(-4.6) = -5 and ticks 0, -5, -10, -15, -20, -25.
            axisStep = (float) Math.floor((double) (axisMin / 5.0F));

            for (yoyMin2 = 0; yoyMin2 < this.axisTicks.length; ++yoyMin2) {
               if (axisForcedPercent) {
                  this.axisTicks[yoyMin2] = (float) yoyMin2 * axisStep / 100f;
               } else {
                  this.axisTicks[yoyMin2] = (float) yoyMin2 * axisStep;
               }
            }
         } else if (axisMin < 0.0F && axisMax > 0.0F) {
            // Mixed signs: the range is split into four steps and the bottom tick is snapped to a
            // multiple of the step, which leaves room for a fifth step. E.g. min -8 and max 20
            // give step ceil(28/4) = 7, bottom floor(-8/7) * 7 = -14, and ticks 21, 14, 7, 0, -7,
            // -14.
            axisStep = (float) Math.ceil((double) ((axisMax - axisMin) / 4.0F));
            float axisMinAligned = (float) (Math.floor((double) (axisMin / axisStep)) * (double) axisStep);
            if (this.axisTicks != null) {
               for (i = 0; i < this.axisTicks.length; ++i) {
                  if (axisForcedPercent) {
                     this.axisTicks[5 - i] = ((float) i * axisStep + axisMinAligned) / 100f;
                  } else {
                     this.axisTicks[5 - i] = (float) i * axisStep + axisMinAligned;
                  }
               }
            }
         } else if (axisMin == 0.0 && axisMax == 0.0) {
            // Every value is 0 without all being missing: fixed ticks 5 down to 0, so the top and
            // bottom ticks differ and drawBars can still map values.
            for (int k = 0; k < this.axisTicks.length; ++k) {
               this.axisTicks[5 - k] = (float) k;
            }
         }

         List<Float> yoyFloats = new ArrayList();

         // Growth values get the same treatment: missing ones count as 0 and are tallied.
         for (i = 0; i < this.yoyValues.length; ++i) {
            if (this.yoyValues[i] != null) {
               yoyFloats.add(this.yoyValues[i]);
            } else {
               yoyFloats.add(0f);
               ++zeroCountYoy;
            }
         }

         float yoyMax = this.findMax(yoyFloats);
         float yoyMin = this.findMin(yoyFloats);
         // Growth step is the range over four, rounded up and doubled. E.g. max 12 and min -3 give
         // ceil(15/4) * 2 = 8.
         float step = (float) Math.ceil((double) ((yoyMax - yoyMin) / 4.0F)) * 2.0F;
         // Equal max and min give step 0, so the range is stretched to 0 on the side away from the
         // values. E.g. all values 6: min becomes 0 and the step is ceil(6/4) * 2 = 4. If all
         // values are 0 the step stays 0, and the zero branch below fills the ticks instead.
         if (step == 0f) {
            if (yoyMin < 0f) {
               yoyMax = 0f;
            } else {
               yoyMin = 0f;
            }

            step = (float) Math.ceil((double) ((yoyMax - yoyMin) / 4.0F)) * 2.0F;
         }

         this.yoyStep = step;
         // Bottom tick is the step multiple at or below the minimum. Continuing the first example,
         // floor(-3/8) = -1, so the ticks from the top are 32, 24, 16, 8, 0, -8.
         yoyMin2 = (int) Math.floor((double) (yoyMin / step));
         this.yoyTicks = new Float[6];
         // All five growth values missing: no percentage labels. drawYoyLine then plots nothing
         // because every value is null.
         if (zeroCountYoy == 5) {
            this.yoyTicks = null;
         } else if (yoyMax == 0f && yoyMin == 0f) {
            for (i = 0; i < this.yoyTicks.length; ++i) {
               this.yoyTicks[5 - i] = (float) i;
            }
         } else {
            for (i = 0; i < 6; ++i) {
               this.yoyTicks[5 - i] = (float) yoyMin2 * step + (float) i * step;
            }
         }

      }
   }

   /**
    * Draws the horizontal zero line from plotLeft across plotWidth at zeroLineY plus
    * baselineOffset; zeroLineY must already be set by drawAxisValues in the same onDraw pass.
    */
   private void drawBaseline(Canvas canvas) {
      this.setPaint(1);
      if (this.zeroLineY == 0.0F) {
         canvas.drawLine((float) this.layout.plotLeft, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), (float) this.layout.plotLeft + (float) ChartLayout.getPlotWidth(this.layout), this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), this.paint);
      } else {
         canvas.drawLine((float) this.layout.plotLeft, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), (float) this.layout.plotLeft + (float) ChartLayout.getPlotWidth(this.layout), this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), this.paint);
      }

   }

   /**
    * Shown when render has no data. It draws a reference line at 169dp (axisY 190 - baselineOffset
    * 6 - 15), from axisStartX + baselineInset (33dp) to the plot's right edge, and five year
    * labels at axisY + baselineOffset that end at the current year.
    */
   private void drawPlaceholder(Canvas canvas) {
      this.setPaint(2);
      canvas.drawText("", (float) this.layout.axisStartX, (float) this.layout.axisY, this.paint);
      this.setPaint(1);
      canvas.drawLine((float) ChartLayout.getAxisStartX(this.layout) + (float) ChartLayout.getBaselineInset(this.layout), (float) this.layout.axisY - (float) ChartLayout.getBaselineOffset(this.layout) - UiUtil.dipToPxFloat(15.0F), (float) this.layout.plotLeft + (float) ChartLayout.getPlotWidth(this.layout), (float) this.layout.axisY - (float) ChartLayout.getBaselineOffset(this.layout) - UiUtil.dipToPxFloat(15.0F), this.paint);
      this.setPaint(2);
      canvas.drawText("", (float) this.layout.plotLeft + (float) ChartLayout.getPlotWidth(this.layout) + (float) ChartLayout.getBaselineInset(this.layout), (float) this.layout.axisY, this.paint);
      this.setPaint(2);
      // Calendar field 1 is YEAR. The labels run from currentYear - 4 at i = 0 to currentYear at i
      // = 4.
      this.currentYear = Calendar.getInstance().get(1);

      for (int i = 0; i < 5; ++i) {
         String year = "" + (this.currentYear - (4 - i));
         int width = (int) this.paint.measureText(year);
         // Each label starts half its width left of centerX and moves right by its own text width
         // plus labelGap per index.
         canvas.drawText(year, (float) ChartLayout.getCenterX(this.layout) - (float) width / 2.0F + (float) i * ((float) width + (float) ChartLayout.getLabelGap(this.layout)), (float) ChartLayout.getAxisY(this.layout) + (float) ChartLayout.getBaselineOffset(this.layout), this.paint);
      }

   }

   /**
    * Draws the six left-axis labels from top to bottom and records, as it goes, the geometry that
    * later steps map against: fontLineHeight and topAxisValue from row 0, zeroLineY and
    * zeroLineBottom from the row whose tick is 0, and bottomLabelY and axisBottomY from row 5.
    * Nothing is drawn or recorded when axisTicks is null.
    */
   private void drawAxisValues(Canvas canvas) {
      if (this.axisTicks != null) {
         for (int i = 0; i < 6; ++i) {
            this.setPaint(2);
            String text = "";
            // A zero tick, including negative zero, is shown as plain 0; other ticks go through
            // formatStringRounded with 2 as its argument.
            if (!("" + this.axisTicks[i]).equals("0.0") && !("" + this.axisTicks[i]).equals("-0.0")) {
               text = TextFormatUtils.formatStringRounded("" + this.axisTicks[i], 2);
            } else {
               text = "0";
            }

            // A label text of "null" gets value -1 instead of being parsed.
            float value = !"null".equals(text) ? TextFormatUtils.parseFloatOrZero(text) : -1.0F;
            float width = this.paint.measureText(text);
            Paint.FontMetrics fm = this.paint.getFontMetrics();
            if (!"0".equalsIgnoreCase(text)) {
               text = text + this.unitText;
            }

            // The baseline for row i is i row heights plus i + 1 line heights. E.g. with rowHeight
            // 60px and a 30px line, row 0 sits at 30 and row 2 at 120 + 90 = 210.
            canvas.drawText(text, (float) this.layout.axisLabelPadding, (float) this.layout.rowHeight * (float) i + (Math.abs(fm.ascent) + fm.descent) * (float) (i + 1), this.paint);
            if (value == 0f) {
               this.zeroText = "" + value;
               // zeroLineY is one line height above the zero label's baseline, that is, the top of
               // its line; zeroLineBottom is the baseline itself.
               this.zeroLineY = ChartLayout.getRowHeight(this.layout) * (float) i + (Math.abs(fm.ascent) + fm.descent) * (float) i;
               this.zeroLineBottom = (float) this.layout.rowHeight * (float) i + (Math.abs(fm.ascent) + fm.descent) * (float) (i + 1);
            }

            // Row 0 supplies the line height used by every value-to-pixel mapping.
            if (i == 0) {
               this.topAxisValue = value;
               this.fontLineHeight = Math.abs(fm.ascent) + fm.descent;
            }

            // Row 5's baseline is where the lowest tick maps and where the year labels hang from.
            if (i == 5) {
               this.bottomLabelY = ChartLayout.getRowHeight(this.layout) * (float) i + (Math.abs(fm.ascent) + fm.descent) * (float) (i + 1);
               this.axisBottomY = (float) this.layout.rowHeight * 5f + (Math.abs(fm.ascent) + fm.descent) * 6f;
            }
         }
      }

   }

   /**
    * Plots a dot at the column center for each non-null growth value and joins neighbouring dots.
    * The 0.0001 sentinel marks columns without a dot, so no segment is drawn to or from them.
    */
   private void drawYoyLine(Canvas canvas) {
      this.setPaint(4);
      float[] xs = new float[]{0.0001F, 0.0001F, 0.0001F, 0.0001F, 0.0001F};
      float[] ys = new float[]{0.0001F, 0.0001F, 0.0001F, 0.0001F, 0.0001F};

      for (int i = 0; i < 5; ++i) {
         if (this.yoyValues[i] != null) {
            // Maps the growth value onto the left axis's vertical span, with yoyTicks[0] at
            // fontLineHeight and yoyTicks[5] at axisBottomY, then lifts it 7dp. E.g. ticks 32 … -8
            // and value 12 give (32 - 12) / 40, half the span below fontLineHeight. yoyTicks is
            // non-null here because it is null only when all five values are missing.
            float value = this.fontLineHeight + (this.yoyTicks[0] - this.yoyValues[i]) * (this.axisBottomY - this.fontLineHeight) / (this.yoyTicks[0] - this.yoyTicks[5]);
            value -= (float) UiUtil.dipToPxInt(7);
            canvas.drawCircle((float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i + (float) ChartLayout.getBarWidth(this.layout) / 2.0F, value, (float) ChartLayout.getPointRadius(this.layout), this.paint);
            // Column center is barStartX + i * (barWidth + barSpacing) + barWidth / 2, i.e. 79,
            // 131, 183 … dp with the initLayout sizes.
            xs[i] = (float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i + (float) ChartLayout.getBarWidth(this.layout) / 2.0F;
            ys[i] = value;
         }
      }

      // Only adjacent pairs are joined, so a missing middle value leaves a gap instead of a line
      // across it.
      for (int i = 0; i < 4; ++i) {
         float lastX = xs[i];
         float lastY = ys[i];
         float nextX = xs[i + 1];
         float nextY = ys[i + 1];
         if (lastX != 0.0001F && lastY != 0.0001F && nextX != 0.0001F && nextY != 0.0001F) {
            canvas.drawLine(lastX, lastY, nextX, nextY, this.paint);
         }
      }

   }

   /**
    * Draws one filled bar per column with a value, up from the zero line for positive values and
    * down for negative ones. Each bar's left, right and top are stored for drawSelectionLine,
    * drawTooltip and selectColumnAt. A zero value gets no bar but still gets bounds.
    */
   private void drawBars(Canvas canvas) {
      this.setPaint(3);

      for (int i = 0; i < 5; ++i) {
         float axisv;
         if (this.axisValues[i] != null && this.axisTicks != null) {
            axisv = (float) this.axisValues[i];
            // Same mapping as the growth dots but with axisTicks. E.g. ticks 25 … 0 and value 10
            // land 15/25 = 60% of the way from fontLineHeight down to axisBottomY.
            float axisV = this.fontLineHeight + (this.axisTicks[0] - axisv) * (this.axisBottomY - this.fontLineHeight) / (this.axisTicks[0] - this.axisTicks[5]);
            if (axisv > 0.0F) {
               this.positiveTrend = true;
               // A positive bar whose top would fall below zeroLineY minus baselineOffset would be
               // too short to see, so a fixed 6dp bar is drawn above the baseline and its top is
               // stored instead.
               if (axisV > this.zeroLineY - (float) ChartLayout.getBaselineOffset(this.layout)) {
                  canvas.drawRect((float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout) - UiUtil.dipToPxFloat(6.0001F), (float) this.layout.barEndX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), this.paint);
                  axisV = this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout) - UiUtil.dipToPxFloat(6.0001F);
               } else {
                  canvas.drawRect((float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, axisV, (float) this.layout.barEndX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), this.paint);
               }
            } else if (axisv < 0.0F) {
               this.positiveTrend = false;
               // Negative bars hang from the baseline down to the mapped value.
               canvas.drawRect((float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), (float) this.layout.barEndX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i, axisV, this.paint);
            }

            // Columns are barWidth + barSpacing (52dp) apart: column 0 spans 73–85dp, column 1
            // spans 125–137dp, and so on.
            this.barLefts[i] = (float) this.layout.barStartX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i;
            this.barRights[i] = (float) this.layout.barEndX + (float) (ChartLayout.getBarWidth(this.layout) + ChartLayout.getBarSpacing(this.layout)) * (float) i;
            this.barTops[i] = axisV;
         }
      }

   }

   /**
    * Draws the six growth ticks right-aligned at the screen width minus axisLabelPadding, rounded
    * to whole numbers with a percent sign. E.g. tick 7.6 reads 8%.
    */
   private void drawPercentLabels(Canvas canvas) {
      if (this.yoyTicks != null) {
         for (int i = 0; i < 6; ++i) {
            this.setPaint(2);
            String value = Math.round(this.yoyTicks[i]) + "%";
            float width = this.paint.measureText(value);
            Paint.FontMetrics fm = this.paint.getFontMetrics();

            // 统一坐标：全都用累加高度
            float x = UiUtil.getScreenWidth(this.context) - (float) ChartLayout.getAxisLabelPadding(this.layout) - width;
            float y = (float) this.layout.rowHeight * (float) i + (Math.abs(fm.ascent) + fm.descent) * (float) (i + 1);

            canvas.drawText(value, x, y, this.paint);
         }
      }

   }

   /**
    * Stretches the bitmap horizontally to targetWidth, keeping its height, only when targetWidth
    * exceeds its own width. A narrower target draws it at its own size. Null or recycled bitmaps
    * are skipped.
    */
   private void drawScaledBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float targetWidth) {
      if (bitmap != null && !bitmap.isRecycled()) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         if (targetWidth > (float) width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, height, true);
         }

         canvas.drawBitmap(bitmap, left, top, this.paint);
      }
   }

   /**
    * Draws a box with the year line, the amount line and the growth line for selectedIndex, but
    * only when that column has a left-axis value. The text lists are in model-entry order, so
    * column c reads index 4 - c, and a line stays empty when its list is too short.
    */
   private void drawTooltip(Canvas canvas) {
      if (this.selectedIndex != -1 && this.axisValues[this.selectedIndex] != null) {
         String year = "";
         String cg = "";
         String yoy = "";
         // E.g. with three entries years has size 3, so only columns 2–4 (indices 2, 1, 0) get a
         // year line.
         if (this.years != null && this.years.size() > 4 - this.selectedIndex) {
            year = String.format(this.getResources().getString(R.string.financial_main_index_card_date), this.years.get(4 - this.selectedIndex), this.reportType);
         }

         if (this.amountTexts != null && this.amountTexts.size() > 4 - this.selectedIndex) {
            String monetary = this.amountTexts.get(4 - this.selectedIndex);
            if (TextUtils.isEmpty(monetary)) {
               monetary = this.indexName + ": --";
            } else {
               monetary = this.indexName + ": " + monetary;
            }

            cg = monetary;
         }

         if (this.yoyTexts != null && this.yoyTexts.size() > 4 - this.selectedIndex) {
            String myoy = this.yoyTexts.get(4 - this.selectedIndex);
            if ("".equals(myoy)) {
               yoy = ResourceUtils.getStringById(R.string.growth_percent) + ": --";
            } else {
               yoy = ResourceUtils.getStringById(R.string.growth_percent) + ": " + myoy;
            }
         }

         this.setPaint(7);
         // Box width is the widest of the three lines plus 15dp. The background is stretched to it
         // only when that is wider than the drawable.
         float maxWidth = Math.max(this.paint.measureText(year), Math.max(this.paint.measureText(cg), this.paint.measureText(yoy))) + (float) UiUtil.dipToPxInt(15);
         Bitmap roundRect = null;
         float left = 0.0F;
         int top = 0;
         this.setPaint(6);
         float tooltipX = (this.barLefts[this.selectedIndex] + (this.barRights[this.selectedIndex] - this.barLefts[this.selectedIndex]) / 2.0F);
         // Columns 0–2 place the box tooltipOffset (8dp) right of the column center. Columns 3–4
         // place it tooltipOffset + tooltipGap (150dp) to the left. The box top is 5dp in both
         // cases.
         if (this.selectedIndex >= 0 && this.selectedIndex < 3) {
            // The theme picks the light or night background drawable, which is decoded again on
            // every draw.
            if (ThemeMode.isLightTheme()) {
               roundRect = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.roundrect);
               this.drawScaledBitmap(canvas, roundRect, tooltipX + (float) ChartLayout.getTooltipOffset(this.layout), (float) UiUtil.dipToPxInt(5), maxWidth);
            } else {
               Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.roundrect_night);
               this.drawScaledBitmap(canvas, bitmap, tooltipX + (float) ChartLayout.getTooltipOffset(this.layout), (float) UiUtil.dipToPxInt(5), maxWidth);
            }

            left = tooltipX + (float) ChartLayout.getTooltipOffset(this.layout);
            top = UiUtil.dipToPxInt(5);
         } else {
            if (ThemeMode.isLightTheme()) {
               roundRect = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.roundrect);
               this.drawScaledBitmap(canvas, roundRect, tooltipX - (float) ChartLayout.getTooltipOffset(this.layout) - (float) ChartLayout.getTooltipGap(this.layout), (float) UiUtil.dipToPxInt(5), maxWidth);
            } else {
               Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.roundrect_night);
               this.drawScaledBitmap(canvas, bitmap, tooltipX - (float) ChartLayout.getTooltipOffset(this.layout) - (float) ChartLayout.getTooltipGap(this.layout), (float) UiUtil.dipToPxInt(5), maxWidth);
            }

            left = tooltipX - (float) ChartLayout.getTooltipOffset(this.layout) - (float) ChartLayout.getTooltipGap(this.layout);
            top = UiUtil.dipToPxInt(5);
         }

         this.setPaint(7);
         Paint.FontMetrics fm = this.paint.getFontMetrics();
         // Three text lines at tooltipTextX inside the box, with baselines 20, 38 and 55dp below
         // its top.
         canvas.drawText(year, left + (float) ChartLayout.getTooltipTextX(this.layout), (float) top + (float) ChartLayout.getDateLabelY(this.layout), this.paint);
         canvas.drawText(cg, left + (float) ChartLayout.getTooltipTextX(this.layout), (float) top + (float) ChartLayout.getAmountLabelY(this.layout), this.paint);
         canvas.drawText(yoy, left + (float) ChartLayout.getTooltipTextX(this.layout), (float) top + (float) ChartLayout.getGrowthLabelY(this.layout), this.paint);
      }

   }

   /**
    * Draws a vertical line through the selected column center, from the baseline to tooltipOffsetY
    * (10dp) past the bar's end. It is skipped for missing or zero values.
    */
   private void drawSelectionLine(Canvas canvas) {
      if (this.selectedIndex != -1 && this.axisValues[this.selectedIndex] != null && (float) this.axisValues[this.selectedIndex] != 0.0F) {
         this.setPaint(5);
         float divider = this.barLefts[this.selectedIndex] + (this.barRights[this.selectedIndex] - this.barLefts[this.selectedIndex]) / 2.0F;
         // A top above zeroLineY means a positive bar, so the line extends upward past it;
         // otherwise it extends downward.
         if (this.barTops[this.selectedIndex] < this.zeroLineY) {
            canvas.drawLine(divider, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), divider, this.barTops[this.selectedIndex] - (float) ChartLayout.getTooltipOffsetY(this.layout), this.paint);
         } else {
            canvas.drawLine(divider, this.zeroLineY + (float) ChartLayout.getBaselineOffset(this.layout), divider, this.barTops[this.selectedIndex] + (float) ChartLayout.getTooltipOffsetY(this.layout), this.paint);
         }

      }
   }

   /**
    * Draws a year under each column that has one, 10dp below bottomLabelY. Column c shows
    * years.get(4 - c), so with fewer than five years the leftmost columns stay blank.
    */
   private void drawYearLabels(Canvas canvas) {
      this.setPaint(2);
      this.currentYear = Calendar.getInstance().get(1);

      for (int i = 0; i < 5; ++i) {
         if (this.years != null && this.years.size() > 4 - i) {
            String year = "" + (String) this.years.get(4 - i);
            int width = (int) this.paint.measureText(year);
            // Same horizontal rule as the placeholder labels.
            float x = (float) ChartLayout.getCenterX(this.layout) - (float) width / 2.0F + (float) i * ((float) width + (float) ChartLayout.getLabelGap(this.layout));
            canvas.drawText(year, x, this.bottomLabelY + (float) UiUtil.dipToPxInt(10), this.paint);
            // Overwritten on each pass, so only the last drawn label's value remains.
            this.lastYearLabelEndX = (float) ChartLayout.getCenterX(this.layout) - (float) width / 2.0F + (float) i * ((float) width + (float) ChartLayout.getLabelGap(this.layout)) + (float) width / 2.0F - (float) UiUtil.dipToPxInt(6);
         }
      }

   }

   /**
    * Returns the largest element, or 0.0001 for a null or empty list.
    */
   private float findMax(List<Float> list) {
      if (list != null && list.size() > 0) {
         float max = (Float) list.get(0);

         for (int i = 0; i < list.size(); ++i) {
            if ((Float) list.get(i) >= max) {
               max = (Float) list.get(i);
            }
         }

         return max;
      } else {
         return 0.0001F;
      }
   }

   /**
    * Returns the smallest element, or 0.0001 for a null or empty list.
    */
   private float findMin(List<Float> list) {
      if (list != null && list.size() > 0) {
         float min = (Float) list.get(0);

         for (int i = 0; i < list.size(); ++i) {
            if ((Float) list.get(i) <= min) {
               min = (Float) list.get(i);
            }
         }

         return min;
      } else {
         return 0.0001F;
      }
   }

   /**
    * Fills ChartLayout with fixed dp sizes converted to pixels, allocates the five-column and
    * six-tick arrays so that touches before render have bounds (all 0) to test, and reads the
    * system touch slop. Only plotWidth depends on the screen: its width minus 90dp.
    */
   private void initLayout() {
      this.context = this.getContext();
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.layout = new ChartLayout();
      ChartLayout.setPlotWidth(this.layout, UiUtil.getScreenWidth(this.context) - UiUtil.dipToPxInt(90));
      ChartLayout.setPlotHeight(this.layout, UiUtil.dipToPxInt(375));
      ChartLayout.setLabelGap(this.layout, UiUtil.dipToPxInt(28));
      ChartLayout.setRowHeight(this.layout, UiUtil.dipToPxInt(23));
      ChartLayout.setBarWidth(this.layout, UiUtil.dipToPxInt(12));
      ChartLayout.setPointRadius(this.layout, UiUtil.dipToPxInt(2));
      ChartLayout.setLabelTextSize(this.layout, UiUtil.dipToPxInt(11));
      ChartLayout.setSmallTextSize(this.layout, UiUtil.dipToPxInt(9));
      ChartLayout.setAxisLabelPadding(this.layout, UiUtil.dipToPxInt(15));
      ChartLayout.setLegendGap(this.layout, UiUtil.dipToPxInt(38));
      ChartLayout.setBaselineInset(this.layout, UiUtil.dipToPxInt(8));
      ChartLayout.setBaselineOffset(this.layout, UiUtil.dipToPxInt(6));
      ChartLayout.setPlotLeft(this.layout, UiUtil.dipToPxInt(38));
      ChartLayout.setCenterX(this.layout, UiUtil.dipToPxInt(79));
      ChartLayout.setBarStartX(this.layout, UiUtil.dipToPxInt(73));
      ChartLayout.setBarEndX(this.layout, UiUtil.dipToPxInt(85));
      ChartLayout.setBarSpacing(this.layout, UiUtil.dipToPxInt(40));
      ChartLayout.setTooltipOffsetY(this.layout, UiUtil.dipToPxInt(10));
      ChartLayout.setLegendHeight(this.layout, UiUtil.dipToPxInt(58));
      ChartLayout.setTooltipOffset(this.layout, UiUtil.dipToPxInt(8));
      ChartLayout.setStrokeWidth(this.layout, UiUtil.dipToPxInt(2));
      ChartLayout.setTooltipGap(this.layout, UiUtil.dipToPxInt(142));
      ChartLayout.setBottomMargin(this.layout, UiUtil.dipToPxInt(63));
      ChartLayout.setDividerHeight(this.layout, UiUtil.dipToPxInt(8));
      ChartLayout.setTooltipTextX(this.layout, UiUtil.dipToPxInt(8));
      ChartLayout.setDateLabelY(this.layout, UiUtil.dipToPxInt(20));
      ChartLayout.setAmountLabelY(this.layout, UiUtil.dipToPxInt(38));
      ChartLayout.setGrowthLabelY(this.layout, UiUtil.dipToPxInt(55));
      ChartLayout.setAxisStartX(this.layout, UiUtil.dipToPxInt(25));
      ChartLayout.setAxisY(this.layout, UiUtil.dipToPxInt(190));
      this.barLefts = new float[5];
      this.barRights = new float[5];
      this.barTops = new float[5];
      this.axisValues = new Float[5];
      this.yoyValues = new Float[5];
      this.axisTicks = new Float[6];
      this.yoyTicks = new Float[6];
      this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
   }

   /**
    * One Paint is shared by all steps, so each step sets its paint before drawing; reset clears
    * the previous step's setup. Type 1 is the baseline colour with a 1px stroke, 2 bold label
    * text, 3 bar fill, 4 accent fill for the growth dots and line, 5 divider fill for the
    * selection line, 6 stroke style only, 7 tooltip text with bitmap filtering and dithering, and
    * 8 smaller light text. Any other type leaves the reset paint.
    */
   private void setPaint(int type) {
      this.paint.reset();
      switch (type) {
         case 1:
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.getResources().getColor(R.color.single_finance_baseline));
            this.paint.setStrokeWidth(1f);
            break;
         case 2:
            this.paint.setAntiAlias(true);
            this.paint.setColor(ResourceUtils.getColor(R.color.hs_text_content));
            this.paint.setTextSize((float) ChartLayout.getLabelTextSize(this.layout));
            this.paint.setTypeface(AppConfig.typefaceBold);
            break;
         case 3:
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.getResources().getColor(R.color.single_finance_green));
            break;
         case 4:
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(ResourceUtils.getColor(R.color.hs_accent));
            break;
         case 5:
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.getResources().getColor(R.color.hs_divider));
            break;
         case 6:
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            break;
         case 7:
            this.paint.setAntiAlias(true);
            this.paint.setTextSize((float) ChartLayout.getLabelTextSize(this.layout));
            this.paint.setColor(ResourceUtils.getColor(R.color.hs_text_primary));
            this.paint.setFilterBitmap(true);
            this.paint.setDither(true);
            break;
         case 8:
            this.paint.setAntiAlias(true);
            this.paint.setColor(ResourceUtils.getColor(R.color.hs_text_content));
            this.paint.setTextSize((float) ChartLayout.getSmallTextSize(this.layout));
            this.paint.setTypeface(AppConfig.typefaceLight);
      }

   }

   /**
    * Takes the data path only when all three text lists are set; render sets them together or
    * clears them together. The selection line and tooltip are drawn last, so they paint over the
    * bars and dots.
    */
   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.amountTexts != null && this.yoyTexts != null && this.years != null) {
         this.drawAxisValues(canvas);
         this.drawBaseline(canvas);
         this.drawPercentLabels(canvas);
         this.drawYearLabels(canvas);
         this.drawBars(canvas);
         this.drawYoyLine(canvas);
         this.drawSelectionLine(canvas);
         this.drawTooltip(canvas);
      } else {
         this.drawPlaceholder(canvas);
      }

   }

   /**
    * Measurement is left to View's default handling of the specs.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * A down touch selects the column under x at once and returns true so the view keeps receiving
    * the gesture. A move reselects only after travelling more than touchSlop from the last
    * reselect point. Up and other actions go to View's handling, and the selection stays after the
    * finger lifts.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      switch (event.getActionMasked()) {
         case 0:
            this.selectColumnAt(x);
            this.lastTouchX = x;
            return true;
         case 1:
         default:
            return super.onTouchEvent(event);
         case 2:
            float moveX = event.getX();
            if (Math.abs(moveX - this.lastTouchX) > (float) this.touchSlop) {
               this.lastTouchX = moveX;
               this.selectColumnAt(moveX);
            }

            return super.onTouchEvent(event);
      }
   }

   /**
    * Tests x against each stored bar widened by barWidth on both sides; the first match wins,
    * otherwise the selection is cleared, and the view always redraws. E.g. column 0 at 73–85dp
    * accepts 61–97dp. Columns whose bounds are still 0 cover -barWidth to barWidth, and
    * drawTooltip still checks that the column has a value.
    */
   private void selectColumnAt(float tx) {
      if (tx >= this.barLefts[0] - (float) this.layout.barWidth && tx <= this.barRights[0] + (float) this.layout.barWidth) {
         this.selectedIndex = 0;
      } else if (tx >= this.barLefts[1] - (float) this.layout.barWidth && tx <= this.barRights[1] + (float) this.layout.barWidth) {
         this.selectedIndex = 1;
      } else if (tx >= this.barLefts[2] - (float) this.layout.barWidth && tx <= this.barRights[2] + (float) this.layout.barWidth) {
         this.selectedIndex = 2;
      } else if (tx >= this.barLefts[3] - (float) this.layout.barWidth && tx <= this.barRights[3] + (float) this.layout.barWidth) {
         this.selectedIndex = 3;
      } else if (tx >= this.barLefts[4] - (float) this.layout.barWidth && tx <= this.barRights[4] + (float) this.layout.barWidth) {
         this.selectedIndex = 4;
      } else {
         this.selectedIndex = -1;
      }

      this.invalidate();
   }

   /**
    * Replaces all chart data. Fresh arrays drop the previous model's values and bar bounds, and
    * the geometry that drawing reads is reset so drawAxisValues recomputes it.
    */
   public void render(@Nullable FinanceChartUiModel model) {
      this.axisValues = new Float[5];
      this.yoyValues = new Float[5];
      this.axisTicks = new Float[6];
      this.yoyTicks = new Float[6];
      this.barLefts = new float[5];
      this.barRights = new float[5];
      this.barTops = new float[5];

      this.zeroLineY = 0f;

      this.fontLineHeight = 0f;
      this.axisBottomY = 0f;
      if (model != null && model.getHasData()) {
         this.unitText = model.getLeftAxis().getUnitText();
         this.amountTexts = new ArrayList(model.getAmountTexts());
         this.yoyTexts = new ArrayList(model.getYoyTexts());
         this.reportType = model.getReportType();
         this.indexName = model.getIndexName();
         int selectedIndex = model.getSelectedIndex();
         // A selection from the model outside 0–4 becomes -1.
         this.selectedIndex = selectedIndex >= 0 && selectedIndex < 5 ? selectedIndex : -1;
         this.years = new ArrayList();
         List<FinanceChartEntry> entries = model.getEntries();

         // At most five entries are used. Entry i goes to column 4 - i, so entry 0 is the
         // rightmost bar, while years keeps entry order. E.g. three entries fill columns 4, 3 and
         // 2 and leave 0 and 1 null.
         for (int i = 0; i < entries.size() && i < 5; ++i) {
            FinanceChartEntry entry = (FinanceChartEntry) entries.get(i);
            int chartIndex = 4 - i;
            this.years.add(entry.getYear());
            if (entry.getAxisValue() != null) {
               this.axisValues[chartIndex] = entry.getAxisValue().floatValue();
            }

            if (entry.getYoyValue() != null) {
               this.yoyValues[chartIndex] = entry.getYoyValue().floatValue();
            }
         }

         // Ticks are computed before the redraw reads them.
         this.computeAxisScale();
         this.invalidate();
      } else {
         // No data: clearing the lists makes onDraw draw the placeholder, and the selection is
         // dropped.
         this.unitText = "";
         this.amountTexts = null;
         this.yoyTexts = null;
         this.reportType = "";
         this.indexName = "";
         this.selectedIndex = -1;
         this.years = null;
         this.invalidate();
      }
   }

   /**
    * Holds the pixel sizes set once by initLayout. The static setters and getters take the
    * instance explicitly, and FinanceChartView also reads some fields directly, which gives the
    * same values.
    */
   class ChartLayout {
      /**
       * Screen width minus 90dp; the baseline runs from plotLeft across this width.
       */
      private int plotWidth;
      private int plotHeight;
      private int labelGap;
      private int rowHeight;
      private int barWidth;
      private int pointRadius;
      private int labelTextSize;
      private int smallTextSize;
      private int axisLabelPadding;
      private int legendGap;
      private int baselineInset;
      private int baselineOffset;
      private int plotLeft;
      private int centerX;
      /**
       * barStartX and barEndX are column 0's edges (73 and 85dp, barWidth apart). Each later
       * column adds barWidth + barSpacing.
       */
      private int barStartX;
      private int barEndX;
      private int barSpacing;
      /**
       * How far the selection line overshoots the bar end.
       */
      private int tooltipOffsetY;
      private int legendHeight;
      private int tooltipOffset;
      private int strokeWidth;
      /**
       * Extra leftward shift of the tooltip for columns 3 and 4, added to tooltipOffset.
       */
      private int tooltipGap;
      private int bottomMargin;
      private int dividerHeight;
      private int tooltipTextX;
      /**
       * dateLabelY, amountLabelY and growthLabelY are the tooltip text baselines, measured from
       * the box top.
       */
      private int dateLabelY;
      private int amountLabelY;
      private int growthLabelY;
      /**
       * axisStartX and axisY position only the placeholder's line and year labels.
       */
      private int axisStartX;
      private int axisY;


      static void setAxisLabelPadding(ChartLayout chartLayout, int axisLabelPadding) {
         chartLayout.axisLabelPadding = axisLabelPadding;
      }

      static void setPointRadius(ChartLayout chartLayout, int pointRadius) {
         chartLayout.pointRadius = pointRadius;
      }

      static void setStrokeWidth(ChartLayout chartLayout, int strokeWidth) {
         chartLayout.strokeWidth = strokeWidth;
      }

      static void setTooltipGap(ChartLayout chartLayout, int tooltipGap) {
         chartLayout.tooltipGap = tooltipGap;
      }

      static void setTooltipTextX(ChartLayout chartLayout, int tooltipTextX) {
         chartLayout.tooltipTextX = tooltipTextX;
      }

      static void setLabelGap(ChartLayout chartLayout, int labelGap) {
         chartLayout.labelGap = labelGap;
      }

      static void setAxisY(ChartLayout chartLayout, int axisY) {
         chartLayout.axisY = axisY;
      }

      static void setBarEndX(ChartLayout chartLayout, int barEndX) {
         chartLayout.barEndX = barEndX;
      }

      static void setBarStartX(ChartLayout chartLayout, int barStartX) {
         chartLayout.barStartX = barStartX;
      }

      static void setTooltipOffsetY(ChartLayout chartLayout, int tooltipOffsetY) {
         chartLayout.tooltipOffsetY = tooltipOffsetY;
      }

      static void setPlotWidth(ChartLayout chartLayout, int plotWidth) {
         chartLayout.plotWidth = plotWidth;
      }

      static void setBottomMargin(ChartLayout chartLayout, int bottomMargin) {
         chartLayout.bottomMargin = bottomMargin;
      }

      static void setLegendHeight(ChartLayout chartLayout, int legendHeight) {
         chartLayout.legendHeight = legendHeight;
      }

      static void setDividerHeight(ChartLayout chartLayout, int dividerHeight) {
         chartLayout.dividerHeight = dividerHeight;
      }

      static void setTooltipOffset(ChartLayout chartLayout, int tooltipOffset) {
         chartLayout.tooltipOffset = tooltipOffset;
      }

      static void setDateLabelY(ChartLayout chartLayout, int dateLabelY) {
         chartLayout.dateLabelY = dateLabelY;
      }

      static void setAmountLabelY(ChartLayout chartLayout, int amountLabelY) {
         chartLayout.amountLabelY = amountLabelY;
      }

      static void setGrowthLabelY(ChartLayout chartLayout, int growthLabelY) {
         chartLayout.growthLabelY = growthLabelY;
      }

      static void setAxisStartX(ChartLayout chartLayout, int axisStartX) {
         chartLayout.axisStartX = axisStartX;
      }

      static void setCenterX(ChartLayout chartLayout, int centerX) {
         chartLayout.centerX = centerX;
      }

      static void setBarSpacing(ChartLayout chartLayout, int barSpacing) {
         chartLayout.barSpacing = barSpacing;
      }

      static void setPlotHeight(ChartLayout chartLayout, int plotHeight) {
         chartLayout.plotHeight = plotHeight;
      }

      static void setRowHeight(ChartLayout chartLayout, int rowHeight) {
         chartLayout.rowHeight = rowHeight;
      }

      static void setBarWidth(ChartLayout chartLayout, int barWidth) {
         chartLayout.barWidth = barWidth;
      }

      static void setLabelTextSize(ChartLayout chartLayout, int labelTextSize) {
         chartLayout.labelTextSize = labelTextSize;
      }

      static void setSmallTextSize(ChartLayout chartLayout, int smallTextSize) {
         chartLayout.smallTextSize = smallTextSize;
      }

      static void setLegendGap(ChartLayout chartLayout, int legendGap) {
         chartLayout.legendGap = legendGap;
      }

      static void setBaselineInset(ChartLayout chartLayout, int baselineInset) {
         chartLayout.baselineInset = baselineInset;
      }

      static void setBaselineOffset(ChartLayout chartLayout, int baselineOffset) {
         chartLayout.baselineOffset = baselineOffset;
      }

      static void setPlotLeft(ChartLayout chartLayout, int plotLeft) {
         chartLayout.plotLeft = plotLeft;
      }

      static int getPlotLeft(ChartLayout chartLayout) {
         return chartLayout.plotLeft;
      }

      static int getBaselineOffset(ChartLayout chartLayout) {
         return chartLayout.baselineOffset;
      }

      static int getPlotWidth(ChartLayout chartLayout) {
         return chartLayout.plotWidth;
      }

      static int getTooltipOffset(ChartLayout chartLayout) {
         return chartLayout.tooltipOffset;
      }

      static int getTooltipGap(ChartLayout chartLayout) {
         return chartLayout.tooltipGap;
      }

      static int getTooltipTextX(ChartLayout chartLayout) {
         return chartLayout.tooltipTextX;
      }

      static int getDateLabelY(ChartLayout chartLayout) {
         return chartLayout.dateLabelY;
      }

      static int getAmountLabelY(ChartLayout chartLayout) {
         return chartLayout.amountLabelY;
      }

      static int getGrowthLabelY(ChartLayout chartLayout) {
         return chartLayout.growthLabelY;
      }

      static int getPointRadius(ChartLayout chartLayout) {
         return chartLayout.pointRadius;
      }

      static int getAxisStartX(ChartLayout chartLayout) {
         return chartLayout.axisStartX;
      }

      static int getAxisY(ChartLayout chartLayout) {
         return chartLayout.axisY;
      }

      static int getCenterX(ChartLayout chartLayout) {
         return chartLayout.centerX;
      }

      static int getBarStartX(ChartLayout chartLayout) {
         return chartLayout.barStartX;
      }

      static int getBarEndX(ChartLayout chartLayout) {
         return chartLayout.barEndX;
      }

      static int getLabelGap(ChartLayout chartLayout) {
         return chartLayout.labelGap;
      }

      static int getBaselineInset(ChartLayout chartLayout) {
         return chartLayout.baselineInset;
      }

      static int getLabelTextSize(ChartLayout chartLayout) {
         return chartLayout.labelTextSize;
      }

      static int getTooltipOffsetY(ChartLayout chartLayout) {
         return chartLayout.tooltipOffsetY;
      }

      static int getBarSpacing(ChartLayout chartLayout) {
         return chartLayout.barSpacing;
      }

      static int getBarWidth(ChartLayout chartLayout) {
         return chartLayout.barWidth;
      }

      static int getAxisLabelPadding(ChartLayout chartLayout) {
         return chartLayout.axisLabelPadding;
      }

      static int getSmallTextSize(ChartLayout chartLayout) {
         return chartLayout.smallTextSize;
      }

      static int getRowHeight(ChartLayout chartLayout) {
         return chartLayout.rowHeight;
      }
   }
}
