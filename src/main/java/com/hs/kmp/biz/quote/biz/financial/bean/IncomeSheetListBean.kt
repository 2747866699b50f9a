package com.hs.kmp.biz.quote.biz.financial.bean

/**
 * 利润表一期数据：字段名到值（与 SheetListDataBean 的行同形）
 */
typealias IncomeSheetListBean = Map<String?, String?>
