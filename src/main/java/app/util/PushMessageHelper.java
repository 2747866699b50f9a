/*
 * Converts between wire-level values and the push protobuf types. An integer message code becomes
 * a notification type enum, and a string map becomes a list of extension-attribute messages. A
 * separate check reports whether the device has a connected active network. The three static
 * methods share no state and can be called in any order.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.request.SocketExtAttrRequestProto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushMessageHelper {

    /**
     * Codes not listed, for example 0x05 or 0x1f, fall out of the switch and yield null, so
     * callers must handle a null result.
     */
    public static NotifyMsgTypeProto.NotifyMsgType toNotifyMsgType(int msgType){

        switch (msgType) {
            case 0x04: // 行情 - 股票 推送
                return NotifyMsgTypeProto.NotifyMsgType.StareNotifyMsgType;
            case 0x0b: // 行情 - 股票 快照
                return NotifyMsgTypeProto.NotifyMsgType.StatisticsMsgType;
            case 0x0e: // 行情 - 股票 逐笔成交
                return NotifyMsgTypeProto.NotifyMsgType.TradeTickerMsgType;
            case 0x0f: // 行情 - 股票 买卖档
                return NotifyMsgTypeProto.NotifyMsgType.OrderBookerMsgType;
            case 0x10: // 行情 - 股票 经纪商队列
                return NotifyMsgTypeProto.NotifyMsgType.BrokerQueueMsgType;
            case 0x11: // 行情 - 股票 买卖档全量
                return NotifyMsgTypeProto.NotifyMsgType.OrderBookerFullMsgType;
            case 0x16: // 行情 - 股票 买卖档一档行情
                return NotifyMsgTypeProto.NotifyMsgType.OrderBookerOneMsgType;
            case 0x18: // 行情 - 股票 买卖档全量 (Bf/Af)
                return NotifyMsgTypeProto.NotifyMsgType.OrderBookerFullBfAfMsgType;
            case 0x19: // 行情 - 股票 逐笔成交 (Bf)
                return NotifyMsgTypeProto.NotifyMsgType.TradeTickerBfMsgType;
            case 0x1a: // 行情 - 股票 逐笔成交 (Af)
                return NotifyMsgTypeProto.NotifyMsgType.TradeTickerAfMsgType;

            case 0x23: // 行情 - 股票 夜盘 统计
                return NotifyMsgTypeProto.NotifyMsgType.StatisticsOvernightMsgType;
            case 0x24: // 行情 - 股票 夜盘 买卖档
                return NotifyMsgTypeProto.NotifyMsgType.OrderBookerOvernightMsgType;
            case 0x25: // 行情 - 股票 夜盘 逐笔成交
                return NotifyMsgTypeProto.NotifyMsgType.TradeTickerOvernightMsgType;

            // The four codes 0x1b through 0x1e all fall through to the same depth type, so the
            // returned enum alone cannot tell which of them arrived.
            case 0x1b:
            case 0x1c:
            case 0x1d:
            case 0x1e: // 行情 - 股票 深度买卖档全量
                return NotifyMsgTypeProto.NotifyMsgType.OrderDepthBookerFullMsgType;
        }

        return null;
    }

    public static boolean isNetworkConnected(Context context, String msg) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false both when the connectivity service is unavailable and when there is no
        // active network; otherwise the active network's connected state decides.
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static Iterable<SocketExtAttrRequestProto.SocketExtAttr> toSocketExtAttrs(@NonNull Map<String, String> mapAttrs) {
        List<SocketExtAttrRequestProto.SocketExtAttr> list = new ArrayList<>();
        // Each map entry becomes one built message, in the map's own iteration order; an empty map
        // yields an empty list.
        for (Map.Entry<String, String> item : mapAttrs.entrySet()) {
            list.add(SocketExtAttrRequestProto.SocketExtAttr.newBuilder().setKey(item.getKey()).setValue(item.getValue()).build());
        }
        return list;
    }
}
