/*
 * Searches the local stock table by keyword within a fixed set of market types and filters, and
 * when a result is picked, finds its CUSIP in a remote unique-code list and returns the stock to
 * the calling activity. search reads marketTypes, which onViewCreated fills. performClick sends a
 * request on each tap; its callback matches entries on data type and code, picks a display name by
 * the selected language, and packs an ArkStockBaseInfo into the activity result before finishing.
 * If there is no match or the CUSIP is empty, it shows a toast and the screen stays open.
 */
package com.dordevo.ark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.UniqueCodeBean;
import com.dordevo.ark.net.APIKt;
import com.draledor.base.view.IView;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.BaseSearchFragment;
import base.presenter.Presenter;
import callback.BaseBeanObserver;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class ArkSearchFragment extends BaseSearchFragment<Presenter<IView>> {
    /**
     * Market type codes handed to StockDao.searchByTypes; the list is empty until onViewCreated
     * adds to it.
     */
    private final ArrayList<Integer> marketTypes = new ArrayList<>();

    @Override
    protected boolean shouldFocusOnStart() {
        return true;
    }

    @NonNull
    @Override
    protected String getSearchHistoryKey() {
        // Constant key handed to the base search fragment for its search history.
        return "QT_ARK_SEARCH_HISTORY";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The four codes are passed unchanged to the DAO in this insertion order.
        marketTypes.add(10000);
        marketTypes.add(30000);
        marketTypes.add(20000);
        marketTypes.add(20009);
    }

    @Override
    protected void performClick(@NonNull final StockBean stock) {
        APIKt.transEXtUrlApi().queryuniqueCode().subscribe(new BaseBeanObserver<UniqueCodeBean>() {
            @Override
            public void onResult(@NonNull UniqueCodeBean response) {
                String cusip = "";
                // requireNonNull throws a NullPointerException inside the callback if the response
                // carries no data list.
                for (UniqueCodeBean.Content content : Objects.requireNonNull(response.getDataList())) {
                    String dataType = content.getDataType();
                    // The server sends the type as text, so the stock's numeric type is turned
                    // into its decimal string first, for example 10000 becomes "10000".
                    boolean typeSame = TextUtils.equals(dataType, stock.getDataType() + "");

                    String stockCode = content.getStockCode();
                    boolean codeSame = TextUtils.equals(stockCode, stock.getWindCode());

                    // The first entry matching both type and code wins; later duplicates are
                    // ignored.
                    if (typeSame && codeSame) {
                        cusip = content.getCusip();
                        break;
                    }
                }

                // TextUtils.isEmpty covers both null and "", so this catches a missing match and a
                // matched entry with no CUSIP alike.
                if (TextUtils.isEmpty(cusip)) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_ark_search));
                    return;
                }

                // The traditional name is the default; only English or simplified Chinese replace
                // it.
                String stockName = stock.getStockFtName();
                if (LanguageUtils.isEnglishSelected()) {
                    stockName = stock.getStockEnName();
                } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                    stockName = stock.getStockCnName();
                }

                ArkStockBaseInfo base = new ArkStockBaseInfo();
                base.stockCode = stock.getWindCode();
                base.stockName = stockName;
                base.dataType = stock.getDataType();
                base.cusip = cusip;

                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_base_info", base);

                Intent intent = new Intent();
                // The same key names both the parcelable inside the bundle and the bundle inside
                // the intent, so the receiver must unwrap it twice.
                intent.putExtra("stock_base_info", bundle);

                // Result code 1 is what the caller sees; the activity closes right after.
                activity.setResult(1, intent);
                activity.finish();
            }

            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
            }
        });
    }

    @NonNull
    @Override
    protected List<StockBean> search(String keyword) {
        // Area and plate filters, together with the two exchange codes, are passed as they stand.
        String areas = "P";
        String plates = "K";
        return StockDao.searchByTypes(keyword, marketTypes, areas, plates, "SZSE", "SSE");
    }
}
