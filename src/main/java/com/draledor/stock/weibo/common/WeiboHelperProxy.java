/*
 * Implements the router-facing IWeiboHelper interface by forwarding each call to static helpers
 * (WeiboLauncher, WeiboViewHelper, PointToast), to the community provider from ProviderHub, or to
 * a fresh MissionPointProvider. The class keeps no fields, so calls share no state and need no
 * particular order. The interface method name often differs from the helper it reaches, so a
 * change should follow the delegate, not the name. The three share-bridge methods at the end reuse
 * other methods of this class rather than calling helpers themselves.
 */
package com.draledor.stock.weibo.common;

import android.app.Activity;

import com.draledor.stock.bean.quotation.StockBaseInfo;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.provider.IWeiboHelper;
import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.WeiboUserBean;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import callback.ResultCallback;
import app.mission.PointToast;
import router.ProviderHub;
import app.weibo.view.MissionPointCallback;
import app.weibo.view.WeiboViewHelper;

import j$.util.Objects;

import java.util.List;

/**
 * ARouter registers this class under this path, and callers get it through the router, so the path
 * string must stay equal to the one used for the lookup.
 */
@Route(path = "/community/weibo_helper")
public final class WeiboHelperProxy implements IWeiboHelper {

    /**
     * Nothing is set up here, so every other method works even if init is never called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void openWeiboPost(Activity activity, String content) {
        WeiboLauncher.openUserContent(activity, content, false);
    }

    @Override
    public void openWeiboImages(Activity activity, List<ImageInfo> imageUrls, int position) {
        // A null list is dropped silently and nothing opens; an empty list is still passed on to
        // the launcher.
        if (imageUrls != null) {
            WeiboLauncher.pickImagesWithLimit(activity, imageUrls,position);
        }
    }

    @Override
    public void openWeiboComment(Activity activity, String bottomNavBar, boolean needNext) {
        // Reaches the same launcher call as openWeiboPost, but forwards needNext where
        // openWeiboPost always passes false.
        WeiboLauncher.openUserContent(activity, bottomNavBar, needNext);
    }

    @Override
    public void fetchWeiboUser(Activity activity, Context context,
                               boolean needAgainLogin,
                               boolean record,
                               ResultCallback<WeiboUserBean> resultCallback) {
        // The method reference reads resultCallback when it is built, so a null callback throws
        // NullPointerException here, before any user lookup starts.
        WeiboLauncher.fetchUserInfo(activity, context, needAgainLogin, record, resultCallback::onResult);
    }

    @Override
    public void sendWeiboStatus(boolean isShowRedPacket, String tips, String bonusFrom) {
        PointToast.showPointToast(isShowRedPacket, tips, bonusFrom);
    }

    @Override
    public CharSequence buildWeiboText(Context context, String authorAvatar, boolean isTargetUserSelf) {
        return WeiboViewHelper.buildSpecialColumnTitle(context, authorAvatar, isTargetUserSelf);
    }

    @Override
    public void openWeiboLink(Context context, String from, String text) {
        PointToast.showSignInToast(context, from,text);
    }

    @Override
    public void openWeiboPage(Activity activity, int position) {
        WeiboLauncher.launchPostEditorForResult(activity, position);
    }

    @Override
    public void openWeiboTopic(Context context, String title) {
        WeiboLauncher.openMyWeiboTab(context, title);
    }

    @Override
    public void openWeiboEditor(Activity activity) {
        WeiboLauncher.openMention(activity);
    }

    @Override
    public void openWeiboUser(Context context, String id) {
        WeiboLauncher.openFeedDetails(context, id);
    }

    @Override
    public void setWeiboVisibility(Context context, boolean hasUserActed, boolean isShow) {
        // Despite the setter name, this opens the user's own weibo page, passing both flags
        // through unchanged.
        WeiboLauncher.openMyWeiboWithGuide(context, hasUserActed, isShow);
    }

    @Override
    public void openWeiboProfile(Context context, boolean hasUserActed, ForumUser userInfo) {
        WeiboLauncher.openAttentionList(context, hasUserActed, userInfo);
    }

    @Override
    public void dispatchWeiboEvent(Activity activity, Object data) {
        // The community provider is fetched from ProviderHub on every call instead of being
        // cached, and activity and data reach it unchanged.
        ProviderHub.getCommunityProvider().dispatchEvent(activity,data);
    }

    @Override
    public String getWeiboTitle(Context context, int count) {
        return WeiboViewHelper.formatTenThousandCount(context, count);
    }

    @Override
    public void fetchWeiboCount(Context context, boolean isAutoPublish, ResultCallback<Integer> resultCallback) {
        // Each call builds its own provider, so no point request is shared or reused between
        // calls.
        MissionPointProvider provider = new MissionPointProvider(context);
        // Checked before the request is sent, so a null callback fails at once instead of later
        // inside the point callback.
        Objects.requireNonNull(resultCallback);
        // The point arrives as an Object and is cast to Integer; any other type would throw
        // ClassCastException inside the callback.
        provider.getMissionPoint("point_type_share", isAutoPublish, new MissionPointCallback(point -> resultCallback.onResult((Integer) point)));

    }

    @Override
    public void setWeiboRefresh(Activity activity, boolean boo) {
        WeiboLauncher.fetchCurrentUser(activity, boo);
    }

    @Override
    public void fetchWeiboList(Context context, String type, boolean fromShare, ResultCallback<Integer> resultCallback) {
        MissionPointProvider provider = new MissionPointProvider(context);
        // When fromShare is true, the overload without a callback is used, so resultCallback is
        // ignored and may be null; only the other branch requires it.
        if (fromShare) {
            provider.getMissionPointById(type, true);
        } else {
            Objects.requireNonNull(resultCallback);
            provider.getMissionPointById(type, new MissionPointCallback(point -> resultCallback.onResult((Integer) point)));
        }
    }

    @Override
    public String getShareText(ShareChannel shareChannel) {
        return WeiboViewHelper.getSharePlatformName(shareChannel);
    }

    @Override
    public long parseWeiboTime(CharSequence desc) {
        return WeiboViewHelper.getDisplayLength(desc);
    }

    @Override
    public String getWeiboLabel(int position) {
        return WeiboViewHelper.getModePageName(position);
    }

    @Override
    public void closeWeiboPage(Activity activity) {
        WeiboLauncher.launchPostEditor(activity);
    }

    @Override
    public String getWeiboCountText(int targetId, Context context) {

        // The arguments go on in the same order (targetId, then context) that
        // WeiboLauncher.formatCount takes.
        return WeiboLauncher.formatCount(targetId, context);
    }

    @Override
    public void shareWeiboProfile(Context context, boolean userSelf, ForumUser userInfo) {
        WeiboLauncher.openFansList(context, userSelf, userInfo);
    }

    @Override
    public void previewWeiboImages(Activity activity, List<ImageInfo> imageUrls) {
        // Like openWeiboImages, a null list opens nothing, but here no start position is
        // forwarded.
        if (imageUrls != null) {
            WeiboLauncher.pickImages(activity, imageUrls);
        }
    }

    @Override
    public void openWeiboSettings(Context context) {
        WeiboLauncher.openMyWeibo(context);
    }

    @Override
    public void bindWeiboView(View view) {
        WeiboViewHelper.animateShowView(view);
    }

    @Override
    public String getWeiboString(Context context, int keyId) {
        return WeiboViewHelper.formatCount(context, keyId);
    }

    /** The share bridge's name for dispatchWeiboEvent (a ShareHstInfo opens the post editor with it). */
    @Override
    public void openShare(Activity activity, IBean bean) {
        // Bean goes on as the untyped data object, so dispatchWeiboEvent applies no check to its
        // type.
        dispatchWeiboEvent(activity, bean);
    }

    /** The share bridge's name for fetchWeiboCount. */
    @Override
    public void checkLogin(Context context, boolean show, ResultCallback<Integer> callback) {
        // The show flag takes the place of isAutoPublish, so the request goes out under the same
        // "point_type_share" type.
        fetchWeiboCount(context, show, callback);
    }

    /** The share bridge's name for fetchWeiboList. */
    @Override
    public void pickImage(Context context, String type, boolean fromShare, ResultCallback<Integer> callback) {
        // Keeps fetchWeiboList's rule: the callback may be null only when fromShare is true.
        fetchWeiboList(context, type, fromShare, callback);
    }

    @Override
    public void openPostIdea(Activity activity, StockBaseInfo stock) {
        // Only the activity and stock come from the caller; the remaining four postIdea arguments
        // are fixed at null, false, null and an empty string on every call.
        WeiboLauncher.postIdea(activity, stock, null, false, null, "");
    }
}
