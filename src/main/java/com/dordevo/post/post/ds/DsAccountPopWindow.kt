/*
 * Shows a pop-up with three account rows and reports the one the user taps. initViews binds the
 * layout, gives each row a click handler, then asks DeepShareDataProvider for account statuses
 * that enable or dim each row. A tap shows only that row's arrow, passes shareType and the row's
 * exchange code to callback in a StatusItem, and closes the window.
 */
package com.dordevo.post.post.ds

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.ResourceUtils
import com.dordevo.widget.filter.FilterBasePopWindow
import app.post.binding.ChooseAccountBinding

/**
 * 描述：账户选择对话框
 */
@Instrumented
class DsAccountPopWindow constructor(val context: Context, private val shareType: Int)
    : FilterBasePopWindow<StatusItem>(context) {
    /**
     * Bound in initViews, and both the click handlers and the status callback read it, so neither
     * may run before that.
     */
    private lateinit var binding: ChooseAccountBinding
    override fun getLayoutId(): Int {
        return R.layout.sc_dp_filter_account
    }

    override fun initViews(view: View) {
        super.initViews(view)
        binding = ChooseAccountBinding.bind(view)
        binding.layerHk.setOnClickListener { v: View? ->
            updateAccountView(shareType, "K")
        }
        binding.layerUs.setOnClickListener { v: View? ->
            updateAccountView(shareType, "P")
        }
        binding.layerCn.setOnClickListener { v: View? ->
            updateAccountView(shareType, "v,t")
        }
        // Runs after the listeners are attached because setOnClickListener marks a view clickable;
        // this order keeps the isClickable = false set for status 2 or 3 from being undone.
        loadAccountStatus()
    }

    // 更新账户选择标识
    private fun updateAccountView(shareType: Int, exchangeType: String) {
        // Only the arrow of the row whose code equals exchangeType stays visible; for example "P"
        // shows arrowUs and hides arrowHk and arrowCn.
        binding.arrowHk.visibility = if (TextUtils.equals("K", exchangeType)) View.VISIBLE else View.GONE
        binding.arrowUs.visibility = if (TextUtils.equals("P", exchangeType)) View.VISIBLE else View.GONE
        binding.arrowCn.visibility = if (TextUtils.equals("v,t", exchangeType)) View.VISIBLE else View.GONE
        // With no callback the choice shows only on the arrows, and the window still closes below.
        if (null != callback) {
            val item = StatusItem()
            // shareType travels as text, so shareType 2 with a tap on the middle row gives
            // statusName "2" and statusType "P".
            item.statusName = shareType.toString()
            item.statusType = exchangeType
            callback.onResult(item)
        }
        dismiss()
    }


    // 加载账户信息
    private fun loadAccountStatus() {
        // Rows change only once handleAccountStatus runs; until then they keep their layout state
        // and stay tappable.
        DeepShareDataProvider.getInstance().getAccountStatus(object : DeepShareDataProvider.AccountCallBack {
            override fun handleAccountStatus(statusMap: HashMap<String, Int>) {
                // Keys "K", "P" and "A" drive the three rows in order, and a missing key or any
                // value other than 1, 2 or 3 matches no branch, leaving that row untouched.
                when (statusMap["K"]) {
                    1 -> {
                        // For this row status 1 also shows the arrow, while the other two rows
                        // hide theirs on status 1.
                        binding.arrowHk.visibility = View.VISIBLE
                        binding.tvHkStatus.visibility = View.GONE
                        binding.layerHk.isClickable = true
                    }
                    2 -> {
                        // Status 2 dims the icon, name and status text to half opacity and shows
                        // the audit text in place of the arrow.
                        binding.hkAccountIcon.alpha = 0.5f
                        binding.tvHkAccount.alpha = 0.5f
                        binding.tvHkStatus.alpha = 0.5f
                        binding.arrowHk.visibility = View.GONE
                        binding.tvHkStatus.visibility = View.VISIBLE
                        binding.tvHkStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        // Taps on this row then no longer reach updateAccountView.
                        binding.layerHk.isClickable = false
                    }
                    3 -> {
                        // Status 3 dims the row as status 2 does but shows sc_text_account_no.
                        binding.hkAccountIcon.alpha = 0.5f
                        binding.tvHkAccount.alpha = 0.5f
                        binding.tvHkStatus.alpha = 0.5f
                        binding.arrowHk.visibility = View.GONE
                        binding.tvHkStatus.visibility = View.VISIBLE
                        binding.tvHkStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerHk.isClickable = false
                    }
                }
                when (statusMap["P"]) {
                    1 -> {
                        binding.arrowUs.visibility = View.GONE
                        binding.tvUsStatus.visibility = View.GONE
                        binding.layerUs.isClickable = true
                    }
                    2 -> {
                        binding.usAccountIcon.alpha = 0.5f
                        binding.tvUsAccount.alpha = 0.5f
                        binding.tvUsStatus.alpha = 0.5f
                        binding.arrowUs.visibility = View.GONE
                        binding.tvUsStatus.visibility = View.VISIBLE
                        binding.tvUsStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        binding.layerUs.isClickable = false
                    }
                    3 -> {
                        binding.usAccountIcon.alpha = 0.5f
                        binding.tvUsAccount.alpha = 0.5f
                        binding.tvUsStatus.alpha = 0.5f
                        binding.arrowUs.visibility = View.GONE
                        binding.tvUsStatus.visibility = View.VISIBLE
                        binding.tvUsStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerUs.isClickable = false
                    }
                }

                // Third row: the same three cases as above, keyed by "A".
                when (statusMap["A"]) {
                    1 -> {
                        binding.arrowCn.visibility = View.GONE
                        binding.tvCnStatus.visibility = View.GONE
                        binding.layerCn.isClickable = true
                    }
                    2 -> {
                        binding.cnAccountIcon.alpha = 0.5f
                        binding.tvCnAccount.alpha = 0.5f
                        binding.tvCnStatus.alpha = 0.5f
                        binding.arrowCn.visibility = View.GONE
                        binding.tvCnStatus.visibility = View.VISIBLE
                        binding.tvCnStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        binding.layerCn.isClickable = false
                    }
                    3 -> {
                        binding.cnAccountIcon.alpha = 0.5f
                        binding.tvCnAccount.alpha = 0.5f
                        binding.tvCnStatus.alpha = 0.5f
                        binding.arrowCn.visibility = View.GONE
                        binding.tvCnStatus.visibility = View.VISIBLE
                        binding.tvCnStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerCn.isClickable = false
                    }
                }
            }
        })
    }

}
