/*
 * Records trade-page clicks on the quote, cancel and modify actions. Each action emits a generic
 * operate-clicks event and, in most cases, a securities-account traffic-slot event as well. Calls
 * with a null or blank stock type are dropped before anything is logged. The originating module is
 * passed through unchanged, even when it is null.
 */
package app.tracking.account

import android.text.TextUtils
import app.model6.StringEntry
import com.draledor.stock.tool.EventTracker2

object AccountOrderTracker {

    /**
     * 点击行情
     * **/
    fun trackPositionClick(stockTypeCNName: String?, growFrom:String?){

        if(stockTypeCNName.isNullOrBlank()) return
        // The position name is fixed to "行情" here, and growFrom is sent as given.
        EventTracker2.logWithSpans("securitiesAccClick", "证券账户页流量位点击", StringEntry("type", stockTypeCNName), StringEntry("module_var", growFrom), StringEntry("positionName_var", "行情"))

        // Each array pairs a property key with its value for logEventArgs.
        val stockType = arrayOf("type", stockTypeCNName)
        val from = arrayOf("from", growFrom)

        // Once the type check passes, this event always fires, with para naming the action that
        // was clicked.
        EventTracker2.logEventArgs("ConditionalOrder_OperateClicks", "交易-各tab内容点击量"
            , arrayOf("para", "行情")
            , stockType
            , from
        )

    }

    /**
     * 点击撤单
     * **/
    fun trackCancelClick(stockTypeCNName: String?, growFrom:String?){
        if(stockTypeCNName.isNullOrBlank()) return
        // 仅委托查询位统计流量位点击

        if(TextUtils.equals(growFrom,"委托查询位")){
            // Runs only when growFrom equals "委托查询位" exactly, so a null or any other module skips
            // the traffic-slot event but still logs the operate-clicks event.
            EventTracker2.logWithSpans("securitiesAccClick", "证券账户页流量位点击", StringEntry("type", stockTypeCNName), StringEntry("module_var", growFrom), StringEntry("positionName_var", "撤单"))
        }

        val stockType = arrayOf("type", stockTypeCNName)
        val from = arrayOf("from", growFrom)

        EventTracker2.logEventArgs("ConditionalOrder_OperateClicks", "交易-各tab内容点击量"
            , arrayOf("para", "撤单")
            , stockType
            , from
        )

    }


    /**
     * 点击改单
     * **/
    fun trackModifyClick(stockTypeCNName: String?, growFrom:String?){
        if(stockTypeCNName.isNullOrBlank()) return

        // Unlike cancel, modify logs the traffic-slot event for every module.
        EventTracker2.logWithSpans("securitiesAccClick", "证券账户页流量位点击", StringEntry("type", stockTypeCNName), StringEntry("module_var", growFrom), StringEntry("positionName_var", "改单"))

        val stockType = arrayOf("type", stockTypeCNName)
        val from = arrayOf("from", growFrom)

        EventTracker2.logEventArgs("ConditionalOrder_OperateClicks", "交易-各tab内容点击量"
            , arrayOf("para", "改单")
            , stockType
            , from
        )

    }
}
