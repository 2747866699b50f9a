/*
 * Loads the banner images configured for a positionId from the home API and shows them in a banner
 * whose aspect ratio and vertical margins come from fragment arguments. newInstance packs the four
 * values into a Bundle, and parseArgs reads them back. onViewCreated hides the root and sizes the
 * ScaleFrameLayout, and the first visibility triggers onRefreshData. That method cancels any
 * earlier request and clears the cached list. On a non-empty result it shows the view, caches the
 * images and passes a converted ADBean to setData. The cached list is shared with the
 * page-selection and click handlers, which look items up by banner index to report exposure and
 * click events.
 */
package com.hs.wealth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import com.dordevo.hs_ads.banner.BannerAdapter;
import com.dordevo.hs_ads.banner.BannerFragment;
import com.dordevo.hs_ads.bean.ADBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.scale.ScaleFrameLayout;
import com.draledor.network.rx.HttpLoadStatusObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * 根据后台指定的positionId刷出配置
 */
public class PositionIdBannerFragment extends BannerFragment {
    /**
     * The four bundle keys must match those read in parseArgs.
     */
    public static PositionIdBannerFragment newInstance(int positionId, int marginTop,
                                                       int marginBottom, float ratio) {
        Bundle args = new Bundle();
        args.putInt("position_id", positionId);
        args.putInt("margin_top", marginTop);
        args.putInt("margin_bottom", marginBottom);
        args.putFloat("ratio", ratio);
        PositionIdBannerFragment fragment = new PositionIdBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept in server order, so a banner page index maps straight to an item here. It is cleared at
     * the start of each refresh, so until the result arrives the size checks below skip every
     * event.
     */
    private List<TeachAdvertiseBean.ImagesBean> images = new ArrayList<>();
    private int positionId;
    private int marginTop;
    private int marginBottom;
    private float ratio;
    /**
     * Handle of the request in flight. It is replaced in onStart and disposed before each new
     * request and in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        onRefreshData();
    }

    /**
     * Stored as one instance so the same listener is registered on each onVisible2 call.
     */
    private final FragmentResultListener refreshListener = this::onRefreshRequested;

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Tied to the view lifecycle owner, so it is dropped when the view is destroyed.
        // Registering again under "refresh" replaces the earlier listener for that key.
        getParentFragmentManager().setFragmentResultListener("refresh", getViewLifecycleOwner(),
                refreshListener);
    }

    @Override
    protected void onBannerPageSelected(int index) {
        // Guards an index past the end. Any exception in the lookup or in tracking, including a
        // negative index, is swallowed so page changes keep working.
        if (images.size() > index) {
            try {

                TeachAdvertiseBean.ImagesBean bean = images.get(index);
                // The label and 174 are the same for every positionId; the id is turned into a
                // string by concatenation.
                AdsSensorManager.instance.appBannerViews("理财首页banner", 174, bean.getId() + "", bean.getTitle());
                AdsSensorManager.instance.financingBannerLiveExposure(parseLiveId(bean));
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onRefreshData() {
        // Cancelling first stops a late response from an older request from appending to the list
        // that is cleared next.
        if (disposable != null) {
            disposable.dispose();
        }
        images.clear();
        ApiProvider.getHomeApi().fetchTeachAdvertise(positionId).observe(
                new HttpLoadStatusObserver<TeachAdvertiseBean>() {
                    @Override
                    public void onStart(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onResult(@NonNull TeachAdvertiseBean bean) {
                        List<TeachAdvertiseBean.ImagesBean> images
                                = bean.getImages();
                        // The local images shadows the field; the field is written through
                        // PositionIdBannerFragment.this.
                        View view = getView();
                        if (view == null) {
                            // The view is gone when the result arrives after it was destroyed, so
                            // the result is dropped and the cached list stays empty.
                            return;
                        }
                        // A null or empty list hides the whole banner instead of showing an empty
                        // carousel.
                        if (CollectionUtils2.isEmptyCollection(images)) {
                            view.setVisibility(View.GONE);
                        } else {
                            PositionIdBannerFragment.this.images.addAll(images);
                            view.setVisibility(View.VISIBLE);
                            ADBean adBean = toAdBean(images);
                            setData(adBean, positionId);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        View view = getView();
                        if (view != null) {
                            // A failed load hides the banner; the list cleared before the request
                            // stays empty.
                            view.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wealth_ads_home_banner;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Missing keys fall back to Bundle defaults, 0 for the ints and 0f for the ratio.
        positionId = bundle.getInt("position_id");
        marginTop = bundle.getInt("margin_top");
        marginBottom = bundle.getInt("margin_bottom");
        ratio = bundle.getFloat("ratio");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here keeps the observer from touching the fragment after destruction.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts hidden, so nothing shows until a non-empty result sets the view to VISIBLE.
        requireView().setVisibility(View.GONE);
        ScaleFrameLayout scaleFrameLayout = requireView().findViewById(R.IdRes2.scaleFrameLayout);
        if (scaleFrameLayout != null) {
            // Both the ratio and the margins are applied only when the layout contains
            // scaleFrameLayout.
            scaleFrameLayout.setRatio(ratio);

            // 动态修改margin
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) scaleFrameLayout.getLayoutParams();
            // MarginLayoutParams take pixels, so newInstance callers must pass pixel values.
            layoutParams.topMargin = marginTop;
            layoutParams.bottomMargin = marginBottom;
            scaleFrameLayout.setLayoutParams(layoutParams);
        }
        bindClickListener();
    }

    private void bindClickListener() {
        setOnBannerClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Same index guard and swallowed exceptions as onBannerPageSelected, so a click on
                // a stale page only skips tracking.
                if (images.size() > index) {
                    try {
                        TeachAdvertiseBean.ImagesBean bean = images.get(index);
                        AdsSensorManager.instance.appBannerClick("理财首页banner", 174, bean.getId() + "", bean.getTitle());
                        AdsSensorManager.instance.financingBannerLiveClick(parseLiveId(bean));
                    } catch (Exception ignored) {

                    }
                }

            }
        });
    }

    /**
     * Copies title, image URL and redirect URL, value and type for each item, keeping the list
     * order so banner indexes still match the images field.
     */
    private ADBean toAdBean(List<TeachAdvertiseBean.ImagesBean> images) {
        ADBean adBean = new ADBean();
        List<ADBean.ImagesEntity> imagesEntities = new ArrayList<>();
        for (TeachAdvertiseBean.ImagesBean imagesBean : images) {
            ADBean.ImagesEntity entity = new ADBean.ImagesEntity();
            entity.setTitle(imagesBean.getTitle());
            entity.setImageUrl(imagesBean.getImageUrl());
            entity.setRedirectUrl(imagesBean.getRedirectUrl());
            entity.setRedirectValue(imagesBean.getRedirectValue());
            entity.setRedirectType(imagesBean.getRedirectType());
            imagesEntities.add(entity);
        }
        adBean.setImages(imagesEntities);
        return adBean;
    }

    /**
     * Reads liveId from the redirect value treated as JSON, e.g. {"liveId":"42"} gives "42". A
     * null bean, a missing key or text that is not a JSON object gives "", and the parse error is
     * logged.
     */
    private String parseLiveId(TeachAdvertiseBean.ImagesBean bean) {
        if (bean == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(bean.getRedirectValue());
            return jsonObject.optString("liveId");
        } catch (JSONException e) {
            Logger.error("ccm", e.getMessage());
        }
        return "";
    }

    private void onRefreshRequested(String s, Bundle bundle) {
        // Only a bundle whose "refresh" boolean is true reloads; a missing key reads as false, and
        // the result key is not checked.
        if (bundle.getBoolean("refresh")) {
            onRefreshData();
        }
    }
}
