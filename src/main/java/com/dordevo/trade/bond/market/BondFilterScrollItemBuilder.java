/*
 * Defines the columns of the bond market quote list for the shared scroll-list builder: an ordered
 * key-to-title map, the keys that cannot be sorted, widths for the date columns, and a text size
 * scaled up with the quote font setting. The bond rating column appears only after the whitelist
 * check in the constructor sets showBondRating, and getAllItems reads that flag each time it is
 * called.
 */
package com.dordevo.trade.bond.market;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api2.WhiteListManager;

import org.jetbrains.annotations.NotNull;

public class BondFilterScrollItemBuilder extends ScrollItemBuilder {

    private boolean showBondRating = false;

    public BondFilterScrollItemBuilder() {
        // The flag starts false, so the rating column is absent until this check answers true.
        WhiteListManager.checkBiz61(show -> {
            setShowBondRating(show);
        });
    }

    private void setShowBondRating(boolean showBondRating) {
        this.showBondRating = showBondRating;
    }

    @Override
    protected int getTextSize() {
        float size = FontManager.Companion.getScaleFromSp(FontType.QUOTE);
        // Scales only upward: scale 1.2 on base 30 gives 36, while scale 0.9 keeps 30.
        if (size >1 ){
            return (int)(super.getTextSize()*size);
        }
        return super.getTextSize();
    }

    @Nullable
    @Override
    public String getOrderKey2() {
        return "riskRating";
    }

    @Nullable
    @Override
    public Boolean getVisible() {
        return false;
    }

    @NotNull
    @Override
    public LinkedHashMap<String, Integer> getAllItems() {
        // Insertion order is column order; the rating column, when present, sits between risk
        // level and industry.
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();//债券行情表详细
        items.put("bvalMidPrice", R.string.qt_bond_market_middle_price);
        items.put("bvalMidYtm", R.string.qt_bond_market_income_rate);
        items.put("couponRate", R.string.qt_bond_market_coupon_rate);
        items.put("dueDate", R.string.ts_due_date);
        items.put("mtyYears", R.string.qt_bond_market_remaining_time);
        items.put("riskRating", R.string.qt_bond_market_risk_level);
        if (showBondRating){//开关打开时才显示债项评级
            items.put("bbComposite", R.string.qt_bond_market_bond_rating);
        }
        items.put("industry", R.string.qt_bond_market_industry);
        items.put("clientRestrictTypeDesc", R.string.qt_bond_bond_trade_restrictions_type);
        return items;
    }

    @NonNull
    @Override
    protected ArrayList<String> getNeedNotOrderItems() {
        ArrayList<String> needNotOrderItems = new ArrayList<>();
        // Trade restrictions is the only column marked as not orderable.
        needNotOrderItems.add("clientRestrictTypeDesc");
        return needNotOrderItems;
    }

    @NotNull
    @Override
    protected Map<String, Integer> getSpecialWidthItems() {
        Map<String, Integer> map = super.getSpecialWidthItems();
        // Both date columns get a fixed 100dp width, added to the map returned by the parent.
        int timeWidth = UiUtil.dipToPxInt(100);
        map.put("dueDate", timeWidth);
        map.put("mtyYears", timeWidth);
        return map;
    }
}
