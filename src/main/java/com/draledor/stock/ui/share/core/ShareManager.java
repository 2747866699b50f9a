package com.draledor.stock.ui.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.draledor.base.app.BaseApp;
import com.draledor.stock.ui.share.entity.ChannelListenerPair;
import com.draledor.stock.ui.share.entity.ShareAppWrapper;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.ui.share.entity.ShareParams2;
import com.draledor.stock.ui.share.entity.ShareWebWrapper;

import share.ShareActionListener;
import share.ShareListener;

import app.share3.ShareClient;
import app.share3.ShareClientFactory;

/**
 * 第三方SDK初始化、获取、分享等操作管理单例
 */
public final class ShareManager {

    /**
     * Created on first getInstance(). The SDK is initialized in the constructor, so that first
     * call pays the init cost.
     */
    private static ShareManager instance;
    private static final ShareClient.Factory sdkFactory = new ShareClientFactory();
    /**
     * One ShareClient per manager, created from the shared factory.
     */
    private final ShareClient sdk = sdkFactory.create();

    /**
     * Initializes with the application context from BaseApp rather than an Activity, so the client
     * is not tied to any single screen.
     */
    private ShareManager() {
        sdk.init(BaseApp.getContext());
    }

    /**
     * 获取第三方SDK初始化对象
     */
    public static ShareClient getSdk() {
        return getInstance().sdk;
    }

    private static void shareInternal(Activity activity, ChannelListenerPair pair) {
        getInstance().sdk.removeAccount(activity, pair);
    }

    /**
     * 根据二级分享平台的ShareType唯一标识符进行分享
     *
     * @param shareChannel 第三方分享平台的父类
     * @param listener     分享监听
     */
    public static void share(Activity activity, ShareChannel shareChannel, ShareListener listener) {
        // A null channel returns silently, and the listener is never called.
        if (shareChannel == null) {
            return;
        }
        ChannelListenerPair pair = new ChannelListenerPair(shareChannel, listener);
        shareInternal(activity, pair);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a manager and initializing the SDK twice.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }

        return instance;
    }

    private static void shareInternalWithResult(Activity activity, ChannelListenerPair pair) {
        getInstance().sdk.authorize(activity, pair);
    }

    /**
     * 调起第三方登录，并返回结果
     *
     * @param shareChannel 第三方分享平台的父类
     * @param listener     分享监听
     */
    public static void shareWithResult(Activity activity, ShareChannel shareChannel, ShareListener listener) {
        if (shareChannel == null) {
            return;
        }
        ChannelListenerPair pair = new ChannelListenerPair(shareChannel, listener);
        shareInternalWithResult(activity, pair);
    }

    /**
     * Null gives false. DORDEVO and MORE always give true without asking the SDK; every other
     * channel is decided by isClientValid.
     */
    public static boolean isChannelAvailable(Activity activity, ShareChannel shareChannel) {
        if (shareChannel == null) {
            return false;
        }

        if (shareChannel == ShareChannel.DORDEVO) {
            return true;
        }

        if (shareChannel == ShareChannel.MORE) {
            return true;
        }

        return getInstance().sdk.isClientValid(activity, shareChannel);
    }

    /**
     * 根据分享参数进行分享
     *
     * @param activity 分享窗口句柄
     * @param params   分享内容
     */
    public static void share(Activity activity, ShareParams2 params) {
        // No null check here: params go straight to the client, and every builder-based overload
        // routes through this method.
        getInstance().sdk.share(activity, params);
    }

    /**
     * 分享图片
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param bitmap       要分享的图片
     */
    public static void shareImage(Activity activity, ShareChannel shareChannel, Bitmap bitmap) {
        if(shareChannel == null) {
            return;
        }
        shareImageWithCallback(activity, shareChannel, bitmap, null, null);
    }

    /**
     * 分享图片和文字
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param bitmap       要分享的图片
     * @param content      要分享的文本
     */
    public static void shareImageWithText(Activity activity, ShareChannel shareChannel, Bitmap bitmap, String content) {
        if(shareChannel == null) {
            return;
        }
        shareImageWithCallback(activity, shareChannel, bitmap, content, null);
    }

    /**
     * 分享图片和文字
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param bitmap       要分享的图片
     * @param content      要分享的文本
     * @param listener     分享监听
     */
    public static void shareImageWithCallback(Activity activity, ShareChannel shareChannel, Bitmap bitmap, String content, ShareActionListener listener) {
        // This has no channel check of its own; shareImageRequest does the null check. The
        // ShareContent wrapper is built before that check runs.
        shareImageRequest(activity, shareChannel, new ShareContent(bitmap), content, listener);
    }

    public static void shareImageRequest(Activity activity, ShareChannel shareChannel, ShareContent image, String content, ShareActionListener listener) {
        if(shareChannel == null) {
            return;
        }
        ShareParams2.ShareParamsBuilder params = new ShareParams2.ShareParamsBuilder();
        params.setShareChannel(shareChannel).setImageWrapper(image).setActionListener(listener);
        // Null or empty content leaves the text unset rather than setting an empty string.
        if (!TextUtils.isEmpty(content)) {
            params.setText(content);
        }
        share(activity, params.build());
    }

    /**
     * 分享一串文字
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param content      分享内容
     */
    public static void shareText(Activity activity, ShareChannel shareChannel, String content) {
        if(shareChannel == null) {
            return;
        }
        // Unlike the image path, content is passed as-is even when null or empty.
        share(activity, new ShareParams2.ShareParamsBuilder().setShareChannel(shareChannel).setText(content).build());
    }

    /**
     * 分享一串文字
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param content      分享内容
     * @param listener     分享监听
     */
    public static void shareTextWithCallback(Activity activity, ShareChannel shareChannel, String content, ShareActionListener listener) {
        if(shareChannel == null) {
            return;
        }
        share(activity, new ShareParams2.ShareParamsBuilder().setShareChannel(shareChannel).setText(content).setActionListener(listener).build());
    }

    /**
     * 分享APP
     *
     * @param activity            分享窗口句柄
     * @param shareChannel        第三方分享平台的父类
     * @param content             分享内容
     * @param appIcon             APPicon
     * @param packName            APP包名
     * @param appName             APP名称
     */
    public static void shareContent(Activity activity, ShareChannel shareChannel, String content, ShareContent appIcon, String packName, String appName, String shareDownInitiative, String shareDown) {
        if(shareChannel == null) {
            return;
        }
        shareContentWithCallback(activity, shareChannel, content, appIcon, packName, appName, shareDownInitiative, shareDown, null);
    }

    /**
     * 分享APP
     *
     * @param activity            分享窗口句柄
     * @param shareChannel        第三方分享平台的父类
     * @param content             分享内容
     * @param appIcon             APPicon
     * @param packName            APP包名
     * @param appName             APP名称
     * @param listener            分享监听
     */
    public static void shareContentWithCallback(Activity activity, ShareChannel shareChannel, String content, ShareContent appIcon, String packName, String appName, String shareDownInitiative, String shareDown, ShareActionListener listener) {
        if(shareChannel == null) {
            return;
        }
        ShareParams2.ShareParamsBuilder params = new ShareParams2.ShareParamsBuilder();
        // All app fields go into a single ShareAppWrapper. The listener may be null.
        params.setShareChannel(shareChannel).setAppWrapper(new ShareAppWrapper(content, appIcon, packName, appName, shareDownInitiative, shareDown)).setActionListener(listener);
        share(activity, params.build());
    }

    /**
     * 分享一个网络地址和图片
     *
     * @param activity     分享窗口句柄
     * @param shareChannel 第三方分享平台的父类
     * @param shareIcon    分享的图标
     * @param url          分享的URL地址
     * @param title        分享的标题
     * @param content      分享的内容
     */
    public static void shareBitmapLink(Activity activity, ShareChannel shareChannel, Bitmap shareIcon, String url, String title, String content) {
        // The ShareContent wrapper is built before shareBitmapLinkRequest returns on a null
        // channel.
        shareBitmapLinkRequest(activity, shareChannel, new ShareContent(shareIcon), url, title, content, null);
    }

    public static void shareBitmapLinkRequest(Activity activity, ShareChannel shareChannel, ShareContent shareIcon, String url, String title, String content, ShareActionListener listener) {
        if(shareChannel == null) {
            return;
        }
        ShareParams2.ShareParamsBuilder params = new ShareParams2.ShareParamsBuilder();
        // url, title, icon and content are wrapped together as one web share. The listener may be
        // null.
        params.setShareChannel(shareChannel).setWebWrapper(new ShareWebWrapper(url, title, shareIcon, content)).setActionListener(listener);
        share(activity, params.build());
    }
}
