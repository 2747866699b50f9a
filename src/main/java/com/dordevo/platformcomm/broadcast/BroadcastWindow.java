/*
 * A process-wide singleton that shows a floating overlay player above other apps and reads news
 * text aloud through a speech synthesizer. Callers first load state with applyBroadcastBean,
 * setNewsIds, setContentId, setLiveList, setSpeed and setListener. They then call attachWindow,
 * which asks for overlay permission; once it is granted, showWindow adds the compact bubble and
 * startSpeech picks a playback path from source: a paged live feed fetched by requestLiveNews, or
 * a list of news ids whose text loadNewsItem fetches one at a time. The synthesizer's completion
 * callback moves index forward and chains to the next chunk or item, while the expanded panel's
 * buttons move index by hand; both paths share index, liveList, newsIds, speaking and the
 * first/last flags that the two inner views read. EventBus events and a network callback show,
 * hide, reposition or restart the player, and a five-minute timer polls the new-item count for the
 * live feed.
 */
package com.dordevo.platformcomm.broadcast;

import static com.draledor.common.tools.ResourceUtils.getStringById;
import static com.draledor.common.tools.StringUtils2.equalsNonBlank;
import static com.draledor.common.tools.TextFormatUtils.isBlank;
import static com.draledor.common.tools.TextFormatUtils.isEmptyList;
import static com.draledor.common.tools.TextFormatUtils.isNonBlank;
import static com.draledor.common.tools.TextFormatUtils.parseIntOrZero;
import static com.draledor.common.tools.TextFormatUtils.sliceUtf8Bytes;
import static com.draledor.common.tools.TextFormatUtils.truncateUtf8Bytes;
import static com.draledor.common.tools.UserTrackPreferences.getTrackValue;
import static com.draledor.stock.global.AppGlobals.getCurrentActivity2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app.HsModule;
import com.dordevo.platformcomm.R;
import com.dordevo.platformcomm.net.API;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.information.BroadCastBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.entity.SpeechCallBackBean;
import com.draledor.stock.ui.utils.PeriodicTask;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.voice.PermissionRationaleDialog;
import app.voice.SpeechManager;
import app.voice.VoiceButtonTracker;
import locale.LocaleChangedEvent;
import app.log.Logger;
import app.network2.NetworkManager;
import app.network2.NetworkType;

import callback.BaseBeanObserver;
import callback.ResultObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ProviderHub;

import handler.HandlerUtil;
import callback.ResultCallback;

import event.QuoteStatusEvent;

public class BroadcastWindow {
    /**
     * Interval of refreshTimer, the poll for the live feed's new-item count.
     */
    private static final long FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile BroadcastWindow instance;
    private final Context context;
    /**
     * Taken from SpeechManager.getInstance in startSpeech and set to null by releaseViews;
     * speakText drops text while it is null.
     */
    SpeechManager synthesizer;
    private BroadcastWindowListener listener;
    private BroadcastView broadcastView;
    private BroadcastExpandView expandView;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Top limit for vertical dragging of both views; stays 0 when the platform dimen is not found.
     */
    private int statusBarHeight;
    private boolean windowShown;
    /**
     * Set true by speakTextAsync before synthesis actually begins, so play/pause icons follow what
     * was requested; cleared on errors, at the end of the live list and on hide or teardown.
     */
    private boolean speaking;
    /**
     * Set by pauseSpeech; onSpeakPaused and the network callback restart speech only while it is
     * false, so a user pause is not undone.
     */
    private boolean paused;
    /**
     * Passed to synthesizer.configure in startSpeech; resumeSpeech compares it with
     * pendingClickFrom to decide whether to restart.
     */
    private String speed;
    /**
     * 点击入口
     */
    private String clickFrom;
    /**
     * Chooses the playback path in loadByFrom and the branches in the callbacks:
     * "broadcast_from_7_24" plays liveList and "broadcast_from_news" plays newsIds.
     */
    private String source;
    /**
     * Set by the panel's previous and next buttons on the live path so the next onSpeakBegin skips
     * its already-played check once; onSpeakBegin clears it again.
     */
    private boolean autoAdvance;//自动播放下一条切换控制
    private BroadCastBean broadcastBean;
    /**
     * Title plus content of the last news item loaded; onSpeakPaused and the network callback
     * speak it again for the invest and h5 entries.
     */
    private String fullText;
    private String title;
    /**
     * isFirstItem and isLastItem are read by BroadcastExpandView.initView when the panel is built,
     * and the navigation helpers write them only while no panel exists.
     */
    private boolean isFirstItem;
    private boolean isLastItem;
    /**
     * "0" asks for the first page; before each later page it is set to the commentId of the last
     * item in liveList.
     */
    private String cursorId = "0";
    /**
     * Grows one page at a time in fetchWholeWeekNews; setLiveList replaces the reference outright.
     */
    private List<LiveBroadcastData> liveList = new ArrayList<>();
    /**
     * Position in liveList or in newsIds, depending on source; shared by the synthesizer
     * callbacks, the panel buttons and the status events.
     */
    int index = 0;
    /**
     * Length used to truncate the single chunk stored for a short news text.
     */
    int chunkSize;
    private final int pageSize = 20;
    /**
     * newsIds, titles and links are indexed by the same index; the panel's content tap uses titles
     * and links for the redirect when both cover index.
     */
    private List<String> newsIds = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> links = new ArrayList<>();
    /**
     * Id of the news item in play; postSpeechStatus reports it when index has run past the end of
     * newsIds.
     */
    private String contentId;
    private boolean showNewCount;
    private String newCountText;
    /**
     * refreshTimer counts items newer than this id; it is set by setClickFromIgnored and cleared
     * when a reset page arrives.
     */
    private String lastCommentId;
    /**
     * When true, the next requestLiveNews starts again from cursor "0", and its result clears
     * liveList and index before appending.
     */
    private boolean needReset;
    private ForumUser user;
    /**
     * Set by tapping the New tag on the live feed; it turns on the skip of already-played items in
     * onSpeakBegin.
     */
    private boolean newTagClicked;
    private boolean clickedPlay;
    /**
     * Pieces of one long news text; onCompleted speaks them in order, using chunkIndex as the
     * position, before moving to the next item.
     */
    private final List<String> speechChunks = new ArrayList<>();
    /**
     * commentIds of live items whose speech completed, added once each; it is cleared by
     * releaseViews.
     */
    private final List<String> playedIds = new ArrayList<>();
    private int chunkIndex = 0;
    private final int MAX_CHUNK_LENGTH = 4096;
    /**
     * Kept by the attach listener on broadcastView; rebuildViews re-adds the bubble only when it
     * is false.
     */
    private boolean attached;
    /**
     * Marks newCountText as waiting for the panel, so that initView can show it when the panel is
     * first built.
     */
    private boolean newCountPending;
    /**
     * Gives 11 characters; formatTime keeps only the part from position 6 on, the hour and minute.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Vertical position saved when the screen turns landscape, and restored when it turns back.
     */
    private int savedY;
    /**
     * Holds a speed value: the one resumeSpeech compares speed against. The first setSpeed call
     * seeds it and each restart in resumeSpeech updates it.
     */
    private String pendingClickFrom;

    private final boolean autoPlayEnabled = true;
    /**
     * Runs once, from getInstance, and works only with the application context. It reads the
     * status bar height and builds the shared layout params used by both views.
     */
    private BroadcastWindow() {
        context = AppGlobals.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Resources resources = context.getResources();
        if (resources != null) {
            // Looks up the framework dimen; when it is missing the id is 0 and statusBarHeight
            // stays 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = context.getPackageName();
        applyCompactLayout();
        // TYPE_APPLICATION_OVERLAY is the overlay type accepted from API 26; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        // Starts 260dp above the bottom edge, for example a 2000px screen at density 3 gives 2000
        // - 780 = 1220.
        layoutParams.y = UiUtil.getScreenHeight(context) - UiUtil.dipToPxInt(260);
    }

    /**
     * Returns null for a null list or for an index the list rejects; the exception is printed and
     * swallowed. For example, a list of 3 with index 3 gives null.
     */
    private static <T> T getItemOrNull(@Nullable List<T> list, int index) {
        T safeItem = null;
        if (list != null) {
            try {
                safeItem = list.get(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return safeItem;
    }

    /**
     * Same as getItemOrNull, but it turns a missing or null item into "".
     */
    private static String getStringOrEmpty(@Nullable List<String> list, int index) {
        String str = getItemOrNull(list, index);
        return (str == null) ? "" : str;
    }

    /**
     * 5分钟轮询检查new角标
     */
    PeriodicTask refreshTimer = new PeriodicTask(FIVE_MINUTES_MILLIS) {
        // Runs every five minutes once showWindow starts it and until releaseViews stops it. It
        // acts only on the live feed and counts items newer than lastCommentId, or else newer than
        // the first entry of liveList.
        @Override
        public void execute() {
            if (equalsNonBlank("broadcast_from_7_24", source)) {
                if (isNonBlank(lastCommentId)) {
                    requestNewCount(lastCommentId);
                } else {
                    if (liveList != null && liveList.size() > 0) {
                        requestNewCount(liveList.get(0).commentId);
                    }
                }
            }
        }
    };

    /**
     * 音频焦点变化监听
     */
    AudioManager.OnAudioFocusChangeListener focusListener = this::onAudioFocusChange;

    // 合成监听
    SynthesizerListener speechListener = new SynthesizerListener() {
        // Callbacks from the synthesizer for each text passed to speakText; they drive the
        // item-to-item flow and the listener's item reports.
        @Override
        public void onSpeakBegin() {
            // Audio focus is requested again at the start of each spoken text, and losing it for
            // good runs releaseViews through focusListener.
            requestAudioFocus2();
            if (index == 0) {
                //开始播放第一条时标记开始播放
                isFirstItem = true;
            }
            // Item changes are reported only for the live and invest click entries or after
            // setClickedPlay(true). At index 0 the live entry reports liveList[0] and the others
            // report newsIds[0].
            if (equalsNonBlank("broadcast_click_from_7_24", clickFrom) || equalsNonBlank("broadcast_click_from_invest", clickFrom) || clickedPlay) {
                if (index == 0) {
                    //开始播放第一条时标记开始播放
                    if (listener != null) {
                        if (equalsNonBlank("broadcast_click_from_7_24", clickFrom)) {
                            listener.onItemChanged(liveList.get(0).commentId);
                        } else {
                            listener.onItemChanged(newsIds.get(index));
                        }
                    }
                    isFirstItem = true;
                } else {
                    if (equalsNonBlank("broadcast_click_from_invest", clickFrom) || clickedPlay) {
                        if (listener != null) {
                            listener.onItemChanged(newsIds.get(index));
                        }
                    }
                }

                // After a New tag tap, a start that did not come from manual previous or next
                // skips an item already in playedIds. When index reaches the last entry it fetches
                // the next page, whose result speaks that entry; otherwise it speaks the following
                // item.
                if (newTagClicked && !autoAdvance && playedIds.contains(liveList.get(index).commentId)) {
                    //自动跳转下一条
                    index++;
                    updateLiveNavigation();
                    if (index == liveList.size() - 1) {
                        cursorId = liveList.get(liveList.size() - 1).commentId;
                        //7*24
                        requestLiveNews();
                    } else {
                        speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
                        if (listener != null) {
                            listener.onItemChanged(liveList.get(index).commentId);
                        }
                    }
                }
                // autoAdvance covers only one start, so it is cleared here each time.
                autoAdvance = false;
                if (expandView != null) {
                    expandView.refreshContent();
                }
            }
        }

        // A pause that pauseSpeech did not cause (paused is false) restarts speech. The live feed
        // speaks the item at index again unless it is the last, and the invest and h5 entries
        // speak fullText again.
        @Override
        public void onSpeakPaused() {
            if (equalsNonBlank("broadcast_from_7_24", source)) {
                if (!paused) {
                    if (liveList != null) {
                        if (liveList.size() - 1 > index) {
                            speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
                        }
                    }
                    paused = false;
                }
            }
            if (equalsNonBlank("broadcast_click_from_invest", clickFrom) || equalsNonBlank("broadcast_click_from_h5", clickFrom)) {
                if (!paused) {
                    if (isNonBlank(fullText)) {
                        speakTextAsync(fullText);
                    }
                    paused = false;
                }
            }
        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int endPos, int startPos, String aInfo) {
        }

        /**
         * 合成进度
         */
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        // On error it shows a toast and switches to the pause state. On success it first finishes
        // the chunks, so with 3 chunks and chunkIndex 0 it speaks chunk 1 and returns; after the
        // last chunk it posts "0" for the finished item, moves index forward and posts "1" if
        // another news item remains.
        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                ToastUtil.showShortText(getStringById(R.string.broadcast_play_error));
                showPauseIcon();
                speaking = false;
                refreshPlayIcon();
            } else {
                if (speechChunks.size() > 0) {
                    if (chunkIndex < speechChunks.size() - 1) {
                        chunkIndex++;
                        speakTextAsync(speechChunks.get(chunkIndex));
                        return;
                    }
                }
                postSpeechStatus("0");
                index++;
                if (equalsNonBlank("broadcast_from_news", source)) {
                    if (index < newsIds.size()) {
                        postSpeechStatus("1");
                    }
                }
                if (equalsNonBlank("broadcast_from_news", source)) {
                    //播放完成，播放下一条
                    if (index < newsIds.size()) {
                        contentId = newsIds.get(index);
                    }
                    // At or past the last id, contentId is pinned to the last id and next is
                    // disabled on the panel, or isLastItem is recorded when there is no panel.
                    updateNewsNavigation();
                    if (index >= newsIds.size() - 1) {
                        contentId = newsIds.get(newsIds.size() - 1);
                        if (expandView != null) {
                            expandView.disableNext();
                        } else {
                            isLastItem = true;
                        }
                    }
                    // The next article is fetched 3000 ms later, which leaves a gap between items.
                    if (index < newsIds.size()) {
                        // Skipped when index moved in the meantime (next, previous, close).
                        final int nextIndex = index;
                        HandlerUtil.postDelayed(() -> {
                            if (index == nextIndex) {
                                loadNewsItem();
                            }
                        }, 3000);
                    }
                    // Past the end of newsIds, playback stops and the listener is told.
                    if (index > newsIds.size() - 1) {
                        if (synthesizer != null) {
                            synthesizer.stop();
                            if (listener != null) {
                                listener.onStop();
                            }
                        }
                    }
                } else {
                    // The item just finished sits at index - 1 and is recorded once in playedIds.
                    // For example, with 5 items, finishing item 2 speaks item 3, while finishing
                    // item 3 sets cursorId to item 4's id and fetches a page whose result speaks
                    // item 4.
                    if (!playedIds.contains(liveList.get(index - 1).commentId)) {
                        playedIds.add(liveList.get(index - 1).commentId);
                    }
                    updateLiveNavigation();
                    // Past the end of liveList, index is clamped back to the last entry and the
                    // player shows as paused.
                    if (index > liveList.size() - 1) {
                        index = liveList.size() - 1;
                        updateLiveNavigation();
                        showPauseIcon();
                        speaking = false;
                        refreshPlayIcon();
                    } else if (index == liveList.size() - 1) {
                        cursorId = liveList.get(liveList.size() - 1).commentId;
                        //7*24
                        requestLiveNews();
                    } else {
                        if (listener != null) {
                            listener.onItemChanged(liveList.get(index).commentId);
                        }
                        speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
                    }
                    if (expandView != null) {
                        expandView.refreshContent();
                    }
                }
            }
        }

        /**
         * 合成事件
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 网络变化监听
     */
    private final ResultCallback<NetworkType> networkListener = new ResultCallback<NetworkType>() {
        // On any connection type other than NETWORK_NONE, with a source set, it restarts the
        // current item like onSpeakPaused. It then reports onStart and shows the playing icons
        // even when nothing was restarted.
        @Override
        public void onResult(NetworkType type) {
            if (type != NetworkType.NETWORK_NONE && !isBlank(source)) {
                //网络恢复后续播
                if (equalsNonBlank("broadcast_from_7_24", source)) {
                    if (!paused) {
                        if (liveList != null) {
                            if (liveList.size() - 1 > index) {
                                speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
                            }
                        }
                        paused = false;
                    }
                }

                if (equalsNonBlank("broadcast_click_from_invest", clickFrom) || equalsNonBlank("broadcast_click_from_h5", clickFrom)) {
                    if (!paused) {
                        if (isNonBlank(fullText)) {
                            speakTextAsync(fullText);
                        }
                        paused = false;
                    }
                }
                if (listener != null) {
                    listener.onStart();
                }
                showPlayIcon();
                refreshPlayIcon();
            }
        }
    };

    /**
     * 获取实例
     *
     * @return BroadcastWindow实例
     */
    public static BroadcastWindow getInstance() {
        // The registerBus call inside the lock runs only when the first check saw null. The later
        // check registers again after releaseViews has unregistered the instance.
        if (instance == null) {
            synchronized (BroadcastWindow.class) {
                if (instance == null) {
                    instance = new BroadcastWindow();
                }
                instance.registerBus();
            }
        } //防止被意外解注册
        if (!EventBus.getDefault().isRegistered(instance)) {
            instance.registerBus();
        }
        return instance;
    }

    /**
     * Removes both views, releases the synthesizer and resets the playback flags. Unlike
     * releaseViews, it keeps the EventBus registration, the timer, liveList, playedIds and the
     * synthesizer reference. The final status event is sent after index is reset to 0.
     */
    public void destroy() {
        if (instance != null) {
            instance.hideWindowIfShown();
        }
        if (broadcastView != null) {
            // 如果播放器View已添加到WindowManager中，为了防止可能的内存泄露，需要从WindowView中移除
            if (windowManager != null && broadcastView.isAttachedToWindow()) {
                windowManager.removeView(broadcastView);
            }
            broadcastView = null;
        }
        if (expandView != null) {
            // 如果播放器View已添加到WindowManager中，为了防止可能的内存泄露，需要从WindowView中移除
            if (windowManager != null && expandView.isAttachedToWindow()) {
                windowManager.removeView(expandView);
            }
            expandView = null;
        }
        if (synthesizer != null) {
            synthesizer.release();
        }
        windowShown = false;
        index = 0;
        speaking = false;
        abandonAudioFocus2();
        if (listener != null) {
            listener.onStop();
        }
        if (listener != null) {
            listener.onItemChanged("");
        }
        speed = "";
        isFirstItem = false;
        isLastItem = false;
        postSpeechStatus("0");
    }


    /**
     * 设置标题列表
     */
    public void setTitles(List<String> titles) {
        // Kept by reference, so setContentId's clear() also empties the caller's list; setLinks
        // works the same way.
        this.titles = titles;
    }

    /**
     * 设置h5地址列表
     */
    public void setLinks(List<String> links) {
        this.links = links;
    }

    /**
     * 设置播放语速
     *
     * @param speed 语速
     */
    public void setSpeed(String speed) {
        // The first call also seeds pendingClickFrom, so a later resumeSpeech restarts only if the
        // speed changes after that.
        this.speed = speed;
        if (isBlank(pendingClickFrom)) {
            pendingClickFrom = speed;
        }
    }

    /**
     * 当前浮窗是否展示
     *
     * @return true 展示，false 未展示
     */
    public boolean isWindowShown() {
        return windowShown;
    }

    /**
     * 在WindowManager上展示Window
     *
     * @param context 当前的上下文
     */
    public synchronized void attachWindow(Context context) {
        // Returns early while shown. Otherwise it builds the bubble, records attach state and
        // reads the "live_tag" preference (default "0") used by the feed and count requests. It
        // then asks for overlay permission: granted shows the window, and denied hides it and
        // posts status "0".
        if (windowShown) {
            return;
        }
        if (broadcastView == null) {
            broadcastView = new BroadcastView(context.getApplicationContext());
        }
        broadcastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                attached = false;
            }
        });
        liveTag = getTrackValue(AcpApplication.getInstance(), "live_tag", "0");
        AndPermission.with(context).overlay().rationale(new PermissionRationaleDialog()).onGranted(new Action<Void>() {
            @Override
            public void onAction(Void result) {
                showWindow();
            }
        }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void result) {
                if (isWindowShown()) {
                    hideWindowViewInternal();
                }
                postSpeechStatus("0");
            }
        }).start();
    }

    public String getClickFrom() {
        return clickFrom;
    }

    /**
     * 展示浮窗
     */
    private void showWindow() {
        // Non-live sources hide the bubble's new badge and reset the count. The bubble is added
        // only if not yet attached and is then updated with compact params; speech starts right
        // away and the poll timer starts after one interval if it was stopped.
        if (broadcastView == null) {
            broadcastView = new BroadcastView(context);
        }

        if (!equalsNonBlank("broadcast_from_7_24", source)) {
            hideNewBadge();
            resetNewCount();
        }
        applyCompactLayout();
        if (!broadcastView.isAttachedToWindow()) {
            windowManager.addView(broadcastView, layoutParams);
        }
        windowManager.updateViewLayout(broadcastView, layoutParams);
        windowShown = true;
        //默认播放
        startSpeech();
        if (refreshTimer != null && refreshTimer.isStopped()) {
            //5分钟轮询检查new角标
            refreshTimer.startAfterInterval();
        }
    }

    /**
     * Restarts the current item from its beginning. It is called by showWindow, by resumeSpeech
     * after a speed change and by onLocaleChanged, and it configures the shared SpeechManager with
     * speed each time.
     */
    private void startSpeech() {
        if (listener != null) {
            listener.onStart();
        }
        synthesizer = SpeechManager.getInstance();
        synthesizer.configure(speed);
        loadByFrom();
    }

    /**
     * A blank source, or one other than the two known values, starts nothing.
     */
    private void loadByFrom() {
        if (isBlank(source)) {
            return;
        }
        switch (source) {
            case "broadcast_from_7_24":
                playLiveItem();
                break;
            case "broadcast_from_news":
                loadNewsItem();
                break;
        }
    }

    /**
     * A text of 11 characters is cut to its last five, the hour and minute such as 14:30, which
     * callers prefix directly to the item's content; shorter text gives "".
     */
    private String formatTime(long timestampMs) {
        String dateTime = timeFormat.format(new Date(timestampMs));
        if (dateTime.length() > 6) {
            dateTime.substring(0, 5);
            return dateTime.substring(6);
        }
        return "";
    }

    /**
     * With no live items it fetches a page, and fetchWholeWeekNews speaks the item at index once
     * data arrives.
     */
    private void playLiveItem() {
        if (liveList != null && liveList.size() > 0) {
            String formatTime = formatTime(liveList.get(index).createdDate);
            speakTextAsync(formatTime + liveList.get(index).content);
        } else {
            requestLiveNews();
        }
    }

    private void loadNewsItem() {
        // Needs a non-empty newsIds and a non-blank id at index, then fetches the speech text for
        // that id.
        if (TextFormatUtils.isEmptyList(newsIds)) {
            return;
        }
        //播放前先预加载资讯id
        if (isBlank(newsIds.get(index))) {
            return;
        }
        API.Companion.comNewsApi().getSpeechContent(newsIds.get(index)).subscribe(new ResultObserver<SpeechContentBean>() {
            @Override
            public void onResult(@NonNull SpeechContentBean data) {
                int length = TextFormatUtils.countDisplayWidth(data.getTitle() + data.getContent());
                speechChunks.clear();
                chunkIndex = 0;
                // 文本按length进行分块，每块长度不超过4096；
                // 播放完当前段后，在completion回调中播放下一块
                if (length > MAX_CHUNK_LENGTH) {
                    // Whether to split is decided by TextFormatUtils.countDisplayWidth. For a
                    // length of 9000, chunks is 2, so the list gets the first truncated piece plus
                    // slices at offsets 4096 and 8192, three entries, and only the first is spoken
                    // now.
                    int chunks = length / MAX_CHUNK_LENGTH;
                    speechChunks.add(truncateUtf8Bytes(data.getTitle() + data.getContent(), MAX_CHUNK_LENGTH));
                    for (int i = 0; i < chunks; i++) {
                        speechChunks.add(sliceUtf8Bytes(data.getTitle() + data.getContent(), (i + 1) * MAX_CHUNK_LENGTH, MAX_CHUNK_LENGTH));
                    }
                    speakTextAsync(truncateUtf8Bytes(data.getTitle() + data.getContent(), MAX_CHUNK_LENGTH));
                } else {
                    // Short text is spoken whole, and the single stored entry makes onCompleted go
                    // straight on to the next item.
                    speakTextAsync(data.getTitle() + data.getContent());
                    //如果不超过长度也存放一组段落
                    speechChunks.add(truncateUtf8Bytes(data.getTitle() + data.getContent(), chunkSize));
                }
                // fullText is used for re-speaking, and title is shown in the panel by
                // refreshContent.
                fullText = data.getTitle() + data.getContent();
                title = data.getTitle();
                if (expandView != null) {
                    expandView.refreshContent();
                }
                showPlayIcon();
                if (newsIds != null && newsIds.size() > 0) {
                    if (index <= newsIds.size() - 1) {
                        contentId = newsIds.get(index);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                ToastUtil.showShortText(getStringById(R.string.broadcast_play_error));
                showPauseIcon();
            }
        });
    }

    /**
     * Collapses the expanded panel back to the bubble by removing both views and re-adding the
     * bubble with compact params.
     */
    private void rebuildViews() {
        if (broadcastView == null) {
            broadcastView = new BroadcastView(context);
        }

        if (expandView != null && expandView.isAttachedToWindow()) {
            windowManager.removeView(expandView);
        }
        if (broadcastView != null && broadcastView.isAttachedToWindow()) {
            windowManager.removeView(broadcastView);
        }
        applyCompactLayout();
        if (!attached) {
            if (!broadcastView.isAttachedToWindow()) {
                windowManager.addView(broadcastView, layoutParams);
            }
        }
        windowManager.updateViewLayout(broadcastView, layoutParams);
    }

    /**
     * 立即隐藏浮窗，不处理任何销毁事件
     */
    public synchronized void hideWindowIfShown() {
        // Acts only while shown with a bubble. It removes the bubble and clears the shown and
        // speaking flags, but leaves the synthesizer and the expanded panel as they are.
        if (!windowShown) {
            return;
        }
        if (broadcastView == null) {
            return;
        }
        hideWindowViewInternal();
    }

    /**
     * 立即隐藏浮窗
     */
    private void hideWindowViewInternal() {
        // Removes the bubble only; windowShown is cleared even when the bubble was not attached.
        if (windowManager != null && broadcastView.isAttachedToWindow()) {
            windowManager.removeView(broadcastView);
        }
        windowShown = false;
        speaking = false;
    }

    /**
     * The value is stored as lastCommentId, the id that refreshTimer counts newer items from.
     */
    public void setClickFromIgnored(String clickFrom) {
        lastCommentId = clickFrom;
    }

    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }

    /**
     * 查询指定快讯id之后的新增条数
     *
     * @param commentId id
     */
    public void requestNewCount(String commentId) {
        // Refreshes liveTag first; getOriginType then chooses which endpoint fetchNewCount calls.
        liveTag = getTrackValue(AcpApplication.getInstance(), "live_tag", "0");
        WholeWeekViewModel.INSTANCE.getOriginType(newapi -> fetchNewCount(commentId, newapi));
    }

    /**
     * Full teardown, used by the close button, permanent audio focus loss and a revoked overlay
     * permission. Beyond what destroy does, it drops the synthesizer, clears liveList and
     * playedIds, stops the timer and unregisters from EventBus; the network callback stays
     * registered.
     */
    private void releaseViews() {
        if (broadcastView != null) {
            // 如果播放器View已添加到WindowManager中，为了防止可能的内存泄露，需要从WindowView中移除
            if (windowManager != null && broadcastView.isAttachedToWindow()) {
                windowManager.removeView(broadcastView);
            }
            broadcastView = null;
        }
        if (expandView != null) {
            // 如果播放器View已添加到WindowManager中，为了防止可能的内存泄露，需要从WindowView中移除
            if (windowManager != null && expandView.isAttachedToWindow()) {
                windowManager.removeView(expandView);
            }
            expandView = null;
        }
        if (synthesizer != null) {
            synthesizer.release();
        }
        windowShown = false;
        index = 0;
        if (listener != null) {
            listener.onStop();
        }
        synthesizer = null;
        abandonAudioFocus2();
        liveList.clear();
        playedIds.clear();
        newTagClicked = false;
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        instance.unregisterFromBus();
        contentId = "";
        speaking = false;
        newCountText = "";
        paused = false;
        isFirstItem = false;
        isLastItem = false;
    }

    /**
     * 发送资讯播放状态
     *
     * @param status 播放状态
     */
    private void postSpeechStatus(String status) {
        // Only news playback posts events, as a SpeechCallBackBean on EventBus. The id is
        // newsIds[index] when index is in range and contentId otherwise; for example, with 3 ids
        // and index 3 it reports contentId.
        if (equalsNonBlank("broadcast_from_news", source)) {
            SpeechCallBackBean bean = new SpeechCallBackBean();
            if (newsIds != null && newsIds.size() > 0) {
                if (index > newsIds.size() - 1) {
                    bean.contentId = contentId;
                } else {
                    bean.contentId = newsIds.get(index);
                }
            } else {
                bean.contentId = contentId;
            }
            bean.status = status;
            bean.from = source;
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * With a panel it toggles previous and next; without one it stores the flags for the panel's
     * initView. A list of 1 at index 0 disables both buttons, and an empty list changes nothing.
     */
    private void updateLiveNavigation() {
        if (liveList != null && liveList.size() > 0) {
            if (expandView != null) {
                if (index >= liveList.size() - 1) {
                    expandView.disableNext();
                } else {
                    expandView.enableNext();
                }
                if (index == 0) {
                    expandView.disablePreview();
                } else {
                    expandView.enablePreview();
                }
            } else {
                isLastItem = index == liveList.size() - 1;
                isFirstItem = index == 0;
            }
            return;
        }
    }

    /**
     * Same rule as updateLiveNavigation, applied to newsIds.
     */
    private void updateNewsNavigation() {
        if (newsIds != null && newsIds.size() > 0) {
            if (expandView != null) {
                if (index >= newsIds.size() - 1) {
                    expandView.disableNext();
                } else {
                    expandView.enableNext();
                }
                if (index == 0) {
                    expandView.disablePreview();
                } else {
                    expandView.enablePreview();
                }
            } else {
                isLastItem = index == newsIds.size() - 1;
                isFirstItem = index == 0;
            }
            return;
        }
    }

    /**
     * Only the panel has a play/pause toggle icon; the bubble is switched by showPlayIcon and
     * showPauseIcon.
     */
    private void refreshPlayIcon() {
        if (expandView != null) {
            expandView.updatePlayIcon();
        }
    }

    private void hideNewBadge() {
        if (broadcastView != null) {
            broadcastView.hideNewIcon();
        }
    }

    private void showPlayIcon() {
        if (broadcastView != null) {
            broadcastView.showPlayIcon();
        }
    }

    private void showPauseIcon() {
        if (broadcastView != null) {
            broadcastView.showPauseIcon();
        }
    }

    private void showNewBadge() {
        if (broadcastView != null) {
            broadcastView.showNewIcon();
        }
    }

    /**
     * Without a panel the count is stored as pending, so the panel shows it when it is first
     * built.
     */
    private void updateNewCount(String newCount) {
        if (expandView != null) {
            expandView.setNewCountText(newCount);
        } else {
            newCountText = newCount;
            newCountPending = true;
        }
    }

    /**
     * "0" is stored without a panel, and initView treats it as hidden.
     */
    private void resetNewCount() {
        if (expandView != null) {
            expandView.hideNewRoot();
        } else {
            newCountText = "0";
            newCountPending = true;
        }
    }

    /**
     * 合成并播放文字
     *
     * @param text 播放文字
     */
    private void speakTextAsync(String text) {
        // speaking turns true at once, while the synthesis itself is posted through HandlerUtil to
        // run later.
        speaking = true;
        HandlerUtil.post(() -> speakText(text));
    }

    /**
     * Does nothing when the synthesizer has been released and set to null.
     */
    private void speakText(String text) {
        if (synthesizer != null) {
            synthesizer.speak(text, speechListener);
        }
    }

    /**
     * Only permanent focus loss tears the player down; transient losses are ignored.
     */
    private void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            HandlerUtil.post(() -> releaseViews());
        }
    }

    /**
     * Requests full gain on the music stream through focusListener, the same listener that
     * abandonAudioFocus2 releases.
     */
    private void requestAudioFocus2() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus2() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(focusListener);
    }

    private void registerBus() {
        if (instance != null) {
            EventBus.getDefault().register(instance);
            NetworkManager.getInstance().addCallback(networkListener);
        }
    }

    private void unregisterFromBus() {
        if (instance != null) {
            EventBus.getDefault().unregister(instance);
        }
    }

    /**
     * 暂停
     */
    public synchronized void pauseSpeech() {
        // Sets paused so the synthesizer's pause callback and network recovery do not restart
        // speech. speaking is left to the caller.
        if (synthesizer != null) {
            synthesizer.pause();
        }
        if (listener != null) {
            listener.onStop();
        }
        showPauseIcon();
        paused = true;
    }

    /**
     * 恢复
     */
    public synchronized void resumeSpeech() {
        // If speed differs from pendingClickFrom, startSpeech replays the current item from its
        // start with the new speed and records it. For example, if the first speed was X and a
        // later setSpeed gave Y, the next resume restarts, and a resume after that resumes in
        // place.
        if (synthesizer != null) {
            //语速变更后需要重新合成
            if (isNonBlank(speed)) {
                if (!equalsNonBlank(pendingClickFrom, speed)) {
                    startSpeech();
                    pendingClickFrom = speed;
                } else {
                    synthesizer.resume();
                }
            } else {
                synthesizer.resume();
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        showPlayIcon();
        paused = false;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * 设置播报数据
     *
     * @param broadcastBean 播报数据
     */
    public void applyBroadcastBean(BroadCastBean broadcastBean) {
        // source is always replaced, but clickFrom and speed change only for non-blank values and
        // newsIds only for a non-empty list, so earlier values remain otherwise.
        this.broadcastBean = broadcastBean;
        source = broadcastBean.getFrom();
        if (isNonBlank(broadcastBean.getClickFrom())) {
            clickFrom = broadcastBean.getClickFrom();
        }
        if (isNonBlank(broadcastBean.getSpeed())) {
            speed = broadcastBean.getSpeed();
        }
        if (broadcastBean.getContentIds() != null && !broadcastBean.getContentIds().isEmpty()) {
            setNewsIds(broadcastBean.getContentIds());
        }

    }

    /**
     * 设置列表数据
     *
     * @param newsList 资讯id列表
     */
    public void setNewsIds(List<String> newsList) {
        // Stored by reference, so later changes made by setContentId affect the caller's list.
        newsIds = newsList;
    }

    /**
     * 设置列表最新内容id
     *
     * @param contentId 内容id
     */
    public void setContentId(String contentId) {
        // An id missing from newsIds replaces the list's contents with just that id, sets index 0,
        // marks the item as first and last and clears titles and links. Otherwise index becomes
        // its position; for example, with ids a, b and c, "b" gives index 1 with both flags false.
        this.contentId = contentId;
        if (isEmptyList(newsIds) || !newsIds.contains(contentId)) {
            if (newsIds != null) {
                newsIds.clear();
                newsIds.add(contentId);
                isLastItem = true;
                isFirstItem = true;
            }
            index = 0;
            if (titles != null) {
                titles.clear();
            }
            if (links != null) {
                links.clear();
            }
        } else {
            index = newsIds.indexOf(contentId);
            if (index == newsIds.size() - 1) {
                isLastItem = true;
            } else if (index == 0) {
                isFirstItem = true;
                isLastItem = false;
            } else {
                isLastItem = false;
                isFirstItem = false;
            }
        }
    }

    public String getSource() {
        return source;
    }

    public void setUser(ForumUser user) {
        this.user = user;
    }

    public ForumUser getUser() {
        return user;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShowNewCount(boolean showNewCount) {
        this.showNewCount = showNewCount;
    }

    public void setClickedPlay(boolean clickedPlay) {
        this.clickedPlay = clickedPlay;
    }

    /**
     * 开启showNewCount时是否正在播放
     */
    public boolean isSpeakingNewsOnly() {
        // True only while showNewCount is set and speech was requested.
        return (showNewCount) && speaking;
    }

    /**
     * 投资入口或clickedPlay时是否正在播放
     */
    public boolean isClickedInvestSpeaking() {
        return (equalsNonBlank("broadcast_click_from_invest", clickFrom) || clickedPlay) && speaking;
    }

    /**
     * 返回是否正在播放状态
     */
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * 设置语音播放状态，并根据状态进行按钮状态变换
     *
     * @param speaking 是否播放状态
     */
    public void setSpeaking(boolean speaking) {
        // Also updates the panel's toggle icon to match.
        this.speaking = speaking;
        refreshPlayIcon();
    }

    /**
     * Value of the "live_tag" preference, refreshed in attachWindow and requestNewCount and sent
     * with every feed and count request.
     */
    private String liveTag;

    /**
     * newapi picks the endpoint, and only the older one takes pageSize. The result is applied only
     * for the live click entry: a nonzero count shows the badge and number, and zero hides both.
     * null is returned as the Unit result of the getOriginType callback.
     */
    private Unit fetchNewCount(String commentId, Boolean newapi) {
        (newapi ? API.Companion.comNewsApi().countNewAdd(commentId, liveTag) :
                API.Companion.comNewsApi().countNewAddOld(commentId, pageSize, liveTag))
                .subscribe(new BaseBeanObserver<CountNewAddBean>() {
            @Override
            public void onResult(@NonNull CountNewAddBean data) {
                if (equalsNonBlank(clickFrom, "broadcast_click_from_7_24")) {
                    HandlerUtil.post(() -> {
                        if (data.getData() != 0) {
                            showNewBadge();
                            updateNewCount(data.getData() + "");
                        } else {
                            hideNewBadge();
                            resetNewCount();
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * Fetches one page from cursorId. On a reset it first clears the list, index and
     * lastCommentId, then appends and speaks the item at index. For example, with 20 items and
     * index 19, the page is added after them, item 19 is spoken and onCompleted moves on to 20.
     */
    private Unit fetchWholeWeekNews(Boolean newapi) {
        (newapi ? WholeWeekViewModel.INSTANCE.branchGetWholeWeekNewsLive(cursorId, pageSize, liveTag, "") :
                API.Companion.comNewsApi().getWholeWeekNewsLiveOld(cursorId, pageSize, liveTag, ""))
                .subscribe(new ResultObserver<List<LiveBroadcastData>>() {
            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                ToastUtil.showShortText(getStringById(R.string.broadcast_play_error));
                showPauseIcon();
            }

            @Override
            public void onResult(@NonNull List<LiveBroadcastData> data) {
                if (needReset) {
                    liveList.clear();
                    index = 0;
                    lastCommentId = "";
                    needReset = false;
                }
                liveList.addAll(data);
                speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
            }
        });
        return null;
    }

    /**
     * A pending reset restarts from cursor "0"; getOriginType chooses the old or new endpoint for
     * fetchWholeWeekNews.
     */
    public void requestLiveNews() {
        if (needReset) {
            cursorId = "0";
        }
        WholeWeekViewModel.INSTANCE.getOriginType(newapi -> fetchWholeWeekNews(newapi));
    }

    /**
     * Replaces the list reference, so later pages are appended to the caller's list.
     */
    public void setLiveList(List<LiveBroadcastData> liveList) {
        this.liveList = liveList;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public void setListener(BroadcastWindowListener listener) {
        this.listener = listener;
    }

    /**
     * onItemChanged gets the id now playing, or "" once playback is cleared; onStart and onStop
     * follow play and pause; onContentClick and onNewTagClick come from the panel.
     */
    public interface BroadcastWindowListener {
        void onItemChanged(@NonNull String itemId);

        void onStart();

        void onStop();

        void onContentClick(@NonNull String cmsContentId);

        void onNewTagClick();
    }

    /**
     * 前后台切换时显示或隐藏浮窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeCycleChange(QuoteStatusEvent event) {
        // When the event reports available, both views are shown again, and if the overlay app-op
        // is now MODE_ERRORED the player is torn down. Otherwise the views are set to GONE while
        // speech carries on.
        if (event.isAvailable()) {
            if (broadcastView != null) {
                broadcastView.setVisibility(View.VISIBLE);
            }
            if (expandView != null) {
                expandView.setVisibility(View.VISIBLE);
            }
            int result = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
            if (result == AppOpsManager.MODE_ERRORED) {
                releaseViews();
                if (listener != null) {
                    listener.onItemChanged("");
                }
            }
        } else {
            if (broadcastView != null) {
                broadcastView.setVisibility(View.GONE);
            }
            if (expandView != null) {
                expandView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Params of the compact bubble: anchored top-end with x 0, not focusable, touches outside the
     * window passed through and no dimming. y is left alone so the dragged height is kept.
     */
    private void applyCompactLayout() {
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.dimAmount = 0.0f;
    }

    /**
     * Params of the expanded panel: anchored top-start so that its left edge sits 354dp in from
     * the right edge, for example 1080 - 1062 = 18px at density 3. It is focusable, dims the
     * screen behind by half and is told about outside touches.
     */
    private void applyDimLayout() {
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = UiUtil.getScreenWidth(context) - UiUtil.dipToPxInt(354);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                // 接收窗口外的触摸事件，用于收起展开态
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.dimAmount = 0.5f;
    }

    /**
     * 屏幕横竖屏切换后调整浮窗位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigurationChanged(Configuration newConfiguration) {

        // Turning landscape saves y and moves the bubble back to 260dp above the bottom; turning
        // portrait restores the saved y. Only the bubble is updated.
        if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            savedY = this.layoutParams.y;
            layoutParams.y = UiUtil.getScreenHeight(context) - UiUtil.dipToPxInt(260);
        } else {
            this.layoutParams.y = savedY;
        }
        if (broadcastView == null) {
            return;
        }
        windowManager.updateViewLayout(broadcastView, layoutParams);
    }

    /**
     * Restarts the current item through startSpeech after a locale change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocaleChanged(LocaleChangedEvent event) {
        startSpeech();
    }


    /**
     * Expanded control panel, built lazily on the first bubble tap and then reused. It reads the
     * outer playback state when built and drives the same index and speech flow as the synthesizer
     * callbacks.
     */
    @Instrumented
    private class BroadcastExpandView extends FrameLayout implements View.OnClickListener {
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private TextView contentText;
        private ImageView previewButton;
        private ImageView playButton;
        private ImageView nextButton;
        private ImageView newTagIcon;
        private ImageView closeButton;
        private TextView newNumberText;//新增条数
        private RelativeLayout newRoot;//new tag 标签

        public BroadcastExpandView(@NonNull Context context) {
            super(context);
            // Movement below this distance is not treated as a drag.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            initView();
        }

        /**
         * The new-count area appears only for the live feed with a pending nonzero count, capped
         * as "99+" (150 shows "99+"). It narrows the content text to 126dp; otherwise the text
         * gets 181dp. Button states come from speaking and the first and last flags.
         */
        private void initView() {
            View view = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.wholeweek_broadcast_expand_view, null);
            contentText = view.findViewById(R.id.broadcastView_expand_content);
            previewButton = view.findViewById(R.id.broadcastView_expand_preview);
            playButton = view.findViewById(R.id.broadcastView_expand_play);
            nextButton = view.findViewById(R.id.broadcastView_expand_next);
            newTagIcon = view.findViewById(R.id.broadcastView_expand_new);
            closeButton = view.findViewById(R.id.broadcastView_expand_close);
            newNumberText = view.findViewById(R.id.broadcastView_expand_newNumber);
            newRoot = view.findViewById(R.id.broadcastView_expand_newRoot);

            previewButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            contentText.setOnClickListener(this);
            newRoot.setOnClickListener(this);

            if (equalsNonBlank("broadcast_from_7_24", source) && newCountPending) {
                if (isNonBlank(newCountText) && parseIntOrZero(newCountText) != 0) {
                    newRoot.setVisibility(View.VISIBLE);
                    newNumberText.setVisibility(View.VISIBLE);
                    if (parseIntOrZero(newCountText) > 99) {
                        newNumberText.setText("99+");
                    } else {
                        newNumberText.setText(newCountText);
                    }
                } else {
                    newRoot.setVisibility(View.GONE);
                }
                contentText.setMaxWidth(UiUtil.dipToPxInt(126));
            } else {
                newRoot.setVisibility(View.GONE);
                contentText.setMaxWidth(UiUtil.dipToPxInt(181));
            }

            if (speaking) {
                playButton.setImageResource(R.drawable.broadcast_expand_pause);
            } else {
                playButton.setImageResource(R.drawable.broadcast_expand_play);
            }
            if (isLastItem) {
                disableNext();
            } else {
                enableNext();
            }
            if (isFirstItem) {
                disablePreview();
            } else {
                enablePreview();
            }
            addView(view);
        }

        /**
         * The gray icon and setClickable(false) together make the button look inactive and stop it
         * taking taps; the other three helpers follow the same pattern.
         */
        private void disableNext() {
            nextButton.setImageResource(R.drawable.broadcast_expand_next_gray);
            nextButton.setClickable(false);
        }

        private void enableNext() {
            nextButton.setImageResource(R.drawable.broadcast_expand_next);
            nextButton.setClickable(true);
        }

        private void disablePreview() {
            previewButton.setImageResource(R.drawable.broadcast_expand_preview_gray);
            previewButton.setClickable(false);
        }

        private void enablePreview() {
            previewButton.setImageResource(R.drawable.broadcast_expand_preview);
            previewButton.setClickable(true);
        }

        private void hideNewRoot() {
            newRoot.setVisibility(View.GONE);
        }

        /**
         * A blank count leaves the view as it is; a non-blank one is also copied into the outer
         * newCountText.
         */
        private void setNewCountText(String newCount) {
            if (isNonBlank(newCount)) {
                contentText.setMaxWidth(UiUtil.dipToPxInt(126));
                newCountText = newCount;
                newRoot.setVisibility(View.VISIBLE);
                newNumberText.setVisibility(View.VISIBLE);
                if (parseIntOrZero(newCountText) > 99) {
                    newNumberText.setText("99+");
                } else {
                    newNumberText.setText(newCount);
                }
            }
        }

        private void updatePlayIcon() {
            if (speaking) {
                playButton.setImageResource(R.drawable.broadcast_expand_pause);
            } else {
                playButton.setImageResource(R.drawable.broadcast_expand_play);
            }
        }

        /**
         * News playback shows the title; the live feed shows the item at index parsed as HTML.
         */
        public void refreshContent() {
            if (TextUtils.equals("broadcast_from_news", source)) {
                contentText.setText(title);
            } else {
                if (liveList != null && liveList.size() > 0) {
                    Spanned sp = Html.fromHtml(liveList.get(index).content);
                    contentText.setText(sp);
                }
            }
        }

        /**
         * Drags the panel vertically only. Once the finger moves past touchSlop, y moves by the
         * delta, stays at or below statusBarHeight and re-bases downRawY; for example, a move from
         * 500 to 530 with slop 24 adds 30. The event is passed on so the buttons still get clicks.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveTranslationY = event.getRawY();
                    event.getRawX();
                    int absRawY = (int) Math.abs(downRawY - moveTranslationY);

                    if (absRawY > touchSlop) {
                        layoutParams.y = (int) (layoutParams.y + moveTranslationY - downRawY);
                        if (layoutParams.y <= statusBarHeight) {
                            layoutParams.y = statusBarHeight;
                        }
                        downRawY = moveTranslationY;
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * Handles taps on previous, play/pause, next, close, the content text and the New tag.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Index stops at 0. News sends "0" for the item left and "1" for the new one, then
            // loads it; the live feed marks autoAdvance, speaks the item and reports it. Both
            // paths report onStart and set speaking.
            if (v.getId() == R.id.broadcastView_expand_preview) {
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "上一条"}});
                VoiceButtonTracker.INSTANCE.trackClick("上一条");
                if (equalsNonBlank("broadcast_from_news", source)) {
                    postSpeechStatus("0");
                }
                index--;
                if (index < 0) {
                    index = 0;
                }
                if (equalsNonBlank("broadcast_from_news", source)) {
                    if (index >= 0) {
                        postSpeechStatus("1");
                    }
                }
                if (equalsNonBlank("broadcast_from_news", source)) {
                    contentId = getStringOrEmpty(newsIds, index);
                    updateNewsNavigation();
                    loadNewsItem();
                } else {
                    autoAdvance = true;
                    final LiveBroadcastData liveBroadcast = getItemOrNull(liveList, index);
                    if (liveBroadcast == null) {
                        return;
                    }
                    speakTextAsync(formatTime(liveBroadcast.createdDate) + liveBroadcast.content);
                    if (listener != null) {
                        listener.onItemChanged(liveBroadcast.commentId);
                    }
                    updateLiveNavigation();
                    if (expandView != null) {
                        expandView.refreshContent();
                    }
                }

                if (listener != null) {
                    listener.onStart();
                }
                speaking = true;
                updatePlayIcon();
            } else if (v.getId() == R.id.broadcastView_expand_play) {
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "暂停/播放"}});
                // The tap pauses or resumes according to whether speech was requested before it.
                boolean wasSpeaking = speaking;
                if (wasSpeaking) {
                    VoiceButtonTracker.INSTANCE.trackClick("暂停");
                    playButton.setImageResource(R.drawable.broadcast_expand_play);
                    pauseSpeech();
                    if (equalsNonBlank("broadcast_from_news", source)) {
                        postSpeechStatus("0");
                    }
                } else {
                    VoiceButtonTracker.INSTANCE.trackClick("播放");
                    playButton.setImageResource(R.drawable.broadcast_expand_pause);
                    resumeSpeech();
                    if (equalsNonBlank("broadcast_from_news", source)) {
                        postSpeechStatus("1");
                    }
                }
                // resumeSpeech may already set speaking when it restarts synthesis, so the flag is
                // set here from its value before the tap.
                speaking = !wasSpeaking;
            } else if (v.getId() == R.id.broadcastView_expand_next) {
                // News moves index forward, pins contentId to the last id at or past the end and
                // loads the item. The live feed clamps at the last entry and fetches the next page
                // there; for example, 5 items with index 3 become index 4 and a fetch with item
                // 4's id.
                VoiceButtonTracker.INSTANCE.trackClick("下一条");
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "下一条"}});
                if (equalsNonBlank("broadcast_from_news", source)) {
                    postSpeechStatus("0");
                    index++;
                    if (index < newsIds.size()) {
                        postSpeechStatus("1");
                    }
                }
                speaking = true;
                if (equalsNonBlank("broadcast_from_news", source)) {
                    if (newsIds.size() > 0 && index >= newsIds.size() - 1) {
                        contentId = newsIds.get(newsIds.size() - 1);
                    } else {
                        contentId = newsIds.get(index);
                    }
                    updateNewsNavigation();
                    loadNewsItem();
                } else {
                    autoAdvance = true;
                    index++;
                    if (liveList.size() > 0 && index >= liveList.size() - 1) {
                        index = liveList.size() - 1;
                        cursorId = liveList.get(liveList.size() - 1).commentId;
                        //7*24
                        requestLiveNews();
                    } else {
                        speakTextAsync(formatTime(liveList.get(index).createdDate) + liveList.get(index).content);
                        if (listener != null) {
                            listener.onItemChanged(liveList.get(index).commentId);
                        }
                        updateLiveNavigation();
                    }
                    if (expandView != null) {
                        expandView.refreshContent();
                    }
                }
                if (listener != null) {
                    listener.onStart();
                }
                updatePlayIcon();
            } else if (v.getId() == R.id.broadcastView_expand_close) {
                VoiceButtonTracker.INSTANCE.trackClick("关闭按钮");
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "关闭按钮"}});
                postSpeechStatus("0");
                releaseViews();
                if (listener != null) {
                    listener.onItemChanged("");
                }
            } else if (v.getId() == R.id.broadcastView_expand_content) {
                // Ignores repeat taps within 2000 ms. The live feed reports the item and opens the
                // news module. The invest entry reports the news id. Other entries follow titles
                // and links when both cover index, or else open the configured CMS page for the
                // id, where a single-id list always uses that one id.
                if (UiUtil.isFastClick(2000L)) {
                    return;
                }
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "正文内容"}});
                if (equalsNonBlank("broadcast_from_7_24", source)) {
                    if (listener != null) {
                        listener.onContentClick(liveList.get(index).commentId);
                        if (getCurrentActivity2() != null) {
                            ProviderHub.openModule(getCurrentActivity2(), HsModule.NEWS, "express");
                        }
                    }
                } else {
                    if (equalsNonBlank("broadcast_click_from_invest", clickFrom)) {
                        if (listener != null) {
                            listener.onContentClick(newsIds.get(index));
                        }
                    } else {
                        if (!isEmptyList(titles) && !isEmptyList(links) && index < titles.size() && index < links.size()) {
                            ProviderHub.dispatchRedirect(context, titles.get(index), links.get(index));
                        } else if (AppSession.appConfig != null && AppSession.appConfig.config != null && AppSession.appConfig.config.h5Urls != null && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                            if (getCurrentActivity2() != null) {
                                if (newsIds.size() == 1) {
                                    ProviderHub.openWebPageWithTitle(getCurrentActivity2(), AppConfigBean.getH5Url().cmsContent + newsIds.get(0) + "&from=exclusiveNews", getCurrentActivity2().getString(R.string.txt_title_important_news));
                                } else if (index <= newsIds.size() - 1) {
                                    ProviderHub.openWebPageWithTitle(getCurrentActivity2(), AppConfigBean.getH5Url().cmsContent + newsIds.get(index) + "&from=exclusiveNews", getCurrentActivity2().getString(R.string.txt_title_important_news));
                                }
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.broadcastView_expand_newRoot) {
                //记录点击New标签的行为
                EventTracker2.logEventArgs("Live_MainVoiceButton", "语音播放按钮点击数", new String[][]{{"para", "New标签"}});
                // On the live feed this sets newTagClicked, opens the news module, notifies the
                // listener and disables previous. The tag and the bubble's new icon are hidden in
                // every case.
                VoiceButtonTracker.INSTANCE.trackClick("New标签");
                // new点击
                if (listener != null) {
                    if (equalsNonBlank("broadcast_from_7_24", source)) {
                        newTagClicked = true;
                        if (getCurrentActivity2() != null) {
                            ProviderHub.openModule(getCurrentActivity2(), HsModule.NEWS, "express");
                        }
                        listener.onNewTagClick();
                        if (expandView != null) {
                            expandView.disablePreview();
                        }
                    }
                }
                newRoot.setVisibility(View.GONE);
                contentText.setMaxWidth(UiUtil.dipToPxInt(181));
                if (broadcastView != null) {
                    broadcastView.newIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * FLAG_WATCH_OUTSIDE_TOUCH from applyDimLayout delivers ACTION_OUTSIDE here, and that
         * collapses the panel back to the compact bubble.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 点击窗口外部时收起展开态
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                applyCompactLayout();
                rebuildViews();
                windowManager.updateViewLayout(this, layoutParams);
            }
            return false;
        }
    }

    /**
     * Compact bubble with a playing icon, a pause icon and a new badge. A tap swaps it for the
     * expanded panel, and dragging moves it on both axes.
     */
    @Instrumented
    private class BroadcastView extends FrameLayout implements View.OnClickListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private ImageView playingIcon;
        private ImageView pauseIcon;

        private ImageView newIcon;
        private RelativeLayout rootLayout;

        public BroadcastView(@NonNull Context context) {
            super(context);

            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            initView();
        }

        private void initView() {
            View view = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.wholeweek_broadcast_view, null);
            playingIcon = view.findViewById(R.id.broadcastView_playing);
            pauseIcon = view.findViewById(R.id.broadcastView_pause);
            newIcon = view.findViewById(R.id.broadcastView_new);
            rootLayout = view.findViewById(R.id.broadcastView_root);

            rootLayout.setOnClickListener(this);

            // Glide loads the drawable into the playing icon.
            Glide.with(context).load(R.drawable.broadcast).into(playingIcon);
            addView(view);
        }

        /**
         * DOWN records the start point and MOVE shifts the window, while other actions leave at
         * once. Because gravity is END, x counts from the right edge and is reduced by the
         * rightward delta; for example, a move from 800 to 840 with slop 24 lowers x by 40.
         * Returning false lets the root still receive its click.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    return false;
            }

            float moveTranslationY = event.getRawY();
            float moveTranslationX = event.getRawX();

            float absRawX = Math.abs(downX - moveTranslationX);
            int absRawY = (int) Math.abs(downY - moveTranslationY);

            if (absRawX > touchSlop) {
                layoutParams.x = (int) (layoutParams.x - moveTranslationX + downX);
                downX = moveTranslationX;
            }

            if (absRawY > touchSlop) {
                layoutParams.y = (int) (layoutParams.y + moveTranslationY - downY);
                if (layoutParams.y <= statusBarHeight) {
                    layoutParams.y = statusBarHeight;
                }
                downY = moveTranslationY;
            }

            windowManager.updateViewLayout(this, layoutParams);
            return false;
        }

        /**
         * Removes the bubble, builds the panel once, fills its text and switches to dim params.
         * The panel is added only when it has no window token; an IllegalStateException from
         * addView is logged.
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.broadcastView_root) {
                if (broadcastView != null && broadcastView.isAttachedToWindow()) {
                    windowManager.removeView(broadcastView);
                }
                if (expandView == null) {
                    expandView = new BroadcastExpandView(context);
                }
                expandView.refreshContent();
                applyDimLayout();
                if (expandView != null && expandView.isAttachedToWindow()) {
                    windowManager.removeView(expandView);
                }
                if (expandView != null && !expandView.isAttachedToWindow() && expandView.getWindowToken() == null) {
                    try {
                        windowManager.addView(expandView, layoutParams);
                    } catch (IllegalStateException e) {
                        Logger.debug("BroadcastWindow", "onClick: " + e);
                    }

                }
                newIcon.setVisibility(View.GONE);
            }
        }

        private void showNewIcon() {
            newIcon.setVisibility(View.VISIBLE);
        }

        private void hideNewIcon() {
            newIcon.setVisibility(View.GONE);
        }

        /**
         * Only one of the two icons is visible at a time; showPlayIcon does the reverse swap.
         */
        private void showPauseIcon() {
            playingIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
        }

        private void showPlayIcon() {
            playingIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
        }
    }

}
