/*
 * Shows the current user's block list as a paged recycler list and lets each entry be unblocked.
 * Loading goes through loadBlacklist, which asks the relationship API for one page starting at
 * nextCursor and stores the cursor it returns for the next page. Refresh clears the cursor and
 * paging, so the first page is fetched again. Unblocking removes the row locally without
 * reloading, and shows the empty message once the list runs out. Each response handler checks
 * isLive first, so nothing is drawn after the fragment is gone.
 */
package com.dordevo.settings.social

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.settings.api.ApiProvider
import base.presenter.Presenter
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.settings.R
import com.dordevo.settings.bean.PullBlackBean
import com.dordevo.settings.bean.RsLimitListBean
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.config.AppSession
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import router.ProviderHub
import adapter.ItemViewHolder

/**
 * 黑名单
 */
@Instrumented
class BlackListFragment : RecyclerFragment<ForumUser, Presenter<IView>>() {

    /**
     * Cursor for the next page from the last successful response; null means start from the first
     * page.
     */
    private var nextCursor: String? = null

    override fun getItemLayoutRes(): Int = R.layout.me_fragment_blacklist_manager_item

    override fun getLoadMode(): Int = 1

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.me_blacklist_manager))
    }

    /**
     * The cursor is copied into pageParam before the request so that the base class paging state
     * matches the page being fetched.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        pageParam = nextCursor
        loadBlacklist()
    }

    /**
     * Both the cursor and the base paging are reset before loading; if the cursor were kept, a
     * refresh would fetch the page after the old one.
     */
    override fun onRefresh() {
        nextCursor = null
        resetPaging()
        loadBlacklist()
    }

    override fun convertItem(
        helper: ItemViewHolder?,
        targetUser: ForumUser?
    ) {
        if (helper == null || targetUser == null) {
            return
        }

        val tvName = helper.findView<TextView>(R.id.tvName)
        tvName.text = targetUser.screenName

        val ivIcon = helper.findView<ImageView>(R.id.ivIcon)
        // Any missing or empty avatar URL falls back to the default user icon, and the same icon
        // is used as placeholder and error image while loading.
        if (!TextUtils.isEmpty(targetUser.avatarLarge)) {
            //判断字符串非空
            ImageLoaderHolder.getLoader().loadImage(
                ivIcon,
                targetUser.avatarLarge,
                R.drawable.userinfo_usericon,
                R.drawable.userinfo_usericon
            )
        } else {
            ivIcon.setImageResource(R.drawable.userinfo_usericon)
        }

        val ivStatus = helper.findView<ImageView>(R.id.ivStatus)
        // The badge shows only when the user has a type icon with a non-blank bigIcon; in every
        // other case it is hidden, so a recycled row does not keep a stale badge.
        if (targetUser.userTypeIcon != null) {
            ivStatus.visibility = View.VISIBLE
            val bigIcon = targetUser.userTypeIcon!!.bigIcon
            if (TextFormatUtils.isNonBlank(bigIcon)) {
                ImageLoaderHolder.getLoader().loadUrl(ivStatus, bigIcon)
            } else {
                ivStatus.visibility = View.GONE
            }
        } else {
            ivStatus.visibility = View.GONE
        }

        val tvRemove = helper.findView<TextView>(R.id.tvRemove)
        tvRemove.setOnClickListener { v ->
            unblockUser(targetUser)
        }

        helper.itemView.setOnClickListener {
            // The flag passed is the negation of isOneself.
            ProviderHub.openForumUser(activity, !targetUser.isOneself, targetUser)
        }
    }

    private fun unblockUser(targetUser: ForumUser) {
        ApiProvider.relationshipApi().limitCancel(targetUser.id, 1).subscribe(object : ResultObserver<PullBlackBean>() {
            override fun onResult(data: PullBlackBean) {
                // The response can arrive after the view is gone, so it is ignored when the
                // fragment is no longer live.
                if (!isLive) {
                    return
                }
                // The row is removed locally instead of reloading, so nextCursor and the rows
                // already loaded stay as they are.
                adapter.data.remove(targetUser)
                adapter.notifyDataSetChanged()
                if (adapter.data.isEmpty()) {
                    /*显示没有黑名单用户提示*/
                    showEmptyMessage(ResourceUtils.getStringById(R.string.me_blacklist_no_user))
                }
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.me_pullBlack_has_cancel))
            }
        })
    }

    private fun loadBlacklist() {
        // The current user's id comes from the session and may be null when no forum user is set.
        ApiProvider.relationshipApi().queryRelationshipList(
            AppSession.forumUser?.id,
            1,
            nextCursor,
            pageSize
        ) .subscribe(object : ResultObserver<RsLimitListBean>() {
            override fun onResult(data: RsLimitListBean) {
                if (!isLive) {
                    return
                }
                // A null or empty users list takes this branch on any page, leaving nextCursor
                // unchanged and passing no data to onDataLoaded.
                if (data.users.isNullOrEmpty()) {
                    /*显示没有黑名单用户提示*/
                    showEmptyMessage(ResourceUtils.getStringById(R.string.me_blacklist_no_user))
                } else {
                    nextCursor = data.nextCursor
                    onDataLoaded(data.users)
                }
            }
        })
    }

    companion object {
        fun start(activity: Context?) {
            // A null context opens nothing.
            activity?: return
            CommonActivity.ActivityBuilder()
                .setTargetClass(BlackListFragment::class.java)
                .start(activity)
        }
    }

}
