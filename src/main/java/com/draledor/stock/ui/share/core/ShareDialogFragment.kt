/*
 * Shows a share sheet as a dialog that lists share channels and forwards the user's choice to a
 * ShareCallback or to an action from a CustomShareMenu. The companion factories and Builder pack
 * the options into the arguments Bundle, and onAttach reads them back into fields. onViewCreated
 * then sizes the window for the current orientation and fills the channel view from those fields.
 * The callback is set on the instance after creation and is not part of the arguments. Each
 * dismissal posts a ShareEmptyPlaceholder event on the default EventBus.
 */
package com.draledor.stock.ui.share.core

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.share.binding.ShareDialogFragmentBinding
import com.dordevo.share.R
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ui.share.entity.CustomShareMenu
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareChannelBean
import com.draledor.stock.ui.share.entity.ShareEmptyPlaceholder
import share.ShareCallback
import share.ShareItemClickListener
import share.ShareItemClickListener2
import common.json.JsonParser
import org.greenrobot.eventbus.EventBus

@Deprecated("分享业务已移到share-business库了")
class ShareDialogFragment : BaseDialogFragment(), ShareItemClickListener2, ShareItemClickListener {

    private var binding: ShareDialogFragmentBinding? = null

    private var shareMenu: CustomShareMenu? = null
    /**
     * Defaults to true, which matches the Builder default and the fallback in onAttach, so an
     * empty Bundle from create() still includes that channel.
     */
    private var withChannelHst: Boolean = true
    private var withMissionPoint: Boolean = false
    private var missionPointId: String? = null
    private var sharePlatform :String? = null

    /**
     * Every factory ends in instance(), so options always travel through the fragment arguments
     * rather than through setters, except the callback.
     */
    companion object {
        @JvmStatic
        fun instance(args: Bundle?): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * 默认的分享接口调用
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager?, tag: String?, callback: ShareCallback?){
            // A null manager returns silently, so no dialog is created and the callback is never
            // invoked.
            if (fragmentManager == null) return
            val fragment = create()
            fragment.setCallback(callback)
            fragment.show(fragmentManager, tag)
        }

        @JvmStatic
        fun create() = instance(Bundle())

        @JvmStatic
        fun create(shareMenu: CustomShareMenu?) = create(shareMenu, true)

        @JvmStatic
        fun create(shareMenu: CustomShareMenu?, withHst: Boolean): ShareDialogFragment {
            val bundle = Builder()
                .witShareMenu(shareMenu)
                .witHstChannel(withHst)
                .build()
            return instance(bundle)
        }

        @JvmStatic
        fun create(shareMenu: CustomShareMenu?, withHst: Boolean, withMissionPoint: Boolean): ShareDialogFragment {
            val bundle = Builder()
                .witShareMenu(shareMenu)
                .witHstChannel(withHst)
                .withMissionPoint(withMissionPoint)
                .build()
            return instance(bundle)
        }

        @JvmStatic
        fun create(shareMenu: CustomShareMenu?, platformJSon:String?): ShareDialogFragment {
            val bundle = Builder()
                .witShareMenu(shareMenu)
                .witPlatform(platformJSon)
                .witHstChannel(false)
                .build()
            return instance(bundle)
        }

        /**
         * @param platform  json 字符串
         */
        @JvmStatic
        fun create(shareMenu: CustomShareMenu?, withHst: Boolean, platform:String?,
                   withMissionPoint: Boolean, missionPointId: String?): ShareDialogFragment {
            val bundle = Builder()
                .witShareMenu(shareMenu)
                .witHstChannel(withHst)
                .witPlatform(platform)
                .withMissionPoint(withMissionPoint)
                .withMissionPointId(missionPointId)
                .build()
            return instance(bundle)
        }

        @JvmStatic
        fun show(fragmentManager: FragmentManager?, withMissionPoint: Boolean, tag: String?, callback: ShareCallback?){
            if (fragmentManager == null) return
            val fragment = create(withMissionPoint)
            fragment.setCallback(callback)
            fragment.show(fragmentManager, tag)
        }

        /**
         * Only the mission flag is set. Menu, platform and mission id stay null, and the hst
         * channel keeps its default of true.
         */
        @JvmStatic
        fun create(withMissionPoint: Boolean) = instance(Builder().withMissionPoint(withMissionPoint).build())

        /**
         *  分享弹窗,可传入自定义菜单
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager?, shareMenu: CustomShareMenu?, tag: String?, callback: ShareCallback?){
            if (fragmentManager == null) return
            val fragment = create(shareMenu)
            fragment.setCallback(callback)
            fragment.show(fragmentManager, tag)
        }

        @JvmStatic
        fun createWithPoint(shareMenu: CustomShareMenu?, withMissionPoint: Boolean, missionPointId: String?) = instance(Builder().witShareMenu(shareMenu).withMissionPoint(withMissionPoint).withMissionPointId(missionPointId).build())

    }

    /**
     * Collects the dialog options and writes them into a Bundle. The keys used in build() must
     * match the ones onAttach reads, or the dialog silently falls back to its defaults.
     */
    class Builder {
        private var shareMenu: CustomShareMenu? = null
        private var platform: String? = null
        private var withHstChannel: Boolean = true
        private var withMissionPoint: Boolean = false
        private var missionPointId: String? = null

        fun witPlatform(json :String?): Builder {
            this.platform = json
            return this
        }

        fun witShareMenu(shareMenu: CustomShareMenu?): Builder {
            this.shareMenu = shareMenu
            return this
        }

        fun witHstChannel(withHst: Boolean): Builder {
            this.withHstChannel = withHst
            return this
        }

        fun withMissionPoint(withMissionPoint: Boolean) : Builder{
            this.withMissionPoint = withMissionPoint
            return this
        }

        fun withMissionPointId(missionPointId: String?) : Builder{
            this.missionPointId = missionPointId
            return this
        }

        fun build(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("with_channel_hst", withHstChannel)
            // A null menu is stored as null. The fragment then gets no long-image entry and no
            // custom actions.
            bundle.putParcelable("share_menu", shareMenu)
            bundle.putString("with_share_platform", platform)
            bundle.putBoolean("with_mission_point",withMissionPoint)
            bundle.putString("with_mission_point_id",missionPointId)
            return bundle
        }
    }

    private fun initView(){
        // Orientation is read once here. onConfigurationChanged dismisses the dialog instead of
        // redoing this layout.
        val isLandDialog = (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        setupDialogWindow(isLandDialog)
        setupChannelView(isLandDialog)
    }

    private fun setupChannelView(isLandDialog: Boolean) {
        // If the binding is null, none of the channels or listeners are set up.
        binding?.channelView?.apply {
            // The menu's createLongBitmapEnabled flag is passed on as a nullable value. Null is
            // treated the same as false in createShareChannels.
            setChannels(createShareChannels(shareMenu?.createLongBitmapEnabled), isLandDialog, shareMenu
                ,withMissionPoint,missionPointId)
            setOnShareItemClickListener(this@ShareDialogFragment)
            setOnMenuItemClickListener(this@ShareDialogFragment)
            // The close button uses the state-loss-tolerant dismiss, unlike the item handlers,
            // which call dismiss().
            setOnCloseListener { dismissAllowingStateLoss() }
        }
    }

    private fun setupDialogWindow(isLandDialog: Boolean) {
        // If the dialog or window is not yet available, the default window layout is kept.
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawableResource(R.color.transparent)
            setWindowAnimations(R.style.ShareDialogWindowAnim)
            // Landscape centers a content-width dialog. Portrait anchors a full-width sheet to the
            // bottom, and both use content height.
            if (isLandDialog) {
                attributes.gravity = Gravity.CENTER
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                attributes.gravity = Gravity.BOTTOM
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 根据不同分享内容的样式来返回需要的渠道
     */
    private fun createShareChannels(createLongBitmap: Boolean?): List<ShareChannelBean> {
        // The source is chosen in priority order: a mission id equal to "51" uses the default
        // channel JSON, then a non-empty platform JSON is used, and otherwise ShareHelper's list
        // is built from the hst flag. When the mission id matches, any platform JSON is ignored.
        var channels: List<ShareChannelBean> = if (TextUtils.equals("51", missionPointId)){
            ShareHelper.toChannelBeans(JsonParser.parseArray(ShareHelper.getDefaultChannelsJson(), ShareChannel::class.java))
        }else if(!TextUtils.isEmpty(sharePlatform)){//设置分享渠道
             ShareHelper.toChannelBeans(JsonParser.parseArray(sharePlatform,ShareChannel::class.java))
        }else{
            ShareHelper.getShareChannels(withChannelHst)
        }

        // The extra channel is only inserted when the list is an ArrayList; any other list type is
        // returned without it. Index 0 puts it first, and its custom channel id 1 is what
        // onCustomChannel later receives.
        if(createLongBitmap!= null && createLongBitmap== true && channels is ArrayList<ShareChannelBean>){
            val activeUserBean = ShareChannelBean()
            activeUserBean.setCustomChannel(1)
            activeUserBean.setIconResID(R.drawable.icon_menu_save_image)
            activeUserBean.setChannelName(ResourceUtils.getStringById(R.string.txt_menu_create_image))
            channels.add(0,activeUserBean)
        }
        return channels
    }

    /**
     * Held only in memory, so a fragment rebuilt from its arguments has a null callback. The safe
     * calls in onItemClick then do nothing, and the dialog still closes.
     */
    private var callback: ShareCallback? = null

    fun setCallback(callback: ShareCallback?) {
        this.callback = callback
    }

    /**
     * The fields are filled here, before onCreateView and onViewCreated, because initView reads
     * them. If there are no arguments, the field initializers stay in effect.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        getArguments()?.let {
            shareMenu = it.getParcelable("share_menu")
            withChannelHst = it.getBoolean("with_channel_hst", true)
            withMissionPoint = it.getBoolean("with_mission_point",false)
            // A missing key yields null for both strings. For sharePlatform, null makes
            // createShareChannels fall through to the flag-based list.
            missionPointId = it.getString("with_mission_point_id") // 任务id
            sharePlatform = it.getString("with_share_platform") //自定义分享列表

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent container, so the window attributes set in setupDialogWindow
        // control the size.
        binding = ShareDialogFragmentBinding.inflate(inflater)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Any configuration change, not only rotation, closes the dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every close path, including after a channel or custom action was chosen, so
        // listeners cannot tell from this event alone whether anything was shared.
        EventBus.getDefault().post(ShareEmptyPlaceholder())
    }

    /**
     * 渠道点击
     * @param channel 被点击的渠道
     */
    override fun onItemClick(channel: ShareChannel) {
        // For an unavailable channel, only a toast is shown and the dialog stays open, so the user
        // can pick another channel.
        if (!ShareManager.isChannelAvailable(activity, channel)) {
            //未安装该应用程序
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }

        // DORDEVO goes to onHstShare and never to onShare. All other channels go to onShare.
        if(channel == ShareChannel.DORDEVO){
            callback?.onHstShare()
        }else{
            callback?.onShare(channel)
        }
        // The callback runs before dismiss(), so it is called while the dialog is still attached.
        dismiss()
    }

    /**
     * 自定义处理渠道
     */
    override fun onCustomChannel(customChannel: Int) {
        // The id comes from the channel bean's custom channel value, for example 1 for the
        // inserted long-image entry. If the menu is null or has no listener for that id, the
        // dialog just closes.
        val action = shareMenu?.getActionListener(customChannel)
        action?.onClick()
        dismiss()
    }

}
