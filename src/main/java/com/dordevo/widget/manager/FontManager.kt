/*
 * Scales text sizes and view widths by a user-chosen font level that is stored as floats in a
 * named preference file, keyed by FontType name. Callers first put string markers into a
 * Fragment's arguments, a Bundle or an Activity intent's "target_bundle" extra; each marker names
 * a FontType or forbids scaling. getFontScale later walks from a view up to its nearest fragment
 * and reads those markers, together with the view's Activity, to resolve a scale, where 0 means no
 * scaling. changeFont and setTextAuto apply that scale to TextViews in pixels and rebuild uniform
 * auto-size around a scaled maximum, while updateWidthScale widens layout widths. The ALL level is
 * cached in a companion field and kept current by saveLevel.
 */
package com.dordevo.widget.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import app.log.Logger
import com.dordevo.common.R
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.fontchange.getFontScale as getTextFontScale
import com.draledor.common.tools.LanguageUtils
import kotlin.math.roundToInt

/**
 * All configurable scale is based on pixels.
 */
class FontManager {
    companion object {
        /**
         * Name of the preference file that holds one float per FontType name.
         */
        private const val SP_NAME: String = "font_scale_sp"

        /**
         * Level returned when nothing has been stored yet, meaning unscaled.
         */
        private const val FONT_SCALE_SP: Float = 1f

        /**
         * Read once when the companion initializes; afterwards only saveLevel with FontType.ALL
         * changes it.
         */
        private var fontScale: Float =
            PreferenceStore.getByName(SP_NAME).getFloat(FontType.ALL.name, FONT_SCALE_SP)

        /**
         * Always true, so getFontScaleFromSp reads the ALL key and getScaleFromSp returns the
         * cached fontScale whatever type is passed.
         */
        private val unifiedFontScale: Boolean = true

        @JvmStatic
        fun changeAll(callerFragment: Fragment?, fontType: FontType) {
            putFontTypeArgument("font_support_all", fontType, callerFragment)
        }

        @JvmStatic
        fun changeAll(bundle: Bundle?, fontType: FontType) {
            // A null bundle is silently ignored.
            bundle?.let {
                bundle.putString("font_support_all", fontType.name)
            }
        }

        @JvmStatic
        fun setFontWithSetting(intent: Intent, fontType: FontType) {
            intent.putExtra("font_module_type", fontType.name)
        }

        @JvmStatic
        fun changeAll(callerActivity: Activity?, fontType: FontType) {
            if (callerActivity != null) {
                val bundle: Bundle = Bundle()
                changeAll(bundle, fontType)
                val intent: Intent? = callerActivity.intent
                intent?.putExtra("target_bundle", bundle)
            }
        }

        @JvmStatic
        fun changeAllQuoteActivity(callerActivity: Activity?) {
            changeAll(callerActivity, FontType.QUOTE)
        }

        @JvmStatic
        fun changeAllQuoteFragment(callerFragment: Fragment?) {
            putFontTypeArgument("font_support_all", FontType.QUOTE, callerFragment)
        }

        @JvmStatic
        fun setFontModuleQuoteFragment(callerFragment: Fragment?) {
            putFontTypeArgument("font_module_type", FontType.QUOTE, callerFragment)
        }

        @JvmStatic
        fun changeAllQuoteActivityForbid(callerFragment: Fragment?) {
            // After this, getFontScale returns 0 for every view found under this fragment,
            // whatever other markers exist.
            putBooleanArgument("forbid_font_support", callerFragment)
        }

        @JvmStatic
        fun setFontModuleQuote(bundle: Bundle?) {
            // The literal must equal FontType.QUOTE's name, because getFontScale parses it back
            // with valueOf.
            bundle?.putString("font_module_type", "QUOTE")
        }

        @JvmStatic
        fun forbidFontChange(args: Bundle) {
            args.putBoolean("forbid_font_support", true)
        }

        @JvmStatic
        internal fun getFontScale(view: View, fontSupport: Boolean = true): Float {
            run {
                if (LanguageUtils.isEnglishSelected()) {
                    return 0f
                }
                val fragment: Fragment? = findFragment(view)
                if (fragment?.arguments?.getBoolean("forbid_font_support", false) == true) {
                    return 0f
                }

                val callerContext = view.context
                if (callerContext is Activity) {
                    val targetBundle: Bundle? = callerContext.intent.getBundleExtra("target_bundle")
                    var fontTypeOwned: Float = targetBundle?.getString("font_support_all")?.let {
                        getScaleFromSp(FontType.valueOf(it))
                    } ?: 0f

                    // The fragment is consulted only when the activity marker is absent or
                    // resolved to a non-positive scale.
                    if (fontTypeOwned <= 0f && fragment != null) {
                        var args: Bundle? = fragment.arguments
                        if (args != null) {
                            val fontType = args.getString("font_support_all")
                            if (fontType != null) {
                                // A fragment-wide marker returns at once and ignores fontSupport.
                                return getScaleFromSp(FontType.valueOf(fontType))
                            }
                        }

                        if (fontSupport) {
                            args = fragment.arguments
                            if (args != null) {
                                val fontModuleType: String? = args.getString("font_module_type")
                                if (fontModuleType != null) {
                                    fontTypeOwned = getScaleFromSp(FontType.valueOf(fontModuleType))
                                }
                            }
                        }
                    }

                    return fontTypeOwned
                }
            }
            return 0f
        }

        @JvmStatic
        fun updateWidthScale(vararg views: View) {
            var scale = 0f
            views.forEach { view ->
                if (view.isAttachedToWindow) {
                    if (scale == 0f) {
                        scale = getFontScale(view).let { if (it > 1f) it else 1f }
                    }
                    applyWidthScale(view, scale)
                } else {
                    // Detached views are handled on attach, so the parent walk in getFontScale
                    // runs against the view's place in its hierarchy.
                    view.doOnAttach {
                        if (scale == 0f) {
                            scale = getFontScale(view).let { if (it > 1f) it else 1f }
                        }
                        applyWidthScale(view, scale)
                    }
                }
            }
        }

        @JvmStatic
        fun changeFont(textView: TextView, scale: Float) {
            // Only views implementing IFontChangeTextView with a non-null record are resized;
            // other views are left unchanged.
            val fontTextView: IFontChangeTextView? = textView as? IFontChangeTextView
            val fontSizeRecord: FontSizeRecord? = fontTextView?.fontSizeRecord
            fontSizeRecord?.let {
                changeFont(
                    textView,
                    scale,
                    fontSizeRecord.autoSizeType,
                    fontSizeRecord.minSize,
                    fontSizeRecord.maxSize,
                    fontSizeRecord.stepGranularity,
                    fontSizeRecord.fontSize
                )
            }
        }

        @JvmStatic
        fun changeFont(
            textView: TextView,
            fontSupport: Boolean,
            fontAutoSizeType: Int,
            fontAutoSizeMinSize: Int,
            fontAutoSizeMaxSize: Int,
            fontAutoSizeStepGranularity: Int,
            fontSize: Float) {
            // fontSupport false skips the fragment's "font_module_type" marker but not the
            // fragment-wide one.
            val scale = getFontScale(textView, fontSupport)
            changeFont(
                textView,
                scale,
                fontAutoSizeType,
                fontAutoSizeMinSize,
                fontAutoSizeMaxSize,
                fontAutoSizeStepGranularity,
                fontSize
            )
        }

        /**
         * A scale of 0 or less leaves the view untouched. A positive fontSize replaces the
         * auto-size maximum as the base size. Example: fontSize 0, min 12, max 40, step 1 and
         * scale 1.2 set the text to 48px and re-enable uniform auto-size over 12..48px, with the
         * minimum left unscaled.
         */
        private fun changeFont(
            textView: TextView,
            scale: Float,
            fontAutoSizeType: Int,
            fontAutoSizeMinSize: Int,
            fontAutoSizeMaxSize: Int,
            fontAutoSizeStepGranularity: Int,
            fontSize: Float) {
            run {
                System.nanoTime()
                var adjustedMaxSize = fontAutoSizeMaxSize
                if (fontSize > 0) {
                    // Truncates, so 40.7 becomes 40.
                    adjustedMaxSize = fontSize.toInt()
                } else if (adjustedMaxSize <= 0) {
                    adjustedMaxSize = -1
                }

                if (scale > 0) {
                    // TextView.setTextSize does nothing while auto-size is on, so every branch
                    // here turns it off before setting a size.
                    if (fontAutoSizeType == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
                        if (fontAutoSizeMinSize > 0 && adjustedMaxSize > 0 &&
                            adjustedMaxSize > fontAutoSizeMinSize && fontAutoSizeStepGranularity > 0
                        ) {
                            // 先关闭自动缩放。
                            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                                textView,
                                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                            )

                            // 根据 scale 计算最大字体尺寸（单位：px)。
                            val maxSizePx: Float = adjustedMaxSize * scale

                            // 设置字体大小，取得新的尺寸。
                            // 取得“新的最大尺寸” = adjustedMaxSize * scale。
                            val newMaxSize: Int = maxSizePx.roundToInt()
                            // The size is set while auto-size is off, and auto-size is restored
                            // right after with the scaled maximum.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSizePx)

                            // 设置新的：最小/最大尺寸及，尺寸变化力度。
                            setUniformAutoSize(textView, fontAutoSizeMinSize, newMaxSize, fontAutoSizeStepGranularity, TypedValue.COMPLEX_UNIT_PX)
                            return
                        }
                        // 先关闭自动缩放。
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                            textView,
                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                        )
                        // Uniform auto-size with an unusable range falls back to a fixed size with
                        // auto-size turned off. Without a recorded size, the current size is scaled.
                        val baseSize: Float = if (fontSize > 0) fontSize else textView.textSize
                        // Example: with no recorded size, a current size of 30px and a scale of
                        // 1.1 give 33px. Calling again scales the already scaled size.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * scale)
                    } else {
                        val baseSize: Float = if (fontSize > 0) fontSize else textView.textSize
                        // Non-uniform types take the same plain multiplication, with auto-size
                        // left as it was.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * scale)
                    }
                }
            }
        }

        @JvmStatic
        fun setFontWithSetting(bundle: Bundle, fontType: FontType) {
            // Same key as the intent overload, written here into a Bundle, such as fragment
            // arguments, that getFontScale reads.
            bundle.putString("font_module_type", fontType.name)
        }

        @JvmStatic
        fun setFontSize(textView: TextView, fontSize: Float) {
            val scale: Float = textView.getTextFontScale()
            // A non-positive scale from the view sets fontSize unchanged.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (scale > 0) fontSize * scale else fontSize)
        }

        @JvmStatic
        fun setFontSize(textView: TextView) {
            val scale: Float = textView.getTextFontScale()
            if (scale > 0) {
                // Multiplies the current size, so repeated calls compound.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * textView.textSize)
            }
        }

        @JvmStatic
        fun saveLevel(level: Float, fontType: FontType) {
            // Other types are only persisted; getScaleFromSp reads the cache alone while
            // unifiedFontScale is true.
            if (fontType == FontType.ALL) {
                fontScale = level
            }
            PreferenceStore.getByName(SP_NAME).putFloat2(fontType.name, level)
        }

        /** The cached scale is read when this class loads; callers touch this before reading it. */
        @JvmStatic
        fun ensureLoaded() = Unit

        @JvmStatic
        fun getFontScaleFromSp(fontType: FontType): Float =
            PreferenceStore.getByName(SP_NAME).getFloat(if (unifiedFontScale) FontType.ALL.name else fontType.name, FONT_SCALE_SP)

        @JvmStatic
        fun getScaleFromSp(fontType: FontType = FontType.ALL): Float =
            if (LanguageUtils.isEnglishSelected()) {
                0f
            } else if (unifiedFontScale) {
                fontScale
            } else PreferenceStore.getByName(SP_NAME).getFloat(fontType.name, 0F)

        // 取得指定类型的缩放，英文环境下为 1。
        @JvmStatic
        fun getPlatFontScaleFromSp(fontType: FontType): Float =
            if (LanguageUtils.isEnglishSelected()) {
                // Unlike getScaleFromSp, the neutral value here is 1 instead of 0.
                1f
            } else {
                PreferenceStore.getByName(SP_NAME).getFloat(fontType.name, FONT_SCALE_SP)
            }

        /**
         * 用于区域显示文本的尺寸调整，同时设置文本。
         */
        fun setTextAuto(textView: TextView, text: CharSequence?) {
            // Sets the text and, for uniform auto-size with a valid range, shows it at the maximum
            // size first and restores auto-size on a later main-thread pass.
            val fontTextView: IFontChangeTextView? = textView as? IFontChangeTextView
            val fontSizeRecord: FontSizeRecord? = fontTextView?.fontSizeRecord

            val autoSizeType: Int
            var autoSizeMinSize: Int
            var autoSizeMaxSize: Int
            var autoSizeStepGranularity: Int

            if (fontSizeRecord != null && fontSizeRecord.isEnabled) {
                // Only an enabled record has its maximum scaled; otherwise the view's current
                // auto-size settings are used unscaled.
                val scale = getFontScale(textView)

                autoSizeType = fontSizeRecord.autoSizeType
                autoSizeMinSize = fontSizeRecord.minSize
                // Example: a maximum of 40 and a scale of 1.25 give 50, while a scale of 0 gives
                // 0, which becomes -1 below and falls through to plain setText.
                autoSizeMaxSize = (fontSizeRecord.maxSize * scale).toInt()
                autoSizeStepGranularity = fontSizeRecord.stepGranularity
            } else {
                autoSizeType = TextViewCompat.getAutoSizeTextType(textView)
                autoSizeMinSize = TextViewCompat.getAutoSizeMinTextSize(textView)
                autoSizeMaxSize = TextViewCompat.getAutoSizeMaxTextSize(textView)
                autoSizeStepGranularity = TextViewCompat.getAutoSizeStepGranularity(textView)
            }

            if (autoSizeMaxSize <= 0) {
                autoSizeMaxSize = -1
            }

            if (autoSizeType == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                && autoSizeMaxSize > 0 && autoSizeMinSize > 0 && autoSizeStepGranularity > 0 && autoSizeMaxSize > autoSizeMinSize) {

                // Auto-size is turned off so that the setText and setTextSize below take effect.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                textView.setText(text)

                // 首先使用最大尺寸预占位。
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSizeMaxSize.toFloat())

                // 然后使用 post ，在后置处理最小尺寸。
                val maxSize = autoSizeMaxSize
                // maxSize is copied into a val so the posted lambda uses the value fixed here.
                textView.post {
                    setUniformAutoSize(textView, autoSizeMinSize, maxSize, autoSizeStepGranularity, TypedValue.COMPLEX_UNIT_PX)
                }
                return
            }

            textView.setText(text)
        }

        /**
         * Returns the nearest fragment by climbing parents until a view carries the fragment
         * container tag; the climb stops when a parent is not a View.
         */
        private fun findFragment(view: View?): Fragment? {
            var current: View? = view
            while (current != null) {
                val fragment = getContainerFragment(current)
                if (fragment != null) {
                    return fragment
                }

                val parent = current.parent
                current = if (parent is View) parent else null
            }
            return null
        }

        private fun getContainerFragment(view: View): Fragment? {
            // Reads the tag that the AndroidX fragment library keys with
            // fragment_container_view_tag; any non-Fragment value counts as no fragment.
            val tag = view.getTag(androidx.fragment.R.id.fragment_container_view_tag)
            return if (tag is Fragment) tag else null
        }

        private fun putFontTypeArgument(key: String, type: FontType, fragment: Fragment?) {
            if (fragment != null) {
                // Fragment.setArguments throws IllegalStateException once state is saved; that is
                // caught and logged, so the marker is skipped instead of crashing.
                try {
                    if (fragment.arguments == null) {
                        fragment.arguments = Bundle()
                    }
                    fragment.arguments?.putString(key, type.name)
                } catch (e: IllegalStateException) {
                    Logger.debug("FontManager", "changeAllWithQuotes: $e")
                }
            }
        }

        private fun putBooleanArgument(key: String, fragment: Fragment?) {
            if (fragment != null) {
                // Same guard as putFontTypeArgument, storing true under the given key.
                try {
                    if (fragment.arguments == null) {
                        fragment.arguments = Bundle()
                    }
                    fragment.arguments?.putBoolean(key, true)
                } catch (e: IllegalStateException) {
                    Logger.debug("FontManager", "changeAllWithQuotes: $e")
                }
            }
        }

        /**
         * All sizes are read in the unit passed as type, which is pixels at every call site here.
         */
        private fun setUniformAutoSize(
            textView: TextView,
            minSize: Int,
            maxSize: Int,
            granularity: Int,
            type: Int) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                minSize,
                maxSize,
                granularity,
                type
            )
        }

        private fun applyWidthScale(view: View, scale: Float) {
            // The width before the first change is kept in a view tag, so later calls scale from
            // the original instead of compounding. Example: an original of 100 and a scale of 1.2
            // give 120 with the tag set to 100, and a later scale of 1.5 gives 150, not 180.
            val originalWidth = view.getTag(R.id.font_scale_width) as? Int ?: view.layoutParams.width

            // Non-positive widths such as MATCH_PARENT, WRAP_CONTENT or 0 are left unchanged.
            if (originalWidth > 0) {
                val desiredWidth = (originalWidth * scale).toInt()
                if (desiredWidth != view.layoutParams.width) {
                    view.setTag(R.id.font_scale_width, originalWidth)
                    // Reassigning layoutParams, instead of only mutating them, makes the view
                    // request a new layout.
                    view.layoutParams = view.layoutParams.apply { width = desiredWidth }
                }
            }
        }
    }
}
