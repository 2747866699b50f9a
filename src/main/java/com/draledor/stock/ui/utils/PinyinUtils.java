package com.draledor.stock.ui.utils;

import android.text.TextUtils;

import com.draledor.common.tools.TextFormatUtils;

import dx.a_2;
import dx.b_2;
import dx.c_2;

public class PinyinUtils {

    public static b_2 createPinyinFormat() {
        b_2 format = new b_2();
        format.f(c_2.c);
        format.e(a_2.c);
        format.g(dx.d.d);
        return format;
    }

    /**
     * Text made only of whitespace gives "#". So does text whose pinyin starts with anything other
     * than a Latin letter, such as a digit.
     */
    public static String getIndexLetter(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }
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
                String[] s = cx.c_2.c(chars[i], PinyinUtils.createPinyinFormat());//将该字符转为拼音列表
                if (s == null) {//该字符不支持拼音转换
                    sb.append(chars[i]);
                    continue;
                }
                sb.append(s[0]);//取拼音列表的第一个元素
            } catch (ex.a_2 e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
