/*
 * A ListView paired with another RelationListView. Each touch it handles is also fed to the
 * partner's base handler, and its vertical over-scroll is slowed and bounded.
 */
package com.draledor.controls.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class RelationListView extends ListView {
    private RelationListView relatedListView;
    private int overScrollLimit = 150;


    public RelationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       
    }


    public RelationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * This is the partner's entry point. It bypasses onTouchEvent so the event is not forwarded
     * again, which would loop when both lists refer to each other.
     */
    public void onTouch(MotionEvent event) {
        super.onTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (relatedListView != null) {
            relatedListView.onTouch(event);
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
            // Outside a touch, a delta that moves further past either end is zeroed, so a fling
            // does not keep extending the over-scroll.
            if((scrollY < 0 && deltaY < 0) || (scrollY > getHeight() && deltaY > 0) ) {
                deltaY = 0;
            }
        }
        // (deltaY + 1) / 3 damps a drag to about a third, so 9 becomes 3 and -9 becomes -2. The
        // limit of 150 replaces the caller's maximum.
        return super.overScrollBy(deltaX, (deltaY + 1) / 3, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overScrollLimit, true);
    }

   
    public void setRelatedListView(RelationListView relatedListView) {
        this.relatedListView = relatedListView;
    }

    
    public void setMaxOverScrollListener(MaxOverScrollListener listener) {
       
    }

    
    public interface MaxOverScrollListener {
        
    }
}
