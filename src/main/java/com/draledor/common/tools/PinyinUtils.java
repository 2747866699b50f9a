/*
 * Converts Chinese text to uppercase pinyin without tones using pinyin4j, taking the first reading
 * of each character. toPinyinInitials keeps ASCII letters in upper case and marks other ASCII
 * characters as '#'. toPinyin keeps only characters that have a pinyin reading.
 */
package com.draledor.common.tools;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音
 *
 */
public class PinyinUtils {

    /**
     * Shared output format for toPinyin, built on its first call and reused afterwards.
     */
    private static HanyuPinyinOutputFormat formatCache = null;

    /**
     * 汉字转为拼音，英文字母转为大写，其他字符转为#，空白字符忽略
     */
    public static String toPinyinInitials(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        char[] cs = text.toCharArray();
        StringBuilder builder = new StringBuilder();
        // toPinyinInitials builds its own format on every call instead of using formatCache.
        HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        for (char ch : cs) {
            if (Character.isWhitespace(ch)) {
                continue;
            }

            // char is unsigned, so this covers code points 0 to 128. Codes 65–90 are copied,
            // 97–122 are shifted down by 32 to upper case, and everything else becomes '#'; "a1"
            // gives "A#".
            if (ch <= 128 && ch >= -127) {
                if (ch < 91 && ch > 64) {
                    builder.append(ch);
                } else if (ch < 123 && ch > 96) {
                    builder.append((char)(ch - 32));
                } else {
                    builder.append('#');
                }
                continue;
            }

            try {
                // Characters with no reading return null or an empty array and are dropped.
                // Characters with several readings keep only the first.
                String[] arr = PinyinHelper.toHanyuPinyinStringArray(ch, mFormat);
                if (arr == null || arr.length == 0) {
                    continue;
                }
                builder.append(arr[0]);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error skips only this character.
                e.getMessage();
            }
        }
        return builder.toString();
    }

    /**
     * 汉字转为拼音
     */
    public static String toPinyin(String word) {
        if (formatCache == null) {
            formatCache = new HanyuPinyinOutputFormat();
            formatCache.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            formatCache.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        StringBuilder builder = new StringBuilder();
        try {
            // A null word throws here. A BadHanyuPinyinOutputFormatCombination ends the loop and the text built so far is
            // returned.
            char[] arr = word.toCharArray();
            for (char ch : arr) {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(ch, formatCache);
                if (strs != null && strs.length > 0) {
                    builder.append(strs[0]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
