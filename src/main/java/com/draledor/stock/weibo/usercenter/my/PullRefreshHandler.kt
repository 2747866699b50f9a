package com.draledor.stock.weibo.usercenter.my

import android.view.View
import app.binding5.MyWbContentBinding
import com.draledor.stock.ext.setVisible
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

/**
 * Pull-to-refresh handler that reacts only to position changes. The loading bar rotates with the
 * pull offset. Once the content returns below a 10px offset after a pull, it completes the
 * refresh, schedules a rotation message and hides the icon a second later.
 */
class PullRefreshHandler(
    private val binding: MyWbContentBinding,
    private val ui: MyWeiboContentUI
) : PtrUIHandler {
    private var wasPulled = false

    override fun onUIReset(frame: PtrFrameLayout) {
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout) {
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout) {
    }

    override fun onUIPositionChange(
        frame: PtrFrameLayout,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PtrIndicator
    ) {
        val currentPosY = ptrIndicator.lastPosY
        // The rotation in degrees equals the offset in pixels, so a 90px pull turns the bar 90°.
        binding.ivLoadingBar.rotation = currentPosY.toFloat()
        // Offsets under 10 count as released. wasPulled makes the release actions run once per
        // pull rather than on every small move near the top.
        if (currentPosY < 10) {
            if (wasPulled) {
                binding.ptrFrame.refreshComplete()
                ui.rotateHandler.sendEmptyMessageDelayed(0, ui.rotateDelay.toLong())
                binding.ivLoadingBar.postDelayed({
                    hideLoadingIcon(ui, binding)
                }, 1000)
            }
            wasPulled = false
        } else {
            wasPulled = true
            binding.ivLoadingBar.setVisible(true)
        }
    }

    private fun hideLoadingIcon(ui: MyWeiboContentUI, binding: MyWbContentBinding) {
        // The rotation message is removed and the icon hidden only while the UI reports it is
        // live. Otherwise both are left as they are.
        if (ui.isLive()) {
            ui.rotateHandler.removeMessages(0)
            binding.ivLoadingBar.visibility = View.GONE
        }
    }
}
