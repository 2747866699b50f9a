/*
 * Header strip for a list whose horizontal scroller hsv_header is tied to the rows' hsv_item
 * scrollers through a ScrollItemGroup, so the header and rows scroll sideways together. Every
 * constructor inflates the layout returned by getRes(), which subclasses override to supply their
 * own layout. Binding happens only once a non-null HsRecyclerView arrives, either through the
 * two-argument constructor or through setRecyclerView, and both paths run after inflation so
 * hsv_header can be found.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.common.tools.CodeConverter;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;

@Instrumented
public class EntrustHeaderView extends FrameLayout {

    /**
     * Created at most once: later setRecyclerView calls keep this group even if they pass a
     * different recycler view.
     */
    protected ScrollItemGroup driveHelper;
    private HsRecyclerView recyclerView;

    public EntrustHeaderView(@NonNull Context context, HsRecyclerView recyclerView) {
        super(context);
        inflateLayout(context);
        setRecyclerView(recyclerView);
    }

    public EntrustHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public EntrustHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflates with this view as the root, so a subclass's getRes() override decides which
        // layout the superclass constructor builds.
        XMLParseInstrumentation.inflate(context, getRes(), this);
    }

    @LayoutRes
    protected int getRes() {
        return R.layout.trans_day_entrust_header;
    }

    public void setBgColor(int color) {
        findViewById(ViewIds.label_holdsList).setBackgroundColor(color);
    }

    public void setPreMkt(String mkt) {
        // tv_preMk is shown only when CodeConverter.isPMarket returns true for mkt; otherwise it
        // is set to GONE and takes no space.
        findViewById(ViewIds.tv_preMk).setVisibility(CodeConverter.isPMarket(mkt) ? VISIBLE : GONE);
    }

    public void setRecyclerView(HsRecyclerView recyclerView) {
        // A null argument leaves any earlier binding and recycler view in place.
        if (recyclerView == null) {
            return;
        }
        this.recyclerView = recyclerView;
        ScrollItemView header = findViewById(ViewIds.hsv_header);
        setTogetherScroll(ViewIds.hsv_item, header);
        recyclerView.setItemHorizontalScrollOptimize(true);
    }

    protected void setTogetherScroll(@IdRes int secondary, View header) {
        if (driveHelper == null) {
            // recyclerView must already be assigned, as setRecyclerView does just before calling
            // this, because the group is built from it.
            driveHelper = new ScrollItemGroup(recyclerView, header, secondary);
        }
    }

    /**
     * Listeners attach to the header scroller only.
     */
    public void addHeaderHSVScrollChangeListener(ScrollItemView.OnScrollChangeListener listener) {
        final ScrollItemView items = findViewById(ViewIds.hsv_header);
        items.addOnScrollChangeListener(listener);
    }
}
