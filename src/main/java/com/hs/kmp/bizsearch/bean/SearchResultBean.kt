package com.hs.kmp.bizsearch.bean

/**
 * 搜索结果，由 SearchResultResumer 传递；调用方不读取任何字段。
 */
class SearchResultBean
