/*
 * Adds a header, an AppBarLayout inside a CoordinatorLayout and an optional pull-to-refresh frame
 * to the tab page. initContentView lets the superclass set up the tabs, then inserts the header,
 * then either wires the refresh frame or removes it. That order matters because removing the frame
 * anchors the content below the header. Finally it records the app bar's vertical offset, which
 * decides whether a pull may start a refresh.
 */
package com.draledor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.refresh.RefreshListener;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.draledor.controls.title.HeaderWidget;
import com.wq.controls.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

/**
 * 带AppBar的Tab页面
 *
 */
@Instrumented
public abstract class TabAppBarFragment extends TabBaseFragment
        implements RefreshListener {
    protected HeaderWidget headerWidget;
    protected PtrClassicFrameLayout ptrFrame;
    protected CoordinatorLayout coordinatorLayout;
    protected AppBarLayout appBarLayout;
    protected ViewGroup appBarContent;

    /**
     * The last offset reported by the AppBarLayout, which is 0 when the bar is fully expanded and
     * negative as it collapses.
     */
    protected int verticalOffset;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.tab_appbar_fragment;
    }

    /**
     * getHeaderLayoutRes picks the path. 0 inflates the ViewStub already in the layout, a negative
     * value adds no header and leaves headerWidget null, and a positive value inflates that
     * resource.
     */
    private void addHeaderWidget(final ViewGroup view) {
        int headerRes = getHeaderLayoutRes();
        if (headerRes == 0) {
            headerWidget = (HeaderWidget) ((ViewStub) view.findViewById(R.ViewIds.headerWidget)).inflate();
            return;
        }
        if (headerRes <= 0) {
            return;
        }
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View header;
        // Inflation goes through the monitoring SDK when an inflater is present.
        if (!Objects.nonNull(layoutInflater)) {
            header = layoutInflater.inflate(headerRes, view, false);
        } else {
            header = XMLParseInstrumentation.inflate(layoutInflater, headerRes, view, false);
        }
        headerWidget = header.findViewById(R.ViewIds.headerWidget);
        // Index 0 puts the header before every other child of the root.
        view.addView(header, 0);
    }

    private void setupPtrFrame(final ViewGroup view) {
        ptrFrame = view.findViewById(R.ViewIds.ptr_frame);
        if (usePtrRefresh()) {
            ptrFrame.disableWhenHorizontalMove(true);
            ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh may start only while the app bar is fully expanded, which keeps a
                    // pull from fighting a collapsed bar.
                    return verticalOffset >= 0;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                    // refreshComplete follows right after onRefresh returns, so the indicator is
                    // cleared at once even if loading continues elsewhere.
                    frame.refreshComplete();
                }
            });
        } else {
            // Without pull-to-refresh, the frame's content is moved into the root below the
            // root child that holds headerWidget. The params type requires the root to be a RelativeLayout.
            View content = ptrFrame.getChildAt(0);
            // The content has to leave ptrFrame before addView, because a view that still has a
            // parent makes addView throw IllegalStateException.
            ptrFrame.removeView(content);
            view.removeView(ptrFrame);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.addRule(RelativeLayout.BELOW, headerAnchorId(view));
            view.addView(content, params);
        }
    }

    /**
     * Return false to drop the refresh frame and place its content directly in the root.
     */
    protected boolean usePtrRefresh() {
        return true;
    }

    /**
     * Climbs from headerWidget to the ancestor that is a direct child of root. A header inflated
     * from a resource and inserted at index 0 yields that header's root. If headerWidget is null,
     * outside root or itself a direct child, the headerWidget id is used.
     */
    private int headerAnchorId(final ViewGroup root) {
        View anchor = headerWidget;
        while (anchor != null && anchor.getParent() != root) {
            anchor = anchor.getParent() instanceof View ? (View) anchor.getParent() : null;
        }
        if (anchor == null || anchor == headerWidget) {
            return R.ViewIds.headerWidget;
        }
        if (anchor.getId() == View.NO_ID) {
            // A RelativeLayout rule needs a real id, so an anchor without one gets a generated id.
            anchor.setId(View.generateViewId());
        }
        return anchor.getId();
    }

    protected abstract int getHeaderLayoutRes();

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        final ViewGroup v = (ViewGroup) view;

        addHeaderWidget(v);
        setupPtrFrame(v);
        coordinatorLayout = view.findViewById(R.ViewIds.coordinator);
        appBarLayout = view.findViewById(R.ViewIds.appBar);
        // The lambda parameter shadows the field, which is why the field is written through
        // TabAppBarFragment.this.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> TabAppBarFragment.this.verticalOffset = verticalOffset);
        appBarContent = view.findViewById(R.ViewIds.appBarContent);
    }

    /**
     * The pull-to-refresh handler calls this when a refresh begins. It does nothing unless
     * overridden.
     */
    @Override
    public void onRefresh() {
    }
}
