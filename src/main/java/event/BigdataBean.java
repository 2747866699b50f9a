package event;

/**
 * Posted on EventBus when the account's order and asset data change; the bracket entrust page
 * refreshes its order info on it.
 */
public class BigdataBean {
}
