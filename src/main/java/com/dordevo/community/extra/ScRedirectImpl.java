/*
 * Turns numeric redirect commands, each carrying a fastjson JSONObject of parameters, into app
 * navigation or forum actions, and is registered through AutoService as an AbsRedirect
 * implementation. navigate switches on the command type, reads keys from the object, and then
 * starts a screen on the activity inherited from AbsRedirect, hands off to a ProviderHub provider,
 * posts EventBus events, or calls ForumApi and acts in its callback. Private helpers build topic,
 * reply and tracking parameters. The public static follow and unfollow methods reload the user
 * through getUserInfo on success, which broadcasts the result on EventBus. navigate returns false
 * only for an unknown type or a missing required URL.
 */
package com.dordevo.community.extra;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.dordevo.app.HsModule;
import com.dordevo.community.R;
import com.dordevo.community.bean.HSIGuessItemBean;
import com.dordevo.course.ui.HsCourseContainerFragment;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.FriendshipBean;
import com.dordevo.platformcomm.platform.bean.SelectableForumUser;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.router.provider.post.CommentBuilder;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.dordevo.router.redirect.AbsRedirect;
import com.draledor.activity.CommonActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.ReflexUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.information.HsCollegeUI;
import com.draledor.stock.ui.information.fragments.BulletinDiggingFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.weibo.api.bean.CancelResult;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.InformationStatus;
import com.draledor.stock.weibo.bean.ValueHolder;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.circle.SocialCircleUI;
import com.draledor.stock.weibo.circle.fragment.CommunityETFTabFragment;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.common.details.AllCommentFragment;
import com.draledor.stock.weibo.common.details.CommentDetailsUI;
import com.draledor.stock.weibo.common.details.CommentFragment;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.draledor.stock.weibo.guess.ui.GuessRankRecordUI;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.draledor.stock.weibo.information.square.SquareDynamicUI;
import com.draledor.stock.weibo.usercenter.message.EachMessageUI;
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI;
import com.draledor.stock.weibo.web.RealRecordFragment;

import app.network.BeanCallback;
import app.network.ResponseCallback;
import app.quotes.AppConfig;
import app.weibo.view.WeiboViewHelper;
import account.GuideTipManager;
import common.json.JsonParser;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import refresh.RefreshEvent;
import refresh.config.TextHolder;
import router.ProviderHub;

import org.greenrobot.eventbus.EventBus;

/**
 * AutoService generates the service registration for AbsRedirect, so this class is found through
 * ServiceLoader rather than constructed by name.
 */
@AutoService(AbsRedirect.class)
public final class ScRedirectImpl extends AbsRedirect {
    @Override
    public boolean navigate(int type, @NonNull JSONObject bundle) {
        switch (type) {
            case 1: {
                String url = bundle.getString("url");
                String exchangeType = bundle.getString("type");
                Bundle finalBundle = new Bundle();
                // The tracking keys of the incoming object are renamed and serialized into this
                // extra for every web launch in this case. It becomes "{}" when none of the keys
                // are present.
                finalBundle.putString("web_extra_source_module", getEventTrackingJson(bundle).toJSONString());
                // "URL_KEY" resolves the address from app config; "REAL_TRADE_SHARE" opens the
                // real-trade page; any other or missing type opens the given url directly.
                if (TextUtils.equals("URL_KEY", exchangeType)) {
                    String urlKey = bundle.getString("urlKey");
                    String urlQueryString = TextFormatUtils.nullToEmpty(bundle.getString("urlQueryString"));
                    // fastjson returns a boxed Boolean that is null when the key is absent, which
                    // is why the null check comes before unboxing below.
                    Boolean checkLogin = bundle.getBoolean("checkLogin");
                    // Reads the field whose name is urlKey from the H5 URL config object by
                    // reflection. The query string is appended only to that config value, never to
                    // the fallback url. For example, a config value "A" and a query "?q=1" give
                    // "A?q=1".
                    String serviceUrl = ReflexUtils.INSTANCE.getField(AppConfigBean.getH5Url(), urlKey);
                    if (!TextUtils.isEmpty(serviceUrl)) {
                        serviceUrl += urlQueryString;
                    } else {
                        serviceUrl = url;
                    }
                    if (TextUtils.isEmpty(serviceUrl)) {
                        return false;
                    }
                    // Login is forced only when the command asks for it and no token is stored.
                    // The resolved URL is handed to the login flow instead of being opened here.
                    if (checkLogin != null && checkLogin && LoginStateUtil.isTokenEmpty()) {
                        ProviderHub.getLoginActions().launchLogin(false, false, serviceUrl, false, false, true, () -> null);
                    } else {
                        ProviderHub.launchWebUrl(activity, serviceUrl, bundle.getString("title"), finalBundle);
                    }
                } else if (TextUtils.equals("REAL_TRADE_SHARE", exchangeType)) {
                    //真实盘面跳转
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    String gioFrom = bundle.getString("gioFrom");
                    // gioFrom is appended only when non-empty. Case 121 below appends it whenever
                    // it is non-null.
                    if (!TextUtils.isEmpty(gioFrom)) {
                        RealRecordFragment.start(activity, url + gioFrom);
                    } else {
                        RealRecordFragment.start(activity, url);
                    }
                } else {
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    ProviderHub.launchWebUrl(activity, url, bundle.getString("title"), finalBundle);
                }
            }
            break;
            case 2: {
                String url = bundle.getString("url");
                if (TextUtils.isEmpty(url)) {
                    // Without an explicit url, the CMS content base from config is joined with
                    // contentId and a push marker. If cmsContent is null the url stays empty and
                    // is still passed to launchWebUrl.
                    url = AppConfigBean.getH5Url().cmsContent != null ? AppConfigBean.getH5Url().cmsContent + bundle.getString("contentId") + "&from=push" : "";
                }
                Bundle finalBundle = new Bundle();
                finalBundle.putString("web_extra_source_module", getEventTrackingJson(bundle).toJSONString());
                ProviderHub.launchWebUrl(activity, url, ResourceUtils.getStringById(R.string.txt_title_important_news), finalBundle);
            }
            break;
            case 52://周点竞猜
                GuessUI.start(activity);
                break;
            // An empty or missing weeklyNo falls back to the guess screen opened on tab 1 instead
            // of a specific week's record.
            case 41: {//成绩单
                String weeklyNo = bundle.getString("weeklyNo");
                if (TextUtils.isEmpty(weeklyNo)) {
                    GuessUI.start(activity, 1);
                } else {
                    GuessRankRecordUI.start(activity, weeklyNo);
                }
            }
            break;
            case 125:
                // The screen opens only when needLogin reports false; otherwise nothing else
                // happens here and navigate still returns true.
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.openGuessUpsDowns(activity, 1);
                }
                break;
            case 91:
                CommonActivity.start(activity, BulletinDiggingFragment.class);
                break;
            case 63: {//直播间
                String liveId = bundle.getString("liveId");
                String from = bundle.getString("from");
                // A missing or non-numeric liveId becomes 0 through toLongOrZero before the room
                // is opened.
                ProviderHub.getLiveProvider().openLiveRoom(activity, TextFormatUtils.toLongOrZero(liveId), from);
                break;
            }
            case 14:
            case 15://资讯
                ProviderHub.openModule(activity, HsModule.NEWS, "news");
                break;
            case 16:
                ProviderHub.openModule(activity, HsModule.NEWS, "watchlist");
                break;
            case 17://快讯
                ProviderHub.openModule(activity, HsModule.NEWS, "express");
                // The sticky post keeps the liveId on the bus, so the express page opened on the
                // line above can still read it after it registers.
                EventBus.getDefault().postSticky(new TextHolder(bundle.getString("liveId")));
                break;
            case 29: {//日历
                ProviderHub.openModule(activity, HsModule.NEWS, "calendar");
                int calendarType;
                // A missing "type" defaults the calendar type to 0; getInteger returns null in
                // that case, so it cannot be unboxed directly.
                if (null != bundle.getInteger("type")) {
                    calendarType = bundle.getInteger("type");
                } else {
                    calendarType = 0;
                }
                // The third RefreshEvent argument records whether a target date was supplied. With
                // no "date" key the event carries a null date and false.
                if (bundle.containsKey("date")) {
                    String date = bundle.getString("date");
                    String reachDate = normalizeCalendarReachDate(date);
                    EventBus.getDefault().postSticky(new RefreshEvent(calendarType, reachDate, true));
                } else {
                    EventBus.getDefault().postSticky(new RefreshEvent(calendarType, null, false));
                }

                break;
            }
            case 66:
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getNewsProvider().openNewsPage(activity);
                }
                break;
            case 32: {
                IntroVipUserUI.start(activity);
            }
            break;
            case 30: {
                SquareDynamicUI.start(activity);
                // Like the liveId above, wid is posted sticky so the square screen started first
                // can pick it up once it subscribes.
                String wid = bundle != null ? bundle.getString("wid") : null;
                EventBus.getDefault().postSticky(new ValueHolder(wid));
            }
            break;
            case 146: {
                String tab = bundle.getString("tab");
                // Tabs "1" to "3" return early when login is needed, while tab "4" just skips
                // opening. Any other tab value does nothing and still returns true.
                if (TextUtils.equals("1", tab)) {
                    if (LoginStateUtil.needLogin()) {
                        return true;
                    }
                    ProviderHub.getWeiboHelper().setWeiboVisibility(activity,  false,false);
                } else if (TextUtils.equals("2", tab)) {
                    if (LoginStateUtil.needLogin()) {
                        return true;
                    }
                    ProviderHub.getWeiboHelper().openWeiboProfile(activity, false,
                            AppSession.forumUser);
                } else if (TextUtils.equals("3", tab)) {
                    if (LoginStateUtil.needLogin()) {
                        return true;
                    }
                    if (AppSession.forumUser != null) {
                        // Nothing is shared while AppSession.forumUser is null. The first flag
                        // passed is the negation of isOneself on that user.
                        ProviderHub.getWeiboHelper().shareWeiboProfile(activity, !AppSession.forumUser.isOneself, AppSession.forumUser);
                    }
                } else if (TextUtils.equals("4", tab)) {
                    if (!LoginStateUtil.needLogin()) {
                        ProviderHub.getMeProvider().openMyHome(activity);
                    }
                }
            }
            break;
            case 42: {
                String uid = bundle.getString("uid");
                String nameId = bundle.getString("screenName");
                WeiboLauncher.openUserContentById(activity, uid,nameId);
                break;
            }
            case 127:
                WeiboLauncher.postIdeaWithTopic(activity, bundle.getString("topicTitle"), "");
                break;
            case 43: {
                // stockInfo is either a plain code or text containing "$", from which the code is
                // extracted. data1 carries the path-chain value, used only when the source type is
                // CMS_CONTENT.
                String data = bundle.getString("stockInfo");
                String data1;
                JSONObject source = bundle.getJSONObject("source");
                if (null != source && "CMS_CONTENT".equals(source.getString("type"))) {
                    JSONObject pathChainRecord = source.getJSONObject("Path_Chain_Record");
                    if (null != pathChainRecord) {
                        data1 = pathChainRecord.getString("value");
                    } else {
                        data1 = "";
                    }

                } else {
                    data1 = "";
                }

                if (data.contains("$")) {
                    data = WeiBoContentTextUtil.extractStockCode(bundle.getString("stockInfo"));
                }
                // data is reassigned above, so it is copied into final locals for the lambdas to
                // capture.
                final String code = data;
                final String dateSource = data1;
                Bundle bundleArgs = new Bundle();
                // 在后台线程查询股票，再回调打开行情详情
                RxUtils.runOnNewThread(() -> {
                            // Looks up the stock record by the extracted code. A null result shows
                            // a "no stock" toast and opens nothing.
                            return StockDao.findByCode(code);
                        },
                        stockBean -> {
                            if (null == stockBean) {
                                ToastUtil.showShortTextIn(activity, activity.getString(R.string.weibo_text_has_no_stock));
                                return;
                            }
                            // Without a path-chain value the quote page is tagged with "news";
                            // otherwise the raw path-chain string is stored as its content.
                            if (TextFormatUtils.isEmpty(dateSource)) {
                                PageContentBundles.putContent(bundleArgs, "news");
                            } else {
                                PageContentBundles.putContentFromString(bundleArgs, dateSource);
                            }
                            ProviderHub.openQuotesDetail(activity,
                                    new StockBaseInfo(stockBean.getStockName(), stockBean.getWindCode(), stockBean.getDataType()), bundleArgs);
                        }
                );

                break;
            }
            case 132: {
                String name = bundle.getString("topicTitle");
                // Only the "guessActivity" type acts. It parses editConfig with defaults, marks
                // both the type and the character type as "activity", and shares the re-serialized
                // bean into the named topic.
                if ("guessActivity".equals(bundle.get("type"))) {
                    String editConfig = bundle.getString("editConfig");
                    HSIGuessItemBean myBean = JsonParser.parseObjectWithDefaults(editConfig, HSIGuessItemBean.class);
                    myBean.setType("activity");
                    myBean.setCharacterType("activity");
                    ProviderHub.getPostProvider().shareToTopic(activity, name, JsonParser.toJsonString(myBean));
                }
                break;
            }
            case 33:
                redirectTopicDetail(bundle);
                break;
            case 148:
                redirectTopicBrowse(bundle);
                break;
            //点赞
            case 57: {
                // opt 1 removes a like and any other value adds one; the id and type are sent as
                // strings built by concatenation, e.g. 123 and 0 become "123" and "0".
                long statusId = bundle.getLong("id");
                int type2 = bundle.getInteger("type");
                if (bundle.getInteger("opt") == 1) {//取消赞
                    ForumApi.destroyAttitude(statusId + "", type2 + "", new ResponseCallback<CancelResult>() {
                        @Override
                        public void reportError(String errorCode, String errorMsg, @Nullable Exception e) {
                            ToastUtil.showShortText(errorMsg);
                        }

                        @Override
                        public void onResult(CancelResult cancelResult) {
                        }
                    });
                } else {
                    //点赞
                    ForumApi.createAttitude(statusId + "", type2 + "", new JsonResponseCallback<Attitude>() {
                        @Override
                        public void logError(String errorCode, String errorMsg, @Nullable Exception e) {
                            ToastUtil.showShortText(errorMsg);
                        }

                        @Override
                        public void onResult(Attitude attitude) {
                            // A successful like is reported to growingio with the liked status and
                            // the type as a string; a null Attitude is skipped.
                            if (attitude != null) {
                                CommunityGrowingioManager.INSTANCE.postLike(attitude.status, TextFormatUtils.intToString(type2));
                            }
                        }
                    });
                }
                break;
            }
            case 58: {
                String statusId = bundle.getString("statusId");
                String commentId = bundle.getString("commentId");
                int type2 = bundle.getInteger("type");
                // Loads the comment first so the menu is built from server data. A null comment
                // shows no menu.
                ForumApi.loadCommentById(commentId, new ResponseCallback<Comment>(true) {
                    @Override
                    public void onResult(Comment comment) {
                        if (null != comment) {
                            WeiboViewHelper.showCommentMenu(activity, comment, type2 + "", null);
                        }
                    }
                });
                break;
            }
            case 44: {
                String commentId = bundle.getString("commentId");
                // The loaded comment is serialized to JSON for the post provider's share action.
                ForumApi.loadCommentById(commentId, new ResponseCallback<Comment>(true) {
                    @Override
                    public void onResult(Comment comment) {
                        if (null != comment) {
                            ProviderHub.getPostProvider().shareComment(activity,
                                    JsonParser.toJsonString(comment), null);
                        }
                    }
                });
                break;
            }
            //回复
            case 45:
                redirectReplyComment(bundle);
                break;
            case 46: {
                int commentTarget = bundle.getInteger("type");
                // The login check runs before any network call, so no status is loaded for a
                // logged-out user.
                if (LoginStateUtil.needLogin()) {
                    return true;
                }
                // Type 0 comments on a feed status loaded by id. Type 1 comments on CMS content.
                // Other values do nothing.
                if (commentTarget == 0) {
                    ForumApi.loadStatusById(bundle.getString("statusId"), null, new JsonResponseCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status != null) {
                                CommentBuilder builder = new CommentBuilder()
                                        .setStatusObjStr(JsonParser.toJsonString(status));
                                ProviderHub.getPostProvider().postComment(activity, builder);
                            }
                        }
                    });
                } else if (commentTarget == 1) {
                    ForumApi.loadCmsDetail(bundle.getString("statusId"), new JsonResponseCallback<InformationStatus>() {
                        @Override
                        public void onResult(InformationStatus informationStatus) {
                            // An empty id from the CMS detail is treated like a missing result and
                            // opens no editor.
                            if (informationStatus != null && !TextUtils.isEmpty(informationStatus.getId())) {
                                // Builds a minimal Status from the CMS detail, holding only the
                                // id, both counts and the release flag, and tags the comment with
                                // type "1".
                                Status status = new Status();
                                status.setId(informationStatus.getId());
                                status.commentsCount = informationStatus.getCommentsCount();
                                status.attitudesCount = informationStatus.getAttitudesCount();
                                status.isRelease = true;
                                CommentBuilder builder = new CommentBuilder()
                                        .setStatusObjStr(JSON.toJSONString(status))
                                        .setCommentType("1");
                                ProviderHub.getPostProvider().postComment(activity, builder);
                            }
                        }
                    });
                }
                break;
            }
            //关注, 取关
            case 59: {
                String uid = bundle.getString("uid");
                int type2 = bundle.getInteger("type");
                // An empty uid returns true whichever way the login check goes, so no follow call
                // is made.
                if (TextUtils.isEmpty(uid)) {
                    if (LoginStateUtil.needLogin()) {
                        return true;
                    }
                    return true;
                }

                if (LoginStateUtil.needLogin()) {
                    return true;
                }
                // Type 0 follows the user and type 1 unfollows; other values do nothing after the
                // login check.
                if (type2 == 0) {//关注
                    addAttention(uid);
                } else if (type2 == 1) {//取消关注
                    cancelAttention(uid);
                }
                break;
            }
            case 60: {
                String commentId = bundle.getString("commentId");
                String statusId = bundle.getString("statusId");
                // getIntValue yields 0 for a missing key, so an absent type takes the all-comments
                // path below and an absent commentType becomes "0".
                int type2 = bundle.getIntValue("type");
                int commentType = bundle.getIntValue("commentType");
                if (type2 == 1) {
                    ForumApi.loadCommentById(commentId, new ResponseCallback<Comment>(true) {
                        @Override
                        public void onResult(Comment comment) {
                            if (null != comment) {
                                // The statusId from the command is stored as the comment's
                                // shareUserId. For commentType 4 it is also stored as the text
                                // live id.
                                comment.shareUserId = statusId;
                                if (commentType == 4) {
                                    comment.textLiveId = statusId;
                                }
                                CommentDetailsUI.start(activity, comment, "" + commentType);
                            }
                        }
                    });
                    // This break leaves the switch so the all-comments screen below is not also
                    // opened for type 1.
                    break;
                }
                Bundle commentBundle = CommentFragment.config(statusId, true, "" + commentType);
                new CommonActivity.ActivityBuilder().setBundle(commentBundle)
                        .setTargetClass(AllCommentFragment.class)
                        .start(activity);
                // The all-comments view is logged with the statusId as the article argument.
                EventTracker2.logEventWithArgs("NewsDetail_MoreComment ", "资讯详情页-查看全部评论",
                        new String[][]{{"ArticleiID", statusId}});
                break;
            }
            case 155: {
                Bundle bundleArgs = new Bundle();
                // Starts the post screen with a real-trade click flag and -1 as the final
                // argument.
                bundleArgs.putBoolean("need_real_trade_click", true);
                ProviderHub.getPostProvider().startWeiboActivity(activity, bundleArgs, -1);
                break;
            }
            case 143:
                GuideTipManager.INSTANCE.showRecentGuide(activity);
                break;
            case 144:
                ProviderHub.getPostProvider().openSocialPage(activity);
                break;
            case 101: {
                // title defaults to "hot" when the command carries no title.
                String title = "hot";
                int tap = 0;
                if (bundle.getInteger("tab") != null) {
                    tap = bundle.getInteger("tab");
                }
                if (bundle.getString("title") != null) {
                    title = bundle.getString("title");
                }

                // The "class" module gets an extra flag marking that the course page was opened
                // from the point center.
                if ("class".equals(title)) {
                    Bundle courseArgs = new Bundle();
                    courseArgs.putBoolean("hs_course_from_point_center", true);
                    ProviderHub.openModule(activity, HsModule.COMMUNITY, title, courseArgs);
                } else {
                    ProviderHub.openModule(activity, HsModule.COMMUNITY, title);
                }

                break;
            }
            case 48: {
                String name = bundle.getString("circleName");
                SocialCircleUI.start(activity, name);
                break;
            }
            case 25:
                HsCollegeUI.start(activity);
                break;
            case 26: {
                String id = bundle.getString("courseId");
                ProviderHub.openCourseDetail(activity, id);
                break;
            }
            case 36: {
                // "tab" is unboxed directly here, and its value is passed to the course container
                // as the selected tab.
                int tab = bundle.getInteger("tab");
                Bundle courseBundle = new Bundle();
                courseBundle.putInt("hs_course_tab", tab);
                new CommonActivity.ActivityBuilder().setTargetClass(HsCourseContainerFragment.class)
                        .setBundle(courseBundle)
                        .setTitleBar(false).start(activity);
                break;
            }
            case 27:
                EachMessageUI.start(activity);
                // Posts the red-point key sticky alongside opening the message screen, so the
                // screen can read it after it starts.
                EventBus.getDefault().postSticky(WeiboConfig.focusMessageShowRedPointKey);
                break;
            case 39:
                FeedDetailsActivity.start(activity, bundle.getString("statusId"));
                break;
            case 40:
                WeiboViewHelper.authorize(activity, false);
                break;
            case 94: {
                String typeCodeL1 = bundle.getString("typeCodeL1");
                String typeCodeL2 = bundle.getString("typeCodeL2");
                String etfType = bundle.getString("type");
                CommunityETFTabFragment.start(activity, typeCodeL1, typeCodeL2, etfType);
                break;
            }
            // Opens the real-trade record page with the url, appending gioFrom when it is
            // non-null. An empty url opens nothing but still returns true.
            case 121: {
                String url = bundle.getString("url");
                String gioFrom = bundle.getString("gioFrom");
                if (!TextUtils.isEmpty(url)) {
                    if (gioFrom != null) {
                        RealRecordFragment.start(activity, url + gioFrom);
                    } else {
                        RealRecordFragment.start(activity, url);
                    }
                }
                break;
            }
            default:
                //指令无法解析
                return false;
        }
        return true;
    }

    /**
     * Builds a topic bean holding only the title and opens it with a tracking tag. key_track_from
     * takes precedence over from; from "10" is replaced by a readable label, and with neither key
     * the tag is "".
     */
    private void redirectTopicDetail(@NonNull JSONObject bundle) {
        TopicBean topicBean = new TopicBean();
        topicBean.title = bundle.getString("topicTitle");
        ITopicProvider.TopicParamsBean paramsBean = new ITopicProvider.TopicParamsBean();
        String tag = "";
        if (bundle.containsKey("key_track_from")) {
            tag = bundle.getString("key_track_from");
        } else if (bundle.containsKey("from")) {
            tag = bundle.getString("from");
            if ("10".equals(tag)) {
                tag = "feed流内容详情页";
            }
        }
        paramsBean.setTag(tag);
        paramsBean.setData(topicBean);
        ProviderHub.getTopicProvider().openTopicWithParams(activity, paramsBean);
    }

    /**
     * Type "0" marks the reply as coming from the detail page, and any other value leaves that
     * marker empty. The comment is loaded first and given the command's shareUserId before the
     * reply editor opens; a null comment opens nothing.
     */
    private void redirectReplyComment(@NonNull JSONObject bundle) {
        final String type = bundle.getString("type");
        final String to = "0".equals(type) ? "详情页" : "";
        final String shareUserId = bundle.getString("shareUserId");
        ForumApi.loadCommentById(bundle.getString("commentId"), new ResponseCallback<Comment>(true) {
            @Override
            public void onResult(Comment comment) {
                if (null != comment) {
                    comment.shareUserId = shareUserId;
                    ReplyCommentBuilder builder = new ReplyCommentBuilder()
                            .setCommentObjStr(JsonParser.toJsonString(comment))
                            .setGioFrom(to)
                            .setCommentType(type);
                    ProviderHub.getPostProvider().postCommentByReply(activity, builder);
                }
            }
        });
    }

    /**
     * A missing categoryCode becomes "". The browse params are always created with enabled set to
     * false.
     */
    private void redirectTopicBrowse(@NonNull JSONObject bundle) {
        String categoryCode = bundle.getString("categoryCode");
        if (categoryCode == null) {
            categoryCode = "";
        }
        ITopicProvider.BrowseParams params = new ITopicProvider.BrowseParams();
        params.setEnabled(false);
        params.setCategoryCode(categoryCode);
        ProviderHub.getTopicProvider().openTopicBrowse(activity, params);
    }

    @NonNull
    private JSONObject getEventTrackingJson(@NonNull JSONObject bundle) {
        String gioPath = bundle.getString("web_extra_path_train_record");
        String firstModule = bundle.getString("web_extra_first_module");
        String sourceType = bundle.getString("web_extra_source_type_module");
        String sourceValue = bundle.getString("web_extra_source_value_module");
        JSONObject eventTracking = new JSONObject();
        if (TextFormatUtils.isNotEmpty(gioPath)) {
            eventTracking.put("value", gioPath);
        }
        if (TextFormatUtils.isNotEmpty(firstModule)) {
            eventTracking.put("first_module", firstModule);
        }
        if (TextFormatUtils.isNotEmpty(sourceType)) {
            eventTracking.put("source_type", sourceType);
        }
        if (TextFormatUtils.isNotEmpty(sourceValue)) {
            eventTracking.put("source_value", sourceValue);
        }
        return eventTracking;
    }

    /**
     * 将 yyyyMMdd 格式转换为 yyyy-MM-dd 格式，其他长度原样返回，null 返回空字符串。
     */
    private static String normalizeCalendarReachDate(String date) {
        // Only length is checked, not digits, so "12345678" becomes "1234-56-78".
        if (date != null && date.length() == 8) {
            return date.substring(0, 4)
                    + "-"
                    + date.substring(4, 6)
                    + "-"
                    + date.substring(6, 8);
        }
        return date == null ? "" : date;
    }


    /**
     * 增加关注
     */
    public static void addAttention(final String userId) {
        // On failure the server's error message is shown as a toast.
        ForumApi.createFriendship(userId, new ResponseCallback<FriendshipBean>() {
            @Override
            public void reportError(String respCode, String errorMsg, @Nullable Exception e) {
                ToastUtil.showShortText(errorMsg);
            }

            @Override
            public void onResult(FriendshipBean friendshipBean) {
                //请求个人信息
                getUserInfo(userId);
                MissionPointProvider missionPointProvider = new MissionPointProvider(AppConfig.appContext);
                missionPointProvider.finishMission("35", true);
            }
        });
    }

    /**
     * 取消关注
     */
    public static void cancelAttention(final String userId) {
        // Errors are ignored here, so a failed unfollow gives no feedback and no reload.
        ForumApi.cancelFriendship(userId, new BeanCallback<BaseBean>() {
            @Override
            public void reportError(String respCode, String errorMsg, @Nullable Exception e) {
            }

            @Override
            public void onResult(BaseBean bean) {
                //请求个人信息
                getUserInfo(userId);

            }
        });
    }

    /**
     * Loads another user's profile and broadcasts it; errors are ignored and post nothing.
     */
    public static void getUserInfo(String userId) {
        ForumApi.loadOtherUser(userId, new ResponseCallback<ForumUser>() {
            @Override
            public void reportError(String errorCode, String errorMsg, @Nullable Exception e) {

            }

            @Override
            public void onResult(ForumUser forumUser) {
                // The same user is posted both as a ForumUser and wrapped in a
                // SelectableForumUser, so subscribers of either event type receive it. Unlike the
                // sticky posts in navigate, these are plain posts delivered only to current
                // subscribers.
                EventBus.getDefault().post(forumUser);

                SelectableForumUser user = new SelectableForumUser(forumUser);
                EventBus.getDefault().post(user);
            }
        });
    }
}
