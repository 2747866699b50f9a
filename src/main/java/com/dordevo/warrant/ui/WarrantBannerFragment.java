/*
 * Shows promotion banners loaded through StockRemindApi.queryPreference and reports live-stream
 * exposure and clicks for them. Each refresh clears tradeList, converts the returned items in
 * order into ADBean images for setData, and keeps the raw items so a banner position maps to its
 * item. Page selection and clicks read that item, parse a liveId from its redirectValue JSON and
 * send it to AdsSensorManager. Loading runs every time onVisible2 fires. An empty result hides the
 * view, and errors change nothing.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.hs_ads.banner.BannerAdapter;
import com.dordevo.hs_ads.banner.BannerFragment;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.draledor.stock.bean.trans.TradePromoteBean;

import app.log.Logger;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.market.StockRemindApi;

public class WarrantBannerFragment extends BannerFragment {
    /**
     * Indexed in step with the banner pages because convertToAdBean keeps the list order; empty
     * between a refresh's start and its result.
     */
    private List<TradePromoteBean> tradeList = new ArrayList<>();

    /**
     * Empty on purpose: loading happens in onVisible2 instead, so it also repeats on later
     * visibility.
     */
    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        onRefreshData();
    }

    @Override
    protected void onBannerPageSelected(int position) {
        // The size check stops page events that arrive while tradeList is empty or shorter than
        // the banner; analytics failures are swallowed so paging continues.
        if (this.tradeList.size() > position) {
            try {
                AdsSensorManager.INSTANCE.warrantBannerLiveExposure(parseLiveId(this.tradeList.get(position)));
            } catch (Exception unused) {
            }
        }
    }

    @Override
    protected void onRefreshData() {
        // Cleared before the request, so taps and page changes during the request report nothing.
        this.tradeList.clear();
        // Errors are ignored: tradeList stays empty and the banner keeps whatever it showed
        // before.
        StockRemindApi.queryPreference(43, this, new ResponseCallback<List<TradePromoteBean>>() {
            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {
            }

            @Override
            public void onResult(List<TradePromoteBean> list) {
                // Results that arrive after isLive() turns false are dropped without touching
                // views.
                if (!WarrantBannerFragment.this.isLive()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    WarrantBannerFragment.this.tradeList.addAll(list);
                    setData(WarrantBannerFragment.this.convertToAdBean(list), 43);
                    return;
                }
                // Throws NullPointerException if the view is already gone, instead of failing on
                // the next line.
                Objects.requireNonNull(WarrantBannerFragment.this.getView());
                WarrantBannerFragment.this.getView().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnBannerClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same bounds check as page selection; a failed parse or report does not affect
                // the click.
                if (WarrantBannerFragment.this.tradeList.size() > position) {
                    try {
                        AdsSensorManager.INSTANCE.warrantBannerLiveClick(WarrantBannerFragment.this.parseLiveId(WarrantBannerFragment.this.tradeList.get(position)));
                    } catch (Exception unused) {
                    }
                }
            }
        });
    }

    /**
     * Builds one ImagesEntity per item, copying title, image and redirect fields in the same order
     * as the input list.
     */
    private ADBean convertToAdBean(List<TradePromoteBean> list) {
        ADBean aDBean = new ADBean();
        List<ADBean.ImagesEntity> arrayList = new ArrayList<>();
        for (TradePromoteBean tradePromoteBean : list) {
            ADBean.ImagesEntity imagesEntity = new ADBean.ImagesEntity();
            imagesEntity.setTitle(tradePromoteBean.getTitle());
            imagesEntity.setImageUrl(tradePromoteBean.getImageUrl());
            imagesEntity.setRedirectUrl(tradePromoteBean.getRedirectUrl());
            imagesEntity.setRedirectType(tradePromoteBean.getRedirectType());
            imagesEntity.setRedirectValue(tradePromoteBean.getRedirectValue());
            arrayList.add(imagesEntity);
        }
        aDBean.setImages(arrayList);
        return aDBean;
    }

    /**
     * Returns the liveId field of the JSON object in redirectValue, or an empty string when the
     * bean is null, the field is missing or the JSON is invalid. Example: a redirectValue of
     * {"liveId":"123"} yields "123".
     */
    private String parseLiveId(TradePromoteBean tradePromoteBean) {
        if (tradePromoteBean !=null) {
            try {
                return new JSONObject(tradePromoteBean.getRedirectValue()).optString("liveId");
            } catch (JSONException e) {
                Logger.error("ccm", e.getMessage());
                return "";
            }
        }
        return "";
    }
}
