/*
 * Shows and edits the user's news push settings, keeping each one both in the local
 * PreferenceStore and on the server through MemberApi. On creation it tags views with server
 * preference type ids, shows the locally cached checkbox states, then asks the server for all
 * preferences and overwrites the views it finds by tag. A checkbox is changed only by a server
 * reply: a touch sends the opposite value, and the box flips when the save succeeds. On pause the
 * current states are cached locally, and on resume a changed push frequency is sent. All requests
 * share one loading dialog, and every success callback checks isLive before touching views.
 */
package com.dordevo.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.network.BeanCallback
import app.settings.ui.NewsPushBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.settings.bean.PushPreferencesBean
import com.dordevo.settings.widget.DatePickerDialog
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import net.ellazo.MemberApi

@Instrumented
class NewsPushFragment : LazyFragment<Presenter<IView?>?>() {
    /**
     * Set in onCreateView; most methods use !! on it, so they must run only while the view exists.
     */
    private var binding: NewsPushBinding? = null
    private var loadingDialog: Dialog? = null
    private var rootView: View? = null
    private var freqCache = ""
    /**
     * The last frequency the server has confirmed, or the value read at start. onResume compares
     * it with the stored value to decide whether to send a save.
     */
    private var lastPushFreq: String? = ""


    /**
     * Local keys for the cached checkbox states and the no-disturb time text. onPause writes them
     * and restoreSwitchStates reads them.
     */
    private val messagePushKey = "message_push"
    private val majorPushKey = "major_push"
    private val noDisturbKey = "no_disturb"

    private val noDisturbTimeKey = "no_disturb_time"


    /**
     * initViews must run first so the tags and listeners exist. Cached states are shown next, and
     * the server query runs last so its answer overwrites them. rootView is the view that
     * applyPushPreferences searches by tag.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewsPushBinding.inflate(inflater, container, false)
        initViews()
        restoreSwitchStates()
        loadPushPreferences()
        rootView = binding!!.root
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Caches what is on screen now, so the next visit shows it before the server answers.
        PreferenceStore.getDefault().putBoolean2(messagePushKey, binding?.pushCheckBox?.isChecked!!)
        PreferenceStore.getDefault().putBoolean2(majorPushKey, binding?.stockMajorNewsCheckBox?.isChecked!!)
        PreferenceStore.getDefault().putBoolean2(noDisturbKey, binding?.pushNoDisturbCheckBox?.isChecked!!)
        PreferenceStore.getDefault().putString2(noDisturbTimeKey, binding?.noDisturbTimeText?.text!!.toString())
    }

    override fun onResume() {
        super.onResume()
        // If the stored frequency differs from lastPushFreq, it is sent as type "77". lastPushFreq
        // changes only on success, so a failed save is tried again on the next resume.
        val pushFreq = PreferenceStore.getDefault().getString(PushFreqFragment.KEY_PUSH_FREQ)
        if (!TextUtils.equals(lastPushFreq, pushFreq)) {
            MemberApi.savePref("77", pushFreq, object : BeanCallback<BaseBean?>(true) {
                override fun onResult(t: BaseBean?) {
                    // The reply may arrive after the fragment is gone, and then no views are
                    // touched.
                    if (!isLive) {
                        return
                    }
                    updatePushFreqLabel(pushFreq)
                    lastPushFreq = pushFreq
                }
            })
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun initViews() {
        binding?.run {
            // Tags are the preference type ids used by the server
            pushCheckBox.tag = "11"
            pushFreqText.tag = "77"
            stockMajorNewsCheckBox.tag = "76"
            pushNoDisturbText.tag = "78"
            pushNoDisturbCheckBox.tag = "79"
            bindToggleTouch(pushCheckBox)
            bindToggleTouch(stockMajorNewsCheckBox)
            bindToggleTouch(pushNoDisturbCheckBox)
            // Example: nothing is stored, so this is null. updatePushFreqLabel then stores
            // KEY_ALL_NEWS, and onResume finds null != KEY_ALL_NEWS and sends it to the server.
            lastPushFreq = PreferenceStore.getDefault().getString(PushFreqFragment.KEY_PUSH_FREQ)
            updatePushFreqLabel(lastPushFreq)
            pushFreqLayout.setOnClickListener { view: View? ->
                CommonActivity.ActivityBuilder()
                    .setTitleBar(false)
                    .setTargetClass(PushFreqFragment::class.java)
                    .start3(this@NewsPushFragment.context)
            }

            noDisturbTimeLayout.setOnClickListener { view: View? ->
                val dialog = DatePickerDialog(activity)
                // The chosen range is shown as "start-end" and saved as type "78".
                dialog.setOnTimeSelectedListener { startTime: String, endTime: String ->
                    binding?.noDisturbTimeText?.text = "$startTime-$endTime"
                    saveNoDisturbTime("$startTime-$endTime")
                }
                // Preselects the current range in the picker. Empty text splits into one element,
                // so setTimes is skipped.
                val times = binding?.noDisturbTimeText?.text!!.split("-")
                if (times.size > 1) dialog.setTimes(times[0], times[1])
                dialog.show()
            }
        }
    }

    /**
     * The checkbox is only toggled after the server accepted the new value.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindToggleTouch(button: CheckBox) {
        // Returning true consumes every touch event, so the checkbox never toggles itself. On
        // ACTION_UP a checked box sends "0" and an unchecked box sends "1".
        button.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                val prefValue = if (button.isChecked) "0" else "1"
                updatePushPreference(prefValue, button)
            }
            true
        }
    }

    private fun restoreSwitchStates() {
        // With nothing cached, every switch starts checked.
        binding?.pushCheckBox?.isChecked = PreferenceStore.getDefault().getBoolean(messagePushKey, true)
        binding?.stockMajorNewsCheckBox?.isChecked = PreferenceStore.getDefault().getBoolean(majorPushKey, true)
        binding?.pushNoDisturbCheckBox?.isChecked = PreferenceStore.getDefault().getBoolean(noDisturbKey, true)
        // The detail block shows only while the main push box is checked, and the time row follows
        // the no-disturb box.
        binding?.pushDetailLayout?.visibility = if (binding!!.pushCheckBox.isChecked) View.VISIBLE else View.GONE

        setSubItemsVisible(binding?.pushNoDisturbCheckBox!!.isChecked)

    }


    /**
     * Shows or hides the divider and the time row together.
     */
    fun setSubItemsVisible(isShow: Boolean) {
        val visibility = if (isShow) View.VISIBLE else View.GONE
        binding?.noDisturbLine?.visibility = visibility
        binding?.noDisturbTimeLayout?.visibility = visibility

    }


    private fun loadPushPreferences() {
        // The dialog is created once and reused by all three requests. It is shown only if it is
        // not already showing, so overlapping requests share it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
        MemberApi.batchQueryPref("", object : BeanCallback<PushPreferencesBean?>(true) {
            override fun onComplete() {
                super.onComplete()
                // Runs after either outcome, so the dialog closes even when the query fails.
                loadingDialog!!.dismiss()
            }

            override fun reportError(code: String, msg: String, tr: Exception?) {
                super.reportError(code, msg, tr)
            }

            override fun onResult(t: PushPreferencesBean?) {
                if (!isLive) {
                    return
                }
                val dataList = t?.data
                // An empty or null list leaves the cached states as they are.
                if (CollectionUtils2.isEmptyCollection(dataList)) {
                    return
                }
                applyPushPreferences(dataList!!)
            }
        })
    }

    private fun updatePushPreference(prefValue: String, checkBox: CheckBox) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!loadingDialog!!.isShowing) {
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
        // The box's tag is the preference type id, for example "11" for pushCheckBox.
        MemberApi.savePref(checkBox.tag.toString(), prefValue, object : BeanCallback<BaseBean?>(true) {
            override fun reportError(code: String, msg: String, tr: Exception?) {
                super.reportError(code, msg, tr)
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }

            override fun onResult(t: BaseBean?) {
                if (!isLive) {
                    return
                }
                // This is the only place a user action changes a box. Example: a checked box sends
                // "0", and on success it becomes unchecked.
                checkBox.isChecked = !checkBox.isChecked
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                // Only the main push box and the no-disturb box change other views. Other boxes
                // just flip.
                if (checkBox.tag == "11") {
                    if (binding?.pushCheckBox!!.isChecked) {
                        binding?.pushDetailLayout?.visibility = View.VISIBLE
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.me_push_opened))
                        EventTracker2.logContextEvent(activity, "open information push", "开启资讯推送")
                    } else {
                        binding?.pushDetailLayout?.visibility = View.GONE
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.me_push_closed))
                    }
                } else if (checkBox.tag == "79") {

                    setSubItemsVisible(binding?.pushNoDisturbCheckBox!!.isChecked)

                }
            }
        })
    }

    private fun applyPushPreferences(data: List<PushPreferencesBean.DataBean>) {
        for (bean in data) {
            // The numeric type becomes a string to match the tags set in initViews, so type 11
            // finds pushCheckBox. A type with no tagged view gives null and matches neither
            // branch.
            val view = rootView?.findViewWithTag<View>(StringUtils2.toStringOrEmpty(bean.type))
            if (view is CheckBox) {
                // Only "1" checks the box; any other value, or null, unchecks it.
                view.isChecked = ("1"==(bean.value))
                when (bean.type) {
                    11 -> {
                        if (("1"==(bean.value))) {
                            binding?.pushDetailLayout?.visibility = View.VISIBLE
                        } else {
                            binding?.pushDetailLayout?.visibility = View.GONE
                        }
                    }
                    79->{
                        setSubItemsVisible("1" == (bean.value))
                    }
                }
                // CheckBox is a subclass of TextView, so without this a checkbox would also go
                // through the text branch below.
                continue
            }
            if (view is TextView) {
                if (StringUtils2.isEqualStrings(bean.type.toString(), "77")) {
                    // Also writes the server's frequency into the local store through
                    // updatePushFreqLabel.
                    updatePushFreqLabel(bean.value)
                } else if (StringUtils2.isEqualStrings(bean.type.toString(), "78")) {
                    // A null or empty value clears the time text.
                    binding?.noDisturbTimeText?.text = if (TextUtils.isEmpty(bean.value)) "" else bean.value
                }
            }
        }
    }

    /**
     * The time text is set before this call. If the save fails, the error path only closes the
     * dialog.
     */
    private fun saveNoDisturbTime(noDisturbTime: String) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!loadingDialog!!.isShowing) {
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
        MemberApi.savePref("78", noDisturbTime, object : BeanCallback<BaseBean?>(true) {
            override fun reportError(code: String, msg: String, tr: Exception?) {
                super.reportError(code, msg, tr)
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }

            override fun onResult(t: BaseBean?) {
                if (!isLive) {
                    return
                }
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * Maps the four known frequency keys to their labels and stores the key again. Any other
     * value, null included, is shown and stored as KEY_ALL_NEWS.
     */
    private fun updatePushFreqLabel(pushFreq: String?) {
        binding?.run {
            pushFreqText.text =
                if (pushFreq == PushFreqFragment.KEY_ALL_NEWS) {
                    PreferenceStore.getDefault().putString2(PushFreqFragment.KEY_PUSH_FREQ, PushFreqFragment.KEY_ALL_NEWS)
                    ResourceUtils.getStringById(R.string.me_message_limit_30)
                } else if (pushFreq == PushFreqFragment.KEY_IMPORTANT_NEWS) {
                    PreferenceStore.getDefault().putString2(PushFreqFragment.KEY_PUSH_FREQ, PushFreqFragment.KEY_IMPORTANT_NEWS)
                    ResourceUtils.getStringById(R.string.me_message_limit_20)
                } else if (pushFreq == PushFreqFragment.KEY_CORE_NEWS) {
                    PreferenceStore.getDefault().putString2(PushFreqFragment.KEY_PUSH_FREQ, PushFreqFragment.KEY_CORE_NEWS)
                    ResourceUtils.getStringById(R.string.me_message_limit_5)
                } else if (pushFreq == PushFreqFragment.KEY_NOT_RECEIVE) {
                    PreferenceStore.getDefault().putString2(PushFreqFragment.KEY_PUSH_FREQ, PushFreqFragment.KEY_NOT_RECEIVE)
                    ResourceUtils.getStringById(R.string.me_message_limit_0)
                } else {
                    PreferenceStore.getDefault().putString2(PushFreqFragment.KEY_PUSH_FREQ, PushFreqFragment.KEY_ALL_NEWS)
                    ResourceUtils.getStringById(R.string.me_message_limit_30)
                }
        }


    }
}
