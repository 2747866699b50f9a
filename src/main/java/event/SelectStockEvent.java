package event;

/**
 * Posted on EventBus when a stock is picked from a positions list outside the account page (the
 * futures positions row): its code, name and data type.
 */
public class SelectStockEvent {
    public final String windCode;
    public final String stockName;
    public final int dataType;

    public SelectStockEvent(String windCode, String stockName, int dataType) {
        this.windCode = windCode;
        this.stockName = stockName;
        this.dataType = dataType;
    }
}
