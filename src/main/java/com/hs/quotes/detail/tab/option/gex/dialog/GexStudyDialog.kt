/*
 * Shows a three-page introduction in a bottom dialog, and it remembers that the user has seen it
 * so it is not shown again. All three pages share one layout, and a page is shown by setting the
 * title text and the image and by showing exactly one of three content panels. currentPage holds
 * the current page. The click handlers change it and call showPage, which draws the page and then
 * calls updateButtons to set up the Previous, Skip and Next buttons. Any dismissal sets a
 * UserCache flag, and start() checks that flag.
 */
package com.hs.quotes.detail.tab.option.gex.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.quotes.detail.R
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

class GexStudyDialog : BottomDialogFragment() {

    /**
     * One-based page index, which the click handlers keep between 1 and pageCount.
     */
    private var currentPage = 1
    private val pageCount = 3

    /**
     * Each page method sets all three panels, so any page can follow any other and still leave
     * only one panel visible.
     */
    private fun showFirstPage(topView: View) {
        topView.findViewById<TextView>(R.id.tv_main_title).text = getString(R.string.trade_app_6_60)
        topView.findViewById<ImageView>(R.id.iv_gex_study).setImageResource(R.drawable.img_gex_study_1)
        topView.findViewById<View>(R.id.ll_detail_container).visibility = View.VISIBLE
        topView.findViewById<View>(R.id.ll_page2_content).visibility = View.GONE
        topView.findViewById<View>(R.id.ll_page3_content).visibility = View.GONE
    }

    private fun showSecondPage(topView: View) {
        topView.findViewById<TextView>(R.id.tv_main_title).text = getString(R.string.trade_app_6_71)
        topView.findViewById<ImageView>(R.id.iv_gex_study).setImageResource(R.drawable.img_gex_study_2)
        topView.findViewById<View>(R.id.ll_detail_container).visibility = View.GONE
        topView.findViewById<View>(R.id.ll_page2_content).visibility = View.VISIBLE
        topView.findViewById<View>(R.id.ll_page3_content).visibility = View.GONE
    }

    private fun showThirdPage(topView: View) {
        topView.findViewById<TextView>(R.id.tv_main_title).text = getString(R.string.trade_app_6_81)
        topView.findViewById<ImageView>(R.id.iv_gex_study).setImageResource(R.drawable.img_gex_study_3)
        topView.findViewById<View>(R.id.ll_detail_container).visibility = View.GONE
        topView.findViewById<View>(R.id.ll_page2_content).visibility = View.GONE
        topView.findViewById<View>(R.id.ll_page3_content).visibility = View.VISIBLE
    }

    private fun updateButtons(topView: View) {
        val btnPrevious = topView.findViewById<Button>(R.id.btn_previous)
        val btnNext = topView.findViewById<Button>(R.id.btn_next)
        val btnSkip = topView.findViewById<Button>(R.id.btn_skip)

        // On page 1 only Skip shows. On pages 2 and 3 only Previous shows.
        btnPrevious.visibility = if (currentPage > 1) View.VISIBLE else View.GONE
        btnSkip.visibility = if (currentPage <= 1) View.VISIBLE else View.GONE

        // With pageCount 3, page 3 gets the closing label, and the Next handler then dismisses the
        // dialog instead of moving on.
        if (currentPage >= pageCount) {
            btnNext.text = getString(R.string.trade_app_2_9)
        } else {
            btnNext.text = getString(R.string.trade_app_6_90)
        }
    }

    private fun showPage(topView: View) {
        // Any value other than 1, 2 or 3 draws no page, but the buttons are still updated.
        when (currentPage) {
            1 -> showFirstPage(topView)
            2 -> showSecondPage(topView)
            3 -> showThirdPage(topView)
        }
        updateButtons(topView)
    }

    override fun getTopLayoutId(): Int {
        return 0
    }

    override fun handleBundle(bundle: Bundle) {

    }

    override fun getContainerLayoutId(): Int {
        return R.layout.dialog_gex_study1_root
    }

    override fun initTitle(topView: View) {

    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_gex_study1
    }

    override fun initViews(topView: View) {
        // This calls showFirstPage rather than showPage, so updateButtons does not run here. The
        // buttons keep the layout's own visibility and text until the first Previous or Next tap.
        showFirstPage(topView)

        topView.findViewById<Button>(R.id.btn_skip).setOnClickListener {
            dismiss()
        }

        // For example, on page 2 a tap moves to page 3. On page 3 a tap closes the dialog.
        topView.findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (currentPage < pageCount) {
                currentPage++
                showPage(topView)
            } else {
                dismiss()
            }
        }

        topView.findViewById<Button>(R.id.btn_previous).setOnClickListener {
            // This guard stops the index from going below 1.
            if (currentPage > 1) {
                currentPage--
                showPage(topView)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the dialog window's background transparent, so only the layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The flag is set however the dialog closes, whether by Skip, by Next on the last page or
        // by other dismissal, so start() will not show it again.
        super.onDismiss(dialog)
        UserCache.putBoolean("gex_intro_show", true)
    }

    companion object {
        fun hasShown(): Boolean {
            // Returns false until onDismiss has stored true.
            return UserCache.getBoolean("gex_intro_show", false)
        }

        fun start(fragmentManager: FragmentManager) {
            // If the intro was already seen, no dialog is created.
            if (hasShown()) {
                return
            }
            // 如果没有显示过引导，则显示带有三页的对话框
            GexStudyDialog().show(fragmentManager)
        }
    }
}
