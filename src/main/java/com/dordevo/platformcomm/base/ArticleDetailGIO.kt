package com.dordevo.platformcomm.base

/**
 * Description: 文章详情的GIO点
 */

data class ArticleDetailGIO(val articleTitle: String) : GIOEvent
