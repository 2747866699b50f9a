/*
 * Builds a warrant-centre page with a banner child fragment above a four-column grid of entry
 * tiles, wrapped in a pull-to-refresh frame. initMainView builds the tiles from two parallel
 * resource arrays and numbers them from 1. It then calls loadBannerImage, which fetches an
 * advertisement and copies its first image's redirect URL onto tile 7. The adapter hides tile 7
 * until that URL is present. Tapping a tile routes by its index to a list screen, a fragment, a
 * score screen or a URL, then logs analytics under the tile's area name.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.dordevo.warrant.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.network.rx.HttpLoadStatusObserver;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.market.MortgageEntity;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.analytics.Analytics;
import app.api2.ApiProvider;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * function: 牛熊证行情界面
 **/
@Instrumented
public class WarrantDataFragment extends LazyFragment {

    /**
     * Fetches the advertisement for slot 184 and writes the first image's redirect URL into every
     * entry whose index is 7. It changes the entries in the list it is given, which is the list
     * already passed to the adapter, and then asks the adapter to redraw.
     */
    private void loadBannerImage(List<MortgageEntity> bannerData, HeaderFooterAdapter<MortgageEntity> adapter) {
        ApiProvider.getHomeApi()
                .fetchTeachAdvertise(184)
                .execute(new HttpLoadStatusObserver<TeachAdvertiseBean>() {
                    @Override
                    public void onStart(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onResult(@NonNull TeachAdvertiseBean teachAdvertiseBean) {
                        List<TeachAdvertiseBean.ImagesBean> images = teachAdvertiseBean.getImages();
                        if (!CollectionUtils2.isEmptyCollection(images)) {
                            if (images.size() > 0) {
                                // An empty bannerData makes this loop do nothing. The notify call
                                // below then gets position -1.
                                for (int i = 0; i < bannerData.size(); i++) {
                                    if (bannerData.get(i).getIndex() == 7) {
                                        bannerData.get(i).setRedirectUrl(images.get(0).getRedirectUrl());
                                    }
                                }
                                // Only the last position is refreshed. With seven names and seven
                                // icons, the index-7 tile is built from the seventh element and
                                // sits at position 6, which is the last one.
                                adapter.notifyItemChanged(bannerData.size() - 1);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 初始化主要view
     */
    private void initMainView(View root) {

        // banner
        Fragment bannerFragment = Fragment.instantiate(activity, WarrantBannerFragment.class.getName());
        // Puts the banner fragment in place with an asynchronous commit, so it attaches after this
        // method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.containerWarrantBanner, bannerFragment).commit();
        NestedScrollView scrollView = root.findViewById(R.id.scroll_view);
        scrollView.setSmoothScrollingEnabled(true);
        PtrClassicFrameLayout ptr = root.findViewById(R.id.ptr_frame);
        ptr.setLastUpdateTimeRelateObject(this);
        // Stops horizontal swipes inside the content from starting a pull.
        ptr.disableWhenHorizontalMove(true);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh at once. A pull shows the header but reloads nothing on this
                // page.
                ptr.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the NestedScrollView, not the frame's own content
                // view, is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }
        });


        RecyclerView rvWarrant = root.findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvWarrant.setLayoutManager(mLayoutManager);


        HeaderFooterAdapter<MortgageEntity> headerFooterAdapter = new HeaderFooterAdapter<MortgageEntity>(getActivity(), R.layout.item_market_warrant_data) {
            @Override
            protected void convert(ItemViewHolder holder, MortgageEntity data) {
                TextView tvItem = (TextView) holder.findView(R.id.item_tv);
                tvItem.setCompoundDrawablesRelativeWithIntrinsicBounds(0, data.getDrawableID(), 0, 0);
                tvItem.setText(data.getName());

                // Holders are reused, so visibility is reset to VISIBLE first. Without this, a
                // holder that was hidden for tile 7 would stay hidden when it is bound to another
                // tile.
                holder.getItemView().setVisibility(View.VISIBLE);
                // Tile 7 stays GONE until loadBannerImage supplies a redirect URL and this item is
                // rebound.
                if (data.getIndex() == 7) {
                    if (TextUtils.isEmpty(data.getRedirectUrl())) {
                        holder.getItemView().setVisibility(View.GONE);
                    }
                }

                holder.getItemView().setOnClickListener(v -> onItemClick(data, v));

            }

            @SensorsDataInstrumented
            private void onItemClick(MortgageEntity data, View v) {
                // MethodInfo.onClickEventEnter pairs with onClickEventEnd at the end of this
                // method and brackets the whole click handling.
                MethodInfo.onClickEventEnter(v, getClass());
                Intent intent = new Intent();
                String areaName = "";
                // Each case sets areaName for the analytics calls below. An index outside 1 to 7
                // starts nothing and logs an empty area name.
                switch (data.getIndex()) {
                    // Cases 1 to 3 open the same list activity. They pass the tile index as the
                    // "index" extra, plus the page-content bundle read from the host activity.
                    case 1: //轮证精选
                    case 2: //贴价轮证
                    case 3:
                        Bundle args = PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity));
                        intent.setClass(getActivity(), WarrantListActivity.class);
                        intent.putExtra("index", data.getIndex());
                        intent.putExtras(args);
                        startActivity(intent);
                        if (data.getIndex() == 1) {
                            areaName = "轮证精选";
                        } else if (data.getIndex() == 2) {
                            areaName = "贴价轮证";
                        } else if (data.getIndex() == 3) {
                            areaName = "末日轮";
                        }
                        break;
                    case 4://即将上市的牛熊证
                        intent.setClass(getActivity(), IssuingWarrantsFragment.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putBoolean("issuing_warrant_with_search", true);
                        // Case 4 is started through CommonActivity's builder. It passes a bundle
                        // flag for search and asks for a title bar.
                        new CommonActivity.ActivityBuilder()
                                .setTargetClass(IssuingWarrantsFragment.class)
                                .setBundle(mbundle)
                                .setTitleBar(true)
                                .start(getActivity());
                        areaName = "即将上市";
                        break;
                    case 5: //牛熊证质素评分
                        intent.setClass(getActivity(), MarketMakerScoreActivity.class);
                        startActivity(intent);
                        areaName = "质素评分";
                        break;
                    case 6:
                        areaName = "轮证课堂";
                        // The course tile opens a URL taken from the app configuration, not from
                        // the tile data.
                        ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().warrantsEducation);
                        break;
                    case 7://跳转广告链接
                        areaName = "每日精选";
                        // The ad tile opens the URL copied in by loadBannerImage. This is the last
                        // case, so it needs no break.
                        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
                }
                EventTracker2.logEventArgs("DerivativesCente_functionsClicks", "轮证中心-即将上市轮证列表入口", new String[][]{{"para", areaName}});
                Analytics.trackFunctionZoneClick(areaName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        rvWarrant.setAdapter(headerFooterAdapter);

        List<MortgageEntity> dataBeans = new ArrayList<>();
        // Names and icons are two parallel resource arrays. Element i of each becomes one tile
        // with index i + 1.
        String[] TYPE = getResources().getStringArray(R.array.warrant_type);

        TypedArray resourceId = getActivity().getResources().obtainTypedArray(R.array.warrant_tab_icon);
        // Tiles are built only when both arrays have the same length. For example, 7 names and 7
        // icons give tiles with indexes 1 to 7. On a length mismatch the grid is empty, but the
        // banner request still runs.
        if (TYPE.length == resourceId.length()) {
            for (int i = 0; i < TYPE.length; i++) {
                MortgageEntity mMortgageEntity = new MortgageEntity();
                mMortgageEntity.setName(TYPE[i]);
                // If the icon entry is not a resource, getResourceId returns the default 0, and
                // the tile shows no top drawable.
                mMortgageEntity.setDrawableID(resourceId.getResourceId(i, 0));
                mMortgageEntity.setIndex(i + 1);
                dataBeans.add(mMortgageEntity);
            }

        }
        // TypedArray must be recycled after reading. This happens whether or not the lengths
        // matched.
        resourceId.recycle();
        headerFooterAdapter.setData(dataBeans);
        // Runs after setData, so the URL lands on the entries the adapter is showing.
        loadBannerImage(dataBeans, headerFooterAdapter);
    }


    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // The page view is recorded on every visibility change, whether visible is true or false.
        Analytics.trackPageView("轮证中心");
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "轮证中心";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View v;
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.warrant_data_layout, null);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.warrant_data_layout, null);
        }
        initMainView(v);
        return v;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Font adjustment is applied to this fragment before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }
}
