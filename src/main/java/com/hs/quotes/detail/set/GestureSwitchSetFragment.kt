/*
 * Lets the user pick one of two modes for the swipe gesture, tab switching first or stock
 * switching first, shown as two checkable rows and an illustration. The stored flag
 * qt_key_switch_gesture, default true, means tab-first; initSwitches reads it and paints the
 * matching row. Tapping the unchecked row repaints the screen and calls toggleGestureSwitch. That
 * method flips the flag, saves it, posts a BooleanFlag on the default EventBus and sends "0" or
 * "1" to UserPrefStore under key 123.
 */
package com.hs.quotes.detail.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hs.quotes.detail.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.UserPrefStore
import quotes.binding.GestureSwitchSetBinding
import util.flag.BooleanFlag
import base.presenter.Presenter
import org.greenrobot.eventbus.EventBus

/**
 * 手势左右滑动切换
 */
class GestureSwitchSetFragment : LazyFragment<Presenter<IView?>?>() {
    private lateinit var binding: GestureSwitchSetBinding

    /**
     * Mirrors the stored flag; true means tab-first.
     */
    private var gestureEnabled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GestureSwitchSetBinding.inflate(inflater, container, false)

        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_detail_gesture_switch))

        initSwitches()
        return binding.root
    }

    private fun initSwitches() {
        gestureEnabled = SpKeys.getBoolean("qt_key_switch_gesture", true)
        if (gestureEnabled) {
            selectTabFirst()
        } else {
            selectStockFirst()
        }
        binding.switchStock.onMultiClickWithDefaults {
            // Without this guard, a tap on the checked row would flip the flag while the checked
            // row stayed the same.
            if (binding.switchStock.isChecked()) return@onMultiClickWithDefaults  // 已选中，不响应点击
            selectStockFirst()
            toggleGestureSwitch()
        }

        binding.switchTab.onMultiClickWithDefaults {
            if (binding.switchTab.isChecked()) return@onMultiClickWithDefaults   // 已选中，不响应点击
            selectTabFirst()
            toggleGestureSwitch()
        }
    }

    private fun toggleGestureSwitch() {
        //切换开关
        gestureEnabled = !gestureEnabled
        SpKeys.put("qt_key_switch_gesture", gestureEnabled)
        EventBus.getDefault().post(BooleanFlag(gestureEnabled))
        var value: String = stockFirstValue // 首先支持股票
        if (gestureEnabled) {
            value = tabFirstValue
        }
        // Sent whether or not a token exists, unlike the open-order sync in DetailPageSetFragment.
        UserPrefStore.getInstance().setValue(
            123, value
        ) { success: Boolean -> this.onToggleReported(success) }
    }

    private fun onToggleReported(success: Boolean) {

    }

    /**
     * Each select method sets both rows, so exactly one row is checked and accent-colored.
     */
    private fun selectStockFirst() {
        binding.switchStock.setChecked(true)
        binding.switchStock.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
        binding.switchTab.setChecked(false)
        binding.switchTab.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        binding.image.setImageResource(R.drawable.qt_detail_bg_switch_stock)
    }

    private fun selectTabFirst() {
        binding.switchTab.setChecked(true)
        binding.switchTab.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
        binding.switchStock.setChecked(false)
        binding.switchStock.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        binding.image.setImageResource(R.drawable.qt_detail_bg_switch_tab)
    }

    companion object {
        private const val stockFirstValue = "1" //首先支持股票
        private const val tabFirstValue = "0" //首先支持tab切换
    }
}
