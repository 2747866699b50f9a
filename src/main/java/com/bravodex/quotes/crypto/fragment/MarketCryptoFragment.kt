/*
 * Shows a crypto market screen in one of two states: a permission panel with an optional buy
 * button, or a scrolling page of child fragments, depending on whether crypto quotes are enabled.
 * updatePermissionState switches between the two and runs on view creation, on each resume and
 * whenever the permission monitor fires, but acts only when the cached flag changes. In the
 * enabled state it installs the child fragments, pull-to-refresh, scroll-based visibility dispatch
 * and the marquee advert, and loads the quote asset list. The network listener, registered from
 * attach to detach, reloads that list when connectivity returns.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.binding.CryptoMainBinding
import app.network2.NetworkChangeListener
import app.network2.NetworkManager
import app.network2.NetworkType
import base.presenter.Presenter
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.datacenter.util.globalScope
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.fragment.concept.MarketCryptoConceptMainFragment
import com.bravodex.quotes.crypto.fragment.etf.MarketCryptoETFMainFragment
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.helper.MarqueeHelper
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.ProviderHub

class MarketCryptoFragment: LazyFragment<Presenter<IView>>() {

    private lateinit var binding: CryptoMainBinding
    /**
     * Stays null until the first updatePermissionState call, so that call always passes the change
     * check; the listener and refreshAdvertise treat null the same as not granted.
     */
    private var permissionGranted:Boolean? = null

    // Reloads the quote assets once the network is back while crypto quotes are enabled
    private val networkListener = NetworkChangeListener { networkType ->
        if (permissionGranted != true)return@NetworkChangeListener
        if (networkType == NetworkType.NETWORK_NONE){
            return@NetworkChangeListener
        }

        CryptoTool.loadQuoteAssetList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CryptoMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to attach and detach rather than to the view, so it can fire while no view exists;
        // the permission check inside keeps it from loading in that case unless quotes were
        // granted.
        NetworkManager.register(networkListener)
    }


    override fun onDetach() {
        super.onDetach()
        NetworkManager.unregister(networkListener)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on every resume so that a permission change made while the screen was paused
        // takes effect.
        updatePermissionState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updatePermissionState()
        refreshAdvertise()
        monitorCryptoQuotesPermission{
            updatePermissionState()
        }
    }
    private fun updatePermissionState(){
        val granted = CryptoTool.isCryptoEnabled()

        // Unchanged values return early, so repeated calls from resume and the monitor don't
        // rebuild children or reload data. For example, two resumes that both see true run the
        // body only once.
        if (permissionGranted == granted)return
        permissionGranted = granted

        // The panel is looked up by id and may be absent from the layout, hence the safe call.
        binding.root.findViewById<View>(R.id.permission_container)?.setVisible(!granted)
        binding.refreshLayout.isEnabled = granted
        binding.scroll.setVisible(granted)
        if (granted){
            initView()
            setupPullToRefresh()
            CryptoTool.loadQuoteAssetList()
            binding.scroll.scrollTo(0, 0)
            // Only set in the granted branch, so children receive visibility updates only after
            // they have been installed.
            binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                dispatchScrollToChildren(scrollY)
            })
            refreshAdvertise()
        }else{
            setupBuyButton()
        }
    }

    private fun setupPullToRefresh() {
        binding.refreshLayout.run {

            disableWhenHorizontalMove(true)
            setLastUpdateTimeRelateObject(this@MarketCryptoFragment)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?,
                ): Boolean {
                    // Checks binding.scroll instead of the content view passed in, so a pull
                    // starts only when the scroll view is at its top.
                    return checkContentCanBePulledDown(frame, binding.scroll, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    refreshChildFragments()
                    // Completes immediately after asking the children to refresh, so the header
                    // closes without waiting for their loads.
                    this@run.refreshComplete()
                }
            })
        }
    }

    // Tells each child whether its container lies inside the visible scroll area
    private fun dispatchScrollToChildren(scrollY: Int) {
        childFragmentManager.fragments.forEach{
            // Children that don't implement VisibilityListener are skipped, and of those that do,
            // only the four types below get a call.
            if (it !is VisibilityListener)return@forEach
            when(it){
                is MarketCryptoQuotesFragment -> it.setUserVisible(isChildInViewport(scrollY, binding.cryptoQuotes))
                is MarketCrypto24HRankingFragment -> it.setUserVisible(isChildInViewport(scrollY, binding.crypto24hRanking))
                is MarketCryptoConceptMainFragment -> it.setUserVisible(isChildInViewport(scrollY, binding.cryptoStocks))
                is MarketCryptoETFMainFragment -> it.setUserVisible(isChildInViewport(scrollY, binding.cryptoEtf))
            }
        }
    }


    private fun isChildInViewport(scrollY: Int, childView: View): Boolean {
        val scrollViewHeight = binding.scroll.height
        val childTop = childView.top
        val childBottom = childView.bottom
        // Both comparisons are inclusive, so an edge that just touches the viewport counts as
        // visible. With a height of 800 and scrollY 1000, a child spanning 1500..2000 is visible
        // because 1800 >= 1500, while one ending at 900 is not, because 1000 <= 900 fails.
        return (scrollY <= childBottom) && (scrollY + scrollViewHeight >= childTop)
    }

    private fun refreshAdvertise() {
        // Null and false both skip the marquee.
        if (permissionGranted == true){
            MarqueeHelper.showMarqueeWithListener(requireActivity(), binding.advertise, 277, removeExisting = true) { }
        }
    }

    private fun setupBuyButton() {
        binding.root.findViewById<View>(R.id.permission_container)?.run {
            val url = getH5UrlConfigs()["VIP_QUOTES_MALL"]
            val tvBuy = findViewById<View>(R.id.tv_buy)
            // Hidden when no URL is configured, but the click handler is still attached and passes
            // the URL as it is.
            tvBuy.setVisible(!url.isNullOrEmpty())
            tvBuy.onMultiClickWithDefaults {
                ProviderHub.openLiveUrl(activity, url)
            }
        }
    }

    private fun refreshChildFragments() {

        refreshAdvertise()

        childFragmentManager.fragments.forEach {
            if (it is PtrRefresh){
                it.onPtrRefresh()
            }
        }

        // globalScope is not bound to this fragment, so the result can arrive after the view is
        // gone; a null result leaves both sections as they are.
        globalScope.launch(Dispatchers.IO){
            val concept = CryptoConceptUtil.fetchConceptList()
            if (concept == null){
                return@launch
            }

            withContext(Dispatchers.Main) {
                // Skips the transaction once the fragment is detached, its state is saved, or its
                // view is destroyed, when committing would fail or have no container.
                if (!isAdded || isStateSaved || view == null) return@withContext
                replaceChildFragment(R.id.crypto_stocks, MarketCryptoConceptMainFragment(), null, false)
                replaceChildFragment(R.id.crypto_etf, MarketCryptoETFMainFragment(), null, false)
            }
        }

    }


    private fun initView() {
        // Every container is replaced with a new instance, so each switch into the granted state
        // rebuilds all six sections.
        replaceChildFragment(R.id.crypto_quotes, MarketCryptoQuotesFragment(), null, false)
        replaceChildFragment(R.id.crypto_news, MarketCryptoNewsFragment(), null, false)
        replaceChildFragment(R.id.crypto_24h_ranking, MarketCrypto24HRankingFragment(), null, false)
        replaceChildFragment(R.id.crypto_stocks, MarketCryptoConceptMainFragment(), null, false)
        replaceChildFragment(R.id.crypto_etf, MarketCryptoETFMainFragment(), null, false)
        replaceChildFragment(R.id.crypto_course, MarketCryptoLeaningFragment(), null, false)
    }


}
