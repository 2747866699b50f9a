/*
 * Shows the signed-in forum user's live-trade sharing card: when the fragment becomes visible it
 * subscribes to the view model's user info LiveData and asks it to load the current user, and each
 * emitted value either hides the card or rebuilds it. Rendering switches on a numeric status: 1
 * and 2 show an open-sharing prompt, while 3 to 5 show a status label and an entry icon. Taps open
 * H5 pages through ProviderHub and send analytics events. Status and the starred flag are kept in
 * fields that the click listeners read when tapped, and firstBind limits the exposure event to the
 * first render after each visible transition.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.dordevo.real_trades.bean.ShareTradeUserInfo
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.AppSession
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMargins

import app.binding4.ShareTradeUserBinding
import app.analytics.community.FirmOfferTracker
import router.ProviderHub
import base.presenter.Presenter

class ShareTradeUserFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: ShareTradeUserBinding
    /**
     * Taken from info.star during rendering, with null treated as false, and read later by the
     * subscribe click listeners to choose the role label.
     */
    private var starred: Boolean = false
    /**
     * Raw status from the latest user info; null or values outside 1 to 5 match no layout branch,
     * so the card keeps whatever layout it had before.
     */
    private var status : Int? = null
    private val viewModel: ShareTradeViewModel by viewModels()
    private var firstBind = false  // 首次绑定时上报曝光

    private val model: ShareTradeViewModel
        get() = viewModel

    /**
     * The observer is attached before the load so the result is not missed; with no forum user it
     * returns early, so nothing is loaded and no exposure event can fire.
     */
    override fun notifyVisible(refreshContent: Boolean) {
        super.notifyVisible(refreshContent)
        observeUserInfo()
        val user = AppSession.forumUser ?: return
        // Set before loading so the next render reports the exposure once.
        firstBind = true
        model.loadUserInfo(user.id)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Cleared so a late emission after hiding does not count as an exposure.
        firstBind = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShareTradeUserBinding.inflate(inflater)

        return binding.root
    }

    // 刷新用户信息
    fun onRefresh() {
        // Unlike notifyVisible this leaves firstBind alone, so a refresh never reports exposure
        // again.
        val user = AppSession.forumUser ?: return
        model.loadUserInfo(user.id)
    }

    // 数据返回前先隐藏
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The card stays hidden until the observer receives a non-null user info.
        this.view?.visibility = View.GONE
    }

    private fun observeUserInfo() {
        // notifyVisible runs on every visible transition, so earlier observers bound to this view
        // lifecycle are removed first to keep renders from being duplicated.
        model.userInfo.removeObservers(viewLifecycleOwner)
        model.userInfo.observe(viewLifecycleOwner) { info ->
            if (info == null) {
                view?.visibility = View.GONE
            } else {
                view?.visibility = View.VISIBLE
                renderUserInfo(info)
            }
        }
    }

    private fun renderUserInfo(userInfo: ShareTradeUserInfo) {
        // 用户信息
        starred = userInfo.info?.star ?: false
        status = userInfo.status

        // For example, a first render with status 3 and starred true reports the open label
        // together with the star label, and then clears the flag.
        if (firstBind) {
            val statusName = when (status) {
                1 -> "未开通"
                2 -> "开通中"
                3 -> "开启"
                4 -> "关闭"
                5 -> "已禁用"
                else -> ""
            }
            val starName = if (starred) "明星实盘" else "实盘高手"
            FirmOfferTracker.trackSquareView(statusName, starName)
            firstBind = false
        }

        // 跳转实盘分享入口
        val mClick: View.OnClickListener = object  : View.OnClickListener {
            override fun onClick(v: View) {
                FirmOfferTracker.trackMyFirmOfferClick()
                // The H5 entry URL is given the current forum user's id and access_source=0 as
                // query parameters.
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_ENTRY"] + "?forumUserId=${AppSession.forumUser.id}" + "&access_source=0")
            }
        }

        // These params are changed in place by the branches below and applied again after the when
        // block.
        val kLp = binding.tvUserName.layoutParams as ConstraintLayout.LayoutParams

        binding.rootUserInfo.setMargins(15.dpToPxInt(), 0,15.dpToPxInt(), 10.dpToPxInt())

        when(status) {
            1, 2 -> {
                // 未申请 & 开通中 样式

                binding.layoutOpenShare.visibility = View.VISIBLE

                // 个人信息区域容器的内边距
                binding.rootUserInfo.setPadding(0, 0,0, 0)

                // 用户名与头像的对齐约束
                kLp.topToTop = R.id.ivUserAvatar
                // With both top and bottom tied to the avatar, the name is centred on it
                // vertically.
                kLp.bottomToBottom = R.id.ivUserAvatar

                binding.tvUserName.visibility = View.VISIBLE

                binding.tvShareTradeStatus.visibility = View.GONE
                binding.ivShareTradeEntry.visibility = View.GONE

                // 开通描述
                binding.tvOpenDesc.text = if (status == 1) {

                    // The ratio is scaled to a percentage, so a performance of 0.25 gives 25 and
                    // shows the formatted ratio text, while 0.15 or a null value falls back to the
                    // generic open tip.
                    if ((userInfo.performance?.toDouble() ?: 0.0) * 100 >= 20) {
                        ResourceUtils.getFormattedString(
                            R.string.sc_text_performance_ratio,
                            TextFormatUtils.formatPercentFromRatio(
                                userInfo.performance?.toDouble() ?: 0.0,
                                2
                            )
                        )

                    } else {
                        ResourceUtils.getStringById(R.string.sc_text_open_tip)
                    }
                } else {
                    ResourceUtils.getStringById(R.string.sc_text_real_share_open_ing_desc)
                }

                // 立即开通 & 开通中
                binding.tvOpenNow.text = if (status == 1) {

                    ResourceUtils.getStringById(R.string.sc_text_open_now)
                } else {
                    ResourceUtils.getStringById(R.string.sc_text_real_share_open_ing)
                }

                // Opens the H5 open page and then records the button click.
                binding.tvOpenNow.setOnClickListener {
                    ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_OPEN"]
                        + "?access_source=0")
                    FirmOfferTracker.trackOpenButtonClick()
                }
            }

            3, 4, 5 -> {
                // 已开通-开启 & 开启&禁用/关闭 样式
                binding.layoutOpenShare.visibility = View.GONE

                binding.rootUserInfo.setPadding(0, 0,0, 15.dpToPxInt())

                // 用户名与头像的对齐约束
                kLp.topToTop = R.id.ivUserAvatar
                // -1 is ConstraintLayout's UNSET value, so the name stays aligned only to the
                // avatar's top.
                kLp.bottomToBottom = -1

                binding.tvUserName.visibility = View.VISIBLE
                binding.tvUserName.setOnClickListener(mClick)

                binding.tvShareTradeStatus.visibility = View.VISIBLE
                // 已开通-已开启 & 已开通-开启&禁用/关闭
                binding.tvShareTradeStatus.text = ResourceUtils.getStringById(when(status){
                    3 -> R.string.sc_text_my_share_trade
                    else -> R.string.sc_text_real_share_has_close
                })
                // Only the enabled state makes the label clickable; for 4 and 5 the listener from
                // an earlier render is cleared.
                if (status == 3) {
                    binding.tvShareTradeStatus.setOnClickListener(mClick)
                } else {
                    binding.tvShareTradeStatus.setOnClickListener(null)
                }

                binding.ivShareTradeEntry.visibility = View.VISIBLE
                binding.ivShareTradeEntry.setOnClickListener(mClick)

            }

        }

        // Assigning the params back makes the constraint changes above take effect.
        binding.tvUserName.layoutParams = kLp
        // 头像
        ImageLoaderHolder.getLoader().loadImage(binding.ivUserAvatar, userInfo.user?.profileImageUrl, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
        // 用户名
        binding.tvUserName.text = userInfo.user?.forumUserName ?: "--"

        // 订阅人数 & 我的订阅
        val onSubscribePeopleClickListener =  object  : View.OnClickListener {
            override fun onClick(v: View) {
                // The first argument uses the same status labels as the exposure event, and the
                // second is empty for status 1, otherwise the star or expert label based on
                // starred at click time.
                FirmOfferTracker.trackSubscribeMeClick(when(status) {
                    1 -> "未开通"
                    2 -> "开通中"
                    3 -> "开启"
                    4 -> "关闭"
                    5 -> "已禁用"
                    else ->  ""
                },
                    when(status) {
                        1 -> ""
                        else -> if (starred) "明星实盘" else "实盘高手"
                    })
                // Opens the page listing the user's subscribers.
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_SUBCRIBE_PEOPLE"]
                    + "?access_source=0")
            }
        }

        val onSubscribeClickListener =  object  : View.OnClickListener {
            override fun onClick(v: View) {
                // Same labels as the subscriber click, but reported as the user's own
                // subscriptions.
                FirmOfferTracker.trackMySubscribeClick(when(status) {
                    1 -> "未开通"
                    2 -> "开通中"
                    3 -> "开启"
                    4 -> "关闭"
                    5 -> "已禁用"
                    else ->  ""
                }, when(status) {
                    1 -> ""
                    else -> if (starred) "明星实盘" else "实盘高手"
                })
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_SUBCRIBE"]
                    + "?access_source=0")
            }
        }

        // Counts above 10000 use the wan formatter with one decimal plus the wan suffix, so 12345
        // takes that branch while 10000 itself prints as 10000; a null count shows 0.
        binding.mTvSubscribeTradeCount.text = if ((userInfo.info?.subscribeCount ?: 0) > 10000) {
            userInfo.info?.subscribeCount?.let { NumberFormatter.formatWanWithDecimals(it, 1) + ResourceUtils.getStringById(
                R.string.sc_text_real_share_wan) }
        } else {
            userInfo.info?.subscribeCount?.toString() ?: "0"
        }
        binding.mTvSubscribeTradeCount.setOnClickListener(onSubscribeClickListener)
        binding.mTvMSubscribe.setOnClickListener(onSubscribeClickListener)

        // Follower count follows the same threshold and formatting as the subscribe count, and
        // both the number and its label open the subscriber page.
        binding.mTvFollowerTradeCount.text = if ((userInfo.info?.followerCount ?: 0) > 10000) {
            userInfo.info?.followerCount?.let {
                NumberFormatter.formatWanWithDecimals(
                    it, 1) + ResourceUtils.getStringById(R.string.sc_text_real_share_wan)
            }
        } else {
            userInfo.info?.followerCount?.toString() ?: "0"
        }
        binding.mTvFollowerTradeCount.setOnClickListener(onSubscribePeopleClickListener)
        binding.mTvMFollow.setOnClickListener(onSubscribePeopleClickListener)
    }
}
