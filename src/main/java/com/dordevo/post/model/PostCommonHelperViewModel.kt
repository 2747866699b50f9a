/*
 * Resolves a video link through the API, then loads its thumbnail with Glide to learn whether the
 * video is landscape before passing the bean to the caller's block. VideoAnalysisCallback handles
 * the API result and creates a ThumbnailTarget, which reports back through HandlerUtil.post. API
 * failures, and loads cleared before they finish, give block null.
 */
package com.dordevo.post.model

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.dordevo.post.net.API
import handler.HandlerUtil
import io.reactivex.schedulers.Schedulers

class PostCommonHelperViewModel : ViewModel() {

    fun videoAnalysis(url: String?, view: View, block: (VideoThirdBean?) -> Unit) {
        // A null url returns at once, and block is never called.
        if(url == null){
            return
        }
        API.get().videoAnalysis(url).subscribeOnScheduler(VideoAnalysisCallback(view, block), Schedulers.io())
    }

    private class VideoAnalysisCallback(
        private val view: View,
        private val block: (VideoThirdBean?) -> Unit
    ) : ResultObserver<VideoThirdBean>() {
        override fun onResult(data: VideoThirdBean) {
            // Glide.with(view) ties the load to the view's lifecycle, so the load can be cleared
            // before it finishes.
            Glide.with(view)
                .asBitmap()
                .load(data.thirdImage)
                .into(ThumbnailTarget(data, block, this))

        }

        override fun onFailed(code: String?, msg: String?) {
            HandlerUtil.post {
                notifyFailure(block)
            }
        }

        private class ThumbnailTarget(
            private val bean: VideoThirdBean,
            private val function: (VideoThirdBean?) -> Unit,
            private val parent: VideoAnalysisCallback
        ) : CustomTarget<Bitmap>() {

            /**
             * Set once a success or failure has been reported, so a later clear doesn't report a
             * second result.
             */
            private var delivered = false

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // For example, a 1280x720 thumbnail sets isLandscape to true, and a square one
                // sets it to false.
                bean.isLandscape = resource.width > resource.height
                delivered = true
                HandlerUtil.post {
                    notifySuccess(function, bean)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // A load cleared before it finished goes through the failure path, so block receives null.
                if (!delivered) {
                    parent.onFailed("", "")
                }
            }


            /**
             * A failed thumbnail load still passes the bean to block, with isLandscape left as it
             * was.
             */
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                delivered = true
                HandlerUtil.post {
                    notifyFailure(function, bean)
                }
            }


            private fun notifyFailure(function: (VideoThirdBean?) -> Unit, bean: VideoThirdBean) {
                function(bean)
            }

            private fun notifySuccess(function: (VideoThirdBean?) -> Unit, bean: VideoThirdBean) {
                function(bean)
            }
        }


        private fun notifyFailure(function: (VideoThirdBean?) -> Unit) {
            function(null)
        }
    }


}
