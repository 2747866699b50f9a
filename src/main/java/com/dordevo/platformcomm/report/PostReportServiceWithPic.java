/*
 * Submits a report with attached images in the background. onStartCommand reads a
 * ReportWithPicBean from the intent, and every selected image is compressed. Each compressed file
 * is then uploaded on its own. Once the number of uploaded picture beans equals the number of
 * selected images, the report is sent with their ids joined by commas. Upload results collect in
 * pendingPics, keyed by picIdPrefix plus index, and buildPicIdList walks them in index order.
 * Results are posted on EventBus as ReportResultBean. The service stops itself after a send, after
 * a compression error, and once retries run out.
 */
package com.dordevo.platformcomm.report;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.platformcomm.R;
import com.dordevo.platformcomm.net.API;
import com.dordevo.platformcomm.platform.bean.AccusationPicBean;
import com.dordevo.platformcomm.platform.bean.ReportResultBean;
import com.dordevo.platformcomm.platform.bean.ReportWithPicBean;
import com.dordevo.platformcomm.platform.util.ReportDraftUtils;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.luban.ImageCompressor;
import com.draledor.luban.CompressListener;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.forum2.ForumRepository;
import net.valnelor.JsonResponseCallback;
import callback.ResultObserver;
import handler.HandlerUtil;
import app.log.Logger;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PostReportServiceWithPic extends Service {


    /**
     * Filled by the upload callbacks; its size is compared with the selected-image count to decide
     * when to send.
     */
    private final ConcurrentHashMap<String,AccusationPicBean>pendingPics=new ConcurrentHashMap<>();
    private  final String picIdPrefix="post_img_id_";

    private  final   int maxRetryCount=5;//最大重试次数
    /**
     * One counter for all images: it is reset only after a successful send, so five retries in
     * total across every image are allowed before the next failure stops the service.
     */
    private  int retryCount=0;//当前重试次数
    /**
     * Compressed files in the order the compressor finished them; its size gives each upload its
     * index and caps how many compressed files are accepted.
     */
    private final List<File>imageFiles=new ArrayList<>();
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final long MAX_POST_SINGLE_IMAGE_SIZE = 5 * 1024 * 1024;
    private   ReportWithPicBean reportBean;
    /**
     * 拼接图片id列表
     */
    private  String buildPicIdList(ConcurrentHashMap<String,AccusationPicBean>picBeanHashMap)
    {
       // Returns an empty string for a null or empty map.
       if(picBeanHashMap==null||picBeanHashMap.isEmpty()) return "";
       StringBuffer picIds=new StringBuffer();
         // Reads pendingPics keys picIdPrefix+0 up to its size minus one and appends each found id
         // and a comma, so the ids follow upload indices rather than map order.
         for (int j = 0; j < pendingPics.size(); j++) {
             AccusationPicBean accusationPicBean = pendingPics.get(picIdPrefix+j);
            if(accusationPicBean!=null)
            {
                Logger.debug("PostIdeaService", "uploadPic----开始发微博中-图片id--"+j+"----"+accusationPicBean.getPicId());
                picIds.append(accusationPicBean.getPicId()).append(",");
            }

        }
         String allIds=picIds.toString();
          // Drops the trailing comma; for example, ids a and b build "a,b," and return "a,b".
          if( allIds.contains(",")) allIds=allIds.substring(0,allIds.lastIndexOf(","));
        Logger.debug("PostIdeaService", "uploadPic----开始发微博中-图片id集合--"+allIds);
         return allIds;

    }
    /**
     * 检查是否所有图片都已经上传成功
     */
    private boolean isAllPicsPresent() {
        // Needs reportBean to be set; true once pendingPics holds as many beans as there are
        // selected images.
        return pendingPics.size()==reportBean.getSelectImgList().size();

    }
    /**
     * 压缩图片
     */
    private  void compressImages(ReportWithPicBean reportBean)
    {
       // Source files of every selected image, in selection order, are handed to the compressor.
       List<File>files=new ArrayList<>();
       for(ImageInfo imageInfo:reportBean.getSelectImgList()) files.add(imageInfo.getFile());
        // Output goes to the default image cache directory; the filter returns false for empty
        // paths and for paths ending in .gif in any letter case.
        ImageCompressor.with(this)
                .load(files)
                .ignoreBy(100)
                .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
                .setFilter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Accepts at most one compressed file per selected image and uploads each
                        // accepted file at once, with its position in imageFiles as the index; for
                        // example, the third success gets index 2.
                        if(imageFiles.size()!=files.size()) {
                            imageFiles.add(file);
                            uploadPic(file,imageFiles.size()-1);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A compression error posts a failed ReportResultBean and stops the
                        // service.
                        EventBus.getDefault().post(new ReportResultBean(false,null,null));
                        stopSelf();
                    }
                })
                .launch();

    }
    private void putPicBean(AccusationPicBean accusationPicBean,int index)
    {
       // A later result for the same index replaces the earlier one, so a retried image adds no
       // extra entry.
       pendingPics.put(picIdPrefix+index,accusationPicBean);
    }
    /**
     * 开始上传
     */
    private  void startUpload(ReportWithPicBean reportBean)
    {
        // A null bean is ignored; the compressor's callbacks drive the rest of the chain.
        if(reportBean==null) return;
        compressImages(reportBean);


    }
    private  void uploadPic(final File file, final int i)
    {
        // The upload call takes a list, so the single file is wrapped in one.
        List<File> avatarFiles = new ArrayList<>();
        avatarFiles.add(file);
        ForumRepository.uploadAccusationPic("/forum-v2/status/uploadAccusationPic",avatarFiles, new JsonResponseCallback<AccusationPicBean>() {
            @Override
            public void logError(String errorCode, String msg, @Nullable Exception e) {

                Logger.debug("PostIdeaService", "uploadPic--errorCode-" + errorCode + "-------" + i + "张图片---msg--" + msg);
                Logger.debug("PostIdeaService", "uploadPic---检查是否重新上传第" + i + "张图片-----" + reportBean.getSelectImgList().size());
                // Error code "-1" only shows a toast and returns, without retrying or stopping the
                // service.
                if("-1".equals(errorCode))
                {
                    ToastUtil.showShortText(("上传举报图片失败：" + msg));
                    return ;
                }
                //非数字的情况
                if(errorCode.contains("-")) errorCode="-20000";
                // Retries only when the index is within the selected images and the code parses as
                // negative; other codes show the message and stop the service.
                if (i <= reportBean.getSelectImgList().size() - 1&&TextFormatUtils.parseIntOrZero(errorCode)<0){

                        retryCount++;
                        // After more than five retries in total, the message is shown and the
                        // service stops.
                        if(retryCount>maxRetryCount)
                        {
                            ToastUtil.showShortText(msg);
                            stopSelf();
                            return;
                        }
                        Logger.debug("PostIdeaService", "重新上传第" + retryCount + "次-----uploadPic---第" + i + "张图片上传失败，重新上传---");
                        // Re-uploads the same file under the same index after 50 ms.
                        HandlerUtil.postDelayed(() -> uploadPic(file, i),50);
                        return;
                }
                        ToastUtil.showShortText(msg);
                        stopSelf();
            }
            //缓存第几张图片，当缓存完成时就发微博
            @Override
            public void onResult(AccusationPicBean accusationPicBean) {
                // A null bean is skipped: nothing is stored and no send is started.
                if(accusationPicBean==null) return;
                try {
                    Logger.debug("PostIdeaService", "uploadPic---第" + i + "张图片上传成功---");
                    putPicBean(accusationPicBean,i);
                    // The upload that completes last starts postIdea, since only then does the map
                    // size match the selected count.
                    if(isAllPicsPresent())
                    {
                        Logger.debug("PostIdeaService", "uploadPic---" + reportBean.getSelectImgList().size() + "张图片全部上传成功，开始发微博---");
                        postIdea(reportBean);
                    }else
                    {
                        Logger.debug("PostIdeaService", "uploadPic---还有其他图片未上传，等待上传---");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        try {
            // The report arrives as a Parcelable extra under SELECTED_REPORT_POST_SERVICE.
            reportBean=intent.getParcelableExtra(SELECTED_REPORT_POST_SERVICE);
            // A missing report, or one with no images, stops the service; startUpload then returns
            // at once for a null bean.
            if(reportBean ==null||reportBean.getSelectImgList().isEmpty()) stopSelf();
            startUpload(reportBean);
        } catch (Exception e) {
            e.printStackTrace();
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    public void postIdea(ReportWithPicBean reportBean) {
        if(reportBean==null) return;
        // Sends the report fields together with the comma-joined picture ids built from
        // pendingPics.
        API.Companion.socialApi()
                .sendReport( reportBean.getId(), reportBean.getForumuserId(), reportBean.getRemark(), reportBean.getType(), reportBean.getSource(), reportBean.getAccusationDetail(),buildPicIdList(pendingPics))
                .subscribe(new ResultObserver<BaseBean>() {

                    @Override
                    public void onFailed(String errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        // On failure, posts a false ReportResultBean, shows the message and stops
                        // the service.
                        EventBus.getDefault().post(new ReportResultBean(false,null,null));
                        ToastUtil.showShortText(msg);
                        PostReportServiceWithPic.this.stopSelf();

                    }
                    @Override
                    public void onResult(@NonNull @NotNull BaseBean baseBean) {
                        //清理状态
                        retryCount=0;
                        // On success, resets the retry counter and picture map, clears the saved
                        // draft for this source and id, posts a true result and stops.
                        pendingPics.clear();
                        //清理缓存数据
                        ReportDraftUtils.clearReportData(reportBean.getFrom(),reportBean.getId());
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_report_success));
                        EventBus.getDefault().post(new ReportResultBean(true,null,null));
                        PostReportServiceWithPic.this.stopSelf();
                    }
                });
        Logger.debug("PostIdeaService", "uploadPic----开始发微博中---");
    }

    /**
     * 发送举报的intent
     */
    public static final String SELECTED_REPORT_POST_SERVICE="post_in_service";
}
