/*
 * Shows a list of system permissions, each with a name and description, taken from
 * PermissionHelper each time the fragment becomes visible. onCreateView inflates the layout,
 * onViewCreated sets up the list, and notifyVisible fills it or shows an empty tip instead. The
 * empty tip and a list footer both end in a clickable link to this app's details page in the
 * system settings. Launcher opens the fragment inside a CommonActivity.
 */
package com.dordevo.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import base.presenter.Presenter

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.SpanUtils
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.settings.helper.PermissionHelper
import com.dordevo.settings.helper.PermissionHelper.SystemPermissionsEntity
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setVisible

import app.settings.ui.PreManagerBinding
import app.settings.ui.SystemPreFooterBinding

@Instrumented
class SystemPreManagerFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set in onCreateView; any use before that throws, because it is lateinit.
     */
    private lateinit var binding: PreManagerBinding

    /**
     * Stays null until setupRecyclerView runs in onViewCreated, so every use goes through a safe
     * call.
     */
    private var adapter: SystemPermissionsListAdapter? = null
    private var permissionList: List<SystemPermissionsEntity> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PreManagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHsTitleBar()?.setTitleText(ResUtils.getString(R.string.setting_system_pre_manager))
        setupRecyclerView()
        // The trailing newline puts the list tip and link on a new line after the empty-state
        // text.
        binding.emptyTip.setupJumpLink(ResUtils.getString(R.string.setting_pre_empty_tip) + "\n")
    }

    private fun setupRecyclerView() {
        adapter = SystemPermissionsListAdapter(R.layout.setting_fragment_system_pre_manager_item)
        binding.deviceList.layoutManager = LinearLayoutManager(context)
        binding.deviceList.adapter = adapter
    }

    // Writes the tip text followed by a link that opens this app's system settings page.
    private fun TextView.setupJumpLink(extra: String) {
        SpanUtils.with(this)
            .append(extra)
            .append(ResUtils.getString(R.string.setting_system_pre_list_tip))
            .append(ResUtils.getString(R.string.setting_system_pre_link))
            .setClickSpan(ResUtils.getColor(R.color.hs_link), false) {
                openAppSettings(activity)
            }
            .create()
    }

    private fun openAppSettings(context: Context) {
        val intent = Intent().apply {
            // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the given context is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI that names this app selects this app's own details page in the system
            // settings.
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }

    private fun addFooterView() {
        adapter?.let {
            // initData runs on every visible event, so this count check keeps the list at one
            // footer.
            if (it.footerLayoutCount < 1) {
                val footerBinding = SystemPreFooterBinding.inflate(layoutInflater)
                // An empty prefix gives the footer only the list tip and the link, with no
                // empty-state text.
                footerBinding.textView.setupJumpLink("")
                it.addFooterView(footerBinding.root)
            }
        }
    }

    private fun initData() {
        val permissionHelper = PermissionHelper()
        // The list is rebuilt on each call, so returning to the page shows the current
        // permissions.
        permissionList = permissionHelper.getPreData(activity)

        if (permissionList.isEmpty()) {
            binding.emptyTip.setVisible(true)
            binding.deviceList.setVisible(false)
        } else {
            binding.deviceList.setVisible(true)
            binding.emptyTip.setVisible(false)
            adapter?.setNewData(permissionList)
            addFooterView()
        }
    }

    /**
     * Runs on every visibility change, not only the first, so the list refreshes each time.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        initData()
    }

    /**
     * Binds each entity's name and desc into the two text views of the item layout.
     */
    class SystemPermissionsListAdapter(layoutResId: Int) :
        BaseQuickAdapter<SystemPermissionsEntity, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: SystemPermissionsEntity) {
            helper.setText(com.dordevo.settings.R.id.tv_pre_name,item.name)
            helper.setText(com.dordevo.settings.R.id.tv_pre_desc,item.desc)
        }
    }

    companion object Launcher {
        fun launch(context: Context?) {
            // A null context makes the launch do nothing.
            if (null == context) {
                return
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(SystemPreManagerFragment::class.java)
                .start3(context)
        }
    }
}
