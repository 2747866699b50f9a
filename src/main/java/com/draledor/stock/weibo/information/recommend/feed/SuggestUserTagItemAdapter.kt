/*
 * Shows each suggested user as a row with avatar, name, description and a follow button, and sends
 * follow and unfollow requests from that button. It reads the same ArrayList that
 * SuggestUserTagHolder fills, so the holder changes the contents and this adapter only renders
 * them. A tap on an unselected button calls ForumApi.createFriendship at once. A tap on a selected
 * one asks for confirmation first and then calls ForumApi.cancelFriendship. On success, both
 * callbacks hide the spinner, set memberFollowedBy, rebind the row and report a tracking event.
 */
package com.draledor.stock.weibo.information.recommend.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding5.StockFocusItemBinding
import app.network.BeanCallback
import app.network.ResponseCallback
import adapter.HeaderFooterAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.FriendshipBean
import com.dordevo.point.point.MissionPointProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import forum.ForumApi
import java.util.Objects
import app.log.Logger
import com.bumptech.glide.Glide

@Instrumented
class SuggestUserTagItemAdapter(
  val dataList: ArrayList<ForumUser>,
  val tagHolder: SuggestUserTagHolder
) : RecyclerView.Adapter<HeaderFooterAdapter.Holder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; the
     * instrumented path is taken whenever LayoutInflater.from returns an inflater.
     */
    private fun inflate(parent: ViewGroup, resId: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        return if (Objects.nonNull(inflater)) XMLParseInstrumentation.inflate(
            inflater,
            resId,
            parent,
            false
        ) else inflater.inflate(resId, parent, false)
    }

    /**
     * Reverses showProgressView. Both callbacks call it on success and on error, so a reply of
     * either kind ends the spinner.
     */
    private fun showFollowView(binding: StockFocusItemBinding) {
        binding.ivFocus.visibility = View.VISIBLE
        binding.loadingBar.visibility = View.GONE
    }

    /**
     * The spinner replaces the icon before the request starts, and position is passed along so the
     * callback can rebind just that row.
     */
    private fun followUser(binding: StockFocusItemBinding, user: ForumUser, position: Int) {
        showProgressView(binding)
        ForumApi.createFriendship(
            user.id,
            FollowCallback(user, this@SuggestUserTagItemAdapter, binding, position)
        )
    }

    private fun showProgressView(binding: StockFocusItemBinding) {
        binding.ivFocus.visibility = View.GONE
        binding.loadingBar.visibility = View.VISIBLE
    }

    /**
     * followStatus is the label passed by the callbacks ("关注" or "取消关注"), while the source label
     * is fixed to "推荐" for this list.
     */
    private fun trackFollowEvent(user: ForumUser, followStatus: String) {
        CommunitySensorManager.instance.reportFollowsAmount(
            CommunitySensorHelper.instance.getUserType(user),
            followStatus,
            "推荐"
        )
    }

    /**
     * Only the confirm button sends a request; cancel just dismisses the dialog and leaves the row
     * and the flag unchanged.
     */
    private fun confirmUnfollow(binding: StockFocusItemBinding, user: ForumUser, position: Int) {
        val widget = DialogWidget(binding.root.context)
        widget.addNoTitleView(ResourceUtils.getStringById(R.string.wb_no_attention_this_one), true)
        widget.setLeftButton(
            ResourceUtils.getStringById(R.string.cancel)
        ) { view: View ->
            MethodInfo.onClickEventEnter(view, SuggestUserTagItemAdapter::class.java)
            widget.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        widget.setRightButton(
            ResourceUtils.getStringById(R.string.confirm)
        ) { view: View ->
            MethodInfo.onClickEventEnter(view, SuggestUserTagItemAdapter::class.java)
            widget.dismiss()
            // The spinner is shown after the dialog closes and stays until UnfollowCallback
            // answers.
            showProgressView(binding)
            ForumApi.cancelFriendship(
                user.id,
                UnfollowCallback(user, this@SuggestUserTagItemAdapter, binding, position)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        widget.show()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Rows are recycled, so both margins are reset before one is set. With 4 items, position 0
     * gets a 15dp left margin, position 3 gets a 15dp right margin, and positions 1 and 2 get
     * none. With a single item, only the left margin is set, because the else-if skips the
     * last-item case.
     */
    private fun setMargin(holder: HeaderFooterAdapter.Holder, position: Int) {
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 0
        lp.rightMargin = 0
        if (0 == position) {
            lp.leftMargin = UiUtil.dipToPxInt(15)
        } else if (position == itemCount - 1) {
            lp.rightMargin = UiUtil.dipToPxInt(15)
        }
    }

    override fun onBindViewHolder(holder: HeaderFooterAdapter.Holder, position: Int) {
        // The binding is rebuilt from itemView on every bind, and the click listeners below
        // replace those left by the row's previous user.
        val binding = StockFocusItemBinding.bind(holder.itemView)
        setMargin(holder, position)
        val user = dataList[position]
        binding.root.setOnClickListener { v ->
            MethodInfo.onClickEventEnter(v, SuggestUserTagItemAdapter::class.java)

            MyWeiboContentUI.start(holder.itemView.context, !user.isOneself, user)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
        Glide.with(binding.root)
            .load(user.avatarLarge)
            .placeholder(R.drawable.icon_load_error_user)
            .error(R.drawable.icon_load_error_user)
            .into(binding.avatar)

        // 昵称
        binding.tvName.text = user.screenName
        // 简介
        binding.tvVacation.text = user.description
        // 关注 - 取关
        val memberFollowedBy = user.memberFollowedBy
        // The click handler reads llFocus's selected state, so that state must match
        // memberFollowedBy; the callbacks update the flag before rebinding.
        binding.llFocus.isSelected = memberFollowedBy
        // position is the index at bind time, and it is what the callbacks later pass to
        // notifyItemChanged.
        binding.llFocus.setOnClickListener { v: View ->
            MethodInfo.onClickEventEnter(v, SuggestUserTagItemAdapter::class.java)
            if (binding.llFocus.isSelected) {
                confirmUnfollow(binding, user, position)
            } else {
                followUser(binding, user, position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
        binding.tvFocus.isSelected = memberFollowedBy
        binding.tvFocus.text =
            if (memberFollowedBy) ResourceUtils.getStringById(R.string.wb_attentioned) else ResourceUtils.getStringById(
                R.string.wb_attention
            )
        binding.ivFocus.isSelected = memberFollowedBy
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderFooterAdapter.Holder {
        return HeaderFooterAdapter.Holder(inflate(parent, R.layout.adapter_bigv_suggest_item))
    }

    /**
     * Handles the createFriendship reply for one row, keeping that row's binding and position from
     * the click that sent it.
     */
    class FollowCallback(
        private val user: ForumUser,
        private val adapter: SuggestUserTagItemAdapter,
        private val binding: StockFocusItemBinding,
        private val position: Int
    ) : ResponseCallback<FriendshipBean>() {
        /**
         * On failure only the spinner is undone. memberFollowedBy is untouched, so the button
         * still offers to follow, and the server message is toasted only when present.
         */
        override fun reportError(errorCode: String?, msg: String?, e: Exception?) {
            super.reportError(errorCode, msg, e)
            adapter.showFollowView(binding)
            if (msg != null) {
                ToastUtil.showShortText(msg)
            }
        }

        override fun onResult(bean: FriendshipBean) {
            Logger.info(
                SuggestUserTagItemAdapter::class.simpleName, "关注成功 -> " + user.screenName
            )
            adapter.showFollowView(binding)
            // The flag is set to true rather than toggled, so repeated replies leave it followed.
            user.memberFollowedBy = true

            // tagHolder's RecyclerView adapter is this adapter, so this call rebinds the row and
            // its text and selection pick up the new flag.
            adapter.tagHolder.binding.recyclerView.adapter?.notifyItemChanged(position)

            MissionPointProvider().loadMissionInfo("35")

            // 埋点
            adapter.trackFollowEvent(user, "关注")
        }
    }

    /**
     * Same shape as FollowCallback but for cancelFriendship; the reply body is not read.
     */
    class UnfollowCallback(
        private val user: ForumUser,
        private val adapter: SuggestUserTagItemAdapter,
        private val binding: StockFocusItemBinding,
        private val position: Int
    ) : BeanCallback<BaseBean?>(true) {
        /**
         * A failed unfollow leaves the flag true, so once the spinner ends the button still shows
         * the user as followed.
         */
        override fun reportError(errorCode: String?, msg: String?, e: Exception?) {
            super.reportError(errorCode, msg, e)
            adapter.showFollowView(binding)
            if (msg != null) {
                ToastUtil.showShortText(msg)
            }
        }

        override fun onResult(bean: BaseBean?) {
            Logger.info(
                SuggestUserTagItemAdapter::class.simpleName, "取消关注成功 -> " + user.screenName
            )
            adapter.showFollowView(binding)
            // The flag is set to false rather than toggled, so a successful unfollow always
            // leaves the user not followed.
            user.memberFollowedBy = false

            // Rebinding sets llFocus back to unselected, so the next tap follows again without a
            // dialog.
            adapter.tagHolder.binding.recyclerView.adapter?.notifyItemChanged(position)

            // 埋点
            adapter.trackFollowEvent(user, "取消关注")
        }
    }
}
