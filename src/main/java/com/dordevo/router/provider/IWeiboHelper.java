/*
 * Declares the weibo module's entry points: navigation to profiles, posts, topics, images and
 * settings, and fetches that report counts, users or list results through callback.ResultCallback.
 * It also has helpers that build text and labels and parse time values. It extends IProvider
 * directly, so it lacks the attach and getWebToNative that IModuleProvider adds.
 */
package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.weibo.api.bean.WeiboUserBean;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import java.util.List;

import callback.ResultCallback;

/**
 * 微博模块提供的方法
 */
public interface IWeiboHelper extends IProvider {


    void openWeiboProfile(Context ctx, boolean currentUser, ForumUser forumUser);

    void openWeiboImages(Activity activity, List<ImageInfo> imageInfoS, int position);

    void fetchWeiboCount(Context ctx, boolean cid, ResultCallback<Integer> block);

    void openWeiboPost(Activity activity, String title);

    void openWeiboComment(Activity activity, String referId, boolean viewStyle);

    void sendWeiboStatus(boolean seperator, String key, String data);


    /**
     * Takes the event as a plain Object, like ICommunityProvider.dispatchEvent, so the type check
     * falls to the implementation.
     */
    void dispatchWeiboEvent(Activity ctx, Object e);
    void setWeiboRefresh(Activity activity,boolean key);

    void openWeiboPage(Activity activity, int index);

    void openWeiboUser(Context context, String userId);

    /**
     * Takes both an Activity and a Context; the WeiboUserBean comes back through the callback
     * instead of as a return value.
     */
    void fetchWeiboUser(Activity activity, Context ctx, boolean deviceWidth, boolean isSelf, ResultCallback<WeiboUserBean> block);

    void bindWeiboView(View root);

    /**
     * Returns a CharSequence rather than a String, so the result can carry spans such as bold
     * styling.
     */
    CharSequence buildWeiboText(Context ctx, String type, boolean boldUI);

    void openWeiboTopic(Context context, String tag);

    void previewWeiboImages(Activity activity, List<ImageInfo> images);

    void shareWeiboProfile(Context ctx, boolean showCompoundBtn, ForumUser user);

    void setWeiboVisibility(Context ctx, boolean value, boolean close);

    void openWeiboSettings(Context ctx);

    long parseWeiboTime(CharSequence v);

    void openWeiboLink(Context ctx, String messages, String radius);

    String getWeiboLabel(int type);

    void openWeiboEditor(Activity activity);

    String getWeiboTitle(Context ctx, int textSize);

    String getWeiboString(Context ctx, int content_score);

    String getWeiboCountText(int scoreType, Context ctx);

    void fetchWeiboList(Context ctx, String userId, boolean d, ResultCallback<Integer> block);

    void closeWeiboPage(Activity activity);

    String getShareText(ShareChannel shareChannel);

    void openShare(Activity activity, IBean bean);

    /**
     * Both this and pickImage report an Integer through the callback, and their first parameter,
     * though named activity, accepts any Context.
     */
    void checkLogin(Context activity, boolean show, ResultCallback<Integer> callback);

    void pickImage(Context activity, String title, boolean fromCamera, ResultCallback<Integer> callback);

    /** Opens the post editor with the stock attached (an idea about that stock). */
    void openPostIdea(Activity activity, StockBaseInfo stock);
}
