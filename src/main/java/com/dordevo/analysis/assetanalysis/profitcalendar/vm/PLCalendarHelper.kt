/*
 * Shared helpers for the profit calendar. They cover the earliest selectable date, tests on int
 * mode and show-type codes, and colours that switch with the theme. A coroutine helper snapshots a
 * view and saves it to a temp file.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import android.view.View
import androidx.annotation.ColorInt
import app.bitmap.BitmapUtils
import com.dordevo.analysis.R
import com.draledor.stock.ext.getColor
import com.draledor.stock.ui.share.core.ShareHelper
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeUtils

/**
 * 1 January 2016 in the Beijing zone, built with the 0-based month. Its time of day is the time
 * this value is first initialized.
 */
val defMinDate: Date = getTime(
    2016,
    Calendar.JANUARY,
    1
)

fun isMonthMode(showMode: Int): Boolean {
    return showMode == 0
}

fun isYearMode(showMode: Int): Boolean {
    return showMode == 1
}

fun Int.isCurrentYear(): Boolean {
    return this == createCalendar(Date()).year
}

/**
 * The month is 1-based, matching the month stored on calendar pages.
 */
fun Int.isCurrentMonth(month: Int): Boolean {
    val calendar = createCalendar(Date())
    return this == calendar.year && month == calendar.month + 1
}

fun isShowTypeZero(plShowType: Int): Boolean {
    return plShowType == 0
}

fun isShowTypeOne(plShowType: Int): Boolean {
    return plShowType == 1
}

fun isShowTypeZeroOrTwo(plShowType: Int): Boolean {
    return isShowTypeZero(plShowType) || isShowTypeTwo(plShowType)
}

fun isShowTypeTwo(plShowType: Int): Boolean {
    return plShowType == 2
}

fun isShowTypeZeroOrOne(plShowType: Int): Boolean {
    return isShowTypeZero(plShowType) || isShowTypeOne(plShowType)
}

@ColorInt
fun getProfitColor(): Int {
    // When the theme reverses colours, profit shows green and the inverse shows red; otherwise
    // profit is red.
    return if (ThemeUtils.isColorReversed()) {
        R.color.ts_green_35BA7D.getColor()
    } else {
        R.color.hs_red.getColor()
    }
}

@ColorInt
fun getInverseProfitColor(): Int {
    return if (ThemeUtils.isColorReversed()) {
        R.color.hs_red.getColor()
    } else {
        R.color.ts_green_35BA7D.getColor()
    }
}

@ColorInt
fun getSecondaryTextColor(): Int {
    return R.color.hs_text_second.getColor()
}

fun CoroutineScope.captureImageFile(
    srcView: View?,
    onResult: suspend (File) -> Unit,
    preCreate: (suspend () -> Unit)? = null,
    afterCreate: (suspend () -> Unit)? = null
) {
    // A missing view or one with zero size returns before launching anything, so onResult is never
    // called.
    if (srcView == null || srcView.width <= 0 || srcView.height <= 0) {
        return
    }
    launch {
        preCreate?.invoke()
        // afterCreate runs once the bitmap is taken and before it is saved.
        BitmapUtils.snapshotView(srcView).apply {
            afterCreate?.invoke()
        }.let {
            // The save and onResult both run on the IO dispatcher, so onResult must switch context
            // before touching views.
            withContext(Dispatchers.IO) {
                //保存到临时文件路径
                val file = ShareHelper.saveToTempFile(it)!!
                onResult.invoke(file)
            }
        }
    }
}

@JvmName("captureImageFileIn")
fun captureImageFile(
    scope: CoroutineScope,
    srcView: View?,
    onResult: suspend (File) -> Unit,
    preCreate: (suspend () -> Unit)? = null,
    afterCreate: (suspend () -> Unit)? = null
) = scope.captureImageFile(srcView, onResult, preCreate, afterCreate)

/** The snapshot of [srcView] saved to a file, with no steps before or after it. */
fun captureView(scope: CoroutineScope, srcView: View?, onResult: suspend (File) -> Unit) =
    scope.captureImageFile(srcView, onResult)
