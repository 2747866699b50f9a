/*
 * Hosts a single-page ViewPager holding the fund account screen, under a title bar whose
 * background, tab text and back icon fade from transparent with white text to opaque with dark
 * text as the scroll offset in FundVM grows. onCreateView inflates the binding first, then sets up
 * tabs, listeners and LiveData observers, so all of these depend on the binding existing. FundVM
 * is taken from the activity scope, so other fragments of that activity can publish scrollYLD.
 * FundDelistingVM is fragment-scoped and drives the redeem prompt. The EventBus2 listener is held
 * only between view creation and view destruction.
 */
package com.dordevo.trade.fund.home

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import app.quotes.ThemeMode
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.dordevo.trade.fund.account.ui.FundAccountContainerFragment
import com.dordevo.trade.fund.account.ui.FundsPositionDetailFragment
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.common.tools.StatusBarUtils
import events.EventBus2
import trade.binding.WealthManageBinding

class FundFragment : HsInitLoadFragment<FundVM>(), NoticeCondition, EventBus2.Listener {

    companion object {
        fun newInstance(): FundFragment {
            return FundFragment()
        }
    }

    private lateinit var mBinding: WealthManageBinding

    private lateinit var mAdapter: MyPagerAdapter

    private lateinit var mTabTitle: Array<String>

    private lateinit var fundDelistingVM: FundDelistingVM

    val argbEvaluator = ArgbEvaluator()
    /**
     * Pixel length of 88dp; offsets up to it interpolate the title style, larger offsets use the
     * final opaque style.
     */
    private val scrollThreshold = UiUtil.dipToPxInt(88)

    /**
     * Lazy, so one dialog instance is built once and reused for every redeem message.
     */
    private val redeemDialog by lazy { createRedeemDialog() }

    /**
     * Last message shown, compared by identity so a re-delivery of the same LiveData value does
     * not reopen the dialog.
     */
    private var lastRedeemMessage: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = WealthManageBinding.inflate(inflater, container, false)
        // Paired with removeListener in onDestroyView, so onChanged can only arrive while a view
        // exists.
        EventBus2.getInstance().addListener(this)

        StatusBarUtils.adjustForStatusBar(mBinding.titleBar)

        initView()
        initListeners()

        observeViewModel24()
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().removeListener(this)
    }

    override fun initViewModel(): FundVM {
        // Assigned here, before the base class receives the FundVM, because observeViewModel24
        // reads it.
        fundDelistingVM = createVM(this, FundDelistingVM::class.java)

        // Activity scope lets this fragment and other fragments in the same activity observe the
        // same scrollYLD.
        return ViewModelProvider(requireActivity()).get(FundVM::class.java)
    }

    private fun initView() {
        mAdapter = MyPagerAdapter(childFragmentManager)
        mBinding.viewPager.adapter = mAdapter
        mBinding.tabLayout.setViewPagerSmoothScroll(false)
        mBinding.tabLayout.setViewPager(mBinding.viewPager)
        // The size of this array drives the tab loops in updateTitleStyle and updateTabTextSize.
        // It must match the adapter's page count, or getTabAt finds no tab to cast.
        mTabTitle = arrayOf(
            ResourceToolExt.toResStr(R.string.ts_fund_account)
        )
        mBinding.tabLayout.setTabs(*mTabTitle)
        // onPageSelected does not fire for the initial page, so the first sizing is applied here.
        updateTabTextSize(mBinding.viewPager.currentItem)
    }

    private fun initListeners() {
        mBinding.backButton.setOnClickListener {
            TradeContainerFragment.jumpToPage(1)
        }

        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabTextSize(position)
            }
        })
    }

    private fun observeViewModel24() {
        viewModel.scrollYLD.observe(viewLifecycleOwner) {
            updateTitleBar(it)
        }

        fundDelistingVM.showMessageLD.observe(viewLifecycleOwner) {
            // Skips a value already handled, for example when the observer is re-attached after
            // the view is recreated.
            if (it === lastRedeemMessage) return@observe
            lastRedeemMessage = it
            showRedeemDialog(it.first, it.second)
        }

        viewModel.fundWalletUpdateLD.observe(viewLifecycleOwner) {
            showWalletUpdateDialog(it)
        }
    }

    /**
     * 更新标题栏在不同模式下的样式
     */
    private fun updateTitleStyle(
        @ColorInt titleBarColor: Int,
        @ColorInt tabSelectColor: Int,
        @ColorInt tabUnselectColor: Int,
        @DrawableRes titleBarBackBg: Int
    ) {
        mBinding.titleBar.setBackgroundColor(titleBarColor)
        mBinding.backButton.setImageResource(titleBarBackBg)
        // The selected tab gets the selected color and every other tab gets the unselected color.
        for (index in mTabTitle.indices) {
            val resTextView = mBinding.tabLayout.getTabAt(index) as TextView
            if (mBinding.viewPager.currentItem == index) {
                resTextView.setTextColor(tabSelectColor)
            } else {
                resTextView.setTextColor(tabUnselectColor)
            }
        }
    }

    /**
     * 滑动时，更新标题栏
     */
    private fun updateTitleBar(currentY: Int) {
        // Also reached from onChanged, so it must not touch views once the fragment is
        // detached.
        if (activity == null || !isAdded) return
        // Moves the banner up by exactly the scroll distance.
        mBinding.banner.translationY = -currentY.toFloat()
        // In dark theme the title keeps the fixed transparent and white style applied in
        // onChanged.
        if (ThemeMode.isDarkTheme()) return
        val transparent = ResourceToolExt.toResColor(R.color.transparent)
        val backgroundWhite = ResourceToolExt.toResColor(R.color.hs_foreground)
        val iconInputColor = ResourceToolExt.toResColor(R.color.ts_text_white_ccffffff)
        val iconInputColor2 = ResourceToolExt.toResColor(R.color.ts_text_black_cc333333)
        val titleInputColor1 = ResourceToolExt.toResColor(R.color.common_white)
        val titleInputColor2 = ResourceToolExt.toResColor(R.color.hs_text_primary)
        if (currentY <= scrollThreshold) {
            // Fraction of the fade. For example, with 88dp = 264px, currentY 132 gives 0.5 and
            // halfway colors, and currentY 0 gives the starting colors.
            val dd = currentY / scrollThreshold.toFloat()
            val newColor = argbEvaluator.evaluate(dd, transparent, backgroundWhite) as Int //标题栏背景色渐变
            val newTitleColor = argbEvaluator.evaluate(dd, titleInputColor1, titleInputColor2) as Int //标题栏标题色渐变
            val newIconColor = argbEvaluator.evaluate(dd, iconInputColor, iconInputColor2) as Int //标题栏色渐变
            // While the bar is still fading, the status bar keeps light icons for the transparent
            // background.
            StatusBarUtils.setLightStatusBar(activity, false)
            updateTitleStyle(newColor, newTitleColor, newIconColor, R.drawable.ts_ic_cond_center_back_white)
        } else {
            StatusBarUtils.setLightStatusBar(activity, true)
            updateTitleStyle(
                backgroundWhite,
                titleInputColor2,
                iconInputColor2,
                R.drawable.ts_ic_cond_center_back_black
            )
        }
    }

    private fun updateTabTextSize(position: Int) {
        for (index in mTabTitle.indices) {
            val resTextView = mBinding.tabLayout.getTabAt(index) as TextView
            if (position == index) {
                // Selected tab is 18dp and others are 15dp, converted to pixels and set in pixel
                // units.
                resTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPxFloat(18.0f))
            } else {
                resTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPxFloat(15.0f))
            }
        }

    }

    private fun showRedeemDialog(message: CharSequence, productId: String) {
        redeemDialog.apply {
            setMessage(message)
            // Rebound on every show so the confirm action opens the productId of the latest
            // message, not the first one.
            setOnConfirm { _, _ ->
                this.dismiss()
                FundsPositionDetailFragment.start(context, null, productId)
            }
        }.show(childFragmentManager)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Restores the status bar to the theme default once this page is hidden.
        StatusBarUtils.setLightStatusBar(activity, ThemeMode.isLightTheme())
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        StatusBarUtils.setLightStatusBar(
            activity,
            !ThemeMode.isDarkTheme() && (viewModel.scrollYLD.value ?: 0) > scrollThreshold
        )
        if (isFirstVisible) {
            // The delisting list loads only on the first visibility.
            fundDelistingVM.loadUnShelveList()
        }
    }

    override fun onChanged() {
        if (ThemeMode.isDarkTheme()) {
            val transparent = ResourceToolExt.toResColor(R.color.transparent)
            val titleInputColor = ResourceToolExt.toResColor(R.color.common_white)
            val iconInputColor = ResourceToolExt.toResColor(R.color.ts_text_white_ccffffff)
            // 标题栏背景固定透明，TabLayout文字颜色固定成白色
            // 返回按钮固定成白色
            updateTitleStyle(transparent, titleInputColor, iconInputColor, R.drawable.ts_ic_cond_center_back_white)
        } else {
            // Reapplies the light-theme style from the last known offset, or from 0 before any
            // scroll is published.
            updateTitleBar(viewModel.scrollYLD.value ?: 0)
        }
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    private class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Pages are created once per adapter and getItem returns the same instances.
         */
        private val fragments = mutableListOf<Fragment>()

        init {
            fragments.add(FundAccountContainerFragment())
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    private fun showWalletUpdateDialog(bean: ADImgesBean.DataBean?) {
        // The flag is stored before the content check, so a blank bean still uses up the one-time
        // reminder.
        if (PreferenceStore.getDefault().getBoolean("sp_key_fund_wallet_update_remind")) return
        PreferenceStore.getDefault().putBoolean2("sp_key_fund_wallet_update_remind", true)
        if (bean?.content.isNullOrBlank()) return
        val widget = DialogWidget(activity)
        widget.addNoTitleView(bean?.content, false)
        widget.setRightButton(ResourceUtils.getStringById(R.string.know)) { v -> widget.dismiss() }
        widget.show()
    }

    /**
     * 创建赎回弹窗
     */
    private fun createRedeemDialog(): CommonMsgDialogFragment {
        return CommonMsgDialogFragment().apply {
            setTitle(R.string.ts_redemption_tips, true)
            setCancelButton(R.string.cancel, false) {
                dismiss()
            }
            setConfirmButton(R.string.ts_redeem_now, true)
            setGravity(Gravity.CENTER)
            // The dialog closes only through its buttons.
            setCancelOnTouchOutside(false)
        }
    }
}
