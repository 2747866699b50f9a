/*
 * Declares the title, subtitle, summary, footer, count and AgencyHoldShareBean list that an
 * implementer supplies for share content.
 */
package com.dordevo.stock.staragency.fragment

import com.dordevo.stock.staragency.bean.AgencyHoldShareBean

interface OnShareListener {
    fun getShareTitle(): CharSequence?

    fun getShareSubtitle(): CharSequence?

    fun getShareSummary(): CharSequence?

    fun getShareCount(): Int

    fun getShareList(): ArrayList<AgencyHoldShareBean>

    fun getShareFooter():CharSequence?
}
