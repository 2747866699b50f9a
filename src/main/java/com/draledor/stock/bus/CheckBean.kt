package com.draledor.stock.bus

/**
 * The "year on year" switch of the finance pages (MainIndexUi, ZiChanUI), posted on EventBus to the page's sheets
 * (MainIndexDetailFragment), which then show changes instead of values.
 */
class CheckBean(val isChecked: Boolean)
