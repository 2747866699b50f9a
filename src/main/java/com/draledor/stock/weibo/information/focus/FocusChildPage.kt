package com.draledor.stock.weibo.information.focus

/**
 * Marks a list page that the focus tab (FocusFragment) hosts under its header.
 */
interface FocusChildPage
