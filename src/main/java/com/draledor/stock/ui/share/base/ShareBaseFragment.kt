/*
 * Gives share pages common behaviour. On view creation it applies the title bar and the light or
 * dark status-bar mode, then sets the status-bar colour, and turns off swipe-back when the host is
 * a SwipeBackActivity. onItemClick shows a toast and stops for unavailable channels, sends DORDEVO
 * to onHstShare and sends every other channel to onShare. On destroy it deletes ShareHelper's temp
 * directory.
 */
package com.draledor.stock.ui.share.base

import android.os.Bundle
import android.view.View
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.share.R
import com.draledor.base.view.IView
import com.draledor.common.tools.FileUtil2
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import me.imid.swipebacklayout.lib.app.SwipeBackActivity
import base.presenter.Presenter
import share.ShareCallback
import share.ShareItemClickListener
import share.ShareItemClickListener2
import statusbar.ActivityHelper
import app.quotes.ThemeMode

abstract class ShareBaseFragment : LazyFragment<Presenter<IView>>(), ShareItemClickListener2, ShareItemClickListener, ShareCallback {
    open fun getTitleBarView(): View? {
        return null
    }

    open fun setStatusBarColor() {
        ActivityHelper.setStatusBarColor(
            activity,
            ResUtils.getColor(R.color.hs_foreground)
        )
    }

    open fun applyStatusBar() {
        ActivityHelper.setTitleBar(activity, getTitleBarView())
        // 根据主题设置状态栏
        if (ThemeMode.isDarkTheme()) {
            ActivityHelper.setDarkMode(activity)
        } else {
            ActivityHelper.setLightMode(activity)
        }
    }

    override fun onCustomChannel(customChannel: Int) {}
    override fun onDestroy() {
        super.onDestroy()
        FileUtil2.deleteRecursively(ShareHelper.getTempDir())
    }

    override fun onItemClick(channel: ShareChannel) {
        if (!ShareManager.isChannelAvailable(getActivity(), channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }
        if (channel == ShareChannel.DORDEVO) {
            onHstShare()
        } else {
            onShare(channel)
        }
    }

    override fun onHstShare() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setStatusBarColor runs after applyStatusBar, so its colour is the last status-bar change
        // made here.
        applyStatusBar()
        setStatusBarColor()
        // Hosts that are not SwipeBackActivity return early and keep their swipe behaviour
        // untouched.
        val swipeBackActivity = activity as? SwipeBackActivity ?: return
        swipeBackActivity.setSwipeBackEnable(false)
    }
}
