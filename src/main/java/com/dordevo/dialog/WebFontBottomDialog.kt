/*
 * Lets the user pick one of three web font sizes, with a seek bar or six labels, and previews each
 * choice through the callback. The seek bar only ever rests at 0, 50 or 100, which map to the
 * STANDARD, MIDDLE and LARGE FontScale values. Every label click or snap calls notifyFontChanged,
 * but only the sure button saves the choice through FontManager. When the view is destroyed, the
 * saved level is compared with the seek bar. If the user previewed a size without saving, the
 * callback receives the saved level so the preview is undone.
 */
package com.dordevo.dialog

import android.view.View
import android.widget.SeekBar
import app.ui.binding2.FontSettingBinding
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontScale
import com.dordevo.widget.manager.FontType
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.tool.SensorsTracker

/**
 * The callback is optional; with null, the dialog still saves the choice but notifies no one.
 */
class WebFontBottomDialog(private val callBack: ((Float) -> Unit)? = null) : BaseBottomDialog() {

    lateinit var binding: FontSettingBinding

    override fun getLayoutId(): Int {
        return R.layout.font_size_botton_dialog
    }


    override fun initView(view: View) {
        super.initView(view)
        binding = FontSettingBinding.bind(view)
        // 恢复seekBar的position
        val level = FontManager.getPlatFontScaleFromSp(FontType.WEB)
        // The tracked property carries the label of the level that was already saved, before the
        // user changes anything.
        SensorsTracker.trackEventWithProps(
            "News_FontSize_Click",
            "资讯详情页顶部字体大小点击数",
            mapOf("para" to getScaleLabel(level))
        )
        // The float comparisons need an exact match, so any saved level other than STANDARD or
        // MIDDLE puts the bar at 100 and shows as large.
        if (level == FontScale.STANDARD.scale) {
            binding.fontSizeSeekBar.progress = 0
        } else if (level == FontScale.MIDDLE.scale) {
            binding.fontSizeSeekBar.progress = 50
        } else {
            binding.fontSizeSeekBar.progress = 100
        }
        binding.fontStandardView.onMultiClickWithDefaults { onStandardFontClick() }
        binding.textStandardView.onMultiClickWithDefaults { onStandardTextClick() }
        binding.fontMiddleView.onMultiClickWithDefaults { onMiddleFontClick() }
        binding.textMiddleView.onMultiClickWithDefaults { onMiddleTextClick() }
        binding.fontLargeView.onMultiClickWithDefaults { onLargeFontClick() }
        binding.textLargeView.onMultiClickWithDefaults { onLargeTextClick() }
        binding.sureButton.onMultiClickWithDefaults { onSureClick() }
        // Only the release is handled. While dragging, the bar moves freely; on release it is
        // snapped and the new size is previewed.
        binding.fontSizeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            //当拖到某个位置，就抬起手的时候触发的方法
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress: Int = seekBar.progress //进度
                let {
                    //通过progress的值，将seekbar吸附到最近的档位
                    updateProgressSnap(progress, binding.fontSizeSeekBar)
                }
            }
        })
    }

    private fun onStandardFontClick() {
        binding.fontSizeSeekBar.progress = 0
        notifyFontChanged()
    }

    private fun onStandardTextClick() {
        binding.fontSizeSeekBar.progress = 0
        notifyFontChanged()
    }

    private fun onMiddleFontClick() {
        binding.fontSizeSeekBar.progress = 50
        notifyFontChanged()
    }

    private fun onMiddleTextClick() {
        binding.fontSizeSeekBar.progress = 50
        notifyFontChanged()
    }

    private fun onLargeFontClick() {
        binding.fontSizeSeekBar.progress = 100
        notifyFontChanged()
    }

    private fun onLargeTextClick() {
        binding.fontSizeSeekBar.progress = 100
        notifyFontChanged()
    }

    private fun onSureClick() {
        saveFontScale()
    }

    /**
     * Reads the bar position rather than a stored field and uses the same thresholds as the snap,
     * so each snapped position maps back to its own level.
     */
    private fun getScaleFromProgress(seekBar: SeekBar): Float {
        return when {
            seekBar.progress < 25 -> FontScale.STANDARD.scale
            seekBar.progress < 75 -> FontScale.MIDDLE.scale
            else -> FontScale.LARGE.scale
        }
    }

    /**
     * Levels that are not recognised are reported with the standard label.
     */
    private fun getScaleLabel(level: Float): String {
        return when (level) {
            FontScale.STANDARD.scale -> {
                "标准"
            }
            FontScale.MIDDLE.scale -> {
                "中"
            }
            FontScale.LARGE.scale -> {
                "大"
            }
            else -> "标准"
        }
    }


    //吸附到最近的档位
    private fun updateProgressSnap(progress: Int, seekBar: SeekBar) {
        // Example: a release at 60 is not below 25 but is below 75, so the bar jumps to 50 and
        // MIDDLE is previewed; a release at 80 goes to 100 and previews LARGE.
        when {
            progress < 25 -> {
                seekBar.progress = 0
                notifyFontChanged()
            }
            progress < 75 -> {
                seekBar.progress = 50
                notifyFontChanged()
            }
            else -> {
                seekBar.progress = 100
                notifyFontChanged()
            }
        }
    }

    //保存字体大小
    private fun saveFontScale() {
        // After saving, the stored level equals the bar position, so onDestroyView sends nothing.
        val fontScale = getScaleFromProgress(binding.fontSizeSeekBar)
        FontManager.saveLevel(fontScale, FontType.WEB)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Example: if STANDARD is saved but the bar was left at 100 without confirming, the
        // callback receives STANDARD, which rolls the previewed size back.
        val level = FontManager.getPlatFontScaleFromSp(FontType.WEB)
        val currentLevel = getScaleFromProgress(binding.fontSizeSeekBar)
        if (level == currentLevel) {
            return
        }
        callBack?.invoke(level)
    }

    private fun notifyFontChanged() {
        val scale = getScaleFromProgress(binding.fontSizeSeekBar)
        callBack?.invoke(scale)
    }

}
