/*
 * Shows one promotional banner for a trade type inside a host container, fetched when the fragment
 * first becomes visible. Callers go through show, which packs the trade type into the arguments.
 * onAttach reads it back, onFirstVisible requests the promotions, and the first result drives
 * showPromote. Closing the banner records its type in a companion-level set, so later show calls
 * for that type do nothing.
 */
package com.dordevo.trade.account.common.rotatinglantern

import android.content.Context
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import api2.TradeRequests
import app.network.ResponseCallback
import base.presenter.Presenter
import binding2.HomeRotatingLanternBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.app.main.ui.CustomMarqueeView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.base.view.IView
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.trans.TradePromoteBean
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.ProviderHub

/**
 * 轮播灯笼
 */
@Instrumented
class RotatingLanternFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Read from the arguments in onAttach and stays 0 when none were supplied; it is also the key
     * stored in closedTypes.
     */
    private var tradeType: Int = 0

    private lateinit var binding: HomeRotatingLanternBinding

    private fun showPromote(bean: TradePromoteBean) {
        with(binding) {
            // Type 3 shows the text marquee; every other type hides it and tries the image path
            // instead.
            if (bean.type == 3) {
                textAdLayout.isVisible = true
                imageAdLayout.isVisible = false

                textAd.text = bean.content
                // The marquee gets the active speed and focus only while it is visible; the else
                // branch sets it to the idle speed and clears focus.
                textAd.setScrollSpeed(CustomMarqueeView.activeScrollSpeed())
                textAd.requestFocus()
            } else {
                textAdLayout.isVisible = false

                textAd.setScrollSpeed(CustomMarqueeView.idleScrollSpeed())
                textAd.clearFocus()

                // The image layout becomes visible only when a bitmap arrives, so a null or blank
                // url leaves both layouts hidden.
                bean.imageUrl.ifNotNullOrBlank { url: String ->
                    ImageLoaderHolder.getLoader().loadBitmap({ bitmap ->
                        binding.imageAdLayout.isVisible = true

                        binding.adImage.setImageBitmap(bitmap)
                    }, url)
                }
            }

            // The whole root redirects using the bean's redirect type and value, whichever layout
            // is showing.
            root.onMultiClickWithDefaults {
                ProviderHub.dispatchRedirect(activity,bean.redirectType,bean.redirectValue)
            }
        }
    }


    private fun fetchPromotes(type: Int) {
        TradeRequests.fetchTradePromotes(type,
            object : ResponseCallback<List<TradePromoteBean>>() {
                override fun reportError(errorCode: String?, errorMessage: String?, ex: Exception?) = Unit

                override fun onResult(data: List<TradePromoteBean>?) {
                    // The response arrives asynchronously, so binding is touched only while isLive
                    // reports true.
                    if (isLive()) {
                        if (!data.isNullOrEmpty()) {
                            // Only the first promotion is used, and a null first element is
                            // skipped rather than falling through to the next one.
                            data[0]?.apply {
                                showPromote(this)
                            }
                        }
                    }
                }
            }
        )
    }

    private fun setCloseListener(btnClose: View) {
        btnClose.setOnClickListener(View.OnClickListener { view: View -> this.onCloseClick(view) })
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        // Recorded before removeSelf, so a later show for the same type is refused. For example,
        // after type 2 is closed, show(fm, id, 2) commits nothing.
        closedTypes.put(tradeType, true)

        removeSelf()
    }

    protected override fun onFirstVisible() {
        fetchPromotes(tradeType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tradeType = arguments?.getInt("trade_type") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeRotatingLanternBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCloseListener(binding.closeImage)
        setCloseListener(binding.closeButton)
    }

    companion object {
        /**
         * Lives in the companion, so closed types carry across instances for the life of the
         * process, and nothing here clears them.
         */
        private val closedTypes = SparseBooleanArray()

        /**
         * 显示轮播灯笼
         *
         * @param fm [FragmentManager]
         * @param containerViewId 该Fragment 添加到哪一个布局
         * @param tradeType 交易类型
         */
        fun show(
            fm: FragmentManager?,
            @IdRes containerViewId: Int,
            tradeType: Int
        ) {
            // SparseBooleanArray.get returns false for unknown keys, so a type that was never
            // closed passes. replace swaps out whatever already fills the container.
            if (fm != null && !closedTypes.get(tradeType)) {
                fm.beginTransaction()
                    .replace(containerViewId, createInstance(tradeType))
                    .commitAllowingStateLoss()
            }
        }

        private fun createInstance(tradeType: Int): RotatingLanternFragment {
            return RotatingLanternFragment().apply {
                arguments = Bundle().apply {
                    putInt("trade_type", tradeType)
                }
            }
        }
    }
}
