/*
 * Shows two broker holding-change top-ten lists, increase then reduce, stacked in one RecyclerView
 * for the tab and date passed in the arguments. When the fragment becomes visible, or the user
 * pulls to refresh, both ranking requests start, each wrapped in an Observable that emits once.
 * zip waits for both, joins the increase list and the reduce list, and hands the result to the
 * adapter. assembleRankList turns each response into a header row followed by data rows or a
 * single empty or error row. onCreateView must run initView before any load, because initView sets
 * the tab, date, rank types and adapter.
 */
package com.dordevo.positionchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.bean.BrokerTopTenBean;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.position.PositionAnalysisTracker;

@Instrumented
public class BrokerTopTenDetailFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private LoadingStatusView loadingView;
    private PtrClassicFrameLayout ptrFrame;

    private BrokerTopTenAdapter adapter;
    private DividerDecoration itemDecoration;

    /**
     * Filled from the arguments in initView; the date is passed unchanged to both ranking
     * requests.
     */
    private String date;
    /**
     * Derived from the tab: tab 0 uses 1 (increase) and 2 (reduce), and any other tab uses 3 and
     * 4.
     */
    private int increaseRankType;
    private int reduceRankType;
    private int tabPosition;

    /**
     * Reshapes one response in place: it inserts a header at index 0, then either adds one error
     * row or marks every other row as a data row. order true means the reduce list. For example,
     * tab 0 with 10 increase rows returns 11 items: a header with ranking 1, then ten type-2 rows
     * with ranking 1, and the tenth has showDivider set. An empty list with no_net gives a header
     * and a wrong-type-6 row.
     */
    private List<BrokerTopTenBean> assembleRankList(List<BrokerTopTenBean> bean,boolean order,boolean no_net) {
        if(bean == null || bean.isEmpty()) {
            bean = new ArrayList<>();
        }
        // Taken before the header is inserted, because afterwards the list is never empty.
        boolean is_empty = bean.isEmpty();
        BrokerTopTenBean head = new BrokerTopTenBean();
        head.setItemType(1);
        applyRankingType(order, head);
        bean.add(0,head);
        if(is_empty) {
            BrokerTopTenBean wrongBean = new BrokerTopTenBean();
            wrongBean.setItemType(3);
            applyRankingType(order, wrongBean);
            if(no_net) {
                wrongBean.setWrongType(6);
            } else {
                wrongBean.setWrongType(5);
            }
            bean.add(1,wrongBean);
        } else {
            // Starts at 1 to skip the header just inserted.
            for(int i=1;i<bean.size(); i++) {
                bean.get(i).setItemType(2);
                if(tabPosition == 0) {
                    if(order) {
                        //卖出
                        bean.get(i).setRankingType(2);
                    } else {
                        // Only the increase list marks its last row, since it is shown above the
                        // reduce list in the combined data.
                        if(i == bean.size()-1) {
                            bean.get(i).setShowDivider(true);
                        }
                        bean.get(i).setRankingType(1);
                    }
                } else {
                    if(order) {
                        bean.get(i).setRankingType(4);
                    } else {
                        if(i == bean.size()-1) {
                            bean.get(i).setShowDivider(true);
                        }
                        bean.get(i).setRankingType(3);
                    }
                }
            }
        }
        return bean;
    }


    /**
     * Every branch returns the same value, so the page tag and the view tracking get the same
     * filter on any tab.
     */
    private String getBrokerFilter() {
        switch (tabPosition) {
            case 0:
                return "";
            case 1:
                return "";
            default:
                return "";
        }
    }

    /**
     * Requests ten rows of the increase ranking. Success and failure each emit exactly one
     * assembled list and complete, so zip always receives a value; a failure becomes a header plus
     * a no-network row.
     */
    private void requestIncreaseRank(ObservableEmitter e) throws Exception {
        APIKt.brokerApi().queryBrokerHoldingChangeRankList(increaseRankType,date,10).subscribeOnMainThread(new ValueObserver<List<BrokerTopTenBean>>(){
            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                List<BrokerTopTenBean> beans = assembleRankList(null,false,true);
                e.onNext(beans);
                e.onComplete();
            }

            @Override
            public void onResult(@NonNull List<BrokerTopTenBean> bean) {
                List<BrokerTopTenBean> beans = assembleRankList(bean,false,false);
                e.onNext(beans);
                e.onComplete();
            }
        });
    }

    /**
     * Same as the increase request but for the reduce ranking, with order true so rows get ranking
     * type 2 or 4.
     */
    private void requestReduceRank(ObservableEmitter e) throws Exception {
        APIKt.brokerApi().queryBrokerHoldingChangeRankList(reduceRankType,date,10).subscribeOnMainThread(new ValueObserver<List<BrokerTopTenBean>>(){
            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                List<BrokerTopTenBean> beans = assembleRankList(null,true,true);
                e.onNext(beans);
                e.onComplete();
            }

            @Override
            public void onResult(@NonNull List<BrokerTopTenBean> bean) {
                List<BrokerTopTenBean> beans = assembleRankList(bean,true,false);
                e.onNext(beans);
                e.onComplete();
            }
        });
    }

    /**
     * zip pairs the single emission from each request, so apply runs once per load, only after
     * both responses arrive, and always puts the increase block before the reduce block.
     */
    private void loadRankData() {
        Observable.zip(Observable.create(this::requestIncreaseRank),
                Observable.create(this::requestReduceRank),
                new BiFunction<List<BrokerTopTenBean>, List<BrokerTopTenBean>, Boolean>(){
                    @Override
                    public Boolean apply(List<BrokerTopTenBean> beans, List<BrokerTopTenBean> beans2) throws Exception {
                        loadingView.success();
                        List<BrokerTopTenBean> beanList = new ArrayList<>();
                        beanList.addAll(beans);
                        beanList.addAll(beans2);
                        adapter.replaceData(beanList);
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
            }
        });
    }

    /**
     * Used for both the header and the error row; it applies the same tab and order mapping as the
     * data-row loop in assembleRankList.
     */
    private void applyRankingType(boolean order, BrokerTopTenBean wrongBean) {
        if(tabPosition == 0) {
            if (order) {
                wrongBean.setRankingType(2);
            } else {
                wrongBean.setRankingType(1);
            }
        } else {
            if (order) {
                wrongBean.setRankingType(4);
            } else {
                wrongBean.setRankingType(3);
            }
        }
    }

    /**
     * The keys written here are the ones initView reads; a fragment created without them falls
     * back to tab 0.
     */
    public static Bundle config(int tabPosition,String date) {
        Bundle bundle = new Bundle();
        bundle.putInt("top_ten_tab_position",tabPosition);
        bundle.putString("top_ten_date",date);
        return bundle;
    }

    /**
     * If there are no arguments, tabPosition stays 0 and date stays null; if the keys are missing,
     * the defaults are 0 and an empty date.
     */
    private void initView(){

        if(getArguments() != null) {
            tabPosition = getArguments().getInt("top_ten_tab_position",0);
            date = getArguments().getString("top_ten_date","");
        }
        if(tabPosition == 0) {
            increaseRankType = 1;
            reduceRankType = 2;
        } else {
            increaseRankType = 3;
            reduceRankType = 4;
        }

        LinearLayoutManager llm = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(llm);
        adapter = new BrokerTopTenAdapter(activity,new ArrayList<>());
        adapter.setPageTag(getBrokerFilter());
        itemDecoration = new DividerDecoration.DividerBuilder(1).setShowLast(true).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Stops horizontal drags from starting a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list can no longer scroll up, that is,
                // when it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header closes as soon as the requests start; the list updates later,
                // when both responses have arrived.
                loadRankData();
                frame.refreshComplete();
            }
        });
    }



    /**
     * Each time the page becomes visible it shows the loading state and reloads. The view-tracking
     * call runs on both the show and the hide change.
     */
    @Override
    protected void notifyVisible(boolean isVisible) {
        if(isVisible) {
            loadingView.loading();
            loadRankData();
        }
        PositionAnalysisTracker.trackBrokerChangeView(getBrokerFilter());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.pc_fragment_broker_top_ten_detail,container,false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_broker_top_ten_detail, container, false);
        }
        // The views must be looked up before initView, which configures the list and the pull
        // frame.
        recyclerView = root.findViewById(R.id.broke_ten_detail_recyclerView);
        loadingView = root.findViewById(R.id.loadingView);
        ptrFrame = root.findViewById(R.id.broker_ten_ptr);
        initView();
        return root;
    }
}
