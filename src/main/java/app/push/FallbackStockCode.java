/*
 * Each override checks its own source independently: the title depends only on stockBean, the
 * flags only on fallback. So a null stockBean with a non-null fallback yields the superclass title
 * but the fallback's availability and header state.
 */
package app.push;

import com.dordevo.push.bean.StockCodeBean;

import app.model5.ProtoItem;

/***
 * 包装 StockCodeBean 的列表项
 * 标题取自 stockBean，其他属性委托给 fallback
 * 对应对象为 null 时使用父类的默认值
 */
public class FallbackStockCode extends ProtoItem {

    private final StockCodeBean stockBean;
    private final ProtoItem fallback;

    public FallbackStockCode(StockCodeBean stockBean, ProtoItem fallback){
        this.stockBean = stockBean;
        this.fallback = fallback;
    }

    @Override
    public boolean isAvailable() {
        if(fallback != null){
            return fallback.isAvailable();
        }
        return super.isAvailable();
    }

    @Override
    public String getTitle() {
        if(stockBean != null){
            return stockBean.getSecurityCode();
        }
        return super.getTitle();
    }

    @Override
    public boolean isHeader() {
        if(fallback != null){
            return fallback.isHeader();
        }
        return super.isHeader();
    }
}
