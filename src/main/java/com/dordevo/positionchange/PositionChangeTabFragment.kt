/*
 * Hosts a two-tab screen where each tab is a PositionChangedFragment set up by a "position_type"
 * argument, and swaps the two in a child container by hiding and showing them. Subscription state
 * and a filter count come from an activity-scoped view model and are shown on a button, a
 * title-bar icon and a badge, and taps on those controls are sent back to the view model. An
 * AppBarLayout offset listener fades in the title bar and tints the status bar as the header
 * scrolls. A pull-to-refresh hook forwards to every child that implements PtrRefresh, and a share
 * icon snapshots the root view into a share template. The calls run in order: onCreateView
 * inflates and wires views and observers, onViewCreated adds the scroll listener, and
 * onFirstVisible adds the deposit tab and starts the view model's loads.
 */
package com.dordevo.positionchange

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.bitmap.BitmapUtils
import app.ui.click.SingleClickListener
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.positionchange.vm.PositionChangeTabViewModel
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.controls.text.CenteredImageSpan
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.HsFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import app.positionchange.binding.PositionChangeTabBinding
import eventbus.EventBus2
import `in`.srain.cube.views.ptr.PtrRefresh
import java.math.BigDecimal
import kotlin.math.abs
import app.loading.LoadingDialog
import base.presenter.Presenter
import router.ProviderHub
import app.quotes.ThemeMode
import app.position.PositionAnalysisTracker

/**
 * 仓位异动主 Fragment
 */
@Instrumented
class PositionChangeTabFragment : HsFragment(),
    EventBus2.EventListener,
    MapProvider
{

    // Assigned in onCreateView, and every view access in this class goes through it, so no method
    // that touches it may run before that.
    private lateinit var mBinding: PositionChangeTabBinding
    // Scoped to the activity, so it is shared with other fragments of the same activity and
    // outlives this fragment's view.
    private val viewModel: PositionChangeTabViewModel by activityViewModels()

    // Created lazily on first use, so each tab keeps a single instance that switchFragment reuses.
    // Its arguments copy the host's arguments as they are at that moment.
    private val depositFragment: PositionChangedFragment<Presenter<IView>> by lazy { createDepositFragment() }
    private val transferFragment: PositionChangedFragment<Presenter<IView>> by lazy { createTransferFragment() }
    // Filled by parseArgs and returned unchanged by getMap.
    private var args: Map<String, String>? = null

    // Set by addDefaultFragment and switchFragment. It is read by switchFragment, to hide the old
    // child, and by onCurrentFragmentRefresh.
    private var currentFragment: Fragment? = null
    // Becomes true on the first tap of tvSubscription and is never reset here, so after that tap
    // every later subscription change shows a toast.
    private var subscribeClicked = false

    companion object {
        /**
         * 启动仓位异动Fragment
         */
        fun start(context: Context?, bundle: Bundle?) {
            // A null context makes this a no-op.
            context?.let {
                val params = bundle ?: Bundle()
                // Opens with the title bar turned off, because the fragment supplies its own
                // HsTitleBar through getHsTitleBar.
                CommonActivity.ActivityBuilder()
                    .setTargetClass(PositionChangeTabFragment::class.java)
                    .setBundle(params)
                    .setTitleBar(false)
                    .start(it)
            }
        }
    }

    private fun createDepositFragment(): PositionChangedFragment<Presenter<IView>> {
        val fragment = PositionChangedFragment<Presenter<IView>>()
        // Copies the host arguments into a new Bundle, so adding position_type does not change the
        // host's own Bundle. A null arguments bundle yields an empty one.
        val bundle = arguments?.let { Bundle(it) } ?: Bundle()
        // This value is the only difference between the deposit factory and the transfer factory.
        bundle.putString("position_type", "type_deposit")
        fragment.arguments = bundle
        return fragment
    }

    private fun createTransferFragment(): PositionChangedFragment<Presenter<IView>> {
        val fragment = PositionChangedFragment<Presenter<IView>>()
        val bundle = arguments?.let { Bundle(it) } ?: Bundle()
        bundle.putString("position_type", "type_transfer")
        fragment.arguments = bundle
        return fragment
    }

    /**
     * 监听 AppBarLayout 偏移，实现滚动时标题栏渐变效果
     */
    private fun setupScrollListener() {
        // A one-element array lets the post callback and the offset listener share a mutable
        // height. It holds 0 until the post runs.
        val toolbarHeight = intArrayOf(0)
        // Posted so that it runs after layout, when measuredHeight holds a real value.
        mBinding.ivBgTop.post {
            measureToolbarHeight(toolbarHeight)
        }
        mBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> onAppBarOffsetChanged(toolbarHeight, appBarLayout, verticalOffset) })
    }

    private fun measureToolbarHeight(toolbarHeight: IntArray) {
        toolbarHeight[0] = mBinding.ivBgTop.measuredHeight
    }
    // Moves the header image up by the offset. The fade runs only while the image's current height
    // equals the recorded measured height, so a different height, or the unset value 0 against a
    // laid-out image, skips it.
    private fun onAppBarOffsetChanged(toolbarHeight: IntArray, appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val unsignOffset = abs(verticalOffset)
        mBinding.ivBgTop.translationY = verticalOffset.toFloat()
        if (mBinding.ivBgTop.height == toolbarHeight[0]) {
            // Offsets from 0 to 255 map straight to opacity. For example, 128 gives a ratio of
            // 128/255 rounded to 0.5020, and 128 is also used as the color's alpha byte, which the
            // 255 cap keeps in range.
            if (unsignOffset <= 255) {
                val ratio: Float =
                    BigDecimal(unsignOffset).divide(BigDecimal(255), 4, BigDecimal.ROUND_HALF_UP).toFloat()
                hsTitleBar?.firstIcon()?.setAlpha(ratio)
                hsTitleBar?.tittleText?.setAlpha(ratio)
                // Set background color and opacity for status mask
                val barColor: Int
                // The light theme uses a white overlay and other themes use a fixed dark color,
                // both with the same alpha.
                if (ThemeMode.isLightTheme()) {
                    barColor = Color.argb(unsignOffset, 0xFF, 0xFF, 0xFF)
                } else {
                    barColor = Color.argb(unsignOffset, 999 / 39, 31, 40)
                }
                hsTitleBar?.setBackgroundColor(barColor)
                // The title bar, window status bar and mask view get the same color, so they fade
                // together.
                activity!!.getWindow().setStatusBarColor(barColor)
                mBinding.viewStatusMask.setBackgroundColor(barColor)
            }
            // Past 260 the icon and title are pinned at full opacity. Offsets from 256 to 260
            // change nothing, so the values from the last update at or below 255 stay in place.
            if (unsignOffset > 260) {
                // Set alpha for first icon and title text
                if (hsTitleBar != null) {
                    hsTitleBar?.firstIcon()?.setAlpha(1f)
                }
                if (hsTitleBar != null) {
                    hsTitleBar?.tittleText?.setAlpha(1f)
                }
            }
        }
    }

    private fun initView() {
        mBinding.tvTabDeposit.setOnClickListener { onDepositTabClick(it) }
        mBinding.tvTabTransfer.setOnClickListener { onTransferTabClick(it) }
        // Rounds only the top two corners, at 16dp. updateHeaderBackground rebuilds the same
        // drawable when the theme changes.
        mBinding.vBottomMask.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(16f), dpToPx(16f), 0f, 0f
        )
        // Opens the screener dialog of whichever child is currently shown.
        mBinding.tvScreen.setOnClickListener { onCurrentFragmentRefresh(it) }
        hsTitleBar?.apply {
            setTitleText(ResourceUtils.getStringById(R.string.qt_position_change))
            addIconForRight(R.drawable.position_subscription24_selector) { onSubscribeClick(it) }
            addIconForRight(R.drawable.qt_share, object : SingleClickListener() {
                override fun onMultiClick(v: View?) {
                    // Hides the title bar's side views so the snapshot leaves them out, then
                    // restores them. The snapshot is taken synchronously in between.
                    setLeftViewVisibility(View.INVISIBLE)
                    setRightViewVisibility(View.INVISIBLE)
                    val screenShot: Bitmap = BitmapUtils.snapshotView(mBinding.getRoot())
                    shareScreenshot(screenShot)
                    setLeftViewVisibility(View.VISIBLE)
                    setRightViewVisibility(View.VISIBLE)
                }
            })
            // 初始通过滑动监听控制透明度
            firstIcon()?.alpha = 0f
            tittleText.setAlpha(0f)
        }
        // 初始化投顾学堂文本
        val investText: Spannable = SpannableString(ResourceUtils.getStringById(R.string.qt_position_change_tips) + "  ")
        val rightDrawable = ResourceUtils.getDrawable(activity, R.drawable.common_icon_arrow_right)
        // Keeps the drawable's natural size but moves it down 3dp.
        rightDrawable.setBounds(
            0, UiUtil.dipToPxInt(3),
            rightDrawable.getIntrinsicWidth(),
            rightDrawable.getIntrinsicHeight() + UiUtil.dipToPxInt(3)
        )
        val centeredImageSpan = CenteredImageSpan(rightDrawable, ImageSpan.ALIGN_BASELINE)
        val length = investText.length
        // Spans only the final character, from length - 1 to length.
        investText.setSpan(centeredImageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.tvInvestStudy.setText(investText)
        mBinding.tvInvestStudy.onMultiClickWithDefaults {
            onInvestStudyClick(it)
        }
        // Simplified Chinese shows the image title and other languages show the text title. The
        // image is made INVISIBLE there, so it keeps its layout space.
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            mBinding.ivPositionChange.visibility = View.VISIBLE
            mBinding.tvPositionChange.visibility = View.GONE
        } else {
            mBinding.tvPositionChange.visibility = View.VISIBLE
            mBinding.ivPositionChange.visibility = View.INVISIBLE
        }

        mBinding.tvSubscription.setOnClickListener { onSubscribeToggleClick(it) }
        mBinding.tvScreenNum.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_badge), dpToPx(7.5f)))
        // Registered here and unregistered in onDestroyView, so the registration follows the view
        // lifecycle.
        EventBus2.getInstance().register(this)
    }
    
    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and new
        // observers are attached on each onCreateView.
        viewModel.positionChangeSub.observe(viewLifecycleOwner, Observer { this.onSubscribeStateChanged(it) })
        viewModel.screenNum.observe(viewLifecycleOwner, Observer { this.onScreenNumChanged(it) })
    }
    
    // Shows the state on both tvSubscription and the title-bar first icon. Toasts appear only once
    // subscribeClicked is set.
    private fun onSubscribeStateChanged(subscribed: Boolean) {
        mBinding.tvSubscription.setSelected(subscribed)
        hsTitleBar?.firstIcon()?.setSelected(subscribed)
        if (subscribed) {
            mBinding.tvSubscription.setText(ResourceUtils.getStringById(R.string.qt_position_change_subed))
        } else {
            mBinding.tvSubscription.setText(ResourceUtils.getStringById(R.string.qt_position_change_sub))
        }
        if (subscribeClicked) {
            if (subscribed) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_position_change_sub_success))
            } else {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_position_change_sub_cancel))
            }
        }
    }
    
    // Zero or negative counts hide the badge. For example, 3 shows "3".
    private fun onScreenNumChanged(num: Int) {
        mBinding.tvScreenNum.setText(num.toString())
        mBinding.tvScreenNum.setVisibility(if (num > 0) View.VISIBLE else View.GONE)
    }
    
    // Switches the child first, then styles the tabs: the selected one at 20dp, bold and primary
    // color, the other at 16dp and secondary color.
    private fun onDepositTabClick(view: View?) {
        switchFragment(depositFragment)
        styleTab(mBinding.tvTabDeposit, true)
        styleTab(mBinding.tvTabTransfer, false)
    }
    
    private fun onTransferTabClick(view: View?) {
        switchFragment(transferFragment)
        styleTab(mBinding.tvTabTransfer, true)
        styleTab(mBinding.tvTabDeposit, false)
    }
    
    // Casts without a check. Every fragment this class places in the container is a
    // PositionChangedFragment.
    private fun onCurrentFragmentRefresh(view: View?) {
        (currentFragment as PositionChangedFragment<*>).showScreenerDialog()
    }
    
    // Passes tvSubscription's selected state, the same value the button tap passes, so both entry
    // points toggle from the state that button shows. Unlike the button, this does not set
    // subscribeClicked, so no toast follows.
    private fun onSubscribeClick(view: View?) {
        viewModel.togglePositionChange(mBinding.tvSubscription.isSelected())
    }
    
    // Does nothing until the view model has ad data.
    private fun onInvestStudyClick(it: View) {
        val dataBean = viewModel.getAdData()
        if (dataBean != null) {
            ProviderHub.openLiveUrl(activity, dataBean.getRedirectUrl())
        }
    }
    
    private fun onSubscribeToggleClick(view: View) {
        viewModel.togglePositionChange(view.isSelected())
        subscribeClicked = true
    }
    
    // Gives the zoom container the header image to scale, the content to move, and a refresh
    // callback.
    private fun bindZoomViews() {
        mBinding.constraintRoot.mZoomView = mBinding.ivBgTop
        mBinding.constraintRoot.mMoveView = mBinding.coolContainer
        mBinding.constraintRoot.ptrRefresh = PtrRefresh {
            this.refreshChildFragments()
        }
    }
    
    private fun switchFragment(targetFragment: Fragment) {
        // Flushes earlier commits, such as the default add, so that isAdded is up to date. A child
        // not yet added is added; an added child is shown. The current child is hidden in both
        // cases.
        var transaction = getChildFragmentManager().beginTransaction()
        getChildFragmentManager().executePendingTransactions()
        if (!targetFragment.isAdded) {
            if (currentFragment != null) {
                transaction = transaction.hide(currentFragment!!)
                    .add(R.id.fl_fragment, targetFragment)
                transaction.commit()
            }
        } else {
            if (currentFragment != null) {
                transaction = transaction.hide(currentFragment!!)
                    .show(targetFragment)
                transaction.commit()
            }
        }
        // When no child is current yet, nothing is committed, but the target is still recorded as
        // current.
        currentFragment = targetFragment
    }
    // Reaches every child that implements PtrRefresh, the hidden tab included.
    private fun refreshChildFragments() {
        val fragments: List<Fragment> = getChildFragmentManager().getFragments()
        for (i in 0 until fragments.size) {
            val fragment = fragments[i]
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }
    private fun updateHeaderBackground() {
        mBinding.vBottomMask.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(16f), dpToPx(16f), 0f, 0f
        )
    }
    /**
     * 分享截图
     */
    private fun shareScreenshot(screenShot: Bitmap) {
        // The loading dialog shown here is dismissed by recycleBitmap when the share template's
        // start action runs.
        LoadingDialog.show(getContext())
        val qrCodeInfo = ShareQRCodeHelper.createQRCodeData()
        val headView = ShareCommonHeadView3.newInstance(qrCodeInfo)
        ShareFactory.createTemplateTwo()
            .customHead(headView)
            .customFootWrappedInContent()
            .withContent(screenShot)
            .withStartAction({ recycleBitmap(screenShot) }).build()
        // Tracks the share tap once the template has been built.
        PositionAnalysisTracker.trackShareClick()
    }
    private fun recycleBitmap(bitmap: Bitmap) {
        LoadingDialog.dismiss()
        bitmap.recycle()
    }

    // Makes the deposit tab the default child. commitAllowingStateLoss lets the add go ahead even
    // after state has been saved.
    private fun addDefaultFragment() {
        val transaction = getChildFragmentManager().beginTransaction()
        transaction.add(R.id.fl_fragment, depositFragment)
            .commitAllowingStateLoss()
        currentFragment = depositFragment
    }

    private fun styleTab(tv: CustomTextView, selected: Boolean) {
        if (selected) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            tv.getPaint().setFakeBoldText(true)
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tv.getPaint().setFakeBoldText(false)
        }
    }

    // Adds the default child, then starts loading subscription state and ad data. The observers
    // were already attached in onCreateView, so the results reach the UI.
    override fun onFirstVisible() {
        addDefaultFragment()
        viewModel.loadPositionChangeSub()
        viewModel.loadAdData()
    }

    // The title bar comes from the binding, so this works only after onCreateView has inflated it.
    override fun getHsTitleBar(): HsTitleBar? = mBinding.hsTitleBar

    override fun getMap(): Map<String, String>? = args

    override fun getPageTitle(): String? = "仓位异动"

    // Posted to the view's queue, then rebuilds the mask from the current theme's hs_foreground
    // color.
    override fun onThemeChanged() {
        mBinding.vBottomMask.post { updateHeaderBackground() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated first, because getHsTitleBar, initView and the other setup calls all read the
        // binding.
        mBinding = PositionChangeTabBinding.inflate(inflater, container, false)
        StatusBarUtils.setLightStatusBar(activity, true)
        StatusBarUtils.adjustForStatusBar(getHsTitleBar())
        initView()
        bindZoomViews()
        observeViewModel()
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScrollListener()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Stores the arguments as a map for getMap and applies FontManager to this fragment. The
        // return value comes from the superclass.
        this.args = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
