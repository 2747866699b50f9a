/*
 * Builds the quote settings screen, where each row either toggles a stored flag or opens another
 * page. The hold row and its CheckBox share FlikerSettings' show-hold flag: clicking the row flips
 * the box, and the box's listener saves the new state. The color and optional-list rows open
 * fragments through CommonActivity. Smart display and K settings open through ProviderHub only
 * when LoginStateUtil.needLogin() is false. notifyVisible refreshes the color subtitle each time
 * the page becomes visible, so a choice made in ColorSetFragment shows on return.
 */
package com.dordevo.quotes.ui.set

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.widget.TittleImageView
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.FlikerSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import app.invest.InvestTipProvider
import base.presenter.Presenter
import router.ProviderHub
import theme.ThemeUtils

class QuoteSetFragment : LazyFragment<Presenter<IView>?>() {

    override fun getPageTitle(): String = "行情设置页"

    /**
     * Kept as a field because notifyVisible reads it later; it stays null until onViewCreated
     * runs, and the safe call then skips the update.
     */
    private var quoteColorView: TittleImageView? = null

    override fun getLayoutRes(): Int = R.layout.qt_fragment_quote_set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHsTitleBar()?.let { titleBar ->
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_quote_set))
        }

        quoteColorView = view.findViewById(R.id.quote_color)
        val hold = view.findViewById<View>(R.id.hold)
        val holdQuestion = view.findViewById<View>(R.id.hold_question)
        val needShowHold = view.findViewById<CheckBox>(R.id.need_show_hold)
        val optionalList = view.findViewById<TittleImageView>(R.id.optional_list)
        val optionalSmartDisplay = view.findViewById<TittleImageView>(R.id.optional_smart_display)
        val kSet = view.findViewById<TittleImageView>(R.id.k_set)
        val indexSet = view.findViewById<TittleImageView>(R.id.index_set)

        // This fragment's arguments are passed on unchanged to ColorSetFragment.
        quoteColorView?.setOnMoreClickListener {
            CommonActivity.ActivityBuilder()
                .setTargetClass(ColorSetFragment::class.java)
                .setBundle(arguments)
                .setTitleBar(true)
                .start(activity)
        }

        hold.onMultiClickWithDefaults {
            // Flipping the box fires the listener attached below, so a row click is saved the same
            // way as a direct tap on the box.
            needShowHold.isChecked = !needShowHold.isChecked
        }

        holdQuestion.onMultiClickWithDefaults {
            // The callback passes the returned tip data to openRedirectUrl, which ignores it when
            // there is nothing to open.
            InvestTipProvider.getInstance().queryTip(139) { data ->
                openRedirectUrl(data)
            }
        }

        // The stored value is applied before the listener is attached, so loading the initial
        // state does not write it back.
        needShowHold.isChecked = FlikerSettings.isNeedShowHold()
        needShowHold.setOnCheckedChangeListener { _, isChecked ->
            FlikerSettings.setNeedShowHold(isChecked)
        }

        optionalList.setOnMoreClickListener {
            CommonActivity.ActivityBuilder()
                .setTargetClass(OptionalSetFragment::class.java)
                .setTitleBar(true)
                .start(activity)
        }
        optionalSmartDisplay.setOnMoreClickListener {
            // While login is needed, this click does nothing here.
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.openSmartShowSetting(activity)
            }
        }

        kSet.setOnMoreClickListener {
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.openQuotesPage(activity)
            }
        }
        indexSet.setOnMoreClickListener {
            ProviderHub.openQuotesHome(activity)
        }
    }

    private fun openRedirectUrl(data: ADImgesBean.DataBean?) {
        // Null data or an empty redirectUrl is ignored.
        if (data != null && !TextUtils.isEmpty(data.redirectUrl)) {
            ProviderHub.openLiveUrl(getActivity(), data.redirectUrl)
        }
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // Uses the same isHighRed check as ColorSetFragment, so the subtitle names whichever box
        // is checked there.
        quoteColorView?.getSubTitle()?.let { subTitle ->
            if (ThemeUtils.isHighRed()) {
                subTitle.text = ResourceUtils.getStringById(R.string.qt_highs_red)
            } else {
                subTitle.text = ResourceUtils.getStringById(R.string.qt_highs_green)
            }
        }
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        // Called with the host activity before the base class parses the arguments; the result of
        // the base class decides the return value.
        FontManager.changeAllQuoteActivity(activity)
        return super.parseArgs(context, bundle)
    }
}
