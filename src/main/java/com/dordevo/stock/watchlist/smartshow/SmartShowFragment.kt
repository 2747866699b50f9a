/*
 * Shows the smart-display entry screen, with one row for the HK market and one for the US market.
 * Each row opens SmartShowSettingFragment with its own data type. The trade-time labels are filled
 * from app config once, when the view is created. The chosen group names are refreshed every time
 * the fragment becomes visible, so a choice made on the setting screen shows on return.
 */
package com.dordevo.stock.watchlist.smartshow

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.stock.core.WatchList
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.StockTimeBean
import com.draledor.stock.tool.JsonParseUtil
import app.watchlist.binding.ActivitySmartShowBinding
import base.presenter.Presenter
import user.settings.UserSettings

@Instrumented
class SmartShowFragment : LazyFragment<Presenter<*>>(){
    companion object {

        /**
         * Opens this fragment inside a CommonActivity without a title bar.
         */
        @JvmStatic
        fun start(context: Context?) {
            CommonActivity.ActivityBuilder()
                .setTitleBar(false)
                .setTargetClass(SmartShowFragment::class.java)
                .start3(context)
        }
    }

    private lateinit var binding: ActivitySmartShowBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySmartShowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutHk.setOnClickListener {
            SmartShowSettingFragment.launch(activity, 10000)
        }

        binding.layoutUs.setOnClickListener {
            SmartShowSettingFragment.launch(activity, 20000)
        }

        // stockShowTime is parsed as JSON; if parsing yields null, both labels keep their layout
        // text. Otherwise each description is wrapped in parentheses, so "9:30-16:00" shows as
        // "(9:30-16:00)".
        val stockTimeBean: StockTimeBean? = JsonParseUtil.parseObject(
            AppConfigBean.getCommons().stockShowTime, StockTimeBean::class.java
        )
        if (stockTimeBean != null) {
            binding.hkTradeTime.text = String.format("(%s)", stockTimeBean.hkTimeDesc)
            binding.usTradeTime.text = String.format("(%s)", stockTimeBean.usTimeDesc)
        }

    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        val trackHK = UserSettings.getInstance().currentCheckedHk
        val trackUS = UserSettings.getInstance().currentCheckedUs

        // An empty stored id leaves the label unchanged. A stored id whose group no longer exists
        // falls back to group "1", and if that is missing too the label stays as it was.
        if (!TextUtils.isEmpty(trackHK)) {
            var userGroupBean = WatchList.getGroup(trackHK)
            if (userGroupBean == null) {
                userGroupBean = WatchList.getGroup("1")
            }

            userGroupBean?.let {
                binding.textHk.text = it.groupName
            }
        }

        // Same rule for the US row, with group "2" as the fallback.
        if (!TextUtils.isEmpty(trackUS)) {
            var userGroupBean = WatchList.getGroup(trackUS)
            if (userGroupBean == null) {
                userGroupBean = WatchList.getGroup("2")
            }

            userGroupBean?.let {
                binding.textUs.text = it.groupName
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Applies the quote font change before the default argument parsing.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
