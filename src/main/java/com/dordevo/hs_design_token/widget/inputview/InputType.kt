package com.dordevo.hs_design_token.widget.inputview

enum class InputType(val value: Int) {
    NORMAL(0),           // 普通输入
    FORM_NORMAL(1),      // 表单输入
    FORM_PASSWORD(2),    // 表单密码
    FORM_BIG_NUMBER(3),  // 表单大号数字
    INPUT_NUMBER_1(4),   // 普通大号数字1
    INPUT_NUMBER_2(5),   // 普通大号数字2
    INPUT_SEARCH(6),     // 搜索
    INPUT_SEARCH_1(7),   // 搜索
    INPUT_AREA(8);

    companion object {
        /**
         * The values are unique, so at most one entry matches. Null, or an unmatched value such as
         * 99, yields NORMAL.
         */
        fun findType(type: Int?): InputType {
            val result = InputType.values().find { it.value == type }
            return result ?: NORMAL // 如果没有找到匹配的 InputType, 返回默认值 NORMAL
        }
    }
}
