/*
 * A GridView that replays each touch it receives on a linked grid so that the two scroll together.
 * It also damps and caps vertical over-scroll.
 */
package com.draledor.controls.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class RelationGridView extends GridView {
    private RelationGridView relatedGridView;
    private int overScrollLimit = 150;
    public RelationGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       
    }
 
    public RelationGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      
    }
 
    public void onTouch(MotionEvent event) {
        // This calls the base handler directly and skips the override. Otherwise two grids linked
        // to each other would pass the same event back and forth without end.
        super.onTouchEvent(event);
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (relatedGridView != null) {
            relatedGridView.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if(!isTouchEvent) {
            // During a fling, a step that pushes further above the top or further past the view
            // height is dropped.
            if((scrollY < 0 && deltaY < 0) || (scrollY > getHeight() && deltaY > 0) ) {
                deltaY = 0;
            }
        }
        // The vertical delta is cut to about a third by integer division, so 30 becomes 10 and -30
        // becomes -9, and over-scroll is capped at overScrollLimit pixels.
        return super.overScrollBy(deltaX, (deltaY + 1) / 3, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overScrollLimit, true);
    }

   
    public void setRelatedGridView(RelationGridView relatedGridView) {
        this.relatedGridView = relatedGridView;
    }

   
    public void setMaxOverScrollListener(RelationListView.MaxOverScrollListener listener) {
    
    }
}
