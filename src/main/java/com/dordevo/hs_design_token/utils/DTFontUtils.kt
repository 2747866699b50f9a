package com.dordevo.hs_design_token.utils

import android.content.Context
import android.graphics.Typeface
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DTFontUtils {
    /**
     * This is "ar".
     */
    private val arabicLanguage = Locale("ar").language

    /**
     * Reads the default locale; context is not used.
     */
    private fun isArabic(context: Context): Boolean {
        return Locale.getDefault().language == arabicLanguage
    }

    private fun isChinese(context: Context): Boolean {
        // Compares only the language, so every Chinese region matches.
        return Locale.getDefault().language == Locale.CHINA.language
    }

    /**
     * 根据字重创建 Typeface
     * @param fontFamily 字体族（未使用）
     * @param fontWeight 字体重量
     * @param followEnglish 是否使用英语的字体
     * @param followArab 是否使用阿拉伯的字体
     * @return 返回 TypeFace
     */
    @JvmStatic
    @JvmOverloads
    fun createTypeFace(context:Context,fontFamily: String, fontWeight: String,followEnglish: Boolean = false, followArab: Boolean = false): Typeface? {
        // fontFamily is never read, and an unknown weight falls back to regular.
        val typeface: Typeface = when (fontWeight) {
            "font-weight-regular" -> {
                // && binds tighter, so this means followEnglish || (!followArab && !isArabic).
                if (followEnglish || !followArab && !isArabic(context)) {
                    Typeface.create("sans-serif", Typeface.NORMAL)
                } else {
                    // 阿语使用北京字体的
                    Typeface.create("sans-serif", Typeface.NORMAL)
                }
            }
            "font-weight-semibold" -> {
                if (followEnglish || !followArab && !isArabic(context)) {
                    if(isChinese(context)){
                        Typeface.create("sans-serif", Typeface.BOLD)
                    }else{
                        Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    }
                } else {
                    Typeface.create("sans-serif", Typeface.BOLD)
                }
            }
            "font-weight-bold" -> {
                if (followEnglish || !followArab && !isArabic(context)) {
                    if(isChinese(context)){
                        Typeface.create("sans-serif-black", Typeface.NORMAL)
                    }else{
                        Typeface.create("sans-serif", Typeface.BOLD)
                    }
                } else {
                    Typeface.create("sans-serif-black", Typeface.NORMAL)
                }
            }
            else -> {
                Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }
        return typeface
    }


    /**
     * 创建 Typeface
     * @param context 上下文
     * @param typography 自定义的 token 样式
     */
    @JvmStatic
    fun createTypeFace(context:Context,typography:String, block:(Typeface?,fontSize:Float)-> Unit){
        // The format is "family:weight:sizeDp"; with fewer than three parts block is never called,
        // and extra parts are ignored. A non-integer size throws NumberFormatException. For
        // example, "x:font-weight-bold:16" gives the bold face and 16dp in px.
        typography.split(":").takeIf { it.size > 2 }?.apply {
            block(createTypeFace(context,this[0],this[1]),DTHelper.dp2px(context,this[2].toInt()).toFloat())
        }
    }


    /**
     * The typeface of the first two parts of a typography token. Tokens are written
     * "family:weight:size", while callers hand the parts over as (weight, family); the part that
     * names a font weight is taken as the weight either way.
     */
    @JvmStatic
    fun getTypeface(context: Context, fontWeight: String, fontFamily: String): Typeface? =
        if (fontFamily.startsWith("font-weight")) createTypeFace(context, fontWeight, fontFamily)
        else createTypeFace(context, fontFamily, fontWeight)
}
