/*
 * A horizontal tab strip on ConstraintLayout with two ways to fill it: setData creates one
 * CustomItemView per label, and addTab appends a caller's view and chains it after the current
 * last child through a shared ConstraintSet. Each addTab call clones the current constraints from
 * the layout, edits them and applies them back, so constraints set on earlier children carry
 * forward. selectTab marks exactly one child, chosen by its child index, as selected and
 * activated.
 */
package com.draledor.stock.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomTabLayout extends ConstraintLayout {

    private String[] tabLabels;

    /**
     * Reused across addTab calls. Each call overwrites its content by cloning the layout before
     * editing it.
     */
    private ConstraintSet constraintSet;

    public CustomTabLayout(@NonNull Context context) {
        this(context,null);
    }

    public CustomTabLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constraintSet = new ConstraintSet();
    }

    public int getTabAt(int index){
        return index;
    }

    /**
     * Pins the view's top and bottom to the parent (id 0 is ConstraintSet.PARENT_ID), so each tab
     * fills the strip's height.
     */
    private void connectTopAndBottom(int viewId) {
        constraintSet.connect(viewId, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
    }

    public void setData(String[] labels) {
        this.tabLabels = labels;
        createTabViews();
    }

    /**
     * Does nothing for a null or empty array. Views are added here without ids or constraints, and
     * each click listener only reports the click to the analytics hooks.
     */
    private void createTabViews() {
        if(this.tabLabels == null || this.tabLabels.length == 0) return;
        for (int i=0;i<tabLabels.length;i++){
            CustomItemView customItemView = new CustomItemView(getContext());

            customItemView.getText().setText(tabLabels[i]);

            addView(customItemView);
            final int finalI = i;
            customItemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, CustomTabLayout.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    private interface TabSelectListener {
    }

    public void setTabSelectListener(TabSelectListener listener) {
    }

    /**
     * Reads the last child's id before adding, because after addView the last child is the new
     * view. With no children the start id stays 0, which sends the tab to the parent-start branch
     * below.
     */
    public void addTab(View view){
        int startElementId = 0;

        if(getChildCount() > 0){
            startElementId = getChildAt(getChildCount()-1).getId();
        }

        view.setId(View.generateViewId());
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);

        // clone() needs every child to have an id, so any child without one, such as those added
        // by setData, gets a generated id first.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
        }
        constraintSet.clone(this);

        int endElementId = view.getId();

        connectTopAndBottom(endElementId);

        // Example: with tabs A and B present, adding C clears B's end, which the previous call
        // tied to the parent end. It then links B's end to C's start and C's start to B's end, so
        // C joins the chain as its new tail.
        if(startElementId > 0){
            // remove
            constraintSet.clear(startElementId, ConstraintSet.END);

            // refresh
            constraintSet.setHorizontalChainStyle(endElementId, ConstraintSet.CHAIN_SPREAD_INSIDE);

            // join
            constraintSet.connect(startElementId, ConstraintSet.END, endElementId, ConstraintSet.START);
            constraintSet.connect(endElementId, ConstraintSet.START, startElementId, ConstraintSet.END);
        }else{
            constraintSet.setHorizontalChainStyle(endElementId, ConstraintSet.CHAIN_SPREAD_INSIDE);
            constraintSet.connect(endElementId, ConstraintSet.START, 0, ConstraintSet.START);
        }
        // The newest tab always closes the chain at the parent end. The chain style takes effect
        // from the chain's head, which is the first tab, styled when it was added with no
        // predecessor.
        constraintSet.connect(endElementId, ConstraintSet.END, 0, ConstraintSet.END);

        constraintSet.applyTo(this);
    }

    /**
     * Requires the first child to be a CustomItemView whose text view carries
     * RelativeLayout.LayoutParams, because both are cast. It aligns the text with its parent and
     * clears the text's left and start margins.
     */
    public void refreshStartEnd() {
        CustomItemView firstView = (CustomItemView) getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstView.getText().getLayoutParams();
        lp.alignWithParent = true;
        lp.leftMargin = 0;
        lp.setMarginStart(0);
        firstView.getText().setLayoutParams(lp);
    }

    /**
     * Position is a child index. Any position outside 0 to childCount-1 leaves every tab
     * unselected.
     */
    public void selectTab(int position) {
        for(int i = 0,count = getChildCount();i < count;i++){
            final View tabView = getChildAt(i);
            final boolean isSelected = position == i;
            tabView.setSelected(isSelected);
            tabView.setActivated(isSelected);
        }
    }
}
