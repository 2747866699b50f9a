package com.hs.kmp.bizsearch.bean

/**
 * 推荐关键词，由 RecommendKeywordsResumer 传递；调用方不读取任何字段。
 */
class RecommendKeywordsBean
