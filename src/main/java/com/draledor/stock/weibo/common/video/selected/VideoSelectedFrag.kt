/*
 * Lets the user pick one local video from a four-column grid, preview it in an embedded player,
 * and hand it back to the calling activity as a result. Storage permission is requested first;
 * only if it is granted are the title bar, player callback, grid and data loading set up,
 * otherwise the host activity is finished. The view model owns the video list that the adapter
 * reads directly, and it emits two signals: a boolean that triggers a full refresh plus a
 * thumbnail request per item, and a position whose single row is then redrawn. Selecting an item
 * enables the next button and plays that video; closing it disables the button and releases the
 * player.
 */
package com.draledor.stock.weibo.common.video.selected

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.VideoInfo2
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.fragment.BaseFragment
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.ControllerWindowUIExtendsCallBack
import com.tencent.liteav.demo.play.controller.ControllerWindowUIProcessCallback
import app.binding5.VideoListBinding
import app.live.binding.LivePlayerBinding
import app.ui2.PermissionHelper2
import statusbar.ActivityHelper

/**
 * 视频选择
 */
class VideoSelectedFrag : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding dereferences it with !!, so any
     * use outside that window throws.
     */
    private var binding: VideoListBinding? = null
    /**
     * Scoped to this fragment; the value is only created on the first getViewModel call.
     */
    private val viewModelLazy = viewModels<VideoSelectedViewModel>()
    private var cancelTextView: TextView? = null
    private var nextButton: TextView? = null

    /**
     * start has no logic of its own and simply forwards to launch.
     */
    companion object{
        @JvmStatic
        fun start(context:Activity?,reqCode:Int){
            launch(context, reqCode)
        }

        /**
         * The request code goes to startForResult so the caller can match the RESULT_OK intent set
         * in submitSelectedVideo.
         */
        @JvmStatic
        fun launch(act: Activity?, reqCode: Int) {
            //跳转到视频选择界面
            CommonActivity.ActivityBuilder()
                .setTargetClass(VideoSelectedFrag::class.java)
                .setTitleBar(false)
                .startForResult(act, reqCode)
        }
    }

    private fun getBinding(): VideoListBinding {
        return binding!!
    }

    private fun getViewModel(): VideoSelectedViewModel {
        return viewModelLazy.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ActivityHelper.setStatusBarColor(activity, ResourceUtils.getColor(R.color.black))
        return inflater.inflate(R.layout.fragment_video_select, container, false).also {
            binding = VideoListBinding.bind(it)
        }
    }

    /**
     * The player is destroyed before the binding is nulled, because getBinding would throw
     * afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getBinding().playerView.onDestroy()
        binding = null
    }

    /**
     * Forwards pause and resume to the player so playback follows the fragment lifecycle.
     */
    override fun onPause() {
        super.onPause()
        getBinding().playerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        getBinding().playerView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup happens inside the permission callback, so on denial the grid is never built
        // and the activity just closes.
        PermissionHelper2()
            .requestStoragePermissions(context) { hasPermission ->
                if (hasPermission) {
                    setupTitleBar() //设置标题栏
                    //设置播放器回调
                    setPlayerCallBack()
                    //渲染列表
                    setupRecyclerView()
                    //加载视频列表
                    initData()
                } else {
                    activity?.finish()
                }
            }
    }

    private fun setPlayerCallBack() {
        getBinding().playerView.setUiExtendsCallBack(PlayerUiExtendsCallBack())
    }

    /**
     * The layout manager and the spacing decoration both use 4 spans; change them together or the
     * spacing misaligns.
     */
    private fun setupRecyclerView() {

        val recyclerViewer = getBinding().rvVideoList

        //创建布局
        val layoutManager = GridLayoutManager(context, 4)
        recyclerViewer.layoutManager = layoutManager
        //设置间距
        recyclerViewer.addItemDecoration(
            GridSpacingDecoration(
                4,
                UiUtil.dipToPxInt(5),
                false,
                true,
            )
        )

        // The adapter shares the view model's list instance, so the notify calls in initData
        // redraw from the same data.
        val adapter = VideoSelectAdapter(getViewModel().videoList)
        adapter.setVideoOnClickListener(object : VideoSelectAdapter.OnVideoCallBack {
            override fun onSelected(position: Int, bean: VideoSelectedBean) {
                setNextEnabled(true)
                playVideo(bean)
            }

            override fun onClose() {
                setNextEnabled(false)
                releasePlayer()
            }
        })
        //设置适配器
        recyclerViewer.adapter = adapter
    }

    /**
     * The left view's contents are replaced with the cancel layout, and cancel finishes without
     * setting a result. The next button starts disabled until an item is selected.
     */
    private fun setupTitleBar() {
        val fontColor = ResourceUtils.getColor(R.color.white)
        hsTitleBar?.tittleText?.setTextColor(fontColor)
        hsTitleBar?.run {
            findViewById<ViewGroup>(R.ViewIds.left_view).removeAllViews()
            cancelTextView = addViewForLeft(R.layout.wb_post_titlebar_left).findViewById(R.ViewIds.idea_cancel)
            cancelTextView?.setTextColor(fontColor)
            cancelTextView?.setOnClickListener {
                activity.finish()
            }
            nextButton = createNextStepButton()
            nextButton?.setTextColor(fontColor)
            nextButton?.setOnClickListener { submitSelectedVideo() }
            addViewForRight(nextButton)
        }
        setNextEnabled(false)
    }

    /**
     * Builds a 68x30dp button whose StateListDrawable swaps its background when isEnabled changes:
     * the -state_enabled entry matches only while disabled, the state_enabled entry only while
     * enabled.
     */
    private fun createNextStepButton(): TextView {
        return TextView(context).also { textView ->
            textView.layoutParams = ViewGroup.MarginLayoutParams(
                UiUtil.dipToPxInt(68),
                UiUtil.dipToPxInt(30)
            ).apply {
                marginEnd = UiUtil.dipToPxInt(5)
            }
            textView.gravity = Gravity.CENTER
            textView.text = getString(R.string.weibo_next_step)
            textView.textSize = 16f

            val stateListDrawable = StateListDrawable()

            // 配置禁用状态
            stateListDrawable.addState(
                intArrayOf(-android.R.attr.state_enabled),
                GradientDrawable().apply {
                    cornerRadius = UiUtil.dipToPxInt(2).toFloat()
                    setColor(ResourceUtils.getColor(R.color.hs_text_right))
                }
            )

            // 配置启用状态
            stateListDrawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                GradientDrawable().apply {
                    cornerRadius = UiUtil.dipToPxInt(2).toFloat()
                    setColor(ResourceUtils.getColor(R.color.highlight_send_button_bg))
                }
            )

            textView.background = stateListDrawable

        }
    }

    /**
     * Walks the list and returns the first bean that is selected and passes checkVideoValid; &&
     * means only selected beans are checked. The bean is rebuilt from its JSON as a
     * VideoOriginBean under the key "selectedVideo". If a selected bean fails its check, a toast
     * is shown and the screen stays open.
     */
    private fun submitSelectedVideo(){
        getViewModel().videoList.forEach { bean ->
            if(bean.isSelected && checkVideoValid(bean)){
                val intentData = Intent()
                intentData.putExtra("selectedVideo", IVideoBean.createFromJSON(bean.toJSON()?:"") as VideoOriginBean)
                activity.setResult(Activity.RESULT_OK,intentData)
                activity.finish()
                return
            }
        }
    }

    /**
     * Clears the previous URL before starting, then plays a VideoInfo2 that carries the local path
     * in its description field.
     */
    private fun playVideo(appBean: VideoSelectedBean) {
        val player = getBinding().playerView
        player.clearCurrentPlayURL()
        if (player.visibility != View.VISIBLE) {
            player.visibility = View.VISIBLE
        }
        val videoModel = VideoInfo2().apply {
            description = appBean.path
        }
        player.playWithModel(videoModel)
    }

    private fun setNextEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled
    }

    /**
     * Both observers are bound to viewLifecycleOwner and registered before loading starts. When
     * notifyLiveData emits true, the grid is fully refreshed and one getThumbnail call is made per
     * index; for example, three videos give three requests, and each reply redraws only its own
     * row through thumbnailLiveData.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initData(){
        getViewModel().notifyLiveData.observe(viewLifecycleOwner){ render->
            if(render){
                getBinding().rvVideoList.adapter?.notifyDataSetChanged()
                for (i in getViewModel().videoList.indices){
                    getViewModel().getThumbnail(activity,i)
                }
            }
        }
        getViewModel().thumbnailLiveData.observe(viewLifecycleOwner){ positionUtil->
            getBinding().rvVideoList.adapter?.notifyItemChanged(positionUtil)
        }

        getViewModel().getLocalVideoList(activity)
    }

    /**
     * Hides the view, then pauses, destroys and releases the player in that order; playVideo makes
     * it visible again for the next selection.
     */
    private fun releasePlayer() {
        val player = getBinding().playerView
        player.visibility = View.GONE
        player.onPause()
        player.onDestroy()
        player.release()
    }

    /**
     * Size is converted from bytes to MiB: 600 * 1024 * 1024 bytes gives 600 > 500, so it is
     * rejected, while exactly 500 passes. The duration limit is 1000 * 60 * 60 = 3,600,000 in
     * durationOrigin's units, and equality passes. Each failure shows its own toast and returns
     * false.
     */
    private fun checkVideoValid(bean: VideoSelectedBean):Boolean{
        val size = bean.size  / 1024F / 1024F
        if(size > 500F){
            ToastUtil.showIconTitleToast(
                context,
                R.drawable.ic_float_close,
                ResourceUtils.getStringById(R.string.sc_text_video_selected_error_tip1)
            )
            return false
        }
        if(bean.durationOrigin > 1000 * 60 * 60){
            ToastUtil.showIconTitleToast(
                context,
                R.drawable.ic_float_close,
                ResourceUtils.getStringById(R.string.sc_text_video_selected_error_tip2)
            )
            return false
        }
        return true
    }

    /**
     * Supplies the player with a controller callback and no process callback.
     */
    internal class PlayerUiExtendsCallBack : SuperPlayerView.UIExtendsCallBack {
        override fun getControllerViewUIExtendsCallBack(): ControllerWindowUIExtendsCallBack {
            return ControllerUiExtendsCallBack()
        }

        override fun getControllerViewUIProcessCallBack(): ControllerWindowUIProcessCallback? {
            return null
        }

        /**
         * Only interceptToggleView changes anything; the other overrides return false or do
         * nothing, which leaves the player's default handling in place.
         */
        class ControllerUiExtendsCallBack : ControllerWindowUIExtendsCallBack {
            override fun initUI(controllerVodUIWindow: LivePlayerBinding?) {
            }

            override fun interceptToggleView(
                controllerVodUIWindow: LivePlayerBinding?,
                view: View?,
                isVisible: Boolean
            ): Boolean {
                // The fullscreen button is forced to GONE and the toggle is reported as handled,
                // so it never appears in the preview; every other view returns false.
                if (view == controllerVodUIWindow?.ivFullscreen) {
                    if (view?.visibility != View.GONE) {
                        view?.visibility = View.GONE
                    }
                    return true
                }
                return false
            }

            override fun interceptWidgetOnClick(
                clickView: View?,
                controllerVodUIWindow: LivePlayerBinding?
            ): Boolean {
                return false
            }

            override fun interceptShow(controllerVodUIWindow: LivePlayerBinding?): Boolean {
                return false
            }

            override fun widgetOnClick(
                clickView: View?,
                controllerVodUIWindow: LivePlayerBinding?
            ) {
            }
        }
    }
}
