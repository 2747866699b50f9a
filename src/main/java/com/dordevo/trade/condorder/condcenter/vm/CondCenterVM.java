/*
 * Builds a fixed list of conditional-order types and fills several LiveData holders with remote
 * data for the UI to observe: tutorial and guide images, strategy tips, two single ad items,
 * targeted ads, fit-grid stocks and guide records. loadData first fills the condition list
 * synchronously and then starts the asynchronous requests, ending with the whitelist check. That
 * order matters: the whitelist callback can only append the combination entry to a list that is
 * already populated. Rx requests pass their Disposable to the inherited addToComposite in onStart.
 * loadGuideFinishes is not part of loadData, so callers must invoke it separately.
 */
package com.dordevo.trade.condorder.condcenter.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.api2.ApiProvider;
import app.api2.WhiteListManager;
import app.invest.InvestTipProvider;
import app.network.ResponseCallback;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.condcenter.data.CondCenterConditionsBean;
import com.dordevo.trade.condorder.condcenter.data.CondNewGuideFinishBean;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondCenterConditionsAdapter;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.network.rx.HttpLoadStatusObserver;
import com.draledor.stock.bean.ADTargetBean;
import com.draledor.stock.condorder.data.bean.FitGridStockBean;
import com.draledor.stock.condorder.data.bean.FitGridStockListBean;
import com.draledor.viewmodel.InitLoadVM;

import api2.TradeApiFactory;
import api2.TradeRequests;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CondCenterVM extends InitLoadVM {

    /**
     * The two ad holders carry a single item each and may hold null; every other holder carries a
     * list, and most are set to null when their request fails.
     */
    private MutableLiveData<List<CondNewGuideFinishBean>> newGuideFinishList;
    private MutableLiveData<List<CondCenterConditionsBean>> conditionList;
    private MutableLiveData<List<CondUseStrategyListBean.UseStrategyBean>> useStrategyList;
    private MutableLiveData<ADImgesBean.DataBean> topAdData;
    private MutableLiveData<ADImgesBean.DataBean> bottomAdData;

    private MutableLiveData<List<TeachAdvertiseBean.ImagesBean>> guideAdImages;
    private MutableLiveData<List<TeachAdvertiseBean.ImagesBean>> tutorialImages;
    private MutableLiveData<List<ADTargetBean>> targetAdList;
    private MutableLiveData<List<FitGridStockBean>> fitGridStockList;

    private boolean pending = false;

    public CondCenterVM(@NonNull @NotNull Application application) {
        super(application);
        newGuideFinishList = new MutableLiveData<>();
        conditionList = new MutableLiveData<>();
        useStrategyList = new MutableLiveData<>();
        topAdData = new MutableLiveData<>();
        bottomAdData = new MutableLiveData<>();
        guideAdImages = new MutableLiveData<>();
        tutorialImages = new MutableLiveData<>();
        targetAdList = new MutableLiveData<>();
        fitGridStockList = new MutableLiveData<>();
    }

    /**
     * The whitelist answer arrives through a callback, so the combination entry can show up after
     * the default list has already been delivered to observers.
     */
    private void queryCombinationEnabled() {
        WhiteListManager.checkBiz44(enabled -> addCombinationCondition(enabled));
    }

    /**
     * Id 16 is used both as the bean id and as the key for the adapter's title lookup, and the
     * entry gets no label.
     */
    private CondCenterConditionsBean createCombinationCondition() {
        return new CondCenterConditionsBean(16,
                R.drawable.ts_bg_condition_orders_combination_sketch,
                null,
                CondCenterConditionsAdapter.getCondInfoTitle(16), "COMBINATION");
    }

    // The combination entry is only appended to an already populated condition list.
    private void addCombinationCondition(boolean enabled) {
        if (enabled) {
            // getValue returns the same list instance that loadDefaultConditions stored, so the
            // entry is added to that list in place and then re-published. postValue can be called
            // off the main thread, unlike setValue.
            List<CondCenterConditionsBean> list = conditionList.getValue();
            if (!CollectionUtils2.isEmptyCollection(list)) {
                list.add(createCombinationCondition());
                conditionList.postValue(list);
            }
        }
    }

    /**
     * Entries appear in insertion order, not id order, so id 11 is shown before id 4. Each bean's
     * id is also passed to getCondInfoTitle to get its title. Only ids 1, 3, 5 and 10 get a label
     * string, and the rest pass null.
     */
    public void loadDefaultConditions() {
        List<CondCenterConditionsBean> data = new ArrayList<>();
        data.add(new CondCenterConditionsBean(1,
                R.drawable.ts_bg_condition_orders_price_sketch,
                ResourceUtils.getStringById(R.string.ts_cond_label_hot),
                CondCenterConditionsAdapter.getCondInfoTitle(1), "ARRIVAL_PRICE"));

        data.add(new CondCenterConditionsBean(2,
                R.drawable.ts_bg_condition_orders_time_sketch,
                null,
                CondCenterConditionsAdapter.getCondInfoTitle(2), "GOOD_AFTER_TIME"));


        data.add(new CondCenterConditionsBean(3,
                R.drawable.ts_bg_condition_orders_bracket_sketch,
                ResourceUtils.getStringById(R.string.ts_cond_label_for_position),
                CondCenterConditionsAdapter.getCondInfoTitle(3), "BRACKET"));

        data.add(new CondCenterConditionsBean(5,
                R.drawable.ts_bg_condition_orders_trailing_stop_sketch,
                ResourceUtils.getStringById(R.string.ts_cond_label_for_position),
                CondCenterConditionsAdapter.getCondInfoTitle(5), "TRAILING_STOP"));


        data.add(new CondCenterConditionsBean(11,
                R.drawable.ts_bg_condition_orders_trailing_stop_buy_sketch,
                null,
                CondCenterConditionsAdapter.getCondInfoTitle(11), "TRAILING_STOP_BUY"));

        data.add(new CondCenterConditionsBean(4,
                R.drawable.ts_bg_condition_orders_pegged_sketch,
                null,
                CondCenterConditionsAdapter.getCondInfoTitle(4), "PEGGED_TO_STOCK"));

        data.add(new CondCenterConditionsBean(10,
                R.drawable.ts_bg_condition_orders_gridex_sketch,
                ResourceUtils.getStringById(R.string.ts_cond_label_shock_strategy),
                CondCenterConditionsAdapter.getCondInfoTitle(10), "GRIDEX"));

        // setValue publishes the list immediately, so a later addCombinationCondition call finds
        // it populated.
        conditionList.setValue(data);
    }

    public MutableLiveData<List<TeachAdvertiseBean.ImagesBean>> getTutorialImages() {
        return tutorialImages;
    }

    public MutableLiveData<List<CondCenterConditionsBean>> getConditions() {
        return conditionList;
    }

    public MutableLiveData<List<TeachAdvertiseBean.ImagesBean>> getGuideAdImages() {
        return guideAdImages;
    }

    public MutableLiveData<List<ADTargetBean>> getTargetAds() {
        return targetAdList;
    }

    public MutableLiveData<List<FitGridStockBean>> getFitGridStocks() {
        return fitGridStockList;
    }

    public MutableLiveData<List<CondNewGuideFinishBean>> getGuideFinishes() {
        return newGuideFinishList;
    }

    public MutableLiveData<ADImgesBean.DataBean> getTopAd() {
        return topAdData;
    }

    public MutableLiveData<ADImgesBean.DataBean> getBottomAd() {
        return bottomAdData;
    }

    public MutableLiveData<List<CondUseStrategyListBean.UseStrategyBean>> getUseStrategies() {
        return useStrategyList;
    }

    /**
     * fetchTeachAdvertise serves both image lists and differs only in the number passed (122 here,
     * 124 in loadGuideAdImages); each result goes to its own holder.
     */
    public void loadTutorialImages() {
        ApiProvider.getHomeApi().fetchTeachAdvertise(122).subscribe(new HttpLoadStatusObserver<TeachAdvertiseBean>() {
            @Override
            public void onResult(@NonNull TeachAdvertiseBean bean) {
                List<TeachAdvertiseBean.ImagesBean> images = bean.getImages();
                tutorialImages.setValue(images);
            }

            @Override
            public void onFailed(String errMsg, String failCode) {
                super.onFailed(errMsg, failCode);
                // Setting null on failure still notifies observers, so the UI can tell a failed
                // load from one that is still pending.
                tutorialImages.setValue(null);
            }

            @Override
            public void onStart(@NonNull Disposable d) {
                addToComposite(d);
            }
        });
    }

    public void loadGuideAdImages() {
        ApiProvider.getHomeApi().fetchTeachAdvertise(124).subscribe(new HttpLoadStatusObserver<TeachAdvertiseBean>() {
            @Override
            public void onResult(@NonNull TeachAdvertiseBean bean) {
                List<TeachAdvertiseBean.ImagesBean> images = bean.getImages();
                guideAdImages.setValue(images);
            }

            @Override
            public void onFailed(String errMsg, String failCode) {
                super.onFailed(errMsg, failCode);
                guideAdImages.setValue(null);
            }

            @Override
            public void onStart(@NonNull Disposable d) {
                addToComposite(d);
            }
        });
    }

    public void loadTargetAds() {
        // This uses a plain callback rather than an Rx subscription, so no Disposable is
        // registered. Only onResult is overridden, and no other path here touches targetAdList.
        TradeRequests.fetchPushAds(87, new ResponseCallback<List<ADTargetBean>>() {
            @Override
            public void onResult(List<ADTargetBean> adTargetBeans) {
                targetAdList.setValue(adTargetBeans);
            }
        });
    }

    public void loadFitGridStocks() {
        // The markets are passed as one comma-separated string of three codes. On success only the
        // stock list inside the response is published.
        TradeApiFactory.marketDataApi()
                .queryFitGridStocks("2", "HK,US,CN")
                .subscribe(new HttpLoadStatusObserver<FitGridStockListBean>() {
                    @Override
                    public void onFailed(String errMsg, String failCode) {
                        super.onFailed(errMsg, failCode);
                        fitGridStockList.setValue(null);
                    }

                    @Override
                    public void onStart(@NonNull @NotNull Disposable d) {
                        addToComposite(d);
                    }

                    @Override
                    public void onResult(@NonNull @NotNull FitGridStockListBean fitGridStockListBean) {
                        List<FitGridStockBean> list = fitGridStockListBean.getStockList();
                        fitGridStockList.setValue(list);
                    }
                });
    }

    public void loadGuideFinishes() {
        TradeApiFactory.portfolioApi()
                .queryLastGuideRecord(1)
                .subscribe(new HttpLoadStatusObserver<List<CondNewGuideFinishBean>>() {
                    @Override
                    public void onFailed(String errMsg, String failCode) {
                        // Unlike the other loaders, a failure here leaves newGuideFinishList at
                        // its previous value.
                        super.onFailed(errMsg, failCode);
                    }

                    @Override
                    public void onStart(@NonNull Disposable d) {
                        addToComposite(d);
                    }

                    @Override
                    public void onResult(@NonNull List<CondNewGuideFinishBean> beanList) {
                        newGuideFinishList.setValue(beanList);
                    }
                });
    }

    public void loadTopAd() {
        // The tip callback's argument is nullable, so topAdData can be set to null when there is
        // no tip. loadBottomAd works the same way with 130 and bottomAdData.
        InvestTipProvider.getInstance().queryTip(129, new InvestTipProvider.TipCallback() {
            @Override
            public void onTip(@Nullable ADImgesBean.DataBean dataBean) {
                topAdData.setValue(dataBean);
            }
        });
    }

    public void loadUseStrategies() {
        TradeApiFactory.portfolioApi()
                .queryRecommendTips(1)
                .subscribe(new HttpLoadStatusObserver<CondUseStrategyListBean>() {
                    @Override
                    public void onResult(@NonNull CondUseStrategyListBean bean) {
                        useStrategyList.setValue(bean.getTips());
                    }

                    @Override
                    public void onFailed(String errMsg, String failCode) {
                        super.onFailed(errMsg, failCode);
                        useStrategyList.setValue(null);
                    }

                    @Override
                    public void onStart(@NonNull Disposable d) {
                        addToComposite(d);
                    }
                });
    }

    public void loadBottomAd() {
        InvestTipProvider.getInstance().queryTip(130, new InvestTipProvider.TipCallback() {
            @Override
            public void onTip(@Nullable ADImgesBean.DataBean dataBean) {
                bottomAdData.setValue(dataBean);
            }
        });
    }

    /**
     * loadDefaultConditions must stay first: it is the only synchronous step, and
     * queryCombinationEnabled depends on the list it sets.
     */
    @Override
    public void loadData() {
        loadDefaultConditions();
        loadTutorialImages();
        loadUseStrategies();
        loadTopAd();
        loadGuideAdImages();
        loadBottomAd();
        loadTargetAds();
        loadFitGridStocks();
        // Runs last because its callback reads the condition list set at the start of this method.
        queryCombinationEnabled();
    }
}
