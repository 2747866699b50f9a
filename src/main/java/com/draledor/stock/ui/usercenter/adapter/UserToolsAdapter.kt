/*
 * Binds a list of ToolFeatureBean entries into RecyclerView cells, which are inflated from the
 * layout id given at construction and show each tool's icon and name. Bound data always comes from
 * currentTools. That list starts as the constructor list, and updateData swaps it whole, then
 * refreshes every cell. A tap on a cell opens the tool's redirect and records analytics, but only
 * for the two listed codes or when no login is needed. Otherwise the tap does nothing.
 */
package com.draledor.stock.ui.usercenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.me.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.usercenter.ToolFeatureBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import com.draledor.stock.ui.usercenter.MeGrowingIoManager
import theme.ThemeManager
import router.ProviderHub
import java.util.Objects

class UserToolsAdapter(
    val context: Context,
    val toolFeatureBean: List<ToolFeatureBean>,
    private val resId: Int

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list actually shown. toolFeatureBean keeps the constructor list even after
     * updateData replaces this one.
     */
    private var currentTools: List<ToolFeatureBean>? = toolFeatureBean

    override fun getItemCount(): Int {
        return currentTools?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ToolsViewHolder instances are bound, and onCreateViewHolder always returns one.
        if (holder !is ToolsViewHolder) {
            return
        }

        val data = currentTools!![position]

        val defaultIconResId = if (ThemeManager.getInstance().isNightMode()) {
            R.drawable.me_icon_func_default_night
        } else {
            R.drawable.me_icon_func_default
        }
        ImageLoaderHolder.getLoader().loadImage(
            holder.iconView,
            data.icon,
            data.iconResId,
            defaultIconResId,
            true
        )
        // The holder looks up its views by id in whatever layout resId names, so the name and
        // click views may be absent and are null-checked.
        if (holder.nameView != null) {
            // An empty or null name falls back to the string resource named by iconResId.
            if (TextUtils.isEmpty(data.name)) {
                holder.nameView.text = ResourceUtils.getStringById(data.iconResId)
            } else {
                holder.nameView.text = data.name
            }
        }
        holder.funcLayout?.setOnClickListener {
            // Online service and help center open without login
            val eventMap: ArrayList<String> = arrayListOf(
                "ONLINE_KF", "HELPCENTE"
            )
            // If a tool's code is not in the list and login is still needed, the tap falls through
            // with no redirect and no tracking.
            if (eventMap.contains(data.code) || LoginStateUtil.needLogin()
                    .not()
            ) {
                // The redirect value is serialized to a JSON string before dispatch.
                ProviderHub.dispatchRedirect(
                    context,
                    data.redirectType,
                    FastJsonInstrumentation.toJSONString(data.redirectValue)
                )
                MeGrowingIoManager.meModuleClick("我的工具tab位", data.name)
                AnalyticsTracker.trackFunctionClick(data.code)
                // Position is sent one-based, so the first cell reports "1". It is the position
                // captured when the cell was bound.
                AnalyticsTracker.trackOtherFunctionClick(null, null, (position+1).toString(), data.name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = if (!Objects.nonNull(layoutInflater)) {
            layoutInflater!!.inflate(resId, parent, false)
        } else {
            XMLParseInstrumentation.inflate(layoutInflater, resId, parent, false)
        }
        return ToolsViewHolder(itemView)
    }

    class ToolsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById(R.id.icon_iv)
        val nameView: TextView? = itemView.findViewById(R.id.name_tv)
        val funcLayout: RelativeLayout? = itemView.findViewById(R.id.func_rl)
    }

    /**
     * Replaces the shown list with the given reference and redraws every cell.
     */
    fun updateData(toolFeatureBean: List<ToolFeatureBean>) {
        currentTools = toolFeatureBean
        notifyDataSetChanged()
    }
}
