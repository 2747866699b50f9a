/*
 * Shows a lazily loaded login prompt whose whole view is visible only while the stored token is
 * empty; tapping the prompt records a tracking event when login is still needed.
 */
package com.dordevo.stock.watchlist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.watchlist.binding.WatchListLogBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.WatchlistTracker
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.LoginStateUtil

class WatchListLogFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: WatchListLogBinding

    private fun setupLoginClick() {
        // The handler only records the tap through WatchlistTracker, and only when needLogin()
        // returns true.
        binding.loginText.onMultiClickWithDefaults {
            if (LoginStateUtil.needLogin()) {
               WatchlistTracker.trackLoginClick()
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)

        // Visibility is recomputed on every visible notification, so a token gained or cleared
        // between visits is reflected; the safe call skips the update while no view exists.
        if (LoginStateUtil.isTokenEmpty()) {
            if (isLive) view?.setVisible(true)
        } else {
            if (isLive) view?.setVisible(false)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding must be assigned here before setupLoginClick(), which reads the lateinit field;
        // false leaves attaching the root to the fragment host.
        binding = WatchListLogBinding.inflate(inflater, container, false)
        // Fills the prompt with the accent colour at an 18dp corner radius, converted to pixels as
        // a float.
        binding.loginText.background =
            DrawableUtils2.solidRoundRect(
                ResourceUtils.getColor(R.color.hs_accent),
                18.dpToPxInt().toFloat()
            )
        setupLoginClick()
        return binding.root
    }
}
