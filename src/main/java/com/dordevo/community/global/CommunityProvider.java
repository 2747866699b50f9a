/*
 * Implements the community provider contract that other modules reach through the router, so they
 * can open community screens, build community fragments and call forum APIs without depending on
 * those classes directly. Most methods forward straight to a screen's static start method, the
 * CommunityRouter singleton, or another module's provider from ProviderHub. Several methods first
 * parse a JSON string or check a bean's runtime type and return quietly when that yields nothing
 * usable. openCommunityWithArgs dispatches on a path string and reads route-specific keys from the
 * extras Bundle. The class has no fields; the shared state it touches is ObjectCache (written by
 * cacheUserInfo, read by getService, emptied by clearSession) and the RefreshSettings singleton.
 */
package com.dordevo.community.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.app.HsModule;
import com.dordevo.community.extra.SearchHotTopicsImpl;
import com.dordevo.community.extra.WebToNative;
import com.dordevo.community.search.community.CommnuitySearchFragment;
import com.dordevo.course.ui.CourseDetailUI;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.platformcomm.platform.bean.VideoOriginBean;
import com.dordevo.player.VideoPlayerUI;
import com.dordevo.router.constant.CommunityClass;
import com.dordevo.router.provider.ICommunityProvider;
import com.dordevo.router.provider.ISearchHotTopics;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.router.provider.post.PostCallbackBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.MessageUnread;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.circle.SocialCircleUI;
import com.draledor.stock.weibo.circle.fragment.CommunityETFTabFragment;
import com.draledor.stock.weibo.column.ColumnDetailsFragment;
import com.draledor.stock.weibo.common.base.ObjectCache;
import com.draledor.stock.weibo.common.details.AllCommentFragment;
import com.draledor.stock.weibo.common.details.CommentDetailsUI;
import com.draledor.stock.weibo.common.details.CommentFragment;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.draledor.stock.weibo.common.details.QuickCommentFragment;
import com.draledor.stock.weibo.common.dialog.PraiseDialog;
import com.draledor.stock.weibo.common.dialog.UserIconDialog;
import com.draledor.stock.weibo.common.image.picselect.PhotosUI;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.draledor.stock.weibo.common.image.timeline.ImageDetailsUI;
import com.draledor.stock.weibo.common.image.timeline.NewImageDetailsUI;
import com.draledor.stock.weibo.common.mention.MentionSearchFragment;
import com.draledor.stock.weibo.common.video.VideoFullPlayFrag;
import com.draledor.stock.weibo.common.video.selected.VideoSelectedFrag;
import com.draledor.stock.weibo.guess.ui.GuessBradgeShareUI;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.draledor.stock.weibo.guess.ui.UserEyeUI;
import com.draledor.stock.weibo.information.discuss.DiscussTabFragment;
import com.draledor.stock.weibo.topics.FocusTopicDetailTabInnerFragment;
import com.draledor.stock.weibo.topics.TopicsBaseWeiboFragment;
import com.draledor.stock.weibo.usercenter.message.EachMessageUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI;
import com.draledor.stock.weibo.web.RealRecordFragment;

import com.draledor.stock.weibo.common.WeiboLauncher;

import share2.ShareChecker;

import refresh.RefreshEvent;
import refresh.config.RefreshSettings;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

import forum.ForumApi;

import net.valnelor.JsonResponseCallback;

import common.json.JsonParser;

import app.weibo.view.BeanDescriptor;
import app.weibo.view.CommunityApi;

import app.router2.RouteTarget;

import creator.FragmentCreator;

import app.launch.ModuleProviderDefaults;

import router.ProviderHub;

import moduleroute.ModuleRouteParam;

import callback.ResultCallback;


import org.greenrobot.eventbus.EventBus;

@Route(
        path = "/community/provider"
)
public final class CommunityProvider implements ICommunityProvider {

    @Nullable
    @Override
    public Class<Activity> getActivityClass(CommunityClass clazz) {
        return CommunityRouter.INSTANCE.getActivityClass(clazz);
    }

    /**
     * The postId is handed to the live provider as a live room id together with statsTag, so this
     * opens a live room, not a community screen.
     */
    @Override
    public void openPostDetail(Context context, long postId, String statsTag) {
        ProviderHub.getLiveProvider().openLiveRoom(context, postId, statsTag);
    }

    @Override
    public void openStatusDetailById(Context context, String statusId) {
        // Opens the feed details screen with only the status id; the screen gets no preloaded
        // Status, unlike openPostEditor and openFeed.
        FeedDetailsActivity.start(context, statusId);
    }

    @Nullable
    @Override
    public Fragment createFragment(CommunityClass clazz, Bundle arg) {
        // The Bundle is passed through to the router untouched, and a null result is allowed by
        // the @Nullable contract.
        return CommunityRouter.INSTANCE.createFragment(clazz, arg);
    }

    @Override
    public ISearchHotTopics getSearchHotTopics(Fragment fragment) {
        // Each call builds a new SearchHotTopicsImpl bound to the given fragment, so nothing is
        // shared between callers.
        return new SearchHotTopicsImpl(fragment);
    }

    @Nullable
    @Override
    public Class<Fragment> getFragmentClass(CommunityClass clazz) {
        return CommunityRouter.INSTANCE.getFragmentClass(clazz);
    }

    @Override
    public void openPage(Activity activity, String userId, String postId) {
        // The postId goes in as the second argument of the same launcher call that openProfile
        // makes with a nickname.
        WeiboLauncher.openUserContentById(activity, userId, postId);
    }

    @Override
    public void openRatingPage(Context context, String jsonStr, float rating) {
        // A JSON string that parses to null stops the method before any screen is started;
        // otherwise the bean and the rating go to the full-screen video page.
        VideoOriginBean bean = JsonParser.parseObjectWithDefaults(jsonStr, VideoOriginBean.class);
        if (bean == null) {
            return;
        }

        VideoFullPlayFrag.start(context, bean, rating);
    }

    @Override
    public void openPageWithArgs(Context context, String identify, Bundle bundle) {
        ColumnDetailsFragment.start(context, identify, bundle);

    }

    @Override
    public void openUserPage(Context context, String path) {
        RealRecordFragment.start(context, path);
    }

    @Override
    public void cacheUserInfo(String key, String value) {
        // Values stored here are read back by getService under the same key and dropped by
        // clearSession.
        ObjectCache.store(key, value);
    }

    @Override
    public void clearSession() {
        ObjectCache.clear();
    }

    @Override
    public Fragment createUserFragment(String useId) {
        // The arguments must be set before the fragment is returned, because Android restores a
        // fragment's arguments when it is recreated.
        Fragment cFragment = new QuickCommentFragment();
        Bundle args = CommentFragment.config(useId, true, true);
        cFragment.setArguments(args);
        return cFragment;
    }

    @Override
    public void openUserProfile(Context context, boolean b, ForumUser user) {
        MyWeiboContentUI.start(context, b, user);
    }

    @Override
    public void openCategory(Activity activity, int type) {
        VideoSelectedFrag.start(activity, type);
    }

    @Nullable
    @Override
    public ICommunityProvider.RefreshableRecycler wrapRecyclerView(Object params) {
        // Only a TopicBean is accepted; any other type, null included, returns null.
        TopicBean topic;
        if (params instanceof TopicBean) {
            topic = (TopicBean) params;
        } else {
            return null;
        }
        FocusTopicDetailTabInnerFragment fragment = new FocusTopicDetailTabInnerFragment();
        Bundle arguments = TopicsBaseWeiboFragment.config(topic);
        fragment.setArguments(arguments);
        // The fragment is returned as the RefreshableRecycler itself, which the return type
        // requires FocusTopicDetailTabInnerFragment to implement.
        return fragment;
    }

    @Override
    public void openShareLink(Context context, String stockCode, String stockType) {
        GuessUI.start(context, stockCode, stockType);
    }

    @Override
    public void openImagePreview(Fragment fragment, int type, ArrayList<ImageInfo> imageInfo, int size) {
        // The result comes back to the fragment's onActivityResult with type as the request code;
        // the list and the selection limit go under the exact extra keys written here, mixed case
        // included.
        Intent intent = new Intent(fragment.getContext(), PhotosUI.class);
        intent.putParcelableArrayListExtra("selectedImglist", imageInfo);
        intent.putExtra("selectedImgNuMbers", size);
        fragment.startActivityForResult(intent, type);
    }

    @Override
    public void requestPermissions(Activity activity, String url, int index, int[] locationOnScreen) {
        // The url argument is read as a JSON array of picture entries, which then opens the image
        // detail screen at index with the on-screen location passed along.
        List<Status.PicUrlsBean> list = JsonParser.parseArray(url, Status.PicUrlsBean.class);

        NewImageDetailsUI.start(activity, (ArrayList<Status.PicUrlsBean>) list, index, locationOnScreen);
    }

    @Override
    public void openSearch(Context context, String url) {
        // Shows a dialog that displays the image at url; no search screen is involved.
        UserIconDialog userIconDialog = new UserIconDialog(context);
        userIconDialog.setImageUrl(url);
        userIconDialog.show();
    }

    @Override
    public void openPostEditor(Context context, Object bean, boolean isBound, int position, int mode) {
        Status status;
        // Only a Status bean opens the feed details screen; any other object, null included, is
        // ignored.
        if (bean instanceof Status) {
            status = (Status) bean;
        } else {
            return;
        }
        FeedDetailsActivity.start(context, status, isBound, position, mode);
    }

    @Override
    public void sharePost(Activity activity, ShareHstInfo info) {
        WeiboLauncher.postShareHstInfo(activity, info);
    }

    @Override
    public void openTopicDetail(Context context, String title, String id) {
        // Only title and id are set on the topic, and no tag is set on the params, unlike the
        // discussion-detail route in openCommunityWithArgs.
        TopicBean topic = new TopicBean();
        topic.title = title;
        topic.id = id;
        ITopicProvider.TopicParamsBean params = new ITopicProvider.TopicParamsBean();
        params.setData(topic);
        ProviderHub.getTopicProvider().openTopicWithParams(context, params);
    }

    @Override
    public void openFollowList(Activity activity, String url) {
        SocialCircleUI.start(activity, url);
    }

    @Override
    public void dispatchEvent(Activity activity, Object object) {
        // Dispatch goes by runtime type in this order, and an object of none of these types, or
        // null, does nothing.
        if (object instanceof ShareHstInfo) {
            WeiboLauncher.postShareHstInfo(activity, (ShareHstInfo) object);
        } else if (object instanceof StockBaseInfo) {
            WeiboLauncher.postStockNotes(activity, (StockBaseInfo) object);
        } else if (object instanceof Status) {
            // A Status is reposted with a null third argument and -1 as the fourth.
            WeiboLauncher.repostStatus(activity, (Status) object, null, -1);
        }
    }

    @Override
    public void openImageSelector(Fragment fragment, int type, ArrayList<ImageInfo> list) {
        // This works like openImagePreview, but the selection limit is fixed at 6 instead of
        // coming from the caller.
        Intent intent = new Intent(fragment.getContext(), PhotosUI.class);
        intent.putParcelableArrayListExtra("selectedImglist", list);
        intent.putExtra("selectedImgNuMbers", 6);
        fragment.startActivityForResult(intent, type);
    }

    @Override
    public void openGroupPage(Context context, String info) {
        VideoPlayerUI.start(context, info);
    }

    @Override
    public void shareGuess(Context context, WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean shareBean) {
        GuessBradgeShareUI.start(context, shareBean);
    }

    @Override
    public void openMyPosts(Context context) {
        UserEyeUI.start(context);
    }

    @Override
    public void attach(ModuleRouteParam router) {
        // Default bindings are delegated to ModuleProviderDefaults, passing this provider and the
        // route parameters.
        ModuleProviderDefaults.bindDefault(this, router);
    }

    @Override
    public ShareChecker getWebToNative(Fragment fragment) {
        return new WebToNative(fragment);
    }

    @Override
    public void openCommunityWithArgs(Activity activity, String path, Bundle extras) {
        // A switch on a null path throws NullPointerException, and unknown paths fall through to
        // default and do nothing. Every branch except the calendar one reads extras without a null
        // check, so extras must be non-null for those paths.
        switch (path) {
            case "/community/hot_etf":
                // Missing keys come back as null and are passed on as null.
                String typeCodeL1 = extras.getString("typeCodeL1");
                String typeCodeL2 = extras.getString("typeCodeL2");
                String showType = extras.getString("type");
                CommunityETFTabFragment.start(activity, typeCodeL1, typeCodeL2, showType);
                break;
            case "/pathCommunity/communityRedirect":
                // A missing title falls back to "hot". For example, with no title the community
                // module opens at "hot", while a title of "class" also sends a bundle with the
                // point-center flag set to true.
                String from = extras.getString("title") == null ? "hot" : extras.getString("title");
                if ("class".equals(from)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hs_course_from_point_center", true);
                    ProviderHub.openModule(activity, HsModule.COMMUNITY, from, bundle);
                } else {
                    ProviderHub.openModule(activity, HsModule.COMMUNITY, from);
                }
                break;
            case "/recommen/recommendedFollowDetailPage":
                // The screen is started from AppGlobals.getCurrentActivity2() instead of the
                // activity argument.
                IntroVipUserUI.start(AppGlobals.getCurrentActivity2());
                break;
            case "/pathTopic/allTopic":
                // The default of "" means the category code given to the browse params is never
                // null.
                String tagCode = extras.getString("categoryCode", "");
                ITopicProvider.BrowseParams browseParams = new ITopicProvider.BrowseParams();
                browseParams.setEnabled(false);
                browseParams.setCategoryCode(tagCode);
                ProviderHub.getTopicProvider().openTopicBrowse(activity, browseParams);
                break;
            case "/pathlive/liveDetail":
                String liveId = extras.getString("liveId");
                String fromLiveDetail = extras.getString("from");
                // The live id string is turned into a long by TextFormatUtils before the live room
                // opens from the current activity.
                ProviderHub.getLiveProvider().openLiveRoom(AppGlobals.getCurrentActivity2(), TextFormatUtils.parseLongOrZero(liveId), fromLiveDetail);
                break;
            case "/topic/discussionDetailPage":
                TopicBean topic = new TopicBean();
                // Only the title is copied into the topic; the tag is chosen separately below.
                topic.title = extras.getString("topicTitle");
                ITopicProvider.TopicParamsBean params = new ITopicProvider.TopicParamsBean();
                // The tag comes from key_track_from first, then from "from", and otherwise is
                // empty. For example, {from:"10"} gives the fixed label, {from:"3"} gives "3", and
                // {key_track_from:"x", from:"10"} gives "x".
                if (extras.containsKey("key_track_from")) {
                    params.setTag(extras.getString("key_track_from"));
                } else if (extras.containsKey("from")) {
                    String from2 = extras.getString("from");
                    if ("10".equals(from2)) {
                        from2 = "feed流内容详情页";
                    }
                    params.setTag(from2);
                } else {
                    params.setTag("");
                }
                params.setData(topic);
                ProviderHub.getTopicProvider().openTopicWithParams(activity, params);
                break;
            case "/course/course_detail":
                Intent intent = new Intent(activity, CourseDetailUI.class);
                // containsKey is checked rather than the value, so a key that is present but holds
                // null still wins over the fallback key. For example, last_course_id takes
                // precedence over courseId, and last_lesson_id over courseItemId.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras.containsKey("last_course_id")) {
                    intent.putExtra("last_course_id", extras.getString("last_course_id"));
                } else {
                    intent.putExtra("last_course_id", extras.getString("courseId"));
                }
                if (extras.containsKey("last_lesson_id")) {
                    intent.putExtra("last_lesson_id", extras.getString("last_lesson_id"));
                } else {
                    intent.putExtra("last_lesson_id", extras.getString("courseItemId"));
                }
                AppGlobals.getCurrentActivity2().startActivity(intent);
                break;
            case "/pathComment/commentList":
                // These locals are final because the anonymous callback below captures them.
                final String commentId = extras.getString("commentId");
                final String statusId = extras.getString("statusId");
                final String type = extras.getString("type");
                final String commentType = extras.getString("commentType");
                // Only type "1" fetches the single comment asynchronously; a null or any other
                // type opens the full comment list and logs a tracking event.
                if (type != null && type.equals("1")) {
                    ForumApi.loadCommentById(commentId, new ResponseCallback<Comment>(true) {

                        @Override
                        public void onResult(final Comment data) {
                            // A null comment opens nothing. Otherwise statusId is written into
                            // shareUserId, and for commentType "4" also into textLiveId, before
                            // the details screen starts.
                            if (data != null) {
                                data.shareUserId = statusId;
                                if (commentType != null && commentType.equals("4")) {
                                    data.textLiveId = statusId;
                                }
                                CommentDetailsUI.start(activity, data, commentType);
                            }
                        }
                    });
                } else {
                    // The comment list fragment is hosted in CommonActivity, using arguments built
                    // from the status id and commentType.
                    Bundle bundle = CommentFragment.config(statusId, true, commentType);
                    new CommonActivity.ActivityBuilder()
                            .setBundle(bundle)
                            .setTargetClass(AllCommentFragment.class)
                            .start3(activity);
                    EventTracker2.logEventArgs("NewsDetail_MoreComment ", "资讯详情页-查看全部评论", new String[][]{{"ArticleiID", statusId}});
                }
                break;
            case "/finance/financeCalendar":
                // The news module opens first, so any failure in the block below only skips
                // posting the event; the screen is already shown.
                ProviderHub.openModule(activity, HsModule.NEWS, "calendar");
                try {
                    String tab = extras == null ? null : extras.getString("type");
                    int tabIndex = 0;
                    if (tab != null && tab.length() != 0) {
                        // A non-numeric type throws NumberFormatException, and the catch below
                        // then skips the event. An absent or empty type leaves tab index 0.
                        tabIndex = Integer.parseInt(tab);
                    }
                    String date = extras == null ? null : extras.getString("date");
                    String formatDate = toDashedDate(date);
                    RefreshEvent unreadMessage = new RefreshEvent(tabIndex, formatDate, true);
                    // The event is posted as sticky, so with EventBus a subscriber that registers
                    // after this call still receives the last event.
                    EventBus.getDefault().postSticky(unreadMessage);
                } catch (Exception e) {
                }
                break;
            case "/newshome/newsHomeTab":
                // The whole extras bundle goes to the news module with no target passed.
                ProviderHub.openModule(activity, HsModule.NEWS, null, extras);
                break;
            default:
                break;
        }
    }

    /**
     * yyyyMMdd 转为 yyyy-MM-dd，其他长度原样返回，null 返回空串
     */
    private static String toDashedDate(String date) {
        if (date != null && date.length() == 8) {
            // Only the length is checked, not the digits. For example, "12345678" becomes
            // "1234-56-78", "abcdefgh" becomes "abcd-ef-gh", and "123" is returned as "123".
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date == null ? "" : date;
    }



    @Override
    public CommunityApi getPostRepository() {
        // Each call returns a new anonymous adapter. Its methods map onto ForumApi calls that load
        // the current user, unread statuses, unread messages and the total unread count.
        return new CommunityApi() {

            @Override
            public void registerListener(callback.ResponseCallback callback) {
                ForumApi.loadCurrentUser(callback);
            }

            @Override
            public void sendRequest(String categoryId, String maxId, String sinceId, String count, callback.ResponseCallback callback) {
                // The paging values are passed to ForumApi as strings, exactly as received.
                ForumApi.loadStatusUnread(categoryId, maxId, sinceId, count, callback);
            }

            @Override
            public void startLogin(Context context, callback.ResponseCallback callback) {
                ForumApi.loadUnreadMessages(context, callback);
            }

            @Override
            public void setCountCallback(final ResultCallback<Integer> callback) {
                ForumApi.loadTotalUnread(AppGlobals.getContext(), new JsonResponseCallback<MessageUnread>() {
                    @Override
                    public void onResult(MessageUnread data) {
                        // A null response reports 0 to the caller; otherwise the nested count is
                        // passed on.
                        callback.onResult(data != null ? data.data.count : 0);
                    }
                });
            }
        };
    }

    @Override
    public void openFeed(Context context, String postFeed, boolean isBound, boolean isComments, int position) {
        // A feed JSON that parses to null returns without opening anything.
        Status status = JsonParser.parseObjectWithDefaults(postFeed, Status.class);
        if (status == null) return;
        FeedDetailsActivity.start(context, status, isBound, isComments, position);
    }

    @Override
    public FragmentCreator<DiscussTabFragment> getFragmentFactory() {
        return new FragmentCreator<DiscussTabFragment>() {

            // Returns null for any params, so fragments built through this factory get no
            // arguments from it.
            public Bundle createBundle(Object... params) {
                return null;
            }

            @Override
            public Class<DiscussTabFragment> getProviderClass() {
                return DiscussTabFragment.class;
            }
        };
    }

    @Override
    public void clearPostCache() {
        // Only the praise dialog's popup check runs here; ObjectCache is not touched.
        PraiseDialog.INSTANCE.checkPopup();
    }

    @Override
    public void openEditor(Activity activity, String topicTitle, String eid) {
        WeiboLauncher.postIdeaWithTopic(activity, topicTitle, eid);
    }

    @Override
    public void openMyCommunity(Activity activity, Bundle extras) {
        WeiboLauncher.openPostForResult(activity, extras);
    }

    @Override
    public void fetchPost(String topicId, ResultCallback<PostCallbackBean> postCommentCallback) {
        // The method reference adapts the caller's ResultCallback to the callback type the
        // launcher expects.
        WeiboLauncher.sendPostRequest(topicId, postCommentCallback::onResult);
    }

    @Override
    public void openProfile(Activity activity, String uid, String nickName) {
        WeiboLauncher.openUserContentById(activity, uid, nickName);
    }

    @Override
    public RouteTarget<MentionSearchFragment> getPostAdapter() {
        RouteTarget<MentionSearchFragment> mentionSearchFragmentRouteTarget = new RouteTarget<MentionSearchFragment>()
        {

            @Override
            public Class<MentionSearchFragment> getTargetClass() {
                return MentionSearchFragment.class;
            }

            @Override
            public Bundle createBundle(Object... params) {
                // Callers must pass a Boolean and then an Integer. Fewer than two params throws
                // ArrayIndexOutOfBoundsException, and params of other types throw
                // ClassCastException.
                return MentionSearchFragment.configArgs((Boolean) params[0], (Integer) params[1]);
            }
        };
        return mentionSearchFragmentRouteTarget;
    }


    @Override
    public BeanDescriptor getCommunityService() {
        return new BeanDescriptor() {
            @Override
            public Class<?> getBeanClass() {
                return EachMessageUI.class;
            }

            @Override
            public void setFieldNames(List<String> names) {
                // The shared RefreshSettings singleton is reset: the given names become pending,
                // the selected and hidden lists are replaced with new empty lists, and
                // auto-refresh is turned off.
                RefreshSettings settings = RefreshSettings.getInstance();
                settings.setPendingKeys(names);
                settings.setSelectedKeys(new ArrayList<String>());
                settings.setHiddenKeys(new ArrayList<String>());
                settings.setAutoRefresh(false);
            }

            @Override
            public int getCount() {
                // Returns the numeric value of the discuss-status mode, not a count of anything.
                return WeiboMode.MODE_DISCUSS_STATUS.getValue();
            }

        };
    }

    @Override
    public CommnuitySearchFragment createPostFragment(boolean isSelected, int categoryId) {
        return CommnuitySearchFragment.newInstance(isSelected, categoryId);
    }

    @Override
    public void openTag(Context context, String tag) {
        FeedDetailsActivity.start(context, tag);
    }


    @Override
    public void openNotification(Context context, int index, String postUrl, boolean isOringin) {
        // A one-picture Status is built in which the thumbnail and the original both point at
        // postUrl, so the detail screen shows that single image.
        Status status = new Status();
        List<Status.PicUrlsBean> list = new ArrayList<>();
        Status.PicUrlsBean bean = new Status.PicUrlsBean();
        bean.thumbnail_pic = postUrl;
        bean.original_pic = postUrl;
        list.add(bean);
        status.picUrls = list;
        ImageDetailsUI.start(context, status, index, isOringin);
    }

    @Override
    public void saveSetting(String postUrl, String postText) {
        // The url and text are forwarded to the sensor manager's postsAmount; nothing is saved
        // here.
        CommunitySensorManager.INSTANCE.postsAmount(postUrl, postText);
    }

    /**
     * Does nothing; the provider has no fields to set up.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public <ObjectType> ObjectType getService(String key) {
        // The cast is unchecked, so a stored value of another type surfaces as a
        // ClassCastException where the caller assigns the result. A key never stored gives
        // whatever ObjectCache.load returns for it.
        return (ObjectType) ObjectCache.load(key);
    }

    @Override
    public void openCommunityHome(Activity activity, Bundle extras) {
        // The extras bundle is passed as-is to the ETF tab screen's start overload, unlike the
        // hot_etf route, which unpacks single keys.
        CommunityETFTabFragment.start(activity, extras);
    }
}
