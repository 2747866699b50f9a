/*
 * Lists every watchlist group and lets the user choose which one backs the HK or US smart display;
 * the market comes from the dataType in the launch bundle. Each row's checkbox is drawn from the
 * group ids held in UserSettings. A tap saves the choice through UserPrefStore. Only inside that
 * store's callback are UserSettings updated, the list redrawn, an EventBus event posted and the
 * screen closed.
 */
package com.dordevo.stock.watchlist.smartshow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.StockCodeUtils
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.UserPrefStore
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import model.TextHolder
import org.greenrobot.eventbus.EventBus
import user.settings.UserSettings

class SmartShowSettingFragment : LazyFragment<Presenter<*>>() {
    companion object {
        /**
         * Puts dataType into the bundle, where parseArgs reads it back.
         */
        fun launch(context: Context?, dataType: Int) {
            CommonActivity.ActivityBuilder()
                .setTitleBar(false)
                .setBundle(Bundle().apply {
                    putInt("dataType", dataType)
                })
                .setTargetClass(SmartShowSettingFragment::class.java)
                .start3(context)
        }
    }

    // 10000 selects the HK group, 20000 the US group
    private var dataType = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_trade_time
    }

    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: HeaderFooterAdapter<UserGroupBean>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview = view.findViewById(R.id.list_recyclerview)

        // The title comes from StockCodeUtils.isHkMarket, while the checkbox and save logic
        // compare dataType directly with 10000 and 20000.
        if (StockCodeUtils.isHkMarket(dataType)) {
            hsTitleBar?.setTitleText(getString(R.string.trade_time_for_hk))
        } else {
            hsTitleBar?.setTitleText(getString(R.string.trade_time_for_us))
        }

        recyclerview.layoutManager = LinearLayoutManager(activity)
        adapter = createAdapter()
        recyclerview.addItemDecoration(SpaceItemDecoration())
        recyclerview.adapter = adapter

        // All groups are shown, with no filter by market.
        val userGroups = WatchList.getAllGroups()
        adapter.setData(userGroups)
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        // A missing key falls back to 10000, the HK case; true is returned without calling super.
        dataType = args.getInt("dataType", 10000)
        return true
    }

    private fun createAdapter(): HeaderFooterAdapter<UserGroupBean> {
        return object : HeaderFooterAdapter<UserGroupBean>(
            activity,
            R.layout.item_stock_list
        ) {
            override fun convert(helper: ItemViewHolder, item: UserGroupBean) {
                val groupName = helper.findView<TextView>(R.id.group_name)
                val checkBox = helper.findView<CheckBox>(R.id.check_box)
                groupName.text = item.groupName

                val userSettings = UserSettings.getInstance()
                // With no stored choice, group "1" is checked by default for HK and group "2" for
                // US. Otherwise only the row whose groupID equals the stored id is checked. For
                // any other dataType the checkbox is left untouched here.
                if (dataType == 10000) {
                    val trackHK = userSettings.currentCheckedHk
                    if (TextUtils.isEmpty(trackHK)) {
                        checkBox.isChecked = item.groupID.equals("1")
                    } else {
                        checkBox.isChecked = trackHK.equals(item.groupID)
                    }
                } else if (dataType == 20000) {
                    val trackUS = userSettings.currentCheckedUs
                    if (TextUtils.isEmpty(trackUS)) {
                        checkBox.isChecked = item.groupID.equals("2")
                    } else {
                        checkBox.isChecked = trackUS.equals(item.groupID)
                    }
                }

                // The UserSettings instance read for this row is handed to selectGroup, which
                // writes the choice back to it.
                helper.itemView.setOnClickListener {
                    selectGroup(item, userSettings)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectGroup(item: UserGroupBean, instance: UserSettings) {
        // Key 22 is written for data type 20000, and key 21 for every other value, including
        // 10000.
        val id = if (dataType == 20000) 22 else 21
        // The stored value is the item's id, while UserSettings keep its groupID. Nothing below
        // runs until the store calls back.
        UserPrefStore.getInstance().setValue(id, item.id) {
            when (dataType) {
                10000 -> instance.currentCheckedHk = item.groupID
                20000 -> instance.currentCheckedUs = item.groupID
            }

            // Redraws every row so the checkboxes follow the newly saved id.
            adapter.notifyDataSetChanged()
            val textHolder = TextHolder(item.groupID)
            // Posts the chosen groupID to subscribers of the default EventBus.
            EventBus.getDefault().post(textHolder)

            // Finishes the host activity only if it exists and is not already finishing.
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
    }
}
