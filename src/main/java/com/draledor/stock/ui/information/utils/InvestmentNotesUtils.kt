/*
 * Shows the investment-notes calendar dialog and handles its two buttons. showCalendarDialog
 * creates a new dialog, attaches a CalendarDialogCallback built from the caller's activity and
 * source string, and shows it on the given fragment manager under a fixed tag. The callback
 * reports each button tap with the converted account type and the chosen time; on confirm it can
 * also open the notes screen.
 */
package com.draledor.stock.ui.information.utils

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.post.post.InvestmentNotesRequestDataManager
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.information.dialog.InvestmentNotesCalendarDialog
import com.draledor.stock.weibo.common.WeiboLauncher

/**
 * 投资笔记工具类
 */
object InvestmentNotesUtils {

    /**
     * 显示投资笔记（日历popwindow）
     *
     * @param activity Activity
     * @param paramFrom 日历来源
     * @param childFragmentManager FragmentManager
     */
    fun showCalendarDialog(
        activity: Activity,
        paramFrom: String,
        childFragmentManager: FragmentManager
    ) {
        InvestmentNotesCalendarDialog().apply {
            setOnClickEventListener(CalendarDialogCallback(activity, paramFrom))
            show(childFragmentManager, "InvestmentNotesCalendarDialog")
        }
    }

    /**
     * Keeps the activity and source string so that a confirm can launch the notes page from the
     * context that opened the dialog.
     */
    class CalendarDialogCallback(
        private val activity: Activity,
        private val paramFrom: String
    ) : InvestmentNotesCalendarDialog.CallBack {
        override fun onClickCancel(
            accountType: String,
            curTime: String
        ) {
            NewsSensorManager.notesCalendarWindowClick(
                postClickName = "取消",
                postCurType = InvestmentNotesRequestDataManager
                    .exchangeTypeToTypeStr(accountType),
                postCurTime = curTime
            )
        }

        override fun onConfirm(
            accountType: String,
            curTime: String
        ) {
            NewsSensorManager.notesCalendarWindowClick(
                postClickName = "确定",
                postCurType = InvestmentNotesRequestDataManager
                    .exchangeTypeToTypeStr(accountType),
                postCurTime = curTime
            )
            // Navigation happens only when needLogin returns false, but the click is reported
            // either way. The raw accountType, not its converted string, is passed to the
            // launcher.
            if (!LoginStateUtil.needLogin()) {
                WeiboLauncher.openInvestmentNotes(
                    activity,
                    paramFrom,
                    accountType,
                    curTime
                )
            }
        }
    }
}
