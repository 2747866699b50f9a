/*
 * Builds the pages of a blogger recommendation list for FocusVPBaseAdapter, five bloggers per
 * page. Each row shows the avatar, name, description, type badge and a check box, and each page
 * ends with a fast-focus button. Selection is kept per page in selectedByPage and rebuilt every
 * time addChildView builds that page, while uncheckedBloggers remembers unchecks across rebuilds.
 * The button hands the page's selected list to the callback.
 */
package com.draledor.stock.weibo.information.focus.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.loadImage
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import app.binding5.IconTextItemBinding

/**
 * classes:  红人榜
 */
@Instrumented
@SuppressLint("InflateParams")
class FocusInfluentialBloggersAdapter(
        dataList: MutableList<ForumUser>,
        private val fastAttentionCallback: FocusVPBaseAdapter.OnFastAttentionCallBack<ForumUser>?
) : FocusVPBaseAdapter<ForumUser>(dataList) {

    override fun getPageSize(): Int = 5

    /**
     * Maps a page index to the bloggers checked on that page. The list for a page is created
     * lazily and replaced each time the page is rebuilt.
     */
    private val selectedByPage = SparseArray<MutableList<ForumUser>>()

    /**
     * Bloggers the user unchecked. They stay unchecked when their page is built again.
     */
    private val uncheckedBloggers = mutableSetOf<ForumUser>()

    /**
     * The blogger is added only once, so repeated taps cannot duplicate an entry. Membership
     * relies on ForumUser equality.
     */
    private fun selectBlogger(page: Int, bean: ForumUser) {
        val list = getSelectedBloggers(page)
        if (!list.contains(bean)) {
            list.add(bean)
        }
    }

    private fun addBloggerItem(container: LinearLayout, page: Int, user: ForumUser) {
        // The row is inflated without a parent, so it gets no layout params from the container
        // before addView.
        val view = XMLParseInstrumentation.inflate(container.context, R.layout.layout_focus_influential_bloggers_item, null)
        IconTextItemBinding.bind(view).apply {
            root.onMultiClick { MyWeiboContentUI.start(it.context, !user.isOneself, user) }
            ivIcon.loadImage(img = user.avatarLarge, placeHolderImgRes = R.drawable.userinfo_usericon)
            tvName.text = user.screenName.takeIf { !it.isNullOrEmpty() } ?: ResourceUtils.getStringById(R.string.txt_lose_screen_name)
            tvDesc.text = user.authInfo.takeIf { !it.isNullOrEmpty() } ?: ResourceUtils.getStringById(R.string.wb_has_no_intro)
            // The type badge shows only when the icon exists and its bigIcon URL is not blank;
            // otherwise it is hidden.
            val icon = user.userTypeIcon
            if (icon != null) {
                ivStatus.isVisible = true
                val imgUrl = icon.bigIcon
                if (StringUtils2.isNonBlank(imgUrl)) {
                    ImageLoaderHolder.getLoader().loadUrl(ivStatus, imgUrl)
                } else {
                    ivStatus.isVisible = false
                }
            } else {
                ivStatus.isVisible = false
            }
            // The check state starts from the page's selection. Each tap updates both the
            // selection and uncheckedBloggers, so a blogger is never in both at once.
            ivSelected.isSelected = getSelectedBloggers(page).contains(user)
            ivSelected.onMultiClick {
                if (it.isSelected) {
                    removeSelectedBlogger(page, user)
                    uncheckedBloggers.add(user)
                    it.isSelected = false
                } else {
                    selectBlogger(page, user)
                    uncheckedBloggers.remove(user)
                    it.isSelected = true
                }
            }
            container.addView(root)
        }
    }

    /**
     * Stores an empty list for a page that has none, so callers always change the stored list
     * rather than a throwaway.
     */
    private fun getSelectedBloggers(page: Int): MutableList<ForumUser> =
            selectedByPage.get(page) ?: mutableListOf<ForumUser>().also { selectedByPage.put(page, it) }

    /**
     * Removes the first matching entry, if there is one.
     */
    private fun removeSelectedBlogger(page: Int, bean: ForumUser) {
        val list = getSelectedBloggers(page)
        if (list.contains(bean)) {
            list.remove(bean)
        }
    }

    override fun addChildView(llContainer: LinearLayout, page: Int, rowList: MutableList<ForumUser>) {
        // The page's selection is rebuilt from its current rows, since removing a page shifts the
        // later ones: every blogger the user has not unchecked starts checked.
        selectedByPage.put(page, rowList.filterNot { uncheckedBloggers.contains(it) }.toMutableList())
        // Rows are added after the selection is rebuilt, because each row reads its check state
        // from it. For example, rows A, B, C, D, E with B unchecked earlier leave A, C, D, E
        // selected, and B is drawn unchecked.
        rowList.forEach {
            addBloggerItem(llContainer, page, it)
        }
        llContainer.addView(getFastFocusButton(llContainer.context)
                .apply {
                    onMultiClick {
                        // Taps while login is needed do nothing here. Otherwise the callback gets
                        // the page index and the stored selection list itself, not a copy, so
                        // later taps on that page change what it holds.
                        if (LoginStateUtil.needLogin()) {
                            return@onMultiClick
                        }
                        fastAttentionCallback?.onFastAttentionClick(page, getSelectedBloggers(page))
                    }
                })
    }
}
