/*
 * Turns the app's share and login requests into ShareSDK platform calls, with the system share
 * sheet as an alternative route. share first offers the request to shareNative; for the MORE and
 * FACEBOOK channels that path handles it through SystemShare and share stops there. Otherwise
 * getPlatform maps the channel to a ShareSDK platform, buildShareParams turns text, image, web
 * page or app content into Platform.ShareParams, and outcomes are posted to the caller's listener
 * through HandlerUtil. authorize and removeAccount use the same channel mapping, and ShareCallback
 * turns a platform's stored account data into ShareTexts. Bitmaps are saved as JPEG under one
 * fixed name in the share cache directory, so each save overwrites the one before.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share.R;
import com.draledor.base.app.BaseApp;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.ui.share.entity.ChannelListenerPair;
import com.draledor.stock.ui.share.entity.ShareAppWrapper;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.ui.share.entity.ShareContentType;
import com.draledor.stock.ui.share.entity.ShareParams2;
import com.draledor.stock.ui.share.entity.ShareTexts;
import com.draledor.stock.ui.share.entity.ShareWebWrapper;
import com.mob.MobSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.bitmap.BitmapUtils;
import share.ShareActionListener;
import share.ShareListener;
import handler.HandlerUtil;
import app.log.Logger;
import app.providers.ProvidersFacade;
import app.systemshare.SystemShare;

@Instrumented
public class MobShareClient implements ShareClient {
    @Override
    public void removeAccount(Activity activity, ChannelListenerPair callbackPair) {
        ShareChannel shareChannel = callbackPair.getChannel();
        Platform platform = getPlatform(shareChannel);
        // Facebook 特殊处理
        if (platform != null && shareChannel != ShareChannel.FACEBOOK) {
            platform.removeAccount(true);
        }
    }

    @Override
    public void authorize(Activity activity, ChannelListenerPair channelPair) {
        Platform platform = getPlatform(channelPair.getChannel());
        if (platform != null) {
            // The listener is set before showUser so the result reaches ShareCallback.
            platform.setPlatformActionListener(new ShareCallback(channelPair));
            platform.SSOSetting(false);
            // showUser(null) asks the platform for the current user's details; success, error or
            // cancel comes back through ShareCallback.
            platform.showUser(null);
        }
    }

    @Override
    public void share(Activity activity, ShareParams2 shareParams) {
        // When the native path takes the request, no ShareSDK listener is set and nothing further
        // happens here.
        if (shareNative(activity, shareParams)) return;
        // 准备数据
        ShareChannel channel = shareParams.shareChannel;
        ShareActionListener actionListener = shareParams.actionListener;
        Platform platform = getPlatform(channel);
        // Both are required; if either is missing, the share is skipped and only a log line is
        // written.
        if (platform != null && actionListener != null) {
            Platform.ShareParams pf_params = buildShareParams(activity, shareParams);
            removeQqText(platform, pf_params);
            // Each outcome is passed on through HandlerUtil.post rather than calling the listener
            // directly inside the SDK callback.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform p, int action, HashMap<String, Object> hashMap) {
                    HandlerUtil.post(() -> actionListener.onSuccess(channel));
                }

                @Override
                public void onError(Platform p, int action, Throwable throwable) {
                    HandlerUtil.post(() -> actionListener.onError(channel, throwable));
                }

                @Override
                public void onCancel(Platform p, int action) {
                    HandlerUtil.post(() -> actionListener.onCancel(channel));
                }
            });
            platform.share(pf_params);
        } else {
            Logger.error("MobShareAPI", "Platform not found " + actionListener);
        }
    }

    /**
     * QQ 图片分享时移除文字
     */
    private void removeQqText(Platform platform, Platform.ShareParams pf_params) {
        // Share type 2 is the image code set by buildShareParams.
        if (platform instanceof QQ && pf_params.getShareType() == 2) {
            // Removes the "text" entry from the map returned by toMap.
            pf_params.toMap().remove("text");
        }
    }

    @Override
    public String getAppId(ShareChannel shareChannel) {
        Platform platform = getPlatform(shareChannel);
        if (platform != null) {
            // Reads the "AppId" developer setting configured for the platform.
            return platform.getDevinfo("AppId");
        }
        return null;
    }

    @Override
    public boolean isClientValid(Activity activity, ShareChannel shareChannel) {
        Platform platform = getPlatform(shareChannel);
        // Channels with no platform mapping, such as MORE, always report false.
        return platform != null && platform.isClientValid();
    }

    @Override
    public void init(Context context) {
        // With a null context, MobSDK is not initialized.
        if (context == null) {
            return;
        }
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Reports the privacy policy grant as accepted right after initialization.
        MobSDK.submitPolicyGrantResult(true, null);
    }

    public boolean shareNative(Activity context, ShareParams2 shareParams) {
        ShareChannel shareChannel = shareParams.shareChannel;
        // For these two channels the method returns true whenever shareTypes is non-empty, even if
        // only the toast is shown, so share never passes them on to ShareSDK. Web page takes
        // priority over image, and image over text, e.g. {SHARE_IMAGE, SHARE_TEXT} shares only the
        // image.
        if ((shareChannel == ShareChannel.MORE || shareChannel == ShareChannel.FACEBOOK)) {
            Set<ShareContentType> shareTypes = shareParams.shareTypes;
            if (shareTypes == null || shareTypes.size() == 0) return false;
            if (shareParams.shareTypes.contains(ShareContentType.SHARE_WEBPAGE)) {
                // Shares plain text made of the page title and URL on separate lines, with the app
                // name as the chooser title.
                SystemShare.Builder builder = new SystemShare.Builder(context).setContentType("text/plain").setTextContent(shareParams.webWrapper.getTitle() + "\n" + shareParams.webWrapper.getUrl()).setTitle(context.getString(R.string.app_name));
                builder.build().shareBySystem();
            } else if (shareParams.shareTypes.contains(ShareContentType.SHARE_IMAGE)) {
                SystemShare.Builder builder = new SystemShare.Builder(context).setContentType("image/*").setShareFileUri(getShareUri(shareParams)).setTitle(context.getString(R.string.app_name));
                builder.build().shareBySystem();
            } else if (shareParams.shareTypes.contains(ShareContentType.SHARE_TEXT)) {
                SystemShare.Builder builder = new SystemShare.Builder(context).setContentType("text/plain").setTextContent(shareParams.text).setTitle(context.getString(R.string.app_name));
                builder.build().shareBySystem();
            } else {
                ToastUtil.showShortText("该文件暂不支持原生分享");
            }
            return true;
        }
        return false;
    }

    /**
     * Gets a shareable Uri based on the content type. Type 1 uses the Uri as it is. Types 2 and 3
     * decode or take a bitmap and save it through createUriImage. Type 4 saves the about_logo
     * drawable. Type 5 wraps the file path in a FileProvider Uri. Any other type gives null.
     */
    private Uri getShareUri(ShareParams2 shareParams2) {
        ShareContent content = shareParams2.imageWrapper;
        if (content.getType() == 1) {
            return content.getUri();
        } else if (content.getType() == 2) {
            return createUriImage(BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), content.getResId())).getUri();
        } else if (content.getType() == 3) {
            ShareContent uriImage = createUriImage(content.getBitmap());
            return uriImage.getUri();
        } else if (content.getType() == 4) {
            return createUriImage(BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.about_logo)).getUri();
        } else if (content.getType() == 5) {
            File file = new File(content.getFilePath());
            // The file must sit inside a path that the FileProvider with this authority is set up
            // to serve, or getUriForFile throws.
            return FileProvider.getUriForFile(BaseApp.getContext(), ProvidersFacade.getConfig2().getFileProviderAuthority(), file);
        }
        return null;
    }

    /**
     * 创建 Mob 分享用的参数类
     *
     * @param activity    Activity
     * @param shareParams Mob 分享参数
     */
    private Platform.ShareParams buildShareParams(Activity activity, @NonNull ShareParams2 shareParams) {
        ShareChannel shareChannel = shareParams.shareChannel;
        // Each recognised content type adds one numeric code. A later type overwrites fields set
        // by an earlier one, e.g. SHARE_WEBPAGE's description replaces SHARE_TEXT's text when it
        // is iterated after it, so the result depends on the set's iteration order.
        Platform.ShareParams pf_params = createShareParams(shareParams);
        // 分享类型：1 文本，2 图片，4 网页，11 应用
        List<Integer> shareTypes = new ArrayList<>();

        for (ShareContentType shareType : shareParams.shareTypes) {
            switch (shareType) {
                case SHARE_TEXT:
                    pf_params.setText(shareParams.text);
                    shareTypes.add(1);
                    break;
                case SHARE_IMAGE:
                    setImage(shareChannel, shareParams.imageWrapper, pf_params);
                    shareTypes.add(2);
                    break;
                case SHARE_WEBPAGE:
                    ShareWebWrapper webWrapper = shareParams.webWrapper;
                    pf_params.setTitle(webWrapper.getTitle());
                    pf_params.setText(webWrapper.getDescription());
                    setUrl(shareChannel, pf_params, webWrapper.getUrl());
                    setImage(shareChannel, webWrapper.getIcon(), pf_params);
                    shareTypes.add(4);
                    break;
                case SHARE_APPS:
                    ShareAppWrapper appWrapper = shareParams.appWrapper;
                    // The app wrapper's fields are placed as they stand: package name as title,
                    // icon URL as text, name as URL, and below them download URL as the WeChat
                    // path and description as the WeChat user name.
                    pf_params.setTitle(appWrapper.getPackageName());
                    pf_params.setText(appWrapper.getIconUrl());
                    pf_params.setUrl(appWrapper.getName());

                    setImage(shareChannel, appWrapper.getIcon(), pf_params);
                    //微信
                    pf_params.setWxPath(appWrapper.getDownloadUrl());
                    pf_params.setWxUserName(appWrapper.getAppDescription());
                    shareTypes.add(11);
                    break;
                default://其他类型忽略
                    break;
            }
        }
        List<Integer> list = shareTypes;
        // Choosing the share type: a single code is used as it is; several codes that include 2
        // give 2; otherwise the first one is used, e.g. [1, 4] gives 1. An empty list leaves the
        // share type unset.
        if (!list.isEmpty()) {
            int type = list.get(0);
            if (list.size() == 1) {
                pf_params.setShareType(type);
            } else if (list.contains(2)) {
                //多类型分享中含图片时直接分享图片
                pf_params.setShareType(2);
            } else {
                pf_params.setShareType(type);
            }
        }

        return pf_params;
    }

    /**
     * 创建Platform用的ShareParams,url支持需要单独处理
     */
    private Platform.ShareParams createShareParams(@NonNull ShareParams2 shareParams) {
        Platform.ShareParams pf_params;
        // Facebook and Twitter get their platform-specific subclasses; every other channel uses
        // the base class.
        switch (shareParams.shareChannel) {
            case FACEBOOK:
                pf_params = new Facebook.ShareParams();
                break;
            case TWITTER:
                pf_params = new Twitter.ShareParams();
                break;
            default:
                pf_params = new Platform.ShareParams();
                break;
        }
        return pf_params;
    }

    /**
     * 处理链接，QQ平台用TitleUrl，
     * 如果不是QQ平台就用Url
     */
    private void setUrl(ShareChannel shareChannel, Platform.ShareParams pf_params, String url) {
        // On QQ the link goes into the title URL, and on other channels into the plain URL.
        if (shareChannel == ShareChannel.QQ) {
            pf_params.setTitleUrl(url);
        } else {
            pf_params.setUrl(url);
        }
    }

    /**
     * 处理图片转换，按类型设置到分享参数
     *
     * @param shareChannel
     * @param image        图片，为空时使用默认图标
     * @param pf_params
     */
    private void setImage(ShareChannel shareChannel, ShareContent image, Platform.ShareParams pf_params) {
        // With no image, the about_logo drawable is decoded and set as image data.
        if (image == null) {
            pf_params.setImageData(BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.about_logo));
            return;
        }
        //处理bitmap，保存图片
        if (image.getType() == 3) {
            Bitmap bitmap = image.getBitmap();
            if (bitmap == null) {
                return;
            } else {
                if (shouldUseUriImage(shareChannel)) {
                    image = createUriImage(bitmap);
                } else if (shouldSaveImageFile(shareChannel)) {
                    image = createFileImage(bitmap);
                }
            }
        }

        // 1: Uri，2: 资源 ID，3: Bitmap，4: 图片链接，5: 文件路径
        int type = image.getType();

        if (type == 1) {
            // The Uri string serves as both the image path and the FileProvider path.
            String path = image.getUri().toString();
            pf_params.setImagePath(path);
            pf_params.setImageFileProviderPath(path);
        } else if (type == 2) {
            pf_params.setImageData(BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), image.getResId()));
        } else if (type == 3) {
            pf_params.setImageData(image.getBitmap());
        } else if (type == 4) {
            // For type 4 the content's text holds the image URL.
            pf_params.setImageUrl(image.getText());
        } else if (type == 5) {
            pf_params.setImagePath(image.getFilePath());
        }
    }

    /**
     * 转换成PATH 类型，并且保存文件到缓存
     *
     * @param bitmap 位图文件
     */
    @NonNull
    private ShareContent createFileImage(@NonNull Bitmap bitmap) {
        // A fixed file name means each call overwrites the image saved before.
        File imageFile = new File(FileCacheUtils.getShareDir(), "hs_mob_share.jpg");
        BitmapUtils.saveAsJpeg(bitmap, imageFile);
        return new ShareContent(imageFile);
    }

    /**
     * 转换保存成 Uri 类型，并保存文件到缓存
     *
     * @param bitmap
     */
    @NonNull
    private ShareContent createUriImage(@NonNull Bitmap bitmap) {
        File imageFile = new File(FileCacheUtils.getShareDir(), "hs_mob_share.jpg");
        BitmapUtils.saveAsJpeg(bitmap, imageFile);
        // 转换下面要用到Uri
        Uri uri = FileProvider.getUriForFile(BaseApp.getContext(), ProvidersFacade.getConfig2().getFileProviderAuthority(), imageFile);
        return new ShareContent(uri);
    }

    /**
     * 推特、WhatsApp、QQ、微信、朋友圈、新浪微博需要保存成文件
     *
     * @param shareChannel
     */
    private static boolean shouldSaveImageFile(ShareChannel shareChannel) {
        Boolean twitterSupported = shareChannel == ShareChannel.TWITTER;
        Boolean whatsappSupported = shareChannel == ShareChannel.WHATSAPP;
        Boolean qqSupported = shareChannel == ShareChannel.QQ;
        Boolean wechatSupported = shareChannel == ShareChannel.WEIXIN;
        Boolean wechatMomentSupported = shareChannel == ShareChannel.WEIXIN_CIRCLE;
        Boolean weiboSupported = shareChannel == ShareChannel.SINA;
        // Exactly these six channels need the bitmap as a saved file.
        if (twitterSupported || whatsappSupported || qqSupported || wechatSupported || wechatMomentSupported || weiboSupported) {
            return true;
        }
        return false;
    }

    /**
     * 暂不使用 Uri 图片
     *
     * @param shareChannel
     */
    private static boolean shouldUseUriImage(ShareChannel shareChannel) {
        // Returns false for every channel, so setImage's Uri conversion never runs.
        return false;
    }

    private Platform getPlatform(@NonNull ShareChannel channel) {
        String platformName = null;
        // MORE and any other channel not listed leave platformName null, and the method returns
        // null.
        switch (channel) {
            case WEIXIN:
                platformName = Wechat.NAME;
                break;
            case WEIXIN_CIRCLE:
                platformName = WechatMoments.NAME;
                break;
            case QQ:
                platformName = QQ.NAME;
                break;
            case SINA:
                platformName = SinaWeibo.NAME;
                break;
            case FACEBOOK:
                platformName = Facebook.NAME;
                break;
            case TWITTER:
                platformName = Twitter.NAME;
                break;
            case WHATSAPP:
                platformName = WhatsApp.NAME;
                break;
        }
        return platformName == null ? null : ShareSDK.getPlatform(platformName);
    }

    /**
     * 分享/授权回调
     */
    private static class ShareCallback implements PlatformActionListener {
        final ShareListener callback;
        final ShareChannel channel;

        ShareCallback(ChannelListenerPair callbackPair) {
            this.callback = callbackPair.getListener();
            this.channel = callbackPair.getChannel();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> extras) {
            // Success is reported only when the platform has a db and its exported data parses
            // into a JSON object.
            PlatformDb db = platform.getDb();
            if (db != null) {
                JSONObject json = JSON.parseObject(db.exportData());
                if (json != null) {
                    // ShareAccount.create picks the JSON keys to read based on the platform's
                    // name.
                    ShareTexts texts = ShareAccount.create(platform, json, extras).toUserInfo();
                    HandlerUtil.post(() -> callback.onSuccess(channel, texts));
                }
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Stored authorization is cleared before the error is reported, except on Facebook.
            if (platform != null && channel != ShareChannel.FACEBOOK) {
                platform.removeAccount(true); // 移除授权信息
            }
            HandlerUtil.post(() -> callback.onError(channel, action, t));
        }

        @Override
        public void onCancel(Platform platform, int action) {
            HandlerUtil.post(() -> callback.onCancel(channel, action));
        }
    }

}
