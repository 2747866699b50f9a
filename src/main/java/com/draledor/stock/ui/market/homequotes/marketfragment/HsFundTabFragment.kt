/*
 * Hosts two HsFundFragment children, one per fund direction, under a pair of tab labels, and swaps
 * between them with hide/show transactions so each child keeps its state. onViewCreated builds
 * both children, styles the south tab as selected and installs index 0; tab clicks update
 * tabIndex, restyle the tabs, then swap the child. A pull-to-refresh is forwarded to every
 * attached child that implements PtrRefresh. Scroll changes are debounced through mHandler, and
 * once scrolling settles past fixed offsets a one-time exposure event is logged per module,
 * tracked by the exposure flags.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.binding8.HsFundBinding
import app.quotes.AppConfig
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.scroll.ViewScrollDetector
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrRefresh
import app.log.Logger

/**
 * 沪深港通 -> 北向资金/南向资金 Fragment
 */
class HsFundTabFragment : LazyFragment<Presenter<IView>>(), View.OnClickListener, PtrRefresh {

    /**
     * Assigned in onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var binding: HsFundBinding

    /** 当前Tab索引：0=南向资金, 1=北向资金 */
    private var tabIndex = 0

    /**
     * The child now on screen; switchFragment hides it before showing the target.
     */
    private var currentFragment: HsFundFragment? = null

    /**
     * Keys are tab indexes; filled only in onViewCreated, so getCurrentTabFragment returns null
     * before then.
     */
    private var fragmentMap = ArrayMap<Int, HsFundFragment>()

    /**
     * Order matches tabIndex: slot 0 holds the south label, slot 1 the north label.
     */
    private var tabViews = arrayOfNulls<CustomTextView?>(2)

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * 绑定顶部 Tab 下面联动的Fragment
     */
    private fun getCurrentTabFragment(): HsFundFragment? {
        return fragmentMap[tabIndex]
    }

    /**
     *  顶部tab选中态切换处理
     */
    private fun selectTab(v: CustomTextView) {
        // Compared by identity, so only the exact view passed in gets the bold selected style and
        // every other tab is reset to the light style.
        tabViews.forEachIndexed { _, tab ->
            if (tab === v) {
                tab?.background = ResourceUtils.getDrawable(context, R.drawable.cm_card_bg_r8)
                tab?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tab?.setTextFontType(AppConfig.typefaceBold)
            } else {
                tab?.background = null
                tab?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tab?.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }

    /**
     * 处理绑定在 Tab 下面联动的Fragment切换显示
     */
    private fun switchFragment(targetFragment: HsFundFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        // With no current child nothing is committed, yet currentFragment still becomes the
        // target; a null target leaves the screen unchanged but clears currentFragment.
        currentFragment?.let { from ->
            if (targetFragment != null) {
                // The first visit to a tab adds it into fl_content; later visits only show it, so
                // the child is not recreated.
                if (!targetFragment.isAdded) {
                    transaction.hide(from).add(R.ViewIds.fl_content, targetFragment).commit()
                } else {
                    transaction.hide(from).show(targetFragment).commit()
                }
            }
        }
        currentFragment = targetFragment
    }

    override fun onVisible2() {
        super.onVisible2()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Restyles from tabIndex on each visibility, so returning to the page highlights the last
        // chosen tab rather than the south default set in onViewCreated.
        val tab = if (tabIndex == 1) {
            binding.tvIndexNorth
        } else {
            binding.tvIndexSouth
        }
        selectTab(tab)
    }

    /**
     * 底部模块是否曝光过 标识
     */
    private var bottomExposed = false

    fun isBottomExposed(): Boolean {
        return bottomExposed
    }

    fun setBottomExposed(bottomExposed: Boolean) {
        this.bottomExposed = bottomExposed
    }

    /**
     * Set once the middle exposure event has been logged by mHandler; nothing in this class resets
     * it.
     */
    private var middleExposed = false

    fun isMiddleExposed(): Boolean {
        return middleExposed
    }

    fun setMiddleExposed(middleExposed: Boolean) {
        this.middleExposed = middleExposed
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.ViewIds.tv_index_south -> {
                // Returning on the already selected tab avoids a redundant transaction and a
                // duplicate click event.
                if (tabIndex == 0) return
                tabIndex = 0
                selectTab(v as CustomTextView)
                switchFragment(getCurrentTabFragment())
                EventTracker2.logEventArgs(
                    "tradingDirection_click", "沪深港通页面-资金方向tab点击",
                    *arrayOf(arrayOf("tabID", "南向资金"))
                )
            }

            R.ViewIds.tv_index_north -> {
                if (tabIndex == 1) return
                tabIndex = 1
                selectTab(v as CustomTextView)
                switchFragment(getCurrentTabFragment())
                EventTracker2.logEventArgs(
                    "tradingDirection_click", "沪深港通页面-资金方向tab点击",
                    *arrayOf(arrayOf("tabID", "北向资金"))
                )
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HsFundBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 刷新子Fragment
     */
    private fun refreshChildFragments() {
        // Walks all attached children, including the hidden one, so both directions refresh.
        for (f in childFragmentManager.fragments) {
            if (f is PtrRefresh) (f as PtrRefresh).onPtrRefresh()
        }
    }

    /**
     * Same forwarding as refreshChildFragments, plus a debug log.
     */
    override fun onPtrRefresh() {
        Logger.debug(HsFundTabFragment::class.java.simpleName, "onPtrRefresh()")
        for (f in childFragmentManager.fragments) {
            if (f is PtrRefresh) (f as PtrRefresh).onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View,
            ): Boolean {
                // Pull-down is allowed only when scrollView is at its top, regardless of the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.scrollView,
                    header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshChildFragments()
                // Completes immediately after dispatching, so the header closes without waiting
                // for the children's loads.
                frame.refreshComplete()
            }
        })
        tabViews[0] = binding.tvIndexSouth
        tabViews[1] = binding.tvIndexNorth

        fragmentMap[0] = HsFundFragment().apply { setDirection(0) }
        fragmentMap[1] = HsFundFragment().apply { setDirection(1) }

        // tabIndex starts at 0, so the south child is installed first.
        currentFragment = getCurrentTabFragment()

        selectTab(binding.tvIndexSouth)
        binding.tvIndexSouth.setOnClickListener(this)
        binding.tvIndexNorth.setOnClickListener(this)
        // The first child goes in through replaceChildFragment; later swaps use switchFragment's
        // hide/show.
        replaceChildFragment(R.ViewIds.fl_content, currentFragment, "", false)

        //区域曝光
        ViewScrollDetector.getOrCreate(binding.scrollView)
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            println("setOnScrollChangeListener---" + scrollY)
            // Each scroll event cancels the pending message and schedules a new one carrying the
            // latest scrollY, so the handler runs only after 500 ms without scrolling; events at
            // 0, 100 and 300 ms yield one message at 800 ms with the last offset.
            mHandler.removeCallbacksAndMessages(null)
            val message = mHandler.obtainMessage()
            message.arg1 = scrollY
            message.what = 1//停止滑动的标识
            mHandler.sendMessageDelayed(message, 500)
        })

    }

    @SuppressLint("HandlerLeak")
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // what 1 is the only message type sent, marking that scrolling stopped.
            if (msg.what == 1) {
                println("setOnScrollChangeListener停止滑动")
                // The two thresholds are checked independently, so settling at 2300 logs both
                // middle and bottom in one pass if neither was logged before; each flag keeps its
                // event to once per fragment instance.
                val scrollY = msg.arg1
                //middle模块
                if (scrollY >= 1140) {
                    if (!isMiddleExposed()) {
                        //曝光
                        println("setOnScrollChangeListener停止滑动 middle模块")
                        setMiddleExposed(true)
                        EventTracker2.logEventArgs(
                            "stockConnectArea_expose", "沪深港通页面-模块曝光",
                            *arrayOf(arrayOf("areaID", "middle模块"))
                        )
                    }
                }
                //bottom模块
                if (scrollY >= 2203) {
                    if (!isBottomExposed()) {
                        //曝光
                        setBottomExposed(true)
                        println("setOnScrollChangeListener停止滑动 bottom模块")
                        EventTracker2.logEventArgs(
                            "stockConnectArea_expose", "沪深港通页面-模块曝光",
                            *arrayOf(arrayOf("areaID", "bottom模块"))
                        )
                    }
                }
            }
        }
    }
}
