/*
 * Shows the detail screen for one post (a Status): it fetches the post by id, fills the author
 * header, content, a feed content view, a strip of topic tags and the follow buttons, and
 * collapses the activity's title bar as the content scrolls. onCreate reads the arguments and
 * registers on EventBus, and onFirstVisible starts loadStatus. An accepted result replaces status
 * and runs refreshContent, which queries share-user levels, then binds the views through
 * postStatusCounts, sets up topics, notifies the listener and posts a one-time sticky event.
 * EventBus events trigger reloads, and the fragment's resume, pause and destroy-view callbacks are
 * forwarded to the current feed view.
 */
package com.draledor.stock.weibo.common.details;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;
import com.dordevo.feed.base.BaseFeedViewModel;
import com.dordevo.feed.base.IDataProvider;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.base.FeedLifecycleListener;
import com.dordevo.feed.factory.FeedViewFactory;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.feed.view.CommonFeedView;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.base.GIOEvent;
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner;
import com.dordevo.platformcomm.base.StockDetailGIO;
import com.dordevo.platformcomm.base.VideoGIO;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.dordevo.platformcomm.platform.attention.BooleanCallback;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.PostOptions;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.dialog.SocialDialog;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.weibo.view.WeiboViewHelper;

import api.ApiServices;
import callback.ResultObserver;
import forum.ForumApi;
import app.log.Logger;
import net.valnelor.JsonResponseCallback;
import handler.HandlerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Instrumented
public class FeedContentFragment extends LazyFragment {

    /**
     * Message string that onEvent matches to reload the post with the refreshing flag set.
     */
    public static String REFRESH_AFTER_ATTENTION = "REFRESH_DATA_AFTER_ATTENTION";
    /**
     * Id from the arguments; every id lookup falls back to it while status is null.
     */
    private String statusId;
    private View rootView;
    /**
     * Current post; replaced on each successful load whose id still matches, and read by most
     * binding steps.
     */
    private Status status;
    private LinearLayout weiboInfoLayout;
    private TextView contentText;
    private TextView weiboInfoText;
    private RecyclerView imageList;
    private AttentionImageView attentionView;
    private AttentionImageView titleAttentionView;
    /**
     * Set true by the REFRESH_AFTER_ATTENTION event and false by a matching SelectableItem event;
     * while true, updateAttentionVisibility does not hide the follow buttons for an
     * already-followed author.
     */
    private boolean refreshing = false;
    private ImageView titleIcon;
    private TextView titleText;
    private TextView nameText;
    private ImageView vipImage;
    private TextView traditionalTip;

    private View titlebarLayout;
    private FeedContentListener listener;
    private RelativeLayout topContainer;
    private RelativeLayout titleIconLayout;
    private ScrollableLayout scrollableLayout;
    private String screenName;
    /**
     * True while the content is scrolled past the titlebar height, as set by
     * updateTitleVisibility; updateAttentionVisibility reads it to decide which follow button to
     * show.
     */
    private boolean titleShown = false;
    /**
     * Guards postFirstRefresh so the sticky event goes out at most once per fragment instance,
     * however many reloads follow.
     */
    private boolean firstDataSent = false;
    /**
     * Feed view currently attached to fl_content_view; bindStatus replaces it on every bind, and
     * dispatchLifecycle forwards lifecycle calls to it.
     */
    private CommonFeedView feedView;
    private AutoPollRecyclerView topicRecycler;
    /**
     * Filled by setupTopics and read by onVisible2, which uses its size to decide between starting
     * and stopping the auto-scroll.
     */
    List<Status.TagV2Objects> topicList = new ArrayList<>();

    /**
     * The strip's parent is visible only when some tag has type "topic"; topicList then gets every
     * tag accepted by isTopicType(), and auto-scroll runs only with two or more. Example: three
     * tags of which one is a topic give a one-item adapter with scrolling stopped.
     */
    private void setupTopics() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        topicRecycler.setLayoutManager(linearLayoutManager);
        topicRecycler.setNeedClick(true);
        // A missing post or an empty tag list hides the strip's parent.
        if (status == null || status.tagV2Objects == null || status.tagV2Objects.isEmpty()) {
            ((ViewGroup) topicRecycler.getParent()).setVisibility(View.GONE);
        } else {
            boolean isTopic = false;
            for (Status.TagV2Objects tag : status.tagV2Objects) {
                // Visibility is decided by the raw type string, while the list below is filtered
                // by isTopicType(); if that filter accepts no tag, topicList stays empty and no
                // adapter is set even though the strip is visible.
                if ("topic".equals(tag.type)) {
                    isTopic = true;
                    break;
                }
            }
            // Returning here skips registering the layout listener below, while the null or
            // empty-tags branch falls through and still registers it.
            if (!isTopic) {
                ((ViewGroup) topicRecycler.getParent()).setVisibility(View.GONE);
                return;
            } else {
                ((ViewGroup) topicRecycler.getParent()).setVisibility(View.VISIBLE);
                List<Status.TagV2Objects> tagV2Objects = status.tagV2Objects;
                // Cleared first so a reload does not append the same tags a second time.
                topicList.clear();
                for (int i = 0; i < tagV2Objects.size(); i++) {
                    Status.TagV2Objects tagV2Object = tagV2Objects.get(i);
                    if (tagV2Object.isTopicType()) {
                        topicList.add(tagV2Object);
                    }
                }
                if (topicList.size() > 0) {
                    FeedContentAutoAdapter feedContentAutoAdapter = new FeedContentAutoAdapter(activity, topicList);
                    // The cache is sized to the item count so every topic row stays cached while
                    // the list polls.
                    topicRecycler.setItemViewCacheSize(topicList.size());
                    topicRecycler.setAdapter(feedContentAutoAdapter);
                    if (topicList.size() > 1) {
                        topicRecycler.start();
                    } else {
                        topicRecycler.stop();
                    }
                }
            }
        }

        // Children measure zero height before the first layout pass, so this waits until the first
        // child has a real height, passes it as the scroll step, then removes itself so it acts
        // once.
        topicRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup viewGroup = (ViewGroup) v;
                View containerTopicView = viewGroup.getChildAt(0);
                if (containerTopicView != null && containerTopicView.getHeight() > 0) {
                    topicRecycler.setScrollHeight(containerTopicView.getHeight());
                    topicRecycler.removeOnLayoutChangeListener(this);
                }
            }
        });

    }

    /**
     * Reads "is_start_comments" from the launching intent; when set, the inline follow button is
     * hidden and the title-bar one shown. The post is fetched here, on first visibility, rather
     * than in onCreate.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (getActivity() != null && getActivity().getIntent() != null) {
            startComments = getActivity().getIntent().getBooleanExtra("is_start_comments", false);
            if (startComments) {
                attentionView.setVisibility(View.GONE);
                titleAttentionView.setVisibility(View.VISIBLE);
            } else {
                getActivity().getIntent().getBooleanExtra("is_start_attitude", false);
            }
        }
        loadStatus();
    }

    /**
     * Each time the fragment becomes visible again the polling is resumed or kept stopped; the
     * adapter check means nothing happens until setupTopics has found topics.
     */
    @Override
    protected void onVisible2() {
        super.onVisible2();
        if (topicRecycler != null) {
            if (topicRecycler.getAdapter() != null) {
                if (topicList.size() > 1) {
                    topicRecycler.start();
                } else {
                    topicRecycler.stop();
                }
            }
        }
    }

    public void setFeedListener(FeedContentListener feedListener) {
        listener = feedListener;
    }

    /**
     * The keys stored here are read back in onCreate; statuse may be null, in which case id alone
     * drives the first load.
     */
    public static FeedContentFragment newInstance(Status statuse, String id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_data", statuse);
        bundle.putString("status_id", id);
        FeedContentFragment fragment = new FeedContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments set by newInstance; status may be null here, and statusId is then the
        // only id available.
        status = (Status) getArguments().getSerializable("status_data");
        statusId = getArguments().getString("status_id");
        // Registration lasts until onDestroy, so events can arrive after the view is gone; the
        // load callbacks and onEvent check isLive() before touching views.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so bindStatus can find the content container and counters after the view is built.
        rootView = inflater.inflate(R.layout.wb_feed_content, container, false);
        return rootView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titlebarLayout = view.findViewById(ViewIds.titlebar_layout);
        weiboInfoLayout = view.findViewById(ViewIds.weibo_info_layout);
        contentText = view.findViewById(ViewIds.weibo_content);
        weiboInfoText = view.findViewById(ViewIds.weibo_info);
        imageList = view.findViewById(ViewIds.weibo_image);
        attentionView = view.findViewById(ViewIds.attention_iv);
        // These views come from the hosting activity's layout, not this fragment's, so the
        // activity must contain them and already have its content view set.
        topContainer = getActivity().findViewById(ViewIds.topContainer);
        titleIconLayout = getActivity().findViewById(ViewIds.titleIconLayout);
        titleText = getActivity().findViewById(ViewIds.titleContent);
        nameText = getActivity().findViewById(ViewIds.tv_wb_name);
        titleIcon = getActivity().findViewById(ViewIds.titleIcon);
        scrollableLayout = getActivity().findViewById(ViewIds.scrollableLayout);
        titleAttentionView = getActivity().findViewById(ViewIds.title_attention_iv);
        traditionalTip = view.findViewById(ViewIds.traditionalTip);
        vipImage = view.findViewById(ViewIds.vipImg);
        topicRecycler = view.findViewById(ViewIds.autoPollRecycler);

        // View.setOnScrollChangeListener needs API 23; below that the collapsed title is never
        // toggled by scrolling.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollableLayout.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> FeedContentFragment.this.onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
        }
    }

    /**
     * Yields at most one id followed by a comma: the post's own forum user id, else the reposted
     * post's, else an empty string. Example: own id "123" gives "123,".
     */
    private String buildForumUserIds(Status status) {
        StringBuilder users = new StringBuilder();
        if (!TextUtils.isEmpty(status.getForumUserId())) {
            users.append(status.getForumUserId()).append(",");

        } else {
            Status reposted = status.retweetedStatus;
            if (reposted != null && !TextUtils.isEmpty(reposted.getForumUserId())) {
                users.append(status.retweetedStatus.getForumUserId()).append(",");
            }
        }
        return users.toString();
    }

    /**
     * With no user id the counts are posted at once; otherwise the level query runs and the first
     * returned user becomes shareUser on whichever post, own or reposted, has the matching id.
     * Failure, an empty list, a null user and a mismatch all still end in postStatusCounts, so
     * binding happens once the query finishes.
     */
    private void resolveShareUsers(Status status) {
        String userIdList = buildForumUserIds(status);
        if (TextUtils.isEmpty(userIdList)) {
            postStatusCounts(status);
        } else {
            ApiServices.getSocialApi().queryLevelInfo(userIdList).subscribe(new ResultObserver<List<ForumUser>>() {
                @Override
                public void onFailed(String code, String message) {
                    super.onFailed(code, message);
                    postStatusCounts(status);
                }

                @Override
                public void onResult(@NonNull @NotNull List<ForumUser> forumUsers) {
                    if (forumUsers.size() == 0) {
                        // An empty result goes through onFailed so it takes the same fallback path
                        // that binds the views.
                        onFailed("", "");
                        return;
                    }
                    ForumUser shareUser = forumUsers.get(0);
                    if (shareUser == null) {
                        onFailed("", "");
                        return;
                    }
                    if (shareUser.id.equals(status.getForumUserId())) {
                        status.shareUser = shareUser;
                    } else {
                        Status reposted = status.retweetedStatus;
                        if (reposted != null && shareUser.id.equals(reposted.getForumUserId())) {
                            status.retweetedStatus.shareUser = shareUser;
                        }
                    }
                    postStatusCounts(status);
                }
            });
        }
    }

    /**
     * Does nothing once the fragment is no longer live; otherwise binds the views, then broadcasts
     * repost, comment and like counts tagged with the post's statisticsId for other subscribers.
     */
    private void postStatusCounts(Status status) {
        if (!isLive()) {
            return;
        }
        bindStatus(status);
        PostOptions pd = new PostOptions(true, status.repostsCount, status.commentsCount, status.attitudesCount);
        pd.setText(status.statisticsId);
        EventBus.getDefault().post(pd);
    }

    /**
     * The id comes from the loaded post if present, else from the arguments. A result is accepted
     * only if the current id still equals the result's id, so a late reply cannot overwrite the
     * displayed post.
     */
    private void loadStatus() {
        final String id = status == null ? statusId : status.statisticsId;
        ForumApi.loadStatusById(id, WeiboConfig.weiboUserName, new JsonResponseCallback<Status>() {

            @Override
            public void logError(String code, String errorMsg, @Nullable Exception e) {
                if (isLive()) {
                    // Counts of -1 tell subscribers the load failed; no id text is attached to
                    // this event.
                    PostOptions pd = new PostOptions(true, -1, -1, -1);
                    EventBus.getDefault().post(pd);
                    // Codes "10018", "10019" and "-1" skip the toast; the listener is still told
                    // about the error.
                    if (!"10018".equals(code) && !"10019".equals(code) && !"-1".equals(code)) {
                        ToastUtil.showShortTextIn(getContext(),errorMsg);
                    }
                    if (listener != null) {
                        listener.error();
                    }
                }
            }

            @Override
            public void onResult(Status result) {
                if (isLive() && result != null) {
                    // The id is read again at reply time because status may have been replaced
                    // while the request was in flight.
                    String currentId = status == null? statusId : status.statisticsId;
                    if (TextUtils.equals(currentId, result.statisticsId)) {
                        status = result;
                        refreshContent();
                    }
                }
            }
        });

    }

    /**
     * resolveShareUsers may bind asynchronously, so the listener and the sticky event can fire
     * before the views show the new post.
     */
    private void refreshContent() {
        resolveShareUsers(status);
        setupTopics();
        if (listener != null) {
            listener.onStatusLoaded(status);
        }
        postFirstRefresh();
    }

    /**
     * Posted sticky so a subscriber that registers later still receives it.
     */
    private void postFirstRefresh() {
        if (!firstDataSent) {
            //首次拿到数据后只发送一次粘性事件
            EventBus.getDefault().postSticky("FIRST_GET_DATA_REFRESH");
            firstDataSent = true;
        }
    }

    /**
     * Only the vertical offset matters; it drives the collapsed title.
     */
    private void onContentScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateTitleVisibility(scrollY);
    }

    /**
     * Set in onFirstVisible from the launching intent.
     */
    boolean startComments;

    /**
     * Runs after each accepted load: fills the header, content text and badges, rebuilds the feed
     * view, updates the activity's title bar and follow buttons, stock and flag tags, the source
     * row and the browse counter. Returns early for a null post or a fragment that is no longer
     * live.
     */
    @SuppressLint("SetTextI18n")
    private void bindStatus(Status status) {
        if (status == null || !isLive()) {
            return;
        }
        if (status.user != null) {
            if (!TextUtils.isEmpty(status.user.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadImage((ImageView) titlebarLayout.findViewById(ViewIds.profile_img),
                        status.user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            } else {
                ((ImageView) titlebarLayout.findViewById(ViewIds.profile_img)).setImageResource(R.drawable.userinfo_usericon);
            }
            ((TextView) titlebarLayout.findViewById(ViewIds.profile_name)).setText(status.user.screenName);
            titlebarLayout.findViewById(ViewIds.profile_name).setOnClickListener((v) -> openUserFromName(status.user, v));
            titlebarLayout.findViewById(ViewIds.profile_img).setOnClickListener((v) -> openUserFromAvatar(status.user, v));


            ImageView iconVipStatus = titlebarLayout.findViewById(ViewIds.icon_vip_status);
            // The status icon shows only when the user has a type icon with a non-blank big-icon
            // URL; every other case hides it.
            if (status.user.userTypeIcon != null) {
                iconVipStatus.setVisibility(View.VISIBLE);
                String icon = status.user.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(icon)) {
                    ImageLoaderHolder.getLoader().loadUrl(iconVipStatus, icon);
                } else {
                    iconVipStatus.setVisibility(View.GONE);
                }
            } else {
                iconVipStatus.setVisibility(View.GONE);
            }

            ForumUser.VipLevel vipLevel = status.user.vipLevel;
            if (vipLevel != null) {
                vipImage.setVisibility(View.VISIBLE);
                // Level ids 1 to 5 each pick a badge drawable; any other id hides the badge.
                switch (vipLevel.getLevelId()) {
                    case 1:
                        vipImage.setBackgroundResource(R.drawable.icon_member_ordinary);
                        break;
                    case 2:
                        vipImage.setBackgroundResource(R.drawable.icon_member_silver);
                        break;
                    case 3:
                        vipImage.setBackgroundResource(R.drawable.icon_member_gold);
                        break;
                    case 4:
                        vipImage.setBackgroundResource(R.drawable.icon_member_platinum);
                        break;
                    case 5:
                        vipImage.setBackgroundResource(R.drawable.icon_member_diamond);
                        break;
                    default:
                        vipImage.setVisibility(View.GONE);
                        break;
                }
            } else {
                vipImage.setVisibility(View.GONE);
            }

            // The tip appears only when traditional Chinese is the selected language and the post
            // is marked for conversion.
            if (LanguageUtils.isTraditionalChineseSelected() && status.isToTraditional()) {
                traditionalTip.setVisibility(View.VISIBLE);
            } else {
                traditionalTip.setVisibility(View.GONE);
            }
        }

        if (status.createdAt != 0) {
            ((TextView) titlebarLayout.findViewById(ViewIds.profile_time)).setText(status.getCreateTimeText());
        }

        if (!TextUtils.isEmpty(status.source)) {
            ((TextView) titlebarLayout.findViewById(ViewIds.profile_source)).setText(getString(R.string.weibo_source_format, status.getSourceText()));
        }


        // profile_source and circleView are shown together only when the author has non-blank
        // authInfo, and profile_source then displays that authInfo; otherwise both are hidden.
        if (status.user != null && TextFormatUtils.isNonBlank(status.user.authInfo)) {
            titlebarLayout.findViewById(ViewIds.profile_source).setVisibility(View.VISIBLE);
            titlebarLayout.findViewById(ViewIds.circleView).setVisibility(View.VISIBLE);
            ((TextView) titlebarLayout.findViewById(ViewIds.profile_source)).setText(status.user.authInfo);
        } else {
            titlebarLayout.findViewById(ViewIds.profile_source).setVisibility(View.GONE);
            titlebarLayout.findViewById(ViewIds.circleView).setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(status.text)) {
            // Empty post text leaves the content view as it was.
            contentText.setText(WeiBoContentTextUtil.toSpannableWithRange(status.text, getActivity(), contentText, status, false, -1, -1));
        }

        // Scoped to this fragment, so each rebind reuses the same view model instance.
        BaseFeedViewModel viewModel = new ViewModelProvider(this)
                .get(BaseFeedViewModel.class);

        // The previous feed view gets its destroy callback and is detached before a new one is
        // created, so fl_content_view holds one feed view at a time.
        int type = FeedViewFactory.INSTANCE.getFeedViewType(status);
        if (feedView != null) {
            dispatchLifecycle(Lifecycle.Event.ON_DESTROY);
            ((ViewGroup) rootView.findViewById(ViewIds.fl_content_view)).removeView(feedView);
        }
        // A null item view means no content view is attached for this post type.
        feedView = FeedViewFactory.INSTANCE.getItemView(activity, type, true);
        if (feedView != null) {
            // Supplies the feed view with the fragment-scoped view model and a fixed
            // MODE_DISCUSS_STATUS mode; logs are tagged with this fragment's class name.
            IDataProvider iDataProvider = new IDataProvider() {
                @Override
                public boolean isLoggedIn() {
                    return false;
                }

                @NonNull
                @Override
                public BaseFeedViewModel getBaseFeedViewModel() {
                    return viewModel;
                }

                @NonNull
                @Override
                public WeiboMode getWeiboMode() {
                    return WeiboMode.MODE_DISCUSS_STATUS;
                }

                @Override
                public void logD(@NonNull String message) {
                    Logger.debug(FeedContentFragment.class.getSimpleName(), String.format("【%s}】 %s", getClass().getSimpleName(), message));
                }

                @Override
                public void logE(@NonNull String message) {
                    Logger.error(FeedContentFragment.class.getSimpleName(), String.format("【%s}】 %s", getClass().getSimpleName(), message));
                }
            };

            // Turns feed click events into analytics: a stock click is reported with the post id,
            // a video click without one; other events are ignored, and onPauseVideos does nothing.
            IBaseFeedAdapterOwner iBaseFeedAdapterOwner = new IBaseFeedAdapterOwner() {
                @Override
                public void onPauseVideos() {

                }

                @Override
                public void gio(@NonNull GIOEvent event) {
                    if (event instanceof StockDetailGIO) {
                        String id = ((StockDetailGIO) event).getStatus().statisticsId;
                        CommunitySensorManager.INSTANCE.reportCommunityStockClick(id, "feed流内容详情页");
                    } else if (event instanceof VideoGIO) {
                        CommunitySensorManager.INSTANCE.reportCommunityVideoClick("feed流内容详情页");
                    }
                }
            };

            // Position 0; the feed view's own header is hidden because the fragment fills its own
            // header in titlebarLayout.
            feedView.setContentData(status, 0, iDataProvider);
            feedView.setAdapterOwner(iBaseFeedAdapterOwner);
            feedView.setHeadViewVisibility(false);
            feedView.setTopicVis();
            ((ViewGroup) rootView.findViewById(ViewIds.fl_content_view)).addView(feedView);

            // 17: video live feed type
            if (type == 17 && status.videoLiveUrlObject != null) {
                CommunitySensorManager.INSTANCE.reportLiveViewExposure("" + status.videoLiveUrlObject.id, null, null, null);
            }
        }

        ((ImageView) rootView.findViewById(ViewIds.popover_arrow)).setVisibility(View.GONE);

        // This block targets the activity's title bar; it also replaces the profile_img click
        // listener set earlier, so avatar clicks end in openUserFromHeader.
        if (status.user != null) {
            if (!TextUtils.isEmpty(status.user.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadImage(titleIcon, status.user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            }
            titlebarLayout.findViewById(ViewIds.profile_img).setOnClickListener((v) -> openUserFromHeader(status.user, v));


            if (status.user != null) {
                ImageView iconVipStatus = topContainer.findViewById(ViewIds.icon_vip_status);
                if (status.user.userTypeIcon != null) {
                    iconVipStatus.setVisibility(View.VISIBLE);
                    String icon = status.user.userTypeIcon.getBigIcon();
                    if (TextFormatUtils.isNonBlank(icon)) {
                        ImageLoaderHolder.getLoader().loadUrl(iconVipStatus, icon);
                    } else {
                        iconVipStatus.setVisibility(View.GONE);
                    }
                } else {
                    iconVipStatus.setVisibility(View.GONE);
                }
            }

            // Cached for updateTitleVisibility, which shows it in the collapsed title.
            screenName = status.user.screenName;
            topContainer.findViewById(ViewIds.titleContentLayout).setOnClickListener((v) -> openUserFromTitle(status.user, v));
            attentionView.setData(status.user, 7);
            titleAttentionView.setData(status.user, 5);
            titleAttentionView.setBtnDrawableRes(R.drawable.wb_myweibo_add_attention, R.drawable.wb_myweibo_add_attentioned, R.drawable.wb_myweibo_add_attentioned);
            // Starts hidden; updateTitleVisibility and updateAttentionVisibility decide when it
            // appears.
            titleAttentionView.setVisibility(View.GONE);
            // Both buttons share these callbacks, so a follow or unfollow from either one is
            // reported the same way.
            BooleanCallback followListener = (state)-> onFollow(status.user, state);
            BooleanCallback unfollowListener = (state)-> onUnfollow(status.user, state);
            attentionView.setAttentionListener(followListener);
            attentionView.setUnfollowListener(unfollowListener);
            titleAttentionView.setAttentionListener(followListener);
            titleAttentionView.setUnfollowListener(unfollowListener);
            updateAttentionVisibility(status.user);
        }

        // The stock tag list is bound only when this layout has rc_stock_info.
        if (rootView.findViewById(ViewIds.rc_stock_info) != null)
            FeedStatusRenderer.bindStockTagList(false, status, (RecyclerView) rootView.findViewById(ViewIds.rc_stock_info), activity);
        FeedStatusRenderer.bindTagFlags(status, rootView, activity, 0, true);
        // Posts from Weibo show an "@name" row whose click opens a user card; the click is wired
        // only when weiboInfo exists.
        if (status.isFromWeibo) {
            weiboInfoLayout.setVisibility(View.VISIBLE);
            if (status.weiboInfo != null) {
                weiboInfoText.setText("@" + status.weiboInfo.screenName);
                weiboInfoText.setOnClickListener((v)-> openRetweetAuthor(status, v));
            }
        } else {
            weiboInfoLayout.setVisibility(View.GONE);
        }
        // A positive count is formatted through WeiboViewHelper; zero or less clears the text and
        // hides both the counter and its icon.
        if (status.getBrowsesCount() > 0) {
            ((TextView) rootView.findViewById(ViewIds.tv_browse_count)).setText(getResources().getString(R.string.wb_browse_count, WeiboViewHelper.formatCount(getContext(), status.getBrowsesCount())));
            rootView.findViewById(ViewIds.tv_browse_count).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.iv_browse_icon).setVisibility(View.VISIBLE);
        } else {
            ((TextView) rootView.findViewById(ViewIds.tv_browse_count)).setText("");
            rootView.findViewById(ViewIds.tv_browse_count).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.iv_browse_icon).setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful follow is reported; a failed one is ignored.
     */
    private void onFollow(ForumUser subject, boolean success) {
        if (!success) return;
        trackFollowAction(subject, "关注");
    }

    private void onUnfollow(ForumUser subject, boolean success) {
        if (!success) return;
        trackFollowAction(subject, "取消关注");
    }

    /**
     * The order of checks matters: the user's own post hides both buttons and stops; a collapsed
     * title swaps to the title button; a limited user (limitBy or limiting equal to 1) shows both
     * and stops; an already-followed author hides both unless refreshing. Example: title expanded,
     * followed, refreshing true leaves visibility as it was.
     */
    private void updateAttentionVisibility(@Nullable ForumUser user) {
        if (user != null) {
            if (user.isOneself) {
                attentionView.setVisibility(View.GONE);
                titleAttentionView.setVisibility(View.GONE);
                return;
            }
            if (titleShown) {
                attentionView.setVisibility(View.GONE);
                titleAttentionView.setVisibility(View.VISIBLE);
            }
            if (user.limitBy == 1 || user.limiting == 1) {
                attentionView.setVisibility(View.VISIBLE);
                titleAttentionView.setVisibility(View.VISIBLE);
                return;
            }
            if (user.memberFollowedBy && !refreshing) {
                attentionView.setVisibility(View.GONE);
                titleAttentionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The name, avatar and header handlers all open the user page with !isOneself as the second
     * argument.
     */
    @SensorsDataInstrumented
    private void openUserFromName(ForumUser user, View v) {
        MyWeiboContentUI.start(activity, !user.isOneself, user);
    }

    @SensorsDataInstrumented
    private void openUserFromAvatar(ForumUser user, View v) {
        MyWeiboContentUI.start(activity, !user.isOneself, user);
    }

    @SensorsDataInstrumented
    private void openUserFromHeader(ForumUser user, View v) {
        MyWeiboContentUI.start(activity, !user.isOneself, user);
    }

    @SensorsDataInstrumented
    private void openUserFromTitle(ForumUser user, View v) {
        // Navigates only once the title is collapsed, since updateTitleVisibility replaces the
        // weibo_details text with an empty string on collapse; a null user is ignored.
        if (!titleText.getText().toString().equals(getString(R.string.weibo_details)) && user != null) {
            MyWeiboContentUI.start(activity, !user.isOneself, user);
        }
    }

    /**
     * Builds a ForumUser from the Weibo info, using the profile image for both image fields, shows
     * it in a card dialog and logs the click with the name and uid. weiboInfo must be non-null,
     * which the listener wiring in bindStatus ensures.
     */
    @SensorsDataInstrumented
    private void openRetweetAuthor(Status status, View v) {
        ForumUser user = new ForumUser();
        Status.WeiboInfo weiboInfo = status.weiboInfo;
        user.screenName = weiboInfo.screenName;
        user.profileImageUrl = weiboInfo.profileImageUrl;
        user.avatarLarge = weiboInfo.profileImageUrl;
        user.followersCount = weiboInfo.followersCount;
        user.friendsCount = weiboInfo.friendsCount;
        user.weiboUid = weiboInfo.uid;
        SocialDialog socialDialog = new SocialDialog(getActivity());
        socialDialog.showUserCard(user);
        socialDialog.show();
        EventTracker2.logEventArgs("Post_VnameClicks", "帖子正文-微博大V昵称", new String[]{"para", weiboInfo.screenName}, new String[]{"owerID", weiboInfo.uid});
    }

    /**
     * The threshold is the titlebar height. Example: titlebar 180 px, scrollY 200 collapses the
     * title, shows the name and mirrors the inline follow button's visibility on the title button;
     * scrollY 100 restores the details title and hides the title parts.
     */
    @SuppressLint("SetTextI18n")
    private void updateTitleVisibility(int scrollY) {
        if (scrollY >= titlebarLayout.getHeight()) {
            titleShown = true;
            titleText.setText("");
            nameText.setText(screenName);
            if (attentionView.getVisibility() == View.VISIBLE)
                titleAttentionView.setVisibility(View.VISIBLE);
            else
                titleAttentionView.setVisibility(View.GONE);
            titleIconLayout.setVisibility(View.VISIBLE);
        } else {
            titleShown = false;
            titleAttentionView.setVisibility(View.GONE);
            titleIconLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.weibo_details));
            nameText.setText("");
        }
    }

    /**
     * onStatusLoaded follows each accepted load; error follows a failed one.
     */
    public interface FeedContentListener {
        void onStatusLoaded(Status status);

        void error();
    }

    /**
     * The item's title carries a post id; only events for the displayed post clear refreshing and
     * schedule a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem selectableItem) {
        if (selectableItem == null) return;
        String weiboId = selectableItem.getTitle();
        String currentId = status == null ? statusId : status.statisticsId;
        if (TextUtils.equals(weiboId, currentId)) {
            refreshing = false;
            //延迟500ms后重新请求详情
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStatus();
                }
            }, 500);
        }
    }

    /**
     * Acts only while the fragment is live and visible: a bind failure clears the bound flag and
     * closes the activity, a follow refresh reloads with refreshing set, and a bind success sets
     * the flag and reloads. The sticky copy is removed even when ignored, so a hidden fragment
     * drops it.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (isLive() && isEffectivelyVisible()) {
            if (message.equals(WeiboConfig.bindWeiboFailEvent)) {
                WeiboConfig.setWeiboBound(false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (message.equals(REFRESH_AFTER_ATTENTION)) {
                refreshing = true;
                loadStatus();
            } else if (message.equals(WeiboConfig.bindWeiboSuccessEvent)) {
                WeiboConfig.setWeiboBound(true);
                loadStatus();
            }
        }
        EventBus.getDefault().removeStickyEvent(message);
    }

    /**
     * Forwards destroy to the feed view; onResume and onPause below forward their events the same
     * way.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispatchLifecycle(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchLifecycle(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when feedView implements FeedLifecycleListener; a null feedView fails the
     * instanceof check, so it is skipped.
     */
    private void dispatchLifecycle(Lifecycle.Event event) {
        if (feedView instanceof FeedLifecycleListener) {
            FeedLifecycleListener l = (FeedLifecycleListener) feedView;
            if (event == Lifecycle.Event.ON_RESUME) {
                l.onResume();
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                l.onPause();
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                l.onDestroy();
            }
        }
    }

    /**
     * Reports the follow action with the user's type and the post detail page as the source.
     */
    private void trackFollowAction(ForumUser user, String action) {
        CommunitySensorManager.INSTANCE.reportFollowsAmount(CommunitySensorHelper.INSTANCE.getUserType(user),action, "帖子详情页");
    }

}
