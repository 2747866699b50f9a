/*
 * Tracks which fund dividend notices were read by storing their ids as one semicolon-joined string
 * in UserSettings under a key; the default key is "sp_fund_dividends_notice_read". Writes go
 * through setFundDividendsRead, which first checks a save timestamp and empties the read and clear
 * lists when it is stale. isRead, isAllRead and getUnReadCount split the stored string and test
 * ids against it.
 */
package com.dordevo.trade.fund.account.util

import com.dordevo.trade.fund.account.bean.FundDividendsNoticeBean

import user.settings.UserSettings

object FundDividendsNoticeReadHelper {
    private fun getIdList(key: String): List<String> {
        val readStr = UserSettings.getInstance().getStringValue(key)
        // Ids are split on ";", the same separator setFundDividendsRead uses to join them.
        return readStr.split(";")
    }

    private fun refreshSaveTime(userSettings: UserSettings) {
        // 1000 * 60 * 60 * 24 * 15 = 1,296,000,000 ms, which is 15 days and fits in Int before it
        // is widened to Long.
        val sevenDay: Long = 1000 * 60 * 60 * 24 * 15
        val nowTime = System.currentTimeMillis()
        val lastTime = userSettings.getValue("sp_fund_dividends_notice_save_time", 0L)
        // Once more than that has passed since the last write, both fixed lists are emptied; on a
        // first call lastTime is 0, so they are reset.
        if (nowTime - lastTime > sevenDay) {
            userSettings.putValue("sp_fund_dividends_notice_read", "")
            userSettings.putValue("sp_fund_dividends_notice_clear", "")
        }
        // The timestamp is renewed on every write, so the window counts from the latest save.
        userSettings.putValue("sp_fund_dividends_notice_save_time", nowTime)
    }

    fun isRead(id: String?, key: String = "sp_fund_dividends_notice_read"): Boolean {
        val readIdList = getIdList(key)
        return readIdList.contains(id)
    }

    fun setFundDividendsRead(
        dividendNoticeList: List<FundDividendsNoticeBean>?,
        key: String = "sp_fund_dividends_notice_read",
    ) {
        val userSettings = UserSettings.getInstance()
        // Refreshing first means the string read next already reflects any reset; this runs even
        // when the list is null, and it resets only the two fixed keys, whatever key is passed.
        refreshSaveTime(userSettings)
        var needRead: String = userSettings.getStringValue(key)
        dividendNoticeList ?: return
        dividendNoticeList.forEach {
            val id = it.dividendId
            // Null or empty ids and ids already stored are skipped, so repeated calls never add
            // duplicates; for example, "a;b" plus id c gives "a;b;c".
            if (!id.isNullOrEmpty() && !needRead.split(";").contains(id)) {
                if (needRead.isBlank()) {
                    needRead = id
                } else {
                    needRead = "${needRead};$id"
                }
            }
        }
        userSettings.setString(key, needRead)
    }

    fun setFundDividendsRead(fundDividendsNoticeBean: FundDividendsNoticeBean, key: String) {
        setFundDividendsRead(arrayListOf(fundDividendsNoticeBean), key)
    }

    fun isAllRead(dividendNoticeList: List<FundDividendsNoticeBean>?, key: String): Boolean {
        val readIdList = getIdList(key)
        // A null list counts as all read, and so does an empty list, since all returns true when
        // there are no elements.
        return dividendNoticeList?.all {
            readIdList.contains(it.dividendId)
        } ?: true
    }

    fun getUnReadCount(
        dividendNoticeList: List<FundDividendsNoticeBean>?,
        key: String = "sp_fund_dividends_notice_read",
    ): Int {
        val readIdList = getIdList(key)
        return dividendNoticeList?.filter {
            // A null list gives 0 unread.
            !readIdList.contains(it.dividendId)
        }?.size ?: 0
    }
}
