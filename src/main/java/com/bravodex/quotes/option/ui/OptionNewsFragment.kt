/*
 * Shows one option news headline as a rounded card that opens the news URL on tap and hides itself
 * when there is no title. OptionNewsVM supplies the data: bindViews starts a load and observes the
 * result, pull-to-refresh reloads it, and each emitted value goes through bind. The background is
 * a rounded stroke-and-gradient shape drawn in the light background color at creation. It is
 * rebuilt in the theme's color whenever onThemeChanged runs. The fragment is registered with
 * EventBus2 only while its view exists.
 */
package com.bravodex.quotes.option.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels

import app.option.binding.OptionNews

import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.OptionNewsVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.widget.shape.ShapeBuilder
import com.dordevo.widget.shape.shape
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible

import app.quotes.ThemeMode
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrRefresh
import eventbus.EventBus2
import kotlin.math.roundToInt
import router.ProviderHub

open class OptionNewsFragment : LazyFragment<Presenter<IView>>(), PtrRefresh, EventBus2.EventListener {

    private val viewModel by viewModels<OptionNewsVM>()
    private lateinit var binding: OptionNews

    override fun onThemeChanged() {
        // A theme change can arrive before onCreateView assigns binding; touching it then would
        // throw UninitializedPropertyAccessException.
        if (::binding.isInitialized) {
            val color = if (ThemeMode.isDarkTheme()) {
                ResUtils.getColor(R.color.hs_background_night)
            } else {
                ResUtils.getColor(R.color.hs_background)
            }
            binding.root.background = shape {
                applyColorShape(color, this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OptionNews.inflate(inflater, container, false)
        // The first background always uses the light hs_background color; only onThemeChanged
        // picks the night color.
        binding.root.background = shape {
            applyDefaultShape(this)
        }
        // Paired with unregister in onDestroyView so events are not delivered to a destroyed view.
        EventBus2.getInstance().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
    }

    override fun onPtrRefresh() {
        viewModel.loadNews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    protected open fun bindViews() {
        binding.content.onMultiClick {
            // The URL is read at click time, so a refresh changes the target; before any data
            // arrives, null is passed.
            ProviderHub.openLiveUrl(activity, viewModel.data.value?.url)
        }
        // Loading starts before observing; the observer still receives the latest value once
        // attached, so no result is lost.
        viewModel.loadNews()
        viewModel.data.observe(viewLifecycleOwner) { bind(it) }
    }

    private fun bind(bean: OptionNewsBean?) {
        // A null bean or a null, empty or whitespace-only title hides the whole card; for example,
        // a title of "  " counts as no news.
        if (bean?.title == null || bean.title.isNullOrBlank()) {
            binding.root.setVisible(false)
            return
        }

        binding.root.setVisible(true)
        binding.content.text = bean.title

    }

    companion object {

        private fun applyDefaultShape(builder: ShapeBuilder) {
            // Corners are 5 dp converted to whole pixels, then passed as a float.
            builder.corners(dpToPxInt(5).toFloat())
            builder.stroke(builder = { applyDefaultStroke(this) })
            builder.gradient(builder = { applyDefaultGradient(this) })
        }

        private fun applyDefaultStroke(builder: ShapeBuilder.StrokeBuilder) {
            builder.width = 1
            builder.color = ResUtils.getColor(R.color.hs_background)
        }

        private fun applyDefaultGradient(builder: ShapeBuilder.GradientBuilder) {
            builder.start = ResUtils.getColor(R.color.hs_background)
            // The alpha is (255 * 0.01f).roundToInt() = 2.55 rounded = 3 of 255, so the gradient
            // fades from opaque background to nearly transparent.
            builder.end =
                ColorUtils.setAlphaComponent(
                    ResUtils.getColor(R.color.hs_background), (255 * 0.01f).roundToInt()
                )
        }

        /**
         * Same geometry as applyDefaultShape but takes the color as a parameter, so a theme switch
         * recolors both the stroke and the gradient.
         */
        private fun applyColorShape(color: Int, builder: ShapeBuilder) {
            builder.corners(dpToPxInt(5).toFloat())
            builder.stroke(builder = { applyColorStroke(color, this) })
            builder.gradient(builder = { applyColorGradient(color, this) })
        }

        private fun applyColorStroke(color: Int, builder: ShapeBuilder.StrokeBuilder) {
            builder.width = 1
            builder.color = color
        }

        private fun applyColorGradient(color: Int, builder: ShapeBuilder.GradientBuilder) {
            builder.start = color
            builder.end = ColorUtils.setAlphaComponent(color, (255 * 0.01f).roundToInt())
        }
    }

}
