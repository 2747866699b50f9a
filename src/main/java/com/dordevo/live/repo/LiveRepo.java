/*
 * Holds the state of one live-stream detail screen as a shared singleton ViewModel: the fetched
 * LiveDetails, LiveData streams for chat messages, votes, heat, comment templates and counters,
 * and a DataSetObservable that tells registered observers when details or the selected replay
 * change. heartbeatTimer ticks call loadDetails and refreshTimer ticks call loadComments through
 * CommentPager, and updateRefreshState decides after every details fetch whether the heartbeat
 * keeps going. Chat uses the Tencent IM SDK in a fixed chain: startIM fetches a user signature,
 * then initIMManager, loginIM, joinGroup and addMessageListener run in turn, with bounded retries.
 * Local actions such as following, collecting a stock or sending a template publish a locally
 * built CloudCustomData into messageData. destroy tears down views, IM, timers, observers and the
 * EventBus subscriber, then clears the singleton.
 */
package com.dordevo.live.repo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.common.utils.RepeatingTimer;
import com.dordevo.stock.core.WatchList;
import com.dordevo.live.ILiveShareGIO;
import com.dordevo.live.R;
import com.dordevo.live.ReviewInfoObserver;
import com.dordevo.live.adapter.DetailsDiscussAdapter;
import com.dordevo.live.bean.AttentHostBean;
import com.dordevo.live.bean.HeatValueBean;
import com.dordevo.live.bean.LiveComment;
import com.dordevo.live.bean.VoteInfoBean;
import com.dordevo.live.gio.LiveGrowingioManager;
import com.dordevo.live.view.LiveRoomPlayerView;
import com.dordevo.live.widget.LiveRoomPlayerViewWrap;
import com.dordevo.live.widget.LiveRootView;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.CommentTemplate;
import com.dordevo.platformcomm.platform.bean.CommentTemplates;
import com.dordevo.platformcomm.platform.bean.FriendshipBean;
import com.dordevo.platformcomm.platform.bean.LiveDetails;
import com.dordevo.platformcomm.platform.bean.ReviewInfo;
import com.dordevo.platformcomm.platform.bean.UserSigBean;
import com.dordevo.platformcomm.report.ReportDialog;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean;
import com.dordevo.share_business.template.bean.SharePanelMenuItem;
import com.dordevo.share_business.template.panel.SharePanelBuilder;
import com.draledor.activity.ActivityLifecycleEvent;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CalendarReminder;
import com.draledor.common.tools.CalendarReminderHelper;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.ui.share.entity.ShareMenuType;
import com.draledor.stock.ui.usercenter.LoginUI;
import com.draledor.stock.ui.utils.NotificationPermissionUtils;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.tencent.im.IMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import analytics.events.AppShareTracker;
import app.api3.ApiProvider;
import app.api3.CommunityClient;
import app.live.binding.LiveDetailsBinding;
import callback.ResultObserver;
import emoji.CommonDataRequest;
import events.EventBusHelper;
import event.QuoteStatusEvent;
import handler.HandlerUtil;
import common.json.GsonUtils;
import hr.ResultCallback;
import app.network.ResponseCallback;
import app.ui2.PermissionHelper2;
import router.ProviderHub;
import app.webshare.WebPageLinkShare;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 直播详情 viewModel
 */
public final class LiveRepo extends ViewModel {

    /**
     * Observer built each time the player's float view attaches; kept here so the matching detach
     * can unregister the same object.
     */
    private ReviewInfoObserver playerHolder;
    /**
     * Null until initIMManager builds it; while set, startIM and initIMManager return early. Only
     * a successful logout clears it.
     */
    private IMManager imManager = null;

    /**
     * App id handed to every IMManager this repo creates.
     */
    private final int sdkAppId = 1400547210;
    /**
     * Stays -1 until setPosition is called; this class only stores and returns it.
     */
    private long position = -1;
    private LiveRootView rootView;
    /**
     * Created lazily by the first loadComments and reused afterwards; addListener(null) resets it.
     */
    private CommentPager commentLoader;
    private LiveDetailsBinding chatListener;

    /**
     * Receives every successful details fetch; observers get the same object that getDetails
     * returns.
     */
    private final MutableLiveData<LiveDetails> detailsData = new MutableLiveData();
    /**
     * Carries both chat messages that arrive over IM and the local echoes built by
     * sendCustomMessage, so one observer sees both kinds.
     */
    private final MutableLiveData<LiveComment.CloudCustomData> messageData = new MutableLiveData<>();
    private final MutableLiveData<VoteInfoBean> voteData = new MutableLiveData<>();
    /**
     * Set to true when a vote request finishes, whether it succeeded or failed.
     */
    private final MutableLiveData<Boolean> voteCompletedData = new MutableLiveData<>();
    private final MutableLiveData<FriendshipBean> friendshipData = new MutableLiveData<>();
    private final MutableLiveData<HeatValueBean> heatValueData = new MutableLiveData<>();
    private final MutableLiveData<CommentTemplates> commentTemplatesData = new MutableLiveData<>();

    /**
     * Exposed through a getter only; no method in this class sets these three flags.
     */
    private final MutableLiveData<Boolean> followEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sendEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> likeEnabled = new MutableLiveData<>();

    /**
     * Comment page callbacks in the order they were added; addListener appends whatever it
     * receives, and notifyListeners skips null entries.
     */
    private final List<CommentPager.PageCallback> listeners = new ArrayList<>();

    private boolean allowRotation = true;
    /**
     * Screen visibility from setVisible; together with refreshPending it keeps the heartbeat
     * alive, and stopRefresh does nothing while either flag is set.
     */
    private boolean isVisible;
    /**
     * Guards against overlapping comment loads; set in loadComments and cleared only when
     * handleComments runs.
     */
    private boolean isLoading;
    /**
     * Separate from isVisible; only setLiveVisible and isVisibleFlag touch it, and it has no
     * effect on the timers.
     */
    private boolean visibleFlag = false;

    /**
     * Starts as an empty LiveDetails so getters work before the first fetch, and is replaced
     * wholesale by each loadDetails result, never set to null.
     */
    @NonNull
    private LiveDetails liveDetails = new LiveDetails();
    /**
     * Retry counters for IM login and group join; each is capped at 6 and reset to 0 on success.
     */
    private int loginRetries = 0;
    private int joinRetries = 0;

    private float aspectRatio;
    private boolean chatVisible;
    /**
     * True while a search, mention or login screen is resumed, as tracked by LifecycleSubscriber;
     * it blocks rotation through isRotationAllowed.
     */
    private boolean searchActive;
    /**
     * The single shared repo. Many methods go through getInstance() instead of this, so they
     * depend on it still being set when they run.
     */
    private static LiveRepo instance;

    /**
     * Set by refreshRunnable so the heartbeat keeps running even when the screen is not visible;
     * cleared only when the status is 4.
     */
    private boolean refreshPending;

    private LiveMode mode = LiveMode.LIVE;

    /**
     * Counters start at 0 rather than null, so observers always receive a number.
     */
    private MutableLiveData<Integer> collectCountData = new MutableLiveData<>(0);
    private MutableLiveData<Integer> commentCountData = new MutableLiveData<>(0);
    private MutableLiveData<Integer> likeCountData = new MutableLiveData<>(0);
    private MutableLiveData<Integer> shareCountData = new MutableLiveData<>(0);
    private MutableLiveData<Integer> reviewCountData = new MutableLiveData<>(0);

    /**
     * Notified when details finish loading and when the selected replay changes; destroy
     * unregisters every observer at once.
     */
    private final DataSetObservable dataObservable = new DataSetObservable();

    /**
     * Static so the id outlives the instance: getOrCreateInstance rebuilds a repo from it after
     * destroy has cleared instance. Each constructor overwrites it.
     */
    private static long liveId = -1;

    private boolean floatingEnabled = false;
    /**
     * Rotation needs both the explicit permission and no search screen in front; for example
     * allowRotation true with searchActive true gives false.
     */
    public boolean isRotationAllowed() {
        return allowRotation && !searchActive;
    }

    /**
     * Comment polling timer constructed with period 3000; each tick calls loadComments only when
     * isRunning reports false, and loadComments itself skips the call if a load is still in
     * flight.
     */
    private final RepeatingTimer refreshTimer = new RepeatingTimer(3000) {
        @Override
        public void onTick() {
            if (!isRunning()) {
                loadComments();
            }
        }
    };

    /**
     * Details polling timer with the same 3000 period; each tick calls loadDetails only when
     * isRunning reports false. scheduleRefresh starts or resumes it and stopRefresh stops it.
     */
    private final RepeatingTimer heartbeatTimer = new RepeatingTimer(3000) {
        @Override
        public void onTick() {
            if (!isRunning()) {
                loadDetails();
            }
        }
    };

    /**
     * Index into liveDetails.getReviewInfo(); -1 means no replay has been selected yet.
     */
    private int reviewIndex = -1;
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Posted to the main handler by updateRefreshState for statuses 1 and 2, and removed again by
     * the next update and by destroy.
     */
    private final Runnable refreshRunnable = () -> markRefreshPending();
    /**
     * Makes the like report in sendLike2 fire at most once per repo instance.
     */
    private boolean liveReported = false;

    /**
     * Timers gathered by releaseTimers(false) and handled in one pass by releaseTimers(true);
     * being a Set, a timer is held at most once.
     */
    private final Set<RepeatingTimer> pendingTimers = new HashSet<>();

    /**
     * Ten minutes expressed as 600000 milliseconds.
     */
    private final static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(10);

    /**
     * Registered on the EventBus in the constructor and unregistered in destroy.
     */
    private final LifecycleSubscriber lifecycleSubscriber;

    @NonNull
    public static LiveRepo create(long liveId) {
        instance = new LiveRepo(liveId);
        return instance;
    }

    @Nullable
    public static LiveRepo getOrCreateInstance() {
        if (instance == null) {
            if (liveId != -1) {
                instance = new LiveRepo(liveId);
            }
        }
        return instance;
    }

    @Nullable
    static LiveRepo getInstance() {
        return instance;
    }

    /**
     * Observers are notified only when updateReviewIndex accepted a new index, and the return
     * value reports that change.
     */
    public boolean applyReviewIndex(final int index) {
        if (updateReviewIndex(index)) {
            dataObservable.notifyChanged();
            return true;
        }
        return false;
    }

    /**
     * Rejects negative indexes, indexes past the list end and the current index. For example, with
     * 3 replays and reviewIndex 0, index 3 gives false and index 2 gives true. When getReviewInfo
     * returns null, only the lower bound is checked.
     */
    public boolean updateReviewIndex(int index) {
        List<ReviewInfo> reviews = liveDetails.getReviewInfo();
        if (index < 0 || (reviews != null && index >= reviews.size())) {
            return false;
        }
        if (index == this.reviewIndex) {
            return false;
        } else {
            this.reviewIndex = index;
            return true;
        }
    }

    public int getReviewIndex() {
        return this.reviewIndex;
    }

    /**
     * Fetches details for the static liveId with a second argument of 2. A result replaces
     * liveDetails, is published, and then re-evaluates polling. Observers are notified in
     * onFinished, after ResultObserver's own completion handling, rather than in onResult.
     */
    private void loadDetails() {
        ApiProvider.getLiveApi().getVideoLiveDetails(liveId, 2)
                .subscribe(new ResultObserver<LiveDetails>() {
                    @Override
                    public void onResult(@NonNull LiveDetails liveDetails) {
                        LiveRepo.this.liveDetails = liveDetails;
                        detailsData.setValue(getDetails());
                        updateRefreshState();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        dataObservable.notifyChanged();
                    }
                });
    }

    /**
     * Runs from refreshRunnable on the main handler. Setting the flag before scheduleRefresh makes
     * the heartbeat keep going even when the screen is hidden.
     */
    private void markRefreshPending() {
        this.refreshPending = true;
        scheduleRefresh();
    }

    /**
     * Resumes a heartbeat that reports running and starts one that does not; it does nothing
     * unless the screen is visible or a refresh is pending.
     */
    private void scheduleRefresh() {
        if (isVisible || refreshPending) {
            if (heartbeatTimer.isRunning()) {
                heartbeatTimer.resume();
            } else {
                heartbeatTimer.start();
            }
        }
    }

    /**
     * Leaves the heartbeat alone while the screen is visible or a refresh is pending, so for
     * example setVisible(false) does not stop polling once refreshPending is set.
     */
    private void stopRefresh() {
        if (isVisible || refreshPending) {
            return;
        }
        this.heartbeatTimer.stop();
    }

    /**
     * Chooses polling behaviour from the freshly fetched status. For statuses 1 and 2 it drops any
     * queued refreshRunnable and queues one new one if the heartbeat runs, so repeated fetches
     * never stack runnables. Status 4 clears both flags so that stopRefresh really stops the
     * heartbeat. Other statuses leave everything unchanged.
     */
    private void updateRefreshState() {
        int status = liveDetails.getStatus();
        switch (status) {
            case 1: // 预约
            case 2: // 直播中
                HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
                if (heartbeatTimer.isRunning()) {
                    HandlerUtil.getHandler().post(refreshRunnable);
                }
                break;
            case 4:
                this.refreshPending = false;
                this.isVisible = false;
                stopRefresh();
                break;
        }
    }

    /**
     * The callback is reinstalled on every call, and the current details id is passed, which is
     * the empty object's id until the first details fetch lands.
     */
    private void loadComments() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (commentLoader == null) {
            commentLoader = new CommentPager();
        }
        commentLoader.setCallback((data, reset) -> handleComments(data, reset));
        commentLoader.loadComments(liveDetails.getId(), true);
    }

    /**
     * Empty or null pages are not forwarded to listeners, but they still clear isLoading, so the
     * next tick can load again.
     */
    private void handleComments(List<LiveComment.CloudCustomData> list, boolean refresh) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            notifyListeners(list, refresh);
        }
        isLoading = false;
    }

    /**
     * Delivers the same list and refresh flag to every non-null listener in the order they were
     * added.
     */
    public void notifyListeners(List<LiveComment.CloudCustomData> list, boolean refresh) {
        if (!CollectionUtils2.isEmptyCollection(listeners)) {
            for (CommentPager.PageCallback listener : listeners) {
                if (listener != null) {
                    listener.onComments(list, refresh);
                }
            }
        }
    }

    /**
     * A null argument stops comment polling and resets the pager; any other argument resumes
     * polling. In both cases the argument is appended to listeners, and nothing in this class
     * removes entries.
     */
    public void addListener(CommentPager.PageCallback listener) {
        if (listener == null) {
            refreshTimer.stop();
        } else {
            refreshTimer.resume();
        }
        listeners.add(listener);
        if (listener == null && commentLoader != null) {
            commentLoader.reset();
        }
    }

    /**
     * Returns silently when login is required. Otherwise it posts the trimmed text with media
     * fields, the live id as a string and type "2"; failures are shown as a short toast.
     */
    public void sendComment(String content, String photo,String videoCover,String videoUrl) {
        if (LoginStateUtil.needLogin()){
            return;
        }

        CommunityClient.createComment(content.trim(), "" + liveDetails.getId(), "2",photo,videoCover,videoUrl,"", new ResponseCallback<Comment>() {
            @Override
            public void onResult(Comment comment) {
                String id = comment.text;
            }

            @Override
            public void reportError(String event, String error, @Nullable Exception e) {
                ToastUtil.showShortText(error);
            }
        });
    }

    public void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
    }

    /**
     * Never null: it returns the placeholder until the first fetch, then the latest result.
     */
    public @NonNull
    LiveDetails getDetails() {
        return liveDetails;
    }

    /**
     * When the cached details are valid, observers are notified at once with them, and again after
     * the new fetch finishes.
     */
    public void refreshDetails() {
        if (liveDetails.isValidity()) {
            dataObservable.notifyChanged();
        }
        loadDetails();
    }

    /**
     * True when the details carry at least one replay entry; a null or empty list gives false.
     */
    public boolean hasReview() {
        return !CollectionUtils2.isEmptyCollection(liveDetails.getReviewInfo());
    }


    public MutableLiveData<FriendshipBean> getFriendshipData() {
        return friendshipData;
    }

    /**
     * Returns the root view set by setRootView; initIMManager takes its Context from here, so
     * setRootView has to run before the IM chain.
     */
    public View getPlayerView() {
        return rootView;
    }

    public void setChatListener(LiveDetailsBinding listener) {
        this.chatListener = listener;
    }

    public LiveDetailsBinding getChatListener() {
        return chatListener;
    }

    /**
     * Writes the static liveId as well, so the id also outlives this instance. The subscriber is
     * registered here and unregistered only in destroy.
     */
    private LiveRepo(long LiveId) {
        this.liveId = LiveId;
        this.lifecycleSubscriber = new LifecycleSubscriber();
        EventBusHelper.register(lifecycleSubscriber);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @NonNull
    public MutableLiveData<Integer> getReviewCountData() {
        return reviewCountData;
    }

    /**
     * Does nothing until setRootView has supplied a view that contains the player wrapper. Each
     * attach of the float view creates and registers a fresh ReviewInfoObserver; the detach
     * unregisters it and removes the listener itself, so one bind handles a single attach/detach
     * cycle.
     */
    public void bindPlayerListener() {
        if (rootView != null) {
            LiveRoomPlayerViewWrap playerViewWrap = rootView.findViewById(R.id.livePlayer);
            if (playerViewWrap != null) {
                LiveRoomPlayerViewWrap finalPlayerViewWrap = playerViewWrap;
                playerViewWrap.getFloatViewController().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        playerHolder = new ReviewInfoObserver(finalPlayerViewWrap);
                        registerObserver(playerHolder);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (playerHolder != null) {
                            unregisterObserver(playerHolder);
                        }
                        v.removeOnAttachStateChangeListener(this);
                    }
                });
            }
        }
    }

    /**
     * Entry point of the IM chain: fetch a user signature, then initIMManager builds, logs in and
     * joins. A signature failure is shown as a toast and the chain stops there.
     */
    public void startIM() {
        if (imManager != null) {
            return;
        }
        logoutIM();
        ApiProvider.getLiveApi().getUserSig().subscribe(new ResultObserver<UserSigBean>() {
            @Override
            public void onResult(@NonNull UserSigBean result) {
                initIMManager(result);
            }

            @Override
            public void onFailed(String event, String message) {
                ToastUtil.showShortText(message);
            }
        });
    }

    /**
     * Reads the field into a local before calling logout. The field is cleared only in onSuccess,
     * so after a failed logout startIM keeps returning early.
     */
    public void logoutIM() {
        IMManager manager = imManager;
        if (manager != null) {
            manager.logout(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtil.showShortText(desc);
                }

                @Override
                public void onSuccess() {
                    imManager = null;
                }
            });
        }
    }

    /**
     * Skips setup when there is no chat room, when a manager already exists, or when the
     * signature's user id equals the empty string. The group id comes from the current details, so
     * details must be loaded before this runs.
     */
    private void initIMManager(@NonNull UserSigBean userSig) {
        if (liveDetails.getAvChatRoom() == null || imManager != null || TextUtils.equals(userSig.getUserId(), "")) {
            return;
        }
        imManager = new IMManager(getPlayerView().getContext(), sdkAppId, liveDetails.getAvChatRoom().groupId);
        imManager.initIMSdk();
        loginIM(userSig);
    }

    /**
     * On failure it retries after a delay of 200 while loginRetries is below 6, so there are at
     * most 7 attempts in total. Success resets the counter and moves on to joinGroup.
     */
    private void loginIM(UserSigBean userSig) {
        if (imManager == null) {
            return;
        }
        imManager.login(userSig.getUserId(), userSig.getUserSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                joinGroup();
                loginRetries = 0;
            }

            @Override
            public void onError(int code, String desc) {
                if (loginRetries < 6) {
                    loginRetries++;
                    HandlerUtil.postDelayed(() -> retryLogin(userSig), 200);
                }
            }

            private void retryLogin(UserSigBean result) {
                loginIM(result);
            }
        });
    }

    /**
     * Uses the group id given to the IMManager constructor. It follows the same retry rule as
     * login: up to 6 retries after a delay of 200, with the counter reset on success before
     * listening starts.
     */
    private void joinGroup() {
        if (imManager == null) {
            return;
        }
        imManager.join("", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                addMessageListener();
                joinRetries = 0;
            }

            @Override
            public void onError(int code, String desc) {
                if (joinRetries < 6) {
                    joinRetries++;
                    HandlerUtil.postDelayed(() -> {
                        retryJoin();
                    }, 200);
                }
            }

            private void retryJoin() {
                joinGroup();
            }
        });
    }

    /**
     * Both plain-text and custom group messages are parsed as JSON CloudCustomData. Custom bytes
     * first go through CommonDataRequest.decode. Payloads that do not parse, or that belong to
     * another live id, are dropped.
     */
    private void addMessageListener() {
        if (imManager == null) {
            return;
        }
        imManager.addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgId, String groupId, V2TIMGroupMemberInfo sender, String text) {
                LiveComment.CloudCustomData data = GsonUtils.fromJson(text, LiveComment.CloudCustomData.class);
                if (data == null || data.liveId != getDetails().getId()) {
                    return;
                }
                messageData.setValue(data);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgId, String groupId, V2TIMGroupMemberInfo sender, byte[] customData) {
                LiveComment.CloudCustomData data = GsonUtils.fromJson(CommonDataRequest.decode(customData), LiveComment.CloudCustomData.class);
                if (data == null || data.liveId != getDetails().getId()) {
                    return;
                }
                messageData.setValue(data);
            }
        });
    }

    /**
     * Builds a locally marked message and publishes it to messageData only; nothing here transmits
     * it over IM. It requires a logged-in forum user and status 2 or 3, and it reads details
     * through getInstance(), so the singleton must still be set.
     */
    private void sendCustomMessage(int type, String text, LiveDetails.StockCode stockCode, LiveComment.FollowUser followUser) {
        if (AppSession.forumUser == null) return;
        if (getInstance().getDetails().getStatus() != 2 && getInstance().getDetails().getStatus() != 3) return;
        LiveComment.CloudCustomData data = new LiveComment.CloudCustomData();
        data.userId = AppSession.forumUser.id;
        data.userName = AppSession.forumUser.screenName;
        data.liveId = getInstance().getDetails().getId();
        data.userTypeIcon = new LiveComment.UserTypeIcon();
        if (followUser != null) {
            data.followUser = followUser;
        }
        if (AppSession.forumUser.userTypeIcon != null) {
            data.userTypeIcon.setSmallIcon(AppSession.forumUser.userTypeIcon.getBigIcon());
            data.userTypeIcon.setBigIcon(AppSession.forumUser.userTypeIcon.getSmallIcon());
            data.userTypeIcon.setBigIcon(AppSession.forumUser.userTypeIcon.getBigIcon());
            data.userTypeIcon.setSmallIcon(AppSession.forumUser.userTypeIcon.getSmallIcon());
        }

        // Copies code, name and data type from the stock, with the data type turned into a string,
        // e.g. 5 becomes "5".
        if (stockCode != null) {
            LiveComment.StockInfo stockInfo = new LiveComment.StockInfo();
            stockInfo.setCode(stockCode.code);
            stockInfo.setCnName(stockCode.name);
            stockInfo.setDataType(stockCode.dataType + "");
            data.setStockInfo(stockInfo);
        }

        data.role = getUserRole();
        data.subType = type;
        data.isfromLocal = true;
        data.text = text;
        getInstance().getMessageLiveData().setValue(data);
    }

    /**
     * A user who is not logged in counts as a viewer. A logged-in user whose id equals the host id
     * counts as host, one listed among the anchors counts as anchor, and anyone else counts as a
     * viewer.
     */
    private int getUserRole() {
        if (AppSession.forumUser == null) {
            return DetailsDiscussAdapter.Companion.getViewerRole();
        }
        if (TextUtils.equals(AppSession.forumUser.id, getInstance().getDetails().getHost().id)) {
            return DetailsDiscussAdapter.Companion.getHostRole();
        } else if (isAnchor(AppSession.forumUser.id)) {
            return DetailsDiscussAdapter.Companion.getAnchorRole();
        }
        return DetailsDiscussAdapter.Companion.getViewerRole();
    }

    public void setRootView(LiveRootView liveRootView) {
        this.rootView = liveRootView;
    }

    /**
     * Becoming visible starts or resumes the heartbeat. Becoming hidden stops it unless a refresh
     * is pending.
     */
    public void setVisible(boolean flag) {
        this.isVisible = flag;
        if (flag) {
            scheduleRefresh();
        } else {
            stopRefresh();
        }
    }

    /**
     * Sends a like for the current live id with type "4" and ignores the result. The sensor report
     * fires only while the details say the live is running, and only on the first such like of
     * this repo.
     */
    public void sendLike2() {
        String id = getInstance().getDetails().getId() + "";
        ApiProvider.getLiveApi().sendLike(id, "4")
                .subscribe(new ResultObserver<Attitude>() {
                    @Override
                    public void onResult(@NonNull @NotNull Attitude commentResultBean) {
                    }
                });
        // 直播点赞上报
        if (getInstance().getDetails().isLivingStatus() && !liveReported) {
            this.liveReported = true;
            CommunitySensorManager.INSTANCE.reportLiveLikes(id);
        }
    }

    /**
     * Sends the template's text as a template-type local message; it is dropped unless the live
     * status is 2 or 3.
     */
    public void sendTemplateMessage(CommentTemplate commentTemplate) {
        sendCustomMessage(DetailsDiscussAdapter.Companion.getTemplateType(), commentTemplate.text, null, null);
    }

    public void sendStockMessage(LiveDetails.StockCode stockCode) {
        getInstance().sendCustomMessage(DetailsDiscussAdapter.Companion.getStockType(), "", stockCode, null);
    }

    public void sendFollowMessage(LiveComment.FollowUser followUser) {
        sendCustomMessage(DetailsDiscussAdapter.Companion.getFollowType(), "", null, followUser);
    }

    /**
     * Static, so it reaches the current repo through getInstance() instead of holding one. Screens
     * are matched by class-name substring or by being a LoginUI; a resume of one sets searchActive
     * and a pause of one clears it.
     */
    public static class LifecycleSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onActivityLifecycle(ActivityLifecycleEvent event) {
            if (event.getEvent() == Lifecycle.Event.ON_RESUME) {
                Activity activity = event.getActivity();
                if (activity == null) {
                    return;
                }
                String name = activity.getClass().getName();
                boolean searchActivity = name.contains("SearchStockActivity") ||
                        name.contains("MentionUI") || activity instanceof LoginUI;
                if (searchActivity && getInstance() != null) {
                    getInstance().searchActive = true;
                }
            } else if (event.getEvent() == Lifecycle.Event.ON_PAUSE) {
                Activity activity = event.getActivity();
                if (activity == null) {
                    return;
                }
                String name = activity.getClass().getName();
                boolean searchActivity = name.contains("SearchStockActivity") || name.contains("MentionUI") || activity instanceof LoginUI;
                if (searchActivity && getInstance() != null) {
                    getInstance().searchActive = false;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onProcessLifeCycleChanged(QuoteStatusEvent event) {
            if (getInstance() == null) {
                return;
            }
            LiveRootView liveRootView = getInstance().rootView;
            if (liveRootView == null) {
                return;
            }
            LiveRoomPlayerView playerView = (LiveRoomPlayerViewWrap) liveRootView.findViewById(R.id.livePlayer);
            if (playerView == null) {
                return;
            }
            if (event.isAvailable()) {
                playerView.setFloatingUserVisible(true);
                if (playerView.getPlayMode() == 3 && !playerView.isFloatWorking()) {
                    getInstance().destroy();
                }
            }
        }
    }

    /**
     * A null or empty anchor list gives false; otherwise the ids are compared with
     * TextUtils.equals, so a null id matches only an anchor whose id is null.
     */
    public boolean isAnchor(String id) {
        if (liveDetails.getAnchors() == null || liveDetails.getAnchors().isEmpty())
            return false;
        for (ForumUser anchor : liveDetails.getAnchors()) {
            if (TextUtils.equals(anchor.id, id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Android's Observable throws IllegalStateException for an observer that is not registered;
     * catching it makes repeated or unmatched unregister calls harmless.
     */
    public void unregisterObserver(DataSetObserver observer) {
        try {
            dataObservable.unregisterObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android's Observable throws IllegalStateException when the same observer is registered
     * twice, and that exception is not caught here.
     */
    public void registerObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    public void setChatVisible(boolean chatVisible) {
        this.chatVisible = chatVisible;
    }

    public boolean isChatVisible() {
        return chatVisible;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public void setAllowRotation(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }

    public boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    /**
     * Only positive ids count, so both the initial -1 and 0 give false.
     */
    public boolean hasLiveId() {
        return liveId > 0;
    }

    /**
     * 1 equals Configuration.ORIENTATION_PORTRAIT, read from the application context's current
     * configuration.
     */
    public boolean isPortrait() {
        return AppGlobals.getContext().getResources().getConfiguration().orientation == 1;
    }

    /**
     * False when no root view is set or when the view refuses reuse.
     */
    public boolean isRootViewReusable() {
        LiveRootView view = rootView;
        return view != null && view.isAllowReuse();
    }

    public void sendEnterMessage() {
        getInstance().sendCustomMessage(DetailsDiscussAdapter.Companion.getOthersEnterType(), "", null, null);
    }

    public void setLiveVisible(boolean visible) {
        this.visibleFlag = visible;
    }

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public boolean isLiveMode() {
        return mode == LiveMode.LIVE;
    }

    public void setMode(LiveMode mode) {
        this.mode = mode;
    }

    @NonNull
    public MutableLiveData<VoteInfoBean> getVoteDataLiveData() {
        return this.voteData;
    }

    public void sendJoinMessage() {
        getInstance().sendCustomMessage(DetailsDiscussAdapter.Companion.getEnterType(), "", null, null);
    }

    /**
     * After login, it follows the user, and a non-null response counts as success. Following the
     * host marks the host as followed and posts an AttentHostBean; a second AttentHostBean is
     * posted for every follow, so a host follow posts two. It then reports action 3 and, for
     * status 2 or 3, echoes a follow message. Exceptions in this path are printed, not thrown.
     */
    public void followUser(LiveComment.FollowUser followUser) {
        if (LoginStateUtil.needLogin()) {
            return;
        }
        CommunityClient.addFriend(followUser.getUserId(), new ResponseCallback<FriendshipBean>() {
            @Override
            public void onResult(FriendshipBean response) {
                try {
                    if (response != null) {
                        if (followUser.getUserId().equals(getDetails().getHost().id)) {
                            AttentHostBean bean = new AttentHostBean(true);
                            getDetails().getHost().memberFollowedBy = true;
                            EventBus.getDefault().post(bean);
                        }
                        AttentHostBean bean = new AttentHostBean(true);
                        EventBus.getDefault().post(bean);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_live_attent_success));
                        reportFollow(followUser.getUserId());
                        boolean status = getInstance().getDetails().getStatus() == 2 ||
                                getInstance().getDetails().getStatus() == 3;
                        if (status) {
                            getInstance().sendFollowMessage(followUser);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reportError(String event, String error, @Nullable @org.jetbrains.annotations.Nullable Exception e) {
                super.reportError(event, error, e);
                ToastUtil.showShortText(error);
            }
        });
    }

    /**
     * Same flow as followUser, with the target taken from the message's followUser; the local echo
     * carries that same FollowUser object.
     */
    public void followHost(LiveComment.CloudCustomData data) {
        if (LoginStateUtil.needLogin()) {
            return;
        }
        String userId = data.followUser.getUserId();
        CommunityClient.addFriend(userId, new ResponseCallback<FriendshipBean>() {
            @Override
            public void onResult(FriendshipBean response) {
                try {
                    if (response != null) {
                        if (userId.equals(getDetails().getHost().id)) {
                            AttentHostBean bean = new AttentHostBean(true);
                            getDetails().getHost().memberFollowedBy = true;
                            EventBus.getDefault().post(bean);
                        }
                        AttentHostBean bean = new AttentHostBean(true);
                        EventBus.getDefault().post(bean);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_live_attent_success));
                        reportFollow(userId);
                        boolean status = getInstance().getDetails().getStatus() == 2 ||
                                getInstance().getDetails().getStatus() == 3;
                        if (status) {
                            getInstance().sendCustomMessage(DetailsDiscussAdapter.Companion.getFollowType(), "",null,data.followUser);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reportError(String event, String error, @Nullable @org.jetbrains.annotations.Nullable Exception e) {
                super.reportError(event, error, e);
                ToastUtil.showShortText(error);
            }
        });
    }

    /**
     * After a delay of 600 it reports action 1 with the current status; it does not reload
     * details.
     */
    public void refreshAfterDelay() {
        HandlerUtil.getHandler().postDelayed(() -> reportLiveStatus(), 600);
    }

    /**
     * voteCompletedData turns true on both success and failure, so observers can treat it only as
     * a sign that the request ended.
     */
    public void startVote2(String options, String id) {
        ApiProvider.getLiveApi().startVote(getDetails().getId(), options, id)
                .subscribe(new ResultObserver<IBean>() {
                    @Override
                    public void onResult(@NonNull @NotNull IBean iBean) {
                        voteCompletedData.setValue(true);
                    }

                    @Override
                    public void onFailed(String event, String error) {
                        ToastUtil.showShortText(error);
                        voteCompletedData.setValue(true);
                        super.onFailed(event, error);
                    }
                });
    }

    @NonNull
    public MutableLiveData<CommentTemplates> getCommentTemplatesLiveData() {
        return this.commentTemplatesData;
    }


    /**
     * Requests the template list with arguments "0", "10" and "2". An empty result is not
     * published, so observers keep the last non-empty templates.
     */
    public void loadCommentTemplates() {
        ApiProvider.getLiveApi()
                .getCommentTemplateList("0", "10", "2")
                .subscribe(new ResultObserver<CommentTemplates>() {
                    @Override
                    public void onResult(@NonNull CommentTemplates result) {
                        if (!result.templates.isEmpty()) {
                            commentTemplatesData.setValue(result);
                        }
                    }
                });
    }

    /**
     * A stock already in any watch-list group only shows a toast. After a successful add, it
     * reports action 6 with the code and, when the status is 2 or 3, echoes a stock message
     * through the current instance.
     */
    public void collectStock(LiveDetails.StockCode data) {
        boolean collected = WatchList.isStockInAnyGroup(data.code, data.dataType);
        if (collected) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_live_collected_tock));
            return;
        }

        WatchList.addStock(data.code, data.dataType, data.name,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_live_collect_tock_success));
                        reportSecondary(data.code);
                        LiveRepo repo = getInstance();
                        if (repo != null && (repo.getDetails().getStatus() == 2 ||
                                repo.getDetails().getStatus() == 3)) {
                            repo.sendStockMessage(data);
                        }
                    }

                    @Override
                    public void onFailed(String event, String error) {
                        ToastUtil.showShortText(error);
                    }
                }, null);
    }

    @NonNull
    public MutableLiveData<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    //小火苗
    public void loadHeat() {
        // Fetches the heat value for the current details id and publishes it; failures leave the
        // previous value in place.
        ApiProvider.getLiveApi().getHeatValue(liveDetails.getId())
                .subscribe(new ResultObserver<HeatValueBean>() {
                    @Override
                    public void onResult(@NonNull @NotNull HeatValueBean heatValueBean) {
                        heatValueData.setValue(heatValueBean);
                    }
                });
    }

    @NonNull
    public MutableLiveData<LiveDetails> getDetailsDataLiveData() {
        return this.detailsData;
    }

    @NonNull
    public MutableLiveData<Integer> getShareCountData() {
        return this.shareCountData;
    }

    @NonNull
    public MutableLiveData<HeatValueBean> getHeatValueLiveData() {
        return this.heatValueData;
    }

    @NonNull
    public MutableLiveData<LiveComment.CloudCustomData> getMessageLiveData() {
        return this.messageData;
    }

    //投票
    public void loadVotes() {
        // A failure publishes null, so observers see the previous vote cleared instead of left
        // stale.
        ApiProvider.getLiveApi().getVoteInfo(liveDetails.getId())
                .subscribe(new ResultObserver<VoteInfoBean>() {
                    @Override
                    public void onResult(@NonNull @NotNull VoteInfoBean voteInfoBean) {
                        voteData.setValue(voteInfoBean);
                    }

                    @Override
                    public void onFailed(String event, String error) {
                        super.onFailed(event, error);
                        voteData.setValue(null);
                    }
                });
    }

    @NonNull
    public MutableLiveData<Integer> getCollectCountData() {
        return this.collectCountData;
    }

    @NonNull
    public MutableLiveData<Integer> getLikeCountData() {
        return this.likeCountData;
    }

    @NonNull
    public MutableLiveData<Integer> getCommentCountData() {
        return this.commentCountData;
    }

    //开播预约
    public void requestReminder(final long liveId,final Context context) {
        if (LoginStateUtil.needLogin()){
            return;
        }
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            NotificationPermissionUtils.showNotificationDisabledDialog(context);
            return;
        }
        setLiveRemind(liveId, context);
    }

    /**
     * On success, the first time a remind is set on this device shows a dialog and saves the
     * preference, and later times show a short toast. It then tracks the source, reports action 5,
     * echoes a join message for status 2 or 3, and finally offers a calendar event.
     */
    private void setLiveRemind(long liveId, final Context context) {
        ApiProvider.getLiveApi().setLiveRemind(liveId)
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onFailed(String event, String error) {
                        super.onFailed(event, error);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_live_has_set_remind));
                    }

                    @Override
                    public void onResult(@NonNull BaseBean result) {
                        boolean blValue = SettingsStore.getBooleanPref(context, "community_live_has_remind", false);
                        if (!blValue) {
                            new DialogWidget(context).showMessageWithButton(ResourceUtils.getStringById(R.string.wb_live_remind_success),
                                    ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
                            SettingsStore.saveBooleanAsync(context, "community_live_has_remind", true);
                        } else {
                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_live_remind_success_short));
                        }
                        LiveGrowingioManager.INSTANCE.trackSubscribeSource(getDetails().getLiveName(), "讨论Feed流");

                        reportViewEnd();
                        if (getInstance() != null && isLiveOngoing()) {
                            getInstance().sendJoinMessage();
                        }

                        addCalendarReminder(context);
                    }
                });
    }

    /**
     * pairOf turns the start time into a two-element array, used as the event's start and end; the
     * toast appears only when an event was added.
     */
    private void addCalendarReminder(Context context) {

        long startTime = getDetails().getLiveStartTime();
        requestCalendarPermission(context,
                getDetails().getLiveName(),
                getDetails().getDescription(),
                CalendarReminderHelper.getInstance().pairOf(startTime),
                (add) -> {
                    if (add) {
                        ToastUtil.showShortText(context.getString(R.string.sc_wb_live_calendar_add));
                    }
                });
    }

    /**
     * Does nothing if the calendar permissions are refused. Otherwise it toggles: an event with
     * the same title, description and times is deleted and the callback gets false, else one is
     * added and the callback gets true. So a second successful remind removes the event.
     */
    private void requestCalendarPermission(Context context,
                                           String title,
                                           String description,
                                           long[] time,
                                           CalendarReminderHelper.ResultCallback callback) {
        PermissionHelper2 permissionHelper2 = new PermissionHelper2();
        permissionHelper2.requestPermissions(context,
                context.getString(R.string.weibo_live_calendar_remind_permmision_desc),
                new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, (p) -> {
                    if (!p) {
                        return;
                    }
                    boolean hasEvent = CalendarReminder.hasEvent(context, title, description, time[0], time[1]);
                    if (hasEvent) {
                        CalendarReminder.deleteEvents(context, title, description, time[0], time[1]);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        CalendarReminder.addEvent(context, title, description, time[0], time[1], 0);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
    }


    /**
     * Boxed result of the status check; true for statuses 2 and 3.
     */
    private Boolean isLiveOngoing() {
        return getInstance().getDetails().getStatus() == 2 ||
                getInstance().getDetails().getStatus() == 3;
    }

    /**
     * Each of these wrappers sends the current status first and an action code second: 3 for a
     * follow, 4 for a view start, 5 for a view end and 6 for a stock collection.
     */
    public void reportFollow(String userId) {
        reportLiveAction2(liveDetails.getStatus(), 3, userId, "");
    }

    public void reportViewStart() {
        reportLiveAction2(liveDetails.getStatus(), 4, "", "");
    }

    public void reportViewEnd() {
        reportLiveAction2(liveDetails.getStatus(), 5, "", "");
    }

    public void reportSecondary(String code) {
        reportLiveAction2(liveDetails.getStatus(), 6, "", code);
    }

    /**
     * Reports action 1; reportAction sends the logged-in HS number in the user slot and an empty
     * stock code.
     */
    private void reportLiveStatus() {
        reportAction(liveDetails.getStatus(), 1);
    }

    private void reportAction(int liveStatus, int action) {
        ApiProvider.getLiveApi().reportLiveAction(liveId, liveStatus, action, HSUserManager.INSTANCE.getHsNo(), "")
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onResult(@NonNull BaseBean result) {
                    }
                });
    }

    /**
     * Sends the same action 3 report as reportFollow, then reports a subscription to the sensor
     * manager.
     */
    public void reportLeave(String userId) {
        reportLiveAction2(liveDetails.getStatus(), 3, userId, "");
        CommunitySensorManager.INSTANCE.reportLiveSubscription(liveDetails.getId() + "");
    }

    //上报
    public void reportLiveAction2(
            final int afterStatus,
            final int beforeStatus,
            String userId,
            String stockCode
    ) {
        // Callers pass the live status in the first parameter and the action code in the second,
        // whatever the parameter names say. The response is ignored.
        ApiProvider.getLiveApi().reportLiveAction(liveId, afterStatus, beforeStatus, userId, stockCode)
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onResult(@NonNull BaseBean result) {
                    }
                });
    }

    @NonNull
    public MutableLiveData<Boolean> getFollowEnabled() {
        return this.followEnabled;
    }

    /**
     * Thin adapters so the panel lambdas can forward their click arguments in the order
     * shareByChannel and shareByMenu expect.
     */
    private void handleChannelShare(LiveRepo viewModel, LazyFragment<?> fragment, ILiveShareGIO gio, ShareChannel channel) {
        shareByChannel(channel, viewModel, fragment, gio);
    }

    private void handleMenuShare(LiveRepo viewModel, LazyFragment<?> fragment, ILiveShareGIO gio, ShareMenuType menuType) {
        shareByMenu(menuType, viewModel, fragment, gio);
    }

    @NonNull
    public MutableLiveData<Boolean> getLikeEnabled() {
        return this.likeEnabled;
    }

    /**
     * The menu list is cleared and rebuilt with exactly three items: link copy, report and more.
     * Channel and menu clicks are forwarded with the given repo, fragment and analytics hook.
     */
    public void showSharePanel(LazyFragment<?> fragment, LiveRepo repo, ILiveShareGIO gio) {
        SharePanelBuilder sharePanelBuilder = new SharePanelBuilder()
                .withMenus(list -> {
                    list.clear();
                    list.add(new SharePanelMenuItem(ShareMenuType.LINK_COPY));
                    list.add(new SharePanelMenuItem(ShareMenuType.REPORT));
                    list.add(new SharePanelMenuItem(ShareMenuType.MORE));
                    return null;
                })
                .setOnChannelClickListener(channel -> handleChannelShare(repo, fragment, gio, channel))
                .setOnMenuClickListener(menuType -> handleMenuShare(repo, fragment, gio, menuType));

        ShareFactory.INSTANCE.createTemplateZero()
                .withAppShareClickStatisticsContent(new AppShareClickStatisticsBean("直播分享", "直播分享", "直播分享", ""))
                .setPanelBuilder(sharePanelBuilder)
                .show();

    }

    /**
     * The own-platform channel needs login. In landscape it first calls onBackPressed and shares
     * after a delay of 200; in portrait it shares at once. Other channels build a link share
     * titled from the live status and reported as action 4.
     */
    private void shareByChannel(ShareChannel channel, LiveRepo viewModel, LazyFragment<?> fragment, ILiveShareGIO gio) {
        if (channel == ShareChannel.DORDEVO) {
            if (LoginStateUtil.needLogin()) return;
            Configuration mConfiguration = ResourceUtils.getAppResources().getConfiguration();
            int ori = mConfiguration.orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                fragment.onBackPressed();
                HandlerUtil.postDelayed(() -> {
                    shareHstLiveDeferred(fragment, viewModel, gio);
                }, 200);
            } else {
                // 竖屏
                shareHstLive(fragment, viewModel, gio);
            }

            if (liveDetails.isLivingStatus()) {
                CommunitySensorManager.INSTANCE.reportLiveReposts("" + liveDetails.getId());
            }
        } else {
            LiveDetails liveDetails = viewModel.getDetails();
            String title = liveDetails.getLiveName();
            viewModel.sendEnterMessage();
            // The prefix depends on status. For example, status 2 with name "X" gives the living
            // prefix followed by "X". Status 4 uses the review prefix when replays exist and the
            // other one otherwise. Status 3 adds no prefix.
            switch (liveDetails.getStatus()) {
                case 4:
                    if (viewModel.hasReview()) {
                        title = ResourceUtils.getStringById(R.string.wb_live_share_title_review) + title;
                    } else {
                        title = ResourceUtils.getStringById(R.string.wb_live_share_title_ended) + title;
                    }
                    break;
                case 1:
                    title = ResourceUtils.getFormattedString(R.string.wb_live_share_title_pending, liveDetails.getLiveStartShowDate()) + title;
                    break;
                case 2:
                    title = ResourceUtils.getStringById(R.string.wb_live_share_title_living) + title;
                    break;
            }
            String content = liveDetails.getDescription();
            // Uses the bundled logo unless a cover image URL is present.
            ShareContent shareContent = new ShareContent(R.drawable.icon_share_logo);
            if (!TextUtils.isEmpty(liveDetails.getCoverImg())) {
                shareContent = new ShareContent(liveDetails.getCoverImg());
            }
            String url = ShareLinkHelper.getOneLinkFormCode(AppConfigBean.getH5Url().liveDetail + liveDetails.getId(), "DYNAMIC_DETAILS");
            ShareManager.shareBitmapLinkRequest(fragment.getActivity(), channel, shareContent, url, title, content, null);
            viewModel.reportViewStart();
            if (liveDetails.isLivingStatus()) {
                CommunitySensorManager.INSTANCE.reportLiveReposts("" + liveDetails.getId());
            }
        }
    }

    /**
     * LINK_COPY builds a deep link for the live id; the copy handler fires the analytics hook and
     * returns true. REPORT needs login and uses the same landscape delay as sharing. MORE and any
     * other type do nothing.
     */
    private void shareByMenu(ShareMenuType menuType, LiveRepo viewModel, LazyFragment<?> fragment, ILiveShareGIO gio) {
        switch (menuType) {
            case LINK_COPY:
                long liveId = viewModel.getDetails().getId();
                String url = ShareLinkHelper.getOneLinkFormCode(AppConfigBean.getH5Url().liveDetail + liveId, "DYNAMIC_DETAILS");
                WebPageLinkShare linkShare = new WebPageLinkShare(fragment.getActivity(), url, "標題", "", new WebPageInfo()) {
                    @Override
                    public boolean hasCustomCopyHandler() {
                        if (gio != null) gio.gio("复制链接");
                        return true;
                    }
                };
                linkShare.onClick();
                break;
            case REPORT:
                if (LoginStateUtil.needLogin()) return;
                ReportDialog dialog = ReportDialog.Companion.of(liveDetails, "6");
                Configuration mConfiguration = ResourceUtils.getAppResources().getConfiguration();
                int ori = mConfiguration.orientation;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏
                    fragment.onBackPressed();
                    HandlerUtil.postDelayed(() -> {
                        dialog.show(fragment.getChildFragmentManager(), "ReportDialog");
                    }, 200);
                } else {
                    // 竖屏
                    dialog.show(fragment.getChildFragmentManager(), "ReportDialog");
                }
                AppShareTracker.INSTANCE.trackAppShareClick("分享直播", "分享直播", "分享直播", "", "举报", "");
                break;
            default:
                break;
        }
    }

    private void shareHstLiveDeferred(LazyFragment fragment, LiveRepo viewModel, ILiveShareGIO gio) {
        shareHstLive(fragment, viewModel, gio);
    }

    /**
     * Packs the live's name, cover, start date and description into the platform share payload,
     * with the live id as an extra parameter. It then reports action 4 and echoes an enter
     * message.
     */
    private void shareHstLive(LazyFragment<?> fragment, LiveRepo viewModel, ILiveShareGIO gio) {
        LiveDetails liveDetails = viewModel.getDetails();
        ShareHstInfo shareHstInfo = new ShareHstInfo();
        shareHstInfo.setRedirectType(63);
        shareHstInfo.setTiltle(liveDetails.getLiveName());
        shareHstInfo.setImgUrl(liveDetails.getCoverImg());
        shareHstInfo.setLiveTime(liveDetails.getLiveStartShowDate());
        shareHstInfo.setLiveAuthorName(liveDetails.getDescription());
        shareHstInfo.putExtraParam("videoLiveId", liveDetails.getId());
        ProviderHub.getWeiboHelper().openShare(fragment.getActivity(), shareHstInfo);

        viewModel.reportViewStart();
        viewModel.sendEnterMessage();
    }

    public void onSelected(String id) {

    }

    public void destroy() {
        this.destroy(true);
    }

    // shouldKill：是否关闭界面
    public void destroy(boolean shouldKill) {
        // Order matters: views and the player are released first, then the hosting activity is
        // finished if asked, then IM logout, timers, queued runnables, observers and the EventBus
        // subscriber. The final report of action 2 still reads liveDetails after the singleton has
        // been cleared.
        if (rootView != null) {
            rootView.destroy();
            LiveRoomPlayerViewWrap playerViewWrap = rootView.findViewById(R.id.livePlayer);
            if (playerViewWrap != null) {
                playerViewWrap.onDestroy();
            }
            Context context = rootView.getContext();
            if (shouldKill && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        logoutIM();
        this.heartbeatTimer.stop();
        HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
        this.refreshTimer.stop();
        this.dataObservable.unregisterAll();
        EventBusHelper.unregister(lifecycleSubscriber);
        // Clears the static singleton but leaves the static liveId set, so getOrCreateInstance can
        // build a fresh repo for the same live.
        this.instance = null;
        reportAction(liveDetails.getStatus(), 2);
    }

    /**
     * Also notifies when the same index is selected again. For example, with reviewIndex 1,
     * calling with 1 gets false from applyReviewIndex but still notifies; an out-of-range index
     * notifies nobody.
     */
    public void notifyReviewChanged(int reviewIndex) {
        if (!applyReviewIndex(reviewIndex)) {
            if (reviewIndex == this.reviewIndex) {
                dataObservable.notifyChanged();
            }
        }
    }

    /**
     * With false, it collects the heartbeat and comment timers that are not running and marks them
     * unsuspended. With true, it marks each collected timer suspended, resumes it, then empties
     * the set.
     */
    public void releaseTimers(boolean release) {
        if (release) {
            for (RepeatingTimer timer : pendingTimers) {
                timer.setSuspended(true);
                timer.resume();
            }
            pendingTimers.clear();
        } else {
            registerTimer(heartbeatTimer);
            registerTimer(refreshTimer);
        }
    }

    /**
     * Timers that report running are skipped, so only idle timers wait for the next
     * releaseTimers(true).
     */
    private void registerTimer(RepeatingTimer timer) {
        if (!timer.isRunning()) {
            timer.setSuspended(false);
            pendingTimers.add(timer);
        }
    }
}
