/*
 * Shows one hot crypto news headline in a rounded gradient card inside the option news screen. The
 * view model loads the item, the LiveData observer shows or hides the card, and a click on the
 * text redirects to the item and logs a tracking event. Pull-to-refresh reloads through the same
 * view model.
 */
package com.bravodex.quotes.crypto.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import app.binding.CryptoNewsBinding
import com.hs.kmp.biz.platform.bean.HotNewsBean
import com.bravodex.quotes.crypto.vm.CryptoHotsNewsVM
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.ui.OptionNewsFragment
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.widget.shape.shape
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.SensorsTracker
import eventbus.EventBus2
import router.ProviderHub
import kotlin.math.roundToInt

class MarketCryptoNewsFragment : OptionNewsFragment() {

    /**
     * Set in onCreateView, so onThemeChanged, bindViews and onNewsChanged must run only after it.
     */
    private lateinit var binding: CryptoNewsBinding
    private val newsViewModel: CryptoHotsNewsVM by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CryptoNewsBinding.inflate(inflater, container, false)
        // Alpha 2.55f rounds to 3 of 255, so the gradient fades to a near-transparent copy of the
        // background color.
        binding.root.background = shape {
            corners(5.dpToPxInt().toFloat())
            stroke {
                width = 1
                color = ResUtils.getColor(R.color.hs_background)
            }
            gradient {
                start = ResUtils.getColor(R.color.hs_background)
                end = ColorUtils.setAlphaComponent(ResUtils.getColor(R.color.hs_background), 2.55f.roundToInt())
            }
        }
        // Paired with unregister in onDestroyView, so registration follows the view lifecycle.
        EventBus2.getInstance().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
    }

    /**
     * Rebuilds the same background as onCreateView so the colors are read again for the new theme.
     */
    override fun onThemeChanged() {
        binding.root.background = shape {
            corners(5.dpToPxInt().toFloat())
            stroke {
                width = 1
                color = ResUtils.getColor(R.color.hs_background)
            }
            gradient {
                start = ResUtils.getColor(R.color.hs_background)
                end = ColorUtils.setAlphaComponent(ResUtils.getColor(R.color.hs_background), 2.55f.roundToInt())
            }
        }
    }

    override fun bindViews() {
        binding.content.trackClick {
            // Clicks do nothing until an item has loaded.
            val item = newsViewModel.data.value ?: return@trackClick
            ProviderHub.dispatchRedirect(
                context,
                item.redirectType,
                item.getRedirectValueJson()
            )

            // Logs the click with the item's content id and title.
            SensorsTracker.trackEventWithProps(
                "Market_BTC_News_Click",
                "行情-加密货币资讯模块点击数",
                mapOf(
                    "content_id" to item.contentId,
                    "content_title" to item.title
                )
            )
        }

        newsViewModel.loadHotNews()
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        newsViewModel.data.observe(viewLifecycleOwner) { onNewsChanged(it) }
    }


    private fun onNewsChanged(it: HotNewsBean?) {
        // A null item hides the whole card instead of showing empty text.
        if (it == null) {
            binding.root.setVisible(false)
        } else {
            binding.root.setVisible(true)
            binding.content.text = it.title
        }
    }

    /**
     * The refreshed item reaches the card through the observer set up in bindViews.
     */
    override fun onPtrRefresh() {
        newsViewModel.loadHotNews()
    }
}
