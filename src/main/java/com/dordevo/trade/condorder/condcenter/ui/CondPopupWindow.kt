/*
 * Shows a full-screen bottom popup where a logged-in user picks a conditional-order type or opens
 * the condition center; each pick dismisses the popup and routes to the matching page. The
 * constructor inflates the binding, sets up the window and wires the click listeners. show()
 * stores the anchor, bundle and entry flag before its login check, because the login helper's
 * onLoggedIn callback calls show() again with those stored values. For future-type data, show()
 * greys out the unsupported entries. The ad tip, when loaded, starts a guide-status request that
 * decides whether the help block is shown, and dismiss() releases the helper and all pending
 * subscriptions.
 */
package com.dordevo.trade.condorder.condcenter.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.manager.TransOrderManager
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.condcenter.data.CondNewGuideFinishBean
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondCenterConditionsAdapter
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.utils.UrlEncoderUtil
import com.draledor.common.tools.CollectionUtils2
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.TradeLoginHelper
import api2.TradeApiFactory
import app.api2.WhiteListManager
import app.invest.InvestTipProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import router.ProviderHub
import trade.binding.PopupwindowCondBinding
import user.settings.UserSettings

class CondPopupWindow(mContext: Activity) : PopupWindow() {
    private val activity: Activity
    private val binding: PopupwindowCondBinding
    private val disposables = CompositeDisposable()
    private var anchorView: View? = null
    private var args: Bundle? = null
    private var hideEntry = false
    private var loginHelper: TradeLoginHelper? = null
    /**
     * Raw "from" value taken from the bundle in show(); it is passed to new-condition pages and
     * mapped to a tracking code.
     */
    private var fromType: Int? = null
    /**
     * Stays at this initial value until show() overwrites it, so a whitelist callback that arrives
     * before show() runs the future check against 10000.
     */
    private var dataType = 10000
    private var isFuture = false
    /**
     * Nothing sets this back to true, so once a show() call passes hideEntry, this instance never
     * loads ads again.
     */
    private var adEnabled = true

    /** 未看过组合条件单引导时打开引导页，否则直接执行 finish */
    private fun showCombinationGuide(activity: Activity, args: Bundle?, finish: () -> Unit) {
        var scheme: String?
        val isHasFocusCombinationCond =
            UserSettings.getInstance().getValue("key_combination_cond_guide", false)
        // The stored flag defaults to false, so a user with no saved value is sent to the guide
        // page.
        if (isHasFocusCombinationCond) {
            //直接弹出组合编辑页面
            finish()
            return
        } else {
            //跳转条件单升级说明页
            scheme = AppConfigBean.getH5Url().CONDITIONAL_ORDER_COMBINATION_GUIDE
            // If no guide URL is configured, the combination page opens directly instead.
            if (TextUtils.isEmpty(scheme)) {
                finish()
                return
            }
        }
        //是否携带股票信息
        if (!TextUtils.isEmpty(args?.getString("stock_code"))) {
            val type = args?.getInt("data_type")
            val stockCode = args?.getString("stock_code")
            val stockName = args?.getString("stock_name")
            scheme = TransOrderManager.urlAppendStock(
                scheme,
                type,
                stockCode,
                UrlEncoderUtil.urlEncodeUtf8(stockName!!)
            )
        }
        ProviderHub.openLiveUrl(this.activity, scheme)
    }

    /**
     * Creates the helper once and reuses it. onLoggedIn replays show() with the fields stored by
     * the last call, which is why show() assigns them before calling checkLogin().
     */
    private val loginHelperUnNull: TradeLoginHelper
        get() {
            if (loginHelper == null) {
                loginHelper = object : TradeLoginHelper() {
                    override fun getContext(): Context {
                        return activity
                    }

                    override fun onLoggedIn() {
                        try {
                            show(anchorView, args, hideEntry)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return loginHelper!!
        }

    /**
     * With MATCH_PARENT size and clipping disabled, the background view covers the whole screen,
     * so a tap outside the sheet reaches bgView and dismisses the popup.
     */
    private fun initWindow() {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        contentView = binding.root
        //设置动画样式
        animationStyle = R.style.bottomDialogWindowAnim
        isClippingEnabled = false
        //根据回调结果决定是否展示组合功能入口
        WhiteListManager.checkBiz44 { show -> updateCombinationView(show) }
    }

    /**
     * Hides or shows the combination group from the whitelist result. For future-type data, a
     * visible entry is greyed and its disabled labels are shown; a hidden entry also has its
     * disabled labels hidden.
     */
    private fun updateCombinationView(show: Boolean) {
        binding.groupCombination.visibility = if (show) View.VISIBLE else View.GONE
        //不支持的品种将组合入口置灰
        if (dataType.isFuture() || isFuture) {
            if (show) {
                binding.tvCombination.isEnabled = false
                binding.tvCombination.alpha = 0.5f
                binding.tvCombination.text = ""
                binding.tvCombinationDisableTitle.visibility = View.VISIBLE
                binding.tvCombinationDisableTitle.alpha = 0.5f
                binding.tvCombinationDisableDesc.visibility = View.VISIBLE
                binding.tvCombinationDisableDesc.alpha = 0.5f
            } else {
                binding.tvCombinationDisableTitle.visibility = View.GONE
                binding.tvCombinationDisableDesc.visibility = View.GONE
            }
        }
    }


    /**
     * 检查移动端头部入口配置
     */
    private fun loadAds() {
        // Subscribes to tip id 129 through the shared composite, so dismiss() cancels a pending
        // query.
        disposables.add(
            InvestTipProvider.getInstance()
                .queryTip(129) { dataBean ->
                    bindAd(this, dataBean as ADImgesBean.DataBean?)
                }
        )
    }

    /**
     * The help block only becomes visible later, through loadGuideStatus. A missing tip or an
     * empty redirect URL hides it at once. A click opens the URL, dismisses the popup and reports
     * click code 21.
     */
    private fun bindAd(popup: CondPopupWindow, dataBean: ADImgesBean.DataBean?) {
        //没有引导页配置时隐藏
        if (dataBean == null || TextUtils.isEmpty(dataBean.redirectUrl)) {
            binding.clHelp.visibility = View.GONE
            return
        }
        binding.clHelp.setOnClickListener {
            ProviderHub.openLiveUrl(popup.activity, dataBean.redirectUrl)
            popup.dismiss()
            ConditionOrderTracker.instance.reportPopupClick(21)
        }
        loadGuideStatus()
    }


    /**
     * 引导列表接口判断引导是否已完成
     */
    private fun loadGuideStatus() {
        // If the first record is finished, the help block is hidden. An empty list or an
        // unfinished first record shows it, and any failure hides it.
        TradeApiFactory.portfolioApi()
            .queryLastGuideRecord(1).execute(object :
                HttpLoadStatusObserver<List<CondNewGuideFinishBean>>() {
                override fun onStart(d: Disposable) {
                    disposables.add(d)
                }

                override fun onResult(list: List<CondNewGuideFinishBean>) {
                    if (!CollectionUtils2.isEmptyCollection(list)) {
                        if (list[0].isFinished()) {
                            binding.clHelp.visibility = View.GONE
                            return
                        }
                    }
                    binding.clHelp.visibility = View.VISIBLE
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    binding.clHelp.visibility = View.GONE
                }
            })
    }

    /**
     * 展示条件委托弹窗
     *
     * @param args 条件单相关公用参数
     */
    @JvmOverloads
    fun show(anchorView: View?, args: Bundle?, hideEntry: Boolean = false) {
        // The debounce is shared through the companion object. A replay from onLoggedIn within
        // 1000 ms of the first call is dropped: for example, a show at t=0 passes, but a login
        // completing at t=800 returns here.
        if (isFastClick) {
            return
        }
        this.anchorView = anchorView
        this.args = args
        this.hideEntry = hideEntry
        fromType = args?.getInt("from")
        // Bundle.getInt returns 0 for a missing key, and a null bundle also gives 0.
        dataType = args?.getInt("data_type") ?: 0
        isFuture = args?.getBoolean("isFuture") ?: false
        //登录
        if (!loginHelperUnNull.checkLogin()) {
            return
        }
        if (hideEntry) {
            binding.llGuide.visibility = View.GONE
            adEnabled = false
        }
        // The combination entry is greyed here only if the whitelist callback has already made it
        // visible. updateCombinationView handles the case where the callback comes later.
        if (dataType.isFuture() || isFuture) {
            binding.tvGridex.isEnabled = false
            binding.tvGridex.text = ""
            binding.tvGridex.alpha = 0.5f
            binding.tvGridexDisableTitle.visibility = View.VISIBLE
            binding.tvGridexDisableTitle.alpha = 0.5f
            binding.tvGridexDisableDesc.visibility = View.VISIBLE
            binding.tvGridexDisableDesc.alpha = 0.5f
            if (binding.tvCombination.visibility == View.VISIBLE) {
                binding.tvCombinationDisableTitle.visibility = View.VISIBLE
                binding.tvCombinationDisableDesc.visibility = View.VISIBLE
                binding.tvCombinationDisableTitle.alpha = 0.5f
                binding.tvCombinationDisableDesc.alpha = 0.5f
                binding.tvCombination.isEnabled = false
                binding.tvCombination.alpha = 0.5f
                binding.tvCombination.text = ""
            }
        }
        if (adEnabled) {
            loadAds()
        }
        //先设为不可获取焦点再showAtLocation，显示后恢复焦点
        isFocusable = false
        update()
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0)
        isFocusable = true
        update()
        // Maps from values 3, 4, 1, 5 and 2 to view codes 1 to 5; any other value reports null.
        ConditionOrderTracker.instance.reportPopupView(
            when (fromType) {
                3 -> 1
                4 -> 2
                1 -> 3
                5 -> 4
                2 -> 5
                else -> null
            }
        )
    }

    /**
     * Clearing loginHelper makes the next access create a fresh helper. That new helper is not
     * bound to the activity lifecycle, because binding happens only in init.
     */
    override fun dismiss() {
        super.dismiss()
        if (loginHelper != null) {
            loginHelper!!.unbind()
            loginHelper = null
        }
        disposables.dispose()
    }

    /**
     * binding must be assigned before initWindow() and setListeners(), since both read it. Only a
     * FragmentActivity gets its lifecycle bound to the helper.
     */
    init {
        activity = mContext
        if (mContext is FragmentActivity) {
            loginHelperUnNull.bind(mContext.lifecycle)
        }
        binding = PopupwindowCondBinding.inflate(LayoutInflater.from(mContext))
        initWindow()
        setListeners()
    }

    private fun setListeners() {
        binding.bgView.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        // Back key presses on the content view dismiss the popup and are consumed; all other keys
        // pass through.
        contentView.setOnKeyListener { v: View?, keyCode: Int, e: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        binding.clCenter.setOnClickListener {
            dismiss()
            //仅来源 1~4 透传给条件委托中心
            val from = when (args?.getInt("from")) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> null
            }
            ConditionManager.startCondCenter(activity, args, from)
            ConditionOrderTracker.instance.reportPopupClick(20)
        }
        // Each entry passes a fixed condition type id; 16 takes the combination path in
        // onCondTypeSelected.
        binding.tvPrice.setOnClickListener { onCondTypeSelected(1) }
        binding.tvTime.setOnClickListener { onCondTypeSelected(2) }
        binding.tvBracket.setOnClickListener { onCondTypeSelected(3) }
        binding.tvPegged.setOnClickListener { onCondTypeSelected(4) }
        binding.tvTrailingStop.setOnClickListener { onCondTypeSelected(5) }
        binding.tvTrailingStopBuy.setOnClickListener { onCondTypeSelected(11) }
        binding.tvGridex.setOnClickListener { onCondTypeSelected(10) }
        binding.tvCombination.setOnClickListener { onCondTypeSelected(16) }
    }

    /**
     * Dismisses first, then navigates. Type 16 goes through the guide check, and all other types
     * open the new-condition page directly. Both paths log the type name and report its statistics
     * code.
     */
    private fun onCondTypeSelected(condTypeId: Int) {
        dismiss()
        if (condTypeId == 16) {
            //组合功能入口项
            showCombinationGuide(activity, args) { startCombinationCond() }
        } else {
            ConditionManager.startNewCondPage(activity, condTypeId, args, false, fromType)
        }
        EventTracker2.logTriple(
            "Trade_Conditionaltype",
            "下单-条件单类型",
            CondCenterConditionsAdapter.getCondTypeName(condTypeId)
        )
        //埋点上报
        ConditionOrderTracker.instance.reportPopupClick(CondStatisticsUtil.condTypeCode(condTypeId))
    }

    /**
     * 减少误操作，设置 1s 的点击防抖响应
     */
    val isFastClick: Boolean
        get() {
            // A call more than 1000 ms after the last accepted one is accepted and resets the
            // timestamp. For example, calls at t, t+500 and t+1200 return false, true and false;
            // the rejected call at t+500 does not move the timestamp.
            val time = System.currentTimeMillis()
            if (time - lastClickTime > 1000) {
                lastClickTime = time
                return false
            }
            return true
        }

    private fun startCombinationCond() {
        ConditionManager.startNewCondPage(activity, 16, args, false, fromType)
    }

    companion object {
        /**
         * Static across all popup instances, so a fast tap on one popup also blocks show() on
         * another.
         */
        private var lastClickTime: Long = 0
    }
}
