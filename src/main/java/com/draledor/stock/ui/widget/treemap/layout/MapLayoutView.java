/*
 * Arranges a list of content providers as a treemap that fills this view, draws each provider's
 * prepared view inside its tile with a rounded outline, and reports taps by tile index.
 * updateItems feeds layoutItems, which builds tree nodes, lets the layout assign bounds to every
 * item, then asks each provider for a view sized to its tile. The items array and the childViews
 * list are parallel, and onDraw pairs them by index, so they are only replaced together. A click
 * is reported when ACTION_DOWN and ACTION_UP land on the same tile.
 */
package com.draledor.stock.ui.widget.treemap.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.ViewHelper;
import com.draledor.stock.ui.widget.treemap.core.IContentProvider;

import ui.treemap.Bounds;
import ui.treemap.DefaultTreemapItem;
import ui.treemap.TreemapItem;
import ui.treemap.TreemapNode;

import java.util.ArrayList;
import java.util.List;

public class MapLayoutView extends View {

    /**
     * Starts empty, so indexAt returns -1 before the first updateItems.
     */
    private TreemapItem[] items = new TreemapItem[0];// 显示item的容器
    /**
     * Entry i is drawn inside the bounds of items[i]; layoutItems rebuilds this list right after
     * replacing items, so both keep the same length.
     */
    private final List<View> childViews = new ArrayList<>();// 显示内容的view

    /**
     * SquarifiedLayout groups items into bars across the shorter side, adding items while the
     * aspect ratio does not get worse, and puts any range of at most two items in one strip.
     */
    private final TreemapLayout layout = new SquarifiedLayout();// 布局class

    private final Paint borderPaint = new Paint();

    private OnItemClickListener2 onItemClickListener;


    public MapLayoutView(Context context) {
        this(context, null);
    }

    public MapLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 2dp in pixels; STROKE style makes drawRoundRect trace only the outline, so the content
        // under it stays visible.
        borderPaint.setStrokeWidth(UiUtil.dipToPxInt(2));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
    }

    private void drawChild(Canvas canvas, View childView, RectF bounds) {

        // Child views are not attached to this view, so they are drawn by hand: translate puts the
        // child's origin at the tile's top-left corner, and save/restore stops each tile's offset
        // from adding up across the loop.
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        childView.draw(canvas);
        canvas.restore();
    }

    private void drawBorder(Canvas canvas, RectF bounds) {
        // 绘制圆角矩形
        canvas.drawRoundRect(bounds, ROUND_RADIUS, ROUND_RADIUS, borderPaint);
    }




    public static final int ROUND_RADIUS = UiUtil.dipToPxInt(3);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.get(i);
            DefaultTreemapItem item = (DefaultTreemapItem) items[i];
            RectF bounds = item.toRectF();
            drawChild(canvas, view, bounds);
            drawBorder(canvas, bounds);
        }
    }

    /**
     * 返回指定点所在item的索引
     *
     * @return 返回指定点所在item的索引, 找不到返回 -1
     */
    private int indexAt(float x, float y) {
        // Comparisons are strict, so a point exactly on an edge matches no tile; e.g. tiles
        // spanning x 0–100 and 100–200 both miss x = 100, giving -1. The first tile containing the
        // point wins.
        for (int i = 0; i < items.length; i++) {
            Bounds bounds = items[i].getBounds();
            if (bounds.x < x && bounds.x + bounds.width > x && bounds.y < y && bounds.y + bounds.height > y) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Tile index under the last ACTION_DOWN, or -1 when the press missed every tile.
     */
    int actionDownIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are ignored, so a drag that leaves a tile and returns to it before lifting still
        // counts as a click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDownIndex = indexAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                int actionUpIndex = indexAt(event.getX(), event.getY());
                // A press and a release that both miss the tiles give -1 == -1, which the inner
                // check filters out.
                if (actionDownIndex == actionUpIndex) {
                    if (actionDownIndex != -1) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(actionDownIndex);
                        }
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the framework deliver the
        // matching ACTION_UP here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    /**
     * position is the tile's index in items, the same index indexAt returns.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }


    /**
     * 传入数据初始化布局
     *
     * @param list 传入数据
     */
    public void updateItems(final List<IContentProvider> list) {
        // A width of 0 means the view has no size yet and would get empty tiles, so applyItems is
        // deferred through ViewHelper.runAfterLayout.
        if (getWidth() == 0) {
            ViewHelper.runAfterLayout(this, () -> {
                applyItems(list);
            });
        } else {
            applyItems(list);
        }
    }

    private void applyItems(final List list) {
        layoutItems(list);
    }

    private void layoutItems(final List<IContentProvider> list) {
        TreemapNode root = new TreemapNode();
        for (IContentProvider iContentProvider : list) {
            TreemapNode child = new TreemapNode(new DefaultTreemapItem(iContentProvider));
            root.addChild(child);
        }

        items = root.getChildren();
        // Bounds are written into each item in place over the full view size; an empty list
        // returns at once and nothing is drawn. Tiles keep these sizes until the next updateItems.
        layout.layout(items, new Bounds(0, 0, getWidth(), getHeight()));

        childViews.clear();
        for (TreemapItem item : items) {
            DefaultTreemapItem dItem = (DefaultTreemapItem) item;
            IContentProvider contentProvider = dItem.getContentProvider();
            // prepare runs only after layout because it receives each tile's final rectangle.
            childViews.add(contentProvider.prepare(this.getContext(), dItem.toRectF()));
        }
        MapLayoutView.this.invalidate();
    }



}
