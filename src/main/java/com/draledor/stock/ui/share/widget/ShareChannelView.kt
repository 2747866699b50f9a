/*
 * Shows a share panel with up to two rows of channel tiles: a standard row and a custom-menu row
 * built by ShareHelper from a CustomShareMenu. setChannels drives everything. For each visible
 * row, populateChannels applies the landscape or portrait styling, installs a layout manager, and
 * attaches a fresh adapter. That adapter binds each ShareChannelBean's width, optional point
 * badge, icon and name, and sends each tap to one of the two click listeners. Listeners are read
 * only when a tile is clicked, but setDividerColor takes effect only if it is called before
 * setChannels.
 */
package com.draledor.stock.ui.share.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.providers.ProvidersFacade
import com.dordevo.share.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.entity.CustomShareMenu
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareChannelBean
import listener.CloseListener
import share.ShareItemClickListener
import share.ShareItemClickListener2
import app.share.binding.ShareChannelLayoutBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener

@Deprecated("请使用SharePanelView")
class ShareChannelView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the layout's children are attached directly under this
     * LinearLayout.
     */
    var bind: ShareChannelLayoutBinding
    private var closeListener: CloseListener? = null

    //分享文件渠道点击
    private var shareItemClickListener: ShareItemClickListener2? = null

    //分享自定义按钮点击
    private var menuItemClickListener: ShareItemClickListener? = null

    //文字颜色
    @ColorInt
    private var textColor: Int = 0

    //分隔线
    @ColorInt
    private var dividerColor: Int = 0

    init {
        bind = ShareChannelLayoutBinding.inflate(LayoutInflater.from(context), this)
        initListeners()
    }

    /**
     * Hands callers the frame from the binding to place their own content in; nothing in this
     * class adds views to it.
     */
    fun getAdvertContainer(): FrameLayout {
        return bind.flAdvertising
    }

    /**
     * A new adapter is built for each row, and the closure captures these four flags, so each row
     * keeps the settings it was populated with.
     */
    private fun getShareChannelAdapter(isLandDialog: Boolean?, isCustomMenu: Boolean?, withMissionPoint: Boolean?, missionPointId: String?): HeaderFooterAdapter<ShareChannelBean> {
        return object : HeaderFooterAdapter<ShareChannelBean>(context, R.layout.item_share_menu) {

            override fun convert(helper: ItemViewHolder, item: ShareChannelBean) {
                // When not landscape (false or null), each tile is screenWidth / 4.5 wide. For
                // example, 1080 px gives 240 px, so four and a half tiles fit on screen. toInt()
                // truncates any fraction.
                if (isLandDialog != true) {
                    // 计算Item宽度
                    val cl_share = helper.findView(R.id.cl_share_item) as ConstraintLayout
                    val layoutParams = cl_share.layoutParams
                    val screenWidth = UiUtil.getScreenWidth(this@ShareChannelView.context)
                    layoutParams.width = (screenWidth / 4.5).toInt()
                }
                val iconImageView = helper.findView(R.id.iv_share_icon) as ImageView
                val channelTv = helper.findView(R.id.tv_share_title) as TextView
                val channelPoint = helper.findView(R.id.tv_share_point) as TextView
                // When withMissionPoint is true, this branch is used and missionPointId is
                // ignored. Channels that don't qualify have their badge hidden explicitly.
                if (withMissionPoint == true) {
                    // This is an exact string match, so every other language code, including other
                    // Chinese variants, takes the second branch.
                    if ("zh-rCN" == ProvidersFacade.getConfig2().getLanguageCode()) {//中文
                        if (ShareChannel.WEIXIN == item.getShareChannel() ||
                                ShareChannel.WEIXIN_CIRCLE == item.getShareChannel()) {
                            // The callback receives a point count and shows it as "+N". Until it
                            // fires, the badge keeps whatever visibility it already had.
                            ProvidersFacade.getNavigator().checkLogin(this@ShareChannelView.context, false) { point -> loadDefaultPoints(point, channelPoint) }
                        } else {
                            channelPoint.visibility = View.GONE
                        }
                    } else {//英文
                        if (ShareChannel.FACEBOOK == item.getShareChannel() ||
                                ShareChannel.TWITTER == item.getShareChannel()) {
                            ProvidersFacade.getNavigator().checkLogin(this@ShareChannelView.context, false) { point -> loadDefaultPoints(point, channelPoint) }
                        } else {
                            channelPoint.visibility = View.GONE
                        }
                    }
                } else {
                    // With the default missionPointId of "" or with null, this test fails and no
                    // badge handling runs for the tile.
                    if (TextUtils.equals("51", missionPointId)) {// 任务id为"51"时显示分享积分
                        if ("zh-rCN" == ProvidersFacade.getConfig2().getLanguageCode()) {//中文
                            if (ShareChannel.WEIXIN == item.getShareChannel() ||
                                    ShareChannel.WEIXIN_CIRCLE == item.getShareChannel()) {
                                // missionPointId has just matched a non-null literal, so the ?: ""
                                // fallback is never taken here.
                                ProvidersFacade.getNavigator().pickImage(this@ShareChannelView.context, missionPointId ?: "", false) { point -> loadSharePoints(point, channelPoint) }
                            } else {
                                channelPoint.visibility = View.GONE
                            }
                        } else {//英文
                            if (ShareChannel.FACEBOOK == item.getShareChannel() ||
                                    ShareChannel.TWITTER == item.getShareChannel()) {
                                ProvidersFacade.getNavigator().pickImage(this@ShareChannelView.context, missionPointId ?: "", false) { point -> loadSharePoints(point, channelPoint) }
                            } else {
                                channelPoint.visibility = View.GONE
                            }
                        }
                    }
                }
                // A non-blank URL takes priority. Otherwise the resource id is applied as the
                // background, not as the image source.
                if (TextFormatUtils.isNonBlank(item.getIconUrl())) {
                    ImageLoaderHolder.getLoader().loadUrl(iconImageView, item.getIconUrl())
                } else {
                    iconImageView.setBackgroundResource(item.getIconResID())
                }

                channelTv.text = item.getChannelName()
                channelTv.setTextColor(textColor)

                // The bean and flags are read when the click happens, but the listener fields are
                // read at that moment too, so listeners set after binding still receive clicks.
                helper.getItemView().setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        // Checks run in this order: custom id 6 goes to the share listener as
                        // MORE, and custom id 1 goes to the menu listener from either row. Other
                        // tiles in the custom-menu row also go to the menu listener; all remaining
                        // tiles report their ShareChannel.
                        if (6 == item.getCustomChannel()) {
                            shareItemClickListener?.onItemClick(ShareChannel.MORE)
                        } else if (1 == item.getCustomChannel()) {
                            menuItemClickListener?.onCustomChannel(item.getCustomChannel())
                        } else if (isCustomMenu == true) {
                            menuItemClickListener?.onCustomChannel(item.getCustomChannel())
                        } else {
                            shareItemClickListener?.onItemClick(item.getShareChannel())
                        }
                    }
                })
            }

        }
    }

    /**
     * Makes the badge visible and formats the count with a plus sign, e.g. 5 becomes "+5".
     */
    private fun loadDefaultPoints(point : Int,channelPoint:TextView){
        channelPoint.visibility = View.VISIBLE
        channelPoint.text = "+${point}"
    }

    /**
     * Formats the badge the same way as loadDefaultPoints, e.g. 20 becomes "+20".
     */
    private fun loadSharePoints(point : Int,channelPoint:TextView){
        channelPoint.visibility = View.VISIBLE
        channelPoint.text = "+${point}"
    }

    private fun initListeners() {
        // The listener field is read at click time, so setOnCloseListener may be called after
        // construction.
        bind.tvClose.setOnClickListener { closeListener?.onClose() }
    }

    fun setOnCloseListener(onCloseListener: CloseListener?) {
        this.closeListener = onCloseListener
    }

    fun setOnMenuItemClickListener(onMenuItemClickListener: ShareItemClickListener?) {
        this.menuItemClickListener = onMenuItemClickListener
    }

    fun setOnShareItemClickListener(onShareItemClickListener: ShareItemClickListener2?) {
        this.shareItemClickListener = onShareItemClickListener
    }

    /**
     * Stored in a field that setTextColorFormLand can overwrite, and applied to each title as it
     * is bound.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
    }

    /**
     * Read only inside setChannels, so a later call has no effect until setChannels runs again.
     */
    fun setDividerColor(@ColorInt dividerColor: Int) {
        this.dividerColor = dividerColor
    }

    /**
     * Always passes needAdvertise = false and an empty missionPointId, so point badges appear only
     * via withMissionPoint.
     */
    fun setChannels(shareChannels: List<ShareChannelBean>?, isLandDialog: Boolean?, shareMenu: CustomShareMenu?, withMissionPoint: Boolean?) {
        setChannels(shareChannels, isLandDialog, false, shareMenu, withMissionPoint, "")
    }

    /**
     * Like the shorter overload, but forwards missionPointId, which allows the "51" badge path
     * when withMissionPoint is not true.
     */
    fun setChannels(shareChannels: List<ShareChannelBean>?, isLandDialog: Boolean?, shareMenu: CustomShareMenu?, withMissionPoint: Boolean?, missionPointId: String?) {
        setChannels(shareChannels, isLandDialog, false, shareMenu, withMissionPoint, missionPointId)
    }

    fun setChannels(shareChannels: List<ShareChannelBean>? = null, isLandDialog: Boolean? = false, needAdvertise: Boolean? = true, shareMenu: CustomShareMenu? = null, withMissionPoint: Boolean? = false, missionPointId: String? = "") {

        // A custom menu with showTitle false hides the standard row without populating it. A null
        // shareMenu always shows the standard row.
        if (shareMenu != null && !shareMenu.showTitle) {// 自定义菜单不显示标题时,不显示分享菜单(即第一行)
            bind.rvShareMenu.visibility = View.GONE
        } else {
            populateChannels(bind.rvShareMenu, shareChannels, false, isLandDialog, withMissionPoint, missionPointId)
        }

        // The custom row appears whenever a shareMenu is given. Its tiles are built with
        // isCustomMenu = true, so their clicks go to the menu listener.
        if (shareMenu == null) {
            bind.rvCustomMenu.visibility = View.GONE
        } else {
            val shareMenuChannels = ShareHelper.buildMenuChannels(shareMenu)
            populateChannels(bind.rvCustomMenu, shareMenuChannels, true, isLandDialog, withMissionPoint, missionPointId)
        }

        // 0 means "not set", so a color value of exactly 0 (fully transparent black) can never be
        // applied to the divider.
        if (dividerColor != 0)
            bind.dividerBottom.setBackgroundColor(dividerColor)

    }

    /**
     * 用于生成两行Adapter
     */
    private fun populateChannels(recyclerChannel: RecyclerView,
                                 shareBeans: List<ShareChannelBean>?,
                                 isCustomMenu: Boolean?,
                                 isLandDialog: Boolean?,
                                 withMissionPoint: Boolean?,
                                 missionPointId: String?) {//生成两行Adapter的关键方法
        // These run once per populated row, so with both rows shown they run twice with the same
        // flag. The text color is settled here, before the adapter binds any tile.
        setCloseBtnFormLand(isLandDialog)
        setCardBgFormLand(isLandDialog)
        setTextColorFormLand(isLandDialog)

        // Landscape lays tiles out in a four-column grid; otherwise each row is a single
        // horizontal strip.
        if (isLandDialog == true) {
            recyclerChannel.layoutManager = GridLayoutManager(context, 4)
        } else {
            recyclerChannel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        val adapter = getShareChannelAdapter(isLandDialog, isCustomMenu, withMissionPoint, missionPointId)
        recyclerChannel.adapter = adapter
        // The adapter is attached before its data is set, so the RecyclerView lays out the items
        // as soon as they arrive.
        adapter.setData(shareBeans)

    }

    private fun setCardBgFormLand(isLandDialog: Boolean?) {
        if (isLandDialog == true) {
            bind.llContainer.setBackground(ColorDrawable(ResourceUtils.getColor(R.color.transparent)))
        } else {
            bind.llContainer.setBackground(ResourceUtils.getDrawable(context, R.drawable.cm_share_channel_bg))
        }
    }

    private fun setCloseBtnFormLand(isLandDialog: Boolean?) {
        if (isLandDialog == true) {
            bind.tvClose.setVisibility(View.GONE)
        } else {
            bind.tvClose.setVisibility(View.VISIBLE)
        }
    }

    private fun setTextColorFormLand(isLandDialog: Boolean?) {
        if (isLandDialog == true) {
            // In landscape, any color from setTextColor is replaced with white.
            textColor = ResourceUtils.getColor(R.color.common_white)
        } else {
            // Outside landscape, a caller-set color is kept; the default is loaded only while the
            // field is still 0.
            if (textColor == 0)
                textColor = ResourceUtils.getColor(R.color.hs_share_text_color)
        }

    }

    /**
     * Accepts the callback and discards it; the body does nothing.
     */
    @Deprecated("V2.5.400,分享组件改版,保存图片迁移到分享面板的工具栏中.")
    fun setShareBottomBarClickCallBack(shareBottomBarClickCallBack: ShareBottomBar.BottomBarClickCallBack?) {
    }
}
