/*
 * Runs the comment, like and share bar shown under a bridged web page, filled from a content
 * status fetched by id. Each loader (setShareInfo, setLink, setTitle, setHint) builds or receives
 * a Status, stores it as currentStatus and passes it to bindStatus with a mode of 3, 1, 4 or 0.
 * That mode then drives the hint text, the click routes and the forward menu. bind must run before
 * any loader because it inflates the views and registers for bus events, and onDetach undoes that
 * registration. Bus events reload the counts after 500 ms, and opening the comment editor arms a
 * share tip that hideBar shows at most once every 15 days.
 */
package com.draledor.stock.weibo.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.community.R;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.PostParams;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.provider.post.CommentBuilder;
import com.draledor.activity.CommonActivity;
import com.draledor.activity.LifecycleHost;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.jsbridge.BridgeWebView;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.webview.extra.ICommunityBottomBar;
import com.draledor.stock.weibo.BottomPopupHelper;
import com.draledor.stock.weibo.api.bean.InformationStatus;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.common.details.AllCommentFragment;
import com.draledor.stock.weibo.common.details.CommentFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.ApiServices;
import callback.ResultObserver;
import common.json.JsonParser;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import handler.HandlerUtil;
import router.ProviderHub;
import webview.callback.WebHistoryList;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Route(path = "/community/web_bottom_bar")
@Instrumented
public class WebBottomBar implements ICommunityBottomBar {
    private Activity activity;
    private View commentLayout;
    private View bottomView;
    private String sourceId;
    /**
     * Its isLive() is checked when each loader's response arrives, so replies that come after the
     * page is gone are dropped.
     */
    private LifecycleHost liveFragment;//外部容器
    private ICommunityBottomBar.OnMenuListener shareListener;//分享监听
    private ICommunityBottomBar.OnBottomBarClickListener menuListener; //监听47的页面
    private BridgeWebView webView; // 当前webview，使用该接口才能使用js监听

    /**
     * bindStatus also receives 4 from setTitle, and the click handlers treat 1 and 4 alike for
     * hints and comment lists.
     */
    private int commentMode; //模式类型  0为专栏正文页，1为要闻详情页，3为实盘战绩详情页
    private Status currentStatus; // 当前状态
    /**
     * Both stay -1 unless the fragment arguments supply them; they are passed on to the like
     * binding and the comment builder.
     */
    private int feedPosition = -1; //位置
    private int feedWeiboMode = -1;

    /**
     * Recomputed on every maybeShowSharePopup call from the stored last-shown time.
     */
    private boolean showShareTip;  // 是否显示提示
    /**
     * Set by openCommentEditor for every mode except 3 and read by hideBar.
     */
    private boolean pendingShareTip; // 是否显示分享提示
    /**
     * Maps a page URL to the status id that setHint loaded for it, so showBar can reload the bar
     * when the web view goes back to that page.
     */
    private final HashMap<String, String> urlStatusIds = new HashMap<>();

    private ImageView retweetIcon;

    @Override
    public void init(Context context) {

    }

    @Override
    public void bind(BaseFragment fragment, ViewGroup viewRoot, BridgeWebView webView, String sourceId) {
        // Must be called before any loader or setVisibility, since bottomView and commentLayout
        // are only assigned here and stay null if the fragment has no activity.
        this.activity = fragment.getActivity();
        this.webView = webView;
        this.sourceId = sourceId;
        this.liveFragment = fragment;

        if (activity != null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            int layoutId = R.layout.wb_comment_details_bottombar;
            if (!Objects.nonNull(layoutInflater)) {
                // The bar layout is attached directly to viewRoot, so the later findViewById calls
                // on viewRoot find its children.
                layoutInflater.inflate(layoutId, viewRoot, true);
            } else {
                XMLParseInstrumentation.inflate(layoutInflater, layoutId, viewRoot, true);
            }
            bottomView = viewRoot.findViewById(R.ViewIds.bottom_comment_layout);
            // commentLayout and bottomView are the same view: one name is used for showing or
            // hiding the bar, the other for looking up its children.
            commentLayout = bottomView;
            // Starts hidden and only becomes visible once bindStatus gets a non-null status.
            setVisibility(View.GONE);
        }

        readArguments(fragment.getArguments());

        // Paired with the unregister in onDetach; without it the bus keeps a reference to this bar
        // after the page is gone.
        EventBus.getDefault().register(this);

        // Used as the anchor view for both the forward menu and the share-tip popup.
        retweetIcon = viewRoot.findViewById(R.ViewIds.img_retweet);
    }

    @Override
    public void setVisibility(int visibility) {
        commentLayout.setVisibility(visibility);
    }

    //查询47专栏
    @Override
    public void setShareInfo(String cmsId, String type, List<String> options) {
        // The statisticsId is taken from the response's user id field rather than an id field, and
        // this path binds with a null groupName, so the like button is not bound in mode 3.
        ApiServices.getSocialApi().queryFirmDetail(cmsId, type).subscribe(new ResultObserver<InformationStatus>() {
            @Override
            public void onResult(@NonNull @NotNull InformationStatus status) {
                // 已经不在直播详情了
                if (!WebBottomBar.this.isLive()) {
                    return;
                }
                Status mStatus = new Status();
                mStatus.statisticsId = status.getUserId();
                mStatus.commentsCount = status.getCommentsCount();
                mStatus.attitudesCount = status.getAttitudesCount();
                mStatus.isRelease = true;
                mStatus.shareCount = status.getShareCount();
                // store current status
                currentStatus = mStatus;

                bindStatus(mStatus, 3, null, type, options);
            }

            @Override
            public void onFailed(String code, String message) {
                // A failed query binds null, which leaves the bar hidden.
                bindStatus(null, 3, null, type, options);
            }
        });
    }

    //获取Id
    @Override
    public void setLink(String taskId) {
        // Builds a mode 1 status with groupName "2", the same value onAttitudeDataRefresh falls
        // through to when the extra is neither "0" nor "3".
        ForumApi.loadCmsDetail(taskId, new JsonResponseCallback<InformationStatus>() {

            @Override
            public void onResult(InformationStatus response) {
                // 加载的时候，已经跳去其他了，此时监听到有变化，已经没有必要去更新了
                if (!WebBottomBar.this.isLive()) {
                    return;
                }
                // A missing response or empty id leaves the bar in whatever state it was, unlike
                // the error path, which hides it.
                if (null == response || TextUtils.isEmpty(response.getId())) {
                    return;
                }
                Status status = new Status();
                status.statisticsId = response.getId();
                status.commentsCount = response.getCommentsCount();
                status.attitudesCount = response.getAttitudesCount();
                status.isRelease = true;
                status.shareCount = response.getShareCount();
                // store current status
                currentStatus = status;

                bindStatus(status, 1, "2", null, null);
            }

            @Override
            public void logError(String errCode, String errMsg, @Nullable Exception e) {
                bindStatus(null, 1, "2", null, null);
            }
        });
    }

    @Override
    public ICommunityBottomBar clone() {
        // Returns a fresh, unbound instance; none of this bar's views, listeners or cached ids are
        // carried over.
        return new WebBottomBar();
    }

    //查询要闻页
    @Override
    public void setTitle(String taskId) {
        // Binds in mode 4 with groupName "3", which matches the extra that onAttitudeDataRefresh
        // routes back to setTitle.
        ApiServices.getSocialApi().queryQuickContentCount(taskId).subscribe(new ResultObserver<InformationStatus>() {
            @Override
            public void onResult(@NonNull @NotNull InformationStatus response) {
                if (!WebBottomBar.this.isLive()) {
                    return;
                }
                if (TextUtils.isEmpty(response.getId())) {
                    return;
                }
                Status status = new Status();
                status.statisticsId = response.getId();
                status.commentsCount = response.getCommentsCount();
                status.attitudesCount = response.getAttitudesCount();
                status.isRelease = true;
                status.shareCount = response.getShareCount();
                // store current status
                currentStatus = status;

                bindStatus(status, 4, "3", null, null);
            }

            @Override
            public void onFailed(String code, String message) {
                bindStatus(null, 4, "3", null, null);
            }
        });
    }

    @Override
    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        this.menuListener = listener;
    }

    //转发菜单回调
    @Override
    public void setOnMenuListener(ICommunityBottomBar.OnMenuListener menuListener) {
        this.shareListener = menuListener;
    }

    @SuppressLint("SetTextI18n")
    private void bindStatus(final Status status, final int mode, final String groupName, final String channel, final List<String> bottombarOption) {
        // Hiding first means a null status (every failure path) ends with the bar hidden, even if
        // it was shown before.
        commentLayout.setVisibility(View.GONE);
        if (null == status) {
            return;
        }
        this.commentMode = mode;
        commentLayout.setVisibility(View.VISIBLE);

        TextView commentNumTxt = bottomView.findViewById(R.ViewIds.tv_comment_num);
        TextView supportNumTxt = bottomView.findViewById(R.ViewIds.feed_like_tv);
        TextView shareNumTxt = bottomView.findViewById(R.ViewIds.tv_share_num);

        // Counts are shown only when above zero, and background resource 0 clears the badge
        // drawable; for example, a count of 0 hides the label and removes its badge.
        commentNumTxt.setVisibility(status.commentsCount > 0 ? View.VISIBLE : View.GONE);
        commentNumTxt.setBackgroundResource(status.commentsCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        commentNumTxt.setText(WeiboLauncher.formatCount(status.commentsCount, getActivity()));

        shareNumTxt.setVisibility(status.shareCount > 0 ? View.VISIBLE : View.GONE);
        shareNumTxt.setBackgroundResource(status.shareCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        shareNumTxt.setText(WeiboLauncher.formatCount(status.shareCount, getActivity()));

        final TextView createCommentTv = bottomView.findViewById(R.ViewIds.tv_create_comment);
        //你觉得怎么样？下面写一段话. 后面自定义
        if (mode == 0) {
            //评论可得积分时显示积分引导文案
            MissionPointProvider missionPointHelper = new MissionPointProvider(activity);
            missionPointHelper.getCommentPointShow((pointsNum, isFirsComment) -> {
                if (pointsNum > 0) {
                    if (isFirsComment) {
                        createCommentTv.setText(ResourceUtils.getFormattedString(R.string.sc_text_first_comment_guide, pointsNum));
                    } else {
                        createCommentTv.setText(ResourceUtils.getFormattedString(R.string.sc_text_comment_guide, pointsNum));
                    }
                }
            });
        }


        // A null or empty option list leaves the three buttons as they are; otherwise each one is
        // shown only if its option is in the list.
        if (bottombarOption != null && bottombarOption.size() > 0) {
            this.bottomView.findViewById(R.ViewIds.bottombar_comment).setVisibility(
                    bottombarOption.contains(WebPageInfo.WeiboCommentPanel.OPTION_COMMENT) ? View.VISIBLE : View.GONE
            );
            this.bottomView.findViewById(R.ViewIds.bottombar_attitude).setVisibility(
                    bottombarOption.contains(WebPageInfo.WeiboCommentPanel.OPTION_UPVOTE) ? View.VISIBLE : View.GONE
            );
            this.bottomView.findViewById(R.ViewIds.bottombar_retweet).setVisibility(
                    bottombarOption.contains(WebPageInfo.WeiboCommentPanel.OPTION_SHARE) ? View.VISIBLE : View.GONE
            );
        }

        // Modes 1 and 4 get the "what do you think" style hint; modes 0 and 3 get the plain hint.
        if (mode == 1 || mode == 4) {
            // 模板是要闻，查看全部评论
            createCommentTv.setHint(R.string.weibo_text_hint_comment_talk_you_think);
        } else {
            createCommentTv.setHint(R.string.weibo_text_hint_comment_no_symbol);
        }
        createCommentTv.setHintTextColor(ResourceUtils.getColor(R.color.hs_text_second));

        supportNumTxt.setVisibility(status.attitudesCount > 0 ? View.VISIBLE : View.GONE);
        supportNumTxt.setBackgroundResource(status.attitudesCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        // The like count is shown as a raw integer, while the comment and share counts go through
        // formatCount.
        supportNumTxt.setText(status.attitudesCount + "");
        //转发 点击
        bottomView.findViewById(R.ViewIds.bottombar_retweet).setOnClickListener(view -> onForwardClick(mode, status, view));
        //原创评论评论 竖线右边
        bottomView.findViewById(R.ViewIds.tv_create_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WebBottomBar.class);//用户行为统计
                openCommentEditor(status, mode, channel);
                EventTracker2.logContextEvent(getContext(), "NewsPage_ReplyClicks","要闻页-评论编辑框点击数");
                CommunitySensorManager.INSTANCE.reportShareCommentPraise(status.statisticsId, sourceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // With no comments yet, modes 1 and 4 open the editor after a login check, mode 3 opens
        // the editor, and any other mode asks the page through the JS bridge to refresh or jump.
        // With comments, modes 1 and 4 open the full comment list.
        bottomView.findViewById(R.ViewIds.bottombar_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WebBottomBar.class);
                //原创评论  竖线左边
                if (status.commentsCount == 0) {
                    if (mode == 1 || mode == 4) {
                        if (LoginStateUtil.needLogin()) {
                            // The tracking end calls run before the early return so every
                            // onClickEventEnter stays paired with onClickEventEnd.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        openCommentEditor(status, mode, channel);
                    } else if (mode == 3) {
                        openCommentEditor(status, mode, channel);
                    } else {
                        //通知网页刷新跳转
                        webView.callHandler("HS:JSBRIDGE:REFRESHJUMP", "{\"success\":true,\"type\":\"FORUM_STATUS\"}", new JsCallback() {
                            @Override
                            public void onCallBack(String s) {

                            }
                        });
                    }
                } else {
                    //打开评论列表
                    if (mode == 1 || mode == 4) {
                        Bundle extras = CommentFragment.config(status.statisticsId, true);
                        // The full comment list receives the mode as its comment type, so "1" or
                        // "4".
                        extras.putString("commentType", String.valueOf(mode));
                        new CommonActivity.ActivityBuilder().setBundle(extras).setTargetClass(AllCommentFragment.class).start3(getActivity());
                    } else if (mode == 3) {
                        openCommentEditor(status, mode, channel);
                    } else {
                        //通知网页刷新跳转
                        webView.callHandler("HS:JSBRIDGE:REFRESHJUMP", "{\"success\":true,\"type\":\"FORUM_STATUS\"}", new JsCallback() {
                            @Override
                            public void onCallBack(String s) {

                            }
                        });
                    }
                }
                EventTracker2.logContextEvent(getContext(), "NewsPage_ViewComments", "要闻页-评论点击数");
                CommunitySensorManager.INSTANCE.reportShareCommentPraise(status.statisticsId, sourceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // Only loaders that pass a groupName get the like button bound: setHint "0", setLink "2"
        // and setTitle "3". status.text is overwritten with sourceId before the binding.
        if (TextFormatUtils.isNonBlank(groupName)) {
            status.text = this.sourceId;
            FeedStatusRenderer.bindLikeButton(true, getActivity(), commentLayout, status, null, feedPosition, feedWeiboMode, null, groupName, true, retweetIcon);
        }
    }

    private Context getContext() {
        return this.getActivity();
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Defers to the fragment given in bind; calling it before bind would dereference a null host.
     */
    private boolean isLive() {
        return liveFragment.isLive();
    }

    private void openCommentEditor(Status status, int mode, String from) {
        // Checks run in order: an unreleased mode 0 status shows a toast, then a login check, then
        // a 2-second repeat-click guard, so a blocked click never reaches the comment provider.
        if (mode == 0 && !status.isRelease) {
            ToastUtil.showShortText(this.activity.getString(R.string.wb_status_is_posting));
            return;
        }
        if (LoginStateUtil.needLogin()) {
            return;
        }

        if (UiUtil.isFastClick(2000L)) {
            return;
        }

        Bundle extras = new Bundle();
        // Only mode 0 asks the editor to show mission points, and only modes 0, 1 and 2 get a
        // template type, so modes 3 and 4 omit that key.
        extras.putBoolean("ext_show_mission_point", mode == 0);
        if (mode == 0 || mode == 1 || mode == 2) {
            extras.putString("comment_template_type", "" + mode);
        }

        String gioFrom = "";
        if (mode == 0) {
            gioFrom = "专栏正文页";
        } else if (1 == mode) {
            gioFrom = "要闻详情页";
        } else if (3 == mode) {
            gioFrom = "实盘战绩详情页";
        }

        CommentBuilder builder = new CommentBuilder()
                .setGioFrom(gioFrom)
                .setStatusObjStr(JsonParser.toJsonString(status))
                .setCommentType(TextFormatUtils.toStringOrEmpty(mode))
                .setPosition(feedPosition)
                .setExtras(extras);
        ProviderHub.getPostProvider().postComment(this.activity, builder);
        // Arms the share tip for a later hideBar or reset; mode 3 comments never arm it.
        if (mode != 3) {
            pendingShareTip = true;
        }
    }

    /**
     * Maps a bar mode to the template type passed to the share menu: 0 gives 3, 1 gives 1, 4 gives
     * 2, and any other mode gives 0.
     */
    private int mapTemplateType(int mode) {
        if (mode == 0) {
            return 3;
        } else if (mode == 1) {
            return 1;
        } else if (mode == 4) {
            return 2;
        }
        return 0;
    }

    @SensorsDataInstrumented
    private void onForwardClick(int mode, Status status, View view) {
        MethodInfo.onClickEventEnter(view, WebBottomBar.class);
        // Each early return closes the tracking pair opened on entry before leaving.
        if (UiUtil.isFastClick(2000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        if (mode == 0 && !status.isRelease) {
            ToastUtil.showShortText(this.activity.getString(R.string.wb_status_is_posting));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        // Mode 1 opens the menu with no retweet or copy under group "51", mode 0 opens it with
        // both allowed, mode 3 defers to the bottom-bar listener, mode 4 asks for a quick share
        // with type 2, and any other mode reposts directly.
        if (mode == 1) {
            showForwardMenu(false, false, "51", status.statisticsId, mode);
        } else if (mode == 3) {
            if (menuListener != null) {
                menuListener.onClick2();
            }
        } else if (mode == 4) {
            if (shareListener != null) {
                shareListener.onShowQuickShare(status.statisticsId, 2);
            }
        } else if (mode == 0) {
            showForwardMenu(true, true, "", status.statisticsId, mode);
        } else {
            WeiboLauncher.repostStatus(getActivity(), status, null, -1);
        }

        EventTracker2.logContextEvent(getContext(), "NewsPage_ForwardClicks", "要闻页-转发点击数");
        CommunitySensorManager.INSTANCE.reportShareCommentPraise(status.statisticsId, sourceId);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void showForwardMenu(final boolean allowRetweet, final boolean allowCopy, final String groupName, final String statusId, final int mode) {

        // The menu is anchored on the retweet icon with position tag "bottom", and the template
        // type comes from mapTemplateType; for example, mode 0 sends 3.
        shareListener.onShowMenu(allowRetweet, allowCopy, groupName, "bottom", retweetIcon, statusId, mapTemplateType(mode));
    }

    private void maybeShowSharePopup() {
        // A stored value of 0 means the tip was never shown. Otherwise it shows again only after
        // 15 or more days; for example, a tip last shown 20 days ago gives days = 20, so it shows
        // again.
        long showTipTime = PreferenceStore.getDefault().getLong("share_bottom_tip_c_a", 0L);
        if (showTipTime == 0) {
            showShareTip = true;
        } else {
            long days = DateUtil2.getDaysBetween(showTipTime, System.currentTimeMillis());
            showShareTip = days >= 15;
        }
        if (showShareTip) {
            // The time is saved before the popup is posted, so the 15-day window starts when the
            // popup is queued.
            PreferenceStore.getDefault().putLong2("share_bottom_tip_c_a", System.currentTimeMillis());
            BottomPopupHelper popupHelper = new BottomPopupHelper(activity);
            // Posting to the icon delays the popup until the icon's queued work runs, which gives
            // the view a chance to be attached and measured as an anchor.
            retweetIcon.post(() -> showSharePopup(popupHelper));
        }
    }

    private void showSharePopup(BottomPopupHelper popupHelper) {
        popupHelper.showSharePopup(retweetIcon, ResourceUtils.getStringById(R.string.sc_bottom_share_tip_1));
    }

    @Override
    public void hideBar() {
        // Despite the name, this does not hide the bar; it only shows the throttled share tip once
        // a comment editor has been opened.
        if (pendingShareTip) {
            maybeShowSharePopup();
        }
    }

    @Override
    public void setHint(String recentTaskId) {
        // The second argument to loadStatusById is always an empty string here.
        ForumApi.loadStatusById(recentTaskId, "", new JsonResponseCallback<Status>() {

            @Override
            public void onResult(Status response) {
                // 加载的时候，已经跳去其他了，此时监听到有变化，已经没有必要去更新了
                if (!WebBottomBar.this.isLive()) {
                    return;
                }
                if (null == response || TextUtils.isEmpty(response.statisticsId)) {
                    return;
                }
                // Unlike the other loaders, the server's Status is stored as is, so its isRelease
                // value is what the mode 0 posting checks in openCommentEditor and onForwardClick
                // read.
                currentStatus = response;

                // Records the id under the URL the web view shows when the reply arrives, for
                // later lookup by showBar.
                urlStatusIds.put(webView.getUrl(), currentStatus.statisticsId);
                bindStatus(currentStatus, 0, "0", null, null);
            }

            @Override
            public void logError(String errCode, String errMsg, @Nullable Exception e) {
                bindStatus(null, 0, "0", null, null);
            }
        });
    }

    @Override
    public void showBar() {
        if (urlStatusIds != null && isLive()) {
            // Looks at the history entry just before the current one; for example, with current
            // index 2 it checks entry 1's URL against urlStatusIds.
            WebHistoryList copyBackForwardList = webView.copyBackForwardList();
            if (copyBackForwardList != null
                    && copyBackForwardList.getItemAtIndex(copyBackForwardList.getCurrentIndex() - 1) != null) {
                String url = copyBackForwardList.getItemAtIndex(copyBackForwardList.getCurrentIndex() - 1).getUrl();
                String recentTaskId = urlStatusIds.get(url);

                // A previous page with no recorded status hides the bar instead of showing stale
                // counts.
                if (TextUtils.isEmpty(recentTaskId)) {
                    commentLayout.setVisibility(View.GONE);
                    return;
                }
                // Reloads the counts for that page through setHint, so the bar rebinds in mode 0.
                setHint(recentTaskId);
            }
        }
    }

    private void readArguments(Bundle args) {
        if (null == args) {
            return;
        }
        feedPosition = args.getInt("bundle_feed_position", -1);
        feedWeiboMode = args.getInt("bundle_feed_weibo_mode", -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiboDataRefresh(SelectableItem selectableItem) {

        // The item's title carries the id, and its text picks the loader: "0" goes to setHint, "1"
        // to setLink and "4" to setTitle; any other text is ignored.
        if (!isLive() || selectableItem == null || TextUtils.isEmpty(selectableItem.getTitle())) {
            return;
        }
        //更新当前内存缓存的对象
        if ("0".equals(selectableItem.getText())) {
            // The 500 ms delay is followed by a second isLive check, because the page may close
            // while the reload waits.
            HandlerUtil.postDelayed(() -> {
                if (!isLive()) {
                    return;
                }
                setHint(selectableItem.getTitle());
            }, 500L);
        } else if ("1".equals(selectableItem.getText())) {
            //更新要闻的参与评论数
            HandlerUtil.postDelayed(() -> {
                if (!isLive()) {
                    return;
                }
                setLink(selectableItem.getTitle());
            }, 500L);
        } else if ("4".equals(selectableItem.getText())) {
            //更新要闻的参与评论数
            HandlerUtil.postDelayed(() -> {
                if (!isLive()) {
                    return;
                }
                setTitle(selectableItem.getTitle());
            }, 500L);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttitudeDataRefresh(final PostParams params) {
        if (!isLive() || params == null) {
            return;
        }
        // 只处理当前展示的状态
        if (null == currentStatus || null == params.status || !TextUtils.equals(currentStatus.statisticsId, params.status.statisticsId)) {
            return;
        }
        // The extra picks the loader: "0" goes to setHint, "3" to setTitle, and anything else to
        // setLink. Unlike onWeiboDataRefresh, the delayed calls here do not check isLive again.
        if ("0".equals(params.extra)) {
            HandlerUtil.postDelayed(() -> setHint(params.status.statisticsId), 500L);
        } else if ("3".equals(params.extra)) {
            HandlerUtil.postDelayed(() -> setTitle(params.status.statisticsId), 500L);
        } else {
            HandlerUtil.postDelayed(() -> setLink(params.status.statisticsId), 500L);
        }
    }

    @Override
    public void reset() {
        // Resetting only triggers the pending share tip through hideBar; the bound status,
        // listeners and URL map are kept.
        hideBar();
    }

    @Override
    public void onDetach() {
        // Must be called once the host is done with the bar, to match the register in bind.
        EventBus.getDefault().unregister(this);
    }
}
