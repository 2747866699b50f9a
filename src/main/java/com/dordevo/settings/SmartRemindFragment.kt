/*
 * Shows nine remind switches, each bound to a server preference type that is also stored as the
 * checkbox tag. While the view is built, the titles and tags are set first. Then the switches are
 * filled from local boolean preferences, and a batch server query overwrites them wherever an
 * entry matches a tag. A tap never toggles a box directly. It sends the opposite value, and
 * SwitchCallback flips the box only when the save succeeds. A single lazily created progress
 * dialog is shared by the batch load and by each save, and it is dismissed when they finish.
 */
package com.dordevo.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.StringRes
import net.ellazo.MemberApi
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.settings.bean.PushPreferencesBean
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import app.settings.ui.DisplaySwitchItemBinding
import app.settings.ui.FragmentSmartRemindBinding
import app.network.BeanCallback
import base.presenter.Presenter

class SmartRemindFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Holds the tapped box and the fragment, so the result can be applied to the right switch and
     * the shared dialog can be closed on either path.
     */
    class SwitchCallback(private val box: CheckBox, private val fragment: SmartRemindFragment) : BeanCallback<BaseBean>(true) {
        override fun reportError(errorCode: String, msg: String, reason: Exception?) {
            super.reportError(errorCode, msg, reason)
            fragment.dismissProgress()
        }

        override fun onResult(bean: BaseBean?) {
            // Inverting works because the consumed touch events mean the box only changes here or
            // in the batch load. If the box had changed in between, this would invert the wrong
            // state.
            box.isChecked = !box.isChecked
            fragment.dismissProgress()
        }
    }

    /**
     * Shared by every request; showProgress creates it once and then reuses it.
     */
    private var progressDialog: Dialog? = null
    private lateinit var binding: FragmentSmartRemindBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The order matters. initViews sets the tags that loadRemindSettings looks up, and
        // restoreSwitchStates runs before the load so that server values overwrite the local ones.
        binding = FragmentSmartRemindBinding.inflate(inflater, container, false)
        initViews()
        restoreSwitchStates()
        loadRemindSettings()
        return binding.root
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the reference is dropped, so it is not left on screen
        // once this fragment can no longer reach it.
        dismissProgress()
        progressDialog = null
        super.onDestroyView()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun dismissProgress() {
        // Does nothing when no dialog exists yet or when it is already hidden.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    private fun initViews() {
        // The third argument becomes the checkbox tag and the preference type sent to the server
        // for that row.
        bindItem(binding.itemRise, R.string.message_smart_rise, "55")
        bindItem(binding.itemSixty, R.string.message_smart_sixty, "56")
        bindItem(binding.itemIpo, R.string.message_smart_ipo, "57")
        bindItem(binding.itemTurnOver, R.string.message_smart_turnOver, "59")
        bindItem(binding.itemIndex, R.string.message_smart_index, "60")
        bindItem(binding.itemHotStock, R.string.message_smart_hot_stock, "64")
        bindItem(binding.itemAH, R.string.message_linkage_ah, "61")
        bindItem(binding.itemStock, R.string.message_linkage_stock, "62")
        bindItem(binding.itemIndexETF, R.string.message_linkage_index_etf, "63")
    }

    private fun bindItem(
        itemBinding: DisplaySwitchItemBinding,
        @StringRes titleRes: Int,
        prefKey: String
    ) {
        itemBinding.tvTitle.setText(titleRes)
        // Hides the settings icon, so each row shows only a title and a switch.
        itemBinding.ivSetting.visibility = View.GONE
        bindSwitch(itemBinding.cbDisplaySwitch, prefKey)
    }

    private fun loadRemindSettings() {
        showProgress()
        MemberApi.batchQueryPref("", object : BeanCallback<PushPreferencesBean>(true) {
            override fun reportError(errorCode: String, msg: String, reason: Exception?) {
                super.reportError(errorCode, msg, reason)
            }

            override fun onComplete() {
                super.onComplete()
                dismissProgress()
            }

            override fun onResult(bean: PushPreferencesBean?) {
                bean?.data?.forEach {
                    // Finds the switch whose tag equals the entry's type. For example, type 62
                    // finds the stock-linkage box, a value of "1" checks it and any other value
                    // unchecks it. Types with no matching CheckBox are skipped through the as?
                    // cast.
                    val item = binding.smartRemindRoot.findViewWithTag<View>(it.type.toString()) as? CheckBox
                    item?.isChecked = it.value == "1"
                }
            }
        })
    }

    private fun restoreSwitchStates() {
        // Every key defaults to false when it is absent, so a fresh install shows all switches off
        // until the server answers.
        binding.itemRise.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_rise")
        binding.itemSixty.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_sixty")
        binding.itemIpo.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_ipo")
        binding.itemTurnOver.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_turnover")
        binding.itemIndex.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_index")
        binding.itemHotStock.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_quantity_hot_stock")
        binding.itemStock.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_linkage_stock")
        binding.itemAH.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_linkage_ah")
        binding.itemIndexETF.cbDisplaySwitch.isChecked = readBooleanPref("key_smart_linkage_index")
    }

    private fun readBooleanPref(key: String): Boolean {
        return PreferenceStore.getDefault().getBoolean(key, false)
    }

    private fun bindSwitch(checkBox: CheckBox, type: String) {
        checkBox.tag = type
        // The touch is always consumed; the box is only toggled after the server accepts the change.
        checkBox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Sends the target state, not the current one. A checked box sends "0" and an
                // unchecked box sends "1", and the box itself stays as it is until SwitchCallback
                // runs.
                saveSwitchPref(if (checkBox.isChecked) "0" else "1", checkBox)
            }
            true
        }
        // Runs once per switch while the rows are being bound, not on each tap. It passes the
        // negation of the box's state at that moment.
        trackSwitchChange(type, !checkBox.isChecked)
    }

    private fun saveSwitchPref(prefValue: String, checkBox: CheckBox) {
        showProgress()
        // The tag set in bindSwitch supplies the preference type, so one method serves all nine
        // rows.
        MemberApi.savePref(checkBox.tag.toString(), prefValue, SwitchCallback(checkBox, this))
    }

    private fun showProgress() {
        // Creating the dialog only once and showing it only when hidden means overlapping requests
        // share one dialog instead of stacking several.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    private fun trackSwitchChange(type: String, currentState: Boolean) {
        // Only types 55, 56, 57, 61, 62 and 63 produce an event and parameter pair. Every other
        // type yields null, so the let block is skipped and nothing is logged.
        when {
            type == "55" -> {
                "" to ""
            }

            type == "56" -> {
                "" to ""
            }

            type == "57" -> {
                "" to ""
            }

            type == "61" -> {
                "" to ""
            }

            type == "62" -> {
                "个股衍生品联动" to "个股衍生品联动"
            }

            type == "63" -> {
                "指数衍生品联动" to "指数衍生品联动"
            }

            else -> null
        }?.let { (event, size) ->
            EventTracker2.logEventArgs(
                "Volume_Price_Reminder",
                event,
                arrayOf("para", size),
                arrayOf("boolean",if (currentState) "1" else "0")
            )
        }
    }

    private companion object
}
