/*
 * Carries action requests from a hybrid web page to native screens, sharing, speech playback and
 * community posting, and reports some results back to the page. startNative switches on an action
 * id string with JSON params and registers this handler on the default EventBus the first time it
 * runs; the lifecycle observer added in the constructor unregisters it when the fragment is
 * destroyed. Post results arrive either through the community provider's callback or as
 * PostCallbackBean events, and both become a GeneralCallback sent to the page through the
 * "HS:JSBRIDGE:GENERAL:CALLBACK" handler. The paths that cast the hosting fragment to
 * BridgeWebViewFragment need that fragment type. Numeric action 59 is intercepted and handled in
 * handleUidTypeAction.
 */
package com.dordevo.community.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import bridge.BridgeHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.community.bean.GeneralCallback;
import com.dordevo.course.ui.HsCourseContainerFragment;
import com.dordevo.platformcomm.broadcast.BroadcastWindow;
import com.dordevo.router.provider.post.CommentBuilder;
import com.dordevo.router.provider.post.PostCallbackBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.H5ShareBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.jsbridge.BridgeWebView;
import com.draledor.stock.plugin.share.QuickShareHelper;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.ui.information.HsCollegeUI;
import com.draledor.stock.ui.share.entity.SpeechCallBackBean;
import com.draledor.stock.ui.share.util.WebViewShareHelper;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.guess.ui.GuessRankRecordUI;
import com.draledor.stock.weibo.guess.ui.GuessUI;

import app.bitmap.BitmapUtils;
import app.share2.ShareManager;
import app.ui.ScreenUtils;
import common.json.JsonParser;
import refresh.config.RefreshSettings;
import router.ProviderHub;
import handler.HandlerUtil;
import share2.ShareChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Instrumented
public final class WebToNative extends BridgeHandler {

    /**
     * The handler's EventBus subscription is bound to this fragment's lifecycle, so no events
     * reach it after the fragment is gone.
     */
    public WebToNative(Fragment fragment) {
        super(fragment);
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull @NotNull LifecycleOwner source, @NonNull @NotNull Lifecycle.Event event) {
                // Registration happens lazily in startNative, so by ON_DESTROY it may never have
                // happened; the isRegistered check covers that case.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    fragment.getLifecycle().removeObserver(this);
                    if (EventBus.getDefault().isRegistered(WebToNative.this)) {
                        EventBus.getDefault().unregister(WebToNative.this);
                    }
                }
            }
        });
    }

    @Override
    protected boolean startNative(@NonNull String actionId, @NonNull JSONObject params) {
        // EventBus throws if the same subscriber registers twice, so every call checks first and
        // only the first call registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A switch on a null String throws NullPointerException, so a null id becomes "" and falls
        // through to default.
        switch (TextFormatUtils.nullToEmpty(actionId)) {
            case "GUESS_RANK_RECORD": {
                String weeklyNo = params.getString("weeklyNo");
                String tab = params.getString("tab");
                // weeklyNo takes precedence: {"weeklyNo":"12","tab":"2"} opens the rank record
                // screen and ignores tab; only a blank weeklyNo lets tab choose the guess screen
                // with its stock and data type.
                if (!TextUtils.isEmpty(weeklyNo)) {
                    GuessRankRecordUI.start(context, weeklyNo);
                } else if (!TextUtils.isEmpty(tab)) {
                    GuessUI.start(context, params.getString("tab"), params.getString("stockCode"), params.getString("dataType"));
                } else {
                    GuessUI.start(context, 1);
                }
                break;
            }
            case "SHARE_TO_WEIBO_WITH_SCREEN_CAPTURE":
                // A null or empty content makes shareWithScreenCapture do nothing.
                shareWithScreenCapture(params.getString("content"));
                break;
            case "OPEN_URL_WITH_BROWSER": {
                String url = params.getString("url");
                AppUtil.openUrl(context, url);
                break;
            }
            case "SHARE_PANEL":
                handleShareMessage(params);
                break;
            case "CMS_COURSE_INDEX":
                HsCollegeUI.start(activity);
                break;
            case "CMS_COLLEGE_INDEX":
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(HsCourseContainerFragment.class)
                        .setTitleBar(false)
                        .start3(context);
                break;
            case "CMS_COURSE_INFO":
                ProviderHub.openCourseDetail(context, params.getString("courseId"));
                break;
            case "QUERY_PLAYING_SPEECH_INFO": {
                SpeechCallBackBean speechBean = new SpeechCallBackBean();
                BroadcastWindow broadcastWindow = BroadcastWindow.getInstance();
                String contentId = broadcastWindow.getContentId();
                String from = broadcastWindow.getSource();
                // Status is "1" only while speech is playing and its source is not the 7x24 feed;
                // speech playing from "broadcast_from_7_24" is reported as "0".
                speechBean.status = (broadcastWindow.isSpeaking() && !TextFormatUtils.isEqualNonBlank("broadcast_from_7_24", from)) ? "1" : "0";
                speechBean.contentId = contentId;
                speechBean.type = "content";
                speechBean.from = from;
                sendResult(true, speechBean);
                break;
            }
            case "SPEECH_PLAY": {
                String contentId = params.getString("contentId");
                String speed = params.getString("speed");
                String status = params.getString("status");
                BroadcastWindow broadcastWindow = BroadcastWindow.getInstance();
                String currentContentId = broadcastWindow.getContentId();
                String clickFrom = broadcastWindow.getClickFrom();
                // The shared window is recreated in two cases: the last click came from somewhere
                // other than the page, or it came from the page but for different content (current
                // "A", requested "B"). A blank clickFrom keeps the existing instance.
                if (TextFormatUtils.isNonBlank(clickFrom)) {
                    if (!TextFormatUtils.isEqualNonBlank("broadcast_click_from_h5", clickFrom)) {
                        broadcastWindow.destroy();
                        broadcastWindow = BroadcastWindow.getInstance();
                    } else if (TextFormatUtils.isNonBlank(currentContentId) && !TextFormatUtils.isEqualNonBlank(contentId, currentContentId)) {
                        broadcastWindow.destroy();
                        broadcastWindow = BroadcastWindow.getInstance();
                    }
                }
                // The playlist fields and the clicked-play flag are copied from RefreshSettings
                // into the window on every call, before the play or pause decision.
                RefreshSettings config = RefreshSettings.getInstance();
                broadcastWindow.setNewsIds(config.getPendingKeys());
                broadcastWindow.setTitles(config.getSelectedKeys());
                broadcastWindow.setLinks(config.getHiddenKeys());
                broadcastWindow.setClickedPlay(config.isAutoRefresh());
                broadcastWindow.setContentId(contentId);
                broadcastWindow.setSpeed(speed);
                broadcastWindow.setSource("broadcast_from_news");
                broadcastWindow.setClickFrom("broadcast_click_from_h5");
                // With auto refresh off, any listener left from an earlier session is cleared.
                if (!config.isAutoRefresh()) {
                    broadcastWindow.setListener(null);
                }
                // Only "0" pauses, and it returns before any window is attached; any other status,
                // including a missing one, starts or resumes playback.
                if ("0".equals(status)) {
                    broadcastWindow.pauseSpeech();
                    broadcastWindow.setSpeaking(false);
                    break;
                }
                // A hidden window is attached with the fragment's context; a shown one is resumed.
                // With no context, nothing is attached, but the speaking flag is still set to
                // true.
                if (!broadcastWindow.isWindowShown()) {
                    Context context = this.fragment.getContext();
                    if (context != null) {
                        broadcastWindow.attachWindow(context);
                    }
                } else {
                    broadcastWindow.resumeSpeech();
                }
                broadcastWindow.setSpeaking(true);
                break;
            }
            // The callback types are "1" for sendPost, "2" for sendComment and "3" for
            // deleteComment. Only deleteComment sends the callback built here; for the other two,
            // a reply reaches the page only through getPostCallback when a PostCallbackBean event
            // arrives.
            case "REAL_SPACE": {
                String actionType = params.getString("type");
                if (!TextUtils.isEmpty(actionType)) {
                    GeneralCallback callback = new GeneralCallback();
                    GeneralCallback.OtherData jsondata = new GeneralCallback.OtherData();
                    GeneralCallback.ParamsData callbackParams = new GeneralCallback.ParamsData();
                    callbackParams.setType("REAL_SPACE");
                    // The full request params are serialized into the callback data, so the page
                    // receives its own request along with the result.
                    callbackParams.setData(JSON.toJSONString(params));
                    jsondata.setParams(callbackParams);
                    switch (actionType) {
                        case "sendComment": {
                            callback.setType("2");
                            String forumUserId = params.getString("forumUserId");
                            if (!TextUtils.isEmpty(forumUserId)) {
                                CommentBuilder builder = new CommentBuilder().setCommentType("3").setId(forumUserId);
                                ProviderHub.getPostProvider().postComment(activity, builder);
                            }
                            break;
                        }
                        case "sendPost": {
                            String forumUserId = params.getString("forumUserId");
                            callback.setType("1");
                            if (!TextUtils.isEmpty(forumUserId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("selected_target_trade_id", forumUserId);
                                ProviderHub.getPostProvider().startSocialActivity(activity, bundle, -1);
                            }
                            break;
                        }
                        // The delete lookup runs asynchronously, and its result is passed to
                        // sendPostCallback. With a blank commentId no lookup is made and the page
                        // gets no reply.
                        case "deleteComment":
                            callback.setType("3");
                            String commentId = params.getString("commentId");
                            callback.setData(jsondata);
                            if (!TextUtils.isEmpty(commentId)) {
                                ProviderHub.getCommunityProvider().fetchPost(commentId,
                                        result -> sendPostCallback(callback, jsondata, result));
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            default:
                // Unrecognised ids return false; every handled case breaks out to return true.
                return false;
        }
        return true;
    }

    /**
     * Routes the share request by its "type" field. When there is no context it returns without
     * doing anything.
     */
    private void handleShareMessage(@NonNull JSONObject params) {
        if (context == null) {
            return;
        }
        String type = params.getString("type");
        String actionType = TextFormatUtils.nullToEmpty(type);
        switch (actionType) {
            case "ANNUAL_BILL": {
                QuickShareHelper helper = new QuickShareHelper(activity);
                helper.shareAnnualBill(params, fragment);
                break;
            }
            case "CMS_COMBINATION": {
                new QuickShareHelper(activity).shareNews(params, false);
                break;
            }
            case "CMS_CONTENT_SHARE": {
                String id = params.getString("id");
                if (TextFormatUtils.isNonBlank(id)) {
                    // The share is recorded against the id only when the id is non-blank, but the
                    // share sheet opens either way.
                    ShareManager.INSTANCE.share(id, 1);
                }
                new QuickShareHelper(activity).shareNews(params, true);
                break;
            }
            case "CMS_724_PICTURE_SHARE": {
                String id = params.getString("id");
                if (TextFormatUtils.isNonBlank(id)) {
                    ShareManager.INSTANCE.share(id, 2);
                }
                new QuickShareHelper(activity).share724(params);
                break;
            }
            default:
                // Any type not listed above lands here; "BOASTING_WALL_SHARE" is one of these and
                // only sets a flag on the bean.
                try {
                    String image = params.getString("image");
                    // A base64 image is handed to the helper as raw data, with the child fragment
                    // manager for any dialog it needs.
                    if ("base64".equalsIgnoreCase(params.getString("dataType"))) {
                        WebViewShareHelper.INSTANCE.shareWithDataTypeBase64(activity, image, params, fragment.getChildFragmentManager());
                    } else {
                        H5ShareBean data = new H5ShareBean();
                        data.isBoastingWall = "BOASTING_WALL_SHARE".equals(type);
                        WebPageInfo.MenuBean.ShareBean share = new WebPageInfo.MenuBean.ShareBean();
                        data.share = share;
                        share.desc = params.getString("desc");
                        share.image = params.getString("image");
                        share.title = params.getString("title");
                        share.link = params.getString("link");
                        // When desc, title and link are all blank, the share is image-only and the
                        // image goes in as a separate argument: {"image":"x"} passes "x".
                        // Otherwise "" is passed and the image goes only inside the share bean.
                        if (TextFormatUtils.isBlank(share.desc) && TextFormatUtils.isBlank(share.title) && TextFormatUtils.isBlank(share.link)) {
                            ((BridgeWebViewFragment) this.fragment).webviewshare(data, null, image);
                        } else {
                            ((BridgeWebViewFragment) this.fragment).webviewshare(data, null, "");
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a ClassCastException from a host that is not a
                    // BridgeWebViewFragment, shows only its class name in a short toast.
                    ToastUtil.showShortText(e.getClass().getSimpleName());
                }
        }
    }

    /**
     * Builds the deleteComment reply. A null success counts as false. The response is serialized
     * only for a failed result that has one; otherwise jsondata keeps only the params set by the
     * caller.
     */
    private void sendPostCallback(GeneralCallback callback, GeneralCallback.OtherData jsondata, PostCallbackBean result) {
        boolean isSuccess;
        if (result.getSuccess() == null) {
            isSuccess = false;
        } else {
            isSuccess = result.getSuccess();
        }
        callback.setSuccess(isSuccess);
        if (!isSuccess && result.getResponse() != null) {
            if (result.getResponse() != null) {
                jsondata.setResponse(FastJsonInstrumentation.toJSONString(result.getResponse()));
            } else {
                jsondata.setResponse("");
            }
        }
        callback.setData(jsondata);
        // The reply is dropped when the host has no bridge web view; the page's answer to
        // callHandler is ignored.
        if (this.fragment != null) {
            BridgeWebViewFragment fragment = (BridgeWebViewFragment) this.fragment;
            BridgeWebView webView = (BridgeWebView) fragment.getBridgeWebView();
            if (webView != null) {
                webView.callHandler("HS:JSBRIDGE:GENERAL:CALLBACK", FastJsonInstrumentation.toJSONString(callback), value -> {
                });
            }
        }
    }

    /**
     * A message that does not parse becomes an empty object, so the getString and getInteger calls
     * below return null instead of failing.
     */
    @Override
    protected void handleUidTypeAction(String actionId, String origMsg, ShareChecker.Listener socialListener) {
        JSONObject params = JsonParser.parseObject(origMsg);
        if (params == null) {
            params = new JSONObject();
        }
        // A non-numeric id parses to 0 and hits the default branch, which does nothing.
        int action = TextFormatUtils.parseIntOrZero(actionId);
        switch (action) {
            case 59: {
                // The listener gets success before updateAttention runs, and the same listener is
                // then passed into that update.
                socialListener.onSuccess();
                AttentionHelper.INSTANCE.updateAttention(socialListener, params.getString("uid"), params.getInteger("type"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true only for id 59, the same id handleUidTypeAction acts on.
     */
    @Override
    protected boolean intercept(@NonNull @NotNull String actionId, String origMsg) {
        return 59 == TextFormatUtils.parseIntOrZero(actionId);
    }

    /**
     * Runs on the main thread, and only after startNative has registered this handler. Unlike
     * sendPostCallback, it always sets a response: the serialized one, or "" when null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostCallback(PostCallbackBean result) {
        GeneralCallback callback = new GeneralCallback();
        GeneralCallback.OtherData jsondata = new GeneralCallback.OtherData();
        boolean isSuccess = result.getSuccess() == null ? false:result.getSuccess();
        if (result.getResponse() != null) {
            jsondata.setResponse(FastJsonInstrumentation.toJSONString(result.getResponse()));
        } else {
            jsondata.setResponse("");
        }
        callback.setData(jsondata);
        callback.setSuccess(isSuccess);
        // "post_idea" maps to "1" and "post_comment" to "2"; any other type leaves the callback
        // type unset.
        if ("post_idea".equals(result.getType())) {
            callback.setType("1");
        } else if ("post_comment".equals(result.getType())) {
            callback.setType("2");
        }
        if (this.fragment != null) {
            BridgeWebViewFragment fragment = (BridgeWebViewFragment) this.fragment;
            BridgeWebView webView = (BridgeWebView) fragment.getBridgeWebView();
            if (webView != null) {
                webView.callHandler("HS:JSBRIDGE:GENERAL:CALLBACK", FastJsonInstrumentation.toJSONString(callback), value -> {
                });
            }
        }
        // The event is removed as a sticky event after handling, so it is not delivered again to
        // the next subscriber that registers.
        EventBus.getDefault().removeStickyEvent(result);
    }

    /**
     * Captures the web view, appends the logo bar below it and shares the image to Weibo.
     */
    public void shareWithScreenCapture(String content) {
        BridgeWebViewFragment fragment = (BridgeWebViewFragment) this.fragment;
        Activity activity = fragment.getActivity();
        // The file name has one-second resolution, so two captures within the same second write to
        // the same path.
        String sdf = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".JPEG";
        if (!TextUtils.isEmpty(content)) {
            // Nothing is captured without share text; the capture and share run 50 ms later on the
            // handler.
            HandlerUtil.postDelayed(() -> {
                Bitmap bottom = BitmapUtils.viewToBitmap(fragment.getBridgeWebView(), false);
                View logoView = LayoutInflater.from(activity).inflate(R.layout.wb_timeline_details_hs_logo, null);
                // The inflated logo view has no parent and is never attached, so it gets an
                // explicit screen-width, fixed-height layout before it can be drawn to a bitmap.
                BitmapUtils.layoutViewExactly(logoView, ScreenUtils.getScreenWidth(fragment.getActivity()), ((int) fragment.getResources().getDimension(R.dimen.feed_detail_bottom_hs_logo_height)));
                ImageView logoImage = logoView.findViewById(R.id.iv_feed_detail_bottom_hs_logo);
                // One of four logo drawables is chosen by two checks: Chinese or not, then variant
                // 100019 or not.
                if (LanguageUtils.isChineseLanguage((activity))) {
                    if (AppVariantUtil.isVariant100019()) {
                        logoImage.setImageResource(R.drawable.wholeweek_share_google_cn);
                    } else {
                        logoImage.setImageResource(R.drawable.wholeweek_share_bottom_cn);
                    }
                } else {
                    if (AppVariantUtil.isVariant100019()) {
                        logoImage.setImageResource(R.drawable.wholeweek_share_google_hk);
                    } else {
                        logoImage.setImageResource(R.drawable.wholeweek_share_bottom_hk);
                    }
                }
                String path = AcpApplication.getInstance().getFilesDir().getPath() + File.separator + sdf;
                // The web view capture goes on top and the logo bar underneath. The joined bitmap
                // is saved as JPEG under the app files directory, and that file is attached to the
                // Weibo share.
                Bitmap temp = BitmapUtils.concatVertical(bottom, BitmapUtils.viewToBitmap(logoView, false));
                BitmapUtils.saveBitmap(temp, new File(path), Bitmap.CompressFormat.JPEG);
                ShareHstInfo hstBean = new ShareHstInfo();
                File file = new File(path);
                hstBean.setContent(content);
                hstBean.setNotSendImage(true);
                hstBean.setFile(file);
                WeiboLauncher.postShareHstInfo(fragment.getActivity(), hstBean);
            }, 50);
        }
    }
}
