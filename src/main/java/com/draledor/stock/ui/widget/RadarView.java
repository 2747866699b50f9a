/*
 * Draws a five-axis radar chart made of concentric rings, spokes, a title at each outer vertex and
 * a filled polygon of the data values. onSizeChanged fixes the centre and a 70dp radius. setData
 * or setRegionAlpha supply the values and a non-zero alpha, and onDraw then runs the grid, axes,
 * titles and region passes in that order. drawGrid records the outermost vertices in
 * pointX/pointY, which drawTitles reads, so the grid pass has to come first. initView gathers
 * colours and sizes into a RadarStyle holder and copies them into the paints; the public colour
 * setters change the paints directly afterwards.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

public class RadarView extends View {
    /**
     * Starts at 5 so that angle below is computed as 2π/5; initView then resets it to the smaller
     * of the data and title lengths.
     */
    private int axisNum = 5;
    private int centerX;
    private int centerY;
    private Context context;
    private double[] data ;
    private RadarStyle style;
    private boolean isNeedDarkModel;

    /**
     * Fixed at 2π/5 (72°) from the initial axisNum and not recomputed later. sin(angle) and
     * cos(angle) place the upper side vertices 72° from straight up, while sin(angle/2) and
     * cos(angle/2), measured from straight down, place the lower pair 36° either side of the
     * bottom.
     */
    private float angle = (float) (2 * Math.PI / axisNum);
    /**
     * Set only in onSizeChanged; one data unit is radius/(axisNum-1), so with five axes a value of
     * 4 reaches radius and the fifth ring lies at 1.25 × radius.
     */
    private float radius;
    /**
     * Loaded in the field initialiser, which runs after the View super constructor, so
     * getResources() is available; entries are matched to vertices by index.
     */
    private String[] title = getResources().getStringArray(R.array.radarmap_title);;
    /**
     * drawRegion wraps each value modulo this, except a value exactly equal to it.
     */
    private float maxValue = 5f;
    /**
     * Region fill alpha; while it is 0 onDraw draws nothing at all, which is the state until
     * setData or setRegionAlpha passes a non-zero value.
     */
    private int alphaNum = 0;

    private Paint mainPaint,valuePaint,regionPaint,textPaint,ringPaint1,ringPaint2,ringPaint3,ringPaint4,ringPaint5;
    /**
     * Outer-ring vertex coordinates written by drawGrid on its fifth ring and read by drawTitles;
     * index order is upper right, lower right, lower left, upper left, top.
     */
    private float[] pointX, pointY;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =   context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        // Defaults to true when the attribute is absent. Only this constructor reads it; the other
        // two leave the field false, so initView takes the non-dark branches for them. It has to
        // be read before initView, which branches on it.
        isNeedDarkModel =  typedArray.getBoolean(R.styleable.RadarView_isNeedDarkModel,true);
        typedArray.recycle();
        initView(context);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RadarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {


        this.context = getContext();
        // Five zeros, so drawRegion can index 0 to 4 before setData is called; this length also
        // caps axisNum below at 5.
        data = new double[5];
        style = new RadarStyle();
        RadarStyle.setTextSize2(style, dpToPx(context, 13));
        RadarStyle.setTitlePadding(style, dpToPx(context, 10));
        if(isNeedDarkModel){
            RadarStyle.setTextColor(style,ResourceUtils.getColor(R.color.hs_text_primary));
        }else{
            RadarStyle.setTextColor(style,ResourceUtils.getColor(R.color.common_gray_333333));
        }
        if(isNeedDarkModel){
            RadarStyle.setMainColor(style,ResourceUtils.getColor(R.color.radar_line));
        }else{
            RadarStyle.setMainColor(style,getResources().getColor(R.color.radar_line));
        }
        RadarStyle.setAccentColor(style,ResourceUtils.getColor(R.color.hs_accent));
        RadarStyle.setValueColor(style,ResourceUtils.getColor(R.color.hs_accent));
        RadarStyle.setStrokeWidth(style, 1);
        RadarStyle.setMainAlpha(style,30);
        //第1环为一级，第5环为5级
        if(isNeedDarkModel){
            RadarStyle.setCircleColor1(style,ResourceUtils.getColor(R.color.circle_1));
            RadarStyle.setCircleColor2(style,ResourceUtils.getColor(R.color.circle_2));
            RadarStyle.setCircleColor3(style,ResourceUtils.getColor(R.color.circle_3));
            RadarStyle.setCircleColor4(style,ResourceUtils.getColor(R.color.circle_4));
            RadarStyle.setCircleColor5(style,ResourceUtils.getColor(R.color.circle_5));
        }else{
            RadarStyle.setCircleColor1(style,getResources().getColor(R.color.circle_1));
            RadarStyle.setCircleColor2(style,getResources().getColor(R.color.circle_2));
            RadarStyle.setCircleColor3(style,getResources().getColor(R.color.circle_3));
            RadarStyle.setCircleColor4(style,getResources().getColor(R.color.circle_4));
            RadarStyle.setCircleColor5(style,getResources().getColor(R.color.circle_5));
        }



        // With the five-element default data this is min(5, title count); angle keeps its 72°
        // value whatever this gives.
        axisNum = Math.min(data.length, title.length);

        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(RadarStyle.getMainColor(style));
        mainPaint.setStyle(Paint.Style.STROKE);
        // dpToPx truncates, so 0.8dp is 0px at density 1, which Android draws as a hairline, and
        // 1px at density 2.
        mainPaint.setStrokeWidth(dpToPx(this.context, 0.8f));

        ringPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint1.setAntiAlias(true);
        ringPaint1.setColor(RadarStyle.getCircleColor1(style));
        ringPaint1.setStyle(Paint.Style.STROKE);
        ringPaint1.setStrokeWidth(dpToPx(this.context, 0.8f));

        ringPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint2.setAntiAlias(true);
        ringPaint2.setColor(RadarStyle.getCircleColor2(style));
        ringPaint2.setStyle(Paint.Style.STROKE);
        ringPaint2.setStrokeWidth(dpToPx(this.context, 0.8f));

        ringPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint3.setAntiAlias(true);
        ringPaint3.setColor(RadarStyle.getCircleColor3(style));
        ringPaint3.setStyle(Paint.Style.STROKE);
        ringPaint3.setStrokeWidth(dpToPx(this.context, 0.8f));

        ringPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint4.setAntiAlias(true);
        ringPaint4.setColor(RadarStyle.getCircleColor4(style));
        ringPaint4.setStyle(Paint.Style.STROKE);
        ringPaint4.setStrokeWidth(dpToPx(this.context, 0.8f));

        ringPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint5.setAntiAlias(true);
        ringPaint5.setColor(RadarStyle.getCircleColor5(style));
        ringPaint5.setStyle(Paint.Style.STROKE);
        // The outer ring is drawn 1dp wide instead of 0.8dp, and its dash pattern below is 4px on,
        // 2px off.
        ringPaint5.setStrokeWidth(dpToPx(this.context, 1.0f));
        // 最外圈为虚线
        ringPaint5.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));


        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(RadarStyle.getValueColor(style));
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        regionPaint.setAntiAlias(true);
        regionPaint.setColor(RadarStyle.getValueColor(style));
        // The colour here is replaced in effect by the gradient shader that drawRegion sets,
        // together with the alpha and shadow, on every pass.
        regionPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size and colour come from RadarStyle: 13dp and a colour chosen by isNeedDarkModel.
        textPaint.setTextSize(RadarStyle.getTextSize(style));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(RadarStyle.getTextColor(style));

        //保存雷达图上每一个点的x坐标
        pointX = new float[5];
        //保存雷达图上每一个点的y坐标
        pointY = new float[5];
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, e.g. 13dp at
     * density 2.75 is 35.75 and returns 35.
     */
    public int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if ( data == null|| alphaNum == 0) {
            return;
        }
        // drawGrid must run before drawTitles because it fills pointX and pointY.
        drawGrid(canvas);
        drawAxes(canvas);
        drawTitles(canvas);
        drawRegion(canvas);
    }

    /**
     * 绘制网格
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Ring spacing. With axisNum 5 and a 70px radius this is 17.5px, giving rings at 17.5, 35,
        // 52.5, 70 and 87.5px.
        float r = radius / (axisNum - 1);
        for (int i = 1; i <=axisNum; i++) {
            float curR = r * i;
            // The vertex positions do not depend on j, so every pass after j 0 recomputes the same
            // four points; they are stored only when i is 5, the outermost ring.
            for (int j = 0; j < axisNum; j++) {
                if (j == 0) {
                    // Upper-right vertex: 72° clockwise from straight up, with y subtracted
                    // because screen y grows downward.
                    float x = (float) (centerX + curR * Math.sin(angle));
                    float y = (float) (centerY - curR * Math.cos(angle));
                    if (i ==  5){
                        pointX[0] = x;
                        pointY[0] = y;
                    }


                } else {
                    // x1,y1 is lower right and x2,y2 lower left, 36° either side of straight down;
                    // x3,y3 mirrors the j 0 point to the upper left; x4,y4 is the top.
                    float x1 = (float) (centerX + curR * Math.sin(angle / 2));
                    float y1 = (float) (centerY + curR * Math.cos(angle / 2));
                    float x2 = (float) (centerX - curR * Math.sin(angle / 2));
                    float y2 = (float) (centerY + curR * Math.cos(angle / 2));
                    float x3 = (float) (centerX - curR * Math.sin(angle));
                    float y3 = (float) (centerY - curR * Math.cos(angle));
                    float x4 = (float) (centerX);
                    float y4 = (float) (centerY - curR);
                    if (i ==  5){
                        pointX[1] = x1;
                        pointX[2] = x2;
                        pointX[3] = x3;
                        pointX[4] = x4;
                        pointY[1] = y1;
                        pointY[2] = y2;
                        pointY[3] = y3;
                        pointY[4] = y4;
                    }
                }
            }

            // Rings are drawn as circles, not polygons, each with its own paint; a ring number
            // above 5 would draw nothing.
            switch (i){
                case 1:
                    canvas.drawCircle(centerX,centerY,curR,ringPaint1);
                    break;
                case 2:
                    canvas.drawCircle(centerX,centerY,curR,ringPaint2);
                    break;
                case 3:
                    canvas.drawCircle(centerX,centerY,curR,ringPaint3);
                    break;
                case 4:
                    canvas.drawCircle(centerX,centerY,curR,ringPaint4);
                    break;
                case 5:
                    canvas.drawCircle(centerX,centerY,curR,ringPaint5);
                    break;
            }
        }
    }

    /**
     * 绘制坐标轴
     * @param canvas
     */
    private void drawAxes(Canvas canvas) {
        Path triangle = new Path();
        triangle.reset();
        // Same radius as the fifth ring in drawGrid, so the spokes end on the outer dashed circle.
        float curR = radius / (axisNum - 1) * 5;
        // Each moveTo starts a separate subpath from a vertex to the centre, in the same vertex
        // order as pointX; close() acts only on the last subpath, which returns along its own
        // line.
        triangle.moveTo( (float) (centerX + curR * Math.sin(angle)), (float) (centerY - curR * Math.cos(angle)));
        triangle.lineTo(centerX, centerY);
        triangle.moveTo((float) (centerX + curR * Math.sin(angle / 2)), (float) (centerY + curR * Math.cos(angle / 2)));
        triangle.lineTo(centerX, centerY);
        triangle.moveTo((float) (centerX - curR * Math.sin(angle / 2)), (float) (centerY + curR * Math.cos(angle / 2)));
        triangle.lineTo(centerX, centerY);
        triangle.moveTo((float) (centerX - curR * Math.sin(angle)), (float) (centerY - curR * Math.cos(angle)));
        triangle.lineTo(centerX, centerY);
        triangle.moveTo(centerX, centerY - curR);
        triangle.lineTo(centerX, centerY);
        triangle.close();
        canvas.drawPath(triangle, mainPaint);
    }

    /**
     * 绘制标题文字
     * @param canvas
     */
    private void drawTitles(Canvas canvas) {
        for (int i = 0; i < axisNum; i++) {
            int wd;
            // fontHeight is the full ascent-to-descent height, used to push the lower titles
            // wholly below their vertices, since drawText takes y as the baseline.
            Paint.FontMetrics fr = textPaint.getFontMetrics();
            float fontHeight = fr.descent - fr.ascent;
            if (i == 0) {
                // Starts one padding to the right of the upper-right vertex, with the baseline
                // level with it.
                canvas.drawText(title[0], pointX[0] + RadarStyle.getTitlePadding(style), pointY[0] , textPaint);
            } else if (i == 1) {
                // Lower-right title starts 5dp right of the vertex, with its baseline one padding
                // plus one line height below.
                canvas.drawText(title[1], pointX[1] + dpToPx(context,5), pointY[1] + RadarStyle.getTitlePadding(style) + fontHeight, textPaint);
            } else if (i == 2) {
                wd = (int) textPaint.measureText(title[2]);
                // Subtracting the measured width right-aligns the lower-left title so it ends 5dp
                // left of its vertex.
                canvas.drawText(title[2], pointX[2] - dpToPx(context,5) - wd, pointY[2] + RadarStyle.getTitlePadding(style) + fontHeight, textPaint);
            } else if (i == 3) {
                wd = (int) textPaint.measureText(title[3]);
                // Upper-left title ends one padding left of its vertex, with the baseline level
                // with it.
                canvas.drawText(title[3], pointX[3] - RadarStyle.getTitlePadding(style) - wd, pointY[3], textPaint);
            } else if (i == 4) {
                wd = (int) (textPaint.measureText(title[4]));
                // Top title is centred on the vertex, with its baseline one padding above it.
                canvas.drawText(title[4], pointX[4] - ((float) wd) / 2, pointY[4] - RadarStyle.getTitlePadding(style) , textPaint);
            }
        }
    }

    /**
     * 绘制区域
     * @param canvas
     */
    private void drawRegion(Canvas canvas) {
        Path region = new Path();
        valuePaint.setAlpha(255);
        //每一个单位的长度
        float r = radius / (axisNum - 1);
        //起始位置的圆点
        float x, y;
        double faxisnum = 0.0;
        //依次取出每一个值的坐标...
        faxisnum = data[0];
        // Values other than maxValue are wrapped with Java's %, which keeps the sign: with
        // maxValue 5, a value of 5 stays 5, 6.5 becomes 1.5, 10 becomes 0 and -2 stays -2. With r
        // 17.5, a value of 3 puts the point 52.5px from the centre toward the upper-right vertex.
        if((faxisnum)!=maxValue){faxisnum = faxisnum%maxValue;}else {faxisnum =maxValue;}
        x = (float) (centerX + r * faxisnum * Math.sin(angle));
        y = (float) (centerY - r * faxisnum * Math.cos(angle));
        // Kept so the outline can be brought back to the first point.
        float startX = x, startY = y;
        region.moveTo(x, y);
        // A 1px dot marks each data vertex.
        canvas.drawCircle(x, y,1, valuePaint);

        faxisnum = data[1];
        if((faxisnum)!=maxValue){faxisnum = faxisnum%maxValue;}else {faxisnum =maxValue;}
        // Same wrapping, then the lower-right direction that drawGrid uses for x1,y1.
        x = (float) (centerX + r * faxisnum* Math.sin(angle / 2));
        y = (float) (centerY + r * faxisnum * Math.cos(angle / 2));
        region.lineTo(x, y);
        canvas.drawCircle(x, y,1, valuePaint);

        faxisnum = data[2];
        if((faxisnum)!=maxValue){faxisnum = faxisnum%maxValue;}else {faxisnum =maxValue;}
        x = (float) (centerX - r * faxisnum * Math.sin(angle / 2));
        y = (float) (centerY + r * faxisnum* Math.cos(angle / 2));
        region.lineTo(x, y);
        canvas.drawCircle(x, y,1, valuePaint);

        faxisnum = data[3];
        if((faxisnum)!=maxValue){faxisnum = faxisnum%maxValue;}else {faxisnum =maxValue;}
        x = (float) (centerX - r * faxisnum* Math.sin(angle));
        y = (float) (centerY - r * faxisnum * Math.cos(angle));
        region.lineTo(x, y);
        canvas.drawCircle(x, y,1, valuePaint);

        faxisnum = data[4];
        if((faxisnum)!=maxValue){faxisnum = faxisnum%maxValue;}else {faxisnum =maxValue;}
        x = (float) (centerX);
        // Top axis points straight up, so only y changes.
        y = (float) (centerY - r * faxisnum);
        region.lineTo(x, y);
        canvas.drawCircle(x, y,1, valuePaint);

        //闭合区域...
        region.lineTo(startX, startY);
        region.close();
        //绘制填充区域...
        valuePaint.setStyle(Paint.Style.STROKE);
        // The outline is stroked in the value colour before the translucent gradient fill is
        // painted over it.
        canvas.drawPath(region, valuePaint);

        regionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // alphaNum still scales the gradient colours, because a paint's alpha applies when a
        // shader is set.
        regionPaint.setAlpha(alphaNum);
        // Vertical gradient from the bottom of the radius (circle_center) to its top
        // (circle_edge); CLAMP keeps the end colours beyond that span.
        Shader s = new LinearGradient(
               centerX,centerY+radius,centerX,centerY-radius, getResources().getColor(R.color.circle_center), getResources().getColor(R.color.circle_edge), Shader.TileMode.CLAMP);
        regionPaint.setShader(s);
        // 6px blurred shadow with no offset, so it spreads evenly around the region.
        regionPaint.setShadowLayer(6f,0f,0f,getResources().getColor(R.color.circle_shadow));
        canvas.drawPath(region, regionPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius does not follow the view size: it is 70dp whatever w and h are, and only the
        // centre moves to the middle of the view.
        radius =dpToPx(context,70);
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /* 设置维度数据*/
    public void setData(double[] data,int alpha) {
        // The array is stored by reference and drawRegion reads indices 0 to 4, so it needs at
        // least five entries; null makes onDraw skip drawing.
        this.data = data;
        this.alphaNum = alpha;
        //重新绘制
        invalidate();
    }

    /**
     * These paint setters do not invalidate, so the change shows on the next redraw.
     */
    public void setMainPaintColor(int color) {
        this.mainPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        this.textPaint.setColor(color);
    }

    public void setValuePaintColor(int color) {
        this.valuePaint.setColor(color);
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值，用于计算比例，所有维度的最大值应当相同
     * @param maxValue 最大值
     */
    public void setMaxValue(float maxValue) {
        // Not followed by invalidate(), so the new wrap limit applies on the next draw.
        this.maxValue = maxValue;
    }

    public void setTitles(String[] title) {
        // axisNum is not recomputed here, and drawTitles reads title[0] to title[axisNum-1], so
        // the array needs at least that many entries.
        this.title = title;
    }

    /**
     * 设置雷达图区域透明度
     * @param alpha 透明度：0~255
     */
    public void setRegionAlpha(int alpha) {
        // An alpha of 0 hides the whole chart, because onDraw returns early when alphaNum is 0.
        this.alphaNum = alpha;
        invalidate();
    }

    /**
     * Plain value holder filled by initView. Every accessor is static and takes the instance as an
     * argument, and initView copies the values into the paints.
     */
    private static class RadarStyle {
        private int textSize;
        private int titlePadding;
        private int strokeWidth;
        private int textColor;
        private int mainColor;
        private int accentColor;
        private int valueColor;
        private int mainAlpha;
        private int circleColor1;
        private int circleColor2;
        private int circleColor3;
        private int circleColor4;
        private int circleColor5;

        private static void setCircleColor1(RadarStyle radarStyle, int circleColor1) {
            radarStyle.circleColor1 = circleColor1;
        }

        private static void setCircleColor2(RadarStyle radarStyle, int circleColor2) {
            radarStyle.circleColor2 = circleColor2;
        }

        private static void setCircleColor3(RadarStyle radarStyle, int circleColor3) {
            radarStyle.circleColor3 = circleColor3;
        }

        private static void setCircleColor4(RadarStyle radarStyle, int circleColor4) {
            radarStyle.circleColor4 = circleColor4;
        }

        private static void setCircleColor5(RadarStyle radarStyle, int circleColor5) {
            radarStyle.circleColor5 = circleColor5;
        }

        private static void setMainAlpha(RadarStyle radarStyle, int mainAlpha) {
            radarStyle.mainAlpha = mainAlpha;
        }

        private static void setAccentColor(RadarStyle radarStyle, int accentColor) {
            radarStyle.accentColor = accentColor;
        }

        private static int getCircleColor1(RadarStyle radarStyle) {
            return radarStyle.circleColor1;
        }
        private static int getCircleColor2(RadarStyle radarStyle) {
            return radarStyle.circleColor2;
        }private static int getCircleColor3(RadarStyle radarStyle) {
            return radarStyle.circleColor3;
        }
        private static int getCircleColor4(RadarStyle radarStyle) {
            return radarStyle.circleColor4;
        }
        private static int getCircleColor5(RadarStyle radarStyle) {
            return radarStyle.circleColor5;
        }
        private static int getValueColor(RadarStyle radarStyle) {
            return radarStyle.valueColor;
        }

        private static int getMainColor(RadarStyle radarStyle) {
            return radarStyle.mainColor;
        }

        private static void setValueColor(RadarStyle radarStyle, int valueColor) {
            radarStyle.valueColor = valueColor;
        }

        private static void setMainColor(RadarStyle radarStyle, int mainColor) {
            radarStyle.mainColor = mainColor;
        }

        private static void setStrokeWidth(RadarStyle radarStyle, int strokeWidth) {
            radarStyle.strokeWidth = strokeWidth;
        }

        private static int getTitlePadding(RadarStyle radarStyle) {
            return radarStyle.titlePadding;
        }

        private static void setTitlePadding(RadarStyle radarStyle, int titlePadding) {
            radarStyle.titlePadding = titlePadding;
        }

        private static int getTextColor(RadarStyle radarStyle) {
            return radarStyle.textColor;
        }

        private static int getTextSize(RadarStyle radarStyle) {
            return radarStyle.textSize;
        }

        private static void setTextColor(RadarStyle radarStyle, int textColor) {
            radarStyle.textColor = textColor;
        }

        private static void setTextSize2(RadarStyle radarStyle, int textSize) {
            radarStyle.textSize = textSize;
        }

    }
}
