/*
 * Shows the share panel: channel and menu cells in two RecyclerViews, an optional advertisement
 * image and a close action, all driven by the SharePanelBuilder given to bind. setIsLand should be
 * called before bind. bind reads the landscape flag to choose a four-column grid or a horizontal
 * row, and the adapter reads it for icons, cell width and title colour. One adapter type fills
 * every cell: channel items go through SharePanelMissionHelper and bindChannelItem, menu items go
 * through bindMenuItem, and clicks go to the builder's listeners. In landscape,
 * GlobalLayoutListener later replaces the content background with a blurred bitmap.
 */
package com.dordevo.share_business.template.panel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.draledor.controls.image.ImageLoaderHolder
import com.dordevo.image.util.BlurUtils
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.share_business.R
import com.dordevo.share_business.common.getStringById
import com.dordevo.share_business.template.bean.SharePanelChannelItem
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import router.ProviderHub
import share.binding.SharePanelBinding
import skin.support.widget.SkinCompatFrameLayout

/**
 *
 * 分享面板View
 */
class SharePanelView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, def: Int = 0
) : SkinCompatFrameLayout(context, attrs, def) {
    private val binding: SharePanelBinding

    /**
     * Rebuilt on every bind from the builder's mission settings. It stays null before the first
     * bind, so until then channel cells skip the point badge.
     */
    private var missionHelper: SharePanelMissionHelper? = null

    init {
        binding = SharePanelBinding.inflate(LayoutInflater.from(context), this, true)

        // The builder is read at click time, so the close action does nothing until bind has set
        // one.
        binding.closeText?.trackClick {
            builder?.getCloseListener()?.onClose()
        }
    }

    private var builder: SharePanelBuilder? = null

    /**
     * ui相关的默认数据设置
     */
    private fun bindChannelItem(item: SharePanelChannelItem) {
        // Channels not listed here keep whatever icon and text they already have.
        when (item.channel) {
            ShareChannel.DORDEVO -> applyDefaults(
                item,
                R.string.txt_share_hssq,
                R.drawable.icon_share_dordevo
            )
            ShareChannel.WEIXIN -> applyDefaults(
                item,
                R.string.txt_share_wx_friends,
                R.drawable.icon_share_wx_friends
            )
            ShareChannel.WEIXIN_CIRCLE -> applyDefaults(
                item,
                R.string.txt_share_wxpyq,
                R.drawable.icon_share_wxpyq
            )
            ShareChannel.SINA -> applyDefaults(
                item,
                R.string.txt_share_xlwb,
                R.drawable.icon_share_xlwb
            )
            ShareChannel.QQ -> applyDefaults(
                item,
                R.string.txt_share_qq,
                R.drawable.icon_share_qq
            )
            ShareChannel.FACEBOOK -> applyDefaults(
                item,
                R.string.txt_share_facebook,
                R.drawable.icon_share_facebook
            )
            ShareChannel.TWITTER -> applyDefaults(
                item,
                R.string.txt_share_twitter,
                R.drawable.icon_share_x
            )
            ShareChannel.WHATSAPP -> applyDefaults(
                item,
                R.string.txt_share_whats_app,
                R.drawable.icon_share_whats_app
            )
            else -> {}
        }
    }

    private fun bindMenuItem(item: SharePanelMenuItem) {
        when (item.menu) {
            ShareMenuType.BROWSER -> applyDefaults(
                item,
                R.string.txt_browser,
                R.drawable.icon_menu_browser
            )

            ShareMenuType.LINK_COPY -> applyDefaults(
                item,
                R.string.txt_copy_link,
                R.drawable.icon_menu_copy_link
            )

            // The favourite cell picks its text and icon from hasAddFavorite, and PULL_BLACK below
            // does the same with hasPullBlack.
            ShareMenuType.FAVORITE -> {
                val (text, icon) = if (item.hasAddFavorite) {
                    R.string.txt_save_cancel to R.drawable.icon_menu_already_collect
                } else {
                    R.string.txt_save to R.drawable.icon_menu_collect
                }
                applyDefaults(item, text, icon)
            }

            ShareMenuType.REPORT -> applyDefaults(
                item,
                R.string.txt_report,
                R.drawable.icon_menu_report
            )

            ShareMenuType.SAVE_IMAGE -> applyDefaults(
                item,
                R.string.txt_save_image,
                R.drawable.icon_menu_save_img
            )

            ShareMenuType.DELETE -> applyDefaults(
                item,
                R.string.share_delete,
                R.drawable.icon_share_delete
            )

            ShareMenuType.PULL_BLACK -> {
                val (text, icon) = if (item.hasPullBlack) {
                    R.string.txt_pullBlack_cancel to R.drawable.cm_pull_black_cancel // 拉黑取消
                } else {
                    R.string.txt_pullBlack to R.drawable.cm_pull_black // 拉黑
                }
                applyDefaults(item, text, icon)
            }


            ShareMenuType.CREATE_LONG_BITMAP -> applyDefaults(
                item,
                R.string.txt_menu_create_image,
                R.drawable.icon_menu_create_image
            )

            ShareMenuType.MORE -> applyDefaults(
                item,
                R.string.share_more,
                R.drawable.icon_menu_withmore
            )

            else -> {}
        }
    }

    /**
     * Fills only missing fields, so an item with its own icon or non-empty text keeps it. Because
     * the icon is chosen only while it is null, an item first bound in landscape keeps the night
     * variant. Both values are written into the builder's own item objects.
     */
    private fun applyDefaults(item: SharePanelItem, defaultTextResId: Int, defaultIcon: Int) {
        if (item.icon == null) {
            item.icon = if (isLand) {
                resolveNightIcon(defaultIcon)
            } else {
                defaultIcon
            }
        }
        if (TextUtils.isEmpty(item.text)) {
            item.text = defaultTextResId.getStringById()
        }
    }

    /**
     * Draws the drawable across the view's full size into a new bitmap, blurs that bitmap and
     * wraps the result as a drawable. The view must already have a positive width and height,
     * because creating a bitmap fails at zero size.
     */
    fun blurBackground(view: View, drawable1: Drawable): Drawable {
        //生成画布
        val w = view.width
        val h = view.height
        // A translucent drawable needs an alpha channel, so it gets ARGB_8888. A fully opaque
        // colour fits in RGB_565, which uses half the memory per pixel.
        val bitmap1 = Bitmap.createBitmap(
            w,
            h,
            if (drawable1.getOpacity() != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas1 = Canvas(bitmap1)
        drawable1.setBounds(0, 0, w, h)
        drawable1.draw(canvas1)
        val bitmap = BlurUtils.blur(bitmap1, 12)
        return BitmapDrawable(view.resources, bitmap)
    }

    /**
     * 创建适配器
     * @return HeaderFooterAdapter<SharePanelItem>
     */
    private fun getAdapter(): HeaderFooterAdapter<SharePanelItem> {
        return object : HeaderFooterAdapter<SharePanelItem>(
            this.context, R.layout.share_layout_panel_item
        ) {
            override fun convert(helper: ItemViewHolder, item: SharePanelItem) {
                // 竖屏的图标 等比例缩放
                if (!isLand) {
                    val clContent: ConstraintLayout = helper.findView(R.id.cl_share_item)
                    val screenWidth: Int = UiUtil.getScreenWidth(context)
                    // Sizes each portrait cell so that four and a half cells fit across the
                    // screen. For example, a 1080 px screen gives 1080 / 4.5 = 240 px per cell.
                    val width = (screenWidth / 4.5).toInt()
                    clContent.layoutParams.width = width
                }

                val ivShareIcon: ImageView = helper.findView(R.id.iv_share_icon)
                val tvShareTitle: TextView = helper.findView(R.id.tv_share_title)
                val tvSharePoint: TextView = helper.findView(R.id.tv_share_point)

                // Channel cells get the point badge first and then their default text and icon.
                // Menu cells get only the defaults.
                when (item) {
                    is SharePanelChannelItem -> {
                        missionHelper?.init(item, tvSharePoint)
                        bindChannelItem(item)
                    }

                    is SharePanelMenuItem -> {
                        bindMenuItem(item)
                    }
                }
                // An Int icon is treated as a drawable resource id and loaded as a drawable. Any
                // other value is passed to the image loader unchanged.
                when (item.icon) {
                    is Int -> {
                        ImageLoaderHolder.getLoader()
                            .loadModel(
                                ivShareIcon,
                                ResourceUtils.getDrawable(context, item.icon as Int)
                            )
                    }

                    else -> {
                        ImageLoaderHolder.getLoader().loadModel(ivShareIcon, item.icon)
                    }
                }

                tvShareTitle.text = item.text

                if (isLand) {
                    tvShareTitle.setTextColor(ResourceUtils.getColor(R.color.hs_share_80_000000_night))
                }

                //点击事件
                helper.itemView.trackClick {
                    if (item is SharePanelChannelItem) {
                        builder?.getChannelClickListener()?.onChannelClick(item.channel)
                    } else if (item is SharePanelMenuItem) {
                        builder?.getMenuClickListener()?.onMenuClick(item.menu)
                    }
                }
            }
        }
    }

    /**
     * 获取夜间模式图标
     *
     * @param drawableId 元素资源ID
     */
    private fun resolveNightIcon(drawableId: Int): Int {
        // getResourceName returns the full package:type/entry name, so adding _night gives the
        // night variant's name, for example icon_share_qq becomes icon_share_qq_night.
        // getIdentifier returns 0 when no such drawable exists, and in that case the original id
        // is kept.
        val resourceName = resources.getResourceName(drawableId) + "_night"
        val id = resources.getIdentifier(resourceName, "drawable", context.packageName)
        return id.takeIf { it != 0 } ?: drawableId
    }

    private fun setupList(
        rv: RecyclerView,
        panelItems: ArrayList<in SharePanelItem>?
    ) {
        // A null list leaves the RecyclerView's layout manager and adapter as they were.
        if (panelItems == null) return
        rv.layoutManager = if (isLand) {
            // 在横屏模式下，使用GridLayoutManager来展示四列
            GridLayoutManager(context, 4) // 4列
        } else {
            // 在竖屏模式下，使用LinearLayoutManager来展示一行
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // A new adapter is created on every call, so a repeated bind or updateMenuList replaces
        // the previous adapter rather than updating it.
        val adapter = getAdapter()
        rv.adapter = adapter
        // The parameter accepts lists of any supertype of SharePanelItem, and this cast assumes
        // the list holds only SharePanelItem values.
        @Suppress("UNCHECKED_CAST")
        adapter.setData(panelItems as List<SharePanelItem>)
    }

    /**
     * 加载广告图片数据
     */
    private fun updateAdvertise() {
        val adImageCV = binding.advertiseImage
        // Layouts without an advertisement image view skip all advertisement handling.
        if (adImageCV == null) {
            return
        }
        // 默认不展示广告栏位
        adImageCV.setVisible(false)

        // 更新广告数据
        // 更新广告图片 是否展示
        val adVertise = builder?.getAdvertise()
        // The image stays hidden unless the builder carries an advertisement whose imageUrl is
        // neither null nor empty.
        if (adVertise == null
            || adVertise.imageUrl == null
            || adVertise.imageUrl?.length == 0
        ) {
            return
        }

        adImageCV.setVisible(true)
        adImageCV.trackClick {
            // The redirect type is converted to a string and dispatched together with the raw
            // redirect value.
            ProviderHub.dispatchRedirect(context,adVertise.redirectType.toString(),adVertise.redirectValue)
        }
        ImageLoaderHolder.getLoader().loadUrl(adImageCV, adVertise.imageUrl)
    }

    fun bind(builder: SharePanelBuilder?) {
        this.builder = builder
        // A null builder is still stored, which makes later cell and close clicks do nothing, but
        // the lists and the advertisement are left as they were.
        if (this.builder == null) {
            return
        }
        val ctx = context
        val withMissionPoint = builder?.getWithMissionPoint()
        val missionPointId = builder?.getMissionPointId()
        missionHelper = SharePanelMissionHelper(ctx, withMissionPoint, missionPointId)
        // 更新 渠道数据
        if (builder?.getChannelList()?.isEmpty() == true) {
            // An empty channel list hides its RecyclerView, and a non-empty one is shown with a
            // fresh adapter. The menu list below follows the same rule.
            binding.channelRecycler.visibility = GONE
        } else {
            binding.channelRecycler.visibility = VISIBLE
            setupList(binding.channelRecycler, builder?.getChannelList())
        }
        // 更新 菜单数据
        if (builder?.getMenuList()?.isEmpty() == true) {
            binding.menuRecycler.visibility = GONE
        } else {
            binding.menuRecycler.visibility = VISIBLE
            setupList(binding.menuRecycler, builder?.getMenuList())
        }
        // 更新广告数据
        updateAdvertise()
    }

    private var isLand = false
    /**
     * In portrait, only the flag is stored. In landscape, a one-shot GlobalLayoutListener is also
     * registered to blur the content background after layout.
     */
    fun setIsLand(isLand: Boolean) {
        this.isLand = isLand
        if (!isLand) {
            return
        }
        //背景模糊处理
        val layout = binding.contentLayout
        layout.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(
                layout,
                this
            )
        )
    }

    /**
     * Swaps in a new menu adapter without changing the RecyclerView's visibility, so a menu row
     * that bind hid because its list was empty stays hidden.
     */
    fun updateMenuList(menuList: ArrayList<in SharePanelItem>?) {
        if (menuList == null) {
            return
        }
        // 更新 菜单数据
        setupList(binding.menuRecycler, menuList)
    }
}
