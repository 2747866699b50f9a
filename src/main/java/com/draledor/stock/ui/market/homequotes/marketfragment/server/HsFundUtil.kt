/*
 * Small independent helpers: a null-safe zero check, a date shift from yyyy-MM-dd to the previous
 * day written as yyyyMMdd, and a SpannableString builder that gives a trailing Chinese character
 * its own smaller size.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.server

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan

import com.draledor.common.tools.TextFormatUtils

import java.text.SimpleDateFormat
import java.util.Calendar

object HsFundUtil {
    fun isZero(direction: Int?): Boolean {
        // A null direction counts as not zero.
        return direction != null && direction == 0
    }

    /**
     * 日期减去一天，并转换为yyyyMMdd格式，解析失败时返回空字符串
     */
    @SuppressLint("SimpleDateFormat")
    fun decorateStartTime(startTime: String): String {
        // Calendar.add rolls across month and year boundaries, so the first of a month becomes the
        // last day of the previous month. Any parse failure returns "" instead of throwing.
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = simpleDateFormat.parse(startTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, -1)
            SimpleDateFormat("yyyyMMdd").format(calendar.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 按size设置字号，末位字符为中文时单独使用12sp
     */
    fun getSpannableString(text: String, size: Int = 28): SpannableString? {
        // Empty text returns null before text[text.length - 1] is read, because that read would
        // throw on an empty string.
        if (TextUtils.isEmpty(text) || text.isEmpty()) {
            return null
        }

        val lastChar = text[text.length -1].toString()
        val lastIsChinese = TextFormatUtils.containsChinese(lastChar)
        val spannableString = SpannableString(text)
        // With "35亿" and size 28, "35" gets 28 and "亿" gets 12. Both spans pass true, so the sizes
        // are in dip.
        if (lastIsChinese) {
            //末位字符之前的部分使用size
            spannableString.setSpan(AbsoluteSizeSpan(size, true), 0, spannableString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //末位字符使用12sp
            spannableString.setSpan(AbsoluteSizeSpan(12, true), spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }else {
            spannableString.setSpan(AbsoluteSizeSpan(size, true), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }
    }

}
