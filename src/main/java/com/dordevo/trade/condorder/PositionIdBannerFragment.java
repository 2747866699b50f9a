/*
 * Fetches the images for one position id and shows them as a banner, hiding the whole fragment
 * while there are none or when the request fails. newInstance stores the position id, margins and
 * aspect ratio in the argument bundle, and parseArgs reads them back into fields. onViewCreated
 * starts the view hidden and applies the ratio and margins to the scale layout. onFirstVisible
 * runs onRefreshData, which converts each received image into an ADBean entity, makes the view
 * visible and passes the result to setData. The request's Disposable is kept so that onDestroy can
 * cancel it.
 */
package com.dordevo.trade.condorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.hs_ads.banner.BannerFragment;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.dordevo.trade.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.scale.ScaleFrameLayout;
import com.draledor.network.rx.HttpLoadStatusObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;

public class PositionIdBannerFragment extends BannerFragment {
    private int positionId;
    private int marginTop;
    private int marginBottom;
    private float ratio;
    private Disposable disposable;

    /**
     * Builds one ImagesEntity per input image, in the same order, copying title, image URL,
     * redirect URL and redirect type. The redirect value is set only when the value bean exists
     * and its URL is non-empty; otherwise the entity keeps whatever default it was created with.
     * The only caller passes a non-empty list.
     */
    private ADBean buildAdBean(List<TeachAdvertiseBean.ImagesBean> images) {
        ADBean adBean = new ADBean();

        List<ADBean.ImagesEntity> imagesEntityList = new ArrayList<>();
        for (TeachAdvertiseBean.ImagesBean imagesBean : images) {
            ADBean.ImagesEntity imagesEntity = new ADBean.ImagesEntity();
            imagesEntity.setTitle(imagesBean.getTitle());
            imagesEntity.setImageUrl(imagesBean.getImageUrl());
            imagesEntity.setRedirectUrl(imagesBean.getRedirectUrl());

            TeachAdvertiseBean.RedirectValueBean valueBean = imagesBean.getRedirectValueBean();
            if (valueBean != null && !TextUtils.isEmpty(valueBean.getUrl())) {
                imagesEntity.setRedirectValue(valueBean.getUrl());
            }
            imagesEntity.setRedirectType(imagesBean.getRedirectType());

            imagesEntityList.add(imagesEntity);
        }
        adBean.setImages(imagesEntityList);
        return adBean;
    }

    @Override
    protected void onRefreshData() {
        // Requests the images for the current positionId; the observer's callbacks decide between
        // showing the banner and hiding it.
        ApiProvider.getHomeApi().fetchTeachAdvertise(positionId)
                .execute(new HttpLoadStatusObserver<TeachAdvertiseBean>() {
                    @Override
                    public void onResult(@NonNull TeachAdvertiseBean  model) {
                        List<TeachAdvertiseBean.ImagesBean> images = model.getImages();
                        // The response can arrive after the fragment's view is destroyed, so a
                        // missing view ends the callback instead of dereferencing null.
                        View view = getView();
                        if (view == null) {
                            return;
                        }
                        // An empty image list hides the banner, which undoes any earlier VISIBLE
                        // from a previous refresh.
                        if (CollectionUtils2.isEmptyCollection(images)) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            ADBean adBean = buildAdBean(images);
                            setData(adBean, positionId);
                        }
                    }

                    // Calls the base failure handling first, then hides the banner if the view
                    // still exists.
                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        View view = getView();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    // Keeps the subscription so onDestroy can dispose it; a later refresh replaces
                    // the stored reference.
                    @Override
                    public void onStart(@NonNull Disposable d) {
                        disposable = d;
                    }
                });
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
    }


    /**
     * Loads data on first visibility rather than at creation.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        onRefreshData();
    }

    /**
     * The null check covers a fragment destroyed before any request was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposable) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts hidden so that no empty banner shows before onResult makes it VISIBLE.
        requireView().setVisibility(View.GONE);
        //手动往设置view的宽高比例
        ScaleFrameLayout scaleFrameLayout = requireView().findViewById(R.ViewIds.scaleFrameLayout);

        // When the layout has no scale layout, the ratio and margins are silently not applied. The
        // cast below requires the parent to supply MarginLayoutParams.
        if (scaleFrameLayout != null) {
            scaleFrameLayout.setRatio(ratio);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scaleFrameLayout.getLayoutParams();
            layoutParams.topMargin = marginTop;
            layoutParams.bottomMargin = marginBottom;
            scaleFrameLayout.setLayoutParams(layoutParams);

        }

    }

    /**
     * Keys must match those written by newInstance; a missing key reads as 0 or 0f through
     * Bundle's defaults. This always returns true.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        this.positionId = bundle.getInt("position_id");
        this.marginTop = bundle.getInt("margin_top");
        this.marginBottom = bundle.getInt("margin_bottom");
        this.ratio = bundle.getFloat("ratio");
        return true;
    }

    /**
     * Packs the four values under the keys that parseArgs reads back.
     */
    public static PositionIdBannerFragment newInstance(int positionId, int marginTop, int marginBottom, float ratio) {
        Bundle bundle = new Bundle();
        bundle.putInt("position_id", positionId);
        bundle.putInt("margin_top", marginTop);
        bundle.putInt("margin_bottom", marginBottom);
        bundle.putFloat("ratio", ratio);

        PositionIdBannerFragment instance = new PositionIdBannerFragment();
        instance.setArguments(bundle);
        return instance;
    }


}
