/*
 * Shows the message centre. onCreate finds the title bar, the row container and the loading view,
 * then load asks MessageRecordApi for the latest messages. A reply goes through modules, which
 * pairs each non-null module with the message type its list opens with, and show rebuilds the rows
 * from those pairs. A failed request puts the loading view into its failed state, and tapping that
 * view runs load again.
 */
package com.dordevo.message_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.network.BeanCallback
import app.track.message.MessageTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.message_center.bean.MessageCenterBean
import com.dordevo.message_center.bean.MessageCenterBean.MessageCenterItemBean
import com.draledor.activity.BaseActivity
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.title.HsTitleBar

/**
 * The message centre: one row per message module of the latest-messages reply (name, newest message, its time);
 * a row opens that module's message list.
 */
@Route(path = "/message/commentList")
class MessageCenterUI : BaseActivity() {

    companion object {
        const val EXTRA_FROM = "from"

        @JvmStatic
        fun start(context: Context?, from: String?) {
            // A null context starts nothing.
            val ctx = context ?: return
            val intent = Intent(ctx, MessageCenterUI::class.java).putExtra(EXTRA_FROM, from)
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; from an
            // Activity the centre opens in that activity's task.
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        /** Each module of the reply with the message type its list is asked for (MessageListActivity's types). */
        fun modules(bean: MessageCenterBean): List<Pair<MessageCenterItemBean, Int>> = listOfNotNull(
            bean.system?.let { it to MessageListActivity.MESSAGE_TYPE_SYS },
            bean.order?.let { it to MessageListActivity.MESSAGE_TYPE_ORDER },
            bean.stock?.let { it to MessageListActivity.MESSAGE_TYPE_STOCKNOTICE },
            bean.news?.let { it to MessageListActivity.MESSAGE_TYPE_NEWS },
            bean.announcementRemaind?.let { it to 20 },
            bean.smartRemind?.let { it to 12 },
            bean.corporateSchedule?.let { it to MessageListActivity.MESSAGE_TYPE_SCHEDULE },
            bean.stockIpo?.let { it to MessageListActivity.MESSAGE_TYPE_STOCK_IPO },
            bean.stockGuess?.let { it to MessageListActivity.MESSAGE_TYPE_GUESS },
            bean.official?.let { it to 11 },
            bean.firmOffer?.let { it to 15 },
            bean.personal?.let { it to 7 },
        )
    }

    /**
     * Both views are null until onCreate finds them, which is why load and show reach them through
     * safe calls.
     */
    private var container: LinearLayout? = null
    private var loadingView: LoadingStatusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_center_ui)
        findViewById<HsTitleBar>(R.id.hs_title_bar).setTitleText(getString(R.string.message_center_title))
        container = findViewById(R.id.module_list)
        loadingView = findViewById(R.id.loadingView)
        // Tapping the loading view, for example after a failure, repeats the whole request.
        loadingView?.setOnClickListener { load() }
        MessageTracker.trackMsgCenterShow()
        load()
    }

    private fun load() {
        loadingView?.loading()
        MessageRecordApi.queryLatestMessages(null, object : BeanCallback<MessageCenterBean?>() {
            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                loadingView?.failed()
            }

            override fun onResult(bean: MessageCenterBean?) {
                // A null reply is shown as an empty list, so the empty state appears rather than
                // the failed one.
                show(if (bean == null) emptyList() else modules(bean))
            }
        })
    }

    /**
     * Rows follow the fixed order of modules. For example, a reply holding only news and personal
     * gives two rows, opening MESSAGE_TYPE_NEWS and type 7.
     */
    fun show(rows: List<Pair<MessageCenterItemBean, Int>>) {
        val list = container ?: return
        // Clearing first makes a repeated load replace the rows instead of appending to them.
        list.removeAllViews()
        for ((item, type) in rows) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_message_center_module, list, false)
            row.findViewById<TextView>(R.id.module_name).text = item.name
            row.findViewById<TextView>(R.id.module_content).text = item.content
            row.findViewById<TextView>(R.id.module_time).text = item.publishTime
            // The unread mark shows only when item.unread is true.
            row.findViewById<View>(R.id.module_unread).visibility = if (item.unread) View.VISIBLE else View.GONE
            // Each row's listener keeps its own type, which MessageListActivity.start receives on
            // a tap.
            row.setOnClickListener { MessageListActivity.start(this, type) }
            list.addView(row)
        }
        // With no rows, the loading view shows the data_empty text; otherwise it is hidden so that
        // the rows can be seen.
        if (rows.isEmpty()) loadingView?.empty(getString(R.string.data_empty)) else loadingView?.visibility = View.GONE
    }
}
