package com.hs.kmp.bizsearch.bean

/**
 * 热搜，由 HotSearchResumer 传递；调用方不读取任何字段。
 */
class HotSearchBean
