/*
 * Shows a centered dialog whose only dynamic content is a coefficient string. newInstance stores
 * that string in the fragment arguments under COEFFICIENT, and initView reads it back into
 * tv_coefficient and dismisses the dialog when the agree button is tapped.
 */
package com.dordevo.trade.common.widget

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dordevo.trade.R
import com.draledor.stock.ui.widget.BaseCenterDialog

class DebtRCDialog : BaseCenterDialog() {
    private var coefficientTv: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.bond_debt_repayment_coe
    }

    override fun initView(view: View?) {
        super.initView(view)
        // A missing argument or missing bundle yields an empty string rather than null.
        val coefficient = arguments?.getString(COEFFICIENT).orEmpty()
        coefficientTv = view?.findViewById(R.id.tv_coefficient)
        coefficientTv?.text = coefficient
        view?.findViewById<Button>(R.id.agree)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val COEFFICIENT = "COEFFICIENT"

        @JvmStatic
        fun newInstance(coefficient: String): DebtRCDialog {
            val bundle = Bundle().apply {
                putString(COEFFICIENT, coefficient)
            }
            return DebtRCDialog().apply {
                arguments = bundle
            }
        }
    }
}
