/*
 * Shows a two-option setting screen whose checked option, title colors and preview image follow
 * the Boolean flow DetailSetUtil.allDay. While the view is at least STARTED, the flow is collected
 * through ShowStateCollector into updateState, which redraws both options and the image. Tapping
 * an unchecked option swaps the image at once and writes the new value with setAllDayValue. The
 * click handlers change no checkmark or color; only updateState does that.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.binding8.UsTypeSetBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.util.DetailSetUtil
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.ScopeConfig

class UsTypeSetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView, before onViewCreated starts the collection and click handlers that
     * read it.
     */
    private lateinit var binding: UsTypeSetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UsTypeSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_us_pre_image))

        // Tied to viewLifecycleOwner, collection stops below STARTED and restarts on each return
        // to STARTED, so updateState touches the binding only while the view exists.
        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            DetailSetUtil.allDay.collect(ShowStateCollector(this@UsTypeSetFragment))
        }

        binding.show.onMultiClickWithDefaults {
            // Tapping the option that is already checked does nothing, so the stored value is not
            // written again.
            if (binding.show.isChecked()) {
                return@onMultiClickWithDefaults
            }
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_pre_yes)
            DetailSetUtil.setAllDayValue(true)
        }
        binding.unShow.onMultiClickWithDefaults {
            if (binding.unShow.isChecked()) {
                return@onMultiClickWithDefaults
            }
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_pre_no)
            DetailSetUtil.setAllDayValue(false)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * For example, true checks show with the accent title color, unchecks unShow with the primary
     * text color and sets the yes image; false mirrors this.
     */
    internal fun updateState(isShown: Boolean) {
        if (isShown) {
            binding.show.setChecked(true)
            binding.show.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            binding.unShow.setChecked(false)
            binding.unShow.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_pre_yes)
        } else {
            binding.unShow.setChecked(true)
            binding.unShow.setTittleTextColor(ResourceUtils.getColor(R.color.hs_accent))
            binding.show.setChecked(false)
            binding.show.setTittleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_pre_no)
        }
    }

}
