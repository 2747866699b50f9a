/*
 * Keeps the app's locale and its light or night skin in step. At startup it applies the saved
 * language, configures the theme manager and applies the current theme. A theme change registers a
 * localized skin loader and sets the theme mode, then either restores the default skin or switches
 * to the night skin. Each completed skin switch reapplies the saved locale to the application
 * resources before the status bar callback runs, and only applyTheme also notifies EventBus2
 * listeners. The localized loader reads skin resources through a context built by
 * createLocaleContext.
 */
package com.draledor.common.tools

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.widget.inflater.FontViewInflater
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.utils.TradeTimeHelper
import app.quotes.ThemeMode
import events.EventBus2
import skin.ThemeManager
import skinhook.ViewAttrHook
import skinres.ColorResolver
import skinstate.ThemeState
import app.statusbar.StatusBarRefreshCallback
import java.util.Locale

object AppLocaleSkinSyncHelper {

    @JvmStatic
    fun applyTheme(themeType: String) {
        // The loader has to exist before a night switch, because applyDelegate passes loader type
        // 1001 to switchSkin.
        ensureBuiltInSkinLoader()
        ThemeMode.setTheme(themeType)
        // Passing true makes the callback notify EventBus2 listeners once the skin is applied.
        applyDelegate(StatusBarRefreshCallback(), true)
    }

    @JvmStatic
    fun refreshLocale() {
        applyLocaleConfiguration()
    }

    fun applyCurrentTheme() {
        ensureBuiltInSkinLoader()
        // Unlike applyTheme, the value comes from the current skin or from stored preferences, and
        // listeners are not notified.
        ThemeMode.setTheme(resolveThemeValue())
        applyDelegate(StatusBarRefreshCallback(), false)
    }

    fun initOnAppCreate(application: Application) {
        // The language is applied first, so the theme steps below run with the saved locale
        // already in place.
        LanguageUtils.applySavedLanguage()

        // ThemeManager must be set up before applyCurrentTheme, because applyDelegate and
        // ensureBuiltInSkinLoader return early when getInstance() yields null.
        ThemeManager.setup(application)
            .setViewInflater(FontViewInflater())
            .setAttrHook(ViewAttrHook())
            .setCacheEnabled(false)
            .setPreloadEnabled(true)

        applyCurrentTheme()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Returns a context whose configuration carries the saved locale, or [baseContext] when none is saved.
     */
    fun createLocaleContext(baseContext: Context): Context {
        val savedLocale = LanguageUtils.getSavedLocale(baseContext) ?: return baseContext
        // Only this copy's locale is changed, so the base configuration stays untouched.
        val config = Configuration(baseContext.resources.configuration)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleApiCheck.noOp()

            val localeList = LocaleUtil.createLocaleList(arrayOf(savedLocale))
            config.setLocales(localeList)
        } else {
            config.locale = savedLocale
        }

        // Only the returned context sees the saved locale, and baseContext's own resources are
        // unchanged.
        return baseContext.createConfigurationContext(config)
    }

    fun reapplyLocale() {
        applyLocaleConfiguration()
    }

    private fun applyDelegate(
        delegate: StatusBarRefreshCallback,
        notifySkinChanged: Boolean,
    ) {
        // Without a ThemeManager instance nothing is applied and the callback is never invoked.
        val themeManager = ThemeManager.getInstance() ?: return
        val callback = createSkinCallback(delegate, notifySkinChanged)

        // In light mode the default skin is restored. Any other mode loads the "night" skin
        // through the loader of type 1001.
        if (ThemeMode.isLightTheme()) {
            themeManager.restoreDefaultSkin(callback)
        } else {
            themeManager.switchSkin("night", callback, 1001)
        }
    }

    private fun createSkinCallback(
        delegate: StatusBarRefreshCallback,
        notifySkinChanged: Boolean,
    ): ThemeManager.ThemeCallback = SkinSyncCallback(delegate, notifySkinChanged)

    // Registers the localized loader under type 1001 once
    fun ensureBuiltInSkinLoader() {
        val themeManager = ThemeManager.getInstance() ?: return
        // Checking the loader map by type stops repeated calls from adding a second loader.
        if (themeManager.getSkinLoaders()[1001] == null) {
            themeManager.addSkinLoader(LocalizedBuildInSkinLoader())
        }
    }

    // "1" for the night skin, "0" for any other skin, the stored choice when no skin is set
    private fun resolveThemeValue(): String {
        // A null current state counts as an empty name and falls back to the stored preference.
        val themeName = ThemeState.getCurrent()?.themeName

        return when {
            themeName == "night" -> "1"
            themeName.isNullOrEmpty() -> resolveStoredThemeValue()
            else -> "0"
        }
    }

    private fun resolveStoredThemeValue(): String {
        // When select_type is 0, the select_hand_type value is used. Any other value picks a key
        // by session code: for example, 20000 reads theme_select_us, and an unmatched code gives
        // "0".
        if (PreferenceStore.getDefault().getInt("select_type", 0) == 0) {
            return PreferenceStore.getDefault().getString("select_hand_type", "0")
        }

        return when (TradeTimeHelper.getTradeSessionCode()) {
            10000 -> PreferenceStore.getDefault().getString("theme_select_hk", "0")
            20000 -> PreferenceStore.getDefault().getString("theme_select_us", "0")
            else -> "0"
        }
    }

    @SuppressLint("AppBundleLocaleChanges")
    @JvmStatic
    fun applyLocaleConfiguration() {
        // Nothing changes when there is no app context or no saved locale.
        val context = AppGlobals.getContext() ?: return
        val resources = context.resources
        val config = Configuration(resources.configuration)
        val savedLocale = LanguageUtils.getSavedLocale(context) ?: return

        // Besides the resources, the process default locale is replaced, so later
        // Locale.getDefault() calls return the saved locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleApiCheck.noOp()

            val localeList = LocaleUtil.createLocaleList(arrayOf(savedLocale))
            config.setLocales(localeList)
            LocaleList.setDefault(localeList)
        } else {
            config.locale = savedLocale
            Locale.setDefault(savedLocale)
        }

        // updateConfiguration changes the app resources in place, so strings loaded after this
        // call use the saved locale.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Loads built-in skin resources through a context carrying the saved locale.
     */
    private class LocalizedBuildInSkinLoader : ThemeManager.SkinLoader {

        /**
         * All three direct lookups return null; this loader only supplies entry names and
         * background loading.
         */
        override fun getDrawable(context: Context?, skinName: String?, resId: Int): Drawable? = null

        override fun getColorStateList(context: Context?, skinName: String?, resId: Int): ColorStateList? = null

        override fun getTintList(context: Context?, skinName: String?, resId: Int): ColorStateList? = null

        /**
         * Appends the skin name to the entry name. For example, entry "bg_main" with skin "night"
         * gives "bg_main_night".
         */
        override fun getTargetResourceEntryName(
            context: Context,
            skinName: String?,
            resId: Int,
        ): String = "${context.resources.getResourceEntryName(resId)}_$skinName"

        override fun loadSkinInBackground(context: Context, skinName: String?): String? {
            // Resources come from a context that carries the saved locale, so ColorResolver
            // registers the localized skin values.
            val localizedContext = createLocaleContext(context)
            ColorResolver.getInstance().loadSkin(
                localizedContext.resources,
                localizedContext.packageName,
                skinName,
                this,
            )
            return skinName
        }

        /**
         * Must match the 1001 key checked in ensureBuiltInSkinLoader and passed to switchSkin.
         */
        override fun getType(): Int = 1001
    }

    private class SkinSyncCallback(
        private val delegate: StatusBarRefreshCallback,
        private val notifySkinChanged: Boolean,
    ) : ThemeManager.ThemeCallback {

        override fun onStart() {
            delegate.onStart()
        }

        override fun onSuccess() {
            // The saved locale goes back into the app resources before the delegate runs and
            // before listeners are notified.
            applyLocaleConfiguration()
            delegate.onSuccess()
            if (notifySkinChanged) {
                EventBus2.getInstance().notifyChanged()
            }
        }
    }
}
