/*
 * Draws a date header above each run of consecutive items with the same trade date in a
 * RecyclerView of UnusualOptionV1Bean entries. setData must supply the list the adapter shows, in
 * the same order, because adapter positions index straight into it. getItemOffsets reserves space
 * above each group's first item, and onDrawOver paints the band and text over the list, pinning
 * the topmost header and letting the next group's header push it up.
 */
package com.draledor.stock.ui.market.optionchain.changed.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionV1Bean;
import com.draledor.stock.ui.utils.DensityUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 期权异动分组前tag
 */
public class OptionChangeItemDecoration extends RecyclerView.ItemDecoration {

    private List<UnusualOptionV1Bean> data;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF headerRect = new RectF();

    /**
     * The same 35dp height is reserved as the top offset and drawn as the band, so the two line
     * up.
     */
    private int headerHeight = UiUtil.dipToPxInt(35);

    private int titleColor;
    private int descColor = ResourceUtils.getColor(R.color.hs_text_second);

    private int titleSize;
    private int descSize;

    private int titleMarginStart;
    private int titleGap;

    /**
     * Line heights (descent minus ascent) for the title and description styles, measured in the
     * constructor with the typeface and size later used to draw each line, so the centering in
     * onDrawOver matches.
     */
    private float titleHeight;
    private float descHeight;

    private String timeDescription;

    public OptionChangeItemDecoration(Context context) {
        titleColor = ResourceUtils.getColor(R.color.hs_text_primary);


        titleSize = (int) DensityUtils.dipToPxFloat(16);
        descSize = (int) DensityUtils.dipToPxFloat(12);

        titleMarginStart = UiUtil.dipToPxInt(15);
        titleGap = UiUtil.dipToPxInt(10);

        titleHeight = 0;
        descHeight = 0;

        timeDescription = ResourceUtils.getStringById(R.string.qt_option_change_time_des);

        rectPaint.setColor(ResourceUtils.getColor(R.color.hs_bg));
        textPaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary));
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextSize(titleSize);
        titleHeight = textPaint.descent() - textPaint.ascent();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(descSize);
        descHeight = textPaint.descent() - textPaint.ascent();
    }

    /**
     * The group id is the hash of the item's tradeDate, or 0 for empty data or a negative
     * position; the modulo wraps the index, e.g. position 5 with 3 items reads item 2.
     */
    private int getGroupId(int position) {
        if (CollectionUtils2.isEmptyCollection(data) || position < 0) {
            return 0;
        }
        return data.get(position % data.size()).getTradeDate().hashCode();
    }

    /**
     * True at position 0 and wherever tradeDate differs from the item above (TextUtils.equals, so
     * two nulls match); false for negative or out-of-range positions, empty data or a null
     * neighbor. Dates A, A, B give true, false, true.
     */
    public static boolean isGroupStart(List<UnusualOptionV1Bean> data, int position) {
        if (position < 0) {
            return false;
        }
        if (CollectionUtils2.isEmptyCollection(data)) {
            return false;
        }
        if (position > data.size() - 1) {
            return false;
        }
        if (position == 0) {
            return true;
        } else {
            UnusualOptionV1Bean model = data.get(position - 1);
            UnusualOptionV1Bean model1 = data.get(position);
            if (model == null || model1 == null) {
                return false;
            }
            return !TextUtils.equals(model.getTradeDate(), model1.getTradeDate());
        }
    }

    public void setData(List<UnusualOptionV1Bean> data) {
        this.data = data;
    }

    @Override
    public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view without an adapter position yields NO_POSITION (-1), for which isGroupStart
        // returns false, so no space is reserved.
        int adapterPosition = parent.getChildAdapterPosition(view);
        outRect.top = isGroupStart(data, adapterPosition) ? headerHeight : 0;
    }

    @Override
    public void onDrawOver(@NonNull @NotNull Canvas c, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!CollectionUtils2.isEmptyCollection(data)) {
            int maxPos = data.size() - 1;
            int childCount = parent.getChildCount();
            int paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getWidth() - parent.getPaddingRight();
            headerRect.left = paddingLeft;
            headerRect.right = paddingRight;
            // Long.MIN_VALUE can never equal an int hash, so the first child drawn always gets a
            // header; a child with the same id as the one before it is skipped.
            long prevGroupId = Long.MIN_VALUE;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(child);
                if (adapterPosition < 0) {
                    adapterPosition = 0;
                }
                if (adapterPosition > maxPos) {
                    continue;
                }
                long groupId = getGroupId(adapterPosition);
                if (groupId == prevGroupId) {
                    prevGroupId = groupId;
                    continue;
                }
                prevGroupId = groupId;
                int childBottom = child.getBottom();
                // Pinning: the band sits on the child's top edge but never higher than
                // headerHeight, so a partly scrolled-off first group keeps its header at the top.
                float rectBottom = Math.max(headerHeight, child.getTop());
                int nextPosition = adapterPosition + 1;
                // When the next item starts a new group and this child's bottom has risen above
                // the pinned line, the band follows that bottom. Example: headerHeight 105px and
                // child bottom 60 give a band from -45 to 60.
                if (nextPosition <= maxPos) {
                    long nextGroupId = getGroupId(nextPosition);
                    if (nextGroupId != groupId && childBottom < rectBottom) {
                        rectBottom = childBottom;
                    }
                }
                headerRect.top = rectBottom - headerHeight;
                headerRect.bottom = rectBottom;
                c.drawRect(headerRect, rectPaint);

                String title = data.get(adapterPosition % data.size()).getTradeDate();

                //绘制期权异动日期
                textPaint.setTextSize(titleSize);
                textPaint.setColor(titleColor);
                textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                // The baseline that centers a line in the band is the center plus half the line
                // height minus descent, and descent depends on the size and typeface set just
                // before.
                float titleY = headerRect.centerY() + titleHeight * 0.5f - textPaint.descent();

                c.drawText(title, titleMarginStart + paddingLeft, titleY, textPaint);

                // Measured while the title style is still active, so the description starts
                // titleGap past the end of the title.
                float titleWidth = textPaint.measureText(title);
                textPaint.setTextSize(descSize);
                textPaint.setColor(descColor);
                textPaint.setTypeface(Typeface.DEFAULT);

                float timeY = headerRect.centerY() + descHeight * 0.5f - textPaint.descent();

                //绘制时间描述
                c.drawText(timeDescription, titleMarginStart + paddingLeft + titleWidth + titleGap, timeY, textPaint);
            }
        }
    }

}
