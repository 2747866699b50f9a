/*
 * Shows a two-part header above a pager of per-type tabs: a news ticker with a listen button, and
 * a right-hand card with a title and summary. Both parts are filled from two requests sent the
 * first time the fragment becomes visible. ContentCombGroupCallback and TypeL1ListCallback deliver
 * the results to bindContentCombGroup and bindTypeList. The type-code, source and
 * redirect-position setters are read only when the tabs bind, so they must be called before that.
 * Page selection, tab binding and onResume restyle the tab strip, and app-bar offsets go to an
 * optional HeaderScrollListener. The listen button asks for permission, then starts, pauses or
 * resumes speech in a shared BroadcastWindow, whose callbacks keep isListening and the button
 * label in step.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.dordevo.platformcomm.broadcast.BroadcastWindow;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.information.BroadCastBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;
import com.draledor.stock.weibo.circle.bean.ContentCombGroupBean;
import com.draledor.stock.weibo.circle.bean.TypeL1ListBean;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import eventbus.EventBus2;
import pager.FragmentPagerItemAdapter;
import app.voice.PermissionRationaleDialog;
import router.ProviderHub;

/**
 * Registers with EventBus2 in initView(), which runs from every onCreateView, and unregisters in
 * onDestroyView, so each created view has one matching unregister.
 */
@Instrumented
public class CommunityETFFragment extends LazyFragment implements EventBus2.EventListener {

    /**
     * 资讯头
     **/
    LinearLayout newsHeadLayout;

    /**
     * 收听
     **/
    LinearLayout newsListenLayout;
    /**
     * etf头
     **/
    LinearLayout etfHeadLayout;

    /**
     * etf摘要
     **/
    TextView etfContentView;

    /**
     * tab页
     **/
    SmartTabLayout smartTabLayout;

    LinearLayout etfTabLayout;
    /**
     * tag头
     **/
    AppBarLayout etfAppBar;

    /**
     * content
     **/
    ViewPager etfViewPager;


    /**
     * 容器
     **/
    LinearLayout etfHeadContainer;

    /**
     * 新闻
     **/
    AutoPollRecyclerView newsAutoRecycler;

    /**
     * 新闻标题
     **/
    TextView newsTitleView;
    /**
     * etf标题
     **/
    TextView etfTitleView;
    /**
     * 听播图标
     **/
    ImageView newsPlayIcon;

    /**
     * etf层
     **/
    RelativeLayout etfRootLayout;

    /**
     * 听播文字
     **/
    TextView newsPlayText;

    /**
     * CoordinatorLayout
     **/
    CoordinatorLayout nestedLayout;

    /**
     * rootLayout
     **/
    LinearLayout rootLayout;

    /**
     * 选中类型code
     */
    private String selectedTypeCode;

    /**
     * 详情页配置参数
     */
    private String source;

    /**
     * typeCode列表
     */
    private List<String> typeCodes = new ArrayList<>();


    /**
     * 页面内容
     */
    private List<ContentCombGroupBean.LeftBean.ContentListBean> contentItems = new ArrayList<>();

    /**
     * tab页数据
     */
    private FragmentPagerItems pagerItems;

    /**
     * Rebuilt on every bindEtfTabs call, but installed on the pager only when the pager has no
     * adapter yet; later calls notify the pager's existing adapter instead.
     */
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * Optional and set by the host. It gets one expanded report from initView() and then a report
     * on every app-bar offset change.
     */
    private HeaderScrollListener headerScrollListener;
    /**
     * etf 类型
     */
    List<TypeL1ListBean> typeList = new ArrayList();
    /**
     * 是否正在收听
     **/
    private boolean isListening;

    /**
     * 播报窗口
     **/
    private BroadcastWindow broadcastWindow;

    /**
     * Set by onLazyReset. When true, onResume restyles the tab strip with the current tab in bold.
     */
    private boolean hasPendingRefresh;
    /**
     * When it equals "position" at the moment the tabs bind, the app bar is collapsed after the
     * tabs are set up.
     */
    private String redirectPosition;


    /**
     * This class always passes 0 as startOffset. state is true only when the app bar has moved by
     * exactly the header container's height.
     */
    public interface HeaderScrollListener {
        //是否处于折叠态
        void onHeaderScroll(boolean state, int startOffset, int verticalOffset, int height);
    }


    /**
     * The two results bind separate views, so neither bind depends on the other having run first.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        requestContentCombGroup();
        requestTypeL1List();
    }


    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        // Restarts the ticker's auto-scroll on each return to visibility, but only after
        // bindNewsSection has installed an adapter; before data arrives there is nothing to
        // scroll.
        if (visible && newsAutoRecycler != null){
            if (newsAutoRecycler.getAdapter() != null)
                newsAutoRecycler.start();
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Marks the tab strip for restyling on the next onResume.
        this.hasPendingRefresh = true;
    }

    public void setRedirectPosition(String redirectPosition) {
        this.redirectPosition = redirectPosition;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_community_etf, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_community_etf, container, false);
        }
        // View fields must be bound first, because initView() reads them right away to set the
        // button state and attach listeners.
        initView(view);
        initView();

        EventTracker2.logPair("Hot_ETF", "\u70ed\u95e8ETF\u8be6\u60c5\u9875\u8bbf\u95ee\u6570");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call made from initView() during onCreateView.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restyles only if the fragment was hidden since the last resume. The flag is cleared
        // first, so later resumes do nothing until the next onInvisible2.
        if (this.hasPendingRefresh && smartTabLayout != null){
            this.hasPendingRefresh = false;

            if (smartTabLayout.getChildCount() > 0) {
                // The first child of SmartTabLayout is treated as the strip that holds one view
                // per tab.
                LinearLayout tabStrip = (LinearLayout) smartTabLayout.getChildAt(0);
                updateTabTextStyles(tabStrip, etfViewPager.getCurrentItem());
            }
        }
    }


    /**
     * Must be set before onCreateView for the listener to receive the initial expanded report from
     * initView().
     */
    public void setHeaderScrollListener(HeaderScrollListener headerScrollListener) {
        this.headerScrollListener = headerScrollListener;
    }


    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Applies the font change to this fragment before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }


    /**
     * Read only inside bindEtfTabs, where it is looked up among the collected type codes to pick
     * the starting tab. A blank or unmatched code leaves the pager where it is.
     */
    public void setSelectedTypeCode(String selectedTypeCode) {
        this.selectedTypeCode = selectedTypeCode;
    }

    /**
     * Passed into every detail fragment's config when the tabs are built, so it must be set before
     * the type list arrives.
     */
    public void setSource(String source) {
        this.source = source;
    }


    private void initView(View view) {
        newsHeadLayout = view.findViewById(R.id.communityNewsHead);
        newsListenLayout = view.findViewById(R.id.communityNewsListen);
        etfHeadLayout = view.findViewById(R.id.communityETFHead);
        etfContentView = view.findViewById(R.id.communityETFContent);
        smartTabLayout = view.findViewById(R.id.communityETFSmartTab);
        etfTabLayout = view.findViewById(R.id.communityETFTab);
        etfAppBar = view.findViewById(R.id.communityETFAppBar);
        etfViewPager = view.findViewById(R.id.communityETFVP);
        etfHeadContainer = view.findViewById(R.id.communityETFHeadLayout);
        newsAutoRecycler = view.findViewById(R.id.communityNewsAutoRecycler);
        newsTitleView = view.findViewById(R.id.communityNewsTitle);
        etfTitleView = view.findViewById(R.id.communityETFTitle);
        newsPlayIcon = view.findViewById(R.id.communityNewsPlay);
        etfRootLayout = view.findViewById(R.id.communityETFRoot);
        newsPlayText = view.findViewById(R.id.communityNewsPlayTv);
        nestedLayout = view.findViewById(R.id.communityETFNested);
        rootLayout = view.findViewById(R.id.communityRoot);
    }


    private void initView() {
        EventBus2.getInstance().register(this);

        if (broadcastWindow == null) {
            broadcastWindow = BroadcastWindow.getInstance();
        }


        // The shared window may already be speaking from an earlier visit, so the button starts
        // from the window's current state instead of always showing play.
        isListening = broadcastWindow.isSpeakingNewsOnly();

        if (isListening) {
            //收听状态
            newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_pause_now));
            newsPlayIcon.setImageResource(R.drawable.wb_icon_pause);
        } else {
            newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_community_listen_now));
            newsPlayIcon.setImageResource(R.drawable.wb_icon_play);
        }

        smartTabLayout.setSelectedIndicatorColors(ResourceUtils.getColor(R.color.hs_accent));

        // Created empty here. bindEtfTabs clears and refills this same object, so the tabs can
        // only bind after onCreateView has run.
        pagerItems = new FragmentPagerItems(activity);


        if (headerScrollListener != null) {
            //当前是展开状态
            headerScrollListener.onHeaderScroll(false, 0, 0, etfHeadContainer.getHeight());
        }


        //指示器值变化
        etfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Styling and the analytics event wait until SmartTabLayout has built its strip.
                // The bounds check covers positions with no entry in typeList, which
                // TypeL1ListCallback fills only after bindTypeList returns.
                if (smartTabLayout.getChildCount() > 0) {
                    LinearLayout tabStrip = (LinearLayout) smartTabLayout.getChildAt(0);
                    updateTabTextStyles(tabStrip, position);

                    if (typeList != null && position < typeList.size()) {
                        EventTracker2.logEventArgs("Hot_ETF_Tab", "\u70ed\u95e8ETF\u9875\u9762tab\u70b9\u51fb\u6570",
                                new String[][]{{"para", typeList.get(position).getTypeName()}});
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        etfAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));

    }


    /**
     * Each tab is reset to the same color and normal weight, then only the tab at selectedPosition
     * is made bold, so selection is shown by weight alone. Each tab view must be a LinearLayout
     * whose first child is a TextView, or the casts fail. A position outside the tab range leaves
     * every tab normal.
     */
    private void updateTabTextStyles(LinearLayout tabStrip, int selectedPosition) {
        if (tabStrip != null) {

            for (int i = 0; i < tabStrip.getChildCount(); i++) {

                LinearLayout view = (LinearLayout) tabStrip.getChildAt(i);
                TextView textView = (TextView) view.getChildAt(0);
                textView.setTextColor(ResourceUtils.getColor(R.color.tab_text_color));
                textView.setTypeface(null, Typeface.NORMAL);

                if (i == selectedPosition)

                    textView.setTypeface(null, Typeface.BOLD);
            }

        }
    }

    /**
     * 请求内容组拼头条头
     */
    private void requestContentCombGroup() {
        // The callback keeps this fragment and hands the result to bindContentCombGroup.
        api.ApiServices.getNewsApi().getContentCombGroup().subscribe(new ContentCombGroupCallback(this));
    }

    /**
     * 请求etf类型列表
     */
    private void requestTypeL1List() {
        api.ApiServices.getNewsApi().getTypeL1List().subscribe(new TypeL1ListCallback(this));
    }


    /**
     * 绑定内容组拼头条头
     */
    void bindContentCombGroup(ContentCombGroupBean value) {

        bindNewsSection(value);

    }


    /**
     * 绑定etf类型列表
     */
    void bindTypeList(List<TypeL1ListBean> value) {

        bindEtfTabs(value);
    }


    /**
     * 绑定资讯部分
     */
    private void bindNewsSection(ContentCombGroupBean value) {

        // The layout manager and the 45dp scroll step are applied on every bind, before checking
        // whether the response has a left block.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        newsAutoRecycler.setLayoutManager(manager);
        newsAutoRecycler.setNeedClick(true);
        newsAutoRecycler.setScrollHeightDP(45);

        ContentCombGroupBean.LeftBean leftBean = value.getLeft();

        if (leftBean != null) {

            newsTitleView.setText(leftBean.getCombTitle());

            //资讯标题点击跳转
            newsTitleView.setOnClickListener(view -> onNewsTitleClick(leftBean, view));

            List<ContentCombGroupBean.LeftBean.ContentListBean> items = leftBean.getContentList();

            // Cleared before refilling so a repeated response does not add to the old items. The
            // adapter holds this same list instance.
            contentItems.clear();

            // Only the first three items go into the ticker; a list of five shows items 0, 1 and
            // 2.
            if (items!=null && items.size() > 0){
                for (int i = 0; i < items.size(); i++) {
                    if (i < 3){
                        contentItems.add(items.get(i));
                    }
                }

                CommunityETFNewsAdapter newsAdapter = new CommunityETFNewsAdapter(contentItems);
                newsAutoRecycler.setItemViewCacheSize(contentItems.size());
                newsAutoRecycler.setAdapter(newsAdapter);
                newsAutoRecycler.start();

                // Unlike the ticker, the listen ids come from every item. Blank ids are skipped
                // and only the first copy of each id is kept, so ids [a, blank, a, b] give [a, b].
                ArrayList<String> ids = new ArrayList<>();
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        String id = items.get(i).getId();
                        if (StringUtils2.isNonBlank(id)) {
                            if (!ids.contains(id))
                                ids.add(id);
                        }

                    }
                }
                // The listener captures this ids list, so tapping listen plays the ids from the
                // latest bind.
                newsListenLayout.setOnClickListener(view -> onNewsListenClick(ids, view));

            }

        }

        // The right block binds whether or not the left block was present.
        ContentCombGroupBean.RightBean rightBean = value.getRight();
        if (rightBean != null) {

            etfTitleView.setText(rightBean.getCombTitle());
            etfContentView.setText(rightBean.getCombSummary());

            etfRootLayout.setOnClickListener(view -> onEtfLessonClick(rightBean, view));

        }


    }

    /**
     * 绑定etf列表
     */
    private void bindEtfTabs(List<TypeL1ListBean> value) {

        // An empty list leaves any tabs built earlier in place.
        if (value.size() == 0)
            return;


        // Cleared so the pager shows only the tabs from this response.
        this.pagerItems.clear();

        for (int i = 0; i < value.size(); i++) {
            TypeL1ListBean listBean = value.get(i);
            // Each tab creates a CommunityETFDetailFragment configured with the type's id and the
            // current source.
            this.pagerItems.add(pager.FragmentInfo.create(listBean.getTypeName(), CommunityETFDetailFragment.class, CommunityETFDetailFragment.config(listBean.getId(), source)));
            this.typeCodes.add(listBean.getTypeCode());
        }

        this.pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), this.pagerItems);
        // Every adapter wraps the same pagerItems object, so notifying the installed adapter
        // exposes the refilled list without swapping adapters. The offscreen limit set next equals
        // the tab count, which keeps every tab's page alive.
        if (etfViewPager.getAdapter() == null) {
            etfViewPager.setAdapter(this.pagerAdapter);
        }else{
            etfViewPager.getAdapter().notifyDataSetChanged();
        }

        /* 根据类型切换到对应页 */
        etfViewPager.setOffscreenPageLimit(value.size());

        // The starting tab is chosen before the strip is built, so the styling below reads the
        // chosen position. For example, codes [x, y, z] with selectedTypeCode y select position 1.
        if (StringUtils2.isNonBlank(selectedTypeCode)){
            if (typeCodes.contains(selectedTypeCode)){
                int position = typeCodes.indexOf(selectedTypeCode);
                etfViewPager.setCurrentItem(position);
            }
        }

        // Building the strip from the pager creates the tab views that updateTabTextStyles
        // restyles next.
        smartTabLayout.setViewPager(etfViewPager);

        if (smartTabLayout.getChildCount() > 0){
            LinearLayout view = (LinearLayout) smartTabLayout.getChildAt(0);
            updateTabTextStyles(view, etfViewPager.getCurrentItem());
        }

        // Deferred through HandlerUtil.post instead of running inline, so the collapse happens
        // after the tab setup above.
        if (StringUtils2.isNonBlank(redirectPosition) && StringUtils2.isEqualNonBlank("position",redirectPosition))
            handler.HandlerUtil.post(() -> collapseAppBar());
    }

    /**
     * 资讯标题点击
     */
    @SensorsDataInstrumented
    private void onNewsTitleClick(ContentCombGroupBean.LeftBean leftBean, View view) {
        // The redirect type and value come from the left block captured when the header was bound.
        MethodInfo.onClickEventEnter(view, CommunityETFFragment.class);
        ProviderHub.dispatchRedirect(activity, leftBean.getRedirectType(), leftBean.getRedirectValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    /**
     * Feeds the auto-scrolling ticker an endless list. It reports Integer.MAX_VALUE items whenever
     * the list is non-empty and maps each position back to an item with a modulo.
     */
    @Instrumented
    class CommunityETFNewsAdapter extends RecyclerView.Adapter<CommunityETFNewsAdapter.NewsViewHolder> {

        private List<ContentCombGroupBean.LeftBean.ContentListBean> items;

        public CommunityETFNewsAdapter(List<ContentCombGroupBean.LeftBean.ContentListBean> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View inflate;
            if (!Objects.nonNull(from)) {
                inflate = from.inflate(R.layout.item_community_etf_news, parent, false);
            } else {
                inflate = XMLParseInstrumentation.inflate(from, R.layout.item_community_etf_news, parent, false);
            }
            return new NewsViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {

            // With three items, position 7 maps to 7 % 3 = 1, the second item. items.size() is
            // never zero here, because getItemCount returns 0 for an empty list.
            ContentCombGroupBean.LeftBean.ContentListBean listBean = this.items.get(position % items.size());

            holder.titleView.setText(listBean.getTitle());
            holder.titleView.setOnClickListener(view -> onItemClick(listBean, view));
        }

        /**
         * 内容item点击
         */
        @SensorsDataInstrumented
        private void onItemClick(ContentCombGroupBean.LeftBean.ContentListBean listBean, View view) {
            MethodInfo.onClickEventEnter(view, CommunityETFNewsAdapter.class);

            // Stops auto-scroll before redirecting; notifyVisible(true) starts it again once the
            // fragment is visible and has an adapter.
            newsAutoRecycler.stop();
            ProviderHub.dispatchRedirect(activity, listBean.getRedirectType(), listBean.getRedirectValue());

            EventTracker2.logEventArgs("Hot_ETF_Lesson", "\u70ed\u95e8ETF\u9875\u9762\u8d44\u8baf\u6295\u6559\u8bbf\u95ee\u6570",
                    new String[][]{{"para", "\u8d44\u8baf-\u6587\u7ae0\u6807\u9898"}});
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }

        @Override
        public int getItemCount() {
            if (this.items != null && this.items.size() > 0) {
                return Integer.MAX_VALUE;
            }

            return 0;
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public NewsViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.communityNewsContent);
            }
        }


    }


    @SensorsDataInstrumented
    private void onNewsListenClick(List<String> id, View view) {
        MethodInfo.onClickEventEnter(view, CommunityETFFragment.class);

        EventTracker2.logEventArgs("Hot_ETF_Lesson", "\u70ed\u95e8ETF\u9875\u9762\u8d44\u8baf\u6295\u6559\u8bbf\u95ee\u6570",
                new String[][]{{"para", "\u8d44\u8baf-\u7acb\u5373\u6536\u542c"}});

        requestAudioPermission(id);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    @SensorsDataInstrumented
    private void onEtfLessonClick(ContentCombGroupBean.RightBean rightBean, View view) {
        MethodInfo.onClickEventEnter(view, CommunityETFFragment.class);

        EventTracker2.logEventArgs("Hot_ETF_Lesson", "\u70ed\u95e8ETF\u9875\u9762\u8d44\u8baf\u6295\u6559\u8bbf\u95ee\u6570",
                new String[][]{{"para", "ETF\u8bfe\u7a0b"}});

        ProviderHub.dispatchRedirect(activity, rightBean.getRedirectType(), rightBean.getRedirectValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void collapseAppBar() {
        etfAppBar.setExpanded(false);
    }

    /**
     * Collapsed is reported only at exactly full travel. With a 300px header, an offset of -300
     * reports true and -299 reports false.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if (headerScrollListener != null && etfHeadContainer != null) {
            int head = etfHeadContainer.getHeight();
            headerScrollListener.onHeaderScroll(Math.abs(verticalOffset) == head, 0, verticalOffset, head);
        }

    }

    /**
     * 开始播报
     */
    private void startNewsBroadcast(List<String> id) {

        // The h5 click source set below is the value requestAudioPermission compares against
        // before reusing the shared window.
        BroadCastBean broadCastBean = new BroadCastBean("broadcast_from_news");

        broadCastBean.setContentIds(id);

        broadcastWindow.setClickFrom("broadcast_click_from_h5");

        broadcastWindow.setShowNewCount(true);

        broadcastWindow.applyBroadcastBean(broadCastBean);
    }

    /**
     * 绑定播报回调
     */
    private void bindBroadcastCallbacks() {

        // Replaces the window's listener each time permission is granted. Only onStart and onStop
        // act, keeping the label, icon and isListening in step.
        broadcastWindow.setListener(new BroadcastWindow.BroadcastWindowListener() {
            @Override
            public void onStart() {
                newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_pause_now));
                newsPlayIcon.setImageResource(R.drawable.wb_icon_pause);
                isListening = true;
            }

            @Override
            public void onStop() {
                newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_community_listen_now));
                newsPlayIcon.setImageResource(R.drawable.wb_icon_play);
                isListening = false;
            }

            @Override
            public void onContentClick(String id) {

            }

            @Override
            public void onNewTagClick() {
            }

            @Override
            public void onItemChanged(String id) {

            }
        });
    }


    /**
     * 请求权限
     */
    private void requestAudioPermission(List<String> id) {
        // Both actions run later, from the permission flow, and share the broadcastWindow field.
        // The denied action destroys and clears it, so the granted action must get it again first.
        AndPermission.with(getActivity()).overlay()
                .rationale(new PermissionRationaleDialog())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {

                        // Covers the case where the Action passed to onDenied(...) destroyed the window
                        // and it must be fetched again.
                        if (broadcastWindow == null) {
                            broadcastWindow = BroadcastWindow.getInstance();
                        }

                        // A window whose click source is non-blank and not the h5 marker is
                        // destroyed and replaced with a fresh instance, but only when this
                        // fragment is not listening.
                        if (StringUtils2.isNonBlank(broadcastWindow.getClickFrom()) &&
                                !StringUtils2.isEqualNonBlank("broadcast_click_from_h5", broadcastWindow.getClickFrom())) {

                            if (!isListening) {
                                //不是当前环境收听
                                broadcastWindow.destroy();
                                broadcastWindow = BroadcastWindow.getInstance();
                            }


                        }

                        // The broadcast bean and callbacks are applied before the play/pause
                        // toggle below, so they run in both branches.
                        startNewsBroadcast(id);

                        bindBroadcastCallbacks();

                        // Toggles on the state before this tap. If listening, speech pauses; if
                        // not, the window is attached when hidden or resumed when already shown.
                        if (isListening) {
                            //暂停处理
                            newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_community_listen_now));
                            newsPlayIcon.setImageResource(R.drawable.wb_icon_play);
                            broadcastWindow.pauseSpeech();
                            broadcastWindow.setSpeaking(false);
                        } else {
                            //开始处理
                            newsPlayText.setText(ResourceUtils.getStringById(R.string.wb_pause_now));
                            newsPlayIcon.setImageResource(R.drawable.wb_icon_pause);

                            if (!broadcastWindow.isWindowShown()) {
                                broadcastWindow.attachWindow(getActivity());
                            } else {
                                broadcastWindow.resumeSpeech();
                            }
                            broadcastWindow.setSpeaking(true);
                        }
                    }


                }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                // The Action passed to onDenied(...) tears down the broadcast window if one exists.
                if (broadcastWindow != null) {
                    broadcastWindow.destroy();
                    broadcastWindow = null;
                }

            }
        }).start();
    }

}
