/*
 * Builds a simple quote tab by stacking child fragments (basic, weaves, trade, broker and, for
 * non-futures, capital) inside a scroll view with pull-to-refresh. The lateinit args and
 * stockBaseInfo are set in parseArgs, which must therefore run before onViewCreated and initView
 * read them. Stall changes from the trade fragment are forwarded to the weaves fragment. A
 * permission monitor reacts to HK level changes by showing a dialog, or by removing or adding the
 * broker fragment. Visibility changes are relayed to a PlaybackCallback found two fragments up.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import base.presenter.Presenter
import app.bus.event.EmptyStub
import app.player2.PlaybackCallback
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.quotes.CapitalFragment
import com.hs.quotes.detail.tab.simple.SimpleBasicFragment
import com.dordevo.market.ptr.CustomPtrFrameLayout
import com.dordevo.quotes.ui.detail.broker.SimpleTradeBrokerFragment
import com.dordevo.quotes.ui.detail.k.right.SimpleWeavesFragment
import com.dordevo.quotes.util.TypeUtil
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.QuotePrefs
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.detail.SimpleTradeFragment
import com.draledor.stock.ui.market.util.HiddenUtil
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import org.greenrobot.eventbus.EventBus
import handler.HandlerUtil
import share.ScreenshotHost

class SimpleQuoteTabFragment : LazyFragment<Presenter<IView>>() {

    private var brokerFragment: SimpleTradeBrokerFragment? = null
    private var tradeFragment: SimpleTradeFragment? = null
    private var weavesFragment: SimpleWeavesFragment? = null
    private lateinit var stockBaseInfo: StockBaseInfo
    private lateinit var args: Bundle
    private var ptrFrame: CustomPtrFrameLayout? = null
    private var scrollView: NestedScrollView? = null
    private var knowDialog: DialogWidget? = null
    private var promptDialog: DialogWidget? = null
    private var pendingVisible = false

    override fun getLayoutRes(): Int {
        return R.layout.qt_detail_fragment_simple_quote
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // The basic fragment gets this fragment's arguments object, while the other children get
        // the args bundle saved in parseArgs.
        replaceChildFragment(
            R.id.basic, SimpleBasicFragment().apply {
                arguments = this@SimpleQuoteTabFragment.arguments
            }, null, false
        )

        weavesFragment = SimpleWeavesFragment().apply {
            arguments = this@SimpleQuoteTabFragment.args
        }
        replaceChildFragment(R.id.weave, weavesFragment, null, false)

        tradeFragment = SimpleTradeFragment()
        tradeFragment!!.arguments = args
        replaceChildFragment(
            R.id.tenstalls_buysell, tradeFragment, null, false
        )
        // The listener reaches weavesFragment through a nullable call, so a stall change arriving
        // when that field is null is dropped.
        tradeFragment?.setPositionChangeListener(object : SimpleTradeFragment.PositionChangeListener {
            override fun onStallChanged(change: String?) {
                weavesFragment?.applyStallLevel(change)
            }
        })


        // Adds the broker fragment only when TypeUtil grants security permission for this stock.
        showBrokerFragment()

        // for 资金面
        if(StockTypeUtil.isNotFuture(stockBaseInfo.dataType)){
            replaceChildFragment(
                R.id.capital, CapitalFragment().also { it.arguments = args }, null, false
            )
        }

        // The flag defaults to true, so the prompt appears on first use; schedulePromptDialog
        // writes false once the dialog is built, so it is not shown again.
        if (QuotePrefs.getLocalFlag(QuotePrefs.promptPrefKey, true)) {
            schedulePromptDialog()
        }

        registerPermissionMonitor()
    }

    /**
     * Requires the host activity to implement ScreenshotHost; the cast throws otherwise. Asks the
     * host to show fragment "1", then closes promptDialog if it is open; knowDialog is not touched
     * here.
     */
    private fun dismissPromptAndShowTab() {
        (activity as ScreenshotHost).showFragment("1")
        if (null != promptDialog && promptDialog!!.isShowing) {
            promptDialog?.dismiss()
        }
    }

    private fun registerPermissionMonitor() {
        // Receives every permission-type change but acts only on the two HK level types; the
        // QuotesConfig flags are tested in order, so no-realtime wins over HK realtime, which wins
        // over US realtime.
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, status ->
            when (type) {
                PermissionType.CurrentHkLv1,
                PermissionType.CurrentHkLv2 -> {
                    if (QuotesConfig.isNoRealtime) {
                        showKnowDialog()
                    } else if (QuotesConfig.isHkRealtime) {
                        brokerFragment?.let {
                            childFragmentManager.beginTransaction().apply {
                                remove(it)
                                // commitAllowingStateLoss lets the removal run even if the
                                // callback fires after state is saved; brokerFragment keeps its
                                // reference after removal.
                                commitAllowingStateLoss()
                            }
                        }
                    } else if (QuotesConfig.isUsRealtime) {
                        showBrokerFragment()
                    }
                }
                PermissionType.CurrentUsAll,
                PermissionType.CurrentUsBasic -> {
                }
                else -> {
                }
            }
        }
    }

    private fun schedulePromptDialog() {
        // Waits 500 ms, then checks activity because the fragment may have detached meanwhile; the
        // pref flag is cleared only when a dialog was actually created.
        HandlerUtil.postDelayed({
            if (activity != null) {
                promptDialog = DialogWidget(activity)
                promptDialog?.setDismissable(false)
                promptDialog?.showMessage(ResourceUtils.getStringById(R.string.qt_simple_prompt))
                QuotePrefs.setLocalFlag(QuotePrefs.promptPrefKey, false)
            }
        }, 500)
    }

    private fun showKnowDialog() {
        // Shows at most one know dialog, and only while this tab is visible; an EmptyStub event is
        // posted before the dialog is built.
        if (!isVisibleToUser()) {
            return
        }
        if (null != knowDialog && knowDialog!!.isShowing) {
            return
        }
        EventBus.getDefault().post(EmptyStub())
        knowDialog = DialogWidget(activity)
        knowDialog?.setDismissable(false)
        knowDialog?.showMessageWithButton(
            ResourceUtils.getStringById(R.string.simple_bmp),
            ResourceUtils.getStringById(R.string.dialog_tittle_know),
            object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    // Re-checks visibility because the tab can be hidden while the undismissable
                    // dialog stays open.
                    if (!isVisibleToUser()) {
                        return
                    }
                    dismissPromptAndShowTab()
                }
            })
    }

    private fun showBrokerFragment() {
        val dataType = stockBaseInfo.dataType
        if (TypeUtil.hasSecurityPermission(dataType, stockBaseInfo.stockCode)) {
            brokerFragment = SimpleTradeBrokerFragment().apply {
                arguments = this@SimpleQuoteTabFragment.args
            }
            replaceChildFragment(R.id.trading_brokers, brokerFragment, null, false)
        }
    }

    private fun initView(view: View) {
        scrollView = view.findViewById(R.id.scroll)
        ptrFrame = view.findViewById(R.id.ptr_frame)
        ptrFrame?.setLastUpdateTimeRelateObject(this)
        val isGray = HiddenUtil.isGray(stockBaseInfo.stockCode)
        // With weaves not being touched, refresh is allowed only when the scroll view cannot
        // scroll further up; while weaves is touched the else branch yields !true, so refresh is
        // blocked.
        ptrFrame?.initParam(stockBaseInfo.stockCode, stockBaseInfo.dataType, isGray, object : CustomPtrFrameLayout.RefreshCallback2 {
            override fun canDoRefresh(): Boolean {
                return if (weavesFragment == null || !weavesFragment!!.isTouching) {
                    !PtrDefaultHandler.canChildScrollUp(scrollView)
                } else {
                    !weavesFragment!!.isTouching
                }
            }

            override fun onRefreshStart() {
                // Refresh is finished at once; no data is reloaded here.
                ptrFrame?.refreshComplete()
            }
        })
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // hq_type "1" is written into the incoming bundle before it is kept, so every child given
        // args sees it; a missing stock_base_info falls back to an empty StockBaseInfo.
        args.putString("hq_type", "1")
        this.args = args
        stockBaseInfo = args.getParcelable<StockBaseInfo?>("stock_base_info") ?: StockBaseInfo()
        return super.parseArgs(context, args)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ptrFrame?.onVisible()
        // The grandparent callback is resumed when pendingVisible is set and paused otherwise;
        // onInvisible2 always resumes it.
        if (pendingVisible) {
            notifyParentResumed()
        } else {
            notifyParentPaused()
        }
        // Skipped on the first show; on later shows with no realtime, runs
        // dismissPromptAndShowTab.
        if (!isFirst && QuotesConfig.isNoRealtime) {
            dismissPromptAndShowTab()
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        ptrFrame?.onInVisible()
        notifyParentResumed()
    }

    protected fun notifyParentResumed() {
        val parent = parentFragment
        // Looks two levels up; if either parent is missing or the grandparent is not a
        // PlaybackCallback, nothing is called.
        val callback: PlaybackCallback? = (parent?.parentFragment as? PlaybackCallback)
        callback?.onStart3()
    }

    protected fun notifyParentPaused() {
        val parent = parentFragment
        val callback: PlaybackCallback? = (parent?.parentFragment as? PlaybackCallback)
        callback?.onStop2()
    }
}
