/*
 * Shows a paged list of official messages. Each page is fetched from MessageRecordApi, using the
 * msgId of the last loaded message as a cursor. onRefresh resets paging and clears the cursor
 * before loading, while onLoadMore continues from the current cursor. The response callback either
 * passes the items to onDataLoaded and advances the cursor, or switches the list to its empty or
 * error state. Each row shows a date, title, content and image, and a tap opens the item's url or
 * falls back to its redirect.
 */
package com.dordevo.message_center

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.track.message.MessageTracker
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.message_center.bean.MessageListtBean.MessagecontentData
import com.dordevo.widget.manager.FontManager
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.base.RecyclerFragment
import net.valnelor.JsonResponseCallback
import router.ProviderHub

@Instrumented
class OfficialMessageFragment<P : Presenter<*>>: RecyclerFragment<MessagecontentData, P>() {

    companion object

    /**
     * Paging cursor: empty asks for the first page, and after each non-empty page it holds that
     * page's last msgId. For example, a page ending in "m40" makes the next load-more ask for
     * messages after "m40".
     */
    private var lastMsgId = ""

    /**
     * A refresh asks for the first page; a load-more asks for the page after lastMsgId.
     */
    private fun loadMessages(){
        MessageRecordApi.queryMessagesWithVersion(lastMsgId,pageSize, 11, "2", null,object : JsonResponseCallback<MessageListtBean>(){
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                super.logError(errorCode, msg, e)
                showError()
            }

            override fun onResult(beans: MessageListtBean?) {
                // Responses that arrive once the fragment is no longer live are dropped, so no
                // view is touched after teardown.
                if(!isLive) return
                // A null body, a null list and an empty list all show the empty state and leave
                // the cursor unchanged.
                if( beans?.data == null || beans.data.isEmpty()){
                    showEmpty3() //显示空状态
                }else{
                    onDataLoaded(beans.data)
                    // The cursor moves only after the page has been handed to the list, so a
                    // failed or empty load keeps the previous position.
                    lastMsgId = beans.data[beans.data.size - 1].msgId
                }
            }
        })
    }

    override fun getItemLayoutRes(): Int = R.layout.item_official_message

    override fun getLoadMode(): Int = 3

    override fun getPagingType(): Int = 18

    override fun convertItem(helper: ItemViewHolder, item: MessagecontentData) {
        //发布时间
        helper.setText3(R.id.official_date,item.publishTime)
        //标题
        helper.setText3(R.id.official_title,item.title)
        //内容
        helper.setText3(R.id.official_content,item.content)
        //标题图
        val titleImg = helper.retrieveView(R.id.official_img) as ImageView
        val img_default = R.drawable.me_official_message_default
        ImageLoaderHolder.getLoader().loadImage(activity,titleImg,item.titleImg,img_default,img_default)
        //点击跳转链接 有url优先用url
        helper.getItemView().setOnClickListener {
            // Every tap is tracked first, whether or not any navigation follows.
            MessageTracker.trackInAppMsgClick(item.msgId,"示例小助手")
            // If url is null or empty and redirectValue is null, the tap is tracked but nothing
            // opens.
            if(!item.url.isNullOrEmpty()){
                ProviderHub.openLiveUrl(getActivity(),item.url)
            }else if(item.redirectValue != null){
                ProviderHub.dispatchRedirect(activity,item.redirectType,item.redirectValue)
            }
        }

    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // When arguments exist but lack the key, getString yields null, so the title bar may
        // receive null rather than this empty default.
        var title: String? = ""
        if(arguments != null) {
            title = arguments?.getString("official_message_title")
        }
        hsTitleBar?.setTitleText(title)

    }

    override fun onLoadMore() {
        super.onLoadMore()
        //加载下一页
        loadMessages()
    }

    override fun onRefresh() {
        resetPaging()
        // The cursor must be cleared before loading so that a refresh fetches the first page
        // instead of the one after the last item shown.
        lastMsgId = ""
        loadMessages()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {

        // Fonts are adjusted before the base class parses the arguments and returns its result.
        FontManager.changeAllQuoteFragment(this)

        return super.parseArgs(context, args)
    }
}
