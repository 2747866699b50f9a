/*
 * Static entry points for the forum screens: posting, reposting, details, user pages, fan and
 * attention lists, the image picker and mentions. Most of them fill a Bundle or Intent with string
 * keys and hand it to the ProviderHub post provider or start an activity directly. Several posting
 * entries first check the forum-post switch and only toast the configured off tips when it is off.
 * It also loads forum users through ForumApi and stores the results in WeiboConfig, LoginHelper,
 * AppSession and HSUserManager. It builds the comment action popup, whose delete path hands its
 * popup, layout and dialog to DeleteCommentCallback. It also has list filters and a
 * locale-dependent count formatter.
 */
package com.draledor.stock.weibo.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.bean.StockGuessArticle;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.router.provider.post.PostCallbackBean;
import com.dordevo.router.provider.post.PostResponse;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.WeiboUserBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.draledor.stock.weibo.common.image.picselect.PhotosUI;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.draledor.stock.weibo.common.mention.MentionUI;
import com.draledor.stock.weibo.usercenter.attention.HsMyAttentionUI;
import com.draledor.stock.weibo.usercenter.fans.HsFansUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import marker.StatusMarker;

import common.json.JsonParser;

import forum.ForumApi;

import executor.BackgroundExecutor;

import app.login.LoginHelper;

import app.network.ResponseCallback;

import net.valnelor.JsonResponseCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import router.ProviderHub;

import util.ResultCallback;

import app.weibo.view.WeiboViewHelper;

/**
 * 微博入口
 */
@Instrumented
public class WeiboLauncher {

    public static void startPostActivity(Activity activity, Bundle bundle, int requestCode) {
        // The bundle and request code go straight to the post provider's social launcher, and
        // several post entries below funnel through here.
        ProviderHub.getPostProvider().startSocialActivity(activity, bundle, requestCode);
    }

    @Deprecated
    public static void openPostReturnToFocus(Activity activity, String gioFrom) {
        // Marks the post screen to return to focus after a successful post and records the origin
        // under the gio-from key, with request code -1.
        Bundle bundle = new Bundle();
        bundle.putBoolean("selected_post_success_return_focus", true);
        bundle.putString("selected_post_gio_from", gioFrom);
        ProviderHub.getPostProvider().startSocialActivity(activity, bundle, -1);
    }

    public static void launchPostEditor(Activity activity) {
        // Always uses request code 10001; launchPostEditorForResult below is the same call with a
        // caller-chosen code.
        ProviderHub.openQuotesTab(activity, 10001);
    }

    public static void launchPostEditorForResult(Activity activity, int requestCode) {
        ProviderHub.openQuotesTab(activity, requestCode);
    }

    /**
     * 打开话题
     *
     * @param context context
     */
    @Deprecated
    public static void postToTopic(Context context, TopicBean topicBean) {
        ITopicProvider.TopicParamsBean topicParamsBean = new ITopicProvider.TopicParamsBean();
        topicParamsBean.setData(topicBean);
        ProviderHub.getTopicProvider().openTopicWithParams(context, topicParamsBean);
    }

    /**
     * 打开新浪微博的用户主页，未安装新浪微博时给出提示
     *
     * @param context
     * @param uid
     */
    public static void openSinaWeiboUser(Activity context, String uid) {
        // Availability is checked first, so without the Sina Weibo client only a toast appears and
        // no intent is fired.
        if (!ShareManager.isChannelAvailable(context, ShareChannel.SINA)) {
            String message = ResourceUtils.getStringById(R.string.nowb_app);
            ToastUtil.showShortText(message);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发布股票竞猜文章
     */
    @Deprecated
    public static void postStockGuess(Activity activity, StockGuessArticle guess) {
        // When the forum-post switch is off, the switch's off-tips text is toasted and nothing
        // opens, the same guard used by the other post entries.
        if (!AppConfigBean.getSwitches().isForumPostOn()) {
            ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS);
            return;
        }
        Bundle bundle = new Bundle();
        // ideaType 0 with the serialized guess article goes to the legacy editor via
        // openPostEditor with request code -1.
        bundle.putInt("ideaType", 0);
        bundle.putSerializable("post_stock_guess", guess);
        openPostEditor(activity, bundle, -1);
    }

    /**
     * @param activity activity
     * @param stock    股票信息
     * @description 携带股票信息跳转到发帖
     */
    @Deprecated
    public static void postStock(Activity activity, StockBaseInfo stock) {
        // Delegates to postIdea with only a stock: no topic, no circle, attention false and an
        // empty origin.
        postIdea(activity, stock, null, false, null, "");
    }

    /**
     * @param activity activity
     * @param stockBaseInfo    股票信息
     * @param topic post topic
     * @param isAttention  publish in my attention
     * @param circle        publish in social circle
     * @param gio_from gio from
     * @description 多入口进入发帖
     */
    public static void postIdea(Activity activity, StockBaseInfo stockBaseInfo, String topic, boolean isAttention, SocialCircle circle, String gio_from) {
        if (!AppConfigBean.getSwitches().isForumPostOn()) {
            ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS);
            return;
        }
        // post_topic is written even when topic is null, and the stock parcel is added only when a
        // stock is given.
        Bundle bundle = new Bundle();
        bundle.putInt("ideaType", 0);
        bundle.putString("post_topic", topic);//携带话题
        if (stockBaseInfo != null) {
            bundle.putParcelable("stock_base_info", stockBaseInfo);
        }
        if (circle != null) {
            bundle.putParcelable("stock_base_info", stockBaseInfo);
        }
        // The circle is serialized under post_circle even when null, and the bundle goes to
        // openPostEditor with request code 10004.
        bundle.putBoolean("post_attention", isAttention);
        bundle.putSerializable("post_circle", circle);
        bundle.putString("selected_post_gio_from", gio_from);
        openPostEditor(activity, bundle, 10004);
    }

    /**
     * @param activity activity
     * @param shareHstInfo    分享内容
     * @description 跟分享相关发帖
     */
    @Deprecated
    public static void postShareHstInfo(Activity activity, ShareHstInfo shareHstInfo) {
        if (!AppConfigBean.getSwitches().isForumPostOn()) {
            ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS);
            return;
        }
        Bundle bundle = new Bundle();
        // ideaType 5 with the share info under post_share_dordevo, routed through
        // startPostActivity rather than the legacy editor.
        bundle.putInt("ideaType", 5);
        bundle.putSerializable("post_share_dordevo", shareHstInfo);
        startPostActivity(activity, bundle, -1);
    }


    @Deprecated
    public static void postIdeaWithTopic(Activity activity, String topic,String gio_from) {
        // Thin overload of postIdea. The wrappers that follow differ only in which of topic,
        // attention flag, circle and origin they pass, leaving the rest null, false or empty.
        postIdea(activity, null, topic, false, null, gio_from);
    }

    @Deprecated
    public static void postIdeaAttention(Activity activity,boolean isAttention){
        postIdea(activity, null, null, isAttention, null, "");
    }

    @Deprecated
    public static void postToCircle(Activity activity, SocialCircle circle, String gio_from) {
        postIdea(activity, null, null, false, circle, gio_from);
    }

    @Deprecated
    public static void postToCircleWithTopic(Activity activity, SocialCircle circle, String topic, String gio_from) {
        postIdea(activity, null, topic, false, circle, gio_from);
    }

    /**
     * @param activity activity
     * @param stock    股票信息
     * @description 打开股票笔记发帖
     */
    @Deprecated
    public static void postStockNotes(Activity activity, StockBaseInfo stock) {
        // Skips the forum-post switch check and passes the stock straight to the provider's
        // shareStock.
        ProviderHub.getPostProvider().shareStock(activity, stock);
    }

    public static void shareIdea(Activity activity, String content) {
        // Null content returns silently before the switch check, while an empty string still opens
        // the editor.
        if(content==null){
            return;
        }
        if (!AppConfigBean.getSwitches().isForumPostOn()) {
            ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ideaType", 0);
        bundle.putString("selected_idea_real_share", content);
        startPostActivity(activity, bundle, -1);
    }


    private static void updateUserNameAndAvatar(WeiboUserBean weiboUserBean, Context context) {
        // A null bean or null data passes two nulls to HSUserManager. Otherwise the screen name
        // and large avatar are stored.
        if (weiboUserBean == null || weiboUserBean.data == null) {
            HSUserManager.INSTANCE.updateCommunityUserInfo(null, null);
        } else {
            ForumUser forumUser = weiboUserBean.data;
            HSUserManager.INSTANCE.updateCommunityUserInfo(forumUser.screenName, forumUser.avatarLarge);
        }
    }

    public static void repostStatus(Activity activity, Status status, StockBaseInfo stock, int position) {
        // Reposts without a topic.
        repostStatusWithTopic(activity, status, stock, null, position);
    }

    /**
     * @param activity      activity
     * @param status        转发内容
     * @param stockBaseInfo 股票信息
     * @param topic         携带话题
     * @param position      位置
     * @description 转发, 跟个股关联
     */
    public static void repostStatusWithTopic(Activity activity, Status status, StockBaseInfo stockBaseInfo, String topic, int position) {
        // The guards run in order: a null status does nothing, then a closed switch toasts the off
        // tips, then a status whose isRelease is false toasts the still-posting message.
        if (status == null) {
            return;
        }
        if (!AppConfigBean.getSwitches().isForumPostOn()) {
            ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS);
            return;
        }
        if (!status.isRelease) {
            ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting));
            return;
        }
        Bundle bundle = new Bundle();
        // ideaType 1 marks a repost. The stock and topic are written even when null, the position
        // travels under post_position, and request code 10004 is used.
        bundle.putSerializable("status", status);
        bundle.putInt("ideaType", 1);
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        bundle.putString("post_topic", topic);//携带话题
        bundle.putInt("post_position", position);
        startPostActivity(activity, bundle, 10004);
    }

    /**
     * @param activity        activity
     * @param focusView       弹出窗口的定位点
     * @param comment         显示菜单的comment
     * @param isReplyComment  是否显示回复按钮
     * @param isSelfComment   是否显示删除按钮
     * @param deleteCommentOp 删除成功后随事件发出的值
     * @description 显示微博评论操作菜单
     */
    public static void showCommentMenu(Activity activity, View focusView, Comment comment, boolean isReplyComment, boolean isSelfComment, int deleteCommentOp) {
        // A full-width, wrap-height popup anchored at the bottom of focusView's window. Focusable
        // and outside-touchable with a background drawable lets a tap outside or the back key
        // close it.
        PopupWindow popupWindow = new PopupWindow(activity);
        LayoutInflater inflator = activity.getLayoutInflater();
        int layoutId = R.layout.wb_bottom_comment_pop;
        final View view;
        if (!Objects.nonNull(inflator)) {
            view = inflator.inflate(layoutId, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflator, layoutId, null);
        }
        final LinearLayout layout = view.findViewById(R.id.ll_popup);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        popupWindow.showAtLocation(focusView, Gravity.BOTTOM, 0, 0);

        // Tapping the root area closes the menu. Every handler here dismisses the popup and clears
        // the layout's animation before doing anything else.
        RelativeLayout parent = view.findViewById(R.id.parent);
        parent.setOnClickListener(v -> {
            // Each handler is bracketed by the enter and end tracking calls, and every exit path,
            // including the early return for login, makes the end call.
            MethodInfo.onClickEventEnter(v, WeiboLauncher.class);
            popupWindow.dismiss();
            layout.clearAnimation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // 评论
        int replyFlagStatus = isReplyComment ? View.VISIBLE : View.GONE;
        // Visibility follows isReplyComment, but the reply listener is attached either way.
        view.findViewById(R.id.btn_reply).setVisibility(replyFlagStatus);
        view.findViewById(R.id.btn_reply).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WeiboLauncher.class);
            popupWindow.dismiss();
            layout.clearAnimation();
            // When a login is needed, the handler stops after closing the menu and no reply screen
            // opens.
            if (LoginStateUtil.needLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The whole comment is serialized to JSON and handed to the provider's
            // reply-to-comment screen.
            ReplyCommentBuilder builder = new ReplyCommentBuilder()
                    .setCommentObjStr(JsonParser.toJsonString(comment));
            ProviderHub.getPostProvider().postCommentByReply(activity, builder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // 查看详情
        view.findViewById(R.id.btn_detail).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WeiboLauncher.class);
            popupWindow.dismiss();
            layout.clearAnimation();
            // Opens the details of the status the comment belongs to, passing comment.status as it
            // is.
            FeedDetailsActivity.start(activity, comment.status, true, -1, -1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WeiboLauncher.class);
            popupWindow.dismiss();
            layout.clearAnimation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // The delete button is made visible and wired only for the user's own comments; otherwise
        // it keeps its layout visibility.
        if (isSelfComment) {
            view.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, WeiboLauncher.class);
                // The loading dialog can be cancelled with the back key but not by an outside
                // touch. The popup stays open until DeleteCommentCallback closes it together with
                // the dialog.
                final Dialog mProgressDialog = ProgressDialog.createLoadingDialog(activity, "正在删除...");
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // The same popup, layout and dialog go to the callback so it can tear them down
                // when the request ends, and deleteCommentOp rides into the success event.
                ForumApi.destroyForumComment(comment.id, new DeleteCommentCallback(deleteCommentOp, activity, popupWindow, layout, mProgressDialog));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }
    }

    /**
     * 打开微博内容详情页
     *
     * @param statusId statusId
     */
    public static void openFeedDetails(Context context, String statusId) {
        FeedDetailsActivity.start(context, statusId);
    }



    /**
     * Called from fetchUserInfo only when the loaded bean and its data are both non-null.
     */
    public interface UserInfoCallback {
        void onUserInfo(WeiboUserBean weiboUserBean);
    }


    /**
     * Runs on the background executor when fetchUserInfo is asked to sync, updating the stored
     * community name and avatar.
     */
    static void applyUserInfo(WeiboUserBean weiboUserBean, Context context) {
        updateUserNameAndAvatar(weiboUserBean, context);
    }

    public static void fetchCurrentUser(Activity activity, boolean ignoreCache) {
        // Loads the current user with no context, no background sync and no callback.
        fetchUserInfo(activity, null, ignoreCache, false, null);
    }

    /**
     * 获取当前论坛用户信息
     *
     * @param activity
     */
    public static void fetchUserInfo(final Activity activity, final Context context, boolean ignoreCache, final boolean syncUserData, UserInfoCallback callback) {
        // In onResult the user id is copied to WeiboConfig first when present. Then the ForumUser
        // is saved and the bind flag set before the callback runs. With no data,
        // AppSession.forumUser is cleared and the callback is skipped.
        ForumApi.loadCurrentUser(new JsonResponseCallback<WeiboUserBean>() {
            @Override
            public void onResult(final WeiboUserBean weiboUserBean) {
                if (weiboUserBean != null && weiboUserBean.data != null && weiboUserBean.data.id != null) {
                    WeiboConfig.weiboUserId = weiboUserBean.data.id;
                }

                if (weiboUserBean != null && weiboUserBean.data != null) {
                    ForumUser forumUser = weiboUserBean.data;

                    LoginHelper.saveForumUser(forumUser);
                    WeiboConfig.setWeiboBound(weiboUserBean.isBind);

                    if (callback != null) {
                        callback.onUserInfo(weiboUserBean);
                    }

                } else {
                    AppSession.forumUser = null;
                }

                // The sync runs even for a null bean, which clears the stored name and avatar. The
                // context falls back to activity when null.
                if (syncUserData) {
                    BackgroundExecutor.executor().execute(new Runnable() {
                        @Override
                        public void run() {
                            applyUserInfo(weiboUserBean, context == null ? activity : context);
                        }
                    });
                }
            }

            @Override
            public void logError(String errorCode, String errorMessage, @Nullable Exception exception) {
            }
        });
    }

    /**
     * 获取全部有效评论，去掉了 id 为空的评论。
     *
     * @param commentList
     * @return
     */
    public static List<Comment> filterValidComments(List<Comment> commentList) {
        // Keeps order and drops comments whose id is null or empty. A null list or a null element
        // throws NullPointerException from the loop or the field access.
        List<Comment> resultList = new ArrayList<>();
        for (Comment comment : commentList) {
            if (!TextUtils.isEmpty(comment.id)) {
                resultList.add(comment);
            }
        }
        return resultList;
    }

    /**
     * 过滤 id 为空或与指定 id 相同的微博（位于第一个的保留），微博卡片全部保留
     *
     * @param statusList
     * @return
     */
    public static List<Status> filterStatuses(List<Status> statusList, String cardInfo) {
        // Example: cardInfo "x" with [x, x, empty id, marker] keeps the first x at index 0, drops
        // the second x and the empty id, and keeps the marker.
        List<Status> filterList = new ArrayList<Status>();

        for (int i = 0; i < statusList.size(); i++) {
            Status status = statusList.get(i);

            // StatusMarker items are kept unconditionally, even without an id.
            if (status instanceof StatusMarker) {
                filterList.add(status);
            } else {
                if (TextUtils.isEmpty(status.getId())) {
                    continue;
                }
                // The index test uses the original position, so a match behind a skipped first
                // item is dropped. A null cardInfo equals no non-empty id, so every status with an
                // id is kept.
                if (!TextUtils.equals(cardInfo, status.getId())) {
                    filterList.add(status);
                } else if (TextUtils.equals(cardInfo, status.getId()) && i == 0) {
                    filterList.add(status);
                }
            }
        }

        return filterList;
    }

    public static boolean isLiveActivity(Activity activity) {
        // The cast requires a BaseActivity: any other Activity type throws ClassCastException,
        // while null yields false.
        BaseActivity baseActivity = (BaseActivity) activity;
        return (baseActivity != null && baseActivity.isLive());
    }

    /**
     * @param activity             activity
     * @param userId               用户id
     * @param isPostFeedSuccessful boolean
     * @description 打开用户主页
     */
    public static void openUserContent(Activity activity, String userId, boolean isPostFeedSuccessful) {
        // Errors toast errMsg and a null user does nothing. ARG_TYPE_MODE is true when the user is
        // not the viewer, and isPostFeedSuccessful is passed as ARG_NEED_LONGTIMESTAMP.
        ForumApi.loadOtherUser(userId, new ResponseCallback<ForumUser>() {
            @Override
            public void reportError(String errorCode, String errMsg, @Nullable Exception exception) {
                ToastUtil.showShortTextIn(activity, errMsg);
            }

            @Override
            public void onResult(ForumUser forumUser) {
                if (forumUser == null) {
                    return;
                }
                Intent intent = new Intent(activity, MyWeiboContentUI.class);
                intent.putExtra("ARG_TYPE_MODE", !forumUser.isOneself);
                intent.putExtra("ARG_DATA_USER", forumUser);
                intent.putExtra("ARG_NEED_LONGTIMESTAMP", isPostFeedSuccessful);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * @param activity   activity
     * @param nickName   用户昵称
     * @param rLinkTitle String
     * @description 打开用户主页
     */
    public static void openUserContentById(Activity activity, String nickName, String rLinkTitle) {
        ForumApi.loadOtherUserByScreenName(nickName, rLinkTitle, new ResponseCallback<ForumUser>() {
            @Override
            public void reportError(String errorCode, String errMsg, @Nullable Exception exception) {
                // Codes 10018 and 10019 mark the account unbound in WeiboConfig and show the
                // authorize dialog instead of the message; any other code toasts errMsg.
                if ("10018".equals(errorCode) || "10019".equals(errorCode)) {
                    WeiboConfig.setWeiboBound(Boolean.FALSE);
                    WeiboViewHelper.showAuthorizeDialog(activity, false);
                } else {
                    ToastUtil.showShortTextIn(activity, errMsg);
                }
            }

            @Override
            public void onResult(ForumUser forumUser) {
                if (forumUser == null) {
                    return;
                }

                // Same intent as openUserContent but without ARG_NEED_LONGTIMESTAMP.
                Intent intent = new Intent(activity, MyWeiboContentUI.class);
                intent.putExtra("ARG_TYPE_MODE", !forumUser.isOneself);
                intent.putExtra("ARG_DATA_USER", forumUser);
                activity.startActivity(intent);
            }
        });
    }

    public static void openFansList(Context context, boolean isFanList, ForumUser user) {
        HsFansUI.start(context, isFanList, user);
    }

    /**
     * 打开投资笔记发帖
     *
     * @param activity activity
     */
    @Deprecated
    public static void openInvestmentNotes(Activity activity, String gioFrom, String accountType, String chooseTime) {
        Bundle bundle = new Bundle();
        // Sets is_investment_notes to 10, asks for a return to notes after posting, and passes the
        // account type and chosen time as strings.
        bundle.putInt("is_investment_notes", 10);
        bundle.putString("selected_post_gio_from", gioFrom);
        bundle.putBoolean("selected_post_success_return_notes", true);
        bundle.putString("jump_investment_notes_account_type", accountType);
        bundle.putString("jump_investment_notes_choose_time", chooseTime);
        ProviderHub.getPostProvider().startSocialActivity(activity, bundle, -1);
    }

    public static void openMention(Activity activity) {
        // The result comes back to the activity under request code 10003.
        activity.startActivityForResult(new Intent(activity, MentionUI.class), 10003);
    }

    public static void openAttentionList(Context context, boolean isAttentionList, ForumUser forumUser) {
        HsMyAttentionUI.start(context, isAttentionList, forumUser);
    }

    @Deprecated
    public static void openPostForResult(Activity activity, Bundle bundle) {
        ProviderHub.getPostProvider().startSocialActivity(activity, bundle, 10004);
    }

    /**
     * 打开我的微博主页
     *
     * @param context context
     */
    public static void openMyWeibo(Context context) {
        Intent intent = new Intent(context, MyWeiboContentUI.class);
        // An empty extras bundle is attached, so the screen gets no mode, user or tab extras.
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    public static void openMyWeiboTab(Context context, String tab) {
        Intent intent = new Intent(context, MyWeiboContentUI.class);
        intent.putExtra("go_to_my_weibo_content_ui_tab", tab);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top is reused and receives the tab
        // through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openMyWeiboWithGuide(Context context, boolean appBarExpand, boolean needGuide) {
        Intent intent = new Intent(context, MyWeiboContentUI.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("appBarExpand", appBarExpand);
        bundle.putBoolean("needGuide", needGuide);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void pickImages(Activity activity, List<ImageInfo> imageList) {
        // The default limit is 9 selectable images.
        pickImagesWithLimit(activity, imageList, 9);
    }

    public static void pickImagesWithLimit(Activity activity, List<ImageInfo> imageList, int maxCount) {
        Intent intent = new Intent(activity, PhotosUI.class);
        // Preselected images are passed only when the list is an ArrayList; null and other List
        // types are left out. maxCount is always sent, and the result returns under request code
        // 10000.
        if (imageList instanceof ArrayList) {
            intent.putParcelableArrayListExtra("selectedImglist", (ArrayList) imageList); //已经选择的图片数据
        }
        intent.putExtra("selectedImgNuMbers", maxCount); //最多可选的图片数量
        activity.startActivityForResult(intent, 10000);
    }

    public static void sendPostRequest(String commentId, ResultCallback<PostCallbackBean> resultCallback) {
        // Deletes the comment by id and maps the outcome onto a PostCallbackBean. Success gives
        // true with no response, and failure carries the code and log message in a PostResponse.
        ForumApi.destroyComment(commentId, new JsonResponseCallback() {
            @Override
            public void onResult(Object t) {
                PostCallbackBean callbackBean = new PostCallbackBean(true, "", null);
                resultCallback.onResult(callbackBean);
            }

            @Override
            public void logError(String code, String msgForLog, @Nullable Exception exception) {
                // The base logError runs first, then the failure is delivered through the same
                // onResult path as a success.
                super.logError(code, msgForLog, exception);
                PostCallbackBean callbackBean = new PostCallbackBean(false, "", new PostResponse(code, msgForLog));
                resultCallback.onResult(callbackBean);
            }
        });
    }

    @Deprecated
    public static void openPostEditor(Activity activity, Bundle bundle, int requestCode) {
        // The legacy editor path: postStockGuess and postIdea route through here to
        // startWeiboActivity, not startSocialActivity.
        ProviderHub.getPostProvider().startWeiboActivity(activity, bundle, requestCode);
    }

    @Deprecated
    public static void openPostWithText(Activity activity, String text) {
        ProviderHub.getPostProvider().shareTopicToAct(activity, text);
    }

    @Deprecated
    public static void openPostWithParam(Activity activity, String param) {
        ProviderHub.getPostProvider().openSocialPageFrom(activity, param);
    }

    public static String formatCount(int count, Context context) {
        // text starts as the plain digits. These are returned unchanged for non-English counts
        // under 10000 or if any formatting step throws.
        String text = String.valueOf(count);
        try {
            if (LanguageUtils.isEnglishSelected()) {
                double countDouble = (double) count;
                BigDecimal trillion = new BigDecimal("1000000000000");
                BigDecimal bigDecimal = new BigDecimal(countDouble);
                // English tiers: below 1000 the count is used as it is. Otherwise it is divided by
                // 1000, 1000000 or 1000000000, formatted with zero decimals and suffixed K, M or
                // B.
                if (countDouble < 1000) {
                    text = TextFormatUtils.formatFixedDouble(countDouble, 0);
                } else if (countDouble >= 1000 && countDouble < 1000000) {
                    text = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(countDouble, 1000), 0) + "K";
                } else if (countDouble >= 1000000 && countDouble < 1000000000) {
                    text = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(countDouble, 1000000), 0) + "M";
                } else if (countDouble >= 1000000000 && bigDecimal.compareTo(trillion) < 0) {
                    text = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(countDouble, 1000000000), 0) + "B";
                } else {
                    text = bigDecimal.divide(trillion, 0, BigDecimal.ROUND_HALF_UP).toString() + "T";
                }
            } else {
                // Other languages use integer division: 123456 gives 12 plus the ten-thousand unit
                // string, and 250000000 gives 2 plus the hundred-million unit string. Negative
                // counts stay plain.
                if (count >= 10000) {
                    if (count >= 100000000) {
                        text = (int) (count / 100000000) + context.getString(R.string.weibo_text_count_a_hundred_million);
                    } else {
                        text = (int) (count / 10000) + context.getString(R.string.weibo_text_count_ten_thousand);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
