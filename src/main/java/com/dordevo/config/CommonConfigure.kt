/*
 * Sets up BaseApp, the shared typefaces and the keyboard font, and refreshes the main config once
 * privacy is granted. HsConfiguration calls its phases in order: preConfigure, then configure,
 * then asyncConfigure.
 */
package com.dordevo.config

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import app.quotes.AppConfig
import com.dordevo.keyboard.HsKeyboardView
import com.dordevo.lib.basekit.BaseApp
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.global.AppGlobals

class CommonConfigure : ModuleConfigure, PrivacyAction {

    /**
     * On API 28 and above the exact weight is used. Below that, weights of 600 or more get the
     * bold face and lower weights get the default face, so 700 and 900 map to bold while 300, 400
     * and 500 fall back to the default.
     */
    private fun createTypeface(weight: Int): Typeface {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(Typeface.DEFAULT, weight, false)
        } else if (weight >= 600) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
    }

    override fun preConfigure(context: Context) {
        BaseApp.init(context, AppGlobals.isBaseAppReady())
    }

    override fun configure(context: Context) {

    }

    override fun asyncConfigure(context: Context) {
        AppConfig.typefaceRegular = createTypeface(900)
        AppConfig.typefaceNumeric = createTypeface(700)
        AppConfig.typefaceMedium = createTypeface(300)
        AppConfig.typefaceBold = createTypeface(500)
        AppConfig.typefaceLight = createTypeface(400)

        HsKeyboardView.setTypeface(AppConfig.typefaceBold);
    }

    override fun onPrivacyGranted(context: Context) {
        MainConfigManager.instance.refreshConfig(true)
    }
}
