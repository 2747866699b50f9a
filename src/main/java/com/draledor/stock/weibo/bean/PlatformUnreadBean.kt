package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

/**
 * Answer of the home page's unread news/forum count query (/forum-v2/status/new/unread); no caller
 * reads a field of it yet.
 */
class PlatformUnreadBean : IBean
