/*
 * Shows an IPO list filtered by one sponsor or one industry, chosen by the "args_from_where"
 * argument ("from_sponsor" or "from_industry"). onCreateView embeds an IPOListedFragment whose
 * loader calls the sponsor or industry API and fills the rank line from each response. On first
 * visibility the fragment preloads the picker options: sponsor codes from the rank API, or
 * industry contacts from the local stock database. Tapping the list label opens
 * IndexBarListFragment with those options under request code 10000. onActivityResult takes the
 * pick, updates sponsorName (and code in industry mode) and refreshes the list.
 */
package com.dordevo.ipo;

import app.ipo.ApiProvider;
import app.ipo.IpoSponsorClient;
import ipo.IpoListFetcher;
import app.network.ResponseCallback;
import net.valnelor.JsonResponseCallback;
import task.TaskRunner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.fragment.IPOListedFragment;
import com.dordevo.ipo.model.SponsorInfoBean;
import com.dordevo.ipo.model.SponsorRankBean;
import com.dordevo.ipos.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.widget.scroll.Contact;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@Instrumented
public class SponsorInfoFragment extends LazyFragment {
    private int stockType;
    private String sponsorName;
    /**
     * Sent only in the industry query. In sponsor mode the list is queried by sponsorName.
     */
    private String code;
    private String fromWhere;
    /**
     * Filled asynchronously by the rank query in onFirstVisible and stays null until that
     * succeeds.
     */
    private String[] sponsorCodes;
    /**
     * Filled only in industry mode by loadIndustryContacts. onListClick checks it only for
     * emptiness.
     */
    private List<String> names = new ArrayList<>();
    private TextView sponsorNameView;
    private TextView rankView;
    private TextView listView;
    private LoadingStatusView statusView;
    private IPOListedFragment listFragment;
    /**
     * The industry options handed to the picker. Entries are appended on the main thread after the
     * database read.
     */
    List<Contact> contacts = new ArrayList<>();


    @SensorsDataInstrumented
    private void onListClick(View view){
        MethodInfo.onClickEventEnter(view, SponsorInfoFragment.class);
        // The tap is ignored while no option source has loaded. The analytics end calls still run
        // so every enter call stays paired with an end.
        if(sponsorCodes==null&& CollectionUtils2.isEmptyCollection(names)){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        List<Contact> codes = new ArrayList<>();
        // In sponsor mode each code becomes a Contact and the list is passed to the picker as JSON
        // with the sponsor type key. The industry branch passes the preloaded contacts with the
        // industry type key.
        if(StringUtils2.isEqualNonBlank(fromWhere,"from_sponsor")){
            List<String> displayList = Arrays.asList(sponsorCodes);
            codes.clear();
            for(int i=0;i<displayList.size();i++) {
                codes.add(new Contact(displayList.get(i)));
            }
            // Request code 10000 must match the check in onActivityResult.
            new CommonActivity.ActivityBuilder().setTargetClass(IndexBarListFragment.class)
                    .setBundle(IndexBarListFragment.config("indexBar_type_sponsor", FastJsonInstrumentation.toJSONString(codes)))
                    .setTitleBar(false)
                    .startFragmentForResult(this,10000);
        }else {
            codes.clear();
            codes.addAll(contacts);
            new CommonActivity.ActivityBuilder().setTargetClass(IndexBarListFragment.class)
                    .setBundle(IndexBarListFragment.config("indexBar_type_industry",FastJsonInstrumentation.toJSONString(codes)))
                    .setTitleBar(false)
                    .startFragmentForResult(this,10000);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
    /**
     * Builds the arguments that onCreate reads back. code may be null; it is used only by the
     * industry query.
     */
    public static Bundle config(int stockType, String sponsor_name, @Nullable String code, String fromWhere){
        Bundle bundle = new Bundle();
        bundle.putInt("stockType",stockType);
        bundle.putString("sponsor_name",sponsor_name);
        bundle.putString("args_code",code);
        bundle.putString("args_from_where",fromWhere);
        return bundle;
    }

    @Override
    protected void onFirstVisible() {
        // With any other fromWhere value nothing is preloaded, and list taps are ignored.
        if (StringUtils2.isEqualNonBlank(fromWhere,"from_sponsor")) {
            IpoSponsorClient.querySponsorRank(stockType, sponsorName, new JsonResponseCallback<SponsorRankBean>() {
                // Errors are dropped, which leaves sponsorCodes null, so list taps in sponsor mode
                // keep being ignored.
                @Override
                public void logError(String errCode, String errMsg, @Nullable Exception ex) {

                }

                @Override
                public void onResult(SponsorRankBean ret) {
                    // A null response keeps the earlier value.
                    if (ret!=null){
                        sponsorCodes = ret.data;
                    }
                }

            });
        }else if (StringUtils2.isEqualNonBlank(fromWhere,"from_industry")){
            // Runs the database read off the main thread. contacts and names fill in on the main
            // thread once it is done.
            TaskRunner.execute(this::loadIndustryContacts);
        }
    }
    /**
     * Builds local lists on the worker thread and hands them over in one main-thread post, so the
     * fields are only changed on the main thread. Each stock's display name comes from the current
     * language: simplified Chinese, then English, otherwise the traditional-Chinese name. It is
     * stored both in names and in the matching Contact field, while the Contact itself is built
     * with the stock name and wind code.
     */
    private void loadIndustryContacts(){
        List<StockBean> stockBeans = StockDao.findByDataTypes(stockType);
        List<String> names = new ArrayList<>();
        List<Contact> contacts = new ArrayList<>();
        Contact contact;
        for (StockBean bean:stockBeans) {
            contact = new Contact(bean.getStockName());
            if(LanguageUtils.isSimplifiedChineseSelected()){
                names.add(bean.getStockCnName());
                contact.setNameCn(bean.getStockCnName());
            }else if (LanguageUtils.isEnglishSelected()){
                names.add(bean.getStockEnName());
                contact.setNameEn(bean.getStockEnName());
            }else {
                names.add(bean.getStockFtName());
                contact.setNameTC(bean.getStockFtName());
            }
            contact.setCode(bean.getWindCode());
            contacts.add(contact);
        }
        // Appends instead of replacing, so each run adds its entries to what is already there.
        new Handler(Looper.getMainLooper()).post(() -> {
            this.names.addAll(names);
            this.contacts.addAll(contacts);
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Both the request code and the result code must be 10000. The picker returns the chosen
        // name under "cornerstone_name".
        if (requestCode==10000 && resultCode==10000){
            sponsorName = data.getStringExtra("cornerstone_name");
            // Only industry mode takes the returned code, because the sponsor query is keyed by
            // name alone.
            if (StringUtils2.isEqualNonBlank(fromWhere,"from_industry"))
                code = data.getStringExtra("cornerstone_code");
            sponsorNameView.setText(sponsorName);
            reloadList();
        }
    }

    /**
     * Shows the loading state on the list's empty view if the list's view exists. onRefresh then
     * runs the loader again, which reads the updated sponsorName and code. statusView is set only
     * here, so the first load skips every statusView call through the null checks.
     */
    private void reloadList(){
        View listView = listFragment.getView();
        if (listView!=null){
            statusView = listView.findViewById(R.id.sticky_empty_view);
            statusView.loading();
        }
        listFragment.onRefresh();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockType = getArguments().getInt("stockType");
        sponsorName = getArguments().getString("sponsor_name");
        code = getArguments().getString("args_code");
        fromWhere = getArguments().getString("args_from_where");
        // A blank sponsor name finishes the host activity, but the rest of onCreate still runs.
        if (TextUtils.isEmpty(sponsorName)){
            activity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Inflation goes through the APM instrumentation when an inflater is present
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.sponsor_info_fragment,container,false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.sponsor_info_fragment, container, false);
        }
        sponsorNameView = view.findViewById(R.id.tvSponsorName);
        rankView = view.findViewById(R.id.tvRank);
        listView = view.findViewById(R.id.tvList);
        RelativeLayout rlHead = view.findViewById(R.id.rl_head);
        // The header is padded for the status bar only from API level 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            StatusBarUtils.adjustForStatusBar(rlHead);
        }
        sponsorNameView.setText(sponsorName);
        if (StringUtils2.isEqualNonBlank(fromWhere,"from_sponsor")) {
            listView.setText(ResourceUtils.getStringById(R.string.ipo_sponspor_list));
        }else {
            listView.setText(ResourceUtils.getStringById(R.string.ipo_industry_list));
        }

        listView.setOnClickListener(this::onListClick);
        // The list is always created with "from_sponsor"; which API actually runs is decided by
        // the loader below from fromWhere.
        listFragment = IPOListedFragment.newInstance(stockType, "from_sponsor");
            listFragment.setLoader(new IpoListFetcher() {
                @Override
                public void fetchIpoList(int ipoType, int index, int pageSize, String field, String order, IpoListCallback callback) {
                    if (StringUtils2.isEqualNonBlank(fromWhere,"from_sponsor")) {
                        IpoSponsorClient.querySponsorInfo(ipoType, sponsorName, index, pageSize, field, order, new ResponseCallback<SponsorInfoBean>() {
                            @Override
                            public void onResult(SponsorInfoBean result) {
                                // A response that arrives after the fragment is no longer live is
                                // dropped, and the list callback is not called.
                                if (isLive()) {
                                    // A null result is reported to callback as an error.
                                    if (result != null) {
                                        if (result.basic != null) {
                                            // The rank line is filled from basic's year, company
                                            // count, high-and-low ratio (as a percentage with two
                                            // decimals), rank and total. It appears only when
                                            // basic is present.
                                            rankView.setText(SponsorInfoFragment.this.getString(R.string.ipo_sponsor_rank, result.basic.year, result.basic.totalCompany, StringUtils2.formatPercentFromRatio(result.basic.highAndLow, 2), result.basic.rank, result.basic.total));
                                            rankView.setVisibility(View.VISIBLE);
                                        }
                                        callback.onSuccess(result.stocks);
                                        if (statusView != null)
                                            statusView.success();
                                    } else {
                                        reportError(null, null, null);
                                    }
                                }
                            }

                            @Override
                            public void reportError(String errCode, String errMsg, @Nullable Exception ex) {
                                // Called by the network layer and by onResult for a null result.
                                // It reports the error to the list, hides the rank line and marks
                                // the status view as failed.
                                callback.onError(errCode,errMsg,ex);
                                rankView.setVisibility(View.GONE);
                                if (statusView != null)
                                    statusView.failed();
                            }
                        });
                    }else if (StringUtils2.isEqualNonBlank(fromWhere,"from_industry")){
                        // Industry mode queries by the industry code instead of the name, and
                        // takes the count and percentage for the rank line from the response
                        // itself.
                        ApiProvider.getStockApi().queryNewStockIndustry(code,ipoType, index, pageSize, field, order).subscribe(new BaseFragment.ValueObserver<SponsorInfoBean>() {
                            @Override
                            public void onResult(@NonNull SponsorInfoBean ret) {
                                if (isLive()) {
                                    rankView.setText(ResourceUtils.getFormattedString(R.string.qt_newstock_industry, ret.total, ret.percent));
                                    rankView.setVisibility(View.VISIBLE);
                                    callback.onSuccess(ret.stocks);
                                    if (statusView != null)
                                        statusView.success();
                                }
                            }

                            @Override
                            public void onFailed(String errCode, String msg){
                                // On failure the list gets an error with no exception, the rank
                                // line is hidden and the status view shows failed.
                                super.onFailed(errCode,msg);
                                callback.onError(errCode,msg,null);
                                rankView.setVisibility(View.GONE);
                                if (statusView != null)
                                    statusView.failed();
                            }
                        });
                    }
                }
            });
        // replace puts the list fragment into the container, so a second call would swap in the
        // new instance instead of adding a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.contentContainer,listFragment).commit();
        return view;
    }
}
