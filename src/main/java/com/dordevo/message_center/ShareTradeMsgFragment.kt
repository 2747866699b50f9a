/*
 * Shows a paged list of share-trade messages. It uses the same cursor flow as the other message
 * lists: loadMessages fetches the messages after lastMsgId, a refresh clears the cursor, and
 * load-more continues from it. The messageType read from the arguments in initViews chooses both
 * the type sent with the query and which empty-state text appears. Tapping a row hands its
 * redirect to ProviderHub.
 */
package com.dordevo.message_center

import adapter.ItemViewHolder
import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.message_center.bean.MessageListtBean.MessagecontentData
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.base.RecyclerFragment
import net.valnelor.JsonResponseCallback
import base.presenter.Presenter
import router.ProviderHub

@Instrumented
class ShareTradeMsgFragment : RecyclerFragment<MessagecontentData, Presenter<IView>>() {

    companion object

    /**
     * Paging cursor: empty means the first page; otherwise it holds the msgId of the last item
     * received.
     */
    private var lastMsgId = ""
    /**
     * Defaults to 15 until initViews reads it from the arguments, and it is sent as the message
     * type on every query.
     */
    private var messageType = 15

    private fun loadMessages(){
        MessageRecordApi.queryMessagesWithVersion(lastMsgId,pageSize,messageType, "3", null,object : JsonResponseCallback<MessageListtBean>(){
            override fun logError(errorCode: String?, msg: String?, e: Exception?) {
                super.logError(errorCode, msg, e)
                showError()
            }

            override fun onResult(beans: MessageListtBean?) {
                // Late responses are ignored once the fragment is no longer live.
                if(!isLive) return
                if( beans?.data == null || beans.data.isEmpty()){
                    // With 15, the notice empty text is shown; any other type shows the dynamic
                    // empty text.
                    showEmptyMessage(when(messageType){
                        15 -> ResourceUtils.getStringById(R.string.message_share_trade_notice_nothing)
                        else -> ResourceUtils.getStringById(R.string.message_share_trade_dynamic_nothing)
                    }) //显示空状态
                }else{
                    onDataLoaded(beans.data)
                    if(beans.data.size > 0){
                        lastMsgId = beans.data[beans.data.size -1].msgId
                    }
                }
            }
        })
    }

    override fun getItemLayoutRes(): Int = R.layout.fragment_firm_share_list

    override fun getLoadMode(): Int = 3

    override fun getPagingType(): Int = 18

    override fun convertItem(helper: ItemViewHolder, item: MessagecontentData) {
        //发布时间
        helper.setText3(R.id.firmDate,item.publishTime)
        //标题
        helper.setText3(R.id.firmTitle,item.title)
        //内容
        helper.setText3(R.id.firmContent,item.content)
        //点击跳转链接
        helper.getItemView().setOnClickListener {
            // The tap always passes the item's redirect type and value to dispatchRedirect, with
            // no url check.
            ProviderHub.dispatchRedirect(activity,item.redirectType,item.redirectValue)
        }

    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // With no arguments this yields 15. If arguments exist without the key, Bundle.getInt
        // returns 0, which selects the dynamic empty text.
        messageType = arguments?.getInt("share_trade_message_type") ?: 15

    }

    override fun onLoadMore() {
        super.onLoadMore()
        //加载下一页
        loadMessages()
    }

    override fun onRefresh() {
        resetPaging()
        // Clearing the cursor after resetPaging makes the following load fetch the first page.
        lastMsgId = ""
        loadMessages()
    }

}
