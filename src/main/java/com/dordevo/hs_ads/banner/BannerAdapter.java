/*
 * Supplies a ViewPager with one ImageView page per banner entry. Each page is inflated from a
 * shared layout, gets a corner radius chosen by the page type, and loads the entry's image URL
 * with the default banner drawable in place of a picture. Tapping a page logs an event chosen by
 * page type, dispatches the entry's redirect through ProviderHub, passes the position to an
 * optional BannerItemClickListener, and reports a click to AdsSensorManager. The page view itself
 * serves as the pager's key object, so instantiateItem returns the ImageView it adds and
 * destroyItem removes that same view.
 */
package com.dordevo.hs_ads.banner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ext.ViewExtKt;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@Instrumented
public class BannerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<ADBean.ImagesEntity> images;
    private ViewGroup container;
    private BannerItemClickListener clickListener;
    private final int pageType;
    /**
     * Types in radiusSmallPageTypes get 5dp corners and types in radiusLargePageTypes get 8dp;
     * every other type gets none.
     */
    private final List<Integer> radiusSmallPageTypes = Arrays.asList(57, 113, 114);
    private final List<Integer> radiusLargePageTypes = Arrays.asList(130, 138, 123);

    private final Runnable clearImageTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < container.getChildCount(); i++) {
                final View view = container.getChildAt(i);
                if (!(view instanceof ImageView)) {
                    continue;
                }
                if (!UiUtil.isVisibleToUser(view)) {
                    ((ImageView) view).setImageDrawable(null);
                }
            }
        }
    };

    public BannerAdapter(Activity activity, List<ADBean.ImagesEntity> images, int pageType) {
        this.activity = activity;
        this.images = images;
        this.pageType = pageType;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setClickListener(BannerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView;

        LayoutInflater inflater = LayoutInflater.from(activity);
        imageView = (ImageView) (!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.home_page_item, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.home_page_item, container, false));

        // The radius depends only on pageType, so all pages of one adapter share it; e.g. 123
        // gives 8dp, 57 gives 5dp and 43 gives 0.
        if (radiusLargePageTypes.contains(pageType)) {
            //设置圆角
            ViewExtKt.setRadius(imageView, UiUtil.dipToPxFloat(8));
        } else if (radiusSmallPageTypes.contains(pageType)) {
            //设置圆角
            ViewExtKt.setRadius(imageView, UiUtil.dipToPxFloat(5));
        } else {
            //取消圆角
            ViewExtKt.setRadius(imageView, UiUtil.dipToPxFloat(0));
        }

        final ADBean.ImagesEntity imagesBean = images.get(position);
        loadImage(imageView, imagesBean.getImageUrl());
        imageView.setTag(imagesBean.getImageUrl());
        // The lambda captures this entry and position, so a tap always reports the page it was
        // built for.
        imageView.setOnClickListener(view -> handleItemClick(imagesBean, position, view));

        container.addView(imageView);

        // Keeps the latest container so clearImageTask can walk its children.
        this.container = container;
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @SensorsDataInstrumented
    private void handleItemClick(ADBean.ImagesEntity imagesBean, int position, View view) {
        MethodInfo.onClickEventEnter(view, BannerAdapter.class);
        // Only types 43, 57 and 130 have their own event; every other type, 113 included, logs the
        // home-page banner event. Type 130 logs a pair with no title argument.
        if (pageType == 43) {
            EventTracker2.logEventArgs("DerivativesCente_bannerClicks", "轮证中心-banner位",
                    new String[][]{{"para", imagesBean.getTitle()}});
        } else if (pageType == 57) {
            EventTracker2.logEventArgs("HKIPO_BannerClicks", "新股中心banner点击",
                    new String[][]{{"para", imagesBean.getTitle()}});
        } else if (pageType == 130) {
            EventTracker2.logPair("Trade_Condcenterbanner", "条件单-运营位");
        } else {
            EventTracker2.logEventArgs("HS_Home_BannerClick", "首页广告图", new String[][]{{"para", imagesBean.getTitle()}});
        }
        // The redirect is dispatched before the listener is told, and the analytics click is sent
        // afterwards whether or not a listener is set.
        ProviderHub.dispatchRedirect(activity, imagesBean.getRedirectType(), imagesBean.getRedirectValue());
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
        trackBannerShow(imagesBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    private void trackBannerShow(final ADBean.ImagesEntity item) {
        // Sends a click, not a view, with the title from getPageTitle2, the page type and the
        // entry's id and title.
        AdsSensorManager.INSTANCE.appBannerClick(getPageTitle2(pageType), pageType, item.getId(), item.getTitle());
    }

    /**
     * Types other than 130, 43, 57 and 113 give an empty title; BannerFragment holds the same
     * mapping and must match it.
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

    private void loadImage(ImageView imageView, String imageUrl) {
        // Both drawable arguments are the default banner image.
        ImageLoaderHolder.getLoader().loadBitmapWithFormatOptionAndPlaceholders(imageView, imageUrl, true, R.drawable.home_default_banner, R.drawable.home_default_banner);
    }

    /**
     * Called with the tapped position after the redirect has been dispatched.
     */
    public interface BannerItemClickListener {
        void onItemClick(int position);
    }


}
