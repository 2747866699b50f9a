/*
 * Shows a paged "investment must-read" list with date header rows and controls a shared speech
 * broadcast window that reads the listed items aloud. loadFirstPage and onLoadMore fetch pages
 * through CmsRequests into dataList, and showData rebuilds the adapter's rows from that whole list
 * on a background thread. Tapping the play button asks for permission, then hands the items'
 * content ids to the BroadcastWindow singleton and starts, pauses or resumes speech. The window's
 * listener is registered again in onResume and cleared in onDestroyView. It keeps the play icon,
 * mIsPlay and the highlighted row in step with what is being spoken, and RefreshSettings remembers
 * the last spoken key between visits.
 */
package com.dordevo.headlines;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BeanCallback;
import app.voice.PermissionRationaleDialog;
import decoration.DividerDecoration;
import cms.api.CmsRequests;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.headlines.bean.InvestmentMustDateBean;
import com.dordevo.headlines.bean.InvestmentreadDataBean;
import com.dordevo.platformcomm.base.PullToRefreshAndLazyTimerFragment;
import com.dordevo.platformcomm.broadcast.BroadcastWindow;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.information.BroadCastBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import common.json.JsonParser;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import refresh.config.RefreshSettings;
import router.ProviderHub;

import org.greenrobot.eventbus.EventBus;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

@Instrumented
public class InvestmentMustReadFragment extends PullToRefreshAndLazyTimerFragment<InvestmentreadDataBean, InvestmentMustReadAdapter> {
    private LinearLayoutManager layoutManager;
    private DividerDecoration itemDecoration;
    private InvestmentMustReadAdapter mustReadAdapter;
    /**
     * Dates that already have a header row. It is cleared on each showData run, so headers are
     * rebuilt from the full list every time.
     */
    private final List<String> dataTimes= new ArrayList<>();
    private ImageView play;
    private LinearLayout playRoot;
    private RefreshSettings mRefreshSettings;
    private BroadcastWindow mBroadcastWindow;
    private String tabTitle;
    /**
     * Index of the next page to request. loadFirstPage fetches page 0 and then sets it to 1, and
     * onLoadMore advances it only when a page comes back non-empty.
     */
    private int pageIndex=0;
    /**
     * Mirrors whether speech is playing. It is set by the window listener, by the adapter's
     * ActionListener and by onResume, and it decides between pausing and starting in
     * audioPermission.
     */
    private boolean mIsPlay;
    /**
     * Last dataKey pushed to the adapter's selection, used to skip redundant refreshes.
     */
    private String id;
    @SuppressLint("CheckResult")
    private void showData(List<InvestmentreadDataBean> data) {
        // Insert a date header item before the first entry of every date
        final List<InvestmentreadDataBean> items = data == null ? null : new ArrayList<>(data);
        // The list is copied before the work moves to the io thread, so later changes to dataList
        // cannot race with this loop. For dates A, A, B, the rows become header A, item, item,
        // header B, item. Because contains checks every date seen so far, a date that reappears
        // later gets no second header. If data is null, nothing is emitted and the adapter keeps
        // its old rows.
        Observable.create((ObservableOnSubscribe<List<InvestmentreadDataBean>>) e -> {
            if (items != null) {
                List<InvestmentreadDataBean> newData = new ArrayList<>();
                dataTimes.clear();
                for (int i = 0; i < items.size(); i++) {
                    String time = items.get(i).dateStr;
                    if (!dataTimes.contains(time)) {
                        dataTimes.add(time);
                        InvestmentreadDataBean dateHeader = new InvestmentreadDataBean();
                        dateHeader.setItemType(1);
                        dateHeader.dateStr = time;
                        newData.add(dateHeader);
                    }
                    // Each entry is cloned, so the rows handed to the adapter are separate objects
                    // from those in dataList.
                    InvestmentreadDataBean itemCopy = (InvestmentreadDataBean) items.get(i).clone();
                    newData.add(itemCopy);
                }
                e.onNext(newData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mustReadAdapter.replaceData(list));
    }
    private void audioPermission(){
        AndPermission.with(getActivity()).overlay().rationale(new PermissionRationaleDialog()).onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                EventTracker2.logEventArgs("Live_voice", "语音播放按钮点击数", new String[][]{{"from",
                        "投资必读详情页"}});
                // The window may not have been fetched yet if this runs before onResume.
                if (mBroadcastWindow==null){
                    mBroadcastWindow = BroadcastWindow.getInstance();
                }
                // Another page owns the broadcast when its click-from tag is non-blank and differs
                // from this page's tag. In that case, and only while this page is not playing, the
                // old window is destroyed and a fresh instance is taken before this page's items
                // are loaded.
                if (StringUtils2.isNonBlank(mBroadcastWindow.getClickFrom())
                        && !StringUtils2.isEqualNonBlank("broadcast_click_from_invest",mBroadcastWindow.getClickFrom())) {
                    //如果当前播报的逻辑不是本页面产生的,就先停掉当前播报逻辑
                    if (!mIsPlay) {
                        mBroadcastWindow.destroy();
                        mBroadcastWindow = BroadcastWindow.getInstance();
                    }
                }
                // The list and listener are set before toggling, so a newly attached window speaks
                // this page's items and reports back here.
                updateBroadcastList();
                registerBroadcastCallback();
                if (mIsPlay){
                    play.setImageResource(R.drawable.wholeweek_broadcast_play);
                    mBroadcastWindow.pauseSpeech();
                    mBroadcastWindow.setSpeaking(false);
                }else {
                    play.setImageResource(R.drawable.wholeweek_broadcast_pause);
                    // A window that isn't shown is attached (which starts it); one that is already
                    // shown is only resumed.
                    if (!mBroadcastWindow.isWindowShown()){
                        mBroadcastWindow.attachWindow(getActivity());
                    }else {
                        mBroadcastWindow.resumeSpeech();
                    }
                    mBroadcastWindow.setSpeaking(true);
                }
            }
        }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                if(mBroadcastWindow != null) {
                    mBroadcastWindow.destroy();
                }
            }
        }).start();
    }
    /**
     * Turns the adapter rows into the broadcast playlist. It needs mBroadcastWindow to be
     * non-null, which audioPermission guarantees before calling it.
     */
    private void updateBroadcastList() {
        if (mustReadAdapter==null){
            return;
        }
        List<InvestmentreadDataBean> data = mustReadAdapter.getData();
        if (data.size() == 0) {
            return;
        }
        List<String> contentIds = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Rows without a redirectValue, or whose JSON has no contentId, are left out of the
            // playlist.
            if (StringUtils2.isNonBlank(data.get(i).redirectValue)) {
                String contentId = JsonParser.parseObject(data.get(i).redirectValue).getString("contentId");
                if (StringUtils2.isNonBlank(contentId)) {
                    contentIds.add(contentId);
                }
            }
        }
        BroadCastBean broadCastBean=new BroadCastBean("broadcast_from_news");
        broadCastBean.setContentIds(contentIds);
        // This tag marks the broadcast as owned by this page, and audioPermission checks it on
        // later taps.
        mBroadcastWindow.setClickFrom("broadcast_click_from_invest");
        mBroadcastWindow.setShowNewCount(false);
        mBroadcastWindow.applyBroadcastBean(broadCastBean);
    }
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }
    @Override
    protected void onVisible2() {
        super.onVisible2();
    }
    private void registerBroadcastCallback() {
        mBroadcastWindow.setListener(new BroadcastWindow.BroadcastWindowListener() {
            @Override
            public void onStart() {
                play.setImageResource(R.drawable.wholeweek_broadcast_pause);
                mIsPlay = true;
            }
            @Override
            public void onStop() {
                play.setImageResource(R.drawable.wholeweek_broadcast_play);
                mIsPlay = false;
            }
            @Override
            public void onContentClick(String contentId) {
                List<InvestmentreadDataBean> data = mustReadAdapter.getData();
                if (data.size() == 0 || StringUtils2.isBlank(contentId)) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    if (StringUtils2.isNonBlank(data.get(i).redirectValue)) {
                        String valueId = JsonParser.parseObject(data.get(i).redirectValue).getString("contentId");
                        if (StringUtils2.isNonBlank(valueId) && StringUtils2.isEqualNonBlank(contentId,
                                valueId)) {
                            ProviderHub.dispatchRedirect(activity, data.get(i).redirectType, data.get(i).redirectValue);
                        }
                    }
                }
            }
            @Override
            public void onNewTagClick() {
            }
            @Override
            public void onItemChanged(String dataKey) {
                // A blank key clears the selection here. isEqualNonBlank is false for a blank key,
                // so the next branch also runs and stores the blank key in id.
                if (StringUtils2.isBlank(dataKey)) {
                    mustReadAdapter.setSelectedId(dataKey);
                    mustReadAdapter.notifyDataSetChanged();
                }
                if (!StringUtils2.isEqualNonBlank(id,dataKey)) {
                    mustReadAdapter.setSelectedId(dataKey);
                    mustReadAdapter.notifyDataSetChanged();
                    id = dataKey;
                }
                //记录播放到哪一个专题了,这样再回来的时候把它高亮
                mRefreshSettings.setLastKey(dataKey);
            }
        });
    }
    @Override
    protected String getCacheKey() {
        return "InvestmentMustReadFragment.json";
    }
    @Override
    protected void initContent(View rootView) {
        play = rootView.findViewById(R.id.broadcast_invest);
        playRoot =rootView.findViewById(R.id.investPlayRoot);
        // The play row is made visible only when speech is switched on; otherwise it keeps its
        // layout's own visibility.
        if (AppConfigBean.getSwitches().isSpeechOn()){
            playRoot.setVisibility(View.VISIBLE);
        }
        play.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, InvestmentMustReadFragment.class);
            audioPermission();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled later through replaceData in showData. The
        // divider decoration is passed in as the position listener so it can follow the adapter's
        // rows.
        mustReadAdapter = new InvestmentMustReadAdapter(new ArrayList<>(),getActivity());
        itemDecoration = new DividerDecoration.DividerBuilder(1)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        mustReadAdapter.setPositionListener(itemDecoration);
        recyclerView.setAdapter(mustReadAdapter);
        mustReadAdapter.setActionListener(new InvestmentMustReadAdapter.ActionListener() {
            @Override
            public void onWindowShown() {
                play.setImageResource(R.drawable.wholeweek_broadcast_pause);
                mIsPlay = true;
            }
            @Override
            public void onWindowHidden() {
                play.setImageResource(R.drawable.wholeweek_broadcast_play);
                mIsPlay = false;
            }
        });
    }
    @Override
    protected void onLoadMore() {
        // hasMore is true when the page came back full. With pageSize 20, a page of 20 allows more
        // and a page of 12 ends loading. An empty page also ends loading.
        CmsRequests.listRequiredInvest(pageIndex, pageSize, 1, null,
                new BeanCallback<InvestmentMustDateBean>(){
                    @Override
                    public void onResult(InvestmentMustDateBean response) {
                        // A non-empty page is appended, and showData re-runs over the whole
                        // dataList so date headers stay correct across page boundaries.
                        if (response.data.dataList.size() > 0) {
                            pageIndex++;
                            dataList.addAll(response.data.dataList);
                            showData(dataList);
                            loadMoreContainer.loadMoreFinish(false, response.data.dataList.size() >= pageSize);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                    @Override
                    public void reportError(String url, String message, @Nullable Exception e) {
                        super.reportError(url, message, e);
                        showLoadMoreError(message);
                    }
                }
        );
    }
    @Override
    protected void onRefreshData() {
        loadFirstPage();
    }
    @Override
    protected void updateEmptyState(boolean isEmpty) {
        // List visibility depends only on dataList. isEmpty chooses the message: "no data" when
        // true, "no network" when false.
        if (dataList.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            // The refresh layout's margins are reset to zero whenever the empty view is shown.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.setMargins(0,0,0,0);
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (isEmpty) {
            emptyTip.setText(R.string.txt_no_data);
            emptyIcon.setImageResource(R.drawable.view_empty_data);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.setMargins(0,0,0,0);
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            emptyTip.setText(R.string.txt_no_network);
            emptyIcon.setImageResource(R.drawable.view_net_err);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is set before the base class builds the view.
        setTitle(ResourceUtils.getStringById(R.string.wb_investment_must_read_title));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mBroadcastWindow != null) {
            // The window is a shared instance, so the listener is detached to stop callbacks into
            // this fragment's view after it is gone.
            mBroadcastWindow.setListener(null);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshSettings==null){
            mRefreshSettings = RefreshSettings.getInstance();
        }
        if (mBroadcastWindow==null){
            mBroadcastWindow = BroadcastWindow.getInstance();
        }
        //回来的时候把之前播放的专题高亮出来
        tabTitle = mRefreshSettings.getLastKey();
        mustReadAdapter.setSelectedId(tabTitle);
        // The icon and mIsPlay are taken from the window's own state, because speech may have
        // started or stopped while this page was away.
        if (mBroadcastWindow.isClickedInvestSpeaking()) {
            mIsPlay = true;
            play.setImageResource(R.drawable.wholeweek_broadcast_pause);
        }else {
            mIsPlay = false;
            play.setImageResource(R.drawable.wholeweek_broadcast_play);
        }
        // The listener is registered again because onDestroyView clears it and another page may
        // have replaced it.
        registerBroadcastCallback();
    }
    public void loadFirstPage() {
        pageIndex = 0;
        CmsRequests.listRequiredInvest(pageIndex, pageSize, 1, null,
                new BeanCallback<InvestmentMustDateBean>(){
                    @Override
                    public void onResult(InvestmentMustDateBean response) {
                        // A null response leaves the current list and page index unchanged.
                        if (response==null){
                            return;
                        }
                        // Page 0 has now been consumed, so the next onLoadMore asks for page 1.
                        pageIndex = 1;
                        dataList.clear();
                        if (response.data.dataList.size() > 0) {
                            dataList.addAll(response.data.dataList);
                            showData(dataList);
                            loadMoreContainer.loadMoreFinish(false, response.data.dataList.size() >= pageSize);
                        } else {
                            // An empty first page shows the "no data" state. dataList has already
                            // been cleared, so the list is hidden.
                            updateEmptyState(true);
                        }
                    }
                    @Override
                    public void reportError(String url, String message, @Nullable Exception e) {
                        super.reportError(url, message, e);
                        // Errors on the first page go through the base class's load-failed
                        // handling rather than the load-more footer.
                        onLoadFailed(message);
                    }
                });
    }
    @Override
    public void onTimingTick() {
    }
}
