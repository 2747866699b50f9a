/*
 * Copies the fields of either of two protobuf notify messages into one flat object of strings, so
 * both kinds of deliver notification can be handled as the same type. The two message constructors
 * map the same fields one by one, except that the second sets exchangeType to the fixed value "F"
 * and recordNo to an empty string instead of reading them from its message. Only exchangeType and
 * stockCode have getters; the other eighteen fields are written here and never read inside this
 * class.
 */
package app.bus.event;

import com.dordevo.push.protobuf.notify.SpStockDeliverNotifyProto;
import com.dordevo.push.protobuf.notify.StockDeliverNotifyProto;

public final class StockDeliverInfo {
    private String fundAccount;
    private String stockCode;
    private String stockName;
    private String entrustBs;
    private String businessPrice;
    private String businessAmount;
    private String businessDate;
    private String businessTime;
    private String exchangeType;
    private String entrustStatus;
    private String clientId;
    private String entrustNo;
    private String sumBusinessAmount;
    private String sumBusinessBalance;
    private String originalAmount;
    private String originalPrice;
    private String leftAmount;
    private String entrustPrice;
    private String entrustAmount;
    private String recordNo;

    /**
     * Leaves all twenty fields null, unlike the message constructors, which fill every field from
     * protobuf getters.
     */
    public StockDeliverInfo() {

    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Copies all twenty fields straight from the message, including its own exchange type and
     * record number.
     */
    public StockDeliverInfo(StockDeliverNotifyProto.StockDeliverNotify stockDeliverNotify) {
        this.fundAccount = stockDeliverNotify.getFundAccount();
        this.stockCode = stockDeliverNotify.getStockCode();
        this.stockName = stockDeliverNotify.getStockName();
        this.entrustBs = stockDeliverNotify.getEntrustBs();
        this.businessPrice = stockDeliverNotify.getBusinessPrice();
        this.businessAmount = stockDeliverNotify.getBusinessAmount();
        this.businessDate = stockDeliverNotify.getBusinessDate();
        this.businessTime = stockDeliverNotify.getBusinessTime();
        this.exchangeType = stockDeliverNotify.getExchangeType();
        this.entrustStatus = stockDeliverNotify.getEntrustStatus();
        this.clientId = stockDeliverNotify.getClientId();
        this.entrustNo = stockDeliverNotify.getEntrustNo();
        this.sumBusinessAmount = stockDeliverNotify.getSumBusinessAmount();
        this.sumBusinessBalance = stockDeliverNotify.getSumBusinessBalance();
        this.originalAmount = stockDeliverNotify.getOriginalAmount();
        this.originalPrice = stockDeliverNotify.getOriginalPrice();
        this.leftAmount = stockDeliverNotify.getLeftAmount();
        this.entrustPrice = stockDeliverNotify.getEntrustPrice();
        this.entrustAmount = stockDeliverNotify.getEntrustAmount();
        this.recordNo = stockDeliverNotify.getRecordNo();
    }

    public StockDeliverInfo(SpStockDeliverNotifyProto.SpStockDeliverNotify proto) {
        this.fundAccount = proto.getFundAccount();
        this.stockCode = proto.getStockCode();
        this.stockName = proto.getStockName();
        this.entrustBs = proto.getEntrustBs();
        this.businessPrice = proto.getBusinessPrice();
        this.businessAmount = proto.getBusinessAmount();
        this.businessDate = proto.getBusinessDate();
        this.businessTime = proto.getBusinessTime();
        // Fixed for this message kind, so every object built from it reports "F" from
        // getExchangeType whatever the message contains.
        this.exchangeType = "F";
        this.entrustStatus = proto.getEntrustStatus();
        this.clientId = proto.getClientId();
        this.entrustNo = proto.getEntrustNo();
        this.sumBusinessAmount = proto.getSumBusinessAmount();
        this.sumBusinessBalance = proto.getSumBusinessBalance();
        this.originalAmount = proto.getOriginalAmount();
        this.originalPrice = proto.getOriginalPrice();
        this.leftAmount = proto.getLeftAmount();
        this.entrustPrice = proto.getEntrustPrice();
        this.entrustAmount = proto.getEntrustAmount();
        // Empty rather than read from the message, so this field is never null here, unlike after
        // the no-argument constructor.
        this.recordNo = "";
    }
}
