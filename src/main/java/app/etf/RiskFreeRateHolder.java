/*
 * Lazily created singleton that holds the latest quote beans and reports the risk-free rate from
 * whichever is set.
 */
package app.etf;

import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean;
import com.draledor.stock.bean.market.HqBasicBean;

/**
 * 无风险收益率获取
 */
public class RiskFreeRateHolder {

    private static RiskFreeRateHolder instance;
    private HqBasicBean hqBasic;
    private StockBasicQuoteBean  quoteBean;

    /**
     * Created on the first call and reused afterwards.
     */
    public static RiskFreeRateHolder getInstance() {
        if (instance == null) {
            instance = new RiskFreeRateHolder();
        }
        return instance;
    }


    //获取无风险收益率
    public String getRiskFreeRate() {
        // The quote bean wins over hqBasic; with neither set the result is null, as after clear.
        if(quoteBean != null){
            return quoteBean.getRiskFreeRate();
        } else if(hqBasic!=null){
            return hqBasic.risk_free_rate;
        }
        return null;
    }

    public void clear() {
       hqBasic =null;
       quoteBean = null;
    }

    public void setQuoteBean(StockBasicQuoteBean quoteBean) {
        this.quoteBean = quoteBean;
    }

    public void setHqBasic(HqBasicBean hqBasic) {
        this.hqBasic = hqBasic;
    }
}
