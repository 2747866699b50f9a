/*
 * Receives internal push notification wrappers through EventBus subscriber methods and re-posts
 * their contents on the default EventBus as events for outside subscribers. One shared instance
 * exists, and its handlers keep no state. Besides re-posting, one handler also refreshes trade
 * sessions, and another restarts service polling.
 */
package push.event;

import com.hs.kmp.biz.quote.util.TradeSessionUtil;
import com.dordevo.net.service.ServiceAutoUtil;
import com.dordevo.push.protobuf.notify.BizNotifyProto;
import com.dordevo.push.protobuf.notify.SpStockDeliverNotifyProto;
import com.dordevo.push.protobuf.notify.StockDeliverNotifyProto;
import com.dordevo.push.protobuf.notify.StockRiskRemindNotifyProto;
import com.dordevo.push.protobuf.notify.ToQueryBasicNotifyProto;
import com.draledor.stock.bus.BizNotifyBus;
import com.draledor.stock.bus.trade.BusRiskRemind;

import dispatch.SpStockDeliverWrapper;

import app.push.notify.BizNotifyData;
import app.push.notify.SocketServerIpChangedData;
import app.push.notify.StockDeliverNotifyData;
import app.push.notify.StockRiskRemindNotifyData;
import app.push.notify.ToQueryBasicNotifyData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

import app.bus.event.StockDeliverInfo;

import app.view.BasicDataEvent;

/**
 * 推送总线订阅 推送原对象 -> 内部使用的通知 -> 总线通知外部订阅方使用
 */
public final class PushBusSubscriber {
    private static final PushBusSubscriber instance = new PushBusSubscriber();

    private PushBusSubscriber() {
    }

    public static PushBusSubscriber getInstance() {
        return instance;
    }

    /**
     * Runs on the posting thread; a wrapper with no message posts nothing.
     */
    @Subscribe
    public void onBizNotify(BizNotifyData msg) {
        BizNotifyProto.BizNotify notify = msg.getMessage();
        if (notify != null) {
            BizNotifyBus event = new BizNotifyBus(notify);
            EventBus.getDefault().post(event);
        }
    }

    // 清盘通知入口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicNotify(ToQueryBasicNotifyData msg) {
        // The annotation forces this onto the main thread. It posts the data as a BasicDataEvent
        // first and then has TradeSessionUtil refresh sessions.
        ToQueryBasicNotifyProto.ToQueryBasicNotify notify = msg.getMessage();
        if (notify != null) {
            Logger.debug("ClearingNotice", "[清盘通知][入口] PushBusSubscriber.onQueryBasicNotify | type=" + notify.getData());
            EventBus.getDefault().post(new BasicDataEvent(notify.getData()));
            TradeSessionUtil.instance.refreshSessions();
        }
    }

    /**
     * The payload is not read; any IP-change notice just restarts polling through ServiceAutoUtil.
     */
    @Subscribe
    public void onSocketServerIpChangedNotify(SocketServerIpChangedData msg){
        ServiceAutoUtil.instance.startPolling();
    }

    /**
     * Both deliver variants post the same StockDeliverInfo event type, and neither checks for a
     * null message.
     */
    @Subscribe
    public void onSpStockDeliverNotify(SpStockDeliverWrapper msg) {
        SpStockDeliverNotifyProto.SpStockDeliverNotify notify = msg.getMessage();
        StockDeliverInfo spStockDeliverInfo = new StockDeliverInfo(notify);
        EventBus.getDefault().post(spStockDeliverInfo);
    }

    @Subscribe
    public void onStockDeliverNotify(StockDeliverNotifyData msg) {
        StockDeliverNotifyProto.StockDeliverNotify notify = msg.getMessage();
        StockDeliverInfo spStockDeliverInfo = new StockDeliverInfo(notify);
        EventBus.getDefault().post(spStockDeliverInfo);
    }

    @Subscribe
    public void onStockRiskRemindNotify(StockRiskRemindNotifyData msg) {
        // Both the message and the item list must be present; otherwise nothing is posted.
        if (msg.getMessage() == null || msg.getItems() == null) {
            return;
        }
        // Each item whose risk remind type equals "1" becomes its own BusRiskRemind event, so two
        // matching items post two events. Items of any other type are dropped.
        for (StockRiskRemindNotifyProto.StockRiskRemindNotify notify : msg.getItems()) {
            if (notify.getRiskRemindType().equals("1")) {//1 风险提醒
                BusRiskRemind busRiskRemind = new BusRiskRemind(notify);
                EventBus.getDefault().post(busRiskRemind);
            }
        }
    }
}
