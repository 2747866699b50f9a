/*
 * Draws a border that is open at the top: both sides and the bottom edge, with rounded lower
 * corners, plus four vertical dividers that split the width into five equal columns. The outline
 * is traced as one path and stroked 1dp wide in the border colour. The divider lines use the same
 * paint, so they match the outline.
 */
package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.utils.DensityUtils;

public class BorderDrawable extends Drawable {
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private RectF innerRect = new RectF();
  private Path path = new Path();
  private RectF cornerRect = new RectF();
  private int cornerRadius;

  public BorderDrawable() {
    cornerRadius = UiUtil.dipToPxInt(4);
    borderPaint.setColor(ResourceUtils.getColor(R.color.c_border));
    borderPaint.setStrokeWidth(DensityUtils.dpToPx(1));
    borderPaint.setStyle(Paint.Style.STROKE);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect bounds = getBounds();
    float w = bounds.width();
    float h = bounds.height();
    float border = borderPaint.getStrokeWidth();
    //innerRect内矩形区域
    innerRect.top = bounds.top + border * 0.5f;
    innerRect.bottom = bounds.bottom - border * 0.5f;
    innerRect.left = bounds.left + border * 0.5f;
    innerRect.right = bounds.right - border * 0.5f;

    //绘制边框
    path.reset();
    // The path starts at the top-left and runs downward, and no segment ever joins the two top
    // ends, so no top edge is drawn.
    path.moveTo(innerRect.left, innerRect.top);
    path.lineTo(innerRect.left, innerRect.bottom - cornerRadius);

    //左下角扇形矩形
    cornerRect.left = innerRect.left;
    // cornerRect is a square two radii wide, so arcTo traces a quarter circle of radius
    // cornerRadius. Sweeping -90 from 180 goes from the left point to the bottom point, which is
    // the lower-left corner.
    cornerRect.right = cornerRect.left + cornerRadius * 2;
    cornerRect.bottom = innerRect.bottom;
    cornerRect.top = cornerRect.bottom - cornerRadius * 2;
    path.arcTo(cornerRect, 180, -90);
    path.lineTo(innerRect.right - cornerRadius, innerRect.bottom);
    //右下角扇形矩形
    cornerRect.right = innerRect.right;
    // Only the horizontal sides move here; top and bottom are kept from the left corner. The arc
    // runs from the bottom point (90) to the right point (0).
    cornerRect.left = cornerRect.right - cornerRadius * 2;
    path.arcTo(cornerRect, 90, -90);
    path.lineTo(innerRect.right,innerRect.top);
    canvas.drawPath(path, borderPaint);

    // Divider positions come from the width alone, measured from x = 0 rather than bounds.left.
    // With w = 500 they fall at 100, 200, 300 and 400.
    float sep1 = w * 0.2f;
    float sep2 = w * 0.4f;
    float sep3 = w * 0.6f;
    float sep4 = w * 0.8f;
    //绘制中间4条线
    canvas.drawLine(sep1, border, sep1, h - border, borderPaint);
    canvas.drawLine(sep2, border, sep2, h - border, borderPaint);
    canvas.drawLine(sep3, border, sep3, h - border, borderPaint);
    canvas.drawLine(sep4, border, sep4, h - border, borderPaint);
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }


}
