/*
 * Drives a switch that turns an index block on or off, plus a radio list for picking which index
 * it shows. The available indexes come from the INDEX argument. The choice is stored in two
 * places, AppSettings and UserPrefStore entry 40, and an empty code means off. The radio buttons
 * are built only the first time the switch is turned on. Each button takes its list position as
 * its view id, so checkedRadioButtonId maps straight back into indexBeans. While the switch is
 * off, a looping preview animation plays in place of the list.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.airbnb.lottie.LottieDrawable
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.IndexBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.UserPrefStore
import app.binding8.FragmentIndexSettingBinding
import base.presenter.Presenter
import user.settings.AppSettings
import app.quotes.ThemeMode

class IndexSettingFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Null until parseArgs reads it; while it is null, no saved code can match and no buttons are
     * built.
     */
    private var indexBeans: List<IndexBean>? = null
    /**
     * Guards addIndexRadioButtons so that turning the switch off and on again does not add a
     * second set of buttons.
     */
    private var indexesLoaded = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentIndexSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.run {
            setTitleText(getString(R.string.qt_index_set))
        }
        var indexCode = AppSettings.getInstance().getIndexBlockCode()

        val indexBean = IndexBean().apply {
            this.indexCode = indexCode
        }
        // A saved code that is not among the available indexes counts as disabled
        if ((indexBeans?.indexOf(indexBean) ?: -1) == -1) {
            indexCode = ""
        }

        // The first time the switch is turned on, this builds the buttons. Later times re-save
        // whichever button is still checked, undoing the clear done when the switch was turned
        // off.
        binding.header.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!indexesLoaded) {
                    indexesLoaded = true
                    addIndexRadioButtons(indexCode)

                } else {
                    // getOrNull returns null for -1 (nothing checked), which leaves the stored
                    // code empty.
                    indexBeans?.getOrNull(binding.radioGroup.checkedRadioButtonId)?.let {
                        AppSettings.getInstance().setIndexBlockCode(it.indexCode)
                        UserPrefStore.getInstance().setValue(40, it.indexCode) {}
                    }
                }
                binding.header.titleMsg.setText(R.string.qt_index_function_set)
                binding.showGroup.setVisible(true)
                binding.animationView.setVisible(false)
                binding.titleText.text = ResourceUtils.getStringById(R.string.qt_index_function_show)
                binding.animationView.cancelAnimation()
            } else {
                binding.header.titleMsg.setText(R.string.qt_index_function_disable)
                binding.showGroup.setVisible(false)
                binding.animationView.setVisible(true)
                binding.titleText.setText(R.string.qt_index_preview)
                // Clearing the code in both stores is what marks the feature as off.
                AppSettings.getInstance().setIndexBlockCode("")
                playPreviewAnimation()
                UserPrefStore.getInstance().setValue(40, "") {}
            }
        }

        // checkedId is the list position assigned as the button id in addIndexRadioButtons.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            indexBeans?.get(checkedId)?.let {
                binding.indexShow.stockName.text = it.name
                AppSettings.getInstance().setIndexBlockCode(it.indexCode)
                UserPrefStore.getInstance().setValue(40, it.indexCode) {}
            }
        }

        binding.header.titleName.setText(R.string.qt_index_function_lock)
        // Both listeners are set above before this runs, so setting isChecked fires the switch
        // listener, which builds the buttons with the saved code preselected. Example: a saved
        // code not found in indexBeans was blanked to "", so the switch stays off and only the
        // preview plays.
        if (indexCode.isEmpty()) {
            playPreviewAnimation()
        } else {
            binding.header.checkBox.isChecked = true
        }
    }

    private lateinit var binding: FragmentIndexSettingBinding

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        indexBeans = args.getSerializable("INDEX") as ArrayList<IndexBean>?
        return super.parseArgs(context, args)
    }

    private fun addIndexRadioButtons(indexCode: String) {
        indexBeans?.forEachIndexed { index, bean ->
            val radioButton = RadioButton(context)
            val params = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPxInt(48)
            )
            params.setMargins(0, 0, 0, 0)
            params.marginStart = 0
            params.marginEnd = 0
            radioButton.run {
                gravity = Gravity.CENTER_VERTICAL
                setButtonDrawable(R.drawable.bg_checkbox_single)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(18, 0, 0, 0)
                text = bean.name
                setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                id = index
                isChecked = indexCode == bean.indexCode
            }

            binding.radioGroup.addView(
                radioButton, params
            )

        }
        // If no code matched, for example when the switch is first turned on with an empty saved
        // code, the first index (id 0) is checked. That fires the radio listener, which saves that
        // index.
        if (binding.radioGroup.checkedRadioButtonId == -1) {
            binding.radioGroup.check(0)
        }
    }

    private fun playPreviewAnimation() {
        // The animation file follows the current theme and is picked again on every call.
        if (ThemeMode.isDarkTheme()) {
            binding.animationView.setAnimation("qt_index_set_night.json")
        } else {
            binding.animationView.setAnimation("qt_index_set.json")
        }
        // Loops the animation without end until the switch is turned on and cancelAnimation
        // runs.
        binding.animationView.repeatCount = LottieDrawable.INFINITE
        binding.animationView.playAnimation()
    }

}
