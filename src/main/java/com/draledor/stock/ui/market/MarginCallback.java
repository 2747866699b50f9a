/*
 * Applies margin-financing data to the fragment's feature icon list, which buildIcons fills first.
 * It adds or refills the margin icon (type 1). It fills the short-selling icon (type 2) for US
 * stocks, and for Hong Kong stocks when the whitelist check passes. It then shows the icon row
 * only when the list is non-empty.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.MarginBean;
import com.draledor.stock.bean.quotation.StockIconBean;

import app.api2.WhiteListManager;

class MarginCallback extends BaseFragment.ValueObserver<MarginBean> {
    final SingleDetailFragment owner;

    MarginCallback(SingleDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }
    @Override
    public void onResult(@NonNull MarginBean data) {
        // Marking the data loaded stops buildIcons from requesting margin data again on later
        // quote updates; the flag is set even when the response carries no ratio.
        SingleDetailFragment.setMarginLoaded(owner, true);
        StockIconBean iconBean;
        if (!TextUtils.isEmpty(data.getMarginRatio())) {
            owner.marginSupported = true;
            iconBean = StockIconBean.getIconBean(owner.icons, 1);
            // The margin icon is created only when buildIcons did not already add one; an existing
            // icon is just refilled below.
            if (iconBean == null) {
                iconBean = StockIconBean.getInstance(1);
                ImageView view = owner.createIcon(iconBean);
                // The new icon goes right after a leading type 0 icon, and first otherwise; the
                // view and the list entry are inserted at the same index so their positions stay
                // aligned.
                int index = 0;
                if(!owner.icons.isEmpty() && owner.icons.get(0).type== 0){
                    index = 1;
                }

                owner.iconContainer.addView(view, index);
                owner.icons.add(index, iconBean);
            }
            iconBean.description = owner.getString(R.string.buy_support);
            iconBean.descriptionDetail = owner.getString(R.string.buy_ratio, data.getMarginRatio());
            iconBean.forward = true;
            iconBean.forwardTitle = ResourceUtils.getStringById(R.string.margin_tittle);
        }
        if (StockCodeUtils.isUsMarket(owner.dataType)) {
            // For US stocks the short-selling icon is only updated, never created, so nothing
            // changes unless buildIcons already added type 2.
            if (!TextUtils.isEmpty(data.getInterestRate())) {
                iconBean = StockIconBean.getIconBean(owner.icons, 2);
                if (iconBean != null) {
                    iconBean.description = owner.getString(R.string.sell_support);
                    iconBean.descriptionDetail = owner.getString(R.string.sell_ratio, data.getInterestRate());
                    iconBean.forward = true;
                    iconBean.forwardTitle = ResourceUtils.getStringById(R.string.margin_tittle);
                }
            }

        }
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_42)) {
            if (StockCodeUtils.isHkMarket(owner.dataType)) {
                iconBean = StockIconBean.getIconBean(owner.icons, 2);
                if (iconBean != null) {
                    iconBean.description = owner.getString(R.string.sell_support);
                    // The last available quantity is formatted to two decimals, with "0" passed as
                    // the fallback argument.
                    String shortPool = NumberFormatter.formatWithFlags(data.getLastAvailableQty(), 2, false, false, "0");
                    // With an interest rate, the detail shows both the rate and the pool; without
                    // one, it shows a remaining pool of "0" rather than the formatted quantity.
                    if (!TextUtils.isEmpty(data.getInterestRate())) {
                        iconBean.descriptionDetail = owner.getString(R.string.qt_short_rate_short_pool, data.getInterestRate(), shortPool);
                    } else {
                        iconBean.descriptionDetail = owner.getString(R.string.qt_short_pool_remaining, "0");
                    }
                    iconBean.forward = true;
                    iconBean.forwardTitle = ResourceUtils.getStringById(R.string.margin_tittle);
                }
            }
        }
        owner.iconContainer.setVisibility(owner.icons.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
