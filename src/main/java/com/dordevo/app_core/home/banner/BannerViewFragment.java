/*
 * Shows ad images as a paged banner with a dot indicator. onViewCreated finds both views and
 * builds an adapter from images unless one already exists. setupViewPager then sets looping,
 * swiping and indicator visibility from the page count and keeps the looping choice in
 * looperEnabled. Touches reported through onDispatchKeyEvent pause looping while a finger is down
 * and put looperEnabled back afterwards, so they rely on onViewCreated having assigned viewPager.
 */
package com.dordevo.app_core.home.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;
import com.dordevo.hs_ads.bean.ADBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import app.banner.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class BannerViewFragment extends LazyFragment implements LoopViewPager.DispatchKeyListener {

    private LoopViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Starts empty and nothing in this class adds to it, so it needs at least one entry before the
     * first onViewCreated unless adapter is already set.
     */
    private List<ADBean.ImagesEntity> images = new ArrayList<>();

    private BannerAdapter adapter;
    /**
     * True only when the adapter has a page count other than one; onDispatchKeyEvent restores this
     * value after a touch.
     */
    private boolean looperEnabled;

    protected int getLayoutId() {
        return R.layout.banner_view_fragment;
    }

    private BannerAdapter createAdapter(Activity activity) {
        if (CollectionUtils2.isEmptyCollection(images)) {
            throw new IllegalArgumentException("创建默认的adapter需要传入图片的url");
        }

        return new BannerAdapter(activity,this.images);
    }

    private void setupViewPager() {
        viewPager.setAdapter(adapter);

        // Exactly one page turns off looping, swiping and the indicator; any other count, zero
        // included, turns them on. Example: three images give looperEnabled true and a visible
        // indicator.
        if (adapter.getCount() == 1) {
            looperEnabled = false;
            indicator.setVisibility(View.GONE);
            viewPager.setScrollable(false);
        } else {
            looperEnabled = true;
            indicator.setVisibility(View.VISIBLE);
            viewPager.setScrollable(true);
        }
        viewPager.setLooperPic(looperEnabled);

        indicator.setViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if(!Objects.nonNull(inflater))
            return inflater.inflate(layoutId, container, false);
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    @Override
    public void onDispatchKeyEvent(MotionEvent event) {
        // Down pauses looping; up or cancel puts back looperEnabled, so a one-image banner stays
        // still after a touch, and other actions change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewPager.setLooperPic(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            viewPager.setLooperPic(looperEnabled);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.AppIdResources.viewPager_banner);
        indicator = view.findViewById(R.AppIdResources.indicator_banner);

        indicator.configureIndicator(-1, -1, -1, R.animator.scale_with_alpha, 0,
                R.drawable.indicator_rectangle_selected, R.drawable.indicator_radius_normal_new);

        // An adapter kept from an earlier view is reused, so createAdapter and its non-empty check
        // run only the first time.
        if (adapter == null) {
            adapter = createAdapter(getActivity());
        }
        setupViewPager();
    }

}
