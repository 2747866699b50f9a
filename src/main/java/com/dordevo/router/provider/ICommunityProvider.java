/*
 * Declares the community module's entry points for other modules to call. It has getters for its
 * services and fragment factories, navigation methods that each start from a caller's Activity,
 * Context or Fragment, and fragment creators. It also clears caches and the session. It extends
 * IModuleProvider, so an implementation is an ARouter IProvider that also takes attach and
 * getWebToNative. Several lookups are marked @Nullable, so callers must check their results before
 * use.
 */
package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.router.constant.CommunityClass;
import com.dordevo.router.provider.post.PostCallbackBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import java.util.ArrayList;

import callback.ResultCallback;
import app.weibo.view.BeanDescriptor;
import app.weibo.view.CommunityApi;
import creator.FragmentCreator;
import app.router2.RouteTarget;

public interface ICommunityProvider extends IModuleProvider {
    BeanDescriptor getCommunityService();

    FragmentCreator<? extends Fragment> getFragmentFactory();

    CommunityApi getPostRepository();

    RouteTarget<? extends Fragment> getPostAdapter();

    void openCommunityHome(Activity activity, Bundle data);

    void openMyCommunity(Activity activity, Bundle bundle);

    void openPage(Activity activity, String type, String code);

    void openShareLink(Context context, String url, String title);

    void openProfile(Activity activity, String userId, String source);

    /**
     * Takes the fragment to start from and a request code, in the manner of
     * startActivityForResult, with pos indexing into images.
     */
    void openImagePreview(Fragment fragment, int pos, ArrayList<ImageInfo> images, int requestCode);

    void requestPermissions(Activity activity, String permission, int requestCode, int[] grantResult);

    void openRatingPage(Context context, String url, float rate);

    void openImageSelector(Fragment fragment, int requestCode, ArrayList<ImageInfo> selectImage);

    void openEditor(Activity activity, String type, String code);

    void openTopicDetail(Context context, String topicId, String topicName);

    void openCategory(Activity activity, int pos);

    void sharePost(Activity activity, ShareHstInfo shareInfo);

    void openPostEditor(Context context, Object url, boolean isSource, int targetId, int requestCode);

    void openTag(Context context, String tag);

    void openGroupPage(Context context, String groupId);

    Fragment createPostFragment(boolean fromWeChat, int commentType);

    void openPostDetail(Context context, long postId, String webUrl);

    void openStatusDetailById(Context context, String statusId);

    void openFeed(Context context, String pid, boolean goFeed, boolean isWeb, int lastPostTime);

    void openSearch(Context ctx, String keyword);

    void openCommunityWithArgs(Activity activity, String uri, Bundle data);

    void openPageWithArgs(Context ctx, String path, Bundle data);

    void openNotification(Context ctx, int notifyType, String title, boolean inModule);

    ISearchHotTopics getSearchHotTopics(Fragment parent);

    @Nullable
    Fragment createFragment(CommunityClass clz, Bundle bundle);

    /**
     * Both class lookups may return null, and their types are exactly Class<Fragment> and
     * Class<Activity>, so an implementation returning a subclass's Class needs an unchecked cast.
     */
    @Nullable
    Class<Fragment> getFragmentClass(CommunityClass clz);

    @Nullable
    Class<Activity> getActivityClass(CommunityClass clz);

    void openUserProfile(Context ctx, boolean sync, ForumUser user);

    void saveSetting(String present, String groupName);

    void shareGuess(Context context, WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean shareBean);

    /**
     * Takes the owner as a plain Object, so the compiler checks nothing about it; the result may
     * be null, so callers check before calling refresh or setActive.
     */
    @Nullable
    RefreshableRecycler wrapRecyclerView(Object self);

    void dispatchEvent(Activity activity, Object event);

    void openFollowList(Activity context, String secTalkKey);

    void openMyPosts(Context context);

    void clearSession();

    void cacheUserInfo(String uid, String cacheName);

    void clearPostCache();

    Fragment createUserFragment(String uid);

    /**
     * Hands its PostCallbackBean to the callback instead of returning it.
     */
    void fetchPost(String postId, ResultCallback<PostCallbackBean> id);

    <T> T getService(String name);

    void openUserPage(Context context, String url);

    /**
     * Handle returned by wrapRecyclerView: it exposes the wrapped RecyclerView together with a
     * refresh call and an active flag the host can toggle.
     */
    interface RefreshableRecycler {
        void refresh();

        void setActive(boolean active);

        RecyclerView getRecyclerView();
    }
}
