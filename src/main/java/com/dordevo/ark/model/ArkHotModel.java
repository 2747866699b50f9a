/*
 * Loads market entries, tag lists, a hot list and share data from APIKt.transEXtUrlApi and
 * publishes each through LiveData. Market and hot-list entries are then enriched by the quote
 * API's simple-snapshot query, which takes a JSON array of securityCode and dataType pairs.
 * Matching snapshots overwrite price and percent fields in the same objects. refreshPrices does
 * nothing until loadMarketInfo has stored a list, and priced market entries reach observers only
 * as a banner object. setValue is only valid on the main thread, so the observers' callbacks must
 * be delivered there.
 */
package com.dordevo.ark.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.DecorationBannnerBean;
import com.dordevo.ark.bean.EtfTagBean;
import com.dordevo.ark.bean.HotBean;
import com.dordevo.ark.bean.MarketBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.ark.share.TrackBean;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

import app.api2.ApiProvider;
import app.finance.PercentCalculator;
import callback.BaseBeanObserver;
import callback.ResultObserver;
import user.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ArkHotModel extends ViewModel {

    /**
     * Has no getter, so observers receive these entries only through bannerData, once
     * refreshPrices has priced all of them.
     */
    private MutableLiveData<List<MarketBean.Content>> marketList = new MutableLiveData<>();
    private MutableLiveData<List<String>> etfTags = new MutableLiveData<>();
    private MutableLiveData<List<HotBean.Content>> hotList = new MutableLiveData<>();
    private MutableLiveData<String> updateTime = new MutableLiveData<>();
    private MutableLiveData<DecorationBannnerBean> bannerData = new MutableLiveData<>();
    private MutableLiveData<TrackBean> shareData = new MutableLiveData<>();

    public MutableLiveData<List<HotBean.Content>> getHotList() {
        return hotList;
    }

    public MutableLiveData<TrackBean> getShareData() {
        return shareData;
    }

    public MutableLiveData<String> getUpdateTime() {
        return updateTime;
    }

    public void loadMarketInfo() {
        APIKt.transEXtUrlApi().queryetfMarketInfo().subscribe(new BaseBeanObserver<MarketBean>() {
            @Override
            public void onResult(@NonNull @NotNull MarketBean marketBean) {
                // Must be stored before refreshPrices runs, because refreshPrices reads the list
                // back from this LiveData.
                marketList.setValue(marketBean.getDataList());
                refreshPrices(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // An empty list rather than null lets a later refreshPrices call pass its null
                // guard; the list is not priced here.
                marketList.setValue(new ArrayList<>());
            }
        });
    }

    /**
     * refreshNow does not change the query; it is only copied into the published
     * DecorationBannnerBean.
     */
    public void refreshPrices(boolean refreshNow) {
        if (marketList.getValue() == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // A JSONException is swallowed, so the query goes out with whatever pairs were added
        // before it.
        try {
            for (MarketBean.Content content : marketList.getValue()) {
                JSONObject object = new JSONObject();
                object.put("securityCode", content.getStockCode());
                object.put("dataType", content.getDataType());
                jsonArray.put(object);
            }
        } catch (JSONException e) {
        }
        ApiProvider.getStockQuoteApi()
                .querySimpleSnapshots(JSONArrayInstrumentation.toString(jsonArray))
                .subscribe(new ResultObserver<List<SimpleSnapshotResp>>() {

                    @Override
                    public void onResult(@NonNull List<SimpleSnapshotResp> simpleSnapshotResps) {
                        List<MarketBean.Content> contents = new ArrayList<>();
                        // Reads marketList again when the response arrives, so if loadMarketInfo
                        // has replaced the list in the meantime, the snapshots are matched against
                        // the newer entries.
                        for (MarketBean.Content content : marketList.getValue()) {
                            for (SimpleSnapshotResp resp : simpleSnapshotResps) {
                                // Both types are joined to an empty string first, so they are
                                // compared as text; the type and the code must both match.
                                if (!TextUtils.equals("" + resp.getDataType(), "" + content.getDataType())
                                        || !TextUtils.equals(resp.getSecurityCode(), content.getStockCode())) {
                                    continue;
                                }
                                // Entries change in place, so the objects in marketList carry the
                                // new values even when nothing is published.
                                content.setLastPrice(resp.getLastPrice());
                                content.setOneDayClosePercent(resp.getHighAndLowLimited());
                                content.setFiveDayClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), content.getFiveDayClose()));
                                content.setTenDayClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), content.getTenDayClose()));
                                content.setTwentyDayClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), content.getTwentyDayClose()));
                                content.setSixtyDayClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), content.getSixtyDayClose()));
                                contents.add(content);
                            }
                        }
                        // Publish only when every market item got a matching snapshot
                        if(contents.size()!= marketList.getValue().size()){
                            // With three entries and only two matched, contents has size 2 against
                            // 3, and bannerData keeps its previous value.
                            return;
                        }
                        DecorationBannnerBean decorationBannnerBean = new DecorationBannnerBean();
                        decorationBannnerBean.setRefreshNow(refreshNow);
                        decorationBannnerBean.setModules(contents);
                        bannerData.setValue(decorationBannnerBean);
                    }
                });
    }

    public void loadEtfTags() {
        APIKt.transEXtUrlApi().queryetfTagList().subscribe(new BaseBeanObserver<EtfTagBean>() {


            @Override
            public void onResult(@NonNull @NotNull EtfTagBean etfTagBean) {
                if (!CollectionUtils2.isEmptyCollection(etfTagBean.getEtfTagList())) {
                    // A label for all tags goes in front only when there are two or more tags, so
                    // ["A","B"] becomes [all,"A","B"] while ["A"] is left as is. The insertion
                    // changes the list itself, so it must be mutable.
                    if(etfTagBean.getEtfTagList().size() > 1) {
                        etfTagBean.getEtfTagList().add(0, ResourceUtils.getStringById(R.string.all));
                    }
                    // Written after the insertion, so the cached JSON already includes the label
                    // and the failure path publishes it unchanged.
                    UserSettings.getInstance().putValue("CACHE_ETFTAG", FastJsonInstrumentation.toJSONString(etfTagBean.getEtfTagList()));
                }
                // Published even when null or empty, although such a list is not cached.
                etfTags.setValue(etfTagBean.getEtfTagList());
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                try {
                    // If the cache is empty, unreadable or has no tags, etfTags keeps its previous
                    // value.
                    List<String> content = FastJsonInstrumentation.parseObject(UserSettings.getInstance().getValue("CACHE_ETFTAG", ""), List.class);
                    if (!CollectionUtils2.isEmptyCollection(content)) {
                        etfTags.setValue(content);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * flag is passed to the query and also chooses below how closePercent is filled.
     */
    public void loadHotList(String etfTag, String flag, String timeRange) {
        APIKt.transEXtUrlApi().querythermodynamicDiag(etfTag, flag, timeRange).subscribe(new BaseBeanObserver<HotBean>() {

            @Override
            public void onResult(@NonNull @NotNull HotBean hotBean) {
                // updateTime keeps its previous value when the response carries none.
                if (!TextUtils.isEmpty(hotBean.getUpdateTime())) {
                    updateTime.setValue(hotBean.getUpdateTime());
                }
                JSONArray jsonArray = new JSONArray();
                try {
                    for (HotBean.Content content : hotBean.getDataList()) {
                        JSONObject object = new JSONObject();
                        object.put("securityCode", content.getStockCode());
                        object.put("dataType", content.getDataType());
                        jsonArray.put(object);
                    }
                } catch (JSONException e) {
                }
                ApiProvider.getStockQuoteApi()
                        .querySimpleSnapshots(JSONArrayInstrumentation.toString(jsonArray))
                        .subscribe(new ResultObserver<List<SimpleSnapshotResp>>() {

                            @Override
                            public void onResult(@NonNull List<SimpleSnapshotResp> simpleSnapshotResps) {
                                List<HotBean.Content> contents = new ArrayList<>();
                                for (HotBean.Content content : hotBean.getDataList()) {
                                    for (SimpleSnapshotResp resp : simpleSnapshotResps) {
                                        // Data types are compared directly here, not as text as in
                                        // refreshPrices.
                                        if (resp.getDataType() != content.getDataType()
                                                || !TextUtils.equals(resp.getSecurityCode(), content.getStockCode())) {
                                            continue;
                                        }
                                        content.setLastPrice(resp.getLastPrice());
                                        // For flag "1", the snapshot's high-and-low-limited value
                                        // is stored as is, the same value refreshPrices uses for
                                        // the one-day percent. Otherwise the percent is computed
                                        // from the last price against the entry's own close.
                                        if (TextUtils.equals(flag, "1")) {
                                            content.setClosePercent(resp.getHighAndLowLimited());
                                        } else {
                                            content.setClosePercent(PercentCalculator.calculatePercentChange(resp.getLastPrice(), content.getClose()));
                                        }
                                    }
                                    // Added outside the inner loop, so every entry is published,
                                    // priced or not; an entry without a snapshot keeps the
                                    // server's values.
                                    contents.add(content);
                                }
                                hotList.setValue(contents);
                            }
                        });

            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Only a failure of the first call clears the list; the snapshot observer
                // overrides only onResult.
                hotList.setValue(new ArrayList<>());
            }
        });

    }

    public void loadShareList() {
        APIKt.transEXtUrlApi().queryshareList().subscribe(new BaseBeanObserver<TrackBean>() {
            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Publishes null on failure, so shareData observers must handle a null TrackBean.
                shareData.setValue(null);
            }

            @Override
            public void onResult(@NonNull @NotNull TrackBean trackBean) {
                shareData.setValue(trackBean);
            }
        });

    }

    public MutableLiveData<DecorationBannnerBean> getBannerData() {
        return bannerData;
    }

    public MutableLiveData<List<String>> getEtfTags() {
        return etfTags;
    }
}
