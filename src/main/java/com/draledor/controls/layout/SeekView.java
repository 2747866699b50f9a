/*
 * Inflates a bundled layout, a container holding a movable view, into this centered LinearLayout.
 * Styled attributes can override each child's size and background. The attributes are read in the
 * constructor before inflation and applied in onFinishInflate, once the children can be found by
 * id. setPercent slides the movable view across the container by setting its margins.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.wq.controls.R;

import java.util.Objects;

@Instrumented
public class SeekView extends LinearLayout {
    /**
     * These are assigned only in onFinishInflate, so a SeekView built in code rather than from XML
     * keeps them null, and setPercent then does nothing.
     */
    private View container;
    private View moveView;
    private int containerWidth;
    private int containerHeight;
    private int containerBackground;
    private int scrollViewWidth;
    private int scrollViewHeight;
    private int scrollViewBackground;

    public SeekView(@NonNull Context context) {
        this(context, null);
    }

    public SeekView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        loadAttributes(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.seek_view_layout;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
            return;
        }
        XMLParseInstrumentation.inflate(inflater, layoutId, this);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SeekView);

        // Sizes are read with getInt as raw integers and backgrounds as resource ids. 0 means keep
        // the layout's own value, which means a size or background of 0 cannot be requested.
        containerWidth = t.getInt(R.styleable.SeekView_childContainerWidth, 0);
        containerHeight = t.getInt(R.styleable.SeekView_childContainerHeight, 0);
        containerBackground = t.getResourceId(R.styleable.SeekView_childContainerBackground, 0);
        scrollViewWidth = t.getInt(R.styleable.SeekView_childScrollViewWidth, 0);
        scrollViewHeight = t.getInt(R.styleable.SeekView_childScrollViewHeight, 0);
        scrollViewBackground = t.getResourceId(R.styleable.SeekView_childScrollViewBackground, 0);

        t.recycle();
    }

    private void applyChildParams(View container, View moveView) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // A zero field keeps the inflated layout's own value. The sizes go straight into the
        // layout params, so they are read as pixels.
        if (containerWidth != 0) layoutParams.width = containerWidth;
        if (containerHeight != 0) layoutParams.height = containerHeight;
        if (containerBackground != 0) container.setBackgroundResource(containerBackground);
        container.setLayoutParams(layoutParams);

        layoutParams = moveView.getLayoutParams();
        if (scrollViewWidth != 0) layoutParams.width = scrollViewWidth;
        if (scrollViewHeight != 0) layoutParams.height = scrollViewHeight;
        if (scrollViewBackground != 0) moveView.setBackgroundResource(scrollViewBackground);
        moveView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = findViewById(R.id.container);
        moveView = findViewById(R.id.move_view);
        applyChildParams(container, moveView);
    }

    public void setPercent(float percent) {
        // The call is skipped until both children exist and the view is attached to a window.
        if (null == container || null == moveView || !isAttachedToWindow())
            return;

        // The travel is the container width minus the movable width, scaled by percent and
        // truncated. For example, widths 300 and 60 at 0.5 give 120, so 0 is the left end and 1
        // the right end.
        int scrollValue = (int) ((container.getWidth() - moveView.getWidth()) * percent);
        ViewGroup.LayoutParams layoutParams = moveView.getLayoutParams();
        // If the parent's params are not margin params, the view stays where it is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.leftMargin = scrollValue;
            marginParams.setMarginStart(scrollValue);
            moveView.setLayoutParams(layoutParams);
        }
    }
}
