/*
 * Static helpers for the community feed and its comment screens, covering feed layouts, text
 * formatting, comment menus and the authorization prompt. getItemViewType maps a Status to a
 * view-type number, which dispatchFeedAction uses to pick a FeedStatusRenderer binding and
 * getDeepShareLayout uses to pick a layout. The comment flow runs from showCommentMenu through
 * showDeleteConfirm to deleteComment, which reports success to other screens through an EventBus
 * event. showUnauthorizedDialog reaches the shared authorizer field through authorize. The other
 * methods are stateless formatters for counts, display length, share channel names, page names and
 * special-column titles.
 */
package app.weibo.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.feed.utils.VideoFakeStatus;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.platformcomm.report.ReportDialog;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.controls.text.RoundCornerSpan;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.api.bean.Comments;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.common.dialog.CommonBottomDialog;
import com.draledor.stock.weibo.widget.WeiboAuthorizeDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.log.Logger;
import app.network.ResponseCallback;
import common.json.JsonParser;
import forum.ForumApi;
import router.ProviderHub;
import statistics.WeiboAuthorizerImpl;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class WeiboViewHelper {

    /**
     * One shared instance for the whole process; authorize calls showLoading on it and
     * revokeAuthorize calls hideLoading, in each case passing the activity and the needAuth flag
     * unchanged.
     */
    private static LoadingIndicator authorizer = new WeiboAuthorizerImpl();

    public static void revokeAuthorize(Activity activity, boolean needAuth) {
        authorizer.hideLoading(activity, needAuth);
    }

    public static void authorize(Activity activity, boolean needAuth) {
        authorizer.showLoading(activity, needAuth);
    }

    /**
     * Expects the numbers produced by getItemViewType. Every value that method can return is
     * handled here: type 15, which is its fallback, goes to bindStatusWithExtra, and all the
     * others go to bindHeatedStatus. A type not listed does nothing, so a new type added there
     * must also be added here and in getDeepShareLayout.
     */
    public static void dispatchFeedAction(int itemViewType, final Activity activity, final ItemViewHolder holder, final Status mStatus, final StockBaseInfo stockInfo, final TopicBean topicBean, final int position, boolean isOnlyText) {
        switch (itemViewType) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 19:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                FeedStatusRenderer.bindHeatedStatus(activity, holder, mStatus, stockInfo, topicBean, position, isOnlyText);
                break;
            case 15:
                FeedStatusRenderer.bindStatusWithExtra(activity, holder, mStatus, stockInfo, topicBean, position, isOnlyText);
                break;
            default:
                break;
        }
    }

    // ASCII characters count as half a character
    public static long getDisplayLength(CharSequence text) {
        // Accumulates in a double so half units add up exactly before rounding. For example, "ab中"
        // gives 0.5 + 0.5 + 1 = 2, a single "a" gives 0.5, which Math.round turns into 1, and
        // empty text gives 0.
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Only codes 1 through 126 count as half; the NUL character and code 127 fall to the
            // else branch and count as a full unit.
            if ((int) text.charAt(i) > 0 && (int) text.charAt(i) < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

    public static void deleteComment(final Activity activity, final Comment comment, final String from) {
        // The dialog can be cancelled with back but not by touching outside it. It is dismissed in
        // both callbacks below, and only while the activity is still live.
        final Dialog dialog = ProgressDialog.createLoadingDialog(activity, "正在删除...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ForumApi.destroyComment(comment.id, new ResponseCallback<Comments>() {
            @Override
            public void reportError(String code, String message, @Nullable Exception e) {
                ToastUtil.showShortTextIn(activity, message);
                if (WeiboLauncher.isLiveActivity(activity)) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResult(Comments source) {
                if (WeiboLauncher.isLiveActivity(activity)) {
                    dialog.dismiss();
                }
                // Subscribers receive the parent status id in the title and the caller's from
                // value in the text, which they can use to find the list that should drop the
                // comment.
                SelectableItem selectableItem = new SelectableItem(false, true);
                selectableItem.setTitle(comment.statusId);
                selectableItem.setText(from);
                EventBus.getDefault().post(selectableItem);
            }
        });
    }

    /**
     * Below 10000 the number is printed as is, so zero and negative counts come back as plain
     * digits. At 10000 and above the count is divided by 10000 and printed with one decimal, then
     * the ten-thousand unit string is added; for example, 15000 becomes "1.5" followed by the
     * unit.
     */
    public static String formatTenThousandCount(Context context, int user_count) {
        String formatCount = "0";
        if (user_count < 10000) {
            formatCount = user_count + "";
        } else if (user_count >= 10000) {
            formatCount = String.format("%.1f", user_count / 10000.0) + context.getString(R.string.weibo_text_count_ten_thousand);
        }
        return formatCount;
    }


    /**
     * Works like formatTenThousandCount but uses two decimals and adds a third band. For example,
     * 15000 becomes "1.50" plus the ten-thousand unit, and 150000000 becomes "1.50" plus the
     * hundred-million unit; the lower bound of each band is inclusive.
     */
    public static String formatCount(Context context, int user_count) {
        String formatCount = "0";
        if (user_count < 10000) {
            formatCount = user_count + "";
        } else if (user_count >= 10000 && user_count < 100000000) {
            formatCount = String.format("%.2f", user_count / 10000.0) + context.getString(R.string.weibo_text_count_ten_thousand);//万
        } else if (user_count >= 100000000) {
            formatCount = String.format("%.2f", user_count / 100000000.0) + context.getString(R.string.weibo_text_count_a_hundred_million);//亿
        }
        return formatCount;
    }
    //转义分享渠道名称
    public static String getSharePlatformName(ShareChannel type) {
       // A channel not listed below, including null, gives an empty string rather than null.
       String payform = "";
        if (type == ShareChannel.WEIXIN) {
            payform = "微信好友";
        } else if (type == ShareChannel.DORDEVO) {
            payform = "示例平台";
        } else if (type == ShareChannel.WEIXIN_CIRCLE) {
            payform = "朋友圈";
        } else if (type == ShareChannel.SINA) {
            payform = "新浪微博";
        } else  if(type==ShareChannel.QQ){
            payform = "QQ好友";
        }else if(type== ShareChannel.FACEBOOK){
            payform="Facebook";
        }else if(type== ShareChannel.TWITTER){
            payform="X";
        }else if(type== ShareChannel.WHATSAPP){
            payform="Whatsapp";
        }
        return payform;
    }

    /**
     * Returns null for any mode that is not matched. Several modes share one page name. The
     * literal 0 is tested last, so if any listed mode value were also 0, its own branch would win.
     */
    public static String getModePageName(int mode) {
        String pageName = null;
        if (mode == WeiboMode.MODE_DISCUSS_STATUS.getValue()) {
            pageName = "个股讨论页";
        } else if (mode == WeiboMode.MODE_HOT_VIP_STATUS.getValue()) {
            pageName = "社区热门页";
        } else if (mode == WeiboMode.MODE_MY_INTRO_STATUS.getValue()) {
            pageName = "个人中心";
        } else if (mode == WeiboMode.MODE_MY_ALL_STATUS.getValue()) {
            pageName = "个人中心";
        } else if (mode == WeiboMode.MODE_CIRCLE_HOT_STATUS.getValue()) {
            pageName = "圈子详情页";
        } else if (mode == WeiboMode.MODE_CIRCLE_NEW_STATUS.getValue()) {
            pageName = "圈子详情页";
        } else if (mode == WeiboMode.MODE_TOPIC_MAIN_STATUS.getValue()) {
            pageName = "话题详情页";
        } else if (mode == WeiboMode.MODE_TOPIC_HOT_STATUS.getValue()) {
            pageName = "话题详情页";
        } else if (mode == WeiboMode.MODE_SIFT_HEATED_DISCUSSION_STATUS.getValue()) {
            pageName = "关注页";
        } else if (mode == WeiboMode.MODE_ATTENTION_HEATED_DISCUSSION_STATUS.getValue()) {
            pageName = "关注页";
        } else if (mode == 0) {
            pageName = "正文页";
        }
        return pageName;
    }

    /**
     * Uses the same set of view types as dispatchFeedAction, with 15 included. Any other value
     * gives 0, which callers must treat as "no layout".
     */
    public static int getDeepShareLayout(int type) {
        int errLayout = 0;
        switch (type) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return R.layout.wb_timeline_item_deep_share;
            default:
                return errLayout;
        }
    }

    public static CharSequence buildSpecialColumnTitle(Context context, String text, boolean isSpecial) {
        if (isSpecial) {
            // The localized label and a space are placed before the text, so the span range below
            // has to match the label's length in each language.
            SpannableString spanText = new SpannableString(ResourceUtils.getStringById(R.string.wb_special_column) + " " + text);
            // Converted from dp to pixels, giving 30dp, or 60dp in English, and passed as the
            // second argument to RoundCornerSpan. The span also gets the special-tag background
            // colour, white, 11dp and 2dp.
            int endIndex = UiUtil.dipToPxInt(30);
            int countSpannableString = 2;
            if (LanguageUtils.isEnglishSelected()) {
                // In English the span covers the first 7 characters instead of 2; a label of a
                // different length would be tagged only partly, or the tag would spill into the
                // text.
                countSpannableString = 7;
                endIndex = UiUtil.dipToPxInt(60);
            }
            spanText.setSpan(new RoundCornerSpan(context, endIndex, ResourceUtils.getColor(R.color.special_tag), ResourceUtils.getColor(R.color.white), UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(2)), 0, countSpannableString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
        // When the flag is false the original text is returned unchanged, with no span.
        return text;
    }

    /**
     * Returns the view-type numbers that dispatchFeedAction and getDeepShareLayout switch on, so
     * all three must change together.
     */
    public static int getItemViewType(Status status) {
        // Checked before the display type, so a VideoFakeStatus is always type 27 whatever its
        // urlObjectsDisplayType is.
        if (status instanceof VideoFakeStatus) {
            return 27;
        }
        switch (status.urlObjectsDisplayType) {
            case 1:
                return 7;
            case 2:
                return 8;
            case 3:
                return 9;
            case 4:
                return 10;
            case 5:
                return 11;
            case 6:
                return 12;
            // Display types 7 and 8 map crosswise, to 14 and 13 respectively; the mapping is not a
            // simple offset.
            case 7:
                return 14;
            case 8:
                return 13;
            case 9:
                // The checks run in priority order. A status that is both a video feed and a
                // deep-share feed gets 26, and 19 is used only when none of the three flags
                // applies.
                if (status.isVideoFeed()) {
                    return 26;
                } else if (status.isDeepShareFeed()) {
                    return 24;
                } else if (status.isSpecialColumn) {
                    return 16;
                }
                return 19;
            case 10:
                // As with case 9, the first matching predicate wins; here the fallback is 12, the
                // same type as display type 6.
                if (status.isUserPageFeed()) {
                    return 22;
                } else if (status.isTopicFeed()) {
                    return 11;
                } else if (status.isVideoDetails()) {
                    return 7;
                }
                return 12;
            case 11:
                return 17;
            case 12:
                return 25;
            case 13:
                return 28;
        }
        // Display types not listed, and those that fall out of the switch, get 15.
        // dispatchFeedAction sends this type to bindStatusWithExtra.
        return 15;
    }

    public static void animateShowView(final View view) {
        // The view is hidden first and becomes visible only when the X animator starts, so it
        // never shows at full size before the pulse begins.
        view.setVisibility(View.GONE);

        // Each axis scales from 1 down to 0.7 and back to 1 over 700 ms. The two animators have
        // the same duration and run together, so the shrink stays uniform.
        ObjectAnimator scaleXObjAnimator =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f);
        scaleXObjAnimator.setDuration(700);
        ObjectAnimator scaleYObjAnimator =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f);
        scaleYObjAnimator.setDuration(700);

        // Only the X animator has a listener; because both start together in the set, one start
        // callback is enough to make the view visible.
        scaleXObjAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXObjAnimator).with(scaleYObjAnimator);
        animatorSet.start();
    }

    /**
     * Items appear in this order: reply, forward (only when from is "0"), copy, report (only for
     * another user's comment) and delete (only when the comment allows it). Cancelling only
     * records the "取消" choice.
     */
    public static void showCommentMenu(final Activity activity, final Comment comment, final String from, final String blockKey) {
        CommonBottomDialog.Builder builder = new CommonBottomDialog.Builder(activity)
                .setShowTitle(true)
                .setTitle(TextFormatUtils.orDoubleDash(comment.user.screenName) + ":" + comment.text)
                .setCancelAction(() -> CommunitySensorManager.INSTANCE.reportCommentMenuClick("取消"))
                .addItem(new CommonBottomDialog.DialogItem(R.string.weibo_text_reply, view -> {
                    // Reply and forward both stop here when login is required or the comment is
                    // still being posted, so nothing is sent for a comment the server has not
                    // released.
                    if (LoginStateUtil.needLogin()) return;
                    if (!comment.isRelease) {
                        ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting));
                        return;
                    }
                    CommunitySensorManager.INSTANCE.reportCommentMenuClick("回复");

                    EventTracker2.logEventArgs("Comment_Function_Popup", "评论更多功能弹窗点击数", new String[][]{{"para", "回复"}});
                    // The comment is passed to the post provider as JSON, together with the
                    // caller's from and blockKey values.
                    ReplyCommentBuilder build = new ReplyCommentBuilder()
                            .setGioFrom("菜单栏")
                            .setCommentObjStr(JsonParser.toJsonString(comment))
                            .setCommentType(from)
                            .setMarketType(blockKey);
                    ProviderHub.getPostProvider().postCommentByReply(activity, build);
                }));
        if ("0".equals(from)) {
            builder.addItem(new CommonBottomDialog.DialogItem(R.string.weibo_redirect_text, view -> {
                if (LoginStateUtil.needLogin()) return;
                if (!comment.isRelease) {
                    ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting));
                    return;
                }
                CommunitySensorManager.INSTANCE.reportCommentMenuClick("转发");

                EventTracker2.logEventArgs("Post_ForwardTab", "转发按钮", new String[][]{{"para", "评论详情页-评论内容"}});
                EventTracker2.logEventArgs("Comment_Function_Popup", "评论更多功能弹窗点击数", new String[][]{{"para", "转发"}});
                ProviderHub.getPostProvider().shareComment(activity, JsonParser.toJsonString(comment), null);
            }));
        }
        builder.addItem(new CommonBottomDialog.DialogItem(R.string.weibo_copy, v -> {
                    CommunitySensorManager.INSTANCE.reportCommentMenuClick("复制");
                    EventTracker2.logEventArgs("Comment_Function_Popup", "评论更多功能弹窗点击数", new String[][]{{"para", "复制"}});
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //内容
                    String content = "@" + TextFormatUtils.orDoubleDash(comment.user.screenName) + ":" + comment.text;
                    //传入content
                    cm.setPrimaryClip(ClipData.newPlainText("text", content));
                    ToastUtil.showShortToast(R.string.weibo_copy_success);
                })
        );
        ForumUser user = comment.user;
        // Report is offered only when the author is known and is not the current user, so users
        // cannot report their own comments from this menu.
        if (user != null && !user.isOneself) {
            builder.addItem(new CommonBottomDialog.DialogItem(R.string.wb_share_report_text, v -> {
                CommunitySensorManager.INSTANCE.reportCommentMenuClick("举报");
                // Needs an AppCompatActivity, because the report dialog is shown through the
                // support fragment manager.
                ReportDialog.Companion.of(comment,"5").show(((AppCompatActivity) activity).getSupportFragmentManager(), "ReportDialog");
            }));
        }

        if (comment.isSupportDelete) {
            builder.addItem(new CommonBottomDialog.DialogItem(R.string.weibo_text_delete_comment, R.color.hs_red, v -> {
                EventTracker2.logEventArgs("Comment_Function_Popup", "评论更多功能弹窗点击数", new String[][]{{"para", "删除"}});
                // Deletion always goes through a confirmation dialog first; the from value is
                // passed on so the deletion event carries it.
                showDeleteConfirm(activity, comment, from);
            }));
        }
        builder.build().show();
    }

    /**
     * The single red item calls deleteComment. Dismissing the dialog without choosing it leaves
     * the comment untouched.
     */
    public static void showDeleteConfirm(final Activity activity, final Comment comment, final String fromDelete) {
        new CommonBottomDialog.Builder(activity)
                .setShowTitle(true)
                .setTitle(activity.getString(R.string.weibo_are_you_sure_delete))
                .addItem(new CommonBottomDialog.DialogItem(R.string.weibo_delete_comment, R.color.hs_red,
                        v -> deleteComment(activity, comment, fromDelete))
                ).build().show();
    }

    public static void showAuthorizeDialog(final Activity activity, final boolean needAuth) {
        // Forwards with the fixed content argument 102 to showUnauthorizedDialog, which passes it
        // to changeContentText.
        showUnauthorizedDialog(activity, needAuth, 102);
    }


    public static void showUnauthorizedDialog(final Activity activity, final boolean needAuth, int stringResId) {
        // Returns early for an activity that is destroyed or finishing, because a dialog cannot be
        // shown on a window that is closing.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        Logger.debug("WeiboViewHelper", "showUnauthorizedDialog------------");
        final WeiboAuthorizeDialog authorizeDialog = new WeiboAuthorizeDialog(activity);
        // When authorization is required the dialog cannot be dismissed by back or an outside
        // touch, so the user must use one of the two buttons.
        authorizeDialog.setCancelable(!needAuth);
        authorizeDialog.setCanceledOnTouchOutside(!needAuth);
        authorizeDialog.bindLayout(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The MethodInfo enter and end calls, together with trackViewOnClick, wrap each
                // click handler for the click-tracking libraries; their order stays as shown.
                MethodInfo.onClickEventEnter(v, WeiboViewHelper.class);
                // Any exception from authorize is printed and then dropped, so the event is still
                // logged and the dialog still closes.
                try {
                    authorize(activity, needAuth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker2.logContextEvent(activity, "Weibo_authorization_confirm", "微博授权_一键授权");
                authorizeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WeiboViewHelper.class);
                // When authorization is required, declining also closes the host activity, which
                // cannot be used without it.
                if (needAuth) activity.finish();
                authorizeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Sets the body text from the caller's argument before the dialog is shown.
        authorizeDialog.changeContentText(stringResId);
        if (!authorizeDialog.isShowing()) authorizeDialog.show();
    }
}
