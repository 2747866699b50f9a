/*
 * A bottom sheet holding one checkbox bound to user preference flag 121, which defaults to true
 * when unset. Toggling it writes the flag asynchronously behind a loading dialog; if the write
 * reports failure, the box reverts to its previous state. A hint text is chosen from the
 * customer's encryption type, queried in a coroutine.
 */
package com.dordevo.trade.statement.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.UserCustomerInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.loading.LoadingDialog

class StatementSettingDialogFragment : BottomDialogFragment() {
    /**
     * Set in initViews before the first applyChecked call, which reattaches it.
     */
    private lateinit var checkListener: CompoundButton.OnCheckedChangeListener

    override fun initViews(viewGroup: View) {
        val cb = viewGroup.findViewById<CheckBox>(R.id.cbSwitch)
        val tvHint = viewGroup.findViewById<TextView>(R.id.tvHint)
        checkListener = CompoundButton.OnCheckedChangeListener { _, b ->
            LoadingDialog.showDataProcessing(activity)
            // The callback always dismisses the loading dialog; only a false result undoes the
            // toggle.
            UserPrefStore.getInstance().setFlag(121, b) { result ->
                if (!result) {//保持上一状态
                    // Reverts through applyChecked, so the revert does not start another write.
                    cb.applyChecked(!b)
                }
                LoadingDialog.dismiss()
            }
        }
        cb.setOnCheckedChangeListener(checkListener)
        cb.applyChecked(UserPrefStore.getInstance().getBooleanOrDefault(121, true))

        lifecycleScope.launch(Dispatchers.Main) {
            val type: Int? = UserCustomerInfoUtil.queryEncryptType()
            // Type 1 gets the company hint; any other value, null included, gets the personal
            // hint.
            if (type == 1) {
                tvHint.text = ResourceUtils.getStringById(R.string.ts_statement_encryption_hint_for_company)
            } else {
                tvHint.text = ResourceUtils.getStringById(R.string.ts_statement_encryption_hint_for_personal)
            }
        }
    }

    private fun CheckBox.applyChecked(checked: Boolean) {
        // 先置空,避免重复调用监听器
        setOnCheckedChangeListener(null)
        // Setting isChecked with the listener attached would fire a write and a loading dialog,
        // both for the initial state and for a revert.
        isChecked = checked
        setOnCheckedChangeListener(checkListener)
    }

    override fun title(): CharSequence = getString(R.string.ts_statement_setting)

    override fun getContentLayoutId(): Int {
        return R.layout.ts_layout_statement_setting
    }

    override fun handleBundle(arguments: Bundle) {

    }
}
