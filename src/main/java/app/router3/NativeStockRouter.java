/*
 * Handles named native routes for a bridge handler, turning each known name into a screen launch
 * from the host. The market and block list routes call a launcher with fixed arguments.
 * STOCK_DETAIL reads name, code, dataType and an optional content source from the JSON params; a
 * US option opens at once, while any other stock is looked up by code on a new thread before
 * openStock launches the quotes detail with the resolved type and content path.
 */
package app.router3;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.marketfragment.blocklist.BlockListFragment;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListHelper;
import com.draledor.stock.ui.market.quotesmarketListmvp.marketlist.MarketListActivity;

import router.ProviderHub;

import bridge.BridgeHandler;

public final class NativeStockRouter extends BridgeHandler {

    public NativeStockRouter(Fragment fragment) {
        super(fragment);
    }

    /**
     * A stored StockBean overrides dataType. If none is found, dataType keeps the value already set
     * from the route, or its default when the route gave none.
     */
    private void openStock(StockBaseInfo stockInfo, String contentPath, Bundle bundle, StockBean storedStock) {
        if (storedStock != null) {
            stockInfo.dataType = (storedStock.getDataType());
        }

        // A blank path from the route falls back to the "news" content.
        if (StringUtils2.isBlank(contentPath))
            PageContentBundles.putContent(bundle, "news");
        else
            PageContentBundles.putContent(bundle, contentPath);

        ProviderHub.openQuotesDetail(host, stockInfo, bundle);
    }

    /**
     * 要求返回true，如果处理了这个路由，否则返回false
     */
    @Override
    protected boolean startNative(@NonNull String navigateName, @NonNull com.alibaba.fastjson.JSONObject params) {
        switch (navigateName) {
            case "QUOTATION_MARKET_HK_ETF":
                // The HK and US variants of a route differ only in the numeric argument, 10000 for
                // HK names and 20000 for US names.
                MarketListHelper.startListActivity(this.host, MarketListActivity.class, 10000, 10, "DESC");
                break;

            case "QUOTATION_MARKET_US_GROUPS_CONCEPT_CN":
                MarketListHelper.startListActivity(this.host, MarketListActivity.class, 20000, 11, "DESC");
                break;

            case "QUOTATION_MARKET_HK_GROUPS_CONCEPT":
                // Concept and industry routes differ only in the first argument, 2 for concept and
                // 1 for industry.
                BlockListFragment.start(this.host, 2, 10000);
                break;

            case "QUOTATION_MARKET_HK_GROUPS_INDUSTRY":
                BlockListFragment.start(this.host, 1, 10000);
                break;

            case "QUOTATION_MARKET_US_GROUPS_INDUSTRY":
                BlockListFragment.start(this.host, 1, 20000);
                break;

            case "STOCK_DETAIL":
                final StockBaseInfo stockInfo = new StockBaseInfo();
                // Name is set before the option check so both branches can copy it.
                stockInfo.stockName = params.getString("name");
                final String code = params.getString("code");
                final String dataType = params.getString("dataType");
                final JSONObject source = params.getJSONObject("source");

                // Stays empty unless source exists, has type CMS_CONTENT and holds a
                // Path_Chain_Record object, whose value string is then taken.
                String contentPath = "";
                if (source != null) {
                    if ("CMS_CONTENT".equals(source.getString("type"))) {
                        final JSONObject pathChain = source.getJSONObject("Path_Chain_Record");
                        if (pathChain != null) {
                            contentPath = pathChain.getString("value");
                        }
                    }
                }

                // US options skip the stock lookup and content path entirely and return at once
                // through ProviderHub.openStock.
                if (MarketTypeChecker.INSTANCE.isUsOption(dataType)) {
                    StockBaseInfo optionInfo = new StockBaseInfo();
                    optionInfo.dataType = StringUtils2.parseIntOrZero(dataType);
                    optionInfo.stockCode = code;
                    optionInfo.stockName = stockInfo.stockName;
                    ProviderHub.openStock(host, optionInfo);
                    return true;
                }

                stockInfo.stockCode = code;
                // Only a non-blank dataType from the route is applied here; a stored stock found
                // later still takes precedence.
                if (!StringUtils2.isBlank(dataType)) {
                    stockInfo.dataType = StringUtils2.parseIntOrZero(dataType);
                }

                Bundle bundle = new Bundle();
                // Effectively final copy, since contentPath is reassigned above and a lambda can only
                // capture final values.
                final String finalContentPath = contentPath;
                // The database lookup by code runs on a new thread, and its result goes to
                // openStock, which tolerates a null stock.
                RxUtils.runOnNewThread(
                        () -> StockDao.findByCode(code),
                        stock -> openStock(stockInfo, finalContentPath, bundle, stock)
                );
                // Reached before the lookup finishes, so the route counts as handled even though
                // the page opens later.
                break;
            case "ARK_MAIN":
                ProviderHub.openArkPage(host);
                break;

            default:
                // Unknown names return false without launching anything.
                return false;
        }
        return true;
    }
}
