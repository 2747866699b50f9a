/*
 * Hosts a looping banner pager and its circle indicator inside a child fragment. setData builds a
 * BannerAdapter from the ad data and page type. When the banner switch is off or there are no
 * images, it uses a single blank entry instead. It then sets the looping flag, indicator
 * visibility and swiping to match. The looping flag is reapplied when the fragment becomes visible
 * again or a touch on the pager ends. Hiding the fragment or pressing on the pager pauses
 * auto-scroll. Page selections, and visibility changes when there is exactly one image, report a
 * banner view to AdsSensorManager.
 */
package com.dordevo.hs_ads.banner;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.hs_ads.R;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.ui.base.ChildBaseFragment;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告BANNER页
 */
public class BannerFragment extends ChildBaseFragment implements LoopViewPager.OnDispatchTouchEventListener {

    /**
     * Handed to each BannerAdapter that setData creates, so it must be set before setData to take
     * effect.
     */
    private com.dordevo.hs_ads.banner.BannerAdapter.BannerItemClickListener clickListener;

    /**
     * True only when setData showed two or more images; the visibility and touch handlers restore
     * the pager to this value.
     */
    private boolean looping;
    /**
     * Stored even when setData returns early, so trackPageView and notifyVisible can still read
     * it.
     */
    private @Nullable ADBean adData;
    private int pageType;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            trackPageView(position);
        }
    };

    private void trackPageView(int position) {
        // A view is reported only while the fragment is both effectively visible and visible to
        // the user.
        if (!isEffectivelyVisible() || !isVisibleToUser()) {
            return;
        }

        if (adData == null || adData.getImages() == null || adData.getImages().size() == 0) {
            return;
        }
        // The subclass hook runs only when a view is actually reported.
        onBannerPageSelected(position);
        final ADBean.ImagesEntity item = adData.getImages().get(position);
        AdsSensorManager.INSTANCE.appBannerViews(getPageTitle2(pageType), pageType, item.getId(), item.getTitle());

    }

    /**
     * Page types other than the four listed map to an empty title. Keep this in step with
     * BannerAdapter.getPageTitle2.
     */
    private String getPageTitle2(final int pageType) {
        if (pageType == 130) {
            return "条件单中心运营banner";
        } else if (pageType == 43) {
            return "轮证中心-banner";
        } else if (pageType == 57) {
            return "新股中心Banner";
        } else if (pageType == 113) {
            return "美股新股中心banner";
        } else {
            return "";
        }
    }


    public static BannerFragment newInstance() {
        final Bundle args = new Bundle();
        final BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Empty hook for subclasses that receives the selected position.
     */
    protected void onBannerPageSelected(int position) {
    }

    CircleIndicator indicator;

    LoopViewPager viewPager;

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Pauses auto-scroll while hidden; onVisible2 restores the looping flag.
        viewPager.setLooperPic(false);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        viewPager.setLooperPic(looping);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // A single image is never swiped to or auto-scrolled, so its view is reported here on each
        // visibility change instead.
        if (adData != null && adData.getImages() != null) {
            if (adData.getImages().size() == 1) {
                trackPageView(0);
            }
        }
    }


    @Override
    protected boolean isVisibilityEnabled() {
        return false;
    }

    protected void setData(ADBean data, int pageType) {
        this.adData = data;
        this.pageType = pageType;
        // adData and pageType are stored first, so they survive this early return when there is no
        // activity or the fragment isn't live.
        if (getActivity() == null || !isLive()) {
            return;
        }
        // The pager is filled only when the banner switch is on and there is at least one image;
        // every other case falls through to the placeholder below.
        if (AppConfigBean.getSwitches().isBannerOn() && data != null) {
            List<ADBean.ImagesEntity> items = data.getImages();
            if (items != null && !items.isEmpty()) {
                com.dordevo.hs_ads.banner.BannerAdapter adapter = new com.dordevo.hs_ads.banner.BannerAdapter(getActivity(), items, pageType);
                adapter.setClickListener(clickListener);
                viewPager.setAdapter(adapter);

                // With one image there is no indicator, swiping or auto-scroll. With two or more,
                // the indicator is bound to the pager and swiping and looping are on.
                if (items.size() == 1) {
                    looping = false;
                    indicator.setVisibility(View.GONE);
                    viewPager.setScrollable(false);
                } else {
                    looping = true;
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(viewPager);
                    viewPager.setScrollable(true);
                }
                // Applied right away; the return skips the placeholder path.
                viewPager.setLooperPic(looping);
                return;
            }
        }
        // Shows one blank entry so the pager displays the placeholder image, with no indicator,
        // no swiping and no auto-scroll.
        ADBean.ImagesEntity imagesEntity = new ADBean.ImagesEntity();
        List<ADBean.ImagesEntity> images = new ArrayList<>();
        images.add(imagesEntity);
        com.dordevo.hs_ads.banner.BannerAdapter adapter = new com.dordevo.hs_ads.banner.BannerAdapter(getActivity(), images, pageType);
        adapter.setClickListener(clickListener);
        viewPager.setAdapter(adapter);
        looping = false;
        indicator.setVisibility(View.GONE);
        viewPager.setScrollable(false);
        viewPager.setLooperPic(false);
    }


    protected void onRefreshData() {
    }

    public void setOnBannerClickListener(com.dordevo.hs_ads.banner.BannerAdapter.BannerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ads_home_banner;
    }

    @Override
    public void onDispatchKeyEvent(MotionEvent ev) {
        // A finger on the pager stops auto-scroll. Lifting it or cancelling the touch resumes
        // scrolling only if looping is set, so single-image and placeholder banners stay still.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            viewPager.setLooperPic(false);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            viewPager.setLooperPic(looping);
        }
    }


    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh forwards to onRefreshData, which is empty here.
        onRefreshData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager_banner);
        indicator = view.findViewById(R.id.indicator_banner);
        // setData and the visibility handlers use viewPager and indicator, so they rely on these
        // lookups having run.
        viewPager.setOnDispatchTouchEventListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }
}
