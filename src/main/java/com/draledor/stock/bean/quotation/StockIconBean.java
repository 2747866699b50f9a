/*
 * Holds display data for one stock icon, identified by an int type code: small and big drawables,
 * label and description text, colours and forward settings. getInstance builds a bean for a type
 * from app resources. getIconBean finds the first bean of a type in a collection, and removeItem
 * deletes the first one whose type matches. Both helpers compare beans by type alone.
 */
package com.draledor.stock.bean.quotation;

import com.dordevo.quotes.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.tool.QuotePrefs;

import java.util.Collection;
import java.util.List;

public class StockIconBean implements IBean {
    /**
     * TYPE_REMIND and TYPE_HQ_PERMISSION have no case in getInstance, so beans for them get only
     * their type and the field defaults.
     */
    public static final int TYPE_REMIND = 0;
    public static final int TYPE_MARGIN = 1;
    public static final int TYPE_GU = 2;
    public static final int TYPE_TONG = 4;
    public static final int TYPE_BIDDING = 5;
    public static final int TYPE_AN = 6;
    public static final int TYPE_STOCK = 7;
    public static final int TYPE_CURRENCY = 8;
    public static final int TYPE_HQ_PERMISSION = 9;
    public static final int TYPE_HQ_PTP = 10;
    public static final int TYPE_NIGHT = 11;
    public static final int TYPE_PRE_MARKET = 12;


    /**
     * Starts at -1. Only the margin, night and pre-market cases assign a view id; every other type
     * keeps -1.
     */
    public int id = -1;
    /**
     * iconSmall, iconBig, mainBackground and textColor hold resource ids, and 0 means none was
     * set. TYPE_STOCK, for example, gets a background and a text colour but no icons.
     */
    public int iconSmall;
    public int iconBig;
    public int mainBackground;
    public String mainText;
    public String description;
    /**
     * rightText, rightTextColor and forwardUrl keep their defaults after getInstance; no case
     * assigns them.
     */
    public String rightText;
    public int rightTextColor;
    public int type;
    public boolean forward;
    public String forwardTitle;
    public String forwardUrl;
    public int textColor;
    public String descriptionDetail;

    /**
     * Linear scan returning the first bean whose type matches, or null when none does or the
     * collection is empty; a null collection throws.
     */
    public static StockIconBean getIconBean(Collection<StockIconBean> collections, int type) {
        for (StockIconBean item : collections) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sets type first, then fills the fields for that type from resources. An unlisted type
     * returns a bean with only its type set and id -1.
     */
    public static StockIconBean getInstance(int type) {
        StockIconBean ret = new StockIconBean();
        ret.type = type;
        switch (type) {
            case TYPE_MARGIN:
                // Picks rong_tittle_with_point when QuotePrefs returns true for the margin key,
                // otherwise rong_tittle. The flag is read again each time a margin bean is built.
                ret.iconSmall = QuotePrefs.getLocalFlag(QuotePrefs.rongPrefKey, true) ?
                        R.drawable.rong_tittle_with_point : R.drawable.rong_tittle;
                ret.iconBig = R.drawable.qt_icon_rong_30;
                ret.mainText = ResourceUtils.getStringById(R.string.qt_rong);
                ret.mainBackground = R.drawable.qt_bg_rong;
                ret.type = TYPE_MARGIN;
                // Only the margin case sets forwardTitle. The PTP, night and pre-market cases set
                // forward without one.
                ret.forward = true;
                ret.forwardTitle = ResourceUtils.getStringById(R.string.margin_tittle);
                ret.id = R.ViewIds.stock_margin_icon;
                ret.textColor = R.color.qt_txt_rong;
                break;
            case TYPE_GU:
                ret.iconSmall = R.drawable.gu;
                ret.iconBig = R.drawable.qt_icon_gu_30;
                ret.mainText = ResourceUtils.getStringById(R.string.qt_gu);
                ret.mainBackground = R.drawable.qt_bg_gu;
                ret.type = TYPE_GU;
                ret.textColor = R.color.qt_txt_gu;
                break;
            case TYPE_TONG:
                ret.iconSmall = R.drawable.tong;
                ret.iconBig = R.drawable.qt_icon_tong_30;
                ret.mainText = ResourceUtils.getStringById(R.string.qt_tong);
                ret.mainBackground = R.drawable.qt_bg_tong;
                ret.type = TYPE_TONG;
                ret.textColor = R.color.qt_txt_tong;
                break;
            case TYPE_BIDDING:
                ret.iconSmall = R.drawable.jing;
                ret.iconBig = R.drawable.qt_icon_jing_30;
                ret.mainText = ResourceUtils.getStringById(R.string.qt_jing);
                ret.mainBackground = R.drawable.qt_bg_jing;
                ret.type = TYPE_BIDDING;
                ret.textColor = R.color.qt_txt_jing;
                break;
            case TYPE_AN:
                ret.iconSmall = R.drawable.an;
                ret.iconBig = R.drawable.qt_icon_an_30;
                ret.mainText = ResourceUtils.getStringById(R.string.qt_an);
                ret.mainBackground = R.drawable.qt_bg_an;
                ret.type = TYPE_AN;
                ret.textColor = R.color.qt_txt_an;
                break;
            case TYPE_STOCK:
                ret.mainBackground = R.drawable.qt_bg_bourse;
                ret.textColor = R.color.qt_txt_bourse;
                break;
            case TYPE_CURRENCY:
                ret.mainBackground = R.drawable.qt_bg_currency;
                ret.textColor = R.color.qt_txt_currency;
                break;
            // PTP, night and pre-market beans set description instead of mainText, and no
            // background or text colour. Only PTP also sets descriptionDetail.
            case TYPE_HQ_PTP:
                ret.iconSmall = R.drawable.qt_icon_ptp;
                ret.iconBig = R.drawable.qt_icon_ptp_30;
                ret.description = ResourceUtils.getStringById(R.string.qt_ptp_relate);
                ret.descriptionDetail = ResourceUtils.getStringById(R.string.qt_ptp_relate_des);
                ret.forward = true;
                break;
            case TYPE_NIGHT:
                ret.iconSmall = R.drawable.qt_icon_night_session;
                ret.iconBig = R.drawable.qt_icon_night_session_30;
                ret.description = ResourceUtils.getStringById(R.string.qt_support_night_session);
                ret.forward = true;
                ret.id = R.ViewIds.stock_basic_night;
                break;
            case TYPE_PRE_MARKET:
                ret.iconSmall = R.drawable.qt_icon_pre_market;
                ret.iconBig = R.drawable.qt_icon_pre_market_30;
                ret.description = ResourceUtils.getStringById(R.string.qt_support_pre_market);
                ret.forward = true;
                ret.id = R.ViewIds.stock_basic_pre_market;
                break;
        }
        return ret;
    }

    /**
     * Removes only the first bean with the same type as the given one. Other beans of that type
     * stay, and a list with no match is left unchanged.
     */
    public static void removeItem(List<StockIconBean> stockIconBeans, StockIconBean stockIconBean) {
        int index = -1;
        for (int i = 0; i < stockIconBeans.size(); i++) {
            if (stockIconBeans.get(i).type == stockIconBean.type) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // Removes by int index, so it drops the matched position even when the given bean is a
            // different instance.
            stockIconBeans.remove(index);
        }
    }
}
