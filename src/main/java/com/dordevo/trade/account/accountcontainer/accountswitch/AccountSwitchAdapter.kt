/*
 * Shows a list of accounts the user can switch between, one row per item. Each row marks the
 * account whose key equals the stored selected key and shows one of three states: under
 * maintenance, not opened, or opened with its asset value. Callers push the selected key and the
 * per-type maintenance flags through the setters, and bind reads those adapter fields whenever a
 * row is drawn. Tapping a row passes its account key to the constructor callback.
 */
package com.dordevo.trade.account.accountcontainer.accountswitch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import binding2.AccountSwitchItemBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.draledor.expand.toResStr
import com.draledor.controls.text.CustomTextView

class AccountSwitchAdapter(
    private val onItemClick: (accountKey: String) -> Unit
) : ListAdapter<AccountContainerItemUiModel, AccountSwitchAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Key of the selected account. When null, no row matches, so no row is shown as selected.
     */
    private var accountKey: String? = null
    private var securityMaintenance: Boolean = false
    private var futuresMaintenance: Boolean = false
    private var cryptoMaintenance: Boolean = false

    fun setCryptoMaintenance(isMaintenance: Boolean) {
        // Skips the full refresh when the flag is unchanged. The same check guards the futures and
        // security setters.
        if (cryptoMaintenance == isMaintenance) return
        cryptoMaintenance = isMaintenance
        // A full refresh is needed because the maintenance flags are not part of the list items,
        // so DiffUtil cannot see their changes.
        notifyDataSetChanged()
    }

    fun setFuturesMaintenance(isMaintenance: Boolean) {
        if (futuresMaintenance == isMaintenance) return
        futuresMaintenance = isMaintenance
        notifyDataSetChanged()
    }

    fun setSecurityMaintenance(isMaintenance: Boolean) {
        if (securityMaintenance == isMaintenance) return
        securityMaintenance = isMaintenance
        notifyDataSetChanged()
    }

    /**
     * Unlike the maintenance setters, this has no equality check and always redraws every row.
     */
    fun setAccountKey(accountKey: String?) {
        this.accountKey = accountKey
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AccountSwitchItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class DiffCallback : DiffUtil.ItemCallback<AccountContainerItemUiModel>() {
        override fun areItemsTheSame(
            oldItem: AccountContainerItemUiModel,
            newItem: AccountContainerItemUiModel
        ): Boolean {
            // Rows are matched by account key, so a reordered list moves rows rather than
            // replacing them.
            return oldItem.accountKey == newItem.accountKey
        }

        override fun areContentsTheSame(
            oldItem: AccountContainerItemUiModel,
            newItem: AccountContainerItemUiModel
        ): Boolean {
            // Only the item's own equals is used here, so the adapter-level selection and
            // maintenance state never take part in the diff.
            return oldItem == newItem
        }
    }

    @Instrumented
    inner class ViewHolder(
        private val binding: AccountSwitchItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AccountContainerItemUiModel) {
            val isSelected = item.accountKey == this@AccountSwitchAdapter.accountKey
            // Account types other than these three are never shown as under maintenance.
            val maintenance = when (item.accountType) {
                AccountType.SECURITY -> securityMaintenance
                AccountType.FUTURES -> futuresMaintenance
                AccountType.CRYPTO -> cryptoMaintenance
                else -> false
            }

            binding.tvAccountName.text = item.displayTitle

            if (item.isPlaceholder) {
                binding.tvAssetLabel.text = R.string.trade_app_10_2.toResStr()
            } else {
                binding.tvAssetLabel.text = R.string.trade_app_10_4.toResStr()
            }

            when {
                // Branch order sets priority: maintenance wins over not-opened. For example, a
                // crypto account that is not opened shows only the maintenance status while
                // cryptoMaintenance is true.
                maintenance -> {
                    binding.layoutAsset.visibility = View.GONE
                    binding.layoutOpenStatus.visibility = View.GONE
                    binding.tvMaintenanceStatus.visibility = View.VISIBLE
                }
                !item.isOpened -> {
                    binding.layoutAsset.visibility = View.GONE
                    binding.layoutOpenStatus.visibility = View.VISIBLE
                    binding.tvMaintenanceStatus.visibility = View.GONE
                }
                else -> {
                    binding.layoutAsset.visibility = View.VISIBLE
                    binding.layoutOpenStatus.visibility = View.GONE
                    binding.tvMaintenanceStatus.visibility = View.GONE
                    // Masks the text, such as "1200.5 USD", when the eye state is closed. The eye
                    // state is read only at bind time.
                    binding.tvAssetValue.setTextWithDesensitize(
                        !EyeStateManager.isOpenEye.value,
                        "${item.netAssetValue} ${item.currency}",
                        false
                    )
                }
            }

            // Selection is shown three ways: the check icon, the root's selected state, and a bold
            // name.
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.root.isSelected = isSelected
            binding.tvAccountName.setTextFontType(if (isSelected) CustomTextView.TEXT_STYLE_BOLD else CustomTextView.TEXT_STYLE_LIGHT)

            // The listener is set again on every bind so a recycled holder reports the key of its
            // current item.
            binding.root.setOnClickListener {
                onItemClick(item.accountKey)
            }
        }
    }
}
