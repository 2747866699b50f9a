/*
 * Tells RecyclerView's DiffUtil how the bond market list changed between two snapshots of
 * BondFilterItem rows. The rows mix index lists, index items, operating lists and items, market
 * list headers and market bonds. areItemsTheSame treats two rows as the same item when their item
 * type and concrete class match. areContentsTheSame then dispatches on the class to a per-kind
 * comparison. Null lists count as empty.
 */
package com.dordevo.trade.bond.market;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.dordevo.trade.bond.bean.BondMarketListBean;

import j$.util.Objects;

import java.util.List;

public class BondMarketDiffCallback extends DiffUtil.Callback {
    private final List<BondFilterItem> newItems, oldItems;

    public BondMarketDiffCallback(List<BondFilterItem> newItems, List<BondFilterItem> oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    private boolean isMarketItemSame(@NonNull BondMarketListBean.MarketListBean oldBean,
                                     @NonNull BondMarketListBean.MarketListBean newBean) {
        // A bond row is unchanged only if ISIN, name, coupon rate, due date, data type and trade
        // currency all match.
        if (!TextUtils.equals(oldBean.getIsin(), newBean.getIsin())) return false;
        if (!TextUtils.equals(oldBean.getStockName(), newBean.getStockName())) return false;
        if (!TextUtils.equals(oldBean.getCouponRate(), newBean.getCouponRate())) return false;
        if (!TextUtils.equals(oldBean.getDueDate(), newBean.getDueDate())) return false;
        if (oldBean.getDataType() != newBean.getDataType()) return false;
        return TextUtils.equals(oldBean.getTradeCrncy(), newBean.getTradeCrncy());
    }

    private boolean isMarketListSame(@NonNull BondMarketListBean anotherBean,
                                     @NonNull BondMarketListBean bondMarketListBean) {
        // A header compares its sort key, its sort direction, and the filterable, expandable,
        // expanded, has-filter and searchable flags.
        if (!Objects.equals(anotherBean.orderKey, bondMarketListBean.orderKey)) return false;
        if (!Boolean.valueOf(anotherBean.orderType).equals(bondMarketListBean.orderType)) return false;
        if (!Boolean.valueOf(anotherBean.isFilterable()).equals(bondMarketListBean.isFilterable()))
            return false;
        if (!((Boolean) anotherBean.isExpandable()).equals(bondMarketListBean.isExpandable()))
            return false;
        if (!((Boolean) anotherBean.isExpanded()).equals(bondMarketListBean.isExpanded())) return false;
        if (anotherBean.getHasFilter() != bondMarketListBean.getHasFilter()) return false;
        return anotherBean.isSearchable() == bondMarketListBean.isSearchable();
    }

    private boolean isExponentItemSame(@NonNull ExponentBondItem itemOld,
                                       @NonNull ExponentBondItem itemNew) {
        // Index items and operating items rely on their own equals.
        return itemOld.equals(itemNew);
    }

    private boolean isExponentListSame(@NonNull ExponentBondList aListOld,
                                       @NonNull ExponentBondList aListNew) {
        if (!TextUtils.equals(aListOld.getLabel(), aListNew.getLabel())) return false;
        if (!((Boolean) aListOld.isExpandable()).equals(aListNew.isExpandable())) return false;
        if (!((Boolean) aListOld.isExpanded()).equals(aListNew.isExpanded())) return false;
        // 只比较数量，不比较item内容
        int oldCount = countIndexItems(aListOld.getIndexList());
        int newCount = countIndexItems(aListNew.getIndexList());
        return oldCount == newCount;
    }

    private boolean isOperatingItemSame(@NonNull OperatingBondItem itemOld,
                                        @NonNull OperatingBondItem itemNew) {
        return itemOld.equals(itemNew);
    }

    private boolean isOperatingListSame(@NonNull OperatingBondList aListOld,
                                        @NonNull OperatingBondList aListNew) {
        // Operating lists compare only the module id.
        return TextUtils.equals(aListOld.getModuleId(), aListNew.getModuleId());
    }

    private int countIndexItems(List<ExponentBondItem> indexList) {
        return indexList != null ? indexList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        // Null snapshots report size 0, so DiffUtil never calls get on a null list.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BondFilterItem oldItem = oldItems.get(oldItemPosition);
        BondFilterItem newItem = newItems.get(newItemPosition);
        // Position plays no part: any two rows of the same type and class match, e.g. two
        // different bonds. DiffUtil then pairs them and reports a content change rather than a
        // remove and an insert.
        return isSameItemKind(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BondFilterItem oldItem = oldItems.get(oldItemPosition);
        BondFilterItem newItem = newItems.get(newItemPosition);
        return compareContents(oldItem, newItem);
    }

    public boolean compareContents(@NonNull BondFilterItem oldItem, @NonNull BondFilterItem newItem) {
        // Dispatch keys on newItem and casts oldItem to the same class. This holds because
        // DiffUtil asks about contents only after areItemsTheSame has matched the classes.
        if (newItem instanceof ExponentBondList) {
            return isExponentListSame((ExponentBondList)oldItem, (ExponentBondList)newItem);
        }
        if (newItem instanceof ExponentBondItem) {
            return isExponentItemSame((ExponentBondItem)oldItem, (ExponentBondItem)newItem);
        }
        if (newItem instanceof OperatingBondList) {
            return isOperatingListSame((OperatingBondList)oldItem, (OperatingBondList)newItem);
        }
        if (newItem instanceof OperatingBondItem) {
            return isOperatingItemSame((OperatingBondItem)oldItem, (OperatingBondItem)newItem);
        }
        if (newItem instanceof BondMarketListBean) {
            return isMarketListSame((BondMarketListBean)oldItem, (BondMarketListBean)newItem);
        }
        if (newItem instanceof BondMarketListBean.MarketListBean) {
            return isMarketItemSame((BondMarketListBean.MarketListBean)oldItem, (BondMarketListBean.MarketListBean)newItem);
        }
        // Unknown kinds always report a change, so they are rebound on every diff.
        return false;
    }

    public boolean isSameItemKind(@NonNull BondFilterItem oldItem, @NonNull BondFilterItem newItem) {
        return oldItem.getItemType() == newItem.getItemType() && oldItem.getClass() == newItem.getClass();
    }
}
