/*
 * Builds the ordered field lists for a quote detail panel and fills the panel's TextViews from
 * quote beans. getTagKeys and getDisplayTagsFor return view-tag keys, and getTitlesFor returns
 * label strings in the same positions, so for the same dataType and marketType, index i of one
 * pairs with index i of the other. Each key is also the tag of a TextView in the panel layout.
 * bindFieldText finds that view and writes getFieldValue's result for an HqBasicBean, while
 * bindBasicQuoteText does the same for a StockBasicQuoteBean. Types with no local list, and 10000
 * with "RIGHTS", are delegated to the quotes detail provider.
 */
package app.quote.labels;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean;
import com.hs.quotes.common.util.QuotesFormatUtil;
import com.dordevo.quotes.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.MarketDisplayUtil;

import router.ProviderHub;
import com.draledor.common.tools.TextFormatUtils;

/**
 * 根据不同商品类型 设置对应控件的显示值 以及 显示对应的标题
 */
public class QuoteFieldHelper {
    /**
     * Public, static and not final, so any code can reassign it, and every later reader of the
     * field then sees the new value.
     */
    public static String titlePrefix = "tittle_";

    /**
     * 单例模式
     */
    private static QuoteFieldHelper instance;

    /**
     * Returns the shared object that the instance methods below run on. The object is created on
     * the first call and reused after that. The class has no instance fields, so every instance
     * method's output depends only on its arguments and on the beans and providers it reads.
     */
    public static QuoteFieldHelper getInstance() {
        // Creation is lazy and takes no lock; the field stays null until the first getInstance
        // call.
        if (instance == null) {
            instance = new QuoteFieldHelper();
        }
        return instance;
    }

    // 根据标签名称和单基础实体数据，在指定的 Layout 中查找对应 View 并设置文本
    public static void bindBasicQuoteText(ViewGroup layout,
                                          String tag,
                                          StockBasicQuoteBean bean) {
        // This is the only view helper in the class that returns quietly on a null layout.
        // setTagTextColor, bindFieldText, setTagText and setTagTextAndColor all call
        // findViewWithTag on layout straight away, so they need a non-null layout.
        if (layout == null) {
            return;
        }
        // findViewWithTag checks the layout itself and then its descendants for a tag equal to the
        // given string, and returns the first match. The tag must therefore be spelled exactly as
        // the layout declares it, e.g. "high_tag".
        android.view.View view = layout.findViewWithTag(tag);

        // A missing view or a match that is not a TextView is skipped, so a key with no widget in
        // this layout is a no-op rather than an error.
        if (view instanceof TextView) {
            // The text comes from the Kotlin extension StockBasicExtKt.showByTag, keyed by the
            // same tag string used for the lookup. The result is set as returned, without the "--"
            // fallback argument that bindFieldText and setTagText pass.
            String value = StockBasicExtKt.showByTag(bean, tag);
            ((TextView) view).setText(value);
        }
    }

    /**
     * Recolours the TextView carrying this tag. A missing view or a non-TextView match is ignored.
     * layout is dereferenced without a null check.
     */
    public static void setTagTextColor(ViewGroup layout, String tag, int color) {
        View view = layout.findViewWithTag(tag);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Returns the view-tag keys in display order for a type; position i lines up with position i
     * of getTitlesFor(dataType, marketType). marketType changes the result only for 20000, for
     * 10000 and for the provider fallback. Each local branch builds a new array on every call, so
     * a caller may edit the result without affecting later calls.
     */
    public String[] getTagKeys(int dataType, String marketType) {
        // Future types are recognised by FutureDataTypeUtil before the switch is reached, so a
        // future dataType never takes the numeric cases below, whatever its value.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            // isCategoryDOrZ selects the 10-key layout. Other futures get the 13-key layout, which
            // adds turn_over_tag, swing_tag and entrust_ratio_tag.
            if (FutureDataTypeUtil.isCategoryDOrZ(dataType)) {
                // water_tag sits at index 6. getTitlesFor puts an empty string in that slot, so
                // this value is paired with a blank label. position_tag sits at index 5 here.
                return new String[]{
                        "high_tag",
                        "open_tag",
                        "volume_tag",
                        "low_tag",
                        "pre_close_tag",
                        "position_tag",
                        "water_tag",
                        "prev_settle_tag",
                        "position_change_tag",
                        "due_date_tag"};
            } else {
                // 13 keys matching the 13 non-D/Z future titles. prev_settle_tag is at index 7 and
                // position_tag at 8, unlike the shorter list, where position_tag takes index 5 in
                // place of turn_over_tag.
                return new String[]{
                        "high_tag",
                        "open_tag",
                        "volume_tag",
                        "low_tag",
                        "pre_close_tag",
                        "turn_over_tag",
                        "water_tag",
                        "prev_settle_tag",
                        "position_tag",
                        "swing_tag",
                        "entrust_ratio_tag",
                        "position_change_tag",
                        "due_date_tag"
                };
            }
        } else {
            // Non-future types are chosen by exact dataType value. The same case labels and key
            // lists recur in getDisplayTagsFor, and as titles in getTitlesFor, so a case added
            // here needs matching entries in both of those switches.
            switch (dataType) {
                // 9 keys ending in water_tag, whose paired title in getTitlesFor is the empty
                // string.
                case 10009:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "swing_tag",
                            "entrust_ratio_tag",
                            "water_tag"
                    };
                // 19 keys. exchange_ratio_tag and lot_size_tag close the list, matching
                // title_exchangeRatio and title_EachHand at the end of the 10016 titles.
                case 10016:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "sxj_tag",
                            "xxj_tag",
                            "street_freight_ratio_tag",
                            "jsx_tag",
                            "jxx_tag",
                            "leverage_ratio_tag",
                            "qzhb_tag",
                            "qzks_tag",
                            "street_freight_quantity_tag",
                            "last_date_tag",
                            "due_date_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                // This case has no return outside the if. When the marketType test fails, control
                // continues into case 20009 and returns that list.
                case 20000:
                    // TextUtils.equals compares content and is false when only one side is null,
                    // so only the exact string "20" takes this branch. For example,
                    // getTagKeys(20000, "20") yields these 12 keys, while getTagKeys(20000, null)
                    // or (20000, "") yields the 26 below.
                    if (TextUtils.equals("20", marketType)) {
                        return new String[]{
                                "high_tag",
                                "open_tag",
                                "volume_tag",
                                "low_tag",
                                "pre_close_tag",
                                "turn_over_tag",
                                "strike_price_tag",
                                "last_date_tag",
                                "due_date_tag",
                                "side_tag",
                                "listing_date_tag",
                                "lot_size_tag"
                        };
                    }
                    // fall through
                case 20009:
                    // Shared by 20009 and by the non-"20" path of 20000. The 26 keys end in
                    // exchange_ratio_tag, and each aligns with the 26 titles of the same case in
                    // getTitlesFor.
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "zgb_tag",
                            "high52_tag",
                            "entrust_ratio_tag",
                            "mgsy_ttm_tag",
                            "low52_tag",
                            "relative_ratio_tag",
                            "gxl_ttm_tag",
                            "highest_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "lowest_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag",
                            "exchange_ratio_tag"
                    };
                // 20 keys. The tail order here is return_risk_tag then risk_tag, the reverse of
                // the 20009 list, and getTitlesFor mirrors that order.
                case 20002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "swing_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "lot_size_tag",
                            "return_risk_tag",
                            "risk_tag"
                    };
                // Two codes share one 10-key list. hsl_tag is placed last here, while most other
                // lists put it at index 6.
                case 20006:
                case 20007:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "swing_tag",
                            "syl_tag",
                            "total_market_tag",
                            "hsl_tag"
                    };
                // Four codes share a 9-key list that has no volume_tag. swing_tag takes index 2,
                // the slot that volume_tag holds in most other lists.
                case 10006:
                case 10007:
                case 30006:
                case 30007:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "swing_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_tag",
                            "total_market_tag"
                    };
                // The braces only scope this case; they do not change control flow, and each path
                // inside returns.
                case 10000: {
                    // When marketType is exactly "RIGHTS", 10000 hands off to the provider, whose
                    // getBasicTag result replaces the local list. getTitlesFor makes the matching
                    // getBasicStr call for the same case.
                    if (TextUtils.equals(marketType, "RIGHTS")) {
                        return ProviderHub.getQuotesDetailProvider().getBasicTag(dataType, marketType);
                    }
                    // 29 keys. gx_ttm_tag at index 20 is the only difference from the 30000 list,
                    // which has gx_tag in that slot.
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "ltz_tag",

                            "high52_tag",
                            "sjl_tag",
                            "ltg_tag",
                            "low52_tag",
                            "entrust_ratio_tag",
                            "zgb_tag",
                            "highest_tag",
                            "relative_ratio_tag",
                            "gx_ttm_tag",
                            "lowest_tag",
                            "mgsy_ttm_tag",
                            "gxl_ttm_tag",

                            "ten_return_tag",
                            "risk_tag",

                            "return_risk_tag",
                            "lot_size_tag",
                            "beta_tag"
                    };
                }
                // 8 keys without volume_tag. Here syl_ttm_tag pairs with title_PE in getTitlesFor,
                // not with title_PETTM as in the 10000 list.
                case 10001:
                case 30001:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "swing_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "syl_ttm_tag",
                            "total_market_tag"
                    };
                // 22 keys. The list equals the 30002 list plus gx_ttm_tag at index 17; from there
                // on the 30002 entries shift up by one.
                case 10002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "mgjz_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",

                            "swing_tag",
                            "lot_size_tag",
                            "gx_ttm_tag",
                            "beta_tag",

                            "ten_return_tag",
                            "risk_tag",

                            "return_risk_tag"
                    };
                // 20 keys. getFieldValue reads effective_gearing_tag from the bean's leverage
                // field, separately from leverage_ratio_tag, which reads leverageRatio.
                case 10003:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "leverage_ratio_tag",
                            "strike_price_tag",
                            "premium_tag",
                            "effective_gearing_tag",
                            "break_point_tag",
                            "street_freight_ratio_tag",

                            "last_date_tag",
                            "due_date_tag",
                            "street_freight_quantity_tag",
                            "implied_volatility_tag",
                            "dcz_tag",
                            "hgj_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                // 20 keys. call_price_tag reads the bean's recoveryPrice field, and
                // strike_price_tag appears late, at index 16, rather than next to the price keys.
                case 10004:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "leverage_ratio_tag",
                            "call_price_tag",
                            "premium_tag",

                            "last_date_tag",
                            "due_date_tag",
                            "street_freight_ratio_tag",
                            "jhs_tag",
                            "break_point_tag",
                            "street_freight_quantity_tag",
                            "jnw_tag",

                            "strike_price_tag",
                            "hgj_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                // 21 keys. The list matches 30002 except for syl_tag at index 7, where 30002 has
                // mgjz_tag.
                case 10005:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "swing_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag"
                    };
                // The same 29 keys as the non-RIGHTS 10000 list, except for gx_tag at index 20.
                // This type has no marketType branch.
                case 30000:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "ltz_tag",
                            "high52_tag",
                            "sjl_tag",
                            "ltg_tag",
                            "low52_tag",
                            "entrust_ratio_tag",
                            "zgb_tag",
                            "highest_tag",
                            "relative_ratio_tag",
                            "gx_tag",
                            "lowest_tag",
                            "mgsy_ttm_tag",
                            "gxl_ttm_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag",
                            "lot_size_tag",
                            "beta_tag"
                    };
                // 21 keys. mgjz_tag at index 7 is read from the bean's mgjzc field and is labelled
                // title_BookValuePerShare.
                case 30002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "mgjz_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "swing_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag"
                    };
                // The only list with none of the high, open or low keys. getFieldValue returns
                // each of these 14 keys as a plain bean field, with no price formatting.
                case 50001:
                    return new String[]{
                            "yield_worst_tag",      // 最坏收益率
                            "yield_maturity_tag",   // 到期收益率
                            "index_value_tag",      // 指数值
                            "oas_tag",              // OAS
                            "ret_daily_tag",        // 日回报
                            "ret_mtd_tag",          // MTD 回报(月初至今)
                            "ret_ytd_tag",          // YTD 回报(年初至今)
                            "ret_3m_tag",           // 3个月回报
                            "ret_6m_tag",           // 6个月回报
                            "ret_12m_tag",          // 12个月回报
                            "ret_inception_tag",    // 成立回报
                            "quality_tag",          // 质量
                            "currency_tag",         // 货币
                            "ret_type_tag"          // 回报类型
                    };
                // Six keys. bid_tag and ask_tag occupy indices 2 and 5, the slots that volume_tag
                // and turn_over_tag hold elsewhere.
                case 50002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "bid_tag",
                            "low_tag",
                            "pre_close_tag",
                            "ask_tag"
                    };
                // Any other non-future code returns whatever the provider's getBasicTag gives.
                // getTitlesFor's default asks the same provider's getBasicStr, so index pairing
                // for these types holds only if those two arrays line up.
                default:
                    return ProviderHub.getQuotesDetailProvider().getBasicTag(dataType, marketType);
            }
        }

    }

    /**
     * Passes an empty marketType, so 20000 always gets the 26 titles shared with 20009 and 10000
     * never takes the RIGHTS path. Pair it with getDisplayTags, or with getTagKeys(dataType, ""),
     * to keep the lengths equal.
     */
    public String[] getTitles(int dataType) {
        return getTitlesFor(dataType, "");
    }

    /**
     * Returns labels resolved through ResourceUtils on every call, in the same order as getTagKeys
     * for the same arguments. Because lookups happen per call, labels follow the resources current
     * at that moment, and each local branch builds a new array.
     */
    public String[] getTitlesFor(int dataType, String marketType) {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            if (FutureDataTypeUtil.isCategoryDOrZ(dataType)) {
                // The empty string at index 6 is the label slot for water_tag.
                return new String[]{
                        ResourceUtils.getStringById(R.string.title_highPrice),
                        ResourceUtils.getStringById(R.string.title_openPrice),
                        ResourceUtils.getStringById(R.string.title_volume),
                        ResourceUtils.getStringById(R.string.title_lowPrice),
                        ResourceUtils.getStringById(R.string.title_preClosePrice),
                        ResourceUtils.getStringById(R.string.qt_title_position),
                        "",
                        ResourceUtils.getStringById(R.string.qt_title_prev_settle),
                        ResourceUtils.getStringById(R.string.qt_title_position_change),
                        ResourceUtils.getStringById(R.string.title_ltd)
                };
            } else {
                // 13 titles aligned with the 13 non-D/Z future keys. The blank at index 6 again
                // pairs with water_tag, and title_ltd fills the due_date_tag slot.
                return new String[]{
                        ResourceUtils.getStringById(R.string.title_highPrice),
                        ResourceUtils.getStringById(R.string.title_openPrice),
                        ResourceUtils.getStringById(R.string.title_volume),
                        ResourceUtils.getStringById(R.string.title_lowPrice),
                        ResourceUtils.getStringById(R.string.title_preClosePrice),
                        ResourceUtils.getStringById(R.string.title_turnOver),
                        "",
                        ResourceUtils.getStringById(R.string.qt_title_prev_settle),
                        ResourceUtils.getStringById(R.string.qt_title_position),
                        ResourceUtils.getStringById(R.string.title_swing),
                        ResourceUtils.getStringById(R.string.title_Committee),
                        ResourceUtils.getStringById(R.string.qt_title_position_change),
                        ResourceUtils.getStringById(R.string.title_ltd)
                };
            }
        } else {
            // Case labels mirror those of getTagKeys. A dataType added to one switch but not the
            // other leaves keys and titles of different lengths, or pairs labels with the wrong
            // values.
            switch (dataType) {
                case 10009:
                    // The last entry is empty so that it pairs with water_tag at index 8 of the
                    // 10009 keys.
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_swing),
                            ResourceUtils.getStringById(R.string.title_Committee),
                            ""
                    };
                // 19 titles in the 10016 key order; for example, title_qzhbl at index 12 labels
                // qzhb_tag and title_qzksl at 13 labels qzks_tag.
                case 10016:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),

                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_sxj),
                            ResourceUtils.getStringById(R.string.title_xxj),

                            ResourceUtils.getStringById(R.string.title_StreetFreightRatio),
                            ResourceUtils.getStringById(R.string.title_jsx),
                            ResourceUtils.getStringById(R.string.title_jxx),
                            ResourceUtils.getStringById(R.string.title_leverageRatio),

                            ResourceUtils.getStringById(R.string.title_qzhbl),
                            ResourceUtils.getStringById(R.string.title_qzksl),
                            ResourceUtils.getStringById(R.string.title_StreetFreightQuantity),
                            ResourceUtils.getStringById(R.string.title_lastDate),

                            ResourceUtils.getStringById(R.string.title_dueDate),
                            ResourceUtils.getStringById(R.string.title_exchangeRatio), // 兑换比例
                            ResourceUtils.getStringById(R.string.title_EachHand)
                    };
                // Same fall-through shape as in getTagKeys: without a "20" match, control
                // continues into case 20009.
                case 20000:
                    // Through getTitles(20000) the marketType is "", so this 12-title branch is
                    // skipped and the 26 titles below are returned.
                    if (TextUtils.equals("20", marketType)) {
                        return new String[]{
                                ResourceUtils.getStringById(R.string.title_highPrice),
                                ResourceUtils.getStringById(R.string.title_openPrice),
                                ResourceUtils.getStringById(R.string.title_volume),
                                ResourceUtils.getStringById(R.string.title_lowPrice),
                                ResourceUtils.getStringById(R.string.title_preClosePrice),
                                ResourceUtils.getStringById(R.string.title_turnOver),
                                ResourceUtils.getStringById(R.string.title_StrikePrice),
                                ResourceUtils.getStringById(R.string.title_lastDate),
                                ResourceUtils.getStringById(R.string.title_dueDate),
                                ResourceUtils.getStringById(R.string.qt_title_side),
                                ResourceUtils.getStringById(R.string.qt_title_listing_date),
                                ResourceUtils.getStringById(R.string.title_EachHand)
                        };
                    }
                    // fall through
                case 20009:
                    // 26 titles. title_Committee at index 13 labels entrust_ratio_tag, title_mgsy
                    // at 14 labels mgsy_ttm_tag, and qt_title_PE_jing at 10 labels syl_tag.
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_volume),//量
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),   //额

                            ResourceUtils.getStringById(R.string.title_turnOverRatio),  //换手率
                            ResourceUtils.getStringById(R.string.title_PETTM),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),   //市值
                            ResourceUtils.getStringById(R.string.title_swing),   // 振幅

                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),
                            ResourceUtils.getStringById(R.string.title_zgb),

                            ResourceUtils.getStringById(R.string.title_high52),  //52周最高
                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_mgsy),

                            ResourceUtils.getStringById(R.string.title_low52),   //52周最低
                            ResourceUtils.getStringById(R.string.title_VolumeRatio),  //量比
                            ResourceUtils.getStringById(R.string.title_gxlTTM),
                            ResourceUtils.getStringById(R.string.title_highHistory), // 历史最高
                            ResourceUtils.getStringById(R.string.title_EachHand),

                            ResourceUtils.getStringById(R.string.title_beta),
                            ResourceUtils.getStringById(R.string.title_lowHistory),  //历史最低
                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk),
                            ResourceUtils.getStringById(R.string.title_exchangeRatio), // 兑换比率
                    };
                // 20 titles ending in title_return_risk and then title_risk, matching the
                // return_risk_tag and risk_tag order of the key list.
                case 20002:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),
                            ResourceUtils.getStringById(R.string.title_swing),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),
                            ResourceUtils.getStringById(R.string.title_high52),
                            ResourceUtils.getStringById(R.string.title_highHistory),
                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_low52),
                            ResourceUtils.getStringById(R.string.title_lowHistory),
                            ResourceUtils.getStringById(R.string.title_VolumeRatio),
                            ResourceUtils.getStringById(R.string.title_beta),
                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_return_risk),
                            ResourceUtils.getStringById(R.string.title_risk)
                    };
                // 10 titles. title_turnOverRatio is last because hsl_tag is last in the matching
                // key list.
                case 20006:
                case 20007:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_volume),//量
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),   //额
                            ResourceUtils.getStringById(R.string.title_swing),   // 振幅
                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),   //市值

                            ResourceUtils.getStringById(R.string.title_turnOverRatio)  //换手率
                    };
                // 9 titles with title_swing at index 2, matching swing_tag in the place that
                // volume_tag takes elsewhere.
                case 10006:
                case 10007:
                case 30006:
                case 30007:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_swing),   // 振幅
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),   //额
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),  //换手率
                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap)
                    };
                // Braces only scope the case, as in getTagKeys.
                case 10000: {
                    // Mirrors the RIGHTS test in getTagKeys, so both sides of the pairing come
                    // from the provider for this combination.
                    if (TextUtils.equals(marketType, "RIGHTS")) {
                        // getBasicStr supplies the labels for the keys that getBasicTag returns
                        // for the same dataType and marketType.
                        return ProviderHub.getQuotesDetailProvider().getBasicStr(dataType, marketType);
                    }
                    // 29 titles. title_gxTTM at index 20 labels gx_ttm_tag, where the 30000 list
                    // uses title_gx.
                    return new String[]{ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_volume),//量
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),   //额
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),  //换手率
                            ResourceUtils.getStringById(R.string.title_PETTM),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),   //市值

                            ResourceUtils.getStringById(R.string.title_swing),   // 振幅
                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),
                            ResourceUtils.getStringById(R.string.title_ltz),  // 流通值
                            ResourceUtils.getStringById(R.string.title_high52), //52周最高

                            ResourceUtils.getStringById(R.string.title_sjl), // 市净率
                            ResourceUtils.getStringById(R.string.title_ltg),  // 流通股
                            ResourceUtils.getStringById(R.string.title_low52),  // 52周 最低
                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_zgb),
                            ResourceUtils.getStringById(R.string.title_highHistory), // 历史最高

                            ResourceUtils.getStringById(R.string.title_VolumeRatio),  //量比
                            ResourceUtils.getStringById(R.string.title_gxTTM),
                            ResourceUtils.getStringById(R.string.title_lowHistory), //历史最低
                            ResourceUtils.getStringById(R.string.title_mgsy),

                            ResourceUtils.getStringById(R.string.title_gxlTTM),

                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk),

                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_beta)

                    };
                }
                // 8 titles. title_PE labels syl_ttm_tag here, and title_swing takes index 2.
                case 10001:
                case 30001:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_swing),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_PE),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap)};
                // 22 titles. title_BookValuePerShare at index 7 labels mgjz_tag, and title_gxTTM
                // at 17 labels gx_ttm_tag.
                case 10002:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_volume),//量
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),   //额
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),  // 换手率
                            ResourceUtils.getStringById(R.string.title_BookValuePerShare),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap), //市值
                            ResourceUtils.getStringById(R.string.title_high52),  //52周最高
                            ResourceUtils.getStringById(R.string.title_highHistory),  // 历史最高

                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_low52),  // 52周 最低
                            ResourceUtils.getStringById(R.string.title_lowHistory),  // 历史最低
                            ResourceUtils.getStringById(R.string.title_VolumeRatio),  //量比

                            ResourceUtils.getStringById(R.string.title_swing),       // 振幅
                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_gxTTM),
                            ResourceUtils.getStringById(R.string.title_beta),
                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk),
                    };
                // 20 titles. title_EffectiveGearing at index 9 labels effective_gearing_tag, and
                // title_ImpliedVolatility at 15 labels implied_volatility_tag.
                case 10003:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),

                            ResourceUtils.getStringById(R.string.title_leverageRatio),
                            ResourceUtils.getStringById(R.string.title_StrikePrice),
                            ResourceUtils.getStringById(R.string.title_premium),
                            ResourceUtils.getStringById(R.string.title_EffectiveGearing),
                            ResourceUtils.getStringById(R.string.title_breakPoint),
                            ResourceUtils.getStringById(R.string.title_StreetFreightRatio),

                            ResourceUtils.getStringById(R.string.title_lastDate),
                            ResourceUtils.getStringById(R.string.title_dueDate),
                            ResourceUtils.getStringById(R.string.title_StreetFreightQuantity),
                            ResourceUtils.getStringById(R.string.title_ImpliedVolatility),
                            ResourceUtils.getStringById(R.string.title_dcz),
                            ResourceUtils.getStringById(R.string.title_hgj),
                            ResourceUtils.getStringById(R.string.title_exchangeRatio),
                            ResourceUtils.getStringById(R.string.title_EachHand)

                    };
                // 20 titles. title_callPrice at index 7 and title_StrikePrice at 16 follow the
                // 10004 key order.
                case 10004:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.title_turnOver),

                            ResourceUtils.getStringById(R.string.title_leverageRatio),
                            ResourceUtils.getStringById(R.string.title_callPrice),
                            ResourceUtils.getStringById(R.string.title_premium),


                            ResourceUtils.getStringById(R.string.title_lastDate),
                            ResourceUtils.getStringById(R.string.title_dueDate),
                            ResourceUtils.getStringById(R.string.title_StreetFreightRatio),
                            ResourceUtils.getStringById(R.string.title_jhs),
                            ResourceUtils.getStringById(R.string.title_breakPoint),
                            ResourceUtils.getStringById(R.string.title_StreetFreightQuantity),
                            ResourceUtils.getStringById(R.string.title_jnw),

                            ResourceUtils.getStringById(R.string.title_StrikePrice),
                            ResourceUtils.getStringById(R.string.title_hgj),
                            ResourceUtils.getStringById(R.string.title_exchangeRatio),
                            ResourceUtils.getStringById(R.string.title_EachHand)

                    };
                // 21 titles. qt_title_PE_jing at index 7 labels syl_tag.
                case 10005:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),//高
                            ResourceUtils.getStringById(R.string.title_openPrice),//开
                            ResourceUtils.getStringById(R.string.title_volume),//量
                            ResourceUtils.getStringById(R.string.title_lowPrice),//低
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),   //额
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),  //换手率
                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),

                            ResourceUtils.getStringById(R.string.title_totalMarketCap),   //市值
                            ResourceUtils.getStringById(R.string.title_high52),  //52周最高
                            ResourceUtils.getStringById(R.string.title_highHistory), // 历史最高

                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_low52),  // 52周 最低
                            ResourceUtils.getStringById(R.string.title_lowHistory), //历史最低
                            ResourceUtils.getStringById(R.string.title_VolumeRatio),  //量比

                            ResourceUtils.getStringById(R.string.title_swing),   // 振幅
                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_beta),
                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk)};
                // 29 titles. title_gx at index 20 labels gx_tag; otherwise the list is the same as
                // the 10000 titles.
                case 30000:
                    return new String[]{ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),
                            ResourceUtils.getStringById(R.string.title_PETTM),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),

                            ResourceUtils.getStringById(R.string.title_swing),
                            ResourceUtils.getStringById(R.string.qt_title_PE_jing),
                            ResourceUtils.getStringById(R.string.title_ltz),
                            ResourceUtils.getStringById(R.string.title_high52),

                            ResourceUtils.getStringById(R.string.title_sjl),
                            ResourceUtils.getStringById(R.string.title_ltg),
                            ResourceUtils.getStringById(R.string.title_low52),
                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_zgb),
                            ResourceUtils.getStringById(R.string.title_highHistory),

                            ResourceUtils.getStringById(R.string.title_VolumeRatio),
                            ResourceUtils.getStringById(R.string.title_gx),
                            ResourceUtils.getStringById(R.string.title_lowHistory),
                            ResourceUtils.getStringById(R.string.title_mgsy),

                            ResourceUtils.getStringById(R.string.title_gxlTTM),

                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk),

                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_beta)
                    };
                // 21 titles: the 10002 set without title_gxTTM, so from the beta slot onward
                // entries sit one index lower.
                case 30002:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),
                            ResourceUtils.getStringById(R.string.title_volume),
                            ResourceUtils.getStringById(R.string.title_lowPrice),
                            ResourceUtils.getStringById(R.string.title_preClosePrice),

                            ResourceUtils.getStringById(R.string.title_turnOver),
                            ResourceUtils.getStringById(R.string.title_turnOverRatio),
                            ResourceUtils.getStringById(R.string.title_BookValuePerShare),
                            ResourceUtils.getStringById(R.string.title_totalMarketCap),
                            ResourceUtils.getStringById(R.string.title_high52),
                            ResourceUtils.getStringById(R.string.title_highHistory),

                            ResourceUtils.getStringById(R.string.title_Committee),
                            ResourceUtils.getStringById(R.string.title_low52),
                            ResourceUtils.getStringById(R.string.title_lowHistory),
                            ResourceUtils.getStringById(R.string.title_VolumeRatio),

                            ResourceUtils.getStringById(R.string.title_swing),
                            ResourceUtils.getStringById(R.string.title_EachHand),
                            ResourceUtils.getStringById(R.string.title_beta),
                            ResourceUtils.getStringById(R.string.title_return),
                            ResourceUtils.getStringById(R.string.title_risk),
                            ResourceUtils.getStringById(R.string.title_return_risk)};
                // 14 titles, one for each key of the 50001 list and in the same order.
                case 50001:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.qt_mini_return), // 最坏收益率
                            ResourceUtils.getStringById(R.string.qt_expire_return), //到期收益率
                            ResourceUtils.getStringById(R.string.qt_index_value),  // 指数值
                            ResourceUtils.getStringById(R.string.qt_oas),  // OAS

                            ResourceUtils.getStringById(R.string.qt_daily_return),  //日回报
                            ResourceUtils.getStringById(R.string.qt_ret_mtd),
                            ResourceUtils.getStringById(R.string.qt_ret_ytd),
                            ResourceUtils.getStringById(R.string.qt_ret_3m),

                            ResourceUtils.getStringById(R.string.qt_ret_6m),
                            ResourceUtils.getStringById(R.string.qt_ret_12m),
                            ResourceUtils.getStringById(R.string.qt_ret_inception),
                            ResourceUtils.getStringById(R.string.qt_quality),

                            ResourceUtils.getStringById(R.string.qt_currency),
                            ResourceUtils.getStringById(R.string.qt_ret_type),
                    };
                // 6 titles, with qt_title_bid and qt_title_ask at indices 2 and 5, as in the key
                // list.
                case 50002:
                    return new String[]{
                            ResourceUtils.getStringById(R.string.title_highPrice),
                            ResourceUtils.getStringById(R.string.title_openPrice),

                            ResourceUtils.getStringById(R.string.qt_title_bid),
                            ResourceUtils.getStringById(R.string.title_lowPrice),

                            ResourceUtils.getStringById(R.string.title_preClosePrice),
                            ResourceUtils.getStringById(R.string.qt_title_ask)
                    };
                // Uses the same provider with the same arguments that the key methods pass to
                // getBasicTag.
                default:
                    return ProviderHub.getQuotesDetailProvider().getBasicStr(dataType, marketType);
            }
        }
    }

    /**
     * The empty-marketType form of getDisplayTagsFor, with the same effect on 20000 and 10000 as
     * getTitles.
     */
    public String[] getDisplayTags(int dataType) {
        return getDisplayTagsFor(dataType, "");
    }

    /**
     * Returns the same key lists as getTagKeys, branch by branch, including both provider calls.
     * An edit to a list in one method needs the same edit in the other, or the two fall out of
     * step with getTitlesFor.
     */
    public String[] getDisplayTagsFor(int dataType, String marketType) {
        // Futures are checked first here too, so the switch below never sees a future dataType.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            if (FutureDataTypeUtil.isCategoryDOrZ(dataType)) {
                return new String[]{
                        "high_tag",
                        "open_tag",
                        "volume_tag",
                        "low_tag",
                        "pre_close_tag",
                        "position_tag",
                        "water_tag",
                        "prev_settle_tag",
                        "position_change_tag",
                        "due_date_tag"};
            } else {
                return new String[]{
                        "high_tag",
                        "open_tag",
                        "volume_tag",
                        "low_tag",
                        "pre_close_tag",
                        "turn_over_tag",
                        "water_tag",
                        "prev_settle_tag",
                        "position_tag",
                        "swing_tag",
                        "entrust_ratio_tag",
                        "position_change_tag",
                        "due_date_tag"
                };
            }
        } else {
            // Same case labels, grouping and key order as the switch in getTagKeys.
            switch (dataType) {
                case 10009:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "swing_tag",
                            "entrust_ratio_tag",
                            "water_tag"
                    };
                case 10016:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "sxj_tag",
                            "xxj_tag",
                            "street_freight_ratio_tag",
                            "jsx_tag",
                            "jxx_tag",
                            "leverage_ratio_tag",
                            "qzhb_tag",
                            "qzks_tag",
                            "street_freight_quantity_tag",
                            "last_date_tag",
                            "due_date_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                // Same "20" test and fall-through as getTagKeys, so getDisplayTags(20000) ends in
                // the 26-key 20009 list.
                case 20000:
                    if (TextUtils.equals("20", marketType)) {
                        return new String[]{
                                "high_tag",
                                "open_tag",
                                "volume_tag",
                                "low_tag",
                                "pre_close_tag",
                                "turn_over_tag",
                                "strike_price_tag",
                                "last_date_tag",
                                "due_date_tag",
                                "side_tag",
                                "listing_date_tag",
                                "lot_size_tag"
                        };
                    }
                    // fall through
                case 20009:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "zgb_tag",
                            "high52_tag",
                            "entrust_ratio_tag",
                            "mgsy_ttm_tag",
                            "low52_tag",
                            "relative_ratio_tag",
                            "gxl_ttm_tag",
                            "highest_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "lowest_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag",
                            "exchange_ratio_tag"
                    };
                case 20002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "swing_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "lot_size_tag",
                            "return_risk_tag",
                            "risk_tag"
                    };
                case 20006:
                case 20007:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "swing_tag",
                            "syl_tag",
                            "total_market_tag",
                            "hsl_tag"
                    };
                case 10006:
                case 10007:
                case 30006:
                case 30007:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "swing_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_tag",
                            "total_market_tag"
                    };
                case 10000: {
                    // The RIGHTS handoff mirrors getTagKeys; it is reached only through
                    // getDisplayTagsFor, since getDisplayTags passes "".
                    if (TextUtils.equals(marketType, "RIGHTS")) {
                        return ProviderHub.getQuotesDetailProvider().getBasicTag(dataType, marketType);
                    }
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "ltz_tag",
                            "high52_tag",
                            "sjl_tag",
                            "ltg_tag",
                            "low52_tag",
                            "entrust_ratio_tag",
                            "zgb_tag",
                            "highest_tag",
                            "relative_ratio_tag",
                            "gx_ttm_tag",
                            "lowest_tag",
                            "mgsy_ttm_tag",
                            "gxl_ttm_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag",
                            "lot_size_tag",
                            "beta_tag"
                    };
                }
                case 10001:
                case 30001:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "swing_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "syl_ttm_tag",
                            "total_market_tag"
                    };
                case 10002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "mgjz_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "swing_tag",
                            "lot_size_tag",
                            "gx_ttm_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag"
                    };
                case 10003:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "leverage_ratio_tag",
                            "strike_price_tag",
                            "premium_tag",
                            "effective_gearing_tag",
                            "break_point_tag",
                            "street_freight_ratio_tag",
                            "last_date_tag",
                            "due_date_tag",
                            "street_freight_quantity_tag",
                            "implied_volatility_tag",
                            "dcz_tag",
                            "hgj_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                case 10004:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "leverage_ratio_tag",
                            "call_price_tag",
                            "premium_tag",
                            "last_date_tag",
                            "due_date_tag",
                            "street_freight_ratio_tag",
                            "jhs_tag",
                            "break_point_tag",
                            "street_freight_quantity_tag",
                            "jnw_tag",
                            "strike_price_tag",
                            "hgj_tag",
                            "exchange_ratio_tag",
                            "lot_size_tag"
                    };
                case 10005:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "swing_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag"
                    };
                // The 30000 list keeps gx_tag at index 20, as in getTagKeys.
                case 30000:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "syl_ttm_tag",
                            "total_market_tag",
                            "swing_tag",
                            "syl_tag",
                            "ltz_tag",
                            "high52_tag",
                            "sjl_tag",
                            "ltg_tag",
                            "low52_tag",
                            "entrust_ratio_tag",
                            "zgb_tag",
                            "highest_tag",
                            "relative_ratio_tag",
                            "gx_tag",
                            "lowest_tag",
                            "mgsy_ttm_tag",
                            "gxl_ttm_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag",
                            "lot_size_tag",
                            "beta_tag"
                    };
                case 30002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "volume_tag",
                            "low_tag",
                            "pre_close_tag",
                            "turn_over_tag",
                            "hsl_tag",
                            "mgjz_tag",
                            "total_market_tag",
                            "high52_tag",
                            "highest_tag",
                            "entrust_ratio_tag",
                            "low52_tag",
                            "lowest_tag",
                            "relative_ratio_tag",
                            "swing_tag",
                            "lot_size_tag",
                            "beta_tag",
                            "ten_return_tag",
                            "risk_tag",
                            "return_risk_tag"
                    };
                case 50001:
                    return new String[]{
                            "yield_worst_tag",
                            "yield_maturity_tag",
                            "index_value_tag",
                            "oas_tag",
                            "ret_daily_tag",
                            "ret_mtd_tag",
                            "ret_ytd_tag",
                            "ret_3m_tag",
                            "ret_6m_tag",
                            "ret_12m_tag",
                            "ret_inception_tag",
                            "quality_tag",
                            "currency_tag",
                            "ret_type_tag"
                    };
                case 50002:
                    return new String[]{
                            "high_tag",
                            "open_tag",
                            "bid_tag",
                            "low_tag",
                            "pre_close_tag",
                            "ask_tag"
                    };
                default:
                    // The default mirrors getTagKeys and delegates to getBasicTag.
                    return ProviderHub.getQuotesDetailProvider().getBasicTag(dataType, marketType);
            }
        }
    }

    // 获取 bean 内部字段的值
    public String getFieldValue(String tagName, HqBasicBean basicBean) {
        // Maps a key to the bean's display string. tagName must be non-null, because a Java switch
        // on a null String throws NullPointerException, and basicBean must be non-null, because
        // every case reads from it. Most cases return a field unchanged, so a null field comes
        // back as null.
        switch (tagName) {
            // time_tag and several other cases below, such as delta_tag, gamma_tag, wpc_tag and
            // first_date_tag, are produced by none of this class's local lists. These keys can
            // arrive only from key arrays built elsewhere, for example by the provider.
            case "time_tag"://时间
                return basicBean.timeValue;
            case "yield_maturity_tag": //到期收益率
                return basicBean.yieldMaturity;
            case "low52_tag":
                return basicBean.low52;
            case "last_date_tag":
                return basicBean.lastDate;
            case "implied_volatility_tag":
                return basicBean.impliedVolatili;
            case "strike_price_tag":
                return basicBean.strikePrice;
            // xqj_tag and strike_price_tag both return strikePrice, so either key shows the same
            // value.
            case "xqj_tag":
                return basicBean.strikePrice;
            case "nzjz_tag":
                return basicBean.nzjz;
            case "yield_worst_tag": //最坏收益率
                return basicBean.yieldWorst;
            case "sxj_tag":
                return basicBean.sxj;
            case "syl_tag":
                return basicBean.peRatio;
            case "high_tag": //最高
                // The four price keys (high, open, pre_close and low) go through
                // QuotesFormatUtil.formatPrice with the bean's dataType and "--" as the last
                // argument. The raw field is passed in both value positions.
                return QuotesFormatUtil.instance.formatPrice(basicBean.highPrice, basicBean.dataType, basicBean.highPrice, "--");
            case "oas_tag":
                return basicBean.oas;
            case "xxj_tag":
                return basicBean.xxj;
            case "jhs_tag":
                return basicBean.jhs;
            case "volume_tag": //总量
                return basicBean.volume;
            case "total_market_tag": //市值
                return basicBean.totalMarketCap;
            case "jnw_tag":
                return basicBean.jnw;
            case "street_freight_quantity_tag":
                return basicBean.streetGoodQuantity;
            case "jsx_tag":
                return basicBean.jsx;
            case "leverage_ratio_tag":
                return basicBean.leverageRatio;
            case "high52_tag":
                return basicBean.high52;
            case "entrust_ratio_tag":
                return basicBean.entrustRatio;
            case "gx_tag":
                // gx_tag reads px while gx_ttm_tag reads px_ttm; this is the field difference
                // between the 30000 and 10000 lists.
                return basicBean.px;
            case "lot_size_tag":
                return basicBean.lotSize;
            case "option_exercise_type_tag":
                // The comparison is exact and case-sensitive: "A" and "E" each map to their own
                // string resource.
                if (TextUtils.equals(basicBean.optionExerciseType, "A")) {
                    return ResourceUtils.getStringById(R.string.qd_tittle_option_mei);
                } else if (TextUtils.equals(basicBean.optionExerciseType, "E")) {
                    return ResourceUtils.getStringById(R.string.qd_tittle_option_ou);
                }
                // Any other optionExerciseType, including null, breaks out of the switch instead
                // of returning, so control reaches the final return "".
                break;
            case "ret_type_tag":
                return basicBean.retType;
            case "jxx_tag":
                return basicBean.jxx;
            case "ret_mtd_tag":
                return basicBean.retMTD;
            case "exchange_ratio_tag":
                return basicBean.exchangeRate;
            case "risk_tag":
                return basicBean.risk;
            case "return_risk_tag":
                return basicBean.returnrisk;
            case "relative_ratio_tag":
                return basicBean.relativeRatio;
            case "qzhb_tag":
                return basicBean.qzhbl;
            case "qzks_tag":
                return basicBean.qzksl;
            case "position_change_tag":
                return basicBean.positionChange;
            case "prev_settle_tag":
                return basicBean.prevSettle;
            case "ask_tag":
                return basicBean.ask;
            case "quality_tag":
                return basicBean.quality;
            case "due_date_tag":
                return basicBean.dueDate;
            case "open_tag": //今开
                return QuotesFormatUtil.instance.formatPrice(basicBean.openPrice, basicBean.dataType, basicBean.openPrice, "--");
            case "ret_12m_tag":
                return basicBean.ret12M;
            case "j_due_date_tag":
                return basicBean.j_dueDate;
            case "zgb_tag":
                return basicBean.zgbUnit;
            case "call_price_tag":
                // call_price_tag is served from recoveryPrice, not from a field named after the
                // key.
                return basicBean.recoveryPrice;
            case "ret_inception_tag":
                return basicBean.retInception;
            case "water_tag":
                // water_tag is the only key whose value passes through
                // MarketDisplayUtil.stripMinusSign before it is returned.
                return MarketDisplayUtil.stripMinusSign(basicBean.water);
            case "bid_tag":
                return basicBean.bid;
            case "turn_over_tag": //成交额
                return basicBean.turnOver;
            case "position_tag":
                return basicBean.position;
            case "delta_tag":
                return basicBean.delta;
            case "mfhy_tag":
                return basicBean.mfhy;
            case "theta_tag":
                return basicBean.theta;
            case "side_tag":
                // side_tag reads the mark field.
                return basicBean.mark;
            case "pre_close_tag": //昨收
                return QuotesFormatUtil.instance.formatPrice(basicBean.preClosePrice, basicBean.dataType, basicBean.preClosePrice, "--");
            case "low_tag": //最低
                return QuotesFormatUtil.instance.formatPrice(basicBean.lowPrice, basicBean.dataType, basicBean.lowPrice, "--");
            case "ret_daily_tag":
                return basicBean.retDaily;
            case "gx_ttm_tag":
                return basicBean.px_ttm;
            case "ltg_tag":
                return basicBean.ltgbUnit;
            case "ltz_tag":
                return basicBean.ltz;
            case "premium_tag":
                return basicBean.premium;
            case "multiplier_tag":
                return basicBean.multiplier;
            case "street_freight_ratio_tag":
                return basicBean.streetGoodRatio;
            case "hgj_tag":
                return basicBean.hgj;
            case "highest_tag":
                return basicBean.highest;
            case "ret_ytd_tag":
                return basicBean.retYTD;
            case "syl_ttm_tag":
                return basicBean.peRatioTTM;
            case "yhbdl_tag":
                return basicBean.yhbdl;
            case "currency_tag":
                return basicBean.currency;
            case "break_point_tag":
                return basicBean.breakPoint;
            case "mgjz_tag":
                return basicBean.mgjzc;
            case "effective_gearing_tag":
                // effective_gearing_tag reads leverage, which is a different field from
                // leverageRatio, the one used by leverage_ratio_tag.
                return basicBean.leverage;
            case "first_date_tag":
                return basicBean.firstDate;
            case "rho_tag":
                return basicBean.rho;
            case "hsl_tag": //换手率
                return basicBean.turnOverRatio;
            case "gxl_ttm_tag":
                return basicBean.gxl_ttm;
            case "gamma_tag":
                return basicBean.gamma;
            case "lowest_tag":
                return basicBean.lowest;
            case "mgsy_ttm_tag":
                return basicBean.mgylttm;
            case "ten_return_tag":
                return basicBean.tenReturn;
            case "ret_3m_tag":
                return basicBean.ret3M;
            case "swing_tag": //振幅
                return basicBean.swing;
            case "dcz_tag":
                return basicBean.dcz;
            case "wpc_tag":
                // wpc_tag is built at call time by NumberFormatter.formatPieces from wpcs, with 2
                // as the second argument, rather than returned as a stored string.
                return NumberFormatter.formatPieces(basicBean.wpcs, 2);
            case "ret_6m_tag":
                return basicBean.ret6M;
            case "index_value_tag":
                return basicBean.indexValue;
            case "listing_date_tag":
                return basicBean.listingDate;
            case "beta_tag":
                return basicBean.beta;
            case "vega_tag":
                return basicBean.vega;
            case "sjl_tag":
                return basicBean.sjl;
            // Unknown keys land here and yield "". A list containing a key without a case
            // therefore shows an empty value instead of failing.
            default:
                break;
        }
        return "";
    }

    /**
     * Fills the TextView tagged id with getFieldValue(id, basicBean). Any key from getTagKeys or
     * getDisplayTagsFor can be passed as id, because those keys are also view tags. layout must be
     * non-null once id is non-empty.
     */
    public void bindFieldText(ViewGroup layout, String id, HqBasicBean basicBean) {
        // TextUtils.isEmpty is true for both null and "", so blank ids return before the layout or
        // the bean is touched.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The lookup is by tag equality. For example, id "pre_close_tag" finds the view tagged
        // "pre_close_tag", which then receives the formatPrice result for preClosePrice.
        View view = layout.findViewWithTag(id);
        if (view instanceof TextView) {
            // The bean is read only after a TextView has been found, so a key with no view in this
            // layout never reaches getFieldValue.
            String value = getFieldValue(id, basicBean);
            ((TextView) view).setText(TextFormatUtils.fallbackIfEmpty(value, "--"));
        }
    }

    /**
     * Writes a caller-supplied value to the TextView tagged id, passing "--" as the fallback
     * argument like bindFieldText. Unlike bindFieldText, an empty id is not filtered first, and
     * layout must be non-null.
     */
    public void setTagText(ViewGroup layout, String id, String value) {
        View view = layout.findViewWithTag(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(TextFormatUtils.fallbackIfEmpty(value, "--"));
        }
    }

    /**
     * 根据标签名称设置文本和颜色
     *
     * @param layout 父布局
     * @param tag    标签名称
     * @param text   要设置的文本内容
     * @param color  要设置的颜色
     */
    public void setTagTextAndColor(ViewGroup layout, String tag, String text, int color) {
        // layout must be non-null here as well; there is no guard before the lookup.
        android.view.View view = layout.findViewWithTag(tag);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The text is set exactly as given, with no "--" fallback, and the colour is applied
            // after it. A missing or non-TextView match leaves both untouched.
            textView.setText(text);
            textView.setTextColor(color);
        }
    }
}
