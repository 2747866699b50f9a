/*
 * Binds one message record to a row showing publish time, title, body and a title image, and
 * passes row taps to the adapter's item-click listener. Each bind call installs a new click
 * listener, so a recycled holder drops the listener from its previous record. A tap runs
 * handleClick, which wraps the listener call between the analytics SDKs' enter, track and end
 * hooks.
 */
package com.dordevo.message_center.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class OfficialMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvDate: TextView = view.findViewById(R.id.official_date)
    val tvTitle: TextView = view.findViewById(R.id.official_title)
    val tvContent: TextView = view.findViewById(R.id.official_content)
    val imgOfficial: ImageView = view.findViewById(R.id.official_img)


    fun bind(
        item: MessageListtBean.MessagecontentData,
        onItemClickListener: MessageListAdapter.OnItemClickListener
    ) {
        tvDate.setText(item.publishTime)
        tvTitle.setText(item.title)
        tvContent.setText(item.content)
        // The same default drawable is passed for both image arguments after the URL.
        ImageLoaderHolder.getLoader().loadImage(
            itemView.context, imgOfficial,
            item.titleImg, R.drawable.me_official_message_default, R.drawable.me_official_message_default
        )
        // The lambda captures the holder, not a position, so the position is read only when the
        // tap happens.
        itemView.setOnClickListener { view: View? -> handleClick(onItemClickListener, this, view) }
    }

    companion object {
        @SensorsDataInstrumented
        private fun handleClick(
            onItemClickListener: MessageListAdapter.OnItemClickListener,
            holder: OfficialMessageHolder,
            view: View?
        ) {
            // Enter and end must stay paired around the work, so any new step goes between them.
            MethodInfo.onClickEventEnter(view, OfficialMessageHolder::class.java)
            // getAdapterPosition is read at click time, so it reflects moves since binding; it is
            // RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
            onItemClickListener.onItemClick(view!!, holder.getAdapterPosition())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
