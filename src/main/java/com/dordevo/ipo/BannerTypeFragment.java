/*
 * Shows promotional banners for one banner type. Each time the fragment becomes visible, it clears
 * its list and queries StockRemindApi for that type. A non-empty result is stored in promoteList
 * and converted into the ADBean that the base class renders. An error or an empty result hides the
 * whole view. Page selections and clicks look up the same index in promoteList, read a liveId out
 * of the item's redirect JSON, and send exposure or click events for types 57 and 113 only.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.StockRemindApi;
import app.log.Logger;
import app.network.ResponseCallback;

import com.dordevo.hs_ads.banner.BannerAdapter;
import com.dordevo.hs_ads.banner.BannerFragment;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.ipos.R;
import com.draledor.controls.scale.ScaleFrameLayout;
import com.draledor.stock.bean.trans.TradePromoteBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerTypeFragment extends BannerFragment {
    private int bannerType;
    /**
     * Banner types that use the stable-height layout; currently only 114.
     */
    private List<Integer> heightStableTypes = Arrays.asList(114);

    /**
     * Holds the banners in the order they were given to setData, so a page position indexes this
     * list directly.
     */
    private List<TradePromoteBean> promoteList = new ArrayList<>();

    /**
     * The type is stored under "banner_type", which is the key parseArgs reads back.
     */
    public static BannerTypeFragment newInstance(int bannerType) {
        Bundle args = new Bundle();
        args.putInt("banner_type", bannerType);
        BannerTypeFragment fragment = new BannerTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent.
        bannerType = bundle.getInt("banner_type");
        return true;
    }

    @Override
    protected void onVisible2() {
        // Every time the fragment becomes visible, the banners are fetched again.
        super.onVisible2();
        onRefreshData();
    }

    @Override
    protected void onBannerPageSelected(int position) {
        // The bounds check skips tracking while the list is cleared or being refilled. Any failure
        // during tracking is swallowed, so it never affects paging.
        if (promoteList.size() > position) {
            try {
                TradePromoteBean promoteBean = promoteList.get(position);
                String liveId = extractLiveId(promoteBean);

                if (bannerType == 57) {
                    AdsSensorManager.instance.hkNewStockBannerLiveExposure(liveId);
                } else if (bannerType == 113) {
                    AdsSensorManager.instance.usNewStockBannerLiveExposure(liveId);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onRefreshData() {
        // Clearing before the request means that, until the result arrives, no position matches an
        // entry and no events are sent.
        promoteList.clear();
        StockRemindApi.queryPreference(bannerType, this, new ResponseCallback<List<TradePromoteBean>>() {
            @Override
            public void reportError(String code, String msg, @Nullable Exception exception) {
                // Drops the callback once the fragment is no longer live, because requireView
                // throws when there is no view.
                if (!isLive()) return;

                requireView().setVisibility(View.GONE);
            }

            @Override
            public void onResult(List<TradePromoteBean> bannerList) {
                if (!isLive()) return;

                // A null or empty list hides the banner area instead of rendering an empty banner.
                if (bannerList != null && !bannerList.isEmpty()) {
                    promoteList.addAll(bannerList);


                    // buildAdBean keeps the list order, so the rendered pages line up with the
                    // indexes in promoteList.
                    ADBean bean = buildAdBean(bannerList);
                    setData(bean, bannerType);
                } else
                    requireView().setVisibility(View.GONE);
            }
        });
    }

    private void trackBannerClicks() {
        setOnBannerClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (promoteList.size() > position) {
                    try {
                        TradePromoteBean promoteBean = promoteList.get(position);
                        String liveId = extractLiveId(promoteBean);

                        if (bannerType == 57) {
                            AdsSensorManager.instance.hkNewStockBannerLiveClick(liveId);
                        } else if (bannerType == 113) {
                            AdsSensorManager.instance.usNewStockBannerLiveClick(liveId);
                        }

                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        // Picks the layout by banner type: the stable-height layout for listed types, the standard
        // banner layout otherwise.
        if (heightStableTypes.contains(bannerType))
            return R.layout.home_height_stable_banner;

        return R.layout.ads_home_banner;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout may lack this id, so the ratio is set only when the view exists.
        ScaleFrameLayout scaleLayout = (ScaleFrameLayout) requireView().findViewById(R.id.scaleFrameLayout);
        if (scaleLayout != null)
            scaleLayout.setRatio(0.38f);

        // The click listener is attached after the base view setup has run.
        trackBannerClicks();
    }

    /**
     * Copies the title, image, redirect URL, redirect type and redirect value of each item, one
     * image entry per item.
     */
    private ADBean buildAdBean(List<TradePromoteBean> bannerList) {
        ADBean adBean = new ADBean();
        List<ADBean.ImagesEntity> imageList = new ArrayList<>();
        for (TradePromoteBean promoteBean : bannerList) {
            ADBean.ImagesEntity imagesEntity = new ADBean.ImagesEntity();
            imagesEntity.setTitle(promoteBean.getTitle());
            imagesEntity.setImageUrl(promoteBean.getImageUrl());
            imagesEntity.setRedirectUrl(promoteBean.getRedirectUrl());
            imagesEntity.setRedirectType(promoteBean.getRedirectType());
            imagesEntity.setRedirectValue(promoteBean.getRedirectValue());
            imageList.add(imagesEntity);
        }
        adBean.setImages(imageList);

        return adBean;
    }

    private String extractLiveId(TradePromoteBean promoteBean) {
        // Null input and unparsable JSON both yield an empty id.
        if (promoteBean == null) return "";

        try {
            JSONObject jsonObject = new JSONObject(promoteBean.getRedirectValue());
            // optString returns an empty string when the JSON has no "liveId".
            return jsonObject.optString("liveId");
        } catch (JSONException jsonException) {
            Logger.error("ccm", jsonException.getMessage());
        }

        return "";
    }

}
