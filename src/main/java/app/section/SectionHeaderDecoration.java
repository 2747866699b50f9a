/*
 * Draws grouped-list section titles on a RecyclerView. The SectionProvider reports, for each
 * adapter position, which section the item belongs to and where it sits in that section.
 * getItemOffsets leaves a gap of headerHeight above each section's first item. onDrawOver paints a
 * title bar into that gap, and keeps a bar pinned at the top for the first visible item, which is
 * pushed upward as that section's last item scrolls away.
 */
package app.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    protected SectionProvider provider;

    protected TextPaint textPaint;
    protected Paint.FontMetrics fontMetrics;
    protected Paint dividerPaint;
    /**
     * Color resource id, not a color value; it is resolved through ResourceUtils.getColor whenever
     * the paint is updated.
     */
    protected @ColorRes
    int dividerColor = R.color.hs_divider;

    protected int headerHeight;
    /**
     * 文字的尺寸
     */
    protected float textSize;
    /**
     * 文字以下边为基准线的偏移量
     */
    protected float textBaseline;

    protected float textPadding;


    /**
     * Sizes are converted to pixels once here. For example, with headerHeight 96 px and textSize
     * 48 px, textBaseline is (96 - 48) / 2 = 24, so the text baseline sits 24 px above the header
     * bottom.
     */
    public SectionHeaderDecoration(Context context, @ColorRes int textColor, SectionProvider provider) {
        this.provider = provider;
        this.headerHeight = UiUtil.dipToPxWithContext(context, 32);
        this.textSize = context.getResources().getDimensionPixelOffset(R.dimen.sp_16);
        this.textBaseline = (this.headerHeight - this.textSize) / 2;
        this.textPadding = UiUtil.dipToPxWithContext(context, 15);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(ResourceUtils.getColor(textColor));
        this.textPaint.setTextSize(this.textSize);
        this.fontMetrics = this.textPaint.getFontMetrics();
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setColor(ResourceUtils.getColor(dividerColor));
    }

    public SectionHeaderDecoration(Context context,  SectionProvider provider) {
        this(context,R.color.hs_text_primary,provider);
    }

    /**
     * Stores the new id and recolors the existing paint straight away, so the next draw uses it
     * without rebuilding the decoration.
     */
    public void setDividerColor(@ColorRes int color) {
        dividerColor = color;
        if (dividerPaint != null)
            dividerPaint.setColor(ResourceUtils.getColor(dividerColor));
    }

    /**
     * The value is used as-is in drawHeader as a pixel offset from the left edge, with no dp
     * conversion as in the constructor.
     */
    public void setTextPadding(float padding) {
        this.textPadding = padding;
    }


    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int dataPos = parent.getChildAdapterPosition(view);
        // With no provider, the offsets from super stay in place and no header space is reserved.
        if(provider != null){
            SectionItem sectionInfo = provider.getSection(dataPos);
            // Only a section's first item gets the gap; every other item has its top reset to 0.
            if (sectionInfo != null && sectionInfo.isFirst()) {
                outRect.top = headerHeight;
            } else {
                outRect.top = 0;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c,
                           RecyclerView parent,
                           RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int dataPos = parent.getChildAdapterPosition(child);
            if(provider != null){
                // 获取包装信息
                SectionItem sectionInfo = provider.getSection(dataPos);
                if (sectionInfo != null) {
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight();
                    // The first attached child always gets a header pinned at the top padding,
                    // whatever its place in the section.
                    if (layoutPos == 0) {
                        int top = parent.getPaddingTop();
                        int bottom = top + headerHeight;
                        // When that child is its section's last item and its bottom rises above
                        // the pinned bar, the bar moves up with it. For example, with top padding
                        // 0, header 96 and child bottom 60, the bar is drawn from -36 to 60.
                        if (sectionInfo.isLast()) {
                            int childViewBottom = child.getBottom();
                            if (childViewBottom < bottom) {
                                top = childViewBottom - headerHeight;
                                bottom = top + headerHeight;
                            }
                        }
                        drawHeader(c, sectionInfo, left, top, right, bottom);
                    } else {
                        // Further children draw a header only when they start a section, filling
                        // the gap getItemOffsets reserved just above them.
                        if (sectionInfo.isFirst()) {
                            int bottom = child.getTop();
                            int top = bottom - headerHeight;
                            drawHeader(c, sectionInfo, left, top, right, bottom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the whole bar with the divider paint as its background, then draws the title at
     * textPadding from the left and textBaseline above the bottom.
     */
    private void drawHeader(Canvas c,
                            SectionItem sectionInfo,
                            int left,
                            int top,
                            int right,
                            int bottom) {

        c.drawRect(left, top, right, bottom, dividerPaint);

        float x = left + textPadding;
        float y = bottom - textBaseline;
        c.drawText(sectionInfo.getTitle(), x, y, textPaint);
    }

    /**
     * Supplies section details for an adapter position; returning null means no header space and
     * no header is drawn for that item.
     */
    public interface SectionProvider {

        SectionItem getSection(int itemPosition);

    }

}
