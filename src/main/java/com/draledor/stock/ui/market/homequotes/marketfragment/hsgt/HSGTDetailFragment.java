/*
 * Parent page for one detailType. On its first visibility it adds three child pages into one
 * container, then passes a refresh to each child that implements PtrRefreshListener. A
 * pull-to-refresh later repeats that fan-out. While visible, it listens on the event bus for a
 * request to scroll back to the top.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.widget.ReservedNestedScrollView;

import app.log.Logger;
import events.EventBusHelper;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 港股通详情父fragment
 */
@Instrumented
public class HSGTDetailFragment extends LazyFragment implements HSGTDetailMainFragment.PtrRefreshListener {
    private View rootView;
    private int detailType;
    private ReservedNestedScrollView scrollView;

    /**
     * 加载子fragment
     */
    private void addChildFragments() {
        // The three children share container_layout under the tags "zj", "draw" and "tenStock",
        // and each receives the same detailType. commitAllowingStateLoss does not throw if the
        // state has already been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container_layout, HSGTDetailZJFgment.newInstance(detailType), "zj")
                .add(R.id.container_layout, HSGTDetailDataGraphFgment.newInstance(detailType), "draw")
                .add(R.id.container_layout, HSGTDetailTenStocksFgment.newInstance(detailType), "tenStock")
                .commitAllowingStateLoss();
    }

    /**
     * 刷新子fragment
     */
    private void refreshChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Children that do not implement the listener are skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof HSGTDetailMainFragment.PtrRefreshListener) {
                ((HSGTDetailMainFragment.PtrRefreshListener) fragment).onPtrRefresh();
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        addChildFragments();
        refreshChildFragments();
    }

    @Override
    protected void onInvisible2() {
        // Unregistering when hidden means only visible pages react to scroll-to-top events.
        EventBusHelper.unregister(this);
        super.onInvisible2();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Registration is paired with the unregister in onInvisible2, so each visible period has
        // exactly one subscription.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE, 5);

        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_hsgt_main, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_hsgt_main, container, false);
        }
        rootView = view;
        scrollView = view.findViewById(R.id.reservedNestedScrollView);
        return rootView;
    }

    /**
     * The event is delivered on the main thread because the handler moves a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedNestedScrollViewToTop(HSGTDetailFragment.NeedScrollToTopEvent event) {
        Logger.error("jdoe", "onNeedNestedScrollViewToTop-----" + detailType);
        // scrollView is bound in onCreateView. Events only arrive while the page is visible, which
        // happens after that.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onPtrRefresh() {
        refreshChildFragments();
    }

    /**
     * The event has no payload; posting it is the whole signal.
     */
    public static class NeedScrollToTopEvent {
    }

}
