/*
 * Builds the detail-page settings screen. Two rows open PageSetFragment and
 * GestureSwitchSetFragment in a CommonActivity with a title bar, passing on this fragment's
 * arguments, and a switch controls the open-order setting. The switch writes qt_key_open_order
 * locally on every change, and onPause also sends its state to UserPrefStore under key 127 when a
 * login token exists. The gesture row's subtitle is read from qt_key_switch_gesture in
 * notifyVisible rather than at creation.
 */
package com.hs.quotes.detail.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hs.quotes.detail.R
import com.dordevo.common.utils.enableString
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.quotes.ui.set.page.PageSetFragment
import com.dordevo.quotes.ui.set.page.PageUtil
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import quotes.binding.PageSetBinding
import base.presenter.Presenter

/**
 * 设置页面
 */
class DetailPageSetFragment : LazyFragment<Presenter<IView?>>() {
    private lateinit var binding: PageSetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PageSetBinding.inflate(inflater, container, false)

        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_page_set))

        initViews()
        return binding.root
    }

    private fun initViews() {
        binding.pageLink.setOnMoreClickListener {
            CommonActivity.ActivityBuilder()
                .setTargetClass(PageSetFragment::class.java)
                .setBundle(arguments)
                .setTitleBar(true)
                .start3(activity)
        }

        binding.gestureSwitching.setOnMoreClickListener {
            CommonActivity.ActivityBuilder()
                .setTargetClass(GestureSwitchSetFragment::class.java)
                .setBundle(arguments)
                .setTitleBar(true)
                .start3(activity)
        }

        // The initial state comes from PageUtil.isOpenOrderEnabled, not from the key that the
        // listener below writes.
        binding.detailOrder.setChecked(PageUtil.isOpenOrderEnabled())
        binding.detailOrder.setMoreLayoutParams(dpToPxInt(50), dpToPxInt(30))
        binding.detailOrder.setCheckedChangeListener { checked ->
            SpKeys.put("qt_key_open_order", checked)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Defaults to true when unset, the same default GestureSwitchSetFragment uses, so both
        // screens agree before the key is first written.
        val switchGesture = SpKeys.getBoolean("qt_key_switch_gesture", true)
        if (switchGesture) {
            binding.gestureSwitching.getSubTitle()?.setText(ResourceUtils.getStringById(R.string.qt_detail_switch_tab_first))
        } else {
            binding.gestureSwitching.getSubTitle()?.setText(ResourceUtils.getStringById(R.string.qt_detail_switch_stock_first))
        }
    }

    override fun onPause() {
        super.onPause()
        // Without a token nothing is sent, and the local key written by the listener is the only
        // record of the choice.
        if (!LoginStateUtil.isTokenEmpty()) {
            val isChecked = binding.detailOrder.isChecked()
            UserPrefStore.getInstance().setValue(
                127,
                isChecked.enableString()
            ) { success: Boolean -> this.onSyncDone(success) }
        }
    }

    private fun onSyncDone(success: Boolean) {

    }
}
