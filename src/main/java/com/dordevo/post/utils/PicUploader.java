/*
 * Compresses the image at a Uri's path and uploads the compressed file, reporting progress,
 * success and failure to an ImageUploader.UploadListener. start first looks up a cached remote URL
 * keyed by the local path, and a hit reports success without compressing or uploading. Otherwise
 * the compressor's onSuccess hands the file to uploadFile, whose progress callbacks go through
 * postProgress to reportProgress. A successful upload stores the returned originalPic URL under
 * the same path, so a later start for that path hits the cache. releaseCache cancels HTTP requests
 * tagged with that path.
 */
package com.dordevo.post.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.http.HttpClientManager;
import handler.HandlerUtil;
import com.dordevo.platformcomm.platform.bean.PostImgResultBean;
import com.dordevo.post.net.WeiboApi;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.luban.ImageCompressor;
import com.draledor.luban.CompressListener;
import com.draledor.stock.weibo.bean.WeiboConfig;
import net.valnelor.JsonResponseCallback;

import java.io.File;

public class PicUploader
{
	private final Context                      context;
	private final Uri                          fileUri;
	private final ImageUploader.UploadListener uploadCallback;


	public void start(){
		// A null Uri or path returns without any listener callback.
		if(fileUri==null || fileUri.getPath()==null){
			return;
		}

		// The cache is keyed by the original local path, not by the compressed file.
		String bedUrl = WeiboConfig.getCachedValue(fileUri.getPath());
		if (!TextUtils.isEmpty(bedUrl))
		{
			uploadCallback.onUploadSuccess(fileUri, WeiboConfig.getCachedValue(fileUri.getPath()));
			return;
		}

		// The filter accepts non-empty paths not ending in .gif, ignoring case.
		ImageCompressor.with(context).load(fileUri.getPath()).setFocusAlpha(true)
		               .ignoreBy(100)
		               .setFilter(s -> !android.text.TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
		               .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
		               .setCompressListener(new CompressListener() {
			                @Override
			                public void onSuccess(File compressedFile) {
				                // Only the compressed file is uploaded; the original path is still
				                // passed as the first argument and used as the cache key.
				                uploadFile(compressedFile);
			                }

			                @Override
			                public void onError(Throwable e) {
				                // A compression failure reports "onError", which lets the listener
				                // tell it apart from an upload failure ("onTroubleError").
				                uploadCallback.onUploadFail(fileUri,"onError");
			                }

			                @Override
			                public void onStart() {
				                // Reports 1 percent when compression begins, before any bytes are
				                // sent.
				                uploadCallback.onUploadProgress(fileUri,1);
			                }
		                })

				.launch();
	}

	private void uploadFile(File file) {
		WeiboApi.INSTANCE
		        .uploadPicWithProgress(fileUri.getPath(), file,
				        new JsonResponseCallback<PostImgResultBean>() {
					        @Override
					        public void onResult(PostImgResultBean response) {
						        // A null response or null data calls neither onUploadSuccess nor
						        // onUploadFail.
						        if (response != null) {
							        if (response.data != null) {
								        // The URL is cached before the listener is told, so a
								        // start made from inside onUploadSuccess already finds it.
								        WeiboConfig.putCachedValue(fileUri.getPath(), response.data.originalPic);
								        uploadCallback.onUploadSuccess(fileUri, response.data.originalPic);
							        }
						        }
					        }
					        @Override
					        public void logError(String msg, String detail, @Nullable Exception e)
					        {
						        uploadCallback.onUploadFail(fileUri, "onTroubleError");
					        }

				        },
				        (currentSize,totalSize,isLastSlice)-> postProgress(currentSize,totalSize,isLastSlice));
	}

	private void postProgress(long currentSize, long totalSize, boolean isLastSlice) {
		// Progress is deferred through HandlerUtil.post instead of being reported directly from
		// the upload callback.
		HandlerUtil.post(()-> reportProgress(isLastSlice,currentSize,totalSize));
	}

	private void reportProgress(boolean isLastSlice, long currentSize, long totalSize) {
		// 计算上传进度（百分比）
		if(isLastSlice){
			// The last slice always reports 100, whatever the sizes say.
			uploadCallback.onUploadProgress(fileUri,100);
		}else{
			// The multiply happens in long before the int cast, e.g. 300 of 1200 bytes gives 30000
			// / 1200 = 25; a totalSize of 0 throws ArithmeticException here.
			int progress = (int) (currentSize * 100L / totalSize);
			uploadCallback.onUploadProgress(fileUri,progress);
		}
	}

	public PicUploader(Context context, Uri fileUri, ImageUploader.UploadListener uploadListener) {
		this.context = context;
		this.fileUri = fileUri;
		this.uploadCallback = uploadListener;
	}

	public void releaseCache(){
		if(fileUri!=null && fileUri.getPath()!=null){
			// Cancels requests whose tag is the local file path.
			HttpClientManager.getInstance().cancelByTag(fileUri.getPath());
		}
	}
}
