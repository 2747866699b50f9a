package com.draledor.stock.weibo.widget.edittext.parser;

import android.content.Context;
import android.text.SpannableString;

/**
 * RichEditText 字符类型转换解析器
 */
public interface IRichParser {
    /**
     * 重置解析的目标字符
     * @param targetStr 目标字符
     */
    void resetTargetStr(String targetStr);

    /**
     * 获取当前类型解析器的匹配标准
     * @return 当前类型解析器的匹配标准
     */
    String getRichPattern();

    /**
     * 将内容包装为当前类型的存储格式
     * @param source 原始内容
     * @return 包装后的内容
     */
    String getRichText(String source);



    /**
     * 内容是否已具有与解析器类型匹配的内容
     *
     * @return 是否匹配成功
     */
    boolean containsRichItem();

    /**
     * 内容中具有与解析器类型匹配的内容的第一个位置
     *
     * @return 内容坐标
     */
    int getFirstRichIndex();

    /**
     * 内容中具有与解析器类型匹配的内容最后一个位置
     *
     * @return 内容坐标
     */
    int getLastRichIndex();

    /**
     * 内容中具有与解析器类型匹配的内容的第一项
     *
     * @return 内容
     */
    String getFirstRichItem();

    /**
     * 内容中具有与解析器类型匹配的内容的最后一项
     *
     * @return 内容
     */
    String getLastRichItem();


    /**
     * 将原始字符串根据转换规则转换成为最终的本地显示字符串
     * @param context
     * @param text 原始存储字符串
     * @return 经转换规则转换后的本地显示字符串
     */
    SpannableString getRichSpannable(Context context, String text);
}
