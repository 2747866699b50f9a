/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j and derives an uppercase index
 * letter from it. The letter is "#" for anything that does not start with a Latin letter.
 */
package com.draledor.stock.ui.utils;

import android.text.TextUtils;

import com.draledor.common.tools.TextFormatUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static HanyuPinyinOutputFormat createPinyinFormat() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * A leading digit or symbol gives "#", and a leading Latin letter gives that letter in
     * uppercase.
     */
    public static String getIndexLetter(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }
        // The helper returns full syllables joined together, not just initials; only the first
        // character of the result is used here.
        String pinyin = PinyinUtils.toPinyinInitials(text);
        char index = pinyin.toUpperCase().charAt(0);
        if (index > 'Z' || index < 'A') {
            return "#";
        } else {
            return String. valueOf(index);
        }
    }

    /**
     * 将文本转换为拼音
     * */
    public static String toPinyinInitials(String text) {
        if (TextFormatUtils.isBlank(text)) {
            return "#";
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {//对每一个字符遍历
            try {
                // A new format is built for every character, and when a character has several
                // readings only the first one returned is used.
                String[] s = PinyinHelper.toHanyuPinyinStringArray(chars[i], PinyinUtils.createPinyinFormat());//将该字符转为拼音列表
                // Characters with no pinyin, such as letters and digits, come back as null or
                // empty and are kept as they are.
                if (s == null || s.length == 0) {//该字符不支持拼音转换
                    sb.append(chars[i]);
                    continue;
                }
                sb.append(s[0]);//取拼音列表的第一个元素
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
