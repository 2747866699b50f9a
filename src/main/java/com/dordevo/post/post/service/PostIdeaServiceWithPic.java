/*
 * Uploads a picture post in the background. onStartCommand reads the post bean from the intent,
 * uploadAllPics compresses the selected images, and each compressed file goes through uploadPic on
 * its own. When the count of stored results reaches the number of selected images, postIdea
 * submits the post with the picture ids joined in index order. uploadedPics, imageFiles and
 * retryCount are shared by all image uploads. Results are shown as notifications when
 * WeiboConfig.imageLoaded is set, and otherwise are posted on EventBus as PostIdeaResult or
 * Status.
 */
package com.dordevo.post.post.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.bean.WeiboBuildBean;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.PostIdeaResult;
import com.dordevo.platformcomm.platform.bean.PostImgResultBean;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.WeiboPostBean;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.post.R;
import com.dordevo.post.net.WeiboApi;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.luban.CompressListener;
import com.draledor.luban.ImageCompressor;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.quotes.AppConfig;
import app.log.Logger;
import app.network.ResponseCallback;
import net.valnelor.JsonResponseCallback;
import handler.HandlerUtil;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文微博
 */
@Instrumented
public class PostIdeaServiceWithPic extends Service {
    /**
     * Set in onStartCommand and read by the upload callbacks and postIdea, so it must be assigned
     * before any upload starts.
     */
    private WeiboBuildBean buildBean;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final long MAX_POST_SINGLE_IMAGE_SIZE  = 5 * 1024 * 1024;


    /**
     * Maps picIdPrefix plus the image index to its upload result, for example "post_img_id_2" for
     * the third file; buildPicIdList rebuilds the keys in this form.
     */
    private final ConcurrentHashMap<String, PostImgResultBean> uploadedPics = new ConcurrentHashMap<>();
    private String missionPointId;
    private final String picIdPrefix = "post_img_id_";
    private final int maxRetryCount = 5;
    /**
     * One counter shared by every image, not kept per image, and reset only after a successful
     * post.
     */
    private int retryCount = 0;
    /**
     * Stays null until showUploadNotification first runs, which is why both cancel helpers check
     * for null.
     */
    private NotificationManager notificationManager;
    /**
     * Distinct ids keep the uploading, success and failure notifications separate, so a success
     * can cancel only the progress one.
     */
    private final int uploadingNotifyId = 16;
    private final int successNotifyId = 17;
    private final int failNotifyId = 18;
    /**
     * Compressed files in the order they arrived; a file's position in this list becomes its
     * upload index.
     */
    private final List<File> imageFiles = new ArrayList<>();
    /**
     * Read from the intent in onStartCommand and copied into the post by postIdea.
     */
    private String topic = "";

    public PostIdeaServiceWithPic() {

    }

    private void cancelAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void cancelNotification(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    private MissionPointProvider createMissionPointProvider() {
        MissionPointProvider provider = new MissionPointProvider(AppConfig.appContext);
        provider.showCurrentActPoint(true);
        return provider;
    }

    /**
     * @param pics 图片
     * @return 图片id集合
     */
    private String buildPicIdList(ConcurrentHashMap<String, PostImgResultBean> pics) {
        // pics is used only for this empty check; the loop below reads the uploadedPics field.
        if (pics == null || pics.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Walks the keys prefix+0 up to prefix+(size-1) so that ids come out in index order.
        for (int i = 0; i < uploadedPics.size(); i++) {
            PostImgResultBean bean = uploadedPics.get(picIdPrefix + i);
            if (bean != null) {
                Logger.debug("PostIdeaService", "uploadPic----开始发微博中-图片id--" + i + "----" + bean.data.picId);
                sb.append(bean.data.picId);
                sb.append(",");
            }
        }
        String ids = sb.toString();
        // Strips the last separator: ids a, b and c build "a,b,c,", which becomes "a,b,c".
        if (ids.contains(",")) {
            ids = ids.substring(0, ids.lastIndexOf(","));
        }
        Logger.debug("PostIdeaService", "uploadPic----开始发微博中-图片id集合--" + ids);
        return ids;
    }

    /**
     * @return 图片上传成功
     */
    private boolean allImagesUploaded() {
        // Map keys are unique, so storing a second result for the same index does not raise the
        // count.
        return uploadedPics.size() == buildBean.selectImgList.size();
    }

    // 上传所有图片
    private void uploadAllPics(WeiboBuildBean buildBean) {
        // Collects the source files for the compressor. The filter returns false for empty paths
        // and for paths ending in ".gif" in any letter case.
        final List<File> imagePaths = new ArrayList<>();

        for (ImageInfo image : buildBean.selectImgList) {
            imagePaths.add(image.getFile());
        }

        // 压缩图片后上传
        ImageCompressor.with(this)
                .load(imagePaths)
                .setFocusAlpha(true)
                .ignoreBy(100)
                .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
                .setFilter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (imageFiles.size() != imagePaths.size()) {
                            // Stops adding once one file per source has arrived, so the list never
                            // grows past the input size. Each file is uploaded once, with its
                            // position as the index.
                            imageFiles.add(file);
                            uploadPic(file, imageFiles.size() - 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) { // 当压缩原图过程中出现问题时调用
                        // A compression failure is reported as a failed result with no code or
                        // message, and then the service stops.
                        PostIdeaResult postIdeaResult = new PostIdeaResult();
                        postIdeaResult.setPostSucceed(false);
                        EventBus.getDefault().post(postIdeaResult);
                        stopSelf();
                    }
                }).launch();
    }


    private void putUploadedPic(PostImgResultBean picRestBean, int i) {
        // Putting a result for an index that is already stored replaces the older result.
        uploadedPics.put(picIdPrefix + i, picRestBean);
    }

    //发微博后的消息通知
    private void showUploadNotification(String contentDesc, String title, int notifyId) {
        // The notification text has the form "title:contentDesc". Its ticker and timestamp are the
        // current time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.about_logo));
        builder.setSmallIcon(R.drawable.icon_post_idea);
        builder.setTicker(String.valueOf(System.currentTimeMillis()));
        builder.setContentTitle(getString(R.string.app_name) + ":新建图文微博");
        builder.setContentText(title + ":" + contentDesc);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        // Only the uploading notification gets an indeterminate progress bar.
        if (notifyId == uploadingNotifyId) {
            builder.setProgress(0, 0, true);
        }
        Notification noti = builder.build();
        // The manager is stored here so the cancel helpers can use it later.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Logger.debug("PostIdeaService", "uploadPic---showNotifiy--" + notifyId);
        notificationManager.notify(notifyId, noti);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, noti);
    }

    /**
     * 启动上传微博
     */
    private void startUpload(WeiboBuildBean weiboBuildBean) {
        if (weiboBuildBean == null) {
            return;
        }
        // Without the imageLoaded flag, no progress notification is shown, and results go out only
        // through EventBus.
        if (WeiboConfig.imageLoaded) {
            showUploadNotification(weiboBuildBean.content, "正在发送中...", uploadingNotifyId);
        }

        uploadAllPics(weiboBuildBean);
    }

    /**
     * 上传图片
     */
    private void uploadPic(File file, final int index) {
        // Sends one file per request. Retries call this again with the same file and index, so
        // their result lands under the same key.
        List<File> files = new ArrayList<>();
        files.add(file);
        WeiboApi.INSTANCE.uploadPics(files, new JsonResponseCallback<PostImgResultBean>() {
            @Override
            public void onResult(PostImgResultBean picResultBean) {
                // A null result is ignored: nothing is stored, retried or reported for that image.
                if (picResultBean == null) {
                    return;
                }
                try {
                    Logger.debug("PostIdeaService", "uploadPic---第" + index + "张图片上传成功---");
                    putUploadedPic(picResultBean, index);
                    // Each callback checks the total after its own put, so the upload that
                    // completes the set is the one that calls postIdea.
                    if (allImagesUploaded()) {
                        Logger.debug("PostIdeaService", "uploadPic---" + buildBean.selectImgList.size() + "张图片全部上传成功，开始发微博---");
                        postIdea(buildBean);
                    } else {
                        Logger.debug("PostIdeaService", "uploadPic---还有其他图片未上传，等待上传---");
                    }
                    Logger.debug("PostIdeaService", "uploadPic------" + picResultBean.data.picId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void logError(String errCode, String msg, @Nullable Exception e) {
                Logger.debug("PostIdeaService", "uploadPic--errorCode-" + errCode + "-------" + index + "张图片---msg--" + msg);
                Logger.debug("PostIdeaService", "uploadPic---检查是否重新上传第" + index + "张图片-----" + buildBean.selectImgList.size());

                // Code "-1" only shows a toast and returns; the service is not stopped and no
                // result is posted here.
                if ("-1".equals(errCode)) {
                    ToastUtil.showShortText("上传图文微博失败：" + msg);
                    return;
                }

                // Any other code that contains "-" is replaced with one shared code, for example
                // "-3" becomes "-20000".
                if (errCode.contains("-")) {
                    errCode = "-20000";//统一的错误码
                }

                PostIdeaResult postIdeaResult = new PostIdeaResult();
                postIdeaResult.setPostSucceed(false);

                // A retry happens only for an index within the selected list and a code that
                // parses as negative. A code of "500", or a non-numeric code that parses to 0,
                // skips to the failure report below.
                if (index <= (buildBean.selectImgList.size() - 1)) {
                    if (TextFormatUtils.parseIntOrZero(errCode) < 0) {
                        retryCount++;
                        // Because the counter is shared, five failures in total are retried and
                        // the sixth one ends the service, whichever images failed.
                        if (retryCount > maxRetryCount) {
                            postIdeaResult.setErrorMsg(msg);
                            postIdeaResult.setErrorCode(errCode);
                            EventBus.getDefault().post(postIdeaResult);
                            stopSelf();
                            return;
                        }
                        // The retry runs 50 ms later through HandlerUtil and reuses the same file
                        // and index.
                        Logger.debug("PostIdeaService", "重新上传第"+retryCount+"次-----uploadPic---第" + index + "张图片上传失败，重新上传---");
                        //上传失败重新上传
                        HandlerUtil.postDelayed(() -> uploadPic(file, index), 50L);
                        return;
                    }
                }
                postIdeaResult.setErrorMsg(msg);
                postIdeaResult.setErrorCode(errCode);
                EventBus.getDefault().post(postIdeaResult);
                stopSelf();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this,intent, flags, startId);
        try {
            // If the intent is null, this line throws inside the try, and the catch stops the
            // service.
            buildBean = intent.getParcelableExtra("post_in_service");
            topic = intent.getStringExtra("selected_idea_post__service_topic");
            missionPointId = intent.getStringExtra("selected_mission_point_id");
            // With no bean or no images, the service stops without starting an upload.
            if (buildBean == null || buildBean.selectImgList.isEmpty()) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // Both the success path and the early stop return Service's default start mode.
            startUpload(buildBean);
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void postIdea(WeiboBuildBean bean) {
        if (bean == null) {
            return;
        }
        Logger.debug("PostIdeaService", "uploadPic----开始发微博中---");
        WeiboPostBean weiboPostBean = new WeiboPostBean();
        // An empty caption is sent as the fixed text "分享图片".
        weiboPostBean.setStatus(TextUtils.isEmpty(bean.content) ? "分享图片" : bean.content);
        // The ids come out in upload-index order, joined with commas.
        weiboPostBean.setPicId(buildPicIdList(uploadedPics));
        weiboPostBean.setCircleName(buildBean.circleName);
        weiboPostBean.setStockGuessArticle(buildBean.getStockGuessArticle());
        weiboPostBean.setTopic(topic);
        weiboPostBean.setCheckWeibo(bean.isCheckWeibo());
        weiboPostBean.setTargetTradeId(buildBean.targetTradeId);
        // The portfolio string is attached only when both it and the caption are non-empty.
        if (!TextUtils.isEmpty(bean.optionPortfolioStr) && !TextUtils.isEmpty(bean.content)) {
            weiboPostBean.setOptionPortfolioStr(bean.optionPortfolioStr);
        }

        WeiboApi.INSTANCE.upload(weiboPostBean, new ResponseCallback<Status>() {

            @Override
            public void reportError(String errCode, String msg, @Nullable Exception e) {
                // With imageLoaded set, all notifications, the uploading one included, are cleared
                // and replaced with a failure notification; otherwise a failed PostIdeaResult
                // carries the code and message. Either way, the service then stops.
                if (WeiboConfig.imageLoaded) {
                    cancelAllNotifications();
                    showUploadNotification(bean.content, "发送失败", failNotifyId);
                } else {
                    PostIdeaResult postIdeaResult = new PostIdeaResult();
                    postIdeaResult.setErrorMsg(msg);
                    postIdeaResult.setErrorCode(errCode);
                    postIdeaResult.setPostSucceed(false);
                    EventBus.getDefault().post(postIdeaResult);
                }
                stopSelf();
            }

            @Override
            public void onResult(Status status) {
                try {
                    // Clears the retry count and the stored results before anything else in this
                    // callback runs.
                    retryCount = 0;
                    uploadedPics.clear();
                    cancelNotification(uploadingNotifyId);
                    // A mission point is fetched only when a non-blank id came in through the
                    // intent.
                    if (TextFormatUtils.isNonBlank(missionPointId)) {
                        createMissionPointProvider().getMissionPointById(missionPointId, true);
                    }
                    HSUserManager hsUserManager = HSUserManager.INSTANCE;
                    // With an empty member id, neither a success notification nor a result event
                    // is sent.
                    if (!hsUserManager.getMemberID().isEmpty()) {
                        if (WeiboConfig.imageLoaded) {
                            // The flag is stored per member and defaults to true, so each member's
                            // first success shows the special text. The flag is then saved as
                            // false with a synchronous commit.
                            if (SettingsStore.getBooleanPref(AppGlobals.getContext(), "showFirstPostDialog-" + hsUserManager.getMemberID(), true)) {
                                showUploadNotification(bean.content, getString(R.string.weibo_first_post_dialog), successNotifyId);
                                SettingsStore.saveBooleanCommit(AppGlobals.getContext(), "showFirstPostDialog-" + hsUserManager.getMemberID(), false);
                            } else {
                                showUploadNotification(bean.content, "发送成功", successNotifyId);
                            }

                            // The notification path posts the Status itself, while the other path
                            // wraps it in a PostIdeaResult marked successful.
                            EventBus.getDefault().post(status);
                        } else {
                            PostIdeaResult postIdeaResult = new PostIdeaResult();
                            postIdeaResult.setPostSucceed(true);
                            postIdeaResult.setStatus(status);
                            EventBus.getDefault().post(postIdeaResult);
                        }
                    }

                    Logger.debug("PostIdeaService", "uploadPic---图文微博发送成功，通知更新UI");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The mission refresh and the two analytics reports below still run in this
                // callback after the stop is requested.
                stopSelf();
                if (status.missionCount > 0) {
                    createMissionPointProvider().loadMissionInfo(status.missionId, true);
                }

                CommunityGrowingioManager.INSTANCE.postSuccess(status.statisticsId, status.getGIOName(), status.getTopicTitle(), "");
                CommunitySensorManager.INSTANCE.reportPostsAmountSuccess(CommunitySensorHelper.INSTANCE.getPostSuccessType(status));
            }
        });
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }
}
