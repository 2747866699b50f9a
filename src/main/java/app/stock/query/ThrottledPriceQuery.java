/*
 * Turns price updates into throttled listener callbacks as text. The first changed price builds an
 * RxJava Observable from priceSource, which emits that price and keeps its emitter; later changes
 * are pushed through that emitter. throttleLast passes on the latest value per window: 500 ms when
 * user-triggered, otherwise the configured interval in seconds. The consumer skips a value equal
 * to the last one delivered. stop completes the emitter and drops every reference, including the
 * listener.
 */
package app.stock.query;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.log.Logger;

public class ThrottledPriceQuery {

    private PriceListener listener;

    private ObservableOnSubscribe<Double> priceSource;
    private Consumer<Double> priceConsumer;

    private Observable observable;
    private ObservableEmitter<Double> emitter;


    private boolean isUserTriggered = true;

    // 时间间隔(单位：s)
    private int queryIntervalSeconds = AppConfigBean.getCommons().getMaxSellBuyQueryInterval();

    /**
     * Throttle window in ms for user-triggered updates; otherwise queryIntervalSeconds * 1000 is
     * used, so 3 s gives 3000 ms.
     */
    private final int throttleMillis = 500;

    /**
     * price is the last value passed to updatePrice, and lastPrice is the last value delivered to
     * the listener. Both start at 0, so a price of 0 is ignored until another value has been seen.
     */
    private double price;
    private double lastPrice;

    public ThrottledPriceQuery(PriceListener listener) {
        this.listener = listener;
        initListeners();
    }

    private void initListeners() {
        priceConsumer = new Consumer<Double>() {
            @Override
            public void accept(Double p) throws Exception {
                // p is unboxed for the comparison, so equal values are skipped even when they
                // arrive as different Double objects.
                if(lastPrice!=p) {
                    lastPrice = p;
                    Logger.info("queryMarginBuyAmount111", "accept: " + p);
                    if (listener != null) {
                        listener.onAmountChanged(TextFormatUtils.toStringOrEmpty(p));
                    }
                }
            }
        };
        priceSource = new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                // Emits the current price on subscription and keeps the emitter, so updatePrice
                // can push later values into the same stream.
                emitter.onNext(price);
                ThrottledPriceQuery.this.emitter = emitter;
            }
        };
    }

    /**
     * After this, updatePrice cannot start a new stream, because startObservable does nothing
     * while priceSource is null.
     */
    private void release(){
        if(emitter != null){
            emitter.onComplete();
            emitter = null;
        }
        if(observable != null){
            observable = null;
        }
        if(priceConsumer != null){
            priceConsumer = null;
        }
        if(priceSource != null){
            priceSource = null;
        }
    }

    private void startObservable(boolean isUserTriggered){
        observable = null;
        try {
            if (priceSource != null) {
                // Observable.create runs priceSource when subscribe is called below, which stores
                // the emitter before this method returns; errors are logged and leave observable
                // as built or null.
                observable = Observable.create(priceSource)
                        .throttleLast((isUserTriggered ? this.throttleMillis : queryIntervalSeconds * 1000), TimeUnit.MILLISECONDS);
                observable.subscribe(priceConsumer);
            }
        }catch (Exception e){
            Logger.error("QueryMaxSellBuyUtil","setObservable: "+e.getMessage());
        }
    }
    public void stop(){
        release();
        if(listener != null) {
            listener = null;
        }
    }

    public void updatePrice(double price){
        if(this.price != price) {
            Logger.debug("queryMarginBuyAmount111", "updatePrice: " + price+"--------isUserTriggered:"+isUserTriggered);

            this.price = price;
            // 第一次
            if (observable == null) {
                startObservable(isUserTriggered);
            } else {
                // Relies on the emitter stored during the first subscription; updatePrice ignores
                // a price equal to the previous one.
                emitter.onNext(price);
            }
        }
    }

    public interface PriceListener{
        void onAmountChanged(String amount);
    }
}
