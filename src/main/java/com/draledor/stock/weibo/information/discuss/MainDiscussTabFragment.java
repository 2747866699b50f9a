/*
 * Hosts the discussion tab: a pull-to-refresh header with a two-column hot-topic grid and an
 * optional header ad, above a four-page ViewPager of feed fragments that only the four tab labels
 * can switch. currentTab is the shared state. Tab clicks set it, updateTabSelection restyles the
 * labels and moves the pager to the matching page, and refreshTopicsAndNotify broadcasts it in a
 * StatusCode over EventBus. Pull-to-refresh, and sticky String events received while registered,
 * reload the topics and check the new-post count, which appears in a custom toast. onCreateView
 * runs initView before loading topics or registering for events, because both of those touch the
 * views and adapter that initView creates.
 */
package com.draledor.stock.weibo.information.discuss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.GlideRoundTransform;
import com.draledor.stock.weibo.api.bean.Topics;
import com.draledor.stock.weibo.api.bean.WeiboToastInfo;
import com.draledor.stock.weibo.bean.CountLabel;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.information.focus.FocusFeedFragment;
import com.draledor.stock.weibo.information.focus.FocusInterestedFeedFragment;
import com.draledor.stock.weibo.information.heated.HeatedAllWeiboFragment;
import com.draledor.stock.weibo.information.heated.NewMessagesWeiboFragment;
import com.draledor.stock.weibo.topics.HotTopicsListUI;
import com.draledor.stock.weibo.widget.WeiboViewPager;
import com.sunfusheng.GlideImageView;

import app.api2.WhiteListManager2;
import app.invest.InvestTipProvider;
import app.log.Logger;
import app.network.BeanCallback;
import app.network.ResponseCallback;
import app.weibo.view.WeiboViewHelper;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import emoji.CustomToast;
import forum.ForumApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import refresh.config.AutoRefreshListener;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论页面
 */
public class MainDiscussTabFragment extends LazyFragment implements AutoRefreshListener
{
    /**
     * Backing list for the topic grid. loadTopics refills it in place and hands it to
     * topicAdapter, so it holds at most four entries: three topics plus the synthetic
     * all-hot-topics entry.
     */
    protected ArrayList<TopicBean> topicList = new ArrayList<>();
    /**
     * Sticky String events handled in onEvent(String). The four tab refresh events start a
     * pull-to-refresh, refreshCompleteEvent ends it, and selectDiscussEvent triggers the first
     * new-post count check.
     */
    public static String attentionRefreshEvent = "REFRESH_ATTENTION_STATUES";
    public static String siftRefreshEvent = "REFRESH_SIFT_STATUES";
    public static String allRefreshEvent = "REFRESH_ALL_STATUES";
    public static String messageRefreshEvent = "REFRESH_MESSAGE_STATUES";
    public static String selectDiscussEvent = "REFRESH_SELECT_DISCUSS";
    public static String refreshCompleteEvent = "REFRESH_COMPLETE";

    PtrClassicFrameLayout refreshLayout;
    CustomTextView tabAttention;
    CustomTextView tabAll;
    CustomTextView tabSift;
    CustomTextView tabMessages;
    /**
     * Unread dot beside the messages tab; it is hidden when pager page 3 is selected.
     */
    View tabMessagesPoint;
    LinearLayout tabLayout;
    RecyclerView topicRecycler;
    WeiboViewPager viewPager;
    ScrollableLayout scrollableLayout;
    FrameLayout fragmentContainer;
    LinearLayout headerMessageLayout;

    private HeaderFooterAdapter<TopicBean> topicAdapter;
    private View rootView;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Pager pages in index order. The indices must match updateTabSelection (0 attention, 1 sift,
     * 2 all, 3 messages) and the position 3 check in onPageSelected.
     */
    final List<BaseFeedFragment> fragmentList = new ArrayList<>();
    private final FocusFeedFragment focusFragment = new FocusFeedFragment();
    private final FocusInterestedFeedFragment focusInterestedFragment = new FocusInterestedFeedFragment();
    private final HeatedAllWeiboFragment heatedAllFragment = new HeatedAllWeiboFragment();
    private final NewMessagesWeiboFragment newMessageFragment = new NewMessagesWeiboFragment();
    /**
     * Starts on the attention tab when WeiboConfig has a user setting, otherwise on sift.
     */
    int currentTab = WeiboConfig.hasUserSetting() ? StatusCode.TAB_ATTENTION : StatusCode.TAB_SIFT; //进入讨论页面的当前选项
    /**
     * Cleared on the first selectDiscussEvent, so that event fetches the new-post count only once
     * per instance.
     */
    private boolean isFirstDiscuss = true; //是否第一次点击讨论按钮
    /**
     * Static, so once the header ad is closed, later instances in the same process skip the ad
     * query altogether.
     */
    private static boolean isHeadAd = true; //是否显示头部广告
    /**
     * Created lazily on the first count worth showing and reused for every later count.
     */
    private CustomToast newMessageToast;

    @Override
    protected void onVisible2()
    {
        super.onVisible2();
        // 显示微博消息tab
        updateMessageTabVisibility();
        // -1 is treated as unset here: without a login token the sift tab is chosen, otherwise
        // attention.
        if (currentTab == -1)
        {
            currentTab = LoginStateUtil.isTokenEmpty()?StatusCode.TAB_SIFT:StatusCode.TAB_ATTENTION;
        }
        // Reapplied on each visibility change, so the styled label and the shown page always match
        // currentTab.
        updateTabSelection();
        WeiboViewHelper.animateShowView(rootView.findViewById(R.id.post_idea));
    }

    /**
     * 初始化View
     */
    protected void initView(View rootView)
    {
        refreshLayout = rootView.findViewById(R.id.ptr_frame);
        tabAttention = rootView.findViewById(R.id.tab_attention);
        tabAll = rootView.findViewById(R.id.tab_all);
        tabSift = rootView.findViewById(R.id.tab_sift);
        tabMessages = rootView.findViewById(R.id.tab_messages);
        tabMessagesPoint = rootView.findViewById(R.id.tab_messages_point);
        tabLayout = rootView.findViewById(R.id.tab);
        topicRecycler = rootView.findViewById(R.id.topic_recycle);
        viewPager = rootView.findViewById(R.id.viewPager);
        scrollableLayout = rootView.findViewById(R.id.scrollableLayout);
        fragmentContainer = rootView.findViewById(R.id.fragment);
        headerMessageLayout = rootView.findViewById(R.id.header_message);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull is allowed only when the scrollable layout permits it, and then only if
                // scrollableLayout itself, not the content view, can be pulled down from its top.
                if (scrollableLayout.isCanPullToRefresh())
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollableLayout, header);
                else
                    return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                //下拉刷新也可以用来检查最新讨论条数，如果有就有显示“x条消息”
                getNewWeiboToast();
                // Reloads the topic grid and broadcasts currentTab. The spinner stays up until a
                // refreshCompleteEvent reaches onEvent(String).
                refreshTopicsAndNotify();
            }
        });
        // Horizontal drags do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        // Clearing first keeps a second initView call, after the view is recreated, from adding
        // the same four fragment instances twice.
        fragmentList.clear();
        fragmentList.add(focusFragment);
        fragmentList.add(focusInterestedFragment);
        fragmentList.add(heatedAllFragment);
        fragmentList.add(newMessageFragment);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager())
        {
            @Override
            public int getCount()
            {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                if (fragmentList.isEmpty())
                    return null;
                else
                    return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so the tab labels are the only way to change pages.
        viewPager.setPagingEnable(false);
        // A limit of 4 exceeds the three neighbours any page has, so all four feed fragments stay
        // alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        final ScrollableHelper helper = scrollableLayout.getHelper();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Page 3 is the messages feed, so selecting it clears the unread dot.
                if (position == 3)
                {
                    if (tabMessagesPoint != null)
                        tabMessagesPoint.setVisibility(View.GONE);
                }
                // The selected page becomes the scroll provider that ScrollableLayout consults.
                // The cast requires every page fragment to implement ScrollableViewProvider.
                helper.setScrollableProvider((ScrollableHelper.ScrollableViewProvider) pagerAdapter.getItem(position));
            }
        });
        // Runs after the pager has been attached, to register page 0 as the first scroll provider
        // and show page 0.
        viewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Does nothing if the fragment is no longer live when the message runs.
                if (!isLive())
                    return;
                ScrollableHelper.ScrollableViewProvider view = (ScrollableHelper.ScrollableViewProvider) pagerAdapter.getItem(0);
                // If page 0 is not yet available, the runnable re-posts itself and tries again on
                // a later message pass.
                if (view != null)
                    helper.setScrollableProvider(view);
                else
                    viewPager.post(this);
                viewPager.setCurrentItem(0);
            }
        });
        // Each tab label only sets currentTab; updateTabSelection does the styling and paging.
        tabAttention.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTab = StatusCode.TAB_ATTENTION;
                updateTabSelection();
            }
        });
        tabAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTab = StatusCode.TAB_ALL;
                updateTabSelection();
            }
        });
        tabSift.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTab = StatusCode.TAB_SIFT;
                updateTabSelection();
            }
        });
        tabMessages.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTab = StatusCode.TAB_MESSAGES;
                updateTabSelection();
            }
        });
        rootView.findViewById(R.id.post_idea).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker2.logContextEvent(getContext(), "Post", "发帖点击数");
                // Posting needs a WeiboConfig user setting. Without one, the authorize dialog
                // opens instead of WeiboLauncher.postIdeaAttention.
                if (!WeiboConfig.hasUserSetting())
                {
                    WeiboViewHelper.showAuthorizeDialog(getActivity(), false);
                } else {
                    WeiboLauncher.postIdeaAttention(getActivity(), true);
                }
            }
        });
        //话题列表
        LinearLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Two columns, so the four topic entries form a 2x2 grid, with positions 0 and 1 in the
        // top row.
        manager.setOrientation(RecyclerView.VERTICAL);
        topicRecycler.setLayoutManager(manager);
        topicAdapter = new HeaderFooterAdapter<TopicBean>(getActivity(), topicList, R.layout.wb_attention_topic_item)
        {
            @Override
            protected void convert(ItemViewHolder holder, TopicBean item)
            {
                // Binding is skipped once the fragment is gone, because onBindTopicItem calls
                // getString and Glide with this fragment.
                if (!isLive())
                    return;
                onBindTopicItem(holder, item);
            }
        };
        topicRecycler.setAdapter(topicAdapter);
    }

    /**
     * 立即刷新
     */
    @Override
    public void onAutoRefresh()
    {
        // Shows the header spinner and, through the PtrHandler set in initView, runs
        // onRefreshBegin.
        refreshLayout.autoRefresh();
    }

    /**
     * 绑定话题表item
     */
    private void onBindTopicItem(ItemViewHolder holder, final TopicBean item)
    {
        // The synthetic last entry built in loadTopics carries this sentinel id. It gets the
        // default icon and opens the full hot topic list instead of a single topic.
        final boolean isAllHot = item.id.equals("0x10");
        // Divider lines for the 2x2 grid. Position 0 (top left) shows the left horizontal and
        // vertical lines, 1 (top right) only the right horizontal line, 2 (bottom left) only the
        // vertical line, and 3 (bottom right) none. Other positions keep whatever the recycled
        // view last had.
        if (holder.getPosition() == 0)
        {
            holder.getItemView().findViewById(R.id.left_horizontal_line).setVisibility(View.VISIBLE);
            holder.getItemView().findViewById(R.id.right_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.vertical_line).setVisibility(View.VISIBLE);
        }
        else if (holder.getPosition() == 1)
        {
            holder.getItemView().findViewById(R.id.left_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.right_horizontal_line).setVisibility(View.VISIBLE);
            holder.getItemView().findViewById(R.id.vertical_line).setVisibility(View.INVISIBLE);
        }
        else if (holder.getPosition() == 2)
        {
            holder.getItemView().findViewById(R.id.left_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.right_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.vertical_line).setVisibility(View.VISIBLE);
        }
        else if (holder.getPosition() == 3)
        {
            holder.getItemView().findViewById(R.id.left_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.right_horizontal_line).setVisibility(View.INVISIBLE);
            holder.getItemView().findViewById(R.id.vertical_line).setVisibility(View.INVISIBLE);
        }
        // Entries without an icon, and the sentinel, use the local default icon and the plain
        // title. The tag is cleared so that a later icon URL on this recycled row triggers a fresh
        // load.
        if (TextUtils.isEmpty(item.icon) || isAllHot)
        {
            ((GlideImageView)holder.findView(R.id.topic_icon)).setImageResource(R.drawable.wb_icon_all_defalt_topic);
            holder.getItemView().findViewById(R.id.topic_title).setTag(null);
            holder.setText(R.id.topic_title, TextFormatUtils.orDoubleDash(item.title));
        }
        else
        {
            TextView titleView = holder.getItemView().findViewById(R.id.topic_title);
            // The title view's tag remembers the icon URL last loaded into this row, so rebinding
            // the same URL skips the Glide request. For example, tag "a.png" and item icon "a.png"
            // means no load.
            if (!TextUtils.equals((String) titleView.getTag(), item.icon))
            {
                RequestOptions options = new RequestOptions();
                // Shows a placeholder while loading and on error, skips the memory cache, and
                // center-crops with a rounded-corner radius of 3 through GlideRoundTransform.
                options.placeholder(R.drawable.icon_placeholder).skipMemoryCache(true).centerCrop().transform(new GlideRoundTransform(getActivity(), 3)).error(R.drawable.icon_placeholder);
                Glide.with(this).load(item.icon).apply(options).into((GlideImageView)holder.findView(R.id.topic_icon));
            }
            // Titles of topics that have an icon are formatted through the tp_topic_format string.
            holder.setText(R.id.topic_title, TextFormatUtils.orDoubleDash(getString(R.string.tp_topic_format, item.title)));
            // Set after the load check so the next bind of this row can compare against it.
            titleView.setTag(item.icon);
        }
        // The sentinel entry opens HotTopicsListUI; any other topic goes to
        // WeiboLauncher.postToTopic with that topic.
        holder.getItemView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAllHot)
                {
                    HotTopicsListUI.start(getActivity());
                }
                else
                {
                    WeiboLauncher.postToTopic(getActivity(), item);
                }
            }
        });
        // The icon has its own listener with the same two targets, so tapping it behaves like
        // tapping the row.
        holder.getItemView().findViewById(R.id.topic_icon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAllHot)
                {
                    HotTopicsListUI.start(getActivity());
                }
                else
                {
                    WeiboLauncher.postToTopic(getActivity(), item);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.wb_main_discuss_tab_fragment, container, false);
        // Must come first, because loadTopics fills topicAdapter and topicRecycler, and sticky
        // events delivered during registration use refreshLayout.
        initView(rootView);
        refreshTopicsAndNotify();
        // The header ad is queried once per view creation, unless it was already closed.
        subscribeAdEvents();
        // Registered last, because sticky events that were already posted are delivered on
        // registration, and the views they use must exist by then.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregistered together with the view so that no events reach stale views; the next
        // onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final CountLabel countLabel)
    {

    }

    //刷新相关事件：自动刷新、结束刷新，首次进入讨论时获取新帖提示
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event)
    {
        // Any of the four tab refresh events starts a pull-to-refresh, and its onRefreshBegin does
        // the actual reload.
        if (event.equals(attentionRefreshEvent) || event.equals(siftRefreshEvent) || event.equals(allRefreshEvent) || event.equals(messageRefreshEvent))
        {
            refreshLayout.autoRefresh();
        }
        else if (refreshCompleteEvent.equals(event))
        {
            refreshLayout.refreshComplete();
        }
        // Checked separately from the chain above. Only the first selectDiscussEvent per instance
        // fetches the new-post count.
        if (event.equals(MainDiscussTabFragment.selectDiscussEvent) && isFirstDiscuss)
        {
            isFirstDiscuss = false;
            getNewWeiboToast();
        }
        // Removing the sticky copy stops it from being delivered again when the fragment
        // re-registers after its view is recreated.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 根据各列表最新一条帖子的时间获取新帖数量并提示
     */
    private void getNewWeiboToast()
    {
        // No count is fetched while the messages tab is selected.
        if (currentTab == StatusCode.TAB_MESSAGES)
            return ;
        long timeAttention = SettingsStore.getLongPrefWithDefault(getActivity(), "attention-end-time", 0L);
        long timeSift = SettingsStore.getLongPrefWithDefault(getActivity(), "sift-end-time", 0L);
        long timeAll = SettingsStore.getLongPrefWithDefault(getActivity(), "all-end-time", 0L);
        // Takes the latest of the three stored end times. For example, attention 100, sift 250 and
        // all 0 give 250. If all three are 0, no request is made.
        long time = timeAttention > timeSift ? timeAttention : timeSift;
        time = time > timeAll ? time : timeAll;
        Logger.debug("getNewWeiboToast", "getNewWeiboToast------time--" + time + "--timeAttention--" + timeAttention + "--timeSift--" + timeSift + "--timeAll--" + timeAll);
        if (time != 0)
        {
            ForumApi.loadStatusToast(time, new ResponseCallback<WeiboToastInfo>()
            {
                @Override
                public void onResult(WeiboToastInfo bean)
                {
                    // The result is dropped if it is null or the fragment is no longer live.
                    if (bean != null && isLive())
                    {
                        showNewMessageToast(bean.count);
                    }
                }
            });
        }

    }

    /**
     * 获取头部推广广告数据
     */
    private void subscribeAdEvents()
    {
        // Skipped for good once the header ad has been closed. A query result is ignored if it is
        // null or the fragment is detached.
        if (isHeadAd)
            InvestTipProvider.getInstance().queryTip(25, adBean ->
            {
                if (adBean == null || !isAdded())
                {
                    return;
                }
                showAdView(headerMessageLayout, adBean);
            });
    }

    /**
     * 通知刷新顶部话题列表
     */
    private void refreshTopicsAndNotify()
    {
        // Posts a StatusCode carrying true and the current tab to the other EventBus subscribers,
        // then reloads the topics.
        EventBus.getDefault().post(new StatusCode(true, currentTab));
        loadTopics();
    }

    /**
     * 获取热门话题列表
     */
    private void loadTopics()
    {
        ForumApi.loadHotTopics(0, 10, new BeanCallback<Topics>()
        {
            @Override
            public void reportError(String errorType, String errorCode, @Nullable Exception e)
            {
                // An error toasts its error code, but only while the fragment is live.
                if (!isLive())
                    return;
                ToastUtil.showShortTextIn(getActivity(), errorCode);
            }

            @Override
            public void onResult(Topics response)
            {
                if (!isLive())
                    return;
                // Null response hides the grid. Empty data hides it and keeps the old list. One or
                // two topics replace the list but hide the grid. Three or more keep the first
                // three and add the sentinel entry, so 5 topics give 4 visible cells.
                if (response == null)
                    topicRecycler.setVisibility(View.GONE);
                else if (!response.data.isEmpty())
                {
                    topicList.clear();
                    if (response.data.size() < 3)
                        topicList.addAll(response.data);
                    else
                    {
                        topicList.add(response.data.get(0));
                        topicList.add(response.data.get(1));
                        topicList.add(response.data.get(2));
                        // Synthetic fourth cell leading to the full hot topic list;
                        // onBindTopicItem recognises it by its id.
                        TopicBean topicBean = new TopicBean();
                        topicBean.id = "0x10";
                        topicBean.title = getString(R.string.wb_all_hot_topic);
                        topicList.add(topicBean);
                    }
                    topicAdapter.setData(topicList);
                    topicRecycler.setVisibility(response.data.size() >= 3 ? View.VISIBLE : View.GONE);
                }
                else
                    topicRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示整张图片广告
     */
    private void showAdView(final ViewGroup container, final ADImgesBean.DataBean imgesBean)
    {
        final AdvertiseView adView = new AdvertiseView(getActivity());
        // The bean is handed to the view as a JSON string built with FastJsonInstrumentation.
        adView.setADImageBean(FastJsonInstrumentation.toJSONString(imgesBean));
        adView.setOnAdvertiseListener(new AdvertiseView.OnAdvertiseListener()
        {
            @Override
            public void onAdvertiseClick()
            {
                // A tap within 2000 ms of the previous one is ignored, so a double tap opens the
                // redirect URL only once.
                if (UiUtil.isFastClick(2000L))
                    return;
                ProviderHub.openLiveUrl(getActivity(), imgesBean.getRedirectUrl());
            }
        });
        adView.setOnCloseListener(new AdvertiseView.OnCloseListener()
        {
            @Override
            public void onClose()
            {
                // Closing removes the view and clears the static isHeadAd flag, so
                // subscribeAdEvents skips the query for every later instance.
                isHeadAd = false;
                container.removeView(adView);
            }
        });
        container.addView(adView);
    }

    /**
     * 刷新导航
     */
    void updateTabSelection()
    {
        // Exactly one label gets the accent color and tab background; the other three get the
        // secondary color and no background. Pages map as attention 0, sift 1, all 2, messages 3.
        // Any other currentTab value, such as -1, changes nothing.
        if (currentTab == StatusCode.TAB_ATTENTION)
        {
            tabAttention.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            tabAttention.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_message_tab));
            tabAll.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAll.setBackground(null);
            tabSift.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabSift.setBackground(null);
            tabMessages.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabMessages.setBackground(null);
            viewPager.setCurrentItem(0);
        }
        else if (currentTab == StatusCode.TAB_SIFT)
        {
            tabSift.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            tabSift.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_message_tab));
            tabAttention.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAttention.setBackground(null);
            tabAll.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAll.setBackground(null);
            tabMessages.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabMessages.setBackground(null);
            viewPager.setCurrentItem(1);
        }
        else if (currentTab == StatusCode.TAB_ALL)
        {
            tabAll.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            tabAll.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_message_tab));
            tabAttention.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAttention.setBackground(null);
            tabSift.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabSift.setBackground(null);
            tabMessages.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabMessages.setBackground(null);
            viewPager.setCurrentItem(2);
        }
        else if (currentTab == StatusCode.TAB_MESSAGES)
        {
            tabMessages.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            tabMessages.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.bg_message_tab));
            tabAttention.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAttention.setBackground(null);
            tabSift.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabSift.setBackground(null);
            tabAll.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            tabAll.setBackground(null);
            viewPager.setCurrentItem(3);
        }
    }

    private void showNewMessageToast(int count)
    {
        // Nothing is shown if the fragment is not live, the count is zero or negative, or the
        // fragment is not visible to the user.
        if (!isLive() || count <= 0 || !isVisibleToUser())
            return;
        // The first call creates the toast; every call then updates its text and shows it.
        if (newMessageToast == null)
        {
            newMessageToast = CustomToast.makeText(getContext(), getString(R.string.toast_new_messages, String.valueOf(count)), 3000);
        }
        // Counts up to 98 are shown as they are, and 99 or more show "99+". For example, 42 shows
        // "42" and 99 shows "99+".
        if (count < 99)
            newMessageToast.setText2(getString(R.string.toast_new_statues, String.valueOf(count)));
        else
            newMessageToast.setText2(getString(R.string.toast_new_statues, "99+"));
        newMessageToast.show();
    }

    private void updateMessageTabVisibility()
    {
        // Without a login token the messages tab is hidden. Otherwise the whitelist check with 7
        // decides asynchronously, and the tab keeps its earlier visibility until the callback
        // arrives.
        if (LoginStateUtil.isTokenEmpty())
            tabMessages.setVisibility(View.GONE);
        else
            WhiteListManager2.checkWhiteList(7, new WhiteListManager2.BooleanCallback()
            {
                @Override
                public void onResult(boolean result)
                {
                    tabMessages.setVisibility(result ? View.VISIBLE : View.GONE);
                }
            });
    }
}
